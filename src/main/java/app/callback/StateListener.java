/*
 * Reports an error code, a result or a reset, or opens the panel.
 */
package app.callback;

import ir.dorlevel.dorlevel.helper.Global;

public interface StateListener {
    void onError(int errorCode);
    void openPanel();
    void onReset();
    void onResult(Global.ResultCode result);
}
