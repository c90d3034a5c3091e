package ir.dorlevel.dorlevel.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.util.crypto.TextLookup;

/**
 * Static checks for API level, fingerprint hardware, enrollment and permission.
 */
public abstract class FingerprintSupport {

    /**
     * API 23 is the level FingerprintAuthenticator targets.
     */
    public static boolean isMarshmallowOrLater(){
        return android.os.Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.M;
    }

    public static boolean isPieOrLater(){
        return android.os.Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.P;
    }

    public static boolean hasFingerprintHardware(Context context) {
        return c.f.f.b.e_2.b(context).d();
    }

    public static boolean hasEnrolledFingerprints(Context context) {
        return c.f.f.b.e_2.b(context).e();
    }

    public static boolean hasFingerprintPermission(Context context){
        return c.f.d.b_2
                .a(context, TextLookup.lookup(-210987982065264L))
                == PackageManager.PERMISSION_GRANTED;
    }
}
