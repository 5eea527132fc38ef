/*
 * Collects a tenant's personal details, present and permanent address, and tenancy purpose on one
 * form, then passes them to OwnerTenant through shared preferences. onCreate loads lookup lists
 * from CitizenServiceDbHelper, binds them to spinners and wires cascading listeners. A country
 * choice loads states, a state loads districts, and a district loads police stations; each
 * listener stores the matching numeric code in a field. Those code fields, the checkbox that
 * copies the present address to the permanent side, and the date picker all feed the submit
 * handler. Submit checks the date of birth first, then runs a chain of required-field checks that
 * stops at the first failure with a dialog. Only when every check passes does it write all values
 * under "MyPref" and start OwnerTenant.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.Manifest;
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import citizen.service.db.CitizenServiceDbHelper;
import obvevo.citizen.odishacitizenapp.R;
import utils.DateValidator;
import app.report.MessageDialog;

/**
 * Implements OnItemSelectedListener only to give spinners an empty default handler; spinners that
 * need behaviour are given anonymous listeners, which replace this one because a spinner holds a
 * single listener.
 */
public class InfoTenant extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    EditText nameField, dobField, tenancyField, relativeNameField, presentAddressField, permanentAddressField;
    /**
     * Filled by the present-address spinner listeners from database lookups, and copied into the
     * permanent codes when the same-address box is checked.
     */
    int presentCountryCode, presentDistrictCode, presentThanaCode;
    /**
     * Set by the permanent spinners' listeners or copied from the present codes by the
     * same-address box; the value written at submit is whichever of these ran last.
     */
    int permanentCountryCode, permanentStateCode, permanentDistrictCode, permanentThanaCode;
    /**
     * presentDistrictName and presentThanaName are set by the present district and thana
     * listeners; purposeName is read from the purpose spinner at submit.
     */
    String presentDistrictName, presentThanaName, purposeName;
    LinearLayout psLayout;
    TextView psText;
    Spinner genderSpinner;
    /**
     * Raw lookup lists from the database. stateList, districtList and thanaList are reassigned by
     * both the present and the permanent listeners, so each holds the list loaded most recently;
     * the listeners that read these fields by position rely on that.
     */
    List genderList, countryList, stateList, districtList, thanaList, relativeTypeList, occupationList;
    int relativeTypeCode, occupationCode, genderCode;
    String occupationName, relativeTypeName;
    CitizenServiceDbHelper dbHelper;
    Spinner purposeSpinner, presentCountrySpinner, presentStateSpinner, presentDistrictSpinner, presentThanaSpinner,
            permanentCountrySpinner, permanentStateSpinner, permanentDistrictSpinner, permanentThanaSpinner, relativeTypeSpinner, occupationSpinner;
    AlertDialog alertDialog;
    /**
     * Filled from the inputs at submit, except dobFormatted, which only the date picker sets, in
     * year-month-day order.
     */
    String presentAddress, permanentAddress, relativeName, tenancyPurpose, tenantName, dobFormatted;
    Button submitButton;
    /**
     * Hold today's date, taken each time the calendar icon is tapped, so the picker opens on the
     * current day.
     */
    int calYear, calMonth, calDay;
    CheckBox sameAddressBox;
    SharedPreferences sharedPrefs;
    ImageView calendarButton;
    /**
     * This starting value stays until the present state listener replaces it with a looked-up
     * code; it is also what the same-address box copies if that listener has not yet run.
     */
    int presentStateCode=34;

    /**
     * Starts MainActivity and finishes this activity, so the form is removed from the back stack
     * and its entries are lost.
     */
    private void openMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Builds the whole form in one pass: back handling, database setup, lookup lists, view
     * binding, spinner adapters and listeners, the same-address box, the date picker and the
     * submit handler. The spinner cascades only start once the views are laid out and the spinners
     * report their first selections.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_tenant);

        TextView title = (TextView) findViewById(R.id.tv_title);
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        title.setText(R.string.tenant);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // The callback is created enabled, so it takes every system back press while this activity
        // is active and routes it to the same goBack as the toolbar icon.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBack();
            }
        });
        // Asks for storage read access at launch; request code 1 is the value the system hands
        // back with the user's answer.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        //DataBase Handler
        try {
            // createDatabase runs before any lookup below, so the queries read a prepared
            // database. A failure is only printed; the lookups below then report it.
            dbHelper = new CitizenServiceDbHelper(this);
            dbHelper.createDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

//        fetch gender, nationality etc from database
        try {
            // A fresh helper is built here and kept in dbHelper; every lookup in the listeners
            // below goes through this instance.
            dbHelper = new CitizenServiceDbHelper(this);
            // These lists feed the spinner adapters below. If a read throws, the user is told and
            // the screen closes before any adapter is built.
            genderList = dbHelper.getGenders();
            countryList = dbHelper.getNationalities();
            relativeTypeList = dbHelper.getRelationTypes();
            occupationList = dbHelper.getOccupations();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to load data. Please try again.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // psLayout and psText belong to the permanent police-station row; psText stands in for the
        // permanent thana spinner while the same-address box is checked.
        psLayout = (LinearLayout) findViewById(R.id.pslayout);
        psText = (TextView) findViewById(R.id.test_ps);
        genderSpinner = (Spinner) findViewById(R.id.spinnergender1);
        purposeSpinner = (Spinner)findViewById(R.id.spinnerpuposetenancy);

        // Each present-address spinner has a permanent twin bound below, and both sets follow the
        // same country, state, district and thana cascade.
        presentCountrySpinner = (Spinner)findViewById(R.id.presentcountry);
        presentStateSpinner = (Spinner)findViewById(R.id.presentstate);
        presentDistrictSpinner = (Spinner)findViewById(R.id.presentdistic);
        presentThanaSpinner = (Spinner)findViewById(R.id.presentthana);

        permanentCountrySpinner = (Spinner)findViewById(R.id.permanentcountry);
        permanentStateSpinner = (Spinner)findViewById(R.id.permanentstate);
        permanentDistrictSpinner = (Spinner)findViewById(R.id.permanentdistic);
        permanentThanaSpinner = (Spinner)findViewById(R.id.permanetthanas);
        relativeTypeSpinner = (Spinner)findViewById(R.id.spinnerreltype);
        occupationSpinner = (Spinner)findViewById(R.id.spinneroccupation);

        calendarButton = (ImageView)findViewById(R.id.calBtn);
        submitButton = (Button)findViewById(R.id.submit);
        sameAddressBox = (CheckBox)findViewById(R.id.checkbox);

        // Text inputs are read only at submit, except the present address, which the same-address
        // box also reads when it is checked.
        nameField = (EditText)findViewById(R.id.tenanfirstname);
        dobField = (EditText)findViewById(R.id.txt_date);
        tenancyField = (EditText)findViewById(R.id.tenancydisc);
        relativeNameField = (EditText)findViewById(R.id.tenantreltivname);
        presentAddressField = (EditText)findViewById(R.id.presentaddress);
        permanentAddressField = (EditText)findViewById(R.id.permanentaddress);

//        Create dummy residential/commercial list for spinner
        List<String> purposeList = new ArrayList<String>();
        purposeList.add("Residential");
        purposeList.add("Commercial");

//        Call all spinner list from database
        try {
            // The gender spinner keeps the activity's empty handler; its code is looked up from
            // the selected text only at submit.
            genderSpinner.setOnItemSelectedListener(this);
            ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, genderList);
            genderAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
            genderSpinner.setAdapter(genderAdapter);

            // Replaced a few lines below by the anonymous listener, which is the one that takes
            // effect.
            occupationSpinner.setOnItemSelectedListener(this);
            ArrayAdapter<String> occupationAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, occupationList);
            occupationAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
            occupationSpinner.setAdapter(occupationAdapter);
            occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
//                    Select occupation wise code
                    occupationCode = dbHelper.findOccupationCode(occupationSpinner.getSelectedItem().toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

            relativeTypeSpinner.setOnItemSelectedListener(this);
            ArrayAdapter<String> relativeAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, relativeTypeList);
            relativeAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
            relativeTypeSpinner.setAdapter(relativeAdapter);
            relativeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
//                    call relation type wise code
                    relativeTypeCode = dbHelper.findRelationTypeCode(relativeTypeSpinner.getSelectedItem().toString());

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        purposeSpinner.setOnItemSelectedListener(this);
        ArrayAdapter<String> purposeAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, purposeList);
        purposeAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        purposeSpinner.setAdapter(purposeAdapter);
        purposeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
//               Category Wise Dynamic Listener
                if(arg2 == 0)
                {
                    tenancyField.setVisibility(View.GONE);
                    // The preferences object is fetched in each branch before it is edited.
                    sharedPrefs = getApplicationContext().getSharedPreferences("MyPref", 0);
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putString("pp", "1");
                    editor.commit();
                }
                else
                {
                    tenancyField.setVisibility(View.VISIBLE);
                    sharedPrefs = getApplicationContext().getSharedPreferences("MyPref", 0);
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putString("pp", "2");
                    editor.commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
//        Call Present Country From DataBase


        ArrayAdapter<String> presentCountryAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, countryList);
        presentCountryAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        presentCountrySpinner.setAdapter(presentCountryAdapter);
        // Preselects the country by its exact text, so countryList must contain "INDIA". The
        // spinner is then disabled, and the user cannot change the country.
        presentCountrySpinner.setSelection(presentCountryAdapter.getPosition("INDIA"));
        presentCountrySpinner.setEnabled(false);
        // Although the spinner is locked, the listener still receives the preselected country when
        // the spinner is first laid out, and that starts the present-address cascade.
        presentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
//                Call countrySpinner Wise stateSpinner
                String presentCountryNameText = countryList.get(arg2).toString();
                presentCountryCode = dbHelper.findNationalityCode(presentCountryNameText);

//                call stateListByCountryName
                String presentCountryCodeText = countryList.get(arg2).toString();
                // The state list is fetched by country name and written to the shared stateList
                // field, which the present state listener then reads by position.
                stateList = dbHelper.getStatesForCountry(presentCountryCodeText);
                ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, stateList);
                stateAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                presentStateSpinner.setAdapter(stateAdapter);
                // The state is preselected by its text and locked; the state listener then
                // receives this selection and loads that state's districts.
                presentStateSpinner.setSelection(stateAdapter.getPosition("ODISHA"));

                presentStateSpinner.setEnabled(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Receives the locked state selection each time a new state adapter is set, and in turn
        // feeds the district spinner.
        presentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

//                call state wise district
                String presentStateNameText = stateList.get(arg2).toString();
                // This lookup is what replaces the starting value of presentStateCode.
                presentStateCode = dbHelper.findStateCode(presentStateNameText);

                String disStateNameText = stateList.get(arg2).toString();
                // Districts are fetched by the state's name, not its code; the new adapter
                // replaces the district spinner's earlier contents.
                districtList = dbHelper.getDistricts(disStateNameText);
                ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, districtList);
                districtAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                presentDistrictSpinner.setAdapter(districtAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        presentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

//                call district wise thana
                presentDistrictName =  presentDistrictSpinner.getSelectedItem().toString();
                String presentDistrictNameText = presentDistrictSpinner.getItemAtPosition(arg2).toString();
                // Reads the item through the spinner rather than districtList, so it does not
                // depend on which chain last reassigned that field.
                presentDistrictCode = dbHelper.findPoliceDistrictCode(presentDistrictNameText);

                String stateNameText = presentDistrictSpinner.getItemAtPosition(arg2).toString();
                // Police stations are fetched by the district's name, and the new adapter replaces
                // any earlier thana list on this spinner.
                thanaList = dbHelper.getPoliceStations(stateNameText);
                ArrayAdapter<String> thanAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, thanaList);
                thanAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                presentThanaSpinner.setAdapter(thanAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        presentThanaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // The thana name is kept so the same-address box can show it in psText; the code
                // is looked up from the same text.
                presentThanaName = presentThanaSpinner.getSelectedItem().toString();
//                Police Station Name And Code Match
                presentThanaCode = dbHelper.findPoliceStationCode(presentThanaName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

//        Call Permanent Country Here
        ArrayAdapter<String> permanentCountryAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, countryList);
        permanentCountryAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        permanentCountrySpinner.setAdapter(permanentCountryAdapter);
        permanentCountrySpinner.setSelection(permanentCountryAdapter.getPosition("INDIA"));
        permanentCountrySpinner.setEnabled(false);
        // Mirrors the present country listener, but fills permanentCountryCode and the permanent
        // state spinner; it also overwrites the shared stateList.
        permanentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
//                Call CountryWise state names
                String countryNameText = countryList.get(arg2).toString();
                permanentCountryCode = dbHelper.findNationalityCode(countryNameText);

                String countryCodeText = countryList.get(arg2).toString();
                stateList = dbHelper.getStatesForCountry(countryCodeText);
                ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, stateList);
                stateAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentStateSpinner.setAdapter(stateAdapter);
                // Preselects the state by its text, so the state list must contain "ODISHA"; the
                // spinner is locked until the same-address box is unchecked.
                permanentStateSpinner.setSelection(stateAdapter.getPosition("ODISHA"));
//                Default Selected Odisha State

                permanentStateSpinner.setEnabled(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Like the present state listener, but it fills permanentStateCode and the permanent
        // district spinner; it reads the shared stateList by position.
        permanentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
//                call state wise district
                String setnameText = stateList.get(arg2).toString();
                permanentStateCode = dbHelper.findStateCode(setnameText);

                String stateNameText = stateList.get(arg2).toString();
                districtList = dbHelper.getDistricts(stateNameText);
                ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, districtList);
                districtAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentDistrictSpinner.setAdapter(districtAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        permanentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

//                call district wise thana
                String districtpre = districtList.get(arg2).toString();
                permanentDistrictCode = dbHelper.findPoliceDistrictCode(districtpre);

                String stateNameText = districtList.get(arg2).toString();
                // Stations are fetched by the district's name and the result replaces the shared
                // thanaList field.
                thanaList = dbHelper.getPoliceStations(stateNameText);
                ArrayAdapter<String> thanAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, thanaList);
                thanAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentThanaSpinner.setAdapter(thanAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        permanentThanaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

//                call thana name wise code
                String permanentStationNameText = permanentThanaSpinner.getSelectedItem().toString();
                permanentThanaCode = dbHelper.findPoliceStationCode(permanentStationNameText);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // psText starts hidden and is shown in place of the permanent thana spinner only while the
        // same-address box is checked.
        psText.setVisibility(View.GONE);

        sameAddressBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked: copies the four present codes and the address text to the permanent
                // side, then locks every permanent input.
                if (b) {

//                   permanant country,state,district,tahna values are put to same spinner
                    permanentThanaCode = presentThanaCode;
                    permanentCountryCode = presentCountryCode;
                    permanentDistrictCode = presentDistrictCode;
                    permanentStateCode = presentStateCode;

                    // The address is copied once, at the moment of checking; later edits to the
                    // present address are not mirrored into the permanent field.
                    presentAddress = presentAddressField.getText().toString();
//               permanent address is same present Address
                    permanentAddressField.setText(presentAddress);

                    // Positions, not items, are copied, so each permanent spinner selects the
                    // entry at the same index as its present twin within its own adapter.
                    permanentCountrySpinner.setSelection(presentCountrySpinner.getSelectedItemPosition());
                    permanentCountrySpinner.setEnabled(false);

                    permanentStateSpinner.setSelection(presentStateSpinner.getSelectedItemPosition());
                    permanentStateSpinner.setEnabled(false);

                    permanentDistrictSpinner.setSelection(presentDistrictSpinner.getSelectedItemPosition());
                    permanentDistrictSpinner.setEnabled(false);

//                    GONE tv_ps thana as thana value is set to true value
                    permanentThanaSpinner.setVisibility(View.GONE);
                    psText.setVisibility(View.VISIBLE);

                    permanentAddressField.setEnabled(false);

                    psText.setText(presentThanaName);
                    permanentThanaSpinner.setSelection(presentThanaSpinner.getSelectedItemPosition());
                    permanentThanaSpinner.setEnabled(false);

                }
                else
                {
                    // Unchecked: restores the thana spinner and enables all four permanent
                    // spinners and the address field, including country and state, which start
                    // locked. The copied codes and address text remain until the user changes
                    // them.
                    permanentThanaSpinner.setVisibility(View.VISIBLE);
                    psText.setVisibility(View.GONE);
                    permanentCountrySpinner.setEnabled(true);
                    permanentStateSpinner.setEnabled(true);
                    permanentDistrictSpinner.setEnabled(true);
                    permanentThanaSpinner.setEnabled(true);
                    permanentAddressField.setEnabled(true);
                }
            }
        });

        // The date field is disabled, so its text comes only from the picker, which sets
        // dobFormatted at the same moment; after a pick, both describe the same date.
        dobField.setEnabled(false);
        calendarButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Clears any error mark left on the field before the picker opens.
                        if (dobField.getError() != null) {
                            dobField.setError(null);
                        }
                        // Calendar.MONTH is zero-based, matching the month the picker takes and
                        // returns, so no shift is needed here.
                        final Calendar calendar = Calendar.getInstance();
                        calYear = calendar.get(Calendar.YEAR);
                        calMonth = calendar.get(Calendar.MONTH);
                        calDay = calendar.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog datePickerDialog = new DatePickerDialog(InfoTenant.this,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {
                                        String date = "";
                                        String day;
                                        String month;
                                        // Pads day and month to two digits. Example: day 5 and
                                        // monthOfYear 2 give "05" and "03", since the month is
                                        // shifted by one. The field then shows "05/03/" followed
                                        // by the year, and dobFormatted becomes the year followed
                                        // by "-03-05".
                                        if (Integer.toString(dayOfMonth).length() == 1) {
                                            day = "0" + Integer.toString(dayOfMonth);
                                        } else {
                                            day = Integer.toString(dayOfMonth);
                                        }
                                        if (Integer.toString(monthOfYear + 1).length() == 1) {
                                            month = "0" + Integer.toString(monthOfYear + 1);
                                        } else {
                                            month = Integer.toString(monthOfYear + 1);
                                        }
                                        date = day + "/" + month + "/" + year;
                                        dobFormatted = year + "-" + month + "-" + day;

                                        dobField.setText(date);
                                    }
                                }, calYear, calMonth, calDay);
                        datePickerDialog.show();
                    }
                });

        // Only exceptions thrown while attaching the listener are caught here; errors during a
        // click are caught inside onClick.
        try{
            submitButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isDobValid shows its own dialog and ends the click on failure,
                            // before any other field is read.
                            if(!isDobValid())return;

                            // Each text input is read once here, and the checks below use these
                            // copies.
                            tenantName = nameField.getText().toString();
                            tenancyPurpose = tenancyField.getText().toString();
                            purposeName = purposeSpinner.getSelectedItem().toString();
                            relativeName = relativeNameField.getText().toString();
                            presentAddress = presentAddressField.getText().toString();
                            permanentAddress = permanentAddressField.getText().toString();

                            // The gender code is looked up before the checks, so the lookup also
                            // runs while the gender is still "Select".
                            genderCode = dbHelper.findGenderCode(genderSpinner.getSelectedItem().toString());

                            // The checks run in order and only the first failure shows a dialog.
                            // Each dialog's OK button has an empty handler, so pressing it just
                            // closes the dialog and leaves the form as it is.
                            try{
                                if(tenantName.equals(""))
                                {
                                    alertDialog = new AlertDialog.Builder(InfoTenant.this).create();
                                    alertDialog.setTitle("Odisha Police..");
                                    alertDialog.setMessage("Name Mandatory");
                                    alertDialog.setIcon(R.drawable.op_logo);
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                        }
                                    });

                                    alertDialog.show();
                                }
                                else if(dobField.getText().length()==0)
                                {
                                    alertDialog = new AlertDialog.Builder(InfoTenant.this).create();
                                    alertDialog.setTitle("Odisha Police..");
                                    alertDialog.setMessage("D.O.B cannot be Blank");
                                    alertDialog.setIcon(R.drawable.op_logo);
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                        }
                                    });

                                    alertDialog.show();
                                }
                                else if(genderSpinner.getSelectedItem().toString().trim().equals("Select"))
                                {
                                    alertDialog = new AlertDialog.Builder(InfoTenant.this).create();
                                    alertDialog.setTitle("Odisha Police..");
                                    alertDialog.setMessage("Gender Mandatory");
                                    alertDialog.setIcon(R.drawable.op_logo);
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                        }
                                    });

                                    alertDialog.show();
                                }
                                else if(occupationSpinner.getSelectedItem().toString().trim().equals("Select"))
                                {
                                    alertDialog = new AlertDialog.Builder(InfoTenant.this).create();
                                    alertDialog.setTitle("Odisha Police..");
                                    alertDialog.setMessage("Occupation Mandatory");
                                    alertDialog.setIcon(R.drawable.op_logo);
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    alertDialog.show();
                                }
                                else if(relativeTypeSpinner.getSelectedItem().toString().trim().equals("Select"))
                                {
                                    alertDialog = new AlertDialog.Builder(InfoTenant.this).create();
                                    alertDialog.setTitle("Odisha Police..");
                                    alertDialog.setMessage("Relative Type Mandatory");
                                    alertDialog.setIcon(R.drawable.op_logo);
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    alertDialog.show();
                                }
                                else if(relativeName.equals(""))
                                {
                                    alertDialog = new AlertDialog.Builder(InfoTenant.this).create();
                                    alertDialog.setTitle("Odisha Police..");
                                    alertDialog.setMessage("Relative Name Mandatory");
                                    alertDialog.setIcon(R.drawable.op_logo);
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                        }
                                    });
                                    alertDialog.show();
                                }
                                else if(presentAddress.equals(""))
                                {
                                    alertDialog = new AlertDialog.Builder(InfoTenant.this).create();
                                    alertDialog.setTitle("Odisha Police..");
                                    alertDialog.setMessage("Present Address Mandatory");
                                    alertDialog.setIcon(R.drawable.op_logo);
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                        }
                                    });
                                    alertDialog.show();
                                }
                                else if(presentCountrySpinner.getSelectedItem().toString().trim().equals("Select"))
                                {
                                    alertDialog = new AlertDialog.Builder(InfoTenant.this).create();
                                    alertDialog.setTitle("Odisha Police..");
                                    alertDialog.setMessage("Present Country Mandatory");
                                    alertDialog.setIcon(R.drawable.op_logo);
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    alertDialog.show();
                                }
                                else if(presentStateSpinner.getSelectedItem().toString().trim().equals("Select"))
                                {
                                    alertDialog = new AlertDialog.Builder(InfoTenant.this).create();
                                    alertDialog.setTitle("Odisha Police..");
                                    alertDialog.setMessage("Present State Mandatory");
                                    alertDialog.setIcon(R.drawable.op_logo);
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                        }
                                    });

                                    alertDialog.show();
                                }
                                else if(presentDistrictSpinner.getSelectedItem().toString().trim().equals("Select"))
                                {
                                    alertDialog = new AlertDialog.Builder(InfoTenant.this).create();
                                    alertDialog.setTitle("Odisha Police..");
                                    alertDialog.setMessage("Present District Mandatory");
                                    alertDialog.setIcon(R.drawable.op_logo);
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                        }
                                    });
                                    alertDialog.show();
                                }
                                else if(presentThanaSpinner.getSelectedItem().toString().trim().equals("Select"))
                                {
                                    alertDialog = new AlertDialog.Builder(InfoTenant.this).create();
                                    alertDialog.setTitle("Odisha Police..");
                                    alertDialog.setMessage("Present PS Mandatory");
                                    alertDialog.setIcon(R.drawable.op_logo);
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                        }
                                    });
                                    alertDialog.show();
                                }
                                else if(permanentAddress.equals(""))
                                {
                                    alertDialog = new AlertDialog.Builder(InfoTenant.this).create();
                                    alertDialog.setTitle("Odisha Police..");
                                    alertDialog.setMessage("Permanent Address Is Mandatory");
                                    alertDialog.setIcon(R.drawable.op_logo);
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                        }
                                    });
                                    alertDialog.show();
                                }
                                else if(permanentCountrySpinner.getSelectedItem().toString().trim().equals("Select")) {
                                    alertDialog = new AlertDialog.Builder(InfoTenant.this).create();
                                    alertDialog.setTitle("Odisha Police..");
                                    alertDialog.setMessage("Permanent Country Is Mandatory");
                                    alertDialog.setIcon(R.drawable.op_logo);
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    alertDialog.show();
                                }
                                else if(permanentStateSpinner.getSelectedItem().toString().trim().equals("Select"))
                                {
                                    alertDialog = new AlertDialog.Builder(InfoTenant.this).create();
                                    alertDialog.setTitle("Odisha Police..");
                                    alertDialog.setMessage("Permanent State Is Mandatory");
                                    alertDialog.setIcon(R.drawable.op_logo);
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    alertDialog.show();
                                }
                                else if(permanentDistrictSpinner.getSelectedItem().toString().trim().equals("Select"))
                                {
                                    alertDialog = new AlertDialog.Builder(InfoTenant.this).create();
                                    alertDialog.setTitle("Odisha Police..");
                                    alertDialog.setMessage("Permanent District Is Mandatory");
                                    alertDialog.setIcon(R.drawable.op_logo);
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK.", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    alertDialog.show();
                                }
                                else
                                {
                                    // Every check passed: the values go into "MyPref" under the
                                    // keys below so OwnerTenant can read them.
                                    Intent appInfo = new Intent(InfoTenant.this ,OwnerTenant.class); //Call Owner Details Activity
                                    sharedPrefs = getApplicationContext().getSharedPreferences("MyPref", 0);
                                    SharedPreferences.Editor editor = sharedPrefs.edit();
                                    editor.putString("sharedFname" , tenantName);
                                    // The stored date is dobFormatted, with the year first, not
                                    // the dd/MM/yyyy text shown in the field.
                                    editor.putString("shareddob" , dobFormatted);
                                    editor.putString("shareddistrcittext" , presentDistrictName);
                                    editor.putInt("sharedgendercode" , genderCode);

                                    editor.putString("sharedoccupation" , occupationName);
                                    editor.putInt("sharedoccupation_code" , occupationCode);

                                    editor.putString("sharedrelativetype" , relativeTypeName);
                                    editor.putInt("sharedrelative_code" , relativeTypeCode);

                                    editor.putString("shrederelativename" , relativeName);
                                    editor.putString("sharedaddress" , presentAddress);

                                    // The present and permanent codes are whatever the listeners
                                    // or the same-address box last assigned.
                                    editor.putInt("sharedcountrycode", presentCountryCode);
                                    editor.putInt("sharedstate", presentStateCode);
                                    editor.putInt("shareddistrict", presentDistrictCode);
                                    editor.putInt("sharedthana", presentThanaCode);

                                    editor.putInt("prmntsharedcountrycode", permanentCountryCode);
                                    editor.putInt("prmntsharedstate", permanentStateCode);
                                    editor.putInt("prmntshareddistrict", permanentDistrictCode);
                                    editor.putInt("prmntsharedthana", permanentThanaCode);

                                    editor.putString("prmntvillage" , permanentAddress);
                                    editor.putString("purposetenancy" , tenancyPurpose);
                                    editor.putString("purposeresidential" , purposeName);
                                    // commit writes synchronously, so the values are stored before
                                    // the next activity starts.
                                    editor.commit();

                                    // This activity is not finished here and stays on the back
                                    // stack beneath OwnerTenant.
                                    startActivity(appInfo);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                        // Runs three DateValidator checks on the field text in order: not empty,
                        // matching dd/MM/yyyy, and not a future date. It returns false at the
                        // first one that fails, after showing a MessageDialog with the reason, and
                        // returns true only if all three pass.
                        private boolean isDobValid() {
                            MessageDialog messageDialog = new MessageDialog(InfoTenant.this);
                            if (!DateValidator.isNotEmpty(dobField.getText().toString())) {
                                messageDialog.show();
                                messageDialog.setMessage("Date of birth can not be empty!");
                                return false;
                            } else if (!DateValidator.isValidFormat(dobField.getText().toString(), "dd/MM/yyyy")) {
                                messageDialog.show();
                                messageDialog.setMessage("Date of birth format is not valid!");
                                return false;
                            } else if (!DateValidator.isNotFutureDate(dobField.getText().toString(), "dd/MM/yyyy")) {
                                messageDialog.show();
                                messageDialog.setMessage("Date of birth format can not be a future date!");
                                return false;
                            }
                            return true;
                        }
                    });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Used by both the toolbar back icon and the system back callback, so both leave the form by
     * opening MainActivity.
     */
    private void goBack() {
        openMainActivity();
    }

    //    Empty handler for spinners that use the activity as listener
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {
    }

    /**
     * No action is taken when a spinner that uses the activity as its listener loses its
     * selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }




}
