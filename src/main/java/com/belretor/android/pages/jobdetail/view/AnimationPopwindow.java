/*
 * Popup window that slides its content down into place each time it is shown. Both show methods
 * first hide the content, then let the platform show the window, and only afterwards post the
 * entrance animation. This keeps the content from appearing at its final position before the
 * animation starts.
 */
package com.belretor.android.pages.jobdetail.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.belretor.android.R;

public class AnimationPopwindow extends PopupWindow
{

    private View contentView;

    //动画持续时间
    private final int duration = 300;

    public AnimationPopwindow(View contentView, int windowWidth,int windowHeight)
    {
        super();
        this.contentView = contentView;

        setContentView(contentView);
        setWidth(windowWidth);
        setHeight(windowHeight);

        setAnimationStyle(R.style.popwindow_anim);
        setFocusable(true);
        // A transparent background drawable is set together with focusable(true).
        setBackgroundDrawable(new ColorDrawable(0x00000000));

    }

    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity)
    {
        prepareAnimate();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        postAnimateIn(anchor);
    }

    public void showAtLocation(View parent, int gravity, int x, int y)
    {
        prepareAnimate();
        super.showAtLocation(parent, gravity, x, y);
        postAnimateIn(parent);
    }

    //设置为不可见
    private void prepareAnimate()
    {
        contentView.setVisibility(View.INVISIBLE);
    }

    /**
     * Posting defers the animation until after the show call has been processed, so the content's
     * height is read after the window is set up.
     */
    private void postAnimateIn(View view)
    {
        // run the slide-in animation after the window has been shown
        view.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                animateIn();
            }
        }, 1);
    }


    private void animateIn()
    {
        contentView.setVisibility(View.VISIBLE);

        // The content starts shifted up by its own height and animates to 0 over duration ms. For
        // example, a 400 px panel moves from -400 to 0 in 300 ms.
        int fromYDelta = contentView.getHeight();
        contentView.setTranslationY(-fromYDelta);
        contentView.animate().translationY(0)
                .setDuration(duration)
                .setListener(null)
                .start();
    }

}
