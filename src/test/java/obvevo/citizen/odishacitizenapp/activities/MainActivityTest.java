/*
 * Checks MainActivity's menu for a signed-in user. There must be 22 tiles, each showing its title
 * from titles and an icon that loads in time, and tiles 0 to 20 must open the screens in SCREENS
 * in that order. Tile 21 asks to confirm deleting the account and starts nothing. The complaint
 * screen from tile 0 must not finish on start, and the SOS button opens SOSActivity.
 */
package obvevo.citizen.odishacitizenapp.activities;

import static obvevo.citizen.odishacitizenapp.TestSupport.await;
import static obvevo.citizen.odishacitizenapp.TestSupport.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.TestSupport;
import obvevo.citizen.odishacitizenapp.e_Fir.EFIR_RegistrationActivity;

/** The start: MainActivity's 22 tiles each open the screen the code names; the SOS button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MainActivityTest {
    /**
     * Index i holds the screen tile i must open; the 21 entries cover tiles 0 to 20, and tile 21
     * is checked separately.
     */
    private static final Class<?>[] SCREENS = {ComplaintRegisterActivity.class, Character_Activity.class,
            MainActivityViewFir.class, InfoTenant.class, EventPerformanceRequestActivity.class,
            EmployeeVerificationActivity.class, LostReportArticle_Activity.class, ProcessionRequestActivity.class,
            ProtestRequestRegistrationActivity.class, MissingPersonRegistrationActivity.class,
            FinalFormRequestActivity.class, LoudSpeakerRegistrationActivity.class, FeedBack_Activity.class,
            InfoDomestic.class, ArrestedPersonActivity.class, WantedPersonDetailActivity.class,
            RecoveredVehiclesDetailActivity.class, EmergencyHelpLineNoActivity.class, CheckCompStatusActivity.class,
            ShareInformationActivity.class, EFIR_RegistrationActivity.class};

    @Test
    public void eachTileShowsItsTitleAndIconAndOpensItsScreen() throws Exception {
        TestSupport.signIn("9771070201");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The adapter must report exactly 22 items, matching both loops below.
        assertEquals(22, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        for (int i = 0; i < 22; i++) {
            assertEquals(main.titles[i], ((TextView) tile(main, i).findViewById(R.id.name)).getText().toString());
            ImageView icon = tile(main, i).findViewById(R.id.image);
            // Icons may be set after layout, so each one is awaited rather than checked at once.
            await("the icon of tile " + i, () -> icon.getDrawable() != null);
        }
        for (int i = 0; i < SCREENS.length; i++) {
            tile(main, i).performClick();
            assertEquals("tile " + i, SCREENS[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        tile(main, 21).performClick();
        assertTrue(TestSupport.dialogText().contains("Are you sure you want to delete your account?"));
        // The delete tile must start no activity, only its confirmation dialog.
        assertNull(shadowOf(main).getNextStartedActivity());

        tile(main, 0).performClick();
        ComplaintRegisterActivity complaint = Robolectric.buildActivity(ComplaintRegisterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertFalse(complaint.isFinishing());

        main.findViewById(R.id.sos).performClick();
        assertEquals(SOSActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
