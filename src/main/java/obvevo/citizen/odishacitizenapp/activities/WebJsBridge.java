/*
 * Gives page JavaScript four calls, each passed on unchanged to the SCRBGIS activity: dialing a
 * number, sending an SMS, navigating between two coordinates and checking location settings.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class WebJsBridge {
    Context context;
    final WebView webView;
    SCRBGIS scrActivity;

    WebJsBridge(Context c, WebView w, SCRBGIS scrActivity) {
        context = c;
        webView = w;
        this.scrActivity=scrActivity;
    }

    /**
     * Page scripts call these methods by their exact names, so renaming any of them breaks those
     * calls.
     */
    @JavascriptInterface
    public void CallByNumber(String number){
        scrActivity.dialNumber(number);
    }

    @JavascriptInterface
    public void SendSMS(String number,String message){

        scrActivity.sendSms(number, message);
    }

    @JavascriptInterface
    public void GoMaps(double initialLatitude,double initialLongitude,double finalLatitude,double finalLongitude){

        scrActivity.navigateTo(initialLatitude, initialLongitude, finalLatitude, finalLongitude);
    }

    @JavascriptInterface
    public void RequestLocation(){
        scrActivity.checkLocationSettings();
    }



}
