/*
 * Hides or shows the soft keyboard through InputMethodManager and swallows any exception, so
 * callers never see a failure.
 */
package com.cysanix.livechannel.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtil {

    /**
     * 关闭输入法
     */
    public static void hidenInputMethod(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                // Hides using the decor view's window token, so no focused view is needed.
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getApplicationWindowToken(), 0);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 显示输入法
     */
    public static void showInputMethod(Context context, View v) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Shows only when v is the view the input method currently serves. SHOW_FORCED
            // requests the keyboard even without an explicit user action.
            if (imm.isActive(v)) {
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            }
        } catch (Throwable e) {
        }
    }

}
