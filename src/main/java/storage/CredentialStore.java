package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user id the login screen keeps for its next start, in a file of its own, so the logout that
 * clears "MyPref" leaves it. No password is kept: in preferences it would lie in plain text.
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

    /**
     * Keeps nothing, and removes a password that this file still holds.
     */
    public void savePassword(String password) {
        prefs.edit().remove("password").apply();
    }
}
