/*
 * Robolectric tests cover the missing person report. The main test goes from menu tile 9 through
 * the reporter screen and the detail screen. It finds the stored SaveMissingPerson request by the
 * reference number in the dialog, checks its fields, and waits for the text message sent to the
 * reporter's number. The second test checks that a future missing date keeps the first screen
 * open. It also checks that an expired token on the detail screen logs out without storing
 * anything.
 */
package obvevo.citizen.odishacitizenapp.activities;

import static obvevo.citizen.odishacitizenapp.TestSupport.await;
import static obvevo.citizen.odishacitizenapp.TestSupport.awaitDialog;
import static obvevo.citizen.odishacitizenapp.TestSupport.awaitLogout;
import static obvevo.citizen.odishacitizenapp.TestSupport.follow;
import static obvevo.citizen.odishacitizenapp.TestSupport.pickDate;
import static obvevo.citizen.odishacitizenapp.TestSupport.pressDialogButton;
import static obvevo.citizen.odishacitizenapp.TestSupport.select;
import static obvevo.citizen.odishacitizenapp.TestSupport.service;
import static obvevo.citizen.odishacitizenapp.TestSupport.signIn;
import static obvevo.citizen.odishacitizenapp.TestSupport.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Map;

import citizenservice.CitizenService;
import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.TestSupport;

/** A missing person report, from the menu tile through both screens to SaveMissingPerson and its text message. */
@RunWith(RobolectricTestRunner.class)
public class MissingPersonReportTest {

    @Test
    public void reportGoesFromTheTileThroughBothScreensIsStoredAndTexted() throws Exception {
        // Kept so the stored request and the outbox can be read after the flow.
        CitizenService service = service();
        signIn("9719190001");
        MissingPersonRegistrationActivity reporter = Menu.open(9, MissingPersonRegistrationActivity.class);
        // Two days back, a past date the first screen accepts.
        reporterDetails(reporter, LocalDate.now().minusDays(2));
        reporter.submitButton.performClick();

        MissingPersonDetailActivity missing = follow(reporter, MissingPersonDetailActivity.class);
        // The detail screen fills in the mobile number from the signed-in user.
        assertEquals("9719190001", missing.mobileEdit.getText().toString());
        describeMissingPerson(missing);
        missing.submitButton.performClick();
        // Dotall mode lets the regex find the digits across line breaks. The reference stays a
        // string so it can also be matched in the text message.
        String ref = awaitDialog("Reference No:").replaceAll("(?s).*Reference No:(\\d+).*", "$1");

        CitizenService.Request report = service.request(Long.parseLong(ref));
        assertEquals("9719190001", report.login);
        Map<String, String> f = report.fields;
        assertEquals(LocalDate.now().minusDays(2).toString(), f.get("MissingDate"));
        assertEquals("Sita Nayak", f.get("strFirstName"));
        assertEquals("7", f.get("intRelativeTypeCD"));            // HUSBAND, as the reporter gave it
        assertEquals("21407", f.get("intDistrictCd"));            // missing from PURI
        assertEquals("2140703", f.get("intPsCD"));                // KONARK
        assertEquals("Mina Nayak", f.get("strMissingPersonName"));
        assertEquals("6", f.get("intMissingpersonRelativeType")); // MOTHER
        assertEquals("2140405", f.get("intMissingPersonPermanentPSCD"));
        // SLIM, chosen in describeMissingPerson, is sent as 1.
        assertEquals("1", f.get("intBodyBuildType"));

        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Polls the outbox for a message to the reporter's number that names this reference.
        await("the text message", () -> service.outbox().stream().anyMatch(m -> m.to().equals("9719190001")
                && m.text().contains("Missing Person request is registered with Reference No " + ref)));
        // The loading dialog must close before the return to MainActivity is followed.
        TestSupport.awaitLoadingClosed();
        follow(missing, MainActivity.class);
    }

    @Test
    public void aFutureDateStopsTheReportAndAnExpiredSessionLogsOut() throws Exception {
        signIn("9719190002");
        MissingPersonRegistrationActivity reporter = Robolectric.buildActivity(MissingPersonRegistrationActivity.class).setup().get();
        // Tomorrow, which the first screen must refuse.
        reporterDetails(reporter, LocalDate.now().plusDays(1));
        reporter.submitButton.performClick();
        awaitDialog("Date since missing can not be a future date!");
        // A refused date must start no screen.
        assertNull(shadowOf(reporter).getNextStartedActivity());

        // Counted before the expired-token attempt, so the last check proves nothing was stored.
        int before = service().requests("SaveMissingPerson").size();
        // Today is not a future date, so this submit goes through to the detail screen.
        pickDate(reporter.calendarButton, LocalDate.now());
        reporter.submitButton.performClick();
        MissingPersonDetailActivity missing = follow(reporter, MissingPersonDetailActivity.class);
        // Replaced on the detail screen only, so the first screen's submit was unaffected.
        missing.token = "expired";
        describeMissingPerson(missing);
        missing.submitButton.performClick();
        awaitLogout(missing, "Invalid/Expire Session");
        assertEquals(before, service().requests("SaveMissingPerson").size());
    }

    /** The first screen: when and where the person went missing, and who reports it. */
    private static void reporterDetails(MissingPersonRegistrationActivity reporter, LocalDate missingSince) {
        // Fields are filled top to bottom, each district before its police station.
        pickDate(reporter.calendarButton, missingSince);
        typeInto(reporter, R.id.fromtimeMissing, "18:00");
        typeInto(reporter, R.id.lastSeen_Missing, "Sun temple gate");
        select(reporter.missingDistrictSpinner, "PURI");
        select(reporter.missingPsSpinner, "KONARK");
        typeInto(reporter, R.id.Missing_firstname, "Sita Nayak");
        typeInto(reporter, R.id.Missing_relativename, "Hari Nayak");
        select(reporter.genderSpinner, "FEMALE");
        select(reporter.relativeTypeSpinner, "HUSBAND");
        typeInto(reporter, R.id.basic_present_address_missing, "Lane 4, Salepur");
        select(reporter.presentDistrictSpinner, "CUTTACK");
        select(reporter.presentPsSpinner, "SALEPUR");
        typeInto(reporter, R.id.permanentaddres_missing, "Lane 4, Salepur");
        select(reporter.permanentDistrictSpinner, "CUTTACK");
        select(reporter.permanentPsSpinner, "SALEPUR");
    }

    /** The second screen: the missing person. */
    private static void describeMissingPerson(MissingPersonDetailActivity missing) {
        // Only the detail screen's fields; the relative named here is the reporter from the first
        // screen.
        typeInto(missing, R.id.Missing_firstnameDetail, "Mina Nayak");
        select(missing.genderSpinner, "FEMALE");
        select(missing.relativeTypeSpinner, "MOTHER");
        typeInto(missing, R.id.Missing_relativenameDetail, "Sita Nayak");
        typeInto(missing, R.id.basic_present_address_missingDetail, "Lane 4, Salepur");
        select(missing.presentDistrictSpinner, "CUTTACK");
        select(missing.presentPsSpinner, "SALEPUR");
        typeInto(missing, R.id.permanentaddres_missingDetail, "Lane 4, Salepur");
        select(missing.permanentDistrictSpinner, "CUTTACK");
        select(missing.permanentPsSpinner, "SALEPUR");
        select(missing.bodyBuildSpinner, "SLIM");
        select(missing.complexionSpinner, "WHEATISH");
        typeInto(missing, R.id.hightFrom, "4.5");
        typeInto(missing, R.id.hightTo, "4.8");
    }
}
