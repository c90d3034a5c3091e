/*
 * Holds one set of account and device values for Realm storage in ten private fields, each with a
 * realmGet$ and realmSet$ pair and no read or write wrappers. Both constructors inject the proxy
 * context first, then assign a new random UUID, copy Global.deviceId and set active to false. The
 * no-argument constructor fills the other string fields from TextLookup, while the six-argument
 * one takes them from its caller.
 */
package app.model;

import app.util.crypto.TextLookup;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_model_SettingsRealmProxyInterface;

import ir.dorlevel.dorlevel.helper.Global;

import java.util.UUID;

public class Settings extends RealmObject implements app_model_SettingsRealmProxyInterface {
    /**
     * A new random UUID string is assigned on each construction; only a later realmSet$uuid call
     * replaces it.
     */
    private String uuid;
    private String accountNumber;
    private String ownerName;
    private String serial;
    private String otpSeed;
    private String displayName;
    /**
     * deviceId is copied from Global.deviceId when a constructor runs, so reassigning
     * Global.deviceId afterwards does not change an existing object.
     */
    private String deviceId;
    private String branch;
    private String bankCode;
    /**
     * Both constructors leave this false; realmSet$active is the only code here that changes it.
     */
    private boolean active;

    /**
     * On a proxy, realm$injectObjectContext runs before any of the setters below.
     */
    public Settings() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$uuid(UUID.randomUUID().toString());
        // Each of these fields gets a fixed string from TextLookup, using a different key per
        // field.
        realmSet$accountNumber(TextLookup.lookup(-176950366244464L));
        realmSet$ownerName(TextLookup.lookup(-176954661211760L));
        realmSet$branch(TextLookup.lookup(-176958956179056L));
        realmSet$bankCode(TextLookup.lookup(-176963251146352L));
        realmSet$deviceId(Global.deviceId);
        realmSet$otpSeed(TextLookup.lookup(-176967546113648L));
        realmSet$serial(TextLookup.lookup(-176971841080944L));
        // The object starts inactive. displayName is never set here and stays null until
        // realmSet$displayName is called.
        realmSet$active(false);
    }

    /**
     * The parameter order differs from the setter order: the setters take ownerName, bankCode,
     * otpSeed, serial, accountNumber, then branch.
     */
    public Settings(String ownerName, String bankCode, String accountNumber, String branch, String otpSeed, String serial) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$uuid(UUID.randomUUID().toString());
        realmSet$ownerName(ownerName);
        realmSet$bankCode(bankCode);
        // deviceId is not one of the parameters; this constructor also takes it from
        // Global.deviceId.
        realmSet$deviceId(Global.deviceId);
        realmSet$otpSeed(otpSeed);
        realmSet$serial(serial);
        realmSet$accountNumber(accountNumber);
        realmSet$branch(branch);
        realmSet$active(false);
    }

    @Override
    public boolean realmGet$active() {
        return active;
    }

    @Override
    public String realmGet$accountNumber() {
        return accountNumber;
    }

    @Override
    public String realmGet$displayName() {
        return displayName;
    }

    @Override
    public void realmSet$accountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    @Override
    public String realmGet$ownerName() {
        return ownerName;
    }

    @Override
    public void realmSet$bankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    @Override
    public void realmSet$deviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public String realmGet$branch() {
        return branch;
    }

    @Override
    public void realmSet$active(boolean active) {
        this.active = active;
    }

    @Override
    public void realmSet$serial(String serial) {
        this.serial = serial;
    }

    @Override
    public String realmGet$bankCode() {
        return bankCode;
    }

    @Override
    public void realmSet$branch(String branch) {
        this.branch = branch;
    }

    @Override
    public String realmGet$deviceId() {
        return deviceId;
    }

    @Override
    public void realmSet$ownerName(String ownerName) {
        this.ownerName = ownerName;
    }

    @Override
    public String realmGet$otpSeed() {
        return otpSeed;
    }

    @Override
    public void realmSet$displayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public void realmSet$otpSeed(String otpSeed) {
        this.otpSeed = otpSeed;
    }

    @Override
    public String realmGet$serial() {
        return serial;
    }
}
