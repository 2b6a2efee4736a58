/*
 * Switches a button between enabled at full opacity and disabled at half opacity, so its look
 * follows its state. A null button is ignored.
 */
package com.belretor.android.pages.usermanager;

import android.widget.Button;

public class ViewHandleUtil {

    public static void btn2UnEnabled(Button button) {
        if (button != null) {
            button.setEnabled(false);
            button.setAlpha(0.5f);
        }
    }

    public static void btn2Enabled(Button button) {
        if (button != null) {
            button.setEnabled(true);
            button.setAlpha(1f);
        }
    }

}
