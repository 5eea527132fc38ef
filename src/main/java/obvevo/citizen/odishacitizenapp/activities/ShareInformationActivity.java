/*
 * Collects a citizen's incident report, with optional personal details, a location, up to five
 * photos or one video and a chosen recipient office, and sends it in one SOAP call. Spinners are
 * filled from CitizenServiceDbHelper, and each selection becomes a numeric code kept in an int
 * field that SubmitTask later reads. A broadcast from GetLocation_Service fills the latitude and
 * longitude views, and those views are what gets submitted. Photos are kept as Base64 strings in
 * imageList and a video in encodedVideo, and starting one kind of capture clears the other. The
 * submit button runs validateForm, then a connectivity check, then SubmitTask, whose reply
 * showSubmitResult turns into a dialog.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Geocoder;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import config.ServiceConfig;

import citizen.service.db.CitizenServiceDbHelper;

import app.report.DialogCallback;
import app.report.LoadingDialog;
import app.report.MessageDialog;

import model.SpinnerItem;

import utils.BackgroundTask;
import utils.ConnectionManager;
import utils.DateValidator;
import utils.DeviceInfo;
import utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;
import obvevo.citizen.odishacitizenapp.service.GetLocation_Service;

import org.kobjects.base64.Base64;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * All form state lives in fields. Listeners write codes and media into them, and SubmitTask reads
 * them when it builds the request, so methods pass almost nothing as arguments.
 */
public class ShareInformationActivity
        extends AppCompatActivity {

    /**
     * Set true by checkPermissions only when both fine location and camera were already granted at
     * the moment of that call.
     */
    boolean permissionGranted;
    public Uri videoUri;
    public VideoView videoView;
    /**
     * Playback position in milliseconds, saved when the user pauses and passed to seekTo when
     * playback resumes.
     */
    public int videoPosition;
    public Dialog videoDialog;
    public Dialog photoDialog;
    /**
     * videoPaused, videoPrepared and videoPlaying together drive the play button in
     * showVideoDialog. The transitions between them are traced in that method.
     */
    public boolean videoPaused = false;
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 102;
    SharedPreferences appPrefs;
    String token;
    RadioGroup shareInfoGroup;
    RadioButton shareYesButton;
    RadioButton shareNoButton;
    EditText nameInput,
            mobileInput,
            villageInput,
            placeInput,
            suspectInput,
            occurrenceInput;
    ImageView backButton;
    TextView titleText;
    Spinner
            reportTypeSpinner,
            countrySpinner,
            stateSpinner,
            districtSpinner,
            thanaSpinner,
            genderSpinner;

    TextView
            countryLabel,
            typeOfReportLabel,
            stateLabel,
            districtLabel,
            psLabel,
            nameLabel,
            genderLabel,
            mobileLabel,
            addressLabel,
            occurrenceLabel;

    /**
     * Filled in onCreate with a leading "Select" entry followed by four report kinds. The chosen
     * entry's text is sent as Report_type.
     */
    ArrayList reportTypes = new ArrayList<>();
    Button saveButton;
    /**
     * The first five codes describe the reporter and come from the identity spinners. The two
     * assigned codes come from the submission spinners in bindViews. All start at 0, and the Yes
     * radio resets the first five to 0.
     */
    int genderCode,
            countryCode,
            stateCode,
            districtCode,
            psCode,
            assignedDistrictCode,
            assignedPsCode;
    Button submitButton;
    boolean enabled = true;
    String mobileNumber = "", regMobile = "";
    CitizenServiceDbHelper dbHelper;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences servicePrefs;
    /**
     * Starts as "N" and is switched between "N" and "Y" by the two share-information radio
     * listeners.
     */
    String shareInfoFlag = "N";
    /**
     * bindViews passes this exact name to getDistricts, so the submission district spinner lists
     * only the districts stored under this state name.
     */
    String defaultState = "ODISHA";
    List genderList,
            countryList, stateList, districtList,
            psList, spDcpList, higherOfficesList;
    Spinner submissionPsSpinner,
            submissionDistrictSpinner,
            higherOfficesSpinner,
            spDcpSpinner;

    RadioGroup submitToGroup;
    RadioButton higherOfficerRadio, dcpRadio, psRadio;
    TextView psSubmitLabel, districtSubmitLabel;


    private ImageView photoPreview;
    private ImageView videoPreview;
    RelativeLayout imagesContainer;
    ImageView imageCapturedOne;
    ImageView imageCapturedTwo;
    ImageView imageCapturedThree;
    private RelativeLayout videoContainer;
    ImageButton captureVideoButton;
    ImageButton captureImageButton;
    ActivityResultLauncher<Intent> imageLauncher;
    ActivityResultLauncher<Intent> videoLauncher;
    String dateTimeValue;
    String currentDateTime = DateFormat.getDateTimeInstance().format(new Date());
    String villageValue = "";
    String nameValue = "";
    String mobileValue = "";
    String latLongValue;
    String placeValue = "";
    String suspectValue = "";
    /**
     * Holds the Base64 of the most recent photo. It starts as "0x" and each capture overwrites it,
     * but the request builds its photos from imageList, not from this field.
     */
    String encodedImage = "0x";
    String charTable = "ABCDEFGHIJKLMNOP";
    int maxImages = 5;
    /**
     * Holds the Base64 JPEG strings in capture order. The constructor argument only sets the
     * initial capacity. The limit of maxImages is enforced only when a capture starts, in
     * startImageCapture.
     */
    ArrayList imageList = new ArrayList(maxImages);
    private Integer currentImageIndex;
    /**
     * The chained assignment runs after the declaration above, so currentImageIndex also starts at
     * 0 rather than null. Without it, the unboxing in showPhotoDialog would fail.
     */
    private Integer firstImageIndex = currentImageIndex = 0;
    TextView latitudeText;
    TextView longitudeText;

    TextView dateTimeText;
    String latShort;
    String lonShort;
    AlertDialog alertDialog;
    String submitResponse;
    String defaultLocation = "Bhubneshwar,India";
    boolean videoDeleted = true;
    boolean videoPrepared = false;
    public boolean videoPlaying = false;
    /**
     * Set from the higher-office spinner by a name lookup. It stays 0 until the user picks an
     * office, and it is sent as assigned_higherofficecd whichever recipient radio is checked.
     */
    private int higherOfficeCode = 0;
    /**
     * An empty value means no video is attached. validateForm checks its trimmed length, taking a
     * photo or removing the video resets it, and SubmitTask sends it as sVideos.
     */
    String encodedVideo = "";

    /**
     * Takes the small bitmap the camera app returns in the "data" extra, because no output file is
     * requested. It shows that bitmap in all three preview slots, so the previews always show the
     * newest photo, and appends its Base64 JPEG to imageList.
     */
    private void handleCapturedImage(Intent data) {
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        imageCapturedOne.setImageBitmap(photo);
        imageCapturedTwo.setImageBitmap(photo);
        imageCapturedThree.setImageBitmap(photo);
        String b64Image;
        // Save or process the photo
        ByteArrayOutputStream bb = new ByteArrayOutputStream();
        // Quality 90 out of 100. The compressed JPEG bytes, not the raw bitmap, are what get
        // encoded, stored and later sent.
        photo.compress(Bitmap.CompressFormat.JPEG, 90, bb);
        byte[] bytes = bb.toByteArray();
        b64Image = Base64.encode(bytes);
        encodedImage = b64Image;
        imageList.add(b64Image);
        imagesContainer.setVisibility(View.VISIBLE);
        // Tapping the container opens the full-screen viewer at currentImageIndex. Setting the
        // listener again on each capture just replaces the previous one.
        imagesContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog();
            }
        });
    }

    /**
     * Reads the whole recording behind the returned content Uri into memory and Base64-encodes it
     * into encodedVideo. It then shows the video container and uses a frame of the clip as its
     * thumbnail. An IOException propagates to videoLauncher's callback, which prints it and
     * records it to Crashlytics.
     */
    private void handleCapturedVideo(Intent data) throws IOException {
        Log.e("Video file: ", data.toString());
        videoUri = data.getData();

        InputStream videoInputStream;
        videoInputStream = getContentResolver().openInputStream(videoUri);
        // available() only sets the initial capacity, and readStream reads the stream to its end.
        int sizeOfInputStram = videoInputStream.available();
        Log.e("sizeOfInputStram", sizeOfInputStram + "");
        // Uses android.util.Base64 with DEFAULT flags, which wraps the output into lines. Photos
        // are encoded with the kobjects encoder instead.
        String b64video = android.util.Base64.encodeToString(readStream(videoInputStream, sizeOfInputStram), android.util.Base64.DEFAULT);
        encodedVideo = b64video;
        videoContainer.setVisibility(View.VISIBLE);
        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideoDialog();
            }
        });
        // getFrameAtTime with no argument lets the retriever pick a representative frame. videoUri
        // must already be set at this point, which the earlier lines ensure.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(ShareInformationActivity.this, videoUri);
            Bitmap thumb = retriever.getFrameAtTime();
            videoPreview.setImageBitmap(thumb);
        } finally {
            retriever.release();
        }
    }

    Double latitude;
    Double longitude;
    String latLongString;
    /**
     * Receives coordinates as string extras. The latitude key is spelled "latutide", and onCreate
     * reads intent extras under that same spelling. Double.valueOf throws if either extra is
     * missing.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            double latitudeHolder = Double.valueOf(intent.getStringExtra("latutide"));

            double longitudeHolder = Double.valueOf(intent.getStringExtra("longitude"));


            // Rounds each coordinate to four decimal places by formatting it and parsing it back.
            // For example, 20.296059 becomes "20.2961" and then 20.2961.
            latitude = Double.valueOf(String.format(Locale.US, "%.4f", latitudeHolder));

            longitude = Double.valueOf(String.format(Locale.US, "%.4f", longitudeHolder));

            String latLongString1 = String.valueOf(latitude);
            String latLongString2 = String.valueOf(longitude);

            // latShort and lonShort keep at most the first six characters of each rounded value,
            // or all but the last character when the text is shorter than seven. For example,
            // 20.2961 has seven characters, so m = 6 and latShort is "20.296". 85.82 has five, so
            // n = 4 and lonShort is "85.8".
            int m = 6, n = 6;
            if (latLongString1.length() >= 7) {
                m = 6;
            } else {
                m = latLongString1.length() - 1;
            }

            if (latLongString2.length() >= 7) {
                n = 6;
            } else {
                n = latLongString2.length() - 1;
            }
            if (m > 0) {
                latShort = latLongString1.substring(0, m);

            } else {
                latShort = "";
            }

            if (n > 0) {
                lonShort = latLongString2.substring(0, n);

            } else {
                lonShort = "";
            }
            // These views are the values SubmitTask later sends as Lattitude and Longitude, so the
            // latest broadcast before submission wins.
            try {
                latitudeText.setText(latitude + "");
                longitudeText.setText(longitude + "");
                latLongString = latitude + "," + longitude;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Reads the stream to its end, using size only as the initial capacity, and then closes it. If
     * an IOException occurs, it is printed and the bytes read so far are returned.
     */
    private static byte[] readStream(InputStream is, int size) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(size, 32));
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    Geocoder geocoder;

    /**
     * Shared by the toolbar back icon and the system back callback, so both simply finish the
     * activity.
     */
    private void closeScreen() {
        finish();
    }

    /**
     * Sets up the recipient section. The submit-to radio group switches which chooser is visible,
     * and the three chooser spinners are filled from the database. It must run after
     * setContentView. It also creates a fresh CitizenServiceDbHelper that replaces the one made in
     * onCreate.
     */
    private void bindViews() {
        submitToGroup = findViewById(R.id.rg_submitTo);
        higherOfficerRadio = findViewById(R.id.rb_higerofficer);
        dcpRadio = findViewById(R.id.rb_dcp);
        psRadio = findViewById(R.id.rb_ps);

        submissionPsSpinner = findViewById(R.id.sp_sharesubmissionPS);
        submissionDistrictSpinner = findViewById(R.id.sp_sharesubmissionDistrict);

        psSubmitLabel = findViewById(R.id.text_sharesubmissionPS);
        districtSubmitLabel = findViewById(R.id.text_shareSubmissionDistrict);
        saveButton = findViewById(R.id.sharedInfoSave);

        spDcpSpinner = findViewById(R.id.sp_SPDCP);
        higherOfficesSpinner = findViewById(R.id.sp_higherOffices);

        //hide the spinners - to start with
        spDcpSpinner.setVisibility(View.GONE);
        higherOfficesSpinner.setVisibility(View.GONE);

        //set the police radio to default selected
        psRadio.setChecked(true);

        // Each case shows exactly one recipient chooser and relabels psSubmitLabel to match:
        // district plus police station, the SP/DCP spinner, or the higher-office spinner. Hidden
        // spinners keep their selections and their codes.
        submitToGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rb_ps:
                        submissionDistrictSpinner.setVisibility(View.VISIBLE);
                        submissionPsSpinner.setVisibility(View.VISIBLE);
                        districtSubmitLabel.setVisibility(View.VISIBLE);
                        psSubmitLabel.setVisibility(View.VISIBLE);
                        psSubmitLabel.setText("Select Police Station");
                        spDcpSpinner.setVisibility(View.GONE);
                        higherOfficesSpinner.setVisibility(View.GONE);
                        break;

                    case R.id.rb_dcp:
                        submissionDistrictSpinner.setVisibility(View.GONE);
                        submissionPsSpinner.setVisibility(View.GONE);
                        districtSubmitLabel.setVisibility(View.GONE);
                        psSubmitLabel.setVisibility(View.VISIBLE);
                        psSubmitLabel.setText("SP/DCP");

                        spDcpSpinner.setVisibility(View.VISIBLE);
                        higherOfficesSpinner.setVisibility(View.GONE);
                        break;

                    case R.id.rb_higerofficer:
                        submissionDistrictSpinner.setVisibility(View.GONE);
                        submissionPsSpinner.setVisibility(View.GONE);
                        districtSubmitLabel.setVisibility(View.GONE);
                        psSubmitLabel.setVisibility(View.VISIBLE);
                        psSubmitLabel.setText("Higher Offices");

                        spDcpSpinner.setVisibility(View.GONE);
                        higherOfficesSpinner.setVisibility(View.VISIBLE);
                        break;

                }
            }
        });

//submission details
        try {
            dbHelper = new CitizenServiceDbHelper(this);
            dbHelper.createDatabase();

            // This is the same districtList field that the state listener in onCreate later
            // replaces. Both district listeners index it by position, so each relies on the list
            // in the field matching the adapter it is serving.
            districtList = dbHelper.getDistricts(defaultState);
            higherOfficesList = dbHelper.getOfficeNames();
            spDcpList = dbHelper.getDistrictOffices();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Items are displayed through their toString. SubmitTask casts the selected item to
        // SpinnerItem to read its id, so getDistrictOffices must return SpinnerItem objects.
        ArrayAdapter<String> spDcpAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinnertext, spDcpList);
        spDcpAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        spDcpSpinner.setAdapter(spDcpAdapter);
        spDcpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> higherOfficesAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinnertext, higherOfficesList);
        higherOfficesAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        higherOfficesSpinner.setAdapter(higherOfficesAdapter);
        higherOfficesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the chosen office name back to its code. The display name is the only key
                // used, so two offices with the same name resolve to the same code.
                higherOfficeCode = dbHelper.findOfficeCode(higherOfficesSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> district_submissionAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinnertext, districtList);
        district_submissionAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        submissionDistrictSpinner.setAdapter(district_submissionAdapter);
        submissionDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Choosing a submission district sets assignedDistrictCode and loads that district's
            // police stations into the station spinner. assignedPsCode then updates when the new
            // adapter reports its selection.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = districtList.get(position).toString();
                assignedDistrictCode = dbHelper.findPoliceDistrictCode(item);
                psList = dbHelper.getPoliceStations(item);
                ArrayAdapter<String> psAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinnertext, psList);
                psAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                submissionPsSpinner.setAdapter(psAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        submissionPsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Resolved by station name, using the same lookup that sets the reporter's own
                // psCode in onCreate.
                assignedPsCode = dbHelper.findPoliceStationCode(submissionPsSpinner.getSelectedItem().toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Requests at most one permission per call: fine location first, and camera only once location
     * is already granted. A request is made only when shouldShowRequestPermissionRationale is
     * false, so no explanation is ever shown here. The answer arrives later in
     * onRequestPermissionsResult.
     */
    public void checkPermissions() {

        //It will checks location permissions  and asks for permission activity and then move to onRequestPermissionsResult Method
        if (ContextCompat.checkSelfPermission(ShareInformationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(ShareInformationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(ShareInformationActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
            }
        } else  if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(ShareInformationActivity.this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(ShareInformationActivity.this, new String[]{Manifest.permission.CAMERA}, 100);
            }
        } else {
            permissionGranted = true;
        }
    }

    /**
     * Opens a full-screen viewer over imageList with left/right navigation, remove, retake and
     * close. currentImageIndex is a field, so the viewer reopens on the last photo viewed rather
     * than on the first.
     */
    private void showPhotoDialog() {
        photoDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        photoDialog.setContentView(R.layout.dialog_photo);

        photoDialog.setCanceledOnTouchOutside(true);

        photoDialog.getWindow();
        photoDialog.show();
        ImageView remove = (ImageView) photoDialog.findViewById(R.id.remove);
        ImageView retake = (ImageView) photoDialog.findViewById(R.id.retake);
        photoPreview = (ImageView) photoDialog.findViewById(R.id.imageView);
        ImageView swipe_left = (ImageView) photoDialog.findViewById(R.id.swipeLeft);
        ImageView swipe_right = (ImageView) photoDialog.findViewById(R.id.swipeRight);
        ImageView close = (ImageView) photoDialog.findViewById(R.id.close);
        photoPreview.setImageBitmap(decodeBase64((String) imageList.get(currentImageIndex)));
        swipe_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation stops at both ends instead of wrapping. Left requires an index of at
                // least 1, and right requires an index below size - 1.
                if (currentImageIndex >= 1) {
                    currentImageIndex--;
                    photoPreview.setImageBitmap(decodeBase64((String) imageList.get(currentImageIndex)));
                }
            }
        });
        swipe_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentImageIndex < imageList.size() - 1) {
                    currentImageIndex++;
                    photoPreview.setImageBitmap(decodeBase64((String) imageList.get(currentImageIndex)));
                }
            }
        });
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ShareInformationActivity.this);
                builder.setMessage("Do you want to remove this image?");
                builder.setCancelable(false);

                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // After removal, the index steps back one unless it is already 0,
                                // and the viewer shows the neighbouring photo. Example: three
                                // photos at index 2 become two photos at index 1. At index 0 the
                                // index stays 0 and shows what was the second photo. If the list
                                // becomes empty, the viewer closes and the previews and container
                                // are cleared.
                                Object removingImage;
                                removingImage = imageList.get(currentImageIndex);
                                imageList.remove(removingImage);
                                if (currentImageIndex > 0) {
                                    currentImageIndex--;
                                }
                                if (imageList.size() > 0) {
                                    photoPreview.setImageBitmap(decodeBase64((String) imageList.get(currentImageIndex)));
                                } else {
                                    photoDialog.dismiss();
                                    imageCapturedOne.setImageBitmap(null);
                                    imageCapturedTwo.setImageBitmap(null);
                                    imageCapturedThree.setImageBitmap(null);
                                    imagesContainer.setVisibility(View.GONE);
                                }
                                dialog.dismiss();
                            }
                        });

                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        });

        retake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retake launches a fresh capture that adds a photo rather than replacing the one
                // shown. startImageCapture ignores the tap once maxImages photos exist.
                startImageCapture();
                photoDialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
            }
        });
    }

    /**
     * Opens a full-screen player for videoUri with play/pause, continue, remove and retake
     * controls. The play button cycles through three paths chosen by videoPaused and
     * videoPrepared: load and start, pause and save the position, resume from the saved position.
     */
    private void showVideoDialog() {


        videoDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        videoDialog.setContentView(R.layout.dialog_video);
        videoDialog.setCanceledOnTouchOutside(true);

        videoDialog.getWindow();
        videoDialog.show();

        ImageView continueVideo = (ImageView) videoDialog.findViewById(R.id._continue);
        ImageView remove = (ImageView) videoDialog.findViewById(R.id.remove);
        ImageView retake = (ImageView) videoDialog.findViewById(R.id.retake);
        videoView = (VideoView) videoDialog.findViewById(R.id.videoview);
        ImageView play = (ImageView) videoDialog.findViewById(R.id.play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.setBackgroundResource(0);
                // Resume path: seeks to the position saved at pause and restarts without reloading
                // the Uri.
                if (videoPaused) {
                    videoView.seekTo(videoPosition);
                    videoView.start();
                    play.setVisibility(View.GONE);
                    retake.setVisibility(View.GONE);
                    continueVideo.setVisibility(View.GONE);
                    remove.setVisibility(View.GONE);
                    play.setImageResource(R.drawable.pause);
                    videoPrepared = true;
                    videoPaused = false;
                    videoPlaying = true;
                } else {
                    // Used on the first play and after completion. The Uri is loaded, and playback
                    // starts only once the player reports it is prepared.
                    if (videoPrepared == false) {
                        try {
                            videoView.setVideoURI(videoUri);
                            videoView.requestFocus();
                            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                public void onPrepared(MediaPlayer mp) {
                                    mp.start();
                                }
                            });
                            videoPrepared = true;
                            play.setImageResource(R.drawable.pause);
                            play.setVisibility(View.GONE);
                            remove.setVisibility(View.GONE);
                            videoPlaying = true;
                            continueVideo.setVisibility(View.GONE);
                            retake.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Pause path: saves the position for the resume branch and clears
                        // videoPrepared, so the next tap goes through the videoPaused branch.
                        videoPosition = videoView.getCurrentPosition();
                        videoView.pause();
                        videoPrepared = false;
                        videoPaused = true;
                        play.setImageResource(R.drawable.ic_play_button);
                        continueVideo.setVisibility(View.VISIBLE);
                        retake.setVisibility(View.VISIBLE);
                        remove.setVisibility(View.VISIBLE);
                        videoPlaying = false;
                    }
                }
            }
        });
        // At the end of the clip both flags go false, so the next tap reloads the Uri and plays
        // from the start, and the controls reappear.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                play.setImageResource(R.drawable.ic_play_button);
                play.setVisibility(View.VISIBLE);
                videoPrepared = false;
                videoPaused = false;
                continueVideo.setVisibility(View.VISIBLE);
                retake.setVisibility(View.VISIBLE);
                remove.setVisibility(View.VISIBLE);
                videoPlaying = false;
            }
        });
        // A touch shows the play button when it is hidden and hides it again only while playing.
        // Returning false leaves the event for the VideoView itself.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (play.getVisibility() == View.GONE) {
                    play.setVisibility(View.VISIBLE);
                } else if (videoPlaying == true) {
                    play.setVisibility(View.GONE);
                }
                return false;
            }
        });

        continueVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoDialog.dismiss();
            }
        });
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemoveVideoDialog();
            }
        });
        // Launches a new recording. handleCapturedVideo then replaces both videoUri and
        // encodedVideo with the new result.
        retake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideoCapture();
                videoDialog.dismiss();
            }
        });
    }

    /**
     * Reverses the Base64 step of handleCapturedImage and rebuilds the JPEG bitmap for the viewer.
     * decodeByteArray returns null when the bytes are not a decodable image.
     */
    private Bitmap decodeBase64(String base64String) {
        byte[] bytes = android.util.Base64.decode(base64String, android.util.Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

    }

    /**
     * Asks the camera app for a recording of at most 60 seconds, and a quality extra of 0 requests
     * low quality. The result is delivered to videoLauncher, which is registered in onCreate.
     */
    private void startVideoCapture() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        intent.putExtra((MediaStore.EXTRA_VIDEO_QUALITY),0);

        videoLauncher.launch(intent);

    }

    /**
     * Does nothing once maxImages photos are stored, so further taps on the camera button are
     * silently ignored. The capture result goes to imageLauncher.
     */
    private void startImageCapture() {
        if (imageList.size() < maxImages) {
            imagesContainer.setVisibility(View.VISIBLE);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageLauncher.launch(intent);
        }
    }

    /**
     * Checks fields in a fixed order, stops at the first failure, shows that single message in a
     * MessageDialog and returns false. With shareNoButton checked, which shows the personal fields,
     * they are required. In every case the place, the details, at least one photo or a video, and the chooser
     * for the checked recipient radio are required.
     */
    private boolean validateForm() {

        MessageDialog myMessage = new MessageDialog(ShareInformationActivity.this);
        /* Check if Type Of Report is Selected */

        if (!DateValidator.isSpinnerSelected(reportTypeSpinner)) {

            myMessage.show();
            myMessage.setMessage("Please select Type of Report!");
            return false;
        }
        /* Check if Share Information is Selected & is No (the personal fields are shown) */
        if (DateValidator.isChecked(shareInfoGroup, shareNoButton)) {

            /* Check if your Name Validation is Required */
            if (!DateValidator.isNotEmpty(nameInput)) {
                myMessage.show();
                myMessage.setMessage("Please enter your Name!");
                return false;
            }

            if (!DateValidator.isSpinnerSelected(genderSpinner)) {

                myMessage.show();
                myMessage.setMessage("Please select Gender!");
                return false;
            }
            /* Check if your Mobile No is Required */
            if (!DateValidator.isNotEmpty(mobileInput)) {
                myMessage.show();
                myMessage.setMessage("Please enter your Mobile No!");
                return false;
            }

            /* Check if your Village is Required */
            if (!DateValidator.isNotEmpty(villageInput)) {
                myMessage.show();
                myMessage.setMessage("Please enter your Village!");
                return false;
            }

            /* Check if your District is Required */
            if (!DateValidator.isSpinnerSelected(districtSpinner)) {

                myMessage.show();
                myMessage.setMessage("Please select District!");
                return false;
            }
        }

        /* The remaining fields are required in either case */
        {

            if (!DateValidator.isNotEmpty(occurrenceInput)) {
                myMessage.show();
                myMessage.setMessage("Please enter Place of Occurrence!");
                return false;
            }

            if (!DateValidator.isNotEmpty(suspectInput)) {
                myMessage.show();
                myMessage.setMessage("Please enter Information Details!");
                return false;
            }
            // Either kind of media passes this check. A video counts only while encodedVideo is
            // non-blank, so removing the video, which empties it, makes the check fail again.
            if (encodedVideo.trim().length() == 0 && imageList.size() == 0) {
                myMessage.show();
                myMessage.setMessage("Please upload an Image or a Video!");
                return false;
            }

            // Only the chooser that matches the checked recipient radio is validated. The other
            // choosers may be left untouched.
            if (DateValidator.isChecked(submitToGroup, psRadio)) {
                if (!DateValidator.isSpinnerSelected(submissionDistrictSpinner)) {
                    myMessage.show();
                    myMessage.setMessage("Please select District for submission!");
                    return false;
                }
            } else if (DateValidator.isChecked(submitToGroup, dcpRadio)) {
                if (!DateValidator.isSpinnerSelected(spDcpSpinner)) {
                    myMessage.show();
                    myMessage.setMessage("Please select SP/DSP for submission!");
                    return false;
                }
            } else if (DateValidator.isChecked(submitToGroup, higherOfficerRadio)) {
                if (!DateValidator.isSpinnerSelected(higherOfficesSpinner)) {
                    myMessage.show();
                    myMessage.setMessage("Please select Higher Offices for submission!");
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * Wires the whole screen. It reads the stored token, asks for permissions, registers the
     * location receiver, starts location, fills the identity spinners, registers both capture
     * launchers, then calls bindViews and sets the submit handler. Both launchers must be
     * registered here, before the activity starts, so they cannot be created when a button is
     * tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_information);
        dbHelper = new CitizenServiceDbHelper(this);

        appPrefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        // Null when no token is stored. The value is sent unchanged as strToken.
        token = appPrefs.getString("Token", null);

        checkPermissions();
        geocoder = new Geocoder(this, Locale.getDefault());
        servicePrefs = NetworkUtils.getPreferences(this);
        prefsEditor = servicePrefs.edit();
        try {
            // Any exception from registration is swallowed. onResume registers the receiver again
            // in any case.
            ContextCompat.registerReceiver(this, this.broadcastReceiver, new IntentFilter(GetLocation_Service.ACTION_LOCATION_UPDATE), ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
        }

        // Assigning the values for TextView and setting click listener for this.

        backButton = findViewById(R.id.iv_back);

        titleText = findViewById(R.id.tv_title);
        titleText.setText(R.string.ShareTextAskHeader);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeScreen();
            }


        });

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                closeScreen();
            }
        });


        /* Share Information Radio Button */
        shareInfoGroup = (RadioGroup) findViewById(R.id.share_information);
        shareYesButton = (RadioButton) findViewById(R.id.share_yes);
        shareNoButton = (RadioButton) findViewById(R.id.share_no);


        /* Other Details */
        occurrenceInput = (EditText) findViewById(R.id.OccurancePlace);
        occurrenceLabel = (TextView) findViewById(R.id.text_Occurance_Place);
        countrySpinner = findViewById(R.id.sharepresentcountry);
        reportTypeSpinner = findViewById(R.id.spinner_type_of_report);
        stateSpinner = findViewById(R.id.sharepresentstate);
        districtSpinner = findViewById(R.id.sharepresentdistic);
        thanaSpinner = findViewById(R.id.sharepresentthana);



        countryLabel = findViewById(R.id.text_share_country);
        typeOfReportLabel = findViewById(R.id.text_type_of_report);
        stateLabel = findViewById(R.id.text_share_State);
        districtLabel = findViewById(R.id.text_shareDistrict);
        psLabel = findViewById(R.id.text_sharePS);
        nameLabel = findViewById(R.id.text_share_name);
        genderLabel = findViewById(R.id.text_Gender);
        mobileLabel = findViewById(R.id.text_share_mobile);
        addressLabel = findViewById(R.id.text_share_address);

        latitudeText = findViewById(R.id.text_enter_latitude);
        longitudeText = findViewById(R.id.text_enter_longitude);


        nameInput = findViewById(R.id.sharefirstname);
        genderSpinner = findViewById(R.id.spinnerGender);
        mobileInput = findViewById(R.id.sharemobileno);
        villageInput = findViewById(R.id.sharevillage);
        dateTimeText = findViewById(R.id.text_shareDateTime);
        placeInput = findViewById(R.id.text_plcaeofOccurance);
        suspectInput = findViewById(R.id.text_susptectedname);
        captureVideoButton = findViewById(R.id.capturevideo);
        captureImageButton = findViewById(R.id.captureimage);
        imagesContainer = findViewById(R.id.imagesContainer);
        imageCapturedOne = findViewById(R.id.imageCapturedOne);
        imageCapturedTwo = findViewById(R.id.imageCapturedTwo);
        imageCapturedThree = findViewById(R.id.imageCapturedThree);
        videoPreview = findViewById(R.id.videoPreView);
        videoContainer = findViewById(R.id.videoContainer);
        submitButton = findViewById(R.id.sharedinfosubmit);
        // Initial value of latLongString before any broadcast arrives. The submitted coordinates
        // are read from the latitude and longitude views instead.
        latLongString = "26.88221611,80.95868834";
        suspectInput.setSelection(0);
        this.requestLocation(this);
        // An empty "service" preference means the location service has not been started yet, so
        // the flag is stored and GetLocation_Service started. Otherwise, the launching intent's
        // coordinates are used only when latitude and longitude are already set, and location
        // settings are checked again when they are not.
        if (servicePrefs.getString("service", "").matches("")) {

            prefsEditor.putString("service", "service").commit();
            Intent intent = new Intent(this, GetLocation_Service.class);
            startService(intent);


        } else {

            if (latitude != null && longitude != null) {
                Intent intent1 = getIntent();

                latitude = Double.valueOf(intent1.getStringExtra("latutide"));

                longitude = Double.valueOf(intent1.getStringExtra("longitude"));
                latitudeText.setText(intent1.getStringExtra("latutide"));
                longitudeText.setText(intent1.getStringExtra("longitude"));
                latLongString = intent1.getStringExtra("latutide") + "," + intent1.getStringExtra("longitude");

            } else {
                this.requestLocation(this);
            }


        }


        // Repeats the service check with freshly read preferences. After the first block has
        // stored the flag, this one goes to the else branch, where any literal "null" text is also
        // stripped from the displayed coordinates.
        geocoder = new Geocoder(this, Locale.getDefault());
        servicePrefs = NetworkUtils.getPreferences(this);
        prefsEditor = servicePrefs.edit();
        if (servicePrefs.getString("service", "").matches("")) {

            prefsEditor.putString("service", "service").commit();
            Intent intent = new Intent(this, GetLocation_Service.class);
            startService(intent);


        } else {

            if (latitude != null && longitude != null) {
                Intent intent1 = getIntent();

                latitude = Double.valueOf(intent1.getStringExtra("latutide"));
                longitude = Double.valueOf(intent1.getStringExtra("longitude"));
                latLongString = intent1.getStringExtra("latutide") + "," + intent1.getStringExtra("longitude");
                defaultLocation = " ";
                latitudeText.setText(intent1.getStringExtra("latutide").replaceAll("null", ""));
                longitudeText.setText(intent1.getStringExtra("longitude").replaceAll("null", ""));

            } else {
                this.requestLocation(this);
            }


        }
        final Calendar datetime = Calendar.getInstance();
        // The incident time defaults to the moment the screen opens, formatted as "yyyy-MM-dd
        // HH:mm:ss" in the device's default locale and time zone. It is sent as sIncidentDateTime.
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(datetime.getTime());

        dateTimeText.setText(formattedDate);


        try {
            dbHelper.createDatabase();
            genderList = dbHelper.getGenders();
            countryList = dbHelper.getNationalities();
        } catch (Exception e) {
            e.printStackTrace();
        }


        appPrefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        // regMobile falls back to "Unknown" when nothing is stored. mobileInput is prefilled from
        // MobileNumber, which may be null.
        regMobile = appPrefs.getString("RegMobK", "Unknown");
        mobileNumber = appPrefs.getString("MobileNumber", null);
        mobileInput.setText(mobileNumber);
        reportTypes.add("Select");
        reportTypes.add("Traffic Violation");
        reportTypes.add("Road Accident");
        reportTypes.add("Criminal Activities");
        reportTypes.add("Other");

        ArrayAdapter<String> reportTypesAdapter = new ArrayAdapter<String>(
                this,
                R.layout.spinnertext,
                reportTypes
        );

        reportTypesAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        try {
            reportTypeSpinner.setAdapter(reportTypesAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(
                this,
                R.layout.spinnertext,
                genderList
        );

        genderAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        genderSpinner.setAdapter(genderAdapter);

        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Gender codes come from a name lookup in the database. genderCode stays 0 until a
                // gender is picked, and the Yes radio resets it to 0.
                genderCode = dbHelper.findGenderCode(genderSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(
                this,
                R.layout.spinnertext,
                countryList
        );

        countryAdapter.setDropDownViewResource(R.layout.spinnerdropdown);

        try {
            countrySpinner.setAdapter(countryAdapter);
            // India is preselected and the spinner is then disabled, so the user cannot change the
            // country. getPosition returns -1 if "INDIA" is not in the list.
            countrySpinner.setSelection(countryAdapter.getPosition("INDIA"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        countrySpinner.setEnabled(false);

        // Cascade: country fills the state spinner and fixes it on ODISHA, state fills districts,
        // district fills police stations, and each level stores its own code. Each setAdapter
        // starts the next level because the spinner reports the new adapter's selection, so the
        // codes settle once the chain has run.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = countryList.get(position).toString();
                countryCode = dbHelper.findNationalityCode(item);
                stateList = dbHelper.getStatesForCountry(item);
                ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(
                        ShareInformationActivity.this,
                        R.layout.spinnertext,
                        stateList
                );

                stateAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                stateSpinner.setAdapter(stateAdapter);

                stateSpinner.setSelection(stateAdapter.getPosition("ODISHA"));
                stateSpinner.setEnabled(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = stateList.get(position).toString();
                stateCode = dbHelper.findStateCode(item);
                districtList = dbHelper.getDistricts(item);
                ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(
                        ShareInformationActivity.this,
                        R.layout.spinnertext,
                        districtList
                );

                districtAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                districtSpinner.setAdapter(districtAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads districtList by position. The state listener has just replaced that field
                // with the current state's districts, and bindViews' submission spinner reads the
                // same field.
                String item = districtList.get(position).toString();

                districtCode = dbHelper.findPoliceDistrictCode(item);
                psList = dbHelper.getPoliceStations(item);
                ArrayAdapter<String> psAdapter = new ArrayAdapter<String>(
                        ShareInformationActivity.this,
                        R.layout.spinnertext,
                        psList
                );

                psAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                thanaSpinner.setAdapter(psAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        thanaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                psCode = dbHelper.findPoliceStationCode(thanaSpinner.getSelectedItem().toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The personal-detail fields start hidden, and the Yes and No radios toggle them.
        try {
            countrySpinner.setVisibility(View.GONE);
            stateSpinner.setVisibility(View.GONE);
            districtSpinner.setVisibility(View.GONE);
            thanaSpinner.setVisibility(View.GONE);
            countryLabel.setVisibility(View.GONE);
            stateLabel.setVisibility(View.GONE);
            districtLabel.setVisibility(View.GONE);
            psLabel.setVisibility(View.GONE);
            nameLabel.setVisibility(View.GONE);
            genderLabel.setVisibility(View.GONE);
            mobileLabel.setVisibility(View.GONE);
            addressLabel.setVisibility(View.GONE);
            nameInput.setVisibility(View.GONE);
            genderSpinner.setVisibility(View.GONE);
            mobileInput.setVisibility(View.GONE);
            villageInput.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        shareNoButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) return;
                shareInfoFlag = "N";
                try {
                    countrySpinner.setVisibility(View.VISIBLE);
                    stateSpinner.setVisibility(View.VISIBLE);
                    districtSpinner.setVisibility(View.VISIBLE);
                    thanaSpinner.setVisibility(View.VISIBLE);
                    countryLabel.setVisibility(View.VISIBLE);
                    stateLabel.setVisibility(View.VISIBLE);
                    districtLabel.setVisibility(View.VISIBLE);
                    psLabel.setVisibility(View.VISIBLE);
                    nameLabel.setVisibility(View.VISIBLE);
                    mobileLabel.setVisibility(View.VISIBLE);
                    addressLabel.setVisibility(View.VISIBLE);
                    nameInput.setVisibility(View.VISIBLE);
                    mobileInput.setVisibility(View.VISIBLE);
                    villageInput.setVisibility(View.VISIBLE);
                    genderLabel.setVisibility(View.VISIBLE);
                    genderSpinner.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        shareYesButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) return;
                shareInfoFlag = "Y";
                try {
                    countrySpinner.setVisibility(View.GONE);
                    stateSpinner.setVisibility(View.GONE);
                    districtSpinner.setVisibility(View.GONE);
                    thanaSpinner.setVisibility(View.GONE);
                    countryLabel.setVisibility(View.GONE);
                    stateLabel.setVisibility(View.GONE);
                    districtLabel.setVisibility(View.GONE);
                    psLabel.setVisibility(View.GONE);
                    nameLabel.setVisibility(View.GONE);
                    mobileLabel.setVisibility(View.GONE);
                    addressLabel.setVisibility(View.GONE);
                    nameInput.setVisibility(View.GONE);
                    mobileInput.setVisibility(View.GONE);
                    villageInput.setVisibility(View.GONE);
                    genderLabel.setVisibility(View.GONE);
                    genderSpinner.setVisibility(View.GONE);
                    // Zeroing the reporter codes makes SubmitTask send 0 for nationality, state,
                    // district, police station and gender while these fields are hidden.
                    districtCode = 0;
                    countryCode = 0;
                    psCode = 0;
                    stateCode = 0;
                    genderCode = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A cancelled capture returns a result other than RESULT_OK and changes nothing.
        // Exceptions while handling the photo are printed and recorded to Crashlytics instead of
        // ending the activity.
        imageLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult data1) {
                        try {
                            if (data1.getResultCode() == Activity.RESULT_OK) {
                                Intent data = data1.getData();

                                handleCapturedImage(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                }
        );
        imagesContainer.setVisibility(View.GONE);
        captureImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing photos drops any video: the container is hidden and encodedVideo is
                // emptied. The permission request is asynchronous, so startImageCapture is called
                // only when the permission is already granted.
                videoContainer.setVisibility(View.GONE);
                encodedVideo = "";
                if (ContextCompat.checkSelfPermission(ShareInformationActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ShareInformationActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSIONS_REQUEST_CODE);
                } else {
                    startImageCapture();
                }
            }
        });
        videoLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult data1) {
                        try {
                            if (data1.getResultCode() == Activity.RESULT_OK) {
                                Intent data = data1.getData();

                                handleCapturedVideo(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }


                    }
                }
        );
        videoContainer.setVisibility(View.GONE);
        captureVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing video discards every stored photo by replacing imageList with a new
                // empty list before the recording starts.
                videoContainer.setVisibility(View.GONE);
                imagesContainer.setVisibility(View.GONE);
                imageList = new ArrayList(maxImages);
                currentImageIndex = 0;
                startVideoCapture();
            }
        });

        // Runs after the capture setup and before the submit handler is attached, so the recipient
        // spinners are populated before the form can first be submitted.
        bindViews();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dateTimeValue = dateTimeText.getText().toString();
                latLongValue = villageInput.getText().toString();
                mobileValue = mobileInput.getText().toString();
                nameValue = nameInput.getText().toString();
                villageValue = villageInput.getText().toString();
                // The submitted coordinates are the texts in the two views the location receiver
                // fills, joined with a comma.
                latLongValue = latitudeText.getText().toString() + "," + longitudeText.getText().toString();
                placeValue = placeInput.getText().toString();
                suspectValue = suspectInput.getText().toString();
                if (latLongValue.equals(",")) {
                    alertDialog = new AlertDialog.Builder(ShareInformationActivity.this).create();
                    alertDialog.setTitle("Citizen Portal");
                    alertDialog.setMessage(getString(R.string.LatLong));
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(getText(R.string.Oks), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                } else if (dateTimeValue.equals("")) {
                    alertDialog = new AlertDialog.Builder(ShareInformationActivity.this).create();
                    alertDialog.setTitle("Citizen Portal");
                    alertDialog.setMessage(getText(R.string.DateTime));
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(getText(R.string.Oks), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                } else {
                    // Validation runs before the network check, and SubmitTask starts only when
                    // both pass. A failed validation has already shown its own message.
                    if (!validateForm()) {

                    } else {
                        ConnectionManager connectionManager = new ConnectionManager(getApplicationContext());
                        if (!connectionManager.isConnected()) {
                            new ConnectionManager(getApplicationContext()).showConnectionAlert();
                        } else {
                            new SubmitTask(ShareInformationActivity.this).execute();
                        }
                    }

                }
            }
        });
    }

    /**
     * Shows a non-cancelable loading dialog, then builds and sends the SaveGoodSamaratian SOAP
     * request from the activity's current fields and views. It passes the reply string, or null on
     * any failure, to showSubmitResult.
     */
    public class SubmitTask extends BackgroundTask {


        private LoadingDialog loadingDialog;


        SubmitTask(ShareInformationActivity activity) {
            loadingDialog = new LoadingDialog(activity);

        }

        @Override
        protected void onPostExecute(Object result) {
            showSubmitResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the loading dialog before the request is built.
            NetworkUtils.resetState();
            loadingDialog.show();
            loadingDialog.setMessage("Submiting");
            loadingDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground() {

            String SOAP_ACTION = "http://tempuri.org/SaveGoodSamaratian";
            String METHOD_NAME = "SaveGoodSamaratian";
            String NAMESPACE = "http://tempuri.org/";

            // SOAP Version
            int soapVersion = SoapEnvelope.VER11;

            // Create Request
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            String UU = nameInput.getText().toString();

            PropertyInfo piUU = new PropertyInfo();

            piUU.setName("Name");
            piUU.setValue(UU);
            piUU.setType(String.class);

            PropertyInfo genderCodeSoap = new PropertyInfo();

            genderCodeSoap.setName("iGender");
            // Integer codes are sent as-is. Any code that no spinner has set is 0.
            genderCodeSoap.setValue(genderCode);
            genderCodeSoap.setType(Integer.class);

            PropertyInfo MobileNoSoap = new PropertyInfo();

            MobileNoSoap.setName("sMobile");
            MobileNoSoap.setValue(mobileInput.getText().toString());
            MobileNoSoap.setType(String.class);

            PropertyInfo VillageSoap = new PropertyInfo();

            VillageSoap.setName("sPresentVillage");
            VillageSoap.setValue(villageInput.getText().toString());
            VillageSoap.setType(String.class);

            PropertyInfo CountryCode = new PropertyInfo();

            CountryCode.setName("iPresentNationCode");
            CountryCode.setValue(countryCode);
            CountryCode.setType(Integer.class);

            PropertyInfo StateCode = new PropertyInfo();

            StateCode.setName("iPresentStateCode");
            StateCode.setValue(stateCode);
            StateCode.setType(Integer.class);

            PropertyInfo districtCode = new PropertyInfo();

            districtCode.setName("iPresentDistrictCode");
            districtCode.setValue(ShareInformationActivity.this.districtCode);
            districtCode.setType(Integer.class);

            PropertyInfo psCode = new PropertyInfo();

            psCode.setName("iPresentPSCode");
            psCode.setValue(ShareInformationActivity.this.psCode);
            psCode.setType(Integer.class);

            PropertyInfo latitude = new PropertyInfo();

            latitude.setName("Lattitude");
            // Coordinates are sent as the text shown on screen, so they carry the receiver's
            // four-decimal rounding.
            latitude.setValue(latitudeText.getText().toString());
            latitude.setType(String.class);


            PropertyInfo longitude = new PropertyInfo();

            longitude.setName("Longitude");
            longitude.setValue(longitudeText.getText().toString());
            longitude.setType(String.class);

            PropertyInfo dated = new PropertyInfo();

            dated.setName("sIncidentDateTime");
            dated.setValue(dateTimeText.getText().toString());
            dated.setType(String.class);

            PropertyInfo occurrenceText = new PropertyInfo();

            occurrenceText.setName("sOccurancePlace");
            occurrenceText.setValue(occurrenceInput.getText().toString());
            occurrenceText.setType(String.class);

            PropertyInfo detailText = new PropertyInfo();

            detailText.setName("info_detail");
            detailText.setValue(suspectInput.getText().toString());
            detailText.setType(String.class);

            PropertyInfo assignedPO = new PropertyInfo();

            assignedPO.setName("assigned_sp_dcp_officecd");
            // Read from the SP/DCP spinner whichever recipient radio is checked, and the same
            // holds for the higher-office, district and police-station codes below. All three
            // destinations are always included in the request.
            assignedPO.setValue(((SpinnerItem) spDcpSpinner.getSelectedItem()).getCode());
            assignedPO.setType(Integer.class);

            PropertyInfo assignedHigherOffice = new PropertyInfo();
            assignedHigherOffice.setName("assigned_higherofficecd");
            assignedHigherOffice.setValue(higherOfficeCode);
            assignedHigherOffice.setType(Integer.class);

            PropertyInfo assignedDistrict = new PropertyInfo();

            assignedDistrict.setName("assigned_district_cd");
            assignedDistrict.setValue(assignedDistrictCode);
            assignedDistrict.setType(Integer.class);

            PropertyInfo reportType = new PropertyInfo();

            reportType.setName("Report_type");
            // Sends the selected entry's text, not its index.
            reportType.setValue(reportTypeSpinner.getSelectedItem().toString());
            reportType.setType(String.class);

            PropertyInfo assignedPS = new PropertyInfo();

            assignedPS.setName("assigned_ps_cd");
            assignedPS.setValue(assignedPsCode);
            assignedPS.setType(Integer.class);

            appPrefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
            appPrefs.getString("RegMobK", "");

            PropertyInfo video = new PropertyInfo();
            video.setName("sVideos");
            video.setValue(encodedVideo);
            video.setType(String.class);


            PropertyInfo imagePathObjSoap = new PropertyInfo();
            imagePathObjSoap.setName("login_id");
            // login_id carries the registered mobile read again from MyPref, falling back to
            // "Unknown".
            imagePathObjSoap.setValue(appPrefs.getString("RegMobK", "Unknown"));
            imagePathObjSoap.setType(String.class);

            PropertyInfo ipNoObjSoap = new PropertyInfo();
            ipNoObjSoap.setName("strIpNo");
            ipNoObjSoap.setValue(DeviceInfo.getInstance(ShareInformationActivity.this).getIpAddress());
            ipNoObjSoap.setType(String.class);

            PropertyInfo mobileTypeObjSoap = new PropertyInfo();
            mobileTypeObjSoap.setName("strMobileType");
            mobileTypeObjSoap.setValue("Android");
            mobileTypeObjSoap.setType(String.class);

            PropertyInfo verisionCodeObjSoap = new PropertyInfo();
            verisionCodeObjSoap.setName("strImEINo");
            verisionCodeObjSoap.setValue(DeviceInfo.getInstance(ShareInformationActivity.this).getImei());
            verisionCodeObjSoap.setType(String.class);

            String encodedImage1 = "";
            String encodedImage2 = "";
            String encodedImage3 = "";
            String encodedImage4 = "";
            String encodedImage5 = "";

            // Maps imageList in capture order onto five fixed slots, and missing slots stay empty
            // strings. For example, three photos fill photo1 to photo3, and photo4 and photo5 are
            // sent empty.
            if (imageList.size() >= 1) {
                encodedImage1 = (String) imageList.get(0);
            }
            if (imageList.size() >= 2) {
                encodedImage2 = (String) imageList.get(1);
            }
            if (imageList.size() >= 3) {
                encodedImage3 = (String) imageList.get(2);
            }
            if (imageList.size() >= 4) {
                encodedImage4 = (String) imageList.get(3);
            }
            if (imageList.size() == 5) {
                encodedImage5 = (String) imageList.get(4);
            }


            PropertyInfo photoInfo = new PropertyInfo();
            photoInfo.setName("photo1");
            photoInfo.setValue(encodedImage1);
            photoInfo.setType(String.class);

            PropertyInfo photoInfo2 = new PropertyInfo();
            photoInfo2.setName("photo2");
            photoInfo2.setValue(encodedImage2);
            photoInfo2.setType(String.class);

            PropertyInfo photoInfo3 = new PropertyInfo();
            photoInfo3.setName("photo3");
            photoInfo3.setValue(encodedImage3);
            photoInfo3.setType(String.class);

            PropertyInfo photoInfo4 = new PropertyInfo();
            photoInfo4.setName("photo4");
            photoInfo4.setValue(encodedImage4);
            photoInfo4.setType(String.class);

            PropertyInfo photoInfo5 = new PropertyInfo();
            photoInfo5.setName("photo5");
            photoInfo5.setValue(encodedImage5);
            photoInfo5.setType(String.class);


            PropertyInfo ipNoObjSoap1 = new PropertyInfo();
            ipNoObjSoap1.setName("strIpNo");
            ipNoObjSoap1.setValue(DeviceInfo.getInstance(ShareInformationActivity.this).getIpAddress());
            ipNoObjSoap1.setType(String.class);

            PropertyInfo mobileTypeObjSoap1 = new PropertyInfo();
            mobileTypeObjSoap1.setName("strMobileType");
            mobileTypeObjSoap1.setValue("Android");
            mobileTypeObjSoap1.setType(String.class);

            PropertyInfo verisionCodeObjSoap1 = new PropertyInfo();
            verisionCodeObjSoap1.setName("strImEINo");
            verisionCodeObjSoap1.setValue(DeviceInfo.getInstance(ShareInformationActivity.this).getImei());
            verisionCodeObjSoap1.setType(String.class);

            PropertyInfo TokenObjSoap1 = new PropertyInfo();
            TokenObjSoap1.setName("strToken");
            TokenObjSoap1.setValue(token);
            TokenObjSoap1.setType(String.class);

            PropertyInfo RegMob = new PropertyInfo();
            RegMob.setName("strLoginID");
            RegMob.setValue(regMobile);
            RegMob.setType(String.class);

           // Add Properties
            request.addProperty(piUU);
            // ksoap2 writes the properties in the order added, under the names exactly as spelled
            // above, including Lattitude and sOccurancePlace.
            request.addProperty(genderCodeSoap);
            request.addProperty(MobileNoSoap);
            request.addProperty(VillageSoap);
            request.addProperty(CountryCode);
            request.addProperty(StateCode);
            request.addProperty(districtCode);
            request.addProperty(psCode);
            request.addProperty(latitude);
            request.addProperty(longitude);
            request.addProperty(dated);
            request.addProperty(occurrenceText);
            request.addProperty(detailText);
            request.addProperty(assignedPO);
            request.addProperty(assignedHigherOffice);
            request.addProperty(assignedDistrict);
            request.addProperty(reportType);
            request.addProperty(assignedPS);
            request.addProperty(photoInfo);
            request.addProperty(photoInfo2);
            request.addProperty(photoInfo3);
            request.addProperty(photoInfo4);
            request.addProperty(photoInfo5);
            request.addProperty(video);
            request.addProperty(imagePathObjSoap);
            request.addProperty(ipNoObjSoap);
            request.addProperty(mobileTypeObjSoap);
            request.addProperty(verisionCodeObjSoap);
            request.addProperty(ipNoObjSoap1);
            request.addProperty(mobileTypeObjSoap1);
            request.addProperty(verisionCodeObjSoap1);
            request.addProperty(TokenObjSoap1);
            request.addProperty(RegMob);

            // Create envelope
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(soapVersion);
            // dotNet makes ksoap2 serialize the body in the form .NET SOAP services expect, with
            // the request namespace on the parameters.
            envelope.dotNet = true;

            // Set output SOAP object
            envelope.setOutputSoapObject(request);

            // Create HTTP call object
            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.URL, 90000);

            try {

                // permitAll lifts StrictMode checks on the current thread, so the blocking network
                // call below is not flagged there.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);


                // Invoke web service
                androidHttpTransport.call(SOAP_ACTION, envelope);

                // Get the response
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                //return the response
                submitResponse = response.toString();

            } catch (Exception e) {
                // Every failure collapses to null, whether it is a transport error, a SOAP fault
                // or a reply that is not a primitive and fails the cast. The exception detail is
                // dropped, and showSubmitResult reports a server error.
                submitResponse = null;
            }

            return submitResponse;


        }

        /**
         * Closes the loading dialog first in every branch. Null means the call failed. "S" in any
         * letter case means success and finishes the screen once the message is acknowledged. A
         * blank or session-expired reply goes to the Login alert, and other replies show their own
         * message.
         */
        protected void showSubmitResult(String result) {
            loadingDialog.dismiss();
            if (result != null) {
                if (NetworkUtils.isBlank(result.trim()) || "Invalid Session".equals(result.trim()) || "Your Session Expire".equals(result.trim())) {

                    AlertDialog alertDialog = new AlertDialog.Builder(ShareInformationActivity.this).create();
                    alertDialog.setTitle(getString(R.string.alert));
                    alertDialog.setMessage(result);

                    // Login clears every MyPref entry, including the stored token and mobile
                    // numbers, before opening LoginActivity and closing this screen.
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Login", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            appPrefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                            SharedPreferences.Editor editor = appPrefs.edit();
                            editor.clear();
                            Intent in = new Intent(ShareInformationActivity.this, LoginActivity.class);
                            editor.commit();
                            startActivity(in);
                            ShareInformationActivity.this.finish();

                        }
                    });
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();


                } else if (result == "2" || result == "0") {

                } else if ("S".equalsIgnoreCase(result)) {
                    MessageDialog myMessage = new MessageDialog(ShareInformationActivity.this);
                    myMessage.show();
                    myMessage.setMessage("Successfully submitted!");
                    myMessage.setOnOkListener(new DialogCallback() {
                        @Override
                        public void onClick() {
                            ShareInformationActivity.this.finish();
                        }
                    });
                } else {

                    if (result.equalsIgnoreCase("Unauthorized user access")) {
                        MessageDialog myMessage = new MessageDialog(ShareInformationActivity.this);
                        myMessage.show();
                        myMessage.setMessage("Unauthorized user access");
                    } else {
                        MessageDialog myMessage = new MessageDialog(ShareInformationActivity.this);
                        myMessage.show();
                        myMessage.setMessage("Not submitted");
                    }
                }
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(ShareInformationActivity.this).create();
                alertDialog.setTitle(getString(R.string.alert));
                alertDialog.setMessage("Server Error, Try again.");
                alertDialog.setIcon(R.drawable.op_logo);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                alertDialog.show();
            }
        }

    }

    /**
     * Paired with the registration in onResume, so location broadcasts only update the views while
     * the screen is in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != 99) {
            return;
        }
        if (requestCode == 101) {
            int grantResult = grantResults[0];
        }
    }
    /**
     * Uses Google Play services to check whether the device location settings meet a high-accuracy
     * request. When they do, the "service" flag is stored and GetLocation_Service started. When
     * the user can fix them, the system dialog for enabling location opens with request code 1.
     * Other outcomes, and a failure to open that dialog, are ignored.
     */
    private void requestLocation(Context context)
    {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY); //alternatively, use PRIORITY_BALANCED_POWER_ACCURACY
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setNumUpdates(1);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        // The settings check is asynchronous, so onCreate keeps running and the callback below
        // runs later.
        PendingResult result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback() {
            @Override
            public void onResult(Result locationSettingsResult) {

                final Status status = ((LocationSettingsResult) locationSettingsResult).getStatus();
                googleApiClient.disconnect();

                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        // You can initialize location requests here.

                        prefsEditor.putString("service", "service").commit();
                        Intent intent = new Intent(ShareInformationActivity.this, GetLocation_Service.class);
                        startService(intent);
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied.
                        // But could be fixed by showing the user a dialog.
                        try {
                            // Ask to turn on GPS automatically
                            status.startResolutionForResult(ShareInformationActivity.this, 1);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                }
            }
        });

    }

    /**
     * Registers for GetLocation_Service.ACTION_LOCATION_UPDATE without exporting the receiver, so other
     * apps cannot deliver broadcasts to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ContextCompat.registerReceiver(ShareInformationActivity.this, broadcastReceiver, new IntentFilter(GetLocation_Service.ACTION_LOCATION_UPDATE), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Asks for confirmation, then detaches the video. The preview and container are cleared,
     * encodedVideo is emptied so validation and submission no longer see it, file deletion is
     * attempted and videoUri is set to null. Both the confirmation and the full-screen player are
     * then dismissed.
     */
    public void showRemoveVideoDialog() {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(ShareInformationActivity.this);
        builder1.setMessage("Do you want to remove this video?");
        builder1.setCancelable(false);

        builder1.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        videoDeleted = true;
                        videoPreview.setImageBitmap(null);
                        videoContainer.setVisibility(View.GONE);
                        // the removed video must not be submitted any more
                        encodedVideo = "";
                        try {
                            // Deletion tries the Uri's path directly, then its canonical form,
                            // then an app-private file of the same name. Each later step runs only
                            // while the file still exists, and any exception is printed and
                            // ignored.
                            File file = new File(videoUri.getPath());
                            file.delete();
                            if (file.exists()) {
                                file.getCanonicalFile().delete();
                                if (file.exists()) {
                                    getApplicationContext().deleteFile(file.getName());
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Cleared only after the deletion attempt, which reads its path.
                        videoUri = null;
                        videoDialog.dismiss();
                        dialog.dismiss();
                    }

                });

        builder1.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();


    }
}
