/*
 * Tests the phone-number request and the code verification against the test bank. setUp registers
 * a token with the bank, writes it as the user's code in both the OtpIssuer store and the
 * TokenLoader store, then builds the phone screen and gives it the progress dialog a submit would
 * create. Where the screens' own clicks stop, the tests call the presenters directly and wait on
 * the background tasks by polling the shown message or the bank. The result switches are driven by
 * calling showResultDialog, onResult and onError with each code.
 */
package ir.dorlevel.dorlevel.view;

import static app.util.crypto.TextLookup.lookup;
import static ir.dorlevel.dorlevel.AppTest.message;
import static ir.dorlevel.dorlevel.AppTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import bank.BankServer;
import io.realm.RealmConfiguration;
import ir.dorlevel.dorlevel.AppTest;
import ir.dorlevel.dorlevel.helper.Global.ResultCode;
import ir.dorlevel.dorlevel.helper.PhoneNumberPrefixEditText;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Phone number and verification: GetPhoneNumberActivity -> GetPhoneNumberPresenter -> OtpIssuer ->
 * SendCodeTask -> bank, VerifyNumberActivity -> ErrorWrapper -> TokenLoader -> LoadTokenTask -> bank.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberTest {
    private static final String PHONE = "09121234567";
    private final RealmConfiguration issuerStore = AppTest.store(-13840393244272L);
    private final RealmConfiguration loaderStore = AppTest.store(-139447570032L);
    private GetPhoneNumberActivity phoneScreen;
    private String token;

    @Before
    public void setUp() throws Exception {
        AppTest.bank();
        token = AppTest.register();
        // Each store is reset before seeding, so a user left by an earlier test is never read.
        AppTest.seed(AppTest.reset(issuerStore), user -> user.writeCode(token));
        AppTest.seed(AppTest.reset(loaderStore), user -> user.writeCode(token));
        phoneScreen = Robolectric.buildActivity(GetPhoneNumberActivity.class).setup().get();
        // What the submit click sets up before it calls the presenter.
        phoneScreen.progressDialog = new ProgressDialog(phoneScreen);
    }

    /**
     * Builds VerifyNumberActivity with the phone number under the looked-up extra key, and gives
     * it a fresh progress dialog just as setUp does for the phone screen.
     */
    private VerifyNumberActivity verifyScreen(String phone) {
        Intent intent = new Intent().putExtra(lookup(-156278688648816L), phone);
        VerifyNumberActivity screen = Robolectric.buildActivity(VerifyNumberActivity.class, intent).setup().get();
        screen.progressDialog = new ProgressDialog(screen);
        return screen;
    }

    /**
     * Runs the main looper's posted tasks, so a dialog posted by a result handler exists before
     * message() reads it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTypedNumberNeverEnablesSubmitAndTheScreensNumberIsRefused() throws Exception {
        phoneScreen.phoneNumberInput.setText("9121234567");
        // The hidden prefix is counted into the 11 characters, so no number is ever accepted.
        assertFalse(phoneScreen.submitButton.isEnabled());
        // The presenter gets the looked-up prefix joined to the typed digits. The message it ends
        // on is the one eachResultCodeShowsItsMessage expects for WRONG_FORMAT.
        phoneScreen.presenter.requestOtp(phoneScreen.getApplicationContext(),
                lookup(-152211354619504L) + phoneScreen.phoneNumberInput.getText());
        AppTest.await("dialog", () -> lookup(-151605764230768L).equals(message()));
    }

    @Test
    public void theNumberFieldsPrefixKeepsItsOtherPaddings() {
        // Built with no attributes and the tag "+98 ". After setPadding(1, 2, 3, 4) and a measure,
        // top, right and bottom must still be 2, 3 and 4; left is not asserted.
        PhoneNumberPrefixEditText field = new PhoneNumberPrefixEditText(phoneScreen, null);
        field.setTag("+98 ");
        field.setPadding(1, 2, 3, 4);
        field.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(List.of(2, 3, 4), List.of(field.getPaddingTop(), field.getPaddingRight(), field.getPaddingBottom()));
    }

    @Test
    public void aCodeIsSentAndOnlyTheRightOneVerifiesTheNumber() throws Exception {
        BankServer bank = AppTest.bank();
        phoneScreen.presenter.requestOtp(phoneScreen.getApplicationContext(), PHONE);
        // The bank holds a code for the number only after SendCodeTask has reached it.
        AppTest.await("code sent", () -> bank.lastCode(PHONE) != null);
        String code = bank.lastCode(PHONE);

        VerifyNumberActivity screen = verifyScreen(PHONE);
        // The code is typed into the field, all six digits of it
        assertTrue(screen.otpView.isEnabled());
        screen.otpView.setText(code);
        assertEquals(code, screen.otpView.getText().toString());
        // The progress text's font is a hidden asset name: the submit click stops there.
        assertEquals("typeface is null",
                assertThrows(IllegalArgumentException.class, () -> screen.submitButton.performClick()).getMessage());

        // A code that is sure to differ from the sent one: "222222" is used only if the sent code
        // happens to be "111111".
        String wrong = code.equals("111111") ? "222222" : "111111";
        screen.presenter.verifyCode(screen.getApplicationContext(), screen.phoneNumber, wrong);
        // The wait ends on the message shown for the REJECTED group.
        AppTest.await("rejected", () -> lookup(-154062485524080L).equals(message()));
        screen.presenter.verifyCode(screen.getApplicationContext(), screen.phoneNumber, code);
        // The screen finishing is the sign of success, and it then opens ChooseOTPActivity.
        AppTest.await("verified", screen::isFinishing);
        assertEquals(ChooseOTPActivity.class.getName(), next(screen));
        // The loader store's user now has the phone number as its description, and its code is a
        // new token from the bank in place of the one registered in setUp.
        assertEquals(PHONE, AppTest.user(loaderStore).readDescription());
        assertNotEquals(token, AppTest.user(loaderStore).readCode());
    }

    @Test
    public void withTheBankDownBothTasksReportNoConnection() throws Exception {
        // With the bank stopped, the send ends on the SERVER_ERROR group's message and the verify
        // ends on NO_CONNECTION's message.
        AppTest.stopBank();
        phoneScreen.presenter.requestOtp(phoneScreen.getApplicationContext(), PHONE);
        AppTest.await("send failed", () -> lookup(-151210627239536L).equals(message()));
        VerifyNumberActivity screen = verifyScreen(PHONE);
        screen.presenter.verifyCode(screen.getApplicationContext(), screen.phoneNumber, "123456");
        AppTest.await("verify failed", () -> lookup(-154234284215920L).equals(message()));
        assertNull(next(screen));
    }

    @Test
    public void eachResultCodeShowsItsMessage() {
        // Each row of groups shares one message, at the same index in phoneMessages: TIMEOUT is in
        // groups[2], so it expects phoneMessages[2].
        ResultCode[][] groups = {{ResultCode.NO_INTERNET}, {ResultCode.WRONG_FORMAT},
                {ResultCode.SERVER_ERROR, ResultCode.CONNECTION_ERROR, ResultCode.TIMEOUT, ResultCode.UNAUTHORIZED}};
        long[] phoneMessages = {-151382425931376L, -151605764230768L, -151210627239536L};
        for (int i = 0; i < groups.length; i++) {
            for (ResultCode code : groups[i]) {
                phoneScreen.showResultDialog(code);
                idle();
                // The code's name is the assertion message, so a failure names the code that
                // showed the wrong text.
                assertEquals(code.name(), lookup(phoneMessages[i]), message());
            }
        }
        VerifyNumberActivity screen = verifyScreen(PHONE);
        groups = new ResultCode[][] {{ResultCode.NO_CONNECTION}, {ResultCode.SERVER_ERROR},
                {ResultCode.REJECTED, ResultCode.EXPIRED, ResultCode.BLOCKED, ResultCode.NOT_FOUND}};
        long[] verifyMessages = {-154234284215920L, -154457622515312L, -154062485524080L};
        for (int i = 0; i < groups.length; i++) {
            for (ResultCode code : groups[i]) {
                screen.onResult(code);
                idle();
                assertEquals(code.name(), lookup(verifyMessages[i]), message());
            }
        }
        // onError maps the HTTP statuses 401, 405 and 500 to a message each.
        int[] errors = {401, 405, 500};
        long[] errorMessages = {-156368882962032L, -156467667209840L, -156364587994736L};
        for (int i = 0; i < errors.length; i++) {
            screen.onError(errors[i]);
            idle();
            assertEquals(lookup(errorMessages[i]), message());
        }
        // Codes outside the switches show nothing.
        Dialog last = ShadowDialog.getLatestDialog();
        phoneScreen.showResultDialog(ResultCode.ACCEPTED);
        screen.onResult(ResultCode.ACCEPTED);
        idle();
        // Compared by identity: ACCEPTED opened no new dialog on either screen.
        assertTrue(last == ShadowDialog.getLatestDialog());
    }
}
