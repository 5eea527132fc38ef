/*
 * Collects an applicant's details for a character certificate and stages them for the next screen.
 * onCreate builds the whole form. Spinners are filled from CitizenServiceDbHelper lookups. A date
 * picker fills both a display date and a dash-separated dateOfBirth. Six activity-result launchers
 * turn camera or gallery images into Base64 strings held in fields. On submit, validateDob runs
 * first, then a chain of mandatory-field checks alerts on the first failure. Only when every check
 * passes are the values written to the "MyPref" shared preferences on a worker thread and
 * Character_Adress_Activity started. Gallery results go through loadImageFromFile, which reads the
 * pictureSource field set by the pressed button to pick one of three image slots.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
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
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.kobjects.base64.Base64;

import app.report.LoadingDialog;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import citizen.service.db.CitizenServiceDbHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import id.zelory.compressor.Compressor;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import obvevo.citizen.odishacitizenapp.R;
import utils.DateValidator;
import utils.FileUtils;
import app.report.MessageDialog;
import utils.NetworkUtils;
import io.reactivex.schedulers.Schedulers;

/**
 * The class serves as a spinner listener with empty callbacks. The PAS, gender and relation
 * spinners get this activity as their listener first, but anonymous listeners set a few lines
 * later replace it, so only the mode spinner keeps it.
 */
public class Character_Activity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * One dialog field is reused by every submit-time validation message; each failing check
     * builds a new dialog and overwrites this reference.
     */
    AlertDialog alertDialog;
    /**
     * Assigned inside the submit worker thread just before the form values are written to the
     * "MyPref" store.
     */
    SharedPreferences preferences;
    Spinner modeSpinner, genderSpinner, relationSpinner, pasSpinner;
    /**
     * Filled in onCreate with a single "Online" entry, so the mode spinner never offers a second
     * choice.
     */
    ArrayList modeList = new ArrayList();
    EditText firstNameInput, lastNameInput, relativeNameInput, purposeInput, dobInput, orgNameInput,
            mobileInput, emailInput;
    /**
     * orgName starts empty and is overwritten from its text field on every submit, even when that
     * field is hidden. dateOfBirth stays null until a date is picked, then holds year-month-day
     * with zero-padded parts.
     */
    String firstName, lastName, relativeName, purpose, orgName = "", dateOfBirth;
    /**
     * The three file names are set only by the gallery path through the set*Data helpers; the
     * camera path leaves them as they were. selectedPas is the raw text of the current PAS spinner
     * item.
     */
    String photoFileName, documentFileName, addressFileName, selectedPas;
    /**
     * Mobile and email start empty and are re-read from their inputs on each submit.
     */
    String mobileNumber = "";
    String emailAddress = "";
    RadioGroup govtPrivateGroup;
    RadioButton yesGovtRadio, noPrivateRadio;
    Button submitButton, takePicButton, chooseFileButton, takePicDocButton,
            chooseFileDocButton, takePicAddressButton, chooseFileAddressButton;
    ImageView photoView, documentView, addressView, calendarButton;
    /**
     * Index 0 holds the "Select" placeholder that the submit check rejects.
     */
    ArrayList pasList = new ArrayList();
    /**
     * Refilled with today's date on each calendar click and used only as the picker's starting
     * date. month is zero-based, as Calendar returns it.
     */
    int day, year, month;
    /**
     * "Y" while the government radio button is checked, "N" otherwise. The default "N" matches
     * noPrivateRadio being checked at startup.
     */
    String deptFlag = "N";
    /**
     * genderCode and relativeCode come from the database helper each time their spinner changes.
     * pictureSource is written by the three gallery buttons before launch and read back when the
     * compressed file arrives.
     */
    int genderCode, relativeCode, pictureSource;
    /**
     * The Base64 strings are filled by either the camera or the gallery path. The sizes are
     * kilobytes computed as byte count divided by 1000 and are set only by the gallery path, so
     * they stay 0 for camera images.
     */
    String photoBase64, documentBase64, addressBase64;
    int documentSize, photoSize, addressSize;
    /**
     * Raw lists from the database helper, handed straight to the spinner adapters; they stay null
     * if the lookup in onCreate throws.
     */
    List genderList, relationList;
    CitizenServiceDbHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The connectivity alert does not stop setup. The layout and listeners below are still
        // built, so the form works once the user returns from settings.
        if (!isNetworkAvailable()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.alert));
            alertDialog.setMessage("Please Check Your Internet Connection");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog's only button opens the system Wi-Fi settings screen
                            // instead of just closing the alert.
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    });
            alertDialog.show();
        }
        // The layout must be inflated before any findViewById call below; the alert shown above
        // does not depend on it.
        setContentView(R.layout.activity_character_);
        // The database is prepared and both lookup lists loaded before the gender and relation
        // adapters are built. Any exception is only printed, which leaves the lists null.
        try {
            dbHelper = new CitizenServiceDbHelper(this);
            dbHelper.createDatabase();
            genderList = dbHelper.getGenders();
            relationList = dbHelper.getRelationTypes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView title = (TextView) findViewById(R.id.tv_title);
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        title.setText(R.string.charactercertificate);
        // The toolbar back arrow and the system back gesture both go through openMainActivity, so
        // leaving this screen always returns to MainActivity and finishes this one.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainActivity();
            }
        });

        OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                openMainActivity();
            }
        };
        // Registering with this activity as lifecycle owner makes the dispatcher use the callback
        // only while the activity is active.
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        firstNameInput = (EditText) findViewById(R.id.charctfirstname);
        lastNameInput = (EditText) findViewById(R.id.chartlastname);

        relativeNameInput = (EditText) findViewById(R.id.charctelativename);
        purposeInput = (EditText) findViewById(R.id.charchtpurpose);
        govtPrivateGroup = (RadioGroup) findViewById(R.id.govtprivate);
        orgNameInput = (EditText) findViewById(R.id.orgnames);
        mobileInput = (EditText) findViewById(R.id.editMobile);
        emailInput = (EditText) findViewById(R.id.editEmail);
        yesGovtRadio = (RadioButton) findViewById(R.id.yesgovt);
        noPrivateRadio = (RadioButton) findViewById(R.id.noprivate);
        takePicButton = (Button) findViewById(R.id.takepic);
        chooseFileButton = (Button) findViewById(R.id.choosefile);
        takePicDocButton = (Button) findViewById(R.id.takepicdoc);
        chooseFileDocButton = (Button) findViewById(R.id.choosefiledoc);
        takePicAddressButton = (Button) findViewById(R.id.takepicaddress);
        chooseFileAddressButton = (Button) findViewById(R.id.choosefileaddress);
        photoView = (ImageView) findViewById(R.id.filecamera);
        documentView = (ImageView) findViewById(R.id.doc_camera);
        addressView = (ImageView) findViewById(R.id.address_camera);
        calendarButton = (ImageView) findViewById(R.id.calBtnss);
        dobInput = (EditText) findViewById(R.id.txt_datess);
        submitButton = (Button) findViewById(R.id.submitsfor);
        genderSpinner = (Spinner) findViewById(R.id.spinnergender1);
        relationSpinner = (Spinner) findViewById(R.id.spinnerreltype);
        modeSpinner = (Spinner) findViewById(R.id.spinnermodereciving);
        pasSpinner = (Spinner) findViewById(R.id.spinnerPAS);

        // Initial state: private is selected, the organisation field is hidden, and the last-name
        // field is hidden with nothing here showing it again. Its text is still read and stored on
        // submit.
        noPrivateRadio.setChecked(true);
        orgNameInput.setVisibility(View.GONE);
        lastNameInput.setVisibility(View.GONE);

        govtPrivateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int Id) {
                // Choosing government sets deptFlag to "Y" and reveals the organisation field;
                // choosing private hides it again and sets "N". Text already typed into the field
                // is kept either way.
                if (Id == R.id.yesgovt) {
                    deptFlag = "Y";
                    orgNameInput.setVisibility(View.VISIBLE);
                } else if (Id == R.id.noprivate) {
                    deptFlag = "N";
                    orgNameInput.setVisibility(View.GONE);
                }
            }
        });

        // The list order puts the placeholder first so a fresh spinner starts on "Select" and
        // fails the PAS check until the user picks a service type.
        pasList.add("Select");
        pasList.add("Private Services");
        pasList.add("Government Services");
        pasSpinner.setOnItemSelectedListener(this);
        ArrayAdapter pasadapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,
                pasList);
        pasadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pasSpinner.setAdapter(pasadapter);
        // This listener replaces the activity listener set just above. It copies the visible item
        // text into selectedPas, which is what gets stored, not the position.
        pasSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPas = pasSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // With only one entry, the mode spinner is informational and nothing from it is read on
        // submit.
        modeList.add("Online");

        modeSpinner.setOnItemSelectedListener(this);
        ArrayAdapter modeadapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,
                modeList);
        modeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSpinner.setAdapter(modeadapter);

        genderSpinner.setOnItemSelectedListener(this);
        // genderList comes straight from the database helper. On submit the selected text is
        // compared with "Select", not the position.
        ArrayAdapter genderadapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, genderList);
        genderadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(genderadapter);

        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection maps the displayed gender text back to its numeric code through
                // the database helper; genderCode is what gets stored, not the text.
                genderCode = dbHelper.findGenderCode(genderSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        relationSpinner.setOnItemSelectedListener(this);
        ArrayAdapter relationadapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, relationList);
        relationadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        relationSpinner.setAdapter(relationadapter);

        relationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The relation type code is looked up by displayed text on every change, just like
                // gender, and stored as relativeCode.
                relativeCode = dbHelper.findRelationTypeCode(relationSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The date field is disabled so its text can only come from the date picker, in the exact
        // format validateDob expects.
        dobInput.setEnabled(false);

        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier error mark before a new date is chosen.
                if (dobInput.getError() != null) dobInput.setError(null);
                // Process to get Current Date
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(Character_Activity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int Year, int monthOfYear, int dayOfMonth) {
                        // Display Selected date in Edit Text
                        String tempDay;
                        // For example, picking 5 March 1990 gives dayOfMonth 5 and monthOfYear 2,
                        // giving "05" and "03". The display becomes "05/03/1990" and dateOfBirth
                        // "1990-03-05".
                        if (Integer.toString(dayOfMonth).length() == 1) {
                            tempDay = "0" + Integer.toString(dayOfMonth);
                        } else {
                            tempDay = Integer.toString(dayOfMonth);
                        }
                        String tempMonth;
                        // The picker's month is zero-based, so 1 is added before padding; January
                        // arrives as 0 and becomes "01".
                        if (Integer.toString(monthOfYear + 1).length() == 1) {
                            tempMonth = "0" + Integer.toString(monthOfYear + 1);
                        } else {
                            tempMonth = Integer.toString(monthOfYear + 1);
                        }
                        String tempYear = Integer.toString(Year);
                        // The slash form is what the user sees and what validateDob checks as
                        // "dd/MM/yyyy". The dash form in dateOfBirth is the value stored on
                        // submit.
                        String displayDate = tempDay + "/" + tempMonth + "/" + tempYear;
                        dateOfBirth = tempYear + "-" + tempMonth + "-" + tempDay;
                        dobInput.setText(displayDate);
                    }
                }, year, month, day);
                dpd.show();
            }
        });

        // Each image view stays hidden until its capture or pick button is pressed.
        photoView.setVisibility(View.GONE);

        // Result launchers must be registered during onCreate, before the activity is started,
        // which is why all six are created here and not inside the click handlers.
        ActivityResultLauncher photoLauncher = registerForActivityResult(
                new StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        try {
                            // Only RESULT_OK results are processed; a cancelled capture leaves the
                            // slot's earlier data untouched. Any exception is printed and reported
                            // to Crashlytics instead of crashing the screen.
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                Intent data = result.getData();
                                onPhotoCameraResult(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });

        ActivityResultLauncher photoPickLauncher = registerForActivityResult(
                new StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        try {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                Intent data = result.getData();
                                onPhotoFileResult(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });

        takePicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an output location, the camera intent returns a small thumbnail bitmap
                // in the "data" extra, which encodeCameraImage reads.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoLauncher.launch(intent);
                // The view is shown as soon as the camera opens, before any result. Submit checks
                // getDrawable, not visibility, so an empty visible view still fails the photo
                // check.
                photoView.setVisibility(View.VISIBLE);
            }
        });
        // Repeats the hide above; the click listeners only run later, so the view is still hidden
        // when onCreate ends.
        photoView.setVisibility(View.GONE);

        chooseFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before launching, because loadImageFromFile reads pictureSource when
                // the compressed file comes back, to decide that this result belongs to the photo
                // slot.
                pictureSource = 0;
                // ACTION_PICK on the external images collection returns a content Uri, which
                // FileUtils later turns into a File.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickLauncher.launch(intent);
                photoView.setVisibility(View.VISIBLE);
            }
        });
        documentView.setVisibility(View.GONE);

        ActivityResultLauncher docCameraLauncher = registerForActivityResult(
                new StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Same pattern as the photo launchers: only a successful result is
                        // handled, and failures go to Crashlytics.
                        try {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                Intent data = result.getData();
                                onDocumentCameraResult(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });

        ActivityResultLauncher docPickLauncher = registerForActivityResult(
                new StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        try {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                Intent data = result.getData();
                                onDocumentFileResult(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });

        takePicDocButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path for the identity proof sets only documentBase64, through
                // encodeCameraImage.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                docCameraLauncher.launch(intent);
                documentView.setVisibility(View.VISIBLE);
            }
        });
        documentView.setVisibility(View.GONE);

        chooseFileDocButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 routes the gallery result to the identity-proof fields in loadImageFromFile.
                pictureSource = 1;
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                docPickLauncher.launch(intent);
                documentView.setVisibility(View.VISIBLE);
            }
        });
        addressView.setVisibility(View.GONE);

        ActivityResultLauncher addressCameraLauncher = registerForActivityResult(
                new StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        try {
                            // The address-proof camera result is decoded and shown the same way as
                            // the other two slots.
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                Intent data = result.getData();
                                onAddressCameraResult(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });

        ActivityResultLauncher addressPickLauncher = registerForActivityResult(
                new StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        try {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                Intent data = result.getData();
                                onAddressFileResult(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });

        takePicAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                addressCameraLauncher.launch(intent);
                addressView.setVisibility(View.VISIBLE);
            }
        });
        addressView.setVisibility(View.GONE);

        chooseFileAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 routes the gallery result to the address-proof fields.
                pictureSource = 2;
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                addressPickLauncher.launch(intent);
                addressView.setVisibility(View.VISIBLE);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateDob shows its own dialog on failure, so when it returns false none of
                // the checks below run.
                if (validateDob()) {
                    firstName = firstNameInput.getText().toString();
                    lastName = lastNameInput.getText().toString();
                    relativeName = relativeNameInput.getText().toString();
                    purpose = purposeInput.getText().toString();
                    orgName = orgNameInput.getText().toString();
                    mobileNumber = mobileInput.getText().toString();
                    emailAddress = emailInput.getText().toString();
                    // The checks run in a fixed order, and only the first failing one shows an
                    // alert; the user fixes fields one at a time.
                    if (firstName.equals("")) {
                        alertDialog = new AlertDialog.Builder(
                                Character_Activity.this)
                                .create();
                        alertDialog.setTitle("Citizen Portal..");
                        alertDialog.setMessage("Enter Name is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                "OK..",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                });
                        alertDialog.show();
                    } else if (relationSpinner.getSelectedItem().toString().trim().equals("Select")) {
                        alertDialog = new AlertDialog.Builder(
                                Character_Activity.this)
                                .create();
                        alertDialog.setTitle("Citizen Portal..");
                        alertDialog.setMessage("Relative Type is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                "OK..",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                });
                        alertDialog.show();
                    } else if (relativeName.equals("")) {
                        alertDialog = new AlertDialog.Builder(
                                Character_Activity.this)
                                .create();
                        alertDialog.setTitle("Citizen Portal..");
                        alertDialog.setMessage("Relative Name is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                "OK..",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                });
                        alertDialog.show();
                    } else if (mobileNumber.equals("")) {
                        alertDialog = new AlertDialog.Builder(
                                Character_Activity.this)
                                .create();
                        alertDialog.setTitle("Citizen Portal..");
                        alertDialog.setMessage("Mobile number is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                "OK..",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                });
                        alertDialog.show();
                    } else if (mobileNumber.length() != 10) {
                        alertDialog = new AlertDialog.Builder(
                                Character_Activity.this)
                                .create();
                        alertDialog.setTitle("Citizen Portal..");
                        alertDialog.setMessage("Mobile number is not valid");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                "OK..",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                });
                        alertDialog.show();
                    } else if (pasSpinner.getSelectedItem().toString().trim().equals("Select")) {
                        alertDialog = new AlertDialog.Builder(Character_Activity.this).create();
                        alertDialog.setTitle("Citizen Portal..");
                        alertDialog.setMessage("Choose P.A.S is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                "OK..",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                });
                        alertDialog.show();
                    } else if (purpose.equals("")) {
                        alertDialog = new AlertDialog.Builder(
                                Character_Activity.this)
                                .create();
                        alertDialog.setTitle("Citizen Portal..");
                        alertDialog.setMessage("Purpose Applying is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                "OK..",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                });
                        alertDialog.show();
                    } else if (genderSpinner.getSelectedItem().toString().trim().equals("Select")) {
                        alertDialog = new AlertDialog.Builder(
                                Character_Activity.this)
                                .create();
                        alertDialog.setTitle("Citizen Portal..");
                        alertDialog.setMessage("Gender is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                "OK..",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                });
                        alertDialog.show();
                    } else if (dobInput.getText().length() == 0) {
                        alertDialog = new AlertDialog.Builder(
                                Character_Activity.this)
                                .create();
                        alertDialog.setTitle("Citizen Portal..");
                        alertDialog.setMessage("D.O.B is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                "OK..",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                });
                        alertDialog.show();
                    } else if (photoView.getDrawable() == null) {
                        alertDialog = new AlertDialog.Builder(
                                Character_Activity.this)
                                .create();
                        alertDialog.setTitle("Citizen Portal..");
                        alertDialog.setMessage("Photo Upload is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                "OK..",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                });
                        alertDialog.show();
                    } else if (documentView.getDrawable() == null) {
                        alertDialog = new AlertDialog.Builder(
                                Character_Activity.this)
                                .create();
                        alertDialog.setTitle("Citizen Portal..");
                        alertDialog.setMessage("Identity Proof Upload is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                "OK..",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                });
                        alertDialog.show();
                    } else if (addressView.getDrawable() == null) {
                        alertDialog = new AlertDialog.Builder(
                                Character_Activity.this)
                                .create();
                        alertDialog.setTitle("Citizen Portal..");
                        alertDialog.setMessage("Address Proof Upload is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                "OK..",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                    }
                                });
                        alertDialog.show();
                    } else {

                        // The loading dialog is shown before the worker thread starts and
                        // dismissed at the end of that thread's run method.
                        final LoadingDialog loading = new LoadingDialog(Character_Activity.this);
                        loading.show();
                        loading.setMessage("Loading..");
                        loading.setCancelable(true);
                        // The preference writes and the activity start run off the main thread.
                        Thread thread = new Thread(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(getApplicationContext(),
                                        Character_Adress_Activity.class);
                                // Mode 0 is private mode, so the "MyPref" store belongs to this
                                // app only.
                                preferences = getApplicationContext().getSharedPreferences("MyPref", 0);
                                SharedPreferences.Editor editor = preferences.edit();
                                // Key names must stay spelled exactly as written, since values in
                                // "MyPref" are looked up by these strings.
                                editor.putString("sharedFname", firstName);   //Storing string
                                editor.putString("sharedLname", lastName);
                                editor.putInt("sharedrelativecode", relativeCode);
                                editor.putString("sharderelativename", relativeName);
                                editor.putString("sharedepurpose", purpose);
                                editor.putInt("sharedgender", genderCode);
                                editor.putString("shareddob", dateOfBirth);
                                editor.putString("sharedMobile", mobileNumber);
                                editor.putString("sharedEmail", emailAddress);
                                // For a slot filled from the camera, the name and size keys below
                                // receive whatever the gallery fields held, which is null and 0
                                // unless that slot was earlier filled from the gallery.
                                editor.putString("sharedimage", photoBase64);
                                editor.putString("sharedimagedocument", documentBase64);
                                editor.putString("sharedimageaddress", addressBase64);
                                editor.putString("sharedimaeName", photoFileName);
                                editor.putString("sharedimaeNamedocument", documentFileName);
                                editor.putString("sharedimaeNameaddress", addressFileName);
                                editor.putInt("sharedimageSize", photoSize);
                                editor.putInt("sharedimageSizedocument", documentSize);
                                editor.putInt("sharedimageSizeaddress", addressSize);
                                editor.putString("sharedorgName", orgName);
                                editor.putString("radiocheckdept", deptFlag);
                                editor.putString("ChoosePAS", selectedPas);
                                // commit writes synchronously, so every value is on disk before
                                // the next screen is started.
                                editor.commit();
                                startActivity(intent);

                                loading.dismiss();
                            }
                        });
                        thread.start();
                    }
                }
            }
        });
    }

    /**
     * Stores the camera thumbnail for the applicant photo; the file name and size fields are not
     * touched.
     */
    private void onPhotoCameraResult(Intent data) {
        photoBase64 = encodeCameraImage(data, photoView);
    }

    /**
     * Turns the picked content Uri into a File with FileUtils, then compresses it with Compressor.
     * The file is compressed on an I/O thread and the result delivered on the main thread, where
     * the bitmap is shown and the bytes are Base64-encoded. The result is routed by pictureSource
     * into one of the three image slots.
     */
    private void loadImageFromFile(Intent data, final ImageView imageView){
        try {
            final File imageFile = FileUtils.getFile(Character_Activity.this, data.getData());
            // When the Uri cannot be resolved to a file, only a toast is shown and the slot's
            // earlier data is kept.
            if (imageFile == null) {
                showToast("Please choose an image!");
            } else {
                // Compressor writes a compressed copy of the image; observeOn(mainThread) is what
                // makes setImageBitmap in the consumer run on the UI thread.
                new Compressor(this).compressToFileAsFlowable(imageFile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) {
                                Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                imageView.setImageBitmap(myBitmap);
                                byte[] bytes = null;
                                try {
                                    bytes = readFileBytes(file);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Integer division by 1000 drops the remainder; for example,
                                // 153600 bytes gives 153.
                                int sizeInKB = bytes.length / 1000;
                                String base64 = org.kobjects.base64.Base64.encode(bytes);
                                // The name stored is the original picked file's name, not the
                                // compressed copy's.
                                String filename = imageFile.getName();
                                // pictureSource tells which picker was used: 0 photo, 1 identity proof, 2 address proof
                                switch (pictureSource){
                                    case 0:
                                        setPhotoData(filename, sizeInKB, base64);
                                        break;
                                    case 1:
                                        setDocumentData(filename, sizeInKB, base64);
                                        break;
                                    case 2:
                                        setAddressData(filename, sizeInKB, base64);
                                        break;
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                throwable.printStackTrace();
                                showToast(throwable.getMessage());
                            }
                        });
            }
        } catch (IOException e) {
            // An IOException from resolving the Uri is printed only, and no toast is shown.
            e.printStackTrace();
        }
    }

    /**
     * Reads the thumbnail bitmap from the "data" extra, re-encodes it as JPEG at quality 90, shows
     * it in the given view and returns the JPEG bytes as Base64. The caller decides which field
     * receives the string.
     */
    private String encodeCameraImage(Intent data, ImageView imageView) {
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        byte[] imageByte = stream.toByteArray();
        imageView.setImageBitmap(photo);
        return Base64.encode(imageByte);
    }

    private void onAddressCameraResult(Intent data) {
        // Stores only the Base64 string for the address proof.
        addressBase64 = encodeCameraImage(data, addressView);
    }

    private void onDocumentCameraResult(Intent data) {
        // Stores only the Base64 string for the identity proof.
        documentBase64 = encodeCameraImage(data, documentView);
    }

    private void onAddressFileResult(Intent data) {
        // The address slot is chosen later by pictureSource, not by the view passed here; the view
        // only receives the bitmap.
        loadImageFromFile(data, addressView);
    }

    private void onDocumentFileResult(Intent data) {
        loadImageFromFile(data, documentView);
    }

    private void onPhotoFileResult(Intent data) {
        loadImageFromFile(data, photoView);
    }

    /**
     * Finishing after the start keeps this form off the back stack, so back from MainActivity does
     * not return here.
     */
    private void openMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Delegates to NetworkUtils.isConnected; onCreate uses it only to decide whether to show the
     * settings alert.
     */
    private boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(this);
    }

    /**
     * Reads the whole file into an array sized from file.length(). read may return fewer bytes
     * than asked, so the loop advances offset until the array is full or the stream ends.
     */
    private static byte[] readFileBytes(File file) throws IOException {
        InputStream inputStream = new FileInputStream(file);
        long length = file.length();
        byte[] bytes = new byte[(int) length];
        int offset = 0;
        int numRead = 0;
        // For example, a 5000-byte file might arrive as 4096 then 904 bytes, so offset becomes
        // 4096 and then 5000, ending the loop.
        while(offset < bytes.length && (numRead = inputStream.read(bytes, offset, bytes.length - offset)) >= 0){
            offset += numRead;
        }
        // If the stream ends early, the short read throws instead of returning a partly filled
        // array.
        if(offset < bytes.length){
            throw new IOException("Could not completely read file " + file.getName());
        }
        inputStream.close();
        return bytes;
    }

    /**
     * Sets the address-proof name, size and Base64 together so the three values describe the same
     * file.
     */
    private void setAddressData(String filename, int sizeInKB, String base64) {
        addressFileName = filename;
        addressSize = sizeInKB;
        addressBase64 = base64;
    }

    /**
     * Sets the identity-proof name, size and Base64 together for one gallery pick.
     */
    private void setDocumentData(String filename, int sizeInKB, String base64) {
        documentFileName = filename;
        documentSize = sizeInKB;
        documentBase64 = base64;
    }

    /**
     * Sets the photo name, size and Base64 together for one gallery pick.
     */
    private void setPhotoData(String filename, int sizeInKB, String base64) {
        photoFileName = filename;
        photoSize = sizeInKB;
        photoBase64 = base64;
    }

    /**
     * Checks the displayed date for three things in turn: not empty, matching "dd/MM/yyyy" (the
     * picker's display format) and not in the future. Each failure shows a MessageDialog and
     * returns false at once.
     */
    private boolean validateDob() {
        MessageDialog messageDialog = new MessageDialog(this);
        if (!DateValidator.isNotEmpty(dobInput.getText().toString())) {
            messageDialog.show();
            messageDialog.setMessage("Date of birth can not be empty!");
            return false;
        }
        if (!DateValidator.isValidFormat(dobInput.getText().toString(), "dd/MM/yyyy")) {
            messageDialog.show();
            messageDialog.setMessage("Date of birth format is not valid!");
            return false;
        }
        if (!DateValidator.isNotFutureDate(dobInput.getText().toString(), "dd/MM/yyyy")) {
            messageDialog.show();
            messageDialog.setMessage("Date of birth format can not be a future date!");
            return false;
        }
        return true;
    }

    /**
     * Empty on purpose: this listener stays in effect only for the mode spinner, whose single
     * value is never read.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Shows a long toast. loadImageFromFile uses it for an unresolved file and for compression
     * errors.
     */
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
