/*
 * Checks the contact screens reached from the login screen and the menu: each test opens a screen,
 * reads back the text its rows show, and follows a tap to the dial or view Intent it starts. rows
 * and text turn list children into space-joined strings so whole rows compare at once, and tile
 * brings a RecyclerView item into being before it is read. No service calls are asserted;
 * everything comes from what the screens lay out.
 */
package obvevo.citizen.odishacitizenapp.activities;

import static obvevo.citizen.odishacitizenapp.TestSupport.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.TestSupport;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;

/** Contacts and helplines: CUG contacts, ContactUsActivity, tile 17 helplines, the login contact dialog and privacy link. */
@RunWith(RobolectricTestRunner.class)
public class ContactsAndHelplinesTest {
    @Test
    public void cugContactsAreSearchedAndDialled() {
        LoginActivity login = TestSupport.loginScreen();
        // The police contact button must start ContactUs_Activity; that Intent is then used to
        // build the activity so it starts as the app would start it.
        login.findViewById(R.id.conatctus_police).performClick();
        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(ContactUs_Activity.class.getName(), open.getComponent().getClassName());
        ContactUs_Activity cug = Robolectric.buildActivity(ContactUs_Activity.class, open).setup().get();
        ListView list = cug.findViewById(R.id.list1);
        // Seven rows before any search; row 0 joins office, designation and number with spaces.
        assertEquals(7, rows(list, R.id.designation).size());
        assertEquals("Police Headquarters, Cuttack DGP Control Room 0671-2500100", rows(list, R.id.office, R.id.designation, R.id.contactno).get(0));

        // Typing sp filters the rows to the three SP designations, in list order, so a lower-case
        // query still matches upper-case text.
        typeInto(cug, R.id.DistrcitName, "sp");
        assertEquals(List.of("SP Puri", "SP Ganjam", "SP Sambalpur"), rows(list, R.id.designation));
        // Clicking the second filtered row must start a tel: Intent for that row.
        list.getChildAt(1).performClick();
        assertEquals("tel:9000000204", shadowOf(cug).getNextStartedActivity().getData().toString());
        typeInto(cug, R.id.DistrcitName, "traffic");
        // A query matching nothing leaves no rows, and clearing it brings all seven back.
        assertEquals(0, rows(list, R.id.designation).size());
        typeInto(cug, R.id.DistrcitName, "");
        assertEquals(7, rows(list, R.id.designation).size());
    }

    @Test
    public void contactUsRowsDial() {
        ContactUsActivity contacts = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        ListView list = contacts.findViewById(R.id.list1);
        List<String> rows = rows(list, R.id.Status, R.id.req_no);
        assertEquals(6, rows.size());
        assertEquals("Director General of Police, Odisha 0674-2500101", rows.get(0));
        assertEquals("Control Room, Bhubaneswar 9999999999", rows.get(5));
        // Unlike the row click above, this goes through the ListView's item-click dispatch for
        // position 2.
        shadowOf(list).performItemClick(2);
        assertEquals("tel:9000000101", shadowOf(contacts).getNextStartedActivity().getData().toString());
    }

    @Test
    public void helplinesOfTile17Dial() throws Exception {
        TestSupport.signIn("9750800001");
        Activity helplines = Menu.open(17, EmergencyHelpLineNoActivity.class);
        RecyclerView list = helplines.findViewById(R.id.my_recycler_view);
        // Six helplines, counted from the adapter rather than the laid-out children.
        assertEquals(6, list.getAdapter().getItemCount());
        // Position 4 must be scrolled to before its view holder exists.
        View women = tile(list, 4);
        assertEquals("Women Helpline 1090", text(women, R.id.textViewName, R.id.textViewVersion));
        women.performClick();
        assertEquals("tel:1090", shadowOf(helplines).getNextStartedActivity().getData().toString());
    }

    @Test
    public void loginContactDialogAndPrivacyLink() {
        LoginActivity login = TestSupport.loginScreen();
        login.findViewById(R.id.conatctus).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The contact dialog's title carries the office address on three lines; only the start of
        // its message is pinned.
        assertEquals("Central Help Office\nMain Road, Sample City \nSample Region", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Helpdesk No.:(0000-0000000)"));
        login.findViewById(R.id.privacyPolicy).performClick();
        Intent privacy = shadowOf(login).getNextStartedActivity();
        // Action and data are joined so one assertion covers both: the privacy link must open as
        // ACTION_VIEW on the policy address.
        assertEquals(Intent.ACTION_VIEW + " https://policy.example/home", privacy.getAction() + " " + privacy.getData());
    }

    /** The text of these views in each row the list shows. */
    private static List<String> rows(ListView list, int... ids) {
        // Robolectric does not lay out ListView rows by itself; populateItems creates the children
        // that getChildCount and getChildAt read.
        shadowOf(list).populateItems();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(text(list.getChildAt(i), ids));
        return rows;
    }

    private static String text(View row, int... ids) {
        List<String> texts = new ArrayList<>();
        // Each id must name a TextView in the row or the cast fails; texts are joined with single
        // spaces in ids order.
        for (int id : ids) texts.add(((TextView) row.findViewById(id)).getText().toString());
        return String.join(" ", texts);
    }

    private static View tile(RecyclerView list, int position) {
        // Scrolling only requests a layout; idling the main looper runs it, without which
        // findViewHolderForAdapterPosition can return null for the position.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
