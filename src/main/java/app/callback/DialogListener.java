package app.callback;

import android.content.Context;

/**
 * OtpRequester calls onShow after a failed key check and onDismiss while checks are locked.
 */
public interface DialogListener {

    void onShow();

    void onDismiss();

    void checkPassword(Context context, String message);
}
