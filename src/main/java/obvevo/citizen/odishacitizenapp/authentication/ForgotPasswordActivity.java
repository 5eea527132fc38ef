package obvevo.citizen.odishacitizenapp.authentication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.report.MessageDialog;
import app.report.LoadingDialog;

import obvevo.citizen.odishacitizenapp.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import utils.BackgroundTask;
import utils.ConnectionManager;
import utils.DateValidator;
import config.ServiceConfig;

/**
 * Screen that resets the password for the mobile number saved at registration, using the OTP the
 * user types in and a new password.
 */
public class ForgotPasswordActivity extends AppCompatActivity {

    EditText newPasswordField, otpField;
    String loginId, newPassword, otpValue, serverResponse;
    TextView userIdView;
    Button submitButton;
    /**
     * Compared case-insensitively with the server's reply to decide success, so it has to match
     * the server's wording exactly, spelling included.
     */
    String successMessage = "User Password Reset Succesfully !";
    /**
     * Server reply that means the OTP was wrong. Any reply other than this one or the success text
     * is shown as an unknown user.
     */
    String otpMismatchMessage = "User entered otp not match !";
    SharedPreferences prefs;
    String regMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        textView.setText(R.string.forgotpassword);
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

        userIdView = (TextView) findViewById(R.id.forgotId);
        newPasswordField = (EditText) findViewById(R.id.newpassword);
        otpField = (EditText) findViewById(R.id.otps);
        submitButton = (Button) findViewById(R.id.btn1submit);
        prefs =  getSharedPreferences("MyPref",  Context.MODE_PRIVATE);
        // Reads the "RegMobK" key that RegistrationScreen writes on successful registration. This
        // is null if registration never finished on this device.
        regMobile = prefs.getString("RegMobK", null);
        // The login id is shown here read-only and is sent exactly as displayed.
        userIdView.setText(regMobile);


        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //gets the data from TextView and EditText and makes a request to server
                loginId = userIdView.getText().toString();
                otpValue = otpField.getText().toString();
                newPassword = newPasswordField.getText().toString();

                // Stops before any network call if a field is missing or the password fails the
                // strength rule.
                if (!validateFormField()) return;

                // The connection check runs only at tap time, so the request can still fail later
                // and arrive as a null response.
                if (new ConnectionManager(getApplicationContext()).isConnected()) {
                    //creates the background loading bar object and executes it

                    new ResetPasswordTask(ForgotPasswordActivity.this).execute();
                } else {
                    new ConnectionManager(getApplicationContext()).showConnectionAlert();
                }
            }
        });
    }

    /**
     * Checks run in order and only the first failure is reported. Returns true only when every
     * field passes.
     */
    private boolean validateFormField() {
        MessageDialog infoDialog = new MessageDialog(ForgotPasswordActivity.this);
        if (DateValidator.isNotEmpty(userIdView) == false) {
            infoDialog.show();
            infoDialog.setMessage("Please enter userID!");
            return false;
        } else if (DateValidator.isNotEmpty(newPasswordField) == false) {
            infoDialog.show();
            infoDialog.setMessage("Choose new Password!");
            return false;
        } else if (DateValidator.isNotEmpty(otpField) == false) {
            infoDialog.show();
            infoDialog.setMessage("Please enter valid OTP(One Time Password)!");
            return false;
        } else if (DateValidator.isValidPassword(newPasswordField.getText().toString().trim()) == false) {
            infoDialog.show();
            infoDialog.setMessage("Password must contains 8-20 characters and at least 1 Uppercase, Lowercase,Numeric and Spacial characters.");
            return false;
        }
        return true;
    }

    /**
     * Sends the ResetPassword SOAP request off the main thread and shows a non-cancellable dialog
     * while it waits.
     */
    public class ResetPasswordTask extends BackgroundTask {

        private LoadingDialog progressDialog;

        public ResetPasswordTask(ForgotPasswordActivity activity) {
            progressDialog = new LoadingDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage(getString(R.string.requesting));
            // The dialog cannot be cancelled, so it stays up until showResult dismisses it.
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground() {
            //The namespace also known as Target Namespace Uniform Resource Identifier(URI)
            //The SOAP (Simple Object Access Protocol) Envelope is the root element of an XML fragment describing a Web Service
            final String NAMESPACE = "http://tempuri.org/";
            //Method Name
            final String METHOD_NAME = "ResetPassword";
            //SOAPAction is used by HTTP client as the value for SOAPAction header field
            final String SOAP_ACTION = "http://tempuri.org/ResetPassword";
            //Creating SOAP Request Object with the namespace and method name
            SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME);

            //adding required properties to the SOAP Object
            //Method names are case-sensitive and parameter names are case-sensitive
            //encoder is set to SoapEnvelope Version dotNet version is set to true because we are using .NET web services
            PropertyInfo pi = new PropertyInfo();
            pi.setName("p_nvc_LOGIN_ID");
            pi.setValue(loginId);
            pi.setType(String.class);
            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("strNewpasswrd");
            pi1.setValue(newPassword);
            pi1.setType(String.class);
            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("otp");
            pi2.setValue(otpValue);
            pi2.setType(String.class);
            PropertyInfo pi3 = new PropertyInfo();
            // Always sent as 1. The parameter names and their order must match what the service
            // expects.
            pi3.setName("int_checkUser");
            pi3.setValue(1);
            pi3.setType(Integer.class);
            soapObject.addProperty(pi);
            soapObject.addProperty(pi1);
            soapObject.addProperty(pi2);
            soapObject.addProperty(pi3);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Uses .NET-style serialization for the request and response.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(soapObject);


            //creates the object of the class ~ HttpTransportSE to transport the SOAP XML request across HTTP
            HttpTransportSE transport = new HttpTransportSE(ServiceConfig.serviceUrl, 90000);
            try {
                //permits all policy in order to implement HTTP traffic onto the network thread
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                // Turns off the strict-mode network check for whatever thread runs this call.
                StrictMode.setThreadPolicy(policy);
                //a SOAP exchange is started through a call() to the web service
                //requires the SOAP_ACTION and the SOAP Request as parameters
                transport.call(SOAP_ACTION, soapEnvelope);
                //the response (if any) is stored in a SoapPrimitive class object

                SoapPrimitive sa = (SoapPrimitive) soapEnvelope.getResponse();
                // Throws a ClassCastException, handled below, if the reply is not a single
                // primitive value.
                serverResponse = sa.toString();

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, such as a network error, a fault or an unexpected reply type, leads
                // to null. showResult then reports that the request failed.
                serverResponse = null;
            }

            return serverResponse;
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        protected void showResult(String result) {
            progressDialog.dismiss();

            MessageDialog infoDialog = new MessageDialog(ForgotPasswordActivity.this);
            // Reads the serverResponse field instead of the result argument. Both hold the same
            // value, because doInBackground returns that field.
            if (serverResponse == null) {
                infoDialog.show();
                infoDialog.setMessage("Server Error, Try again.");
            } else if (successMessage.equalsIgnoreCase(serverResponse)) {
                Toast.makeText(ForgotPasswordActivity.this, serverResponse, Toast.LENGTH_LONG).show();
                openDashboardScreen();
            } else if (otpMismatchMessage.equalsIgnoreCase(serverResponse)) {
                infoDialog.show();
                infoDialog.setMessage("OTP does not match. PLease enter valid OTP(One time password)");
            } else {
                infoDialog.show();
                infoDialog.setMessage("User does not exist.Please enter correct UserID!");
            }
        }
    }

    /**
     * Both back paths end here: the login screen opens and this activity is finished, so it is
     * removed from the back stack.
     */
    private void openDashboardScreen() {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
