/*
 * Popup window that slides its content down into place after being shown. The constructor sets the
 * content, size, animation style and focus, plus a fully transparent background. Both show
 * overrides call the normal show and then post animateIn on the anchor or parent view. animateIn
 * shifts the content up by its own height and animates it back to zero over 300 ms.
 */
package com.belretor.android.pages.jobsearch.jobsearch_util;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.belretor.android.R;

//  动画效果弹出PopWindow工具类
public class AnimationPopwindow extends PopupWindow {
    private final int duration = 300;
    private View contentView;
    public AnimationPopwindow(View contentView, int width, int height) {
        super();
        this.contentView = contentView;
        setContentView(contentView);
        setWidth(width);
        setHeight(height);
        setAnimationStyle(R.style.popwindow_anim);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        postAnimateIn(anchor);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        postAnimateIn(parent);
    }

    private void postAnimateIn(View view) {
        // Posting defers animateIn until after the show call returns, so the content height is
        // read then rather than during show.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateIn();
            }
        }, 1L);
    }

    private void animateIn() {
        int height = contentView.getHeight();
        contentView.setTranslationY(-height);
        contentView.animate().translationY(0).setDuration(duration).setListener(null).start();
    }
}
