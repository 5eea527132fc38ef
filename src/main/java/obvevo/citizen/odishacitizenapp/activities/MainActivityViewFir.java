/*
 * Android screen that gathers the details for viewing an FIR: FIR number, year, district, police
 * station, applicant type with a name or a specification, and an upload checkbox. District and
 * police-station lists come from CitizenServiceDbHelper; picking a district rebuilds the
 * police-station spinner, and each spinner listener stores the chosen value or code in a field.
 * The submit handler checks the inputs in a fixed order and alerts on the first gap. Only when the
 * upload box is ticked does it save the fields to the "MyPref" shared preferences and open
 * Main2ActivityFirAttachement. The back arrow and system back both return to MainActivity.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import citizen.service.db.CitizenServiceDbHelper;
import obvevo.citizen.odishacitizenapp.R;
import app.report.LoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivityViewFir extends AppCompatActivity {

	EditText firNumberField;
	EditText nameField;
	EditText specifyField;
	TextView nameLabel;
	TextView specifyLabel;
	Button submitButton;
	Spinner districtSpinner;
	Spinner policeStationSpinner;
	Spinner applicantSpinner;
	Spinner yearSpinner;
	CheckBox uploadCheckBox;
	/**
	 * Filled by getDistricts during onCreate; stays null if the database setup throws before this
	 * assignment.
	 */
	List districts;
	List policeStations;
	CitizenServiceDbHelper dbHelper;
	AlertDialog dialog;
	int currentYear;
	/**
	 * Year strings from 2016 to currentYear, followed by the "Select" placeholder that the year
	 * adapter appends.
	 */
	ArrayList years = new ArrayList<String>();
	SharedPreferences preferences;
	String pendingText = null;
	String districtName = null;
	String pendingNote = null;
	String pendingCode = null;
	String pendingLabel = null;
	String stateName = "ODISHA";
	/**
	 * Set by findPoliceDistrictCode each time a district is chosen, and saved to preferences on
	 * submit.
	 */
	int districtCode;
	/**
	 * Derived from the applicant spinner position: positions 0 to 3 are copied as is, and later
	 * positions are shifted up by one, so "Guardian" at 4 gives 5 and "Next friend of the Victim"
	 * at 6 gives 7.
	 */
	int applicantType;
	int policeStationCode;
	int applicantPosition;
	/**
	 * Text of the current year item, which can still be "Select"; submit rejects that by checking
	 * the spinner directly.
	 */
	String selectedYear;
	String applicantName = null;
	String specifyText = null;
	String firNumber;
	/**
	 * "Y" or "N" from the checkbox listener; stays null until the checkbox changes state at least
	 * once.
	 */
	String uploadFlag;
	/**
	 * Applicant labels whose list positions drive the visibility branches and applicantType; index
	 * 0 is the "Select" placeholder.
	 */
	ArrayList applicantTypes = new ArrayList();
	private String logTag = "TEST";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_activity_view_fir);
		TextView title = (TextView) findViewById(R.id.tv_title);
		final ImageView back = (ImageView) findViewById(R.id.iv_back);
		title.setText(R.string.ViewFIR);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateBack(MainActivityViewFir.this);
			}
		});
		// The callback is created enabled, so system back takes the same path as the toolbar arrow
		// instead of simply finishing this activity.
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				navigateBack(MainActivityViewFir.this);
			}
		});
		// Asks for READ_PHONE_STATE with request code 1; setup continues without waiting for the
		// answer.
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
		submitButton = (Button) findViewById(R.id.submit);
		districtSpinner = (Spinner) findViewById(R.id.ediDis);
		policeStationSpinner = (Spinner) findViewById(R.id.editPs);
		firNumberField = (EditText) findViewById(R.id.editFIR);
		yearSpinner = (Spinner) findViewById(R.id.dateinp);
		applicantSpinner = (Spinner) findViewById(R.id.edit_Applicant);
		nameLabel = (TextView) findViewById(R.id.text_Name);
		nameField = (EditText) findViewById(R.id.edit_Name);
		specifyLabel = (TextView) findViewById(R.id.text_specify);
		specifyField = (EditText) findViewById(R.id.edit_specify);
		uploadCheckBox = (CheckBox) findViewById(R.id.uploadfile);
		applicantTypes.add("Select");
		applicantTypes.add("Complainant");
		applicantTypes.add("Victim");
		applicantTypes.add("Accused");
		applicantTypes.add("Guardian");
		applicantTypes.add("Legal heir");
		applicantTypes.add("Next friend of the Victim");

		uploadCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					uploadFlag = "Y";
				} else {
					uploadFlag = "N";
				}
			}
		});
		// Any exception here is swallowed, which leaves districts null and dbHelper possibly
		// unprepared for the lookups in the listeners below.
		try {
			dbHelper = new CitizenServiceDbHelper(this);
			dbHelper.createDatabase();
			districts = dbHelper.getDistricts(stateName);
		} catch (Exception e) {

		}
		// years from 2016 up to the current one, followed by "Select"
		currentYear = Calendar.getInstance().get(Calendar.YEAR);
		// The loop adds currentYear - 2015 year strings, so "Select" lands at index currentYear -
		// 2015, which is getCount() - 1 below.
		for (int year = 2016; year <= currentYear; year++) {
			years.add(Integer.toString(year));
		}
		ArrayAdapter<String> adp = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, years);
		adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// ArrayAdapter.add appends to the years list the adapter wraps, so the placeholder sits
		// after the last year.
		adp.add("Select");
		yearSpinner.setAdapter(adp);
		// Starting on "Select" makes the user choose a year before submit will accept it.
		yearSpinner.setSelection(adp.getCount() - 1);
		yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedYear = yearSpinner.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Custom spinnertext and spinnerdropdown layouts are used for the database-backed lists,
		// while year and applicant use the platform layouts.
		ArrayAdapter<String> districstadp = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, districts);
		districstadp.setDropDownViewResource(R.layout.spinnerdropdown);
		districtSpinner.setAdapter(districstadp);
		districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// The district code is looked up by display name, and the station list is fetched
				// with the name at the selected position, which is the same string.
				districtName = districtSpinner.getSelectedItem().toString();
				districtCode = dbHelper.findPoliceDistrictCode(districtName);
				String districtPosition = districts.get(position).toString();
				policeStations = dbHelper.getPoliceStations(districtPosition);
				ArrayAdapter<String> stationdadp = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, policeStations);
				stationdadp.setDropDownViewResource(R.layout.spinnerdropdown);
				// Setting a new adapter resets the station selection, which fires the station
				// listener and so refreshes policeStationCode for the new district.
				policeStationSpinner.setAdapter(stationdadp);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		policeStationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each station choice, including the first one after a district change, is turned
				// into a code by looking up its display name.
				policeStationCode = dbHelper.findPoliceStationCode(policeStationSpinner.getSelectedItem().toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// applicant type
		ArrayAdapter<String> applcantTypeadp = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, applicantTypes);
		applcantTypeadp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		applicantSpinner.setAdapter(applcantTypeadp);
		applicantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				applicantPosition = applicantSpinner.getSelectedItemPosition();
				// Position 0 hides both inputs; positions 1 to 3 show the name field; every later
				// position shows the specify field instead.
				if (position == 0) {
					nameLabel.setVisibility(TextView.GONE);
					nameField.setVisibility(EditText.GONE);
					specifyLabel.setVisibility(TextView.GONE);
					specifyField.setVisibility(EditText.GONE);
					applicantType = applicantPosition;
				} else if (position == 1) {
					nameLabel.setVisibility(TextView.VISIBLE);
					nameField.setVisibility(EditText.VISIBLE);
					specifyLabel.setVisibility(TextView.GONE);
					specifyField.setVisibility(EditText.GONE);
					applicantType = applicantPosition;
				} else if (position == 2) {
					nameLabel.setVisibility(TextView.VISIBLE);
					nameField.setVisibility(EditText.VISIBLE);
					specifyLabel.setVisibility(TextView.GONE);
					specifyField.setVisibility(EditText.GONE);
					applicantType = applicantPosition;
				} else if (position == 3) {
					nameLabel.setVisibility(TextView.VISIBLE);
					nameField.setVisibility(EditText.VISIBLE);
					specifyLabel.setVisibility(TextView.GONE);
					specifyField.setVisibility(EditText.GONE);
					applicantType = applicantPosition;
				} else {
					specifyLabel.setVisibility(TextView.VISIBLE);
					specifyField.setVisibility(EditText.VISIBLE);
					nameLabel.setVisibility(TextView.GONE);
					nameField.setVisibility(EditText.GONE);
					// Only this branch adds one to the position, so types from "Guardian" onward
					// are stored with a code one above their list index.
					applicantType = applicantPosition + 1;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				firNumber = firNumberField.getText().toString();
				applicantName = nameField.getText().toString();
				specifyText = specifyField.getText().toString();

				// Checks run in this order and stop at the first failure: FIR number, year,
				// district, police station, applicant type, then name or specification.
				if (firNumber.equals("")) {
					dialog = new AlertDialog.Builder(MainActivityViewFir.this).create();
					dialog.setTitle(getString(R.string.alert));
					dialog.setMessage("Enter FIR NO");
					dialog.setIcon(R.drawable.op_logo);
					dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					dialog.show();
				} else if (yearSpinner.getSelectedItem().toString().trim().equals("Select")) {
					dialog = new AlertDialog.Builder(MainActivityViewFir.this).create();
					dialog.setTitle("Odisha Police..");
					dialog.setMessage("Year Is Mandatory");
					dialog.setIcon(R.drawable.op_logo);
					dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					dialog.show();
				} else if (districtSpinner.getSelectedItem().toString().trim().equals("Select")) {
					dialog = new AlertDialog.Builder(MainActivityViewFir.this).create();
					dialog.setTitle("Odisha Police..");
					dialog.setMessage("District Is Mandatory");
					dialog.setIcon(R.drawable.op_logo);
					dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					dialog.show();
				} else if (policeStationSpinner.getSelectedItem().toString().trim().equals("Select")) {
					dialog = new AlertDialog.Builder(MainActivityViewFir.this).create();
					dialog.setTitle("Odisha Police..");
					dialog.setMessage("PS Is Mandatory");
					dialog.setIcon(R.drawable.op_logo);
					dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					dialog.show();
				} else if (applicantSpinner.getSelectedItem().toString().trim().equals("Select")) {
					dialog = new AlertDialog.Builder(MainActivityViewFir.this).create();
					dialog.setTitle("Odisha Police..");
					dialog.setMessage("Applicant Type Is Mandatory");
					dialog.setIcon(R.drawable.op_logo);
					dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					dialog.show();
				}  else if (applicantName.equals("") && specifyText.equals("")) {
					dialog = new AlertDialog.Builder(MainActivityViewFir.this).create();
					dialog.setTitle("Odisha Police..");
					dialog.setMessage("Aplication name or specification Is mandatory");
					dialog.setIcon(R.drawable.op_logo);
					dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					dialog.show();
				}
				else if (uploadCheckBox.isChecked()) {
					// This local LoadingDialog shadows the AlertDialog field of the same name
					// inside this branch.
					final LoadingDialog dialog = new LoadingDialog(MainActivityViewFir.this);
					dialog.show();
					dialog.setMessage("Loading..");
					dialog.setCancelable(false);

					// Preferences are written and the next activity is started on a worker thread
					// while the non-cancelable loading dialog is shown.
					new Thread(new Runnable() {
						public void run() {
							Intent goIntent = new Intent(MainActivityViewFir.this, Main2ActivityFirAttachement.class);
							// Mode 0 is private mode, as the inline note says.
							preferences = getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode
							SharedPreferences.Editor editor = preferences.edit();
							// The key spellings here must match exactly whatever reads these
							// preferences later.
							editor.putString("sharedFname", firNumber);
							editor.putInt("shareddisctrictcode", districtCode);
							editor.putInt("sharedpscode", policeStationCode);
							editor.putString("shardedyear", selectedYear);
							editor.putString("sharededitname", applicantName);
							editor.putString("sharedspecify", specifyText);
							editor.putInt("sharedaplicanttype", applicantType);
							editor.putString("sharedcheck", uploadFlag);
							// commit writes synchronously, so the values are stored before
							// startActivity runs on the next line.
							editor.commit();
							startActivity(goIntent);
							dialog.dismiss();
						}
					}).start();
				} else {
					dialog = new AlertDialog.Builder(MainActivityViewFir.this).create();
					dialog.setTitle(getString(R.string.alert));
					dialog.setMessage("Check Mandatory");
					dialog.setIcon(R.drawable.op_logo);
					dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					dialog.show();
				}
			}

		});
	}


	/**
	 * Starts MainActivity and finishes this one, so this screen is removed from the back stack.
	 */
	private void returnToMain() {
		Intent backscreenIntent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(backscreenIntent);
		finish();
	}

	/**
	 * Static bridge used by both the back arrow and the back-press callback, which pass this
	 * activity in to reach the private returnToMain.
	 */
	static void navigateBack(MainActivityViewFir activity) {
		activity.returnToMain();
	}

}
