/*
 * Collects an introducer's name and address plus a chained country, state, district and
 * police-station choice, then saves them to the "MyPref" shared preferences and opens
 * CurrentEmployer_Activity. Nationalities are loaded once in onCreate. Each spinner's selection
 * listener asks CitizenServiceDbHelper for the next spinner's list and stores the numeric code of
 * the chosen item in a field. Submit checks name, address, district and police station in that
 * order and shows an alert for the first one that fails. Only when all of them pass does a confirm
 * dialog write the fields. The back arrow and system back both open PreviousEmployer_Activity and
 * finish this screen.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import citizen.service.db.CitizenServiceDbHelper;
import obvevo.citizen.odishacitizenapp.R;

public class IntroducerDetail_Activity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    EditText introducer_name, introducer_address;
    Spinner countryy, state, district, thana;
    Button submitintroducer;
    String name, address;
    CitizenServiceDbHelper citizenServiceDbHelper;
    /**
     * These codes are set by the spinner listeners and written to preferences on submit. Each
     * keeps the value from the last selection event and stays 0 if its listener never ran.
     */
    int nationalityCode;
    int stateId;
    int policeStationId;
    int policeDistrictId;
    /**
     * Raw lists returned by the db helper. They are kept so a listener can turn an adapter
     * position back into its item, and each is replaced whenever its parent spinner changes.
     */
    List countryValues, stateValues, districtValues, policeStaionValues;
    AlertDialog alertDialog2;
    SharedPreferences sharedPreferences;
    /**
     * Shared by the back arrow and the back-press callback, so both leave the screen the same way.
     */
    static void navigateToPreviousEmployer(IntroducerDetail_Activity introducerDetail_activity) {
        introducerDetail_activity.opennextscreen();
    }

    /**
     * The activity finishes after starting PreviousEmployer_Activity, so it is removed from the
     * back stack instead of staying under the previous screen.
     */
    private void opennextscreen() {
        Intent intent = new Intent(getApplicationContext(), PreviousEmployer_Activity.class);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introducer_detail_);

        // If the helper constructor or getNationalities throws, the exception is only printed and
        // countryValues stays null when it reaches the country adapter below.
        try {
            citizenServiceDbHelper = new CitizenServiceDbHelper(this);
            countryValues = citizenServiceDbHelper.getNationalities();

        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView title = findViewById(R.id.tv_title);
        ImageView imageView = findViewById(R.id.iv_back);
        title.setText(R.string.introducerdetails);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToPreviousEmployer(IntroducerDetail_Activity.this);
            }
        });

        // The callback is tied to this activity's lifecycle and enabled from the start, so system
        // back takes the same route as the arrow.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateToPreviousEmployer(IntroducerDetail_Activity.this);
            }
        });
        introducer_name = (EditText) findViewById(R.id.introducer_name);
        introducer_address = (EditText) findViewById(R.id.domestic_introducer_Address);
        countryy = (Spinner) findViewById(R.id.spinner_introducer_countryy);
        state = (Spinner) findViewById(R.id.spinner_introducer_state);
        district = (Spinner) findViewById(R.id.spinner_introducer_district);
        thana = (Spinner) findViewById(R.id.spinner_intoducer_thana);
        submitintroducer = (Button) findViewById(R.id.submitintroducer);

        // All four spinners use the same spinnertext row layout and spinnerdropdown layout.
        ArrayAdapter<String> permanentcountry = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, countryValues);
        permanentcountry.setDropDownViewResource(R.layout.spinnerdropdown);

        countryy.setAdapter(permanentcountry);
        // getPosition needs an exact, case-sensitive match and returns -1 when no item equals
        // "INDIA".
        int val2 = permanentcountry.getPosition("INDIA");
        countryy.setSelection(val2);

        // This listener is the only code that fills the state spinner. Every country change
        // rebuilds the chain below it: the state listener then reloads districts, and the district
        // listener reloads police stations.
        countryy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes countryValues directly, because the adapter was built on
                // that same list.
                String country = countryValues.get(position).toString();
                stateValues = citizenServiceDbHelper.getStatesForCountry(country);
                ArrayAdapter<String> permanentstate = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, stateValues);
                permanentstate.setDropDownViewResource(R.layout.spinnerdropdown);
                state.setAdapter(permanentstate);
                // Sets the state to "ODISHA" by exact match, in the same way "INDIA" is set for
                // the country.
                int idx = permanentstate.getPosition("ODISHA");
                state.setSelection(idx);
                // The code is looked up from the spinner's current text, not from the position.
                // findNationalityCode maps the display name to the int saved under
                // "sharedintroducer_country".
                nationalityCode = citizenServiceDbHelper.findNationalityCode(countryy.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This local string hides the state spinner field inside the method. Both the code
                // lookup and the district query use this name.
                String state = stateValues.get(position).toString();
                stateId = citizenServiceDbHelper.findStateCode(state);
                districtValues = citizenServiceDbHelper.getDistricts(state);
                ArrayAdapter<String> permanentcity = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, districtValues);
                permanentcity.setDropDownViewResource(R.layout.spinnerdropdown);
                // No district is preselected. Submit later rejects a district whose trimmed text
                // equals "Select".
                district.setAdapter(permanentcity);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String dist = districtValues.get(position).toString();

                // Both policeDistrictId and the station list are looked up by the same district
                // name string.
                policeDistrictId = citizenServiceDbHelper.findPoliceDistrictCode(dist);
                policeStaionValues = citizenServiceDbHelper.getPoliceStations(dist);
                ArrayAdapter<String> permanenttown = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, policeStaionValues);
                permanenttown.setDropDownViewResource(R.layout.spinnerdropdown);
                thana.setAdapter(permanenttown);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        thana.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the selected text from the spinner instead of indexing policeStaionValues.
                // The resulting code is saved as "sharedintroducer_policestation".
                policeStationId = citizenServiceDbHelper.findPoliceStationCode(thana.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        submitintroducer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are stored in fields at click time. The OK handler of the confirm dialog
                // reads the same fields later, so it saves what was on screen when submit was
                // pressed.
                name = introducer_name.getText().toString();
                address = introducer_address.getText().toString();
                // Checks run in order and stop at the first failure. Only an exactly empty string
                // fails, because the text is not trimmed, so input made only of spaces passes.
                if (name.equals("")) {
                    alertDialog2 = new AlertDialog.Builder(IntroducerDetail_Activity.this).create();
                    alertDialog2.setTitle("Odisha Police..");
                    alertDialog2.setMessage("Introducer name mandatory");
                    alertDialog2.setIcon(android.R.drawable.ic_dialog_alert);
                    // The handler is empty. The dialog button dismisses the alert by itself, so
                    // the user stays on the form to correct the field.
                    alertDialog2.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                    alertDialog2.show();
                } else if (address.equals("")) {
                    alertDialog2 = new AlertDialog.Builder(IntroducerDetail_Activity.this).create();
                    alertDialog2.setTitle("Odisha Police..");
                    alertDialog2.setMessage("Introducer address mandatory");
                    alertDialog2.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog2.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                    alertDialog2.show();
                } else if (district.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog2 = new AlertDialog.Builder(IntroducerDetail_Activity.this).create();
                    alertDialog2.setTitle("Odisha Police..");
                    alertDialog2.setMessage("Introducer district mandatory");
                    alertDialog2.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog2.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                    alertDialog2.show();
                } else if (thana.getSelectedItem().toString().trim().equals("select")) {
                    alertDialog2 = new AlertDialog.Builder(IntroducerDetail_Activity.this).create();
                    alertDialog2.setTitle("Odisha Police..");
                    alertDialog2.setMessage("Introducer police station mandatory");
                    alertDialog2.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog2.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                    alertDialog2.show();
                } else {
                    // Every check passed. Nothing is saved until the user taps OK in this dialog,
                    // and closing the dialog any other way leaves preferences unchanged.
                    AlertDialog.Builder builder = new AlertDialog.Builder(IntroducerDetail_Activity.this);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setTitle("Odisha Police");
                    alertDialog.setMessage("Please fill current employer detail");
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK.",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(IntroducerDetail_Activity.this, CurrentEmployer_Activity.class);
                                    // Keys use the "sharedintroducer_" prefix. The four int values
                                    // are database codes from the helper, not spinner positions.
                                    sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                                    SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();

                                    preferencesEditor.putString("sharedintroducer_name", name);
                                    preferencesEditor.putString("sharedintroducer_address", address);
                                    preferencesEditor.putInt("sharedintroducer_country", nationalityCode);
                                    preferencesEditor.putInt("sharedintroducer_state", stateId);
                                    preferencesEditor.putInt("sharedintroducer_district", policeDistrictId);
                                    preferencesEditor.putInt("sharedintroducer_policestation", policeStationId);
                                    // commit writes synchronously, so the values are stored before
                                    // startActivity runs. Its boolean result is ignored.
                                    preferencesEditor.commit();
                                    // Unlike the back path, this one does not call finish, so
                                    // pressing back on the next screen returns to this form with
                                    // its fields still filled.
                                    startActivity(intent);
                                }
                            });

                    alertDialog.show();
                }
            }
        });
    }

    /**
     * These interface callbacks are empty. Each spinner gets its own anonymous listener in
     * onCreate instead.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
