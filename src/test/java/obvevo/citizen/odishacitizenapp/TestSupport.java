package obvevo.citizen.odishacitizenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import citizen.service.db.CitizenServiceDbHelper;
import citizenservice.CitizenService;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;

/** What the job tests share: the service stand-in, a signed-in user, waiting for the app's background work. */
public final class TestSupport {
    public static final String PASSWORD = "Secret@123";
    private static CitizenService service;

    /** The service stand-in at ServiceConfig's address, started once for the whole run. */
    public static synchronized CitizenService service() throws Exception {
        if (service == null) service = CitizenService.start();
        return service;
    }

    /** Registers this user (the mobile number is the user id) and signs them in as LoginActivity does. */
    public static String signIn(String mobile) throws Exception {
        String token = service().signIn(mobile, PASSWORD, mobile, mobile + "@mail.example", "Test Citizen");
        context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("RegMobK", mobile).putString("Token", token).putString("MobileNumber", mobile).commit();
        return token;
    }

    /** The lookup database copied as the first screen of a flow copies it. */
    public static void lookupDatabase() {
        new CitizenServiceDbHelper(context()).createDatabase();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and lets background tasks run) until the condition holds, or fails after 20 s. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** All the text a dialog shows (message and buttons), or "" with none showing. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.getWindow() == null) return "";
        return text(dialog.getWindow().getDecorView());
    }

    /** Waits for a showing dialog whose text contains this, and returns all its text. */
    public static String awaitDialog(String contains) throws InterruptedException {
        await("a dialog with \"" + contains + "\"", () -> dialogText().contains(contains));
        return dialogText();
    }

    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Selects the spinner entry with this text, as a user's pick does. */
    public static void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (String.valueOf(spinner.getItemAtPosition(i)).equals(label)) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no \"" + label + "\" in the spinner");
    }

    public static void typeInto(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps tile N of MainActivity's menu, as the user does. */
    @SuppressWarnings("unchecked")
    public static void tapTile(Activity main, int position) {
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        RecyclerView.Adapter tiles = grid.getAdapter();
        RecyclerView.ViewHolder tile = tiles.createViewHolder(grid, 0);
        tiles.bindViewHolder(tile, position);
        tile.itemView.performClick();
    }

    /** Waits for the app screen this one starts next (passing over system screens such as a camera or a permission prompt) and opens it; it must be a `screen`. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(from.getClass().getSimpleName() + " to start a screen", () -> {
            for (Intent started; next[0] == null && (started = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null) next[0] = started;
            }
            return next[0] != null;
        });
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the platform AlertDialog showing last, and lets it act. */
    public static void pressDialogButton(int which) {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the date picker this view opens and sets this date in it, as the user does. */
    public static void pickDate(View opener, LocalDate date) {
        opener.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The code's answer to an expired session: a dialog with this message, whose button clears MyPref and opens LoginActivity. */
    public static void awaitLogout(Activity screen, String message) throws InterruptedException {
        awaitDialog(message);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNull(context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("RegMobK", null));
        follow(screen, LoginActivity.class);
    }

    private TestSupport() {
    }
}
