/*
 * Collects a lost-property report on one form and sends it to a SOAP endpoint as a single
 * SaveLostProperty request. Spinners are filled from the local CitizenServiceDbHelper tables, and
 * the lost-item spinner's position decides which detail fields are shown. The applicant's profile
 * is read from the "MyPref" preferences in onCreate. An optional photo from the camera or gallery
 * is kept as a Base64 string. On submit, the dates and the mandatory fields are checked in a fixed
 * order, and the lost-property code decides which inputs fill the generic p1 to p4 slots.
 * SaveLostPropertyTask then reads every field when it runs, and the reply chooses between a
 * receipt dialog, a login reset and a server-error message.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.Manifest;
import android.app.Activity;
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
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import citizen.service.db.CitizenServiceDbHelper;
import id.zelory.compressor.Compressor;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import config.ServiceConfig;
import app.report.LoadingDialog;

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
 * The class is registered as the photo-source spinner's listener in onCreate, but its own
 * onItemSelected and onNothingSelected are empty, and a second listener replaces it a few lines
 * later. Most fields are shared state: the spinner listeners and the submit handler write them,
 * and SaveLostPropertyTask reads them when it builds the request. No field is reset between
 * submits, so each submit branch must assign every value the request needs.
 */
public class FillLostArticalInfi_Activity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    Spinner bankSpinner;
    Spinner takePicSpinner;
    /**
     * Holds the end date as yyyy-MM-dd. The to-date picker writes it and the request sends it as
     * sIncidentToDate. It stays null until a date is picked or restored from saved state.
     */
    String incidentToDate;
    /**
     * Holds the start date as yyyy-MM-dd, for example "2030-01-07" when the picker shows
     * "07/01/2030". The from-date picker writes it and the request sends it as sIncidentFromDate.
     */
    String incidentFromDate;
    /**
     * Points at the "MyPref" preferences. onCreate reads the profile from it, and the Login button
     * in the result dialog clears it.
     */
    SharedPreferences prefs;
    String loginId;
    String email;
    String firstName;
    int relativeCode;
    String relativeName;
    String mobile;
    int gender;
    String addressProof;
    String identityProof;
    String photoProof;
    String presentVillage;
    String permanentVillage;
    String checkValue;
    /**
     * Filled only by setLostItem, which the gallery path calls with the compressed image size in
     * whole thousands of bytes.
     */
    int itemPosition;
    String lostItemName;
    int presentNationCode;
    int presentStateCode;
    int presentDistrictCode;
    int presentPoliceStation;
    int permanentNationCode;
    int permanentStateCode;
    int permanentDistrictCode;
    int permanentPoliceStation;
    TextView bankText,vehicleRegNoText,imei22Text,mobileNoText,mobileNo2Text,
            modelNoText,imei2Text,estimatedText,itemTypeText,docNoText,descriptionText,issuingAuthorityText,cardNoText,vehicleMakerText,mobileMakerText,vehicleTypeText;
    /**
     * Holds the display text of the chosen lost-item entry. The item spinner listener copies it
     * into itemEdit and uses it as the key for the lost-property code lookup.
     */
    String selectedItem = null;
    Spinner itemSpinner;
    EditText itemEdit,mobileNo2Edit,imei22Edit;
    Spinner districtSpinner;
    ImageView itemImage;
    Spinner policeStationSpinner;
    /**
     * Holds the numeric code looked up at submit time for the 804, 470 and 341 branches. It is
     * looked up from the service-provider, mobile-make or bank spinner, and then written as text
     * into p1 or p2.
     */
    int lostItemCode;
    /**
     * Holds the Base64 text of the attached photo, sent as sLostPropertyDoc. It stays null when no
     * image was taken or picked. A cancelled camera or gallery result leaves the previous image in
     * place.
     */
    String lostPropertyDoc = null;
    EditText lostPlaceEdit,circumstanceEdit;
    EditText fromDateEdit,toDateEdit;
    int districtCode;
    int policeStationCode;
    int selectedIndex;
    String itemName;
    String estimatedCostText = null;
    EditText estimatedCostEdit;
    CitizenServiceDbHelper dbHelper;
    Button submitButton;
    String circumstance;
    EditText fromTimeEdit;
    EditText toTimeEdit;
    EditText mobileEdit,modelNoEdit,imei2Edit,descriptionEdit,issuingAuthorityEdit;
    String fromTime;
    String modelNo;
    String toTime;
    String lostPlace;
    Spinner itemTypeSpinner;
    Spinner mobileMakerSpinner;
    String itemTypeName = null;
    String itemDetail = null;
    String extraDetail = null;
    String extraDetail2 = null;
    int itemIndexValue;
    int selectedItemPosition;
    int itemId;
    /**
     * Holds the lost-property code as a String, set each time the lost-item spinner changes. The
     * submit handler compares it with fixed codes to choose how p1 to p4 are filled. It is also
     * sent as sLostPorperty.
     */
    String itemCode;
    /**
     * Holds the integer sent as iEstimatedCost. The submit handler resets it on every press, so a
     * value from an earlier submit never carries over.
     */
    int estimatedCost = 0;
    EditText dateFamilyEdit;
    ImageView calendarButton;
    Calendar calendar;
    int year;
    int month;
    int day;
    String dateString;
    String formattedDate;
    SimpleDateFormat dateFormat;
    Date incidentDate;
    String dateFamily;
    ImageView fromDateButton,toDateButton;
    RadioButton dualYesButton;
    RadioButton dualNoButton;
    RadioGroup dualGroup;
    TextView dualText;
    /**
     * Is sent as sComMobile: "N" for one number and IMEI, "Y" when the second pair of fields is
     * shown. It starts as "N" to match the No button that onCreate checks.
     */
    String comMobileFlag = "N";
    int selectedPosition;
    Spinner vehicleTypeSpinner;
    Spinner vehicleMakerSpinner;
    AlertDialog alertDialog;
    /**
     * Is set from findVehicleTypeCode whenever the vehicle type spinner changes. The 376 branch
     * sends it as p2.
     */
    int makerId;
    /**
     * Is set from findVehicleMakeCode on every submit, whatever item was chosen. The 376 branch
     * sends it as p3.
     */
    int modelId;
    /**
     * Holds the session token read from preferences in onCreate, sent as strToken.
     */
    String token;

    /**
     * Is the state name passed to getDistricts, so the district spinner lists only that state's
     * districts.
     */
    String defaultState = "ODISHA";

    List itemTypes;
    List mobileMakers;
    List vehicleTypes;
    List itemList;
    /**
     * Is rebuilt each time the vehicle type changes and backs the vehicle maker spinner.
     */
    List vehicleMakerList2;
    /**
     * Is filled from getBankNames, not from a district query, and backs the bank spinner.
     */
    List districtList;
    /**
     * Backs the district spinner. The district listener also indexes into it by position to get
     * the name used for the police-station query.
     */
    List districtItems;
    List policeStationList;
    List itemTypeList;
    String selectedDistrict;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("incidentFromDate", incidentFromDate);
        outState.putString("incidentToDate", incidentToDate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed connectivity check only shows a dialog whose OK button opens the Wi-Fi settings
        // screen. Setup continues underneath, so the form is still built and can be submitted once
        // the device is back online.
        if (!isNetworkAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FillLostArticalInfi_Activity.this);
            AlertDialog alert = builder.create();
            alert.setTitle(getString(R.string.alert));
            alert.setMessage("Please Check Your Internet Connection");
            alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent myIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(myIntent);
                }
            });
            alert.show();
        }
        // The layout must be inflated before any findViewById call below, or every view lookup
        // would return null.
        setContentView(R.layout.activity_fill_lost_artical_infi_);
        // Restores the two date strings saved by onSaveInstanceState. On a fresh start the bundle
        // is null and both stay null until a picker sets them.
        if (savedInstanceState != null) {
            incidentFromDate = savedInstanceState.getString("incidentFromDate");
            incidentToDate = savedInstanceState.getString("incidentToDate");
        }
        // Asks for READ_PHONE_STATE with request code 1 as the screen opens. The request later
        // sends DeviceInfo.getImei() as strImEINo.
        ActivityCompat.requestPermissions(FillLostArticalInfi_Activity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        TextView title = (TextView) findViewById(R.id.tv_title);
        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        title.setText(R.string.lostartilceregistration);
        // Both the toolbar back icon and the system back gesture go through openAddressScreen.
        // Back therefore always starts the address screen instead of simply popping this activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openAddressScreen();
            }
        });
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                openAddressScreen();
            }
        });

            fromTimeEdit = (EditText) findViewById(R.id.fromtime);
            toTimeEdit = (EditText) findViewById(R.id.totime);
            bankSpinner = (Spinner) findViewById(R.id.bankspinner);
            bankText = (TextView) findViewById(R.id.banktext);
            vehicleRegNoText = (TextView) findViewById(R.id.text_vehicleregno);
            vehicleMakerSpinner = (Spinner) findViewById(R.id.vehiclemakerspinner);
            vehicleMakerText = (TextView) findViewById(R.id.vehiclemakertext);
            vehicleTypeSpinner = (Spinner) findViewById(R.id.vehicletypespinner);
            vehicleTypeText = (TextView) findViewById(R.id.vehicletypetext);
            modelNoText = (TextView) findViewById(R.id.text_modelno);
            modelNoEdit = (EditText) findViewById(R.id.edit_modelno);
            imei2Text = (TextView) findViewById(R.id.text_imieno2);
            imei2Edit = (EditText) findViewById(R.id.edit_imieno2);
            imei22Text = (TextView) findViewById(R.id.text_imieno22);
            imei22Edit = (EditText) findViewById(R.id.edit_imieno22);
            mobileNoText = (TextView) findViewById(R.id.text_mobileno);
            mobileEdit = (EditText) findViewById(R.id.edit_mobileno);
            mobileNo2Text = (TextView) findViewById(R.id.text_mobileno2);
            mobileNo2Edit = (EditText) findViewById(R.id.edit_mobileno2);
            docNoText = (TextView) findViewById(R.id.text_doctno);
            descriptionEdit = (EditText) findViewById(R.id.edit_Description);
            descriptionText = (TextView) findViewById(R.id.text_Description);
            issuingAuthorityEdit = (EditText) findViewById(R.id.edit_issuingauthority);
            issuingAuthorityText = (TextView) findViewById(R.id.text_issuingauthority);
            cardNoText = (TextView) findViewById(R.id.text_cardno);
            dateFamilyEdit = (EditText) findViewById(R.id.txt_datefamily);
            calendarButton = (ImageView) findViewById(R.id.calBtnfamily);
            mobileMakerSpinner = (Spinner) findViewById(R.id.mobilemakerspinner);
            mobileMakerText = (TextView) findViewById(R.id.mobilemakertext);
            submitButton = (Button) findViewById(R.id.lostsubmit1);
            itemSpinner = (Spinner) findViewById(R.id.lostitem_spinner);
            itemTypeSpinner = (Spinner) findViewById(R.id.lostitemtype);
            itemEdit = (EditText) findViewById(R.id.lostitemedit);
            itemTypeText = (TextView) findViewById(R.id.itemtype1);
            estimatedCostEdit = (EditText) findViewById(R.id.edit_estimated);
            estimatedText = (TextView) findViewById(R.id.text_estimated);
            itemImage = (ImageView) findViewById(R.id.filecameralost);
            takePicSpinner = (Spinner) findViewById(R.id.takepiclost);
            districtSpinner = (Spinner) findViewById(R.id.lostarticeldistrict);
            policeStationSpinner = (Spinner) findViewById(R.id.lostarticelps);
            lostPlaceEdit = (EditText) findViewById(R.id.lostplace);
            circumstanceEdit = (EditText) findViewById(R.id.circumtances);
            fromDateEdit = (EditText) findViewById(R.id.ed1);
            toDateEdit = (EditText) findViewById(R.id.ed2);
            fromDateButton = (ImageView) findViewById(R.id.imageButton3);
            toDateButton = (ImageView) findViewById(R.id.imageButton4);
            dualGroup = (RadioGroup) findViewById(R.id.dualyesno);
            dualYesButton= (RadioButton) findViewById(R.id.yesdual);
            dualNoButton= (RadioButton) findViewById(R.id.nodual);
            dualText= (TextView) findViewById(R.id.isdual);

        // The profile values below are read once, here, and keep those values for the activity's
        // lifetime. A missing key gives null for strings and 0 for ints, and those defaults are
        // sent unchanged in the request.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        loginId = prefs.getString("RegMobK", null);
        token = prefs.getString("Token",null);
        email = prefs.getString("sharedEmail", null);
        firstName = prefs.getString("sharedFname", null);
        relativeCode = prefs.getInt("sharedrelativecode", 0);
        relativeName = prefs.getString("sharderelativename", null);
        mobile = prefs.getString("sharedmobile", null);
        gender = prefs.getInt("sharedgender", 0);
        addressProof = prefs.getString("sharedeimage1", null);
        identityProof = prefs.getString("shareddobimage2", null);
        photoProof = prefs.getString("sharedimageimage3", null);
        presentVillage = prefs.getString("sharedpresentaddress", null);
        permanentVillage = prefs.getString("sharedpermanentaddress", null);
        checkValue = prefs.getString("sharedcheckvalue", null);
        presentNationCode = prefs.getInt("sharedpresentnationcode", 0);
        presentStateCode = prefs.getInt("sharedpresentstate", 0);
        presentDistrictCode = prefs.getInt("sharedpresentdistrict", 0);
        permanentNationCode = prefs.getInt("sharedpermanentnation", 0);
        permanentStateCode = prefs.getInt("sharedpermanatstate", 0);
        permanentDistrictCode = prefs.getInt("sharedpermanentdistrict", 0);
        presentPoliceStation = prefs.getInt("sharedpresentps", 0);
        permanentPoliceStation = prefs.getInt("sharedpremantps", 0);

        // The lookup lists are loaded in order inside one try block. If one call throws, the
        // exception is only printed, and that list and every list after it stay null for the
        // adapters below.
        try {

            dbHelper = new CitizenServiceDbHelper(this);
            districtItems = dbHelper.getDistricts(defaultState);
            itemTypes = dbHelper.getServiceProviderNames();
            mobileMakers = dbHelper.getMobileMakes();
            itemList = dbHelper.getLostProperties();
            vehicleTypes = dbHelper.getVehicleTypes();
            districtList = dbHelper.getBankNames();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // The family-date field and its calendar button start hidden and nothing in this class
        // shows them again. dateFamily is therefore read from an empty, hidden field at submit.
        dateFamilyEdit.setVisibility(View.GONE);
        calendarButton.setVisibility(View.GONE);
        // Checking No first keeps the radio group in line with comMobileFlag's initial "N".
        dualNoButton.setChecked(true);

        // The second mobile-number and IMEI inputs stay hidden until the user answers Yes in the
        // dual group.
        mobileNo2Edit.setVisibility(View.GONE);
        imei22Edit.setVisibility(View.GONE);
        imei22Text.setVisibility(View.GONE);
        mobileNo2Text.setVisibility(View.GONE);
        dualGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // No sets the flag back to "N", hides the second number and IMEI pair, and shows
                // the first pair again. Yes sets "Y" and only reveals the second pair, leaving the
                // first pair as it was. The dual group itself is visible only when the mobile
                // entry at position 1 is chosen.
                switch (checkedId){

                    case R.id.nodual :
                        comMobileFlag="N";
                        imei2Edit.setVisibility(View.VISIBLE);
                        imei2Text.setVisibility(View.VISIBLE);
                        mobileEdit.setVisibility(View.VISIBLE);
                        mobileNoText.setVisibility(View.VISIBLE);
                        mobileNo2Edit.setVisibility(View.GONE);
                        imei22Edit.setVisibility(View.GONE);
                        imei22Text.setVisibility(View.GONE);
                        mobileNo2Text.setVisibility(View.GONE);


                        break;
                    case R.id.yesdual :
                        comMobileFlag="Y";
                        mobileNo2Edit.setVisibility(View.VISIBLE);
                        imei22Edit.setVisibility(View.VISIBLE);
                        imei22Text.setVisibility(View.VISIBLE);
                        mobileNo2Text.setVisibility(View.VISIBLE);
                        break;

                }
            }
        });

////////////////////////////////// VEHICLE TYPES
        ArrayAdapter<String> vehicleTypesAdapter = new ArrayAdapter<>(getApplicationContext(),
                R.layout.spinnertext, vehicleTypes);
        // The vehicle type list comes from getVehicleTypes, loaded in onCreate.
        vehicleTypesAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        vehicleTypeSpinner.setAdapter(vehicleTypesAdapter);
        vehicleTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The code returned for the chosen type is stored in makerId, which the 376 branch
                // sends as p2. getVehicleMakes takes no argument, so the maker list is the same
                // for every type. Setting a new adapter moves the maker spinner back to its first
                // entry.
                makerId=dbHelper.findVehicleTypeCode(vehicleTypeSpinner.getSelectedItem().toString());
                vehicleMakerList2 = dbHelper.getVehicleMakes();
                ArrayAdapter<String> vehicleMakersAdapter = new ArrayAdapter<>(getApplicationContext(),
                        R.layout.spinnertext, vehicleMakerList2);
                vehicleMakersAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                vehicleMakerSpinner.setAdapter(vehicleMakersAdapter);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        // The maker listener does nothing. The make is read straight from the spinner in the
        // submit handler and turned into modelId there.
        vehicleMakerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        ////////////////////////////////// BANKS
        ArrayAdapter<String> bankAdapter = new ArrayAdapter<>(getApplicationContext(),
                R.layout.spinnertext, districtList);
        // The bank spinner shows the names that getBankNames returned into districtList. The 341
        // branch turns the chosen name into a code with findBankCode.
        bankAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        bankSpinner.setAdapter(bankAdapter);
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
////////////////////////////////// ITEM TYPES
        try{
            ArrayAdapter<String> itemTypesAdapter = new ArrayAdapter<>(getApplicationContext(),
                    R.layout.spinnertext, itemTypes);
            itemTypesAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
            itemTypeSpinner.setAdapter(itemTypesAdapter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Stores the chosen item-type name. The 804 branch reads the spinner again at submit
        // instead of using this field.
        itemTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                itemTypeName=itemTypeSpinner.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
////////////////////////////////// MOBILE MAKERS
        try
        {
            ArrayAdapter<String> mobileMakersAdapter = new ArrayAdapter<>(getApplicationContext(),
                    R.layout.spinnertext, mobileMakers);
            mobileMakersAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
            mobileMakerSpinner.setAdapter(mobileMakersAdapter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The mobile maker is read from the spinner only at submit, where the 470 branch looks up
        // its code.
        mobileMakerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
////////////////////////////////// LOST PROPERTY LIST
        try {

            ArrayAdapter<String> itemAdapter = new ArrayAdapter<>(getApplicationContext(),
                    R.layout.spinnertext, itemList);
            itemAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
            itemSpinner.setAdapter(itemAdapter);
        }
        catch (Exception e) {

            e.printStackTrace();

        }
        itemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                selectedItem=itemSpinner.getSelectedItem().toString();
                itemId =dbHelper.findLostPropertyCode(selectedItem);
                itemCode = String.valueOf(itemId);
                selectedItemPosition=itemSpinner.getSelectedItemPosition();
                selectedPosition=selectedItemPosition+1;
                itemEdit.setText(selectedItem);
                itemEdit.setEnabled(false);

                itemTypeList = dbHelper.getStatesForCountry(selectedItem);

                // Position 0 shows the item-type spinner and one mobile-number input. All cost,
                // card, document, vehicle, bank and dual-SIM widgets are hidden.
                if (position == 0) {

                    itemTypeSpinner.setVisibility(View.VISIBLE);
                    itemTypeText.setVisibility(View.VISIBLE);
                    mobileMakerText.setVisibility(View.GONE);
                    mobileMakerSpinner.setVisibility(View.GONE);
                    estimatedText.setVisibility(View.GONE);
                    estimatedCostEdit.setVisibility(View.GONE);
                    cardNoText.setVisibility(View.GONE);
                    issuingAuthorityText.setVisibility(View.GONE);
                    issuingAuthorityEdit.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.GONE);
                    descriptionEdit.setVisibility(View.GONE);
                    docNoText.setVisibility(View.GONE);

                    vehicleRegNoText.setVisibility(View.GONE);
                    mobileNoText.setVisibility(View.VISIBLE);
                    modelNoText.setVisibility(View.GONE);
                    imei2Text.setVisibility(View.GONE);
                    mobileEdit.setVisibility(View.VISIBLE);
                    modelNoEdit.setVisibility(View.GONE);
                    imei2Edit.setVisibility(View.GONE);

                    vehicleTypeSpinner.setVisibility(View.GONE);
                    vehicleTypeText.setVisibility(View.GONE);
                    vehicleMakerSpinner.setVisibility(View.GONE);
                    vehicleMakerText.setVisibility(View.GONE);

                    bankSpinner.setVisibility(View.GONE);
                    bankText.setVisibility(View.GONE);

                    dualGroup.setVisibility(View.GONE);
                    dualText.setVisibility(View.GONE);



                }

                else if (position == 1)
                {
                    // Position 1 is the only layout that shows the mobile maker, the
                    // estimated-cost label, the dual-SIM question, the model number and the IMEI
                    // input. Together they match the inputs the 470 branch reads at submit.
                    docNoText.setVisibility(View.GONE);
                    itemTypeSpinner.setVisibility(View.GONE);
                    itemTypeText.setVisibility(View.GONE);
                    mobileMakerText.setVisibility(View.VISIBLE);
                    mobileMakerSpinner.setVisibility(View.VISIBLE);
                    estimatedText.setVisibility(View.VISIBLE);
                    estimatedCostEdit.setVisibility(View.VISIBLE);
                    dualGroup.setVisibility(View.VISIBLE);
                    dualText.setVisibility(View.VISIBLE);

                    cardNoText.setVisibility(View.GONE);

                    vehicleRegNoText.setVisibility(View.GONE);

                    issuingAuthorityText.setVisibility(View.GONE);
                    issuingAuthorityEdit.setVisibility(View.GONE);
                    cardNoText.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.GONE);
                    descriptionEdit.setVisibility(View.GONE);

                    mobileNoText.setVisibility(View.VISIBLE);
                    modelNoText.setVisibility(View.VISIBLE);
                    imei2Text.setVisibility(View.VISIBLE);
                    mobileEdit.setVisibility(View.VISIBLE);
                    modelNoEdit.setVisibility(View.VISIBLE);

                    imei2Edit.setVisibility(View.VISIBLE);
                    vehicleTypeSpinner.setVisibility(View.GONE);
                    vehicleTypeText.setVisibility(View.GONE);
                    vehicleMakerSpinner.setVisibility(View.GONE);
                    vehicleMakerText.setVisibility(View.GONE);
                    bankSpinner.setVisibility(View.GONE);
                    bankText.setVisibility(View.GONE);

                }

                else if (position == 2)
                {
                    // Position 2 shows the bank spinner and the shared estimatedCostEdit. That
                    // edit is labelled by cardNoText here, because estimatedText stays hidden. The
                    // 341 branch sends its text as p2, not as the numeric estimated cost.
                    bankSpinner.setVisibility(View.VISIBLE);
                    bankText.setVisibility(View.VISIBLE);

                    docNoText.setVisibility(View.GONE);
                    itemTypeSpinner.setVisibility(View.GONE);
                    itemTypeText.setVisibility(View.GONE);
                    mobileMakerText.setVisibility(View.GONE);
                    mobileMakerSpinner.setVisibility(View.GONE);
                    estimatedText.setVisibility(View.GONE);
                    estimatedCostEdit.setVisibility(View.VISIBLE);

                    cardNoText.setVisibility(View.GONE);
                    vehicleRegNoText.setVisibility(View.GONE);
                    issuingAuthorityText.setVisibility(View.GONE);
                    issuingAuthorityEdit.setVisibility(View.GONE);

                    cardNoText.setVisibility(View.VISIBLE);
                    descriptionText.setVisibility(View.GONE);
                    descriptionEdit.setVisibility(View.GONE);

                    dualText.setVisibility(View.GONE);
                    dualGroup.setVisibility(View.GONE);

                    vehicleTypeSpinner.setVisibility(View.GONE);
                    vehicleTypeText.setVisibility(View.GONE);
                    vehicleMakerSpinner.setVisibility(View.GONE);
                    vehicleMakerText.setVisibility(View.GONE);

                    mobileNoText.setVisibility(View.GONE);
                    modelNoText.setVisibility(View.GONE);
                    imei2Text.setVisibility(View.GONE);
                    mobileEdit.setVisibility(View.GONE);
                    modelNoEdit.setVisibility(View.GONE);
                    imei2Edit.setVisibility(View.GONE);

                }
                else if (position == 3)
                {

                    // Positions 3, 4 and 5 all show estimatedCostEdit under the card-number label
                    // and hide every other detail widget. For these items the edit's text is sent
                    // as p1.
                    docNoText.setVisibility(View.GONE);
                    cardNoText.setVisibility(View.VISIBLE);
                    estimatedCostEdit.setVisibility(View.VISIBLE);
                    estimatedText.setVisibility(View.GONE);
                    mobileMakerText.setVisibility(View.GONE);
                    mobileMakerSpinner.setVisibility(View.GONE);
                    issuingAuthorityText.setVisibility(View.GONE);
                    issuingAuthorityEdit.setVisibility(View.GONE);

                    descriptionText.setVisibility(View.GONE);
                    descriptionEdit.setVisibility(View.GONE);
                    itemTypeSpinner.setVisibility(View.GONE);
                    vehicleRegNoText.setVisibility(View.GONE);
                    itemTypeText.setVisibility(View.GONE);
                    mobileNoText.setVisibility(View.GONE);
                    modelNoText.setVisibility(View.GONE);
                    imei2Text.setVisibility(View.GONE);
                    mobileEdit.setVisibility(View.GONE);
                    modelNoEdit.setVisibility(View.GONE);
                    imei2Edit.setVisibility(View.GONE);

                    vehicleTypeSpinner.setVisibility(View.GONE);
                    vehicleTypeText.setVisibility(View.GONE);
                    vehicleMakerSpinner.setVisibility(View.GONE);
                    vehicleMakerText.setVisibility(View.GONE);

                    bankSpinner.setVisibility(View.GONE);
                    bankText.setVisibility(View.GONE);
                    dualText.setVisibility(View.GONE);
                    dualGroup.setVisibility(View.GONE);

                }

                else if (position == 4)
                {

                    docNoText.setVisibility(View.GONE);
                    cardNoText.setVisibility(View.VISIBLE);
                    estimatedCostEdit.setVisibility(View.VISIBLE);
                    estimatedText.setVisibility(View.GONE);
                    mobileMakerText.setVisibility(View.GONE);
                    mobileMakerSpinner.setVisibility(View.GONE);
                    issuingAuthorityText.setVisibility(View.GONE);
                    issuingAuthorityEdit.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.GONE);
                    descriptionEdit.setVisibility(View.GONE);

                    itemTypeSpinner.setVisibility(View.GONE);
                    itemTypeText.setVisibility(View.GONE);
                    mobileNoText.setVisibility(View.GONE);
                    modelNoText.setVisibility(View.GONE);
                    vehicleRegNoText.setVisibility(View.GONE);
                    imei2Text.setVisibility(View.GONE);
                    mobileEdit.setVisibility(View.GONE);
                    modelNoEdit.setVisibility(View.GONE);
                    imei2Edit.setVisibility(View.GONE);

                    vehicleTypeSpinner.setVisibility(View.GONE);
                    vehicleTypeText.setVisibility(View.GONE);
                    vehicleMakerSpinner.setVisibility(View.GONE);
                    vehicleMakerText.setVisibility(View.GONE);

                    bankSpinner.setVisibility(View.GONE);
                    bankText.setVisibility(View.GONE);
                    dualText.setVisibility(View.GONE);
                    dualGroup.setVisibility(View.GONE);

                }

                else if (position == 5)
                {

                    docNoText.setVisibility(View.GONE);
                    cardNoText.setVisibility(View.VISIBLE);
                    estimatedCostEdit.setVisibility(View.VISIBLE);
                    estimatedText.setVisibility(View.GONE);
                    mobileMakerText.setVisibility(View.GONE);
                    mobileMakerSpinner.setVisibility(View.GONE);
                    issuingAuthorityText.setVisibility(View.GONE);
                    issuingAuthorityEdit.setVisibility(View.GONE);

                    descriptionText.setVisibility(View.GONE);
                    descriptionEdit.setVisibility(View.GONE);
                    itemTypeSpinner.setVisibility(View.GONE);
                    itemTypeText.setVisibility(View.GONE);
                    mobileNoText.setVisibility(View.GONE);
                    modelNoText.setVisibility(View.GONE);
                    imei2Text.setVisibility(View.GONE);
                    vehicleRegNoText.setVisibility(View.GONE);
                    mobileEdit.setVisibility(View.GONE);
                    modelNoEdit.setVisibility(View.GONE);
                    imei2Edit.setVisibility(View.GONE);

                    vehicleTypeSpinner.setVisibility(View.GONE);
                    vehicleTypeText.setVisibility(View.GONE);
                    vehicleMakerSpinner.setVisibility(View.GONE);
                    vehicleMakerText.setVisibility(View.GONE);

                    dualGroup.setVisibility(View.GONE);
                    bankSpinner.setVisibility(View.GONE);
                    bankText.setVisibility(View.GONE);
                    dualText.setVisibility(View.GONE);

                }

                else if (position == 6)
                {
                    // Position 6 shows the description and issuing-authority inputs, and the
                    // shared edit under the document-number label. These are the inputs the 338
                    // branch maps into p1, p2 and p3.
                    docNoText.setVisibility(View.VISIBLE);
                    descriptionText.setVisibility(View.VISIBLE);
                    descriptionEdit.setVisibility(View.VISIBLE);
                    issuingAuthorityText.setVisibility(View.VISIBLE);
                    issuingAuthorityEdit.setVisibility(View.VISIBLE);
                    vehicleRegNoText.setVisibility(View.GONE);
                    cardNoText.setVisibility(View.GONE);
                    estimatedCostEdit.setVisibility(View.VISIBLE);
                    estimatedText.setVisibility(View.GONE);
                    mobileMakerText.setVisibility(View.GONE);
                    mobileMakerSpinner.setVisibility(View.GONE);

                    itemTypeSpinner.setVisibility(View.GONE);
                    itemTypeText.setVisibility(View.GONE);
                    mobileNoText.setVisibility(View.GONE);
                    modelNoText.setVisibility(View.GONE);
                    dualGroup.setVisibility(View.GONE);

                    imei2Text.setVisibility(View.GONE);
                    mobileEdit.setVisibility(View.GONE);
                    modelNoEdit.setVisibility(View.GONE);
                    dualText.setVisibility(View.GONE);

                    imei2Edit.setVisibility(View.GONE);
                    vehicleTypeSpinner.setVisibility(View.GONE);
                    vehicleTypeText.setVisibility(View.GONE);
                    vehicleMakerSpinner.setVisibility(View.GONE);

                    bankSpinner.setVisibility(View.GONE);
                    bankText.setVisibility(View.GONE);
                    vehicleMakerText.setVisibility(View.GONE);
                }

                else if (position == 7)
                {
                    // Position 7 shows the vehicle type and maker spinners, and the shared edit
                    // under the registration-number label. The 376 branch sends that text as p1
                    // and the two looked-up codes as p2 and p3.
                    vehicleTypeSpinner.setVisibility(View.VISIBLE);
                    vehicleTypeText.setVisibility(View.VISIBLE);
                    vehicleMakerSpinner.setVisibility(View.VISIBLE);
                    vehicleMakerText.setVisibility(View.VISIBLE);

                    vehicleRegNoText.setVisibility(View.VISIBLE);

                    docNoText.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.GONE);
                    descriptionEdit.setVisibility(View.GONE);
                    issuingAuthorityText.setVisibility(View.GONE);
                    issuingAuthorityEdit.setVisibility(View.GONE);
                    cardNoText.setVisibility(View.GONE);
                    estimatedCostEdit.setVisibility(View.VISIBLE);
                    estimatedText.setVisibility(View.GONE);
                    mobileMakerText.setVisibility(View.GONE);
                    mobileMakerSpinner.setVisibility(View.GONE);
                    itemTypeSpinner.setVisibility(View.GONE);
                    itemTypeText.setVisibility(View.GONE);
                    dualText.setVisibility(View.GONE);
                    bankSpinner.setVisibility(View.GONE);
                    dualGroup.setVisibility(View.GONE);
                    bankText.setVisibility(View.GONE);
                    mobileNoText.setVisibility(View.GONE);
                    modelNoText.setVisibility(View.GONE);
                    imei2Text.setVisibility(View.GONE);
                    mobileEdit.setVisibility(View.GONE);
                    modelNoEdit.setVisibility(View.GONE);
                    imei2Edit.setVisibility(View.GONE);
                }

                else if (position == 8)
                {
                    // Position 8 shows the document-number label over the shared edit, plus the
                    // issuing-authority input. These are the two values the 862 branch sends as p1
                    // and p2.
                    descriptionText.setVisibility(View.GONE);
                    descriptionEdit.setVisibility(View.GONE);
                    issuingAuthorityText.setVisibility(View.VISIBLE);
                    issuingAuthorityEdit.setVisibility(View.VISIBLE);
                    cardNoText.setVisibility(View.GONE);
                    vehicleRegNoText.setVisibility(View.GONE);
                    estimatedCostEdit.setVisibility(View.VISIBLE);
                    estimatedText.setVisibility(View.GONE);
                    mobileMakerText.setVisibility(View.GONE);
                    mobileMakerSpinner.setVisibility(View.GONE);
                    docNoText.setVisibility(View.VISIBLE);
                    itemTypeSpinner.setVisibility(View.GONE);
                    itemTypeText.setVisibility(View.GONE);
                    mobileNoText.setVisibility(View.GONE);
                    dualGroup.setVisibility(View.GONE);
                    modelNoText.setVisibility(View.GONE);
                    bankSpinner.setVisibility(View.GONE);
                    bankText.setVisibility(View.GONE);
                    imei2Text.setVisibility(View.GONE);
                    mobileEdit.setVisibility(View.GONE);
                    dualText.setVisibility(View.GONE);
                    modelNoEdit.setVisibility(View.GONE);
                    imei2Edit.setVisibility(View.GONE);
                    vehicleTypeSpinner.setVisibility(View.GONE);
                    vehicleTypeText.setVisibility(View.GONE);
                    vehicleMakerSpinner.setVisibility(View.GONE);
                    vehicleMakerText.setVisibility(View.GONE);

                }

                else if (position == 9)
                {
                    // Position 9 shows only the shared edit under the document-number label. Its
                    // text alone fills p1.
                    descriptionText.setVisibility(View.GONE);
                    descriptionEdit.setVisibility(View.GONE);
                    issuingAuthorityText.setVisibility(View.GONE);
                    issuingAuthorityEdit.setVisibility(View.GONE);
                    cardNoText.setVisibility(View.GONE);
                    estimatedCostEdit.setVisibility(View.VISIBLE);
                    estimatedText.setVisibility(View.GONE);
                    mobileMakerText.setVisibility(View.GONE);
                    mobileMakerSpinner.setVisibility(View.GONE);

                    docNoText.setVisibility(View.VISIBLE);
                    itemTypeSpinner.setVisibility(View.GONE);
                    itemTypeText.setVisibility(View.GONE);
                    mobileNoText.setVisibility(View.GONE);
                    dualText.setVisibility(View.GONE);
                    dualGroup.setVisibility(View.GONE);
                    modelNoText.setVisibility(View.GONE);
                    imei2Text.setVisibility(View.GONE);
                    mobileEdit.setVisibility(View.GONE);
                    vehicleRegNoText.setVisibility(View.GONE);
                    modelNoEdit.setVisibility(View.GONE);
                    imei2Edit.setVisibility(View.GONE);
                    vehicleTypeSpinner.setVisibility(View.GONE);
                    vehicleTypeText.setVisibility(View.GONE);
                    vehicleMakerSpinner.setVisibility(View.GONE);
                    vehicleMakerText.setVisibility(View.GONE);

                    bankSpinner.setVisibility(View.GONE);
                    bankText.setVisibility(View.GONE);
                }
                else
                {
                    // Any later position hides only this subset of widgets. The bank, vehicle,
                    // description, issuing-authority and label widgets keep whatever visibility
                    // the previous choice gave them.
                    itemTypeSpinner.setVisibility(View.GONE);
                    itemTypeText.setVisibility(View.GONE);
                    mobileMakerText.setVisibility(View.GONE);
                    mobileMakerSpinner.setVisibility(View.GONE);
                    estimatedText.setVisibility(View.GONE);
                    estimatedCostEdit.setVisibility(View.GONE);
                    docNoText.setVisibility(View.GONE);
                    mobileNoText.setVisibility(View.GONE);
                    modelNoText.setVisibility(View.GONE);
                    imei2Text.setVisibility(View.GONE);
                    dualGroup.setVisibility(View.GONE);
                    mobileEdit.setVisibility(View.GONE);
                    modelNoEdit.setVisibility(View.GONE);
                    dualText.setVisibility(View.GONE);
                    imei2Edit.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }

        });

////////////////////////////////// DISTRICT LIST
        try {

            ArrayAdapter<String> districtInfoAdapter = new ArrayAdapter<>(getApplicationContext(),
                    R.layout.spinnertext, districtItems);
            districtInfoAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
            districtSpinner.setAdapter(districtInfoAdapter);
        } catch (Exception e) {

            e.printStackTrace();

        }
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                // The district code comes from a lookup on the selected text. The police-station
                // query instead uses districtItems at the same position, so both depend on the
                // adapter still being backed by districtItems. Setting a fresh adapter moves the
                // station spinner to its first entry, and the station listener then stores that
                // entry's code.
                selectedDistrict=districtSpinner.getSelectedItem().toString();
                districtCode=dbHelper.findPoliceDistrictCode(selectedDistrict);
                String districtName = districtItems.get(position).toString();

                policeStationList = dbHelper.getPoliceStations(districtName);
                ArrayAdapter<String> districtInfoAdapter = new ArrayAdapter<>(getApplicationContext(),
                        R.layout.spinnertext, policeStationList);
                districtInfoAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                policeStationSpinner.setAdapter(districtInfoAdapter);



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

////////////////////////////////// POLICE STATION LIST
        policeStationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // policeStationCode is refreshed from the displayed station name whenever the
                // selection changes. The request sends it as iPSCode without any "Select" check at
                // submit.
                policeStationCode=dbHelper.findPoliceStationCode(policeStationSpinner.getSelectedItem().toString());

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // This registration is replaced by the anonymous listener set further down, so the
        // activity's own empty onItemSelected never handles this spinner.
        takePicSpinner.setOnItemSelectedListener(this);
        List<String> imagelist = new ArrayList<>();
        // The entries' order matters: index 0 is a placeholder that does nothing, 1 launches the
        // camera and 2 launches the gallery picker.
        imagelist.add("Upload Documents");
        imagelist.add("From Camera");
        imagelist.add("From Gallery");
        ArrayAdapter<String> categoryInfoAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, imagelist);
        categoryInfoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        takePicSpinner.setAdapter(categoryInfoAdapter);
        // The preview stays hidden until a camera or gallery option is chosen.
        itemImage.setVisibility(View.GONE);
////////////////////////////////// IMAGE CAPTURE
        ActivityResultLauncher<Intent> someActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        try {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                Intent data = result.getData();
                                saveCapturedImage(data); }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);

                        }
                    }
                });
////////////////////////////////// GALLERY PICK
        ActivityResultLauncher<Intent> startSignForResultGallery = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        try {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                Intent data = result.getData();
                                loadGalleryImage(data); }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });
////////////////////////////////// IMAGE PICKER
        takePicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The preview is made visible before the result arrives. If the capture is
                // cancelled, the view stays visible with its previous image, or empty.
                if (position == 1) {
                    itemImage.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    someActivityResultLauncher.launch(intent);
                }
                if (position == 2) {
                    itemImage.setVisibility(View.VISIBLE);
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startSignForResultGallery.launch(pickPhoto);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

////////////////////////////////// CALENDAR DATE PICKER
        calendar= Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        dateString = "" + day + "-" + (month+1) + "-"+ year;
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        try {
            incidentDate=dateFormat.parse(dateString);
            formattedDate = dateFormat.format(incidentDate);
        }
        catch (ParseException e){
            e.printStackTrace();
        }

        // The calendar button was hidden earlier, so this handler only runs if that visibility is
        // changed.
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(0);
            }
        });
////////////////////////////////// FROM DATE PICKER
        fromDateEdit.setEnabled(false);
        fromDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any error marker left on the field is cleared before the picker opens again.
                if (fromDateEdit.getError() != null) {
                    fromDateEdit.setError(null);
                }
                // The picker opens on today. The shared year, month and day fields are overwritten
                // with today's values as a side effect.
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(FillLostArticalInfi_Activity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                String dy,mn;String dateinsert;String yr;
                                if(Integer.toString(dayOfMonth).length()==1)
                                    dy="0"+Integer.toString(dayOfMonth);
                                else
                                    dy=Integer.toString(dayOfMonth);
                                if(Integer.toString(month+1).length()==1)
                                    mn="0"+Integer.toString(month+1);
                                else
                                    mn=Integer.toString(month+1);
                                yr=Integer.toString(year);
                                dateinsert=dy+"/"+mn+"/"+yr;
                                incidentFromDate=yr+"-"+mn+"-"+dy;
                                fromDateEdit.setText(dateinsert);

                            }
                        }, year, month, day);
                datePickerDialog.show();

            }
        });
////////////////////////////////// TO DATE PICKER
        toDateEdit.setEnabled(false);
        toDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toDateEdit.getError() != null) {
                    toDateEdit.setError(null);
                }
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(FillLostArticalInfi_Activity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                String dy,mn;String dateinsert;String yr;
                                if(Integer.toString(dayOfMonth).length()==1)
                                    dy="0"+Integer.toString(dayOfMonth);
                                else
                                    dy=Integer.toString(dayOfMonth);
                                if(Integer.toString(month+1).length()==1)
                                    mn="0"+Integer.toString(month+1);
                                else
                                    mn=Integer.toString(month+1);
                                yr=Integer.toString(year);
                                dateinsert=dy+"/"+mn+"/"+yr;
                                incidentToDate=yr+"-"+mn+"-"+dy;
                                toDateEdit.setText(dateinsert);
                            }
                        }, year, month, day);
                datePickerDialog.show();
            }
        });
////////////////////////////////// SUBMIT BUTTON --
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Date validation runs first. Any failure shows its own dialog, and nothing below
                // runs, including the make lookup.
                if (!validateDateFields()) {
                    return;
                }
                // This runs before any other check. The vehicle maker spinner is filled by the
                // vehicle type listener, which also runs for the type first shown on screen.
                modelId=dbHelper.findVehicleMakeCode(vehicleMakerSpinner.getSelectedItem().toString());
                dateFamily = dateFamilyEdit.getText().toString();
                // Copies selectedIndex, which no code in this class assigns, so itemIndexValue
                // keeps the int default.
                itemIndexValue = selectedIndex;
                lostPlace = lostPlaceEdit.getText().toString();
                modelNo = modelNoEdit.getText().toString();
                fromTime = fromTimeEdit.getText().toString();
                toTime = toTimeEdit.getText().toString();

                try {

                    // estimatedCostText is read only for a lost mobile, where the field is labelled
                    // as the estimated cost. Otherwise, or on a parse failure, estimatedCost is 0.
                    estimatedCostText = "470".equals(itemCode) ? estimatedCostEdit.getText().toString().trim() : null;
                    estimatedCost = 0;
                    if (estimatedCostText != null) {
                        // For example, "1500" becomes 1500, while "1,500" or an empty field throws
                        // NumberFormatException and gives 0.
                        estimatedCost = Integer.parseInt(estimatedCostText);
                    }
                } catch (NumberFormatException nfe) {
                    estimatedCost = 0;
                }

                circumstance = circumstanceEdit.getText().toString();
                // The checks run top to bottom. The first failure shows one dialog and ends the
                // click without sending anything. The time fields are free text and are checked
                // only for emptiness. The "Select" comparisons trim the spinner text first, so
                // padded placeholders still match.
                if (itemSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(FillLostArticalInfi_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Lost Item Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }

                    });
                    alertDialog.show();
                } else if (fromDateEdit.getText().length() == 0) {
                    alertDialog = new AlertDialog.Builder(FillLostArticalInfi_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("To Date Is Mandatory");
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                } else if (toDateEdit.getText().length() == 0) {

                    alertDialog = new AlertDialog.Builder(FillLostArticalInfi_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("From Date Is Mandatory");
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                } else if (toTime.equals("")) {
                    alertDialog = new AlertDialog.Builder(FillLostArticalInfi_Activity.this).create();
                    alertDialog.setTitle("Odisha Police");
                    alertDialog.setMessage("To Time Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();

                } else if (fromTime.equals("")) {
                    alertDialog = new AlertDialog.Builder(FillLostArticalInfi_Activity.this).create();
                    alertDialog.setTitle("Odisha Police");
                    alertDialog.setMessage("From Time Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                } else if (lostPlace.equals("")) {
                    alertDialog = new AlertDialog.Builder(FillLostArticalInfi_Activity.this).create();
                    alertDialog.setTitle("Odisha Police");
                    alertDialog.setMessage("Lost Place Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }  else if (districtSpinner.getSelectedItem().toString().trim().equals("Select")) {

                    alertDialog = new AlertDialog.Builder(FillLostArticalInfi_Activity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }

                    });
                    alertDialog.show();

                } else if (circumstance.equals("")) {
                    alertDialog = new AlertDialog.Builder(FillLostArticalInfi_Activity.this).create();
                    alertDialog.setTitle("Odisha Police");
                    alertDialog.setMessage("Circumtances Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                } // p1..p4 are filled according to the lost property code
                else if(itemCode.equals("804")){

                    // Here the item-type spinner's code goes into p1 and the typed mobile number
                    // into p2.
                    lostItemCode=dbHelper.findServicePRoviderCode(itemTypeSpinner.getSelectedItem().toString());
                    itemName=String.valueOf(lostItemCode);

                    itemDetail = mobileEdit.getText().toString();
                    extraDetail = "";
                    extraDetail2 = "";
                    new SaveLostPropertyTask(FillLostArticalInfi_Activity.this).execute();
                }
                ///////////////////////////////////////////////////////////////MOBILE

                else if(itemCode.equals("470"))
                {

                    // The 470 branch sends the model number as p1 and the maker code as p2. p3 and
                    // p4 join the two IMEI inputs and the two number inputs with "~", even when
                    // the second input is hidden. For example, "111" and an empty second IMEI give
                    // "111~".
                    lostItemCode=dbHelper.findMobileMakeCode(mobileMakerSpinner.getSelectedItem().toString());

                    itemName = modelNoEdit.getText().toString();
                    extraDetail = imei2Edit.getText().toString()+"~"+imei22Edit.getText().toString();
                    extraDetail2 = mobileEdit.getText().toString()+"~"+mobileNo2Edit.getText().toString();
                    itemDetail = String.valueOf(lostItemCode);
                    new SaveLostPropertyTask(FillLostArticalInfi_Activity.this).execute();

                }
///////////////////////////////////////////////////////////// BANK
                else if(itemCode.equals("341"))
                {

                    // The bank name is turned into a code for p1, and the shared edit's text,
                    // shown here under the card-number label, goes into p2 as typed.
                    lostItemCode=dbHelper.findBankCode(bankSpinner.getSelectedItem().toString());

                    itemName = String.valueOf(lostItemCode);
                    itemDetail = estimatedCostEdit.getText().toString();
                    extraDetail = "";
                    extraDetail2 = "";
                    new SaveLostPropertyTask(FillLostArticalInfi_Activity.this).execute();

                }

                else if(itemCode.equals("831")){

                    // For 831, 351, 866 and 386, only the shared edit's raw text is sent, as p1,
                    // and p2 to p4 are empty strings.
                    itemName = estimatedCostEdit.getText().toString();
                    itemDetail = "";
                    extraDetail = "";
                    extraDetail2 = "";
                    new SaveLostPropertyTask(FillLostArticalInfi_Activity.this).execute();
                }

                else if(itemCode.equals("351")){

                    itemName = estimatedCostEdit.getText().toString();
                    itemDetail = "";
                    extraDetail = "";
                    extraDetail2 = "";
                    new SaveLostPropertyTask(FillLostArticalInfi_Activity.this).execute();
                }

                else if(itemCode.equals("866")){
                    itemName = estimatedCostEdit.getText().toString();
                    itemDetail = "";
                    extraDetail = "";
                    extraDetail2 = "";
                    new SaveLostPropertyTask(FillLostArticalInfi_Activity.this).execute();
                }

///////////////////////////////////////////////////////////// VEHICLES
                else if(itemCode.equals("376")){
                    // makerId holds the vehicle type code and modelId the make code, both looked
                    // up earlier. They become p2 and p3, with the shared edit's text in p1.
                    itemName = estimatedCostEdit.getText().toString();
                    itemDetail = String.valueOf(makerId);
                    extraDetail = String.valueOf(modelId);
                    extraDetail2 = "";
                    new SaveLostPropertyTask(FillLostArticalInfi_Activity.this).execute();
                }

                else if(itemCode.equals("338")){
                    // The description goes into p1, the shared edit's text into p2 and the issuing
                    // authority into p3.
                    itemName = descriptionEdit.getText().toString();
                    itemDetail = estimatedCostEdit.getText().toString();
                    extraDetail = issuingAuthorityEdit.getText().toString();
                    extraDetail2 = "";
                    new SaveLostPropertyTask(FillLostArticalInfi_Activity.this).execute();
                }

                else if(itemCode.equals("862")){
                    // For 862, the shared edit's text goes into p1 and the issuing authority into
                    // p2.
                    itemName = estimatedCostEdit.getText().toString();
                    itemDetail = issuingAuthorityEdit.getText().toString();
                    extraDetail = "";
                    extraDetail2 = "";
                    new SaveLostPropertyTask(FillLostArticalInfi_Activity.this).execute();
                }

                else if(itemCode.equals("386")){
                    itemName = estimatedCostEdit.getText().toString();
                    itemDetail = "";
                    extraDetail = "";
                    extraDetail2 = "";
                    new SaveLostPropertyTask(FillLostArticalInfi_Activity.this).execute();
                }

            }
        });
    }

    private void saveCapturedImage(Intent data) {
        // Without EXTRA_OUTPUT, the capture intent returns only a small Bitmap in the "data"
        // extra, and that is what gets encoded. It is compressed to JPEG at quality 90, turned
        // into Base64 and stored in lostPropertyDoc. Unlike the gallery path, setLostItem is not
        // called, so lostItemName and itemPosition keep their old values.
        Bitmap bp = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] imageBytes = baos.toByteArray();
        String encoded = Base64.encode(imageBytes);
        lostPropertyDoc = encoded;
        itemImage.setImageBitmap(bp);
    }
    private void loadGalleryImage(Intent data) {
        // Kept as a separate entry point so the gallery callback stays one call. The work happens
        // in loadImageFromIntent, with the shared preview view as the target.
        loadImageFromIntent(data, itemImage);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    private void openAddressScreen(){
        // Starts LostReportAddress without calling finish, so this form stays on the back stack
        // behind it.
        Intent intent = new Intent(getApplicationContext(), LostReportAddress.class);
        startActivity(intent);

    }

    /**
     * This task sends the whole report to the SaveLostProperty SOAP method, using the profile data
     * from preferences and the form fields captured at submit time. Every field is read when
     * doInBackground runs, not when the task is created.
     */
    public class SaveLostPropertyTask extends BackgroundTask {

        /**
         * Holds the reply text. It is null when the call throws.
         */
        String responseText = null;
        private LoadingDialog progressDialog;

        SaveLostPropertyTask(FillLostArticalInfi_Activity activity) {
            // The loading dialog is built from the activity passed in, so the task must be created
            // on the activity that will show the dialog.
            progressDialog = new LoadingDialog(activity);
        }

        @Override
        protected void onPostExecute(Object result) {
            // The cast expects the String that doInBackground returns.
            showResultDialog((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is made non-cancelable, so it stays up until showResultDialog dismisses
            // it.
            progressDialog.show();              //// PROGRESS MESSAGE
            progressDialog.setMessage("Submit...");
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground() {
            // The namespace and method name, together with the SOAPAction string passed to call,
            // must match the service's contract. The request object is named adminMailId but
            // carries the lost-property report.
            String NAMESPACE = "http://tempuri.org/";
            String METHOD_NAME_MAIL = "SaveLostProperty";
            SoapObject adminMailId = new SoapObject(NAMESPACE, METHOD_NAME_MAIL);

            // Each PropertyInfo pairs a server parameter name with a field's current value and
            // type. Values are read now, when the task runs, so they reflect the form at that
            // moment.
            PropertyInfo unameProperty3 = new PropertyInfo();
            unameProperty3.setName("sFirstName");
            unameProperty3.setValue(firstName);
            unameProperty3.setType(String.class);

            // The int fields are autoboxed and marked Integer, so each is serialised as a number.
            // For example, gender 0 from a missing preference is sent as 0.
            PropertyInfo unameProperty4 = new PropertyInfo();
            unameProperty4.setName("iGender");
            unameProperty4.setValue(gender);
            unameProperty4.setType(Integer.class);

            PropertyInfo unameProperty5 = new PropertyInfo();
            unameProperty5.setName("iRelative");
            unameProperty5.setValue(relativeCode);
            unameProperty5.setType(Integer.class);

            PropertyInfo unameProperty6 = new PropertyInfo();
            unameProperty6.setName("sRelativeName");
            unameProperty6.setValue(relativeName);
            unameProperty6.setType(String.class);

            PropertyInfo unameProperty7 = new PropertyInfo();
            unameProperty7.setName("sMobile");
            unameProperty7.setValue(mobile);
            unameProperty7.setType(String.class);

            PropertyInfo unameProperty8 = new PropertyInfo();
            unameProperty8.setName("sAddressProof");
            unameProperty8.setValue(addressProof);
            unameProperty8.setType(String.class);

            // The three profile proof images are sent as the Base64 strings read from preferences,
            // each paired with a fixed file name.
            PropertyInfo unameProperty9 = new PropertyInfo();
            unameProperty9.setName("sAddressFileName");
            unameProperty9.setValue("AddressFileName.JPG");
            unameProperty9.setType(String.class);

            PropertyInfo unameProperty10 = new PropertyInfo();
            unameProperty10.setName("sIdentityProof");
            unameProperty10.setValue(identityProof);
            unameProperty10.setType(String.class);

            PropertyInfo unameProperty11 = new PropertyInfo();
            unameProperty11.setName("sIdentityName");
            unameProperty11.setValue("IdentityFileName.JPG");
            unameProperty11.setType(String.class);

            PropertyInfo unameProperty12 = new PropertyInfo();
            unameProperty12.setName("sPhotoProof");
            unameProperty12.setValue(photoProof);
            unameProperty12.setType(String.class);

            PropertyInfo unameProperty13 = new PropertyInfo();
            unameProperty13.setName("sPhotoName");
            unameProperty13.setValue("PhotoFileName.JPG");
            unameProperty13.setType(String.class);

            PropertyInfo unameProperty14 = new PropertyInfo();
            unameProperty14.setName("sPresentVillage");
            unameProperty14.setValue(presentVillage);
            unameProperty14.setType(String.class);

            PropertyInfo unameProperty15 = new PropertyInfo();
            unameProperty15.setName("iPresentNationCode");
            unameProperty15.setValue(presentNationCode);
            unameProperty15.setType(Integer.class);

            PropertyInfo unameProperty16 = new PropertyInfo();
            unameProperty16.setName("iPresentStateCode");
            unameProperty16.setValue(presentStateCode);
            unameProperty16.setType(Integer.class);

            PropertyInfo unameProperty17 = new PropertyInfo();
            unameProperty17.setName("iPresentDistrictCode");
            unameProperty17.setValue(presentDistrictCode);
            unameProperty17.setType(Integer.class);

            PropertyInfo unameProperty18 = new PropertyInfo();
            unameProperty18.setName("iPresentPSCode");
            unameProperty18.setValue(presentPoliceStation);
            unameProperty18.setType(Integer.class);

            PropertyInfo unameProperty19 = new PropertyInfo();
            unameProperty19.setName("sPermanentVillage");
            unameProperty19.setValue(permanentVillage);
            unameProperty19.setType(String.class);

            PropertyInfo unameProperty20 = new PropertyInfo();
            unameProperty20.setName("iPermanentNationCode");
            unameProperty20.setValue(permanentNationCode);
            unameProperty20.setType(Integer.class);

            PropertyInfo unameProperty21 = new PropertyInfo();
            unameProperty21.setName("iPermanentStateCode");
            unameProperty21.setValue(permanentStateCode);
            unameProperty21.setType(Integer.class);

            PropertyInfo unameProperty22 = new PropertyInfo();
            unameProperty22.setName("iPermanentDistrictCode");
            unameProperty22.setValue(permanentDistrictCode);
            unameProperty22.setType(Integer.class);

            PropertyInfo unameProperty23 = new PropertyInfo();
            unameProperty23.setName("iPermanentPSCode");
            unameProperty23.setValue(permanentPoliceStation);
            unameProperty23.setType(Integer.class);

            // The date values are the yyyy-MM-dd strings set by the pickers, not the dd/MM/yyyy
            // text shown on screen.
            PropertyInfo unameProperty24 = new PropertyInfo();
            unameProperty24.setName("sIncidentFromDate");
            unameProperty24.setValue(incidentFromDate);
            unameProperty24.setType(String.class);

            PropertyInfo sIncidentToDate = new PropertyInfo();
            sIncidentToDate.setName("sIncidentToDate");
            sIncidentToDate.setValue(incidentToDate);
            sIncidentToDate.setType(String.class);

            PropertyInfo unameProperty25 = new PropertyInfo();
            unameProperty25.setName("sLostPlace");
            unameProperty25.setValue(lostPlace);
            unameProperty25.setType(String.class);

            PropertyInfo unameProperty26 = new PropertyInfo();
            unameProperty26.setName("iDistrictCode");
            unameProperty26.setValue(districtCode);
            unameProperty26.setType(Integer.class);

            PropertyInfo unameProperty27 = new PropertyInfo();
            unameProperty27.setName("iPSCode");
            unameProperty27.setValue(policeStationCode);
            unameProperty27.setType(Integer.class);

            PropertyInfo unameProperty28 = new PropertyInfo();
            unameProperty28.setName("sLostPorperty");
            unameProperty28.setValue(itemCode);
            unameProperty28.setType(String.class);

            // The meaning of p1 to p4 changes with sLostPorperty. The submit branch for each code
            // decides what goes in each slot.
            PropertyInfo unameProperty29 = new PropertyInfo();
            unameProperty29.setName("p1");
            unameProperty29.setValue(itemName);
            unameProperty29.setType(String.class);

            PropertyInfo unameProperty30 = new PropertyInfo();
            unameProperty30.setName("p2");
            unameProperty30.setValue(itemDetail);
            unameProperty30.setType(String.class);

            PropertyInfo unameProperty31 = new PropertyInfo();
            unameProperty31.setName("p3");
            unameProperty31.setValue(extraDetail);
            unameProperty31.setType(String.class);

            PropertyInfo unameProperty32 = new PropertyInfo();
            unameProperty32.setName("p4");
            unameProperty32.setValue(extraDetail2);
            unameProperty32.setType(String.class);

            // This is the parsed cost, which is non-zero only for the 470 branch with a purely
            // numeric entry. Other items carry their typed text in p1 or p2 instead.
            PropertyInfo unameProperty33 = new PropertyInfo();
            unameProperty33.setName("iEstimatedCost");
            unameProperty33.setValue(estimatedCost);
            unameProperty33.setType(Integer.class);

            // loginId is sent twice, as sLogin here and as strLoginID at the end.
            PropertyInfo unameProperty34 = new PropertyInfo();
            unameProperty34.setName("sLogin");
            unameProperty34.setValue(loginId);
            unameProperty34.setType(String.class);

            PropertyInfo unameProperty35 = new PropertyInfo();
            unameProperty35.setName("sCircumstance");
            unameProperty35.setValue(circumstance);
            unameProperty35.setType(String.class);

            PropertyInfo unameProperty36 = new PropertyInfo();
            unameProperty36.setName("sEmail");
            unameProperty36.setValue(email);
            unameProperty36.setType(String.class);

            PropertyInfo comMobileProperty = new PropertyInfo();
            comMobileProperty.setName("sComMobile");
            comMobileProperty.setValue(comMobileFlag);
            comMobileProperty.setType(String.class);

            // lostPropertyDoc is sent as null when no image was attached, and the file name is
            // sent either way.
            PropertyInfo unameProperty37 = new PropertyInfo();
            unameProperty37.setName("sLostPropertyDoc");
            unameProperty37.setValue(lostPropertyDoc);
            unameProperty37.setType(String.class);

            PropertyInfo lostFileNameProperty = new PropertyInfo();
            lostFileNameProperty.setName("sLostFileName");
            lostFileNameProperty.setValue("LostPropertyFileName.JPG");
            lostFileNameProperty.setType(String.class);

            // The IP and IMEI are read from DeviceInfo at send time, not when the screen opened.
            PropertyInfo propertyIP = new PropertyInfo();
            propertyIP.setName("strIpNo");
            propertyIP.setValue(DeviceInfo.getInstance(FillLostArticalInfi_Activity.this).getIpAddress());
            propertyIP.setType(String.class);

            PropertyInfo mobileTypeProperty = new PropertyInfo();
            mobileTypeProperty.setName("strMobileType");
            mobileTypeProperty.setValue("Android");
            mobileTypeProperty.setType(String.class);

            PropertyInfo propertyImei = new PropertyInfo();
            propertyImei.setName("strImEINo");
            propertyImei.setValue(DeviceInfo.getInstance(FillLostArticalInfi_Activity.this).getImei());
            propertyImei.setType(String.class);

            PropertyInfo propertyToken = new PropertyInfo();
            propertyToken.setName("strToken");
            propertyToken.setValue(token);
            propertyToken.setType(String.class);

            PropertyInfo sLoginID = new PropertyInfo();
            sLoginID.setName("strLoginID");
            sLoginID.setValue(loginId);
            sLoginID.setType(String.class);

            // Properties are serialised in the order they are added. This sequence sets the
            // element order of the request body, so new parameters must be placed where the
            // service expects them.
            adminMailId.addProperty(unameProperty3);
            adminMailId.addProperty(unameProperty4);
            adminMailId.addProperty(unameProperty5);
            adminMailId.addProperty(unameProperty6);
            adminMailId.addProperty(unameProperty7);
            adminMailId.addProperty(unameProperty8);
            adminMailId.addProperty(unameProperty9);
            adminMailId.addProperty(unameProperty10);
            adminMailId.addProperty(unameProperty11);
            adminMailId.addProperty(unameProperty12);
            adminMailId.addProperty(unameProperty13);
            adminMailId.addProperty(unameProperty14);
            adminMailId.addProperty(unameProperty15);
            adminMailId.addProperty(unameProperty16);
            adminMailId.addProperty(unameProperty17);
            adminMailId.addProperty(unameProperty18);
            adminMailId.addProperty(unameProperty19);
            adminMailId.addProperty(unameProperty20);
            adminMailId.addProperty(unameProperty21);
            adminMailId.addProperty(unameProperty22);
            adminMailId.addProperty(unameProperty23);
            adminMailId.addProperty(unameProperty24);
            adminMailId.addProperty(sIncidentToDate);
            adminMailId.addProperty(unameProperty25);
            adminMailId.addProperty(unameProperty26);
            adminMailId.addProperty(unameProperty27);
            adminMailId.addProperty(unameProperty28);
            adminMailId.addProperty(unameProperty29);
            adminMailId.addProperty(unameProperty30);
            adminMailId.addProperty(unameProperty31);
            adminMailId.addProperty(unameProperty32);
            adminMailId.addProperty(unameProperty33);
            adminMailId.addProperty(unameProperty34);
            adminMailId.addProperty(unameProperty35);
            adminMailId.addProperty(unameProperty36);
            adminMailId.addProperty(comMobileProperty);
            adminMailId.addProperty(unameProperty37);
            adminMailId.addProperty(lostFileNameProperty);

            adminMailId.addProperty(propertyIP);
            adminMailId.addProperty(mobileTypeProperty);
            adminMailId.addProperty(propertyImei);
            adminMailId.addProperty(propertyToken);
            adminMailId.addProperty(sLoginID);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet is set so the envelope is encoded the way a .NET-style service expects.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(adminMailId);

            // The timeout is given in milliseconds, so 90000 is 90 seconds.
            HttpTransportSE transportSE = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);

            try {
                // The thread policy is relaxed to permitAll just before the blocking call.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                transportSE.call("http://tempuri.org/SaveLostProperty", soapEnvelope);
                // The reply is expected to be a single primitive value. Any exception, including a
                // failed cast of a complex reply or a timeout, becomes null, which
                // showResultDialog reports as a server error.
                SoapPrimitive primitive = (SoapPrimitive) soapEnvelope.getResponse();
                responseText = primitive.toString();

            } catch (Exception exception) {
                responseText = null;
            }
            return responseText;

        }

        protected void showResultDialog(String result) {
            // The progress dialog is dismissed first so that no outcome leaves it on screen.
            progressDialog.dismiss();
            if (result != null) {
                // Any non-null reply that NetworkUtils.isNumeric rejects is treated as a session
                // failure. The Login button clears all of MyPref and returns to the login screen.
                if (NetworkUtils.isNumeric(result.trim()))
                {
                    AlertDialog alertDialog = new AlertDialog.Builder(FillLostArticalInfi_Activity.this).create();
                    alertDialog.setTitle("Thanks.");
                    // The number the server returned is appended to the thank-you message. OK
                    // starts MainActivity without finishing this form.
                    alertDialog.setMessage("Lost Property Registration: " + result);
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                        }
                    });
                    alertDialog.show();
                } else {

                    AlertDialog alertDialog = new AlertDialog.Builder(FillLostArticalInfi_Activity.this).create();
                    alertDialog.setTitle(getString(R.string.alert));
                    // The server's text is shown as it is. Touching outside cannot dismiss this
                    // dialog.
                    alertDialog.setMessage(result);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Login", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing MyPref removes the whole stored profile and the token.
                            // commit writes synchronously before LoginActivity starts, and finish
                            // then removes this form.
                            SharedPreferences.Editor editor = null;
                            prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                            editor = prefs.edit();
                            editor.clear();
                            Intent i1 = new Intent(FillLostArticalInfi_Activity.this, LoginActivity.class);
                            editor.commit(); // commit change
                            startActivity(i1);
                            finish();
                        }
                    });
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }

            }else{

                // A null result only shows this message. The form keeps every entry, so the user
                // can submit again.
                AlertDialog alertDialog = new AlertDialog.Builder(FillLostArticalInfi_Activity.this).create();
                alertDialog.setTitle(getString(R.string.alert));
                alertDialog.setMessage("Server Error, Try again.");
                alertDialog.setIcon(R.drawable.op_logo);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            }
        }
    }

    /**
     * The checks stop at the first failure and show it in a MessageDialog. The format "dd/MM/yyyy"
     * must match what the pickers write into the fields. The future-date check applies only to the
     * start date, and the final check compares end with start.
     */
    private boolean validateDateFields() {
        MessageDialog dialog = new MessageDialog(this);
        String format = "dd/MM/yyyy";

        if (!DateValidator.isNotEmpty(fromDateEdit.getText().toString())) {
            dialog.show();
            dialog.setMessage("Start Date can not be empty!");
            return false;
        } else if (!DateValidator.isValidFormat(fromDateEdit.getText().toString(), format)) {
            dialog.show();
            dialog.setMessage("Start Date format is not valid!");
            return false;
        } else if (!DateValidator.isNotFutureDate(fromDateEdit.getText().toString(), format)) {
            dialog.show();
            dialog.setMessage("Start Date can not be a future date!");
            return false;
        } else if (!DateValidator.isNotEmpty(toDateEdit.getText().toString())) {
            dialog.show();
            dialog.setMessage("End Date can not be empty!");
            return false;
        } else if (!DateValidator.isValidFormat(toDateEdit.getText().toString(), format)) {
            dialog.show();
            dialog.setMessage("End Date format is not valid!");
            return false;
        } else if (!DateValidator.isEndAfterStart(fromDateEdit.getText().toString(), toDateEdit.getText().toString(), format)) {
            dialog.show();
            dialog.setMessage("End Date has to be greater than Start date!");
            return false;
        }
        return true;
    }

    private boolean isNetworkAvailable() {
        // Delegates to NetworkUtils.isConnected. It is used only by the start-up check in
        // onCreate, not by the submit handler.
        return NetworkUtils.isConnected(FillLostArticalInfi_Activity.this);
    }

    private void setLostItem(String lostitemname, int lostitemindex, String encoded) {
        // The gallery path calls this with the original file name, the compressed size in whole
        // thousands of bytes, and the Base64 of the compressed file.
        lostItemName = lostitemname;
        itemPosition = lostitemindex;
        lostPropertyDoc = encoded;

    }

    /**
     * Reads the whole file into an array sized from file.length(). The loop repeats because one
     * read call may return fewer bytes than asked for. For example, a 2,500-byte file might arrive
     * as 2,048 bytes and then 452. An early end of stream leaves offset short and raises
     * IOException.
     */
    private static byte[] readAllBytes(File file) throws IOException {
        InputStream ios = new FileInputStream(file);
        int size = (int) file.length();

        byte[] buff = new byte[(int) size];

        int offset = 0;
        while (offset < size) {
            int bytesRead = ios.read(buff, offset, size - offset);
            if (bytesRead < 0) {
                break;
            }

            offset += bytesRead;
        }

        if (offset < size) {
            throw new IOException("Could not completely read file " + file.getName());
        }

        ios.close();
        return buff;
    }

    private void loadImageFromIntent(Intent data, final ImageView imageView) {
        try {
            // FileUtils.getFile resolves the picked content URI to a file. A null result means
            // nothing usable was chosen, and the user is told so with a toast.
            File file = FileUtils.getFile(this, data.getData());

            if (file == null) {
                showToast("Please choose an image!");
            } else {
                final File imageFile = file;
                // Compression runs on the io scheduler and the callback on the main thread. The
                // preview update and the writes to the activity's fields therefore happen on the
                // UI thread.
                new Compressor(this)
                        .compressToFileAsFlowable(file)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) {
                                // The preview and the stored Base64 both come from the compressed
                                // file. The name passed on is taken from the original file.
                                imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                                byte[] bytes = null;
                                try {
                                    bytes = readAllBytes(file);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Integer division keeps whole thousands only. For example, 45,678
                                // bytes gives 45.
                                int size = (bytes.length / 1000);
                                String lostitemname = imageFile.getName();
                                String encoded = Base64.encode(bytes);
                                setLostItem(lostitemname, size, encoded);

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                throwable.printStackTrace();

                                // A compression failure is printed and its message shown as a
                                // toast. lostPropertyDoc keeps its previous value.
                                showToast(throwable.getMessage());
                            }
                        });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void showToast(String message) {
        // Uses LENGTH_LONG so messages such as compression errors stay on screen longer.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
