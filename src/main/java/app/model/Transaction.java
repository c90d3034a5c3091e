/*
 * Holds one transaction record for Realm storage in sixteen private fields, each with a realmGet$
 * and realmSet$ pair. Most fields also have readX and writeX wrappers that call those accessors.
 * Strings and dates are object references and sequence, amount and fee are int. On an unmanaged
 * object, unset text and dates therefore read back as null and unset numbers as 0.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_model_TransactionRealmProxyInterface;

import java.util.Date;

public class Transaction extends RealmObject implements app_model_TransactionRealmProxyInterface {
    private String recordId;
    private String title;
    private String reference;
    private String description;
    private String note;
    private String token;
    private String receipt;
    private String merchant;
    private String code;
    private String status;
    private String category;
    private int sequence;
    /**
     * On an unmanaged Transaction the setters keep the caller's Date object itself, so mutating
     * that Date later also changes what readCreatedAt or readUpdatedAt returns.
     */
    private Date createdAt;
    private Date updatedAt;
    /**
     * amount and fee are plain int values; neither the wrappers nor the setters check their sign
     * or range, so a negative or zero value is stored as given.
     */
    private int amount;
    private int fee;

    /**
     * For a RealmObjectProxy, realm$injectObjectContext runs before the constructor returns.
     */
    public Transaction() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * There is no readToken; the value comes back only through realmGet$token.
     */
    public void writeToken(String token) {
        realmSet$token(token);
    }

    /**
     * The sequence is read back only through realmGet$sequence.
     */
    public void writeSequence(int sequence) {
        realmSet$sequence(sequence);
    }

    /**
     * writeCreatedAt and writeUpdatedAt set independent fields; nothing here keeps updatedAt at or
     * after createdAt, or fills either one automatically.
     */
    public void writeCreatedAt(Date createdAt) {
        realmSet$createdAt(createdAt);
    }

    public void writeUpdatedAt(Date updatedAt) {
        realmSet$updatedAt(updatedAt);
    }

    public void writeAmount(int amount) {
        realmSet$amount(amount);
    }

    public void writeNote(String note) {
        realmSet$note(note);
    }

    public void writeMerchant(String merchant) {
        realmSet$merchant(merchant);
    }

    public void writeReference(String reference) {
        realmSet$reference(reference);
    }

    /**
     * The title is read back only through realmGet$title.
     */
    public void writeTitle(String title) {
        realmSet$title(title);
    }

    /**
     * status is a free string; no list of allowed values is checked, and null is stored as given.
     */
    public void writeStatus(String status) {
        realmSet$status(status);
    }

    public void writeDescription(String description) {
        realmSet$description(description);
    }

    public void writeFee(int fee) {
        realmSet$fee(fee);
    }

    public String readCode() {
        return realmGet$code();
    }

    public Date readCreatedAt() {
        return realmGet$createdAt();
    }

    public Date readUpdatedAt() {
        return realmGet$updatedAt();
    }

    public int readAmount() {
        return realmGet$amount();
    }

    public String readNote() {
        return realmGet$note();
    }

    public String readMerchant() {
        return realmGet$merchant();
    }

    public String readReference() {
        return realmGet$reference();
    }

    public String readStatus() {
        return realmGet$status();
    }

    public String readDescription() {
        return realmGet$description();
    }

    public int readFee() {
        return realmGet$fee();
    }

    public void writeCode(String code) {
        realmSet$code(code);
    }


    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public int realmGet$fee() {
        return fee;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$reference(String reference) {
        this.reference = reference;
    }

    @Override
    public int realmGet$sequence() {
        return sequence;
    }

    @Override
    public void realmSet$amount(int amount) {
        this.amount = amount;
    }

    @Override
    public void realmSet$fee(int fee) {
        this.fee = fee;
    }

    @Override
    public Date realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public String realmGet$reference() {
        return reference;
    }

    @Override
    public void realmSet$code(String code) {
        this.code = code;
    }

    /**
     * receipt and category have no wrappers; their realmSet$ and realmGet$ accessors are their only way
     * in and out.
     */
    @Override
    public void realmSet$receipt(String receipt) {
        this.receipt = receipt;
    }

    @Override
    public void realmSet$merchant(String merchant) {
        this.merchant = merchant;
    }

    /**
     * sequence is stored as given, with no check for negative or repeated values across
     * transactions.
     */
    @Override
    public void realmSet$sequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    /**
     * recordId is set and read only through realmSet$recordId and realmGet$recordId.
     */
    @Override
    public void realmSet$recordId(String recordId) {
        this.recordId = recordId;
    }

    @Override
    public String realmGet$category() {
        return category;
    }

    @Override
    public String realmGet$recordId() {
        return recordId;
    }

    @Override
    public String realmGet$note() {
        return note;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$updatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public void realmSet$createdAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$token(String token) {
        this.token = token;
    }

    @Override
    public int realmGet$amount() {
        return amount;
    }

    @Override
    public void realmSet$category(String category) {
        this.category = category;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$note(String note) {
        this.note = note;
    }

    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public String realmGet$merchant() {
        return merchant;
    }

    @Override
    public String realmGet$receipt() {
        return receipt;
    }
}
