/*
 * Builds the lost-mobile search form, animates it into view and lets the user pick an FIR date
 * range. Each row's label slides in from the left and its input from the right, with start offsets
 * growing by 500 ms per row so the rows appear in order. The two calendar buttons open date
 * pickers that show the chosen date as dd/MM/yyyy in the field and keep a yyyy-MM-dd copy in
 * firFrmDate or firTDate. The from-date copy also sets the lower limit of the to-date picker, so
 * the from-date is expected to be chosen first. Both back paths return to MainActivity and finish
 * this screen.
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

public class SearchLostMobileActivity extends AppCompatActivity {
    /**
     * firFromDate and firToDate show the picked dates to the user. The String fields firFrmDate
     * and firTDate hold the same dates in yyyy-MM-dd form.
     */
    EditText imei, mobNo, firFromDate, firToDate;
    Spinner stateSpinner, districtSpinner, policeStationSpinner;
    TextView stateTV, districtTV, policeStationTV, imeiTV, mobNoTV, fromDateTV, toDateTV;
    RelativeLayout fromDateRL, toDateRL;
    String firFrmDate, firTDate;

    /**
     * Loads a fresh left_to_right animation on each call, because one Animation object carries a
     * single start offset. The fixed 1000 ms duration overrides whatever the resource sets.
     */
    private void animateLeftToRight(View itemView, long startoffset) {

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_right);
        animation.setStartOffset(startoffset);   //to make the views appear one by one.
        animation.setDuration(1000);
        itemView.startAnimation(animation);
    }

    private void animateRightToLeft(View itemView, long startoffset) {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_to_left);
        animation.setStartOffset(startoffset);  //to make the views appear one by one.
        animation.setDuration(1000);
        itemView.startAnimation(animation);
    }

    /**
     * Starts MainActivity and finishes this screen, so back always leads to a new MainActivity and
     * the form's entries are dropped.
     */
    private void openMainActivity () {
        Intent mainActivity = new Intent(getApplicationContext(),
                MainActivity.class);
        startActivity(mainActivity);
        finish();
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_lost_mobile);

        ImageView back = (ImageView) findViewById(R.id.iv_back);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View v) {
                openMainActivity();

            }
        });

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                openMainActivity();
            }
        });

        LinearLayout pslayout = (LinearLayout) findViewById(R.id.pslayout);
        // The container fades in while the rows slide. Offsets run from 500 ms for the state row
        // to 3500 ms for the to-date row, each plus the 1000 ms duration, so the last row settles
        // about 4.5 s after creation.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        pslayout.startAnimation(animation);

        stateTV = (TextView) findViewById(R.id.tvState);
        animateLeftToRight(stateTV, 500);

        stateSpinner = (Spinner) findViewById(R.id.spinnerState);
        animateRightToLeft(stateSpinner, 500);

        districtTV = (TextView) findViewById(R.id.tvDistrict);
        animateLeftToRight(districtTV, 1000);

        districtSpinner = (Spinner) findViewById(R.id.spinnerDistrict);
        animateRightToLeft(districtSpinner, 1000);

        policeStationTV = (TextView) findViewById(R.id.tvSP);
        animateLeftToRight(policeStationTV, 1500);

        policeStationSpinner = (Spinner) findViewById(R.id.spinnerPS);
        animateRightToLeft(policeStationSpinner, 1500);

        imeiTV = (TextView) findViewById(R.id.tvIMEI);
        animateLeftToRight(imeiTV, 2000);

        imei = (EditText) findViewById(R.id.editIMEINumber);
        animateRightToLeft(imei, 2000);

        mobNoTV = (TextView) findViewById(R.id.tvMobileNumber);
        animateLeftToRight(mobNoTV, 2500);

        mobNo = (EditText) findViewById(R.id.editMobileNumber);
        animateRightToLeft(mobNo, 2500);

        fromDateTV = (TextView) findViewById(R.id.tvFromDateText);
        animateLeftToRight(fromDateTV, 3000);

        fromDateRL = (RelativeLayout) findViewById(R.id.rlFromDateContainer);
        animateRightToLeft(fromDateRL, 3000);

        toDateTV = (TextView) findViewById(R.id.tvToDateText);
        animateLeftToRight(toDateTV, 3500);

        toDateRL = (RelativeLayout) findViewById(R.id.rlToDateContainer);
        animateRightToLeft(toDateRL, 3500);

        firFromDate = (EditText) findViewById(R.id.editFIRFromDate);

        firToDate = (EditText) findViewById(R.id.editFIRToDate);

        Button firBtn = (Button) findViewById(R.id.buttonSearch);

        ImageView imageButtonFIRFromDate = (ImageView) findViewById(R.id.imageButtonFIRFromDate);

        ImageView imageButtonFIRToDate = (ImageView) findViewById(R.id.imageButtonFIRToDate);

        imageButtonFIRFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {

                // Clears any error shown on the field so it does not linger once a new date is
                // picked.
                if (firFromDate.getError() != null) {
                    firFromDate.setError(null);
                }

                // The picker opens on today's date.
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(
                        SearchLostMobileActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet (
                                    DatePicker datepicker,
                                    int selectedYear, int selectedMonth,
                                    int selectedDay) {

                                // Pads a single-digit day or month with a leading zero. For
                                // example, day 5 and picker month 2 give "05" and, after the +1
                                // below, "03".
                                String dat = "", mth = "";

                                if (Integer.toString(selectedDay).length() == 1) {
                                    dat = "0" + Integer.toString(selectedDay);
                                } else {
                                    dat = Integer.toString(selectedDay);
                                }
                                // DatePicker months count from 0, so one is added to get the
                                // calendar month used in both strings.
                                selectedMonth = selectedMonth + 1;

                                if (Integer.toString(selectedMonth).length() == 1) {
                                    mth = "0" + Integer.toString(selectedMonth);
                                } else {
                                    mth = Integer.toString(selectedMonth);
                                }

                                String yr = Integer.toString(selectedYear);

                                // The field shows dd/MM/yyyy, while firFrmDate keeps yyyy-MM-dd,
                                // the pattern the to-date picker parses to set its minimum.
                                String dateOutputFormat = dat + "/" + mth + "/" + yr;

                                firFrmDate = yr + "-" + mth + "-" + dat;
                                firFromDate.setText(dateOutputFormat);
                            }
                        }, mYear, mMonth, mDay);

                // Caps the picker at the current time, so future dates cannot be chosen.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                mDatePicker.show();
            }
        });

        imageButtonFIRToDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View v) {

                // As with the from-date, any error on the field is cleared before a new pick.
                if (firToDate.getError() != null) {
                    firToDate.setError(null);
                }

                // The to-date picker also opens on today, within the bounds set below before show.
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(
                        SearchLostMobileActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet (
                                    DatePicker datepicker,
                                    int selectedYear, int selectedMonth,
                                    int selectedDay) {
                                String dat = "", mth = "";

                                if (Integer.toString(selectedDay).length() == 1) {
                                    dat = "0" + Integer.toString(selectedDay);
                                } else {
                                    dat = Integer.toString(selectedDay);
                                }
                                selectedMonth = selectedMonth + 1;

                                if (Integer.toString(selectedMonth).length() == 1) {
                                    mth = "0" + Integer.toString(selectedMonth);
                                } else {
                                    mth = Integer.toString(selectedMonth);
                                }

                                String yr = Integer.toString(selectedYear);

                                String dateOutputFormat = dat + "/" + mth + "/" + yr;

                                // Uses the same padding and formats as the from-date; firTDate
                                // holds the yyyy-MM-dd copy.
                                firTDate = yr + "-" + mth + "-" + dat;
                                firToDate.setText(dateOutputFormat);
                            }
                        }, mYear, mMonth, mDay);

                // The to-date cannot be earlier than the chosen from-date
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date std;
                // If no from-date has been picked yet, firFrmDate is null and parse throws. The
                // catch then skips setMinDate, so the picker is limited only by the maximum below.
                try {
                    std = sdf.parse(firFrmDate);
                    // The parsed date is midnight in the default time zone, so the from-date day
                    // itself stays selectable.
                    mDatePicker.getDatePicker().setMinDate(std.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The same cap as the from-date picker keeps the to-date from being later than
                // now.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                mDatePicker.show();
            }
        });
    }
}
