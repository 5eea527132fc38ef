/*
 * Collects the location details of a loudspeaker permission request and submits them, together
 * with applicant data that an earlier screen saved in SharedPreferences, to a SOAP service. Four
 * spinners chained by selection listeners walk a local database from country to state to district
 * to police station, setting the location codes. Date pickers fill the start and end dates. Four
 * image slots each take a camera thumbnail or a compressed gallery picture as Base64. On submit,
 * the date-range check and a fixed chain of mandatory-field checks must all pass before
 * UploadPermissionTask sends the request; a numeric reply is treated as a reference number, and
 * confirming it starts SendMessageTask.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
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
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import id.zelory.compressor.Compressor;
import app.report.LoadingDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import config.ServiceConfig;
import citizen.service.db.CitizenServiceDbHelper;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;

import org.kobjects.base64.Base64;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import utils.BackgroundTask;
import utils.DateValidator;
import utils.DeviceInfo;
import utils.FileUtils;
import app.report.MessageDialog;
import utils.NetworkUtils;

/**
 * Implements OnItemSelectedListener so it can register itself on the four image-source spinners.
 * Its fields hold all state shared by the listeners, result launchers and the two inner tasks,
 * which read those fields when they run rather than taking arguments.
 */
public class LoudSpeakerLocationActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener
{
    /**
     * Cascading location spinners. Each list is rebuilt from the database when its parent spinner
     * changes, and each selection updates one of the location codes.
     */
    Spinner presentCountrySpinner, presentStateSpinner, presentDistrictSpinner, presentPsSpinner;
    /**
     * Image-source spinners. Each offers "Select", "From Camera" and "From Gallery" at positions
     * 0, 1 and 2, and each feeds one image slot.
     */
    Spinner vehicleSourceSpinner, licenseSourceSpinner, bookingSourceSpinner, ownerSourceSpinner;
    /**
     * Previews for the four documents, hidden until a source is chosen. The submit handler treats
     * a null drawable as a missing document, so putting a bitmap here is what marks a slot as
     * provided.
     */
    ImageView vehicleImage, licenseImage, bookingImage, ownerPlaceImage;
    CitizenServiceDbHelper database;
    /**
     * Captured from the edit texts when submit is pressed. mobileNumber is also pre-filled from
     * preferences in onCreate and later sent by both tasks.
     */
    String mobileNumber, presentAddress, soundIntensity, soundType;
    /**
     * Applicant details and proof images (as strings) read from SharedPreferences in onCreate. Any
     * key that is absent comes back null and is forwarded as is.
     */
    String applicationDate, firstName, fatherName, presentVillage, permanentVillage, dateOfBirth,addressProof,identityProof,photoProof;
    /**
     * startDateIso and endDateIso are yyyy-MM-dd strings written by the date pickers.
     * serviceReference is written by UploadPermissionTask and then read by SendMessageTask.
     */
    String loginId,token,startDateIso,endDateIso,serviceReference,email;
    /**
     * Text forms of the stored proof sizes, built just before the upload request is assembled.
     */
    String addressProofFileSizeText,identityProofFileSizeText,photoProofFileSizeText;
    /**
     * The "" defaults are overwritten in onCreate with values from preferences, which are null
     * when the keys are missing.
     */
    String addressProofFileName = "", identityProofFileName = "",photoProofFileName = "";
    /**
     * Raw lists returned by the database helper. Spinner positions index straight into them, so
     * each list must stay the one backing its adapter.
     */
    List countryNames, stateNames, districtNames, psNames;
    ImageView startDateButton,endDateButton;
    EditText startDateEdit, endDateEdit,presentAddressEdit, soundIntensityEdit,soundTypeEdit,mobileEdit;
    /**
     * Today's date, refreshed each time a picker opens. Month is zero-based, as Calendar returns
     * it.
     */
    int calendarYear, calendarMonth, calendarDay;
    /**
     * Proof sizes saved in preferences by the earlier screen; 0 when the key is absent.
     */
    int addressProofFileLength, identityProofFileLength,photoProofFileLength;
    /**
     * present* codes come from preferences and describe the applicant's address. location* codes
     * are set here from the spinners and describe where the loudspeaker will be used.
     */
    int presentCountryCode, presentStateCode, presentDistrictCode, presentPsCode, applicationPurposeCode,locationCountryCode,locationStateCode, locationDistrictCode, locationPsCode;
    int permanentCountryCode, permanentStateCode, permanentDistrictCode, permanentPsCode;
    /**
     * Base64 JPEG or compressed-file content for each slot. Each stays null until an image is
     * delivered and is sent to the service as it stands.
     */
    String vehicleImageBase64 = null,licenseImageBase64 = null, bookingImageBase64= null, ownerImageBase64 = null;
    /**
     * Name and size in kB of the chosen vehicle file. Only the gallery path writes them, through
     * setVehicleFile, so after a camera capture they keep their earlier values.
     */
    String vehicleFileSizeText,vehicleFileName = "";
    int vehicleFileLength;
    /**
     * Same as the vehicle pair, for the licence slot, written through setLicenseFile.
     */
    String licenseFileSizeText,licenseFileName = "";
    int licenseFileLength;
    /**
     * Same as the vehicle pair, for the booking slot, written through setBookingFile.
     */
    String bookingFileSizeText,bookingFileName = "";
    int bookingFileLength;
    /**
     * Same as the vehicle pair, for the owner-place slot, written through setOwnerFile.
     */
    String ownerFileSizeText,ownerFileName = "";
    int ownerFileLength;
    SharedPreferences preferences;
    Button submitButton;
    AlertDialog alertDialog;
    /**
     * Last thumbnail returned by the camera for each slot; set in the apply*CameraBitmap methods.
     */
    private Bitmap vehicleCameraBitmap = null;
    private Bitmap licenseCameraBitmap = null;
    private Bitmap bookingCameraBitmap = null;
    private Bitmap ownerCameraBitmap = null;
    /**
     * Tells the gallery compression callback which slot to fill: 0 vehicle, 1 licence, 2 booking,
     * 3 owner place. Only the gallery branches set it, just before they launch the picker.
     */
    int selectedImageSource;

    /**
     * Shows a long toast; used for picker and compression errors.
     */
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Part of the listener interface; the body is empty, so a selection routed here does nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Builds the whole screen in order: views, database, saved applicant data, the location
     * cascade, the date pickers, the four image slots with their result launchers, and finally the
     * submit handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loud_speaker_location);

        TextView title = (TextView) findViewById(R.id.tv_title);
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        title.setText(R.string.Locationdetail);
        // The toolbar back icon and the system back callback below both call
        // openRegistrationScreen, so either way of going back returns to the registration step.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRegistrationScreen();
            }
        });
        // Registered with this activity as the lifecycle owner, so the callback is active only
        // while the activity is started.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                openRegistrationScreen();
            }
        });


        vehicleSourceSpinner = (Spinner) findViewById(R.id.choosefilea_ddressLoud);
        licenseSourceSpinner = (Spinner)findViewById(R.id.driverdl);
        bookingSourceSpinner = (Spinner)findViewById(R.id.bookingPartyarticle);
        ownerSourceSpinner = (Spinner)findViewById(R.id.ownerPlace);

        vehicleImage = (ImageView) findViewById(R.id.vehicle);
        licenseImage = (ImageView) findViewById(R.id.dl);
        bookingImage = (ImageView) findViewById(R.id.booking);
        ownerPlaceImage = (ImageView)findViewById(R.id.ownerplace);

        startDateButton = (ImageView) findViewById(R.id.calBtnStartLocation);
        endDateButton = (ImageView) findViewById(R.id.calBtnendlocation);
        submitButton = (Button)findViewById(R.id.submit_LoudspeakerLocation);

        startDateEdit = (EditText) findViewById(R.id.start_date_Location);
        endDateEdit = (EditText) findViewById(R.id.endlocation_date);
        presentAddressEdit = (EditText)findViewById(R.id.Location_present_address_Loudspeaker);
        soundIntensityEdit = (EditText)findViewById(R.id.Sound_Intensity);
        soundTypeEdit = (EditText)findViewById(R.id.TypeOfSound);
        mobileEdit = (EditText)findViewById(R.id.loudspeaker_mobilenumber);

        presentCountrySpinner = (Spinner) findViewById(R.id.presentcountryLoudLocation);
        presentStateSpinner = (Spinner) findViewById(R.id.presentstateLoudLocation);
        presentDistrictSpinner = (Spinner) findViewById(R.id.presentdisticLoudLocation);
        presentPsSpinner = (Spinner) findViewById(R.id.presentthanaLoudLocation);


        // Prepares the database before any query. A failure here is only printed, and the queries
        // below then run against whatever state the helper is in.
        try
        {
            database = new CitizenServiceDbHelper(this);
            database.createDatabase();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        try
        {
            // A fresh helper instance is created for the queries. countryNames keeps its null
            // default if getNationalities throws.
            database = new CitizenServiceDbHelper(this);
            countryNames = database.getNationalities();

        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        // Reads what the registration screen stored under "MyPref". Missing strings become null
        // and missing ints become 0, and all of these go into the request unchanged.
        preferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        firstName = preferences.getString("sharedFname", null);
        dateOfBirth = preferences.getString("sharedDOB", null);
        fatherName = preferences.getString("sharedFathername", null);
        applicationDate = preferences.getString("sharedappdate", null);
        presentVillage = preferences.getString("sharedPresentVillage", null);
        permanentVillage = preferences.getString("sharedPermanentVillage", null);
        addressProof = preferences.getString("sharedPicuteaddress", null);
        identityProof = preferences.getString("sharedPicuteidentity", null);
        photoProof = preferences.getString("sharedPicutePhoto", null);
        loginId = preferences.getString("RegMobK", null);
        applicationPurposeCode = preferences.getInt("sharedapscode", 0);
        token = preferences.getString("Token", null);
        presentCountryCode = preferences.getInt("sharedpresent_countrycode", 0);
        presentStateCode = preferences.getInt("sharedpresent_statecode", 0);
        presentDistrictCode = preferences.getInt("sharedpresent_districtcode", 0);
        presentPsCode = preferences.getInt("sharedpresent_Ps", 0);
        permanentCountryCode = preferences.getInt("sharedpermanent_countrycode", 0);
        permanentStateCode = preferences.getInt("sharedpermanent_statecode", 0);
        permanentDistrictCode = preferences.getInt("sharedpermanent_districtcode", 0);
        permanentPsCode = preferences.getInt("sharedpermanent_Ps", 0);
        addressProofFileName = preferences.getString("FileName2", null);
        addressProofFileLength = preferences.getInt("FileLength2", 0);
        identityProofFileName = preferences.getString("FileName", null);
        identityProofFileLength = preferences.getInt("FileLength", 0);
        photoProofFileName = preferences.getString("FileName1", null);
        photoProofFileLength = preferences.getInt("FileLength1", 0);
        mobileNumber = preferences.getString("MobileNumber",null);
        email = preferences.getString("EmailId",null);
        // Pre-fills the mobile field with the stored number, unless that value is null or exactly
        // "0" after trimming, in which case the field starts empty.
        mobileEdit.setText(mobileNumber != null && !"0".equals(mobileNumber.trim())?mobileNumber:"");

        // setting Country Names

        ArrayAdapter countryAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, countryNames);
        countryAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        // The country adapter shows countryNames in order, so adapter position i matches
        // countryNames.get(i) inside the listener below.
        presentCountrySpinner.setAdapter(countryAdapter);
        // Preselects the "INDIA" entry. The listener below then reacts to this initial selection
        // and loads the states, which starts the rest of the cascade.
        presentCountrySpinner.setSelection(countryAdapter.getPosition("INDIA"));
        // On each country choice, replaces the state list with that country's states and resets
        // the state spinner. This in turn triggers the state listener.
        presentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Despite the variable name, this is the selected country's text, used as the key
                // for the state lookup.
                String stateName = countryNames.get(i).toString();
                stateNames = database.getStatesForCountry(stateName);

                ArrayAdapter stateAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, stateNames);
                stateAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                presentStateSpinner.setAdapter(stateAdapter);
                // Preselects the hard-coded state entry in the new list. That selection drives the
                // district load without any user action.
                presentStateSpinner.setSelection(stateAdapter.getPosition("ODISHA"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // On each state choice, records the state code and rebuilds the district spinner. The new
        // adapter starts at position 0, so the district listener fires for the first district.
        presentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Holds the selected state name, used for both the code lookup and the district
                // query.
                String districtName = stateNames.get(i).toString();
                locationStateCode = database.findStateCode(districtName);    // updating the location state code

                districtNames = database.getDistricts(districtName);
                ArrayAdapter districtAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, districtNames);
                districtAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                presentDistrictSpinner.setAdapter(districtAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // setting police stations into P.S Spinner

        presentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // On each district choice, records the district code and rebuilds the police-station
            // spinner for that district.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Holds the selected district name, used as the key for both lookups below.
                String psName = districtNames.get(i).toString();
                locationDistrictCode = database.findPoliceDistrictCode(psName);

                psNames = database.getPoliceStations(psName);
                ArrayAdapter dysAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, psNames);
                dysAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                presentPsSpinner.setAdapter(dysAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

        // Reads the selected item straight from the spinner rather than indexing psNames, then
        // looks up its code.
        presentPsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String did = presentPsSpinner.getSelectedItem().toString();   // POLICE STATION
                locationPsCode = database.findPoliceStationCode(did);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

        // Reads the country code once, from the selection made just above, which is the
        // preselected country. The country listener does not write this field.
        locationCountryCode = database.findNationalityCode(presentCountrySpinner.getSelectedItem().toString());

        // Opens a date picker for the start date; only its callback writes startDateEdit and
        // startDateIso.
        startDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any error shown on the field, so a new choice does not keep the old
                // message.
                if (startDateEdit.getError() != null) {
                    startDateEdit.setError(null);
                }

                // The picker opens on today's date, read fresh on every click.
                Calendar calendar = Calendar.getInstance();
                calendarYear = calendar.get(Calendar.YEAR);
                calendarMonth = calendar.get(Calendar.MONTH);
                calendarDay = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(LoudSpeakerLocationActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // Pads the day to two digits: dayOfMonth 7 gives "07", while 12 stays
                        // "12".
                        String dayText = Integer.toString(dayOfMonth).length() == 1 ? "0" + Integer.toString(dayOfMonth) : Integer.toString(dayOfMonth);
                        // DatePicker months are zero-based, so 1 is added before padding:
                        // monthOfYear 2 gives "03", and 11 gives "12".
                        String monthText = Integer.toString(monthOfYear + 1).length() == 1 ? "0" + Integer.toString(monthOfYear + 1) : Integer.toString(monthOfYear + 1);
                        String yearText = Integer.toString(year);
                        // The dd/MM/yyyy text is what validateDateRange parses. The yyyy-MM-dd
                        // form stored just after it is what the upload sends as startDate.
                        startDateEdit.setText(dayText + "/" + monthText + "/" + yearText);
                        startDateIso = yearText + "-" + monthText + "-" + dayText;
                    }
                }, calendarYear, calendarMonth, calendarDay);

                datePickerDialog.show();
            }
        });

        // setting EndDate

        endDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the start-date picker, writing endDateEdit and the endDateIso value
                // that the upload sends as enddate.
                if (endDateEdit.getError() != null) {
                    endDateEdit.setError(null);
                }

                Calendar calendar = Calendar.getInstance();
                calendarYear = calendar.get(Calendar.YEAR);
                calendarMonth = calendar.get(Calendar.MONTH);
                calendarDay = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(LoudSpeakerLocationActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // Same two-digit padding of the day as for the start date.
                        String dayText = Integer.toString(dayOfMonth).length() == 1 ? "0" + Integer.toString(dayOfMonth) : Integer.toString(dayOfMonth);
                        // Same zero-based month correction as for the start date.
                        String monthText = Integer.toString(monthOfYear + 1).length() == 1 ? "0" + Integer.toString(monthOfYear + 1) : Integer.toString(monthOfYear + 1);
                        String yearText = Integer.toString(year);
                        endDateEdit.setText(dayText + "/" + monthText + "/" + yearText);
                        endDateIso = yearText + "-" + monthText + "-" + dayText;
                    }
                }, calendarYear, calendarMonth, calendarDay);

                datePickerDialog.show();
            }
        });

        // setting image source spinner for Vehicle Document


        vehicleSourceSpinner.setOnItemSelectedListener(this);
        // The option order fixes the positions that the slot listener checks: 1 is camera, 2 is
        // gallery, and 0 does nothing.
        List<String> imageOptionsa = new ArrayList<>();
        imageOptionsa.add("Select");
        imageOptionsa.add("From Camera");
        imageOptionsa.add("From Gallery");
        ArrayAdapter<String> imageOptionAdaptera = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, imageOptionsa);
        imageOptionAdaptera.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicleSourceSpinner.setAdapter(imageOptionAdaptera);
        // The preview stays hidden until a source is picked, and an unset preview counts as a
        // missing document at submit.
        vehicleImage.setVisibility(View.GONE);

        // Launchers are registered inside onCreate because registerForActivityResult has to be
        // called before the activity reaches the started state; registering them later in the
        // click handlers would throw.
        ActivityResultLauncher<Intent> cameraLauncherVehicle
                = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    try {
                        // -1 is Activity.RESULT_OK, so a cancelled capture leaves the slot
                        // unchanged. Any exception while applying the result is printed and
                        // reported to Crashlytics instead of crashing the screen.
                        if (result.getResultCode() == -1) {
                            Intent data = result.getData();
                            applyVehicleCameraBitmap(data);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();

                        FirebaseCrashlytics.getInstance().recordException(exception);
                    }
                });
        ActivityResultLauncher<Intent> galleryLauncherVehicle
                = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    try {
                        // A picked gallery image is handed to the shared compression path;
                        // cancelling leaves the slot unchanged.
                        if (result.getResultCode() == -1) {
                            Intent data = result.getData();
                            loadVehicleGalleryImage(data);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();

                        FirebaseCrashlytics.getInstance().recordException(exception);
                    }
                });

        // Supersedes the activity as this spinner's listener. Choosing the same option again does
        // not fire onItemSelected, so retaking an image means choosing another option first.
        vehicleSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 1 is "From Camera", position 2 is "From Gallery"
                if (position == 1) {
                    vehicleImage.setVisibility(View.VISIBLE);
                    // Without EXTRA_OUTPUT the camera app returns only a small thumbnail in the
                    // "data" extra, and that thumbnail is what applyVehicleCameraBitmap encodes.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraLauncherVehicle.launch(intent);
                }

                if (position == 2) {
                    // Must be set before launching, because the gallery callback decides which
                    // slot to fill from this field rather than from the ImageView it was given.
                    selectedImageSource = 0; // 0 for vehicle
                    vehicleImage.setVisibility(View.VISIBLE);
                    // ACTION_PICK on external image media returns a content URI in the result
                    // intent, which loadImageFromIntent turns into a File.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    galleryLauncherVehicle.launch(intent);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });



        // setting image source spinner for Driving License

        licenseSourceSpinner.setOnItemSelectedListener(this);
        List<String> imageOptionslic = new ArrayList<>();
        imageOptionslic.add("Select");
        imageOptionslic.add("From Camera");
        imageOptionslic.add("From Gallery");
        ArrayAdapter<String> imageOptionAdapterlic = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, imageOptionslic);
        imageOptionAdapterlic.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        licenseSourceSpinner.setAdapter(imageOptionAdapterlic);
        // Same setup as the vehicle slot; the licence preview stays hidden until a source is
        // chosen.
        licenseImage.setVisibility(View.GONE);

        // Licence camera result goes to applyLicenseCameraBitmap, only on RESULT_OK, with the same
        // error reporting.
        ActivityResultLauncher<Intent> cameraLauncherlic
                = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    try {
                        if (result.getResultCode() == -1) {
                            Intent data = result.getData();
                            applyLicenseCameraBitmap(data);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();

                        FirebaseCrashlytics.getInstance().recordException(exception);
                    }
                });

        // Licence gallery result goes to the shared compression path through
        // loadLicenseGalleryImage.
        ActivityResultLauncher<Intent> galleryLauncherlic
                = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    try {
                        if (result.getResultCode() == -1) {
                            Intent data = result.getData();
                            loadLicenseGalleryImage(data);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();

                        FirebaseCrashlytics.getInstance().recordException(exception);
                    }
                });



        // Same camera/gallery dispatch as the vehicle slot, driving the licence launchers.
        licenseSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 1 is "From Camera", position 2 is "From Gallery"
                if (position == 1) {
                    licenseImage.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraLauncherlic.launch(intent);
                }


                if (position == 2) {
                    // Sets the slot index to 1 so the compression callback stores the result in
                    // the licence fields.
                    selectedImageSource = 1; // 1 for driving license
                    licenseImage.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    galleryLauncherlic.launch(intent);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // create spinner for booking Image

        bookingSourceSpinner.setOnItemSelectedListener(this);
        List<String> imageOptionsbook = new ArrayList<>();
        imageOptionsbook.add("Select");
        imageOptionsbook.add("From Camera");
        imageOptionsbook.add("From Gallery");
        ArrayAdapter<String> imageOptionAdapterbook = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, imageOptionsbook);
        imageOptionAdapterbook.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bookingSourceSpinner.setAdapter(imageOptionAdapterbook);
        // Same setup for the booking slot, hidden until a source is chosen.
        bookingImage.setVisibility(View.GONE);

        // Booking camera result goes to applyBookingCameraBitmap, only on RESULT_OK.
        ActivityResultLauncher<Intent> cameraLauncherbook
                = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    try {
                        if (result.getResultCode() == -1) {
                            Intent data = result.getData();
                            applyBookingCameraBitmap(data);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();

                        FirebaseCrashlytics.getInstance().recordException(exception);
                    }
                });

        // Booking gallery result goes to loadBookingGalleryImage and from there to the shared
        // compression path.
        ActivityResultLauncher<Intent> galleryLauncherbook
                = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    try {
                        if (result.getResultCode() == -1) {
                            Intent data = result.getData();
                            loadBookingGalleryImage(data);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();

                        FirebaseCrashlytics.getInstance().recordException(exception);
                    }
                });



        // Same dispatch as the other slots, driving the booking launchers.
        bookingSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 1 is "From Camera", position 2 is "From Gallery"
                if (position == 1) {
                    bookingImage.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraLauncherbook.launch(intent);
                }


                if (position == 2) {
                    // Slot index 2 makes the compression callback call setBookingFile.
                    selectedImageSource = 2; // 2 for booking receipt
                    bookingImage.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    galleryLauncherbook.launch(intent);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // setting spinner for owner Image


        ownerSourceSpinner.setOnItemSelectedListener(this);
        List<String> imageOptionsown = new ArrayList<>();
        imageOptionsown.add("Select");
        imageOptionsown.add("From Camera");
        imageOptionsown.add("From Gallery");
        ArrayAdapter<String> imageOptionAdapterown = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, imageOptionsown);
        imageOptionAdapterown.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ownerSourceSpinner.setAdapter(imageOptionAdapterown);
        // Same setup for the owner-place slot, hidden until a source is chosen.
        ownerPlaceImage.setVisibility(View.GONE);

        // Owner-place camera result goes to applyOwnerCameraBitmap, only on RESULT_OK.
        ActivityResultLauncher<Intent> cameraLauncherown
                = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    try {
                        if (result.getResultCode() == -1) {
                            Intent data = result.getData();
                            applyOwnerCameraBitmap(data);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();

                        FirebaseCrashlytics.getInstance().recordException(exception);
                    }
                });

        // Owner-place gallery result goes to loadOwnerGalleryImage.
        ActivityResultLauncher<Intent> galleryLauncherown
                = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    try {
                        if (result.getResultCode() == -1) {
                            Intent data = result.getData();
                            loadOwnerGalleryImage(data);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();

                        FirebaseCrashlytics.getInstance().recordException(exception);
                    }
                });



        // Same dispatch as the other slots, driving the owner-place launchers.
        ownerSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 1 is "From Camera", position 2 is "From Gallery"
                if (position == 1) {
                    ownerPlaceImage.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraLauncherown.launch(intent);
                }


                if (position == 2) {
                    // Slot index 3 makes the compression callback call setOwnerFile.
                    selectedImageSource = 3; // 3 for owner place permission
                    ownerPlaceImage.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    galleryLauncherown.launch(intent);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // disable End Date
        endDateEdit.setEnabled(false);


        // setting OnClick Listener to the submit Button

        submitButton.setOnClickListener(new View.OnClickListener() {
            // Runs validateDateRange first, then copies the text fields into the activity's
            // fields, then walks a fixed chain of mandatory checks. The first failing check shows
            // its dialog and stops the chain, and only a fully passing form starts the upload.
            @Override
            public void onClick(View view) {
                if (!validateDateRange()) {

                    return;
                }
                     // These values are stored in fields rather than locals because
                     // UploadPermissionTask reads the fields when it builds the request.
                     soundIntensity = soundIntensityEdit.getText().toString();
                    soundType = soundTypeEdit.getText().toString();
                      presentAddress = presentAddressEdit.getText().toString();
                    mobileNumber = mobileEdit.getText().toString();

                    // Each failing check builds a fresh AlertDialog with a single OK button that
                    // only closes it, so the user stays on the form.
                    if (endDateEdit.getText().length() == 0) {

                        alertDialog = new AlertDialog.Builder(LoudSpeakerLocationActivity.this).create();
                        alertDialog.setTitle("Odisha Police..");
                        alertDialog.setMessage("Ending Date Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    }

                    else if (presentPsSpinner.getSelectedItem() == null || presentPsSpinner.getSelectedItem().toString().trim().equals("Select"))
                    {
                        // A null item means the police-station list is empty for the chosen
                        // district. A literal "Select" entry coming from the database is also
                        // treated as no choice.
                        alertDialog = new AlertDialog.Builder(LoudSpeakerLocationActivity.this).create();
                        alertDialog.setTitle("Odisha Police..");
                        alertDialog.setMessage("Present P.S Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                            }
                        });
                        alertDialog.show();
                    }

                    else if (soundIntensity.equals("")) {

                        alertDialog = new AlertDialog.Builder(LoudSpeakerLocationActivity.this).create();
                        alertDialog.setTitle("Odisha Police..");
                        alertDialog.setMessage("Sound Intensity Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    }

                    else if (soundType.equals("")) {

                        alertDialog = new AlertDialog.Builder(LoudSpeakerLocationActivity.this).create();
                        alertDialog.setTitle("Odisha Police..");
                        alertDialog.setMessage("Type OF Sound Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    }
                    else if (mobileNumber.equals("")) {

                        alertDialog = new AlertDialog.Builder(LoudSpeakerLocationActivity.this).create();
                        alertDialog.setTitle("Odisha Police..");
                        alertDialog.setMessage("Mobile Number Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    }
                    else if (presentAddress.equals("")) {

                        alertDialog = new AlertDialog.Builder(LoudSpeakerLocationActivity.this).create();
                        alertDialog.setTitle("Odisha Police..");
                        alertDialog.setMessage("Address Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    }
                    else if (presentCountrySpinner.getSelectedItem().toString().trim().equals("Select"))
                    {
                        // Country, state and district are each rejected when their visible text is
                        // the "Select" placeholder.
                        alertDialog = new AlertDialog.Builder(LoudSpeakerLocationActivity.this).create();
                        alertDialog.setTitle("Odisha Police..");
                        alertDialog.setMessage("Country Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                            }
                        });
                        alertDialog.show();
                    }
                    else if (presentStateSpinner.getSelectedItem().toString().trim().equals("Select")) {

                        alertDialog = new AlertDialog.Builder(LoudSpeakerLocationActivity.this).create();
                        alertDialog.setTitle("Odisha Police..");
                        alertDialog.setMessage("State Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    }

                    else if (presentDistrictSpinner.getSelectedItem().toString().trim().equals("Select")) {

                        alertDialog = new AlertDialog.Builder(LoudSpeakerLocationActivity.this).create();
                        alertDialog.setTitle("Odisha Police..");
                        alertDialog.setMessage("District Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    }
               else if (startDateEdit.getText().length() == 0) {

                        alertDialog = new AlertDialog.Builder(LoudSpeakerLocationActivity.this).create();
                        alertDialog.setTitle("Odisha Police..");
                        alertDialog.setMessage("Start Date Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    }
                     else if (vehicleImage.getDrawable() == null) {

                        // The document checks rely on the previews: a slot counts as provided once
                        // either the camera or the gallery path has set a bitmap on it. A gallery
                        // image counts only after compression has finished.
                        alertDialog = new AlertDialog.Builder(LoudSpeakerLocationActivity.this).create();
                        alertDialog.setTitle("Odisha Police..");
                        alertDialog.setMessage("Documeny Vehicle Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    }
                     else if (licenseImage.getDrawable() == null) {

                        alertDialog = new AlertDialog.Builder(LoudSpeakerLocationActivity.this).create();
                        alertDialog.setTitle("Odisha Police..");
                        alertDialog.setMessage("Driving License Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    }
                    else if (bookingImage.getDrawable() == null) {

                        alertDialog = new AlertDialog.Builder(LoudSpeakerLocationActivity.this).create();
                        alertDialog.setTitle("Odisha Police..");
                        alertDialog.setMessage("Receipt of Booking Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    }

                    else if (ownerPlaceImage.getDrawable() == null) {

                        alertDialog = new AlertDialog.Builder(LoudSpeakerLocationActivity.this).create();
                        alertDialog.setTitle("Odisha Police..");
                        alertDialog.setMessage("Permission of Owner Place Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    }
                    else
                    {
                        // Every check passed; the task reads all request data from this activity's
                        // fields.
                        new UploadPermissionTask(LoudSpeakerLocationActivity.this).execute();
                    }

            }

        });


    }

    /**
     * Runs six checks in a fixed order on the two date fields: start date not empty, in dd/MM/yyyy
     * format, and in the future; then end date not empty, in format, and after the start date. It
     * returns false at the first failure after showing that message in a MessageDialog.
     */
    private boolean validateDateRange() {
        MessageDialog dialog = new MessageDialog(LoudSpeakerLocationActivity.this);

        //Check Start Date being empty or not
        boolean isNotEmpty = DateValidator.isNotEmpty(startDateEdit.getText().toString());
        if (!isNotEmpty) {
            // The dialog is shown before its message is set, a pattern repeated in every branch
            // below.
            dialog.show();
            dialog.setMessage("Start Date can not be empty!");
            return false;
        }

        //Check Start Date format
        String startDateFormat = "dd/MM/yyyy";
        // The pattern must match the dd/MM/yyyy text written by the picker callbacks.
        boolean isStartDateFormatValid = DateValidator.isValidFormat(startDateEdit.getText().toString(), startDateFormat);
        if (!isStartDateFormatValid) {
            dialog.show();
            dialog.setMessage("Start Date format is not valid!");
            return false;
        }

        // Check Start Date being a future date
        boolean isFutureDate = DateValidator.isFutureDate(startDateEdit.getText().toString(), startDateFormat);
        // What counts as future, for example whether today passes, is decided by
        // DateValidator.isFutureDate.
        if (!isFutureDate) {
            dialog.show();
            dialog.setMessage("Start Date has to be a future date!");
            return false;
        }

        //Check End Date being empty or not
        boolean isEndDateNotEmpty = DateValidator.isNotEmpty(endDateEdit.getText().toString());
        if (!isEndDateNotEmpty) {
            dialog.show();
            dialog.setMessage("End Date can not be empty!");
            return false;
        }

        //Check End Date format
        String endDateFormat = "dd/MM/yyyy";
        boolean isEndDateFormatValid = DateValidator.isValidFormat(endDateEdit.getText().toString(), endDateFormat);
        if (!isEndDateFormatValid) {
            dialog.show();
            dialog.setMessage("End Date format is not valid!");
            return false;
        }

        // EndDate has to be greater than Start date
        boolean isEndDateGreaterThanStart = DateValidator.isEndAfterStart(startDateEdit.getText().toString(), endDateEdit.getText().toString(), startDateFormat);
        // Both dates are parsed with the start-date pattern, which matches the end-date pattern as
        // well.
        if (!isEndDateGreaterThanStart) {
            dialog.show();
            dialog.setMessage("End Date has to be greater than Start date!");
            return false;
        }

        return true;
    }

    /**
     * Finishes after starting the registration screen, so this screen is not left in the back
     * stack behind it.
     */
    private void openRegistrationScreen() {
        startActivity(new Intent(getApplicationContext(), LoudSpeakerRegistrationActivity.class));
        finish();
    }

    /**
     * Takes the camera thumbnail from the result extras, re-encodes it as JPEG at quality 90,
     * stores the Base64 text and shows the bitmap. The vehicle name and size fields are not
     * written here.
     */
    private void applyVehicleCameraBitmap(Intent data) {
        vehicleCameraBitmap = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 90 out of 100 keeps the thumbnail near full quality. The bytes go through Base64
        // because the request carries them as a string.
        vehicleCameraBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] vehicleFileData = baos.toByteArray();

        vehicleImageBase64 = Base64.encode(vehicleFileData);

        if (vehicleCameraBitmap != null) {
            // Display the image in the ImageView
            vehicleImage.setImageBitmap(vehicleCameraBitmap);

        }
    }


    /**
     * Same steps as applyVehicleCameraBitmap, filling the booking slot's bitmap, Base64 text and
     * preview.
     */
    private void applyBookingCameraBitmap(Intent data) {
        bookingCameraBitmap = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bookingCameraBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] bookingFileData = baos.toByteArray();

        bookingImageBase64 = Base64.encode(bookingFileData);

        if (bookingCameraBitmap != null) {
            // Display the image in the ImageView
            bookingImage.setImageBitmap(bookingCameraBitmap);

        }
    }

    /**
     * Same steps as applyVehicleCameraBitmap, filling the licence slot.
     */
    private void applyLicenseCameraBitmap(Intent data) {
        licenseCameraBitmap = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        licenseCameraBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] licenseFileData = baos.toByteArray();

        licenseImageBase64 = Base64.encode(licenseFileData);

        if (licenseCameraBitmap != null) {
            // Display the image in the ImageView
            licenseImage.setImageBitmap(licenseCameraBitmap);

        }
    }


    /**
     * Same steps as applyVehicleCameraBitmap, filling the owner-place slot.
     */
    private void applyOwnerCameraBitmap(Intent data) {
        ownerCameraBitmap = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ownerCameraBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] identityFileData = baos.toByteArray();

        ownerImageBase64 = Base64.encode(identityFileData);

        if (ownerCameraBitmap != null) {
            // Display the image in the ImageView
            ownerPlaceImage.setImageBitmap(ownerCameraBitmap);

        }
    }


    /**
     * Passes the vehicle preview to the shared loader. Which fields get the file data is decided
     * by selectedImageSource, which the gallery branch set to 0.
     */
    private void loadVehicleGalleryImage(Intent data) {
        loadImageFromIntent(data, vehicleImage);
    }

    /**
     * Passes the booking preview to the shared loader; the data fields follow selectedImageSource,
     * set to 2 by the booking gallery branch.
     */
    private void loadBookingGalleryImage(Intent data) {
        loadImageFromIntent(data, bookingImage);
    }

    /**
     * Passes the licence preview to the shared loader; the data fields follow selectedImageSource,
     * set to 1.
     */
    private void loadLicenseGalleryImage(Intent data) {
        loadImageFromIntent(data, licenseImage);
    }

    /**
     * Passes the owner-place preview to the shared loader; the data fields follow
     * selectedImageSource, set to 3.
     */
    private void loadOwnerGalleryImage(Intent data) {


        loadImageFromIntent(data, ownerPlaceImage);
    }

    /**
     * Resolves the picked URI to a file, compresses it off the main thread, and on the main thread
     * shows the result in imageView and stores its name, size and Base64 text in the slot chosen
     * by selectedImageSource.
     */
    private void loadImageFromIntent(Intent data, ImageView imageView) {
        try {
            // A null file means the URI could not be turned into a path, so the user is asked to
            // choose again and nothing is stored.
            final File file = FileUtils.getFile(this, data.getData());
            if (file == null) {
                showToast("Please choose an image!");
            }
            else
            {
                // Compression runs on the io scheduler and the result comes back on the main
                // thread, which is needed because the subscriber touches views and activity
                // fields.
                new Compressor(this)
                        .compressToFileAsFlowable(file)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                compressFile -> {
                                    // The preview shows the compressed file, not the original, so
                                    // it matches the bytes that will be uploaded.
                                    imageView.setImageBitmap(BitmapFactory.decodeFile(compressFile.getAbsolutePath()));

                                    byte[] vehicleFileData = null;
                                    try {
                                        vehicleFileData = readFileBytes(compressFile);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    // Size is sent in whole kilobytes of the compressed file, with
                                    // integer division: 254,300 bytes gives 254, and anything
                                    // under 1,000 bytes gives 0.
                                    int fileLength = (int) (vehicleFileData.length) / 1000;
                                    // The name comes from the original picked file, while the size
                                    // and content come from the compressed copy.
                                    String fileName = file.getName();
                                    String encodedBase64 = Base64.encode(vehicleFileData);
                                    // A value outside 0 to 3 matches no case, so the preview is
                                    // updated but no fields are stored.
                                    switch (selectedImageSource) {
                                        case 0: // For vehicleImage
                                            setVehicleFile(fileName, fileLength,encodedBase64);
                                            break;


                                        case 1: // For licenseImage
                                            setLicenseFile(fileName, fileLength,encodedBase64);
                                            break;

                                        case 2: // For bookingImage
                                            setBookingFile(fileName, fileLength,encodedBase64);
                                            break;

                                        case 3: // For ownerImage
                                           setOwnerFile(fileName, fileLength,encodedBase64);
                                            break;
                                    }
                                },
                                error -> {
                                    // A compression failure is printed and its message is shown as
                                    // a toast. The preview was already made visible by the spinner
                                    // branch but stays without an image.
                                    error.printStackTrace();
                                    showToast(error.getMessage());
                                }
                        );
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads a whole file into an array sized from file.length(). It keeps calling read until the
     * array is full or the stream ends, and throws if the file ends early.
     */
    private static byte[] readFileBytes(File file) throws IOException {
        InputStream bais = new FileInputStream(file);
        byte[] b = new byte[(int) file.length()];
        int offset = 0;
        int count = b.length;
        int numRead = 0;
        // read may return fewer bytes than asked, so offset moves forward and count shrinks by
        // each amount read: for a 10 kB file read in 4 kB pieces, offset goes 4096, 8192, 10240
        // and the loop stops.
        while (offset < b.length
                && (numRead = bais.read(b, offset, count)) >= 0) {
            offset += numRead;
            count -= numRead;
        }

        // If the stream ended before the array filled, for example because the file shrank after
        // its length was taken, the partial data is rejected with an IOException.
        if (offset < b.length) {
            throw new IOException("Could not completely read file "
                    + file.getName());
        }
        bais.close();
        return b;
    }


    /**
     * Stores the gallery result for the vehicle slot; these three fields are read by
     * UploadPermissionTask.
     */
    private void setVehicleFile(String fileName, int fileLength,String encodedBase64) {
        vehicleFileName = fileName;
        vehicleFileLength = fileLength;
        vehicleImageBase64 = encodedBase64;
    }

    /**
     * Stores the gallery result for the licence slot.
     */
    private void setLicenseFile(String fileName, int fileLength,String encodedBase64) {
        licenseFileName = fileName;
        licenseFileLength = fileLength;
        licenseImageBase64 = encodedBase64;
    }

    /**
     * Stores the gallery result for the booking slot.
     */
    private void setBookingFile(String fileName, int fileLength,String encodedBase64) {
        bookingFileName = fileName;
        bookingFileLength = fileLength;
        bookingImageBase64 = encodedBase64;
    }

    /**
     * Stores the gallery result for the owner-place slot.
     */
    private void setOwnerFile(String fileName, int fileLength,String encodedBase64) {
        ownerFileName = fileName;
        ownerFileLength = fileLength;
        ownerImageBase64 = encodedBase64;
    }

    /**
     * Builds the SOAP request from this activity's fields, calls the permission-insert method, and
     * turns the reply into one of three dialogs. An inner class is used so it can read and write
     * the activity's fields directly.
     */
    class UploadPermissionTask extends BackgroundTask
    {
        private LoadingDialog progressDialog;
        private String mode = "TEST";

        /**
         * The loading dialog is built here and shown in onPreExecute; it is dismissed first thing
         * in onUploadResult.
         */
        public UploadPermissionTask(LoudSpeakerLocationActivity context) {
            progressDialog = new LoadingDialog(context);
        }


        /**
         * Expects the String that doInBackground returns, which may be null.
         */
        @Override
        protected void onPostExecute(final Object result) {

            this.onUploadResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits for the call to finish before
            // touching the form again.
            this.progressDialog.show();
            this.progressDialog.setMessage("Uploading...");
            this.progressDialog.setCancelable(Boolean.FALSE);
        }

        /**
         * Assembles all request properties, calls the service if a network is available, and
         * returns serviceReference. Any failure while building the request is caught by the outer
         * handler, which sets serviceReference to null.
         */
        @Override
        protected String doInBackground() {
            try {
                // Convert file sizes to text
                vehicleFileSizeText = String.valueOf(vehicleFileLength);
                licenseFileSizeText = String.valueOf(licenseFileLength);
                bookingFileSizeText = String.valueOf(bookingFileLength);
                ownerFileSizeText = String.valueOf(ownerFileLength);

                addressProofFileSizeText = String.valueOf(addressProofFileLength);
                identityProofFileSizeText = String.valueOf(identityProofFileLength);
                photoProofFileSizeText = String.valueOf(photoProofFileLength);
                // Throws NumberFormatException for text that is not a plain number, such as one
                // with spaces or a leading plus sign. The outer catch then returns null, which
                // leads to the server-error dialog.
                long mobileNumberNumber = Long.parseLong(mobileNumber);

                String NAMESPACE = "http://tempuri.org/";
                String METHOD_NAME = "InsertLoudSpeakerPermissionDtls";
                // The SOAP action is the namespace followed by the method name, the form the
                // service expects in the request header.
                String SOAP_ACTION = NAMESPACE + METHOD_NAME;
                SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME);


                // Each PropertyInfo pairs a parameter name the service expects with a field value.
                // The dates go out as the strings held in the fields.
                PropertyInfo applicationDatpi = new PropertyInfo();
                applicationDatpi.setName("ApplicationDate");
                applicationDatpi.setValue(applicationDate);
                applicationDatpi.setType(Date.class);

                PropertyInfo fnamepi = new PropertyInfo();
                fnamepi.setName("strFirstName");
                fnamepi.setValue(firstName);
                fnamepi.setType(String.class);

                PropertyInfo fatherNamepi = new PropertyInfo();
                fatherNamepi.setName("strFatherName");
                fatherNamepi.setValue(fatherName);
                fatherNamepi.setType(String.class);

                PropertyInfo permanentVillagepi = new PropertyInfo();
                permanentVillagepi.setName("strPMTVilleage");
                permanentVillagepi.setValue(permanentVillage);
                permanentVillagepi.setType(String.class);

                // Permanent-address codes are the ones saved in preferences earlier, not values
                // chosen on this screen.
                PropertyInfo permanentCounteryCDpi = new PropertyInfo();
                permanentCounteryCDpi.setName("intPMTCounteryCD");
                permanentCounteryCDpi.setValue(permanentCountryCode);
                permanentCounteryCDpi.setType(Integer.class);

                PropertyInfo permanentstateCDpi = new PropertyInfo();
                permanentstateCDpi.setName("intPMTStateCD");
                permanentstateCDpi.setValue(permanentStateCode);
                permanentstateCDpi.setType(Integer.class);

                PropertyInfo permanentDistrictCd = new PropertyInfo();
                permanentDistrictCd.setName("intPMTDistrcitCd");
                permanentDistrictCd.setValue(permanentDistrictCode);
                permanentDistrictCd.setType(Integer.class);

                PropertyInfo permanentPsCd = new PropertyInfo();
                permanentPsCd.setName("intPMTPsCD");
                permanentPsCd.setValue(permanentPsCode);
                permanentPsCd.setType(Integer.class);

                PropertyInfo presentVillagepi = new PropertyInfo();
                presentVillagepi.setName("strPREVilleage");
                presentVillagepi.setValue(presentVillage);
                presentVillagepi.setType(String.class);

                // Present-address codes also come from preferences; the venue's codes are added
                // separately below as the location properties.
                PropertyInfo presentCounteryCDpi = new PropertyInfo();
                presentCounteryCDpi.setName("intPRECounteryCD");
                presentCounteryCDpi.setValue(presentCountryCode);
                presentCounteryCDpi.setType(Integer.class);

                PropertyInfo presentstateCDpi = new PropertyInfo();
                presentstateCDpi.setName("intPREStateCD");
                presentstateCDpi.setValue(presentStateCode);
                presentstateCDpi.setType(Integer.class);

                PropertyInfo presentDistrictCd = new PropertyInfo();
                presentDistrictCd.setName("intPREDistrcitCd");
                presentDistrictCd.setValue(presentDistrictCode);
                presentDistrictCd.setType(Integer.class);

                PropertyInfo presentPsCd = new PropertyInfo();
                presentPsCd.setName("intPREPsCD");
                presentPsCd.setValue(presentPsCode);
                presentPsCd.setType(Integer.class);

                PropertyInfo dobpi = new PropertyInfo();
                dobpi.setName("DOB");
                dobpi.setValue(dateOfBirth);
                dobpi.setType(Date.class);

                PropertyInfo purposePi = new PropertyInfo();
                purposePi.setName("intPurposeOfAllyingService");
                purposePi.setValue(applicationPurposeCode);
                purposePi.setType(Integer.class);

                PropertyInfo createdbypi = new PropertyInfo();
                createdbypi.setName("strRecordCreatedBy");
                createdbypi.setValue(loginId);
                createdbypi.setType(String.class);

                // These two properties carry the yyyy-MM-dd strings written by the date pickers.
                PropertyInfo startdatepi = new PropertyInfo();
                startdatepi.setName("startDate");
                startdatepi.setValue(startDateIso);
                startdatepi.setType(Date.class);

                PropertyInfo enddatepi = new PropertyInfo();
                enddatepi.setName("enddate");
                enddatepi.setValue(endDateIso);
                enddatepi.setType(Date.class);

                PropertyInfo soundIntensitypi = new PropertyInfo();
                soundIntensitypi.setName("strCoundIntensity");
                soundIntensitypi.setValue(soundIntensity);
                soundIntensitypi.setType(String.class);

                PropertyInfo presentAddressPi = new PropertyInfo();
                presentAddressPi.setName("strLocationVilleage");
                presentAddressPi.setValue(presentAddress);
                presentAddressPi.setType(String.class);

                // Location codes set by the spinner listeners on this screen (and, for the
                // country, read once in onCreate).
                PropertyInfo locationCountryCDpi = new PropertyInfo();
                locationCountryCDpi.setName("intLocationCountryCd");
                locationCountryCDpi.setValue(locationCountryCode);
                locationCountryCDpi.setType(Integer.class);

                PropertyInfo locationStateCdpi = new PropertyInfo();
                locationStateCdpi.setName("intLocationStateCd");
                locationStateCdpi.setValue(locationStateCode);
                locationStateCdpi.setType(Integer.class);

                PropertyInfo locationDistrictCdpi = new PropertyInfo();
                locationDistrictCdpi.setName("intLocationDistrictCd");
                locationDistrictCdpi.setValue(locationDistrictCode);
                locationDistrictCdpi.setType(Integer.class);

                PropertyInfo locationPSCdpi = new PropertyInfo();
                locationPSCdpi.setName("intLocationPSCd");
                locationPSCdpi.setValue(locationPsCode);
                locationPSCdpi.setType(Integer.class);

                // Properties are serialized in the order they are added, so this sequence fixes
                // the order of the elements in the request.
                soapObject.addProperty(applicationDatpi);
                soapObject.addProperty(fnamepi);
                soapObject.addProperty(fatherNamepi);
                soapObject.addProperty(permanentVillagepi);
                soapObject.addProperty(permanentCounteryCDpi);
                soapObject.addProperty(permanentstateCDpi);
                soapObject.addProperty(permanentDistrictCd);
                soapObject.addProperty(permanentPsCd);
                soapObject.addProperty(presentVillagepi);
                soapObject.addProperty(presentCounteryCDpi);
                soapObject.addProperty(presentstateCDpi);
                soapObject.addProperty(presentDistrictCd);
                soapObject.addProperty(presentPsCd);

                soapObject.addProperty(dobpi);
                soapObject.addProperty(purposePi);
                soapObject.addProperty(createdbypi);
                soapObject.addProperty(startdatepi);
                soapObject.addProperty(enddatepi);
                soapObject.addProperty(soundIntensitypi);
                soapObject.addProperty(presentAddressPi);
                soapObject.addProperty(locationCountryCDpi);
                soapObject.addProperty(locationStateCdpi);
                soapObject.addProperty(locationDistrictCdpi);
                soapObject.addProperty(locationPSCdpi);


                // Add properties for files
                PropertyInfo uploadAddressProofProperty = new PropertyInfo();
                // The three proof images and their names and sizes are forwarded from preferences
                // as stored, without re-reading any file.
                uploadAddressProofProperty.setName("strUploadAddressProof");
                uploadAddressProofProperty.setValue(addressProof);
                uploadAddressProofProperty.setType(String.class);
                soapObject.addProperty(uploadAddressProofProperty);

                PropertyInfo uploadAddressProofFileNameProperty = new PropertyInfo();
                uploadAddressProofFileNameProperty.setName("strAddressProofFileName");
                uploadAddressProofFileNameProperty.setValue(addressProofFileName);
                uploadAddressProofFileNameProperty.setType(String.class);
                soapObject.addProperty(uploadAddressProofFileNameProperty);

                PropertyInfo uploadAddressProofFileSizeProperty = new PropertyInfo();
                uploadAddressProofFileSizeProperty.setName("strAddressProofFileSize");
                uploadAddressProofFileSizeProperty.setValue(addressProofFileSizeText);
                uploadAddressProofFileSizeProperty.setType(String.class);
                soapObject.addProperty(uploadAddressProofFileSizeProperty);

                PropertyInfo uploadIdentityProofProperty = new PropertyInfo();
                uploadIdentityProofProperty.setName("strUploadIdentityProof");
                uploadIdentityProofProperty.setValue(identityProof);
                uploadIdentityProofProperty.setType(String.class);
                soapObject.addProperty(uploadIdentityProofProperty);


                PropertyInfo uploadIdentityProofFileNameProperty = new PropertyInfo();
                uploadIdentityProofFileNameProperty.setName("strIdentityProofFileName");
                uploadIdentityProofFileNameProperty.setValue(identityProofFileName);
                uploadIdentityProofFileNameProperty.setType(String.class);
                soapObject.addProperty(uploadIdentityProofFileNameProperty);


                PropertyInfo uploadIdentityProofFileSizeProperty = new PropertyInfo();
                uploadIdentityProofFileSizeProperty.setName("strIdentityProofFileSize");
                uploadIdentityProofFileSizeProperty.setValue(identityProofFileSizeText);
                uploadIdentityProofFileSizeProperty.setType(String.class);
                soapObject.addProperty(uploadIdentityProofFileSizeProperty);


                PropertyInfo uploadPhotoProofProperty = new PropertyInfo();
                uploadPhotoProofProperty.setName("strUploadPhotoProof");
                uploadPhotoProofProperty.setValue(photoProof);
                uploadPhotoProofProperty.setType(String.class);
                soapObject.addProperty(uploadPhotoProofProperty);


                PropertyInfo uploadPhotoProofFileNameProperty = new PropertyInfo();
                uploadPhotoProofFileNameProperty.setName("strPhotoProofFileName");
                uploadPhotoProofFileNameProperty.setValue(photoProofFileName);
                uploadPhotoProofFileNameProperty.setType(String.class);
                soapObject.addProperty(uploadPhotoProofFileNameProperty);


                PropertyInfo uploadPhotoProofFileSizeProperty = new PropertyInfo();
                uploadPhotoProofFileSizeProperty.setName("strPhotoProofFileSize");
                uploadPhotoProofFileSizeProperty.setValue(photoProofFileSizeText);
                uploadPhotoProofFileSizeProperty.setType(String.class);
                soapObject.addProperty(uploadPhotoProofFileSizeProperty);



                PropertyInfo uploadVehicleImageProperty = new PropertyInfo();
                uploadVehicleImageProperty.setName("strUploadVehicleImage");
                // Holds either the camera JPEG or the compressed gallery bytes, whichever path
                // last ran for this slot, or null if neither ran.
                uploadVehicleImageProperty.setValue(vehicleImageBase64);
                uploadVehicleImageProperty.setType(String.class);
                soapObject.addProperty(uploadVehicleImageProperty);

                PropertyInfo uploadVehicleImageFileNameProperty = new PropertyInfo();
                uploadVehicleImageFileNameProperty.setName("strVehicleImageFileName");
                uploadVehicleImageFileNameProperty.setValue(vehicleFileName);
                uploadVehicleImageFileNameProperty.setType(String.class);
                soapObject.addProperty(uploadVehicleImageFileNameProperty);

                PropertyInfo uploadVehicleImageFileSizeProperty = new PropertyInfo();
                uploadVehicleImageFileSizeProperty.setName("strVehicleImageFileSize");
                uploadVehicleImageFileSizeProperty.setValue(vehicleFileSizeText);
                uploadVehicleImageFileSizeProperty.setType(String.class);
                soapObject.addProperty(uploadVehicleImageFileSizeProperty);

                PropertyInfo uploadDrivingLicenseProperty = new PropertyInfo();
                uploadDrivingLicenseProperty.setName("strUploadDrivingLicense");
                // Licence slot content, filled the same way as the vehicle slot.
                uploadDrivingLicenseProperty.setValue(licenseImageBase64);
                uploadDrivingLicenseProperty.setType(String.class);
                soapObject.addProperty(uploadDrivingLicenseProperty);

                PropertyInfo uploadDrivingLicenseFileNameProperty = new PropertyInfo();
                uploadDrivingLicenseFileNameProperty.setName("strDrivingLicenseFileName");
                uploadDrivingLicenseFileNameProperty.setValue(licenseFileName);
                uploadDrivingLicenseFileNameProperty.setType(String.class);
                soapObject.addProperty(uploadDrivingLicenseFileNameProperty);

                PropertyInfo uploadDrivingLicenseFileSizeProperty = new PropertyInfo();
                uploadDrivingLicenseFileSizeProperty.setName("strDrivingLicenseFileSize");
                uploadDrivingLicenseFileSizeProperty.setValue(licenseFileSizeText);
                uploadDrivingLicenseFileSizeProperty.setType(String.class);
                soapObject.addProperty(uploadDrivingLicenseFileSizeProperty);

                PropertyInfo uploadBookingMusicImageProperty = new PropertyInfo();
                uploadBookingMusicImageProperty.setName("strUploadBookingMusicImage");
                // Booking slot content, filled the same way as the vehicle slot.
                uploadBookingMusicImageProperty.setValue(bookingImageBase64);
                uploadBookingMusicImageProperty.setType(String.class);
                soapObject.addProperty(uploadBookingMusicImageProperty);

                PropertyInfo uploadBookingMusicImageFileNameProperty = new PropertyInfo();
                uploadBookingMusicImageFileNameProperty.setName("strBookingMusicImageFileName");
                uploadBookingMusicImageFileNameProperty.setValue(bookingFileName);
                uploadBookingMusicImageFileNameProperty.setType(String.class);
                soapObject.addProperty(uploadBookingMusicImageFileNameProperty);

                PropertyInfo uploadBookingMusicImageFileSizeProperty = new PropertyInfo();
                uploadBookingMusicImageFileSizeProperty.setName("strBookingMusicImageFileSize");
                uploadBookingMusicImageFileSizeProperty.setValue(bookingFileSizeText);
                uploadBookingMusicImageFileSizeProperty.setType(String.class);
                soapObject.addProperty(uploadBookingMusicImageFileSizeProperty);

                PropertyInfo uploadOwnerPlaceImageProperty = new PropertyInfo();
                uploadOwnerPlaceImageProperty.setName("strUploadOwnerPlaceImage");
                // Owner-place slot content, filled the same way as the vehicle slot.
                uploadOwnerPlaceImageProperty.setValue(ownerImageBase64);
                uploadOwnerPlaceImageProperty.setType(String.class);
                soapObject.addProperty(uploadOwnerPlaceImageProperty);

                PropertyInfo uploadOwnerPlaceImageFileNameProperty = new PropertyInfo();
                uploadOwnerPlaceImageFileNameProperty.setName("strOwnerPlaceImageFileName");
                uploadOwnerPlaceImageFileNameProperty.setValue(ownerFileName);
                uploadOwnerPlaceImageFileNameProperty.setType(String.class);
                soapObject.addProperty(uploadOwnerPlaceImageFileNameProperty);

                PropertyInfo uploadOwnerPlaceImageFileSizeProperty = new PropertyInfo();
                uploadOwnerPlaceImageFileSizeProperty.setName("strOwnerPlaceImageFileSize");
                uploadOwnerPlaceImageFileSizeProperty.setValue(ownerFileSizeText);
                uploadOwnerPlaceImageFileSizeProperty.setType(String.class);
                soapObject.addProperty(uploadOwnerPlaceImageFileSizeProperty);

                // The single number typed on the form fills both mobile parameters.
                PropertyInfo mobilenumberpi = new PropertyInfo();
                mobilenumberpi.setName("lMOBILE_1");
                mobilenumberpi.setValue(mobileNumberNumber);
                mobilenumberpi.setType(Long.class);

                PropertyInfo mobileNumberpi2 = new PropertyInfo();
                mobileNumberpi2.setName("lMOBILE_2");
                mobileNumberpi2.setValue(mobileNumberNumber);
                mobileNumberpi2.setType(Long.class);

                PropertyInfo ipAddresspi = new PropertyInfo();
                ipAddresspi.setName("strIpNo");
                // IP address and device identifier come from DeviceInfo and go into the request
                // together with the fixed platform string.
                ipAddresspi.setValue(DeviceInfo.getInstance(LoudSpeakerLocationActivity.this).getIpAddress());
                ipAddresspi.setType(String.class);

                PropertyInfo mobiletypepi = new PropertyInfo();
                mobiletypepi.setName("strMobileType");
                mobiletypepi.setValue("Android");
                mobiletypepi.setType(String.class);

                PropertyInfo imeiNumberpi = new PropertyInfo();
                imeiNumberpi.setName("strImEINo");
                imeiNumberpi.setValue(DeviceInfo.getInstance(LoudSpeakerLocationActivity.this).getImei());
                imeiNumberpi.setType(String.class);

                PropertyInfo tokennopi = new PropertyInfo();
                tokennopi.setName("strToken");
                // The token and login ID saved at login go with the request so the service can
                // check the session. A rejection comes back as non-numeric text and is handled in
                // onUploadResult.
                tokennopi.setValue(token);
                tokennopi.setType(String.class);

                PropertyInfo loginIdpi = new PropertyInfo();
                loginIdpi.setName("strLoginID");
                loginIdpi.setValue(loginId);
                loginIdpi.setType(String.class);


                soapObject.addProperty(mobilenumberpi);
                soapObject.addProperty(mobileNumberpi2);

                soapObject.addProperty(ipAddresspi);
                soapObject.addProperty(mobiletypepi);
                soapObject.addProperty(imeiNumberpi);
                soapObject.addProperty(tokennopi);
                soapObject.addProperty(loginIdpi);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 format the envelope for a .NET-style service, which this
                // endpoint is addressed as.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapObject);
                // The transport timeout is 90,000 ms, so a call that gets no reply fails after 90
                // seconds.
                HttpTransportSE httpTransportSE = new HttpTransportSE(ServiceConfig.SOAP_ADDRESS, 90000);

                try {
                    // Relaxes the thread policy of the thread running this method before the
                    // blocking network call.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    httpTransportSE.debug = true;
                    // With no connection the call is skipped and the method returns whatever
                    // serviceReference holds already; when no earlier call has set it, that is
                    // null.
                    if (NetworkUtils.isConnected(LoudSpeakerLocationActivity.this))
                    {
                        httpTransportSE.call(SOAP_ACTION, envelope);
                        // The reply is a single primitive value whose text is stored as
                        // serviceReference: a reference number on success, or a message otherwise.
                        SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                        serviceReference = response.toString();
                    }
                } catch (Exception exception) {
                    // A call or parsing failure is only printed here, so serviceReference keeps
                    // its earlier value.
                    exception.printStackTrace();
                }

            } catch (Exception exception) {
                exception.printStackTrace();
                // Clearing the field makes a failure while building the request show the
                // server-error dialog.
                serviceReference = null;
            }

            return serviceReference;
        }

        /**
         * Three outcomes: a numeric reply is the reference number; any other text is shown as a
         * message with a Login button that clears the saved session; null shows a generic server
         * error.
         */
        protected void onUploadResult(String message) {
            this.progressDialog.dismiss();
            if (message != null) {
                // isNumeric runs on the trimmed reply, while the reference shown in the dialog is
                // the untrimmed text.
                if (NetworkUtils.isNumeric(message.trim())) {

                    AlertDialog resultDialog = new AlertDialog.Builder(LoudSpeakerLocationActivity.this).create();
                    resultDialog.setTitle("Thanks.");
                    resultDialog.setMessage("Your Loud Speaker request submitted with Reference No:" + message);
                    resultDialog.setIcon(R.drawable.op_logo);
                    resultDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK.", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {


                            // The confirmation message is sent only after the user acknowledges
                            // the reference. It uses serviceReference, which still holds this
                            // reply.
                            new SendMessageTask(LoudSpeakerLocationActivity.this).execute();

                            // Opens the main screen on top of this one; this activity is not
                            // finished here.
                            Intent intent = new Intent(LoudSpeakerLocationActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    });
                    resultDialog.show();
                }
                else
                {

                    // Any non-numeric text is shown as the server sent it, and the only way out of
                    // the dialog is the Login button.
                    AlertDialog resultDialog = new AlertDialog.Builder(LoudSpeakerLocationActivity.this).create();
                    resultDialog.setTitle(LoudSpeakerLocationActivity.this.getString(R.string.alert));
                    resultDialog.setMessage(message);
                    resultDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Login", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Clears every saved preference, including the login token and the
                            // applicant data, before returning to the login screen, so the next
                            // session starts empty. The editor is committed before the new screen
                            // starts.
                            preferences = getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.clear();

                            Intent intent = new Intent(LoudSpeakerLocationActivity.this, LoginActivity.class);
                            editor.commit();
                            startActivity(intent);

                            finish();
                        }
                    });
                    // Touches outside the dialog do not close it, which keeps the user on the
                    // Login choice.
                    resultDialog.setCanceledOnTouchOutside(false);

                    resultDialog.show();
                }
            } else {

                // A null reply covers no network, a failed call with no earlier reference, and a
                // failure while building the request; OK only closes the dialog so the form can be
                // sent again.
                AlertDialog resultDialog = new AlertDialog.Builder(LoudSpeakerLocationActivity.this).create();
                resultDialog.setTitle(LoudSpeakerLocationActivity.this.getString(R.string.alert));
                resultDialog.setMessage("Server Error, Try again.");
                resultDialog.setIcon(R.drawable.op_logo);
                resultDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                resultDialog.show();
            }
        }
    }

    // sends the SendMessage request for the submitted service reference
    public class SendMessageTask extends BackgroundTask {
        /**
         * Loading dialog shown for the length of the message call; response holds the raw reply or
         * null.
         */
        private LoadingDialog progressDialog;
        String response = null;

        /**
         * Takes the activity so the loading dialog is attached to it.
         */
        SendMessageTask(LoudSpeakerLocationActivity context) {
            this.progressDialog = new LoadingDialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog.show();
            this.progressDialog.setMessage("Submit...");
            // Not cancellable, so the user waits for the message call to finish.
            this.progressDialog.setCancelable(false);
        }

        /**
         * Sends one SendMessage call carrying the contact details, a fixed service type, the
         * reference number from the upload and the same device and session fields. It returns the
         * reply text, or null on any failure.
         */
        @Override
        protected String doInBackground() {
            String SOAP_ACTION = "http://tempuri.org/SendMessage";
            String METHOD_NAME = "SendMessage";
            String NAMESPACE = "http://tempuri.org/";

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            PropertyInfo mobilePi = new PropertyInfo();
            mobilePi.setName("mobile");
            // Sent as the raw text from the form, whereas the upload sent the same value parsed to
            // a long.
            mobilePi.setValue(mobileNumber);
            mobilePi.setType(String.class);

            PropertyInfo emailPi = new PropertyInfo();
            emailPi.setName("email");
            // The email saved in preferences; null when the key was never stored.
            emailPi.setValue(email);
            emailPi.setType(String.class);


            PropertyInfo serviceTypePi = new PropertyInfo();
            serviceTypePi.setName("serviceType");
            // Fixed service type code sent with every call of this screen.
            serviceTypePi.setValue("120001");
            serviceTypePi.setType(String.class);

            PropertyInfo serviceRefPi = new PropertyInfo();
            serviceRefPi.setName("serviceNo");
            // The reference number returned by UploadPermissionTask; this task runs only after
            // that reply was numeric.
            serviceRefPi.setValue(serviceReference);
            serviceRefPi.setType(String.class);

            PropertyInfo ipnoPi = new PropertyInfo();
            ipnoPi.setName("strIpNo");
            ipnoPi.setValue(DeviceInfo.getInstance(LoudSpeakerLocationActivity.this).getIpAddress());
            ipnoPi.setType(String.class);

            PropertyInfo mobileTypePi = new PropertyInfo();
            mobileTypePi.setName("strMobileType");
            mobileTypePi.setValue("Android");
            mobileTypePi.setType(String.class);

            PropertyInfo imeiNumberpi = new PropertyInfo();
            imeiNumberpi.setName("strImEINo");
            imeiNumberpi.setValue(DeviceInfo.getInstance(LoudSpeakerLocationActivity.this).getImei());
            imeiNumberpi.setType(String.class);

            PropertyInfo tokennopi = new PropertyInfo();
            tokennopi.setName("strToken");
            tokennopi.setValue(token);
            tokennopi.setType(String.class);

            PropertyInfo loginIdpi = new PropertyInfo();
            loginIdpi.setName("strLoginID");
            loginIdpi.setValue(loginId);
            loginIdpi.setType(String.class);

            request.addProperty(mobilePi);
            request.addProperty(emailPi);
            request.addProperty(serviceTypePi);
            request.addProperty(serviceRefPi);
            request.addProperty(ipnoPi);
            request.addProperty(mobileTypePi);
            request.addProperty(imeiNumberpi);
            request.addProperty(tokennopi);
            request.addProperty(loginIdpi);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // Same endpoint, envelope settings and 90-second timeout as the upload call.
            HttpTransportSE httpTransportSE = new HttpTransportSE(ServiceConfig.SOAP_ADDRESS, 90000);

            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // There is no network check here; any failure falls into the catch below and
                // yields null.
                httpTransportSE.call(SOAP_ACTION, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                this.response = response.toString();




            } catch (Exception exception) {
                // Any failure, including a reply that is not a SoapPrimitive, leaves the response
                // null without telling the user.
                this.response=null;
            }

            return this.response;
        }

        @Override
        protected void onPostExecute(Object message) {
            // Expects the String returned by doInBackground, which may be null.
            onSendMessageResult((String) message);
        }

        /**
         * The result is not used; the progress dialog shown in onPreExecute closes here.
         */
        protected void onSendMessageResult(String result) {
            // Only dismisses the loading dialog; the reply is not passed on or shown.
            this.progressDialog.dismiss();
        }
    }



}
