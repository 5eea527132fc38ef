/*
 * Robolectric tests cover the lost property report. The first test goes from menu tile 6 through
 * the applicant, address and article screens. It then finds the stored SaveLostProperty request by
 * the reference number in the success dialog and checks its login and fields. The other tests
 * start at the article screen, seeded through MyPref as the earlier screens would leave it. They
 * check how the chosen item changes the p1 to p4 fields, that an empty start date sends nothing,
 * and that an expired token logs out.
 */
package obvevo.citizen.odishacitizenapp.activities;

import static obvevo.citizen.odishacitizenapp.TestSupport.await;
import static obvevo.citizen.odishacitizenapp.TestSupport.awaitDialog;
import static obvevo.citizen.odishacitizenapp.TestSupport.awaitLogout;
import static obvevo.citizen.odishacitizenapp.TestSupport.context;
import static obvevo.citizen.odishacitizenapp.TestSupport.follow;
import static obvevo.citizen.odishacitizenapp.TestSupport.pickDate;
import static obvevo.citizen.odishacitizenapp.TestSupport.pressDialogButton;
import static obvevo.citizen.odishacitizenapp.TestSupport.select;
import static obvevo.citizen.odishacitizenapp.TestSupport.service;
import static obvevo.citizen.odishacitizenapp.TestSupport.signIn;
import static obvevo.citizen.odishacitizenapp.TestSupport.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Base64;
import java.util.Map;

import citizenservice.CitizenService;
import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.TestSupport;

/** A lost property report, from the menu tile through the three screens to SaveLostProperty. */
@RunWith(RobolectricTestRunner.class)
public class LostPropertyReportTest {

    @Test
    public void reportGoesFromTheTileThroughThreeScreensAndIsStored() throws Exception {
        signIn("9716160001");
        // Tile 6 is the same index that MainActivityTest maps to LostReportArticle_Activity.
        LostReportArticle_Activity applicant = Menu.open(6, LostReportArticle_Activity.class);
        typeInto(applicant, R.id.firstnamelost, "Asha Das");
        select(applicant.spinnergender, "FEMALE");
        select(applicant.spinnerreltype, "FATHER");
        typeInto(applicant, R.id.relativenamelost, "Ramesh Das");
        typeInto(applicant, R.id.mobilelost, "9716160001");
        // Each proof spinner entry is chosen by position and answered with a camera shot or a
        // gallery pick; all three proofs must end up non-empty in the request.
        pick(applicant, applicant.changeaddressproofspinner, 1, TestSupport.cameraShot());
        pick(applicant, applicant.changeidproofspinner, 2, TestSupport.galleryPick("identity.jpg"));
        // The identity proof is set only once compression has finished, so the test waits before
        // picking the next proof.
        await("the compressed identity proof", () -> applicant.proofid != null);
        pick(applicant, applicant.changephotoproofspinner, 1, TestSupport.cameraShot());
        applicant.submitlost.performClick();

        LostReportAddress address = follow(applicant, LostReportAddress.class);
        typeInto(address, R.id.presentaddresslost, "Plot 12, Hakimpada");
        // Ticking this copies the present address into the permanent one, which is why
        // sPermanentVillage below holds the present address typed above.
        address.sameAsPresentCheckBox.setChecked(true);
        address.submitButton.performClick();

        FillLostArticalInfi_Activity article = follow(address, FillLostArticalInfi_Activity.class);
        // SIM CARD must be selected by default, since no item is chosen here.
        assertEquals("SIM CARD", article.itemSpinner.getSelectedItem());
        select(article.itemTypeSpinner, "JIO");
        typeInto(article, R.id.edit_mobileno, "9437000111");
        describeIncident(article);
        article.submitButton.performClick();
        // Looks the request up by the number shown after "Registration: " in the success dialog.
        CitizenService.Request stored = stored(awaitDialog("Lost Property Registration: "));
        assertEquals("9716160001", stored.login);
        Map<String, String> report = stored.fields;
        assertEquals("Asha Das", report.get("sFirstName"));
        assertEquals("2", report.get("iGender"));
        assertEquals("5", report.get("iRelative"));
        assertEquals("Plot 12, Hakimpada", report.get("sPermanentVillage"));
        assertEquals("21401", report.get("iPermanentDistrictCode"));
        for (String proof : new String[] {"sAddressProof", "sIdentityProof", "sPhotoProof"}) {
            // Each proof must be valid Base64 that decodes to at least one byte; invalid text
            // makes the decoder throw.
            assertTrue(proof, Base64.getDecoder().decode(report.get(proof)).length > 0);
        }
        assertEquals("804", report.get("sLostPorperty"));
        assertEquals("3", report.get("p1"));  // the service provider JIO
        assertEquals("9437000111", report.get("p2"));
        // The picked date is sent in ISO form, as LocalDate.toString writes it.
        assertEquals(LocalDate.now().minusDays(3).toString(), report.get("sIncidentFromDate"));
        assertEquals("2140102", report.get("iPSCode"));

        // Confirming the dialog must bring the user back to MainActivity.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        follow(article, MainActivity.class);
    }

    @Test
    public void theLostItemDecidesTheDetailsSent() throws Exception {
        FillLostArticalInfi_Activity article = articleScreen("9716160002");
        select(article.itemSpinner, "MOBILE PHONE");
        select(article.mobileMakerSpinner, "SAMSUNG");
        typeInto(article, R.id.edit_modelno, "Galaxy M14");
        typeInto(article, R.id.edit_imieno2, "356789012345678");
        typeInto(article, R.id.edit_mobileno, "9437000222");
        describeIncident(article);
        article.submitButton.performClick();
        Map<String, String> phone = stored(awaitDialog("Lost Property Registration: ")).fields;
        assertEquals("470", phone.get("sLostPorperty"));
        assertEquals("Galaxy M14", phone.get("p1"));
        assertEquals("1", phone.get("p2"));
        // A trailing tilde follows both the IMEI and the mobile number.
        assertEquals("356789012345678~", phone.get("p3"));
        assertEquals("9437000222~", phone.get("p4"));
        assertEquals("N", phone.get("sComMobile"));  // the "No" the dual-SIM radio shows

        // The same screen is reused: switching the item to VEHICLE reassigns p1 to p3, while the
        // incident details typed earlier stay and are sent again.
        select(article.itemSpinner, "VEHICLE");
        select(article.vehicleTypeSpinner, "CAR/JEEP");
        select(article.vehicleMakerSpinner, "HYUNDAI");
        typeInto(article, R.id.edit_estimated, "OD-02-AB-1234");
        article.submitButton.performClick();
        Map<String, String> vehicle = stored(awaitDialog("Lost Property Registration: ")).fields;
        assertEquals("OD-02-AB-1234", vehicle.get("p1"));
        assertEquals("3", vehicle.get("p2"));    // CAR/JEEP
        assertEquals("302", vehicle.get("p3"));  // HYUNDAI among cars
    }

    @Test
    public void aMissingDateSendsNothingAndAnExpiredSessionLogsOut() throws Exception {
        FillLostArticalInfi_Activity article = articleScreen("9716160003");
        typeInto(article, R.id.edit_mobileno, "9437000333");
        // Counted before submit, so the check below proves the refused submit stored nothing.
        int before = service().requests("SaveLostProperty").size();
        article.submitButton.performClick();
        awaitDialog("Start Date can not be empty!");
        assertEquals(before, service().requests("SaveLostProperty").size());

        // With the token replaced, a complete form must end in the Invalid Session logout.
        article.token = "expired";
        describeIncident(article);
        article.submitButton.performClick();
        awaitLogout(article, "Invalid Session");
    }

    /** The article screen as the address screen opens it, for a signed-in user who gave the first two screens. */
    private static FillLostArticalInfi_Activity articleScreen(String mobile) throws Exception {
        signIn(mobile);
        TestSupport.lookupDatabase();
        // Seeds the values the earlier screens would have saved, using commit so they are written
        // before the activity is set up.
        context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("sharedFname", "Test Citizen")
                .putString("sharedmobile", mobile).putString("sharedpresentaddress", "Plot 3, Angul").commit();
        return Robolectric.buildActivity(FillLostArticalInfi_Activity.class).setup().get();
    }

    /** When, where and how the article was lost: dates from the pickers, then the text fields. */
    private static void describeIncident(FillLostArticalInfi_Activity article) {
        // Both dates lie in the past: the start three days back and the end one day back.
        pickDate(article.fromDateButton, LocalDate.now().minusDays(3));
        pickDate(article.toDateButton, LocalDate.now().minusDays(1));
        typeInto(article, R.id.fromtime, "10:00");
        typeInto(article, R.id.totime, "12:30");
        typeInto(article, R.id.lostplace, "Bus stand, Angul");
        select(article.districtSpinner, "AUNGUL");
        select(article.policeStationSpinner, "ATHAMALLIK");
        typeInto(article, R.id.circumtances, "Dropped while boarding the bus");
    }

    /** Chooses a source in a proof spinner and answers the camera or gallery it opens with this result. */
    private static void pick(Activity screen, Spinner source, int position, Intent result) {
        // Selects the entry by its own text, then answers the first picker request with RESULT_OK
        // and the given result.
        select(source, source.getItemAtPosition(position).toString());
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, result);
        // Drops any further picker requests so they are not taken as the next call's request.
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // the spinner under Robolectric tells its listener twice, so the picker was asked for twice
        }
    }

    /** The report stored under the reference number the dialog shows. */
    private static CitizenService.Request stored(String dialog) throws Exception {
        // The regex runs in dotall mode, so the digits are found across line breaks. If the dialog
        // holds no such number, replaceAll leaves it whole and parseLong throws.
        CitizenService.Request r = service().request(Long.parseLong(dialog.replaceAll("(?s).*Registration: (\\d+).*", "$1")));
        assertNotNull(r);
        return r;
    }
}
