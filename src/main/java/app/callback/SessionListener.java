package app.callback;

import ir.dorlevel.dorlevel.helper.Global;

public interface SessionListener {

    void onSessionStart();

    void onSessionEnd();

    void onResult(Global.ResultCode result);

}
