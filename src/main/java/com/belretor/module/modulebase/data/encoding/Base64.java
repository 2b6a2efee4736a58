package com.belretor.module.modulebase.data.encoding;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Standard Base64 text for byte data (pictures sent in forms).
 */
public class Base64 {

    public static String encode(byte[] data, int offset, int length) {
        if (data == null) {
            return "";
        }
        byte[] part = new byte[length];
        System.arraycopy(data, offset, part, 0, length);
        return java.util.Base64.getEncoder().encodeToString(part);
    }

    /** The Base64 text of data, URL-encoded to stand as a form value ("" for null). */
    public static String encodeUrl(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            return URLEncoder.encode(encode(data, 0, data.length), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** null for text that is not Base64. */
    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return java.util.Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
