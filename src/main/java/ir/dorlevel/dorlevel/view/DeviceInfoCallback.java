/*
 * Once the device-name lookup finishes, fills Global.userAgent from a looked-up format template
 * with the SDK level and five device details.
 */
package ir.dorlevel.dorlevel.view;

import android.os.Build;

import static app.util.crypto.TextLookup.lookup;

import ir.dorlevel.dorlevel.helper.Global;

import com.jaredrummler.android.device.DeviceName.Callback;
import com.jaredrummler.android.device.DeviceName.DeviceInfo;

class DeviceInfoCallback implements Callback {
    DeviceInfoCallback() {
    }
    @Override
    public void onFinished(DeviceInfo deviceInfo, Exception e) {
        // The template's placeholders must match these six arguments in order; the exception
        // argument is not read.
        Global.userAgent = String.format(lookup(-159487029218928L),
                Build.VERSION.SDK_INT,
                deviceInfo.manufacturer,
                deviceInfo.marketName,
                deviceInfo.model,
                deviceInfo.codename,
                deviceInfo.getName());
    }
}
