/*
 * Drives the character certificate flow through its two screens against the shared citizen
 * service. applicant fills and submits Character_Activity and returns the Intent it starts. Each
 * test builds Character_Adress_Activity from that Intent and fills it with submitAddress. A
 * private applicant ends at the payment page, while a government applicant gets a reference number
 * in a dialog, which refIn reads. Each test signs in with its own mobile number, because the
 * service runs once for the whole run and keeps every test's requests.
 */
package obvevo.citizen.odishacitizenapp.activities;

import static obvevo.citizen.odishacitizenapp.TestSupport.awaitDialog;
import static obvevo.citizen.odishacitizenapp.TestSupport.select;
import static obvevo.citizen.odishacitizenapp.TestSupport.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import citizenservice.CitizenService;
import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.TestSupport;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class CharacterCertificateTest {

    @Test
    public void privateApplicantSubmitsAndIsSentToPayment() throws Exception {
        TestSupport.signIn("9711000001");
        Intent next = applicant(Menu.open(1, Character_Activity.class), false);
        // The address screen is built from the Intent the form started, so it receives whatever
        // the first form passed on.
        Character_Adress_Activity address = Robolectric.buildActivity(Character_Adress_Activity.class, next).setup().get();
        submitAddress(address);

        // Submitting a private application opens WebContentActivity for payment instead of showing
        // a reference dialog.
        Intent web = TestSupport.awaitStarted(address, WebContentActivity.class);
        CitizenService.Payment payment = PaymentTest.paymentLeftFor("9");
        CitizenService.Request request = PaymentTest.requestOf(payment);
        assertEquals("SaveCharacterCertificateRequest", request.method);
        assertEquals("9711000001", request.login);
        assertEquals("Ravi Kumar", request.fields.get("sFIRST_NAME"));
        // pickDate subtracts 1 from the month for the zero-based DatePickerDialog, so
        // LocalDate.of(1990, 3, 5) reaches the service as 1990-03-05.
        assertEquals("1990-03-05", request.fields.get("dtDOB"));
        assertEquals("Private Services", request.fields.get("sCERTIFICATE_PURPOSE"));
        // The file name is that of the first attachment, and its content must be sent as a
        // non-empty string.
        assertEquals("photo.jpg", request.fields.get("strFILENAME"));
        assertTrue(request.fields.get("strADDUPLOADEDFILE").length() > 0);
        assertEquals("21401", request.fields.get("intDistrict_PERMANENT"));
        // Reporting the payment as unpaid must hand back the same payment record, and the request
        // stays Pending.
        assertSame(payment, PaymentTest.gatewayAnswersUnpaid(web));
        assertEquals("Pending", request.status());
    }

    @Test
    public void governmentApplicantGetsTheReferenceAndAnEndedSessionLogsOut() throws Exception {
        TestSupport.signIn("9711000002");
        // Built directly rather than through the menu. Passing true clicks the government option
        // before submitting.
        Intent next = applicant(Robolectric.buildActivity(Character_Activity.class).setup().get(), true);
        Character_Adress_Activity address = Robolectric.buildActivity(Character_Adress_Activity.class, next).setup().get();
        submitAddress(address);
        CitizenService.Request request = TestSupport.service().request(refIn(awaitDialog("Your Character Certificate request submitted")));
        assertEquals("Y", request.fields.get("rdoGovermentAndPrivaeJob"));
        assertEquals("Ravi Kumar", request.fields.get("sFIRST_NAME"));
        // A government application creates no payment, so no payment may carry this request's
        // reference.
        assertTrue(TestSupport.service().payments().stream().noneMatch(p -> p.ref.equals("" + request.ref)));

        // Taking the request count before the rejected submit shows that an ended session stores
        // nothing.
        int stored = TestSupport.service().requests("SaveCharacterCertificateRequest").size();
        SharedPreferences myPref = TestSupport.context().getSharedPreferences("MyPref", 0);
        // commit writes the unknown token synchronously, before the next screen is built from the
        // same Intent.
        myPref.edit().putString("Token", "ended-session").commit();
        Character_Adress_Activity again = Robolectric.buildActivity(Character_Adress_Activity.class, next).setup().get();
        submitAddress(again);
        awaitDialog("Invalid Session");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.awaitStarted(again, LoginActivity.class);
        // Confirming the Invalid Session dialog clears every MyPref entry, not just the token.
        assertTrue(myPref.getAll().isEmpty());
        assertEquals(stored, TestSupport.service().requests("SaveCharacterCertificateRequest").size());
    }

    @Test
    public void missingDateOfBirthIsReportedAndNothingGoesOn() throws Exception {
        TestSupport.signIn("9711000003");
        // Only the name is filled in, so the date-of-birth check is the first one to fail.
        Character_Activity form = Robolectric.buildActivity(Character_Activity.class).setup().get();
        typeInto(form, R.id.charctfirstname, "Ravi Kumar");
        form.findViewById(R.id.submitsfor).performClick();
        awaitDialog("Date of birth can not be empty!");
        // assertNotStarted goes through every intent the form started and fails if the address
        // screen is among them.
        TestSupport.assertNotStarted(form, Character_Adress_Activity.class);
    }

    /**
     * Takes the first run of six or more digits, so shorter numbers in the message are ignored.
     * For example, "submitted. Ref 1234567" gives 1234567. The dialog text serves as the failure
     * message.
     */
    static long refIn(String dialogText) {
        Matcher number = Pattern.compile("(\\d{6,})").matcher(dialogText);
        assertTrue(dialogText, number.find());
        return Long.parseLong(number.group(1));
    }

    /**
     * The mobile and email fields are the same in every test; the request's login comes from the
     * sign-in instead.
     */
    private static Intent applicant(Character_Activity form, boolean government) throws Exception {
        typeInto(form, R.id.charctfirstname, "Ravi Kumar");
        select((Spinner) form.findViewById(R.id.spinnerreltype), "FATHER");
        typeInto(form, R.id.charctelativename, "Hari Kumar");
        typeInto(form, R.id.editMobile, "9711000001");
        typeInto(form, R.id.editEmail, "ravi@mail.example");
        select((Spinner) form.findViewById(R.id.spinnerPAS), "Private Services");
        typeInto(form, R.id.charchtpurpose, "Job joining");
        select((Spinner) form.findViewById(R.id.spinnergender1), "MALE");
        if (government) form.findViewById(R.id.yesgovt).performClick();
        // The date is picked before the attachments. attachImage waits for each preview to show,
        // so the submit runs with all three images loaded.
        TestSupport.pickDate(form, R.id.calBtnss, LocalDate.of(1990, 3, 5));
        TestSupport.attachImage(form, R.id.choosefile, R.id.filecamera, "photo.jpg");
        TestSupport.attachImage(form, R.id.choosefiledoc, R.id.doc_camera, "identity.jpg");
        TestSupport.attachImage(form, R.id.choosefileaddress, R.id.address_camera, "address.jpg");
        form.findViewById(R.id.submitsfor).performClick();
        return TestSupport.awaitStarted(form, Character_Adress_Activity.class);
    }


    /**
     * This only fills in the address and taps submit. Callers wait for the result themselves,
     * whether that is a payment page, a reference dialog or a logout.
     */
    private static void submitAddress(Character_Adress_Activity address) throws Exception {
        typeInto(address, R.id.presentaddress, "Plot 12, Hakimpada");
        typeInto(address, R.id.presentPin, "759122");
        typeInto(address, R.id.txt_yearpresent, "5");
        typeInto(address, R.id.txt_monthpresent, "2");
        address.findViewById(R.id.checkbox).performClick();
        address.findViewById(R.id.no).performClick();
        address.findViewById(R.id.checkboxdecleration).performClick();
        address.findViewById(R.id.ownersubmitbutton).performClick();
    }
}
