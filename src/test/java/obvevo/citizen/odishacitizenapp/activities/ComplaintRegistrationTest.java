/*
 * Drives the complaint form end to end under Robolectric: a signed-in user fills every field
 * through fill, and the tests then either submit and read back what the fake CitizenService
 * recorded under SaveComplaint, or check that a future date or a dead session stops the
 * submission. saved and last look up those recorded requests by the user's mobile number, so each
 * test signs in with its own number and neither test's counts are touched by the other.
 */
package obvevo.citizen.odishacitizenapp.activities;

import static obvevo.citizen.odishacitizenapp.TestSupport.await;
import static obvevo.citizen.odishacitizenapp.TestSupport.awaitDialog;
import static obvevo.citizen.odishacitizenapp.TestSupport.context;
import static obvevo.citizen.odishacitizenapp.TestSupport.pickDate;
import static obvevo.citizen.odishacitizenapp.TestSupport.select;
import static obvevo.citizen.odishacitizenapp.TestSupport.typeInto;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Base64;
import java.util.List;

import citizenservice.CitizenService;
import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.TestSupport;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;

/** Tile 0, a complaint with a gallery image (compressed by Compressor) saved through SaveComplaint. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintRegistrationTest {

    @Test
    public void savesAComplaintWithACompressedImageAndShowsItsNumber() throws Exception {
        TestSupport.signIn("9710100001");
        // Opening through tile 0 rather than building the activity directly also covers the menu's
        // route to ComplaintRegisterActivity.
        ComplaintRegisterActivity form = Menu.open(0, ComplaintRegisterActivity.class);
        fill(form, LocalDate.now().minusDays(3));

        select(form.findViewById(R.id.scan), "From Gallery");
        // Choosing From Gallery starts a picker activity; the test takes that Intent and answers
        // it with RESULT_OK and the theft.jpg pick, as the gallery would.
        Intent pick = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, TestSupport.galleryPick("theft.jpg"));
        // await polls until the preview ImageView holds a drawable, the sign that the compressed
        // image is ready; only then is the form submitted.
        await("the compressed image", () -> ((ImageView) form.findViewById(R.id.imagescane)).getDrawable() != null);
        form.findViewById(R.id.comsub).performClick();

        String shown = awaitDialog("Complaint No Is:");
        CitizenService.Request saved = last(saved("9710100001"));
        // The dialog text doubles as the failure message, and the number it shows must equal the
        // ref of the newest SaveComplaint stored for this mobile.
        assertTrue(shown, shown.contains("Complaint No Is: " + saved.ref));
        assertEquals("Sahoo", saved.fields.get("lastName"));
        // The spinner picks in fill arrive as codes, not labels: THEFT as "1" and the chosen
        // complaint police station as "2140304".
        assertEquals("1", saved.fields.get("iComplaintNatureCD"));
        assertEquals("2140304", saved.fields.get("iSubmitPsCd"));
        // The from date goes out in ISO yyyy-MM-dd form, which is what LocalDate.toString yields.
        assertEquals(LocalDate.now().minusDays(3).toString(), saved.fields.get("strIncidentFromDt"));
        File compressed = new File(context().getCacheDir(), "images/theft.jpg");
        // Comparing with the cached images/theft.jpg, not the picked file, proves the Base64 in
        // ifiledesc is the compressed copy.
        assertArrayEquals(Files.readAllBytes(compressed.toPath()), Base64.getDecoder().decode(saved.fields.get("ifiledesc")));

        // pressOk dismisses the success dialog and reports the activity then started, which must
        // be MainActivity.
        assertEquals(MainActivity.class.getName(), TestSupport.pressOk(form));
    }

    @Test
    public void aFutureDateIsRefusedAndAnExpiredSessionSendsTheUserToLogin() throws Exception {
        TestSupport.signIn("9710100002");
        // Built directly, skipping the menu, since only validation and session handling are under
        // test here.
        ComplaintRegisterActivity form = Robolectric.buildActivity(ComplaintRegisterActivity.class).setup().get();
        // A from date two days ahead, with the to date still yesterday, must be refused before
        // anything reaches the service.
        fill(form, LocalDate.now().plusDays(2));
        form.findViewById(R.id.comsub).performClick();
        assertTrue(TestSupport.dialogText().contains("From Date of Incident can not be a future date!"));
        assertTrue(saved("9710100002").isEmpty());

        // commit writes the bad token synchronously, so it is in place before the next form is
        // built and submitted.
        context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("Token", "expired").commit();
        form = Robolectric.buildActivity(ComplaintRegisterActivity.class).setup().get();
        fill(form, LocalDate.now().minusDays(3));
        form.findViewById(R.id.comsub).performClick();
        // With a valid date the request now goes out, and the service's rejection of the token
        // shows as Invalid Session.
        awaitDialog("Invalid Session");
        assertEquals(LoginActivity.class.getName(), TestSupport.pressOk(form));
        // OK on that dialog must both open LoginActivity and remove the stored Token.
        assertNull(context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("Token", null));
        // Still nothing saved: the rejected call stores no complaint.
        assertTrue(saved("9710100002").isEmpty());
    }

    /** The form as a user fills it: the incident ran from this date to yesterday. */
    private static void fill(ComplaintRegisterActivity form, LocalDate from) {
        typeInto(form, R.id.editFirstName, "Rabindra");
        typeInto(form, R.id.editLastName, "Sahoo");
        typeInto(form, R.id.editAge, "42");
        select(form.findViewById(R.id.spinnerGender), "MALE");
        typeInto(form, R.id.editRelativeName, "Gopal Sahoo");
        select(form.findViewById(R.id.spinnerRelationType), "FATHER");
        select(form.findViewById(R.id.spinnerNatureOfComplaint), "THEFT");
        typeInto(form, R.id.editVillageTownCity, "Nayapalli");
        select(form.findViewById(R.id.spinnerComplaintDistrict), "BHUBANESWAR UPD");
        select(form.findViewById(R.id.spinnerComplaintPS), "NAYAPALLI");
        typeInto(form, R.id.editPlaceOfIncident, "Unit 8 market");
        form.findViewById(R.id.yesDateOfIncidentKnown).performClick();
        pickDate(form, R.id.buttonFromDateOfIncident, from);
        // The to date is always yesterday, so a from date two days ahead, as in the second test,
        // is also later than the to date.
        pickDate(form, R.id.buttonToDateOfIncident, LocalDate.now().minusDays(1));
        select(form.findViewById(R.id.spinnerDistrict), "BHUBANESWAR UPD");
        select(form.findViewById(R.id.spinnerPoliceStation), "NAYAPALLI");
        select(form.findViewById(R.id.spinnerSubjectOfComplaint), "Lost Property");
        typeInto(form, R.id.editComplaintDescription, "My bicycle was taken from the market stand.");
        form.findViewById(R.id.uploadfile).performClick();
    }

    private static List<CitizenService.Request> saved(String mobile) throws Exception {
        // Every SaveComplaint request the fake service recorded for this mobile; last treats the
        // final entry as the newest.
        return TestSupport.service().requests("SaveComplaint", mobile);
    }

    private static CitizenService.Request last(List<CitizenService.Request> requests) {
        // Fails the test with an assertion, rather than an index error, when nothing was saved.
        assertFalse(requests.isEmpty());
        return requests.get(requests.size() - 1);
    }
}
