/*
 * Shows a row of equal-width filter tabs built from a DataItemResult. initTabFilterView drives the
 * sequence: createView inflates one tab view per item, measureView gives them a shared size and
 * adds them, and initView sets each tab's id, label and click handler. Tab clicks come to this
 * view's onClick and are forwarded to the listener stored by the overridden setOnClickListener.
 * The lookup methods find a tab by its dictType field and reach its label through mViewList, whose
 * indices match the items.
 */
package com.belretor.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;

import java.util.ArrayList;
import java.util.List;

public class CommonFilterTabView extends LinearLayout implements View.OnClickListener {
    private List<View> mViewList;
    private DataItemResult mTabs;
    /**
     * Fallback tab height of 44 dp, used when the layout params give no positive height.
     */
    private int mViewHeight = DisplayUtil.dip2px(44, AppMainForMdd.getInstance());
    /**
     * Fallback total width, the screen width in pixels, which is split among the tabs.
     */
    private int mViewWidth = DeviceUtil.getScreenPixelsWidth();
    private OnClickListener mOnClickListener;



    public CommonFilterTabView(Context context) {
        super(context);
        mViewList = new ArrayList<>();
    }

    public CommonFilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewList = new ArrayList<>();
    }


    private void createView() {
        if (!isValid()) {
            return;
        }
        mViewList.clear();
        LayoutInflater myInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < mTabs.getDataCount(); i++) {
            // Inflated without a parent, so each view gets its layout params later in measureView.
            mViewList.add(myInflater.inflate(R.layout.common_tab_filter_view_layout, null));
        }
    }

    private void measureView() {
        if (!isValid()) {
            return;
        }
        int w, h;
        int count = mViewList.size();
        // MATCH_PARENT and WRAP_CONTENT are negative, and an explicit 0 also falls through, so all
        // three use the fallback size. getLayoutParams must be non-null here, so this view needs
        // layout params before initTabFilterView runs.
        if (getLayoutParams().height <= 0) {
            h = mViewHeight;
        } else {
            h = getLayoutParams().height;
        }
        if (getLayoutParams().width <= 0) {
            // Integer division: a 1000 px screen with 3 tabs gives 333 px per tab, and the
            // leftover pixel is dropped.
            w = mViewWidth / count;
        } else {
            w = getLayoutParams().width / count;
        }
        // One LayoutParams instance is shared by every tab view.
        LinearLayout.LayoutParams myParams = new LinearLayout.LayoutParams(w, h);
        this.removeAllViews();
        for (int i = 0; i < count; i++) {
            View v2 = mViewList.get(i);
            v2.setLayoutParams(myParams);
            this.addView(v2);
        }
    }

    private void initView() {
        if (!isValid()) {
            return;
        }
        for (int i = 0; i < mViewList.size(); i++) {
            View v = mViewList.get(i);
            TextView tv = (TextView) v.findViewById(R.id.textView);
            DataItemDetail item = mTabs.getItem(i);
            // A nonzero title is a string resource id used both as the view id and as the label;
            // otherwise txtid supplies the id and txt the literal label. The listener tells tabs
            // apart by this id on the clicked view.
            if (item.getInt("title") == 0){
                v.setId(item.getInt("txtid"));
                tv.setText(item.getString("txt"));
                v.setOnClickListener(this);
            }else {
                v.setId(item.getInt("title"));
                tv.setText(item.getInt("title"));
                v.setOnClickListener(this);
            }

        }
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        // Stores the listener instead of registering it on this layout, so it receives only tab
        // clicks. initTabFilterView clears it, so set it after that call.
        this.mOnClickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }


    private boolean isValid() {
        if (mTabs == null) {
            return false;
        }
        if (mTabs.getDataCount() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * 初始化tab标签
     **/
    public void initTabFilterView(DataItemResult tabList) {
        mTabs = tabList;
        mOnClickListener = null;
        mViewList.clear();
        this.removeAllViews();
        createView();
        measureView();
        initView();
    }

    /**
     * 根据dicType 设置当前点击的text
     */
    public void setTextByIndex(String dicType, String text) {
        if (!isValid() || TextUtils.isEmpty(dicType)) {
            return;
        }
        for (int i = 0; i < mTabs.getDataCount(); i++) {
            DataItemDetail itemDetail = mTabs.getItem(i);
            String mDicType = itemDetail.getString("dictType");
            // Stops at the first tab whose dictType matches; if that tab has no textView, the loop
            // keeps searching later tabs.
            if (mDicType.equals(dicType)) {
                View view = mViewList.get(i);
                TextView tv = (TextView)view.findViewById(R.id.textView);
                if (tv != null){
                    tv.setText(text);
                    break;
                }
            }
        }

    }

    /**
     * 根据dicType 设置当前点击的string
     */
    public void setTextByIndex(String dicType, int resId) {
        if (!isValid() || TextUtils.isEmpty(dicType)) {
            return;
        }
        for (int i = 0; i < mTabs.getDataCount(); i++) {
            DataItemDetail itemDetail = mTabs.getItem(i);
            String mDicType = itemDetail.getString("dictType");
            if (mDicType.equals(dicType)) {
                View view = mViewList.get(i);
                TextView tv = (TextView)view.findViewById(R.id.textView);
                if (tv != null){
                    tv.setText(resId);
                    break;
                }
            }
        }

    }

    public TextView getTabView(String dicType) {
        TextView tabView = null;
        if (!isValid() || TextUtils.isEmpty(dicType)) {
            return tabView;
        }
        for (int i = 0; i < mTabs.getDataCount(); i++) {
            DataItemDetail itemDetail = mTabs.getItem(i);
            String mDicType = itemDetail.getString("dictType");
            if (mDicType.equals(dicType)) {
                View view = mViewList.get(i);
                tabView = (TextView)view.findViewById(R.id.textView);
                break;
            }
        }
        return tabView;
    }

    /**
     * Returns the live list, so changes by the caller affect the tabs the lookups index.
     */
    public List<View> getViewList() {
        return mViewList;
    }
}
