package obvevo.citizen.odishacitizenapp;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;

/**
 * The start of the app (README): the service stand-in, then the launcher, LoginActivity, under
 * Robolectric (the app's host here); prints what the first screen shows. Not a test: surefire's
 * normal run leaves it out; `main` runs it through Robolectric's runner.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Citizen web service stand-in at " + TestSupport.service().url());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("First screen, " + login.getClass().getSimpleName() + ":\n"
                + TestSupport.text(login.getWindow().getDecorView()) + TestSupport.dialogText());
    }

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
