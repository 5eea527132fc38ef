package model;

/**
 * One CUG contact from the contact list asset: office, designation and CUG number.
 */
public class CugContact2 {
    private final String office;
    private final String designation;
    private final String contactNo;

    public CugContact2(String office, String designation, String contactNo) {
        this.office = office;
        this.designation = designation;
        this.contactNo = contactNo;
    }

    public String getOffice() {
        return office;
    }

    public String getDesignation() {
        return designation;
    }

    public String getContactNo() {
        return contactNo;
    }
}
