/*
 * Collects a domestic worker's personal details on one form and hands them to the address screen.
 * On creation it loads five lookup lists from the local database into spinners, and it closes the
 * screen if that load throws. Country is fixed to the "INDIA" entry, the specialization spinner
 * starts hidden, and the date-of-birth text can only be filled through a date picker. On submit it
 * checks the birth date first, then each mandatory field in a fixed order, and shows a dialog for
 * the first failure. When every check passes, it writes the entered text and database codes to the
 * "MyPref" shared preferences and starts DomesticAddressActivity.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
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
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.List;

import citizen.service.db.CitizenServiceDbHelper;
import obvevo.citizen.odishacitizenapp.R;
import utils.DateValidator;
import app.report.MessageDialog;

/**
 * The activity registers itself as the selection listener for the spinners, but its own callbacks
 * are empty; only the specialization spinner later gets a listener that does something.
 */
public class InfoDomestic extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Built in onCreate and kept for the lifetime of the screen, because the submit handler uses
     * it again to turn spinner labels into codes.
     */
    CitizenServiceDbHelper dbHelper;
    /**
     * Lookup lists returned by the database helper; each one backs one spinner adapter and is used
     * as its item list.
     */
    List relTypeList;
    List genderList;
    List countryList;
    List specializationList;
    List languageList;
    Button submitButton;
    /**
     * Codes found by label on each submit and written to preferences; they keep their last values
     * between submits.
     */
    int relTypeCode;
    int genderCode;
    int countryCode;
    int specializationCode;
    int languageCode;
    /**
     * A single dialog reference that is reused: each failed check replaces it with a new alert.
     */
    AlertDialog dialog ;
    Spinner relTypeSpinner,genderSpinner,languageSpinner,countrySpinner,specializationSpinner;
    EditText firstNameField,appDateField,dobField,pobField,relativeNameField,otherField,mobileField;
    String firstName,placeOfBirth,relativeName,mobileNo;
    String appDate,dateOfBirth,otherInfo;
    ImageView appDateButton,dobButton;
    TextView appDateLabel;
    /**
     * Shared by both date pickers and reset to the current date just before each picker opens, so
     * every picker starts on today.
     */
    int pickerYear;
    int pickerMonth;
    int pickerDay;
    SharedPreferences prefs;


    /**
     * Starts MainActivity and closes this screen, so going back from here returns to the main
     * screen and does not reach whatever screen was below this one.
     */
    private void navigateToMain() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    // Only allows Date Format like this dd/MM/yyyy strictly

    private boolean validateDob(){
        // The three checks run in order and the first failure shows its message and returns false,
        // so only one message appears at a time.
        MessageDialog messageDialog = new MessageDialog(this);

        // Each check reads the live text again instead of caching it. Because the field is
        // disabled, that text is whatever the birth-date picker last wrote.
        if (!DateValidator.isNotEmpty(dobField.getText().toString())){
            messageDialog.show();
            messageDialog.setMessage("Date of birth can not be empty!");
            return false;
        } else if (!DateValidator.isValidFormat(dobField.getText().toString(),"dd/MM/yyyy")){
            messageDialog.show();
            messageDialog.setMessage("Date of birth format is not valid!");
            return false;
        } else if (!DateValidator.isNotFutureDate(dobField.getText().toString(),"dd/MM/yyyy")){
            messageDialog.show();
            messageDialog.setMessage("Date of birth format can not be a future date!");
            return false;
        } else {
            return true;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_domestic);


        // The database is prepared before anything is read from it. Any exception here is dropped,
        // so a problem shows up only if the lookups in the next block throw.
        try {
            dbHelper = new CitizenServiceDbHelper(this);
            dbHelper.createDatabase();

        } catch (Exception ex) {
        }
        // If any lookup fails, the user is told and the screen closes before any adapter is built.
        try {
            // A new helper replaces the one built above, and the submit handler later uses this
            // second instance for all code lookups.
            dbHelper = new CitizenServiceDbHelper(this);
            genderList = dbHelper.getGenders();
            countryList = dbHelper.getNationalities();
            languageList = dbHelper.getLanguageDialects();
            relTypeList = dbHelper.getRelationTypes();
            specializationList = dbHelper.getServantSpecializations();


        }
        catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Unable to load data. Please try again.", Toast.LENGTH_LONG).show();
            // finish() plus return stops the rest of onCreate, so no view is looked up and no
            // adapter is built with a null list.
            finish();
            return;
        }

        TextView title = (TextView) findViewById(R.id.tv_title);
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        title.setText(R.string.domestichelp);

        // The toolbar back icon and the system back action below go to the same place through
        // navigateToMain.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                navigateToMain();
            }
        });

        // Registered with this activity as lifecycle owner and enabled from the start, so it
        // replaces the default back behaviour for the whole time the screen is shown.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateToMain();
            }
        });

        submitButton = (Button) findViewById(R.id.submitinfodomestic);
        relTypeSpinner = (Spinner) findViewById(R.id.spinnerdomreltype);
        genderSpinner = (Spinner) findViewById(R.id.spinnerdomgender);
          languageSpinner = (Spinner) findViewById(R.id.spinnerdomspoken);
        countrySpinner = (Spinner) findViewById(R.id.presentdomcountry);
        specializationSpinner = (Spinner) findViewById(R.id.spinnerdomspecialization);
        appDateButton = (ImageView) findViewById(R.id.calBtndomestic);
        dobButton = (ImageView) findViewById(R.id.calBtndobdob);
        firstNameField = (EditText)findViewById(R.id.infodomesticfirstname);
        appDateField = (EditText)findViewById(R.id.txt_datedomestic);
        dobField = (EditText)findViewById(R.id.txt_datedobdom);
        pobField = (EditText)findViewById(R.id.domesticpob);
        relativeNameField = (EditText)findViewById(R.id.domesticrelativename);
        otherField = (EditText)findViewById(R.id.domesticanyother);
        mobileField = (EditText)findViewById(R.id.Domesticmobileno);
        appDateLabel = (TextView)findViewById(R.id.appdate);


        // Specialization and its free-text "other" field start hidden; the other field becomes
        // visible only through the specialization listener below.
        specializationSpinner.setVisibility(View.GONE);
        otherField.setVisibility(View.GONE);


        // Every spinner is filled the same way: a plain ArrayAdapter over its database list, so
        // each item is shown by its toString() text, and the submit handler later matches that
        // same text.
        genderSpinner.setOnItemSelectedListener(this);
        ArrayAdapter genderArrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, genderList);
        genderArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(genderArrayAdapter);

        languageSpinner.setOnItemSelectedListener(this);
        ArrayAdapter languageArrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, languageList);
        languageArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setAdapter(languageArrayAdapter);

        relTypeSpinner.setOnItemSelectedListener(this);
        ArrayAdapter relTypeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, relTypeList);
        relTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        relTypeSpinner.setAdapter(relTypeAdapter);

        // This registration is replaced by the anonymous listener set further down, because a
        // spinner holds only one item-selected listener.
        specializationSpinner.setOnItemSelectedListener(this);
        ArrayAdapter specializationAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, specializationList);
        specializationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        specializationSpinner.setAdapter(specializationAdapter);

        countrySpinner.setOnItemSelectedListener(this);
        ArrayAdapter countryArrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, countryList);
        countryArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(countryArrayAdapter);
        // getPosition finds the item with equals(), so a match needs the list to hold that exact
        // string. The spinner is then disabled, so the user cannot change the selected country.
        countrySpinner.setSelection(countryArrayAdapter.getPosition("INDIA"));
        countrySpinner.setEnabled(false);


        // Shows the free-text field only when the item at index 6 is selected and hides it for any
        // other index. The check uses the position, not the label, so it depends on the order of
        // the list from the database.
        specializationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 6){
                    otherField.setVisibility(View.VISIBLE);
                }
                else {
                    otherField.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });






        // The application-date label, field and button are hidden. appDate is therefore set only
        // if its picker handler runs.
        appDateLabel.setVisibility(View.GONE);
        appDateField.setVisibility(View.GONE);
        appDateButton.setVisibility(View.GONE);
        // Disabling the birth-date field leaves the picker as the only way to fill it.
        dobField.setEnabled(false);


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The birth-date check runs before anything is read. If it fails, no field values
                // are collected and no code lookups are done.
                if(!validateDob()){
                    return;
                }

                 firstName = firstNameField.getText().toString();
                 placeOfBirth = pobField.getText().toString();
                 relativeName = relativeNameField.getText().toString();
                 otherInfo = otherField.getText().toString();


                 // The five code lookups run on every submit, before the mandatory checks below. A
                 // label such as "Select" is still passed to the helper when a check later rejects
                 // it.
                 genderCode = dbHelper.findGenderCode(genderSpinner.getSelectedItem().toString());
                relTypeCode = dbHelper.findRelationTypeCode(relTypeSpinner.getSelectedItem().toString());
                countryCode = dbHelper.findNationalityCode(countrySpinner.getSelectedItem().toString());
                specializationCode = dbHelper.findServantSpecializationCode(specializationSpinner.getSelectedItem().toString());
                languageCode = dbHelper.findLanguageDialectCode(languageSpinner.getSelectedItem().toString());
                mobileNo = mobileField.getText().toString();



                // The checks form one else-if chain, so at most one dialog is shown and the
                // hand-off happens only when every earlier branch is skipped. Text fields are
                // compared to "" without trimming, so input made only of spaces passes.
                if(firstName.equals("")) {
                    dialog = new AlertDialog.Builder(InfoDomestic.this).create();
                    dialog.setTitle("Odisha Police..");
                    dialog.setMessage("Name Mandatory");
                    dialog.setIcon(R.drawable.op_logo);
                    // The OK button has an empty handler, so pressing it just closes the alert and
                    // leaves the form as it was.
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                }

               else if(relativeName.equals("")) {
                    dialog = new AlertDialog.Builder(InfoDomestic.this).create();
                    dialog.setTitle("Odisha Police..");
                    dialog.setMessage("Relative Name Mandatory");
                    dialog.setIcon(R.drawable.op_logo);
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                }


                else if(relTypeSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    dialog = new AlertDialog.Builder(InfoDomestic.this).create();
                    dialog.setTitle("Odisha Police..");
                    dialog.setMessage("Relative Type Mandatory");
                    dialog.setIcon(R.drawable.op_logo);
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                }


                else if(genderSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    dialog = new AlertDialog.Builder(InfoDomestic.this).create();
                    dialog.setTitle("Odisha Police..");
                    dialog.setMessage("Gender Mandatory");
                    dialog.setIcon(R.drawable.op_logo);
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                }


                else if(mobileNo.equals("")) {
                    dialog = new AlertDialog.Builder(InfoDomestic.this).create();
                    dialog.setTitle("Odisha Police..");
                    dialog.setMessage("Mobile No. IS Mandatory");
                    dialog.setIcon(R.drawable.op_logo);
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                }

                else if(dobField.getText().length() == 0) {
                    dialog = new AlertDialog.Builder(InfoDomestic.this).create();
                    dialog.setTitle("Odisha Police..");
                    dialog.setMessage("D.O.B Is Mandatory");
                    dialog.setIcon(R.drawable.op_logo);
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                }

                else if(placeOfBirth.equals("")) {
                    dialog = new AlertDialog.Builder(InfoDomestic.this).create();
                    dialog.setTitle("Odisha Police..");
                    dialog.setMessage("Place Of Birth Mandatory");
                    dialog.setIcon(R.drawable.op_logo);
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                }

                else if(languageSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    dialog = new AlertDialog.Builder(InfoDomestic.this).create();
                    dialog.setTitle("Odisha Police..");
                    dialog.setMessage("Language Mandatory");
                    dialog.setIcon(R.drawable.op_logo);
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                }
                else if(countrySpinner.getSelectedItem().toString().trim().equals("Select")) {
                    dialog = new AlertDialog.Builder(InfoDomestic.this).create();
                    dialog.setTitle("Odisha Police..");
                    dialog.setMessage("Country Mandatory");
                    dialog.setIcon(R.drawable.op_logo);
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                }
                else if(relativeName.equals("")) {
                    dialog = new AlertDialog.Builder(InfoDomestic.this).create();
                    dialog.setTitle("Odisha Police..");
                    dialog.setMessage("Relative Name Mandatory");
                    dialog.setIcon(R.drawable.op_logo);
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                }
                else{
                    // The intent carries no extras. The next screen gets the data only through the
                    // "MyPref" preferences written below.
                    Intent intent =new Intent(InfoDomestic.this, DomesticAddressActivity.class);
                    // Private-mode preferences are visible only to this app. Each key is
                    // overwritten on every successful submit, so stale values are not left behind
                    // for these keys.
                    prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                     SharedPreferences.Editor editor = prefs.edit();
                     editor.putString("sharedFname",firstName);
                     // Both dates are stored in yyyy-MM-dd form as built by the picker handlers,
                     // not in the dd/MM/yyyy form shown in the fields.
                     editor.putString("sharedappdate",appDate);
                    editor.putString("shareddob",dateOfBirth);
                    editor.putInt("sharedrelativecode",relTypeCode);
                    editor.putInt("sharedgendercode",genderCode);
                    editor.putString("sharedpob",placeOfBirth);
                    editor.putInt("sharedcountrycode",countryCode);
                    editor.putString("sharedrelativename",relativeName);
                    editor.putString("mobileno",mobileNo);
                    editor.putInt("specializationcode",specializationCode);
                    editor.putString("domesticother",otherInfo);
                    editor.putInt("languageservantcode",languageCode);
                     // commit() writes synchronously before startActivity runs, so the values are
                     // on disk when the next screen starts.
                     editor.commit();
                // This screen is not finished here, so returning from the address screen shows the
                // form with its inputs still filled in.
                startActivity(intent);

                }




            }


        });

        appDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any error shown on the field is cleared when the user opens the picker again.
                if(appDateField.getError() != null){
                    appDateField.setError(null);
                }
                // A new Calendar from getInstance() holds the current date and time in the default
                // zone; only its year, month and day are used to open the picker.
                final Calendar c = Calendar.getInstance();
                pickerYear = c.get(Calendar.YEAR);
                pickerMonth = c.get(Calendar.MONTH);
                pickerDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(InfoDomestic.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String date_working_with_getDate = "";
                        String monthString = "";
                        String dayString = "";
                        String yearString = "";

                        // A one-digit day gets a leading zero. Months from the picker start at 0,
                        // so one is added before padding: day 5 and monthOfYear 2 become "05" and
                        // "03".
                        if (Integer.toString(dayOfMonth).length() == 1) {
                            dayString = "0" + Integer.toString(dayOfMonth);
                        } else {
                            dayString = Integer.toString(dayOfMonth);
                        }
                        if (Integer.toString(monthOfYear + 1).length() == 1) {
                            monthString = "0" + Integer.toString(monthOfYear + 1);
                        } else {
                            monthString = Integer.toString(monthOfYear + 1);
                        }
                        yearString = Integer.toString(year);

                        // The visible text uses dd/MM/yyyy; with the padding above, day 5 of month
                        // index 2 shows as "05/03/" followed by the year.
                        date_working_with_getDate = dayString + "/" + monthString + "/" + yearString;


                        // The value kept for the preferences uses the same padded parts in
                        // yyyy-MM-dd order, so it sorts and compares as text in date order.
                        appDate = yearString+"-"+monthString+"-"+dayString;
                        appDateField.setText(date_working_with_getDate);


                    }
                }, pickerYear, pickerMonth, pickerDay);
                datePickerDialog.show();


            }

        });

        // Works like the application-date picker, but its result is the birth date that
        // validateDob checks and that the submit handler stores.
        dobButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error is cleared before the picker opens, so an old message does not stay on
                // the field after a new date is picked.
                if(dobField.getError() != null){
                    dobField.setError(null);
                }
                final Calendar c = Calendar.getInstance();
                pickerYear = c.get(Calendar.YEAR);
                pickerMonth = c.get(Calendar.MONTH);
                pickerDay = c.get(Calendar.DAY_OF_MONTH);
                // The picker sets no maximum date, so a future date can be chosen; the
                // isNotFutureDate check in validateDob is where such a date is rejected.
                DatePickerDialog datePickerDialog = new DatePickerDialog(InfoDomestic.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String date_working_with_getDate = "";
                        String monthString = "";
                        String dayString = "";
                        String yearString = "";

                        if (Integer.toString(dayOfMonth).length() == 1) {
                            dayString = "0" + Integer.toString(dayOfMonth);
                        } else {
                            dayString = Integer.toString(dayOfMonth);
                        }
                        if (Integer.toString(monthOfYear + 1).length() == 1) {
                            monthString = "0" + Integer.toString(monthOfYear + 1);
                        } else {
                            monthString = Integer.toString(monthOfYear + 1);
                        }
                        yearString = Integer.toString(year);

                        date_working_with_getDate = dayString + "/" + monthString + "/" + yearString;


                        // dateOfBirth is set only here, in yyyy-MM-dd form; the field cannot be
                        // typed into, so what is validated is what is stored.
                        dateOfBirth = yearString+"-"+monthString+"-"+dayString;
                        // Because the field is disabled, this setText is the only way its text
                        // changes, and it always writes the padded dd/MM/yyyy form.
                        dobField.setText(date_working_with_getDate);

                    }
                }, pickerYear, pickerMonth, pickerDay);
                datePickerDialog.show();

            }

        });


    }

    /**
     * Left empty on purpose, because selection handling is done in the submit handler from each
     * spinner's current item.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Nothing is cleared here, and the submit handler reads getSelectedItem() directly each time.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
