/*
 * Collects a protest or strike request on one screen, checks it, and posts it to a SOAP web
 * service, then asks the same service to send a confirmation message. onCreate reads the user's
 * session values from the MyPref preferences, fills the spinners from the local database, and
 * wires cascading country, state, district and police-station spinners whose listeners write
 * numeric codes into fields of the activity. The submit button runs the date checks, then a chain
 * of required-field checks, and only when all pass starts InsertProtestTask, which packs the form
 * text, those codes and the session values into one request. The reference number that task stores
 * in referenceNo is what SendMessageTask later sends, so the message task is started only from the
 * success dialog of the insert.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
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

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import config.ServiceConfig;

import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import utils.BackgroundTask;
import utils.DateValidator;
import utils.DeviceInfo;
import app.report.MessageDialog;
import utils.NetworkUtils;

/**
 * The activity holds all form state in plain fields shared by onCreate, the anonymous listeners
 * and the two inner tasks. Listeners write the codes and date strings, the submit handler copies
 * the text fields, and the tasks read those fields when they build their requests, so a value is
 * only as current as the last listener or submit that wrote it.
 */
public class ProtestDetailActivity extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener {

    // UI controls
    Button submitButton;
    EditText descriptionField;
    EditText endDateField;
    ImageView endDateIcon;
    EditText institutionNameField;
    TextView locationAddressLabel;
    EditText locationDetailField;
    EditText locationField;
    EditText timeField;
    EditText mobileField;
    EditText organizingAddressField;
    Spinner addressCountrySpinner;
    Spinner addressDistrictSpinner;
    Spinner addressPoliceSpinner;
    Spinner addressStateSpinner;
    TextView countryLabel;
    TextView districtLabel;
    EditText protestAddressField;
    Spinner protestCountrySpinner;
    Spinner protestDistrictSpinner;
    EditText startDateField;
    ImageView startDateIcon;
    Spinner protestStateSpinner;
    Spinner protestTypeSpinner;
    TextView stateLabel;
    Spinner structureTypeSpinner;
    TextView villageLabel;
    TextView policeStationLabel;

    // Server response / reference number for submitted request
    String referenceNo;
    /**
     * Read once from the EmailId preference in onCreate and used only as the email property of
     * SendMessageTask; it stays null when the key is absent.
     */
    String email;
    /**
     * Has two roles: onCreate loads it from the MobileNumber preference to prefill the form, and
     * the submit handler then overwrites it with whatever the mobile field holds. Both
     * InsertProtestTask and SendMessageTask read it after that overwrite, so they send the number
     * shown on screen at submit time, not the stored one.
     */
    String mobileNumber;
    /**
     * Written only by the end date picker as zero-padded yyyy-MM-dd text and sent as
     * endDateofProest. It stays null until a date is picked, and because the end date field is
     * disabled for typing, the field text and this value always come from the same pick.
     */
    String endDateIso;
    /**
     * Written only by the start date picker in the same yyyy-MM-dd form and sent as
     * startdateofProtest; the date checks read the field text, while the request sends this value.
     */
    String startDateIso;

    // Data from session / shared preferences and additional variables
    String firstName;
    /**
     * Session value from the sharedDOB preference, sent unchanged as the DOB property; null when
     * the key is missing.
     */
    String dob;
    String presentVillage;
    String permanentVillage;
    /**
     * Filled from the sharedPicute preference key as it is spelled and sent as strUPLOADEDFILE,
     * next to fileName and fileLengthValue which describe the same upload.
     */
    String uploadedPicture;
    String orgName;
    String orgVillage;
    String protestDescription;
    String protestPlace;
    String areaDetail;
    String startTime;
    String locationVillage;
    /**
     * Filled from the RegMobK preference and sent twice in the insert request, as
     * strRecordcreatedBy and as strLoginID, and once more as strLoginID in the message request.
     */
    String loginId;
    AlertDialog alertDialog;

    /**
     * The session codes below are read with getInt and a default of 0, so a missing preference key
     * silently becomes code 0 in the request rather than an error.
     */
    int genderCode;
    int presentCountryCode;
    int presentStateCode;
    int presentDistrictCode;
    int presentPoliceStationCode;
    int permanentCountryCode;
    int permanentStateCode;
    int permanentDistrictCode;
    int permanentPoliceStationCode;
    /**
     * Computed once in onCreate from the protest country spinner's selection and sent as
     * strOrgCountryCd; no listener updates it afterwards, which holds because that spinner is
     * disabled.
     */
    int orgCountryCode;
    int orgDistrictCode;
    int protestTypeCode;
    /**
     * Written by the address state spinner, not the protest one, and sent as intLocationStateCd;
     * the protest state spinner writes orgStateCode instead, which goes out as intOrgStateCd.
     */
    int protestStateCode;
    int structureTypeCode;
    /**
     * Written by the protest state spinner's listener each time a state is reported, and sent as
     * intOrgStateCd.
     */
    int orgStateCode;
    int locationCountryCode;
    int locationPoliceStationCode;
    int locationDistrictCode;

    String token;
    /**
     * The initial value never reaches the request: onCreate replaces it with the FileName
     * preference, which yields null when that key is absent.
     */
    String fileName = "A.JPG";
    /**
     * Replaced in onCreate by the FileLength preference, defaulting to 0, and sent as intFILESIZE.
     */
    int fileLengthValue = 0;

    SharedPreferences prefs;

    // Date picker state
    int pickerYear;
    /**
     * Month is zero-based as Calendar.MONTH returns it. Both date icons overwrite these three
     * fields with today's date on every tap, so a picker always opens on today rather than on the
     * last chosen date.
     */
    int pickerMonth;
    int pickerDay;

    /**
     * Replaced by a second helper in onCreate after createDatabase; every spinner listener and
     * code lookup uses whichever instance was assigned last.
     */
    CitizenServiceDbHelper database;
    /**
     * Raw lists of display strings loaded from the database. states and districts are shared by
     * the protest chain and the address chain: each country listener overwrites states and each
     * state listener overwrites districts, and later listeners index into whichever list was
     * stored most recently.
     */
    List countries, states, districts, policeStations, strikes, structures;

    // ========== BACK NAVIGATION TO REGISTRATION ==========

    /**
     * Opens registration screen and closes this activity
     */
    private void openRegistrationAndFinish() {
        // Builds an explicit intent for the registration screen using the application context and
        // starts it before finishing, so leaving this screen discards everything typed into the
        // form.
        Intent intent = new Intent(getApplicationContext(), ProtestRequestRegistrationActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Handle back button press / navigation
     */
    static void goBack(ProtestDetailActivity activity) {
        // Single entry point for leaving the screen; both the toolbar back icon and the system
        // back callback in onCreate route here so they behave the same way.
        activity.openRegistrationAndFinish();
    }

    // ========== DATE VALIDATION ==========

    /**
     * Validates start and end dates.
     * Shows error dialog if validation fails.
     *
     * @return true if dates are valid, false otherwise
     */
    static boolean isFormValid(ProtestDetailActivity activity) {
        // Static wrapper that simply delegates to the instance check; the submit handler calls it
        // first and returns early on false, since the error dialog has already been shown by then.
        return activity.validateDates();
    }

    /**
     * Performs date validation using the DateValidator class.
     * Checks: empty, format, future date, end after start.
     */
    private boolean validateDates() {
        // Checks run in a fixed order and the first failure wins: start empty, start format, start
        // not in the future, end empty, end format, end not after start. Each failure shows one
        // dialog with its own message and returns false, so the user sees only one problem per
        // tap.
        MessageDialog msgDialog = new MessageDialog(ProtestDetailActivity.this);
        // Must match the text the pickers write into the fields, which is day, month and year
        // separated by slashes with two-digit day and month.
        String dateFormat = "dd/MM/yyyy";

        // Validate Start Date
        if (!DateValidator.isNotEmpty(startDateField.getText().toString())) {
            msgDialog.show();
            msgDialog.setMessage("Start Date can not be empty!");
            return false;
        }
        if (!DateValidator.isValidFormat(startDateField.getText().toString(), dateFormat)) {
            msgDialog.show();
            msgDialog.setMessage("Start Date format is not valid!");
            return false;
        }
        // Only the start date is compared against today here; the end date is never checked on its
        // own for being in the future, it only has to come after the start according to
        // DateValidator.
        if (!DateValidator.isFutureDate(startDateField.getText().toString(), dateFormat)) {
            msgDialog.show();
            msgDialog.setMessage("Start Date has to be a future date!");
            return false;
        }

        // Validate End Date
        if (!DateValidator.isNotEmpty(endDateField.getText().toString())) {
            msgDialog.show();
            msgDialog.setMessage("End Date can not be empty!");
            return false;
        }
        if (!DateValidator.isValidFormat(endDateField.getText().toString(), dateFormat)) {
            msgDialog.show();
            msgDialog.setMessage("End Date format is not valid!");
            return false;
        }
        if (!DateValidator.isEndAfterStart(startDateField.getText().toString(),
                                            endDateField.getText().toString(), dateFormat)) {
            msgDialog.show();
            msgDialog.setMessage("End Date has to be greater than Start date!");
            return false;
        }

        // Reached only when every check has passed; the field texts are read afresh from the views
        // on each call, so the result always reflects the current picks.
        return true;
    }

    // ========== END DATE VALIDATION ==========

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById call below depends on this layout having been set first; looking
        // views up before it would return null.
        setContentView(R.layout.activity_protest_detail);

        TextView txttitle = findViewById(R.id.tv_title);
        ImageView ivBack = findViewById(R.id.iv_back);

        txttitle.setText(R.string.protestdetail);
        // The toolbar back arrow does the same as the system back button, opening registration and
        // finishing.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack(ProtestDetailActivity.this);
            }
        });

        // Registered with this activity as lifecycle owner and enabled from the start, so every
        // system back press while the screen is active goes to goBack instead of the default pop.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBack(ProtestDetailActivity.this);
            }
        });

        // ========== TEXT INPUT FIELDS ==========
        institutionNameField = (EditText) findViewById(R.id.protest_institute);
        protestAddressField = (EditText) findViewById(R.id.address_protest);
        organizingAddressField = (EditText) findViewById(R.id.address_organizingStarting);
        startDateField = (EditText) findViewById(R.id.txt_dateStartingProtestDetail);
        endDateField = (EditText) findViewById(R.id.txt_dateEndingprotestDetail);
        descriptionField = (EditText) findViewById(R.id.protest_description);
        locationField = (EditText) findViewById(R.id.protest_location);
        locationDetailField = (EditText) findViewById(R.id.protest_locationdetail);
        timeField = (EditText) findViewById(R.id.protest_fromtime);
        mobileField = (EditText) findViewById(R.id.protest_mobilenumber);

        // ========== SPINNERS ==========
        protestCountrySpinner = (Spinner) findViewById(R.id.countryprotest);
        protestStateSpinner = (Spinner) findViewById(R.id.stateprotest);
        protestDistrictSpinner = (Spinner) findViewById(R.id.disticprotest);
        submitButton = (Button) findViewById(R.id.submit_protest_detail);

        // Location-related spinners
        addressCountrySpinner = (Spinner) findViewById(R.id.country_address);
        addressStateSpinner = (Spinner) findViewById(R.id.state_address);
        addressDistrictSpinner = (Spinner) findViewById(R.id.distic_address);
        addressPoliceSpinner = (Spinner) findViewById(R.id.police_address);

        // Other spinners
        structureTypeSpinner = (Spinner) findViewById(R.id.typeOfprotestStructured);
        protestTypeSpinner = (Spinner) findViewById(R.id.typeOfprotest);

        // ========== LABELS ==========
        locationAddressLabel = (TextView) findViewById(R.id.LocationAddress);
        villageLabel = (TextView) findViewById(R.id.txt_villageaddress);
        countryLabel = (TextView) findViewById(R.id.txt_countryaddress);
        stateLabel = (TextView) findViewById(R.id.txt_Stateaddress);
        districtLabel = (TextView) findViewById(R.id.txt_districtaddress);
        policeStationLabel = (TextView) findViewById(R.id.txt_policeStationaddress);

        // ========== DATE ICONS ==========
        startDateIcon = (ImageView) findViewById(R.id.ProtestDetailStartingDate);
        endDateIcon = (ImageView) findViewById(R.id.protestDetailEnding);

        submitButton = (Button) findViewById(R.id.submit_protest_detail);

        // ========== RETRIEVE SESSION DATA FROM SHARED PREFERENCES ==========
        prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        firstName = prefs.getString("sharedFname", null);
        dob = prefs.getString("sharedDOB", null);
        presentVillage = prefs.getString("sharedPresentVillage", null);
        permanentVillage = prefs.getString("sharedPermanentVillage", null);
        uploadedPicture = prefs.getString("sharedPicute", null);
        loginId = prefs.getString("RegMobK", null);
        genderCode = prefs.getInt("sharedgendercode", 0);
        presentCountryCode = prefs.getInt("sharedpresent_countrycode", 0);
        presentStateCode = prefs.getInt("sharedpresent_statecode", 0);
        presentDistrictCode = prefs.getInt("sharedpresent_districtcode", 0);
        presentPoliceStationCode = prefs.getInt("sharedpresent_Ps", 0);
        token = prefs.getString("Token", null);
        permanentCountryCode = prefs.getInt("sharedpermanent_countrycode", 0);
        permanentStateCode = prefs.getInt("sharedpermanent_statecode", 0);
        permanentDistrictCode = prefs.getInt("sharedpermanent_districtcode", 0);
        permanentPoliceStationCode = prefs.getInt("sharedpermanent_Ps", 0);
        // Overwrites the field initializer; if no file was stored, fileName becomes null and is
        // sent as such.
        fileName = prefs.getString("FileName", null);
        fileLengthValue = prefs.getInt("FileLength", 0);

        // Additional session data retrieval
        mobileNumber = prefs.getString("MobileNumber", null);
        email = prefs.getString("EmailId", null);

        // A stored value that trims to "0" is treated as no number, as is null. For example a
        // stored " 0 " trims to "0", so the field is left blank and the required-mobile check
        // later stops submission until the user types a number.
        if (mobileNumber != null && !"0".equals(mobileNumber.trim())) {
            mobileField.setText(mobileNumber);
        } else {
            mobileField.setText("");
        }

        // ========== CREATE DATABASE ==========
        try {
            // A failure while creating or copying the database is only printed; the next block
            // makes its own helper and decides whether the screen can continue.
            database = new CitizenServiceDbHelper(this);
            database.createDatabase();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // ========== RETRIEVE DATA FROM DATABASE ==========
        try {
            // The helper is created a second time after createDatabase; any failure here closes
            // the screen, as the ArrayAdapter calls below need the lists.
            database = new CitizenServiceDbHelper(this);
            // The lists loaded here back the structure, strike and both country spinners; if any
            // load throws, the screen finishes before any adapter is built.
            strikes = database.getStrikes();
            countries = database.getNationalities();
            strikes = database.getStrikes();
            structures = database.getStructureTypes();
        } catch (Exception ex) {
            ex.printStackTrace();
            finish();
            return;
        }

        // ========== STRUCTURE TYPE SPINNER ==========
        ArrayAdapter<String> adapter_StructureType = new ArrayAdapter<>(this.getApplicationContext(),
                R.layout.spinnertext, structures);
        adapter_StructureType.setDropDownViewResource(R.layout.spinnerdropdown);
        // The structure spinner shows display text from the database; the code sent to the service
        // is looked up by that text in the listener below.
        structureTypeSpinner.setAdapter(adapter_StructureType);
        structureTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Stores the database code for the chosen text. Spinners report their initial
                // selection after layout, so this runs once even if the user never touches it, and
                // the code then matches the first entry.
                structureTypeCode = database.findStructureCode(structureTypeSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // ========== STRIKES SPINNER ==========
        ArrayAdapter<String> adapter_strike = new ArrayAdapter<>(this.getApplicationContext(),
                R.layout.spinnertext, strikes);
        adapter_strike.setDropDownViewResource(R.layout.spinnerdropdown);
        // Same pattern as the structure spinner: the adapter shows strike names and the listener
        // turns the chosen name into protestTypeCode.
        protestTypeSpinner.setAdapter(adapter_strike);
        protestTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The code is stored as an int here and converted to text only when the request is
                // built in InsertProtestTask.
                protestTypeCode = database.findStrikeCode(protestTypeSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // ========== PROTEST COUNTRY SPINNER (Auto-select INDIA) ==========
        ArrayAdapter<String> adapter_Country = new ArrayAdapter<>(this.getApplicationContext(),
                R.layout.spinnertext, countries);
        adapter_Country.setDropDownViewResource(R.layout.spinnerdropdown);
        protestCountrySpinner.setAdapter(adapter_Country);
        // Auto-select INDIA and disable
        protestCountrySpinner.setSelection(adapter_Country.getPosition("INDIA"));
        // Disabled after the selection so the user cannot change it; the listener still fires for
        // the initial selection and drives the state list.
        protestCountrySpinner.setEnabled(false);

        // Start of the protest chain: country reloads states, setting the new state adapter makes
        // the state spinner report a selection, which loads districts. The position indexes
        // countries directly because the same list backs this adapter.
        protestCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                String selectedItem = countries.get(position).toString();
                // Overwrites the shared states list; the address chain's country listener writes
                // the same field.
                states = database.getStatesForCountry(selectedItem);
                ArrayAdapter<String> adapter_State = new ArrayAdapter<>(ProtestDetailActivity.this.getApplicationContext(),
                        R.layout.spinnertext, states);
                adapter_State.setDropDownViewResource(R.layout.spinnerdropdown);
                protestStateSpinner.setAdapter(adapter_State);
                // Auto-select ODISHA and disable
                protestStateSpinner.setSelection(adapter_State.getPosition("ODISHA"));
                protestStateSpinner.setEnabled(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // ========== PROTEST STATE SPINNER ==========
        protestStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Reads the shared states list by the reported position, so it must run after a
                // country listener has stored a list whose order matches this spinner's adapter.
                String selectedItem = states.get(position).toString();
                orgStateCode = database.findStateCode(selectedItem);
                // Overwrites the shared districts list and gives the protest district spinner a
                // fresh adapter, which makes that spinner report a new selection.
                districts = database.getDistricts(selectedItem);
                ArrayAdapter<String> adapter_disticts = new ArrayAdapter<>(ProtestDetailActivity.this.getApplicationContext(),
                        R.layout.spinnertext, districts);
                adapter_disticts.setDropDownViewResource(R.layout.spinnerdropdown);
                protestDistrictSpinner.setAdapter(adapter_disticts);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // ========== PROTEST DISTRICT SPINNER ==========
        protestDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                String selectedItem = districts.get(position).toString();
                // Stores the district code for the protest address; unlike the address chain, this
                // chain loads no police stations, and the request always sends 0 as intOrgPSCd.
                orgDistrictCode = database.findPoliceDistrictCode(selectedItem);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // ========== ORG COUNTRY CODE ==========
        orgCountryCode = database.findNationalityCode(protestCountrySpinner.getSelectedItem().toString());

        // ========== HIDE LOCATION ADDRESS (Initially) ==========
        organizingAddressField.setVisibility(View.GONE);
        addressCountrySpinner.setVisibility(View.GONE);
        addressStateSpinner.setVisibility(View.GONE);
        addressDistrictSpinner.setVisibility(View.GONE);
        addressPoliceSpinner.setVisibility(View.GONE);

        villageLabel.setVisibility(View.GONE);
        countryLabel.setVisibility(View.GONE);
        stateLabel.setVisibility(View.GONE);
        districtLabel.setVisibility(View.GONE);
        policeStationLabel.setVisibility(View.GONE);

        // ========== SHOW LOCATION FIELDS ON CLICK ==========
        locationAddressLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show all location address fields
                organizingAddressField.setVisibility(View.VISIBLE);

                addressCountrySpinner.setVisibility(View.VISIBLE);
                addressStateSpinner.setVisibility(View.VISIBLE);
                addressDistrictSpinner.setVisibility(View.VISIBLE);

                villageLabel.setVisibility(View.VISIBLE);
                countryLabel.setVisibility(View.VISIBLE);
                stateLabel.setVisibility(View.VISIBLE);
                districtLabel.setVisibility(View.VISIBLE);

                addressPoliceSpinner.setVisibility(View.VISIBLE);
                policeStationLabel.setVisibility(View.VISIBLE);
            }
        });

        // ========== ADDRESS COUNTRY SPINNER (Auto-select INDIA) ==========
        ArrayAdapter<String> adapter_Country1 = new ArrayAdapter<>(this.getApplicationContext(),
                R.layout.spinnertext, countries);
        adapter_Country1.setDropDownViewResource(R.layout.spinnerdropdown);
        addressCountrySpinner.setAdapter(adapter_Country1);
        // Auto-select INDIA and disable
        addressCountrySpinner.setSelection(adapter_Country1.getPosition("INDIA"));
        // The address chain mirrors the protest chain but writes different code fields:
        // protestStateCode, locationDistrictCode and locationPoliceStationCode.
        addressCountrySpinner.setEnabled(false);

        // Reloads the shared states list and forces the address state spinner to the same fixed
        // state, which in turn makes the address state listener load districts.
        addressCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                String selectedItem = countries.get(position).toString();
                states = database.getStatesForCountry(selectedItem);
                ArrayAdapter<String> adapter_State = new ArrayAdapter<>(ProtestDetailActivity.this.getApplicationContext(),
                        R.layout.spinnertext, states);
                adapter_State.setDropDownViewResource(R.layout.spinnerdropdown);
                addressStateSpinner.setAdapter(adapter_State);
                // Auto-select ODISHA and disable
                addressStateSpinner.setSelection(adapter_State.getPosition("ODISHA"));
                addressStateSpinner.setEnabled(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // ========== ADDRESS STATE SPINNER ==========
        addressStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                String selectedItem = states.get(position).toString();
                // Sent as intLocationStateCd in the request.
                protestStateCode = database.findStateCode(selectedItem);
                // Overwrites the same districts field used by the protest district listener.
                districts = database.getDistricts(selectedItem);
                ArrayAdapter<String> adapter_disticts = new ArrayAdapter<>(ProtestDetailActivity.this.getApplicationContext(),
                        R.layout.spinnertext, districts);
                adapter_disticts.setDropDownViewResource(R.layout.spinnerdropdown);
                addressDistrictSpinner.setAdapter(adapter_disticts);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // ========== ADDRESS DISTRICT SPINNER ==========
        addressDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                String selectedItem = districts.get(position).toString();
                locationDistrictCode = database.findPoliceDistrictCode(selectedItem);
                // Only the address chain loads police stations; a new adapter here makes the
                // police spinner report a selection, which fills locationPoliceStationCode.
                policeStations = database.getPoliceStations(selectedItem);
                ArrayAdapter<String> adapter_PoliceStation = new ArrayAdapter<>(ProtestDetailActivity.this.getApplicationContext(),
                        R.layout.spinnertext, policeStations);
                adapter_PoliceStation.setDropDownViewResource(R.layout.spinnerdropdown);
                addressPoliceSpinner.setAdapter(adapter_PoliceStation);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // ========== ADDRESS POLICE STATION SPINNER ==========
        addressPoliceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Looks the code up by the selected text, so duplicate station names would resolve
                // to whatever the database lookup returns for that text.
                locationPoliceStationCode = database.findPoliceStationCode(addressPoliceSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // ========== LOCATION COUNTRY CODE ==========
        locationCountryCode = database.findNationalityCode(addressCountrySpinner.getSelectedItem().toString());

        // ========== START DATE PICKER ==========
        startDateField.setEnabled(false);
        startDateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset error state if previously set
                if (startDateField.getError() != null) {
                    // Clears any error marker left on the field before a new date is chosen.
                    startDateField.setError(null);
                }

                // Today in the device's default time zone; the picker opens on this date each time
                // the icon is tapped.
                final Calendar cal = Calendar.getInstance();
                pickerYear = cal.get(Calendar.YEAR);
                pickerMonth = cal.get(Calendar.MONTH);
                pickerDay = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog.OnDateSetListener datePickerListener
                        = new DatePickerDialog.OnDateSetListener() {
                    // Called when the user picks a date
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear,
                                          int selectedMonth, int selectedDay) {
                        // Format day and month with leading zeros for display
                        String day = "", month = "";
                        // DatePicker months are zero-based, so one is added before display. For
                        // example day 5 with selectedMonth 2 gives monthIndex 3, which pads to
                        // "03", and the day pads to "05", so the field shows 05/03 followed by the
                        // year and startDateIso becomes the year, "03" and "05" joined by dashes.
                        int monthIndex = selectedMonth + 1;

                        // Padding by string length turns any single-digit value into two digits;
                        // values of 10 and above pass through unchanged.
                        if (Integer.toString(selectedDay).length() == 1)
                            day = "0" + Integer.toString(selectedDay);
                        else
                            day = Integer.toString(selectedDay);

                        if (Integer.toString(monthIndex).length() == 1)
                            month = "0" + Integer.toString(monthIndex);
                        else
                            month = Integer.toString(monthIndex);

                        // Format year as string
                        String year = Integer.toString(selectedYear);

                        // Display format: DD/MM/YYYY
                        String displayDate = day + "/" + month + "/" + year;

                        // Store in ISO format: YYYY-MM-DD
                        startDateIso = year + "-" + month + "-" + day;

                        // Update field
                        startDateField.setText(displayDate);
                    }
                };
                // Show datePickerDialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(ProtestDetailActivity.this, datePickerListener
                        , pickerYear, pickerMonth, pickerDay);
                // The dialog calls the listener above only when the user confirms a date;
                // cancelling leaves both the field and startDateIso as they were.
                datePickerDialog.show();
            }
        });

        // ========== END DATE PICKER ==========
        endDateField.setEnabled(false);
        endDateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset error state if previously set
                if (endDateField.getError() != null) {
                    // Clears any error marker left from an earlier attempt.
                    endDateField.setError(null);
                }

                final Calendar cal = Calendar.getInstance();
                // Also overwrites the shared picker fields with today, so whichever icon was
                // tapped last determines their values.
                pickerYear = cal.get(Calendar.YEAR);
                pickerMonth = cal.get(Calendar.MONTH);
                pickerDay = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog.OnDateSetListener datePickerListener
                        = new DatePickerDialog.OnDateSetListener() {
                    // Called when the user picks a date
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear,
                                          int selectedMonth, int selectedDay) {
                        // Format day and month with leading zeros for display
                        String day = "", month = "", year = "";
                        // Same zero-based month handling as the start picker; for example
                        // selectedMonth 11 gives monthIndex 12, which is already two digits and is
                        // not padded.
                        int monthIndex = selectedMonth + 1;

                        if (Integer.toString(selectedDay).length() == 1)
                            day = "0" + Integer.toString(selectedDay);
                        else
                            day = Integer.toString(selectedDay);

                        if (Integer.toString(monthIndex).length() == 1)
                            month = "0" + Integer.toString(monthIndex);
                        else
                            month = Integer.toString(monthIndex);

                        // Format year as string
                        year = Integer.toString(selectedYear);

                        // Display format: DD/MM/YYYY
                        String displayDate = day + "/" + month + "/" + year;

                        // Store in ISO format: YYYY-MM-DD
                        endDateIso = year + "-" + month + "-" + day;

                        // Update field
                        endDateField.setText(displayDate);
                    }
                };
                // Show datePickerDialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(ProtestDetailActivity.this, datePickerListener
                        , pickerYear, pickerMonth, pickerDay);
                // Confirming stores endDateIso and the display text together; cancelling changes
                // neither.
                datePickerDialog.show();
            }
        });

        // ========== SUBMIT BUTTON - VALIDATE AND SUBMIT PROTEST REQUEST ==========
        submitButton.setOnClickListener(new View.OnClickListener() {
            // Runs the date checks first, then copies every text field into the activity fields,
            // then walks an else-if chain where the first empty field or "Select" spinner shows
            // its alert and stops; only when no branch matches is InsertProtestTask started.
            @Override
            public void onClick(View v) {
                // Validate dates first
                if (!isFormValid(ProtestDetailActivity.this)) {
                    return; // Dialog already shown by isFormValid()
                }

                // Proceed with other validations
                orgName = institutionNameField.getText().toString();
                orgVillage = protestAddressField.getText().toString();
                locationVillage = organizingAddressField.getText().toString();
                protestDescription = descriptionField.getText().toString();
                protestPlace = locationField.getText().toString();
                areaDetail = locationDetailField.getText().toString();
                startTime = timeField.getText().toString();
                // Overwrites the number loaded from preferences, so both tasks send exactly what
                // the field shows at this moment.
                mobileNumber = mobileField.getText().toString();

                // Only an exactly empty string fails these text checks; text made only of spaces
                // is not trimmed and passes.
                if (orgName.equals("")) {
                    // Organization Name is Mandatory
                    alertDialog = new AlertDialog.Builder(
                            ProtestDetailActivity.this).create();
                    alertDialog.setTitle("Civic Desk..");
                    alertDialog.setMessage("Organization Name Mandatory");
                    alertDialog
                            .setIcon(obvevo.citizen.odishacitizenapp.R.drawable.op_logo);
                    // The OK button does nothing beyond closing the dialog, so the user returns to
                    // the form with every entry intact.
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();
                } else if (mobileNumber.equals("")) {
                    // Mobile Number is Mandatory
                    alertDialog = new AlertDialog.Builder(
                            ProtestDetailActivity.this).create();
                    alertDialog.setTitle("Civic Desk..");
                    alertDialog.setMessage("Mobile Number Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();
                } else if (orgVillage.equals("")) {
                    // Village is Mandatory
                    alertDialog = new AlertDialog.Builder(
                            ProtestDetailActivity.this).create();
                    alertDialog.setTitle("Civic Desk..");
                    alertDialog.setMessage("Village Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();
                } else if (protestCountrySpinner.getSelectedItem().toString().trim().equals("Select")) {
                    // Country is Mandatory
                    alertDialog = new AlertDialog.Builder(
                            ProtestDetailActivity.this).create();
                    alertDialog.setTitle("Civic Desk..");
                    alertDialog.setMessage("Country Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();
                } else if (protestStateSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    // State is Mandatory
                    alertDialog = new AlertDialog.Builder(
                            ProtestDetailActivity.this).create();
                    alertDialog.setTitle("Civic Desk..");
                    alertDialog.setMessage("State Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();
                } else if (protestDistrictSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    // District is Mandatory
                    alertDialog = new AlertDialog.Builder(
                            ProtestDetailActivity.this).create();
                    alertDialog.setTitle("Civic Desk..");
                    alertDialog.setMessage("District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();
                } else if (protestTypeSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    // Strike Type is Mandatory
                    alertDialog = new AlertDialog.Builder(
                            ProtestDetailActivity.this).create();
                    alertDialog.setTitle("Civic Desk..");
                    alertDialog.setMessage("Protest Strike Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();
                } else if (protestDescription.equals("")) {
                    // Protest Description is Mandatory
                    alertDialog = new AlertDialog.Builder(
                            ProtestDetailActivity.this).create();
                    alertDialog.setTitle("Civic Desk..");
                    alertDialog.setMessage("Protest Description Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();
                } else if (protestPlace.equals("")) {
                    // Protest Location is Mandatory
                    alertDialog = new AlertDialog.Builder(
                            ProtestDetailActivity.this).create();
                    alertDialog.setTitle("Civic Desk..");
                    alertDialog.setMessage("Protest Location Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();
                } else if (startDateField.getText().length() == 0) {
                    // Starting Date is Mandatory
                    alertDialog = new AlertDialog.Builder(
                            ProtestDetailActivity.this).create();
                    alertDialog.setTitle("Civic Desk..");
                    alertDialog.setMessage("Starting Date Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();
                } else if (endDateField.getText().length() == 0) {
                    // Ending Date is Mandatory
                    alertDialog = new AlertDialog.Builder(
                            ProtestDetailActivity.this).create();
                    alertDialog.setTitle("Civic Desk..");
                    alertDialog.setMessage("Ending Date Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();
                } else if (areaDetail.equals("")) {
                    // Protest Area Detail is Mandatory
                    alertDialog = new AlertDialog.Builder(
                            ProtestDetailActivity.this).create();
                    alertDialog.setTitle("Civic Desk..");
                    alertDialog.setMessage("Protest Area Detail Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();
                } else if (startTime.equals("")) {
                    // Time is Mandatory
                    alertDialog = new AlertDialog.Builder(
                            ProtestDetailActivity.this).create();
                    alertDialog.setTitle("Civic Desk..");
                    alertDialog.setMessage("Time Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();
                } else if (structureTypeSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    // Structure Type is Mandatory
                    alertDialog = new AlertDialog.Builder(
                            ProtestDetailActivity.this).create();
                    alertDialog.setTitle("Civic Desk..");
                    alertDialog.setMessage("Structure Type Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();
                } else if (locationVillage.equals("")) {
                    // Location Village is Mandatory
                    alertDialog = new AlertDialog.Builder(
                            ProtestDetailActivity.this).create();
                    alertDialog.setTitle("Civic Desk..");
                    alertDialog.setMessage("Location Village Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();
                } else if (addressCountrySpinner.getSelectedItem().toString().trim().equals("Select")) {
                    // Location Country is Mandatory
                    alertDialog = new AlertDialog.Builder(
                            ProtestDetailActivity.this).create();
                    alertDialog.setTitle("Civic Desk..");
                    alertDialog.setMessage("Location Country Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();
                } else if (addressStateSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    // Location State is Mandatory
                    alertDialog = new AlertDialog.Builder(
                            ProtestDetailActivity.this).create();
                    alertDialog.setTitle("Civic Desk..");
                    alertDialog.setMessage("Location State Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();
                } else if (addressDistrictSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    // Location District is Mandatory
                    alertDialog = new AlertDialog.Builder(
                            ProtestDetailActivity.this).create();
                    alertDialog.setTitle("Civic Desk..");
                    alertDialog.setMessage("Location District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();
                } else if (addressPoliceSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    // Location Police Station is Mandatory
                    alertDialog = new AlertDialog.Builder(
                            ProtestDetailActivity.this).create();
                    alertDialog.setTitle("Civic Desk..");
                    alertDialog.setMessage("Location P.S Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();
                } else {
                    // All validations passed, proceed with submission
                    new InsertProtestTask(ProtestDetailActivity.this).execute();
                }
            }
        });
        // END onCreate()
    }

    /**
     * Runs the insert call: onPreExecute shows a blocking progress dialog, doInBackground builds
     * and sends the SOAP request and returns the reference text or null, and onPostExecute passes
     * that result to onInsertResult, which always dismisses the dialog before showing the outcome.
     */
    class InsertProtestTask extends BackgroundTask {
        private LoadingDialog progressDialog;

        private String tag = "TEST";

        public InsertProtestTask(ProtestDetailActivity activity) {
            // The loading dialog is bound to the given activity, so it is created here and shown
            // in onPreExecute.
            progressDialog = new LoadingDialog(activity);
        }

        @Override
        protected void onPostExecute(Object result) {
            // The result is cast to String; doInBackground returns a String or null, and null
            // reaches onInsertResult as the failure case.
            onInsertResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // setCancelable(false) means the user cannot dismiss it; only onInsertResult closes
            // it.
            progressDialog.show();
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground() {
            try {

                // Converts the int code to text by string concatenation, for example code 7
                // becomes "7", because the service property is declared as a String.
                String strikeType = String.valueOf(protestTypeCode + "");
                String structureType = String.valueOf(structureTypeCode + "");
                // Parses the field text copied at submit; text that is not a valid number throws
                // NumberFormatException, which the outer catch turns into a null result and the
                // server error dialog.
                long mobile = Long.parseLong(mobileNumber);
                SoapObject request = new SoapObject("http://tempuri.org/",
                        "InsertProtestStrikeRegistration");
                // Both names refer to the same SoapObject; every property is added through
                // request1.
                SoapObject request1 = request;
                // Add properties

                PropertyInfo info1 = new PropertyInfo();
                info1.setName("strFirstname");
                info1.setValue(firstName);
                info1.setType(String.class);
                // Properties are added in this fixed order and each name becomes the XML element
                // name verbatim, so renaming or reordering changes the body the service receives.
                request1.addProperty(info1);

                PropertyInfo info2 = new PropertyInfo();
                info2.setName("DOB");
                info2.setValue(dob);
                // The stored DOB text is sent as it came from preferences, declared with a Date
                // type.
                info2.setType(Date.class);
                request1.addProperty(info2);

                PropertyInfo info3 = new PropertyInfo();
                info3.setName("intgenderCd");
                info3.setValue(genderCode);
                info3.setType(Integer.class);
                request1.addProperty(info3);

                PropertyInfo info4 = new PropertyInfo();
                info4.setName("strPresentVillage");
                info4.setValue(presentVillage);
                info4.setType(String.class);
                request1.addProperty(info4);

                PropertyInfo info5 = new PropertyInfo();
                info5.setName("strPresentCountryCd");
                // The session codes come from preferences and default to 0 when absent, as read in
                // onCreate.
                info5.setValue(presentCountryCode);
                info5.setType(Integer.class);
                request1.addProperty(info5);

                PropertyInfo info6 = new PropertyInfo();
                info6.setName("intPresentStateCd");
                info6.setValue(presentStateCode);
                info6.setType(Integer.class);
                request1.addProperty(info6);

                PropertyInfo info7 = new PropertyInfo();
                info7.setName("intPresentDistrictCd");
                info7.setValue(presentDistrictCode);
                info7.setType(Integer.class);
                request1.addProperty(info7);

                PropertyInfo info8 = new PropertyInfo();
                info8.setName("intPresentPSCd");
                info8.setValue(presentPoliceStationCode);
                info8.setType(Integer.class);
                request1.addProperty(info8);

                PropertyInfo info9 = new PropertyInfo();
                info9.setName("strPermanentVillage");
                info9.setValue(permanentVillage);
                info9.setType(String.class);
                request1.addProperty(info9);

                PropertyInfo info10 = new PropertyInfo();
                info10.setName("strPermanentCountryCd");
                info10.setValue(permanentCountryCode);
                info10.setType(Integer.class);
                request1.addProperty(info10);

                PropertyInfo info11 = new PropertyInfo();
                info11.setName("intPermanentStateCd");
                info11.setValue(permanentStateCode);
                info11.setType(Integer.class);
                request1.addProperty(info11);

                PropertyInfo info12 = new PropertyInfo();
                info12.setName("intPermanentDistrictCd");
                info12.setValue(permanentDistrictCode);
                info12.setType(Integer.class);
                request1.addProperty(info12);

                PropertyInfo info13 = new PropertyInfo();
                info13.setName("intPermanentPSCd");
                info13.setValue(permanentPoliceStationCode);
                info13.setType(Integer.class);
                request1.addProperty(info13);

                PropertyInfo info14 = new PropertyInfo();
                info14.setName("strOrgName");
                info14.setValue(orgName);
                info14.setType(String.class);
                request1.addProperty(info14);

                PropertyInfo info15 = new PropertyInfo();
                info15.setName("strOrgVillage");
                info15.setValue(orgVillage);
                info15.setType(String.class);
                request1.addProperty(info15);

                PropertyInfo info16 = new PropertyInfo();
                info16.setName("strOrgCountryCd");
                info16.setValue(orgCountryCode);
                info16.setType(Integer.class);
                request1.addProperty(info16);

                PropertyInfo info17 = new PropertyInfo();
                info17.setName("intOrgStateCd");
                info17.setValue(orgStateCode);
                info17.setType(Integer.class);
                request1.addProperty(info17);

                PropertyInfo info18 = new PropertyInfo();
                info18.setName("intOrgDistrictCd");
                info18.setValue(orgDistrictCode);
                info18.setType(Integer.class);
                request1.addProperty(info18);

                PropertyInfo info19 = new PropertyInfo();
                info19.setName("intOrgPSCd");
                // The organizing address has no police station spinner, so a constant 0 is always
                // sent for this property.
                info19.setValue(0);
                info19.setType(Integer.class);
                request1.addProperty(info19);

                PropertyInfo info20 = new PropertyInfo();
                info20.setName("ProtestStrikeType");
                info20.setValue(strikeType);
                info20.setType(String.class);
                request1.addProperty(info20);

                PropertyInfo info21 = new PropertyInfo();
                info21.setName("strDescOfProtest");
                info21.setValue(protestDescription);
                info21.setType(String.class);
                request1.addProperty(info21);

                PropertyInfo info24 = new PropertyInfo();
                info24.setName("strPlaceOfProtest");
                info24.setValue(protestPlace);
                info24.setType(String.class);
                request1.addProperty(info24);

                PropertyInfo info25 = new PropertyInfo();
                info25.setName("startdateofProtest");
                // Sends the ISO text written by the start picker, not the slash-separated text
                // shown in the field.
                info25.setValue(startDateIso);
                info25.setType(Date.class);
                request1.addProperty(info25);

                PropertyInfo info26 = new PropertyInfo();
                info26.setName("endDateofProest");
                info26.setValue(endDateIso);
                info26.setType(Date.class);
                request1.addProperty(info26);

                PropertyInfo info27 = new PropertyInfo();
                info27.setName("startTiemOfProest");
                info27.setValue(startTime);
                info27.setType(String.class);
                request1.addProperty(info27);

                PropertyInfo info28 = new PropertyInfo();
                info28.setName("StructPlannedType");
                info28.setValue(structureType);
                info28.setType(String.class);
                request1.addProperty(info28);

                PropertyInfo info29 = new PropertyInfo();
                info29.setName("strLocationVillage");
                info29.setValue(locationVillage);
                info29.setType(String.class);
                request1.addProperty(info29);

                PropertyInfo info30 = new PropertyInfo();
                info30.setName("strLocationCountryCd");
                info30.setValue(locationCountryCode);
                info30.setType(Integer.class);
                request1.addProperty(info30);

                PropertyInfo info31 = new PropertyInfo();
                info31.setName("intLocationStateCd");
                // protestStateCode is the value written by the address state spinner, which is why
                // it fills the location state here.
                info31.setValue(protestStateCode);
                info31.setType(Integer.class);
                request1.addProperty(info31);

                PropertyInfo info32 = new PropertyInfo();
                info32.setName("intLocationDistrictCd");
                info32.setValue(locationDistrictCode);
                info32.setType(Integer.class);
                request1.addProperty(info32);

                PropertyInfo info33 = new PropertyInfo();
                info33.setName("intLocationPSCd");
                info33.setValue(locationPoliceStationCode);
                info33.setType(Integer.class);
                request1.addProperty(info33);

                PropertyInfo info34 = new PropertyInfo();
                info34.setName("strFileName");
                // fileName, uploadedPicture and fileLengthValue all come from the session
                // preferences; this screen never picks a file itself.
                info34.setValue(fileName);
                info34.setType(String.class);
                request1.addProperty(info34);

                PropertyInfo info35 = new PropertyInfo();
                info35.setName("strUPLOADEDFILE");
                info35.setValue(uploadedPicture);
                info35.setType(String.class);
                request1.addProperty(info35);

                PropertyInfo info36 = new PropertyInfo();
                info36.setName("intFILESIZE");
                info36.setValue(fileLengthValue);
                info36.setType(Integer.class);
                request1.addProperty(info36);

                PropertyInfo info37 = new PropertyInfo();
                info37.setName("strRecordcreatedBy");
                info37.setValue(loginId);
                info37.setType(String.class);
                request1.addProperty(info37);

                PropertyInfo info38 = new PropertyInfo();
                info38.setName("lMOBILE_1");
                // The same parsed number is sent for both mobile properties.
                info38.setValue(mobile);
                info38.setType(Long.class);
                request1.addProperty(info38);

                PropertyInfo info39 = new PropertyInfo();
                info39.setName("lMOBILE_2");
                info39.setValue(mobile);
                info39.setType(Long.class);
                request1.addProperty(info39);

                // Device details
                PropertyInfo info40 = new PropertyInfo();
                info40.setName("strIpNo");
                // Device details are fetched through the DeviceInfo singleton for this activity at
                // the moment the request is built.
                info40.setValue(DeviceInfo.getInstance(ProtestDetailActivity.this).getIpAddress());
                info40.setType(String.class);
                request1.addProperty(info40);
                PropertyInfo info41 = new PropertyInfo();
                info41.setName("strMobileType");
                info41.setValue("Android");
                info41.setType(String.class);
                request1.addProperty(info41);
                PropertyInfo info42 = new PropertyInfo();
                info42.setName("strImEINo");
                info42.setValue(DeviceInfo.getInstance(ProtestDetailActivity.this).getImei());
                info42.setType(String.class);
                request1.addProperty(info42);

                // Session details
                PropertyInfo tokenProperty = new PropertyInfo();
                tokenProperty.setName("strToken");
                // The session token and login id let the service decide whether the session is
                // still valid; its answer comes back through the response text handled in
                // onInsertResult.
                tokenProperty.setValue(token);
                tokenProperty.setType(String.class);
                request1.addProperty(tokenProperty);
                PropertyInfo pLoginId= new PropertyInfo();
                pLoginId.setName("strLoginID");
                pLoginId.setValue(loginId);
                pLoginId.setType(String.class);
                request1.addProperty(pLoginId);
                // Create SOAP envelope
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                // dotNet set to true makes ksoap2 qualify the body elements with the request
                // namespace, which the service expects here.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request1);
                // The second argument is the timeout in milliseconds, so the call waits up to 90
                // seconds before failing.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        ServiceConfig.serviceUrl, 90000);

                try {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    // Replaces the calling thread's StrictMode policy with one that allows
                    // everything, so network and disk checks on that thread are no longer flagged.
                    StrictMode.setThreadPolicy(policy);
                    androidHttpTransport.debug = true;
                    // With no network the call is skipped and referenceNo stays null.
                    referenceNo = null;
                    if (NetworkUtils.isConnected(ProtestDetailActivity.this)) {
                        androidHttpTransport.call(
                                "http://tempuri.org/InsertProtestStrikeRegistration", envelope);

                        // The response is expected to be a single primitive; any other type throws
                        // here, the inner catch prints it, and referenceNo keeps the null set just
                        // before.
                        SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();

                        // Written into the activity field so SendMessageTask can read the same
                        // reference number later.
                        referenceNo = sa.toString();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                // Reached for failures while building the request, such as the number parse; the
                // null reset makes the caller show the server error dialog.
                ex.printStackTrace();
                referenceNo = null;
            }
            // Returns the activity field, so the caller sees null for no network, a transport
            // error or a bad response, and the service's text otherwise.
            return referenceNo;
        }

        /**
         * Chooses one of three dialogs from the service text: "2" or "0" in any case means the
         * session is invalid, any other non-null text is the reference number, and null means the
         * call failed and the form stays open for another try.
         */
        protected void onInsertResult(String result) {

            // Dismissed first in every branch, since the loading dialog cannot be cancelled by the
            // user.
            progressDialog.dismiss();

            if (result != null) {

                if (result.equalsIgnoreCase("2") || result.equalsIgnoreCase("0")) {
                    // Session is invalid or expired
                    AlertDialog dialog = new AlertDialog.Builder(ProtestDetailActivity.this).create();
                    dialog.setTitle(getString(R.string.alert));
                    dialog.setMessage("Invalid/Expire Session");
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Login",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Clears every key in MyPref, including the token, login id
                                    // and codes this screen read, then commits synchronously
                                    // before the login screen starts, so it finds no old session.
                                    prefs = getApplicationContext().getSharedPreferences("MyPref",
                                            Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();

                                    // Clearing the saved data
                                    editor.clear();
                                    Intent i = new Intent(ProtestDetailActivity.this, LoginActivity.class);

                                    // Commit
                                    editor.commit();

                                    startActivity(i);
                                    finish();


                                }
                            });
                    // Only tapping outside is blocked; the Login button is the intended way out of
                    // this dialog.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else if (result == "2" || result == "0") {

                } else {
                    // English Alert Message

                    AlertDialog dialog = new AlertDialog.Builder(ProtestDetailActivity.this).create();
                    dialog.setTitle("Thanks.");
                    // The result string is shown as the reference number exactly as the service
                    // returned it.
                    dialog.setMessage("Your Protest request submitted with Reference No:" + result);
                    dialog.setIcon(R.drawable.op_logo);
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK.",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Started only after the user confirms, and it reads
                                    // referenceNo, mobileNumber and email from the activity, all
                                    // set before this point.
                                    new SendMessageTask(ProtestDetailActivity.this).execute();
                                    // Opens the main screen without finishing this one, while
                                    // SendMessageTask still runs on this activity's dialog.
                                    Intent i = new Intent(ProtestDetailActivity.this, MainActivity.class);
                                    startActivity(i);

                                }
                            });
                    dialog.show();
                }
            } else {

                // English Alert Message

                AlertDialog dialog = new AlertDialog.Builder(ProtestDetailActivity.this).create();
                dialog.setTitle(getString(R.string.alert));
                // No fields are reset, so the user can correct input or retry once the network is
                // back.
                dialog.setMessage("Server Error, Try again.");
                dialog.setIcon(R.drawable.op_logo);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                dialog.show();
            }
        }
    }

    /**
     * Sends the follow-up message for a submitted request: it shows a progress dialog, posts
     * mobile, email, a fixed service type and the reference number, and only dismisses the dialog
     * when done.
     */
    public class SendMessageTask extends BackgroundTask {
        /**
         * Holds the service's reply text, or null after any failure; the reply is not shown to the
         * user.
         */
        String response = null;
        private LoadingDialog progressDialog;

        SendMessageTask(ProtestDetailActivity activity) {
            progressDialog = new LoadingDialog(activity);

        }

        @Override
        protected void onPostExecute(Object result) {
            onSendResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage("Submit...");
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground() {
            SoapObject request = new SoapObject("http://tempuri.org/",
                    "SendMessage");

            PropertyInfo info1 = new PropertyInfo();
            info1.setName("mobile");
            // mobileNumber at this point holds the form value copied at submit, not the number
            // loaded from preferences.
            info1.setValue(mobileNumber);
            info1.setType(String.class);
            request.addProperty(info1);
            PropertyInfo info2 = new PropertyInfo();
            info2.setName("email");
            info2.setValue(email);
            info2.setType(String.class);
            request.addProperty(info2);
            PropertyInfo info3 = new PropertyInfo();
            info3.setName("serviceType");
            // A fixed service type string sent with every message from this screen.
            info3.setValue("3");
            info3.setType(String.class);
            request.addProperty(info3);

            PropertyInfo info4 = new PropertyInfo();
            info4.setName("serviceNo");
            // Reads the reference number stored by InsertProtestTask, so this task is only
            // meaningful after a successful insert.
            info4.setValue(referenceNo);
            info4.setType(String.class);

            request.addProperty(info4);
            // Device details
            PropertyInfo info5 = new PropertyInfo();
            info5.setName("strIpNo");
            info5.setValue(DeviceInfo.getInstance(ProtestDetailActivity.this).getIpAddress());
            info5.setType(String.class);
            request.addProperty(info5);
            PropertyInfo info6 = new PropertyInfo();
            info6.setName("strMobileType");
            info6.setValue("Android");
            info6.setType(String.class);
            request.addProperty(info6);
            PropertyInfo info7 = new PropertyInfo();
            info7.setName("strImEINo");
            info7.setValue(DeviceInfo.getInstance(ProtestDetailActivity.this).getImei());
            info7.setType(String.class);
            request.addProperty(info7);
            // Session details
            PropertyInfo tokenProperty = new PropertyInfo();
            tokenProperty.setName("strToken");
            tokenProperty.setValue(token);
            tokenProperty.setType(String.class);
            request.addProperty(tokenProperty);

            PropertyInfo pLoginId= new PropertyInfo();
            pLoginId.setName("strLoginID");
            pLoginId.setValue(loginId);
            pLoginId.setType(String.class);
            request.addProperty(pLoginId);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    ServiceConfig.serviceUrl, 90000);
            // Unlike the insert task there is no connectivity check; any failure, including no
            // network, is caught and leaves the result null.
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);

                androidHttpTransport.call(
                        "http://tempuri.org/SendMessage",
                        envelope);

                SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();

                response = sa.toString();
            } catch (Exception ex) {
                response = null;
            }

            return response;
        }

        protected void onSendResult(String result) {
            // Only the dialog is closed; the result, success or null, is not checked or shown.
            progressDialog.dismiss();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
