/*
 * Collects one person's details for a request of the kind named by the stored "UDType" value,
 * checks them on the device and submits them to the InsertUDDetails SOAP operation. Spinners
 * cascade from country to state to district to police station using lists read from
 * CitizenServiceDbHelper, and each spinner listener writes a numeric code into an activity field.
 * The submit handler and InsertUdDetailsTask read those fields, so the codes are only as current
 * as the last listener that fired. An ID document image arrives from the camera or the gallery and
 * is kept as Base64 through storeFileInfo. A returned reference number is shown to the user, and
 * confirming that dialog runs SendMessageTask, which posts the same reference to SendMessage and
 * then returns to MainActivity.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import citizen.service.db.CitizenServiceDbHelper;
import app.report.LoadingDialog;
import id.zelory.compressor.Compressor;
import io.reactivex.android.schedulers.AndroidSchedulers;
import config.ServiceConfig;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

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
import utils.DeviceInfo;
import utils.FileUtils;
import utils.NetworkUtils;

/**
 * Nearly all state lives in package-private fields shared by onCreate's listeners and the two
 * inner tasks, so there is no separate model object. Changing how a field is filled means checking
 * every listener and both doInBackground methods that read it.
 */
public class UdFirActivity extends AppCompatActivity {
    EditText firstNameField, lastNameField, idNumberField, firNumberField;
    EditText mobileField, ageField, justificationField;
    EditText presentAddressField, permanentAddressField;
    EditText relativeNameField;
    Spinner genderSpinner, identitySpinner;
    Spinner relativeTypeSpinner;
    Spinner requestDistrictSpinner, requestPsSpinner;
    Spinner presentCountrySpinner, presentStateSpinner;
    Spinner presentDistrictSpinner, presentPsSpinner;
    Spinner permanentCountrySpinner, permanentStateSpinner;
    Spinner permanentDistrictSpinner, permanentPsSpinner;
    /**
     * These strings are copied from the form only when Submit is pressed, apart from mobileNumber
     * and email, which onCreate first loads from preferences. InsertUdDetailsTask reads the
     * copies, not the live widgets.
     */
    String firstName, lastName, mobileNumber, email, udType;
    String idCardNumber, relativeName, referenceNo;
    String presentAddress, permanentAddress;
    String selectedYear, age, justification;
    String presentVillage;
    CheckBox sameAddressCheckBox;
    TextView permanentAddressText;
    Button submitButton;
    SharedPreferences sessionPrefs;
    AlertDialog alertDialog;
    CitizenServiceDbHelper dbHelper;
    /**
     * The four location lists are replaced whenever a country, state or district listener fires.
     * stateList and districtList are written by both the present-address and permanent-address
     * listeners.
     */
    List countryList, stateList, districtList, psList;
    List genderList, identityList;
    List relativeTypeList, requestDistrictList;
    /**
     * firNumber is read twice in the request, once parsed as an integer and once as typed.
     * presentPsName feeds the label shown when the same-address box is ticked.
     */
    String firNumber, loginId, presentPsName;
    RadioButton complainantRadio, accusedRadio, otherRadio;
    Spinner yearSpinner, documentTypeSpinner;
    ImageView scanImage;
    Spinner scanSpinner;
    /**
     * Both codes start at 0 and are set only by the identity and gender listeners, each time
     * through a database lookup of the displayed label.
     */
    int genderCode, identityCode;
    /**
     * Only the request-district list is built from this state name; the address state spinners
     * select "ODISHA" through their own literal.
     */
    String defaultState = "ODISHA";
    String requestDistrictName = null;
    int requestDistrictCode;
    int requestPsCode;
    /**
     * relationTypeCode follows the relative-type spinner. udRequestType is fixed once in onCreate
     * from the stored label and stays 0 when the label matches none of the three cases.
     */
    int relationTypeCode, udRequestType;
    /**
     * isPermAddrSame is "Y" or "N" and only the check box changes it. documentTypeCode stays null
     * until the document-type listener first runs, and both null and "0" block submission.
     */
    String token, fileName, isPermAddrSame = "N", documentTypeCode;
    /**
     * Stays null until an image is stored, which the submit checks treat the same as an empty
     * string.
     */
    String fileBase64;
    /**
     * presentCountryCode is set by a single lookup at the end of the spinner setup. The permanent
     * country, state, district and police-station codes can be overwritten both by their own
     * listeners and by the same-address check box.
     */
    int presentCountryCode, permanentCountryCode;
    int presentStateCode, permanentStateCode;
    int presentDistrictCode, permanentDistrictCode;
    int presentPsCode, permanentPsCode;
    /**
     * Holds the police stations of the currently selected request district and is replaced on
     * every change of that district.
     */
    List requestPsList;
    /**
     * Size in thousands of bytes from the gallery path, found with integer division, and 0 after a
     * camera capture.
     */
    int fileSize;

    /**
     * Builds the whole screen in a fixed order: request type, navigation, view binding, session
     * values, database lists, image pickers, then every spinner and its listener, and finally the
     * same-address box and the submit handler. The database lists must load before any adapter is
     * made, which is why a failure there ends the activity early.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ud_fir);
        // Both UDType and the session values further down come from the "MyPref" preferences file,
        // which the session-expiry dialog later clears in full.
        SharedPreferences sharedPreferences=getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        udType = sharedPreferences.getString("UDType","");
        // Maps the three known labels to request types 2, 1 and 3. An empty or unknown label
        // matches no case, so udRequestType keeps its default 0 and the title shows that label as
        // it is.
        switch (udType) {
            case "PM Request":
                udRequestType = 2;
                break;
            case "UD FIR":
                udRequestType = 1;
                break;
            case "Final Form":
                udRequestType = 3;
                break;
        }
        TextView tv_title=(TextView)findViewById(R.id.tv_title);
        ImageView iv_back=(ImageView)findViewById(R.id.iv_back);
        tv_title.setText(udType);
        // The toolbar arrow and the system back action both go through openMainActivity, so
        // leaving this form always starts a new MainActivity and finishes this one.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainActivity();
            }
        });

        // The callback is enabled and tied to this activity's lifecycle, so it replaces the
        // default back behaviour for as long as the screen is shown.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {
                openMainActivity();

            }
        });
        //All Text Field
        firstNameField = (EditText) findViewById(R.id.F_NameForm);
        lastNameField = (EditText) findViewById(R.id.L_NameForm);
        presentAddressField = (EditText) findViewById(R.id.basic_present_address_form);
        permanentAddressField = (EditText) findViewById(R.id.permanentaddres_form);
        idNumberField = (EditText) findViewById(R.id.Idnumber_Form);
        firNumberField = (EditText) findViewById(R.id.FIRNO_formRequest);
        mobileField = (EditText) findViewById(R.id.finalform_mobilenumber);
        relativeNameField = (EditText) findViewById(R.id.relative_nameForm);

        genderSpinner = (Spinner) findViewById(R.id.spinner_GenderForm);
        identitySpinner = (Spinner) findViewById(R.id.spinner_IdentityForm);
        presentCountrySpinner = (Spinner) findViewById(R.id.presentcountryform);
        presentStateSpinner = (Spinner) findViewById(R.id.presentstateform);
        presentDistrictSpinner = (Spinner) findViewById(R.id.presentdisticform);
        presentPsSpinner = (Spinner) findViewById(R.id.presentthanaform);
        permanentCountrySpinner = (Spinner) findViewById(R.id.permanentcountry_form);
        permanentStateSpinner = (Spinner) findViewById(R.id.permanentstate_form);
        permanentDistrictSpinner = (Spinner) findViewById(R.id.permanentdistic_form);
        permanentPsSpinner = (Spinner) findViewById(R.id.permanetthana_form);
        relativeTypeSpinner = (Spinner) findViewById(R.id.spinner_RelativeTypeForm);
        requestDistrictSpinner = (Spinner) findViewById(R.id.permanentdistic_formRequest);
        requestPsSpinner = (Spinner) findViewById(R.id.permanetthana_formRequest);

        sameAddressCheckBox = (CheckBox) findViewById(R.id.checkboxform);
        permanentAddressText = (TextView) findViewById(R.id.textviewe1_form);

        submitButton = (Button) findViewById(R.id.submit_form);
        complainantRadio = (RadioButton) findViewById(R.id.Complainant);
        accusedRadio = (RadioButton) findViewById(R.id.Accused);
        otherRadio = (RadioButton) findViewById(R.id.Other);

        yearSpinner = (Spinner) findViewById(R.id.spinnerYear);
        documentTypeSpinner = (Spinner) findViewById(R.id.spinnerDocumentType);
        scanImage = (ImageView) findViewById(R.id.imagescane);

        scanSpinner = (Spinner) findViewById(R.id.scan);
        ageField = (EditText) findViewById(R.id.editAge);
        justificationField = (EditText) findViewById(R.id.editRequestJustification);



        sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // loginId is sent as both record_created_by and strLoginID, and token as strToken in both
        // SOAP calls. All four values may be null when the keys are absent.
        loginId = sharedPreferences.getString("RegMobK", null);
        mobileNumber = sharedPreferences.getString("MobileNumber", null);
        email = sharedPreferences.getString("EmailId", null);
        token = sharedPreferences.getString("Token", null);
        // A missing mobile number or one stored as "0" leaves the field blank, so the mandatory
        // mobile check asks the user to type one instead of sending "0".
        mobileField.setText((mobileNumber == null || "0".equals(mobileNumber.trim())) ? "" : mobileNumber);

        try {
            // The first helper only prepares the database. A failure here is logged and onCreate
            // carries on, and the next block then decides whether the lists can be read.
            dbHelper = new CitizenServiceDbHelper(UdFirActivity.this);

            dbHelper.createDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // All spinner lists come from the local database. If this block fails, the screen closes,
        // as the adapters below need the lists.
        try {
            // A fresh helper replaces the one made above. Every later listener calls lookups on
            // this instance, so it must be set before any adapter is attached.
            dbHelper = new CitizenServiceDbHelper(UdFirActivity.this);
            genderList = dbHelper.getGenders();
            countryList = dbHelper.getNationalities();
            identityList = dbHelper.getIdentityTypes();
            relativeTypeList = dbHelper.getRelationTypes();
            // Request districts always come from defaultState, whatever state the address spinners
            // show.
            requestDistrictList = dbHelper.getDistricts(defaultState);
        } catch (Exception e) {

            e.printStackTrace();
            finish();
            return;
        }

        // The camera path stores the thumbnail bitmap carried in the "data" extra as JPEG at
        // quality 90. It records no file name and a size of 0 for it.
        ActivityResultLauncher<Intent> launchSomeActivity = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A cancelled capture returns another result code and leaves any earlier
                        // image and its Base64 in place.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            Bitmap bitmapImg=(Bitmap) data.getExtras().get("data");
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            bitmapImg.compress(Bitmap.CompressFormat.JPEG,90, bos);
                            byte[] b = bos.toByteArray();
                            // Whichever of camera or gallery stores last wins, because
                            // storeFileInfo overwrites all three upload fields together.
                            storeFileInfo(null, 0, Base64.encode(b));
                            scanImage.setImageBitmap(bitmapImg);
                        }
                    }
                });

        ActivityResultLauncher<Intent> launchSomeActivity1 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // The gallery result is handed on whole; uploadSelectedImage resolves its
                        // URI, compresses the file and stores the result later on the main thread.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            uploadSelectedImage(data, scanImage);
                        }
                    }
                });

        // The first entry is a prompt. A Spinner reports its initial selection to the listener,
        // and since position 0 launches nothing, no picker opens when the screen starts.
        List<String> chooseImage = new ArrayList<String>();
        chooseImage.add("Upload Documents");
        chooseImage.add("From Camera");
        chooseImage.add("From Gallery");

        ArrayAdapter<String> usedForAdapter = new ArrayAdapter<String>((Context) this, android.R.layout.simple_spinner_item, chooseImage);
        usedForAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        scanSpinner.setAdapter(usedForAdapter);
        scanSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // Position 1 asks for a camera capture and position 2 opens the image picker. Each
                // uses its own launcher, so the two results reach different callbacks.
                if (position == 1) {
                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    launchSomeActivity.launch(cameraIntent);
                }
                if (position == 2) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    launchSomeActivity1.launch(pickPhoto);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        // The labels here must match the case labels in the listener below exactly, since the code
        // is chosen by comparing the selected text, not the position.
        List<String> docTypes1 = new ArrayList<String>();
        docTypes1.add("Select");
        docTypes1.add("Voter ID Card");
        docTypes1.add("Aadhar Card");
        docTypes1.add("PAN Card");
        docTypes1.add("Driving Licence");
        ArrayAdapter<String> scandocTypes1 = new ArrayAdapter<String>((Context) this, android.R.layout.simple_spinner_item, docTypes1);
        scandocTypes1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        documentTypeSpinner.setAdapter(scandocTypes1);
        documentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // Maps each label to the code sent as documentTypeCode; "Select" maps to "0",
                // which the submit checks reject. The initial report of the first entry sets "0"
                // as soon as the spinner is shown.
                switch (documentTypeSpinner.getSelectedItem().toString()) {

                    case "Select":
                        documentTypeCode = "0";
                        break;

                    case "Voter ID Card":
                        documentTypeCode = "5";
                        break;

                    case "Aadhar Card":
                        documentTypeCode = "8";
                        break;

                    case "PAN Card":
                        documentTypeCode = "6";
                        break;

                    case "Driving Licence":
                        documentTypeCode = "2";
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        //DropDown Year Spinner
        int lastYear = Calendar.getInstance().get(Calendar.YEAR);

        ArrayList<String> yearList = new ArrayList<String>();
        while (lastYear > 2000) {
            yearList.add(Integer.toString(lastYear));
            lastYear--;
        }

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, yearList);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Set on the initial selection report as well, so selectedYear normally holds the
                // current year before the user touches the spinner. InsertUdDetailsTask parses it
                // with Integer.parseInt.
                selectedYear = yearSpinner.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        //DropDown Identity Spinner

        ArrayAdapter<String> identityAdapter = new ArrayAdapter<String>((Context) this, android.R.layout.simple_spinner_item, identityList);
        identityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        identitySpinner.setAdapter(identityAdapter);
        identitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // The code is looked up from the visible label, so the labels in identityList must
                // be the same strings the helper searches for.
                identityCode = dbHelper.findIdentityTypeCode(identitySpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        //DropDown Relative Type Spinner

        ArrayAdapter<String> relativeTypeAdapter = new ArrayAdapter<String>((Context) this, android.R.layout.simple_spinner_item, relativeTypeList);
        relativeTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        relativeTypeSpinner.setAdapter(relativeTypeAdapter);
        relativeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // Like the identity spinner, this turns the displayed relation label into
                // relationTypeCode through the database helper on every change.
                relationTypeCode = dbHelper.findRelationTypeCode(relativeTypeSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        // DropDown Gender Spinner

        ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>((Context) this, android.R.layout.simple_spinner_item, genderList);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(genderAdapter);
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // genderCode always tracks the current label; the "Select" check at submit keeps
                // the placeholder's code from being sent.
                genderCode = dbHelper.findGenderCode(genderSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        // DropDown Request Distict Spinner

        ArrayAdapter<String> requestDistictAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, requestDistrictList);
        requestDistictAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        requestDistrictSpinner.setAdapter(requestDistictAdapter);

        requestDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // One selection updates two things: the district code used as district_cd and a
                // new police-station adapter for the request P.S. spinner.
                requestDistrictName = requestDistrictSpinner.getSelectedItem().toString();
                requestDistrictCode = dbHelper.findPoliceDistrictCode(requestDistrictName);
                String dist = requestDistrictList.get(position).toString();
                // The name for the police-station query is read from requestDistrictList by
                // position. It gives the same string as getSelectedItem because the adapter wraps
                // that same list.
                requestPsList = dbHelper.getPoliceStations(dist);
                ArrayAdapter<String> nation = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, requestPsList);
                nation.setDropDownViewResource(R.layout.spinnerdropdown);
                // The new adapter's first entry becomes the selection. requestPsCode changes only
                // when the request P.S. listener reports that entry, so it can briefly hold the
                // previous district's station code.
                requestPsSpinner.setAdapter(nation);


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });


        // DropDown Request Thana Spinner
        requestPsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // requestPsCode is sent as ps_Cd. The lookup uses only the station name, so two
                // stations with one name in different districts give whatever code the helper
                // finds first.
                requestPsCode = dbHelper.findPoliceStationCode(requestPsSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });


        // DropDown Present Country Spinner

        ArrayAdapter<String> pcountry = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, countryList);
        pcountry.setDropDownViewResource(R.layout.spinnerdropdown);
        presentCountrySpinner.setAdapter(pcountry);
        // The present country is fixed to "INDIA" and locked, so the "Select" check for it passes
        // whenever the list contains that name.
        presentCountrySpinner.setSelection(pcountry.getPosition("INDIA"));
        presentCountrySpinner.setEnabled(false);
        presentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The country name is taken from countryList by position; both country adapters
                // wrap that one list, so position and name agree.
                String country = countryList.get(position).toString();
                // stateList is shared with the permanent country listener. Whichever listener ran
                // last decides which list the permanent state listener indexes into.
                stateList = dbHelper.getStatesForCountry(country);
                ArrayAdapter<String> state = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, stateList);
                state.setDropDownViewResource(R.layout.spinnerdropdown);
                presentStateSpinner.setAdapter(state);
                // The state is fixed to "ODISHA" and locked in the same way; setting this adapter
                // makes the present state listener run and fill the district spinner.
                presentStateSpinner.setSelection(state.getPosition("ODISHA"));
                presentStateSpinner.setEnabled(false);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // DropDown Present State Spinner
        presentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The name is read through the spinner's own adapter, so this listener is
                // unaffected by the shared stateList. The state code it stores is sent as
                // addr_STATE_CD.
                String state = parent.getItemAtPosition(position).toString();
                presentStateCode = dbHelper.findStateCode(state);
                // districtList is shared by the present and permanent state listeners. The
                // permanent district listener reads the list from whichever state listener ran
                // last.
                districtList = dbHelper.getDistricts(state);
                ArrayAdapter<String> district = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, districtList);
                district.setDropDownViewResource(R.layout.spinnerdropdown);
                // Replacing the district adapter resets its selection to the first entry, which in
                // turn loads police stations for that district.
                presentDistrictSpinner.setAdapter(district);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // DropDown Present Distict Spinner
        presentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the name from this spinner's own adapter. The police-station list it loads
                // goes into psList, which the permanent district listener also writes, though
                // neither P.S. listener reads psList.
                String district = parent.getItemAtPosition(position).toString();
                presentDistrictCode = dbHelper.findPoliceDistrictCode(district);
                psList = dbHelper.getPoliceStations(district);
                ArrayAdapter<String> psCd = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, psList);
                psCd.setDropDownViewResource(R.layout.spinnerdropdown);
                presentPsSpinner.setAdapter(psCd);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // DropDown Present Thana Spinner
        presentPsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // presentPsName is kept for the same-address label. It stays null until the
                // present P.S. listener first runs.
                presentPsName = presentPsSpinner.getSelectedItem().toString();
                presentPsCode = dbHelper.findPoliceStationCode(presentPsSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });


        // DropDown Permanent Country Spinner


        presentCountryCode = dbHelper.findNationalityCode(presentCountrySpinner.getSelectedItem().toString());


        ArrayAdapter<String> premcountry = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, countryList);
        premcountry.setDropDownViewResource(R.layout.spinnerdropdown);
        permanentCountrySpinner.setAdapter(premcountry);
        // Same fixed "INDIA" selection and lock as the present country spinner; the same-address
        // check box later unlocks it.
        permanentCountrySpinner.setSelection(premcountry.getPosition("INDIA"));
        permanentCountrySpinner.setEnabled(false);
        permanentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String country = countryList.get(position).toString();
                // Unlike the present country listener, this one stores the code, so changing the
                // permanent country after unlocking updates PCOUNTRY_CD.
                permanentCountryCode = dbHelper.findNationalityCode(country);
                stateList = dbHelper.getStatesForCountry(country);
                ArrayAdapter<String> state = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, stateList);
                state.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentStateSpinner.setAdapter(state);
                permanentStateSpinner.setSelection(state.getPosition("ODISHA"));
                permanentStateSpinner.setEnabled(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // DropDown Permanent State Spinner
        permanentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The state name is taken from the shared stateList by position, not from this
                // spinner's own adapter, so the name is correct only while that list matches the
                // adapter shown here.
                String state = stateList.get(position).toString();
                permanentStateCode = dbHelper.findStateCode(state);
                districtList = dbHelper.getDistricts(state);
                ArrayAdapter<String> district = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, districtList);
                district.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentDistrictSpinner.setAdapter(district);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // DropDown Permanent Distict Spinner
        permanentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from this spinner's adapter but indexes the shared
                // districtList. The name is right only while both hold the same districts in the
                // same order.
                String district = districtList.get(position).toString();
                permanentDistrictCode = dbHelper.findPoliceDistrictCode(district);
                psList = dbHelper.getPoliceStations(district);
                ArrayAdapter<String> pPsCd = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, psList);
                pPsCd.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentPsSpinner.setAdapter(pPsCd);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // DropDown Permanent Thana Spinner
        permanentPsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // permanentPsCode is sent as PPS_CD; the same-address box may already have set it
                // from presentPsCode before this listener runs.
                permanentPsCode = dbHelper.findPoliceStationCode(permanentPsSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });


        // The permanent country code is also taken here from the initial selection; the listener
        // above updates it when the unlocked permanent country spinner changes.
        permanentCountryCode = dbHelper.findNationalityCode(permanentCountrySpinner.getSelectedItem().toString());

        // Same Address CheckBox
        permanentAddressText.setVisibility(View.GONE);

        sameAddressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The present codes are copied first, so the permanent fields hold valid values
                // even before the permanent listeners react to the mirrored selections. Those
                // listeners can then recompute the same codes from the mirrored names.
                if (isChecked) {
                    isPermAddrSame = "Y";
                    permanentPsCode = presentPsCode;
                    permanentCountryCode = presentCountryCode;
                    permanentDistrictCode = presentDistrictCode;
                    permanentStateCode = presentStateCode;
                    presentVillage = presentAddressField.getText().toString();
                    // The permanent address text is copied once at the moment of ticking. Later
                    // edits to the present address are not mirrored unless the box is ticked
                    // again.
                    permanentAddressField.setText(presentVillage);
                    permanentCountrySpinner.setSelection(presentCountrySpinner.getSelectedItemPosition());
                    permanentCountrySpinner.setEnabled(false);
                    permanentStateSpinner.setSelection(presentStateSpinner.getSelectedItemPosition());
                    permanentStateSpinner.setEnabled(false);
                    permanentDistrictSpinner.setSelection(presentDistrictSpinner.getSelectedItemPosition());
                    permanentDistrictSpinner.setEnabled(false);
                    // The permanent P.S. spinner is hidden and its place taken by a label showing
                    // the present station's name; its selection is still mirrored so the "Select"
                    // check sees a real entry.
                    permanentPsSpinner.setVisibility(View.GONE);
                    permanentAddressText.setVisibility(View.VISIBLE);
                    permanentAddressField.setEnabled(false);
                    permanentAddressText.setText(presentPsName);
                    permanentPsSpinner.setSelection(presentPsSpinner.getSelectedItemPosition());
                    permanentPsSpinner.setEnabled(false);
                } else {
                    // Unticking sets the flag back to "N" and unlocks every permanent widget,
                    // including the country spinner that onCreate locked. It leaves the copied
                    // text, selections and codes in place for the user to edit.
                    isPermAddrSame = "N";
                    permanentAddressText.setVisibility(View.GONE);
                    permanentPsSpinner.setVisibility(View.VISIBLE);
                    permanentCountrySpinner.setEnabled(true);
                    permanentStateSpinner.setEnabled(true);
                    permanentDistrictSpinner.setEnabled(true);
                    permanentPsSpinner.setEnabled(true);
                    permanentAddressField.setEnabled(true);
                }
            }

        });


        // Submit Button

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {

                    // The form is read on every click, so these fields always reflect the latest
                    // text, including values copied by the same-address box.
                    firstName = firstNameField.getText().toString();
                    lastName = lastNameField.getText().toString();
                    idCardNumber = idNumberField.getText().toString();
                    presentAddress = presentAddressField.getText().toString();
                    permanentAddress = permanentAddressField.getText().toString();
                    relativeName = relativeNameField.getText().toString();
                    firNumber = firNumberField.getText().toString();
                    mobileNumber = mobileField.getText().toString();
                    // Only age is trimmed. The other text fields are tested exactly as typed, so a
                    // value made only of spaces passes the empty checks.
                    age = ageField.getText().toString().trim();
                    justification = justificationField.getText().toString();

                    // The checks run in a fixed order and stop at the first failure, so the user
                    // sees one message per click. Only a form that passes every check reaches the
                    // task.
                    if (firstName.equals("")) {
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("First Name Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The positive button dismisses the dialog by itself; the return
                                // adds nothing, and the user stays on the form with all input
                                // kept.
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (lastName.equals("")) {
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("Last Name Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (mobileNumber.equals("")) {
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("Mobile Number Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (age.equals("")) {
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("Age Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (identitySpinner.getSelectedItem().toString().trim().equals("Select")) {
                        // Spinner checks compare the visible label with "Select". They block
                        // submission only when the database list begins with such a placeholder
                        // and it is still selected.
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("ID Type Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (genderSpinner.getSelectedItem().toString().trim().equals("Select")) {
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("Gender Type Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (idCardNumber.equals("")) {
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("ID Card Number Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (relativeTypeSpinner.getSelectedItem().toString().trim().equals("Select")) {
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("Relative Type Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (relativeName.equals("")) {
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("Relative Name Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (presentAddress.equals("")) {
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("Present Address Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (presentCountrySpinner.getSelectedItem().toString().trim().equals("Select")) {
                        // This spinner is locked to "INDIA", so the check passes whenever that
                        // entry exists.
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("Present Country Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (presentStateSpinner.getSelectedItem().toString().trim().equals("Select")) {
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("Present State Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (presentDistrictSpinner.getSelectedItem().toString().trim().equals("Select")) {
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("Present District Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (presentPsSpinner.getSelectedItem().toString().trim().equals("Select")) {
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("Present P.S Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (permanentAddress.equals("")) {
                        // With the same-address box ticked, this field holds the copied present
                        // address, so this check and the permanent spinner checks pass together.
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("Permanent Address Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (permanentCountrySpinner.getSelectedItem().toString().trim().equals("Select")) {
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("Permanent Country Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (permanentStateSpinner.getSelectedItem().toString().trim().equals("Select")) {
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("Permanent State Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (permanentDistrictSpinner.getSelectedItem().toString().trim().equals("Select")) {
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("Permanent District Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (permanentPsSpinner.getSelectedItem().toString().trim().equals("Select")) {
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("Permanent P.S Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (requestDistrictSpinner.getSelectedItem().toString().trim().equals("Select")) {
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("Request District Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (requestPsSpinner.getSelectedItem().toString().trim().equals("Select")) {
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("Request P.S Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (firNumber.equals("")) {
                        // Only emptiness is checked here. A non-numeric FIR number fails
                        // Integer.parseInt inside the task, which ends in the "Server Error"
                        // dialog.
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("FIR Number Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (justification.equals("")) {
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("Request Justification Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (documentTypeCode == null || "0".equals(documentTypeCode)) {
                        // documentTypeCode is null until the listener's first report, and "0"
                        // while "Select" is shown; both stop submission here.
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("Document type Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else if (fileBase64 == null || "".equals(fileBase64)) {
                        // A Base64 string exists only after a camera capture or a gallery image
                        // has been stored through storeFileInfo.
                        alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                        alertDialog.setTitle("Citizen Services..");
                        alertDialog.setMessage("Upload file Is Mandatory");
                        alertDialog.setIcon(R.drawable.op_logo);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();

                    } else {
                        // Each passing click starts a new task with its own loading dialog; the
                        // dialog cannot be cancelled, which keeps the form out of reach while it
                        // is up.
                        new InsertUdDetailsTask(UdFirActivity.this).execute();
                    }
                }
            }
        });

    }

    /**
     * Shows a long toast in this activity; used for a missing gallery file and for compression
     * errors.
     */
    public void showToast(String message){
        Toast.makeText(this,message, Toast.LENGTH_LONG).show();

    }

    /**
     * Turns the picked URI into a File, compresses it with Compressor on the io scheduler and
     * handles the result on the main thread. There it shows the image, reads the compressed bytes
     * and stores name, size and Base64. A null file shows a prompt and stores nothing, and an
     * IOException from resolving the URI is only logged.
     */
    private void uploadSelectedImage(Intent data, final ImageView myImageView) {
        try {
            final File chosen;
            chosen = FileUtils.getFile(this, data.getData());
            if (null == chosen) {
                showToast("Please choose an image!");
            } else {
                new Compressor(UdFirActivity.this)
                        .compressToFileAsFlowable(chosen)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<File>() {
                                    @Override
                                    public void accept(File file) {
                                        // The preview is decoded from the compressed file, so it
                                        // shows exactly the bytes that will be uploaded.
                                        myImageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                                        byte[] b = null;
                                        try {
                                            b = readFileBytes(file);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        // Integer division by 1000 gives thousands of bytes,
                                        // rounded down: a 153,600-byte compressed file gives 153,
                                        // and anything under 1000 bytes gives 0.
                                        int size = b.length / 1000;
                                        // The name comes from the originally chosen file, while
                                        // the size and Base64 come from the compressed copy.
                                        String name = chosen.getName();
                                        String base64 = Base64.encode(b);
                                        storeFileInfo(name, size, base64);
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        // Compression errors are logged and their message shown as
                                        // a toast; no upload fields change, so any earlier image
                                        // stays selected.
                                        throwable.printStackTrace();
                                        showToast(throwable.getMessage());
                                    }
                                }
                        );
            }
        } catch (IOException e1) {
            e1.printStackTrace();

        }
    }
    /**
     * Starts MainActivity from the application context and finishes this activity, so the form is
     * not left on the back stack and its input is dropped.
     */
    private void openMainActivity()
    {
        Intent intent=new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Reads a whole file into a new array of its length, cast to int. The loop keeps reading until
     * the array is full or read returns -1. For a 5000-byte file, reads of 4096 and 904 bytes
     * bring the offset to 5000 and the loop ends; reaching end of file earlier leaves the offset
     * short and throws an IOException naming the file.
     */
    private static byte[] readFileBytes(File file) throws IOException {
        InputStream ios = new FileInputStream(file);
        int bigLength = (int) file.length();

        byte[] bytes = new byte[(int) bigLength];

        int offset = 0;
        int numRead = 0;
        while (offset < bytes.length && (numRead = ios.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }

        if (offset < bytes.length) {
            throw new IOException("Could not completely read file " + file.getName());
        }
        ios.close();
        return bytes;
    }

    /**
     * Posts the reference number from InsertUDDetails to the SendMessage operation along with
     * contact and device details. It ignores the reply and always returns to MainActivity, so it
     * must run only after InsertUdDetailsTask has set referenceNo.
     */
    public class SendMessageTask extends BackgroundTask {
        private LoadingDialog loadingDialog;

        /**
         * The loading dialog is made with the activity passed in, and this task shows and
         * dismisses it itself.
         */
        SendMessageTask(UdFirActivity activity) {
            loadingDialog = new LoadingDialog(activity);
        }

        /**
         * The action, method name and namespace together form the SOAP call. The action string
         * must match what the service expects for this operation.
         */
        public static final String SOAP_ACTION = "http://tempuri.org/SendMessage";
        public static final String METHOD_NAME = "SendMessage";
        public static final String NAMESPACE = "http://tempuri.org/";
        /**
         * Holds the reply text, or null after any failure; handleResponse does not read it.
         */
        String responseText = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
            loadingDialog.setMessage("Submit...");
            loadingDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground() {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            PropertyInfo mob = new PropertyInfo();
            mob.setName("mobile");
            // The mobile number is the one typed on the form at submit time, not the value first
            // loaded from preferences.
            mob.setValue(mobileNumber);
            mob.setType(String.class);
            PropertyInfo propToken = new PropertyInfo();
            // This property is named propToken but carries the email from preferences under the
            // name "email".
            propToken.setName("email");
            propToken.setValue(email);
            propToken.setType(String.class);
            PropertyInfo serviceType = new PropertyInfo();
            serviceType.setName("serviceType");
            // A fixed service type value sent as text with every message from this screen.
            serviceType.setValue("16");
            serviceType.setType(String.class);
            PropertyInfo serviceNo = new PropertyInfo();
            serviceNo.setName("serviceNo");
            // referenceNo is the string InsertUdDetailsTask stored from its reply; that task
            // resets it to null before calling, so this reads the value from the most recent
            // submission.
            serviceNo.setValue(referenceNo);
            serviceNo.setType(String.class);
            PropertyInfo strIpNo = new PropertyInfo();
            strIpNo.setName("strIpNo");
            // The IP address and IMEI come from DeviceInfo at the moment the request is built, not
            // from values saved at submit.
            strIpNo.setValue(DeviceInfo.getInstance(UdFirActivity.this).getIpAddress());
            strIpNo.setType(String.class);
            PropertyInfo strMobileType = new PropertyInfo();
            strMobileType.setName("strMobileType");
            strMobileType.setValue("Android");
            strMobileType.setType(String.class);
            PropertyInfo strIMEINO = new PropertyInfo();
            strIMEINO.setName("strImEINo");
            strIMEINO.setValue(DeviceInfo.getInstance(UdFirActivity.this).getImei());
            strIMEINO.setType(String.class);
            PropertyInfo strToken = new PropertyInfo();
            strToken.setName("strToken");
            strToken.setValue(token);
            strToken.setType(String.class);
            PropertyInfo strLoginId = new PropertyInfo();
            strLoginId.setName("strLoginID");
            strLoginId.setValue(loginId);
            strLoginId.setType(String.class);

            request.addProperty(mob);
            request.addProperty(propToken);
            request.addProperty(serviceType);
            request.addProperty(serviceNo);
            request.addProperty(strIpNo);
            request.addProperty(strMobileType);
            request.addProperty(strIMEINO);
            request.addProperty(strToken);
            request.addProperty(strLoginId);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // With dotNet set, ksoap2 serializes the properties in the form .NET SOAP services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(ServiceConfig.serviceUrl, 90000);
            try {
                // Allows every StrictMode operation on the current thread so the blocking HTTP
                // call is not flagged by the thread policy.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                httpTransport.call(SOAP_ACTION, envelope);
                // The reply is expected as a SoapPrimitive; any other type throws a
                // ClassCastException here, which the catch below turns into null.
                responseText = ((SoapPrimitive) envelope.getResponse()).toString();
            } catch (Exception e) {
                e.printStackTrace();
                responseText = null;
            }

            return responseText;
        }

        /**
         * The result is not inspected, so a failed or null SendMessage call ends the same way as a
         * successful one.
         */
        protected void handleResponse(String result) {
            loadingDialog.dismiss();
            // The request is already stored, so the app returns to the main screen whether or not
            // the message was sent.
            openMainActivity();
        }

        @Override
        protected void onPostExecute(Object result) {
            // onPostExecute casts its argument to String and passes it on, so a value of another
            // type would throw here.
            handleResponse((String) result);
        }
    }

    /**
     * Sends every form value and stored code to InsertUDDetails as one request and returns the
     * reply as a reference string. Parse errors, missing network and call failures all end as
     * null.
     */
    class InsertUdDetailsTask extends BackgroundTask {

        private LoadingDialog loadingDialog;

        /**
         * The loading dialog belongs to this task; only handleResponse dismisses it, so every path
         * out of doInBackground must lead there.
         */
        public InsertUdDetailsTask(UdFirActivity activity) {
            loadingDialog = new LoadingDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
            loadingDialog.setMessage("Uploading...");
            loadingDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground() {
            // The namespace and method name must agree with the SOAP action string passed to the
            // call further down.
            SoapObject request = new SoapObject("http://tempuri.org/", "InsertUDDetails");

            try {

                PropertyInfo firno = new PropertyInfo();
                firno.setName("strFirno");
                // Integer.parseInt throws on text such as "12A"; the outer catch then sets
                // referenceNo to null, and the user sees the server error dialog.
                firno.setValue(Integer.parseInt(firNumber));
                firno.setType(Integer.class);
                PropertyInfo yr = new PropertyInfo();
                yr.setName("YR");
                // selectedYear is set by the year listener's first report; parsing a null year
                // throws and ends in the same null result.
                yr.setValue(Integer.parseInt(selectedYear));
                yr.setType(Integer.class);
                PropertyInfo dist_cd = new PropertyInfo();
                dist_cd.setName("district_cd");
                // These three codes come from spinner listeners and stay 0 for any listener that
                // never fired.
                dist_cd.setValue(requestDistrictCode);
                dist_cd.setType(Integer.class);
                PropertyInfo psCd = new PropertyInfo();
                psCd.setName("ps_Cd");
                psCd.setValue(requestPsCode);
                psCd.setType(Integer.class);
                PropertyInfo identity_cd = new PropertyInfo();
                identity_cd.setName("identity_cd");
                identity_cd.setValue(identityCode);
                identity_cd.setType(Integer.class);
                PropertyInfo identity_cardno = new PropertyInfo();
                identity_cardno.setName("identity_cardno");
                identity_cardno.setValue(idCardNumber);
                identity_cardno.setType(String.class);
                PropertyInfo first_name = new PropertyInfo();
                first_name.setName("first_name");
                first_name.setValue(firstName);
                first_name.setType(String.class);
                // Several fields are always blank: middle name, email, landline parts, the address
                // lines and tehsil. The email in preferences goes only to SendMessage, not here.
                PropertyInfo middle_name = new PropertyInfo();
                middle_name.setName("middle_name");
                middle_name.setValue("");
                middle_name.setType(String.class);
                PropertyInfo last_name = new PropertyInfo();
                last_name.setName("last_name");
                last_name.setValue(lastName);
                last_name.setType(String.class);
                PropertyInfo email_id_ = new PropertyInfo();
                email_id_.setName("emailid");
                email_id_.setValue("");
                email_id_.setType(String.class);
                PropertyInfo mobile_no = new PropertyInfo();
                mobile_no.setName("mobileNo");
                mobile_no.setValue(mobileNumber);
                mobile_no.setType(String.class);
                PropertyInfo landlineCountryCode = new PropertyInfo();
                landlineCountryCode.setName("landlineCountryCode");
                landlineCountryCode.setValue("");
                landlineCountryCode.setType(String.class);
                PropertyInfo areaCode = new PropertyInfo();
                areaCode.setName("areaCode");
                areaCode.setValue("");
                areaCode.setType(String.class);
                PropertyInfo landLineNo = new PropertyInfo();
                landLineNo.setName("landLineNo");
                landLineNo.setValue("");
                landLineNo.setType(String.class);
                PropertyInfo gender_cd = new PropertyInfo();
                gender_cd.setName("gender_cd");
                gender_cd.setValue(genderCode);
                gender_cd.setType(Integer.class);
                // These three "pr" codes are sent as 0 every time; the present address codes
                // travel in the addr_ properties below.
                PropertyInfo prSTATE_CD = new PropertyInfo();
                prSTATE_CD.setName("prSTATE_CD");
                prSTATE_CD.setValue(0);
                prSTATE_CD.setType(Integer.class);
                PropertyInfo prdistrict_cd = new PropertyInfo();
                prdistrict_cd.setName("prdistrict_cd");
                prdistrict_cd.setValue(0);
                prdistrict_cd.setType(Integer.class);
                PropertyInfo prpscd = new PropertyInfo();
                prpscd.setName("prpscd");
                prpscd.setValue(0);
                prpscd.setType(Integer.class);
                PropertyInfo ADDRESS_LINE_1 = new PropertyInfo();
                ADDRESS_LINE_1.setName("ADDRESS_LINE_1");
                ADDRESS_LINE_1.setValue("");
                ADDRESS_LINE_1.setType(String.class);
                PropertyInfo ADDRESS_LINE_2 = new PropertyInfo();
                ADDRESS_LINE_2.setName("ADDRESS_LINE_2");
                ADDRESS_LINE_2.setValue("");
                ADDRESS_LINE_2.setType(String.class);
                PropertyInfo ADDRESS_LINE_3 = new PropertyInfo();
                ADDRESS_LINE_3.setName("ADDRESS_LINE_3");
                ADDRESS_LINE_3.setValue("");
                ADDRESS_LINE_3.setType(String.class);
                PropertyInfo VILLAGE = new PropertyInfo();
                VILLAGE.setName("VILLAGE");
                // The single free-text present address is sent as VILLAGE; the three address lines
                // stay empty.
                VILLAGE.setValue(presentAddress);
                VILLAGE.setType(String.class);
                PropertyInfo TEHSIL = new PropertyInfo();
                TEHSIL.setName("TEHSIL");
                TEHSIL.setValue("");
                TEHSIL.setType(String.class);
                PropertyInfo addr_COUNTRY_CD = new PropertyInfo();
                addr_COUNTRY_CD.setName("addr_COUNTRY_CD");
                // presentCountryCode comes from the one lookup in onCreate. The state, district
                // and P.S. codes come from the present-address listeners.
                addr_COUNTRY_CD.setValue(presentCountryCode);
                addr_COUNTRY_CD.setType(Integer.class);
                PropertyInfo addr_STATE_CD = new PropertyInfo();
                addr_STATE_CD.setName("addr_STATE_CD");
                addr_STATE_CD.setValue(presentStateCode);
                addr_STATE_CD.setType(Integer.class);
                PropertyInfo addr_DISTRICT_CD = new PropertyInfo();
                addr_DISTRICT_CD.setName("addr_DISTRICT_CD");
                addr_DISTRICT_CD.setValue(presentDistrictCode);
                addr_DISTRICT_CD.setType(Integer.class);
                PropertyInfo addr_PS_CD = new PropertyInfo();
                addr_PS_CD.setName("addr_PS_CD");
                addr_PS_CD.setValue(presentPsCode);
                addr_PS_CD.setType(Integer.class);
                PropertyInfo PINCODE = new PropertyInfo();
                PINCODE.setName("PINCODE");
                // Both pin code properties are the string "0", since the form has no pin code
                // field.
                PINCODE.setValue("0");
                PINCODE.setType(String.class);

                PropertyInfo PADDRESS_LINE_1 = new PropertyInfo();
                PADDRESS_LINE_1.setName("PADDRESS_LINE_1");
                PADDRESS_LINE_1.setValue("");
                PADDRESS_LINE_1.setType(String.class);
                PropertyInfo PADDRESS_LINE_2 = new PropertyInfo();
                PADDRESS_LINE_2.setName("PADDRESS_LINE_2");
                PADDRESS_LINE_2.setValue("");
                PADDRESS_LINE_2.setType(String.class);
                PropertyInfo PADDRESS_LINE_3 = new PropertyInfo();
                PADDRESS_LINE_3.setName("PADDRESS_LINE_3");
                PADDRESS_LINE_3.setValue("");
                PADDRESS_LINE_3.setType(String.class);
                PropertyInfo PVILLAGE = new PropertyInfo();
                PVILLAGE.setName("PVILLAGE");
                // PVILLAGE gets the permanent address text, which is a copy of the present address
                // when the same-address box was ticked.
                PVILLAGE.setValue(permanentAddress);
                PVILLAGE.setType(String.class);
                PropertyInfo PTEHSIL = new PropertyInfo();
                PTEHSIL.setName("PTEHSIL");
                PTEHSIL.setValue("");
                PTEHSIL.setType(String.class);
                PropertyInfo PCOUNTRY_CD = new PropertyInfo();
                PCOUNTRY_CD.setName("PCOUNTRY_CD");
                // When the same-address box is ticked these four codes were copied from the
                // present codes; otherwise they come from the permanent listeners.
                PCOUNTRY_CD.setValue(permanentCountryCode);
                PCOUNTRY_CD.setType(Integer.class);
                PropertyInfo PSTATE_CD = new PropertyInfo();
                PSTATE_CD.setName("PSTATE_CD");
                PSTATE_CD.setValue(permanentStateCode);
                PSTATE_CD.setType(Integer.class);
                PropertyInfo PDISTRICT_CD = new PropertyInfo();
                PDISTRICT_CD.setName("PDISTRICT_CD");
                PDISTRICT_CD.setValue(permanentDistrictCode);
                PDISTRICT_CD.setType(Integer.class);
                PropertyInfo PPS_CD = new PropertyInfo();
                PPS_CD.setName("PPS_CD");
                PPS_CD.setValue(permanentPsCode);
                PPS_CD.setType(Integer.class);
                PropertyInfo pPINCODE = new PropertyInfo();
                pPINCODE.setName("pPINCODE");
                pPINCODE.setValue("0");
                pPINCODE.setType(String.class);
                PropertyInfo record_created_by = new PropertyInfo();
                record_created_by.setName("record_created_by");
                // The login id from preferences is sent here and again as strLoginID.
                record_created_by.setValue(loginId);
                record_created_by.setType(String.class);
                PropertyInfo RELATION_TYPE_CD = new PropertyInfo();
                RELATION_TYPE_CD.setName("RELATION_TYPE_CD");
                RELATION_TYPE_CD.setValue(relationTypeCode);
                RELATION_TYPE_CD.setType(Integer.class);
                PropertyInfo RELATIVE_NAME = new PropertyInfo();
                RELATIVE_NAME.setName("RELATIVE_NAME");
                RELATIVE_NAME.setValue(relativeName);
                RELATIVE_NAME.setType(String.class);
                PropertyInfo UD_REQUEST_Type = new PropertyInfo();
                UD_REQUEST_Type.setName("UD_REQUEST_Type");
                // The type is sent as text while declared as Integer. "UD FIR" gives 1, which is
                // sent as "1", and an unknown label gives "0".
                UD_REQUEST_Type.setValue(Integer.toString(udRequestType));
                UD_REQUEST_Type.setType(Integer.class);
                PropertyInfo IS_PERM_ADDR_SAME = new PropertyInfo();
                IS_PERM_ADDR_SAME.setName("IS_PERM_ADDR_SAME");
                // isPermAddrSame follows the check box; "N" while the box was never ticked.
                IS_PERM_ADDR_SAME.setValue(isPermAddrSame);
                IS_PERM_ADDR_SAME.setType(String.class);
                PropertyInfo UD_No = new PropertyInfo();
                UD_No.setName("UD_No");
                // The same input goes out twice: typed "0042" is sent as strFirno 42 and as UD_No
                // "0042".
                UD_No.setValue(firNumber);
                UD_No.setType(String.class);
                PropertyInfo Age = new PropertyInfo();
                Age.setName("Age");
                // age was trimmed and checked for emptiness only, so "25" is sent as 25 while "2
                // 5" throws and ends in a null result.
                Age.setValue(Integer.parseInt(age));
                Age.setType(Integer.class);
                PropertyInfo DESC = new PropertyInfo();
                DESC.setName("DESC");
                DESC.setValue(justification);
                DESC.setType(String.class);
                PropertyInfo IdTypeFileUpload = new PropertyInfo();
                IdTypeFileUpload.setName("IdTypeFileUpload");
                // The whole image travels inline as Base64 text, so the request grows with the
                // compressed image.
                IdTypeFileUpload.setValue(fileBase64);
                IdTypeFileUpload.setType(String.class);
                PropertyInfo strFileName = new PropertyInfo();
                strFileName.setName("strFileName");
                // fileName and fileSize are set by the gallery path. A camera capture sets them
                // to null and 0.
                strFileName.setValue(fileName);
                strFileName.setType(String.class);
                PropertyInfo intFileSize = new PropertyInfo();
                intFileSize.setName("intFileSize");
                // The size is sent as text: a stored 153 becomes "153", and a camera capture sends
                // "0".
                intFileSize.setValue(Integer.toString(fileSize));
                intFileSize.setType(String.class);
                PropertyInfo strToken = new PropertyInfo();
                strToken.setName("strToken");
                strToken.setValue(token);
                strToken.setType(String.class);
                PropertyInfo strIpNo = new PropertyInfo();
                strIpNo.setName("strIpNo");
                // The IP address is read from DeviceInfo while the request is being built.
                strIpNo.setValue(DeviceInfo.getInstance(UdFirActivity.this).getIpAddress());
                strIpNo.setType(String.class);

                PropertyInfo strLoginId = new PropertyInfo();
                strLoginId.setName("strLoginID");
                strLoginId.setValue(loginId);
                strLoginId.setType(String.class);

                // Properties go into the request body in exactly this order, and each name must
                // match what the InsertUDDetails operation expects.
                request.addProperty(firno);
                request.addProperty(yr);
                request.addProperty(dist_cd);
                request.addProperty(psCd);
                request.addProperty(identity_cd);

                request.addProperty(identity_cardno);
                request.addProperty(first_name);
                request.addProperty(middle_name);
                request.addProperty(last_name);
                request.addProperty(email_id_);

                request.addProperty(mobile_no);
                request.addProperty(landlineCountryCode);
                request.addProperty(areaCode);
                request.addProperty(landLineNo);
                request.addProperty(gender_cd);

                request.addProperty(prSTATE_CD);
                request.addProperty(prdistrict_cd);
                request.addProperty(prpscd);
                request.addProperty(ADDRESS_LINE_1);
                request.addProperty(ADDRESS_LINE_2);

                request.addProperty(ADDRESS_LINE_3);
                request.addProperty(VILLAGE);
                request.addProperty(TEHSIL);
                request.addProperty(addr_COUNTRY_CD);
                request.addProperty(addr_STATE_CD);

                request.addProperty(addr_DISTRICT_CD);
                request.addProperty(addr_PS_CD);
                request.addProperty(PINCODE);
                request.addProperty(PADDRESS_LINE_1);
                request.addProperty(PADDRESS_LINE_2);

                request.addProperty(PADDRESS_LINE_3);
                request.addProperty(PVILLAGE);
                request.addProperty(PTEHSIL);
                request.addProperty(PCOUNTRY_CD);
                request.addProperty(PSTATE_CD);

                request.addProperty(PDISTRICT_CD);
                request.addProperty(PPS_CD);
                request.addProperty(pPINCODE);
                request.addProperty(record_created_by);
                request.addProperty(RELATION_TYPE_CD);

                request.addProperty(RELATIVE_NAME);
                request.addProperty(UD_REQUEST_Type);
                request.addProperty(IS_PERM_ADDR_SAME);
                request.addProperty(UD_No);
                request.addProperty(Age);

                request.addProperty(DESC);
                request.addProperty(IdTypeFileUpload);
                request.addProperty(strFileName);
                request.addProperty(intFileSize);
                request.addProperty(strToken);

                request.addProperty(strIpNo);
                request.addProperty(strLoginId);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                // Same service URL and 90-second timeout as SendMessageTask.
                HttpTransportSE httpTransport = new HttpTransportSE(ServiceConfig.serviceUrl, 90000);
                try {

                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    // With debug on, ksoap2 keeps the raw request and response text on the
                    // transport object; nothing here reads it.
                    httpTransport.debug = true;


                    // Without a network connection the call is skipped and referenceNo stays null.
                    referenceNo = null;
                    // Without a connection no call is made, and the null reset above leads
                    // straight to the server error dialog.
                    if (NetworkUtils.isConnected(UdFirActivity.this)) {
                        httpTransport.call("http://tempuri.org/InsertUDDetails", envelope);
                        // A reply that is not a SoapPrimitive throws here, before referenceNo is
                        // assigned, so it stays null.
                        SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                        referenceNo = response.toString();
                    }
                } catch (Exception e) {
                    // Call and parsing errors are logged here and leave referenceNo null from the
                    // reset before the call.
                    e.printStackTrace();
                }


            } catch (Exception e) {
                // This outer catch handles failures while building the request, mainly the
                // Integer.parseInt calls for FIR number, year and age.
                e.printStackTrace();
                referenceNo = null;
            }
            return referenceNo;
        }

        /**
         * Maps the reference string returned by InsertUDDetails to a dialog. A null result comes
         * from a failed call or from no network, since referenceNo is reset to null first. "2"
         * and "0" lead to the session dialog. Any other value is shown to the user as the
         * reference number.
         */
        protected void handleResponse(String result) {
            // The loading dialog is dismissed first on every path, so one of the three dialogs
            // below always replaces it.
            loadingDialog.dismiss();
            if (result != null) {
                // Both codes contain only digits, so equalsIgnoreCase matches exactly as equals
                // would.
                if (result.equalsIgnoreCase("2") || result.equalsIgnoreCase("0")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                    alertDialog.setTitle(UdFirActivity.this.getString(R.string.alert));
                    alertDialog.setMessage("Invalid/Expire Session");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Login", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears every entry in "MyPref", including the token, login id and
                            // UDType, commits the change, then opens LoginActivity and finishes
                            // this form.
                            sessionPrefs = getApplicationContext().getSharedPreferences(
                                    "MyPref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sessionPrefs.edit();
                            editor.clear();
                            Intent intent = new Intent(UdFirActivity.this,
                                    LoginActivity.class);
                            editor.commit();

                            startActivity(intent);
                            finish();
                        }
                    });
                    // Touching outside does not dismiss this dialog; only the Login button acts on
                    // it.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();

                } else if (result != "2" || result != "0") {
                    // Every non-null result not matched above ends here and is shown as the
                    // reference number.
                    AlertDialog alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                    alertDialog.setTitle("Thanks.");
                    alertDialog.setMessage("Your request submitted with Reference No:" + result);
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK.", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // SendMessageTask reads referenceNo, which holds this same result, and
                            // after its call returns the user to MainActivity. Dismissing the
                            // dialog any other way skips the message and leaves the form open.
                            new SendMessageTask(UdFirActivity.this).execute();
                        }
                    });
                    alertDialog.show();

                }
            } else {
                // A null result keeps the user on the form with every field and the stored image
                // intact, so pressing Submit again resends the same data.
                AlertDialog alertDialog = new AlertDialog.Builder(UdFirActivity.this).create();
                alertDialog.setTitle(UdFirActivity.this.getString(R.string.alert));
                alertDialog.setMessage("Server Error, Try again.");
                alertDialog.setIcon(R.drawable.op_logo);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                alertDialog.show();
            }

        }

        @Override
        protected void onPostExecute(Object result) {
            // Passes the reference string, or null, to handleResponse after casting it.
            handleResponse((String) result);
        }
    }

    /**
     * The only writer of the three upload fields. Setting them together keeps name, size and
     * Base64 describing the same image, and the submit check reads only fileBase64.
     */
    private void storeFileInfo(String name, int size, String base64) {
        this.fileName = name;
        this.fileSize = size;
        this.fileBase64 = base64;
    }
}
