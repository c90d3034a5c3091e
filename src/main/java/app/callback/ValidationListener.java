package app.callback;

import android.content.Context;

import ir.dorlevel.dorlevel.helper.Global;

public interface ValidationListener {

    void onValid();

    void onInvalid(Context context, String validationMode);

    void onComplete();

    void onResult(Global.ResultCode result);

}
