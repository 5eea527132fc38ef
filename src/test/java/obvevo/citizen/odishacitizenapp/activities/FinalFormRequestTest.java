/*
 * Tests the final form copy request: fillIn sets every field but the FIR number through the form's
 * own fields and views, and each test then submits and inspects the fake CitizenService, its
 * stored InsertFinalFormDetails requests and its outbox of text messages. The first test follows a
 * successful request through the reference dialog, the message and the return to MainActivity; the
 * second shows that a missing FIR number and an expired token each leave the stored request count
 * unchanged.
 */
package obvevo.citizen.odishacitizenapp.activities;

import static obvevo.citizen.odishacitizenapp.TestSupport.await;
import static obvevo.citizen.odishacitizenapp.TestSupport.awaitDialog;
import static obvevo.citizen.odishacitizenapp.TestSupport.awaitLogout;
import static obvevo.citizen.odishacitizenapp.TestSupport.follow;
import static obvevo.citizen.odishacitizenapp.TestSupport.pressDialogButton;
import static obvevo.citizen.odishacitizenapp.TestSupport.select;
import static obvevo.citizen.odishacitizenapp.TestSupport.service;
import static obvevo.citizen.odishacitizenapp.TestSupport.signIn;
import static obvevo.citizen.odishacitizenapp.TestSupport.typeInto;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import citizenservice.CitizenService;
import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.TestSupport;

/** A request for a final form copy, from the menu tile to InsertFinalFormDetails and its text message. */
@RunWith(RobolectricTestRunner.class)
public class FinalFormRequestTest {

    @Test
    public void requestFromTheTileIsStoredAndTexted() throws Exception {
        CitizenService service = service();
        signIn("9720200001");
        FinalFormRequestActivity form = Menu.open(10, FinalFormRequestActivity.class);
        // Opened from tile 10, the form starts with the signed-in mobile already filled in.
        assertEquals("9720200001", form.mobileEditText.getText().toString());
        fillIn(form);
        typeInto(form, R.id.FIRNO_formRequest, "12");
        form.submitButton.performClick();
        // The regex keeps only the digits after Reference No:; (?s) lets .* span line breaks in
        // the dialog text.
        String ref = awaitDialog("Reference No:").replaceAll("(?s).*Reference No:(\\d+).*", "$1");

        // The reference is the service's request id, so it finds exactly what was sent.
        CitizenService.Request request = service.request(Long.parseLong(ref));
        assertEquals("9720200001", request.login);
        Map<String, String> f = request.fields;
        assertEquals("12", f.get("strFirno"));
        assertEquals("21404", f.get("district_cd"));  // CUTTACK
        assertEquals("2140402", f.get("ps_Cd"));      // BANKI
        assertEquals("1", f.get("identity_cd"));      // AADHAAR CARD
        assertEquals("Ward 7, Jatni", f.get("VILLAGE"));
        assertEquals("2140604", f.get("addr_PS_CD"));  // JATNI
        // complainantRadio, checked in fillIn, is sent as Complainant.
        assertEquals("Complainant", f.get("APPLICANT_TYPE"));
        assertEquals("9720200001", f.get("lMOBILE_1"));

        // OK sends the text and closes the form; the loading dialog must also be gone before the
        // outbox is read.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        await("the text message and the way back", () -> form.isFinishing());
        TestSupport.awaitLoadingClosed();
        // Exactly one message to the applicant names this reference, so a repeated send would fail
        // the count.
        assertEquals(1, service.outbox().stream().filter(m -> m.to().equals("9720200001")
                && m.text().contains("Final Form request is registered with Reference No " + ref)).count());
        // The form's last start must be MainActivity.
        follow(form, MainActivity.class);
    }

    @Test
    public void aMissingFirNumberSendsNothingAndAnExpiredSessionLogsOut() throws Exception {
        signIn("9720200002");
        FinalFormRequestActivity form = Robolectric.buildActivity(FinalFormRequestActivity.class).setup().get();
        // Built without the menu, so the mobile is typed in by hand.
        typeInto(form, R.id.finalform_mobilenumber, "9720200002");
        fillIn(form);
        // Counting before submission lets each later check prove nothing was stored.
        int before = service().requests("InsertFinalFormDetails").size();
        form.submitButton.performClick();
        awaitDialog("FIR Number Is Mandatory");
        assertEquals(before, service().requests("InsertFinalFormDetails").size());

        // authToken is set on the form itself, so the next submit sends the expired token.
        form.authToken = "expired";
        typeInto(form, R.id.FIRNO_formRequest, "12");
        form.submitButton.performClick();
        // awaitLogout expects the session message and a logout rather than a stored request.
        awaitLogout(form, "Invalid/Expire Session");
        assertEquals(before, service().requests("InsertFinalFormDetails").size());
    }

    /** Everything but the FIR number: the applicant, the addresses, and where the FIR was registered. */
    private static void fillIn(FinalFormRequestActivity form) {
        typeInto(form, R.id.F_NameForm, "Prakash");
        typeInto(form, R.id.L_NameForm, "Sahu");
        select(form.identityTypeSpinner, "AADHAAR CARD");
        typeInto(form, R.id.Idnumber_Form, "123456789012");
        select(form.genderSpinner, "MALE");
        select(form.relativeTypeSpinner, "FATHER");
        typeInto(form, R.id.relative_nameForm, "Bijay Sahu");
        typeInto(form, R.id.basic_present_address_form, "Ward 7, Jatni");
        select(form.presentDistrictSpinner, "KHURDA");
        select(form.presentPsSpinner, "JATNI");
        typeInto(form, R.id.permanentaddres_form, "Ward 7, Jatni");
        select(form.permanentDistrictSpinner, "KHURDA");
        select(form.permanentPsSpinner, "JATNI");
        select(form.requestDistrictSpinner, "CUTTACK");
        select(form.requestPsSpinner, "BANKI");
        // setChecked selects the complainant applicant type without a click.
        form.complainantRadio.setChecked(true);
    }
}
