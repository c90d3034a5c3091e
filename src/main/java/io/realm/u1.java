// Realm's generated proxy interface for app.model.Card (accessors under their R8 names).
package io.realm;

public interface u1 {
    String B();

    int O();

    String Z();

    void a(String cardId);

    String b();

    void c(String number);

    String d0();

    void g(String description);

    void o(String code);

    void t(int timerSeconds);

    void y(String label);

    String z();
}
