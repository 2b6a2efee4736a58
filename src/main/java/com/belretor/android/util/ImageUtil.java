package com.belretor.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the missing photo helpers of the upload, written from their callers: a bitmap read
 * from a file at a reduced size, and the JPEG bytes of a bitmap scaled to fit a given box.
 */
public class ImageUtil {
    /** Longest side of a bitmap read for upload. */
    private static final int MAX_DECODE_SIDE = 1024;

    public static Bitmap getUploadBitmapForPath(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The bitmap is scaled down, keeping its shape, to fit within maxWidth x maxHeight pixels;
     * a smaller one is kept as it is. Null for a null bitmap.
     */
    public static byte[] getUploadBytesForBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        Bitmap scaled = scale < 1f
                ? Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true)
                : bitmap;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!scaled.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
            return null;
        }
        return out.toByteArray();
    }
}
