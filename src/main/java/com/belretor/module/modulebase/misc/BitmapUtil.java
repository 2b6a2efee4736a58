package com.belretor.module.modulebase.misc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Decoding pictures and re-encoding them as JPEG within a size.
 */
public class BitmapUtil {

    public static Bitmap getBitmapForBytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap getBitmapForPath(String path) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** The picture at path scaled into maxWidth x maxHeight, as JPEG of at most maxBytes. */
    public static byte[] getBitmapBytesForPath(String path, int maxWidth, int maxHeight, int maxBytes) {
        Bitmap bitmap = getBitmapForPath(path);
        if (bitmap == null) {
            return null;
        }
        return getBitmapBytes(bitmap, maxWidth, maxHeight, -1, maxBytes);
    }

    /**
     * bitmap scaled into maxWidth x maxHeight (keeping its shape) as JPEG. quality -1 means 90;
     * maxBytes -1 means no limit, else the quality drops until the JPEG fits.
     */
    public static byte[] getBitmapBytes(Bitmap bitmap, int maxWidth, int maxHeight, int quality, int maxBytes) {
        if (bitmap == null) {
            return null;
        }
        float scale = 1f;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            scale = Math.min(scale, (float) maxWidth / bitmap.getWidth());
        }
        if (maxHeight > 0 && bitmap.getHeight() > maxHeight) {
            scale = Math.min(scale, (float) maxHeight / bitmap.getHeight());
        }
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        int jpegQuality = quality > 0 ? quality : 90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
        while (maxBytes > 0 && out.size() > maxBytes && jpegQuality > 10) {
            jpegQuality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
        }
        return out.toByteArray();
    }

    /** The turn in degrees (0, 90, 180 or 270) that the EXIF orientation of the picture at path asks for. */
    public static int getBitmapDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
