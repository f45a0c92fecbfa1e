/*
 * Builds lowercase hexadecimal MD5 digests of UTF-8 strings and uses them to form .jpg file names
 * from a user name and id or from any string.
 */
package com.teldetor.businesscard.common.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要计算工具类
 */
public class MD5Util {
    /**
     * MD5加密，返回32位小写的十六进制字符串
     *
     */
    public static String toMd5(String string) {
        // Stays empty if UTF-8 encoding fails, so callers get "" rather than an exception in that
        // case.
        String str = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update((string).getBytes("utf-8"));
            str = toHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 algorithm is rethrown unchecked instead of returning "".
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        int temp;
        for (byte aB : b) {
            temp = aB;
            // Bytes are signed, so -1 becomes 255 and is printed as "ff".
            if (temp < 0) {
                temp += 256;
            }
            // Pads values below 16 to two digits, so 10 gives "0a" and a 16-byte digest always
            // yields 32 characters.
            if (temp < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(temp));
        }
        return sb.toString();
    }

    public static String getPicName(String userName, String pwd,
                                                  int bId) {
        // Only userName and bId feed the digest; for "tom" and 7 this is md5 of "tom7" plus
        // ".jpg".
        return (toMd5(userName + bId) + ".jpg");
    }

    public static String getPicName(String filename) {
        return (toMd5(filename) + ".jpg");
    }
}
