/*
 * Collects a person's name, date of birth, gender and present and permanent addresses for a
 * procession request, checks them, and passes them on to ProcessionOrganizationDetailActivity
 * through shared preferences. onCreate does all the wiring. Genders and nationalities are loaded
 * from CitizenServiceDbHelper. Each address side is a chain of spinners in which a country fills
 * the states, a state fills the districts and a district fills the police stations, and each
 * listener also stores the matching numeric code in a field. Both chains share the db helper and
 * the slist, dlist and psList fields. A checkbox copies the present side onto the permanent side
 * and locks it; submit runs validateDOB, then the mandatory-field checks, and only then saves
 * everything.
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

@SuppressWarnings("ALL")
public class ProcessionRequestActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Text inputs and the calendar icon are bound once in onCreate; the submit handler reads their
     * current text rather than caching it on each edit.
     */
    EditText firstNameInput;
    EditText presentAddressInput;
    EditText dobInput;
    ImageView calendarButton;
    EditText permanentAddressInput;
    Button submitButton;
    /**
     * Four spinners per address side form one cascade each, filled in country, state, district,
     * police station order by the selection listeners in onCreate.
     */
    Spinner genderSpinner, presentCountrySpinner, presentStateSpinner,
            presentDistrictSpinner, presentPsSpinner, permanentCountrySpinner, permanentStateSpinner, permanentDistrictSpinner, permanentPsSpinner;
    /**
     * presentPsName holds the display text of the chosen present police station, shown in the edit
     * label when the same-address box is ticked.
     */
    String firstName, presentAddress, permanentAddress, presentPsName;
    CheckBox checkAdress;
    CitizenServiceDbHelper db;
    /**
     * Raw lists returned by the db helper and used as spinner adapter data; slist, dlist and
     * psList are overwritten by whichever address chain loaded last.
     */
    List glist, clist, slist, dlist, psList;
    /**
     * Numeric codes looked up by display name in the selection listeners and copied by the
     * checkbox; these, not the spinner texts, are what submit saves.
     */
    int genderCode, presentCountryCode, presentStateCode, presentDistrictCode, presentPsCode, permanentCountryCode, permanentStateCode, permanentDistrictCode, permanentPsCode;
    AlertDialog alertDialog;
    SharedPreferences sharedPrefs;
    TextView edit;

    /**
     * Seeded with today's date on each calendar click, so the picker always opens on today rather
     * than on an earlier pick.
     */
    int dobYear;
    int dobMonth;
    int dobDay;
    /**
     * Year-first form of the picked date, for example 2001-03-05, saved on submit in place of the
     * dd/MM/yyyy text shown in dobInput.
     */
    String formattedDob;


    /**
     * Opens MainActivity and finishes this screen, so both the toolbar back icon and the system
     * back button leave the form instead of returning to whatever was below it.
     */
    private void gotoMain() {
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Checks the date-of-birth text in order: present, in dd/MM/yyyy form, and not in the future.
     * The first failure shows its own message in a MessageDialog and returns false, so submit
     * stops before any other check runs.
     */
    private boolean validateDOB() {
        MessageDialog messageDialog = new MessageDialog(this);

        if (!DateValidator.isNotEmpty(dobInput.getText().toString())) {
            messageDialog.show();
            messageDialog.setMessage("Date of birth can not be empty!");
            return false;
        }

        if (!DateValidator.isValidFormat(dobInput.getText().toString(), "dd/MM/yyyy")) {
            messageDialog.show();
            messageDialog.setMessage("Date of birth format is not valid!");
            return false;
        }

        if (!DateValidator.isNotFutureDate(dobInput.getText().toString(), "dd/MM/yyyy")) {
            messageDialog.show();
            messageDialog.setMessage("Date of birth format can not be a future date!");
            return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All views below are looked up in this layout, so the ids must exist in
        // activity_procession_request.
        setContentView(R.layout.activity_procession_request);

        TextView title  = (TextView) findViewById(R.id.tv_title) ;
        ImageView ibBack = findViewById(R.id.iv_back);
        title.setText(R.string.processionrequest);
        ibBack .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                gotoMain();
            }
        });

        // Registered with this activity as owner and enabled from the start, so every system back
        // press on this screen goes to gotoMain.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                gotoMain();
            }
        });

        firstNameInput = (EditText) findViewById(R.id.procession_firstname);
        presentAddressInput = (EditText) findViewById(R.id.basic_present_address_procission);
        permanentAddressInput = (EditText) findViewById(R.id.permanentaddres_procission);
        dobInput = (EditText) findViewById(R.id.Procession_date);

        genderSpinner = (Spinner) findViewById(R.id.spinnergenderProcession);
        presentCountrySpinner = (Spinner) findViewById(R.id.presentcountryprocission);
        presentStateSpinner = (Spinner) findViewById(R.id.presentstateprocission);
        presentDistrictSpinner = (Spinner) findViewById(R.id.presentdisticprocission);
        presentPsSpinner = (Spinner) findViewById(R.id.presentthanaprocission);
        permanentCountrySpinner = (Spinner) findViewById(R.id.permanentcountry_procission);
        permanentStateSpinner = (Spinner) findViewById(R.id.permanentstate_procission);
        permanentDistrictSpinner = (Spinner) findViewById(R.id.permanentdistic_procission);
        permanentPsSpinner = (Spinner) findViewById(R.id.permanetthana_procission);

        checkAdress = (CheckBox) findViewById(R.id.checkboxprocission);

        edit = (TextView) findViewById(R.id.textviewe1_procission);

        calendarButton = findViewById(R.id.calBtnProcission);

        submitButton = (Button) findViewById(R.id.submit_procission);


        // A failure here is only printed; execution carries on to the second block, which decides
        // whether the screen can open.
        try
        {
            db = new CitizenServiceDbHelper(this);
            db.createDatabase();

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        //gender code
        try {
            // A new helper replaces the one above; the genders and nationalities loaded here fill
            // every spinner on the screen. If they cannot be read, the screen closes.
            db = new CitizenServiceDbHelper(this);
            glist = db.getGenders();
            clist = db.getNationalities();
        }catch(Exception e){
            e.printStackTrace();
            finish();
            return;
        }
        genderSpinner.setOnItemSelectedListener(this);
        // Gender names are shown through the shared spinnertext and spinnerdropdown layouts, the
        // same pair every spinner below uses.
        ArrayAdapter adpd = new ArrayAdapter(this, R.layout.spinnertext, glist);
        adpd.setDropDownViewResource(R.layout.spinnerdropdown);
        genderSpinner.setAdapter(adpd);
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A spinner also reports its initial item once it is laid out, so genderCode is
                // set from the first entry even if the user never opens the list.
                genderCode = db.findGenderCode(genderSpinner.getSelectedItem().toString());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // presentaddress
        ArrayAdapter ccda = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, clist);
        ccda.setDropDownViewResource(R.layout.spinnerdropdown);
        presentCountrySpinner.setAdapter(ccda);
        // getPosition compares with equals against the loaded items, so the entry must be exactly
        // INDIA; the spinner is then disabled to keep that choice fixed.
        int ind=ccda.getPosition("INDIA");
        presentCountrySpinner.setSelection(ind);
        presentCountrySpinner.setEnabled(false);
        presentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // clist backs this adapter, so the spinner position indexes it directly.
                String presentCountry=clist.get(position).toString();
                slist = db.getStatesForCountry(presentCountry);
                ArrayAdapter ssda = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, slist);
                ssda.setDropDownViewResource(R.layout.spinnerdropdown);
                presentStateSpinner.setAdapter(ssda);
                // ODISHA is preselected and the state spinner locked, so the state listener below
                // fires once for it and starts the district load.
                int index=ssda.getPosition("ODISHA");
                presentStateSpinner.setSelection(index);
                presentStateSpinner.setEnabled(false);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        presentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // slist, dlist and psList are shared by the present and permanent chains, so each
                // listener that indexes into them reads whichever list was loaded last; the lookups
                // here depend on that order.
                String presentState=slist.get(position).toString();
                // The state code is found by name, so it depends on the state text matching the
                // database entry exactly.
                presentStateCode = db.findStateCode(presentState);
                dlist = db.getDistricts(presentState);

                // Replacing the adapter makes the district spinner report its first item, which
                // then fills the police station spinner in turn.
                ArrayAdapter dsda = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, dlist);
                dsda.setDropDownViewResource(R.layout.spinnerdropdown);
                presentDistrictSpinner.setAdapter(dsda);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        presentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Reads the item from this spinner's own adapter rather than the shared dlist, so
                // a district list loaded later by the permanent chain does not change which name
                // is used here.
                String presentDisplay = parent.getItemAtPosition(position).toString();
                // The same district name gives both the district code and the police station list,
                // so the two stay consistent.
                presentDistrictCode = db.findPoliceDistrictCode(presentDisplay);

                psList = db.getPoliceStations(presentDisplay);

                ArrayAdapter psa = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, psList);
                psa.setDropDownViewResource(R.layout.spinnerdropdown);
                presentPsSpinner.setAdapter(psa);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        presentPsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both the code and the display name are kept; the name is later shown in place of
                // the hidden permanent station spinner when the box is ticked.
                presentPsCode = db.findPoliceStationCode(presentPsSpinner.getSelectedItem().toString());
                presentPsName=presentPsSpinner.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The present country code is read once here from the initial selection, as the present
        // country spinner is disabled and cannot change afterwards.
        presentCountryCode = db.findNationalityCode(presentCountrySpinner.getSelectedItem().toString());

        // Same setup as the present country: INDIA is preselected and the spinner locked, which
        // triggers the permanent state load below.
        ArrayAdapter pcda = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, clist);
        pcda.setDropDownViewResource(R.layout.spinnerdropdown);
        permanentCountrySpinner.setAdapter(pcda);
        int indx=pcda.getPosition("INDIA");
        permanentCountrySpinner.setSelection(indx);
        permanentCountrySpinner.setEnabled(false);
        permanentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reloading slist here replaces the list the present state listener also reads,
                // since both chains share the field.
                String presentCountry=clist.get(position).toString();
                slist = db.getStatesForCountry(presentCountry);
                // The permanent country code is set in this listener, whereas the present side
                // takes its code once from the initial selection.
                permanentCountryCode = db.findNationalityCode(presentCountry);
                ArrayAdapter psta = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, slist);
                psta.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentStateSpinner.setAdapter(psta);
                int index=psta.getPosition("ODISHA");
                permanentStateSpinner.setSelection(index);
                permanentStateSpinner.setEnabled(false);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        permanentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String permanentState=slist.get(position).toString();
                // Looked up by name like the present state code, and overwritten with the present
                // value while the same-address box is ticked.
                permanentStateCode = db.findStateCode(permanentState);
                dlist = db.getDistricts(permanentState);

                ArrayAdapter pda = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, dlist);
                pda.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentDistrictSpinner.setAdapter(pda);
                // A ticked same-address box keeps the district copied from the present side.
                if (checkAdress.isChecked()) {
                    permanentDistrictSpinner.setSelection(presentDistrictSpinner.getSelectedItemPosition());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        permanentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String permanentDisplay = dlist.get(position).toString();
                // Indexes the shared dlist by position, so the name matches this spinner's adapter
                // only while dlist still holds the list loaded by the permanent state listener.
                permanentDistrictCode = db.findPoliceDistrictCode(permanentDisplay);


                // Loads stations for the permanent district into the shared psList, which also
                // replaces the list the present chain loaded.
                psList = db.getPoliceStations(permanentDisplay);

                ArrayAdapter tda = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, psList);
                tda.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentPsSpinner.setAdapter(tda);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        permanentPsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A ticked same-address box keeps the station code copied from the present side.
                if (!checkAdress.isChecked()) {
                    permanentPsCode = db.findPoliceStationCode(permanentPsSpinner.getSelectedItem().toString());
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Same as for the present country: read here from the initial selection; the listener
        // above updates it when the unlocked permanent country spinner changes.
        permanentCountryCode = db.findNationalityCode(permanentCountrySpinner.getSelectedItem().toString());



        // The label that stands in for the permanent station spinner stays hidden until the
        // same-address box is ticked.
        edit.setVisibility(View.GONE);

        checkAdress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking copies the address text and all four codes from the present side, then
                // sets each permanent spinner to the position the present spinner holds. Copying
                // by position picks the same entries only while both sides show the same lists,
                // which holds here because the same queries fill them.
                if(isChecked){
                    presentAddress=presentAddressInput.getText().toString();
                    permanentPsCode=presentPsCode;
                    permanentCountryCode=presentCountryCode;
                    permanentDistrictCode=presentDistrictCode;
                    permanentStateCode=presentStateCode;
                    permanentAddressInput.setText(presentAddress);

                    permanentCountrySpinner.setSelection(presentCountrySpinner.getSelectedItemPosition());
                    permanentCountrySpinner.setEnabled(false);
                    permanentStateSpinner.setSelection(presentStateSpinner.getSelectedItemPosition());
                    permanentStateSpinner.setEnabled(false);
                    permanentDistrictSpinner.setSelection(presentDistrictSpinner.getSelectedItemPosition());
                    permanentDistrictSpinner.setEnabled(false);
                    // The station spinner is hidden and the label shows presentPsName instead; the
                    // spinner's listener skips its lookup while the box is ticked, so the copied
                    // code stays.
                    permanentPsSpinner.setVisibility(View.GONE);
                    edit.setVisibility(View.VISIBLE);
                    permanentAddressInput.setEnabled(false);
                    edit.setText(presentPsName);

                    permanentPsSpinner.setSelection(presentPsSpinner.getSelectedItemPosition());
                    permanentPsSpinner.setEnabled(false);


                }else{
                    // Unticking re-enables the permanent controls but keeps the copied codes and
                    // address text; each code changes again only when the matching spinner
                    // listener fires.
                    edit.setVisibility(View.GONE);
                    permanentPsSpinner.setVisibility(View.VISIBLE);
                    permanentCountrySpinner.setEnabled(true);
                    permanentStateSpinner.setEnabled(true);
                    permanentDistrictSpinner.setEnabled(true);
                    permanentPsSpinner.setEnabled(true);
                    permanentAddressInput.setEnabled(true);

                }
            }
        });

        // The date-of-birth field is disabled, so the text is filled by the picker below and never
        // typed.
        dobInput.setEnabled(false);
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier error mark before a new date is chosen.
                if (dobInput.getError() != null) {
                    dobInput.setError(null);
                }
                final Calendar c = Calendar.getInstance();
                dobYear = c.get(Calendar.YEAR); // current year
                dobMonth = c.get(Calendar.MONTH); // current month
                dobDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog picker = new DatePickerDialog(ProcessionRequestActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                String dobDayStr, dobMonthStr, dobYearStr, dob, toDefaultDob;
                                // Day and month are left-padded to two digits, for example day 5
                                // gives 05, so the text fits the dd/MM/yyyy pattern that
                                // validateDOB checks.
                                if (Integer.toString(dayOfMonth).length() == 1) {
                                    dobDayStr = "0" + Integer.toString(dayOfMonth);
                                } else {
                                    dobDayStr = Integer.toString(dayOfMonth);
                                }

                                // monthOfYear counts from 0, so 1 is added first; March arrives as
                                // 2 and is written as 03.
                                if (Integer.toString(monthOfYear + 1).length() == 1) {
                                    dobMonthStr = "0" + Integer.toString(monthOfYear + 1);
                                } else {
                                    dobMonthStr = Integer.toString(monthOfYear + 1);
                                }

                                dobYearStr = Integer.toString(year);

                                // Two forms of one date: picking 5 March 2001 shows 05/03/2001 in
                                // the field and stores 2001-03-05 in formattedDob for saving.
                                dob = dobDayStr+"/"+dobMonthStr+"/"+dobYearStr;
                                toDefaultDob = dobYearStr+"-"+dobMonthStr+"-"+dobDayStr;
                                formattedDob = toDefaultDob;
                                dobInput.setText(dob);


                            }
                        }, dobYear, dobMonth, dobDay);


                // The dialog opens on the dobYear, dobMonth and dobDay values just set to today.
                picker.show();
            }
        });


        //submitting data
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The date checks run first, so a missing or bad date stops submit before the
                // field checks below.
                if (!validateDOB()) return;

            // The three text fields are read once here and reused by both the checks and the save
            // below.
            firstName=firstNameInput.getText().toString();
            presentAddress = presentAddressInput.getText().toString();
            permanentAddress=permanentAddressInput.getText().toString();

                // Checks run as one else-if chain, so only the first missing field is reported:
                // name, date of birth, gender, present address, country, state, district and
                // station, then permanent address, country, state and district. Each shows an
                // alert whose OK button just closes it.
                if(firstName.equals("")){
                    alertDialog = new AlertDialog.Builder(ProcessionRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Name Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }else if(dobInput.getText().length()==0){
                    alertDialog = new AlertDialog.Builder(ProcessionRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("D.O.B Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }
                else if(genderSpinner.getSelectedItem().toString().trim().equals("Select")){
                    alertDialog = new AlertDialog.Builder(ProcessionRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Gender Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }
                else if(presentAddress.equals("")){
                    alertDialog = new AlertDialog.Builder(ProcessionRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present Address Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
                else if(presentCountrySpinner.getSelectedItem().toString().trim().equals("Select")){
                    alertDialog = new AlertDialog.Builder(ProcessionRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present Country Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }else if(presentStateSpinner.getSelectedItem().toString().trim().equals("Select")){
                    alertDialog = new AlertDialog.Builder(ProcessionRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present State Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }
                else if(presentDistrictSpinner.getSelectedItem().toString().trim().equals("Select")){
                    alertDialog = new AlertDialog.Builder(ProcessionRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }
                else if(presentPsSpinner.getSelectedItem().toString().trim().equals("Select")){
                    alertDialog = new AlertDialog.Builder(ProcessionRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present P.S Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }
                else if(permanentAddress.equals("")){
                    alertDialog = new AlertDialog.Builder(ProcessionRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent Address Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
                else if(permanentCountrySpinner.getSelectedItem().toString().trim().equals("Select")){
                    alertDialog = new AlertDialog.Builder(ProcessionRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent Country Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }
                else if(permanentStateSpinner.getSelectedItem().toString().trim().equals("Select")){
                    alertDialog = new AlertDialog.Builder(ProcessionRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent State Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }
                else if(permanentDistrictSpinner.getSelectedItem().toString().trim().equals("Select")){
                    alertDialog = new AlertDialog.Builder(ProcessionRequestActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                }
                else{
                    // Reached only when every check above passes.
                    Intent second=new Intent(ProcessionRequestActivity.this, ProcessionOrganizationDetailActivity.class);

                    // Private preferences under MyPref hand the form to the next screen; each key
                    // here is read there by name.
                    sharedPrefs=getApplicationContext().getSharedPreferences("MyPref",MODE_PRIVATE);
                    SharedPreferences.Editor editor=sharedPrefs.edit();

                    editor.putString("sharedFname", firstName);
                    // The year-first date from the picker is saved, not the dd/MM/yyyy text in the
                    // field.
                    editor.putString("sharedDOB",formattedDob);
                    editor.putString("sharedPresentVillage", presentAddress);
                    editor.putString("sharedPermanentVillage",permanentAddress);

                    // The saved codes come from the last lookups or checkbox copies, not from
                    // re-reading the spinners at submit time.
                    editor.putInt("sharedgendercode",genderCode);
                    editor.putInt("sharedpresent_statecode",presentStateCode);
                    editor.putInt("sharedpresent_districtcode",presentDistrictCode);
                    editor.putInt("sharedpresent_Ps",presentPsCode);
                    editor.putInt("sharedpresent_countrycode",presentCountryCode);
                    editor.putInt("sharedpermanent_statecode",permanentStateCode);
                    editor.putInt("sharedpermanent_districtcode",permanentDistrictCode);
                    editor.putInt("sharedpermanent_Ps",permanentPsCode);
                    editor.putInt("sharedpermanent_countrycode",permanentCountryCode);

                    // commit writes synchronously, so the values are in place before the next
                    // activity starts and reads them.
                    editor.commit();
                    // This activity is not finished, so going back from the next screen returns to
                    // the filled-in form.
                    startActivity(second);


                }

            }
        });




    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
