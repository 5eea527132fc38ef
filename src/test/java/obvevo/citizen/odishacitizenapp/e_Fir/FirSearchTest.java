/*
 * Checks that a search by FIR number opens the result screen and that the list shows each row the
 * search returns. follow picks up the activity the search started. text reads a single field from
 * a row view, so the first row can be compared as one joined string.
 */
package obvevo.citizen.odishacitizenapp.e_Fir;

import static obvevo.citizen.odishacitizenapp.TestSupport.follow;
import static obvevo.citizen.odishacitizenapp.TestSupport.typeInto;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import obvevo.citizen.odishacitizenapp.R;

/** The FIR search opens its result screen with the rows its code builds. */
@RunWith(RobolectricTestRunner.class)
public class FirSearchTest {

    @Test
    public void searchShowsTheResultRows() throws Exception {
        SearchFIRActivity search = Robolectric.buildActivity(SearchFIRActivity.class).setup().get();
        // The test searches only by FIR number; the result is expected to hold eight rows.
        typeInto(search, R.id.editFIRNo, "0361");
        search.findViewById(R.id.buttonSearch).performClick();

        FirSearchResultActivity result = follow(search, FirSearchResultActivity.class);
        RecyclerView rows = result.findViewById(R.id.recyclerView);
        assertEquals(8, rows.getAdapter().getItemCount());
        View first = rows.getChildAt(0);
        // The first row's serial number, applicant name, FIR number and status are joined with
        // spaces and compared in one assertion.
        assertEquals("1 Arjun Prasad Mishra 0361/2019 Request approved pending Registration",
                text(first, R.id.tvSerialNo) + " " + text(first, R.id.tvApplicantName) + " " + text(first, R.id.tvFirNo) + " " + text(first, R.id.tvStatus));
    }

    /**
     * Reads the text of the TextView with this id inside a row; a different view type there would
     * fail the cast.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
