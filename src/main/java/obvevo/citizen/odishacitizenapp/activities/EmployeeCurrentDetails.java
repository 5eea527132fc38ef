/*
 * Collects the details of an applicant's current employer on one Android screen and submits them
 * to a SOAP service as an employee verification request, together with applicant data already
 * stored in the MyPref preferences. onCreate reads the stored values and fills cascading country,
 * state, district and police-station spinners from a local database helper. It also starts
 * FetchEmployeeDetailsTask to get the logged-in user's mobile, email and full name. Listeners and
 * the two image pickers write their results into shared fields; on submit the form is checked
 * field by field and SubmitVerificationTask sends those fields. A numeric reply is a request
 * number: with org type "N" it goes on to LogStatusTask and PaymentUrlTask, whose reply opens
 * WebContentActivity, and with "Y" the number is shown. Non-numeric submit replies and
 * session-expiry payment replies offer a Login button that clears the preferences and opens
 * LoginActivity.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.Activity;
import android.app.AlertDialog;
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
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import citizen.service.db.CitizenServiceDbHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.report.LoadingDialog;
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
import java.util.ArrayList;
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
import utils.DeviceInfo;
import utils.FileUtils;
import utils.NetworkUtils;

/**
 * The empty listener methods at the end make the activity itself an OnItemSelectedListener, but
 * every spinner ends up with its own anonymous listener in onCreate. Most state lives in
 * package-private fields. onCreate and the UI listeners write them, and the SOAP tasks read them
 * from the background when they build their requests. A field's value at send time is therefore
 * whatever the last listener or result left there.
 */
public class EmployeeCurrentDetails extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Set only by handleCameraResult from the camera result's getData(). It is null when the
     * camera returns just the thumbnail extra, and that case selects the branch that sizes the
     * file from the encoded bytes.
     */
    Uri fileUri;
    /**
     * Raw lists returned by CitizenServiceDbHelper, each handed to an ArrayAdapter. The spinner
     * listeners read an entry with list.get(position), which matches the visible item because the
     * adapter was built on that same list.
     */
    List  verificationDocs,countries,states,districts,policeStations,nearPoliceStations;
    /**
     * Codes resolved from spinner selections by name lookups in the helper. currentStateCode,
     * currentDistrictCode and currentPsCode feed the intCurrentEmployer properties, and nearPsCode
     * feeds intPSWhereEmpresidence; each stays 0 until its listener has run. relativeCode is read
     * from preferences instead.
     */
    int nearPsCode,relativeCode,currentDistrictCode,currentPsCode,currentStateCode;
    Spinner nearPsSpinner,presentCountrySpinner,presentStateSpinner,presentDistrictSpinner,presentPsSpinner,addressDocSpinner;
    EditText nameEditText,addressEditText,roleEditText,pinEditText,mobileEditText,emailEditText,detailsEditText;

    TextView detailsLabel;
    Button chooseFileButton,takePictureButton,submitButton;
    ImageView fileImageView;
    CitizenServiceDbHelper locationRepository;
    /**
     * serverName comes from the fetch task or, if that leaves it blank, from the typed name at
     * submit. fileName, fileBase64 and fileSize describe the last picked or captured image.
     * declaration and willingForCharacter hold "Y" or "N" from the two checkboxes and are null
     * until first toggled. Submit needs both boxes checked, so a sent request carries "Y" in both.
     */
    String  serverName, token, districtName, enteredName, currentVillage, roleName, enteredMobile, enteredEmail, fileName, fileBase64, loginId,
            pinCode, willingForCharacter, declaration;
    /**
     * Read from MyPref in onCreate, with null when a key is absent. savedFirstName is sent as
     * EmployeeName and dateOfBirth as EmployerDob.
     */
    String savedFirstName,savedAppDate,dateOfBirth,savedDistrictName;
    /**
     * presentAddress, placeOfBirth, permanentAddress, departmentName, relativeName and orgType
     * also come from MyPref, while providedDetails is read from the form at submit. serverMobile
     * and serverEmail are filled by the fetch task, or at submit from the typed values when they
     * are still blank.
     */
    String presentAddress,placeOfBirth,permanentAddress,applicationDate,providedDetails,
            departmentName,relativeName,criminalRecord,orgType,serverMobile,serverEmail;
    AlertDialog alertDialog;
    RadioGroup criminalRadioGroup;
    RadioButton yesRadio,noRadio;
    CheckBox declarationCheckBox,billingCheckBox;
    int genderCode;
    /**
     * The present and permanent codes are read from MyPref with 0 as the default and sent
     * unchanged. currentCountryCode is computed once in onCreate. addressDocPosition is the
     * document spinner position, and addressDocIndex is the number derived from it for
     * addressVerificationDocs.
     */
    int presentCountryCode,presentStateCode,presentDistrictCode,presentPsCode,permanentCountryCode,permanentStateCode,permanentDistrictCode,permanentPsCode,currentCountryCode,addressDocPosition,addressDocIndex;
    /**
     * serviceRequestNo is written by SubmitVerificationTask and then read by LogStatusTask and
     * PaymentUrlTask, so both see the number from the latest submit. paymentResponse is written by
     * PaymentUrlTask and read in its onPaymentResult.
     */
    String loginMobile,paymentResponse,serviceRequestNo;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Hold the diffgram and NewDataSet parts of the last GetMobileUserDetails reply; they are read
     * only inside the fetch task's loop.
     */
    SoapObject newDataSet,diffGram;


    /**
     * Size in whole kilobytes from integer division, so anything under 1,024 bytes becomes 0. It
     * is sent as intFileSize.
     */
    int fileSize;
    private String defaultTag="TEST";
    /**
     * uploadDialog is replaced by each SubmitVerificationTask and LogStatusTask constructor.
     * onSubmitResult dismisses the submit dialog before it constructs LogStatusTask, so the
     * replacement does not leave the submit dialog showing.
     */
    private LoadingDialog uploadDialog,fetchDialog,paymentDialog;
    private AppHelper requestHelper;

    /**
     * Filled from this package's PackageInfo in onCreate. appVersionName is sent as MobileVersion
     * with the submit request.
     */
    int versionCode;
    String appVersionName;
    /**
     * Twelve display names for the address document spinner. Their order fixes the number the
     * spinner listener derives, so inserting or reordering entries changes the codes that are
     * sent.
     */
    ArrayList documentNames = new ArrayList();
    /**
     * Turns a gallery pick into the preview and the upload fields. FileUtils resolves the picked
     * URI to a File, Compressor writes a smaller copy on the io scheduler, and the result is
     * handled on the main thread. The fields are written inside that callback, after this method
     * has returned. The preview bitmap is set in the same callback, so on a first pick the submit
     * check on getDrawable cannot pass before fileBase64 is ready.
     */
    private void loadPickedImage(Intent data, ImageView imgview)
    {
        try
        {
            File imageFile = FileUtils.getFile(EmployeeCurrentDetails.this,data.getData());
            // A null File means the URI could not be resolved to a file, so the user is told and
            // nothing is stored.
            if (imageFile == null) {
                showToast("Please choose an image!");
                return;
            }
            // subscribeOn moves compression off the UI thread, and observeOn brings the callbacks
            // back to it, which the setImageBitmap and Toast calls inside them need.
            new Compressor(this)
                    .compressToFileAsFlowable(imageFile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        // Shows the compressed copy, reads its bytes and stores them
                        // Base64-encoded. A read failure shows the exception message and leaves
                        // the earlier file fields unchanged.
                        public void handleCompressed(File file) {
                            imgview.setImageBitmap(BitmapFactory
                                    .decodeFile(file.getAbsolutePath()));
                            byte[] b = null;
                            try {
                                b = readFileBytes(file);
                            } catch (IOException e) {
                                e.printStackTrace();
                                showToast(e.getMessage());
                                return;
                            }
                            // Divides by 1024, as the camera path does, so the same byte count is
                            // sent as the same intFileSize whichever the source. A 2,500-byte
                            // compressed file is recorded as 2.
                            int lengthInKB = b.length / 1024;
                            // The name comes from the original picked file, while the bytes and
                            // the size come from the compressed copy.
                            String fileName = imageFile.getName();
                            // Holds the Base64 text of the compressed bytes, not a path; it
                            // becomes fileBase64.
                            String filePath = Base64.encode(b);
                            storeUploadedFile(fileName, lengthInKB, filePath);
                        }
                        @Override
                        public void accept(Object file) {
                            handleCompressed((File) file);
                        }
                    }, new Consumer() {
                        public void handleError(Throwable throwable) {
                            // Compression errors are printed and shown as a toast, and no field is
                            // changed.
                            throwable.printStackTrace();
                            showToast(throwable.getMessage());
                        }
                        @Override
                        public void accept(Object throwable) {
                            handleError((Throwable) throwable);
                        }
                    });
        }
        catch(IOException e){
            e.printStackTrace();
        }
    }
    /**
     * Called from the gallery launcher callback; it always targets the single fileImageView.
     */
    private void handlePickedImage(Intent data){
        loadPickedImage(data, fileImageView);
    }
    /**
     * Handles an ACTION_IMAGE_CAPTURE result. The thumbnail Bitmap in the "data" extra is shown
     * and re-encoded as JPEG, and those bytes become fileBase64. fileName and fileSize come from
     * one of two branches, chosen by whether the result carries a content URI. A result without
     * extras throws here, and the launcher callback records that with Crashlytics.
     */
    private void handleCameraResult(Intent data){
        File imageFile = null;
        Bitmap capturedImage =(Bitmap)data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 90 on a 0 to 100 scale. The resulting byte count is what the no-URI branch turns
        // into fileSize.
        capturedImage.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        byte[] b = bytes.toByteArray();
        fileImageView.setImageBitmap(capturedImage);

        fileBase64 = Base64.encode(b);
        fileUri = data.getData();
        if (fileUri == null) {
            // Worked example: 30,000 encoded bytes give 30000 / 1024 = 29 KB.
            fileSize = b.length / 1024;
            // nextInt(1000) yields 0 to 999, so names run from Image-0.png to Image-999.png.
            fileName= "Image-"+new SecureRandom().nextInt(1000) + ".png";
            return;
        }
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        // Looks up the capture on disk through its content URI to find a real path, whose length
        // is then used for fileSize. Without a URI in getData, the size is taken from the encoded
        // bytes instead.
        Cursor cursor = getContentResolver().query(fileUri, filePathColumn, null, null, null);
        try {
            // Move to first row
            cursor.moveToFirst();
            String selectImagePath = null;

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            selectImagePath = cursor.getString(columnIndex);

            imageFile = new File(selectImagePath);
            // Here the size is the on-disk file length, not the encoded thumbnail. A
            // 2,097,152-byte file gives 2048 KB, which trips the check below.
            fileSize = (int) (imageFile.length() / 1024);

            // More than 1024 KB means over one megabyte. The toast only warns: fileName is still
            // set below, and submit does not look at fileSize.
            if (fileSize > 1024) {
                Toast.makeText(EmployeeCurrentDetails.this.getApplication(),
                        "Sorry file size is more than one M.B", Toast.LENGTH_SHORT).show();

            }

            SecureRandom random = new SecureRandom();

            // Uses the same random naming as the no-URI branch, from a separate SecureRandom
            // instance.
            fileName= "Image-"+random.nextInt(1000) + ".png";

        } finally {
            // Closing in finally releases the cursor even when the column lookup or the File
            // creation throws.
            cursor.close();
        }


    }
    /**
     * Finishing after starting the verification screen removes this screen from the back stack.
     * The toolbar back icon and the system back button therefore leave it the same way and do not
     * return to it.
     */
    private void startVerificationActivity(){
        EmployeeCurrentDetails.this.startActivity(new Intent(getApplicationContext(), EmployeeVerificationActivity.class));
        EmployeeCurrentDetails.this.finish();
    }

    /**
     * Reads a whole file into an array sized from file.length() at call time. read may return
     * fewer bytes than asked, so the loop continues from offset until the array is full or read
     * returns -1 at end of stream. For example, a 5,000-byte file may arrive as 4,096 bytes and
     * then 904. If the file holds fewer bytes than its reported length, the loop stops early and
     * the IOException reports the partial read.
     */
    private static byte[] readFileBytes(File file) throws IOException {
        InputStream inputStream = new FileInputStream(file);
        try {
            int length = (int) file.length();
            byte[] bytes = new byte[length];
            int offset = 0;
            int read;
            while (offset < length && (read = inputStream.read(bytes, offset, length-offset)) >= 0) {
                offset += read;
            }
            if (offset < length) {
                throw new IOException("Could not completely read file " + file.getName());
            }
            return bytes;
        } finally {
            // The stream is closed in finally, so it is released both on success and when the
            // IOException is thrown.
            inputStream.close();
        }
    }
    /**
     * Stores the three upload fields together, so a gallery pick replaces the name, size and
     * Base64 text of any earlier image in one step.
     */
    private void storeUploadedFile(
            String fileName,
            int lengthInKB,
            String base64) {
        this.fileName = fileName;
        this.fileSize = lengthInKB;
        this.fileBase64 = base64;
    }


    /**
     * Uses LENGTH_LONG. It is called from the compression callbacks, which observeOn has already
     * moved to the main thread.
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_current_details);
        // loginMobile is sent as loginID in the payment request. PaymentUrlTask later writes
        // ServiceConfig.REG_MOBILE under this same RegMobK key name.
        SharedPreferences logInSharedPrefs = this.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        loginMobile = logInSharedPrefs.getString("RegMobK", "");
        PackageInfo pInfo = null;
        try {
            // Flags 0 asks for basic package data only, which is enough for versionCode and
            // versionName.
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionCode = pInfo.versionCode;
        appVersionName = pInfo.versionName;


        // Replaces the main thread's StrictMode policy with one that permits everything, so disk
        // reads by the database helper in the spinner listeners raise no StrictMode penalty.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        ImageView imgback = (ImageView) findViewById(R.id.iv_back);

        tvTitle.setText(R.string.employeeDetails);

        // The toolbar back icon and the system back callback both go through
        // startVerificationActivity.
        imgback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startVerificationActivity();
            }
        });

        // Registered with this activity as lifecycle owner and enabled from the start, so it
        // handles back presses in place of the default finish.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                startVerificationActivity();
            }
        });


        detailsEditText=findViewById(R.id.txt_details1);
        detailsLabel=findViewById(R.id.text_details1);
        nameEditText = findViewById(R.id.currentfirstname);
        addressEditText = findViewById(R.id.currentaddress);
        roleEditText = findViewById(R.id.current_Role_Employee);
        pinEditText = findViewById(R.id.editPin);
        mobileEditText = findViewById(R.id.editMobile);
        emailEditText=findViewById(R.id.editEmail);


        submitButton = findViewById(R.id.currentsubmit);
        presentCountrySpinner = findViewById(R.id.presentcountry);
        presentStateSpinner = findViewById(R.id.presentstate);
        presentDistrictSpinner = findViewById(R.id.presentdistic);
        presentPsSpinner = findViewById(R.id.presentthana);
        nearPsSpinner = findViewById(R.id.nearps);
        criminalRadioGroup = findViewById(R.id.criminal1);
        yesRadio = findViewById(R.id.yesdom);
        noRadio = findViewById(R.id.nodom);

        declarationCheckBox = findViewById(R.id.checkboxdecleration1);
        billingCheckBox = findViewById(R.id.checkboxdecleration1billing);
        addressDocSpinner=findViewById(R.id.Address_Verification_Document);
        chooseFileButton = findViewById(R.id.choosefile);
        takePictureButton = findViewById(R.id.takepic);
        fileImageView = findViewById(R.id.filecamera);

        // The list starts at Passport with no placeholder entry, and the listener maps positions
        // to addressDocIndex. Position 0 gives 1, position 5 gives 6, position 6 gives 8 and
        // position 11 gives 13, so 7 is not produced.
        documentNames.add("Passport");
        documentNames.add("Driving License");
        documentNames.add("Ration Card");
        documentNames.add("Arms License");
        documentNames.add("Voter Card");
        documentNames.add("Income Tax(PAN)Card");
        documentNames.add("AADHAR CARD(UIDAI)");
        documentNames.add("Govt./Defence ID Card");
        documentNames.add("ID Card of Reputed Employers");
        documentNames.add("Pension Payment Issued by Central/State Govt./Public Sector Undertaking");
        documentNames.add("Photo ID Card Issued by Post Office");
        documentNames.add("Photo Identity Card Issued to bonafide Student by University/College/Institution.");



        // declaration mirrors this box as "Y" or "N" and is sent as decarations.
        declarationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(b){ declaration="Y";}
                else{declaration="N";}

            }
        });



        // This second box drives willingForCharacter as "Y" or "N", and submit needs it checked
        // along with the declaration box.
        billingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(b){ willingForCharacter="Y";}
                else{willingForCharacter="N";}

            }
        });
        // getString defaults to null and getInt to 0, so a key missing from MyPref is sent as null
        // or 0 rather than stopping the submit. savedAppDate and applicationDate both come from
        // sharedappdate.
        SharedPreferences sharedPref = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        savedFirstName= sharedPref.getString("sharedFname", null);
        savedAppDate=sharedPref.getString("sharedappdate",null);
        dateOfBirth=sharedPref.getString("shareddob",null);
        // Two different district keys are read. savedDistrictName (Districtname) chooses the
        // near-police-station list and the district for its code lookup. districtName
        // (sharedDistrictname) is sent as District in the payment request.
        savedDistrictName=sharedPref.getString("Districtname",null);
        // The session token is sent as strToken with every SOAP call made from this screen.
        token=sharedPref.getString("Token",null);
        districtName=sharedPref.getString("sharedDistrictname",null);

        genderCode=sharedPref.getInt("sharedgendercode",0);
        presentAddress=sharedPref.getString("shredpresent_address",null);
        presentCountryCode=sharedPref.getInt("sharedpresent_countrycode",0);
        presentStateCode=sharedPref.getInt("sharedpresent_statecode",0);
        presentDistrictCode=sharedPref.getInt("sharedpresent_districtcode",0);
        presentPsCode=sharedPref.getInt("sharedpresent_Ps",0);
        placeOfBirth=sharedPref.getString("shredpob",null);
        permanentCountryCode=sharedPref.getInt("sharedpermanent_countrycode",0);
        permanentStateCode=sharedPref.getInt("sharedpermanent_statecode",0);
        permanentDistrictCode=sharedPref.getInt("sharedpermanent_districtcode",0);
        permanentPsCode=sharedPref.getInt("sharedpermanent_Ps",0);
        permanentAddress=sharedPref.getString("shredpermanent_address",null);
        applicationDate=sharedPref.getString("sharedappdate",null);
        departmentName=sharedPref.getString("shareconcerndept",null);
        relativeCode=sharedPref.getInt("relativecode",0);
        // Uses the same RegMobK key as loginMobile, read through the activity context. It is sent
        // as sLoginID and strLoginID, and as RecordCreatedBy in the submit request.
        loginId=sharedPref.getString("RegMobK",null);
        relativeName=sharedPref.getString("sharedrelativename",null);


        // orgType decides what follows a numeric submit reply in onSubmitResult. "N" goes on to
        // status logging and payment, and "Y" shows the reference number. Any other value, null
        // included, shows nothing more once the upload dialog closes.
        orgType=sharedPref.getString("radiocheckdept",null);

        requestHelper = new AppHelper();
        try{
            // If the helper or any query throws, the exception is printed and onCreate goes on
            // with whichever lists were assigned before it.
            locationRepository = new CitizenServiceDbHelper(EmployeeCurrentDetails.this);
            countries=locationRepository.getNationalities();
            verificationDocs=locationRepository.getOccupations();


            // The near-police-station list is built from the district stored in preferences,
            // independent of the present district chosen on this screen.
            nearPoliceStations= locationRepository.getPoliceStations(savedDistrictName);

        }catch (Exception ex){
            ex.printStackTrace();
        }



        // Started before the spinners are wired. Its only outputs are serverMobile, serverEmail
        // and serverName, which the submit handler uses, or replaces with typed values when they
        // are blank.
        FetchEmployeeDetailsTask fetchEmployeeDetailsTask = this.new FetchEmployeeDetailsTask();

        fetchEmployeeDetailsTask.execute();



        // A spinner holds one OnItemSelectedListener, so the anonymous listener set after the
        // adapter replaces this one, and the activity's empty methods are not used for this
        // spinner.
        addressDocSpinner.setOnItemSelectedListener(EmployeeCurrentDetails.this);

        ArrayAdapter dataAdapterlogInType = new ArrayAdapter(this, R.layout.spinnertext, documentNames);
        dataAdapterlogInType.setDropDownViewResource(R.layout.spinnerdropdown);
        addressDocSpinner.setAdapter(dataAdapterlogInType);

        addressDocSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // one-based index; from the seventh entry on it is shifted by one more
                addressDocPosition = addressDocSpinner.getSelectedItemPosition();
                addressDocIndex=addressDocPosition+1;
                // Worked numbers: position 3 gives 4, which stays; position 6 gives 7, which
                // passes the test and becomes 8.
                if( addressDocIndex>6){
                    addressDocIndex= addressDocIndex+1;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter dataAdapterNearde = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, countries);
        dataAdapterNearde.setDropDownViewResource(R.layout.spinnerdropdown);
        presentCountrySpinner.setAdapter(dataAdapterNearde);


        // Preselects INDIA and disables the spinner, so the country is fixed. Once the spinner is
        // laid out, setAdapter and setSelection cause onItemSelected to run, which starts the
        // state, district and police-station cascade.
        presentCountrySpinner.setSelection(dataAdapterNearde.getPosition("INDIA"));
        presentCountrySpinner.setEnabled(false);
        presentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each level rebuilds the next spinner's list and adapter. A new adapter gives
                // that spinner a fresh selection, which fires its own listener, so a country
                // choice flows down to states, then districts, then police stations.
                String selectedItemText = countries.get(position).toString();

                states=locationRepository.getStatesForCountry(selectedItemText);
                ArrayAdapter dataAdapterOcc = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, states);
                dataAdapterOcc.setDropDownViewResource(R.layout.spinnerdropdown);
                presentStateSpinner.setAdapter(dataAdapterOcc);
                // The state is preselected as ODISHA and locked like the country, so the user
                // picks only the district and the police station.
                presentStateSpinner.setSelection(dataAdapterOcc.getPosition("ODISHA"));
                presentStateSpinner.setEnabled(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        presentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItemText = states.get(position).toString();
                // currentStateCode is sent as intCurrentEmployerStateCD. The district list is then
                // loaded by the same state name.
                currentStateCode= locationRepository.findStateCode(selectedItemText);
                districts=locationRepository.getDistricts(selectedItemText);
                ArrayAdapter dataAdapterDistrict= new ArrayAdapter(getApplicationContext(),R.layout.spinnertext,districts);
                dataAdapterDistrict.setDropDownViewResource(R.layout.spinnerdropdown);
                presentDistrictSpinner.setAdapter(dataAdapterDistrict);



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        presentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItemText = districts.get(position).toString();
                // currentDistrictCode is sent as intCurrentEmployerDistrictCd. The station list
                // for the same district name then replaces the police-station adapter, which
                // resets that spinner's selection.
                currentDistrictCode= locationRepository.findPoliceDistrictCode(selectedItemText);

                policeStations=locationRepository.getPoliceStations(selectedItemText);
                ArrayAdapter dataAdapterPs= new ArrayAdapter(getApplicationContext(),R.layout.spinnertext,policeStations);
                dataAdapterPs.setDropDownViewResource(R.layout.spinnerdropdown);
                presentPsSpinner.setAdapter(dataAdapterPs);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        presentPsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the spinner's current item rather than indexing policeStations. Both give
                // the same text because the adapter wraps that list.
                String selectedItemText = presentPsSpinner.getSelectedItem().toString();
                // Station codes are looked up within the district last looked up, so that is
                // this spinner's district again (the near-PS list below is of another one).
                locationRepository.findPoliceDistrictCode(presentDistrictSpinner.getSelectedItem().toString());
                // currentPsCode is sent as intCurrentEmployerPSCD.
                currentPsCode= locationRepository.findPoliceStationCode(selectedItemText);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Evaluated once, right after setSelection has synchronously chosen INDIA, so the locked
        // country's code is captured here and not recomputed later.
        currentCountryCode=locationRepository.findNationalityCode(presentCountrySpinner.getSelectedItem().toString());



        // Built from the list loaded for savedDistrictName in the try block above.
        ArrayAdapter dataAdapterNearPs = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, nearPoliceStations);
        dataAdapterNearPs.setDropDownViewResource(R.layout.spinnerdropdown);
        nearPsSpinner.setAdapter(dataAdapterNearPs);

        nearPsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String nearPs= nearPsSpinner.getSelectedItem().toString();
                // Resets the helper to savedDistrictName's district before the station is
                // resolved, because the present-district listener may have looked up another
                // district last. Without it, nearPsCode could be resolved in that other district.
                locationRepository.findPoliceDistrictCode(savedDistrictName);
                nearPsCode=locationRepository.findPoliceStationCode(nearPs);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Hidden until Yes is chosen. providedDetails is still read from the field at submit, so
        // text typed before switching to No is sent too.
        detailsLabel.setVisibility(View.GONE);
        detailsEditText.setVisibility(View.GONE);
        // criminalRecord stays null until a button is checked. Submit does not go on while
        // getCheckedRadioButtonId() is -1, so a sent request carries "Y" or "N".
        criminalRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.nodom){
                    criminalRecord="N";
                    detailsLabel.setVisibility(View.GONE);
                    detailsEditText.setVisibility(View.GONE);
                }
                else if(checkedId == R.id.yesdom){
                    criminalRecord="Y";
                    detailsLabel.setVisibility(View.VISIBLE);
                    detailsEditText.setVisibility(View.VISIBLE);
                }


            }
        });

        // Stays hidden until either image button is pressed. The buttons show it before launching,
        // so an empty preview can appear if the user cancels.
        fileImageView.setVisibility(View.GONE);

        // Any result other than RESULT_OK, such as a cancel, is ignored and leaves the earlier
        // file fields as they were.
        final ActivityResultLauncher<Intent> cameraLauncher=registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                try {
                    // There are no request codes
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        handleCameraResult(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception while reading the capture is printed and recorded with
                    // Crashlytics, and the screen stays open.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });

        takePictureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                fileImageView.setVisibility(View.VISIBLE);
                // No EXTRA_OUTPUT is given, so the camera app returns a small thumbnail Bitmap in
                // the "data" extra, which is what handleCameraResult reads.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraLauncher.launch(cameraIntent);
            }
        });


        final ActivityResultLauncher<Intent> pickLauncher=registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                try {
                    // There are no request codes
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        handlePickedImage(data);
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
                fileImageView.setVisibility(View.VISIBLE);
                // ACTION_PICK on the external images collection returns a content URI in
                // getData(), which loadPickedImage resolves to a File.
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickLauncher.launch(galleryIntent);
            }
        });

        // Reads every field, fills blank server values from the typed ones, then runs the checks
        // in a fixed order. Only the first failing check shows a dialog, and nothing is sent. When
        // all checks pass, a new SubmitVerificationTask is started.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                enteredName = nameEditText.getText().toString();
                currentVillage = addressEditText.getText().toString();
                roleName = roleEditText.getText().toString();

                providedDetails=detailsEditText.getText().toString();
                pinCode = pinEditText.getText().toString();
                enteredMobile = mobileEditText.getText().toString();
                enteredEmail = emailEditText.getText().toString();

                // serverMobile and serverEmail are replaced only when blank. A value from the
                // fetch task or from an earlier submit is therefore kept even if the typed field
                // has changed since.
                if(serverMobile==null||serverMobile.isEmpty()){

                    serverMobile=enteredMobile;

                }

                if(serverEmail==null||serverEmail.isEmpty()){

                    serverEmail=enteredEmail;

                }

                // serverName becomes Name in the payment request, so a fetched full name takes
                // precedence over the name typed on this form.
                if(serverName==null||serverName.isEmpty()){

                    serverName=enteredName;

                }



                // Worked example: with name and role filled and mobile "12345", the empty-mobile
                // check passes but the length check fails. "Mobile Is no Valid" is shown and no
                // later check runs.
                if(enteredName.equals("")){

                    alertDialog = new AlertDialog.Builder(EmployeeCurrentDetails.this).create();
                    alertDialog.setTitle("Citizen Portal..");
                    alertDialog.setMessage("Name Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    // The OK button has an empty handler, so pressing it only closes the dialog
                    // and leaves the form as it was.
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {


                                }


                            });
                    alertDialog.show();
                }



                else if(roleName.equals("")){

                    alertDialog = new AlertDialog.Builder(EmployeeCurrentDetails.this).create();
                    alertDialog.setTitle("Citizen Portal..");
                    alertDialog.setMessage("Role Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }    });
                    alertDialog.show();
                }




                else if(enteredMobile.isEmpty()){

                    alertDialog = new AlertDialog.Builder(EmployeeCurrentDetails.this).create();
                    alertDialog.setTitle("Citizen Portal..");
                    alertDialog.setMessage("Mobile Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    alertDialog.show();
                }


                else if(enteredMobile.length()!=10){

                    alertDialog = new AlertDialog.Builder(EmployeeCurrentDetails.this).create();
                    alertDialog.setTitle("Citizen Portal..");
                    alertDialog.setMessage("Mobile Is no Valid");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    alertDialog.show();
                }




                else if(currentVillage.equals("")){

                    alertDialog = new AlertDialog.Builder(EmployeeCurrentDetails.this).create();
                    alertDialog.setTitle("Citizen Portal..");
                    alertDialog.setMessage("Address Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    alertDialog.show();
                }

                else if(presentCountrySpinner.getSelectedItem().toString().trim().equals("Select")){

                    alertDialog = new AlertDialog.Builder(EmployeeCurrentDetails.this).create();
                    alertDialog.setTitle("Citizen Portal..");
                    alertDialog.setMessage("Present Country Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    alertDialog.show();

                }




                else if(presentStateSpinner.getSelectedItem().toString().trim().equals("Select")){

                    alertDialog = new AlertDialog.Builder(EmployeeCurrentDetails.this).create();
                    alertDialog.setTitle("Citizen Portal..");
                    alertDialog.setMessage("Present State Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    alertDialog.show();

                }



                else if(presentDistrictSpinner.getSelectedItem().toString().trim().equals("Select")){

                    alertDialog = new AlertDialog.Builder(EmployeeCurrentDetails.this).create();
                    alertDialog.setTitle("Citizen Portal..");
                    alertDialog.setMessage("Present District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    alertDialog.show();

                }

                else if(presentPsSpinner.getSelectedItem().toString().trim().equals("Select")){

                    alertDialog = new AlertDialog.Builder(EmployeeCurrentDetails.this).create();
                    alertDialog.setTitle("Citizen Portal..");
                    alertDialog.setMessage("Present P.S Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    alertDialog.show();

                }

                else if(pinCode.isEmpty()){

                    alertDialog = new AlertDialog.Builder(EmployeeCurrentDetails.this).create();
                    alertDialog.setTitle("Citizen Portal..");
                    alertDialog.setMessage("PIN Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    alertDialog.show();
                }



                else if(pinCode.length()!=6){

                    alertDialog = new AlertDialog.Builder(EmployeeCurrentDetails.this).create();
                    alertDialog.setTitle("Citizen Portal..");
                    alertDialog.setMessage("PIN Is not valid");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    alertDialog.show();
                }



                else if(addressDocSpinner.getSelectedItem().toString().trim().equals("Select")){

                    alertDialog = new AlertDialog.Builder(EmployeeCurrentDetails.this).create();
                    alertDialog.setTitle("Citizen Portal..");
                    alertDialog.setMessage("Address Verification Document Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    alertDialog.show();

                }


                else if(fileImageView.getDrawable()==null){

                    alertDialog = new AlertDialog.Builder(EmployeeCurrentDetails.this).create();
                    alertDialog.setTitle("Citizen Portal..");
                    alertDialog.setMessage("File Upload  Is  Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    alertDialog.show();

                }


                else if(nearPsSpinner.getSelectedItem().toString().trim().equals("Select")){

                    alertDialog = new AlertDialog.Builder(EmployeeCurrentDetails.this).create();
                    alertDialog.setTitle("Citizen Portal..");
                    alertDialog.setMessage("Near P.S Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    alertDialog.show();
                }


                else if(criminalRadioGroup.getCheckedRadioButtonId() == -1){

                    alertDialog = new AlertDialog.Builder(EmployeeCurrentDetails.this).create();
                    alertDialog.setTitle("Citizen Portal..");
                    alertDialog.setMessage("Select Radio button Is mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    alertDialog.show();


                }

                else if(!(declarationCheckBox.isChecked()&&billingCheckBox.isChecked())){

                    alertDialog = new AlertDialog.Builder(EmployeeCurrentDetails.this).create();
                    alertDialog.setTitle("Citizen Portal..");
                    alertDialog.setMessage("Both checkbox Is mandatory.");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    alertDialog.show();
                }

                else{


                    // A new task is created for each submit. Its non-cancelable dialog keeps the
                    // form from being submitted again while the request runs.
                    SubmitVerificationTask submitVerificationTask = EmployeeCurrentDetails.this.new SubmitVerificationTask(EmployeeCurrentDetails.this);
                    submitVerificationTask.execute();
                }
            }
        });

    }

    /**
     * Loads the logged-in user's contact details once per onCreate with GetMobileUserDetails.
     * Apart from the dialog, its only effect is to set serverMobile, serverEmail and serverName.
     * Every failure is printed and ignored, which leaves those fields null so that submit uses the
     * typed values.
     */
    private class FetchEmployeeDetailsTask extends BackgroundTask {

        int retryCount = 0;

        /**
         * Creates fetchDialog here, before onPreExecute shows it, so the field is set by the time
         * it is used.
         */
        public FetchEmployeeDetailsTask(){
            fetchDialog = new LoadingDialog(EmployeeCurrentDetails.this);
        }

        @Override
        protected void onPostExecute(Object aVoid) {
            // doInBackground returns null, so the cast to Void is of a null and only the dialog
            // dismissal matters.
            dismissFetchDialog((Void) aVoid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Made non-cancelable, so the form stays covered until dismissFetchDialog runs in
            // onPostExecute.
            fetchDialog.show();

            fetchDialog.setMessage("Fetching...");

            fetchDialog.setCancelable(false);
        }
        @Override
        protected Void doInBackground() {
            final String SOAP_ACTION = "http://tempuri.org/GetMobileUserDetails";
            final String METHOD_NAME = "GetMobileUserDetails";
            final String NAMESPACE = "http://tempuri.org/";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelope;
            request.addProperty("sLoginID",loginId);
            request.addProperty("strIpNo", DeviceInfo.getInstance(EmployeeCurrentDetails.this).getIpAddress());
            request.addProperty("strMobileType", "Android");
            request.addProperty("strImEINo", DeviceInfo.getInstance(EmployeeCurrentDetails.this).getImei());
            request.addProperty("strToken", token);


            request.addProperty("strLoginID",loginId);

            envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 serialize the request the way .NET ASMX services expect. Each
            // request built in this class sets it.
            envelope.dotNet=true;

            envelope.setOutputSoapObject(request);
            // The timeout is in milliseconds: 90,000 ms is 90 seconds. Until then a slow server
            // leaves the non-cancelable dialog up.
            HttpTransportSE httpTransport = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);


            try {
                httpTransport.call(SOAP_ACTION,envelope);
                // The reply is read as a DataSet: the response holds a diffgram, which holds
                // NewDataSet, whose children are the rows. If a level is absent, the lookup or
                // cast fails and the outer catch handles it.
                SoapObject response=(SoapObject)envelope.getResponse();
                diffGram = (SoapObject) response.getProperty("diffgram");
                newDataSet=(SoapObject) diffGram.getProperty("NewDataSet");
                // Later rows overwrite earlier ones field by field. With two rows, a Mobile in the
                // second replaces the first, while a second row lacking Email keeps the earlier
                // Email.
                for (int i = 0; i < newDataSet.getPropertyCount(); i++) {
                    SoapObject p = (SoapObject) newDataSet.getProperty(i);

                    SoapPrimitive Mobile=null,Email=null,fullName=null;

                    // hasProperty guards each column, so a row without Mobile, Email or FULL_NAME
                    // leaves that field's previous value in place.
                    if(p.hasProperty("Mobile")) {
                        Mobile=(SoapPrimitive) p.getProperty("Mobile");
                    }


                    if(p.hasProperty("Email")) {
                        Email=(SoapPrimitive) p.getProperty("Email");

                    }


                    if(p.hasProperty("FULL_NAME")) {
                        fullName=(SoapPrimitive) p.getProperty("FULL_NAME");
                    }

                    try {
                        if(Mobile!=null){
                            serverMobile=Mobile.toString();
                        }



                        if(Email!=null){
                            serverEmail=Email.toString();
                        }


                        if(fullName!=null){
                            serverName=fullName.toString();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            }catch (Exception ex){
                ex.printStackTrace();
            }


            return null;
        }
        /**
         * isShowing avoids dismissing a dialog that is already closed.
         */
        protected void dismissFetchDialog(Void aVoid){
            if(fetchDialog.isShowing()){
                fetchDialog.dismiss();
            }

        }
    }
    /**
     * Builds and sends AddEmployeeVerificationRequest from the shared fields. It returns the reply
     * text, or null when the call is skipped or fails, and onSubmitResult acts on that value.
     */
    class SubmitVerificationTask extends BackgroundTask {


        public SubmitVerificationTask(EmployeeCurrentDetails currentDetails ){

            uploadDialog = new LoadingDialog(currentDetails);

        }
        @Override
        protected void onPostExecute(Object tmp) {
            // onPostExecute casts its argument to String, the type doInBackground returns.
            onSubmitResult((String) tmp);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            uploadDialog.show();

            uploadDialog.setMessage("Uploading...");

            uploadDialog.setCancelable(false);

        }
        @Override
        protected String doInBackground() {
            final String SOAP_ACTION2 = "http://tempuri.org/AddEmployeeVerificationRequest";
            final String METHOD_NAME2 = "AddEmployeeVerificationRequest";
            final String NAMESPACE = "http://tempuri.org/";

            serviceRequestNo = null;
            try {
                // Sent as text, so an addressDocIndex of 8 goes out as "8".
                String addressDocIn=String.valueOf(addressDocIndex);
                SoapObject request2 = new SoapObject(NAMESPACE, METHOD_NAME2);
                SoapSerializationEnvelope envelope2;

                PropertyInfo departmentName1 = new PropertyInfo();
                departmentName1.setName("strDepartmentName");
                departmentName1.setValue(departmentName);
                departmentName1.setType(String.class);


                PropertyInfo employeeName = new PropertyInfo();
                employeeName.setName("EmployeeName");
                // EmployeeName is the applicant's stored first name, while the name typed on this
                // form goes out as strCurrentEmployerName.
                employeeName.setValue(savedFirstName);
                employeeName.setType(String.class);

                PropertyInfo employerDob = new PropertyInfo();
                employerDob.setName("EmployerDob");
                employerDob.setValue(dateOfBirth);
                employerDob.setType(Date.class);


                PropertyInfo employerGenderCd = new PropertyInfo();
                employerGenderCd.setName("EmployerGenderCd");
                employerGenderCd.setValue(genderCode);
                employerGenderCd.setType(Integer.class);

                PropertyInfo relativeCd = new PropertyInfo();
                relativeCd.setName("relativecd");
                relativeCd.setValue(relativeCode);
                relativeCd.setType(Integer.class);

                PropertyInfo RelativeName = new PropertyInfo();
                RelativeName.setName("relativeName");
                RelativeName.setValue(relativeName);
                RelativeName.setType(String.class);

                PropertyInfo placeOfBirthName = new PropertyInfo();
                placeOfBirthName.setName("placeOfBirth");
                placeOfBirthName.setValue(placeOfBirth);
                placeOfBirthName.setType(String.class);


                PropertyInfo recordCreatedBy = new PropertyInfo();
                recordCreatedBy.setName("RecordCreatedBy");
                recordCreatedBy.setValue(loginId);
                recordCreatedBy.setType(String.class);


                PropertyInfo strPresentVilleage = new PropertyInfo();
                strPresentVilleage.setName("strPresentVilleage");
                // The present and permanent addresses and codes are the applicant's values from
                // preferences. The employer's address from this form goes out in the
                // strCurrentEmployer group.
                strPresentVilleage.setValue(presentAddress);
                strPresentVilleage.setType(String.class);


                PropertyInfo intPresentCountryCd = new PropertyInfo();
                intPresentCountryCd.setName("intPresentCountryCd");
                intPresentCountryCd.setValue(presentCountryCode);
                intPresentCountryCd.setType(Integer.class);


                PropertyInfo intPresentStateCD = new PropertyInfo();
                intPresentStateCD.setName("intPresentStateCD");
                intPresentStateCD.setValue(presentStateCode);
                intPresentStateCD.setType(Integer.class);


                PropertyInfo intPresentDistrictCd = new PropertyInfo();
                intPresentDistrictCd.setName("intPresentDistrictCd");
                intPresentDistrictCd.setValue(presentDistrictCode);
                intPresentDistrictCd.setType(Integer.class);


                PropertyInfo intPresentPSCD = new PropertyInfo();
                intPresentPSCD.setName("intPresentPSCD");
                intPresentPSCD.setValue(presentPsCode);
                intPresentPSCD.setType(Integer.class);


                PropertyInfo strPermanentVilleage = new PropertyInfo();
                strPermanentVilleage.setName("strPermanentVilleage");
                strPermanentVilleage.setValue(permanentAddress);
                strPermanentVilleage.setType(String.class);


                PropertyInfo intPermanentCountryCd = new PropertyInfo();
                intPermanentCountryCd.setName("intPermanentCountryCd");
                intPermanentCountryCd.setValue(permanentCountryCode);
                intPermanentCountryCd.setType(Integer.class);


                PropertyInfo intPermanentStateCD = new PropertyInfo();
                intPermanentStateCD.setName("intPermanentStateCD");
                intPermanentStateCD.setValue(permanentStateCode);
                intPermanentStateCD.setType(Integer.class);


                PropertyInfo intPermanentDistrictCd = new PropertyInfo();
                intPermanentDistrictCd.setName("intPermanentDistrictCd");
                intPermanentDistrictCd.setValue(permanentDistrictCode);
                intPermanentDistrictCd.setType(Integer.class);


                PropertyInfo intPermanentPSCD = new PropertyInfo();
                intPermanentPSCD.setName("intPermanentPSCD");
                intPermanentPSCD.setValue(permanentPsCode);
                intPermanentPSCD.setType(Integer.class);


                PropertyInfo strCurrentEmployerName = new PropertyInfo();
                strCurrentEmployerName.setName("strCurrentEmployerName");
                strCurrentEmployerName.setValue(enteredName);
                strCurrentEmployerName.setType(String.class);


                PropertyInfo roleofCurrentEmployerName = new PropertyInfo();
                roleofCurrentEmployerName.setName("RoleofCurrentEmployerName");
                roleofCurrentEmployerName.setValue(roleName);
                roleofCurrentEmployerName.setType(String.class);


                PropertyInfo strCurrentEmployerVilleage = new PropertyInfo();
                strCurrentEmployerVilleage.setName("strCurrentEmployerVilleage");
                // currentVillage is the address typed on this form, and the same text is sent as
                // Village in the payment request.
                strCurrentEmployerVilleage.setValue(currentVillage);
                strCurrentEmployerVilleage.setType(String.class);


                PropertyInfo intCurrentEmployerCountryCd = new PropertyInfo();
                intCurrentEmployerCountryCd.setName("intCurrentEmployerCountryCd");
                // Uses the code captured in onCreate for the locked country spinner.
                intCurrentEmployerCountryCd.setValue(currentCountryCode);
                intCurrentEmployerCountryCd.setType(Integer.class);


                PropertyInfo intCurrentEmployerStateCD = new PropertyInfo();
                intCurrentEmployerStateCD.setName("intCurrentEmployerStateCD");
                intCurrentEmployerStateCD.setValue(currentStateCode);
                intCurrentEmployerStateCD.setType(Integer.class);


                PropertyInfo intCurrentEmployerDistrictCd = new PropertyInfo();
                intCurrentEmployerDistrictCd.setName("intCurrentEmployerDistrictCd");
                intCurrentEmployerDistrictCd.setValue(currentDistrictCode);
                intCurrentEmployerDistrictCd.setType(Integer.class);


                PropertyInfo intCurrentEmployerPSCD = new PropertyInfo();
                intCurrentEmployerPSCD.setName("intCurrentEmployerPSCD");
                intCurrentEmployerPSCD.setValue(currentPsCode);
                intCurrentEmployerPSCD.setType(Integer.class);


                PropertyInfo addressVerificationDocs = new PropertyInfo();
                addressVerificationDocs.setName("addressVerificationDocs");
                addressVerificationDocs.setValue(addressDocIn);
                addressVerificationDocs.setType(String.class);


                PropertyInfo intPSWhereEmpresidence = new PropertyInfo();
                intPSWhereEmpresidence.setName("intPSWhereEmpresidence");
                // The code resolved from the near-police-station spinner within the stored
                // district.
                intPSWhereEmpresidence.setValue(nearPsCode);
                intPSWhereEmpresidence.setType(Integer.class);


                PropertyInfo strCriminalREcord = new PropertyInfo();
                strCriminalREcord.setName("strCriminalREcord");
                strCriminalREcord.setValue(criminalRecord);
                strCriminalREcord.setType(String.class);


                PropertyInfo strProvidedtls = new PropertyInfo();
                strProvidedtls.setName("strProvidedtls");
                strProvidedtls.setValue(providedDetails);
                strProvidedtls.setType(String.class);


                PropertyInfo decarations = new PropertyInfo();
                decarations.setName("decarations");
                decarations.setValue(declaration);
                decarations.setType(String.class);


                PropertyInfo willingForCharacter1 = new PropertyInfo();
                willingForCharacter1.setName("willingForCharacter");
                willingForCharacter1.setValue(willingForCharacter);
                willingForCharacter1.setType(String.class);


                PropertyInfo strUploadFile1 = new PropertyInfo();
                strUploadFile1.setName("strUploadFile");
                // Whichever image path ran last supplies fileBase64, fileName and fileSize
                // together.
                strUploadFile1.setValue(fileBase64);
                strUploadFile1.setType(String.class);


                PropertyInfo strFileName = new PropertyInfo();
                strFileName.setName("strFileName");
                strFileName.setValue(fileName);
                strFileName.setType(String.class);


                PropertyInfo intFileSize1 = new PropertyInfo();
                intFileSize1.setName("intFileSize");
                intFileSize1.setValue(fileSize);
                intFileSize1.setType(Integer.class);


                PropertyInfo strOrgType = new PropertyInfo();
                strOrgType.setName("strOrgType");
                strOrgType.setValue(orgType);
                strOrgType.setType(String.class);

                PropertyInfo MobileVersion = new PropertyInfo();

                MobileVersion.setName("MobileVersion");
                MobileVersion.setValue(appVersionName);
                MobileVersion.setType(String.class);

                PropertyInfo strIpNo = new PropertyInfo();
                strIpNo.setName("strIpNo");
                strIpNo.setValue(DeviceInfo.getInstance(EmployeeCurrentDetails.this).getIpAddress());
                strIpNo.setType(String.class);

                PropertyInfo strMobileType = new PropertyInfo();
                strMobileType.setName("strMobileType");
                // Sends lowercase "android" here, while the other requests in this class send
                // "Android".
                strMobileType.setValue("android");
                strMobileType.setType(String.class);

                PropertyInfo strImEINo = new PropertyInfo();
                strImEINo.setName("strImEINo");
                strImEINo.setValue(DeviceInfo.getInstance(EmployeeCurrentDetails.this).getImei());
                strImEINo.setType(String.class);

                PropertyInfo strToken = new PropertyInfo();
                strToken.setName("strToken");
                strToken.setValue(token);
                strToken.setType(String.class);

                PropertyInfo strLoginID = new PropertyInfo();
                strLoginID.setName("strLoginID");
                strLoginID.setValue(loginId);
                strLoginID.setType(String.class);

                // ksoap2 writes parameters in the order they are added, so this order is the order
                // of elements in the SOAP body.
                request2.addProperty(departmentName1);
                request2.addProperty(employeeName);
                request2.addProperty(employerDob);
                request2.addProperty(employerGenderCd);
                request2.addProperty(relativeCd);
                request2.addProperty(RelativeName);
                request2.addProperty(placeOfBirthName);
                request2.addProperty(recordCreatedBy);

                request2.addProperty(strPresentVilleage);
                request2.addProperty(intPresentCountryCd);
                request2.addProperty(intPresentStateCD);
                request2.addProperty(intPresentDistrictCd);
                request2.addProperty(intPresentPSCD);
                request2.addProperty(strPermanentVilleage);
                request2.addProperty(intPermanentCountryCd);
                request2.addProperty(intPermanentStateCD);
                request2.addProperty(intPermanentDistrictCd);
                request2.addProperty(intPermanentPSCD);
                request2.addProperty(strCurrentEmployerName);
                request2.addProperty(roleofCurrentEmployerName);
                request2.addProperty(strCurrentEmployerVilleage);
                request2.addProperty(intCurrentEmployerCountryCd);
                request2.addProperty(intCurrentEmployerStateCD);
                request2.addProperty(intCurrentEmployerDistrictCd);
                request2.addProperty(intCurrentEmployerPSCD);
                request2.addProperty(addressVerificationDocs);
                request2.addProperty(intPSWhereEmpresidence);
                request2.addProperty(strCriminalREcord);
                request2.addProperty(strProvidedtls);
                request2.addProperty(decarations);
                request2.addProperty(willingForCharacter1);
                request2.addProperty(strUploadFile1);
                request2.addProperty(strFileName);
                request2.addProperty(intFileSize1);
                request2.addProperty(strOrgType);
                request2.addProperty(MobileVersion);
                request2.addProperty(strIpNo);
                request2.addProperty(strMobileType);
                request2.addProperty(strImEINo);
                request2.addProperty(strToken);
                request2.addProperty(strLoginID);

                envelope2 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope2.dotNet = true;



                envelope2.setOutputSoapObject(request2);



                HttpTransportSE httpTransport2 = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);

                try {

                    // StrictMode policies are per thread, so this also sets a permit-all policy on
                    // the thread running doInBackground.
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build());
                    // debug keeps the raw request and response text on the transport for
                    // inspection.
                    httpTransport2.debug = true;
                    // With no network, no call is made and serviceRequestNo stays null.
                    // onSubmitResult then shows the server error dialog.
                    if(NetworkUtils.isConnected(EmployeeCurrentDetails.this)) {
                        httpTransport2.call(SOAP_ACTION2, envelope2);
                        Log.i("AsyncTaskRunner","sendEnvelope");
                        SoapPrimitive resultsRequestSOAP2 = (SoapPrimitive) envelope2.getResponse();
                        // The reply is a single primitive. A number is the new request number, and
                        // onSubmitResult treats any other text as a message to show.
                        serviceRequestNo = resultsRequestSOAP2.toString();
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                Log.i("AsyncTaskRunner",exception.toString());
                serviceRequestNo = null;
            }


            // Returns the field, not a local. It is cleared at the start of each call, so a
            // failure returns null rather than an earlier request number.
            return serviceRequestNo;
        }

        /**
         * Closes the upload dialog first, then takes one of three paths. Null shows a server error
         * with an OK button, and text that NetworkUtils.isNumeric accepts goes on by orgType.
         * Other text becomes the message of a dialog whose Login button clears MyPref and opens
         * LoginActivity.
         */
        protected void onSubmitResult(String result) {
            uploadDialog.dismiss();
            if(result!=null) {
                if(NetworkUtils.isNumeric(result.trim())){

                    // Both tasks are started here, one after the other. PaymentUrlTask reads
                    // serviceRequestNo and the form fields, none of which LogStatusTask changes,
                    // and LogStatusTask's reply is dropped by its onPostExecute.
                    if("N".equals(orgType)){
                        LogStatusTask logStatusTask = EmployeeCurrentDetails.this.new LogStatusTask(EmployeeCurrentDetails.this);
                        logStatusTask.execute();

                        PaymentUrlTask pay = new PaymentUrlTask();
                        pay.execute();
                    }else if("Y".equals(orgType)){

                        AlertDialog alertDialog2 = new AlertDialog.Builder(EmployeeCurrentDetails.this).create();
                        alertDialog2.setTitle("Thanks.");
                        // The OK button starts MainActivity without finishing this screen, so
                        // going back from MainActivity can return here.
                        alertDialog2.setMessage("Your Employee Verification request submitted with Reference No:" + result);
                        alertDialog2.setIcon(R.drawable.op_logo);
                        alertDialog2.setButton(AlertDialog.BUTTON_POSITIVE, "OK.",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent_back = new Intent(EmployeeCurrentDetails.this, MainActivity.class);
                                        EmployeeCurrentDetails.this.startActivity(intent_back);

                                    }
                                });
                        alertDialog2.show();

                    }



                }else{
                    AlertDialog setError = new AlertDialog.Builder(EmployeeCurrentDetails.this).create();
                    setError.setTitle(getString(R.string.alert));
                    setError.setMessage(result);
                    setError.setButton(AlertDialog.BUTTON_POSITIVE, "Login",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // clear() removes every MyPref key, token included. commit()
                                    // writes that synchronously, so the cleared file is on disk
                                    // before LoginActivity starts.
                                    prefs = EmployeeCurrentDetails.this.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor prefEditor = prefs.edit();
                                    prefEditor.clear();
                                    Intent intent_back = new Intent(EmployeeCurrentDetails.this, LoginActivity.class);
                                    prefEditor.commit();
                                    EmployeeCurrentDetails.this.startActivity(intent_back);
                                    finish();
                                }
                            });
                    // Touches outside the dialog do not close it, leaving the Login button as the
                    // way out apart from the back key.
                    setError.setCanceledOnTouchOutside(false);
                    setError.show();
                }


            }
            else {
                AlertDialog alertDialog1 = new AlertDialog.Builder(EmployeeCurrentDetails.this).create();
                alertDialog1.setTitle(getString(R.string.alert));
                alertDialog1.setMessage("Server Error, Try again.");
                alertDialog1.setIcon(R.drawable.op_logo);
                alertDialog1.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alertDialog1.show();

            }

        }
    }
    /**
     * Logs the status of a new request number to LogStatus before payment. Its reply is kept in a
     * local value, apart from the paymentResponse field that PaymentUrlTask writes.
     */
    class LogStatusTask extends BackgroundTask {


        /**
         * Replaces the uploadDialog field. onSubmitResult has already dismissed the submit dialog
         * before constructing this task.
         */
        public LogStatusTask(EmployeeCurrentDetails currentDetails ){

            uploadDialog = new LoadingDialog(currentDetails);

        }
        @Override
        protected void onPostExecute(Object tmp) {
            // The LogStatus reply is passed in but not acted on; only the dialog is closed.
            dismissUploadDialog((String) tmp);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            uploadDialog.show();

            uploadDialog.setMessage("Uploading...");

            uploadDialog.setCancelable(false);

        }
        @Override
        protected String doInBackground() {
            String logStatus = null;
            try {
                // fails early when the request number is not numeric
                Long.parseLong(serviceRequestNo);

                final String SOAP_ACTION3 = "http://tempuri.org/LogStatus";
                final String METHOD_NAME3 = "LogStatus";
                final String NAMESPACE = "http://tempuri.org/";

                SoapObject request3 = new SoapObject(NAMESPACE, METHOD_NAME3);
                SoapSerializationEnvelope envelope3;


                PropertyInfo serviceReqNo = new PropertyInfo();
                serviceReqNo.setName("serviceReqNo");
                serviceReqNo.setValue(serviceRequestNo);
                // The value stays the String serviceRequestNo while the declared type is Long;
                // parseLong above has already confirmed that it parses.
                serviceReqNo.setType(Long.class);


                PropertyInfo serviceTypeCD = new PropertyInfo();
                serviceTypeCD.setName("serviceTypeCD");
                // Sent as the integer 4 here, while PaymentUrlTask sends the same code as the
                // string "4".
                serviceTypeCD.setValue(4);
                serviceTypeCD.setType(Integer.class);


                PropertyInfo amountToBePaid = new PropertyInfo();
                amountToBePaid.setName("amountToBePaid");
                amountToBePaid.setValue("50");
                amountToBePaid.setType(String.class);


                PropertyInfo strIpNo = new PropertyInfo();
                strIpNo.setName("strIpNo");
                strIpNo.setValue(DeviceInfo.getInstance(EmployeeCurrentDetails.this).getIpAddress());
                strIpNo.setType(String.class);

                PropertyInfo strMobileType = new PropertyInfo();
                strMobileType.setName("strMobileType");
                strMobileType.setValue("Android");
                strMobileType.setType(String.class);

                PropertyInfo strImEINo = new PropertyInfo();
                strImEINo.setName("strImEINo");
                strImEINo.setValue(DeviceInfo.getInstance(EmployeeCurrentDetails.this).getImei());
                strImEINo.setType(String.class);


                PropertyInfo strToken = new PropertyInfo();
                strToken.setName("strToken");
                strToken.setValue(token);
                strToken.setType(String.class);


                PropertyInfo strLoginID = new PropertyInfo();
                strLoginID.setName("strLoginID");
                strLoginID.setValue(loginId);
                strLoginID.setType(String.class);

                request3.addProperty(serviceReqNo);
                request3.addProperty(serviceTypeCD);
                request3.addProperty(amountToBePaid);
                request3.addProperty(strIpNo);
                request3.addProperty(strMobileType);
                request3.addProperty(strImEINo);
                request3.addProperty(strToken);
                request3.addProperty(strLoginID);


                envelope3 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope3.dotNet = true;
                envelope3.setOutputSoapObject(request3);

                HttpTransportSE httpTransport3 = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);

                try {

                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build());
                    httpTransport3.debug = true;
                    if(NetworkUtils.isConnected(EmployeeCurrentDetails.this)) {
                        httpTransport3.call(SOAP_ACTION3, envelope3);
                        Log.i("AsyncTaskRunner","sendEnvelope");
                        SoapPrimitive resultsRequestSOAP3 = (SoapPrimitive) envelope3.getResponse();
                        logStatus = resultsRequestSOAP3.toString();
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                Log.i("AsyncTaskRunner",exception.toString());
                logStatus = null;
            }


            return logStatus;
        }

        protected void dismissUploadDialog(String result) {

            uploadDialog.dismiss();

        }
    }
    /**
     * Asks GetPaymenturl for payment text for the new request number and hands it to
     * WebContentActivity through preferences. regMobile is read from ServiceConfig when the task
     * is created and later written under RegMobK.
     */
    private class PaymentUrlTask extends BackgroundTask {
        String regMobile = ServiceConfig.REG_MOBILE;
        @Override
        protected void onPostExecute(Object aVoid) {
            onPaymentResult((Void) aVoid);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike the other tasks, this one creates its dialog in onPreExecute, so
            // paymentDialog is set only once execute has begun.
            paymentDialog = new LoadingDialog(EmployeeCurrentDetails.this);
            paymentDialog.show();
            paymentDialog.setMessage("Please wait...");
            paymentDialog.setCancelable(false);
        }
        @Override
        protected Void doInBackground() {
            try {
                final String SOAP_ACTION = "http://tempuri.org/GetPaymenturl";
                final String METHOD_NAME = "GetPaymenturl";
                final String NAMESPACE = "http://tempuri.org/";
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                SoapSerializationEnvelope envelope;



                PropertyInfo serviceReqNo = new PropertyInfo();
                serviceReqNo.setName("serviceReqNo");
                serviceReqNo.setValue(serviceRequestNo);
                serviceReqNo.setType(String.class);

                PropertyInfo serviceTypeCD = new PropertyInfo();
                serviceTypeCD.setName("serviceTypeCD");
                serviceTypeCD.setValue("4");
                serviceTypeCD.setType(String.class);

                PropertyInfo serviceName = new PropertyInfo();
                serviceName.setName("service_name");
                serviceName.setValue("Employee Verification");
                serviceName.setType(String.class);

                PropertyInfo name = new PropertyInfo();
                name.setName("Name");
                name.setValue(serverName);
                name.setType(String.class);

                PropertyInfo Mobile = new PropertyInfo();
                Mobile.setName("Mobile");
                Mobile.setValue(enteredMobile);
                Mobile.setType(String.class);

                PropertyInfo email = new PropertyInfo();
                email.setName("email");
                email.setValue(enteredEmail);
                email.setType(String.class);

                PropertyInfo village = new PropertyInfo();
                village.setName("Village");
                village.setValue(currentVillage);
                village.setType(String.class);

                PropertyInfo paypstate = new PropertyInfo();
                paypstate.setName("District");
                paypstate.setValue(districtName);
                paypstate.setType(String.class);

                PropertyInfo pinCodePay = new PropertyInfo();
                pinCodePay.setName("Pincode");
                pinCodePay.setValue(pinCode);
                pinCodePay.setType(String.class);



                PropertyInfo strLoginID=new PropertyInfo();
                strLoginID.setName("loginID");
                strLoginID.setValue(loginMobile);
                strLoginID.setType(String.class);


                PropertyInfo strIpNo = new PropertyInfo();
                strIpNo.setName("strIpNo");
                strIpNo.setValue(DeviceInfo.getInstance(EmployeeCurrentDetails.this).getIpAddress());
                strIpNo.setType(String.class);

                PropertyInfo strToken = new PropertyInfo();
                strToken.setName("strToken");
                strToken.setValue(token);
                strToken.setType(String.class);

                PropertyInfo strLoginIdSecond = new PropertyInfo();
                strLoginIdSecond.setName("strLoginID");
                strLoginIdSecond.setValue(loginId);
                strLoginIdSecond.setType(String.class);


                request.addProperty(serviceReqNo);
                request.addProperty(serviceTypeCD);
                request.addProperty(serviceName);
                request.addProperty(name);
                request.addProperty(Mobile);
                request.addProperty(email);
                request.addProperty(village);
                request.addProperty(paypstate);
                request.addProperty(pinCodePay);
                request.addProperty(strLoginID);
                request.addProperty(strIpNo);
                request.addProperty(strToken);
                request.addProperty(strLoginIdSecond);

                envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);
                try {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build());
                    httpTransport.debug = true;

                    // Without a connection no call is made, and paymentResponse keeps the value it
                    // had before this task ran.
                    if(NetworkUtils.isConnected(EmployeeCurrentDetails.this)) {
                        httpTransport.call(SOAP_ACTION, envelope);
                        SoapPrimitive resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
                        paymentResponse = resultsRequestSOAP.toString();
                    }
                } catch (Exception e) {
                    // Transport or parse failures set paymentResponse to null, which
                    // onPaymentResult reports as a server error.
                    e.printStackTrace();
                    paymentResponse = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                paymentResponse = null;
            }
            return null;
        }
        /**
         * Closes the wait dialog, then branches. Null shows "Server error!". "Invalid Session" or
         * "Your Session Expire" after trim shows the reply with a Login button that clears MyPref.
         * Any other text is stored under paygwMsg, and WebContentActivity is started.
         */
        protected void onPaymentResult(Void aVoid) {
            super.onPostExecute(aVoid);

            if (paymentDialog.isShowing())
                paymentDialog.dismiss();
            if(paymentResponse!=null) {
                // The comparisons use the trimmed reply, so "Invalid Session" with surrounding
                // spaces still counts as a session reply.
                if (!("Invalid Session").equals(paymentResponse.trim()) && !("Your Session Expire").equals(paymentResponse.trim())) {
                    Intent myIntent = new Intent(EmployeeCurrentDetails.this, WebContentActivity.class);
                    prefs= NetworkUtils.getPreferences(EmployeeCurrentDetails.this);
                    prefsEditor = prefs.edit();
                    // Writes ServiceConfig.REG_MOBILE under RegMobK in the preferences from
                    // NetworkUtils.getPreferences. RegMobK is also the key name onCreate reads
                    // from MyPref.
                    prefsEditor.putString("RegMobK", regMobile);
                    prefsEditor.putString("paygwMsg",paymentResponse);
                    // commit() writes synchronously, so paygwMsg is stored before
                    // WebContentActivity starts.
                    prefsEditor.commit();
                    startActivity(myIntent);

                } else {
                    // runOnUiThread runs the block at once when already on the UI thread and posts
                    // it otherwise.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            alertDialog = new AlertDialog.Builder(EmployeeCurrentDetails.this).create();
                            alertDialog.setTitle("Ops");
                            alertDialog.setIcon(R.drawable.op_logo);
                            alertDialog.setMessage(paymentResponse);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Login",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            SharedPreferences logInSharedPrefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor prfed = logInSharedPrefs.edit();
                                            prfed.clear();
                                            Intent intent_back = new Intent(EmployeeCurrentDetails.this, LoginActivity.class);
                                            prfed.commit();
                                            EmployeeCurrentDetails.this.startActivity(intent_back);
                                            finish();
                                        }
                                    });
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    });
                }
            }
            else{
                alertDialog = new AlertDialog.Builder(EmployeeCurrentDetails.this).create();
                alertDialog.setTitle("Ops");
                alertDialog.setIcon(R.drawable.op_logo);
                alertDialog.setMessage("Server error!");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alertDialog.show();
            }
        }
    }



    /**
     * Empty. The activity is registered on addressDocSpinner in onCreate but replaced there by an
     * anonymous listener, so these methods are not reached for that spinner.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }



}
