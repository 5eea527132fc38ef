/*
 * Shows the office contacts from the bundled CUGJ.json asset in a list that can be narrowed by
 * typing in a search box. The asset is read whole, parsed as a top-level JSON array, and each
 * object becomes a CugContact2 built from its OFFICE, DESIGNATION and CUG_NO values. These go into
 * ContactAdapter, and the text watcher hands the lowercased query to the adapter's filter after
 * each edit. Both the back arrow and system back return to MainActivity.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.adapter.ContactAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import model.CugContact2;

import obvevo.citizen.odishacitizenapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUs_Activity extends AppCompatActivity{

    ContactAdapter contactAdapter;
    /**
     * Filled in file order and passed to each ContactAdapter built below.
     */
    ArrayList contacts=new ArrayList();
    ListView contactList;
    String jsonText= null;
    EditText districtSearch;
    String defaultDistrict="ODISHA";

    private void goToMainActivity() {
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        TextView txt = (TextView) findViewById(R.id.tv_title);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToMain(ContactUs_Activity.this);
            }
        });
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                returnToMain(ContactUs_Activity.this);
            }
        });
        contactList=(ListView)findViewById(R.id.list1);
        try {
            // The whole asset is read into one buffer and decoded as UTF-8. If it fails, jsonText
            // stays null and the parse below is skipped.
            InputStream inputStream= getAssets().open("CUGJ.json");
            int length= inputStream.available();
            byte [] bytes=new byte[length];
            inputStream.read(bytes);
            inputStream.close();
            jsonText=new String(bytes, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Stays null if the asset could not be read or is not a JSON array, which makes the loop
        // below run zero times.
        JSONArray array=null;
        try {
            if (jsonText != null) array=new JSONArray(jsonText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An object missing OFFICE, DESIGNATION or CUG_NO throws inside the try and is skipped, so
        // later entries still load.
        for(int i=0; array!=null && i<array.length();i++){
            try {
                JSONObject jsonObject=array.getJSONObject(i);
                CugContact2 contact = new CugContact2(jsonObject.getString("OFFICE"),
                        jsonObject.getString("DESIGNATION"),
                        jsonObject.getString("CUG_NO"));

                contacts.add(contact);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Rebuilt after every element over the same contacts list, so the adapter left on the
            // ListView holds all parsed contacts. If the array is empty, no adapter is ever
            // created.
            contactAdapter = new ContactAdapter(this,contacts);
            contactList.setAdapter(contactAdapter);
        }

        districtSearch=(EditText)findViewById(R.id.DistrcitName);

        districtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The query is lowercased with the device locale before it reaches
                // ContactAdapter.filter. If no adapter exists because nothing was loaded, typing
                // has no effect.
                String text = districtSearch.getText().toString()
                        .toLowerCase(Locale.getDefault());

                if (contactAdapter != null) contactAdapter.filter(text);
            }
        });





    }
    /**
     * Static bridge so the listeners can call the private goToMainActivity on this instance.
     */
    static void returnToMain(ContactUs_Activity activity) {
        activity.goToMainActivity();
    }


}
