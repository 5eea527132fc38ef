package obvevo.citizen.odishacitizenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import citizen.service.db.CitizenServiceDbHelper;
import citizenservice.CitizenService;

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

    /** Waits for the screen to start this activity (passing over what else it started, e.g. permission requests). */
    public static Intent awaitStarted(Activity activity, Class<? extends Activity> screen) throws InterruptedException {
        return awaitStarted(activity, screen.getSimpleName(), i -> i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()));
    }

    /** Waits for the screen to open a PDF through ACTION_VIEW, and returns the text of that PDF. */
    public static String awaitPdf(Activity activity) throws Exception {
        Intent view = awaitStarted(activity, "a PDF to open", i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/pdf", view.getType());
        PdfReader reader = new PdfReader(view.getData().getPath());
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) text.append(new PdfTextExtractor(reader).getTextFromPage(page));
        return text.toString();
    }

    /** Waits for the screen to start an activity for an intent this predicate accepts, passing over the others. */
    public static Intent awaitStarted(Activity activity, String what, Predicate<Intent> which) throws InterruptedException {
        Intent[] found = {null};
        await(what, () -> {
            for (Intent i; found[0] == null && (i = shadowOf(activity).getNextStartedActivity()) != null; ) if (which.test(i)) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    private TestSupport() {
    }
}
