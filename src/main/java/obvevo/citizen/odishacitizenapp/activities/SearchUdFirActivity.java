/*
 * Shows the UD FIR search form: districts come from a local database, and choosing a district
 * reloads the police-station spinner for it. Request types are a fixed list mapped to codes "0" to
 * "3", and years run from the current year down to 2001. Search checks district, FIR number and
 * request type, then writes the chosen codes, FIR number, year and request code into the "MyPref"
 * shared preferences before opening UdFirSearchResultActivity. The criteria reach that screen only
 * through those preference keys, as the intent carries no extras. Back returns to MainActivity.
 */
package obvevo.citizen.odishacitizenapp.activities;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import citizen.service.db.CitizenServiceDbHelper;

import obvevo.citizen.odishacitizenapp.R;

import utils.DateValidator;
import app.report.MessageDialog;

public class SearchUdFirActivity extends AppCompatActivity {

    Spinner
            districtSpinner,
            policeStationSpinner,
            requestTypeSpinner,
            yearSpinner;
    EditText firNumberEdit;
    Button searchButton;
    /**
     * Raw lists from dataAccess that back the spinners; districtNames is indexed by district
     * spinner position, and policeStationNames is replaced on every district selection.
     */
    List policeStationNames,districtNames;
    /**
     * Filled in by the spinner listeners and read when Search is pressed; they keep their defaults
     * (null or 0) until a listener fires.
     */
    private String selectedDistrict,requestTypeCode,selectedYear;
    private int districtCode,policeStationCode;
    SharedPreferences preferences;
    CitizenServiceDbHelper dataAccess;
    private void openMainAndFinish() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Checks district, FIR number and request type in that order and stops at the first failure,
     * showing one dialog with that message and returning false; police station and year are not
     * checked here.
     */
    private boolean validateInputs(){
        MessageDialog dialog = new MessageDialog(this);
        if (!DateValidator.isSpinnerSelected(districtSpinner)) {
            dialog.show();
            dialog.setMessage("Please select District!");
            return false;
        }
        if(!DateValidator.isNotEmpty(firNumberEdit)){
            dialog.show();
            dialog.setMessage("UD FIR No. can not be empty!");
            return false;
        }
        if (!DateValidator.isSpinnerSelected(requestTypeSpinner)) {
            dialog.show();
            dialog.setMessage("Please select Request Type!");
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_search_ud_fir);
            TextView
                    titleLabel = (TextView) findViewById(R.id.tv_title);
            ImageView
                    backButton = (ImageView) findViewById(R.id.iv_back);
            titleLabel.setText(R.string.ud_fir_search);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMainAndFinish();
                }
            });
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    openMainAndFinish();
                }
            };
            getOnBackPressedDispatcher().addCallback(this, callback);

            districtSpinner =
                    (Spinner) findViewById(R.id.spinnerDistrict);
            policeStationSpinner =
                    (Spinner) findViewById(R.id.spinnerPoliceStation);
            firNumberEdit =
                    (EditText) findViewById(R.id.editFirNo);
            requestTypeSpinner =
                    (Spinner) findViewById(R.id.spinnerRequestType);
            yearSpinner =
                    (Spinner) findViewById(R.id.spinnerYear);
            searchButton =
                    (Button) findViewById(R.id.btnSearch);

            // If creating or reading the database throws, the trace is printed and districtNames
            // stays unset.
            try {
                dataAccess = new CitizenServiceDbHelper(this);
                dataAccess.createDatabase();
                districtNames = dataAccess.getDistricts("ODISHA");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // "Select" sits at index 0 as the placeholder entry ahead of the four real request
            // types.
            List requestTypes = new ArrayList();
            requestTypes.add("Select");
            requestTypes.add("All");
            requestTypes.add("UD FIR");
            requestTypes.add("Post Mortem Request");
            requestTypes.add("UD Final Form");
            ArrayAdapter districtAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, districtNames);
            districtAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
            districtSpinner.setAdapter(districtAdapter);
            // On each district choice, looks up its code by name, loads that district's police
            // stations and installs a new adapter, which replaces the previous station list.
            districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedDistrict = districtSpinner.getSelectedItem().toString();
                    districtCode = dataAccess.findPoliceDistrictCode(selectedDistrict);
                    // Reads the name by position from districtNames; since the adapter is backed
                    // by that list, it names the same entry as getSelectedItem.
                    String districtName = districtNames.get(position).toString();
                    policeStationNames = dataAccess.getPoliceStations(districtName);
                    ArrayAdapter psAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, policeStationNames);
                    psAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                    policeStationSpinner.setAdapter(psAdapter);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            policeStationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the numeric code for the chosen station name, so policeStationCode
                    // follows the spinner selection.
                    policeStationCode = dataAccess.findPoliceStationCode(policeStationSpinner.getSelectedItem().toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            ArrayAdapter requestTypeAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, requestTypes);
            requestTypeAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
            requestTypeSpinner.setAdapter(requestTypeAdapter);
            requestTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String strRequest = requestTypeSpinner.getSelectedItem().toString();
                    // Maps the label to the code stored for search: "UD FIR" gives "1" and "UD
                    // Final Form" gives "3"; "Select" falls to the default and gets "0", the same
                    // as "All".
                    switch (strRequest) {
                        case "All":
                            requestTypeCode = "0";
                            break;
                        case "UD FIR":
                            requestTypeCode = "1";
                            break;
                        case "Post Mortem Request":
                            requestTypeCode = "2";
                            break;
                        case "UD Final Form":
                            requestTypeCode = "3";
                            break;
                        default:
                            requestTypeCode = "0";
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            List yearList = new ArrayList();
            // Adds years from the current one down to 2001 in descending order, so the newest year
            // is at index 0; the list ends once year reaches 2000.
            while (year > 2000) {
                yearList.add(Integer.toString(year));
                year--;
            }
            // Unlike the other spinners, this one uses the framework's simple spinner layouts and
            // the activity context.
            ArrayAdapter yearAdapter = new ArrayAdapter(this,
                    android.R.layout.simple_spinner_item, yearList);
            yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            yearSpinner.setAdapter(yearAdapter);
            yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Kept as text and turned into an int only when Search is pressed.
                    selectedYear = yearSpinner.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is stored and no screen opens unless every check in validateInputs
                    // passes.
                    if(!validateInputs()) {
                        return;
                    }
                    preferences = getSharedPreferences("MyPref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("UD_FIR_Search_Dist_cd", districtCode);
                    editor.putInt("UD_FIR_Search_Ps_CD", policeStationCode);
                    // Integer.parseInt needs the FIR text to be a decimal number within int range;
                    // otherwise it throws NumberFormatException.
                    editor.putInt("UD_FIR_Search_case_no", Integer.parseInt(firNumberEdit.getText().toString()));
                    editor.putInt("UD_FIR_Search_Reg_yr", Integer.parseInt(selectedYear));
                    editor.putString("UD_FIR_Search_Type", requestTypeCode);
                    // commit writes synchronously, so the values are on disk before the result
                    // activity is started and reads them.
                    editor.commit();
                    // This activity is not finished here, so going back from the result screen
                    // returns to the filled-in form.
                    Intent intent = new Intent(SearchUdFirActivity.this, UdFirSearchResultActivity.class);
                    startActivity(intent);
                }
            });
        }
}
