/*
 * Holds process-wide static values that every screen and task reads directly: the font path, the
 * Realm encryption key, the server address, the phone prefix and log tag, values filled in during
 * setup, the screen width, the code-refresh countdown and the result codes that tasks hand to the
 * presenters.
 */
package ir.dorlevel.dorlevel.helper;

/**
 * Settings and state shared by the screens and the background tasks. The server settings point at
 * this machine, where the bank's server listens on port 443.
 */
public abstract class Global {

    public static String fontPath = "fonts/IRANSans.ttf";

    // Realm needs an encryption key of exactly 64 bytes.
    public static byte[] realmKey = new byte[64];

    static {
        // Runs once, when the class loads. Each byte comes from its index alone, so every run
        // produces the same key; the cast keeps only the low eight bits of the int. Every place
        // that opens a store must pass this same array.
        for (int i = 0; i < realmKey.length; i++) {
            realmKey[i] = (byte) (i * 7 + 13);
        }
    }

    public static String serverHost = "localhost";
    /**
     * Built once, at class load. Assigning serverHost later leaves baseUrl unchanged, so both must
     * be set if the server moves.
     */
    public static String baseUrl = "https://" + serverHost + "/";
    public static boolean modeFlag = false;
    public static boolean isTest = false;

    public static String phonePrefix = "+98";
    public static String logTag = "OTP";

    // Written by the first page and the registration.
    public static String deviceId;
    public static String deviceInfo;
    public static String userAgent;
    public static String note;
    public static String token;

    public static int screenWidth;
    // Seconds left of the 120-second code refresh.
    public static int remainingTime;

    // Keys that OtpIssuer.buildCode picks from by step.
    public static String[] codeKeys = {"7Q2M", "X9KD", "4TRB", "P6WZ", "H3NC"};

    /**
     * The outcome values that the tasks pass to the presenters' onResult methods, which hand them
     * on to the view's dialogs.
     */
    public enum ResultCode {
        ACCEPTED, QUEUED, CONFIRMED, COMPLETED, FAILED, REJECTED,
        CONNECTION_ERROR, TIMEOUT_ERROR, SERVER_ERROR, RESPONSE_ERROR, INVALID_DATA, REGISTRATION_FAILED,
        NO_INTERNET, WRONG_FORMAT, TIMEOUT, UNAUTHORIZED, BAD_REQUEST,
        NO_CONNECTION, EXPIRED, BLOCKED, NOT_FOUND
    }
}
