/*
 * Holds the context, web view and activity handed to its package-private constructor, and exposes
 * four methods marked @JavascriptInterface. Page script in a WebView that has this object added
 * can call them by name, passing strings for the SMS and call methods and four doubles for the
 * maps method.
 */
package obvevo.citizen.odishacitizenapp.corvid19;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class EPassWebBridge {
    Context context;
    final WebView webView;

    RegisterForEPassActivity activity;

    EPassWebBridge(Context c, WebView w, RegisterForEPassActivity a) {
        activity = a;
        context = c;
        webView = w;
    }

    @JavascriptInterface
    public void SendSMS(String gatewayNumber, String userName) {
    }

    @JavascriptInterface
    public void CallByNumber(String mobile) {
    }

    @JavascriptInterface
    public void RequestLocation() {
    }

    @JavascriptInterface
    public void GoMaps(double longitude, double latitute, double longitude_current, double latitute_current) {
    }

}
