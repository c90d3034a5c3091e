package app.model;

import app.util.crypto.TextLookup;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.w1;

import ir.dorlevel.dorlevel.helper.Global;

import java.util.UUID;

public class Settings extends RealmObject implements w1 {
    private String uuid;
    private String accountNumber;
    private String ownerName;
    private String serial;
    private String otpSeed;
    private String displayName;
    private String deviceId;
    private String branch;
    private String bankCode;
    private boolean active;

    /**
     * On a proxy, realm$injectObjectContext runs before any of the setters below.
     */
    public Settings() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Every construction assigns a new random UUID.
        a(UUID.randomUUID().toString());
        K(TextLookup.lookup(-176950366244464L));
        j(TextLookup.lookup(-176954661211760L));
        i(TextLookup.lookup(-176958956179056L));
        N(TextLookup.lookup(-176963251146352L));
        // The device id is copied from Global.deviceId at construction, so later changes to
        // Global.deviceId are not reflected here.
        P(Global.deviceId);
        r(TextLookup.lookup(-176967546113648L));
        d(TextLookup.lookup(-176971841080944L));
        // The object starts inactive. displayName is never set here and stays null until p is
        // called.
        c0(false);
    }

    /**
     * The parameter order differs from the setter order: ownerName goes to j, bankCode to N,
     * otpSeed to r, serial to d, accountNumber to K and branch to i.
     */
    public Settings(String ownerName, String bankCode, String accountNumber, String branch, String otpSeed, String serial) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        a(UUID.randomUUID().toString());
        j(ownerName);
        N(bankCode);
        P(Global.deviceId);
        r(otpSeed);
        d(serial);
        K(accountNumber);
        i(branch);
        // Starts inactive with a null displayName, the same as the no-argument constructor.
        c0(false);
    }

    @Override
    public boolean A() {
        return active;
    }

    @Override
    public String H() {
        return accountNumber;
    }

    @Override
    public String I() {
        return displayName;
    }

    @Override
    public void K(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    @Override
    public String L() {
        return ownerName;
    }

    @Override
    public void N(String bankCode) {
        this.bankCode = bankCode;
    }

    @Override
    public void P(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void a(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String b() {
        return uuid;
    }

    @Override
    public String b0() {
        return branch;
    }

    @Override
    public void c0(boolean active) {
        this.active = active;
    }

    @Override
    public void d(String serial) {
        this.serial = serial;
    }

    @Override
    public String e0() {
        return bankCode;
    }

    @Override
    public void i(String branch) {
        this.branch = branch;
    }

    @Override
    public String i0() {
        return deviceId;
    }

    @Override
    public void j(String ownerName) {
        this.ownerName = ownerName;
    }

    @Override
    public String m() {
        return otpSeed;
    }

    @Override
    public void p(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public void r(String otpSeed) {
        this.otpSeed = otpSeed;
    }

    @Override
    public String v() {
        return serial;
    }
}
