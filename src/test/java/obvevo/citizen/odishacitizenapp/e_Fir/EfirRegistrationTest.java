/*
 * Drives the e-FIR form end to end through the UI, and checks what the app sends to the citizen
 * service and what the user sees afterwards. Each test signs in with its own mobile number, opens
 * the form, and clicks OK in the form-type dialog. The shared fill helper then enters every
 * mandatory field, the complaint image and the ID picture, and the test submits. Saved requests
 * are looked up by that mobile number, so tests do not see each other's data. pickTime runs a time
 * picker and idles the main looper so the chosen time is applied before the next step.
 */
package obvevo.citizen.odishacitizenapp.e_Fir;

import static obvevo.citizen.odishacitizenapp.TestSupport.await;
import static obvevo.citizen.odishacitizenapp.TestSupport.awaitDialog;
import static obvevo.citizen.odishacitizenapp.TestSupport.context;
import static obvevo.citizen.odishacitizenapp.TestSupport.pickDate;
import static obvevo.citizen.odishacitizenapp.TestSupport.select;
import static obvevo.citizen.odishacitizenapp.TestSupport.typeInto;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Base64;
import java.util.List;

import citizenservice.CitizenService;
import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.TestSupport;
import obvevo.citizen.odishacitizenapp.activities.MainActivity;
import obvevo.citizen.odishacitizenapp.activities.Menu;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;

/** Tile 20, the virtual police station e-FIR (FormTypeDialog, GetPropertyCategory, SaveEFIRDetails). */
@RunWith(RobolectricTestRunner.class)
public class EfirRegistrationTest {

    @Test
    public void savesAnEfirThatTheStatusSearchFinds() throws Exception {
        TestSupport.signIn("9710300001");
        EFIR_RegistrationActivity form = Menu.open(20, EFIR_RegistrationActivity.class);
        // OK is clicked with no box ticked, so the form opens as a general complaint.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFormTypeOk).performClick();  // neither motor vehicle nor property only

        Spinner types = form.findViewById(R.id.spinnerPropertyType);
        select(form.findViewById(R.id.spinnerPropertyCategory), "VEHICLE");
        // The property types load asynchronously after the category is chosen. Waiting for "Two
        // Wheeler" at position 0 makes sure the vehicle list has arrived, not just any list.
        await("the vehicle property types", () -> types.getCount() > 0 && "Two Wheeler".equals(String.valueOf(types.getItemAtPosition(0))));
        typeInto(form, R.id.editDescription, "Grey scooter OD-02-AB-1234");
        typeInto(form, R.id.editEstimatedValue, "45000");
        form.findViewById(R.id.buttonAdd).performClick();
        // After a single Add the table has two children, which shows the vehicle entry was
        // appended.
        assertEquals(2, ((TableLayout) form.findViewById(R.id.maintable)).getChildCount());

        fill(form, LocalDate.now().minusDays(2));
        form.findViewById(R.id.comsub).performClick();

        String shown = awaitDialog("Your e-Fir request submitted with Reference No:");
        // The service filters by mobile, and the last request is taken as the one just submitted.
        List<CitizenService.Request> saved = saved("9710300001");
        CitizenService.Request efir = saved.get(saved.size() - 1);
        // The reference number in the dialog must equal the one the service stored.
        assertTrue(shown, shown.contains("Reference No:" + efir.ref));
        assertEquals("Rani", efir.fields.get("MIDDLE_NAME"));
        assertEquals("Kaniha", efir.fields.get("PERVillage"));
        assertEquals("759117", efir.fields.get("PERPincode"));
        // Choosing "Other" as the direction from the police station is saved as "9999", as
        // asserted.
        assertEquals("9999", efir.fields.get("PSDIRECTION"));
        assertEquals("2140301", efir.fields.get("SUBMIT_PS_CD"));
        // The incident start combines the picked date with the 9:05 time as hour and minute
        // without zero padding, giving "9:5".
        assertEquals(LocalDate.now().minusDays(2) + " 9:5", efir.fields.get("INCIDENT_FROM_DT"));
        File compressed = new File(context().getCacheDir(), "images/complaint.jpg");
        // The uploaded field must decode to exactly the bytes of the compressed copy in the cache,
        // not the original gallery file.
        assertArrayEquals(Files.readAllBytes(compressed.toPath()), Base64.getDecoder().decode(efir.fields.get("strCDUPLOADEDFILE")));

        // pressOk returns the next activity's class name; OK on the success dialog leads back to
        // MainActivity.
        assertEquals(MainActivity.class.getName(), TestSupport.pressOk(form));
        // Searching the e-FIR status by the new reference shows the request as pending in the
        // first row.
        assertEquals("Pending " + efir.ref, TestSupport.statusRow(TestSupport.searchStatus("e-FIR", "" + efir.ref), 0));
    }

    @Test
    public void anIncidentEndingBeforeItStartsIsRefusedAndAnExpiredSessionSendsTheUserToLogin() throws Exception {
        TestSupport.signIn("9710300002");
        // The stored token is overwritten after sign-in, so the service rejects the later save as
        // an expired session.
        context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("Token", "expired").commit();
        EFIR_RegistrationActivity form = Robolectric.buildActivity(EFIR_RegistrationActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFormTypeOk).performClick();
        fill(form, LocalDate.now().minusDays(2));
        // A to-date of three days ago is earlier than the from-date of two days ago, which the
        // form must refuse before sending.
        pickDate(form, R.id.iv_date_to, LocalDate.now().minusDays(3));
        form.findViewById(R.id.comsub).performClick();
        assertTrue(TestSupport.dialogText(), TestSupport.dialogText().contains("Incident To Date can not be previous date of Incident From date"));
        // No SaveEFIRDetails request may carry this mobile, which proves the check ran on the
        // device.
        assertTrue(TestSupport.service().requests("SaveEFIRDetails").stream().noneMatch(r -> r.fields.get("MOBILE").equals("9710300002")));

        // Yesterday is after the from-date, so the form now submits and reaches the token check.
        pickDate(form, R.id.iv_date_to, LocalDate.now().minusDays(1));
        form.findViewById(R.id.comsub).performClick();
        awaitDialog("Invalid/Expire Session");
        assertEquals(LoginActivity.class.getName(), TestSupport.pressOk(form));
        // Besides sending the user to login, the expired session must clear the stored token.
        assertNull(context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("Token", null));
        assertTrue(saved("9710300002").isEmpty());
    }

    @Test
    public void aPropertyOnlyEfirNeedsNoVehicleDeclarationsButPincodesAndReadsTimesOnTheClock() throws Exception {
        TestSupport.signIn("9710300003");
        EFIR_RegistrationActivity form = Robolectric.buildActivity(EFIR_RegistrationActivity.class).setup().get();
        // Ticking the property box in the form-type dialog makes this a property-only e-FIR.
        ShadowDialog.getLatestDialog().findViewById(R.id.cbProperty).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFormTypeOk).performClick();
        fill(form, LocalDate.now().minusDays(2));
        // fill ticked these four boxes; clicking them again unticks them, and the save still goes
        // through.
        for (int box : new int[] {R.id.cbVehicleInCrime, R.id.cbVehicleTraced, R.id.cbPersonReseivedInjury, R.id.cbPersonKnown})
            form.findViewById(box).performClick();  // untick the vehicle declarations again
        // Re-picking both times replaces the 9:05 and 18:30 that fill set.
        pickTime(form, R.id.iv_time_from, 10, 0);
        pickTime(form, R.id.iv_time_to, 12, 15);
        // An emptied present pincode must stop the submit with its own message.
        typeInto(form, R.id.editprsntPinCode, "");
        form.findViewById(R.id.comsub).performClick();
        assertTrue(TestSupport.dialogText(), TestSupport.dialogText().contains("Enter Present Pincode"));

        typeInto(form, R.id.editprsntPinCode, "751015");
        form.findViewById(R.id.comsub).performClick();
        awaitDialog("Your e-Fir request submitted with Reference No:");
        // The end time saved is the later pick, 12:15, on yesterday's date.
        assertEquals(LocalDate.now().minusDays(1) + " 12:15", saved("9710300003").get(0).fields.get("INCIDENT_TO_DT"));
    }

    /** The e-FIR form as a user fills it, with an incident from this date to yesterday. */
    private static void fill(EFIR_RegistrationActivity form, LocalDate from) throws Exception {
        typeInto(form, R.id.editFirstName, "Sabita");
        typeInto(form, R.id.editMiddleName, "Rani");
        typeInto(form, R.id.editLastName, "Behera");
        select(form.findViewById(R.id.spinnerrelationTypes), "FATHER");
        typeInto(form, R.id.editRelativeName, "Hari Behera");
        select(form.findViewById(R.id.spinnerGenderss), "FEMALE");
        pickDate(form, R.id.dobButton, LocalDate.of(1990, 5, 4));
        typeInto(form, R.id.editEmailID, "sabita@mail.example");
        // The mobile field gets the signed-in id, so the MOBILE field matches the number that
        // saved() and the checks filter on.
        typeInto(form, R.id.editMobileno, form.loginId);
        typeInto(form, R.id.editprsntVillage, "Nayapalli");
        typeInto(form, R.id.editprsntPinCode, "751015");
        select(form.findViewById(R.id.spinnerpresentDistrict), "BHUBANESWAR UPD");
        select(form.findViewById(R.id.spinnerpresentPS), "NAYAPALLI");
        typeInto(form, R.id.editprmntVillage, "Kaniha");
        typeInto(form, R.id.editprmntPinCode, "759117");
        select(form.findViewById(R.id.spinnerprmntDistrict), "AUNGUL");
        select(form.findViewById(R.id.spinnerprmntPS), "TALCHER");
        select(form.findViewById(R.id.spDirectionFromPS), "Other");
        typeInto(form, R.id.et_distancePS, "2");
        select(form.findViewById(R.id.spinnerplaceIncidentDistrict), "BHUBANESWAR UPD");
        select(form.findViewById(R.id.spinnerplaceincidnetPS), "CAPITAL");
        typeInto(form, R.id.editplacIncident, "Master Canteen square");
        // The incident runs from the given date at 9:05 to yesterday at 18:30, so any from-date up
        // to yesterday is valid.
        pickDate(form, R.id.iv_date_from, from);
        pickTime(form, R.id.iv_time_from, 9, 5);
        pickDate(form, R.id.iv_date_to, LocalDate.now().minusDays(1));
        pickTime(form, R.id.iv_time_to, 18, 30);
        typeInto(form, R.id.editComplaintDesc, "My scooter was stolen from the parking lot.");

        // Choosing a file opens a chooser whose positive button picks an image from the gallery.
        form.findViewById(R.id.choosefileEFIR).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();  // "Image"
        // The picker starts asynchronously, so the result can only be delivered once the started
        // intent exists.
        TestSupport.await("the image picker", () -> shadowOf(form).peekNextStartedActivity() != null);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, TestSupport.galleryPick("complaint.jpg"));
        // A drawable appears only after the picked image has been compressed and shown, which is
        // the point where the cache copy exists.
        await("the compressed complaint copy", () -> ((ImageView) form.findViewById(R.id.filecameraEFIR)).getDrawable() != null);

        select(form.findViewById(R.id.spi_IdentificationDocumentType), "Voter Card");
        form.findViewById(R.id.takepicdocEFIR).performClick();
        // The ID document picture comes back as a camera result for the intent the button started.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, TestSupport.cameraShot());
        // Ticking all four declarations lets the default path pass the form's declaration checks.
        for (int box : new int[] {R.id.cbVehicleInCrime, R.id.cbVehicleTraced, R.id.cbPersonReseivedInjury, R.id.cbPersonKnown})
            form.findViewById(box).performClick();
    }

    /**
     * Clicks the button, sets the hour and minute on the newest TimePickerDialog, and confirms
     * with the positive button. The idle runs posted main-thread work, so the form shows the time
     * before the caller goes on.
     */
    private static void pickTime(Activity form, int buttonId, int hour, int minute) {
        form.findViewById(buttonId).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the SaveEFIRDetails requests the service recorded for this mobile number, in the
     * order the list holds them.
     */
    private static List<CitizenService.Request> saved(String mobile) throws Exception {
        return TestSupport.service().requests("SaveEFIRDetails", mobile);
    }
}
