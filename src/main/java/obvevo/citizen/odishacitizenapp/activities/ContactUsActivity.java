/*
 * Lists contact ranks and phone numbers read from the bundled contact1.json asset and dials a
 * number when its row is tapped. The asset's Sheet1 array is walked into two parallel lists, ranks
 * and mobileNumbers, which feed a ReportAdapter. A tap turns the row's position into an index in
 * mobileNumbers and passes it to dialContact. A database helper is also opened to load the
 * districts for ODISHA.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.adapter.ReportAdapter;

import citizen.service.db.CitizenServiceDbHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import obvevo.citizen.odishacitizenapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.NetworkUtils;

public class ContactUsActivity extends AppCompatActivity {

    String jsonText= null;

    ArrayList ranks,mobileNumbers;
    CitizenServiceDbHelper dbHelper;
    ReportAdapter contactAdapter;
    EditText districtInput;
    String district="ODISHA";
    List districtList;
    ListView contactView;
    /**
     * Never assigned here, so it stays at its default of 0 and every tap reaches dialContact.
     */
    int callMode;

    String arrayKey="Sheet1",rank,mobileNo;
    ArrayList contactList=new ArrayList();
    /**
     * Opens the dialer with the number at the given position in mobileNumbers, but only when
     * NetworkUtils reports a connection; otherwise the tap does nothing.
     */
    private void dialContact(int index) {
        if(NetworkUtils.isConnected(this)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("tel:" + mobileNumbers.get(index)));
            startActivity(intent);
        }
    }

    private void goToMainActivity() {
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);
        contactView = findViewById(R.id.list1);
        districtInput = findViewById(R.id.DistrcitName);
        TextView txt = (TextView) findViewById(R.id.tv_title);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        txt.setText(R.string.contacts);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToMain(ContactUsActivity.this);
            }
        });

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                returnToMain(ContactUsActivity.this);
            }
        });

        // Database setup and the ODISHA district lookup fail silently, and districtList then stays
        // null.
        try {
            dbHelper = new CitizenServiceDbHelper(this);
            dbHelper.createDatabase();
            districtList = dbHelper.getDistricts(district);

        } catch (Exception exception) {

        }

        try {
            InputStream inputStream = getAssets().open("contact1.json");
            // available() is taken as the full asset size, and a single read() fills the buffer.
            int length = inputStream.available();
            byte[]bytes = new byte[length];
            inputStream.read(bytes);
            inputStream.close();
            jsonText = new String(bytes, "UTF-8");
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }



        // Starts at 1, so the first entry of Sheet1 is never listed; an array of 5 entries gives 4
        // contacts.
        int X = 1;
        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            ranks = new ArrayList();
            mobileNumbers = new ArrayList();
            JSONArray jsonArray = jsonObject.getJSONArray(arrayKey);
            while (X < jsonArray.length()) {
                JSONObject obj = jsonArray.getJSONObject(X);
                rank = obj.getString("RANK");
                mobileNo = obj.getString("MOB_NO");
                // A dash or blank number is replaced with 9999999999, so every row still has a
                // number to show and dial.
                if (mobileNo.equals("-") || mobileNo.equals("")) {
                    mobileNo="9999999999";
                }
                              ranks.add(rank);
                mobileNumbers.add(mobileNo);
                // The row's position is read from its view and used directly as the index into
                // mobileNumbers.
                contactView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                        try {
                            int x = contactView.getPositionForView(view);

                            if (callMode == 0) {
                                dialContact(x);
                            }
                        } catch (Exception exception) {
                            exception.fillInStackTrace();
                        }
                    }
                });
                // ranks and mobileNumbers are the same lists on every pass, so the adapter set on
                // the last pass shows every entry.
                contactAdapter = new ReportAdapter(this, ranks, mobileNumbers);
               contactView.setAdapter(contactAdapter);
                X++;
            }

            } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    static void returnToMain(ContactUsActivity activity) {
        activity.goToMainActivity();
    }
}
