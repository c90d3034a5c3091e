package ir.dorlevel.dorlevel.access;

import static ir.dorlevel.dorlevel.AppTest.reset;
import static ir.dorlevel.dorlevel.AppTest.store;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Easy access by pattern: EasyAccessActivity -> EasyAccessPresenter.checkPattern -> OtpManager.login. */
@RunWith(RobolectricTestRunner.class)
public class EasyAccessScreenTest {

    /** The presenter called as the pattern listener calls it, with the stopped activity as its view. */
    @Test
    public void createStopsAtDatePatternAndPresenterReachesOtpManager() {
        // onCreate adds its pattern listener, then stops at the hidden date pattern of the lockout
        // check, so the screen never shows and no drawing reaches its listener.
        EasyAccessActivity activity = Access.createStopped(EasyAccessActivity.class, "-140163971354224");
        EasyAccessPresenter presenter = new EasyAccessPresenter(activity);

        Access.seed(reset(store("-24612171222640")), null, 0, new Date());
        presenter.checkPattern(activity.getApplicationContext(), "012", false);
        assertEquals("-140262755602032", ShadowToast.getTextOfLatestToast()); // showBlockedMessage

        reset(store("-24612171222640"));
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> presenter.checkPattern(activity.getApplicationContext(), "012", false));
        assertTrue(stop.getMessage().contains("-24676595732080"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
