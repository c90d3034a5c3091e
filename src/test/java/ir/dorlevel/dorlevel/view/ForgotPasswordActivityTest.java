/*
 * Drives the forgot-password flow against the test bank. A token the bank registered is seeded
 * into the store MessageSender reads, and the bank issues a card whose code the flow must match.
 * The screen's submit button is checked to enable only once both fields are filled. Because the
 * submit click throws before it reaches the presenter, the test then calls
 * ForgotPasswordPresenter.verifyCard directly: each call runs in the background and ends in either
 * a new dialog or a started activity. The steps must run in this order, since the seeded token is
 * swapped out and back and each wait compares against the dialog seen before it.
 */
package ir.dorlevel.dorlevel.view;

import static app.util.crypto.TextLookup.lookup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import bank.BankServer;
import core.mvp.otp.presenter.ForgotPasswordPresenter;
import in.aabhasjindal.otptextview.OtpTextView;
import ir.dorlevel.dorlevel.AppTest;
import ir.dorlevel.dorlevel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Forgot password: the screen up to its stop, then its presenter through MessageSender's task to the bank. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {
    /**
     * Passing this key to Seed.user decides which token MessageSender sends, so swapping the
     * seeded token here is how the test makes the bank refuse or accept.
     */
    static final long SENDER = -88860587003504L; // MessageSender's store (the device token)

    /**
     * Polls until ShadowDialog's latest dialog is a different instance from old, then returns it.
     * Comparing instances rather than text lets a caller detect a second refusal that shows the
     * same message as the first.
     */
    private static Dialog awaitNewDialog(Dialog old) throws InterruptedException {
        AppTest.await("dialog", () -> ShadowDialog.getLatestDialog() != old);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void forgotPasswordStopsOnScreenThenPresenterChecksCodeAndCard() throws Exception {
        BankServer bank = AppTest.bank();
        String token = AppTest.register();
        // Seeds the token that AppTest.register obtained from the bank, so the bank accepts the
        // presenter's requests until the token is swapped below.
        Seed.user(SENDER, token, "verified", null);
        String card = "6037991234567890";
        // The bank records the card and returns the code that verifyCard must be given together
        // with this card number.
        String code = bank.issueCard(card, 5);

        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // With both fields empty the button starts disabled, and it is enabled only after the code
        // and the card number are set.
        assertFalse(screen.findViewById(R.id.buttonSubmitForgotPassword).isEnabled());
        ((OtpTextView) screen.findViewById(R.id.otpViewForgotPasswordVerifyCode)).setOTP(code);
        ((EditText) screen.findViewById(R.id.editTextForgotPasswordCardNumber)).setText(card);
        assertTrue(screen.findViewById(R.id.buttonSubmitForgotPassword).isEnabled());
        // Submit stops at the progress message's Calligraphy font, whose asset path is hidden
        assertEquals("typeface is null", assertThrows(IllegalArgumentException.class,
                () -> screen.findViewById(R.id.buttonSubmitForgotPassword).performClick()).getMessage());

        // The presenter, called as the submit would call it
        ForgotPasswordPresenter presenter = new ForgotPasswordPresenter(screen);
        // A token the bank does not know: its refusal takes the place of the spinner
        Seed.user(SENDER, "unknown", "verified", null);
        // Shown by hand, as the submit would show it, so the test can check that the refusal
        // dismisses it.
        screen.progressDialog.show();
        presenter.verifyCard(screen.getApplicationContext(), code, card);
        // Waits for any dialog other than the progress dialog; the message then matches the one
        // ForgotPasswordActivity shows for connection-type results in ResultCodeTest.
        awaitNewDialog(screen.progressDialog);
        assertEquals(lookup(-165504278400624L), AppTest.message());
        assertFalse(screen.progressDialog.isShowing());
        Seed.user(SENDER, token, "verified", null);
        // Changes only the first digit, so the wrong code keeps its length but never equals the
        // issued one: "48213" becomes "08213", and "04213" becomes "14213".
        String wrong = (code.charAt(0) == '0' ? "1" : "0") + code.substring(1);
        presenter.verifyCard(screen.getApplicationContext(), wrong, card);
        // Kept so the next wait can tell the second refusal's dialog apart from this one, since
        // both carry the same text.
        Dialog refused = awaitNewDialog(ShadowDialog.getLatestDialog());
        assertEquals(lookup(-156111184924272L), AppTest.message()); // onVerificationFailed
        // A card number the bank never issued is refused with the same message as a wrong code.
        presenter.verifyCard(screen.getApplicationContext(), code, "6037990000000000");
        awaitNewDialog(refused);
        assertEquals(lookup(-156111184924272L), AppTest.message());
        // Neither refusal starts an activity, so the check below sees only the activity started by
        // the successful call.
        assertNull(shadowOf(screen).peekNextStartedActivity());

        // With the right code, the right card and the registered token back in the store, the
        // presenter moves on to RegisterActivity.
        presenter.verifyCard(screen.getApplicationContext(), code, card);
        AppTest.await("register screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(RegisterActivity.class.getName(), AppTest.next(screen));
    }
}
