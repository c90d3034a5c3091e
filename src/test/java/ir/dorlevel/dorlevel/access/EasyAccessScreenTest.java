/*
 * Exercises the pattern-login screen even though its onCreate throws. The activity is kept from
 * the controller and its pattern view is measured and laid out by hand. Drags on it then reach the
 * login check twice, first against a locked record and then against an empty store. The same
 * activity then serves the fingerprint callbacks and the update dialog, whose store button is
 * pressed when no app can take its intent.
 */
package ir.dorlevel.dorlevel.access;

import static android.os.Looper.getMainLooper;
import static ir.dorlevel.dorlevel.AppTest.reset;
import static ir.dorlevel.dorlevel.AppTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.andrognito.patternlockview.PatternLockView;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.view.EasyAccessActivity;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Easy access by pattern: EasyAccessActivity's pattern view -> EasyAccessPresenter.checkPattern -> OtpManager.login. */
@RunWith(RobolectricTestRunner.class)
public class EasyAccessScreenTest {

    /**
     * onCreate adds its pattern listener, then stops at the hidden date pattern of the lockout
     * check, so the screen never shows. Its pattern view, laid out by hand, still hands a drawing
     * to that listener and on to EasyAccessPresenter and OtpManager.
     */
    @Test
    public void createStopsAtDatePatternAndADrawingReachesOtpManager() {
        EasyAccessActivity activity = Access.createStopped(EasyAccessActivity.class, "-140163971354224");
        PatternLockView pattern = activity.findViewById(R.id.pattern_lock_view_login);
        // Create threw before layout, so the view gets an exact 300 by 300 size, which drag
        // divides into 100-pixel cells.
        int size = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        pattern.measure(size, size);
        pattern.layout(0, 0, 300, 300);

        // A lock stamped now blocks the drawing; dots 0, 1 and 2 are the top row.
        Access.seed(reset(store("-24612171222640")), null, 0, new Date());
        Access.drag(pattern, 0, 1, 2);
        assertEquals("-140262755602032", ShadowToast.getTextOfLatestToast()); // showBlockedMessage

        // A wiped store has no lock, so the same drawing reaches the code lookup and throws with
        // the field's name.
        reset(store("-24612171222640"));
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> Access.drag(pattern, 0, 1, 2));
        assertTrue(stop.getMessage().contains("-24676595732080"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The fingerprint helper's two refusals, each with its own text
        activity.onSensorUnsupported();
        assertEquals("This device has no fingerprint sensor", ShadowToast.getTextOfLatestToast());
        activity.onNoFingerprintsEnrolled();
        assertEquals("No fingerprint is enrolled on this device", ShadowToast.getTextOfLatestToast());

        // The update dialog's store button on a device without that store app
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.showUpdateRequired("update");
        // Idling lets the dialog show before its button is looked up.
        shadowOf(getMainLooper()).idle();
        // button1 is the framework id of a dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Idle again so the click's toast is shown before it is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("The store app is not installed", ShadowToast.getTextOfLatestToast());
    }
}
