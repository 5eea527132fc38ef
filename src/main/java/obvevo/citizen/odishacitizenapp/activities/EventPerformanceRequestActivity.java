/*
 * Collects a citizen's personal details for an event performance request and hands them to
 * EventPerformanceLocationDetail through shared preferences. onCreate binds the form, loads gender
 * and country lists from CitizenServiceDbHelper, and wires two parallel cascades of spinners:
 * country fills state, state fills district, and district fills police station. Each listener
 * stores the database code for its choice in an int field. The submit handler reads those fields
 * after validating the form in a fixed order. A checkbox copies the present address and its codes
 * into the permanent side. The state, district and station list fields are shared by both
 * cascades, so each listener indexes whichever list was loaded last.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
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
 * Also registered as the gender spinner's listener, but its own callbacks at the end of the class
 * do nothing, and that registration is replaced before any selection can reach it.
 */
public class EventPerformanceRequestActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Shown in place of the permanent police station spinner while the same-address box is
     * checked, displaying the present station's name.
     */
    TextView presentPsLabel;
    ImageView calendarButton;
    EditText nameField, presentAddressField, permanentAddressField, dobField;
    /**
     * dateOfBirth holds the picked date as year-month-day with dashes for storage, while dobField
     * shows it as day/month/year; the submit handler stores only the former.
     */
    String presentAddress, permanentAddress, dateOfBirth;
    Button submitButton;
    AlertDialog alertDialog;
    CheckBox sameAddressCheckBox;
    CitizenServiceDbHelper dbHelper;
    /**
     * Assigned only when the form passes validation, just before the values are written for the
     * next screen.
     */
    SharedPreferences preferences;
    /**
     * Raw lists returned by the database helper; each is replaced whenever an upstream spinner
     * changes, and listeners index them by the selected position.
     */
    List countryList, stateList, districtList, psList, genderList;
    Spinner presentCountrySpinner, presentStateSpinner, presentDistrictSpinner, presentPsSpinner,
            permanentCountrySpinner, permanentStateSpinner, permanentDistrictSpinner, permanentPsSpinner,
            genderSpinner;
    /**
     * Today's date, refreshed on each calendar click and used only as the date picker's starting
     * point.
     */
    int pickerYear, pickerMonth, pickerDay;
    String fullName, presentPsName;
    /**
     * Database codes for the current selections, written by the spinner listeners and the
     * same-address checkbox and read on submit. A field keeps its default of zero until its
     * listener has run.
     */
    int permanentDistrictCode, presentDistrictCode, genderCode, presentStateCode,
            permanentStateCode, presentPsCode, permanentPsCode, permanentCountryCode,
            presentCountryCode;

    /**
     * Both the toolbar back arrow and the system back button route here, so leaving always opens
     * MainActivity and removes this form from the back stack instead of returning to whatever came
     * before.
     */
    private void navigateToMain() {
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_event_performance_request);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        ImageView backImageView = (ImageView) findViewById(R.id.iv_back);
        titleText.setText(R.string.EventPerformance);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventPerformanceRequestActivity.this.navigateToMain();
            }
        });
        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is started. It takes over system back handling entirely.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                EventPerformanceRequestActivity.this.navigateToMain();
            }
        });
        nameField = (EditText) findViewById(R.id.basicemployeefirstname);

        dobField = (EditText) findViewById(R.id.txt_dateEvent_performance);
        presentAddressField = (EditText) findViewById(R.id.basic_present_address_eventperf);
        permanentAddressField = (EditText) findViewById(R.id.permanentaddresseventperf);

        genderSpinner = (Spinner) findViewById(R.id.spinnergendereventperf);

        presentCountrySpinner = (Spinner) findViewById(R.id.presentcountryeventperf);

        presentStateSpinner = (Spinner) findViewById(R.id.presentstateeventperf);

        presentDistrictSpinner = (Spinner) findViewById(R.id.presentdisticeventperf);

        presentPsSpinner = (Spinner) findViewById(R.id.presentthanaeventperf);

        permanentCountrySpinner = (Spinner) findViewById(R.id.permanentcountryeventperf);
        permanentStateSpinner = (Spinner) findViewById(R.id.permanentstateeventperf);
        permanentDistrictSpinner = (Spinner) findViewById(R.id.permanentdisticeventperf);
        permanentPsSpinner = (Spinner) findViewById(R.id.permanetthanaseventperf);
        calendarButton = (ImageView) findViewById(R.id.calBtnEventPerf);
        presentPsLabel = (TextView) findViewById(R.id.textviewe1event);
        sameAddressCheckBox = (CheckBox) findViewById(R.id.checkboxeventperf);
        submitButton = (Button) findViewById(R.id.submitevent);
        // createDatabase is attempted before any query so the helper has a database to read; a
        // failure here is swallowed and the next block still runs.
        try {

            dbHelper = new CitizenServiceDbHelper(this);

            dbHelper.createDatabase();
        } catch (Exception e) {

        }

        // If these queries throw, genderList or countryList stays null and the adapters below
        // receive null as their data.
        try {

            dbHelper = new CitizenServiceDbHelper(this);
            genderList = dbHelper.getGenders();
            countryList = dbHelper.getNationalities();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A spinner holds a single listener, so the anonymous listener set a few lines below
        // overrides this one.
        genderSpinner.setOnItemSelectedListener(this);
        ArrayAdapter arrayAdapter5 = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, genderList);

        arrayAdapter5
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        genderSpinner.setAdapter(arrayAdapter5);
        // Fires for the initial selection as well as user picks, so genderCode is set as soon as
        // the spinner is laid out even if the user never touches it.
        genderSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {

                        String gender = genderSpinner
                                .getSelectedItem().toString();
                        // Looks up the code by the displayed text, so the stored code follows
                        // whatever label the list shows; the submit check rejects the "Select"
                        // entry by the same text.
                        genderCode = dbHelper.findGenderCode(gender);


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });


        ArrayAdapter arrayAdapter8 = new ArrayAdapter(getApplicationContext(),
                R.layout.spinnertext, countryList);
        arrayAdapter8.setDropDownViewResource(R.layout.spinnerdropdown);

        // The country is fixed to "INDIA" and the spinner disabled. The selection callback arrives
        // on the next layout pass, so the listener attached just below still receives it and loads
        // the states.
        presentCountrySpinner.setAdapter(arrayAdapter8);
        presentCountrySpinner.setSelection(arrayAdapter8.getPosition("INDIA"));
        presentCountrySpinner.setEnabled(false);
        presentCountrySpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        // arg2 is the adapter position, which matches the index in countryList
                        // because the adapter was built directly from that list.
                        String country = countryList.get(arg2).toString();
                        // Overwrites the shared stateList; the permanent country listener writes
                        // the same field.
                        stateList = dbHelper.getStatesForCountry(country);
                        ArrayAdapter arrayAdapter9 = new ArrayAdapter(
                                getApplicationContext(), R.layout.spinnertext,
                                stateList);
                        arrayAdapter9.setDropDownViewResource(R.layout.spinnerdropdown);

                        presentStateSpinner.setAdapter(arrayAdapter9);
                        // The state is preselected to "ODISHA" and locked, which in turn triggers
                        // the state listener and loads the districts without any user action.
                        presentStateSpinner.setSelection(arrayAdapter9.getPosition("ODISHA"));
                        presentStateSpinner.setEnabled(false);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });


        presentStateSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        // Despite the variable name, this is the state name at the selected
                        // position, used both to look up the state code and to fetch its
                        // districts.
                        String country = stateList.get(arg2).toString();
                        presentStateCode = dbHelper.findStateCode(country);
                        districtList = dbHelper.getDistricts(country);
                        ArrayAdapter arrayAdapter11 = new ArrayAdapter(
                                getApplicationContext(), R.layout.spinnertext,
                                districtList);
                        arrayAdapter11
                                .setDropDownViewResource(R.layout.spinnerdropdown);

                        // A new adapter resets the district selection, which triggers the district
                        // listener and so reloads the police station list in turn.
                        presentDistrictSpinner.setAdapter(arrayAdapter11);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });


        presentDistrictSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {

                        // Resolves the selected district name to its police district code and to
                        // the list of stations under it; the station spinner gets a fresh adapter
                        // each time.
                        String p_Sname = presentDistrictSpinner.getItemAtPosition(arg2).toString();
                        presentDistrictCode = dbHelper.findPoliceDistrictCode(p_Sname);
                        psList = dbHelper.getPoliceStations(p_Sname);
                        ArrayAdapter arrayAdapter13 = new ArrayAdapter(
                                getApplicationContext(), R.layout.spinnertext,
                                psList);
                        arrayAdapter13
                                .setDropDownViewResource(R.layout.spinnerdropdown);

                        presentPsSpinner.setAdapter(arrayAdapter13);


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        presentPsSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {

                        // Reads the item text from the spinner rather than from psList, so it
                        // stays correct even after the permanent cascade has replaced psList.
                        String c_ps = presentPsSpinner
                                .getSelectedItem().toString();

                        // Remembered so the same-address checkbox can display the station name in
                        // presentPsLabel.
                        presentPsName = c_ps;
                        presentPsCode = dbHelper.findPoliceStationCode(c_ps);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
        // Resolved once here rather than in a listener, because the country spinner is locked and
        // its selection cannot change after this point.
        String nation = presentCountrySpinner.getSelectedItem()
                .toString();
        presentCountryCode = dbHelper.findNationalityCode(nation);


        // The permanent side gets its own adapter over the same countryList, so positions match
        // the present side one for one; the checkbox depends on that when it copies positions.
        ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(),
                R.layout.spinnertext, countryList);
        arrayAdapter.setDropDownViewResource(R.layout.spinnerdropdown);

        permanentCountrySpinner.setAdapter(arrayAdapter);
        permanentCountrySpinner.setSelection(arrayAdapter.getPosition("INDIA"));
        permanentCountrySpinner.setEnabled(false);
        permanentCountrySpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        String country = countryList.get(arg2).toString();
                        // Writes the same stateList field as the present country listener; the
                        // value left there comes from whichever of the two listeners ran last.
                        stateList = dbHelper.getStatesForCountry(country);
                        ArrayAdapter arrayAdapter9 = new ArrayAdapter(
                                getApplicationContext(), R.layout.spinnertext,
                                stateList);
                        arrayAdapter9.setDropDownViewResource(R.layout.spinnerdropdown);

                        permanentStateSpinner.setAdapter(arrayAdapter9);
                        permanentStateSpinner.setSelection(arrayAdapter9.getPosition("ODISHA"));
                        permanentStateSpinner.setEnabled(false);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });


        permanentStateSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        // Same lookup as the present state listener, but the code goes into
                        // permanentStateCode and the new districts fill the permanent district
                        // spinner.
                        String country = stateList.get(arg2).toString();
                        permanentStateCode = dbHelper.findStateCode(country);
                        districtList = dbHelper.getDistricts(country);
                        ArrayAdapter arrayAdapter11 = new ArrayAdapter(
                                getApplicationContext(), R.layout.spinnertext,
                                districtList);
                        arrayAdapter11
                                .setDropDownViewResource(R.layout.spinnerdropdown);

                        permanentDistrictSpinner.setAdapter(arrayAdapter11);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });


        permanentDistrictSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        // Mirrors the present district listener; psList is overwritten here too,
                        // so present-side code that later indexes psList sees this list.
                        String a_Sname = districtList.get(arg2).toString();
                        permanentDistrictCode = dbHelper.findPoliceDistrictCode(a_Sname);
                        psList = dbHelper.getPoliceStations(a_Sname);
                        ArrayAdapter arrayAdapter13 = new ArrayAdapter(
                                getApplicationContext(), R.layout.spinnertext,
                                psList);
                        arrayAdapter13
                                .setDropDownViewResource(R.layout.spinnerdropdown);

                        permanentPsSpinner.setAdapter(arrayAdapter13);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        permanentPsSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {

                        // Only the code is kept for the permanent station, and not while the
                        // same-address box is ticked, so the copied present code stays; no name is
                        // stored, since the label always shows the present station's name.
                        if (!sameAddressCheckBox.isChecked()) {
                            String c_ps = permanentPsSpinner
                                    .getSelectedItem().toString();

                            permanentPsCode = dbHelper.findPoliceStationCode(c_ps);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
        // As on the present side, the permanent country is fixed, so its code is read once at
        // setup.
        String nat = permanentCountrySpinner.getSelectedItem()
                .toString();
        permanentCountryCode = dbHelper.findNationalityCode(nat);
        // Starts hidden because the checkbox starts unchecked and the permanent station spinner is
        // shown instead.
        presentPsLabel.setVisibility(View.GONE);
        sameAddressCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton checkBox, boolean match) {
                        // Unchecking unlocks the permanent controls but leaves the codes copied
                        // earlier in place; they change only when the user picks new values and
                        // the listeners fire.
                        if (!match) {
                            presentPsLabel.setVisibility(View.GONE);
                            permanentPsSpinner.setVisibility(View.VISIBLE);
                            permanentCountrySpinner.setEnabled(true);
                            permanentStateSpinner.setEnabled(true);
                            permanentDistrictSpinner.setEnabled(true);
                            permanentPsSpinner.setEnabled(true);
                            permanentAddressField.setEnabled(true);
                        } else {
                            // A snapshot of the present codes at the moment of checking: later
                            // changes to the present spinners or address are not copied again
                            // unless the box is unchecked and checked once more.
                            permanentPsCode = presentPsCode;
                            permanentCountryCode = presentCountryCode;
                            permanentDistrictCode = presentDistrictCode;
                            permanentStateCode = presentStateCode;
                            // The address text is copied as it stands now, and the permanent field
                            // is then locked so the two cannot drift apart while the box stays
                            // checked.
                            presentAddress = presentAddressField.getText().toString();
                            permanentAddressField.setText(presentAddress);
                            // Selections are copied by position, which assumes each permanent
                            // spinner holds the same list order as its present twin. Setting the
                            // state position can fire the permanent state listener, which rebuilds
                            // the district adapter.
                            permanentCountrySpinner.setSelection(presentCountrySpinner.getSelectedItemPosition());
                            permanentCountrySpinner.setEnabled(false);
                            permanentStateSpinner.setSelection(presentStateSpinner.getSelectedItemPosition());
                            permanentStateSpinner.setEnabled(false);
                            permanentDistrictSpinner.setSelection(presentDistrictSpinner.getSelectedItemPosition());
                            permanentDistrictSpinner.setEnabled(false);
                            // The station spinner is hidden and the name label shown, yet its
                            // selection is still synced so that unchecking reveals a matching
                            // choice.
                            permanentPsSpinner.setVisibility(View.GONE);
                            presentPsLabel.setVisibility(View.VISIBLE);
                            permanentAddressField.setEnabled(false);
                            // Shows the name captured by the present station listener; if no
                            // station was selected yet, presentPsName is still null.
                            presentPsLabel.setText(presentPsName);
                            permanentPsSpinner.setSelection(presentPsSpinner.getSelectedItemPosition());
                            permanentPsSpinner.setEnabled(false);

                        }
                    }
                });


        calendarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DatePickerDialog datePickerDialog;

                // Clears any error set earlier on the date field, so a stale message does not stay
                // visible while the user picks a new date.
                if (dobField.getError() != null) {
                    dobField.setError(null);
                }

                // The picker always opens on today's date, not on the date already chosen.
                Calendar calendar = Calendar.getInstance();
                pickerYear = calendar.get(Calendar.YEAR);
                pickerMonth = calendar.get(Calendar.MONTH);
                pickerDay = calendar.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(
                        EventPerformanceRequestActivity.this, new DatePickerDialog.OnDateSetListener() {

                    // The picker's month is zero-based, so one is added before formatting. For
                    // example, day 7 with month index 0 becomes "07" and "01", giving "07/01/"
                    // plus the year on screen and the year followed by "-01-07" in dateOfBirth.
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        String fullDay = "";
                        String fullMonth = "";
                        String fullYear = "";
                        // Padding is decided by the digit count of the number, so values 1 to 9
                        // get a leading zero and 10 and above are used as they are.
                        if (Integer.toString(day).length() == 1) {
                            fullDay = "0" + Integer.toString(day);
                        } else
                            fullDay = Integer.toString(day);
                        if (Integer.toString(month + 1).length() == 1) {
                            fullMonth = "0" + Integer.toString(month + 1);
                        } else
                            fullMonth = Integer.toString(month + 1);

                        fullYear = Integer.toString(year);
                        dateOfBirth = fullYear + "-" + fullMonth + "-" + fullDay;
                        dobField.setText(fullDay + "/" + fullMonth + "/" + fullYear);
                    }
                }, pickerYear, pickerMonth, pickerDay);
                datePickerDialog.show();
            }
        });
        // The date field is disabled so it can only be filled through the picker, which keeps its
        // text in the dd/MM/yyyy pattern the validator expects.
        dobField.setEnabled(false);

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The date check runs first and shows its own message, so none of the alert
                // dialogs below appear while the date is missing, malformed or in the future.
                if(!isDateOfBirthValid()){
                    return;
                }
                // Text is read fresh on each click, so edits made after checking the same-address
                // box are picked up here for the present address.
                fullName = nameField.getText().toString();
                presentAddress = presentAddressField.getText().toString();
                permanentAddress = permanentAddressField.getText().toString();
                // Checks run in a fixed order and stop at the first failure, showing one alert per
                // click. The order is name, date, gender, present address, present country, state,
                // district and station, then permanent address, country, state and district.
                if (fullName.equals("")) {
                    alertDialog = new AlertDialog.Builder(EventPerformanceRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Name Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    // The OK button only closes the alert; the user stays on the form with their
                    // entries intact.
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alertDialog.show();
                } else if (dobField.getText().length() == 0) {
                    alertDialog = new AlertDialog.Builder(EventPerformanceRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("D.O.B Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alertDialog.show();
                } else if (genderSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(EventPerformanceRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Gender Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alertDialog.show();
                } else if (presentAddress.equals("")) {
                    alertDialog = new AlertDialog.Builder(EventPerformanceRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Address Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alertDialog.show();
                } else if (presentCountrySpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(EventPerformanceRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present Country Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alertDialog.show();
                } else if (presentStateSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(EventPerformanceRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present State Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alertDialog.show();
                } else if (presentDistrictSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(EventPerformanceRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alertDialog.show();
                } else if (presentPsSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(EventPerformanceRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present P.S Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alertDialog.show();
                } else if (permanentAddress.equals("")) {
                    alertDialog = new AlertDialog.Builder(EventPerformanceRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent Address Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alertDialog.show();
                } else if (permanentCountrySpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(EventPerformanceRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent Country Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alertDialog.show();
                } else if (permanentStateSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(EventPerformanceRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent State Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alertDialog.show();
                } else if (permanentDistrictSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(EventPerformanceRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permannet District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alertDialog.show();
                } else {

                    Intent intent = new Intent(
                            EventPerformanceRequestActivity.this,
                            EventPerformanceLocationDetail.class);
                    // The values travel through a private preferences file rather than intent
                    // extras, so the next screen reads them back by these key names.
                    preferences = getApplicationContext().getSharedPreferences("MyPref",
                            Context.MODE_PRIVATE);

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("sharedFname", fullName);
                    // Stores the dashed year-month-day form built in the date picker, not the
                    // slashed text shown in the field.
                    editor.putString("sharedDOB", dateOfBirth);
                    editor.putString("sharedPresentVillage", presentAddress);
                    editor.putString("sharedPermanentVillage", permanentAddress);
                    // Codes are saved as ints; any selection whose listener never fired is stored
                    // as zero.
                    editor.putInt("sharedgendercode", genderCode);
                    editor.putInt("sharedpresent_statecode", presentStateCode);
                    editor.putInt("sharedpresent_districtcode", presentDistrictCode);
                    editor.putInt("sharedpresent_Ps", presentPsCode);
                    editor.putInt("sharedpresent_countrycode", presentCountryCode);
                    editor.putInt("sharedpermanent_statecode", permanentStateCode);
                    editor.putInt("sharedpermanent_districtcode", permanentDistrictCode);
                    editor.putInt("sharedpermanent_Ps", permanentPsCode);
                    editor.putInt("sharedpermanent_countrycode", permanentCountryCode);
                    // commit writes the values synchronously before the next screen starts, so its
                    // reads see them; apply would write in the background instead.
                    editor.commit();

                    // This activity is not finished here, so back from the next screen returns to
                    // the filled form.
                    startActivity(intent);
                }
            }
        });
    }

    // Validates the date of birth field and shows a message when it is empty, malformed or in the future
    private boolean isDateOfBirthValid() {

        // The dialog is created on every call but shown only when a check fails.
        MessageDialog messageDialog = new MessageDialog(this);
        // The text is checked in three steps, each only after the previous one passes. A non-empty
        // value must first parse with the dd/MM/yyyy pattern, and only then is it compared against
        // today.
        if (DateValidator.isNotEmpty(dobField.getText().toString())) {
            if(DateValidator.isValidFormat(dobField.getText().toString(),"dd/MM/yyyy")){
                if(DateValidator.isNotFutureDate(dobField.getText().toString(),"dd/MM/yyyy")){
                    // The only path that returns true; every failing branch shows the dialog first
                    // and then sets the message text.
                    return true;
                }else{
                    messageDialog.show();
                    messageDialog.setMessage("Date of birth format can not be a future date!");
                    return false;
                }

            }else{
                messageDialog.show();
                messageDialog.setMessage("Date of birth format is not valid!");
            }
            // Reached after the malformed-format branch, which sets its message but does not
            // return on its own.
            return false;
        } else {
            messageDialog.show();
            messageDialog.setMessage("Date of birth can not be empty!");
            return false;
        }
    }

    /**
     * Required by the interface the class implements; the gender spinner uses its own listener, so
     * nothing reaches this method.
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    /**
     * Empty for the same reason; no spinner in this form ends up routing its callbacks to the
     * activity itself.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

}
