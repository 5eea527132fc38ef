package obvevo.citizen.odishacitizenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import app.report.LoadingDialog;
import app.report.MessageDialog;
import citizen.service.db.CitizenServiceDbHelper;
import citizenservice.CitizenService;
import obvevo.citizen.odishacitizenapp.activities.CheckComStatusViewActivity;
import obvevo.citizen.odishacitizenapp.activities.CheckCompStatusActivity;
import obvevo.citizen.odishacitizenapp.activities.Menu;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;
import obvevo.citizen.odishacitizenapp.service.GetLocation_Service;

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

    /** Runs the main looper (and lets background tasks run) until the condition holds, or fails after 60 s. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            idle();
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
        try {
            await("a dialog with \"" + contains + "\"", () -> dialogText().contains(contains));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; showing: \"" + dialogText() + "\"");
        }
        return dialogText();
    }

    /** The text a view and the views inside it show, one line each. */
    public static String text(View view) {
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
                idle();
                return;
            }
        }
        fail("no \"" + label + "\" in the spinner");
    }

    public static void typeInto(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The first screen, the permissions it asks for granted (so it opens no permission request). */
    public static LoginActivity loginScreen() {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Logs in on the launcher as a user does; waits until it moves on (finishing) or shows why not. */
    public static LoginActivity logIn(String user, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeInto(login, R.id.ed1, user);
        typeInto(login, R.id.password, password);
        Dialog before = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.bt1).performClick();
        await("the login", () -> login.isFinishing()
                || ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof MessageDialog);
        return login;
    }

    /** Menu tile N of MainActivity, scrolled into view. */
    public static View tile(Activity main, int position) {
        RecyclerView tiles = main.findViewById(R.id.recyclerView);
        tiles.scrollToPosition(position);
        idle();
        return tiles.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the next activity this one starts (from a background task too), and returns its Intent. */
    public static Intent awaitStarted(Activity activity) throws InterruptedException {
        return awaitStarted(activity, "an activity started by " + activity.getClass().getSimpleName(), i -> true);
    }

    /** Presses the positive button (OK, Login) of the AlertDialog showing: the class name of the screen it opens. */
    public static String pressOk(Activity screen) throws InterruptedException {
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        return awaitStarted(screen).getComponent().getClassName();
    }

    /** Picks this date in the DatePickerDialog the button opens. */
    public static void pickDate(Activity activity, int buttonId, LocalDate date) {
        pickDate(activity.findViewById(buttonId), date);
    }

    /** Waits for this screen to start that one (passing over other intents, e.g. a camera or a permission prompt) and opens it. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) throws InterruptedException {
        return Robolectric.buildActivity(screen, awaitStarted(from, screen)).setup().get();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the platform AlertDialog showing last, and lets it act. */
    public static void pressDialogButton(int which) {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** Opens the date picker this view opens and sets this date in it, as the user does. */
    public static void pickDate(View opener, LocalDate date) {
        opener.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** What a gallery pick hands back: the file Uri of a small real JPEG in the app's cache dir. */
    public static Intent galleryPick(String name) throws IOException {
        File jpeg = new File(new File(context().getCacheDir(), "gallery"), name);
        jpeg.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        return new Intent().setData(Uri.fromFile(jpeg));
    }

    /** What the camera hands back when asked for a thumbnail: a small Bitmap under "data". */
    public static Intent cameraShot() {
        return new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
    }

    /** Tile 18: searches this service type, this year and request number ("" for all); the list it shows. */
    public static ListView searchStatus(String service, String number) throws Exception {
        CheckCompStatusActivity form = Menu.open(18, CheckCompStatusActivity.class);
        select(form.findViewById(R.id.typeofservice), service);
        select(form.findViewById(R.id.dateinp), "" + LocalDate.now().getYear());
        typeInto(form, R.id.complainnumber, number);
        form.findViewById(R.id.statussubmitbutton).performClick();
        Activity screen = follow(form, CheckComStatusViewActivity.class);
        ListView list = screen.findViewById(R.id.list1complainstatus);
        await("the status list", () -> list.getAdapter() != null);
        return list;
    }

    /** A row of that list: "status request-number". */
    public static String statusRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.Status)).getText() + " " + ((TextView) row.findViewById(R.id.req_no)).getText();
    }

    /** Waits for the screen to start this activity (passing over what else it started, e.g. permission requests). */
    public static Intent awaitStarted(Activity activity, Class<? extends Activity> screen) throws InterruptedException {
        return awaitStarted(activity, screen.getSimpleName(), i -> i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()));
    }

    /** Waits for the screen to open a PDF through ACTION_VIEW (the saved file name + ".pdf", if a name is given), and returns its text. */
    public static String awaitPdf(Activity activity, String name) throws Exception {
        Intent view = awaitStarted(activity, "a PDF to open", i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/pdf", view.getType());
        Uri uri = view.getData();  // a viewer reads this app's own files only through its FileProvider, with a grant
        assertFalse(uri.toString(), "file".equals(uri.getScheme()) && uri.getPath().startsWith(context().getFilesDir().getPath()));
        if ("content".equals(uri.getScheme())) assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        if (name != null) assertEquals(name + ".pdf", uri.getLastPathSegment());
        PdfReader reader = new PdfReader(context().getContentResolver().openInputStream(uri));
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

    /** Clicks a "choose file" button, answers its gallery pick with galleryPick(name) and waits for the preview. */
    public static void attachImage(Activity activity, int button, int preview, String name) throws IOException, InterruptedException {
        activity.findViewById(button).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, galleryPick(name));
        await(name + " shown", () -> ((ImageView) activity.findViewById(preview)).getDrawable() != null);
    }

    /** Fails if the activity has started this screen. */
    public static void assertNotStarted(Activity activity, Class<? extends Activity> screen) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; )
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) fail(screen.getSimpleName() + " started");
    }

    /** The code's answer to an expired session: a dialog with this message, whose button clears MyPref and opens LoginActivity. */
    public static void awaitLogout(Activity screen, String message) throws InterruptedException {
        awaitDialog(message);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNull(context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("RegMobK", null));
        follow(screen, LoginActivity.class);
    }

    /** Runs the location service the screens started (one instance, as on a device) and lets the device report this fix. */
    public static void locate(double latitude, double longitude) {
        startLocationService();
        LocationManager locations = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());  // a fix of now: the service takes one each 5 s
        shadowOf(locations).simulateLocation(fix);
        idle();
    }

    /** Hands the screen's start of the location service to its one instance, as a device does: created at the first start, started again after. */
    public static void startLocationService() {
        idle();
        LocationManager locations = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        Intent started = shadowOf((Application) context()).getNextStartedService();
        assertEquals(GetLocation_Service.class.getName(), started.getComponent().getClassName());
        Object running = shadowOf(locations).getLocationUpdateListeners().stream().filter(l -> l instanceof GetLocation_Service).findFirst().orElse(null);
        if (running == null) Robolectric.buildService(GetLocation_Service.class, started).create().startCommand(0, 1);
        else ((GetLocation_Service) running).onStartCommand(started, 0, 2);
        idle();
    }

    /** Waits until no progress dialog (LoadingDialog) shows: the screen's background task has ended. */
    public static void awaitLoadingClosed() throws InterruptedException {
        await("the progress dialog to close", () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }

    /** The app the screen asked (camera, gallery, ...) answers its request for this action with this data. */
    public static void answer(Activity activity, String action, Intent data) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs what the main looper has to do now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TestSupport() {
    }
}
