package ir.dorlevel.dorlevel.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import core.mvp.otp.presenter.EasyAccessPresenter;
import ir.dorlevel.dorlevel.view.EasyAccessActivity;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Easy access by pattern: EasyAccessActivity -> EasyAccessPresenter.checkPattern -> OtpManager.login. */
@RunWith(RobolectricTestRunner.class)
public class EasyAccessScreenTest {

    /**
     * onCreate adds its pattern listener, then stops at the hidden date pattern of the lockout
     * check, so the screen never shows and no drawing reaches its listener.
     */
    private static EasyAccessActivity createStopped() {
        ActivityController<EasyAccessActivity> controller = Robolectric.buildActivity(EasyAccessActivity.class);
        RuntimeException stop = assertThrows(RuntimeException.class, controller::create);
        Throwable cause = Access.rootCause(stop);
        assertTrue(cause instanceof NumberFormatException && cause.getMessage().contains("-140163971354224"));
        return controller.get();
    }

    /** The presenter called as the pattern listener calls it, with the stopped activity as its view. */
    @Test
    public void createStopsAtDatePatternAndPresenterReachesOtpManager() {
        EasyAccessActivity activity = createStopped();
        EasyAccessPresenter presenter = new EasyAccessPresenter(activity);

        Access.seed(Access.fresh("-24612171222640"), null, 0, new Date());
        presenter.checkPattern(activity.getApplicationContext(), "012", false);
        assertEquals("-140262755602032", ShadowToast.getTextOfLatestToast()); // showBlockedMessage

        Access.fresh("-24612171222640");
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> presenter.checkPattern(activity.getApplicationContext(), "012", false));
        assertTrue(stop.getMessage().contains("-24676595732080"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
