/*
 * Tests the check-password screen against the lockout state of the user record. With the lock
 * stamp set to now, a submit shows a message and leaves the button disabled. With the record
 * wiped, the same button reaches OtpRequester's code lookup, which throws. Both halves use one
 * activity and one button, so the first dialog is dismissed before the second click.
 */
package ir.dorlevel.dorlevel.access;

import static ir.dorlevel.dorlevel.AppTest.message;
import static ir.dorlevel.dorlevel.AppTest.reset;
import static ir.dorlevel.dorlevel.AppTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.view.CheckPasswordActivity;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Check password: CheckPasswordActivity -> LoginWrapper -> OtpRequester.checkPassword. */
@RunWith(RobolectricTestRunner.class)
public class CheckPasswordScreenTest {

    @Test
    public void submitLockedShowsMessageAndUnlockedStopsAtHiddenField() {
        CheckPasswordActivity activity = Robolectric.buildActivity(CheckPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editTextCheckPassword)).setText("abcdefgh");
        Button submit = activity.findViewById(R.id.buttonSubmitCheckPassword);

        // An updatedAt of now means the lock has just started and is well inside its period.
        Access.seed(reset(store("-113724152680048")), null, 0, new Date());
        submit.performClick();
        assertEquals("-170190087720560", message()); // showMessageDialog
        assertFalse(submit.isEnabled()); // showMessageDialog does not re-enable it
        Access.dismissDialogs();

        // Resetting leaves no record and so no lock stamp, so the next click goes on to the
        // lookup.
        reset(store("-113724152680048"));
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, submit::performClick);
        // The exception message names the field the lookup failed on.
        assertTrue(stop.getMessage().contains("-113788577189488"));
        // With no dialog and no started activity, the throw came before any result reached the
        // screen.
        assertNull(message());
        assertNull(shadowOf(activity).getNextStartedActivity()); // openSetPattern not reached
    }
}
