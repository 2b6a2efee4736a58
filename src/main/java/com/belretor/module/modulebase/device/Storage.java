package com.belretor.module.modulebase.device;

import com.belretor.module.modulebase.app.AppMain;

import java.io.File;

/**
 * The app's folders on the device.
 */
public class Storage {

    /** The app's picture cache folder for name (created when missing), without a trailing slash. */
    public static String getAppImageCacheDir(String name) {
        File base = AppMain.getApp().getExternalCacheDir();
        if (base == null) {
            base = AppMain.getApp().getCacheDir();
        }
        File dir = new File(new File(base, "images"), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
