/*
 * Drives the work-experience step of resume completion as one RecyclerView whose rows are
 * DataItemDetail records tagged under "adaptertype" with TYPE_TOP, TYPE_NORMAL or TYPE_BOTTOM.
 * Setup shows a lone header in its loading state and asks the presenter for the list. The
 * presenter then calls back getExperienceListSuccess or getExperienceListFail, and each callback
 * replaces the whole adapter data. Success yields the header, one row per experience, then a
 * footer; failure yields a header carrying the error text, whose click repeats the request. The
 * footer offers adding an experience or going to the home screen, and the back key is swallowed.
 */
package com.belretor.android.pages.resume.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.base.MddBasicMVPActivity;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.resume.UpdateResume2Contract;
import com.belretor.android.pages.resume.presenter.UpdateResume2Presenter;
import jobs.android.statistics.StatisticsClickEvent;
import com.cysanix.android.view.LoadingTextView;
import com.belretor.android.view.recycler.BaseMultiItemAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import jobs.android.statusbar.StatusBarCompat;

/**
 * 完善简历 - 第2步，工作经验
 */
public class UpdateResume2Activity extends MddBasicMVPActivity<UpdateResume2Contract.View, UpdateResume2Contract.Presenter> implements UpdateResume2Contract.View {

    /**
     * Filled by ButterKnife.bind in setupViews; it stays null before that call.
     */
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    /**
     * Created in initViewOrEvent; it holds the only row list, which every callback swaps wholesale
     * through setNewData.
     */
    ExpListAdapter mAdapter;

    // item type
    public static final int TYPE_TOP = 0;
    /**
     * These values double as view types: the adapter constructor registers one layout for each,
     * and convert switches on them.
     */
    public static final int TYPE_BOTTOM = 1;
    public static final int TYPE_NORMAL = 2;

    /**
     * Starts this screen with an empty intent; no extras are passed, so onInitParams has nothing
     * to read.
     */
    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, UpdateResume2Activity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, whose binding looks up the required
        // RecyclerView in it and throws if it is absent.
        setContentView(R.layout.activity_update_resume2);
        ButterKnife.bind(this);
        StatusBarCompat.translucentStatusBar(mActivity, true, false);

        // Runs last so the RecyclerView is already bound when it is configured.
        initViewOrEvent();
    }

    private void initViewOrEvent() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data and is attached to the RecyclerView here, so later setNewData calls
        // redraw the list.
        mAdapter = new ExpListAdapter(null);
        mAdapter.bindToRecyclerView(mRecyclerview);

        // 初始化页面
        List<DataItemDetail> datas = new ArrayList<>();
        // Placeholder header: showRefreshView true with no errorMsg makes convert show the loading
        // view without an error, until a callback replaces this list.
        DataItemDetail item = new DataItemDetail();
        item.setIntValue("adaptertype", TYPE_TOP);
        item.setBooleanValue("showRefreshView", true);
        datas.add(item);
        mAdapter.setNewData(datas);


        // The request is sent once per setup; after that, retries come only from the header's
        // error click.
        getExpList();
    }

    private void getExpList() {
        mPresenter.getExperienceList();
    }

    @Override
    protected UpdateResume2Contract.Presenter createPresenter() {
        return new UpdateResume2Presenter();
    }

    @Override
    public void getExperienceListSuccess(DataItemResult dataItemResult) {
        // Results arrive after the network round-trip, possibly after the screen is gone;
        // returning early leaves a destroyed activity's views untouched.
        if (mActivity == null || mActivity.isDestroyed()) return;
        List<DataItemDetail> datas = dataItemResult.getDataList();
        // If the result carries no list, the adapter keeps its current rows, so the header stays
        // in its loading state.
        if (datas != null) {
            for (DataItemDetail item : datas) {
                // Server records are retagged in place, so the same objects become the middle
                // rows.
                item.setIntValue("adaptertype", TYPE_NORMAL);
            }
            // add top header
            DataItemDetail item = new DataItemDetail();
            item.setIntValue("adaptertype", TYPE_TOP);
            item.setBooleanValue("showRefreshView", false);
            // Inserted after the tagging loop, so the header keeps TYPE_TOP; showRefreshView false
            // makes convert hide the loading view.
            datas.add(0, item);

            // add bottom footer
            DataItemDetail footerItem = new DataItemDetail();
            footerItem.setIntValue("adaptertype", TYPE_BOTTOM);
            // Appended even for an empty list: with zero experiences the data is [header, footer],
            // which convert detects by the footer sitting at position 1.
            datas.add(footerItem);

            mAdapter.setNewData(datas);
        }

    }

    @Override
    public void getExperienceListFail(String msg, boolean isAutoLogin, DataJsonResult dataJsonResult) {
        if (mActivity == null || mActivity.isDestroyed()) return;
        // set error , can reload
        List<DataItemDetail> datas = new ArrayList<>();
        DataItemDetail item = new DataItemDetail();
        item.setIntValue("adaptertype", TYPE_TOP);
        item.setBooleanValue("showRefreshView", true);
        // A non-empty message is what switches the loading view into its error state with a retry
        // click; an empty or null message leaves it in plain loading.
        item.setStringValue("errorMsg", msg);
        datas.add(item);
        mAdapter.setNewData(datas);
    }


    /**
     * Inner, non-static class so its handlers can reach the activity's getExpList, mActivity and
     * getString.
     */
    public class ExpListAdapter extends BaseMultiItemAdapter<DataItemDetail, BaseViewHolder> {

        public ExpListAdapter(List<DataItemDetail> data) {
            super(data);
            addItemType(TYPE_TOP, R.layout.update_resume2_top);
            addItemType(TYPE_NORMAL, R.layout.item_update_resume2);
            addItemType(TYPE_BOTTOM, R.layout.update_resume2_bottom);
        }

        @Override
        protected void convert(final BaseViewHolder helper, DataItemDetail item) {
            // Branching on the holder's view type keeps convert in step with the layout that was
            // inflated for the row.
            switch (helper.getItemViewType()) {
                case TYPE_NORMAL:
                    // Start and end are shown as stored, joined by " - ", with no formatting
                    // applied here.
                    helper.setText(R.id.tv_date, item.getString("timefrom") + " - " + item.getString("timeto"));
                    helper.setText(R.id.tv_company, item.getString("coname"));
                    TextView job = (TextView) helper.getView(R.id.tv_job);
                    if (!TextUtils.isEmpty(item.getString("funtypename"))) {
                        job.setVisibility(View.VISIBLE);
                        job.setText(item.getString("funtypename"));
                    } else {
                        // INVISIBLE rather than GONE keeps the space the job line would take.
                        job.setVisibility(View.INVISIBLE);
                    }
                    break;
                case TYPE_TOP:
                    boolean showRefreshView = item.getBoolean("showRefreshView", false);
                    String errorMsg = item.getString("errorMsg");
                    LoadingTextView exploadingview = (LoadingTextView) helper.getView(R.id.loadingview);
                    if (showRefreshView) {
                        exploadingview.setVisibility(View.VISIBLE);
                        // Without an error message the view is only made visible, which is the
                        // initial placeholder state set in initViewOrEvent.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            exploadingview.showErrorLoadingView(errorMsg);
                            // The listener is set each time the header binds; the retry re-runs
                            // getExpList, and the next callback replaces this header.
                            exploadingview.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                                @Override
                                public void onCommonLoadClick(int erroCode) {
                                    // re load
                                    getExpList();
                                }
                            });
                        }
                    } else {
                        helper.getView(R.id.loadingview).setVisibility(View.GONE);
                    }
                    break;
                case TYPE_BOTTOM:
                    View view_space = helper.getView(R.id.view_space);
                    TextView tv_add = (TextView) helper.getView(R.id.tv_add);
                    TextView tv_jump = (TextView) helper.getView(R.id.tv_jump);
                    TextView tv_info = (TextView) helper.getView(R.id.tv_info);
                    // Position 1 means the footer directly follows the header, i.e. there are no
                    // experience rows; with 3 records the footer sits at 4 and the have-job text
                    // is used.
                    if (helper.getAdapterPosition() == 1) {
                        // 无经历
                        tv_info.setText(getString(R.string.resume_update_2_info_no_job));
                        // The spacer keeps its room only in the no-experience case; otherwise it
                        // is removed from layout.
                        view_space.setVisibility(View.INVISIBLE);
                    } else {
                        // 有经历
                        tv_info.setText(getString(R.string.resume_update_2_info_have_job));
                        view_space.setVisibility(View.GONE);
                    }
                    tv_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap records a statistics event before navigating.
                            StatisticsClickEvent.setEvent("lyh_addexp");
                            ResumeExperienceActivity.showActivity((MddBasicActivity) mActivity, "", 5, "", null);
                        }
                    });
                    tv_jump.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticsClickEvent.setEvent("lyh_home");
                            // Opens the home screen; this activity is not finished here.
                            AppHomeActivity.showActivity(mActivity);
                        }
                    });
                    break;
            }
        }
    }


    // 禁止返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so it cannot close this step; every other key keeps
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
