package com.iflytek.mobileXCorebusiness.base.utils.security;

/**
 * Base64 over android.util.Base64: encodes without line breaks; decoding skips characters outside
 * the alphabet, such as the line breaks of a PEM file.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
