package com.belretor.module.modulebase.data.encrypt;

import java.nio.charset.StandardCharsets;

/**
 * Light scrambling for values kept on the device (saved user names): text XORed with a fixed key,
 * as Base64.
 */
public class SimpleEncrypt {
    private static final byte[] KEY = "51mdd_adr".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        return java.util.Base64.getEncoder().encodeToString(xor(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** "" for empty or unreadable text. */
    public static String decrypt(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        try {
            return new String(xor(java.util.Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static byte[] xor(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
        }
        return out;
    }
}
