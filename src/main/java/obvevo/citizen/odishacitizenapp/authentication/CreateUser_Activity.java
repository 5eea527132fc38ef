/*
 * Finishes a citizen sign-up: earlier screens pass the personal details as intent extras, and this
 * screen collects a user ID and password. On submit the form is checked, then EncryptPasswordTask
 * sends the password to the remote Encryptpwd SOAP method. Only when that returns a value does
 * SendOtpTask ask the SendOTPCitizen method to send an OTP to the mobile and email from the
 * extras. A non-null OTP reply stores the encrypted password and both numbers in the MyPref
 * preferences and opens VerifyOtp. The two tasks share state through the encryptedPassword,
 * otpResponse and mobileNumber fields, so they must run in that order.
 */
package obvevo.citizen.odishacitizenapp.authentication;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import config.ServiceConfig;
import app.report.LoadingDialog;
import app.report.MessageDialog;

import obvevo.citizen.odishacitizenapp.R;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import utils.BackgroundTask;
import utils.DateValidator;
import utils.NetworkUtils;

public class CreateUser_Activity extends AppCompatActivity {

    EditText passwordField, confirmPasswordField, mobileField;
    Button loginButton;
    String name1, name2, mobile, email, dob, address, village,
            idNumber, idCodeText, idType, gender, country, state, district, thana;
    /**
     * Written by encryptPassword and read by onEncryptDone and showOtpResult; null means the
     * encryption call failed.
     */
    String encryptedPassword;
    /**
     * The user ID typed into mobileField, taken when the button is pressed; it is separate from
     * mobile, which comes from the extras.
     */
    String mobileNumber;
    /**
     * Set by SendOtpTask from the service reply; null means the OTP request failed.
     */
    String otpResponse = null;

    AlertDialog alertDialog;
    String cameraImage, chosenImage, fileName;

    int idCodeInt;

    int genderCode, idCode, nationalCode, stateCode, districtCode, stationCode;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;


    /**
     * The toolbar back icon and the system back button both use this to return to
     * RegistrationScreen, finishing this activity so it is not left on the stack.
     */
    static void goBack(CreateUser_Activity activity) {
        activity.goToRegistration();
    }

    private void goToRegistration(){
        Intent intent = new Intent(CreateUser_Activity.this, RegistrationScreen.class);
        startActivity(intent);
        finish();
    }

    private boolean isNetworkConnected() {
        return NetworkUtils.isConnected(CreateUser_Activity.this);
    }

    /**
     * Checks run in order and stop at the first failure, which shows its own message and returns
     * false: user ID, password and confirmation not empty, both at least 8 characters, equal after
     * trimming, then DateValidator.isValidPassword.
     */
    private boolean isFormValid() {
        MessageDialog messageDialog = new MessageDialog(this);

        if (!DateValidator.isNotEmpty(mobileField)) {
            messageDialog.show();
            messageDialog.setMessage("Please enter userID !");
            return false;
        }
        else if (!DateValidator.isNotEmpty(passwordField)) {
            messageDialog.show();
            messageDialog.setMessage("Please enter Password");
            return false;
        } else if (!DateValidator.isNotEmpty(passwordField)) {
            messageDialog.show();
            messageDialog.setMessage("Please enter Password");
            return false;
        } else if (!DateValidator.isNotEmpty(confirmPasswordField)) {
            messageDialog.show();
            messageDialog.setMessage("Please enter Confirm Password");
            return false;
        }  else if (passwordField.getText().toString().length() < 8 || confirmPasswordField.getText().toString().length() < 8) {
            messageDialog.show();
            messageDialog.setMessage("Password must contains 8 characters and at least 1 upper case,Lower Case,Numeric and Spacial characters");
            return false;
        } else if (!confirmPasswordField.getText().toString().trim().equals(passwordField.getText().toString().trim())) {
            messageDialog.show();
            messageDialog.setMessage("Password should not match.");
            return false;


        }
        else if(DateValidator.isValidPassword(confirmPasswordField.getText().toString())){
            if(confirmPasswordField.getText().toString().equals(passwordField.getText().toString()) && !confirmPasswordField.getText().toString().equals("") && confirmPasswordField.getText().toString().length()>0){

            }

        }
        else {
            messageDialog.show();
            messageDialog.setMessage("Password must contains 8 characters and at least 1 upper case,Lower Case,Numeric and Spacial characters");
            return false;
        }


        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The offline alert does not stop setup; the screen is still built underneath, and OK
        // opens Wi-Fi settings.
        if (!isNetworkConnected()) {
            AlertDialog alertBox = new AlertDialog.Builder(this).create();
            alertBox.setTitle(getString(R.string.alert));
            alertBox.setMessage(getString(R.string.please_check_internet_connection));
            alertBox.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            });
            alertBox.show();
        }

        setContentView(R.layout.activity_create_user);

        TextView tv_title = findViewById(R.id.tv_title);
        ImageView iv_back = findViewById(R.id.iv_back);


        tv_title.setText(R.string.createuser);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateUser_Activity.goBack(CreateUser_Activity.this);
            }
        });

        OnBackPressedCallback callback = new OnBackPressedCallback((true)) {
            @Override
            public void handleOnBackPressed() {
                CreateUser_Activity.goBack(CreateUser_Activity.this);

            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);



        // The launching intent must carry extras, since getExtras() is dereferenced with no null
        // check; for a missing key getString gives null and getInt gives 0.
        Intent intent=getIntent();
        name1 = intent.getExtras().getString("Name1Key");
        name2 = intent.getExtras().getString("Name2Key");
        mobile = intent.getExtras().getString("MobKey");
        email = intent.getExtras().getString("EmailKey");
        dob = intent.getExtras().getString("DobKey");
        address = intent.getExtras().getString("AddKey");
        village = intent.getExtras().getString("VillageKey");
        idNumber = intent.getExtras().getString("IDNoKey");
        idType = intent.getExtras().getString("IDTypeKey");
        gender = intent.getExtras().getString("GenKey");
        country = intent.getExtras().getString("CountryKey");
        state = intent.getExtras().getString("StateKey");
        district = intent.getExtras().getString("DistKey");
        thana = intent.getExtras().getString("ThanaKey");

        cameraImage = intent.getExtras().getString("camera");
        chosenImage = intent.getExtras().getString("chooseimage");
        fileName = intent.getExtras().getString("filename");

        idCodeInt=intent.getExtras().getInt("id_code");
        // For example, an id_code of 3 gives the text "3"; this value is separate from idCode,
        // which is read from idCodeKey.
        idCodeText=String.valueOf(idCodeInt);

        genderCode = intent.getExtras().getInt("genCodeKey");
        idCode = intent.getExtras().getInt("idCodeKey");
        nationalCode = intent.getExtras().getInt("nationalCodeKey");
        stateCode = intent.getExtras().getInt("stateCodeKey");
        districtCode = intent.getExtras().getInt("districtCodeKey");
        stationCode = intent.getExtras().getInt("stationCodeKey");

        passwordField = findViewById(R.id.pwd);
        confirmPasswordField = findViewById(R.id.repwd);
        mobileField = findViewById(R.id.putno);

        loginButton = findViewById(R.id.login);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before validation so the background tasks and showOtpResult see the same
                // user ID that was checked.
                mobileNumber = mobileField.getText().toString();

                if (!isFormValid()) {
                    return;
                }

                // Starts the chain; SendOtpTask is started only from onEncryptDone after
                // encryption succeeds.
                new EncryptPasswordTask(CreateUser_Activity.this).execute();
            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sends a SOAP 1.1 request with UserID and Password, where Password is read from
     * passwordField, and stores the reply string in encryptedPassword.
     */
    public void encryptPassword(String mobile, String password) {

        String NAMESPACE = "http://tempuri.org/";

        String METHOD_NAME = "Encryptpwd";
        String URL = ServiceConfig.SERVICE_URL;
        String SOAP_ACTION = "http://tempuri.org/Encryptpwd";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("UserID", mobile);
        request.addProperty("Password", passwordField.getText().toString());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapSerializationEnvelope.VER11);
        // ksoap2's dotNet flag makes the request match the format that .NET SOAP services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        // The second argument is the timeout in milliseconds, so a call may block for up to 90
        // seconds.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 90000);

        try {

            androidHttpTransport.call(SOAP_ACTION, envelope);

            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            encryptedPassword = response.toString();

        } catch (Exception e1) {
            e1.printStackTrace();
            encryptedPassword = null;
        }
    }



    /**
     * Asks the service to send an OTP and, if the service returns a reply, saves the sign-up
     * values and moves on to VerifyOtp.
     */
    public class SendOtpTask extends BackgroundTask {

        private LoadingDialog loadingDialog;

        public SendOtpTask(CreateUser_Activity createUser_activity) {
            loadingDialog= new LoadingDialog(createUser_activity);

        }
        @Override
        protected void onPostExecute(Object o) {
            String result= (String) o;
            showOtpResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
            loadingDialog.setMessage(getString(R.string.processing));
            loadingDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground() {
            String NAMESPACE = "http://tempuri.org/";
            String METHOD_NAME = "SendOTPCitizen";
            String URL = ServiceConfig.SERVICE_URL;
            String SOAP_ACTION = "http://tempuri.org/SendOTPCitizen";

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            PropertyInfo piUrl = new PropertyInfo();
            piUrl.setName("mobile");
            piUrl.setValue(mobile);
            piUrl.setType(String.class);

            PropertyInfo piUrl1 = new PropertyInfo();
            piUrl1.setName("email");
            piUrl1.setValue(email);
            piUrl1.setType(String.class);

            request.addProperty(piUrl);
            request.addProperty(piUrl1);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 90000);

            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                otpResponse = response.toString();


            } catch (Exception e1) {
                e1.printStackTrace();
                otpResponse = null;
            }
            return otpResponse;
        }

        /**
         * The branch is decided by the otpResponse field; result holds the same value.
         */
        protected void showOtpResult(String result) {
            loadingDialog.dismiss();

            if (otpResponse != null) {
                // Password and repassword both receive the encrypted value, and RegMobK receives
                // the typed user ID; apply() saves asynchronously, which is enough because
                // VerifyOtp reads the values later.
                prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                prefsEditor = prefs.edit();
                prefsEditor.putString("password", encryptedPassword);
                prefsEditor.putString("repassword", encryptedPassword);
                prefsEditor.putString("RegMobK", mobileNumber);
                prefsEditor.putString("mobile", mobile);
                prefsEditor.apply();

                // This activity is not finished, so going back from VerifyOtp returns here.
                Intent intent = new Intent(CreateUser_Activity.this, VerifyOtp.class);
                startActivity(intent);

            } else {
                // The OK button has an empty listener, so pressing it only closes the alert and
                // the form stays ready for another try.
                alertDialog = new AlertDialog.Builder(CreateUser_Activity.this).create();
                alertDialog.setTitle(getString(R.string.alert));
                alertDialog.setMessage("Not Register");
                alertDialog.setIcon(R.drawable.op_logo);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                alertDialog.show();
            }

        }
    }



    /**
     * Runs encryptPassword off the screen's main flow, then hands the result to onEncryptDone,
     * which decides whether to start SendOtpTask.
     */
    public class EncryptPasswordTask extends BackgroundTask {

        private LoadingDialog loadingDialog;

        public EncryptPasswordTask(CreateUser_Activity createUser_activity) {
            loadingDialog= new LoadingDialog(createUser_activity);
        }

        @Override
        protected void onPostExecute(Object o) {
            String result= (String) o;
            onEncryptDone(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
            loadingDialog.setMessage(getString(R.string.processing));
            loadingDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground() {
            encryptPassword(mobileNumber, passwordField.getText().toString());
            return null;
        }

        /**
         * A null encryptedPassword stops the chain with a message, so no OTP is requested without
         * an encrypted password to save.
         */
        protected void onEncryptDone(String result) {
            loadingDialog.dismiss();
            if (encryptedPassword == null) {
                MessageDialog messageDialog = new MessageDialog(CreateUser_Activity.this);
                messageDialog.show();
                messageDialog.setMessage("Not Register");
                return;
            }
            new SendOtpTask(CreateUser_Activity.this).execute();
        }
    }
}
