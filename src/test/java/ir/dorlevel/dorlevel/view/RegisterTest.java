/*
 * Tests RegisterActivity's submit path, where the two password fields go through the presenter and
 * RegistrationHandler to the bank. Success writes the bank's token into the stored user and moves
 * on to GetPhoneNumberActivity. setUp starts the bank, clears the store and builds a fresh screen
 * for every test. The other tests cover the bank being down, the password checks that answer
 * before any request, and the message each result code shows.
 */
package ir.dorlevel.dorlevel.view;

import static app.util.crypto.TextLookup.lookup;
import static ir.dorlevel.dorlevel.AppTest.message;
import static ir.dorlevel.dorlevel.AppTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import io.realm.RealmConfiguration;
import ir.dorlevel.dorlevel.AppTest;
import ir.dorlevel.dorlevel.helper.Global.ResultCode;
import ir.dorlevel.dorlevel.helper.HashUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The register screen: passwords -> presenter -> RegistrationHandler -> RegisterTask -> bank. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * The store RegisterTask writes the user into; setUp resets it, so "no user" assertions only
     * see this test's writes.
     */
    private final RealmConfiguration stored = AppTest.store(-138935610707568L);
    private RegisterActivity screen;

    @Before
    public void setUp() throws Exception {
        AppTest.bank();
        AppTest.reset(stored);
        screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /**
     * Fills both password fields and clicks submit; the click itself runs the password checks
     * before any request goes out.
     */
    private void submit(String password, String again) {
        screen.passwordInput.setText(password);
        screen.rePasswordInput.setText(again);
        screen.submitButton.performClick();
    }

    @Test
    public void registeringStoresTheBankTokenAndOpensThePhoneNumberScreen() throws Exception {
        submit("Passw0rd12", "Passw0rd12");
        // The user appears once the background task has stored the bank's token as its code.
        AppTest.await("stored user", () -> AppTest.user(stored) != null);
        assertNotNull(AppTest.user(stored).readCode());
        // The title keeps the password's digest (null here: HashUtils's algorithm name is hidden)
        assertEquals(HashUtils.toHexDigest("Passw0rd12"), AppTest.user(stored).realmGet$title());
        // The screen finishes after storing and opens GetPhoneNumberActivity.
        AppTest.await("next screen", () -> screen.isFinishing());
        assertEquals(GetPhoneNumberActivity.class.getName(), next(screen));
    }

    @Test
    public void withTheBankDownTheConnectionErrorShows() throws Exception {
        AppTest.stopBank();
        submit("Passw0rd12", "Passw0rd12");
        // With the bank stopped, the message is the same one showRegisterResult gives
        // CONNECTION_ERROR, and nothing is stored.
        AppTest.await("dialog", () -> lookup(-161428354436720L).equals(message()));
        assertNull(next(screen));
        assertNull(AppTest.user(stored));
    }

    @Test
    public void badPasswordsDoNotReachTheBank() {
        submit("Passw0rd12", "Passw0rd13");
        // These messages are set at once, without waiting. A mismatch is reported for "Passw0rd12"
        // against "Passw0rd13", and the six-character "Pass12" fails the eight-character minimum.
        assertEquals("The two passwords do not match.", message());
        submit("Pass12", "Pass12");
        assertEquals("The password must have at least 8 characters.", message());
        // Runs anything posted, then confirms that no screen was started and no user was stored.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next(screen));
        assertNull(AppTest.user(stored));
    }

    @Test
    public void eachResultCodeShowsItsMessage() {
        // These four codes share one message; CONNECTION_ERROR and TIMEOUT each have their own,
        // and ACCEPTED shows no dialog.
        ResultCode[] refused = {ResultCode.FAILED, ResultCode.BAD_REQUEST, ResultCode.UNAUTHORIZED, ResultCode.SERVER_ERROR};
        for (ResultCode code : refused) {
            screen.showRegisterResult(code);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(code.name(), lookup(-161256555744880L), message());
        }
        screen.showRegisterResult(ResultCode.CONNECTION_ERROR);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lookup(-161428354436720L), message());
        screen.showRegisterResult(ResultCode.TIMEOUT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lookup(-161651692736112L), message());
        Dialog last = ShadowDialog.getLatestDialog();
        screen.showRegisterResult(ResultCode.ACCEPTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(last, ShadowDialog.getLatestDialog());
    }
}
