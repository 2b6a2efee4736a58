/*
 * Lets the user pick interest cities as labels before going on to the job interest screen. At
 * setup it reads the stored selection and loads a hot-city list in GetDataTask, from the
 * dictionary cache or else the API. It also tries, with location permission, to add the current
 * city. Both flexbox views are rebuilt through LabelUtil whenever the selection or the source list
 * changes: after a cell click, a data load, a location fix or a return from SelectCityActivity.
 * mSelectedResult is the shared selection. The next button saves it under "SELECTED_LABEL_JOBAREA"
 * and opens InterestJobActivity.
 */
package com.belretor.android.pages.interesttab;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.misc.BasicActivity;
import com.cysanix.lib_v1.task.SilentTask;
import com.belretor.android.R;
import com.belretor.android.api.ApiDataDict;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.business.usermanager.UserCoreInfo;
import com.belretor.android.external.loc.LocationUtil;
import com.belretor.android.util.AppLanguageUtil;
import com.belretor.android.util.ButtonBlockUtil;
import com.belretor.android.util.LabelUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.dialog.TipDialog;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class InterestCityActivity extends MddBasicActivity implements View.OnClickListener , pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks
            ,LabelUtil.OnFboxCellClick {

    /**
     * These view fields are filled by ButterKnife.bind in setupViews and are null before that
     * call.
     */
    @BindView(R.id.top_view)
    CommonTopView mTopView ;

    @BindView(R.id.fbox_jobarea_selected)
    FlexboxLayout mFboxSelected ;

    @BindView(R.id.fbox_jobarea_unselect)
    FlexboxLayout mFboxUnselect ;

    @BindView(R.id.ll_data)
    LinearLayout mLlData ;
    @BindView(R.id.ll_error)
    LinearLayout mLlError ;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty ;

    @BindView(R.id.tv_refresh)
    TextView mTvRefresh ;
    @BindView(R.id.tv_error)
    TextView mTvError ;

    @BindView(R.id.bt_next)
    Button mBtNext ;

    @BindView(R.id.tv_more)
    TextView mTvMore ;
    @BindView(R.id.tv_number_info)
    TextView mTvNumberInfo ;

    /**
     * The current selection is read from UserCoreInfo at init, can gain a GPS item in
     * onLocationChanged, and is replaced in onActivityResult.
     */
    private DataItemResult mSelectedResult ;
    /**
     * The source city list is set only when GetDataTask returns a non-error, non-empty result, so
     * it stays null until the first successful load.
     */
    private DataItemResult mUnselectResult ;
    /**
     * This map is a snapshot of the selection handed to SelectCityActivity and read back in
     * onActivityResult; it stays null until "more" is tapped.
     */
    private Map mSelectedMap ;

    private LabelUtil mLabelUtil ;

    /**
     * One instance is reused for every location attempt and holds the keys "value", "GPS_RESULT",
     * "GPS_ERROR" and "code".
     */
    private DataItemDetail mGpsDataItem = new DataItemDetail() ;

    public static void showActivity(MddBasicActivity aty){
        Intent intent = new Intent() ;
        intent.setClass(aty,InterestCityActivity.class);
        aty.startActivity(intent);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind so that the bound ids can be found.
        setContentView(R.layout.activity_interest_city);
        ButterKnife.bind(this) ;

        setTitle(R.string.common_text_interest_tab);
        StatisticsClickEvent.setEvent("label_no1_visit");
        initViewOrEvent();

        // hasPermissions needs every entry in perms; otherwise a request is made, and
        // startGetLocation then runs from onPermissionsGranted.
        if(EasyPermissions.hasPermissions(this, perms)){
            startGetLocation();
        }else{
            EasyPermissions.requestPermissions(this, getString(R.string.permission_tip_msg),
                            R.string.permission_confirm, R.string.permission_cancel,LOCATION_PERMISSIONS_REQUEST, perms);
        }
    }

    protected void initViewOrEvent(){
        initTopView();
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        mTvRefresh.setOnClickListener(this);
        mBtNext.setOnClickListener(this);
        mTvMore.setOnClickListener(this);

        // The selection is loaded before startGetData so that the first render after the data task
        // already shows it; the same key is written back by the next button.
        mSelectedResult = UserCoreInfo.getSelectedLabel("SELECTED_LABEL_JOBAREA");
        startGetData();
    }

    /**
     * Hides the back button and replaces the contents of the divider container with the interest
     * header layout.
     */
    private void initTopView(){
        mTopView.getGoBackButton().setVisibility(View.GONE);
        LinearLayout ll = (LinearLayout) mTopView.findViewById(R.id.topview_devider_line) ;
        ll.removeAllViews();
        LinearLayout llay = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.line_interest_top,null);
        ll.addView(llay);
    }

    private void updateFboxes(){
        updateFboxes(mSelectedResult,mUnselectResult);
    }

    private void updateFboxes(DataItemResult selectedResult ,DataItemResult dataSrcResult) {
        if (mLabelUtil == null) {
            mLabelUtil = new LabelUtil();
        }

        // The two calls differ only in the third argument and the target box. Each field is
        // replaced by the view LabelUtil returns, so later reads see that returned instance.
        mFboxSelected = mLabelUtil.getDataFbox(mActivity, 0
                , 0, mFboxSelected, selectedResult, dataSrcResult, this, 10, 16);

        mFboxUnselect = mLabelUtil.getDataFbox(mActivity, 0
                , 1, mFboxUnselect, selectedResult, dataSrcResult, this, 10, 16);

        // The count text is derived from the selected box after it has been rebuilt, so it must
        // stay after the getDataFbox calls.
        LabelUtil.setNumberInfoText(this,mTvNumberInfo,mFboxSelected);
    }

    @Override
    public void fboxCellClick(int id) {
        updateFboxes();
    }


    @Override
    public void onClick(View v) {
        // This runs before the switch, so it applies to all three buttons.
        ButtonBlockUtil.block300ms(v);
        switch (v.getId()){
            case R.id.tv_refresh:
                startGetData();
                break ;
            case R.id.tv_more:
                //更多城市
                mSelectedMap = LabelUtil.getLabelResultMap(mSelectedResult) ;
                SelectCityActivity.showActivity(this,mSelectedMap
                        ,REQUEST_CODE_SELECT,3,false,true);
                break ;
            case R.id.bt_next:
                StatisticsClickEvent.setEvent("label_no1");
                // The check counts children of the selected box rather than items in
                // mSelectedResult; with zero children the selection is not saved.
                int count = mFboxSelected.getChildCount() ;
                if(count < 1){
                    TipDialog.showTips( R.string.warning_text_no_select_city);
                }else{
                    UserCoreInfo.setSelectedLabel("SELECTED_LABEL_JOBAREA",mSelectedResult);
                    InterestJobActivity.showActivity(this);
                }
                break ;
        }
    }

    /**
     * Each call starts a new task, which is how the refresh button retries after an error or an
     * empty result.
     */
    private void startGetData(){
        new GetDataTask(this).execute() ;
    }

    protected class GetDataTask extends SilentTask{

        public GetDataTask(Activity activity) {
            super((BasicActivity)activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            TipDialog.showWaitingTips(this.curActivity ,
                    getString(R.string.common_text_getting_city)
                    ,null, new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return true;//在等待的时候拦截返回键输入
                        }
                    });
        }

        @Override
        protected DataItemResult doInBackground(String... params) {
            // The cache is tried first; on a miss, the "hot" child of the area dictionary fetched
            // with ("", 2) is used.
            DataItemResult dataResult = AppCoreInfo.getDictDB().getDictCache("dd_area","DICT_INTEREST_TAB_CITY");
            if(dataResult == null) {
                dataResult = ApiDataDict.get_dd_area("",2).getChildResult("hot");
            }
            return dataResult ;
        }

        @Override
        protected void onTaskFinished(DataItemResult result) {
            TipDialog.hiddenWaitingTips();

            // A valid list is written back to the cache even when it came from the cache.
            if (result.isValidListData()) {
                AppCoreInfo.getDictDB().setDictCache("dd_area","DICT_INTEREST_TAB_CITY", result);
            }

            // Exactly one of three states is shown. On error, the server message is used when it
            // is non-empty and a generic network message otherwise; the next button is hidden in
            // both the error and empty states.
            if(result.hasError){
                mLlError.setVisibility(View.VISIBLE);
                if(result.message.isEmpty()){
                    mTvError.setText(R.string.webpage_network_exception);
                }else{
                    mTvError.setText(result.message);
                }
                mLlEmpty.setVisibility(View.GONE);
                mLlData.setVisibility(View.GONE);
                mBtNext.setVisibility(View.GONE);
            }else{
                mLlError.setVisibility(View.GONE);
                if(result.isEmpty()){
                    mLlEmpty.setVisibility(View.VISIBLE);
                    mLlData.setVisibility(View.GONE);
                    mBtNext.setVisibility(View.GONE);
                }else{//有数据
                    mLlEmpty.setVisibility(View.GONE);
                    mLlData.setVisibility(View.VISIBLE);
                    mBtNext.setVisibility(View.VISIBLE);

                    // The source list is replaced only in this branch, so an error or empty result
                    // keeps the previous list.
                    mUnselectResult = result ;
                    updateFboxes();
                }
            }
        }
    }

    /**
     * onActivityResult does not compare against this code or the result code; it rebuilds from
     * mSelectedMap for any return.
     */
    private static final int REQUEST_CODE_SELECT = 10001 ;

    public static final int LOCATION_PERMISSIONS_REQUEST = 10000;

    /**
     * Both permissions are requested together under LOCATION_PERMISSIONS_REQUEST.
     */
    public static final  String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION
            ,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {//允许权限请求
        // Location starts only for this request code; a grant under any other code is ignored.
        if (requestCode == LOCATION_PERMISSIONS_REQUEST) {
            startGetLocation();
        }
    }

    /**
     * On denial no location attempt is made and the selection stays as loaded.
     */
    @Override
    public void onPermissionsDenied(int i, List<String> list) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions receives the result here and then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Because the counter starts at 1, there is one automatic retry: the first failure sees 1 < 2,
     * retries and sets it to 2, and later failures do not retry.
     */
    private int mLocationCount = 1 ;

    private void startGetLocation(){//重新获取地理位置信息
        // The fetch is started first, then the GPS item flags are reset; the outcome arrives later
        // through onLocationChanged.
        LocationUtil.fetchAndNoticeLocationInfo();
        mGpsDataItem.setStringValue("value", "");
        mGpsDataItem.setBooleanValue("GPS_RESULT", false);
        mGpsDataItem.setBooleanValue("GPS_ERROR", false);
    }

    @Override
    protected  void  onLocationChanged(){//在基础类里面重写这个方法，location信息有变化时会执行

        DataItemDetail locationInfo = LocationUtil.fetchRecentLocationInfo("job") ;
        if(locationInfo == null) {//获取失败
            mGpsDataItem.setBooleanValue("GPS_RESULT",false);
            mGpsDataItem.setBooleanValue("GPS_ERROR",true);
            mGpsDataItem.setStringValue("value", LocationUtil.getErrorMessage());

            if(mLocationCount < 2) {
                startGetLocation() ;
                mLocationCount ++ ;
            }
        }else{
            mGpsDataItem.setBooleanValue("GPS_RESULT",true);
            mGpsDataItem.setBooleanValue("GPS_ERROR", false);
            // Language status "c" uses the "value" name; any other language uses "evalue".
            if(AppLanguageUtil.getLanguageStatus().equals("c")){
                mGpsDataItem.setStringValue("value",locationInfo.getString("value"));
            }else{
                mGpsDataItem.setStringValue("value",locationInfo.getString("evalue"));
            }
            mGpsDataItem.setStringValue("code",locationInfo.getString("code"));

            // The GPS city is added only when fewer than three cities are selected and its code is
            // not already present. For example, with two selected and a new code, it is added and
            // the count becomes 3; with three selected, nothing is added.
            if(mSelectedResult.getDataCount() < 3 && !hasSelectedCode(mGpsDataItem.getString("code"))){
                mSelectedResult.addItem(mGpsDataItem) ;
                updateFboxes();
            }
        }
    }

    /**
     * Scans mSelectedResult linearly, comparing each item's "code" string with the given code.
     */
    private boolean hasSelectedCode(String code){
        for(int i = 0; i < mSelectedResult.getDataCount(); i++){
            if(code.equals(mSelectedResult.getItem(i).getString("code"))){
                return true ;
            }
        }
        return false ;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selection is rebuilt from mSelectedMap after SelectCityActivity returns.
        mSelectedResult = LabelUtil.getMapResult(mSelectedMap);
        updateFboxes() ;
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }


}
