/*
 * Runs one scenario against each of the three code checks, each with its own store name, field
 * name and locked callback. check first seeds a lock stamped 15 minutes 45 seconds ago and expects
 * a refusal that records only the locked call. It then seeds a 4-minute-old counting window with 2
 * wrong codes and a lock that ended 16 minutes ago. It expects the lookup to throw before any
 * listener call or record write.
 */
package ir.dorlevel.dorlevel.access;

import static ir.dorlevel.dorlevel.AppTest.reset;
import static ir.dorlevel.dorlevel.AppTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.callback.LoginListener;
import app.callback.StatusListener;
import app.callback.TimerListener;
import app.model.Transaction;
import app.otp.session.OtpController;
import app.otp.session.OtpManager;
import app.otp.session.OtpRequester;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lockout of the three code checks: a lock stamped in updatedAt holds for 15 whole minutes
 * (15 min 45 s still counts as 15); outside it the code is looked up by a hidden field name,
 * which throws before a wrong code is counted, so the third wrong code within 5 minutes
 * (amount 2) never writes a lock.
 */
@RunWith(RobolectricTestRunner.class)
public class LockoutTest {
    /**
     * The Robolectric application is the context handed to every check.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The recorder proxies append here. check clears it between its two phases, and JUnit builds a
     * new instance for each test, so each test starts empty.
     */
    private final List<String> calls = new ArrayList<>();

    private void check(String name, String field, String lockedCall, BooleanSupplier login) {
        Transaction locked = Access.seed(reset(store(name)), null, 0, Access.ago(15, 45));
        // A false result from login means the check refused.
        assertFalse(login.getAsBoolean());
        // Exactly one call, the locked callback, shows the check stopped right there.
        assertEquals(List.of(lockedCall), calls);
        // The wrong-code count stays 0, so the refusal wrote nothing to the record.
        assertEquals(0, locked.readAmount());

        // 4 minutes is inside the 5-minute counting window, and 16 minutes is past the 15-minute
        // lock.
        Date window = Access.ago(4, 0);
        Date lockEnded = Access.ago(16, 0);
        Transaction counted = Access.seed(reset(store(name)), window, 2, lockEnded);
        calls.clear();
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, login::getAsBoolean);
        assertTrue(stop.getMessage().contains(field));
        assertTrue(calls.isEmpty());
        assertEquals(2, counted.readAmount());
        // Both dates must come back as the very objects seeded, so neither the window start nor
        // the lock stamp was rewritten.
        assertSame(window, counted.readCreatedAt());
        assertSame(lockEnded, counted.readUpdatedAt());
    }

    @Test
    public void otpControllerLogin() {
        TimerListener view = Access.recorder(TimerListener.class, calls);
        check("-13672889519728", "-13737314029168", "showRootWarning",
                () -> new OtpController().login(context, view, "abcdefgh", false));
    }

    @Test
    public void otpManagerLogin() {
        StatusListener view = Access.recorder(StatusListener.class, calls);
        check("-24612171222640", "-24676595732080", "showBlockedMessage",
                () -> new OtpManager().login(context, view, "012", false));
    }

    @Test
    public void otpRequesterCheckPassword() {
        LoginListener view = Access.recorder(LoginListener.class, calls);
        check("-113724152680048", "-113788577189488", "showMessageDialog",
                () -> new OtpRequester().checkPassword(context, view, "abcdefgh"));
    }
}
