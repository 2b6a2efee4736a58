/*
 * Hides or shows the soft keyboard through the system InputMethodManager. Hiding uses the
 * activity's decor view window token, and showing targets a specific view. Both methods print any
 * Throwable through AppUtil instead of letting it reach the caller.
 */
package com.cysanix.android.commonutils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belretor.module.modulebase.app.AppUtil;

public class SoftKeyboardUtil {
    public static void hideInputMethod(final Activity activity)
    {
        try {
            InputMethodManager manager = ((InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE));
            // Hiding is attempted only while the input method manager reports it is active.
            if (manager.isActive()) {
                View v = activity.getWindow().getDecorView();
                manager.hideSoftInputFromWindow(
                        v.getApplicationWindowToken(), 0);
            }
        } catch(Throwable e) {
            AppUtil.print(e);
        }
    }

    public static void showInputMethod(final Context context, final View editText){
        try {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            // The keyboard is forced open only if the given view is already the input method's
            // active target. Otherwise nothing happens.
            if (manager.isActive(editText)) {
                manager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        }catch (Throwable e){
            AppUtil.print(e);
        }
    }

}
