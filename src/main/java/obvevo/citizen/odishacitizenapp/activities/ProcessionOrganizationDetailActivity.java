/*
 * Collects the organizer details of a procession request on one form, checks them, and passes them
 * to the next screen through shared preferences. onCreate binds the views, loads nationality and
 * procession-type lists from the SQLite helper, and wires a chain of spinner listeners: the fixed
 * country selection loads the states, the state selection records its code and loads the
 * districts, and the district and type selections record their codes in fields. Two date-picker
 * buttons fill the disabled date fields and keep an ISO copy of each date. On submit, the date
 * range is checked first, then each required input in a fixed order, with an alert for the first
 * one that fails; only when all pass are the values and codes committed to "MyPref" and the
 * address screen started. Back navigation returns to ProcessionRequestActivity and closes this
 * screen.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import citizen.service.db.CitizenServiceDbHelper;

import java.util.Calendar;
import java.util.List;

import obvevo.citizen.odishacitizenapp.R;
import utils.DateValidator;
import app.report.MessageDialog;

public class ProcessionOrganizationDetailActivity extends AppCompatActivity implements
        AdapterView.OnItemSelectedListener{
    /**
     * Form inputs read on submit; the two date fields are disabled in onCreate, so only the date
     * pickers write their text.
     */
    EditText organizingInstitute,otherDetailField,organizingAddress, fromTimeField, majorParticipantsField, briefDescriptionField,
            startDateField, endDateField, startTimeField, expectedCrowdField;
    ImageView BtnStartDate, BtnEndDate;
    Button submitButton;
    /**
     * Snapshot of the form taken at submit time, except startDateIso and endDateIso, which are set
     * only by the pickers' onDateSet and stay null until a date is picked.
     */
    String startDateIso,endDateIso, otherDetail,organizationName, village, timeLimit, participants, briefDescription, startTime, expectedCrowd;
    TextView otherDetailLabel;
    Spinner organizingCountrySpinner;
    Spinner organizingStateSpinner;
    Spinner organizingDisticSpinner;
    Spinner organizing_type_spinner;
    //Database objects for fetching the data from the Database//
    CitizenServiceDbHelper database;
    /**
     * Raw lists of names loaded from the database. A spinner position indexes straight into the
     * list that backs that spinner's adapter, so each list must stay the one bound to its spinner.
     */
    List countryList;
    List stateList;
    List districtList;
    List typeList;
    // These are the codes of the Presenting country, state, district//
    int presentStateCode, presentCountryCode,presentDistrictCode, permanentProcessionCode;
    SharedPreferences preferences;
    AlertDialog alertDialog;
    /**
     * Shared by both date pickers and reset to today's date each time a picker opens, so the
     * dialog always starts on today rather than on the date picked before.
     */
    int selectedYear, selectedMonth, selectedDay;

    /**
     * Starts the request screen and then finishes this one, so this form is removed from the back
     * stack instead of staying under the new screen.
     */
    private void openRequestActivity() {
        Intent intent = new Intent(getApplicationContext(), ProcessionRequestActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Single entry point for leaving the form; both the toolbar arrow and the system back callback
     * go through it, so they behave the same.
     */
    static void goBack(ProcessionOrganizationDetailActivity a) {
        a.openRequestActivity();
    }

    /**
     * Runs the date checks in order and stops at the first failure: start date empty, format,
     * future, then end date empty, format, and end after start. Every check is given the field
     * text with the pattern "dd/MM/yyyy", which matches the day/month/year text the pickers write.
     * On failure the dialog is shown, its message set, and false returned.
     */
    private boolean isDateRangeValid() {
        MessageDialog validationDialog = new MessageDialog(this);
        if (!DateValidator.isNotEmpty(startDateField.getText().toString())) {
            validationDialog.show();
            validationDialog.setMessage("Start Date can not be empty!");
            return false;
        }
        if (!DateValidator.isValidFormat(startDateField.getText().toString(), "dd/MM/yyyy")) {
            validationDialog.show();
            validationDialog.setMessage("Start Date format is not valid!");
            return false;
        }

        // The future-date check runs on the start date only; the end date is tied to it by the
        // last check.
        if (!DateValidator.isFutureDate(startDateField.getText().toString(), "dd/MM/yyyy")) {
            validationDialog.show();
            validationDialog.setMessage("Start Date has to be a future date!");
            return false;
        }

        if (!DateValidator.isNotEmpty(endDateField.getText().toString())) {
            validationDialog.show();
            validationDialog.setMessage("End Date can not be empty!");
            return false;
        }
        if (!DateValidator.isValidFormat(endDateField.getText().toString(), "dd/MM/yyyy")) {
            validationDialog.show();
            validationDialog.setMessage("End Date format is not valid!");
            return false;
        }
        // Compares the two displayed texts, not the ISO copies, so the check goes by what the user
        // sees.
        if (!DateValidator.isEndAfterStart(startDateField.getText().toString(), endDateField.getText().toString(), "dd/MM/yyyy")) {
            validationDialog.show();
            validationDialog.setMessage("End Date has to be greater than Start date!");
            return false;
        }
        // Reached only when all six checks pass.
        return true;
    }

    /**
     * Static wrapper used by the submit listener to run the date-range checks.
     */
    static boolean validateDates(ProcessionOrganizationDetailActivity a) {
        return a.isDateRangeValid();
    }

    /**
     * Each spinner below gets its own anonymous listener; these class-level callbacks have empty
     * bodies.
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_procession_organization_detail);
        TextView toolbarTitle = findViewById(R.id.tv_title);
        ImageView ivBack = findViewById(R.id.iv_back);
        toolbarTitle.setText(R.string.processionorgdetail);
        // The toolbar arrow goes back the same way as the system back button.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack(ProcessionOrganizationDetailActivity.this);
            }
        });
        // Registered with this activity as lifecycle owner and enabled from the start, so it takes
        // over the system back press for as long as this screen is active.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBack(ProcessionOrganizationDetailActivity.this);
            }
        });


        otherDetailLabel=(TextView)findViewById(R.id.textother_Procession);
        organizingInstitute = (EditText) findViewById(R.id.procession_organizinginstitue);
        otherDetailField=(EditText)findViewById(R.id.edit_otherdetailprocession);
        organizingAddress = (EditText) findViewById(R.id.address_organizingProcission);
        fromTimeField = (EditText) findViewById(R.id.fromtime_organizingProcession);
        majorParticipantsField = (EditText) findViewById(R.id.mjorparticipant);
        briefDescriptionField = (EditText) findViewById(R.id.processionBriefDescription);
        startDateField = (EditText) findViewById(R.id.txt_dateStartingProcessionOrg);
        endDateField = (EditText) findViewById(R.id.txt_dateEndingProcessionOrg);
        startTimeField = (EditText) findViewById(R.id.event_fromtimeProcesssionOrg);
        expectedCrowdField = (EditText) findViewById(R.id.procession_crowdorganizing);

        BtnStartDate = (ImageView) findViewById(R.id.StartingDateProcissionOrg);
        BtnEndDate = (ImageView) findViewById(R.id.BtnEndingProcessionOrg);
        submitButton = (Button) findViewById(R.id.submit_organizingProcission);

        organizingCountrySpinner = (Spinner) findViewById(R.id.organizingProcissioncountry);
        organizingStateSpinner = (Spinner) findViewById(R.id.state_organizingProcission);
        organizingDisticSpinner = (Spinner) findViewById(R.id.distic_organizingProcission);
        organizing_type_spinner = (Spinner) findViewById(R.id.organizing_typeProcission);

        /**Creating the Database for the SQLITE **/
        try
        {
            // The first helper instance only runs createDatabase; any exception is printed and
            // onCreate carries on.
            database = new CitizenServiceDbHelper(this);
            database.createDatabase();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            /***Getting Nationality and Procession type lists from database**/
            database = new CitizenServiceDbHelper(this);
            // A second helper instance supplies both lists. If the calls throw, the exception is
            // printed and the lists keep whatever they held before.
            countryList = database.getNationalities();
            typeList=database.getProcessions();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The procession-type spinner shows the names from typeList, using the shared spinner text
        // and dropdown layouts.
        final ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(
                getApplicationContext(),R.layout.spinnertext, typeList);
        adapter3.setDropDownViewResource(R.layout.spinnerdropdown);
        organizing_type_spinner.setAdapter(adapter3);
        organizing_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                // Position 6 of the type list shows the other-detail label and field; any other
                // position hides them with GONE, so they take no space in the layout.
                if(arg2==6)
                {
                    otherDetailLabel.setVisibility(View.VISIBLE);
                    otherDetailField.setVisibility(View.VISIBLE);
                }else
                {
                    otherDetailLabel.setVisibility(View.GONE);
                    otherDetailField.setVisibility(View.GONE);
                }
                // Looks up the code for the displayed type name on every selection, so the stored
                // code always follows the current choice.
                permanentProcessionCode = database.findProcessionCode
                        (organizing_type_spinner.getSelectedItem().toString());
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

            // The country spinner is filled from the nationality list with the same layouts as the
            // type spinner.
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    getApplicationContext(),R.layout.spinnertext, countryList);
            adapter.setDropDownViewResource(R.layout.spinnerdropdown);
            organizingCountrySpinner.setAdapter(adapter);
        // getPosition finds the list entry equal to "INDIA", and the spinner is then disabled, so
        // the country stays fixed at that entry.
        organizingCountrySpinner.setSelection(adapter.getPosition("INDIA"));
        organizingCountrySpinner.setEnabled(false);

        // A country selection rebuilds the state spinner. With the country spinner disabled, this
        // runs for the initial selection set above.
        organizingCountrySpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        String selectedCountry = countryList.get(arg2).toString();
                        // States are looked up by the selected country's name, taken from
                        // countryList at the reported position.
                        stateList = database.getStatesForCountry(selectedCountry);

                        final ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
                                getApplicationContext(),R.layout.spinnertext,
                                stateList);
                        adapter1.setDropDownViewResource(R.layout.spinnerdropdown);
                        organizingStateSpinner.setAdapter(adapter1);
                        // The state spinner is set to the "ODISHA" entry and disabled in the same
                        // way, which in turn fires the state listener below.
                        organizingStateSpinner.setSelection(adapter1.getPosition("ODISHA"));
                        organizingStateSpinner.setEnabled(false);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        //////////Perform on state spinner/////////
        organizingStateSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        // The name at the selected position of stateList drives both lookups
                        // below; the local variable holds a state name despite what it is called.
                        String selectedCountry = stateList.get(arg2).toString();
                        // Records the state code before the district list is replaced, so the code
                        // and the districts shown come from the same state.
                        presentStateCode=database.findStateCode(selectedCountry);
                        districtList = database.getDistricts(selectedCountry);

                        final ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
                                getApplicationContext(), R.layout.spinnertext, districtList);
                        adapter2.setDropDownViewResource(R.layout.spinnerdropdown);
                        // Setting a new adapter on the district spinner leads to a fresh district
                        // selection, which sets presentDistrictCode through the listener below.
                        organizingDisticSpinner.setAdapter(adapter2);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        organizingDisticSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
               // The district name is read from districtList at the reported position, so
               // districtList must be the list behind the current adapter.
               String selectedDistrict = districtList.get(arg2).toString();
                // Only the district code is kept; the district name itself is not stored in a
                // field.
                presentDistrictCode=database.findPoliceDistrictCode(selectedDistrict);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        // Read once, right after the country spinner was set to its fixed entry and disabled, so
        // it holds the code for that entry.
        presentCountryCode=database.findNationalityCode(organizingCountrySpinner.getSelectedItem().toString());


        // Disabling the field blocks typing, so the start date text can only come from the picker
        // below.
        startDateField.setEnabled(false);
        BtnStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any error shown earlier on the field before a new date is picked.
                if(startDateField.getError()!=null)
                    startDateField.setError(null);
                // Reads today's date so the picker opens on it.
                final Calendar calendar = Calendar.getInstance();
                selectedYear = calendar.get(Calendar.YEAR);
                selectedMonth = calendar.get(Calendar.MONTH);
                selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
                // The dialog reports the month zero-based, which is why onDateSet adds 1 before
                // formatting.
                new DatePickerDialog(ProcessionOrganizationDetailActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // Pads single-digit days with a leading zero, so both text forms always
                        // use two digits for the day.
                        String day = "";
                        if (Integer.toString(dayOfMonth).length() == 1)

                            day = "0" + Integer.toString(dayOfMonth);

                        else

                            day = Integer.toString(dayOfMonth);
                        // Turns the picker's zero-based month into the calendar month; for
                        // example, index 2 becomes 3 and is then padded to "03".
                        monthOfYear = monthOfYear + 1;

                        String month = "";
                        if (Integer.toString(monthOfYear).length() == 1)

                            month = "0" + Integer.toString(monthOfYear);

                        else

                            month = Integer.toString(monthOfYear);
                        String days=day;
                        String months=month;
                        String yearstring=Integer.toString(year);
                        // Shown form, in the dd/MM/yyyy pattern the validator checks; for example,
                        // day 5 and month index 2 give "05/03/" followed by the four-digit year.
                        String start_date_normal= days + "/" + months + "/" + yearstring;
                        // Same date in year-month-day order (the earlier example gives the year,
                        // then "-03-05"); this copy is the one saved at submit.
                        String start_date_iso= yearstring + "-" + months + "-" + days;
                        startDateIso=start_date_iso;
                        startDateField.setText(start_date_normal);
                    }

                }, selectedYear, selectedMonth, selectedDay).show();
            }

        });

        // Same rule as the start date: the field only takes text from its picker.
        endDateField.setEnabled(false);
        BtnEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(endDateField.getError()!=null)
                    endDateField.setError(null);
                // Opens the end-date picker on today's date as well, not on the chosen start date.
                final Calendar c = Calendar.getInstance();
                selectedYear = c.get(Calendar.YEAR);
                selectedMonth = c.get(Calendar.MONTH);
                selectedDay = c.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(ProcessionOrganizationDetailActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String day = "";
                        if (Integer.toString(dayOfMonth).length() == 1)

                            day = "0" + Integer.toString(dayOfMonth);

                        else

                            day = Integer.toString(dayOfMonth);

                        // Converts the zero-based month exactly as in the start-date picker.
                        monthOfYear = monthOfYear + 1;

                        String month = "";
                        if (Integer.toString(monthOfYear).length() == 1)

                            month = "0" + Integer.toString(monthOfYear);
                        else
                            month = Integer.toString(monthOfYear);

                        String days=day;
                        String months=month;
                        String yearstring=Integer.toString(year);
                        // Displayed end date and its ISO copy are built the same way as the start
                        // date's, so both fields share one format.
                        String end_date_normal= days + "/" + months + "/" + yearstring;
                        String end_date_iso= yearstring + "-" + months + "-" + days;
                        endDateIso=end_date_iso;
                        endDateField.setText(end_date_normal);
                    }
                }, selectedYear, selectedMonth, selectedDay).show();
            }

        });

        // Submission first checks the date range, then checks the other inputs one by one; the
        // first failure shows an alert and nothing is saved.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops here if any date check fails; that check has already shown its own
                // message.
                if(!ProcessionOrganizationDetailActivity.validateDates(ProcessionOrganizationDetailActivity.this)){
                    return;
                }
                // All text inputs are read into fields before any check, including the
                // other-detail text, which is stored even when its field is hidden.
                organizationName = organizingInstitute.getText().toString();
                village = organizingAddress.getText().toString();
                timeLimit = fromTimeField.getText().toString();
                startTime = startTimeField.getText().toString();
                participants = majorParticipantsField.getText().toString();
                briefDescription = briefDescriptionField.getText().toString();
                expectedCrowd = expectedCrowdField.getText().toString();
                otherDetail=otherDetailField.getText().toString();

                // Each check compares the exact text with an empty string, so input made only of
                // spaces counts as filled.
                if(organizationName.equals("")){
                    alertDialog = new AlertDialog.Builder(ProcessionOrganizationDetailActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Organization Name Is Mandatory");
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                    alertDialog.show();
                }else
                if(village.equals("")){
                    alertDialog = new AlertDialog.Builder(ProcessionOrganizationDetailActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Village Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                    alertDialog.show();
                } else
                if(organizingCountrySpinner.getSelectedItem().toString().trim().equals("Select")){
                    alertDialog = new AlertDialog.Builder(ProcessionOrganizationDetailActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present Country Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                    alertDialog.show();
                } else
                if(organizingStateSpinner.getSelectedItem().toString().trim().equals("Select")){
                    alertDialog = new AlertDialog.Builder(ProcessionOrganizationDetailActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present State Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                    alertDialog.show();
                } else
                if(organizingDisticSpinner.getSelectedItem().toString().trim().equals("Select")){
                    alertDialog = new AlertDialog.Builder(ProcessionOrganizationDetailActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                    alertDialog.show();
                } else
                if(organizing_type_spinner.getSelectedItem().toString().trim().equals("Select")){
                    alertDialog = new AlertDialog.Builder(ProcessionOrganizationDetailActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Procession Type Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                    alertDialog.show();
                } else
                if(timeLimit.equals("")){
                    alertDialog = new AlertDialog.Builder(ProcessionOrganizationDetailActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Time Limit Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                    alertDialog.show();
                } else
                if(participants.equals("")){
                    alertDialog = new AlertDialog.Builder(ProcessionOrganizationDetailActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Participants Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                    alertDialog.show();
                } else
                if(briefDescription.equals("")){
                    alertDialog = new AlertDialog.Builder(ProcessionOrganizationDetailActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Brief Description Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                    alertDialog.show();
                } else
                if(startDateField.getText().length()==0){
                    alertDialog = new AlertDialog.Builder(ProcessionOrganizationDetailActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Procession Start Date Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                    alertDialog.show();
                } else
                if(endDateField.getText().length()==0){
                    alertDialog = new AlertDialog.Builder(ProcessionOrganizationDetailActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Procession End Date Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                    alertDialog.show();
                } else
                if(startTime.equals("")){
                    alertDialog = new AlertDialog.Builder(ProcessionOrganizationDetailActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Procession Start Time Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                    alertDialog.show();
                } else
                if(expectedCrowd.equals("")){
                    alertDialog = new AlertDialog.Builder(ProcessionOrganizationDetailActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Expected Crowd Is Mandatory");
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                    alertDialog.show();
                } else{

                    // Reached only when every check has passed.
                    Intent intent = new Intent(ProcessionOrganizationDetailActivity.this, ProcessionDetailAddressActivity.class);
                    // The values go through the app's "MyPref" preferences, not through intent
                    // extras; the intent carries no data.
                    preferences = getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("sharedOrgname", organizationName);
                    editor.putString("sharedVillage", village);
                    editor.putString("sharedTimeLimit", timeLimit);
                    editor.putString("sharedStartingTime", startTime);
                    editor.putString("sharedMajorParticipants", participants);
                    editor.putString("sharedDescription", briefDescription);
                    editor.putString("sharedCrowd", expectedCrowd);
                    // The ISO copies from the pickers are saved, not the dd/MM/yyyy text shown in
                    // the fields.
                    editor.putString("sharedStartingDate", startDateIso);
                    editor.putString("sharedEndingDate", endDateIso);
                    editor.putString("otherDetail", otherDetail);
                    editor.putInt("sharedpresent_statecodeorg", presentStateCode);
                    editor.putInt("sharedpresent_districtcodeorg", presentDistrictCode);
                    editor.putInt("sharedpresent_countrycodeorg", presentCountryCode);
                    editor.putInt("sharedpermanent_processioncodeorg", permanentProcessionCode);
                    // commit writes synchronously, so the stored values are in place before the
                    // next screen starts.
                    editor.commit();
                    // This screen is not finished here, unlike on back navigation, so it stays on
                    // the back stack below the address screen.
                    startActivity(intent);
                }
            }
        });
    }
}
