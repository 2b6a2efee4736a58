/*
 * Shows the signed-in user's work-experience list in a RecyclerView, with a header row above the
 * entries and an action footer below them. setupViews binds the views and seeds the adapter with a
 * single header row, then getExpList requests the list on a new thread using the stored account
 * id, key and user id, and delivers the reply on the main thread. On success the data becomes the
 * header, the fetched entries and the footer. On failure it becomes a header that carries the
 * error text, and tapping it repeats the request. Each row's "adaptertype" int picks one of three
 * layouts in ExpListAdapter, and the back key is swallowed, so the user leaves through the
 * footer's buttons.
 */
package com.belretor.android.pages.resume;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.belretor.android.R;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.BaseObserver;
import com.belretor.android.common.net.RetrofitProvider;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.LoadingTextView;
import com.belretor.android.view.recycler.BaseMultiItemAdapter;
import com.belretor.android.view.recycler.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.statusbar.StatusBarCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UpdateResume2Activity extends MddBasicActivity {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    /**
     * Starts this screen from the given activity with an explicit intent that carries no extras.
     */
    public static void showActivity(Activity activity) {
        Intent i = new Intent();
        i.setClass(activity, UpdateResume2Activity.class);
        activity.startActivity(i);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // ButterKnife.bind must run after setContentView, because it looks mRecyclerview up in the
        // inflated layout; initViewOrEvent then depends on that field being set.
        setContentView(R.layout.activity_update_resume2);
        ButterKnife.bind(this);
        StatusBarCompat.translucentStatusBar(mActivity, true, false);
        initViewOrEvent();
    }

    private void initViewOrEvent() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Created with null data; the seeded list passed to setNewData just below is what the
        // first layout shows.
        mAdapter = new UpdateResume2Activity.ExpListAdapter(null);
        mAdapter.bindToRecyclerView(mRecyclerview);
        // A lone header row with showRefreshView true keeps the loading view visible until
        // getExpList answers. If a successful reply has a null list, this row stays on screen.
        List<DataItemDetail> list = new ArrayList<>();
        DataItemDetail top = new DataItemDetail();
        top.setIntValue("adaptertype", 0);
        top.setBooleanValue("showRefreshView", true);
        list.add(top);
        mAdapter.setNewData(list);
        getExpList();
    }

    /**
     * Values stored under "adaptertype" in each DataItemDetail; ExpListAdapter registers one
     * layout for each, and the ints also order nothing, since row order comes from list position.
     */
    public static final int TYPE_TOP = 0;
    public static final int TYPE_BOTTOM = 1;
    public static final int TYPE_NORMAL = 2;

    ExpListAdapter mAdapter;

    /**
     * 获取工作经历列表
     */
    private void getExpList() {

        Map<String, Object> reqArgs = new HashMap<String, Object>();
        // The three request arguments come from UserCoreInfo; the call is made with whatever
        // values it holds at this moment.
        reqArgs.put("accountid", UserCoreInfo.getAccountid());
        reqArgs.put("key", UserCoreInfo.getKey());
        reqArgs.put("userid", UserCoreInfo.getMyUserid());

        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/jobapp/", true)
                .create(HttpRequestApi.class)
                .get_workexp_list(reqArgs)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Handing the Disposable to the activity's shared mCompositeDisposable
                        // ties this request to the activity's subscriptions.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        // The reply can arrive after the user has left the screen; touching the
                        // adapter of a destroyed activity is skipped.
                        if (mActivity == null || mActivity.isDestroyed())
                            return;

                        List<DataItemDetail> list = result.toDataItemResult().getDataList();

                        // The header goes in at index 0 and the footer at the end, so with n
                        // entries the footer sits at adapter position n + 1. For an empty list
                        // that is position 1, which the footer's binding uses to detect "no
                        // experience yet".
                        if (list != null) {
                            for (DataItemDetail item : list) {
                                item.setIntValue("adaptertype", TYPE_NORMAL);
                            }

                            DataItemDetail top = new DataItemDetail();
                            top.setIntValue("adaptertype", TYPE_TOP);
                            // false hides the loading view now that data has arrived.
                            top.setBooleanValue("showRefreshView", false);
                            list.add(0, top);

                            DataItemDetail bottom = new DataItemDetail();
                            bottom.setIntValue("adaptertype", TYPE_BOTTOM);
                            list.add(bottom);
                            mAdapter.setNewData(list);
                        }
                    }

                    @Override
                    public void onFail(String errMsg, boolean isNetError, DataJsonResult result) {
                        if (mActivity == null || mActivity.isDestroyed())
                            return;
                        // The whole list is replaced, so any rows shown before are dropped and
                        // only an error header remains; the footer is not added on failure.
                        List<DataItemDetail> list = new ArrayList<>();
                        DataItemDetail top = new DataItemDetail();
                        top.setIntValue("adaptertype", TYPE_TOP);
                        top.setBooleanValue("showRefreshView", true);
                        top.setStringValue("errorMsg", errMsg);
                        list.add(top);
                        mAdapter.setNewData(list);
                    }
                });
    }


    public class ExpListAdapter extends BaseMultiItemAdapter<DataItemDetail, BaseViewHolder> {
        public ExpListAdapter(List<DataItemDetail> data) {
            super(data);
            addItemType(TYPE_TOP, R.layout.update_resume2_top);
            addItemType(TYPE_NORMAL, R.layout.item_update_resume2);
            addItemType(TYPE_BOTTOM, R.layout.update_resume2_bottom);
        }

        @Override
        protected void convert(BaseViewHolder helper, final DataItemDetail item) {
            switch (helper.getItemViewType()) {
                case TYPE_TOP:
                    // The loading view's state is chosen from the two flags: hidden when
                    // showRefreshView is false, an error with a retry click when it is true and
                    // errorMsg is non-empty, and visible with no click handler set when errorMsg
                    // is empty.
                    boolean showRefreshView = item.getBoolean("showRefreshView", false);
                    final String errorMsg = item.getString("errorMsg");
                    LoadingTextView mLoadingview = helper.getView(R.id.loadingview);
                    if (showRefreshView) {
                        mLoadingview.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(errorMsg)) {
                            mLoadingview.showErrorLoadingView(errorMsg);
                            mLoadingview.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                                @Override
                                public void onCommonLoadClick(int position) {
                                    // A retry reruns the full request; its success or failure
                                    // replaces the adapter data again.
                                    getExpList();
                                }
                            });
                        }
                    } else {
                        helper.getView(R.id.loadingview).setVisibility(View.GONE);
                    }
                    break;
                case TYPE_NORMAL:
                    // The date line joins the two fields with " - ", so values "A" and "B" render
                    // as "A - B".
                    helper.setText(R.id.tv_date, item.getString("timefrom") + " - " + item.getString("timeto"));
                    helper.setText(R.id.tv_company, item.getString("coname"));
                    TextView tv_job = helper.getView(R.id.tv_job);
                    if (!TextUtils.isEmpty(item.getString("funtypename"))) {
                        tv_job.setVisibility(View.VISIBLE);
                        tv_job.setText(item.getString("funtypename"));
                    } else {
                        // INVISIBLE rather than GONE keeps the job line's space, so rows with and
                        // without a job title keep the same height.
                        tv_job.setVisibility(View.INVISIBLE);
                    }
                    break;
                case TYPE_BOTTOM:
                    View view_space = helper.getView(R.id.view_space);
                    TextView tv_add = helper.getView(R.id.tv_add);
                    TextView tv_jump = helper.getView(R.id.tv_jump);
                    TextView tv_info = helper.getView(R.id.tv_info);
                    // Position 1 means the footer directly follows the header, that is, no
                    // experience rows were returned; the spacer is then kept as INVISIBLE padding,
                    // and it is removed entirely when entries exist.
                    if (helper.getAdapterPosition() == 1) {
                        tv_info.setText(getString(R.string.resume_update_2_info_no_job));
                        view_space.setVisibility(View.INVISIBLE);
                    } else {
                        tv_info.setText(getString(R.string.resume_update_2_info_have_job));
                        view_space.setVisibility(View.GONE);
                    }
                    // Both listeners are set again each time the footer is bound; each logs a
                    // click event before navigating.
                    tv_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticsClickEvent.setEvent("lyh_addexp");
                            ResumeExperienceActivity.showActivity((MddBasicActivity) mActivity, "", false, 5, null);
                        }
                    });
                    tv_jump.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticsClickEvent.setEvent("lyh_home");
                            AppHomeActivity.showActivity(mActivity);
                        }
                    });
                    break;
            }

        }
    }

    //禁用返回鍵
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the activity is not finished by it; other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
