/*
 * Runs the three police report screens end to end. report opens a screen, picks From and To dates
 * with its date pickers, chooses a district and submits. awaitPdf then waits for the report and
 * returns its text for name checks. Each view array lists a screen's views in the order report
 * reads them, so one helper serves all three screens. Other tests check refused dates, districts
 * with no records or withheld records, and that an expired session opens no report and leads to
 * login.
 */
package obvevo.citizen.odishacitizenapp.activities;

import static obvevo.citizen.odishacitizenapp.TestSupport.awaitDialog;
import static obvevo.citizen.odishacitizenapp.TestSupport.awaitPdf;
import static obvevo.citizen.odishacitizenapp.TestSupport.pickDate;
import static obvevo.citizen.odishacitizenapp.TestSupport.select;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Map;

import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.TestSupport;

/** The arrested persons, proclaimed offenders and recovered vehicles reports (tiles 14, 15, 16). */
@RunWith(RobolectricTestRunner.class)
public class PoliceReportsTest {
    /**
     * Read once when the class loads, so every range ends on the same day.
     */
    private static final LocalDate TODAY = LocalDate.now();
    /** Each screen's views: From and To calendar buttons, district spinner, submit. */
    private static final int[] ARRESTED = {R.id.calBtnarrestfrom, R.id.calBtnarrestto, R.id.arrest_distic, R.id.buttonsubmitarrest};
    private static final int[] WANTED = {R.id.calBtnwantedfrom, R.id.calBtnwantedto, R.id.wanted_distic, R.id.buttonsubmitwanted};
    private static final int[] RECOVERED = {R.id.calBtnrecoverfrom, R.id.calBtnrecoverdto, R.id.recoverd_distic, R.id.buttonsubmit};

    @Before
    public void setUp() throws Exception {
        // Every test starts signed in as the same user.
        TestSupport.signIn("9724000001");
    }

    @Test
    public void arrestedPersonsReport() throws Exception {
        // Covers thirty days back to today in AUNGUL; the report must name both arrested persons.
        String pdf = awaitPdf(report(ArrestedPersonActivity.class, ARRESTED, TODAY.minusDays(30), TODAY, "AUNGUL"), null);
        assertTrue(pdf, pdf.contains("Rabi Nayak") && pdf.contains("Sanjay Behera"));
    }

    @Test
    public void proclaimedOffendersReport() throws Exception {
        String pdf = awaitPdf(report(WantedPersonDetailActivity.class, WANTED, TODAY.minusDays(40), TODAY, "AUNGUL"), null);
        assertTrue(pdf, pdf.contains("Mohan Das"));
        assertFalse(pdf, pdf.contains("Bikash Sethi"));  // another district's
    }

    @Test
    public void recoveredVehiclesReport() throws Exception {
        String pdf = awaitPdf(report(RecoveredVehiclesDetailActivity.class, RECOVERED, TODAY.minusDays(10), TODAY, "AUNGUL"), null);
        assertTrue(pdf, pdf.contains("OD-02-AB-1234"));
    }

    @Test
    public void checksAndRefusals() throws Exception {
        // an end date before the start date is refused before anything is sent
        Activity screen = report(ArrestedPersonActivity.class, ARRESTED, TODAY.minusDays(5), TODAY.minusDays(9), "AUNGUL");
        awaitDialog("End Date has to be greater than Start date!");
        // Drains every screen started so far; none may carry a data Uri, so no report was opened.
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) assertNull(i.getData());  // no report opened

        // a district with nothing to report, and one whose only record is withheld
        report(ArrestedPersonActivity.class, ARRESTED, TODAY.minusDays(30), TODAY, "PURI");
        awaitDialog("Arrested Person Detail Not Found..");
        report(WantedPersonDetailActivity.class, WANTED, TODAY.minusDays(30), TODAY, "PURI");
        awaitDialog("Proclaimed Offender  Detail Not Found..");
        report(RecoveredVehiclesDetailActivity.class, RECOVERED, TODAY.minusDays(30), TODAY, "PURI");
        awaitDialog("Recovered Vehicle Detail Not Found..");
        report(ArrestedPersonActivity.class, ARRESTED, TODAY.minusDays(30), TODAY, "BALASORE");
        awaitDialog("This Arrested Person Detail is restricted to view...");
    }

    @Test
    public void expiredSessionOpensNoEarlierReportAndLeadsToLogin() throws Exception {
        // Map.of gives no fixed order, and each pass stands alone.
        Map<Class<? extends Activity>, int[]> screens = Map.of(ArrestedPersonActivity.class, ARRESTED,
                WantedPersonDetailActivity.class, WANTED, RecoveredVehiclesDetailActivity.class, RECOVERED);
        for (Map.Entry<Class<? extends Activity>, int[]> type : screens.entrySet()) {
            // Signs in again because the previous pass ended in a logout.
            TestSupport.signIn("9724000001");
            Activity screen = report(type.getKey(), type.getValue(), TODAY.minusDays(40), TODAY, "AUNGUL");
            // A first report with the good token, so the later check can show that it is not
            // opened again.
            awaitPdf(screen, null);
            // Changes only the token this screen holds, through reflection on its declared field.
            type.getKey().getDeclaredField("token").set(screen, "expired-token");  // the screen's session is no longer accepted
            // A different district makes the second submit a new request.
            select(screen.findViewById(type.getValue()[2]), "CUTTACK");
            screen.findViewById(type.getValue()[3]).performClick();
            TestSupport.awaitLoadingClosed();  // the result handled, after the session dialog it posts first
            // No screen started after the session was refused, so the earlier report is not
            // reopened.
            assertNull(type.getKey().getSimpleName(), shadowOf(screen).getNextStartedActivity());
            TestSupport.awaitLogout(screen, "Invalid Session");
        }
    }

    /** Opens the report screen, picks the dates with its date pickers and the district, and submits. */
    private static Activity report(Class<? extends Activity> type, int[] views, LocalDate from, LocalDate to, String district) {
        // Indexes 0 to 3 of views are From, To, the district spinner and submit.
        Activity screen = Robolectric.buildActivity(type).setup().get();
        pickDate(screen, views[0], from);
        pickDate(screen, views[1], to);
        select(screen.findViewById(views[2]), district);
        screen.findViewById(views[3]).performClick();
        return screen;
    }
}
