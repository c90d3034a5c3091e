package app.otp.session;

import app.model.MigrationHelper;
import app.model.Transaction;
import app.util.crypto.TextLookup;

import io.realm.b1;
import io.realm.o0;

import ir.dorlevel.dorlevel.helper.Global;

public class TokenStore {
    private b1 realmConfig;
    private o0 realm;

    public TokenStore() {
        b1.a builder = new b1.a();

        builder.f(10); // schema version
        builder.d(new MigrationHelper()); // migration

        builder.e(TextLookup.get(-13775968734832L));
        builder.b(Global.realmKey);

        realmConfig = builder.a();
        realm = o0.q0(realmConfig);
    }

    public boolean saveToken(String token) {
        Transaction defaultEntity;
        defaultEntity = realm.w0(Transaction.class).g();

        if (defaultEntity != null) {
            realm.t();
            // The token is written into the status field, which AccountStatus compares with its
            // default. When no record exists, this returns false and writes nothing.
            defaultEntity.writeStatus(token);
            realm.J();
            realm.close();
            return true;
        } else {
            return false;
        }
    }
}
