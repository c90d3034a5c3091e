package app.otp.session;

import app.model.MigrationHelper;
import app.model.Transaction;
import app.util.crypto.TextLookup;

import io.realm.b1;
import io.realm.o0;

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

        b1.a builder = new b1.a();

        builder.f(10); // schema version
        builder.d(new MigrationHelper()); // migration
        builder.e(TextLookup.get(-126871047573104L));
        builder.b(Global.realmKey); // encryption key
        b1 realmConfig = builder.a();
        o0 realm = o0.q0(realmConfig);

        Transaction defaultEntity = realm.w0(Transaction.class).g();
        realm.close();

        int result;
        if (defaultEntity == null) {
            result = NOT_SETUP;
        } else {
            String status = defaultEntity.readStatus();

            String defaultStatus = TextLookup.get(-126935472082544L);

            if (status == null || status.equals(defaultStatus)) {
                result = SETUP_OK;
            } else {
                result = STATUS_CHANGED;
            }
        }

        return result;
    }

}
