package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import obvevo.citizen.odishacitizenapp.R;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    @Test
    public void showsItsMessageAndRunsTheOkListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] confirmed = {false};
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setOnOkListener(() -> confirmed[0] = true);
        dialog.show();
        dialog.setMessage("Enter First Name");

        assertEquals("Enter First Name", ((TextView) dialog.findViewById(R.id.txt_dia)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
    }
}
