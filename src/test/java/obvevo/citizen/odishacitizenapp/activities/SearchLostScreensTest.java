/*
 * Checks both lost-item search forms in one loop. Each form is built through its full lifecycle,
 * and its two FIR date pickers are driven through TestSupport.pickDate, after which the test reads
 * the dialog each pick left showing. The from picker is capped at today, the to picker is bounded
 * below by the chosen from date, the search button starts nothing, and back returns to
 * MainActivity.
 */
package obvevo.citizen.odishacitizenapp.activities;

import static obvevo.citizen.odishacitizenapp.TestSupport.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Calendar;

import obvevo.citizen.odishacitizenapp.R;

/** The lost vehicle and lost mobile search forms, as far as their code goes (their search is not wired). */
@RunWith(RobolectricTestRunner.class)
public class SearchLostScreensTest {

    @Test
    public void bothSearchFormsKeepTheFirDatesInRangeAndGoBackToTheMenu() {
        // Running the same steps over both classes requires both layouts to use the view ids
        // below.
        for (Class<? extends AppCompatActivity> screen : java.util.List.of(SearchLostVehicleActivity.class, SearchLostMobileActivity.class)) {
            AppCompatActivity form = Robolectric.buildActivity(screen).setup().get();
            pickDate(form, R.id.imageButtonFIRFromDate, LocalDate.of(2024, 1, 7));
            DatePickerDialog from = (DatePickerDialog) ShadowDialog.getLatestDialog();
            assertTrue(from.getDatePicker().getMaxDate() <= System.currentTimeMillis());
            // Dates show as day/month/year, so 7 January 2024 reads "07/01/2024".
            assertEquals("07/01/2024", ((TextView) form.findViewById(R.id.editFIRFromDate)).getText().toString());

            pickDate(form, R.id.imageButtonFIRToDate, LocalDate.of(2024, 2, 15));
            DatePickerDialog to = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // clear() zeroes the time fields and month 0 is January, so the expected minimum is
            // midnight of 7 January 2024, the instant the form should take from the first pick.
            Calendar fromDay = Calendar.getInstance();
            fromDay.clear();
            fromDay.set(2024, 0, 7);
            assertEquals(fromDay.getTimeInMillis(), to.getDatePicker().getMinDate());
            assertTrue(to.getDatePicker().getMaxDate() <= System.currentTimeMillis());
            assertEquals("15/02/2024", ((TextView) form.findViewById(R.id.editFIRToDate)).getText().toString());

            form.findViewById(R.id.buttonSearch).performClick();
            // peek does not consume the queue, so null here means the search button queued no
            // screen at all.
            assertNull(shadowOf(form).peekNextStartedActivity());
            form.getOnBackPressedDispatcher().onBackPressed();
            assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
            assertTrue(form.isFinishing());
        }
    }
}
