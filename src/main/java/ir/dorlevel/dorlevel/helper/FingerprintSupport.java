/*
 * Stateless static checks for fingerprint use: platform at API 23 or later, API 28 or later,
 * sensor present, at least one fingerprint enrolled, and a runtime permission granted.
 */
package ir.dorlevel.dorlevel.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import app.util.crypto.TextLookup;

public abstract class FingerprintSupport {

    public static boolean isMarshmallowOrLater(){
        return android.os.Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.M;
    }

    public static boolean isPieOrLater(){
        return android.os.Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.P;
    }

    public static boolean hasFingerprintHardware(Context context) {
        // Each hardware check builds a FingerprintManagerCompat from the given context.
        return FingerprintManagerCompat.from(context).isHardwareDetected();
    }

    public static boolean hasEnrolledFingerprints(Context context) {
        return FingerprintManagerCompat.from(context).hasEnrolledFingerprints();
    }

    /**
     * The permission name is looked up through TextLookup; only PERMISSION_GRANTED counts as true.
     */
    public static boolean hasFingerprintPermission(Context context){
        return ContextCompat
                .checkSelfPermission(context, TextLookup.lookup(-210987982065264L))
                == PackageManager.PERMISSION_GRANTED;
    }
}
