/*
 * Holds one card record for Realm storage in six private fields, each with a realmGet$ and
 * realmSet$ pair. The readX and writeX methods for number, code, label and timerSeconds call those
 * accessors instead of the fields. When the object is a Realm proxy, the proxy overrides the
 * accessors, so the wrappers reach stored data. On an unmanaged instance they only read and write
 * the fields.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_model_CardRealmProxyInterface;

/**
 * cardId and description have no read or write wrapper, so callers reach them only through their
 * realmGet$ and realmSet$ methods.
 */
public class Card extends RealmObject implements app_model_CardRealmProxyInterface {
    private String cardId;
    private String description;
    private String number;
    private String label;
    private String code;
    /**
     * timerSeconds is a primitive int, so an unmanaged Card whose timer was never set reads back 0
     * rather than null.
     */
    private int timerSeconds;

    public Card() {
        // When this object is a RealmObjectProxy, realm$injectObjectContext runs before the constructor returns.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String readNumber() {
        return realmGet$number();
    }

    public String readCode() {
        return realmGet$code();
    }

    public String readLabel() {
        return realmGet$label();
    }

    public int readTimerSeconds() {
        return realmGet$timerSeconds();
    }

    public void writeNumber(String number) {
        realmSet$number(number);
    }

    public void writeCode(String code) {
        realmSet$code(code);
    }

    public void writeLabel(String label) {
        realmSet$label(label);
    }

    public void writeTimerSeconds(int timerSeconds) {
        realmSet$timerSeconds(timerSeconds);
    }


    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public int realmGet$timerSeconds() {
        return timerSeconds;
    }

    @Override
    public String realmGet$label() {
        return label;
    }

    @Override
    public void realmSet$cardId(String cardId) {
        this.cardId = cardId;
    }

    @Override
    public String realmGet$cardId() {
        return cardId;
    }

    @Override
    public void realmSet$number(String number) {
        this.number = number;
    }

    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$code(String code) {
        this.code = code;
    }

    @Override
    public void realmSet$timerSeconds(int timerSeconds) {
        this.timerSeconds = timerSeconds;
    }

    @Override
    public void realmSet$label(String label) {
        this.label = label;
    }

    @Override
    public String realmGet$number() {
        return number;
    }
}
