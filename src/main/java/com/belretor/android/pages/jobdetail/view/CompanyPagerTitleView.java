/*
 * Tab title view for a magic-indicator pager. It is a centred, single-line, end-ellipsized text
 * view whose typeface and colour switch between bold in the selected colour and normal in the
 * normal colour as its tab is selected or deselected. The getContent* methods report the box the
 * text occupies, so an indicator can fit the text instead of the whole tab. The horizontal edges
 * are offset by getLeft(); the vertical edges use only the view's own height.
 */
package com.belretor.android.pages.jobdetail.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class CompanyPagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {
    protected int mSelectedColor;
    /**
     * Both colours start at 0 until their setters are called, so they must be set before the first
     * onSelected or onDeselected.
     */
    protected int mNormalColor;

    public CompanyPagerTitleView(Context context) {
        super(context,null);

        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        // Horizontal padding is 10 dp on each side, with no vertical padding.
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        setTextColor(mNormalColor);
    }

    /**
     * The colour and typeface change only on select and deselect; nothing is interpolated while
     * swiping.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    /**
     * For multi-line text, the line with the most characters is measured; on a tie the first such
     * line wins. For example, "ab\ncde" measures "cde". Empty text measures width 0, which gives
     * the view's centre.
     */
    @Override
    public int getContentLeft() {
        Rect bound = new Rect();
        String text;
        if (getText().toString().contains("\n")) {
            String[] tempArr = getText().toString().split("\\n");
            text = "";
            for (String tempStr : tempArr) {
                if (tempStr.length() > text.length()) {
                    text = tempStr;
                }
            }
        } else {
            text = getText().toString();
        }
        getPaint().getTextBounds(text, 0, text.length(), bound);
        int contentWidth = bound.width();
        // Centres the text on the view. Example: left 100, width 200, text width 80 gives 100 +
        // 100 - 40 = 160.
        return getLeft() + getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        // Height is the full font extent from top to bottom, not the measured glyph bounds. The
        // result is relative to the view's own top, not its parent.
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        String text;
        if (getText().toString().contains("\n")) {
            String[] tempArr = getText().toString().split("\\n");
            text = "";
            for (String tempStr : tempArr) {
                if (tempStr.length() > text.length()) {
                    text = tempStr;
                }
            }
        } else {
            text = getText().toString();
        }
        getPaint().getTextBounds(text, 0, text.length(), bound);
        int contentWidth = bound.width();
        // Mirrors getContentLeft. With the same numbers, 100 + 100 + 40 = 240.
        return getLeft() + getWidth() / 2 + contentWidth / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        // Mirrors getContentTop. Example: height 60 and font extent 20 give 30 + 10 = 40.
        return (int) (getHeight() / 2 + contentHeight / 2);
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }
}
