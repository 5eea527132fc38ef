/*
 * Collects the description of a missing person on one screen and submits it to a SOAP web service
 * as a new complaint. Details about the complainant come from values stored earlier in the
 * "MyPref" shared preferences. The missing person's own details come from the form, where local
 * database lookups fill the spinners and turn each chosen label into a numeric code. Submit
 * validates the form and then runs SaveMissingPersonTask. That task's reference number is shown to
 * the user and passed on to SendMessageTask. A "2" or "0" reply clears the stored session and
 * opens the login screen.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.report.LoadingDialog;

import citizen.service.db.CitizenServiceDbHelper;

import config.ServiceConfig;

import java.util.List;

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
 * The activity registers itself as a selection listener, but every spinner later gets its own
 * anonymous listener. Those anonymous listeners are the ones that set the code fields read at
 * submit time.
 */
public class MissingPersonDetailActivity extends AppCompatActivity implements
        OnItemSelectedListener {

    /**
     * Shown in place of the permanent police-station spinner while the same-address box is
     * checked. It holds the present police station's name.
     */
    TextView permanentPsLabel;
    Button submitButton;
    EditText firstNameEdit;
    EditText relativeNameEdit;
    EditText presentAddressEdit;
    /**
     * This is the complainant's gender code, read from preferences and sent as intGenderCd. It is
     * separate from missingGenderCode, which comes from this screen's gender spinner.
     */
    int genderCode;
    int bodyBuildCode;
    int complexionCode;
    /**
     * Set by the gender spinner's listener through findGenderCode and sent as
     * intMissingPersonGenderCD.
     */
    int missingGenderCode;
    /**
     * Complainant address codes read from preferences in onCreate, defaulting to 0 when a key is
     * absent. They are sent unchanged as the intPresent* and intPermanent* properties.
     */
    int presentCountryCode;
    int presentStateCode;
    int presentDistrictCode;
    int presentPsCode;
    int permanentCountryCode;
    int permanentStateCode;
    int permanentDistrictCode;
    int permanentPsCode;
    /**
     * Missing person address codes kept current by the cascading address spinners. The check box
     * can copy the present group into the permanent group.
     */
    int missingPresentCountryCode;
    int missingPresentStateCode;
    int missingPresentDistrictCode;
    int missingPresentPsCode;
    int missingPermanentCountryCode;
    int missingPermanentStateCode;
    int missingPermanentDistrictCode;
    int missingPermanentPsCode;
    /**
     * Relation code of the missing person's relative, taken from the relative-type spinner. It is
     * sent as intMissingpersonRelativeType, while sharedRelativeTypeCode from preferences is sent
     * as intRelativeTypeCD.
     */
    int relativeTypeCode;
    /**
     * Read from preferences and sent as intDistrictCd and intPsCD. No spinner on this screen
     * changes them.
     */
    int sharedMissingDistrictCode;
    int sharedMissingPsCode;
    int sharedRelativeTypeCode;
    EditText permanentAddressEdit;
    AlertDialog alertDialog;
    /**
     * Lookup rows loaded once in onCreate. They back the spinner adapters, whose items' toString
     * text is matched against labels such as "INDIA" and "Select".
     */
    List countryList;
    List relativeTypeList;
    /**
     * These three lists are reassigned by whichever present or permanent cascade listener ran
     * last. Each spinner keeps the adapter it was given, and the listeners read names from their
     * own spinner.
     */
    List stateList;
    List districtList;
    List psList;
    List genderList;
    List complexionList, bodyBuildList;
    /**
     * Gives both the spinner contents and the label-to-code lookups that every selection listener
     * calls.
     */
    CitizenServiceDbHelper database;
    CheckBox sameAddressCheckBox;
    Spinner genderSpinner, presentCountrySpinner, presentStateSpinner, presentDistrictSpinner,
            presentPsSpinner, permanentCountrySpinner, permanentStateSpinner, permanentDistrictSpinner,
            permanentPsSpinner, relativeTypeSpinner, bodyBuildSpinner, complexionSpinner;
    /**
     * Opened on "MyPref" in onCreate, and opened again when the session-expired dialog clears it.
     */
    SharedPreferences prefs;
    EditText mobileEdit, heightFromEdit, heightToEdit;
    /**
     * Apart from mobileNumber, these strings are read once from preferences in onCreate.
     * mobileNumber is overwritten with the mobile field's text on each submit. referenceNo is
     * written by SaveMissingPersonTask and later read by SendMessageTask as serviceNo.
     */
    String loginId, firstName, mobileNumber, lastSeenAt, relativeName, heightFrom, heightTo, permanentVillage, presentVillage, missingDate, timeOfMissing, savedMobile, email, token, referenceNo;
    /**
     * Holds the reply string from SendMessageTask. It is null when that call fails.
     */
    String sendMessageResponse = null;
    /**
     * The present-address text copied into the permanent address field when the same-address box
     * is checked.
     */
    String copiedAddress;
    String defaultState = "ODISHA", placeholder = null;
    /**
     * These four are read from the form fields on each submit, before validation. They are then
     * sent in the SaveMissingPerson request.
     */
    String missingPersonName;
    String missingRelativeName;
    String missingPresentVillage;
    String permanentAddress;

    /**
     * Builds the form in a fixed order. It loads the lookup lists, restores the stored complainant
     * values, attaches an adapter and listener to each spinner, and wires the check box and submit
     * button. The address cascades depend on the country adapters being set before their initial
     * code lookups run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_missing_person_detail);
        TextView title = findViewById(R.id.tv_title);
        ImageView backButton = findViewById(R.id.iv_back);
        title.setText(R.string.missingpersondetail);
        // The toolbar back icon and the system back action (handled below) take the same route
        // back to the registration screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callOpenRegistration();
            }
        });

        // The callback is tied to this activity's lifecycle and is enabled from the start, so it
        // replaces the default back behaviour.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                callOpenRegistration();
            }
        });
        // The casts mirror the widget types in the layout. Any id that does not match would fail
        // here when onCreate runs.
        firstNameEdit = (EditText) findViewById(R.id.Missing_firstnameDetail);
        relativeNameEdit = (EditText) findViewById(R.id.Missing_relativenameDetail);
        presentAddressEdit = (EditText) findViewById(R.id.basic_present_address_missingDetail);
        permanentAddressEdit = (EditText) findViewById(R.id.permanentaddres_missingDetail);
        heightFromEdit = (EditText) findViewById(R.id.hightFrom);
        heightToEdit = (EditText) findViewById(R.id.hightTo);
        mobileEdit = (EditText) findViewById(R.id.Missing_mobilenumber);
        genderSpinner = (Spinner) findViewById(R.id.spinnergenderMissingDetail);
        presentCountrySpinner = (Spinner) findViewById(R.id.presentcountrymissingDetail);
        presentStateSpinner = (Spinner) findViewById(R.id.presentstatemissingDetail);
        presentDistrictSpinner = (Spinner) findViewById(R.id.presentdisticmissingDetail);
        presentPsSpinner = (Spinner) findViewById(R.id.presentthanamissingDetail);
        permanentCountrySpinner = (Spinner) findViewById(R.id.permanentcountry_missingDetail);
        permanentStateSpinner = (Spinner) findViewById(R.id.permanentstate_missingDetail);
        permanentDistrictSpinner = (Spinner) findViewById(R.id.permanentdistic_missingDetail);
        permanentPsSpinner = (Spinner) findViewById(R.id.permanetthana_missingDetail);
        relativeTypeSpinner = (Spinner) findViewById(R.id.spinnerRelativeMissingDetail);
        bodyBuildSpinner = (Spinner) findViewById(R.id.spinneBodyBulidType);
        complexionSpinner = (Spinner) findViewById(R.id.spinneBodyComplesionType);
        sameAddressCheckBox = (CheckBox) findViewById(R.id.checkboxmissingDetail);
        permanentPsLabel = (TextView) findViewById(R.id.textviewe1_missingDetail);
        submitButton = (Button) findViewById(R.id.submit_missingDetail);

        // Initialize database
        try {
            // The helper prepares its database before any lookup runs. Failures are only printed,
            // and onCreate carries on.
            database = new CitizenServiceDbHelper(this);
            database.createDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The lists loaded here feed the spinner adapters below. If a query throws, the
            // remaining lists after it keep their earlier values, and the error is only printed.
            database = new CitizenServiceDbHelper(this);
            genderList = database.getGenders();
            countryList = database.getNationalities();
            complexionList = database.getBodyComplexionTypes();
            bodyBuildList = database.getBodyBuildTypes();
            relativeTypeList = database.getRelationTypes();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Private preferences shared with the rest of the app. Every key read below falls back to
        // null or 0 when it is absent.
        prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // The value stored under "RegMobK" is used as the login id and sent as both
        // RecordCreatedBy and strLoginID.
        loginId = prefs.getString("RegMobK", null);
        firstName = prefs.getString("sharedFname", null);
        missingDate = prefs.getString("sharedDatemissing", null);
        presentVillage = prefs.getString("sharedPresentVillage", null);
        permanentVillage = prefs.getString("sharedPermanentVillage", null);
        timeOfMissing = prefs.getString("sharetimeMissing", null);
        lastSeenAt = prefs.getString("sharedlastseen", null);
        relativeName = prefs.getString("sharerelativename", null);
        token = prefs.getString("Token", null);
        // These integer codes are sent as stored. A key that is absent gives 0.
        genderCode = prefs.getInt("sharedgendercode", 0);
        sharedRelativeTypeCode = prefs.getInt("sharedrelativetypecode", 0);
        presentCountryCode = prefs.getInt("sharedpresent_countrycode", 0);
        presentStateCode = prefs.getInt("sharedpresent_statecode", 0);
        presentDistrictCode = prefs.getInt("sharedpresent_districtcode", 0);
        presentPsCode = prefs.getInt("sharedpresent_Ps", 0);
        permanentCountryCode = prefs.getInt("sharedpermanent_countrycode", 0);
        permanentStateCode = prefs.getInt("sharedpermanent_statecode", 0);
        permanentDistrictCode = prefs.getInt("sharedpermanent_districtcode", 0);
        permanentPsCode = prefs.getInt("sharedpermanent_Ps", 0);
        // The district and police-station codes stored under the "...Missing" keys are the ones
        // sent as intDistrictCd and intPsCD.
        sharedMissingDistrictCode = prefs.getInt("sharedpermanent_districtcodeMissing", 0);
        sharedMissingPsCode = prefs.getInt("sharedpermanent_PsMissing", 0);
        savedMobile = prefs.getString("mobile", null);
        mobileNumber = prefs.getString("MobileNumber", null);
        email = prefs.getString("EmailId", null);
        // A stored number of null or "0" (after trimming, so " 0 " counts too) leaves the field
        // empty. Any other value, such as "12345", is shown so the user can edit it.
        mobileEdit.setText(mobileNumber != null && !"0".equals(mobileNumber.trim()) ? mobileNumber : "");

        // Spinner click listener
        relativeTypeSpinner.setOnItemSelectedListener(this);

        // Creating adapter for spinner
        ArrayAdapter dataAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, relativeTypeList);
        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        relativeTypeSpinner.setAdapter(dataAdapter);
        relativeTypeSpinner
                .setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0,
                                               View arg1, int arg2, long arg3) {

                        // The spinner shows labels, so the selected label is turned back into its
                        // relation code. The result is kept for submit.
                        relativeTypeCode = database.findRelationTypeCode(relativeTypeSpinner.getSelectedItem()
                                .toString());

                    }


                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }

                });


        // Spinner click listener
        bodyBuildSpinner.setOnItemSelectedListener(this);

        // Creating adapter for spinner
        ArrayAdapter dataAdapter8 = new ArrayAdapter(this,
                R.layout.spinnertext, bodyBuildList);
        // Drop down layout style - list view with radio button
        dataAdapter8.setDropDownViewResource(R.layout.spinnerdropdown);
        bodyBuildSpinner.setAdapter(dataAdapter8);
        bodyBuildSpinner
                .setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0,
                                               View arg1, int arg2, long arg3) {

                        // Turns the chosen body-build label into its code, which is sent as
                        // intBodyBuildType.
                        bodyBuildCode = database.findBodyBuildTypeCode(bodyBuildSpinner.getSelectedItem()
                                .toString());

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

        // Spinner click listener
        complexionSpinner.setOnItemSelectedListener(this);

        // Creating adapter for spinner
        ArrayAdapter dataAdapter7 = new ArrayAdapter(this,
                R.layout.spinnertext, complexionList);
        // Drop down layout style - list view with radio button
        dataAdapter7.setDropDownViewResource(R.layout.spinnerdropdown);
        complexionSpinner.setAdapter(dataAdapter7);
        complexionSpinner
                .setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0,
                                               View arg1, int arg2, long arg3) {

                        // Turns the chosen complexion label into its code, which is sent as
                        // intComplexionType.
                        complexionCode = database.findBodyComplexionTypeCode(complexionSpinner.getSelectedItem()
                                .toString());

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });


        // Spinner click listener
        genderSpinner.setOnItemSelectedListener(this);

        // Creating adapter for spinner
        ArrayAdapter dataAdapter1 = new ArrayAdapter(this,
                R.layout.spinnertext, genderList);
        dataAdapter1.setDropDownViewResource(R.layout.spinnerdropdown);
        genderSpinner.setAdapter(dataAdapter1);
        genderSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                // Only the missing person's gender code changes here. The complainant's genderCode
                // from preferences is left as it is.
                missingGenderCode = database.findGenderCode(genderSpinner.getSelectedItem()
                        .toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // present address section
        // Creating adapter for spinner
        ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, countryList);
        arrayAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        presentCountrySpinner.setAdapter(arrayAdapter);
        //defaultCountry
        int spinnerPosition = arrayAdapter.getPosition("INDIA");
        // Preselects "INDIA" by looking up its position in the country adapter. The
        // present-country listener then loads that country's states.
        presentCountrySpinner.setSelection(spinnerPosition);

        // First step of the present-address cascade: country, then state, then district, then
        // police station. Each step loads the next spinner's list from the database and stores the
        // matching code.
        presentCountrySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // The position is used as an index into countryList, which works because this
                // spinner's adapter wraps that same list in the same order.
                String selectedcountry = countryList.get(arg2).toString();
                missingPresentCountryCode = database.findNationalityCode(selectedcountry);

                // This replaces the shared stateList.
                stateList = database.getStatesForCountry(selectedcountry);

                // Putting a fresh adapter on the state spinner replaces its items. The state
                // listener then loads districts for whichever state becomes selected.
                ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, stateList);
                arrayAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                presentStateSpinner.setAdapter(arrayAdapter);
                // Preselects "ODISHA" in the new state list, following the same position lookup
                // used for the default country.
                int spinnerPosition = arrayAdapter.getPosition("ODISHA");
                presentStateSpinner.setSelection(spinnerPosition);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Second step of the present cascade. It stores the state code and refills the district
        // spinner for that state.
        presentStateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The state is read from this spinner's own adapter, not from the shared stateList.
                String selectedstate = arg0.getItemAtPosition(arg2).toString();
                // The state name is turned into a code with findStateCode. The same name is then
                // used to fetch that state's districts.
                missingPresentStateCode = database.findStateCode(selectedstate);


                // This replaces the shared districtList.
                districtList = database.getDistricts(selectedstate);

                // Replacing the district adapter changes the choices offered for the
                // police-station step.
                ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, districtList);
                arrayAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                presentDistrictSpinner.setAdapter(arrayAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Third step of the present cascade. The district name gives both the district code and
        // the list of police stations.
        presentDistrictSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                String selecteddistrict = arg0.getItemAtPosition(arg2).toString();

                // District codes come from findPoliceDistrictCode, so they follow the
                // police-district lookup rather than the state lookup.
                missingPresentDistrictCode = database.findPoliceDistrictCode(selecteddistrict);

                // psList now belongs to the present cascade until the permanent district listener
                // replaces it.
                psList = database.getPoliceStations(selecteddistrict);

                ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, psList);
                arrayAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                presentPsSpinner.setAdapter(arrayAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Last step of the present cascade. Its code is copied into the permanent group when the
        // same-address box is checked.
        presentPsSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Reads the spinner's current item rather than the shared psList, so a later
                // permanent-cascade update to psList does not affect this lookup.
                missingPresentPsCode = database.findPoliceStationCode(presentPsSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // This sets missingPresentCountryCode from the selection made when the screen was built.
        // The country listener above updates it when another country is chosen.
        missingPresentCountryCode = database.findNationalityCode(presentCountrySpinner.getSelectedItem().toString());

        // permanent address
        // Creating adapter for spinner
        ArrayAdapter arrayAdapter1 = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, countryList);
        arrayAdapter1.setDropDownViewResource(R.layout.spinnerdropdown);
        // The permanent cascade uses its own adapter over the same countryList and starts at
        // "INDIA" too.
        permanentCountrySpinner.setAdapter(arrayAdapter1);
        //defaultCountry
        int spinnerPosition1 = arrayAdapter1.getPosition("INDIA");
        permanentCountrySpinner.setSelection(spinnerPosition1);


        // First step of the permanent cascade. It mirrors the present-country listener but writes
        // the missingPermanent* codes and fills the permanent spinners.
        permanentCountrySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // This is safe to index because the permanent country adapter also wraps
                // countryList.
                String selectedcountry = countryList.get(arg2).toString();
                missingPermanentCountryCode = database.findNationalityCode(selectedcountry);
                stateList = database.getStatesForCountry(selectedcountry);


                ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, stateList);
                arrayAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentStateSpinner.setAdapter(arrayAdapter);
                int spinnerPosition2 = arrayAdapter.getPosition("ODISHA");
                permanentStateSpinner.setSelection(spinnerPosition2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        // Second step of the permanent cascade. It stores the permanent state code and refills the
        // permanent district spinner.
        permanentStateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The state is read from this spinner's own adapter, not from the shared stateList.
                String selectedstate = arg0.getItemAtPosition(arg2).toString();

                missingPermanentStateCode = database.findStateCode(selectedstate);

                districtList = database.getDistricts(selectedstate);

                ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, districtList);
                arrayAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentDistrictSpinner.setAdapter(arrayAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Third step of the permanent cascade. It stores the permanent district code and loads
        // that district's police stations into the permanent spinner.
        permanentDistrictSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The district is read from this spinner's own adapter, not from the shared
                // districtList.
                String selecteddistrict = arg0.getItemAtPosition(arg2).toString();

                missingPermanentDistrictCode = database.findPoliceDistrictCode(selecteddistrict);

                psList = database.getPoliceStations(selecteddistrict);

                ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, psList);
                arrayAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentPsSpinner.setAdapter(arrayAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Sets the permanent police-station code while the spinner is visible and enabled. When
        // the box is checked, the code copied from the present group is used instead.
        permanentPsSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                missingPermanentPsCode = database.findPoliceStationCode(permanentPsSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Like the present country, missingPermanentCountryCode is set here from the initial
        // selection; the country listener above and the check box update it later.
        missingPermanentCountryCode = database.findNationalityCode(permanentCountrySpinner.getSelectedItem().toString());

        // Hidden at start, so the permanent police-station spinner is what the user sees until the
        // box is checked.
        permanentPsLabel.setVisibility(View.GONE);
        // When checked, the permanent address copies the present address and is locked
        sameAddressCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
                // The copy is a snapshot taken at the moment of checking. Later edits to the
                // present fields are not mirrored into the permanent ones.
                if (ischecked) {

                    try {
                        // Any exception while copying the text is only printed, and the code copy
                        // below still runs.
                        copiedAddress = presentAddressEdit.getText().toString();
                        permanentAddressEdit.setText(copiedAddress);

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    // Copying the codes directly makes the submitted permanent codes match the
                    // present ones, whatever the permanent spinners end up showing.
                    missingPermanentPsCode = missingPresentPsCode;
                    missingPermanentCountryCode = missingPresentCountryCode;
                    missingPermanentDistrictCode = missingPresentDistrictCode;
                    missingPermanentStateCode = missingPresentStateCode;

                    // The present and permanent cascades share stateList, districtList and psList;
                    // the state and district listeners read the name from their own spinner.
                    permanentCountrySpinner.setSelection(presentCountrySpinner.getSelectedItemPosition());
                    permanentCountrySpinner.setEnabled(false);

                    permanentStateSpinner.setSelection(presentStateSpinner.getSelectedItemPosition());
                    permanentStateSpinner.setEnabled(false);

                    permanentDistrictSpinner.setSelection(presentDistrictSpinner.getSelectedItemPosition());
                    permanentDistrictSpinner.setEnabled(false);

                    // The permanent police-station spinner is hidden and the present one's name is
                    // shown as text instead. For example, a chosen station appears in
                    // permanentPsLabel, and the copied code is what gets submitted.
                    permanentPsSpinner.setVisibility(View.GONE);
                    permanentPsLabel.setVisibility(View.VISIBLE);
                    String psValue = presentPsSpinner.getSelectedItem().toString();

                    permanentPsLabel.setText(psValue);

                    // The spinner is still moved to the same position while it is hidden. When the
                    // box is unchecked and the spinner reappears, it starts at that position if it
                    // has one.
                    permanentPsSpinner.setSelection(presentPsSpinner.getSelectedItemPosition());
                    permanentPsSpinner.setEnabled(false);

                    // Locking the text field keeps the copied address from being edited while the
                    // box is checked.
                    permanentAddressEdit.setEnabled(false);


                } else {

                    // Unchecking restores the spinner and unlocks every permanent field. The
                    // copied codes and text stay until the user changes a permanent selection.
                    permanentPsLabel.setVisibility(View.GONE);
                    permanentPsSpinner.setVisibility(View.VISIBLE);
                    permanentCountrySpinner.setEnabled(true);
                    permanentStateSpinner.setEnabled(true);
                    permanentDistrictSpinner.setEnabled(true);
                    permanentPsSpinner.setEnabled(true);
                    permanentAddressEdit.setEnabled(true);


                }
            }

        });


        // Submitting reads the free-text fields, checks each mandatory field in a fixed order, and
        // shows only the first problem it finds. The upload starts only when every check passes.
        submitButton.setOnClickListener(new View.OnClickListener()
        {


            @Override
            public void onClick(View v) {

                // These reads overwrite the fields sent by SaveMissingPersonTask. mobileNumber is
                // replaced as well, so the stored number is no longer used once the user edits the
                // field.
                missingPersonName = firstNameEdit.getText().toString();
                heightFrom = heightFromEdit.getText().toString();
                heightTo = heightToEdit.getText().toString();
                missingRelativeName = relativeNameEdit.getText().toString();
                missingPresentVillage = presentAddressEdit.getText().toString();
                permanentAddress = permanentAddressEdit.getText().toString();
                mobileNumber = mobileEdit.getText().toString();
                // Checking mandatory fields
                if (missingPersonName.equals(""))
                    MissingAlert("Name Is Mandatory");
                else if (genderSpinner.getSelectedItem().toString().trim().equals("Select"))
                    MissingAlert("Gender Is Mandatory");
                else if (mobileNumber.equals(""))
                    MissingAlert("Mobile Number Is Mandatory");
                else if (relativeTypeSpinner.getSelectedItem().toString().trim().equals("Select"))
                    MissingAlert("Relative Type Is Mandatory");
                else if (missingRelativeName.equals(""))
                    MissingAlert("Relative Name Mandatory");
                else if (missingPresentVillage.equals(""))
                    MissingAlert("Present Address Mandatory");
                else if (presentCountrySpinner.getSelectedItem().toString().trim().equals("Select"))
                    MissingAlert("Present Country Is Mandatory");
                else if (presentStateSpinner.getSelectedItem().toString().trim().equals("Select"))
                    MissingAlert("Present State Is Mandatory");
                else if (presentDistrictSpinner.getSelectedItem().toString().trim().equals("Select"))
                    MissingAlert("Present District Is Mandatory");
                else if (presentPsSpinner.getSelectedItem().toString().trim().equals("Select"))
                    MissingAlert("Present P.S Is Mandatory");
                else if (permanentAddress.equals(""))
                    MissingAlert("Permanent Address Mandatory");
                else if (permanentCountrySpinner.getSelectedItem().toString().trim().equals("Select"))
                    MissingAlert("Permanent Country Is Mandatory");
                else if (permanentStateSpinner.getSelectedItem().toString().trim().equals("Select"))
                    MissingAlert("Permanent State Is Mandatory");
                else if (permanentDistrictSpinner.getSelectedItem().toString().trim().equals("Select"))
                    MissingAlert("Permanent District Is Mandatory");
                else if (bodyBuildSpinner.getSelectedItem().toString().trim().equals("Select"))
                    MissingAlert("Body Build Type Is Mandatory");
                else if (complexionSpinner.getSelectedItem().toString().trim().equals("Select"))
                    MissingAlert("Body Complexion Type Is Mandatory");
                else if (heightFrom.equals(""))
                    MissingAlert("Height From Mandatory");
                else if (heightTo.equals(""))
                    MissingAlert("Height To Mandatory");

                else {

                    // Each accepted submit starts a new task, which shows a progress dialog that
                    // cannot be cancelled until the reply is handled.
                    new SaveMissingPersonTask(MissingPersonDetailActivity.this).execute();

                }
            }

        });
    }

    // Shows the alert for a missing mandatory field
    private void MissingAlert(String message) {
        // Builds a fresh dialog for each message and keeps it in alertDialog, replacing any
        // earlier one. The OK button has an empty handler, so pressing it only closes the dialog.
        alertDialog = new AlertDialog.Builder(MissingPersonDetailActivity.this).create();
        alertDialog.setTitle("Odisha Police..");
        alertDialog.setMessage(message);
        alertDialog.setIcon(R.drawable.op_logo);
        // AlertDialog closes itself after a button press, so the empty handler is enough to
        // dismiss the message.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    /**
     * Shared by the toolbar back icon and the system back callback.
     */
    private void callOpenRegistration() {
        openRegistration();
    }

    /**
     * Starts the registration screen and then finishes this one, so going back does not leave this
     * form on the stack.
     */
    private void openRegistration() {
        Intent intent = new Intent(getApplicationContext(), MissingPersonRegistrationActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Required by the OnItemSelectedListener interface that the activity implements. The anonymous
     * listeners set later replace this one on every spinner.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Sends one SendMessage SOAP call that carries the reference number from the last successful
     * save, together with the user's contact details and device details.
     */
    public class SendMessageTask extends BackgroundTask {
        private LoadingDialog progressDialog;

        /**
         * The loading dialog is tied to the activity passed in, so it appears over this screen.
         */
        SendMessageTask(MissingPersonDetailActivity activity) {
            progressDialog = new LoadingDialog(activity);
        }

        /**
         * The dialog is shown and made non-cancellable before the background work starts. It stays
         * up until onSendResult dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage("Submit...");
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground() {
            // The namespace and SOAP action name the SendMessage operation on the service at
            // ServiceConfig.serviceUrl.
            String NAMESPACE = "http://tempuri.org/";
            String URL = ServiceConfig.serviceUrl;
            String METHOD_NAME = "SendMessage";
            String SOAP_ACTION = "http://tempuri.org/SendMessage";

            // Sent as the serviceType string alongside the reference number.
            String serviceType = "120002";
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);


            //adding property
            PropertyInfo mobilePI = new PropertyInfo();
            mobilePI.setName("mobile");
            mobilePI.setValue(mobileNumber);
            mobilePI.setType(String.class);

            PropertyInfo emailPI = new PropertyInfo();
            emailPI.setName("email");
            emailPI.setValue(email);
            emailPI.setType(String.class);

            PropertyInfo serviceTypePI = new PropertyInfo();
            serviceTypePI.setName("serviceType");
            serviceTypePI.setValue(serviceType);
            serviceTypePI.setType(String.class);

            PropertyInfo serviceNoPI = new PropertyInfo();
            serviceNoPI.setName("serviceNo");
            serviceNoPI.setValue(referenceNo);
            serviceNoPI.setType(String.class);

            PropertyInfo ipNoPI = new PropertyInfo();
            ipNoPI.setName("strIpNo");
            // The IP address and IMEI come from the DeviceInfo singleton for this activity. The
            // token and login id come from the values read in onCreate.
            ipNoPI.setValue(DeviceInfo.getInstance(MissingPersonDetailActivity.this).getIpAddress());
            ipNoPI.setType(String.class);

            PropertyInfo mobilePI2 = new PropertyInfo();
            mobilePI2.setName("strMobileType");
            mobilePI2.setValue("Android");
            mobilePI2.setType(String.class);

            PropertyInfo imeiNoPI = new PropertyInfo();
            imeiNoPI.setName("strImEINo");
            imeiNoPI.setValue(DeviceInfo.getInstance(MissingPersonDetailActivity.this).getImei());
            imeiNoPI.setType(String.class);

            PropertyInfo tokenPI = new PropertyInfo();
            tokenPI.setName("strToken");
            tokenPI.setValue(token);
            tokenPI.setType(String.class);

            PropertyInfo lognIdPI = new PropertyInfo();
            lognIdPI.setName("strLoginID");
            lognIdPI.setValue(loginId);
            lognIdPI.setType(String.class);

            // Properties are added in a fixed order, and ksoap2 writes them into the request in
            // that order.
            Request.addProperty(mobilePI);
            Request.addProperty(emailPI);
            Request.addProperty(serviceTypePI);
            Request.addProperty(serviceNoPI);
            Request.addProperty(ipNoPI);
            Request.addProperty(mobilePI2);
            Request.addProperty(imeiNoPI);
            Request.addProperty(tokenPI);
            Request.addProperty(lognIdPI);

            // Builds a SOAP 1.1 envelope. Setting dotNet to true switches ksoap2 to the encoding
            // that .NET-style services expect.
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            // The timeout is 90000 milliseconds, the same as the save call.
            HttpTransportSE httpTransport = new HttpTransportSE(URL, 90000);
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // Runs the blocking call and reads a single primitive reply. A failed call or a
                // reply of another shape falls into the catch.
                httpTransport.call(SOAP_ACTION, soapEnvelope);

                SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
                sendMessageResponse = response.toString();

            } catch (Exception exception) {
                // Every failure ends up as a null result, and the caller only closes its dialog.
                sendMessageResponse = null;
            }
            return sendMessageResponse;
        }

        @Override
        protected void onPostExecute(Object result) {

            // The result is passed on unchanged as a String, so null means the call failed.
            onSendResult((String) result);
        }

        protected void onSendResult(String result) {
            progressDialog.dismiss();
        }
    }


    /**
     * Uploads the full missing-person record in one SaveMissingPerson SOAP call. Its result
     * decides which of the three dialogs in showSaveResult is shown.
     */
    class SaveMissingPersonTask extends BackgroundTask {


        private String tag = "TEST";
        private LoadingDialog progressDialog;

        /**
         * The loading dialog is attached to the activity that started the task.
         */
        public SaveMissingPersonTask(MissingPersonDetailActivity activity) {
            progressDialog = new LoadingDialog(activity);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Object result) {
            showSaveResult((String) result);
        }

        /**
         * Returns the service's reply string, or null for a mobile number that will not parse, no
         * network, a failed call or a reply that is not a primitive.
         */
        @Override
        protected String doInBackground() {
            try {
                // Parsed first, so a mobile field that is not numeric (for example "12a") throws
                // before any request is built. The outer catch then returns null.
                long mobileNo = Long.parseLong(mobileNumber);
                String NAMESPACE = "http://tempuri.org/";
                String URL = ServiceConfig.serviceUrl;
                String METHOD_NAME = "SaveMissingPerson";
                String SOAP_ACTION = "http://tempuri.org/SaveMissingPerson";


                // One SoapObject collects every property below. The field values are read at this
                // point, when the task runs.
                SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

                //adding property
                PropertyInfo MissingDatePI = new PropertyInfo();
                MissingDatePI.setName("MissingDate");
                MissingDatePI.setValue(missingDate);
                MissingDatePI.setType(String.class);

                PropertyInfo timeOfMissingPI = new PropertyInfo();
                timeOfMissingPI.setName("timeOfMissing");
                timeOfMissingPI.setValue(timeOfMissing);
                timeOfMissingPI.setType(String.class);

                PropertyInfo strLastSeenAtPI = new PropertyInfo();
                strLastSeenAtPI.setName("strLastSeenAt");
                strLastSeenAtPI.setValue(lastSeenAt);
                strLastSeenAtPI.setType(String.class);

                // The complainant group starts here: gender, relative type and name, first name,
                // the fixed and stored location codes, and both stored address groups, all taken
                // from preferences.
                PropertyInfo intGenderCdPI = new PropertyInfo();
                intGenderCdPI.setName("intGenderCd");
                intGenderCdPI.setValue(genderCode);
                intGenderCdPI.setType(Integer.class);

                PropertyInfo intRelativeTypeCDPI = new PropertyInfo();
                intRelativeTypeCDPI.setName("intRelativeTypeCD");
                intRelativeTypeCDPI.setValue(sharedRelativeTypeCode);
                intRelativeTypeCDPI.setType(Integer.class);

                PropertyInfo strRelativeNamePI = new PropertyInfo();
                strRelativeNamePI.setName("strRelativeName");
                strRelativeNamePI.setValue(relativeName);
                strRelativeNamePI.setType(String.class);

                PropertyInfo strFirstNamePI = new PropertyInfo();
                strFirstNamePI.setName("strFirstName");
                strFirstNamePI.setValue(firstName);
                strFirstNamePI.setType(String.class);

                PropertyInfo intStateCdPI = new PropertyInfo();
                intStateCdPI.setName("intStateCd");
                // Sent as the fixed integer 24 on every request.
                intStateCdPI.setValue(24);
                intStateCdPI.setType(Integer.class);

                PropertyInfo intDistrictCdPI = new PropertyInfo();
                intDistrictCdPI.setName("intDistrictCd");
                // The stored "...Missing" district and police-station codes, not the spinner codes
                // from this screen.
                intDistrictCdPI.setValue(sharedMissingDistrictCode);
                intDistrictCdPI.setType(Integer.class);

                PropertyInfo intPsCDPI = new PropertyInfo();
                intPsCDPI.setName("intPsCD");
                intPsCDPI.setValue(sharedMissingPsCode);
                intPsCDPI.setType(Integer.class);

                PropertyInfo RecordCreatedByPI = new PropertyInfo();
                RecordCreatedByPI.setName("RecordCreatedBy");
                RecordCreatedByPI.setValue(loginId);
                RecordCreatedByPI.setType(String.class);

                PropertyInfo strPresentVilleagePI = new PropertyInfo();
                strPresentVilleagePI.setName("strPresentVilleage");
                strPresentVilleagePI.setValue(presentVillage);
                strPresentVilleagePI.setType(String.class);

                // Complainant address codes restored from preferences. A key that was never stored
                // sends 0.
                PropertyInfo intPresentCountryCdPI = new PropertyInfo();
                intPresentCountryCdPI.setName("intPresentCountryCd");
                intPresentCountryCdPI.setValue(presentCountryCode);
                intPresentCountryCdPI.setType(Integer.class);

                PropertyInfo intPresentStateCDPI = new PropertyInfo();
                intPresentStateCDPI.setName("intPresentStateCD");
                intPresentStateCDPI.setValue(presentStateCode);
                intPresentStateCDPI.setType(Integer.class);

                PropertyInfo intPresentDistrictCdPI = new PropertyInfo();
                intPresentDistrictCdPI.setName("intPresentDistrictCd");
                intPresentDistrictCdPI.setValue(presentDistrictCode);
                intPresentDistrictCdPI.setType(Integer.class);

                PropertyInfo intPresentPSCDPI = new PropertyInfo();
                intPresentPSCDPI.setName("intPresentPSCD");
                intPresentPSCDPI.setValue(presentPsCode);
                intPresentPSCDPI.setType(Integer.class);

                PropertyInfo strPermanentVilleagePI = new PropertyInfo();
                strPermanentVilleagePI.setName("strPermanentVilleage");
                strPermanentVilleagePI.setValue(permanentVillage);
                strPermanentVilleagePI.setType(String.class);

                PropertyInfo intPermanentCountryCdPI = new PropertyInfo();
                intPermanentCountryCdPI.setName("intPermanentCountryCd");
                intPermanentCountryCdPI.setValue(permanentCountryCode);
                intPermanentCountryCdPI.setType(Integer.class);

                PropertyInfo intPermanentStateCDPI = new PropertyInfo();
                intPermanentStateCDPI.setName("intPermanentStateCD");
                intPermanentStateCDPI.setValue(permanentStateCode);
                intPermanentStateCDPI.setType(Integer.class);

                PropertyInfo intPermanentDistrictCdPI = new PropertyInfo();
                intPermanentDistrictCdPI.setName("intPermanentDistrictCd");
                intPermanentDistrictCdPI.setValue(permanentDistrictCode);
                intPermanentDistrictCdPI.setType(Integer.class);

                PropertyInfo intPermanentPSCDPI = new PropertyInfo();
                intPermanentPSCDPI.setName("intPermanentPSCD");
                intPermanentPSCDPI.setValue(permanentPsCode);
                intPermanentPSCDPI.setType(Integer.class);

                // The missing-person group starts here, built from the form text and the codes set
                // by this screen's spinner listeners.
                PropertyInfo strMissingPersonNamePI = new PropertyInfo();
                strMissingPersonNamePI.setName("strMissingPersonName");
                strMissingPersonNamePI.setValue(missingPersonName);
                strMissingPersonNamePI.setType(String.class);

                PropertyInfo intMissingpersonRelativeTypePI = new PropertyInfo();
                intMissingpersonRelativeTypePI.setName("intMissingpersonRelativeType");
                // Only changes when the user selects a relative type. Until then it keeps the int
                // default of 0.
                intMissingpersonRelativeTypePI.setValue(relativeTypeCode);
                intMissingpersonRelativeTypePI.setType(Integer.class);

                PropertyInfo strMissingpersonRelativeNamePI = new PropertyInfo();
                strMissingpersonRelativeNamePI.setName("strMissingpersonRelativeName");
                strMissingpersonRelativeNamePI.setValue(missingRelativeName);
                strMissingpersonRelativeNamePI.setType(String.class);

                PropertyInfo intMissingPersonGenderCDPI = new PropertyInfo();
                intMissingPersonGenderCDPI.setName("intMissingPersonGenderCD");
                intMissingPersonGenderCDPI.setValue(missingGenderCode);
                intMissingPersonGenderCDPI.setType(Integer.class);

                PropertyInfo strMissingPersonPresentVilleagePI = new PropertyInfo();
                strMissingPersonPresentVilleagePI.setName("strMissingPersonPresentVilleage");
                strMissingPersonPresentVilleagePI.setValue(missingPresentVillage);
                strMissingPersonPresentVilleagePI.setType(String.class);

                PropertyInfo intMissingPersonPresentCountryCdPI = new PropertyInfo();
                intMissingPersonPresentCountryCdPI.setName("intMissingPersonPresentCountryCd");
                intMissingPersonPresentCountryCdPI.setValue(missingPresentCountryCode);
                intMissingPersonPresentCountryCdPI.setType(Integer.class);

                PropertyInfo intMissingPersonPresentStateCDPI = new PropertyInfo();
                intMissingPersonPresentStateCDPI.setName("intMissingPersonPresentStateCD");
                intMissingPersonPresentStateCDPI.setValue(missingPresentStateCode);
                intMissingPersonPresentStateCDPI.setType(Integer.class);

                PropertyInfo intMissingPersonPresentDistrictCdPI = new PropertyInfo();
                intMissingPersonPresentDistrictCdPI.setName("intMissingPersonPresentDistrictCd");
                intMissingPersonPresentDistrictCdPI.setValue(missingPresentDistrictCode);
                intMissingPersonPresentDistrictCdPI.setType(Integer.class);

                PropertyInfo intMissingPersonPresentPSCDPI = new PropertyInfo();
                intMissingPersonPresentPSCDPI.setName("intMissingPersonPresentPSCD");
                intMissingPersonPresentPSCDPI.setValue(missingPresentPsCode);
                intMissingPersonPresentPSCDPI.setType(Integer.class);

                PropertyInfo strMissingPersonPermanentVilleagePI = new PropertyInfo();
                strMissingPersonPermanentVilleagePI.setName("strMissingPersonPermanentVilleage");
                strMissingPersonPermanentVilleagePI.setValue(permanentAddress);
                strMissingPersonPermanentVilleagePI.setType(String.class);

                PropertyInfo intMissingPersonPermanentCountryCdPI = new PropertyInfo();
                intMissingPersonPermanentCountryCdPI.setName("intMissingPersonPermanentCountryCd");
                intMissingPersonPermanentCountryCdPI.setValue(missingPermanentCountryCode);
                intMissingPersonPermanentCountryCdPI.setType(Integer.class);

                PropertyInfo intMissingPersonPermanentStateCDPI = new PropertyInfo();
                intMissingPersonPermanentStateCDPI.setName("intMissingPersonPermanentStateCD");
                intMissingPersonPermanentStateCDPI.setValue(missingPermanentStateCode);
                intMissingPersonPermanentStateCDPI.setType(Integer.class);

                PropertyInfo intMissingPersonPermanentDistrictCdPI = new PropertyInfo();
                intMissingPersonPermanentDistrictCdPI.setName("intMissingPersonPermanentDistrictCd");
                intMissingPersonPermanentDistrictCdPI.setValue(missingPermanentDistrictCode);
                intMissingPersonPermanentDistrictCdPI.setType(Integer.class);

                PropertyInfo intMissingPersonPermanentPSCDPI = new PropertyInfo();
                intMissingPersonPermanentPSCDPI.setName("intMissingPersonPermanentPSCD");
                intMissingPersonPermanentPSCDPI.setValue(missingPermanentPsCode);
                intMissingPersonPermanentPSCDPI.setType(Integer.class);

                PropertyInfo intBodyBuildTypePI = new PropertyInfo();
                intBodyBuildTypePI.setName("intBodyBuildType");
                intBodyBuildTypePI.setValue(bodyBuildCode);
                intBodyBuildTypePI.setType(Integer.class);

                PropertyInfo intComplexionTypePI = new PropertyInfo();
                intComplexionTypePI.setName("intComplexionType");
                intComplexionTypePI.setValue(complexionCode);
                intComplexionTypePI.setType(Integer.class);

                PropertyInfo strHeightFromPI = new PropertyInfo();
                strHeightFromPI.setName("strHeightFrom");
                strHeightFromPI.setValue(heightFrom);
                strHeightFromPI.setType(String.class);

                PropertyInfo strHeightToPI = new PropertyInfo();
                strHeightToPI.setName("strHeightTo");
                strHeightToPI.setValue(heightTo);
                strHeightToPI.setType(String.class);

                // Both mobile properties carry the same parsed number taken from the form.
                PropertyInfo lMOBILE_1PI = new PropertyInfo();
                lMOBILE_1PI.setName("lMOBILE_1");
                lMOBILE_1PI.setValue(mobileNo);
                lMOBILE_1PI.setType(Long.class);

                PropertyInfo lMOBILE_2PI = new PropertyInfo();
                lMOBILE_2PI.setName("lMOBILE_2");
                lMOBILE_2PI.setValue(mobileNo);
                lMOBILE_2PI.setType(Long.class);

                PropertyInfo ipNoPI = new PropertyInfo();
                ipNoPI.setName("strIpNo");
                ipNoPI.setValue(DeviceInfo.getInstance(MissingPersonDetailActivity.this).getIpAddress());
                ipNoPI.setType(String.class);

                PropertyInfo mobilePI = new PropertyInfo();
                mobilePI.setName("strMobileType");
                mobilePI.setValue("Android");
                mobilePI.setType(String.class);

                PropertyInfo imeiNoPI = new PropertyInfo();
                imeiNoPI.setName("strImEINo");
                imeiNoPI.setValue(DeviceInfo.getInstance(MissingPersonDetailActivity.this).getImei());
                imeiNoPI.setType(String.class);

                PropertyInfo tokenPI = new PropertyInfo();
                tokenPI.setName("strToken");
                tokenPI.setValue(token);
                tokenPI.setType(String.class);

                PropertyInfo lognIdPI = new PropertyInfo();
                lognIdPI.setName("strLoginID");
                lognIdPI.setValue(loginId);
                lognIdPI.setType(String.class);

                // Fixed property order: complainant fields, complainant addresses, missing-person
                // fields and addresses, physical description, mobiles, then device and session
                // values.
                Request.addProperty(MissingDatePI);
                Request.addProperty(timeOfMissingPI);
                Request.addProperty(strLastSeenAtPI);
                Request.addProperty(intGenderCdPI);
                Request.addProperty(intRelativeTypeCDPI);
                Request.addProperty(strRelativeNamePI);
                Request.addProperty(strFirstNamePI);
                Request.addProperty(intStateCdPI);
                Request.addProperty(intDistrictCdPI);
                Request.addProperty(intPsCDPI);
                Request.addProperty(RecordCreatedByPI);
                Request.addProperty(strPresentVilleagePI);
                Request.addProperty(intPresentCountryCdPI);
                Request.addProperty(intPresentStateCDPI);
                Request.addProperty(intPresentDistrictCdPI);
                Request.addProperty(intPresentPSCDPI);
                Request.addProperty(strPermanentVilleagePI);
                Request.addProperty(intPermanentCountryCdPI);
                Request.addProperty(intPermanentStateCDPI);
                Request.addProperty(intPermanentDistrictCdPI);
                Request.addProperty(intPermanentPSCDPI);
                Request.addProperty(strMissingPersonNamePI);
                Request.addProperty(intMissingpersonRelativeTypePI);
                Request.addProperty(strMissingpersonRelativeNamePI);
                Request.addProperty(intMissingPersonGenderCDPI);
                Request.addProperty(strMissingPersonPresentVilleagePI);
                Request.addProperty(intMissingPersonPresentCountryCdPI);
                Request.addProperty(intMissingPersonPresentStateCDPI);
                Request.addProperty(intMissingPersonPresentDistrictCdPI);
                Request.addProperty(intMissingPersonPresentPSCDPI);
                Request.addProperty(strMissingPersonPermanentVilleagePI);
                Request.addProperty(intMissingPersonPermanentCountryCdPI);
                Request.addProperty(intMissingPersonPermanentStateCDPI);
                Request.addProperty(intMissingPersonPermanentDistrictCdPI);
                Request.addProperty(intMissingPersonPermanentPSCDPI);
                Request.addProperty(intBodyBuildTypePI);
                Request.addProperty(intComplexionTypePI);
                Request.addProperty(strHeightFromPI);
                Request.addProperty(strHeightToPI);
                Request.addProperty(lMOBILE_1PI);
                Request.addProperty(lMOBILE_2PI);
                Request.addProperty(ipNoPI);
                Request.addProperty(mobilePI);
                Request.addProperty(imeiNoPI);
                Request.addProperty(tokenPI);
                Request.addProperty(lognIdPI);

                // Same envelope setup as SendMessageTask: SOAP 1.1 with the .NET encoding flag
                // set.
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(Request);

                // 90000 is in milliseconds, so the timeout is 90 seconds.
                HttpTransportSE httpTransport = new HttpTransportSE(URL, 90000);
                try {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    httpTransport.debug = true;
                    // With no connection the call is skipped and referenceNo stays null, which
                    // brings up the "Server Error" dialog.
                    referenceNo = null;
                    // The connectivity check runs first, so with no network no request is sent.
                    if (NetworkUtils.isConnected(MissingPersonDetailActivity.this)) {
                        httpTransport.call(SOAP_ACTION, soapEnvelope);

                        // The reply must be a SoapPrimitive. Any other shape throws a
                        // ClassCastException, the inner catch prints it, and referenceNo stays
                        // null.
                        SoapPrimitive responseOld = (SoapPrimitive) soapEnvelope.getResponse();
                        referenceNo = responseOld.toString();
                    }

                } catch (Exception exception) {
                    // Failures in the call are only printed. The method still returns referenceNo,
                    // which is null unless the reply was read.
                    exception.printStackTrace();
                }
            } catch (Exception e) {
                // Reached mainly when the mobile number will not parse. It forces a null result so
                // the user sees the server-error dialog.
                e.printStackTrace();
                referenceNo = null;
            }
            return referenceNo;
        }

        /**
         * Closes the progress dialog and then chooses one of three outcomes: null, a session code,
         * or any other text treated as a reference number.
         */
        protected void showSaveResult(String result) {
            progressDialog.dismiss();

            if (result != null) {
                // A reply of "2" or "0" (compared case-insensitively) is treated as an invalid or
                // expired session, not as a reference number.
                if (result.equalsIgnoreCase("2") || result.equalsIgnoreCase("0")) {
                    AlertDialog dialog1 = new AlertDialog.Builder(
                            MissingPersonDetailActivity.this).create();
                    dialog1.setTitle(getString(R.string.alert));
                    dialog1.setMessage("Invalid/Expire Session");
                    dialog1.setButton(AlertDialog.BUTTON_POSITIVE, "Login", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {


                            // Pressing Login removes every key in "MyPref", including the token
                            // and login id. It then opens LoginActivity and finishes this screen.
                            prefs = getApplicationContext().getSharedPreferences(
                                    "MyPref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // The clear only takes effect at commit, which runs before the login
                            // screen starts.
                            editor.clear();
                            Intent intent = new Intent(MissingPersonDetailActivity.this, LoginActivity.class);

                            editor.commit();
                            startActivity(intent);
                            finish();
                        }
                    });
                    // Touches outside the dialog do not dismiss it, so the user has to press Login
                    // to leave this state.
                    dialog1.setCanceledOnTouchOutside(false);
                    dialog1.show();
                } else {
                    if (result == "2" || result == "0") {


                    } else {
                        // Any other non-null reply is shown as the reference number. For example,
                        // a reply of "MP15" gives "...Reference No:MP15".
                        AlertDialog mAlert = new AlertDialog.Builder(
                                MissingPersonDetailActivity.this).create();
                        mAlert.setTitle("Thanks.");
                        // The same value is still in referenceNo, so the SendMessageTask started
                        // from this dialog sends it as serviceNo.
                        mAlert.setMessage("Your Missing Person request submitted with Reference No:" + result);
                        mAlert.setIcon(R.drawable.op_logo);
                        mAlert.setButton(AlertDialog.BUTTON_POSITIVE, "OK.", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // SendMessageTask sends the referenceNo stored by this save as
                                // serviceNo. Its onSendResult only closes its progress dialog, so
                                // nothing is shown for it.
                                new SendMessageTask(MissingPersonDetailActivity.this).execute();
                                // Opens the main screen after starting the message task. This
                                // activity is not finished here.
                                Intent intent = new Intent(MissingPersonDetailActivity.this, MainActivity.class);

                                startActivity(intent);
                            }
                        });
                        mAlert.show();
                    }
                }
            } else {
                // A null result covers a parse failure, a missing connection or an unexpected
                // response shape.
                AlertDialog mAlert = new AlertDialog.Builder(
                        MissingPersonDetailActivity.this).create();
                // Shown for every null result, so the user cannot tell a network failure from a
                // bad mobile number or a failed call.
                mAlert.setTitle(getString(R.string.alert));
                mAlert.setMessage("Server Error, Try again.");
                mAlert.setIcon(R.drawable.op_logo);
                mAlert.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                mAlert.show();
            }
        }
    }
}
