/*
 * Lets a user choose a start date, an end date and a district, checks them, then asks a SOAP web
 * service for a report and either saves and opens the returned document or shows a message.
 * onCreate wires the views and fills the district spinner from the local database. The date
 * pickers fill both the visible dd/MM/yyyy text and the yyyy-MM-dd fields startDate and endDate
 * that are sent to the service. Submit runs validateDateRange and then the mandatory-field checks
 * before starting PrintReportTask. That task's doInBackground writes responseData and documentUri,
 * and showResult reads them on the UI thread.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import citizen.service.db.CitizenServiceDbHelper;
import app.report.LoadingDialog;
import config.ServiceConfig;
import utils.BackgroundTask;
import utils.DateValidator;
import utils.DeviceInfo;
import utils.DocumentStore;
import app.report.MessageDialog;
import utils.NetworkUtils;

public class WantedPersonDetailActivity extends AppCompatActivity {

    /**
     * Both fields are disabled in onCreate, so only the date-picker listeners put text in them,
     * always in dd/MM/yyyy form.
     */
    EditText fromDateEdit, toDateEdit;
    ImageView fromCalendarButton, toCalendarButton;
    /**
     * The picker fields are reset to today's date on each calendar-button click, so every picker
     * opens on the current day rather than on the last picked date.
     */
    int pickerYear;
    int pickerMonth;
    int pickerDay;
    Button submitButton;
    /**
     * mobileNumber and loginId are both read from the same preference key; a missing key gives
     * loginId an empty string but mobileNumber and token null.
     */
    String mobileNumber, token, loginId;
    /**
     * Passed to getDistricts so that the spinner lists only this state's districts.
     */
    String stateName = "ODISHA";
    /**
     * Set only by the start picker or by restored instance state, in yyyy-MM-dd form, and sent to
     * the service as it stands.
     */
    String startDate;
    String endDate;
    /**
     * Milliseconds at the moment of the last save, appended to the saved file name so that each
     * save gets a distinct name.
     */
    String cacheTimestamp;
    Spinner districtSpinner;
    /**
     * Updated by the spinner's selection listener from the district name; it is 0 until that
     * listener runs.
     */
    int districtCode;
    /**
     * Raw list of district names from the database, or an empty list when database setup throws.
     */
    List districtList;
    CitizenServiceDbHelper database;
    /**
     * Every dialog in this class is assigned here, so each new dialog replaces the reference to
     * the previous one.
     */
    AlertDialog alertDialog;
    /**
     * showResult checks this before documentUri; when true, its dialog's OK button opens pdfFile
     * as a PDF if that file exists.
     */
    boolean pdfExists;
    File pdfFile;
    /**
     * Holds the raw Base64 text of the last response, or null after no network or an exception,
     * and is what doInBackground returns. A run whose response body is null leaves it unchanged.
     */
    String responseData = null;
    Object responseBody;
    SoapPrimitive soapResponse;

    /**
     * Link to the document saved by the last successful run. It is cleared on a session-expiry
     * reply and opened by showResult when no earlier case matches.
     */
    private Uri documentUri;


    /**
     * Checks run in a fixed order and stop at the first failure, showing exactly one message:
     * start empty, start format, start in the future, end empty, end format, end not after start.
     * Both fields are read as dd/MM/yyyy, the form the pickers write.
     */
    private boolean validateDateRange() {
        MessageDialog messageDialog = new MessageDialog(this);
        if (!DateValidator.isNotEmpty(fromDateEdit.getText().toString())) {
            messageDialog.show();
            messageDialog.setMessage("Start Date can not be empty!");
            return false;
        }
        if (!DateValidator.isValidFormat(fromDateEdit.getText().toString(), "dd/MM/yyyy")) {
            messageDialog.show();
            messageDialog.setMessage("Start Date format is not valid!");
            return false;
        }

        // Only the start date gets a future-date check here.
        if (!DateValidator.isNotFutureDate(fromDateEdit.getText().toString(), "dd/MM/yyyy")) {
            messageDialog.show();
            messageDialog.setMessage("Start Date can not be a future date!");
            return false;
        }

        if (!DateValidator.isNotEmpty(toDateEdit.getText().toString())) {
            messageDialog.show();
            messageDialog.setMessage("End Date can not be empty!");
            return false;
        }
        if (!DateValidator.isValidFormat(toDateEdit.getText().toString(), "dd/MM/yyyy")) {
            messageDialog.show();
            messageDialog.setMessage("End Date format is not valid!");
            return false;
        }
        // Both display strings are parsed with the same pattern as the format checks above, which
        // must already have passed for this comparison to run.
        if (!DateValidator.isEndAfterStart(fromDateEdit.getText().toString(), toDateEdit.getText().toString(), "dd/MM/yyyy")) {
            messageDialog.show();
            messageDialog.setMessage("End Date has to be greater than Start date!");
            return false;
        }
        return true;
    }

    /**
     * Shown by showResult whenever the task returns null, which covers no network, a failed call
     * and any exception during parsing or saving. The OK button only closes the dialog.
     */
    private void showConnectionErrorDialog() {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.alert));
        alertDialog.setMessage("Unable To Connect");
        alertDialog.setIcon(R.drawable.op_logo);
        alertDialog.setButton(Dialog.BUTTON_POSITIVE, "OK..",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        alertDialog.show();
    }


    /**
     * Only the service-form dates go into this bundle; onCreate reads them back before any view is
     * set up.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("startDate", startDate);
        outState.putString("endDate", endDate);
    }

    /**
     * Sets up the views, preferences, district list and listeners. No network work starts until
     * submit is pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanted_person_detail);
        if (savedInstanceState != null) {
            startDate = savedInstanceState.getString("startDate");
            endDate = savedInstanceState.getString("endDate");
        }

        // Mode 0 is MODE_PRIVATE, so both reads below use the same private preference file.
        SharedPreferences sp4 = getApplicationContext().getSharedPreferences("MyPref", 0);
        loginId = sp4.getString("RegMobK", "");
        SharedPreferences sharedPref = getSharedPreferences("MyPref", MODE_PRIVATE);
        mobileNumber = sharedPref.getString("RegMobK", null);
        token = sharedPref.getString("Token", null);
        // Find ToolBar
        TextView toolbar_title = (TextView) findViewById(R.id.tv_title);
        ImageView mBackView = (ImageView) findViewById(R.id.iv_back);
        toolbar_title.setText(R.string.wantedperson);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMainActivity();
            }
        });
        // The system back action is routed to the same method as the toolbar arrow: it opens
        // MainActivity and closes this screen instead of only popping it.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goToMainActivity();
            }
        });

        fromDateEdit = (EditText) findViewById(R.id.edit_fromdatewanted);
        toDateEdit = (EditText) findViewById(R.id.wanted_date);
        fromCalendarButton = (ImageView) findViewById(R.id.calBtnwantedfrom);
        toCalendarButton = (ImageView) findViewById(R.id.calBtnwantedto);
        districtSpinner = (Spinner) findViewById(R.id.wanted_distic);
        submitButton = (Button) findViewById(R.id.buttonsubmitwanted);

        // If the database setup fails, the error is printed and districtList is left empty.
        try {
            // createDatabase is called before getDistricts so that the district query runs against
            // a ready database. Any exception from either call is caught below.
            database = new CitizenServiceDbHelper(this);
            database.createDatabase();

            districtList = database.getDistricts(stateName);
        } catch (Exception ex) {
            ex.printStackTrace();
            districtList = new ArrayList();
        }
        // The adapter shows whatever districtList holds; after a database failure the spinner is
        // simply empty.
        ArrayAdapter<String> districtListAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.spinnertext, districtList);
        districtListAdapter
                .setDropDownViewResource(R.layout.spinnerdropdown);
        districtSpinner.setAdapter(districtListAdapter);
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // The code is looked up again from the database on every selection, using the
                // shown district name as the key.
                districtCode = database.findPoliceDistrictCode(districtSpinner.getSelectedItem()
                        .toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        fromCalendarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes any error marker left on the field before a new date is picked.
                if (fromDateEdit.getError() != null) {
                    fromDateEdit.setError(null);
                }
                Calendar calendar = Calendar.getInstance();
                pickerYear = calendar.get(Calendar.YEAR);
                pickerMonth = calendar.get(Calendar.MONTH);
                pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(WantedPersonDetailActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker arg0, int pyear,
                                                  int pmonth, int pdayOfMonth) {
                                // Pads one-digit days with a leading zero, for example day 7
                                // becomes "07" while day 17 stays "17".
                                String dayAsText;
                                dayAsText = Integer.toString(pdayOfMonth);
                                if (dayAsText.length() == 1) {
                                    dayAsText = "0" + Integer.toString(pdayOfMonth);
                                } else {
                                    dayAsText = Integer.toString(pdayOfMonth);
                                }
                                String monthAsText;
                                // The picker gives months counted from zero, so 1 is added before
                                // padding: 0 becomes "01" and 11 becomes "12".
                                monthAsText = Integer.toString(pmonth + 1);
                                if (monthAsText.length() == 1) {
                                    monthAsText = "0" + Integer.toString(pmonth + 1);
                                } else {
                                    monthAsText = Integer.toString(pmonth + 1);
                                }

                                String yearAsText;
                                yearAsText = Integer.toString(pyear);
                                // Display form dd/MM/yyyy, matching the pattern that
                                // validateDateRange parses.
                                fromDateEdit.setText(dayAsText + "/"
                                        + monthAsText + "/" + yearAsText);
                                // The same picked values give two forms: "dd/MM/yyyy" for display
                                // and validation, and "yyyy-MM-dd" for the service. Only this
                                // listener and state restore set startDate.
                                startDate = yearAsText + "-" + monthAsText + "-" + dayAsText;

                            }
                        }, pickerYear, pickerMonth, pickerDay);
                dialog.show();
            }
        });

        toCalendarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (toDateEdit.getError() != null) {
                    toDateEdit.setError(null);
                }
                Calendar calendar = Calendar.getInstance();
                pickerYear = calendar.get(Calendar.YEAR);
                pickerMonth = calendar.get(Calendar.MONTH);
                pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(WantedPersonDetailActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker arg0, int pyear,
                                                  int pmonth, int pdayOfMonth) {
                                // Same padding as the start picker: day 5 with month 2 gives "05"
                                // and "03".
                                String dayAsText;
                                dayAsText = Integer.toString(pdayOfMonth);
                                if (dayAsText.length() == 1) {
                                    dayAsText = "0" + Integer.toString(pdayOfMonth);
                                } else {
                                    dayAsText = Integer.toString(pdayOfMonth);
                                }
                                String monthAsText;
                                monthAsText = Integer.toString(pmonth + 1);
                                if (monthAsText.length() == 1) {
                                    monthAsText = "0" + Integer.toString(pmonth + 1);
                                } else {
                                    monthAsText = Integer.toString(pmonth + 1);
                                }

                                String yearAsText;
                                yearAsText = Integer.toString(pyear);
                                // Display form dd/MM/yyyy, read by validateDateRange as the end
                                // date.
                                toDateEdit.setText(dayAsText + "/"
                                        + monthAsText + "/" + yearAsText);
                                // Only this listener and state restore set endDate, so it stays
                                // in step with the text in toDateEdit.
                                endDate = yearAsText + "-" + monthAsText + "-" + dayAsText;
                            }
                        }, pickerYear, pickerMonth, pickerDay);
                dialog.show();
            }
        });

        // Disabled fields take no typing, so their text and startDate and endDate can only change
        // together through the pickers.
        fromDateEdit.setEnabled(false);
        toDateEdit.setEnabled(false);

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // validateDateRange has already shown its own message when it returns false.
                if (!validateDateRange()) {
                    return;
                }
                // Each check below shows one dialog and stops; the request starts only when every
                // check passes.
                if (fromDateEdit.getText().length() == 0) {
                    alertDialog = new AlertDialog.Builder(WantedPersonDetailActivity.this)
                            .create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("From Date Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(Dialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    return;
                                }
                            });
                    alertDialog.show();
                } else if (toDateEdit.getText().length() == 0) {
                    alertDialog = new AlertDialog.Builder(WantedPersonDetailActivity.this)
                            .create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("To Date Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(Dialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    return;
                                }
                            });
                    alertDialog.show();
                } else if (districtSpinner.getSelectedItem() == null || districtSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(WantedPersonDetailActivity.this)
                            .create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("District is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(Dialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    return;
                                }
                            });
                    alertDialog.show();

                } else {
                    // A new task is created on every valid submit, and it reads the current
                    // startDate, endDate, districtCode, token and loginId fields.
                    BackgroundTask printReport = new PrintReportTask(WantedPersonDetailActivity.this);
                    printReport.execute();
                }
            }
        });

    }


    /**
     * Runs the report request off the UI thread. It saves a returned document and then shows the
     * outcome on the UI thread through onPostExecute.
     */
    class PrintReportTask extends BackgroundTask {
        /**
         * Shown in onPreExecute and dismissed first in showResult; it is made non-cancelable so it
         * stays up for the whole request.
         */
        private LoadingDialog progressDialog;

        public PrintReportTask(WantedPersonDetailActivity activity) {
            progressDialog = new LoadingDialog(activity);
        }

        /**
         * doInBackground returns either a String or null, so this cast holds for every result.
         */
        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
        }

        /**
         * Builds a request of nine named properties, calls the service and sorts the reply. No
         * network or any exception gives null. The two fixed marker replies and the session-expiry
         * reply are returned without being saved. Any other reply is saved through DocumentStore,
         * and the returned value is the raw Base64 text.
         */
        @Override
        protected String doInBackground() {
            try {
                // The namespace and operation name here must match the SOAP action passed to call
                // below.
                SoapObject soap = new SoapObject("http://tempuri.org/", "PrintArrestedPoerson");

                PropertyInfo propertyParam = new PropertyInfo();
                // Property names are sent exactly as written and matched by the service; the value
                // is the yyyy-MM-dd string set by the start picker.
                propertyParam.setName("stratDate");
                propertyParam.setValue(startDate);
                propertyParam.setType(Date.class);

                PropertyInfo emailIDParam = new PropertyInfo();
                emailIDParam.setName("endDate");
                emailIDParam.setValue(endDate);
                emailIDParam.setType(String.class);

                PropertyInfo districtParam = new PropertyInfo();
                districtParam.setName("districtCD");
                // The district code last set by the spinner listener.
                districtParam.setValue(districtCode);
                districtParam.setType(Integer.class);

                PropertyInfo reportTypeParam = new PropertyInfo();
                reportTypeParam.setName("ReportType");
                // A fixed report type is sent on every request from this screen.
                reportTypeParam.setValue("PreclaimedOffenders");
                reportTypeParam.setType(String.class);

                PropertyInfo strIpNo = new PropertyInfo();
                strIpNo.setName("strIpNo");
                // Device IP address and, further down, IMEI come from the DeviceInfo instance for
                // this activity.
                strIpNo.setValue(DeviceInfo.getInstance(WantedPersonDetailActivity.this).getIpAddress());
                strIpNo.setType(String.class);

                PropertyInfo strMobileType = new PropertyInfo();
                strMobileType.setName("strMobileType");
                strMobileType.setValue("Android");
                strMobileType.setType(String.class);

                PropertyInfo strImeiNo = new PropertyInfo();
                strImeiNo.setName("strImEINo");
                strImeiNo.setValue(DeviceInfo.getInstance(WantedPersonDetailActivity.this).getImei());
                strImeiNo.setType(String.class);

                PropertyInfo tokenParam = new PropertyInfo();
                tokenParam.setName("strToken");
                // Token and login ID were read from preferences in onCreate and can be null or
                // empty if those keys are missing.
                tokenParam.setValue(token);
                tokenParam.setType(String.class);

                PropertyInfo loginIDParam = new PropertyInfo();
                loginIDParam.setName("strLoginID");
                loginIDParam.setValue(loginId);
                loginIDParam.setType(String.class);


                // The order of these calls sets the order of the elements inside the request body.
                soap.addProperty(propertyParam);
                soap.addProperty(emailIDParam);
                soap.addProperty(districtParam);
                soap.addProperty(reportTypeParam);
                soap.addProperty(strIpNo);
                soap.addProperty(strMobileType);
                soap.addProperty(strImeiNo);
                soap.addProperty(tokenParam);
                soap.addProperty(loginIDParam);

                // Builds a SOAP 1.2 envelope; the dotNet flag makes ksoap2 write the element
                // namespaces in the form .NET services expect.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                envelope.dotNet = true;

                envelope.setOutputSoapObject(soap);
                // The timeout argument is in milliseconds, so 90000 is 90 seconds.
                HttpTransportSE httpTransport = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);

                try {
                    // Relaxes all StrictMode checks for the thread this code runs on before the
                    // network call.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);


                    // With debug on, the transport keeps text dumps of the request and the
                    // response.
                    httpTransport.debug = true;
                    // Without a connection no call is made and the null result leads showResult to
                    // the connection error dialog.
                    if (NetworkUtils.isConnected(WantedPersonDetailActivity.this)) {
                        httpTransport.call("http://tempuri.org/PrintArrestedPoerson", envelope);
                        responseBody = envelope.bodyIn;
                        // A reply that is not a primitive value makes this cast throw; the inner
                        // catch then sets responseData to null.
                        soapResponse = (SoapPrimitive) envelope.getResponse();
                        // The null check is on the envelope body, not on soapResponse.
                        if (responseBody != null) {
                            responseData = soapResponse.toString();
                            // The reply is decoded only to compare it with the session texts; the
                            // saved file content is still the Base64 string in responseData.
                            byte[] data = Base64.decode(responseData, Base64.DEFAULT);
                            final String responseText = new String(data);
                            // Session-expiry texts are compared after decoding and trimming. In
                            // this branch nothing is saved, but responseData stays non-null, so the
                            // link of an earlier run is cleared: no old report opens behind the dialog.
                            if ("Invalid Session".equals(responseText.trim()) || "Your Session Expire".equals(responseText.trim())) {
                                documentUri = null;
                                // doInBackground runs off the UI thread, so the dialog is built
                                // and shown through runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        alertDialog = new AlertDialog.Builder(WantedPersonDetailActivity.this).create();
                                        alertDialog.setTitle("Ops");
                                        alertDialog.setIcon(R.drawable.op_logo);
                                        alertDialog.setMessage(responseText);
                                        alertDialog.setButton(Dialog.BUTTON_POSITIVE, "Login", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Clears every entry in the shared preference file,
                                                // including the token and the stored mobile number,
                                                // and commits synchronously before starting
                                                // LoginActivity and closing this screen.
                                                SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = prefs.edit();
                                                editor.clear();
                                                Intent intent = new Intent(WantedPersonDetailActivity.this, LoginActivity.class);
                                                editor.commit();
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                        // Touching outside the dialog does not close it; its only
                                        // button leads to login.
                                        alertDialog.setCanceledOnTouchOutside(false);
                                        alertDialog.show();
                                    }
                                });
                            } else {
                                // The raw, undecoded reply is compared with two fixed marker
                                // strings. Nothing is saved for them, and showResult shows the
                                // matching message.
                                if (responseData.equals("ZWZk") || responseData.equals("YWJjZA==")) {

                                } else {
                                    // The file name is a fixed prefix plus the current
                                    // milliseconds, so a time of 123 ms would give
                                    // "ProcliamedOffenderDetail123".
                                    Date today = new Date();
                                    long timestamp = today.getTime();
                                    cacheTimestamp = timestamp + "";
                                    documentUri = DocumentStore.getInstance(WantedPersonDetailActivity.this)
                                            .saveFile("ProcliamedOffenderDetail"
                                                    + cacheTimestamp, responseData);
                                }
                            }
                        }
                    } else {
                        // Returning null here leads showResult to the connection error dialog.
                        responseData = null;
                    }
                } catch (Exception ex) {
                    responseData = null;

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                responseData = null;

            }
            return responseData;
        }

        /**
         * Dismisses the progress dialog first, then picks one outcome in order: null, first
         * marker, second marker, pdfExists, saved document. After a session-expiry reply none of
         * these match, because documentUri was cleared, so only the login dialog remains.
         */
        protected void showResult(String strResponse) {
            progressDialog.dismiss();
            if (strResponse == null) {

                showConnectionErrorDialog();

            } else {
                try {
                    // These marker strings are the same raw values that doInBackground skips
                    // saving.
                    if (strResponse.equals("ZWZk")) {
                        alertDialog = new AlertDialog.Builder(WantedPersonDetailActivity.this)
                                .create();
                        alertDialog.setTitle("");
                        alertDialog.setMessage("Proclaimed Offender  Detail Not Found..");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(Dialog.BUTTON_POSITIVE, "OK..",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        return;
                                    }


                                });
                        alertDialog.show();
                    } else if (strResponse.equals("YWJjZA==")) {
                        alertDialog = new AlertDialog.Builder(WantedPersonDetailActivity.this)
                                .create();
                        alertDialog.setTitle("");
                        alertDialog.setMessage("This Proclaimed Offender  Detail is restricted to view...");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(Dialog.BUTTON_POSITIVE, "OK..",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        return;
                                    }
                                });
                        alertDialog.show();
                    } else if (pdfExists) {
                        alertDialog = new AlertDialog.Builder(WantedPersonDetailActivity.this)
                                .create();
                        alertDialog.setTitle("");
                        alertDialog.setMessage("Proclaimed Offender  Detail file already exist..");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(Dialog.BUTTON_POSITIVE, "OK..",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The file is opened only if it still exists, as a PDF
                                        // through ACTION_VIEW; if no app can handle it, the
                                        // exception is printed.
                                        if (pdfFile.exists()) {
                                            Uri pdfPath = Uri.fromFile(pdfFile);
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setDataAndType(pdfPath, "application/pdf");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            try {
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                        alertDialog.show();
                    } else if (documentUri != null) {
                        // Opens the document just saved in doInBackground.
                        DocumentStore.getInstance(WantedPersonDetailActivity.this)
                                .openFile(documentUri);
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts a new MainActivity and finishes this one, so this screen is not left on the back
     * stack.
     */
    private void goToMainActivity() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
