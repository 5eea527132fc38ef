/*
 * Shows the status of one stored complaint or service request in a list, fetched from a SOAP
 * service. onCreate reads the login id, token, service id, year and service type code from the
 * "MyPref" preferences, then starts one of two background tasks chosen by the service type code.
 * Each task builds its request from those fields and parses the .NET DataSet reply into the shared
 * statuses and requestNos lists, keeping the reply in the shared response field. Its showResult
 * then either shows a server error dialog or binds the lists to a ReportAdapter. A TokenValue row
 * in either reply clears the stored preferences once confirmed and returns the user to login.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.adapter.ReportAdapter;
import config.ServiceConfig;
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

public class CheckComStatusViewActivity extends AppCompatActivity {
	SharedPreferences prefs;
	/**
	 * Last SOAP reply body, written by whichever task ran; showResult treats null here as a failed
	 * call.
	 */
	SoapObject response;
	ListView listView;
	AlertDialog dialog;
	/**
	 * Kept parallel with requestNos: each parsed row adds one status and one request number at the
	 * same index, and ReportAdapter receives both lists together.
	 */
	ArrayList statuses = new ArrayList();
	ArrayList requestNos = new ArrayList();
	String loginId;
	long serviceId;
	int serviceTypeCode;
	int year;
	String token;
	String serviceTypeText;
	String yearText;
	String requestNo;
	String status;

	String tempValue = null;

	/**
	 * Kept in the shared dialog field; the OK button has an empty handler, so pressing it only
	 * closes the dialog.
	 */
	private void showServerErrorDialog() {
		dialog = new AlertDialog.Builder(CheckComStatusViewActivity.this).create();
		dialog.setTitle(getString(R.string.alert));
		dialog.setMessage("Unable to connect with server.");
		dialog.setIcon(R.drawable.op_logo);

		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.show();
	}

	/**
	 * finish() removes this screen, so returning to the status entry screen does not leave it on
	 * the back stack.
	 */
	private void openCompStatusScreen() {
		Intent i = new Intent(getApplicationContext(), CheckCompStatusActivity.class);
		startActivity(i);
		finish();
	}

	private boolean hasInternetConnection() {
		return NetworkUtils.isConnected(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The dialog only offers the Wi-Fi settings screen; onCreate goes on to build the layout
		// and start a task either way.
		if (!hasInternetConnection()) {
			AlertDialog dialog = new AlertDialog.Builder(CheckComStatusViewActivity.this).create();
			dialog.setTitle(getString(R.string.alert));
			dialog.setMessage("Please Check Your Internet Connection");
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent wif = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
					startActivity(wif);
				}
			});
			dialog.show();
		}

		setContentView(R.layout.activity_check_complain_status_view);

		TextView tvTittle = (TextView) findViewById(R.id.tv_title);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);

		tvTittle.setText(R.string.checkcomplaintstatus);

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCompStatusScreen();
			}
		});

		// Routes the system back gesture to the same screen as the toolbar arrow, so both leave
		// this activity the same way.
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				openCompStatusScreen();
			}
		});

		listView = (ListView) findViewById(R.id.list1complainstatus);

		// Missing keys fall back to null for the strings and 0 for the numbers; these values are
		// sent to the service unchanged.
		prefs = getSharedPreferences("MyPref", 0);
		loginId = prefs.getString("RegMobK", null);
		token = prefs.getString("Token", null);
		serviceId = prefs.getLong("sharedcomplainnumber", 0);
		year = prefs.getInt("sharedyear", 0);
		serviceTypeCode = prefs.getInt("servicetypecd", 0);
		serviceTypeText = String.valueOf(serviceTypeCode);
		yearText = String.valueOf(year);

		// this service type is looked up through the e-FIR service
		if (serviceTypeCode == 40987305) {
			new EfirCitizenDetailsTask(this).execute();
		} else {
			// Every other service type code uses the general status search, which also sends year
			// and service type.
			new StatusSearchTask(CheckComStatusViewActivity.this).execute();
		}
	}

	/**
	 * Calls GetEFIRCitizendetails and reads REQUEST_NO and EFIR_STATUS from each returned row.
	 */
	private class EfirCitizenDetailsTask extends BackgroundTask {
		private LoadingDialog progressDialog;

		public EfirCitizenDetailsTask(CheckComStatusViewActivity Activity) {
			this.progressDialog = new LoadingDialog(Activity);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((Void) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
			progressDialog.setMessage("Downloading...");
			progressDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground() {
			String SOAP_ACTION = "http://tempuri.org/GetEFIRCitizendetails";
			String METHOD_NAME = "GetEFIRCitizendetails";
			SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);

			// Properties are serialized in the order addProperty is called below, each under the
			// parameter name set here.
			PropertyInfo property1 = new PropertyInfo();
			property1.setName("LOGIN_ID");
			property1.setValue(loginId);
			property1.setType(String.class);

			PropertyInfo property2 = new PropertyInfo();
			property2.setName("LANG_CD");
			property2.setValue(99);
			property2.setType(Integer.class);

			PropertyInfo property3 = new PropertyInfo();
			property3.setName("NAME");
			property3.setValue("");
			property3.setType(String.class);

			PropertyInfo property4 = new PropertyInfo();
			property4.setName("SERVICE_ID_NO");
			property4.setValue(serviceId);
			// serviceId is a long but is declared to the serializer as Integer here, while
			// StatusSearchTask declares it as Long.
			property4.setType(Integer.class);

			PropertyInfo property5 = new PropertyInfo();
			property5.setName("strIpNo");
			property5.setValue(DeviceInfo.getInstance(CheckComStatusViewActivity.this).getIpAddress());
			property5.setType(String.class);

			PropertyInfo property8 = new PropertyInfo();
			property8.setName("strToken");
			property8.setValue(token);
			property8.setType(String.class);

			PropertyInfo property9 = new PropertyInfo();
			property9.setName("strLoginID");
			property9.setValue(loginId);
			property9.setType(String.class);

			request.addProperty(property1);
			request.addProperty(property2);
			request.addProperty(property3);
			request.addProperty(property4);
			request.addProperty(property5);
			request.addProperty(property8);
			request.addProperty(property9);

			SoapSerializationEnvelope e = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode parameters in the form ASMX .NET services expect.
			e.dotNet = true;
			e.setOutputSoapObject(request);
			// The transport timeout is in milliseconds, so 90000 allows the call up to 90 seconds.
			HttpTransportSE httpTransport = new HttpTransportSE(ServiceConfig.url, 90000);

			try {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				httpTransport.debug = true;
				ConnectivityManager connManager1 = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo mWifi = connManager1.getActiveNetworkInfo();
				httpTransport.call(SOAP_ACTION, e);
				// If the call throws or the cast fails, response keeps its earlier value, null on
				// first run, and the outer catch takes over.
				response = (SoapObject) e.getResponse();
				// The reply is a serialized .NET DataSet: diffgram wraps NewDataSet, whose
				// children are the table rows.
				SoapObject result = (SoapObject) response.getProperty("diffgram");
				SoapObject table = (SoapObject) result.getProperty("NewDataSet");

				// Each row is parsed in its own try, so one bad row is skipped. With three rows
				// where the second lacks EFIR_STATUS, getProperty throws before either add,
				// leaving two entries in each list, still aligned.
				for (int i = 0; i < table.getPropertyCount(); i++) {
					try {
						SoapObject table1 = (SoapObject) table.getProperty(i);
						// a TokenValue row carries a server message; the user is sent back to login
						if (table1.hasProperty("TokenValue")) {
							// The message is read here on the worker thread and shown by the
							// Runnable on the UI thread.
							SoapPrimitive tokenError = (SoapPrimitive) table1.getProperty("TokenValue");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									dialog = new AlertDialog.Builder(CheckComStatusViewActivity.this).create();
									dialog.setTitle("Ops");
									dialog.setIcon(R.drawable.op_logo);
									dialog.setMessage(tokenError.toString());
									dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Login", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// Clearing the whole "MyPref" file also drops the
											// login id and token; commit writes it synchronously
											// before LoginActivity starts.
											prefs = getApplicationContext().getSharedPreferences("MyPref", 0);
											SharedPreferences.Editor editor = prefs.edit();
											editor.clear();
											Intent i = new Intent(CheckComStatusViewActivity.this, LoginActivity.class);
											editor.commit();
											startActivity(i);
											finish();
										}
									});
									dialog.setCanceledOnTouchOutside(false);
									dialog.show();
								}
							});
							// Stops parsing at the token row. response is still non-null, so
							// showResult also binds any rows added before it.
							return null;
						}
						SoapPrimitive requestNo = (SoapPrimitive) table1.getProperty("REQUEST_NO");
						SoapPrimitive state = (SoapPrimitive) table1.getProperty("EFIR_STATUS");
						CheckComStatusViewActivity.this.requestNo = requestNo.toString();
						CheckComStatusViewActivity.this.status = state.toString();
						statuses.add(status);
						requestNos.add(CheckComStatusViewActivity.this.requestNo);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			} catch (Exception e3) {
				e3.printStackTrace();
				// Only a reply without a diffgram is discarded. A reply that has a diffgram but
				// fails later, for example with no NewDataSet, keeps response non-null and shows
				// an empty list.
				if (response != null && !response.hasProperty("diffgram")) {
					response = null;
				}
			}
			return null;
		}

		protected void showResult(Void result) {
			progressDialog.dismiss();
			// A null response means the call itself or the cast of its result failed, or the reply
			// had no diffgram; a reply with no rows still reaches the adapter with empty lists, so
			// an empty list view and a server error are told apart only here.
			if (response == null) {
				showServerErrorDialog();
			} else {
				// The two Boolean flags are the reverse of those StatusSearchTask passes, so the
				// adapter can tell which reply the lists came from.
				ReportAdapter adapter = new ReportAdapter(CheckComStatusViewActivity.this, statuses, requestNos, Boolean.TRUE, Boolean.FALSE);
				listView.setAdapter(adapter);
			}
		}
	}

	/**
	 * Calls GetStatusSearch with ten parameters, which add year, service type code, mobile type
	 * and IMEI to the fields the EFIR call sends, and reads SERVICE_REQUEST_ID and STATUS from
	 * each row.
	 */
	private class StatusSearchTask extends BackgroundTask {
		private LoadingDialog progressDialog;

		public StatusSearchTask(CheckComStatusViewActivity Activity) {
			this.progressDialog = new LoadingDialog(Activity);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((Void) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
			progressDialog.setMessage("Downloading...");
			progressDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground() {
			// Uses the same tempuri.org namespace and ServiceConfig.url endpoint as the EFIR call;
			// only the method name and parameters differ.
			String SOAP_ACTION = "http://tempuri.org/GetStatusSearch";
			String METHOD_NAME = "GetStatusSearch";
			SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);

			PropertyInfo property1 = new PropertyInfo();
			property1.setName("strloginId");
			property1.setValue(loginId);
			property1.setType(String.class);

			PropertyInfo property2 = new PropertyInfo();
			property2.setName("iLangCode");
			property2.setValue(99);
			property2.setType(Integer.class);

			PropertyInfo property3 = new PropertyInfo();
			property3.setName("intServiceID");
			property3.setValue(serviceId);
			// The long service id is declared as Long here, unlike the Integer declaration in the
			// EFIR request.
			property3.setType(Long.class);

			PropertyInfo property4 = new PropertyInfo();
			property4.setName("iYear");
			property4.setValue(year);
			property4.setType(Integer.class);

			PropertyInfo property5 = new PropertyInfo();
			property5.setName("intServiceTypeCD");
			property5.setValue(serviceTypeCode);
			property5.setType(Integer.class);

			PropertyInfo property6 = new PropertyInfo();
			property6.setName("strIpNo");
			property6.setValue(DeviceInfo.getInstance(CheckComStatusViewActivity.this).getIpAddress());
			property6.setType(String.class);

			PropertyInfo property7 = new PropertyInfo();
			property7.setName("strMobileType");
			property7.setValue("Android");
			property7.setType(String.class);

			PropertyInfo property8 = new PropertyInfo();
			property8.setName("strImEINo");
			// The IMEI and IP address are taken from the DeviceInfo singleton at the time the
			// request is built.
			property8.setValue(DeviceInfo.getInstance(CheckComStatusViewActivity.this).getImei());
			property8.setType(String.class);

			PropertyInfo property9 = new PropertyInfo();
			property9.setName("strToken");
			property9.setValue(token);
			property9.setType(String.class);

			PropertyInfo property10 = new PropertyInfo();
			property10.setName("strLoginID");
			property10.setValue(loginId);
			property10.setType(String.class);

			request.addProperty(property1);
			request.addProperty(property2);
			request.addProperty(property3);
			request.addProperty(property4);
			request.addProperty(property5);
			request.addProperty(property6);
			request.addProperty(property7);
			request.addProperty(property8);
			request.addProperty(property9);
			request.addProperty(property10);

			SoapSerializationEnvelope e = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			e.dotNet = true;
			e.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(ServiceConfig.url, 90000);

			try {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				httpTransport.debug = true;
				ConnectivityManager connManager1 = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo mWifi = connManager1.getActiveNetworkInfo();
				httpTransport.call(SOAP_ACTION, e);
				// As in the EFIR task, a failed call or cast leaves response at its previous value
				// for showResult to check.
				response = (SoapObject) e.getResponse();

				SoapObject result = (SoapObject) response.getProperty("diffgram");
				SoapObject table = (SoapObject) result.getProperty("NewDataSet");

				// Rows are parsed one by one; a row missing either field is skipped without
				// breaking the alignment of the two lists.
				for (int i = 0; i < table.getPropertyCount(); i++) {
					try {
						SoapObject table1 = (SoapObject) table.getProperty(i);
						// a TokenValue row carries a server message; the user is sent back to login
						if (table1.hasProperty("TokenValue")) {
							SoapPrimitive tokenError = (SoapPrimitive) table1.getProperty("TokenValue");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									dialog = new AlertDialog.Builder(CheckComStatusViewActivity.this).create();
									dialog.setTitle("Ops");
									dialog.setIcon(R.drawable.op_logo);
									dialog.setMessage(tokenError.toString());
									dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Login", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											prefs = getApplicationContext().getSharedPreferences("MyPref", 0);
											SharedPreferences.Editor editor = prefs.edit();
											editor.clear();
											Intent i = new Intent(CheckComStatusViewActivity.this, LoginActivity.class);
											editor.commit();
											startActivity(i);
											finish();
										}
									});
									dialog.setCanceledOnTouchOutside(false);
									dialog.show();
								}
							});
							// Ends the loop at the token row; rows parsed before it stay in the
							// lists and are still bound by showResult.
							return null;
						}
						// Reads the same two columns' meaning as the EFIR task but under this
						// service's column names.
						SoapPrimitive requestNo = (SoapPrimitive) table1.getProperty("SERVICE_REQUEST_ID");
						SoapPrimitive state = (SoapPrimitive) table1.getProperty("STATUS");
						CheckComStatusViewActivity.this.requestNo = requestNo.toString();
						CheckComStatusViewActivity.this.status = state.toString();
						statuses.add(status);
						requestNos.add(CheckComStatusViewActivity.this.requestNo);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			} catch (Exception e3) {
				e3.printStackTrace();
				// Same rule as the EFIR task: only a reply that never had a diffgram is turned
				// into a server error.
				if (response != null && !response.hasProperty("diffgram")) {
					response = null;
				}
			}
			return null;
		}

		protected void showResult(Void result) {
			// The loading dialog is dismissed before either branch, so it closes on both error and
			// success.
			progressDialog.dismiss();
			if (response == null) {
				showServerErrorDialog();
			} else {
				ReportAdapter adapter = new ReportAdapter(CheckComStatusViewActivity.this, statuses, requestNos, Boolean.FALSE, Boolean.TRUE);
				listView.setAdapter(adapter);
			}
		}
	}
}
