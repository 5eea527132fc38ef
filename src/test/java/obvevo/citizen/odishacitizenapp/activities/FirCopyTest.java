/*
 * Robolectric tests drive the FIR screens against the test service that setUp prepares. One path
 * is the criteria screen, whose submit leads to an attachment list; the other is the screen that
 * downloads an FIR copy as a PDF. attachmentsOf and firCopyScreen fill in one FIR number for ANGUL
 * PS in the current year and press submit, and each test then waits on the dialog or PDF text that
 * results. Refusals are covered too: no FIR number, an unknown or restricted FIR, and a token that
 * expires while the list is shown.
 */
package obvevo.citizen.odishacitizenapp.activities;

import static obvevo.citizen.odishacitizenapp.TestSupport.await;
import static obvevo.citizen.odishacitizenapp.TestSupport.awaitDialog;
import static obvevo.citizen.odishacitizenapp.TestSupport.awaitPdf;
import static obvevo.citizen.odishacitizenapp.TestSupport.select;
import static obvevo.citizen.odishacitizenapp.TestSupport.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.TestSupport;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;

/** An FIR's attachments listed and one opened (tile 2), and an FIR copy downloaded (MainFirActivity). */
@RunWith(RobolectricTestRunner.class)
public class FirCopyTest {
    /**
     * Read once when the class loads, so the year spinner in both helpers and the FIR number
     * expected in the PDF all use the same four-digit year.
     */
    private static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    @Before
    public void setUp() throws Exception {
        TestSupport.service();
    }

    @Test
    public void firAttachmentIsListedAndOpened() throws Exception {
        TestSupport.signIn("9712000001");
        Main2ActivityFirAttachement attachments = attachmentsOf("12");
        ListView docs = attachments.findViewById(R.id.list2);
        // Row 0 must be the FIR copy entry, since the click below opens row 0 and expects that
        // FIR's text.
        assertEquals("FIR Copy", docs.getAdapter().getItem(0));

        shadowOf(docs).performItemClick(0);
        String pdf = awaitPdf(attachments, null);
        // The PDF text doubles as the failure message. The expected FIR number contains YEAR, so
        // the year picked in attachmentsOf has to reach the document.
        assertTrue(pdf, pdf.contains("theft of a motorcycle") && pdf.contains("2140101" + YEAR + "012"));
    }

    @Test
    public void firCopyIsDownloadedByNumberDistrictPsAndYear() throws Exception {
        MainFirActivity screen = firCopyScreen("12");
        // firCopyScreen has already pressed submit; this dialog confirms the download, and the PDF
        // is read only after its positive button is pressed.
        awaitDialog("FIR in PDF has been downloaded in Device storage FIR Folder");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(awaitPdf(screen, null).contains("theft of a motorcycle"));
    }

    @Test
    public void checksAndRefusals() throws Exception {
        // the criteria screen wants an FIR number and sends nothing without one
        MainActivityViewFir criteria = Robolectric.buildActivity(MainActivityViewFir.class).setup().get();
        criteria.findViewById(R.id.submit).performClick();
        awaitDialog("Enter FIR NO");
        // Drains every intent the screen started. Each must have no component, so only implicit
        // requests went out and no screen opened; the loop ends when null comes back.
        for (Intent i; (i = shadowOf(criteria).getNextStartedActivity()) != null; ) assertNull(i.getComponent());  // permission requests only

        // an FIR the stand-in does not hold, and one restricted from citizens
        firCopyScreen("99");
        // Each call builds a fresh screen: FIR 99 must get the not-found dialog, and FIR 7 the
        // restricted one.
        awaitDialog("FIR Not Found..");
        firCopyScreen("7");
        awaitDialog("This FIR is restricted to view...");
    }

    @Test
    public void expiredSessionLeadsToLogin() throws Exception {
        TestSupport.signIn("9712000002");
        Main2ActivityFirAttachement attachments = attachmentsOf("12");
        // Set only after attachmentsOf has loaded the list, so the list request used the signed-in
        // token and only the item click below meets the expired one.
        attachments.token = "expired-token";  // the session ends while the list is showing

        shadowOf((ListView) attachments.findViewById(R.id.list2)).performItemClick(0);
        awaitDialog("Invalid Session");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work posted by the button click before the started intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Skips intents without a component, each of which must not be a view action, so no viewer
        // opened the attachment; the first explicit intent must be the login screen.
        while ((next = shadowOf(attachments).getNextStartedActivity()).getComponent() == null)
            assertNotEquals(Intent.ACTION_VIEW, next.getAction());  // a permission request; no viewer opens
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(TestSupport.context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("Token", null));
    }

    /** Tile 2's criteria for this FIR of ANGUL PS (AUNGUL) of this year, then the attachment list they lead to. */
    private static Main2ActivityFirAttachement attachmentsOf(String firNo) throws Exception {
        MainActivityViewFir criteria = Robolectric.buildActivity(MainActivityViewFir.class).setup().get();
        typeInto(criteria, R.id.editFIR, firNo);
        select(criteria.findViewById(R.id.dateinp), YEAR);
        select(criteria.findViewById(R.id.ediDis), "AUNGUL");
        select(criteria.findViewById(R.id.editPs), "ANGUL");
        select(criteria.findViewById(R.id.edit_Applicant), "Complainant");
        typeInto(criteria, R.id.edit_Name, "Test Citizen");
        ((CheckBox) criteria.findViewById(R.id.uploadfile)).setChecked(true);
        criteria.findViewById(R.id.submit).performClick();
        Main2ActivityFirAttachement attachments = TestSupport.follow(criteria, Main2ActivityFirAttachement.class);
        ListView docs = attachments.findViewById(R.id.list2);
        // Waits for both an adapter and at least one row, since callers click row 0 straight away.
        await("the attachment list", () -> docs.getAdapter() != null && docs.getChildCount() > 0);
        return attachments;
    }

    /** MainFirActivity asked for this FIR of ANGUL PS (AUNGUL, the screen's default) of this year. */
    private static MainFirActivity firCopyScreen(String firNo) {
        // A fresh screen on each call; the district stays at its default, and only the year and
        // FIR number are set before submit.
        MainFirActivity screen = Robolectric.buildActivity(MainFirActivity.class).setup().get();
        select((Spinner) screen.findViewById(R.id.dateinp), YEAR);
        typeInto(screen, R.id.editFIR, firNo);
        screen.findViewById(R.id.submit).performClick();
        return screen;
    }
}
