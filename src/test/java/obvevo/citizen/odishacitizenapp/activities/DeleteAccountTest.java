/*
 * Exercises account deletion from the main menu's tile 21: confirmDelete taps the tile and then
 * one button of the dialog it opens, and the tests read the toast, the stored preferences, the
 * next started activity and a later login attempt. The second test puts two MainActivity screens
 * on one account so that the second delete meets an account already removed.
 */
package obvevo.citizen.odishacitizenapp.activities;

import static obvevo.citizen.odishacitizenapp.TestSupport.PASSWORD;
import static obvevo.citizen.odishacitizenapp.TestSupport.await;
import static obvevo.citizen.odishacitizenapp.TestSupport.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.TestSupport;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;

/** Tile 21, confirmed, deactivates the account and logs out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DeleteAccountTest {

    @Test
    public void confirmedDeleteDeactivatesTheAccountAndLogsOut() throws Exception {
        TestSupport.signIn("9771070301");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        confirmDelete(main, R.id.btnPositive);
        // Deletion finishes asynchronously; the success toast is the signal to start checking.
        await("the account deleted", () -> "User deleted successfully!".equals(ShadowToast.getTextOfLatestToast()));

        SharedPreferences myPref = TestSupport.context().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // All of MyPref is wiped, not only the token.
        assertTrue(myPref.getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logging in again with the old password is refused with Invalid User!, and the login
        // screen stays open.
        LoginActivity login = TestSupport.logIn("9771070301", PASSWORD);
        assertTrue(TestSupport.dialogText().contains("Invalid User!"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void noKeepsTheAccountAndAFailedDeleteSaysSo() throws Exception {
        TestSupport.signIn("9771070302");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        confirmDelete(main, R.id.btnNegative);
        // The negative button leaves main running, and the account still logs in, which shows as
        // the login screen finishing.
        assertFalse(main.isFinishing());
        assertTrue(TestSupport.logIn("9771070302", PASSWORD).isFinishing());

        // a second screen deletes the account already gone: the service answers "0"
        TestSupport.signIn("9771070302");
        // Built before the delete, so it still holds a session for the account that main removes
        // next.
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        confirmDelete(main, R.id.btnPositive);
        await("the account deleted", () -> "User deleted successfully!".equals(ShadowToast.getTextOfLatestToast()));
        confirmDelete(other, R.id.btnPositive);
        // The second delete gets the failure toast and its screen stays open.
        await("the failure", () -> "Something went wrong! Kindly retry!!!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(other.isFinishing());
    }

    private static void confirmDelete(MainActivity main, int button) {
        tile(main, 21).performClick();
        // button is btnPositive or btnNegative, looked up in the newest dialog, which the tile
        // click has just shown.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }
}
