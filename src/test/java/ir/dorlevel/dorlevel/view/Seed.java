package ir.dorlevel.dorlevel.view;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.graphics.Typeface;
import android.widget.TextView;

import app.model.Card;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import ir.dorlevel.dorlevel.AppTest;
import ir.dorlevel.dorlevel.helper.Global;

/** Test support for the card and OTP screens: a verified user, stored cards, the app font in dialogs. */
final class Seed {
    private Seed() {
    }

    /** Empties the store and opens it in a write; the caller commits and closes. */
    static Realm empty(long name) {
        Realm realm = Realm.getInstance(AppTest.reset(AppTest.store(name)));
        realm.beginTransaction();
        return realm;
    }

    /** A stored card as SaveRecordTask keeps it: its code and its 120-s period. */
    static void card(Realm realm, String number, String code) {
        Card card = realm.createObject(Card.class, "id" + number);
        card.writeNumber(number);
        card.writeCode(code);
        card.writeTimerSeconds(120);
    }

    /** Leaves the store with one user record (token = code), or none when token is null. */
    static void user(long name, String token, String description, String merchant) {
        RealmConfiguration store = AppTest.reset(AppTest.store(name));
        if (token != null) {
            AppTest.seed(store, user -> {
                user.writeCode(token);
                user.writeDescription(description);
                user.writeMerchant(merchant);
            });
        }
    }

    /** The dialog's message and first button are in the app font. */
    static void assertAppFont(Dialog dialog) {
        Typeface app = Typeface.createFromAsset(dialog.getContext().getAssets(), Global.fontPath);
        assertEquals(app, ((TextView) dialog.findViewById(android.R.id.message)).getTypeface());
        assertEquals(app, ((TextView) dialog.findViewById(android.R.id.button1)).getTypeface());
    }
}
