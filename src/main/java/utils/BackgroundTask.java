package utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A task started from the main thread: onPreExecute runs there at once, doInBackground on a
 * worker thread of its own, and onPostExecute back on the main thread with what doInBackground
 * returned.
 */
public abstract class BackgroundTask {

    protected void onPreExecute() {
    }

    protected abstract Object doInBackground();

    protected void onPostExecute(Object result) {
    }

    public void execute() {
        onPreExecute();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final Object result = doInBackground();
            mainHandler.post(() -> onPostExecute(result));
        }).start();
    }
}
