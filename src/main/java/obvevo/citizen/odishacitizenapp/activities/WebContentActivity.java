/*
 * Posts a payment message to a URL inside a WebView and hands the page's result back to the
 * launching activity. onCreate reads the target URL and message from stored preferences, lets an
 * intent extra replace the URL, then posts the form through postPaymentRequest. PageLoadClient
 * keeps every navigation inside the WebView and uses two flags to tell redirects from finished
 * loads. The page reports back by calling onResponse on the JavaScript bridge named Android, which
 * ends the activity with RESULT_OK. Downloads the page starts go through PdfDownloadTask, which
 * saves the file with DocumentStore and then opens it.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.report.LoadingDialog;
import app.report.MessageDialog;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import obvevo.citizen.odishacitizenapp.R;

import utils.BackgroundTask;
import utils.DocumentStore;
import utils.NetworkUtils;

public class WebContentActivity extends AppCompatActivity {

    WebView webView;

    // Page load state flags, used to tell redirects apart from finished loads
    boolean r1 = true;
    /**
     * r2 is raised when a navigation is intercepted while an earlier load is still under way (r1
     * false), so the next finish is treated as part of a redirect chain and not as the final page.
     */
    boolean r2 = false;
    /**
     * Atom2Request is the URL the form is posted to, and paygwMsg is the text sent as its msg
     * field.
     */
    String Atom2Request, paygwMsg;

    SharedPreferences prefs;

    static Context sContext;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_content1);
        TextView tv_title = findViewById(R.id.tv_title);
        ImageView iv_back = findViewById(R.id.iv_back);



        tv_title.setText(R.string.app_name);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestExit(WebContentActivity.this);
            }
        });

        OnBackPressedCallback callback = new OnBackPressedCallback((true)) {
            @Override
            public void handleOnBackPressed() {
                requestExit(WebContentActivity.this);
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);




        // A key missing from preferences falls back to an empty string here.
        prefs = NetworkUtils.getPreferences(WebContentActivity.this);
        Atom2Request = prefs.getString("RegMobK", "");
        paygwMsg = prefs.getString("paygwMsg", "");

        sContext = this;

        Bundle bundle = this.getIntent().getExtras();
        // Whenever the intent has any extras, the extra replaces the stored URL, even when that
        // key is absent and getString returns null.
        if (bundle != null) {
            Atom2Request = bundle.getString("Atom2Request");
        }
        Log.d("ATOM2Request webview", Atom2Request);

        webView = findViewById(R.id.webView1);
        webView.setWebViewClient(new PageLoadClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Page scripts reach the bridge as Android.onResponse(...), which works only because
        // JavaScript is enabled just above.
        webView.addJavascriptInterface(new JsResultBridge(this), "Android");
        // Each download the page starts is fetched by a new PdfDownloadTask instead of the system
        // downloader.
        webView.setDownloadListener(new DownloadListener()
        {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength)
            {

                System.out.println("********"+url);
                PdfDownloadTask pdfDownloadTask = new PdfDownloadTask(WebContentActivity.this,url);
                pdfDownloadTask.execute();
            }
        });

        // UTF-8 is a charset that every Java platform must support, so this catch is not expected
        // to run.
        try {
            postPaymentRequest();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }



    }

    /**
     * The toolbar back icon and the system back button both come through here, so both show the
     * same confirmation.
     */
    static void requestExit(WebContentActivity webContentActivity)
    {
        webContentActivity.showExitDialog();
    }

    /**
     * Yes opens MainActivity and finishes this screen, while No only closes the dialog and leaves
     * the page loaded.
     */
    private void showExitDialog() {

        new AlertDialog.Builder(this).setTitle("Are you sure?")
                .setMessage("You Want To Exit From This Screen")
                .setIcon(R.drawable.op_logo).setPositiveButton("Yes", new
                        DialogInterface.OnClickListener () {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(WebContentActivity.this, MainActivity.class);
                                startActivity(i);
                                WebContentActivity.this.finish();
                            }

                        }).setNegativeButton("No", null).show();
    }

    /**
     * WebView posts the body as form data; for example, a paygwMsg of "a b&c" becomes
     * msg=a+b%26c&deptCode=SCR, so characters inside the message cannot split the form fields.
     */
    private void postPaymentRequest() throws UnsupportedEncodingException {

        String postDataSring = "msg=" + URLEncoder.encode(paygwMsg,"UTF-8") + "&deptCode="
                + "SCR";

        webView.postUrl(Atom2Request, postDataSring.getBytes());

    }


    private class PageLoadClient extends WebViewClient
    {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!r1)
                r2 = true;
            r1 = false;
            view.loadUrl(url);


            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            if (!r2)
                r1 = true;
            if (r1 && !r2)
            {
                Log.w("WebContent", "Finish Loading");
            }
            else
            {
                r2 = false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            r1 = false;
            Log.w("WebContent", "Loading");
        }

        /**
         * The load is cancelled before the dialog appears, so the page does not continue past the
         * certificate error; a primary error not listed keeps the generic message.
         */
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error)
        {
            handler.cancel();
            AlertDialog.Builder builder = new AlertDialog.Builder(WebContentActivity.this);
            String Message = "SSL Certificate error.";
            switch(error.getPrimaryError())
            {
                case SslError.SSL_EXPIRED:
                    Message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    Message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    Message = "The certificate is not yet valid.";
                    break;
                case SslError.SSL_UNTRUSTED:
                    Message = "The certificate authority is not trusted.";
                    break;
            }
            builder.setTitle("SSL Certificate Error");
            builder.setMessage(Message);
            builder.setNegativeButton("cancel", null);
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * onResponse hands the page's string to the launching activity as the Result extra with
     * RESULT_OK, then closes this screen.
     */
    public class JsResultBridge {
        Context context;

        JsResultBridge(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void onResponse(String response) {
            Intent i = new Intent();
            i.putExtra("Result", response);
            WebContentActivity.this.setResult(Activity.RESULT_OK, i);
            WebContentActivity.this.finish();
        }
    }

    /*      ASYNC TASK FOR DOWNLOAD PDF    */
    private class PdfDownloadTask extends BackgroundTask {

        private final LoadingDialog loadingDialog;
        /**
         * Set by doInBackground and read by showDownloadResult; it stays null when any step of the
         * download throws.
         */
        private Uri downloadedUri;
        String url;

        public PdfDownloadTask(Activity activity,String url) {
            loadingDialog= new LoadingDialog(activity);
            this.url=url;

        }

        @Override
        protected void onPostExecute(Object o) {
            Uri result=(Uri) o;
            showDownloadResult(result);
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
            loadingDialog.setMessage("Downloading PDF");
            loadingDialog.setCancelable(false);
        }

        @Override
        protected Uri doInBackground() {
            InputStream input = null;
            try {

                URL urlFile = new URL(url);
                URLConnection urlConnection = urlFile.openConnection();
                urlConnection.connect();
                input = urlConnection.getInputStream();
                downloadedUri=DocumentStore.getInstance(WebContentActivity.this).saveFile("Report"+(System.currentTimeMillis()), input);

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                e.printStackTrace();
            }

            return downloadedUri;
        }
        protected void showDownloadResult(Uri uri) {

            // Dismisses only while the activity is not finishing and the dialog is showing, so a
            // dialog whose window is going away is left alone.
            if (!WebContentActivity.this.isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // The field is tested, not the uri argument; both hold the value that doInBackground
            // returned.
            if (downloadedUri == null) {
                MessageDialog messageDialog = new MessageDialog(WebContentActivity.this);
                messageDialog.show();
                messageDialog.setMessage("Not able to download file!");

            } else {
                DocumentStore.getInstance(WebContentActivity.this).openFile(downloadedUri);
            }

        }
    }
}
