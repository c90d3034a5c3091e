/*
 * Covers InternetOTPActivity's routing and its displayed code, then AddInternetOTPActivity's form
 * against the test bank. The first test seeds the status store with different mixes of token,
 * description and merchant, and checks which screen the OTP screen starts. With a full user in
 * both the status and code stores, the screen stays open and shows a six-digit code and the
 * merchant number. The second test submits the form with a wrong PIN and then the right one,
 * checking the updater store, the bank's record, and that destroying the finished form leaves no
 * session timer to fire.
 */
package ir.dorlevel.dorlevel.view;

import static android.os.Looper.getMainLooper;
import static app.util.crypto.TextLookup.lookup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import bank.BankServer;
import ir.dorlevel.dorlevel.AppTest;
import ir.dorlevel.dorlevel.R;

import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The internet-bank OTP screen and the form that adds its user. */
@RunWith(RobolectricTestRunner.class)
public class InternetOtpActivityTest {
    static final long STATUS = -203872079472L; // TransactionHelper.getStatus's store
    static final long CODES = -332721098352L; // TransactionHelper.buildTransaction's store
    static final long UPDATER = -126798033129072L; // RecordUpdater's store (token, then the user)

    /**
     * Seeds the status store, builds a new OTP screen through setup, and returns the intent it
     * started, or null if it started none. A fresh screen per call keeps one branch's intent from
     * showing up in the next.
     */
    private static Intent next(String token, String description, String merchant) {
        Seed.user(STATUS, token, description, merchant);
        InternetOTPActivity screen = Robolectric.buildActivity(InternetOTPActivity.class).setup().get();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void statusBranchesThenTheCodeIsShown() {
        // No token routes to RegisterActivity, and a token without the "verified" description
        // routes to GetPhoneNumberActivity. A verified user with no merchant routes to the add
        // form, carrying the looked-up extra.
        assertEquals(RegisterActivity.class.getName(), next(null, null, null).getComponent().getClassName());
        assertEquals(GetPhoneNumberActivity.class.getName(), next("t", null, null).getComponent().getClassName());
        Intent add = next("t", "verified", null);
        assertEquals(AddInternetOTPActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.hasExtra(lookup(-152958678929008L)));

        // The code store is reset and given a complete user, since buildTransaction reads code,
        // merchant, reference and fee from it to produce the displayed code.
        AppTest.seed(AppTest.reset(AppTest.store(CODES)), user -> {
            user.writeCode("t");
            user.writeDescription("verified");
            user.writeMerchant("1234567890");
            user.writeReference("5eed");
            user.writeFee(5);
        });
        // Once a merchant is set, the status check lets the screen stay, so no activity is
        // started.
        Seed.user(STATUS, "t", "verified", "1234567890");
        ActivityController<InternetOTPActivity> controller = Robolectric.buildActivity(InternetOTPActivity.class).setup();
        InternetOTPActivity screen = controller.get();
        assertNull(shadowOf(screen).getNextStartedActivity());
        TextView code = screen.findViewById(R.id.textViewInternetOtpCode);
        assertTrue(code.getText().toString().matches("\\d{6}"));
        // Two refreshes within one 15-s period show one code
        String shown = code.getText().toString();
        screen.findViewById(R.id.imageViewPanelRefresh).performClick();
        screen.findViewById(R.id.imageViewPanelRefresh).performClick();
        assertEquals(shown, code.getText().toString());
        // The card-number field shows the merchant value seeded into the stores, not a card.
        assertEquals("1234567890", ((TextView) screen.findViewById(R.id.textViewCardNumber)).getText().toString());
        AppTest.assertSessionRestartsOnResume(controller);
    }

    /**
     * Splits the PIN across the two pin fields, the first four characters to the receipt field and
     * the rest to the SMS field: "12345678" gives "1234" and "5678". The PIN must have at least
     * four characters, or substring throws.
     */
    private static void submit(AddInternetOTPActivity screen, String user, String pin) {
        ((EditText) screen.findViewById(R.id.editTextUserCode)).setText(user);
        ((EditText) screen.findViewById(R.id.pinEntryAddInternetOtpReceipt)).setText(pin.substring(0, 4));
        ((EditText) screen.findViewById(R.id.pinEntryAddInternetOtpSMS)).setText(pin.substring(4));
        screen.findViewById(R.id.buttonSubmitInternetOTP).performClick();
    }

    @Test
    public void addInternetOtpRefusedThenAccepted() throws Exception {
        BankServer bank = AppTest.bank();
        String token = AppTest.register();
        Seed.user(UPDATER, token, "verified", null);
        String user = "1234567890";
        // The bank registers the internet-bank user and returns the PIN that the form must be
        // given with it.
        String pin = bank.issueInternetUser(user, 8);
        // The session check uses its own form instance, so the controller used below still has its
        // timer state untouched.
        AppTest.assertSessionRestartsOnResume(Robolectric.buildActivity(AddInternetOTPActivity.class).setup());
        ActivityController<AddInternetOTPActivity> controller = Robolectric.buildActivity(AddInternetOTPActivity.class).setup();
        AddInternetOTPActivity screen = controller.get();

        // The PIN with only its first digit changed, so it differs from the issued one at the same
        // length.
        submit(screen, user, (pin.charAt(0) == '0' ? "1" : "0") + pin.substring(1));
        AppTest.await("refusal", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(lookup(-171366908759664L), AppTest.message()); // INVALID_DATA
        assertNull(shadowOf(screen).peekNextStartedActivity());
        // A refused submit writes nothing: the updater store's user still has no merchant.
        assertNull(AppTest.user(AppTest.store(UPDATER)).readMerchant());

        submit(screen, user, pin);
        AppTest.await("next screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(InternetOTPActivity.class.getName(), AppTest.next(screen));
        // Acceptance writes the user number as the stored merchant, and the bank lists it as added
        // under this device's token.
        assertEquals(user, AppTest.user(AppTest.store(UPDATER)).readMerchant());
        assertEquals(List.of(user), bank.addedBy(token));
        // The finished form is gone with its session timer: no login screen follows
        controller.pause().stop().destroy();
        // Advances the main looper 181 seconds so that any timer still posted would run; since the
        // destroyed form's timer is gone, no activity starts.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
