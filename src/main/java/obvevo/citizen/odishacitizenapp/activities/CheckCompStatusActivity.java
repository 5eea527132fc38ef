/*
 * Shows a form for checking the status of a filed request: the user picks a service type and a
 * year and may type a complaint number. The two spinner listeners keep serviceTypeCode and
 * selectedYear up to date, and the submit handler reads them together with the parsed number. The
 * handler writes the values into the MyPref shared preferences and then opens
 * CheckComStatusViewActivity from a worker thread. A missing connection is reported in a dialog
 * when the screen opens, and both back paths replace this screen with MainActivity.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.report.LoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;

import obvevo.citizen.odishacitizenapp.R;

import utils.NetworkUtils;

public class CheckCompStatusActivity extends AppCompatActivity {

    Spinner serviceSpinner,yearSpinner;
    ListView listView;
    Button submitButton;
    AlertDialog alertDialog;
    String mobileNumber;
    SharedPreferences preferences;
    EditText complaintNumberInput;
    /**
     * Parsed from the text box on each submit. It stays 0 when the text is empty or not a whole
     * number, and 0 is then what gets saved.
     */
    long complaintNumber=0;
    int currentYear;
    int selectedYear;
    /**
     * Numeric code saved as servicetypecd, chosen from the service spinner position. Position 0
     * ("Select") leaves the previous value in place.
     */
    int serviceTypeCode;
    /**
     * Year strings shown in yearSpinner, built once in onCreate from 2016 up to the current
     * calendar year.
     */
    ArrayList years=new ArrayList();
    String complaintNumberText="";
    ArrayList serviceTypes=new ArrayList();
    String serviceTypeText, selectedYearText;

    /**
     * Opens MainActivity and finishes this screen, so it is removed rather than left underneath
     * the new one.
     */
    private void goToMainActivity() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    private boolean isOnline() {
        return NetworkUtils.isConnected(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The offline check only warns: the dialog is shown but onCreate goes on and builds the
        // form, and OK sends the user to the Wi-Fi settings screen.
        if (!isOnline()) {
            AlertDialog alertDialog2 = new AlertDialog.Builder(
                    this).create();

            // Setting Dialog Title
            alertDialog2.setTitle(getString(R.string.alert));

            // Setting Dialog Message
            alertDialog2.setMessage("Please Check Your Internet Connection");

            // Setting Positive "OK" Btn
            alertDialog2.setButton(AlertDialog.BUTTON_POSITIVE,
                    "OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent dialogIntent = new Intent(
                                    android.provider.Settings.ACTION_WIFI_SETTINGS);
                            startActivity(dialogIntent);
                        }
                    });
            // Showing Alert Message
            alertDialog2.show();
        }

        setContentView(R.layout.activity_check_comp_status);
        TextView txt = (TextView) findViewById(R.id.tv_title);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        txt.setText(R.string.ComplaintStatus);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToMain(CheckCompStatusActivity.this);
            }
        });
        // System back behaves like the toolbar arrow. Both go through returnToMain, which replaces
        // this screen with MainActivity instead of just popping it.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                returnToMain(CheckCompStatusActivity.this);
            }
        });
        listView=(ListView)findViewById(R.id.list1complainstatus);
        serviceSpinner=(Spinner)findViewById(R.id.typeofservice);
        complaintNumberInput=(EditText)findViewById(R.id.complainnumber);
        yearSpinner=(Spinner)findViewById(R.id.dateinp);
        submitButton=(Button) findViewById(R.id.statussubmitbutton);
        preferences=getSharedPreferences("MyPref", MODE_PRIVATE);
        // Null when no mobile number has been saved under RegMobK.
        mobileNumber=preferences.getString("RegMobK",null); //take the data from the share preferences

        // The list position is what the service listener maps to a code, so inserting or
        // reordering entries here changes which code each label sends. Index 0 is the placeholder
        // the submit check rejects.
        serviceTypes.add("Select");
        serviceTypes.add("Complaint");
        serviceTypes.add("Lost Property");
        serviceTypes.add("Character Certificate");
        serviceTypes.add("Procession");
        serviceTypes.add("Event Performance");
        serviceTypes.add("Protest");
        serviceTypes.add("Employee");
        serviceTypes.add("Loud Speaker");
        serviceTypes.add("Missing Person");
        serviceTypes.add("Tenant");
        serviceTypes.add("Final Form");
        serviceTypes.add("Domestic Help Verification");
        serviceTypes.add("e-FIR");

        Calendar calender = Calendar.getInstance();
        currentYear = calender.get(Calendar.YEAR);

        // The range is inclusive: if the calendar year is N, the list has N-2015 entries, and the
        // last one, at index N-2016, is N itself.
        for(int year=2016; year<=currentYear; year++){
            years.add(Integer.toString(year));
        }

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, years);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);

        // getCount()-1 is the index of the newest year, so the form opens on the current year.
        int spinnerYear = yearAdapter.getCount()-1;
        yearSpinner.setSelection(spinnerYear);

        // Runs after the selection of the newest year, so this setSelection decides the initial
        // year, which is the newest year in the list.
        int lastYearPos = spinnerYear;
        yearSpinner.setSelection(lastYearPos);

        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Both the text and the number are kept, but only the number is saved on submit.
                // parseInt cannot fail here because every entry was produced by Integer.toString
                // above.
                selectedYearText = yearSpinner.getSelectedItem().toString();

                selectedYear = Integer.parseInt(selectedYearText);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<String> serviceAdapter= new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, serviceTypes);
        serviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        serviceSpinner.setAdapter(serviceAdapter);
        serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                serviceTypeText = serviceSpinner.getSelectedItem().toString();

                // Maps the list position, not the label, to the saved code; for example, choosing
                // "Tenant" fires with i=10 and sets 6. i=0 matches no branch, so serviceTypeCode
                // keeps its earlier value (0 at start).
                if(i==1)
                    serviceTypeCode = 0; //complain
                else if(i==2)
                    serviceTypeCode = 15; //lost property
                else if(i==3)
                    serviceTypeCode = 9; //character certificate
                else if(i==4)
                    serviceTypeCode = 2; //procession
                else if(i==5)
                    serviceTypeCode = 1; //event perfomance
                else if(i==6)
                    serviceTypeCode = 3; //protest
                else if(i==7)
                    serviceTypeCode = 4; //employee
                else if(i==8)
                    serviceTypeCode = 120001; //loud spaeker
                else if(i==9)
                    serviceTypeCode = 120002; //missing person
                else if(i==10)
                    serviceTypeCode = 6; //tenant
                else if(i==11)
                    serviceTypeCode = 16; //final form
                else if(i==12)
                    serviceTypeCode = 7; //domestic
                else if(i==13)
                    serviceTypeCode = 40987305; //e-FIR
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read at click time, so edits made after the last submit are picked up.
                complaintNumberText = complaintNumberInput.getText().toString();

                // Empty or non-numeric text, or a value outside the long range, throws
                // NumberFormatException and falls back to 0; for example, "12A" saves 0.
                try{
                    if(complaintNumberText!=null)
                        complaintNumber = Long.parseLong(complaintNumberText);
                }catch (Exception e){
                    complaintNumber=0;
                }

                try {
                    // Rejects the placeholder before anything is saved. The dialog's OK button
                    // only closes it.
                    if (serviceSpinner.getSelectedItem().toString().trim().equals("Select")) {
                        alertDialog = new AlertDialog.Builder(
                                CheckCompStatusActivity.this).create();

                        // Setting Dialog Title
                        alertDialog.setTitle("Odisha Police..");

                        // Setting Dialog Message
                        alertDialog.setMessage("Type of Service Is Mandatory");

                        // Setting Icon to Dialog
                        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

                        // Setting OK Button
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        // Showing Alert Message
                        alertDialog.show();


                    } else if (yearSpinner.getSelectedItem().toString().trim().equals("Select")) {

                        alertDialog =  new AlertDialog.Builder(
                                CheckCompStatusActivity.this).create();

                        // Setting Dialog Title
                        alertDialog.setTitle("Odisha Police..");

                        // Setting Dialog Message
                        alertDialog.setMessage("Year Is Mandatory");

                        // Setting Icon to Dialog
                        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

                        // Setting OK Button
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        // Showing Alert Message
                        alertDialog.show();
                    } else{

                        // This non-cancellable loading dialog stays up until the worker thread has
                        // saved the values and started the next screen.
                        final LoadingDialog progressDialog = new LoadingDialog(CheckCompStatusActivity.this);
                        progressDialog.show();
                        progressDialog.setMessage("Loading..");
                        progressDialog.setCancelable(false);


                        Thread ct=new Thread(new Runnable() {


                            public void run() {
                                Intent i = new Intent(getApplicationContext(), CheckComStatusViewActivity.class);
                                // Values go to the same MyPref file read in onCreate. commit()
                                // writes synchronously, so the values are stored before
                                // startActivity runs.
                                preferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putLong("sharedcomplainnumber",complaintNumber);
                                editor.putInt("sharedyear",selectedYear);
                                editor.putInt("servicetypecd",serviceTypeCode);
                                editor.putString("ServiceTypeText",serviceTypeText);
                                editor.commit();
                                startActivity(i);

                                progressDialog.dismiss();
                            }


                        });

                        ct.start();


                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        });




    }
    /**
     * Static bridge that lets the anonymous listeners reach the private goToMainActivity of the
     * given instance.
     */
    static void returnToMain(CheckCompStatusActivity activity) {
        activity.goToMainActivity();
    }
}
