/*
 * Lets a user look up an FIR by district, police station, year and registration number, fetch it
 * from a SOAP service, and save it as a PDF on device storage. onCreate fills the district spinner
 * from the local database, and each district selection reloads the police-station spinner. The
 * spinner listeners store the district and station codes in fields that FirStatusTask later reads
 * on its background thread. Submit checks the input, builds the file-name key firNo, then runs
 * FirStatusTask, which calls GetStatusFIR, decodes a Base64 reply into a PDF file and returns the
 * raw status string. showResult turns that status into a dialog: null gives a network error, two
 * fixed reply strings give not-found or restricted messages, and anything else either opens the
 * saved file or reports that it already exists.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import app.report.LoadingDialog;
import citizen.service.db.CitizenServiceDbHelper;
import config.ServiceConfig;
import obvevo.citizen.odishacitizenapp.R;
import utils.BackgroundTask;
import utils.NetworkUtils;

public class MainFirActivity extends AppCompatActivity {
    Spinner districtSpinner, policeStationSpinner, yearSpinner,applicantSpinner;
    /**
     * The district and station codes come from database lookups by name. applicantCode is the
     * applicant spinner position plus one, so "Select" gives 1 and "Any Other" gives 5.
     */
    int districtCode,policeStationCode,currentYear,applicantCode,applicantPosition;
    EditText firNumberInput,nameInput,specifyInput;
    Button submitButton;
    List districts, policeStations;
    ArrayList years = new ArrayList();
    private String environment = "TEST";
    /**
     * districtCd and policeStationCd are the string forms of the codes and are set only in the
     * spinner listeners. These, not the int codes, are what the SOAP request sends.
     */
    String districtName, policeStationName, stateName = "ODISHA",year,status,firRegNo,districtCd,policeStationCd,pdfPath,pdfName;
    AlertDialog alertDialog;
    CitizenServiceDbHelper dbHelper;
    File pdfFile;
    /**
     * These hold the latest SOAP reply. bodyIn is checked for null before response is turned into
     * the status string.
     */
    Object bodyIn ;
    SoapPrimitive response;
    /**
     * Registration number padded to four digits, followed by the district and station names. It is
     * used only to build the PDF file name.
     */
    String firNo=null;
    /**
     * Set to false at the start of each task run and to true when the target PDF is already on
     * disk. showResult reads it to choose between the "already exist" dialog and the open-file
     * dialog.
     */
    boolean pdfExists;
    SharedPreferences prefs;
    String userData;
    TextView nameLabel,specifyLabel;
    /**
     * uploadFlag holds "Y" or "N" from the checkbox and stays null until the box is first toggled.
     */
    String selectedYear,uploadFlag;
    CheckBox uploadCheckBox;
    /**
     * The order of these entries matters, because the applicant listener branches on the selected
     * position.
     */
    ArrayList applicantTypes =new ArrayList();

    /**
     * Static entry point that lets the inner task show the network-error dialog on the given
     * activity.
     */
    static void showError(MainFirActivity tracker) {
        tracker.showNetworkError();
    }

    /**
     * The button handler is empty, so tapping OK only dismisses the alert.
     */
    private void showNetworkError() {
        alertDialog = new AlertDialog.Builder(MainFirActivity.this).create();
        alertDialog.setTitle(getString(R.string.alert));
        alertDialog.setMessage("Network Error");
        alertDialog.setIcon(R.drawable.op_logo);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                "OK..", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

    private boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(MainFirActivity.this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Being offline here only shows a warning. onCreate still goes on to build the whole form.
        if (!isNetworkAvailable()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(MainFirActivity.this);

            AlertDialog alert = builder.create();
            alert.setTitle(getString(R.string.alert));
            alert.setMessage("Please Check Your Internet Connection");
            alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //Do nothing
                }
            });
            alert.show();

        }
        setContentView(R.layout.activity_main_fir);
        submitButton=(Button) findViewById(R.id.submit);
        districtSpinner=(Spinner)findViewById(R.id.ediDis);
        policeStationSpinner=(Spinner)findViewById(R.id.editPs);
        firNumberInput=(EditText)findViewById(R.id.editFIR);
        yearSpinner=(Spinner)findViewById(R.id.dateinp);
        applicantSpinner=(Spinner)findViewById(R.id.edit_Applicant);
        nameLabel=(TextView)findViewById(R.id.text_Name);
        nameInput=(EditText)findViewById(R.id.edit_Name);
        specifyLabel=(TextView)findViewById(R.id.text_specify);
        specifyInput=(EditText)findViewById(R.id.edit_specify);
        uploadCheckBox=(CheckBox)findViewById(R.id.uploadfile);
        prefs = NetworkUtils.getPreferences(MainFirActivity.this);
        // Stored user data under the key "DATA", or an empty string when it is absent.
        userData=prefs.getString("DATA", "");

        applicantTypes.add("Select");
        applicantTypes.add("Complainant");
        applicantTypes.add("Victim");
        applicantTypes.add("Accused");
        applicantTypes.add("Any Other");

        uploadCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    uploadFlag ="Y";

                }else{
                    uploadFlag ="N";

                }
            }
        });

        // Any exception during database setup or the district query is caught and ignored, which
        // leaves districts null.
        try {
            dbHelper = new CitizenServiceDbHelper(MainFirActivity.this);
            dbHelper.createDatabase();
            districts = dbHelper.getDistricts(stateName);
        } catch (Exception e) {
        }
        currentYear = Calendar.getInstance().get(Calendar.YEAR);

        // The year list runs from 2016 up to and including the current calendar year, so it holds
        // currentYear - 2016 + 1 entries.
        for (int i = 2016; i<=currentYear; i++){
            years.add(Integer.toString(i));
        }
        ArrayAdapter yearadapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,years);
        yearadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearadapter);
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // selectedYear is kept up to date here, but submit reads the spinner again into
                // year, and that is the value sent.
                selectedYear =yearSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        final ArrayAdapter districtAdapter = new ArrayAdapter(getApplicationContext(),R.layout.spinnertext,districts);
        districtAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        districtSpinner.setAdapter(districtAdapter);
        // Preselects the district whose label is "AUNGUL". Selecting a district, including this
        // first one, goes through the listener below, which loads that district's stations.
        districtSpinner.setSelection(districtAdapter.getPosition("AUNGUL"));

        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                districtName=districtSpinner.getSelectedItem().toString();
                // The code is looked up by the visible name, while the station list is loaded
                // using the districts entry at the same position. Each selection builds a fresh
                // adapter, replacing the station list and preselecting "ANGUL".
                districtCode = dbHelper.findPoliceDistrictCode(districtName);
                String districtType=districts.get(position).toString();
                policeStations = dbHelper.getPoliceStations(districtType);
                final ArrayAdapter PSAdapter = new ArrayAdapter(getApplicationContext(),R.layout.spinnertext,policeStations);
                PSAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                policeStationSpinner.setAdapter(PSAdapter);
                policeStationSpinner.setSelection(PSAdapter.getPosition("ANGUL"));
                // Refreshed on every district selection; this is the value sent as district_cd.
                districtCd=String.valueOf(districtCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        policeStationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The station code is looked up by station name. policeStationCd is what the
                // request sends as ps_cd.
                policeStationCode = dbHelper.findPoliceStationCode(policeStationSpinner.getSelectedItem().toString());
                policeStationCd=String.valueOf(policeStationCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        final ArrayAdapter applicantAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, applicantTypes);
        applicantAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        applicantSpinner.setAdapter(applicantAdapter);
        applicantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                applicantPosition=applicantSpinner.getSelectedItemPosition();
                applicantCode=applicantPosition+1;
                // Position 0 ("Select") hides both extra fields. Positions 1 to 3 show the name
                // field. Position 4 ("Any Other") shows the specify field instead.
                if(position==0)
                {
                    nameLabel.setVisibility(View.GONE);
                    nameInput.setVisibility(View.GONE);
                    specifyLabel.setVisibility(View.GONE);
                    specifyInput.setVisibility(View.GONE);
                }
                else if(position==1)
                {
                    nameLabel.setVisibility(View.VISIBLE);
                    nameInput.setVisibility(View.VISIBLE);
                    specifyLabel.setVisibility(View.GONE);
                    specifyInput.setVisibility(View.GONE);
                }
                else if(position==2)
                {
                    nameLabel.setVisibility(View.VISIBLE);
                    nameInput.setVisibility(View.VISIBLE);
                    specifyLabel.setVisibility(View.GONE);
                    specifyInput.setVisibility(View.GONE);
                }
                else if(position==3)
                {
                    nameLabel.setVisibility(View.VISIBLE);
                    nameInput.setVisibility(View.VISIBLE);
                    specifyLabel.setVisibility(View.GONE);
                    specifyInput.setVisibility(View.GONE);
                }
                else
                {
                    specifyLabel.setVisibility(View.VISIBLE);
                    specifyInput.setVisibility(View.VISIBLE);
                    nameLabel.setVisibility(View.GONE);
                    nameInput.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On submit, the form is read only while online. The int codes are recomputed from
                // the current labels here, but the request uses districtCd and policeStationCd as
                // the listeners last set them.
                if (NetworkUtils.isConnected(MainFirActivity.this)) {
                    year=yearSpinner.getSelectedItem().toString();
                    firRegNo=firNumberInput.getText().toString();
                    districtName=districtSpinner.getSelectedItem().toString();
                    districtCode = dbHelper.findPoliceDistrictCode(districtName);
                    policeStationName=policeStationSpinner.getSelectedItem().toString();
                    policeStationCode = dbHelper.findPoliceStationCode(policeStationName);
                    // An empty FIR number shows the "Enter FIR NO.." dialog instead of starting
                    // the task.
                    if(!firRegNo.equals(null) && !firRegNo.equals("")){
                        if(NetworkUtils.isConnected(MainFirActivity.this)) {
                            // the padded number is only used for the file name
                            if(firRegNo.length()>=4)
                            {
                                firNo=firRegNo+districtName+policeStationName;
                            }
                            else if(firRegNo.length()==3)
                            {
                                String paddedNo="0"+firRegNo;
                                firNo=paddedNo+districtName+policeStationName;
                            }
                            else if(firRegNo.length()==2)
                            {
                                String paddedNo="00"+firRegNo;
                                firNo=paddedNo+districtName+policeStationName;
                            }
                            else if(firRegNo.length()==1)
                            {
                                String paddedNo="000"+firRegNo;
                                firNo=paddedNo+districtName+policeStationName;
                            }

                            // A new task is created on each submit. It reads year, firRegNo,
                            // districtCd, policeStationCd and firNo from this activity.
                            new FirStatusTask(MainFirActivity.this).execute();
                        }
                        else{
                            alertDialog = new AlertDialog.Builder(MainFirActivity.this).create();
                            alertDialog.setTitle(getString(R.string.alert));
                            alertDialog.setMessage("Network Connection Failed..");
                            alertDialog.setIcon(R.drawable.op_logo);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                    "OK..", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    });
                            // Showing Alert Message
                            alertDialog.show();															}}
                    else{
                        alertDialog = new AlertDialog.Builder(MainFirActivity.this).create();
                        alertDialog.setTitle(getString(R.string.alert));
                        alertDialog.setMessage("Enter FIR NO..");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                "OK..", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {


                                    }
                                });

                        // Showing Alert Message
                        alertDialog.show();
                    }}
                else{alertDialog = new AlertDialog.Builder(MainFirActivity.this).create();
                    alertDialog.setTitle(getString(R.string.alert));
                    alertDialog.setMessage("Failed Network Connection..");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                            "OK..", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                    alertDialog.show();
                }
            }
        });

    }
    /**
     * Shows a loading dialog in onPreExecute and dismisses it in showResult, which onPostExecute
     * calls with the string returned by doInBackground.
     */
    class FirStatusTask extends BackgroundTask {

        private LoadingDialog progressDialog;

        public FirStatusTask(MainFirActivity context) {
            progressDialog = new LoadingDialog(context);
        }

        @Override
        protected void onPostExecute(Object result) {
            // The result is either the status string or null.
            showResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage("Downloading...");
            // Not cancelable, so the user cannot dismiss the dialog while the download runs.
            progressDialog.setCancelable(false);
        }

        @Override
            protected String doInBackground() {

            try {
                // Cleared first so a file found on an earlier run does not affect this result.
                pdfExists = false;
                String METHOD_NAME = "GetStatusFIR";

                // The namespace here and the SOAPAction used in the call below must match the
                // service's GetStatusFIR operation.
                SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);

                // Four string parameters. Their names must match the service's parameter names
                // exactly.
                PropertyInfo firRegNoProp = new PropertyInfo();
                firRegNoProp.setName("firregnum");
                firRegNoProp.setValue(firRegNo);
                firRegNoProp.setType(String.class);

                PropertyInfo districtCdProp = new PropertyInfo();
                districtCdProp.setName("district_cd");
                districtCdProp.setValue(districtCd);
                districtCdProp.setType(String.class);

                PropertyInfo policeStationCdProp = new PropertyInfo();
                policeStationCdProp.setName("ps_cd");
                policeStationCdProp.setValue(policeStationCd);
                policeStationCdProp.setType(String.class);

                PropertyInfo yearProp = new PropertyInfo();
                yearProp.setName("year");
                yearProp.setValue(year);
                yearProp.setType(String.class);

                request.addProperty(firRegNoProp);
                request.addProperty(districtCdProp);
                request.addProperty(policeStationCdProp);
                request.addProperty(yearProp);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER12);

                // dotNet switches ksoap2 to the serialization style a .NET service expects. The
                // envelope uses SOAP 1.2.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // The timeout is in milliseconds, so 90000 allows 90 seconds for the call.
                HttpTransportSE aht = new HttpTransportSE(
                        ServiceConfig.url, 90000);

                try {
                    // Relaxes StrictMode's thread policy for the current thread so the network
                    // call is not flagged by it.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                    // With debug set, the transport keeps the raw request and response text.
                    aht.debug = true;
                    if(NetworkUtils.isConnected(MainFirActivity.this)) {

                        aht.call("http://tempuri.org/GetStatusFIR", envelope);
                        Log.i("AsyncTaskRunner", "sendEnvelope");
                        bodyIn = envelope.bodyIn;
                        // A reply that is not a SoapPrimitive throws ClassCastException, which the
                        // catch below turns into a null status.
                        response = (SoapPrimitive) envelope.getResponse();

                        if (bodyIn != null) {
                            status = response.toString();
                            // The two fixed replies are status codes, not documents. They skip the
                            // file write and reach showResult unchanged.
                            if (status.equals("ZWZk") || status.equals("YWJjZA==")) {
                                // status codes are handled in showResult
                            } else {
                                // Flag 0 is Base64.DEFAULT. Malformed Base64 throws an exception
                                // that is caught below, setting status to null.
                                byte[] decodedBytes = Base64.decode(status.toString(), 0);
                                Log.i("AsyncTaskRunner", "sendEnvelope");

                                // Both branches below compute the same file path; the first one
                                // creates the folder beforehand.
                                File dir = new File(Environment.getExternalStorageDirectory() + "/FIR Folder");
                                if (!dir.exists()) {
                                    dir.mkdir();
                                    // With the example key this becomes
                                    // "FIR_no_0045AUNGULANGUL.pdf" inside "FIR Folder".
                                    pdfFile = new File(dir, File.separator + "FIR_no_" + firNo + ".pdf");
                                    // An existing file is left as it is and only flagged through
                                    // pdfExists. The newly decoded bytes are discarded.
                                    if (pdfFile.isFile()) {
                                        Log.v("MSG", "File is already exist");
                                        pdfExists = pdfFile.isFile();
                                    } else {
                                        try {
                                            pdfFile.createNewFile();
                                            FileOutputStream os = new FileOutputStream(pdfFile.getPath());
                                            os.write(decodedBytes);
                                            os.flush();
                                            os.close();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // A failed write clears status, so showResult shows
                                            // the network-error dialog instead of a success
                                            // message.
                                            status = null;
                                        }
                                    }
                                } else {
                                    pdfFile = new File(dir, File.separator + "FIR_no_" + firNo + ".pdf");
                                    if (pdfFile.isFile()) {
                                        Log.v("MSG", "File is already exist");
                                        pdfExists = pdfFile.isFile();
                                    } else {
                                        try {
                                            pdfFile.createNewFile();
                                            FileOutputStream os = new FileOutputStream(pdfFile.getPath());
                                            os.write(decodedBytes);
                                            os.flush();
                                            os.close();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            status = null;
                                        }
                                    }
                                }}
                        }
                    }
                    else{status=null;}

                } catch (Exception e) {
                    Log.i("AsyncTaskRunner", e.toString());
                    // Any failure in building or sending the call ends the same way, with a null
                    // status.
                    status=null;
                }

            } catch (Exception e) {
           e.printStackTrace();
                Log.i("AsyncTaskRunner", e.toString());
                status=null;
          }

            // On success this is the whole Base64 reply. showResult only compares it with the two
            // fixed codes.
            return status;
        }


        protected void showResult(String result) {
            progressDialog.dismiss();
            // Null covers every failure path in doInBackground.
            if(result==null) {
                showError(MainFirActivity.this);
            }
            else{
                // Any non-null reply clears the FIR number field before the outcome dialog is
                // shown.
                firNumberInput.setText("");
                Log.i("AsyncTaskRunner", "onPostExecute");
                try {
                    if (result.equals("ZWZk")) {
                        alertDialog= new AlertDialog.Builder(MainFirActivity.this)
                                .create();
                        alertDialog.setTitle("");
                        alertDialog.setMessage("FIR Not Found..");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                "OK..", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                    }
                                });
                        // Showing Alert Message
                        alertDialog.show();
                    } else if (result.equals("YWJjZA==")) {
                        alertDialog= new AlertDialog.Builder(MainFirActivity.this)
                                .create();
                        alertDialog.setTitle("");
                        alertDialog.setMessage("This FIR is restricted to view...");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                "OK..", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {

                                    }
                                });

                        // Showing Alert Message
                        alertDialog.show();
                    } else {
                        // OK on this dialog starts a fresh instance of this activity and finishes
                        // the current one, which resets the form.
                        if(pdfExists){

                            alertDialog = new AlertDialog.Builder(MainFirActivity.this)
                                    .create();
                            alertDialog.setTitle("");
                            alertDialog.setMessage("FIR file already exist..");
                            alertDialog.setIcon(R.drawable.op_logo);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                    "OK..", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            Intent i = new Intent(MainFirActivity.this,
                                                    MainFirActivity.class);
                                            startActivity(i);
                                            finish();                                        }
                                    });
                            alertDialog.show();

                        }
                        else{
                            alertDialog = new AlertDialog.Builder(MainFirActivity.this)
                            .create();
                            alertDialog.setTitle("");
                            alertDialog.setMessage("FIR in PDF has been downloaded in Device storage FIR Folder");
                            alertDialog.setIcon(R.drawable.op_logo);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                    "OK..", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            // Opens the saved file in an external PDF viewer
                                            // through a file Uri. Any exception from startActivity
                                            // is only logged.
                                            if (pdfFile.exists()) {
                                                Uri path = Uri.fromFile(pdfFile);
                                                Intent objIntent = new Intent(Intent.ACTION_VIEW);
                                                objIntent.setDataAndType(path, "application/pdf");
                                                objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                try {
                                                    startActivity(objIntent);
                                                } catch (Exception e) {
                                                    Log.e("error", "" + e);

                                                }
                                            } else {
                                                Log.e("else", "There is some problem");
                                            }
                                        }
                                    });
                            alertDialog.show();
                        }


                    }
                } catch (Exception e) {

                    // Unexpected exceptions while handling the result are shown to the user as the
                    // exception's text.
                    alertDialog = new AlertDialog.Builder(MainFirActivity.this).create();
                    alertDialog.setTitle(getString(R.string.alert));
                    alertDialog.setMessage(e.toString());
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                            "OK..", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });

                    // Showing Alert Message
                    alertDialog.show();
                }
            }
        }

    }

}
