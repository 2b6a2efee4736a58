/*
 * Shows the work experiences of one resume as a list ending in an add row, and lets the user edit,
 * add or delete entries. The resume id arrives as an intent extra, is read in onInitParams, and is
 * sent as userid in every request. A pull-down or a tap on retry calls getExpList, whose result
 * replaces the adapter data and gets the add row appended. deleteExp reloads the list and posts a
 * ResumeChangeEvent. A ResumeExperienceChangeEvent on RxBus with message "change" swaps in a fresh
 * adapter and starts a refresh.
 */
package com.belretor.android.pages.resume;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.belretor.android.R;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.BaseObserver;
import com.belretor.android.common.net.RetrofitProvider;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.common.rxbus.event.ResumeChangeEvent;
import com.belretor.android.common.rxbus.event.ResumeExperienceChangeEvent;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;
import com.belretor.android.view.ptr.SimpleRefreshLayout;
import com.belretor.android.view.ptr.WaterDropRefreshLayout;
import com.belretor.android.view.recycler.BaseMultiItemAdapter;
import com.belretor.android.view.recycler.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Retrofit;

public class ResumeExperienceListActivity extends MddBasicActivity {

    @BindView(R.id.topview)
    CommonTopView mTopview;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.refreshlayout)
    SimpleRefreshLayout mRefreshlayout;
    @BindView(R.id.tv_refresh)
    TextView mTvRefresh;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;
    @BindView(R.id.tv_error)
    TextView mTvError;
    /**
     * Replaced by a new instance when a change event arrives, so code should read this field when
     * it needs the adapter rather than keep its own reference.
     */
    private ExperienceAdapter mAdapter;

    /**
     * 正常的条目
     */
    public final static int TYPE_NORMAL = 0;

    /**
     * 添加条目
     */
    public final static int TYPE_ADD = 1;
    /**
     * Resume id from the launching intent, sent as userid in both requests. It is null if the
     * activity was started without the extra.
     */
    private String resumeid;

    /**
     * The "resumeid" extra key must match the one read in onInitParams.
     */
    public static void showActivity(MddBasicActivity activity, String resumeid) {
        Intent intent = new Intent();
        intent.putExtra("resumeid", resumeid);
        intent.setClass(activity, ResumeExperienceListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens on the RxBus instance for ResumeExperienceChangeEvent messages. The
        // subscription's disposable is added to mCompositeDisposable, so it is tracked with the
        // activity's other subscriptions.
        RxBus.getInstance().toObservable(RxBus.Message.class).subscribe(new Observer<RxBus.Message>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(RxBus.Message message) {
                // Messages with other tags are ignored. For this tag the event is cast to
                // ResumeExperienceChangeEvent, so a poster using the same tag must send that type.
                if (message != null && "ResumeExperienceChangeEvent".contentEquals(message.getTag())) {
                    ResumeExperienceChangeEvent obj = (ResumeExperienceChangeEvent) message.getEvent();
                    // Only the "change" message triggers a reload. A fresh adapter is bound first,
                    // so the old rows are dropped before the refresh fetches new ones.
                    if (obj.msg.equals("change")) {
                        mAdapter = new ExperienceAdapter(null);
                        mAdapter.bindToRecyclerView(mRecyclerview);
                        mRefreshlayout.autoRefresh();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onInitParams(Bundle intent) {
        // Reads the activity's own intent, not the passed bundle.
        resumeid = getIntent().getStringExtra("resumeid");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up the @BindView ids in it.
        // Binding must also come before initViewOrEvent, which uses those fields.
        setContentView(R.layout.activity_resume_experience_list);
        setTitle(R.string.activity_title_resume_experience);
        ButterKnife.bind(this);
        initViewOrEvent();
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
    }

    private void initViewOrEvent() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data. Rows appear only after a successful fetch.
        mAdapter = new ExperienceAdapter(null);
        mAdapter.bindToRecyclerView(mRecyclerview);
        showView("data");
        mRefreshlayout.autoRefresh();
        mRefreshlayout.setOnRefreshListener(new WaterDropRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Hides the list while loading. Both callbacks of getExpList make it visible
                // again.
                mRecyclerview.setVisibility(View.GONE);
                getExpList();
            }
        });
        mTvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error panel: hides the panel, empties the list and starts a
                // refresh.
                showView("data");
                mAdapter.setNewData(null);
                mRefreshlayout.autoRefresh();
            }
        });
    }

    /**
     * 获取经历列表
     */
    private void getExpList() {
        // Credentials come from UserCoreInfo, and userid carries the resume id from the intent.
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        params.put("userid", resumeid);

        Retrofit retrofit = RetrofitProvider.getInstance().getRetrofit("https://appapi.example/app/", true);
        HttpRequestApi httpRequestApi = retrofit.create(HttpRequestApi.class);
        Observable<JSONObject> observable = httpRequestApi.get_workexp_list(params);
        // The request runs on a new thread, and its callbacks run on the main thread, where views
        // may be touched.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        // Skips all view work once the activity is gone, because the response can
                        // arrive after the user has left.
                        if (mActivity == null || mActivity.isDestroyed()) return;
                        mRefreshlayout.stopRefresh();
                        mRecyclerview.setVisibility(View.VISIBLE);
                        DataItemResult dataItemResult = result.toDataItemResult();
                        List<DataItemDetail> resumes = dataItemResult.getDataList();
                        List<DataItemDetail> data;
                        // A null list leaves the previous rows on screen, while an empty list
                        // still gets the add row. Example: three returned experiences become four
                        // rows, the last being the add row.
                        if (resumes != null) {
                            data = resumes;
                            for (DataItemDetail info : data) {
                                // Tags each server row with TYPE_NORMAL, which the adapter
                                // registers with the normal cell layout.
                                info.setIntValue("adaptertype", TYPE_NORMAL);
                            }
                            DataItemDetail detail = new DataItemDetail();
                            // The add row is appended after the experiences, so the data size is
                            // the experience count plus one.
                            detail.setIntValue("adaptertype", TYPE_ADD);
                            data.add(detail);
                            mAdapter.setNewData(data);
                            showView("data");
                        }
                    }

                    @Override
                    public void onFail(String code, boolean relogin, DataJsonResult result) {
                        // On failure the list is hidden and the error panel shows the failure code
                        // as its text. The retry view in that panel restarts the load.
                        if (mActivity == null || mActivity.isDestroyed()) return;
                        mRefreshlayout.stopRefresh();
                        mRecyclerview.setVisibility(View.VISIBLE);
                        mRecyclerview.setVisibility(View.GONE);
                        mLlError.setVisibility(View.VISIBLE);
                        mTvError.setText(code);

                    }

                });
    }

    /**
     * 删除经历
     */
    private void deleteExp(String workid) {
        // Both callbacks close this waiting dialog after their destroyed-activity check.
        TipDialog.showWaitingTips(mActivity, ResumeExperienceListActivity.this.getString(R.string.resume_upload_delete_ing));

        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        params.put("userid", resumeid);
        // workid identifies the experience to remove.
        params.put("workid", workid);

        Retrofit retrofit = RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/", true);
        HttpRequestApi httpRequestApi = retrofit.create(HttpRequestApi.class);
        Observable<JSONObject> observable = httpRequestApi.del_workexp_info(params);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        if (mActivity == null || mActivity.isDestroyed()) return;
                        TipDialog.hiddenWaitingTips();
                        // Instead of removing the row locally, the list is cleared and reloaded
                        // from the server, which keeps the add row and the row count in step with
                        // the server.
                        mAdapter.setNewData(null);
                        mRefreshlayout.autoRefresh();
                        // Notifies listeners for the ResumeChangeEvent tag that the resume has
                        // changed.
                        RxBus.getInstance().post("ResumeChangeEvent", new ResumeChangeEvent("change"));
                    }

                    @Override
                    public void onFail(String code, boolean relogin, DataJsonResult result) {
                        if (mActivity == null || mActivity.isDestroyed()) return;
                        TipDialog.hiddenWaitingTips();
                        // The failure code is shown as a tip, and the list is left as it was.
                        TipDialog.showTips(code);
                    }

                });
    }

    /**
     * Switches between the list and the error panel. Any flag other than "data" or "error" changes
     * nothing, and a null flag throws.
     */
    public void showView(String flag) {
        if (flag.equals("data")) {
            mLlError.setVisibility(View.GONE);
            mRecyclerview.setVisibility(View.VISIBLE);

        } else if (flag.equals("error")) {
            mRecyclerview.setVisibility(View.GONE);
            mLlError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An inner class, so row click handlers can call deleteExp and read mAdapter from the
     * activity.
     */
    public class ExperienceAdapter extends BaseMultiItemAdapter<DataItemDetail, BaseViewHolder> {

        public ExperienceAdapter(List<DataItemDetail> data) {
            super(data);
            // Registers a layout for each view type; these are the same values tagged as
            // adaptertype in getExpList.
            addItemType(TYPE_NORMAL, R.layout.item_work_exp_cell);
            addItemType(TYPE_ADD, R.layout.item_work_exp_cell_add);
        }

        @Override
        protected void convert(BaseViewHolder helper, final DataItemDetail item) {
            // Listeners are set on every bind, so a recycled cell acts on the item it currently
            // shows.
            switch (helper.getItemViewType()) {
                case TYPE_NORMAL:
                    // The date line joins the two raw strings with " - ", e.g. timefrom A and
                    // timeto B give "A - B".
                    String time = item.getString("timefrom") + " - " + item.getString("timeto");
                    helper.setText(R.id.resume_cell_date, time);
                    helper.setText(R.id.resume_cell_title, item.getString("coname"));
                    TextView jobTv = (TextView) helper.getView(R.id.resume_cell_job);
                    // The job label is hidden when funtypename is null or empty.
                    if (!TextUtils.isEmpty(item.getString("funtypename"))) {
                        jobTv.setVisibility(View.VISIBLE);
                        jobTv.setText(item.getString("funtypename"));
                    } else
                        jobTv.setVisibility(View.GONE);
                    View tvDelete, tvEdit;
                    tvDelete = helper.getView(R.id.tv_delete);
                    tvEdit = helper.getView(R.id.tv_edit);

                    tvDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TipDialog.showConfirm(ResumeExperienceListActivity.this.getString(R.string.resume_worklist_confirm_delete), new TipDialogActivity.DialogActivityOnClickLisenter() {
                                @Override
                                public void onClick(int result) {
                                    // Deletes only when the dialog reports result -1. Any other
                                    // result leaves the row untouched.
                                    if (result == -1) {
                                        deleteExp(item.getString("workid"));

                                    }
                                }
                            });

                        }
                    });
                    tvEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens ResumeExperienceActivity with this row's workid.
                            ResumeExperienceActivity.showActivity(ResumeExperienceListActivity.this, item.getString("workid"), false, 3, null);
                        }
                    });
                    break;
                case TYPE_ADD:
                    TextView tvAdd = (TextView) helper.getView(R.id.tv_add);
                    tvAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The data holds the experiences plus the add row, so 21 items means
                            // 20 experiences. At exactly that size a tip is shown instead of
                            // opening the editor.
                            if (mAdapter.getData().size() == 21) {
                                TipDialog.showTips(getString(R.string.resume_max_exp_info));
                            } else {
                                // Opens the same activity as edit, but with an empty workid.
                                ResumeExperienceActivity.showActivity(ResumeExperienceListActivity.this, "", false, 3, null);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }

        }


    }
}
