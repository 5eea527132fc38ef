/*
 * Covers employee verification over two screens: employee fills the applicant's details in
 * EmployeeVerificationActivity and follows it to EmployeeCurrentDetails, where the first test adds
 * the employer and an address document and submits into payment. The fake CitizenService's record
 * of the request is then checked field by field, with spinner choices arriving as codes. The
 * second test submits the first screen with only a birth date and expects it to stop there.
 */
package obvevo.citizen.odishacitizenapp.activities;

import static obvevo.citizen.odishacitizenapp.TestSupport.awaitDialog;
import static obvevo.citizen.odishacitizenapp.TestSupport.select;
import static obvevo.citizen.odishacitizenapp.TestSupport.typeInto;
import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Map;

import citizenservice.CitizenService;
import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.TestSupport;

/**
 * Each test signs in with its own number; the first expects it back as the request's login.
 */
@RunWith(RobolectricTestRunner.class)
public class EmployeeVerificationTest {

    @Test
    public void privateEmployeeIsSubmittedAndSentToPayment() throws Exception {
        TestSupport.signIn("9715000001");
        // Opened through tile 5, so the menu's route to the form is part of the test.
        EmployeeCurrentDetails current = employee(Menu.open(5, EmployeeVerificationActivity.class));
        typeInto(current, R.id.currentfirstname, "Kalinga Software Ltd");
        typeInto(current, R.id.current_Role_Employee, "Accountant");
        typeInto(current, R.id.editMobile, "9715000001");
        typeInto(current, R.id.editEmail, "hr@kalinga.example");
        typeInto(current, R.id.currentaddress, "Infocity, Patia");
        // The police station chosen on this screen is expected under intCurrentEmployerPSCD.
        select((Spinner) current.findViewById(R.id.presentdistic), "BHUBANESWAR UPD");
        select((Spinner) current.findViewById(R.id.presentthana), "NAYAPALLI");
        typeInto(current, R.id.editPin, "751024");
        // nearps is expected as intPSWhereEmpresidence; its code is the one the final form test
        // labels JATNI.
        select((Spinner) current.findViewById(R.id.nearps), "JATNI");
        select((Spinner) current.findViewById(R.id.Address_Verification_Document), "Voter Card");
        // attachImage goes through the choose-file button and its camera option; only the file
        // name, voter.jpg, is asserted.
        TestSupport.attachImage(current, R.id.choosefile, R.id.filecamera, "voter.jpg");
        current.findViewById(R.id.nodom).performClick();
        current.findViewById(R.id.checkboxdecleration1).performClick();
        current.findViewById(R.id.checkboxdecleration1billing).performClick();
        current.findViewById(R.id.currentsubmit).performClick();

        TestSupport.awaitStarted(current, WebContentActivity.class);
        // The request is recovered through the payment left under "4".
        CitizenService.Request request = PaymentTest.requestOf(PaymentTest.paymentLeftFor("4"));
        assertEquals("AddEmployeeVerificationRequest", request.method);
        Map<String, String> sent = request.fields;
        assertEquals("9715000001", request.login);
        assertEquals("Pradeep Sahu", sent.get("EmployeeName"));
        assertEquals("1992-01-20", sent.get("EmployerDob"));
        assertEquals("21406", sent.get("intPresentDistrictCd"));
        // Only KHURDA was picked as the present district in employee, yet the permanent code
        // matches it, so the checkbox ticked there carries the present address over.
        assertEquals("21406", sent.get("intPermanentDistrictCd"));
        assertEquals("Kalinga Software Ltd", sent.get("strCurrentEmployerName"));
        assertEquals("2140304", sent.get("intCurrentEmployerPSCD"));
        assertEquals("2140604", sent.get("intPSWhereEmpresidence"));
        // The Voter Card choice is sent as a document code.
        assertEquals("5", sent.get("addressVerificationDocs"));
        assertEquals("voter.jpg", sent.get("strFileName"));
    }

    @Test
    public void employeeWithoutADepartmentIsStopped() throws Exception {
        TestSupport.signIn("9715000002");
        EmployeeVerificationActivity form = Robolectric.buildActivity(EmployeeVerificationActivity.class).setup().get();
        // Only the birth date is set; the dialog names the department although other fields are
        // empty too, so that is the first check this submit reaches.
        TestSupport.pickDate(form, R.id.calBtn, LocalDate.of(1992, 1, 20));
        form.findViewById(R.id.submit).performClick();
        awaitDialog("Department Is Mandatory");
        // And the next screen must not have started.
        TestSupport.assertNotStarted(form, EmployeeCurrentDetails.class);
    }

    /** Fills the applicant's details in EmployeeVerificationActivity and returns the next step it opens. */
    private static EmployeeCurrentDetails employee(EmployeeVerificationActivity form) throws Exception {
        form.findViewById(R.id.no_Private).performClick();
        typeInto(form, R.id.basicemployeeDepartment, "Accounts");
        typeInto(form, R.id.basicemployeefirstname, "Pradeep Sahu");
        TestSupport.pickDate(form, R.id.calBtn, LocalDate.of(1992, 1, 20));
        select((Spinner) form.findViewById(R.id.spinnergender1), "MALE");
        select((Spinner) form.findViewById(R.id.spinnerrelativetype), "FATHER");
        typeInto(form, R.id.basicemployeerelativename, "Bijay Sahu");
        typeInto(form, R.id.basicemployeepob, "Khurda");
        typeInto(form, R.id.basicpresentaddress, "Station Road, Jatni");
        select((Spinner) form.findViewById(R.id.presentdistic), "KHURDA");
        // This box is ticked before submit; the matching present and permanent district codes
        // asserted above depend on it.
        form.findViewById(R.id.checkbox).performClick();
        form.findViewById(R.id.submit).performClick();
        // follow opens the screen that submit started and returns it for the employer step.
        return TestSupport.follow(form, EmployeeCurrentDetails.class);
    }
}
