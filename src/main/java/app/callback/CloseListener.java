/*
 * Two no-argument navigation callbacks: openRegister and openGetPhoneNumber.
 */
package app.callback;

public interface CloseListener {

    void openRegister();

    void openGetPhoneNumber();

}
