/*
 * Hashes a string with a digest algorithm named via TextLookup and returns the digest as lowercase
 * hex.
 */
package ir.dorlevel.dorlevel.helper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.util.crypto.TextLookup;

public abstract class HashUtils {
    public static String toHexDigest(String string){
        byte[] digestByte;
        String hex = null;
        try{
            MessageDigest digest = MessageDigest.getInstance(TextLookup.lookup(-210846248144496L));
            // The input bytes come from the platform default charset.
            digestByte = digest.digest(string.getBytes());
            StringBuilder digestString = new StringBuilder();
            for (int i = 0; i < digestByte.length; i++) {
                // Masking with 0xff makes byte -1 into 255, and adding 0x100 forces three digits.
                // Byte 0x0a gives "10a", and substring(1) keeps "0a", so each byte yields exactly
                // two digits.
                digestString.append(Integer.toString((digestByte[i] & 0xff) + 0x100, 16).substring(1));
            }
            hex = digestString.toString();
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        // Null when the digest algorithm is unavailable.
        return hex;
    }
}
