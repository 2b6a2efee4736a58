/*
 * Shows the city picker screen: it binds the views, feeds the presenter the side-bar letters, then
 * asks it for area data, which the presenter pushes back as titled adapter sections. A floating
 * section title follows the list. It is pushed up as the next item scrolls under it and swapped
 * when the first visible item changes. Touching a side-bar letter scrolls to that section. A
 * tapped city goes to the presenter, which records it as a frequent city and calls
 * setCallBackResultData, and that finishes the screen with the choice.
 */
package com.belretor.android.pages.jobsearch.citychoicemvp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.databaseutils.DataAppDictDB;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicMVPActivity;
import com.belretor.android.pages.jobsearch.adapter.CityChoiceAdapter;
import com.belretor.android.pages.usermanager.area.WaveSideBar;
import com.belretor.android.util.LabelUtil;
import com.belretor.android.view.recyclerview.OnItemClickListener2;
import com.belretor.module.modulebase.app.AppUtil;

import java.util.Arrays;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.LightStatusBarCompat;

public class CityChoiceActivity extends MddBasicMVPActivity<CityChoiceContract.View, CityChoiceContract.Presenter>
        implements CityChoiceContract.View, OnItemClickListener2 {

    @BindView(R.id.top_view)
    CommonTopView mTopView;
    @BindView(R.id.rl_city_choice)
    RelativeLayout mRlCityChoice;
    @BindView(R.id.tv_city_title)
    TextView mTvCityTitle;
    @BindView(R.id.rv_city_choice_data)
    RecyclerView mRvCityChoiceData;
    @BindView(R.id.letters_side_bar)
    WaveSideBar mLettersSideBar;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;
    @BindView(R.id.tv_error)
    TextView mTvError;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;

    private CityChoiceAdapter mCityChoiceAdapter;
    /**
     * First visible adapter position last seen by the scroll listener, starting at 0; the title is
     * pushed by the item after it.
     */
    private int mCurrentPosition = 0;
    /**
     * Height of the floating title, measured again on each scroll-state change, so it stays 0
     * until the first drag or fling.
     */
    private int headHeight;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Starts the picker for a result under requestCode; the caller gets the bundle built in
     * setCallBackResultData back with RESULT_OK.
     */
    public static void showActivity(Activity activity, int requestCode, String dictType, String selectedCode, String selectedName) {
        Intent intent = new Intent(activity, CityChoiceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("rootActivityName", AppUtil.getClassName(activity));
        bundle.putString("dictType", dictType);

        //特殊参数 selectCode selectName
        bundle.putString("selectCode", selectedCode);
        bundle.putString("selectName", selectedName);

        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        // The presenter reads selectCode and selectName from this bundle, the keys showActivity
        // writes, and falls back to "" when one is missing.
        mPresenter.onInitParams(savedInstanceState);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_city_choice);
        // Binding must come before initViewOrEvent, which touches every bound field.
        ButterKnife.bind(this);
        initViewOrEvent();
    }


    private void initViewOrEvent() {
        mTopView.getGoBackButton().setVisibility(View.VISIBLE);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        // Must run before getData at the end of this method, because the presenter walks this
        // letter list when the area data arrives.
        mPresenter.setLetters(Arrays.asList(getResources().getStringArray(R.array.citySideBarLetters)));

        mCityChoiceAdapter = new CityChoiceAdapter(this);
        mCityChoiceAdapter.setOnItemClickListener(this);
        mRvCityChoiceData.setAdapter(mCityChoiceAdapter);
        mRvCityChoiceData.setLayoutManager(new GridLayoutManager(this, 1));

        mRvCityChoiceData.getChildCount();

        mLettersSideBar.setOnTouchLetterChangeListener(new WaveSideBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // getPositionForSection gives -1 for a letter with no section; offset 0 puts the
                // section's first row at the top of the list.
                int position = mCityChoiceAdapter.getPositionForSection(letter);
                if (position != -1 && mCityChoiceAdapter.getItemCount() != 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager)
                            mRvCityChoiceData.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Replaces the grid manager set above; the scroll listener uses this linearLayoutManager
        // field directly.
        mRvCityChoiceData.setLayoutManager(linearLayoutManager);
        mRvCityChoiceData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                headHeight = mTvCityTitle.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Push-up effect: with headHeight 40 and the next item's top at 25, the title
                // moves to y = -15 so the incoming row pushes it off; once that top is past 40 the
                // title goes back to 0.
                View view = linearLayoutManager.findViewByPosition(mCurrentPosition + 1);
                if (view != null) {
                    if (view.getTop() <= headHeight) {
                        mTvCityTitle.setY(-(headHeight - view.getTop()));
                    } else {
                        mTvCityTitle.setY(0);
                    }
                }

                int pos = linearLayoutManager.findFirstVisibleItemPosition();
                // Only when the first visible item changes is the title reset and relabelled;
                // position 0 marks the side bar with "#" rather than a title.
                if (mCurrentPosition != pos) {
                    mCurrentPosition = pos;

                    mTvCityTitle.setY(0);
                    String title = mCityChoiceAdapter.getTitle(mCurrentPosition);
                    mTvCityTitle.setText(title);
                    mLettersSideBar.setIndex(mCurrentPosition == 0 ? "#" : title);

                }
            }
        });

        // Data loads asynchronously; the presenter then fills the adapter and switches between the
        // list, error and empty views.
        mPresenter.getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsClickEvent.setEvent("selectcity");
    }

    @Override
    protected CityChoiceContract.Presenter createPresenter() {
        return new CityChoicePresenter();
    }

    @Override
    public String getViewString(int resId) {
        return getString(resId);
    }

    @OnClick(R.id.tv_refresh)
    void clickRefresh() {
        // Retries the same area request after an error is shown.
        mPresenter.getData();
    }

    @Override
    public void onItemClick(final String title, View view) {
        mPresenter.itemClick(title, view);
    }

    @Override
    public void setCallBackResultData(DataItemDetail resultData) {
        Bundle resultBundle = new Bundle();
        // dictType is always "dd_area" here, whatever dictType the caller passed, with the chosen
        // city under "resultDataItem".
        resultBundle.putString("dictType", "dd_area");
        resultBundle.putParcelable("resultDataItem", resultData);
        resultBundle.putBoolean("dataDictCallback", true);
        BasicActivityFinish(RESULT_OK, resultBundle);
    }

    @Override
    public void addAdapterData(String title, DataItemResult dataItem, String selectCode) {
        mCityChoiceAdapter.addAdapterData(title, dataItem, selectCode);
    }

    @Override
    public void addAdapterDataToFirst(String title, DataItemResult dataItem, String selectCode) {
        // Index 0 puts this section above the hot and letter sections added earlier.
        mCityChoiceAdapter.addAdapterData(title, dataItem, selectCode, 0);
    }

    @Override
    public void mRlCityChoiceVisible(int visible) {
        mRlCityChoice.setVisibility(visible);
    }

    @Override
    public void mLlErrorVisible(int visible) {
        mLlError.setVisibility(visible);
    }

    @Override
    public void mLlEmptyVisible(int visible) {
        mLlEmpty.setVisibility(visible);
    }

    @Override
    public void setTvErrorText(String text) {
        mTvError.setText(text);
    }

    @Override
    public void setTvCityTitle(String text) {
        mTvCityTitle.setText(text);
    }

    /**
     * 常用城市添加
     *
     * @param dataItem
     */
    public static void frequentCity(DataItemResult dataItem) {
        // Same frequent-city update as the presenter's frequentCity. Example: with 8 cached
        // cities, a city already in the list is removed and put back at the front, so 8 remain; a
        // new city makes 9, and subDataList(0, 8) cuts the list back to 8.
        DataAppDictDB dataAppDictDB = AppCoreInfo.getDictDB();
        // 查询常用城市
        DataItemResult mDataItemResultFrequentCity = dataAppDictDB.getDictCache("dd_area", "FREQUENT_CITY");
        if (mDataItemResultFrequentCity == null) {
            mDataItemResultFrequentCity = new DataItemResult();
        }

        // 拼接数据（数据相关，超过8个截掉后面）（获取到的最新数据放最前面，原有的被挤出顶替）
        if (mDataItemResultFrequentCity.isValidListData()) {
            // 去掉重复数据
            LabelUtil.removeDuplicateItem(mDataItemResultFrequentCity, dataItem);
            // 依然添加在前面位置
            mDataItemResultFrequentCity.addItemList(0, dataItem.getDataList());
        } else {
            mDataItemResultFrequentCity.addItemList(dataItem.getDataList());
        }
        if (mDataItemResultFrequentCity.getDataList().size() > 8) {
            mDataItemResultFrequentCity.subDataList(0, 8);
        }

        // 缓存
        dataAppDictDB.setDictCache("dd_area", "FREQUENT_CITY", mDataItemResultFrequentCity);
    }

}
