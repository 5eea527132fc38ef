/*
 * Hosts a web-based map page in a WebView and connects it to device location, permissions,
 * downloads and phone intents. On creation it checks connectivity, then loads the page from
 * R.string.web_URL with custom clients and a JavaScript bridge. Geolocation prompts from the page
 * are allowed at once, then re-granted after the OS permission result or a return from location
 * settings, using the origin and callback saved in fields. Network location fixes are pushed back
 * into the page as a ZoomLocation script call. Download requests are held in downloadUrl until the
 * storage-permission result arrives.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import obvevo.citizen.odishacitizenapp.R;

public class SCRBGIS extends AppCompatActivity implements LocationListener {
    WebView webView;
    String lastUrl;
    /**
     * Origin and callback from the page's last geolocation prompt, kept so later permission or
     * settings results can grant it again.
     */
    String geoOrigin;
    GeolocationPermissions.Callback geoCallback;
    /**
     * Set when the page starts a download and read in onRequestPermissionsResult once the storage
     * request (code 101) returns.
     */
    String downloadUrl;

    /**
     * Kept so checkLocationSettings can cancel an earlier GPS dialog before showing a new one.
     */
    AlertDialog.Builder gpsDialogBuilder;
    AlertDialog gpsDialog;
    /**
     * Opens the system location settings; only a RESULT_OK return re-grants geolocation through
     * onSettingsResult.
     */
    private ActivityResultLauncher settingsLauncher;
    private final int storageRequestCode = 101;
    /**
     * Counts presses toward exit; cleared on each resume, so two presses without leaving the
     * screen always finish it.
     */
    int backPressCount = 0;
    private final int permissionRequestCode = 125;
    @Override
    protected void onResume() {
        // Resetting here means a back press made before another screen opened does not count
        // toward the double-press exit.
        backPressCount = 0;
        SCRBGIS.isForeground = true;
        super.onResume();

    }

    /**
     * Static so other code can read it without an instance: true from onCreate and onResume until
     * onPause.
     */
    public static boolean isForeground = false;

    /****
     * check for mobile or wifi connectivity (Internet availability)
     ***/
    private void checkInternet() {
        // getActiveNetworkInfo returns null when there is no default network, which the next check
        // treats as offline.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        // Connecting also counts, so a network still coming up lets the page load; offline shows a
        // non-cancelable dialog whose only button closes the activity.
        if (isConnected)
            loadWebPage();
        else new androidx.appcompat.app.AlertDialog.Builder(this).setTitle("GGL").setMessage("You are not connected to Internet,Please Connect with Internet and try again later.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Runs only when the settings screen returns RESULT_OK; the Intent data is ignored and the
     * saved prompt is granted again without retention.
     */
    private void onSettingsResult(Intent data) {
            geoCallback.invoke(geoOrigin, true, false);
    }

    private void startLocationUpdates() {
        // Only the network provider is used below; the GPS result read here is not consulted
        // afterwards.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        gpsEnabled = false;
        try {
            // locationEnabled is set by checkLocationSettings from the system location mode and
            // starts out true.
            if (locationEnabled)
                if (networkEnabled) {
                    // Asks for updates at most every 60000 ms (one minute) and only after a move
                    // of 10 m or more; they arrive in onLocationChanged.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this);
                    if (locationManager != null) {
                        // The cached fix, when one exists, moves the map at once instead of
                        // waiting up to a minute for the first update.
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            zoomToLocation(lastLocation);
                        }
                    }
                } else
                    Toast.makeText(SCRBGIS.this, "Unable to find GPS .", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(SCRBGIS.this, "Unable to find GPS .", Toast.LENGTH_LONG).show();
        } catch (SecurityException e) {
            // A SecurityException here means location permission is not granted; it is only logged
            // and no updates start.
            e.printStackTrace();
        }
    }

    final String gpsProvider = "GPS";
    boolean gpsEnabled = false , networkEnabled = false, locationEnabled = true;
    /**
     * Returns the system location mode, where 0 means location is off; any failure to read the
     * setting also yields 0, so callers treat it as off.
     */
    public static int getLocationMode(Context context) {
        int location_mode = 0;
        try {
            location_mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location_mode;
    }
    private final int locationRequestCode = 0;
    LocationManager locationManager;
    Location lastLocation;

    private void handleBackPress()
    {
        // No time window applies: the first press shows the hint and the second finishes, however
        // far apart they are.
        backPressCount ++;
        if(backPressCount == 1)
            Toast.makeText(SCRBGIS.this, "Press Again to Exit", Toast.LENGTH_SHORT).show();
        if(backPressCount == 2)
            finish();
    }

    private class CustomWebViewClient extends WebViewClient {
        /**
         * Links whose host differs from the home URL's host, compared without case, open in an
         * external app via ACTION_VIEW; links on the home host stay in the WebView and are
         * recorded in lastUrl. A URL with no host, such as mailto:, never matches and goes out. If
         * the home URL has no host, every link loads inside.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri target = Uri.parse(url);
            String homeHost = Uri.parse(getString(R.string.web_URL)).getHost();
            if (homeHost != null && !homeHost.equalsIgnoreCase(target.getHost())) {
                try {
                    // No app may handle the link; the exception is caught and the navigation is
                    // still consumed by returning true.
                    startActivity(new Intent(Intent.ACTION_VIEW, target));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            lastUrl = url;
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }
    private class CustomWebChromeClient extends WebChromeClient {
        // allow sites to access geo location
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, GeolocationPermissions.Callback callback) {
            // The origin and callback are saved first so onRequestPermissionsResult and
            // onSettingsResult can invoke the callback again later.
            geoOrigin = origin;
            geoCallback = callback;
            // Grants the page location access straight away without remembering it (retain false);
            // the OS permission request follows.
            callback.invoke(origin, true, false);
            String[] perms = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
            // Request code 0 equals locationRequestCode, so the result is handled by the location
            // branch of onRequestPermissionsResult.
            ActivityCompat.requestPermissions(SCRBGIS.this, perms, 0);
        }
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new androidx.appcompat.app.AlertDialog.Builder(view.getContext())
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                }
                            }).create().show();
            // The alert result is confirmed at once, so page script continues while the dialog is
            // still on screen; its OK button only closes it.
            result.confirm();
            return true;
        }
        @Override
        public boolean onJsConfirm(WebView view, String url,
                                   String message, final JsResult result) {
            // OK confirms; Cancel or backing out of the dialog cancels, which is what the page's
            // confirm() call receives.
            new androidx.appcompat.app.AlertDialog.Builder(view.getContext())
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            result.confirm();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    result.cancel();
                                }
                            })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    })
                    .create().show();
            // Returning true tells the WebView the dialog is handled here and the result will be
            // resolved by one of the listeners.
            return true;
        }
    }

    /**
     * Gathers every listed permission not yet granted. A permission whose rationale the system
     * does not suggest also gets a readable name, and any names lead to a dialog before the
     * request; for example two such permissions give "App need access to Show Location, Read
     * Storage". Without names the request goes out directly. Results use code 125, which
     * onRequestPermissionsResult sends to its default branch.
     */
    private void requestRequiredPermissions() {
        List<String> permissions = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (!checkOrAddPermission(permissions, android.Manifest.permission.ACCESS_FINE_LOCATION))
            names.add("Show Location");
        if (!checkOrAddPermission(permissions, android.Manifest.permission.READ_EXTERNAL_STORAGE))
            names.add("Read Storage");
        if (!checkOrAddPermission(permissions, android.Manifest.permission.READ_PHONE_STATE))
            names.add("Read Device State");
        if (!checkOrAddPermission(permissions, android.Manifest.permission.READ_EXTERNAL_STORAGE))
            names.add("Read External Storage");
        if (!checkOrAddPermission(permissions, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            names.add("Write External Storage");
        if (permissions.size() > 0) {
            if (names.size() > 0) {
                String n = "App need access to " + names.get(0);
                for (int i = 1; i < names.size(); i++)
                    n += ", " + names.get(i);
                showRationale(n, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SCRBGIS.this.requestPermissions(permissions.toArray(new String[permissions.size()]), permissionRequestCode);
                    }
                });
            } else
                requestPermissions(permissions.toArray(new String[permissions.size()]), permissionRequestCode);
        }
    }

    /**
     * Adds a missing permission to the list and returns false only when it is missing and the
     * system gives no reason to show a rationale; a granted permission returns true and is not
     * added.
     */
    private boolean checkOrAddPermission(List<String> permissions, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void loadWebPage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestRequiredPermissions();
        // The FLAG_DEBUGGABLE bit is set only in debuggable builds, so WebView remote debugging is
        // turned on for those alone.
        if ((0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                WebView.setWebContentsDebuggingEnabled(true);
        // Clearing the cache (disk files included, per the true flag) makes each launch fetch the
        // page fresh.
        webView.clearCache(true);
        // Loading starts before JavaScript, the clients and the bridge are set, which all happen
        // further down in this same call.
        webView.loadUrl(getString(R.string.web_URL));
        webView.canGoBack();
        webView.canGoForward();
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            WebView.setWebContentsDebuggingEnabled(0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.setWebViewClient(new CustomWebViewClient());

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                // The URL is stored first because the download itself waits for the permission
                // result with code 101, the storage request code.
                downloadUrl = s;
                ActivityCompat.requestPermissions(SCRBGIS.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            }
        });
        // Exposes a WebJsBridge to page script as window.Android.
        webView.addJavascriptInterface(new WebJsBridge(this, webView, this), "Android");
    }

    private void showRationale(String message, DialogInterface.OnClickListener onRetry) {
        // OK runs the given listener, which requests the permissions; Cancel only closes the
        // dialog, so nothing is requested.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK",
                        onRetry
                )
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrbgis);
        // Back presses go to handleBackPress rather than closing the screen at once.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPress();
            }
        });
        isForeground = true;
        webView = (WebView) findViewById(R.id.webview_GGL);
        // The page load and permission prompts begin here, before the settings launcher below is
        // registered.
        checkInternet();
        // Registered during onCreate, as the Activity Result API requires, before the activity is
        // started.
        settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                try {
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        onSettingsResult(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures while handling the settings result are caught and reported to
                    // Crashlytics.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationManager stays null until startLocationUpdates runs, so the check covers sessions
        // that never requested updates.
        if (locationManager != null)
            locationManager.removeUpdates(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each network fix is forwarded to the page on the UI thread.
        zoomToLocation(location);
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Stops updates when a provider is turned off; onProviderEnabled starts them again.
        if (locationManager != null)
            locationManager.removeUpdates(this);
    }

    @Override
    public void onProviderEnabled(String provider) {
        startLocationUpdates();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 0 is used by the page's geolocation prompt. If location is on, the
            // saved origin is granted again; otherwise the user is sent to location settings, and
            // a RESULT_OK return grants it there. The grant results are not inspected on this
            // path.
            case locationRequestCode:
                if (getLocationMode(this) > 0)
                    geoCallback.invoke(geoOrigin, true, false);
                else
                    settingsLauncher.launch(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
            case storageRequestCode:
                // From Android Q on, the download proceeds regardless of the grant; below Q it
                // needs the first result to be granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED))
                    downloadFile(downloadUrl);
                break;
            default:
                // Any other code, including permissionRequestCode (125) from
                // requestRequiredPermissions, is ignored here.
                return;
        }
    }

    private void downloadFile(String url) {
        DownloadManager.Request request = new DownloadManager.Request((Uri.parse(url)));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        String[] arr = url.split("/");
        final String fileName = arr[arr.length - 1];
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The system DownloadManager performs the transfer and shows a notification that stays
        // after completion.
        dm.enqueue(request);
        Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
    }

    private void zoomToLocation(final Location loc) {
        // Posted to the WebView's thread because location callbacks and permission results may
        // arrive while other work is under way.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Longitude comes before latitude: a fix at latitude 20.29, longitude 85.82 runs
                // ZoomLocation('85.82,20.29') in the page.
                webView.loadUrl("javascript:ZoomLocation('" + loc.getLongitude() + "," + loc.getLatitude() + "')");
            }
        });
    }

    /**
     * Opens the dialer with the number filled in; ACTION_DIAL needs no call permission and a null
     * number does nothing.
     */
    public void dialNumber(String mob) {
        if (mob != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + mob));
            startActivity(intent);
        }
    }

    public void navigateTo(double slat, double slng, double dlat, double dlng) {
        // Only the destination is used; the start coordinates are ignored and Google Maps plans
        // from the device's own position.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + dlat + "," + dlng);
        Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Setting the package limits the intent to the Google Maps app.
        intent.setPackage("com.google.android.apps.maps");
        startActivity(intent);
    }

    @SuppressLint("QueryPermissionsNeeded")
    public void sendSms(String mob, String msg) {
        if (mob == null)
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The number is passed in both the smsto: URI and the "address" extra, and the text in
        // "sms_body", so the messaging app opens prefilled; a failure to start shows a toast.
        intent.putExtra("address", mob);
        intent.putExtra("sms_body", msg);
        intent.setData(Uri.parse("smsto:" + mob));
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(SCRBGIS.this, "Sms not send", Toast.LENGTH_LONG).show();
        }
    }

    public void checkLocationSettings() {
        // A non-zero mode means location is on, so updates start; otherwise locationEnabled is
        // cleared and a GPS prompt is shown.
        if (getLocationMode(this) > 0) {
            locationEnabled = true;
            startLocationUpdates();
        } else {
            locationEnabled = false;
            if (gpsDialogBuilder != null) {
                // Dismisses any GPS dialog from an earlier call so repeated calls do not stack
                // dialogs.
                gpsDialog.cancel();
                gpsDialogBuilder = null;
            }
            gpsDialogBuilder = new AlertDialog.Builder(this);
            final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
            final String message = "GPS is off in your device. Enable it?";
            gpsDialogBuilder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("Enable GPS",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface d, int id) {
                                    Intent intent = new Intent(action);
                                    // Opens the location settings screen with startActivity, so
                                    // returning from it does not re-run this check.
                                    startActivity(intent);
                                }
                            });
            gpsDialogBuilder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface d, int id) {
                            d.cancel();
                        }
                    });
            gpsDialog = gpsDialogBuilder.create();
            gpsDialog.show();
        }
    }
}
