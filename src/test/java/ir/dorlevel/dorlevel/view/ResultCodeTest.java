/*
 * Checks the result switches of the add-card, add-internet-OTP and forgot-password screens by
 * calling them with each code. It also checks the bank tasks' failure paths by starting them with
 * no device token or with the bank stopped. shown records the latest dialog, runs the call,
 * optionally waits for a new dialog when the result comes from a background task, idles the main
 * looper and returns the new dialog's message. Each screen is built fresh and given a progress
 * dialog where its handlers expect one to be left by a submit.
 */
package ir.dorlevel.dorlevel.view;

import static android.os.Looper.getMainLooper;
import static app.util.crypto.TextLookup.lookup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import core.base.mvp.wrapper.ActionWrapper;
import core.mvp.otp.presenter.ForgotPasswordPresenter;
import ir.dorlevel.dorlevel.AppTest;
import ir.dorlevel.dorlevel.helper.Global.ResultCode;
import ir.dorlevel.dorlevel.helper.InputValidator;
import mvp.module.core.presenter.ResultWrapper;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The result codes that the add-card, add-internet-OTP and forgot-password screens switch on; the bank tasks' error paths. */
@RunWith(RobolectricTestRunner.class)
public class ResultCodeTest {
    /**
     * A call that may throw checked exceptions, so presenter and wrapper calls can be passed to
     * shown.
     */
    interface Call {
        void run() throws Exception;
    }

    /** The message of the dialog the call opens, or null when it opens none. */
    private static String shown(Call call, boolean background) throws Exception {
        // Captured before the call, so the identity check below counts a new dialog even when its
        // text repeats the last one.
        Dialog before = ShadowDialog.getLatestDialog();
        call.run();
        // Only background calls need this wait; direct handler calls are settled by the idle that
        // follows.
        if (background) {
            AppTest.await("dialog", () -> ShadowDialog.getLatestDialog() != before);
        }
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog() == before ? null : AppTest.message();
    }

    @Test
    public void screensShowOneDialogPerResultGroup() throws Exception {
        AddCardActivity card = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        card.progressDialog = new ProgressDialog(card); // as a submit leaves it
        // The four success codes all show one message. Clicking the positive button on the last
        // one finishes the screen.
        for (ResultCode code : List.of(ResultCode.ACCEPTED, ResultCode.QUEUED, ResultCode.CONFIRMED, ResultCode.COMPLETED)) {
            assertEquals(lookup(-144720931655280L), shown(() -> card.onResult(code), false));
        }
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(card.isFinishing());
        // CONNECTION_ERROR opens no dialog on the add-card screen.
        assertNull(shown(() -> card.onResult(ResultCode.CONNECTION_ERROR), false));

        AddInternetOTPActivity internet = Robolectric.buildActivity(AddInternetOTPActivity.class).setup().get();
        // These four error codes share one message; REGISTRATION_FAILED has its own, and FAILED
        // shows nothing.
        for (ResultCode code : List.of(ResultCode.CONNECTION_ERROR, ResultCode.TIMEOUT_ERROR, ResultCode.SERVER_ERROR,
                ResultCode.RESPONSE_ERROR)) {
            assertEquals(lookup(-171195110067824L), shown(() -> internet.showResult(code), false));
        }
        assertEquals(lookup(-171590247059056L), shown(() -> internet.showResult(ResultCode.REGISTRATION_FAILED), false));
        assertNull(shown(() -> internet.showResult(ResultCode.FAILED), false));

        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        forgot.progressDialog = new ProgressDialog(forgot);
        // NO_INTERNET and WRONG_FORMAT each have a message, the next four codes share one, and
        // REJECTED shows nothing.
        assertEquals(lookup(-165676077092464L), shown(() -> forgot.showResultDialog(ResultCode.NO_INTERNET), false));
        assertEquals(lookup(-165899415391856L), shown(() -> forgot.showResultDialog(ResultCode.WRONG_FORMAT), false));
        for (ResultCode code : List.of(ResultCode.SERVER_ERROR, ResultCode.CONNECTION_ERROR, ResultCode.TIMEOUT, ResultCode.UNAUTHORIZED)) {
            assertEquals(lookup(-165504278400624L), shown(() -> forgot.showResultDialog(code), false));
        }
        assertNull(shown(() -> forgot.showResultDialog(ResultCode.REJECTED), false));
    }

    @Test
    public void bankTasksReportRefusedTokenAndNoConnection() throws Exception {
        AppTest.bank();
        // Seeds the add-card saver's store with no token, so the bank answers 401 and the task
        // reports it through onError.
        Seed.user(AddCardActivityTest.SAVER, null, null, null); // no device token: the bank answers 401
        AddCardActivity card = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        card.progressDialog = new ProgressDialog(card);
        Context context = card.getApplicationContext();
        // The same call is run twice, first with the bank up and then with it stopped.
        Call addCard = () -> new ActionWrapper(card).addCard(context, "6037991234567890", "12345678", "+98912", 5);
        assertEquals(InputValidator.getErrorMessage(401), shown(addCard, true)); // onError

        AppTest.stopBank();
        // With the bank stopped, add-card ends on FAILED's message, while add-internet-OTP and
        // forgot-password end on their CONNECTION_ERROR messages.
        assertEquals(lookup(-144892730347120L), shown(addCard, true)); // FAILED
        AddInternetOTPActivity internet = Robolectric.buildActivity(AddInternetOTPActivity.class).setup().get();
        assertEquals(lookup(-171195110067824L), shown(() -> new ResultWrapper(internet)
                .addInternetOtp(context, "1234567890", "12345678", "+98912", 5), true)); // CONNECTION_ERROR
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        forgot.progressDialog = new ProgressDialog(forgot);
        assertEquals(lookup(-165504278400624L), shown(() -> new ForgotPasswordPresenter(forgot)
                .verifyCard(context, "12345", "6037991234567890"), true)); // CONNECTION_ERROR
    }
}
