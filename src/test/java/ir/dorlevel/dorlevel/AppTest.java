package ir.dorlevel.dorlevel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import bank.BankServer;

import java.util.function.BooleanSupplier;

import org.junit.Assert;

/**
 * Shared by the tests: one bank stand-in for the whole run, and a wait that lets the app's
 * background tasks finish while the main looper runs what they post.
 */
public final class AppTest {
    private static BankServer bank;

    private AppTest() {
    }

    public static synchronized BankServer bank() throws Exception {
        if (bank == null) {
            bank = BankServer.start();
        }
        return bank;
    }

    /** Stops the bank; the next bank() starts a new, empty one. */
    public static synchronized void stopBank() {
        if (bank != null) {
            bank.stop();
            bank = null;
        }
    }

    /** Runs the main looper until the condition holds, failing after 15 seconds. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                Assert.fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
