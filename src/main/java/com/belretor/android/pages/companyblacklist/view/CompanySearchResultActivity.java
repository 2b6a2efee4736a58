/*
 * Shows the results of a company blacklist keyword search and lets the user search again in place.
 * The keyword arrives in the launching Intent, and setupViews starts an automatic pull-down
 * refresh. That refresh asks the presenter for data, which comes back through initDataSuccess or
 * initDataFailure to fill companyBlackResultList and the adapter. Tapping the keyword bar fades in
 * an overlay search box, and Enter there stores a new keyword in mKeyWords and refreshes again.
 * Clicks and row taps pass through the fast-click aspect before their bodies run, and a row opens
 * company details only when it carries a coid.
 */
package com.belretor.android.pages.companyblacklist.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.cysanix.android.commonutils.StrUtil;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicMVPActivity;
import com.belretor.android.pages.companyblacklist.CompanySearchResultContract;
import com.belretor.android.pages.companyblacklist.presenter.CompanySearchResultPresenter;
import com.belretor.android.pages.jobdetail.CompanyDetailActivity;
import com.belretor.android.util.CommonTextWatcher;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.ptr.SimpleRefreshLayout;
import com.belretor.android.view.ptr.WaterDropRefreshLayout;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;
import com.belretor.module.modulebase.misc.handler.MessageHandler;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statusbar.LightStatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 黑名单搜索界面
 */

public class CompanySearchResultActivity extends MddBasicMVPActivity<CompanySearchResultContract.View, CompanySearchResultContract.Presenter> implements CompanySearchResultContract.View,
        View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Built once by initStaticParts; onClick and onItemChildClick need these non-null to build
     * each JoinPoint.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    private static JoinPoint.StaticPart onItemChildClickStaticPart = null;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshlayout)
    SimpleRefreshLayout mRefreshLayout;

    /**
     * Renders its own data list, but onItemChildClickBody indexes companyBlackResultList, so every
     * setNewData call below passes that same list.
     */
    CompanyBlackResultAdapter mAdapter;

    /**
     * Replaced wholesale by initDataSuccess and cleared by jobSearch before each new search.
     */
    List<DataItemDetail> companyBlackResultList = new ArrayList<>();

    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;

    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;

    /**
     * Overlay holding mEdit and mCancel; it stays GONE except while the user edits the keyword.
     */
    @BindView(R.id.search_layout)
    FrameLayout layout;

    @BindView(R.id.cancel_button)
    Button mCancel;

    @BindView(R.id.search_keywords)
    EditText mEdit;

    @BindView(R.id.job_search_result_top_goback)
    ImageButton mImageButton;

    @BindView(R.id.job_search_result_top_keywords)
    TextView mSearchBar;

    /**
     * Current keyword: read from the launch extras, replaced by jobSearch, and sent to the
     * presenter on every pull-down refresh.
     */
    String mKeyWords;

    static {
        // Runs when the class loads, so the static parts exist before any click can build a join
        // point.
        initStaticParts();
    }

    //防快速点击切面所需的连接点信息
    private static void initStaticParts() {
        // The two static parts record method-execution signatures for onClick(View v) and
        // onItemChildClick(adapter, view, position), both returning void.
        Factory factory = new Factory("CompanySearchResultActivity.java", CompanySearchResultActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.belretor.android.pages.companyblacklist.view.CompanySearchResultActivity", "android.view.View", "v",
                        "", "void"), 126);
        onItemChildClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemChildClick",
                        "com.belretor.android.pages.companyblacklist.view.CompanySearchResultActivity",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                        "void"), 203);
    }

    /**
     * @param keyWords 搜索关键词
     */
    public static void showActivity(Activity activity, String keyWords) {
        // The keyword is stored under "keyWords", the same key onInitParams reads. Starting for
        // result lets the RESULT_OK this activity may set reach the launching activity.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("keyWords", keyWords);
        intent.putExtras(bundle);
        intent.setClass(activity, CompanySearchResultActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        // Must use the same key that showActivity writes.
        mKeyWords = savedInstanceState.getString("keyWords");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        setContentView(R.layout.company_search_layout);

        // Binding has to follow setContentView because it looks up views in the layout just
        // inflated; every @BindView field is null before this.
        ButterKnife.bind(this);

        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        mCancel.setOnClickListener(this);
        // Only the bar shows the launch keyword; mEdit is filled from mKeyWords later, when the
        // bar is tapped.
        mSearchBar.setText(mKeyWords);
        mSearchBar.setOnClickListener(this);
        mImageButton.setOnClickListener(this);

        mTvEmpty.setText(R.string.companyblacklist_empty_tips);
        mIvEmpty.setImageResource(R.drawable.common_feedback_empty);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CompanyBlackResultAdapter();
        // Load-more and pull-up are both turned off, so only pull-down reloads the list.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.bindToRecyclerView(mRecyclerView);

        mRefreshLayout.setPullUpEnable(false);
        // Every pull-down, including the programmatic one, queries with whatever mKeyWords holds
        // at that moment.
        mRefreshLayout.setOnRefreshListener(new WaterDropRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                mPresenter.initData(mKeyWords);
            }
        });

        // Starts the first search with no user action; it ends in initDataSuccess or
        // initDataFailure.
        mRefreshLayout.autoRefresh();

        initTextWatcher();
        initKeyLisener();
    }

    /**
     * Reached through OnClickClosure with the activity passed explicitly. It dispatches on the
     * view id: the keyword bar opens the search overlay, the back button closes the screen, and
     * cancel hides the overlay and keyboard.
     */
    static final void onClickBody(CompanySearchResultActivity activity, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.job_search_result_top_keywords:
                //输入框隐藏与显示的动画
                Animation mShowAnimation = new AlphaAnimation(0.0f, 1.0f);
                mShowAnimation.setDuration(300);
                activity.layout.startAnimation(mShowAnimation);
                // Visibility is set right after the 300 ms alpha animation starts, so the overlay
                // is already VISIBLE while it fades in.
                activity.layout.setVisibility(View.VISIBLE);
                activity.mEdit.requestFocus();
                activity.mEdit.setText(activity.mKeyWords);
                activity.mEdit.setSelection(activity.mEdit.getText().toString().length());     //控制EditText的光标移到最后面
                // Focus is requested first so the keyboard opens for mEdit.
                SoftKeyboardUtil.showInputMethod(activity, activity.mEdit);
                break;
            case R.id.job_search_result_top_goback:
                SoftKeyboardUtil.hideInputMethod(activity);
                activity.finish();
                break;
            case R.id.cancel_button:
                Animation mHiddenAction = new AlphaAnimation(1.0f, 0.0f);
                mHiddenAction.setDuration(300);
                activity.layout.startAnimation(mHiddenAction);
                activity.layout.setVisibility(View.GONE);
                SoftKeyboardUtil.hideInputMethod(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Hands the aspect a closure holding {activity, view, joinPoint}. OnClickClosure.run unpacks
     * the array in that order, so both must change together.
     */
    @Override
    public void onClick(View v) {
        //经防快速点击切面调用 onClickBody
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspect.avoidViewFastClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    private void initKeyLisener() {
        mEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only Enter is handled; other keys return false and reach the EditText normally.
                // While a tip or waiting dialog shows, Enter is consumed and ignored. The down
                // event is swallowed and the search runs on the up event, so one press searches
                // once; a null event also searches.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (TipDialog.isAlertShowing() || TipDialog.isWatingDialogShowing()) {
                        return true;
                    }
                    if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    if (event != null && KeyEvent.ACTION_UP == event.getAction()) {
                        jobSearch(v);
                        return true;
                    }
                    jobSearch(v);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Reads the trimmed text of mEdit, not mKeyWords, so input of only spaces becomes "" and shows
     * the please-input tip without touching the current results. On success it hides the keyboard
     * and overlay, adopts the keyword, and empties the list and the empty view; the auto-refresh
     * then queries with the new mKeyWords.
     */
    private void jobSearch(View v) {
        //搜索条件
        String keywords = mEdit.getText().toString().trim();
        if (keywords.length() < 1) {
            TipDialog.showTips(getString(R.string.common_text_please_input_keywords));
            return;
        }
        if (v == null) {
            return;
        }
        SoftKeyboardUtil.hideInputMethod(CompanySearchResultActivity.this);
        layout.setVisibility(View.GONE);
        mKeyWords = keywords;
        mSearchBar.setText(mKeyWords);
        //发起搜索，更新关键词
        companyBlackResultList.clear();
        // Passing the same list keeps the adapter data and companyBlackResultList identical.
        mAdapter.setNewData(companyBlackResultList);
        mLlEmpty.setVisibility(View.GONE);
        mRefreshLayout.autoRefresh();
    }

    /**
     * Reached through OnItemChildClickClosure. Only R.id.content is registered in convert, so view
     * is always a row's content area.
     */
    static final void onItemChildClickBody(CompanySearchResultActivity activity, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
        // position indexes companyBlackResultList, so that list must hold the rows the adapter
        // displays. A row without coid is inactive.
        String coid = activity.companyBlackResultList.get(position).getString("coid");
        if (TextUtils.isEmpty(coid)) {
            return;
        }
        CompanyDetailActivity.showActivity(activity, coid, 0, "other|other");
    }

    /**
     * Same pattern as onClick, with position boxed by Conversions.intObject. The order {activity,
     * adapter, view, position, joinPoint} must match what OnItemChildClickClosure unpacks.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        //经防快速点击切面调用 onItemChildClickBody
        JoinPoint joinPoint = Factory.makeJP(onItemChildClickStaticPart, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, adapter, view, Conversions.intObject(position), joinPoint};
        aspect.avoidBaseQuickRecyclerViewItemFastClick(new OnItemChildClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    private void initTextWatcher() {
        // CommonTextWatcher links mEdit with the clear button R.id.search_keywords_clean and
        // reports through this handler.
        CommonTextWatcher.bind(mEdit, R.id.search_keywords_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                //点击清除按钮
                if (msg.what == 100301) {
                    mEdit.setText("");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of RESULT_OK (-1) or 1 from an activity started here is passed on as RESULT_OK,
        // so the launching screen sees it too; any other code leaves this activity's result unset.
        if (resultCode == Activity.RESULT_OK || resultCode == 1) {
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    protected CompanySearchResultContract.Presenter createPresenter() {
        return new CompanySearchResultPresenter();
    }

    @Override
    public void initDataSuccess(DataJsonResult mDataResult) {
        // Stopping the refresh first ends the spinner on both branches.
        mRefreshLayout.stopRefresh();
        mAdapter.loadMoreComplete();
        // The field takes the result list, so later row taps index the list given to setNewData.
        // With zero rows the adapter is cleared and the empty view shows R.string.empty_tips
        // instead of the blacklist tip set in setupViews.
        companyBlackResultList = mDataResult.toDataItemResult().getDataList();
        if (companyBlackResultList.size() <= 0) {
            mTvEmpty.setText(R.string.empty_tips);
            mAdapter.setNewData(companyBlackResultList);
            mLlEmpty.setVisibility(View.VISIBLE);
        } else {
            mLlEmpty.setVisibility(View.GONE);
            mAdapter.setNewData(companyBlackResultList);
        }
    }

    @Override
    public void initDataFailure(String errorMessage) {
        // On failure the adapter's rows are left unchanged, and errorMessage replaces the
        // empty-view text.
        mRefreshLayout.stopRefresh();
        mAdapter.loadMoreComplete();
        mTvEmpty.setText(errorMessage);
        mLlEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Declared as an inner class so convert can reach getResources and the activity's mAdapter.
     */
    public class CompanyBlackResultAdapter extends MddBaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        public CompanyBlackResultAdapter() {
            super(R.layout.black_company_search_list_item);
        }

        @Override
        protected void convert(BaseViewHolder mHolder, DataItemDetail mItem) {
            mHolder.setBackgroundRes(R.id.content, R.drawable.listview_color_selector_51);

            String coid = mItem.getString("coid");

            // The title falls back to cokey when coname is empty; for example, coname "" and cokey
            // "abc" shows "abc".
            if (TextUtils.isEmpty(mItem.getString("coname"))) {
                mHolder.setText(R.id.tv_title, mItem.getString("cokey"));
            } else {
                mHolder.setText(R.id.tv_title, mItem.getString("coname"));
            }

            // A row without coid gets a grey title, a flat background, iv_prevent_useless and no
            // description, which matches onItemChildClickBody ignoring taps on it. A row with coid
            // gets a dark title, a selectable background and cotype, cosize and indtype joined by
            // " | ".
            if (TextUtils.isEmpty(coid)) {
                mHolder.getView(R.id.iv_prevent_useless).setVisibility(View.VISIBLE);
                mHolder.getView(R.id.tv_des).setVisibility(View.GONE);
                mHolder.setTextColor(R.id.tv_title, getResources().getColor(R.color.grey_b3b3b3));
                mHolder.setBackgroundRes(R.id.content, R.drawable.common_corners_8_white);
            } else {
                mHolder.getView(R.id.iv_prevent_useless).setVisibility(View.GONE);
                mHolder.getView(R.id.tv_des).setVisibility(View.VISIBLE);
                mHolder.setTextColor(R.id.tv_title, getResources().getColor(R.color.grey_222222));
                mHolder.setBackgroundRes(R.id.content, R.drawable.common_list_8corners_selector);
                mHolder.setText(R.id.tv_des, StrUtil.formatDividerString(" | ", mItem.getString("cotype"), mItem.getString("cosize"), mItem.getString("indtype")));
            }

            // Every row but the last gets a divider; with 3 items, positions 0 and 1 show it and
            // position 2 hides it. mAdapter is this same adapter instance.
            if (mAdapter.getData().size() != 0 && mHolder.getLayoutPosition() != mAdapter.getData().size() - 1) {
                mHolder.getView(R.id.divider).setVisibility(View.VISIBLE);
            } else {
                mHolder.getView(R.id.divider).setVisibility(View.GONE);
            }
            // Makes the content area the child view that fires onItemChildClick.
            mHolder.addOnClickListener(R.id.content);
        }
    }
}
