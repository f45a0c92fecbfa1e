/*
 * Computes the MD5 digest of a string's UTF-8 bytes and writes each of the 16 digest bytes as two
 * lower-case hex digits.
 */
package com.teldetor.base.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as hex text.
 */
public class MD5 {

    private MD5() {
    }

    /**
     * The lower-case hex MD5 of the UTF-8 bytes of str, 32 characters; null for null.
     */
    public static String md5Lower(String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking turns a negative byte such as -1 into 255, so toHexString gives "ff" and
                // not "ffffffff".
                int v = b & 0xFF;
                // A value below 16 gets a leading zero; otherwise 0x0a would become "a" and the
                // result would be shorter than 32 characters.
                if (v < 0x10) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            // Both checked exceptions end in null, the same as a null input, so a caller cannot
            // tell the two apart.
            return null;
        }
    }
}
