/*
 * Runs the home screen of the citizen app. It lays out a three-column grid of service tiles, most
 * of which open their own screen, plus an SOS button and an icon that logs the user out. On
 * creation it reads the login id and token from the "MyPref" preferences and starts
 * UserDetailsTask, which asks a SOAP service for the user's mobile number and email. Those two
 * values are written back to preferences whenever a tile is tapped. The last tile asks for
 * confirmation and then runs DeleteAccountTask, which calls callDeactivateUser and logs out when
 * the service answers "1".
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.report.ConfirmationDialog;
import app.report.DialogCallback;
import app.report.DialogCancelCallback;
import app.report.LoadingDialog;

import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;
import obvevo.citizen.odishacitizenapp.e_Fir.EFIR_RegistrationActivity;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import utils.BackgroundTask;
import utils.DeviceInfo;
import utils.NetworkUtils;

import config.ServiceConfig;

public class MainActivity extends AppCompatActivity {
    ImageView backButton,notification;
    /**
     * Read from the "RegMobK" preference in onCreate and sent as both the user id and the login id
     * in every SOAP request made here; it is null if that key is absent.
     */
    String loginId;
    /**
     * mobileNumber and emailId stay null until UserDetailsTask parses a response. Tile clicks copy
     * whatever they hold into preferences, so a tap before the task finishes passes nulls on.
     */
    String token, mobileNumber, emailId;

    /**
     * Filled from the package info in onCreate.
     */
    String versionName;
    int versionCode;

    /**
     * Hold the last parsed user-details response: the .NET DataSet arrives wrapped in a "diffgram"
     * element, with "NewDataSet" inside it holding one child per row.
     */
    SoapObject newDataSet, diffGram;
    /**
     * Sends a blocking DeactivateUser SOAP request for the logged-in user and returns the
     * response's text. It returns null on any failure, such as a network error, a timeout, or a
     * response that is not a primitive. The caller treats only "1" as success.
     */
    private String callDeactivateUser() {
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "DeactivateUser");
        soapObject.addProperty("userid", loginId);
        soapObject.addProperty("strIpNo", DeviceInfo.getInstance(this).getIpAddress());
        soapObject.addProperty("strMobileType", "Android");
        soapObject.addProperty("strImEINo", DeviceInfo.getInstance(this).getImei());
        soapObject.addProperty("strLoginID", loginId);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Makes ksoap2 serialize the request in the style an ASP.NET service expects, so the named
        // parameters above are matched on the server.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);

        // The timeout argument is in milliseconds, so 90000 gives the call 90 seconds before it
        // throws into the catch below and null is returned.
        HttpTransportSE transportSE = new HttpTransportSE(ServiceConfig.WEB_SERVICE_URL, 90000);
        String result = null;
        try {
            transportSE.call("http://tempuri.org/DeactivateUser", envelope);
            SoapPrimitive resSoap = (SoapPrimitive)envelope.getResponse();
            String val  =  resSoap.toString();
            result=val;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parallel to titles: index i in both arrays describes tile i, and the click chain in bindRow
     * branches on that same index. Both arrays hold 22 entries, so a new tile must be inserted at
     * the same position in both arrays, and the later branch numbers must be shifted to match.
     */
    int[] icons = {R.drawable.complaint, R.drawable.character_certificate, R.drawable.firlogo,R.drawable.tenant, R.drawable.event,
            R.drawable.emplyee_verification, R.drawable.lost, R.drawable.user, R.drawable.proteststrike,
            R.drawable.missingperson, R.drawable.form,
            R.drawable.loudspeaker, R.drawable.feedback,
            R.drawable.domestic,R.drawable.arrest,R.drawable.wantedperson,R.drawable.vehicle, R.drawable.ic_phone_call, R.drawable.complainstatus,R.drawable.good_samaritan, R.drawable.ic_virtual_police_station, R.drawable.ic_account_delete};
    int index = 0;
    RecyclerView recyclerView;
    TextView poweredByText;

    String copyright = " \u00A9 2022 Example Agency.All Rights Reserved";
    SharedPreferences preferences;

    private boolean isNetworkAvailable() {
        return NetworkUtils.isConnected( this);
    }

    /**
     * Each "\n" splits a label over two lines inside its tile. getItemCount takes the tile count
     * from this array's length.
     */
    String[] titles = {"Complaint\nRegistration", "Character\nCertificate", "View/Download\nFIR Copy", "PG/Tenant\nVerification", "Event Performance\nRequest", "Employee\nVerification", "Lost\nProperty",
            "Procession\nRequest", "Protest/Strike\n Request", "Missing\nPerson", "Final\nForm Copy",
            "Request For\nLoudSpeaker", "Citizen\nFeedback ", "Domestic Help\nVerification Request",  "Arrested Person\n Detail","Proclaimed Offenders\n Detail", "Recovered Vehicles\n Detail", "Emergency\n Numbers","Search\nStatus","Share\nInformation","Virtual\nPolice Station", "Delete Account"};

    /**
     * Yes brings the home screen forward and then finishes this activity. No has a null listener,
     * so it only closes the dialog.
     */
    private void showExitDialog(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialog.setTitle("Are you sure ?");
        // Setting Dialog Message
        alertDialog.setMessage("You Want To Exit App");
        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                finish();
            }
        });
        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("No", null);
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Clears every key in "MyPref", including the login id and token, then opens LoginActivity and
     * finishes this screen. commit writes synchronously, so the cleared state is stored before the
     * login screen starts.
     */
    private void logoutUser() {
        preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        editor.commit();
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The offline check only warns; onCreate carries on, so the menu is still built and
        // UserDetailsTask still starts.
        if (!isNetworkAvailable()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.alert));
            alertDialog.setMessage("Please Check Your Internet Connection");
            // -1 is AlertDialog.BUTTON_POSITIVE; tapping it opens the system Wi-Fi settings
            // screen.
            alertDialog.setButton(-1, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                    startActivity(intent);
                }
            });
            alertDialog.show();
        }

        setContentView(R.layout.activity_main);

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Copies the app's version details from the package info fetched above.
        versionCode = pInfo.versionCode;
        versionName = pInfo.versionName;

        // permit all operations, including network calls, on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Registered as enabled and tied to this activity's lifecycle. While the screen is active,
        // each back press shows the exit dialog instead of closing the activity directly.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                showExitDialog();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Three columns: the 22 tiles fill seven full rows, and an eighth row holds only the last
        // tile, Delete Account.
        GridLayoutManager layoutManager = new GridLayoutManager(MainActivity.this, 3);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.Adapter adapter = new MenuAdapter(MainActivity.this, titles, icons);
        // set the above menu vertical recycler view to use horizontal animation
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(
                this, R.anim.layout_animation_left_to_right);
        // The animation is attached and scheduled before the adapter is set, so the first layout
        // of the tiles plays the left-to-right entrance.
        recyclerView.setLayoutAnimation(controller);
        adapter.notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
        recyclerView.setAdapter(adapter);

        ImageView sos = findViewById(R.id.sos);
        sos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SOSActivity.class);
                startActivity(intent);
            }
        });

        poweredByText = (TextView) findViewById(R.id.poweresdTextHOME);
        poweredByText.setText(copyright);
        backButton = (ImageView) findViewById(R.id.backbutton);

        notification = (ImageView)  findViewById(R.id.notification);
        notification.setVisibility(View.VISIBLE);
        // The login id and token must be read here, before UserDetailsTask starts below, because
        // that task sends both values.
        preferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        loginId  = preferences.getString("RegMobK", null);
        token  = preferences.getString("Token", null);
        // Tapping this icon logs the user out at once, with no confirmation.
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutUser();
            }
        });

        // Loads the user's mobile number and email for the tile click handler to store.
        new UserDetailsTask().execute();
    }

    /**
     * Binds titles[i] and icons[i] to grid row i. bindRow chooses each row's click action from the
     * same position.
     */
    public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

        String titles[];
        int icons[];
        Context context;

        // Creating a ViewHolder which extends the RecyclerView View Holder
        // ViewHolder are used to to store the inflated views in order to recycle them
        class MenuViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            ImageView iconView;

            public MenuViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.name);
                iconView = (ImageView) itemView.findViewById(R.id.image);
            }

        }

        // MenuAdapter Constructor
        public MenuAdapter(Context context, String titles[], int icons[]) {
            this.context = context;
            this.titles = titles;
            this.icons = icons;
        }

        // This method returns the number of items present in the list
        @Override
        public int getItemCount() {
            // The count comes from titles alone, so icons must be at least as long, or bindRow
            // will index past its end.
            return titles.length;
        }

        // Inflate the layout when the viewholder is created
        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view to the parent itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowlayout, parent, false);
            MenuViewHolder vhItem = new MenuViewHolder(v);
            return vhItem;

        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int i) {
            final int position = i;
            bindRow(holder, position);
        }

        /**
         * Sets the row's text and icon, then installs a fresh click listener on every bind. Each
         * listener therefore captures the position the row currently shows, even after the view
         * holder is recycled.
         */
        public void bindRow(MenuViewHolder holder, final int position) {
            holder.titleView.setText(titles[position]);
            // Glide loads the drawable resource id into the row's ImageView.
            Glide.with(context).load(icons[position]).into(holder.iconView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before navigating, stores the fetched mobile number and email under
                    // "MobileNumber" and "EmailId" for the opened screen to read. apply updates
                    // the in-memory values at once and writes them to disk later.
                    preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("MobileNumber", mobileNumber);
                    editor.putString("EmailId", emailId);
                    editor.apply();

                    // Branches on the tile index. For example, tapping index 6 ("Lost Property")
                    // opens LostReportArticle_Activity, and index 20 ("Virtual Police Station")
                    // opens EFIR_RegistrationActivity.
                    if (position == 0) {
                        Intent intent = new Intent(MainActivity.this, ComplaintRegisterActivity.class);
                        startActivity(intent);
                    } else if (position == 1) {
                        Intent intent = new Intent(MainActivity.this, Character_Activity.class);
                        startActivity(intent);
                    } else if (position == 2) {
                        Intent intent = new Intent(MainActivity.this, MainActivityViewFir.class);
                        startActivity(intent);
                    } else if (position == 3) {
                        Intent intent = new Intent(MainActivity.this, InfoTenant.class);
                        startActivity(intent);
                    } else if (position == 4) {
                        Intent intent = new Intent(MainActivity.this, EventPerformanceRequestActivity.class);
                        startActivity(intent);
                    } else if (position == 5) {
                        Intent intent = new Intent(MainActivity.this, EmployeeVerificationActivity.class);
                        startActivity(intent);
                    }else if (position==6){
                        startActivity(new Intent(MainActivity.this, LostReportArticle_Activity.class));
                    }else if(position==7){
                        Intent intent = new Intent(MainActivity.this, ProcessionRequestActivity.class);
                        startActivity(intent);
                    }else if(position==8){
                        Intent intent = new Intent(MainActivity.this, ProtestRequestRegistrationActivity.class);
                        startActivity(intent);
                    } else if(position==9){
                        Intent intent = new Intent(MainActivity.this, MissingPersonRegistrationActivity.class);
                        startActivity(intent);
                    }else if(position==10){
                        Intent intent = new Intent(MainActivity.this, FinalFormRequestActivity.class);
                        startActivity(intent);
                    } else if(position==11){
                        Intent intent = new Intent(MainActivity.this, LoudSpeakerRegistrationActivity.class);
                        startActivity(intent);
                    }  else if(position==12){
                        Intent intent = new Intent(MainActivity.this, FeedBack_Activity.class);
                        startActivity(intent);
                    } else if(position==13){
                        Intent intent = new Intent(MainActivity.this, InfoDomestic.class);
                        startActivity(intent);
                    }
                    else if(position==14){
                        Intent intent = new Intent(MainActivity.this, ArrestedPersonActivity.class);
                        startActivity(intent);
                    }
                    else if(position==15){
                        Intent intent = new Intent(MainActivity.this, WantedPersonDetailActivity.class);
                        startActivity(intent);
                    }
                    else if(position==16){
                        Intent intent = new Intent(MainActivity.this, RecoveredVehiclesDetailActivity.class);
                        startActivity(intent);
                    }
                    else if(position==17){
                        Intent intent = new Intent(MainActivity.this, EmergencyHelpLineNoActivity.class);
                        startActivity(intent);
                    }
                    else if(position==18){
                        Intent intent = new Intent(MainActivity.this, CheckCompStatusActivity.class);
                        startActivity(intent);
                    }
                    else if(position==19){
                        Intent intent = new Intent(MainActivity.this, ShareInformationActivity.class);
                        startActivity(intent);
                    }
                    else if(position==20){
                        Intent intent = new Intent(MainActivity.this, EFIR_RegistrationActivity.class);
                        startActivity(intent);
                    }
                    else if (position==21){

                        // Index 21 deletes nothing directly. Only the Yes callback starts
                        // DeleteAccountTask, and cancelling leaves the account untouched.
                        ConfirmationDialog dialog = new ConfirmationDialog(MainActivity.this, "Are you sure you want to delete your account?", "Yes", "No", new DialogCallback() {
                            @Override
                            public void onClick() {
                                new DeleteAccountTask(MainActivity.this).execute();
                            }
                        }, new DialogCancelCallback() {
                            @Override
                            public void onCancel() {

                            }
                        });
                        dialog.show();
                        dialog.adjustLayout();
                    }
                }
            });
        }
    }


    /**
     * Fetches the logged-in user's details with GetMobileUserDetails and stores the mobile number
     * and email in the activity's fields. It also handles a server TOKEN message by forcing a
     * return to login.
     */
    private class UserDetailsTask extends BackgroundTask {

        int retryCount = 0;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground() {
                SoapObject request = new SoapObject("http://tempuri.org/", "GetMobileUserDetails");
                request.addProperty("sLoginID", loginId);
                request.addProperty("strIpNo", DeviceInfo.getInstance(MainActivity.this).getIpAddress());
                request.addProperty("strMobileType", "Android");
                request.addProperty("strImEINo", DeviceInfo.getInstance(MainActivity.this).getImei());
                // The stored token is sent along with the login id; the service's reply may carry
                // a TOKEN row in place of, or beside, the user rows.
                request.addProperty("strToken",token);
                request.addProperty("strLoginID", loginId);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransportSE = new HttpTransportSE(ServiceConfig.WEB_SERVICE_URL, 90000000);

                try {
                    httpTransportSE.call("http://tempuri.org/GetMobileUserDetails", envelope);
                    SoapObject response = (SoapObject) envelope.getResponse();
                    // Walks the response down from diffgram to NewDataSet; if either is missing,
                    // the cast or lookup throws into the outer catch.
                    diffGram = (SoapObject) response.getProperty("diffgram");
                    newDataSet = (SoapObject) diffGram.getProperty("NewDataSet");

                    // show the server's TOKEN message and send the user back to login
                    if (newDataSet.hasProperty("TOKEN")) {
                        // The TokenValue text becomes the dialog message.
                        SoapObject alertObj = (SoapObject) newDataSet.getProperty("TOKEN");
                        SoapPrimitive tokenValue = (SoapPrimitive) alertObj.getProperty("TokenValue");

                        // The dialog touches views, so it is built and shown through
                        // runOnUiThread, which runs it on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                                alertDialog.setTitle("Ops");
                                alertDialog.setIcon(R.drawable.op_logo);
                                alertDialog.setMessage(tokenValue.toString());
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Login", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Login clears the preferences and opens LoginActivity,
                                        // the same steps as logoutUser.
                                        preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.clear();
                                        Intent i = new Intent(MainActivity.this, LoginActivity.class);
                                        editor.commit();
                                        startActivity(i);
                                        finish();
                                    }
                                });
                                // The dialog cannot be dismissed by touching outside it, so Login
                                // is the only way out of it.
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            }
                        });
                    }

                    // get user details
                    for (int i = 0; i < newDataSet.getPropertyCount(); i++) {
                        // Every child of NewDataSet is cast to a row and its Mobile and Email
                        // read. Each row overwrites the fields, so with several rows the last one
                        // wins. The inner try covers only the toString calls; a failed lookup
                        // falls to the outer catch, which keeps any values already set.
                        SoapObject userDetailObject = (SoapObject) newDataSet.getProperty(i);

                        SoapPrimitive mobileVal = (SoapPrimitive) userDetailObject.getProperty("Mobile");
                        SoapPrimitive emailVal = (SoapPrimitive) userDetailObject.getProperty("Email");
                        try {
                            mobileNumber = mobileVal.toString();
                            emailId = emailVal.toString();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // The task carries no result. onPostExecute passes this null on to the empty
            // onUserDetailsLoaded hook.
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            onUserDetailsLoaded((Void) result);
        }

        protected void onUserDetailsLoaded(Void response) {
        }
    }

    /**
     * Runs the account deactivation behind a non-cancelable loading dialog and reports the outcome
     * with a toast.
     */
    private class DeleteAccountTask extends BackgroundTask {
        private LoadingDialog progressDialog;

        public DeleteAccountTask(Activity activity) {
            // The loading dialog is bound to the activity passed in, here MainActivity.
            progressDialog = new LoadingDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            NetworkUtils.resetState();
            // Shows the dialog only if the activity is not closing. setCancelable(false) keeps it
            // up until onDeleteResult dismisses it.
            if (!isFinishing()) {
                progressDialog.show();
                progressDialog.setMessage(getString(R.string.processing));
                progressDialog.setCancelable(false);
            }
        }

        @Override
        protected String doInBackground() {
            // Returns the service's reply text, or null if callDeactivateUser failed.
            return callDeactivateUser();
        }

        @Override
        protected void onPostExecute(Object response) {
            onDeleteResult((String) response);
        }

        protected void onDeleteResult(String response) {
            // Dismisses only if the dialog is showing, since onPreExecute skips show when the
            // activity is finishing.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // "1".equals is safe on a null response. Any other value, such as null or "0", shows
            // the retry toast and leaves the user logged in.
            if ("1".equals(response)) {
                Toast.makeText(getApplicationContext(), "User deleted successfully!", Toast.LENGTH_SHORT).show();
                // On success, logoutUser clears the stored login and returns the user to the login
                // screen.
                logoutUser();
            } else {
                Toast.makeText(getApplicationContext(), "Something went wrong! Kindly retry!!!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
