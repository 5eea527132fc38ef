/*
 * Shows a screen where the user picks who receives a submission: a police station (chosen by
 * district, then station), an SP/DCP office, or a higher office. The radio group switches which
 * spinners and labels are visible. The district, SP/DCP and higher-office lists are loaded once
 * from CitizenServiceDbHelper in onCreate, while the station list is reloaded from the database
 * whenever a district is selected. The district and station listeners leave the latest codes in
 * districtCode and selectedPsId. The back arrow and the system back action both open
 * ShareInformationActivity and finish this screen.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import citizen.service.db.CitizenServiceDbHelper;

import java.util.List;

import obvevo.citizen.odishacitizenapp.R;

public class SubmissionShareActivity extends AppCompatActivity {
	RadioGroup radioGroup;
	RadioButton higherOfficerRadio,psRadio,dcpRadio;
	Spinner psSpinner, districtSpinner, dcpSpinner, higherOfficesSpinner;
	TextView psText,districtText;
	Button saveButton;
	/**
	 * Raw lists returned by dbHelper and handed directly to the spinner adapters, so a spinner
	 * position is also an index into the matching list.
	 */
	List districts, policeStations, higherOffices, dcpList;
	int districtCode;
	int selectedPsId;
	CitizenServiceDbHelper dbHelper;
	/**
	 * State name passed to getDistricts, which limits the district spinner to this state.
	 */
	String state="ODISHA";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submission_share);
		ImageView back = findViewById(R.id.iv_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateToShareInformation(SubmissionShareActivity.this);
			}
		});
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				navigateToShareInformation(SubmissionShareActivity.this);
			}
		});
		radioGroup = findViewById(R.id.rg_submitTo);
		higherOfficerRadio = findViewById(R.id.rb_higerofficer);
		dcpRadio = findViewById(R.id.rb_dcp);
		psRadio = findViewById(R.id.rb_ps);
		psSpinner = findViewById(R.id.sp_sharesubmissionPS);
		districtSpinner = findViewById(R.id.sp_sharesubmissionDistrict);
		psText = findViewById(R.id.text_sharesubmissionPS);
		districtText = findViewById(R.id.text_shareSubmissionDistrict);
		saveButton = findViewById(R.id.sharedInfoSave);
		dcpSpinner = findViewById(R.id.sp_SPDCP);
		higherOfficesSpinner = findViewById(R.id.sp_higherOffices);
		dcpSpinner.setVisibility(View.GONE);
		higherOfficesSpinner.setVisibility(View.GONE);
		// The radio button is checked before the listener below is attached, so no callback runs
		// for it; the starting layout comes from the XML plus the two GONE calls above.
		psRadio.setChecked(true);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case sets all six views, so moving from any choice to any other leaves no
				// spinner from the previous choice showing; psText is reused as the label for
				// whichever list is visible.
				switch (checkedId)
				{
					case R.id.rb_higerofficer:
						districtSpinner.setVisibility(View.GONE);
						psSpinner.setVisibility(View.GONE);
						districtText.setVisibility(View.GONE);
						psText.setVisibility(View.VISIBLE);
						psText.setText("Higher Offices");
						dcpSpinner.setVisibility(View.GONE);
						higherOfficesSpinner.setVisibility(View.VISIBLE);
						break;
					case R.id.rb_dcp:
						districtSpinner.setVisibility(View.GONE);
						psSpinner.setVisibility(View.GONE);
						districtText.setVisibility(View.GONE);
						psText.setVisibility(View.VISIBLE);
						psText.setText("SP/DCP");
						dcpSpinner.setVisibility(View.VISIBLE);
						higherOfficesSpinner.setVisibility(View.GONE);
						break;
					case R.id.rb_ps:
						districtSpinner.setVisibility(View.VISIBLE);
						psSpinner.setVisibility(View.VISIBLE);
						districtText.setVisibility(View.VISIBLE);
						psText.setVisibility(View.VISIBLE);
						psText.setText("Police Station");
						dcpSpinner.setVisibility(View.GONE);
						higherOfficesSpinner.setVisibility(View.GONE);
						break;
				}
			}
		});
		// An exception from opening the database or from any of the three queries is only printed,
		// and any list not yet assigned stays null when the adapters below are built.
		try {
			dbHelper = new CitizenServiceDbHelper(this);
			// The database is created or opened before any query runs on it.
			dbHelper.createDatabase();
			districts = dbHelper.getDistricts(state);
			higherOffices = dbHelper.getOfficeNames();
			dcpList = dbHelper.getDistrictOffices();}catch(Exception e){
			e.printStackTrace();
		}
		ArrayAdapter arrayAdapter1 = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, dcpList);
		arrayAdapter1.setDropDownViewResource(R.layout.spinnerdropdown);
		dcpSpinner.setAdapter(arrayAdapter1);

		ArrayAdapter arrayAdapter2 = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, higherOffices);
		arrayAdapter2.setDropDownViewResource(R.layout.spinnerdropdown);
		higherOfficesSpinner.setAdapter(arrayAdapter2);

		ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, districts);
		arrayAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
		districtSpinner.setAdapter(arrayAdapter);

		// Android also calls onItemSelected for the initial selection after layout, so stations
		// for the first district are loaded without the user touching the spinner.
		districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes districts directly, which works because the district
				// adapter wraps this same list.
				String district = districts.get(position).toString();
				districtCode=dbHelper.findPoliceDistrictCode(district);
				policeStations = dbHelper.getPoliceStations(district);
				// A new adapter replaces any stations listed for the previously selected district.
				ArrayAdapter arrayAdapter1 = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, policeStations);
				arrayAdapter1.setDropDownViewResource(R.layout.spinnerdropdown);
				psSpinner.setAdapter(arrayAdapter1);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		//Police Stations of Selected Districts
		psSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The station code is looked up by the displayed name, so two stations with the
				// same name resolve to whatever code the helper returns for that name.
				String ps = psSpinner.getSelectedItem().toString();
				selectedPsId = dbHelper.findPoliceStationCode(ps);
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	/**
	 * Static bridge used by the anonymous back listeners to reach the private navigation method.
	 */
	static void navigateToShareInformation(SubmissionShareActivity a) {
		a.openShareInformation();
	}

	private void openShareInformation() {
		// finish() removes this screen, so backing out of ShareInformationActivity does not return
		// here.
		startActivity(new Intent(getApplicationContext(), ShareInformationActivity.class));
		finish();
	}

}
