/*
 * Signs requests by joining values and hashing them with MD5; the varargs form only repacks its
 * arguments for the array form.
 */
package com.bellaren.www.app.http;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signing: ifsign is the MD5 (lower-case hex) of the given values joined in the order
 * given, a null value counting as "".
 */
public class HttpUtils {

    public static String getIfsign(String[] values) {
        StringBuilder joined = new StringBuilder();
        for (String value : values) {
            // No separator is added, so ("ab","c") and ("a","bc") sign alike.
            if (value != null) {
                joined.append(value);
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(joined.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder sign = new StringBuilder();
            for (byte b : digest) {
                // Masking turns a negative byte into 0..255, e.g. -1 into 255, printed "ff"; 16
                // bytes give 32 characters.
                sign.append(String.format("%02x", b & 0xff));
            }
            return sign.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only rethrows the checked exception
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String getIfsign(String first, String... rest) {
        String[] values = new String[rest.length + 1];
        values[0] = first;
        System.arraycopy(rest, 0, values, 1, rest.length);
        return getIfsign(values);
    }
}
