/*
 * Helpers the access-screen tests use to set up and drive screens. seed writes the lockout fields
 * of the user record into a Realm store, and ago builds the past timestamps for them. drag turns
 * dot indexes into touches on a pattern view, and recorder builds proxy listeners that log their
 * calls. backgroundDone waits on AsyncTask's serial queue, and createStopped keeps an activity
 * whose onCreate throws. None of them keeps state of its own: stores come from AppTest and dialogs
 * from Robolectric.
 */
package ir.dorlevel.dorlevel.access;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.model.Transaction;
import io.realm.RealmConfiguration;
import ir.dorlevel.dorlevel.AppTest;

import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Shared by the access-screen tests: lockout records, drawing, dialogs, recorded views, stopped screens. */
final class Access {
    private Access() {
    }

    /** Adds the user record the lockout checks read: its window start, wrong-code count and lock stamp. */
    static Transaction seed(RealmConfiguration config, Date createdAt, int amount, Date updatedAt) {
        // The record is returned so callers can read its fields back after a check has run.
        return AppTest.seed(config, record -> {
            record.writeCreatedAt(createdAt);
            record.writeAmount(amount);
            record.writeUpdatedAt(updatedAt);
        });
    }

    static Date ago(int minutes, int seconds) {
        // Multiplying by 60L first keeps the sum in long arithmetic. For example, ago(15, 45) is
        // 945 seconds, or 945000 ms, before now.
        return new Date(System.currentTimeMillis() - (minutes * 60L + seconds) * 1000);
    }

    /** Drags over the dots (row * 3 + column) of a 3x3 pattern view, then lifts the finger. */
    static void drag(View view, int... dots) {
        // Idling first lets pending layout finish, so getWidth and getHeight are real before the
        // cells are computed.
        shadowOf(Looper.getMainLooper()).idle();
        float cellWidth = view.getWidth() / 3f;
        float cellHeight = view.getHeight() / 3f;
        long time = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < dots.length; i++) {
            // Dot 5 is column 5 % 3 = 2 and row 5 / 3 = 1, so it lands at 2.5 cell widths across
            // and 1.5 cell heights down.
            x = (dots[i] % 3 + 0.5f) * cellWidth;
            y = (dots[i] / 3 + 0.5f) * cellHeight;
            // The first dot sends ACTION_DOWN and later dots send ACTION_MOVE, all with one
            // timestamp.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The lift repeats the last dot's coordinates. With no dots it lifts at 0,0 with no down
        // before it.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        // Idling again runs whatever the pattern listener posted, so callers can assert on toasts
        // and dialogs at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void dismissDialogs() {
        // Only the most recent dialog is dismissed; earlier ones stay showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** A view that only records the names of the methods called on it. */
    static <T> T recorder(Class<T> type, List<String> calls) {
        // Every call returns null, so a listener method with a primitive return type would throw a
        // NullPointerException on unboxing. equals, hashCode and toString are logged like any
        // other call.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.add(method.getName());
            return null;
        }));
    }

    /** Waits until the background tasks queued so far on AsyncTask's serial executor have run. */
    static void backgroundDone() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        // AsyncTask.execute uses the serial executor, so this flag is set only after every task
        // queued before it has run.
        AsyncTask.execute(() -> done.set(true));
        AppTest.await("background tasks", done::get);
    }

    /** Builds the activity and asserts that its onCreate stops at the hidden date pattern named. */
    static <T extends Activity> T createStopped(Class<T> type, String pattern) {
        ActivityController<T> controller = Robolectric.buildActivity(type);
        // The exception from onCreate arrives wrapped, so the loop walks to the innermost cause
        // before checking it.
        Throwable cause = assertThrows(RuntimeException.class, controller::create);
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        // The root cause must be a NumberFormatException whose message contains the given pattern;
        // any other failure fails the test.
        assertTrue(cause instanceof NumberFormatException && cause.getMessage().contains(pattern));
        // The controller still holds the half-created activity, so views wired before the throw
        // can be used.
        return controller.get();
    }
}
