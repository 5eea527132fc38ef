/*
 * Drives the share-information screen end to end against the test service: a signed-in user from
 * tile 19, an anonymous user from the login screen, the location and form checks, an expired
 * token, and the separate submission-office screen. Every test starts in setUp with the service
 * ready, location and camera permissions granted, and location on. The fill and takePhoto helpers
 * put a report into its usual state. stored then finds the saved SaveGoodSamaratian request by its
 * place text, so each test uses its own place string.
 */
package obvevo.citizen.odishacitizenapp.activities;

import static obvevo.citizen.odishacitizenapp.TestSupport.answer;
import static obvevo.citizen.odishacitizenapp.TestSupport.idle;
import static obvevo.citizen.odishacitizenapp.TestSupport.locate;
import static obvevo.citizen.odishacitizenapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import citizenservice.CitizenService;
import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.TestSupport;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;

/** Share information (tile 19 and the login screen) and the submission-office screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareInformationTest {
    /**
     * Shared by the helpers and the preference checks; MyPref is read through this context.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        TestSupport.service();
        // Both permissions are granted up front, so no permission dialog interrupts the location
        // fix or the camera intent.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        locationOn(true);
    }

    @Test
    public void reportFromTile19WithPhotoGoesToTheChosenHigherOffice() throws Exception {
        String mobile = "9715280001";
        TestSupport.signIn(mobile);
        ShareInformationActivity share = Menu.open(19, ShareInformationActivity.class);
        // A fix of 20.296059 shows and is sent rounded to four places: "20.2961", and 85.824539
        // becomes "85.8245".
        locate(20.296059, 85.824539);
        assertEquals("20.2961", text(share, R.id.text_enter_latitude));

        fill(share, "Road Accident", "Rasulgarh square, tile 19");
        takePhoto(share);
        // Choosing the higher-officer route is what makes the sp_higherOffices spinner the one
        // whose value is sent.
        share.findViewById(R.id.rb_higerofficer).performClick();
        TestSupport.select(share.findViewById(R.id.sp_higherOffices), "SP, CUTTACK");
        share.findViewById(R.id.sharedinfosubmit).performClick();
        // Submission runs off the main thread, so the test waits for the result dialog rather than
        // asserting at once.
        TestSupport.awaitDialog("Successfully submitted!");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(share.isFinishing());

        CitizenService.Request report = stored("Rasulgarh square, tile 19");
        assertEquals(mobile, report.login);
        assertEquals("Road Accident", report.fields.get("Report_type"));
        // The chosen office arrives as its code, not the name shown in the spinner.
        assertEquals("3004", report.fields.get("assigned_higherofficecd"));
        assertEquals("20.2961", report.fields.get("Lattitude"));
        assertEquals("85.8245", report.fields.get("Longitude"));
        assertFalse(report.fields.get("photo1").isEmpty());
        // With one photo taken, the unused photo slot and the video field are sent as empty
        // strings, not left out.
        assertEquals("", report.fields.get("photo2"));
        assertEquals("", report.fields.get("sVideos"));
    }

    @Test
    public void reportFromTheLoginScreenWithVideoIsKeptWithoutAnAccount() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.shareinfo).performClick();
        ShareInformationActivity share = Robolectric.buildActivity(ShareInformationActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        locate(21.4934, 86.9335);

        fill(share, "Criminal Activities", "Old bus stand, login screen");
        takePhoto(share);
        // a video replaces the photos taken
        share.findViewById(R.id.capturevideo).performClick();
        // The bytes written are a minimal MP4-style header; the test only needs a readable file
        // whose content it can predict.
        File clip = new File(app.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        answer(share, MediaStore.ACTION_VIDEO_CAPTURE, new Intent().setData(Uri.fromFile(clip)));
        TestSupport.select(share.findViewById(R.id.sp_sharesubmissionDistrict), "BALASORE");
        TestSupport.select(share.findViewById(R.id.sp_sharesubmissionPS), "SORO");
        share.findViewById(R.id.sharedinfosubmit).performClick();
        TestSupport.awaitDialog("Successfully submitted!");

        CitizenService.Request report = stored("Old bus stand, login screen");
        // With no one signed in, the report is stored under the login "Unknown".
        assertEquals("Unknown", report.login);
        assertEquals("21402", report.fields.get("assigned_district_cd"));
        assertEquals("2140205", report.fields.get("assigned_ps_cd"));
        assertEquals("", report.fields.get("photo1"));
        // trim() drops surrounding whitespace before the encoded clip is compared.
        assertEquals("AAAAGGZ0eXBtcDQy", report.fields.get("sVideos").trim());
    }

    @Test
    public void locationSettingsAndFormChecksSendNothing() throws Exception {
        // Location is switched off before the screen is built, so its startup check finds no
        // provider enabled.
        locationOn(false);
        ShareInformationActivity share = Robolectric.buildActivity(ShareInformationActivity.class).setup().get();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // The settings screen is opened for a result with request code 1.
        assertEquals(1, settings.requestCode);

        fill(share, "Other", "Checks only");
        share.findViewById(R.id.sharedinfosubmit).performClick();
        // The location check runs before any other form check, so this message appears even though
        // the form is filled.
        assertTrue(TestSupport.dialogText().contains("Location not available. Please enable location and try again."));

        locationOn(true);
        locate(20.46, 85.88);
        // "No" shows the reporter's own fields, and they are then required
        share.findViewById(R.id.share_no).performClick();
        share.findViewById(R.id.sharedinfosubmit).performClick();
        assertTrue(TestSupport.dialogText().contains("Please enter your Name!"));
        share.findViewById(R.id.share_yes).performClick();
        assertEquals(View.GONE, share.findViewById(R.id.sharefirstname).getVisibility());
        share.findViewById(R.id.sharedinfosubmit).performClick();
        assertTrue(TestSupport.dialogText().contains("Please upload an Image or a Video!"));
        // None of the rejected submits may reach the service, so no stored request carries this
        // test's place text.
        assertTrue(TestSupport.service().requests("SaveGoodSamaratian").stream()
                .noneMatch(r -> "Checks only".equals(r.fields.get("sOccurancePlace"))));
    }

    @Test
    public void expiredSessionAsksToLogInAgainAndClearsTheUser() throws Exception {
        TestSupport.signIn("9715280002");
        // A token the service rejects, stored where the app keeps the session, makes the submit
        // fail with the session dialog.
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("Token", "expired").commit();
        ShareInformationActivity share = Robolectric.buildActivity(ShareInformationActivity.class).setup().get();
        locate(20.46, 85.88);
        fill(share, "Traffic Violation", "Expired session");
        takePhoto(share);
        TestSupport.select(share.findViewById(R.id.sp_sharesubmissionDistrict), "PURI");
        share.findViewById(R.id.sharedinfosubmit).performClick();
        TestSupport.awaitDialog("Invalid Session");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // Confirming the dialog empties the whole MyPref file, not just the token.
        assertTrue(app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());
        assertTrue(TestSupport.service().requests("SaveGoodSamaratian").stream()
                .noneMatch(r -> "Expired session".equals(r.fields.get("sOccurancePlace"))));
    }

    @Test
    public void submissionScreenSwitchesOfficesAndGoesBackToSharing() {
        SubmissionShareActivity screen = Robolectric.buildActivity(SubmissionShareActivity.class).setup().get();
        // Both spinners are taken once and reused, so the visibility checks below refer to the
        // same views.
        Spinner districts = screen.findViewById(R.id.sp_sharesubmissionDistrict), stations = screen.findViewById(R.id.sp_sharesubmissionPS);
        TestSupport.select(districts, "CUTTACK");
        // Choosing a district reloads the station list and selects its first entry; CUTTACK gives
        // ATHAGARH with district code 21404 and station id 2140401.
        assertEquals("ATHAGARH", stations.getSelectedItem());
        assertEquals(21404, screen.districtCode);
        assertEquals(2140401, screen.selectedPsId);

        // Each radio button shows one office spinner and hides the others, and the label above
        // changes with it.
        screen.findViewById(R.id.rb_dcp).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sp_SPDCP).getVisibility());
        assertEquals(View.GONE, districts.getVisibility());
        assertEquals("SP/DCP", text(screen, R.id.text_sharesubmissionPS));
        screen.findViewById(R.id.rb_higerofficer).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sp_higherOffices).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.sp_SPDCP).getVisibility());
        screen.findViewById(R.id.rb_ps).performClick();
        assertEquals(View.VISIBLE, stations.getVisibility());
        assertEquals("Police Station", text(screen, R.id.text_sharesubmissionPS));

        screen.getOnBackPressedDispatcher().onBackPressed();
        // Back from this screen returns to sharing and finishes it, rather than going to the menu.
        assertEquals(ShareInformationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * Switches the global location setting and both providers together, so any check the screen
     * makes sees the same state.
     */
    private void locationOn(boolean on) {
        shadowOf(locationManager).setLocationEnabled(on);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /**
     * Sets the three fields every test fills; the description is fixed because no test reads it
     * back.
     */
    private static void fill(ShareInformationActivity share, String reportType, String place) {
        TestSupport.select(share.findViewById(R.id.spinner_type_of_report), reportType);
        TestSupport.typeInto(share, R.id.OccurancePlace, place);
        TestSupport.typeInto(share, R.id.text_susptectedname, "A truck hit a scooter and drove off towards Cuttack");
    }

    private static void takePhoto(ShareInformationActivity share) {
        share.findViewById(R.id.captureimage).performClick();
        // answer delivers the camera result for the intent the capture button started, as the
        // camera app would.
        answer(share, MediaStore.ACTION_IMAGE_CAPTURE, TestSupport.cameraShot());
    }

    /**
     * orElseThrow fails the test with NoSuchElementException when no request with this place was
     * stored.
     */
    private static CitizenService.Request stored(String place) throws Exception {
        return TestSupport.service().requests("SaveGoodSamaratian").stream()
                .filter(r -> place.equals(r.fields.get("sOccurancePlace"))).findFirst().orElseThrow();
    }
}
