/*
 * Collects a senior citizen applicant's personal details and three images (photo, identity proof
 * and address proof), checks that every field is filled, saves everything to the "MyPref" shared
 * preferences and then opens SeniorCitizenAddressActivity. The spinners are filled from lists read
 * through CitizenServiceDbHelper, and each selection is turned back into a numeric code through
 * the same helper. Each image can come from the camera, whose thumbnail bitmap is JPEG-encoded and
 * then Base64-encoded, or from the gallery, where the file is compressed on an io thread, read
 * back and Base64-encoded. The Continue button runs validateAll and then SaveApplicantTask, which
 * writes the preferences and then moves to the next screen.
 */
package obvevo.citizen.odishacitizenapp.seniorcitizen;

import android.annotation.SuppressLint;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import citizen.service.db.CitizenServiceDbHelper;

import app.report.LoadingDialog;
import app.report.MessageDialog;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.activities.MainActivity;

import org.kobjects.base64.Base64;

import utils.BackgroundTask;
import utils.FileUtils;
import utils.NetworkUtils;

import io.reactivex.schedulers.Schedulers;

public class SeniorCitizenApplicantDetailsActivity extends AppCompatActivity {

    /**
     * Form inputs. validateAll requires every one of them to be non-blank, and SaveApplicantTask
     * copies their text into shared preferences.
     */
    EditText uidEdit,firstNameEdit,middleNameEdit,lastNameEdit,relativeNameEdit,idNoEdit,landlineEdit,mobileEdit,emailEdit,emergencyNameEdit,emergencyNumberEdit;
    Spinner relationSpinner,identificationSpinner,modeSpinner,genderSpinner;
    TextView dobText;
    ImageButton dobButton;
    Button takePicButton,chooseFileButton,takePicDocButton,chooseFileDocButton,takePicAddressButton,chooseFileAddressButton;

    /**
     * File name and size in kilobytes of each gallery pick, set only through the store*Info
     * methods. A camera capture leaves these unchanged: null and 0 at first, or the values from an
     * earlier gallery pick.
     */
    String photoName,docName,addressName;
    int photoSize,docSize,addressSize;
    ImageView photoImage, docImage, addressImage;

    CitizenServiceDbHelper dbHelper;
    /**
     * Display lists from the database, used directly as spinner adapter data. If loading throws,
     * any list not yet assigned stays null.
     */
    List relationList,genderList,identificationList;
    List modeList;
    /**
     * The three codes come from dbHelper lookups on the selected spinner text. The dob* fields
     * hold the date the picker opens on.
     */
    int relationCode,genderCode,identificationCode,dobYear,dobMonth,dobDay;
    /**
     * Created once with the activity, so the date picker always opens on the date the screen was
     * created, not on a previously chosen date.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * dob is kept as yyyy-MM-dd for saving, while dobText shows dd-MM-yyyy. Each Base64 field
     * stays null until an image arrives, and validateAll rejects the form while any of them is
     * empty.
     */
    String dob = null,photoBase64 = null,docBase64 = null,addressBase64 = null;
    /**
     * Which image slot a gallery result fills: 0 photo, 1 document, 2 address. Only the
     * choose-file buttons set it.
     */
    int pickTarget;
    Button continueButton;
    /**
     * Long toast, used for gallery errors and for a pick that cannot be turned into a file.
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // NetworkUtils must be initialised before isOnline calls NetworkUtils.isConnected.
        setContentView(R.layout.activity_senior_citizen_applicant_details);
        //check for internet connection
       // implementing check internet connection
        NetworkUtils.init(this);
        // Being offline only shows a warning. Setup continues either way, and pressing OK opens
        // the Wi-Fi settings screen on top of this activity.
        if (!isOnline()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.alert));
            alertDialog.setMessage("Please Check Your Internet Connection");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            });
            alertDialog.show();
        }
        TextView title = findViewById(R.id.tv_title);
        title.setText("Applicant Details");
        ImageView back = findViewById(R.id.iv_back);
        // The toolbar back icon and the system back action both go through goToMain, so leaving
        // this screen always opens MainActivity instead of returning to whatever was underneath.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMain();
            }
        });
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goToMain();
            }
        });

        //load MasterData
        try {
            // The mode list has a single hard-coded entry, "Online". Its listener does nothing,
            // and the selected mode is never saved.
            modeList = new ArrayList<>();
            modeList.add("Online");
            dbHelper = new CitizenServiceDbHelper(this);
            // createDatabase is called before any getter, so the lists are read from a prepared
            // database. Any exception is printed and swallowed, and the screen carries on with
            // whatever lists were loaded.
            dbHelper.createDatabase();
            genderList=dbHelper.getGenders();
            relationList=dbHelper.getRelationTypes();
            identificationList = dbHelper.getIdentityTypes();

        }
        catch(Exception e) {
            e.printStackTrace();
        }

        uidEdit = (EditText)findViewById(R.id.editUID);
        firstNameEdit = (EditText)findViewById(R.id.editFirstName);
        middleNameEdit = (EditText)findViewById(R.id.editMiddleName);
        lastNameEdit = (EditText)findViewById(R.id.editLastName);
        relationSpinner = (Spinner)findViewById(R.id.spinnerRelationType);
        relativeNameEdit = (EditText)findViewById(R.id.editRelativeName);
        identificationSpinner = (Spinner)findViewById(R.id.spinnerIdentificationType);
        idNoEdit = (EditText)findViewById(R.id.editIDNo);
        modeSpinner = (Spinner)findViewById(R.id.spinnerModeOfReceiving);
        genderSpinner = (Spinner)findViewById(R.id.spinnerGender);
        landlineEdit = (EditText)findViewById(R.id.editLandlineNo);
        mobileEdit = (EditText)findViewById(R.id.editMobileNo);
        emailEdit = (EditText)findViewById(R.id.editEmailID);
        emergencyNameEdit = (EditText)findViewById(R.id.editEmergencyContactPersonName);
        emergencyNumberEdit = (EditText)findViewById(R.id.editEmergencyContactPersonNumber);
        dobText = (TextView)findViewById(R.id.tvDOB);
        dobButton = (ImageButton) findViewById(R.id.buttonDOB);

        takePicButton = (Button)findViewById(R.id.takepic);
        chooseFileButton = (Button)findViewById(R.id.choosefile);

        takePicDocButton = (Button)findViewById(R.id.takepicdoc);
        chooseFileDocButton = (Button)findViewById(R.id.choosefiledoc);
        takePicAddressButton = (Button)findViewById(R.id.takepicaddress);
        chooseFileAddressButton = (Button)findViewById(R.id.choosefileaddress);

        photoImage = (ImageView) findViewById(R.id.filecamera);
        docImage = (ImageView) findViewById(R.id.doc_camera);
        addressImage = (ImageView) findViewById(R.id.address_camera);

        continueButton = (Button)findViewById(R.id.btnContinue);

        // Relative Spinner
        ArrayAdapter<List> relation_adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, relationList);
        relation_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        relationSpinner.setAdapter(relation_adapter);
        // The code is looked up again from the display text on every selection, including the
        // first item the spinner selects after its adapter is set. So relationCode always matches
        // the visible entry, even when that entry is the position-0 one that validateAll rejects.
        relationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                relationCode = dbHelper.findRelationTypeCode(relationSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Identification Spinner
        ArrayAdapter<List> adapter2 = new ArrayAdapter(this,android.R.layout.simple_spinner_item,identificationList);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        identificationSpinner.setAdapter(adapter2);
        // Same pattern as the relation spinner: identificationCode is taken from the selected text
        // on each selection.
        identificationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,int pos, long id) {
                identificationCode =  dbHelper.findIdentityTypeCode(identificationSpinner.getSelectedItem().toString());
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //Mode of Receive Spinner
        ArrayAdapter<List> adapter3 = new ArrayAdapter(this,android.R.layout.simple_spinner_item,modeList);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSpinner.setAdapter(adapter3);
        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,int pos, long id) {

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //Gender Spinner
        ArrayAdapter<List> genderAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,genderList);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(genderAdapter);
        // genderCode follows the selected gender text. Position 0 counts as no choice in
        // validateAll.
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,int pos, long id) {
                genderCode = dbHelper.findGenderCode(genderSpinner.getSelectedItem().toString());

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        dobButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any earlier error mark on the date field is cleared as soon as the picker is
                // opened.
                if(dobText.getError() != null){
                    dobText.setError(null);
                }

                dobYear = calendar.get(Calendar.YEAR);
                dobMonth = calendar.get(Calendar.MONTH);
                dobDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(SeniorCitizenApplicantDetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months start at zero, so one is added, and the day and month
                        // are zero-padded. Example: year 1950, month index 2, day 5 gives the
                        // display "05-03-1950" and dob "1950-03-05".
                        String STR_day = day+"";
                        if(Integer.toString(day).length() == 1)
                        {
                            STR_day="0"+day;
                        }
                        month = month + 1;
                        String STR_month = month+"";
                        if(Integer.toString(month).length() == 1)
                        {
                            STR_month="0"+month;
                        }

                        String YearData = year+"";
                        String View = STR_day+"-"+STR_month+"-"+YearData;
                        dob = YearData+"-"+STR_month+"-"+STR_day;
                        dobText.setText(View);
                    }
                }, dobYear, dobMonth, dobDay);
                // The upper limit is the current time, so a future birth date cannot be picked. No
                // lower limit is set.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }
        });

        // Each preview image starts hidden. Its button makes it visible as soon as the camera or
        // gallery is launched, whether or not a result comes back.
        photoImage.setVisibility(View.GONE);
        // Launchers must be registered during onCreate, before the activity starts. Only a
        // RESULT_OK result is handled, and any exception while handling it is printed and sent to
        // Crashlytics instead of crashing the screen.
        ActivityResultLauncher<Intent> takePicLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                try {
                    if (result.getResultCode() == AppCompatActivity.RESULT_OK) {
                        Intent data = result.getData();
                        onPhotoCameraResult(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });

        // The camera path does not touch pickTarget. Its result goes to onPhotoCameraResult, which
        // sets only photoBase64.
        takePicButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("QueryPermissionsNeeded")
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePicLauncher.launch(intent);
                photoImage.setVisibility(View.VISIBLE);
            }
        });

        photoImage.setVisibility(View.GONE);
        ActivityResultLauncher<Intent> chooseFileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                try {
                    if (result.getResultCode() == AppCompatActivity.RESULT_OK) {
                        Intent data = result.getData();
                        onPhotoPickResult(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });

        chooseFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pickTarget is set before launching, because loadPickedImage reads it when the
                // result comes back to decide which fields to fill.
                pickTarget = 0;
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                chooseFileLauncher.launch(intent);
                photoImage.setVisibility(View.VISIBLE);
            }
        });

        docImage.setVisibility(View.GONE);
        ActivityResultLauncher<Intent> takePicDocLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                try {
                    if (result.getResultCode() == AppCompatActivity.RESULT_OK) {
                        Intent data = result.getData();
                        onDocCameraResult(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });


        // Capturing an identity-proof image stores only docBase64. docName and docSize keep their
        // previous values.
        takePicDocButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePicDocLauncher.launch(intent);
                docImage.setVisibility(View.VISIBLE);
            }
        });

        ActivityResultLauncher<Intent> chooseFileDocLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                try {
                    if (result.getResultCode() == AppCompatActivity.RESULT_OK) {
                        Intent data = result.getData();
                        onDocPickResult(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });

        docImage.setVisibility(View.GONE);
        chooseFileDocButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("QueryPermissionsNeeded")
            @Override
            public void onClick(View view) {
                // This value makes the shared loadPickedImage route the compressed result into the
                // document fields.
                pickTarget = 1;
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                chooseFileDocLauncher.launch(intent);
                docImage.setVisibility(View.VISIBLE);
            }
        });

        addressImage.setVisibility(View.GONE);
        ActivityResultLauncher<Intent> takePicAddressLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                try {
                    if (result.getResultCode() == AppCompatActivity.RESULT_OK) {
                        Intent data = result.getData();
                        onAddressCameraResult(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });

        // The address-proof camera result fills addressBase64 and the addressImage preview.
        takePicAddressButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("QueryPermissionsNeeded")
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePicAddressLauncher.launch(intent);
                addressImage.setVisibility(View.VISIBLE);
            }
        });

        addressImage.setVisibility(View.GONE);
        ActivityResultLauncher<Intent> chooseFileAddressLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                try {
                    if (result.getResultCode() == AppCompatActivity.RESULT_OK) {
                        Intent data = result.getData();
                        onAddressPickResult(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });

        chooseFileAddressButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("QueryPermissionsNeeded")
            @Override
            public void onClick(View view) {
                // With pickTarget 2, the gallery result is stored through storeAddressInfo.
                pickTarget = 2;
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                chooseFileAddressLauncher.launch(intent);
                addressImage.setVisibility(View.VISIBLE);
            }
        });

        // Saving starts only once validateAll passes. On failure, validateAll has already shown
        // the reason.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateAll()) {
                    saveAndNavigate();
                }
            }
        });

    }

    /**
     * The three pick handlers differ only in their preview view. Which fields get filled depends
     * on pickTarget, not on which handler ran.
     */
    private void onAddressPickResult( Intent data) {
        loadPickedImage(data, addressImage);
    }

    private void onDocPickResult(Intent data) {
        loadPickedImage(data, docImage);
    }

    private void onPhotoPickResult(Intent data) {
        loadPickedImage(data, photoImage);
    }

    /**
     * Resolves the picked content URI to a File, compresses it off the main thread, then shows the
     * compressed image and stores its Base64 text, kilobyte size and original file name in the
     * slot chosen by pickTarget. kind is captured at entry, so a later button press cannot
     * redirect this result.
     */
    private void loadPickedImage(Intent data, ImageView target) {
        try {
            final int kind = pickTarget;
            // A null file means the URI could not be mapped to a file, and the user is asked to
            // choose an image instead.
            final File file = FileUtils.getFile(this, data.getData());
            if (file != null) {
                // Compressor writes a smaller copy. subscribeOn(io) runs the compression in the
                // background, and observeOn(mainThread) brings the result back to the main thread.
                new Compressor(this)
                        .compressToFileAsFlowable(file)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File compressed) {
                                // observeOn(mainThread()) makes this callback run on the
                                // main thread, which is why it can touch the ImageView directly.
                                target.setImageBitmap(BitmapFactory.decodeFile(compressed.getAbsolutePath()));

                                byte[] bytes = null;
                                try {
                                    // The bytes of the compressed copy are stored, not those of
                                    // the original pick.
                                    bytes = readAllBytes(compressed);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                // Integer division by 1000 truncates. Example: 245,760 bytes gives
                                // 245.
                                final int size = bytes.length/1000; // kb
                                // the name of the picked file, not of the compressed copy
                                final String name = file.getName();
                                final String encodedFile = Base64.encode(bytes);

                                // kind is pickTarget as read when the pick result arrived, before
                                // compression started. It holds whatever the last "choose file"
                                // button set (0 photo, 1 document, 2 address). Camera buttons
                                // never change it.
                                switch (kind) {
                                    case 0:
                                        storePhotoInfo(name, size, encodedFile);
                                        break;
                                    case 1:
                                        storeDocInfo(name, size, encodedFile);
                                        break;
                                    case 2:
                                        storeAddressInfo(name, size, encodedFile);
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
            } else {
                showToast("Please choose an image!");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Camera handlers store only the Base64 string for their slot. The name and size fields are
     * filled only by gallery picks.
     */
    private void onAddressCameraResult(@NonNull Intent data) {
        addressBase64 = encodeCameraBitmap(data, addressImage);
    }

    private void onDocCameraResult(Intent data) {
        docBase64 = encodeCameraBitmap(data, docImage);
    }

    private void onPhotoCameraResult(Intent data) {
        photoBase64 = encodeCameraBitmap(data, photoImage);
    }

    /**
     * ACTION_IMAGE_CAPTURE with no output URI returns a small bitmap under the "data" extra. It is
     * JPEG-compressed at quality 90, shown in the target view, and returned as Base64.
     */
    private String encodeCameraBitmap(@NonNull Intent data, ImageView target) {
        final Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
        final byte[] rawImage = byteArrayOutputStream.toByteArray();
        target.setImageBitmap(imageBitmap);
        return Base64.encode(rawImage);
    }

    /**
     * finish removes this screen, so the user does not come back to the half-filled form from
     * MainActivity.
     */
    private void goToMain() {
        Intent intent = new Intent(SeniorCitizenApplicantDetailsActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private boolean isOnline() {
        return NetworkUtils.isConnected(this);
    }

    /**
     * Position 0 is treated as no choice, so the first entry of each database list works as a
     * placeholder.
     */
    private boolean isSpinnerSelected(Spinner spinner) {
        return spinner.getSelectedItemPosition() != 0;
    }

    /**
     * Null, empty and whitespace-only strings all count as empty. Example: "  " trims to length 0
     * and fails.
     */
    private boolean isNonEmpty(String value) {
        return value!=null && value.trim().length()>0;
    }

    private boolean isTextFilled(TextView textView) {
        return isNonEmpty( textView.getText().toString() );
    }

    /**
     * Copies every form value, code and image field into the private "MyPref" preferences in the
     * task's background step. Later readers must use these exact key strings, spelling included,
     * because SharedPreferences matches keys literally.
     */
    private class SaveApplicantTask extends BackgroundTask {
        /**
         * Created with the task, so each save gets its own dialog bound to this activity.
         */
        LoadingDialog loadingDialog = new LoadingDialog(SeniorCitizenApplicantDetailsActivity.this);
        @Override
        protected Void doInBackground() {
            try {
                SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("sharedUID",uidEdit.getText().toString());
                editor.putString("sharedFname",firstNameEdit.getText().toString());
                editor.putString("sharedMname",middleNameEdit.getText().toString());
                editor.putString("sharedLname",lastNameEdit.getText().toString());
                editor.putInt("sharedrelativecode",relationCode);
                editor.putString("sharderelativename",relativeNameEdit.getText().toString());
                editor.putInt("sharedIdentificationType",identificationCode);
                editor.putString("shardIDNo",idNoEdit.getText().toString());
                editor.putInt("sharedgender",genderCode);
                editor.putString("sharedLandlineNo",landlineEdit.getText().toString());
                editor.putString("sharedMobile",mobileEdit.getText().toString());
                editor.putString("sharedEmail",emailEdit.getText().toString());
                editor.putString("sharedEmergencyContactPersonName",emergencyNameEdit.getText().toString());
                editor.putString("sharedEmergencyContactPersonNumber",emergencyNumberEdit.getText().toString());
                // dob is saved as yyyy-MM-dd, not in the dd-MM-yyyy form shown on screen.
                editor.putString("sharedDOB",dob);

                // After a camera capture, the name and size saved next can be null and 0, or stale
                // values from an earlier gallery pick for the same slot.
                editor.putString("sharedimage",photoBase64);
                editor.putString("sharedimagedocument",docBase64);
                editor.putString("sharedimageaddress",addressBase64);
                editor.putString("sharedimaeName",photoName);
                editor.putString("sharedimaeNamedocument",docName);
                editor.putString("sharedimaeNameaddress",addressName);
                editor.putInt("sharedimageSize",photoSize);
                editor.putInt("sharedimageSizedocument",docSize);
                editor.putInt("sharedimageSizeaddress",addressSize);
                // commit writes synchronously, so the values are stored before onPostExecute opens
                // the next screen. Exceptions are printed, and navigation still happens
                // afterwards.
                editor.commit();
            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) { onSaveFinished((Void) result); }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
            loadingDialog.setMessage("Saving...");
            loadingDialog.setCancelable(false);
        }

        /**
         * Closes the dialog if it is still showing, opens the address screen and finishes this
         * one, so back navigation does not return to this form.
         */
        protected void onSaveFinished(Void aVoid) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            Intent intent = new Intent(getApplicationContext(), SeniorCitizenAddressActivity.class);

            startActivity(intent);
            finish();

        }
    }

    /**
     * A new task instance is created on each call.
     */
    private void saveAndNavigate() {
        new SaveApplicantTask().execute();
    }

    /**
     * Called only from the gallery path when pickTarget is 0. It fills all three photo fields
     * together.
     */
    private void storePhotoInfo(@NonNull String name, int size, String encodedFile) {
        this.photoName = name;
        this.photoSize = size;
        this.photoBase64 = encodedFile;
    }

    /**
     * Gallery result for pickTarget 1. It replaces any Base64 that an earlier camera capture left
     * in docBase64.
     */
    private void storeDocInfo(@NonNull String name, int size, String encodedFile) {
        this.docName = name;
        this.docSize = size;
        this.docBase64 = encodedFile;
    }

    /**
     * Gallery result for pickTarget 2, storing name, kilobyte size and Base64 text for the address
     * proof.
     */
    private void storeAddressInfo(@NonNull String name, int size, String encodedFile) {
        this.addressName = name;
        this.addressSize = size;
        this.addressBase64 = encodedFile;
    }

    /**
     * Reads the whole file into an array sized from file.length(). read may return fewer bytes
     * than asked for, so the loop continues from offset until the array is full or end of stream.
     * Example: length 1000, reads of 600 then 400 bring offset to 1000.
     */
    private static byte[] readAllBytes(File file) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        int size = (int) file.length();
        byte[] result = new byte[size];
        int offset = 0;
        while (offset < size) {
            int readed = fis.read(result, offset, size - offset);
            if (readed < 0)
                break;
            offset += readed;
        }
        // If the stream ends early, the data read is short, and an exception is thrown instead of
        // returning a partly filled array.
        if (offset < size)
            throw new IOException("Could not completely read file " + file.getName());
        fis.close();
        return result;
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing only that one
     * message. For example, with both the UID and the email blank, only the UID message appears.
     */
    private boolean validateAll() {
        MessageDialog messageDialog = new MessageDialog(this);

        if(!isTextFilled(uidEdit)) {
            messageDialog.show();
            messageDialog.setMessage("UID can not be empty!");
            return false;
        }
        if(!isTextFilled(firstNameEdit)) {
            messageDialog.show();
            messageDialog.setMessage("First Name can not be empty!");
            return false;
        }
        if(!isTextFilled(middleNameEdit)) {
            messageDialog.show();
            messageDialog.setMessage("Middle Name can not be empty!");
            return false;
        }
        if(!isTextFilled(lastNameEdit)) {
            messageDialog.show();
            messageDialog.setMessage("Last Name can not be empty!");
            return false;
        }
        if(!isSpinnerSelected(relationSpinner)) {
            messageDialog.show();
            messageDialog.setMessage("Please select Relation Type !");
            return false;
        }
        if(!isTextFilled(relativeNameEdit)) {
            messageDialog.show();
            messageDialog.setMessage("Relative Name can not be empty!");
            return false;
        }
        if(!isSpinnerSelected(identificationSpinner)) {
            messageDialog.show();
            messageDialog.setMessage("Please select Identification Type !");
            return false;
        }
        if(!isTextFilled(idNoEdit)) {
            messageDialog.show();
            messageDialog.setMessage("ID No can not be empty!");
            return false;
        }
        if(!isSpinnerSelected(genderSpinner)) {
            messageDialog.show();
            messageDialog.setMessage("Please select Gender !");
            return false;
        }
        if(!isTextFilled(landlineEdit)) {
            messageDialog.show();
            messageDialog.setMessage("Landline No can not be empty!");
            return false;
        }
        if(!isTextFilled(mobileEdit)) {
            messageDialog.show();
            messageDialog.setMessage("Mobile No can not be empty!");
            return false;
        }
        if(!isTextFilled(emailEdit)) {
            messageDialog.show();
            messageDialog.setMessage("Email ID can not be empty!");
            return false;
        }
        if(!isTextFilled(emergencyNameEdit)) {
            messageDialog.show();
            messageDialog.setMessage("Emergency Contact Person Name can not be empty!");
            return false;
        }
        if(!isTextFilled(emergencyNumberEdit)) {
            messageDialog.show();
            messageDialog.setMessage("Emergency Contact Person Number can not be empty!");
            return false;
        }
        // The date is checked through the text shown in dobText, which the date picker sets
        // together with dob.
        if(!isTextFilled(dobText)) {
            messageDialog.show();
            messageDialog.setMessage("Date of Birth can not be empty!");
            return false;
        }
        // The image checks look only at the Base64 strings, so either a camera capture or a
        // gallery pick satisfies each one.
        if(!isNonEmpty(photoBase64)) {
            messageDialog.show();
            messageDialog.setMessage("Please provide Applicant photo!");
            return false;
        }
        if(!isNonEmpty(docBase64)) {
            messageDialog.show();
            messageDialog.setMessage("Please provide Identity proof!");
            return false;
        }
        if(!isNonEmpty(addressBase64)) {
            messageDialog.show();
            messageDialog.setMessage("Please provide Address proof");
            return false;
        }
        return true;
    }
}
