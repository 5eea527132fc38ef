/*
 * Checks the status search (tile 18) and the reports it opens against requests saved straight to
 * the service. save and call send SOAP requests as another device would, and the service's
 * setStatus moves a request through its states. searchStatus then lists the user's requests, and
 * open or efirOption taps a row and follows the screen or dialog it shows. awaitPdf waits for the
 * generated PDF and returns its text.
 */
package obvevo.citizen.odishacitizenapp.activities;

import static obvevo.citizen.odishacitizenapp.TestSupport.awaitDialog;
import static obvevo.citizen.odishacitizenapp.TestSupport.awaitPdf;
import static obvevo.citizen.odishacitizenapp.TestSupport.context;
import static obvevo.citizen.odishacitizenapp.TestSupport.follow;
import static obvevo.citizen.odishacitizenapp.TestSupport.searchStatus;
import static obvevo.citizen.odishacitizenapp.TestSupport.service;
import static obvevo.citizen.odishacitizenapp.TestSupport.statusRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import config.ServiceConfig;
import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.TestSupport;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;

/**
 * Tile 18 lists the user's requests; a row opens PrintReportActivity (PrintComplainReport,
 * PrintComplainEnqReport, PrintLostPropertyReport, PrintCitizenReports, PrintCharacterMoneyRecipt) or, for an
 * e-FIR, ReportOptionsDialog (PrinteFIRPrint); the reports open as PDFs of the stored request.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusSearchReportsTest {

    @Test
    public void listsTheUsersComplaintsAndOpensTheirReports() throws Exception {
        String token = TestSupport.signIn("9710200001");
        // Two complaints by this user and one by another; only the first two may be listed.
        long registered = save("SaveComplaint", "9710200001", token, "firstName", "Rabindra", "strComplDesc", "Bicycle taken");
        long pending = save("SaveComplaint", "9710200001", token, "firstName", "Rabindra", "strComplDesc", "Phone lost");
        save("SaveComplaint", "9710200009", service().signIn("9710200009", "x", "9710200009", "", "Other"), "firstName", "Other");
        // Only one is moved on, so the rows show different statuses.
        service().setStatus(registered, "Registered");

        ListView list = searchStatus("Complaint", "");
        assertEquals(2, list.getAdapter().getCount());
        // Each row reads "status id"; the Registered complaint comes first here.
        assertEquals("Registered " + registered, statusRow(list, 0));
        assertEquals("Pending " + pending, statusRow(list, 1));
        PrintReportActivity print = open(list, 0);

        print.findViewById(R.id.printcomplain1).performClick();
        // The PDF name carries the request id, and its text must contain the stored description.
        assertTrue(awaitPdf(print, "Comp_no_" + registered).contains("Bicycle taken"));
        print.findViewById(R.id.enquerydetail1).performClick();
        assertTrue(awaitPdf(print, "Enquiry_no_" + registered).contains("Complaint enquiry report"));
    }

    @Test
    public void lostPropertyAndCertificateReportsOpenAndAnUnpaidFeeHasNoReceipt() throws Exception {
        String token = TestSupport.signIn("9710200002");
        long lost = save("SaveLostProperty", "9710200002", token, "strArticleDesc", "Blue wallet");
        long certificate = save("SaveCharacterCertificateRequest", "9710200002", token, "strPurpose", "Passport");
        service().setStatus(certificate, "Approved");

        // An id given in the search narrows the list to that one request.
        PrintReportActivity print = open(searchStatus("Lost Property", "" + lost), 0);
        print.findViewById(R.id.printcomplain1).performClick();
        assertTrue(awaitPdf(print, "Lost_report_no_" + lost).contains("Blue wallet"));

        print = open(searchStatus("Character Certificate", "" + certificate), 0);
        print.findViewById(R.id.printcomplain1).performClick();
        assertTrue(awaitPdf(print, "Report_no_" + certificate).contains("Passport"));
        print.findViewById(R.id.Recipt1).performClick();
        // An approved certificate with no fee paid has no receipt, so a dialog shows and no screen
        // opens.
        awaitDialog("Money Recipt Not Found.");
        assertNull(shadowOf(print).getNextStartedActivity());
    }

    @Test
    public void anEfirRowOffersItsAcknowledgementFirCopyAndFinalForm() throws Exception {
        String token = TestSupport.signIn("9710200003");
        long efir = save("SaveEFIRDetails", "9710200003", token, "FIRST_NAME", "Sabita", "COMPL_DESC", "Scooter stolen");
        ListView list = searchStatus("e-FIR", "");
        assertEquals("Pending " + efir, statusRow(list, 0));
        Activity screen = (Activity) list.getContext();

        // While the e-FIR is Pending, only the acknowledgement is available; the FIR copy is
        // refused.
        efirOption(list, R.id.txDownloadAcknowledegement);
        assertTrue(awaitPdf(screen, "Report" + efir).contains("e-FIR acknowledgement"));
        efirOption(list, R.id.txtDownloadFIRCopy);
        awaitDialog("Detail Not Found..");

        // Once the e-FIR is Registered, the FIR copy and the final form both open, each as a
        // "Report"+id PDF.
        service().setStatus(efir, "Registered");
        efirOption(list, R.id.txtDownloadFIRCopy);
        assertTrue(awaitPdf(screen, "Report" + efir).contains("FIR copy"));
        efirOption(list, R.id.txtDownloadFinalForm);
        assertTrue(awaitPdf(screen, "Report" + efir).contains("Final form"));
    }

    @Test
    public void theYearStartsOnTheCurrentYear() throws Exception {
        TestSupport.signIn("9710200005");
        CheckCompStatusActivity form = Robolectric.buildActivity(CheckCompStatusActivity.class).setup().get();
        // The year spinner starts on the current year, taken from the clock when the test runs.
        assertEquals("" + LocalDate.now().getYear(), ((Spinner) form.findViewById(R.id.dateinp)).getSelectedItem());
    }

    @Test
    public void aServiceTypeIsRequiredAndAnEndedSessionOpensNoEarlierReport() throws Exception {
        String token = TestSupport.signIn("9710200004");
        CheckCompStatusActivity form = Robolectric.buildActivity(CheckCompStatusActivity.class).setup().get();
        form.findViewById(R.id.statussubmitbutton).performClick();
        assertTrue(TestSupport.dialogText().contains("Type of Service Is Mandatory"));
        // Without a service type, the form shows a dialog and opens no screen.
        assertNull(shadowOf(form).getNextStartedActivity());

        long complaint = save("SaveComplaint", "9710200004", token, "firstName", "Rabindra");
        service().setStatus(complaint, "Registered");
        PrintReportActivity print = open(searchStatus("Complaint", "" + complaint), 0);
        print.findViewById(R.id.printcomplain1).performClick();
        // A report opened while the session is valid shows the earlier flow works before the
        // account closes.
        awaitPdf(print, "Comp_no_" + complaint);

        // Deactivating the user through the service ends the session the screen still holds; "1"
        // is the service's reply.
        assertEquals("1", call("DeactivateUser", "userid", "9710200004"));  // the account is closed elsewhere
        print.findViewById(R.id.enquerydetail1).performClick();
        awaitDialog("Invalid Session");
        shadowOf(Looper.getMainLooper()).idle();
        // No screen opens before the dialog is confirmed; pressing OK then returns the
        // LoginActivity class name.
        assertNull(shadowOf(print).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), TestSupport.pressOk(print));
        assertNull(context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("Token", null));
    }

    private static PrintReportActivity open(ListView list, int position) throws Exception {
        ListAdapter rows = list.getAdapter();
        // getView with no recycled view builds a fresh row, whose click handler opens the report
        // screen.
        rows.getView(position, null, list).performClick();
        return follow((Activity) list.getContext(), PrintReportActivity.class);
    }

    /** Taps the first row, then this option of the ReportOptionsDialog it opens. */
    private static void efirOption(ListView list, int option) {
        list.getAdapter().getView(0, null, list).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    /** A request the user sent before (from this or another device), straight to the service. */
    private static long save(String method, String mobile, String token, String... fields) throws Exception {
        // The token and login pairs go after the caller's fields; with fields {"a","b"}, all
        // becomes a, b, strToken, token, strLoginID, mobile.
        String[] all = java.util.Arrays.copyOf(fields, fields.length + 4);
        System.arraycopy(new String[] {"strToken", token, "strLoginID", mobile}, 0, all, fields.length, 4);
        // The service replies with the new request's id as text; a non-numeric reply throws
        // NumberFormatException.
        return Long.parseLong(call(method, all));
    }

    private static String call(String method, String... params) throws Exception {
        SoapObject request = new SoapObject("http://tempuri.org/", method);
        // params are read as name/value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < params.length; i += 2) request.addProperty(params[i], params[i + 1]);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet is set so the request is encoded the way a .NET SOAP service expects.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        // 30000 ms is the transport timeout; the SOAP action is the namespace plus the method
        // name.
        new HttpTransportSE(ServiceConfig.SERVICE_URL, 30000).call("http://tempuri.org/" + method, envelope);
        return envelope.getResponse().toString();
    }
}
