/*
 * Broadcast receiver whose onReceive handler has an empty body, so every broadcast delivered to it
 * is ignored.
 */
package ir.dorlevel.dorlevel.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
    }
}
