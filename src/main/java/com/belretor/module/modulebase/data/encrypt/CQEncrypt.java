package com.belretor.module.modulebase.data.encrypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The app's encrypted body format: "CQE" + a flag byte (1 = gzip inside) + an 8-byte seed, then
 * the data XORed with a xorshift key stream from that seed. The server side reads it through this
 * class.
 */
public class CQEncrypt {
    private static final byte[] MAGIC = {'C', 'Q', 'E'};
    private static final int HEADER = 12;

    public static boolean isCQEncryptedData(byte[] data) {
        return data != null && data.length >= HEADER && data[0] == MAGIC[0] && data[1] == MAGIC[1]
                && data[2] == MAGIC[2] && (data[3] == 0 || data[3] == 1);
    }

    /** data encrypted (gzipped first when zip), or null if it can't be. */
    public static byte[] encrypt(byte[] data, boolean zip) {
        if (data == null) {
            return null;
        }
        try {
            byte[] plain = data;
            if (zip) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(bytes);
                gzip.write(data);
                gzip.close();
                plain = bytes.toByteArray();
            }
            byte[] out = new byte[HEADER + plain.length];
            System.arraycopy(MAGIC, 0, out, 0, 3);
            out[3] = (byte) (zip ? 1 : 0);
            byte[] seed = new byte[8];
            new SecureRandom().nextBytes(seed);
            System.arraycopy(seed, 0, out, 4, 8);
            xor(plain, 0, out, HEADER, seed);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    /** The data inside an encrypted body, or null when data is not one or is damaged. */
    public static byte[] decrypt(byte[] data) {
        if (!isCQEncryptedData(data)) {
            return null;
        }
        byte[] seed = new byte[8];
        System.arraycopy(data, 4, seed, 0, 8);
        byte[] plain = new byte[data.length - HEADER];
        xor(data, HEADER, plain, 0, seed);
        if (data[3] == 0) {
            return plain;
        }
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(plain))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = gzip.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    private static void xor(byte[] src, int srcPos, byte[] dst, int dstPos, byte[] seed) {
        long x = 0;
        for (byte b : seed) {
            x = (x << 8) | (b & 0xff);
        }
        if (x == 0) {
            x = 0x9E3779B97F4A7C15L;
        }
        for (int i = 0; i < dst.length - dstPos && i < src.length - srcPos; i++) {
            x ^= x << 13;
            x ^= x >>> 7;
            x ^= x << 17;
            dst[dstPos + i] = (byte) (src[srcPos + i] ^ x);
        }
    }
}
