package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user id and password the login screen fills in on its next start. Kept in a file of its
 * own, so the logout that clears "MyPref" leaves them.
 */
public class CredentialStore {
    private final SharedPreferences prefs;

    public CredentialStore(Context context) {
        prefs = context.getSharedPreferences("Credentials", Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return prefs.getString("userId", null);
    }

    public String getPassword() {
        return prefs.getString("password", null);
    }

    public void saveUserId(String userId) {
        prefs.edit().putString("userId", userId).apply();
    }

    public void savePassword(String password) {
        prefs.edit().putString("password", password).apply();
    }
}
