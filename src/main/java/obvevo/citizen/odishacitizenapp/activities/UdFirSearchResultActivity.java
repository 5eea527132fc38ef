/*
 * Fetches the UD FIR records that match saved search criteria from a SOAP service and lists them
 * in a RecyclerView. onCreate reads the criteria, login id and token from the "MyPref" preferences
 * into fields and starts UdFirDetailsTask. That task sends them as GetUDFIRDetails parameters,
 * parses each returned row into a UdFirSearchItem, and keeps the raw response text in the shared
 * responseXml field. showResult then reads both the returned value and that field to choose among
 * a not-found dialog, a forced re-login, or handing the items to UdFirResultAdapter. Header back
 * and system back both return to the search screen.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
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
import app.report.MessageDialog;
import model.UdFirSearchItem;
import utils.BackgroundTask;
import utils.DeviceInfo;

public class UdFirSearchResultActivity extends AppCompatActivity {

    /**
     * Search criteria and credentials copied from preferences in onCreate; the task reads them
     * from here when it builds the request.
     */
    RecyclerView recyclerView;
    int distCd;
    int psCd;
    int caseNo;
    int regYear;
    String udType;
    String loginId;
    String token;
    /**
     * Written only by the task: the response text, or null after any exception. showResult tests
     * it for null, so it must be set before showResult runs.
     */
    String responseXml;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.activity_ud_fir_search_result);

        TextView headerTitleView = findViewById(R.id.tv_title);
        ImageView headerBackButton = findViewById(R.id.iv_back);
        headerTitleView.setText(R.string.ud_fir_search_result);
        headerBackButton.setOnClickListener(view -> openSearch());

        // Both back routes call openSearch, which finishes this screen, so it does not stay on the
        // back stack.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                openSearch();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Missing keys give 0 for the numbers and an empty string for the type and credentials,
        // and these defaults are still sent in the request.
        SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        distCd = prefs.getInt("UD_FIR_Search_Dist_cd", 0);
        psCd = prefs.getInt("UD_FIR_Search_Ps_CD", 0);
        caseNo = prefs.getInt("UD_FIR_Search_case_no", 0);
        regYear = prefs.getInt("UD_FIR_Search_Reg_yr", 0);
        udType = prefs.getString("UD_FIR_Search_Type", "");
        // The same "MyPref" file as prefs, opened through a second handle.
        SharedPreferences sharedPref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        loginId = sharedPref.getString("RegMobK", "");
        token = prefs.getString("Token", "");

        // Starts the search only after every field above is filled, because the task reads these
        // fields rather than taking arguments.
        new UdFirDetailsTask(this).execute();

    }

    private void openSearch() {
        final Intent intent = new Intent(getApplicationContext(), SearchUdFirActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the SOAP request from the activity fields, parses the response into results, and
     * reports the outcome through showResult.
     */
    public class UdFirDetailsTask extends BackgroundTask {

        private LoadingDialog progressDialog;

        /**
         * The method name and the SOAP action must name the same operation on the service.
         */
        private String methodName = "GetUDFIRDetails";
        private String soapAction = "http://tempuri.org/GetUDFIRDetails";

        /**
         * Raw list filled during parsing; the adapter later receives this same list object.
         */
        private ArrayList results = new ArrayList();

        public UdFirDetailsTask(Activity activity) {
            progressDialog = new LoadingDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage("Searching FIR Record \n Please wait");
            // Not cancelable, so the dialog stays until showResult dismisses it.
            progressDialog.setCancelable(false);
        }

        /**
         * Returns one of three values: the literal "Invalid Session", the response text, or null
         * when any step throws.
         */
        @Override
        protected String doInBackground() {
            // The namespace matches the prefix of soapAction.
            SoapObject request = new SoapObject("http://tempuri.org/", methodName);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            PropertyInfo loginId = new PropertyInfo();
            PropertyInfo caseNo = new PropertyInfo();
            PropertyInfo psCd = new PropertyInfo();
            PropertyInfo distCd = new PropertyInfo();
            PropertyInfo regYear = new PropertyInfo();
            PropertyInfo udType = new PropertyInfo();

            // These three go after the search parameters; strLoginID carries the same value as
            // LOGIN_ID.
            PropertyInfo strToken = new PropertyInfo();
            PropertyInfo strIpNo = new PropertyInfo();
            PropertyInfo strLoginID = new PropertyInfo();

            loginId.setName("LOGIN_ID");
            loginId.setValue(UdFirSearchResultActivity.this.loginId);
            loginId.setType(String.class);

            psCd.setName("Ps_CD");
            psCd.setValue(UdFirSearchResultActivity.this.psCd);
            psCd.setType(Integer.class);

            distCd.setName("Dist_cd");
            distCd.setValue(UdFirSearchResultActivity.this.distCd);
            distCd.setType(Integer.class);

            caseNo.setName("case_no");
            caseNo.setValue(UdFirSearchResultActivity.this.caseNo);
            caseNo.setType(Integer.class);

            regYear.setName("Reg_yr");
            regYear.setValue(UdFirSearchResultActivity.this.regYear);
            regYear.setType(Integer.class);

            udType.setName("UD_Type");
            udType.setValue(UdFirSearchResultActivity.this.udType);
            udType.setType(String.class);

            strToken.setName("strToken");
            strToken.setValue(UdFirSearchResultActivity.this.token);
            strToken.setType(String.class);

            strIpNo.setName("strIpNo");
            // strIpNo is filled from DeviceInfo's getIpAddress at the moment the request is built.
            strIpNo.setValue(DeviceInfo.getInstance(UdFirSearchResultActivity.this).getIpAddress());
            strIpNo.setType(String.class);

            strLoginID.setName("strLoginID");
            strLoginID.setValue(UdFirSearchResultActivity.this.loginId);
            strLoginID.setType(String.class);

            // Parameters are added in this order, so they appear in the request body in this
            // order.
            request.addProperty(loginId);
            request.addProperty(psCd);
            request.addProperty(distCd);
            request.addProperty(caseNo);
            request.addProperty(regYear);
            request.addProperty(udType);
            request.addProperty(strToken);
            request.addProperty(strIpNo);
            request.addProperty(strLoginID);

            // Makes ksoap2 serialize the request in the form .NET-style services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // The timeout is in milliseconds, so 500000 allows up to 500 seconds.
            HttpTransportSE transport = new HttpTransportSE(ServiceConfig.BASE_URL, 500000);

            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                transport.call(soapAction, envelope);

                // A response that is not a SoapObject, or lacks a diffgram, throws here or below
                // and ends in the catch that sets responseXml to null.
                SoapObject responseDoc = (SoapObject) envelope.getResponse();
                UdFirSearchResultActivity.this.responseXml = responseDoc.toString();

                SoapObject diffGram = (SoapObject) responseDoc.getProperty("diffgram");

                // Without NewDataSet, no records are parsed and the method falls through to return
                // the response text, so showResult shows an empty list rather than the not-found
                // dialog.
                if (diffGram.hasProperty("NewDataSet")) {

                    SoapObject newDataSet = (SoapObject) diffGram.getProperty("NewDataSet");

                    // A TOKEN element replaces the records: only a TokenValue of "Invalid Session"
                    // (spaces trimmed) gives the session result, and any other TOKEN response
                    // returns the text with results still empty.
                    if (newDataSet.hasProperty("TOKEN")) {
                        SoapObject invalidSession = (SoapObject) newDataSet.getProperty("TOKEN");
                        if (invalidSession.hasProperty("TokenValue")) {
                            SoapPrimitive invalidSessionValSoap = (SoapPrimitive) invalidSession.getProperty("TokenValue");
                            if (invalidSessionValSoap.toString().trim().equals("Invalid Session")) {
                                return "Invalid Session";
                            }
                            return UdFirSearchResultActivity.this.responseXml;
                        }
                        return UdFirSearchResultActivity.this.responseXml;
                    }

                    SoapObject records = (SoapObject) diffGram.getProperty("NewDataSet");
                    // Each child of NewDataSet is one record.
                    for (int i = 0; i < records.getPropertyCount(); i++) {
                        // The try is per record, so a record that fails to parse is logged and
                        // skipped while the rest are still added; for example a UDFIR_SRNO of
                        // "12a" makes Integer.parseInt throw for that record only.
                        try {

                            SoapObject record = (SoapObject) records.getProperty(i);

                            SoapPrimitive applicantPersonCdSoap = null;
                            SoapPrimitive udFirCopySrNumSoap = null;
                            SoapPrimitive applicantNameSoap = null;
                            SoapPrimitive applicantDateSoap = null;
                            SoapPrimitive udFirSrNoSoap = null;
                            SoapPrimitive udFirRegYearSoap = null;
                            SoapPrimitive psCdSoap = null;
                            SoapPrimitive applicantTypeSoap = null;
                            SoapPrimitive applicantType1Soap = null;

                            // Each column is optional; a missing one stays null and becomes 0 or
                            // an empty string below.
                            if (record.hasProperty("APPLICANT_PERSON_CD")) {
                                applicantPersonCdSoap = (SoapPrimitive) record.getProperty("APPLICANT_PERSON_CD");
                            }

                            if (record.hasProperty("udfircopy_sr_num")) {
                                udFirCopySrNumSoap = (SoapPrimitive) record.getProperty("udfircopy_sr_num");
                            }

                            if (record.hasProperty("ApplicantName")) {
                                applicantNameSoap = (SoapPrimitive) record.getProperty("ApplicantName");
                            }

                            if (record.hasProperty("APPLICATION_DT")) {
                                applicantDateSoap = (SoapPrimitive) record.getProperty("APPLICATION_DT");
                            }

                            if (record.hasProperty("UDFIR_SRNO")) {
                                udFirSrNoSoap = (SoapPrimitive) record.getProperty("UDFIR_SRNO");
                            }

                            if (record.hasProperty("UDFIR_REG_YEAR")) {
                                udFirRegYearSoap = (SoapPrimitive) record.getProperty("UDFIR_REG_YEAR");
                            }

                            if (record.hasProperty("PS_CD")) {
                                psCdSoap = (SoapPrimitive) record.getProperty("PS_CD");
                            }

                            if (record.hasProperty("APPLICANT_TYPE")) {
                                applicantTypeSoap = (SoapPrimitive) record.getProperty("APPLICANT_TYPE");
                            }

                            if (record.hasProperty("APPLICANT_TYPE1")) {
                                applicantType1Soap = (SoapPrimitive) record.getProperty("APPLICANT_TYPE1");
                            }

                            // For example, an APPLICANT_PERSON_CD of "10452" gives reqNo 10452,
                            // and a record without that element gives 0.
                            long reqNo = applicantPersonCdSoap == null ? 0 : Long.parseLong(applicantPersonCdSoap.toString());
                            long copySrNum = udFirCopySrNumSoap == null ? 0 : Long.parseLong(udFirCopySrNumSoap.toString());
                            String applicantName = applicantNameSoap == null ? "" : applicantNameSoap.toString();
                            String applicantDate = applicantDateSoap == null ? "" : applicantDateSoap.toString();
                            int udFirNumber = udFirSrNoSoap == null ? 0 : Integer.parseInt(udFirSrNoSoap.toString());
                            int registrationYear = udFirRegYearSoap == null ? 0 : Integer.parseInt(udFirRegYearSoap.toString());
                            int udFirPsCd = psCdSoap == null ? 0 : Integer.parseInt(psCdSoap.toString());
                            String applicantType = applicantTypeSoap == null ? "" : applicantTypeSoap.toString();
                            String applicantType1 = applicantType1Soap == null ? "" : applicantType1Soap.toString();

                            // Arguments follow the constructor's order; both applicant type
                            // columns are passed on.
                            results.add(new UdFirSearchItem(reqNo, copySrNum, applicantName,
                                    applicantDate, udFirNumber, registrationYear, udFirPsCd, applicantType, applicantType1));
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                    // Returned even when every record was skipped, which leads to an empty list
                    // rather than the not-found dialog.
                    return UdFirSearchResultActivity.this.responseXml;
                }
            } catch (Exception e) {
                // Any failure, including network errors and wrong casts, is sent to Crashlytics
                // and turns the result into null.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                UdFirSearchResultActivity.this.responseXml = null;
            }
            return UdFirSearchResultActivity.this.responseXml;
        }

        @Override
        protected void onPostExecute(Object responseXml) {
            // The value here is the String from doInBackground, or null.
            showResult((String) responseXml);
        }

        /**
         * Reads the responseXml field for the null case but the parameter for the session case;
         * after an "Invalid Session" return the field still holds the response text, so only the
         * parameter shows it.
         */
        protected void showResult(String responseXml) {
            // A screen destroyed meanwhile (rotated or recreated) has lost its dialog and shows
            // nothing; the screen that replaced it runs its own search.
            if (isDestroyed()) {
                return;
            }
            progressDialog.dismiss();

            // Null comes only from the catch block, so this message covers network and parse
            // failures as well as data that is not on file.
            if (UdFirSearchResultActivity.this.responseXml == null) {
                MessageDialog dialog = new MessageDialog(UdFirSearchResultActivity.this);
                dialog.show();
                dialog.setMessage("Case data not found. Please enter correct data");
                dialog.setOnOkListener(() -> openSearch());
            } else if ("Invalid Session".equals(responseXml)) {
                // Not cancelable, so leaving this screen goes through the Login button.
                new AlertDialog.Builder(UdFirSearchResultActivity.this)
                        .setMessage("Invalid Session")
                        .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences sp = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                final SharedPreferences.Editor edt = sp.edit();
                                // Clears every key in "MyPref", the search criteria and the token
                                // among them, not just the session entries.
                                edt.clear();
                                // commit writes synchronously, so the cleared values are saved
                                // before the login screen opens.
                                edt.commit();
                                startActivity(new Intent(UdFirSearchResultActivity.this, LoginActivity.class));
                                finish();

                            }
                        }).setCancelable(false).show();
            } else {
                // Gets the results list filled by doInBackground; an empty list shows no rows.
                UdFirResultAdapter adapter = new UdFirResultAdapter(results, UdFirSearchResultActivity.this);
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(UdFirSearchResultActivity.this, R.anim.layout_animation_down_to_up);
                recyclerView.setLayoutAnimation(controller);

                adapter.notifyDataSetChanged();

                // The animation runs on the next layout, which setAdapter below triggers.
                recyclerView.scheduleLayoutAnimation();

                recyclerView.setAdapter(adapter);
            }
        }

    }

    /**
     * Shows each UdFirSearchItem in a row built from ud_fir_search_result_item.
     */
    public class UdFirResultAdapter extends RecyclerView.Adapter<UdFirResultAdapter.UdFirResultViewHolder> {

        /**
         * Raw List; every element is cast to UdFirSearchItem when bound, so any other type would
         * fail in onBindViewHolder.
         */
        private final List items;
        Context context;

        public UdFirResultAdapter(List items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public UdFirResultViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflating with attachToRoot false lets the RecyclerView attach the row itself.
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.ud_fir_search_result_item, viewGroup, false);
            return new UdFirResultViewHolder(v);
        }

        /**
         * Fills a recycled holder from the item at position i; every field is set each time, so no
         * value is left over from an earlier row.
         */
        @Override
        public void onBindViewHolder(UdFirResultViewHolder udFirResultViewHolder, int i) {
            UdFirSearchItem item = (UdFirSearchItem) items.get(i);
            udFirResultViewHolder.item = item;
            // Numbers are turned into text first, because setText with an int would be read as a
            // resource id.
            udFirResultViewHolder.reqNoText.setText(Long.toString(item.getReqNo()));
            udFirResultViewHolder.applicationDateText.setText(item.getApplicationDate());
            udFirResultViewHolder.requestTypeText.setText(item.getRequestType());
            udFirResultViewHolder.applicantNameText.setText(item.getApplicantName());
            udFirResultViewHolder.udFirNumberText.setText(Integer.toString(item.getUdFirNumber()));
            udFirResultViewHolder.registrationYearText.setText(Integer.toString(item.getRegistrationYear()));
        }

        /**
         * Keeps the row's TextViews found once when it is created, and the item last bound to it.
         */
        public class UdFirResultViewHolder extends RecyclerView.ViewHolder {

            UdFirSearchItem item;
            TextView reqNoText;
            TextView applicationDateText;
            TextView requestTypeText;
            TextView applicantNameText;
            TextView udFirNumberText;
            TextView registrationYearText;

            public UdFirResultViewHolder(View view) {
                super(view);
                reqNoText = view.findViewById(R.id.tvReqNo);
                applicationDateText = view.findViewById(R.id.tvApplicationDate);
                requestTypeText = view.findViewById(R.id.tvRequestType);
                applicantNameText = view.findViewById(R.id.tvApplicantName);
                udFirNumberText = view.findViewById(R.id.tvUdFirNumber);
                registrationYearText = view.findViewById(R.id.tvRegistrationYear);

                // The row has a click listener whose handler does nothing.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }


    }
}
