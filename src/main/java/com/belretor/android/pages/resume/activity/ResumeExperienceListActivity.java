/*
 * Shows the work-experience entries of one resume as a pull-to-refresh list, loaded through the
 * MVP presenter and rendered by ExperienceAdapter. Each successful load tags every returned row as
 * TYPE_NORMAL and appends one TYPE_ADD row, so the add button always sits at the end of the list.
 * Row buttons open the edit screen or a confirmation dialog whose OK button sends a delete
 * request; a successful delete reloads the list and posts a ResumeChangeEvent. An RxBus
 * subscription rebuilds the adapter and reloads whenever a ResumeExperienceChangeEvent with
 * message "change" arrives. Every click listener hands its body to AvoidFastClickAspectJ as a
 * closure, so the body runs only when that aspect proceeds.
 */
package com.belretor.android.pages.resume.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.base.MddBasicMVPActivity;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.common.rxbus.event.ResumeChangeEvent;
import com.belretor.android.common.rxbus.event.ResumeExperienceChangeEvent;
import com.belretor.android.pages.resume.ResumeExperienceListContract;
import com.belretor.android.pages.resume.presenter.ResumeExperienceListPresenter;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.ptr.SimpleRefreshLayout;
import com.belretor.android.view.ptr.WaterDropRefreshLayout;
import com.belretor.android.view.recycler.BaseMultiItemAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statusbar.LightStatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 工作经验列表
 *
 */

public class ResumeExperienceListActivity extends MddBasicMVPActivity<ResumeExperienceListContract.View, ResumeExperienceListContract.Presenter> implements ResumeExperienceListContract.View {
    /**
     * Item types, stored under the "adaptertype" key of each DataItemDetail and mapped to row
     * layouts by ExperienceAdapter's constructor.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ADD = 1;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.refreshlayout)
    SimpleRefreshLayout mRefreshlayout;
    @BindView(R.id.topview)
    CommonTopView mTopview;
    @BindView(R.id.tv_error)
    TextView mTvError;
    @BindView(R.id.tv_refresh)
    TextView mTvRefresh;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;

    /**
     * Read from the "resumeid" extra in onInitParams; it is sent as the "userid" parameter of the
     * delete request.
     */
    String resumeid;
    /**
     * Replaced by a fresh empty adapter when a change event arrives, so code holding the old
     * instance must not expect its data to stay current.
     */
    ExperienceAdapter mAdapter;

    /**
     * The extra key "resumeid" must match the key that onInitParams reads.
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
        // The subscription's Disposable is added to mCompositeDisposable, which ties its lifetime
        // to that container rather than leaving it open.
        RxBus.getInstance()
                .toObservable(RxBus.Message.class)
                .subscribe(new Observer<RxBus.Message>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RxBus.Message msg) {
                        if (msg != null) {
                            String tag = msg.getTag();
                            // Other bus messages are ignored; the cast on the next line is safe
                            // only because this tag is paired with ResumeExperienceChangeEvent.
                            if ("ResumeExperienceChangeEvent".contentEquals(tag)) {
                                ResumeExperienceChangeEvent resumeExperienceChangeEvent = (ResumeExperienceChangeEvent) msg.getEvent();
                                if (resumeExperienceChangeEvent.msg.equals("change")) {
                                    // A new empty adapter is bound first so the stale rows vanish,
                                    // then autoRefresh fetches the list again after another screen
                                    // reports a change.
                                    mAdapter = new ExperienceAdapter(null);
                                    mAdapter.bindToRecyclerView(mRecyclerview);
                                    mRefreshlayout.autoRefresh();
                                }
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
    protected ResumeExperienceListContract.Presenter createPresenter() {
        return new ResumeExperienceListPresenter();
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        resumeid = getIntent().getStringExtra("resumeid");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The layout must be inflated before ButterKnife.bind, because the binding looks up the
        // views by id in it, and the bound fields must be set before initViewOrEvent uses them.
        setContentView(R.layout.activity_resume_experience_list);
        setTitle(R.string.activity_title_resume_experience);
        ButterKnife.bind(this);
        initViewOrEvent();
        LightStatusBarCompat.setLightStatusBar(getWindow(),true);
    }

    /**
     * Sets up the list with an empty adapter, shows the data state, starts a refresh, registers
     * the pull handler that asks the presenter for the list, and wires the error panel's refresh
     * button.
     */
    private void initViewOrEvent() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mAdapter = new ExperienceAdapter(null);
        mAdapter.bindToRecyclerView(mRecyclerview);
        showView("data");
        mRefreshlayout.autoRefresh();

        mRefreshlayout.setOnRefreshListener(new WaterDropRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // The list is hidden while loading; getExperienceListSuccess and
                // getExperienceListFail make it visible again.
                mRecyclerview.setVisibility(View.GONE);
                mPresenter.getExperienceList();
            }
        });
        mTvRefresh.setOnClickListener(new RefreshClickListener(this));
    }

    /**
     * Retry button of the error panel; onClick wraps the real work in a closure so
     * AvoidFastClickAspectJ decides whether it runs.
     */
    static class RefreshClickListener implements View.OnClickListener {
        /**
         * Built once per class in the static initializer and describes the onClick signature; each
         * click makes its own JoinPoint from it.
         */
        private static JoinPoint.StaticPart clickJoinPoint = null;
        static {
            preClinit();
        }
        private static void preClinit() {
            Factory factory = new Factory("ResumeExperienceListActivity.java", RefreshClickListener.class);
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.resume.activity.ResumeExperienceListActivity$RefreshClickListener", "android.view.View", "v", "", "void"), 153);
        }
        final ResumeExperienceListActivity activity;
        RefreshClickListener(ResumeExperienceListActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            // The order this, view, join point must match the casts in ClickClosure.run.
            Object[] array = { this, v, joinPoint };
            AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(new ClickClosure(array).linkClosureAndJoinPoint(69648));
        }

        /**
         * Hides the error panel, clears the rows and starts a refresh, which leads through the
         * pull handler to a new presenter request.
         */
        final static void onClickBody(RefreshClickListener listener, View v, JoinPoint joinPoint) {
            listener.activity.showView("data");
            listener.activity.mAdapter.setNewData(null);
            listener.activity.mRefreshlayout.autoRefresh();
        }
        private static class ClickClosure extends AroundClosure {
            public ClickClosure(Object[] state) {
                super(state);
            }
            /**
             * Unpacks the state array built in onClick and runs the click body; it returns null
             * because onClick returns void.
             */
            public Object run(Object[] args) {
                Object[] arrayOfObject = this.state;
                onClickBody((RefreshClickListener) arrayOfObject[0], (View) arrayOfObject[1], (JoinPoint) arrayOfObject[2]);
                return null;
            }
        }
    }

    /**
     * Ignores results that arrive after the activity is gone. A null data list only stops the
     * refresh, leaving the adapter's current rows and no add row. Otherwise the returned list
     * itself is mutated: 3 experiences become 4 items, the last of type TYPE_ADD.
     */
    @Override
    public void getExperienceListSuccess(DataItemResult dataItemResult) {
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        mRefreshlayout.stopRefresh();
        mRecyclerview.setVisibility(View.VISIBLE);
        List<DataItemDetail> values = dataItemResult.getDataList();
        if (values != null) {
            for (DataItemDetail itemDetail: values) {
                itemDetail.setIntValue("adaptertype", TYPE_NORMAL);
            }
            DataItemDetail detail = new DataItemDetail();
            detail.setIntValue("adaptertype", TYPE_ADD);
            values.add(detail);
            mAdapter.setNewData(values);
            showView("data");
        }
    }

    /**
     * Ends the refresh and shows the error panel with the server's message; the panel's refresh
     * button retries through RefreshClickListener.
     */
    @Override
    public void getExperienceListFail(String error, boolean bIsSocketTimeout, DataJsonResult result) {
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        mRefreshlayout.stopRefresh();
        mRecyclerview.setVisibility(View.VISIBLE);
        mRecyclerview.setVisibility(View.GONE);
        mLlError.setVisibility(View.VISIBLE);
        mTvError.setText(error);
    }

    /**
     * Clears the rows and reloads so the deleted entry disappears, then posts a ResumeChangeEvent
     * with "change" so other screens showing the resume can update.
     */
    @Override
    public void delExperienceSuccess(DataItemResult dataItemResult) {
        TipDialog.hiddenWaitingTips();
        mAdapter.setNewData(null);
        mRefreshlayout.autoRefresh();
        RxBus.getInstance().post("ResumeChangeEvent", new ResumeChangeEvent("change"));
    }

    /**
     * Closes the waiting dialog that DeleteConfirmListener opened and shows the error text.
     */
    @Override
    public void delExperienceFail(String error, boolean bIsSocketTimeout, DataJsonResult result) {
        TipDialog.hiddenWaitingTips();
        TipDialog.showTips(error);
    }

    /**
     * Only "data" and "error" change anything; any other string leaves both views as they are, and
     * a null type throws.
     */
    public void showView(String type) {
        if (type.equals("data")) {
            mLlError.setVisibility(View.GONE);
            mRecyclerview.setVisibility(View.VISIBLE);
        } else if (type.equals("error")) {
            mRecyclerview.setVisibility(View.GONE);
            mLlError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders one of two layouts per row, chosen by the item type registered in the constructor.
     */
    public class ExperienceAdapter extends BaseMultiItemAdapter<DataItemDetail, BaseViewHolder> {
        public ExperienceAdapter(List<DataItemDetail> data) {
            super(data);
            addItemType(ResumeExperienceListActivity.TYPE_NORMAL, R.layout.item_work_exp_cell);
            addItemType(ResumeExperienceListActivity.TYPE_ADD, R.layout.item_work_exp_cell_add);
        }

        @Override
        protected void convert(final BaseViewHolder helper, DataItemDetail item) {
            switch (helper.getItemViewType()) {
                case ResumeExperienceListActivity.TYPE_ADD:
                    LinearLayout linear = helper.getView(R.id.ll_add);
                    // A new listener is attached on each bind, so the recycled view always holds
                    // one bound to the current activity.
                    linear.setOnClickListener(new AddClickListener(ResumeExperienceListActivity.this));
                    break;
                case ResumeExperienceListActivity.TYPE_NORMAL:
                    // The date line joins the "timefrom" and "timeto" values with " - ".
                    helper.setText(R.id.resume_cell_date, item.getString("timefrom") + " - " + item.getString("timeto"));
                    helper.setText(R.id.resume_cell_title, item.getString("coname"));
                    TextView tvJob = helper.getView(R.id.resume_cell_job);
                    // Visibility is set in both branches because views are recycled; without the
                    // GONE branch a row with no job name could show a previous row's job.
                    if (!TextUtils.isEmpty(item.getString("funtypename"))) {
                        tvJob.setVisibility(View.VISIBLE);
                        tvJob.setText(item.getString("funtypename"));
                    } else {
                        tvJob.setVisibility(View.GONE);
                    }
                    View tvDelete = helper.getView(R.id.tv_delete);
                    View tvEdit = helper.getView(R.id.tv_edit);
                    // Both listeners capture the item bound to this row, so delete and edit act on
                    // the row that was tapped.
                    tvDelete.setOnClickListener(new DeleteClickListener(ResumeExperienceListActivity.this, item));
                    tvEdit.setOnClickListener(new EditClickListener(ResumeExperienceListActivity.this, item));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Add button of the trailing row; opens the experience editor for a new entry unless the list
     * is full.
     */
    static class AddClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart clickJoinPoint = null;
        static {
            preClinit();
        }
        private static void preClinit() {
            Factory factory = new Factory("ResumeExperienceListActivity.java", AddClickListener.class);
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.resume.activity.ResumeExperienceListActivity$AddClickListener", "android.view.View", "v", "", "void"), 267);
        }
        final ResumeExperienceListActivity activity;
        AddClickListener(ResumeExperienceListActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            Object[] array = { this, v, joinPoint };
            AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(new ClickClosure(array).linkClosureAndJoinPoint(69648));
        }

        final static void onClickBody(AddClickListener listener, View v, JoinPoint joinPoint) {
            // the adapter data includes the trailing "add" item
            if (listener.activity.mAdapter.getData().size() == 21) {
                TipDialog.showTips(listener.activity.getString(R.string.resume_max_exp_info));
            } else {
                // An empty id is passed here, where the edit path passes the row's "workid".
                ResumeExperienceActivity.showActivity(listener.activity, "", 3, "", null);
            }
        }
        private static class ClickClosure extends AroundClosure {
            public ClickClosure(Object[] state) {
                super(state);
            }
            public Object run(Object[] args) {
                Object[] arrayOfObject = this.state;
                onClickBody((AddClickListener) arrayOfObject[0], (View) arrayOfObject[1], (JoinPoint) arrayOfObject[2]);
                return null;
            }
        }
    }

    /**
     * Delete button of a row; shows a confirmation dialog instead of deleting at once.
     */
    static class DeleteClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart clickJoinPoint = null;
        static {
            preClinit();
        }
        private static void preClinit() {
            Factory factory = new Factory("ResumeExperienceListActivity.java", DeleteClickListener.class);
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.resume.activity.ResumeExperienceListActivity$DeleteClickListener", "android.view.View", "v", "", "void"), 235);
        }
        final ResumeExperienceListActivity activity;
        final DataItemDetail item;
        DeleteClickListener(ResumeExperienceListActivity activity, DataItemDetail item) {
            this.activity = activity;
            this.item = item;
        }
        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            Object[] array = { this, v, joinPoint };
            AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(new ClickClosure(array).linkClosureAndJoinPoint(69648));
        }
        final static void onClickBody(DeleteClickListener listener, View v, JoinPoint joinPoint) {
            List<DialogButtonBean> dialogButtons = new ArrayList<DialogButtonBean>();
            // Only the OK button gets a listener, so the delete request goes out only on
            // confirmation; the negative button has a null listener.
            dialogButtons.add(DialogButtonBean.getTextButtonBean(listener.activity.getString(R.string.common_text_ok), new DeleteConfirmListener(listener.activity, listener.item)));
            dialogButtons.add(DialogButtonBean.getNegativeTextButtonBean(listener.activity.getString(R.string.common_text_no), null));
            TipDialog.showPureTextMixTipDialog(listener.activity.mActivity, listener.activity.getString(R.string.common_text_message_confirm), listener.activity.getString(R.string.resume_worklist_confirm_delete), dialogButtons, false);
        }
        private static class ClickClosure extends AroundClosure {
            public ClickClosure(Object[] state) {
                super(state);
            }
            public Object run(Object[] args) {
                Object[] arrayOfObject = this.state;
                onClickBody((DeleteClickListener) arrayOfObject[0], (View) arrayOfObject[1], (JoinPoint) arrayOfObject[2]);
                return null;
            }
        }
    }

    /**
     * Runs on confirmation: shows a waiting dialog, which delExperienceSuccess or
     * delExperienceFail hides, and sends the delete request built from the account credentials,
     * the resume id and the row's "workid".
     */
    static class DeleteConfirmListener implements MixTipDialogActivity.MixDialogOnBtnClickListener {
        final ResumeExperienceListActivity activity;
        final DataItemDetail item;
        DeleteConfirmListener(ResumeExperienceListActivity activity, DataItemDetail item) {
            this.activity = activity;
            this.item = item;
        }
        @Override
        public void onBtnClick() {
            TipDialog.showWaitingTips(activity.mActivity, activity.getString(R.string.resume_upload_delete_ing));
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("accountid", UserCoreInfo.getAccountid());
            params.put("key", UserCoreInfo.getKey());
            params.put("userid", activity.resumeid);
            params.put("workid", item.getString("workid"));
            activity.mPresenter.delExperience(params);
        }
    }

    /**
     * Edit button of a row; opens the experience editor with that row's "workid".
     */
    static class EditClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart clickJoinPoint = null;
        static {
            preClinit();
        }
        private static void preClinit() {
            Factory factory = new Factory("ResumeExperienceListActivity.java", EditClickListener.class);
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.resume.activity.ResumeExperienceListActivity$EditClickListener", "android.view.View", "v", "", "void"), 256);
        }
        final ResumeExperienceListActivity activity;
        final DataItemDetail item;
        EditClickListener(ResumeExperienceListActivity activity, DataItemDetail item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            Object[] array = { this, v, joinPoint };
            AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(new ClickClosure(array).linkClosureAndJoinPoint(69648));
        }

        final static void onClickBody(EditClickListener listener, View v, JoinPoint joinPoint) {
            ResumeExperienceActivity.showActivity(listener.activity, listener.item.getString("workid"), 3, "", null);
        }
        private static class ClickClosure extends AroundClosure {
            public ClickClosure(Object[] state) {
                super(state);
            }
            public Object run(Object[] args) {
                Object[] arrayOfObject = this.state;
                onClickBody((EditClickListener) arrayOfObject[0], (View) arrayOfObject[1], (JoinPoint) arrayOfObject[2]);
                return null;
            }
        }
    }
}
