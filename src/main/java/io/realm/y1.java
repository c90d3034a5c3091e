// Realm's generated proxy interface for app.model.Transaction (accessors under their R8 names).
package io.realm;

import java.util.Date;

public interface y1 {
    void C(String description);

    int D();

    String E();

    void F(String reference);

    int G();

    void J(int amount);

    void M(int fee);

    Date Q();

    void R(String title);

    Date S();

    String T();

    void U(String code);

    void V(String receipt);

    void W(String merchant);

    void X(int sequence);

    String Y();

    void a(String recordId);

    String a0();

    String b();

    String e();

    String f();

    void f0(Date updatedAt);

    void g0(Date createdAt);

    void h(String token);

    int j0();

    void k(String category);

    String l();

    void q(String note);

    String s();

    void u(String status);

    String w();

    String x();
}
