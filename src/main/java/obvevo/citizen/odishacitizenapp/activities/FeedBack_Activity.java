/*
 * Collects a citizen's feedback for a chosen district office and year, then sends it to a SOAP
 * service and reports the outcome. Cascading spinners fill one another in order: state fills
 * districts, and district fills the "to whom" offices, all from the local database helper. Their
 * listeners store the district code, office code and year in fields that SaveFeedbackTask later
 * reads. The submit button checks every selection and the text before starting the task. The
 * task's string reply decides whether the user sees a reference number, is sent back to login, or
 * gets a retry message.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.report.LoadingDialog;

import citizen.service.db.CitizenServiceDbHelper;

import java.util.ArrayList;
import java.util.Calendar;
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
import utils.BackgroundTask;
import utils.DeviceInfo;
import utils.NetworkUtils;

/**
 * The activity is registered as a selection listener, but each spinner gets its own anonymous
 * listener below, so the activity-level callbacks stay empty.
 */
public class FeedBack_Activity extends AppCompatActivity implements OnItemSelectedListener {
	SharedPreferences preferences ;
	Spinner yearSpinner; EditText feedbackEdit; int currentYear;
	ArrayList<String> year=new ArrayList<>();
	Button submitButton;
	AlertDialog alertDialog;
	//=========Spinner -State,District,To Whom
	List stateList, districtList,toWhomList; Spinner stateSpinner, districtSpinner,toWhomSpinner;
	/**
	 * The country is fixed, so only that country's states are ever offered.
	 */
	String country ="INDIA", feedbackText, selectedYear, loginId, token;
	//====================SqlDb================//
	int stateCode, districtCode, feedbackYear,feedbackOfficeCode;
	CitizenServiceDbHelper database;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back_);
		//=============Set UI Components
		TextView  title = findViewById(R.id.tv_title);
		ImageView back = findViewById(R.id.iv_back);
		title.setText(R.string.feedback);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				returnToMain(FeedBack_Activity.this);
			}
		});

		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				returnToMain(FeedBack_Activity.this);
			}
		});

		yearSpinner=(Spinner)findViewById(R.id.dateinpfeedback);
		feedbackEdit=(EditText)findViewById(R.id.feedback_Edit);
		stateSpinner=findViewById(R.id.feedbackstate);
		districtSpinner=findViewById(R.id.feedbackdistic);
		submitButton=(Button)findViewById(R.id.bt1submit);
		toWhomSpinner=findViewById(R.id.toWhome);

		//=================get Present date
		Calendar c = Calendar.getInstance();
		currentYear = c.get(Calendar.YEAR);
		//set SharedPreferences
		preferences =getSharedPreferences("MyPref",Context.MODE_PRIVATE);
		loginId =preferences.getString("RegMobK",null);
		token=preferences.getString("Token",null);
		//====================Select a Year
		year.add("Select");
		for(int i=2016;i<=currentYear;i++) {
			year.add(Integer.toString(i));
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, year);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yearSpinner.setAdapter(dataAdapter);
		yearSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Stores the label as text; it is parsed to an int only at upload time, after
				// validation has ruled out "Select".
				selectedYear=yearSpinner.getSelectedItem().toString();
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		//=============SqlLite
		try {
			database = new CitizenServiceDbHelper(this);
			database.createDatabase();
			stateList = database.getStatesForCountry(country);
		} catch (Exception e) {
			e.printStackTrace();
		}

		ArrayAdapter<String> stateSpinnerAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, stateList);
		stateSpinnerAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
		stateSpinner.setAdapter(stateSpinnerAdapter);
		// getPosition returns the index of the matching label in the state list, and the spinner
		// is then locked there, so the user can never pick another state.
		int defoultState = stateSpinnerAdapter.getPosition("ODISHA");
		stateSpinner.setSelection(defoultState);
		stateSpinner.setEnabled(false);
		// Each state selection rebuilds the district adapter, which in turn leads the district
		// listener to rebuild the office list.
		stateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Indexing stateList by the spinner position works because the adapter was built
				// on that same list, in the same order.
				String str = stateList.get(i).toString();
				stateCode= database.findStateCode(str);
				districtList = database.getDistricts(str);
				ArrayAdapter<String> distSpinnerAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, districtList);
				distSpinnerAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
				districtSpinner.setAdapter(distSpinnerAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		// The lookup turns the district name into a district code, which is both sent with the
		// request and used to load the offices for that district.
		districtSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				String selectedDistrict=districtList.get(i).toString();
				districtCode=database.findPoliceDistrictCode(selectedDistrict);
				// Replacing the adapter resets the office spinner, so the office code is
				// recomputed only when its listener next reports a selection.
				toWhomList=database.getToWhomOffices(districtCode);
				ArrayAdapter<String> toWhomSpinnerAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnertext, toWhomList);
				toWhomSpinnerAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
				toWhomSpinner.setAdapter(toWhomSpinnerAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		// The office code is looked up by display name, so it is the database row matching the
		// visible label.
		toWhomSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				String toWhomName=toWhomSpinner.getSelectedItem().toString();
				feedbackOfficeCode=database.findOfficeCode(toWhomName);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		// Checks run in order: state, district, year, office, then text. Only the first failing
		// check shows its dialog, and the task starts only when all pass.
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				feedbackText=feedbackEdit.getText().toString();
				// "Select" is the placeholder label for each list; matching it means no real
				// choice was made.
				if(stateSpinner.getSelectedItem().toString().trim().equals("Select")){
					alertDialog = new AlertDialog.Builder(FeedBack_Activity.this).create();
					alertDialog.setTitle("Odisha Police..");
					alertDialog.setMessage("State is Mandatory");
					alertDialog.setIcon(R.drawable.op_logo);
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					alertDialog.show();

				}else if(districtSpinner.getSelectedItem().toString().trim().equals("Select")){
					alertDialog = new AlertDialog.Builder(FeedBack_Activity.this).create();
					alertDialog.setTitle("Odisha Police..");
					alertDialog.setMessage("District is Mandatory");
					alertDialog.setIcon(R.drawable.op_logo);
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					alertDialog.show();
				}else if(yearSpinner.getSelectedItem().toString().trim().equals("Select")){
					alertDialog = new AlertDialog.Builder(FeedBack_Activity.this).create();
					alertDialog.setTitle("Odisha Police..");
					alertDialog.setMessage("Year is Mandatory");
					alertDialog.setIcon(R.drawable.op_logo);
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					alertDialog.show();
				}else if(toWhomSpinner.getSelectedItem().toString().trim().equals("Select")){
					alertDialog = new AlertDialog.Builder(FeedBack_Activity.this).create();
					alertDialog.setTitle("Odisha Police..");
					alertDialog.setMessage("TO Whom is Mandatory");
					alertDialog.setIcon(R.drawable.op_logo);
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					alertDialog.show();
				}else if(feedbackText.equals("")){
					alertDialog = new AlertDialog.Builder(FeedBack_Activity.this).create();
					alertDialog.setTitle("Odisha Police..");
					alertDialog.setMessage("Feedback Mandatory");
					alertDialog.setIcon(R.drawable.op_logo);
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					alertDialog.show();
				}else{
					// A new task object is created for each valid submit, so no response from an
					// earlier attempt carries over.
					new FeedBack_Activity.SaveFeedbackTask(FeedBack_Activity.this).execute();
				}
			}
		});

	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * The back arrow and the system back gesture both go through here, so both open the main
	 * screen and close this one.
	 */
	static void returnToMain(FeedBack_Activity startActivity){
		startActivity.openMainScreen();
	}
	private void openMainScreen() {
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		finish();
	}
	/**
	 * Builds the SaveCitizenFeedback call from the activity's fields and hands the reply string to
	 * showResult.
	 */
	class SaveFeedbackTask extends BackgroundTask {
		private String tag = "TEST";
		private LoadingDialog progressDialog;
		String response;

		/**
		 * The loading dialog is tied to the activity passed in, so it shows over this screen.
		 */
		public SaveFeedbackTask(FeedBack_Activity activity) {
			this.progressDialog = new LoadingDialog(activity);
		}

		/**
		 * The cast assumes doInBackground returned a String or null, which is what the override
		 * below produces.
		 */
		@Override
		protected void onPostExecute(Object responsedata) {
			showResult((String) responsedata);
		}

		/**
		 * The dialog is made non-cancelable so the user cannot dismiss it while the upload is
		 * still running.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
			progressDialog.setMessage("Uploading...");
			progressDialog.setCancelable(false);
		}

			/**
			 * Returns the service reply as text, or null if any step throws or the device reports
			 * no network.
			 */
			@Override
			protected String doInBackground ()
			{
				try {
					// Safe to parse here because submit refuses "Select"; for example, the label
					// "2019" becomes the integer 2019.
					feedbackYear = Integer.parseInt(selectedYear);
					SoapObject request = new SoapObject("http://tempuri.org/", "SaveCitizenFeedback");
					PropertyInfo VerifyConnectPI = new PropertyInfo();
					VerifyConnectPI.setName("strLoginId");
					VerifyConnectPI.setValue(loginId);
					VerifyConnectPI.setType(String.class);

					PropertyInfo OTPPI = new PropertyInfo();
					OTPPI.setName("iDistrictCD");
					OTPPI.setValue(districtCode);
					OTPPI.setType(Integer.class);

					PropertyInfo feedBakPI = new PropertyInfo();
					feedBakPI.setName("lngFeedbackOfficeCd");
					feedBakPI.setValue(feedbackOfficeCode);
					feedBakPI.setType(long.class);

					PropertyInfo feedBakDescPI = new PropertyInfo();
					feedBakDescPI.setName("strFeedbackDesc");
					feedBakDescPI.setValue(feedbackText);
					feedBakDescPI.setType(String.class);

					PropertyInfo feedBakNoPI = new PropertyInfo();
					// The complaint number is always sent as 0 from this screen.
					feedBakNoPI.setName("lngComplaintNo");
					feedBakNoPI.setValue(0);
					feedBakNoPI.setType(Long.class);

					PropertyInfo feedBakYearPI = new PropertyInfo();
					feedBakYearPI.setName("iFeedbackYear");
					feedBakYearPI.setValue(feedbackYear);
					feedBakYearPI.setType(Integer.class);

					PropertyInfo ipAddress= new PropertyInfo();
					ipAddress.setName("strIpNo");
					ipAddress.setValue(DeviceInfo.getInstance(FeedBack_Activity.this).getIpAddress());
					ipAddress.setType(String.class);


					PropertyInfo applicationId = new PropertyInfo();
					applicationId.setName("strMobileType");
					applicationId.setValue("Android");
					applicationId.setType(String.class);

					PropertyInfo imei1PI = new PropertyInfo();
					imei1PI.setName("strImEINo");
					imei1PI.setValue(DeviceInfo.getInstance(FeedBack_Activity.this).getImei());
					imei1PI.setType(String.class);

					PropertyInfo tokenRecive = new PropertyInfo();
					tokenRecive.setName("strToken");
					tokenRecive.setValue(token);
					tokenRecive.setType(String.class);

					PropertyInfo loginIDStatus = new PropertyInfo();
					loginIDStatus.setName("strLoginID");
					loginIDStatus.setValue(loginId);
					loginIDStatus.setType(String.class);

					// Properties are added in a fixed sequence, and each one carries its own name,
					// so every value is matched to the service parameter with that name.
					request.addProperty(VerifyConnectPI);
					request.addProperty(OTPPI);
					request.addProperty(feedBakPI);
					request.addProperty(feedBakDescPI);
					request.addProperty(feedBakNoPI);
					request.addProperty(feedBakYearPI);
					request.addProperty(ipAddress);
					request.addProperty(applicationId);
					request.addProperty(imei1PI);
					request.addProperty(tokenRecive);
					request.addProperty(loginIDStatus);

					// Uses SOAP 1.1, and dotNet mode makes ksoap2 write the parameters in the
					// style a .NET web service expects.
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);

					// The timeout is in milliseconds, so 90000 allows 90 seconds for the call.
					HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.serviceUrl, 90000);

					try {
						StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
						StrictMode.setThreadPolicy(policy);
						androidHttpTransport.debug=true;
						final  boolean isNwAvailable= NetworkUtils.isConnected(FeedBack_Activity.this);
						// With no network the call is skipped and response stays null, so
						// showResult reports a server error rather than a session problem.
						if (isNwAvailable) {
							androidHttpTransport.call("http://tempuri.org/SaveCitizenFeedback", envelope);
							// The reply is expected to be a single primitive value, which is
							// turned into its text form.
							SoapPrimitive SoapPrimitive = (SoapPrimitive) envelope.getResponse();
							response=SoapPrimitive.toString();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch(Exception e){
					e.printStackTrace();
					// Any failure while building or sending the request is treated the same as no
					// reply.
					response=null;
				}
				return response;
			}

			/**
			 * Closes the loading dialog first, then picks one of three outcomes from the reply
			 * text.
			 */
			protected void showResult (String result)
			{
				progressDialog.dismiss();
				// Null means the call failed or never ran; it falls to the final branch.
				if (result != null) {
					// Any reply other than "2" or "0" is taken as the reference number. For
					// example, a reply of "1045" shows "Reference No:1045", and OK returns to the
					// main screen.
					if (!result.equalsIgnoreCase("2")&&!result.equalsIgnoreCase("0")){
						if(result!="2"||result!="0"){
							AlertDialog msg = new AlertDialog.Builder(FeedBack_Activity.this).create();
							msg.setTitle("Thanks.");
							msg.setMessage("Your Feedback submitted with Reference No:" + result);
							msg.setIcon(R.drawable.op_logo);
							msg.setButton(DialogInterface.BUTTON_POSITIVE, "OK.", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								returnToMain(FeedBack_Activity.this);
								}
							});
							msg.show();
						}
					}else{
						// "2" or "0" means the session is no longer valid
						AlertDialog msg = new AlertDialog.Builder(FeedBack_Activity.this).create();
						msg.setTitle(getString(R.string.alert));
						msg.setMessage("Invalid/Expire Session");
						// The session branch gives the user no way out except Login, because a
						// touch outside the dialog is also blocked below.
						msg.setButton(DialogInterface.BUTTON_POSITIVE, "Login", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Clearing this file removes the stored login id and token, so the
								// login screen starts with no saved session.
								preferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = preferences.edit();
								editor.clear();
								Intent intent = new Intent(FeedBack_Activity.this, LoginActivity.class);
								// The cleared state is committed before the login screen starts,
								// so it does not read stale values.
								editor.commit();
								startActivity(intent);
								finish();
							}
						});
						msg.setCanceledOnTouchOutside(false);
						msg.show();
					}
				}//result == null
				else {
					// Here OK only closes the dialog, so the user stays on the form with their
					// entries intact and can submit again.
					AlertDialog msg = new AlertDialog.Builder(FeedBack_Activity.this).create();
					msg.setTitle(getString(R.string.alert));
					msg.setMessage("Server Error, Try again.");
					msg.setIcon(R.drawable.op_logo);
					msg.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {

						}
					});
					msg.show();
				}
			}
	}
}
