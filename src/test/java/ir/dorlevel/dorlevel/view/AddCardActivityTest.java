/*
 * Runs the add-card flow end to end against the bank server. A registered device token is seeded
 * as a verified user, and the bank issues a PIN for a card. The screen is filled until two stops
 * throw, one when the keyboard is hidden and one at submit's progress font, and the bank shows no
 * card added. The test then calls ActionWrapper.addCard directly. First an unknown number brings a
 * refusal dialog and no navigation. Then the issued card opens PanelActivity, is registered at the
 * bank and is written to Realm.
 */
package ir.dorlevel.dorlevel.view;

import static app.util.crypto.TextLookup.lookup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import app.model.Card;
import bank.BankServer;
import core.base.mvp.wrapper.ActionWrapper;
import io.realm.Realm;
import ir.dorlevel.dorlevel.AppTest;
import ir.dorlevel.dorlevel.R;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Adding a card: the screen up to its stops, then its presenter through RecordSaver's tasks to the bank. */
@RunWith(RobolectricTestRunner.class)
public class AddCardActivityTest {
    /**
     * The seeded user, the presenter's saved card and the final Realm read must all use this one
     * store.
     */
    static final long SAVER = -637663776368L; // RecordSaver's store (the device token)

    @Test
    public void addCardStopsOnScreenThenPresenterAddsKnownCardAndRefusesUnknown() throws Exception {
        BankServer bank = AppTest.bank();
        String token = AppTest.register();
        Seed.user(SAVER, token, "verified", null);
        String card = "6037991234567890";
        // The PIN is split below, with its first four characters going to the receipt field and
        // the rest to the SMS field.
        String pin = bank.issueCard(card, 8);

        // This activity is used only for the resume check; a fresh one is built for the rest of
        // the test.
        AppTest.assertSessionRestartsOnResume(Robolectric.buildActivity(AddCardActivity.class).setup());
        AddCardActivity screen = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.editTextCardNumber2)).setText("12");
        ((EditText) screen.findViewById(R.id.editTextCardNumber3)).setText("3456");
        ((EditText) screen.findViewById(R.id.editTextCardNumber4)).setText("7890");
        ((EditText) screen.findViewById(R.id.pinEntryAddCardReceipt)).setText(pin.substring(0, 4));
        // The full SMS PIN hides the keyboard: its service name is hidden, the manager null (hideKeyboard)
        EditText sms = screen.findViewById(R.id.pinEntryAddCardSMS);
        // The NullPointerException's top frame must be hideKeyboard, so it is thrown inside that
        // method and not earlier.
        assertEquals("hideKeyboard", assertThrows(NullPointerException.class,
                () -> sms.setText(pin.substring(4))).getStackTrace()[0].getMethodName());
        // Submit stops at the progress message's Calligraphy font, whose asset path is hidden
        assertEquals("typeface is null", assertThrows(IllegalArgumentException.class,
                () -> screen.findViewById(R.id.buttonSubmitCard).performClick()).getMessage());
        // The bank lists no cards for this token, so the stopped submit sent nothing.
        assertTrue(bank.addedBy(token).isEmpty());

        // The presenter, called as the submit would call it
        ActionWrapper presenter = new ActionWrapper(screen);
        // The mobile number is built from the screen's prefix and phone-number fields, as the
        // submit would build it.
        String mobile = screen.prefix + screen.phoneNumber;
        presenter.addCard(screen.getApplicationContext(), "6037990000000000", pin, mobile, 5);
        // The presenter's work finishes off the test thread, so the test waits for the refusal
        // dialog instead of asserting at once.
        AppTest.await("refusal", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(lookup(-145116068646512L), AppTest.message()); // REJECTED
        // peek leaves the queue untouched; nothing was started after the refusal.
        assertNull(shadowOf(screen).peekNextStartedActivity());

        presenter.addCard(screen.getApplicationContext(), card, pin, mobile, 5);
        // The test waits until some activity is started, then next takes it and checks that it is
        // the panel.
        AppTest.await("panel", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(PanelActivity.class.getName(), AppTest.next(screen));
        assertEquals(List.of(card), bank.addedBy(token));
        // SaveRecordTask wrote it in its own instance on its thread; this instance finds it
        Realm realm = Realm.getInstance(AppTest.store(SAVER));
        // The card is looked up by number through a fresh instance on the test thread.
        Card stored = realm.where(Card.class).equalTo("number", card).findFirst();
        realm.close();
        assertNotNull(stored);
        // The saved card must carry a 120-second timer and a non-null code.
        assertEquals(120, stored.readTimerSeconds());
        assertNotNull(stored.readCode());
    }
}
