/*
 * Runs the second registration step: it loads the applicant's details that earlier screens saved
 * in the "MyPref" shared preferences, requests an OTP over SOAP as soon as the screen opens with a
 * connection, then submits all details with the six entered digits. Two background tasks read the
 * activity's fields directly. ResendOtpTask sends the OTP request, installs an SMS listener that
 * can fill the six boxes and press verify itself, and on success starts a 60-second lockout on the
 * resend button. SubmitDetailsTask sends SaveCitizenDetails with those fields and otpValue, and
 * its reply code chooses between the login screen and an alert. OtpTextWatcher moves focus between
 * the single-digit boxes.
 */
package obvevo.citizen.odishacitizenapp.authentication;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import obvevo.citizen.odishacitizenapp.R;
import app.report.LoadingDialog;
import config.ServiceConfig;
import utils.BackgroundTask;
import utils.DeviceInfo;
import utils.NetworkUtils;

/**
 * The fields below are filled from preferences in onCreate before either task starts, and the
 * tasks read them at send time instead of taking them as arguments.
 */
public class VerifyOtp extends AppCompatActivity {
    String firstName;
    String middleName;
    String lastName;
    String loginId;
    String mobileNumber;
    /**
     * Sent as both strSecurityAnswer1 and strSecurityAnswer2. Nothing in this class assigns it
     * again.
     */
    String securityAnswer="";
    String email;
    int stateCode;
    int districtCode;
    int policeStationCode;
    String dateOfBirth;
    int idCode;
    String idNumber;
    String houseAddress;
    String village;
    String identityType;
    int gender;
    String password;
    String responseTwo;
    String responseOne;
    /**
     * One box per OTP digit, in order. Index i holds the i-th character, which fillOtpFields,
     * OtpTextWatcher and the verify click all assume.
     */
    EditText [] otpEdit= new EditText[6];
    Button verifyButton;
    Button resendButton;


    SharedPreferences preferences;

    /**
     * Set by ResendOtpTask.doInBackground. Null means the OTP request failed, and onOtpSent tests
     * this field to pick its branch.
     */
    private String otpResponse;
    /**
     * Reply code from SaveCitizenDetails, or null after any exception. onSubmitResult compares it
     * with "1", "2" and "101".
     */
    String registerResult;

    /**
     * Reused for every result alert. Each new alert replaces the reference to the one before.
     */
    AlertDialog alertDialog;
    /**
     * Created anew after each successful OTP request. onDestroy cancels it so its ticks stop
     * touching the resend button once the activity is gone.
     */
    CountDownTimer resendTimer;

    /**
     * These three preference values are sent unchanged: identityFileName as Identity_File_Name,
     * cameraImageName as photo and chosenImageName as Identity_Proof.
     */
    String identityFileName = null;
    String cameraImageName = null;
    String chosenImageName = null;

    /**
     * Requested together with request code 10 whenever either one is not granted.
     */
    String[] permissions = {android.Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS};

    /* checking Internet Connection */
    private boolean hasInternetConnection() {
        // Checked once in onCreate to choose between the Wi-Fi settings alert and the automatic
        // OTP request.
        return NetworkUtils.isConnected(VerifyOtp.this);
    }

    @Override
    protected void onDestroy() {
        // The timer exists only after a successful OTP request, so it may still be null here.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);

        // Asks for both SMS permissions if either is missing. The request is asynchronous, so the
        // rest of onCreate continues without waiting for the user's answer.
        if (!hasReadSmsPermission(this) || !hasReceiveSmsPermission(this)) {
            ActivityCompat.requestPermissions(this, permissions, 10);
        }

        TextView tv_title=findViewById(R.id.tv_title);
        ImageView iv_back=findViewById(R.id.iv_back);

       String title="Register Step - 2";
       tv_title.setText(title);

        // The toolbar back icon and the system back action both go to the login screen and finish
        // this activity, rather than using the default back behaviour.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLoginScreen();
            }
        });

        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                openLoginScreen();
            }
        });


        verifyButton=findViewById(R.id.btn1);
        resendButton=findViewById(R.id.buttonResendOTP);

        otpEdit[0]=(EditText)findViewById(R.id.otpET1);
        otpEdit[1]=(EditText)findViewById(R.id.otpET2);
        otpEdit[2]=(EditText)findViewById(R.id.otpET3);
        otpEdit[3]=(EditText)findViewById(R.id.otpET4);
        otpEdit[4]=(EditText)findViewById(R.id.otpET5);
        otpEdit[5]=(EditText)findViewById(R.id.otpET6);

        // Each box gets its own watcher that holds that box, so afterTextChanged can tell from the
        // view id which neighbour to focus.
        for (int i = 0; i < otpEdit.length; i++) {
            otpEdit[i].addTextChangedListener(new OtpTextWatcher(otpEdit[i]));
        }

        Intent I=getIntent();
        responseOne=I.getStringExtra("StringResponce");
        responseTwo=I.getStringExtra("StringResponce1");

        //get shared preference value
        preferences=getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        // String keys default to "" and int keys to 0 when the earlier step saved nothing. Missing
        // values therefore reach the server as empty strings or zero rather than null.
        try
        {
            firstName=preferences.getString("sharedFname", "");
            // The login id comes from the key RegMobK and the mobile number from the separate key
            // "mobile". The request sends both.
            loginId=preferences.getString("RegMobK", "");
            password=preferences.getString("password", "");
            lastName=preferences.getString("sharedSname", "");
            middleName=preferences.getString("sharedSMiddleName", "");
            email=preferences.getString("sharedEmail", "");
            dateOfBirth=preferences.getString("sharedDOB", "");
            houseAddress=preferences.getString("sharedADD", "");
            village=preferences.getString("sharedVillage", "");
            idNumber=preferences.getString("sharedIdno", "");
            mobileNumber=preferences.getString("mobile", "");

            identityFileName=preferences.getString("filename", "");
            cameraImageName=preferences.getString("camera", "");
            chosenImageName=preferences.getString("chooseimage", "");

            gender=preferences.getInt("sharedGenderCode", 0);
            stateCode=preferences.getInt("sharedStateCode", 0);
            districtCode=preferences.getInt("sharedDistrictCode", 0);
            policeStationCode=preferences.getInt("sharedPSCode", 0);
            idCode=preferences.getInt("idCode", 0);

            // Identity_Type is sent as text, so the int code is converted here. For example,
            // idCode 3 becomes "3".
            identityType = String.valueOf(idCode);

        } catch (Exception e) {
            e.printStackTrace();
        }

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Joins the six trimmed boxes in order. An empty box adds nothing, so boxes
                // holding 1, 2, 3 with the rest empty give "123", and that shorter value is sent
                // as is.
                otpValue=getFieldText(otpEdit[0])+
                         getFieldText(otpEdit[1])+
                         getFieldText(otpEdit[2])+
                         getFieldText(otpEdit[3])+
                         getFieldText(otpEdit[4])+
                         getFieldText(otpEdit[5]);
                 // Starts a new task on every click. SubmitDetailsTask reads otpValue and the
                 // profile fields from this activity when it runs.
                 new SubmitDetailsTask(VerifyOtp.this).execute();
            }
        });

       resendButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                    // Starts a new task on every click. After a successful request, the countdown
                    // in onOtpSent disables this button for 60 seconds.
                    new ResendOtpTask(VerifyOtp.this).execute();
              }
       });

       // open wifi settings
       if(!hasInternetConnection()){
           // With no connection the OTP is not requested automatically. OK opens Wi-Fi settings
           // with this screen left underneath, and because onCreate does not run again on return,
           // the resend button is then the way to request it.
           final AlertDialog alert = new AlertDialog.Builder(VerifyOtp.this).create();
           alert.setTitle(getString(R.string.alert));
           alert.setMessage("Please Check Your Internet Connection");

           alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
                   Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                   startActivity(intent);
               }
           });
           alert.show();
       }else{
           // Sends the first OTP request as soon as the screen opens with a connection.
           new ResendOtpTask(VerifyOtp.this).execute();
       }



    }

    /**
     * otp must have at least six characters or charAt throws. The SMS callback calls this only
     * after extractOtp returned six digits. Each setText fires that box's watcher, which moves
     * focus forward, so focus ends on the sixth box.
     */
    public void fillOtpFields(String otp) {
        otpEdit[0].setText(Character.toString(otp.charAt(0)));
        otpEdit[1].setText(Character.toString(otp.charAt(1)));
        otpEdit[2].setText(Character.toString(otp.charAt(2)));
        otpEdit[3].setText(Character.toString(otp.charAt(3)));
        otpEdit[4].setText(Character.toString(otp.charAt(4)));
        otpEdit[5].setText(Character.toString(otp.charAt(5)));
    }

    /* returns the last 6 digit number found in the message */
    private String extractOtp(String message)
    {
        // Stays empty when nothing matches, so callers get an empty string rather than null.
        String otp = "";
        // The \b on both sides stops six digits inside a longer number from matching. In "code
        // 123456 ref 98765432" only 123456 matches, because 98765432 has no word boundary after
        // any six of its digits.
        Pattern pattern = Pattern.compile("\\b\\d{6}\\b");
        Matcher matcher = pattern.matcher(message);

        // Walks every match and keeps the last one, so "old 111111 new 222222" yields 222222.
        while (matcher.find()) {
            otp=(matcher.group(0));
        }

        return otp;
    }

    /**
     * Moves focus forward when a box receives one character and back to the previous box when a
     * box is emptied. This lets the six boxes be typed into and erased as if they were one field.
     */
    public class OtpTextWatcher implements TextWatcher {

        /**
         * The box this watcher is attached to. Its id selects the branch in afterTextChanged.
         */
        private View view;

        private OtpTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //this is left empty
        }

        /**
         * Only lengths of exactly 1 or 0 act. Any other length, such as two characters pasted into
         * one box, leaves focus where it is. Setting the selection to the length puts the cursor
         * after any digit already in the newly focused box.
         */
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            switch (view.getId()) {

                // The first box has no earlier box to return to, so clearing it moves nothing.
                case R.id.otpET1:
                    if (text.length() == 1) {
                        otpEdit[1].requestFocus();
                        otpEdit[1].setSelection(otpEdit[1].length());
                    }
                    break;
                case R.id.otpET2:
                    if (text.length() == 1) {
                       otpEdit[2].requestFocus();
                       otpEdit[2].setSelection(otpEdit[2].length());
                    } else if (text.length() == 0) {
                 otpEdit[0].requestFocus();
                    otpEdit[0].setSelection(otpEdit[0].length());
                    }
                    break;
                case R.id.otpET3:
                    if (text.length() == 1) {
                       otpEdit[3].requestFocus();
                       otpEdit[3].setSelection(otpEdit[3].length());
                    } else if (text.length() == 0) {
                 otpEdit[1].requestFocus();
                    otpEdit[1].setSelection(otpEdit[1].length());
                    }
                    break;
                case R.id.otpET4:
                    if (text.length() == 1) {
                       otpEdit[4].requestFocus();
                       otpEdit[4].setSelection(otpEdit[4].length());
                    } else if (text.length() == 0) {
                 otpEdit[2].requestFocus();
                    otpEdit[2].setSelection(otpEdit[2].length());
                    }
                    break;
                case R.id.otpET5:
                    if (text.length() == 1) {
                       otpEdit[5].requestFocus();
                       otpEdit[5].setSelection(otpEdit[5].length());
                    } else if (text.length() == 0) {
                 otpEdit[3].requestFocus();
                    otpEdit[3].setSelection(otpEdit[3].length());
                    }
                    break;
                // The last box has nothing to advance to, so only clearing it moves focus, back to
                // the fifth box.
                case R.id.otpET6:
                    if (text.length() == 0) {
                  otpEdit[4].requestFocus();
                    otpEdit[4].setSelection(otpEdit[4].length());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Written by the verify click just before SubmitDetailsTask starts, and read by that task's
     * doInBackground.
     */
    String otpValue;
    /**
     * doInBackground builds and sends one SaveCitizenDetails request from the activity's fields
     * and otpValue. onPostExecute passes the reply to onSubmitResult, which shows a toast or an
     * alert.
     */
    public class SubmitDetailsTask extends BackgroundTask {

        private LoadingDialog progressDialog;

        public SubmitDetailsTask(VerifyOtp verifyOtp) {
            super();
            // Shown in onPreExecute and dismissed first in onSubmitResult, whatever the result.
            this.progressDialog = new LoadingDialog(verifyOtp);
        }
        @Override
        protected String doInBackground() {

            String SOAP_ACTION = "http://tempuri.org/SaveCitizenDetails";
            String METHOD_NAME = "SaveCitizenDetails";
            String Namespace = "http://tempuri.org/";

            // Fixed values sent with every request, not read from preferences: the language code,
            // both security question codes as 0, the photo file name, the device type and an empty
            // parentage name.
            Integer iLangCode=99;
            Integer iSecurityQuesCd1=0;
            Integer iSecurityQuesCd2=0;
            String FileName="A.JPEG";

            String deviceType="Mobile";
            String strParentage_Name="";



            // Each PropertyInfo below pairs a server parameter name with a value and a type. They
            // are created here and attached together in one block further down.
            SoapObject request = new SoapObject(Namespace, METHOD_NAME);

            PropertyInfo langCode = new PropertyInfo();
            langCode.setName("iLangCode");
            langCode.setValue(iLangCode);
            langCode.setType(Integer.class);

            PropertyInfo firstNameProp = new PropertyInfo();
            firstNameProp.setName("strName");
            firstNameProp.setValue(firstName);
            firstNameProp.setType(String.class);

            PropertyInfo loginIdProp = new PropertyInfo();
            loginIdProp.setName("strLoginID");
            loginIdProp.setValue(loginId);
            loginIdProp.setType(String.class);

            PropertyInfo passwordProp = new PropertyInfo();
            passwordProp.setName("strPassword");
            passwordProp.setValue(password);
            passwordProp.setType(String.class);

            // Both question codes are 0, and both answers take the same securityAnswer value.
            PropertyInfo queCode2 = new PropertyInfo();
            queCode2.setName("iSecurityQuesCd1");
            queCode2.setValue(iSecurityQuesCd1);
            queCode2.setType(Integer.class);

            PropertyInfo answer1 = new PropertyInfo();
            answer1.setName("strSecurityAnswer1");
            answer1.setValue(securityAnswer);
            answer1.setType(String.class);

            PropertyInfo qisecurityQuesCd2 = new PropertyInfo();
            qisecurityQuesCd2.setName("iSecurityQuesCd2");
            qisecurityQuesCd2.setValue(iSecurityQuesCd2);
            qisecurityQuesCd2.setType(Integer.class);

            PropertyInfo answer2 = new PropertyInfo();
            answer2.setName("strSecurityAnswer2");
            answer2.setValue(securityAnswer);
            answer2.setType(String.class);

            PropertyInfo sex = new PropertyInfo();
            sex.setName("iGender");
            sex.setValue(gender);
            sex.setType(Integer.class);

            PropertyInfo mobilenumber = new PropertyInfo();
            mobilenumber.setName("strMobileNumber");
            mobilenumber.setValue(mobileNumber);
            mobilenumber.setType(String.class);

            PropertyInfo dob = new PropertyInfo();
            dob.setName("dtDOB");
            dob.setValue(dateOfBirth);
            dob.setType(String.class);

            // iNationalIdType is always the constant 0. The saved idCode goes separately as the
            // Identity_Type text below.
            PropertyInfo idType = new PropertyInfo();
            idType.setName("iNationalIdType");
            idType.setValue(0);
            idType.setType(Integer.class);

            PropertyInfo nationalid = new PropertyInfo();
            nationalid.setName("strNationalIdNum");
            nationalid.setValue(idNumber);
            nationalid.setType(String.class);

            PropertyInfo adress = new PropertyInfo();
            adress.setName("strHouseNo");
            adress.setValue(houseAddress);
            adress.setType(String.class);

            PropertyInfo villageName = new PropertyInfo();
            villageName.setName("strVillage");
            villageName.setValue(village);
            villageName.setType(String.class);

            PropertyInfo countryCode = new PropertyInfo();
            countryCode.setName("iCountryCd");
            // A fixed country code, not read from preferences, unlike the state, district and
            // police station codes that follow.
            countryCode.setValue(80);
            countryCode.setType(Integer.class);

            PropertyInfo stateCd = new PropertyInfo();
            stateCd.setName("iStateCd");
            stateCd.setValue(stateCode);
            stateCd.setType(Integer.class);

            PropertyInfo districtCd = new PropertyInfo();
            districtCd.setName("iDistrictCd");
            districtCd.setValue(districtCode);
            districtCd.setType(Integer.class);

            PropertyInfo psCd = new PropertyInfo();
            psCd.setName("iPsCd");
            psCd.setValue(policeStationCode);
            psCd.setType(Integer.class);

            // This local variable shadows the email field, so the value is read through
            // VerifyOtp.this.email.
            PropertyInfo email = new PropertyInfo();
            email.setName("strEmail");
            email.setValue(VerifyOtp.this.email);
            email.setType(String.class);

            PropertyInfo parentageName = new PropertyInfo();
            parentageName.setName("strParentage_Name");
            parentageName.setValue(strParentage_Name);
            parentageName.setType(String.class);

            PropertyInfo devicetype = new PropertyInfo();
            devicetype.setName("ch_Device_type");
            devicetype.setValue(deviceType);
            devicetype.setType(String.class);

            PropertyInfo photo = new PropertyInfo();
            photo.setName("photo");
            photo.setValue(cameraImageName);
            photo.setType(String.class);

            PropertyInfo identityProof = new PropertyInfo();
            identityProof.setName("Identity_Proof");
            identityProof.setValue(chosenImageName);
            identityProof.setType(String.class);

            PropertyInfo idType1 = new PropertyInfo();
            idType1.setName("Identity_Type");
            idType1.setValue(identityType);
            idType1.setType(String.class);

            // Always the constant FileName, while the photo content name comes from
            // cameraImageName.
            PropertyInfo photofilename = new PropertyInfo();
            photofilename.setName("Photo_File_Name");
            photofilename.setValue(FileName);
            photofilename.setType(String.class);

            PropertyInfo identityFileNamePrp = new PropertyInfo();
            identityFileNamePrp.setName("Identity_File_Name");
            identityFileNamePrp.setValue(identityFileName);
            identityFileNamePrp.setType(String.class);

            PropertyInfo otpProp = new PropertyInfo();
            otpProp.setName("OTP");
            otpProp.setValue(otpValue);
            otpProp.setType(String.class);

            PropertyInfo strIpNo = new PropertyInfo();
            strIpNo.setName("strIpNo");
            // The IP and IMEI values come from DeviceInfo's getIpAddress and getImei at send time,
            // not from preferences.
            strIpNo.setValue(DeviceInfo.getInstance(VerifyOtp.this).getIpAddress());
            strIpNo.setType(String.class);

            PropertyInfo strMobileType = new PropertyInfo();
            strMobileType.setName("strMobileType");
            strMobileType.setValue("Android");
            strMobileType.setType(String.class);

            PropertyInfo strImEINo = new PropertyInfo();
            strImEINo.setName("strImEINo");
            strImEINo.setValue(DeviceInfo.getInstance(VerifyOtp.this).getImei());
            strImEINo.setType(String.class);

            PropertyInfo strMiddleName = new PropertyInfo();
            strMiddleName.setName("strMiddleName");
            strMiddleName.setValue(middleName);
            strMiddleName.setType(String.class);

            PropertyInfo strLastName = new PropertyInfo();
            strLastName.setName("strLastName");
            strLastName.setValue(lastName);
            strLastName.setType(String.class);

            // ksoap2 writes properties in the order they are added, so this block fixes the
            // element order of the request body.
            request.addProperty(langCode);
            request.addProperty(firstNameProp);
            request.addProperty(loginIdProp);
            request.addProperty(passwordProp);
            request.addProperty(queCode2);
            request.addProperty(answer1);
            request.addProperty(qisecurityQuesCd2);
            request.addProperty(answer2);
            request.addProperty(sex);
            request.addProperty(mobilenumber);
            request.addProperty(dob);
            request.addProperty(idType);
            request.addProperty(nationalid);
            request.addProperty(adress);
            request.addProperty(villageName);
            request.addProperty(countryCode);
            request.addProperty(stateCd);
            request.addProperty(districtCd);
            request.addProperty(psCd);
            request.addProperty(email);
            request.addProperty(parentageName);
            request.addProperty(devicetype);
            request.addProperty(photo);
            request.addProperty(identityProof);
            request.addProperty(idType1);
            request.addProperty(photofilename);
            request.addProperty(identityFileNamePrp);
            request.addProperty(otpProp);
            request.addProperty(strIpNo);
            request.addProperty(strMobileType);
            request.addProperty(strImEINo);
            request.addProperty(strMiddleName);
            request.addProperty(strLastName);


            // A SOAP 1.1 envelope with the request as its body. After call, getResponse reads the
            // reply back from this same envelope.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // The second argument is the timeout in milliseconds: 90000 ms is 90 seconds.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.url, 90000);

            // Any failure ends with registerResult set to null, which onSubmitResult shows as "Not
            // Register". This includes a timeout, a SOAP fault, or a reply that is not a
            // SoapPrimitive and fails the cast.
            try {
                // Invoked the web service
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                // Replaces the StrictMode thread policy of whichever thread runs doInBackground,
                // so StrictMode does not reject the network call on that thread.
                StrictMode.setThreadPolicy(policy);
                androidHttpTransport.call(SOAP_ACTION, envelope);

                SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
                registerResult = sa.toString();

            } catch (Exception e) {
                registerResult = null;
                e.printStackTrace();
            }

            return registerResult;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog.show();
            this.progressDialog.setMessage("Submit..");
            this.progressDialog.setCancelable(false);

        }

        @Override
        protected void onPostExecute(final Object result) {
            // The cast holds because doInBackground returns a String or null.
            onSubmitResult((String) result);
        }

        protected void onSubmitResult(String result) {
            this.progressDialog.dismiss();

            // Branches on the registerResult field, which holds the same value as result here. "1"
            // means registered, "2" already registered, "101" OTP mismatch, and anything else,
            // including null, falls to the last branch. Comparing against the literal first keeps
            // a null reply from throwing.
            if ("1".equalsIgnoreCase(registerResult)){

                Toast.makeText(VerifyOtp.this, "Successfully Registered!", Toast.LENGTH_SHORT).show();

                // Shows the success toast, then the login screen replaces this activity.
                openLoginScreen();
            }else if("2".equalsIgnoreCase(registerResult)){
                // These alerts only dismiss themselves. The entered digits stay in the boxes, so
                // the user can correct them and press verify again.
                alertDialog = new AlertDialog.Builder(VerifyOtp.this).create();

                alertDialog.setTitle(getString(R.string.alert));
                alertDialog.setMessage("User Already Register");
                alertDialog.setIcon(R.drawable.op_logo);

                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }else  if("101".equalsIgnoreCase(registerResult)){
                alertDialog = new AlertDialog.Builder(VerifyOtp.this).create();
                alertDialog.setTitle(getString(R.string.alert));
                alertDialog.setMessage("OTP Does Not Match");
                alertDialog.setIcon(R.drawable.op_logo);

                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }else{
                alertDialog = new AlertDialog.Builder(VerifyOtp.this).create();
                alertDialog.setTitle(getString(R.string.alert));
                alertDialog.setMessage("Not Register");
                alertDialog.setIcon(R.drawable.op_logo);

                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        }
    }
    /* getting value from editText */
    public static String getFieldText(final EditText field) {
        // Trims the text so stray spaces in a box do not enter the OTP. It is static because it
        // uses only its argument.
        return field.getText().toString().trim();
    }

    private boolean hasReceiveSmsPermission(Context context) {
        // Outside an incoming IPC call, checkCallingOrSelfPermission checks this app's own grant.
        return context.checkCallingOrSelfPermission(Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasReadSmsPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;
    }


    /* opening login screen */
    private void openLoginScreen() {
        // finish() removes this screen, so pressing back on the login screen does not return to
        // the OTP step.
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Asks SendOTPCitizen to send an OTP to the saved mobile number and email. It installs the SMS
     * listener before the request goes out, and on success starts the resend lockout.
     */
    public class ResendOtpTask extends BackgroundTask {

        private LoadingDialog progressDialog;

        public ResendOtpTask(Activity activity) {
            super();
            this.progressDialog = new LoadingDialog(activity);
        }

        @Override
        protected String doInBackground() {
            String NAMESPACE = "http://tempuri.org/";
            String URL = ServiceConfig.url;
            String method = "SendOTPCitizen";
            // The SOAP action is the namespace followed by the method name.
            String URL_method = NAMESPACE + method;


            //create request object
            SoapObject request = new SoapObject(NAMESPACE, method);

            PropertyInfo mobile = new PropertyInfo();
            mobile.setName("mobile");
            mobile.setValue(mobileNumber);
            mobile.setType(String.class);

            PropertyInfo e_mail = new PropertyInfo();
            e_mail.setName("email");
            // No local variable shadows email in this method, so this is the activity field loaded
            // from sharedEmail.
            e_mail.setValue(email);
            e_mail.setType(String.class);

            request.addProperty(mobile);
            request.addProperty(e_mail);

            //create envelope object
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // Uses the same 90-second timeout as the submit request.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 90000);

            try {
                // web service
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                androidHttpTransport.call(URL_method, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                // Any reply value counts as success. onOtpSent only checks that it is non-null,
                // not what it says.
                otpResponse = response.toString();

            } catch (Exception e) {
                e.printStackTrace();
                otpResponse = null;
            }
            return otpResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog.show();
            this.progressDialog.setMessage(getString(R.string.processing));
            this.progressDialog.setCancelable(false);

            // The listener is installed in onPreExecute, before the request is sent, so an SMS
            // that arrives while the request is still running is handled too.
            SmsReceiver.setSmsListener(new ResponseCallback() {
                @Override
                public void onResult(String result) {
                    // Acts only when the message contains a standalone six-digit number.
                    // extractOtp returns either an empty string or exactly six digits, so the
                    // length test is what decides.
                    if (extractOtp(result).length()>=6 && !extractOtp(result).equalsIgnoreCase("")){
                        fillOtpFields(extractOtp(result));
                        // After 500 ms the programmatic click runs the same path as a manual tap,
                        // rebuilding otpValue from the filled boxes and starting
                        // SubmitDetailsTask.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                verifyButton.performClick();
                            }
                        }, 500);
                    }
                }
            });


        }

        @Override
        protected void onPostExecute(final Object result) {
            onOtpSent((String) result);
        }

        protected void onOtpSent(String result) {

            // Dismissed on both success and failure, before either branch runs.
            this.progressDialog.dismiss();

            if (otpResponse != null) {
                // Each success creates a new timer and overwrites resendTimer. It runs for 60000
                // ms with a tick every 1000 ms.
                resendTimer = new CountDownTimer(60000, 1000) { // Start the timer for 60 seconds
                    public void onTick(long millisUntilFinished) {
                        // Update UI with the remaining time
                        int totalSeconds = (int) (millisUntilFinished / 1000);
                        // For example, 45300 ms left gives 45 seconds, so minutes is 0 and seconds
                        // is 45, shown as "00:45".
                        int minutes = totalSeconds / 60;
                        int seconds = totalSeconds % 60;
                        resendButton.setText("Resend OTP in : " + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                        // The button is disabled on every tick, including the tick that fires
                        // right after start.
                        resendButton.setEnabled(false);
                        resendButton.setBackground(getResources().getDrawable(R.drawable.button_disabled));
                    }

                    public void onFinish() {
                        // After 60 seconds, re-enable the resend button
                        resendButton.setText("Resend OTP");
                        resendButton.setEnabled(true);
                        // button_ is the enabled background restored once the countdown ends.
                        resendButton.setBackground(getResources().getDrawable(R.drawable.button_));
                    }
                }.start();
            } else {
                // On failure the Retry button starts a new ResendOtpTask, which installs the SMS
                // listener again and repeats the request.
                alertDialog = new AlertDialog.Builder(VerifyOtp.this).create();
                alertDialog.setTitle(getString(R.string.alert));
                alertDialog.setMessage("Not Register");
                alertDialog.setIcon(R.drawable.op_logo);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Retry..", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new ResendOtpTask(VerifyOtp.this).execute();
                    }
                });
                alertDialog.show();
            }
        }
    }

}
