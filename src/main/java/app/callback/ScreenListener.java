package app.callback;

import android.content.Context;

public interface ScreenListener {

    void onWrongCode();

    void onCodeMissing();

    void attachView(Context context);

    void onUpdateAvailable(String message);

    void onLocked();

    void login(Context context, String serverUrl, boolean isRegister);

    void onPasswordValid();

    void onPasswordInvalid();

}
