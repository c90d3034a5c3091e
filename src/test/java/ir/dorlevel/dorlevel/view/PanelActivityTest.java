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
        Seed.user(USERS, "token", "verified", null);
    }

    private static PanelActivity open(int cards) {
        Realm realm = Seed.empty(CARDS);
        for (int i = 0; i < cards; i++) {
            Seed.card(realm, "60379912345678" + (10 + i), "1234" + (10 + i));
        }
        realm.commitTransaction();
        realm.close();
        PanelActivity panel = Robolectric.buildActivity(PanelActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return panel;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsStoredCardsAndRefreshReloadsThem() {
        PanelActivity panel = open(9);
        RecyclerView list = panel.findViewById(R.id.recyclerViewCodes);
        assertEquals(9, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("123410", text(row, R.id.textViewCardCode));
        // CardAdapter: a fixed prefix and the last four digits, grouped by four
        String sep = lookup(-126562668144L);
        assertEquals("-707" + sep + "2809" + sep + "3296" + sep + "7810", text(row, R.id.textViewCardNumber));
        assertEquals("123411", text(list.getChildAt(1), R.id.textViewCardCode));
        // Scrolling rebinds recycled rows: each shows its own card's code
        list.scrollToPosition(8);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("123418", text(list.findViewHolderForAdapterPosition(8).itemView, R.id.textViewCardCode));

        // New codes and a new card are stored; the list shows them after a tap on refresh
        Realm realm = Realm.getInstance(AppTest.store(CARDS));
        realm.beginTransaction();
        Seed.card(realm, "6037991234567812", "654321");
        realm.where(Card.class).findAll().forEach(card -> card.writeLabel("654321"));
        realm.commitTransaction();
        realm.close();
        assertEquals(9, list.getAdapter().getItemCount());
        panel.findViewById(R.id.imageViewPanelRefresh).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("654321", text(list.getChildAt(0), R.id.textViewCardCode));
        assertNull(shadowOf(panel).getNextStartedActivity());
    }

    @Test
    public void longPressCopyStopsAtHiddenClipboardServiceName() {
        PanelActivity panel = open(1);
        RecyclerView list = panel.findViewById(R.id.recyclerViewCodes);
        View row = list.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, row.getHeight() / 2f, 0));
        // The long press shows its toast, then getSystemService(hidden name) gives null: setPrimaryClip throws
        assertEquals("onItemLongClick", assertThrows(NullPointerException.class,
                () -> shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))).getStackTrace()[0].getMethodName());
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(panel.getSystemService(ClipboardManager.class).hasPrimaryClip());
    }

    @Test
    public void plusOpensAddCardBelowTenCardsAndRefusesAtTen() {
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
    public void exitConfirmedRestartsInNewTask() {
        PanelActivity panel = open(1);
        panel.findViewById(R.id.activityPanel_imgExit).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(panel.isFinishing());
    }
}
