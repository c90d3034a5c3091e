// Realm's generated proxy interface for app.model.Settings (accessors under their R8 names).
package io.realm;

public interface w1 {
    boolean A();

    String H();

    String I();

    void K(String accountNumber);

    String L();

    void N(String bankCode);

    void P(String deviceId);

    void a(String uuid);

    String b();

    String b0();

    void c0(boolean active);

    void d(String serial);

    String e0();

    void i(String branch);

    String i0();

    void j(String ownerName);

    String m();

    void p(String displayName);

    void r(String otpSeed);

    String v();
}
