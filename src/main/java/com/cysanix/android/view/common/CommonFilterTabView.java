/*
 * Lays out one equal-width tab per item of a DataItemResult and relays tab clicks to a single
 * listener. initTabFilterView drives the build: createView inflates one row per item, measureView
 * sizes and adds the rows, and initView sets each tab's text, id and click handler. mViewList and
 * mTabs share the same index, and the dictType lookups rely on that. A tab click reaches onClick,
 * passes through the fast-click aspect and ends in onClickAroundBody, which calls the listener
 * stored by setOnClickListener. Because initTabFilterView clears that listener, setOnClickListener
 * must be called after it.
 */
package com.cysanix.android.view.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.view.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 仿照TabLayout 功能
 */
public class CommonFilterTabView extends LinearLayout implements View.OnClickListener {

    /**
     * onClick 的切点信息，供防快速点击切面使用
     */
    private static JoinPoint.StaticPart sOnClickJoinPoint;

    static {
        // Builds the static join point for onClick once per class, so every click reuses it when
        // handing control to the fast-click aspect.
        Factory factory = new Factory("CommonFilterTabView.java", CommonFilterTabView.class);
        sOnClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cysanix.android.view.common.CommonFilterTabView",
                        "android.view.View", "v", "", "void"), 129);
    }

    private Context mContext;
    /**
     * Inflated tab views in item order; index i holds the view for mTabs.getItem(i).
     */
    private List<View> mViewList = new ArrayList<>();
    private DataItemResult mTabs;

    /**
     * Receives tab clicks; it is kept here instead of on the LinearLayout because
     * setOnClickListener is overridden.
     */
    private View.OnClickListener mOnClickListener;

    public CommonFilterTabView(Context context) {
        super(context);
        mContext = context;
    }

    public CommonFilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * 按数据条数 inflate view
     */
    private void createView() {
        if (!isValid()) {
            return;
        }
        mViewList.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Rows are inflated without a parent, so they get no layout parameters until measureView
        // sets them.
        for (int i = 0; i < mTabs.getDataCount(); i++) {
            mViewList.add(inflater.inflate(R.layout.common_tab_filter_view_layout, null));
        }
    }

    /**
     * view 宽度布局参数
     */
    private void measureView() {
        if (!isValid()) {
            return;
        }
        //44dp
        int defaultHeight = DisplayUtil.dip2px(44f, mContext);
        //屏幕宽度
        int windowWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        //view 个数
        int count = mViewList.size();
        //控件高度
        int formHeight = defaultHeight;
        //控件宽度（一个）
        int formWidth = (windowWidth / count);

        // Width defaults to the screen width split evenly, e.g. 1080 px over 3 tabs gives 360 px
        // each, and integer division drops any remainder. A positive fixed height or width on this
        // view overrides the default. MATCH_PARENT and WRAP_CONTENT are negative, so they keep the
        // 44dp height and the screen-based width.
        if (getLayoutParams().height > 0) {
            formHeight = getLayoutParams().height;
        }
        if (getLayoutParams().width > 0) {
            formWidth = (getLayoutParams().width / count);
        }

        //设置统一固定的宽度和高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(formWidth, formHeight);
        //移除所有原来的view，再 add
        removeAllViews();

        // All children share one LayoutParams instance, so every tab gets the same size.
        for (int i = 0; i < count; i++) {
            //获取待添加控件的实体
            View view = mViewList.get(i);
            //设置布局属性
            view.setLayoutParams(layoutParams);
            //控件填入此布局
            addView(view);
        }
    }

    /**
     * 设置文本
     */
    private void initView() {
        if (!isValid()) {
            return;
        }

        for (int i = 0; i < mViewList.size(); i++) {
            View v = mViewList.get(i);
            TextView tv = v.findViewById(R.id.textView);
            DataItemDetail item = mTabs.getItem(i);

            //title 为 0 时使用 txt 文本，否则使用 title 字符串资源 id
            if (item.getInt("title") == 0) {
                // A zero title means free text, and txtid becomes the view id that the listener
                // can switch on.
                v.setId(item.getInt("txtid"));
                tv.setText(item.getString("txt"));
                v.setOnClickListener(this);
            } else {
                // Otherwise title is a string resource id; it is reused as the view id and
                // resolved by setText(int).
                v.setId(item.getInt("title"));
                tv.setText(item.getInt("title"));
                v.setOnClickListener(this);
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Tabs always report to this class's onClick, which forwards to this field. A listener set
        // before initTabFilterView is therefore dropped.
        this.mOnClickListener = onClickListener;
    }

    /**
     * 实际的点击处理，由防快速点击切面回调
     */
    static final void onClickAroundBody(CommonFilterTabView tabView, View v, JoinPoint joinPoint) {
        // With no listener set, the click does nothing.
        View.OnClickListener listener = tabView.mOnClickListener;
        if (listener != null) {
            listener.onClick(v);
        }
    }

    @Override
    public void onClick(View v) {
        // Packs this view, the clicked tab and the join point into the state array, which
        // OnClickClosure unpacks in the same order. The aspect decides whether to run the closure;
        // onClickAroundBody fires only when it does.
        JoinPoint joinPoint = Factory.makeJP(sOnClickJoinPoint, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.avoidViewFastClick(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * 校验数据是否有效
     *
     * @return 数据是否有效
     */
    private boolean isValid() {
        if (mTabs == null) {
            return false;
        }
        // Empty data counts as invalid, which also keeps measureView from dividing by a zero
        // count.
        return mTabs.getDataCount() > 0;
    }

    /**
     * 处理数据
     *
     * @param datas DataItemResult对象：{dictType:"province", "txt","全国", "txtid", 1, "title", 0 }
     */
    public void initTabFilterView(DataItemResult datas) {
        mTabs = datas;     //数据源
        // Dropping the old listener and views makes each call a full rebuild.
        mOnClickListener = null;
        mViewList.clear();
        removeAllViews();
        // Order matters: measureView needs the inflated views, and initView fills them after they
        // are added.
        createView();      //inflate 几个 view
        measureView();     //多个view宽度布局
        initView();       //设置值
    }

    //默认筛选时，根据dictType 设置值
    public void setTextByIndex(String dictType, String txt) {
        if (!isValid() || TextUtils.isEmpty(dictType)) {
            return;
        }
        // Matches dictType at the same index in mViewList. Only the first match whose row has a
        // textView is changed; a match without one is skipped.
        for (int i = 0; i < mTabs.getDataCount(); i++) {
            DataItemDetail item = mTabs.getItem(i);
            if (item.getString("dictType").equals(dictType)) {
                TextView tv = mViewList.get(i).findViewById(R.id.textView);
                if (tv != null) {
                    tv.setText(txt);
                    break;
                }
            }
        }
    }


    public void setTextByIndex(String dictType, int strId) {
        if (!isValid() || TextUtils.isEmpty(dictType)) {
            return;
        }
        // Same lookup as the String overload, but the text comes from a string resource.
        for (int i = 0; i < mTabs.getDataCount(); i++) {
            DataItemDetail item = mTabs.getItem(i);
            if (item.getString("dictType").equals(dictType)) {
                TextView tv = mViewList.get(i).findViewById(R.id.textView);
                if (tv != null) {
                    tv.setText(strId);
                    break;
                }
            }
        }
    }

    public TextView getTabView(String dictType) {
        if (!isValid() || TextUtils.isEmpty(dictType)) {
            return null;
        }
        for (int i = 0; i < mTabs.getDataCount(); i++) {
            DataItemDetail item = mTabs.getItem(i);
            if (item.getString("dictType").equals(dictType)) {
                // Returns the first match only; the method returns null on invalid data, an empty
                // dictType or no match.
                return mViewList.get(i).findViewById(R.id.textView);
            }
        }
        return null;
    }

    public List<View> getViewList() {
        // Returns the list field itself, so it reflects the next rebuild by initTabFilterView.
        return mViewList;
    }

}
