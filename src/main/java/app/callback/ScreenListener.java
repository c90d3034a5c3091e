package app.callback;

import android.content.Context;

public interface ScreenListener {

    void onShow();

    void onHide();

    void onAttach(Context context);

    void onMessage(String message);

    void onComplete();

    void onLogin(Context context, String serverUrl, boolean isRegister);

    void onRetry();

    void onCancel();

}
