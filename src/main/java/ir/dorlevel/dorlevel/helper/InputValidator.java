/*
 * Static helpers used by the screens: character checks for typed text, messages for HTTP error
 * codes, an in-memory phone number, a foreground check, a check for su files, the app's version
 * code, grouping of card numbers and parsing of an RSA public key.
 */
package ir.dorlevel.dorlevel.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.File;
import java.net.HttpURLConnection;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

/**
 * Checks for what the user types and small helpers shared by the screens.
 */
public abstract class InputValidator {

    private static String phoneNumber;

    /**
     * Letters and digits of the Latin alphabet only.
     */
    public static boolean isValid(String text) {
        // An empty string passes, since the loop never runs; a null string throws
        // NullPointerException at length().
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!(c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z')) {
                return false;
            }
        }
        return true;
    }

    /**
     * Printable ASCII only, so a Persian keyboard or a control character is refused.
     */
    public static boolean isValidInput(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The accepted range runs from space up to tilde, so "abc 123!" passes, while a tab, a
            // newline or any non-ASCII letter fails.
            if (c < ' ' || c > '~') {
                return false;
            }
        }
        return true;
    }

    /**
     * At least 8 characters, as the login screen asks.
     */
    public static boolean isValidPassword(String password) {
        // Length counts chars, so "abcd1234" (8) passes and "abcd123" (7) fails; the length check
        // runs first.
        return password.length() >= 8 && isValidInput(password);
    }

    public static String getErrorMessage(int errorCode) {
        // 400, 401, 403 and 404 get fixed texts. Any other code falls through, so 503 gives "The
        // bank's server failed (503)." and 302 gives "Request failed (302).".
        switch (errorCode) {
            case HttpURLConnection.HTTP_BAD_REQUEST:
                return "The bank did not accept the data (400).";
            case HttpURLConnection.HTTP_UNAUTHORIZED:
            case HttpURLConnection.HTTP_FORBIDDEN:
                return "The bank refused the request (" + errorCode + ").";
            case HttpURLConnection.HTTP_NOT_FOUND:
                return "The bank does not know this card or user (404).";
            default:
                return errorCode >= HttpURLConnection.HTTP_INTERNAL_ERROR ? "The bank's server failed (" + errorCode + ")." : "Request failed (" + errorCode + ").";
        }
    }

    public static void savePhoneNumber(String number) {
        // Kept only in this static field, so the number is gone once the process ends; a later
        // call overwrites the earlier value.
        phoneNumber = number;
    }

    /**
     * The number saved last, or null when none was saved.
     */
    public static String getPhoneNumber() {
        return phoneNumber;
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which counts as not in the foreground.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The first process whose name equals the package name decides: only
                // IMPORTANCE_FOREGROUND counts as in front, and no matching process gives false.
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    public static boolean isAppInBackground(Context context) {
        // The exact negation, so an empty or null process list counts as the background.
        return !isAppInForeground(context);
    }

    /**
     * True when an su binary or a superuser app is found.
     */
    public static boolean isDeviceCompromised(Context context) {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
                "/data/local/bin/su", "/data/local/xbin/su", "/system/app/Superuser.apk"};
        // Stops at the first path that exists. Only the existence of these fixed files is checked.
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * This app's version code, which the version checks compare with the server's release.
     */
    public static int versionCode(Context context) {
        try {
            // A missing package is turned into an unchecked IllegalStateException, so callers need
            // no try block.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String deviceId() {
        // Null until Global.deviceId has been written.
        return Global.deviceId;
    }

    /**
     * Digits grouped by four with a space between groups.
     */
    public static String formatNumber(String number) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            // A space goes before every index that is a multiple of 4 other than 0, so
            // "1234567890" becomes "1234 5678 90". Any character is grouped, not only digits, and
            // an empty string gives "".
            if (i % 4 == 0 && i != 0) {
                builder.append(' ');
            }
            builder.append(number.charAt(i));
        }
        return builder.toString();
    }

    /**
     * The public key from its Base64 text (an X.509 SubjectPublicKeyInfo), or null when the text
     * is not one.
     */
    public static PublicKey toPublicKey(String text) {
        try {
            // Any failure, whether in Base64 decoding or in RSA key parsing, is caught below and
            // gives null, so callers must check for null.
            byte[] bytes = Base64.decode(text, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
        } catch (Exception e) {
            return null;
        }
    }
}
