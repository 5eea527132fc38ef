/*
 * Collects the current employer's details for a domestic-help verification request, merges them
 * with values that earlier screens saved in the "MyPref" SharedPreferences, and submits everything
 * as one SOAP call. onCreate wires four cascading spinners (country, state, district, police
 * station). Each selection queries CitizenServiceDbHelper for the next level's list and stores a
 * numeric code in a field. The submit button runs a chain of checks; when all pass and the
 * declaration box is checked, SubmitDomesticHelpTask builds the request from the fields, sends it,
 * and shows either the returned reference number or a failure dialog. Both the back icon and
 * system back open the introducer screen and close this one.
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
import android.util.Log;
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

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import config.ServiceConfig;
import citizen.service.db.CitizenServiceDbHelper;
import app.report.LoadingDialog;
import obvevo.citizen.odishacitizenapp.R;
import utils.BackgroundTask;
import utils.NetworkUtils;

/**
 * Screen for the current employer's step. Almost all state lives in package-private fields, so the
 * inner SubmitDomesticHelpTask can read whatever onCreate and the listeners stored.
 */
public class CurrentEmployer_Activity extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
    /**
     * Views bound in onCreate. The spinners form a cascade, and the radio group, check box and
     * details field feed the criminal-record and affidavit flags.
     */
    EditText nameField;Spinner countrySpinner;
    Spinner stateSpinner;EditText crimeDetailsField;
    Spinner districtSpinner;TextView detailsLabel;
    Spinner thanaSpinner;RadioGroup criminalRadioGroup;
    EditText addressField;Button submitButton;
    CheckBox declarationCheckBox;RadioButton yesDomesticRadio;
    RadioButton noDomesticRadio;
    /**
     * Raw lists backing the spinners, filled from the database helper. states, districts and
     * policeStations are replaced on every selection one level up, so an index from a listener
     * always refers to the list currently shown.
     */
    List countries,districts,policeStations,states;
    /**
     * Numeric codes sent in the request. countryCode, stateCode, districtCode and
     * policeStationCode come from this screen's spinners, and currentYear is set at the end of
     * onCreate. All the other codes are read from preferences and default to 0 when their key is
     * missing.
     */
    int districtCode,nationalityCode,currentYear,prevRelativeType;
    int specializationCode,languageCode,prevEmployerCountryCode;
    int policeStationCode,countryCode,prevEmployerStateCode;
    int stateCode,prevEmployerDistrictCode,prevEmployerPoliceStationCode;
    int presentCountryCode,presentStateCode;
    int presentDistrictCode,presentPoliceStationCode;
    int relativeTypeCode,relative1CountryCode,relative1StateCode;
    int permanentCountryCode,permanentStateCode;
    int permanentDistrictCode,permanentPoliceStationCode;
    int genderCode,relative1DistrictCode,relative1PoliceStationCode;
    int introducerCountryCode,introducerStateCode,introducerDistrictCode;
    int introducerPoliceStationCode;
    /**
     * String values for the request. name and address come from this screen's text fields at
     * submit time. Most of the rest are read from preferences and stay null when their key is
     * absent.
     */
    String mobileNumber,registeredMobile,firstName,presentAddress,applicationDate,name,address,otherSpecialization = null;
    String dateOfBirth,placeOfBirth,relativeName;
    String sessionMobile,affidavitFlag,criminalRecordFlag,crimeDetails;
    String recordCreatedOn,hasPrevWorked,relative1Name,relative1Address,introducerName,introducerAddress;
    String prevEmployerName,prevEmployerAddress,permanentAddress,permanentSameAsPresent,versionName;
    /**
     * Shared by the submit-button validation messages; each failed check builds and shows a new
     * dialog into it.
     */
    AlertDialog alertDialog;
    /**
     * prefs is the "MyPref" store that earlier screens write into; sessionPrefs is whatever
     * NetworkUtils.getPreferences returns.
     */
    SharedPreferences sessionPrefs, prefs;
    /**
     * Database helper used for the country list and for every name-to-code lookup made by the
     * spinner listeners.
     */
    CitizenServiceDbHelper dbHelper;
    /**
     * Filled from the package info in onCreate alongside versionName.
     */
    int versionCode;

    /**
     * Static entry point used by both the back icon and the back-press callback, so both routes go
     * through the same navigation.
     */
    static void navigateToIntroducer(CurrentEmployer_Activity activity) {
        activity.startIntroducerDetail();
    }

    /**
     * Opens the introducer screen and finishes this activity, which removes it from the back
     * stack; returning here creates a fresh instance with empty fields.
     */
    private void startIntroducerDetail() {
        startActivity(new Intent(getApplicationContext(), IntroducerDetail_Activity.class));
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflates the layout first, because every findViewById call below needs the views to
        // exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_employer_);

        // Reads this app's own package info. A NameNotFoundException is only printed, and
        // execution carries on to read the version fields.
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // versionName is later sent as the MobileVersion property of the request.
        versionCode = pInfo.versionCode;
        versionName = pInfo.versionName;
        /**
         * initialize the DB instance
         */
        try {
            // The helper must exist before the spinner listeners run, since each of them calls it.
            // countries becomes the data for the country spinner. Any exception here is printed
            // and onCreate continues.
            dbHelper = new CitizenServiceDbHelper(this);
            countries = dbHelper.getNationalities();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sets up the shared title bar: the title text comes from a string resource, and the back
        // icon gets a listener.
        TextView title = findViewById(R.id.tv_title);
        ImageView backIcon = findViewById(R.id.iv_back);
        title.setText(R.string.masterdetails);
        // Tapping the back icon takes the same path as the system back button.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToIntroducer(CurrentEmployer_Activity.this);
            }
        });
        // Registered through the dispatcher with enabled set to true, so system back no longer
        // simply finishes the activity. It always opens the introducer screen instead.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateToIntroducer(CurrentEmployer_Activity.this);
            }
        });


        // Binds the employer's input views. The spinners get their adapters and listeners further
        // down.
        nameField = findViewById(R.id.edit_current_name);
        crimeDetailsField = findViewById(R.id.txt_details1);
        detailsLabel = findViewById(R.id.text_details1);
        addressField = findViewById(R.id.domestic_current_Address);
        countrySpinner = findViewById(R.id.spinner_cuurent_countryy);
        districtSpinner = findViewById(R.id.spinner_cuurent_district);
        stateSpinner = findViewById(R.id.spinner_cuurent_state);
        thanaSpinner = findViewById(R.id.spinner_cuurent_thana);
        submitButton = findViewById(R.id.submitcurrent);

        criminalRadioGroup = findViewById(R.id.criminal1);
        yesDomesticRadio = findViewById(R.id.yesdom);
        noDomesticRadio = findViewById(R.id.nodom);

        declarationCheckBox = findViewById(R.id.checkboxdecleration1);
        // Keeps affidavitFlag in step with the box: "Y" when checked, "N" when unchecked.
        // Submission requires the box to be checked, so the flag is "Y" whenever the task starts.
        declarationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked == true) {
                    affidavitFlag = "Y";
                }else {
                    affidavitFlag = "N";
                }
            }
        });

        // Preferred state name, selected in the state spinner each time a country is chosen. If
        // the new state list has no such entry, getPosition finds no position for it.
        String defaultState = "ODISHA";

        // The country spinner shows the countries list from the database; the custom layouts style
        // the closed item and the drop-down rows.
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, countries);
        adapter.setDropDownViewResource(R.layout.spinnerdropdown);
        countrySpinner.setAdapter(adapter);
        // Preselects INDIA. The selection event arrives after layout, so the country listener
        // registered next still receives this initial choice and starts the cascade.
        countrySpinner.setSelection(adapter.getPosition("INDIA"));

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the name by position in countries, the same list the adapter shows, so
                // position and name stay aligned.
                String countryName = countries.get(position).toString();
                // Loads the states for the chosen country and replaces the state spinner's
                // adapter, which then drives the district level.
                states = dbHelper.getStatesForCountry(countryName);

                ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, states);
                adapter.setDropDownViewResource(R.layout.spinnerdropdown);
                stateSpinner.setAdapter(adapter);

                // Moves the state spinner to defaultState. For example, picking INDIA loads its
                // states and then selects "ODISHA" if that entry is present.
                stateSpinner.setSelection(adapter.getPosition(defaultState));
                // countryCode is resolved from the spinner's selected text rather than from the
                // position, and is sent as the current employer's country.
                countryCode = dbHelper.findNationalityCode(countrySpinner.getSelectedItem().toString());
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the position to read the name from states, the list behind the state
                // spinner's current adapter.
                String stateName = states.get(i).toString();
                // stateCode is sent as the current employer's state; the other state fields in the
                // request send 34 or a code saved by an earlier screen.
                stateCode = dbHelper.findStateCode(stateName);
                // Loading districts for the state and swapping the adapter resets the district
                // selection. The resulting selection event runs the district listener, so a state
                // change also refreshes the police stations.
                districts = dbHelper.getDistricts(stateName);
                ArrayAdapter adapter2 = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, districts);
                adapter2.setDropDownViewResource(R.layout.spinnerdropdown);
                districtSpinner.setAdapter(adapter2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // districts is the list the current district adapter shows, so the index maps to
                // the displayed name.
                String districtName = districts.get(i).toString();
                // Stores the district code sent for the current employer, then loads the police
                // stations of that district into the last spinner.
                districtCode = dbHelper.findPoliceDistrictCode(districtName);
                policeStations = dbHelper.getPoliceStations(districtName);
                ArrayAdapter adapter3 = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, policeStations);
                adapter3.setDropDownViewResource(R.layout.spinnerdropdown);
                // Replacing the police-station adapter triggers a new selection there, so
                // policeStationCode is refreshed whenever the district changes.
                thanaSpinner.setAdapter(adapter3);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        thanaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The last step of the cascade. It reads the selected text and stores its code,
                // which is sent as the current employer's police station.
                policeStationCode = dbHelper.findPoliceStationCode(thanaSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Everything from here to the end of the block is read once, when the screen is created.
        // Values saved later by other screens are not seen until the activity is recreated.
        prefs = getSharedPreferences("MyPref",MODE_PRIVATE);
        sessionPrefs = NetworkUtils.getPreferences(this);
        // The session store is read under the same key that is also read from "MyPref" a few lines
        // below.
        sessionMobile = sessionPrefs.getString("RegMobK", null);
        firstName = prefs.getString("sharedFname",null);
        applicationDate = prefs.getString("sharedappdate",null);
        dateOfBirth = prefs.getString("shareddob",null);
        placeOfBirth = prefs.getString("sharedpob",null);
        relativeName = prefs.getString("sharedrelativename",null);
        // Integer codes default to 0 when an earlier screen did not save them, so a missing step
        // sends 0 rather than failing.
        genderCode = prefs.getInt("sharedgendercode",0);
        relativeTypeCode = prefs.getInt("sharedrelativecode",0);
        nationalityCode = prefs.getInt("sharedcountrycode",0);
        otherSpecialization = prefs.getString("domesticother",null);
        presentCountryCode = prefs.getInt("sharedcountry",0);
        presentStateCode = prefs.getInt("sharedstate",0);
        presentDistrictCode = prefs.getInt("shareddistrict",0);
        presentPoliceStationCode = prefs.getInt("sharedpolicestation",0);
        presentAddress = prefs.getString("sharedaddress",null);

        // Relative, introducer and previous-employer details, each with a name, an address and
        // location codes saved by their own screens.
        relative1Name = prefs.getString("sharedrelative_name",null);
        relative1Address = prefs.getString("sharedrelative_address",null);
        relative1CountryCode = prefs.getInt("sharedrelative_country",0);
        relative1StateCode = prefs.getInt("sharedrelative_state",0);
        relative1DistrictCode = prefs.getInt("sharedrelative_district",0);
        relative1PoliceStationCode = prefs.getInt("sharedrelative_policestation",0);
        // hasPrevWorked is sent unchanged as strHAS_PREV_WORKED; it stays null if the key was
        // never written.
        hasPrevWorked = prefs.getString("sharedradiovalue",null);
        introducerName = prefs.getString("sharedintroducer_name",null);
        introducerAddress = prefs.getString("sharedintroducer_address",null);
        introducerCountryCode = prefs.getInt("sharedintroducer_country",0);
        introducerStateCode = prefs.getInt("sharedintroducer_state",0);
        introducerDistrictCode = prefs.getInt("sharedintroducer_district",0);
        introducerPoliceStationCode = prefs.getInt("sharedintroducer_policestation",0);
        prevEmployerName = prefs.getString("sharedprevious_name",null);
        prevEmployerAddress = prefs.getString("sharedprevious_address",null);
        prevEmployerCountryCode = prefs.getInt("sharedprevious_country",0);
        prevEmployerStateCode = prefs.getInt("sharedprevious_state",0);
        prevEmployerDistrictCode = prefs.getInt("sharedprevious_district",0);
        prevEmployerPoliceStationCode = prefs.getInt("sharedprevious_policestation",0);
        // Permanent-address values. permanentStateCode is read here, but the request sends the
        // fixed state literal for the permanent address instead.
        permanentAddress = prefs.getString("permantaddress",null);
        permanentCountryCode = prefs.getInt("permanentcountry",0);
        permanentStateCode = prefs.getInt("permanentstate",0);
        permanentDistrictCode = prefs.getInt("permanentdistrict",0);
        permanentPoliceStationCode = prefs.getInt("permanentthana",0);
        // The "checkvalue" string is passed straight through as the permanent-same-as-present
        // flag.
        permanentSameAsPresent = prefs.getString("checkvalue",null);
        // Record-creation date saved earlier as a string. It is sent with a Date type, as are the
        // application date and date of birth.
        recordCreatedOn = prefs.getString("systemdate",null);
        specializationCode = prefs.getInt("specializationcode",0);
        languageCode = prefs.getInt("languageservantcode",0);
        prevRelativeType = prefs.getInt("sharedprevious_relativetypecd",0);
        mobileNumber = prefs.getString("MobileNumber",null);
        // The registered mobile from "MyPref" becomes strRECORD_CREATED_BY in the request.
        registeredMobile = prefs.getString("RegMobK",null);

        // The crime-details label and field start hidden and only appear after the "yes" radio
        // button is chosen.
        detailsLabel.setVisibility(View.GONE);
        crimeDetailsField.setVisibility(View.GONE);
        // Sets criminalRecordFlag and toggles the details views. Any other checked id leaves both
        // the flag and the visibility unchanged.
        criminalRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                if (checkedId == R.id.nodom) {
                    criminalRecordFlag = "N";
                    detailsLabel.setVisibility(View.GONE);
                    crimeDetailsField.setVisibility(View.GONE);
                } else if (checkedId == R.id.yesdom) {
                    criminalRecordFlag = "Y";
                    detailsLabel.setVisibility(View.VISIBLE);
                    crimeDetailsField.setVisibility(View.VISIBLE);
                }
            }
        });

        // On submit, the field values are captured first and then checked in a fixed order; the
        // first failing check shows its message and stops. The request task starts only when every
        // check passes and the declaration box is checked.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // name and address are read at click time into the fields that the task later
                // sends; they are not trimmed.
                name = nameField.getText().toString();
                address = addressField.getText().toString();
                // Evaluated before validation, so the value is ready if the task starts. The
                // details text is kept only when criminalRecordFlag is exactly "Y".
                crimeDetails = "Y".equals(criminalRecordFlag) ? crimeDetailsField.getText().toString() : "";

                // Example: a name of "A" with an empty address passes this check, fails the next
                // one, and shows "Address mandatory" without starting the task.
                if(name.equals("")){
                    alertDialog = new AlertDialog.Builder(CurrentEmployer_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Name mandatory");
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    // The OK button has an empty handler. The dialog's own button handling
                    // dismisses it, and the user stays on the form.
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }else if(address.equals("")){
                    alertDialog = new AlertDialog.Builder(CurrentEmployer_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Address mandatory");
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }else if(countrySpinner.getSelectedItem().toString().trim().equals("")){
                    // Country and state count as missing only when the selected text is empty
                    // after trimming.
                    alertDialog = new AlertDialog.Builder(CurrentEmployer_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Select country mandatory");
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }else if(stateSpinner.getSelectedItem().toString().trim().equals("")){
                    // Same blank-text rule for the state, which the country listener set up.
                    alertDialog = new AlertDialog.Builder(CurrentEmployer_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Select state mandatory");
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }else if(districtSpinner.getSelectedItem().toString().trim().equals("Select")){
                    // The district counts as missing when the selected text, after trimming, is
                    // exactly "Select".
                    alertDialog = new AlertDialog.Builder(CurrentEmployer_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Select district mandatory");
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }else if(thanaSpinner.getSelectedItem().toString().trim().equals("select")){
                    // The police station counts as missing when the selected text, after trimming,
                    // is exactly "select", a case-sensitive match.
                    alertDialog = new AlertDialog.Builder(CurrentEmployer_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Select police station mandatory");
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }else if(criminalRadioGroup.getCheckedRadioButtonId()==-1)
                {
                    // An id of -1 means no radio button in the group is checked, so
                    // criminalRecordFlag has not been set yet.
                    alertDialog = new AlertDialog.Builder(CurrentEmployer_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Select radio button mandatory");
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                } else if(declarationCheckBox.isChecked()){
                    // A new task instance is created on every accepted click, so each submission
                    // starts with its response set to null.
                    new SubmitDomesticHelpTask(CurrentEmployer_Activity.this).execute();

                } else {
                    // Reached only when every field check passed but the declaration box is
                    // unchecked.
                    alertDialog = new AlertDialog.Builder(CurrentEmployer_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Select checkbox mandatory");
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }
            }
        });
        // Set once at creation, before any click can start the task, and sent as intSR_YEAR.
        Calendar year = Calendar.getInstance();
        currentYear = year.get(Calendar.YEAR);
    }

    /**
     * Required by the interface the activity implements. The spinners each have their own
     * anonymous listener, so these bodies do nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Inner class, so it reads the activity's fields directly. onPreExecute shows a loading
     * dialog, doInBackground builds and sends the SOAP request, and onPostExecute hands the string
     * result to showResult.
     */
    class SubmitDomesticHelpTask extends BackgroundTask {
        /**
         * Tag for the Log.i calls that record sending and any exceptions.
         */
        private String logTag = "TEST";
        private LoadingDialog progressDialog;
        /**
         * Holds the server reply. It stays null when the call is skipped or fails, which
         * showResult treats as a failure.
         */
        String response;
        /**
         * The loading dialog is bound to the activity passed in; it is shown before the work and
         * dismissed in showResult.
         */
        public SubmitDomesticHelpTask(CurrentEmployer_Activity activity) {
            progressDialog = new LoadingDialog(activity);
        }

        @Override
        protected void onPostExecute(Object obj) {
            // The background result is a String or null. null goes to showResult's failure branch.
            String result = (String) obj;
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is made non-cancelable, so the user cannot dismiss it while the request
            // is in flight.
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground() {
            // The method name and namespace of the SOAP object must match the SOAPAction used in
            // the call below.
            try {
                // Top-level request element. Every PropertyInfo built below is attached to it as a
                // child parameter.
                SoapObject request = new SoapObject("http://tempuri.org/", "Insert_Domestic_help_varificaton");

                /**
                 * Filling User Attributes
                 */

                PropertyInfo piGenericAttribute1 = new PropertyInfo();
                piGenericAttribute1.setName("intLANG_CD");
                // The language code is the fixed value 6 here, while the separate languages-known
                // parameter uses languageCode from preferences.
                piGenericAttribute1.setValue(6);
                piGenericAttribute1.setType(Integer.class);

                PropertyInfo piGenericAttribute2 = new PropertyInfo();
                piGenericAttribute2.setName("intSTATE_CD");
                // The state code literal 34 is sent here and for every address block below except
                // the previous employer's, which sends its saved code, and the current employer's,
                // which sends the stateCode picked in the spinner.
                piGenericAttribute2.setValue(34);
                piGenericAttribute2.setType(Integer.class);

                PropertyInfo piGenericAttribute3 = new PropertyInfo();
                piGenericAttribute3.setName("intDISTRICT_CD");
                // The top-level district and police-station parameters reuse the worker's
                // present-address codes, not the current employer's spinner codes.
                piGenericAttribute3.setValue(presentDistrictCode);
                piGenericAttribute3.setType(Integer.class);

                PropertyInfo piGenericAttribute4 = new PropertyInfo();
                piGenericAttribute4.setName("intORIGINAL_RECORD");
                // Fixed flag value 1, sent on every submission.
                piGenericAttribute4.setValue(1);
                piGenericAttribute4.setType(Integer.class);

                PropertyInfo piGenericAttribute5 = new PropertyInfo();
                piGenericAttribute5.setName("intPS_CD");
                piGenericAttribute5.setValue(presentPoliceStationCode);
                piGenericAttribute5.setType(Integer.class);

                PropertyInfo piGenericAttribute6 = new PropertyInfo();
                piGenericAttribute6.setName("intSR_YEAR");
                // Year taken from the device calendar at screen creation.
                piGenericAttribute6.setValue(currentYear);
                piGenericAttribute6.setType(Integer.class);

                PropertyInfo piGenericAttribute7 = new PropertyInfo();
                piGenericAttribute7.setName("ncharRECORD_STATUS");
                // Record status is always the single character "C".
                piGenericAttribute7.setValue("C");
                piGenericAttribute7.setType(String.class);

                PropertyInfo piGenericAttribute8 = new PropertyInfo();
                piGenericAttribute8.setName("intLANGUAGES_KNOWN");
                piGenericAttribute8.setValue(languageCode);
                piGenericAttribute8.setType(Integer.class);

                PropertyInfo piGenericAttribute9 = new PropertyInfo();
                piGenericAttribute9.setName("dtRECORD_CREATED_ON");
                // The date values are strings read from preferences and are declared with the Date
                // type; they are passed through exactly as saved.
                piGenericAttribute9.setValue(recordCreatedOn);
                piGenericAttribute9.setType(Date.class);

                PropertyInfo piGenericAttribute10 = new PropertyInfo();
                piGenericAttribute10.setName("dtAPPLICATION_DT");
                piGenericAttribute10.setValue(applicationDate);
                piGenericAttribute10.setType(Date.class);

                PropertyInfo piGenericAttribute11 = new PropertyInfo();
                piGenericAttribute11.setName("intSPECIALIZATION_TYPE_CD");
                piGenericAttribute11.setValue(specializationCode);
                piGenericAttribute11.setType(Integer.class);

                PropertyInfo piGenericAttribute12 = new PropertyInfo();
                piGenericAttribute12.setName("strOTHER_SPECIALIZATION");
                // otherSpecialization comes from the "domesticother" key and is null when that
                // screen saved nothing.
                piGenericAttribute12.setValue(otherSpecialization);
                piGenericAttribute12.setType(String.class);

                PropertyInfo piGenericAttribute13 = new PropertyInfo();
                piGenericAttribute13.setName("strHAS_PREV_WORKED");
                // Passed through unchanged from the "sharedradiovalue" preference.
                piGenericAttribute13.setValue(hasPrevWorked);
                piGenericAttribute13.setType(String.class);

                PropertyInfo piGenericAttribute14 = new PropertyInfo();
                piGenericAttribute14.setName("strIS_AFFADAVIT");
                // Set by the declaration check box listener, so it is "Y" by the time submission
                // is allowed.
                piGenericAttribute14.setValue(affidavitFlag);
                piGenericAttribute14.setType(String.class);

                PropertyInfo piGenericAttribute15 = new PropertyInfo();
                piGenericAttribute15.setName("strANY_CRIMINAL_RECORD");
                // "Y" or "N", set by the radio group listener; validation makes sure one button is
                // checked first.
                piGenericAttribute15.setValue(criminalRecordFlag);
                piGenericAttribute15.setType(String.class);

                PropertyInfo piGenericAttribute16 = new PropertyInfo();
                piGenericAttribute16.setName("strCRIME_DETAILS");
                // crimeDetails is read from its field only when "Y" is chosen; otherwise an empty
                // string is sent.
                piGenericAttribute16.setValue(crimeDetails);
                piGenericAttribute16.setType(String.class);

                PropertyInfo piGenericAttribute17 = new PropertyInfo();
                piGenericAttribute17.setName("strRECORD_CREATED_BY");
                // The creator is recorded as the registered mobile number read from "MyPref".
                piGenericAttribute17.setValue(registeredMobile);
                piGenericAttribute17.setType(String.class);

                PropertyInfo piGenericAttribute18 = new PropertyInfo();
                piGenericAttribute18.setName("strFIRSTNAME_Servant");
                // Worker identity fields from the earlier personal-details screen: name, relative,
                // birth data, gender and nationality.
                piGenericAttribute18.setValue(firstName);
                piGenericAttribute18.setType(String.class);

                PropertyInfo piGenericAttribute19 = new PropertyInfo();
                piGenericAttribute19.setName("intRELATIVETYPE_Servant");
                piGenericAttribute19.setValue(relativeTypeCode);
                piGenericAttribute19.setType(Integer.class);

                PropertyInfo piGenericAttribute20 = new PropertyInfo();
                piGenericAttribute20.setName("strRELATIVENAME_Servant");
                piGenericAttribute20.setValue(relativeName);
                piGenericAttribute20.setType(String.class);

                PropertyInfo piGenericAttribute21 = new PropertyInfo();
                piGenericAttribute21.setName("dtDOB_Servant");
                piGenericAttribute21.setValue(dateOfBirth);
                piGenericAttribute21.setType(Date.class);

                PropertyInfo piGenericAttribute22 = new PropertyInfo();
                piGenericAttribute22.setName("strPLACEOFBIRTH_Servant");
                piGenericAttribute22.setValue(placeOfBirth);
                piGenericAttribute22.setType(String.class);

                PropertyInfo piGenericAttribute23 = new PropertyInfo();
                piGenericAttribute23.setName("intGENDER_Servant");
                piGenericAttribute23.setValue(genderCode);
                piGenericAttribute23.setType(Integer.class);

                PropertyInfo piGenericAttribute24 = new PropertyInfo();
                piGenericAttribute24.setName("intNATIONALITYCD_Servant");
                piGenericAttribute24.setValue(nationalityCode);
                piGenericAttribute24.setType(Integer.class);

                PropertyInfo piGenericAttribute25 = new PropertyInfo();
                piGenericAttribute25.setName("intADDRTYPE_PRESENTADDRESS_Servant");
                // Address-type literal 1 marks the present address; the permanent block uses 2.
                piGenericAttribute25.setValue(1);
                piGenericAttribute25.setType(Integer.class);

                PropertyInfo piGenericAttribute26 = new PropertyInfo();
                piGenericAttribute26.setName("strADDRESSLINE1_PRESENTADDRESS_Servant");
                piGenericAttribute26.setValue(presentAddress);
                piGenericAttribute26.setType(String.class);

                PropertyInfo piGenericAttribute27 = new PropertyInfo();
                piGenericAttribute27.setName("intCOUNTRYCD_PRESENTADDRESS_Servant");
                piGenericAttribute27.setValue(presentCountryCode);
                piGenericAttribute27.setType(Integer.class);

                PropertyInfo piGenericAttribute28 = new PropertyInfo();
                piGenericAttribute28.setName("intSTATECD_PRESENTADDRESS_Servant");
                piGenericAttribute28.setValue(34);
                piGenericAttribute28.setType(Integer.class);

                PropertyInfo piGenericAttribute29 = new PropertyInfo();
                piGenericAttribute29.setName("intDISTRICTCD_PRESENTADDRESS_Servant");
                piGenericAttribute29.setValue(presentDistrictCode);
                piGenericAttribute29.setType(Integer.class);

                PropertyInfo piGenericAttribute30 = new PropertyInfo();
                piGenericAttribute30.setName("intPSCD_PRESENTADDRESS_Servant");
                piGenericAttribute30.setValue(presentPoliceStationCode);
                piGenericAttribute30.setType(Integer.class);

                PropertyInfo piGenericAttribute31 = new PropertyInfo();
                piGenericAttribute31.setName("intADDRTYPE_ServantPERMANENT");
                // Address-type literal 2, the only place this value is used.
                piGenericAttribute31.setValue(2);
                piGenericAttribute31.setType(Integer.class);

                PropertyInfo piGenericAttribute32 = new PropertyInfo();
                piGenericAttribute32.setName("strADDRESSLINE1_ServantPERMANENT");
                piGenericAttribute32.setValue(permanentAddress);
                piGenericAttribute32.setType(String.class);

                PropertyInfo piGenericAttribute33 = new PropertyInfo();
                piGenericAttribute33.setName("int_STATE_CD_ServantPERMANENT");
                piGenericAttribute33.setValue(34);
                piGenericAttribute33.setType(Integer.class);

                PropertyInfo piGenericAttribute34 = new PropertyInfo();
                piGenericAttribute34.setName("int_DISTRICT_CD_ServantPERMANENT");
                piGenericAttribute34.setValue(permanentDistrictCode);
                piGenericAttribute34.setType(Integer.class);

                PropertyInfo piGenericAttribute35 = new PropertyInfo();
                piGenericAttribute35.setName("int_PS_CD_ServantPERMANENT");
                piGenericAttribute35.setValue(permanentPoliceStationCode);
                piGenericAttribute35.setType(Integer.class);

                PropertyInfo piGenericAttribute36 = new PropertyInfo();
                piGenericAttribute36.setName("intCOUNTRYCD_ServantPERMANENT");
                piGenericAttribute36.setValue(permanentCountryCode);
                piGenericAttribute36.setType(Integer.class);

                PropertyInfo piGenericAttribute37 = new PropertyInfo();
                piGenericAttribute37.setName("ncharISPERMADDRSAME_PRESENTADDRESS_Servant");
                // Permanent-same-as-present flag, taken as the raw "checkvalue" string.
                piGenericAttribute37.setValue(permanentSameAsPresent);
                piGenericAttribute37.setType(String.class);

                PropertyInfo piGenericAttribute38 = new PropertyInfo();
                piGenericAttribute38.setName("strFIRSTNAME_Relative1");
                // First relative's name and address details, with address type 1 and the fixed
                // state literal.
                piGenericAttribute38.setValue(relative1Name);
                piGenericAttribute38.setType(String.class);

                PropertyInfo piGenericAttribute39 = new PropertyInfo();
                piGenericAttribute39.setName("intADDRTYPE_RELATIVE1ADDRESS");
                piGenericAttribute39.setValue(1);
                piGenericAttribute39.setType(Integer.class);

                PropertyInfo piGenericAttribute40 = new PropertyInfo();
                piGenericAttribute40.setName("strADDRESSLINE1_RELATIVE1ADDRESS");
                piGenericAttribute40.setValue(relative1Address);
                piGenericAttribute40.setType(String.class);

                PropertyInfo piGenericAttribute41 = new PropertyInfo();
                piGenericAttribute41.setName("intCOUNTRYCD_RELATIVE1ADDRESS");
                piGenericAttribute41.setValue(relative1CountryCode);
                piGenericAttribute41.setType(Integer.class);

                PropertyInfo piGenericAttribute42 = new PropertyInfo();
                piGenericAttribute42.setName("intSTATECD_RELATIVE1ADDRESS");
                piGenericAttribute42.setValue(34);
                piGenericAttribute42.setType(Integer.class);

                PropertyInfo piGenericAttribute43 = new PropertyInfo();
                piGenericAttribute43.setName("intDISTRICTCD_RELATIVE1ADDRESS");
                piGenericAttribute43.setValue(relative1DistrictCode);
                piGenericAttribute43.setType(Integer.class);

                PropertyInfo piGenericAttribute44 = new PropertyInfo();
                piGenericAttribute44.setName("intPSCD_RELATIVE1ADDRESS");
                piGenericAttribute44.setValue(relative1PoliceStationCode);
                piGenericAttribute44.setType(Integer.class);

                PropertyInfo piGenericAttribute45 = new PropertyInfo();
                piGenericAttribute45.setName("strFIRSTNAME_PREV_EMPLOYR");
                piGenericAttribute45.setValue(prevEmployerName);
                piGenericAttribute45.setType(String.class);

                PropertyInfo piGenericAttribute46 = new PropertyInfo();
                piGenericAttribute46.setName("intADDRTYPE_PREV_EMPLOYRADDRESS");
                // The previous employer's address type is not a literal. It comes from the
                // "sharedprevious_relativetypecd" preference and defaults to 0.
                piGenericAttribute46.setValue(prevRelativeType);
                piGenericAttribute46.setType(Integer.class);

                PropertyInfo piGenericAttribute47 = new PropertyInfo();
                piGenericAttribute47.setName("strADDRESSLINE1_PREV_EMPLOYRADDRESS");
                piGenericAttribute47.setValue(prevEmployerAddress);
                piGenericAttribute47.setType(String.class);

                PropertyInfo piGenericAttribute48 = new PropertyInfo();
                piGenericAttribute48.setName("intCOUNTRYCD_PREV_EMPLOYRADDRESS");
                piGenericAttribute48.setValue(prevEmployerCountryCode);
                piGenericAttribute48.setType(Integer.class);

                PropertyInfo piGenericAttribute49 = new PropertyInfo();
                piGenericAttribute49.setName("intSTATECD_PREV_EMPLOYRADDRESS");
                // Unlike the other earlier blocks, the previous employer's state code comes from
                // preferences.
                piGenericAttribute49.setValue(prevEmployerStateCode);
                piGenericAttribute49.setType(Integer.class);

                PropertyInfo piGenericAttribute50 = new PropertyInfo();
                piGenericAttribute50.setName("intDISTRICTCD_PREV_EMPLOYRADDRESS");
                piGenericAttribute50.setValue(prevEmployerDistrictCode);
                piGenericAttribute50.setType(Integer.class);

                PropertyInfo piGenericAttribute51 = new PropertyInfo();
                piGenericAttribute51.setName("intPSCD_PREV_EMPLOYRADDRESS");
                piGenericAttribute51.setValue(prevEmployerPoliceStationCode);
                piGenericAttribute51.setType(Integer.class);

                PropertyInfo piGenericAttribute52 = new PropertyInfo();
                piGenericAttribute52.setName("strFIRSTNAME_INTRODUCER");
                // Introducer details from the introducer screen, with address type 1 and the fixed
                // state literal.
                piGenericAttribute52.setValue(introducerName);
                piGenericAttribute52.setType(String.class);

                PropertyInfo piGenericAttribute53 = new PropertyInfo();
                piGenericAttribute53.setName("intADDRTYPE_INTRODUCERADDRESS");
                piGenericAttribute53.setValue(1);
                piGenericAttribute53.setType(Integer.class);

                PropertyInfo piGenericAttribute54 = new PropertyInfo();
                piGenericAttribute54.setName("strADDRESSLINE1_INTRODUCERADDRESS");
                piGenericAttribute54.setValue(introducerAddress);
                piGenericAttribute54.setType(String.class);

                PropertyInfo piGenericAttribute55 = new PropertyInfo();
                piGenericAttribute55.setName("intCOUNTRYCD_INTRODUCERADDRESS");
                piGenericAttribute55.setValue(introducerCountryCode);
                piGenericAttribute55.setType(Integer.class);

                PropertyInfo piGenericAttribute56 = new PropertyInfo();
                piGenericAttribute56.setName("intSTATECD_INTRODUCERADDRESS");
                piGenericAttribute56.setValue(34);
                piGenericAttribute56.setType(Integer.class);

                PropertyInfo piGenericAttribute57 = new PropertyInfo();
                piGenericAttribute57.setName("intDISTRICTCD_INTRODUCERADDRESS");
                piGenericAttribute57.setValue(introducerDistrictCode);
                piGenericAttribute57.setType(Integer.class);

                PropertyInfo piGenericAttribute58 = new PropertyInfo();
                piGenericAttribute58.setName("intPSCD_INTRODUCERADDRESS");
                piGenericAttribute58.setValue(introducerPoliceStationCode);
                piGenericAttribute58.setType(Integer.class);

                PropertyInfo piGenericAttribute59 = new PropertyInfo();
                piGenericAttribute59.setName("strFIRSTNAME_CURR_EMPLOYER");
                // Current-employer block: name and address typed on this screen, and country,
                // state, district and station codes from this screen's spinners.
                piGenericAttribute59.setValue(name);
                piGenericAttribute59.setType(String.class);

                PropertyInfo piGenericAttribute60 = new PropertyInfo();
                piGenericAttribute60.setName("intADDRTYPE_CURR_EMPLOYER_ADDRESS");
                piGenericAttribute60.setValue(1);
                piGenericAttribute60.setType(Integer.class);

                PropertyInfo piGenericAttribute61 = new PropertyInfo();
                piGenericAttribute61.setName("strADDRESSLINE1_CURR_EMPLOYER_ADDRESS");
                piGenericAttribute61.setValue(address);
                piGenericAttribute61.setType(String.class);

                PropertyInfo piGenericAttribute62 = new PropertyInfo();
                piGenericAttribute62.setName("intCOUNTRYCD_CURR_EMPLOYER_ADDRESS");
                // countryCode was resolved by the country listener from the selected name.
                piGenericAttribute62.setValue(countryCode);
                piGenericAttribute62.setType(Integer.class);

                PropertyInfo piGenericAttribute63 = new PropertyInfo();
                piGenericAttribute63.setName("intSTATECD_CURR_EMPLOYER_ADDRESS");
                piGenericAttribute63.setValue(stateCode);
                piGenericAttribute63.setType(Integer.class);

                PropertyInfo piGenericAttribute64 = new PropertyInfo();
                piGenericAttribute64.setName("intDISTRICTCD_CURR_EMPLOYER_ADDRESS");
                piGenericAttribute64.setValue(districtCode);
                piGenericAttribute64.setType(Integer.class);

                PropertyInfo piGenericAttribute65 = new PropertyInfo();
                piGenericAttribute65.setName("intPSCD_CURR_EMPLOYER_ADDRESS");
                piGenericAttribute65.setValue(policeStationCode);
                piGenericAttribute65.setType(Integer.class);

                PropertyInfo piGenericAttribute66 = new PropertyInfo();
                piGenericAttribute66.setName("MobileVersion");
                // Version name read from the package info in onCreate.
                piGenericAttribute66.setValue(versionName);
                piGenericAttribute66.setType(String.class);

                // All 66 properties are added in their numbered order, which is the order they are
                // written into the request body.
                request.addProperty(piGenericAttribute1);
                request.addProperty(piGenericAttribute2);
                request.addProperty(piGenericAttribute3);
                request.addProperty(piGenericAttribute4);
                request.addProperty(piGenericAttribute5);
                request.addProperty(piGenericAttribute6);
                request.addProperty(piGenericAttribute7);
                request.addProperty(piGenericAttribute8);
                request.addProperty(piGenericAttribute9);
                request.addProperty(piGenericAttribute10);
                request.addProperty(piGenericAttribute11);
                request.addProperty(piGenericAttribute12);
                request.addProperty(piGenericAttribute13);
                request.addProperty(piGenericAttribute14);
                request.addProperty(piGenericAttribute15);
                request.addProperty(piGenericAttribute16);
                request.addProperty(piGenericAttribute17);
                request.addProperty(piGenericAttribute18);
                request.addProperty(piGenericAttribute19);
                request.addProperty(piGenericAttribute20);
                request.addProperty(piGenericAttribute21);
                request.addProperty(piGenericAttribute22);
                request.addProperty(piGenericAttribute23);
                request.addProperty(piGenericAttribute24);
                request.addProperty(piGenericAttribute25);
                request.addProperty(piGenericAttribute26);
                request.addProperty(piGenericAttribute27);
                request.addProperty(piGenericAttribute28);
                request.addProperty(piGenericAttribute29);
                request.addProperty(piGenericAttribute30);
                request.addProperty(piGenericAttribute31);
                request.addProperty(piGenericAttribute32);
                request.addProperty(piGenericAttribute33);
                request.addProperty(piGenericAttribute34);
                request.addProperty(piGenericAttribute35);
                request.addProperty(piGenericAttribute36);
                request.addProperty(piGenericAttribute37);
                request.addProperty(piGenericAttribute38);
                request.addProperty(piGenericAttribute39);
                request.addProperty(piGenericAttribute40);
                request.addProperty(piGenericAttribute41);
                request.addProperty(piGenericAttribute42);
                request.addProperty(piGenericAttribute43);
                request.addProperty(piGenericAttribute44);
                request.addProperty(piGenericAttribute45);
                request.addProperty(piGenericAttribute46);
                request.addProperty(piGenericAttribute47);
                request.addProperty(piGenericAttribute48);
                request.addProperty(piGenericAttribute49);
                request.addProperty(piGenericAttribute50);
                request.addProperty(piGenericAttribute51);
                request.addProperty(piGenericAttribute52);
                request.addProperty(piGenericAttribute53);
                request.addProperty(piGenericAttribute54);
                request.addProperty(piGenericAttribute55);
                request.addProperty(piGenericAttribute56);
                request.addProperty(piGenericAttribute57);
                request.addProperty(piGenericAttribute58);
                request.addProperty(piGenericAttribute59);
                request.addProperty(piGenericAttribute60);
                request.addProperty(piGenericAttribute61);
                request.addProperty(piGenericAttribute62);
                request.addProperty(piGenericAttribute63);
                request.addProperty(piGenericAttribute64);
                request.addProperty(piGenericAttribute65);
                request.addProperty(piGenericAttribute66);


                // SOAP 1.1 envelope carrying the request object as its body.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet set to true makes ksoap2 write the request in the form a .NET SOAP
                // service expects.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // The second argument is the transport timeout in milliseconds, so 90000 allows
                // the call to wait 90 seconds before timing out; the progress dialog stays up and
                // cannot be cancelled for that time.
                HttpTransportSE httpTransport = new HttpTransportSE(ServiceConfig.serviceUrl, 90000);
                try {
                    // Relaxes StrictMode for the running thread, so its thread policy does not
                    // flag the network call made below.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                    // With debug on, the transport keeps the raw request and response text.
                    httpTransport.debug = true;
                    // When the device is offline, no call is made and response stays null, so the
                    // user sees the failure dialog.
                    if (NetworkUtils.isConnected(CurrentEmployer_Activity.this)) {
                        // Blocks until the reply arrives or the transport times out.
                        httpTransport.call("http://tempuri.org/Insert_Domestic_help_varificaton", envelope);
                        Log.i(logTag, "sendEnvelope");

                        // Expects a primitive reply. Its string form is shown to the user as the
                        // reference number.
                        response = ((SoapPrimitive) envelope.getResponse()).toString();
                    }
                } catch (Exception e) {
                    // Network and parse errors are only logged here. response keeps its earlier
                    // value, which is null for a new task.
                    Log.i(logTag, e.toString());
                }
            } catch (Exception e) {
                // Catches errors raised while building the request, and sets response to null so
                // the failure dialog appears.
                e.printStackTrace();
                Log.i(logTag, e.toString());
                response = null;
            }
            // Returns the reply text or null; onPostExecute passes it on to showResult.
            return response;
        }

        /**
         * Always dismisses the loading dialog first, so it never stays up over the result dialog.
         */
        protected void showResult(String str) {
            progressDialog.dismiss();
            // Any non-null string counts as success, including an empty one.
            if (str != null) {
                AlertDialog alertDialog = new AlertDialog.Builder(CurrentEmployer_Activity.this).create();
                alertDialog.setTitle("Thanks");
                // Example: a reply of "123" shows "Your Domestic request submitted with Reference
                // No:123".
                alertDialog.setMessage("Your Domestic request submitted with Reference No:" + str);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK.", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // OK opens MainActivity without finishing this screen, so it stays on the
                        // back stack.
                        Intent i = new Intent(CurrentEmployer_Activity.this,MainActivity.class);
                        startActivity(i);
                    }
                });
                alertDialog.show();
            } else {
                // Failure dialog with a localized title. Its OK button only closes the dialog, so
                // the form keeps its input for another try.
                AlertDialog alertDialog = new AlertDialog.Builder(CurrentEmployer_Activity.this).create();
                alertDialog.setTitle(getString(R.string.alert));
                alertDialog.setMessage("Your Domestic request not submitted.");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK.", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            }
        }
    }
}
