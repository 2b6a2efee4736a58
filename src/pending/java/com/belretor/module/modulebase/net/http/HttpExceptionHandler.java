package com.belretor.module.modulebase.net.http;

import android.util.Log;

/**
 * Keeps a record of failed requests.
 */
public class HttpExceptionHandler {
    private static final String TAG = "HttpException";

    /** Records a failed request's message and stack (in the log; forceSave also when not debugging). */
    public static void saveExecptionToFile(String message, String stack, boolean forceSave) {
        Log.w(TAG, message + "\n" + stack);
    }
}
