/*
 * Exercises PanelActivity against a Realm store of cards that is seeded before each screen is
 * built, with a verified user seeded before every test. open fills the card store and idles the
 * main looper so the list's first binding runs. assertCode recomputes the expected code with
 * OtpIssuer from the same stored code and the wall clock. The tests cover listing and reloading
 * (on refresh, on the 120-second timer and after a delete), the long-press copy path, the ten-card
 * limit on adding, the session timer on resume, and the confirmed exit.
 */
package ir.dorlevel.dorlevel.view;

import static android.os.Looper.getMainLooper;
import static app.util.crypto.TextLookup.lookup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Card;
import app.otp.session.OtpIssuer;
import io.realm.Realm;
import ir.dorlevel.dorlevel.AppTest;
import ir.dorlevel.dorlevel.R;

import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The card panel: list, refresh, copy, the add limit, exit. */
@RunWith(RobolectricTestRunner.class)
public class PanelActivityTest {
    static final long CARDS = -144330089631344L; // PanelPresenter's and canAddCard's store
    static final long USERS = -88796162494064L; // UserStatusReader's store

    @Before
    public void verifiedUser() {
        // Runs before every test, so each panel reads a user with a token and the "verified"
        // description from the status store.
        Seed.user(USERS, "token", "verified", null);
    }

    /**
     * Seeds cards numbered upward from the end digits "10", with stored codes to match: i = 0
     * gives "6037991234567810" and "123410", and nine cards end at "...18" and "123418".
     * Seed.empty leaves a transaction open, which is committed and closed here so the activity can
     * read the cards.
     */
    private static void store(int cards) {
        Realm realm = Seed.empty(CARDS);
        for (int i = 0; i < cards; i++) {
            Seed.card(realm, "60379912345678" + (10 + i), "1234" + (10 + i));
        }
        realm.commitTransaction();
        realm.close();
    }

    private static PanelActivity open(int cards) {
        store(cards);
        PanelActivity panel = Robolectric.buildActivity(PanelActivity.class).setup().get();
        // Runs the posted layout and binding so that getChildAt returns bound rows.
        shadowOf(getMainLooper()).idle();
        return panel;
    }

    /**
     * The row shows the code OtpIssuer gives the card's stored code in the 120-s step of the last
     * load: this step or, just across its boundary, the one before.
     */
    private static void assertCode(String stored, View row) {
        // The 120-second step from the wall clock: 1,200,000 ms is 1200 s, which is step 10. The
        // panel computed its code at load time, possibly just before a step boundary, so the
        // previous step's code is tried first and otherwise the current step's code must match.
        long step = System.currentTimeMillis() / 1000 / 120;
        String shown = text(row, R.id.textViewCardCode);
        if (!shown.equals(OtpIssuer.buildCode(String.valueOf(step - 1), stored))) {
            assertEquals(OtpIssuer.buildCode(String.valueOf(step), stored), shown);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsStoredCardsWithCodesOfTheCurrentStepAndReloadsThem() {
        PanelActivity panel = open(9);
        RecyclerView list = panel.findViewById(R.id.recyclerViewCodes);
        assertEquals(9, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        // Row 0 holds the first seeded card, whose stored code is "123410".
        assertCode("123410", row);
        // CardAdapter: a fixed prefix and the last four digits, grouped by four
        String sep = lookup(-126562668144L);
        assertEquals("-707" + sep + "2809" + sep + "3296" + sep + "7810", text(row, R.id.textViewCardNumber));
        assertCode("123411", list.getChildAt(1));
        // Scrolling rebinds recycled rows: each shows its own card's code
        list.scrollToPosition(8);
        // Lets the scroll lay out and bind the rows near position 8 before its view holder is
        // read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertCode("123418", list.findViewHolderForAdapterPosition(8).itemView);

        // A new card is stored; the list shows it after a tap on refresh
        Realm realm = Realm.getInstance(AppTest.store(CARDS));
        realm.beginTransaction();
        Seed.card(realm, "6037991234567812", "654321");
        realm.commitTransaction();
        assertEquals(9, list.getAdapter().getItemCount());
        panel.findViewById(R.id.imageViewPanelRefresh).performClick();
        // Scrolls to position 9 before idling so that the new tenth row is bound and can be read.
        list.scrollToPosition(9);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(10, list.getAdapter().getItemCount());
        assertCode("654321", list.findViewHolderForAdapterPosition(9).itemView);

        // The first card gets a new stored code; the 120-s reload computes its code from it
        realm.beginTransaction();
        // Changes the first card's stored code; the rows keep their old code until the timed
        // reload.
        realm.where(Card.class).equalTo("number", "6037991234567810").findFirst().writeCode("777777");
        realm.commitTransaction();
        realm.close();
        // Advancing 121 seconds passes the 120-second reload, which recomputes every row from the
        // current stored codes.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(121));
        list.scrollToPosition(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertCode("777777", list.getChildAt(0));
        // The confirmed swipe deletes the card by the code it shows, then reloads
        panel.presenter.deleteCard(text(list.getChildAt(0), R.id.textViewCardCode));
        panel.presenter.loadCodes(panel.sessionId);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(9, list.getAdapter().getItemCount());
        // Nothing in this sequence started an activity.
        assertNull(shadowOf(panel).getNextStartedActivity());
    }

    @Test
    public void longPressCopyStopsAtHiddenClipboardServiceName() {
        PanelActivity panel = open(1);
        RecyclerView list = panel.findViewById(R.id.recyclerViewCodes);
        View row = list.getChildAt(0);
        // A down event at the row's centre with no up event: advancing the looper one second makes
        // it a long press.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, row.getHeight() / 2f, 0));
        // The long press shows its toast, then getSystemService(hidden name) gives null: setPrimaryClip throws
        assertEquals("onItemLongClick", assertThrows(NullPointerException.class,
                () -> shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))).getStackTrace()[0].getMethodName());
        assertNotNull(ShadowToast.getLatestToast());
        // Because the copy throws before the clip is set, the clipboard stays empty.
        assertFalse(panel.getSystemService(ClipboardManager.class).hasPrimaryClip());
    }

    @Test
    public void plusOpensAddCardBelowTenCardsAndRefusesAtTen() {
        // At ten cards, plus starts nothing and shows the limit message in a dialog that uses the
        // app's font. At nine cards, it opens AddCardActivity with the looked-up boolean extra set
        // to true.
        PanelActivity panel = open(10);
        panel.findViewById(R.id.imageViewPanelPlus).performClick();
        assertNull(shadowOf(panel).getNextStartedActivity());
        assertEquals(lookup(-141323612524144L), AppTest.message());
        Seed.assertAppFont(ShadowDialog.getLatestDialog()); // MessageDialog

        panel = open(9);
        panel.findViewById(R.id.imageViewPanelPlus).performClick();
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(AddCardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(lookup(-141267777949296L), false));
    }

    @Test
    public void aResumeRestartsTheSessionTimer() {
        // One card is stored before the screen is built, then the set-up controller is handed to
        // AppTest's resume check.
        store(1);
        AppTest.assertSessionRestartsOnResume(Robolectric.buildActivity(PanelActivity.class).setup());
    }

    @Test
    public void exitConfirmedRestartsInNewTask() {
        PanelActivity panel = open(1);
        panel.findViewById(R.id.activityPanel_imgExit).performClick();
        // button1 is the positive button, which confirms the exit dialog.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(panel).getNextStartedActivity();
        // The flags must be exactly NEW_TASK together with CLEAR_TASK, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(panel.isFinishing());
    }
}
