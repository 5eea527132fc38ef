/*
 * Collects the details of a missing person on one form and hands them to
 * MissingPersonDetailActivity through shared preferences. Lookup lists come from
 * CitizenServiceDbHelper and feed cascading spinners. For the present and permanent addresses,
 * country fills states, state fills districts and district fills police stations. For the place of
 * disappearance, district fills police stations. Each selection listener looks up a numeric code
 * by the displayed name and stores it in a field. The submit handler validates the date, then
 * walks a fixed chain of mandatory-field checks, then writes the text values and codes to the
 * "MyPref" preferences and starts the next screen.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.List;

import citizen.service.db.CitizenServiceDbHelper;
import obvevo.citizen.odishacitizenapp.R;
import utils.DateValidator;
import app.report.MessageDialog;

/**
 * The activity registers itself as an item-selected listener only to satisfy the interface. Every
 * spinner's real behaviour lives in the anonymous listeners set up in onCreate.
 */
public class MissingPersonRegistrationActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * This is the state name passed to getDistricts when the missing-district list is loaded. It
     * is never changed, so that spinner always offers this one state's districts.
     */
    String stateName = "ODISHA";
    /**
     * Only the missing-district listener writes this field. It holds the displayed text of the
     * current choice and is read there to look up missingDistrictCode.
     */
    String selectedMissingDistrictName = null;
    /**
     * One helper instance is used by onCreate and by every listener. Each selection triggers a
     * synchronous lookup through it on the UI thread.
     */
    CitizenServiceDbHelper database;
    EditText firstNameField;
    EditText relativeNameField;
    EditText missingDateField;
    EditText timeMissingField;
    EditText lastSeenField;
    EditText presentAddressField;
    EditText permanentAddressField;
    Button submitButton;
    ImageView calendarButton;
    TextView warningText;
    CheckBox sameAddressCheckBox;
    Spinner genderSpinner;
    Spinner presentCountrySpinner;
    Spinner presentStateSpinner;
    Spinner presentDistrictSpinner;
    Spinner presentPsSpinner;
    Spinner permanentCountrySpinner;
    Spinner permanentStateSpinner;
    Spinner permanentDistrictSpinner;
    Spinner permanentPsSpinner;
    Spinner missingDistrictSpinner;
    Spinner missingPsSpinner;
    Spinner relativeTypeSpinner;
    /**
     * These raw lists back the spinner adapters. Items are turned into names with toString before
     * being passed to the code lookups. A list stays null if the database calls in onCreate throw.
     */
    List genderList;
    List countryList;
    /**
     * Both country listeners write this list, and both state listeners index into it by position.
     * Whichever country handler ran most recently decides what either state spinner resolves a
     * position to.
     */
    List presentStateList;
    /**
     * The present-state and permanent-state listeners both refill this list. Both district
     * listeners then read from it by position, so it holds whatever district list was loaded last.
     */
    List presentDistrictList;
    /**
     * Both district listeners fill this list from getPoliceStations, and it backs whichever
     * police-station spinner was refreshed last. Despite its name, it holds the police-station
     * entries.
     */
    List permanentDistrictList;
    List missingDistrictList;
    List missingPsList;
    List relativeTypeList;
    /**
     * Each int code stays 0 until the matching listener or the checkbox handler assigns it. The
     * submit handler writes whatever value is current, including 0.
     */
    int genderCode;
    int presentCountryCode;
    int presentStateCode;
    int presentDistrictCode;
    int presentPsCode;
    int permanentCountryCode;
    int permanentStateCode;
    int permanentDistrictCode;
    int permanentPsCode;
    int missingPsCode;
    int missingDistrictCode;
    int relativeTypeCode;
    String firstName;
    String relativeName;
    /**
     * Both values are read from their text fields only when submit is pressed. A field is
     * mandatory when it is equal to the empty string; whitespace alone passes.
     */
    String timeMissing, lastSeen;
    String presentAddress;
    /**
     * This holds the chosen date as year-month-day, for example "<year>-03-05". It is not shown in
     * any view, so onSaveInstanceState stores it and onCreate restores it when the activity is
     * recreated.
     */
    String missingDateIso;
    String permanentAddress;
    /**
     * The present police station's display name. When the same-address box is ticked, this text is
     * shown in warningText in place of the hidden permanent police-station spinner.
     */
    String presentPsName;
    /**
     * A snapshot of the present address text, taken at the moment the same-address box is ticked.
     * Later edits to the present address are not carried over unless the box is ticked again.
     */
    String presentAddressCopy;
    SharedPreferences preferences;
    /**
     * Each failed mandatory check builds a new dialog and stores it here. Only the most recent one
     * is referenced.
     */
    AlertDialog alertDialog;
    /**
     * These hold the date-picker's starting date. They are reset to today's date on every calendar
     * click before the dialog opens.
     */
    int pickerYear, pickerMonth, pickerDay;

    /**
     * Starts MainActivity and then finishes this one, so going back does not return to the partly
     * filled form. The toolbar back arrow and the system back button both route here.
     */
    private void openMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_missing_person_registration);
        // Only the ISO date string is restored by hand. Everything else is rebuilt from the
        // database by the code below.
        if (savedInstanceState != null) {
            missingDateIso = savedInstanceState.getString("missingDateIso");
        }
        TextView tvTitle = findViewById(R.id.tv_title);
        ImageView ivBack = findViewById(R.id.iv_back);
        tvTitle.setText(R.string.missingperson);
        ivBack.setOnClickListener(view -> openMainActivity());
        // system back also returns to MainActivity
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            // Registered with this activity as lifecycle owner, so the callback is active only
            // while the activity is. It replaces the default back behaviour, which would simply
            // finish.
            @Override public void handleOnBackPressed() {
                openMainActivity();
            }
        });
        // These lookups must come after setContentView; before it, findViewById would find no
        // views.
        firstNameField = (EditText) findViewById(R.id.Missing_firstname);
        presentAddressField = (EditText) findViewById(R.id.basic_present_address_missing);
        permanentAddressField = (EditText) findViewById(R.id.permanentaddres_missing);
        missingDateField = (EditText) findViewById(R.id.Missing_date);
        timeMissingField = (EditText) findViewById(R.id.fromtimeMissing);
        lastSeenField = (EditText) findViewById(R.id.lastSeen_Missing);
        relativeNameField = (EditText) findViewById(R.id.Missing_relativename);
        genderSpinner = (Spinner) findViewById(R.id.spinnergenderMissing);
        presentCountrySpinner = (Spinner) findViewById(R.id.presentcountrymissing);
        presentStateSpinner = (Spinner) findViewById(R.id.presentstatemissing);
        presentDistrictSpinner = (Spinner) findViewById(R.id.presentdisticmissing);
        presentPsSpinner = (Spinner) findViewById(R.id.presentthanamissing);
        permanentCountrySpinner = (Spinner) findViewById(R.id.permanentcountry_missing);
        permanentStateSpinner = (Spinner) findViewById(R.id.permanentstate_missing);
        permanentDistrictSpinner = (Spinner) findViewById(R.id.permanentdistic_missing);
        permanentPsSpinner = (Spinner) findViewById(R.id.permanetthana_missing);
        relativeTypeSpinner = (Spinner) findViewById(R.id.spinnerRelativeMissing);
        missingDistrictSpinner = (Spinner) findViewById(R.id.spinnerDistrictMissing);
        missingPsSpinner = (Spinner) findViewById(R.id.spinnerPSMissing);
        sameAddressCheckBox = findViewById(R.id.checkboxmissing);
        warningText = findViewById(R.id.textviewe1_missing);
        calendarButton = (ImageView) findViewById(R.id.calBtnMissing);
        submitButton = findViewById(R.id.submit_missing);
        // createDatabase runs once on a first helper, and any exception is printed and swallowed.
        // The form still goes on to build, even if the database could not be prepared.
        try {
            database = new CitizenServiceDbHelper(this);
            database.createDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fresh helper replaces the one above and loads the four starting lists. If a call
        // throws, the lists after it stay null, and the adapters below are given null.
        try {
            database = new CitizenServiceDbHelper(this);

            genderList = database.getGenders();
            countryList = database.getNationalities();
            missingDistrictList = database.getDistricts(stateName);
            relativeTypeList = database.getRelationTypes();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The activity is set as listener here, but the call further down replaces it with an
        // anonymous listener. A spinner keeps only one item-selected listener.
        relativeTypeSpinner.setOnItemSelectedListener(this);
        ArrayAdapter relativeTypeArrayAdapter = new ArrayAdapter(this, R.layout.spinnertext, relativeTypeList);
        relativeTypeArrayAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        relativeTypeSpinner.setAdapter(relativeTypeArrayAdapter);

        relativeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng) {
                // The relation code is looked up from the displayed text, not from the position.
                // The lookup runs again on each selection, including the initial one once the
                // spinner is laid out.
                relativeTypeCode = database.findRelationTypeCode(relativeTypeSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        genderSpinner.setOnItemSelectedListener(this);
        ArrayAdapter genderArrayAdapter = new ArrayAdapter(this, R.layout.spinnertext, genderList);
        genderArrayAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        genderSpinner.setAdapter(genderArrayAdapter);

        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng) {
                // The gender code is resolved by name, in the same way as the relation type, each
                // time a selection is made.
                genderCode = database.findGenderCode(genderSpinner.getSelectedItem().toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //for missing district spinner
        ArrayAdapter missingDistrictArrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, missingDistrictList);
        // The missing-district spinner is given an adapter but no default choice, so its first
        // item is selected initially. The submit check treats a first item reading "Select" as not
        // chosen.
        missingDistrictArrayAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        missingDistrictSpinner.setAdapter(missingDistrictArrayAdapter);

        // On each district choice this resolves the district code, loads that district's police
        // stations and gives them to the police-station spinner. Installing the new adapter resets
        // that spinner's selection, so its own listener then refreshes missingPsCode for the new
        // list.
        missingDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v,
                                       int position, long lng) {
                selectedMissingDistrictName = missingDistrictSpinner.getSelectedItem().toString();
                missingDistrictCode = database.findPoliceDistrictCode(selectedMissingDistrictName);
                // This reads the same district name as the line above, but by position in
                // missingDistrictList rather than from the spinner. Both give the same text while
                // that list is the adapter's backing list.
                String selectedDistrict = missingDistrictList.get(position).toString();
                missingPsList = database
                        .getPoliceStations(selectedDistrict);
                ArrayAdapter<String> missingStationArrayAdapter = new ArrayAdapter<String>(
                        getApplicationContext(), R.layout.spinnertext,
                        missingPsList);
                missingStationArrayAdapter
                        .setDropDownViewResource(R.layout.spinnerdropdown);
                missingPsSpinner.setAdapter(missingStationArrayAdapter);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //for missing PS spinner
        missingPsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v,
                                       int position, long lng) {
                // This code is recalculated whenever the police-station spinner's selection
                // changes. That includes the automatic selection that follows each district
                // change.
                missingPsCode = database
                        .findPoliceStationCode(missingPsSpinner
                                .getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //present country Spinner For present Details
        ArrayAdapter presentCountryArrayAdapter = new ArrayAdapter(
                getApplicationContext(), R.layout.spinnertext, countryList);
        // The country spinner is preset to "INDIA" and disabled, so the user cannot change it.
        // ArrayAdapter.getPosition returns -1 when that name is not in the list.
        presentCountryArrayAdapter
                .setDropDownViewResource(R.layout.spinnerdropdown);
        presentCountrySpinner.setAdapter(presentCountryArrayAdapter);
        int presentCountryPosition = presentCountryArrayAdapter.getPosition("INDIA");
        presentCountrySpinner.setSelection(presentCountryPosition);// default country "INDIA"
        presentCountrySpinner.setEnabled(false);
        // Because the country spinner is disabled, this listener normally runs once, for the
        // preset country. It loads that country's states, preselects "ODISHA" and locks the state
        // spinner, which starts the state, then district, then police-station cascade.
        presentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v,
                                       int position, long lng) {
                String selectedpresentCountry = countryList.get(position)
                        .toString();
                presentStateList = database
                        .getStatesForCountry(selectedpresentCountry);
                ArrayAdapter<String> presentStateArrayAdapter = new ArrayAdapter<String>(
                        getApplicationContext(), R.layout.spinnertext,
                        presentStateList);
                presentStateArrayAdapter
                        .setDropDownViewResource(R.layout.spinnerdropdown);
                presentStateSpinner.setAdapter(presentStateArrayAdapter);
                int presentPosition = presentStateArrayAdapter.getPosition("ODISHA");
                presentStateSpinner.setSelection(presentPosition);    // default state "ODISHA"
                presentStateSpinner.setEnabled(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //for present state spinner
        presentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The state code is resolved by name, and that state's districts are loaded into the
            // district spinner. The new adapter causes the district listener to fire for the first
            // district.
            public void onItemSelected(AdapterView<?> adapter, View v,
                                       int position, long lng) {
                String selectedpresentState = presentStateList.get(position)
                        .toString();
                presentStateCode = database
                        .findStateCode(selectedpresentState);
                presentDistrictList = database
                        .getDistricts(selectedpresentState);
                ArrayAdapter<String> presentStateArrayAdapter = new ArrayAdapter<String>(
                        getApplicationContext(), R.layout.spinnertext,
                        presentDistrictList);
                presentStateArrayAdapter
                        .setDropDownViewResource(R.layout.spinnerdropdown);
                presentDistrictSpinner.setAdapter(presentStateArrayAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //for present district spinner
        presentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The district code is resolved, and that district's police stations are put behind
            // the present police-station spinner. The stations are stored in
            // permanentDistrictList, which the permanent district listener also overwrites.
            public void onItemSelected(AdapterView<?> adapter, View v,
                                       int position, long lng) {
                String selectedpresentDistrict = presentDistrictList.get(position).toString();
                presentDistrictCode = database
                        .findPoliceDistrictCode(selectedpresentDistrict);
                permanentDistrictList = database
                        .getPoliceStations(selectedpresentDistrict);
                ArrayAdapter<String> presentDistrictArrayAdapter = new ArrayAdapter<String>(
                        getApplicationContext(), R.layout.spinnertext,
                        permanentDistrictList);
                presentDistrictArrayAdapter
                        .setDropDownViewResource(R.layout.spinnerdropdown);
                presentPsSpinner.setAdapter(presentDistrictArrayAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //for present PS spinner
        presentPsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Both the display name used by the same-address box and the numeric code come from
            // the current item's text.
            public void onItemSelected(AdapterView<?> adapter, View v,
                                       int position, long lng) {
                presentPsName = presentPsSpinner.getSelectedItem()
                        .toString();
                presentPsCode = database
                        .findPoliceStationCode(presentPsSpinner.getSelectedItem().toString());


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The present country code is computed once, right after the preset selection. No listener
        // updates it, which holds only as long as the country spinner stays disabled.
        presentCountryCode = database.findNationalityCode(presentCountrySpinner.getSelectedItem().toString());


//for Permanent Details section

        ArrayAdapter permanentCountryArrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, countryList);
        // The permanent block repeats the present block's preset: "INDIA", disabled. Its listener
        // likewise pins the state to "ODISHA".
        permanentCountryArrayAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        permanentCountrySpinner.setAdapter(permanentCountryArrayAdapter);
        int permanetntCountryPostion = permanentCountryArrayAdapter.getPosition("INDIA");
        permanentCountrySpinner.setSelection(permanetntCountryPostion); // default country "INDIA"
        permanentCountrySpinner.setEnabled(false);
        // This loads states into presentStateList, the same field the present-country listener
        // fills, and uses it for the permanent state adapter.
        permanentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long lng) {
                String selectedpresentCountry = countryList.get(position).toString();
                presentStateList = database
                        .getStatesForCountry(selectedpresentCountry);
                ArrayAdapter<String> permanetStateArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext,
                        presentStateList);
                permanetStateArrayAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentStateSpinner.setAdapter(permanetStateArrayAdapter);
                int permanetntStatePostion = permanetStateArrayAdapter.getPosition("ODISHA");
                permanentStateSpinner.setSelection(permanetntStatePostion); // default state "ODISHA"
                permanentStateSpinner.setEnabled(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //for Permanent state spinner
        permanentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The state is read from presentStateList by position, and that state's districts are
            // written into presentDistrictList. The present district listener also reads that list
            // afterwards.
            public void onItemSelected(AdapterView<?> adapter, View v,
                                       int position, long lng) {
                String selectedScenepresentstate = presentStateList.get(
                        position).toString();
                permanentStateCode = database
                        .findStateCode(selectedScenepresentstate);
                presentDistrictList = database
                        .getDistricts(selectedScenepresentstate);
                ArrayAdapter<String> presentStateArrayAdapterScene = new ArrayAdapter<String>(
                        getApplicationContext(), R.layout.spinnertext,
                        presentDistrictList);
                presentStateArrayAdapterScene
                        .setDropDownViewResource(R.layout.spinnerdropdown);
                permanentDistrictSpinner
                        .setAdapter(presentStateArrayAdapterScene);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //for permanent district spinner
        permanentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The district code is resolved by name, and the district's police stations are given
            // to the permanent police-station spinner through the shared permanentDistrictList.
            public void onItemSelected(AdapterView<?> adapter, View v,
                                       int position, long lng) {
                String selectedperpresentdistrict = presentDistrictList.get(position).toString();
                permanentDistrictCode = database
                        .findPoliceDistrictCode(selectedperpresentdistrict);
                permanentDistrictList = database
                        .getPoliceStations(selectedperpresentdistrict);
                ArrayAdapter<String> presentDistrictArrayAdapter = new ArrayAdapter<String>(
                        getApplicationContext(), R.layout.spinnertext,
                        permanentDistrictList);
                presentDistrictArrayAdapter
                        .setDropDownViewResource(R.layout.spinnerdropdown);
                permanentPsSpinner.setAdapter(presentDistrictArrayAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //for permanent PS spinner
        permanentPsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v,
                                       int position, long lng) {
                // While the same-address box is ticked, the code copied from the present police
                // station is kept. Without this guard, the programmatic setSelection in the
                // checkbox handler, or an adapter reset, would overwrite it with a fresh lookup.
                if (!sameAddressCheckBox.isChecked()) {
                    permanentPsCode = database
                            .findPoliceStationCode(permanentPsSpinner
                                    .getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // The permanent country code is computed once, as for the present country. The checkbox
        // handler may later overwrite it with presentCountryCode.
        permanentCountryCode = database
                .findNationalityCode(permanentCountrySpinner
                        .getSelectedItem().toString());

        // The label that shows the copied police-station name stays hidden until the same-address
        // box is ticked.
        warningText.setVisibility(View.GONE);
        // Ticking the box copies the present codes, the address text and the spinner positions
        // into the permanent section and locks it. Unticking only unlocks it: the copied values
        // stay until the user changes them.
        sameAddressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(
                    CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {
                    // The four codes are copied as they are at this moment. Changing a present
                    // selection afterwards does not update them unless the box is ticked again.
                    permanentPsCode = presentPsCode;
                    permanentCountryCode = presentCountryCode;
                    permanentDistrictCode = presentDistrictCode;
                    permanentStateCode = presentStateCode;
                    presentAddressCopy = presentAddressField.getText().toString(); // copy from Present Address
                    permanentAddressField.setText(presentAddressCopy);            // paste into Permanent Address
                    // Permanent spinners are set to the same positions as the present ones.
                    // Positions only pick the same entries when both spinners were loaded from
                    // identical lists, as happens when both states are pinned to the same value.
                    permanentCountrySpinner.setSelection(presentCountrySpinner.getSelectedItemPosition());
                    permanentCountrySpinner.setEnabled(false);
                    permanentStateSpinner.setSelection(presentStateSpinner.getSelectedItemPosition());
                    permanentStateSpinner.setEnabled(false);
                    permanentDistrictSpinner.setSelection(presentDistrictSpinner.getSelectedItemPosition());
                    permanentDistrictSpinner.setEnabled(false);
                    // The permanent police-station spinner is hidden, and the present station's
                    // name is shown as text instead. The submit chain never checks the hidden
                    // spinner, so this does not block submission.
                    permanentPsSpinner.setVisibility(View.GONE);
                    warningText.setVisibility(View.VISIBLE);
                    permanentAddressField.setEnabled(false);
                    warningText.setText(presentPsName);
                    permanentPsSpinner.setSelection(presentPsSpinner.getSelectedItemPosition());
                    permanentPsSpinner.setEnabled(false);
                } else {
                    // Controls are re-enabled and the spinner is shown again. The permanent
                    // address text and codes keep their copied values until edited, and the
                    // country spinner becomes selectable here.
                    warningText.setVisibility(View.GONE);
                    permanentPsSpinner.setVisibility(View.VISIBLE);
                    permanentCountrySpinner.setEnabled(true);
                    permanentStateSpinner.setEnabled(true);
                    permanentDistrictSpinner.setEnabled(true);
                    permanentPsSpinner.setEnabled(true);
                    permanentAddressField.setEnabled(true);
                }
            }
        });

        // The date field is disabled so it can only be filled by the picker below. This keeps its
        // text in dd/MM/yyyy form for validateMissingDate.
        missingDateField.setEnabled(false);
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An error left from an earlier attempt is cleared before the picker opens.
                if (missingDateField.getError() != null) {
                    missingDateField.setError(null);
                }

                // The picker opens on today's date each time, not on a previously chosen date.
                final Calendar cal = Calendar.getInstance();
                pickerYear = cal.get(Calendar.YEAR);
                pickerMonth = cal.get(Calendar.MONTH);
                pickerDay = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(MissingPersonRegistrationActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at zero, so one is added, and one-digit values
                        // get a leading zero. For example, dayOfMonth 5 and monthOfYear 2 give day
                        // "05" and month "03".
                        String day = (Integer.toString(dayOfMonth).length() == 1) ? "0" + Integer.toString(dayOfMonth) : Integer.toString(dayOfMonth);
                        String month = (Integer.toString(monthOfYear + 1).length() == 1) ? "0" + Integer.toString(monthOfYear + 1) : Integer.toString(monthOfYear + 1);
                        String displayFormat = day + "/" + month + "/" + Integer.toString(year);
                        // The same parts are joined twice: once as "05/03/<year>" for the field,
                        // which validation parses, and once as "<year>-03-05" for storage in
                        // preferences.
                        missingDateIso = Integer.toString(year) + "-" + month + "-" + day;
                        missingDateField.setText(displayFormat);
                    }

                }, pickerYear, pickerMonth, pickerDay);
                datePickerDialog.show();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The date is checked first through DateValidator. If it is empty, badly formatted
                // or in the future, a message dialog is shown and nothing else runs.
                if (!validateMissingDate()) {
                    return;
                }
                // Text values are copied into fields at submit time. Edits made after this point
                // are not stored until submit is pressed again.
                timeMissing = timeMissingField.getText().toString();
                lastSeen = lastSeenField.getText().toString();
                firstName = firstNameField.getText().toString();
                relativeName = relativeNameField.getText().toString();
                presentAddress = presentAddressField.getText().toString();
                permanentAddress = permanentAddressField.getText().toString();

                // The checks run in this fixed order. The first one that fails shows a single
                // alert and ends the handler, so the user is told about one missing field at a
                // time.
                if (missingDateField.getText().length() == 0) {
                    alertDialog = new AlertDialog.Builder(
                            MissingPersonRegistrationActivity.this)
                            .create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Missing Date Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {

                                }
                            });
                    alertDialog.show();
                } else if (timeMissing.equals("")) {
                    alertDialog = new AlertDialog.Builder(
                            MissingPersonRegistrationActivity.this)
                            .create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Time Missing Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {

                                }
                            });
                    alertDialog.show();
                } else if (lastSeen.equals("")) {
                    alertDialog = new AlertDialog.Builder(
                            MissingPersonRegistrationActivity.this)
                            .create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Last Seen Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {

                                }
                            });
                    alertDialog.show();
                } else if (missingDistrictSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(
                            MissingPersonRegistrationActivity.this)
                            .create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Missing District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {

                                }
                            });
                    alertDialog.show();
                } else if (missingPsSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(
                            MissingPersonRegistrationActivity.this)
                            .create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Missing P.S Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {

                                }
                            });
                    alertDialog.show();
                } else if (firstName.equals("")) {
                    alertDialog = new AlertDialog.Builder(
                            MissingPersonRegistrationActivity.this)
                            .create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("First Name Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {

                                }
                            });
                    alertDialog.show();
                } else if (relativeName.equals("")) {
                    alertDialog = new AlertDialog.Builder(
                            MissingPersonRegistrationActivity.this)
                            .create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Relative Name Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {

                                }
                            });
                    alertDialog.show();
                } else if (genderSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(
                            MissingPersonRegistrationActivity.this)
                            .create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Gender Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {

                                }
                            });
                    alertDialog.show();
                } else if (relativeTypeSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(
                            MissingPersonRegistrationActivity.this)
                            .create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Relative Type Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {

                                }
                            });
                    alertDialog.show();
                } else if (presentAddress.equals("")) {
                    alertDialog = new AlertDialog.Builder(
                            MissingPersonRegistrationActivity.this)
                            .create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present Address Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {

                                }
                            });
                    alertDialog.show();
                } else if (presentCountrySpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(
                            MissingPersonRegistrationActivity.this)
                            .create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present Country Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {

                                }
                            });
                    alertDialog.show();
                } else if (presentStateSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(
                            MissingPersonRegistrationActivity.this)
                            .create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present State Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {

                                }
                            });
                    alertDialog.show();
                } else if (presentDistrictSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(
                            MissingPersonRegistrationActivity.this)
                            .create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {

                                }
                            });
                    alertDialog.show();
                } else if (presentPsSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(
                            MissingPersonRegistrationActivity.this)
                            .create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present P.S Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {

                                }
                            });
                    alertDialog.show();
                } else if (permanentAddress.equals("")) {
                    alertDialog = new AlertDialog.Builder(
                            MissingPersonRegistrationActivity.this)
                            .create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent Address Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {

                                }
                            });
                    alertDialog.show();
                } else if (permanentCountrySpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(
                            MissingPersonRegistrationActivity.this)
                            .create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent Country Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {

                                }
                            });
                    alertDialog.show();
                } else if (permanentStateSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(
                            MissingPersonRegistrationActivity.this)
                            .create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent State Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alertDialog.show();
                } else if (permanentDistrictSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(
                            MissingPersonRegistrationActivity.this)
                            .create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alertDialog.show();
                } else {

                    // The intent carries no extras. All values travel through the "MyPref"
                    // preferences file written below.
                    Intent i = new Intent(MissingPersonRegistrationActivity.this, MissingPersonDetailActivity.class);
                    // Preferences are opened in private mode on the application context. Each key
                    // is overwritten on every successful submit, so only the latest form is kept.
                    preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putString("sharedFname", firstName);
                    // The ISO string is stored, not the dd/MM/yyyy display text. If the date was
                    // restored from saved state, the value here comes from that restore.
                    edit.putString("sharedDatemissing", missingDateIso);
                    edit.putString("sharedlastseen", lastSeen);
                    edit.putString("sharetimeMissing", timeMissing);
                    edit.putString("sharerelativename", relativeName);
                    edit.putString("sharedPresentVillage", presentAddress);
                    edit.putString("sharedPermanentVillage", permanentAddress);
                    edit.putInt("sharedgendercode", genderCode);
                    edit.putInt("sharedrelativetypecode", relativeTypeCode);
                    edit.putInt("sharedpresent_statecode", presentStateCode);
                    edit.putInt("sharedpresent_districtcode", presentDistrictCode);
                    edit.putInt("sharedpresent_Ps", presentPsCode);
                    edit.putInt("sharedpresent_countrycode", presentCountryCode);
                    edit.putInt("sharedpermanent_statecode", permanentStateCode);
                    edit.putInt("sharedpermanent_districtcode", permanentDistrictCode);
                    edit.putInt("sharedpermanent_Ps", permanentPsCode);
                    edit.putInt("sharedpermanent_countrycode", permanentCountryCode);
                    edit.putInt("sharedpermanent_districtcodeMissing", missingDistrictCode);
                    edit.putInt("sharedpermanent_PsMissing", missingPsCode);
                    // commit writes synchronously and returns only after the write, so the values
                    // are stored before startActivity runs.
                    edit.commit();

                    // finish is not called, so this activity stays on the back stack beneath the
                    // detail screen.
                    startActivity(i);

                }

            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("missingDateIso", missingDateIso);
    }

    /**
     * These interface methods do nothing. The gender and relation-type spinners had this activity
     * as listener only until their anonymous listeners replaced it.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The date field is checked in three stages: not empty, then parseable as dd/MM/yyyy, then not
     * after today. Each stage shows a MessageDialog with its own text and returns false at the
     * first failure. It returns true only when all three pass.
     */
    private boolean validateMissingDate() {
        // A new dialog is created on each call, but it is shown only when a check fails.
        MessageDialog md = new MessageDialog(this);
        if (!DateValidator.isNotEmpty(missingDateField.getText().toString())) {
            md.show();
            md.setMessage("Date since missing can not be empty!");
            return false;
        } else if (!DateValidator.isValidFormat(missingDateField.getText().toString(), "dd/MM/yyyy")) {
            md.show();
            md.setMessage("Date since missing format is not valid!");
            return false;
        } else if (!DateValidator.isNotFutureDate(missingDateField.getText().toString(), "dd/MM/yyyy")) {
            md.show();
            md.setMessage("Date since missing can not be a future date!");
            return false;
        }
        return true;
    }
}
