/*
 * Collects a citizen complaint on one form and submits it to a SOAP service, showing either the
 * complaint number or an error. onCreate reads stored login data from SharedPreferences, loads
 * lookup lists from CitizenServiceDbHelper into spinners, and wires listeners that turn each
 * selection into a code field; the date pickers and the image pickers fill further fields the same
 * way. On submit, validateForm and then validateDetails check the widgets in screen order and stop
 * at the first problem. Only when both pass is SaveComplaintTask run: it reads the widgets and the
 * code fields into one SaveComplaint request, and showResponse branches on the reply.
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
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import id.zelory.compressor.Compressor;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import config.ServiceConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import model.SpinnerItem;

import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;

import org.kobjects.base64.Base64;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import app.report.LoadingDialog;

import citizen.service.db.CitizenServiceDbHelper;

import utils.BackgroundTask;
import utils.DateValidator;
import utils.DeviceInfo;
import utils.FileUtils;
import app.report.MessageDialog;
import utils.NetworkUtils;

public class ComplaintRegisterActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

	/**
	 * Lookup lists and the codes chosen from them; each code field is written by its spinner's
	 * listener and later read by SaveComplaintTask, so it keeps the int default 0 until a
	 * selection event fires.
	 */
	List genderList;
	int genderCode;
	List relationTypeList;
	int relationTypeCode;
	List countryList;
	/**
	 * Holds the nationality spinner's position in countryList, not a code looked up from the
	 * database; if INDIA is the fifth entry this becomes 4.
	 */
	int nationalityCode;
	List natureList;
	int natureCode;
	List stateList;
	int savedStateCode;
	List districtList;
	int savedDistrictCode;
	/**
	 * Code of the district chosen in the complainant's address section; incidentDistrictCode is
	 * the separate choice made for the incident.
	 */
	int districtCode;
	/**
	 * Shared by both district listeners, so it holds the stations of whichever district was
	 * selected last; each police station spinner keeps its own adapter built from the list at that
	 * moment.
	 */
	List policeStationList;
	int policeStationCode;
	int stateCode;
	/**
	 * Starts true and is switched by the date-known radio group; it is sent as is_IncidentKnown.
	 */
	boolean dateKnown = true;
	/**
	 * Position in the subject list, so 0 is the "Select" entry; it is sent unchanged as
	 * subjectType.
	 */
	int subjectIndex;
	int savedIdCode;
	int savedPoliceStationCode;
	int incidentDistrictCode;
	int incidentPoliceStationCode;
	int savedNationalityCode;

	EditText mobileField;
	EditText villageField;
	EditText placeOfIncidentField;
	EditText complaintDescriptionField;
	EditText firstNameField;
	EditText middleNameField;
	EditText lastNameField;
	EditText ageField;
	EditText relativeNameField;
	TextView fromDateText;
	TextView toDateText;
	Button submitButton;

	ImageView scanImageView;
	ImageView fromDateButton;
	ImageView toDateButton;

	Spinner genderSpinner;
	Spinner relationTypeSpinner;
	Spinner natureSpinner;
	Spinner nationalitySpinner;
	Spinner stateSpinner;
	Spinner complaintDistrictSpinner;
	Spinner complaintPoliceStationSpinner;
	Spinner incidentDistrictSpinner;
	Spinner incidentPoliceStationSpinner;
	Spinner subjectSpinner;
	Spinner scanSpinner;

	RadioGroup dateKnownGroup;
	RadioButton yesDateKnownButton;
	RadioButton noDateKnownButton;

	LinearLayout fromDateContainer;
	LinearLayout toDateContainer;
	LinearLayout districtContainer;
	LinearLayout policeStationContainer;

	CheckBox uploadCheckBox;
	/**
	 * Reset to today on each date button click and used as the picker's starting date.
	 */
	int c_year, c_month, c_day;

	/**
	 * Written together by setUploadedFile for gallery picks; the camera path writes only
	 * imageBase64.
	 */
	String fileName;
	int fileSizeKb;
	/**
	 * Base64 JPEG sent as ifiledesc; it stays null when no image was attached.
	 */
	String imageBase64;

	CitizenServiceDbHelper dataAccess;

	/**
	 * Incident dates in year-month-day form for the service; null until a date is picked, and set
	 * to "" when the user says the date is not known.
	 */
	String fromDateIso = null;
	String toDateIso;
	String incidentPlace = null;
	String complaintText = null;
	SharedPreferences
			prefs;
	/**
	 * Values read from SharedPreferences in onCreate; registeredMobile is sent as
	 * iRecord_created_by, savedToken as strToken, and mobileNumber prefills the mobile field.
	 */
	String
			savedMobile,
			savedFirstName,
			savedLastName,
			savedDob,
			savedEmail,
			savedAddress,
			savedVillage,
			savedIdType,
			savedIdNumber,
			registeredMobile,
			mobileNumber,
			savedToken,
			savedEmailId,
			infoConfirmed = "N";
	/**
	 * State whose districts fill both district spinners; the state spinner's preselection uses its
	 * own literal, so changing one does not change the other.
	 */
	String defaultState = "ODISHA";

	/**
	 * A capture intent without an output URI returns a small Bitmap under the "data" extra; it is
	 * compressed as JPEG at quality 90 and encoded straight into imageBase64. A missing extra
	 * throws here and is caught and recorded by the camera launcher's callback.
	 */
	private void handleCameraResult(Intent data) {
		Bitmap pic=(Bitmap)data.getExtras().get("data");
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		pic.compress(Bitmap.CompressFormat.JPEG,90,stream);
		imageBase64 = Base64.encode(stream.toByteArray());
		scanImageView.setImageBitmap(pic);
	}

	private void handleGalleryResult(Intent data) {
		uploadPickedImage(data, scanImageView);
	}

	/**
	 * Starts MainActivity and finishes this one, so the title bar arrow, the system back action
	 * and a successful submit all lead to the main screen.
	 */
	private void returnToMain() {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);
		finish();
	}

	private boolean isNetworkAvailable() {
		return NetworkUtils.isConnected(this);
	}

	/**
	 * Sizes the buffer from file.length() and loops because read may return fewer bytes than
	 * asked; a read of -1 ends the loop early, and any shortfall then throws. For a 250,000-byte
	 * file, reads of 65,536 and 184,464 bytes would fill it in two passes.
	 */
	private static byte[] readFileBytes(File file) throws IOException{
		InputStream inputStream = new FileInputStream(file);

		byte [] buffer = new byte[(int)file.length()];

		int offset = 0;
		int numRead = 0;
		while (offset < buffer.length
				&& (numRead=inputStream.read(buffer, offset, buffer.length-offset)) >= 0) {
			offset += numRead;
		}

		if (offset < buffer.length) {
			throw new IOException("Could not completely read file "+file.getName());
		}

		inputStream.close();

		return buffer;
	}

	/**
	 * Keeps the name, size and content of one picked image together so they always describe the
	 * same file.
	 */
	private void setUploadedFile(String fileName, int kb, String imageBase64){
		this.fileName = fileName;
		this.fileSizeKb = kb;
		this.imageBase64 = imageBase64;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The dialog only warns; onCreate goes on building the form, and OK opens the Wi-Fi
		// settings screen on top of it.
		if (!isNetworkAvailable()) {
			AlertDialog alertDialog = new AlertDialog.Builder(ComplaintRegisterActivity.this).create();
			alertDialog.setTitle(getString(R.string.alert));
			alertDialog.setMessage("Please Check Your Internet Connection");
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
							startActivity(intent);
						}
					});
			alertDialog.show();
		}

		setContentView(R.layout.activity_compalint_category);

		TextView tv = (TextView) findViewById(R.id.tv_title);
		ImageView iv = (ImageView) findViewById(R.id.iv_back);
		tv.setText(R.string.ComplaintRegistration);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnToMain();
			}
		});
		// Enabled from the start, so the system back action runs returnToMain instead of the
		// default finish.
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				returnToMain();
			}
		});

		firstNameField = (EditText) findViewById(R.id.editFirstName);
		middleNameField = (EditText) findViewById(R.id.editMiddleName);
		lastNameField = (EditText) findViewById(R.id.editLastName);
		ageField = (EditText) findViewById(R.id.editAge);
		genderSpinner = (Spinner) findViewById(R.id.spinnerGender);
		mobileField = (EditText) findViewById(R.id.editMobileNo);
		nationalitySpinner = (Spinner) findViewById(R.id.spinnerNationality);
		relativeNameField = (EditText) findViewById(R.id.editRelativeName);
		relationTypeSpinner = (Spinner) findViewById(R.id.spinnerRelationType);
		natureSpinner = (Spinner) findViewById(R.id.spinnerNatureOfComplaint);
		villageField = (EditText) findViewById(R.id.editVillageTownCity);
		stateSpinner = (Spinner) findViewById(R.id.spinnerComplaintState);
		complaintDistrictSpinner = (Spinner) findViewById(R.id.spinnerComplaintDistrict);
		complaintPoliceStationSpinner = (Spinner) findViewById(R.id.spinnerComplaintPS);
		placeOfIncidentField = (EditText) findViewById(R.id.editPlaceOfIncident);
		dateKnownGroup = (RadioGroup) findViewById(R.id.radiogroupDateOfIncidentKnown);
		yesDateKnownButton = (RadioButton) findViewById(R.id.yesDateOfIncidentKnown);
		noDateKnownButton = (RadioButton) findViewById(R.id.noDateOfIncidentNotKnown);
		fromDateContainer = (LinearLayout) findViewById(R.id.llFromDateOfIncidentContainer);
		fromDateText = (TextView) findViewById(R.id.tvFromDateOfIncident);
		fromDateButton = (ImageView) findViewById(R.id.buttonFromDateOfIncident);
		toDateContainer = (LinearLayout) findViewById(R.id.llToDateOfIncidentContainer);
		toDateText = (TextView) findViewById(R.id.tvToDateOfIncident);
		toDateButton = (ImageView) findViewById(R.id.buttonToDateOfIncident);
		districtContainer = (LinearLayout) findViewById(R.id.llDistrictContainer);
		incidentDistrictSpinner = (Spinner) findViewById(R.id.spinnerDistrict);
		policeStationContainer = (LinearLayout) findViewById(R.id.llPoliceStationContainer);
		incidentPoliceStationSpinner = (Spinner) findViewById(R.id.spinnerPoliceStation);
		subjectSpinner = (Spinner) findViewById(R.id.spinnerSubjectOfComplaint);
		complaintDescriptionField = (EditText) findViewById(R.id.editComplaintDescription);
		scanImageView = (ImageView) findViewById(R.id.imagescane);
		scanSpinner = (Spinner) findViewById(R.id.scan);
		uploadCheckBox = (CheckBox) findViewById(R.id.uploadfile);
		submitButton = (Button) findViewById(R.id.comsub);

		// getString calls default to null and getInt calls to 0 when a key is absent.
		prefs = getSharedPreferences("MyPref", 0);
		registeredMobile = prefs.getString("RegMobK", null);

		savedMobile = prefs.getString("mobile", null);
		savedFirstName = prefs.getString("sharedFname", null);
		savedLastName = prefs.getString("sharedSname", null);
		savedDob = prefs.getString("sharedDOB", null);
		savedEmail = prefs.getString("sharedEmail", null);
		savedAddress = prefs.getString("sharedADD", null);
		savedVillage = prefs.getString("sharedVillage", null);
		savedIdType = prefs.getString("sharedIDType", null);
		savedIdNumber = prefs.getString("sharedIdno", null);

		savedIdCode = prefs.getInt("sharedIDCode", 0);
		savedStateCode = prefs.getInt("sharedStateCode", 0);
		savedDistrictCode = prefs.getInt("sharedDistrictCode", 0);
		savedNationalityCode = prefs.getInt("sharedNationalCode", 0);
		savedPoliceStationCode = prefs.getInt("sharedPSCode", 0);

		mobileNumber = prefs.getString("MobileNumber", null);
		savedEmailId = prefs.getString("EmailId", null);
		savedToken = prefs.getString("Token", null);

		// A missing number or one that trims to "0" leaves the field empty for the user to fill.
		mobileField.setText(mobileNumber == null || "0".equals(mobileNumber.trim()) ? "" : mobileNumber);

		// "Y" once the user confirms that the information given is true
		uploadCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					infoConfirmed = "Y";
				} else {
					infoConfirmed = "N";
				}
			}
		});

		scanSpinner.setOnItemSelectedListener(this);
		// Position 0 is a prompt; the listener set below reacts only to positions 1 and 2.
		List<String> scanSpinnerValues = new ArrayList<String>();
		scanSpinnerValues.add("Upload Documents");
		scanSpinnerValues.add("From Camera");
		scanSpinnerValues.add("From Gallery");

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, scanSpinnerValues);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		scanSpinner.setAdapter(spinnerArrayAdapter);

		// Result launchers have to be registered while onCreate runs, before the activity starts,
		// which is why both are created here and captured by the spinner listener. Any exception
		// from handling a result is printed and recorded to Crashlytics instead of ending the
		// activity.
		final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				new ActivityResultCallback<ActivityResult>() {
					@Override
					public void onActivityResult(ActivityResult result) {
						try {
							if (result.getResultCode() == Activity.RESULT_OK) {
								Intent data = result.getData();
								handleCameraResult(data);
							}
						}catch (Exception e){
							e.printStackTrace();
							FirebaseCrashlytics.getInstance().recordException(e);
						}
					}
				});

		final ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				new ActivityResultCallback<ActivityResult>() {
					@Override
					public void onActivityResult(ActivityResult result) {
						try {
							if (result.getResultCode() == Activity.RESULT_OK) {
								Intent data = result.getData();
								handleGalleryResult(data);
							}
						}catch (Exception e){
							e.printStackTrace();
							FirebaseCrashlytics.getInstance().recordException(e);
						}
					}
				});

		// A Spinner reports its initial position 0 when first laid out, which this listener
		// ignores; choosing the item that is already selected does not fire again, so picking
		// "From Camera" twice in a row needs another choice in between.
		scanSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
				if(pos == 1) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					cameraLauncher.launch(intent);
				}
				if(pos == 2) {
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					galleryLauncher.launch(intent);
				}
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});


		// All lookup lists are loaded before any adapter is built; the database is prepared by
		// createDatabase before the first query, and a failure is reported only by a toast showing
		// the exception.
		try {
			dataAccess = new CitizenServiceDbHelper(this);
			dataAccess.createDatabase();

			genderList = dataAccess.getGenders();
			relationTypeList = dataAccess.getRelationTypes();
			countryList = dataAccess.getNationalities();
			// States are loaded for "INDIA" and districts for defaultState.
			stateList = dataAccess.getStatesForCountry("INDIA");
			districtList = dataAccess.getDistricts(defaultState);
			natureList = dataAccess.getComplaintNatures();

		} catch (Exception e) {
			Toast.makeText(this, "" + e, Toast.LENGTH_LONG).show();
		}

		// Every listener below turns the selected label into a code through dataAccess. Because a
		// Spinner reports its first selection when laid out, genderCode already holds the first
		// entry's code even if the user never opens this spinner.
		ArrayAdapter<String> genderListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, genderList);
		genderListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		genderSpinner.setAdapter(genderListAdapter);
		genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				genderCode = dataAccess.findGenderCode(genderSpinner.getSelectedItem().toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		ArrayAdapter<String> relationTypeListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, relationTypeList);
		relationTypeListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		relationTypeSpinner.setAdapter(relationTypeListAdapter);
		relationTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				relationTypeCode = dataAccess.findRelationTypeCode(relationTypeSpinner.getSelectedItem().toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Preselected to INDIA and then disabled, so the user cannot change it and nationalityCode
		// ends up as INDIA's position.
		ArrayAdapter<String> nationalityAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, countryList);
		nationalityAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
		nationalitySpinner.setAdapter(nationalityAdapter);
		int nationalSpinnerPosition = nationalityAdapter.getPosition("INDIA");
		nationalitySpinner.setSelection(nationalSpinnerPosition);
		nationalitySpinner.setEnabled(false);

		nationalitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				nationalityCode = nationalitySpinner.getSelectedItemPosition();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The adapter shows each SpinnerItem through its toString, and the listener reads the code
		// straight from the item without a database lookup.
		try {
			ArrayAdapter<SpinnerItem> natureListAdapter = new ArrayAdapter<SpinnerItem>(this, android.R.layout.simple_spinner_item, natureList);
			natureListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			natureSpinner.setAdapter(natureListAdapter);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		natureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				natureCode = ((SpinnerItem) natureSpinner.getSelectedItem()).getCode();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		ArrayAdapter<String> stateListAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, stateList);
		stateListAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
		stateSpinner.setAdapter(stateListAdapter);
		// Changing the state updates only stateCode; the district spinners keep the districts
		// loaded for defaultState.
		stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String state = stateList.get(position).toString();
				stateCode = dataAccess.findStateCode(state);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Set after the listener is attached so the ODISHA selection also sets stateCode.
		int statePosition = stateListAdapter.getPosition("ODISHA");
		stateSpinner.setSelection(statePosition);

		ArrayAdapter<String> districtListAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, districtList);
		districtListAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
		complaintDistrictSpinner.setAdapter(districtListAdapter);
		// Each district choice resolves the district code and rebuilds the complaint police
		// station spinner; setting a new adapter selects its first station, whose listener then
		// sets policeStationCode.
		complaintDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String district = districtList.get(position).toString();
				districtCode = dataAccess.findPoliceDistrictCode(district);
				policeStationList = dataAccess.getPoliceStations(district);
				ArrayAdapter<String> policeStationListAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, policeStationList);
				policeStationListAdapter.setDropDownViewResource(R.layout.spinnerdropdown);

				complaintPoliceStationSpinner.setAdapter(policeStationListAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		complaintPoliceStationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				policeStationCode = dataAccess.findPoliceStationCode(complaintPoliceStationSpinner.getSelectedItem().toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Uses the same districtList as the complaint district spinner but its own adapter, and
		// fills the incident police station spinner instead.
		ArrayAdapter<String> districtOfIncidentListAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, districtList);
		districtOfIncidentListAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
		incidentDistrictSpinner.setAdapter(districtOfIncidentListAdapter);
		incidentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String district = districtList.get(position).toString();
				incidentDistrictCode = dataAccess.findPoliceDistrictCode(district);
				policeStationList = dataAccess.getPoliceStations(district);
				ArrayAdapter<String> policeStationListAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, policeStationList);
				policeStationListAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
				incidentPoliceStationSpinner.setAdapter(policeStationListAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		incidentPoliceStationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				incidentPoliceStationCode = dataAccess.findPoliceStationCode(incidentPoliceStationSpinner.getSelectedItem().toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The service receives the position, not the text: "Land Dispute" is sent as 3, and
		// inserting an entry shifts the number sent for every entry after it.
		List subjectList = new ArrayList<>();
		subjectList.add("Select");
		subjectList.add("Documents Missing");
		subjectList.add("Lost Property");
		subjectList.add("Land Dispute");
		subjectList.add("Civil Dispute");
		subjectList.add("Family Dispute");
		subjectList.add("Domestic Violence");
		subjectList.add("Others");

		ArrayAdapter<String> subjectListAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, subjectList);
		subjectListAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
		subjectSpinner.setAdapter(subjectListAdapter);
		subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				subjectIndex = subjectSpinner.getSelectedItemPosition();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// "No" hides both date rows and clears the texts and the ISO values to "", so validation
		// skips the dates and the service gets empty strings; "Yes" shows the rows again with no
		// earlier dates restored.
		dateKnownGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				if (checkId == R.id.noDateOfIncidentNotKnown) {

					fromDateContainer.setVisibility(View.GONE);
					toDateContainer.setVisibility(View.GONE);
					dateKnown = false;
					fromDateIso="";
					fromDateText.setText("");
					toDateIso="";
					toDateText.setText("");

				}
				else if (checkId == R.id.yesDateOfIncidentKnown) {

					fromDateContainer.setVisibility(View.VISIBLE);
					toDateContainer.setVisibility(View.VISIBLE);
					dateKnown = true;
				}
			}
		});

		// Clears any error on the text, then opens a picker that starts on today.
		fromDateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fromDateText.getError() != null) {
					fromDateText.setError(null);
				}
				final Calendar c = Calendar.getInstance();
				c_year = c.get(Calendar.YEAR);
				c_month = c.get(Calendar.MONTH);
				c_day = c.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog datePickerDialog = new DatePickerDialog(ComplaintRegisterActivity.this, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

						// monthOfYear is zero-based, so 1 is added before padding to two digits:
						// day 5 and monthOfYear 2 in year y display as "05/03/y" and are stored as
						// "y-03-05".
						String day = Integer.toString(dayOfMonth).length() == 1 ? "0" + Integer.toString(dayOfMonth) : Integer.toString(dayOfMonth);
						String month = Integer.toString(monthOfYear + 1).length() == 1 ? "0" + Integer.toString(monthOfYear + 1) : Integer.toString(monthOfYear + 1);
						String y = Integer.toString(year);

						String selectedDate = day + "/" + (month) + "/" + y;
						fromDateIso = y + "-" + month + "-" + day;

						fromDateText.setText(selectedDate);

					}
				}, c_year, c_month, c_day);
				datePickerDialog.show();

			}
		});

		// Same steps as the from-date picker, writing toDateText and toDateIso.
		toDateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (toDateText.getError() != null) {
					toDateText.setError(null);
				}
				final Calendar c = Calendar.getInstance();
				c_year = c.get(Calendar.YEAR);
				c_month = c.get(Calendar.MONTH);
				c_day = c.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog datePickerDialog = new DatePickerDialog(ComplaintRegisterActivity.this, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

						String day = Integer.toString(dayOfMonth).length() == 1 ? "0" + Integer.toString(dayOfMonth) : Integer.toString(dayOfMonth);
						String month = Integer.toString(monthOfYear + 1).length() == 1 ? "0" + Integer.toString(monthOfYear + 1) : Integer.toString(monthOfYear + 1);
						String y = Integer.toString(year);

						String selectedDate = day + "/" + (month) + "/" + y;
						toDateIso =  y + "-" + month + "-" + day;
						toDateText.setText(selectedDate);
					}
				}, c_year, c_month, c_day);
				datePickerDialog.show();
			}
		});

		fromDateText.setEnabled(false);
		toDateText.setEnabled(false);

		// Validation runs first; the text copies and the task happen only when every check passes.
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateForm()) {

					mobileNumber = mobileField.getText().toString();
					incidentPlace = placeOfIncidentField.getText().toString();
					complaintText = complaintDescriptionField.getText().toString();
					new SaveComplaintTask(ComplaintRegisterActivity.this)
							.execute();
				}
			}


		});


	}

	/**
	 * Checks fields in screen order and stops at the first failure, showing the MessageDialog with
	 * one message and returning false. With "Yes" chosen, both dates must be filled, match
	 * dd/MM/yyyy, not lie in the future and have To after From before validateDetails runs; with
	 * "No" it goes straight there. Middle name, last name, age, mobile and relative name are not
	 * checked here.
	 */
	private boolean validateForm() {
		MessageDialog dialog = new MessageDialog(this);
		if (!DateValidator.isNotEmpty(firstNameField)) {
			dialog.show();
			dialog.setMessage("First name can not be empty!");
			return false;
		}

		if (!DateValidator.isSpinnerSelected(nationalitySpinner)) {
			dialog.show();
			dialog.setMessage("Please select nationality!");
			return false;
		}
		if (!DateValidator.isSpinnerSelected(natureSpinner)) {
			dialog.show();
			dialog.setMessage("Please select nature of complaint!");
			return false;
		}

		if (!DateValidator.isNotEmpty(villageField)) {
			dialog.show();
			dialog.setMessage("Village/town/city can not be empty!");
			return false;
		}
		if (!DateValidator.isSpinnerSelected(stateSpinner)) {
			dialog.show();
			dialog.setMessage("Please select State!");
			return false;
		}
		if (!DateValidator.isSpinnerSelected(complaintDistrictSpinner)) {
			dialog.show();
			dialog.setMessage("Please select District!");
			return false;
		}

		if (!DateValidator.isNotEmpty(placeOfIncidentField)) {
			dialog.show();
			dialog.setMessage("Place of incident can not be empty!");
			return false;
		}


		if (!DateValidator.isGroupSelected(dateKnownGroup)) {
			dialog.show();
			dialog.setMessage("Please select Date of Incident");
			return false;
		} else {
			if (DateValidator.isChecked(dateKnownGroup, yesDateKnownButton)) {
				if (!DateValidator.isNotEmpty(fromDateText)) {
					dialog.show();
					dialog.setMessage("Please select From Date of Incident");
					return false;
				} else {
					// The pattern matches the text the pickers write, so a picked date always
					// passes the format check.
					if (!DateValidator.isValidFormat(fromDateText.getText().toString(), "dd/MM/yyyy")) {
						dialog.show();
						dialog.setMessage("From Date of Incident format is not valid!");
						return false;
					} else if (!DateValidator.isNotFutureDate(fromDateText.getText().toString(), "dd/MM/yyyy")) {
						dialog.show();
						dialog.setMessage("From Date of Incident can not be a future date!");
						return false;
					} else if (!DateValidator.isNotEmpty(toDateText)) {
						dialog.show();
						dialog.setMessage("Please select To Date of Incident");
						return false;
					} else if (!DateValidator.isValidFormat(toDateText.getText().toString(), "dd/MM/yyyy")) {
						dialog.show();
						dialog.setMessage("To Date of Incident format is not valid!");
						return false;
					} else if (!DateValidator.isNotFutureDate(toDateText.getText().toString(), "dd/MM/yyyy")) {
						dialog.show();
						dialog.setMessage("To Date of Incident can not be a future date!");
						return false;
					} else if (!DateValidator.isEndAfterStart(fromDateText.getText().toString(), toDateText.getText().toString(), "dd/MM/yyyy")) {
						dialog.show();
						dialog.setMessage("To Date has to be greater than From date!");
						return false;
					} else {
						return validateDetails(dialog);
					}
				}
			} else {
				return validateDetails(dialog);
			}
		}
	}

	/**
	 * Finishes validation with the incident district, subject, description and the confirmation
	 * checkbox; it returns true only when all pass and infoConfirmed is "Y".
	 */
	private boolean validateDetails(MessageDialog dialog){
		if (!DateValidator.isSpinnerSelected(incidentDistrictSpinner)) {
			dialog.show();
			dialog.setMessage("Please select District!");
			return false;
		}  else if (!DateValidator.isSpinnerSelected(subjectSpinner)) {
			dialog.show();
			dialog.setMessage("Please select Subject of Complaint !");
			return false;
		} else if (!DateValidator.isNotEmpty(complaintDescriptionField)) {
			dialog.show();
			dialog.setMessage("Complaint description can not be empty!");
			return false;
		}
		else if("N".equals(infoConfirmed)){
			dialog.show();
			dialog.setMessage("All the information provided is not true!");
			return false;
		}
		else {
			return true;
		}
	}


	/**
	 * Resolves the picked content URI to a file, compresses it through the Compressor chain, then
	 * shows the result and stores its name, size and Base64 content through the success callback.
	 * The second callback receives the failure as a Throwable and shows its message.
	 */
	private void uploadPickedImage(Intent data, final ImageView imageView) {
		try {
			// FileUtils.getFile maps the content URI to a File; a null result means nothing usable
			// was picked and only a toast is shown.
			final File pickedFile = FileUtils.getFile(this, data.getData());
			if (pickedFile == null) {
				showToast("Please choose an image!");
			} else {
				// compress the picked image off the main thread, then show and encode it
				new Compressor(this).compressToFileAsFlowable(pickedFile)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer() {
									   @Override
									   public void accept(Object result) {
										   // Runs on the main thread after compression: shows the
										   // compressed image, reads its bytes and records them.
										   // Size is counted in thousands of bytes, so 153,600
										   // bytes gives 153, while the stored name is the picked
										   // file's, not the compressed copy's.
										   File file = (File) result;
										   imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
										   byte[] buffer = null;
										   try {
											   buffer = readFileBytes(file);
										   } catch (IOException e) {
											   e.printStackTrace();
										   }
										   int kb = buffer.length / 1000;
										   String fileName = pickedFile.getName();
										   String imageBase64 = Base64.encode(buffer);
										   setUploadedFile(fileName, kb, imageBase64);
									   }
								   }
								,

								new Consumer() {
									@Override
									public void accept(Object result) {
										// The error consumer receives the Throwable from the
										// compression chain, so its message is what the user sees.
										Throwable throwable = (Throwable) result;
										throwable.printStackTrace();
										showToast(throwable.getMessage());
									}
								}
						);

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Long toast used for picker errors.
	 */
	public void showToast(String msg)
	{
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Required by the listener interface; every spinner ends up with its own anonymous listener
	 * from onCreate, so these bodies stay empty.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Submits the complaint: onPreExecute shows a loading dialog that cannot be cancelled,
	 * doInBackground sends the SOAP call and returns the reply text or null, and onPostExecute
	 * passes that value to showResponse.
	 */
	public class SaveComplaintTask extends BackgroundTask {
		/**
		 * Reply text from the service; null marks any failure of the call.
		 */
		String response = null;
		private LoadingDialog progressDialog;

		/**
		 * The activity is needed only to build the loading dialog.
		 */
		SaveComplaintTask(ComplaintRegisterActivity indexActivity) {
			progressDialog = new LoadingDialog(indexActivity);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResponse((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog.show();
			progressDialog.setMessage("Submit...");
			progressDialog.setCancelable(false);
		}

		@Override
		protected String doInBackground() {
			// The SOAP action, method name and namespace have to match the service's definition of
			// SaveComplaint.
			final String SOAP_ACTION_SAVE_COMPLAINT = "http://tempuri.org/SaveComplaint";
			final String METHOD_NAME_SAVE_COMPLAINT = "SaveComplaint";
			final String NAMESPACE = "http://tempuri.org/";

			// Each PropertyInfo carries the service's parameter name and a declared type; most
			// codes go as strings built with "" + value, so a genderCode of 2 is sent as "2",
			// while nature, incident district, incident station, nationality and subject go as
			// Integer.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SAVE_COMPLAINT);

			PropertyInfo firstNameProp = new PropertyInfo();
			firstNameProp.setName("firstName");
			firstNameProp.setValue(firstNameField.getText().toString().trim());
			firstNameProp.setType(String.class);

			PropertyInfo middleNameProp = new PropertyInfo();
			middleNameProp.setName("middleName");
			middleNameProp.setValue(middleNameField.getText().toString().trim());
			middleNameProp.setType(String.class);

			PropertyInfo lastNameProp = new PropertyInfo();
			lastNameProp.setName("lastName");
			lastNameProp.setValue(lastNameField.getText().toString().trim());
			lastNameProp.setType(String.class);

			PropertyInfo ageProp = new PropertyInfo();
			ageProp.setName("age");
			ageProp.setValue(ageField.getText().toString().trim());
			ageProp.setType(String.class);

			PropertyInfo genderCodeProp = new PropertyInfo();
			genderCodeProp.setName("gender");
			genderCodeProp.setValue("" + genderCode);
			genderCodeProp.setType(String.class);

			PropertyInfo irelativenameProp = new PropertyInfo();
			irelativenameProp.setName("iRelativename");
			irelativenameProp.setValue(relativeNameField.getText().toString().trim());
			irelativenameProp.setType(String.class);

			PropertyInfo relationTypeProp = new PropertyInfo();
			relationTypeProp.setName("relationType");
			relationTypeProp.setValue("" + relationTypeCode);
			relationTypeProp.setType(String.class);

			PropertyInfo iComplaintNatureProp = new PropertyInfo();
			iComplaintNatureProp.setName("iComplaintNatureCD");
			iComplaintNatureProp.setValue(natureCode);
			iComplaintNatureProp.setType(Integer.class);

			PropertyInfo districtCodeProp = new PropertyInfo();
			districtCodeProp.setName("district_cd");
			districtCodeProp.setValue("" + districtCode);
			districtCodeProp.setType(String.class);

			PropertyInfo policeStationCodeProp = new PropertyInfo();
			policeStationCodeProp.setName("police_Cd");
			policeStationCodeProp.setValue("" + policeStationCode);
			policeStationCodeProp.setType(String.class);

			PropertyInfo stateCodeProp = new PropertyInfo();
			stateCodeProp.setName("state_cd");
			stateCodeProp.setValue("" + stateCode);
			stateCodeProp.setType(String.class);

			PropertyInfo strComplDescProp = new PropertyInfo();
			strComplDescProp.setName("strComplDesc");
			strComplDescProp.setValue(complaintDescriptionField.getText().toString().trim());
			strComplDescProp.setType(String.class);

			PropertyInfo is_IncidentKnownProp = new PropertyInfo();
			is_IncidentKnownProp.setName("is_IncidentKnown");
			// Sent as a Boolean taken from the date-known radio group.
			is_IncidentKnownProp.setValue(dateKnown);
			is_IncidentKnownProp.setType(Boolean.class);

			PropertyInfo villageProp = new PropertyInfo();
			villageProp.setName("village");
			villageProp.setValue(villageField.getText().toString().trim());
			villageProp.setType(String.class);

			PropertyInfo strIncidentPlcProp = new PropertyInfo();
			strIncidentPlcProp.setName("strIncidentPlc");
			strIncidentPlcProp.setValue(placeOfIncidentField.getText().toString().trim());
			strIncidentPlcProp.setType(String.class);

			PropertyInfo strIncidentFromDtProp = new PropertyInfo();
			strIncidentFromDtProp.setName("strIncidentFromDt");
			// "" when the date is unknown; after a "Yes" submission it holds the picked
			// year-month-day value.
			strIncidentFromDtProp.setValue(fromDateIso);
			strIncidentFromDtProp.setType(String.class);

			PropertyInfo strIncidentToDtProp = new PropertyInfo();
			strIncidentToDtProp.setName("strIncidentToDt");
			strIncidentToDtProp.setValue(toDateIso);
			strIncidentToDtProp.setType(String.class);

			PropertyInfo incidentDistrictCodeProp = new PropertyInfo();
			incidentDistrictCodeProp.setName("iSubmitDistrictCd");
			incidentDistrictCodeProp.setValue(incidentDistrictCode);
			incidentDistrictCodeProp.setType(Integer.class);

			PropertyInfo incidentPoliceStationCodeProp = new PropertyInfo();
			incidentPoliceStationCodeProp.setName("iSubmitPsCd");
			incidentPoliceStationCodeProp.setValue(incidentPoliceStationCode);
			incidentPoliceStationCodeProp.setType(Integer.class);

			PropertyInfo record_created_byProp = new PropertyInfo();
			record_created_byProp.setName("iRecord_created_by");
			record_created_byProp.setValue(registeredMobile);
			record_created_byProp.setType(String.class);

			PropertyInfo iNationalityCdProp = new PropertyInfo();
			iNationalityCdProp.setName("iNationalityCd");
			iNationalityCdProp.setValue(nationalityCode);
			iNationalityCdProp.setType(Integer.class);

			PropertyInfo strMobileNoProp = new PropertyInfo();
			strMobileNoProp.setName("strMobileNo");
			strMobileNoProp.setValue(mobileField.getText().toString().trim());
			strMobileNoProp.setType(String.class);

			PropertyInfo ifileNameProp = new PropertyInfo();
			ifileNameProp.setName("ifilename");
			// A fixed name is sent, not the picked file's name held in fileName.
			ifileNameProp.setValue("Complaint.JPG");
			ifileNameProp.setType(String.class);

			PropertyInfo ifilefileProp = new PropertyInfo();
			ifilefileProp.setName("ifiledesc");
			// Null when no image was attached by camera or gallery.
			ifilefileProp.setValue(imageBase64);
			ifilefileProp.setType(String.class);

			PropertyInfo ipnoProp = new PropertyInfo();
			ipnoProp.setName("strIpNo");
			// IP address and IMEI come from DeviceInfo; the device type is always the literal
			// "android".
			ipnoProp.setValue(DeviceInfo.getInstance(ComplaintRegisterActivity.this).getIpAddress());
			ipnoProp.setType(String.class);

			PropertyInfo devicePorp = new PropertyInfo();
			devicePorp.setName("strMobileType");
			devicePorp.setValue("android");
			devicePorp.setType(String.class);

			PropertyInfo emieProp = new PropertyInfo();
			emieProp.setName("strImEINo");
			emieProp.setValue(DeviceInfo.getInstance(ComplaintRegisterActivity.this).getImei());
			emieProp.setType(String.class);

			PropertyInfo subjectTypeProp = new PropertyInfo();
			subjectTypeProp.setName("subjectType");
			subjectTypeProp.setValue(subjectIndex);
			subjectTypeProp.setType(Integer.class);

			PropertyInfo strTokenProp = new PropertyInfo();
			strTokenProp.setName("strToken");
			strTokenProp.setValue(savedToken);
			strTokenProp.setType(String.class);

			// Properties are written into the envelope in the order they are added here.
			request.addProperty(firstNameProp);
			request.addProperty(middleNameProp);
			request.addProperty(lastNameProp);
			request.addProperty(ageProp);
			request.addProperty(genderCodeProp);
			request.addProperty(irelativenameProp);
			request.addProperty(relationTypeProp);
			request.addProperty(iComplaintNatureProp);
			request.addProperty(districtCodeProp);
			request.addProperty(policeStationCodeProp);
			request.addProperty(stateCodeProp);
			request.addProperty(strComplDescProp);
			request.addProperty(is_IncidentKnownProp);
			request.addProperty(villageProp);
			request.addProperty(strIncidentPlcProp);
			request.addProperty(strIncidentFromDtProp);
			request.addProperty(strIncidentToDtProp);
			request.addProperty(incidentDistrictCodeProp);
			request.addProperty(incidentPoliceStationCodeProp);
			request.addProperty(record_created_byProp);
			request.addProperty(iNationalityCdProp);
			request.addProperty(strMobileNoProp);
			request.addProperty(ifileNameProp);
			request.addProperty(ifilefileProp);
			request.addProperty(ipnoProp);
			request.addProperty(devicePorp);
			request.addProperty(emieProp);
			request.addProperty(subjectTypeProp);
			request.addProperty(strTokenProp);

			// SOAP 1.1 envelope; dotNet = true makes ksoap2 qualify the parameters the way ASP.NET
			// web services expect.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			// The timeout argument is in milliseconds, so 90000 is 90 seconds; the call blocks
			// this background thread until the server answers or the connection fails.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.serviceUrl, 90000);
			final SoapPrimitive sa;
			try {
				// Relaxes StrictMode for the calling thread so the blocking call is not reported
				// as network I/O on that thread.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);

				androidHttpTransport
						.call(SOAP_ACTION_SAVE_COMPLAINT, envelope);
				// Any exception here, whether connection failure, timeout, SOAP fault or a reply
				// that is not a SoapPrimitive, leaves response null, which showResponse reports as
				// a server error.
				sa = (SoapPrimitive) envelope.getResponse();
				response = sa.toString();

			} catch (Exception exception) {
				response = null;
			}
			return response;
		}


		/**
		 * Dismisses the loading dialog first, then picks one of three outcomes: a numeric reply
		 * such as "12345" is the complaint number and leads back to the main screen, any other
		 * text is shown as an error with a Login button, and null shows a retry message whose OK
		 * only closes it.
		 */
		protected void showResponse(String response) {


			progressDialog.dismiss();

			if (response != null) {
				if(NetworkUtils.isNumeric(response.trim())) {

					AlertDialog alertDialog = new AlertDialog.Builder(ComplaintRegisterActivity.this).create();
					alertDialog.setTitle("Thanks");
					alertDialog.setIcon(R.drawable.op_logo);
					alertDialog.setMessage("Complaint No Is: " + response);
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									returnToMain();
								}
							});
					// The result dialogs cannot be closed by touching outside, so the user has to
					// press their button.
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.show();
				} else {
					AlertDialog alertDialog = new AlertDialog.Builder(ComplaintRegisterActivity.this).create();
					alertDialog.setTitle("Ops");
					alertDialog.setIcon(R.drawable.op_logo);
					alertDialog.setMessage(response);
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Login",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Clears every stored preference and commits synchronously
									// before LoginActivity starts, so the login screen finds no
									// old session data.
									prefs = getApplicationContext().getSharedPreferences("MyPref",0);
									SharedPreferences.Editor editor = prefs.edit();
									editor.clear();
									Intent intent = new Intent(ComplaintRegisterActivity.this,LoginActivity.class);
									editor.commit();
									startActivity(intent);
									finish();
								}
							});
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.show();
				}
			} else {
				AlertDialog alertDialog = new AlertDialog.Builder(ComplaintRegisterActivity.this).create();
				alertDialog.setTitle(getString(R.string.alert));
				alertDialog.setMessage("Server Error, Try again.");
				alertDialog.setIcon(R.drawable.op_logo);
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

							}
						});
				alertDialog.show();
			}
		}
	}
}
