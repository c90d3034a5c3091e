/*
 * Reports an integer error code, a completed verification, or a Global.ResultCode.
 */
package app.callback;

import ir.dorlevel.dorlevel.helper.Global;

public interface CodeListener {

    void onError(int errorCode);

    void onVerified();

    void onResult(Global.ResultCode result);

}
