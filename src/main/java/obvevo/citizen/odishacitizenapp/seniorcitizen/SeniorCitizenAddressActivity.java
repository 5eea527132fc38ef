/*
 * Collects the present and permanent address of a senior-citizen applicant, along with a
 * criminal-record answer and a declaration tick, after the applicant-details screen. onCreate
 * reads that screen's values from the "MyPref" shared preferences and loads the country list from
 * the local CitizenServiceDbHelper database. It then wires two cascades of spinners, country to
 * state to district to police station, one for each address. In each cascade a listener looks up
 * the selected name's code in the database, stores it in an int field and fills the next spinner.
 * A checkbox copies the present address into the permanent fields and locks them. Submit runs
 * ordered checks and shows a dialog for the first one that fails; the back arrow and system back
 * both return to the applicant-details screen.
 */
package obvevo.citizen.odishacitizenapp.seniorcitizen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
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

import java.util.List;

import citizen.service.db.CitizenServiceDbHelper;
import obvevo.citizen.odishacitizenapp.R;
import utils.AppHelper;

public class SeniorCitizenAddressActivity extends AppCompatActivity {

    /**
     * Applicant, contact, department and option values read from "MyPref" in onCreate, plus the
     * "Y"/"N" strings set by the declaration and criminal-record listeners. All of them stay null
     * until those reads or listeners run.
     */
    String uid, firstName, middleName, lastName, relativeName, idNumber, purpose, token, organisationName,
            department, choosePasOption, landlineNumber, mobileNumber, emailAddress, emergencyContactName, emergencyContactNumber, dateOfBirth,
            registeredMobile, registeredMobileSaved,criminalRecordValue, documentImage, declarationValue, presentAddressText;

    /**
     * Lookup codes returned by dbHelper for the chosen country, state, district and police station
     * of each address, plus the app version code and the stored image sizes. Each is 0 until its
     * listener or read runs.
     */
    int relativeCode, gender, identificationType, presentDistrictCode, permanentDistrictCode,
            permanentThanaCode,versionCode, presentThanaCode, presentStateCode, photoSize,
            documentSize, permanentStateCode, presentCountryCode, permanentCountryCode;

    private String tag = "TEST";

    /**
     * presentMonthInput and presentYearInput hold how long the applicant has lived at the present
     * address. presentMonthEdit and presentYearEdit, declared below, are the fields that submit
     * reads as the permanent-address month and year.
     */
    EditText presentMonthInput, presentYearInput, presentAddressEdit, permanentAddressEdit, presentPinEdit, permanentPinEdit ;
    CheckBox sameAddressCheckBox , declarationCheckBox;
    EditText detailsEdit;
    Button submitButton;
    /**
     * Raw lists returned by dbHelper and shown through ArrayAdapter, which displays each element's
     * toString(). stateList, districtList and thanaList are reassigned whenever a state, district
     * or police-station listener reloads them.
     */
    List countryList,stateList,districtList,thanaList;
    CitizenServiceDbHelper dbHelper;

    /**
     * Two parallel four-level cascades. Each spinner's listener repopulates the spinner one level
     * below it.
     */
    Spinner  presentCountrySpinner,presentStateSpinner,presentDistrictSpinner,
            presentThanaSpinner,permanentCountrySpinner,permanentStateSpinner, permanentDistrictSpinner, permanentThanaSpinner;

    /**
     * Stored image path, name and size for the address-proof image, read from preferences together
     * with the photo and document values.
     */
    String photoPath,photoName, documentName, addressProofImage, addressProofName;
    int addressProofSize;

    /**
     * Snapshots of the form text taken at submit time and by the same-address checkbox, plus the
     * present district and police-station names kept for the checkbox summary.
     */
    String permanentMonthInput, permanentYearInput,  presentAddressInput, permanentAddressInput,
            presentPinInput, permanentPinInput, detailsText,versionName, presentYearText, presentMonthText,
            presentDistrictName, presentThanaName,mobileNumberDisplay,firstNameDisplay,emailDisplay;

    //alert dialog
    AlertDialog alertDialog;
    /**
     * Created in onCreate.
     */
    private AppHelper utilHelper;
    /**
     * detailsLabel and detailsEdit appear only when "yes" is chosen in the criminal-record group.
     * presentSummaryText shows the present police-station name in place of the permanent one while
     * the same-address box is checked.
     */
    TextView detailsLabel, presentSummaryText;
    RadioGroup criminalRadioGroup;
    RadioButton yesRadioButton, noRadioButton;
    EditText presentMonthEdit, presentYearEdit;


    /**
     * Starts the applicant-details screen and finishes this one, so this screen is not left on the
     * back stack. Anything typed here is discarded, because nothing is saved before finish().
     */
    private void openApplicantDetails() {
        Intent intent = new Intent(getApplicationContext(), SeniorCitizenApplicantDetailsActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_senior_citizen_address);
        // Mode 0 is Context.MODE_PRIVATE. The same "RegMobK" key is read again below into
        // registeredMobileSaved, with a null default there instead of an empty string.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - private mode
        registeredMobile = pref.getString("RegMobK", "");
        TextView titleTv = findViewById(R.id.tv_title);
        ImageView backIv = findViewById(R.id.iv_back);

        titleTv.setText(R.string.applicantaddress);
        // The toolbar back arrow and the system back action share one path, so both leave the same
        // way.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApplicantDetails();
            }
        });

        // Passing true registers the callback as enabled. Back then always opens the
        // applicant-details screen instead of only finishing this activity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                openApplicantDetails();
            }
        });

        // Reads the installed package's versionCode and versionName for this app.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versionCode = packageInfo.versionCode;
        versionName = packageInfo.versionName;

        // If creating or opening the database throws, the stack trace is printed and the screen
        // closes, as the adapters and code lookups below need countryList and dbHelper.
        try {
            // createDatabase() runs before any query so that the lookups below have a database to
            // read.
            dbHelper = new CitizenServiceDbHelper(this);
            dbHelper.createDatabase();
            //country list
            countryList = dbHelper.getNationalities();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        // Every view lookup below must run after setContentView, because findViewById searches the
        // inflated layout.
        utilHelper = new AppHelper();
        criminalRadioGroup = (RadioGroup) findViewById(R.id.criminal);
        yesRadioButton = (RadioButton)findViewById(R.id.yes);
        noRadioButton = (RadioButton)findViewById(R.id.no);

        declarationCheckBox = (CheckBox)findViewById(R.id.checkboxdecleration);
        presentAddressEdit = (EditText)findViewById(R.id.presentaddress);
        presentMonthEdit = (EditText)findViewById(R.id.txt_month);
        presentYearEdit = (EditText)findViewById(R.id.txt_year);
        presentYearInput = (EditText)findViewById(R.id.txt_yearpresent);
        presentMonthInput = (EditText)findViewById(R.id.txt_monthpresent);
        permanentAddressEdit = (EditText)findViewById(R.id.permanentaddress);
        presentPinEdit = (EditText)findViewById(R.id.presentPin);
        permanentPinEdit = (EditText)findViewById(R.id.permanentPin);
        presentSummaryText = (TextView)findViewById(R.id.test_ps);
        presentCountrySpinner = findViewById(R.id.presentcountry);
        presentStateSpinner = findViewById(R.id.presentstate);
        presentDistrictSpinner = findViewById(R.id.presentdistic);
        presentThanaSpinner = findViewById(R.id.presentthana);
        permanentCountrySpinner = findViewById(R.id.permanentcountry);
        permanentStateSpinner = findViewById(R.id.permanentstate);
        permanentDistrictSpinner = findViewById(R.id.permanentdistic);
        permanentThanaSpinner = findViewById(R.id.permanetthanas);
        sameAddressCheckBox = (CheckBox)findViewById(R.id.checkbox);
        detailsLabel = (TextView)findViewById(R.id.text_details);
        detailsEdit = (EditText)findViewById(R.id.txt_details);
        submitButton = (Button)findViewById(R.id.ownersubmitbutton);

        // Uses the same "MyPref" file as the read at the top of onCreate. Getting it through the
        // activity instead of the application context still returns the same stored data.
        SharedPreferences sharedpreferences1 = getSharedPreferences("MyPref", 0);
        //Applicant Details
        uid = sharedpreferences1.getString("sharedUID", null);
        firstName = sharedpreferences1.getString("sharedFname", null);
        middleName  = sharedpreferences1.getString("sharedMname", null);
        lastName = sharedpreferences1.getString("sharedLname", null);
        // Int preferences default to 0 and string preferences mostly to null when the previous
        // screen saved nothing. idNumber defaults to an empty string instead.
        relativeCode = sharedpreferences1.getInt("sharedrelativecode", 0);
        relativeName = sharedpreferences1.getString("sharderelativename", null);
        identificationType = sharedpreferences1.getInt("sharedIdentificationType", 0);
        idNumber = sharedpreferences1.getString("shardIDNo", "");
        purpose= sharedpreferences1.getString("sharedepurpose", null);
        gender = sharedpreferences1.getInt("sharedgender", 0);
        landlineNumber = sharedpreferences1.getString("sharedLandlineNo", null);
        mobileNumber = sharedpreferences1.getString("sharedMobile", null);
        emailAddress = sharedpreferences1.getString("sharedEmail", null);
        emergencyContactName = sharedpreferences1.getString("sharedEmergencyContactPersonName", null);
        emergencyContactNumber = sharedpreferences1.getString("sharedEmergencyContactPersonNumber", null);
        dateOfBirth = sharedpreferences1.getString("sharedDOB", null);
        token = sharedpreferences1.getString("Token", null);
        organisationName = sharedpreferences1.getString("sharedorgName", null);
        registeredMobileSaved = sharedpreferences1.getString("RegMobK", null);
        department = sharedpreferences1.getString("radiocheckdept", null);
        choosePasOption = sharedpreferences1.getString("ChoosePAS", null);
        //images
        photoPath = sharedpreferences1.getString("sharedimage", null);
        documentImage = sharedpreferences1.getString("sharedimagedocument", null);
        addressProofImage = sharedpreferences1.getString("sharedimageaddress", null);
        photoName = sharedpreferences1.getString("sharedimaeName", null);
        documentName = sharedpreferences1.getString("sharedimaeNamedocument", null);
        addressProofName = sharedpreferences1.getString("sharedimaeNameaddress", null);
        photoSize = sharedpreferences1.getInt("sharedimageSize", 0);
        documentSize = sharedpreferences1.getInt("sharedimageSizedocument", 0);
        addressProofSize = sharedpreferences1.getInt("sharedimageSizeaddress", 0);

        // These copies point to the same String objects as the fields they are taken from.
        mobileNumberDisplay = mobileNumber;
        emailDisplay = emailAddress;
        firstNameDisplay = firstName;

        // declarationValue stays null until the box is first toggled. The submit check reads
        // isChecked() directly, so it does not depend on this field.
        declarationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    declarationValue = "Y";
                } else {
                    declarationValue = "N";
                }
            }
        });

        // The details field starts hidden, and criminalRecordValue stays null until either radio
        // button is chosen. Choosing "no" hides the field again but keeps whatever text was typed
        // in it.
        detailsLabel.setVisibility(View.GONE);
        detailsEdit.setVisibility(View.GONE);
        criminalRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.no) {
                    criminalRecordValue ="N";
                    detailsLabel.setVisibility(View.GONE);
                    detailsEdit.setVisibility(View.GONE);
                } else if (checkedId == R.id.yes) {
                    criminalRecordValue ="Y";
                    detailsLabel.setVisibility(View.VISIBLE);
                    detailsEdit.setVisibility(View.VISIBLE);
                }
            }
        });

        /******************************** Present Contry Spinner Start**************************************/

        //Creating the ArrayAdapter instance having the country list
        ArrayAdapter presentCountryAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext,countryList);
        // Each spinner gets the spinnertext layout for the closed view and spinnerdropdown for the
        // list rows. The same pattern repeats for every adapter below.
        presentCountryAdapter.setDropDownViewResource(R.layout.spinnerdropdown);

        presentCountrySpinner.setAdapter(presentCountryAdapter);
        // getPosition looks up the literal country name by equality against countryList's
        // elements. The resulting index is reused for the permanent country spinner further down.
        int countryName = presentCountryAdapter.getPosition("INDIA");
        presentCountrySpinner.setSelection(countryName);
        // The present country is fixed, so its listener normally runs only for the initial
        // selection. That run loads the states.
        presentCountrySpinner.setEnabled(false);
        presentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0,View arg1, int position, long id) {
                //getting the selected country
                String presentCountryName= countryList.get(position).toString();

                // stateList is shared with the permanent country listener. The present state
                // listener reads positions from it, and they match only while both country
                // spinners hold the same country.
                stateList = dbHelper.getStatesForCountry(presentCountryName);
                ArrayAdapter presentStateAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext,stateList);
                presentStateAdapter.setDropDownViewResource(R.layout.spinnerdropdown);

                presentStateSpinner.setAdapter(presentStateAdapter);
                // The state is preselected by literal name and then locked, so the state listener
                // below fires once for it and loads that state's districts.
                int statename = presentStateAdapter.getPosition("ODISHA");
                presentStateSpinner.setSelection(statename);
                presentStateSpinner.setEnabled(false);
            }
            //if nothing is selected
            public void onNothingSelected(AdapterView<?>arg0)
            {

            }
        });

        /******************************** Present Contry Spinner End**************************************/

        /******************************** Present State Spinner Start**************************************/

        presentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Stores the state's code for later use by the same-address checkbox, then rebuilds
            // the district spinner.
            public void onItemSelected(AdapterView<?> arg0,View arg1, int position, long id) {
                //getting the selected state
                String stateName = stateList.get(position).toString();
                presentStateCode=dbHelper.findStateCode(stateName);

                districtList = dbHelper.getDistricts(stateName);
                ArrayAdapter distrituCountryAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext,districtList);
                distrituCountryAdapter.setDropDownViewResource(R.layout.spinnerdropdown);

                presentDistrictSpinner.setAdapter(distrituCountryAdapter);
                // Preselects a default district by literal name. Selecting it fires the district
                // listener, which loads that district's police stations.
                int distrct = distrituCountryAdapter.getPosition("AUNGUL");
                presentDistrictSpinner.setSelection(distrct);
            }
            //if nothing is selected
            public void onNothingSelected(AdapterView<?>arg0)
            {
            }
        });

        /******************************** Present State Spinner End**************************************/

        /******************************** Present District Spinner Start**************************************/

        presentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Keeps the district name for reference, then looks up its code and fills the
            // police-station spinner.
            public void onItemSelected(AdapterView<?> arg0,View arg1, int position, long id) {
                //getting the selected district
                presentDistrictName = presentDistrictSpinner.getSelectedItem().toString();
                // Reads from the spinner's own adapter instead of the shared districtList, as the
                // comment in the permanent state listener notes.
                String districtNamePresent= arg0.getItemAtPosition(position).toString();
                presentDistrictCode=dbHelper.findPoliceDistrictCode(districtNamePresent);

                thanaList = dbHelper.getPoliceStations(districtNamePresent);
                ArrayAdapter thanaAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext,thanaList);
                thanaAdapter.setDropDownViewResource(R.layout.spinnerdropdown);

                // No default police station is chosen, so the first entry of the new list becomes
                // the selection.
                presentThanaSpinner.setAdapter(thanaAdapter);
            }
            //if nothing is selected
            public void onNothingSelected(AdapterView<?>arg0)
            {
            }
        });

        /******************************** Present District Spinner End**************************************/

        /******************************** Present Thana Spinner Start**************************************/

        presentThanaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Each pick updates both the name, shown by the same-address summary, and the code
            // that the checkbox copies.
            public void onItemSelected(AdapterView<?> arg0,View arg1, int position, long id) {
                //getting the selected police station
                presentThanaName= presentThanaSpinner.getSelectedItem().toString();
                presentThanaCode=dbHelper.findPoliceStationCode(presentThanaSpinner.getSelectedItem().toString());
            }
            //if nothing is selected
            public void onNothingSelected(AdapterView<?>arg0)
            {
            }
        });




        /******************************** Present Thana Spinner End**************************************/


        presentCountryCode=dbHelper.findNationalityCode(presentCountrySpinner.getSelectedItem().toString());
        /******************************** Permanent Contry Spinner Start**************************************/

        //Creating the ArrayAdapter instance having the country list
        ArrayAdapter permanentCountryAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext,countryList);
        permanentCountryAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        permanentCountrySpinner.setAdapter(permanentCountryAdapter);
        // Uses the same index as the present country, so both addresses start on the same country
        // and both country listeners load the same state list.
        permanentCountrySpinner.setSelection(countryName);
        permanentCountrySpinner.setEnabled(false);
        permanentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Mirrors the present country listener, with the same locked default state.
            public void onItemSelected(AdapterView<?> arg0,View arg1, int position, long id) {
                //getting the selected country
                String countryName= countryList.get(position).toString();

                stateList = dbHelper.getStatesForCountry(countryName);
                ArrayAdapter permanentStateAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext,stateList);
                permanentStateAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentStateSpinner.setAdapter(permanentStateAdapter);
                int statename = permanentStateAdapter.getPosition("ODISHA");
                permanentStateSpinner.setSelection(statename);
                permanentStateSpinner.setEnabled(false);
            }
            //if nothing is selected
            public void onNothingSelected(AdapterView<?>arg0)
            {
            }
        });

        /******************************** Permanent Contry Spinner End**************************************/

        /******************************** Permanent State Spinner Start**************************************/

        permanentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Mirrors the present state listener but writes permanentStateCode. It also replaces
            // the shared districtList that the permanent district listener indexes into.
            public void onItemSelected(AdapterView<?> arg0,View arg1, int position, long id) {
                //getting the selected state
                String permanentStateName = stateList.get(position).toString();
                permanentStateCode = dbHelper.findStateCode(permanentStateName);

                // districtList is also shared with the present cascade. The present district
                // listener reads its own spinner's items, so only the permanent district listener
                // indexes into this list.
                districtList = dbHelper.getDistricts(permanentStateName);
                ArrayAdapter permanentDistrituCountryAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext,districtList);
                permanentDistrituCountryAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentDistrictSpinner.setAdapter(permanentDistrituCountryAdapter);
                int distrct = permanentDistrituCountryAdapter.getPosition("AUNGUL");
                permanentDistrictSpinner.setSelection(distrct);
            }
            //if nothing is selected
            public void onNothingSelected(AdapterView<?>arg0)
            {
            }
        });

        /******************************** Permanent State Spinner End**************************************/

        /******************************** Permanent District Spinner Start**************************************/

        permanentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Positions are read from districtList, which the permanent state listener has just
            // filled for this spinner.
            public void onItemSelected(AdapterView<?> arg0,View arg1, int position, long id) {
                //getting the selected district
                String districtNamePermanent= districtList.get(position).toString();
                permanentDistrictCode= dbHelper.findPoliceDistrictCode(districtNamePermanent);

                thanaList = dbHelper.getPoliceStations(districtNamePermanent);
                ArrayAdapter thanaAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext,thanaList);
                thanaAdapter.setDropDownViewResource(R.layout.spinnerdropdown);

                permanentThanaSpinner.setAdapter(thanaAdapter);
            }
            //if nothing is selected
            public void onNothingSelected(AdapterView<?>arg0)
            {
            }
        });

        /******************************** Permanent District Spinner End**************************************/

        /******************************** Permanent Thana Spinner Start**************************************/

        permanentThanaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Only the code is kept for the permanent police station; no name field is stored for
            // it.
            public void onItemSelected(AdapterView<?> arg0,View arg1, int position, long id) {
                //getting the selected police station
                permanentThanaCode=dbHelper.findPoliceStationCode(permanentThanaSpinner.getSelectedItem().toString());
            }
            //if nothing is selected
            public void onNothingSelected(AdapterView<?>arg0)
            {
            }
        });



        /******************************** Permanent Thana Spinner End**************************************/

        permanentCountryCode=dbHelper.findNationalityCode(permanentCountrySpinner.getSelectedItem().toString());

        // Hidden until the same-address box is checked. It then takes the place of the permanent
        // police-station spinner.
        presentSummaryText.setVisibility(View.GONE);

        // Checking copies the present address into the permanent fields and locks them. Unchecking
        // unlocks the fields but leaves the copied text and codes in place.
        sameAddressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The codes are copied as they stand at the moment of checking. Changes to the
                // present spinners made afterwards are not carried over unless the box is toggled
                // again.
                if (isChecked) {
                    //permanent Address
                    permanentThanaCode = presentThanaCode;
                    permanentCountryCode = presentCountryCode;
                    permanentDistrictCode = presentDistrictCode;
                    permanentStateCode = presentStateCode;
                    // The present address and its month and year are read from the edit fields
                    // here instead of at submit time. That way the copies match what is on screen
                    // now.
                    presentAddressText = presentAddressEdit.getText().toString();

                    presentYearText = presentYearInput.getText().toString();
                    presentMonthText = presentMonthInput.getText().toString();

                    // The present month and year go into presentMonthEdit and presentYearEdit,
                    // which submit later reads as the permanent-address month and year.
                    permanentAddressEdit.setText(presentAddressText);
                    presentMonthEdit.setText(presentMonthText);
                    presentYearEdit.setText(presentYearText);


                    presentMonthEdit.setEnabled(false);
                    presentYearEdit.setEnabled(false);

                    //permanent country
                    permanentCountrySpinner.setSelection(presentCountrySpinner.getSelectedItemPosition());
                    permanentCountrySpinner.setEnabled(false);

                    //permanent state
                    permanentStateSpinner.setSelection(presentStateSpinner.getSelectedItemPosition());
                    permanentStateSpinner.setEnabled(false);

                    //permanent distric
                    permanentDistrictSpinner.setSelection(presentDistrictSpinner.getSelectedItemPosition());
                    permanentDistrictSpinner.setEnabled(false);

                    //permanent thana
                    permanentThanaSpinner.setVisibility(View.GONE);
                    presentSummaryText.setVisibility(View.VISIBLE);
                    presentSummaryText.setText(presentThanaName);

                    // The hidden spinner is still moved to the present position and disabled, so
                    // its state follows the copied address.
                    permanentThanaSpinner.setSelection(presentThanaSpinner.getSelectedItemPosition());
                    permanentThanaSpinner.setEnabled(false);

                    //permanent address
                    permanentAddressEdit.setEnabled(false);
                    //permanent pin
                    permanentPinEdit.setText(presentPinEdit.getText().toString());
                    permanentPinEdit.setEnabled(false);

                } else {
                    // Restores editing of every permanent field, including the month and year
                    // fields that were copied into.
                    permanentAddressEdit.setEnabled(true);

                    permanentThanaSpinner.setVisibility(View.VISIBLE);
                    presentSummaryText.setVisibility(View.GONE);

                    permanentCountrySpinner.setEnabled(true);
                    permanentStateSpinner.setEnabled(true);
                    permanentDistrictSpinner.setEnabled(true);
                    permanentThanaSpinner.setEnabled(true);

                    presentMonthEdit.setEnabled(true);
                    presentYearEdit.setEnabled(true);
                    permanentPinEdit.setEnabled(true);

                }

            }

        });

        // Reads every field first, then runs the checks in a fixed order and shows a dialog for
        // the first one that fails. The order is present address, country, state, district, police
        // station, PIN, year and month, then the permanent fields, then the declaration.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The permanent month and year come from presentMonthEdit and presentYearEdit, the
                // fields the same-address checkbox fills.
                permanentMonthInput = presentMonthEdit.getText().toString();
                permanentYearInput = presentYearEdit.getText().toString();

                presentAddressInput = presentAddressEdit.getText().toString();
                permanentAddressInput = permanentAddressEdit.getText().toString();

                presentPinInput = presentPinEdit.getText().toString();
                permanentPinInput = permanentPinEdit.getText().toString();

                detailsText = detailsEdit.getText().toString();

                // The present duration is read from presentYearInput and presentMonthInput, the
                // fields that the checkbox copies from.
                presentYearText = presentYearInput.getText().toString();
                presentMonthText = presentMonthInput.getText().toString();

                if (presentAddressInput.equals("")) {
                    // Each failure builds a new dialog and stores it in alertDialog, replacing the
                    // earlier reference. The empty OK handler works because AlertDialog buttons
                    // dismiss the dialog on their own.
                    alertDialog = new AlertDialog.Builder(SeniorCitizenAddressActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present Address Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }
                else if (presentCountrySpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(SeniorCitizenAddressActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present Country Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }
                else if (presentStateSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(SeniorCitizenAddressActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present State Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }
                else if (presentDistrictSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(SeniorCitizenAddressActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }
                else if (presentThanaSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(SeniorCitizenAddressActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present P.S Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }
                else if (presentPinInput.equals("")){
                    alertDialog = new AlertDialog.Builder(SeniorCitizenAddressActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present PIN Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }
                else if (presentPinInput.length() != 6){
                    alertDialog = new AlertDialog.Builder(SeniorCitizenAddressActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present PIN is not valid");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }
                else if (presentYearText.equals("")){
                    alertDialog = new AlertDialog.Builder(SeniorCitizenAddressActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present Year Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }
                else if (presentMonthText.equals("")){
                    alertDialog = new AlertDialog.Builder(SeniorCitizenAddressActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present Month Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }
                else if (permanentAddressInput.equals("")) {
                    alertDialog = new AlertDialog.Builder(SeniorCitizenAddressActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent Address Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }

                else if (permanentCountrySpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(SeniorCitizenAddressActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent Country Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }

                else if (permanentStateSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(SeniorCitizenAddressActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent State Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }

                else if (permanentDistrictSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(SeniorCitizenAddressActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }

                else if (permanentPinInput.equals("")){
                    alertDialog = new AlertDialog.Builder(SeniorCitizenAddressActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent PIN Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }
                else if (permanentPinInput.length() != 6){
                    alertDialog = new AlertDialog.Builder(SeniorCitizenAddressActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent PIN is not valid");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }

                else if (permanentYearInput.equals("")){
                    alertDialog = new AlertDialog.Builder(SeniorCitizenAddressActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent Year Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }
                else if (permanentMonthInput.equals("")){
                    alertDialog = new AlertDialog.Builder(SeniorCitizenAddressActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent Month Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }
                else if (!declarationCheckBox.isChecked()){
                    alertDialog = new AlertDialog.Builder(SeniorCitizenAddressActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Check Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }
            }
        });

    }

}
