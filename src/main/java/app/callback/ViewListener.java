package app.callback;

import android.content.Context;

public interface ViewListener {

    void onShow();

    void onHide();

    void onAttach(Context context);

    void onError(String sharedPrefKey);

    void onRefresh();

    void onLogin(Context context, String serverUrl, boolean isRegister);

}
