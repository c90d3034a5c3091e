package app.callback;

import ir.dorlevel.dorlevel.helper.Global;

/**
 * RecordSaver.requestOtp hands this to RequestOtpTask both raw and wrapped in an ActionWrapper.
 */
public interface StateListener {
    void onTimer(int seconds);
    void onReady();
    void onStop();
    void onResult(Global.ResultCode result);
}
