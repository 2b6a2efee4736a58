/*
 * Runs a page for picking a home address. It has a current-location line, a city picker, a keyword
 * search with a suggestion popup and a list of past addresses. The activity is the passive view of
 * an MVP pair: clicks, lifecycle calls, location updates and the city-choice result go to the
 * presenter from createPresenter. The presenter answers through the contract's setters to fill
 * text views, toggle the history block, show the popup or dialogs, or finish the page. The
 * jump_from extra is read in onInitParams and handed to the presenter in setupViews, so it only
 * arrives set if onInitParams ran first. List item clicks pass through a fast-click aspect before
 * they reach the presenter.
 */
package com.belretor.android.pages.nearbyaddress.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.base.MddBasicMVPActivity;
import com.belretor.android.common.location.BaiduLocationManager;
import com.belretor.android.pages.jobsearch.citychoicemvp.CityChoiceActivity;
import com.belretor.android.pages.nearbyaddress.NearbyAddressContract;
import com.belretor.android.pages.nearbyaddress.adapter.NearbyAddressAdapter;
import com.belretor.android.pages.nearbyaddress.presenter.NearbyAddressPresenter;
import com.belretor.android.view.dialog.TipDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.statusbar.LightStatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 我的附近位置页面
 */
@SuppressLint("NonConstantResourceId")
public class NearbyAddressActivity  extends MddBasicMVPActivity<NearbyAddressContract.View, NearbyAddressContract.Presenter> implements
        NearbyAddressContract.View,
        BaseQuickAdapter.OnItemClickListener,
        NearbyAddressPopWindow.OnPopupItemClickListener{

    /*onItemClick 的连接点，供防快速点击切面使用*/
    private static JoinPoint.StaticPart onItemClickStaticPart = null;

    @BindView(R.id.ll_history)
    LinearLayout mLlAddressHistory;

    /**
     * Its current text seeds the popup's city when initAssociate creates the popup.
     */
    @BindView(R.id.tv_city)
    TextView tvCity;

    /*历史记录*/
    @BindView(R.id.recycleview_history)
    RecyclerView mRecycleViewHistory;

    @BindView(R.id.ll_city)
    LinearLayout llCity;

    @BindView(R.id.tv_current_address)
    TextView mTvCurrentAddress;

    @BindView(R.id.topview)
    CommonTopView commonTopView;

    @BindView(R.id.view_dividing_line)
    View viewDividingLine;

    /**
     * Handed to the popup together with mSearchTxt in initAssociate.
     */
    @BindView(R.id.search_keywords_clean)
    ImageView mKeyWordsClear;

    @BindView(R.id.search_keywords)
    EditText mSearchTxt;

    @BindView(R.id.tv_start_location)
    TextView mTvStartLocation;

    @BindView(R.id.tv_current_address_title)
    TextView mTvCurrentAddressTitle;

    /**
     * Replaced by a new adapter on every setNewData call.
     */
    NearbyAddressAdapter mNearbyAddressAdapter;

    /**
     * Runs the delayed finish from slowFinish; onDestroy cancels it and sets it to null.
     */
    private Timer mTimer = new Timer();

    /**
     * Stays null until initAssociate runs, so every use checks for null first.
     */
    private NearbyAddressPopWindow mPopWindow = null;

    /**
     * 来源
     */
    int jumpFrom;

    static {
        // Builds the static join point once at class load, before any onItemClick can read it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NearbyAddressActivity.java", NearbyAddressActivity.class);
        // The strings describe onItemClick's own signature: public, its three parameter types and
        // names, and void. They must track that method or the join point the aspect sees will not
        // match it.
        onItemClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                        "com.belretor.android.pages.nearbyaddress.view.NearbyAddressActivity",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                        "void"), 193);
    }

    /**
     * 界面的导航
     *
     * @param activity 当前的activity
     */
    public static void showActivity(MddBasicActivity activity, int jumpFrom) {
        Intent intent = new Intent();
        // Stored under "jump_from", the key onInitParams reads back.
        intent.putExtra("jump_from", jumpFrom);
        intent.setClass(activity, NearbyAddressActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void setupViews(Bundle savedState) {
        setContentView(R.layout.activity_nearby_address);
        ButterKnife.bind(this);
        //沉浸式状态栏处理，白底黑字
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        commonTopView.setAppTitle("我的住址");
        // Passes the source value read in onInitParams on to the presenter.
        mPresenter.paramDispose(jumpFrom);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only non-blank text moves the cursor. The position is the full text length, e.g. "abc"
        // puts the cursor at 3.
        if (mSearchTxt != null && mSearchTxt.getText().toString().trim().length() > 0) {
            int position = mSearchTxt.getText().length();
            //输入框光标一直保持在最后
            mSearchTxt.setSelection(position);
        }
        // Runs after the cursor fix-up above, so the presenter's resume work sees the restored
        // selection.
        mPresenter.onResume();

    }

    @Override
    protected void onLocationChanged() {
        super.onLocationChanged();
        // Location updates matter only while the presenter is in current-location mode. With no
        // last location, the waiting tip goes and the "re-locate" text is shown instead of loading
        // data.
        if (mPresenter.getIsCurrentLocation()) {
            if (BaiduLocationManager.getLastLocation() != null) {
                mPresenter.initData();
            } else {
                TipDialog.hiddenWaitingTips();
                if (mTvCurrentAddress != null) {
                    mTvCurrentAddress.setText(R.string.re_location);
                }
            }
        }
    }

    @Override
    protected void onInitParams(Bundle savedState) {
        // Defaults to 0 when the launching intent carried no jump_from extra.
        jumpFrom = getIntent().getIntExtra("jump_from", 0);
    }

    @Override
    public void initAssociate() {
        // Creates the suggestion popup anchored to the divider line and gives it the search field
        // and clear icon. Registering this activity routes tapped suggestions to onPopupItemClick
        // and then to the presenter.
        mPopWindow = NearbyAddressPopWindow.showPopWindow(this, tvCity.getText().toString(), viewDividingLine, mSearchTxt, mKeyWordsClear);
        mPopWindow.setPopupItemClickListener(this);
    }

    @Override
    public boolean activityNoNull() {
        // True only while the activity exists and is neither finishing nor destroyed, so the
        // presenter can skip view updates that arrive late.
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }

    @Override
    public void showCityChoiceActivity(String selectCode, String selectName) {
        Intent intent = new Intent(mActivity, CityChoiceActivity.class);
        Bundle bundle = new Bundle();
        // The area dictionary type and the current selection are passed so the picker can open on
        // the current city.
        bundle.putString("dictType", "dd_area");
        bundle.putString("selectCode", selectCode);
        bundle.putString("selectName", selectName);
        intent.putExtras(bundle);
        // Request code 10003 must match the check in onActivityResult, or the chosen city is
        // dropped.
        startActivityForResult(intent, 10003);
    }

    @Override
    public void showPopWindow(String city) {
        if (mPopWindow != null) {
            mPopWindow.tvCity = city;
            // The popup shows only when the trimmed search text is non-empty, the field has focus
            // and the divider exists. For example, "  " trims to empty and hides the popup.
            if (!TextUtils.isEmpty(mSearchTxt.getText().toString().trim()) && mSearchTxt.hasFocus() && viewDividingLine != null) {
                mPopWindow.initPopupWindow(viewDividingLine);
                mPopWindow.showPopWindow();
            } else {
                mPopWindow.hidden();
            }
        }
    }

    @Override
    public void showPureTextMixTipDialog(String title, String showMsg, List<DialogButtonBean> btns, boolean isCancle) {
        TipDialog.showPureTextMixTipDialog(mActivity, title, showMsg, btns, isCancle);
    }

    @Override
    protected NearbyAddressContract.Presenter createPresenter() {
        return new NearbyAddressPresenter();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timer.cancel also discards any finish task still waiting in the queue.
        hiddenPopWindow();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onPopupItemClick(View view, SuggestionResult.SuggestionInfo info) {
        mPresenter.popupItemClick(info);
    }

    static final void onItemClickBody(NearbyAddressActivity activity, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
        // Assumes every adapter item is a DataItemDetail; any other type throws ClassCastException
        // here.
        activity.mPresenter.itemClick((DataItemDetail) adapter.getItem(position));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The activity is both this and target. The position is boxed so it fits the Object[]
        // argument list.
        JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        // The order must match the casts in OnItemClickClosure.run: activity, adapter, view, boxed
        // position, join point. The aspect decides whether to proceed into the closure, which
        // calls onItemClickBody.
        Object[] args = {this, adapter, view, Conversions.intObject(position), joinPoint};
        //交给防快速点击切面执行
        aspect.avoidBaseQuickRecyclerViewItemFastClick(new OnItemClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    @SuppressWarnings("unused")
    @OnClick(value = {R.id.ll_city, R.id.tv_current_address, R.id.tv_start_location,R.id.iv_clean})
    void onViewClick(View v) {
        // Each bound id maps to one presenter call. iv_clean has no field and is reached only
        // through this handler.
        switch (v.getId()) {
            case R.id.ll_city:
                mPresenter.ll_cityClickEvent();
                break;
            case R.id.tv_current_address:
                mPresenter.tv_current_addressClickEvent();
                break;
            case R.id.tv_start_location:
                mPresenter.tv_start_locationClickEvent();
                break;
            case R.id.iv_clean:
                mPresenter.clearAddress();
                break;
            default:
                break;
        }
    }

    @Override
    protected void backToParentActivity() {
        // Hides the popup first so it does not outlive the window it is anchored to.
        hiddenPopWindow();
        slowFinish();
    }

    public void slowFinish() {
        // finish() runs on the Timer's own thread 50 ms after the soft keyboard is asked to hide.
        // This needs mTimer to be non-null, as it is until onDestroy.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                finish();
            }
        };
        //隐藏小键盘
        SoftKeyboardUtil.hideInputMethod(this);
        //延时返回
        mTimer.schedule(task, 50);
    }

    public void hiddenPopWindow() {
        if (mPopWindow != null) {
            mPopWindow.hidden();
        }
    }

    @Override
    public void mLlAddressHistorySetVisible(int visible) {
        mLlAddressHistory.setVisibility(visible);
    }

    @Override
    public void setNewData(List<DataItemDetail> data) {
        // Rebuilds the layout manager and adapter on every call instead of updating the existing
        // adapter. With load-more off, the list shows exactly the given data.
        mRecycleViewHistory.setLayoutManager(new LinearLayoutManager(this));
        mRecycleViewHistory.setHasFixedSize(true);
        mRecycleViewHistory.setNestedScrollingEnabled(false);
        mNearbyAddressAdapter = new NearbyAddressAdapter();
        mNearbyAddressAdapter.bindToRecyclerView(mRecycleViewHistory);
        mNearbyAddressAdapter.setNewData(data);
        mNearbyAddressAdapter.setEnableLoadMore(false);
        mNearbyAddressAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the city picker (code 10003) reaches the presenter; a
        // cancel is ignored.
        if (requestCode == 10003 && resultCode == Activity.RESULT_OK) {
            mPresenter.activityResult(data);
        }
    }

    @Override
    public boolean hasAccessLocationPermission() {
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Either fine or coarse location counts as granted. If only coarse was granted, this
            // still returns true.
            hasPermission = mActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || mActivity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } else {
            hasPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
        return hasPermission;
    }

    @Override
    public void activityFinish() {
        // Goes through backToParentActivity, so the popup and keyboard are hidden and finishing is
        // delayed like a back press.
        backToParentActivity();
    }

    @Override
    public void mTvCurrentAddressSetText(String text) {
        // Assumes the views are bound; this throws NullPointerException after unbind.
        mTvCurrentAddress.setText(text);
    }

    @Override
    public String mTvCurrentAddressGetText() {
        return mTvCurrentAddress.getText().toString();
    }

    @Override
    public void mTvCurrentAddressTitleSetText(String text) {
        mTvCurrentAddressTitle.setText(text);
    }

    @Override
    public String mTvCurrentAddressTitleGetText() {
        return mTvCurrentAddressTitle.getText().toString();
    }

    @Override
    public void tvCitySetText(String city) {
        tvCity.setText(city);
    }

    @Override
    public void showWaitingTips(String messge, AsyncTask<String, Integer, DataItemResult> task, DialogInterface.OnKeyListener cancelListener) {
        TipDialog.showWaitingTips(mActivity, messge, task, cancelListener);
    }

    @Override
    public void requestLocationPermission() {
        // Asks only for fine location, with request code 1.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }
}
