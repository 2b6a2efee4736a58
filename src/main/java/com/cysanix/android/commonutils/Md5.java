/*
 * Computes MD5 over a byte array or over a file's content and renders the 16-byte digest as hex.
 * Any exception, such as an unreadable file, gives "" instead of propagating.
 */
package com.cysanix.android.commonutils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 digests as 32 lower-case hex characters.
 */
public class Md5 {

    public static String md5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            return "";
        }
    }

    /** The digest of a file's content, or "" when it can't be read. */
    public static String md5_file(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            // The file is read in 8 KiB chunks, so it is never held in memory whole, and read
            // returns -1 at the end.
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            return hex(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns the signed byte into 0 to 255, so %02x prints two digits: byte -1
            // becomes "ff" and 10 becomes "0a".
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }
}
