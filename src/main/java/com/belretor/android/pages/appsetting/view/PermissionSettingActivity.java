/*
 * Lists permission rows, each with a description, a two-colour rule line and whether that
 * permission is currently granted. setupViews binds the RecyclerView to PermissionSettingAdapter
 * and asks the presenter for data; setSettingList is the contract hook that fills the list.
 * onStart rebinds the rows so each granted label is checked again. Row taps go through
 * onItemChildClick, which hands a PermissionSettingActivity$AjcClosure1 to AvoidFastClickAspectJ.
 * The body then opens either the rule's web page or this app's details screen in system settings.
 */
package com.belretor.android.pages.appsetting.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicMVPActivity;
import com.belretor.android.pages.appsetting.contract.PermissionSettingContract;
import com.belretor.android.pages.appsetting.presenter.PermissionSettingPresenter;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;

import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.statusbar.LightStatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class PermissionSettingActivity extends MddBasicMVPActivity<PermissionSettingContract.View, PermissionSettingContract.Presenter>
        implements PermissionSettingContract.View, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Set by the static block and used for the join point built on every tap.
     */
    private static JoinPoint.StaticPart onItemChildClickJoinPoint = null;

    @BindView(R.id.top_view)
    CommonTopView mTopView;
    @BindView(R.id.setting_list)
    RecyclerView mSettingListRecyclerView;
    /**
     * Null until setupViews runs; onStart checks for that.
     */
    private PermissionSettingAdapter mAdapter;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PermissionSettingActivity.java", PermissionSettingActivity.class);
        onItemChildClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemChildClick",
                        "com.belretor.android.pages.appsetting.view.PermissionSettingActivity",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                        "void"), 75);
    }

    /**
     * 显示当前界面
     *
     * @param context
     */
    public static void showActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, PermissionSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected PermissionSettingContract.Presenter createPresenter() {
        return new PermissionSettingPresenter();
    }

    @Override
    protected void onInitParams(Bundle args) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_permission_setting);
        ButterKnife.bind(this);
        mTopView.setAppTitle(R.string.my_setting_permission_setting_title);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        mSettingListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PermissionSettingAdapter();
        // Load-more is off: the list has no paging and is replaced whole by setSettingList.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.bindToRecyclerView(mSettingListRecyclerView);
        // Data is requested once here; later visits only refresh the granted labels in onStart.
        mPresenter.getSettingData();
    }

    /**
     * Looks up the row's DataItemDetail by position, so the position must be within the adapter's
     * data. The rule text opens a redirect-type web page with the row's redirectType value, and
     * the description row opens system settings; any other id does nothing.
     */
    static final void onItemChildClick_aroundBody0(PermissionSettingActivity activity, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
        DataItemDetail data = (DataItemDetail) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.item_permission_rule:
                ShowWebPageActivity.showWebPage(activity,
                        activity.getResources().getString(R.string.permission_setting_rule_page_title),
                        ShowWebPageActivity.TYPE_REDIRECT,
                        data.getString("redirectType"));
                break;
            case R.id.ll_permission_desc:
                activity.goIntentSetting();
                break;
        }
    }

    // The click body runs through the fast-click guard aspect.
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is boxed because join point args and closure state are Object arrays; the
        // closure unboxes it again.
        JoinPoint joinPoint = Factory.makeJP(onItemChildClickJoinPoint, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, adapter, view, Conversions.intObject(position), joinPoint};
        aspect.avoidBaseQuickRecyclerViewItemFastClick(new PermissionSettingActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Inner class, so convert can use the activity's getString and checkPermission.
     */
    private class PermissionSettingAdapter extends MddBaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        public PermissionSettingAdapter() {
            super(R.layout.item_permission_setting);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            helper.setText(R.id.item_permission_desc, item.getString("desc"));
            // The rule text needs at least four characters, because getSpannableStringForRule
            // colours a fixed first four.
            helper.setText(R.id.item_permission_rule, getSpannableStringForRule(item.getString("rule")));
            String stateHint = getString(R.string.permission_setting_state_should_open);
            // The label is computed at bind time, so it changes only when the row is rebound, for
            // example by notifyDataSetChanged in onStart.
            helper.setText(R.id.item_permission_state, checkPermission(item.getString("permission")) ? getString(R.string.permission_setting_state_opened) : stateHint);
            // Registers the only two child views whose taps reach onItemChildClick.
            helper.addOnClickListener(R.id.ll_permission_desc).addOnClickListener(R.id.item_permission_rule);
        }
    }

    @Override
    public void setSettingList(List<DataItemDetail> data) {
        mAdapter.setNewData(data);
    }

    @Override
    public String getStringRes(int id) {
        // Exposes string resources to the presenter through the contract.
        return getString(id);
    }

    private void goIntentSetting() {
        // Targets this app's details page in system settings; the package URI names the app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        try {
            // Failures to start it, such as no activity handling the intent, are swallowed and the
            // tap does nothing.
            startActivity(intent);
        } catch (Exception ignored) {

        }
    }

    private boolean checkPermission(String permissionString) {
        // Below Android M, permissions are granted at install, so every one counts as granted;
        // from M on, ContextCompat reports the runtime state.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, permissionString) == PackageManager.PERMISSION_GRANTED;
    }

    private SpannableString getSpannableStringForRule(String rule) {
        SpannableString spannableString = new SpannableString(rule);
        // The first four characters get black_333333 and the rest red_ff3362. For a 10-character
        // rule, that is indices 0–3 and 4–9.
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.black_333333)),
                0,
                4,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.red_ff3362)),
                4,
                rule.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mAdapter != null) {
            // Rebinds every row, so checkPermission runs again, for example after a return from
            // system settings.
            mAdapter.notifyDataSetChanged();
        }
    }
}
