/*
 * Collects whether the citizen had a previous domestic address or name, and where, then hands the
 * answers to the introducer screen through shared preferences. The "Yes"/"No" radio group shows or
 * hides the address form and sets the relative type code. The four spinners form a cascade: a
 * country selection reloads states, a state selection reloads districts and sets the state code, a
 * district selection reloads police stations, and a station selection sets its code. The submit
 * button validates the "Yes" case, then shows a dialog whose OK writes every field under "MyPref"
 * and opens IntroducerDetail_Activity.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import citizen.service.db.CitizenServiceDbHelper;
import obvevo.citizen.odishacitizenapp.R;

/**
 * Each spinner gets its own anonymous listener inside onCreate; the interface methods this class
 * implements itself have empty bodies.
 */
public class PreviousEmployer_Activity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    RadioGroup domesticGroup;
    RadioButton domesticYesButton;
    RadioButton domesticNoButton;
    TextView domesticAddressLabel;
    TextView nameLabel;
    EditText nameInput;
    EditText addressInput;

    /**
     * Cascaded spinners: each one's adapter is rebuilt by the listener of the spinner above it, so
     * a country change resets states, districts and stations below it.
     */
    Spinner countrySpinner;
    Spinner stateSpinner;
    Spinner districtSpinner;
    Spinner thanaSpinner;
    TextView countryLabel;
    TextView districtLabel;
    TextView stateLabel;
    TextView thanaLabel;

    /**
     * Assigned only when a confirmation dialog's OK is pressed, just before the values are
     * written.
     */
    SharedPreferences preferences;
    AlertDialog alertDialog;
    Button submitButton;

    /**
     * Shared by every spinner listener and by the radio listener for name-to-code lookups; if its
     * constructor throws in onCreate, the exception is printed and the field stays null.
     */
    CitizenServiceDbHelper addressLookup;

    /**
     * The state, district and police-station listeners index these lists by spinner position, so
     * each list must be the same object that backs the spinner's current adapter.
     */
    List stateNames;
    List districtNames;
    List thanaNames;

    /**
     * Holds 34 while the form is in its initial state. The radio listener rewrites it to 0 on "No"
     * and back to the shown state's code on "Yes", and the state spinner overwrites it with the
     * looked-up code on every selection.
     */
    int stateCode = 34; // do not change this code.
    /**
     * These codes hold whatever the latest spinner selection looked up, and are written to
     * preferences as they stand when OK is pressed.
     */
    int districtCode;
    int countryCode;
    int policeStationCode;
    /**
     * 1 after "Yes" and 0 after "No"; stays 0 if neither button has been checked.
     */
    int relativeTypeCode;
    String previousName;
    String previousAddress;
    /**
     * "Y" or "N" from the radio listener; null until one of the buttons has been checked.
     */
    String radioValue;

    /**
     * Filled once in onCreate and reused by the country listener to turn a position back into a
     * name.
     */
    List countryNames;

    /**
     * Shared entry point for the toolbar back icon and the system back callback, so both leave
     * this screen the same way.
     */
    static void returnToMain(PreviousEmployer_Activity activity) {
        activity.openMainActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_employer_);
        TextView prevEmployerTextView = findViewById(R.id.tv_title);
        ImageView backImageView = findViewById(R.id.iv_back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToMain(PreviousEmployer_Activity.this);
            }
        });
        // Enabled from creation, so the system back gesture is always routed to the main screen
        // while this activity is showing.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                returnToMain(PreviousEmployer_Activity.this);
            }
        };
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this,callback);
        // The lookup helper must exist and the nationality list must be loaded before the country
        // adapter is built below.
        try {
            addressLookup = new CitizenServiceDbHelper(this);
            countryNames = addressLookup.getNationalities();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        domesticGroup = (RadioGroup)findViewById(R.id.domesticgroup);
        domesticYesButton = (RadioButton)findViewById(R.id.domesticyes);
        domesticNoButton = (RadioButton)findViewById(R.id.domesticno);
        domesticAddressLabel = (TextView)findViewById(R.id.domesticaddressprev);
        addressInput = (EditText)findViewById(R.id.domestic_previous_Address);
        nameInput = (EditText)findViewById(R.id.perivousname);
        countrySpinner = (Spinner) findViewById(R.id.spinner_previous_country);
        districtSpinner = (Spinner)findViewById(R.id.spinner_previous_district);
        stateSpinner = (Spinner)findViewById(R.id.spinner_previous_state);
        thanaSpinner = (Spinner)findViewById(R.id.spinner_previous_thana);
        countryLabel = (TextView)findViewById(R.id.txt_country);
        districtLabel = (TextView)findViewById(R.id.txt_district);
        stateLabel = (TextView)findViewById(R.id.txt_state);
        nameLabel = (TextView)findViewById(R.id.txt_name);
        thanaLabel = (TextView)findViewById(R.id.txt_thana);
        submitButton = (Button)findViewById(R.id.submitprevious);

        // The name, address and location fields start hidden and appear only after "Yes" is
        // checked.
        nameInput.setVisibility(View.GONE);
        domesticAddressLabel.setVisibility(View.GONE);
        addressInput.setVisibility(View.GONE);
        stateLabel.setVisibility(View.GONE);
        districtLabel.setVisibility(View.GONE);
        countryLabel.setVisibility(View.GONE);
        thanaLabel.setVisibility(View.GONE);
        thanaSpinner.setVisibility(View.GONE);
        countrySpinner.setVisibility(View.GONE);
        districtSpinner.setVisibility(View.GONE);
        stateSpinner.setVisibility(View.GONE);
        nameLabel.setVisibility(View.GONE);

        domesticGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // "No" hides the whole form, but the text already typed and the spinner selections
                // are kept; only the codes set here are reset.
                if(checkedId == R.id.domesticno) {
                    radioValue = "N";
                    relativeTypeCode = 0;
                    nameInput.setVisibility(View.GONE);
                    nameLabel.setVisibility(View.GONE);
                    domesticAddressLabel.setVisibility(View.GONE);
                    addressInput.setVisibility(View.GONE);
                    stateLabel.setVisibility(View.GONE);
                    districtLabel.setVisibility(View.GONE);
                    countryLabel.setVisibility(View.GONE);
                    thanaLabel.setVisibility(View.GONE);
                    thanaSpinner.setVisibility(View.GONE);
                    countrySpinner.setVisibility(View.GONE);
                    districtSpinner.setVisibility(View.GONE);
                    stateSpinner.setVisibility(View.GONE);
                    // Clearing the code means a "No" submission stores 0 rather than the last
                    // state looked up.
                    stateCode = 0;
                } else if(checkedId ==  R.id.domesticyes){
                    radioValue = "Y";
                    relativeTypeCode = 1;
                    domesticAddressLabel.setVisibility(View.VISIBLE);
                    addressInput.setVisibility(View.VISIBLE);
                    stateLabel.setVisibility(View.VISIBLE);
                    districtLabel.setVisibility(View.VISIBLE);
                    countryLabel.setVisibility(View.VISIBLE);
                    thanaLabel.setVisibility(View.VISIBLE);
                    thanaSpinner.setVisibility(View.VISIBLE);
                    countrySpinner.setVisibility(View.VISIBLE);
                    districtSpinner.setVisibility(View.VISIBLE);
                    stateSpinner.setVisibility(View.VISIBLE);
                    nameInput.setVisibility(View.VISIBLE);
                    nameLabel.setVisibility(View.VISIBLE);
                    // Restores the code of the state the spinner shows when "Yes" is chosen again
                    // after "No", falling back to the default when nothing is selected.
                    Object selectedState = stateSpinner.getSelectedItem();
                    stateCode = selectedState != null ? addressLookup.findStateCode(selectedState.toString()) : 34;
                }
            }
        });

        ArrayAdapter<String> dataAdapterCountry;
        // Binds the country names straight to the spinner; the same list is then indexed by the
        // country listener, so the two stay in step.
        dataAdapterCountry = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, countryNames);
        dataAdapterCountry.setDropDownViewResource(R.layout.spinnerdropdown);
        countrySpinner.setAdapter(dataAdapterCountry);
        // ArrayAdapter.getPosition returns -1 when no entry equals "INDIA" exactly.
        int pos= dataAdapterCountry.getPosition("INDIA");
        countrySpinner.setSelection(pos);

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {

                // On selecting a spinner item
                String itemname = countryNames.get(pos).toString();

                // Replacing the state adapter makes the state spinner report a new selection,
                // which in turn reloads the districts.
                stateNames = addressLookup.getStatesForCountry(itemname);
                ArrayAdapter<String> stateDataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                        R.layout.spinnertext, stateNames);

                // Drop down layout style
                stateDataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);

                // attaching data adapter to spinner
                stateSpinner.setAdapter(stateDataAdapter);
                // Preselects the entry equal to "ODISHA" in the freshly loaded state list.
                int statepos = stateDataAdapter.getPosition("ODISHA");
                stateSpinner.setSelection(statepos);
                // Reads the name back from the spinner rather than from itemname; both point at
                // the same entry because the adapter is backed by countryNames.
                countryCode = addressLookup.findNationalityCode(countrySpinner.getSelectedItem().toString());
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // On selecting a spinner item
                String itemname = stateNames.get(pos).toString();
                // Storing the code here is what overwrites the initial 34 and any 0 left by the
                // "No" branch.
                stateCode = addressLookup.findStateCode(itemname);
                // Both the code lookup and the district list use the state name, not its position.
                districtNames = addressLookup.getDistricts(itemname);
                ArrayAdapter<String> districtDataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                        R.layout.spinnertext, districtNames);

                // Drop down layout style
                districtDataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);

                // A new adapter resets the district spinner, so the earlier districtCode only
                // changes once a district selection is reported.
                districtSpinner.setAdapter(districtDataAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // On selecting a district
                String itemDistname = districtNames.get(pos).toString();
                // The district code and the police-station list are both looked up by the district
                // name.
                districtCode = addressLookup.findPoliceDistrictCode(itemDistname);
                 thanaNames = addressLookup.getPoliceStations(itemDistname);
                ArrayAdapter<String> thanaDataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                        R.layout.spinnertext, thanaNames);

                // Drop down layout style
                thanaDataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                // Replacing the station list resets the station spinner; policeStationCode is
                // updated by that spinner's own listener.
                thanaSpinner.setAdapter(thanaDataAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        thanaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // On selecting a thana
                policeStationCode = addressLookup.findPoliceStationCode(thanaSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    // Read from the inputs even when they are hidden, so a "No" submission still
                    // stores whatever text was typed earlier.
                    previousName = nameInput.getText().toString();
                    previousAddress = addressInput.getText().toString();
                    // Checks run in order and stop at the first failure, so with both name and
                    // address empty only the name message appears.
                    if(radioValue.equals("Y")) {
                        if (previousName.equals("")) {

                            // Plain warning dialog; its OK button does nothing, so the user stays
                            // on this form to correct it.
                            alertDialog = new AlertDialog.Builder(PreviousEmployer_Activity.this).create();
                            alertDialog.setTitle("Odisha Police..");
                            alertDialog.setMessage("Previous name mandatory");
                            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                            alertDialog.show();
                        } else if (previousAddress.equals("")) {

                            alertDialog = new AlertDialog.Builder(PreviousEmployer_Activity.this).create();
                            alertDialog.setTitle("Odisha Police..");
                            alertDialog.setMessage("Previous address mandatory");
                            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                            alertDialog.show();

                        } else if(districtSpinner.getSelectedItem().toString().trim().equals("Select")){
                            alertDialog = new AlertDialog.Builder(PreviousEmployer_Activity.this).create();
                            alertDialog.setTitle("Odisha Police..");
                            alertDialog.setMessage("Previous District Mandatory");
                            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK.", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                            alertDialog.show();
                        }
                        else {

                            // Values are saved only when the user confirms with OK; dismissing the
                            // dialog any other way saves nothing and stays here.
                            AlertDialog detailsUpdated = new AlertDialog.Builder(PreviousEmployer_Activity.this).create();
                            detailsUpdated.setTitle("Odisha Police");
                            detailsUpdated.setMessage("Please fill introducer detail.");
                            detailsUpdated.setIcon(android.R.drawable.ic_dialog_alert);
                            detailsUpdated.setButton(AlertDialog.BUTTON_POSITIVE, "OK.", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(PreviousEmployer_Activity.this, IntroducerDetail_Activity.class);
                                    // The introducer screen and later steps can read these keys
                                    // from the "MyPref" file; the set written here matches the one
                                    // in the "No" branch.
                                    preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("sharedprevious_name", previousName);
                                    editor.putString("sharedprevious_address", previousAddress);
                                    editor.putInt("sharedprevious_country", countryCode);
                                    editor.putInt("sharedprevious_state", stateCode);
                                    editor.putInt("sharedprevious_district", districtCode);
                                    editor.putInt("sharedprevious_policestation", policeStationCode);
                                    editor.putInt("sharedprevious_relativetypecd", relativeTypeCode);
                                    editor.putString("sharedradiovalue", radioValue);
                                    // commit writes synchronously, so the values are on disk
                                    // before the next activity starts and reads them.
                                    editor.commit();
                                    // This activity is not finished here, so back from the
                                    // introducer screen returns to this form.
                                    startActivity(intent);
                                }
                            });
                            detailsUpdated.show();
                        }
                    } else {
                            // Reached for "No"; no field is validated, and the stored codes are
                            // those left by the radio listener and earlier selections, e.g.
                            // stateCode 0 and relativeTypeCode 0.
                            AlertDialog detailsUpdated = new AlertDialog.Builder(PreviousEmployer_Activity.this).create();
                            detailsUpdated.setTitle("Odisha Police");
                            detailsUpdated.setMessage("Please fill introducer detail");
                            detailsUpdated.setIcon(android.R.drawable.ic_dialog_alert);
                            detailsUpdated.setButton(AlertDialog.BUTTON_POSITIVE, "OK.", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(PreviousEmployer_Activity.this, IntroducerDetail_Activity.class);
                                    preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("sharedprevious_name", previousName);
                                    editor.putString("sharedprevious_address", previousAddress);
                                    editor.putInt("sharedprevious_country", countryCode);
                                    editor.putInt("sharedprevious_state", stateCode);
                                    editor.putInt("sharedprevious_district", districtCode);
                                    editor.putInt("sharedprevious_policestation", policeStationCode);
                                    editor.putInt("sharedprevious_relativetypecd", relativeTypeCode);
                                    editor.putString("sharedradiovalue", radioValue);
                                    editor.commit();
                                    startActivity(intent);
                                }
                            });

                            detailsUpdated.show();
                        }

                    }
                catch (Exception ex) {
                        ex.printStackTrace();
                    }
            }
        });
    }
    /**
     * Starts the main screen and finishes this one, so the form's state is discarded rather than
     * kept on the back stack.
     */
    private void openMainActivity(){
        Intent mBackToMainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(mBackToMainActivityIntent);
        finish();
    }


    /**
     * Empty; spinner selections are handled by the listeners set in onCreate.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
