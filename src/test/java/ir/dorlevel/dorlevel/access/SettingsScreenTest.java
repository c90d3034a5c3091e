/*
 * Covers the settings screen's menu items and its update check. The first test taps each item and
 * reads the next started activity, then confirms logout through its dialog and checks the restart
 * intent. The second test sets up the bank and taps the update item with an empty store, and
 * nothing is shown. It then calls the update presenter directly: without a record the call throws,
 * and with one a background certificate check runs. That check's exception is printed to standard
 * error and read back from there.
 */
package ir.dorlevel.dorlevel.access;

import static ir.dorlevel.dorlevel.AppTest.message;
import static ir.dorlevel.dorlevel.AppTest.next;
import static ir.dorlevel.dorlevel.AppTest.reset;
import static ir.dorlevel.dorlevel.AppTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import core.app.mvp.wrapper.CallbackWrapper;
import ir.dorlevel.dorlevel.AppTest;
import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.view.ChangePasswordActivity;
import ir.dorlevel.dorlevel.view.CheckPasswordActivity;
import ir.dorlevel.dorlevel.view.SettingsActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings: the update check (-> CallbackWrapper -> ConfigLoader -> CertificateCheckTask) and the items. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @Test
    public void itemsOpenChangePasswordAndCheckPasswordAndLogoutRestarts() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.linearLayoutSettingsChangePassword).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), next(activity));
        activity.findViewById(R.id.linearLayoutSettingsChangePattern).performClick();
        // Change pattern opens CheckPasswordActivity, so the password is checked before any new
        // pattern is set.
        assertEquals(CheckPasswordActivity.class.getName(), next(activity));

        activity.findViewById(R.id.linearLayoutSettingsLogout).performClick();
        // Logout asks first, and the positive button confirms it.
        assertEquals("-155909321461360", message());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click's work on the main looper before the restart intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals("-160595130781296", restart.getAction());
        // NEW_TASK with CLEAR_TASK starts the app in a fresh task that drops the screens behind
        // it, and settings finishes itself.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateTapStopsAtHiddenServiceAndPresenterCheckStopsAtHiddenCertificateType() throws Exception {
        AppTest.bank();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // An empty store: ConfigLoader would throw on the missing record if the tap reached it.
        reset(store("-62231789768304"));
        // The tap shows no message, so it stopped before any update result.
        activity.findViewById(R.id.linearLayoutSettingsUpdateFromBank).performClick();
        assertNull(message());

        CallbackWrapper presenter = new CallbackWrapper(activity);
        // Without a record, the presenter throws on the calling thread before any background work
        // starts.
        assertThrows(NullPointerException.class, () -> presenter.checkUpdate(activity)); // no record
        Access.seed(reset(store("-62231789768304")), null, 0, null);
        // System.err is swapped for a buffer so the background task's printed trace can be read.
        // The finally block restores it even if the wait fails.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            presenter.checkUpdate(activity);
            // The wait sits inside the swap; if it came after the restore, the task could print to
            // the real stream.
            Access.backgroundDone();
        } finally {
            System.setErr(err);
        }
        // The printed text is the failure message, so a mismatch shows what was actually printed.
        assertTrue(printed.toString(), printed.toString().contains("CertificateException: -51597450743408"));
        assertNull(message()); // neither onUpdateAvailable nor onLatestVersion
    }
}
