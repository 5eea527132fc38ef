/*
 * Shows the attachments listed for one FIR and lets the user download and open one of them.
 * onCreate reads the FIR key and the session values from the "MyPref" preferences, then starts
 * FileListTask. FileListTask calls the GetFIRAttachments SOAP operation and fills four parallel
 * lists from the diffgram rows. Two ListViews show those lists, and tapping a document row starts
 * FileViewTask for that position. FileViewTask calls ViewFIRCopy and handles the Base64 reply in
 * one of three ways: a session message sends the user to LoginActivity, either of two fixed codes
 * is shown as a message, and any other reply is saved by file type and then opened.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

import app.report.LoadingDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import config.ServiceConfig;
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
import utils.ImageStore;
import app.report.MessageDialog;
import utils.NetworkUtils;

/**
 * Keeps the state that onCreate and both inner tasks share; each task's background step writes
 * fields that its result step reads later.
 */
public class Main2ActivityFirAttachement extends AppCompatActivity {
    /**
     * Set by FileListTask from the GetFIRAttachments reply. It stays null when the call, the reply
     * or the cast fails, and showResult reads that null as "No Record Found".
     */
    SoapObject response;
    AlertDialog dialog;
    Object bodyIn;
    /**
     * The ViewFIRCopy reply; its text is the Base64 body of the requested file or one of the
     * service's fixed replies.
     */
    SoapPrimitive fileResponse;
    /**
     * Loaded once in onCreate. A string read from the preferences is null when its key is absent.
     * districtCode and psCode are the text forms of the integer codes, so they are "0" when those
     * keys are missing.
     */
    String sharedCheck,firNo,firYear,districtCode,psCode,applicantName,applicantSpec,loginId;
    /**
     * Integer values read from the preferences with a default of 0. applicantType is sent as this
     * int, although its property is marked as a String type.
     */
    int districtCd,psCodeNum,applicantType;
    String token;
    SharedPreferences prefs;
    /**
     * The Base64 body from the last ViewFIRCopy call. A null value tells showFileResult that the
     * download failed.
     */
    String fileContent = null;
    ListView listFiles, listDocs;
    /**
     * Where the last download was saved; FileViewTask sets it and showFileResult opens it.
     */
    private Uri fileUri;
    /**
     * Passed as the Base64 flags, so 0 selects Base64.DEFAULT decoding.
     */
    int zeroValue = 0;
    int oneValue = 1;
    /**
     * After the list loads, regNum holds the registration number of the last row that was parsed,
     * and downloadFile checks that value.
     */
    String docType,fileType,fileSrNo,regNum;
    /**
     * fileTypes, docTypes, fileSrNos and regNums are filled together one row at a time, so index i
     * refers to the same attachment in all four. A position in listDocs therefore indexes every
     * list.
     */
    ArrayList<String> fileTypes = new ArrayList<String>();
    ArrayList<String> docTypes = new ArrayList<String>();
    ArrayList<String> fileSrNos = new ArrayList<String>();
    ArrayList<String> regNums = new ArrayList<String>();
    /**
     * Text of the document row that was tapped last.
     */
    String selectedItem;
    /**
     * Both the toolbar back arrow and the system back gesture close the screen through this
     * method.
     */
    private void exitScreen() {
        finish();
    }

    /**
     * Shows a fixed alert whose OK button only dismisses it. It runs when FileViewTask returns
     * null or when opening the file throws.
     */
    private void displayConnectionError() {

        dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(getString(R.string.alert));
        dialog.setMessage("Unable To Connect Server");
        dialog.setIcon(R.drawable.op_logo);

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        dialog.show();
    }

    /**
     * Starts FileViewTask for list position i only when a network is connected and regNum is
     * exactly 14 characters long. With no connection nothing is shown at all. For example, a
     * regNum of 14 characters starts the download, while one of 13 characters shows the alert
     * below.
     */
    private void downloadFile(int i) {


//downloading file

        if (NetworkUtils.isConnected(this)) {

            if( regNum.length() == 14 ) {
                // Execute background task
                new FileViewTask(this,i).execute();
            } else {

                dialog = new AlertDialog.Builder(this).create();
                dialog.setTitle(getString(R.string.alert));
                dialog.setMessage("Network Connection Failed..");
                dialog.setIcon(R.drawable.op_logo);

                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                dialog.show();
            }
        }
    }

    /**
     * Loads the attachment list. onPreExecute shows the loading dialog, and doInBackground sends
     * the request, fills the four lists and sets message. showResult then reads message and
     * response to bind the lists or show an error. An empty message means success, and any other
     * text is shown as the error.
     */
    class FileListTask extends BackgroundTask {
        /* local variables */
        String message;
        private LoadingDialog progress;

        public FileListTask(Main2ActivityFirAttachement activity) {
            super();
            // initialize dialog
            progress = new LoadingDialog(activity);

            message = "";
        }

        /**
         * Called before starting background task
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();


            // The dialog cannot be cancelled, so the user cannot dismiss it while the list is
            // loading.
            progress.setMessage("Downloading...");
            progress.setCancelable(false);
        }

        @Override
        protected String doInBackground() {
            // The operation name and the namespace must match the service. Each property name
            // below must match one of the service's parameter names.
            SoapObject request = new SoapObject("http://tempuri.org/", "GetFIRAttachments");


            PropertyInfo firNoPI = new PropertyInfo();
            firNoPI.setName("FIR_NO");
            firNoPI.setValue(firNo);
            firNoPI.setType(String.class);
            PropertyInfo yearPI = new PropertyInfo();
            yearPI.setName("FIR_YEAR");
            yearPI.setValue(firYear);
            yearPI.setType(String.class);
            PropertyInfo distCodePI = new PropertyInfo();
            distCodePI.setName("DISTRICT_CD");
            distCodePI.setValue(districtCode);
            distCodePI.setType(String.class);
            PropertyInfo psCodePI = new PropertyInfo();
            psCodePI.setName("PS_CD");
            psCodePI.setValue(psCode);
            psCodePI.setType(String.class);
            // applicantType is an int, but its property is marked as a String type.
            PropertyInfo applicantTypePI = new PropertyInfo();
            applicantTypePI.setName("APPLICANT_TYPE");
            applicantTypePI.setValue(applicantType);
            applicantTypePI.setType(String.class);
            PropertyInfo applicantNamePI = new PropertyInfo();
            applicantNamePI.setName("APPLICANT_NAME");
            applicantNamePI.setValue(applicantName);
            applicantNamePI.setType(String.class);
            // The device IP is sent twice, as IP_ADDRESS and as strIpNo. loginId is also sent
            // twice, as sLoginID and as strLoginID.
            PropertyInfo ipAddressPI = new PropertyInfo();
            ipAddressPI.setName("IP_ADDRESS");
            ipAddressPI.setValue(DeviceInfo.getInstance(Main2ActivityFirAttachement.this).getIpAddress());
            ipAddressPI.setType(String.class);
            PropertyInfo loginIdPI = new PropertyInfo();
            loginIdPI.setName("sLoginID");
            loginIdPI.setValue(loginId);
            loginIdPI.setType(String.class);
            PropertyInfo applicantSpecPI = new PropertyInfo();
            applicantSpecPI.setName("sApplicantSpec");
            applicantSpecPI.setValue(applicantSpec);
            applicantSpecPI.setType(String.class);
            PropertyInfo stripnoPI = new PropertyInfo();
            stripnoPI.setName("strIpNo");
            stripnoPI.setValue(DeviceInfo.getInstance(Main2ActivityFirAttachement.this).getIpAddress());
            stripnoPI.setType(String.class);
            PropertyInfo strmobileTypePI = new PropertyInfo();
            strmobileTypePI.setName("strMobileType");
            strmobileTypePI.setValue("Android");
            strmobileTypePI.setType(String.class);
            PropertyInfo strIMEINoPI = new PropertyInfo();
            strIMEINoPI.setName("strImEINo");
            strIMEINoPI.setValue(DeviceInfo.getInstance(Main2ActivityFirAttachement.this).getImei());
            strIMEINoPI.setType(String.class);
            PropertyInfo strTokenPI = new PropertyInfo();
            strTokenPI.setName("strToken");
            strTokenPI.setValue(token);
            strTokenPI.setType(String.class);
            PropertyInfo strloginIdPI = new PropertyInfo();
            strloginIdPI.setName("strLoginID");
            strloginIdPI.setValue(loginId);
            strloginIdPI.setType(String.class);

            // Properties are written into the request body in the order they are added here.
            request.addProperty(firNoPI);
            request.addProperty(yearPI);
            request.addProperty(distCodePI);
            request.addProperty(psCodePI);
            request.addProperty(applicantTypePI);
            request.addProperty(applicantNamePI);
            request.addProperty(ipAddressPI);
            request.addProperty(loginIdPI);
            request.addProperty(applicantSpecPI);
            request.addProperty(stripnoPI);
            request.addProperty(strmobileTypePI);
            request.addProperty(strIMEINoPI);
            request.addProperty(strTokenPI);
            request.addProperty(strloginIdPI);



            //Declare the version of the SOAP request
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            // The ksoap2 flag for services written in the .NET style, whose replies this code
            // parses as DataSet diffgrams.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // The timeout is in milliseconds. 90000 ms is 90 seconds.
            HttpTransportSE transport = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);
            try {

                // permitAll replaces the StrictMode policy of the current thread, so the network
                // call below is not flagged on it.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // With debug on, ksoap2 keeps dumps of the request and the response on the
                // transport object.
                transport.debug = true;

                // the active network is queried but not checked
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // Blocks until the reply arrives or the 90 second timeout runs out. The SOAP
                // action must match the operation.
                transport.call("http://tempuri.org/GetFIRAttachments", envelope);
                // fetch the response rows into the lists
                response = (SoapObject) envelope.getResponse();

                // The reply is a .NET DataSet in diffgram form. If the diffgram is missing, the
                // reply is null or a cast fails, the outer catch sets "Server error!".
                SoapObject diffgram = (SoapObject) response.getProperty("diffgram");

                // A diffgram with no NewDataSet means the FIR has no attachments, and message is
                // set to say so.
                if (diffgram.hasProperty("NewDataSet")) {
                    SoapObject NewDataSet = (SoapObject) diffgram.getProperty("NewDataSet");

                    // Each child of NewDataSet is one row. With three well-formed rows, each of
                    // the four lists gets three entries in reply order.
                    for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {
                        try {
                            SoapObject Response1 = (SoapObject) NewDataSet.getProperty(i);

                            try {
                                // A row with TokenValue holds the session error text instead of
                                // attachment data. The dialog is posted to the UI thread, and the
                                // return stops parsing, so later rows are not added. message stays
                                // empty, so showResult still binds the rows collected before this
                                // one.
                                if (Response1.hasProperty("TokenValue")) {
                                    SoapPrimitive tokenValue = (SoapPrimitive) Response1.getProperty("TokenValue");
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            dialog = new AlertDialog.Builder(Main2ActivityFirAttachement.this).create();
                                            dialog.setTitle("Ops");
                                            dialog.setIcon(R.drawable.op_logo);
                                            dialog.setMessage(tokenValue.toString());
                                            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Login",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // The Login button clears every MyPref entry and
                                                            // commits at once. It then starts LoginActivity and
                                                            // closes this screen.
                                                            prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                                                            SharedPreferences.Editor editor = prefs.edit();
                                                            editor.clear();
                                                            Intent intent = new Intent(Main2ActivityFirAttachement.this, LoginActivity.class);
                                                            editor.commit();
                                                            startActivity(intent);
                                                            finish();
                                                        }
                                                    });
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.show();
                                        }
                                    });
                                    return null;
                                }
                                else {
                                    // All four values are read before anything is added, so a row
                                    // that throws while being read is skipped and the lists stay
                                    // aligned. The fileSrNo and regNum fields may already be set
                                    // by then.
                                    SoapPrimitive fileSrNoPI = (SoapPrimitive) Response1.getProperty("FIR_FILE_SRNO");
                                    SoapPrimitive regNumPI = (SoapPrimitive) Response1.getProperty("FIR_REG_NUM");
                                    SoapPrimitive fileTypePI = (SoapPrimitive) Response1.getProperty("FILE_TYPE");
                                    SoapPrimitive docTypePI = (SoapPrimitive) Response1.getProperty("DOC_TYPE");

                                    fileSrNo = fileSrNoPI.toString();
                                    regNum = regNumPI.toString();

                                    fileType = fileTypePI.toString();
                                    docType = docTypePI.toString();
                                    fileTypes.add(fileType);
                                    docTypes.add(docType);
                                    fileSrNos.add(fileSrNo);
                                    regNums.add(regNum);
                                }
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } else {

                    // A non-empty message makes showResult show this text instead of binding the
                    // lists.
                    message = "No Records found!";
                }


            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in the call or in parsing ends here. The lists keep rows added
                // before the failure, but they are not bound because message is no longer empty.
                message = "Server error!";
            }
            // The result is always null, so the outcome reaches showResult through message and
            // response.
            return null;
        }

        /**
         * Called after completion of background task
         */
        @Override
        protected void onPostExecute(Object result) {
            // result is always null here, so showResult relies only on the fields.
            showResult((String) result);
        }

        protected void showResult(String result) {
            // hide progress dialog
            progress.dismiss();

            // response is null only when the call or the reply failed, and in every such case
            // message is "Server error!". This alert is then followed by a second alert with that
            // text.
            if (response == null) {

                dialog = new AlertDialog.Builder(Main2ActivityFirAttachement.this).create();
                dialog.setTitle("");
                dialog.setMessage("No Record Found..");
                dialog.setIcon(R.drawable.op_logo);

                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                dialog.show();
            }

            // On success both adapters are bound. With rows (".pdf","Copy") and (".jpg","Photo"),
            // listFiles shows ".pdf" and ".jpg", listDocs shows "Copy" and "Photo", and tapping
            // "Photo" downloads position 1.
            if ("".equals(message)) {

                // adapter for the file types
                ArrayAdapter fileAdapter = new ArrayAdapter(getApplicationContext(),
                        android.R.layout.simple_list_item_1, fileTypes);
                listFiles.setAdapter(fileAdapter);

                // adapter for the document types
                ArrayAdapter docAdapter = new ArrayAdapter(getApplicationContext(),
                        android.R.layout.simple_list_item_1, docTypes);
                listDocs.setAdapter(docAdapter);

                // Only rows in listDocs start a download; listFiles has no click listener.
                listDocs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        try {
                            // The position of the tapped view indexes the parallel lists through
                            // downloadFile and FileViewTask.
                            int position = listDocs.getPositionForView(view);
                            selectedItem = listDocs.getItemAtPosition(i).toString();
                            downloadFile(position);
                        } catch (Exception e) {
                            // Any exception here is swallowed, so a failed tap leaves the screen
                            // as it was.
                            e.fillInStackTrace();
                        }
                    }
                });
            } else {

                // The error text set in doInBackground is shown with an OK button that only
                // dismisses the dialog.
                dialog = new AlertDialog.Builder(Main2ActivityFirAttachement.this).create();
                dialog.setTitle("");
                dialog.setMessage(message);
                dialog.setIcon(R.drawable.op_logo);

                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                dialog.show();
            }
        }
    }
    /**
     * Background task that downloads and opens a FIR attachment.
     */
    class FileViewTask extends BackgroundTask {
        private LoadingDialog progress;
        /**
         * The index into the parallel lists, fixed when the task is created.
         */
        int position = 0;

        public FileViewTask(Main2ActivityFirAttachement activity, int i) {
            super();
            // initialize dialog
            progress = new LoadingDialog(activity);
            position = i;
        }

        /**
         * Called before starting background task
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
            // The dialog cannot be cancelled while the file is downloading.
            progress.setMessage("Downloading...");
            progress.setCancelable(false);
        }

        @Override
        protected String doInBackground() {
            try {
                // Asks for one file, identified by the serial number and the registration number
                // at this task's position.
                SoapObject request = new SoapObject("http://tempuri.org/", "ViewFIRCopy");

                //Property which holds input parameters
                PropertyInfo pi = new PropertyInfo();
                pi.setName("FIR_FILE_SRNO");
                // If position is out of range, get throws and the outer catch returns null, which
                // shows the connection error.
                pi.setValue(fileSrNos.get(position));
                pi.setType(String.class);

                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("FIR_REG_NUM");
                pi2.setValue(regNums.get(position));
                pi2.setType(String.class);

                PropertyInfo pi4 = new PropertyInfo();
                pi4.setName("strIpNo");
                pi4.setValue(DeviceInfo.getInstance(Main2ActivityFirAttachement.this).getIpAddress());
                pi4.setType(String.class);
                PropertyInfo pi5 = new PropertyInfo();
                pi5.setName("strToken");
                pi5.setValue(token);
                pi5.setType(String.class);
                PropertyInfo pi6 = new PropertyInfo();
                pi6.setName("strLoginID");
                pi6.setValue(loginId);
                pi6.setType(String.class);

                request.addProperty(pi);
                request.addProperty(pi2);
                request.addProperty(pi4);
                request.addProperty(pi5);
                request.addProperty(pi6);

                //Declare the version of the SOAP request
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // The same endpoint and 90 second timeout as the list request.
                HttpTransportSE transport = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);
                try {

                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                    transport.debug = true;
                    // Connectivity is checked again here; without a network fileContent is null
                    // and the connection error is shown.
                    if (NetworkUtils.isConnected(Main2ActivityFirAttachement.this)) {
                        transport.call("http://tempuri.org/ViewFIRCopy", envelope);
                        bodyIn = envelope.bodyIn;
                        // A reply that is not a primitive makes the cast throw into the inner
                        // catch, and the task returns null.
                        fileResponse = (SoapPrimitive) envelope.getResponse();
                        if (bodyIn != null) {
                            fileContent = fileResponse.toString();

                            // The body is decoded with the default flags only to check for a
                            // session message. The file itself is saved from the Base64 text. new
                            // String uses the platform's default charset.
                            byte[] data = Base64.decode(fileContent, zeroValue);
                            String text = new String(data);

                            // If the decoded text, trimmed, reads "Invalid Session" or "Your
                            // Session Expire", fileUri is cleared and this dialog handles it.
                            // fileContent is still returned, but it matches neither code and
                            // fileUri is null, so showFileResult only dismisses the progress
                            // dialog.
                            if ("Invalid Session".equals(text.trim()) || "Your Session Expire".equals(text.trim())) {
                                fileUri = null;
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        dialog = new AlertDialog.Builder(Main2ActivityFirAttachement.this).create();
                                        dialog.setTitle("Ops");
                                        dialog.setIcon(R.drawable.op_logo);
                                        dialog.setMessage(text);
                                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Login",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = prefs.edit();
                                                        editor.clear();
                                                        Intent intent = new Intent(Main2ActivityFirAttachement.this, LoginActivity.class);
                                                        editor.commit();
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                });
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    }
                                });
                            } else if (fileContent.equals("ZWZk") || fileContent.equals("YWJjZA==")) {
                                // these response codes are reported in showFileResult
                            } else {

                                //save the file on the disk
                                if (fileTypes.get(position).toLowerCase().equals(".jpg") || fileTypes.get(position).toLowerCase().equals(".jpeg")) {
                                    ImageStore imageStore = ImageStore.getInstance(Main2ActivityFirAttachement.this);    //Instantiate the class
                                    fileUri = imageStore.saveFile("FIR_no_" + fileSrNos.get(position), fileContent);
                                }

                                if (fileTypes.get(position).toLowerCase().equals(".pdf")) {
                                    DocumentStore documentStore = DocumentStore.getInstance(Main2ActivityFirAttachement.this);    //Instantiate the class
                                    fileUri = documentStore.saveFile("FIR_no_" + fileSrNos.get(position), fileContent);
                                }
                            }
                        }
                    } else {
                        // A lost connection makes the task return null.
                        fileContent = null;
                    }
                } catch (Exception e) {
                    // Any failure during the call or the save is dropped without a log, and the
                    // task returns null.
                    fileContent = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                fileContent = null;
            }
            // The result is null on failure, one of the two fixed codes, or the Base64 body of a
            // session message or of a file.
            return fileContent;
        }

        /**
         * Called after completion of background task
         */
        @Override
        protected void onPostExecute(Object result) {
            // result is the fileContent returned by doInBackground.
            showFileResult((String) result);
        }

        /**
         * Dismisses the progress dialog first, then handles the result in this order: null, the
         * two fixed codes, then opening the saved file.
         */
        protected void showFileResult(String message) {
            // hide progress dialog
            progress.dismiss();
            try {
                if (message == null) {
                    // A null result covers no network, an exception and a bad index, and all of
                    // them show the same alert.
                    displayConnectionError();
                } else {

                    if (message.equals("ZWZk")) {
                        // The dialog is shown before its message is set.
                        MessageDialog messageDialog = new MessageDialog(Main2ActivityFirAttachement.this);
                        messageDialog.show();
                        messageDialog.setMessage("FIR not found.");
                    } else if (message.equals("YWJjZA==")) {
                        MessageDialog messageDialog = new MessageDialog(Main2ActivityFirAttachement.this);
                        messageDialog.show();
                        messageDialog.setMessage("This FIR is restricted to view.");
                    } else if (fileUri != null) {
                        // The open step repeats the same type checks used for saving, so a file is
                        // opened only through the store that saved it. A session reply saved none.
                        if (fileTypes.get(position).toLowerCase().equals(".jpg") || fileTypes.get(position).toLowerCase().equals(".jpeg")) {
                            ImageStore imageStore = ImageStore.getInstance(Main2ActivityFirAttachement.this);    //Instantiate the class
                            imageStore.openFile(fileUri);
                        }
                        if (fileTypes.get(position).toLowerCase().equals(".pdf")) {
                            DocumentStore documentStore = DocumentStore.getInstance(Main2ActivityFirAttachement.this);    //Instantiate the class
                            documentStore.openFile(fileUri);
                        }
                    }
                }
            } catch (Exception eV) {
                eV.printStackTrace();
                // Any exception while opening is recorded to Crashlytics, and then the connection
                // alert is shown.
                FirebaseCrashlytics.getInstance().recordException(eV);
                displayConnectionError();
            }
        }
    }

    /**
     * Builds the screen, loads the FIR and session values from the preferences, and starts the
     * list download.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2_activity_fir_attachement);

        String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
        // The permission request uses request code 1. It does not wait for the user's answer,
        // because FileListTask starts later in this same method.
        ActivityCompat.requestPermissions(Main2ActivityFirAttachement.this, PERMISSIONS, 1);
        // Replaces the main thread's StrictMode policy with permitAll.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        TextView title = (TextView) findViewById(R.id.tv_title);
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        title.setText(R.string.ViewFIR);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                exitScreen();
            }
        });

        // Routes the system back action to exitScreen while this activity is active.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                exitScreen();
            }
        });

        listFiles = (ListView) findViewById(R.id.list1);
        listDocs = (ListView) findViewById(R.id.list2);

        // The values are read from the private "MyPref" file under the keys exactly as spelled
        // below.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        firNo = prefs.getString("sharedFname", null);
        firYear = prefs.getString("shardedyear", null);
        // The integer keys default to 0 when absent.
        applicantType = prefs.getInt("sharedaplicanttype", 0); //0 is the default value.
        districtCd = prefs.getInt("shareddisctrictcode", 0); //0 is the default value.
        psCodeNum = prefs.getInt("sharedpscode", 0); //0 is the default value.
        applicantName = prefs.getString("sharededitname", null);
        applicantSpec = prefs.getString("sharedspecify", null);
        sharedCheck = prefs.getString("sharedcheck", null);

        // The integer codes are sent as text, so a missing code becomes "0".
        districtCode = String.valueOf(districtCd);
        psCode = String.valueOf(psCodeNum);
        //fetching information from preference class

        token = prefs.getString("Token", null);
        // The token and loginId go with every request so the service can check the session; each
        // is null if its key is missing.
        loginId = prefs.getString("RegMobK", null);

        // fetch the FIR attachments
         new FileListTask(Main2ActivityFirAttachement.this).execute();

    }
}
