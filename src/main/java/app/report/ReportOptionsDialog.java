/*
 * Shows a small dialog with three report downloads for one service code. Each choice starts a
 * background task that calls the same SOAP operation with its own ServiceTypeCd ("2", "3" or "1")
 * and decodes the Base64 reply. The task then saves the report through DocumentStore and opens it,
 * or shows an alert. onCreate has to run before any task, since it loads loginId and token from
 * the "MyPref" preferences that every request sends. The tasks share the dialog's reportData and
 * reportUri fields: doInBackground writes both, then showResult receives reportData as its result
 * and reads reportUri.
 */
package app.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import config.ServiceConfig;
import databinding.AlertOptionsLayoutBinding;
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
 * A title-less dialog that handles its own option clicks; it keeps the activity because the tasks
 * go on using it after the dialog is dismissed.
 */
public class ReportOptionsDialog extends Dialog implements
        android.view.View.OnClickListener {

    /**
     * Host activity, used as the context for preferences, device info, document storage and every
     * alert, and finished by the logout redirect.
     */
    private Activity activity;
    /**
     * Sent as ServiceCd in every request and appended to "Report" to name the saved file, so a
     * code of "123" is saved as "Report123".
     */
    private String serviceCode;


    /**
     * Loaded from the RegMobK key in onCreate and sent as strLoginID; null before onCreate or when
     * the key is absent.
     */
    String loginId;
    /**
     * Loaded from the Token key in onCreate and sent as strToken; null under the same conditions
     * as loginId.
     */
    String token;
    /**
     * The raw Base64 reply, or null after a failed call; each task's doInBackground returns this
     * field as its result.
     */
    String reportData;
    /**
     * Uri of the last saved report. It is set to null on a session reply and left unchanged when
     * the reply is one of the two sentinels.
     */
    Uri reportUri;

    /**
     * Assigned in onCreate; the click listeners are wired through it there.
     */
    AlertOptionsLayoutBinding binding;

    /**
     * Only stores its arguments; the layout and credentials are loaded later in onCreate.
     */
    public ReportOptionsDialog(Activity activity, String serviceCode) {
        super(activity);
        this.activity = activity;
        this.serviceCode = serviceCode;
    }

    @Override
    public void onClick(View v) {
        // Chooses the task by the clicked view's id; an id outside the three cases starts nothing
        // but still dismisses the dialog.
        switch (v.getId()) {
            case R.id.txtDownloadFIRCopy:
                new FirCopyTask(activity)
                        .execute();
                break;
            case R.id.txtDownloadFinalForm:
                new FinalFormTask(activity)
                        .execute();
                break;
            case R.id.txDownloadAcknowledegement:
                new AcknowledgementTask(activity)
                        .execute();
                break;
        }
        // Runs after execute(), so the download is already under way when the options close. The
        // task was built with the activity, so its loading dialog and alerts outlive this dialog.
        dismiss();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflated with no parent and not attached, then passed to setContentView as the dialog's
        // whole content.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.alert_options_layout, null, false);
        setContentView(binding.getRoot());

        // The same file that the Login buttons below clear, so after a logout both reads return
        // null.
        SharedPreferences sp = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        loginId = sp.getString("RegMobK", null);
        token = sp.getString("Token", null);

        // All three options route to this dialog's onClick, which tells them apart by view id.
        binding.acknowledgementText.setOnClickListener(this);
        binding.firCopyText.setOnClickListener(this);
        binding.finalFormText.setOnClickListener(this);

        // A transparent window background lets only the inflated layout draw, without the default
        // dialog panel behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
    }

    /**
     * Fetches the report for ServiceTypeCd "2". The three task classes differ only in that code,
     * so any change to the request or the reply handling must be made in each one.
     */
    private class FirCopyTask extends BackgroundTask {

        /**
         * Created in the constructor so it exists before onPreExecute shows it; showResult
         * dismisses it.
         */
        private LoadingDialog progressDialog;

        public FirCopyTask(Activity activity) {
            progressDialog = new LoadingDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage("Downloading...");
            // Non-cancelable, so the user cannot back out of the loading dialog while the request
            // is running.
            progressDialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Object response) {
            // The cast holds because doInBackground returns a String, null included.
            showResult((String) response);
        }

        @Override
        protected String doInBackground() {
            // The request is rebuilt on every run, so the task keeps no request state between
            // calls.
            SoapObject push = new SoapObject("http://tempuri.org/", "PrinteFIRPrint");
            // Six string parameters follow in this order: service code, type code, status, device
            // IP, token and login id.
            PropertyInfo p1 = new PropertyInfo();
            p1.setName("ServiceCd");
            p1.setValue(serviceCode);
            p1.setType(String.class);
            PropertyInfo p2 = new PropertyInfo();
            p2.setName("ServiceTypeCd");
            // This code picks the report. FinalFormTask sends "3" and AcknowledgementTask sends
            // "1" to the same operation.
            p2.setValue("2");
            p2.setType(String.class);
            PropertyInfo p3 = new PropertyInfo();
            p3.setName("ServiceStatus");
            p3.setValue("");
            p3.setType(String.class);
            PropertyInfo p4 = new PropertyInfo();
            p4.setName("strIpNo");
            // Read on the worker thread when the call is made, not when the task is built.
            p4.setValue(DeviceInfo.getInstance(activity).getIpAddress());
            p4.setType(String.class);
            PropertyInfo p5 = new PropertyInfo();
            p5.setName("strToken");
            // token and loginId are added even when the preferences held no value for them.
            p5.setValue(token);
            p5.setType(String.class);
            PropertyInfo p6 = new PropertyInfo();
            p6.setName("strLoginID");
            p6.setValue(loginId);
            p6.setType(String.class);

            push.addProperty(p1);
            push.addProperty(p2);
            push.addProperty(p3);
            push.addProperty(p4);
            push.addProperty(p5);
            push.addProperty(p6);
            // A SOAP 1.1 envelope; setting dotNet makes ksoap2 write the parameters in the form
            // .NET services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.dotNet = true;
            envelope.setOutputSoapObject(push);
            // The timeout is in milliseconds, so 90000 works out to 90 seconds.
            HttpTransportSE transportSE = new HttpTransportSE(
                    ServiceConfig.SERVICE_URL, 90000);
            // Assigned by a cast below; a reply that is not a SoapPrimitive throws
            // ClassCastException, which the catch turns into a null result.
            SoapPrimitive response;
            try {
                // StrictMode thread policies apply per thread, so this changes only the thread
                // running doInBackground.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // With debug on, ksoap2 keeps the request and response text on the transport.
                transportSE.debug = true;
                // With no connection no call is made and reportData becomes null, which showResult
                // reports as "Unable To Connect".
                boolean check = NetworkUtils.isConnected(activity);
                if (check) {
                    transportSE.debug = true;
                    // Blocks until the reply arrives or the timeout ends; a timeout or I/O error
                    // lands in the catch below.
                    transportSE.call("http://tempuri.org/PrinteFIRPrint",
                            envelope);
                    Object response_ = envelope.bodyIn;
                    // getResponse throws SoapFault when the body holds a fault, so a fault also
                    // reaches the catch and becomes a null result.
                    response = (SoapPrimitive) envelope.getResponse();
                    if (response_ != null) {
                        // Stored before any checks, so a sentinel or session reply is also what
                        // showResult receives.
                        reportData = response.toString();

                        // Text that is not valid Base64 makes decode throw
                        // IllegalArgumentException, which is caught below, so the user sees the
                        // connection alert.
                        byte[] data = Base64.decode(reportData, Base64.DEFAULT);
                        // Decoded with the platform default charset, UTF-8 on Android, and trimmed
                        // before comparing, so a trailing newline still matches either session
                        // text.
                        final String message = new String(data);
                        if ("Invalid Session".equals(message.trim()) || "Your Session Expire"
                                .equals(message.trim())) {
                            // showResult still gets the non-null reportData, but with reportUri
                            // null all of its checks fail and it opens nothing.
                            reportUri = null;
                            // doInBackground runs off the main thread, so the alert has to be posted
                            // to the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // message is final so the Runnable can capture it; the alert
                                    // shows the server's decoded text unchanged.
                                    AlertDialog alert = new AlertDialog.Builder(activity).create();
                                    alert.setTitle("Ops");
                                    alert.setIcon(R.drawable.op_logo);
                                    alert.setMessage(message);
                                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "Login", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Clears every key in "MyPref", not just the login
                                                    // values. commit writes synchronously, so
                                                    // LoginActivity starts with the cleared file.
                                                    SharedPreferences.Editor editor = activity.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                                                    editor.clear();
                                                    Intent intent = new Intent(activity, LoginActivity.class);
                                                    editor.commit();
                                                    activity.startActivity(intent);
                                                    // Finishing the current activity means Back from the
                                                    // login screen does not return to it.
                                                    activity.finish();
                                                }
                                            }
                                    );
                                    // Only outside taps are blocked; the Back key can still cancel
                                    // this alert, which leaves the user on the current screen.
                                    alert.setCanceledOnTouchOutside(false);
                                    alert.show();
                                }
                            });


                        } else if (!(reportData.equals("ZWZk") || reportData
                                .equals("YWJjZA=="))) {
                            // Reached only for replies that are neither session texts nor
                            // sentinels. The Base64 text is saved under "Report" plus serviceCode,
                            // and the returned Uri is what showResult opens.
                            reportUri = DocumentStore.getInstance(activity)
                                    .saveFile("Report" + serviceCode, reportData);
                        }
                    }
                } else {
                    // reportUri is left as it was; showResult never reaches it because the result
                    // is null.
                    reportData = null;
                }
            } catch (final Exception e) {
                e.printStackTrace();
                // Network, timeout, fault, cast and decode errors all end here, so they share one
                // connection alert.
                reportData = null;


            }
            // The return value is whatever reportData holds at this point; it is null when an
            // exception was caught above.
            return reportData;
        }

        /**
         * Runs on the UI thread with doInBackground's result. It maps null to the connection alert,
         * each sentinel to its own alert, and anything else to opening the saved document.
         */
        protected void showResult(String result) {
            progressDialog.dismiss();
            progressDialog.dismiss();
            // null arises from no connection or from an exception caught in doInBackground.
            if (result == null) { //Means ops something wrong

                AlertDialog connAlert = new AlertDialog.Builder(activity).create();
                connAlert.setTitle("Sorry");
                connAlert.setMessage("Unable To Connect");
                // An AlertDialog closes itself after a button's listener runs, so the explicit
                // dismiss here and the empty listeners below leave the same result.
                connAlert.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }


                        });
                connAlert.show();
            }
            else {
                // Any exception while showing an alert or opening the file is printed instead of
                // escaping onPostExecute.
                try {
                    // Same raw sentinel as in doInBackground. No file was saved for it, so reportUri
                    // is not used in this branch.
                    if (result.equals("ZWZk")) {
                        AlertDialog errorAlert = new AlertDialog.Builder(activity).create();
                        errorAlert.setTitle("");
                        errorAlert.setMessage("Detail Not Found..");
                        errorAlert.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {


                                    }
                                });
                        errorAlert.show();
                    } else if (result.equals("YWJjZA==")) {
                        // Checked after the first sentinel, so each sentinel gets its own message
                        // and neither reaches the open step.
                        AlertDialog restrictAlert = new AlertDialog.Builder(activity).create();
                        restrictAlert.setTitle("");
                        restrictAlert.setMessage("Report Detail is restricted to view...");
                        restrictAlert.setButton(AlertDialog.BUTTON_POSITIVE, "OK.",
                                (dialog, id) ->
                                        dialog.dismiss()
                        );
                        restrictAlert.show();
                    } else if (reportUri != null) {

                        // reportUri is the field set in doInBackground when the payload was saved.
                        // Any failure opening it is only printed.
                        DocumentStore.getInstance(activity).openFile(reportUri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Runs the FirCopyTask flow with ServiceTypeCd "3", writing the same reportData and reportUri
     * fields of the dialog.
     */
    private class FinalFormTask extends BackgroundTask {

        private LoadingDialog progressDialog;

        public FinalFormTask(Activity activity) {
            // Bound to the activity passed in, which onClick takes from the dialog's own field.
            progressDialog = new LoadingDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before doInBackground starts, so it covers the whole request; each outcome of
            // showResult dismisses it.
            progressDialog.show();
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Object response) {
            // doInBackground's String, null included, goes straight on to showResult.
            showResult((String) response);
        }

        @Override
        protected String doInBackground() {
            // The operation name and SOAP action match the other tasks; only ServiceTypeCd tells
            // the service which report to send.
            SoapObject push = new SoapObject("http://tempuri.org/", "PrinteFIRPrint");
            PropertyInfo p1 = new PropertyInfo();
            p1.setName("ServiceCd");
            p1.setValue(serviceCode);
            p1.setType(String.class);
            PropertyInfo p2 = new PropertyInfo();
            p2.setName("ServiceTypeCd");
            // "3" is this task's type code.
            p2.setValue("3");
            p2.setType(String.class);
            PropertyInfo p3 = new PropertyInfo();
            p3.setName("ServiceStatus");
            p3.setValue("");
            p3.setType(String.class);
            PropertyInfo p4 = new PropertyInfo();
            p4.setName("strIpNo");
            p4.setValue(DeviceInfo.getInstance(activity).getIpAddress());
            p4.setType(String.class);
            PropertyInfo p5 = new PropertyInfo();
            p5.setName("strToken");
            p5.setValue(token);
            p5.setType(String.class);
            PropertyInfo p6 = new PropertyInfo();
            p6.setName("strLoginID");
            p6.setValue(loginId);
            p6.setType(String.class);

            push.addProperty(p1);
            push.addProperty(p2);
            push.addProperty(p3);
            push.addProperty(p4);
            push.addProperty(p5);
            push.addProperty(p6);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.dotNet = true;
            // The request object must be set on the envelope before call serialises it.
            envelope.setOutputSoapObject(push);
            // 90000 ms, that is 90 seconds, as in the other tasks.
            HttpTransportSE transportSE = new HttpTransportSE(
                    ServiceConfig.SERVICE_URL, 90000);
            SoapPrimitive response;
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                // Applies to the worker thread only, as in FirCopyTask.
                StrictMode.setThreadPolicy(policy);
                transportSE.debug = true;
                boolean check = NetworkUtils.isConnected(activity);
                // A false result skips the call and leads to the null result handled in
                // showResult.
                if (check) {
                    transportSE.debug = true;
                    transportSE.call("http://tempuri.org/PrinteFIRPrint",
                            envelope);
                    Object response_ = envelope.bodyIn;
                    response = (SoapPrimitive) envelope.getResponse();
                    if (response_ != null) {
                        // Read only after the call returned without throwing.
                        reportData = response.toString();
                        byte[] data = Base64.decode(reportData, Base64.DEFAULT);
                        // Trimmed before the session check below, as in the other tasks.
                        final String message = new String(data);

                        if ("Invalid Session".equals(message.trim()) || "Your Session Expire"
                                .equals(message.trim())) {
                            // With reportUri null, showResult shows nothing for this reply; the
                            // alert posted below is the only feedback.
                            reportUri = null;

                            // The alert touches views, so it is posted to the UI thread instead of
                            // being built here.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alert = new AlertDialog.Builder(activity)
                                            .create();
                                    alert.setTitle("Ops");
                                    alert.setIcon(R.drawable.op_logo);
                                    alert.setMessage(message);
                                    alert.setButton(
                                            AlertDialog.BUTTON_POSITIVE,
                                            "Login",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0,
                                                                    int arg1) {
                                                    SharedPreferences.Editor editor =
                                                            activity.getApplicationContext()
                                                                    .getSharedPreferences(
                                                                            "MyPref",
                                                                            Context.MODE_PRIVATE)
                                                                    .edit();
                                                    // clear only marks the edits; commit below applies
                                                    // them before the login screen starts.
                                                    editor.clear();
                                                    Intent intent = new Intent(activity,
                                                            LoginActivity.class);
                                                    editor.commit();
                                                    activity.startActivity(intent);
                                                    activity.finish();
                                                }
                                            }
                                    );
                                    // Back still closes this alert, leaving the session data in
                                    // place.
                                    alert.setCanceledOnTouchOutside(false);
                                    alert.show();
                                }
                            });


                        } else if (!(reportData.equals("ZWZk") || reportData
                                .equals("YWJjZA=="))) {
                            // The same file name is used by all three tasks, so a later download
                            // for this service code is saved under the same name.
                            reportUri = DocumentStore.getInstance(activity).saveFile(
                                    "Report" + serviceCode, reportData);

                        }
                    }
                } else {
                    // No connection; the null result leads to the connection alert.
                    reportData = null;
                }
            } catch (final Exception e) {
                e.printStackTrace();
                // Every caught error is flattened to null, so the user sees one message whatever
                // failed.
                reportData = null;


            }
            // The returned value is the shared field, which the branches above may have replaced.
            return reportData;
        }

        /**
         * Compares the raw reply with the two sentinels before opening anything, so a saved file
         * is opened only for other replies.
         */
        protected void showResult(String result) {
            progressDialog.dismiss();
            progressDialog.dismiss();
            // Both causes of null show the same message.
            if (result == null) { //Means ops something wrong

                AlertDialog connAlert = new AlertDialog.Builder(activity).create();
                connAlert.setTitle("Sorry");
                connAlert.setMessage("Unable To Connect");
                connAlert.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }


                        });
                connAlert.show();
            }
            else {
                try {
                    // The raw reply is compared, not the decoded text, matching the check that
                    // skipped saving.
                    if (result.equals("ZWZk")) {
                        AlertDialog errorAlert = new AlertDialog.Builder(activity).create();
                        errorAlert.setTitle("");
                        errorAlert.setMessage("Detail Not Found..");
                        errorAlert.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {


                                    }
                                });
                        errorAlert.show();
                    } else if (result.equals("YWJjZA==")) {
                        AlertDialog restrictAlert = new AlertDialog.Builder(activity).create();
                        restrictAlert.setTitle("");
                        restrictAlert.setMessage("Report Detail is restricted to view...");
                        restrictAlert.setButton(AlertDialog.BUTTON_POSITIVE, "OK.",
                                (dialog, id) ->
                                        dialog.dismiss()
                        );
                        restrictAlert.show();
                    } else if (reportUri != null) {

                        // Opened only when this run or an earlier one stored a Uri and the reply
                        // was not a sentinel.
                        DocumentStore.getInstance(activity).openFile(reportUri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Same flow as the other two tasks with ServiceTypeCd "1".
     */
    private class AcknowledgementTask extends BackgroundTask {

        private LoadingDialog progressDialog;

        public AcknowledgementTask(Activity activity) {
            // Shares the activity with the dialog, so the loading dialog stays valid after this
            // dialog closes.
            progressDialog = new LoadingDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown first, then given its message and made non-cancelable.
            progressDialog.show();

            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);

        }

        @Override
        protected void onPostExecute(Object response) {

            // Hands the result to showResult, which dismisses the loading dialog in every case.
            showResult((String) response);
        }

        @Override
        protected String doInBackground() {

            // The same operation and request layout as the other tasks; the parameter order below
            // matches theirs.
            SoapObject push = new SoapObject("http://tempuri.org/", "PrinteFIRPrint");

            PropertyInfo p1 = new PropertyInfo();
            p1.setName("ServiceCd");
            p1.setValue(serviceCode);
            p1.setType(String.class);
            PropertyInfo p2 = new PropertyInfo();
            p2.setName("ServiceTypeCd");
            // "1" is this task's type code.
            p2.setValue("1");
            p2.setType(String.class);
            PropertyInfo p3 = new PropertyInfo();
            p3.setName("ServiceStatus");
            p3.setValue("");
            p3.setType(String.class);
            PropertyInfo p4 = new PropertyInfo();
            p4.setName("strIpNo");
            // Sent as strIpNo, read from DeviceInfo when the request is built.
            p4.setValue(DeviceInfo.getInstance(activity).getIpAddress());
            p4.setType(String.class);
            PropertyInfo p5 = new PropertyInfo();
            p5.setName("strToken");
            p5.setValue(token);
            p5.setType(String.class);
            PropertyInfo p6 = new PropertyInfo();
            p6.setName("strLoginID");
            p6.setValue(loginId);
            p6.setType(String.class);

            push.addProperty(p1);
            push.addProperty(p2);
            push.addProperty(p3);
            push.addProperty(p4);
            push.addProperty(p5);
            push.addProperty(p6);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.dotNet = true;
            // The envelope must carry the request before the transport call below.
            envelope.setOutputSoapObject(push);

            // 90000 ms, that is 90 seconds, as in the other tasks.
            HttpTransportSE transportSE = new HttpTransportSE(
                    ServiceConfig.SERVICE_URL, 90000);

            SoapPrimitive response;

            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                // Lets the blocking call below run under a permit-all policy on this thread.
                StrictMode.setThreadPolicy(policy);
                transportSE.debug = true;

                // ---------checking connection-----------

                boolean conn = NetworkUtils.isConnected(activity);
                // When false, no call is made and the result is null.
                if (conn) {
                    transportSE.debug = true;
                    // Blocks for the reply; failures throw into the catch below.
                    transportSE.call("http://tempuri.org/PrinteFIRPrint", envelope);
                    Object response_ = envelope.bodyIn;

                    // A non-primitive reply fails this cast and is reported as a connection
                    // problem.
                    response = (SoapPrimitive) envelope.getResponse();
                    if (response_ != null) {
                        // Saved to the shared field before the session and sentinel checks.
                        reportData = response.toString();
                        // Invalid Base64 throws here and ends in the connection alert.
                        byte[] data = Base64.decode(reportData, Base64.DEFAULT);
                        final String message = new String(data);
                        // Both session texts must match exactly after trimming.
                        if ("Invalid Session".equals(message.trim()) || "Your Session Expire"
                                .equals(message.trim())) {
                            // Prevents showResult from opening a file for a session reply.
                            reportUri = null;

                            // Alerts must be shown from the UI thread; the rest of doInBackground
                            // carries on and returns the reply text.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alert = new AlertDialog.Builder(activity)
                                            .create();
                                    alert.setTitle("Ops");
                                    alert.setIcon(R.drawable.op_logo);
                                    alert.setMessage(message);
                                    alert.setButton(
                                            AlertDialog.BUTTON_POSITIVE,
                                            "Login",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0,
                                                                    int arg1) {
                                                    SharedPreferences.Editor editor =
                                                            activity.getApplicationContext()
                                                                    .getSharedPreferences(
                                                                            "MyPref",
                                                                            Context.MODE_PRIVATE)
                                                                    .edit();
                                                    editor.clear();
                                                    Intent intent = new Intent(activity,
                                                            LoginActivity.class);
                                                    // commit finishes writing before LoginActivity
                                                    // starts, so it reads the cleared preferences.
                                                    editor.commit();
                                                    activity.startActivity(intent);
                                                    activity.finish();
                                                }
                                            }
                                    );
                                    // Outside taps do not close this alert; Back does.
                                    alert.setCanceledOnTouchOutside(false);
                                    alert.show();
                                }
                            });

                        } else if (!(reportData.equals("ZWZk") || reportData
                                .equals("YWJjZA=="))) {
                            // The Uri stored here is opened by showResult once the task finishes.
                            reportUri = DocumentStore.getInstance(activity).saveFile(
                                    "Report" + serviceCode, reportData);

                        }
                    }
                }
                else {
                    // Marks the no-connection case for showResult.
                    reportData = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure yields a null result and the connection alert.
                reportData = null;
            }
            // Returns the shared field, so session replies come back as the raw text and open
            // nothing.
            return reportData;
        }

        /**
         * Handles the result on the UI thread: null, the first sentinel, the second sentinel, then
         * a saved Uri, in that order.
         */
        protected void showResult(String result) {
            progressDialog.dismiss();
            progressDialog.dismiss();
            // A null result covers both no connection and any caught error.
            if (result == null) { //Means ops something wrong

                AlertDialog connAlert = new AlertDialog.Builder(activity).create();
                connAlert.setTitle("Sorry");
                connAlert.setMessage("Unable To Connect");
                connAlert.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }


                        });
                connAlert.show();
            }
            else {
                try {
                    // The first sentinel, matched against the raw reply, shows "Detail Not
                    // Found..".
                    if (result.equals("ZWZk")) {
                        AlertDialog errorAlert = new AlertDialog.Builder(activity).create();
                        errorAlert.setTitle("");
                        errorAlert.setMessage("Detail Not Found..");
                        errorAlert.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {


                                    }
                                });
                        errorAlert.show();
                    } else if (result.equals("YWJjZA==")) {
                        // The second sentinel shows the restriction message; no file exists for
                        // it.
                        AlertDialog restrictAlert = new AlertDialog.Builder(activity).create();
                        restrictAlert.setTitle("");
                        restrictAlert.setMessage("Report Detail is restricted to view...");
                        restrictAlert.setButton(AlertDialog.BUTTON_POSITIVE, "OK.",
                                (dialog, id) ->
                                        dialog.dismiss()
                        );
                        restrictAlert.show();
                    } else if (reportUri != null) {

                        // Any exception from opening the file is printed by the catch below.
                        DocumentStore.getInstance(activity).openFile(reportUri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
