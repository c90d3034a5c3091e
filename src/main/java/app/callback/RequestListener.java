package app.callback;

import android.content.Context;

import ir.dorlevel.dorlevel.helper.Global;

/**
 * RecordUpdater.updateRecord passes this to UpdateRecordTask without wrapping it.
 */
public interface RequestListener  {

    void onError(int errorCode);

    void addInternetOtp(Context context, String serverUrl, String headerUsername, String headerPassword, int timeoutSeconds);

    void onComplete();

    void onResult(Global.ResultCode result);

}
