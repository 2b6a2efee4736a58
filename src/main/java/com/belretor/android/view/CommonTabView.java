/*
 * A header of two or three equal-width tabs with an indicator view that slides under the selected
 * tab. A setTabTitle overload sets the titles, sizes the tabs to half or a third of the screen,
 * records the tab count and selects the left tab. Each selection method sets mEndX and calls
 * TransAnimation, which moves the indicator from mStartX to mEndX. When the animation ends,
 * TransAnimation restyles the titles, stores the end X as the new start and makes only the
 * selected tab unclickable. Taps go through onClick to the fast-click aspect, which decides
 * whether onClickBody runs to select the tab and report its layout id to the optional callback.
 */
package com.belretor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 通用顶部筛选页控件
 * extends：LinearLayout
 * implements：OnClickListener
 * 核心技术：引入动画，实现左右移动的点击切换
 */


public class CommonTabView extends LinearLayout implements View.OnClickListener {
    //onClick 的切入点静态信息，供防快速点击切面使用
    private static final JoinPoint.StaticPart CLICK_STATIC_PART;

    static {
        // Built once per class, this static part describes the execution of onClick(View). On
        // every tap it is combined with the receiver and the tapped view into a join point.
        Factory factory = new Factory("CommonTabView.java", CommonTabView.class);
        CLICK_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.view.CommonTabView", "android.view.View", "v",
                        "", "void"), 392);
    }

    /**
     * Kept so title colors can be resolved when an animation ends.
     */
    private Context mContext;

    /**
     * Receives the id of the tapped tab's layout: R.id.left_layout, R.id.center_layout or
     * R.id.right_layout.
     */
    public interface CommonTabClick {
        void onCommonTabClick(int id);
    }

    /**
     * Public so callers can reach the tab views directly; initView looks up all of them.
     */
    public RelativeLayout mLeftLayout;
    public TextView mLeftTab;
    public RelativeLayout mCenterLayout;
    public RelativeLayout mRightLayout;
    public TextView mCenterTab;
    public TextView mRightTab;
    /**
     * Indicator view that TransAnimation translates; its layout params also set its width and
     * report its height.
     */
    private View mView;

    private View mLayout;
    /**
     * Optional; every notification checks it for null, so leaving it unset only skips the report.
     */
    CommonTabClick mCallback;

    /**
     * Indicator widths in pixels for two-character and four-character titles, converted from dp
     * with the application context.
     */
    private int mTowWordsSelectWidth = DisplayUtil.dip2px(18, AppMainForMdd.getInstance());
    private int mFourWordsSelectWidth = DisplayUtil.dip2px(64, AppMainForMdd.getInstance());
    /**
     * Indicator offset inside a tab, which centers it in half the screen until setTabWidth
     * recomputes it; e.g. a 1080-px screen and a 54-px indicator give (540 - 54) / 2 = 243.
     */
    private int mStartLeft = (DisplayUtil.getScreenWidth(AppMainForMdd.getInstance()) / 2 - mTowWordsSelectWidth) / 2;
    /**
     * X where the next animation starts; TransAnimation moves it to mEndX once an animation
     * finishes.
     */
    private int mStartX = mStartLeft;
    /**
     * Target X for the next TransAnimation, set by each selection method just before that call.
     */
    private int mEndX = 0;
    /**
     * Stays 0 until a setTabTitle overload runs; setRightTabSelect treats any value other than 3
     * as two tabs.
     */
    private int mCount = 0;  //设置tab的数量

    public CommonTabView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public CommonTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with this view as parent and attached, so the layout must contain every id
        // looked up below.
        mLayout = LayoutInflater.from(context).inflate(R.layout.register_select_tab, this, true);
        mLeftTab = (TextView) mLayout.findViewById(R.id.leftTab);
        mRightTab = (TextView) mLayout.findViewById(R.id.rightTab);

        mCenterTab = (TextView) mLayout.findViewById(R.id.centerTab);
        mLeftLayout = (RelativeLayout) mLayout.findViewById(R.id.left_layout);
        mCenterLayout = (RelativeLayout) mLayout.findViewById(R.id.center_layout);
        mRightLayout = (RelativeLayout) mLayout.findViewById(R.id.right_layout);
        mView = mLayout.findViewById(R.id.view);

        // All titles start in the unselected color; TransAnimation applies the selected style
        // later.
        mLeftTab.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.black_333333, null));
        mCenterTab.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.black_333333, null));
        mRightTab.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.black_333333, null));

        // Every tab layout routes its taps to onClick; setRightLayoutClick can later replace the
        // right one.
        mLeftLayout.setOnClickListener(this);
        mCenterLayout.setOnClickListener(this);
        mRightLayout.setOnClickListener(this);
        // The left tab counts as selected at start, so tapping it is ignored until another tab is
        // chosen.
        mLeftLayout.setClickable(false);
    }

    /**
     * 禁止左侧Tab选项
     *
     * @param enable true/false
     */
    public void setLeftLayoutEnable(boolean enable) {
        // Changes the enabled state of the center and right layouts only; the left tab stays
        // usable either way.
        mCenterLayout.setEnabled(enable);
        mRightLayout.setEnabled(enable);
    }

    /**
     * 禁止中间Tab选项
     *
     * @param enable true/false
     */
    public void setCenterLayoutEnable(boolean enable) {
        // Changes the left and right layouts only.
        mLeftLayout.setEnabled(enable);
        mRightLayout.setEnabled(enable);
    }

    /**
     * 禁止右侧Tab选项
     *
     * @param enable true/false
     */
    public void setRightLayoutEnable(boolean enable) {
        // Changes the left and center layouts only.
        mLeftLayout.setEnabled(enable);
        mCenterLayout.setEnabled(enable);
    }

    /**
     * 获得当前视图相对高度
     *
     * @return 高度
     */
    public int getViewHeigh() {
        // Reads the declared layout-params height, not the measured one, so it can be MATCH_PARENT
        // or WRAP_CONTENT (-1 or -2) rather than a pixel size.
        return mView.getLayoutParams().height;
    }

    /**
     * 设置Tab的宽度，包括自身和相对的位置
     *
     * @param leftLayout  LeftLayout
     * @param rightLayout RightLayout
     * @param view      当前位置含颜色的指示条
     * @param tabCouter 为2时指示条使用两字宽度，否则使用四字宽度
     */
    private void setTabWidth(RelativeLayout leftLayout, RelativeLayout rightLayout, View view, int tabCouter) {
        // Sizes the indicator first because mStartLeft depends on its width; e.g. if the 64-dp
        // width is 192 px on a 1080-px screen, mStartLeft is (540 - 192) / 2 = 174.
        ViewGroup.LayoutParams params_select = view.getLayoutParams();
        //根据界面实际情况进行判断要设置的宽度
        if (tabCouter == 2) {
            params_select.width = mTowWordsSelectWidth;
            mStartLeft = (DisplayUtil.getScreenWidth(AppMainForMdd.getInstance()) / 2 - mTowWordsSelectWidth) / 2;
        } else {
            params_select.width = mFourWordsSelectWidth;
            mStartLeft = (DisplayUtil.getScreenWidth(AppMainForMdd.getInstance()) / 2 - mFourWordsSelectWidth) / 2;
        }
        // Resetting mStartX makes the animation below start at the left tab's indicator position.
        mStartX = mStartLeft;
        view.setLayoutParams(params_select);

        //把单个的Tab按照屏幕宽度可以均分，这样在视图上显示就是均匀的
        ViewGroup.LayoutParams params = leftLayout.getLayoutParams();
        // Both layouts receive the same LayoutParams instance, so they always share this width.
        params.width = DisplayUtil.getScreenWidth(AppMainForMdd.getInstance()) / 2;
        leftLayout.setLayoutParams(params);
        rightLayout.setLayoutParams(params);

        // Uses the left layout's current left edge; before layout this is 0, so the target becomes
        // mStartLeft.
        mEndX = mLeftLayout.getLeft() + mStartLeft;
        // Start and end X are now equal, so the indicator does not move; when the animation ends,
        // only the left tab's selected style is applied.
        TransAnimation(mLeftTab, mLeftLayout);
    }

    /**
     * Three-tab variant in which each tab is a third of the screen wide; e.g. 1080 / 3 = 360, and
     * with a 54-px indicator mStartLeft = (360 - 54) / 2 = 153.
     */
    private void setTabWidth(RelativeLayout leftLayout, RelativeLayout centerLayout, RelativeLayout rightLayout, View view, int tabCouter) {
        ViewGroup.LayoutParams params_select = view.getLayoutParams();
        //根据界面实际情况进行判断要设置的宽度
        if (tabCouter == 2) {
            params_select.width = mTowWordsSelectWidth;
            mStartLeft = (DisplayUtil.getScreenWidth(AppMainForMdd.getInstance()) / 3 - mTowWordsSelectWidth) / 2;
        } else {
            params_select.width = mFourWordsSelectWidth;
            mStartLeft = (DisplayUtil.getScreenWidth(AppMainForMdd.getInstance()) / 3 - mFourWordsSelectWidth) / 2;
        }
        mStartX = mStartLeft;
        view.setLayoutParams(params_select);

        //把单个的Tab按照屏幕宽度可以均分，这样在视图上显示就是均匀的
        ViewGroup.LayoutParams params = leftLayout.getLayoutParams();
        params.width = DisplayUtil.getScreenWidth(AppMainForMdd.getInstance()) / 3;
        leftLayout.setLayoutParams(params);
        // One shared params object gives all three layouts the same width.
        centerLayout.setLayoutParams(params);
        rightLayout.setLayoutParams(params);

        mEndX = mLeftLayout.getLeft() + mStartLeft;
        TransAnimation(mLeftTab, mLeftLayout);
    }

    /**
     * 设置顶部两个Tab的文字显示
     *
     * @param leftTitle left tab text
     * @param rightTitle right tab text
     * @param tabCouter 为2时指示条使用两字宽度，否则使用四字宽度
     */
    public void setTabTitle(String leftTitle, String rightTitle, int tabCouter) {

        // An empty title keeps whatever text the tab already shows.
        if (!"".equals(leftTitle))
            mLeftTab.setText(leftTitle);
        if (!"".equals(rightTitle))
            mRightTab.setText(rightTitle);
        // Hiding the center layout lets the two half-width tabs fill the row.
        mCenterLayout.setVisibility(GONE);
        setTabWidth(mLeftLayout, mRightLayout, mView, tabCouter);
        // Set after sizing; setRightTabSelect reads it to choose between halves and thirds.
        mCount = 2;
    }

    /**
     * 设置右侧Tab选项的响应
     */
    public void setRightLayoutClick() {
        // Replaces the listener set in initView. A right-tab tap now only reports
        // R.id.right_layout to the callback, without moving the indicator or restyling titles, and
        // is still passed through the fast-click aspect.
        mRightLayout.setOnClickListener(new View.OnClickListener() {
            private final JoinPoint.StaticPart clickStaticPart;

            {
                // Static part for this listener's onClick, built once per listener instance.
                Factory factory = new Factory("CommonTabView.java", getClass());
                clickStaticPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.belretor.android.view.CommonTabView$1",
                                "android.view.View", "v", "", "void"), 204);
            }

            @Override
            public void onClick(View v) {
                // The listener itself is both this and target of the join point, with the tapped
                // view as its argument.
                JoinPoint point = Factory.makeJP(clickStaticPart, this, this, v);
                //交由防快速点击切面决定是否执行回调
                AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(new AroundClosure(new Object[]{this, v, point}) {
                    @Override
                    public Object run(Object[] args) {
                        // Runs only if the aspect proceeds with the closure; with no callback set,
                        // the tap does nothing.
                        if (mCallback != null)
                            mCallback.onCommonTabClick(R.id.right_layout);
                        return null;
                    }
                }.linkClosureAndJoinPoint(69648));
            }
        });
    }

    /**
     * 设置顶部两个Tab的文字显示， 并动态的设置Tab单击的回调函数
     *
     * @param leftTitle left tab text
     * @param rightTitle right tab text
     * @param cb   callback
     */
    public void setTabTitle(String leftTitle, String rightTitle, CommonTabClick cb, int counter) {
        // Stores the callback, then behaves exactly like the two-tab overload without one.
        mCallback = cb;
        setTabTitle(leftTitle, rightTitle, counter);
    }

    /**
     * 设置单击的回调函数
     *
     * @param cb callback
     */
    public void setCommonCallBack(CommonTabClick cb) {
        mCallback = cb;
    }

    /**
     * 设置顶部三个Tab的文字显示
     *
     * @param leftTitle left tab text
     * @param centerTitle center tab text
     * @param rightTitle right tab text
     */
    public void setTabTitle(String leftTitle, String centerTitle, String rightTitle, int counter) {
        // Empty titles leave the current text in place. The center tab is not made visible here,
        // so after a two-tab setup it stays hidden while the row is sized for three.
        if (!"".equals(leftTitle))
            mLeftTab.setText(leftTitle);
        if (!"".equals(centerTitle))
            mCenterTab.setText(centerTitle);
        if (!"".equals(rightTitle))
            mRightTab.setText(rightTitle);
        setTabWidth(mLeftLayout, mCenterLayout, mRightLayout, mView, counter);
        // Marks three tabs for setRightTabSelect.
        mCount = 3;
    }

    /**
     * 设置顶部三个Tab的文字显示，并动态的设置Tab的回调函数
     *
     * @param leftTitle left tab text
     * @param centerTitle center tab text
     * @param rightTitle right tab text
     * @param cb   CommonTabClick
     */
    public void setTabTitle(String leftTitle, String centerTitle, String rightTitle, CommonTabClick cb, int counter) {
        // Stores the callback first, then runs the plain three-tab setup.
        mCallback = cb;
        setTabTitle(leftTitle, centerTitle, rightTitle, counter);
    }

    /**
     * 动态设置左侧的Tab选项的文字
     *
     * @param str Left文字
     */
    public void setLeftTabTitle(String str) {
        // Only the text changes; tab and indicator sizes are not recomputed.
        if (!"".equals(str))
            mLeftTab.setText(str);
    }

    /**
     * 动态设置中间的Tab选项的文字
     *
     * @param str center 文字
     */
    public void setCenterTabTitle(String str) {
        if (!"".equals(str))
            mCenterTab.setText(str);
    }

    /**
     * 动态设置右侧Tab的的文字
     *
     * @param str Right文字
     */
    public void setRightTabTitle(String str) {
        if (!"".equals(str))
            mRightTab.setText(str);
    }

    /**
     * 动画的配置函数:从X轴的位置，移动到目标位置，
     *
     * @param tag    tab标签
     * @param layout layout包含的Tab
     */
    private void TransAnimation(final TextView tag, final RelativeLayout layout) {
        // Translates the indicator horizontally from mStartX to mEndX, relative to its laid-out
        // position; e.g. 243 to 783 slides it from the left half to the right half of a 1080-px
        // screen.
        TranslateAnimation tranAnim = new TranslateAnimation(mStartX, mEndX, 0, 0);
        tranAnim.setDuration(150);
        // Fill-after keeps the indicator at mEndX after the 150 ms run instead of letting it snap
        // back.
        tranAnim.setFillAfter(true);
        tranAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            //当动画结束的时候，设置Tab的文字样式
            @Override
            public void onAnimationEnd(Animation animation) {
                // The finished end becomes the next start, so later moves begin from where the
                // indicator rests.
                mStartX = mEndX;
                // Resets all three titles, then gives the selected one its own color and bold
                // text.
                mLeftTab.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.black_333333, null));
                mLeftTab.getPaint().setFakeBoldText(false);
                mCenterTab.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.black_333333, null));
                mCenterTab.getPaint().setFakeBoldText(false);
                mRightTab.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.black_333333, null));
                mRightTab.getPaint().setFakeBoldText(false);
                tag.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.black_333332, null));
                tag.getPaint().setFakeBoldText(true);

                // Only the selected layout becomes unclickable, so tapping the current tab again
                // does nothing.
                mLeftLayout.setClickable(true);
                mCenterLayout.setClickable(true);
                mRightLayout.setClickable(true);
                layout.setClickable(false);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mView.startAnimation(tranAnim);
    }

    /**
     * 右侧Tab选中
     */
    public void setRightTabSelect() {
        // The offset comes from the tab split (each tab half or a third of the screen), not from
        // the right layout's actual position.
        int screenWidth = DisplayUtil.getScreenWidth(AppMainForMdd.getInstance());
        // E.g. on a 1080-px screen with three tabs, 1080 / 3 * 2 = 720, plus mStartLeft 153 gives
        // 873; with two tabs, 540 + 243 = 783.
        mEndX = (mCount == 3 ? screenWidth / 3 * 2 : screenWidth / 2) + mStartLeft;
        TransAnimation(mRightTab, mRightLayout);
    }

    /**
     * 左侧Tab选中
     */
    public void setLeftSelect() {
        // Equivalent to the left layout at x 0 plus the indicator offset.
        mEndX = mStartLeft;
        TransAnimation(mLeftTab, mLeftLayout);
    }

    /**
     * 动态设置选中Tab, 根据返回的ViewID， 刷新界面内容
     *
     * @param id 指定的ViewID
     */
    public void setTabSelect(int id) {
        // Uses each layout's current left edge, so it needs a completed layout pass. Unknown ids
        // do nothing, and unlike a tap, no callback fires.
        switch (id) {
            case R.id.left_layout:
                mEndX = mLeftLayout.getLeft() + mStartLeft;
                TransAnimation(mLeftTab, mLeftLayout);
                break;
            case R.id.center_layout:
                mEndX = mCenterLayout.getLeft() + mStartLeft;
                TransAnimation(mCenterTab, mCenterLayout);
                break;
            case R.id.right_layout:
                mEndX = mRightLayout.getLeft() + mStartLeft;
                TransAnimation(mRightTab, mRightLayout);
                break;
            default:
                break;
        }

    }

    /**
     * 点击的实际处理，由防快速点击切面放行后执行
     */
    static final void onClickBody(CommonTabView tabView, View v, JoinPoint point) {
        // Moves the indicator to the tapped layout as setTabSelect does, then reports v's id to
        // the callback if one is set; other ids are ignored.
        switch (v.getId()) {
            case R.id.left_layout:
                tabView.mEndX = tabView.mLeftLayout.getLeft() + tabView.mStartLeft;
                tabView.TransAnimation(tabView.mLeftTab, tabView.mLeftLayout);
                if (tabView.mCallback != null)
                    tabView.mCallback.onCommonTabClick(v.getId());
                break;
            case R.id.center_layout:
                tabView.mEndX = tabView.mCenterLayout.getLeft() + tabView.mStartLeft;
                tabView.TransAnimation(tabView.mCenterTab, tabView.mCenterLayout);
                if (tabView.mCallback != null)
                    tabView.mCallback.onCommonTabClick(v.getId());
                break;
            case R.id.right_layout:
                tabView.mEndX = tabView.mRightLayout.getLeft() + tabView.mStartLeft;
                tabView.TransAnimation(tabView.mRightTab, tabView.mRightLayout);
                if (tabView.mCallback != null)
                    tabView.mCallback.onCommonTabClick(v.getId());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap gets a new join point. The aspect receives the closure holding this view, the
        // tapped view and the join point, and decides whether onClickBody runs.
        JoinPoint point = Factory.makeJP(CLICK_STATIC_PART, this, this, v);
        AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(
                new CommonTabView$AjcClosure1(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
    }
}
