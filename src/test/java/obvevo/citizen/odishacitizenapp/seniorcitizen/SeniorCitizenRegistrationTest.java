/*
 * Tests the two-step senior citizen registration. The applicant step stores its fields and
 * pictures in the "MyPref" preferences and starts the address step. The address step checks its
 * form before submitting. fillApplicant fills every applicant field, sets the birth date from its
 * picker and supplies two camera pictures, but no address proof. Each test adds or leaves out what
 * it checks. fillPresentAddress takes the pin as a parameter, so a test can pass a bad one.
 */
package obvevo.citizen.odishacitizenapp.seniorcitizen;

import static obvevo.citizen.odishacitizenapp.TestSupport.answer;
import static obvevo.citizen.odishacitizenapp.TestSupport.idle;
import static obvevo.citizen.odishacitizenapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.TestSupport;

/** Senior citizen registration, applicant details kept in MyPref, then the address step. */
@RunWith(RobolectricTestRunner.class)
public class SeniorCitizenRegistrationTest {

    @Test
    public void applicantDetailsAreKeptAndTheAddressStepAcceptsTheForm() throws Exception {
        SeniorCitizenApplicantDetailsActivity details = fillApplicant();
        // the address proof comes from the gallery
        details.findViewById(R.id.choosefileaddress).performClick();
        // answer replies to the started ACTION_PICK with the gallery file, standing in for the
        // user's choice.
        answer(details, Intent.ACTION_PICK, TestSupport.galleryPick("address.jpg"));
        // The proof is compressed and encoded asynchronously, so the continue click has to wait
        // for addressBase64.
        TestSupport.await("the compressed address proof", () -> details.addressBase64 != null);
        details.findViewById(R.id.btnContinue).performClick();
        // The address step is started asynchronously after continue, hence the wait.
        TestSupport.await("the address step", () -> shadowOf(details).peekNextStartedActivity() != null);

        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(SeniorCitizenAddressActivity.class.getName(), next.getComponent().getClassName());
        // The applicant step finishes itself, so going back does not return to it.
        assertTrue(details.isFinishing());
        SharedPreferences pref = TestSupport.context().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        assertEquals("Sarat", pref.getString("sharedFname", null));
        // The date of birth is stored as year-month-day, although the screen shows it
        // day-month-year.
        assertEquals("1950-03-05", pref.getString("sharedDOB", null));
        // The spinner choices are kept as integer codes, as asserted here and below, not as their
        // text.
        assertEquals(5, pref.getInt("sharedrelativecode", 0));
        assertEquals(1, pref.getInt("sharedIdentificationType", 0));
        assertEquals(1, pref.getInt("sharedgender", 0));
        assertFalse(pref.getString("sharedimage", "").isEmpty());
        assertFalse(pref.getString("sharedimagedocument", "").isEmpty());
        assertEquals("address.jpg", pref.getString("sharedimaeNameaddress", null));
        // The stored address proof is the same encoded string the activity held.
        assertEquals(details.addressBase64, pref.getString("sharedimageaddress", null));

        // The address step is built from the captured intent, as the app would start it.
        SeniorCitizenAddressActivity address = Robolectric.buildActivity(SeniorCitizenAddressActivity.class, next).setup().get();
        fillPresentAddress(address, "751002");
        // Ticking the checkbox copies the present address, with its police station code, into the
        // permanent fields.
        address.findViewById(R.id.checkbox).performClick();
        assertEquals("Plot 12, Unit 4", text(address, R.id.permanentaddress));
        assertEquals(address.presentThanaCode, address.permanentThanaCode);
        address.findViewById(R.id.checkboxdecleration).performClick();
        address.findViewById(R.id.ownersubmitbutton).performClick();
        idle();
        // An empty dialog text after idling means no validation message was shown.
        assertEquals("", TestSupport.dialogText());
    }

    @Test
    public void eachStepStopsAtAMissingOrBadEntry() throws Exception {
        SeniorCitizenApplicantDetailsActivity details = fillApplicant();
        // Every field except the address proof is filled, so only the proof message should appear.
        details.findViewById(R.id.btnContinue).performClick();
        assertTrue(TestSupport.dialogText().contains("Please provide Address proof"));
        // Nothing may be started when the applicant step refuses.
        assertNull(shadowOf(details).peekNextStartedActivity());

        SeniorCitizenAddressActivity address = Robolectric.buildActivity(SeniorCitizenAddressActivity.class).setup().get();
        // "75100" has only five digits and must fail the PIN check.
        fillPresentAddress(address, "75100");
        address.findViewById(R.id.ownersubmitbutton).performClick();
        assertTrue(TestSupport.dialogText().contains("Present PIN is not valid"));

        TestSupport.typeInto(address, R.id.presentPin, "751002");
        address.findViewById(R.id.checkbox).performClick();
        // Ticking and unticking leaves the permanent fields editable with the copied values in
        // them.
        address.findViewById(R.id.checkbox).performClick();
        // Resetting the permanent state to "Select" leaves only that mandatory field unmet.
        TestSupport.select(address.findViewById(R.id.permanentstate), "Select");
        address.findViewById(R.id.ownersubmitbutton).performClick();
        assertTrue(TestSupport.dialogText().contains("Permanent State Is Mandatory"));
    }

    /** Step 1 with every field, the date of birth from its picker and two camera pictures. */
    private static SeniorCitizenApplicantDetailsActivity fillApplicant() {
        SeniorCitizenApplicantDetailsActivity a = Robolectric.buildActivity(SeniorCitizenApplicantDetailsActivity.class).setup().get();
        TestSupport.typeInto(a, R.id.editUID, "123412341234");
        TestSupport.typeInto(a, R.id.editFirstName, "Sarat");
        TestSupport.typeInto(a, R.id.editMiddleName, "Kumar");
        TestSupport.typeInto(a, R.id.editLastName, "Mohanty");
        TestSupport.select(a.findViewById(R.id.spinnerRelationType), "FATHER");
        TestSupport.typeInto(a, R.id.editRelativeName, "Bhagaban Mohanty");
        TestSupport.select(a.findViewById(R.id.spinnerIdentificationType), "AADHAAR CARD");
        TestSupport.typeInto(a, R.id.editIDNo, "123412341234");
        TestSupport.select(a.findViewById(R.id.spinnerGender), "MALE");
        TestSupport.typeInto(a, R.id.editLandlineNo, "0674-2345678");
        TestSupport.typeInto(a, R.id.editMobileNo, "9715280101");
        TestSupport.typeInto(a, R.id.editEmailID, "sarat@mail.example");
        TestSupport.typeInto(a, R.id.editEmergencyContactPersonName, "Rina Mohanty");
        TestSupport.typeInto(a, R.id.editEmergencyContactPersonNumber, "9715280102");

        a.findViewById(R.id.buttonDOB).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The birth date picker allows no future date.
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        // DatePickerDialog months count from zero, so 2 is March, shown as "05-03-1950".
        picker.updateDate(1950, 2, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("05-03-1950", text(a, R.id.tvDOB));

        // The photo and the ID document each come back as an ACTION_IMAGE_CAPTURE result.
        a.findViewById(R.id.takepic).performClick();
        answer(a, MediaStore.ACTION_IMAGE_CAPTURE, TestSupport.cameraShot());
        a.findViewById(R.id.takepicdoc).performClick();
        answer(a, MediaStore.ACTION_IMAGE_CAPTURE, TestSupport.cameraShot());
        return a;
    }

    /**
     * Fills the present address and the duration of stay; the pin is passed through unchanged so
     * the validation tests can use an invalid one.
     */
    private static void fillPresentAddress(SeniorCitizenAddressActivity a, String pin) {
        TestSupport.typeInto(a, R.id.presentaddress, "Plot 12, Unit 4");
        TestSupport.select(a.findViewById(R.id.presentdistic), "KHURDA");
        TestSupport.typeInto(a, R.id.presentPin, pin);
        TestSupport.typeInto(a, R.id.txt_yearpresent, "12");
        TestSupport.typeInto(a, R.id.txt_monthpresent, "4");
    }
}
