package app.otp.session;

import app.model.MigrationHelper;
import app.model.Transaction;
import app.util.crypto.TextLookup;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import ir.dorlevel.dorlevel.helper.Global;

public class UserStatusReader {

    /**
     * Determines the user's state from the stored data.
     *
     * @return A status code:
     * 1 = no user stored,
     * 2 = user stored without a description,
     * 3 = user stored with a description.
     */
    public int getUserState() {

        RealmConfiguration.Builder b = new RealmConfiguration.Builder();
        b.schemaVersion(10L);
        b.migration(new MigrationHelper());
        b.name(TextLookup.lookup(-88796162494064L));
        b.encryptionKey(Global.realmKey);

        RealmConfiguration config = b.build();
        Realm realm = Realm.getInstance(config);
        Transaction user = realm.where(Transaction.class).findFirst();

        // Only the first stored record is considered.
        int state = (user == null) ? 1 : (user.readDescription() != null) ? 3 : 2;
        realm.close();
        return state;

    }
}
