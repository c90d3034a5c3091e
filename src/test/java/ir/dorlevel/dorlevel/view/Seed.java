package ir.dorlevel.dorlevel.view;

import static app.util.crypto.TextLookup.lookup;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.graphics.Typeface;
import android.widget.TextView;

import app.model.Card;
import app.model.MigrationHelper;
import app.model.Transaction;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import ir.dorlevel.dorlevel.helper.Global;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import javax.net.ssl.HttpsURLConnection;
import org.json.JSONObject;

/** Test support: the stores the screens open (by their hidden names' placeholders), a device token, dialog text. */
final class Seed {
    private Seed() {
    }

    static RealmConfiguration config(long name) {
        return new RealmConfiguration.Builder().schemaVersion(10L).migration(new MigrationHelper())
                .name(lookup(name)).encryptionKey(Global.realmKey).build();
    }

    /** Empties the store and opens it in a write; the caller commits and closes. */
    static Realm empty(long name) {
        Realm.deleteRealm(config(name));
        Realm realm = Realm.getInstance(config(name));
        realm.beginTransaction();
        return realm;
    }

    static void card(Realm realm, String number, String label) {
        Card card = realm.createObject(Card.class, "id" + number);
        card.writeNumber(number);
        card.writeLabel(label);
    }

    /** Leaves the store with one user record (token = code), or none when token is null. */
    static void user(long name, String token, String description, String merchant) {
        Realm realm = empty(name);
        if (token != null) {
            Transaction user = realm.createObject(Transaction.class, "user");
            user.writeCode(token);
            user.writeDescription(description);
            user.writeMerchant(merchant);
        }
        realm.commitTransaction();
        realm.close();
    }

    static Transaction firstUser(long name) {
        Realm realm = Realm.getInstance(config(name));
        Transaction user = realm.where(Transaction.class).findFirst();
        realm.close();
        return user;
    }

    /** Registers a device with the bank stand-in, as RegisterTask does, and returns its token. */
    static String register() throws Exception {
        HttpsURLConnection con = (HttpsURLConnection) new URL(Global.baseUrl + "register").openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        try (OutputStream out = con.getOutputStream()) {
            out.write("{\"device\":\"test\"}".getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new JSONObject(answer).getString("token");
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The dialog's message and first button are in the app font. */
    static void assertAppFont(Dialog dialog) {
        Typeface app = Typeface.createFromAsset(dialog.getContext().getAssets(), Global.fontPath);
        assertEquals(app, ((TextView) dialog.findViewById(android.R.id.message)).getTypeface());
        assertEquals(app, ((TextView) dialog.findViewById(android.R.id.button1)).getTypeface());
    }
}
