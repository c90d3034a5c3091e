package app.otp.session;

import app.model.MigrationHelper;
import app.model.Transaction;
import app.util.crypto.TextLookup;

import io.realm.RealmConfiguration;
import io.realm.Realm;

import ir.dorlevel.dorlevel.helper.Global;

public class AccountStatus {

    /**
     * Returns current user status.
     *
     * @return The status code.
     */
    public int getAccountStatus() {
        // Returns 0 when there is no record, 1 when its status is null or equals the default
        // value, and 2 otherwise. TokenStore.saveToken writes this status field, so any saved
        // value other than the default yields 2.
        final int NOT_SETUP = 0;
        final int SETUP_OK = 1;
        final int STATUS_CHANGED = 2;

        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();

        builder.schemaVersion(10); // schema version
        builder.migration(new MigrationHelper()); // migration
        builder.name(TextLookup.lookup(-126871047573104L));
        builder.encryptionKey(Global.realmKey); // encryption key
        RealmConfiguration realmConfig = builder.build();
        Realm realm = Realm.getInstance(realmConfig);

        Transaction record = realm.where(Transaction.class).findFirst();

        int result;
        if (record == null) {
            result = NOT_SETUP;
        } else {
            String status = record.readStatus();

            String defaultStatus = TextLookup.lookup(-126935472082544L);

            if (status == null || status.equals(defaultStatus)) {
                result = SETUP_OK;
            } else {
                result = STATUS_CHANGED;
            }
        }
        realm.close();

        return result;
    }

}
