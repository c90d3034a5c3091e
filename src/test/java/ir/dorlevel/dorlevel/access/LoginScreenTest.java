/*
 * Tests the password-login screen, whose onCreate throws partway through. createStopped keeps the
 * half-built activity with its password watcher, submit button and fingerprint callbacks already
 * wired. One test checks the eight-character gate on submit, the two fingerprint messages and the
 * icon on the fingerprint sheet. The other clicks submit against a locked record and then an empty
 * store. It expects a warning dialog first and a thrown field lookup second.
 */
package ir.dorlevel.dorlevel.access;

import static ir.dorlevel.dorlevel.AppTest.message;
import static ir.dorlevel.dorlevel.AppTest.reset;
import static ir.dorlevel.dorlevel.AppTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.helper.OtpBottomSheet;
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
        // With the field empty, the button starts disabled.
        assertFalse(submit.isEnabled());
        password.setText("abcdefgh");
        // Eight characters enable it and dropping back to seven disables it, so the watcher reacts
        // to every change in both directions.
        assertTrue(submit.isEnabled());
        password.setText("abcdefg");
        assertFalse(submit.isEnabled());
        // The fingerprint helper's two refusals, each with its own text
        activity.onSensorUnsupported();
        assertEquals("This device has no fingerprint sensor", message());
        activity.onNoFingerprintsEnrolled();
        assertEquals("No fingerprint is enrolled on this device", message());
        // The fingerprint sheet of devices before Android 9 shows the app's icon
        Drawable icon = activity.getDrawable(R.drawable.ic_add);
        // The shadow package manager now returns this exact drawable as the app's icon, so the
        // sheet's icon can be checked by identity.
        shadowOf(activity.getPackageManager()).setApplicationIcon(activity.getPackageName(), icon);
        OtpBottomSheet sheet = new OtpBottomSheet(activity, activity);
        assertSame(icon, ((ImageView) sheet.findViewById(R.id.item_icon)).getDrawable());
    }

    @Test
    public void submitReachesOtpControllerLockedWarnsAndUnlockedStopsAtHiddenField() {
        LoginActivity activity = Access.createStopped(LoginActivity.class, "-172857262411376");
        ((EditText) activity.findViewById(R.id.editTextLoginPassword)).setText("abcdefgh");
        Button submit = activity.findViewById(R.id.buttonSubmitLogin);

        // An updatedAt of now puts the record inside its lock.
        Access.seed(reset(store("-13672889519728")), null, 0, new Date());
        submit.performClick();
        assertEquals("-173544457178736", message()); // showRootWarning
        assertFalse(submit.isEnabled()); // the click disabled it and onLocked leaves it so
        Access.dismissDialogs();

        // The wiped store has no lock, so the second click reaches OtpController's lookup.
        reset(store("-13672889519728"));
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, submit::performClick);
        assertTrue(stop.getMessage().contains("-13737314029168"));
        // No dialog appears after the throw.
        assertEquals(null, message());
    }
}
