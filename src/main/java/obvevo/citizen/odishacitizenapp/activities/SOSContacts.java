/*
 * Shows the SOS contact menu: four text entries, each opening SaveContactActivity with a "Person"
 * extra that names the slot to edit (Parent/Guardian, Spouse, Friend or Self). The back arrow and
 * the system back gesture both call finishScreen, which only finishes this screen and returns to
 * the one below it. The extra strings must match the labels SaveContactActivity compares against
 * exactly, because that screen picks its stored preference keys from them.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import obvevo.citizen.odishacitizenapp.R;

public class SOSContacts extends AppCompatActivity {

    TextView titlebar,tvParent,tvSpouse,tvFriend,tvself;

    private void finishScreen () {
        finish();
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sos_contacts);

        titlebar = (TextView) findViewById(R.id.tv_title);

        titlebar.setText(getString(R.string.sos_contact));


        ImageView back = (ImageView) findViewById(R.id.iv_back);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View v) {
                finishScreen();

            }
        });

        // The callback is registered as enabled, so it takes over system back and behaves the same
        // as the back arrow above.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finishScreen();
            }
        });


        tvParent=(TextView)findViewById(R.id.tvParent);

        tvSpouse=(TextView)findViewById(R.id.tvSpouse);

        tvFriend=(TextView)findViewById(R.id.tvFriend);

        tvself=(TextView)findViewById(R.id.tvSelf);

        // Each slot passes only a label. The chosen contact's data is loaded and saved by
        // SaveContactActivity, not here, so this screen holds no state beyond its views.
        tvParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {

                Intent intent = new Intent(getApplicationContext(), SaveContactActivity.class);
                intent.putExtra("Person","Parent/Guardian");
                startActivity(intent);

            }

        });

        tvSpouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {

                Intent intent = new Intent(getApplicationContext(), SaveContactActivity.class);
                intent.putExtra("Person","Spouse");
                startActivity(intent);

            }

        });

        tvFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {

                Intent intent = new Intent(getApplicationContext(), SaveContactActivity.class);
                intent.putExtra("Person","Friend");
                startActivity(intent);

            }

        });
        tvself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {

                Intent intent = new Intent(getApplicationContext(), SaveContactActivity.class);
                intent.putExtra("Person","Self");
                startActivity(intent);

            }

        });


    }
}
