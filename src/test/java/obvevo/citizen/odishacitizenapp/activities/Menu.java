package obvevo.citizen.odishacitizenapp.activities;

import static obvevo.citizen.odishacitizenapp.TestSupport.await;
import static obvevo.citizen.odishacitizenapp.TestSupport.follow;
import static obvevo.citizen.odishacitizenapp.TestSupport.tile;

import android.app.Activity;

import org.robolectric.Robolectric;

/** MainActivity's menu as the signed-in user meets it: the one way into a tile. */
public final class Menu {

    /** Opens MainActivity, waits for the user's details it loads, taps tile N and opens the screen that starts. */
    public static <T extends Activity> T open(int position, Class<T> screen) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await("the user's details", () -> main.mobileNumber != null);
        tile(main, position).performClick();
        return follow(main, screen);
    }

    private Menu() {
    }
}
