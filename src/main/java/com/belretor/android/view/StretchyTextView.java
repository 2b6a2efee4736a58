/*
 * Shows text that collapses to maxLineCount lines, with a toggle label beneath it when the text
 * wraps further. setContent or a click clears flag and requests layout. The next onLayout then
 * either hides the toggle or posts InnerRunnable, which flips between the collapsed and expanded
 * states. Clicks are routed through AvoidFastClickAspectJ's around advice, and its closure calls
 * back into onClick_aroundBody0.
 */
package com.belretor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class StretchyTextView extends LinearLayout implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * 0 means no toggle is needed, 1 means collapsed with the spread label shown, and 2 means
     * expanded with the retract label or freshly set content waiting for its first check.
     */
    private int mState;
    /**
     * Set once a layout pass has checked the line count, so later passes don't re-post the
     * runnable and flip the state again; setContent and clicks clear it.
     */
    private boolean flag = false;
    private int maxLineCount = 2;
    private String shrinkup;
    private String spread;
    private TextView contentText;
    private TextView operateText;
    private LinearLayout bottomTextLayout;
    private InnerRunnable runable;

    /**
     * Runs after the layout pass that posted it. With maxLineCount 2 and text that wraps into 5
     * lines, state 2 collapses the text to 2 lines, shows the spread label and moves to state 1.
     * State 1 removes the line limit, shows the retract label and returns to 2.
     */
    class InnerRunnable implements Runnable {
        InnerRunnable() {
        }

        public void run() {
            if (StretchyTextView.this.mState == 2) {
                if (StretchyTextView.this.contentText.getLineCount() <= StretchyTextView.this.maxLineCount) {
                    StretchyTextView.this.operateText.setVisibility(View.GONE);
                    StretchyTextView.this.contentText.setMaxLines(StretchyTextView.this.maxLineCount);
                } else {
                    StretchyTextView.this.contentText.setMaxLines(StretchyTextView.this.maxLineCount);
                    StretchyTextView.this.operateText.setVisibility(View.VISIBLE);
                    StretchyTextView.this.operateText.setText(StretchyTextView.this.spread);
                    StretchyTextView.this.operateText.setCompoundDrawablesWithIntrinsicBounds(StretchyTextView.this.getResources().getDrawable(R.drawable.resume_title_arrows_gray_normal), null, null, null);
                    StretchyTextView.this.mState = 1;
                }
            } else if (StretchyTextView.this.mState == 1) {
                StretchyTextView.this.contentText.setMaxLines(Integer.MAX_VALUE);
                StretchyTextView.this.operateText.setVisibility(View.VISIBLE);
                StretchyTextView.this.operateText.setText(StretchyTextView.this.shrinkup);
                StretchyTextView.this.operateText.setCompoundDrawablesWithIntrinsicBounds(StretchyTextView.this.getResources().getDrawable(R.drawable.resume_title_arrows_gray), null, null, null);
                StretchyTextView.this.mState = 2;
            }
        }
    }

    static {
        ajc$preClinit();
    }

    /**
     * Builds the join point description for onClick once, when the class loads; every click in
     * onClick reuses it.
     */
    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("StretchyTextView.java", StretchyTextView.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.view.StretchyTextView", "android.view.View", "v", "", "void"), 56);
    }

    public StretchyTextView(Context ctx) {
        this(ctx, null);
    }

    public StretchyTextView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.maxLineCount = 2;
        this.shrinkup = ctx.getString(R.string.retract);
        this.spread = ctx.getString(R.string.spread);
        View v = inflate(ctx, R.layout.stretchy_text_layout, this);
        this.contentText = (TextView) v.findViewById(R.id.content_textview);
        this.operateText = (TextView) v.findViewById(R.id.bottom_textview);
        this.bottomTextLayout = (LinearLayout) v.findViewById(R.id.bottom_text_layout);
        setBottomTextGravity(Gravity.LEFT);
        this.operateText.setOnClickListener(this);
        this.runable = new InnerRunnable();
    }

    static final /* synthetic */ void onClick_aroundBody0(StretchyTextView stretchyTextView, View v, JoinPoint joinPoint) {
        stretchyTextView.flag = false;
        stretchyTextView.requestLayout();
    }

    public void onClick(View v) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
        // The click body runs only through the closure's run, which calls onClick_aroundBody0;
        // whether and when it runs is left to the advice.
        AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(new StretchyTextView$AjcClosure1(new Object[]{this, v, makeJP}).linkClosureAndJoinPoint(69648));
    }

    public final void setContent(CharSequence text) {
        this.contentText.setText(text, TextView.BufferType.NORMAL);
        // State 2 makes the next check collapse long text rather than expand it.
        this.mState = 2;
        this.flag = false;
        requestLayout();
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!this.flag) {
            this.flag = !this.flag;
            // Text of maxLineCount lines or fewer shows no toggle and stays in state 0.
            if (this.contentText.getLineCount() <= this.maxLineCount) {
                this.mState = 0;
                this.operateText.setVisibility(View.GONE);
                this.contentText.setMaxLines(this.maxLineCount);
                return;
            }
            // Changing maxLines inside onLayout would need another layout while this one is still
            // running, so the state change is posted to run afterwards.
            post(this.runable);
        }
    }

    /**
     * This value is read only at the next line-count check, so set it before setContent or a
     * click.
     */
    public void setMaxLineCount(int count) {
        this.maxLineCount = count;
    }

    public void setContentTextColor(int color) {
        this.contentText.setTextColor(color);
    }

    public void setContentTextSize(float size) {
        this.contentText.setTextSize(size);
    }

    public void setContentTextBold() {
        this.contentText.getPaint().setFakeBoldText(true);
    }

    public void setBottomTextGravity(int gravity) {
        this.bottomTextLayout.setGravity(gravity);
    }
}
