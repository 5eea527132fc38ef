/*
 * Robolectric tests of a UD FIR copy request. UdFirActivity is filled, with an ID image taken
 * through a faked camera result, and submitted; the service's stored request and outbox are then
 * checked, and the request is found again through SearchUdFirActivity and its result screen. setUp
 * signs in and stores the UDType preference before each test, so every form built afterwards reads
 * it. The other tests cover the form's first-name check, a session token the service rejects, a
 * result screen destroyed mid-search, and a second submit without a network. fill and search are
 * the shared steps; search returns the result screen once the search opens it.
 */
package obvevo.citizen.odishacitizenapp.activities;

import static obvevo.citizen.odishacitizenapp.TestSupport.await;
import static obvevo.citizen.odishacitizenapp.TestSupport.awaitDialog;
import static obvevo.citizen.odishacitizenapp.TestSupport.awaitStarted;
import static obvevo.citizen.odishacitizenapp.TestSupport.select;
import static obvevo.citizen.odishacitizenapp.TestSupport.service;
import static obvevo.citizen.odishacitizenapp.TestSupport.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.TestSupport;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;

/** A UD FIR copy request with its ID document (UdFirActivity), found again through the UD FIR search. */
@RunWith(RobolectricTestRunner.class)
public class UdFirTest {
    /**
     * The signed-in mobile, which the confirmation SMS must be sent to.
     */
    private static final String MOBILE = "9730000001";
    /**
     * The FIR number typed into both the form and the search, so the search finds the request just
     * made.
     */
    private static final String UD_FIR_NO = "1430";

    @Before
    public void setUp() throws Exception {
        TestSupport.signIn(MOBILE);
        // the request type the form is for; no screen of the first commit stores it
        TestSupport.context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("UDType", "UD FIR").commit();
    }

    @Test
    public void requestIsSubmittedAndFoundBySearch() throws Exception {
        UdFirActivity form = Robolectric.buildActivity(UdFirActivity.class).setup().get();
        fill(form);
        form.findViewById(R.id.submit_form).performClick();
        String shown = awaitDialog("request submitted with Reference No:");
        // Pulls the digits after "Reference No:" out of the dialog text. (?s) lets .* span line
        // breaks, so a message holding Reference No:57 followed by more lines yields 57.
        String ref = shown.replaceAll("(?s).*Reference No:(\\d+).*", "$1");

        // The number is the key of the request the service stored, and its fields are what the
        // form sent.
        Map<String, String> sent = service().request(Long.parseLong(ref)).fields;
        assertEquals("1", sent.get("UD_REQUEST_Type"));
        // Five fields joined with spaces are compared in one assertion. N fits because fill gives
        // different present and permanent addresses.
        assertEquals(UD_FIR_NO + " 21401 2140101 N 2140105", sent.get("strFirno") + " " + sent.get("district_cd") + " " + sent.get("ps_Cd") + " " + sent.get("IS_PERM_ADDR_SAME") + " " + sent.get("PPS_CD"));
        // The camera picture taken in fill must have been sent with the request.
        assertFalse(sent.get("IdTypeFileUpload").isEmpty());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog leaves the form for the main screen.
        awaitStarted(form, MainActivity.class);
        // The service must have texted the signed-in mobile a message holding the reference.
        assertTrue(service().outbox().stream().anyMatch(m -> m.to().equals(MOBILE) && m.text().contains(ref)));

        RecyclerView rows = search().findViewById(R.id.recyclerView);
        // The list fills only after the search answers, so the test waits for an adapter and
        // exactly one row: the request submitted above.
        await("the search result", () -> rows.getAdapter() != null && rows.getChildCount() == 1);
        assertEquals(ref, ((TextView) rows.getChildAt(0).findViewById(R.id.tvReqNo)).getText().toString());
        assertEquals("Sita Das", ((TextView) rows.getChildAt(0).findViewById(R.id.tvApplicantName)).getText().toString());
    }

    @Test
    public void checksAndExpiredSession() throws Exception {
        // the form wants a first name and sends nothing without one
        int stored = service().requests("InsertUDDetails").size();
        UdFirActivity form = Robolectric.buildActivity(UdFirActivity.class).setup().get();
        form.findViewById(R.id.submit_form).performClick();
        awaitDialog("First Name Is Mandatory");
        assertEquals(stored, service().requests("InsertUDDetails").size());

        // a search with a session the service no longer knows asks the user to log in again
        TestSupport.context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("Token", "expired-token").commit();
        // The search runs with the token the service rejects.
        UdFirSearchResultActivity result = search();
        awaitDialog("Invalid Session");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming Invalid Session opens the login screen and removes the stored token.
        awaitStarted(result, LoginActivity.class);
        assertNull(TestSupport.context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("Token", null));
    }

    @Test
    public void aResultScreenClosedDuringItsSearchShowsNothingAfterwards() throws Exception {
        TestSupport.context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("Token", "expired-token").commit();
        // Created but never resumed, so its search starts and the screen is destroyed before any
        // answer comes back.
        ActivityController<UdFirSearchResultActivity> result = Robolectric.buildActivity(UdFirSearchResultActivity.class).create();
        result.destroy();  // rotated away while its search runs
        // Gives the background search time to answer; idle then runs whatever it posted to the
        // main thread. No Invalid Session dialog may appear for the destroyed screen.
        Thread.sleep(2000);
        TestSupport.idle();
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> TestSupport.text(d.getWindow().getDecorView()).contains("Invalid Session")));
    }

    @Test
    public void aSecondSubmitThatFailsShowsNoOldReference() throws Exception {
        UdFirActivity form = Robolectric.buildActivity(UdFirActivity.class).setup().get();
        fill(form);
        form.findViewById(R.id.submit_form).performClick();
        awaitDialog("request submitted with Reference No:");
        // With no active network the second submit fails, and the expected message is the error
        // rather than the earlier reference.
        shadowOf((android.net.ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        form.findViewById(R.id.submit_form).performClick();
        awaitDialog("Server Error, Try again.");
    }

    /** The applicant, present and permanent addresses, the request's FIR and PS, and a camera picture of the ID card. */
    private static void fill(UdFirActivity form) throws Exception {
        // The name, age, identity and relative fields describe the applicant. The Request-suffixed
        // spinners and the FIR number name the FIR whose copy is asked for.
        typeInto(form, R.id.F_NameForm, "Sita");
        typeInto(form, R.id.L_NameForm, "Das");
        typeInto(form, R.id.editAge, "42");
        select(form.findViewById(R.id.spinner_IdentityForm), "AADHAAR CARD");
        select(form.findViewById(R.id.spinner_GenderForm), "FEMALE");
        typeInto(form, R.id.Idnumber_Form, "123412341234");
        select(form.findViewById(R.id.spinner_RelativeTypeForm), "HUSBAND");
        typeInto(form, R.id.relative_nameForm, "Hari Das");
        typeInto(form, R.id.basic_present_address_form, "Plot 7, Hakimpada, Angul");
        select(form.findViewById(R.id.presentdisticform), "AUNGUL");
        typeInto(form, R.id.permanentaddres_form, "Sadar Bazar, Talcher");
        select(form.findViewById(R.id.permanentdistic_form), "AUNGUL");
        select(form.findViewById(R.id.permanetthana_form), "TALCHER");
        select(form.findViewById(R.id.permanentdistic_formRequest), "AUNGUL");
        select(form.findViewById(R.id.permanetthana_formRequest), "ANGUL");
        typeInto(form, R.id.FIRNO_formRequest, UD_FIR_NO);
        typeInto(form, R.id.editRequestJustification, "Copy needed for the insurance claim");
        select(form.findViewById(R.id.spinnerDocumentType), "Aadhar Card");

        // Choosing From Camera fires an image-capture intent. The test waits for it, answers with
        // TestSupport's picture as if the camera returned it, and idles the main looper so the
        // form handles the result before fill returns.
        select(form.findViewById(R.id.scan), "From Camera");
        Intent camera = awaitStarted(form, "the camera", i -> MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, TestSupport.cameraShot());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The UD FIR search for this FIR of ANGUL PS (AUNGUL) of this year, then the result screen it opens. */
    private static UdFirSearchResultActivity search() throws Exception {
        // Selects the district before its police station, then the FIR number and request type;
        // follow waits for the result screen the search opens.
        SearchUdFirActivity search = Robolectric.buildActivity(SearchUdFirActivity.class).setup().get();
        select(search.findViewById(R.id.spinnerDistrict), "AUNGUL");
        select(search.findViewById(R.id.spinnerPoliceStation), "ANGUL");
        typeInto(search, R.id.editFirNo, UD_FIR_NO);
        select(search.findViewById(R.id.spinnerRequestType), "UD FIR");
        search.findViewById(R.id.btnSearch).performClick();
        return TestSupport.follow(search, UdFirSearchResultActivity.class);
    }
}
