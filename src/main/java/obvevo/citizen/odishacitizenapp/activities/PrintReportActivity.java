/*
 * Shows download links for one service request and fetches the matching report from a SOAP service
 * when a link is tapped. onCreate reads the request number, year, token, login id, status and
 * service type code from the "MyPref" preferences, then uses the status and type code to decide
 * which rows are visible and which task each tap starts. Each of the five task classes sends the
 * request number, the device IP, the token and the login id, plus call-specific fields. The reply
 * is Base64 text, and its decoded form is checked for a session message. Any other reply except
 * two marker strings is saved through DocumentStore, and its Uri goes into the shared reportUri
 * field. The task's result handler then shows a marker dialog or opens that Uri. Every task writes
 * to the same activity fields (resresult, b, sa, alertDialog, reportUri), so these fields hold
 * whatever the most recent task left in them.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Method;

import config.ServiceConfig;

import app.report.LoadingDialog;

import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import utils.BackgroundTask;
import utils.DeviceInfo;
import utils.DocumentStore;
import utils.NetworkUtils;

/**
 * Holds the preference values and shared reply fields used by all the inner task classes. Each
 * task reads the activity's fields directly, and the static helpers near the end give those tasks
 * access to reportUri and the error dialogs.
 */
public class PrintReportActivity extends AppCompatActivity {


    /**
     * Reassigned by every dialog path, including the session dialog built on the UI thread, so it
     * only ever refers to the most recently created dialog.
     */
    AlertDialog alertDialog;

    /**
     * Read from the "servicetypecd" key with a default of 0, so a missing key behaves like code 0.
     * On the print row, code 0 routes to ComplaintReportTask.
     */
    int sharedserviceTypeCode;
    /**
     * resresult is a field rather than a local, so each task's doInBackground writes the raw
     * Base64 reply here and returns it; null signals no usable reply. loginid comes from the
     * "RegMobK" key and is sent as strLoginID.
     */
    String resresult = null, loginid;
    /**
     * Read from "RequestNumber". It is shown in all three tap targets, sent as the request number
     * (ServiceCd for the receipt) and appended to every saved report name.
     */
    String servicereqnumber;
    String vstatus;
    /**
     * Session token from the "Token" key, sent as strToken. The session dialog's Login button
     * clears it together with the rest of "MyPref".
     */
    String token;
    TextView enquiryDetailView1, enquiryDetailView;
    TextView printComplainView1;
    TextView printComplainView, receiptView, receiptView1;
    /**
     * Handle to the private "MyPref" preferences; onCreate reads every request value from it once.
     */
    SharedPreferences sharedCode;
    /**
     * Holds the bodyIn of the last envelope any task received; it is only tested against null
     * before the reply is read.
     */
    Object b;
    /**
     * Status string from the "Status" key. It decides whether the two extra containers show, and
     * CitizenReportTask and LostPropertyReportTask send it as strStatus.
     */
    String vstatus1;
    LinearLayout secondTextContainer;
    LinearLayout thirdTextContainer;
    /**
     * Last reply cast to SoapPrimitive; its toString gives the Base64 text that each task stores
     * in resresult.
     */
    SoapPrimitive sa;
    /**
     * Defaults to 0 when "sharedyear" is absent, so yearForWS then becomes the string "0".
     */
    int sharedYear;
    /**
     * String form of sharedYear, sent as strYear by the enquiry and complaint tasks only.
     */
    String yearForWS;
    String PrintText="Print Lost Report";
    /**
     * Service type text from "ServiceTypeText", sent only by CitizenReportTask as
     * strServiceRequestName.
     */
    String sharedServicetypeText;

    /**
     * Starts CheckComStatusViewActivity and then calls finish, so this screen leaves the back
     * stack. Both the toolbar back icon and the system back callback route here, as does
     * returnToCheckStatus.
     */
    private void openCheckStatus() {
        Intent forSendTokenRequest = new Intent(getApplicationContext(), CheckComStatusViewActivity.class);
        startActivity(forSendTokenRequest);

        finish();
    }

    /**
     * Reads every request value from preferences before any view is touched, because the
     * visibility rules and click routing below depend on them. The listeners capture
     * sharedserviceTypeCode through the activity, so routing uses the value read here.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_print_report);
        // A permit-all thread policy on the main thread lets disk or network work done there pass
        // without StrictMode penalties; each task sets the same policy again on its own thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // Same preference file the session dialog later clears with editor.clear().
        sharedCode = getSharedPreferences("MyPref", MODE_PRIVATE);
        token = sharedCode.getString("Token", null);
        sharedYear = sharedCode.getInt("sharedyear", 0);
        yearForWS = String.valueOf(sharedYear);
        // May be null when the key is absent; the text views then show nothing, and the tasks send
        // null as the request number.
        servicereqnumber = sharedCode.getString("RequestNumber", null);

        sharedserviceTypeCode = sharedCode.getInt("servicetypecd", 0);

        loginid = sharedCode.getString("RegMobK", null);


        // Can be null. The checks below call equals on the literal, so a null status selects the
        // hidden branch instead of throwing.
        vstatus1 = sharedCode.getString("Status", null);

        sharedServicetypeText=sharedCode.getString("ServiceTypeText", null);
        final TextView textview = (TextView) findViewById(R.id.tv_title);
        // Back arrow in the title bar; taps go to openCheckStatus rather than a plain finish.
        final ImageView imageView = (ImageView) findViewById(R.id.iv_back);
        textview.setText(R.string.printreport);
        imageView.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                openCheckStatus();
            }
        } );
        // Registered as enabled (true), so the system back gesture is consumed here and also lands
        // on the status screen instead of just closing this activity.
        getOnBackPressedDispatcher().addCallback( this, new OnBackPressedCallback( true )
        {
            @Override
            public void handleOnBackPressed()
            {
                openCheckStatus();
            }
        } );

        // Permit file:// URIs to be passed to other apps
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The method is looked up by name at run time and invoked with a null receiver because
            // it is static. If the lookup or call fails, the exception is only printed and
            // onCreate continues.
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The "1" views are the tappable entries carrying the request number; the views without
        // the suffix are their labels.
        printComplainView1 = (TextView) findViewById(R.id.printcomplain1);
        enquiryDetailView1 = (TextView) findViewById(R.id.enquerydetail1);
        enquiryDetailView = findViewById(R.id.enquerydetail);
        printComplainView = findViewById(R.id.printcomplain);
        receiptView = findViewById(R.id.Recipt);
        receiptView1 = findViewById(R.id.Recipt1);

        // These two containers are shown or hidden together by the status check below.
        secondTextContainer = findViewById(R.id.secondTextContainer);
        thirdTextContainer = findViewById(R.id.thirdTextContainer);

        // The match is exact and case-sensitive. For example, "Approved" shows both containers,
        // while "approved", "Rejected" or null hide them with GONE, so they take no layout space.
        if ("Approved".equals(vstatus1) ||
                "Registered".equals(vstatus1)) {
            secondTextContainer.setVisibility(View.VISIBLE);
            thirdTextContainer.setVisibility(View.VISIBLE);
        } else {
            secondTextContainer.setVisibility(View.GONE);
            thirdTextContainer.setVisibility(View.GONE);
        }

        // The same request number is placed in all three tap targets, so whichever row is tapped,
        // the task sends the number read from preferences.
        enquiryDetailView1.setText(servicereqnumber);
        printComplainView1.setText(servicereqnumber);
        receiptView1.setText(servicereqnumber);
        // The receipt label and entry start hidden. They become visible only for type codes 9, 4
        // and 6 in the check further down.
        receiptView.setVisibility( View.GONE);
        receiptView1.setVisibility(View.GONE);


        // Set text in enquiryDetailView based on sharedserviceTypeCode
        if (sharedserviceTypeCode == 2 ||
                sharedserviceTypeCode == 9 || sharedserviceTypeCode == 1 || sharedserviceTypeCode == 3 || sharedserviceTypeCode == 4 ||
                sharedserviceTypeCode == 120001 || sharedserviceTypeCode == 120002 || sharedserviceTypeCode == 6 || sharedserviceTypeCode == 15) {
            // Codes 1, 2, 3, 4, 6, 9, 15, 120001 and 120002 relabel the enquiry row as a
            // certificate print, and code 16 gets the final-form label. Any other code, including
            // 0, keeps the label from the layout. Code 15 gets the certificate label here but
            // starts LostPropertyReportTask when tapped.
            enquiryDetailView.setText("Print NOC/Certificate");
        } else if (sharedserviceTypeCode == 16) {
            enquiryDetailView.setText("Print Final Form");
        }

        // Only these three codes expose the receipt row. For code 2, for example, the row stays
        // GONE and ReceiptTask cannot be started from the screen.
        if (sharedserviceTypeCode == 9 || sharedserviceTypeCode == 4 || sharedserviceTypeCode == 6 ) {
            receiptView.setVisibility( View.VISIBLE);
            receiptView1.setVisibility(View.VISIBLE);
        }

        // Routing for the print row: code 0 starts ComplaintReportTask, 15 starts
        // LostPropertyReportTask, and the listed set including 16 starts CitizenReportTask. A code
        // outside all three branches, such as 5, makes the tap do nothing.
        printComplainView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedserviceTypeCode == 0) {
                    new ComplaintReportTask(PrintReportActivity.this).execute();
                } else if (sharedserviceTypeCode == 15) {
                    new LostPropertyReportTask(PrintReportActivity.this).execute();
                } else if (sharedserviceTypeCode == 2 ||
                        sharedserviceTypeCode == 9 || sharedserviceTypeCode == 1 || sharedserviceTypeCode == 3 || sharedserviceTypeCode == 4 ||sharedserviceTypeCode == 16 ||
                        sharedserviceTypeCode == 120001 || sharedserviceTypeCode == 120002 || sharedserviceTypeCode == 6) {
                    new CitizenReportTask(PrintReportActivity.this).execute();
                }
            }
        });

        // Routing for the enquiry row: the same citizen-report set starts CitizenReportTask and 15
        // starts LostPropertyReportTask. Every other code falls to EnquiryReportTask. For example,
        // with code 0 the print row calls PrintComplainReport and this row calls
        // PrintComplainEnqReport for the same request number.
        enquiryDetailView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedserviceTypeCode == 2 ||
                        sharedserviceTypeCode == 9 || sharedserviceTypeCode == 1 || sharedserviceTypeCode == 3 || sharedserviceTypeCode == 4 ||
                        sharedserviceTypeCode == 16 || sharedserviceTypeCode == 120001 || sharedserviceTypeCode == 120002 || sharedserviceTypeCode == 6) {
                    new CitizenReportTask(PrintReportActivity.this).execute();
                } else if (sharedserviceTypeCode == 15) {
                    new LostPropertyReportTask(PrintReportActivity.this).execute();
                } else {
                    new EnquiryReportTask(PrintReportActivity.this).execute();
                }
            }
        });

        // Always starts ReceiptTask whatever the type code; only the visibility set above limits
        // when this entry can be tapped.
        receiptView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ReceiptTask(PrintReportActivity.this).execute();
            }
        });
    }


    /**
     * Fetches the enquiry report through PrintComplainEnqReport using request number, year, IP,
     * token and login id. A usable reply is saved under "Enquiry_no_" plus the request number, and
     * showEnquiryResult opens it. A null result shows the file-not-found dialog rather than the
     * connection error.
     */
    class EnquiryReportTask extends BackgroundTask {
        int attempt = 0;
        /**
         * Created in the constructor from the activity, shown in onPreExecute and dismissed first
         * thing in showEnquiryResult, so every result path closes it.
         */
        private LoadingDialog progressDialog;

        public EnquiryReportTask(PrintReportActivity activity) {
            progressDialog = new LoadingDialog(activity);
        }

        /**
         * The cast holds because doInBackground only returns resresult, which is a String or null.
         */
        @Override
        protected void onPostExecute(Object result) {
            showEnquiryResult((String) result);
        }

        /**
         * setCancelable(false) keeps the user from dismissing the loading dialog while the call
         * runs; only the result handler closes it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
        }

        /**
         * Builds the request, calls the service and returns resresult: null when offline, on any
         * exception, or when nothing was processed. Otherwise it returns the raw Base64 reply,
         * which may be a marker string or a session message. Saving the report happens here,
         * before the result handler runs.
         */
        @Override
        protected String doInBackground() {
            try {
                // The namespace and method name must agree with the SOAPAction string passed to
                // call below. The element name sent is PrintComplainEnqReport.
                SoapObject soapObj1 = new SoapObject("http://tempuri.org/",
                        "PrintComplainEnqReport");

                PropertyInfo proInf1 = new PropertyInfo();
                proInf1.setName("strServiceRequestNo");
                proInf1.setValue(servicereqnumber);
                proInf1.setType(String.class);

                PropertyInfo proInf4 = new PropertyInfo();
                proInf4.setName("strYear");
                proInf4.setValue(yearForWS);
                proInf4.setType(String.class);

                PropertyInfo proInf2 = new PropertyInfo();
                proInf2.setName("strIpNo");
                // The IP is read from DeviceInfo each time the task runs, not once in onCreate.
                proInf2.setValue(DeviceInfo.getInstance(PrintReportActivity.this).getIpAddress());
                proInf2.setType(String.class);

                PropertyInfo proInf3 = new PropertyInfo();
                proInf3.setName("strToken");
                proInf3.setValue(token);
                proInf3.setType(String.class);

                PropertyInfo proInf5 = new PropertyInfo();
                proInf5.setName("strLoginID");
                proInf5.setValue(loginid);
                proInf5.setType(String.class);

                // The order of addProperty, not the order of creation, sets the element order in
                // the request: request number, year, IP, token, login id.
                soapObj1.addProperty(proInf1);
                soapObj1.addProperty(proInf4);
                soapObj1.addProperty(proInf2);
                soapObj1.addProperty(proInf3);
                soapObj1.addProperty(proInf5);

                // A SOAP 1.2 envelope; dotNet = true makes ksoap2 write namespace-qualified child
                // elements, as .NET-style services expect.
                SoapSerializationEnvelope enveloper = new SoapSerializationEnvelope(
                        SoapEnvelope.VER12);
                enveloper.dotNet = true;
                enveloper.setOutputSoapObject(soapObj1);
                // The timeout argument is in milliseconds, so 90000 allows 90 seconds.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);
                try {
                    // Reapplies the permit-all policy on the thread running this method, so the
                    // blocking network call raises no StrictMode violation there.
                    StrictMode
                            .setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                                    .permitAll().build());
                    // With debug on, ksoap2 keeps the raw request and response text in the
                    // transport's dump fields after the call.
                    androidHttpTransport.debug = true;
                    // When NetworkUtils reports no connection, no call is made and resresult
                    // becomes null, which leads to the file-not-found dialog in showEnquiryResult.
                    if (NetworkUtils.isConnected(PrintReportActivity.this)) {

                        // Blocks until the reply arrives or the 90-second timeout passes.
                        // Timeouts, I/O errors and SOAP faults all land in the inner catch, which
                        // sets resresult to null.
                        androidHttpTransport.call(
                                "http://tempuri.org/PrintComplainEnqReport", enveloper);

                        b = enveloper.bodyIn;
                        // getResponse is cast to SoapPrimitive. A reply of any other shape throws
                        // ClassCastException, which the inner catch turns into a null result.
                        sa = (SoapPrimitive) enveloper.getResponse();

                        if (b != null) {
                            String Key;
                            Key = sa.toString();
                            // resresult keeps the Base64 text as received. The decoded text below
                            // is only used for the session test, and the raw text is what gets
                            // saved and compared with the markers.
                            resresult = Key;


                            // Decodes with Base64.DEFAULT and builds the string in the platform
                            // charset. A reply that is not valid Base64 throws
                            // IllegalArgumentException, which is caught, and the task returns
                            // null.
                            byte[] data = Base64.decode(Key, Base64.DEFAULT);
                            String text = new String(data);
                            final String yy = text;
                            // Trimmed, exact comparison with two session messages. On a match
                            // resresult still holds the raw reply, so showEnquiryResult reaches
                            // its last branch, finds reportUri null and opens nothing. Only the
                            // login dialog appears.
                            if ("Invalid Session".equals(yy.trim()) || "Your Session Expire".equals(yy.trim())) {
                                // No report of an earlier request is opened behind the session dialog.
                                setReportUri(PrintReportActivity.this, null);
                                // The dialog is built inside runOnUiThread because it is created
                                // from doInBackground, while the other dialogs are built in the
                                // result handler.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        alertDialog = new AlertDialog.Builder(PrintReportActivity.this).create();
                                        alertDialog.setTitle("Ops");
                                        alertDialog.setIcon(R.drawable.op_logo);
                                        alertDialog.setMessage(yy);
                                        // Login clears every "MyPref" key, not only the token.
                                        // commit writes synchronously before LoginActivity is
                                        // started, and finish removes this screen.
                                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Login",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            final DialogInterface dialog,
                                                            final int which) {
                                                        SharedPreferences
                                                                .Editor editor = getApplicationContext().getSharedPreferences("MyPref", 0).edit();
                                                        editor.clear();
                                                        Intent in = new Intent(PrintReportActivity.this, LoginActivity.class);
                                                        editor.commit();
                                                        startActivity(in);
                                                        finish();

                                                    }
                                                });
                                        // Touching outside the dialog does not close it, but the
                                        // dialog keeps the default cancelable behaviour, so the
                                        // back key can still dismiss it.
                                        alertDialog.setCanceledOnTouchOutside(false);
                                        alertDialog.show();
                                    }
                                });

                            } else if (!resresult.equals("ZWZk") && !resresult.equals("YWJjZA==")) {
                                // Only a non-marker, non-session reply is saved. For request "123"
                                // the name passed is "Enquiry_no_123" along with the Base64 text.
                                // Whatever Uri saveFile returns becomes the shared reportUri.
                                setReportUri(PrintReportActivity.this,
                                        DocumentStore.getInstance(PrintReportActivity.this)
                                                .saveFile("Enquiry_no_" + servicereqnumber, resresult));
                            }

                        }
                    } else
                        resresult = null;
                } catch (Exception ex) {
                    // Any failure in the call, cast, decode or save resets the result to null, so
                    // a partially handled reply is treated as no reply.
                    resresult = null;
                    ex.printStackTrace();
                }
            } catch (Exception e) {
                // Covers failures while the request is being built, such as in DeviceInfo, and
                // also yields null.
                e.printStackTrace();
                resresult = null;
            }
            return resresult;
        }

        /**
         * Dismisses the loader, then handles four cases: null shows the file-not-found dialog, the
         * two marker strings each show a fixed message, and anything else opens the saved Uri.
         * Exceptions in the last three cases show a server dialog.
         */
        protected void showEnquiryResult(String result) {
            progressDialog.dismiss();

            if (result == null) {
                    notifyFileNotFound(PrintReportActivity.this);
            } else {
                try {
                    // The markers are compared with the raw reply before any decoding, exactly as
                    // the service sent them.
                    if (result.equals("ZWZk")) {
                        alertDialog = new AlertDialog.Builder(PrintReportActivity.this)
                                .create();
                        alertDialog.setTitle("");
                        alertDialog.setMessage("Enquiry Not Found.");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                "OK..", new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int which) {
                                    }
                                });
                        alertDialog.show();
                    } else if (result.equals("YWJjZA==")) {
                        alertDialog = new AlertDialog.Builder(PrintReportActivity.this)
                                .create();
                        alertDialog.setTitle("");
                        alertDialog.setMessage("This Enquiry is restricted to view.");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                "OK..", new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int which) {
                                    }
                                });
                        alertDialog.show();

                    } else {

                        // Reads the shared field, so it opens whatever Uri the most recent save or
                        // session branch left there. A null Uri, such as after a session message,
                        // opens nothing.
                        if(getReportUri(PrintReportActivity.this)!=null){
                            DocumentStore.getInstance(PrintReportActivity.this).openFile(getReportUri(PrintReportActivity.this));
                        }

                             }
                } catch (Exception e) {

                    // Reached when a dialog or openFile throws. OK starts CheckCompStatusActivity
                    // without calling finish, so this screen remains beneath it.
                    alertDialog = new AlertDialog.Builder(PrintReportActivity.this)
                            .create();
                    alertDialog.setTitle("Unable to connect with server.");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        final DialogInterface dialog,
                                        final int which) {

                                    Intent in = new Intent(getApplicationContext(), CheckCompStatusActivity.class);
                                    startActivity(in);
                                }
                            });
                    alertDialog.show();
                }
            }
        }
    }


    /**
     * Fetches the money receipt through PrintCharacterMoneyRecipt. It sends the request number as
     * ServiceCd and the type code as ServiceTypeCd, plus IP, token and login id, but no year. A
     * usable reply is saved as "Money_Recipt" directly followed by the number, for example
     * "Money_Recipt123" for request 123.
     */
    class ReceiptTask extends BackgroundTask {
        int attempt = 0;
        private LoadingDialog progressDialog;

        public ReceiptTask(PrintReportActivity activity) {
            progressDialog = new LoadingDialog(activity);
        }

        /**
         * Passes doInBackground's String or null return value to showReceiptResult.
         */
        @Override
        protected void onPostExecute(Object result) {
            showReceiptResult((String) result);
        }

        /**
         * Same non-cancelable loader setup as the other tasks; showReceiptResult dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
        }

        /**
         * Same flow as the enquiry call: null when offline or on any exception, a session dialog
         * posted to the UI thread on a session message, and otherwise the raw Base64 reply, saved
         * here unless it equals a marker.
         */
        @Override
        protected String doInBackground() {
            try {
                // The method name here and the SOAPAction in call must stay equal.
                SoapObject soapObj1 = new SoapObject("http://tempuri.org/",
                        "PrintCharacterMoneyRecipt");

                PropertyInfo proInf1 = new PropertyInfo();
                proInf1.setName("ServiceCd");
                proInf1.setValue(servicereqnumber);
                proInf1.setType(String.class);

                // Carries the numeric type code read in onCreate, so the service receives the same
                // code that made the receipt row visible.
                PropertyInfo servicetypecd = new PropertyInfo();
                servicetypecd.setName("ServiceTypeCd");
                servicetypecd.setValue(sharedserviceTypeCode);
                servicetypecd.setType(String.class);

                PropertyInfo proInf2 = new PropertyInfo();
                proInf2.setName("strIpNo");
                proInf2.setValue(DeviceInfo.getInstance(PrintReportActivity.this).getIpAddress());
                proInf2.setType(String.class);

                PropertyInfo proInf3 = new PropertyInfo();
                proInf3.setName("strToken");
                proInf3.setValue(token);
                proInf3.setType(String.class);

                PropertyInfo proInf5 = new PropertyInfo();
                proInf5.setName("strLoginID");
                proInf5.setValue(loginid);
                proInf5.setType(String.class);

                // Element order sent: ServiceCd, ServiceTypeCd, IP, token, login id.
                soapObj1.addProperty(proInf1);
                soapObj1.addProperty(servicetypecd);

                soapObj1.addProperty(proInf2);
                soapObj1.addProperty(proInf3);
                soapObj1.addProperty(proInf5);

                SoapSerializationEnvelope enveloper = new SoapSerializationEnvelope(
                        SoapEnvelope.VER12);
                enveloper.dotNet = true;
                enveloper.setOutputSoapObject(soapObj1);
                // The 90000 ms timeout is the same as the other tasks, so a stalled receipt call
                // holds the loader for up to 90 seconds.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);
                try {
                    StrictMode
                            .setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                                    .permitAll().build());
                    androidHttpTransport.debug = true;
                    // Offline means resresult is null, and showReceiptResult then shows the
                    // file-not-found dialog.
                    if (NetworkUtils.isConnected(PrintReportActivity.this)) {

                        androidHttpTransport.call(
                                "http://tempuri.org/PrintCharacterMoneyRecipt", enveloper);

                        b = enveloper.bodyIn;
                        sa = (SoapPrimitive) enveloper.getResponse();

                        if (b != null) {
                            String Key;
                            Key = sa.toString();
                            resresult = Key;


                            // The decoded text is used only for the session test, while the Base64
                            // reply stays in resresult for saving.
                            byte[] data = Base64.decode(Key, Base64.DEFAULT);
                            String text = new String(data);
                            final String yy = text;
                            // On a session message the shared Uri is cleared first, so the handler
                            // opens no earlier report behind the login dialog.
                            if ("Invalid Session".equals(yy.trim()) || "Your Session Expire".equals(yy.trim())){
                                setReportUri(PrintReportActivity.this, null);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        alertDialog = new AlertDialog.Builder(PrintReportActivity.this).create();
                                        alertDialog.setTitle("Ops");
                                        alertDialog.setIcon(R.drawable.op_logo);
                                        alertDialog.setMessage(yy);
                                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Login",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            final DialogInterface dialog,
                                                            final int which) {
                                                        SharedPreferences
                                                                .Editor editor = getApplicationContext().getSharedPreferences("MyPref", 0).edit();
                                                        // Clearing removes every stored value, including
                                                        // request number and status, so after login the
                                                        // request must be chosen again before this screen
                                                        // has data.
                                                        editor.clear();
                                                        Intent in = new Intent(PrintReportActivity.this, LoginActivity.class);
                                                        editor.commit();
                                                        startActivity(in);
                                                        finish();

                                                    }
                                                });
                                        alertDialog.setCanceledOnTouchOutside(false);
                                        alertDialog.show();

                                    }
                                });

                            } else if (!resresult.equals("ZWZk") && !resresult.equals("YWJjZA==")) {
                                // Saves the receipt and records its Uri for showReceiptResult,
                                // replacing any Uri saved by an earlier task.
                                setReportUri(PrintReportActivity.this,
                                        DocumentStore.getInstance(PrintReportActivity.this)
                                                .saveFile("Money_Recipt" + servicereqnumber, resresult));
                            }
                        }
                    } else
                        resresult = null;
                } catch (Exception ex) {
                    // Any exception from the call onward makes the task return null.
                    resresult = null;
                    ex.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                resresult = null;
            }
            return resresult;
        }

        /**
         * null shows the file-not-found dialog. The markers show a not-found or restricted
         * message, and any other reply opens the Uri in the shared field.
         */
        protected void showReceiptResult(String result) {
            progressDialog.dismiss();

            if (result == null) {
                    notifyFileNotFound(PrintReportActivity.this);

            } else {
                try {
                    // The marker comparison uses the undecoded reply.
                    if (result.equals("ZWZk")) {
                        alertDialog = new AlertDialog.Builder(PrintReportActivity.this)
                                .create();
                        alertDialog.setTitle("");
                        alertDialog.setMessage("Money Recipt Not Found.");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                "OK..", new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int which) {
                                    }
                                });
                        alertDialog.show();
                    } else if (result.equals("YWJjZA==")) {
                        alertDialog = new AlertDialog.Builder(PrintReportActivity.this)
                                .create();
                        alertDialog.setTitle("");
                        alertDialog.setMessage("This Enquiry is restricted to view.");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                "OK..", new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int which) {
                                    }
                                });
                        alertDialog.show();

                    } else {

                        // openFile runs only when a Uri was stored; a null Uri leaves the screen
                        // unchanged with the loader already dismissed.
                        if(getReportUri(PrintReportActivity.this)!=null){
                            DocumentStore.getInstance(PrintReportActivity.this).openFile(getReportUri(PrintReportActivity.this));
                        }

                    }
                } catch (Exception e) {

                    // A failure while opening or showing dialogs leads here, and OK starts
                    // CheckCompStatusActivity while this activity stays open.
                    alertDialog = new AlertDialog.Builder(PrintReportActivity.this)
                            .create();
                    alertDialog.setTitle("Unable to connect with server.");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        final DialogInterface dialog,
                                        final int which) {

                                    Intent in = new Intent(getApplicationContext(), CheckCompStatusActivity.class);
                                    startActivity(in);
                                }
                            });
                    alertDialog.show();
                }
            }
        }
    }



    /**
     * Fetches the certificate or form report through PrintCitizenReports. It sends request number,
     * status, numeric type code, type text, IP, token and login id. The reply is saved as
     * "Report_no_" plus the number. Unlike the enquiry and receipt tasks, a null result shows the
     * connection error dialog.
     */
    class CitizenReportTask extends BackgroundTask {
        int attempt = 0;
        private LoadingDialog progressDialog;

        public CitizenReportTask(PrintReportActivity activity) {
            progressDialog = new LoadingDialog(activity);
        }

        /**
         * The result is always a String or null from doInBackground, so the cast holds.
         */
        @Override
        protected void onPostExecute(Object result) {
            showCitizenReportResult((String) result);
        }

        /**
         * Shows the loader before the request starts; it cannot be cancelled by the user.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
        }

        /**
         * Returns null when offline or on any exception, and otherwise the raw Base64 reply. A
         * session message clears reportUri and posts the login dialog, and any non-marker reply is
         * saved here before the handler runs.
         */
        @Override
        protected String doInBackground() {
            try {
                // The element name PrintCitizenReports must match the SOAPAction used in call
                // below.
                SoapObject soapObj1 = new SoapObject("http://tempuri.org/",
                        "PrintCitizenReports");

                PropertyInfo proInf1 = new PropertyInfo();
                proInf1.setName("strServiceRequestNo");
                proInf1.setValue(servicereqnumber);
                proInf1.setType(String.class);

                PropertyInfo proInf9 = new PropertyInfo();
                proInf9.setName("strStatus");
                proInf9.setValue(vstatus1);
                proInf9.setType(String.class);


                // This is the only property in this activity declared with Integer type. For type
                // 16 it carries the value 16.
                PropertyInfo typeservicecd = new PropertyInfo();
                typeservicecd.setName("intServiceRequestType");
                typeservicecd.setValue(sharedserviceTypeCode);
                typeservicecd.setType(Integer.class);

                PropertyInfo proInfText = new PropertyInfo();
                proInfText.setName("strServiceRequestName");
                // The type text may be null when "ServiceTypeText" was absent, and null is then
                // what gets sent.
                proInfText.setValue(sharedServicetypeText);
                proInfText.setType(String.class);


                PropertyInfo proInf2 = new PropertyInfo();
                proInf2.setName("strIpNo");
                proInf2.setValue(DeviceInfo.getInstance(PrintReportActivity.this).getIpAddress());
                proInf2.setType(String.class);


                PropertyInfo proInf3 = new PropertyInfo();
                proInf3.setName("strToken");
                proInf3.setValue(token);
                proInf3.setType(String.class);

                PropertyInfo proInf5 = new PropertyInfo();
                proInf5.setName("strLoginID");
                proInf5.setValue(loginid);
                proInf5.setType(String.class);

                // Element order: request number, status, type code, type text, IP, token, login
                // id.
                soapObj1.addProperty(proInf1);
                soapObj1.addProperty(proInf9);
                soapObj1.addProperty(typeservicecd);
                soapObj1.addProperty(proInfText);

                soapObj1.addProperty(proInf2);
                soapObj1.addProperty(proInf3);
                soapObj1.addProperty(proInf5);

                SoapSerializationEnvelope enveloper = new SoapSerializationEnvelope(
                        SoapEnvelope.VER12);
                enveloper.dotNet = true;
                enveloper.setOutputSoapObject(soapObj1);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);
                try {
                    StrictMode
                            .setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                                    .permitAll().build());
                    androidHttpTransport.debug = true;
                    // Without a connection no call is made, and showCitizenReportResult shows the
                    // connection error.
                    if (NetworkUtils.isConnected(PrintReportActivity.this)) {

                        androidHttpTransport.call(
                                "http://tempuri.org/PrintCitizenReports", enveloper);

                        b = enveloper.bodyIn;
                        // A SOAP fault or a reply that is not a primitive throws here and is
                        // caught as a null result.
                        sa = (SoapPrimitive) enveloper.getResponse();

                        if (b != null) {
                            String Key;
                            Key = sa.toString();
                            resresult = Key;


                            // Decoding serves only the session test; a reply that is not Base64
                            // throws and becomes null.
                            byte[] data = Base64.decode(Key, Base64.DEFAULT);
                            String text = new String(data);
                            final String yy = text;
                            // A session message stops the save and clears the Uri, so the
                            // handler's last branch opens nothing.
                            if ("Invalid Session".equals(yy.trim()) ||
                                    "Your Session Expire".equals(yy.trim()))  {
                                setReportUri(PrintReportActivity.this, null);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        alertDialog = new AlertDialog.Builder(PrintReportActivity.this).create();
                                        alertDialog.setTitle("Ops");
                                        alertDialog.setIcon(R.drawable.op_logo);
                                        alertDialog.setMessage(yy);
                                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Login",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            final DialogInterface dialog,
                                                            final int which) {
                                                        SharedPreferences
                                                                .Editor editor = getApplicationContext().getSharedPreferences("MyPref", 0).edit();
                                                        // Wipes the whole preference file before starting
                                                        // LoginActivity; this activity then finishes.
                                                        editor.clear();
                                                        Intent in = new Intent(PrintReportActivity.this, LoginActivity.class);
                                                        editor.commit();
                                                        startActivity(in);
                                                        finish();

                                                    }
                                                });
                                        alertDialog.setCanceledOnTouchOutside(false);
                                        alertDialog.show();

                                    }
                                });

                            } else if (!resresult.equals("ZWZk") && !resresult.equals("YWJjZA==")) {
                                // For request "123" this saves under "Report_no_123", and the
                                // resulting Uri replaces the shared one.
                                setReportUri(PrintReportActivity.this,
                                        DocumentStore.getInstance(PrintReportActivity.this)
                                                .saveFile("Report_no_" + servicereqnumber, resresult));
                            }
                        }
                    } else
                        resresult = null;
                } catch (Exception ex) {
                    // Any failure from the call onward becomes a null result.
                    resresult = null;
                    ex.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                resresult = null;
            }
            return resresult;
        }

        /**
         * null shows the connection error dialog, each marker shows a report-specific message, and
         * other replies open the stored Uri. Exceptions in those branches show the server dialog
         * with a route to CheckCompStatusActivity.
         */
        protected void showCitizenReportResult(String result) {
            progressDialog.dismiss();

            if (result == null) {
                    notifyConnectionError(PrintReportActivity.this);
            } else {
                try {
                    // Compared with the raw reply, so the marker must match the service text
                    // exactly, with no trimming.
                    if (result.equals("ZWZk")) {
                        alertDialog = new AlertDialog.Builder(PrintReportActivity.this)
                                .create();
                        alertDialog.setTitle("");
                        alertDialog.setMessage("Report Not Found.");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                "OK..", new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int which) {
                                    }
                                });
                        alertDialog.show();
                    } else if (result.equals("YWJjZA==")) {
                        alertDialog = new AlertDialog.Builder(PrintReportActivity.this)
                                .create();
                        alertDialog.setTitle("");
                        alertDialog.setMessage("This Report is restricted to view.");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                "OK..", new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int which) {
                                    }
                                });
                        alertDialog.show();

                    } else {

                        // Opens the shared Uri only if one is set; after a session message it is
                        // null and nothing opens.
                        if(getReportUri(PrintReportActivity.this)!=null){
                            DocumentStore.getInstance(PrintReportActivity.this).openFile(getReportUri(PrintReportActivity.this));
                        }

                    }
                } catch (Exception e) {

                    // OK opens CheckCompStatusActivity without finishing this screen.
                    alertDialog = new AlertDialog.Builder(PrintReportActivity.this)
                            .create();
                    alertDialog.setTitle("Unable to connect with server.");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        final DialogInterface dialog,
                                        final int which) {

                                    Intent in = new Intent(getApplicationContext(), CheckCompStatusActivity.class);
                                    startActivity(in);
                                }
                            });
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Fetches the lost property report through PrintLostPropertyReport with request number,
     * status, IP, token and login id, but no year or type code. A usable reply is saved as
     * "Lost_report_no_" plus the number. This task runs for type code 15 from both the print and
     * enquiry rows.
     */
    class LostPropertyReportTask extends BackgroundTask {
        int attempt = 0;
        private LoadingDialog progressDialog;

        public LostPropertyReportTask(PrintReportActivity activity) {
            progressDialog = new LoadingDialog(activity);
        }

        /**
         * Passes the String or null result to showLostPropertyResult.
         */
        @Override
        protected void onPostExecute(Object result) {
            showLostPropertyResult((String) result);
        }

        /**
         * Loader shown before the call, non-cancelable, closed by the result handler.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
        }

        /**
         * Returns null when offline or on any exception, and otherwise the raw Base64 reply. A
         * session reply posts the login dialog, and other non-marker replies are saved here.
         */
        @Override
        protected String doInBackground() {
            try {
                // The method name must stay equal to the one in the SOAPAction below.
                SoapObject soapObj1 = new SoapObject("http://tempuri.org/",
                        "PrintLostPropertyReport");

                PropertyInfo proInf1 = new PropertyInfo();
                proInf1.setName("strServiceRequestNo");
                proInf1.setValue(servicereqnumber);
                proInf1.setType(String.class);

                PropertyInfo proInf9 = new PropertyInfo();
                proInf9.setName("strStatus");
                proInf9.setValue(vstatus1);
                proInf9.setType(String.class);

                PropertyInfo proInf2 = new PropertyInfo();
                proInf2.setName("strIpNo");
                proInf2.setValue(DeviceInfo.getInstance(PrintReportActivity.this).getIpAddress());
                proInf2.setType(String.class);

                PropertyInfo proInf3 = new PropertyInfo();
                proInf3.setName("strToken");
                proInf3.setValue(token);
                proInf3.setType(String.class);

                PropertyInfo proInf5 = new PropertyInfo();
                proInf5.setName("strLoginID");
                proInf5.setValue(loginid);
                proInf5.setType(String.class);

                // Element order: request number, status, IP, token, login id.
                soapObj1.addProperty(proInf1);
                soapObj1.addProperty(proInf9);

                soapObj1.addProperty(proInf2);
                soapObj1.addProperty(proInf3);
                soapObj1.addProperty(proInf5);

                SoapSerializationEnvelope enveloper = new SoapSerializationEnvelope(
                        SoapEnvelope.VER12);
                enveloper.dotNet = true;
                enveloper.setOutputSoapObject(soapObj1);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);
                try {
                    StrictMode
                            .setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                                    .permitAll().build());
                    androidHttpTransport.debug = true;
                    // No connection means a null result and the connection error dialog.
                    if (NetworkUtils.isConnected(PrintReportActivity.this)) {

                        androidHttpTransport.call(
                                "http://tempuri.org/PrintLostPropertyReport", enveloper);

                        b = enveloper.bodyIn;
                        // Replies that are not a SOAP primitive fail the cast and are caught as
                        // null.
                        sa = (SoapPrimitive) enveloper.getResponse();

                        if (b != null) {
                            String Key;
                            Key = sa.toString();
                            resresult = Key;


                            // The decoded text is only compared against the two session messages
                            // after trimming.
                            byte[] data = Base64.decode(Key, Base64.DEFAULT);
                            String text = new String(data);
                            final String yy = text;
                            // On a session message the Uri is cleared before the dialog is posted,
                            // so no earlier report opens.
                            if ("Invalid Session".equals(yy.trim()) || "Your Session Expire".equals(yy.trim())){
                                setReportUri(PrintReportActivity.this, null);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        alertDialog = new AlertDialog.Builder(PrintReportActivity.this).create();
                                        alertDialog.setTitle("Ops");
                                        alertDialog.setIcon(R.drawable.op_logo);
                                        alertDialog.setMessage(yy);
                                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Login",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            final DialogInterface dialog,
                                                            final int which) {
                                                        // Clearing all of "MyPref" and committing
                                                        // synchronously means LoginActivity starts with no
                                                        // stored session values.
                                                        SharedPreferences
                                                                .Editor editor = getApplicationContext().getSharedPreferences("MyPref", 0).edit();
                                                        editor.clear();
                                                        Intent in = new Intent(PrintReportActivity.this, LoginActivity.class);
                                                        editor.commit();
                                                        startActivity(in);
                                                        finish();

                                                    }
                                                });
                                        alertDialog.setCanceledOnTouchOutside(false);
                                        alertDialog.show();
                                    }
                                });
                            } else if (!resresult.equals("ZWZk") && !resresult.equals("YWJjZA==")) {
                                // For request "123" the saved name is "Lost_report_no_123"; the
                                // returned Uri becomes the one the handler opens.
                                setReportUri(PrintReportActivity.this,
                                        DocumentStore.getInstance(PrintReportActivity.this)
                                                .saveFile("Lost_report_no_" + servicereqnumber, resresult));
                            }

                        }
                    } else
                        resresult = null;
                } catch (Exception ex) {
                    // Any failure after the request is built turns into a null result.
                    resresult = null;
                    ex.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                resresult = null;
            }
            return resresult;
        }

        /**
         * null leads to the connection error dialog, each marker to its own message, and any other
         * reply to opening the stored Uri.
         */
        protected void showLostPropertyResult(String result) {
            progressDialog.dismiss();

            if (result == null) {
                    notifyConnectionError(PrintReportActivity.this);
            } else {
                try {
                    // The raw reply is compared with the marker; no decoding happens on this path.
                    if (result.equals("ZWZk")) {
                        alertDialog = new AlertDialog.Builder(PrintReportActivity.this)
                                .create();
                        alertDialog.setTitle("");
                        alertDialog.setMessage("Lost Report Not Found.");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                "OK..", new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int which) {
                                    }
                                });
                        alertDialog.show();
                    } else if (result.equals("YWJjZA==")) {
                        alertDialog = new AlertDialog.Builder(PrintReportActivity.this)
                                .create();
                        alertDialog.setTitle("");
                        alertDialog.setMessage("This Lost Report is restricted to view.");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                "OK..", new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int which) {
                                    }
                                });
                        alertDialog.show();

                    } else {

                        // The null check skips opening when the session branch cleared the Uri or
                        // saveFile returned none.
                        if(getReportUri(PrintReportActivity.this)!=null){
                            DocumentStore.getInstance(PrintReportActivity.this).openFile(getReportUri(PrintReportActivity.this));
                        }

                    }
                } catch (Exception e) {

                    // A failure in opening or showing dialogs leads here, and OK starts
                    // CheckCompStatusActivity on top of this screen.
                    alertDialog = new AlertDialog.Builder(PrintReportActivity.this)
                            .create();
                    alertDialog.setTitle("Unable to connect with server.");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        final DialogInterface dialog,
                                        final int which) {


                                    Intent in = new Intent(getApplicationContext(), CheckCompStatusActivity.class);
                                    startActivity(in);
                                }
                            });
                    alertDialog.show();
                }
            }
        }
    }


    /**
     * Fetches the complaint report through PrintComplainReport with the same five fields as the
     * enquiry call, in the same order. The reply is saved as "Comp_no_" plus the number. Only the
     * print row starts this task, and only for type code 0, which is also the default when no code
     * is stored.
     */
    class ComplaintReportTask extends BackgroundTask {
        int attempt = 0;
        private LoadingDialog progressDialog;

        public ComplaintReportTask(PrintReportActivity activity) {
            progressDialog = new LoadingDialog(activity);
        }

        /**
         * Passes the String or null result to showComplaintResult.
         */
        @Override
        protected void onPostExecute(Object result) {
            showComplaintResult((String) result);
        }

        /**
         * Loader shown and made non-cancelable before the request.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
        }

        /**
         * Returns null when offline or on any exception, and otherwise the raw Base64 reply. A
         * session message clears the Uri and posts the login dialog, and other non-marker replies
         * are saved before returning.
         */
        @Override
        protected String doInBackground() {
            try {
                // Uses the same namespace as the other calls; the method name must match the
                // SOAPAction below.
                SoapObject soapObj1 = new SoapObject("http://tempuri.org/", "PrintComplainReport");

                PropertyInfo proInf1 = new PropertyInfo();
                proInf1.setName("strServiceRequestNo");
                proInf1.setValue(servicereqnumber);
                proInf1.setType(String.class);

                // The year comes from sharedYear, so it is "0" when no year was stored.
                PropertyInfo proInf4 = new PropertyInfo();
                proInf4.setName("strYear");
                proInf4.setValue(yearForWS);
                proInf4.setType(String.class);

                PropertyInfo proInf2 = new PropertyInfo();
                proInf2.setName("strIpNo");
                proInf2.setValue(DeviceInfo.getInstance(PrintReportActivity.this).getIpAddress());
                proInf2.setType(String.class);

                PropertyInfo proInf3 = new PropertyInfo();
                proInf3.setName("strToken");
                proInf3.setValue(token);
                proInf3.setType(String.class);

                PropertyInfo proInf5 = new PropertyInfo();
                proInf5.setName("strLoginID");
                proInf5.setValue(loginid);
                proInf5.setType(String.class);

                // Element order: request number, year, IP, token, login id.
                soapObj1.addProperty(proInf1);
                soapObj1.addProperty(proInf4);
                soapObj1.addProperty(proInf2);
                soapObj1.addProperty(proInf3);
                soapObj1.addProperty(proInf5);

                SoapSerializationEnvelope enveloper = new SoapSerializationEnvelope(
                        SoapEnvelope.VER12);
                enveloper.dotNet = true;
                enveloper.setOutputSoapObject(soapObj1);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);
                try {
                    StrictMode
                            .setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                                    .permitAll().build());
                    androidHttpTransport.debug = true;
                    // Offline skips the call and gives a null result.
                    if (NetworkUtils.isConnected(PrintReportActivity.this)) {

                        androidHttpTransport.call(
                                "http://tempuri.org/PrintComplainReport", enveloper);

                        b = enveloper.bodyIn;
                        // A reply that is not a primitive fails the cast and is caught as null.
                        sa = (SoapPrimitive) enveloper.getResponse();

                        if (b != null) {
                            String Key;
                            Key = sa.toString();
                            resresult = Key;


                            // The decode is only for the session test; the raw text is what gets
                            // saved.
                            byte[] data = Base64.decode(Key, Base64.DEFAULT);
                            String text = new String(data);
                            final String yy = text;
                            // A session match prevents the save and clears the Uri before posting
                            // the login dialog.
                            if ("Invalid Session".equals(yy.trim()) || "Your Session Expire".equals(yy.trim())) {
                                setReportUri(PrintReportActivity.this, null);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        alertDialog = new AlertDialog.Builder(PrintReportActivity.this).create();
                                        alertDialog.setTitle("Ops");
                                        alertDialog.setIcon(R.drawable.op_logo);
                                        alertDialog.setMessage(yy);
                                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Login",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            final DialogInterface dialog,
                                                            final int which) {
                                                        // The Login button wipes every stored value,
                                                        // commits, starts LoginActivity and finishes this
                                                        // screen.
                                                        SharedPreferences
                                                                .Editor editor = getApplicationContext().getSharedPreferences("MyPref", 0).edit();
                                                        editor.clear();
                                                        Intent in = new Intent(PrintReportActivity.this, LoginActivity.class);
                                                        editor.commit();
                                                        startActivity(in);
                                                        finish();

                                                    }
                                                });
                                        alertDialog.setCanceledOnTouchOutside(false);
                                        alertDialog.show();

                                    }
                                });

                            } else if (!resresult.equals("ZWZk") && !resresult.equals("YWJjZA==")) {
                                // For request "123" this saves under "Comp_no_123", and the Uri
                                // returned replaces the shared reportUri.
                                setReportUri(PrintReportActivity.this,
                                        DocumentStore.getInstance(PrintReportActivity.this)
                                                .saveFile("Comp_no_" + servicereqnumber, resresult));
                            }

                        }
                    } else
                        resresult = null;
                } catch (Exception ex) {
                    // Any failure from the call onward makes the result null.
                    resresult = null;
                    ex.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                resresult = null;
            }
            return resresult;
        }

        /**
         * null shows the connection error dialog, each marker shows a complaint message, and other
         * replies open the stored Uri. Unlike the other handlers, an exception here also shows the
         * connection error dialog and does not offer the status screen.
         */
        protected void showComplaintResult(String result) {
            progressDialog.dismiss();

            if (result == null) {
                    notifyConnectionError(PrintReportActivity.this);
            } else {
                try {
                    // The marker check runs on the undecoded reply.
                    if (result.equals("ZWZk")) {
                        alertDialog = new AlertDialog.Builder(PrintReportActivity.this)
                                .create();
                        alertDialog.setTitle("");
                        alertDialog.setMessage("Complaint Not Found..");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                "OK..", new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int which) {
                                    }
                                });
                        alertDialog.show();
                    } else if (result.equals("YWJjZA==")) {
                        alertDialog = new AlertDialog.Builder(PrintReportActivity.this)
                                .create();
                        alertDialog.setTitle("");
                        alertDialog.setMessage("This Complaint is restricted to view...");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                "OK..", new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int which) {
                                    }
                                });
                        alertDialog.show();
                    } else {

                        // Opens only when a Uri was recorded by the last save; otherwise the
                        // screen is left as is.
                        if(getReportUri(PrintReportActivity.this)!=null){
                            DocumentStore.getInstance(PrintReportActivity.this).openFile(getReportUri(PrintReportActivity.this));
                        }

                    }
                } catch (Exception e) {
                    // The trace is printed and the same connection dialog as the null case is
                    // shown.
                    e.printStackTrace();
                    notifyConnectionError(PrintReportActivity.this);
                }
            }
        }
    }



    /**
     * One field is shared by every task in this activity, so it points at the file saved most
     * recently by any of them, or at none after a session message. Each result handler opens whatever this field holds when the
     * reply is not a marker string.
     */
    private Uri reportUri;

    /**
     * Static accessors taking the activity let the inner task classes read the shared Uri field.
     */
    static Uri getReportUri(PrintReportActivity a) {
        return a.reportUri;
    }

    /**
     * Set by each task after saving, and set to null on a session message; the last write wins
     * across all tasks.
     */
    static void setReportUri(PrintReportActivity a, Uri b) {
        a.reportUri = b;
    }

    /**
     * Static route from a task's result handler to the activity's connection error dialog.
     */
    static void notifyConnectionError(PrintReportActivity a) {
        a.showConnectionError();
    }

    /**
     * Static route to the file-not-found dialog, used by the enquiry and receipt handlers when
     * their result is null.
     */
    static void notifyFileNotFound(PrintReportActivity a) {
        a.showFileNotFoundError();
    }

    /**
     * Static route to openCheckStatus, which also finishes this activity.
     */
    static void returnToCheckStatus(PrintReportActivity a) {
        a.openCheckStatus();
    }


    /**
     * Builds a new dialog each time and stores it in the shared alertDialog field. The title comes
     * from R.string.alert, and OK only dismisses it.
     */
    private void showConnectionError() {

        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.alert));
        alertDialog.setMessage("Unable To Connect Server");
        alertDialog.setIcon(R.drawable.op_logo);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

    /**
     * Same pattern as the connection dialog with a fixed "File does not exist" message. It is
     * reached from null results of the enquiry and receipt tasks.
     */
    private void showFileNotFoundError() {

        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.alert));
        alertDialog.setMessage("File does not exist");
        alertDialog.setIcon(R.drawable.op_logo);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }
}
