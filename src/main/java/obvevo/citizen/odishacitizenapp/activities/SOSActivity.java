/*
 * Runs the SOS screen: it shows how many trusted contacts are saved and sends an emergency SMS to
 * them through a SOAP web service. A location service is started and its broadcasts fill latitude
 * and longitude, which are added to the message when known. Contacts, the self number and the
 * "hasSelf" flag are read from the "SOSPref" preferences, while the login mobile and token come
 * from "MyPref". Tapping the SOS image checks that a self entry and at least one contact exist,
 * then runs SendSmsTask, whose background step calls sendSmsSoap and whose result sets the closing
 * toast.
 */
package obvevo.citizen.odishacitizenapp.activities;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import config.ServiceConfig;
import app.report.LoadingDialog;
import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.service.GetLocation_Service;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import utils.BackgroundTask;
import utils.DeviceInfo;
import utils.NetworkUtils;

public class SOSActivity extends AppCompatActivity {

    TextView titleView;

    TextView countView;
    TextView addContactsView;
    ImageView sosImage;
    Button safetyButton;
    Button editButton;
    int totalContacts = 0;

    SharedPreferences myPrefs;
    String regMobile="";
    String token;

    /**
     * Boxed so null means no fix yet; buildSmsMessage adds the maps link only when both are set.
     */
    Double latitude,longitude;


    SharedPreferences sosPrefs;
    SharedPreferences.Editor sosEditor;
    /**
     * Fed by GetLocation_Service broadcasts; the latitude arrives under the extra key "latutide",
     * as the service spells it.
     */
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            latitude = Double.valueOf(intent.getStringExtra("latutide"));
            longitude = Double.valueOf(intent.getStringExtra("longitude"));
        }
    };

    private void finishActivity() {finish();}

    private class SendSmsTask extends BackgroundTask {
        private LoadingDialog dialog;
        public SendSmsTask(SOSActivity activity) {
            dialog = new LoadingDialog(activity);
        }

        /**
         * The background result is cast back to the String from sendSmsSoap; null means the call
         * failed.
         */
        @Override
        protected void onPostExecute(Object r) {
            String response = (String) r;
            onSmsSent(response);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dialog setup in this step comes before doInBackground, so the processing dialog is
            // up during the SOAP call.
            NetworkUtils.resetState();
            dialog.show();
            dialog.setMessage(getString(R.string.processing));
            dialog.setCancelable(false);
        }
        @Override
        protected String doInBackground() {
            return sendSmsSoap();
        }

        protected void onSmsSent(String response) {
            dialog.dismiss();
            // Any non-null reply, whatever its text, counts as success; only null gives the
            // server-error message.
            Toast.makeText(getApplicationContext(), response == null ? "Server Error, Try again." : "Successfully sent SMS",Toast.LENGTH_SHORT).show();
        }

    }

    private String sendSmsSoap() {
        String ResultMsg = null;
        // Builds a SOAP 1.1 call to SendSingleSMS carrying the comma-separated numbers, the
        // message, the saved token, the device IP and the login mobile.
        SoapObject request = new SoapObject("http://tempuri.org/", "SendSingleSMS");
        request.addProperty("MobileNo", getSelectedMobileNumbers());
        request.addProperty("Message", buildSmsMessage());
        request.addProperty("strToken", token);
        request.addProperty("strIpNo", DeviceInfo.getInstance(this).getIpAddress());
        request.addProperty("strLoginID", regMobile);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet switches ksoap2 to the encoding that .NET ASMX services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        // The transport waits up to 90000 ms (90 s) for the service.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.SERVICE_URL, 90000);
        try {
            androidHttpTransport.call("http://tempuri.org/SendSingleSMS", envelope);
            SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
            ResultMsg = sa.toString();
        } catch (Exception e) {
            // Any network, SOAP or cast failure is logged and leaves ResultMsg null, which the
            // task reports as a server error.
            e.printStackTrace();
        }
        return ResultMsg;
    }

    /**
     * Sending is allowed only when "hasSelf" is "1" and at least one trusted contact is stored.
     */
    private boolean hasSelfContact() {
        SharedPreferences pref =   getApplicationContext().getSharedPreferences("SOSPref", 0); // 0 - for private mode
        String selfAdded = pref.getString("hasSelf", "0");
        int tc = pref.getInt("TotalContacts", 0);
        return "1".equals(selfAdded) && tc > 0;
    }

    private void showSendDialog() {
        if (hasSelfContact()) {
            final AlertDialog alertDialog = new
                    AlertDialog.Builder(SOSActivity.this).create();

            alertDialog.setTitle("Alert!");
            alertDialog.setMessage("Do you want to send SOS/Emergency SMS to trusted contacts?");

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "SEND", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    new SendSmsTask(SOSActivity.this).execute();
                }
            });
            alertDialog.show();
        } else {
            final AlertDialog alertDialog = new
                    AlertDialog.Builder(SOSActivity.this).create();
            alertDialog.setTitle("Alert!");
            alertDialog.setMessage("You do not have enough data to send SMS.Do you want to add data?");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Add", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent loginIntent = new Intent(getApplicationContext(), EmergencyContactsActivity.class);
                    startActivity(loginIntent);

                }
            });
            alertDialog.show();
        }
    }

    /**
     * Joins the stored numbers for slots 1 to TotalContacts with commas, for example three
     * contacts give "A,B,C". Counts above 5 add nothing more because only five slots exist, and an
     * empty slot yields an empty entry between commas.
     */
    private String getSelectedMobileNumbers() {
        SharedPreferences pref = getSharedPreferences("SOSPref", 0);
        StringBuilder b = new StringBuilder();
        int tc = pref.getInt("TotalContacts", 0);
        for (int i = 1; i <= tc; ++i) {
            switch (i) {
                case 1:
                    b.append(pref.getString("OneMobNo", ""));
                    break;
                case 2:
                    b.append(",");
                    b.append(pref.getString("TwoMobNo", ""));
                    break;
                case 3:
                    b.append(",");
                    b.append(pref.getString("ThreeMobNo", ""));
                    break;
                case 4:
                    b.append(",");
                    b.append(pref.getString("FourMobNo", ""));
                    break;
                case 5:
                    b.append(",");
                    b.append(pref.getString("FiveMobNo", ""));
            }
        }
        return b.toString();
    }

    private String buildSmsMessage() {
        StringBuilder b = new StringBuilder();
        SharedPreferences pref = getSharedPreferences("SOSPref", 0);
        if (pref.getString("hasSelf", "false").equals("1")) {
            String mob = pref.getString("SelfMobNo", null);
            b.append("Message is sent from ");
            b.append(mob);
            b.append(". I am in danger. Please help.");
            if (latitude != null && longitude != null) {
                b.append(" My location is :");
                b.append("http://maps.google.com/maps/?daddr=");
                b.append(NetworkUtils.formatCoordinate(latitude));
                b.append(",");
                b.append(NetworkUtils.formatCoordinate(longitude));
            }
        }
        return b.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
        sosPrefs = NetworkUtils.getPreferences(this);
        sosEditor = sosPrefs.edit();
        myPrefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Login mobile and token are null if absent; both are sent as is in the SOAP request.
        regMobile = myPrefs.getString("RegMobK",null);
        token = myPrefs.getString("Token", null);
        // Starts the location service so the receiver below can collect coordinates before the
        // user presses SOS.
        startService(new Intent(this, GetLocation_Service.class));
        try {
            // Registration failure is only logged, leaving the message without a location link.
            registerReceiver(locationReceiver, new IntentFilter(GetLocation_Service.ACTION_LOCATION_UPDATE));
        } catch(Exception e) {
            e.printStackTrace();
        }

        titleView =  (TextView) findViewById(R.id.tv_title);
        titleView.setText("SOS");

        ImageView backView = (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finishActivity();
            }
        });

        sosImage = (ImageView) findViewById(R.id.imageViewSOS);
        countView =  (TextView) findViewById(R.id.howManySelected);

        addContactsView = (TextView) findViewById(R.id.clickToAddContacts);

        safetyButton = (Button) findViewById(R.id.buttonCitigenSafety);
        editButton = (Button) findViewById(R.id.editSosContacts);

        // The SOS image is the main trigger; it confirms with the user before any SMS is sent.
        sosImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSendDialog();
            }
        });
        addContactsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loginIntent = new Intent(getApplicationContext(), SOSContacts.class);
                startActivity(loginIntent);
            }
        });

        safetyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loginIntent = new Intent(getApplicationContext(), EmergencyContactsActivity.class);
                startActivity(loginIntent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume so the count reflects edits made on the contacts screens opened
        // from here.
        SharedPreferences pref =   getSharedPreferences("SOSPref", 0); // 0 - for private mode
        totalContacts = pref.getInt("TotalContacts",0);
        // Five is the fixed number of contact slots stored in SOSPref; for example 2 contacts
        // shows "2 out of 5 trusted contacts selected".
        String text = totalContacts + " out of 5 trusted contacts selected";
        countView.setText(text); //sets the text according to no of contacts on sp
        countView.setVisibility(View.VISIBLE);




    }
}
