package app.otp.session;

import app.model.Card;
import app.model.MigrationHelper;
import app.model.Transaction;
import app.util.crypto.TextLookup;

import io.realm.b1;
import io.realm.o0;

import ir.dorlevel.dorlevel.helper.Global;

import otp.engine.OtpGenerator;

/**
 * Each method builds its own database configuration, using the same settings as the other classes
 * in this package.
 */
public class TransactionHelper {
    public Card buildTransaction(String amount, String comment) {
        b1 realmConfig;

        o0 realm;

        Transaction defaultEntity;

        Card card;

        String label;
        long timestamp;
        String value;

        OtpGenerator receiptBuilder;

        b1.a builder = new b1.a();

        builder.f(10); // schema version
        builder.d(new MigrationHelper()); // migration
        builder.e(TextLookup.get(-332721098352L));
        builder.b(Global.realmKey); // encryption key
        realmConfig = builder.a();
        realm = o0.q0(realmConfig);

        defaultEntity = realm.w0(Transaction.class).g();
        // This fallback label stays in place when no record exists, and the card number is then
        // null.
        value = TextLookup.get(-397145607792L);
        timestamp = System.currentTimeMillis();
        receiptBuilder = new OtpGenerator(TextLookup.get(-405735542384L));

        if (defaultEntity != null) {

            // The argument order is fixed by OtpGenerator.generate. Amount and comment are passed
            // through unchanged.
            value = receiptBuilder.generate(
                    timestamp,
                    TextLookup.get(-478749986416L),
                    defaultEntity.readMerchant(),
                    amount,
                    defaultEntity.readReference(), TextLookup.get(-551764430448L),
                    15000,
                    defaultEntity.readFee(),
                    comment);
        }

        label = value;

        // Build card
        card = new Card();
        card.writeNumber(defaultEntity != null ? defaultEntity.readMerchant() : null);
        card.writeLabel(label);

        return card;
    }

    public int getStatus() {
        Transaction defaultEntity;

        o0 realm;
        b1 realmConfig;

        b1.a builder = new b1.a();

        // 0: complete
        // 1: no record
        // 2: description missing
        // 3: merchant missing
        int result;
        builder.f(10); // schema version
        builder.d(new MigrationHelper()); // migration
        builder.e(TextLookup.get(-203872079472L));
        builder.b(Global.realmKey); // encryption key
        realmConfig = builder.a();
        realm = o0.q0(realmConfig);

        result = 0;

        defaultEntity = realm.w0(Transaction.class).g();

        // The checks run in this order, so a record missing both description and merchant reports
        // 2.
        if (defaultEntity == null) {
            result = 1;
        } else {
            if (defaultEntity.readDescription() == null) {
                result = 2;
            } else {
                if (defaultEntity.readMerchant() == null) {
                    result = 3;
                }
            }
        }

        return result;
    }

    /**
     * Returns true only when a record exists and its merchant is non-null.
     */
    public boolean hasToken() {
        Transaction defaultEntity;

        o0 realm;
        b1 realmConfig;
        boolean result;

        b1.a builder = new b1.a();

        builder.f(10); // schema version
        builder.d(new MigrationHelper()); // migration
        builder.e(TextLookup.get(-268296588912L));
        builder.b(Global.realmKey); // encryption key
        realmConfig = builder.a();
        realm = o0.q0(realmConfig);

        defaultEntity = realm.w0(Transaction.class).g();

        result = false;
        String registeredOn = null;

        if (defaultEntity != null) {
            registeredOn = defaultEntity.readMerchant();
        }

        if (registeredOn != null) {
            result = true;
        }

        return result;
    }
}
