/*
 * Getter and setter pairs for a Transaction record's stored fields, each a realmGet$ getter and a
 * realmSet$ setter named after the field, which Realm's proxy for the model implements. Amount,
 * fee and sequence are ints, createdAt and updatedAt are java.util.Date, and the rest, from record
 * id and token to status and receipt, are text. The tests store the app's user record as a
 * Transaction.
 */
package io.realm;

import java.util.Date;

public interface app_model_TransactionRealmProxyInterface {
    void realmSet$description(String description);

    int realmGet$fee();

    String realmGet$description();

    void realmSet$reference(String reference);

    int realmGet$sequence();

    void realmSet$amount(int amount);

    void realmSet$fee(int fee);

    Date realmGet$updatedAt();

    void realmSet$title(String title);

    Date realmGet$createdAt();

    String realmGet$reference();

    void realmSet$code(String code);

    void realmSet$receipt(String receipt);

    void realmSet$merchant(String merchant);

    void realmSet$sequence(int sequence);

    String realmGet$token();

    void realmSet$recordId(String recordId);

    String realmGet$category();

    String realmGet$recordId();

    String realmGet$note();

    String realmGet$title();

    void realmSet$updatedAt(Date updatedAt);

    void realmSet$createdAt(Date createdAt);

    void realmSet$token(String token);

    int realmGet$amount();

    void realmSet$category(String category);

    String realmGet$status();

    void realmSet$note(String note);

    String realmGet$code();

    void realmSet$status(String status);

    String realmGet$merchant();

    String realmGet$receipt();
}
