/*
 * Collects a present address and a permanent address for a lost-article report, then passes the
 * chosen location codes to the next screen. Each address has a chain of four spinners: country,
 * state, district and police station. Picking an item in one spinner queries
 * CitizenServiceDbHelper for the next spinner's list and stores the numeric code of the chosen
 * name in an int field. The present country and state are preset and locked, and a checkbox can
 * copy the present side onto the permanent side. On submit, required fields are checked in a fixed
 * order; if all pass, the texts and codes are written to the "MyPref" shared preferences and
 * FillLostArticalInfi_Activity is started.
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

import app.report.LoadingDialog;
import citizen.service.db.CitizenServiceDbHelper;
import obvevo.citizen.odishacitizenapp.R;

import java.util.List;

public class LostReportAddress extends AppCompatActivity  {

    Spinner presentCountrySpinner,presentStateSpinner,presentDistrictSpinner;
    Spinner permanentCountrySpinner,permanentStateSpinner,permanentDistrictSpinner,presentThanaSpinner,permanentThanaSpinner;
    CheckBox sameAsPresentCheckBox;
    CitizenServiceDbHelper addressDatabase;
    /**
     * Raw List fields that hold the latest result of each database query. The listeners read them
     * by spinner position, which assumes each list matches the adapter that the spinner is
     * showing.
     */
    List countryList,stateList,districtList,thanaList;
    /**
     * Codes looked up in the database for each selected name. Submit stores these codes, not the
     * display names. Each one stays 0 until a listener or the checkbox assigns it.
     */
    int presentStateId,presentDistrictId,presentThanaId,presentCountryId,permanentThanaId,permanentStateId,permanentDistrictId,permanentCountryId;
    TextView presentThanaText;
    EditText presentAddressInput,permanentAddressInput;
    /**
     * presentThanaName is kept only so the checkbox can put the present station's name into
     * presentThanaText when it hides the permanent station spinner.
     */
    String presentThanaName,presentAddress,permanentAddress,sameAddressValue;
    Button submitButton;
    SharedPreferences preferences;
    /**
     * Every validation failure builds a new dialog and overwrites this reference, so it always
     * points at the most recent one shown.
     */
    AlertDialog alertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost_report_address);
        // Creating the helper and querying nationalities share one try block. A failure is only
        // printed, and onCreate continues with whatever fields were assigned before it.
        try{
        addressDatabase = new CitizenServiceDbHelper(this);
            countryList= addressDatabase.getNationalities();}catch(Exception e){e.printStackTrace();}
        presentThanaText = findViewById(R.id.test_ps);
        submitButton = findViewById(R.id.lostsubmit);
        presentAddressInput = findViewById(R.id.presentaddresslost);
        permanentAddressInput = findViewById(R.id.permanentaddresslost);
        presentCountrySpinner = findViewById(R.id.presentcountrylost);
        presentStateSpinner = findViewById(R.id.presentstatelost);
        presentDistrictSpinner = findViewById(R.id.presentdisticlost);
        presentThanaSpinner = findViewById(R.id.presentthana);
        permanentCountrySpinner = findViewById(R.id.permanentcountrylost);
        permanentStateSpinner = findViewById(R.id.permanentstatelost);
        permanentDistrictSpinner = findViewById(R.id.permanentdisticlost);
        permanentThanaSpinner = findViewById(R.id.permanetthanas);
        sameAsPresentCheckBox = findViewById(R.id.checkboxlost);
        TextView titleTextView = findViewById(R.id.tv_title);
        ImageView backButton = findViewById(R.id.iv_back);
        titleTextView.setText(R.string.lost_address);
        // Set up click listener for the "Go Back" button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                proceedToArticle();
            }
        });
        // System back goes through the same method as the toolbar arrow. Both open the article
        // screen and finish this activity instead of simply popping the back stack.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                proceedToArticle();
            }
        });
        // Raw ArrayAdapter, so each entry is shown through its toString. getPosition matches with
        // equals and returns -1 when no entry matches.
        ArrayAdapter countryNames = new ArrayAdapter(getApplicationContext(),R.layout.spinnertext,countryList);
        countryNames.setDropDownViewResource(R.layout.spinnerdropdown);
        presentCountrySpinner.setAdapter(countryNames);
        int IndiaPosition = countryNames.getPosition("INDIA");
        presentCountrySpinner.setSelection(IndiaPosition);
        // Locked after "INDIA" is preselected, so the user cannot pick another present country.
        // The state chain below therefore always starts from whatever entry that lookup found.
        presentCountrySpinner.setEnabled(false);

        // Fires once after layout for the preselected position, and again on any later change. It
        // reloads the states for the country name, preselects "ODISHA" and locks the state
        // spinner. Setting that selection in turn triggers the state listener. This listener never
        // sets presentCountryId; that code is looked up separately below.
        presentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
              String country = countryList.get(position).toString();
                stateList = addressDatabase.getStatesForCountry(country);
                ArrayAdapter stateNames = new ArrayAdapter(getApplicationContext(),R.layout.spinnertext,stateList);
                stateNames.setDropDownViewResource(R.layout.spinnerdropdown);
                presentStateSpinner.setAdapter(stateNames);
                int odishaPosition = stateNames.getPosition("ODISHA");
                presentStateSpinner.setSelection(odishaPosition);
                presentStateSpinner.setEnabled(false);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Example: when "ODISHA" is selected, presentStateId gets findStateCode("ODISHA") and the
        // district spinner is filled from getDistricts("ODISHA") with "AUNGUL" preselected. Unlike
        // country and state, the district spinner stays enabled, so the user can change it.
        presentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String state = stateList.get(position).toString();
                presentStateId =addressDatabase.findStateCode(state);
                districtList = addressDatabase.getDistricts(state);
                ArrayAdapter districtNames = new ArrayAdapter(getApplicationContext(),R.layout.spinnertext,districtList);
                districtNames.setDropDownViewResource(R.layout.spinnerdropdown);
                presentDistrictSpinner.setAdapter(districtNames);
                int anguDistrict = districtNames.getPosition("AUNGUL");
                presentDistrictSpinner.setSelection(anguDistrict);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Stores the district's police code and loads that district's stations. The station
        // spinner gets no preselection, so its adapter's first entry is selected and the station
        // listener fires for it. A station list with a "Select" entry first would therefore start
        // in the placeholder state that submit rejects.
        presentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String district = parent.getItemAtPosition(position).toString();
                presentDistrictId = addressDatabase.findPoliceDistrictCode(district);
                thanaList = addressDatabase.getPoliceStations(district);
                ArrayAdapter thanaNames = new ArrayAdapter(getApplicationContext(),R.layout.spinnertext,thanaList);
                thanaNames.setDropDownViewResource(R.layout.spinnerdropdown);
                presentThanaSpinner.setAdapter(thanaNames);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Reads the selection through the spinner itself rather than through thanaList. The name
        // is kept for the mirrored label and the code for submit.
        presentThanaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presentThanaName = presentThanaSpinner.getSelectedItem().toString();
                presentThanaId = addressDatabase.findPoliceStationCode(presentThanaSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Resolved once here from the preselected item, because the locked country spinner's
        // listener never computes a code. getSelectedItem already reflects the setSelection made
        // above, before any listener callback runs.
        presentCountryId = addressDatabase.findNationalityCode(presentCountrySpinner.getSelectedItem().toString());





        // The permanent chain repeats the present one with its own adapters and its own id fields.
        // Only the country and state start locked; the checkbox unlocks them when it is cleared.
        ArrayAdapter countryNames1 = new ArrayAdapter(getApplicationContext(),R.layout.spinnertext,countryList);
        countryNames1.setDropDownViewResource(R.layout.spinnerdropdown);
        permanentCountrySpinner.setAdapter(countryNames1);
        // Uses the present adapter's getPosition. Both adapters wrap the same countryList, so the
        // index is the same one countryNames1 would return.
        int IndiaPosition3 = countryNames.getPosition("INDIA");
        permanentCountrySpinner.setSelection(IndiaPosition3);
        permanentCountrySpinner.setEnabled(false);
        permanentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String country = countryList.get(position).toString();
                stateList = addressDatabase.getStatesForCountry(country);
                ArrayAdapter stateNames1 = new ArrayAdapter(getApplicationContext(),R.layout.spinnertext,stateList);
                stateNames1.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentStateSpinner.setAdapter(stateNames1);
                int odishaPosition1 = stateNames1.getPosition("ODISHA");
                permanentStateSpinner.setSelection(odishaPosition1);
                permanentStateSpinner.setEnabled(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same steps as the present state listener, but the code goes into permanentStateId. The
        // district list and the "AUNGUL" preselection go to the permanent district spinner.
        permanentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String state1 = stateList.get(position).toString();
                permanentStateId = addressDatabase.findStateCode(state1);
                districtList = addressDatabase.getDistricts(state1);
                ArrayAdapter districtNames1 = new ArrayAdapter(getApplicationContext(),R.layout.spinnertext,districtList);
                districtNames1.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentDistrictSpinner.setAdapter(districtNames1);
                int anguDistrict1 = districtNames1.getPosition("AUNGUL");
                permanentDistrictSpinner.setSelection(anguDistrict1);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Stores the permanent district's police code and reloads the permanent station spinner
        // for that district. The first station becomes selected without any user choice.
        permanentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String district = districtList.get(position).toString();
                permanentDistrictId = addressDatabase.findPoliceDistrictCode(district);
                thanaList = addressDatabase.getPoliceStations(district);
                ArrayAdapter thanaNames1 = new ArrayAdapter(getApplicationContext(),R.layout.spinnertext,thanaList);
                thanaNames1.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentThanaSpinner.setAdapter(thanaNames1);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Keeps only the code, and not while the same-address box is ticked, so the copied present
        // code stays. No name is needed, because the mirrored label always shows the present
        // station's name.
        permanentThanaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(!sameAsPresentCheckBox.isChecked()){
                    permanentThanaId = addressDatabase.findPoliceStationCode(permanentThanaSpinner.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Looked up for the same reason as presentCountryId: the permanent country listener fills
        // states but never sets a country code.
        permanentCountryId = addressDatabase.findNationalityCode(permanentCountrySpinner.getSelectedItem().toString());
        // Hidden until the checkbox is checked. It then takes the place of the permanent station
        // spinner and shows the present station's name.
        presentThanaText.setVisibility(View.GONE);

        // The codes are copied directly, so they are correct at once, before the spinner
        // selections below deliver their listener callbacks. Those callbacks later recompute the
        // permanent codes from the same positions.
        sameAsPresentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){

                    permanentThanaId = presentThanaId;
                    permanentCountryId = presentCountryId;
                    permanentDistrictId = presentDistrictId;
                    permanentStateId = presentStateId;
                    // The address text is copied only at the moment of checking. Later edits to
                    // the present address are not mirrored, and submit reads the permanent field
                    // exactly as it is shown.
                    presentAddress = presentAddressInput.getText().toString();
                    permanentAddressInput.setText(presentAddress);
                    permanentCountrySpinner.setSelection(presentCountrySpinner.getSelectedItemPosition());
                    permanentCountrySpinner.setEnabled(false);
                    permanentStateSpinner.setSelection(presentStateSpinner.getSelectedItemPosition());
                    permanentStateSpinner.setEnabled(false);
                    permanentDistrictSpinner.setSelection(presentDistrictSpinner.getSelectedItemPosition());
                    permanentDistrictSpinner.setEnabled(false);
                    // The station spinner is hidden and its selection copied by position. The
                    // label shows presentThanaName, the value set the last time the present
                    // station listener fired.
                    permanentThanaSpinner.setVisibility(View.GONE);
                    presentThanaText.setVisibility(View.VISIBLE);
                    permanentAddressInput.setEnabled(false);
                    presentThanaText.setText(presentThanaName);
                    permanentThanaSpinner.setSelection(presentThanaSpinner.getSelectedItemPosition());
                    permanentThanaSpinner.setEnabled(false);

                }else{

                    // Clearing the box only re-enables the controls and restores visibility. The
                    // copied codes, text and selections stay until the user changes a spinner,
                    // whose listener then overwrites the matching code.
                    permanentAddressInput.setEnabled(true);
                    permanentThanaSpinner.setVisibility(View.VISIBLE);
                    presentThanaText.setVisibility(View.GONE);
                    permanentCountrySpinner.setEnabled(true);
                    permanentStateSpinner.setEnabled(true);
                    permanentDistrictSpinner.setEnabled(true);
                    permanentThanaSpinner.setEnabled(true);

                }
            }
        });


           // The checks run in a fixed order and stop at the first failure, so each tap shows at
           // most one dialog. Spinners are tested by comparing their trimmed selected text with
           // "Select", the placeholder entry.
           submitButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   presentAddress = presentAddressInput.getText().toString();
                   permanentAddress = permanentAddressInput.getText().toString();
                   // Only the exact empty string fails. Text made only of spaces passes because
                   // the text is not trimmed here.
                   if(presentAddress.equals("")){
                       alertDialog = new AlertDialog.Builder(LostReportAddress.this).create();
                       alertDialog.setTitle("Odisha Police..");
                       alertDialog.setMessage("Present Address Is Mandatory");
                       alertDialog.setIcon(R.drawable.op_logo);
                       // RESULT_OK is -1, the same value as DialogInterface.BUTTON_POSITIVE, so
                       // "OK.." is placed in the positive button slot. Its listener is empty, so
                       // tapping it only closes the dialog.
                       alertDialog.setButton(RESULT_OK,"OK..", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {

                           }
                       });
                       alertDialog.show();
                   }else if(presentCountrySpinner.getSelectedItem().toString().trim().equals("Select")){

                       alertDialog = new AlertDialog.Builder(LostReportAddress.this).create();
                       alertDialog.setTitle("Odisha Police..");
                       alertDialog.setMessage("Present Country Is Mandatory");
                       alertDialog.setIcon(R.drawable.op_logo);
                       alertDialog.setButton(RESULT_OK,"OK..", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {

                           }
                       });
                       alertDialog.show();
                   }else if(presentStateSpinner.getSelectedItem().toString().trim().equals("Select")){

                       alertDialog = new AlertDialog.Builder(LostReportAddress.this).create();
                       alertDialog.setTitle("Odisha Police..");
                       alertDialog.setMessage("Present State Is Mandatory");
                       alertDialog.setIcon(R.drawable.op_logo);
                       alertDialog.setButton(RESULT_OK,"OK..", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {

                           }
                       });
                       alertDialog.show();
                   }else if(presentDistrictSpinner.getSelectedItem().toString().trim().equals("Select")){

                       alertDialog = new AlertDialog.Builder(LostReportAddress.this).create();
                       alertDialog.setTitle("Odisha Police..");
                       alertDialog.setMessage("Present District Is Mandatory");
                       alertDialog.setIcon(R.drawable.op_logo);
                       alertDialog.setButton(RESULT_OK,"OK..", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {

                           }
                       });
                       alertDialog.show();
                   }else if(presentThanaSpinner.getSelectedItem().toString().trim().equals("Select")){
                       alertDialog = new AlertDialog.Builder(LostReportAddress.this).create();
                       alertDialog.setTitle("Odisha Police..");
                       alertDialog.setMessage("Present P.S Is Mandatory");
                       alertDialog.setIcon(R.drawable.op_logo);
                       alertDialog.setButton(RESULT_OK,"OK..", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {

                           }
                       });
                       alertDialog.show();
                   }

                   else if(permanentAddress.equals("")){

                       alertDialog = new AlertDialog.Builder(LostReportAddress.this).create();
                       alertDialog.setTitle("Odisha Police..");
                       alertDialog.setMessage("Permanent Address Is Mandatory");
                       alertDialog.setIcon(R.drawable.op_logo);
                       alertDialog.setButton(RESULT_OK,"OK..", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {

                           }
                       });
                       alertDialog.show();
                   }

                   else if(permanentCountrySpinner.getSelectedItem().toString().trim().equals("Select")){

                       alertDialog = new AlertDialog.Builder(LostReportAddress.this).create();
                       alertDialog.setTitle("Odisha Police..");
                       alertDialog.setMessage("Permanent Country Is Mandatory");
                       alertDialog.setIcon(R.drawable.op_logo);
                       alertDialog.setButton(RESULT_OK,"OK..", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {

                           }
                       });
                       alertDialog.show();
                   }else if(permanentStateSpinner.getSelectedItem().toString().trim().equals("Select")){

                       alertDialog = new AlertDialog.Builder(LostReportAddress.this).create();
                       alertDialog.setTitle("Odisha Police..");
                       alertDialog.setMessage("Permanent State Is Mandatory");
                       alertDialog.setIcon(R.drawable.op_logo);
                       alertDialog.setButton(RESULT_OK,"OK..", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {

                           }
                       });
                       alertDialog.show();
                   }else if(permanentDistrictSpinner.getSelectedItem().toString().trim().equals("Select")){

                       alertDialog = new AlertDialog.Builder(LostReportAddress.this).create();
                       alertDialog.setTitle("Odisha Police..");
                       alertDialog.setMessage("Permannet District Is Mandatory");
                       alertDialog.setIcon(R.drawable.op_logo);
                       alertDialog.setButton(RESULT_OK,"OK..", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {

                           }
                       });
                       alertDialog.show();
                   }else if(permanentThanaSpinner.getSelectedItem().toString().trim().equals("Select")){

                       alertDialog = new AlertDialog.Builder(LostReportAddress.this).create();
                       alertDialog.setTitle("Odisha Police..");
                       alertDialog.setMessage("Permanent P.S Is Mandatory");
                       alertDialog.setIcon(R.drawable.op_logo);
                       alertDialog.setButton(RESULT_OK,"OK..", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {

                           }
                       });
                       alertDialog.show();
                   }else{
                       // The loading dialog cannot be cancelled, so the user cannot dismiss it
                       // while the preferences are being written. It is dismissed from the worker
                       // thread after the next activity is started.
                       final LoadingDialog loadingDialog = new LoadingDialog(LostReportAddress.this);
                       loadingDialog.show();
                       loadingDialog.setMessage("Loading..");
                       loadingDialog.setCancelable(false);
                       // The preferences are written and the next screen is launched on a new
                       // thread. This activity is not finished, so pressing back from the next
                       // screen returns here.
                       Thread thread = new Thread(new Runnable() {
                           @Override
                           public void run() {

                               Intent lost = new Intent(getApplicationContext(), FillLostArticalInfi_Activity.class);
                               // These keys are what "MyPref" holds afterwards. Renaming one here
                               // stores that value under a different name, and the earlier value
                               // stays under the old key.
                               preferences = getApplicationContext().getSharedPreferences("MyPref",MODE_PRIVATE);
                               SharedPreferences.Editor preferenceEditor = preferences.edit();
                               preferenceEditor.putString("sharedpresentaddress",presentAddress);
                               preferenceEditor.putString("sharedpermanentaddress",permanentAddress);
                               preferenceEditor.putString("sharedcheckvalue",sameAddressValue);
                               // Ints stay 0 for any code that no listener or checkbox assigned.
                               // That 0 is stored exactly like a looked-up code.
                               preferenceEditor.putInt("sharedpresentnationcode",presentCountryId);
                               preferenceEditor.putInt("sharedpermanentnation",permanentCountryId);
                               preferenceEditor.putInt("sharedpresentstate",presentStateId);
                               preferenceEditor.putInt("sharedpermanatstate",permanentStateId);
                               preferenceEditor.putInt("sharedpresentdistrict",presentDistrictId);
                               preferenceEditor.putInt("sharedpermanentdistrict",permanentDistrictId);
                               preferenceEditor.putInt("sharedpresentps",presentThanaId);
                               preferenceEditor.putInt("sharedpremantps",permanentThanaId);
                               // commit writes to storage synchronously and returns only once the
                               // write is done, so the values are saved before startActivity runs.
                               preferenceEditor.commit();
                               startActivity(lost);
                               loadingDialog.dismiss();
                           }
                       });
                       thread.start();
                   }
               }
           });

     }

    /**
     * Called by both the toolbar arrow and the system back callback, so the two paths always
     * behave the same.
     */
    private void proceedToArticle() {
        // Navigate back to the LostReportArticle_Activity
        openArticleActivity();
    }
    /**
     * Starts LostReportArticle_Activity and then finishes this activity. The address form is
     * removed from the back stack, and any input on it is dropped.
     */
    private void openArticleActivity() {
        Intent intent4 = new Intent(getApplicationContext(), LostReportArticle_Activity.class);
        startActivity(intent4);
        finish();
    }

}
