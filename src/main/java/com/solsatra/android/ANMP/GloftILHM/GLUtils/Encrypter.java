package com.solsatra.android.ANMP.GloftILHM.GLUtils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Transport encoding for enc=1 queries: the UTF-8 bytes XORed with the repeating key, then Base64
 * URL-safe without padding or wrapping. The server reverses it the same way.
 */
public class Encrypter {
    private static final byte[] KEY = "GLUtils".getBytes(StandardCharsets.US_ASCII);

    public static String crypt(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            // Byte i is XORed with key byte i mod 7; byte 9, for example, uses key byte 2.
            bytes[i] ^= KEY[i % KEY.length];
        }
        // The same input always gives the same output, and the URL-safe unpadded form can go into
        // a query unescaped.
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
