/*
 * Login screen contract: a login call takes a password and a first-use flag, and callbacks report
 * wrong, missing, locked, valid or invalid input, or an available update.
 */
package app.callback;

import android.content.Context;

public interface ScreenListener {

    void onWrongCode();

    void onCodeMissing();

    void attachView(Context context);

    void onUpdateAvailable(String payload);

    void onLocked();

    void login(Context context, String password, boolean isFirst);

    void onPasswordValid();

    void onPasswordInvalid();

}
