package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Network checks and the small helpers the screens use around their web requests.
 */
public class NetworkUtils {

    /**
     * Whether the device has a network connection, or is making one.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * The app's default preferences. The payment screens leave "RegMobK" and "paygwMsg" here for
     * WebContentActivity; unlike "MyPref", this file is not cleared on logout.
     */
    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Whether a service reply is a reference number: digits only. Session and error replies are
     * text.
     */
    public static boolean isNumeric(String reply) {
        return reply.matches("\\d+");
    }

    public static boolean isBlank(String text) {
        return text.trim().isEmpty();
    }

    /**
     * A coordinate as it is written into a maps link.
     */
    public static String formatCoordinate(Double coordinate) {
        return String.valueOf(coordinate);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Called from onCreate before the screen checks the connection. The screens check it with
     * isConnected on each use, so nothing is kept here.
     */
    public static void init(Context context) {
    }

    /**
     * Called on the main thread before a request. The request itself runs on BackgroundTask's
     * worker thread, so the main thread needs no change of its network policy.
     */
    public static void resetState() {
    }
}
