/*
 * Computes the MD5 of a string's UTF-8 bytes and returns it as 32 lowercase hex characters.
 */
package com.pelvolin.frame.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5
 */
public class MD5Util {

    /**
     * @return 字符串（UTF-8）的 MD5，32 位小写十六进制
     */
    public static String getMD5Str(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // String.valueOf makes a null input hash the four characters "null" instead of
            // throwing.
            byte[] bytes = digest.digest(String.valueOf(str).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte gives exactly two digits, the high nibble and then the low nibble, so
                // leading zeros stay. For example, byte 0x0a gives "0a" and byte -1 gives "ff".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
