/*
 * Computes six-digit one-time codes with HMAC-SHA256 and dynamic truncation. generate builds a
 * text from the time step, the period, the fee and six optional parts, then hashes it with the
 * instance's key. combine hashes an existing code again under a second key. Both end in the same
 * private code method, so each gives the same six digits for the same input.
 */
package otp.engine;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes one-time codes: HMAC-SHA256 over the inputs, keyed with the given key, truncated to
 * six decimal digits as HOTP (RFC 4226) does. The same inputs in one period give the same code.
 */
public class OtpGenerator {

    /**
     * One generator per key. A null key throws NullPointerException in code when its bytes are
     * taken.
     */
    private final String key;

    public OtpGenerator(String key) {
        this.key = key;
    }

    public String generate(long timestamp, String prefix, String merchant, String amount, String reference,
                           String suffix, int period, int fee, String comment) {
        StringBuilder data = new StringBuilder();
        // The time step: every timestamp within one period gives the same code.
        data.append(timestamp / period).append('|').append(period).append('|').append(fee);
        for (String part : new String[]{prefix, merchant, amount, reference, suffix, comment}) {
            // Each part is length-prefixed, so no two different inputs give the same data.
            data.append('|').append(part == null ? "-" : part.length() + ":" + part);
        }
        return code(key, data.toString());
    }

    public static String combine(String generatedCode, String key) {
        // The first code's digits are the data and the second argument is the key, so the order of
        // the arguments matters.
        return code(key, generatedCode);
    }

    private static String code(String key, String data) {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // HMAC pads short keys with zero bytes, so an empty key equals a single zero byte.
            mac.init(new SecretKeySpec(keyBytes.length == 0 ? new byte[1] : keyBytes, "HmacSHA256"));
            byte[] hash = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // The low four bits of the last byte give an offset from 0 to 15, so the four bytes
            // read (at most up to index 18) always fit in the 32-byte SHA-256 result.
            int offset = hash[hash.length - 1] & 0x0f;
            // Masking the top byte with 0x7f clears the sign bit, so the value lies between 0 and
            // 2147483647 and the remainder below is never negative.
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            // The remainder is padded to six digits, so 4321 becomes "004321". Locale.ROOT keeps
            // the digits ASCII whatever the device locale.
            return String.format(Locale.ROOT, "%06d", binary % 1000000);
        } catch (GeneralSecurityException e) {
            // Changes the checked exception into an unchecked one, so callers of generate and
            // combine need no try block.
            throw new IllegalStateException(e);
        }
    }
}
