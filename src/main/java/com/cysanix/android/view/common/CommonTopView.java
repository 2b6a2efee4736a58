/*
 * Builds a title bar from one layout inflated into this RelativeLayout: a back button, an app
 * title, a right text button, a right image button and an optional bottom divider. Constructors
 * that receive attributes first read the background resource; initView then inflates the children,
 * caches them and applies that background. The one-argument constructor keeps the default
 * background. The content setters also make their target view visible, and the visibility methods
 * switch between VISIBLE and GONE.
 */
package com.cysanix.android.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysanix.android.view.R;

/**
 * 顶部 工具条
 */
public class CommonTopView extends RelativeLayout {

    /**
     * 返回按键
     */
    private ImageButton mGoback;
    /**
     * 右侧按钮
     */
    private TextView mRightButton;
    /**
     * 右侧按钮（扩展）
     */
    private ImageButton mRightImageButton;
    /**
     * APP Title
     */
    private TextView mAppTextView;
    /**
     * LayoutInflater
     */
    private LayoutInflater mInflater;
    /**
     * Same object as this view, since inflate with attachToRoot true returns the root.
     */
    private View mLayout;
    private final Context mContext;
    /**
     * 背景资源，可通过属性设置
     */
    private int mBackground = R.drawable.common_main_title_bg;

    /**
     * May be null if the layout has no divider view; setBottomDividerVisible checks for that.
     */
    private LinearLayout mBootomDivider;

    /**
     * 构造函数
     */
    public CommonTopView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    /**
     * 生成一个View
     */
    public CommonTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Must run before initView, which applies mBackground.
        initAttr(context, attrs);
        initView(context);
    }

    public CommonTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initAttr(context, attrs);
        initView(context);
    }

    /**
     * @param context Context
     * @param attrs   AttributeSet
     */
    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTopView);
        // Keeps the default drawable when the attribute is absent.
        mBackground = typedArray.getResourceId(R.styleable.CommonTopView_background, mBackground);
        // Recycling returns the TypedArray to the framework, and it must not be used afterwards.
        typedArray.recycle();
    }

    private void initView(Context context) {
        mInflater = LayoutInflater.from(context);
        mLayout = mInflater.inflate(R.layout.common_top_view, this, true);
        mGoback = mLayout.findViewById(R.id.goback);
        mRightImageButton = mLayout.findViewById(R.id.rightImageButton);
        mRightButton = mLayout.findViewById(R.id.rightButton);
        mAppTextView = mLayout.findViewById(R.id.app_title);
        mBootomDivider = findViewById(R.id.topview_devider_line);
        setBackgroundResource(mBackground);
    }


    public ImageButton getGoBackButton() {
        return mGoback;
    }


    public ImageButton getRightImageButton() {
        return mRightImageButton;
    }

    public TextView getRightButton() {
        return mRightButton;
    }

    /**
     * 设置返回按钮
     *
     * @param resId 图片ID
     */
    public void setGoBackImageResource(int resId) {
        mGoback.setImageResource(resId);
        // Setting an image also shows the button, even if it was hidden before.
        mGoback.setVisibility(VISIBLE);
    }

    /**
     * 设置右侧IMG
     *
     * @param resId 图片ID
     */
    public void setRightImageResource(int resId) {
        mRightImageButton.setImageResource(resId);
        mRightImageButton.setVisibility(VISIBLE);
    }

    public void setRightImageButtonVisible(boolean visible) {
        if (visible) {
            mRightImageButton.setVisibility(VISIBLE);
        } else {
            mRightImageButton.setVisibility(GONE);
        }
    }

    public void setRightTitle(String title) {
        mRightButton.setText(title);
        mRightButton.setVisibility(VISIBLE);
    }

    public void setRightTitle(int resId) {
        // The resource is resolved through the Context passed to the constructor.
        mRightButton.setText(mContext.getString(resId));
        mRightButton.setVisibility(VISIBLE);
    }

    public void setAppTitle(String title) {
        mAppTextView.setText(title);
        mAppTextView.setVisibility(VISIBLE);
    }

    public void setAppTitle(int resId) {
        mAppTextView.setText(mContext.getString(resId));
        mAppTextView.setVisibility(VISIBLE);
    }

    public void setRightButtonClick(boolean isClick) {
        if (isClick) {
            // Only a Context that implements OnClickListener can receive the click. Otherwise the
            // current listener is left unchanged and a debug log is written.
            if (mContext instanceof View.OnClickListener) {
                mRightButton.setOnClickListener((View.OnClickListener) mContext);
            } else {
                Log.d("CommonTopView", "setRightButtonClick: 未实现OnClickListener接口");
            }
        } else {
            // Disabling clears the listener but leaves the button visible.
            mRightButton.setOnClickListener(null);
        }
    }

    /**
     * 设置下划线
     *
     * @param visible boolean
     */
    public void setBottomDividerVisible(boolean visible) {
        if (mBootomDivider == null) {
            return;
        }
        if (visible) {
            mBootomDivider.setVisibility(VISIBLE);
        } else {
            mBootomDivider.setVisibility(GONE);
        }
    }

    public void setLeftButtonVisible(boolean visible) {
        if (visible) {
            mGoback.setVisibility(VISIBLE);
        } else {
            mGoback.setVisibility(GONE);
        }
    }
}
