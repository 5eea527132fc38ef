/*
 * Collects the place, structure, schedule and contact details of an event performance request,
 * checks them, and sends them together with the user's stored profile to a SOAP service. onCreate
 * reads profile values and codes from the "MyPref" preferences, fills the spinners from the local
 * database and wires a cascade in which each choice of country, state, district and police station
 * loads the next list and stores a code looked up by the chosen name. The two date pickers write
 * both the dd/MM/yyyy text shown to the user and a yyyy-MM-dd string kept for the request. On
 * submit, validateDates runs first, then an ordered chain of field checks, and only when every
 * check passes does SaveEventTask build the request from the activity's fields. showResult then
 * opens the main screen, the login screen or an error message, depending on the reply.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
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

import java.util.ArrayList;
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

import utils.BackgroundTask;
import utils.DateValidator;
import utils.DeviceInfo;
import app.report.MessageDialog;
import utils.NetworkUtils;

/**
 * Implements the spinner listener interface, but its own onItemSelected and onNothingSelected are
 * empty; every spinner gets its own anonymous listener inside onCreate instead.
 */
public class EventPerformanceLocationDetail extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Opened on "MyPref" in onCreate; the Login button in showResult reopens the same file through
     * the application context and clears it.
     */
    SharedPreferences prefs;
    Button submitButton;
    /**
     * areaSpinner holds fixed unit options, the next three are filled from database lists, and the
     * country, state, district and police station spinners form a cascade in which each selection
     * reloads the spinner below it.
     */
    Spinner areaSpinner,natureSpinner,plannedSpinner,performanceTypeSpinner,countrySpinner,stateSpinner,districtSpinner,policeStationSpinner;
    /**
     * The two date fields are disabled so their text can only be set through the calendar buttons,
     * which write dd/MM/yyyy into them.
     */
    EditText locationNameField,areaField,addressField,startDateField,endDateField,fromTimeField,toTimeField,synopsisField,mobileNumberField;
    ImageView startCalendarButton,endCalendarButton;
    CitizenServiceDbHelper databaseHelper;
    RadioGroup departmentClearanceGroup;
    RadioButton yesOption,noOption;
    AlertDialog alertDialog;
    /**
     * Raw lists of display names from the database helper. A spinner position indexes straight
     * into the matching list, so each adapter must be built on the same list object that its
     * listener reads from.
     */
    List countryList,stateList,districtList,policeStationList,natureList,structurePlannedList,performanceTypeList;
    /**
     * The codes without "present" or "permanent" in their names are set on this screen by spinner
     * listeners, or once for countryCode; the present and permanent codes and genderCode come from
     * preferences in onCreate and fall back to 0 when the key is absent.
     */
    int pickerYear,pickerMonth,pickerDay,stateCode,districtCode,psCode,countryCode,natureCode, plannedCode,performanceTypeCode,presentCountryCode,presentStateCode,presentDistrictCode
            ,presentPsCode,permanentCountryCode,permanentStateCode,permanentDistrictCode,permanentPsCode,genderCode;
    /**
     * Holds a placeholder and two unit names that back areaSpinner; it is filled in onCreate, so a
     * second call would append three more entries.
     */
    ArrayList areaOptions = new ArrayList();
    /**
     * The *Text fields and mobileNumber are copied from the form when Submit passes its first
     * step; startDateIso and endDateIso are written by the pickers in yyyy-MM-dd form; the rest
     * are loaded from preferences.
     */
    String firstName,dateOfBirth,presentVillage,permanentVillage,loginId,locationNameText,areaText,addressText,startDateIso,endDateIso,fromTimeText,toTimeText,synopsisText,
            mobileNumber, emailId, token,fireDepartmentFlag,savedMobileNumber,appDate;
    /**
     * Written only by SaveEventTask.doInBackground and returned from there to showResult.
     */
    String serverResponse;
    /**
     * Shared by the toolbar back icon and the system back callback, so both paths leave the screen
     * the same way.
     */
    static void goBack(EventPerformanceLocationDetail activity) {

        activity.goToRequestPage();

    }
    /**
     * Starts the request screen and then finishes this activity, so returning from the request
     * screen does not land back on this form.
     */
    private void goToRequestPage() {
        Intent intent = new Intent(getApplicationContext(), EventPerformanceRequestActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Only the two ISO date strings are saved here, because they are plain fields that the request
     * reads while the form shows the dd/MM/yyyy text.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("startDateIso", startDateIso);
        outState.putString("endDateIso", endDateIso);
    }

    /**
     * Builds the whole screen. Preferences are read before the database lists are loaded, and the
     * spinner listeners are attached before countryCode is looked up at the end; the submit
     * handler relies on all of these having run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_performance_location_detail);
        // Restores the ISO strings so that a form rebuilt after a configuration change still sends
        // dates the user picked before it.
        if (savedInstanceState != null) {
            startDateIso = savedInstanceState.getString("startDateIso");
            endDateIso = savedInstanceState.getString("endDateIso");
        }

        TextView title = findViewById(R.id.tv_title);
        ImageView ivBack = findViewById(R.id.iv_back);
        title.setText(R.string.eventlocation);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack(EventPerformanceLocationDetail.this);
            }
        });
        // Registered with enabled set to true and bound to this activity's lifecycle, so it takes
        // over the system back action while the screen is active.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBack(EventPerformanceLocationDetail.this);
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);


        areaSpinner = findViewById(R.id.event_areain);
        natureSpinner = findViewById(R.id.event_structreNature);
        plannedSpinner = findViewById(R.id.event_structuredPlanned);
        countrySpinner = findViewById(R.id.event_country);
        stateSpinner = findViewById(R.id.event_state);
        districtSpinner = findViewById(R.id.event_district);
        policeStationSpinner = findViewById(R.id.event_policeStation);
        performanceTypeSpinner = findViewById(R.id.event_typePerformance);

        locationNameField= findViewById(R.id.event_locationName);
        areaField =  findViewById(R.id.event_area);

        addressField =  findViewById(R.id.event_address);
        startDateField = findViewById(R.id.txt_dateStarting);
        endDateField= findViewById(R.id.txt_dateEnding);
        fromTimeField =  findViewById(R.id.event_fromtime);
        toTimeField = findViewById(R.id.event_totime);
        synopsisField = findViewById(R.id.event_briefSynopsis);
        mobileNumberField=findViewById(R.id.eventperformance_mobilenumber);
        submitButton =  findViewById(R.id.submitevent_location);
        startCalendarButton =  findViewById(R.id.calBtnStartingDate);
        endCalendarButton = findViewById(R.id.calBtnEnding);
        departmentClearanceGroup = findViewById(R.id.department_learance);
        yesOption = findViewById(R.id.yesEvent);
        noOption = findViewById(R.id.noEvent);

        // All later preference reads use this one file; a missing key gives null for strings and 0
        // for ints.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);


        // loginId is sent twice in the request, as RecordCreatedBy and strLoginID.
        loginId = prefs.getString("RegMobK", null);
        firstName=prefs.getString("sharedFname", null);
        dateOfBirth=prefs.getString("sharedDOB", null);
        presentVillage=prefs.getString("sharedPresentVillage", null);
        permanentVillage=prefs.getString("sharedPermanentVillage", null);
        appDate=prefs.getString("appdate", null);
        // genderCode, dateOfBirth, firstName and the village and address codes are sent unchanged
        // as the applicant's profile; nothing on this form can edit them.
        genderCode=prefs.getInt("sharedgendercode",0);
        presentCountryCode = prefs.getInt("sharedpresent_countrycode", 0); // 0 is the default value
        presentStateCode=prefs.getInt("sharedpresent_statecode", 0); // 0 is the default value
        presentDistrictCode = prefs.getInt("sharedpresent_districtcode", 0); // 0 is the default value
        presentPsCode = prefs.getInt("sharedpresent_Ps", 0);
        permanentCountryCode=prefs.getInt("sharedpermanent_countrycode", 0); // 0 is the default value
        permanentStateCode = prefs.getInt("sharedpermanent_statecode", 0); // 0 is the default value
        permanentDistrictCode = prefs.getInt("sharedpermanent_districtcode", 0); // 0 is the default value
        permanentPsCode = prefs.getInt("sharedpermanent_Ps", 0);

        savedMobileNumber = prefs.getString("mobile", null);
        mobileNumber = prefs.getString("MobileNumber", null);
        emailId = prefs.getString("EmailId", null);
        token = prefs.getString("Token", null);

        // Prefills the mobile field from the stored "MobileNumber". A null value, or one that
        // trims to "0" such as " 0 ", leaves the field empty so the user must type a number.
        mobileNumberField.setText(mobileNumber != null && !"0".equals(mobileNumber.trim()) ? mobileNumber : "");
        // A failure while creating the database is only logged, and the code goes on to the next
        // block, which opens a new helper anyway.
        try {
            databaseHelper = new CitizenServiceDbHelper(this);
            databaseHelper.createDatabase();
        } catch (Exception sqle) {
            Log.d("Help", "CheckDataBaseException>>>>>>>>>" + sqle.toString());
        }
        // A new helper replaces the one from the block above and loads the four fixed lists; if
        // this throws, the stack trace is printed and the lists keep their null value.
        try {

            databaseHelper = new CitizenServiceDbHelper(this);
            countryList = databaseHelper.getNationalities();
            natureList = databaseHelper.getNaturesOfStructure();
            structurePlannedList = databaseHelper.getStructurePlannedNames();
            performanceTypeList = databaseHelper.getEventPerformances();


        } catch (Exception e) {
            e.printStackTrace();
        }


//      department clearance radio group
        departmentClearanceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // The group's listener receives the id of the newly checked button; yesEvent stores
            // "Y" and noEvent stores "N" in fireDepartmentFlag, which the request later sends as
            // strFireDepartment.
            public void onCheckedChanged(RadioGroup group, int i) {


                switch(i) {

                    case R.id.yesEvent:
                        fireDepartmentFlag="Y";

                        break;
                    case R.id.noEvent:
                        fireDepartmentFlag="N";



                        break;



                }
            }
        });


//  start  spinner for area(select, sq.mts, sq.Feet)

        areaOptions.add("Select Area");
        // The first entry is a placeholder; the chosen unit is not read back anywhere on this
        // screen.
        areaOptions.add("Sq.Mts.");
       areaOptions.add("Sq.Feet");
        // spinnertext styles the closed spinner and spinnerdropdown styles the opened list; the
        // same pair is used for every adapter in this screen.
        ArrayAdapter< String> areadataAdapter =  new ArrayAdapter< String>(this,R.layout.spinnertext,areaOptions);
        areadataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        areaSpinner.setAdapter(areadataAdapter);
//  end  spinner for area


//  start  spinner for nature of structure
        ArrayAdapter<String> natureDataAdapter =  new ArrayAdapter<String>(this,R.layout.spinnertext,natureList);
        // Built on natureList from the database; the submit check treats an entry whose trimmed
        // text is "Select" as no choice.
        natureDataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        natureSpinner.setAdapter(natureDataAdapter);
//  end  spinner for  nature of structure
        natureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override   // for selecting particular item from list.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Reads the chosen name and asks the database for its code, so two entries with
                // the same text would map to the same code.
                String val1=natureSpinner.getSelectedItem().toString();
                natureCode = databaseHelper.findNatureOfStructureCode(val1);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
//  start  spinner for type of structure planned

        ArrayAdapter<String> structurePlannedDataAdapter =  new ArrayAdapter<String>(this,R.layout.spinnertext,structurePlannedList);
        structurePlannedDataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        plannedSpinner.setAdapter(structurePlannedDataAdapter);
//  end  spinner for type of structure planned
        plannedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override   // for selecting particular item from list.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String val2=plannedSpinner.getSelectedItem().toString();

                // plannedCode is sent later as text through String.valueOf, not as an integer.
                plannedCode = databaseHelper.findStructurePlannedCode(val2);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
//  start  spinner for type of event performance
        ArrayAdapter<String> performanceDataAdapter =  new ArrayAdapter<String>(this,R.layout.spinnertext,performanceTypeList);
        performanceDataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        performanceTypeSpinner.setAdapter(performanceDataAdapter);
//  end  spinner for type of event performance
        performanceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override   // for selecting particular item from list.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String val2=performanceTypeSpinner.getSelectedItem().toString();

                // The code looked up here goes into the request as EventTypeCd.
                performanceTypeCode = databaseHelper.findEventPerformanceCode(val2);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
//  spinner for country
        ArrayAdapter<String> countryDataAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinnertext,countryList);
        countryDataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        countrySpinner.setAdapter(countryDataAdapter);
        // Presets the country by exact text; the list has to contain "INDIA" spelled the same way
        // for the preset to land on it.
        int spinnerPosition = countryDataAdapter.getPosition("INDIA");
        countrySpinner.setSelection(spinnerPosition);
        // Disabled after the preset, so the country cannot change and the single countryCode
        // lookup at the end of onCreate stays current.
        countrySpinner.setEnabled(false);

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override   // for selecting particular item from list.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Reads the name from countryList by position instead of from the spinner, which
                // works because the adapter was built on that same list.
                String val=countryList.get(position).toString();

                // States are loaded by country name, and a new adapter replaces the old one each
                // time this runs.
                stateList = databaseHelper.getStatesForCountry(val);
                ArrayAdapter<String> stateDataAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinnertext,stateList);
                stateDataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                stateSpinner.setAdapter(stateDataAdapter);
                // The state is preset to "ODISHA" and then disabled, so in practice only that
                // state's districts are ever offered.
                int stateSpinnerPosition = stateDataAdapter.getPosition("ODISHA");
                stateSpinner.setSelection(stateSpinnerPosition);
                stateSpinner.setEnabled(false);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

//   start spinner for selecting state from list.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override   // for selecting particular item from list.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Looks up both the state code and that state's districts by the same display
                // name.
                String val=stateList.get(position).toString();
                stateCode = databaseHelper.findStateCode(val);
                districtList = databaseHelper.getDistricts(val);

                // Setting a new adapter moves the district spinner back to its first entry, which
                // in turn runs the district listener and reloads the police stations for that
                // entry.
                ArrayAdapter<String> districtDataAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinnertext,districtList);
                districtDataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                districtSpinner.setAdapter(districtDataAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
// end spinner for selecting state from list.
//   start spinner for selecting district from list.
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override   // for selecting particular item from list.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes districtList, which is the list the current district adapter
                // was built on.
                String val=districtList.get(position).toString();


                // districtCode comes from findPoliceDistrictCode, and police stations are then
                // loaded for the same district name.
                districtCode = databaseHelper.findPoliceDistrictCode(val);

                // Replacing the adapter discards the earlier police station choice, so psCode is
                // set again by the listener below for the new list's first entry.
                policeStationList = databaseHelper.getPoliceStations(val);
                ArrayAdapter<String> ps_DataAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinnertext,policeStationList);
                ps_DataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                policeStationSpinner.setAdapter(ps_DataAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
//   end spinner for selecting district from list.

//   start spinner for selecting PS from list.
        policeStationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override   // for selecting particular item from list.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the cascade above, this reads the selected item from the spinner itself
                // rather than indexing the list.
                String val3=policeStationSpinner.getSelectedItem().toString();

                psCode = databaseHelper.findPoliceStationCode(val3);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

//   end spinner for selecting PS from list.

        String val4=countrySpinner.getSelectedItem().toString();
        // Runs once, after the country preset; because the country spinner is disabled, this value
        // is not refreshed later.
        countryCode = databaseHelper.findNationalityCode(val4);



////staring date

        startDateField.setEnabled(false);

        // Each tap opens a new picker that starts on today's date and writes both the visible text
        // and startDateIso.
        startCalendarButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // calender class's instance and get current date , month and year from calender
                if(startDateField.getError() != null)
                {
                    // Clears an error mark left on the field, so picking a date removes the
                    // earlier message.
                    startDateField.setError(null);
                }
                // The picker fields are shared by both calendar buttons and are overwritten on
                // each tap, so the dialog starts on today each time instead of on the last date
                // picked.
                final Calendar c = Calendar.getInstance();
                pickerYear = c.get(Calendar.YEAR); // current year
                pickerMonth = c.get(Calendar.MONTH); // current month
                pickerDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(EventPerformanceLocationDetail.this,
                        new DatePickerDialog.OnDateSetListener() {


                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {


                                // DatePicker months are zero based, hence the +1, and one-digit
                                // parts get a leading zero. For example, day 7 with month index 0
                                // gives "07" and "01", so the field shows "07/01/" plus the year
                                // and startDateIso becomes the year plus "-01-07".
                                String dayString = Integer.toString(dayOfMonth).length() == 1 ? "0" + Integer.toString(dayOfMonth) : Integer.toString(dayOfMonth);
                                String monthString = Integer.toString(monthOfYear + 1).length() == 1 ? "0" + Integer.toString(monthOfYear + 1) : Integer.toString(monthOfYear + 1);
                                String yearString = Integer.toString(year);
                                String showDateString = dayString + "/" + monthString + "/" + yearString;
                                // This yyyy-MM-dd string is what the request sends as
                                // EventStartDt; the dd/MM/yyyy text is only used for display and
                                // by validateDates.
                                startDateIso = yearString + "-" + monthString + "-" + dayString;
                                // set day of month , month and year value in the edit text
                                startDateField.setText(showDateString);
                            }

                        }, pickerYear, pickerMonth, pickerDay);
                // Nothing is written until the user confirms a date, so cancelling the dialog
                // keeps the previous text and ISO value.
                datePickerDialog.show();
            }
        });


////end starting date

////ending date


        endDateField.setEnabled(false);

        // Mirrors the start date button, but writes endDateField and endDateIso.
        endCalendarButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // calender class's instance and get current date , month and year from calender
                if(endDateField.getError() != null)
                {
                    endDateField.setError(null);
                }
                final Calendar c = Calendar.getInstance();
                pickerYear = c.get(Calendar.YEAR); // current year
                pickerMonth = c.get(Calendar.MONTH); // current month
                pickerDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(EventPerformanceLocationDetail.this,
                        new DatePickerDialog.OnDateSetListener() {


                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {


                                String dayString = Integer.toString(dayOfMonth).length() == 1 ? "0" + Integer.toString(dayOfMonth) : Integer.toString(dayOfMonth);
                                String monthString = Integer.toString(monthOfYear + 1).length() == 1 ? "0" + Integer.toString(monthOfYear + 1) : Integer.toString(monthOfYear + 1);
                                String yearString = Integer.toString(year);
                                String showDateString = dayString + "/" + monthString + "/" + yearString;
                                // endDateIso is sent as EventEndDt; it is derived the same way as
                                // the start date, with the same padding.
                                endDateIso = yearString + "-" + monthString + "-" + dayString;
                                // set day of month , month and year value in the edit text
                                endDateField.setText(showDateString);
                            }

                        }, pickerYear, pickerMonth, pickerDay);
                datePickerDialog.show();
            }
        });



        endDateField.setEnabled(false);
        startDateField.setEnabled(false);
//end ending date



        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The date checks run before every field check, so a date problem is reported even
                // when other fields are empty.
                if (!validateDates()) return;

                // The form values are copied into activity fields here because SaveEventTask reads
                // them from the activity later, not from the views.
                locationNameText= locationNameField.getText().toString();
                areaText= areaField.getText().toString();
                addressText= addressField.getText().toString();
                fromTimeText= fromTimeField.getText().toString();
                toTimeText= toTimeField.getText().toString();
                synopsisText= synopsisField.getText().toString();
                // Overwrites the value loaded from preferences with whatever is now in the field,
                // so an edited number is the one sent.
                mobileNumber= mobileNumberField.getText().toString();


                // The checks form one else-if chain, so only the first failure is shown and
                // nothing is sent. Each dialog's OK handler just returns, which closes the dialog
                // and leaves the form as it was for the user to correct.
                if(locationNameText.equals("")) {
                    alertDialog = new AlertDialog.Builder(EventPerformanceLocationDetail.this).create();

                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Location Name Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alertDialog.show();

                }
                else if(mobileNumber.equals("")) {
                    alertDialog = new AlertDialog.Builder(EventPerformanceLocationDetail.this).create();

                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Mobile Number Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alertDialog.show();

                }

                else if(!mobileNumber.matches("\\d+")) {
                    // matches needs the whole text to be digits, so "12 34" or a leading "+" fails
                    // here, while leading zeros pass. Length is not checked.
                    alertDialog = new AlertDialog.Builder(EventPerformanceLocationDetail.this).create();

                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Mobile number is not valid");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alertDialog.show();

                }

                else if(areaText.equals("")) {
                    alertDialog = new AlertDialog.Builder(EventPerformanceLocationDetail.this).create();

                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Location Area Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alertDialog.show();

                }
                else if(natureSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    // The spinner checks compare the trimmed text with "Select", so "Select " also
                    // counts as no choice, but any other placeholder text does not.
                    alertDialog = new AlertDialog.Builder(EventPerformanceLocationDetail.this).create();

                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Nature of Structure Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alertDialog.show();

                }
                else      if(plannedSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(EventPerformanceLocationDetail.this).create();

                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Type of Structure Planned Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alertDialog.show();

                }

                else if(addressText.equals("")) {
                    alertDialog = new AlertDialog.Builder(EventPerformanceLocationDetail.this).create();

                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Address Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alertDialog.show();

                }

                else if(countrySpinner.getSelectedItem().toString().trim().equals("Select")) {
                    // With the country preset and disabled, this check only fails when the preset
                    // did not move the spinner off a "Select" entry.
                    alertDialog = new AlertDialog.Builder(EventPerformanceLocationDetail.this).create();

                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Country Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alertDialog.show();

                }


                else if(stateSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(EventPerformanceLocationDetail.this).create();

                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("State Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alertDialog.show();

                }
                else if(districtSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(EventPerformanceLocationDetail.this).create();

                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("District Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alertDialog.show();

                }
                else if(policeStationSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(EventPerformanceLocationDetail.this).create();

                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("P.S Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alertDialog.show();

                }
                else if(performanceTypeSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(EventPerformanceLocationDetail.this).create();

                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Type of Event Performance Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alertDialog.show();

                }

                else if(startDateField.getText().length() == 0)
                {
                    // Tests the displayed text length, which is the dd/MM/yyyy value the picker
                    // wrote.
                    alertDialog = new AlertDialog.Builder(EventPerformanceLocationDetail.this).create();

                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Start Date Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alertDialog.show();
                      }

                else if(endDateField.getText().length() == 0)
                {
                    alertDialog = new AlertDialog.Builder(EventPerformanceLocationDetail.this).create();

                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Ending Date Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alertDialog.show();
                }
                else if(fromTimeText.equals("")) {
                    // Both time fields are free text; they are only checked for being empty before
                    // they are sent as strings.
                    alertDialog = new AlertDialog.Builder(EventPerformanceLocationDetail.this).create();

                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Start Time of Event Performance  Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alertDialog.show();

                }
                else if(toTimeText.equals("")) {
                    alertDialog = new AlertDialog.Builder(EventPerformanceLocationDetail.this).create();

                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Proposed Time Limit of Show Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alertDialog.show();

                }


                else if(synopsisText.equals("")) {
                    alertDialog = new AlertDialog.Builder(EventPerformanceLocationDetail.this).create();

                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Brief Synopsis Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alertDialog.show();

                } else if (departmentClearanceGroup.getCheckedRadioButtonId() == -1) {
                    // getCheckedRadioButtonId returns -1 while neither option is chosen; once one
                    // is chosen, fireDepartmentFlag already holds "Y" or "N" from the group
                    // listener.
                    alertDialog = new AlertDialog.Builder(EventPerformanceLocationDetail.this).create();

                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Select RadioButton Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alertDialog.show();
                }


                else
                {
                            // Reached only when every check has passed; a new task is created for
                            // each valid tap and reads the fields copied above.
                            new EventPerformanceLocationDetail.SaveEventTask(EventPerformanceLocationDetail.this).execute();
                }




            }
        });
    }


    /**
     * An inner class, so its methods read and write the enclosing activity's fields directly: the
     * request values, serverResponse and prefs. onPreExecute shows the loading dialog,
     * doInBackground returns the reply text or null, and onPostExecute passes it to showResult,
     * which closes the dialog.
     */
    class SaveEventTask extends BackgroundTask {
        /**
         * Shown in onPreExecute and dismissed at the start of showResult; it cannot be cancelled
         * by the user while the upload runs.
         */
        private final LoadingDialog loadingDialog;
        /**
         * Tag for the Log.i calls made while sending and on failure.
         */
        private String logTag = "TEST";

        /**
         * The context is used only to build the loading dialog; the rest of the task reaches the
         * activity through the enclosing instance.
         */
        public SaveEventTask(EventPerformanceLocationDetail context) {
            this.loadingDialog=new LoadingDialog(context);
        }

        /**
         * Casts back to String, which matches the String or null that doInBackground returns.
         */
        @Override
        protected void onPostExecute(Object response) {
            showResult((String) response);
        }

        /**
         * setCancelable(false) stops the user from closing the dialog by back or outside taps
         * until showResult dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
           loadingDialog.show();
            loadingDialog.setMessage("Uploading...");
            loadingDialog.setCancelable(false);
        }

        /**
         * Builds a SaveEventRequest with thirty-seven named properties, sends it, and returns the
         * reply text. Errors before the call reach the outer handler; errors during the call or
         * while reading the reply reach the inner one.
         */
        @Override
        protected String doInBackground() {
            try {
                // Reset first so that the value left from an earlier submit is not returned if
                // this run fails.
                serverResponse = null;
                // The two structure codes go out as strings, for example code 3 becomes "3", while
                // the other codes are sent as integers.
                String nature = String.valueOf(natureCode);

                String planned=String.valueOf(plannedCode);
                // This parses the mobile number text as a long. Non-digit input is stopped at
                // submit with a field message; a value too large for a long still throws here,
                // is caught by the outer handler, and yields a null result.
                long smsNumber = Long.parseLong(mobileNumber);

                // The first argument is the namespace and the second the operation name; both must
                // match the service's definition, as must the action string used in the call
                // below.
                SoapObject request = new SoapObject("http://tempuri.org/", "SaveEventRequest");// name space and method name
                // Create Parameters.
                PropertyInfo parm1 = new PropertyInfo();
                // Each PropertyInfo pairs a parameter name with a value and a declared type; the
                // name has to match the service's parameter exactly, including spellings such as
                // "Villeage".
                parm1.setName("FirstName");
                parm1.setValue(firstName);
                parm1.setType(String.class);

                PropertyInfo parm2 = new PropertyInfo();
                parm2.setName("Dob");
                parm2.setValue(dateOfBirth);
                // Declared as Date, but the value is the date of birth string as stored in
                // preferences.
                parm2.setType(Date.class);

                PropertyInfo parm3 = new PropertyInfo();
                parm3.setName("GenderCd");
                // The int fields are boxed when stored, so the profile codes go out as 0 whenever
                // the preference key was missing.
                parm3.setValue(genderCode);
                parm3.setType(Integer.class);

                PropertyInfo parm4 = new PropertyInfo();
                parm4.setName("RecordCreatedBy");
                // RecordCreatedBy carries the login id read from the "RegMobK" key.
                parm4.setValue(loginId);
                parm4.setType(String.class);

                PropertyInfo parm5 = new PropertyInfo();
                parm5.setName("strPresentVilleage");
                parm5.setValue(presentVillage);
                parm5.setType(String.class);

                PropertyInfo parm6 = new PropertyInfo();
                parm6.setName("intPresentCountryCd");
                parm6.setValue(presentCountryCode);
                parm6.setType(Integer.class);

                PropertyInfo parm7 = new PropertyInfo();
                parm7.setName("intPresentStateCD");
                parm7.setValue(presentStateCode);
                parm7.setType(Integer.class);

                PropertyInfo parm8 = new PropertyInfo();
                parm8.setName("intPresentDistrictCd");
                parm8.setValue(presentDistrictCode);
                parm8.setType(Integer.class);

                PropertyInfo parm9 = new PropertyInfo();
                parm9.setName("intPresentPSCD");
                parm9.setValue(presentPsCode);
                parm9.setType(Integer.class);

                PropertyInfo parm10 = new PropertyInfo();
                parm10.setName("strPermanentVilleage");
                parm10.setValue(permanentVillage);
                parm10.setType(String.class);

                PropertyInfo parm11 = new PropertyInfo();
                parm11.setName("intPermanentCountryCd");
                parm11.setValue(permanentCountryCode);
                parm11.setType(Integer.class);

                PropertyInfo parm12 = new PropertyInfo();
                parm12.setName("intPermanentStateCD");
                parm12.setValue(permanentStateCode);
                parm12.setType(Integer.class);

                PropertyInfo parm13 = new PropertyInfo();
                parm13.setName("intPermanentDistrictCd");
                parm13.setValue(permanentDistrictCode);
                parm13.setType(Integer.class);

                PropertyInfo parm14 = new PropertyInfo();
                parm14.setName("intPermanentPSCD");
                parm14.setValue(permanentPsCode);
                parm14.setType(Integer.class);

               PropertyInfo parm15= new PropertyInfo();
                parm15.setName("LocationName");
                parm15.setValue(locationNameText);
                parm15.setType(String.class);

                PropertyInfo parm16= new PropertyInfo();
                parm16.setName("LocationArea");
                parm16.setValue(areaText);
                parm16.setType(String.class);

                PropertyInfo parm17= new PropertyInfo();
                parm17.setName("StructureNature");
                // Carries the string form of natureCode that was built at the top of this method.
                parm17.setValue(nature);
                parm17.setType(String.class);

                PropertyInfo parm18= new PropertyInfo();
                parm18.setName("strVilleage");
                // The address entered on this form is sent under the strVilleage name.
                parm18.setValue(addressText);
                parm18.setType(String.class);

                PropertyInfo parm19= new PropertyInfo();
                parm19.setName("intCountryCd");
                // Set once in onCreate from the preset country, not by a spinner listener.
                parm19.setValue(countryCode);
                parm19.setType(Integer.class);

                PropertyInfo parm20= new PropertyInfo();
                parm20.setName("intStateCD");
                parm20.setValue(stateCode);
                parm20.setType(Integer.class);

                PropertyInfo parm21= new PropertyInfo();
                parm21.setName("intDistrictCd");
                parm21.setValue(districtCode);
                parm21.setType(Integer.class);

                PropertyInfo parm22= new PropertyInfo();
                parm22.setName("intPSCD");
                parm22.setValue(psCode);
                parm22.setType(Integer.class);

                PropertyInfo parm23= new PropertyInfo();
                parm23.setName("EventTypeCd");
                parm23.setValue(performanceTypeCode);
                parm23.setType(Integer.class);

                PropertyInfo parm24= new PropertyInfo();
                parm24.setName("EventStartDt");
                // Sends the yyyy-MM-dd text built by the picker, or the value restored from saved
                // state, under a Date type declaration.
                parm24.setValue(startDateIso);
                parm24.setType(Date.class);

                PropertyInfo parm25= new PropertyInfo();
                parm25.setName("EventEndDt");
                parm25.setValue(endDateIso);
                parm25.setType(Date.class);

                PropertyInfo parm26= new PropertyInfo();
                parm26.setName("ProposedTimeLmt");
                // ProposedTimeLmt carries the "to" time field, and strStartTime below carries the
                // "from" time field.
                parm26.setValue(toTimeText);
                parm26.setType(String.class);

                PropertyInfo parm27= new PropertyInfo();
                parm27.setName("strStartTime");
                parm27.setValue(fromTimeText);
                parm27.setType(String.class);

                PropertyInfo parm28= new PropertyInfo();
                parm28.setName("StrBriefDesc");
                parm28.setValue(synopsisText);
                parm28.setType(String.class);

                PropertyInfo parm29= new PropertyInfo();
                parm29.setName("strFireDepartment");
                // Holds "Y" or "N" once a radio option was chosen, which the submit chain requires
                // before this task starts.
                parm29.setValue(fireDepartmentFlag);
                parm29.setType(String.class);

                PropertyInfo parm30= new PropertyInfo();
                parm30.setName("typeOfStructurePlanned");
                // typeOfStructurePlanned carries the string form of plannedCode.
                parm30.setValue(planned);
                parm30.setType(String.class);

                PropertyInfo parm31 = new PropertyInfo();
                parm31.setName("lMOBILE_1");
                // The number parsed from the mobile field is sent both as lMOBILE_1 and as
                // lMOBILE_2.
                parm31.setValue(smsNumber);
                parm31.setType(Long.class);


                PropertyInfo parm32 = new PropertyInfo();
                parm32.setName("lMOBILE_2");
                parm32.setValue(smsNumber);
                parm32.setType(Long.class);


                PropertyInfo parm33 = new PropertyInfo();
                parm33.setName("strIpNo");
                // The IP address and the IMEI come from the DeviceInfo helper for this activity.
                parm33.setValue(DeviceInfo.getInstance(EventPerformanceLocationDetail.this).getIpAddress());
                parm33.setType(String.class);


                PropertyInfo parm34 = new PropertyInfo();
                parm34.setName("strMobileType");
                // A fixed value for the device type; it does not depend on the device.
                parm34.setValue("Android");
                parm34.setType(String.class);


                PropertyInfo parm35 = new PropertyInfo();
                parm35.setName("strImEINo");
                parm35.setValue(DeviceInfo.getInstance(EventPerformanceLocationDetail.this).getImei());
                parm35.setType(String.class);


                PropertyInfo parm36 = new PropertyInfo();
                parm36.setName("strToken");
                // The token and login id read from preferences in onCreate go out with the
                // request, alongside the form data.
                parm36.setValue(token);
                parm36.setType(String.class);

                PropertyInfo parm37 = new PropertyInfo();
                parm37.setName("strLoginID");
                parm37.setValue(loginId);
                parm37.setType(String.class);


                // ksoap2 writes properties in the order they are added, so a new or removed
                // parameter has to be placed here in the position the service expects.
                request.addProperty(parm1);
                request.addProperty(parm2);
                request.addProperty(parm3);
                request.addProperty(parm4);
                request.addProperty(parm5);
                request.addProperty(parm6);
                request.addProperty(parm7);
                request.addProperty(parm8);
                request.addProperty(parm9);
                request.addProperty(parm10);
                request.addProperty(parm11);
                request.addProperty(parm12);
                request.addProperty(parm13);
                request.addProperty(parm14);
                request.addProperty(parm15);
                request.addProperty(parm16);
                request.addProperty(parm17);
                request.addProperty(parm18);
                request.addProperty(parm19);
                request.addProperty(parm20);
                request.addProperty(parm21);
                request.addProperty(parm22);
                request.addProperty(parm23);
                request.addProperty(parm24);
                request.addProperty(parm25);
                request.addProperty(parm26);
                request.addProperty(parm27);
                request.addProperty(parm28);
                request.addProperty(parm29);
                request.addProperty(parm30);
                request.addProperty(parm31);
                request.addProperty(parm32);
                request.addProperty(parm33);
                request.addProperty(parm34);
                request.addProperty(parm35);
                request.addProperty(parm36);
                request.addProperty(parm37);

                // Uses a SOAP 1.1 envelope and sets the request as its outgoing body.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 write the parameters in the namespace-qualified form that
                // .NET services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // The timeout argument is in milliseconds, so 90000 is 90 seconds.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.serviceUrl, 90000);
                try {
                    // permitAll lifts StrictMode thread checks for the thread running this method,
                    // so the blocking network call below is not flagged by a thread policy.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                    // With debug on, the transport keeps copies of the raw request and response
                    // text after the call.
                    androidHttpTransport.debug = true;

                    // When no network is available, the request is skipped silently and
                    // serverResponse stays null.
                    if (NetworkUtils.isConnected(EventPerformanceLocationDetail.this)) {
                        String url = "http://tempuri.org/SaveEventRequest";
                        // Blocks until the reply arrives, the timeout set above expires or the
                        // call fails.
                        androidHttpTransport.call(url, envelope);
                        Log.i(logTag, "sendEnvelope");
                        // The cast assumes the service answers with a single primitive value. A
                        // complex response throws a ClassCastException, which is caught by the
                        // inner handler, so serverResponse stays null.
                        SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                        // The primitive's text is returned as is; showResult trims it only for the
                        // numeric test and shows the untrimmed text.
                        serverResponse = response.toString();
                    }
                } catch (Exception exception) {
                    // Network and reply errors end up here; the stack trace is printed, and
                    // serverResponse keeps whatever value it held, normally null.
                    exception.printStackTrace();
                }
            } catch (Exception exception) {
                // Reached when building the request fails, for example on the Long.parseLong of
                // the mobile number.
                exception.printStackTrace();
                Log.i(logTag, exception.toString());
                serverResponse = null;
            }
            // serverResponse is an activity field and is cleared at the start of each call. If the
            // network is unavailable, no call is made and null is returned.
            return serverResponse;
        }

        /**
         * Runs with the value that doInBackground returned and picks one of three dialogs: a
         * numeric reply is treated as a reference number, any other text is shown and leads to
         * login, and null gives a retry message.
         */
        protected void showResult(String response) {
            // Dismissed first so the chosen dialog is not hidden behind the loading dialog.
            loadingDialog.dismiss();

            if (response != null) {

                // The reply is trimmed before the numeric test, so surrounding spaces do not turn
                // a reference number into the non-numeric path.
                if(NetworkUtils.isNumeric(response.trim())) {

                    AlertDialog alertDialog = new AlertDialog.Builder(
                            EventPerformanceLocationDetail.this).create();

                    // Setting Dialog Title
                    alertDialog.setTitle("Thanks");
                    alertDialog.setIcon(R.drawable.op_logo);
                    // Setting Dialog Message
                    alertDialog.setMessage("Your Event Performance request submitted with Reference No:" + response);
                    // Setting OK Button
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK..", new DialogInterface.OnClickListener() {


                        public void onClick(DialogInterface dialog, int which) {

                            // Opens the main screen without finishing this one, so the form stays
                            // on the back stack under it.
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(i);

                        }
                    });

// Showing Alert Message
                    alertDialog.setCanceledOnTouchOutside(false);
                    // setCanceledOnTouchOutside(false) keeps the reference dialog open until OK is
                    // pressed.
                    alertDialog.show();
                }
                else{
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            EventPerformanceLocationDetail.this).create();

                    // Setting Dialog Title

                    alertDialog.setTitle("Ops");
                    // Any non-numeric reply lands here with its own text as the message, and the
                    // only button leads to the login screen.
                    alertDialog.setIcon(R.drawable.op_logo);
                    // Setting Dialog Message
                    alertDialog.setMessage(response);
                    // Setting Login Button
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"Login", new DialogInterface.OnClickListener() {


                        public void onClick(DialogInterface dialog, int which) {

                            // Clears every key in "MyPref", including the profile, codes and token
                            // that this screen reads, so the next login has to store them again.
                            prefs = EventPerformanceLocationDetail.this.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.clear();


                            Intent loginPage = new Intent(EventPerformanceLocationDetail.this, LoginActivity.class);

                            // commit writes synchronously, so the cleared preferences are stored
                            // before the login screen starts and reads them.
                            editor.commit();
                            startActivity(loginPage);
                            // Finishes this form so that back from the login screen does not
                            // return to it.
                            finish();

                        }
                    });

// Showing Alert Message
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }

            } else {
                // A null reply covers both parse or build failures and any attempt with no
                // network.
                AlertDialog alertDialog = new AlertDialog.Builder(EventPerformanceLocationDetail.this).create();
                // This message is used both when the device is offline and when the request or the
                // reply fails.
                alertDialog.setTitle(getString(R.string.alert));
                alertDialog.setMessage("Server Error, Try again.");
                alertDialog.setIcon(R.drawable.op_logo);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                alertDialog.show();
            }
        }
    }
    /**
     * Interface methods required by the class declaration; the spinners use their own listeners,
     * so these bodies stay empty.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Checks the two displayed date texts in dd/MM/yyyy, the format the pickers write, and stops
     * at the first failure with its message in a MessageDialog. Returns true only when every check
     * passes, and the submit handler proceeds only in that case.
     */
    private boolean validateDates() {
        MessageDialog messageDialog = new MessageDialog(this);

        // One dialog object serves every check; each branch shows it, sets its text and returns,
        // so at most one message appears per tap.
        if (!DateValidator.isNotEmpty(startDateField.getText().toString())) {
            messageDialog.show();
            messageDialog.setMessage("Start Date can not be empty!");
            return false;
        }
        if (!DateValidator.isValidFormat(startDateField.getText().toString(), "dd/MM/yyyy")) {
            messageDialog.show();
            messageDialog.setMessage("Start Date format is not valid!");
            return false;
        }
        // Only the start date is checked against today; the end date is held to the start date by
        // the last check instead.
        if (!DateValidator.isFutureDate(startDateField.getText().toString(), "dd/MM/yyyy")) {
            messageDialog.show();
            messageDialog.setMessage("Start Date has to be a future date!");
            return false;
        }
        if (!DateValidator.isNotEmpty(endDateField.getText().toString())) {
            messageDialog.show();
            messageDialog.setMessage("End Date can not be empty!");
            return false;
        }
        if (!DateValidator.isValidFormat(endDateField.getText().toString(), "dd/MM/yyyy")) {
            messageDialog.show();
            messageDialog.setMessage("End Date format is not valid!");
            return false;
        }
        // Compares the two texts parsed with the same pattern, so the end date is judged against
        // the start date the user picked, not against today.
        if (!DateValidator.isEndAfterStart(
                startDateField.getText().toString(),
                endDateField.getText().toString(),
                "dd/MM/yyyy")) {
            messageDialog.show();
            messageDialog.setMessage("End Date has to be greater than Start date!");
            return false;
        }
        // true here lets the submit handler go on to the field checks.
        return true;
    }

}
