package obvevo.citizen.odishacitizenapp.activities;

import static obvevo.citizen.odishacitizenapp.TestSupport.await;
import static obvevo.citizen.odishacitizenapp.TestSupport.awaitDialog;
import static obvevo.citizen.odishacitizenapp.TestSupport.follow;
import static obvevo.citizen.odishacitizenapp.TestSupport.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import citizenservice.CitizenService;
import com.google.android.gms.maps.model.LatLng;
import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.TestSupport;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;
import obvevo.citizen.odishacitizenapp.service.GetLocation_Service;

/** SOS to trusted contacts, and track me. */
@RunWith(RobolectricTestRunner.class)
public class SosAndTrackMeTest {
    /**
     * Prefix the SOS text puts before "lat,lon"; without a fix the location sentence is left out
     * entirely.
     */
    private static final String LINK = "http://maps.google.com/maps/?daddr=";
    /**
     * One service instance per test, so outbox and request checks read the same log the screens
     * wrote to.
     */
    private CitizenService service;

    @Before
    public void setUp() throws Exception {
        service = TestSupport.service();
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void sosGoesToTheSavedContactsWithTheLocation() throws Exception {
        // The controller is kept so the screen can be paused and resumed after the contact screens
        // return.
        ActivityController<SOSActivity> sos = Robolectric.buildActivity(SOSActivity.class).setup();
        SOSActivity activity = sos.get();
        activity.findViewById(R.id.clickToAddContacts).performClick();
        Activity contacts = follow(activity, SOSContacts.class);
        contacts.findViewById(R.id.tvSelf).performClick();
        // The "Self" entry holds the sender's own number, which becomes the "Message is sent from"
        // part of the text.
        Activity self = follow(contacts, SaveContactActivity.class);
        typeInto(self, R.id.editName, "Asha");
        typeInto(self, R.id.editMobileNo, "9750500001");
        self.findViewById(R.id.buttonSubmit).performClick();
        assertTrue(self.isFinishing());

        activity.findViewById(R.id.editSosContacts).performClick();
        Activity trusted = follow(activity, EmergencyContactsActivity.class);
        addRelative(trusted, "Ravi", "9750500002", "Friend");
        addRelative(trusted, "Mina", "9750500003", "Parent/Guardian");
        // The count is checked after a pause/resume cycle, as the SOS screen would be back in
        // front once the contact screens close.
        sos.pause().resume();
        // The two relatives count as selected contacts; the self entry does not, giving 2 out of
        // 5.
        assertEquals("2 out of 5 trusted contacts selected", ((TextView) activity.findViewById(R.id.howManySelected)).getText().toString());

        TestSupport.locate(20.2961, 85.8245);
        activity.findViewById(R.id.imageViewSOS).performClick();
        send("Do you want to send SOS/Emergency SMS to trusted contacts?");
        // A fix of 20.2961, 85.8245 is appended as "20.2961,85.8245" after LINK.
        String text = "Message is sent from 9750500001. I am in danger. Please help. My location is :" + LINK + "20.2961,85.8245";
        // Each relative gets its own message with the same text and sender, in the order the
        // outbox recorded them.
        assertEquals(List.of(new CitizenService.Message("9750500002", CitizenService.SENDER, text),
                new CitizenService.Message("9750500003", CitizenService.SENDER, text)), sentTo("9750500002", "9750500003"));

        // The SOS icon of the login screen sends to the same contacts, with its own fix.
        LoginActivity login = TestSupport.loginScreen();
        // The main looper is advanced six seconds on the login screen before the new fix is
        // reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TestSupport.locate(20.4625, 85.8830);
        login.findViewById(R.id.sos).performClick();
        send("Do you want to send SOS/Emergency SMS to trusted contacts?");
        // 85.8830 is written as 85.883, so the expected text drops the trailing zero; get(1) is
        // the second message to this contact.
        assertEquals(text.replace("20.2961,85.8245", "20.4625,85.883"), sentTo("9750500003").get(1).text());

        // A screen opened while the service runs has the device's last fix at once.
        SOSActivity again = Robolectric.buildActivity(SOSActivity.class).setup().get();
        // The location service is started after the screen is built, yet its last fix (20.4625,
        // 85.883) is what the third SOS carries.
        TestSupport.startLocationService();
        again.findViewById(R.id.imageViewSOS).performClick();
        send("Do you want to send SOS/Emergency SMS to trusted contacts?");
        assertEquals(text.replace("20.2961,85.8245", "20.4625,85.883"), sentTo("9750500003").get(2).text());
    }

    @Test
    public void withoutContactsNothingIsSent() throws Exception {
        // The outbox size is recorded first, so the final check counts only what this test might
        // send.
        int sent = service.outbox().size();
        LoginActivity login = TestSupport.loginScreen();
        login.findViewById(R.id.sos).performClick();
        // The login screen's SOS only warns, while the SOS screen below offers to add contacts.
        assertTrue(TestSupport.dialogText().contains("You do not have enough contact information to send SMS."));

        SOSActivity sos = Robolectric.buildActivity(SOSActivity.class).setup().get();
        sos.findViewById(R.id.imageViewSOS).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You do not have enough data to send SMS.Do you want to add data?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity trusted = follow(sos, EmergencyContactsActivity.class);

        // Contacts the screens refuse: a 9-digit own number, a relative without a relation.
        Intent self = new Intent(sos, SaveContactActivity.class).putExtra("Person", "Self");
        Activity save = Robolectric.buildActivity(SaveContactActivity.class, self).setup().get();
        typeInto(save, R.id.editName, "Asha");
        // Nine digits are rejected; the screen stays open and nothing is saved.
        typeInto(save, R.id.editMobileNo, "975050000");
        save.findViewById(R.id.buttonSubmit).performClick();
        awaitDialog("Enter valid 10 digit Mobile No.");
        assertFalse(save.isFinishing());
        // "Select" is the spinner's placeholder, which counts as no relation chosen.
        addRelative(trusted, "Ravi", "9750500004", "Select");
        awaitDialog("Please select Relation Type!");
        // Neither refused contact reached SOSPref, which stays empty.
        assertEquals(0, sos.getSharedPreferences("SOSPref", 0).getAll().size());
        assertEquals(sent, service.outbox().size());
    }

    @Test
    public void sosWithoutAFixLeavesOutTheLinkAndAFailedSendSaysSo() throws Exception {
        selfNumber("9750500031");
        // One contact is written straight into SOSPref, bypassing the screens; no fix is reported
        // before this SOS.
        TestSupport.context().getSharedPreferences("SOSPref", 0).edit().putInt("TotalContacts", 1).putString("OneMobNo", "9750500032").commit();
        SOSActivity sos = Robolectric.buildActivity(SOSActivity.class).setup().get();
        sos.findViewById(R.id.imageViewSOS).performClick();
        send("Do you want to send SOS/Emergency SMS to trusted contacts?");
        // With no location known, the text ends after "Please help." with no link.
        assertEquals("Message is sent from 9750500031. I am in danger. Please help.", sentTo("9750500032").get(0).text());

        // the service can't be reached: the requests go to a proxy that isn't there
        System.setProperty("http.nonProxyHosts", "");
        // Pointing HTTP at an unused local port makes the next send fail to reach the service.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "1");
        try {
            sos.findViewById(R.id.imageViewSOS).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await("the failure", () -> "Server Error, Try again.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Cleared in finally so later tests, even after a failure here, reach the service
            // directly.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
        // The failed attempt adds nothing to the outbox, leaving only the first message.
        assertEquals(1, sentTo("9750500032").size());
    }

    @Test
    public void trackMeMarksAndUploadsTheLocation() throws Exception {
        TestSupport.signIn("9750500011");
        // The upload is logged under the login, while the mobileno field carries the self number,
        // so the two differ to tell them apart.
        selfNumber("9750500012");
        TrackMeActivity track = Robolectric.buildActivity(TrackMeActivity.class).setup().get();
        report(track);
        await("the upload", () -> !uploads("9750500011").isEmpty());
        assertEquals(1, uploads("9750500011").size());
        Map<String, String> fields = uploads("9750500011").get(0).fields;
        assertEquals("20.4625", fields.get("lattitude"));
        // As in the SOS text, 85.8830 is sent as "85.883".
        assertEquals("85.883", fields.get("longitude"));
        assertEquals("9750500012", fields.get("mobileno"));
        assertEquals("Android", fields.get("mobiletype"));

        List<?> markers = (List<?>) field(track.mapHandle, "markers");
        assertEquals(1, markers.size());
        assertEquals("I am in danger", field(markers.get(0), "title"));
        LatLng camera = (LatLng) field(track.mapHandle, "cameraTarget");
        assertEquals(20.4625, camera.latitude, 0);
        assertEquals(85.883, camera.longitude, 0);
        // The camera moves to the reported fix at zoom 15.
        assertEquals(15f, (float) field(track.mapHandle, "cameraZoom"), 0);

        track.findViewById(R.id.buttonUnTrack).performClick();
        AlertDialog stop = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to stop tracking you?", shadowOf(stop).getMessage().toString());
        stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(track.isFinishing());
        // Stopping tracking finishes the screen and stops GetLocation_Service.
        assertEquals(GetLocation_Service.class.getName(), shadowOf(track).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void trackMeWithAnExpiredSessionGoesToLogin() throws Exception {
        TestSupport.signIn("9750500021");
        TestSupport.context().getSharedPreferences("MyPref", 0).edit().putString("Token", "expired").commit();
        TrackMeActivity track = Robolectric.buildActivity(TrackMeActivity.class).setup().get();
        report(track);
        // The expired token makes the upload fail with a session dialog, and nothing is logged.
        awaitDialog("Invalid/Expire Session");
        assertTrue(uploads("9750500021").isEmpty());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming clears the token and sends the user to login.
        assertNull(track.getSharedPreferences("MyPref", 0).getString("Token", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(track).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locationServiceStartedBeforeGpsIsOnFollowsTheDeviceWhenStartedAgain() {
        LocationManager locations = locationManager();
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // startId 1 is the first start, made while both providers are off.
        ServiceController<GetLocation_Service> gps =
                Robolectric.buildService(GetLocation_Service.class).create().startCommand(0, 1);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);  // the user turns GPS on
        // A second start with startId 2 must register the service as a location listener now that
        // GPS is on.
        gps.startCommand(0, 2);                                                         // and opens SOS again
        assertTrue(shadowOf(locations).getLocationUpdateListeners().contains(gps.get()));
    }

    private static LocationManager locationManager() {
        return (LocationManager) TestSupport.context().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Fills the relative fields and taps add; the caller checks what followed, since a bad
     * relation shows a dialog instead.
     */
    private static void addRelative(Activity screen, String name, String mobile, String relation) {
        typeInto(screen, R.id.editRelativeName, name);
        typeInto(screen, R.id.editRelativeMobile, mobile);
        TestSupport.select((Spinner) screen.findViewById(R.id.spinnerRelationType), relation);
        screen.findViewById(R.id.buttonAddRelative).performClick();
    }

    /** Confirms the SOS dialog showing this question and waits for the code's toast. */
    private static void send(String question) throws InterruptedException {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        // Resetting toasts first keeps a "Successfully sent SMS" toast from an earlier send from
        // satisfying this wait.
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the SOS", () -> "Successfully sent SMS".equals(ShadowToast.getTextOfLatestToast()));
    }

    private List<CitizenService.Message> sentTo(String... mobiles) {
        // Keeps the outbox order and returns messages to any of the given numbers.
        return service.outbox().stream().filter(m -> Set.of(mobiles).contains(m.to())).toList();
    }

    private static void selfNumber(String mobile) {
        // hasSelf "1" with SelfMobNo is what the contact screens would have saved for the self
        // entry.
        TestSupport.context().getSharedPreferences("SOSPref", 0).edit().putString("hasSelf", "1").putString("SelfMobNo", mobile).commit();
    }

    /** Waits for the timer to open an upload window and reports a fix. */
    private void report(TrackMeActivity track) throws InterruptedException {
        // The fix is only reported once the tracking flag is true, so it lands inside an upload
        // window.
        await("the tracking window", () -> (Boolean) field(track, "tracking"));
        TestSupport.locate(20.4625, 85.8830);
    }

    private List<CitizenService.Request> uploads(String login) {
        // Only SaveSOSTrackDetails requests made under this login.
        return service.requests("SaveSOSTrackDetails", login);
    }

    /** What the screen and the map stand-in keep in fields without getters. */
    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField only searches the object's own class, so the field must be declared
            // there and not in a superclass.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes an AssertionError, so a renamed field fails the test
            // instead of erroring.
            throw new AssertionError(e);
        }
    }
}
