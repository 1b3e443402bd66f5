/*
 * Produces SHA-256 fingerprints as upper-case hex joined by colons: digestHex hashes with digest,
 * then formats the result with toHex.
 */
package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest and hex helpers for certificate fingerprints.
 */
public abstract class EncodingUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** SHA-256 of data. */
    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this exception is wrapped as unchecked
            // rather than declared.
            throw new IllegalStateException(e);
        }
    }

    /** Upper-case hex pairs joined by ':', e.g. {0x0a, 0xff} gives "0A:FF". */
    public static String toHex(byte[] data) {
        // Reserves three characters per byte (two digits and a colon), so the builder never grows;
        // empty data gives an empty string.
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (byte b : data) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            // The mask drops sign extension: byte 0xff is -1, -1 >> 4 is still -1, and & 0xf gives
            // 15, which maps to 'F'.
            sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return sb.toString();
    }

    public static String digestHex(byte[] data) {
        return toHex(digest(data));
    }
}
