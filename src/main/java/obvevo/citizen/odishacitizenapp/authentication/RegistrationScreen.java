/*
 * Collects a citizen's registration details, checks them, stores them in shared preferences and
 * asks a SOAP service to encrypt the chosen password before moving on to OTP verification.
 * onCreate builds the form, loads gender labels from the local database, and wires the date picker
 * and the submit button. Submit runs validateFormFields, saves the entered profile, then starts
 * RegistrationTask, which calls encryptPassword off the main thread and, on a non-empty reply,
 * saves it with the login id and opens VerifyOtp. The back arrow and the system back both go to
 * LoginActivity and finish this screen.
 */
package obvevo.citizen.odishacitizenapp.authentication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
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

import app.report.MessageDialog;
import app.report.LoadingDialog;

import citizen.service.db.CitizenServiceDbHelper;

import obvevo.citizen.odishacitizenapp.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import utils.BackgroundTask;
import utils.ConnectionManager;
import utils.DateValidator;
import utils.NetworkUtils;
import config.ServiceConfig;

public class RegistrationScreen extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Label of the selected gender, set on submit and also saved under sharedGender; being static,
     * it outlives this activity instance.
     */
    public static String gender;
    EditText firstNameField, middleNameField, lastNameField, mobileField, emailField, loginIdField, passwordField;
    Spinner genderSpinner;
    ArrayList idTypes = new ArrayList();
    Button submitButton;
    List genderList;
    CitizenServiceDbHelper databaseHelper;
    /**
     * Code looked up for the selected gender label on each spinner selection; it stays 0 until the
     * first selection event and is saved as sharedGenderCode.
     */
    int genderCode;
    int stateCode;
    Date dob;
    TextView dobView;
    ImageView dobButton;
    int day;
    int month;
    int year;
    SimpleDateFormat dateFormat;
    /**
     * dobIso holds the picked birth date as yyyy-MM-dd and stays null until the picker is used;
     * todayText and todayFormatted hold today's date without and with zero padding.
     */
    String todayText, dobIso, todayFormatted;
    String firstName, middleName, lastName, mobile, email, encryptedPassword;
    SharedPreferences prefs, myPrefs;
    SharedPreferences.Editor prefsEditor;

    private Bitmap photoBitmap = null;
    private Bitmap documentBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check only warns: OK opens the Wi-Fi settings, and the screen below still loads
        // whether or not the user goes there.
        if (isInternetAvailable() == false) {
            AlertDialog alertDialog = new AlertDialog.Builder(
                    RegistrationScreen.this).create();
            alertDialog.setTitle(getString(R.string.alert));
            alertDialog.setMessage("Please Check Your Internet Connection");
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent settingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(settingsIntent);
                        }
                    });
            alertDialog.show();
        }
        setContentView(R.layout.activity_registration_screen);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        textView.setText(R.string.userRegistration);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDashboardScreen();
            }
        });

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                openDashboardScreen();
            }

        });

        idTypes.add("Passport");
        idTypes.add("Driving License");
        idTypes.add("Ration Card");
        idTypes.add("Arms License");
        idTypes.add("Voter Card");
        idTypes.add("Income Tax(PAN)Card");
        idTypes.add("AADHAR CARD(UIDAI)");
        idTypes.add("Govt./Defence ID Card");
        idTypes.add("ID Card of Reputed Employers");
        idTypes.add("Pension Payment Issued by Central/State Govt./Public Sector Undertaking");
        idTypes.add("Photo ID Card Issued by Post Office");
        idTypes.add("Photo Identity Card Issued to bonafide Student by University/College/Institution.");

        // createDatabase runs before any query; a failure is only logged, and the gender lookup
        // below still runs against whatever database is present.
        try {
            databaseHelper = new CitizenServiceDbHelper(RegistrationScreen.this);
            databaseHelper.createDatabase();
        } catch (Exception e) {
            Log.d("Help", "CheckDataBaseException>>>>>>>>>" + e.toString());
        }

        // If this fails, genderList stays null when the spinner adapter is built below.
        try {
            databaseHelper = new CitizenServiceDbHelper(RegistrationScreen.this);
            genderList = databaseHelper.getGenders();

        } catch (Exception e) {
            e.printStackTrace();
        }

        firstNameField = (EditText) findViewById(R.id.editFirstName);
        middleNameField = (EditText) findViewById(R.id.editMiddleName);
        lastNameField = (EditText) findViewById(R.id.editLastName);
        mobileField = (EditText) findViewById(R.id.editMobileNumber);
        emailField = (EditText) findViewById(R.id.editEmailId);
        genderSpinner = (Spinner) findViewById(R.id.spinnerGender);
        dobView = (TextView) findViewById(R.id.tvDOB);
        dobButton = (ImageView) findViewById(R.id.buttonDOB);
        loginIdField = (EditText) findViewById(R.id.editLoginID);
        passwordField = (EditText) findViewById(R.id.editPassword);
        submitButton = (Button) findViewById(R.id.submitregister);


        final Calendar mNewCal = Calendar.getInstance();
        year = mNewCal.get(Calendar.YEAR);
        month = mNewCal.get(Calendar.MONTH);
        day = mNewCal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, hence month + 1. The parts are not zero-padded, so month 2
        // and day 5 give year-3-5, and parsing then formatting with yyyy-MM-dd turns that into
        // year-03-05 in todayFormatted.
        todayText = year + "-" + (month + 1) + "-" + day;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            dob = dateFormat.parse(todayText);
            todayFormatted = dateFormat.format(dob);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        genderSpinner.setOnItemSelectedListener(this);
        // The adapter shows the genderList entries as plain text; the chosen label is turned back
        // into a code by the database helper.
        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, genderList);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(aa);
        // A Spinner keeps a single listener, so this one takes the place of the activity set just
        // above; each selection maps the label to its code through databaseHelper.
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                genderCode = databaseHelper.findGenderCode(genderSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        dobButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier error mark on the date view before a new pick.
                if (dobView.getError() != null)
                    dobView.setError(null);
                // Get Current Date
                final Calendar mNewCal = Calendar.getInstance();
                // The picker opens on today's date; these fields supply its starting year, month
                // and day.
                year = mNewCal.get(Calendar.YEAR);
                month = mNewCal.get(Calendar.MONTH);
                day = mNewCal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(RegistrationScreen.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                String cur_day, cur_month;
                                // Pads day and month to two digits. For example, monthOfYear 2 and
                                // dayOfMonth 5 give 03 and 05, so the view shows 05/03/year and
                                // dobIso becomes year-03-05. The displayed form matches the
                                // dd/MM/yyyy pattern that validateFormFields checks.
                                if (Integer.toString(dayOfMonth).length() == 1) {
                                    cur_day = "0" + dayOfMonth;
                                } else {
                                    cur_day = Integer.toString(dayOfMonth);
                                }
                                if (Integer.toString(monthOfYear + 1).length() == 1) {
                                    cur_month = "0" + (monthOfYear + 1);
                                } else {
                                    cur_month = Integer.toString(monthOfYear + 1);
                                }
                                String cur_year = Integer.toString(year);
                                String dispDate = cur_day + "/" + cur_month + "/" + cur_year;
                                String newDate = cur_year + "-" + cur_month + "-" + cur_day;
                                dobIso = newDate;
                                dobView.setText(dispDate);
                            }
                        }, year, month, day);
                Date date = new Date();
                DateFormat format = new SimpleDateFormat("yyyyMMdd");

                Calendar c = Calendar.getInstance();
                System.err.println("result is " + format.format(date));
                c.setTime(date);

                // The allowed range runs from 150 years before now up to now, so a future birth
                // date cannot be picked.
                c.add(Calendar.YEAR, -150);

                Date minDate = c.getTime();
                System.err.println("result is " + format.format(minDate));
                DatePicker dp = datePickerDialog.getDatePicker();
                dp.setMinDate(minDate.getTime());
                dp.setMaxDate(date.getTime());
                datePickerDialog.show();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation comes first, so nothing is saved or sent for an incomplete form.
                if (validateFormFields() == false)
                    return;

                if (new ConnectionManager(getApplicationContext()).isConnected()) {

                    firstName = firstNameField.getText().toString();
                    middleName = middleNameField.getText().toString();
                    lastName = lastNameField.getText().toString();
                    email = emailField.getText().toString();
                    mobile = mobileField.getText().toString();
                    // The mobile number goes to two stores: RegMobile in the preferences from
                    // NetworkUtils, and mobile in MyPref together with the rest of the profile.
                    prefs = NetworkUtils.getPreferences(RegistrationScreen.this);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("RegMobile", mobile);
                    prefsEditor.commit();
                    gender = genderSpinner.getSelectedItem().toString();
                    // Profile values are committed before the service call, so they stay saved
                    // even if encryption later fails; sharedDOB uses the yyyy-MM-dd form, not the
                    // displayed one.
                    myPrefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                    SharedPreferences.Editor prefsEditor = myPrefs.edit();
                    prefsEditor.putString("sharedFname", firstName);
                    prefsEditor.putString("sharedSMiddleName", middleName);
                    prefsEditor.putString("sharedSname", lastName);
                    prefsEditor.putString("sharedEmail", email);
                    prefsEditor.putString("sharedDOB", dobIso);
                    prefsEditor.putString("sharedGender", gender);
                    prefsEditor.putString("mobile", mobile);
                    prefsEditor.putInt("sharedGenderCode", genderCode);
                    prefsEditor.putInt("sharedStateCode", stateCode);
                    prefsEditor.commit();
                    // The task reads the login id and password fields itself when it runs.
                    new RegistrationTask(RegistrationScreen.this).execute();
                } else {
                    new ConnectionManager(getApplicationContext()).showConnectionAlert();
                }
            }
        });
    }


    /**
     * Calls the Encryptpwd service and returns its reply. It returns null if the call fails.
     */
    public String encryptPassword(String loginId, String userPassword) {
        //Namespace of the Webservice - can be found in WSDL - this is the default format
        String NAMESPACE = "http://tempuri.org/";
        //Web service method name
        String METHOD_NAME = "Encryptpwd";
        //SOAP Action URI again Namespace + Web method name
        String SOAP_ACTION = "http://tempuri.org/Encryptpwd";
        //Add the parameters using SoapObject
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // Sends the login id and the trimmed text of passwordField as the two service parameters.
        request.addProperty("UserID", loginId);
        request.addProperty("Password", passwordField.getText().toString().trim());
        //SoapSerializationEnvelope takes care of serialization of the parameters
        //Version is important - it depends on your web service
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //.NET based web services
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        // The timeout of 90000 ms is 90 seconds.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.serviceUrl, 90000);
        // Any failure lands in the catch and yields null. This includes a network error, a SOAP
        // fault, or a reply that is not a SoapPrimitive and so fails the cast.
        try {
            //Invoke webservice
            androidHttpTransport.call(SOAP_ACTION, envelope);
            //Get the response
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            // Also stores the reply in the encryptedPassword field, which handleResult later
            // saves.
            encryptedPassword = response.toString();
            // Either branch returns the same value. A failed call returns null.
            if (encryptedPassword == null || encryptedPassword == "") {
                return encryptedPassword;
            }
        } catch (Exception e) {
            e.printStackTrace();
            encryptedPassword = null;
        }
        return encryptedPassword;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    public class RegistrationTask extends BackgroundTask {

        private LoadingDialog progressDialog;

        /**
         * The dialog is tied to the given activity and stays up for the whole call.
         */
        public RegistrationTask(Activity activity) {
            progressDialog = new LoadingDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage(getString(R.string.processing));
            // Not cancelable, so the user cannot dismiss the dialog while the request runs.
            progressDialog.setCancelable(false);
        }

        // method to call a background service, slow response
        @Override
        protected String doInBackground() {
            // The blocking SOAP call runs here rather than on the main thread; the result,
            // possibly null, goes to onPostExecute.
            String encryptedPassword = encryptPassword(loginIdField.getText().toString().trim(), passwordField.getText().toString().trim());
            return encryptedPassword;
        }

        // method to handle response from  background service
        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            progressDialog.dismiss();
            // Only a non-null, non-empty reply counts as success. The saved password is the
            // encryptedPassword field, which holds the same value as result because
            // encryptPassword sets it before returning.
            if (result != null && result.length() > 0) {
                myPrefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                prefsEditor = myPrefs.edit();
                prefsEditor.putString("password", encryptedPassword);
                prefsEditor.putString("repassword", encryptedPassword);
                // RegMobK holds the login id; ForgotPasswordActivity reads this key to fill its
                // user id view.
                prefsEditor.putString("RegMobK", loginIdField.getText().toString().trim());
                prefsEditor.apply();
                Intent intent = new Intent(RegistrationScreen.this, VerifyOtp.class);
                // This screen is not finished here, so it stays on the back stack under VerifyOtp.
                startActivity(intent);
            } else {
                // An empty or failed result shows a message so the user can submit again.
                MessageDialog infoDialog = new MessageDialog(RegistrationScreen.this);
                infoDialog.show();
                infoDialog.setMessage("Not Register");
            }
        }
    }

    /**
     * Opens LoginActivity and finishes this screen, so back navigation does not return to the
     * form.
     */
    private void openDashboardScreen() {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Used only for the warning in onCreate; submit checks connectivity through ConnectionManager
     * instead.
     */
    private boolean isInternetAvailable() {
        return NetworkUtils.isConnected(RegistrationScreen.this);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one message for it.
     * Middle name, last name and email are not checked. For the mobile number, 9876543210 passes,
     * 0876543210 fails the leading-zero rule and 987654321 fails the length rule.
     */
    private boolean validateFormFields() {
        MessageDialog infoDialog = new MessageDialog(RegistrationScreen.this);
        if (DateValidator.isNotEmpty(firstNameField.getText().toString().trim()) == false) {
            infoDialog.show();
            infoDialog.setMessage("First name can not be empty!");
            return false;
        } else if (DateValidator.isNotEmpty(mobileField.getText().toString().trim()) == false) {
            infoDialog.show();
            infoDialog.setMessage("Mobile no can not be empty!");
            return false;
        } else if (mobileField.getText().toString().trim().startsWith("0")) {
            infoDialog.show();
            infoDialog.setMessage("Mobile no can not start with 0!");
            return false;
        } else if (mobileField.getText().toString().trim().length() != 10) {
            infoDialog.show();
            infoDialog.setMessage("Mobile must be of 10 digits!");
            return false;
        } else if (genderSpinner.getSelectedItemPosition() == 0) {
            infoDialog.show();
            infoDialog.setMessage("Select Gender!");
            return false;
        } else if (DateValidator.isNotEmpty(dobView.getText().toString().trim()) == false) {
            infoDialog.show();
            infoDialog.setMessage("Date of birth can not be empty!");
            return false;
        } else if (DateValidator.isValidFormat(dobView.getText().toString().trim(), "dd/MM/yyyy") == false) {
            infoDialog.show();
            infoDialog.setMessage("Date of birth format is not valid!");
            return false;
        } else if (DateValidator.isNotFutureDate(dobView.getText().toString().trim(), "dd/MM/yyyy") == false) {
            infoDialog.show();
            infoDialog.setMessage("Date of birth can not be a future date!");
            return false;
        } else if (DateValidator.isNotEmpty(loginIdField.getText().toString().trim()) == false) {
            infoDialog.show();
            infoDialog.setMessage("Login-id can not be empty!");
            return false;
        } else if (DateValidator.isNotEmpty(passwordField.getText().toString().trim()) == false) {
            infoDialog.show();
            infoDialog.setMessage("Password can not be empty!");
            return false;
        }
        return true;
    }

}
