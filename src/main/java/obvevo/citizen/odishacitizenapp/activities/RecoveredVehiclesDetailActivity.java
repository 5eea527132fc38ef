/*
 * Lets a user pick a date range and a district of ODISHA, asks a SOAP service for a
 * recovered-vehicles report, and opens the file saved from the reply. onCreate loads districts
 * from the local database into a spinner and wires two date pickers. Each picker fills a
 * dd/MM/yyyy display field and a yyyy-MM-dd field that is sent to the service. Submit passes
 * through validateInputs and three mandatory-field dialogs before starting
 * RecoveredVehiclesReportTask, which reads those fields plus the stored token and login id, calls
 * the service, and either saves the Base64 reply through DocumentStore or raises a session dialog.
 * showResult then turns the raw reply into a not-found dialog, a restricted dialog, a connection
 * error or opening the saved file, and both back paths lead to MainActivity.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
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

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.report.LoadingDialog;
import citizen.service.db.CitizenServiceDbHelper;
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
import utils.DateValidator;
import utils.DeviceInfo;
import utils.DocumentStore;
import app.report.MessageDialog;
import utils.NetworkUtils;

/**
 * Form state lives in plain fields shared by the UI callbacks and the report task. The inner task
 * reads startDate, endDate, districtCode, token and loginId, and writes responseData and fileUri,
 * which showResult reads afterwards on the same instance.
 */
public class RecoveredVehiclesDetailActivity extends AppCompatActivity {
    EditText fromDateInput, toDateInput;
    ImageView fromCalendarButton, toCalendarButton;
    /**
     * Location of the last saved report: null until a save succeeds, and set back to null when the
     * service answers with a session message.
     */
    private Uri fileUri;
    Spinner districtSpinner;

    /**
     * Raw list used directly as the spinner adapter's data, so its items' toString text is what
     * the user sees and what is looked up again for the district code.
     */
    List districtList;
    CitizenServiceDbHelper dbHelper;
    AlertDialog alertDialog;
    boolean uriIsAbsolute;
    /**
     * Seed values for both date pickers. Each calendar button overwrites them with today's date
     * just before opening its dialog, so either picker opens on today rather than on the last
     * chosen date.
     */
    int fromYear, fromMonth, fromDay;
    /**
     * Code of the district last reported by the spinner listener, sent to the service as
     * districtCD. It stays 0 until that listener has run.
     */
    int districtCode;

    Button submitButton;
    String regMobile;
    String loginId;
    String token;
    String fileTimestamp;

    /**
     * Filled by the task from the SOAP envelope: soapResult holds the primitive reply and soapBody
     * the raw body, which only serves as a non-null check.
     */
    SoapPrimitive soapResult;
    Object soapBody;
    String stateName = "ODISHA";
    /**
     * startDate and endDate are in yyyy-MM-dd and stay null until picked or restored. responseData
     * holds the last raw, still Base64-encoded reply, or null after any failed or skipped call.
     */
    String startDate = null, endDate = null, responseData = null;
    /**
     * Only the two service-format dates are saved here, so that after recreation the values sent
     * to the service still match what the user picked.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("startDate", startDate);
        outState.putString("endDate", endDate);
    }

    /**
     * Builds the screen in a fixed order: restore dates, read stored credentials, bind views, load
     * districts, then attach the listeners. The spinner listener needs dbHelper, so the database
     * step must come before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovered_vehicles_detail);
        if (savedInstanceState != null) {
            startDate = savedInstanceState.getString("startDate");
            endDate = savedInstanceState.getString("endDate");
        }
        // loginId and regMobile both come from the RegMobK key of MyPref. loginId falls back to an
        // empty string and regMobile to null, and token is null when no Token was stored.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("MyPref",MODE_PRIVATE);
        loginId = sp.getString("RegMobK","");

        SharedPreferences sp1 = getSharedPreferences("MyPref", MODE_PRIVATE);
        regMobile = sp1.getString("RegMobK", null);
        token = sp1.getString("Token", null);

        // On API 24 and later, the StrictMode method is looked up and invoked by reflection. Any
        // exception, such as the method not being found, is only printed and startup goes on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        TextView tv_title = findViewById(R.id.tv_title);
        ImageView iv_back = findViewById(R.id.iv_back);
        tv_title.setText(R.string.recoveredvehicle);
        // The toolbar back arrow and the system back action below share openMainActivity, so both
        // leave this screen the same way.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMainActivity();
            }
        });

        // Registered with this activity as lifecycle owner and enabled from the start, so it
        // replaces the default finish-on-back behaviour.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                openMainActivity();
            }
        });

        fromDateInput = findViewById(R.id.edit_fromdaterecoverd);
        toDateInput = findViewById(R.id.recoverd_date);
        fromCalendarButton = findViewById(R.id.calBtnrecoverfrom);
        toCalendarButton = findViewById(R.id.calBtnrecoverdto);
        districtSpinner = findViewById(R.id.recoverd_distic);
        submitButton = findViewById(R.id.buttonsubmit);

        try {

            // The database is created or opened before districts are read for stateName. Any
            // failure is printed and leaves districtList empty.
            dbHelper = new CitizenServiceDbHelper(this);
            dbHelper.createDatabase();
            districtList = dbHelper.getDistricts(stateName);

        } catch (Exception e) {
            e.printStackTrace();
            districtList = new ArrayList();
        }

        // The adapter is built even when the database load failed; the spinner then simply has no
        // items.
        ArrayAdapter dataadapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, districtList);
        dataadapter.setDropDownViewResource(R.layout.spinnerdropdown);
        districtSpinner.setAdapter(dataadapter);
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the displayed district name back to its code through the database helper.
                // Two items with the same text would map to the same code.
                districtCode = dbHelper.findPoliceDistrictCode(districtSpinner.getSelectedItem().toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        fromCalendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any error marker on the field before a new date is picked.
                if(fromDateInput.getError() != null)
                {
                    fromDateInput.setError(null);
                }

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                fromYear = c.get(Calendar.YEAR);
                fromMonth = c.get(Calendar.MONTH);
                fromDay = c.get(Calendar.DAY_OF_MONTH);

                // Months from DatePicker are zero-based, which is why the listener adds 1 before
                // formatting.
                DatePickerDialog datePickerDialog = new DatePickerDialog(RecoveredVehiclesDetailActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String reportsDay;
                                // Pads single-digit values to two characters. For example,
                                // dayOfMonth 5 becomes "05", and monthOfYear 2 becomes "03" after
                                // the +1.
                                if (Integer.toString(dayOfMonth).length() == 1) {
                                    reportsDay = "0" + Integer.toString(dayOfMonth);
                                } else {
                                    reportsDay = Integer.toString(dayOfMonth);
                                }

                                String reportsMonth;
                                if (Integer.toString(monthOfYear + 1).length() == 1) {
                                    reportsMonth = "0" + Integer.toString(monthOfYear + 1);
                                } else {
                                    reportsMonth = Integer.toString(monthOfYear + 1);
                                }
                                String reportsYear = Integer.toString(year);

                                // The same picked values give two strings: the dd/MM/yyyy text
                                // that validateInputs checks, and the yyyy-MM-dd text the task
                                // sends.
                                String selectedDate = reportsDay + "/" + reportsMonth + "/" + reportsYear;
                                startDate = reportsYear + "-" + reportsMonth + "-" + reportsDay;

                                fromDateInput.setText(selectedDate);
                            }
                        }, fromYear, fromMonth, fromDay);
                datePickerDialog.show();
            }
        });

        toCalendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(toDateInput.getError() != null)
                {
                    toDateInput.setError(null);
                }

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // The to-date button writes the same fromYear, fromMonth and fromDay fields as the
                // from-date button, again set to today.
                fromYear = c.get(Calendar.YEAR);
                fromMonth = c.get(Calendar.MONTH);
                fromDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(RecoveredVehiclesDetailActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String reportsDay;
                                if (Integer.toString(dayOfMonth).length() == 1) {
                                    reportsDay = "0" + Integer.toString(dayOfMonth);
                                } else {
                                    reportsDay = Integer.toString(dayOfMonth);
                                }

                                String reportsMonth;
                                if (Integer.toString(monthOfYear + 1).length() == 1) {
                                    reportsMonth = "0" + Integer.toString(monthOfYear + 1);
                                } else {
                                    reportsMonth = Integer.toString(monthOfYear + 1);
                                }
                                String reportsYear = Integer.toString(year);

                                String selectedDate = reportsDay + "/" + reportsMonth + "/" + reportsYear;
                                // endDate uses the same yyyy-MM-dd form as startDate, and only the
                                // picker and state restore set it.
                                endDate = reportsYear + "-" + reportsMonth + "-" + reportsDay;
                                toDateInput.setText(selectedDate);
                            }
                        }, fromYear, fromMonth, fromDay);
                datePickerDialog.show();
            }
        });

        // Disabling both fields means a date can only be entered through the pickers, which keeps
        // the display text and startDate or endDate in step.
        fromDateInput.setEnabled(false);
        toDateInput.setEnabled(false);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // validateInputs shows its own message and stops here on the first failed check.
                // The date checks after it are only reached once both fields are non-empty.
                if (!validateInputs()) {
                    return;
                }

                if(fromDateInput.getText().length()==0) {

                    alertDialog = new AlertDialog.Builder(RecoveredVehiclesDetailActivity.this).create();

                    alertDialog.setTitle("Regional Authority..");
                    alertDialog.setMessage("From Date Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }
                else if(toDateInput.getText().length()==0) {

                    alertDialog = new AlertDialog.Builder(RecoveredVehiclesDetailActivity.this).create();

                    alertDialog.setTitle("Regional Authority..");
                    alertDialog.setMessage("To Date Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }
                else if(districtSpinner.getSelectedItem() == null || districtSpinner.getSelectedItem().toString().trim().equals("Select"))
                {
                    alertDialog = new AlertDialog.Builder(RecoveredVehiclesDetailActivity.this).create();
                    alertDialog.setTitle("Regional Authority..");
                    alertDialog.setMessage("Distrcit is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }
                else
                {
                    // A new task is created on each valid submit. Nothing here stops a second
                    // submit while one is running, apart from the non-cancelable progress dialog.
                    new RecoveredVehiclesReportTask(RecoveredVehiclesDetailActivity.this).execute();
                }
            }
        });

    }

    /**
     * Inner, non-static task, so it reads and writes the outer activity's fields directly. The
     * flow is onPreExecute, doInBackground, then onPostExecute, which hands the returned string to
     * showResult.
     */
    class RecoveredVehiclesReportTask extends BackgroundTask {
        private LoadingDialog progressDialog;
        public RecoveredVehiclesReportTask(RecoveredVehiclesDetailActivity activity) {
            // The loading dialog is bound to the activity passed in, which is always the outer
            // activity here.
            progressDialog = new LoadingDialog(activity);
        }
        /**
         * The result is either responseData or null, so the cast to String holds for every value
         * doInBackground returns.
         */
        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        /**
         * The dialog is made non-cancelable, so it stays up until showResult dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
        }

        /**
         * Builds a request of nine named properties, sends it only when a network is present, and
         * returns the raw reply text. Every failure path sets responseData to null so showResult
         * shows the connection error.
         */
        @Override
        protected String doInBackground() {
            try {

                String NAMESPACE = "http://tempuri.org/";
                String METHOD_NAME = "PrintArrestedPoerson";

                // Property names and the method name must match what the service expects, spelling
                // included.
                SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

                PropertyInfo startDateInfo = new PropertyInfo();
                startDateInfo.setName("stratDate");
                startDateInfo.setValue(startDate);
                startDateInfo.setType(Date.class);

                PropertyInfo endDateInfo = new PropertyInfo();
                endDateInfo.setName("endDate");
                endDateInfo.setValue(endDate);
                endDateInfo.setType(String.class);


                PropertyInfo districtCodeInfo = new PropertyInfo();
                districtCodeInfo.setName("districtCD");
                // The int district code is boxed to Integer for the property value.
                districtCodeInfo.setValue(districtCode);
                districtCodeInfo.setType(Integer.class);

                PropertyInfo reportTypeInfo = new PropertyInfo();
                reportTypeInfo.setName("ReportType");
                // Fixed report type string for this screen.
                reportTypeInfo.setValue("RecoveredVichicles");
                reportTypeInfo.setType(String.class);

                PropertyInfo wsBasicDataIP = new PropertyInfo();
                wsBasicDataIP.setName("strIpNo");
                // Device IP and IMEI come from DeviceInfo and are sent with the token and login id
                // as per-call request data.
                wsBasicDataIP.setValue(DeviceInfo.getInstance(RecoveredVehiclesDetailActivity.this).getIpAddress());
                wsBasicDataIP.setType(String.class);

                PropertyInfo wsBasicDataMobileType = new PropertyInfo();
                wsBasicDataMobileType.setName("strMobileType");
                wsBasicDataMobileType.setValue("Android");
                wsBasicDataMobileType.setType(String.class);

                PropertyInfo wsBasicDataIMEI = new PropertyInfo();
                wsBasicDataIMEI.setName("strImEINo");
                wsBasicDataIMEI.setValue(DeviceInfo.getInstance(RecoveredVehiclesDetailActivity.this).getImei());
                wsBasicDataIMEI.setType(String.class);

                PropertyInfo wsBasicDataToken = new PropertyInfo();
                wsBasicDataToken.setName("strToken");
                wsBasicDataToken.setValue(token);
                wsBasicDataToken.setType(String.class);

                PropertyInfo wsBasicDataLoginId = new PropertyInfo();
                wsBasicDataLoginId.setName("strLoginID");
                wsBasicDataLoginId.setValue(loginId);
                wsBasicDataLoginId.setType(String.class);

                // Properties are serialized in the order they are added here.
                Request.addProperty(startDateInfo);
                Request.addProperty(endDateInfo);
                Request.addProperty(districtCodeInfo);
                Request.addProperty(reportTypeInfo);
                Request.addProperty(wsBasicDataIP);
                Request.addProperty(wsBasicDataMobileType);
                Request.addProperty(wsBasicDataIMEI);
                Request.addProperty(wsBasicDataToken);
                Request.addProperty(wsBasicDataLoginId);

                // SOAP 1.2 envelope with ksoap2's dotNet flag set, which changes how properties
                // are encoded for .NET-style services.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(Request);

                // The timeout is in milliseconds, so 90000 gives the call up to 90 seconds before
                // ksoap gives up.
                HttpTransportSE httpTransport = new HttpTransportSE(ServiceConfig.baseUrl, 90000);

                try {
                    StrictMode.ThreadPolicy policy = new
                            StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    httpTransport.debug = true;
                    // With no network, no call is made and responseData is set to null below.
                    if (NetworkUtils.isConnected(RecoveredVehiclesDetailActivity.this)) {
                        // The SOAPAction is the namespace followed by the method name.
                        httpTransport.call("http://tempuri.org/PrintArrestedPoerson", envelope);
                        soapBody = (Object) envelope.bodyIn;
                        // If the reply is not a SoapPrimitive, this cast throws
                        // ClassCastException, which the inner catch turns into a null result.
                        soapResult = (SoapPrimitive) envelope.getResponse();
                        if (soapBody != null) {
                            responseData = soapResult.toString();
                            // The reply is decoded only to test for the session texts. new
                            // String(data) uses the platform default charset.
                            byte[] data = android.util.Base64.decode(responseData, android.util.Base64.DEFAULT);
                            final String message = new String(data);
                            // The session check runs on the Base64-decoded, trimmed text. In this
                            // branch no file is saved but responseData stays non-null. showResult
                            // then takes its last branch, and fileUri is cleared so that no report
                            // of an earlier run opens behind the session dialog.
                            if ("Invalid Session".equals(message.trim()) || "Your Session Expire".equals(message.trim())) {
                                fileUri = null;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        alertDialog = new AlertDialog.Builder(RecoveredVehiclesDetailActivity.this).create();
                                        alertDialog.setTitle("Ops");
                                        alertDialog.setIcon(R.drawable.op_logo);
                                        alertDialog.setMessage(message);
                                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Login", new
                                                DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        SharedPreferences.Editor editor = getApplicationContext()
                                                                .getSharedPreferences("MyPref", MODE_PRIVATE)
                                                                .edit();
                                                        editor.clear();
                                                        Intent intent = new Intent(RecoveredVehiclesDetailActivity.this,
                                                                LoginActivity.class);
                                                        editor.commit();
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                });
                                        alertDialog.setCanceledOnTouchOutside(false);
                                        alertDialog.show();
                                    }
                                });
                            } else {

                                // Both sentinels are compared as the raw, still-encoded reply.
                                // When either one matches, no file is saved and showResult shows
                                // the matching dialog.
                                if (!responseData.equals("ZWZk")) {
                                    if (!responseData.equals("YWJjZA==")) {

                                        Date currentTime = new Date();
                                        long timeMilli = currentTime.getTime();
                                        // The current time in milliseconds makes the file name
                                        // unique per call. A value of 12345 gives
                                        // "RecoverdVehicle12345".
                                        fileTimestamp = "" + timeMilli;

                                        // The Base64 text itself, not the decoded bytes, is passed
                                        // to saveFile.
                                        fileUri = DocumentStore.getInstance(RecoveredVehiclesDetailActivity.this).saveFile("RecoverdVehicle" + fileTimestamp, responseData);
                                        uriIsAbsolute = fileUri.isAbsolute();
                                    }
                                }
                            }
                        }
                    } else {
                        // With no connection, a reply from an earlier run is not reused.
                        responseData = null;
                    }
                } catch (Exception exception) {

                    // Any failure in the call, the cast or the save lands here and also gives a
                    // null result.
                    responseData = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                responseData = null;
            }
            // Returns the reply text, or null on any failure, for onPostExecute.
            return responseData;
        }

        /**
         * Runs after the background work. It dismisses the loading dialog first and then picks one
         * outcome from the raw reply text.
         */
        protected void showResult(String msg) {
            progressDialog.dismiss();
            // A null result covers no network, a failed call and a failed save alike.
            if (msg == null) {
                showConnectionErrorDialog();
            } else {
                try {
                    // These sentinel comparisons match the ones in doInBackground, so the
                    // sentinels never reach the file-open branch.
                    if (msg.equals("ZWZk")) {
                        alertDialog = new AlertDialog.Builder(RecoveredVehiclesDetailActivity.this).create();
                        alertDialog.setTitle("");
                        alertDialog.setMessage("Recovered Vehicle Detail Not Found..");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alertDialog.show();
                    }  else if (msg.equals("YWJjZA==")) {
                        alertDialog = new AlertDialog.Builder(RecoveredVehiclesDetailActivity.this).create();
                        alertDialog.setTitle("");
                        alertDialog.setMessage("This Recovered Vehicle Detail is restricted to view...");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alertDialog.show();
                    } else {
                        // For any response other than the two sentinels, the file saved in
                        // doInBackground is opened (none after a session message).
                        if (fileUri != null)
                            DocumentStore.getInstance(RecoveredVehiclesDetailActivity.this).openFile(fileUri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks the displayed dd/MM/yyyy texts in a fixed order and returns false at the first
     * failure, after showing a single message. The from date is checked as non-empty, well formed
     * and not in the future; the to date as non-empty and well formed, and then against the from
     * date.
     */
    private boolean validateInputs() {
        // One dialog instance serves every check. It is shown before its message is set, and only
        // one message is ever set per call.
        MessageDialog m=new MessageDialog(this);
        if(!DateValidator.isNotEmpty(fromDateInput.getText().toString()))
        {
            m.show();
            m.setMessage("Start Date can not be empty!");
            return false;
        }

        // The pattern must match the picker's display format, or every picked date would fail
        // here.
        if(!DateValidator.isValidFormat(fromDateInput.getText().toString(),"dd/MM/yyyy"))
        {
            m.show();
            m.setMessage("Start Date format is not valid!");
            return false;
        }

        if (!DateValidator.isNotFutureDate(fromDateInput.getText().toString(), "dd/MM/yyyy")) {
            m.show();
            m.setMessage("Start Date can not be a future date!");
            return false;
        }

        if(!DateValidator.isNotEmpty(toDateInput.getText().toString()))
        {
            m.show();
            m.setMessage("End Date can not be empty!");
            return false;
        }

        if(!DateValidator.isValidFormat(toDateInput.getText().toString(),"dd/MM/yyyy"))
        {
            m.show();
            m.setMessage("End Date format is not valid!");
            return false;
        }

        // The to date is not checked for a future value on its own, only against the from date.
        if(!DateValidator.isEndAfterStart(fromDateInput.getText().toString(), toDateInput.getText().toString(),"dd/MM/yyyy"))
        {
            m.show();
            m.setMessage("End Date has to be greater than Start date!");
            return false;
        }

        return true;
    }

    /**
     * Single OK dialog used for every null result from the task.
     */
    private void showConnectionErrorDialog() {
        alertDialog = new AlertDialog.Builder(RecoveredVehiclesDetailActivity.this).create();
        alertDialog.setTitle(getString(R.string.alert));
        alertDialog.setMessage("Unable To Connect");
        alertDialog.setIcon(R.drawable.op_logo);
        alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

    /**
     * Starts MainActivity and finishes this one, so this screen is not left on the back stack.
     */
    private void openMainActivity(){
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }
}
