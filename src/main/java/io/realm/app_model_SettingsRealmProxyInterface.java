/*
 * Getter and setter pairs for a Settings record's stored fields, which Realm's proxy for the model
 * implements. The text fields cover account number, bank code, branch, owner and display name,
 * device id, uuid, serial and OTP seed, and active is the one boolean.
 */
package io.realm;

public interface app_model_SettingsRealmProxyInterface {
    boolean realmGet$active();

    String realmGet$accountNumber();

    String realmGet$displayName();

    void realmSet$accountNumber(String accountNumber);

    String realmGet$ownerName();

    void realmSet$bankCode(String bankCode);

    void realmSet$deviceId(String deviceId);

    void realmSet$uuid(String uuid);

    String realmGet$uuid();

    String realmGet$branch();

    void realmSet$active(boolean active);

    void realmSet$serial(String serial);

    String realmGet$bankCode();

    void realmSet$branch(String branch);

    String realmGet$deviceId();

    void realmSet$ownerName(String ownerName);

    String realmGet$otpSeed();

    void realmSet$displayName(String displayName);

    void realmSet$otpSeed(String otpSeed);

    String realmGet$serial();
}
