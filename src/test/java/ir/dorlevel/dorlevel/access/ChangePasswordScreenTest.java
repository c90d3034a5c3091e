/*
 * Drives the change-password form. submit fills the three fields, clicks the button, reads the
 * shown message and then dismisses the dialog, so the next submit reads a fresh one. A valid entry
 * passes the screen's checks and reaches the password checker, which throws on a field lookup
 * before any navigation. Invalid entries stop at the screen's own checks, each with one message.
 */
package ir.dorlevel.dorlevel.access;

import static ir.dorlevel.dorlevel.AppTest.message;
import static ir.dorlevel.dorlevel.AppTest.reset;
import static ir.dorlevel.dorlevel.AppTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.view.ChangePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Change password: ChangePasswordActivity -> ChangeWrapper -> PasswordChecker.changePassword. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordScreenTest {
    /**
     * Each test sets this before calling submit.
     */
    private ChangePasswordActivity activity;

    private String submit(String oldPassword, String newPassword, String again) {
        ((EditText) activity.findViewById(R.id.editTextOldPassword)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.editTextNewPassword)).setText(newPassword);
        ((EditText) activity.findViewById(R.id.editTextReNewPassword)).setText(again);
        activity.findViewById(R.id.buttonSubmitChangePassword).performClick();
        // The text is read before the dialog is dismissed, so each call returns its own click's
        // message.
        String message = message();
        Access.dismissDialogs();
        return message;
    }

    @Test
    public void validNewPasswordReachesPasswordCheckerWhichStopsAtHiddenField() {
        activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // The store is wiped and given a record with null dates and a zero count, so the checker
        // finds a record to read.
        Access.seed(reset(store("-126694953913968")), null, 0, null);
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> submit("oldpass12", "newpass12", "newpass12"));
        // The exception message names the field the lookup failed on, which shows where the
        // checker stopped.
        assertTrue(stop.getMessage().contains("-126759378423408"));
        assertNull(message());
        assertNull(shadowOf(activity).getNextStartedActivity()); // openPanel not reached
    }

    @Test
    public void shortMismatchedOrInvalidNewPasswordShowsItsMessageOnly() {
        activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Each case breaks one rule: the first is too short, and in the second the repeat differs.
        // In the third, newpass plus a space has eight characters but trims to seven.
        assertEquals("-148582107254384", submit("oldpass12", "short12", "short12"));
        assertEquals("-148968654311024", submit("oldpass12", "newpass12", "newpass13"));
        assertEquals("-148792560651888", submit("oldpass12", "newpass ", "newpass ")); // 7 once trimmed
    }
}
