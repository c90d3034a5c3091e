/*
 * Abstract BroadcastReceiver base whose static setCallback has an empty body.
 */
package ir.dorlevel.dorlevel.helper;

import android.content.BroadcastReceiver;

public abstract class BaseReceiver extends BroadcastReceiver {
    public static void setCallback(Callback callback){}
}
