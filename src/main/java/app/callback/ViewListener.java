/*
 * Pattern screen contract: checkPattern takes a context, a pattern and a first-use flag, with
 * wrong, missing, locked and update callbacks.
 */
package app.callback;

import android.content.Context;

public interface ViewListener {

    void onWrongCode();

    void onCodeMissing();

    void attachView(Context context);

    void onUpdateAvailable(String payload);

    void onLocked();

    void checkPattern(Context context, String pattern, boolean isFirst);

}
