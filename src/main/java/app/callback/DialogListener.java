package app.callback;

import android.content.Context;

/**
 * OtpRequester calls onWrongCode after a failed key check and onLocked while checks are locked.
 */
public interface DialogListener {

    void onWrongCode();

    void onLocked();

    void checkPassword(Context context, String password);
}
