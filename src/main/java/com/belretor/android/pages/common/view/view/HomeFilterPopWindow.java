/*
 * Shows a job-filter popup just below an anchor view. It has four sections: job type, work years,
 * degree and welfare. Each section's option list comes from the dictionary cache, or, when any
 * list is missing, from four network requests zipped together. Callers build the popup with
 * showPopWindow, register an OnPopuSureClickListener, then call show and hidden. The listener must
 * be set before any option, reset or confirm tap, because every handler calls it with no null
 * check. HomeFilterAdapter renders one row per section, and each row nests a three-column
 * HomeFilterItemAdapter that toggles entries in the shared selected* lists.
 */
package com.belretor.android.pages.common.view.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.view.LoadingTextView;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.jobdetail.view.AnimationPopwindow;
import com.belretor.android.util.LabelUtil;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;
import com.belretor.module.modulebase.app.AppMain;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statistics.StatisticsClickEvent;

//首页筛选自定义弹窗
public class HomeFilterPopWindow {

    Activity mActivity;
    View mView;
    /**
     * Screen y of the anchor's bottom edge, computed in initPopupWindow and used by show as the
     * popup's top offset.
     */
    int mHeight;
    /**
     * Set by show and cleared by hidden; hasShowing also asks the window itself, so the popup
     * counts as shown when either says so.
     */
    boolean mIsShow;
    /**
     * Public, so callers can reach the window directly; show and hidden are the paths that keep
     * mIsShow in step with it.
     */
    public AnimationPopwindow mPopWindow;
    HomeFilterAdapter mAdapter;
    private OnPopuSureClickListener mPopupSureClickListener;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loadingText)
    LoadingTextView mLoadingTextView;
    @BindView(R.id.tv_reset)
    TextView mTvReset;
    @BindView(R.id.tv_sure)
    TextView mTvSure;

    /**
     * Option lists per section, filled by setDictType from the cache or by initData from the
     * network, and read by HomeFilterAdapter when it binds a section; a null list renders as an
     * empty grid.
     */
    DataItemResult itemsJobTerm;
    DataItemResult itemsWorkYear;
    DataItemResult itemsDegree;
    DataItemResult itemsWelfare;

    /**
     * One header entry per section, built by builderData; each entry's "code" holds the section
     * title that both adapters switch on.
     */
    DataItemResult items;
    /**
     * 选中项
     */
    DataItemResult selectedJobTerm;
    /**
     * These selection lists are the objects passed to both listener callbacks and are later
     * cleared or edited in place, so a listener that keeps a reference sees the later edits.
     */
    DataItemResult selectedWorkYear;
    DataItemResult selectedDegree;
    DataItemResult selectedWelfare;

    /**
     * onSelectedClick fires after every selection change (an option tap or reset), while
     * onPopupSureClick fires only from the confirm button; a list may still be null if the caller
     * passed null and that section was never bound.
     */
    public interface OnPopuSureClickListener {
        void onPopupSureClick(DataItemResult jobTerm, DataItemResult workYear, DataItemResult degree, DataItemResult welfare);

        void onSelectedClick(DataItemResult jobTerm, DataItemResult workYear, DataItemResult degree, DataItemResult welfare);
    }


    /**
     * Order matters: initParams must store the anchor view before initView runs, because
     * initPopupWindow reads the anchor's screen position.
     */
    private HomeFilterPopWindow(Activity mActivity, View mView, DataItemResult selectedJobTerm,
                                DataItemResult selectedWorkYear, DataItemResult selectedDegree,
                                DataItemResult selectedWelfare) {
        initParams(mView, mActivity, selectedJobTerm, selectedWorkYear, selectedDegree, selectedWelfare);
        initView(mActivity);
    }

    /**
     * Builds the popup and starts loading its options, but does not display it; the caller still
     * sets the listener and calls show.
     */
    public static HomeFilterPopWindow showPopWindow(Activity mActivity, View mView, DataItemResult selectedJobTerm,
                                                    DataItemResult selectedWorkYear, DataItemResult selectedDegree, DataItemResult selectedWelfare) {
        HomeFilterPopWindow homeFilterPopWindow = new HomeFilterPopWindow(mActivity, mView, selectedJobTerm, selectedWorkYear,
                selectedDegree, selectedWelfare);
        return homeFilterPopWindow;
    }

    /**
     * 初始化参数
     */
    private void initParams(View mView, Activity mActivity, DataItemResult selectedJobTerm,
                            DataItemResult selectedWorkYear, DataItemResult selectedDegree, DataItemResult selectedWelfare) {
        this.mView = mView;
        this.mActivity = mActivity;

        // A null selection stays null here; convert creates an empty list for it the first time
        // that section is bound.
        if (selectedJobTerm != null) {
            this.selectedJobTerm = selectedJobTerm.Copy();
        } else {
            this.selectedJobTerm = null;
        }
        if (selectedWorkYear != null) {
            this.selectedWorkYear = selectedWorkYear.Copy();
        } else {
            this.selectedWorkYear = null;
        }
        if (selectedDegree != null) {
            this.selectedDegree = selectedDegree.Copy();
        } else {
            this.selectedDegree = null;
        }
        if (selectedWelfare != null) {
            this.selectedWelfare = selectedWelfare.Copy();
        } else {
            this.selectedWelfare = null;
        }
    }

    /**
     * 初始化控件
     */
    private void initView(Activity mActivity) {
        // Inflating with a null parent means the root's layout params are not applied; the popup's
        // size comes from the window constructor instead.
        View mContentView = LayoutInflater.from(mActivity).inflate(R.layout.home_popup_view, null);
        ButterKnife.bind(this, mContentView);
        // The activity is cast to MddBasicActivity, so passing any other Activity fails here with
        // a ClassCastException.
        initPopupWindow((MddBasicActivity) mActivity, mContentView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new HomeFilterAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mTvReset.setOnClickListener(v -> {
            // Reset acts only when all four selection lists exist; a list exists once the caller
            // passed it in or its section row has been bound.
            if (selectedJobTerm != null && selectedWorkYear != null && selectedDegree != null && selectedWelfare != null) {
                selectedJobTerm.clear();
                selectedWorkYear.clear();
                selectedDegree.clear();
                selectedWelfare.clear();
                // Rebinding the outer adapter creates fresh nested grids, so every option's
                // highlight is recomputed from the now empty lists.
                mAdapter.notifyDataSetChanged();
                mPopupSureClickListener.onSelectedClick(selectedJobTerm, selectedWorkYear, selectedDegree, selectedWelfare);
            }
        });
        mTvSure.setOnClickListener(v -> {
            mPopupSureClickListener.onPopupSureClick(selectedJobTerm, selectedWorkYear, selectedDegree, selectedWelfare);
        });
        // Loading comes last, because builderData and initData need mAdapter and the bound views
        // set up above.
        setDictType();
    }

    /**
     * 初始化PopupWindow
     */
    private void initPopupWindow(MddBasicActivity mActivity, View mContentView) {
        // Popup height is the screen height minus 200dp; for example, a 2000px screen at density 3
        // gives 2000 - 600 = 1400px.
        int screenHeight = DisplayUtil.getScreenHeight(mActivity);
        int popupHeight = screenHeight - DisplayUtil.dip2px(200, mActivity);
        int location[] = new int[2];
        //获取view在整个屏幕中的位置
        mView.getLocationOnScreen(location);
        // For example, an anchor at screen y=300 with height 120 places the popup's top at 420.
        mHeight = location[1] + mView.getHeight();
        mPopWindow = new AnimationPopwindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
        mPopWindow.setFocusable(false);
        // A drawable with no bitmap draws nothing, giving the window a transparent background.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(AppMain.getApp().getResources(), (Bitmap) null));
        mPopWindow.setAnimationStyle(R.style.popwindow_anim);
    }

    public void show() {
        // Avoids showing twice by checking both the flag and the real window state.
        if (hasShowing()) {
            return;
        }
        // The position is measured from the top-left of the screen: x is 0 and y is the anchor's
        // bottom edge.
        mPopWindow.showAtLocation(mView, Gravity.START | Gravity.TOP, 0, mHeight);
        mIsShow = true;
    }

    public void hidden() {
        // The window is still dismissed and the flag reset if only one of the flag and the window
        // reports it as showing.
        if (hasShowing()) {
            mPopWindow.dismiss();
            mIsShow = false;
        }
    }

    private boolean hasShowing() {
        if (mIsShow || (mPopWindow != null && mPopWindow.isShowing())) {
            return true;
        } else {
            return false;
        }
    }

    private static final String DICT_NAME_searchByJobName = "dd_search";

    /**
     * Reads all four lists from the dictionary cache; if any one is null, initData fetches all
     * four again, otherwise the sections are built at once.
     */
    public void setDictType() {
        itemsJobTerm = new DataItemResult();
        itemsWorkYear = new DataItemResult();
        itemsDegree = new DataItemResult();
        itemsWelfare = new DataItemResult();
        // The job-type list uses a named key with the "jobterm" sub-key and the others use an
        // empty sub-key; initData writes back under the same keys.
        itemsJobTerm = AppCoreInfo.getDictDB().getDictCache(DICT_NAME_searchByJobName, "jobterm");
        itemsWorkYear = AppCoreInfo.getDictDB().getDictCache("dd_searchworkyear", "");
        itemsDegree = AppCoreInfo.getDictDB().getDictCache("dd_searchdegree", "");
        itemsWelfare = AppCoreInfo.getDictDB().getDictCache("dd_searchwelfare", "");
        if (itemsJobTerm != null && itemsWorkYear != null && itemsDegree != null && itemsWelfare != null) {
            builderData();
        } else {
            initData();
        }
    }

    private void initData() {
        // Shows the loading view and hides the list until the zipped requests finish.
        mLoadingTextView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        Map<String, Object> params = new HashMap();
        params.put("modular", "jobterm");
        HashMap<String, Object> commitValues = new HashMap<>();
        // zip waits for one emission from each of the four requests and then runs the combiner
        // once; if any request errors, the combiner is skipped and onFail runs.
        Observable.zip(MddRetrofit.getHttpRequest("https://api.jobapp.example/api/").get_dd_jobterm(params).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()),
                MddRetrofit.getHttpRequest("https://api.jobapp.example/app/").get_dd_searchworkyear(commitValues).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()),
                MddRetrofit.getHttpRequest("https://api.jobapp.example/app/").get_dd_searchdegree(commitValues).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()),
                MddRetrofit.getHttpRequest("https://api.jobapp.example/app/").get_dd_searchwelfare(commitValues).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()),
                (jobTermResult, workYearResult, degreeResult, welfareResult) -> {
                    // Each response is cached and used only when its child list is valid;
                    // otherwise the field keeps its earlier value, possibly null, and that section
                    // shows an empty grid.
                    if (jobTermResult != null && jobTermResult.getChildResult("jobterm").isValidListData()) {
                        AppCoreInfo.getDictDB().setDictCache(DICT_NAME_searchByJobName, "jobterm", jobTermResult.getChildResult("jobterm"));
                        itemsJobTerm = jobTermResult.getChildResult("jobterm");
                    }
                    if (workYearResult != null && workYearResult.getChildResult("resultbody").isValidListData()) {
                        AppCoreInfo.getDictDB().setDictCache("dd_searchworkyear", "", workYearResult.getChildResult("resultbody"));
                        itemsWorkYear = workYearResult.getChildResult("resultbody");
                    }
                    if (degreeResult != null && degreeResult.getChildResult("resultbody").isValidListData()) {
                        AppCoreInfo.getDictDB().setDictCache("dd_searchdegree", "", degreeResult.getChildResult("resultbody"));
                        itemsDegree = degreeResult.getChildResult("resultbody");
                    }
                    if (welfareResult != null && welfareResult.getChildResult("resultbody").isValidListData()) {
                        AppCoreInfo.getDictDB().setDictCache("dd_searchwelfare", "", welfareResult.getChildResult("resultbody"));
                        itemsWelfare = welfareResult.getChildResult("resultbody");
                    }
                    // Sections are rebuilt on the main thread, since all four sources observe
                    // there before zip combines them.
                    builderData();
                    // Only the job-type result is passed on, and onSuc uses it only as a signal of
                    // success.
                    return jobTermResult;
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSuc(DataJsonResult result) {
                // Skips view updates once the activity is gone, so a late response does not touch
                // a destroyed screen.
                if (mActivity == null || mActivity.isDestroyed()) {
                    return;
                }
                mLoadingTextView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(String errorMsg, boolean networkError, DataJsonResult errorResult) {
                if (mActivity == null || mActivity.isDestroyed()) {
                    return;
                }
                mRecyclerView.setVisibility(View.GONE);
                mLoadingTextView.setVisibility(View.VISIBLE);
                mLoadingTextView.showErrorLoadingView(errorMsg);
                // Tapping the error view reruns all four requests, not just the one that failed.
                mLoadingTextView.setOnLoadingClick(v -> {
                    initData();
                });
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    /**
     * 构建Adapter数据
     */
    private void builderData() {
        // Four headers in a fixed order; each title must match the case labels in both adapters'
        // convert methods, or that section gets no options.
        items = new DataItemResult();
        DataItemDetail data = new DataItemDetail();
        data.setStringValue("code", "工作类型");
        items.addItem(data);
        data = new DataItemDetail();
        data.setStringValue("code", "工作年限");
        items.addItem(data);
        data = new DataItemDetail();
        data.setStringValue("code", "学历要求");
        items.addItem(data);
        data = new DataItemDetail();
        data.setStringValue("code", "福利");
        items.addItem(data);
        // setNewData replaces the outer list, so a second call, such as after a retry, rebuilds
        // the sections instead of appending to them.
        mAdapter.setNewData(items.getDataList());
    }

    /**
     * Grid of options for one section; title decides which selection list a tap edits.
     */
    protected class HomeFilterItemAdapter extends MddBaseQuickAdapter<DataItemDetail, BaseViewHolder> {
        String title;

        HomeFilterItemAdapter(List<DataItemDetail> data, String title) {
            super(R.layout.item_sub_home_popup_view, data);
            this.title = title;
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            TextView tvTitle = helper.getView(R.id.tv_title);
            // Each option shows its "value" and is matched by its "code" when the selection is
            // checked or changed.
            tvTitle.setText(item.getString("value"));
            switch (title) {
                case "工作类型":
                    // Created lazily, so taps work even when the caller passed no selection for
                    // this section.
                    if (selectedJobTerm == null) {
                        selectedJobTerm = new DataItemResult();
                    }
                    setSelect(selectedJobTerm, item.getString("code"), tvTitle);
                    tvTitle.setOnClickListener(v -> {
                        StatisticsClickEvent.setEvent("homepage_screen_type");
                        // Job type is single-choice: tapping the selected option clears it,
                        // tapping another replaces it, and "所有" (all) only clears. For example,
                        // with A selected, tapping B leaves [B], and tapping B again leaves [].
                        if (selectedJobTerm.getDataCount() > 0 && LabelUtil.containOrNot(selectedJobTerm, item.getString("code"))) {
                            selectedJobTerm.clear();
                        } else {
                            selectedJobTerm.clear();
                            if (!"所有".contentEquals(tvTitle.getText())) {
                                selectedJobTerm.addItem(item);
                            }
                        }
                        notifyDataSetChanged();
                        mPopupSureClickListener.onSelectedClick(selectedJobTerm, selectedWorkYear, selectedDegree, selectedWelfare);
                    });
                    break;
                case "工作年限":
                    if (selectedWorkYear == null) {
                        selectedWorkYear = new DataItemResult();
                    }
                    setSelect(selectedWorkYear, item.getString("code"), tvTitle);
                    tvTitle.setOnClickListener(v -> {
                        StatisticsClickEvent.setEvent("homepage_screen_years");
                        // Work years allow at most two choices, and the "所有" option clears them
                        // all.
                        if ("所有".contentEquals(tvTitle.getText())) {
                            selectedWorkYear.clear();
                        } else {
                            // With two already chosen, tapping a third shows a tip and leaves the
                            // selection unchanged.
                            if (selectedWorkYear.getDataCount() > 1 && !LabelUtil.containOrNot(selectedWorkYear, item.getString("code"))) {
                                TipDialog.showTips(mActivity, "最多只能选2个噢");
                                return;
                            }
                            // With two chosen, tapping one of them removes it; with one chosen,
                            // tapping it clears and tapping another adds. For example, [a] tap b
                            // gives [a, b], then tap b gives [a].
                            if (selectedWorkYear.getDataCount() > 1) {
                                selectedWorkYear.removeItem(item);
                            } else if (selectedWorkYear.getDataCount() == 1) {
                                if (LabelUtil.containOrNot(selectedWorkYear, item.getString("code"))) {
                                    selectedWorkYear.clear();
                                } else {
                                    selectedWorkYear.addItem(item);
                                }
                            } else {
                                selectedWorkYear.addItem(item);
                            }
                        }
                        notifyDataSetChanged();
                        mPopupSureClickListener.onSelectedClick(selectedJobTerm, selectedWorkYear, selectedDegree, selectedWelfare);
                    });
                    break;
                case "学历要求":
                    if (selectedDegree == null) {
                        selectedDegree = new DataItemResult();
                    }
                    setSelect(selectedDegree, item.getString("code"), tvTitle);
                    tvTitle.setOnClickListener(v -> {
                        StatisticsClickEvent.setEvent("homepage_screen_degree");
                        // Same two-choice rules as work years.
                        if ("所有".contentEquals(tvTitle.getText())) {
                            selectedDegree.clear();
                        } else {
                            if (selectedDegree.getDataCount() > 1 && !LabelUtil.containOrNot(selectedDegree, item.getString("code"))) {
                                TipDialog.showTips("最多只能选2个噢");
                                return;
                            }
                            if (selectedDegree.getDataCount() > 1) {
                                selectedDegree.removeItem(item);
                            } else if (selectedDegree.getDataCount() == 1) {
                                if (LabelUtil.containOrNot(selectedDegree, item.getString("code"))) {
                                    selectedDegree.clear();
                                } else {
                                    selectedDegree.addItem(item);
                                }
                            } else {
                                selectedDegree.addItem(item);
                            }
                        }
                        notifyDataSetChanged();
                        mPopupSureClickListener.onSelectedClick(selectedJobTerm, selectedWorkYear, selectedDegree, selectedWelfare);
                    });
                    break;
                case "福利":
                    if (selectedWelfare == null) {
                        selectedWelfare = new DataItemResult();
                    }
                    setSelect(selectedWelfare, item.getString("code"), tvTitle);
                    tvTitle.setOnClickListener(v -> {
                        StatisticsClickEvent.setEvent("homepage_screen_welfare");
                        // Same two-choice rules, except that the clearing option is "福利不限"
                        // (welfare unlimited) instead of "所有".
                        if ("福利不限".contentEquals(tvTitle.getText())) {
                            selectedWelfare.clear();
                        } else {
                            if (selectedWelfare.getDataCount() > 1 && !LabelUtil.containOrNot(selectedWelfare, item.getString("code"))) {
                                TipDialog.showTips("最多只能选2个噢");
                                return;
                            }
                            if (selectedWelfare.getDataCount() > 1) {
                                selectedWelfare.removeItem(item);
                            } else if (selectedWelfare.getDataCount() == 1) {
                                if (LabelUtil.containOrNot(selectedWelfare, item.getString("code"))) {
                                    selectedWelfare.clear();
                                } else {
                                    selectedWelfare.addItem(item);
                                }
                            } else {
                                selectedWelfare.addItem(item);
                            }
                        }
                        notifyDataSetChanged();
                        mPopupSureClickListener.onSelectedClick(selectedJobTerm, selectedWorkYear, selectedDegree, selectedWelfare);
                    });
                    break;
            }
        }

        /**
         * Highlights an option when its code is in the selection, or when nothing is selected and
         * its code is empty, since && binds tighter than ||. With no selection, only an option
         * with an empty code shows as selected.
         */
        private void setSelect(DataItemResult mItems, String code, TextView view) {
            if (mItems.getDataCount() <= 0
                    && TextUtils.isEmpty(code) || LabelUtil.containOrNot(mItems, code)) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }

    /**
     * Outer list with one row per section header, each row holding a nested three-column grid of
     * options.
     */
    protected class HomeFilterAdapter extends MddBaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        HomeFilterAdapter() {
            super(R.layout.item_home_popup_view);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            helper.setText(R.id.tv_title, item.getString("code"));
            List<DataItemDetail> data = new ArrayList<>();
            // Picks the options for the header's section; an unknown title or a null list falls
            // back to an empty list.
            switch (item.getString("code")) {
                case "工作类型":
                    data = itemsJobTerm != null ? itemsJobTerm.getDataList() : data;
                    break;
                case "工作年限":
                    data = itemsWorkYear != null ? itemsWorkYear.getDataList() : data;
                    break;
                case "学历要求":
                    data = itemsDegree != null ? itemsDegree.getDataList() : data;
                    break;
                case "福利":
                    data = itemsWelfare != null ? itemsWelfare.getDataList() : data;
                    break;
            }
            RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            // A new nested adapter is made on every bind, so notifyDataSetChanged on this adapter
            // rebuilds every grid and re-reads the selection lists.
            HomeFilterItemAdapter adapter = new HomeFilterItemAdapter(data, item.getString("code"));
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
            gridLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            // Nested scrolling is turned off so the outer list handles all scrolling.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Replaces any earlier listener, so only the last one set receives callbacks.
     */
    public void setPopupSureClickListener(OnPopuSureClickListener listener) {
        mPopupSureClickListener = listener;
    }
}
