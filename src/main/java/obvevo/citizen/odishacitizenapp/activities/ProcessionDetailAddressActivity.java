/*
 * Collects four location blocks for a procession request (starting point, ending point, major
 * participants and an other point) and submits them with the personal, organization and procession
 * details read from the "MyPref" shared preferences. onCreate reads those preferences and makes
 * each section label open its own block and hide the other three. It also fills cascading country,
 * state and district spinners from CitizenServiceDbHelper, with the country fixed to INDIA and the
 * state to ODISHA. The submit button checks the mobile number and every block in a fixed order,
 * then runs SaveRegistrationTask, which makes one SOAP call and shows the returned reference
 * number. Instance fields carry state between the steps: spinner listeners set the codes the
 * request sends, and the referenceNumber set by the save task is read by SendMessageTask, which is
 * started only from the success dialog.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;
import java.util.List;

import config.ServiceConfig;
import citizen.service.db.CitizenServiceDbHelper;
import app.report.LoadingDialog;
import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import utils.BackgroundTask;
import utils.DeviceInfo;
import utils.NetworkUtils;

/**
 * Keeps every widget, code and preference value as an instance field so the anonymous listeners
 * and both inner tasks can read and write them directly; nothing is passed as a parameter between
 * onCreate, the submit handler and the tasks.
 */
public class ProcessionDetailAddressActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

  /**
   * The four *AddressLabel views are the tap targets that open a block; the village, country,
   * state and district captions are hidden and shown together with their own block's inputs.
   */
  TextView startingAddressLabel,startingVillageLabel,startingCountryLabel,startingStateLabel,
      startingDistrictLabel,endingAddressLabel,endingVillageLabel,endingCountryLabel,
      endingStateLabel,endingDistrictLabel,participantAddressLabel
      ,participantVillageLabel,participantCountryLabel,participantStateLabel,participantDistrictLabel
      ,otherAddressLabel,otherVillageLabel,otherCountryLabel,otherStateLabel,otherDistrictLabel;
  /**
   * Village text for each block plus the mobile number; text stays in these fields while a block
   * is hidden, and the submit handler reads all of them.
   */
  EditText startingAddressInput,endingAddressInput,participantAddressInput,otherAddressInput,mobileNumberInput;
  /**
   * mobileNumber starts as the stored "MobileNumber" preference and is replaced by the mobile
   * field's text on every submit, so SendMessageTask sends what the user typed; email and
   * otherDetail come only from preferences.
   */
  String mobileNumber, email, otherDetail;
  /**
   * Three cascading spinners per block: the country selection fills the state spinner, and the
   * state selection fills the district spinner.
   */
  Spinner startingCountrySpinner,startingStateSpinner,startingDistrictSpinner,
      endingCountrySpinner,endingStateSpinner,endingDistrictSpinner,
      participantCountrySpinner,participantStateSpinner,participantDistrictSpinner,
      otherCountrySpinner,otherStateSpinner,otherDistrictSpinner;
  /**
   * Location codes for the request. Block country codes are set once in onCreate; state and
   * district codes are set by the spinner listeners and stay 0 until a listener has run. The
   * organization* codes come from preferences.
   */
  int startingCountryCode,startingStateCode,startingDistrictCode,endingCountryCode,endingStateCode,
      endingDistrictCode,participantCountryCode,participantStateCode,participantDistrictCode,
      otherCountryCode,otherStateCode,otherDistrictCode,organizationStateCode,organizationDistrictCode,organizationCountryCode;
  /**
   * Lists returned by CitizenServiceDbHelper. states and districts are shared by all four blocks,
   * and each country or state selection in any block replaces them with a freshly loaded list.
   */
  List countries, states, districts;
  /**
   * Location database helper; replaced by a fresh instance after createDatabase and then used by
   * every spinner listener for name and code lookups.
   */
  CitizenServiceDbHelper locationDb;
  Button submitButton;
  /**
   * Text values for the request. The *Village fields are filled from the inputs on submit,
   * referenceNumber is written by SaveRegistrationTask and later read by SendMessageTask, and the
   * rest are read from preferences in onCreate.
   */
  String startingVillage, endingVillage, participantVillage,otherVillage, token, timeLimit,
      organizationName,organizationVillage,loginId,majorParticipants,description,startingDate,
      endingDate,startingTime,crowdSize,firstName,dateOfBirth,presentVillage,permanentVillage,referenceNumber;
  /**
   * The "MyPref" preferences; reassigned and cleared in the session-expired handler.
   */
  SharedPreferences preferences;
  /**
   * Holds the most recent validation dialog; each failed check builds a new one.
   */
  AlertDialog alertDialog;
  /**
   * Personal and procession type codes from preferences; a missing key gives 0 through the getInt
   * default.
   */
  int genderCode,permanentCountryCode,permanentStateCode,permanentDistrictCode,
      permanentPoliceStationCode,presentCountryCode,presentStateCode,presentDistrictCode,
      presentPoliceStationCode,processionTypeCode;
  String savedMobile,appDate;

  /**
   * Opens the organization detail screen and finishes this one, so going back does not leave this
   * screen on the back stack. The toolbar arrow and the system back action both route here, and
   * nothing typed on this screen is written to preferences first.
   */
  private void startOrganizationDetail(){
    Intent intent = new Intent(getApplicationContext(), ProcessionOrganizationDetailActivity.class);
    startActivity(intent);
    finish();
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_procession_detail_address);
    TextView tv = (TextView) findViewById(R.id.tv_title);
    ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
    tv.setText(R.string.processionaddressdetail);
    // The toolbar arrow behaves the same as system back.
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startOrganizationDetail();
      }
    });
    // Created enabled (true), so it takes over the default back behaviour instead of simply
    // finishing this activity.
    final OnBackPressedCallback callback = new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
        startOrganizationDetail();
      }
    };
    // Registered with this activity as the lifecycle owner, so the callback is active only while
    // the activity is started and is removed when it is destroyed.
    this.getOnBackPressedDispatcher().addCallback(this, callback);


    //----------starting address labels------------//
    startingAddressLabel = (TextView) findViewById(R.id.startingAddress);
    startingVillageLabel = (TextView) findViewById(R.id.txt_villagestarting);
    startingCountryLabel = (TextView) findViewById(R.id.txt_countrystarting);
    startingStateLabel = (TextView) findViewById(R.id.txt_Statestarting);
    startingDistrictLabel = (TextView) findViewById(R.id.txt_districtstarting);

    //----------ending address labels------------//
    endingAddressLabel = (TextView) findViewById(R.id.endingAddress);
    endingVillageLabel = (TextView) findViewById(R.id.txt_villageending);
    endingCountryLabel = (TextView) findViewById(R.id.txt_countryending);
    endingStateLabel = (TextView) findViewById(R.id.txt_StateEnding);
    endingDistrictLabel = (TextView) findViewById(R.id.txt_districtending);

    //----------participant address labels------------//
    participantAddressLabel = (TextView) findViewById(R.id.participantAddress);
    participantVillageLabel = (TextView) findViewById(R.id.txt_villageparticipant);
    participantCountryLabel = (TextView) findViewById(R.id.txt_countryparticipant);
    participantStateLabel = (TextView) findViewById(R.id.txt_StateParticipant);
    participantDistrictLabel = (TextView) findViewById(R.id.txt_districtparticipant);

    //----------other address labels------------//
    otherAddressLabel = (TextView) findViewById(R.id.otherAddress);
    otherVillageLabel = (TextView) findViewById(R.id.txt_villageother);
    otherCountryLabel = (TextView) findViewById(R.id.txt_countryother);
    otherStateLabel = (TextView) findViewById(R.id.txt_StateOther);
    otherDistrictLabel = (TextView) findViewById(R.id.txt_districtother);

    //----------address input------------//
    startingAddressInput = (EditText) findViewById(R.id.address_organizingStarting);
    endingAddressInput = (EditText) findViewById(R.id.address_organizingEnding);
    participantAddressInput = (EditText) findViewById(R.id.address_organizingParticipant);
    otherAddressInput = (EditText) findViewById(R.id.address_organizingOther);
    mobileNumberInput = (EditText) findViewById(R.id.procession_mobilenumber);

    //------------starting spinner----//
    startingCountrySpinner = (Spinner) findViewById(R.id.organizingStartingcountry);
    startingStateSpinner = (Spinner) findViewById(R.id.state_organizingstarting);
    startingDistrictSpinner = (Spinner) findViewById(R.id.distic_organizingStarting);
    //------------ending spinner----//
    endingCountrySpinner = (Spinner) findViewById(R.id.organizingEndingcountry);
    endingStateSpinner = (Spinner) findViewById(R.id.state_organizingEnding);
    endingDistrictSpinner = (Spinner) findViewById(R.id.distic_organizingEnding);
    //------------participant spinner----//
    participantCountrySpinner = (Spinner) findViewById(R.id.organizingParticipantcountry);
    participantStateSpinner = (Spinner) findViewById(R.id.state_organizingParticipant);
    participantDistrictSpinner = (Spinner) findViewById(R.id.distic_organizingParticipant);
    //------------other spinner----//
    otherCountrySpinner = (Spinner) findViewById(R.id.organizingOthercountry);
    otherStateSpinner = (Spinner) findViewById(R.id.state_organizingOther);
    otherDistrictSpinner = (Spinner) findViewById(R.id.distic_organizingOther);
//------------------button--------------//
    submitButton= (Button) findViewById(R.id.submit_organizingProcissionDetail);

    //---------------------shaerd preference data retrival----------//
    preferences = getSharedPreferences("MyPref", MODE_PRIVATE);
    // A missing key gives null. loginId is sent twice in the save request, as strRecordcreatedBy
    // and strLoginID, and again in the SendMessage call.
    loginId = preferences.getString("RegMobK", null);
    //-----------------personal details fields--------------//
    firstName=preferences.getString("sharedFname",null);
    dateOfBirth=preferences.getString("sharedDOB",null);
    presentVillage=preferences.getString("sharedPresentVillage",null);
    permanentVillage=preferences.getString("sharedPermanentVillage",null);
    appDate=preferences.getString("appdate",null);
    // getInt falls back to 0, so any code missing from preferences reaches the server as 0.
    genderCode=preferences.getInt("sharedgendercode",0);
    presentCountryCode=preferences.getInt("sharedpresent_countrycode",0);
    presentStateCode=preferences.getInt("sharedpresent_statecode",0);
    presentDistrictCode=preferences.getInt("sharedpresent_districtcode",0);
    presentPoliceStationCode=preferences.getInt("sharedpresent_Ps",0);
    token=preferences.getString("Token", null);
    permanentCountryCode=preferences.getInt("sharedpermanent_countrycode",0);
    permanentStateCode=preferences.getInt("sharedpermanent_statecode",0);
    permanentDistrictCode=preferences.getInt("sharedpermanent_districtcode",0);
    permanentPoliceStationCode=preferences.getInt("sharedpermanent_Ps",0);
    savedMobile=preferences.getString("mobile",null);
    organizationName=preferences.getString("sharedOrgname",null);
    organizationVillage=preferences.getString("sharedVillage",null);

    // Procession details are kept as strings. crowdSize is parsed to an int only in
    // SaveRegistrationTask, where a null or non-numeric value ends the task with a null result.
    timeLimit=preferences.getString("sharedTimeLimit",null);
    majorParticipants=preferences.getString("sharedMajorParticipants",null);
    description=preferences.getString("sharedDescription",null);
    startingDate=preferences.getString("sharedStartingDate",null);
    endingDate=preferences.getString("sharedEndingDate",null);
    startingTime=preferences.getString("sharedStartingTime",null);
    crowdSize=preferences.getString("sharedCrowd",null);
    otherDetail=preferences.getString("otherDetail",null);
    // Procession type and organization location codes, each defaulting to 0 when absent.
    processionTypeCode=preferences.getInt("sharedpermanent_processioncodeorg",0);
    organizationCountryCode=preferences.getInt("sharedpresent_countrycodeorg",0);
    organizationStateCode=preferences.getInt("sharedpresent_statecodeorg",0);
    organizationDistrictCode=preferences.getInt("sharedpresent_districtcodeorg",0);
    // Source for prefilling the mobile field and the email sent by SendMessageTask.
    mobileNumber = preferences.getString("MobileNumber", null);
    email = preferences.getString("EmailId", null);
    // A null stored number, or one that trims to "0", leaves the field empty so the
    // mandatory-number check fires on submit. Example: a stored " 0 " trims to "0" and the field
    // stays blank; "12345" is shown as is.
    mobileNumberInput.setText(mobileNumber==null||"0".equals(mobileNumber.trim())?"":mobileNumber);

    //---------------Initially hide the layout---------//
    startingAddressInput.setVisibility(View.GONE);
    // All four blocks start collapsed, with only their section labels visible until one is tapped.
    startingCountrySpinner.setVisibility(View.GONE);
    startingStateSpinner.setVisibility(View.GONE);
    startingDistrictSpinner.setVisibility(View.GONE);
    startingVillageLabel.setVisibility(View.GONE);
    startingCountryLabel.setVisibility(View.GONE);
    startingStateLabel.setVisibility(View.GONE);
    startingDistrictLabel.setVisibility(View.GONE);

    endingAddressInput.setVisibility(View.GONE);
    endingCountrySpinner.setVisibility(View.GONE);
    endingStateSpinner.setVisibility(View.GONE);
    endingDistrictSpinner.setVisibility(View.GONE);
    endingVillageLabel.setVisibility(View.GONE);
    endingCountryLabel.setVisibility(View.GONE);
    endingStateLabel.setVisibility(View.GONE);
    endingDistrictLabel.setVisibility(View.GONE);

    participantAddressInput.setVisibility(View.GONE);
    participantCountrySpinner.setVisibility(View.GONE);
    participantStateSpinner.setVisibility(View.GONE);
    participantDistrictSpinner.setVisibility(View.GONE);
    participantVillageLabel.setVisibility(View.GONE);
    participantCountryLabel.setVisibility(View.GONE);
    participantStateLabel.setVisibility(View.GONE);
    participantDistrictLabel.setVisibility(View.GONE);

    otherAddressInput.setVisibility(View.GONE);
    otherCountrySpinner.setVisibility(View.GONE);
    otherStateSpinner.setVisibility(View.GONE);
    otherDistrictSpinner.setVisibility(View.GONE);
    otherVillageLabel.setVisibility(View.GONE);
    otherCountryLabel.setVisibility(View.GONE);
    otherStateLabel.setVisibility(View.GONE);
    otherDistrictLabel.setVisibility(View.GONE);

    // Tapping a section label shows that block and hides the other three, so at most one block is
    // open at a time. GONE removes the views from layout but keeps their text and spinner
    // selections, which the submit handler still reads.
    startingAddressLabel.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        startingAddressInput.setVisibility(View.VISIBLE);
        startingCountrySpinner.setVisibility(View.VISIBLE);
        startingStateSpinner.setVisibility(View.VISIBLE);
        startingDistrictSpinner.setVisibility(View.VISIBLE);
        startingVillageLabel.setVisibility(View.VISIBLE);
        startingCountryLabel.setVisibility(View.VISIBLE);
        startingStateLabel.setVisibility(View.VISIBLE);
        startingDistrictLabel.setVisibility(View.VISIBLE);

        participantAddressInput.setVisibility(View.GONE);
        participantCountrySpinner.setVisibility(View.GONE);
        participantStateSpinner.setVisibility(View.GONE);
        participantDistrictSpinner.setVisibility(View.GONE);
        participantVillageLabel.setVisibility(View.GONE);
        participantCountryLabel.setVisibility(View.GONE);
        participantStateLabel.setVisibility(View.GONE);
        participantDistrictLabel.setVisibility(View.GONE);

        endingAddressInput.setVisibility(View.GONE);
        endingCountrySpinner.setVisibility(View.GONE);
        endingStateSpinner.setVisibility(View.GONE);
        endingDistrictSpinner.setVisibility(View.GONE);
        endingVillageLabel.setVisibility(View.GONE);
        endingCountryLabel.setVisibility(View.GONE);
        endingStateLabel.setVisibility(View.GONE);
        endingDistrictLabel.setVisibility(View.GONE);

        otherAddressInput.setVisibility(View.GONE);
        otherCountrySpinner.setVisibility(View.GONE);
        otherStateSpinner.setVisibility(View.GONE);
        otherDistrictSpinner.setVisibility(View.GONE);
        otherVillageLabel.setVisibility(View.GONE);
        otherCountryLabel.setVisibility(View.GONE);
        otherStateLabel.setVisibility(View.GONE);
        otherDistrictLabel.setVisibility(View.GONE);
      }
    });
    // Ending block toggle: the other three blocks are hidden first, then this block is shown.
    endingAddressLabel.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        startingAddressInput.setVisibility(View.GONE);
        startingCountrySpinner.setVisibility(View.GONE);
        startingStateSpinner.setVisibility(View.GONE);
        startingDistrictSpinner.setVisibility(View.GONE);
        startingVillageLabel.setVisibility(View.GONE);
        startingCountryLabel.setVisibility(View.GONE);
        startingStateLabel.setVisibility(View.GONE);
        startingDistrictLabel.setVisibility(View.GONE);

        participantAddressInput.setVisibility(View.GONE);
        participantCountrySpinner.setVisibility(View.GONE);
        participantStateSpinner.setVisibility(View.GONE);
        participantDistrictSpinner.setVisibility(View.GONE);
        participantVillageLabel.setVisibility(View.GONE);
        participantCountryLabel.setVisibility(View.GONE);
        participantStateLabel.setVisibility(View.GONE);
        participantDistrictLabel.setVisibility(View.GONE);

        otherAddressInput.setVisibility(View.GONE);
        otherCountrySpinner.setVisibility(View.GONE);
        otherStateSpinner.setVisibility(View.GONE);
        otherDistrictSpinner.setVisibility(View.GONE);
        otherVillageLabel.setVisibility(View.GONE);
        otherCountryLabel.setVisibility(View.GONE);
        otherStateLabel.setVisibility(View.GONE);
        otherDistrictLabel.setVisibility(View.GONE);

        endingAddressInput.setVisibility(View.VISIBLE);
        endingCountrySpinner.setVisibility(View.VISIBLE);
        endingStateSpinner.setVisibility(View.VISIBLE);
        endingDistrictSpinner.setVisibility(View.VISIBLE);
        endingVillageLabel.setVisibility(View.VISIBLE);
        endingCountryLabel.setVisibility(View.VISIBLE);
        endingStateLabel.setVisibility(View.VISIBLE);
        endingDistrictLabel.setVisibility(View.VISIBLE);
      }
    });
    // Participant block toggle; what was entered in a hidden block is still validated and sent.
    participantAddressLabel.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        startingAddressInput.setVisibility(View.GONE);
        startingCountrySpinner.setVisibility(View.GONE);
        startingStateSpinner.setVisibility(View.GONE);
        startingDistrictSpinner.setVisibility(View.GONE);
        startingVillageLabel.setVisibility(View.GONE);
        startingCountryLabel.setVisibility(View.GONE);
        startingStateLabel.setVisibility(View.GONE);
        startingDistrictLabel.setVisibility(View.GONE);

        endingAddressInput.setVisibility(View.GONE);
        endingCountrySpinner.setVisibility(View.GONE);
        endingStateSpinner.setVisibility(View.GONE);
        endingDistrictSpinner.setVisibility(View.GONE);
        endingVillageLabel.setVisibility(View.GONE);
        endingCountryLabel.setVisibility(View.GONE);
        endingStateLabel.setVisibility(View.GONE);
        endingDistrictLabel.setVisibility(View.GONE);

        otherAddressInput.setVisibility(View.GONE);
        otherCountrySpinner.setVisibility(View.GONE);
        otherStateSpinner.setVisibility(View.GONE);
        otherDistrictSpinner.setVisibility(View.GONE);
        otherVillageLabel.setVisibility(View.GONE);
        otherCountryLabel.setVisibility(View.GONE);
        otherStateLabel.setVisibility(View.GONE);
        otherDistrictLabel.setVisibility(View.GONE);

        participantAddressInput.setVisibility(View.VISIBLE);
        participantCountrySpinner.setVisibility(View.VISIBLE);
        participantStateSpinner.setVisibility(View.VISIBLE);
        participantDistrictSpinner.setVisibility(View.VISIBLE);
        participantVillageLabel.setVisibility(View.VISIBLE);
        participantCountryLabel.setVisibility(View.VISIBLE);
        participantStateLabel.setVisibility(View.VISIBLE);
        participantDistrictLabel.setVisibility(View.VISIBLE);
      }
    });
    // Other-point block toggle, the last of the four mutually exclusive sections.
    otherAddressLabel.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        startingAddressInput.setVisibility(View.GONE);
        startingCountrySpinner.setVisibility(View.GONE);
        startingStateSpinner.setVisibility(View.GONE);
        startingDistrictSpinner.setVisibility(View.GONE);
        startingVillageLabel.setVisibility(View.GONE);
        startingCountryLabel.setVisibility(View.GONE);
        startingStateLabel.setVisibility(View.GONE);
        startingDistrictLabel.setVisibility(View.GONE);

        endingAddressInput.setVisibility(View.GONE);
        endingCountrySpinner.setVisibility(View.GONE);
        endingStateSpinner.setVisibility(View.GONE);
        endingDistrictSpinner.setVisibility(View.GONE);
        endingVillageLabel.setVisibility(View.GONE);
        endingCountryLabel.setVisibility(View.GONE);
        endingStateLabel.setVisibility(View.GONE);
        endingDistrictLabel.setVisibility(View.GONE);

        participantAddressInput.setVisibility(View.GONE);
        participantCountrySpinner.setVisibility(View.GONE);
        participantStateSpinner.setVisibility(View.GONE);
        participantDistrictSpinner.setVisibility(View.GONE);
        participantVillageLabel.setVisibility(View.GONE);
        participantCountryLabel.setVisibility(View.GONE);
        participantStateLabel.setVisibility(View.GONE);
        participantDistrictLabel.setVisibility(View.GONE);

        otherAddressInput.setVisibility(View.VISIBLE);
        otherCountrySpinner.setVisibility(View.VISIBLE);
        otherStateSpinner.setVisibility(View.VISIBLE);
        otherDistrictSpinner.setVisibility(View.VISIBLE);
        otherVillageLabel.setVisibility(View.VISIBLE);
        otherCountryLabel.setVisibility(View.VISIBLE);
        otherStateLabel.setVisibility(View.VISIBLE);
        otherDistrictLabel.setVisibility(View.VISIBLE);
      }
    });

    // Creating the database comes first. A failure here is only logged, and the next block decides
    // whether the screen can continue.
    try {
      locationDb = new CitizenServiceDbHelper(this);
      locationDb.createDatabase();
    }catch (Exception e){
      e.printStackTrace();
    }
    try {
      // A fresh helper is opened after createDatabase. If getNationalities throws, the screen
      // closes and the organization detail screen below it shows again.
      locationDb = new CitizenServiceDbHelper(this);
     countries= locationDb.getNationalities();
    }catch (Exception e){
      e.printStackTrace();
      finish();
      return;
    }
/*************************************starting functions & code****************************/
    ArrayAdapter<String> StartingDataAdapter = new ArrayAdapter<String>(getApplicationContext(),
        R.layout.spinnertext, countries
    );
    // Starting block. All four country spinners use the same countries list, but each gets its own
    // adapter, so each block keeps its own selection.
    StartingDataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
    startingCountrySpinner.setAdapter(StartingDataAdapter);
    // getPosition matches entries with equals, so the list entry must read exactly INDIA; the
    // spinner is then disabled so the user cannot change the country.
    int startingcountryspinnerPosition = StartingDataAdapter.getPosition("INDIA");
    startingCountrySpinner.setSelection(startingcountryspinnerPosition);
    //lock spinner for initial selection
    startingCountrySpinner.setEnabled(false);
    // Runs for the selected country, including the fixed INDIA selection, and rebuilds the state
    // spinner from the database each time.
    startingCountrySpinner.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> arg0,
                                     View view, int i, long l) {
            // Position i indexes countries because the adapter was built on that same list.
            String selectedCountryName=countries.get(i).toString();
            //fetch states
            states=locationDb.getStatesForCountry(selectedCountryName);
            // A new adapter replaces the state spinner's contents. ODISHA is then selected and the
            // spinner disabled, so the state is fixed and only the district is left for the user
            // to choose.
            ArrayAdapter<String> StateDataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.spinnertext, states
            );
            StateDataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
            startingStateSpinner.setAdapter(StateDataAdapter);
            int startingstateSpinnerPosition = StateDataAdapter.getPosition("ODISHA");
            startingStateSpinner.setSelection(startingstateSpinnerPosition);
            //lock spinner for initial selection
            startingStateSpinner.setEnabled(false);
          }
          @Override
          public void onNothingSelected(AdapterView<?> arg0) {
          }
        });
    // Each state selection looks up the state code and reloads the district list. No district is
    // preselected, so a new adapter starts on the list's first entry.
    startingStateSpinner.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> arg0,
                                     View view, int i, long l) {
            String selectedStateName=states.get(i).toString();
            // findStateCode maps the state name to the numeric code sent as
            // intStartingPointStateCd.
            startingStateCode=locationDb.findStateCode(selectedStateName);
            // The shared districts field is overwritten here, and the district adapter below is
            // built on the new list.
            districts=locationDb.getDistricts(selectedStateName);
            ArrayAdapter<String> DistrictDataAdapter = new ArrayAdapter<String>
                (getApplicationContext(),R.layout.spinnertext, districts);
            DistrictDataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
            startingDistrictSpinner.setAdapter(DistrictDataAdapter);

          }
          @Override
          public void onNothingSelected(AdapterView<?> arg0) {
          }
        });
    // Records the district code whenever a district is selected; until this runs,
    // startingDistrictCode stays 0.
    startingDistrictSpinner.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> arg0,
                                     View view, int i, long l) {
            String selectedDistrictName=districts.get(i).toString();
            // The code comes from findPoliceDistrictCode and is sent as
            // intStartingPointDistrictCd.
            startingDistrictCode=locationDb.findPoliceDistrictCode(selectedDistrictName);
          }
          @Override
          public void onNothingSelected(AdapterView<?> arg0) {
          }
        });
    // Read once, right after the fixed selection. getSelectedItem already reflects setSelection
    // here, and the country listener never updates this field.
    startingCountryCode=locationDb.findNationalityCode(startingCountrySpinner.getSelectedItem().toString());

/*************************************end starting code&functions****************************/
/*************************************Ending spinner functions********************************/
    ArrayAdapter<String> EndingDataAdapter = new ArrayAdapter<String>(getApplicationContext(),
        R.layout.spinnertext, countries
    );
    EndingDataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
    endingCountrySpinner.setAdapter(EndingDataAdapter);
    // The ending block repeats the starting block's setup: INDIA fixed here, ODISHA fixed by the
    // country listener, and the district chosen by the user.
    int EndingcountryspinnerPosition = EndingDataAdapter.getPosition("INDIA");
    endingCountrySpinner.setSelection(EndingcountryspinnerPosition);
    //lock spinner for initial selection
    endingCountrySpinner.setEnabled(false);
    // Rebuilds the ending state spinner from the selected country and fixes it on ODISHA.
    endingCountrySpinner.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> arg0,
                                     View view, int i, long l) {
            String selectedCountryName=countries.get(i).toString();
            states=locationDb.getStatesForCountry(selectedCountryName);
            ArrayAdapter<String> StateDataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.spinnertext, states
            );
            StateDataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
            endingStateSpinner.setAdapter(StateDataAdapter);
            int EndingstateSpinnerPosition = StateDataAdapter.getPosition("ODISHA");
            endingStateSpinner.setSelection(EndingstateSpinnerPosition);
            //lock spinner for initial selection
            endingStateSpinner.setEnabled(false);
          }
          @Override
          public void onNothingSelected(AdapterView<?> arg0) {
          }
        });
    // Sets endingStateCode and reloads the shared districts list for the ending district spinner.
    endingStateSpinner.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> arg0,
                                     View view, int i, long l) {
            String selectedStateName=states.get(i).toString();
            endingStateCode=locationDb.findStateCode(selectedStateName);
            districts=locationDb.getDistricts(selectedStateName);
            ArrayAdapter<String> DistrictDataAdapter = new ArrayAdapter<String>
                (getApplicationContext(),R.layout.spinnertext, districts);
            DistrictDataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
            endingDistrictSpinner.setAdapter(DistrictDataAdapter);

          }
          @Override
          public void onNothingSelected(AdapterView<?> arg0) {
          }
        });
    // Sets endingDistrictCode from the selected district.
    endingDistrictSpinner.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> arg0,
                                     View view, int i, long l) {
            String selectedDistrictName=districts.get(i).toString();
            endingDistrictCode=locationDb.findPoliceDistrictCode(selectedDistrictName);
          }
          @Override
          public void onNothingSelected(AdapterView<?> arg0) {
          }
        });
    // Ending country code, read once from the fixed selection.
    endingCountryCode=locationDb.findNationalityCode(endingCountrySpinner.getSelectedItem().toString());
/*************************************end Ending code&functions****************************/
/************************************Participant Code Start************************************/
    ArrayAdapter<String> ParticipantDataAdapter = new ArrayAdapter<String>(getApplicationContext(),
        R.layout.spinnertext, countries
    );
    ParticipantDataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
    participantCountrySpinner.setAdapter(ParticipantDataAdapter);
    // Participant block, the same cascade as the other blocks.
    int ParticipantcountryspinnerPosition = ParticipantDataAdapter.getPosition("INDIA");
    participantCountrySpinner.setSelection(ParticipantcountryspinnerPosition);
    //lock spinner for initial selection
    participantCountrySpinner.setEnabled(false);
    // Loads the participant state spinner and fixes it on ODISHA.
    participantCountrySpinner.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> arg0,
                                     View view, int i, long l) {
            String selectedCountryName=countries.get(i).toString();

            states=locationDb.getStatesForCountry(selectedCountryName);
            ArrayAdapter<String> StateDataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.spinnertext, states
            );
            StateDataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
            participantStateSpinner.setAdapter(StateDataAdapter);
            int ParticipantstateSpinnerPosition = StateDataAdapter.getPosition("ODISHA");
            participantStateSpinner.setSelection(ParticipantstateSpinnerPosition);
            //lock spinner for initial selection
            participantStateSpinner.setEnabled(false);
          }
          @Override
          public void onNothingSelected(AdapterView<?> arg0) {
          }
        });
    // Sets participantStateCode and loads the districts for the participant district spinner.
    participantStateSpinner.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> arg0,
                                     View view, int i, long l) {
            String selectedStateName=states.get(i).toString();
            participantStateCode=locationDb.findStateCode(selectedStateName);
            districts=locationDb.getDistricts(selectedStateName);
            ArrayAdapter<String> DistrictDataAdapter = new ArrayAdapter<String>
                (getApplicationContext(),R.layout.spinnertext, districts);
            DistrictDataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
            participantDistrictSpinner.setAdapter(DistrictDataAdapter);

          }
          @Override
          public void onNothingSelected(AdapterView<?> arg0) {
          }
        });
    // Sets participantDistrictCode from the selected district.
    participantDistrictSpinner.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> arg0,
                                     View view, int i, long l) {
            String selectedDistrictName=districts.get(i).toString();
            participantDistrictCode=locationDb.findPoliceDistrictCode(selectedDistrictName);
          }
          @Override
          public void onNothingSelected(AdapterView<?> arg0) {
          }
        });
    // Participant country code, read once from its fixed selection.
    participantCountryCode=locationDb.findNationalityCode(participantCountrySpinner.getSelectedItem().toString());
/******************************************Participant Code End*******************************/
/******************************************Other Address Code Start******************************/
    ArrayAdapter<String> OtherAddressDataAdapter = new ArrayAdapter<String>(getApplicationContext(),
        R.layout.spinnertext, countries
    );
    OtherAddressDataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
    otherCountrySpinner.setAdapter(OtherAddressDataAdapter);
    // Other-point block, the same cascade again.
    int OtherAddresscountryspinnerPosition = OtherAddressDataAdapter.getPosition("INDIA");
    otherCountrySpinner.setSelection(OtherAddresscountryspinnerPosition);
    //lock spinner for initial selection
    otherCountrySpinner.setEnabled(false);
    // Loads the other-point state spinner and fixes it on ODISHA.
    otherCountrySpinner.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> arg0,
                                     View view, int i, long l) {
            String selectedCountryName=countries.get(i).toString();

            states=locationDb.getStatesForCountry(selectedCountryName);
            ArrayAdapter<String> StateDataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.spinnertext, states
            );
            StateDataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
            otherStateSpinner.setAdapter(StateDataAdapter);
            int OtherAddressstateSpinnerPosition = StateDataAdapter.getPosition("ODISHA");
            otherStateSpinner.setSelection(OtherAddressstateSpinnerPosition);
            //lock spinner for initial selection
            otherStateSpinner.setEnabled(false);
          }
          @Override
          public void onNothingSelected(AdapterView<?> arg0) {
          }
        });
    // Sets otherStateCode and fills the other-point district spinner.
    otherStateSpinner.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> arg0,
                                     View view, int i, long l) {
            String selectedStateName=states.get(i).toString();
            otherStateCode=locationDb.findStateCode(selectedStateName);
            districts=locationDb.getDistricts(selectedStateName);
            ArrayAdapter<String> DistrictDataAdapter = new ArrayAdapter<String>
                (getApplicationContext(),R.layout.spinnertext, districts);
            DistrictDataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
            otherDistrictSpinner.setAdapter(DistrictDataAdapter);

          }
          @Override
          public void onNothingSelected(AdapterView<?> arg0) {
          }
        });
    // Sets otherDistrictCode. With country and state fixed, the district is the only location
    // choice the user makes in this block.
    otherDistrictSpinner.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> arg0,
                                     View view, int i, long l) {
            String selectedDistrictName=districts.get(i).toString();
            otherDistrictCode=locationDb.findPoliceDistrictCode(selectedDistrictName);
          }
          @Override
          public void onNothingSelected(AdapterView<?> arg0) {
          }
        });
    otherCountryCode=locationDb.findNationalityCode(participantCountrySpinner.getSelectedItem().toString());
/***********************************Other Address Code End********************************************/
//---------------button click and redirect----------------//
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // All four village texts are read even though at most one block is visible, so every block
        // has to be filled before the request can go out.
        endingVillage=endingAddressInput.getText().toString();
        startingVillage=startingAddressInput.getText().toString();
        participantVillage=participantAddressInput.getText().toString();
        otherVillage=otherAddressInput.getText().toString();
        // The typed number replaces the preference value and is what both tasks send.
        mobileNumber=mobileNumberInput.getText().toString();

        // Checks run in a fixed order and stop at the first failure: the mobile number, then
        // village, country, state and district for the starting, ending, participant and other
        // blocks. Each tap reports only the first failing field.
        if(mobileNumber.equals("")){
          alertDialog = new AlertDialog.Builder(ProcessionDetailAddressActivity.this).create();
          alertDialog.setTitle("Odisha Police..");
          alertDialog.setMessage("Mobile Number Is Mandatory");
          alertDialog.setIcon(R.drawable.op_logo);
          // OK only closes the dialog; the form keeps its values.
          alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
              });
          alertDialog.show();
        }else
        //-----only for address 1-----------//
        if(startingVillage.equals("")){
          // Village checks compare the raw text with the empty string, so a village made only of
          // spaces passes.
          alertDialog = new AlertDialog.Builder(ProcessionDetailAddressActivity.this).create();
          alertDialog.setTitle("Odisha Police");
          alertDialog.setMessage("Starting Address Village Is Mandatory");
          alertDialog.setIcon(R.drawable.op_logo);
          alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
              });
          alertDialog.show();
        }else
        if(startingCountrySpinner.getSelectedItem().toString().trim().equals("Select")) {
          // The country check compares the trimmed selected text with "Select".
          alertDialog = new AlertDialog.Builder(ProcessionDetailAddressActivity.this).create();
          alertDialog.setTitle("Odisha Police..");
          alertDialog.setMessage("Starting Country Is Mandatory");
          alertDialog.setIcon(R.drawable.op_logo);
          alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
              });
          alertDialog.show();
        }else
        if(startingStateSpinner.getSelectedItem().toString().trim().equals("")){
          // The state check compares the trimmed selected text with the empty string.
          alertDialog = new AlertDialog.Builder(ProcessionDetailAddressActivity.this).create();
          alertDialog.setTitle("Odisha Police..");
          alertDialog.setMessage("Starting State Is Mandatory");
          alertDialog.setIcon(R.drawable.op_logo);
          alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
              });
          alertDialog.show();
        }else
        if(startingDistrictSpinner.getSelectedItem().toString().trim().equals("Select")){
          // The district check passes for any selected district whose text is not "Select".
          alertDialog = new AlertDialog.Builder(ProcessionDetailAddressActivity.this).create();
          alertDialog.setTitle("Odisha Police..");
          alertDialog.setMessage("Starting District Is Mandatory");
          alertDialog.setIcon(R.drawable.op_logo);
          alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
              });
          alertDialog.show();
        }else
        //-----only for address 2-----------//
        if (endingVillage.equals("")) {
          // The ending block is validated only after the whole starting block has passed.
          alertDialog = new AlertDialog.Builder(ProcessionDetailAddressActivity.this).create();
          alertDialog.setTitle("Odisha Police");
          alertDialog.setMessage("Ending Address Village Is Mandatory");
          alertDialog.setIcon(R.drawable.op_logo);
          alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
              });
          alertDialog.show();
        } else
        if(endingCountrySpinner.getSelectedItem().toString().trim().equals("Select")) {
          alertDialog = new AlertDialog.Builder(ProcessionDetailAddressActivity.this).create();
          alertDialog.setTitle("Odisha Police..");
          alertDialog.setMessage("Ending Country Is Mandatory");
          alertDialog.setIcon(R.drawable.op_logo);
          alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
              });
          alertDialog.show();
        }else
        if(endingStateSpinner.getSelectedItem().toString().trim().equals("")){
          alertDialog = new AlertDialog.Builder(ProcessionDetailAddressActivity.this).create();
          alertDialog.setTitle("Odisha Police..");
          alertDialog.setMessage("Ending State Is Mandatory");
          alertDialog.setIcon(R.drawable.op_logo);
          alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
              });
          alertDialog.show();
        }else
        if(endingDistrictSpinner.getSelectedItem().toString().trim().equals("Select")){
          alertDialog = new AlertDialog.Builder(ProcessionDetailAddressActivity.this).create();
          alertDialog.setTitle("Odisha Police..");
          alertDialog.setMessage("Ending District Is Mandatory");
          alertDialog.setIcon(R.drawable.op_logo);
          alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
              });
          alertDialog.show();
        }else
        //-----only for address 3-----------//
        if (participantVillage.equals("")) {
          // The participant block is validated after the ending block.
          alertDialog = new AlertDialog.Builder(ProcessionDetailAddressActivity.this).create();
          alertDialog.setTitle("Odisha Police");
          alertDialog.setMessage("Participants Address Village Is Mandatory");
          alertDialog.setIcon(R.drawable.op_logo);
          alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
              });
          alertDialog.show();
        } else
        if(participantCountrySpinner.getSelectedItem().toString().trim().equals("Select")){
          alertDialog = new AlertDialog.Builder(ProcessionDetailAddressActivity.this).create();
          alertDialog.setTitle("Odisha Police..");
          alertDialog.setMessage("Participants Country Is Mandatory");
          alertDialog.setIcon(R.drawable.op_logo);
          alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
              });
          alertDialog.show();
        }else
        if(participantStateSpinner.getSelectedItem().toString().trim().equals("")){
          alertDialog = new AlertDialog.Builder(ProcessionDetailAddressActivity.this).create();
          alertDialog.setTitle("Odisha Police..");
          alertDialog.setMessage("Participants State Is Mandatory");
          alertDialog.setIcon(R.drawable.op_logo);
          alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
              });
          alertDialog.show();
        }else
        if(participantDistrictSpinner.getSelectedItem().toString().trim().equals("Select")){
          alertDialog = new AlertDialog.Builder(ProcessionDetailAddressActivity.this).create();
          alertDialog.setTitle("Odisha Police..");
          alertDialog.setMessage("Participants District Is Mandatory");
          alertDialog.setIcon(R.drawable.op_logo);
          alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
              });
          alertDialog.show();
        }else
        //-----only for address 4-----------//
        if (otherVillage.equals("")) {
          // The other-point block is validated last.
          alertDialog = new AlertDialog.Builder(ProcessionDetailAddressActivity.this).create();
          alertDialog.setTitle("Odisha Police");
          alertDialog.setMessage("Other Address Village Is Mandatory");
          alertDialog.setIcon(R.drawable.op_logo);
          alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
              });
          alertDialog.show();
        } else
        if(otherCountrySpinner.getSelectedItem().toString().trim().equals("Select")){
          alertDialog = new AlertDialog.Builder(ProcessionDetailAddressActivity.this).create();
          alertDialog.setTitle("Odisha Police..");
          alertDialog.setMessage("Other Country Is Mandatory");
          alertDialog.setIcon(R.drawable.op_logo);
          alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
              });
          alertDialog.show();
        } else
        if(otherStateSpinner.getSelectedItem().toString().trim().equals("")){
          alertDialog = new AlertDialog.Builder(ProcessionDetailAddressActivity.this).create();
          alertDialog.setTitle("Odisha Police..");
          alertDialog.setMessage("Other State Is Mandatory");
          alertDialog.setIcon(R.drawable.op_logo);
          alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
              });
          alertDialog.show();
        } else
        if(otherDistrictSpinner.getSelectedItem().toString().trim().equals("Select")){
          alertDialog = new AlertDialog.Builder(ProcessionDetailAddressActivity.this).create();
          alertDialog.setTitle("Odisha Police..");
          alertDialog.setMessage("Other District Is Mandatory");
          alertDialog.setIcon(R.drawable.op_logo);
          alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
              });
          alertDialog.show();
        }else {
          // Reached only when every check passes; the task takes this activity for its loading
          // dialog.
          new SaveRegistrationTask(ProcessionDetailAddressActivity.this).execute();
        }

      }
    });
  }

  /**
   * Required by the implemented interface; each spinner has its own anonymous listener, and these
   * methods stay empty.
   */
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }
  /**
   * Sends the whole procession request in one SOAP call and turns the reply into a dialog. It
   * reads the activity's fields directly, so they must be set before execute: villages and mobile
   * number by the submit handler, codes by onCreate and the spinner listeners.
   */
  class SaveRegistrationTask extends BackgroundTask {
    private LoadingDialog progressDialog;
    /**
     * The loading dialog is bound to the activity passed in and shown before the upload work
     * starts.
     */
    public SaveRegistrationTask(ProcessionDetailAddressActivity activity) {
      progressDialog = new LoadingDialog(activity);
    }

    /**
     * Casts the task result to String. A null result reaches handleResult unchanged and selects
     * the server-error dialog.
     */
    @Override
    protected void onPostExecute(Object result) {
      handleResult((String) result);
    }

    /**
     * Made non-cancelable so the user cannot dismiss it during the upload; handleResult dismisses
     * it.
     */
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressDialog.show();
      progressDialog.setMessage("Uploading...");
      progressDialog.setCancelable(false);
    }

    @Override
    protected String doInBackground() {
      // Parsed forms of crowdSize and mobileNumber. Parsing runs before any property is built, so
      // bad input ends the task before any request exists.
      int crowdSizeforProcessing;
      long mobilenumberProcessing;
      try {
        // parseInt throws for null or non-numeric text, and the outer catch turns that into a null
        // result. Example: "500" becomes 500, while "500 people" ends the task with null and shows
        // the server-error dialog.
        crowdSizeforProcessing = Integer.parseInt(crowdSize);
        // The mobile number is sent as a long. Example: "12345" becomes 12345L. An empty field
        // never reaches here because the submit check rejects it, but text that is not a plain
        // integer fails parseLong and ends the task with null.
        mobilenumberProcessing=Long.parseLong(mobileNumber);
        // Each property name becomes an element name inside the SaveProcessionRequestRegistration
        // request, so renaming a property changes what the server receives.
        SoapObject request = new SoapObject("http://tempuri.org/", "SaveProcessionRequestRegistration");
        //--------------personal details----------//
        PropertyInfo pi1 = new PropertyInfo();
        // Personal details are sent exactly as read from preferences in onCreate.
        pi1.setName("strFirstname");
        pi1.setValue(firstName);
        pi1.setType(String.class);
        request.addProperty(pi1);

        PropertyInfo pi2 = new PropertyInfo();
        // dateOfBirth is sent as the string stored in preferences; nothing on the device parses it
        // as a date.
        pi2.setName("DOB");
        pi2.setValue(dateOfBirth);
        pi2.setType(Date.class);
        request.addProperty(pi2);

        PropertyInfo pi3 = new PropertyInfo();
        // Gender code from preferences, 0 when absent.
        pi3.setName("intgenderCd");
        pi3.setValue(genderCode);
        pi3.setType(Integer.class);
        request.addProperty(pi3);

            PropertyInfo pi4 = new PropertyInfo();
            pi4.setName("strPresentVillage");
            pi4.setValue(presentVillage);
            pi4.setType(String.class);
            request.addProperty(pi4);

            PropertyInfo pi5 = new PropertyInfo();
            // Present-address codes from preferences; any missing key was read as 0.
            pi5.setName("strPresentCountryCd");
            pi5.setValue(presentCountryCode);
            pi5.setType(Integer.class);
            request.addProperty(pi5);

            PropertyInfo pi6 = new PropertyInfo();
            pi6.setName("intPresentStateCd");
            pi6.setValue(presentStateCode);
            pi6.setType(Integer.class);
            request.addProperty(pi6);

            PropertyInfo pi7 = new PropertyInfo();
            pi7.setName("intPresentDistrictCd");
            pi7.setValue(presentDistrictCode);
            pi7.setType(Integer.class);
            request.addProperty(pi7);

            PropertyInfo pi8= new PropertyInfo();
            pi8.setName("intPresentPSCd");
            pi8.setValue(presentPoliceStationCode);
            pi8.setType(Integer.class);
            request.addProperty(pi8);

            PropertyInfo pi9 = new PropertyInfo();
            // Permanent-address values, also taken from preferences.
            pi9.setName("strPermanentVillage");
            pi9.setValue(permanentVillage);
            pi9.setType(String.class);
            request.addProperty(pi9);

            PropertyInfo pi10 = new PropertyInfo();
            pi10.setName("strPermanentCountryCd");
            pi10.setValue(permanentCountryCode);
            pi10.setType(Integer.class);
            request.addProperty(pi10);

            PropertyInfo pi11 = new PropertyInfo();
            pi11.setName("intPermanentStateCd");
            pi11.setValue(permanentStateCode);
            pi11.setType(Integer.class);
            request.addProperty(pi11);

            PropertyInfo pi12 = new PropertyInfo();
            pi12.setName("intPermanentDistrictCd");
            pi12.setValue(permanentDistrictCode);
            pi12.setType(Integer.class);
            request.addProperty(pi12);

            PropertyInfo pi13 = new PropertyInfo();
            pi13.setName("intPermanentPSCd");
            pi13.setValue(permanentPoliceStationCode);
            pi13.setType(Integer.class);
            request.addProperty(pi13);

        //---------------------organization details---------//
        PropertyInfo pi14 = new PropertyInfo();
        // Organization name, village and location codes, all from preferences.
        pi14.setName("strProcessionOrgName");
        pi14.setValue(organizationName);
        pi14.setType(String.class);
        request.addProperty(pi14);

        PropertyInfo pi15 = new PropertyInfo();
        pi15.setName("strProcessionOrgVillage");
        pi15.setValue(organizationVillage);
        pi15.setType(String.class);
        request.addProperty(pi15);

        PropertyInfo pi16 = new PropertyInfo();
        pi16.setName("strProcessionOrgCountryCd");
        pi16.setValue(organizationCountryCode);
        pi16.setType(Integer.class);
        request.addProperty(pi16);

        PropertyInfo pi17 = new PropertyInfo();
        pi17.setName("intProcessionOrgStateCd");
        pi17.setValue(organizationStateCode);
        pi17.setType(Integer.class);
        request.addProperty(pi17);

        PropertyInfo pi18 = new PropertyInfo();
        pi18.setName("intOrgProcessionDistrictCd");
        pi18.setValue(organizationDistrictCode);
        pi18.setType(Integer.class);
        request.addProperty(pi18);

        PropertyInfo pi19= new PropertyInfo();
        pi19.setName("intProcessionOrgPSCd");
        // The organization police station code is sent as the literal 0; no police station is
        // chosen on this screen.
        pi19.setValue(0);
        pi19.setType(Integer.class);
        request.addProperty(pi19);

        PropertyInfo pi20 = new PropertyInfo();
        pi20.setName("ProcessionType");
        // Procession type code from preferences, with otherDetail sent next to it as free text.
        pi20.setValue(processionTypeCode);
        pi20.setType(Integer.class);
        request.addProperty(pi20);

        PropertyInfo pi21 = new PropertyInfo();
        pi21.setName("otherProcessingType");
        pi21.setValue(otherDetail);
        pi21.setType(String.class);
        request.addProperty(pi21);

        PropertyInfo pi22 = new PropertyInfo();
        pi22.setName("ParticipantNameInProcessing");
        // Participant names, description and procession times come unchanged from preferences.
        pi22.setValue(majorParticipants);
        pi22.setType(String.class);
        request.addProperty(pi22);

        PropertyInfo pi23 = new PropertyInfo();
        pi23.setName("briefDescription");
        pi23.setValue(description);
        pi23.setType(String.class);
        request.addProperty(pi23);

        PropertyInfo pi24= new PropertyInfo();
        pi24.setName("startdateofProcession");
        // Start and end dates are sent as the stored strings.
        pi24.setValue(startingDate);
        pi24.setType(Date.class);
        request.addProperty(pi24);


        PropertyInfo pi25 = new PropertyInfo();
        pi25.setName("endDateofProcession");
        pi25.setValue(endingDate);
        pi25.setType(Date.class);
        request.addProperty(pi25);

        PropertyInfo pi26 = new PropertyInfo();
        pi26.setName("startTiemOfProcession");
        pi26.setValue(startingTime);
        pi26.setType(String.class);
        request.addProperty(pi26);

        PropertyInfo pi27 = new PropertyInfo();
        pi27.setName("expectedCrowd");
        // The crowd size parsed at the start of this method.
        pi27.setValue(crowdSizeforProcessing);
        pi27.setType(Integer.class);
        request.addProperty(pi27);

        PropertyInfo pi28= new PropertyInfo();
        pi28.setName("strStartingPointVillage");
        // Starting point values from this screen: village from the input, country code read in
        // onCreate, state and district codes set by the spinner listeners.
        pi28.setValue(startingVillage);
        pi28.setType(String.class);
        request.addProperty(pi28);


        PropertyInfo pi29 = new PropertyInfo();
        pi29.setName("strStartingPointCountryCd");
        pi29.setValue(startingCountryCode);
        pi29.setType(Integer.class);
        request.addProperty(pi29);

        PropertyInfo pi30 = new PropertyInfo();
        pi30.setName("intStartingPointStateCd");
        pi30.setValue(startingStateCode);
        pi30.setType(Integer.class);
        request.addProperty(pi30);

        PropertyInfo pi31 = new PropertyInfo();
        pi31.setName("intStartingPointDistrictCd");
        pi31.setValue(startingDistrictCode);
        pi31.setType(Integer.class);
        request.addProperty(pi31);

        PropertyInfo pi32 = new PropertyInfo();
        pi32.setName("intStartingPointPSCd");
        // As in every location block, the police station code is the literal 0.
        pi32.setValue(0);
        pi32.setType(Integer.class);
        request.addProperty(pi32);

        PropertyInfo pi33= new PropertyInfo();
        pi33.setName("strEndPointVillage");
        // Ending point values, gathered in the same way as the starting point.
        pi33.setValue(endingVillage);
        pi33.setType(String.class);
        request.addProperty(pi33);


        PropertyInfo pi34 = new PropertyInfo();
        pi34.setName("strEndPointCountryCd");
        pi34.setValue(endingCountryCode);
        pi34.setType(Integer.class);
        request.addProperty(pi34);

        PropertyInfo pi35 = new PropertyInfo();
        pi35.setName("intEndPointStateCd");
        pi35.setValue(endingStateCode);
        pi35.setType(Integer.class);
        request.addProperty(pi35);

        PropertyInfo pi36 = new PropertyInfo();
        pi36.setName("intEndPointDistrictCd");
        pi36.setValue(endingDistrictCode);
        pi36.setType(Integer.class);
        request.addProperty(pi36);

        PropertyInfo pi37 = new PropertyInfo();
        pi37.setName("intEndPointPSCd");
        pi37.setValue(0);
        pi37.setType(Integer.class);
        request.addProperty(pi37);

        PropertyInfo pi38= new PropertyInfo();
        pi38.setName("strMajorParticipantsVillage");
        // Major participants' location block.
        pi38.setValue(participantVillage);
        pi38.setType(String.class);
        request.addProperty(pi38);


        PropertyInfo pi39 = new PropertyInfo();
        pi39.setName("strMajorParticipantsCountryCd");
        pi39.setValue(participantCountryCode);
        pi39.setType(Integer.class);
        request.addProperty(pi39);

        PropertyInfo pi40 = new PropertyInfo();
        pi40.setName("intMajorParticipantsStateCd");
        pi40.setValue(participantStateCode);
        pi40.setType(Integer.class);
        request.addProperty(pi40);

        PropertyInfo pi41 = new PropertyInfo();
        pi41.setName("intMajorParticipantsDistrictCd");
        pi41.setValue(participantDistrictCode);
        pi41.setType(Integer.class);
        request.addProperty(pi41);

        PropertyInfo pi42 = new PropertyInfo();
        pi42.setName("intMajorParticipantsPSCd");
        pi42.setValue(0);
        pi42.setType(Integer.class);
        request.addProperty(pi42);

        PropertyInfo pi43= new PropertyInfo();
        pi43.setName("strOtherPointVillage");
        // Other-point location block.
        pi43.setValue(otherVillage);
        pi43.setType(String.class);
        request.addProperty(pi43);


        PropertyInfo pi44 = new PropertyInfo();
        pi44.setName("strOtherPointCountryCd");
        pi44.setValue(otherCountryCode);
        pi44.setType(Integer.class);
        request.addProperty(pi44);

        PropertyInfo pi45 = new PropertyInfo();
        pi45.setName("intOtherPointStateCd");
        pi45.setValue(otherStateCode);
        pi45.setType(Integer.class);
        request.addProperty(pi45);

        PropertyInfo pi46 = new PropertyInfo();
        pi46.setName("intOtherPointDistrictCd");
        pi46.setValue(otherDistrictCode);
        pi46.setType(Integer.class);
        request.addProperty(pi46);

        PropertyInfo pi47 = new PropertyInfo();
        pi47.setName("intOtherPointPSCd");
        pi47.setValue(0);
        pi47.setType(Integer.class);
        request.addProperty(pi47);

        PropertyInfo pi48= new PropertyInfo();
        pi48.setName("strRecordcreatedBy");
        // loginId is sent here as the record creator and again below as strLoginID.
        pi48.setValue(loginId);
        pi48.setType(String.class);
        request.addProperty(pi48);


        PropertyInfo pi49 = new PropertyInfo();
        pi49.setName("timeOfProcessing");
        // timeLimit from preferences goes out as timeOfProcessing.
        pi49.setValue(timeLimit);
        pi49.setType(String.class);
        request.addProperty(pi49);

        PropertyInfo pi50 = new PropertyInfo();
        pi50.setName("lMOBILE_1");
        // Both mobile properties carry the same parsed number.
        pi50.setValue(mobilenumberProcessing);
        pi50.setType(Long.class);
        request.addProperty(pi50);

        PropertyInfo pi51 = new PropertyInfo();
        pi51.setName("lMOBILE_2");
        pi51.setValue(mobilenumberProcessing);
        pi51.setType(Long.class);
        request.addProperty(pi51);
        //--------------Only for authentication ----------------//
        PropertyInfo pi52= new PropertyInfo();
        pi52.setName("strIpNo");
        // Device details, the session token and the login id go with the request; a reply of "0"
        // or "2" is treated in handleResult as an invalid session.
        pi52.setValue(DeviceInfo.getInstance(ProcessionDetailAddressActivity.this).getIpAddress());
        pi52.setType(String.class);
        request.addProperty(pi52);

        PropertyInfo pi53= new PropertyInfo();
        pi53.setName("strMobileType");
        pi53.setValue("Android");
        pi53.setType(String.class);
        request.addProperty(pi53);

        PropertyInfo pi54= new PropertyInfo();
        pi54.setName("strImEINo");
        pi54.setValue(DeviceInfo.getInstance(ProcessionDetailAddressActivity.this).getImei());
        pi54.setType(String.class);
        request.addProperty(pi54);

        PropertyInfo pi55= new PropertyInfo();
        pi55.setName("strToken");
        pi55.setValue(token);
        pi55.setType(String.class);
        request.addProperty(pi55);

        PropertyInfo pi56= new PropertyInfo();
        pi56.setName("strLoginID");
        pi56.setValue(loginId);
        pi56.setType(String.class);
        request.addProperty(pi56);

        // SOAP 1.1 envelope; dotNet set to true shapes it the way .NET web services expect.
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(request);
        // The timeout argument is in milliseconds, so 90000 allows 90 seconds; the endpoint is
        // ServiceConfig.serviceUrl.
        HttpTransportSE transport = new HttpTransportSE(ServiceConfig.serviceUrl, 90000);
        try {
          StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
          StrictMode.setThreadPolicy(policy);

          // debug keeps the raw request and response on the transport for inspection.
          transport.debug=true;
          // With no network the call is skipped without an error, and the task returns null.
          referenceNumber = null;
          if (NetworkUtils.isConnected(ProcessionDetailAddressActivity.this)) {
            // The SOAPAction is the namespace followed by the method name, matching the SoapObject
            // built above.
            transport.call("http://tempuri.org/SaveProcessionRequestRegistration",soapEnvelope);
            // The reply is expected to be a single primitive; any other shape throws a
            // ClassCastException, which the inner catch logs, leaving referenceNumber null.
            SoapPrimitive response=(SoapPrimitive)soapEnvelope.getResponse();

            // The reply text is kept in the shared referenceNumber field, which SendMessageTask
            // later sends as serviceNo.
            referenceNumber =response.toString();
          }
        } catch (Exception e) {
          // a failed call leaves the reference number null
          e.printStackTrace();
        }
      } catch (Exception E) {
        E.printStackTrace();
        // Reached when parsing fails before any call is made, so the result is null.
        referenceNumber = null;
      }
      // Returns the reply text (including "0" or "2" for a session problem), or null for no
      // network, a parse error or a failed call.
      return referenceNumber;
    }

    /**
     * Picks one of three dialogs from the task result: server error on null, session expired on
     * "0" or "2", and otherwise success showing the reply as the reference number.
     */
    protected void handleResult(String result) {
      // Dismissed first so the loading dialog never stays over a result dialog.
      progressDialog.dismiss();
      if (result != null) {
        // On digit strings equalsIgnoreCase acts like equals. Any other non-null text, including
        // an unexpected one, goes to the success branch.
        if (result.equalsIgnoreCase("2") || result.equalsIgnoreCase("0")) {
          AlertDialog alertDialog = new AlertDialog.Builder(ProcessionDetailAddressActivity.this).create();
          alertDialog.setTitle(getString(R.string.alert));
          alertDialog.setMessage("Invalid/Expire Session");
          alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Login",
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  // Clearing the whole "MyPref" file drops the token, the login id and every saved
                  // form value before the login screen opens.
                  preferences = getApplicationContext().getSharedPreferences(
                      "MyPref", MODE_PRIVATE);
                  SharedPreferences.Editor editor = preferences.edit();
                  editor.clear();
                  Intent i = new Intent(ProcessionDetailAddressActivity.this,
                      LoginActivity.class);
                  // commit writes the cleared preferences synchronously before the login screen
                  // starts.
                  editor.commit();
                  startActivity(i);
                  // Finishing removes this screen, so back from the login screen does not return
                  // here.
                  finish();
                }
              });
          // Touches outside the dialog do not close it.
          alertDialog.setCanceledOnTouchOutside(false);
          alertDialog.show();

        } else {
          if (result == "2" || result == "0") {

          }else{
            // Success path: the reply text is shown as the reference number.
            AlertDialog alertDialog = new AlertDialog.Builder(ProcessionDetailAddressActivity.this).create();
            alertDialog.setTitle("Thanks.");
            alertDialog.setMessage("Your Procession request submitted with Reference No:"+result);
            alertDialog.setIcon(R.drawable.op_logo);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK.", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                //call to send message
                new SendMessageTask(ProcessionDetailAddressActivity.this).execute();

                // SendMessageTask is started first, then MainActivity opens; this activity is not
                // finished here.
                Intent intent=new Intent(ProcessionDetailAddressActivity.this,MainActivity.class);
                ProcessionDetailAddressActivity.this.startActivity(intent);
              }
            });
            alertDialog.show();
          }
        }
      } else {
        // Null covers no network, a parse failure and a failed or malformed call alike. OK only
        // closes the dialog, and the form keeps its values for another submit.
        AlertDialog alertDialog = new AlertDialog.Builder(ProcessionDetailAddressActivity.this).create();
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
   * Sends a SendMessage SOAP call for the saved request with the mobile number, the email and the
   * reference number left by SaveRegistrationTask. It has to run after a successful save, because
   * referenceNumber is null until then.
   */
  public class SendMessageTask extends BackgroundTask {
    private LoadingDialog progressDialog;
    /**
     * Reply text, or null when the call fails.
     */
    String response=null;
    /**
     * The loading dialog is tied to the activity passed in.
     */
    SendMessageTask(ProcessionDetailAddressActivity activity) {
      progressDialog = new LoadingDialog(activity);
    }

    @Override
    protected void onPostExecute(Object result) {
      handleResult((String) result);
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressDialog.show();
      // Made non-cancelable while the message request runs.
      progressDialog.setMessage("Submit...");
      progressDialog.setCancelable(false);
    }

    @Override
    protected String doInBackground() {
      SoapObject request = new SoapObject("http://tempuri.org/", "SendMessage");
      PropertyInfo pi1 = new PropertyInfo();
      pi1.setName("mobile");
      // mobileNumber holds the mobile field's text from submit and is sent here as a string, not
      // as the parsed long.
      pi1.setValue(mobileNumber);
      pi1.setType(String.class);
      request.addProperty(pi1);

      PropertyInfo pi2 = new PropertyInfo();
      pi2.setName("email");
      pi2.setValue(email);
      pi2.setType(String.class);
      request.addProperty(pi2);

      PropertyInfo pi3 = new PropertyInfo();
      pi3.setName("serviceType");
      // serviceType is the fixed string "2" for requests from this screen.
      pi3.setValue("2");
      pi3.setType(String.class);
      request.addProperty(pi3);

      PropertyInfo pi4 = new PropertyInfo();
      pi4.setName("serviceNo");
      // The reference number returned by the save call.
      pi4.setValue(referenceNumber);
      pi4.setType(String.class);
      request.addProperty(pi4);

      PropertyInfo pi5 = new PropertyInfo();
      pi5.setName("strIpNo");
      // Device, token and login details, sent as in the save request.
      pi5.setValue(DeviceInfo.getInstance(ProcessionDetailAddressActivity.this).getIpAddress());
      pi5.setType(String.class);
      request.addProperty(pi5);

      PropertyInfo pi6 = new PropertyInfo();
      pi6.setName("strMobileType");
      pi6.setValue("Android");
      pi6.setType(String.class);
      request.addProperty(pi6);

      PropertyInfo pi7 = new PropertyInfo();
      pi7.setName("strImEINo");
      pi7.setValue(DeviceInfo.getInstance(ProcessionDetailAddressActivity.this).getImei());
      pi7.setType(String.class);
      request.addProperty(pi7);

      PropertyInfo pi8 = new PropertyInfo();
      pi8.setName("strToken");
      pi8.setValue(token);
      pi8.setType(String.class);
      request.addProperty(pi8);

      PropertyInfo pi9 = new PropertyInfo();
      pi9.setName("strLoginID");
      pi9.setValue(loginId);
      pi9.setType(String.class);
      request.addProperty(pi9);
      SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

      soapEnvelope.dotNet = true;
      soapEnvelope.setOutputSoapObject(request);
      // Same endpoint and 90-second timeout as the save call.
      HttpTransportSE transport = new HttpTransportSE(ServiceConfig.serviceUrl, 90000);
      try {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // No connectivity check runs before this call; a failure is caught below.
        transport.call("http://tempuri.org/SendMessage", soapEnvelope);
        // A reply of any other shape throws and is caught below.
        SoapPrimitive soapPrimitive = (SoapPrimitive) soapEnvelope.getResponse();
        response = soapPrimitive.toString();


      } catch (Exception exception) {
        // Any failure, including a network error or an unexpected reply, gives null.
        response=null;
      }
      return  response;
    }
    /**
     * The result is ignored, so a failed notice shows the user nothing; the sending dialog closes.
     */
    protected void handleResult(String result) {
      progressDialog.dismiss();
    }
  }
}
