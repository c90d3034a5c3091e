/*
 * Three navigation callbacks, all without arguments or return values.
 */
package app.callback;

public interface AuthListener {

    void openLogin();

    void openEasyAccess();

    void openRegister();
}
