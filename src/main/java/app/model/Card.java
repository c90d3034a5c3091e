package app.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.u1;

/**
 * The read and write methods go through the overridable accessors rather than the fields, so an
 * overriding subclass sees every access.
 */
public class Card extends RealmObject implements u1 {
    private String cardId;
    private String description;
    private String number;
    private String label;
    private String code;
    private int timerSeconds;

    public Card() {
        // When this object is a RealmObjectProxy, realm$injectObjectContext runs before the constructor returns.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String readNumber() {
        return z();
    }

    public String readCode() {
        return d0();
    }

    public String readLabel() {
        return Z();
    }

    /**
     * timerSeconds stays 0 until it is written.
     */
    public int readTimerSeconds() {
        return O();
    }

    public void writeNumber(String number) {
        c(number);
    }

    public void writeCode(String code) {
        o(code);
    }

    public void writeLabel(String label) {
        y(label);
    }

    public void writeTimerSeconds(int timerSeconds) {
        t(timerSeconds);
    }


    /**
     * description and cardId have no read or write wrapper; only these accessors reach them.
     */
    @Override
    public String B() {
        return description;
    }

    @Override
    public int O() {
        return timerSeconds;
    }

    @Override
    public String Z() {
        return label;
    }

    @Override
    public void a(String cardId) {
        this.cardId = cardId;
    }

    @Override
    public String b() {
        return cardId;
    }

    @Override
    public void c(String number) {
        this.number = number;
    }

    @Override
    public String d0() {
        return code;
    }

    @Override
    public void g(String description) {
        this.description = description;
    }

    @Override
    public void o(String code) {
        this.code = code;
    }

    @Override
    public void t(int timerSeconds) {
        this.timerSeconds = timerSeconds;
    }

    @Override
    public void y(String label) {
        this.label = label;
    }

    @Override
    public String z() {
        return number;
    }
}
