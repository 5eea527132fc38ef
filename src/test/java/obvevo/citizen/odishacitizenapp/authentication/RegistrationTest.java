/*
 * Robolectric tests of registration. RegistrationScreen is filled and submitted and VerifyOtp
 * opens; the OTP the service texts is then delivered as an SMS broadcast built by receiveSms,
 * which SmsReceiver reads into VerifyOtp's fields. A correct code registers the user, shown by a
 * toast and a start of LoginActivity. Other tests cover CreateUser_Activity asking for a fresh
 * OTP, an empty first name, a wrong typed OTP and a login id that already exists. lastSms reads
 * the service's shared outbox, so each test uses its own mobile numbers to keep their messages
 * apart.
 */
package obvevo.citizen.odishacitizenapp.authentication;

import static obvevo.citizen.odishacitizenapp.TestSupport.PASSWORD;
import static obvevo.citizen.odishacitizenapp.TestSupport.await;
import static obvevo.citizen.odishacitizenapp.TestSupport.awaitDialog;
import static obvevo.citizen.odishacitizenapp.TestSupport.text;
import static obvevo.citizen.odishacitizenapp.TestSupport.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Spinner;

import com.android.internal.telephony.GsmAlphabet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import citizenservice.CitizenService;
import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.TestSupport;

/** Registration with the OTP the service texts, read from the SMS by SmsReceiver. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private CitizenService service;

    @Before
    public void setUp() throws Exception {
        service = TestSupport.service();
        TestSupport.lookupDatabase();
    }

    @Test
    public void registersWithTheOtpFromTheSmsAndThenLogsIn() throws Exception {
        VerifyOtp verify = verifyOtpAfterRegistration("citizen7401", "9771070401");
        receiveSms(lastSms("9771070401"));
        // The sixth OTP field must hold the code's last character, from index 5 of a six-digit
        // code, which shows the SMS text reached VerifyOtp.
        assertEquals(service.lastOtp("9771070401").substring(5), text(verify, R.id.otpET6));
        await("the registration", () -> "Successfully Registered!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());

        // The account made through the SMS code can log in with PASSWORD.
        assertTrue(TestSupport.logIn("citizen7401", PASSWORD).isFinishing());
    }

    @Test
    public void createUserAsksTheServiceForAnOtpAndOpensVerifyOtp() throws Exception {
        // Starts CreateUser_Activity directly, with the mobile and email extras that the
        // registration screen would otherwise supply.
        Intent start = new Intent(TestSupport.context(), CreateUser_Activity.class)
                .putExtra("MobKey", "9771070402").putExtra("EmailKey", "c7402@mail.example");
        CreateUser_Activity create = Robolectric.buildActivity(CreateUser_Activity.class, start).setup().get();
        typeInto(create, R.id.putno, "citizen7402");
        typeInto(create, R.id.pwd, PASSWORD);
        typeInto(create, R.id.repwd, PASSWORD);
        create.findViewById(R.id.login).performClick();
        Intent next = TestSupport.awaitStarted(create, VerifyOtp.class);
        SharedPreferences myPref = create.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        assertEquals("citizen7402", myPref.getString("RegMobK", null));
        // Only checks that some password was stored, not its form.
        assertTrue(myPref.getString("password", "").length() > 0);

        VerifyOtp verify = Robolectric.buildActivity(VerifyOtp.class, next).setup().get();
        // Waits for a second message to this mobile, the OTP VerifyOtp asked for, so that lastSms
        // delivers it rather than the first.
        await("a new OTP", () -> service.outbox().stream().filter(m -> m.to().equals("9771070402")).count() == 2);
        receiveSms(lastSms("9771070402"));
        await("the registration", () -> "Successfully Registered!".equals(ShadowToast.getTextOfLatestToast()));
        // VerifyOtp finishes after registering.
        assertTrue(verify.isFinishing());
    }

    @Test
    public void refusesAnEmptyFirstNameAWrongOtpAndAnExistingUser() throws Exception {
        RegistrationScreen form = Robolectric.buildActivity(RegistrationScreen.class).setup().get();
        form.findViewById(R.id.submitregister).performClick();
        awaitDialog("First name can not be empty!");
        // The refused submit started no screen.
        assertNull(shadowOf(form).getNextStartedActivity());

        VerifyOtp verify = verifyOtpAfterRegistration("citizen7403", "9771070403");
        String wrong = service.lastOtp("9771070403").equals("000000") ? "111111" : "000000";
        // fillOtpFields puts the wrong code in the fields, and Verify is then clicked by hand.
        verify.fillOtpFields(wrong);
        verify.findViewById(R.id.btn1).performClick();
        awaitDialog("OTP Does Not Match");

        // An account with the login id used next already exists on another mobile, so even a
        // correct OTP ends in User Already Register.
        service.signIn("citizen7404", PASSWORD, "9771070404", "", "Existing User");
        verify = verifyOtpAfterRegistration("citizen7404", "9771070405");
        receiveSms(lastSms("9771070405"));
        awaitDialog("User Already Register");
    }

    /** RegistrationScreen filled in and submitted; the VerifyOtp it opens, once the OTP is sent. */
    private VerifyOtp verifyOtpAfterRegistration(String login, String mobile) throws Exception {
        RegistrationScreen form = Robolectric.buildActivity(RegistrationScreen.class).setup().get();
        typeInto(form, R.id.editFirstName, "Asha");
        typeInto(form, R.id.editLastName, "Das");
        typeInto(form, R.id.editMobileNumber, mobile);
        typeInto(form, R.id.editEmailId, login + "@mail.example");
        TestSupport.select((Spinner) form.findViewById(R.id.spinnerGender), "FEMALE");
        form.findViewById(R.id.buttonDOB).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so 4 is May, hence 15/05/1990 below.
        picker.updateDate(1990, 4, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date callback posted to the main looper before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15/05/1990", text(form, R.id.tvDOB));
        typeInto(form, R.id.editLoginID, login);
        typeInto(form, R.id.editPassword, PASSWORD);
        form.findViewById(R.id.submitregister).performClick();

        // follow waits for VerifyOtp. The await then makes sure the service has issued an OTP for
        // this mobile before the caller goes on.
        VerifyOtp verify = TestSupport.follow(form, VerifyOtp.class);
        await("the OTP", () -> service.lastOtp(mobile) != null);
        return verify;
    }

    private CitizenService.Message lastSms(String mobile) throws InterruptedException {
        await("an SMS to " + mobile, () -> service.outbox().stream().anyMatch(m -> m.to().equals(mobile)));
        // The reduce keeps the last message to this mobile. get cannot fail, since the await above
        // found at least one.
        return service.outbox().stream().filter(m -> m.to().equals(mobile)).reduce((a, b) -> b).get();
    }

    /** The text message arrives on the phone: an SMS_RECEIVED broadcast with its GSM PDU. */
    private static void receiveSms(CitizenService.Message sms) throws Exception {
        // stringToGsm7BitPacked puts the septet count in the first byte, followed by the packed
        // characters.
        byte[] sender = GsmAlphabet.stringToGsm7BitPacked(sms.sender());
        byte[] body = GsmAlphabet.stringToGsm7BitPacked(sms.text());
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                                     // no service centre address
        pdu.write(0x04);                                     // SMS-DELIVER
        // Rounds the sender's bits up to whole semi-octets: a six-character sender is 42 bits, and
        // (42 + 3) / 4 gives 11.
        pdu.write((sms.sender().length() * 7 + 3) / 4);      // sender length in semi-octets
        pdu.write(0xD0);                                     // alphanumeric sender
        // Skips the count byte, since the address length was already written above.
        pdu.write(sender, 1, sender.length - 1);
        pdu.write(new byte[] {0x00, 0x00, 0x42, 0x21, (byte) 0x81, 0x11, 0x53, 0x00, 0x00}, 0, 9); // PID, DCS, time stamp
        pdu.write(body, 0, body.length);                     // length in septets, then the text
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new byte[][] {pdu.toByteArray()}).putExtra("format", "3gpp");
        TestSupport.context().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));  // the code arrives, and VerifyOtp clicks Verify 500 ms later
    }
}
