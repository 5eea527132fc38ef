/*
 * Collects an applicant's details for a loudspeaker request on one form and passes them to
 * LoudSpeakerLocationActivity through the "MyPref" shared preferences. onCreate wires everything.
 * It sets up cascading country, state, district and police-station spinners backed by
 * CitizenServiceDbHelper for the present and permanent addresses. It also adds a date-of-birth
 * picker and three proof pickers that take an image from the camera or the gallery. Images arrive
 * through activity-result launchers, are shown in their ImageView and are kept as Base64 strings
 * in fields, with gallery picks routed by fileSourceIndex. Submit runs validateDates, then a fixed
 * chain of mandatory-field checks, and only when all pass writes every value and starts the next
 * screen.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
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
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import citizen.service.db.CitizenServiceDbHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import obvevo.citizen.odishacitizenapp.R;
import utils.DateValidator;
import utils.FileUtils;
import app.report.MessageDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import id.zelory.compressor.Compressor;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import org.kobjects.base64.Base64;

/**
 * Also acts as an item listener so it can be passed to the proof spinners, but its own callbacks
 * are empty and are replaced before any selection matters.
 */
public class LoudSpeakerRegistrationActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Camera thumbnails from the most recent capture for each proof; the gallery path never sets
     * these.
     */
    private Bitmap addressBitmap = null;
    private Bitmap identityBitmap = null;
    private Bitmap photoBitmap = null;

    /**
     * Shared by every mandatory-field alert; each failed check builds a new dialog and overwrites
     * this reference.
     */
    AlertDialog alertDialog;

    EditText nameEdit;
    EditText fatherNameEdit;
    ImageView registrationCalendarButton;
    EditText registrationDateEdit;
    EditText dobEdit;
    ImageView dobCalendarButton;
    Spinner presentCountrySpinner;
    EditText presentAddressEdit;
    EditText permanentAddressEdit;
    Spinner permanentCountrySpinner;
    Spinner presentStateSpinner;
    Spinner permanentStateSpinner;
    Spinner presentDistrictSpinner;
    Spinner permanentDistrictSpinner;
    Spinner presentPsSpinner;
    Spinner permanentPsSpinner;
    Spinner addressProofSpinner;
    Spinner identityProofSpinner;
    Spinner photoProofSpinner;
    Spinner categorySpinner;

    String registrationDateText;
    String firstName;
    String fatherName;

    /**
     * Labels for categorySpinner; a label's position in this list is the categoryCode chosen for
     * it, with "Select" at 0.
     */
    ArrayList categoryOptions = new ArrayList();

    Button submitButton;
    TextView presentPsText;
    /**
     * The calendar fields hold today's date from onCreate and are refreshed each time the DOB
     * picker opens, so the picker always starts on the current day.
     */
    Calendar calendar;
    int calendarYear;
    int calendarMonth;
    int calendarDay;

    String todayDate;

    /**
     * parsedDate holds the latest parse of todayDate with dateFormat (dd-MM-yyyy), which onCreate
     * and the submit handler share.
     */
    Date parsedDate;
    SimpleDateFormat dateFormat;

    String todayDisplay;
    String registrationDateValue;
    /**
     * DOB in year-month-day order, set only by the picker; it stays null until a date is picked,
     * but validateDates blocks submission while dobEdit is empty.
     */
    String dobFormatted;

    CitizenServiceDbHelper database;

    /**
     * Database codes for the category and each address part, written by the spinner listeners and
     * the same-address checkbox and read only when submission saves them; each stays 0 until
     * something writes it.
     */
    int categoryCode,presentCountryCode,presentStateCode,presentDistrictCode,presentPsCode,permanentCountryCode,permanentStateCode,permanentDistrictCode,permanentPsCode;

    CheckBox sameAddressCheckBox;

    SharedPreferences preferences;

    String presentAddress;
    String permanentAddress;
    /**
     * Lists behind the current adapters. stateList, districtList and psList are shared by the
     * present and permanent cascades, so a listener indexes whichever list the latest cascade step
     * loaded.
     */
    List countryList;
    List stateList;
    List districtList;
    List psList;

    String unusedText;
    /**
     * Name of the chosen present police station, shown in presentPsText when the permanent address
     * mirrors the present one.
     */
    String presentPsName=null;

    ImageView addressImageView;
    ImageView identityImageView;
    ImageView photoImageView;

    String presentVillage;

    /**
     * Which proof the pending gallery pick belongs to: 0 is address, 1 is identity and 2 is photo.
     * It is set when the result arrives, by the wrapper of that proof's launcher, and read later in
     * loadPickedImage's callback, so its value at callback time decides where the file is stored.
     */
    int fileSourceIndex;

    /**
     * Base64 JPEG data for each proof, filled by the camera handlers or the gallery path and saved
     * on submit; a proof that was never chosen stays null.
     */
    String addressPicture=null;
    String identityPicture=null;
    String photoPicture=null;
    /**
     * File name and size in whole kilobytes for each gallery pick; the camera handlers leave these
     * untouched.
     */
    String identityFileName;
    int identityFileLength;
    String photoFileName;
    int photoFileLength;
    String addressFileName;
    int addressFileLength;

    /**
     * State preselected whenever a country's state list is loaded into either state spinner.
     */
    String defaultState="ODISHA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loud_speaker_registration);

        TextView tvTitle = findViewById(R.id.tv_title);
        ImageView ivBack = findViewById(R.id.iv_back);

        tvTitle.setText(R.string.loudspeakerreq);

        // The toolbar arrow and the system back action both go through openMainActivity, so
        // leaving this screen always starts MainActivity and finishes this one.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMainActivity();
            }
        });

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                openMainActivity();
            }
        });

        nameEdit = findViewById(R.id.f_NameLoudspeaker);
        presentAddressEdit = findViewById(R.id.basic_present_address_Loudspeaker);
        permanentAddressEdit = findViewById(R.id.permanentaddres_Loudspeaker);

        fatherNameEdit = findViewById(R.id.fatherName_Loudspeaker);
        dobEdit = findViewById(R.id.DOB_date);
        registrationDateEdit = findViewById(R.id.Registration_date);
        presentCountrySpinner = findViewById(R.id.presentcountryLoudspeaker);
        presentStateSpinner = findViewById(R.id.presentstateLoudspeaker);
        presentDistrictSpinner = findViewById(R.id.presentdisticLoudspeaker);
        presentPsSpinner = findViewById(R.id.presentthanaLoudspeaker);
        permanentCountrySpinner = findViewById(R.id.permanentcountry_Loudspeaker);
        permanentStateSpinner = findViewById(R.id.permanentstate_Loudspeaker);
        permanentDistrictSpinner = findViewById(R.id.permanentdistic_Loudspeaker);
        permanentPsSpinner = findViewById(R.id.permanetthana_Loudspeaker);
        categorySpinner = findViewById(R.id.spinnerPASLodspeaker);
        addressProofSpinner = findViewById(R.id.choosefilea_ddressLoud);
        identityProofSpinner = findViewById(R.id.choosefilea_identityLoud);
        photoProofSpinner = findViewById(R.id.choosefilea_photographLoud);

        sameAddressCheckBox = findViewById(R.id.checkboxLoudspeaker);

        presentPsText = findViewById(R.id.textviewe1_Loudspeaker);

        dobCalendarButton = findViewById(R.id.calBtnDOB);
        registrationCalendarButton = findViewById(R.id.calBtnRegistration);

        submitButton = findViewById(R.id.submit_Loudspeaker);

        addressImageView = findViewById(R.id.filecamera_addressLoud);
        identityImageView = findViewById(R.id.filecamera_identityLoud);
        photoImageView = findViewById(R.id.filecamera_photographLoud);

        // Asks for camera permission up front, with request code 1, before any proof spinner can
        // launch the camera intent.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);

        // The helper's database is prepared before any lookup; failures here and in the country
        // query below are only printed.
        try{
            database = new CitizenServiceDbHelper(this);
            database.createDatabase();
        }catch(Exception e){
            e.printStackTrace();
        }

        try{
            database = new CitizenServiceDbHelper(this);
            countryList = database.getNationalities();
        }catch(Exception e){
            e.printStackTrace();
        }

        categoryOptions.add("Select");
        categoryOptions.add("Vehicles");
        categoryOptions.add("Festivals");
        categoryOptions.add("Others");

        // Spinner adapters use the project's spinnertext and spinnerdropdown layouts; the proof
        // spinners further down use the platform's simple layouts instead.
        ArrayAdapter categOrysArrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, categoryOptions);
        categOrysArrayAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        categorySpinner.setAdapter(categOrysArrayAdapter);

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                // Positions 1 to 3 map to codes 1 to 3. Choosing "Select" at position 0 leaves
                // categoryCode at whatever it held before, which is 0 on first load.
                if(pos==1){
                    categoryCode= 1;
                }else if (pos==2){
                    categoryCode= 2;
                }else if(pos==3){
                    categoryCode= 3;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        ArrayAdapter countryArrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, countryList);
        countryArrayAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        presentCountrySpinner.setAdapter(countryArrayAdapter);
        // Preselecting INDIA makes the spinner report a selection after layout. Its listener then
        // loads that country's states and preselects defaultState, which cascades on into
        // districts and police stations.
        presentCountrySpinner.setSelection(countryArrayAdapter.getPosition("INDIA"));

        presentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                // Takes the country at pos from countryList and rebuilds the state adapter for it.
                // Setting the new adapter makes the state spinner report a selection, which
                // refreshes the districts in turn.
                String stateName = countryList.get(pos).toString();
                presentCountryCode = database.findNationalityCode(stateName);

                stateList = database.getStatesForCountry(stateName);

                ArrayAdapter stateArrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, stateList);
                stateArrayAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                presentStateSpinner.setAdapter(stateArrayAdapter);
                presentStateSpinner.setSelection(stateArrayAdapter.getPosition(defaultState));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        presentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                String selectedState = presentStateSpinner.getItemAtPosition(pos).toString();

                // Records the state code for submission and reloads districts; the district
                // spinner's new adapter then fires its listener, so the police stations follow.
                presentStateCode = database.findStateCode(selectedState);

                districtList = database.getDistricts(selectedState);

                ArrayAdapter districtArrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, districtList);
                districtArrayAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                presentDistrictSpinner.setAdapter(districtArrayAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        presentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                String districtName = districtList.get(pos).toString();

                // Records the district code and reloads the police stations for that district into
                // the present PS spinner.
                presentDistrictCode = database.findPoliceDistrictCode(districtName);

                psList = database.getPoliceStations(districtName);

                ArrayAdapter psArrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, psList);
                psArrayAdapter.setDropDownViewResource(R.layout.spinnerdropdown);

                presentPsSpinner.setAdapter(psArrayAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        presentPsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                // Reads the label from the spinner itself rather than indexing psList, so the
                // value comes from the adapter actually shown. The name feeds presentPsText and
                // the code is saved on submit.
                presentPsName = presentPsSpinner.getSelectedItem().toString();
                presentPsCode = database.findPoliceStationCode(presentPsSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // The code is read here once from the INDIA preselection, and the country listener
        // updates presentCountryCode on later country changes.
        presentCountryCode=database.findNationalityCode(presentCountrySpinner.getSelectedItem().toString());


        //Permanent Address
        ArrayAdapter countryArrayAdapter1 = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, countryList);
        countryArrayAdapter1.setDropDownViewResource(R.layout.spinnerdropdown);
        permanentCountrySpinner.setAdapter(countryArrayAdapter1);

        // The permanent spinners repeat the present cascade, with the same INDIA preselection and
        // defaultState chain.
        permanentCountrySpinner.setSelection(countryArrayAdapter1.getPosition("INDIA"));


        permanentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                String stateNameP = countryList.get(pos).toString();
                permanentCountryCode = database.findNationalityCode(stateNameP);

                // Overwrites the shared stateList, the same field the present state listener
                // indexes.
                stateList = database.getStatesForCountry(stateNameP);

                ArrayAdapter stateArrayAdapterP = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, stateList);
                stateArrayAdapterP.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentStateSpinner.setAdapter(stateArrayAdapterP);
                permanentStateSpinner.setSelection(stateArrayAdapterP.getPosition(defaultState));

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        permanentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {

                String selectedStateP = stateList.get(pos).toString();

                // Records the permanent state code and reloads districts into the permanent
                // district spinner.
                permanentStateCode = database.findStateCode(selectedStateP);

                districtList = database.getDistricts(selectedStateP);

                ArrayAdapter districtArrayAdapterP = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, districtList);
                districtArrayAdapterP.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentDistrictSpinner.setAdapter(districtArrayAdapterP);
                if(sameAddressCheckBox.isChecked()){
                    permanentDistrictSpinner.setSelection(presentDistrictSpinner.getSelectedItemPosition());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        permanentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {

                String districtNameP = permanentDistrictSpinner.getItemAtPosition(pos).toString();

                // Records the permanent district code and reloads police stations into the
                // permanent PS spinner.
                permanentDistrictCode = database.findPoliceDistrictCode(districtNameP);

                psList = database.getPoliceStations(districtNameP);

                ArrayAdapter psArrayAdapterP = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, psList);
                psArrayAdapterP.setDropDownViewResource(R.layout.spinnerdropdown);

                permanentPsSpinner.setAdapter(psArrayAdapterP);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        permanentPsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {

                // Only the code is kept for the permanent station, and not while the same-address
                // box is checked, so the copied present code stays; its name is not stored.
                if(!sameAddressCheckBox.isChecked()){
                    permanentPsCode=database.findPoliceStationCode(permanentPsSpinner.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Like the present country code, this is first taken from the preselection.
        permanentCountryCode=database.findNationalityCode(permanentCountrySpinner.getSelectedItem().toString());

        // presentPsText takes the place of the permanent police-station spinner only while the
        // same-address box is checked.
        presentPsText.setVisibility(View.GONE);


        sameAddressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Copies the present codes at the moment of checking. Present-address changes
                    // made afterwards are not carried over unless the box is unchecked and checked
                    // again.
                    permanentPsCode=presentPsCode;
                    permanentCountryCode=presentCountryCode;
                    permanentDistrictCode=presentDistrictCode;
                    permanentStateCode=presentStateCode;

                    // The present address text is copied into the permanent field, which is then
                    // disabled so it cannot diverge.
                    presentVillage= presentAddressEdit.getText().toString();

                    permanentAddressEdit.setText(presentVillage);
                    permanentAddressEdit.setEnabled(false);

                    // Mirrors each present selection by position and locks each permanent spinner
                    // so the copied choice cannot be changed.
                    permanentCountrySpinner.setSelection(presentCountrySpinner.getSelectedItemPosition());
                    permanentCountrySpinner.setEnabled(false);
                    permanentStateSpinner.setSelection(presentStateSpinner.getSelectedItemPosition());
                    permanentStateSpinner.setEnabled(false);
                    permanentDistrictSpinner.setSelection(presentDistrictSpinner.getSelectedItemPosition());
                    permanentDistrictSpinner.setEnabled(false);

                    // The permanent PS spinner is hidden and the present station name is shown in
                    // its place.
                    permanentPsSpinner.setVisibility(View.GONE);
                    presentPsText.setVisibility(View.VISIBLE);
                    presentPsText.setText(presentPsName);
                    permanentPsSpinner.setSelection(presentPsSpinner.getSelectedItemPosition());
                    permanentPsSpinner.setEnabled(false);

                }else{
                    // Unchecking only unlocks and restores the permanent controls. The copied
                    // text, selections and codes stay until the user changes them.
                    presentPsText.setVisibility(View.GONE);
                    permanentPsSpinner.setVisibility(View.VISIBLE);
                    permanentCountrySpinner.setEnabled(true);
                    permanentStateSpinner.setEnabled(true);
                    permanentDistrictSpinner.setEnabled(true);
                    permanentPsSpinner.setEnabled(true);
                    permanentAddressEdit.setEnabled(true);


                }
            }
        });

        //Current Time
        calendar = Calendar.getInstance();
        calendarYear = calendar.get(Calendar.YEAR);
        calendarMonth = calendar.get(Calendar.MONTH);
        calendarDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Built unpadded, with month+1 because Calendar months start at 0. Day 5 with month index
        // 2 gives "5-3-<year>", which the dd-MM-yyyy parse and format below turn into
        // "05-03-<year>" for the field.
        todayDate = calendarDay+"-"+(calendarMonth+1)+"-"+calendarYear;

        dateFormat = new SimpleDateFormat("dd-MM-yyyy");

        try{
            parsedDate = dateFormat.parse(todayDate);
            todayDisplay = dateFormat.format(parsedDate);
            registrationDateEdit.setText(todayDisplay);
        }catch(ParseException e){
            e.printStackTrace();
        }

        // The registration date is fixed to today, because both the field and its calendar button
        // are disabled.
        registrationDateEdit.setEnabled(false);

        registrationCalendarButton.setEnabled(false);

        //DOB
        dobEdit.setEnabled(false);

        dobCalendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears an earlier error mark before the picker opens.
                if(dobEdit.getError()!=null){
                    dobEdit.setError(null);
                }
                //Current Time
                Calendar currentCalendar = Calendar.getInstance();
                calendarYear = currentCalendar.get(Calendar.YEAR);
                calendarMonth = currentCalendar.get(Calendar.MONTH);
                calendarDay = currentCalendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(LoudSpeakerRegistrationActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        String dateDay;
                        String dateMonth;
                        String dateYear;
                        String currentDate;


                        // Zero-pads day and month to two digits. Picking day 7 of month index 0
                        // shows "07/01/<year>" in dobEdit and sets dobFormatted to "<year>-01-07".
                        if(Integer.toString(dayOfMonth).length()==1){
                            dateDay = "0"+Integer.toString(dayOfMonth);
                        }else{
                            dateDay = Integer.toString(dayOfMonth);
                        }

                        if(Integer.toString(monthOfYear + 1).length()==1){
                            dateMonth = "0"+Integer.toString(monthOfYear + 1);
                        }else{
                            dateMonth = Integer.toString(monthOfYear + 1);
                        }

                        dateYear = Integer.toString(year);

                        currentDate = dateDay + "/"+dateMonth+"/"+dateYear;
                        dobFormatted = dateYear + "-" + dateMonth + "-" + dateDay;
                        dobEdit.setText(currentDate);
                    }
                }, calendarYear, calendarMonth, calendarDay);
                datePickerDialog.show();

            }
        });

        // A spinner keeps one listener at a time, so this activity-level listener is replaced by
        // the anonymous listener set below; the identity and photo spinners follow the same
        // pattern.
        addressProofSpinner.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) this);

        // Position 0 "Select" does nothing, 1 launches the camera and 2 the gallery; the identity
        // and photo spinners use the same layout.
        List photocategorylist = new ArrayList();
        photocategorylist.add("Select");
        photocategorylist.add("From Camera");
        photocategorylist.add("From Gallery");

        ArrayAdapter photocategoryAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, photocategorylist);
        photocategoryAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        addressProofSpinner.setAdapter(photocategoryAdapter);

        addressImageView.setVisibility(View.GONE);

        // All six launchers are registered during onCreate, as AndroidX requires before the
        // activity starts. Only RESULT_OK results are handled, and any exception is printed and
        // recorded in Crashlytics.
        final ActivityResultLauncher<Intent> addressCameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                try {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent intent = result.getData();
                        handleAddressCamera(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });

        final ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                try {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent intent = result.getData();
                        loadAddressPick(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });

        addressProofSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position == 1) {
                    // The image view is made visible before the result arrives, but its drawable
                    // stays null until an image is set, and that is what the submit checks test.
                    addressImageView.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(
                            "android.media.action.IMAGE_CAPTURE");
                    addressCameraLauncher.launch(intent);
                }
                if(position == 2){
                    addressImageView.setVisibility(View.VISIBLE);
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    galleryLauncher.launch(galleryIntent);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        identityProofSpinner.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) this);

        List identitycategorylist = new ArrayList();
        identitycategorylist.add("Select");
        identitycategorylist.add("From Camera");
        identitycategorylist.add("From Gallery");

        ArrayAdapter identitycategoryAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, identitycategorylist);
        identitycategoryAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        identityProofSpinner.setAdapter(identitycategoryAdapter);

        identityImageView.setVisibility(View.GONE);

        final ActivityResultLauncher<Intent> identityCameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                try {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent intent = result.getData();
                        handleIdentityCamera(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });

        final ActivityResultLauncher<Intent> identityGalleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                try {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent intent = result.getData();
                        loadIdentityPick(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });

        identityProofSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position == 1) {
                    identityImageView.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(
                            "android.media.action.IMAGE_CAPTURE");
                    identityCameraLauncher.launch(intent);
                }
                if (position == 2) {
                    identityImageView.setVisibility(View.VISIBLE);
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    identityGalleryLauncher.launch(galleryIntent);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        photoProofSpinner.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) this);

        List photographcategorylist = new ArrayList();
        photographcategorylist.add("Select");
        photographcategorylist.add("From Camera");
        photographcategorylist.add("From Gallery");

        ArrayAdapter photographcategoryAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, photographcategorylist);
        photographcategoryAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        photoProofSpinner.setAdapter(photographcategoryAdapter);

        photoImageView.setVisibility(View.GONE);

        final ActivityResultLauncher<Intent> photoCameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                try {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent intent = result.getData();
                        handlePhotoCamera(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });

        final ActivityResultLauncher<Intent> photoGalleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                try {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent intent = result.getData();
                        loadPhotoPick(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });

        photoProofSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position == 1) {
                    photoImageView.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(
                            "android.media.action.IMAGE_CAPTURE");
                    photoCameraLauncher.launch(intent);
                }

                if(position == 2){
                    photoImageView.setVisibility(View.VISIBLE);
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    photoGalleryLauncher.launch(galleryIntent);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Date checks run first and return early, showing their own MessageDialog
                // separately from the mandatory-field alerts below.
                boolean validationOk = validateDates();

                if(!validationOk){
                    return;
                }

                firstName = nameEdit.getText().toString();
                fatherName = fatherNameEdit.getText().toString();
                registrationDateText = registrationDateEdit.getText().toString();
                presentAddress = presentAddressEdit.getText().toString();
                permanentAddress = permanentAddressEdit.getText().toString();

                try{
                    // Re-parses todayDate from onCreate, so the saved registration date is the day
                    // the screen opened and is not read from registrationDateEdit.
                    parsedDate = dateFormat.parse(todayDate);
                }catch (Exception e){
                    Toast.makeText(LoudSpeakerRegistrationActivity.this, "Exception" + e, Toast.LENGTH_SHORT).show();
                }

                registrationDateValue = dateFormat.format(parsedDate);

                SimpleDateFormat fromUser = new SimpleDateFormat("dd-mm-yyyy");
                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-mm-dd");

                Date dateValue;
                try {
                    dateValue = fromUser.parse(registrationDateValue);
                } catch (ParseException e) {
                    dateValue = null;
                    e.printStackTrace();
                }
                registrationDateValue = myFormat.format(dateValue);

                // Checks run in this fixed order and only the first failing field is reported.
                // Each shows an alert whose OK button just dismisses it, and nothing is saved.
                if (firstName.equals("")) {
                    alertDialog = new AlertDialog.Builder(LoudSpeakerRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("First Name Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(alertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            });
                    alertDialog.show();
                } else if (fatherName.equals("")) {
                    alertDialog = new AlertDialog.Builder(LoudSpeakerRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Father Name Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(alertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            });
                    alertDialog.show();
                } else if (dobEdit.getText().length()==0) {
                    alertDialog = new AlertDialog.Builder(LoudSpeakerRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("D.O.B Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(alertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            });
                    alertDialog.show();
                }  else if (registrationDateText.equals("")) {
                    alertDialog = new AlertDialog.Builder(LoudSpeakerRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Registration Date Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(alertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            });
                    alertDialog.show();
                } else if (presentAddress.equals("")) {
                    alertDialog = new AlertDialog.Builder(LoudSpeakerRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present Address Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(alertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            });
                    alertDialog.show();
                } else if (presentCountrySpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(LoudSpeakerRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present Country Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(alertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            });
                    alertDialog.show();
                } else if (presentStateSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(LoudSpeakerRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present State Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(alertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            });
                    alertDialog.show();
                } else if (presentDistrictSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(LoudSpeakerRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(alertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            });
                    alertDialog.show();
                } else if (presentPsSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(LoudSpeakerRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present P.S Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(alertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {


                                }
                            });
                    alertDialog.show();
                } else if (permanentAddress.equals("")) {
                    alertDialog = new AlertDialog.Builder(LoudSpeakerRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent Address Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(alertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            });
                    alertDialog.show();
                } else if (permanentCountrySpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(LoudSpeakerRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent Country Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(alertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            });
                    alertDialog.show();
                } else if (permanentStateSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(LoudSpeakerRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent State Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(alertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            });
                    alertDialog.show();
                } else if (permanentDistrictSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(LoudSpeakerRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(alertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            });
                    alertDialog.show();
                } else if (permanentPsSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(LoudSpeakerRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent P.S Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(alertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {


                                }
                            });
                    alertDialog.show();
                }  else if (addressImageView.getDrawable() == null) {
                    alertDialog = new AlertDialog.Builder(LoudSpeakerRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Address Proof Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(alertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    alertDialog.show();
                } else if (identityImageView.getDrawable() == null) {
                    alertDialog = new AlertDialog.Builder(LoudSpeakerRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Identity Proof Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(alertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            });
                    alertDialog.show();
                } else if (photoImageView.getDrawable() == null) {
                    alertDialog = new AlertDialog.Builder(LoudSpeakerRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Photo Graph Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(alertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    alertDialog.show();
                } else {

                // Every value travels to LoudSpeakerLocationActivity through the private "MyPref"
                // preferences, not through intent extras.
                Intent intent = new Intent(LoudSpeakerRegistrationActivity.this, LoudSpeakerLocationActivity.class);

                preferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();

                editor.putString("sharedFname", firstName);
                editor.putString("sharedFathername", fatherName);
                editor.putString("sharedappdate", registrationDateValue);
                editor.putString("sharedDOB", dobFormatted);
                editor.putString("sharedPresentVillage", presentAddress);
                editor.putString("sharedPermanentVillage", permanentAddress);
                editor.putString("sharedPicuteaddress",addressPicture);
                editor.putString("sharedPicuteidentity",identityPicture);
                editor.putString("sharedPicutePhoto",photoPicture);

                editor.putInt("sharedapscode", categoryCode);
                editor.putInt("sharedpresent_statecode", presentStateCode);
                editor.putInt("sharedpresent_districtcode", presentDistrictCode);
                editor.putInt("sharedpresent_Ps", presentPsCode);
                editor.putInt("sharedpresent_countrycode", presentCountryCode);
                editor.putInt("sharedpermanent_statecode", permanentStateCode);
                editor.putInt("sharedpermanent_districtcode", permanentDistrictCode);
                editor.putInt("sharedpermanent_Ps", permanentPsCode);
                editor.putInt("sharedpermanent_countrycode", permanentCountryCode);

                // The key suffixes map to proofs: FileName and FileLength hold the identity file,
                // suffix 1 the photo and suffix 2 the address.
                editor.putString("FileName", identityFileName);
                editor.putInt("FileLength", identityFileLength);

                editor.putString("FileName1", photoFileName);
                editor.putInt("FileLength1", photoFileLength);

                editor.putString("FileName2", addressFileName);
                editor.putInt("FileLength2", addressFileLength);

                // commit writes synchronously, so the values are stored before the next activity
                // starts and reads them.
                editor.commit();
                startActivity(intent);
            }

            }
        });


    }

    /**
     * Empty callbacks required by the implemented interface; every spinner uses its own listener
     * instead.
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Turns a gallery result into a File through FileUtils.getFile and shows a toast when none
     * comes back. Otherwise it passes the file into the Compressor chain. The chain's first callback
     * receives a File, shows it in imageView and stores its name, kilobyte size and Base64 text
     * for the proof chosen by fileSourceIndex. The second callback receives a Throwable and shows
     * its message.
     */
    private void loadPickedImage(Intent intent, ImageView imageView){

        try {
            final File pickedFile = FileUtils.getFile(LoudSpeakerRegistrationActivity.this, intent.getData());
            if (pickedFile == null) {
                showToast("Please choose an image!");
            } else {
                new Compressor(this)
                        .compressToFileAsFlowable(pickedFile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(Object result) {
                                File compressedFile = (File) result;
                                // The view shows the File handed to this callback, and the size
                                // and data below come from it too, while the stored name is taken
                                // from the originally picked file.
                                imageView.setImageBitmap(BitmapFactory.decodeFile(compressedFile.getAbsolutePath()));

                                byte[] bytes = null;
                                try {
                                    bytes = readAllBytes(compressedFile);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Size in whole kilobytes by integer division by 1000, so 45,678
                                // bytes gives 45.
                                int fileLength = bytes.length / 1000;
                                String fileName = pickedFile.getName();
                                String pictureStr = Base64.encode(bytes);

                                // fileSourceIndex tells which proof's launcher returned the gallery pick
                                switch (fileSourceIndex) {
                                    // A value outside 0 to 2 matches no case, and then nothing is
                                    // stored.
                                    case 0:
                                        storeAddressFile(fileName, fileLength, pictureStr);
                                        break;
                                    case 1:
                                        storeIdentityFile(fileName, fileLength, pictureStr);
                                        break;
                                    case 2:
                                        storePhotoFile(fileName, fileLength, pictureStr);
                                        break;
                                }

                            }
                        }, new Consumer() {
                            @Override
                            public void accept(Object error) {
                                Throwable throwable = (Throwable) error;
                                throwable.printStackTrace();
                                showToast(throwable.getMessage());
                            }
                        });

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads exactly f.length() bytes, looping because one read may return fewer bytes than asked.
     * A read of -1 at end of stream ends the loop early, and a short total is reported as an
     * IOException. The length is cast to int.
     */
    private static byte[] readAllBytes(File f) throws IOException {
        InputStream inputStream = new FileInputStream(f);
        int length = (int)f.length();
        byte[] bytes = new byte[length];
        int offset = 0;
        int count;
        while (offset < length && (count = inputStream.read(bytes, offset, length - offset)) >= 0) {
            offset += count;
        }
        if(offset < length) {
            throw new IOException("Could not completely read file " + f.getName());
        }
        inputStream.close();
        return bytes;
    }

    /**
     * These three setters are the only writers of the gallery-path name and length fields, and
     * they also overwrite any Base64 text an earlier camera capture stored for the same proof.
     */
    private void storeAddressFile(String fileName, int fileLength, String addressPicture){
        addressFileName = fileName;
        addressFileLength = fileLength;
        this.addressPicture = addressPicture;
    }

    private void storeIdentityFile(String fileName, int fileLength, String identityPicture){
        identityFileName = fileName;
        identityFileLength = fileLength;
        this.identityPicture = identityPicture;
    }

    private void storePhotoFile(String fileName, int fileLength, String photoPicture) {
        photoFileName = fileName;
        photoFileLength = fileLength;
        this.photoPicture = photoPicture;
    }

    /**
     * Checks the DOB text in order: it must not be empty, must match dd/MM/yyyy, and must not be
     * in the future. On the first failure it shows the message in a MessageDialog and returns
     * false. The format is the one the picker writes into dobEdit.
     */
    private boolean validateDates(){

        MessageDialog messageDialog = new MessageDialog(LoudSpeakerRegistrationActivity.this);

        if (!DateValidator.isNotEmpty(dobEdit.getText().toString())) {

            messageDialog.show();
            messageDialog.setMessage("Date of birth can not be empty!");

            return false;

        } else if (!DateValidator.isValidFormat(dobEdit.getText().toString(), "dd/MM/yyyy")) {

            messageDialog.show();
            messageDialog.setMessage("Date of birth format is not valid!");

            return false;
        }else if (!DateValidator.isNotFutureDate(dobEdit.getText().toString(), "dd/MM/yyyy")) {

            messageDialog.show();
            messageDialog.setMessage("Date of birth format can not be a future date!");

            return false;
        }
        return true;
    }

    /**
     * Reads the camera's "data" extra, the small bitmap returned when no output file is requested,
     * re-encodes it as JPEG at quality 90 and stores the Base64 text before showing the bitmap.
     * The identity and photo handlers below repeat these steps for their own fields and views.
     */
    private void handleAddressCamera(Intent intent){

        addressBitmap = (Bitmap) intent.getExtras().get("data");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        addressBitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
        byte[] bytesImageObject = byteArrayOutputStream.toByteArray();
        addressPicture = Base64.encode(bytesImageObject);
        if(addressBitmap!=null){
            addressImageView.setImageBitmap(addressBitmap);
        }
    }

    private void handleIdentityCamera(Intent intent){

        identityBitmap = (Bitmap) intent.getExtras().get("data");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        identityBitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
        byte[] bytesImageObject = byteArrayOutputStream.toByteArray();
        identityPicture = Base64.encode(bytesImageObject);
        if(identityBitmap!=null){
            identityImageView.setImageBitmap(identityBitmap);
        }
    }

    private void handlePhotoCamera(Intent intent){

        photoBitmap = (Bitmap) intent.getExtras().get("data");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        photoBitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
        byte[] bytesImageObject = byteArrayOutputStream.toByteArray();
        photoPicture = Base64.encode(bytesImageObject);
        if(photoBitmap!=null){
            photoImageView.setImageBitmap(photoBitmap);
        }
    }

    /**
     * Each wrapper picks the view to show the image in and sets fileSourceIndex, which decides
     * which fields receive the data.
     */
    private void loadAddressPick(Intent intent){
        fileSourceIndex = 0;
        loadPickedImage(intent, addressImageView);
    }

    private void loadIdentityPick(Intent intent){
        fileSourceIndex = 1;
        loadPickedImage(intent, identityImageView);
    }

    private void loadPhotoPick(Intent intent){
        fileSourceIndex = 2;
        loadPickedImage(intent, photoImageView);
    }

    /**
     * Starts MainActivity and finishes this one, dropping everything entered on the form.
     */
    private void openMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Long toast used to report a missing gallery file or an error from the image chain.
     */
    public void showToast(String toastmessage){

        Toast.makeText(this, toastmessage, Toast.LENGTH_LONG).show();
    }
}
