/*
 * Handles the citizen sign-in screen and the flows reachable from it without an account: password
 * login, forgot-password with an OTP, and sending an SOS SMS to stored trusted contacts. Login is
 * a chain of SOAP calls to ServiceConfig.SERVICE_URL: EncryptPasswordTask calls Encryptpwd,
 * ValidateLoginTask calls ValidateCitizenLogin, and GenerateTokenTask calls GenerateToken. Only
 * after a non-blank token does it save credentials and open MainActivity. Forgot-password runs
 * GetUserDetailsTask and then SendOtpTask. The tasks pass results through activity fields, mainly
 * encryptedPassword, hashedPassword, userDetails, mobile, email and otp, rather than through
 * return values, so they must run in chain order. Location comes from GetLocation_Service by
 * broadcast and is only used to enrich the SOS message.
 */
package obvevo.citizen.odishacitizenapp.authentication;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import obvevo.citizen.odishacitizenapp.activities.ContactUs_Activity;
import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.activities.MainActivity;
import obvevo.citizen.odishacitizenapp.activities.SCRBGIS;
import obvevo.citizen.odishacitizenapp.activities.SOSActivity;
import obvevo.citizen.odishacitizenapp.activities.SOSContacts;
import obvevo.citizen.odishacitizenapp.activities.ShareInformationActivity;
import obvevo.citizen.odishacitizenapp.corvid19.DownloadEPassActivity;
import obvevo.citizen.odishacitizenapp.corvid19.RegisterForEPassActivity;
import obvevo.citizen.odishacitizenapp.service.GetLocation_Service;

import app.report.LoadingDialog;
import app.report.MessageDialog;

import config.ServiceConfig;
import storage.CredentialStore;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import utils.BackgroundTask;
import utils.ConnectionManager;
import utils.DeviceInfo;
import utils.NetworkUtils;

/**
 * Activity state is shared by all inner tasks. userDetails is written by both the forgot-password
 * lookup and the login validation, so the two flows overwrite each other's value.
 */
public class LoginActivity extends AppCompatActivity {
TextView txtContact,txtTerms,txtRegister,txtForgot,txtPowered,txtReg_EPass,txtSelectedContact,txtDownload_EPass,txt_contact_emergency,txt_know_yr_polcie;
	Button btnLogin;
	EditText editUser,editPassword;
	/**
	 * Stays null until locationReceiver delivers a position. buildSosMessage appends a location
	 * only when both latitude and longitude are non-null.
	 */
	Double latitude;
	Double longitude;
	String mobile,email;
	String userDetails;
	String otp;
	/**
	 * Static, so it outlives this activity instance for the life of the process. While true,
	 * showPermissionSettingsDialog is skipped and a plain permission request is made.
	 * onRequestPermissionsResult sets it to false after the first answer.
	 */
	private static 	boolean firstPermissionRequest = true;
	 AlertDialog alertDialog;
	/**
	 * Every runtime permission checked and requested together under request code 10. Any one
	 * missing triggers a request for all missing ones.
	 */
	String[] permissions = new String[] { Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.CAMERA};

	/*for footer */
	String strTextFooter = " \u00A9 2019 Example Agency";

	/**
	 * Reassigned to the "MyPref" file just before the handoff values are written after an OTP send
	 * or a token grant.
	 */
	SharedPreferences prefs;
	private boolean isInternetAvailable(){
		return  NetworkUtils.isConnected(this);
	}
	static void callShowSosConfirmation(LoginActivity login) {
		login.showSosConfirmation();
	}

	/**
	 * Builds and sends the SendSingleSMS SOAP request from the stored SOS contacts and message.
	 * Any exception, including a non-primitive response, yields null. SendSosSmsTask treats null
	 * as a server error and any other string as success.
	 */
	private String sendSosSms() {
		String response = null;
		SoapObject request = null;
		// Create soap object
		String NAMESPACE = "http://tempuri.org/";
		String SEND_SINGLE_SMS_METHOD_NAME = "SendSingleSMS";
		request = new SoapObject(NAMESPACE, SEND_SINGLE_SMS_METHOD_NAME);
		// The contact numbers go in one comma-separated field, as produced by
		// getSosContactNumbers, e.g. "111,222,333" for three contacts.
		request.addProperty("MobileNo", getSosContactNumbers());
		request.addProperty("Message", buildSosMessage());
		request.addProperty("strToken","");
		request.addProperty("strIpNo", DeviceInfo.getInstance(this).getIpAddress());
		request.addProperty("strLoginID", "");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// The second argument is the transport timeout in milliseconds, so each call waits up to
		// 90 seconds.
		HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);
		String SOAP_ACTION = "http://tempuri.org/SendSingleSMS";
		try {

			androidHttpTransport.call(SOAP_ACTION, envelope);
			response = ((SoapPrimitive) envelope.getResponse()).toString();;
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}


	/**
	 * Gate for the SOS send dialog. It reads the same "SOSPref" file that the SOS screens write.
	 */
	private boolean hasSosContacts() {
		Context context = getApplicationContext();

		SharedPreferences pref = context.getSharedPreferences("SOSPref", Context.MODE_PRIVATE);
		String hasSelf = pref.getString("hasSelf", "0");
		int totalContacts = pref.getInt("TotalContacts", 0);

		// Both conditions are required. For example, hasSelf "1" with TotalContacts 0 returns
		// false, and so does TotalContacts 3 with hasSelf missing (default "0").
		return "1".equals(hasSelf) && totalContacts > 0;

	}

	/**
	 * Joins up to five stored numbers, a comma before each after the first. With TotalContacts 2
	 * and stored numbers A and B, the result is "A,B". With 0 it is the empty string. Counts above
	 * 5 have no matching case, so extra indices add nothing. A missing key contributes an empty
	 * string but still gets its comma.
	 */
	private String getSosContactNumbers() {
		SharedPreferences appSharedPrefs = getSharedPreferences("SOSPref", MODE_PRIVATE);
		int totalContacts = appSharedPrefs.getInt("TotalContacts", 0);
		StringBuilder mobileNos = new StringBuilder();
		for (int i = 1; i <= totalContacts; i++) {
			switch (i) {
				case 1:
					mobileNos.append(appSharedPrefs.getString("OneMobNo", ""));
					break;

				case 2:
					mobileNos.append(",");
					mobileNos.append(appSharedPrefs.getString("TwoMobNo", ""));
					break;
				case 3:
					mobileNos.append(",");
					mobileNos.append(appSharedPrefs.getString("ThreeMobNo", ""));
					break;
				case 4:
					mobileNos.append(",");
					mobileNos.append(appSharedPrefs.getString("FourMobNo", ""));
					break;
				case 5:
					mobileNos.append(",");
					mobileNos.append(appSharedPrefs.getString("FiveMobNo", ""));
					break;
			}

		}
		return mobileNos.toString();
	}
	/**
	 * The message text depends on the sender's own number being registered (hasSelf "1").
	 * Otherwise the result is empty. Sending is normally only reached after hasSosContacts has
	 * already required hasSelf "1".
	 */
	private String buildSosMessage() {
		StringBuilder sb = new StringBuilder();
		SharedPreferences pref = getSharedPreferences("SOSPref", MODE_PRIVATE);
		String hasSelf = pref.getString("hasSelf", "false");

		if (hasSelf.equals("1")) {
			String selfMobNo = pref.getString("SelfMobNo", null);
			sb.append("Message is sent from ").append(selfMobNo).append(". I am in danger. Please help.");
			// The location link is added only once a broadcast has set both coordinates. Without
			// one, the message carries just the sender's number and the help request.
			if (latitude != null && longitude != null) {
				sb.append(" My location is :").append("http://maps.google.com/maps/?daddr=")
						.append(NetworkUtils.formatCoordinate(latitude)).append(",")
						.append(NetworkUtils.formatCoordinate(longitude));
			}
		}

		return sb.toString();
	}
	/**
	 * Asks the user to confirm sending the SOS SMS to the trusted contacts,
	 * or tells the user that there is not enough contact information.
	 */
	private void showSosConfirmation() {

		// With contacts, the positive button starts SendSosSmsTask. Without them, the dialog is
		// informational and its button does nothing beyond closing.
		if (hasSosContacts()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			AlertDialog alertDialog = builder.create();
			alertDialog.setTitle("Alert!");
			alertDialog.setMessage("Do you want to send SOS/Emergency SMS to trusted contacts?");

			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "SEND",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							new SendSosSmsTask(LoginActivity.this).execute();
						}
					});
			alertDialog.show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			AlertDialog alertDialog = builder.create();
			alertDialog.setTitle("Alert!");
			alertDialog.setMessage("You do not have enough contact information to send SMS.");
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			alertDialog.show();
		}
	}
	
	
	static void callConfirmExit(LoginActivity login) {
		login.confirmExit();
	}

	/**
	 * Back-press handler. "Yes" clears the typed credentials, sends the user to the home screen
	 * and finishes this activity. "No" only closes the dialog.
	 */
	private void confirmExit() {
		new AlertDialog.Builder(this)
				.setTitle("Are you sure?")
				.setMessage("You Want To Exit App")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						// editUser and editPassword are bound only on the online branch of
						// onCreate, so both are null when the screen opened without internet.
						// Checking one covers both.
						if (editUser != null) {
							editUser.setText("");
							editPassword.setText("");
						}
						dialog.dismiss();

						// The home intent needs FLAG_ACTIVITY_NEW_TASK so the launcher comes to
						// the front rather than being stacked in this task.
						Intent i = new Intent(Intent.ACTION_MAIN);
						i.addCategory(Intent.CATEGORY_HOME);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
						finish();
					}

				}).setNegativeButton("No", null).show();

	}

	/**
	 * Returns true and shows a dialog pointing to the app's settings page when any permission is
	 * both not granted and no longer eligible for a rationale. That state is typical after a
	 * permanent denial. Returns false on the first request without checking anything.
	 */
	private boolean showPermissionSettingsDialog(){
		if(LoginActivity.firstPermissionRequest) return false;

		boolean show = false;
		// Evaluated for every permission, so a single permanently denied one is enough to set show
		// to true.
		for (String perm : permissions) {
			if(!ActivityCompat.shouldShowRequestPermissionRationale(this, perm)
					&& ContextCompat.checkSelfPermission(this, perm)
					!= PackageManager.PERMISSION_GRANTED){
				show = true;
			}
		}
		if(show){
			// Use an AlertDialog to show the message.
			AlertDialog appDialog = new AlertDialog.Builder(this)
					.setTitle("Permissions Required")
					.setMessage("You have forcefully denied some of the required" +
							" permissions for this action. Please open settings, go to" +
							" permissions and allow them otherwise the application might not work properly.")
					// Specify the "Settings" button on the AlertDialog.
					.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							// Create intent to open application details in settings.
							Intent settingsIntent = new Intent(
									Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
									Uri.fromParts("package",
											getPackageName(), null));
							// Prepare for activity start.
							settingsIntent.addFlags(
									Intent.FLAG_ACTIVITY_NEW_TASK);
							// Start activity.
							startActivity(settingsIntent);
						}
					})
					// Specify the "Cancel" button on the AlertDialog.
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							// Do nothing.
						}
					})
					.setCancelable(false)
					.create();
			appDialog.show();
		}


		// A true result tells requestPermissions not to prompt again, because the system dialog
		// would not appear for a permanently denied permission.
		return show;
	}
	/**
	 * Returns true when nothing needs asking: all permissions are already granted, or the settings
	 * dialog took over. In those cases the location service is started right away. Otherwise it
	 * requests the missing permissions with code 10, returns false, and leaves starting the
	 * service to onRequestPermissionsResult.
	 */
	private boolean requestPermissions(){
		List<String> permissionList = new ArrayList<>();
		for (String perm : permissions) {
			if(ContextCompat.checkSelfPermission(getApplicationContext(), perm)
					!= PackageManager.PERMISSION_GRANTED){
				permissionList.add(perm);
			}
		}

		boolean result = true;
		// Short-circuit order matters. showPermissionSettingsDialog runs only when some permission
		// is missing, so it never pops up when everything is granted.
		if(!permissionList.isEmpty() && !showPermissionSettingsDialog()){
			ActivityCompat.requestPermissions(this,permissionList.toArray
					(new String[permissionList.size()]),10);
			result = false;
		}else{
			// This branch is also reached when the settings dialog was shown. The service then
			// starts even though some permissions are still denied.
			startLocationService();
		}

		return result;

	}


	/**
	 * encryptedPassword holds the Encryptpwd response. It is compared with the
	 * ValidateCitizenLogin response and stored under "password" in MyPref. hashedPassword is a
	 * copy that is sent as the pwd argument.
	 */
	String encryptedPassword;
	String hashedPassword;

	/**
	 * Pre-fills the login fields from CredentialStore. Both the user ID and the password must be
	 * longer than 2 characters; for example, a stored ID "ab" leaves both fields empty.
	 */
	private void restoreCredentials(){
		CredentialStore store = new CredentialStore(this);
		String uid = store.getUserId();
		String pwd = store.getPassword();
		if(uid != null && uid.length() > 2 && pwd != null && pwd.length() > 2){
			editUser.setText(uid);
			editPassword.setText(pwd);
		}
	}

	static void callSaveCredentials(LoginActivity login) {
		login.saveCredentials();
	}

	/**
	 * Stores the trimmed inputs. It is only called from handleToken, so only credentials that
	 * produced a token are saved.
	 */
	private void saveCredentials(){
		CredentialStore store = new CredentialStore(this);
		store.saveUserId(editUser.getText().toString().trim());
		store.savePassword(editPassword.getText().toString().trim());
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// Back presses are routed to the exit confirmation instead of simply closing the activity.
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				callConfirmExit(LoginActivity.this);
			}
		});

		// permitAll lifts StrictMode detection for this thread, so network work done from it, such
		// as the SOAP calls, does not trip the network-on-main-thread check.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Called before the connectivity check, so permissions are requested and location started
		// even when the rest of the login UI is not set up.
		requestPermissions();

		// Without connectivity, only the alert is shown and none of the login, registration,
		// forgot-password or e-pass views get listeners. The SOS views below are wired in both
		// cases.
		if(!isInternetAvailable()){

			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(getString(R.string.alert));
			alertDialog.setMessage("Check Internet Connection First");
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
					startActivity(i);

				}
			});
			alertDialog.show();

		}else{

		txtPowered = (TextView)findViewById(R.id.poweresdText);
		txtPowered.setText(strTextFooter);
		btnLogin = (Button)findViewById(R.id.bt1);
		txtContact= (TextView)findViewById(R.id.conatctus);
		txtTerms= (TextView)findViewById(R.id.privacyPolicy);
		editUser = (EditText)findViewById(R.id.ed1);
		editPassword = (EditText)findViewById(R.id.password);
		txtRegister = (TextView)findViewById(R.id.textnewuser);
		txtForgot=(TextView)findViewById(R.id.textfogotpassword);
		txtReg_EPass=findViewById(R.id.textRegisterForCorvid19EPass);
		txtDownload_EPass=findViewById(R.id.textDownloadEPass);
		txt_contact_emergency=findViewById(R.id.conatctus_police);
		txt_know_yr_polcie=findViewById(R.id.knowYr_police);

		Button shareinfo= findViewById(R.id.shareinfo);

		shareinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this,ShareInformationActivity.class));

			}
		});

		txt_know_yr_polcie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(LoginActivity.this, SCRBGIS.class);
				LoginActivity.this.startActivity(it);
			}
		});

		findViewById(R.id.kyp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(LoginActivity.this, SCRBGIS.class);
				LoginActivity.this.startActivity(it);
			}
		});

		/* Button for Login Starts */
		btnLogin.setOnClickListener(new View.OnClickListener() {
								  
			public void onClick(View arg0) {
				// Blank-field checks run in order: the user ID first, then the password. Only one
				// message is shown per tap.
				if (editUser.getText().toString().trim().length() == 0) {
					MessageDialog dialog = new MessageDialog(LoginActivity.this);
					dialog.show();
					dialog.setMessage("Enter UserId");
				}
				else if (editPassword.getText().toString().trim().length() == 0) {
					MessageDialog dialog = new MessageDialog(LoginActivity.this);
					dialog.show();
					dialog.setMessage("Enter Password");
				}
				else{
					// A second ConnectionManager is created just to show the alert. The first one
					// only answers isConnected.
					ConnectionManager cm = new ConnectionManager(getApplicationContext());
					if (!cm.isConnected()) {
						new ConnectionManager(getApplicationContext()).showConnectionAlert();
					}
					else{
						// Starts the login chain. Each later step is started from the previous
						// task's completion handler, not from here.
						new EncryptPasswordTask(LoginActivity.this).execute();
					}
					
				}
			}
		});
		/* Button for Login End */
		
		/* Button for Register Starts */
		txtRegister.setOnClickListener(new View.OnClickListener() {
			 
			public void onClick(View arg0) {
				
			Intent intTM = new Intent(LoginActivity.this,RegistrationScreen.class);
			startActivity(intTM);
			
			}
		});
		/* Button for Register End */
		
		/* Button for ForgotPassword Starts */
		txtForgot.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				 // Forgot-password needs only the user ID. The server lookup by that ID supplies
				 // the mobile number and e-mail used for the OTP.
				 if (editUser.getText().toString().trim().length() == 0) {
						MessageDialog dialog = new MessageDialog(LoginActivity.this);
						dialog.show();
						dialog.setMessage("Enter UserId");
						
					}
					else {
						new GetUserDetailsTask(LoginActivity.this).execute();
						}
			}
		});

		/* Button for ForgotPassword End */

		txtReg_EPass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this,RegisterForEPassActivity.class));
			}
		});

		txtDownload_EPass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this,DownloadEPassActivity.class));
			}
		});

		txtContact.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				showInfoDialog("Central Help Office\nMain Road, Sample City \nSample Region", "Helpdesk No.:(0000-0000000)\nEmail:support@helpdesk.example\nTwitter handle:@SampleHandle");
			}
		});
		txtTerms.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intTerms=new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/home"));
				startActivity(intTerms);
			}

		});
		txt_contact_emergency.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent(LoginActivity.this, ContactUs_Activity.class);
				startActivity(it);
				// This activity finishes on the way to the contact screen, so returning from there
				// does not come back to this login screen.
				finish();
			}
		});

		// Runs only on the online branch, after editUser and editPassword have been bound.
		restoreCredentials();
		}
		// Everything from here on runs whether or not the network check passed, so SOS remains
		// available offline.
		View v=(View) findViewById(R.id.sosInfo);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInfoDialog("SOS","Please add your and your relative's contacts in SOS Contacts to send SOS message.");
			}
		});
		ImageView sos = (ImageView) findViewById(R.id.sos);
		sos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callShowSosConfirmation(LoginActivity.this);
			}
		});
		Button btn=(Button) findViewById(R.id.editSosContacts);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LoginActivity.this,SOSActivity.class);
				startActivity(intent);

			}
		});
		// Bound outside the online branch because onResume writes to it on every resume.
		txtSelectedContact=(TextView) findViewById(R.id.howManySelected);
		txtSelectedContact.setVisibility(View.VISIBLE);
		txtSelectedContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getApplicationContext(), SOSContacts.class));

			}
		});
	}
	

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only answers to the request made in requestPermissions (code 10) are handled. An empty
		// result array, as when the request is interrupted, is ignored.
		if(requestCode == 10 && grantResults.length > 0){
			int i = 0;
			StringBuilder sb = new StringBuilder();
			for (String permission : permissions) {
				// permissions and grantResults are parallel arrays, so i walks grantResults in
				// step with the loop.
				if(grantResults[i++] == PackageManager.PERMISSION_DENIED){
					sb.append("\n").append(permission);
				}
			}
			// If anything was denied, requestPermissions runs again with the flag now false. It
			// either shows the settings dialog for permanent denials or asks again. If everything
			// was granted, location starts.
			if (sb.length() > 0) {
				LoginActivity.firstPermissionRequest = false;
				requestPermissions();
			}else{
				LoginActivity.firstPermissionRequest = false;
				startLocationService();
			}
		}
	}

	/**
	 * Receives position updates from GetLocation_Service. The coordinates arrive as string extras
	 * and are parsed into the fields read by buildSosMessage.
	 */
	private  BroadcastReceiver locationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			latitude = Double.valueOf(intent.getStringExtra("latutide"));
			longitude = Double.valueOf(intent.getStringExtra("longitude"));
		}
	};

	/**
	 * Called from requestPermissions, onRequestPermissionsResult and every onResume, so the
	 * service start and receiver registration can repeat. A registration exception is printed and
	 * ignored.
	 */
	private synchronized void startLocationService(){
		startService(new Intent(this,GetLocation_Service.class));
		try{
			IntentFilter filter = new IntentFilter(GetLocation_Service.ACTION_LOCATION_UPDATE);
			registerReceiver(locationReceiver, filter);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	

	@Override
	protected void onResume() {
	    super.onResume();
	    // Restarts location updates each time the screen returns to the foreground.
	    startLocationService();
	    
	    SharedPreferences appSharedPrefs = getSharedPreferences("SOSPref",Context.MODE_PRIVATE);
	    
	    String hasParentAsSOS = appSharedPrefs.getString("hasParentAsSOS", "false");
	    String hasSpouseAsSOS = appSharedPrefs.getString("hasSpouseAsSOS", "false");
	    String hasFriendAsSOS = appSharedPrefs.getString("hasFriendAsSOS", "false");
	    // Counts the three role flags stored as "1". For example, parent "1", spouse "false" and
	    // friend "1" give "2 out of 3 trusted contacts...".
	    int howMany=0;
	    if(hasParentAsSOS.equals("1")){
	    	howMany++;
	    }
	    if(hasSpouseAsSOS.equals("1")){
	    	howMany++;
	    }
	    if(hasFriendAsSOS.equals("1")){
	    	howMany++;
	    }
	    txtSelectedContact.setText(howMany+" out of 3 trusted contacts selected for sending emergency SMS during SOS");
		// The text is refreshed but the view is then hidden, overriding the VISIBLE set in
		// onCreate.
		txtSelectedContact.setVisibility(View.GONE);
	}
	
	/**
	 * Reuses the alertDialog field, so each call replaces the reference to the previous info
	 * dialog.
	 */
	public void showInfoDialog(String title, String message) {

		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	/**
	 * Second step of forgot-password. It sends the mobile and email fields filled by
	 * GetUserDetailsTask to SendOTPCitizen and stores the reply in otp.
	 */
	public class SendOtpTask extends BackgroundTask {
		private LoadingDialog dialog;
		SendOtpTask(LoginActivity activity){
			this.dialog = new LoadingDialog(activity);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			NetworkUtils.resetState();
			// Showing a dialog on a finishing activity is skipped. The later isShowing check then
			// simply finds it not shown.
			if (!isFinishing()) {
				dialog.show();
				dialog.setMessage(getString(R.string.processing));
				dialog.setCancelable(false);
			}
		}

		@Override
		protected String doInBackground() {
			// Create soap object
			String NAMESPACE = "http://tempuri.org/";
			String METHOD_NAME = "SendOTPCitizen";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo mobPro = new PropertyInfo();
			mobPro.setName("mobile");
			mobPro.setValue(mobile);
			mobPro.setType(String.class);
			PropertyInfo nameProperty2 = new PropertyInfo();
			nameProperty2.setName("email");
			nameProperty2.setValue(email);
			nameProperty2.setType(String.class);

			request.addProperty(mobPro);
			request.addProperty(nameProperty2);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);
			String SOAP_ACTION = "http://tempuri.org/"+METHOD_NAME;
			try {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			StrictMode.setThreadPolicy(policy);

				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapPrimitive sa = (SoapPrimitive) envelope
						.getResponse();
				// The reply is kept in otp, or set to null on any exception. handleOtpSent does
				// not read it.
				otp = sa.toString();
				
			} catch (Exception e) {

				  e.printStackTrace();
				  otp = null;
				}
			return otp;
		}

		@Override
		protected void onPostExecute(Object response) {
			// The cast matches doInBackground's String return.
			handleOtpSent((String) response);
		}

		protected void handleOtpSent(String result){
			if(dialog.isShowing()){
				dialog.dismiss();
			}


		// ForgotPasswordActivity is opened whether or not the OTP call succeeded. The user ID is
		// handed over through the "RegMobK" key in MyPref.
		Intent intent = new Intent(LoginActivity.this,
				ForgotPasswordActivity.class);
		prefs = getApplicationContext().getSharedPreferences("MyPref",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("RegMobK", editUser.getText().toString().trim());
		editor.apply();
		startActivity(intent);

	}
	
	}
	/****************************************************
	 * To forget the user password Fetching User Details
	 *********************/
	
private class GetUserDetailsTask extends BackgroundTask{
	/**
	 * Each task creates or receives its own LoadingDialog and dismisses it in its completion
	 * handler.
	 */
	private LoadingDialog dialog;
	GetUserDetailsTask(LoginActivity activity){
		dialog = new LoadingDialog(activity);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		NetworkUtils.resetState();
		if (!isFinishing()) {
			dialog.show();
			dialog.setMessage(getString(R.string.processing));
			dialog.setCancelable(false);
		}
	}

	@Override
	protected Void doInBackground() {
		// Create soap object
		String NAMESPACE = "http://tempuri.org/";
		String METHOD_NAME = "GetMobileUserDetails";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// The lookup key is the trimmed user ID typed on this screen.
		request.addProperty("sLoginID", editUser.getText().toString().trim());
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);
		String SOAP_ACTION = "http://tempuri.org/GetMobileUserDetails";
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject sa = (SoapObject) envelope.getResponse();
			userDetails = sa.toString();

			// Expects a .NET DataSet reply: a diffgram containing NewDataSet, whose children are
			// rows with Mobile and Email columns. Any other shape throws into the outer catch and
			// sets userDetails to null.
			SoapObject objUserDetails=(SoapObject)sa.getProperty("diffgram");
			SoapObject root = (SoapObject)objUserDetails.getProperty("NewDataSet");
			// Each row overwrites mobile and email. With several rows, the last row's values are
			// the ones sent for the OTP; with none, they keep their earlier values.
			for (int i = 0; i < root.getPropertyCount(); i++) {
				SoapObject objCode = (SoapObject) root.getProperty(i);

				SoapPrimitive soMobile = (SoapPrimitive) objCode.getProperty("Mobile");
				SoapPrimitive soEmail = (SoapPrimitive) objCode.getProperty("Email");
				try {
					mobile = soMobile.toString();
					email = soEmail.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			  e.printStackTrace();
			  userDetails = null;
			}
		return null; 
	}
	@Override
	protected void onPostExecute(Object response) {
		handleUserDetails((Void) response);
	}

	protected void handleUserDetails(Void result){
		if(dialog.isShowing()){
			dialog.dismiss();
		}
		// userDetails is non-null only when the lookup reply parsed. That alone decides whether
		// the OTP step starts or the invalid-user message is shown.
		if (userDetails != null) {
			new SendOtpTask(LoginActivity.this).execute();

			} else {
			MessageDialog msg = new MessageDialog(LoginActivity.this);
			msg.show();
			msg.setMessage("Invalid UserID\nPlease enter valid User ID");
			Toast.makeText(getApplicationContext(), "Invalid User",
				Toast.LENGTH_LONG).show();
			}
			
	}
	
	}

	/**
	 * First login step. It asks the Encryptpwd service to turn the trimmed user ID and password
	 * into the server-side form. The result is kept in encryptedPassword and hashedPassword for
	 * the next two steps.
	 */
	public class EncryptPasswordTask extends BackgroundTask{
			private LoadingDialog dialog;

			EncryptPasswordTask(LoginActivity activity){
				dialog = new LoadingDialog(activity);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				NetworkUtils.resetState();
				if (!isFinishing()) {
					dialog.show();
					dialog.setMessage("Authenticating...");
					dialog.setCancelable(false);
				}
			}

			@Override
			protected String doInBackground() {

				final String NAMESPACE = "http://tempuri.org/";
				final String METHOD_NAME = "Encryptpwd";
				final String SOAP_ACTION = "http://tempuri.org/"+METHOD_NAME;

				// Create soap object
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("UserID", editUser.getText().toString().trim());
				request.addProperty("Password", editPassword.getText().toString().trim());
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);
				try {
					androidHttpTransport.call(SOAP_ACTION, envelope);
					SoapPrimitive resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
					encryptedPassword = resultsRequestSOAP.toString();
					hashedPassword = encryptedPassword;
					
					if(hashedPassword != null){
						hashedPassword.equals("");
					}
				} catch (Exception e) {
					
					e.printStackTrace();
				}
				// Always returns null. handleEncryption decides from the encryptedPassword field,
				// not from its argument.
				return null;

			}

			@Override
			protected void onPostExecute(Object response) {
				handleEncryption((String) response);
			}

			protected void handleEncryption(String result){
				// A null or blank encrypted value ends the chain with a retry message. Otherwise
				// the same dialog is passed on, so "Authenticating..." stays up into validation.
				if(encryptedPassword != null && !"".equals(encryptedPassword.trim())){
					new ValidateLoginTask(dialog).execute();
				}else{
					if(dialog.isShowing()){
						dialog.dismiss();
					}
					MessageDialog msg = new MessageDialog(LoginActivity.this);
					msg.show();
					msg.setMessage("Unable to login. Retry!");
				}
			}
	}

	/****************************************************
	 * To forget the user password Fetching User Details Ends
	 *******************/
	
	/********************************************
	 * To compare Encrypted password with stored password in between Starts
	 ****************/
	private class ValidateLoginTask extends BackgroundTask{

		/**
		 * Received from EncryptPasswordTask instead of created, so one dialog spans the encrypt
		 * and validate steps.
		 */
		private LoadingDialog dialog;
		ValidateLoginTask(LoadingDialog dialog){
			this.dialog = dialog;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			NetworkUtils.resetState();
		}

		@Override
		protected Void doInBackground() {
			 // Runs the ValidateCitizenLogin call, whose reply lands in userDetails for
			 // handleValidation.
			 validateCitizenLogin(editUser.getText().toString().trim(),hashedPassword);
			return null;
		}

		@Override
		protected void onPostExecute(Object response) {
			handleValidation((Void) response);
		}

		protected void handleValidation(Void result){
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			
			// Login succeeds only when the validation reply equals the Encryptpwd reply exactly.
			// For example, replies "X1" and "X1" pass, while a null reply or any different string
			// shows "Invalid User!".
			if (userDetails != null && userDetails.equals(encryptedPassword)) {
				// The dialog was just dismissed above, so GenerateTokenTask, which never calls
				// show, runs with no progress dialog on screen.
				new GenerateTokenTask(dialog).execute();

			} else {



				MessageDialog msg = new MessageDialog(LoginActivity.this);
				msg.show();
				msg.setMessage("Invalid User!");
			}
		}

	}

	/**
	 * Sends the user ID and the encrypted password to ValidateCitizenLogin and stores the
	 * primitive reply in userDetails. On an exception, userDetails is not assigned.
	 */
	public void validateCitizenLogin(String uid, String password){
		final String NAMESPACE = "http://tempuri.org/";
		final String METHOD_NAME = "ValidateCitizenLogin";
		final String SOAP_ACTION = "http://tempuri.org/"+METHOD_NAME;
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("userid", uid);
		request.addProperty("pwd", password);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapPrimitive resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
			userDetails = resultsRequestSOAP.toString();

			if(userDetails != null){
				userDetails.equalsIgnoreCase("");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/********************************************
	 * To compare Encrypted password with stored password in between Ends
	 ****************/

	private class SendSosSmsTask extends BackgroundTask{
		/**
		 * Progress dialog owned by the SOS send. It is shown in onPreExecute and dismissed once
		 * the response arrives.
		 */
		private LoadingDialog dialog;
		public SendSosSmsTask(LoginActivity activity){
			dialog = new LoadingDialog(activity);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			NetworkUtils.resetState();
			if (!isFinishing()) {
				dialog.show();
				dialog.setMessage(getString(R.string.processing));
				dialog.setCancelable(false);
			}
		}

		@Override
		protected String doInBackground() {
			// All the SOAP work, including reading contacts and building the message, happens in
			// sendSosSms.
			return sendSosSms();
		}

		@Override
		protected void onPostExecute(Object response) {
			handleSosSmsSent((String) response);
		}

		protected void handleSosSmsSent(String response){
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			// Only a null response counts as failure. Any reply string from the service, whatever
			// its content, reports success.
			Toast.makeText(getApplicationContext(), response == null ? "Server Error, Try again." : "Successfully sent SMS",	Toast.LENGTH_SHORT).show();
		}

    }  
	
	/********************** For Genertae Token Starts **************************************/

	private class GenerateTokenTask extends BackgroundTask{
		/**
		 * Shares the dialog handed down from login validation, so isShowing in handleToken
		 * normally finds it already dismissed.
		 */
		private LoadingDialog dialog;
		GenerateTokenTask(LoadingDialog dialog){
			this.dialog = dialog;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			NetworkUtils.resetState();
		}

		@Override
		protected String doInBackground() {
			String strRespToken;
			String METHOD_NAME1 = "GenerateToken";
			String SOAP_ACTION1 = "http://tempuri.org/"+METHOD_NAME1;
			String NAMESPACE = "http://tempuri.org/";


			SoapObject request1 = new SoapObject(NAMESPACE, METHOD_NAME1);
			PropertyInfo pi1=new PropertyInfo();
			pi1.setName("username");
			pi1.setValue(editUser.getText().toString().trim());
			pi1.setType(String.class);

			PropertyInfo pi2=new PropertyInfo();
			pi2.setName("ip");
			DeviceInfo di=DeviceInfo.getInstance(LoginActivity.this);
			// The token request pairs the trimmed user ID with the device IP address reported by
			// DeviceInfo.
			pi2.setValue(di.getIpAddress());
			pi2.setType(String.class);

			request1.addProperty(pi1);
			request1.addProperty(pi2);

			SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope1.dotNet = true;
			envelope1.setOutputSoapObject(request1);

			HttpTransportSE androidHttpTransport1 = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);
			try {
				 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				 .permitAll().build();
				 StrictMode.setThreadPolicy(policy);
				androidHttpTransport1.call(SOAP_ACTION1, envelope1);
				SoapPrimitive sa1 = (SoapPrimitive) envelope1.getResponse();

				// The raw reply string is returned. Any exception, including a non-primitive
				// response, leads to null.
				strRespToken = sa1.toString();
				return strRespToken;

			} catch (Exception e) {
			  e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object response) {
			handleToken((String) response);
		}

		protected void handleToken(String result){
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			// A null or whitespace-only token keeps the user on this screen with a retry message.
			if(result != null && !"".equals(result.trim())){
				// Credentials are saved only at this point, so a failed login never overwrites the
				// stored ones.
				callSaveCredentials(LoginActivity.this);
				Intent intent = new Intent(
					LoginActivity.this,
						MainActivity.class);
        /* Storing credentials to shared preferences*/
				prefs = getApplicationContext().getSharedPreferences("MyPref",MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// Handoff values read elsewhere: "otpKey" set to "1", the user ID as "RegMobK",
				// the encrypted password, and the trimmed token.
				editor.putString("otpKey", "1");
				editor.putString("RegMobK", editUser.getText().toString().trim());
				editor.putString("password", encryptedPassword);
				editor.putString("Token", result.trim());
				editor.apply();
				startActivity(intent);
				// Finishing removes the login screen, so Back from MainActivity does not return
				// here.
				finish();
			}else{
				MessageDialog msg = new MessageDialog(LoginActivity.this);
				msg.show();
				msg.setMessage("Unable to generate token. Retry!");
			}
			
		}
	}
	/********************** For Genertae Token Ends **************************************/
}
