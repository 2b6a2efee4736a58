package com.belretor.module.modulebase.net.http;

import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.app.AppUtil;

import java.io.File;
import java.io.FileWriter;

/**
 * Keeps a record of failed requests in the app's cache folder (http_exception.log).
 */
public class HttpExceptionHandler {

    /** Appends a failed request's message and stack; only in debug builds unless forceSave. */
    public static void saveExecptionToFile(String message, String stack, boolean forceSave) {
        if ((!forceSave && !AppUtil.allowDebug()) || AppMain.getApp() == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(AppMain.getApp().getCacheDir(), "http_exception.log"), true)) {
            writer.write(System.currentTimeMillis() + " " + message + "\n" + stack + "\n");
        } catch (Exception e) {
            AppUtil.print(e);
        }
    }
}
