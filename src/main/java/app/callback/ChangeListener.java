package app.callback;

import ir.dorlevel.dorlevel.helper.Global;

public interface ChangeListener {

    void onChange();

    void onReset();

    void onResult(Global.ResultCode result);

}
