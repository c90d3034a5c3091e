package app.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.y1;

import java.util.Date;

/**
 * The wrappers go through the accessor methods. token, sequence, title, receipt, category and
 * recordId lack a wrapper on at least one side.
 */
public class Transaction extends RealmObject implements y1 {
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
    private Date createdAt;
    private Date updatedAt;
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
     * There is no readToken; the value comes back only through Y.
     */
    public void writeToken(String token) {
        h(token);
    }

    /**
     * The sequence is read back only through G.
     */
    public void writeSequence(int sequence) {
        X(sequence);
    }

    /**
     * The field holds the caller's Date object itself, so later changes to that object show here.
     */
    public void writeCreatedAt(Date createdAt) {
        g0(createdAt);
    }

    public void writeUpdatedAt(Date updatedAt) {
        f0(updatedAt);
    }

    /**
     * amount and fee are int values, limited to the range -2147483648 through 2147483647.
     */
    public void writeAmount(int amount) {
        J(amount);
    }

    public void writeNote(String note) {
        q(note);
    }

    public void writeMerchant(String merchant) {
        W(merchant);
    }

    public void writeReference(String reference) {
        F(reference);
    }

    /**
     * The title is read back only through f.
     */
    public void writeTitle(String title) {
        R(title);
    }

    public void writeStatus(String status) {
        u(status);
    }

    public void writeDescription(String description) {
        C(description);
    }

    public void writeFee(int fee) {
        M(fee);
    }

    public String readCode() {
        return s();
    }

    /**
     * Returns the stored Date object itself, so mutating it changes the stored value.
     */
    public Date readCreatedAt() {
        return S();
    }

    public Date readUpdatedAt() {
        return Q();
    }

    public int readAmount() {
        return j0();
    }

    public String readNote() {
        return e();
    }

    public String readMerchant() {
        return w();
    }

    public String readReference() {
        return T();
    }

    public String readStatus() {
        return l();
    }

    public String readDescription() {
        return E();
    }

    public int readFee() {
        return D();
    }

    public void writeCode(String code) {
        U(code);
    }


    @Override
    public void C(String description) {
        this.description = description;
    }

    @Override
    public int D() {
        return fee;
    }

    @Override
    public String E() {
        return description;
    }

    @Override
    public void F(String reference) {
        this.reference = reference;
    }

    @Override
    public int G() {
        return sequence;
    }

    @Override
    public void J(int amount) {
        this.amount = amount;
    }

    @Override
    public void M(int fee) {
        this.fee = fee;
    }

    @Override
    public Date Q() {
        return updatedAt;
    }

    @Override
    public void R(String title) {
        this.title = title;
    }

    @Override
    public Date S() {
        return createdAt;
    }

    @Override
    public String T() {
        return reference;
    }

    @Override
    public void U(String code) {
        this.code = code;
    }

    /**
     * receipt and category have no wrappers; V, x, k and a0 are their only way in and out.
     */
    @Override
    public void V(String receipt) {
        this.receipt = receipt;
    }

    @Override
    public void W(String merchant) {
        this.merchant = merchant;
    }

    @Override
    public void X(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public String Y() {
        return token;
    }

    /**
     * recordId is set and read only through a and b.
     */
    @Override
    public void a(String recordId) {
        this.recordId = recordId;
    }

    @Override
    public String a0() {
        return category;
    }

    @Override
    public String b() {
        return recordId;
    }

    @Override
    public String e() {
        return note;
    }

    @Override
    public String f() {
        return title;
    }

    @Override
    public void f0(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public void g0(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void h(String token) {
        this.token = token;
    }

    @Override
    public int j0() {
        return amount;
    }

    @Override
    public void k(String category) {
        this.category = category;
    }

    @Override
    public String l() {
        return status;
    }

    @Override
    public void q(String note) {
        this.note = note;
    }

    @Override
    public String s() {
        return code;
    }

    @Override
    public void u(String status) {
        this.status = status;
    }

    @Override
    public String w() {
        return merchant;
    }

    @Override
    public String x() {
        return receipt;
    }
}
