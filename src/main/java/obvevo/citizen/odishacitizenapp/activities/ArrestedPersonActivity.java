/*
 * Lets the user pick a date range and a district, then fetches an arrested-person report from a
 * SOAP service and opens it as a saved file. Each date picker fills a visible dd/MM/yyyy field and
 * also sets startDate or endDate in yyyy-MM-dd form. The spinner listener keeps districtCode
 * current. On submit, validateDates and the mandatory-field checks run first, and only then does
 * PrintReportTask start. Its doInBackground fills the shared fields result and fileUri, and
 * handleResult later reads them on the UI side to show a message, a login prompt or the saved
 * report.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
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

import app.report.LoadingDialog;
import citizen.service.db.CitizenServiceDbHelper;

import java.lang.reflect.Method;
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

import config.ServiceConfig;
import utils.BackgroundTask;
import utils.DateValidator;
import utils.DeviceInfo;
import utils.DocumentStore;
import app.report.MessageDialog;
import utils.NetworkUtils;

public class ArrestedPersonActivity extends AppCompatActivity
 {

    Spinner districtSpinner;
    /**
     * Raw list of district names loaded from the database for stateName, used as the spinner's
     * items; stays unassigned if loading throws.
     */
    List districtList;
    CitizenServiceDbHelper dbHelper;
    /**
     * Police district code of the current spinner selection, sent as districtCD; it is reassigned
     * on every selection change.
     */
    int districtCode;
    /**
     * Reset to today's date each time a calendar icon is tapped, so every picker opens on the
     * current day.
     */
    int pickYear,pickMonth,pickDay;  //temp varibles for picking year,month and day from date picker
    EditText fromDateField,toDateField; //EditText for storing fromDate,toDate
    ImageView fromCalendarButton,toCalendarButton ;  //button for calendar of FromDate and ToDate fields
    AlertDialog dialog;
    /**
     * startDate and endDate are set only by the pickers, in yyyy-MM-dd form, while the fields show
     * dd/MM/yyyy. loginId and regMobile both come from the "RegMobK" preference but default to ""
     * and null respectively. result is written by the background task and returned to
     * handleResult.
     */
    String startDate,endDate,regMobile,loginId,result=null,fileStamp,token,stateName="ODISHA";
    Button submitButton;

    /**
     * Set when a report is saved and cleared when the server reports a session message;
     * handleResult opens it only while it is non-null.
     */
    private Uri fileUri;
    SoapPrimitive response;
    Object responseBody;
    boolean uriIsAbsolute;



     /**
      * Checks run in a fixed order and the first failure shows its message and returns false. The
      * start date must be non-empty, in dd/MM/yyyy form and not in the future. The end date must
      * be non-empty, well formed and after the start. For example, from 12/03/2018 to 10/03/2018
      * passes every start check and fails only the last one. The end date is not checked against
      * today.
      */
     private boolean validateDates() {
         MessageDialog messageDialog=new MessageDialog(ArrestedPersonActivity.this);
         if(!DateValidator.isNotEmpty(fromDateField.getText().toString())){
             messageDialog.show();
             messageDialog.setMessage("Start Date can not be empty!");
             return false;
         }
         // The same dd/MM/yyyy pattern that the pickers write into the fields, so any picked date
         // passes this check.
         if(!DateValidator.isValidFormat((fromDateField.getText().toString()),"dd/MM/yyyy")){
             messageDialog.show();
             messageDialog.setMessage("Start Date format is not valid!");
             return false;
         }
         if(!DateValidator.isNotFutureDate((fromDateField.getText().toString()),"dd/MM/yyyy")){
             messageDialog.show();
             messageDialog.setMessage("Start Date can not be a future date!");
             return false;
         }

         if(!DateValidator.isNotEmpty(toDateField.getText().toString())){
             messageDialog.show();
             messageDialog.setMessage("End Date can not be empty!");
             return false;
         }
         if(!DateValidator.isValidFormat((toDateField.getText().toString()),"dd/MM/yyyy")){
             messageDialog.show();
             messageDialog.setMessage("End Date format is not valid!");
             return false;
         }
         if(!DateValidator.isEndAfterStart(fromDateField.getText().toString(),toDateField.getText().toString(),"dd/MM/yyyy")){
             messageDialog.show();
             messageDialog.setMessage("End Date has to be greater than Start date!");
             return false;
         }
         return true;
     }


    /**
     * Shown whenever the task returns a null result. That covers no network, any exception during
     * the call, and a failed save.
     */
    private void showUnableToConnect() {
        dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(getString(R.string.alert));
        dialog.setMessage("Unable To Connect");

        dialog.setIcon(R.drawable.op_logo);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.show();
    }
   /**
    * Finishing this activity after starting MainActivity keeps it out of the back stack, so going
    * back from the main page does not return to this form.
    */
   private void openMainActivity(){
        Intent mainpage = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(mainpage);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrested_person);

        if (Build.VERSION.SDK_INT >= 24) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final TextView tvTitle=(TextView)findViewById(R.id.tv_title);
        ImageView imageView=(ImageView)findViewById(R.id.iv_back);
        tvTitle.setText(R.string.arrestedaccused);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               openMainActivity();
            }
        });
        // Both the toolbar back arrow and the system back action go to MainActivity instead of
        // simply closing this screen.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                openMainActivity();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        fromDateField = (EditText) findViewById(R.id.edit_fromdatearrest); //findViewById for FromDate field
        toDateField = (EditText) findViewById(R.id.arrest_date); //findViewById for ToDate field
        fromCalendarButton = (ImageView) findViewById(R.id.calBtnarrestfrom); //findViewById for calendar button of FromDate
        toCalendarButton = (ImageView) findViewById(R.id.calBtnarrestto); //findViewById for calendar button of ToDate
        districtSpinner = findViewById(R.id.arrest_distic);
        submitButton = (Button) findViewById(R.id.buttonsubmitarrest);


        SharedPreferences pref= this.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        loginId=pref.getString("RegMobK", "");


        SharedPreferences preferences= getSharedPreferences("MyPref",MODE_PRIVATE);
        regMobile=preferences.getString("RegMobK", null);
        token=preferences.getString("Token",null);

       // If database setup or the district query throws, the exception is printed and districtList
       // keeps its previous value, which is passed straight to the adapter.
       try{
        dbHelper = new CitizenServiceDbHelper(this);
        dbHelper.createDatabase();
        districtList= dbHelper.getDistricts(stateName);
        }catch(Exception e){
        e.printStackTrace();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getApplicationContext(),R.layout.spinnertext,districtList);
        adapter.setDropDownViewResource(R.layout.spinnerdropdown);
        districtSpinner.setAdapter(adapter);

        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Looks the code up by the displayed district name, so the name must match an
                // entry known to the database helper.
                districtCode= dbHelper.findPoliceDistrictCode(districtSpinner.getSelectedItem().toString()); //police district code of selected district
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        //button for picking fromDate
        fromCalendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any error marker on the field before a new date is chosen.
                if (fromDateField.getError() != null)
                    fromDateField.setError(null);
                Calendar c = Calendar.getInstance();
                pickYear=c.get(Calendar.YEAR);
                pickMonth=c.get(Calendar.MONTH);
                pickDay=c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(ArrestedPersonActivity.this,new DatePickerDialog.OnDateSetListener(){
                    @Override
                    public void onDateSet (DatePicker view,int year, int month,int dayOfMonth) {

                        // Pads single-digit days, for example 5 becomes "05", so the text fits
                        // dd/MM/yyyy.
                        String day;
                        if(Integer.toString(dayOfMonth).length()==1)
                            day = "0" + Integer.toString(dayOfMonth);
                        else
                            day = Integer.toString(dayOfMonth);
                        month=month+1;        //since month is zero based
                        String montht;
                        if(Integer.toString(month).length()==1)
                            montht = "0" + Integer.toString(month);
                        else
                            montht = Integer.toString(month);
                        String years = Integer.toString(year);
                        // For 5 March 2018 the picker gives month 2. That becomes "03", so the
                        // field shows "05/03/2018" while startDate becomes "2018-03-05".
                        String date=day+"/"+montht+"/"+years;



                        startDate=years+"-"+montht+"-"+day; //saving date in format of yyyy-mm-dd
                        fromDateField.setText(date);
                    }
                },pickYear,pickMonth,pickDay);
                datePickerDialog.show();
            }
        });
        //button for picking toDate
        toCalendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (toDateField.getError() != null)
                    toDateField.setError(null);

                // Same steps as the start picker, but writes to toDateField and endDate.
                Calendar c = Calendar.getInstance();
                pickYear=c.get(Calendar.YEAR);
                pickMonth=c.get(Calendar.MONTH);
                pickDay=c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(ArrestedPersonActivity.this,new DatePickerDialog.OnDateSetListener(){
                    @Override
                    public void onDateSet (DatePicker view,int year, int month,int dayOfMonth) {
                        String day;
                        if(Integer.toString(dayOfMonth).length()==1)
                            day = "0" + Integer.toString(dayOfMonth);
                        else
                            day = Integer.toString(dayOfMonth);
                        month=month+1;        //since month is zero based
                        String montht;
                        if(Integer.toString(month).length()==1)
                            montht = "0" + Integer.toString(month);
                        else
                            montht = Integer.toString(month);
                        String years = Integer.toString(year);
                        String date=day+"/"+montht+"/"+years;
                        endDate=years+"-"+montht+"-"+day; //saving date in format of yyyy-mm-dd   eg:2018-03-12
                        toDateField.setText(date);
                    }
                },pickYear,pickMonth,pickDay);
                datePickerDialog.show();
            }
        });

        // Disabled fields cannot be typed into, so their text and the matching startDate or
        // endDate always come from the same picker call.
        fromDateField.setEnabled(false); //since fromDate field is disabled it has to be set with date from calendar
        toDateField.setEnabled(false); //since toDate field is disabled it has to be set with date from calendar

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops here on the first date problem; validateDates has already shown its own
                // message.
                if(!validateDates()){
                    return;
                }
                // Further mandatory checks run in order, and only the first one that fails shows a
                // dialog.
                if (fromDateField.getText().length() == 0) {
                    dialog = new AlertDialog.Builder(ArrestedPersonActivity.this).create();
                    dialog.setTitle("Odisha Police..");
                    dialog.setMessage("From Date Is Mandatory");
                    dialog.setIcon(R.drawable.op_logo);
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                } else if (toDateField.getText().length() == 0) {
                    dialog = new AlertDialog.Builder(ArrestedPersonActivity.this).create();
                    dialog.setTitle("Odisha Police..");
                    dialog.setMessage("To Date Is Mandatory");
                    dialog.setIcon(R.drawable.op_logo);
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                } else if (districtSpinner.getSelectedItem().toString().trim().equals("Select")){
                    dialog = new AlertDialog.Builder(ArrestedPersonActivity.this).create();
                    dialog.setTitle("Odisha Police..");
                    dialog.setMessage("Distrcit is Mandatory");
                    dialog.setIcon(R.drawable.op_logo);
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                } else {
                    // Each valid submit creates and runs a new task instance.
                    new PrintReportTask(ArrestedPersonActivity.this).execute();
                }
            }
        });

        }


    /**
     * Runs the report request through BackgroundTask. It shows a loading dialog before the work
     * starts and passes the returned string to handleResult afterwards.
     */
    class PrintReportTask extends BackgroundTask {

        private LoadingDialog progressDialog;

        public PrintReportTask(ArrestedPersonActivity activity) {
            progressDialog = new LoadingDialog(activity);
        }

        @Override
        protected void onPostExecute(Object response) {
            handleResult((String)response);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground() {
            try{
            // The namespace and operation name must match the SOAPAction string passed to call
            // below.
            SoapObject soapObject = new SoapObject("http://tempuri.org/", "PrintArrestedPoerson");
            PropertyInfo startdate=new PropertyInfo();
            // Parameter names are sent exactly as written, and the service matches them by name,
            // so the spelling must stay as it is.
            startdate.setName("stratDate");
            startdate.setValue(startDate);
            startdate.setType(Date.class);

            PropertyInfo enddate=new PropertyInfo();
            enddate.setName("endDate");
            enddate.setValue(endDate);
            enddate.setType(String.class);
            PropertyInfo latPI = new PropertyInfo();
            latPI.setName("districtCD");
            // Holds whatever the last spinner selection produced.
            latPI.setValue(districtCode);
            latPI.setType(Integer.class);

            PropertyInfo reportType = new PropertyInfo();
            reportType.setName("ReportType");
            reportType.setValue("ArrestedPerson");
            reportType.setType(String.class);

            PropertyInfo IpPI = new PropertyInfo();
            IpPI.setName("strIpNo");
            // Device details and the session token and login id from preferences go along with the
            // report request.
            IpPI.setValue( DeviceInfo.getInstance(ArrestedPersonActivity.this).getIpAddress());
            IpPI.setType(String.class);

            PropertyInfo mobTypePI = new PropertyInfo();
            mobTypePI.setName("strMobileType");
            mobTypePI.setValue("Android");
            mobTypePI.setType(String.class);

            PropertyInfo imeiPI = new PropertyInfo();
            imeiPI.setName("strImEINo");
            imeiPI.setValue(DeviceInfo.getInstance(ArrestedPersonActivity.this).getImei());
            imeiPI.setType(String.class);

            PropertyInfo tokenPI = new PropertyInfo();
            tokenPI.setName("strToken");
            tokenPI.setValue(token);
            tokenPI.setType(String.class);

            PropertyInfo logInPI = new PropertyInfo();
            logInPI.setName("strLoginID");
            logInPI.setValue(loginId);
            logInPI.setType(String.class);

            // The order of addProperty calls sets the order of child elements in the request body.
            soapObject.addProperty(startdate);
            soapObject.addProperty(enddate);
            soapObject.addProperty(latPI);
            soapObject.addProperty(reportType);
            soapObject.addProperty(IpPI);
            soapObject.addProperty(mobTypePI);
            soapObject.addProperty(imeiPI);
            soapObject.addProperty(tokenPI);
            soapObject.addProperty(logInPI);
            // SOAP 1.2 envelope. The dotNet flag makes ksoap2 write namespace-qualified elements
            // in the form .NET services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12) ;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);

            // The timeout is in milliseconds, so 90000 gives 90 seconds before the call gives up.
            HttpTransportSE transportSE = new HttpTransportSE(ServiceConfig.url, 90000);
                try {

                    // Permits every operation on the calling thread, so the blocking network call
                    // below is not flagged by StrictMode.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                    // Keeps the raw request and response dumps on the transport object.
                    transportSE.debug = true;
                    ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    // Without a connection no call is made and result becomes null, which leads to
                    // the unable-to-connect dialog.
                    if (NetworkUtils.isConnected(ArrestedPersonActivity.this)) {
                        transportSE.call("http://tempuri.org/PrintArrestedPoerson", envelope);
                        responseBody = envelope.bodyIn;
                        // getResponse throws on a SOAP fault. A reply that is not a primitive
                        // fails the cast. Either way the catch below sets result to null.
                        response=(SoapPrimitive)envelope.getResponse();
                        if (responseBody != null) {
                            // result keeps the Base64 text itself. Only the decoded copy is used
                            // for the session check.
                            result = response.toString();
                            // Flag 0 is Base64.DEFAULT. Invalid Base64 throws and ends in a null
                            // result.
                            byte[] b = Base64.decode(result, 0);
                            final String message = new String(b);
                            // Compares the trimmed decoded text against the two session messages.
                            if ("Invalid Session".equals(message.trim()) || "Your Session Expire".equals(message.trim())) {
                                // No report of an earlier run is opened behind the session dialog.
                                fileUri = null;
                                // The dialog is built through runOnUiThread so that it is created
                                // on the main thread. result is still returned non-null, so
                                // handleResult also runs, but with fileUri null it opens nothing.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog = new AlertDialog.Builder(ArrestedPersonActivity.this).create();
                                        dialog.setTitle("Ops");
                                        dialog.setIcon(R.drawable.op_logo);
                                        dialog.setMessage(message);
                                        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Login", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // clear preferences
                                                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", 0);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.clear();
                                                Intent intent = new Intent(ArrestedPersonActivity.this, LoginActivity.class);
                                                // commit writes the cleared preferences
                                                // synchronously, before the login screen starts and
                                                // reads them.
                                                editor.commit();
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    }
                                });
                            } else if (result.equals("ZWZk")) {

                            } else if (result.equals("YWJjZA==")) {

                            } else {
                                // A millisecond timestamp keeps saved names distinct between runs,
                                // for example "ArrestedPerson1520812800000".
                                long datetime = new Date().getTime();
                                fileStamp = "" + datetime;
                                // Hands the Base64 text to DocumentStore. If it returns null,
                                // isAbsolute throws and the catch turns result into null.
                                fileUri = DocumentStore.getInstance(ArrestedPersonActivity.this).saveFile("ArrestedPerson" + fileStamp, result);
                                uriIsAbsolute = fileUri.isAbsolute();


                            }
                        }
                    } else {
                        result = null;
                    }
                } catch (Exception e) {
                    result = null;
                }
            }catch (Exception e){
                e.printStackTrace();
                result = null;
            }
            return result;
        }
        /**
         * Runs after the background work. It dismisses the loading dialog first, then picks
         * exactly one outcome: the connection error for null, a message for either fixed code, or
         * opening the saved file.
         */
        protected void handleResult(String result) {

            progressDialog.dismiss();

            if (result == null) {
                showUnableToConnect();
            }
            else
            {
                try
                {
                    // Same raw Base64 comparison as in doInBackground, so the two checks must stay
                    // in step.
                    if (result.equals("ZWZk")) {
                        dialog = new AlertDialog.Builder(ArrestedPersonActivity.this).create();
                        dialog.setTitle("");
                        dialog.setMessage("Arrested Person Detail Not Found..");
                        dialog.setIcon(R.drawable.op_logo);
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        dialog.show();
                    } else if (result.equals("YWJjZA==")) {
                        dialog = new AlertDialog.Builder(ArrestedPersonActivity.this).create();
                        dialog.setTitle("");
                        dialog.setMessage("This Arrested Person Detail is restricted to view...");
                        dialog.setIcon(R.drawable.op_logo);
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        dialog.show();
                    }
                    else if(fileUri!=null)
                    {
                        // Reached for a saved report; a session message has cleared fileUri.
                        DocumentStore.getInstance(ArrestedPersonActivity.this).openFile(fileUri);
                    }


                }catch(Exception e)
                {
                    // A failure while opening the file is only printed. The loading dialog is
                    // already gone and no message is shown.
                    e.printStackTrace();
                }

            }
        }


    }

}
