/*
 * Shows one company's detail screen as two panes, an about-company fragment and a hot-jobs
 * fragment, which share one container with only one visible at a time. The launching intent
 * supplies the company id, the starting tab and a source tag, and setupViews builds both panes
 * through initViewOrEvent; changeTab later swaps which one shows. Both fragments are handed this
 * activity as their listener, and getShareDate keeps the item that the share button opens in the
 * share dialog. The settings button opens the company shield screen with the stored id, and result
 * codes from activities started here pass on to this screen's caller.
 */
package com.belretor.android.pages.jobdetail;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import jobs.android.dataitem.DataItemDetail;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.business.contentshare.ShareDialogActivity;
import com.belretor.android.pages.companyblacklist.view.CompanyShieldActivity;
import com.belretor.android.pages.jobdetail.fragment.CompanyDetailFragmentNew;
import com.belretor.android.pages.jobdetail.fragment.HotJobFragmentNew;
import com.belretor.android.pages.jobdetail.util.onFragmentChangedListener;
import com.cysanix.android.commonutils.ButtonBlockUtil;
import jobs.android.statistics.StatisticsClickEvent;
import com.netease.nim.uikit.common.util.sys.ReflectionUtil;

import jobs.android.statusbar.LightStatusBarCompat;

/**
 * 公司详情---关于公司和热招职位
 */

public class CompanyDetailActivityNew extends MddBasicActivity implements onFragmentChangedListener, View.OnClickListener {
    /**
     * Replaced in onInitParams by the "companyid" extra, which is null when that extra is absent.
     */
    public String mCompanyId = "";
    private HotJobFragmentNew hotJobFragmentNew;
    private CompanyDetailFragmentNew companyDetailFragmentNew;
    public String mFrom;
    /**
     * Holds the last non-null item given to getShareDate; while it is still null, the share button
     * only logs its click.
     */
    private DataItemDetail mShareDetail;//分享
    @BindView(R.id.settingImageButton)
    public ImageButton mImageButtonSetting; //设置
    @BindView(R.id.rightImageButton)
    ImageButton mImageButtonRight; //分享
    @BindView(R.id.fragment_container)
    FrameLayout mFragmentContainer;
    @BindView(R.id.rl_top)
    public RelativeLayout rl_top;
    /**
     * Picks the tab shown first: 0 means the about-company pane, and any other value means the
     * hot-jobs pane.
     */
    private int mPosition = 0;


    /**
     * Starts the screen with request code 0, so its results reach the parent's onActivityResult;
     * the extra keys set here must match the ones read in onInitParams.
     */
    public static void showActivity(MddBasicActivity parent, String companyid, int position,String from) {
        Intent intent = new Intent();
        intent.putExtra("companyid", companyid);
        intent.putExtra("position",position);
        intent.putExtra("from",from);
        intent.setClass(parent, CompanyDetailActivityNew.class);
        parent.startActivityForResult(intent, 0);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        mCompanyId = getIntent().getStringExtra("companyid");
        mPosition = getIntent().getIntExtra("position",0);
        mFrom = getIntent().getStringExtra("from");
        // A missing "from" extra and an empty one get the same default.
        if (TextUtils.isEmpty(mFrom)){
            mFrom = "other|other";
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_company_detail_new);
        setTitle(R.string.activity_title_company_detail);
        // Binding must follow setContentView, because the bound views come from that layout, and
        // must come before initViewOrEvent and the button setup below, which use them.
        ButterKnife.bind(this);
        initViewOrEvent();
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        mImageButtonRight.setImageResource(R.drawable.common_navigation_icon_share);
        mImageButtonRight.setOnClickListener(this);

        mImageButtonSetting.setImageResource(R.drawable.common_navigation_icon_set);
        // The button starts disabled, so settings clicks reach onClick only after something
        // enables it.
        mImageButtonSetting.setEnabled(false);//默认不能用
        mImageButtonSetting.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsClickEvent.setEvent("gongsi");
    }

    protected void initViewOrEvent() {
        // When the system recreates the activity, the fragment manager brings back the old panes;
        // removing them first keeps the container from holding them beside the new ones.
        FragmentTransaction restoredTransaction = getSupportFragmentManager().beginTransaction();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof HotJobFragmentNew || restored instanceof CompanyDetailFragmentNew) {
                restoredTransaction.remove(restored);
            }
        }
        restoredTransaction.commitAllowingStateLoss();
        hotJobFragmentNew = HotJobFragmentNew.newInstance(this);
        companyDetailFragmentNew = CompanyDetailFragmentNew.newInstance(this);
        // Both panes stay added in the same container, and switching only shows or hides them, so
        // each keeps its state; for example, mPosition 1 leaves hot jobs visible and about-company
        // hidden.
        addFragment(companyDetailFragmentNew);
        addFragment(hotJobFragmentNew);
        if (mPosition == 0) {
            changeFragment(companyDetailFragmentNew, hotJobFragmentNew);
        } else {
            changeFragment(hotJobFragmentNew, companyDetailFragmentNew);
        }
    }

    /**
     * 添加初始Fragment
     *
     * @param fragment
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, fragment);
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }


    /**
     * 切换Fragment
     *
     * @param showFragment
     * @param hideFragment
     */
    public void changeFragment(Fragment showFragment, Fragment hideFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // Showing and hiding in one transaction keeps the two panes from appearing together or
        // both vanishing.
        fragmentTransaction.show(showFragment).hide(hideFragment);
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (
                Exception e) {

        }
    }

    /**
     * 根据position切换Fragment
     *
     * @param index
     */
    public void changeTab(int index) {
        // Uses the same mapping as the starting tab: 0 picks about-company, and any other index
        // picks hot jobs.
        if (index == 0) {
            changeFragment(companyDetailFragmentNew, hotJobFragmentNew);
        } else {
            changeFragment(hotJobFragmentNew, companyDetailFragmentNew);
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the fragment manager's saved-state mark first, so the default back handling is
        // not refused as a change made after state was saved.
        invokeFragmentManagerNoteStateNotSaved();
        super.onBackPressed();
    }

    /**
     * 通过反射调用FragmentManager的noteStateNotSaved
     */
    private void invokeFragmentManagerNoteStateNotSaved() {
        ReflectionUtil.invokeMethod(getSupportFragmentManager(), "noteStateNotSaved", null);
    }

    @Override
    public void getShareDate(DataItemDetail item) {
        // A null item is ignored, and the share data stored before stays in place.
        if (item != null) {
            mShareDetail = item;
        }
    }

    @Override
    public void onClick(View v) {
        ButtonBlockUtil.block300ms(v);
        switch (v.getId()) {
            case R.id.rightImageButton:
                StatisticsClickEvent.setEvent("gongsi_fenxiang");
                if (mShareDetail != null) {
                    // Writes shareFrom = 2 onto the stored item itself, so the value stays on it
                    // for any later share as well.
                    mShareDetail.setIntValue("shareFrom", 2);
                    ShareDialogActivity.showShareDialogActivity(this, mShareDetail);
                }

                // Both buttons also ask the hot-jobs pane to close its popup window.
                if (hotJobFragmentNew != null) {
                    hotJobFragmentNew.hidePopUpWindow();
                }
                break;
            case R.id.settingImageButton:
                CompanyShieldActivity.showActivity(this, mCompanyId);

                if (hotJobFragmentNew != null) {
                    hotJobFragmentNew.hidePopUpWindow();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes only the returned result code on to this screen's caller; the returned data
        // intent is not forwarded.
        setResult(resultCode);
    }
}
