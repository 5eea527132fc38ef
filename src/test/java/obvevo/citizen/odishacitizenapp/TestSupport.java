package obvevo.citizen.odishacitizenapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import citizen.service.db.CitizenServiceDbHelper;
import citizenservice.CitizenService;
import obvevo.citizen.odishacitizenapp.activities.MainActivity;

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

    /** Opens MainActivity and taps menu tile N, as a signed-in user does; returns the screen it starts. */
    public static Intent openTile(int position) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tiles = main.findViewById(R.id.recyclerView);
        tiles.scrollToPosition(position);
        await("tile " + position, () -> tiles.findViewHolderForAdapterPosition(position) != null);
        tiles.findViewHolderForAdapterPosition(position).itemView.performClick();
        return awaitStarted(main, null);
    }

    /** Waits until the activity has started this screen (any screen: null), skipping others it started, and returns its Intent. */
    public static Intent awaitStarted(Activity activity, Class<?> screen) throws InterruptedException {
        await(screen == null ? "a screen" : screen.getSimpleName(), () -> {
            for (Intent next; (next = shadowOf(activity).peekNextStartedActivity()) != null; shadowOf(activity).getNextStartedActivity())
                if (screen == null || screen.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) return true;
            return false;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Fails if the activity has started this screen. */
    public static void assertNotStarted(Activity activity, Class<?> screen) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; )
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) fail(screen.getSimpleName() + " started");
    }

    /** Clicks the calendar button and sets this date in the picker it opens (month 0-based), as a user does. */
    public static void pickDate(Activity activity, int button, int year, int month, int day) {
        activity.findViewById(button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a "choose file" button, answers its gallery pick with a small JPEG of this name and waits for the preview. */
    public static void attachImage(Activity activity, int button, int preview, String name) throws IOException, InterruptedException {
        activity.findViewById(button).performClick();
        File file = new File(context().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        await(name + " shown", () -> ((ImageView) activity.findViewById(preview)).getDrawable() != null);
    }

    private TestSupport() {
    }
}
