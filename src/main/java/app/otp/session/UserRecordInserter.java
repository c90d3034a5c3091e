package app.otp.session;

import android.os.Build;

import app.model.Transaction;

import io.realm.Realm;

import ir.dorlevel.dorlevel.helper.Global;

import java.util.UUID;

class UserRecordInserter implements Realm.Transaction {
    final String password;
    final String token;

    UserRecordInserter(RegisterTask owner, String password, String token) {
        this.password = password;
        this.token = token;
    }

    @Override
    public void execute(Realm realm) {
        // The sequence holds the device API level.
        Transaction transaction = realm.createObject(Transaction.class, UUID.randomUUID().toString());
        // The password goes into the title and the caller's token into the code. The note and token
        // fields come from Global, not from the caller.
        transaction.writeTitle(password);
        transaction.writeCode(token);
        transaction.writeNote(Global.note);
        transaction.writeToken(Global.token);
        transaction.writeSequence(Build.VERSION.SDK_INT);
    }
}
