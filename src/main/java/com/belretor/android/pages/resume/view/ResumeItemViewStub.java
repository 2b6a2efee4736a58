/*
 * Builds a resume section that switches between an empty-state prompt (two TextViews) and a custom
 * sub-layout held in a ViewStub. The constructor inflates resume_item_stub into this view and
 * applies the title and sub-layout given as XML attributes. showCustomView hides the prompt and
 * inflates the stub on its first call, then only re-shows the result. showEmptyInfo does the
 * reverse. findViewFromCustom and setCumstomViewMrgin work on the inflated sub-layout, so
 * showCustomView must run first.
 */
package com.belretor.android.pages.resume.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belretor.android.R;

/**
 *   用于简历填写中包含子布局的情况，且有“完善此项”
 *   ResumeItemViewStub
 */
public class ResumeItemViewStub extends LinearLayout {

    /**
     * A ViewStub can be inflated once; after that the result lives in mCustomView.
     */
    private ViewStub mCustomViewStub;
    private TextView mEmptyTitle, mEmptyDescription;
    private TextView mTitle;
    /**
     * Stays null until the first showCustomView, and is used as the "already inflated" flag.
     */
    private View mCustomView;
    private TextView mSmallTitle;

    public ResumeItemViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With attachToRoot true the returned view is this layout itself, so the children below
        // are looked up inside it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.resume_item_stub, this, true);
        mCustomViewStub = rootView.findViewById(R.id.custom_view);
        mTitle = rootView.findViewById(R.id.stub_title);
        mEmptyTitle = rootView.findViewById(R.id.empty_title);
        mEmptyDescription = rootView.findViewById(R.id.empty_description);
        mSmallTitle = rootView.findViewById(R.id.small_title);
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.resumeItemStub);
        String title = ta.getString(R.styleable.resumeItemStub_stubTitle);
        // 0 means the attribute was absent; the stub then keeps whatever layout its own XML
        // declares.
        int resId = ta.getResourceId(R.styleable.resumeItemStub_stubLayout,0);
        ta.recycle();
        // A missing or empty title keeps the text set in the layout file.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        if (resId != 0) {
            mCustomViewStub.setLayoutResource(resId);
        }
    }

    /**
     * titleId is a string resource id, not the text itself.
     */
    public void setTitle(int titleId) {
        mTitle.setText(titleId);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * 显示自定义的 view
     */
    public void showCustomView() {
        mEmptyDescription.setVisibility(GONE);
        mEmptyTitle.setVisibility(GONE);
        // Calling inflate again would fail because the stub has already replaced itself in its
        // parent, so later calls only restore visibility.
        if (mCustomView == null) { // 没有inflate，inflate；否则显示
            mCustomView = mCustomViewStub.inflate();
        }else{
            mCustomView.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示空标题，修改标题和描述，且设置为 visible
     */
    public void showEmptyInfo(String title, String description) {
        // 显示空view，隐藏自定义view
        mEmptyDescription.setVisibility(VISIBLE);
        mEmptyTitle.setVisibility(VISIBLE);
        // Before the first showCustomView nothing is inflated, and the stub itself draws nothing.
        if (mCustomView != null) {
            mCustomView.setVisibility(GONE);
        }
        mEmptyTitle.setText(title);
        mEmptyDescription.setText(description);
    }

    /**
     * Returns the raw view so callers can set its text or visibility directly.
     */
    public TextView getSmallTitle(){
        return mSmallTitle;
    }

    /**
     * 注意！调用此方法前需要显示 {@link #showCustomView()}
     */
    public View findViewFromCustom(int viewId){
        // Fails fast instead of returning null when the sub-layout has not been inflated yet.
        if (mCustomView == null) {
            throw new IllegalStateException("findViewFromCustom must be called after method showCustomView()");
        }
        return mCustomView.findViewById(viewId);
    }

    /**
     * 设置自定义区域的 layoutParams
     */
    public void setCumstomViewMrgin(int left,int top,int right,int bottom){
        // Does nothing before inflation, so margins set earlier are lost.
        if (mCustomView != null) {
            // The cast assumes the inflated view sits inside a LinearLayout; margins are in
            // pixels.
            LayoutParams lp = (LayoutParams) mCustomView.getLayoutParams();
            lp.setMargins(left,top,right,bottom);
            mCustomView.setLayoutParams(lp);
        }
    }
}
