/*
 * Robolectric tests of password reset. Forgot on the login screen sends an OTP to the user's
 * mobile and opens ForgotPasswordActivity, where the OTP and a new password are submitted. The
 * service is fetched before each test, and each test registers its own user with a distinct id and
 * mobile. The happy test checks that afterwards only the new password logs in. The other checks
 * refusals for an unknown user, a missing OTP and a wrong OTP, after which the old password still
 * works.
 */
package obvevo.citizen.odishacitizenapp.authentication;

import static obvevo.citizen.odishacitizenapp.TestSupport.PASSWORD;
import static obvevo.citizen.odishacitizenapp.TestSupport.await;
import static obvevo.citizen.odishacitizenapp.TestSupport.awaitDialog;
import static obvevo.citizen.odishacitizenapp.TestSupport.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import citizenservice.CitizenService;
import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.TestSupport;

/** Login "Forgot" sends an OTP; ForgotPasswordActivity resets the password with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    /**
     * The reset password differs from TestSupport's PASSWORD, so the two logins below can tell
     * them apart.
     */
    private static final String NEW_PASSWORD = "Changed#456";
    private CitizenService service;

    @Before
    public void setUp() throws Exception {
        service = TestSupport.service();
    }

    @Test
    public void resetsThePasswordWithTheOtpAndTheNewOneLogsIn() throws Exception {
        // Creates the account whose mobile receives the OTP.
        service.signIn("citizen7501", PASSWORD, "9771070501", "c7501@mail.example", "Mina Rout");
        ForgotPasswordActivity forgot = forgotPassword("citizen7501");
        assertEquals("citizen7501", ((TextView) forgot.findViewById(R.id.forgotId)).getText().toString());

        // Reads the OTP the service issued for this mobile, as the user would from the text
        // message.
        typeInto(forgot, R.id.otps, service.lastOtp("9771070501"));
        typeInto(forgot, R.id.newpassword, NEW_PASSWORD);
        forgot.findViewById(R.id.btn1submit).performClick();
        await("the reset", () -> "User Password Reset Succesfully !".equals(ShadowToast.getTextOfLatestToast()));
        // After the toast, the reset screen has started LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());

        // logIn returns the login screen, which is finishing only when the login succeeded and
        // moved on.
        assertTrue(TestSupport.logIn("citizen7501", NEW_PASSWORD).isFinishing());
        assertFalse(TestSupport.logIn("citizen7501", PASSWORD).isFinishing());
    }

    @Test
    public void refusesAnUnknownUserAnEmptyOtpAndAWrongOtp() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeInto(login, R.id.ed1, "nobody7502");
        login.findViewById(R.id.textfogotpassword).performClick();
        awaitDialog("Invalid UserID\nPlease enter valid User ID");
        // Besides the dialog, the unknown user also gets a toast.
        assertEquals("Invalid User", ShadowToast.getTextOfLatestToast());

        service.signIn("citizen7503", PASSWORD, "9771070503", "c7503@mail.example", "Gopal Jena");
        ForgotPasswordActivity forgot = forgotPassword("citizen7503");
        // Submits a new password but leaves the OTP empty.
        typeInto(forgot, R.id.newpassword, NEW_PASSWORD);
        forgot.findViewById(R.id.btn1submit).performClick();
        awaitDialog("Please enter valid OTP(One Time Password)!");

        String otp = service.lastOtp("9771070503");
        // Picks a code sure to differ from the real one: 111111 if the OTP is 000000, otherwise
        // 000000.
        typeInto(forgot, R.id.otps, otp.equals("000000") ? "111111" : "000000");
        forgot.findViewById(R.id.btn1submit).performClick();
        awaitDialog("OTP does not match. PLease enter valid OTP(One time password)");
        // The failed resets leave the old password working.
        assertTrue(TestSupport.logIn("citizen7503", PASSWORD).isFinishing());
    }

    /** Login's "Forgot" with this user id; the ForgotPasswordActivity it opens once the OTP is sent. */
    private ForgotPasswordActivity forgotPassword(String user) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeInto(login, R.id.ed1, user);
        login.findViewById(R.id.textfogotpassword).performClick();
        // A one-element array lets the lambda keep the intent it polls. Each
        // getNextStartedActivity call takes an intent off the queue, so the array holds the one
        // that matched.
        Intent[] next = new Intent[1];
        await("ForgotPasswordActivity", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        assertEquals(ForgotPasswordActivity.class.getName(), next[0].getComponent().getClassName());
        // Built with that intent, so the screen gets what the login screen put in it, such as the
        // user id checked on forgotId.
        return Robolectric.buildActivity(ForgotPasswordActivity.class, next[0]).setup().get();
    }
}
