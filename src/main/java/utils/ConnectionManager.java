package utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The connection check the login and registration screens make before a request.
 */
public class ConnectionManager {
    private final Context context;

    public ConnectionManager(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return NetworkUtils.isConnected(context);
    }

    /**
     * Tells the user there is no connection. The screens pass the application context, which
     * cannot show a dialog, so this is a toast.
     */
    public void showConnectionAlert() {
        Toast.makeText(context, "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
    }
}
