package app.callback;

import ir.dorlevel.dorlevel.helper.Global;

/**
 * RecordUpdater.verifyOtp passes this both raw and inside a ResultWrapper.
 */
public interface ResultListener {

    void onTimer(int seconds);

    void onResult(Global.ResultCode result);

    void onSuccess();

}
