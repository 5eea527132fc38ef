/*
 * Walks the domestic help verification forms from the helper's own details through to submission,
 * then checks what the fake CitizenService recorded. servant fills InfoDomestic and
 * DomesticAddressActivity and hands back the Intent for EmployerDetailActivity; the first test
 * continues there into payment, the second into the previous employer, introducer and current
 * employer screens, where confirm clicks through each confirmation dialog to the next screen.
 * Spinner labels chosen in the forms are asserted as codes in the request fields.
 */
package obvevo.citizen.odishacitizenapp.activities;

import static obvevo.citizen.odishacitizenapp.TestSupport.awaitDialog;
import static obvevo.citizen.odishacitizenapp.TestSupport.select;
import static obvevo.citizen.odishacitizenapp.TestSupport.typeInto;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Map;

import citizenservice.CitizenService;
import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.TestSupport;

/**
 * Each test signs in with its own mobile number, which the service records as the request's
 * creator.
 */
@RunWith(RobolectricTestRunner.class)
public class DomesticHelpVerificationTest {

    @Test
    public void employerSubmitsTheDomesticHelpAndIsSentToPayment() throws Exception {
        TestSupport.signIn("9723000001");
        // The Intent from servant carries the helper's details, so EmployerDetailActivity is built
        // from it instead of started afresh.
        EmployerDetailActivity employer = Robolectric.buildActivity(EmployerDetailActivity.class, servant(Menu.open(13, InfoDomestic.class))).setup().get();
        typeInto(employer, R.id.edit_relative_name, "Prakash Mohanty");
        typeInto(employer, R.id.relative_Address, "College Square, Cuttack");
        select((Spinner) employer.findViewById(R.id.spinner_relative_district), "CUTTACK");
        select((Spinner) employer.findViewById(R.id.spinner_relative_thana), "SALEPUR");
        typeInto(employer, R.id.editPin, "753003");
        typeInto(employer, R.id.mobileno, "9723000009");
        typeInto(employer, R.id.editEmail, "prakash@mail.example");
        select((Spinner) employer.findViewById(R.id.spinner_bankName), "UCO BANK");
        typeInto(employer, R.id.accountno, "1234567890");
        employer.findViewById(R.id.nodom).performClick();
        employer.findViewById(R.id.checkboxdecleration1).performClick();
        employer.findViewById(R.id.submitrelative).performClick();

        // Success here means moving on to WebContentActivity for payment, not a reference dialog.
        TestSupport.awaitStarted(employer, WebContentActivity.class);
        // The request is recovered through the payment left under "7" and then checked to be the
        // domestic help insert.
        CitizenService.Request request = PaymentTest.requestOf(PaymentTest.paymentLeftFor("7"));
        assertEquals("Insert_Domestic_help_varificaton", request.method);
        Map<String, String> sent = request.fields;
        assertEquals("Sabita Behera", sent.get("sNAME"));
        // The birth date picked in servant goes out as yyyy-MM-dd.
        assertEquals("1985-04-10", sent.get("dtDOB"));
        // Only PURI was chosen, yet present and permanent district carry the same code, so the
        // address checkbox ticked in servant fills both.
        assertEquals("21407", sent.get("intDistrict_PRESENT"));
        assertEquals("21407", sent.get("intDistrict_PERMANENT"));
        assertEquals("Prakash Mohanty", sent.get("strEmployerName"));
        assertEquals("2140405", sent.get("intPS_Employer"));
        // UCO BANK leaves as its code, not its label.
        assertEquals("4", sent.get("strBankName"));
        assertEquals("9723000001", sent.get("sRECORD_CREATED_BY"));
    }

    @Test
    public void previousEmployerIntroducerAndCurrentEmployerSubmitTheDomesticHelp() throws Exception {
        TestSupport.signIn("9723000002");
        // The returned Intent is not used; PreviousEmployer_Activity is built directly once
        // servant has run.
        servant(Robolectric.buildActivity(InfoDomestic.class).setup().get());
        PreviousEmployer_Activity previous = Robolectric.buildActivity(PreviousEmployer_Activity.class).setup().get();
        previous.findViewById(R.id.domesticyes).performClick();
        // Idling lets the work queued by choosing yes run before the previous-employer fields are
        // filled.
        shadowOf(Looper.getMainLooper()).idle();
        typeInto(previous, R.id.perivousname, "Lalita Das");
        typeInto(previous, R.id.domestic_previous_Address, "Bapuji Nagar");
        select((Spinner) previous.findViewById(R.id.spinner_previous_district), "BHUBANESWAR UPD");
        previous.findViewById(R.id.submitprevious).performClick();
        // Submitting the previous employer asks for introducer details, and confirming opens
        // IntroducerDetail_Activity.
        IntroducerDetail_Activity introducer = confirm(previous, "Please fill introducer detail.", IntroducerDetail_Activity.class);
        typeInto(introducer, R.id.introducer_name, "Rama Swain");
        typeInto(introducer, R.id.domestic_introducer_Address, "Old Town");
        select((Spinner) introducer.findViewById(R.id.spinner_introducer_district), "KHURDA");
        introducer.findViewById(R.id.submitintroducer).performClick();
        CurrentEmployer_Activity current = confirm(introducer, "Please fill current employer detail", CurrentEmployer_Activity.class);
        typeInto(current, R.id.edit_current_name, "Prakash Mohanty");
        typeInto(current, R.id.domestic_current_Address, "College Square, Cuttack");
        current.findViewById(R.id.nodom).performClick();
        current.findViewById(R.id.checkboxdecleration1).performClick();
        // Counting before submission lets the next check prove that the missing district sent
        // nothing.
        int stored = TestSupport.service().requests("Insert_Domestic_help_varificaton").size();
        current.findViewById(R.id.submitcurrent).performClick();
        awaitDialog("Select district mandatory");
        assertEquals(stored, TestSupport.service().requests("Insert_Domestic_help_varificaton").size());

        select((Spinner) current.findViewById(R.id.spinner_cuurent_district), "CUTTACK");
        current.findViewById(R.id.submitcurrent).performClick();
        // refIn pulls the reference number out of the dialog text, and the stored request is then
        // looked up by it.
        long ref = CharacterCertificateTest.refIn(awaitDialog("Your Domestic request submitted with Reference No:"));
        Map<String, String> sent = TestSupport.service().request(ref).fields;
        assertEquals("Sabita Behera", sent.get("strFIRSTNAME_Servant"));
        assertEquals("1985-04-10", sent.get("dtDOB_Servant"));
        // Choosing yes on the previous employer screen is sent as "Y".
        assertEquals("Y", sent.get("strHAS_PREV_WORKED"));
        assertEquals("Lalita Das", sent.get("strFIRSTNAME_PREV_EMPLOYR"));
        assertEquals("21403", sent.get("intDISTRICTCD_PREV_EMPLOYRADDRESS"));
        assertEquals("Rama Swain", sent.get("strFIRSTNAME_INTRODUCER"));
        assertEquals("21406", sent.get("intDISTRICTCD_INTRODUCERADDRESS"));
        assertEquals("Prakash Mohanty", sent.get("strFIRSTNAME_CURR_EMPLOYER"));
        assertEquals("21404", sent.get("intDISTRICTCD_CURR_EMPLOYER_ADDRESS"));
        // The creator is the signed-in mobile, not the helper's own number typed in servant.
        assertEquals("9723000002", sent.get("strRECORD_CREATED_BY"));
    }

    /** The domestic help's own details (InfoDomestic) and address (DomesticAddressActivity); returns the next step's Intent. */
    private static Intent servant(InfoDomestic info) throws Exception {
        typeInto(info, R.id.infodomesticfirstname, "Sabita Behera");
        select((Spinner) info.findViewById(R.id.spinnerdomreltype), "HUSBAND");
        typeInto(info, R.id.domesticrelativename, "Ramesh Behera");
        select((Spinner) info.findViewById(R.id.spinnerdomgender), "FEMALE");
        typeInto(info, R.id.Domesticmobileno, "9723000005");
        // This date is what both tests later expect as 1985-04-10.
        TestSupport.pickDate(info, R.id.calBtndobdob, LocalDate.of(1985, 4, 10));
        typeInto(info, R.id.domesticpob, "Pipili");
        select((Spinner) info.findViewById(R.id.spinnerdomspoken), "ODIA");
        info.findViewById(R.id.submitinfodomestic).performClick();
        // follow opens the screen that info started, so the address form continues the same flow.
        DomesticAddressActivity address = TestSupport.follow(info, DomesticAddressActivity.class);
        typeInto(address, R.id.domestic_Address, "Main Road, Pipili");
        select((Spinner) address.findViewById(R.id.spinner_address_district), "PURI");
        address.findViewById(R.id.domestic_checkbox).performClick();
        address.findViewById(R.id.submitaddress).performClick();
        // Waits for the address form to start EmployerDetailActivity and returns that Intent.
        return TestSupport.awaitStarted(address, EmployerDetailActivity.class);
    }

    /** Presses OK on the confirmation the screen shows and opens the screen that follows. */
    private static <T extends Activity> T confirm(Activity screen, String message, Class<T> next) throws Exception {
        // Waiting for this exact message also checks that the screen accepted its input.
        awaitDialog(message);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // follow then opens the screen that OK led to.
        return TestSupport.follow(screen, next);
    }
}
