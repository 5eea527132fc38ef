/*
 * Drives the four permission requests (event performance, procession, protest and loud speaker)
 * through their screens and checks what the CitizenService from TestSupport.service() stored. A
 * typical test signs in and opens the first screen from a menu tile. It fills views with fill,
 * pickDate and supply, submits, follows to the next screen and submits there. submitted then reads
 * the reference number from the thanks dialog and returns that request's fields, okTo presses OK,
 * and assertMessaged waits for the text message. Other tests open screens directly to check that
 * date rules store nothing and that expired sessions lead back to login.
 */
package obvevo.citizen.odishacitizenapp.activities;

import static obvevo.citizen.odishacitizenapp.TestSupport.cameraShot;
import static obvevo.citizen.odishacitizenapp.TestSupport.follow;
import static obvevo.citizen.odishacitizenapp.TestSupport.galleryPick;
import static obvevo.citizen.odishacitizenapp.TestSupport.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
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

/** The permission requests, from their tiles through their screens to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    /**
     * START lies ten days ahead so it passes the future-date rule, and END is two days after it;
     * the date-rule test reuses them, passing START as both ends to trip the end-after-start rule.
     */
    private static final LocalDate START = LocalDate.now().plusDays(10), END = START.plusDays(2);

    @Test
    public void eventPerformanceRequestIsStored() throws Exception {
        // Tile 4 is counted as MainActivity binds its menu, so a change in tile order breaks these
        // lookups.
        Activity applicant = fromTile("9712140001", 4, EventPerformanceRequestActivity.class);
        pickDate(applicant, R.id.calBtnEventPerf, LocalDate.of(1990, 3, 5));
        fill(applicant, R.id.basicemployeefirstname, "Asha Das", R.id.spinnergendereventperf, "FEMALE",
                R.id.basic_present_address_eventperf, "Link Road", R.id.presentdisticeventperf, "CUTTACK",
                R.id.presentthanaeventperf, "SALEPUR");
        // With this checkbox ticked, the stored permanent station and village are expected to
        // equal the present ones, since only the present address is filled.
        applicant.findViewById(R.id.checkboxeventperf).performClick();
        applicant.findViewById(R.id.submitevent).performClick();

        // follow returns the screen that the submit started.
        Activity location = follow(applicant, EventPerformanceLocationDetail.class);
        submitEventLocation(location, START, END);
        Map<String, String> saved = submitted("Your Event Performance request submitted with Reference No:");
        // Values are compared as the strings the service stored: dates in ISO form from
        // LocalDate.toString, and spinner choices as the codes the request carries.
        assertStored(saved, "FirstName", "Asha Das", "Dob", "1990-03-05", "GenderCd", "2",
                "intPresentPSCD", "2140405", "intPermanentPSCD", "2140405", "strPermanentVilleage", "Link Road",
                "intDistrictCd", "21407", "intPSCD", "2140703", "EventTypeCd", "2",
                "EventStartDt", START.toString(), "EventEndDt", END.toString(), "strFireDepartment", "Y",
                "lMOBILE_1", "9712140001");
        okTo(location, MainActivity.class);
    }

    @Test
    public void processionRequestIsStoredAndMessaged() throws Exception {
        Activity applicant = fromTile("9712140002", 7, ProcessionRequestActivity.class);
        pickDate(applicant, R.id.calBtnProcission, LocalDate.of(1985, 11, 20));
        fill(applicant, R.id.procession_firstname, "Bikram Rout", R.id.spinnergenderProcession, "MALE",
                R.id.basic_present_address_procission, "Old Town", R.id.presentdisticprocission, "KHURDA",
                R.id.presentthanaprocission, "JATNI", R.id.permanentaddres_procission, "Gopalpur",
                R.id.permanentdistic_procission, "GANJAM", R.id.permanetthana_procission, "ASKA");
        applicant.findViewById(R.id.submit_procission).performClick();

        Activity organiser = follow(applicant, ProcessionOrganizationDetailActivity.class);
        // The organiser screen and then the route screen each need a submit before the request is
        // saved and the thanks dialog appears.
        submitOrganiser(organiser, START, END);
        Activity route = follow(organiser, ProcessionDetailAddressActivity.class);
        submitRoute(route);
        Map<String, String> saved = submitted("Your Procession request submitted with Reference No:");
        assertStored(saved, "strFirstname", "Bikram Rout", "DOB", "1985-11-20", "intPresentPSCd", "2140604",
                "intPermanentPSCd", "2140501", "strProcessionOrgName", "Jagannath Seva Samiti",
                "intOrgProcessionDistrictCd", "21407", "ProcessionType", "2", "expectedCrowd", "5000",
                "startdateofProcession", START.toString(), "endDateofProcession", END.toString(),
                "intStartingPointDistrictCd", "21407", "timeOfProcessing", "3 hours");
        // okTo returns the reference number read from the thanks dialog, which the text message
        // must quote.
        String ref = okTo(route, MainActivity.class);
        assertMessaged("9712140002", "Procession", ref);
    }

    @Test
    public void processionSameAddressKeepsThePresentStationOverAnotherPermanentOne() throws Exception {
        TestSupport.signIn("9712140003");
        Activity applicant = open(ProcessionRequestActivity.class);
        pickDate(applicant, R.id.calBtnProcission, LocalDate.of(1985, 11, 20));
        fill(applicant, R.id.procession_firstname, "Bikram Rout", R.id.spinnergenderProcession, "MALE",
                R.id.basic_present_address_procission, "Old Town", R.id.presentdisticprocission, "KHURDA",
                R.id.presentthanaprocission, "JATNI", R.id.permanentdistic_procission, "GANJAM",
                R.id.permanetthana_procission, "ASKA");
        // Ticked after a different permanent district and station were chosen, so the check below
        // shows that the present station wins over them.
        applicant.findViewById(R.id.checkboxprocission).performClick();
        // Idling the main looper lets the work the checkbox posted run before the submit reads the
        // fields.
        shadowOf(Looper.getMainLooper()).idle();
        applicant.findViewById(R.id.submit_procission).performClick();
        follow(applicant, ProcessionOrganizationDetailActivity.class);
        // The expected code equals the intPresentPSCd the procession test stores for the same
        // present station; 0 would mean nothing was written.
        assertEquals(2140604, applicant.getSharedPreferences("MyPref", 0).getInt("sharedpermanent_Ps", 0));
    }

    @Test
    public void protestRequestIsStoredAndMessaged() throws Exception {
        Activity applicant = fromTile("9712140003", 8, ProtestRequestRegistrationActivity.class);
        pickDate(applicant, R.id.calBtnProtest, LocalDate.of(1979, 1, 9));
        fill(applicant, R.id.protest_firstname, "Sabita Nayak", R.id.spinnergenderProtest, "FEMALE",
                R.id.basic_present_address_protest, "Market Street", R.id.presentdisticprotest, "SAMBALPUR",
                R.id.presentthanaprotest, "BURLA");
        // The letter comes from the gallery, and its file name is expected back as strFileName.
        supply(applicant, R.id.scan, "From Gallery", R.id.images, galleryPick("union-letter.jpg"));
        applicant.findViewById(R.id.checkboxprotest).performClick();
        applicant.findViewById(R.id.submit_protest).performClick();

        Activity detail = follow(applicant, ProtestDetailActivity.class);
        submitProtestDetail(detail, START, END);
        Map<String, String> saved = submitted("Your Protest request submitted with Reference No:");
        assertStored(saved, "strFirstname", "Sabita Nayak", "DOB", "1979-01-09", "intPermanentPSCd", "2140802",
                "strPermanentVillage", "Market Street", "strOrgName", "Workers Union", "ProtestStrikeType", "1",
                "StructPlannedType", "3", "startdateofProtest", START.toString(), "intLocationPSCd", "2140803",
                "strFileName", "union-letter.jpg");
        // The uploaded image content is only checked to be longer than 100 characters, not
        // compared.
        assertTrue(saved.get("strUPLOADEDFILE").length() > 100);
        String ref = okTo(detail, MainActivity.class);
        assertMessaged("9712140003", "Protest/Strike", ref);
    }

    @Test
    public void loudSpeakerPermissionIsStoredAndMessaged() throws Exception {
        Activity applicant = fromTile("9712140004", 11, LoudSpeakerRegistrationActivity.class);
        fill(applicant, R.id.f_NameLoudspeaker, "Prakash Sahu", R.id.fatherName_Loudspeaker, "Hari Sahu");
        pickDate(applicant, R.id.calBtnDOB, LocalDate.of(1992, 7, 15));
        fill(applicant, R.id.basic_present_address_Loudspeaker, "Bazar Sahi", R.id.presentdisticLoudspeaker, "BALASORE",
                R.id.presentthanaLoudspeaker, "SORO", R.id.permanentaddres_Loudspeaker, "Bazar Sahi",
                R.id.permanentdistic_Loudspeaker, "BALASORE", R.id.permanetthana_Loudspeaker, "SORO",
                R.id.spinnerPASLodspeaker, "Festivals");
        supply(applicant, R.id.choosefilea_ddressLoud, "From Gallery", R.id.filecamera_addressLoud,
                galleryPick("ration-card.jpg"));
        supply(applicant, R.id.choosefilea_identityLoud, "From Camera", R.id.filecamera_identityLoud, cameraShot());
        supply(applicant, R.id.choosefilea_photographLoud, "From Gallery", R.id.filecamera_photographLoud,
                galleryPick("photo.jpg"));
        applicant.findViewById(R.id.submit_Loudspeaker).performClick();

        Activity location = follow(applicant, LoudSpeakerLocationActivity.class);
        submitLoudSpeakerLocation(location, START, END);
        Map<String, String> saved = submitted("Your Loud Speaker request submitted with Reference No:");
        // ApplicationDate is today's date, and the licence file name comes from the location
        // screen, so the fields of both screens land in one stored request.
        assertStored(saved, "strFirstName", "Prakash Sahu", "strFatherName", "Hari Sahu",
                "ApplicationDate", LocalDate.now().toString(),
                "DOB", "1992-07-15", "intPurposeOfAllyingService", "2", "intPREPsCD", "2140205",
                "intLocationPSCd", "2140202", "startDate", START.toString(), "enddate", END.toString(),
                "strAddressProofFileName", "ration-card.jpg", "strPhotoProofFileName", "photo.jpg",
                "strDrivingLicenseFileName", "licence.jpg");
        // There are seven image fields: address, identity and photo proof from the first screen,
        // and vehicle, licence, booking and owner place from the location screen; assertTrue names
        // the failing field.
        for (String image : new String[] {"strUploadAddressProof", "strUploadIdentityProof", "strUploadPhotoProof",
                "strUploadVehicleImage", "strUploadDrivingLicense", "strUploadBookingMusicImage", "strUploadOwnerPlaceImage"})
            assertTrue(image, saved.get(image).length() > 100);
        String ref = okTo(location, MainActivity.class);
        assertMessaged("9712140004", "Loud Speaker", ref);
    }

    /**
     * Each screen gets one bad date and must show its rule in a dialog; at the end the service
     * must hold no request of any of the four kinds for this mobile.
     */
    @Test
    public void dateRulesShowTheirMessagesAndSendNothing() throws Exception {
        String mobile = "9712140005";
        TestSupport.signIn(mobile);
        Activity applicant = open(EventPerformanceRequestActivity.class);
        TestSupport.typeInto(applicant, R.id.basicemployeefirstname, "Asha Das");
        // Tomorrow as the date of birth is refused, and no next screen starts.
        pickDate(applicant, R.id.calBtnEventPerf, LocalDate.now().plusDays(1));
        applicant.findViewById(R.id.submitevent).performClick();
        assertShows("Date of birth format can not be a future date!");
        assertNull(shadowOf(applicant).getNextStartedActivity());

        // Today as a start date is refused, so the rule demands a day strictly after today.
        submitEventLocation(open(EventPerformanceLocationDetail.class), LocalDate.now(), END);
        assertShows("Start Date has to be a future date!");
        Activity organiser = open(ProcessionOrganizationDetailActivity.class);
        // Equal start and end dates are refused: the end must be strictly later.
        submitOrganiser(organiser, START, START);
        assertShows("End Date has to be greater than Start date!");
        assertNull(shadowOf(organiser).getNextStartedActivity());
        submitProtestDetail(open(ProtestDetailActivity.class), LocalDate.now().minusDays(3), END);
        assertShows("Start Date has to be a future date!");
        submitLoudSpeakerLocation(open(LoudSpeakerLocationActivity.class), END, START);
        assertShows("End Date has to be greater than Start date!");

        // Runs anything still queued on the main looper before the service is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // These are the service methods that the four request kinds are saved through; each must
        // hold nothing for this mobile.
        for (String method : new String[] {"SaveEventRequest", "SaveProcessionRequestRegistration",
                "InsertProtestStrikeRegistration", "InsertLoudSpeakerPermissionDtls"})
            assertTrue(method, TestSupport.service().requests(method, mobile).isEmpty());
    }

    @Test
    public void expiredSessionSendsTheUserBackToLogin() throws Exception {
        expire("9712140006");
        Activity event = open(EventPerformanceLocationDetail.class);
        submitEventLocation(event, START, END);
        TestSupport.awaitLogout(event, "Invalid Session");

        // The route screen is opened without the organiser screen before it, so a sharedCrowd
        // value is put in MyPref and committed first.
        expire("9712140007").putString("sharedCrowd", "200").commit();
        Activity route = open(ProcessionDetailAddressActivity.class);
        submitRoute(route);
        TestSupport.awaitLogout(route, "Invalid/Expire Session");

        expire("9712140008");
        Activity protest = open(ProtestDetailActivity.class);
        submitProtestDetail(protest, START, END);
        TestSupport.awaitLogout(protest, "Invalid/Expire Session");

        expire("9712140009");
        Activity loudSpeaker = open(LoudSpeakerLocationActivity.class);
        submitLoudSpeakerLocation(loudSpeaker, START, END);
        TestSupport.awaitLogout(loudSpeaker, "Invalid Session");
    }

    /** A signed-in user whose session token the service no longer knows. */
    private static SharedPreferences.Editor expire(String mobile) throws Exception {
        TestSupport.signIn(mobile);
        SharedPreferences.Editor prefs = TestSupport.context().getSharedPreferences("MyPref", 0).edit();
        // commit writes synchronously, so the screen built next already reads the expired token.
        prefs.putString("Token", "expired").commit();
        return prefs;
    }

    // ---- each request screen filled with good input and submitted (dates as given) ----

    private static void submitEventLocation(Activity location, LocalDate start, LocalDate end) throws Exception {
        // The dates come from the caller so the date-rule test can reuse this good-input path with
        // one bad date.
        fill(location, R.id.event_locationName, "Town Hall", R.id.event_area, "400",
                R.id.event_structreNature, "TEMPORARY", R.id.event_structuredPlanned, "STAGE",
                R.id.event_address, "Station Square", R.id.event_district, "PURI",
                R.id.event_policeStation, "KONARK", R.id.event_typePerformance, "MUSICAL NIGHT");
        pickDate(location, R.id.calBtnStartingDate, start);
        pickDate(location, R.id.calBtnEnding, end);
        fill(location, R.id.event_fromtime, "18:00", R.id.event_totime, "22:00",
                R.id.event_briefSynopsis, "Annual music night");
        location.findViewById(R.id.yesEvent).performClick();
        location.findViewById(R.id.submitevent_location).performClick();
    }

    /**
     * Duration, participants and crowd are filled here; the procession test expects the crowd of
     * 5000 back as expectedCrowd.
     */
    private static void submitOrganiser(Activity organiser, LocalDate start, LocalDate end) throws Exception {
        fill(organiser, R.id.procession_organizinginstitue, "Jagannath Seva Samiti",
                R.id.address_organizingProcission, "Grand Road", R.id.distic_organizingProcission, "PURI",
                R.id.organizing_typeProcission, "RELIGIOUS ORGANISATION",
                R.id.fromtime_organizingProcession, "3 hours", R.id.mjorparticipant, "Temple committee",
                R.id.processionBriefDescription, "Chariot procession");
        pickDate(organiser, R.id.StartingDateProcissionOrg, start);
        pickDate(organiser, R.id.BtnEndingProcessionOrg, end);
        fill(organiser, R.id.event_fromtimeProcesssionOrg, "09:00", R.id.procession_crowdorganizing, "5000");
        organiser.findViewById(R.id.submit_organizingProcission).performClick();
    }

    private static void submitRoute(Activity route) throws Exception {
        // Each row holds the label to tap, the address field it reveals and that group's district
        // spinner.
        int[][] groups = {{R.id.startingAddress, R.id.address_organizingStarting, R.id.distic_organizingStarting},
                {R.id.endingAddress, R.id.address_organizingEnding, R.id.distic_organizingEnding},
                {R.id.participantAddress, R.id.address_organizingParticipant, R.id.distic_organizingParticipant},
                {R.id.otherAddress, R.id.address_organizingOther, R.id.distic_organizingOther}};
        for (int[] group : groups) {  // each group shows once its label is tapped
            route.findViewById(group[0]).performClick();
            // Idling runs what the tap posted, so the group's fields show before typing into them.
            shadowOf(Looper.getMainLooper()).idle();
            // Appending the view id gives each group a different address.
            TestSupport.typeInto(route, group[1], "Bada Danda " + group[1]);
            TestSupport.select(route.findViewById(group[2]), "PURI");
        }
        route.findViewById(R.id.submit_organizingProcissionDetail).performClick();
    }

    private static void submitProtestDetail(Activity detail, LocalDate start, LocalDate end) throws Exception {
        fill(detail, R.id.protest_institute, "Workers Union", R.id.address_protest, "Mill Road",
                R.id.disticprotest, "SAMBALPUR", R.id.typeOfprotest, "DHARNA",
                R.id.protest_description, "Wage revision", R.id.protest_location, "Collectorate");
        pickDate(detail, R.id.ProtestDetailStartingDate, start);
        pickDate(detail, R.id.protestDetailEnding, end);
        fill(detail, R.id.protest_locationdetail, "Front gate", R.id.protest_fromtime, "10:00",
                R.id.typeOfprotestStructured, "TENT");
        detail.findViewById(R.id.LocationAddress).performClick();  // shows the location address fields
        // Idles so the address fields the tap revealed are shown before fill reaches them.
        shadowOf(Looper.getMainLooper()).idle();
        fill(detail, R.id.address_organizingStarting, "Collectorate Square", R.id.distic_address, "SAMBALPUR",
                R.id.police_address, "DHAMA");
        detail.findViewById(R.id.submit_protest_detail).performClick();
    }

    private static void submitLoudSpeakerLocation(Activity location, LocalDate start, LocalDate end) throws Exception {
        pickDate(location, R.id.calBtnStartLocation, start);
        pickDate(location, R.id.calBtnendlocation, end);
        fill(location, R.id.Location_present_address_Loudspeaker, "Durga Mandap",
                R.id.presentdisticLoudLocation, "BALASORE", R.id.presentthanaLoudLocation, "BASTA",
                R.id.Sound_Intensity, "60 dB", R.id.TypeOfSound, "Devotional music");
        // Four images come from this screen: three by camera, and the licence from the gallery
        // under the file name the loud speaker test expects back.
        supply(location, R.id.choosefilea_ddressLoud, "From Camera", R.id.vehicle, cameraShot());
        supply(location, R.id.driverdl, "From Gallery", R.id.dl, galleryPick("licence.jpg"));
        supply(location, R.id.bookingPartyarticle, "From Camera", R.id.booking, cameraShot());
        supply(location, R.id.ownerPlace, "From Camera", R.id.ownerplace, cameraShot());
        location.findViewById(R.id.submit_LoudspeakerLocation).performClick();
    }

    // ---- steps the jobs share ----

    /** Signs this user in, opens MainActivity, and taps the menu tile at this position as MainActivity binds it. */
    private static <T extends Activity> T fromTile(String mobile, int tile, Class<T> screen) throws Exception {
        TestSupport.signIn(mobile);
        return Menu.open(tile, screen);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup takes the screen through create, start, resume and visible, with no Intent extras.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void assertShows(String message) {
        String shown = TestSupport.dialogText();
        // The shown text doubles as the failure message and only needs to contain the expected
        // words.
        assertTrue(shown, shown.contains(message));
    }

    /** Types into each text field and picks in each spinner, in this order: fill(screen, R.id.a, "text", R.id.b, "label"). */
    private static void fill(Activity screen, Object... idsAndValues) {
        // Arguments come in pairs of view id and value, as in fill(s, R.id.a, "x"); an odd count
        // or a non-Integer id throws, and an id not on the screen throws when getId is called on
        // the null view.
        for (int i = 0; i < idsAndValues.length; i += 2) {
            View view = screen.findViewById((Integer) idsAndValues[i]);
            if (view instanceof Spinner) TestSupport.select((Spinner) view, (String) idsAndValues[i + 1]);
            else TestSupport.typeInto(screen, view.getId(), (String) idsAndValues[i + 1]);
        }
    }

    /** Picks this source in the spinner, answers the camera or gallery Intent it starts, and waits for the image. */
    private static void supply(Activity activity, int source, String label, int image, Intent result) throws Exception {
        TestSupport.select(activity.findViewById(source), label);
        // Takes the Intent that the spinner choice started for a result and answers it with
        // RESULT_OK and the given camera or gallery data.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        TestSupport.await("the image from " + label, () -> ((ImageView) activity.findViewById(image)).getDrawable() != null);
    }

    /** Waits for the thanks dialog and returns what the stand-in stored under the reference number it shows. */
    private static Map<String, String> submitted(String thanks) throws Exception {
        String text = TestSupport.awaitDialog(thanks);
        // The number follows the thanks text directly, and everything up to the next whitespace is
        // taken, so ...Reference No:42 Thank you gives 42.
        String ref = text.substring(text.indexOf(thanks) + thanks.length()).split("\\s")[0];
        CitizenService.Request request = TestSupport.service().request(Long.parseLong(ref));
        // The stored request must carry the login saved as RegMobK in MyPref.
        assertEquals(TestSupport.context().getSharedPreferences("MyPref", 0).getString("RegMobK", null), request.login);
        return request.fields;
    }

    private static void assertStored(Map<String, String> saved, String... fieldsAndValues) {
        // Fields come as pairs of name and expected value; the field name is the assertion
        // message, and a field the service did not store reads as null.
        for (int i = 0; i < fieldsAndValues.length; i += 2)
            assertEquals(fieldsAndValues[i], fieldsAndValues[i + 1], saved.get(fieldsAndValues[i]));
    }

    /** Presses OK on the thanks dialog, checks the screen it starts, and returns the reference number shown. */
    private static String okTo(Activity screen, Class<? extends Activity> expected) throws Exception {
        // Read before pressing OK, which closes the dialog; pressOk returns the class name of the
        // screen that OK started.
        String text = TestSupport.dialogText();
        assertEquals(expected.getName(), TestSupport.pressOk(screen));
        // With (?s) the dot also crosses line breaks, so the whole text collapses to the digits
        // after Reference No:, as in Done Reference No:42 Thanks giving 42; text with no match
        // comes back unchanged.
        return text.replaceAll("(?s).*Reference No:(\\d+).*", "$1");
    }

    /** Waits for the text message the SendMessage after the submit asks the stand-in to send. */
    private static void assertMessaged(String mobile, String service, String ref) throws Exception {
        // The message text must match word for word, with the service name worded as the screen
        // words it, such as Protest/Strike.
        String text = "Dear citizen, your " + service + " request is registered with Reference No " + ref + ". Odisha Police";
        CitizenService.Message message = new CitizenService.Message(mobile, CitizenService.SENDER, text);
        CitizenService standIn = TestSupport.service();
        TestSupport.await("the text message for " + ref, () -> standIn.outbox().contains(message));
        // Also waits for the latest dialog, the one shown while sending, to close before the test
        // ends.
        TestSupport.await("the sending dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
