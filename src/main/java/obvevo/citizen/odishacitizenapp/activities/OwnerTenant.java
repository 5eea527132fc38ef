/*
 * Collects an owner's details in a form and saves them to shared preferences before opening
 * FamilyActivity. Nationality and occupation lists come from CitizenServiceDbHelper and fill the
 * spinners. The country, state, district and police-station spinners form a chain: each selection
 * loads the next spinner's list and stores a numeric code in a field. Submit reads the form and
 * checks the fields in a fixed order, showing an alert for the first one that fails. Only when
 * every check passes are the text values, codes and date written to "MyPref". Both the toolbar
 * arrow and the system back button go to InfoTenant and finish this screen.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import citizen.service.db.CitizenServiceDbHelper;

import obvevo.citizen.odishacitizenapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OwnerTenant extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Created in onCreate and used by every spinner listener and by the submit handler to turn
     * names into codes.
     */
    CitizenServiceDbHelper db;
    /**
     * Lists returned by the database helper. allCountries takes the result of getGenders; states,
     * districts and policeStations are replaced each time the spinner above them changes
     * selection.
     */
    List allCountries, countries, states, districts, policeStations, occupations;
    /**
     * "Y" when the government radio button is checked and "N" for private. It starts at "N" to
     * match the default checked button, because that button is checked before the listener is
     * attached.
     */
    String requestRaisedBy="N";
    EditText ownerfirst, presentOwnerAddress, editDate, orgname, editMobile, editEmail, editPin;
    Button ownerSubmit;
    Calendar calendar;
    Date today,selecteddate;
    String todaystr, todayformat;
    /**
     * The location codes stay 0 until their spinner listener runs. occcode is looked up only when
     * Submit is pressed. year, month and day hold today's date and seed the date picker; month is
     * zero-based, as Calendar gives it.
     */
    int year, month, day, statecode, nationcode, districtcode, thanacode, occcode;
    String ownername, ownerAddress, str_selecteddate, datestr, ororg, str_editmobile, str_editemail, str_editpin, str_distrcittext;
    Spinner spinner, country, state, distriction, thana;
    AlertDialog alert;
    SimpleDateFormat sdf;
    RadioButton  yesgovt, noprivate;
    RadioGroup govtprivate;
    SharedPreferences sharedPreferences;

    //DATE
    ImageView cal;
    TextView textview1;

    /**
     * Both back paths call this, so leaving the screen always takes the same route.
     */
    static void goBack(OwnerTenant ownerTenant) {
        ownerTenant.openInfoTenant();
    }

    /**
     * Finishing here removes this screen from the back stack, so it is not shown again after
     * InfoTenant opens.
     */
    private void openInfoTenant() {
        Intent intent = new Intent(getApplicationContext(), InfoTenant.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_tenant);


        // If any lookup throws, the trace is printed and setup carries on. A list that failed to
        // load stays null when its adapter is built below.
        try {
            db=new CitizenServiceDbHelper(OwnerTenant.this);
            allCountries=db.getGenders();
            countries=db.getNationalities();
            occupations=db.getOccupations();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final TextView title = (TextView) findViewById(R.id.tv_title);
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        title.setText(R.string.ownerdetail);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OwnerTenant.goBack(OwnerTenant.this);
            }
        });
        // System back is routed to the same InfoTenant navigation as the toolbar arrow instead of
        // simply closing the activity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {
            OwnerTenant.goBack(OwnerTenant.this);
                }
        });

/**DATE*/
        textview1 = (TextView) findViewById(R.id.textview1);
        cal = (ImageView) findViewById(R.id.calBtn23);
        editDate = (EditText) findViewById(R.id.txt_date12);
        ownerSubmit = (Button) findViewById(R.id.ownersubmit);
        ownerfirst = (EditText) findViewById(R.id.ownerfirstname);
        presentOwnerAddress = (EditText) findViewById(R.id.presentowneraddress);
        spinner = (Spinner) findViewById(R.id.spinnerowneroccupation);
        country = (Spinner) findViewById(R.id.ownerpresentcountry);
        state = (Spinner) findViewById(R.id.ownerpresentstate);
        distriction = (Spinner) findViewById(R.id.ownerpresentdistic);
        thana = (Spinner) findViewById(R.id.ownerpresentthana);
        govtprivate=(RadioGroup)findViewById(R.id.govtprivate);
        yesgovt=(RadioButton)findViewById(R.id.yesgovt);
        noprivate=(RadioButton)findViewById(R.id.noprivate);
        orgname = (EditText) findViewById(R.id.ownerorganizationname);
        editMobile = (EditText) findViewById(R.id.editMobile);
        editEmail = (EditText) findViewById(R.id.editEmail);
        editPin = (EditText) findViewById(R.id.editPin);

        // The organisation field is shown only while the government option is checked. Private is
        // the default, so the field starts hidden.
        noprivate.setChecked(true);
        orgname.setVisibility(View.GONE);
        govtprivate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.yesgovt:
                        requestRaisedBy="Y";
                        orgname.setVisibility(View.VISIBLE);
                        break;

                    case R.id.noprivate:
                        requestRaisedBy="N";
                        orgname.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // The activity's own onItemSelected is empty, so picking an occupation does nothing at
        // once; its code is read at submit time.
        spinner.setOnItemSelectedListener(this);

        // Adapter For Occupation
        ArrayAdapter<String> OwnerOccAdapter=new ArrayAdapter<String>(this, R.layout.spinnertext, occupations);
        OwnerOccAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        spinner.setAdapter(OwnerOccAdapter);

        // Nationality names back the country spinner. It is set to "INDIA" and disabled, so the
        // user cannot change the country.
        ArrayAdapter<String> adapter= new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, countries);
        adapter.setDropDownViewResource(R.layout.spinnerdropdown);
        country.setAdapter(adapter);
        int countposition=adapter.getPosition("INDIA");
        country.setSelection(countposition);
        country.setEnabled(false);

        // Start of the cascade. A country selection loads that country's states, selects "ODISHA"
        // and disables the state spinner. Setting the new adapter makes the state listener run,
        // which then fills the districts.
        country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String country_name = countries.get(position).toString();
                states = db.getStatesForCountry(country_name);
                ArrayAdapter<String> adapter= new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, states);

                adapter.setDropDownViewResource(R.layout.spinnerdropdown);
                state.setAdapter(adapter);
                state.setSelection(adapter.getPosition("ODISHA"));
                state.setEnabled(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The state name is read from the list that backs the adapter, so position matches
                // the states list loaded just above.
                String state_name = states.get(position).toString();
                // Looks up the state code before the districts load, so statecode always belongs
                // to the state currently shown.
                statecode=db.findStateCode(state_name);

                // Replacing the district adapter clears any earlier district choice. The district
                // listener then runs for the new list and reloads the police stations.
                districts = db.getDistricts(state_name);
                ArrayAdapter<String> adapter= new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, districts);

                adapter.setDropDownViewResource(R.layout.spinnerdropdown);
                distriction.setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
        distriction.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The district's display text is kept on its own because it is saved as plain text
                // alongside the numeric code.
                str_distrcittext=distriction.getSelectedItem().toString();
                String district_name = districts.get(position).toString();
                // The district code comes from findPoliceDistrictCode, and the same name loads the
                // police stations for the thana spinner.
                districtcode=db.findPoliceDistrictCode(district_name);
                policeStations = db.getPoliceStations(district_name);
                ArrayAdapter<String> adapter= new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, policeStations);

                adapter.setDropDownViewResource(R.layout.spinnerdropdown);
                thana.setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
        thana.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The last step of the cascade. Only the police-station code is stored; its name
                // is not kept.
                String psname=thana.getSelectedItem().toString();
                thanacode=db.findPoliceStationCode(psname);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
        // Runs once, right after the country is selected. Since the country spinner is disabled,
        // this code does not change later.
        nationcode =db.findNationalityCode(country.getSelectedItem().toString());


        /*
         *Date Picker
         * */

        cal.setVisibility(View.GONE);
        editDate.setVisibility(View.GONE);
        textview1.setVisibility(View.GONE);


        ownerSubmit.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // All inputs are read again on every click, so the values saved reflect the form
                // at the moment Submit is pressed.
                ownername = ownerfirst.getText().toString();
                ownerAddress = presentOwnerAddress.getText().toString();
                ororg = orgname.getText().toString();
                datestr = editDate.getText().toString();
                // Turns the selected occupation name into its code. The placeholder "Select" is
                // also looked up here, before the check below rejects it.
                occcode=db.findOccupationCode(spinner.getSelectedItem().toString());
                str_editmobile = editMobile.getText().toString();
                str_editemail = editEmail.getText().toString();
                str_editpin = editPin.getText().toString();
                // sdf and todaystr are set later in onCreate, but always before any click can
                // happen. Parsing then formatting normalises the date, so "yyyy-3-5" is saved as
                // "yyyy-03-05". A parse error is ignored, leaving str_selecteddate at its previous
                // value, which is null on the first click.
                try {
                    today = sdf.parse(todaystr);
                    selecteddate = sdf.parse(datestr);
                    str_selecteddate = sdf.format(selecteddate);

                } catch (Exception e) {

                }

                // Checks run in a fixed order and only the first failure is shown. An empty name
                // is caught, but a name made only of spaces passes.
                if (ownername.equals("")) {
                    alert = new AlertDialog.Builder(OwnerTenant.this).create();
                    alert.setTitle("Citizen Portal..");
                    alert.setMessage("Name Is Mandatory");
                    alert.setIcon(R.drawable.op_logo);

                    // The OK button has no action of its own; pressing it just closes the alert so
                    // the user can fix the field.
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alert.show();
                }
                else if (spinner.getSelectedItem().toString().trim().equals("Select"))
                {
                    alert = new AlertDialog.Builder(OwnerTenant.this).create();
                    alert.setTitle("Citizen Portal..");
                    alert.setMessage("Occupation Is Mandatory");
                    alert.setIcon(R.drawable.op_logo);

                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alert.show();

                }else if (str_editmobile.isEmpty())
                {


                    alert = new AlertDialog.Builder(OwnerTenant.this).create();
                    alert.setTitle("Citizen Portal..");
                    alert.setMessage("Mobile Is Mandatory");
                    alert.setIcon(R.drawable.op_logo);

                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alert.show();

                }
                else if (str_editmobile.length()!=10)
                {

                    alert = new AlertDialog.Builder(OwnerTenant.this).create();
                    alert.setTitle("Citizen Portal..");
                    alert.setMessage("Mobile Is no Valid");
                    alert.setIcon(R.drawable.op_logo);

                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alert.show();
                }
                else if (str_editemail.isEmpty())
                {

                    alert = new AlertDialog.Builder(OwnerTenant.this).create();
                    alert.setTitle("Citizen Portal..");
                    alert.setMessage("Email Is Mandatory");
                    alert.setIcon(R.drawable.op_logo);

                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alert.show();
                }
                else if (ownerAddress.equals("")) {
                    alert = new AlertDialog.Builder(OwnerTenant.this).create();
                    alert.setTitle("Citizen Portal..");
                    alert.setMessage("Address Is Mandatory");
                    alert.setIcon(R.drawable.op_logo);

                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alert.show();

                }
                else if (country.getSelectedItem().toString().trim().equals("Select"))
                {
                    alert = new AlertDialog.Builder(OwnerTenant.this).create();
                    alert.setTitle("Citizen Portal..");
                    alert.setMessage("Country Is Mandatory");
                    alert.setIcon(R.drawable.op_logo);

                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alert.show();

                }
                else if (state.getSelectedItem().toString().trim().equals("Select"))
                {
                    alert = new AlertDialog.Builder(OwnerTenant.this).create();
                    alert.setTitle("Citizen Portal..");
                    alert.setMessage("State Is Mandatory");
                    alert.setIcon(R.drawable.op_logo);

                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alert.show();

                }
                else if (distriction.getSelectedItem().toString().trim().equals("Select")) {

                    alert = new AlertDialog.Builder(OwnerTenant.this).create();
                    alert.setTitle("Citizen Portal..");
                    alert.setMessage("District Is Mandatory");
                    alert.setIcon(R.drawable.op_logo);

                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alert.show();

                }
                else if (thana.getSelectedItem().toString().trim().equals("Select"))
                {

                    alert = new AlertDialog.Builder(OwnerTenant.this).create();
                    alert.setTitle("Citizen Portal..");
                    alert.setMessage("PS Is Mandatory");
                    alert.setIcon(R.drawable.op_logo);

                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alert.show();


                }

                else if (str_editpin.isEmpty())
                {

                    alert = new AlertDialog.Builder(OwnerTenant.this).create();
                    alert.setTitle("Citizen Portal..");
                    alert.setMessage("PIN Is Mandatory");
                    alert.setIcon(R.drawable.op_logo);

                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alert.show();
                }
                else if (str_editpin.length()!=6)
                {

                    alert = new AlertDialog.Builder(OwnerTenant.this).create();
                    alert.setTitle("Citizen Portal..");
                    alert.setMessage("PIN Is not valid");
                    alert.setIcon(R.drawable.op_logo);

                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alert.show();
                }
             else {
                    // Reached only when every check has passed.
                    Intent intentwithdata = new Intent(OwnerTenant.this, FamilyActivity.class);

                    // Mode 0 is Context.MODE_PRIVATE. Other screens are expected to read these
                    // values back using the same "MyPref" name and the exact key strings below.
                    sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", 0);
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    editor.putString("ownersharedFname", ownername);
                    // The organisation name is saved even when the private option hides the field;
                    // in that case it is whatever text the hidden field holds, which may be empty.
                    editor.putString("orgname", ororg);
                    editor.putInt("ownersharedoccupation_code", occcode);
                    editor.putInt("ownersharedstate", statecode);
                    editor.putInt("ownersharednation", nationcode);
                    editor.putInt("ownersharddistrict", districtcode);
                    editor.putInt("ownersharedthana", thanacode);
                    editor.putString("ownersharedMobile", str_editmobile);
                    editor.putString("ownersharedEmail", str_editemail);
                    editor.putString("ownersharedPin", str_editpin);
                    editor.putString("shareddistrcittext", str_distrcittext);
                    editor.putString("ownersharedaddress", ownerAddress);
                    editor.putString("appdate", str_selecteddate);
                    editor.putString("requestRaisedBy", requestRaisedBy);
                    // commit writes to storage synchronously, so the values are saved before
                    // FamilyActivity starts and reads them. This screen is not finished, so it
                    // stays on the back stack.
                    editor.commit();
                    startActivity(intentwithdata);

                }
            }
        });

        // date setup
        calendar = Calendar.getInstance();
        // These fields are captured once and used both to build todaystr and as the date the
        // picker first shows.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // get today
        todaystr = year + "-" + (month + 1) + "-" + day;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            today = sdf.parse(todaystr);
            // Formatting the parsed date pads the month and day, so the hidden date field holds
            // the normalised yyyy-MM-dd form.
            todayformat = sdf.format(today);

            // set value to the date text
            editDate.setText(todayformat);

        } catch (ParseException e) {

            e.printStackTrace();
        }


        cal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens a managed dialog. The first call builds it through onCreateDialog and
                // later calls reuse that same instance.
                showDialog(0);
            }
        });


    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The id is ignored, so every dialog id gets the same date picker. It opens on the date
        // captured in onCreate rather than on the current contents of editDate.
        return new DatePickerDialog(this, dateSetListener, year, month, day);
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int i, int i1, int i2) {

            // i is the year, i1 the zero-based month and i2 the day. The text is written unpadded
            // and is normalised by sdf when Submit parses it.
            editDate.setText(i + "-" + (i1+1) + "-" + i2);


        }


    };


    /**
     * Handles the occupation spinner, which was given this activity as its listener. Nothing needs
     * to happen on selection because the value is read at submit.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Required by the listener interface; with no selection nothing changes, and the submit check
     * rejects a missing occupation.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
