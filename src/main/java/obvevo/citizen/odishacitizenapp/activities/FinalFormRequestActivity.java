/*
 * Collects a final form request tied to an FIR number from a logged-in user and posts it to a SOAP
 * web service, then asks the same service to send a message about it. onCreate reads session
 * values from the MyPref preferences and fills the spinners from CitizenServiceDbHelper lookups.
 * It also wires chained listeners: a country loads states, a state loads districts and a district
 * loads police stations, and each listener stores the matching numeric code in a field. The submit
 * button checks the fields in a fixed order and, when all pass, starts SubmitFormTask, which reads
 * those fields and codes. A reference-number reply leads, after the user taps OK, to SendSmsTask
 * and then MainActivity; a reply of "2" or "0" clears the preferences and opens LoginActivity.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.util.List;

import config.ServiceConfig;
import citizen.service.db.CitizenServiceDbHelper;
import app.report.LoadingDialog;
import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import utils.BackgroundTask;
import utils.DeviceInfo;
import utils.NetworkUtils;

/**
 * The activity declares AdapterView.OnItemSelectedListener, but each spinner below ends up with
 * its own anonymous listener. Those anonymous listeners do the real work of turning a shown name
 * into a code or into the next spinner's list.
 */
public class FinalFormRequestActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {


    /**
     * Address spinners form three chains: present, permanent and request. Present and permanent
     * each run country, state, district, police station. The request chain holds only district and
     * police station, starting from the districts of defaultState.
     */
    Spinner genderSpinner,identityTypeSpinner,relativeTypeSpinner,presentCountrySpinner,presentStateSpinner;
    Spinner permanentCountrySpinner,presentPsSpinner,presentDistrictSpinner,permanentStateSpinner,permanentDistrictSpinner,permanentPsSpinner;
    Spinner requestPsSpinner,requestDistrictSpinner;
    EditText firstNameEdit,lastNameEdit,idCardNumberEdit,presentAddressEdit,permanentAddressEdit,relativeNameEdit,firNumberEdit,mobileEditText;
    RadioGroup applicantTypeGroup;
    RadioButton complainantRadio,accusedRadio,otherRadio;
    Button submitButton;
    CheckBox sameAddressCheckBox;
    /**
     * Raw Lists returned by CitizenServiceDbHelper that back the spinner adapters; each item's
     * toString text is the name handed back to the helper's code lookups. stateList, districtList
     * and psList are shared by the present and permanent chains, so each holds whatever the last
     * listener to run assigned.
     */
    List genderList,countryList,identityTypeList,relationTypeList,stateList,districtList,psList,requestDistrictList,requestPsList;
    TextView permanentAddressLabel;

    /**
     * sameAddressFlag is sent as IS_PERM_ADDR_SAME and flips between "N" and "Y" with the
     * same-address checkbox. loginId, mobileNumber, emailId and authToken come from MyPref in
     * onCreate, and the submit handler overwrites mobileNumber with the typed value.
     * referenceNumber holds the submit reply and is later sent as serviceNo by SendSmsTask.
     */
    String defaultState = "ODISHA", sameAddressFlag = "N", authToken, loginId, emailId, mobileNumber, referenceNumber;
    /**
     * Text values are copied out of the edit fields only when submit is pressed, so the request
     * carries what was typed at that moment. requestDistrictName is set by the request district
     * listener instead.
     */
    String requestDistrictName = null, firstName, lastName, idCardNumber;
    /**
     * presentPsName is the last present police station picked and appears on the permanent label
     * when the same-address box is ticked. presentVillage is set only by that checkbox.
     * applicantType stays null until a radio button is checked.
     */
    String presentPsName,  presentAddress, permanentAddress, relativeName, firNumber, presentVillage, applicantType;
    /**
     * Numeric codes are found by name through CitizenServiceDbHelper whenever a spinner listener
     * fires. They start at 0 and keep their last value until that listener runs again. Ticking the
     * same-address checkbox copies the four present codes into the permanent ones.
     */
    int presentStateCode, permanentPsCode,presentCountryCode,permanentCountryCode, presentPsCode, permanentStateCode, genderCode, identityTypeCode, relationTypeCode, presentDistrictCode, permanentDistrictCode;
    int requestDistrictCode, requestPsCode;

    /**
     * Shared by every validation branch of the submit handler; each failing check builds a new
     * dialog, stores it here and shows it.
     */
    AlertDialog alertDialog;
    SharedPreferences prefs;
    /**
     * The instance built in the second try block of onCreate is the one every listener and lookup
     * uses from then on.
     */
    CitizenServiceDbHelper dbHelper;

    /**
     * Static route to the private openMainActivity. The back arrow, the back-press callback and a
     * non-null SMS reply all leave the form through it.
     */
    static void goBackToMain(FinalFormRequestActivity activity) {
        activity.openMainActivity();
    }

    /**
     * Starts MainActivity and finishes this activity, so the typed form data is dropped and this
     * instance is removed from the back stack.
     */
    private void openMainActivity() {
        Intent mainAct = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(mainAct);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_form_request);

        TextView tvTitle = findViewById(R.id.tv_title);
        ImageView backImageView = findViewById(R.id.iv_back);

        tvTitle.setText(R.string.finalformreq);
        // Both the toolbar arrow and the system back press lead to goBackToMain rather than a
        // plain finish, so leaving the form by either route opens MainActivity.
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackToMain(FinalFormRequestActivity.this);
            }
        });

        // Registered with this activity as lifecycle owner and enabled from the start, so it takes
        // over back presses while the activity is at least started.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBackToMain(FinalFormRequestActivity.this);
            }
        });

        firstNameEdit = findViewById(R.id.F_NameForm);
        lastNameEdit = findViewById(R.id.L_NameForm);
        presentAddressEdit = findViewById(R.id.basic_present_address_form);
        permanentAddressEdit = findViewById(R.id.permanentaddres_form);
        idCardNumberEdit = findViewById(R.id.Idnumber_Form);
        firNumberEdit = findViewById(R.id.FIRNO_formRequest);
        mobileEditText = findViewById(R.id.finalform_mobilenumber);
        relativeNameEdit = findViewById(R.id.relative_nameForm);

        //Spinners
        genderSpinner = findViewById(R.id.spinner_GenderForm);
        identityTypeSpinner = findViewById(R.id.spinner_IdentityForm);
        relativeTypeSpinner = findViewById(R.id.spinner_RelativeTypeForm);
        presentCountrySpinner = findViewById(R.id.presentcountryform);
        presentStateSpinner = findViewById(R.id.presentstateform);
        presentDistrictSpinner = findViewById(R.id.presentdisticform);
        presentPsSpinner = findViewById(R.id.presentthanaform);
        permanentCountrySpinner = findViewById(R.id.permanentcountry_form);
        permanentStateSpinner = findViewById(R.id.permanentstate_form);
        permanentDistrictSpinner = findViewById(R.id.permanentdistic_form);
        permanentPsSpinner = findViewById(R.id.permanetthana_form);
        requestDistrictSpinner = findViewById(R.id.permanentdistic_formRequest);
        requestPsSpinner = findViewById(R.id.permanetthana_formRequest);

        sameAddressCheckBox = findViewById(R.id.checkboxform);
        permanentAddressLabel = findViewById(R.id.textviewe1_form);
        submitButton = findViewById(R.id.submit_form);
        complainantRadio = findViewById(R.id.Complainant);
        accusedRadio = findViewById(R.id.Accused);
        otherRadio = findViewById(R.id.Other);
        applicantTypeGroup = findViewById(R.id.Choose);

        // Session values stored at login are read from the private MyPref file; any missing key
        // yields null here.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        loginId = prefs.getString("RegMobK", null);
        mobileNumber = prefs.getString("MobileNumber", null);
        emailId = prefs.getString("EmailId", null);
        authToken = prefs.getString("Token", null);
        // Pre-fills the mobile field only with a usable stored number. A null value, or "0" after
        // trimming (for example " 0 "), leaves the field empty, so the mandatory-mobile check asks
        // the user to type one.
        mobileEditText.setText(mobileNumber != null && !"0".equals(mobileNumber.trim()) ? mobileNumber : "");


        // createDatabase runs on a first helper instance. A failure is only printed, and onCreate
        // carries on to the queries below.
        try {
            dbHelper = new CitizenServiceDbHelper(this);
            dbHelper.createDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A second helper instance loads the fixed lookup lists. If a query throws, the lists
        // after it stay null and the adapters below receive them as they are. Request districts
        // come from defaultState, so the request chain offers only that state's districts.
        try {
            dbHelper = new CitizenServiceDbHelper(this);
            genderList = dbHelper.getGenders();
            countryList = dbHelper.getNationalities();
            identityTypeList = dbHelper.getIdentityTypes();
            relationTypeList = dbHelper.getRelationTypes();
            requestDistrictList = dbHelper.getDistricts(defaultState);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Maps the checked radio id to the text later sent as APPLICANT_TYPE. An id outside the
        // three cases leaves applicantType as it was.
        applicantTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.Complainant) {
                    applicantType = "Complainant";
                } else if (checkedId == R.id.Accused) {
                    applicantType = "Accused";
                } else if (checkedId == R.id.Other) {
                    applicantType = "Other";
                }
            }
        });

        identityTypeSpinner.setOnItemSelectedListener(this);
        // Identity, relation and gender spinners use the platform's simple spinner layouts with
        // the activity context. The address spinners below use the app's spinnertext and
        // spinnerdropdown layouts with the application context.
        ArrayAdapter identityTypeadapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, identityTypeList);
        identityTypeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        identityTypeSpinner.setAdapter(identityTypeadapter);
        identityTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                String selectedItem = identityTypeSpinner.getSelectedItem().toString();
                // Turns the shown name into identityTypeCode, which is sent as identity_cd. If the
                // row is the "Select" entry, the submit check stops before this code is ever sent.
                identityTypeCode = dbHelper.findIdentityTypeCode(selectedItem);
            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });


        //Setting Spiner1:relation type
        relativeTypeSpinner.setOnItemSelectedListener(this);
        ArrayAdapter relationtypeadapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, relationTypeList);
        relationtypeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        relativeTypeSpinner.setAdapter(relationtypeadapter);
        relativeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                String selectedItem = relativeTypeSpinner.getSelectedItem().toString();
                // relationTypeCode feeds RELATION_TYPE_CD and is refreshed on every selection the
                // spinner reports, including the one reported when it is first shown.
                relationTypeCode = dbHelper.findRelationTypeCode(selectedItem);

            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });


        //Setting Spinner2:gender
        genderSpinner.setOnItemSelectedListener(this);
        ArrayAdapter genderAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, genderList);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(genderAdapter);
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                String selectedItem = genderSpinner.getSelectedItem().toString();
                // genderCode feeds gender_cd in the submit request; like the other codes it stays
                // 0 until the spinner reports a selection.
                genderCode = dbHelper.findGenderCode(selectedItem);
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });



        //Request District Spinner
        ArrayAdapter districtAdapter = new ArrayAdapter(getApplicationContext(),R.layout.spinnertext, requestDistrictList);
        districtAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        requestDistrictSpinner.setAdapter(districtAdapter);
        requestDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {

                requestDistrictName = requestDistrictSpinner.getSelectedItem().toString();
                // Request districts use the police-district lookup, the same one the present and
                // permanent district listeners call. The district name is read a second time
                // below, by position from requestDistrictList, for the station query.
                requestDistrictCode = dbHelper.findPoliceDistrictCode(requestDistrictName);
                String districtName = requestDistrictList.get(position).toString();
                // Each district choice builds a fresh station adapter for requestPsSpinner, so
                // stations from different districts never mix. requestPsCode keeps its previous
                // value until the station spinner reports a pick from the new list.
                requestPsList = dbHelper.getPoliceStations(districtName);
                ArrayAdapter psAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, requestPsList);
                psAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                requestPsSpinner.setAdapter(psAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });



        //Request Police Station Spinner
        requestPsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                String selectedItem = requestPsSpinner.getSelectedItem().toString();
                // requestPsCode feeds ps_Cd; the lookup uses the shown station name exactly as the
                // helper returned it.
                requestPsCode = dbHelper.findPoliceStationCode(selectedItem);

            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });


        //Present Address Country Spinner
        ArrayAdapter presentAddressCountryAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, countryList);
        presentAddressCountryAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        presentCountrySpinner.setAdapter(presentAddressCountryAdapter);
        // The country defaults to the "INDIA" row and the spinner is disabled, so the user cannot
        // change it. ArrayAdapter.getPosition returns -1 when that row is absent.
        int countryspinnerPosition = presentAddressCountryAdapter.getPosition("INDIA");
        presentCountrySpinner.setSelection(countryspinnerPosition);
        presentCountrySpinner.setEnabled(false);
        // When Android reports the initial country selection, this listener loads that country's
        // states into the present state spinner, preselects "ODISHA" and locks that spinner as
        // well. It sets no country code; presentCountryCode is read separately below.
        presentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                String countryName = countryList.get(position).toString();
                // Assigns the shared stateList that the present state listener indexes by
                // position. The permanent country listener assigns the same field.
                stateList = dbHelper.getStatesForCountry(countryName);
                ArrayAdapter presentAddressStateAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, stateList);
                presentAddressStateAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                presentStateSpinner.setAdapter(presentAddressStateAdapter);
                int spinnerPosition = presentAddressStateAdapter.getPosition("ODISHA");
                presentStateSpinner.setSelection(spinnerPosition);
                presentStateSpinner.setEnabled(false);
            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });


        //Present Address State Spinner
        presentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // The state name is read from stateList by position, so stateList has to hold the
                // same rows as this spinner's adapter at the moment the listener runs.
                String selectedItem = stateList.get(position).toString();
                presentStateCode = dbHelper.findStateCode(selectedItem);
                // districtList is shared with the permanent chain; here it backs the present
                // district adapter, whose listener then reads names from its own adapter rather
                // than from this field.
                districtList = dbHelper.getDistricts(selectedItem);
                ArrayAdapter presentAddressDistrictAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, districtList);
                presentAddressDistrictAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                presentDistrictSpinner.setAdapter(presentAddressDistrictAdapter);

            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });

        //Present Address District Spinner
        presentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // The name is read from this spinner's own adapter.
                String districtName = parent.getItemAtPosition(position).toString();
                presentDistrictCode = dbHelper.findPoliceDistrictCode(districtName);
                // Loads the chosen district's stations into the shared psList and a fresh adapter;
                // the present station listener then sets presentPsName and presentPsCode from the
                // new list.
                psList = dbHelper.getPoliceStations(districtName);
                ArrayAdapter presentAddressPsAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, psList);
                presentAddressPsAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                presentPsSpinner.setAdapter(presentAddressPsAdapter);


            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });


        //Present Address Ps SPinner
        presentPsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // The name, shown on the permanent label when the same-address box is ticked, and
                // the code, sent as addr_PS_CD, both come from the same selected row.
                presentPsName = presentPsSpinner.getSelectedItem().toString();
                presentPsCode = dbHelper.findPoliceStationCode(presentPsSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });


        //Permanent Address Country Spinner
        presentCountryCode = dbHelper.findNationalityCode(presentCountrySpinner.getSelectedItem().toString());
        ArrayAdapter permanentCountryAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, countryList);
        permanentCountryAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        permanentCountrySpinner.setAdapter(permanentCountryAdapter);
        // The permanent chain mirrors the present one: the country is fixed to "INDIA" here, and
        // the listener below fixes the state to "ODISHA" and disables the state spinner.
        int permcountryspinnerPosition = permanentCountryAdapter.getPosition("INDIA");
        permanentCountrySpinner.setSelection(permcountryspinnerPosition);
        permanentCountrySpinner.setEnabled(false);
        permanentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                String countryName = countryList.get(position).toString();
                // Reassigns the shared stateList. Both country spinners show the row chosen by the
                // same "INDIA" lookup, so after either listener runs, stateList holds that
                // country's states.
                stateList = dbHelper.getStatesForCountry(countryName);
                ArrayAdapter permanentAddressStateAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, stateList);
                permanentAddressStateAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentStateSpinner.setAdapter(permanentAddressStateAdapter);
                int permspinnerPosition = permanentAddressStateAdapter.getPosition("ODISHA");
                permanentStateSpinner.setSelection(permspinnerPosition);
                permanentStateSpinner.setEnabled(false);
            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });


        //Permanent Address State Spinner
        permanentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // permanentStateCode becomes PSTATE_CD. Like the present state listener, this
                // loads districts into the shared districtList before building the permanent
                // district adapter.
                String selectedItem = stateList.get(position).toString();
                permanentStateCode = dbHelper.findStateCode(selectedItem);
                districtList = dbHelper.getDistricts(selectedItem);
                ArrayAdapter permanentAddressDistrictAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, districtList);
                permanentAddressDistrictAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentDistrictSpinner.setAdapter(permanentAddressDistrictAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });

        //Permanent Address District Spinner
        permanentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // Unlike the present district listener, this one reads the name from the shared
                // districtList by position, so it relies on districtList still holding the
                // permanent state's districts when it runs.
                String districtName = districtList.get(position).toString();
                permanentDistrictCode = dbHelper.findPoliceDistrictCode(districtName);
                // Assigns the shared psList and builds a new permanent station adapter; the
                // station listener then sets permanentPsCode unless the same-address box is
                // ticked.
                psList = dbHelper.getPoliceStations(districtName);
                ArrayAdapter permanentAddressPsAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, psList);
                permanentAddressPsAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentPsSpinner.setAdapter(permanentAddressPsAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });

        //Permanent address PS Spinner; a ticked same-address box keeps the copied present code
        permanentPsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                if (!sameAddressCheckBox.isChecked()) {
                    permanentPsCode = dbHelper.findPoliceStationCode(permanentPsSpinner.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });


        // Same As Present Address CheckBox
        permanentCountryCode = dbHelper.findNationalityCode(permanentCountrySpinner.getSelectedItem().toString());
        // The label that takes the permanent station spinner's place stays hidden until the
        // same-address box is ticked.
        permanentAddressLabel.setVisibility(View.GONE);
        sameAddressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking takes a snapshot: the four present codes, the present address text and
                // the spinner positions are copied at this moment. Later edits to the present
                // fields are not carried over unless the box is unticked and ticked again.
                if (isChecked) {
                    sameAddressFlag = "Y";
                    permanentPsCode = presentPsCode;
                    permanentCountryCode = presentCountryCode;
                    permanentDistrictCode = presentDistrictCode;
                    permanentStateCode = presentStateCode;
                    // presentVillage holds the present address text at tick time. The permanent
                    // field shows that text and is disabled below, so it stays equal to it.
                    presentVillage = presentAddressEdit.getText().toString();
                    permanentAddressEdit.setText(presentVillage);
                    permanentCountrySpinner.setSelection(presentCountrySpinner.getSelectedItemPosition());
                    permanentCountrySpinner.setEnabled(false);
                    permanentStateSpinner.setSelection(presentStateSpinner.getSelectedItemPosition());
                    permanentStateSpinner.setEnabled(false);
                    permanentDistrictSpinner.setSelection(presentDistrictSpinner.getSelectedItemPosition());
                    permanentDistrictSpinner.setEnabled(false);
                    // The permanent station spinner is hidden and presentPsName is shown in the
                    // label instead. The spinner's position is still copied, because the submit
                    // check reads its selected item even while it is hidden.
                    permanentPsSpinner.setVisibility(View.GONE);
                    permanentAddressLabel.setVisibility(View.VISIBLE);
                    permanentAddressEdit.setEnabled(false);
                    permanentAddressLabel.setText(presentPsName);
                    permanentPsSpinner.setSelection(presentPsSpinner.getSelectedItemPosition());
                    permanentPsSpinner.setEnabled(false);
                } else {
                    // Unticking re-enables the permanent fields, including the country and state
                    // spinners that start out disabled. The copied codes and text stay until the
                    // permanent listeners fire again or the user edits them.
                    sameAddressFlag = "N";
                    permanentAddressLabel.setVisibility(View.GONE);
                    permanentPsSpinner.setVisibility(View.VISIBLE);
                    permanentCountrySpinner.setEnabled(true);
                    permanentStateSpinner.setEnabled(true);
                    permanentDistrictSpinner.setEnabled(true);
                    permanentPsSpinner.setEnabled(true);
                    permanentAddressEdit.setEnabled(true);

                }
            }
        });

        // Validation runs top to bottom and stops at the first empty text field, or the first
        // spinner still on "Select", showing one dialog for it. Only when every check passes does
        // a SubmitFormTask start.
        submitButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // All inputs are captured into fields here, and SubmitFormTask reads those fields.
                // Nothing is trimmed, so a text field holding only spaces passes its empty check.
                firstName = firstNameEdit.getText().toString();
                lastName = lastNameEdit.getText().toString();
                idCardNumber = idCardNumberEdit.getText().toString();
                presentAddress = presentAddressEdit.getText().toString();
                permanentAddress = permanentAddressEdit.getText().toString();
                relativeName = relativeNameEdit.getText().toString();
                firNumber = firNumberEdit.getText().toString();
                mobileNumber = mobileEditText.getText().toString();


                if (firstName.equals("")) {
                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("First Name Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();

                } else if (lastName.equals("")) {

                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Last Name Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();

                } else if (mobileNumber.equals("")) {

                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Mobile Number Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();


                } else if (identityTypeSpinner.getSelectedItem().toString().trim().equals("Select")) {

                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("ID Type Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();


                } else if (genderSpinner.getSelectedItem().toString().trim().equals("Select")) {

                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Gender Type Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();


                } else if (idCardNumber.equals("")) {

                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("ID Card Number Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();

                } else if (relativeTypeSpinner.getSelectedItem().toString().trim().equals("Select")) {

                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Relative Type Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();


                } else if (relativeName.equals("")) {

                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Relative Name Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();


                } else if (presentAddress.equals("")) {

                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present Address Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();


                } else if (presentCountrySpinner.getSelectedItem().toString().trim().equals("Select")) {

                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present Country Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();


                } else if (presentStateSpinner.getSelectedItem().toString().trim().equals("Select")) {

                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present State Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();


                } else if (presentDistrictSpinner.getSelectedItem().toString().trim().equals("Select")) {

                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();


                } else if (presentPsSpinner.getSelectedItem().toString().trim().equals("Select")) {

                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present P.S Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();


                } else if (permanentAddress.equals("")) {

                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent Address Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();


                } else if (permanentCountrySpinner.getSelectedItem().toString().trim().equals("Select")) {

                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent Country Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();


                } else if (permanentStateSpinner.getSelectedItem().toString().trim().equals("Select")) {

                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent State Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();

                } else if (permanentDistrictSpinner.getSelectedItem().toString().trim().equals("Select")) {

                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();

                } else if (permanentPsSpinner.getSelectedItem().toString().trim().equals("Select")) {

                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent P.S Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();


                } else if (requestDistrictSpinner.getSelectedItem().toString().trim().equals("Select")) {

                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Request District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();


                } else if (requestPsSpinner.getSelectedItem().toString().trim().equals("Select")) {

                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Request P.S Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();


                } else if (firNumber.equals("")) {

                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("FIR Number Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();


                } else if (applicantTypeGroup.getCheckedRadioButtonId() == -1) {

                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Select RadioButton Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();

                } else {

                    // A new task is built on each passing click, with this activity handed in for
                    // its loading dialog.
                    FinalFormRequestActivity.SubmitFormTask submitFormTask = new FinalFormRequestActivity.SubmitFormTask(FinalFormRequestActivity.this);
                    submitFormTask.execute();
                }

            }

        });

    }


    /**
     * Sends the collected form to the InsertFinalFormDetails operation. The reply then becomes one
     * of three dialogs: an invalid session, a reference number, or a server error. As an inner
     * class it reads the outer activity's fields and codes directly.
     */
    class SubmitFormTask extends BackgroundTask {
        private String statusTag = "TEST";
        private LoadingDialog progressDialog;

        public SubmitFormTask(FinalFormRequestActivity context) {
            progressDialog = new LoadingDialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The loading dialog cannot be cancelled, so it stays up until onSubmitResult
            // dismisses it.
            progressDialog.show();
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
        }


        @Override
        protected String doInBackground() {



            try {

                // Cleared first, so a value left from an earlier submit can never be reported for
                // this one.
                referenceNumber = null;
                // Parsed before any property is built. Input like "98x", or a number too large for
                // a long, throws NumberFormatException; the outer catch then sets referenceNumber
                // to null and the user sees the server-error dialog.
                long mobileNum = Long.parseLong(mobileNumber);
                // Properties are added one at a time with explicit types: Integer for lookup
                // codes, Long for the mobile number and String for text. Several String fields go
                // out as "", and prSTATE_CD and prpscd go out as 0.
                SoapObject request = new SoapObject("http://tempuri.org/", "InsertFinalFormDetails");

                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("strFirno");
                pi1.setValue(firNumber);
                pi1.setType(String.class);
                request.addProperty(pi1);

                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("district_cd");
                pi2.setValue(requestDistrictCode);
                pi2.setType(Integer.class);
                request.addProperty(pi2);

                PropertyInfo pi3 = new PropertyInfo();
                pi3.setName("ps_Cd");
                pi3.setValue(requestPsCode);
                pi3.setType(Integer.class);
                request.addProperty(pi3);

                PropertyInfo pi4 = new PropertyInfo();
                pi4.setName("identity_cd");
                pi4.setValue(identityTypeCode);
                pi4.setType(Integer.class);
                request.addProperty(pi4);

                PropertyInfo pi5 = new PropertyInfo();
                pi5.setName("identity_cardno");
                pi5.setValue(idCardNumber);
                pi5.setType(String.class);
                request.addProperty(pi5);

                PropertyInfo pi6 = new PropertyInfo();
                pi6.setName("REQUEST_PURPOSE");
                pi6.setValue("");
                pi6.setType(String.class);
                request.addProperty(pi6);

                PropertyInfo pi7 = new PropertyInfo();
                pi7.setName("first_name");
                pi7.setValue(firstName);
                pi7.setType(String.class);
                request.addProperty(pi7);


                PropertyInfo pi8 = new PropertyInfo();
                pi8.setName("middle_name");
                pi8.setValue("");
                pi8.setType(String.class);
                request.addProperty(pi8);


                PropertyInfo pi9 = new PropertyInfo();
                pi9.setName("last_name");
                pi9.setValue(lastName);
                pi9.setType(String.class);
                request.addProperty(pi9);

                PropertyInfo pi10 = new PropertyInfo();
                pi10.setName("emailid");
                pi10.setValue("");
                pi10.setType(String.class);
                request.addProperty(pi10);

                PropertyInfo pi11 = new PropertyInfo();
                // mobileNo is sent empty; the typed number goes out as a long in lMOBILE_1 and
                // lMOBILE_2 instead.
                pi11.setName("mobileNo");
                pi11.setValue("");
                pi11.setType(String.class);
                request.addProperty(pi11);


                PropertyInfo pi12 = new PropertyInfo();
                pi12.setName("landlineCountryCode");
                pi12.setValue("");
                pi12.setType(String.class);
                request.addProperty(pi12);

                PropertyInfo pi13 = new PropertyInfo();
                pi13.setName("areaCode");
                pi13.setValue("");
                pi13.setType(String.class);
                request.addProperty(pi13);

                PropertyInfo pi14 = new PropertyInfo();
                pi14.setName("landLineNo");
                pi14.setValue("");
                pi14.setType(String.class);
                request.addProperty(pi14);

                PropertyInfo pi15 = new PropertyInfo();
                pi15.setName("gender_cd");
                pi15.setValue(genderCode);
                pi15.setType(Integer.class);
                request.addProperty(pi15);

                PropertyInfo pi16 = new PropertyInfo();
                pi16.setName("dob");
                pi16.setValue("");
                pi16.setType(String.class);
                request.addProperty(pi16);

                PropertyInfo pi17 = new PropertyInfo();
                pi17.setName("prSTATE_CD");
                pi17.setValue(0);
                pi17.setType(Integer.class);
                request.addProperty(pi17);

                PropertyInfo pi18 = new PropertyInfo();
                pi18.setName("prpscd");
                pi18.setValue(0);
                pi18.setType(Integer.class);
                request.addProperty(pi18);


                PropertyInfo pi19 = new PropertyInfo();
                pi19.setName("ADDRESS_LINE_1");
                pi19.setValue("");
                pi19.setType(String.class);
                request.addProperty(pi19);

                PropertyInfo pi20 = new PropertyInfo();
                pi20.setName("ADDRESS_LINE_2");
                pi20.setValue("");
                pi20.setType(String.class);
                request.addProperty(pi20);

                PropertyInfo pi21 = new PropertyInfo();
                pi21.setName("ADDRESS_LINE_3");
                pi21.setValue("");
                pi21.setType(String.class);
                request.addProperty(pi21);

                PropertyInfo pi22 = new PropertyInfo();
                // VILLAGE carries the whole present address text. The three address lines, TEHSIL
                // and PINCODE are sent empty.
                pi22.setName("VILLAGE");
                pi22.setValue(presentAddress);
                pi22.setType(String.class);
                request.addProperty(pi22);


                PropertyInfo pi23 = new PropertyInfo();
                pi23.setName("TEHSIL");
                pi23.setValue("");
                pi23.setType(String.class);
                request.addProperty(pi23);


                // The present address codes come from the present chain's listeners, except the
                // country code, which comes from the preset row read in onCreate.
                PropertyInfo pi24 = new PropertyInfo();
                pi24.setName("addr_COUNTRY_CD");
                pi24.setValue(presentCountryCode);
                pi24.setType(Integer.class);
                request.addProperty(pi24);

                PropertyInfo pi25 = new PropertyInfo();
                pi25.setName("addr_STATE_CD");
                pi25.setValue(presentStateCode);
                pi25.setType(Integer.class);
                request.addProperty(pi25);

                PropertyInfo pi26 = new PropertyInfo();
                pi26.setName("addr_DISTRICT_CD");
                pi26.setValue(presentDistrictCode);
                pi26.setType(Integer.class);
                request.addProperty(pi26);

                PropertyInfo pi27 = new PropertyInfo();
                pi27.setName("addr_PS_CD");
                pi27.setValue(presentPsCode);
                pi27.setType(Integer.class);
                request.addProperty(pi27);

                PropertyInfo pi28 = new PropertyInfo();
                pi28.setName("PINCODE");
                pi28.setValue("");
                pi28.setType(String.class);
                request.addProperty(pi28);

                PropertyInfo pi29 = new PropertyInfo();
                pi29.setName("PADDRESS_LINE_1");
                pi29.setValue("");
                pi29.setType(String.class);
                request.addProperty(pi29);

                PropertyInfo pi30 = new PropertyInfo();
                pi30.setName("PADDRESS_LINE_2");
                pi30.setValue("");
                pi30.setType(String.class);
                request.addProperty(pi30);

                PropertyInfo pi31 = new PropertyInfo();
                pi31.setName("PADDRESS_LINE_3");
                pi31.setValue("");
                pi31.setType(String.class);
                request.addProperty(pi31);

                PropertyInfo pi32 = new PropertyInfo();
                // PVILLAGE and the permanent codes below describe the permanent address. With the
                // same-address box ticked, they hold the values copied from the present address.
                pi32.setName("PVILLAGE");
                pi32.setValue(permanentAddress);
                pi32.setType(String.class);
                request.addProperty(pi32);

                PropertyInfo pi33 = new PropertyInfo();
                pi33.setName("PTEHSIL");
                pi33.setValue("");
                pi33.setType(String.class);
                request.addProperty(pi33);

                PropertyInfo pi34 = new PropertyInfo();
                pi34.setName("PCOUNTRY_CD");
                pi34.setValue(permanentCountryCode);
                pi34.setType(Integer.class);
                request.addProperty(pi34);

                PropertyInfo pi35 = new PropertyInfo();
                pi35.setName("PSTATE_CD");
                pi35.setValue(permanentStateCode);
                pi35.setType(Integer.class);
                request.addProperty(pi35);


                PropertyInfo pi36 = new PropertyInfo();
                pi36.setName("PDISTRICT_CD");
                pi36.setValue(permanentDistrictCode);
                pi36.setType(Integer.class);
                request.addProperty(pi36);

                PropertyInfo pi37 = new PropertyInfo();
                pi37.setName("PPS_CD");
                pi37.setValue(permanentPsCode);
                pi37.setType(Integer.class);
                request.addProperty(pi37);

                PropertyInfo pi38 = new PropertyInfo();
                pi38.setName("pPINCODE");
                pi38.setValue("");
                pi38.setType(String.class);
                request.addProperty(pi38);

                PropertyInfo pi39 = new PropertyInfo();
                // The stored login id is sent both as record_created_by here and as strLoginID
                // among the common properties.
                pi39.setName("record_created_by");
                pi39.setValue(loginId);
                pi39.setType(String.class);
                request.addProperty(pi39);

                PropertyInfo pi40 = new PropertyInfo();
                pi40.setName("RELATION_TYPE_CD");
                pi40.setValue(relationTypeCode);
                pi40.setType(Integer.class);
                request.addProperty(pi40);

                PropertyInfo pi41 = new PropertyInfo();
                pi41.setName("RELATIVE_NAME");
                pi41.setValue(relativeName);
                pi41.setType(String.class);
                request.addProperty(pi41);

                PropertyInfo pi42 = new PropertyInfo();
                pi42.setName("APPLICANT_TYPE");
                pi42.setValue(applicantType);
                pi42.setType(String.class);
                request.addProperty(pi42);

                PropertyInfo pi43 = new PropertyInfo();
                pi43.setName("IS_PERM_ADDR_SAME");
                // sameAddressFlag starts as "N", so an untouched box sends "N".
                pi43.setValue(sameAddressFlag);
                pi43.setType(String.class);
                request.addProperty(pi43);

                PropertyInfo pi44 = new PropertyInfo();
                pi44.setName("lMOBILE_1");
                pi44.setValue(mobileNum);
                pi44.setType(Long.class);
                request.addProperty(pi44);


                // The same parsed number fills both mobile slots; for example, a typed 9876543210
                // is sent as that long in lMOBILE_1 and lMOBILE_2.
                PropertyInfo pi45 = new PropertyInfo();
                pi45.setName("lMOBILE_2");
                pi45.setValue(mobileNum);
                pi45.setType(Long.class);
                request.addProperty(pi45);

                //Common Properties
                PropertyInfo ipAdd = new PropertyInfo();
                ipAdd.setName("strIpNo");
                ipAdd.setValue(DeviceInfo.getInstance(FinalFormRequestActivity.this).getIpAddress());
                ipAdd.setType(String.class);
                request.addProperty(ipAdd);

                PropertyInfo MobileType = new PropertyInfo();
                MobileType.setName("strMobileType");
                MobileType.setValue("Android");
                MobileType.setType(String.class);
                request.addProperty(MobileType);

                PropertyInfo IMEINo = new PropertyInfo();
                IMEINo.setName("strImEINo");
                IMEINo.setValue(DeviceInfo.getInstance(FinalFormRequestActivity.this).getImei());
                IMEINo.setType(String.class);
                request.addProperty(IMEINo);

                PropertyInfo Token = new PropertyInfo();
                Token.setName("strToken");
                Token.setValue(authToken);
                Token.setType(String.class);
                request.addProperty(Token);

                PropertyInfo LoginID = new PropertyInfo();
                LoginID.setName("strLoginID");
                LoginID.setValue(loginId);
                LoginID.setType(String.class);
                request.addProperty(LoginID);

                //endproperty

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                // The second argument is the ksoap2 timeout in milliseconds; 90000 ms is 90
                // seconds.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.serviceUrl, 90000);

                try {

                    // Permits all operations under StrictMode's thread policy on the thread
                    // running this code, before the network call is made.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    // With debug on, ksoap2 keeps the raw request and response text on the
                    // transport object.
                    androidHttpTransport.debug = true;
                    // Without a connection the call is skipped and referenceNumber stays null,
                    // which leads to the server-error dialog.
                    if (NetworkUtils.isConnected(FinalFormRequestActivity.this)) {
                        androidHttpTransport.call("http://tempuri.org/InsertFinalFormDetails", envelope);
                        // A reply that is not a SoapPrimitive throws ClassCastException, and a
                        // null reply throws on toString. The catch just below handles both,
                        // leaving referenceNumber null.
                        SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
                        referenceNumber = response.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                referenceNumber = null;
            }
            // referenceNumber is cleared above, so when the network check fails or the inner call
            // throws, this returns null.
            return referenceNumber;
        }


        @Override
        protected void onPostExecute(Object registrationResponse) {
            // The result arrives as Object and is cast to String. doInBackground returns only a
            // String or null.
            onSubmitResult((String) registrationResponse);
        }

        protected void onSubmitResult(String strSubmitFormResult) {
            // The loading dialog closes before any result dialog opens.
            progressDialog.dismiss();
            AlertDialog alertDialog;
            if (strSubmitFormResult != null) {
                // A reply of "2" or "0", compared ignoring case, is treated as an invalid or
                // expired session. Tapping outside the dialog does not close it.
                if (strSubmitFormResult.equalsIgnoreCase("2") || strSubmitFormResult.equalsIgnoreCase("0")) {
                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle(getString(R.string.alert));
                    alertDialog.setMessage("Invalid/Expire Session");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Login", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                            SharedPreferences.Editor prefsEditor = prefs.edit();
                            // Removes every MyPref key, including Token and RegMobK read in
                            // onCreate. commit then writes the change synchronously before
                            // LoginActivity starts.
                            prefsEditor.clear();
                            Intent intent = new Intent(FinalFormRequestActivity.this, LoginActivity.class);
                            prefsEditor.commit();
                            startActivity(intent);
                            finish();
                        }
                    });
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                } else if (strSubmitFormResult != "2" || strSubmitFormResult != "0") {
                    // Any other non-null reply is shown as the reference number. The OK button
                    // then starts SendSmsTask, which sends referenceNumber, the same value
                    // doInBackground stored.
                    alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                    alertDialog.setTitle("Thanks.");
                    alertDialog.setMessage("Your Final Form request submitted with Reference No:" + strSubmitFormResult);
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK.", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            FinalFormRequestActivity.SendSmsTask sendSmsTask = new FinalFormRequestActivity.SendSmsTask(FinalFormRequestActivity.this);
                            sendSmsTask.execute();
                        }
                    });
                    alertDialog.show();
                }
            } else {
                // A null result covers each failure handled in doInBackground: no connection, a
                // mobile number that will not parse, a failed call, or a missing or non-primitive
                // reply.
                alertDialog = new AlertDialog.Builder(FinalFormRequestActivity.this).create();
                alertDialog.setTitle(getString(R.string.alert));
                alertDialog.setMessage("Server Error, Try again.");
                alertDialog.setIcon(R.drawable.op_logo);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            }
        }
    }


    /**
     * Calls the SendMessage operation with the form's mobile number, the stored email and the
     * reference number from SubmitFormTask. It reports back only by opening MainActivity when a
     * reply arrives.
     */
    public class SendSmsTask extends BackgroundTask {
        String smsResponse = null;
        private LoadingDialog progressDialog;

        /**
         * Holds its own loading dialog built on the activity, separate from the one SubmitFormTask
         * used.
         */
        SendSmsTask(FinalFormRequestActivity context) {
            this.progressDialog = new LoadingDialog(context);
        }

        @Override
        protected String doInBackground() {
            // Unlike SubmitFormTask, the properties are built first and then added together below
            // in a fixed order. No connectivity check runs here, so a failed call shows up only
            // through the catch.
            SoapObject request = new SoapObject("http://tempuri.org/", "SendMessage");

            //properties
            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("mobile");
            // mobileNumber is the text typed on the form at submit time, not the preference value,
            // because the submit handler overwrote the field.
            pi1.setValue(mobileNumber);
            pi1.setType(String.class);


            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("email");
            // emailId comes straight from MyPref and is null when that key was never stored.
            pi2.setValue(emailId);
            pi2.setType(String.class);

            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("serviceType");
            // A fixed service-type string goes out with every message from this screen.
            pi3.setValue("16");
            pi3.setType(String.class);

            PropertyInfo pi4 = new PropertyInfo();
            pi4.setName("serviceNo");
            // referenceNumber was set from SubmitFormTask's reply before the thanks dialog let the
            // user start this task.
            pi4.setValue(referenceNumber);
            pi4.setType(String.class);

            PropertyInfo ipAdd = new PropertyInfo();
            ipAdd.setName("strIpNo");
            ipAdd.setValue(DeviceInfo.getInstance(FinalFormRequestActivity.this).getIpAddress());
            ipAdd.setType(String.class);


            PropertyInfo MobileType = new PropertyInfo();
            MobileType.setName("strMobileType");
            MobileType.setValue("Android");
            MobileType.setType(String.class);

            PropertyInfo IMEINo = new PropertyInfo();
            IMEINo.setName("strImEINo");
            IMEINo.setValue(DeviceInfo.getInstance(FinalFormRequestActivity.this).getImei());
            IMEINo.setType(String.class);

            PropertyInfo Token = new PropertyInfo();
            Token.setName("strToken");
            Token.setValue(authToken);
            Token.setType(String.class);

            PropertyInfo LoginID = new PropertyInfo();
            LoginID.setName("strLoginID");
            LoginID.setValue(loginId);
            LoginID.setType(String.class);

            request.addProperty(pi1);
            request.addProperty(pi2);
            request.addProperty(pi3);
            request.addProperty(pi4);
            request.addProperty(ipAdd);
            request.addProperty(MobileType);
            request.addProperty(IMEINo);
            request.addProperty(Token);
            request.addProperty(LoginID);

            //endproperty

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // The same 90-second timeout as the submit call applies to the SMS call.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.serviceUrl, 90000);

            // Any exception from the call or the reply cast, including a non-primitive or null
            // reply, ends up in the catch and leaves smsResponse null.
            try {

                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                androidHttpTransport.call("http://tempuri.org/SendMessage", envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                smsResponse = response.toString();
            } catch (Exception e) {
                smsResponse = null;
            }
            return smsResponse;
        }

        @Override
        protected void onPreExecute() {

            // onSmsResult dismisses this progress dialog when the SMS call ends.
            progressDialog.show();
            progressDialog.setMessage("Sending SMS...");
            progressDialog.setCancelable(false);

        }

        @Override
        protected void onPostExecute(Object smsResponse) {
            onSmsResult((String) smsResponse);
        }

        protected void onSmsResult(final String smsResponse) {
            // The progress dialog closes either way; the main screen opens only when the SMS call
            // returns a response.
            progressDialog.dismiss();
            // A null reply shows no message and leaves the user on this form with the
            // already-submitted data still filled in.
            if (smsResponse != null) {
                goBackToMain(FinalFormRequestActivity.this);

            }
        }
    }

    /**
     * Required by the AdapterView.OnItemSelectedListener interface that the class declares.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * The other required method of that interface; it has an empty body like the one above.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
