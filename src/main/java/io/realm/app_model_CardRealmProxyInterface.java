/*
 * Getter and setter pairs for a Card record's stored fields, named realmGet$ and realmSet$ after
 * each field, which Realm's proxy for the model implements; timerSeconds is an int and every other
 * field is text.
 */
package io.realm;

public interface app_model_CardRealmProxyInterface {
    String realmGet$description();

    int realmGet$timerSeconds();

    String realmGet$label();

    void realmSet$cardId(String cardId);

    String realmGet$cardId();

    void realmSet$number(String number);

    String realmGet$code();

    void realmSet$description(String description);

    void realmSet$code(String code);

    void realmSet$timerSeconds(int timerSeconds);

    void realmSet$label(String label);

    String realmGet$number();
}
