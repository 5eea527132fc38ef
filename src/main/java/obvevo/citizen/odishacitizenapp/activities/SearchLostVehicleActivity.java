/*
 * Shows a lost-vehicle search form, slides its rows in one after another, and lets the user pick
 * an FIR date range with two date pickers. The back arrow and the system back button both go to
 * MainActivity and close this screen. Each picker writes a dd/MM/yyyy string into its text field
 * and keeps a yyyy-MM-dd copy in fromDateValue or toDateValue. The to-date picker parses
 * fromDateValue to set its earliest selectable day, so picking the from date first is what narrows
 * the range; both pickers stop at today.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import obvevo.citizen.odishacitizenapp.R;

public class SearchLostVehicleActivity extends AppCompatActivity {

    TextView
            stateLabel,
            districtLabel,
            policeStationLabel,
            vehicleTypeLabel,
            registrationNumberLabel,
            engineNumberLabel,
            chasisNumberLabel,
            fromDateLabel,
            toDateLabel;
    Spinner
            stateSpinner,
            districtSpinner,
            policeStationSpinner,
            vehicleTypeSpinner;
    EditText
            registrationNumberEdit,
            engineNumberEdit,
            chasisNumberEdit,
            firFromDateEdit,
            firToDateEdit;
    RelativeLayout fromDateContainer,
            toDateContainer;
    /**
     * ISO-style yyyy-MM-dd copies of the picked dates, kept apart from the displayed dd/MM/yyyy
     * text; both stay null until the matching picker sets a date, and fromDateValue is read back
     * by the to-date picker.
     */
    String
            fromDateValue,
            toDateValue;
    /**
     * Loads a fresh left_to_right Animation on each call, so every view gets its own start offset;
     * the view waits startTime milliseconds and then animates for 1000 ms.
     */
    private void animateFromLeft(View view, long startTime) {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_right);
        animation.setStartOffset(startTime);
        animation.setDuration(1000);
        view.startAnimation(animation);
    }

    /**
     * Mirror of animateFromLeft using right_to_left, so a label and its input can slide in from
     * opposite sides with the same delay.
     */
    private void animateFromRight(View view, long startTime) {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_to_left);
        animation.setStartOffset(startTime);
        animation.setDuration(1000);
        view.startAnimation(animation);
    }

    /**
     * Starts MainActivity and then finishes this activity, so it does not stay on the back stack
     * under the main screen.
     */
    private void openMainAndFinish() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_lost_vehicle);
        ImageView
                backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainAndFinish();
            }
        });
        // Passing true enables the callback at once, so it replaces the default back behaviour;
        // registering it with this activity as lifecycle owner ties its removal to the activity's
        // lifecycle.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                openMainAndFinish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
        LinearLayout pslayout=
                (LinearLayout) findViewById(R.id.pslayout);
        Animation animation1= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        pslayout.startAnimation(animation1);
        stateLabel=
                (TextView) findViewById(R.id.tvState);
        districtLabel=
                (TextView) findViewById(R.id.tvDistrict);
        policeStationLabel=
                (TextView) findViewById(R.id.tvSP);
        vehicleTypeLabel=
                (TextView) findViewById(R.id.tvVehicleType);
        registrationNumberLabel=
                (TextView) findViewById(R.id.tvRegistrationNumber);
        engineNumberLabel=
                (TextView) findViewById(R.id.tvEngineNumber);
        chasisNumberLabel=
                (TextView) findViewById(R.id.tvChasisNumber);
        fromDateLabel=
                (TextView) findViewById(R.id.tvFromDateText);
        toDateLabel=
                (TextView) findViewById(R.id.tvToDateText);
        stateSpinner=
                (Spinner) findViewById(R.id.spinnerState);
        districtSpinner=
                (Spinner) findViewById(R.id.spinnerDistrict);
        policeStationSpinner=
                (Spinner) findViewById(R.id.spinnerPS);
        vehicleTypeSpinner=
                (Spinner) findViewById(R.id.spinnerVehicleType);
        registrationNumberEdit=
                (EditText) findViewById(R.id.editRegistrationNumber);
        engineNumberEdit=
                (EditText) findViewById(R.id.editEngineNumber);
        chasisNumberEdit=
                (EditText) findViewById(R.id.editChasisNumber);
        firFromDateEdit=
                (EditText) findViewById(R.id.editFIRFromDate);
        firToDateEdit=
                (EditText) findViewById(R.id.editFIRToDate);
        fromDateContainer=
                (RelativeLayout) findViewById(R.id.rlFromDateContainer);
        toDateContainer=
                (RelativeLayout) findViewById(R.id.rlToDateContainer);
        // Each label and its input share one offset and each row starts 500 ms after the previous
        // row; with the 1000 ms duration, the first row finishes at 1500 ms and the last (offset
        // 4500) at 5500 ms.
        animateFromLeft(stateLabel, 500);
        animateFromRight(stateSpinner, 500);
        animateFromLeft(districtLabel, 1000);
        animateFromRight(districtSpinner, 1000);
        animateFromLeft(policeStationLabel, 1500);
        animateFromRight(policeStationSpinner, 1500);
        animateFromLeft(vehicleTypeLabel, 2000);
        animateFromRight(vehicleTypeSpinner, 2000);
        animateFromLeft(registrationNumberLabel, 2500);
        animateFromRight(registrationNumberEdit, 2500);
        animateFromLeft(engineNumberLabel, 3000);
        animateFromRight(engineNumberEdit, 3000);
        animateFromLeft(chasisNumberLabel, 3500);
        animateFromRight(chasisNumberEdit, 3500);
        animateFromLeft(fromDateLabel, 4000);
        animateFromRight(fromDateContainer, 4000);
        animateFromLeft(toDateLabel, 4500);
        animateFromRight(toDateContainer, 4500);
        Button searchButton=
                (Button) findViewById(R.id.buttonSearch);
       ImageView
               fromDateButton= (ImageView) findViewById(R.id.imageButtonFIRFromDate);
        ImageView
               toDateButton= (ImageView) findViewById(R.id.imageButtonFIRToDate);
        fromDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any validation error shown on the from-date field once the user opens the
                // picker to choose a new date.
                if (firFromDateEdit.getError() != null) {
                    firFromDateEdit.setError(null);
                }
                // The dialog opens on today's date, taken from a Calendar in the default time zone
                // and locale.
                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog date_picker_dialog =
                        new DatePickerDialog(
                                SearchLostVehicleActivity.this,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                        String  dat = "", mt = "", yr = "";
                                        // Pads single-digit values to two characters: day 5
                                        // becomes "05" while 12 stays "12"; the month from the
                                        // picker is zero-based, so index 2 becomes "03" after
                                        // adding one.
                                        dat = Integer.toString(day).length() == 1 ? "0" + Integer.toString(day) : Integer.toString(day);
                                        mt = Integer.toString(month + 1).length() == 1 ? "0" + Integer.toString(month + 1) : Integer.toString(month + 1);
                                        yr = Integer.toString(year);
                                        // Shown text and stored value use the same padded parts in
                                        // different orders: day "05", month "03" and a four-digit
                                        // year give "05/03/" plus the year on screen and the year
                                        // plus "-03-05" in fromDateValue.
                                        String strDate = dat + "/" + mt + "/" + yr;
                                        fromDateValue = yr + "-" + mt + "-" + dat;
                                        firFromDateEdit.setText(strDate);
                                    }
                                }, year, month, day);
                // Caps the picker at the current moment, so no future date can be picked.
                date_picker_dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                date_picker_dialog.show();
            }
        });
        toDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears a previous error on the to-date field in the same way as for the from
                // date.
                if (firToDateEdit.getError() != null) {
                    firToDateEdit.setError(null);
                }
                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog date_picker_dialog =
                        new DatePickerDialog(
                                SearchLostVehicleActivity.this,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                        String  dat = "", mt = "", yr = "";
                                        dat = Integer.toString(day).length() == 1 ? "0" + Integer.toString(day) : Integer.toString(day);
                                        mt = Integer.toString(month + 1).length() == 1 ? "0" + Integer.toString(month + 1) : Integer.toString(month + 1);
                                        yr = Integer.toString(year);
                                        String strDate = dat + "/" + mt + "/" + yr;
                                        // toDateValue is only written here; it follows the same
                                        // yyyy-MM-dd layout as fromDateValue.
                                        toDateValue = yr + "-" + mt + "-" + dat;
                                        firToDateEdit.setText(strDate);
                                    }
                                }, year, month, day);
                // The pattern matches the yyyy-MM-dd layout built for fromDateValue; the parsed
                // Date is midnight of that day in the default time zone, and that becomes the
                // earliest selectable day.
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // When no from date has been picked yet, fromDateValue is null and parse throws;
                // the catch prints the trace and the dialog opens with no minimum date.
                try {
                    Date myDate = formatter.parse(fromDateValue);
                    date_picker_dialog.getDatePicker().setMinDate(myDate.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sets the maximum after the minimum so the picker allows the range from the from
                // date up to today.
                date_picker_dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                date_picker_dialog.show();
            }
        });
    }
}
