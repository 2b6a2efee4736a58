package com.belretor.android.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.belretor.android.R;
import com.belretor.android.view.dialog.TipDialog;

import java.io.File;

/**
 * Stand-in for the missing upload checks of a photo file, written from its callers: 0 means the
 * file may go on; any other result means it may not, and the check itself has shown the reason
 * (1: no readable image file, 2: file too large).
 */
public class ImageUploadCheckUtil {
    /** Largest photo taken before cropping. */
    private static final long MAX_BYTES_BEFORE_CUT = 20L * 1024 * 1024;
    /** Largest photo sent to the server. */
    private static final long MAX_UPLOAD_BYTES = 5L * 1024 * 1024;

    public static int checkFileSizeAndByteBeforeCut(String path) {
        return check(path, MAX_BYTES_BEFORE_CUT);
    }

    public static int checkFileSizeAndByte(String path) {
        return check(path, MAX_UPLOAD_BYTES);
    }

    public static int checkUploadFileSizeAndBytes(String path) {
        return check(path, MAX_UPLOAD_BYTES);
    }

    private static int check(String path, long maxBytes) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile() || !isImage(path)) {
            TipDialog.showTips(R.string.image_upload_check_not_image);
            return 1;
        }
        if (new File(path).length() > maxBytes) {
            TipDialog.showTips(R.string.image_upload_check_too_large);
            return 2;
        }
        return 0;
    }

    private static boolean isImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
