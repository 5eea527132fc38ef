/*
 * Collects a present and a permanent domestic address, each as free text plus a cascading country,
 * state, district and police station choice, and passes them on to EmployerDetailActivity through
 * shared preferences. Lookup lists and numeric codes come from CitizenServiceDbHelper, keyed by
 * the display name picked in each spinner. Each spinner's listener loads the list for the next
 * level down, so one selection flows from country to police station and leaves the matching code
 * in a field. A checkbox copies the present values into the permanent fields and locks the
 * permanent controls. Submit checks four required inputs in a fixed order, then writes every
 * stored code, text and flag in one commit before starting the next screen.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import citizen.service.db.CitizenServiceDbHelper;
import obvevo.citizen.odishacitizenapp.R;

public class DomesticAddressActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Shown in place of the permanent police station spinner while the same-address box is ticked,
     * carrying the present station's name.
     */
    TextView presentThanaText;
    Spinner presentCountrySpinner, presentStateSpinner, presentDistrictSpinner, presentThanaSpinner;

    Spinner permanentCountrySpinner, permanentStateSpinner, permanentDistrictSpinner, permanentThanaSpinner;

    String countryName, presentAddress, permanentAddress;
    CheckBox sameAddressCheckBox;
    /**
     * Loaded lists shared by the present and permanent chains, so each holds whichever list was
     * queried last; the permanent state and district listeners index into states and districts, so
     * these must still hold the lists given to those spinners.
     */
    List countries, states, districts, thanas;
    Button submitButton;
    EditText presentAddressField, permanentAddressField;

    AlertDialog alertDialog;

    String presentThanaName;

    /**
     * Codes looked up from the database when a spinner item is picked; they stay at the int
     * default of 0 until the matching listener has run.
     */
    int presentCountryId, presentStateId, presentDistrictId, presentThanaId;

    int permanentCountryId, permanentStateId, permanentThanaId, permanentDistrictId;

    /**
     * Receives the present state code when the same-address box is ticked.
     */
    int copiedStateId;

    /**
     * Set to "Y" when the same-address box is ticked and "N" when it is unticked; it stays null if
     * the box is never touched.
     */
    String checkValue;
    Date date;
    Calendar calendar;
    SimpleDateFormat dateFormat;
    String systemDate;
    int year, month, day;
    String dateText;
    CitizenServiceDbHelper db;
    SharedPreferences prefs;

    /**
     * Shared by the toolbar back icon and the system back button, so both leave for InfoDomestic
     * the same way.
     */
    static void navigateBack(DomesticAddressActivity activity) {
        activity.openInfoDomestic();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domestic_address);

        try {

            // A failure here is only logged, so countries may stay null when the adapters below
            // are built.
            db = new CitizenServiceDbHelper(this);
            countries = db.getNationalities();
            districts = db.getDistricts(countryName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);

        tv_title.setText(R.string.domestichelpaddress);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack(DomesticAddressActivity.this);
            }
        });
        // Registered for the lifetime of this activity and always enabled, so the default back
        // behaviour never runs.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateBack(DomesticAddressActivity.this);
            }
        });

        presentThanaText = (TextView) findViewById(R.id.test_ps1);
        submitButton = (Button) findViewById(R.id.submitaddress);

        presentCountrySpinner = (Spinner) findViewById(R.id.spinner_address_countryy);
        presentStateSpinner = (Spinner) findViewById(R.id.spinner_address_state);
        presentDistrictSpinner = (Spinner) findViewById(R.id.spinner_address_district);
        presentThanaSpinner = (Spinner) findViewById(R.id.spinner_address_thana);

        presentAddressField = (EditText) findViewById(R.id.domestic_Address);
        sameAddressCheckBox = (CheckBox) findViewById(R.id.domestic_checkbox);
        permanentAddressField = (EditText) findViewById(R.id.permanent_domestic_address);
        permanentCountrySpinner = (Spinner) findViewById(R.id.permanent_domestic_country);
        permanentStateSpinner = (Spinner) findViewById(R.id.permanent_domestic_state);
        permanentDistrictSpinner = (Spinner) findViewById(R.id.permanent_domestic_distic);
        permanentThanaSpinner = (Spinner) findViewById(R.id.permanet_domestic_thana);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1; the parts are not zero-padded, so month 3
        // and day 5 give "-3-5" here.
        dateText = year + "-" + (month + 1) + "-" + day;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // Parsing and formatting again pads the parts, so "-3-5" comes out as "-03-05" in
            // systemDate; if parsing fails, systemDate stays null and is still saved on submit.
            date = dateFormat.parse(dateText);
            systemDate = dateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> country_adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, countries);
        country_adapter.setDropDownViewResource(R.layout.spinnerdropdown);
        presentCountrySpinner.setAdapter(country_adapter);
        // getPosition matches the exact string and returns -1 when it is absent from the list.
        int pos1 = country_adapter.getPosition("INDIA");
        presentCountrySpinner.setSelection(pos1);
        // The present country is fixed at the preselected entry and cannot be changed.
        presentCountrySpinner.setEnabled(false);

        // Runs when the preselected country takes effect, so the present state list is filled
        // without user input.
        presentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedName = countries.get(i).toString();
                // A new adapter resets the state spinner to its own selection, which then runs the
                // state listener and carries the cascade on down to districts.
                states = db.getStatesForCountry(selectedName);
                ArrayAdapter<String> states_adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, states);
                states_adapter.setDropDownViewResource(R.layout.spinnerdropdown);
                presentStateSpinner.setAdapter(states_adapter);
                int pos = states_adapter.getPosition("ODISHA");
                presentStateSpinner.setSelection(pos);
                presentStateSpinner.setEnabled(false);
                // The code is looked up only after the states are loaded, by the name now shown in
                // the country spinner.
                presentCountryId = db.findNationalityCode((presentCountrySpinner.getSelectedItem().toString()));

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });

        presentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The name is read from this spinner's own adapter, so the shared states field,
                // which the permanent country listener also overwrites, is not used here.
                String selectedName = adapterView.getItemAtPosition(i).toString();
                // Both the state code and the district list are found by the same display name, so
                // a name missing from the database gives a code or list from the helper's own
                // defaults.
                presentStateId = db.findStateCode(selectedName);
                districts = db.getDistricts(selectedName);
                ArrayAdapter<String> district_adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, districts);
                district_adapter.setDropDownViewResource(R.layout.spinnerdropdown);
                presentDistrictSpinner.setAdapter(district_adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Each new district adapter resets this spinner, so a state change always re-runs this
        // listener and rebuilds the police station list.
        presentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedName = adapterView.getItemAtPosition(i).toString();
                // District names are looked up as police districts, so the stored code is a police
                // district code.
                presentDistrictId = db.findPoliceDistrictCode(selectedName);
                thanas = db.getPoliceStations(selectedName);
                ArrayAdapter<String> thana_adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, thanas);
                thana_adapter.setDropDownViewResource(R.layout.spinnerdropdown);
                presentThanaSpinner.setAdapter(thana_adapter);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        presentThanaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The name is kept so the same-address box can show it in presentThanaText; the
                // code is looked up from the same selected text.
                presentThanaName = presentThanaSpinner.getSelectedItem().toString();
                presentThanaId = db.findPoliceStationCode(presentThanaSpinner.getSelectedItem().toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The same countries list backs both country spinners, so their positions line up one to
        // one.
        ArrayAdapter<String> permanent_country_adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, countries);
        permanent_country_adapter.setDropDownViewResource(R.layout.spinnerdropdown);
        permanentCountrySpinner.setAdapter(permanent_country_adapter);
        int pos = permanent_country_adapter.getPosition("INDIA");
        permanentCountrySpinner.setSelection(pos);
        permanentCountrySpinner.setEnabled(false);

        // Mirrors the present country listener but fills the permanent state spinner and assigns
        // states, replacing any list the present chain put there.
        permanentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Indexes the shared countries list, which is the list behind this spinner's
                // adapter.
                String selectedName = countries.get(i).toString();
                states = db.getStatesForCountry(selectedName);
                ArrayAdapter<String> states_adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, states);
                states_adapter.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentStateSpinner.setAdapter(states_adapter);
                int pos = states_adapter.getPosition("ODISHA");
                permanentStateSpinner.setSelection(pos);
                permanentStateSpinner.setEnabled(false);
                permanentCountryId = db.findNationalityCode((permanentCountrySpinner.getSelectedItem().toString()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });

        permanentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads by index from the states field, which the permanent country listener set
                // to this spinner's list.
                String selectedName = states.get(i).toString();
                permanentStateId = db.findStateCode(selectedName);
                districts = db.getDistricts(selectedName);
                ArrayAdapter<String> district_adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, districts);
                district_adapter.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentDistrictSpinner.setAdapter(district_adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Fills the permanent police station spinner from the district name picked here.
        permanentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads by index from the districts field, which the permanent state listener set
                // to this spinner's list.
                String selectedName = districts.get(i).toString();
                permanentDistrictId = db.findPoliceDistrictCode(selectedName);
                thanas = db.getPoliceStations(selectedName);
                ArrayAdapter<String> thana_adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, thanas);
                thana_adapter.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentThanaSpinner.setAdapter(thana_adapter);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Only the code is kept, and not while the same-address box is ticked, so the copied
        // present code stays. The permanent police station name is never shown elsewhere.
        permanentThanaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (!sameAddressCheckBox.isChecked()) {
                    permanentThanaId = db.findPoliceStationCode(permanentThanaSpinner.getSelectedItem().toString());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Hidden at start because the same-address box begins unticked.
        presentThanaText.setVisibility(View.GONE);

        sameAddressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking copies the present country, district and police station codes and the
                // present address text into the permanent fields; the present state code goes only
                // to copiedStateId.
                if (isChecked) {
                    permanentCountryId = presentCountryId;
                    copiedStateId = presentStateId;
                    permanentDistrictId = presentDistrictId;
                    permanentThanaId = presentThanaId;
                    // The text is read once at the moment of ticking, so later edits to the
                    // present address are not carried over.
                    permanentAddress = presentAddressField.getText().toString();
                    checkValue = "Y";
                    permanentAddressField.setText(permanentAddress);

                    // Selections are copied by position, which lines up only while both spinners
                    // hold lists loaded for the same parent.
                    permanentCountrySpinner.setSelection(presentCountrySpinner.getSelectedItemPosition());
                    permanentCountrySpinner.setEnabled(false);

                    permanentStateSpinner.setSelection((presentStateSpinner.getSelectedItemPosition()));
                    permanentStateSpinner.setEnabled(false);

                    permanentDistrictSpinner.setSelection((presentDistrictSpinner.getSelectedItemPosition()));
                    permanentDistrictSpinner.setEnabled(false);
                    // The permanent police station spinner is swapped for a label with the present
                    // station name, since its list may not match the present one.
                    permanentThanaSpinner.setVisibility(View.GONE);
                    presentThanaText.setVisibility(View.VISIBLE);
                    permanentAddressField.setEnabled(false);
                    presentThanaText.setText(presentThanaName);
                    permanentThanaSpinner.setSelection((presentThanaSpinner.getSelectedItemPosition()));
                    permanentThanaSpinner.setEnabled(false);

                } else {

                    // Unticking only unlocks the controls; the copied codes and address text stay
                    // until the user picks or types new values, and permanentThanaId updates again
                    // on the next station pick.
                    checkValue = "N";

                    permanentThanaSpinner.setVisibility(View.VISIBLE);
                    presentThanaText.setVisibility(View.GONE);
                    permanentCountrySpinner.setEnabled(true);
                    permanentStateSpinner.setEnabled(true);
                    permanentDistrictSpinner.setEnabled(true);
                    permanentThanaSpinner.setEnabled(true);
                    permanentAddressField.setEnabled(true);
                }
            }
        });

        // Checks run in a fixed order and only the first failing one shows a dialog; the save runs
        // only when all four pass.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts are read fresh here, so typing after the box was ticked still counts.
                presentAddress = presentAddressField.getText().toString();
                permanentAddress = permanentAddressField.getText().toString();

                // Only the empty string is rejected, so an address of spaces alone passes.
                if (presentAddress.equals("")) {
                    alertDialog = new AlertDialog.Builder(
                            DomesticAddressActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present Address mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                            "OK..", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {

                                }
                            });
                    alertDialog.show();

                } else if (presentDistrictSpinner.getSelectedItem().toString().trim().equals("Select")) {

                    alertDialog = new AlertDialog.Builder(
                            DomesticAddressActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present District mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                            "OK..", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {

                                }
                            });
                    alertDialog.show();

                } else if (permanentAddress.equals("")) {

                    alertDialog = new AlertDialog.Builder(
                            DomesticAddressActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent address mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                            "OK..", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {

                                }
                            });
                    alertDialog.show();

                } else if (permanentDistrictSpinner.getSelectedItem().toString().trim().equals("Select")) {

                    alertDialog = new AlertDialog.Builder(
                            DomesticAddressActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent District mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                            "OK..", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {


                                }
                            });
                    alertDialog.show();


                } else {
                    try {
                        Intent nextSend = new Intent(DomesticAddressActivity.this, EmployerDetailActivity.class);

                        // The next screen reads these values from the private "MyPref" file under
                        // the keys written below.
                        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("sharedaddress", presentAddress);
                        // Present codes come from the listener fields, so a level that never fired
                        // stores 0.
                        editor.putInt("sharedcountry", presentCountryId);
                        editor.putInt("sharedstate", presentStateId);
                        editor.putInt("shareddistrict", presentDistrictId);
                        editor.putInt("sharedpolicestation", presentThanaId);
                        // Permanent codes are saved as they stand, whether copied by the checkbox
                        // or set by the permanent listeners.
                        editor.putInt("permanentcountry", permanentCountryId);
                        editor.putInt("permanentstate", permanentStateId);
                        editor.putInt("permanentdistrict", permanentDistrictId);
                        editor.putInt("permanentthana", permanentThanaId);
                        editor.putString("permantaddress", permanentAddress);
                        // checkValue and systemDate may be null here if the box was never toggled
                        // or the date parse failed.
                        editor.putString("checkvalue", checkValue);
                        editor.putString("systemdate", systemDate);
                        // commit writes at once, so the values are on disk before the next
                        // activity starts and reads them.
                        editor.commit();
                        // This activity is not finished here, unlike the back path, so it stays on
                        // the back stack.
                        startActivity(nextSend);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    /**
     * Required by the implemented interface; each spinner has its own listener set in onCreate, so
     * this body is empty.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Finishing after starting InfoDomestic takes this screen off the back stack, so back from
     * there does not return here.
     */
    private void openInfoDomestic() {
        Intent intent = new Intent(getApplicationContext(), InfoDomestic.class);
        startActivity(intent);
        finish();
    }
}
