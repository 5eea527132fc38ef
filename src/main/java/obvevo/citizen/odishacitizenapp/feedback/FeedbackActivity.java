/*
 * Collects feedback text, a star rating and a mobile number, and checks them in order when submit
 * is tapped. A MessageDialog reports the first failing check, or a thank-you message once all
 * three pass. Both the toolbar arrow and the back callback go through goBack, which opens
 * LoginActivity and finishes this screen instead of returning to whatever came before.
 */
package obvevo.citizen.odishacitizenapp.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.report.MessageDialog;
import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;

public class FeedbackActivity extends AppCompatActivity {

    EditText feedbackText, mobileText;
    ImageView backButton;
    Button submitButton;
    TextView titleView;
    RatingBar ratingBar;


    /**
     * Static bridge used by both back paths. It ends in goToLogin, so going back always lands on
     * LoginActivity.
     */
    static void goBack(FeedbackActivity a) {
        a.goToLogin();
    }

    private void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        titleView = findViewById(R.id.tv_title);
        titleView.setText("Feedback");

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack(FeedbackActivity.this);
            }
        });

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FeedbackActivity.goBack(FeedbackActivity.this);
            }
        });
        feedbackText = findViewById(R.id.et_feedback);
        mobileText = findViewById(R.id.et_mob);
        ratingBar = findViewById(R.id.rt_bar);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is created on every tap. Only the first failing check reaches it:
                // empty feedback, then a zero rating, then a mobile field that is not exactly 10
                // characters long.
                MessageDialog messageDialog = new MessageDialog(FeedbackActivity.this);
                if (feedbackText.getText().toString().trim().length() == 0) {
                    messageDialog.show();
                    messageDialog.setMessage("Enter your feedback First");
                } else if (ratingBar.getRating() == 0.0) {
                    messageDialog.show();
                    messageDialog.setMessage("Please rate our Services");
                } else if (mobileText.getText().toString().trim().length() != 10) {
                    messageDialog.show();
                    messageDialog.setMessage("Enter 10 digit Mobile Number");
                } else {

                    // When all checks pass, the thank-you message is shown. Nothing in this
                    // listener sends the values anywhere else.
                    messageDialog.show();
                    messageDialog.setMessage("Thanks for your feedback");
                }
            }
        });

    }
}
