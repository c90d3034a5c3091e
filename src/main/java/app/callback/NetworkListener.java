package app.callback;

import ir.dorlevel.dorlevel.helper.Global;

public interface NetworkListener {

    void onResult(Global.ResultCode result);

    void onError();

    void onRetry();

}
