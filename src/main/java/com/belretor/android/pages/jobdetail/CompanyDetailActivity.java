/*
 * Shows one company's page. The company id, starting tab and a source tag arrive in the launch
 * intent, and setupViews hides the content behind a loading view and requests the company info. A
 * good reply fills the header, keeps the share data and builds two tabs, company details and hot
 * jobs, with a title strip kept in step with the pager. The share and settings buttons go through
 * a fast-click guard aspect before their handler runs. A failed request or error reply shows a
 * message on the loading view; tapping it retries unless the reply's status code is 2.
 */
package com.belretor.android.pages.jobdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.cysanix.android.commonutils.ButtonBlockUtil;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.commonutils.StrUtil;
import com.cysanix.android.view.LoadingTextView;
import com.cysanix.cloudlive.CloudLive;
import com.cysanix.cloudlive.view.floatingview.FloatingViewManager;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.business.contentshare.ShareDialogActivity;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.companyblacklist.view.CompanyShieldActivity;
import com.belretor.android.pages.jobdetail.fragment.CompanyDetailFragment;
import com.belretor.android.pages.jobdetail.fragment.HotJobFragment;
import com.belretor.android.pages.jobdetail.view.CompanyPagerTitleView;
import com.belretor.android.pages.resume.view.RoundImageView;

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
import jobs.android.statusbar.LightStatusBarCompat;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CompanyDetailActivity extends MddBasicActivity implements View.OnClickListener {

    @BindView(R.id.app_title)
    TextView mAppTitle;
    @BindView(R.id.goback)
    ImageButton mGoback;
    @BindView(R.id.rightImageButton)
    ImageButton mImageButtonRight;
    @BindView(R.id.settingImageButton)
    ImageButton mImageButtonSetting;
    @BindView(R.id.loadingview)
    LoadingTextView mLoadingview;
    @BindView(R.id.cl_company)
    CoordinatorLayout mClCompany;
    @BindView(R.id.al_company_info)
    AppBarLayout mApCompanyInfo;
    @BindView(R.id.mi_company)
    MagicIndicator mMiCompany;
    @BindView(R.id.viewPager_fragment)
    ViewPager mViewPagerFragment;
    @BindView(R.id.view_pop_bg)
    public View mViewPopBg;
    @BindView(R.id.rl_top)
    public RelativeLayout rl_top;


    @BindView(R.id.iv_company)
    RoundImageView mIvCompany;
    @BindView(R.id.tv_company)
    TextView mTvCompany;
    @BindView(R.id.tv_company_info)
    TextView mTvCompanyInfo;
    public String mCompanyId = "";
    /**
     * Index of the tab selected once the pager is built: 0 is company details, 1 is hot jobs.
     */
    private int mPosition = 0;
    public String mFrom;
    /**
     * Set from every reply, even one carrying an error, just before onCompanyDataChanged runs, so
     * it already holds the new detail while the tab fragments are created.
     */
    public DataItemDetail mDetail;

    /**
     * Hot-jobs fragment, null until the first good reply; both title-bar buttons use it to close
     * its pop-up window.
     */
    private HotJobFragment hotJobFragmentNew;



    /**
     * Makes setupViews attach the floating window at most once, and makes onDestroy detach it only
     * if this page attached it.
     */
    private boolean isFloatingShow=false;
    /**
     * Detail handed to the share dialog; null until a good reply, and a later getShareDate(null)
     * leaves an earlier value in place.
     */
    private DataItemDetail mShareDetail;

    /**
     * Starts the page for a result with request code 0; onActivityResult below forwards the result
     * code of pages opened from here, so that code reaches this caller.
     */
    public static void showActivity(MddBasicActivity activity,String coid,int position,String from){
        Intent intent = new Intent();
        intent.putExtra("companyid", coid);
        intent.putExtra("position", position);
        intent.putExtra("from",from);
        intent.setClass(activity, CompanyDetailActivity.class);
        activity.startActivityForResult(intent, 0);
    }


    /**
     * Opens the company on its first tab; the source falls back to "other|other".
     */
    public static void showActivity(MddBasicActivity activity, String coid) {
        showActivity(activity, coid, 0, null);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        mCompanyId = getIntent().getStringExtra("companyid");
        mPosition = getIntent().getIntExtra("position", 0);
        this.mFrom = getIntent().getStringExtra("from");
        // A missing extra (getStringExtra returns null) or an empty one becomes "other|other", so
        // mFrom is never empty after this.
        if(TextUtils.isEmpty(mFrom)){
            mFrom = "other|other";
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // ButterKnife.bind has to follow setContentView because it looks the annotated views up in
        // the layout just set, and every later step uses those fields.
        this.setContentView(R.layout.activity_company_detail);
        setTitle(R.string.activity_title_company_detail);
        ButterKnife.bind(this);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        mImageButtonRight.setImageResource(R.drawable.common_navigation_icon_share);
        mImageButtonRight.setOnClickListener(this);

        mImageButtonSetting.setImageResource(R.drawable.common_navigation_icon_set);
        // Stays disabled until onCompanyDataChanged enables it on a good reply, so the shield page
        // cannot open before the company has loaded.
        mImageButtonSetting.setEnabled(false);
        mImageButtonSetting.setOnClickListener(this);



        // The content stays hidden behind the loading view until onCompanyDataChanged decides what
        // to show.
        mLoadingview.setVisibility(View.VISIBLE);
        mClCompany.setVisibility(View.GONE);
        getCoInfo();

        // Attaches only when CloudLive reports the window should be shown and this page has not
        // attached it yet.
        if(CloudLive.showFloatingWindow()&&!isFloatingShow){
            isFloatingShow=true;
            FloatingViewManager.get().attach(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the share or shield page records the event
        // again.
        StatisticsClickEvent.setEvent("gongsi");
    }

    @Override
    public void onBackPressed() {

        // Finishes without calling super.onBackPressed; the caller receives whatever result
        // onActivityResult last set.
        this.finish();
    }


    /**
     * Ignores null so that failed replies, which pass null, keep the detail from an earlier good
     * reply available for sharing.
     */
    public void getShareDate(DataItemDetail detail) {
        if (detail != null) {
            this.mShareDetail = detail;
        }
    }

    /**
     * Static description of the onClick method, built once in the static block and reused for the
     * join point of each click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CompanyDetailActivity.java", CompanyDetailActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.jobdetail.CompanyDetailActivity", "android.view.View", "v", "", "void"), 180);
    }

    /**
     * Puts this activity, the view and a new join point into a CompanyDetailClickClosure and hands
     * it to AvoidFastClickAspectJ; onClick_aroundBody0 does the real handling, and it runs only if
     * the aspect proceeds the closure.
     */
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this ,  v);
        ProceedingJoinPoint linkClosure = new  CompanyDetailClickClosure(new Object[] { this, v ,joinPoint } ).linkClosureAndJoinPoint(69648);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        aspect.avoidViewFastClick(linkClosure);
    }

    /**
     * Static and given the activity as a parameter, so it reads every field through activity and
     * not through this; ButtonBlockUtil.block300ms is applied to the clicked view before the
     * switch.
     */
    static final void onClick_aroundBody0(CompanyDetailActivity activity, View v, JoinPoint joinPoint) {
        ButtonBlockUtil.block300ms(v);
        switch (v.getId()) {
            case R.id.rightImageButton:
                StatisticsClickEvent.setEvent("gongsi_fenxiang");
                // Sharing is skipped until a good reply has stored share data; shareFrom is set to
                // 2 on the stored detail itself, so the value stays on it for later shares.
                if (activity.mShareDetail != null) {
                    activity.mShareDetail.setIntValue("shareFrom", 2);
                    ShareDialogActivity.showShareDialogActivity(activity, activity.mShareDetail);
                }
                // Each button closes the hot-jobs pop-up when that tab exists, so it does not stay
                // open under the dialog or the next page.
                if (activity.hotJobFragmentNew != null) {
                    activity.hotJobFragmentNew.hidePopUpWindow();
                }
                break;
            case R.id.settingImageButton:
                // Reachable only after a good reply, since the button is enabled in
                // onCompanyDataChanged.
                CompanyShieldActivity.showActivity(activity, activity.mCompanyId);
                if (activity.hotJobFragmentNew != null) {
                    activity.hotJobFragmentNew.hidePopUpWindow();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Requests the info for mCompanyId on the io scheduler and handles the reply on the main
     * thread; the subscription is added to mCompositeDisposable from the base activity.
     */
    private void getCoInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("coid", mCompanyId);

        MddRetrofit.getHttpRequest("https://appapi.example/api/").get_co_info(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MddBaseObserver<DataJsonResult>() {

            @Override
            public void onSubscribe(Disposable disposable) {
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onSuc(DataJsonResult returnValue) {
                // A reply is dropped while mActivity or mLoadingview is null, so no view is
                // touched in that state.
                if (mActivity != null && mLoadingview != null) {
                    DataItemResult itemResult = returnValue.toDataItemResult();
                    mDetail = itemResult.detailInfo;
                    onCompanyDataChanged(itemResult);
                }
            }

            @Override
            public void onFail(String message, boolean isNet, DataJsonResult result) {
                if (mActivity != null && mLoadingview != null) {
                    mLoadingview.showErrorLoadingView(message);
                    // Tapping the error view shows it again and repeats the whole request; each
                    // failure sets a fresh listener.
                    mLoadingview.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                        @Override
                        public void onCommonLoadClick(int loadingStatus) {
                            mLoadingview.setVisibility(View.VISIBLE);
                            getCoInfo();
                        }
                    });
                }
            }
        });
    }

    /**
     * Picks one of three outcomes. A reply without hasError shows the content and builds the tabs,
     * whatever its status code. An error with statusCode 2 shows a fixed message with no retry.
     * Any other error shows the server's message with tap-to-retry.
     */
    public void onCompanyDataChanged(DataItemResult itemResult) {
        if (itemResult != null && !itemResult.hasError) {
            mClCompany.setVisibility(View.VISIBLE);
            mLoadingview.setVisibility(View.GONE);
            mImageButtonSetting.setEnabled(true);
            setHead(itemResult.detailInfo);
            getShareDate(itemResult.detailInfo);

            // Adding order fixes the tab indices, 0 for company details and 1 for hot jobs, and
            // titleList below must follow the same order.
            Fragment companyDetailFragment = CompanyDetailFragment.newInstance(this);
            hotJobFragmentNew = HotJobFragment.newInstance(this);
            CompanyFragmentAdapter fragmentAdapter = new CompanyFragmentAdapter(getSupportFragmentManager());
            fragmentAdapter.addFragment(companyDetailFragment);
            fragmentAdapter.addFragment(hotJobFragmentNew);
            mViewPagerFragment.setAdapter(fragmentAdapter);

            List<String> titleList = new ArrayList<>();
            titleList.add(getString(R.string.job_detail_company_detail));
            titleList.add(getString(R.string.job_detail_hot_job_2));

            CommonNavigator commonNavigator = new CommonNavigator(this);
            // Adjust mode spreads the two titles evenly across the strip's width.
            commonNavigator.setAdjustMode(true);
            commonNavigator.setAdapter(new MagicAdapter(titleList, mViewPagerFragment));
            mMiCompany.setNavigator(commonNavigator);
            // Passes the pager's scroll and selection events to the indicator, so the title strip
            // follows swipes; taps on a title go the other way, through TitleClickListener.
            mViewPagerFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    mMiCompany.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    mMiCompany.onPageSelected(position);

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    mMiCompany.onPageScrollStateChanged(state);

                }
            });
            // Applies the tab asked for at launch; ViewPager clamps an index past the end, so
            // position 5 with two pages selects index 1.
            mViewPagerFragment.setCurrentItem(mPosition);
        } else if (itemResult.statusCode == 2) {
            mLoadingview.setVisibility(View.VISIBLE);
            mLoadingview.showErrorLoadingView(getString(R.string.job_detail_company_info_putdate));
            // The loading view stays visible but cannot be clicked, so this state offers no retry,
            // and the share data is left as it was.
            mLoadingview.setLoadingViewIsClickable(false);
            mClCompany.setVisibility(View.GONE);
            getShareDate(null);

        } else {
            // The server's own message is shown, and a tap hides the content again and repeats the
            // request.
            mLoadingview.showErrorLoadingView(itemResult.message);
            mLoadingview.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                @Override
                public void onCommonLoadClick(int loadingStatus) {
                    mLoadingview.setVisibility(View.VISIBLE);
                    mClCompany.setVisibility(View.GONE);
                    getCoInfo();
                }
            });
            mClCompany.setVisibility(View.GONE);
            getShareDate(null);
        }
    }

    /**
     * Fills the header from the detail's logourl, coname, cotype and cosize entries; the logo
     * loads only while mActivity is set, and the default job picture shows while loading and on
     * error.
     */
    private void setHead(DataItemDetail detail) {
        String coLogoImg = detail.getString("logourl");
        if (mActivity != null) {
            RequestOptions options = new RequestOptions()
                    .centerInside()
                    .error(R.drawable.job_picture_big)
                    .placeholder(R.drawable.job_picture_big)
                    .disallowHardwareConfig()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(mActivity)
                    .load(coLogoImg)
                    .apply(options)
                    .into(mIvCompany);
        }

        mTvCompany.setText(detail.getString("coname"));
        mTvCompanyInfo.setText(StrUtil.formatDividerString(" | ", detail.getString("cotype"),
                detail.getString("cosize")));
    }

    /**
     * 适配器
     */
    public class CompanyFragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * Pages in adding order; a fragment's index in this list is its tab position.
         */
        private List<Fragment> fragmentList = new ArrayList<>();
        private FragmentManager fragmentManager;

        public CompanyFragmentAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        public void addFragment(Fragment fragment) {
            fragmentList.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

        /**
         * Shows the fragment after the superclass has added or restored it, undoing the hide from
         * destroyItem when the page comes back into range.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // commitAllowingStateLoss lets the transaction run even after the activity has saved
            // its state, but that change is then not part of the saved state.
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            return fragment;
        }

        /**
         * Only hides the fragment and never calls the superclass, so a page that leaves the range
         * stays added to the fragment manager and keeps its state.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = fragmentList.get(position);
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }

    }

    /**
     * 导航栏适配器
     */
    public class MagicAdapter extends CommonNavigatorAdapter {

        /**
         * Titles in tab order; getCount, and so the number of title views, comes from this list.
         */
        private List<String> mFuntypes;
        /**
         * Pager that TitleClickListener switches when a title is tapped.
         */
        ViewPager mVpContent;

        public MagicAdapter(List<String> mFuntypes, ViewPager mVpContent) {
            this.mFuntypes = mFuntypes;
            this.mVpContent = mVpContent;
        }

        @Override
        public int getCount() {
            return mFuntypes.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            CompanyPagerTitleView simplePagerTitleView = new CompanyPagerTitleView(context);
            simplePagerTitleView.setPadding(0, 0, 0, 0);
            simplePagerTitleView.setHeight(120);
            simplePagerTitleView.setText(mFuntypes.get(index));
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Normal and selected colours are the same, so only the indicator line marks the
            // selected tab.
            simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
            simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
            // Each title gets its own listener holding its index, so a tap selects that page.
            simplePagerTitleView.setOnClickListener(new TitleClickListener(this, index));

            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // A single tab gets no line; with the two titles built in onCompanyDataChanged a line
            // is returned.
            if (getCount() <= 1) {
                return null;
            }
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // MODE_EXACTLY draws the line at the fixed 18 dp width set below rather than at the
            // title's width.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setColors(context.getResources().getColor(R.color.colorAccentDark));
            indicator.setLineHeight(DisplayUtil.dip2px(mActivity, 2));
            indicator.setLineWidth(DisplayUtil.dip2px(mActivity, 18));
            indicator.setRoundRadius(3);
            return indicator;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.setResult(resultCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches only when this page attached the window and CloudLive reports it should be
        // hidden.
        if(CloudLive.hideFloatingWindow()&&isFloatingShow){
            isFloatingShow=false;
            FloatingViewManager.get().detach(this);
        }
    }
}
