package model;

/**
 * One record of a UD FIR search reply.
 */
public class UdFirSearchItem {
    private final long reqNo;
    private final long copySrNo;
    private final String applicantName;
    private final String applicationDate;
    private final int udFirNumber;
    private final int registrationYear;
    private final int psCode;
    private final String requestType;
    private final String applicantType1;

    public UdFirSearchItem(long reqNo, long copySrNo, String applicantName, String applicationDate, int udFirNumber,
                           int registrationYear, int psCode, String requestType, String applicantType1) {
        this.reqNo = reqNo;
        this.copySrNo = copySrNo;
        this.applicantName = applicantName;
        this.applicationDate = applicationDate;
        this.udFirNumber = udFirNumber;
        this.registrationYear = registrationYear;
        this.psCode = psCode;
        this.requestType = requestType;
        this.applicantType1 = applicantType1;
    }

    public long getReqNo() {
        return reqNo;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public String getApplicationDate() {
        return applicationDate;
    }

    public int getUdFirNumber() {
        return udFirNumber;
    }

    public int getRegistrationYear() {
        return registrationYear;
    }

    public String getRequestType() {
        return requestType;
    }
}
