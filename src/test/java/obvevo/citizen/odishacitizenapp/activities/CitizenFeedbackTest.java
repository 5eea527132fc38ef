/*
 * Fills the office feedback form against the shared citizen service and reads back what the
 * service stored. fillIn sets the district, office and text, and each test then handles the year.
 * A successful submit shows a dialog with a reference number, which the first test uses to fetch
 * the stored request. The last test needs no sign-in and walks FeedbackActivity's local checks one
 * failure at a time.
 */
package obvevo.citizen.odishacitizenapp.activities;

import static obvevo.citizen.odishacitizenapp.TestSupport.awaitDialog;
import static obvevo.citizen.odishacitizenapp.TestSupport.awaitLogout;
import static obvevo.citizen.odishacitizenapp.TestSupport.dialogText;
import static obvevo.citizen.odishacitizenapp.TestSupport.follow;
import static obvevo.citizen.odishacitizenapp.TestSupport.pressDialogButton;
import static obvevo.citizen.odishacitizenapp.TestSupport.select;
import static obvevo.citizen.odishacitizenapp.TestSupport.service;
import static obvevo.citizen.odishacitizenapp.TestSupport.signIn;
import static obvevo.citizen.odishacitizenapp.TestSupport.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Year;
import java.util.Map;

import citizenservice.CitizenService;
import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.feedback.FeedbackActivity;

/** Citizen feedback to a police office (FeedBack_Activity, SaveCitizenFeedback), and the FeedbackActivity form. */
@RunWith(RobolectricTestRunner.class)
public class CitizenFeedbackTest {

    @Test
    public void feedbackFromTheTileReachesTheChosenOffice() throws Exception {
        // Starts the service on first use; later calls return the same running instance.
        CitizenService service = service();
        signIn("9722220001");
        FeedBack_Activity feedback = Menu.open(12, FeedBack_Activity.class);
        fillIn(feedback);
        select(feedback.yearSpinner, Year.now().toString());
        feedback.submitButton.performClick();
        // dialogText puts each view's text on its own line, so (?s) lets .* cross line breaks. For
        // example, "Reference No:42\nOK\n" becomes "42". Without a match the whole text is left
        // and parseLong fails.
        String ref = awaitDialog("Reference No:").replaceAll("(?s).*Reference No:(\\d+).*", "$1");

        CitizenService.Request stored = service.request(Long.parseLong(ref));
        assertEquals("9722220001", stored.login);
        Map<String, String> f = stored.fields;
        assertEquals("21401", f.get("iDistrictCD"));          // AUNGUL
        assertEquals("3001", f.get("lngFeedbackOfficeCd"));   // SP, AUNGUL
        assertEquals("Quick help at the Angul police station.", f.get("strFeedbackDesc"));
        assertEquals(Year.now().toString(), f.get("iFeedbackYear"));

        // Confirming the success dialog leads back to MainActivity.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        follow(feedback, MainActivity.class);
    }

    @Test
    public void aMissingYearSendsNothingAndAnExpiredSessionLogsOut() throws Exception {
        signIn("9722220002");
        FeedBack_Activity feedback = Robolectric.buildActivity(FeedBack_Activity.class).setup().get();
        fillIn(feedback);
        // Counted before either submit, so the final check covers both the missing-year submit and
        // the expired-session submit.
        int before = service().requests("SaveCitizenFeedback").size();
        feedback.submitButton.performClick();
        awaitDialog("Year is Mandatory");

        // Sets the screen's own token field directly to a value the service does not accept,
        // leaving MyPref untouched.
        feedback.token = "expired";
        select(feedback.yearSpinner, "2016");
        feedback.submitButton.performClick();
        // awaitLogout confirms the dialog, checks that MyPref no longer holds the registered
        // mobile, and waits for LoginActivity.
        awaitLogout(feedback, "Invalid/Expire Session");
        assertEquals(before, service().requests("SaveCitizenFeedback").size());
    }

    @Test
    public void feedbackFormChecksEachFieldThenThanks() {
        // Each submit reports only the first check that fails, in this order: feedback text,
        // rating, then a 10-digit mobile. "97222" has five digits, so it fails the last check.
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertTrue(submitted(form).contains("Enter your feedback First"));
        typeInto(form, R.id.et_feedback, "Helpful staff");
        assertTrue(submitted(form).contains("Please rate our Services"));
        ((RatingBar) form.findViewById(R.id.rt_bar)).setRating(4);
        typeInto(form, R.id.et_mob, "97222");
        assertTrue(submitted(form).contains("Enter 10 digit Mobile Number"));
        typeInto(form, R.id.et_mob, "9722220003");
        assertTrue(submitted(form).contains("Thanks for your feedback"));
    }

    /** Taps submit on the feedback form and returns what its dialog says. */
    private static String submitted(FeedbackActivity form) {
        // Reads the latest showing dialog, so each submit must show its own dialog for the check
        // to see its message.
        form.findViewById(R.id.btn_submit).performClick();
        return dialogText();
    }

    /** District, office and text; the year is left to each test. */
    private static void fillIn(FeedBack_Activity feedback) {
        // select idles the main looper after each pick, so anything the district pick sets off
        // runs before the office is chosen.
        select(feedback.districtSpinner, "AUNGUL");
        select(feedback.toWhomSpinner, "SP, AUNGUL");
        typeInto(feedback, R.id.feedback_Edit, "Quick help at the Angul police station.");
    }
}
