/*
 * An immutable record built once from a search reply, whose getters hand the six kept values to
 * the result list.
 */
package model;

/**
 * One record of a UD FIR search reply: the columns the result list shows.
 */
public class UdFirSearchItem {
    /**
     * Held as a long, so request numbers beyond int range still fit.
     */
    private final long reqNo;
    private final String applicantName;
    private final String applicationDate;
    private final int udFirNumber;
    private final int registrationYear;
    private final String requestType;

    /**
     * Arguments come in the reply's column order. They are stored as given, with no checks, so
     * null strings stay null.
     */
    public UdFirSearchItem(long reqNo, long copySrNo, String applicantName, String applicationDate, int udFirNumber,
                           int registrationYear, int psCode, String requestType, String applicantType1) {
        this.reqNo = reqNo;
        this.applicantName = applicantName;
        this.applicationDate = applicationDate;
        this.udFirNumber = udFirNumber;
        this.registrationYear = registrationYear;
        this.requestType = requestType;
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
