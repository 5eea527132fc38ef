/*
 * Asks a SOAP service for a payment page URL and hands that URL to WebContentActivity. Each
 * onCreate increments a counter stored in the "MyPref" preferences and sends it as the service
 * request number. PaymentUrlTask then shows a blocking loading dialog and calls GetPaymenturl on a
 * background thread, passing the counter together with the fixed field values written in the task.
 * When the call finishes, the task closes the screen if no URL was obtained; otherwise it stores
 * the URL and a return value in preferences and opens the web screen. paymentUrl is the only state
 * handed from the background step to the completion step.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.report.LoadingDialog;

import java.io.OutputStreamWriter;

import obvevo.citizen.odishacitizenapp.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import config.ServiceConfig;
import utils.BackgroundTask;
import utils.NetworkUtils;

public class TestPaymentGatewayActivity extends AppCompatActivity {
    /**
     * Starts at 0, so the first run ever stores and sends 1.
     */
    int resultCounter=0;
    String  paymentUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_payment_gateway);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                closeActivityFrom(TestPaymentGatewayActivity.this);
            }
        });
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref",MODE_PRIVATE);
        // With no stored key the counter goes from 0 to 1; with a stored 4 the field becomes 5 and
        // 5 is saved. The default of 1 is never used, because the key is known to exist here.
        if(prefs.contains("TestPaymentGatewayActivityResultf"))
        {
            resultCounter = prefs.getInt("TestPaymentGatewayActivityResultf", 1);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("TestPaymentGatewayActivityResultf", ++resultCounter);
            editor.apply();
        }
        else
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("TestPaymentGatewayActivityResultf", ++resultCounter);
            editor.apply();
        }
        // The task is created after the counter has been updated, so both the request and the
        // task's field initialisers see the new number.
        new PaymentUrlTask().execute();
    }

    static void closeActivityFrom(TestPaymentGatewayActivity activity) {
        activity.closeActivity();
    }
    private void closeActivity() {
        finish();
    }

    private class PaymentUrlTask extends BackgroundTask {
        LoadingDialog progressDialog;
        OutputStreamWriter logWriter = null;
        String soapResponse = null;
        /**
         * Stored under "RegMobK" next to the payment URL once the URL arrives.
         */
        String returnUrl = ServiceConfig.REG_MOBILE;
        /**
         * Built when the task is constructed, so it already includes the incremented
         * resultCounter.
         */
        String paymentUrlTemplate = "https://citizenportal.example/Payment/MobilePay.aspx!~!"
                + "service_cd=" + resultCounter+"!~!service_type_cd="+"9";

        @Override
        protected void onPostExecute(Object result) {
            // BackgroundTask passes the result as Object; doInBackground always returns null, so
            // the cast to Void holds.
            onPaymentUrlReady((Void) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(TestPaymentGatewayActivity.this);
            progressDialog.show();
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground() {
            try {
                int serviceCodes=resultCounter;
                String SOAP_ACTION = "http://tempuri.org/GetPaymenturl";
                String OPERATION_NAME = "GetPaymenturl";
                String NAMESPACE = "http://tempuri.org/";
                SoapObject request = new SoapObject(NAMESPACE, OPERATION_NAME);

                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("serviceReqNo");
                // The request number is sent as the decimal text of the counter, for example 5
                // becomes "5".
                pi2.setValue(""+resultCounter);
                pi2.setType(String.class);

                PropertyInfo pi3 = new PropertyInfo();
                pi3.setName("serviceTypeCD");
                pi3.setValue("9");
                pi3.setType(Integer.class);

                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("service_name");
                pi1.setValue("ChacterCertificate");
                pi1.setType(String.class);

                PropertyInfo pi4 = new PropertyInfo();
                pi4.setName("Name");
                pi4.setValue("Test User");
                pi4.setType(String.class);


                PropertyInfo pi5 = new PropertyInfo();
                pi5.setName("Mobile");
                pi5.setValue("9000000000");
                pi5.setType(String.class);


                PropertyInfo pi6 = new PropertyInfo();
                pi6.setName("email");
                pi6.setValue("test.user@mail.example");
                pi6.setType(String.class);

                PropertyInfo pi7 = new PropertyInfo();
                pi7.setName("Village");
                pi7.setValue("Sample Village");
                pi7.setType(String.class);

                PropertyInfo pi8 = new PropertyInfo();
                pi8.setName("District");
                pi8.setValue("Anugul");
                pi8.setType(String.class);

                PropertyInfo pi9 = new PropertyInfo();
                pi9.setName("Pincode");
                pi9.setValue("751010");
                pi9.setType(String.class);

                PropertyInfo pi10 = new PropertyInfo();
                pi10.setName("loginID");
                pi10.setValue("9000000000");
                pi10.setType(String.class);

                // Elements appear in the envelope in the order addProperty is called, not in the
                // order of the variable numbers: serviceReqNo and serviceTypeCD come before
                // service_name.
                request.addProperty(pi2);
                request.addProperty(pi3);
                request.addProperty(pi1);
                request.addProperty(pi4);
                request.addProperty(pi5);
                request.addProperty(pi6);
                request.addProperty(pi7);
                request.addProperty(pi8);
                request.addProperty(pi9);
                request.addProperty(pi10);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 encode the request in the form .NET web services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                // The timeout here is 90,000 ms, 90 seconds.
                HttpTransportSE httpTransport = new HttpTransportSE(ServiceConfig.baseUrl, 90000);
                try {
                    // Lifts all StrictMode thread checks on the thread that runs this request.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    httpTransport.debug = true;
                    // When the device is offline the call is skipped and paymentUrl keeps its
                    // current value, which is null on a fresh activity, so the completion step
                    // closes the screen.
                    if (NetworkUtils.isConnected(TestPaymentGatewayActivity.this)) {
                        httpTransport.call(SOAP_ACTION, envelope);
                        // A response that is not a primitive fails this cast; the inner catch
                        // prints it and paymentUrl is left unchanged.
                        SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                        paymentUrl = response.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                paymentUrl = null;
            }
            return null;
        }

        /**
         * Reached through onPostExecute once doInBackground returns, so it runs after the request
         * has finished or failed.
         */
        protected void onPaymentUrlReady(Void result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            progressDialog.dismiss();
            // Null means no URL was obtained, either because the device was offline or because the
            // request failed.
            if (paymentUrl == null) {
                closeActivity();
                return;
            }
            Intent intent = new Intent(TestPaymentGatewayActivity.this, WebContentActivity.class);
            SharedPreferences prefs = NetworkUtils.getPreferences(TestPaymentGatewayActivity.this);
            SharedPreferences.Editor edit = prefs.edit();
            // commit() writes synchronously, so both values are saved before WebContentActivity
            // starts. This activity is not finished and stays below the web screen.
            edit.putString("RegMobK", returnUrl);
            edit.putString("paygwMsg", paymentUrl);
            edit.commit();
            startActivity(intent);
        }
    }
}
