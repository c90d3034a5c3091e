package ir.dorlevel.dorlevel.access;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Login by password: LoginActivity -> LoginPresenterImpl -> OtpController.login. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    /** onCreate wires the password field and the submit button, then stops at the hidden date pattern. */
    private static LoginActivity createStopped() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class);
        RuntimeException stop = assertThrows(RuntimeException.class, controller::create);
        Throwable cause = Access.rootCause(stop);
        assertTrue(cause instanceof NumberFormatException && cause.getMessage().contains("-172857262411376"));
        return controller.get();
    }

    @Test
    public void createStopsAtDatePatternAfterWatcherEnablesSubmitFromEightCharacters() {
        LoginActivity activity = createStopped();
        EditText password = activity.findViewById(R.id.editTextLoginPassword);
        Button submit = activity.findViewById(R.id.buttonSubmitLogin);
        password.setText("abcdefgh");
        assertTrue(submit.isEnabled());
        password.setText("abcdefg");
        assertFalse(submit.isEnabled());
    }

    @Test
    public void submitReachesOtpControllerLockedWarnsAndUnlockedStopsAtHiddenField() {
        LoginActivity activity = createStopped();
        ((EditText) activity.findViewById(R.id.editTextLoginPassword)).setText("abcdefgh");
        Button submit = activity.findViewById(R.id.buttonSubmitLogin);

        Access.seed(Access.fresh("-13672889519728"), null, 0, new Date());
        submit.performClick();
        assertEquals("-173544457178736", Access.dialogMessage()); // showRootWarning
        assertFalse(submit.isEnabled()); // the click disabled it and onLocked leaves it so
        Access.dismissDialogs();

        Access.fresh("-13672889519728");
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, submit::performClick);
        assertTrue(stop.getMessage().contains("-13737314029168"));
        assertEquals(null, Access.dialogMessage());
    }
}
