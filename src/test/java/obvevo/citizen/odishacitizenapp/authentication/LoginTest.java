/*
 * Robolectric tests of the launcher and login. They cover LoginActivity's permission request,
 * location service and offline dialog; a login that stores a token and opens MainActivity; and
 * logout, bad input and an expired session. The MyPref preferences are the shared state: login
 * writes RegMobK and Token, the menu adds the user's mobile and email, and logout or an Invalid
 * Session confirmation empties them. The tests run on a screen 1600dp tall, set by the class's
 * Config qualifier.
 */
package obvevo.citizen.odishacitizenapp.authentication;

import static obvevo.citizen.odishacitizenapp.TestSupport.PASSWORD;
import static obvevo.citizen.odishacitizenapp.TestSupport.await;
import static obvevo.citizen.odishacitizenapp.TestSupport.awaitDialog;
import static obvevo.citizen.odishacitizenapp.TestSupport.logIn;
import static obvevo.citizen.odishacitizenapp.TestSupport.tile;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.TestSupport;
import obvevo.citizen.odishacitizenapp.activities.EmergencyHelpLineNoActivity;
import obvevo.citizen.odishacitizenapp.activities.MainActivity;
import obvevo.citizen.odishacitizenapp.service.GetLocation_Service;
import storage.CredentialStore;

/** The start and login: the launcher, login to the menu with the user's details, logout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LoginTest {
    /**
     * The app's MyPref preferences, read by every test to see what login, the menu and logout
     * stored.
     */
    private SharedPreferences myPref;

    @Before
    public void setUp() throws Exception {
        // Called for its service setup before any screen is built.
        TestSupport.service();
        myPref = TestSupport.context().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    @Test
    public void launcherOpensWithItsViewsBoundAsksForPermissionsAndTellsWhenOffline() throws Exception {
        // The static field outlives single activities. Setting it to true again makes this launch
        // request permissions.
        Field first = LoginActivity.class.getDeclaredField("firstPermissionRequest");  // as in a new process
        first.setAccessible(true);
        first.set(null, true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(" \u00A9 2019 Example Agency", ((TextView) login.findViewById(R.id.poweresdText)).getText().toString());
        // Exactly these four permissions must be asked for together, in this order.
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA},
                shadowOf(login).getLastRequestedPermission().requestedPermissions);
        assertEquals(GetLocation_Service.class.getName(), shadowOf(login).getNextStartedService().getComponent().getClassName());
        login.findViewById(R.id.textnewuser).performClick();
        assertEquals(RegistrationScreen.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // From here the connectivity manager reports no active network, so the next LoginActivity
        // shows the offline dialog.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginActivity offline = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Check Internet Connection First", shadowOf(alert).getMessage().toString());
        // The positive button opens Wi-Fi settings once the main looper has run.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(offline).getNextStartedActivity().getAction());
        // Back on the offline screen asks for confirmation, and its positive button finishes the
        // activity.
        offline.getOnBackPressedDispatcher().onBackPressed();  // the offline screen has no login fields to clear
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void logsInToTheMenuWhichLoadsTheUsersDetailsAndLogsOut() throws Exception {
        TestSupport.service().signIn("citizen7101", PASSWORD, "9771070101", "c7101@mail.example", "Asha Das");
        // logIn fills in and submits the login form.
        LoginActivity login = logIn("citizen7101", PASSWORD);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("citizen7101", myPref.getString("RegMobK", null));
        // Only a non-empty token is required, since its value comes from the service.
        assertTrue(myPref.getString("Token", "").length() > 0);
        CredentialStore credentials = new CredentialStore(login);
        assertEquals("citizen7101", credentials.getUserId());
        assertNull(credentials.getPassword());  // no password lies in preferences in plain text
        // Scans every preference value, so the password cannot sit under any key.
        assertFalse(myPref.getAll().containsValue(PASSWORD));

        // the menu saves the details GetMobileUserDetails loaded when a tile is tapped
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The details load in the background, so the await retries. Each round taps tile 17, which
        // saves the loaded details, until the mobile is stored.
        await("the user's details", () -> {
            tile(main, 17).performClick();
            return "9771070101".equals(myPref.getString("MobileNumber", null));
        });
        assertEquals("c7101@mail.example", myPref.getString("EmailId", null));
        // Tile 17 opens the emergency help line screen.
        assertEquals(EmergencyHelpLineNoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The notification view logs out: it empties the preferences, finishes the menu and starts
        // LoginActivity.
        main.findViewById(R.id.notification).performClick();
        assertTrue(myPref.getAll().isEmpty());
        assertTrue(main.isFinishing());
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        // The login screen opened after logout shows an empty password field.
        assertEquals("", ((TextView) again.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void refusesAnEmptyUserIdAWrongPasswordAndAnExpiredSession() throws Exception {
        LoginActivity empty = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Submits with no user id.
        empty.findViewById(R.id.bt1).performClick();
        awaitDialog("Enter UserId");

        TestSupport.service().signIn("citizen7102", PASSWORD, "9771070102", "c7102@mail.example", "Ravi Sahu");
        // A wrong password keeps the login screen open and stores no token.
        LoginActivity wrong = logIn("citizen7102", "Wrong@123");
        assertTrue(TestSupport.dialogText().contains("Invalid User!"));
        assertFalse(wrong.isFinishing());
        assertNull(myPref.getString("Token", null));

        // a session the service no longer knows: its message, and the Login button logs out
        myPref.edit().putString("RegMobK", "citizen7102").putString("Token", "expired").commit();
        // Built with the stale token, the menu's request is refused, and it shows Invalid Session
        // with a Login button.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(awaitDialog("Invalid Session").contains("Login"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming logs out the same way the menu's logout does: the preferences are emptied and
        // LoginActivity is started.
        assertTrue(myPref.getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
