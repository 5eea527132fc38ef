/*
 * Collects an applicant's personal details and present and permanent addresses, checks them one
 * field at a time, and hands them to the next screen through shared preferences. onCreate loads
 * lookup lists from CitizenServiceDbHelper and binds them to spinners. It chains the address
 * spinners so that a country choice loads states, a state loads districts and a district loads
 * police stations, and each listener also turns the chosen name into a numeric code. The
 * listeners, the same-address checkbox and the submit handler all read and write the same fields
 * for these codes, names and dates. Submit runs validateDateOfBirth, then a fixed series of empty
 * and "Select" checks, and only when all of them pass does it save every value in "MyPref" and
 * start EmployeeCurrentDetails.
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
import android.widget.RadioGroup;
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

// Employee basic detail activity
// Collects basic employee/applicant details and address before opening the current posting screen.
public class EmployeeVerificationActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener
{

    /**
     * Text inputs. Their contents are copied into the matching String fields only when submit is
     * tapped, so those fields hold whatever was typed at the last submit, not live text.
     */
    EditText firstNameEdit;
    EditText dobEdit;
    EditText placeOfBirthEdit;
    EditText presentAddressEdit;
    EditText permanentAddressEdit;
    EditText departmentEdit;
    EditText applicationDateEdit;
    EditText relativeNameEdit;

    /**
     * Relative, gender and address spinners. Each address chain cascades country, state, district,
     * thana, and a new selection higher up gives the spinner below it a fresh adapter, which
     * resets that spinner to its first row.
     */
    Spinner relativeTypeSpinner;
    Spinner genderSpinner;
    Spinner presentCountrySpinner;
    Spinner presentStateSpinner;
    Spinner presentDistrictSpinner;
    Spinner presentThanaSpinner;
    Spinner permanentCountrySpinner;
    Spinner permanentStateSpinner;
    Spinner permanentDistrictSpinner;
    Spinner permanentThanaSpinner;
    /**
     * Shows the present police station name in place of the permanent thana spinner while the
     * same-address box is ticked. It is hidden in onCreate and again when the box is cleared.
     */
    TextView psText;
    /**
     * Label for the application date. It is hidden in onCreate together with the application date
     * input and its calendar button.
     */
    TextView appDateLabel;

    CheckBox sameAddressCheckBox;

    ImageView dobCalendarButton;
    ImageView applicationDateCalendarButton;
    Button submitButton;

    /**
     * Numeric codes resolved through dbHelper lookups each time the matching spinner reports a
     * selection. An int field starts at 0 and keeps its last value. Submit stores these codes, not
     * the spinner text.
     */
    int genderCode;
    int presentStateCode;
    int presentDistrictCode;
    int presentPsCode;
    int presentCountryCode;
    int permanentStateCode;
    int permanentDistrictCode;
    int permanentPsCode;
    int permanentCountryCode;
    int relativeCode;

    /**
     * Today's year, month and day, captured on every calendar tap so the picker opens on the
     * current date. Both date pickers share these fields.
     */
    int pickerYear;
    int pickerMonth;
    int pickerDay;

    /**
     * Date of birth in yyyy-MM-dd form, built by the picker alongside the dd/MM/yyyy field text
     * and saved under "shareddob".
     */
    String dobIsoDate;
    /**
     * Both values come from the present district spinner. presentDistrictName is the selected
     * row's text. presentDistrictValue is read from its adapter at the same position and drives
     * the code and police station lookups.
     */
    String presentDistrictName;
    String presentDistrictValue;
    /**
     * Read from districtList by position when the permanent district changes. Used for the
     * permanent code and police station lookups.
     */
    String permanentDistrictName;

    /**
     * Raw lookup lists from dbHelper. genderList, countryList, relativeTypeList and optionList are
     * loaded once in onCreate. stateList, districtList and thanaList are reassigned by the spinner
     * listeners, and the present and permanent chains share them, so each field holds whatever
     * list either chain loaded last.
     */
    List genderList;
    List countryList;
    List stateList;
    List optionList;
    List districtList;
    List thanaList;
    List relativeTypeList;

    /**
     * Assigned at submit time to the "MyPref" store that carries the form data to the next screen.
     */
    SharedPreferences preferences;

    CitizenServiceDbHelper dbHelper;

    /**
     * Holds the most recent validation dialog. Each failing check builds a new one and stores it
     * here.
     */
    AlertDialog alertDialog;

    /**
     * Set to "Y" or "N" by departmentGroup, and null until a button is checked. Submit refuses to
     * continue while nothing is checked, and the value is saved under "radiocheckdept".
     */
    String governmentFlag;
    String departmentName;
    String relativeName;
    /**
     * Copied from the text inputs at submit and compared with the empty string by the checks that
     * follow.
     */
    String firstName;
    String applicationDate;
    String placeOfBirth;
    String presentAddress;
    String permanentAddress;
    /**
     * Text of the selected present thana row. The same-address checkbox copies it into psText.
     */
    String presentPsName;
    /**
     * Present address text copied into the permanent address input when the same-address box is
     * ticked.
     */
    String copiedAddress;

    /**
     * Radio group whose checked button sets governmentFlag. Submit reads its checked id directly
     * to block an empty choice.
     */
    RadioGroup departmentGroup;

    /**
     * Starts MainActivity and finishes this activity, so the half-filled form is closed instead of
     * staying on the back stack. Both the toolbar back icon and the system back callback call it.
     */
    private void openMainScreen()
    {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Checks the date-of-birth text in three steps and stops at the first failure. The text must
     * be non-empty, must match dd/MM/yyyy (the pattern the picker writes), and must pass
     * DateValidator's not-in-the-future test. Each failure shows a MessageDialog with its own
     * message and returns false. The submit handler returns at once on false, so none of its later
     * checks run.
     */
    private boolean validateDateOfBirth()
    {
        // A new dialog is created on every call, even when every check passes and it is never
        // shown.
        MessageDialog messageDialog = new MessageDialog(this);

        if (!DateValidator.isNotEmpty(dobEdit.getText().toString())) {
            messageDialog.show();
            messageDialog.setMessage("Date of birth can not be empty!");
            return false;
        }

        if (!DateValidator.isValidFormat(dobEdit.getText().toString(), "dd/MM/yyyy")) {
            messageDialog.show();
            messageDialog.setMessage("Date of birth format is not valid!");
            return false;
        }

        if (!DateValidator.isNotFutureDate(dobEdit.getText().toString(), "dd/MM/yyyy")) {
            messageDialog.show();
            messageDialog.setMessage("Date of birth format can not be a future date!");
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // setContentView must run before any findViewById below, or those lookups would return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_verification);

        final TextView titleTextView = findViewById(R.id.tv_title);
        final ImageView imageView = findViewById(R.id.iv_back);
        titleTextView.setText(R.string.EmployeeVerification);
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openMainScreen();
            }
        });

        // Registered with this activity as owner and enabled from the start. The system back
        // action therefore goes to MainActivity through openMainScreen, just like the toolbar
        // icon, instead of simply popping this screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                openMainScreen();
            }
        });

        // createDatabase runs before the lookups so the queries below have a database to read. Any
        // exception is only printed, which leaves dbHelper or the lists null for the adapter code
        // that follows.
        try
        {
            dbHelper = new CitizenServiceDbHelper(this);
            dbHelper.createDatabase();

            genderList = dbHelper.getGenders();
            countryList = dbHelper.getNationalities();
            relativeTypeList = dbHelper.getRelationTypes();
            optionList = dbHelper.getOccupations();
        }

        catch(Exception e1)
        {
            e1.printStackTrace();
        }

        // Views are bound after the lists are loaded. All of the listeners and adapters below
        // depend on these fields being set.
        firstNameEdit=findViewById(R.id.basicemployeefirstname);
        relativeNameEdit=findViewById(R.id.basicemployeerelativename);
        departmentEdit=findViewById(R.id.basicemployeeDepartment);
        dobEdit=findViewById(R.id.txt_date);
        appDateLabel = findViewById(R.id.textappdate);
        placeOfBirthEdit=findViewById(R.id.basicemployeepob);
        applicationDateEdit=findViewById(R.id.txt_date1);
        presentAddressEdit=findViewById(R.id.basicpresentaddress);
        permanentAddressEdit=findViewById(R.id.permanentaddress);
        genderSpinner =findViewById(R.id.spinnergender1);
        relativeTypeSpinner = findViewById(R.id.spinnerrelativetype);
        presentCountrySpinner =findViewById(R.id.presentcountry);
        presentStateSpinner =findViewById(R.id.presentstate);
        presentDistrictSpinner =findViewById(R.id.presentdistic);
        presentThanaSpinner =findViewById(R.id.presentthana);
        permanentCountrySpinner =findViewById(R.id.permanentcountry);
        permanentStateSpinner =findViewById(R.id.permanentstate);
        permanentDistrictSpinner =findViewById(R.id.permanentdistic);
        permanentThanaSpinner =findViewById(R.id.permanetthanas);
        sameAddressCheckBox=findViewById(R.id.checkbox);
        dobCalendarButton=findViewById(R.id.calBtn);
        applicationDateCalendarButton=findViewById(R.id.calBtn1);
        submitButton=findViewById(R.id.submit);
        psText = findViewById(R.id.textview1);

        departmentGroup=findViewById(R.id.choosedept);
        // Only the two known button ids change governmentFlag. Any other id leaves the flag as it
        // was.
        departmentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // The switch compares resource ids, so each button id must stay a compile-time
                // constant of R for these case labels to build.
                switch (checkedId)
                {
                    case R.id.no_Private:
                        governmentFlag="N";
                        break;
                    case R.id.yes_Government:
                        governmentFlag = "Y";
                        break;
                }
            }
        });

        // Relative type spinner
        // This works like a dropdown or select option list for relative type.
        relativeTypeSpinner.setOnItemSelectedListener(this);
        // The project's spinner layouts render each list item through its toString. The listeners
        // pass that same text to the dbHelper lookups.
        ArrayAdapter adapter7 = new ArrayAdapter(this, R.layout.spinnertext, relativeTypeList);
        adapter7.setDropDownViewResource(R.layout.spinnerdropdown);
        relativeTypeSpinner.setAdapter(adapter7);

        // A spinner keeps only one item listener, so this one replaces the activity registered
        // just above and is the one that runs.
        relativeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Runs for the initial row the spinner reports after layout as well as for user
                // choices, so relativeCode always reflects the row on screen.
                relativeCode=dbHelper.findRelationTypeCode(relativeTypeSpinner.getSelectedItem().toString());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // Gender spinner
        // This works like a dropdown or select option list for gender.
        genderSpinner.setOnItemSelectedListener(this);
        ArrayAdapter adapter8 = new ArrayAdapter(this, R.layout.spinnertext, genderList);
        adapter8.setDropDownViewResource(R.layout.spinnerdropdown);
        genderSpinner.setAdapter(adapter8);

        // Replaces the activity listener set above, in the same way as for the relative type
        // spinner.
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Resolves the gender code from the row's text. The "Select" row is rejected later
                // at submit, not here.
                genderCode=dbHelper.findGenderCode(genderSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        //present country
        // Present address country spinner, fixed to INDIA
        ArrayAdapter adapter9 = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, countryList);
        adapter9.setDropDownViewResource(R.layout.spinnerdropdown);
        presentCountrySpinner.setAdapter(adapter9);
        // getPosition matches "INDIA" against the list items with equals. The spinner is then
        // disabled so the present country cannot be changed.
        presentCountrySpinner.setSelection(adapter9.getPosition("INDIA"));
        presentCountrySpinner.setEnabled(false);
        // The spinner reports the INDIA selection once it is laid out. This listener then loads
        // the states and rebuilds the state spinner fixed on ODISHA, which in turn starts the
        // state listener.
        presentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Indexing countryList by position works because adapter9 was built from this same
                // list.
                String countryName = countryList.get(position).toString();
                stateList = dbHelper.getStatesForCountry(countryName);

                // present state
                // Present address state spinner, fixed to ODISHA
                ArrayAdapter adapter1 = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, stateList);
                adapter1.setDropDownViewResource(R.layout.spinnerdropdown);
                presentStateSpinner.setAdapter(adapter1);
                // The state spinner is placed on ODISHA and disabled, so the present district list
                // always comes from that state.
                presentStateSpinner.setSelection(adapter1.getPosition("ODISHA"));
                presentStateSpinner.setEnabled(false);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
        // Resolves the state code, loads that state's districts and gives the district spinner a
        // new adapter. That resets the district spinner to its first row and starts the district
        // listener.
        presentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // stateList is read by position, so it must still be the list behind this
                // spinner's adapter. The permanent country listener also reassigns it.
                String stateName = stateList.get(position).toString();
                presentStateCode = dbHelper.findStateCode(stateName);

                districtList = dbHelper.getDistricts(stateName);
                // Present address district spinner
                ArrayAdapter adapter6 = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, districtList);
                adapter6.setDropDownViewResource(R.layout.spinnerdropdown);
                presentDistrictSpinner.setAdapter(adapter6);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // Resolves the district code and loads that district's police stations into the thana
        // spinner, which then reports its first row.
        presentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                presentDistrictName = presentDistrictSpinner.getSelectedItem().toString();
                // The value taken from this spinner's adapter at this position is what both lookups
                // below use. The spinner text is kept only as presentDistrictName.
                presentDistrictValue = presentDistrictSpinner.getItemAtPosition(position).toString();
                presentDistrictCode = dbHelper.findPoliceDistrictCode(presentDistrictValue);
                thanaList = dbHelper.getPoliceStations(presentDistrictValue);

                //present thana
                // Present address thana / police station spinner
                ArrayAdapter adapter5 = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, thanaList);
                adapter5.setDropDownViewResource(R.layout.spinnerdropdown);
                presentThanaSpinner.setAdapter(adapter5);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        // Keeps both the station name, shown in psText in same-address mode, and its code for
        // submit.
        presentThanaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                presentPsName = presentThanaSpinner.getSelectedItem().toString();
                presentPsCode = dbHelper.findPoliceStationCode(presentThanaSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // Read once, right after setSelection chose INDIA. getSelectedItem reflects that call
        // straight away, and the disabled spinner never changes afterwards.
        presentCountryCode=dbHelper.findNationalityCode(presentCountrySpinner.getSelectedItem().toString());

        //permanent country
        // Permanent address country spinner, fixed to INDIA
        ArrayAdapter adapter10 = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, countryList);
        adapter10.setDropDownViewResource(R.layout.spinnerdropdown);
        permanentCountrySpinner.setAdapter(adapter10);
        permanentCountrySpinner.setSelection(adapter10.getPosition("INDIA"));
        permanentCountrySpinner.setEnabled(false);
        // Mirrors the present chain for the permanent address. It writes to the permanent code
        // fields but reassigns the same shared stateList.
        permanentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                String countryName = countryList.get(position).toString();
                stateList = dbHelper.getStatesForCountry(countryName);

                //permanent state
                // Permanent address state spinner, fixed to ODISHA
                ArrayAdapter adapter2 = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, stateList);
                adapter2.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentStateSpinner.setAdapter(adapter2);
                // As for the present address, the permanent state is fixed on ODISHA and disabled.
                permanentStateSpinner.setSelection(adapter2.getPosition("ODISHA"));
                permanentStateSpinner.setEnabled(false);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
        // Resolves the permanent state code and reloads districtList, the same field the present
        // district listener reads by position.
        permanentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                String stateName = stateList.get(position).toString();
                permanentStateCode = dbHelper.findStateCode(stateName);
                districtList = dbHelper.getDistricts(stateName);
                //permanent district
                // Permanent address district spinner
                ArrayAdapter adapter3 = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, districtList);
                adapter3.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentDistrictSpinner.setAdapter(adapter3);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // Resolves the permanent district code and fills the permanent thana spinner from that
        // district's police stations.
        permanentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                permanentDistrictName = districtList.get(position).toString();
                permanentDistrictCode=dbHelper.findPoliceDistrictCode(permanentDistrictName);
                thanaList = dbHelper.getPoliceStations(permanentDistrictName);
                //permanent thana which is p.s
                // Permanent address thana / police station spinner
                ArrayAdapter adapter4 = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, thanaList);
                adapter4.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentThanaSpinner.setAdapter(adapter4);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // Only the code is kept for the permanent thana, and only while the same-address box is
        // clear, so a ticked box keeps the copied present code. The name shown in psText always
        // comes from the present thana.
        permanentThanaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if (!sameAddressCheckBox.isChecked())
                {
                    permanentPsCode=dbHelper.findPoliceStationCode(permanentThanaSpinner.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // Read the same way as the present country code, straight after the INDIA selection.
        permanentCountryCode=dbHelper.findNationalityCode(permanentCountrySpinner.getSelectedItem().toString());

        //applicant date
        appDateLabel.setVisibility(View.GONE);
        // The application date input and its calendar button start hidden. psText also starts
        // hidden and appears only while the same-address box is ticked.
        applicationDateEdit.setVisibility(View.GONE);
        applicationDateCalendarButton.setVisibility(View.GONE);
        psText.setVisibility(View.GONE);

        // Ticking copies the present codes and address into the permanent fields and locks the
        // permanent inputs. Clearing the box only unlocks the inputs and shows the thana spinner
        // again. The copied text and codes stay until the user changes them.
        sameAddressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    // The codes are copied directly, so submit gets the present values even if the
                    // permanent spinners never report a new selection.
                    permanentPsCode=presentPsCode;
                    permanentCountryCode=presentCountryCode;
                    permanentDistrictCode=presentDistrictCode;
                    permanentStateCode=presentStateCode;
                    copiedAddress = presentAddressEdit.getText().toString();
                    permanentAddressEdit.setText(copiedAddress);
                    // Selections are copied by position, which lines up only while both chains
                    // show the same lists, as they do with both states fixed on ODISHA. If a
                    // position actually changes, the permanent listeners run and recompute the
                    // codes from the shared lists.
                    permanentCountrySpinner.setSelection(presentCountrySpinner.getSelectedItemPosition());
                    permanentCountrySpinner.setEnabled(false);
                    permanentStateSpinner.setSelection(presentStateSpinner.getSelectedItemPosition());
                    permanentStateSpinner.setEnabled(false);
                    permanentDistrictSpinner.setSelection(presentDistrictSpinner.getSelectedItemPosition());
                    permanentDistrictSpinner.setEnabled(false);
                    // hide the permanent thana spinner and show the present P.S name instead
                    permanentThanaSpinner.setVisibility(View.GONE);
                    psText.setVisibility(View.VISIBLE);
                    permanentAddressEdit.setEnabled(false);
                    psText.setText(presentPsName);
                    permanentThanaSpinner.setSelection(presentThanaSpinner.getSelectedItemPosition());
                    permanentThanaSpinner.setEnabled(false);
                }
                else
                {
                    // Reverses the visibility swap and re-enables the permanent spinners and
                    // address input, including the country and state spinners that were disabled
                    // from the start.
                    psText.setVisibility(View.GONE);
                    permanentThanaSpinner.setVisibility(View.VISIBLE);
                    permanentCountrySpinner.setEnabled(true);
                    permanentStateSpinner.setEnabled(true);
                    permanentDistrictSpinner.setEnabled(true);
                    permanentThanaSpinner.setEnabled(true);
                    permanentAddressEdit.setEnabled(true);
                }
            }
        });

        // The date-of-birth check runs first. Each else-if after it shows a dialog for the first
        // missing value and stops, so one tap shows at most one message. A spinner whose trimmed
        // selected text is "Select" counts as not chosen. Only the final else saves and moves on.
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Returning here skips the copying of the text fields below, so they keep their
                // values from the previous tap.
                if (!validateDateOfBirth()) {
                    return;
                }

                departmentName = departmentEdit.getText().toString();
                relativeName = relativeNameEdit.getText().toString();
                firstName=firstNameEdit.getText().toString();
                placeOfBirth=placeOfBirthEdit.getText().toString();
                presentAddress=presentAddressEdit.getText().toString();
                permanentAddress=permanentAddressEdit.getText().toString();

                // RadioGroup reports -1 when no button is checked, which is the only case caught
                // here.
                int selectedBtn = departmentGroup.getCheckedRadioButtonId();
                if (selectedBtn == -1) {

                    // The OK button's listener is empty. AlertDialog buttons dismiss the dialog on
                    // their own, so tapping OK only closes the message, and the form stays as it
                    // was.
                    alertDialog = new AlertDialog.Builder(EmployeeVerificationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Department Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                    alertDialog.show();
                }

                else if(departmentName.equals(""))
                {
                    alertDialog = new AlertDialog.Builder(EmployeeVerificationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Department Name Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                    alertDialog.show();
                }

                else if(firstName.equals(""))
                {
                    alertDialog = new AlertDialog.Builder(EmployeeVerificationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Name Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                    alertDialog.show();
                }
                else if(dobEdit.getText().length()==0)
                {
                    alertDialog = new AlertDialog.Builder(EmployeeVerificationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("D.O.B Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                    alertDialog.show();
                }

                else if(genderSpinner.getSelectedItem().toString().trim().equals("Select"))
                {
                    alertDialog = new AlertDialog.Builder(EmployeeVerificationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Gender Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                    alertDialog.show();
                }
                else if(relativeTypeSpinner.getSelectedItem().toString().trim().equals("Select"))
                {
                    alertDialog = new AlertDialog.Builder(EmployeeVerificationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Relative Type Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                    alertDialog.show();
                }
                else if(relativeName.equals(""))
                {
                    alertDialog = new AlertDialog.Builder(EmployeeVerificationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Relative Name Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                    alertDialog.show();
                }
                else if(placeOfBirth.equals(""))
                {
                    alertDialog = new AlertDialog.Builder(EmployeeVerificationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("P.O.B Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                    alertDialog.show();
                }
                else if(departmentName.equals(""))
                {
                    alertDialog = new AlertDialog.Builder(EmployeeVerificationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Department Name Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                    alertDialog.show();
                }
                else if(presentAddress.equals(""))
                {
                    alertDialog = new AlertDialog.Builder(EmployeeVerificationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Address Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                    alertDialog.show();
                }
                else if(presentCountrySpinner.getSelectedItem().toString().trim().equals("Select"))
                {
                    alertDialog = new AlertDialog.Builder(EmployeeVerificationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present Country Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                    alertDialog.show();
                }
                else if(presentStateSpinner.getSelectedItem().toString().trim().equals("Select"))
                {
                    alertDialog = new AlertDialog.Builder(EmployeeVerificationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present State Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                    alertDialog.show();
                }

                else if(presentDistrictSpinner.getSelectedItem().toString().trim().equals("Select"))
                {
                    alertDialog = new AlertDialog.Builder(EmployeeVerificationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                    alertDialog.show();
                }

                else if(presentThanaSpinner.getSelectedItem().toString().trim().equals("Select"))
                {
                    alertDialog = new AlertDialog.Builder(EmployeeVerificationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present P.S Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                    alertDialog.show();
                }
                else if(permanentAddress.equals(""))
                {
                    alertDialog = new AlertDialog.Builder(EmployeeVerificationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent Address Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                    alertDialog.show();
                }
                else if(permanentCountrySpinner.getSelectedItem().toString().trim().equals("Select"))
                {
                    alertDialog = new AlertDialog.Builder(EmployeeVerificationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent Country Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                    alertDialog.show();
                }
                else if(permanentStateSpinner.getSelectedItem().toString().trim().equals("Select"))
                {
                    alertDialog = new AlertDialog.Builder(EmployeeVerificationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent State Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                    alertDialog.show();
                }
                else if(permanentDistrictSpinner.getSelectedItem().toString().trim().equals("Select"))
                {
                    alertDialog = new AlertDialog.Builder(EmployeeVerificationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permannet District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                    alertDialog.show();
                }
                else if(!sameAddressCheckBox.isChecked() && permanentThanaSpinner.getSelectedItem().toString().trim().equals("Select"))
                {
                    alertDialog = new AlertDialog.Builder(EmployeeVerificationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent P.S Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                    alertDialog.show();
                }

                else
                {
                    // The intent is prepared first. The next activity starts only after the values
                    // below have been written.
                    Intent j = new Intent(EmployeeVerificationActivity.this, EmployeeCurrentDetails.class);
                    // "MyPref" opened with mode 0 (MODE_PRIVATE) is the store the next screen
                    // reads from. Every key string here, spelling included, must match the code
                    // that reads it.
                    preferences = getApplicationContext().getSharedPreferences("MyPref", 0);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("sharedFname",firstName);
                    editor.putString("sharedappdate",applicationDate);
                    editor.putString("sharedrelativename",relativeName);
                    editor.putString("shareconcerndept",departmentName);
                    // "Districtname" holds the district value used for lookups, and
                    // "sharedDistrictname" holds the spinner's display text.
                    editor.putString("Districtname", presentDistrictValue);
                    editor.putString("sharedDistrictname", presentDistrictName);
                    // Saves the yyyy-MM-dd form built by the picker, not the dd/MM/yyyy text that
                    // was validated.
                    editor.putString("shareddob",dobIsoDate);
                    editor.putInt("sharedgendercode",genderCode);
                    editor.putString("shredpresent_address",presentAddress);
                    editor.putInt("sharedpresent_statecode",presentStateCode);
                    editor.putInt("sharedpresent_districtcode",presentDistrictCode);
                    editor.putInt("sharedpresent_Ps",presentPsCode);
                    editor.putInt("sharedpresent_countrycode", presentCountryCode);
                    editor.putInt("relativecode",relativeCode);
                    editor.putString("shredpob",placeOfBirth);
                    editor.putString("shredpermanent_address",permanentAddress);
                    editor.putInt("sharedpermanent_statecode",permanentStateCode);
                    editor.putInt("sharedpermanent_districtcode",permanentDistrictCode);
                    editor.putInt("sharedpermanent_Ps",permanentPsCode);
                    editor.putInt("sharedpermanent_countrycode",permanentCountryCode);
                    editor.putString("radiocheckdept",governmentFlag);
                    // commit writes synchronously and finishes before startActivity runs. This
                    // activity is not finished, so back from the next screen returns to the filled
                    // form.
                    editor.commit();
                    startActivity(j);
                }
            }
        });

        // Opens a date picker on today's date. Choosing a date fills both dobIsoDate and the
        // date-of-birth field.
        dobCalendarButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Clears any error shown on the field before a new date is picked.
                if (dobEdit.getError() != null) {
                    dobEdit.setError(null);
                }

                // Year, month, day for start date picker
                final Calendar dobC1 = Calendar.getInstance();
                // Refreshed on every tap, so the picker always opens on the current date, not on
                // the last date chosen.
                pickerYear = dobC1.get(Calendar.YEAR);
                pickerMonth = dobC1.get(Calendar.MONTH);
                pickerDay = dobC1.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(EmployeeVerificationActivity.this,
                        new DatePickerDialog.OnDateSetListener()
                        {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth)
                            {
                                // Pads single-digit days: a day of 5 becomes "05", while 12 stays
                                // "12".
                                String strDateP = Integer.toString(dayOfMonth);
                                if (strDateP.length() == 1)
                                {
                                    strDateP = "0" + Integer.toString(dayOfMonth);
                                } else
                                    strDateP = Integer.toString(dayOfMonth);

                                // DatePicker months run from 0 to 11, so one is added before
                                // padding. January, reported as 0, becomes "01".
                                String strMonth = Integer.toString(monthOfYear + 1);
                                if (strMonth.length() == 1)
                                {
                                    strMonth = "0" + Integer.toString(monthOfYear + 1);
                                } else
                                    strMonth = Integer.toString(monthOfYear + 1);

                                String strYearP =Integer.toString(year);
                                // Example: picking 5 January 1990 gives dobIsoDate "1990-01-05"
                                // and field text "05/01/1990", which is the dd/MM/yyyy form
                                // validateDateOfBirth checks.
                                dobIsoDate = strYearP + "-" + strMonth + "-" + strDateP;
                                dobEdit.setText(strDateP + "/" + strMonth+ "/" + strYearP);

                            }
                        }, pickerYear, pickerMonth, pickerDay);
                datePickerDialog.show();
            }

        });

        // Both date inputs are disabled, so their text can only come from the pickers and always
        // has the padded dd/MM/yyyy form.
        applicationDateEdit.setEnabled(false);
        dobEdit.setEnabled(false);

        // Picker for the hidden application date. It uses the same current-date start and the same
        // padding as the date-of-birth picker, and writes its text into applicationDateEdit.
        applicationDateCalendarButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (applicationDateEdit.getError() != null) {
                    applicationDateEdit.setError(null);
                }

                // Year, month, day for start date picker
                final Calendar appC5 = Calendar.getInstance();
                pickerYear = appC5.get(Calendar.YEAR);
                pickerMonth = appC5.get(Calendar.MONTH);
                pickerDay = appC5.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(EmployeeVerificationActivity.this,
                        new DatePickerDialog.OnDateSetListener()
                        {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth)
                            {
                                // Same zero-padding as the date-of-birth picker: day 7 becomes
                                // "07".
                                String strDateP = Integer.toString(dayOfMonth);
                                if (strDateP.length() == 1)
                                {
                                    strDateP = "0" + Integer.toString(dayOfMonth);
                                } else
                                    strDateP = Integer.toString(dayOfMonth);

                                // Month index plus one, padded: November, reported as 10, becomes
                                // "11".
                                String strMonth = Integer.toString(monthOfYear + 1);
                                if (strMonth.length() == 1)
                                {
                                    strMonth = "0" + Integer.toString(monthOfYear + 1);
                                } else
                                    strMonth = Integer.toString(monthOfYear + 1);

                                String strYearP =Integer.toString(year);
                                dobIsoDate = strYearP + "-" + strMonth + "-" + strDateP;
                                // Field text in dd/MM/yyyy form. Example: 3 March 2024 is shown as
                                // "03/03/2024".
                                applicationDateEdit.setText(strDateP + "/" + strMonth+ "/" + strYearP);
                            }
                        }, pickerYear, pickerMonth, pickerDay);
                datePickerDialog.show();
            }

        });
    }

    /**
     * Required because the activity implements AdapterView.OnItemSelectedListener. Every spinner
     * that registered the activity later gets its own listener in its place, so this body is
     * empty.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {

    }

    /**
     * Empty as well. None of the spinners here react when nothing is selected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {

    }
}
