/*
 * Drives the set-pattern screen with drags on its pattern view. A first drawing is held and a
 * toast asks for it again. A matching second drawing is saved into the record's status and opens
 * settings. A different second drawing shows a message and drops the held one. With no record in
 * the store, a confirmed drawing is refused with a toast and nothing opens.
 */
package ir.dorlevel.dorlevel.access;

import static ir.dorlevel.dorlevel.AppTest.message;
import static ir.dorlevel.dorlevel.AppTest.reset;
import static ir.dorlevel.dorlevel.AppTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import app.model.Transaction;
import io.realm.RealmConfiguration;
import ir.dorlevel.dorlevel.AppTest;
import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.view.SetPatternActivity;
import ir.dorlevel.dorlevel.view.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Set pattern: drawings on the pattern view -> SetPatternPresenter -> TokenStore.saveToken. */
@RunWith(RobolectricTestRunner.class)
public class SetPatternScreenTest {

    @Test
    public void drawingTheSamePatternTwiceSavesItAndOpensSettings() {
        // The record starts with a null status, so a saved pattern shows up as a change.
        Transaction record = Access.seed(reset(store("-13775968734832")), null, 0, null);
        SetPatternActivity activity = Robolectric.buildActivity(SetPatternActivity.class).setup().get();
        View pattern = activity.findViewById(R.id.pattern_lock_view_set_pattern);

        // Dots 0, 1 and 2 are the top row, drawn left to right.
        Access.drag(pattern, 0, 1, 2);
        assertEquals("-155643033489008", ShadowToast.getTextOfLatestToast()); // draw it again
        assertNull(record.readStatus());
        Access.drag(pattern, 0, 1, 2);
        // The status holds one digit per dot, in drawn order.
        assertEquals("012", record.readStatus()); // the drawn dots, saved
        assertEquals("-176473624874608", ShadowToast.getTextOfLatestToast());
        // AppTest.next gives the class name of the activity started next.
        assertEquals(SettingsActivity.class.getName(), AppTest.next(activity));
    }

    @Test
    public void differentDrawingsOrNoRecordDoNotSave() {
        RealmConfiguration store = reset(store("-13775968734832"));
        Transaction record = Access.seed(store, null, 0, null);
        SetPatternActivity activity = Robolectric.buildActivity(SetPatternActivity.class).setup().get();
        View pattern = activity.findViewById(R.id.pattern_lock_view_set_pattern);

        Access.drag(pattern, 0, 1, 2);
        // Dots 0, 3 and 6 are the left column, unlike the held top row, so the pair does not
        // match.
        Access.drag(pattern, 0, 3, 6);
        assertEquals("-155535659306608", message()); // mismatch: start again
        Access.dismissDialogs();
        Access.drag(pattern, 0, 3, 6); // a new first drawing, not compared with the old one
        // The only two toasts are the draw-again prompts after 0,1,2 and after the new 0,3,6. This
        // shows the third drag began a fresh pair.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(record.readStatus());

        // Wiping the store removes the record, so the next drawing matches the held 0,3,6 but has
        // nowhere to be saved.
        reset(store("-13775968734832"));
        Access.drag(pattern, 0, 3, 6);
        assertEquals("-176585294024304", ShadowToast.getTextOfLatestToast()); // onPatternFailed
        // No settings screen opens after the failure.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
