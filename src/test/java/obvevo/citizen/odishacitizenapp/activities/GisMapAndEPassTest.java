/*
 * Robolectric tests cover the GIS screen, the map screen and the two e-pass pages reached from
 * login. SCRBGIS is tested by calling its WebJsBridge directly, as the page script would under the
 * name Android, then reading the intents it starts and the last URL its WebView loaded. Location
 * and connectivity are set through shadows before the calls that read them. The map and e-pass
 * pages must load paths resolved against the service's own URL, which is why setUp keeps the
 * service.
 */
package obvevo.citizen.odishacitizenapp.activities;

import static obvevo.citizen.odishacitizenapp.TestSupport.awaitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URI;

import citizenservice.CitizenService;
import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.TestSupport;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;
import obvevo.citizen.odishacitizenapp.corvid19.DownloadEPassActivity;
import obvevo.citizen.odishacitizenapp.corvid19.EPassWebBridge;
import obvevo.citizen.odishacitizenapp.corvid19.RegisterForEPassActivity;

/** Know your police (GIS): SCRBGIS with WebJsBridge, MapActivity; and the e-pass links of the login screen. */
@RunWith(RobolectricTestRunner.class)
public class GisMapAndEPassTest {
    private CitizenService service;

    @Before
    public void setUp() throws Exception {
        service = TestSupport.service();
    }

    @Test
    public void gisPageCallsReachTheScreen() throws Exception {
        LoginActivity login = TestSupport.loginScreen();
        login.findViewById(R.id.knowYr_police).performClick();
        // Built from the intent the login screen actually started, so the test follows the real
        // path from the button.
        SCRBGIS gis = Robolectric.buildActivity(SCRBGIS.class, shadowOf(login).getNextStartedActivity()).setup().get();
        WebView web = gis.findViewById(R.id.webview_GGL);
        assertEquals(gis.getString(R.string.web_URL), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // The object the page script would call as Android; its methods are invoked directly here.
        WebJsBridge android = (WebJsBridge) shadowOf(web).getJavascriptInterface("Android");
        android.CallByNumber("0671000001");
        Intent dial = shadowOf(gis).getNextStartedActivity();
        // Action and data are joined into one string so a single assertion checks both.
        assertEquals(Intent.ACTION_DIAL + " tel:0671000001", dial.getAction() + " " + dial.getData());
        android.SendSMS("0671000001", "Need police help");
        Intent sms = shadowOf(gis).getNextStartedActivity();
        assertEquals("smsto:0671000001 Need police help", sms.getData() + " " + sms.getStringExtra("sms_body"));
        android.GoMaps(20.2961, 85.8245, 20.4625, 85.883);
        Intent route = shadowOf(gis).getNextStartedActivity();
        // Of the four coordinates, only the second pair appears in the navigation URI, and the
        // intent is aimed at the maps app package.
        assertEquals("google.navigation:q=20.4625,85.883 com.google.android.apps.maps", route.getData() + " " + route.getPackage());

        LocationManager locations = (LocationManager) gis.getSystemService(Context.LOCATION_SERVICE);
        // The network provider is enabled and a fix simulated before RequestLocation, so the
        // request has a location to deliver.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(20.4625);
        fix.setLongitude(85.883);
        shadowOf(locations).simulateLocation(fix);
        android.RequestLocation();
        // Lets the main looper deliver the location, after which the page is told to zoom.
        shadowOf(Looper.getMainLooper()).idle();
        // The zoom call gets longitude first, then latitude: 85.883,20.4625 for the fix above.
        assertEquals("javascript:ZoomLocation('85.883,20.4625')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void gisWithoutLocationOrOffline() throws Exception {
        LocationManager locations = (LocationManager) TestSupport.context().getSystemService(Context.LOCATION_SERVICE);
        // Location is switched off before the screen is built, so RequestLocation asks about
        // enabling GPS instead of zooming.
        shadowOf(locations).setLocationEnabled(false);
        SCRBGIS gis = Robolectric.buildActivity(SCRBGIS.class).setup().get();
        ((WebJsBridge) shadowOf((WebView) gis.findViewById(R.id.webview_GGL)).getJavascriptInterface("Android")).RequestLocation();
        android.app.AlertDialog off = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("GPS is off in your device. Enable it?", shadowOf(off).getMessage().toString());
        off.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button must lead to the location source settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(gis).getNextStartedActivity().getAction());

        ConnectivityManager connectivity = (ConnectivityManager) TestSupport.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next SCRBGIS must report being offline and its WebView must
        // load nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SCRBGIS offline = Robolectric.buildActivity(SCRBGIS.class).setup().get();
        awaitDialog("You are not connected to Internet,Please Connect with Internet and try again later.");
        assertNull(shadowOf((WebView) offline.findViewById(R.id.webview_GGL)).getLastLoadedUrl());
    }

    @Test
    public void mapActivityShowsTheServiceMap() throws Exception {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        // Resolving an absolute path replaces whatever path service.url() has, keeping its scheme,
        // host and port.
        assertEquals(URI.create(service.url()).resolve("/map/").toString(), shadowOf((WebView) map.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void ePassLinksOpenTheServicePages() throws Exception {
        LoginActivity login = TestSupport.loginScreen();
        login.findViewById(R.id.textRegisterForCorvid19EPass).performClick();
        WebView register = webPage(login, RegisterForEPassActivity.class);
        assertEquals(URI.create(service.url()).resolve("/epass/register").toString(), shadowOf(register).getLastLoadedUrl());
        // Only the register page is checked for the Android bridge.
        assertTrue(shadowOf(register).getJavascriptInterface("Android") instanceof EPassWebBridge);

        login.findViewById(R.id.textDownloadEPass).performClick();
        WebView download = webPage(login, DownloadEPassActivity.class);
        assertEquals(URI.create(service.url()).resolve("/epass/download").toString(), shadowOf(download).getLastLoadedUrl());
    }

    /** The screen the login screen opened, which is this web page screen, and its WebView. */
    private static WebView webPage(LoginActivity login, Class<? extends Activity> screen) {
        Intent open = shadowOf(login).getNextStartedActivity();
        // The started intent must name the expected screen class; otherwise the assertion fails
        // before the page is built.
        assertEquals(screen.getName(), open.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(screen, open).setup().get();
        // The page is expected to set its WebView straight in as content, making it the content
        // frame's first child; any other layout breaks the cast.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }
}
