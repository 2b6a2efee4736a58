/*
 * Shows the user's list of blocked companies and keyword entries, lets them remove an entry, and
 * opens a search box for adding new ones. The list loads through the presenter whenever the
 * pull-down refresh fires. Results come back through initDataSuccess, initDataFailure,
 * deleteItemSuccess and deleteItemFailure, which switch the empty and error panels and update the
 * adapter rows. Clicks on the cancel button, the retry text and the row children are not handled
 * directly: onClick and onItemChildClick pack their arguments into AspectJ closures and pass them
 * to AvoidFastClickAspectJ, and a closure's run method calls performOnClick or
 * performOnItemChildClick. Search state lives in mEdit and mKeyWords, and both are cleared on
 * every onResume.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.commonutils.ButtonBlockUtil;
import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.cysanix.android.commonutils.StrUtil;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicMVPActivity;
import com.belretor.android.pages.companyblacklist.CompanyBlackListContract;
import com.belretor.android.pages.companyblacklist.presenter.CompanyBlackListPresenter;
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
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.LightStatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 公司屏蔽
 */
public class CompanyBlackListActivity extends MddBasicMVPActivity<CompanyBlackListContract.View, CompanyBlackListContract.Presenter> implements CompanyBlackListContract.View, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Join point descriptors for onClick and onItemChildClick, filled once by the static
     * initializer before any instance can receive a click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    private static JoinPoint.StaticPart onItemChildClickStaticPart = null;
    @BindView(R.id.topview)
    CommonTopView mTopview;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshlayout)
    SimpleRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;
    @BindView(R.id.tv_refresh)
    TextView mTvErrorRefresh;
    @BindView(R.id.search_layout)
    FrameLayout layout;
    @BindView(R.id.cancel_button)
    Button mCancel;
    @BindView(R.id.search_keywords)
    EditText mEdit;
    /**
     * Adapter for the rows, created in setupViews; presenter callbacks and the row click handlers
     * read and change it by position.
     */
    CompanyBlackAdapter mAdapter;

    /**
     * Holds the list from the latest successful load; deleteItemSuccess reads its size to decide
     * whether the empty panel shows.
     */
    List<DataItemDetail> companyblackList = new ArrayList<>();
    /**
     * Trimmed search text; the text watcher sets it and the clean, cancel and onResume paths reset
     * it to empty.
     */
    String mKeyWords;

    static {
        initJoinPoints();
    }

    // Join point descriptors used by the fast-click aspect
    private static void initJoinPoints() {
        // Every join point signature built below is recorded against this class.
        Factory factory = new Factory("CompanyBlackListActivity.java", CompanyBlackListActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.belretor.android.pages.companyblacklist.view.CompanyBlackListActivity", "android.view.View", "v", "",
                "void"), 97);
        onItemChildClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemChildClick",
                "com.belretor.android.pages.companyblacklist.view.CompanyBlackListActivity",
                "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                "void"), 243);
    }

    @Override
    protected void onInitParams(Bundle bundle) {}

    /**
     * Explicit intent with no extras, so onInitParams has nothing to read.
     */
    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, CompanyBlackListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Builds the join point with this activity as both this and target and v as the single
        // argument. The state order {activity, view, join point} must match the indexes that
        // CompanyBlackListActivityOnClickClosure.run reads.
        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, v, point};
        aspect.avoidViewFastClick(new CompanyBlackListActivityOnClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void onResume() {
        // Logs the statistics event and empties the search field and keyword each time the screen
        // comes back, for example after the search result screen closes.
        super.onResume();
        StatisticsClickEvent.setEvent("pingbi");
        mKeyWords = "";
        mEdit.setText("");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_company_black_list_layout);
        // Binding must follow setContentView so the bound views exist; every later step in this
        // method uses them.
        ButterKnife.bind(this);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        mTopview.setAppTitle(getString(R.string.company_unlook_my_resume));
        mTopview.setRightTitle("添加");
        mTopview.getRightButton().setTextColor(getResources().getColor(R.color.red_ff5740));
        mTopview.setRightButtonClick(true);
        // The cancel button and the retry text share this activity as listener, so both go through
        // onClick and then performOnClick.
        mCancel.setOnClickListener(this);

        mTvEmpty.setText(R.string.companyblacklist_empty_tips);
        mIvEmpty.setImageResource(R.drawable.common_feedback_empty);
        mTvErrorRefresh.setOnClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CompanyBlackAdapter();
        // Load-more and pull-up are both off, so the whole list arrives from a single initData
        // call.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mRefreshLayout.setPullUpEnable(false);
        // Each pull-down calls initData; the presenter answers through initDataSuccess or
        // initDataFailure, and both of them stop the refresh.
        mRefreshLayout.setOnRefreshListener(new WaterDropRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                mPresenter.initData();
            }
        });
        // Starts the first load when the screen opens; the retry text and onActivityResult reload
        // through this same call.
        mRefreshLayout.autoRefresh();

        initTextWatcher();
        initKeyLisener();
    }

    private void initTextWatcher() {
        // Links the field to its clean button. One message code clears the field and the keyword;
        // the other copies the trimmed field text into mKeyWords.
        CommonTextWatcher.bind(mEdit,
                R.id.search_keywords_clean,
                new MessageHandler() {

                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 100301:
                                mEdit.setText("");
                                mKeyWords = "";
                                break;
                            case 100302:
                                mKeyWords = mEdit.getText().toString().trim();
                                break;
                        }
                    }
                });
    }

    private void initKeyLisener() {
        mEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed whether or not a search runs. No search runs while an alert or
                // a waiting dialog is showing. ACTION_DOWN is swallowed so a single press searches
                // only once, on ACTION_UP. A null event or any other action also searches. Every
                // other key returns false so the EditText handles it.
                if (KeyEvent.KEYCODE_ENTER == keyCode) {
                    if (!TipDialog.isAlertShowing() && !TipDialog.isWatingDialogShowing()) {
                        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                            return true;
                        } else if (event != null && KeyEvent.ACTION_UP == event.getAction()) {
                            jobSearch(v);
                            return true;
                        } else {
                            jobSearch(v);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void jobSearch(View v) {
        // Blank or all-space input shows the please-enter-keywords tip and stops. A null view
        // stops silently. Otherwise the keyboard is hidden, the result screen opens with
        // mKeyWords, the search box is hidden, and the trimmed text is then stored in mKeyWords.
        String keyworks = mEdit.getText().toString().trim();
        if (keyworks.length() < 1) {
            //不能为空
            TipDialog.showTips(getString(R.string.common_text_please_input_keywords));
            return;
        } else if (v == null) {
            return;
        }
        SoftKeyboardUtil.hideInputMethod(this);
        CompanySearchResultActivity.showActivity(this, mKeyWords);
        layout.setVisibility(View.GONE);
        mKeyWords = keyworks;
    }

    /**
     * Static, so the closure can call it with the activity passed in explicitly; every field is
     * reached through that activity.
     */
    static final void performOnClick(CompanyBlackListActivity activity, View view, JoinPoint point) {
        switch (view.getId()) {
            case R.id.rightButton:
                //展开搜索框
                AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(300);
                activity.layout.startAnimation(animation);
                activity.layout.setVisibility(View.VISIBLE);
                activity.mEdit.requestFocus();
                SoftKeyboardUtil.showInputMethod(activity, activity.mEdit);
                break;
            case R.id.cancel_button:
                //收起搜索框
                AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.0f);
                animation1.setDuration(300);
                activity.layout.startAnimation(animation1);

                SoftKeyboardUtil.hideInputMethod(activity);
                activity.layout.setVisibility(View.GONE);
                activity.mEdit.setText("");
                activity.mKeyWords = "";
                break;
            case R.id.tv_refresh:
                //重新刷新
                activity.mLlError.setVisibility(View.GONE);
                activity.mRefreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is boxed with Conversions.intObject. The state order {activity, adapter,
        // view, position, join point} must match the indexes read in
        // CompanyBlackListActivityOnItemChildClickClosure.run.
        JoinPoint point = Factory.makeJP(onItemChildClickStaticPart, this, this,
                new Object[]{adapter, view, Conversions.intObject(position)});
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, adapter, view, Conversions.intObject(position), point};
        aspect.avoidBaseQuickRecyclerViewItemFastClick(new CompanyBlackListActivityOnItemChildClickClosure(state)
                .linkClosureAndJoinPoint(69648));
    }

    static final void performOnItemChildClick(CompanyBlackListActivity activity, BaseQuickAdapter adapter,
            View view, int position, JoinPoint point) {
        // coid and cokey are read from the row at click time. The confirm handler re-reads the row
        // at the same position but still sends these captured values.
        DataItemDetail itemBean = (DataItemDetail) adapter.getData().get(position);
        String coid = itemBean.getString("coid");
        String cokey = itemBean.getString("cokey");
        switch (view.getId()) {
            case R.id.right:
            {
                // Confirm-and-cancel dialog; the cancel button has a null listener, so it only
                // closes the dialog.
                List<DialogButtonBean> buttonBeans = new ArrayList<>();
                buttonBeans.add(DialogButtonBean.getTextButtonBean("确定", new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                    @Override
                    public void onBtnClick() {
                        // Guards against the list shrinking while the dialog is open. For example,
                        // with 3 rows, confirming position 2 after another row was removed leaves
                        // only 2 rows, so no request is sent.
                        if (position >= activity.mAdapter.getItemCount()) {
                            return;
                        }
                        DataItemDetail itemDetail = activity.mAdapter.getData().get(position);
                        // The item that is now at the position must have a company id or a
                        // keyword (a keyword-only entry has no coid), or no delete request is sent
                        // and no waiting tip is shown.
                        if (null == itemDetail || TextUtils.isEmpty(itemDetail.getString("coid")) && TextUtils.isEmpty(itemDetail.getString("cokey"))) {
                            return;
                        }
                        // The waiting tip shown here is hidden in deleteItemSuccess or
                        // deleteItemFailure, whichever the presenter calls.
                        TipDialog.showWaitingTips(activity.mActivity);
                        activity.mPresenter.deleteItem(position, coid, cokey);
                    }
                }));
                buttonBeans.add(DialogButtonBean.getNegativeTextButtonBean("取消", null));
                TipDialog.showPureTextMixTipDialog(activity.mActivity, "信息提示", activity.getString(R.string.belretor_shield_confirm_delete), buttonBeans, false);

            }
            break;

            // A non-empty coid opens the company detail page; an entry without one shows a tip
            // saying no detail is available.
            case R.id.content: {
                int isValid = itemBean.getInt("isvalid");
                if (!TextUtils.isEmpty(coid)) {
                    CompanyDetailActivity.showActivity(activity, coid, 0, "other|other");
                } else {
                    if (TextUtils.isEmpty(coid)) {
                        TipDialog.showTips(R.string.my51job_shield_show_detail_tip);
                    } else {
                        if (isValid != 1) {
                            //过期职位
                            TipDialog.showTips(R.string.my51job_shield_show_detail_no_vaild_tip);
                        }
                    }
                }
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either result code clears the rows and both panels, then reloads the whole list through
        // autoRefresh.
        if (resultCode == RESULT_OK || resultCode == 1) {
            mLlEmpty.setVisibility(View.GONE);
            mLlError.setVisibility(View.GONE);
            mAdapter.setNewData(null);
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected CompanyBlackListContract.Presenter createPresenter() {
        return new CompanyBlackListPresenter();
    }

    @Override
    public void initDataSuccess(DataJsonResult jsonResult) {
        // Refresh stops on success too. An empty result shows the empty view and clears the rows.
        mRefreshLayout.stopRefresh();
        mAdapter.loadMoreComplete();
        // The list is replaced wholesale. Both branches hide the error panel and give the adapter
        // the same list; only the empty panel's visibility differs.
        companyblackList = jsonResult.toDataItemResult().getDataList();
        if (companyblackList.size() <= 0) {
            mLlEmpty.setVisibility(View.VISIBLE);
            mLlError.setVisibility(View.GONE);
            mAdapter.setNewData(companyblackList);
        } else {
            mLlEmpty.setVisibility(View.GONE);
            mLlError.setVisibility(View.GONE);
            mAdapter.setNewData(companyblackList);
        }
    }

    @Override
    public void initDataFailure() {
        // Rows from an earlier load stay in place; the error panel's retry text goes to the
        // tv_refresh case in performOnClick.
        mRefreshLayout.stopRefresh();
        mAdapter.loadMoreComplete();
        mLlError.setVisibility(View.VISIBLE);
        mLlEmpty.setVisibility(View.GONE);
    }

    @Override
    public void deleteItemSuccess(int position) {
        // The row is removed by the same position that was sent to deleteItem. The empty panel
        // then follows the size of companyblackList.
        mAdapter.remove(position);
        StatisticsClickEvent.setEvent("liebiao_pingbi_off");
        if (companyblackList.size() <= 0) {
            mLlEmpty.setVisibility(View.VISIBLE);
        } else {
            mLlEmpty.setVisibility(View.GONE);
        }
        TipDialog.hiddenWaitingTips();
        //防止连点
        ButtonBlockUtil.blockNms(mAdapter.getViewByPosition(position, R.id.right),400);
    }

    @Override
    public void deleteItemFailure(int position, String code) {
        // The failure code is shown as the tip text and the row stays in place.
        TipDialog.showTips(mActivity, code, 0);
        TipDialog.hiddenWaitingTips();
        //防止连点
        ButtonBlockUtil.blockNms(mAdapter.getViewByPosition(position, R.id.right),400);
    }

    /**
     * Inner, non-static class so convert can read the activity's resources. Its private
     * constructor means only the activity creates it, using the black_list_item layout.
     */
    public class CompanyBlackAdapter extends MddBaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        private CompanyBlackAdapter() {
            super(R.layout.black_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            // The title uses coname, or cokey when coname is empty. A row without coid shows the
            // icon, hides the description, greys the title and uses the white rounded background.
            // A row with coid joins cotype, cosize and indtype with " | " into the description.
            // Both kinds register right and content as child click targets that feed
            // onItemChildClick.
            String coid = item.getString("coid");
            if (TextUtils.isEmpty(item.getString("coname"))) {
                helper.setText(R.id.tv_title, item.getString("cokey"));
            } else {
                helper.setText(R.id.tv_title, item.getString("coname"));
            }

            if (TextUtils.isEmpty(coid)) {
                helper.getView(R.id.iv_prevent_useless).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_des).setVisibility(View.GONE);
                helper.setTextColor(R.id.tv_title, CompanyBlackListActivity.this.getResources().getColor(R.color.grey_b3b3b3));
                helper.setBackgroundRes(R.id.content, R.drawable.common_corners_8_white);
            } else {
                helper.getView(R.id.iv_prevent_useless).setVisibility(View.GONE);
                helper.getView(R.id.tv_des).setVisibility(View.VISIBLE);
                helper.setTextColor(R.id.tv_title, CompanyBlackListActivity.this.getResources().getColor(R.color.grey_222222));
                helper.setBackgroundRes(R.id.content, R.drawable.job_bg);
                helper.setText(R.id.tv_des, StrUtil.formatDividerString(" | ", item.getString("cotype"), item.getString("cosize"), item.getString("indtype")));
            }
            helper.addOnClickListener(R.id.right).addOnClickListener(R.id.content);
        }
    }
}
