/*
 * Presents a two-pane dictionary picker and returns the chosen entry's code and value to the
 * caller. The left list holds top-level entries and section headers, and the right list holds the
 * children of the chosen left entry. Both lists load on SilentTask background tasks that first
 * check the dictionary cache for the pair of dictType and parent code. Only the dd_major type
 * falls back to the network, and a fetched list is saved back to the cache when it is valid.
 * Loading the left list starts a right-list load for the first entry with a code, and tapping a
 * left entry records it in leftcode and reloads the right list. showView switches the panes
 * between the data, loading, empty and error states.
 */
package com.belretor.android.pages.dictpicker;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.module.modulebase.app.AppUtil;
import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import com.belretor.module.modulebase.task.SilentTask;
import com.belretor.android.R;
import com.belretor.android.common.api.ApiDataDict;
import com.belretor.android.common.base.MddBasicActivity;
import com.cysanix.android.view.common.CommonTopView;
import com.cysanix.android.view.LoadingTextView;
import com.belretor.android.view.recycler.BaseMultiItemAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import jobs.android.statusbar.LightStatusBarCompat;

import java.util.List;

/**
 * 二级列表的单选选择
 */
public class TwoListOneChoiceActivity extends MddBasicActivity {
    @BindView(R.id.top_view)
    CommonTopView mTopView;
    @BindView(R.id.total_loading)
    LoadingTextView mTotalLoading;
    @BindView(R.id.rv_left)
    RecyclerView mRvLeft;
    @BindView(R.id.rv_right)
    RecyclerView mRvRight;
    @BindView(R.id.ll_data)
    LinearLayout mLlData;
    @BindView(R.id.tv_error)
    TextView mTvError;
    @BindView(R.id.tv_refresh)
    TextView mTvRefresh;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;

    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.right_loading)
    LoadingTextView mRightLoading;

    @BindView(R.id.tv_right_error)
    TextView mTvRightError;
    @BindView(R.id.tv_right_refresh)
    TextView mTvRightRefresh;
    @BindView(R.id.rl_right_error)
    RelativeLayout mRlRightError;

    String mRootActivityName;
    /**
     * mDictType selects the cache key and whether the network fallback runs. mSelectCode is the
     * caller's current choice and marks matching items in both lists.
     */
    String mDictType;
    String mSelectCode;
    private LeftAdapter mLeftAdapter;
    private RightAdapter mRightAdapter;
    /**
     * Code of the left entry tapped last. It stays empty until the first tap, and until then
     * LeftAdapter highlights adapter position 1 instead.
     */
    private String leftcode = "";

    /**
     * Starts the picker with request code 0, passing the caller's class name, the dictionary type
     * and the current selection as extras. The choice comes back as RESULT_OK with dictType, code
     * and value extras.
     */
    public static void showActivity(MddBasicActivity that, String dictType, String selectCode) {
        Intent intent = new Intent();
        intent.putExtra("rootActivityName", AppUtil.getClassName(that));
        intent.putExtra("dictType", dictType);
        intent.putExtra("selectCode", selectCode);
        intent.setClass(that, TwoListOneChoiceActivity.class);
        that.startActivityForResult(intent, 0);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        // Reads the extras written by showActivity.
        mRootActivityName = getIntent().getStringExtra("rootActivityName");
        mDictType = getIntent().getStringExtra("dictType");
        mSelectCode = TextUtils.isEmpty(getIntent().getStringExtra("selectCode")) ? "" : savedInstanceState.getString("selectCode");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_major);
        ButterKnife.bind(this);
        if (mDictType.equals("dd_major")) {
            setTitle(R.string.resume_major_choose);
            mDictType = "dd_major";
        }
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        initViewOrEvent();
    }

    /**
     * Both adapters must be bound before the left task runs, because its completion writes into
     * both of them.
     */
    private void initViewOrEvent() {
        //设置左边列表的适配器
        mRvLeft.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; getLeftTask fills it later through setNewData.
        mLeftAdapter = new LeftAdapter(null);
        mLeftAdapter.bindToRecyclerView(mRvLeft);
        //设置右边的列表适配器
        mRvRight.setLayoutManager(new LinearLayoutManager(this));
        mRightAdapter = new RightAdapter();
        mRightAdapter.bindToRecyclerView(mRvRight);
        //开始加载左侧数据
        showView("refresh");
        // The full-screen loading state stays until this task finishes and calls showView with
        // data, empty or error.
        new getLeftTask().execute();
    }

    /**
     * Scans the left entries in order and stops at the first non-empty code. For example, [a
     * section with no code, '01', '02'] loads the children of '01'. If no entry has a code, the
     * last entry's empty or null code is passed to getRightTask.
     */
    private void startLoadingRigt(DataItemResult body) {
        String firstDictCode = "";
        for (DataItemDetail detail : body.getDataList()) {
            firstDictCode = detail.getString("code");
            if (!TextUtils.isEmpty(firstDictCode)) {
                break;
            }
        }
        new getRightTask(firstDictCode).execute();

    }

    /**
     * 删除掉数组中index为0的数据
     */
    private List<DataItemDetail> deleteInvalidJobItem(List<DataItemDetail> dataList) {
        // Removes the first element in place and returns the same list object, so every holder of
        // that list sees the change. For example, [A, B, C] becomes [B, C], and an empty list
        // comes back unchanged.
        if (dataList.size() > 0) {
            dataList.remove(0);
        }
        return dataList;
    }

    /**
     * data表示数据 error表示错误 empty表示没有数据 refresh表示整体的refresh right_error表示右侧的错误
     *
     * @param type
     */
    public void showView(String type) {
        // Every branch sets all six containers, so the result never depends on the previous state,
        // and an unrecognised type changes nothing. 'refresh' keeps the data area visible under
        // the full-screen spinner. 'right_error' keeps the left list visible while showing the
        // right-pane error.
        if (type.equals("data")) {
            mLlError.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.GONE);
            mLlData.setVisibility(View.VISIBLE);
            mTotalLoading.setVisibility(View.GONE);
            mRightLoading.setVisibility(View.GONE);
            mRlRightError.setVisibility(View.GONE);
        } else if (type.equals("error")) {
            mLlEmpty.setVisibility(View.GONE);
            mLlError.setVisibility(View.VISIBLE);
            mLlData.setVisibility(View.GONE);
            mTotalLoading.setVisibility(View.GONE);
            mRightLoading.setVisibility(View.GONE);
            mRlRightError.setVisibility(View.GONE);
        } else if (type.equals("empty")) {
            mLlEmpty.setVisibility(View.VISIBLE);
            mLlError.setVisibility(View.GONE);
            mLlData.setVisibility(View.GONE);
            mTotalLoading.setVisibility(View.GONE);
            mRightLoading.setVisibility(View.GONE);
            mRlRightError.setVisibility(View.GONE);
        } else if (type.equals("refresh")) {
            mLlError.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.GONE);
            mLlData.setVisibility(View.VISIBLE);
            mTotalLoading.setVisibility(View.VISIBLE);
            mRightLoading.setVisibility(View.GONE);
            mRlRightError.setVisibility(View.GONE);
        } else if (type.equals("right_error")) {
            mLlError.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.GONE);
            mLlData.setVisibility(View.VISIBLE);
            mTotalLoading.setVisibility(View.GONE);
            mRightLoading.setVisibility(View.GONE);
            mRlRightError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 左边列表的适配器
     */
    public class LeftAdapter extends BaseMultiItemAdapter<DataItemDetail, BaseViewHolder> {

        /**
         * Type 101 draws section headers and type 102 draws selectable entries. getLeftTask tags
         * each item's adaptertype with one of these two values before calling setNewData.
         */
        public LeftAdapter(List<DataItemDetail> data) {
            super(data);
            addItemType(101, R.layout.item_major_label_section_left);
            addItemType(102, R.layout.item_major_label_content_left);
        }

        @Override
        protected void convert(BaseViewHolder helper, final DataItemDetail item) {
            switch (helper.getItemViewType()) {
                case 101:
                    LinearLayout ll_root_view = helper.getView(R.id.ll_item_root_view);
                    //section分隔的父布局置空点击事件
                    ll_root_view.setOnClickListener(null);
                    helper.setText(R.id.tv_title, item.getString("value"));
                    break;
                case 102:
                    LinearLayout ll_item_root_view = helper.getView(R.id.ll_item_root_view);
                    ImageView iv_selected = helper.getView(R.id.iv_selected);
                    helper.setText(R.id.tv_title, item.getString("value"));
                    final String code = item.getString("code");
                    // The tapped entry gets a white background and the rest get light gray. Before
                    // any tap, adapter position 1 is the white row.
                    if (!TextUtils.isEmpty(leftcode)) {
                        if (leftcode.equals(code)) {
                            ll_item_root_view.setBackgroundColor(TwoListOneChoiceActivity.this.getResources().getColor(R.color.white));
                        } else {
                            ll_item_root_view.setBackgroundColor(TwoListOneChoiceActivity.this.getResources().getColor(R.color.gray_f5f5f5));

                        }
                    } else {
                        if (helper.getAdapterPosition() == 1) {
                            ll_item_root_view.setBackgroundColor(TwoListOneChoiceActivity.this.getResources().getColor(R.color.white));
                        } else {
                            ll_item_root_view.setBackgroundColor(TwoListOneChoiceActivity.this.getResources().getColor(R.color.gray_f5f5f5));
                        }
                    }
                    // The tick marks entries that start with the first two characters of
                    // mSelectCode; for example, mSelectCode '0812' ticks a left entry with code
                    // '08'. INVISIBLE keeps the tick's space in the row.
                    if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(mSelectCode) && code.startsWith(mSelectCode.substring(0, 2))) {
                        iv_selected.setVisibility(View.VISIBLE);
                    } else {
                        iv_selected.setVisibility(View.INVISIBLE);
                    }
                    ll_item_root_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Records the tap and redraws all rows so that only this one turns
                            // white. It then loads this entry's children into the right pane.
                            leftcode = code;
                            notifyDataSetChanged();
                            new getRightTask(code).execute();
                        }
                    });
                    break;
            }
        }
    }

    /**
     * 加载左侧列表
     */
    public class getLeftTask extends SilentTask {
        @Override
        protected DataItemResult doInBackground(String... strings) {
            // The left list is cached under an empty parent code. Another type with no cache entry
            // gets no network fallback, so it yields null, which onTaskFinished shows as the error
            // state. Only lists that pass isValidListData are written to the cache.
            DataItemResult body = AppCoreInfo.getDictDB().getDictCache(mDictType, "");
            if (body == null) {
                if (mDictType.equals("dd_major")) {
                    body = ApiDataDict.get_dd_major("");
                }
                if (body != null && body.isValidListData()) {
                    AppCoreInfo.getDictDB().setDictCache(mDictType, "", body);
                }
            }
            return body;
        }

        @Override
        protected void onTaskFinished(DataItemResult result) {
            // Ends the adapter's load-more state, because the whole list arrives at once.
            mLeftAdapter.loadMoreComplete();
            mLeftAdapter.loadMoreEnd();
            // A non-empty, error-free result shows the data, tags each row by its issection flag
            // and starts the right-pane load. An empty list shows the empty state. A null result,
            // an error flag or a null list shows the error state.
            if (result != null && !result.hasError && result.getDataList() != null && result.getDataList().size() > 0) {
                showView("data");
                for (int i = 0; i < result.getDataList().size(); i++) {
                    if (result.getDataList().get(i).getBoolean("issection")) {
                        result.getDataList().get(i).setIntValue("adaptertype", 101);
                    } else {
                        result.getDataList().get(i).setIntValue("adaptertype", 102);
                    }
                }
                mLeftAdapter.setNewData(result.getDataList());
                startLoadingRigt(result);
            } else if (result != null && result.getDataList() != null && result.getDataList().size() == 0) {
                showView("empty");
            } else {
                showView("error");
            }
        }
    }

    /**
     * 右边列表的适配器
     */
    public class RightAdapter extends BaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        public RightAdapter() {
            super(R.layout.item_major_label_right);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final DataItemDetail item) {
            LinearLayout ll_item_root_view = baseViewHolder.getView(R.id.ll_item_root_view);
            baseViewHolder.setText(R.id.tv_title, item.getString("value"));
            TextView tv_title = baseViewHolder.getView(R.id.tv_title);
            String code = item.getString("code");
            // Only an exact code match with mSelectCode turns orange, unlike the two-character
            // prefix used on the left.
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(mSelectCode) && code.equals(mSelectCode)) {
                tv_title.setTextColor(TwoListOneChoiceActivity.this.getResources().getColor(R.color.orange_ffc116));
            } else {
                tv_title.setTextColor(TwoListOneChoiceActivity.this.getResources().getColor(R.color.black_000000));
            }
            ll_item_root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The launching intent is reused as the result, so its original extras go back
                    // together with dictType, code and value.
                    Intent intent = getIntent();
                    intent.putExtra("dictType", mDictType);
                    intent.putExtra("code", item.getString("code"));
                    intent.putExtra("value", item.getString("value"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    /**
     * 加载右侧学科
     */
    public class getRightTask extends SilentTask {
        /**
         * Parent code whose children this task loads; it is also the second half of the cache key.
         */
        String code;

        public getRightTask(String code) {
            this.code = code;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the right spinner and empties the right list before the background work
            // starts, so a previous parent's children are not shown in the meantime.
            mRightLoading.setVisibility(View.VISIBLE);
            mRightAdapter.setNewData(null);
        }

        @Override
        protected DataItemResult doInBackground(String... strings) {
            // Uses the same cache-then-network order as getLeftTask, keyed here by the parent
            // code.
            DataItemResult body = AppCoreInfo.getDictDB().getDictCache(mDictType, code);
            if (body == null) {
                if (mDictType.equals("dd_major")) {
                    body = ApiDataDict.get_dd_major(code);
                }
                if (body.isValidListData()) {
                    AppCoreInfo.getDictDB().setDictCache(mDictType, code, body);
                }
            }
            return body;
        }

        @Override
        protected void onTaskFinished(DataItemResult result) {
            // The spinner is hidden on every outcome. An empty child list leaves the panes as they
            // are. 'data' keeps the left list visible while hiding any earlier right-pane error.
            mRightLoading.setVisibility(View.GONE);
            mRightAdapter.loadMoreComplete();
            mRightAdapter.loadMoreEnd();
            if (result != null && !result.hasError && result.getDataList() != null && result.getDataList().size() > 0) {
                showView("data");
                // The first child entry is dropped before display.
                mRightAdapter.setNewData(deleteInvalidJobItem(result.getDataList()));
            } else if (result.getDataList() != null && result.getDataList().size() == 0) {
                //空列表时不切换界面
            } else {
                showView("right_error");
            }

        }
    }
}
