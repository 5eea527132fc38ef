/*
 * Collects the employer part of a domestic help verification request and submits it, together with
 * the applicant, address and relation values that earlier screens stored in the "MyPref"
 * preferences. onCreate starts FetchDetailsTask to get the user's mobile, email and full name. It
 * then reads the stored values and links the country, state, district and police-station spinners
 * so that each choice refills the next one. Submit checks the form in a fixed order and runs
 * InsertDomesticHelpTask. If that task returns a numeric request number, LogStatusTask and
 * PaymentUrlTask start, and a payment response opens WebContentActivity. The tasks share state
 * only through the activity's fields.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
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

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;
import java.util.List;

import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import config.ServiceConfig;
import app.report.LoadingDialog;
import utils.AppHelper;
import utils.BackgroundTask;
import utils.DeviceInfo;
import utils.NetworkUtils;
import citizen.service.db.CitizenServiceDbHelper;

public class EmployerDetailActivity extends AppCompatActivity implements
		AdapterView.OnItemSelectedListener {
	
	
	/**
	 * Employer location codes, looked up from the database whenever the matching spinner selection
	 * changes; each stays 0 until its listener has run.
	 */
	int relationCode, genderCode, employerCountryCode, employerStateCode, employerDistrictCode, employerThanaCode;
	/**
	 * employerName, employerVillage and employerMobile are copied from the form inputs at each
	 * submit. dob, placeOfBirth and relativeName come from preferences in onCreate.
	 */
	String dob, placeOfBirth, relativeName, employerName, employerVillage, employerMobile;
	String appDate, pin, employerEmail, districtName;
	/**
	 * Raw lists backing the cascading spinners; listeners index them by spinner position, so each
	 * list must be the exact one that the spinner's current adapter was built from.
	 */
	List countries, states, districts, thanas;
	int relativeCountryCode, languageCode;
    /**
     * versionName is sent as MobileVersion in the insert request.
     */
    int versionCode; String versionName;
	String savedName ,recordCreatedBy, otherIdentification;
	/**
	 * savedMobile comes from the "mobileno" preference and is the value sent as strServerMoBileNo,
	 * not the fetched serverMobile.
	 */
	String relativeNameSaved,savedMobile,savedEmail;
    String paymentUrl;
	
	/**
	 * Present and permanent address codes saved by earlier screens; getInt returns 0 for any key
	 * that was never stored.
	 */
	int presentCountryCode, presentStateCode, presentDistrictCode, presentPoliceStationCode;
	String domesticOther,presentAddress,crimeDetails;
	int permanentDistrictCode,permanentCountryCode,permanentStateCode,permanentPoliceStationCode;
	String permanentAddress;
	
	int bankCode;
	String bankName;
	/**
	 * criminalRecord holds "Y" or "N" from the radio group and allInfoTrue holds "Y" or "N" from
	 * the declaration checkbox; both stay null until the user first touches the control.
	 */
	String accountNo, criminalRecord, allInfoTrue;
	RadioGroup criminalRadioGroup;
	RadioButton yesRadio,noRadio;
	CheckBox declarationCheckBox;
	Button submitButton;
	/**
	 * serverMobile, serverEmail and fullName are filled by FetchDetailsTask; at submit any that is
	 * still null or empty is replaced with the form value before PaymentUrlTask sends it.
	 */
	String serviceReqNo,serverMobile,fullName,serverEmail;
	
	CitizenServiceDbHelper dbHelper;
	private AppHelper helper;
	AlertDialog alertDialog;
	List<String>bankNames;
	
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private String tag = "TEST";
	String token;
	/**
	 * One loading dialog per task kind. uploadDialog is reassigned by both InsertDomesticHelpTask
	 * and LogStatusTask, so it refers to the dialog of whichever of them was constructed last.
	 */
	private LoadingDialog paymentDialog;
	private LoadingDialog uploadDialog;
	private LoadingDialog fetchDialog;
	String loginId;
	EditText detailsInput,accountInput,idCardInput,mobileInput,pinInput,emailInput;
	TextView detailsText;
	EditText relativeNameInput,employerAddressInput;
	Spinner countrySpinner, stateSpinner,districtSpinner,thanaSpinner,bankSpinner;
    /**
     * Entry from the districts list for the current district selection, used as the key for the
     * district code and police-station lookups.
     */
    String selectedDistrictKey;

    /**
     * Shared by the header back icon and the system back callback: opens DomesticAddressActivity
     * and finishes this one, so this screen is left rather than kept on the stack.
     */
    private void openDomesticAddress() {
        Intent domesticAddActivity = new Intent(getApplicationContext(), DomesticAddressActivity.class);
        this.startActivity(domesticAddActivity);
        this.finish();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_employer_detail);

		SharedPreferences pref = getApplicationContext().getSharedPreferences(
		        "MyPref", MODE_PRIVATE);
		// Same key as recordCreatedBy below, but defaults to "" here and to null there when it is
		// missing.
		loginId = pref.getString("RegMobK", "");
		
		// Started before the views are set up; its results are read only when submit is pressed.
		new FetchDetailsTask().execute();
	    PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

        // versionCode is stored but, in the code shown, only versionName is sent anywhere.
        versionCode = packageInfo.versionCode;
        versionName = packageInfo.versionName;

		try {
			// Countries and bank names fill the country and bank spinners. If loading throws, the
			// exception is printed and both lists stay null.
			dbHelper = new CitizenServiceDbHelper(this);
			countries = dbHelper.getNationalities();
			bankNames = dbHelper.getBankNames();
		} catch (Exception e) {
			e.printStackTrace();
		}

		helper = new AppHelper();
		ImageView imgHeaderBack = (ImageView) findViewById(R.id.iv_back);
		TextView tvHeaderTitle = (TextView) findViewById(R.id.tv_title);
		tvHeaderTitle.setText(R.string.employerdetail);
		imgHeaderBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDomesticAddress();
			}
		});

		// Enabled from the start, so every system back press goes to openDomesticAddress instead
		// of the default finish.
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				openDomesticAddress();
			}
		});

		detailsInput = (EditText)findViewById(R.id.txt_details1);
		relativeNameInput = (EditText)findViewById(R.id.edit_relative_name);
		employerAddressInput = (EditText)findViewById(R.id.relative_Address);
		countrySpinner = (Spinner) findViewById(R.id.spinner_relative_country);
		stateSpinner = (Spinner) findViewById(R.id.spinner_relative_state);
        districtSpinner = (Spinner) findViewById(R.id.spinner_relative_district);
        thanaSpinner = (Spinner) findViewById(R.id.spinner_relative_thana);
		submitButton = (Button) findViewById(R.id.submitrelative);
		criminalRadioGroup = (RadioGroup) findViewById(R.id.criminal1);
		yesRadio = (RadioButton) findViewById(R.id.yesdom);
		noRadio = (RadioButton) findViewById(R.id.nodom);
		declarationCheckBox = (CheckBox) findViewById(R.id.checkboxdecleration1);
		detailsText = (TextView) findViewById(R.id.text_details1);
		
		bankSpinner = (Spinner) findViewById(R.id.spinner_bankName);
		accountInput = (EditText)findViewById(R.id.accountno);
		idCardInput = (EditText)findViewById(R.id.idcardno);
		mobileInput = (EditText)findViewById(R.id.mobileno);
		pinInput = (EditText)findViewById(R.id.editPin);
		emailInput= (EditText)findViewById(R.id.editEmail);
		
		// Applicant data saved by earlier steps; these values are sent unchanged in the insert
		// request.
		SharedPreferences pref1 = getSharedPreferences("MyPref", MODE_PRIVATE);
		recordCreatedBy = pref1.getString("RegMobK", null);
		token  = pref1.getString("Token", null);
		savedName = pref1.getString("sharedFname", null);
		appDate = pref1.getString("sharedappdate", null);
		dob =  pref1.getString("shareddob", null);
		placeOfBirth = pref1.getString("sharedpob", null);
		
		relativeName =  pref1.getString("sharedrelativename", null);
		genderCode =  pref1.getInt("sharedgendercode", 0);
		relationCode = pref1.getInt("sharedrelativecode", 0);
		relativeCountryCode = pref1.getInt("sharedcountrycode", 0);
		languageCode =  pref1.getInt("languageservantcode", 0);
		domesticOther =  pref1.getString("domesticother", null);
		
		
		// present Address
		presentCountryCode = pref1.getInt("sharedcountry", 0);
		presentStateCode = pref1.getInt("sharedstate", 0);
		presentDistrictCode = pref1.getInt("shareddistrict", 0);
		presentPoliceStationCode =pref1.getInt("sharedpolicestation", 0);
		presentAddress = pref1.getString("sharedaddress", null);
		
		relativeNameSaved = pref1.getString("sharedrelative_name", null);
		permanentAddress= pref1.getString("permantaddress", null);
		savedMobile = pref1.getString("mobileno", null);
		
		permanentCountryCode = pref1.getInt("permanentcountry", 0);
		permanentStateCode = pref1.getInt("permanentstate", 0);
		permanentDistrictCode = pref1.getInt("permanentdistrict", 0);
		permanentPoliceStationCode =pref1.getInt("permanentthana", 0);
		savedEmail = pref1.getString("EmailId", null);
		
       
        // Keeps allInfoTrue in step with the box. Submit proceeds only while the box is checked,
        // and checking it sets "Y", so a request sent after the user ticks the box carries "Y".
        declarationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					allInfoTrue= "Y";
				} else {
					allInfoTrue= "N";
				}
					
			}
		});
    
     // select bank spinner start
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
    		R.layout.spinnertext, bankNames);
    // bankSpinner lists bankNames, and each selection stores that bank's numeric code in bankCode.
    adapter.setDropDownViewResource(R.layout.spinnerdropdown);
    bankSpinner.setAdapter(adapter);
    bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		
		// Looks the code up by the displayed name each time the selection changes, so bankCode
		// always matches the visible bank once the listener has fired.
		bankCode = dbHelper.findBankCode(bankSpinner
				.getSelectedItem().toString());
			    
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
       
        // select bank spinner end
	 
	
       // select country spinner start 
   
   ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinnertext,countries);
   dataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
       countrySpinner.setAdapter(dataAdapter);
       // Preselects "INDIA" and locks the spinner, so the user can't change the country; the
       // country listener runs for this preset selection and starts the cascade.
       countrySpinner.setSelection(dataAdapter.getPosition("INDIA"));
       countrySpinner.setEnabled(false);
   countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
				        // Uses the countries list at the same position. This works because the
				        // adapter was built from that list.
				        String selectedCountry = countries.get(position).toString();
                        // find states for selected country
                        states = dbHelper.getStatesForCountry(selectedCountry);
						// fill state spinner according to country select
                        ArrayAdapter<String> stateDataAdapter = new ArrayAdapter<String>(
								getApplicationContext(),R.layout.spinnertext,states);
                        // Each country selection replaces the state adapter, preselects "ODISHA"
                        // and locks it, so the state listener then fills the district list.
                        stateDataAdapter
								.setDropDownViewResource(R.layout.spinnerdropdown);
                        stateSpinner.setAdapter(stateDataAdapter);
						stateSpinner.setSelection(stateDataAdapter.getPosition("ODISHA"));
      					stateSpinner.setEnabled(false);

                        // Stored separately from the state lookup; it is sent as
                        // intCountry_Cd_Employer.
                        employerCountryCode = dbHelper.findNationalityCode(countrySpinner.getSelectedItem().toString());

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
 					}
				});
  
  // state select spinner
    stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
 
				// Resolves the state code and then replaces the district adapter. Replacing it
				// resets the district selection, which reruns the district listener and refreshes
				// the police stations.
				String selectedState = states.get(position).toString();
                employerStateCode = dbHelper.findStateCode(selectedState);
				districts = dbHelper.getDistricts(selectedState);
				// fill district spinner according to state select
				ArrayAdapter<String> districtDataAdapter = new ArrayAdapter<String>(
						getApplicationContext(),R.layout.spinnertext,districts);
				districtDataAdapter
						.setDropDownViewResource(R.layout.spinnerdropdown);
				districtSpinner.setAdapter(districtDataAdapter);

			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
    
      // district select spinner
     districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

 				// The displayed district name is kept for the payment request's District field,
 				// and the matching list entry is the key for the code and police-station lookups.
 				districtName = districtSpinner.getSelectedItem().toString();
				selectedDistrictKey = districts.get(position).toString();
                employerDistrictCode = dbHelper.findPoliceDistrictCode(selectedDistrictKey);
				// Police stations depend on the district key, so a district change always rebuilds
				// the thana adapter and, through it, employerThanaCode.
				thanas = dbHelper.getPoliceStations(selectedDistrictKey);
                ArrayAdapter<String> thanaDataAdapter = new ArrayAdapter<String>(
						getApplicationContext(),R.layout.spinnertext,thanas);
				thanaDataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
				thanaSpinner.setAdapter(thanaDataAdapter);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
     
     thanaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Code for the police station currently shown; it is sent as intPS_Employer.
				employerThanaCode = dbHelper.findPoliceStationCode(thanaSpinner
						.getSelectedItem().toString());
			    
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
     
          // Crime details are hidden until "yes" is chosen.
          detailsText.setVisibility(View.GONE);
          detailsInput.setVisibility(View.GONE);
          criminalRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
              @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing "no" hides the details input but does not clear it, so any text already
                // typed is still read into crimeDetails at submit.
                if (checkedId == R.id.nodom) {
                        criminalRecord = "N";
                        detailsText.setVisibility(View.GONE);
                        detailsInput.setVisibility(View.GONE);
                } else if (checkedId == R.id.yesdom) {
                        criminalRecord = "Y";
                		detailsText.setVisibility(View.VISIBLE);
        				detailsInput.setVisibility(View.VISIBLE);
                }
            }
        });    
          
   
	submitButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {  
			// All inputs are read before validation, so the fields hold the latest text even when
			// a check below stops the submit.
			employerName =relativeNameInput.getText().toString();
			employerVillage =employerAddressInput.getText().toString();
			accountNo =accountInput.getText().toString();
			otherIdentification =idCardInput.getText().toString();
			employerMobile =mobileInput.getText().toString();
			crimeDetails = detailsInput.getText().toString();
			employerEmail = emailInput.getText().toString();
		    pin = pinInput.getText().toString(); 
		    
		    // Fallbacks run before validation. Example: if the fetch returned no Email,
		    // serverEmail is null and takes the typed email, even if it is empty. Once it holds a
		    // non-empty value, later submits keep that value.
		    if ((serverMobile == null) || (serverMobile.isEmpty())){
			    	serverMobile = employerMobile;
				} 
		    if ((serverEmail == null) || (serverEmail.isEmpty())){
		    	serverEmail = employerEmail;
			} 
		    if ((fullName == null) || (fullName.isEmpty())){
		        fullName = employerName;
			} 
		    
		    // Validation chain: only the first failing check shows its dialog. The order is name,
		    // address, district, PIN, mobile, criminal choice and then declaration.
		    if (employerName.equals("")) {
				alertDialog = new AlertDialog.Builder(
						EmployerDetailActivity.this).create();
				alertDialog.setTitle("Citizen Portal..");
				alertDialog
						.setMessage("Name mandatory");
				alertDialog.setIcon(R.drawable.op_logo);
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
							}
						});
				alertDialog.show();

			}
		    
		    else if (employerVillage.equals("")) {
			   	 alertDialog = new AlertDialog.Builder(
			   			EmployerDetailActivity.this).create();
			   	 alertDialog.setTitle("Citizen Portal..");
			   	 alertDialog
					.setMessage("Address mandatory");
			   	alertDialog.setIcon(R.drawable.op_logo);
			   	alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
					new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					    }
				});
			   	alertDialog.show();

		     }
		    
		    else if (districtSpinner.getSelectedItem().toString().trim().equals("Select")) 
		    {
				alertDialog = new AlertDialog.Builder(
						EmployerDetailActivity.this).create();
				alertDialog.setTitle("Citizen Portal..");
				alertDialog
						.setMessage("District mandatory");
				alertDialog.setIcon(R.drawable.op_logo);
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) { 
							}
						});
				alertDialog.show();

			}
			
			else if(pin.isEmpty()){
				alertDialog = new AlertDialog.Builder(EmployerDetailActivity.this)
						.create();
				alertDialog.setTitle("Citizen Portal..");
				alertDialog.setMessage("PIN Is Mandatory"); 
				alertDialog.setIcon(R.drawable.op_logo);
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
						    }
					});
				alertDialog.show();
			} 
			else if (pin.length() != 6) {
				alertDialog = new AlertDialog.Builder( EmployerDetailActivity.this).create();
				alertDialog.setTitle("Citizen Portal..");
				alertDialog.setMessage("PIN Is not valid");
				alertDialog.setIcon(R.drawable.op_logo);
				alertDialog.setButton(
						AlertDialog.BUTTON_POSITIVE,
						"OK..",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) { 
							}
						});
				alertDialog.show(); 
			}
			else if(employerMobile.isEmpty()){
				alertDialog = new AlertDialog.Builder(EmployerDetailActivity.this)
						.create();
				alertDialog.setTitle("Citizen Portal..");
				alertDialog.setMessage("Mobile Is Mandatory"); 
				alertDialog.setIcon(R.drawable.op_logo);
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
						    }
					});
				alertDialog.show();
			} 
			else if (employerMobile.length() != 10) {
				alertDialog = new AlertDialog.Builder(EmployerDetailActivity.this).create();
				alertDialog.setTitle("Citizen Portal..");
				alertDialog.setMessage("Mobile Is no Valid");
				alertDialog.setIcon(R.drawable.op_logo);
				alertDialog.setButton(
						AlertDialog.BUTTON_POSITIVE,
						"OK..",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				alertDialog.show(); 
			}
				else if (criminalRadioGroup.getCheckedRadioButtonId() == -1) {
				alertDialog = new AlertDialog.Builder(
						EmployerDetailActivity.this).create();
				alertDialog.setTitle("Citizen Portal..");
				alertDialog
						.setMessage("Select radio button mandatory");
				alertDialog.setIcon(R.drawable.op_logo);
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				alertDialog.show();

			}
			else if (declarationCheckBox.isChecked()) {
				// Reached only after every check above passes and the declaration box is checked;
				// each tap that gets here starts a new insert task.
				new InsertDomesticHelpTask(EmployerDetailActivity.this).execute();
			} else {
					alertDialog = new AlertDialog.Builder(
							EmployerDetailActivity.this).create();
					alertDialog.setTitle("Citizen Portal..");
					alertDialog
							.setMessage("Select checkbox mandatory");
					alertDialog.setIcon(R.drawable.op_logo);
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) { 
								}
							});
					alertDialog.show();

				}
		}
    });
   }
	
	/**
	 * Fetches the logged-in user's profile so that payment details can use server-side values in
	 * preference to form input.
	 */
	private class FetchDetailsTask extends BackgroundTask{

		SoapObject response = null;
		SoapObject diffgram = null;
		int counter = 0;
		SoapObject newDataSet, dataItem;
		
		public FetchDetailsTask() {
			// Assigns the shared fetchDialog when the task is created, so onPreExecute can show
			// it.
			fetchDialog = new LoadingDialog(EmployerDetailActivity.this);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			fetchDialog.show();
			fetchDialog.setMessage("Fetching...");
			fetchDialog.setCancelable(false);
		}
		
		@Override
		protected Void doInBackground() {
			String METHOD_NAME = "GetMobileUserDetails";
			// The request carries the login id twice, as sLoginID and strLoginID, together with
			// the device IP, IMEI and session token.
			SoapObject Request = new SoapObject("http://tempuri.org/", METHOD_NAME);
			Request.addProperty("sLoginID", loginId);
			Request.addProperty("strIpNo", DeviceInfo.getInstance(EmployerDetailActivity.this).getIpAddress());
			Request.addProperty("strMobileType", "Android");
			Request.addProperty("strImEINo", DeviceInfo.getInstance(EmployerDetailActivity.this).getImei());
			Request.addProperty("strToken",token);
			Request.addProperty("strLoginID",loginId);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet = true makes ksoap2 serialize the envelope for a .NET-style SOAP service;
			// SOAP 1.1 is used.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Request);
			// The ksoap2 timeout is in milliseconds: 90000 ms is 90 seconds.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.serviceUrl, 90000);
			try {
				// The SOAP action is the namespace followed by the method name, and every service
				// call here builds it the same way.
				androidHttpTransport.call("http://tempuri.org/" + METHOD_NAME, envelope); 
				response = (SoapObject)envelope.getResponse(); 
				// Expects a DataSet-shaped reply: response, then diffgram, then NewDataSet. If any
				// level is missing, the exception is caught below and the three fields keep their
				// previous values.
				diffgram = (SoapObject)response.getProperty("diffgram");  
				newDataSet = (SoapObject)diffgram.getProperty("NewDataSet");
				SoapPrimitive saveMobile,saveEmail,full_name;
				
				// Visits every row. A later row with a column overwrites an earlier one, and a row
				// without that column leaves the field as it was.
				for(int i=0;i<newDataSet.getPropertyCount();i++)
				{
					dataItem = (SoapObject)newDataSet.getProperty(i);
					if(dataItem.hasProperty("Mobile")){
						saveMobile = (SoapPrimitive)dataItem.getProperty("Mobile");	
					}
					else saveMobile = null;
					
					if(dataItem.hasProperty("Email")){
						saveEmail = (SoapPrimitive)dataItem.getProperty("Email");	
					}
					else saveEmail = null;
					
					if(dataItem.hasProperty("FULL_NAME")){
						full_name = (SoapPrimitive)dataItem.getProperty("FULL_NAME");	
					}
					else full_name = null;
				
					try{
						if(saveMobile!=null)
							serverMobile = saveMobile.toString();
						
						if(saveEmail!=null)
							serverEmail = saveEmail.toString();
						
						if(full_name!=null)
							fullName = full_name.toString();
						
					 }catch(Exception e){
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Nothing is returned; onPostExecute uses the call only to close the dialog.
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			dismissDialog((Void) result);
		}
		
		protected void dismissDialog(Void result)
		{
			// Dismisses only a dialog that is still showing.
			if(fetchDialog.isShowing())
				fetchDialog.dismiss();
		}
	}
	/**
	 * Sends the whole verification request and yields the service request number as text, or null
	 * on any failure.
	 */
	class InsertDomesticHelpTask extends BackgroundTask {

		public InsertDomesticHelpTask(EmployerDetailActivity act) {
			uploadDialog = new LoadingDialog(act);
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

			try {
				serviceReqNo = null;
				// The bank is sent as its numeric code in text form; with bankCode 12, strBankName
				// is "12", and with no selection it is "0".
				bankName = String.valueOf(bankCode);
				String METHOD_NAME = "Insert_Domestic_help_varificaton";
				SoapObject Request = new SoapObject("http://tempuri.org/",METHOD_NAME);

				// Each parameter gets a fresh PropertyInfo with a name, value and declared type.
				// Reusing one instance would alter properties already added.
				PropertyInfo pi = new PropertyInfo();
				pi.setName("sNAME");
				pi.setValue(savedName);
				pi.setType(String.class);
				Request.addProperty(pi);

				pi = new PropertyInfo();
				pi.setName("iRELATION_TYPE");
				pi.setValue(relationCode);
				pi.setType(Integer.class);
				Request.addProperty(pi);

				pi = new PropertyInfo();
				pi.setName("sRELATION_NAME");
				pi.setValue(relativeName);
				pi.setType(String.class);
				Request.addProperty(pi);

				pi = new PropertyInfo();
				pi.setName("iGENDER");
				pi.setValue(genderCode);
				pi.setType(Integer.class);
				Request.addProperty(pi);

				pi = new PropertyInfo();
				// dob is the stored string, declared here as a Date type for the SOAP property.
				pi.setName("dtDOB");
				pi.setValue(dob);
				pi.setType(Date.class);
				Request.addProperty(pi);

				pi = new PropertyInfo();
				pi.setName("sPlaceOfBirth");
				pi.setValue(placeOfBirth);
				pi.setType(String.class);
				Request.addProperty(pi);

				pi = new PropertyInfo();
				pi.setName("iCountry");
				pi.setValue(relativeCountryCode);
				pi.setType(Integer.class);
				Request.addProperty(pi);

				pi = new PropertyInfo();
				pi.setName("ILanguageCode");
				pi.setValue(languageCode);
				pi.setType(Integer.class);
				Request.addProperty(pi);

    //****************************************************** Present Address Start *********//

				pi = new PropertyInfo();
				// The present and permanent address values below come from preferences, not from
				// this screen's inputs.
				pi.setName("strVilleage");
				pi.setValue(presentAddress);
				pi.setType(String.class);
				Request.addProperty(pi);
				
				pi = new PropertyInfo();
				pi.setName("intCountry_Cd_PRESENT");
				pi.setValue(presentCountryCode);
				pi.setType(Integer.class);
				Request.addProperty(pi);
				
				pi = new PropertyInfo();
				pi.setName("intState_PRESENT");
				pi.setValue(presentStateCode);
				pi.setType(Integer.class);
				Request.addProperty(pi);
				
				pi = new PropertyInfo();
				pi.setName("intDistrict_PRESENT");
				pi.setValue(presentDistrictCode);
				pi.setType(Integer.class);
				Request.addProperty(pi);
				
				pi = new PropertyInfo();
				pi.setName("intPS_PRESENT");
				pi.setValue(presentPoliceStationCode);
				pi.setType(Integer.class);
				Request.addProperty(pi);
				
				//****************************************************** Present Address End *********//
				
				
				//****************************************************** Permanent Address Start *********//
				
				pi = new PropertyInfo();
				pi.setName("strVilleage_PERMANENT");
				pi.setValue(permanentAddress);
				pi.setType(String.class);
				Request.addProperty(pi);
				
				pi = new PropertyInfo();
				pi.setName("intState_PERMANENT");
				pi.setValue(permanentStateCode);
				pi.setType(Integer.class);
				Request.addProperty(pi);
				
				pi = new PropertyInfo();
				pi.setName("intCountry_Cd_PERMANENT");
				pi.setValue(permanentCountryCode);
				pi.setType(Integer.class);
				Request.addProperty(pi);
				
				pi = new PropertyInfo();
				pi.setName("intDistrict_PERMANENT");
				pi.setValue(permanentDistrictCode);
				pi.setType(Integer.class);
				Request.addProperty(pi);
				
				pi = new PropertyInfo();
				pi.setName("intPS_PERMANENT");
				pi.setValue(permanentPoliceStationCode);
				pi.setType(Integer.class);
				Request.addProperty(pi);
				
				//****************************************************** Permanent Address End *********//
				
				//*********************************************Employer Details  start **************//////////
				
				pi = new PropertyInfo();
				// Employer values come from this screen's inputs and spinner lookups.
				pi.setName("strEmployerName");
				pi.setValue(employerName);
				pi.setType(String.class);
				Request.addProperty(pi);
				
				pi = new PropertyInfo();
				pi.setName("strVilleage_Employer");
				pi.setValue(employerVillage);
				pi.setType(String.class);
				Request.addProperty(pi);
				
				pi = new PropertyInfo();
				pi.setName("intState_Employer");
				pi.setValue(employerStateCode);
				pi.setType(Integer.class);
				Request.addProperty(pi);
				
				pi = new PropertyInfo();
				pi.setName("intCountry_Cd_Employer");
				pi.setValue(employerCountryCode);
				pi.setType(Integer.class);
				Request.addProperty(pi);
				
				pi = new PropertyInfo();
				pi.setName("intDistrict_Employer");
				pi.setValue(employerDistrictCode);
				pi.setType(Integer.class);
				Request.addProperty(pi);
				
				pi = new PropertyInfo();
				pi.setName("intPS_Employer");
				pi.setValue(employerThanaCode);
				pi.setType(Integer.class);
				Request.addProperty(pi);
				
				pi = new PropertyInfo();
				pi.setName("sAnyCriminalRecord");
				pi.setValue(criminalRecord);
				pi.setType(String.class);
				Request.addProperty(pi);
				
				pi = new PropertyInfo();
				pi.setName("strCrimeDetails");
				pi.setValue(crimeDetails);
				pi.setType(String.class);
				Request.addProperty(pi);
				
				pi = new PropertyInfo();
				pi.setName("sALL_INFO_TRUE");
				pi.setValue(allInfoTrue);
				pi.setType(String.class);
				Request.addProperty(pi);

				
				pi = new PropertyInfo();
				pi.setName("sRECORD_CREATED_BY");
				pi.setValue(recordCreatedBy);
				pi.setType(String.class);
				Request.addProperty(pi);
				
				
				pi = new PropertyInfo();
				pi.setName("OtherIdentification");
				pi.setValue(otherIdentification);
				pi.setType(String.class);
				Request.addProperty(pi);
				
				pi = new PropertyInfo();
				pi.setName("strBankName");
				pi.setValue(bankName);
				pi.setType(String.class);
				Request.addProperty(pi);
				
				pi = new PropertyInfo();
				pi.setName("strAccountNo");
				pi.setValue(accountNo);
				pi.setType(String.class);
				Request.addProperty(pi);
				
				pi = new PropertyInfo();
				pi.setName("strEmployeerMobileNo");
				pi.setValue(employerMobile);
				pi.setType(String.class);
				Request.addProperty(pi);
				
				pi = new PropertyInfo();
				pi.setName("strServerMoBileNo");
				pi.setValue(savedMobile);
				pi.setType(String.class);
				Request.addProperty(pi);
				
				pi = new PropertyInfo();
				pi.setName("dummyColumn");
				pi.setValue("");
				pi.setType(String.class);
				Request.addProperty(pi);
				
				pi = new PropertyInfo();
				pi.setName("MobileVersion");
				pi.setValue(versionName);
				pi.setType(String.class);
				Request.addProperty(pi);
				
				pi = new PropertyInfo();
				pi.setName("strIpNo");
				pi.setValue(DeviceInfo.getInstance(EmployerDetailActivity.this).getIpAddress());
				pi.setType(String.class);
				Request.addProperty(pi);

				pi = new PropertyInfo();
				pi.setName("strMobileType");
				pi.setValue("Android");
				pi.setType(String.class);
				Request.addProperty(pi);

				pi = new PropertyInfo();
				pi.setName("strImEINo");
				pi.setValue(DeviceInfo.getInstance(EmployerDetailActivity.this).getImei());
				pi.setType(String.class);
				Request.addProperty(pi);

				pi = new PropertyInfo();
				pi.setName("strToken");
				pi.setValue(token);
				pi.setType(String.class);
				Request.addProperty(pi);

				pi = new PropertyInfo();
				pi.setName("strLoginID");
				pi.setValue(loginId);
				pi.setType(String.class);
				Request.addProperty(pi);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(Request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.serviceUrl, 90000);

				try {
					// Allows every operation under StrictMode on the current thread, so the
					// network call below is not reported by the thread policy.
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); 
		            StrictMode.setThreadPolicy(policy);
		            
		    	    // With debug on, ksoap2 keeps the raw request and response dumps on the
		    	    // transport.
		    	    androidHttpTransport.debug = true;

		    	    // With no network, the call is skipped without an error, and the method
		    	    // returns null.
		    	    if (NetworkUtils.isConnected(EmployerDetailActivity.this)) {
						androidHttpTransport.call("http://tempuri.org/"
								+ METHOD_NAME, envelope);
                        // The reply must be a single primitive. Any other shape raises a cast
                        // exception, which is caught, so serviceReqNo stays null.
                        SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
						serviceReqNo = response.toString();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
					serviceReqNo = null;
				}
			// serviceReqNo is cleared first and assigned only when the call succeeds, so any
			// failure returns null.
			return serviceReqNo;
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((String) result);
		}

		protected void handleResult(String result) {
			// Closes the upload dialog before either outcome dialog appears; LogStatusTask then
			// creates a new uploadDialog of its own.
			uploadDialog.dismiss();
			// A null result means no request number came back. A non-null result is checked with
			// NetworkUtils.isNumeric, and any other text is shown to the user as the
			// message.
			if (result != null) {
				if (NetworkUtils.isNumeric(result.trim())) {
					
					// Both tasks start together. Only PaymentUrlTask assigns the shared
					// paymentUrl field, and PaymentUrlTask.handleResult reads that field
					// rather than a return value.
					new LogStatusTask(EmployerDetailActivity.this).execute();
				    new PaymentUrlTask().execute();
				    
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(EmployerDetailActivity.this);
					AlertDialog WarningDialog = builder.create();
					WarningDialog.setTitle(getString(R.string.alert));
					WarningDialog.setMessage(result);
					// The Login button clears all of "MyPref", including the token and the saved
					// form data, before it opens LoginActivity and finishes this screen.
					WarningDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Login", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog,int which){
							prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							editor.clear();
							Intent loginActivity = new Intent(EmployerDetailActivity.this, LoginActivity.class);
							editor.commit();
							startActivity(loginActivity);
							finish();
						}
					});
					// A tap outside the dialog does not close it, so the user has to press Login.
					WarningDialog.setCanceledOnTouchOutside(false);
					WarningDialog.show();
				}

			}else {
				AlertDialog.Builder builder = new AlertDialog.Builder(EmployerDetailActivity.this);
				AlertDialog WarningDialog = builder.create();
				WarningDialog.setTitle(getString(R.string.alert));
				WarningDialog.setMessage("Server Error, Try again.");
				WarningDialog.setIcon(R.drawable.op_logo);
				WarningDialog.setButton(DialogInterface.BUTTON_POSITIVE,	"OK..",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				WarningDialog.show();
			}
		}
	}

	
	/**
	 * Records the new request's status with the service, using serviceReqNo from the insert.
	 */
	class LogStatusTask extends BackgroundTask {

		/**
		 * Replaces the shared uploadDialog; the insert task has already dismissed its own dialog
		 * at this point.
		 */
		public LogStatusTask(EmployerDetailActivity act) {
			uploadDialog = new LoadingDialog(act);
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
                Long.parseLong(serviceReqNo);
                String METHOD_NAME = "LogStatus";
				SoapObject Request = new SoapObject("http://tempuri.org/",METHOD_NAME);
				PropertyInfo pi = new PropertyInfo();
				
				pi.setName("serviceReqNo");
				pi.setValue(serviceReqNo);
				// The request number is declared as Long here, while PaymentUrlTask declares it as
				// String.
				pi.setType(Long.class);
				Request.addProperty(pi);

				pi = new PropertyInfo();
				pi.setName("serviceTypeCD");
				// serviceTypeCD and amountToBePaid are fixed values in this request;
				// PaymentUrlTask sends the same type code as the string "7".
				pi.setValue(7);
				pi.setType(Integer.class);
				// LogStatus returns a string that is kept in a local value, apart from the
				// paymentUrl field PaymentUrlTask fills.
				Request.addProperty(pi);

				pi = new PropertyInfo();
				pi.setName("amountToBePaid");
				pi.setValue("50");
				pi.setType(String.class);
				Request.addProperty(pi);

				pi = new PropertyInfo();
				pi.setName("strIpNo");
				pi.setValue(DeviceInfo.getInstance(EmployerDetailActivity.this).getIpAddress());
				pi.setType(String.class);
				Request.addProperty(pi);

				pi = new PropertyInfo();
				pi.setName("strMobileType");
				pi.setValue("Android");
				pi.setType(String.class);
				Request.addProperty(pi);

				pi = new PropertyInfo();
				pi.setName("strImEINo");
				pi.setValue(DeviceInfo.getInstance(EmployerDetailActivity.this).getImei());
				pi.setType(String.class);
				Request.addProperty(pi);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(Request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.serviceUrl, 90000);

				try {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); 
		            StrictMode.setThreadPolicy(policy);
		            
		    	    androidHttpTransport.debug = true;
                    // Without a network, the returned value stays null.
                    if (NetworkUtils.isConnected(EmployerDetailActivity.this)) {
						androidHttpTransport.call("http://tempuri.org/"
								+ METHOD_NAME, envelope);

                        SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
						logStatus = response.toString();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				logStatus = null;
			}
			return logStatus;
		}

		@Override
		protected void onPostExecute(Object result) {
			dismissDialog((String) result);
		}

		/**
		 * The LogStatus reply is ignored; only the dialog is closed.
		 */
		protected void dismissDialog(String result) {
			uploadDialog.dismiss();
		}
	}

    /**
     * Asks the service for a payment URL for the new request, built from the fetched or fallback
     * contact details and the employer's village, district and PIN.
     */
    private class PaymentUrlTask extends BackgroundTask {

    	/**
    	 * Read when the task object is created and written into preferences after a payment
    	 * response arrives.
    	 */
    	String defaultLoginId = ServiceConfig.defaultLoginId;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike the other tasks, the dialog is created in onPreExecute, not in the
            // constructor.
            paymentDialog = new LoadingDialog(EmployerDetailActivity.this);
            paymentDialog.show();
            paymentDialog.setMessage("Please wait...");
            paymentDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground() {
            try {
                String METHOD_NAME = "GetPaymenturl";
                SoapObject Request = new SoapObject("http://tempuri.org/", METHOD_NAME);

                PropertyInfo pi1= new PropertyInfo();
                pi1.setName("serviceReqNo");      
                pi1.setValue(serviceReqNo);   
                pi1.setType(String.class);      
                Request.addProperty(pi1);
       
                pi1= new PropertyInfo();
                pi1.setName("serviceTypeCD");      
                pi1.setValue("7");   
                pi1.setType(String.class);      
                Request.addProperty(pi1);
                
                pi1= new PropertyInfo();
                pi1.setName("service_name");      
                pi1.setValue("Domestic Help Verification");   
                pi1.setType(String.class);      
                Request.addProperty(pi1);

                pi1= new PropertyInfo();
                pi1.setName("Name");      
                pi1.setValue(fullName);   
                pi1.setType(String.class);      
                Request.addProperty(pi1);
                
                pi1= new PropertyInfo();
                pi1.setName("Mobile");      
                pi1.setValue(serverMobile);   
                pi1.setType(String.class);      
                Request.addProperty(pi1);
                
                pi1= new PropertyInfo();
                pi1.setName("email");      
                pi1.setValue(serverEmail);   
                pi1.setType(String.class);      
                Request.addProperty(pi1);
                
                pi1= new PropertyInfo();
                pi1.setName("Village");      
                pi1.setValue(employerVillage);   
                pi1.setType(String.class);      
                Request.addProperty(pi1);
                
                pi1= new PropertyInfo();
                pi1.setName("District");      
                // districtName is the displayed spinner text, not the lookup code.
                pi1.setValue(districtName);   
                pi1.setType(String.class);      
                Request.addProperty(pi1);
                
                pi1= new PropertyInfo();
                pi1.setName("Pincode");      
                pi1.setValue(pin);   
                pi1.setType(String.class);      
                Request.addProperty(pi1);


                pi1= new PropertyInfo();
                pi1.setName("loginID");      
                pi1.setValue(loginId);   
                pi1.setType(String.class);      
                Request.addProperty(pi1);

                pi1 = new PropertyInfo();
                pi1.setName("strIpNo");
                pi1.setValue(DeviceInfo.getInstance(EmployerDetailActivity.this).getIpAddress());
                pi1.setType(String.class);
                Request.addProperty(pi1);

                pi1 = new PropertyInfo();
                pi1.setName("strToken");
                pi1.setValue(token);
                pi1.setType(String.class);
                Request.addProperty(pi1);

                pi1 = new PropertyInfo();
                pi1.setName("strLoginID");
                pi1.setValue(loginId);
                pi1.setType(String.class);
                Request.addProperty(pi1);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(Request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.serviceUrl, 90000);

                try {

                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                    androidHttpTransport.debug = true;
                    if (NetworkUtils.isConnected(EmployerDetailActivity.this)) {
                    	androidHttpTransport.call("http://tempuri.org/" + METHOD_NAME, envelope);

                        SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                        // Without a network this branch is skipped and paymentUrl is left as it
                        // was; on a call or cast failure the catch sets it to null.
                        paymentUrl = response.toString();
                        
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    paymentUrl = null;
                }

            } catch (Exception e) {
                e.printStackTrace();
                paymentUrl = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((Void) result);
        }

        protected void handleResult(Void result) {
            super.onPostExecute(result);


            // The dialog is closed first so that the dialogs or the activity started below are not
            // covered by it.
            if (paymentDialog.isShowing()) {
                paymentDialog.dismiss();
            }

            if (paymentUrl != null) {

                // Replies are compared after trimming, so " Invalid Session " also counts as an
                // expired session.
                if ("Invalid Session".equals(paymentUrl.trim())
                        || "Your Session Expire".equals(paymentUrl.trim())) {

                    // Builds the dialog inside runOnUiThread, then clears all of "MyPref" on Login
                    // in the same way as the insert task's Login button.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            alertDialog = new AlertDialog.Builder(EmployerDetailActivity.this).create();
                            alertDialog.setTitle("Ops");
                            alertDialog.setIcon(R.drawable.op_logo);
                            alertDialog.setMessage(paymentUrl);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Login", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.clear();
                                    Intent loginActivity = new Intent(EmployerDetailActivity.this, LoginActivity.class);
                                    editor.commit();
                                    startActivity(loginActivity);
                                    finish();
                                }
                            });
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    });

                } else {

                    // Any other non-null reply counts as payment content. It is saved under
                    // "paygwMsg" for WebContentActivity, which opens after the commit.
                    Intent web_content = new Intent(EmployerDetailActivity.this, WebContentActivity.class);

                    prefs = NetworkUtils.getPreferences(EmployerDetailActivity.this);
                    prefsEditor = prefs.edit();

                    // Overwrites "RegMobK", the key onCreate reads for loginId and
                    // recordCreatedBy, with the configured default login id.
                    prefsEditor.putString("RegMobK", defaultLoginId);
                    prefsEditor.putString("paygwMsg", paymentUrl);

                    prefsEditor.commit();
                    startActivity(web_content);
                }

            }  else {
                // A null paymentUrl, caused by a failed call or a missing reply, shows a server
                // error and leaves the user on this screen so they can submit again.
                alertDialog = new AlertDialog.Builder(EmployerDetailActivity.this).create();
                alertDialog.setTitle("Ops");
                alertDialog.setIcon(R.drawable.op_logo);
                alertDialog.setMessage("Server error!");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                alertDialog.show();
            }
        }
    }
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
