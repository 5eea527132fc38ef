/*
 * Checks the payment hand-off to the gateway page and back, and offers helpers that other tests in
 * the package use to find a payment and its stored request. gatewayAnswersUnpaid builds
 * WebContentActivity from the Intent it is given and finds the CitizenService.Payment whose msg
 * matches the page's paygwMsg. It then posts the page's form over HTTP with post and calls the
 * JavaScript bridge with the value the returned HTML's button would pass. paymentLeftFor reads the
 * message and mobile from the preferences NetworkUtils returns, and requestOf turns a payment's
 * ref into its stored request.
 */
package obvevo.citizen.odishacitizenapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import citizenservice.CitizenService;
import config.ServiceConfig;
import obvevo.citizen.odishacitizenapp.TestSupport;
import utils.NetworkUtils;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Test
    public void testGatewayScreenReachesTheSameUnpaidPage() throws Exception {
        TestSupport.service();
        TestPaymentGatewayActivity test = Robolectric.buildActivity(TestPaymentGatewayActivity.class).setup().get();
        // awaitStarted returns the Intent the test screen starts for WebContentActivity, which
        // gatewayAnswersUnpaid then builds.
        Intent web = TestSupport.awaitStarted(test, WebContentActivity.class);

        CitizenService.Payment payment = gatewayAnswersUnpaid(web);
        assertEquals("1", payment.ref);
        assertEquals("9", payment.type);
    }

    /**
     * Opens the payment screen as the app starts it, posts what it hands its WebView to the stand-in's
     * page as the WebView does, and taps the page's button back to the app: the payment stays unpaid.
     */
    static CitizenService.Payment gatewayAnswersUnpaid(Intent web) throws Exception {
        WebContentActivity page = Robolectric.buildActivity(WebContentActivity.class, web).setup().get();
        assertEquals(ServiceConfig.REG_MOBILE, page.Atom2Request);
        // orElseThrow fails the test when no payment carries the message the page was given.
        CitizenService.Payment payment = TestSupport.service().payments().stream()
                .filter(p -> p.msg.equals(page.paygwMsg)).findFirst().orElseThrow();
        // Counted before the post so the last check proves that this post and tap add exactly one
        // attempt.
        int attempts = payment.attempts.size();
        String html = post(page.Atom2Request, "msg=" + URLEncoder.encode(page.paygwMsg, "UTF-8") + "&deptCode=SCR");

        // Pulls the argument from the button's Android.onResponse('...') call, for example done
        // from Android.onResponse('done'); only word characters match.
        Matcher button = Pattern.compile("Android\\.onResponse\\('(\\w+)'\\)").matcher(html);
        assertTrue(button.find());
        ((WebContentActivity.JsResultBridge) shadowOf(page.webView).getJavascriptInterface("Android")).onResponse(button.group(1));
        assertTrue(page.isFinishing());
        assertEquals("UNPAID", shadowOf(page).getResultIntent().getStringExtra("Result"));

        assertEquals(attempts + 1, payment.attempts.size());
        return payment;
    }

    /** The payment the app asked for after saving a request of this service type, whose message it left for WebContentActivity. */
    static CitizenService.Payment paymentLeftFor(String type) throws Exception {
        SharedPreferences handedOver = NetworkUtils.getPreferences(TestSupport.context());
        assertEquals(ServiceConfig.REG_MOBILE, handedOver.getString("RegMobK", null));
        CitizenService.Payment payment = TestSupport.service().payments().stream()
                .filter(p -> p.msg.equals(handedOver.getString("paygwMsg", null))).findFirst().orElseThrow();
        assertEquals(type, payment.type);
        TestSupport.await("LogStatus", () -> payment.amount().equals("50"));
        return payment;
    }

    /** The stored request a payment is for. */
    static CitizenService.Request requestOf(CitizenService.Payment payment) throws Exception {
        return TestSupport.service().request(Long.parseLong(payment.ref));
    }

    /**
     * setDoOutput makes HttpURLConnection send a POST once the output stream is opened; the form
     * goes as a UTF-8 body, any status other than 200 fails the test, and the response body comes
     * back as a UTF-8 string.
     */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
