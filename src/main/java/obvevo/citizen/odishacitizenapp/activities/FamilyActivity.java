/*
 * Collects a family member's details for a tenant verification request, joins them with tenant and
 * owner values saved in shared preferences, and sends everything in one SOAP call. onCreate loads
 * the relation and file type lists from the local database and reads the stored values. It then
 * starts a background fetch of the user's name, mobile and email, and wires the form widgets. A
 * document image and a tenant photo come from the camera or the gallery, and each is kept as a
 * name, a size in KB and Base64 text until submit sends them. Submit checks the form in a fixed
 * order and starts TenantInsertTask; when the reply is numeric and requestRaisedBy is "N", it
 * starts LogStatusTask and PaymentUrlTask, whose reply opens WebContentActivity. The tasks share
 * serviceRequestNo, paymentUrl and three loading dialog fields reached through static accessors.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import androidx.core.app.ActivityCompat;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.report.LoadingDialog;
import citizen.service.db.CitizenServiceDbHelper;
import id.zelory.compressor.Compressor;
import io.reactivex.android.schedulers.AndroidSchedulers;
import config.ServiceConfig;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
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

import utils.AppHelper;
import utils.BackgroundTask;
import utils.DateValidator;
import utils.DeviceInfo;
import utils.FileUtils;
import app.report.MessageDialog;
import utils.NetworkUtils;

public class FamilyActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Read in onCreate from the "shrederelativename" preference and sent unchanged as
     * strRelative_name_tanent.
     */
    String tenantRelativeName;
    String tenantFirstName;
    /**
     * Points at the first "MyPref" store only long enough to read regMobileKey; later in onCreate
     * it is replaced by the store that NetworkUtils.getPreferences returns.
     */
    SharedPreferences regPrefs;
    /**
     * "RegMobK" value, or an empty string when the key is absent; PaymentUrlTask sends it as
     * loginID.
     */
    String regMobileKey;
    int appVersionCode;
    private AppHelper utilHelper;
    /**
     * Both hold the last response nodes that FetchMobileDetailsTask walked; they are written on
     * its worker thread.
     */
    SoapObject diffgram;
    SoapObject newDataSet;


    ImageView calendarButton;
    EditText dobInput;
    String savedRegMobile;
    /**
     * "RegMobK" read with a null default, unlike regMobileKey, and sent as the login id in every
     * request, including strRecordCreatedBY in the insert call.
     */
    String loginId;

    EditText firstNameInput;
    String token;
    String mobile;
    EditText crimeDetailsInput;
    EditText fileDescriptionInput;
    String tenantDob;
    String district;
    /**
     * Every int code in this block comes from getInt with a default of 0, so a key that was never
     * saved is sent to the server as 0.
     */
    int genderCode;
    int tenantOccupationCode;
    int relativeCode;
    String tenantAddress;
    /**
     * Present address codes of the tenant, read from the "shared..." keys and sent with the
     * TENANTPRESENT suffix.
     */
    int countryCode;
    int stateCode;
    int districtCode;
    int thanaCode;
    /**
     * Permanent address codes, read from the "prmnt..." keys and sent with the TENANTPERMANENT
     * suffix.
     */
    int permanentCountryCode;
    int permanentStateCode;
    int permanentDistrictCode;
    int permanentThanaCode;
    String permanentVillage;
    String purposeTenancy;
    String purposeResidential;
    /**
     * Read from the "pp" key and sent as strtenency_purpose in the insert request.
     */
    String paymentPageKey;
    String ownerFirstName;
    String organisationName;
    int ownerCountryCode;
    int ownerStateCode;
    int ownerDistrictCode;
    int ownerThanaCode;
    int ownerOccupationCode;
    String applicationDate;
    String ownerAddress;
    String requestRaisedBy;
    Spinner relativeTypeSpinner;
    Spinner fileTypeSpinner;
    Spinner fileSubTypeSpinner;
    CheckBox uploadFileCheckBox;
    /**
     * Set to "Y" or "N" only by the declaration checkbox listener, so it stays null until the box
     * first changes state; submit only goes ahead while the box is checked.
     */
    String informationProvidedFlag;
    TextView fileUploadLabel;
    TextView cameraLabel;
    TextView subTypeUploadLabel;
    TextView detailsLabel;
    TextView testLabel;
    TextView fileDescriptionLabel;
    String yesLabelText;
    String noLabelText;
    /**
     * "Y" or "N" from the criminal record radio group; submit refuses to go on while neither
     * button is checked, so the insert request always gets one of the two.
     */
    String criminalRecordFlag;
    String ownerMobile;
    String ownerEmail;
    String ownerPin;
    Button takePicButton;
    /**
     * Uri returned with the document camera result. A null value sends onFileCameraBitmap down the
     * path that sizes the thumbnail bytes instead of a file.
     */
    Uri galleryUri;
    /**
     * Uri returned with the tenant camera result, used the same way by onTenantCameraBitmap.
     */
    Uri pickedUri;
    Button chooseFileButton;
    Button takeTenantPicButton;
    Button chooseTenantFileButton;
    ImageView tenantImageView;
    ImageView fileImageView;
    // Base64 of the tenant photo.
    String tenantFileBase64;
    /**
     * Base64 of the document image, written by both the camera path and the gallery path and sent
     * as strUPLOADEDFILE.
     */
    String fileBase64;
    /**
     * The names and sizes start as "Test.jpg" and 511, and these values are sent only if no camera
     * or gallery result has replaced them.
     */
    String fileName = "Test.jpg";
    String tenantFileName = "Test.jpg";
    TextView tenantPhotoLabel;
    int fileSize = 511;
    int tenantFileSize = 511;
    Button submitButton;
    String fileDescription;
    String familyFirstName;
    String crimeDetails;
    /**
     * Raw lists from the database helper; each spinner shows the toString of every item, and
     * submit maps the chosen text back to a code through the same helper.
     */
    List relativeTypes;
    List fileTypes;
    List fileSubTypes;
    AlertDialog alertDialog;
    CheckBox declarationCheckBox;
    CheckBox verificationCheckBox;
    RadioGroup criminalRadioGroup;
    RadioButton criminalYesRadio;
    RadioButton criminalNoRadio;

    /**
     * "Y" or "N" set by the verification checkbox listener and sent as WillingChk; like
     * informationProvidedFlag, it stays null until the box first changes.
     */
    String willingCheck;
    /**
     * These three start from the owner preference values and are overwritten by
     * FetchMobileDetailsTask when its response carries the matching field; fullName is sent as
     * Name to GetPaymenturl.
     */
    String fullName;
    String mobileNumber;
    String emailAddress;

    CitizenServiceDbHelper dbHelper;
    // Date picker
    int dobYear;
    int dobMonth;
    int dobDay;
    int relativeTypeCode;
    int fileTypeCode;
    int fileSubTypeCode;
    /**
     * 0 routes a gallery result to the document fields and 1 routes it to the tenant photo. Each
     * gallery button sets it just before launching, and the camera paths do not read it.
     */
    int pickSource;
    /**
     * Reply text of GetPaymenturl, or null after an exception; PaymentUrlTask's onTaskFinished
     * branches on it.
     */
    String paymentUrl;
    /**
     * Cleared at the start of TenantInsertTask and set to the trimmed-free reply text;
     * LogStatusTask and PaymentUrlTask both send it.
     */
    String serviceRequestNo;
    /**
     * Starts as the "MyPref" store read in onCreate; PaymentUrlTask and the login dialog of
     * TenantInsertTask reassign it before writing or clearing.
     */
    SharedPreferences prefsStore;
    SharedPreferences.Editor prefsEditor;
    /**
     * Built only by the date picker as year-month-day, for example "1990-03-05", and sent as
     * DOB_FAMILY while the input shows "05/03/1990".
     */
    String familyDobFormatted;
    String appVersionName;

    private String testTag = "TEST";
    /**
     * These static helpers forward to private instance methods and fields, so the anonymous
     * callbacks and inner tasks reach them by passing the activity as the first argument.
     */
    static void forwardFileGalleryResult(FamilyActivity ctx, Intent resultData) {
        ctx.onFileGalleryPicked(resultData);
    }

    static void forwardTenantGalleryResult(FamilyActivity ctx, Intent resultData) {
        ctx.onTenantGalleryPicked(resultData);
    }

    static void goBack(FamilyActivity ctx) {
        ctx.openOwnerTenant();
    }

    static void setFileData(FamilyActivity ctx, String fileName, int fileSizeKb, String base64) {
        ctx.applyFileInfo(fileName, fileSizeKb, base64);
    }

    static void setTenantFileData(FamilyActivity ctx, String fileName, int fileSizeKb, String base64) {
        ctx.applyTenantFileInfo(fileName, fileSizeKb, base64);
    }

    static void forwardTenantCameraResult(FamilyActivity ctx, Intent resultData) {
        ctx.onTenantCameraBitmap(resultData);
    }

    static void forwardFileCameraResult(FamilyActivity ctx, Intent resultData) {
        ctx.onFileCameraBitmap(resultData);
    }

    /**
     * Returns the result of checkDateOfBirth, which also shows the error dialog when it fails.
     */
    static boolean isDateOfBirthValid(FamilyActivity ctx) {
        return ctx.checkDateOfBirth();
    }

    /**
     * Turns a gallery result into stored image data. FileUtils resolves the Uri to a File,
     * Compressor shrinks it on an io thread, and the main thread then shows the bitmap, reads the
     * compressed bytes and stores name, KB size and Base64 through pickSource.
     */
    private void processPickedImage(Intent resultData, ImageView imageView) {
        try {
            // A Uri that cannot be resolved to a file stops here with a toast; nothing is stored
            // and the image view keeps its earlier picture.
            final File file = FileUtils.getFile(this, resultData.getData());
            if (file == null) {
                showToast("Please choose an image!");
                return;
            }
            // Compression runs on Schedulers.io and the result is observed on the Android main
            // thread, so both consumers below may touch views directly.
            new Compressor(this)
                    .compressToFileAsFlowable(file)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<File>() {
                                @Override
                                public void accept(File compressedFile) {
                                    // The preview is set before the bytes are read, so a read
                                    // failure below leaves a picture showing while the earlier
                                    // name, size and Base64 stay in the fields.
                                    final Bitmap bitmap = BitmapFactory.decodeFile(compressedFile.getAbsolutePath());
                                    imageView.setImageBitmap(bitmap);

                                    byte[] imgData = null;
                                    File f = compressedFile;
                                    try {
                                        imgData = FamilyActivity.readFile(f);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        showToast(e.getMessage());
                                        return;
                                    }
                                    // Size is in KB of 1024 bytes, so a 250,000-byte compressed
                                    // file is stored as 244, the same unit as the camera path.
                                    int file_size = imgData.length / 1024;
                                    // The stored name is taken from the original picked file,
                                    // while the bytes and the size come from the compressed copy.
                                    String fn = file.getName();
                                    String strFileB64 = Base64.encode(imgData);
                                    // pickSource is read when compression finishes, not when the
                                    // picker was launched, so the button pressed last decides
                                    // which slot receives this result.
                                    switch (pickSource) {
                                        case 0:
                                            FamilyActivity.setFileData(FamilyActivity.this, fn, file_size, strFileB64);
                                            break;
                                        case 1:
                                            FamilyActivity.setTenantFileData(FamilyActivity.this, fn, file_size, strFileB64);
                                            break;
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                // Any compression error is printed and shown as a long toast; no
                                // field is changed.
                                @Override
                                public void accept(Throwable throwable) {
                                    throwable.printStackTrace();
                                    showToast(throwable.getMessage());
                                }
                            });
        } catch (IOException e) {
            // An IOException thrown while resolving the file or setting up compression is only
            // printed, with no toast.
            e.printStackTrace();
        }
    }

    /**
     * Camera result for the document. The preview and Base64 come from the bundle thumbnail in
     * "data" at JPEG quality 90, while the size comes from the file behind the returned Uri, or
     * from the JPEG bytes when the result has no Uri.
     */
    private void onFileCameraBitmap(Intent resultData) {
        // ACTION_IMAGE_CAPTURE without an output Uri returns a small bitmap in the "data" extra,
        // and that thumbnail is what gets previewed and encoded here.
        final Bitmap photo = (Bitmap) resultData.getExtras()
                .get("data");

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Compress image to lower quality scale 1 - 100
        photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        byte[] image = stream.toByteArray();
        fileImageView.setImageBitmap(photo);
        fileBase64 = Base64.encode(image);
        galleryUri = resultData.getData();
        if (galleryUri == null) {
            // With no Uri, the name is "Image-" plus a random number from 0 to 999, and the size
            // is the JPEG byte count divided by 1024; for example, 20,480 bytes give 20.
            setFileData(this, "Image-" + new SecureRandom().nextInt(1000) + ".png", image.length / 1024, fileBase64);
            return;
        }
        String[] filePath = {MediaStore.Images.Media.DATA};
        // The size lookup needs the result Intent to carry a content Uri with a DATA column. A
        // null cursor throws, which the launcher callback catches and records.
        Cursor c = getContentResolver().query(galleryUri, filePath, null, null, null);
        try {
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePath[0]);
            String imagePath_upload = c.getString(columnIndex);

            File file = new File(imagePath_upload);
            // The size check only shows a toast; for example, a 1,572,864-byte file gives 1536,
            // which is over 1024, yet the value is kept and submit is not blocked.
            long length = file.length() / 1024; // Size in KB
            fileSize = (int) length;
            if (fileSize > 1024) {
                Toast.makeText(getApplication(), "Sorry file size is more than one M.B", Toast.LENGTH_SHORT).show();
            }
            fileName = "Image-" + new SecureRandom().nextInt(1000) + ".png";
        } finally {
            c.close();
        }

    }

    private void onFileGalleryPicked(Intent resultData) {
        processPickedImage(resultData, fileImageView);
    }

    private void onTenantGalleryPicked(Intent resultData) {
        processPickedImage(resultData, tenantImageView);
    }

    /**
     * Both the back arrow and the system back button use this; it starts OwnerTenant and finishes
     * this activity, so this screen is not kept on the back stack.
     */
    private void openOwnerTenant() {
        Intent intent_back = new Intent(getApplicationContext(), OwnerTenant.class);
        startActivity(intent_back);
        finish();
    }

    /**
     * Reads a whole file into one array sized from file.length(). An empty file gives a
     * zero-length array without any read call.
     */
    private static byte[] readFile(File file) throws IOException {
        InputStream stream = new FileInputStream(file);
        try {
            int length = (int) file.length();
            byte[] data = new byte[length];
            int offset;
            int read;
            // One read call may return fewer bytes than asked for, so the loop keeps reading from
            // the current offset until the array is full or the stream reports its end with a
            // negative count.
            for (offset = 0; offset < length; offset += read) {
                read = stream.read(data, offset, length - offset);
                if (read < 0) {
                    break;
                }
            }
            // A stream that ends before the expected length throws instead of returning a partly
            // filled array. The stream is closed on every path.
            if (offset < length) {
                throw new IOException("Could not completely read file " + file.getName());
            }
            return data;
        } finally {
            stream.close();
        }
    }

    /**
     * Stores the three document values that the insert request sends as strFILENAME, intFILESIZE
     * and strUPLOADEDFILE.
     */
    private void applyFileInfo(String fileName, int fileSizeKb, String base64) {
        this.fileName = fileName;
        this.fileSize = fileSizeKb;
        this.fileBase64 = base64;
    }

    /**
     * Stores the tenant photo values sent as strFILENAME_1, intFILESIZE_1 and strUPLOADEDFILE_1.
     */
    private void applyTenantFileInfo(String fileName, int fileSizeKb, String base64) {
        this.tenantFileName = fileName;
        this.tenantFileSize = fileSizeKb;
        this.tenantFileBase64 = base64;
    }

    /**
     * Uses a long toast; the image callbacks call it from the main thread.
     */
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Mirrors onFileCameraBitmap but writes the tenant image view, pickedUri and the tenant name,
     * size and Base64; a null cursor throws in the same way and is recorded by the launcher
     * callback.
     */
    private void onTenantCameraBitmap(Intent resultData) {
        final Bitmap photo = (Bitmap) resultData
                .getExtras().get("data");
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Compress image to lower quality scale 1 - 100
        photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        byte[] image = stream.toByteArray();
        tenantImageView.setImageBitmap(photo);
        tenantFileBase64 = Base64.encode(image);
        pickedUri = resultData.getData();
        if (pickedUri == null) {
            setTenantFileData(this, "Image-" + new SecureRandom().nextInt(1000) + ".png", image.length / 1024, tenantFileBase64);
            return;
        }
        String[] filePath = {MediaStore.Images.Media.DATA};
        // The DATA column gives a file path whose length is used as the photo size, while the
        // Base64 already stored comes from the thumbnail.
        Cursor c = getContentResolver().query(pickedUri, filePath, null, null, null);
        try {
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePath[0]);
            String imagePath_upload = c.getString(columnIndex);
            File file = new File(imagePath_upload);

            long length = file.length() / 1024; // Size in KB
            tenantFileSize = (int) length;
            if (tenantFileSize > 1024) {
                Toast.makeText(getApplication(), "Sorry file size is more than one M.B", Toast.LENGTH_SHORT).show();
            }
            tenantFileName = "Image-" + new SecureRandom().nextInt(1000) + ".png";
        } finally {
            c.close();
        }
    }

    /**
     * Runs three checks on the displayed text and stops at the first failure. The order is: not
     * empty, matches dd/MM/yyyy, not after today as DateValidator judges it. Each failure shows a
     * MessageDialog and returns false.
     */
    private boolean checkDateOfBirth() {
        MessageDialog msg = new MessageDialog(this);
        // A fresh MessageDialog is built on every call, and only the one for the first failed rule
        // is shown.
        if (!DateValidator.isNotEmpty(dobInput.getText().toString())) {
            msg.show();
            msg.setMessage("Date of birth can not be empty!");
            return false;
        }

        if (!DateValidator.isValidFormat(dobInput.getText().toString(), "dd/MM/yyyy")) {
            msg.show();
            msg.setMessage("Date of birth format is not valid!");
            return false;
        }
        if (!DateValidator.isNotFutureDate(dobInput.getText().toString(), "dd/MM/yyyy")) {
            msg.show();
            msg.setMessage("Date of birth format can not be a future date!");
            return false;
        }
        return true;
    }



    /**
     * Each task stores its own LoadingDialog here. TenantInsertTask and LogStatusTask share the
     * upload slot, so the later task's constructor replaces the earlier dialog object.
     */
    private LoadingDialog uploadDialog;
    private LoadingDialog fetchDialog;
    private LoadingDialog paymentDialog;




    /**
     * Static accessors let the inner task classes read and replace the dialog fields through the
     * activity passed in.
     */
    static LoadingDialog getPaymentDialog(FamilyActivity ctx) {
        return ctx.paymentDialog;
    }

    static LoadingDialog getUploadDialog(FamilyActivity ctx) {
        return ctx.uploadDialog;
    }

    static LoadingDialog getFetchDialog(FamilyActivity ctx) {
        return ctx.fetchDialog;
    }

    static void setPaymentDialog(FamilyActivity ctx, LoadingDialog dialog) {
        ctx.paymentDialog = dialog;
    }

    static void setUploadDialog(FamilyActivity ctx, LoadingDialog dialog) {
        ctx.uploadDialog = dialog;
    }

    static void setFetchDialog(FamilyActivity ctx, LoadingDialog dialog) {
        ctx.fetchDialog = dialog;
    }

    /**
     * Sets up the whole screen in one pass. It reads the app version and stored values, loads the
     * spinner lists, starts the user details fetch, registers the four result launchers and
     * attaches every listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family);

        // The first read of "MyPref" through the application context gives regMobileKey with an
        // empty string default; the same key is read twice more below with a null default.
        regPrefs = getApplicationContext().getSharedPreferences("MyPref", 0);
        regMobileKey = regPrefs.getString("RegMobK", "");
        PackageInfo pInfo = null;
        try {
            // The version name from this package's info is sent later as MobileVersion in the
            // insert request.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appVersionCode = pInfo.versionCode;
        appVersionName = pInfo.versionName;

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Request camera permission
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA},1);

        //DB helper initialize and fetch relative and file type lists from db
        try {
            // Both lists come from the local database and must be loaded before the spinner
            // adapters below are built from them.
            dbHelper = new CitizenServiceDbHelper(this);
            relativeTypes = dbHelper.getRelationTypes();
            fileTypes = dbHelper.getFileTypes();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Initialize the helper object
        utilHelper = new AppHelper();

        //Activity title
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle.setText(R.string.familyinformation);

        // The back arrow and the system back callback both go to OwnerTenant instead of returning
        // to the previous activity.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack(FamilyActivity.this);
            }
        });
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBack(FamilyActivity.this);
            }
        });
        //File  type spinner initialize
        fileTypeSpinner = (Spinner) findViewById(R.id.spinnerfiletype);
        fileSubTypeSpinner = (Spinner) findViewById(R.id.spinnerfilesubtype);
        relativeTypeSpinner = (Spinner) findViewById(R.id.spinnerreltypefamily);
        cameraLabel = (TextView) findViewById(R.id.txtfileuploadcam);
        fileUploadLabel = (TextView) findViewById(R.id.txtfileupload);
        subTypeUploadLabel = (TextView) findViewById(R.id.txtfilesubtypupload);
        fileDescriptionLabel = (TextView) findViewById(R.id.txtfilediscription);
        detailsLabel = (TextView) findViewById(R.id.text_details);
        testLabel = (TextView) findViewById(R.id.test1);
        uploadFileCheckBox = (CheckBox) findViewById(R.id.uploadfile);
        takePicButton = (Button) findViewById(R.id.takepic);
        calendarButton = (ImageView) findViewById(R.id.calBtnfamily);
        tenantPhotoLabel = (TextView) findViewById(R.id.textpictenant);
        chooseFileButton = (Button) findViewById(R.id.choosefile);
        takeTenantPicButton = (Button) findViewById(R.id.takepictenant);
        chooseTenantFileButton = (Button) findViewById(R.id.choosefiletenant);
        tenantImageView = (ImageView) findViewById(R.id.imagetenant);
        submitButton = (Button) findViewById(R.id.ownersubmitbutton);
        fileImageView = (ImageView) findViewById(R.id.filecamera);
        fileDescriptionInput = (EditText) findViewById(R.id.edit_filediscription);
        dobInput = (EditText) findViewById(R.id.txt_datefamily);
        crimeDetailsInput = (EditText) findViewById(R.id.txt_details);
        firstNameInput = (EditText) findViewById(R.id.familyfirstname);
        criminalRadioGroup = (RadioGroup) findViewById(R.id.criminal);
        criminalYesRadio = (RadioButton) findViewById(R.id.yes);
        criminalNoRadio = (RadioButton) findViewById(R.id.no);
        declarationCheckBox = (CheckBox) findViewById(R.id.checkboxdecleration);
        verificationCheckBox = (CheckBox) findViewById(R.id.verificationdecleration);

        // get  shared preference
        regPrefs = NetworkUtils.getPreferences(FamilyActivity.this);
        savedRegMobile = regPrefs.getString("RegMobK", null);

        // Each string key below defaults to null and each int key to 0, except the owner mobile,
        // email and pin, which default to an empty string.
        prefsStore = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        loginId = prefsStore.getString("RegMobK", null);
        mobile = prefsStore.getString("mobile", null);
        tenantFirstName = prefsStore.getString("sharedFname", null);
        tenantDob = prefsStore.getString("shareddob", null);
        district = prefsStore.getString("shareddistrcittext", null);
        genderCode = prefsStore.getInt("sharedgendercode", 0);
        tenantOccupationCode = prefsStore.getInt("sharedoccupation_code", 0);
        relativeCode = prefsStore.getInt("sharedrelative_code", 0);
        tenantRelativeName = prefsStore.getString("shrederelativename", null);
        tenantAddress = prefsStore.getString("sharedaddress", null);
        countryCode = prefsStore.getInt("sharedcountrycode", 0);
        stateCode = prefsStore.getInt("sharedstate", 0);
        districtCode = prefsStore.getInt("shareddistrict", 0);
        thanaCode = prefsStore.getInt("sharedthana", 0);
        token = prefsStore.getString("Token", null);
        permanentCountryCode = prefsStore.getInt("prmntsharedcountrycode", 0);
        permanentStateCode = prefsStore.getInt("prmntsharedstate", 0);
        permanentDistrictCode = prefsStore.getInt("prmntshareddistrict", 0);
        permanentThanaCode = prefsStore.getInt("prmntsharedthana", 0);
        permanentVillage = prefsStore.getString("prmntvillage", null);
        purposeTenancy = prefsStore.getString("purposetenancy", null);
        purposeResidential = prefsStore.getString("purposeresidential", null);
        paymentPageKey = prefsStore.getString("pp", null);
        ownerFirstName = prefsStore.getString("ownersharedFname", null);
        organisationName = prefsStore.getString("orgname", null);
        ownerCountryCode = prefsStore.getInt("ownersharednation", 0);
        ownerStateCode = prefsStore.getInt("ownersharedstate", 0);
        ownerDistrictCode = prefsStore.getInt("ownersharddistrict", 0);
        ownerThanaCode = prefsStore.getInt("ownersharedthana", 0);
        ownerOccupationCode = prefsStore.getInt("ownersharedoccupation_code", 0);
        applicationDate = prefsStore.getString("appdate", null);
        ownerAddress = prefsStore.getString("ownersharedaddress", null);
        requestRaisedBy = prefsStore.getString("requestRaisedBy", null);
        ownerMobile = prefsStore.getString("ownersharedMobile", "");
        ownerEmail = prefsStore.getString("ownersharedEmail", "");
        ownerPin = prefsStore.getString("ownersharedPin", "");

        // Seeding these from the owner values means they still hold something if the fetch fails
        // or the response lacks the fields.
        mobileNumber = ownerMobile;
        emailAddress = ownerEmail;
        fullName = ownerFirstName;

        // The fetch starts before any listener is attached; its non-cancelable loading dialog
        // blocks input until the response is handled.
        new FetchMobileDetailsTask().execute();



        // "Y" when ticked and "N" when cleared; the value is sent as WillingChk.
        verificationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    willingCheck = "Y";
                } else {
                    willingCheck = "N";
                }
            }
        });

        // "Y" when ticked and "N" when cleared; the value is sent as stris_inf_provided.
        declarationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked == true) {
                    informationProvidedFlag = "Y";
                } else {
                    informationProvidedFlag = "N";
                }

            }
        });

        // The relation spinner uses the activity's empty callbacks, so its choice is only read
        // when submit is pressed.
        relativeTypeSpinner.setOnItemSelectedListener(this);
        ArrayAdapter aa = new ArrayAdapter(this, R.layout.spinnertext, relativeTypes);
        aa.setDropDownViewResource(R.layout.spinnerdropdown);
        //Setting the ArrayAdapter data on the Spinner
        relativeTypeSpinner.setAdapter(aa);

        relativeTypeSpinner.setAdapter(aa);

        //File type list initialize
        fileTypeSpinner.setOnItemSelectedListener(this);
        // The file type adapter is built from the list loaded in the database block above.
        ArrayAdapter aa_filetype = new ArrayAdapter(this, R.layout.spinnertext, fileTypes);
        aa_filetype.setDropDownViewResource(R.layout.spinnerdropdown);
        //Setting the ArrayAdapter data on the Spinner
        fileTypeSpinner.setAdapter(aa_filetype);

        fileTypeSpinner.setAdapter(aa_filetype);
        // A spinner keeps one item listener, so this anonymous listener replaces the activity set
        // just above for the file type spinner.
        fileTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The chosen file type's text selects which subtypes the database returns. This
                // also runs for the spinner's first selection, so the subtype list is filled
                // without user action.
                String fileType = fileTypes.get(position).toString();
                fileSubTypes = dbHelper.getFileSubTypes(fileType);
                ArrayAdapter aa_sub_filetype = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, fileSubTypes);
                aa_sub_filetype.setDropDownViewResource(R.layout.spinnerdropdown);
                //Setting the ArrayAdapter data on the Spinner
                fileSubTypeSpinner.setAdapter(aa_sub_filetype);
                fileSubTypeSpinner.setAdapter(aa_sub_filetype);
                // The subtype code is taken from the first item of the new list, since a new
                // adapter selects position 0. Submit looks it up again from the chosen subtype.
                fileSubTypeCode = dbHelper.findFileSubTypeCode(fileSubTypeSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Initially Making Invisible
        detailsLabel.setVisibility(View.GONE);
        // The crime details label and field stay hidden until "yes" is chosen in the radio group.
        crimeDetailsInput.setVisibility(View.GONE);
        //Radio button select
        criminalRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                // Choosing "no" hides the details field, but any text typed while "yes" was chosen
                // stays in it and is still read and sent on submit.
                if (checkedId == R.id.yes) {
                    criminalRecordFlag = "Y";
                    detailsLabel.setVisibility(View.VISIBLE);
                    crimeDetailsInput.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.no) {
                    criminalRecordFlag = "N";
                    detailsLabel.setVisibility(View.GONE);
                    crimeDetailsInput.setVisibility(View.GONE);
                }
            }
        });
        //File upload
        //initially make invisible all component
        subTypeUploadLabel.setVisibility(View.GONE);
        // The document upload widgets start hidden; the tenant photo label is left as the layout
        // sets it until the checkbox first changes.
        fileUploadLabel.setVisibility(View.GONE);
        cameraLabel.setVisibility(View.GONE);
        fileDescriptionLabel.setVisibility(View.GONE);
        fileTypeSpinner.setVisibility(View.GONE);
        fileSubTypeSpinner.setVisibility(View.GONE);
        takePicButton.setVisibility(View.GONE);
        chooseFileButton.setVisibility(View.GONE);
        fileImageView.setVisibility(View.GONE);
        fileDescriptionInput.setVisibility(View.GONE);


        // Only visibility changes here. Submit checks the file types, the document image and the
        // description whether or not this box is ticked.
        uploadFileCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Ticking shows the tenant photo label together with every document widget;
                // clearing hides them all.
                if (isChecked == true) {
                    tenantPhotoLabel.setVisibility(View.VISIBLE);
                    fileUploadLabel.setVisibility(View.VISIBLE);
                    fileTypeSpinner.setVisibility(View.VISIBLE);
                    subTypeUploadLabel.setVisibility(View.VISIBLE);
                    fileSubTypeSpinner.setVisibility(View.VISIBLE);
                    cameraLabel.setVisibility(View.VISIBLE);
                    takePicButton.setVisibility(View.VISIBLE);
                    chooseFileButton.setVisibility(View.VISIBLE);
                    fileDescriptionLabel.setVisibility(View.VISIBLE);
                    fileDescriptionInput.setVisibility(View.VISIBLE);
                    fileImageView.setVisibility(View.VISIBLE);
                } else {
                    fileUploadLabel.setVisibility(View.GONE);
                    fileTypeSpinner.setVisibility(View.GONE);
                    subTypeUploadLabel.setVisibility(View.GONE);
                    fileSubTypeSpinner.setVisibility(View.GONE);
                    cameraLabel.setVisibility(View.GONE);
                    takePicButton.setVisibility(View.GONE);
                    chooseFileButton.setVisibility(View.GONE);
                    fileDescriptionLabel.setVisibility(View.GONE);
                    fileDescriptionInput.setVisibility(View.GONE);
                    fileImageView.setVisibility(View.GONE);
                    tenantPhotoLabel.setVisibility(View.GONE);

                }
            }
        });
        /************************************File Upload First Button***************************************/

        final ActivityResultLauncher<Intent> fileCameraLauncher = registerForActivityResult(
                new StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    // All four launchers are registered during onCreate, because the activity
                    // result API requires registration before the activity is started.
                    @Override
                    public void onActivityResult(ActivityResult o) {
                        handleResult(o);
                    }
                    public void handleResult(ActivityResult result) {
                        try {
                            // Only RESULT_OK is forwarded, so a cancelled capture changes nothing.
                            // Exceptions from handling the result, such as a missing extras bundle
                            // or a null cursor, are printed and recorded to Crashlytics.
                            if (result.getResultCode() == RESULT_OK) {
                                Intent resultData = result.getData();
                                forwardFileCameraResult(FamilyActivity.this, resultData);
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
                // No output Uri is attached, so the camera app returns only the thumbnail bitmap
                // in the result.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                fileCameraLauncher.launch(cameraIntent);
            }
        });

        // Gallery result for the document image; it forwards to processPickedImage, which uses
        // pickSource.
        ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(
                new StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult o) {
                        handleResult(o);
                    }
                    public void handleResult(ActivityResult result) {
                        try {
                            if (result.getResultCode() == RESULT_OK) {
                                Intent resultData = result.getData();
                                forwardFileGalleryResult(FamilyActivity.this, resultData);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });
        chooseFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before launch so that the compression callback stores the result in the
                // document fields.
                pickSource = 0;
                // ACTION_PICK on the external images content Uri lets the user choose an existing
                // image from the media store.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                galleryLauncher.launch(photoPickerIntent);
            }
        });
        /***********************************Tenant Photo Button**********************************/

        final ActivityResultLauncher<Intent> tenantCameraLauncher = registerForActivityResult(
                new StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult o) {
                        handleResult(o);
                    }
                    public void handleResult(ActivityResult result) {
                        try {
                            // Tenant camera results go to onTenantCameraBitmap under the same
                            // RESULT_OK check and error recording.
                            if (result.getResultCode() == RESULT_OK) {
                                Intent resultData = result.getData();
                                FamilyActivity.forwardTenantCameraResult(FamilyActivity.this, resultData);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });

        takeTenantPicButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                tenantCameraLauncher.launch(cameraIntent);
            }
        });

        // initialize for picking the tenant photo from gallery.
        final ActivityResultLauncher<Intent> tenantGalleryLauncher = registerForActivityResult(
                new StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult o) {
                        handleResult(o);
                    }
                    public void handleResult(ActivityResult result) {
                        try {
                            // Tenant gallery results share processPickedImage with the document
                            // path; only pickSource tells them apart.
                            if (result.getResultCode() == RESULT_OK) {
                                Intent resultData = result.getData();
                                forwardTenantGalleryResult(FamilyActivity.this, resultData);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });
        // Setting add gallery Button click event listener.
        chooseTenantFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set to 1 before launch so the compressed image lands in the tenant photo fields.
                pickSource = 1;
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                tenantGalleryLauncher.launch(photoPickerIntent);

            }
        });

        // Click event listener for calendar widget to pick the date.
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any error shown on the field before a new date is picked.
                if (dobInput.getError() != null) {
                    dobInput.setError(null);
                }

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                dobYear = c.get(Calendar.YEAR);
                dobMonth = c.get(Calendar.MONTH);
                dobDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog dpd = new DatePickerDialog(FamilyActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Day and month are padded to two digits. monthOfYear counts from
                                // 0, so March arrives as 2 and becomes "03"; 5 March 1990 is shown
                                // as "05/03/1990".
                                String day;
                                if (Integer.toString(dayOfMonth).length() == 1) {
                                    day = "0" + Integer.toString(dayOfMonth);
                                } else day = Integer.toString(dayOfMonth);

                                int mon = monthOfYear + 1;
                                String month;
                                if (Integer.toString(mon).length() == 1) {
                                    month = "0" + Integer.toString(mon);
                                } else {
                                    month = Integer.toString(mon);
                                }
                                String yyyy = Integer.toString(year);
                                String date_data = day + "/" + month + "/" + yyyy;

                                // The server form uses year-month-day while the screen shows
                                // day/month/year, so both strings are built from the same padded
                                // parts.
                                familyDobFormatted = yyyy + "-" + month + "-" + day;
                                dobInput.setText(date_data);
                            }
                        }, dobYear, dobMonth, dobDay);
                dpd.show();
            }
        });

        // With the field disabled, the picker is the only way its text changes, which keeps the
        // shown date and familyDobFormatted in step.
        dobInput.setEnabled(false);
        /***********************************Submit Button Click Listener**********************************/
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date rules run first and stop submit on failure; only then are the form
                // values read into fields for the insert request.
                if (!isDateOfBirthValid(FamilyActivity.this)) return;
                familyFirstName = firstNameInput.getText().toString();
                // Each code is found by the text the spinner shows, so the adapter's toString for
                // each item must match what the database helper looks up.
                relativeTypeCode = dbHelper.findRelationTypeCode(relativeTypeSpinner.getSelectedItem().toString());
                fileTypeCode = dbHelper.findFileTypeCode(fileTypeSpinner.getSelectedItem().toString());
                fileSubTypeCode = dbHelper.findFileSubTypeCode(fileSubTypeSpinner.getSelectedItem().toString());
                crimeDetails = crimeDetailsInput.getText().toString();
                fileDescription = fileDescriptionInput.getText().toString();
                yesLabelText = criminalYesRadio.getText().toString();
                noLabelText = criminalNoRadio.getText().toString();

                // The checks below run in order and stop at the first failure with an alert: name,
                // date, relation, file type, subtype, document image, tenant photo, description,
                // radio choice, then both checkboxes.
                if (familyFirstName.equals("")) {
                    alertDialog = new AlertDialog.Builder(FamilyActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Name Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface alertDialog, int which) {

                        }

                    });
                    alertDialog.show();
                } else if (dobInput.getText().length() == 0) {
                    alertDialog = new AlertDialog.Builder(FamilyActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("DOB Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface alertDialog, int which) {

                        }

                    });
                    alertDialog.show();
                } else if (relativeTypeSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    // The relation spinner is treated as unset only when its trimmed text equals
                    // "Select".
                    alertDialog = new AlertDialog.Builder(FamilyActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Relative Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface alertDialog, int which) {

                        }

                    });
                    alertDialog.show();
                } else if (fileTypeSpinner.getSelectedItem().toString().trim().equals("")) {
                    // The file type and subtype checks reject only an empty trimmed text.
                    alertDialog = new AlertDialog.Builder(FamilyActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("File Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface alertDialog, int which) {

                        }

                    });
                    alertDialog.show();
                } else if (fileSubTypeSpinner.getSelectedItem().toString().trim().equals("")) {
                    alertDialog = new AlertDialog.Builder(FamilyActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("SubFile Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface alertDialog, int which) {

                        }

                    });
                    alertDialog.show();
                } else if (fileImageView.getDrawable() == null) {
                    // A null drawable means no image has been set. A gallery image is set only
                    // after compression finishes, so submitting before then is rejected here.
                    alertDialog = new AlertDialog.Builder(FamilyActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("File Upload  Is  Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface alertDialog, int which) {

                        }

                    });
                    alertDialog.show();
                } else if (tenantImageView.getDrawable() == null) {
                    // The tenant photo is required in the same way, whether it came from the
                    // camera or from the gallery.
                    alertDialog = new AlertDialog.Builder(FamilyActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Photo of Tenant  Is  Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface alertDialog, int which) {

                        }

                    });
                    alertDialog.show();
                } else if (fileDescription.equals("")) {
                    alertDialog = new AlertDialog.Builder(FamilyActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("FileDiscription Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface alertDialog, int which) {

                        }

                    });
                    alertDialog.show();
                } else if (criminalRadioGroup.getCheckedRadioButtonId() == -1) {
                    // no radio Button is checked
                    alertDialog = new AlertDialog.Builder(FamilyActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Select RadioButton Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface alertDialog, int which) {

                        }

                    });
                    alertDialog.show();
                }

                else if (!(declarationCheckBox.isChecked()) || !(verificationCheckBox.isChecked())) {
                    // Either box unchecked stops submit, which also ensures both flag fields have
                    // been set to "Y" by their listeners.
                    alertDialog = new AlertDialog.Builder(FamilyActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Both Check Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface alertDialog, int which) {

                        }

                    });
                    alertDialog.show();
                } else if (declarationCheckBox.isChecked() && verificationCheckBox.isChecked()) {
                    // Starts the upload; its non-cancelable dialog blocks the form while the
                    // request runs.
                    new TenantInsertTask(FamilyActivity.this).execute();
                }

            }
        });
    }

    /**
     * Fetches the logged-in user's details with GetMobileUserDetails. It overwrites mobileNumber,
     * emailAddress and fullName from each response row that carries the field, so with several
     * rows the last one wins. Errors are only printed, which keeps the owner values seeded in
     * onCreate.
     */
    private class FetchMobileDetailsTask extends BackgroundTask {
        int attemptCount = 0;

        /**
         * The dialog is created here and shown in onPreExecute, before doInBackground starts.
         */
        public FetchMobileDetailsTask() {
            setFetchDialog(FamilyActivity.this, new LoadingDialog(FamilyActivity.this));
        }

        @Override
        protected void onPostExecute(Object result) {
            onTaskFinished((Void) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getFetchDialog(FamilyActivity.this).show();
            getFetchDialog(FamilyActivity.this).setMessage("Fetching...");
            getFetchDialog(FamilyActivity.this).setCancelable(false);
        }

        @Override
        protected Void doInBackground() {

            // sLoginID and strLoginID both carry loginId; the token and device values go along
            // with every request in this class.
            SoapObject request = new SoapObject("http://tempuri.org/", "GetMobileUserDetails");
            request.addProperty("sLoginID", loginId);
            // IP address and IMEI come from the DeviceInfo singleton for this context.
            request.addProperty("strIpNo", DeviceInfo.getInstance(FamilyActivity.this).getIpAddress());
            request.addProperty("strMobileType", "Android");
            request.addProperty("strImEINo", DeviceInfo.getInstance(FamilyActivity.this).getImei());
            request.addProperty("strToken", token);
            request.addProperty("strLoginID", loginId);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet set to true makes ksoap2 serialize the request in the style that .NET web
            // services expect; every request in this class sets it.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // The timeout value is in milliseconds, so 90000 is 90 seconds. A request that hangs
            // keeps the loading dialog up until the call fails.
            HttpTransportSE httpTransport = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);

            try {
                httpTransport.call("http://tempuri.org/GetMobileUserDetails", envelope);
                SoapObject response = (SoapObject) envelope.getResponse();
                // The reply is expected as diffgram, then NewDataSet, then one SoapObject per row.
                // Any other shape throws a cast or lookup exception that the outer catch prints.
                diffgram = (SoapObject) response.getProperty("diffgram");
                newDataSet = (SoapObject) diffgram.getProperty("NewDataSet");

                for (int i = 0; i < newDataSet.getPropertyCount(); i++) {

                    SoapObject table = (SoapObject) newDataSet.getProperty(i);

                    //attributes exists or not
                    SoapPrimitive get_mobile_number = null;
                    SoapPrimitive get_emailid = null;
                    SoapPrimitive get_fullname = null;

                    if (table.hasProperty("Mobile")) {
                        get_mobile_number = (SoapPrimitive) table.getProperty("Mobile");

                    }
                    if (table.hasProperty("Email")) {
                        get_emailid = (SoapPrimitive) table.getProperty("Email");

                    }
                    if (table.hasProperty("FULL_NAME")) {
                        get_fullname = (SoapPrimitive) table.getProperty("FULL_NAME");

                    }


                    // A failure while copying one row's values is printed and the loop goes on to
                    // the next row.
                    try {
                        //if - else for attributes values
                        if (get_mobile_number != null) {
                            mobileNumber = get_mobile_number.toString();

                        }
                        if (get_emailid != null) {
                            emailAddress = get_emailid.toString();

                        }
                        if (get_fullname != null) {
                            fullName = get_fullname.toString();

                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }


            return null;
        }

        /**
         * Dismisses only a dialog that is still showing, so an earlier dismissal is not repeated.
         */
        protected void onTaskFinished(Void aVoid) {
            if (getFetchDialog(FamilyActivity.this).isShowing()) {
                getFetchDialog(FamilyActivity.this).dismiss();
            }
        }
    }

    /**
     * Requests a payment page for serviceRequestNo. On the reply, the two session messages send
     * the user to login after clearing "MyPref", other text is stored as "paygwMsg" and
     * WebContentActivity opens, and null shows "Server error!".
     */
    private class PaymentUrlTask extends BackgroundTask {


        String registeredMobile;

        public PaymentUrlTask() {
            // registeredMobile is captured when the task is built and written back as RegMobK just
            // before WebContentActivity starts.
            registeredMobile = ServiceConfig.REGISTERED_MOBILE;

        }

        @Override
        protected void onPostExecute(Object result) {
            onTaskFinished((Void) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike the other tasks, this one builds its dialog in onPreExecute and not in its
            // constructor.
            setPaymentDialog(FamilyActivity.this, new LoadingDialog(FamilyActivity.this));
            getPaymentDialog(FamilyActivity.this).show();
            getPaymentDialog(FamilyActivity.this).setMessage("Please wait...");
            getPaymentDialog(FamilyActivity.this).setCancelable(false);
        }

        @Override
        protected Void doInBackground() {
            try {
                SoapObject Request = new SoapObject("http://tempuri.org/", "GetPaymenturl");


                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("serviceReqNo");
                pi1.setValue(serviceRequestNo);
                pi1.setType(String.class);
                Request.addProperty(pi1);


                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("serviceTypeCD");
                // Service type "6" is sent as text here, while LogStatusTask sends the same 6 as
                // an Integer.
                pi2.setValue("6");
                pi2.setType(String.class);
                Request.addProperty(pi2);

                PropertyInfo pi3 = new PropertyInfo();
                pi3.setName("service_name");
                pi3.setValue("PG/Tenant Verification");
                pi3.setType(String.class);
                Request.addProperty(pi3);


                PropertyInfo pi4 = new PropertyInfo();
                pi4.setName("Name");
                // Name uses the fetched fullName, while Mobile and email below send the owner
                // preference values, not the fetched ones.
                pi4.setValue(fullName);
                pi4.setType(String.class);
                Request.addProperty(pi4);

                PropertyInfo pi5 = new PropertyInfo();
                pi5.setName("Mobile");
                pi5.setValue(ownerMobile);
                pi5.setType(String.class);
                Request.addProperty(pi5);

                PropertyInfo pi6 = new PropertyInfo();
                pi6.setName("email");
                pi6.setValue(ownerEmail);
                pi6.setType(String.class);
                Request.addProperty(pi6);

                PropertyInfo pi7 = new PropertyInfo();
                pi7.setName("Village");
                pi7.setValue(ownerAddress);
                pi7.setType(String.class);
                Request.addProperty(pi7);

                PropertyInfo pi8 = new PropertyInfo();
                pi8.setName("District");
                // District sends the district text read from "shareddistrcittext", not a numeric
                // code.
                pi8.setValue(district);
                pi8.setType(String.class);
                Request.addProperty(pi8);

                PropertyInfo pi9 = new PropertyInfo();
                pi9.setName("Pincode");
                pi9.setValue(ownerPin);
                pi9.setType(String.class);
                Request.addProperty(pi9);

                PropertyInfo pi10 = new PropertyInfo();
                pi10.setName("loginID");
                // loginID sends regMobileKey, which defaults to an empty string, while strLoginID
                // sends loginId, which defaults to null; both come from the "RegMobK" key.
                pi10.setValue(regMobileKey);
                pi10.setType(String.class);
                Request.addProperty(pi10);


                PropertyInfo pi11 = new PropertyInfo();
                pi11.setName("strIpNo");
                pi11.setValue(DeviceInfo.getInstance(FamilyActivity.this).getIpAddress());
                pi11.setType(String.class);
                Request.addProperty(pi11);

                PropertyInfo pi12 = new PropertyInfo();
                pi12.setName("strToken");
                pi12.setValue(token);
                pi12.setType(String.class);
                Request.addProperty(pi12);

                PropertyInfo pi13 = new PropertyInfo();
                pi13.setName("strLoginID");
                pi13.setValue(loginId);
                pi13.setType(String.class);
                Request.addProperty(pi13);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(Request);
                HttpTransportSE httpTransport = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);


                try {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    httpTransport.debug = true;
                    // When there is no connection the call is skipped and paymentUrl keeps its
                    // earlier value, which may be a URL from a previous attempt, not null.
                    if (NetworkUtils.isConnected(FamilyActivity.this)) {
                        httpTransport.call("http://tempuri.org/GetPaymenturl", envelope);

                        SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                        paymentUrl = response.toString();
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any exception clears paymentUrl, which leads onTaskFinished to the "Server
                    // error!" dialog.
                    paymentUrl = null;

                }
            } catch (Exception e) {
                e.printStackTrace();
                paymentUrl = null;
            }
            return null;
        }

        protected void onTaskFinished(Void aVoid) {
            super.onPostExecute(aVoid);
            if (getPaymentDialog(FamilyActivity.this).isShowing()) {
                getPaymentDialog(FamilyActivity.this).dismiss();
            }

            // Only a non-null reply reaches the session and redirect checks.
            if (paymentUrl != null) {
                // The reply is trimmed before it is compared with the two session messages; any
                // other text, including other error text, is treated as the payment page content.
                if ("Invalid Session".equals(paymentUrl.trim()) || "Your Session Expire".equals(paymentUrl.trim())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            alertDialog = new AlertDialog.Builder(FamilyActivity.this).create();
                            alertDialog.setTitle("Ops");
                            alertDialog.setIcon(R.drawable.op_logo);
                            alertDialog.setMessage(paymentUrl);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Login", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface alertDialog, int which) {
                                    // Clearing the whole "MyPref" store also drops the token and
                                    // every saved form value, and commit finishes before the login
                                    // screen starts.
                                    SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                                            "MyPref", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.clear();
                                    Intent intent_login = new Intent(FamilyActivity.this, LoginActivity.class);
                                    editor.commit();
                                    startActivity(intent_login);
                                    finish();
                                }
                            });
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    });

                } else {
                    // This screen is not finished, so back from WebContentActivity returns here.
                    Intent i = new Intent(FamilyActivity.this, WebContentActivity.class);
                    // store the payment gateway message for the web page
                    prefsStore = NetworkUtils.getPreferences(FamilyActivity.this);
                    prefsEditor = prefsStore.edit();
                    prefsEditor.putString("RegMobK", registeredMobile);
                    prefsEditor.putString("paygwMsg", paymentUrl);
                    // commit writes synchronously, so both values are stored before the next
                    // activity starts.
                    prefsEditor.commit();
                    startActivity(i);
                }
            } else {
                alertDialog = new AlertDialog.Builder(FamilyActivity.this).create();
                alertDialog.setTitle("Ops");
                alertDialog.setIcon(R.drawable.op_logo);
                alertDialog.setMessage("Server error!");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                alertDialog.show();
            }

        }
    }

    /**
     * Submits the tenant verification request.
     * Returns the server response (the service request number on success), or null on error.
     */
    class TenantInsertTask extends BackgroundTask {
        /**
         * Builds the upload dialog in the shared upload slot; onPreExecute shows it.
         */
        public TenantInsertTask(FamilyActivity ctx) {
            setUploadDialog(FamilyActivity.this, new LoadingDialog(ctx));
        }

        @Override
        protected void onPostExecute(Object result) {
            onTaskFinished((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getUploadDialog(FamilyActivity.this).show();
            getUploadDialog(FamilyActivity.this).setMessage("Uploading...");
            getUploadDialog(FamilyActivity.this).setCancelable(false);
        }

        @Override
        protected String doInBackground() {
            // Cleared first so a failed or skipped call can never return a number from an earlier
            // submit.
            serviceRequestNo = null;
            try {

                // The request gets 69 properties, written in the order they are added. Most values
                // come from fields filled in onCreate or on submit.
                SoapObject request = new SoapObject("http://tempuri.org/", "Tenant_insert_method");

                //Get user names
                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("strFirst_name_tanent");
                pi1.setValue(tenantFirstName);
                pi1.setType(String.class);
                request.addProperty(pi1);

                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("strLast_name_tanent");

                // The last names and emails are sent as empty strings and the mobiles as 0, while
                // the owner date of birth is a fixed text value.
                pi2.setValue("");
                pi2.setType(String.class);
                request.addProperty(pi2);

                PropertyInfo pi3 = new PropertyInfo();
                pi3.setName("intRelative_type_tanent");
                pi3.setValue(relativeCode);
                pi3.setType(Integer.class);
                request.addProperty(pi3);


                PropertyInfo pi4 = new PropertyInfo();
                pi4.setName("strRelative_name_tanent");
                pi4.setValue(tenantRelativeName);
                pi4.setType(String.class);
                request.addProperty(pi4);


                PropertyInfo pi5 = new PropertyInfo();
                pi5.setName("DOB_tanent");
                // Date-typed properties receive the stored strings as they are, such as tenantDob,
                // applicationDate and familyDobFormatted.
                pi5.setValue(tenantDob);
                pi5.setType(Date.class);
                request.addProperty(pi5);


                PropertyInfo pi6 = new PropertyInfo();
                pi6.setName("intGender_tanent");
                pi6.setValue(genderCode);
                pi6.setType(Integer.class);
                request.addProperty(pi6);


                PropertyInfo pi7 = new PropertyInfo();
                pi7.setName("intmob1_tanent");
                pi7.setValue(0);
                pi7.setType(Long.class);
                request.addProperty(pi7);

                PropertyInfo pi8 = new PropertyInfo();
                pi8.setName("strEmail_tanent");
                pi8.setValue("");
                pi8.setType(String.class);
                request.addProperty(pi8);

                PropertyInfo pi9 = new PropertyInfo();
                pi9.setName("strFirst_name_owner");
                pi9.setValue(ownerFirstName);
                pi9.setType(String.class);
                request.addProperty(pi9);

                PropertyInfo pi10 = new PropertyInfo();
                pi10.setName("strLast_name_owner");
                pi10.setValue("");
                pi10.setType(String.class);
                request.addProperty(pi10);

                PropertyInfo pi11 = new PropertyInfo();
                pi11.setName("DOB_owner");
                pi11.setValue("1900-01-01");
                pi11.setType(Date.class);
                request.addProperty(pi11);

                PropertyInfo pi12 = new PropertyInfo();
                pi12.setName("intmob1_owner");
                pi12.setValue(0);
                pi12.setType(Long.class);
                request.addProperty(pi12);

                PropertyInfo pi13 = new PropertyInfo();
                pi13.setName("strEmail_owner");
                pi13.setValue("");
                pi13.setType(String.class);
                request.addProperty(pi13);

                PropertyInfo pi14 = new PropertyInfo();
                pi14.setName("strRecordCreatedBY");
                pi14.setValue(loginId);
                pi14.setType(String.class);
                request.addProperty(pi14);

                PropertyInfo pi15 = new PropertyInfo();
                pi15.setName("RecordCreatedOn");
                pi15.setValue(applicationDate);
                pi15.setType(Date.class);
                request.addProperty(pi15);

                PropertyInfo pi16 = new PropertyInfo();
                pi16.setName("intOccupation_tanent");
                pi16.setValue(tenantOccupationCode);
                pi16.setType(Integer.class);
                request.addProperty(pi16);


                PropertyInfo pi17 = new PropertyInfo();
                pi17.setName("intOccupation_owner");
                pi17.setValue(ownerOccupationCode);
                pi17.setType(Integer.class);
                request.addProperty(pi17);


                PropertyInfo pi18 = new PropertyInfo();
                pi18.setName("intLang_cd");
                pi18.setValue(99);
                pi18.setType(Integer.class);
                request.addProperty(pi18);


                PropertyInfo pi19 = new PropertyInfo();
                pi19.setName("intState_cd");
                // The owner's state, district and police station codes go in the properties
                // without an address suffix.
                pi19.setValue(ownerStateCode);
                pi19.setType(Integer.class);
                request.addProperty(pi19);


                PropertyInfo pi20 = new PropertyInfo();
                pi20.setName("intDistrict_cd");
                pi20.setValue(ownerDistrictCode);
                pi20.setType(Integer.class);
                request.addProperty(pi20);


                PropertyInfo pi21 = new PropertyInfo();
                pi21.setName("intPS_cd");
                pi21.setValue(ownerThanaCode);
                pi21.setType(Integer.class);
                request.addProperty(pi21);


                PropertyInfo pi22 = new PropertyInfo();
                pi22.setName("application_date");
                pi22.setValue(applicationDate);
                pi22.setType(Date.class);
                request.addProperty(pi22);


                PropertyInfo pi23 = new PropertyInfo();
                pi23.setName("strtenency_purpose");
                // paymentPageKey fills the tenancy purpose and purposeTenancy fills the commercial
                // details.
                pi23.setValue(paymentPageKey);
                pi23.setType(String.class);
                request.addProperty(pi23);


                PropertyInfo pi24 = new PropertyInfo();
                pi24.setName("strcommericalPurpose_details");
                pi24.setValue(purposeTenancy);
                pi24.setType(String.class);
                request.addProperty(pi24);


                PropertyInfo pi25 = new PropertyInfo();
                pi25.setName("intAddreType_TENANTPRESENT");
                // The present address is sent with address type 1, while the permanent and owner
                // addresses below both use 2.
                pi25.setValue(1);
                pi25.setType(Integer.class);
                request.addProperty(pi25);


                PropertyInfo pi26 = new PropertyInfo();
                pi26.setName("straddresLine1_TENANTPRESENT");
                pi26.setValue(tenantAddress);
                pi26.setType(String.class);
                request.addProperty(pi26);


                PropertyInfo pi27 = new PropertyInfo();
                pi27.setName("intState_TENANTPRESENT");
                pi27.setValue(stateCode);
                pi27.setType(Integer.class);
                request.addProperty(pi27);


                PropertyInfo pi28 = new PropertyInfo();
                pi28.setName("intDistrict_TENANTPRESENT");
                pi28.setValue(districtCode);
                pi28.setType(Integer.class);
                request.addProperty(pi28);


                PropertyInfo pi29 = new PropertyInfo();
                pi29.setName("intPS_TENANTPRESENT");
                pi29.setValue(thanaCode);
                pi29.setType(Integer.class);
                request.addProperty(pi29);


                PropertyInfo pi30 = new PropertyInfo();
                pi30.setName("intcountry_cd_TENANTPRESENT");
                pi30.setValue(countryCode);
                pi30.setType(Integer.class);
                request.addProperty(pi30);


                PropertyInfo pi31 = new PropertyInfo();
                pi31.setName("intAddreType_TENANTPERMANENT");
                pi31.setValue(2);
                pi31.setType(Integer.class);
                request.addProperty(pi31);

                PropertyInfo pi32 = new PropertyInfo();
                pi32.setName("straddresLine1_TENANTPERMANENT");
                pi32.setValue(permanentVillage);
                pi32.setType(String.class);
                request.addProperty(pi32);

                PropertyInfo pi33 = new PropertyInfo();
                pi33.setName("intState_TENANTPERMANENT");
                pi33.setValue(permanentStateCode);
                pi33.setType(Integer.class);
                request.addProperty(pi33);

                PropertyInfo pi34 = new PropertyInfo();
                pi34.setName("intDistrict_TENANTPERMANENT");
                pi34.setValue(permanentDistrictCode);
                pi34.setType(Integer.class);
                request.addProperty(pi34);

                PropertyInfo pi35 = new PropertyInfo();
                pi35.setName("intPS_TENANTPERMANENT");
                pi35.setValue(permanentThanaCode);
                pi35.setType(Integer.class);
                request.addProperty(pi35);

                PropertyInfo pi36 = new PropertyInfo();
                pi36.setName("intcountry_cd_TENANTPERMANENT");
                pi36.setValue(permanentCountryCode);
                pi36.setType(Integer.class);
                request.addProperty(pi36);

                PropertyInfo pi37 = new PropertyInfo();
                pi37.setName("intAddreType_OWNERADDRESS");
                pi37.setValue(2);
                pi37.setType(Integer.class);
                request.addProperty(pi37);


                PropertyInfo pi38 = new PropertyInfo();
                pi38.setName("straddresLine1_OWNERADDRESS");
                pi38.setValue(ownerAddress);
                pi38.setType(String.class);
                request.addProperty(pi38);


                PropertyInfo pi39 = new PropertyInfo();
                pi39.setName("intcountry_cd_OWNERADDRESS");
                pi39.setValue(ownerCountryCode);
                pi39.setType(Integer.class);
                request.addProperty(pi39);


                PropertyInfo pi40 = new PropertyInfo();
                pi40.setName("stris_inf_provided");
                pi40.setValue(informationProvidedFlag);
                pi40.setType(String.class);
                request.addProperty(pi40);


                PropertyInfo pi41 = new PropertyInfo();
                pi41.setName("intFILESRNO");
                // The document goes in the first file slot with serial 1 and the chosen type and
                // subtype codes; the tenant photo follows in the "_1" slot with serial and subtype
                // 0.
                pi41.setValue(1);
                pi41.setType(Integer.class);
                request.addProperty(pi41);


                PropertyInfo pi42 = new PropertyInfo();
                pi42.setName("intFILETYPECD");
                pi42.setValue(fileTypeCode);
                pi42.setType(Integer.class);
                request.addProperty(pi42);

                PropertyInfo pi43 = new PropertyInfo();
                pi43.setName("intFILESUBTYPECD");
                pi43.setValue(fileSubTypeCode);
                pi43.setType(Integer.class);
                request.addProperty(pi43);

                PropertyInfo pi44 = new PropertyInfo();
                pi44.setName("strUPLOADEDFILE");
                // The Base64 strings travel inline in the SOAP body, so their size is that of the
                // encoded images.
                pi44.setValue(fileBase64);
                pi44.setType(String.class);
                request.addProperty(pi44);

                PropertyInfo pi45 = new PropertyInfo();
                pi45.setName("strFILENAME");
                pi45.setValue(fileName);
                pi45.setType(String.class);
                request.addProperty(pi45);

                PropertyInfo pi46 = new PropertyInfo();
                pi46.setName("strFILEDESC");
                pi46.setValue(fileDescription);
                pi46.setType(String.class);
                request.addProperty(pi46);


                PropertyInfo pi47 = new PropertyInfo();
                pi47.setName("intFILESIZE");
                // Sizes are sent in whole KB as produced by the camera or gallery paths, or 511
                // when neither has replaced the default.
                pi47.setValue(fileSize);
                pi47.setType(Integer.class);
                request.addProperty(pi47);


                PropertyInfo pi48 = new PropertyInfo();
                pi48.setName("stris_save_submit");
                pi48.setValue("C");
                pi48.setType(String.class);
                request.addProperty(pi48);


                PropertyInfo pi49 = new PropertyInfo();
                pi49.setName("strFIRSTNAME_FAMILY");
                pi49.setValue(familyFirstName);
                pi49.setType(String.class);
                request.addProperty(pi49);


                PropertyInfo pi50 = new PropertyInfo();
                pi50.setName("intRELATIVETYPE_FAMILY");
                pi50.setValue(relativeTypeCode);
                pi50.setType(Integer.class);
                request.addProperty(pi50);


                PropertyInfo pi51 = new PropertyInfo();
                pi51.setName("DOB_FAMILY");
                // Holds the value the date picker set. Submit has already checked the displayed
                // date, which only the picker can fill.
                pi51.setValue(familyDobFormatted);
                pi51.setType(Date.class);
                request.addProperty(pi51);


                PropertyInfo pi52 = new PropertyInfo();
                pi52.setName("strnvarchar_CRIME_DETAILS");
                // Sent even when "no" was chosen, holding whatever the hidden field contains.
                pi52.setValue(crimeDetails);
                pi52.setType(String.class);
                request.addProperty(pi52);


                PropertyInfo pi53 = new PropertyInfo();
                pi53.setName("strnchar_ANY_CRIMINAL_RECORD");
                pi53.setValue(criminalRecordFlag);
                pi53.setType(String.class);
                request.addProperty(pi53);


                PropertyInfo pi54 = new PropertyInfo();
                pi54.setName("intFILESRNO_1");
                pi54.setValue(0);
                pi54.setType(Integer.class);
                request.addProperty(pi54);


                PropertyInfo pi55 = new PropertyInfo();
                pi55.setName("intFILESUBTYPECD_1");
                pi55.setValue(0);
                pi55.setType(Integer.class);
                request.addProperty(pi55);

                PropertyInfo pi56 = new PropertyInfo();
                pi56.setName("strUPLOADEDFILE_1");
                // The tenant photo goes with an empty description.
                pi56.setValue(tenantFileBase64);
                pi56.setType(String.class);
                request.addProperty(pi56);


                PropertyInfo pi57 = new PropertyInfo();
                pi57.setName("strFILENAME_1");
                pi57.setValue(tenantFileName);
                pi57.setType(String.class);
                request.addProperty(pi57);


                PropertyInfo pi58 = new PropertyInfo();
                pi58.setName("strFILEDESC_1");
                pi58.setValue("");
                pi58.setType(String.class);
                request.addProperty(pi58);


                PropertyInfo pi59 = new PropertyInfo();
                pi59.setName("intFILESIZE_1");
                pi59.setValue(tenantFileSize);
                pi59.setType(Integer.class);
                request.addProperty(pi59);


                PropertyInfo pi60 = new PropertyInfo();
                pi60.setName("REQUEST_RAISE_BY");
                // requestRaisedBy is sent twice, once as REQUEST_RAISE_BY and again as
                // DUMMY_COLUMN_2.
                pi60.setValue(requestRaisedBy);
                pi60.setType(String.class);
                request.addProperty(pi60);


                PropertyInfo pi61 = new PropertyInfo();
                pi61.setName("WillingChk");
                pi61.setValue(willingCheck);
                pi61.setType(String.class);
                request.addProperty(pi61);


                PropertyInfo pi62 = new PropertyInfo();
                pi62.setName("OrgName");
                pi62.setValue(organisationName);
                pi62.setType(String.class);
                request.addProperty(pi62);


                PropertyInfo pi63 = new PropertyInfo();
                pi63.setName("DUMMY_COLUMN_2");
                pi63.setValue(requestRaisedBy);
                pi63.setType(String.class);
                request.addProperty(pi63);


                PropertyInfo pi64 = new PropertyInfo();
                pi64.setName("MobileVersion");
                // The version name read from the package info in onCreate.
                pi64.setValue(appVersionName);
                pi64.setType(String.class);
                request.addProperty(pi64);

                //Mobile IP and device details
                PropertyInfo pi65 = new PropertyInfo();
                pi65.setName("strIpNo");
                // The same device and session values as in the other requests close the list.
                pi65.setValue(DeviceInfo.getInstance(FamilyActivity.this).getIpAddress());
                pi65.setType(String.class);
                request.addProperty(pi65);

                PropertyInfo pi66 = new PropertyInfo();
                pi66.setName("strMobileType");
                pi66.setValue("Android");
                pi66.setType(String.class);
                request.addProperty(pi66);

                PropertyInfo pi67 = new PropertyInfo();
                pi67.setName("strImEINo");
                pi67.setValue(DeviceInfo.getInstance(FamilyActivity.this).getImei());
                pi67.setType(String.class);
                request.addProperty(pi67);


                PropertyInfo pi68 = new PropertyInfo();
                pi68.setName("strToken");
                pi68.setValue(token);
                pi68.setType(String.class);
                request.addProperty(pi68);


                PropertyInfo pi69 = new PropertyInfo();
                pi69.setName("strLoginID");
                pi69.setValue(loginId);
                pi69.setType(String.class);
                request.addProperty(pi69);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);


                try {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    httpTransport.debug = true;
                    // With no connection the call is skipped and serviceRequestNo stays null.
                    if (NetworkUtils.isConnected(FamilyActivity.this)) {
                        httpTransport.call("http://tempuri.org/Tenant_insert_method", envelope);
                        Log.i("AsyncTaskRunner", "sendEnvelope");
                        SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                        serviceRequestNo = response.toString();

                    }


                } catch (Exception ex) {
                    // An error from the network call is only printed. serviceRequestNo was
                    // cleared when the task started, so no earlier number is returned.
                    ex.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("AsyncTaskRunner", e.toString());
                // A failure while building the request also leaves the number null. That null
                // makes onTaskFinished show the "Server Error" dialog.
                serviceRequestNo = null;
            }
            // The value returned reaches onTaskFinished through onPostExecute as a String.
            return serviceRequestNo;
        }

        /**
         * A numeric trimmed reply, such as "123456", counts as the request number. Any other text,
         * such as a session message, is shown with a Login button. Null shows a retry message.
         */
        protected void onTaskFinished(String result) {
            // Dismissed before LogStatusTask is constructed, because that constructor replaces the
            // shared upload dialog slot.
            getUploadDialog(FamilyActivity.this).dismiss();

            if (result != null) {
                if (NetworkUtils.isNumeric(result.trim())) {
                    // "Y" ends with the reference number dialog, and "N" goes on to payment; any
                    // other value does nothing further.
                    if (requestRaisedBy.equals("Y")) {

                        // Show dialog with request success message and reference number.
                        AlertDialog alertDialog2 = new AlertDialog.Builder(FamilyActivity.this).create();
                        alertDialog2.setTitle(getString(R.string.alert));
                        alertDialog2.setMessage("Your Tenant request is submitted with refrence number:" + result);
                        alertDialog2.setIcon(R.drawable.op_logo);
                        alertDialog2.setButton(AlertDialog.BUTTON_POSITIVE, "OK.", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // MainActivity is started without finishing this screen.
                                Intent intent = new Intent(FamilyActivity.this, MainActivity.class);
                                startActivity(intent);
                            }
                        });
                        alertDialog2.show();
                    } else if (requestRaisedBy.equals("N")) {

                        // For own request redirect to payment gateway.
                        new LogStatusTask(FamilyActivity.this).execute();
                        // LogStatusTask and PaymentUrlTask are both started here with no ordering
                        // between them. Both read serviceRequestNo, which the insert task set
                        // before this callback ran, and only PaymentUrlTask writes paymentUrl.
                        new PaymentUrlTask().execute();

                    }

                } else {

                    // The reply text is shown as is, and its only button clears the session and
                    // opens the login screen; touching outside does not dismiss it.
                    AlertDialog alertBox = new AlertDialog.Builder(FamilyActivity.this).create();
                    alertBox.setTitle(getString(R.string.alert));
                    alertBox.setMessage(result);
                    alertBox.setButton(AlertDialog.BUTTON_POSITIVE, "Login", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Clear the session and go to the login page

                            prefsStore = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                            SharedPreferences.Editor editor;
                            editor = prefsStore.edit();
                            // Clearing removes every "MyPref" value, including the token and the
                            // saved tenant and owner details.
                            editor.clear();

                            Intent intent = new Intent(FamilyActivity.this, LoginActivity.class);
                            editor.commit();
                            startActivity(intent);
                            finish();

                        }
                    });
                    alertBox.setCanceledOnTouchOutside(false);
                    alertBox.show();
                }
            } else {
                // Reached when the call failed, was skipped with no connection, or the request
                // could not be built.
                final AlertDialog alertbox
                        = new AlertDialog.Builder(FamilyActivity.this).create();
                alertbox.setTitle(getString(R.string.alert));
                alertbox.setMessage("Server Error, Try again.");
                alertbox.setIcon(R.drawable.op_logo);
                alertbox.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });

                alertbox.show();
            }
        }
    }

    /**
     * Logs the payment status for the registered service request.
     */
    class LogStatusTask extends BackgroundTask {
        /**
         * Replaces the upload dialog slot that TenantInsertTask used; that dialog was already
         * dismissed.
         */
        public LogStatusTask(FamilyActivity ctx) {
            setUploadDialog(FamilyActivity.this, new LoadingDialog(ctx));

        }

        @Override
        protected void onPostExecute(Object result) {
            onTaskFinished((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getUploadDialog(FamilyActivity.this).show();
            getUploadDialog(FamilyActivity.this).setMessage("Uploading...");
            getUploadDialog(FamilyActivity.this).setCancelable(false);
        }

        @Override
        protected String doInBackground() {
            // status stays null when the connection check fails or the call throws.
            String status = null;
            try {
                // Check the registered service request number is valid
                Long sr = Long.parseLong(serviceRequestNo);
                // The Long.parseLong call above throws on a null or non-numeric serviceRequestNo.
                // That skips the SOAP call and drops into the outer catch, which sets the status
                // to null.
                SoapObject request = new SoapObject("http://tempuri.org/", "LogStatus");
                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("serviceReqNo");
                pi1.setValue(serviceRequestNo);
                pi1.setType(Long.class);
                request.addProperty(pi1);


                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("serviceTypeCD");
                // Service type 6 matches the "6" that PaymentUrlTask sends, here typed as Integer.
                pi2.setValue(6);
                pi2.setType(Integer.class);
                request.addProperty(pi2);


                PropertyInfo pi3 = new PropertyInfo();
                pi3.setName("amountToBePaid");
                // amountToBePaid is sent as the text "50".
                pi3.setValue("50");

                pi3.setType(String.class);
                request.addProperty(pi3);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);


                try {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    httpTransport.debug = true;
                    // With no connection the call is skipped and the task returns null.
                    if (NetworkUtils.isConnected(FamilyActivity.this)) {
                        httpTransport.call("http://tempuri.org/LogStatus", envelope);
                        Log.i("AsyncTaskRunner", "sendEnvelope");
                        SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                        status = response.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.i("AsyncTaskRunner", ex.toString());
                status = null;
            }
            // LogStatus keeps its response in a local value, so the shared paymentUrl field that
            // PaymentUrlTask reads in its onTaskFinished holds only the payment reply.
            return status;

        }

        /**
         * The returned status is not used; the only effect here is closing the dialog.
         */
        protected void onTaskFinished(String result) {
            getUploadDialog(FamilyActivity.this).dismiss();
        }
    }

    /**
     * Spinner item selection callbacks.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Empty; the relation spinner is the only one still using these activity callbacks, and its
     * choice is read on submit.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
