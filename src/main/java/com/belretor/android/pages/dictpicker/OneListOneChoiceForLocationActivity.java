/*
 * Shows a one-level list of location dictionary entries and returns a chosen code and value to its
 * caller. Once views are bound, initViewOrEvent asks for an automatic refresh, and the refresh
 * listener calls getDatadict. getDatadict serves a cached result for the current dict type and
 * code, or else requests it off the main thread and caches only valid list data. SetData ends the
 * refresh, trims a blank leading entry, inserts section headers when position is 0 and hands the
 * list to SalaryTypeAdapter, while showView switches between the list, error and empty panels. A
 * RESULT_OK reply reaching onActivityResult is forwarded to this screen's caller, and the screen
 * closes.
 */
package com.belretor.android.pages.dictpicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.view.ptr.SimpleRefreshLayout;
import com.belretor.android.view.ptr.WaterDropRefreshLayout;
import com.belretor.android.view.recycler.BaseMultiItemAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statusbar.LightStatusBarCompat;

/**
 * hassub字段为true,可以进入下一级
 * hassub字段为false,可以筛选出城市
 */
public class OneListOneChoiceForLocationActivity extends MddBasicActivity {

    /**
     * Starts this screen for a result with request code 0, so the caller receives dictType, code
     * and value in its own onActivityResult. A postion of 0 makes the list show the hot-city and
     * by-province header rows.
     */
    public static void showActivity(MddBasicActivity activity, String dictType, String selectCode, int postion,
                                    String title) {
        Intent mIntent = new Intent();
        mIntent.putExtra("dictType", dictType);//当前字典type
        mIntent.putExtra("selectCode", selectCode);
        mIntent.putExtra("position", postion);
        mIntent.putExtra("title", title);
        mIntent.setClass(activity, OneListOneChoiceForLocationActivity.class);
        activity.startActivityForResult(mIntent, 0);
    }

    @BindView(R.id.topview)
    CommonTopView mTopview;  //头布局
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;//所有列表  除配置项
    @BindView(R.id.refreshlayout)
    SimpleRefreshLayout mRefreshlayout;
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
    /**
     * Applied as the screen title only when the dict type is dd_location.
     */
    private String title;

    SalaryTypeAdapter mAdapter;
    String mDictType;//字典类型
    String mSelectCode;//用于选中的Code

    /**
     * Taken from the launch extras; only 0 makes deleteInvalidCityItem insert header rows.
     */
    int position = 0;
    private DataItemDetail mGpsDataItem = new DataItemDetail();

    /**
     * mDictType must end up non-null, because setupViews calls equals on it.
     */
    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        //获取传入的数据参数
        mDictType = getIntent().getStringExtra("dictType");
        mSelectCode = TextUtils.isEmpty(getIntent().getStringExtra("selectCode"))
                ? "" : savedInstanceState.getString("selectCode");
        // A missing extra defaults to 0, which turns the header rows on.
        position = getIntent().getIntExtra("position", 0);
        title = getIntent().getStringExtra("title");
    }

    /**
     * ButterKnife.bind must follow setContentView so the annotated fields can find their views,
     * and initViewOrEvent depends on those fields.
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_salary_type);
        ButterKnife.bind(this);
        // Other dict types keep whatever title the activity already has.
        if (mDictType.equals("dd_location")) {
            mDictType = "dd_location";
            setTitle(title);
        }
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        initViewOrEvent();
    }

    /**
     * The adapter is attached before the first refresh so that SetData always has a target.
     */
    private void initViewOrEvent() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SalaryTypeAdapter();
        mAdapter.bindToRecyclerView(mRecyclerview);

        showView("data");
        // Shows the list panel and requests a refresh; data only arrives through the listener
        // registered below, which calls getDatadict.
        mRefreshlayout.autoRefresh();
        mRefreshlayout.setOnRefreshListener(new WaterDropRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                getDatadict();
            }
        });
        // Manual pulling is disabled, so refreshes come only from autoRefresh here and from the
        // retry text listener.
        mRefreshlayout.setPullDownEnable(false);
        // The retry text in the error panel brings the list panel back and refreshes again.
        mTvRefresh.setOnClickListener(new LocationRefreshClickListener(this));

    }


    //获取字典表数据  可以选中
    private void getDatadict() {
        //先获取缓存
        DataItemResult mDatadictCache = AppCoreInfo.getDictDB().getDictCache(mDictType, mSelectCode);
        // A cached result for the same dict type and code skips the network entirely; only replies
        // that passed isValidListData are ever stored.
        if (mDatadictCache != null) {
            SetData(mDatadictCache);
            return;
        }

        // A null or empty code becomes an empty string, so the request always sends a code and the
        // cache key used on success matches later lookups.
        if (mSelectCode == null || mSelectCode.length() < 1) {
            mSelectCode = "";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("code", mSelectCode);

        // The request runs on a new thread and its result is delivered on the main thread, because
        // SetData and showView change views.
        MddRetrofit.getHttpRequest("https://api.jobapp.example/app/").get_dd_location(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the subscription in the activity's shared disposable set.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        DataItemResult results = dataJsonResult.toDataItemResult();
                        // Invalid replies are not cached, so they are requested again next time,
                        // but SetData still receives them.
                        if (results.isValidListData()) {
                            AppCoreInfo.getDictDB().setDictCache(mDictType, mSelectCode, results);
                        }
                        SetData(results);
                    }

                    @Override
                    public void onFail(String errcode, boolean httpSuc, DataJsonResult data) {
                        // The error panel shows the server's error code as its message.
                        showView("error");
                        mTvError.
                                setText(errcode);
                    }
                });
    }


    /**
     * The load-more and refresh indicators are ended on every path. A null or error result,
     * however, leaves whichever panel was visible unchanged.
     */
    private void SetData(DataItemResult results) {
        mAdapter.loadMoreComplete();
        mAdapter.loadMoreEnd();
        mRefreshlayout.stopRefresh();
        if (results != null && !results.hasError && results.getDataList() != null && results.getDataList().size() > 0) {
            showView("data");

            // A first entry with an empty code is dropped before any header is added; for example,
            // [blank, A, B] becomes [A, B].
            if (TextUtils.isEmpty(results.getDataList().get(0).getString("code"))) {
                results.getDataList().remove(0);
            }
            List<DataItemDetail> lab = results.getDataList();
            // The same list is changed in place and returned, so lab and results.getDataList()
            // stay the same object.
            lab = deleteInvalidCityItem(lab);

            // Header rows (101) and type 103 rows keep their type; every other entry becomes an
            // ordinary selectable row (102).
            for (DataItemDetail item : lab) {
                if (item.getInt("adaptertype", 0) == 101) {

                } else if (item.getInt("adaptertype", 0) == 103) {

                } else {
                    item.setIntValue("adaptertype", 102);
                }
            }
            mAdapter.setNewData(lab);
        } else if (results != null && !results.hasError && results.getDataList() != null && results.getDataList().size() == 0) {
            showView("empty");
        }
    }

    /**
     * After "data", "error" or "empty", exactly one of the list, error and empty panels is
     * visible; any other string changes nothing.
     */
    public void showView(String type) {
        if (type.equals("data")) {
            mLlError.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.GONE);
            mRefreshlayout.setVisibility(View.VISIBLE);
        } else if (type.equals("error")) {
            mLlEmpty.setVisibility(View.GONE);
            mLlError.setVisibility(View.VISIBLE);
            mRefreshlayout.setVisibility(View.GONE);
        } else if (type.equals("empty")) {
            mLlEmpty.setVisibility(View.VISIBLE);
            mLlError.setVisibility(View.GONE);
            mRefreshlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Any RESULT_OK reply with data, whatever its requestCode, is passed up with this screen's
     * dict type plus the returned code and value, and then this screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == Activity.RESULT_OK) {
            Intent mIntent = new Intent();
            mIntent.putExtra("dictType", mDictType);
            mIntent.putExtra("code", data.getStringExtra("code"));
            mIntent.putExtra("value", data.getStringExtra("value"));
            setResult(Activity.RESULT_OK, mIntent);
            finish();
        }
    }

    /**
     * Maps adaptertype values to layouts: 101 is a section header, 102 is a selectable row, and
     * 103 uses the location content layout.
     */
    public class SalaryTypeAdapter extends BaseMultiItemAdapter<DataItemDetail, BaseViewHolder> {

        public SalaryTypeAdapter() {
            // Starts with no data; setNewData in SetData supplies the list.
            super(null);
            addItemType(101, R.layout.item_major_label_section_left_address);
            addItemType(102, R.layout.ui_data_dict_item);
            addItemType(103, R.layout.item_major_label_content_location_left);
        }

        // Gives the item click listener access to the enclosing activity
        OneListOneChoiceForLocationActivity getActivity() {
            return OneListOneChoiceForLocationActivity.this;
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            // Dispatches on view type, so every item needs the adaptertype set in SetData or
            // deleteInvalidCityItem.
            switch (helper.getItemViewType()) {
                case 101:
                    LinearLayout ll_item_root_view = helper.getView(R.id.ll_item_root_view);
                    // A header carries one of three flags, and the first true flag picks its title
                    // and icon. The click listener is cleared so the header does not react to
                    // taps.
                    if (item.getBoolean("ishotcell")) {
                        TextView mTvTtitle = helper.getView(R.id.tv_title);
                        mTvTtitle.setText(R.string.dictpicker_normal_gps_type_hotcity);
                        Drawable drawable = getResources().getDrawable(R.drawable.common_index_hot);
                        mTvTtitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        ll_item_root_view.setOnClickListener(null);
                    } else if (item.getBoolean("isnormalcell")) {
                        TextView mTvTtitle = helper.getView(R.id.tv_title);
                        mTvTtitle.setText(R.string.dictpicker_normal_gps_choose_by_province);
                        Drawable drawable = getResources().getDrawable(R.drawable.common_index_province);
                        mTvTtitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        ll_item_root_view.setOnClickListener(null);
                    } else if (item.getBoolean("istopcell")) {
                        TextView mTvTtitle = helper.getView(R.id.tv_title);
                        mTvTtitle.setText(R.string.dictpicker_normal_gps_type_gps);
                        Drawable drawable = getResources().getDrawable(R.drawable.common_index_gps);
                        mTvTtitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        ll_item_root_view.setOnClickListener(null);
                    }
                    break;
                case 102:
                    LinearLayout ll_subitem = helper.getView(R.id.ll_item_root_view);
                    LinearLayout icon_layout = helper.getView(R.id.icon_layout);
                    helper.setText(R.id.tv_title, item.getString("value"));
                    // Following the class note, hassub true means a deeper level exists, and the
                    // icon layout marks that.
                    if (item.getBoolean("hassub")) {
                        icon_layout.setVisibility(View.VISIBLE);
                    } else {
                        icon_layout.setVisibility(View.GONE);
                    }
                    // A new listener is made on each bind so that it carries this row's own item.
                    ll_subitem.setOnClickListener(new LocationItemClickListener(this, item));
                    break;

            }

        }
    }

    /**
     * Inserts header rows rather than removing anything, and only when position is 0; the list
     * passed in is modified and then returned.
     */
    private List<DataItemDetail> deleteInvalidCityItem(List<DataItemDetail> lab) {
        /**
         * 头部"城市热点"和 “按省选择”裁剪显示城市 ishot=0 是按省选择的分割处
         */

        if (this.position == 0) {

            DataItemDetail data = new DataItemDetail();
            data.setBooleanValue("ishotcell", true);
            data.setIntValue("adaptertype", 101);
            // The hot-city header is placed first, so the scan below also visits it at index 0.
            lab.add(0, data);

            // If no entry has ishot "0", index stays at the list size and no province header is
            // added.
            int index = lab.size();
            for (int i = 0; i < lab.size(); i++) {
                String ishot = lab.get(i).getString("ishot");
                if (ishot.equals("0")) {
                    index = i;
                    break;
                }
            }
            data = new DataItemDetail();
            data.setBooleanValue("isnormalcell", true);
            data.setIntValue("adaptertype", 101);
            // Example: [H, a(ishot 1), b(ishot 1), c(ishot 0)] gives index 3, so the province
            // header goes at 3 and b at index 2 is marked isLastHotcell. If the first real entry
            // has ishot 0, index is 1 and the hot-city header is the row that gets marked.
            if (index < lab.size()) {
                lab.add(index, data);
                lab.get(index - 1).setBooleanValue("isLastHotcell", true);
            }
        }

        return lab;
    }

    @Override
    public boolean isFinishing() {
        return super.isFinishing();
    }


}
