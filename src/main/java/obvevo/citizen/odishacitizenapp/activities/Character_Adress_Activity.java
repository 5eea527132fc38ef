/*
 * Collects an applicant's present and permanent addresses, the years and months lived at each, a
 * criminal-record answer and a declaration, then submits them with values saved by earlier screens
 * in the MyPref shared preferences as a character certificate request. The address pickers are
 * chained spinners filled from CitizenServiceDbHelper: country loads states, state loads
 * districts, and district loads police stations, and each listener stores the numeric codes later
 * sent to the server. On start, getUserDetails fetches the account's mobile, email and full name.
 * On submit, a fixed chain of checks runs and then SaveCertificateTask calls
 * SaveCharacterCertificateRequest and keeps the returned reference number in referenceNo.
 * handleSaveResult then branches on the radiocheckdept preference: for "N" it starts LogStatusTask
 * and PaymentUrlTask, which both send referenceNo and end in WebContentActivity or a login prompt,
 * and for "Y" it shows the reference number and opens MainActivity.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.report.LoadingDialog;
import citizen.service.db.CitizenServiceDbHelper;
import config.ServiceConfig;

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

import utils.AppHelper;
import utils.BackgroundTask;
import utils.DeviceInfo;
import utils.NetworkUtils;

/**
 * Most fields are state shared between the listeners built in onCreate and the inner tasks: inputs
 * captured on submit, codes set by the spinner listeners, preference values loaded at start, and
 * referenceNo and paymentresult, which carry one task's result into the next. The tasks read these
 * fields directly instead of taking arguments, so each field must be set before the task that
 * reads it is executed.
 */
public class Character_Adress_Activity extends AppCompatActivity {
    /**
     * Created in onCreate before any adapter or listener is set up; every name list and code
     * lookup in the spinner listeners goes through it.
     */
    CitizenServiceDbHelper dbHelper;
    EditText txt_month;
    EditText txtyearpresent;
    EditText txtmonthpresent;
    EditText txt_year;
    EditText presentaddress;
    EditText permanentaddress;
    EditText presentPin;
    EditText permanentPin;
    EditText txt_details;
    Spinner presentcountry;
    Spinner presentstate;
    Spinner presentdistic;
    Spinner presentthana;
    Spinner permanentcountry;
    Spinner permanentstate;
    Spinner permanentdistic;
    Spinner permanentthana;
    /**
     * Raw lists returned by dbHelper. presentCountryList backs both country adapters. The state,
     * district and police-station lists are replaced by whichever cascade, present or permanent,
     * ran last, and a listener that reads its pos back from one of them depends on that list still
     * matching its own spinner's adapter.
     */
    List presentCountryList;
    List presentStateList;
    List presentDistrictList;
    List presentThanaList;
    private AppHelper _appHelper;
    String firstname;
    String lastname;
    /**
     * relation and gender default to 0 when their preference keys are missing, and that 0 is what
     * reaches the save request as iRELATION_TYPE or iGENDER.
     */
    int relation;
    String relativename;
    String epurpose;
    int gender;
    String DOB;
    String radioChecktext;
    String organisationname;
    /**
     * The three uploads from earlier screens come in pairs of file contents and file name:
     * imageone with imageName, filesDocument with imageNameDocument, and fileAddress with
     * imageNameAddress. The sizes below match them in the same order, and each is sent unchanged
     * in the save request.
     */
    String imageone;
    String imageName;
    String filesDocument;
    String imageNameDocument;
    String fileAddress;
    String imageNameAddress;
    /**
     * Sizes default to 0 when the matching preference key is absent; they are sent as intFILESIZE,
     * intDOCFILESIZE and intADDFILESIZE.
     */
    int fileSize;
    int fileSizeDocument;
    int fileSizeAddress;
    String token;
    String loginId;
    /**
     * Written by PaymentUrlTask with the GetPaymenturl reply, or set to null when that call
     * throws; LogStatusTask also returns it and may set it to null. A null value makes
     * showPaymentResult show its server-error dialog.
     */
    String paymentresult;
    String certificatePurpose;
    /**
     * Held as text from the input fields. The present pair is refreshed on every submit and also
     * when the copy box is checked, the permanent pair only on submit, and SaveCertificateTask
     * parses all four to int.
     */
    String presentYears;
    String presentMonths;
    String permanentYears;
    String permanentMonths;

    /**
     * Each dialog is created by a task and dismissed in that task's post step. uploadProgress is
     * shared: the LogStatusTask and SaveCertificateTask constructors each replace it, so whoever
     * dismisses it must do so before the next of those tasks is constructed.
     */
    private LoadingDialog uploadProgress;
    private LoadingDialog paymentProgress;
    private LoadingDialog fetchProgress;
    private String debugTag = "TEST";

    /**
     * Set by SaveCertificateTask, to the server reply on success and to null on failure or when
     * offline. PaymentUrlTask and LogStatusTask send it as serviceReqNo, so neither should start
     * before a save has filled it.
     */
    String referenceNo;

    /**
     * Keep the diffgram and NewDataSet parts of the last GetMobileUserDetails response so
     * getUserDetails can walk the rows.
     */
    SoapObject newDataSet;
    SoapObject diffgram;
    /**
     * Seeded in onCreate from the stored mobile, email and first name, then overwritten by
     * getUserDetails for each response row that has the matching column. Only full_name is read
     * later, as Name in the payment request.
     */
    String mobile_no, email_id, full_name;
    /**
     * The initializers are replaced in onCreate by the sharedMobile and sharedEmail preferences,
     * which give null when the keys are absent. These two fields, not mobile_no or email_id, are
     * what PaymentUrlTask sends.
     */
    String mobileNumber="";
    String emailAddress="";
    Button submitButton;

    /**
     * Captured from the text fields on each submit, except presentAddress, which is read only when
     * the copy box is checked and is the text copied into the permanent address field.
     */
    String permanentStreet,presentStreet,present_pin,permanent_pin,presentAddress,affidavitDetails;
    /**
     * districtName comes from the present district spinner and is sent as District in the payment
     * request; presentPSName comes from the present police-station spinner and is the text shown
     * on presentpslable when the permanent address is copied.
     */
    String districtName;
    String presentPSName;
    /**
     * Each code stays 0 until a spinner listener or the copy box sets it, and is sent as the
     * matching int*_PRESENT or int*_PERMANENT property in the save request.
     */
    int presentStateCode,presentDistrictCode,presentThanaCode,presentCountryCode;
    int permanentStateCode,permanentDistrictCode,permanentThanaCode,permanentCountryCode;
    /**
     * Read from the package info in onCreate; appVersionName is sent as MobileVersion.
     */
    int versionCode;
    String appVersionName;
    CheckBox declarationCheckBox;
    CheckBox checkBox;
    AlertDialog alertDialog;
    TextView presentpslable;

    /**
     * Read from the same RegMobK key as loginId, but through the application context; it is sent
     * as loginID in the payment request.
     */
    String regmobk;

    //RadioGroup
    RadioGroup radioGroupCrime;
    RadioButton radioButtonYes;
    RadioButton radioButtonNo;

    TextView detailslable;

    /**
     * Reused by PaymentUrlTask to store its reply for WebContentActivity, and by the logout path
     * in handleSaveResult.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Both stay null until their radio group or checkbox changes. crimeFlag becomes "Y" or "N",
     * and submit refuses to save while it is null; allInfoTure is set only by the declaration
     * checkbox listener.
     */
    String crimeFlag,allInfoTure;


    /**
     * Called by both the toolbar back icon and the system back callback. finish() removes this
     * screen from the back stack, so coming back creates a new instance that reloads its values
     * from MyPref and the database; nothing typed here is kept.
     */
    private void openCharacterActivity() {
        Intent intent = new Intent(getApplicationContext(), Character_Activity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Setup runs in a fixed order: the toolbar and back handling, the package version, the
     * database (the screen closes if it fails), the view lookups, the preference values, the
     * user-details fetch, and then the listeners. The present country adapter must be set before
     * the permanent one, because presentCountryCode and the first state, district and
     * police-station lists come from the present cascade.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character__adress_);

        // Mode 0 is private mode. The RegMobK key read here is read again into loginId further
        // down, so both fields hold the same login key.
        SharedPreferences regprefs = getApplicationContext().getSharedPreferences("MyPref", 0);

        regmobk= regprefs.getString("RegMobK", "");

        //Toolbar modification
        TextView tv_pagetitle=(TextView)findViewById(R.id.tv_title);
        ImageView iv_back=(ImageView)findViewById(R.id.iv_back);

        tv_pagetitle.setText(R.string.applicantaddress);
        // The toolbar back icon and the system back button share one exit path, so both leave
        // through openCharacterActivity instead of returning to whatever screen was below.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCharacterActivity();
            }
        });

        //Requirement for Back Button
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                openCharacterActivity();
            }
        };

        // The callback is registered with this activity as lifecycle owner and created enabled, so
        // a system back press goes to openCharacterActivity instead of simply finishing this
        // screen.
        getOnBackPressedDispatcher().addCallback(this, callback);


        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // appVersionName is sent as MobileVersion in the save request.
        versionCode = pInfo.versionCode;
        appVersionName = pInfo.versionName;

        // presentCountryList is filled here and is used as the adapter data for both country
        // spinners further down. If it cannot be read, the screen closes.
        try {
            dbHelper = new CitizenServiceDbHelper(this);
            dbHelper.createDatabase();
            presentCountryList = dbHelper.getNationalities();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            // The return matters: without it, onCreate would go on to build the country adapters
            // from a null list and call dbHelper lookups on a screen that is already finishing.
            return;
        }


        _appHelper = new AppHelper();

        radioGroupCrime = (RadioGroup) findViewById(R.id.criminal);
        radioButtonYes = (RadioButton) findViewById(R.id.yes);
        radioButtonNo = (RadioButton) findViewById(R.id.no);

        declarationCheckBox = (CheckBox) findViewById(R.id.checkboxdecleration);
        presentaddress = (EditText) findViewById(R.id.presentaddress);
        txt_month = (EditText) findViewById(R.id.txt_month);
        txt_year = (EditText) findViewById(R.id.txt_year);

        txtyearpresent = (EditText) findViewById(R.id.txt_yearpresent);
        txtmonthpresent = (EditText) findViewById(R.id.txt_monthpresent);

        permanentaddress = (EditText) findViewById(R.id.permanentaddress);
        presentPin = (EditText) findViewById(R.id.presentPin);
        permanentPin = (EditText) findViewById(R.id.permanentPin);
        presentpslable = findViewById(R.id.test_ps);
        presentcountry = (Spinner) findViewById(R.id.presentcountry);
        presentstate = (Spinner) findViewById(R.id.presentstate);
        presentdistic = (Spinner) findViewById(R.id.presentdistic);
        presentthana = (Spinner) findViewById(R.id.presentthana);
        permanentcountry =(Spinner)findViewById(R.id.permanentcountry);
        permanentstate = (Spinner)findViewById(R.id.permanentstate);
        permanentdistic =(Spinner)findViewById(R.id.permanentdistic);
        permanentthana = (Spinner)findViewById(R.id.permanetthanas) ;
        checkBox=(CheckBox)findViewById(R.id.checkbox);
        detailslable=(TextView)findViewById(R.id.text_details);
        txt_details=(EditText)findViewById(R.id.txt_details);
        submitButton=(Button)findViewById(R.id.ownersubmitbutton);


        // Values saved by earlier screens. String keys default to null and int keys to 0, so a
        // missing key reaches the SOAP request as null or 0 instead of failing here. Each key must
        // be spelled exactly as it was when saved, including the unusual spellings, or the value
        // silently comes back as its default.
        SharedPreferences shared = getSharedPreferences("MyPref", 0);
        firstname = shared.getString("sharedFname", null);
        lastname = shared.getString("sharedLname", null);
        relation = shared.getInt("sharedrelativecode",0);
        relativename= shared.getString("sharderelativename", null);
        epurpose = shared.getString("sharedepurpose", null);
        gender = shared.getInt("sharedgender",0);
        DOB = shared.getString("shareddob", null);
        imageone = shared.getString("sharedimage",null);
        imageName = shared.getString("sharedimaeName",null);
        token = shared.getString("Token",null);
        filesDocument=shared.getString("sharedimagedocument",null);
        imageNameDocument=shared.getString("sharedimaeNamedocument",null);
        fileAddress=shared.getString("sharedimageaddress",null);
        imageNameAddress=shared.getString("sharedimaeNameaddress",null);
        fileSizeDocument=shared.getInt("sharedimageSizedocument",0);
        fileSizeAddress=shared.getInt("sharedimageSizeaddress",0);
        organisationname=shared.getString("sharedorgName",null);

        fileSize=shared.getInt("sharedimageSize",0);
        // Same RegMobK key as regmobk. loginId is the value sent as sLoginID, strLoginID and
        // sRECORD_CREATED_BY.
        loginId = shared.getString("RegMobK", null);

        // Drives the branch in handleSaveResult ("N" starts the log and payment tasks, "Y" shows
        // the reference number) and is also sent as rdoGovermentAndPrivaeJob. Any other value
        // leaves the screen after a save with no follow-up dialog.
        radioChecktext=shared.getString("radiocheckdept",null);

        //Get Certificate Purpose
        certificatePurpose= shared.getString("ChoosePAS",null);
        mobileNumber= shared.getString("sharedMobile", null);
        emailAddress= shared.getString("sharedEmail", null);


        // The fetch is started before the three assignments below. They seed mobile_no, email_id
        // and full_name from the stored values, and the fetch overwrites each one only for
        // response rows that carry the matching column.
        getUserDetails tkss = new getUserDetails();
        tkss.execute();

        mobile_no=mobileNumber;
        email_id=emailAddress;
        full_name=firstname;


        // Sets allInfoTure only when the box changes state, so the flag stays null until the user
        // toggles it at least once.
        declarationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    allInfoTure="Y";
                }else {
                    allInfoTure="N";
                }
            }
        });

        // The details label and field start hidden and are shown only when the "yes"
        // criminal-record option is chosen.
        detailslable.setVisibility(View.GONE);
        txt_details.setVisibility(View.GONE);


        // Choosing "yes" shows the details input and "no" hides it again. Hiding does not clear
        // the text, and submit reads txt_details regardless of visibility, so details typed before
        // switching to "no" are still sent.
        radioGroupCrime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.yes) {
                    crimeFlag = "Y";
                    detailslable.setVisibility(View.VISIBLE);
                    txt_details.setVisibility(View.VISIBLE);


                }else if (checkedId == R.id.no) {
                    crimeFlag = "N";
                    detailslable.setVisibility(View.GONE);
                    txt_details.setVisibility(View.GONE);

                }

            }
        });


        //Present address
        //Nationality
        ArrayAdapter<String> c_adapter1 = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinnertext,presentCountryList);
        // getPosition finds the item by equality, so the list entry must match "INDIA" exactly,
        // including case. The spinner is then disabled, which fixes the present country and lets
        // presentCountryCode be read once below.
        c_adapter1.setDropDownViewResource(R.layout.spinnerdropdown);

        presentcountry.setAdapter(c_adapter1);
        presentcountry.setSelection(c_adapter1.getPosition("INDIA"));
        presentcountry.setEnabled(false);

        // Each selection reloads the present state list for the chosen country, preselects
        // "ODISHA" and disables the state spinner, which starts the state listener in turn.
        presentcountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Indexing presentCountryList by pos is valid because c_adapter1 wraps that same
                // list.
                String selection = presentCountryList.get(pos).toString();
                presentStateList = dbHelper.getStatesForCountry(selection);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, presentStateList);

                adapter.setDropDownViewResource(R.layout.spinnerdropdown);
                presentstate.setAdapter(adapter);
                presentstate.setSelection(adapter.getPosition("ODISHA"));
                presentstate.setEnabled(false);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //state
        presentstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Stores presentStateCode, then reloads the district list for that state and
            // preselects "AUNGUL". The district spinner stays enabled, so the user can pick
            // another district, and each pick reruns the district listener.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                String selection = presentStateList.get(pos).toString();
                presentStateCode = dbHelper.findStateCode(selection);

                presentDistrictList = dbHelper.getDistricts(selection);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, presentDistrictList);

                adapter.setDropDownViewResource(R.layout.spinnerdropdown);
                presentdistic.setAdapter(adapter);
                presentdistic.setSelection(adapter.getPosition("AUNGUL"));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //district
        presentdistic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Unlike the other cascade listeners, this one reads the selection from its own
            // adapter through parent, so it does not depend on which cascade last replaced
            // presentDistrictList. districtName later becomes the District field of the payment
            // request.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                districtName = presentdistic.getSelectedItem().toString();
                String selection = parent.getItemAtPosition(pos).toString();
                presentDistrictCode = dbHelper.findPoliceDistrictCode(selection);

                // No selection is forced on the new police-station adapter, so the spinner starts
                // at its first entry. If that entry is "Select", submit rejects it until the user
                // chooses a station.
                presentThanaList = dbHelper.getPoliceStations(selection);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, presentThanaList);

                adapter.setDropDownViewResource(R.layout.spinnerdropdown);
                presentthana.setAdapter(adapter);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //police station
        presentthana.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Both the station name and its code come from the spinner's selected item.
            // presentPSName is what the copy box later shows on presentpslable.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                presentPSName = presentthana.getSelectedItem().toString();
                presentThanaCode = dbHelper.findPoliceStationCode(presentthana.getSelectedItem().toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Read once, right after the disabled country spinner gets its fixed selection. The
        // present country listener does not update this code, so it depends on that spinner
        // staying disabled.
        presentCountryCode =  dbHelper.findNationalityCode(presentcountry.getSelectedItem().toString());

        //Permanent address
        //Nationality
        ArrayAdapter<String> c_adapter2 = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinnertext,presentCountryList);
        c_adapter2.setDropDownViewResource(R.layout.spinnerdropdown);

        permanentcountry.setAdapter(c_adapter2);
        // c_adapter1 is queried for the index, but both adapters wrap presentCountryList, so the
        // position matches c_adapter2 as well.
        permanentcountry.setSelection(c_adapter1.getPosition("INDIA"));
        permanentcountry.setEnabled(false);

        // Unlike the present country listener, this one also stores permanentCountryCode, so
        // re-picking a country after unchecking the copy box updates the code sent for the
        // permanent address.
        permanentcountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String selection = presentCountryList.get(pos).toString();
                permanentCountryCode = dbHelper.findNationalityCode(selection);
                // The permanent cascade reuses presentStateList, presentDistrictList and
                // presentThanaList. Each listener except the present district one indexes into
                // whichever list the most recent cascade stored, so the present and permanent
                // chains must keep loading from the same tables in the same order.
                presentStateList = dbHelper.getStatesForCountry(selection);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, presentStateList);

                adapter.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentstate.setAdapter(adapter);
                permanentstate.setSelection(adapter.getPosition("ODISHA"));
                permanentstate.setEnabled(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }


        });


        //state
        permanentstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Stores permanentStateCode, then reloads presentDistrictList for that state into the
            // permanent district spinner and preselects "AUNGUL", just as the present state
            // listener does.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                String selection = presentStateList.get(pos).toString();
                permanentStateCode = dbHelper.findStateCode(selection);

                presentDistrictList = dbHelper.getDistricts(selection);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, presentDistrictList);

                adapter.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentdistic.setAdapter(adapter);
                permanentdistic.setSelection(adapter.getPosition("AUNGUL"));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //district
        permanentdistic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // pos is looked up in presentDistrictList, so this listener relies on that list being
            // the one loaded into permanentdistic. A present-side reload in between leaves the
            // code correct only if both sides loaded the same state.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                String selection = presentDistrictList.get(pos).toString();
                permanentDistrictCode = dbHelper.findPoliceDistrictCode(selection);

                presentThanaList = dbHelper.getPoliceStations(selection);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, presentThanaList);

                adapter.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentthana.setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //police station
        permanentthana.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Only the code is stored. The permanent station name is never kept, because the copy
            // path shows presentPSName instead.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                permanentThanaCode = dbHelper.findPoliceStationCode(permanentthana.getSelectedItem().toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // This is read here from the initial selection; the permanent country listener above
        // updates it once the copy box is unchecked and another country is picked.
        permanentCountryCode =  dbHelper.findNationalityCode(permanentcountry.getSelectedItem().toString());

        // The label is hidden until the copy box is checked. It then stands in for the permanent
        // police-station spinner, which is hidden at that point.
        presentpslable.setVisibility(View.GONE);

        //Check box event handling: copies the present address into the permanent address
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){

                    // The codes are copied directly because the permanent spinners' own listeners
                    // may not have run yet. The hidden permanent police-station spinner would
                    // otherwise leave permanentThanaCode at 0 or at a stale value.
                    permanentThanaCode=presentThanaCode;
                    permanentCountryCode=presentCountryCode;
                    permanentDistrictCode=presentDistrictCode;
                    permanentStateCode=presentStateCode;

                    // presentAddress is filled only here. The year and month captured here are
                    // also refreshed on submit, so the values sent are whatever the fields hold at
                    // that time.
                    presentAddress=presentaddress.getText().toString();
                    presentYears=txtyearpresent.getText().toString();
                    presentMonths=txtmonthpresent.getText().toString();

                    permanentaddress.setText(presentAddress);
                    txt_month.setText(presentMonths);
                    txt_year.setText(presentYears);

                    txt_month.setEnabled(false);
                    txt_year.setEnabled(false);

                    // Positions are copied instead of names, which assumes each permanent spinner
                    // holds the same list in the same order as its present counterpart. For
                    // example, a present district at position 4 selects position 4 on the
                    // permanent side. Changing a permanent selection can rerun its listener, which
                    // reloads the next spinner down.
                    permanentcountry.setSelection(presentcountry.getSelectedItemPosition());

                    permanentcountry.setEnabled(false);
                    permanentstate.setSelection(presentstate.getSelectedItemPosition());

                    permanentstate.setEnabled(false);
                    permanentdistic.setSelection(presentdistic.getSelectedItemPosition());

                    permanentdistic.setEnabled(false);

                    //Setting Police Station
                    permanentthana.setVisibility(View.GONE);
                    presentpslable.setVisibility(View.VISIBLE);
                    presentpslable.setText(presentPSName);

                    permanentthana.setSelection(presentthana.getSelectedItemPosition());
                    permanentthana.setEnabled(false);
                    permanentaddress.setEnabled(false);
                    // The PIN is copied as text and then locked, so the permanent PIN check on
                    // submit sees the same 6 characters as the present one.
                    permanentPin.setText(presentPin.getText().toString());
                    permanentPin.setEnabled(false);


                }else{

                    // Unchecking re-enables the permanent fields without clearing them, so the
                    // copied values stay in place for editing. It is also the only place the
                    // permanent country spinner is enabled; that spinner was disabled when it was
                    // set up.
                    permanentaddress.setEnabled(true);
                    permanentthana.setVisibility(View.VISIBLE);
                    presentpslable.setVisibility(View.GONE);
                    permanentcountry.setEnabled(true);
                    permanentstate.setEnabled(true);
                    permanentdistic.setEnabled(true);
                    permanentthana.setEnabled(true);
                    txt_month.setEnabled(true);
                    txt_year.setEnabled(true);
                    permanentPin.setEnabled(true);
                }
            }
        });
        //save button handling


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every field is read again on each tap, so the checks and the later save both see
                // the text as it is at submit time, not as it was when the copy box was last used.
                permanentMonths=txt_month.getText().toString();
                permanentYears=txt_year.getText().toString();

                presentStreet=presentaddress.getText().toString();
                permanentStreet=permanentaddress.getText().toString();
                present_pin=presentPin.getText().toString();
                permanent_pin=permanentPin.getText().toString();
                affidavitDetails=txt_details.getText().toString();


                presentYears = txtyearpresent.getText().toString();
                presentMonths = txtmonthpresent.getText().toString();


                // The checks run in a fixed order, and the first one that fails shows its dialog
                // and stops the chain. The empty-string tests do not trim, so a value made only of
                // spaces passes them.
                if (presentStreet.equals("")) {
                    alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");

                    alertDialog.setMessage("Present Address Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }else if(presentcountry.getSelectedItem().toString().trim().equals("Select")){

                    alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");

                    alertDialog.setMessage("Present Country Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();



                }else if(presentstate.getSelectedItem().toString().trim().equals("Select")){

                    alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");

                    alertDialog.setMessage("Present State Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();




                }else if(presentdistic.getSelectedItem().toString().trim().equals("Select")){

                    alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");

                    alertDialog.setMessage("Present District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();




                } else if(presentthana.getSelectedItem().toString().trim().equals("Select")){

                    alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");

                    alertDialog.setMessage("Present P.S Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }else if (present_pin.equals("")) {
                    alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");

                    alertDialog.setMessage("Present PIN Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }else if (present_pin.length()!=6){
                    // Reached when the present PIN is not empty but its length differs from 6, for
                    // example the 5 characters "75100". Only the length is compared here.
                    alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");

                    alertDialog.setMessage("Present PIN is not valid");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }else if(presentYears.equals("")){
                    // Years and months are only checked for being non-empty. Turning them into
                    // numbers happens in SaveCertificateTask, where text that does not parse ends
                    // the save with a server-error dialog.
                    alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");

                    alertDialog.setMessage("Present Year Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }else if(presentMonths.equals("")){
                    alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");

                    alertDialog.setMessage("Present Month Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }else if(permanentStreet.equals("")){
                    alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");

                    alertDialog.setMessage("Permanent Address Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }else if(permanentcountry.getSelectedItem().toString().trim().equals("Select")){



                    alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");

                    alertDialog.setMessage("Permanent Country Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }else if(permanentstate.getSelectedItem().toString().trim().equals("Select")){

                    alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");

                    alertDialog.setMessage("Permanent State Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();


                }else if(permanentdistic.getSelectedItem().toString().trim().equals("Select")){

                    alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");

                    alertDialog.setMessage("Permanent District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                } else if(permanent_pin.equals("")){

                    alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");

                    alertDialog.setMessage("Permanent PIN Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }else if (permanent_pin.length()!=6){

                    // Same rule as the present PIN: any length other than 6, for example 7
                    // characters, shows this dialog.
                    alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");

                    alertDialog.setMessage("Permanent PIN is not valid");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                } else if(permanentYears.equals("")){

                    alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");

                    alertDialog.setMessage("Permanent Year Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();


                }else if(permanentMonths.equals("")){

                    alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");

                    alertDialog.setMessage("Permanent Month Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    alertDialog.show();

                }else if(crimeFlag == null) {

                    // crimeFlag is still null when neither criminal-record option has been picked,
                    // because the radio group listener is the only thing that sets it.
                    alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");

                    alertDialog.setMessage("Criminal Record Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    alertDialog.show();

                }else if(declarationCheckBox.isChecked()==false) {

                    // The declaration box is tested directly here instead of through allInfoTure,
                    // so an unchecked box blocks the save whatever that flag holds.
                    alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");

                    alertDialog.setMessage("Check Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    alertDialog.show();

                }
                else {

                    // Reached only when every check above passes. Each tap that gets here
                    // constructs a new task, and its constructor replaces uploadProgress with a
                    // fresh dialog.
                    SaveCertificateTask stk = new SaveCertificateTask(Character_Adress_Activity.this);
                    stk.execute();

                }

            }
        });

    }
    /**
     * Fetches the account's mobile, email and full name with GetMobileUserDetails and writes them
     * into mobile_no, email_id and full_name. Any failure is printed and leaves the seeded values
     * in place; afterwards only the progress dialog is closed.
     */
    private class getUserDetails extends BackgroundTask {
        public getUserDetails(){
            // The dialog is built in the constructor, so onPreExecute can show it right away; it
            // is not cancelable while the fetch runs.
            fetchProgress=new LoadingDialog(Character_Adress_Activity.this);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            fetchProgress.show();
            fetchProgress.setMessage("Fetching...");
            fetchProgress.setCancelable(false);
        }

        @Override
        protected Void doInBackground() {

            SoapObject request = new SoapObject("http://tempuri.org/", "GetMobileUserDetails");

            // loginId is sent under both sLoginID and strLoginID, along with the token and the
            // device's address and IMEI from DeviceInfo.
            request.addProperty("sLoginID", loginId);
            request.addProperty("strIpNo", DeviceInfo.getInstance(Character_Adress_Activity.this).getIpAddress());
            request.addProperty("strMobileType", "Android");
            request.addProperty("strImEINo", DeviceInfo.getInstance(Character_Adress_Activity.this).getImei());
            request.addProperty("strToken", token);
            request.addProperty("strLoginID", loginId);

            //Now assign the properties to the SoapSerializationEnvelope object
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            //Create HttpTransport for the SoapSerializationEnvelope
            HttpTransportSE transport = new HttpTransportSE(ServiceConfig.serviceUrl, 90000);


            try {
                //this is the actual part that will call the webservice
                transport.call("http://tempuri.org/GetMobileUserDetails", envelope);
                SoapObject s_return = (SoapObject) envelope.getResponse();

                // The reply is expected as a DataSet: the response object holds a diffgram, the
                // diffgram holds NewDataSet, and each property of NewDataSet is one row. A missing
                // level throws and ends the parse in the outer catch.
                diffgram = (SoapObject)s_return.getProperty("diffgram");
                newDataSet=(SoapObject)  diffgram.getProperty("NewDataSet");

                SoapPrimitive mobileValue, emailValue, fullNameValue;


                // Every row overwrites the same fields, so when two rows both carry Mobile, the
                // second row's value is the one kept.
                for(int i=0; i< newDataSet.getPropertyCount();i++) {
                    SoapObject m = (SoapObject)newDataSet.getProperty(i);

                    // The three holders are reset for each row, so a row without a column does not
                    // reuse the previous row's value.
                    mobileValue = null;
                    emailValue = null;
                    fullNameValue = null;


                    if(m.hasProperty("Mobile")) {
                        mobileValue = (SoapPrimitive)m.getProperty("Mobile");

                    }

                    if(m.hasProperty("Email")) {
                        emailValue = (SoapPrimitive)m.getProperty("Email");

                    }

                    if(m.hasProperty("FULL_NAME")) {
                        fullNameValue = (SoapPrimitive)m.getProperty("FULL_NAME");
                    }

                    try {
                        if (mobileValue != null)
                            mobile_no = mobileValue.toString();
                        if (emailValue != null)
                            email_id = emailValue.toString();
                        if (fullNameValue != null)
                            full_name = fullNameValue.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }catch(Exception exception){
                exception.printStackTrace();
            }
            // The fetch reports nothing back; its results are seen only through the fields it
            // wrote.
            return null;
        }
        @Override
        protected void onPostExecute(Object result) {
            // Closing dialog
            hideProgress((Void) result);
        }
        /**
         * Checking isShowing first means the dismiss runs only while the dialog is still on
         * screen.
         */
        protected void hideProgress(Void aVoid) {
            if (fetchProgress.isShowing()) {
                fetchProgress.dismiss();
            }
        }
    }



    /**
     * Asks GetPaymenturl for a payment reply using referenceNo, the applicant's name, contact
     * details and present address. A session-expiry reply clears MyPref and sends the user to
     * login, any other non-null reply is handed to WebContentActivity, and null shows a server
     * error.
     */
    private class PaymentUrlTask extends BackgroundTask{
        /**
         * Copied from ServiceConfig when the task is constructed. On success it replaces RegMobK
         * in the preferences that NetworkUtils.getPreferences returns.
         */
        String loginKey= ServiceConfig.loginKey;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike the other two tasks, this one creates its dialog in onPreExecute rather than
            // in a constructor.
            paymentProgress=new LoadingDialog(Character_Adress_Activity.this);
            paymentProgress.show();
            paymentProgress.setMessage("Please wait...");
            paymentProgress.setCancelable(false);
        }


        @Override
        protected Void doInBackground() {
            try {

                SoapObject request = new SoapObject("http://tempuri.org/", "GetPaymenturl");


                PropertyInfo serviceReqNoPI = new PropertyInfo();
                serviceReqNoPI.setName("serviceReqNo");
                // referenceNo is the value SaveCertificateTask stored. handleSaveResult starts
                // this task only after a result that NetworkUtils.isNumeric accepted.
                serviceReqNoPI.setValue(referenceNo);
                serviceReqNoPI.setType(String.class);
                request.addProperty(serviceReqNoPI);


                PropertyInfo serviceTypeCDPI = new PropertyInfo();
                serviceTypeCDPI.setName("serviceTypeCD");
                serviceTypeCDPI.setValue("9");
                serviceTypeCDPI.setType(String.class);
                request.addProperty(serviceTypeCDPI);


                PropertyInfo serviceNamePI = new PropertyInfo();
                serviceNamePI.setName("service_name");
                serviceNamePI.setValue("ChacterCertificate");
                serviceNamePI.setType(String.class);
                request.addProperty(serviceNamePI);

                PropertyInfo FirstNamePI = new PropertyInfo();
                FirstNamePI.setName("Name");
                // full_name is the server's FULL_NAME when the fetch supplied one, otherwise the
                // stored first name.
                FirstNamePI.setValue(full_name);
                FirstNamePI.setType(String.class);
                request.addProperty(FirstNamePI);


                PropertyInfo PhoneNumberPI = new PropertyInfo();
                PhoneNumberPI.setName("Mobile");
                // The contact details sent here are the stored preference values, not the
                // mobile_no and email_id that the fetch fills in.
                PhoneNumberPI.setValue(mobileNumber);
                PhoneNumberPI.setType(String.class);
                request.addProperty(PhoneNumberPI);

                PropertyInfo EmailNumberPI = new PropertyInfo();
                EmailNumberPI.setName("email");
                EmailNumberPI.setValue(emailAddress);
                EmailNumberPI.setType(String.class);
                request.addProperty(EmailNumberPI);

                PropertyInfo VillageNumberPI = new PropertyInfo();
                VillageNumberPI.setName("Village");
                // The present address fields are the ones sent: the street text as Village,
                // districtName as District and present_pin as Pincode.
                VillageNumberPI.setValue(presentStreet);
                VillageNumberPI.setType(String.class);
                request.addProperty(VillageNumberPI);

                PropertyInfo DistrictNumberPI = new PropertyInfo();
                DistrictNumberPI.setName("District");
                DistrictNumberPI.setValue(districtName);
                DistrictNumberPI.setType(String.class);
                request.addProperty(DistrictNumberPI);

                PropertyInfo PincodeNumberPI = new PropertyInfo();
                PincodeNumberPI.setName("Pincode");
                PincodeNumberPI.setValue(present_pin);
                PincodeNumberPI.setType(String.class);
                request.addProperty(PincodeNumberPI);


                PropertyInfo loginnidPI =new PropertyInfo();
                loginnidPI.setName("loginID");
                // regmobk goes out as loginID, while the same key read into loginId goes out as
                // strLoginID.
                loginnidPI.setValue(regmobk);
                loginnidPI.setType(String.class);
                request.addProperty(loginnidPI);


                PropertyInfo sLoginIDPI = new PropertyInfo();
                sLoginIDPI.setName("strIpNo");
                sLoginIDPI.setValue(DeviceInfo.getInstance(Character_Adress_Activity.this).getIpAddress());
                sLoginIDPI.setType(String.class);
                request.addProperty(sLoginIDPI);



                PropertyInfo strTokenPI = new PropertyInfo();
                strTokenPI.setName("strToken");
                strTokenPI.setValue(token);
                strTokenPI.setType(String.class);
                request.addProperty(strTokenPI);


                PropertyInfo strLoginIDPI = new PropertyInfo();
                strLoginIDPI.setName("strLoginID");
                strLoginIDPI.setValue(loginId);
                strLoginIDPI.setType(String.class);
                request.addProperty(strLoginIDPI);


                //Now assign the properties to the SoapSerializationEnvelope object
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                //Create HttpTransport for the SoapSerializationEnvelope
                HttpTransportSE transport = new HttpTransportSE(ServiceConfig.serviceUrl, 90000);


                try {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    transport.debug = true;
                    // When the device is offline, no call is made and paymentresult keeps its
                    // current value, which is null unless an earlier run or LogStatusTask has set
                    // it.
                    if (NetworkUtils.isConnected(Character_Adress_Activity.this)) {
                        //this is the actual part that will call the webservice
                        transport.call("http://tempuri.org/GetPaymenturl", envelope);
                        // Get the SoapResult from the envelope body.
                        SoapPrimitive dresultString = (SoapPrimitive) envelope.getResponse();
                        // On success the reply is kept as a string; showPaymentResult decides from
                        // its trimmed text whether it is a session error or a payment reply.
                        paymentresult = dresultString.toString();
                    }
                }
                catch(Exception exception){
                    exception.printStackTrace();
                    paymentresult = null;
                }
            }
            catch(Exception exception){
                exception.printStackTrace();
                // Either catch leaves paymentresult null, which showPaymentResult reports as a
                // server error.
                paymentresult = null;
            }
            return null;

        }
        @Override
        protected void onPostExecute(Object result) {
            // Closing dialog
            showPaymentResult((Void) result);
        }
        protected void showPaymentResult(Void aVoid) {
            super.onPostExecute(aVoid);

            // The dialog is closed before any branch, so every outcome, including a null reply,
            // removes the progress indicator.
            if (paymentProgress.isShowing()) {
                paymentProgress.dismiss();
            }
            if (paymentresult != null) {
                // The reply is compared after trimming against exactly two session-expiry texts;
                // any other non-null reply is treated as a payment reply.
                if ("Invalid Session".equals(paymentresult.trim()) || "Your Session Expire".equals(paymentresult.trim())) {

                    runOnUiThread(new Runnable() {
                        public void run() {
                            alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                            alertDialog.setTitle("Ops");
                            alertDialog.setIcon(R.drawable.op_logo);
                            alertDialog.setMessage(paymentresult);
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Login",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // clear() followed by commit() empties all of MyPref before
                                    // LoginActivity opens, and finish() drops this screen so back
                                    // does not return to it.
                                    SharedPreferences regPrefs = getApplicationContext().getSharedPreferences("MyPref", 0);
                                    SharedPreferences.Editor editor = regPrefs.edit();
                                    editor.clear();
                                    Intent intent = new Intent(Character_Adress_Activity.this, LoginActivity.class);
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
                    // The raw reply is stored under paygwMsg for WebContentActivity to read.
                    // finish() is not called, so this screen stays beneath the payment screen.
                    Intent intent = new Intent(Character_Adress_Activity.this, WebContentActivity.class);
                    preferences = NetworkUtils.getPreferences(Character_Adress_Activity.this);
                    editor = preferences.edit();
                    editor.putString("RegMobK", loginKey);
                    editor.putString("paygwMsg", paymentresult);
                    editor.commit();

                    startActivity(intent);
                }

            } else {
                // Covers both a failed call and an offline device, since both leave paymentresult
                // null.
                alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                alertDialog.setTitle("Ops");
                alertDialog.setIcon(R.drawable.op_logo);
                alertDialog.setMessage("Server error!");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Ok",new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
                alertDialog.show();

            }
        }
    }


    /**
     * Reports referenceNo, its service type and amount to LogStatus. The reply is not read, and
     * the post step only closes uploadProgress.
     */
    private class LogStatusTask extends BackgroundTask{
        public LogStatusTask( Character_Adress_Activity activity) {
            // Replaces the shared uploadProgress. handleSaveResult dismisses the save dialog
            // before constructing this task, so the save dialog is not left open behind the new
            // one.
            uploadProgress=new LoadingDialog(activity);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            uploadProgress.show();
            uploadProgress.setMessage("Uploading...");
            uploadProgress.setCancelable(false);
        }

        @Override
        protected String doInBackground() {

            try {

                SoapObject request = new SoapObject("http://tempuri.org/", "LogStatus");

                PropertyInfo serviceReqNoPI = new PropertyInfo();
                serviceReqNoPI.setName("serviceReqNo");
                // referenceNo is the string from the save call, sent here with a Long type hint.
                serviceReqNoPI.setValue(referenceNo);

                serviceReqNoPI.setType(Long.class);
                request.addProperty(serviceReqNoPI);


                PropertyInfo serviceTypeCDPI = new PropertyInfo();
                serviceTypeCDPI.setName("serviceTypeCD");
                serviceTypeCDPI.setValue(9);
                serviceTypeCDPI.setType(Integer.class);
                request.addProperty(serviceTypeCDPI);


                PropertyInfo amountPI = new PropertyInfo();
                amountPI.setName("amountToBePaid");
                amountPI.setValue("50");
                amountPI.setType(String.class);
                request.addProperty(amountPI);

                PropertyInfo strIpNoPI = new PropertyInfo();
                strIpNoPI.setName("strIpNo");
                strIpNoPI.setValue(DeviceInfo.getInstance(Character_Adress_Activity.this).getIpAddress());
                strIpNoPI.setType(String.class);
                request.addProperty(strIpNoPI);

                PropertyInfo strMobileTypePI = new PropertyInfo();
                strMobileTypePI.setName("strMobileType");
                strMobileTypePI.setValue("Android");
                strMobileTypePI.setType(String.class);
                request.addProperty(strMobileTypePI);

                PropertyInfo strImEINoPI = new PropertyInfo();
                strImEINoPI.setName("strImEINo");
                strImEINoPI.setValue(DeviceInfo.getInstance(Character_Adress_Activity.this).getImei());
                strImEINoPI.setType(String.class);
                request.addProperty(strImEINoPI);


                PropertyInfo strTokenPI = new PropertyInfo();
                strTokenPI.setName("strToken");
                strTokenPI.setValue(token);
                strTokenPI.setType(String.class);
                request.addProperty(strTokenPI);


                PropertyInfo strLoginIDPI = new PropertyInfo();
                strLoginIDPI.setName("strLoginID");
                strLoginIDPI.setValue(loginId);
                strLoginIDPI.setType(String.class);
                request.addProperty(strLoginIDPI);

                //Now assign the properties to the SoapSerializationEnvelope object
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                //Create HttpTransport for the SoapSerializationEnvelope
                HttpTransportSE transport = new HttpTransportSE(ServiceConfig.serviceUrl, 90000);


                try {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    transport.debug = true;
                    // Offline, the call is skipped without any error, and the dialog is still
                    // dismissed in the post step.
                    if (NetworkUtils.isConnected(Character_Adress_Activity.this)) {
                        //this is the actual part that will call the webservice
                        transport.call("http://tempuri.org/LogStatus", envelope);
                    }
                }
                catch(Exception exception){
                    exception.printStackTrace();
                }
            }
            catch(Exception exception){
                exception.printStackTrace();
                paymentresult = null;
            }
            // Returns the shared paymentresult field, which dismissUploadProgress ignores.
            return paymentresult;

        }
        @Override
        protected void onPostExecute(Object result) {
            // Closing dialog
            dismissUploadProgress((String) result);
        }
        protected void dismissUploadProgress(String result) {
            // Dismisses whichever dialog uploadProgress refers to, which is the one created by
            // this task's constructor unless another save or log task has been constructed since.
            uploadProgress.dismiss();
        }
    }


    /**
     * Builds one SaveCharacterCertificateRequest from the submit-time inputs, the spinner codes
     * and the preference values, and stores the reply in referenceNo. handleSaveResult then
     * chooses the next step from that reply.
     */
    private class SaveCertificateTask extends BackgroundTask{
        public SaveCertificateTask(Character_Adress_Activity activity) {
            uploadProgress=new LoadingDialog(activity);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            uploadProgress.show();
            uploadProgress.setMessage("Uploading...");
            uploadProgress.setCancelable(false);
        }

        @Override
        protected String doInBackground() {

            try {
                // The locals share names with the activity's string fields, which is why the field
                // is reached through Character_Adress_Activity.this. For example, "3" parses to 3,
                // while "3 " with a trailing space throws and reaches the outer catch, so the save
                // ends with a null result.
                int presentYears = Integer.parseInt(Character_Adress_Activity.this.presentYears);
                int permanentYears = Integer.parseInt(Character_Adress_Activity.this.permanentYears);
                int presentMonth = Integer.parseInt(presentMonths);
                int permanentMonth = Integer.parseInt(permanentMonths);


                SoapObject request = new SoapObject("http://tempuri.org/", "SaveCharacterCertificateRequest");

                PropertyInfo sFIRST_NAMEPI = new PropertyInfo();
                sFIRST_NAMEPI.setName("sFIRST_NAME");
                sFIRST_NAMEPI.setValue(firstname);
                sFIRST_NAMEPI.setType(String.class);
                request.addProperty(sFIRST_NAMEPI);

                PropertyInfo sLAST_NAMEPI = new PropertyInfo();
                sLAST_NAMEPI.setName("sLAST_NAME");
                sLAST_NAMEPI.setValue(lastname);
                sLAST_NAMEPI.setType(String.class);
                request.addProperty(sLAST_NAMEPI);

                PropertyInfo sRELATION_TYPEPI = new PropertyInfo();
                sRELATION_TYPEPI.setName("iRELATION_TYPE");
                sRELATION_TYPEPI.setValue(relation);
                sRELATION_TYPEPI.setType(Integer.class);
                request.addProperty(sRELATION_TYPEPI);

                PropertyInfo sRELATION_NAMEPI = new PropertyInfo();
                sRELATION_NAMEPI.setName("sRELATION_NAME");
                sRELATION_NAMEPI.setValue(relativename);
                sRELATION_NAMEPI.setType(String.class);
                request.addProperty(sRELATION_NAMEPI);

                PropertyInfo sCERTIFICATE_PURPOSEPI = new PropertyInfo();
                sCERTIFICATE_PURPOSEPI.setName("sCERTIFICATE_PURPOSE");
                sCERTIFICATE_PURPOSEPI.setValue(certificatePurpose);
                sCERTIFICATE_PURPOSEPI.setType(String.class);
                request.addProperty(sCERTIFICATE_PURPOSEPI);

                PropertyInfo strCertificatePurposeDtlsPI = new PropertyInfo();
                strCertificatePurposeDtlsPI.setName("strCertificatePurposeDtls");
                strCertificatePurposeDtlsPI.setValue(epurpose);
                strCertificatePurposeDtlsPI.setType(String.class);
                request.addProperty(strCertificatePurposeDtlsPI);

                PropertyInfo sAPPLICATION_RECV_MODEPI = new PropertyInfo();
                sAPPLICATION_RECV_MODEPI.setName("iAPPLICATION_RECV_MODE");
                // A fixed 0 is sent for iAPPLICATION_RECV_MODE; no input on this screen affects
                // it.
                sAPPLICATION_RECV_MODEPI.setValue(0);
                sAPPLICATION_RECV_MODEPI.setType(Integer.class);
                request.addProperty(sAPPLICATION_RECV_MODEPI);

                PropertyInfo sGENDERPI = new PropertyInfo();
                sGENDERPI.setName("iGENDER");
                sGENDERPI.setValue(gender);
                sGENDERPI.setType(Integer.class);
                request.addProperty(sGENDERPI);

                PropertyInfo sDOBPI = new PropertyInfo();
                sDOBPI.setName("dtDOB");
                sDOBPI.setValue(DOB);
                // DOB is the stored string value; it is sent with a Date type hint.
                sDOBPI.setType(Date.class);
                request.addProperty(sDOBPI);

                PropertyInfo sstrFILENAMEPI = new PropertyInfo();
                sstrFILENAMEPI.setName("strFILENAME");
                sstrFILENAMEPI.setValue(imageName);
                sstrFILENAMEPI.setType(String.class);
                request.addProperty(sstrFILENAMEPI);

                PropertyInfo sintFILESIZEPI = new PropertyInfo();
                sintFILESIZEPI.setName("intFILESIZE");
                sintFILESIZEPI.setValue(fileSize);
                sintFILESIZEPI.setType(Integer.class);
                request.addProperty(sintFILESIZEPI);

                //present
                PropertyInfo sstrVilleage_PRESENTPI = new PropertyInfo();
                sstrVilleage_PRESENTPI.setName("strVilleage_PRESENT");
                sstrVilleage_PRESENTPI.setValue(presentStreet);
                sstrVilleage_PRESENTPI.setType(String.class);
                request.addProperty(sstrVilleage_PRESENTPI);


                PropertyInfo sstrState_PRESENTPI = new PropertyInfo();
                sstrState_PRESENTPI.setName("intState_PRESENT");
                // The address codes are whatever the listeners or the copy box last stored; a code
                // that was never set is sent as 0.
                sstrState_PRESENTPI.setValue(presentStateCode);
                sstrState_PRESENTPI.setType(Integer.class);
                request.addProperty(sstrState_PRESENTPI);


                PropertyInfo sintCountry_Cd_PRESENTPI = new PropertyInfo();
                sintCountry_Cd_PRESENTPI.setName("intCountry_Cd_PRESENT");
                sintCountry_Cd_PRESENTPI.setValue(presentCountryCode);
                sintCountry_Cd_PRESENTPI.setType(Integer.class);
                request.addProperty(sintCountry_Cd_PRESENTPI);


                PropertyInfo sstrDistrict_PRESENTPI = new PropertyInfo();
                sstrDistrict_PRESENTPI.setName("intDistrict_PRESENT");
                sstrDistrict_PRESENTPI.setValue(presentDistrictCode);
                sstrDistrict_PRESENTPI.setType(Integer.class);
                request.addProperty(sstrDistrict_PRESENTPI);


                PropertyInfo sintPS_PRESENTPI = new PropertyInfo();
                sintPS_PRESENTPI.setName("intPS_PRESENT");
                sintPS_PRESENTPI.setValue(presentThanaCode);
                sintPS_PRESENTPI.setType(Integer.class);
                request.addProperty(sintPS_PRESENTPI);


                PropertyInfo siYEARS_PRESENTPI = new PropertyInfo();
                siYEARS_PRESENTPI.setName("iYears_PRESENT");
                // These are the parsed int locals, not the string fields they shadow.
                siYEARS_PRESENTPI.setValue(presentYears);
                siYEARS_PRESENTPI.setType(Integer.class);
                request.addProperty(siYEARS_PRESENTPI);


                PropertyInfo siMONTH_PRESENTPI = new PropertyInfo();
                siMONTH_PRESENTPI.setName("iMonths_PRESENT");
                siMONTH_PRESENTPI.setValue(presentMonth);
                siMONTH_PRESENTPI.setType(Integer.class);
                request.addProperty(siMONTH_PRESENTPI);

                //permanent
                PropertyInfo sstrVilleage_PERMANENTPI = new PropertyInfo();
                sstrVilleage_PERMANENTPI.setName("strVilleage_PERMANENT");
                sstrVilleage_PERMANENTPI.setValue(permanentStreet);
                sstrVilleage_PERMANENTPI.setType(String.class);
                request.addProperty(sstrVilleage_PERMANENTPI);


                PropertyInfo sstrState_PERMANENTPI = new PropertyInfo();
                sstrState_PERMANENTPI.setName("intState_PERMANENT");
                sstrState_PERMANENTPI.setValue(permanentStateCode);
                sstrState_PERMANENTPI.setType(Integer.class);
                request.addProperty(sstrState_PERMANENTPI);


                PropertyInfo sintCountry_Cd_PERMANENTPI = new PropertyInfo();
                sintCountry_Cd_PERMANENTPI.setName("intCountry_Cd_PERMANENT");
                sintCountry_Cd_PERMANENTPI.setValue(permanentCountryCode);
                sintCountry_Cd_PERMANENTPI.setType(Integer.class);
                request.addProperty(sintCountry_Cd_PERMANENTPI);


                PropertyInfo sstrDistrict_PERMANENTPI = new PropertyInfo();
                sstrDistrict_PERMANENTPI.setName("intDistrict_PERMANENT");
                sstrDistrict_PERMANENTPI.setValue(permanentDistrictCode);
                sstrDistrict_PERMANENTPI.setType(Integer.class);
                request.addProperty(sstrDistrict_PERMANENTPI);


                PropertyInfo sintPS_PERMANENTPI = new PropertyInfo();
                sintPS_PERMANENTPI.setName("intPS_PERMANENT");
                sintPS_PERMANENTPI.setValue(permanentThanaCode);
                sintPS_PERMANENTPI.setType(Integer.class);
                request.addProperty(sintPS_PERMANENTPI);

                PropertyInfo siYEARS_PERMANENTPI = new PropertyInfo();
                siYEARS_PERMANENTPI.setName("iYears_PERMANENT");
                siYEARS_PERMANENTPI.setValue(permanentYears);
                siYEARS_PERMANENTPI.setType(Integer.class);
                request.addProperty(siYEARS_PERMANENTPI);


                PropertyInfo siMONTH_PERMANENTPI = new PropertyInfo();
                siMONTH_PERMANENTPI.setName("iMonths_PERMANENT");
                siMONTH_PERMANENTPI.setValue(permanentMonth);
                siMONTH_PERMANENTPI.setType(Integer.class);
                request.addProperty(siMONTH_PERMANENTPI);

                PropertyInfo sANY_CRIMINAL_RECORDPI = new PropertyInfo();
                sANY_CRIMINAL_RECORDPI.setName("sANY_CRIMINAL_RECORD");
                // crimeFlag is "Y" or "N" here, because submit does not start the save while it is
                // null.
                sANY_CRIMINAL_RECORDPI.setValue(crimeFlag);
                sANY_CRIMINAL_RECORDPI.setType(String.class);
                request.addProperty(sANY_CRIMINAL_RECORDPI);


                PropertyInfo sAFFADAVIT_DETAILSPI = new PropertyInfo();
                sAFFADAVIT_DETAILSPI.setName("sAFFADAVIT_DETAILS");
                // Sent whatever the criminal-record answer is, including text left in the field
                // while it was hidden.
                sAFFADAVIT_DETAILSPI.setValue(affidavitDetails);
                sAFFADAVIT_DETAILSPI.setType(String.class);
                request.addProperty(sAFFADAVIT_DETAILSPI);

                PropertyInfo sALL_INFO_TRUEPI = new PropertyInfo();
                sALL_INFO_TRUEPI.setName("sALL_INFO_TRUE");
                sALL_INFO_TRUEPI.setValue(allInfoTure);
                sALL_INFO_TRUEPI.setType(String.class);
                request.addProperty(sALL_INFO_TRUEPI);

                PropertyInfo sRECORD_CREATED_BYPI = new PropertyInfo();
                sRECORD_CREATED_BYPI.setName("sRECORD_CREATED_BY");
                // loginId is sent both as the record creator and, at the end of the request, as
                // strLoginID.
                sRECORD_CREATED_BYPI.setValue(loginId);
                sRECORD_CREATED_BYPI.setType(String.class);
                request.addProperty(sRECORD_CREATED_BYPI);

                PropertyInfo sOrgNamePI = new PropertyInfo();
                sOrgNamePI.setName("strOrgName");
                sOrgNamePI.setValue(organisationname);
                sOrgNamePI.setType(String.class);
                request.addProperty(sOrgNamePI);



                PropertyInfo sJobTypePI = new PropertyInfo();
                sJobTypePI.setName("rdoGovermentAndPrivaeJob");
                // radioChecktext is sent here and then read again in handleSaveResult to choose
                // between the payment flow and the confirmation dialog.
                sJobTypePI.setValue(radioChecktext);
                sJobTypePI.setType(String.class);
                request.addProperty(sJobTypePI);

                PropertyInfo sDOCFILENAMEPI = new PropertyInfo();
                sDOCFILENAMEPI.setName("strDOCFILENAME");
                sDOCFILENAMEPI.setValue(imageNameDocument);
                sDOCFILENAMEPI.setType(String.class);
                request.addProperty(sDOCFILENAMEPI);

                PropertyInfo sintDOCFILESIZEPI = new PropertyInfo();
                sintDOCFILESIZEPI.setName("intDOCFILESIZE");
                sintDOCFILESIZEPI.setValue(fileSizeDocument);
                sintDOCFILESIZEPI.setType(Integer.class);
                request.addProperty(sintDOCFILESIZEPI);


                PropertyInfo sADDFILENAMEPI = new PropertyInfo();
                sADDFILENAMEPI.setName("strADDFILENAME");
                sADDFILENAMEPI.setValue(imageNameAddress);
                sADDFILENAMEPI.setType(String.class);
                request.addProperty(sADDFILENAMEPI);

                PropertyInfo sintADDFILESIZEPI = new PropertyInfo();
                sintADDFILESIZEPI.setName("intADDFILESIZE");
                sintADDFILESIZEPI.setValue(fileSizeAddress);
                sintADDFILESIZEPI.setType(Integer.class);
                request.addProperty(sintADDFILESIZEPI);

                PropertyInfo MobileVersionPI = new PropertyInfo();
                MobileVersionPI.setName("MobileVersion");
                MobileVersionPI.setValue(appVersionName);
                MobileVersionPI.setType(String.class);
                request.addProperty(MobileVersionPI);


                PropertyInfo strIpNoPI = new PropertyInfo();
                strIpNoPI.setName("strIpNo");
                strIpNoPI.setValue(DeviceInfo.getInstance(Character_Adress_Activity.this).getIpAddress());
                strIpNoPI.setType(String.class);
                request.addProperty(strIpNoPI);


                PropertyInfo strMobileTypePI = new PropertyInfo();
                strMobileTypePI.setName("strMobileType");
                strMobileTypePI.setValue("Android");
                strMobileTypePI.setType(String.class);
                request.addProperty(strMobileTypePI);

                PropertyInfo strImEINoPI = new PropertyInfo();
                strImEINoPI.setName("strImEINo");
                strImEINoPI.setValue(DeviceInfo.getInstance(Character_Adress_Activity.this).getImei());
                strImEINoPI.setType(String.class);
                request.addProperty(strImEINoPI);


                //encoded file contents are sent after the other fields
                PropertyInfo sstrUPLOADEDFILEPI = new PropertyInfo();
                sstrUPLOADEDFILEPI.setName("strUPLOADEDFILE");
                sstrUPLOADEDFILEPI.setValue(imageone);
                sstrUPLOADEDFILEPI.setType(String.class);
                request.addProperty(sstrUPLOADEDFILEPI);

                PropertyInfo sDOCUPLOADEDFILEPI = new PropertyInfo();
                sDOCUPLOADEDFILEPI.setName("strDOCUPLOADEDFILE");
                sDOCUPLOADEDFILEPI.setValue(filesDocument);
                sDOCUPLOADEDFILEPI.setType(String.class);
                request.addProperty(sDOCUPLOADEDFILEPI);

                PropertyInfo sADDUPLOADEDFILEPI = new PropertyInfo();
                sADDUPLOADEDFILEPI.setName("strADDUPLOADEDFILE");
                sADDUPLOADEDFILEPI.setValue(fileAddress);
                sADDUPLOADEDFILEPI.setType(String.class);
                request.addProperty(sADDUPLOADEDFILEPI);


                // Every SOAP call in this activity ends with the same token and login pair read
                // from MyPref.
                PropertyInfo strTokenPI = new PropertyInfo();
                strTokenPI.setName("strToken");
                strTokenPI.setValue(token);
                strTokenPI.setType(String.class);
                request.addProperty(strTokenPI);


                PropertyInfo strLoginIDPI = new PropertyInfo();
                strLoginIDPI.setName("strLoginID");
                strLoginIDPI.setValue(loginId);
                strLoginIDPI.setType(String.class);
                request.addProperty(strLoginIDPI);
                //Now assign the properties to the SoapSerializationEnvelope object
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                //Create HttpTransport for the SoapSerializationEnvelope
                HttpTransportSE transport = new HttpTransportSE(ServiceConfig.serviceUrl, 90000);


                // An exception from the call is caught here; because referenceNo was cleared
                // before the call, it stays null in that case too.
                try {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    transport.debug = true;
                    // Without a connection no request is sent and no error is raised, and
                    // referenceNo stays null.
                    referenceNo = null;
                    if (NetworkUtils.isConnected(Character_Adress_Activity.this)) {
                        //this is the actual part that will call the webservice
                        transport.call("http://tempuri.org/SaveCharacterCertificateRequest", envelope);
                        // Get the SoapResult from the envelope body.
                        SoapPrimitive refrence = (SoapPrimitive) envelope.getResponse();
                        // The reply's text becomes the reference number. It is not checked here;
                        // handleSaveResult decides whether it is numeric.
                        referenceNo = refrence.toString();


                    }
                }
                catch(Exception exception){
                    exception.printStackTrace();
                }
            }
            catch(Exception exception){
                exception.printStackTrace();
                // Reached when building the request throws, including a year or month that does
                // not parse.
                referenceNo = null;
            }
            // The result goes to the activity field so PaymentUrlTask and LogStatusTask can send
            // it later as serviceReqNo. When the device is offline, the call is skipped and the
            // field is null.
            return referenceNo;

        }
        /**
         * Runs on the UI thread with the value returned by doInBackground. A null result means the
         * save threw, including a year or month that failed to parse. A non-null result that
         * NetworkUtils.isNumeric rejects is shown as the server's message and leads to a
         * forced logout that clears every key in MyPref.
         */
        protected void handleSaveResult(String success) {
            // Dismissing first matters: the follow-up LogStatusTask replaces uploadProgress, and
            // the save dialog would stay open if it were dismissed after that.
            uploadProgress.dismiss();
            if (success != null) {
                // For example, "12345" counts as a reference number and continues the flow, while
                // any text reply takes the logout branch below.
                if (NetworkUtils.isNumeric(success.trim())) {

                    if (radioChecktext.equals("N")) {
                        LogStatusTask logStatusTask = new LogStatusTask(Character_Adress_Activity.this);
                        logStatusTask.execute();
                        // Both tasks are started one after the other and neither waits for the
                        // other; they share referenceNo as input and the paymentresult field.
                        PaymentUrlTask ptk = new PaymentUrlTask();
                        ptk.execute();
                    } else if (radioChecktext.equals("Y")) {
                        AlertDialog alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                        alertDialog.setTitle("Thanks.");
                        alertDialog.setMessage("Your Character Certificate request submitted with Reference No:"+success);
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK.",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // MainActivity is started without finish(), so this screen stays
                                // on the back stack.
                                Intent intent = new Intent(Character_Adress_Activity.this, MainActivity.class);
                                startActivity(intent);
                            }
                        });
                        alertDialog.show();
                    }
                } else {
                    // The server's text is shown as is. The only button clears all of MyPref and
                    // opens LoginActivity, and the dialog cannot be dismissed by a touch outside
                    // it.
                    AlertDialog alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                    alertDialog.setTitle(getString(R.string.alert));
                    alertDialog.setMessage(success);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Login",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            preferences = getApplicationContext().getSharedPreferences("MyPref", 0);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.clear();
                            Intent intent = new Intent(Character_Adress_Activity.this, LoginActivity.class);
                            editor.commit();
                            startActivity(intent);
                            finish();
                        }
                    });
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }

            } else {
                // Shown for a null result, whether the save call failed, the request could not be
                // built, or the device was offline; the user may submit again.
                AlertDialog alertDialog = new AlertDialog.Builder(Character_Adress_Activity.this).create();
                alertDialog.setTitle(getString(R.string.alert));

                alertDialog.setMessage("Server Error, Try again.");
                alertDialog.setIcon(R.drawable.op_logo);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            }
        }
        /**
         * The cast matches doInBackground, which returns referenceNo as a String or null.
         */
        @Override
        protected void onPostExecute(Object result) {
            // Closing dialog
            handleSaveResult((String) result);
        }


    }

}
