package ir.dorlevel.dorlevel.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import app.model.MigrationHelper;
import app.model.Transaction;
import app.util.crypto.TextLookup;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import ir.dorlevel.dorlevel.AppTest;
import ir.dorlevel.dorlevel.helper.Global;

import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Shared by the screen tests: the app's Realm stores, dialogs shown, a registered token. */
final class Screens {
    private Screens() {
    }

    /** The configuration the app builds for the store named by the hidden string id. */
    static RealmConfiguration store(long id) {
        return new RealmConfiguration.Builder().name(TextLookup.lookup(id)).schemaVersion(10)
                .migration(new MigrationHelper()).encryptionKey(Global.realmKey).build();
    }

    /** Empties the stores; also drops instances the screens left open on this thread. */
    static void reset(RealmConfiguration... stores) {
        for (RealmConfiguration store : stores) {
            Realm realm = Realm.getInstance(store);
            while (!realm.isClosed()) realm.close();
            Realm.deleteRealm(store);
        }
    }

    /** Stores one user record (code = the bank token) as registration and verification leave it. */
    static void seed(RealmConfiguration store, String token, String status, String description) {
        Realm realm = Realm.getInstance(store);
        realm.beginTransaction();
        Transaction user = realm.createObject(Transaction.class, UUID.randomUUID().toString());
        user.writeCode(token);
        user.writeStatus(status);
        user.writeDescription(description);
        realm.commitTransaction();
        realm.close();
    }

    static Transaction user(RealmConfiguration store) {
        Realm realm = Realm.getInstance(store);
        Transaction user = realm.where(Transaction.class).findFirst();
        realm.close();
        return user;
    }

    /** The message of the dialog shown last, or null when none is showing. */
    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    /** The next screen the activity started (permission requests skipped), or null. */
    static String next(android.app.Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Registers through the register screen and returns the bank's token it stored. */
    static String register() throws Exception {
        RealmConfiguration stored = store(-138935610707568L);
        reset(stored);
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        screen.passwordInput.setText("Passw0rd12");
        screen.rePasswordInput.setText("Passw0rd12");
        screen.submitButton.performClick();
        AppTest.await("registration", screen::isFinishing);
        while (next(screen) != null) ; // the phone-number screen it opened
        return user(stored).readCode();
    }
}
