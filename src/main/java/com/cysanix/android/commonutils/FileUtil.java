package com.cysanix.android.commonutils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Small file operations that report failure instead of throwing.
 */
public class FileUtil {

    public static boolean isFile(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean removeFile(String path) {
        return path != null && new File(path).delete();
    }

    /** Writes data to path (replacing it); false when that fails. */
    public static boolean putFileContents(String path, byte[] data) {
        if (path == null || data == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            out.write(data);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            closeFileOutPutStream(out);
        }
    }

    public static void closeFileOutPutStream(FileOutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (Exception e) {
                // already closed
            }
        }
    }

    /** The file's last change time in milliseconds, as text ("0" when there is no file). */
    public static String getFileModifyTime(String path) {
        return String.valueOf(path == null ? 0 : new File(path).lastModified());
    }

    /** The file's size in bytes, as text ("0" when there is no file). */
    public static String getFileSize(String path) {
        return String.valueOf(path == null ? 0 : new File(path).length());
    }
}
