package ir.dorlevel.dorlevel.access;

import static ir.dorlevel.dorlevel.AppTest.message;
import static ir.dorlevel.dorlevel.AppTest.reset;
import static ir.dorlevel.dorlevel.AppTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.view.LoginActivity;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login by password: LoginActivity -> LoginPresenterImpl -> OtpController.login. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @Test
    public void createStopsAtDatePatternAfterWatcherEnablesSubmitFromEightCharacters() {
        // onCreate wires the password field and the submit button, then stops at the hidden date pattern.
        LoginActivity activity = Access.createStopped(LoginActivity.class, "-172857262411376");
        EditText password = activity.findViewById(R.id.editTextLoginPassword);
        Button submit = activity.findViewById(R.id.buttonSubmitLogin);
        assertFalse(submit.isEnabled());
        password.setText("abcdefgh");
        assertTrue(submit.isEnabled());
        password.setText("abcdefg");
        assertFalse(submit.isEnabled());
        // The fingerprint helper's two refusals, each with its own text
        activity.onSensorUnsupported();
        assertEquals("This device has no fingerprint sensor", message());
        activity.onPermissionDenied();
        assertEquals("No fingerprint is enrolled on this device", message());
    }

    @Test
    public void submitReachesOtpControllerLockedWarnsAndUnlockedStopsAtHiddenField() {
        LoginActivity activity = Access.createStopped(LoginActivity.class, "-172857262411376");
        ((EditText) activity.findViewById(R.id.editTextLoginPassword)).setText("abcdefgh");
        Button submit = activity.findViewById(R.id.buttonSubmitLogin);

        Access.seed(reset(store("-13672889519728")), null, 0, new Date());
        submit.performClick();
        assertEquals("-173544457178736", message()); // showRootWarning
        assertFalse(submit.isEnabled()); // the click disabled it and onLocked leaves it so
        Access.dismissDialogs();

        reset(store("-13672889519728"));
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, submit::performClick);
        assertTrue(stop.getMessage().contains("-13737314029168"));
        assertEquals(null, message());
    }
}
