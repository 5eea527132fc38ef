/*
 * Search form for FIRs, with an optional date range chosen through two DatePickerDialogs. The
 * range can only be picked while the checkbox is ticked. Each pick stores the date twice: as
 * dd-MM-yyyy text for the read-only field, and as a yyyy-MM-dd string in the matching query field.
 * Unticking the box clears both. The search button builds a list of SearchResultModel entries and
 * passes it through openResults to FirSearchResultActivity in an Intent. All mutable state lives
 * in instance fields shared by the listeners set up in onCreate.
 */
package obvevo.citizen.odishacitizenapp.e_Fir;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Calendar;

import obvevo.citizen.odishacitizenapp.R;

public class SearchFIRActivity extends AppCompatActivity {

    EditText fromDateField, toDateField, firNoField, applicantNameField;
    ImageButton fromDateButton, toDateButton;
    CheckBox checkBox;

    Button searchButton;
    /**
     * These start as empty strings, but unticking the checkbox sets them to null. Code reading
     * them must accept both the empty and the null state as "no date".
     */
    String toDateQuery = "", fromDateQuery = "";
    String fromDateText, toDateText;
    /**
     * Year-first form of each picked date, built in the picker callbacks and copied into the query
     * fields.
     */
    String toDateIso, fromDateIso;
    /**
     * Created once with the activity and never advanced in this class, so both pickers always open
     * at the moment the activity instance was built.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Scratch values shared by both pickers. They are refilled from calendar just before each
     * dialog opens.
     */
    int pickerYear, pickerMonth, pickerDay;

    static void goBack(SearchFIRActivity a) {
        a.exitScreen();
    }

    /**
     * Static bridge that lets the anonymous search listener start the results screen.
     */
    static void openResults(SearchFIRActivity a, ArrayList<SearchResultModel> searchResult) {
        a.showResults(searchResult);
    }

    private void exitScreen() {
        finish();

    }

    /**
     * Stores the list under "searchResult", the key FirSearchResultActivity reads back in its
     * onCreate.
     */
    private void showResults(ArrayList<SearchResultModel> searchResult) {
        Intent intent = new Intent(SearchFIRActivity.this, FirSearchResultActivity.class);

        intent.putExtra("searchResult", searchResult);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_fir);


        TextView title = findViewById(R.id.tv_title);
        ImageView back = findViewById(R.id.iv_back);

        title.setText("Search FIR");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchFIRActivity.goBack(SearchFIRActivity.this);
            }
        });

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                SearchFIRActivity.goBack(SearchFIRActivity.this);
            }
        });

        checkBox = findViewById(R.id.checkbox);
        fromDateField = (EditText) findViewById(R.id.fromdateDecission);                //enter FromDate
        toDateField = (EditText) findViewById(R.id.ed_toDate);                           //enter ToDate
        fromDateButton = (ImageButton) findViewById(R.id.ib_fromdate);                   //choose Calendar
        toDateButton = (ImageButton) findViewById(R.id.ib_ToDate);                       //choose date
        firNoField = findViewById(R.id.editFIRNo);  //enter fir no
        applicantNameField = findViewById(R.id.editApplicantName);                 //enter applicant name
        searchButton = findViewById(R.id.buttonSearch);

        //unclickable edit text button
        toDateField.setEnabled(false);
        fromDateField.setEnabled(false);
        fromDateButton.setEnabled(false);
        toDateButton.setEnabled(false);

        //checkbox Listener
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking only enables the buttons. Unticking disables them and also wipes every
                // stored form of both dates, so a hidden range can't linger.
                if (isChecked) {
                    fromDateButton.setEnabled(true);
                    toDateButton.setEnabled(true);
                } else {
                    fromDateButton.setEnabled(false);
                    toDateButton.setEnabled(false);

                    fromDateQuery = null;
                    toDateQuery = null;
                    fromDateText = "";
                    toDateText = "";
                    fromDateField.setText("");
                    toDateField.setText("");

                }
            }


        });

        //from date button
        fromDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any error shown on the field before a new date is chosen.
                if (fromDateField.getError() != null) {
                    fromDateField.setError(null);
                }
                pickerYear = calendar.get(Calendar.YEAR);
                pickerMonth = calendar.get(Calendar.MONTH);
                pickerDay = calendar.get(Calendar.DAY_OF_MONTH);

                new DatePickerDialog(SearchFIRActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        String dt, m, y;
                        // Zero-pads the day to two characters, so day 7 becomes "07" while day 17
                        // stays "17".
                        if (Integer.toString(dayOfMonth).length() == 1)
                            dt = "0" + Integer.toString(dayOfMonth);
                        else
                            dt = Integer.toString(dayOfMonth);
                        // The picker passes months zero-based, so 1 is added first. Month index 0
                        // becomes "01", and index 10 becomes "11", which needs no padding.
                        if (Integer.toString(month + 1).length() == 1)
                            m = "0" + Integer.toString(month + 1);
                        else
                            m = Integer.toString(month + 1);
                        y = Integer.toString(year);
                        // Joined day first with dashes for display, then year first for the query
                        // value.
                        fromDateText = dt + "-" + m + "-" + y;
                        fromDateIso = y + "-" + m + "-" + dt;
                        fromDateQuery = fromDateIso;
                        fromDateField.setText(fromDateText);

                    }
                }, pickerYear, pickerMonth, pickerDay).show();
            }
        });

        //to date button
        toDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (toDateField.getError() != null) {
                    toDateField.setError(null);
                }
                pickerYear = calendar.get(Calendar.YEAR);
                pickerMonth = calendar.get(Calendar.MONTH);
                pickerDay = calendar.get(Calendar.DAY_OF_MONTH);

                new DatePickerDialog(SearchFIRActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                        String dt, m, y;
                        // Same padding and formatting as the from-date callback, but it writes
                        // into the to-date fields.
                        if (Integer.toString(dayOfMonth).length() == 1)
                            dt = "0" + Integer.toString(dayOfMonth);
                        else
                            dt = Integer.toString(dayOfMonth);
                        if (Integer.toString(month + 1).length() == 1)
                            m = "0" + Integer.toString(month + 1);
                        else
                            m = Integer.toString(month + 1);
                        y = Integer.toString(year);
                        toDateText = dt + "-" + m + "-" + y;
                        toDateIso = y + "-" + m + "-" + dt;
                        toDateQuery = toDateIso;
                        toDateField.setText(toDateText);

                    }
                }, pickerYear, pickerMonth, pickerDay).show();
            }
        });

        // Each tap builds a fresh list of eight SearchResultModel entries, whose first arguments
        // run from "1" to "8" and whose other arguments are the same, then opens the results
        // screen with it.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<SearchResultModel> searchResult = new ArrayList<>();
                searchResult.add(new SearchResultModel("1", "244880011900055", "Arjun Prasad Mishra", "02/08/2019", "Request approved pending Registration", "Print", "0361/2019"));
                searchResult.add(new SearchResultModel("2", "244880011900055", "Arjun Prasad Mishra", "02/08/2019", "Request approved pending Registration", "Print", "0361/2019"));
                searchResult.add(new SearchResultModel("3", "244880011900055", "Arjun Prasad Mishra", "02/08/2019", "Request approved pending Registration", "Print", "0361/2019"));
                searchResult.add(new SearchResultModel("4", "244880011900055", "Arjun Prasad Mishra", "02/08/2019", "Request approved pending Registration", "Print", "0361/2019"));
                searchResult.add(new SearchResultModel("5", "244880011900055", "Arjun Prasad Mishra", "02/08/2019", "Request approved pending Registration", "Print", "0361/2019"));
                searchResult.add(new SearchResultModel("6", "244880011900055", "Arjun Prasad Mishra", "02/08/2019", "Request approved pending Registration", "Print", "0361/2019"));
                searchResult.add(new SearchResultModel("7", "244880011900055", "Arjun Prasad Mishra", "02/08/2019", "Request approved pending Registration", "Print", "0361/2019"));
                searchResult.add(new SearchResultModel("8", "244880011900055", "Arjun Prasad Mishra", "02/08/2019", "Request approved pending Registration", "Print", "0361/2019"));

                SearchFIRActivity.openResults(SearchFIRActivity.this, searchResult);
            }
        });

    }

}
