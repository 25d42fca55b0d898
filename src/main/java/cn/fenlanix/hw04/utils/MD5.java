/*
 * Hex-encodes MD5 digests; ACache names its files this way.
 */
package cn.fenlanix.hw04.utils;

import java.security.MessageDigest;

public class MD5 {

    /** The lower-case hex MD5 digest of data. */
    public static String getMessageDigest(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // Masking with 0xff keeps bytes positive and %02x pads them, so 16 bytes give 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
