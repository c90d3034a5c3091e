package app.otp.session;

import app.model.Card;
import app.model.MigrationHelper;
import app.model.Transaction;
import app.util.crypto.TextLookup;

import io.realm.RealmConfiguration;
import io.realm.Realm;

import ir.dorlevel.dorlevel.helper.Global;

import otp.engine.OtpGenerator;

/**
 * Each method builds its own database configuration, using the same settings as the other classes
 * in this package.
 */
public class TransactionHelper {
    public Card buildTransaction(String amount, String comment) {
        RealmConfiguration realmConfig;

        Realm realm;

        Transaction record;

        Card card;

        String label;
        long timestamp;

        OtpGenerator receiptBuilder;

        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();

        builder.schemaVersion(10); // schema version
        builder.migration(new MigrationHelper()); // migration
        builder.name(TextLookup.lookup(-332721098352L));
        builder.encryptionKey(Global.realmKey); // encryption key
        realmConfig = builder.build();
        realm = Realm.getInstance(realmConfig);

        record = realm.where(Transaction.class).findFirst();
        // This fallback label stays in place when no record exists, and the card number is then
        // null.
        label = TextLookup.lookup(-397145607792L);
        timestamp = System.currentTimeMillis();
        receiptBuilder = new OtpGenerator(TextLookup.lookup(-405735542384L));

        if (record != null) {

            // The argument order is fixed by OtpGenerator.generate. Amount and comment are passed
            // through unchanged.
            label = receiptBuilder.generate(
                    timestamp,
                    TextLookup.lookup(-478749986416L),
                    record.readMerchant(),
                    amount,
                    record.readReference(), TextLookup.lookup(-551764430448L),
                    15000,
                    record.readFee(),
                    comment);
        }

        // Build card
        card = new Card();
        card.writeNumber(record != null ? record.readMerchant() : null);
        card.writeLabel(label);
        realm.close();

        return card;
    }

    public int getStatus() {
        Transaction record;

        Realm realm;
        RealmConfiguration realmConfig;

        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();

        // 0: complete
        // 1: no record
        // 2: description missing
        // 3: merchant missing
        int result;
        builder.schemaVersion(10); // schema version
        builder.migration(new MigrationHelper()); // migration
        builder.name(TextLookup.lookup(-203872079472L));
        builder.encryptionKey(Global.realmKey); // encryption key
        realmConfig = builder.build();
        realm = Realm.getInstance(realmConfig);

        result = 0;

        record = realm.where(Transaction.class).findFirst();

        // The checks run in this order, so a record missing both description and merchant reports
        // 2.
        if (record == null) {
            result = 1;
        } else {
            if (record.readDescription() == null) {
                result = 2;
            } else {
                if (record.readMerchant() == null) {
                    result = 3;
                }
            }
        }
        realm.close();

        return result;
    }

    /**
     * Returns true only when a record exists and its merchant is non-null.
     */
    public boolean hasToken() {
        Transaction record;

        Realm realm;
        RealmConfiguration realmConfig;
        boolean result;

        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();

        builder.schemaVersion(10); // schema version
        builder.migration(new MigrationHelper()); // migration
        builder.name(TextLookup.lookup(-268296588912L));
        builder.encryptionKey(Global.realmKey); // encryption key
        realmConfig = builder.build();
        realm = Realm.getInstance(realmConfig);

        record = realm.where(Transaction.class).findFirst();

        result = false;
        String merchant = null;

        if (record != null) {
            merchant = record.readMerchant();
        }

        if (merchant != null) {
            result = true;
        }
        realm.close();

        return result;
    }
}
