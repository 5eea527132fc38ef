/*
 * Shows the user's position on a map while a location service sends fixes, and uploads a fix to a
 * SOAP service at most once per timer tick. A Timer raises the tracking flag every 120 seconds;
 * the broadcast receiver, on a fix that arrives while the map is ready and the flag is up, lowers
 * the flag, redraws a single marker and starts SaveTrackTask. The task sends the coordinates,
 * device details, token and login id, then shows a session-expired dialog for a reply of "0" or
 * "2" and a server-error dialog when there is no reply. The back arrow, system back and the
 * untrack button all lead to a confirmation dialog that unregisters the receiver, stops the
 * service and finishes the screen.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Timer;
import java.util.TimerTask;

import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;
import obvevo.citizen.odishacitizenapp.service.GetLocation_Service;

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

public class TrackMeActivity extends AppCompatActivity implements OnMapReadyCallback {

	GoogleMap mapHandle;
	private Button untrackButton;
	SharedPreferences sosPreferences, appPreferences;
	SharedPreferences.Editor sosEditor;
	/**
	 * Latest fix written by the receiver and read by sendTrackDetails on the background thread.
	 */
	Double latitude, longitude;
	Timer trackTimer = new Timer();
	String token;
	String loginId = "";
	/**
	 * Raised by the timer thread and lowered by the receiver; volatile makes the timer's write
	 * visible to the receiver.
	 */
	private volatile Boolean tracking = false;

	/**
	 * Runs immediately and then on every period, so the first fix after the map is ready is
	 * uploaded without waiting two minutes.
	 */
	TimerTask trackTask = new TimerTask() {
		@Override
		public void run() {
			tracking = true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track_me);

		sosPreferences = NetworkUtils.getPreferences(this);
		sosEditor = sosPreferences.edit();
		appPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
		// The login id is read from the "RegMobK" key; both values are null if that key or "Token"
		// has not been stored.
		loginId = appPreferences.getString("RegMobK", null);
		token = appPreferences.getString("Token", null);

		((TextView) findViewById(R.id.tv_title)).setText("Citizen tracking");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestStopTracking(TrackMeActivity.this);
			}
		});
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				requestStopTracking(TrackMeActivity.this);
			}
		});
		untrackButton = (Button) findViewById(R.id.buttonUnTrack);
		// The service is started before the receiver is registered, and fixes come back as
		// ACTION_LOCATION_UPDATE broadcasts.
		startService(new Intent(TrackMeActivity.this, GetLocation_Service.class));

		try
		{
			// RECEIVER_NOT_EXPORTED makes the receiver accept only broadcasts sent from within
			// this app. A failed registration is only printed.
			ContextCompat.registerReceiver(this, locationReceiver,
					new IntentFilter(GetLocation_Service.ACTION_LOCATION_UPDATE), ContextCompat.RECEIVER_NOT_EXPORTED);
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		// mapHandle stays null until onMapReady runs; fixes that arrive before then are ignored
		// and do not lower the flag.
		fm.getMapAsync(this);

		// Delay 0 and a period of 1000 * 120 = 120000 ms; with fixes every few seconds, only the
		// first fix after each tick is drawn and uploaded, so about one upload every two minutes.
		trackTimer.schedule(trackTask, 0, 1000 * 120);
		untrackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestStopTracking(TrackMeActivity.this);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops further ticks; the receiver and the service are only stopped
		// through the dialog paths.
		trackTimer.cancel();
		super.onDestroy();
	}

	private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both extras are parsed as decimal text; the key names must match the ones the
			// location service puts on the broadcast.
			latitude = Double.valueOf(intent.getStringExtra("latutide"));
			longitude = Double.valueOf(intent.getStringExtra("longitude"));
			synchronized (tracking) {
				if (mapHandle != null && tracking) {
					// The flag is lowered before the upload starts, so later fixes do nothing
					// until the next tick.
					tracking = false;
					// Clearing the map first means only the newest fix is ever marked.
					mapHandle.clear();
					LatLng latLng = new LatLng(latitude, longitude);
					mapHandle.addMarker(new MarkerOptions().position(latLng).title("I am in danger"));
					mapHandle.moveCamera(CameraUpdateFactory.newLatLng(latLng));
					mapHandle.moveCamera(CameraUpdateFactory.zoomTo(15));
					new SaveTrackTask(TrackMeActivity.this).execute();
				}
			}
			}
	};
	private void showStopTrackingDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(TrackMeActivity.this).create();
		alertDialog.setTitle("Alert!");
		alertDialog.setMessage("Do you want to stop tracking you?");
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Stop Tracking", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Unregistering before finish stops further fixes from starting uploads, and
					// stopping the service ends the location tracking. If the receiver was never
					// registered, the exception skips both and the screen stays open.
					unregisterReceiver(locationReceiver);
					stopService(new Intent(TrackMeActivity.this, GetLocation_Service.class));
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		alertDialog.show();
	}

	static void requestStopTracking(TrackMeActivity a) {
		a.confirmStopTracking();
	}

	private void confirmStopTracking() {
		showStopTrackingDialog();
	}

	private String sendTrackDetails() {
		String SOAP_ACTION = "http://tempuri.org/SaveSOSTrackDetails";
		String OPERATION_NAME = "SaveSOSTrackDetails";
		String NAMESPACE = "http://tempuri.org/";
		SoapObject request = new SoapObject(NAMESPACE, OPERATION_NAME);
		String soapResponse = null;

		SharedPreferences preferences = getSharedPreferences("SOSPref", MODE_PRIVATE);
		// hasSelf is true only when the stored string is exactly "1"; otherwise the mobile number
		// sent is "0".
		boolean hasSelf = preferences.getString("hasSelf", "false").equals("1");
		String myMobile = "0";
		if (hasSelf) {
			// If "SelfMobNo" is missing the number sent is null.
			myMobile = preferences.getString("SelfMobNo", null);
		}

		PropertyInfo pi1 = new PropertyInfo();
		pi1.setName("lattitude");
		// Concatenation turns the Double into text, for example 20.29 becomes "20.29".
		pi1.setValue(latitude + "");
		pi1.setType(String.class);

		PropertyInfo pi2 = new PropertyInfo();
		pi2.setName("longitude");
		pi2.setValue(longitude + "");
		pi2.setType(String.class);

		PropertyInfo pi3 = new PropertyInfo();
		pi3.setName("mobileno");
		pi3.setValue(myMobile);
		pi3.setType(Integer.class);

		PropertyInfo pi5 = new PropertyInfo();
		pi5.setName("imieno");
		pi5.setValue(DeviceInfo.getInstance(this).getImei());
		pi5.setType(String.class);

		PropertyInfo pi6 = new PropertyInfo();
		pi6.setName("ipaddress");
		pi6.setValue(DeviceInfo.getInstance(this).getIpAddress());
		pi6.setType(String.class);

		PropertyInfo pi7 = new PropertyInfo();
		pi7.setName("mobiletype");
		pi7.setValue("Android");
		pi7.setType(String.class);

		PropertyInfo pi8 = new PropertyInfo();
		pi8.setName("strToken");
		pi8.setValue(token);
		pi8.setType(String.class);

		PropertyInfo pi9 = new PropertyInfo();
		pi9.setName("strLoginID");
		pi9.setValue(loginId);
		pi9.setType(String.class);

		request.addProperty(pi1);
		request.addProperty(pi2);
		request.addProperty(pi3);
		request.addProperty(pi5);
		request.addProperty(pi6);
		request.addProperty(pi7);
		request.addProperty(pi8);
		request.addProperty(pi9);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// Same 90-second timeout as the other SOAP calls. Any failure returns
		// null, which the caller shows as a server error.
		HttpTransportSE httpTransport = new HttpTransportSE(ServiceConfig.baseUrl, 90000);
		try {
			httpTransport.call(SOAP_ACTION, envelope);
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			soapResponse = response.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return soapResponse;
	}

	/**
	 * Static bridge that lets SaveTrackTask call the private upload method from its background
	 * step.
	 */
	static String sendTrackDetailsFrom(TrackMeActivity a) {
		return a.sendTrackDetails();
	}

	@Override
	public void onMapReady(GoogleMap mapHandle) {
		this.mapHandle = mapHandle;
	}

	private class SaveTrackTask extends BackgroundTask {

		/**
		 * The Activity argument is not stored; the task reaches the activity through its enclosing
		 * instance.
		 */
		public SaveTrackTask(Activity a) {
		}

		@Override
		protected void onPostExecute(Object result) {
			handleTrackResponse((String) result);
		}

		@Override
		protected void onPreExecute() {
			NetworkUtils.resetState();
		}

		@Override
		protected String doInBackground() {
			// Runs off the UI thread; the returned string, or null on failure, is passed to
			// onPostExecute.
			return sendTrackDetailsFrom(TrackMeActivity.this);
		}

		protected void handleTrackResponse(String response) {
			if (response != null) {
				// Only "2" or "0" shows the session dialog; any other non-null reply leaves the
				// screen unchanged.
				if (response.equalsIgnoreCase("2") || response.equalsIgnoreCase("0")) {
					AlertDialog alertDialog = new AlertDialog.Builder(TrackMeActivity.this).create();
					alertDialog.setTitle(getString(R.string.alert));
					alertDialog.setMessage("Invalid/Expire Session");
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Login",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Clearing "MyPref" removes the stored token and login id
									// before the login screen opens.
									appPreferences = getApplicationContext().getSharedPreferences("MyPref",
											MODE_PRIVATE);
									SharedPreferences.Editor editor = appPreferences.edit();
									editor.clear();
									Intent intent = new Intent(TrackMeActivity.this, LoginActivity.class);
									editor.commit();
									startActivity(intent);
									// The unregister is wrapped in a try because the receiver may
									// already be unregistered, for example after a previous
									// session dialog.
									try {
										unregisterReceiver(locationReceiver);
									} catch (Exception e) {
										e.printStackTrace();
									}
									TrackMeActivity.this.finish();
								}
							});
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.show();

				}

			} else {
				// Server Error
				AlertDialog alertDialog = new AlertDialog.Builder(TrackMeActivity.this).create();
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
