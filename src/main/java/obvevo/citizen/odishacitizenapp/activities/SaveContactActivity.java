/*
 * Lets the user view and edit one SOS contact, chosen by the "Person" extra sent by the launching
 * screen. On create it reads the SOSPref preferences and, when that person's has-flag equals "1",
 * fills the name and mobile fields with the stored values. Submit first runs validateMobileNumber,
 * then writes the flag "1" and the trimmed name and number under that person's keys, and closes
 * the screen. The extra must be present and must be one of the four exact labels; any other label
 * shows empty fields and saves nothing.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import obvevo.citizen.odishacitizenapp.R;

import utils.DateValidator;
import app.report.MessageDialog;

public class SaveContactActivity extends AppCompatActivity {
    TextView titlebar;
    EditText mobNo, name;
    String personSelected;

    private void finishScreen () {
        finish();
    }

    /**
     * Returns false and shows a MessageDialog when DateValidator.isValidMobile rejects the raw
     * field text. The text is not trimmed here, though the value saved later is trimmed.
     */
    private boolean validateMobileNumber() {
        MessageDialog alert = new MessageDialog(SaveContactActivity.this);

        if(!DateValidator.isValidMobile(mobNo.getText().toString())){
            alert.show();
            alert.setMessage("Enter valid 10 digit Mobile No.");
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_contact);
        Bundle b = getIntent().getExtras();
        // The title and every preference key below are chosen from this label, so the caller must
        // send it, as SOSContacts does.
        personSelected = b.getString("Person");

        titlebar = (TextView) findViewById(R.id.tv_title);
        titlebar.setText(personSelected);

        ImageView back = (ImageView) findViewById(R.id.iv_back);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View v) {
                finishScreen();

            }
        });

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finishScreen();
            }
        });


        name = (EditText) findViewById(R.id.editName);

        mobNo = (EditText) findViewById(R.id.editMobileNo);

        SharedPreferences prefs = getSharedPreferences("SOSPref", Context.MODE_PRIVATE);

        // Flags default to "false" when absent but are only ever stored as "1", so a contact that
        // was never saved fails the equals("1") test and its fields stay empty. The "false"
        // defaults on the name and number reads are reached only once the flag is "1", and all
        // three keys are written together.
        String PHasAsSOS = prefs.getString("hasParentAsSOS", "false");

        String SHasAsSOS = prefs.getString("hasSpouseAsSOS", "false");

        String FHasAsSOS = prefs.getString("hasFriendAsSOS", "false");

        String SelfHasAsSOS = prefs.getString("hasSelf", "false");

        // Each block checks both the stored flag and the selected person, so at most one pair of
        // values is loaded into the fields.
        if (PHasAsSOS.equals("1")) {

            if (personSelected.equals("Parent/Guardian")) {

                String PName = prefs.getString("ParentName", "false");

                String PMobNo = prefs.getString("ParentMobNo", "false");

                name.setText(PName);
                mobNo.setText(PMobNo);
            }
        }

        if (SHasAsSOS.equals("1")) {

            if (personSelected.equals("Spouse")) {

                String SName = prefs.getString("SpouseName", "false");

                String SMobNo = prefs.getString("SpouseMobNo", "false");

                name.setText(SName);
                mobNo.setText(SMobNo);
            }
        }

        if (FHasAsSOS.equals("1")) {

            if (personSelected.equals("Friend")) {

                String FName = prefs.getString("FriendName", "false");

                String FMobNo = prefs.getString("FriendMobNo", "false");

                name.setText(FName);
                mobNo.setText(FMobNo);
            }
        }

        if (SelfHasAsSOS.equals("1")) {

            if (personSelected.equals("Self")) {

                String FName = prefs.getString("SelfName", "false");

                String FMobNo = prefs.getString("SelfMobNo", "false");

                name.setText(FName);
                mobNo.setText(FMobNo);
            }
        }

        Button submitButton = (Button) findViewById(R.id.buttonSubmit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Stops here on an invalid number: the screen stays open with the dialog shown and
                // nothing is written.
                if (validateMobileNumber() != true) return;

                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("SOSPref", Context.MODE_PRIVATE).edit();

                if (personSelected.equals("Parent/Guardian")) {
                    editor.putString("hasParentAsSOS", "1");
                    editor.putString("ParentName", name.getText().toString().trim());
                    editor.putString("ParentMobNo", mobNo.getText().toString().trim());
                    // apply writes asynchronously, while the other branches use commit, which
                    // writes before returning. Both replace any earlier values under the same
                    // keys.
                    editor.apply();
                } else {
                    if (personSelected.equals("Spouse")) {
                        editor.putString("hasSpouseAsSOS", "1");
                        editor.putString("SpouseName", name.getText().toString().trim());
                        editor.putString("SpouseMobNo", mobNo.getText().toString().trim());
                        editor.commit();
                    } else {
                        if (personSelected.equals("Friend")) {
                            editor.putString("hasFriendAsSOS", "1");
                            editor.putString("FriendName", name.getText().toString().trim());
                            editor.putString("FriendMobNo", mobNo.getText().toString().trim());
                            editor.commit();
                        } else {
                            if (personSelected.equals("Self")) {
                                editor.putString("hasSelf", "1");
                                editor.putString("SelfName", name.getText().toString().trim());
                                editor.putString("SelfMobNo", mobNo.getText().toString().trim());
                                editor.commit();
                            }
                        }
                    }
                }
              // Finishes even when the label matched no branch; in that case the editor holds no
              // changes and nothing is stored.
              finish();

            }
        });
    }
}
