package app.otp.session;

import app.model.MigrationHelper;
import app.model.Transaction;
import app.util.crypto.TextLookup;

import io.realm.RealmConfiguration;
import io.realm.Realm;

import ir.dorlevel.dorlevel.helper.Global;

public class TokenStore {
    private RealmConfiguration realmConfig;
    private Realm realm;

    public TokenStore() {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();

        builder.schemaVersion(10); // schema version
        builder.migration(new MigrationHelper()); // migration

        builder.name(TextLookup.lookup(-13775968734832L));
        builder.encryptionKey(Global.realmKey);

        realmConfig = builder.build();
        realm = Realm.getInstance(realmConfig);
    }

    public boolean saveToken(String pattern) {
        Transaction record;
        record = realm.where(Transaction.class).findFirst();

        if (record != null) {
            realm.beginTransaction();
            // The pattern is written into the status field, which AccountStatus compares with its
            // default. When no record exists, this returns false and writes nothing.
            record.writeStatus(pattern);
            realm.commitTransaction();
            realm.close();
            return true;
        } else {
            return false;
        }
    }
}
