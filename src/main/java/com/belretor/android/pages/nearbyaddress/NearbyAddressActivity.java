/*
 * Lets the user pick the home address for this page from the current location, a saved history
 * list, or search suggestions shown in a popup under the search box. setupViews reads the saved
 * address from the core cache, or falls back to a default city and, when permission and a last fix
 * exist, runs locationTask to turn coordinates into a city and street address. Each pick saves the
 * chosen address to the core cache, posts an RxBus event chosen by jumpFrom and closes the page;
 * the two list-based picks also update a history list in the cache DB. The clickLocation,
 * isCurrentLocation and isBack flags carry state across visits to the settings screen, location
 * callbacks and task results.
 */
package com.belretor.android.pages.nearbyaddress;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.cysanix.lib_v1.app.AppActivities;
import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.cysanix.lib_v1.task.SilentTask;
import com.belretor.android.R;
import com.belretor.android.common.api.ApiUtil;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.location.BaiduLocationManager;
import com.belretor.android.common.location.LocationUtil;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.common.rxbus.event.HomePageFragmentChangeEvent;
import com.belretor.android.common.rxbus.event.JobDetailDialogChangeEvent;
import com.belretor.android.common.rxbus.event.NearbyAddressChangeEvent;
import com.belretor.android.pages.jobsearch.CityChoiceActivity;
import com.belretor.android.pages.nearbyaddress.adapter.NearbyAddressAdapter;
import com.belretor.android.util.LabelUtil;
import com.belretor.android.util.SoftKeyboardUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.dialog.NearjobAddressDialog;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;
import com.belretor.android.view.recycler.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的住址activity
 */
public class NearbyAddressActivity extends MddBasicActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, NearbyAddressPopWindow.OnPopupItemClickListener {


    @BindView(R.id.topview)
    CommonTopView commonTopView;
    @BindView(R.id.ll_city)
    LinearLayout llCity;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_current_address)
    TextView mTvCurrentAddress;
    @BindView(R.id.ll_history)
    LinearLayout mLlAddressHistory;
    @BindView(R.id.recycleview_history)
    RecyclerView mRecycleViewHistory;
    @BindView(R.id.view_dividing_line)
    View viewDividingLine;
    @BindView(R.id.search_keywords_clean)
    ImageView mKeyWordsClear;    // 清除关键字按钮
    @BindView(R.id.search_keywords)
    EditText mSearchTxt;  // 搜索框
    @BindView(R.id.tv_start_location)
    TextView mTvStartLocation;
    @BindView(R.id.tv_current_address_title)
    TextView mTvCurrentAddressTitle;

    /**
     * Created only in initAddress's branch for a non-empty history, so it stays null when no
     * history is shown.
     */
    NearbyAddressAdapter mNearbyAddressAdapter;
    /**
     * Record stored under "CORE_NEAR_ADDRESS"; an empty DataItemDetail replaces a missing one so
     * the getString calls below need no null check.
     */
    DataItemDetail cacheAddressDetail;

    /**
     * Sent to the city picker as "selectCode" and copied into every saved address; changed by the
     * picker result and by a successful locationTask.
     */
    public String cacheAddressCityCode;
    public String cacheAddressCity; //当前城市名

    /**
     * 0 on first entry, 1 once the location button is pressed; when 1, a successful locationTask
     * closes the page with the located address.
     */
    int isBack;
    /**
     * True asks onLocationChanged to start locationTask on the next fix; opening the city picker
     * clears it.
     */
    boolean isCurrentLocation;

    /**
     * Value of the "jump_from" extra; 10009 makes setCallBackResultData post the job-detail and
     * home-page events, any other value the address-change event.
     */
    int jumpFrom;
    /**
     * Set to 1 by the location button or by "立即开启" in the permission dialog and read once by
     * onResume, which sets it back to 0.
     */
    int clickLocation;
    /*弹窗*/
    private NearbyAddressPopWindow mPopWindow = null;
    /*定时器*/
    private Timer mTimer = new Timer();


    /**
     * 显示该界面
     */
    public static void showActivity(MddBasicActivity activity, int jumpFrom) {
        // The jumpFrom passed here is what onInitParams reads back into the field.
        Intent intent = new Intent();
        intent.putExtra("jump_from", jumpFrom);
        intent.setClass(activity, NearbyAddressActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nearby_address);
        // Binding must come before any bound view is used below, or the view fields are still
        // null.
        ButterKnife.bind(this);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        commonTopView.setAppTitle("我的住址");

        // 从缓存中读取
        cacheAddressDetail = AppCoreInfo.getCoreDB().getItemCache("CORE_NEAR_ADDRESS",
                NearjobAddressDialog.NEAR_ADDRESS_KEY);
        if (cacheAddressDetail == null) {
            cacheAddressDetail = new DataItemDetail();

        }
        // A non-empty NEAR_ADDRESS_KEY marks a saved address; an empty or missing key takes the
        // default-city branch.
        String addressKey = cacheAddressDetail.getString(NearjobAddressDialog.NEAR_ADDRESS_KEY);
        if (!TextUtils.isEmpty(addressKey)) { //有缓存
            cacheAddressCityCode = cacheAddressDetail.getString(NearjobAddressDialog.NEAR_ADDRESS_CITY_CODE);
            cacheAddressCity = cacheAddressDetail.getString(NearjobAddressDialog.NEAR_ADDRESS_CITY);
            mTvCurrentAddress.setText(cacheAddressDetail.getString(NearjobAddressDialog.NEAR_ADDRESS_KEY_ADDRESS));
            mTvCurrentAddressTitle.setText("当前住址");
        } else {
            // Defaults used while nothing is saved; a successful locationTask later replaces both.
            cacheAddressCityCode = "020000";
            cacheAddressCity = "上海";
            mTvCurrentAddress.setText("定位中...");
            mTvCurrentAddressTitle.setText("当前定位");
            isBack = 0;

           // locationTask reads the last fix's lng and lat directly, so it starts only when
           // permission is granted and a fix already exists; otherwise the re-locate prompt is
           // shown.
           if (hasAccessLocationPermission() && BaiduLocationManager.getLastLocation() != null) {
                // 显示等待窗
                TipDialog.showWaitingTips(mActivity, "定位中", null, new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consuming every key keeps back from dismissing the wait dialog;
                        // hiddenWaitingTips in locationTask or onLocationChanged closes it.
                        return true;
                    }
                });
                new locationTask().execute();
            }else {
               mTvCurrentAddress.setText(getResources().getString(R.string.re_location));
           }
        }
        // Runs after either branch, so the label shows the saved city or the default one.
        tvCity.setText(cacheAddressCity);

        // 地址
        initAddress();

        // 联想
        initAssociate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cursor goes to the end of the text, so typing continues after the keyword when the
        // page comes back.
        if (mSearchTxt != null && mSearchTxt.getText().toString().trim().length()>0) {
            int lenth = mSearchTxt.getText().length();
            mSearchTxt.setSelection(lenth);
        }
        // clickLocation becomes 1 after the location button or after "open settings" in the
        // permission dialog. Permission is checked again on return, once: it is then reset to 0.
        if (clickLocation == 1){
            clickLocation = 0;
            // With permission now granted, isCurrentLocation lets the fix requested below start
            // locationTask from onLocationChanged; without it the re-locate prompt is shown.
            if (hasAccessLocationPermission()) {
                // 显示等待窗
                TipDialog.showWaitingTips(mActivity, "定位中", null, new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });
                isCurrentLocation = true;
                LocationUtil.fetchAndNoticeLocationInfo();
            }else {
                mTvCurrentAddress.setText(R.string.re_location);
            }
        }

        StatisticsClickEvent.setEvent("address");

    }

    /**
     * 定位完成后更新TV
     */
    @Override
    protected void onLocationChanged() {
        super.onLocationChanged();
        // Acts only while a fix is awaited for this page; without a fix the wait dialog is closed
        // and the re-locate prompt shown.
        if (isCurrentLocation) {
            if (BaiduLocationManager.getLastLocation() != null) {
                new locationTask().execute();
            } else {
                TipDialog.hiddenWaitingTips();
                if (mTvCurrentAddress != null) {
                    mTvCurrentAddress.setText(R.string.re_location);
                }

            }

        }
    }

    /**
     * 初始化地址
     */
    private void initAddress() {
        // All three clicks go to onClick, which tells them apart by view id.
        llCity.setOnClickListener(this);
        mTvCurrentAddress.setOnClickListener(this);
        mTvStartLocation.setOnClickListener(this);
        // History sits under "dict_area_detail" in the cache DB; both click handlers read and
        // write the same key pair.
        DataItemResult cacheListResult = AppCoreInfo.getCacheDB().getItemsCache("dict_area_detail","dict_area_detail");
        if (cacheListResult == null) {
            cacheListResult = new DataItemResult();
        }

        // The history section is shown only for a valid list, and only then is the adapter created
        // and bound.
        if (cacheListResult.isValidListData()){
            mLlAddressHistory.setVisibility(View.VISIBLE);
            mRecycleViewHistory.setLayoutManager(new LinearLayoutManager(this));
            mRecycleViewHistory.setHasFixedSize(true);
            mRecycleViewHistory.setNestedScrollingEnabled(false);
            mNearbyAddressAdapter = new  NearbyAddressAdapter();
            mNearbyAddressAdapter.bindToRecyclerView(mRecycleViewHistory);
            mNearbyAddressAdapter.setNewData(cacheListResult.getDataList());
            mNearbyAddressAdapter.setEnableLoadMore(false);
            mNearbyAddressAdapter.setOnItemClickListener(this);
        }else {
            mLlAddressHistory.setVisibility(View.GONE);
        }
    }

    /**
     * 读取启动参数
     */
    @Override
    protected void onInitParams(Bundle args) {

        // Defaults to 0 when the extra is missing, which takes the non-10009 branch.
        jumpFrom = getIntent().getIntExtra("jump_from",0);

    }

    /**
     * 初始化联想弹窗
     */
    private void initAssociate() {
        // 初始化
        mPopWindow = NearbyAddressPopWindow.showPopWindow(this, tvCity.getText().toString(),viewDividingLine, mSearchTxt, mKeyWordsClear);

        // 弹窗的点击事件响应
        mPopWindow.setPopupItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer drops a pending delayed finish from slowFinish.
        super.onDestroy();
        // 删除弹窗
        hiddenPopWindow();

        // 销毁定时器
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 联想记录点击
     */
    @Override
    public void onPopupItemClick(View view, SuggestionResult.SuggestionInfo suggestionInfo) {

        // Builds a fresh address record from the tapped suggestion, tagged with the currently
        // chosen city.
        StatisticsClickEvent.setEvent("address_association");

        DataItemDetail addressDetail = new DataItemDetail();
        addressDetail.setStringValue(NearjobAddressDialog.NEAR_ADDRESS_CITY_CODE, cacheAddressCityCode);
        addressDetail.setStringValue(NearjobAddressDialog.NEAR_ADDRESS_CITY, cacheAddressCity);
        // Stored as "longitude,latitude"; a point with lng 1.5 and lat 2.5 becomes "1.5,2.5".
        addressDetail.setStringValue(NearjobAddressDialog.NEAR_ADDRESS_LONLAT_KEY, suggestionInfo.getPt().longitude + "," + suggestionInfo.getPt().latitude);
        addressDetail.setStringValue(NearjobAddressDialog.NEAR_ADDRESS_KEY, suggestionInfo.getKey());
        // An empty suggestion address falls back to the suggestion key, so the display field
        // always holds text.
        if (!TextUtils.isEmpty(suggestionInfo.getAddress())){
            addressDetail.setStringValue(NearjobAddressDialog.NEAR_ADDRESS_KEY_ADDRESS, suggestionInfo.getAddress());
        }else {
            addressDetail.setStringValue(NearjobAddressDialog.NEAR_ADDRESS_KEY_ADDRESS, suggestionInfo.getKey());
        }

        // 缓存要用的当前地址
        AppCoreInfo.getCoreDB().saveItemCache("CORE_NEAR_ADDRESS",
                NearjobAddressDialog.NEAR_ADDRESS_KEY, addressDetail);

        // 缓存历史搜索
        DataItemResult itemsCache = AppCoreInfo.getCacheDB().getItemsCache("dict_area_detail","dict_area_detail");
        // 去重
        DataItemResult result = LabelUtil.removeDuplicateAndAdd(itemsCache,addressDetail, NearjobAddressDialog.NEAR_ADDRESS_KEY, suggestionInfo.getKey());

        // History longer than ten entries is cut with subDataList(0, 10) before it is saved.
        if (result.getDataCount() > 10) {
            result.subDataList(0, 10);
        }
        AppCoreInfo.getCacheDB().saveItemsCache("dict_area_detail","dict_area_detail", result);

        // The "当前住址" title marks a chosen address rather than a located one.
        setCallBackResultData("当前住址", suggestionInfo.getKey());

    }

    /**
     * 历史记录点击
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        StatisticsClickEvent.setEvent("address_history");

        // The tapped item is an already saved address record, stored again as the current address
        // without rebuilding it.
        DataItemDetail detailInfo = (DataItemDetail) adapter.getItem(position);
        String key = detailInfo.getString(NearjobAddressDialog.NEAR_ADDRESS_KEY);

        // 缓存要用的当前地址
        AppCoreInfo.getCoreDB().saveItemCache("CORE_NEAR_ADDRESS",
                NearjobAddressDialog.NEAR_ADDRESS_KEY, detailInfo);

        // 缓存历史搜索
        DataItemResult itemsCache = AppCoreInfo.getCacheDB().getItemsCache("dict_area_detail","dict_area_detail");
        // 去重
        DataItemResult result = LabelUtil.removeDuplicateAndAdd(itemsCache,detailInfo, NearjobAddressDialog.NEAR_ADDRESS_KEY, key);

        AppCoreInfo.getCacheDB().saveItemsCache("dict_area_detail","dict_area_detail", result);


        setCallBackResultData("当前住址", key);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_city:

                StatisticsClickEvent.setEvent("address_city");

                // Clearing the flag stops a location callback that arrives while the picker is
                // open from starting locationTask.
                isCurrentLocation = false;
                Intent it = new Intent(mActivity, CityChoiceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("dictType", "dd_area");
                bundle.putString("selectCode", cacheAddressCityCode);
                bundle.putString("selectName", cacheAddressCity);
                it.putExtras(bundle);

                // Request code 10003 is the one onActivityResult matches to read the picked city.
                startActivityForResult(it, 10003);

                break;
            case R.id.tv_start_location:
                // Set before the check so that, without permission, onResume checks permission
                // again after a settings visit; with permission it goes straight back to 0.
                clickLocation = 1;
               // Makes the next successful locationTask clear the saved address and close the page
               // with the located one.
               isBack = 1;
                if (hasAccessLocationPermission()) {
                    clickLocation = 0;
                    mTvCurrentAddress.setText("定位中...");
                    // 显示等待窗
                    TipDialog.showWaitingTips(mActivity, "定位中", null, new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return true;
                        }
                    });
                    // With no last fix a new one is requested; with one, locationTask looks up its
                    // address at once.
                    if (BaiduLocationManager.getLastLocation() == null) {
                        LocationUtil.fetchAndNoticeLocationInfo();
                    } else {
                        new locationTask().execute();
                    }
                }else {
                    showPermissionDialog();
                }
                StatisticsClickEvent.setEvent("address_location");

                break;
            case R.id.tv_current_address:

                StatisticsClickEvent.setEvent("address_current");

                // 如果当前地址为重新定位提示，则不接受
                if (!getResources().getString(R.string.re_location).contentEquals(mTvCurrentAddress.getText())) {
                    // A located address replaces the saved one: the saved record is removed so the
                    // next setupViews does not restore it.
                    if ("当前定位".contentEquals(mTvCurrentAddressTitle.getText().toString())) {
                        AppCoreInfo.getCoreDB().removeItemCache("CORE_NEAR_ADDRESS",
                                NearjobAddressDialog.NEAR_ADDRESS_KEY);
                    }

                    // 关闭当前页面，返回数据
                    setCallBackResultData(mTvCurrentAddressTitle.getText().toString(), mTvCurrentAddress.getText().toString());
                }
                break;
            case R.id.closebutton:
                slowFinish();
                break;
        }
    }

    /**
     * 设定页面返回结果
     */
    protected void setCallBackResultData(String addTitle, String addressKey) {
        // 关闭当前页面
        slowFinish();
        hiddenPopWindow();

        // The jumpFrom value chosen by the caller decides which listeners hear about the new
        // address.
        if (jumpFrom == 10009) {

            // 任务界面监听
            RxBus.getInstance().post("JobDetailDialogChangeEvent",
                    new JobDetailDialogChangeEvent(addTitle, addressKey));

            RxBus.getInstance().post("HomePageFragmentChangeEvent",
                    new HomePageFragmentChangeEvent(""));

        } else {
            // 住址监听
            RxBus.getInstance().post("NearbyAddressChangeEvent",
                    new NearbyAddressChangeEvent(""));
        }
        finish();

    }

    /**
     * 返回事件
     */
    @Override
    protected void backToParentActivity() {
        // Back hides the suggestion popup first so it does not outlive the page.
        hiddenPopWindow();
        slowFinish();
    }

    /**
     * 结束当前页面
     */
    private void slowFinish() {
        // The finish runs 50 ms later on the Timer's own thread, after the keyboard hide call
        // below.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                NearbyAddressActivity.this.finish();
            }
        };

        // 隐藏键盘
        SoftKeyboardUtil.hidenInputMethod(this);

        mTimer.schedule(timerTask, 50);
    }

    /**
     * 隐藏poupwindow
     */
    private void hiddenPopWindow() {
        // Null check covers a call before initAssociate has created the popup.
        if (mPopWindow != null) {
            mPopWindow.hidden();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result counts; a missing Intent is ignored.
        if (requestCode == 10003 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Bundle returnBundle = data.getExtras();

            // 如果是数据字典的返回
            if (returnBundle.getBoolean("dataDictCallback")) {
                DataItemDetail returnDataItem = returnBundle.getParcelable("resultDataItem");

                // The picker returns "subcode" and "subvalue", which become the current city code
                // and name.
                if ("dd_area".equals(returnBundle.getString("dictType"))) {
                    String subCode = returnDataItem.getString("subcode");
                    String subValue = returnDataItem.getString("subvalue");
                    cacheAddressCityCode = subCode;
                    cacheAddressCity = subValue;
                    if (tvCity != null) {
                        tvCity.setText(subValue);
                    }

                    if (mPopWindow != null) {
                        // The popup gets the new city for later suggestions; it is shown again
                        // only if the search box has text and focus, otherwise hidden.
                        mPopWindow.tvCity = subValue;
                        if (!TextUtils.isEmpty(mSearchTxt.getText().toString().trim()) && mSearchTxt.hasFocus() && viewDividingLine != null) {
                            // 显示
                            mPopWindow.initPopupWindow(viewDividingLine);
                            mPopWindow.showPopWindow();
                        } else {
                            // 隐藏联想记录
                            mPopWindow.hidden();
                        }
                    }
                }
            }
        }
    }

    /**
     * Either fine or coarse location is enough; API 23 and up use the activity's own check, older
     * versions go through ContextCompat.
     */
    public boolean hasAccessLocationPermission() {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = ((mActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (mActivity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED));
        } else {
            result = ((ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED));
        }

        return result;
    }


    private void showPermissionDialog() {
        TipDialog.showConfirm(null,
                "使用该功能需要开通定位权限!",
                "立即开启", "暂不开启",
                new TipDialogActivity.DialogActivityOnClickLisenter() {
                    @Override
                    public void onClick(int which) {
                        // A "which" of -1 marks the confirm button: it sets clickLocation so
                        // onResume checks permission again after the app-settings screen opened
                        // here.
                        if (which == -1) {

                            clickLocation = 1;
                            mTvCurrentAddress.setText("定位中...");
                            DeviceUtil.goToAppDetailSettingIntent(AppActivities.getCurrentActivity());

                        } else {
                            clickLocation = 0;
                        }
                    }
                },
                new TipDialogActivity.DialogActivityOnKeyLisenter() {
                    @Override
                    public boolean onKey(int keyCode) {
                        // A key press on the dialog shows the re-locate prompt and returns false,
                        // so the key is not consumed.
                        mTvCurrentAddress.setText(R.string.re_location);
                        return false;
                    }
                });
    }


    /**
     * 地址的task
     */
    private class locationTask extends SilentTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected DataItemResult doInBackground(String... strings) {

            // Callers start this task only when a last fix exists, because both fields are read
            // from it without a null check.
            DataItemResult dataItemResult = ApiUtil.get_location_appapi(BaiduLocationManager.getLastLocation().lng, BaiduLocationManager.getLastLocation().lat);

            return dataItemResult;
        }

        @Override
        protected void onTaskFinished(DataItemResult result) {

            // Stops before touching dialogs or views once the activity is gone or destroyed.
            if (mActivity == null || mActivity.isDestroyed()){
                return;
            }
            TipDialog.hiddenWaitingTips();
            if (result != null && !result.hasError) {
                // 定位时要先切换当前城市
                if (result.getDataCount() <= 0) {
                    // An empty result asks for a fresh fix; isCurrentLocation makes
                    // onLocationChanged run this task again with it.
                    isCurrentLocation = true;

                    LocationUtil.fetchAndNoticeLocationInfo();
                    return;
                }

                // The first item's "code" and "value" become the current city code and name.
                cacheAddressCityCode = ((DataItemDetail) result.getDataList().get(0)).getString("code");
                cacheAddressCity = ((DataItemDetail) result.getDataList().get(0)).getString("value");


                if (tvCity != null) {
                    tvCity.setText(cacheAddressCity);
                }
                // The street address comes from detailInfo; when it is empty only the city label
                // changes.
                if (result.detailInfo.getCount() > 0) {
                    if (mTvCurrentAddress != null) {
                        mTvCurrentAddressTitle.setText("当前定位");
                        mTvCurrentAddress.setText(result.detailInfo.getString("address"));
                        if (isBack == 1) {
                            AppCoreInfo.getCoreDB().removeItemCache("CORE_NEAR_ADDRESS",
                                    NearjobAddressDialog.NEAR_ADDRESS_KEY);
                            setCallBackResultData("当前定位",mTvCurrentAddress.getText().toString());
                        }
                    }
                }
            }else {
                // A null result or an error shows a failure tip and the re-locate prompt.
                TipDialog.showTips("定位失败，请重试");

                if (mTvCurrentAddress != null) {
                    mTvCurrentAddress.setText(R.string.re_location);
                }
            }
        }
    }


}
