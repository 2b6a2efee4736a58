/*
 * Shows one home-page list tab as a pull-to-refresh RecyclerView and hands loading, paging and
 * item clicks to a HomePagePresenter. The presenter calls back through the view contract this
 * fragment implements. The first setNewData builds the HomePageAdapter, may add a cached banner
 * header, and wires load-more to mPresenter.initData; later calls replace or append rows. A
 * Handler keyed by four message codes animates a nearby-job tips bar, and handleGo replaces any
 * pending message of the same code. Item clicks pass through an AspectJ join point and
 * ItemClickClosure before reaching onItemClickBody, while the parent HomeFragment receives loading
 * state, one-click-apply visibility and view clicks.
 */
package com.belretor.android.pages.common.home.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysanix.android.commonutils.ButtonBlockUtil;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.BaseLazyMVPFragment;
import com.belretor.android.common.location.LocationUtil;
import com.belretor.android.pages.categorylabel.view.CategoryLabelFragment;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.common.home.HomePageContract;
import com.belretor.android.pages.common.home.adapter.HomePageAdapter;
import com.belretor.android.pages.common.home.impl.HomePageScrollImpl;
import com.belretor.android.pages.common.home.presenter.HomePagePresenter;
import com.belretor.android.pages.common.home.util.HomeAdverModel;
import com.belretor.android.pages.common.home.util.HomeUtil;
import com.belretor.android.pages.common.view.HomeFragment;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.view.convenientbanner.ConvenientBanner;
import com.belretor.android.view.convenientbanner.holder.CBViewHolderCreator;
import com.belretor.android.view.convenientbanner.holder.Holder;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.ptr.SimpleRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class HomePageFragment extends BaseLazyMVPFragment<HomePageContract.View, HomePageContract.Presenter>
        implements HomePageContract.View, BaseQuickAdapter.OnItemClickListener,
        CategoryLabelFragment.CategoryLabelCallBack {
    /**
     * Argument keys under which newInstance stores the tab's "code" and "value"; getArgStr reads
     * them back.
     */
    public final static String PAGE_TITLE_CODE = "page_title_code";
    public final static String PAGE_TITLE_VALUE = "page_title_value";

    // item点击的连接点，用于防止快速重复点击
    private static JoinPoint.StaticPart itemClickStaticPart = null;

    static {
        // Built once for the class, this static part describes onItemClick's signature so that
        // each click can create a JoinPoint for the fast-click aspect.
        Factory factory = new Factory("HomePageFragment.java", HomePageFragment.class);
        itemClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.belretor.android.pages.common.home.view.HomePageFragment",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                        "void"), 435);
    }

    /**
     * Injected by ButterKnife from the layout given by getLayoutId; they stay null until then,
     * which is why the methods below null-check them.
     */
    @BindView(R.id.rv_home_data)
    RecyclerView recyclerView;
    @BindView(R.id.srl_home)
    SimpleRefreshLayout mSrlHome;

    /**
     * Cached in initViewOrEvent and used as the context for dialogs, location checks, navigation
     * and Glide; activityNotNull tests whether it is still alive.
     */
    private Activity mActivity;

    /**
     * Tips-bar views are public and are not assigned in this class; any exception the handler hits
     * on them is swallowed by its catch-all.
     */
    public RelativeLayout mRlNearTipsLayout = null;
    public LinearLayout mLlNearTipsLayout = null;

    public ImageView mIvNearTipsRefresh;
    public TextView mTvNeartips = null;
    public HomeFragment mHomeFragment;

    /**
     * Reset to false in onResume when the adapter's apply flag is unset, and set through
     * setSplashBuried.
     */
    public boolean isSplashBuried; // 半屏或者全屏广告点击标记

    /**
     * Gates onClickLabel: findCategoryLabelFragment sets it to isShow and
     * updateCategoryLabelFragment clears it, so label taps are ignored until the presenter shows
     * the labels again.
     */
    boolean categoryClickable;

    public HomePageAdapter mHomePageAdapter;
    /**
     * Message codes for mHandler; handleGo drops a pending message with the same code before
     * posting, so repeated requests collapse into the latest one.
     */
    private static final int NEARJOB_TIPS_HIDE = 0;
    private static final int NEARJOB_TIPS_UPDATE = 1;
    public static final int NEARJOB_REFRESH_START = 2;
    private static final int NEARJOB_REFRESH_STOP = 3;

    /**
     * Returning false lets the Handler's own handleMessage run as well, and the catch-all drops
     * any failure from the tips-bar views silently.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case NEARJOB_TIPS_HIDE:
                        if (mRlNearTipsLayout.getVisibility() == View.VISIBLE) {
                            // Hides the bar by shrinking its height from 1 to 0, pivoted at
                            // top-centre, over 500 ms; GONE is set only after the same 500 ms so
                            // the view stays laid out while it animates.
                            Animation scaleAnimation = new ScaleAnimation(1f, 1f, 1f, 0f,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0);
                            scaleAnimation.setDuration(500);
                            mRlNearTipsLayout.startAnimation(scaleAnimation);
                            mRlNearTipsLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mRlNearTipsLayout.setVisibility(View.GONE);
                                }
                            }, 500);
                        }
                        break;
                    case NEARJOB_TIPS_UPDATE:
                        // Schedules REFRESH_STOP 500 ms later so a running spinner stops and
                        // clicks come back once the bar reappears; the bar then grows from zero
                        // height to full, anchored at its top.
                        handleGo(NEARJOB_REFRESH_STOP, 500);
                        if (mRlNearTipsLayout.getVisibility() == View.GONE) {
                            Animation scaleAnimation = new ScaleAnimation(1f, 1f, 0f, 1f,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0);
                            scaleAnimation.setDuration(500);
                            mRlNearTipsLayout.startAnimation(scaleAnimation);
                            mRlNearTipsLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case NEARJOB_REFRESH_START:
                        if (mRlNearTipsLayout.getVisibility() == View.VISIBLE) {
                            // Both layouts stop taking clicks while refreshing so a refresh cannot
                            // be started again mid-spin; the icon turns 360° per 1000 ms around
                            // its centre, linearly and without end, until REFRESH_STOP clears it.
                            mRlNearTipsLayout.setClickable(false);
                            mLlNearTipsLayout.setClickable(false);
                            if (mIvNearTipsRefresh.getVisibility() == View.VISIBLE) {
                                RotateAnimation anim = new RotateAnimation(0f, 360f,
                                        Animation.RELATIVE_TO_SELF, 0.5f,
                                        Animation.RELATIVE_TO_SELF, 0.5f);
                                anim.setDuration(1000);
                                anim.setInterpolator(new LinearInterpolator());
                                anim.setRepeatCount(Animation.INFINITE);
                                mIvNearTipsRefresh.startAnimation(anim);
                            }
                        }
                        break;
                    case NEARJOB_REFRESH_STOP:
                        // Acts only while the bar is visible; if it is hidden, neither the spinner
                        // nor clickability changes.
                        if (mRlNearTipsLayout.getVisibility() == View.VISIBLE) {
                            if (mIvNearTipsRefresh.getVisibility() == View.VISIBLE) {
                                mIvNearTipsRefresh.clearAnimation();
                            }
                            mRlNearTipsLayout.setClickable(true);
                            mLlNearTipsLayout.setClickable(true);
                        }
                        break;
                }

            } catch (Exception e) {

            }
            return false;
        }
    });


    /**
     * pagetitle
     */
    public static HomePageFragment newInstance(DataItemDetail itemDetail, HomeFragment homeFragment) {
        HomePageFragment homePageFragment = new HomePageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PAGE_TITLE_CODE, itemDetail.getString("code"));
        bundle.putString(PAGE_TITLE_VALUE, itemDetail.getString("value"));
        homePageFragment.setArguments(bundle);
        homePageFragment.setHomeFragment(homeFragment);
        return homePageFragment;
    }

    public void setHomeFragment(HomeFragment homeFragment) {
        mHomeFragment = homeFragment;
    }

    @Override
    protected void initViewOrEvent(View view) {
        // rxBus runs before any view is configured and paramDispose runs last, after the layout
        // manager, refresh listener and scroll handling are in place.
        mPresenter.rxBus();
        mActivity = getActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setBackgroundResource(R.color.white);
        // A pull-to-refresh passes false and null filters, which clears tag selection, and resets
        // the parent's corner mark with nulls.
        mSrlHome.setOnRefreshListener(() -> {
            homeFilterPopDispose(false, null, null, null, null);
            if (mHomeFragment != null) {
                mHomeFragment.mTvCornerMarkVisi(null, null, null, null);
            }
        });
        mSrlHome.setPullUpEnable(false);// 关闭上拉加载更多
        // A single HomePageScrollImpl serves as both the scroll listener and the touch listener.
        HomePageScrollImpl impl = new HomePageScrollImpl(HomePageFragment.this);
        recyclerView.addOnScrollListener(impl);
        recyclerView.setOnTouchListener(impl);

        mPresenter.paramDispose();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        mPresenter.setIsVisibled(false);
        // The parent fragment overrides the reference from newInstance; the cast throws
        // ClassCastException if the parent is not a HomeFragment.
        if (getParentFragment() != null) {
            mHomeFragment = (HomeFragment) getParentFragment();
        }
        // If the parent's scroll bar is showing, the presenter reloads directly; otherwise the
        // list is made visible and the refresh layout's auto-refresh starts.
        if (mHomeFragment != null && mHomeFragment.mVgScrollbar != null
                && mHomeFragment.mVgScrollbar.getVisibility() == View.VISIBLE) {
            refreshData();
        } else {
            setVisibility(View.VISIBLE);
            startGetData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location is refreshed only on the nearby page, with the global nearby flag set and
        // location permission granted.
        if (mPresenter.isNearjobPage() && AppHomeActivity.isNearbyPageLocation) {
            if (LocationUtil.hasAccessLocationPermission(mActivity)) {
                LocationUtil.fetchAndNoticeLocationInfo();
            }
        }
        // Rebinds every row when the adapter's apply flag is unset, clearing the ad-click flag
        // first.
        if (mHomePageAdapter != null && !mHomePageAdapter.isApplyFlag()) {
            isSplashBuried = false;
            mHomePageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setNewData(List<DataItemDetail> data) {
        // The first call creates the adapter and later calls replace its list; if recyclerView is
        // not bound yet, the data is dropped. The banner header is added only when
        // HomeUtil.VISI_HOME_BANNER is 1, before binding.
        if (mHomePageAdapter != null) {
            mHomePageAdapter.setNewData(data);
        } else if (recyclerView != null) {
            mHomePageAdapter = new HomePageAdapter(data, this);
            if (HomeUtil.VISI_HOME_BANNER == 1) {
                updateBanner();
            }
            mHomePageAdapter.bindToRecyclerView(recyclerView);
            mHomePageAdapter.setOnItemClickListener(this);
            mHomePageAdapter.setOnLoadMoreListener(() -> {
                mPresenter.initData();
            }, recyclerView);
        }
    }

    @Override
    public void showWaitingTips(String message, AsyncTask<String, Integer, DataItemResult> contentTask, DialogInterface.OnKeyListener onKeyListener) {
        TipDialog.showWaitingTips(mActivity, message, contentTask, onKeyListener);
    }

    @Override
    public void getServerDataSuccess(DataJsonResult result) {
        // Success and failure both end the pull-to-refresh; success marks load-more complete and
        // failure marks it failed.
        stopRefresh();
        if (mHomePageAdapter != null) {
            mHomePageAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getServerDataFailure(String message, boolean isRefresh, DataJsonResult result) {
        stopRefresh();
        if (mHomePageAdapter != null) {
            mHomePageAdapter.loadMoreFail();
        }
    }

    @Override
    public void stopRefresh() {
        if (mSrlHome != null) {
            mSrlHome.stopRefresh();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (recyclerView != null) {
            recyclerView.setVisibility(visibility);
        }
    }

    /**
     * 获取传入参数
     *
     * @param argTag
     */
    @Override
    public String getArgStr(String argTag) {
        // Assumes arguments were set, as newInstance does; a missing key yields an empty string.
        String argStr = getArguments().getString(argTag);
        return argStr != null ? argStr : "";
    }

    @Override
    public void onLoadingCallback(boolean loading) {
        if (mHomeFragment != null) {
            mHomeFragment.onLoadingCallback(loading);
        }
    }

    @Override
    protected HomePageContract.Presenter createPresenter() {
        return new HomePagePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_tab;
    }

    public String getPageCode() {
        return mPresenter.getPageCode();
    }

    public String getPageTitle() {
        return mPresenter.getPageTitle();
    }

    public String getPageCategory() {
        return mPresenter.getPageCategory();
    }

    public DataItemDetail getAdDetail() {
        return mPresenter.getAdDetail();
    }

    public String getNearjobAddress() {
        return mPresenter.getNearjobAddress();
    }

    public String getNearjobMsg() {
        return mPresenter.getNearjobMsg();
    }

    public String getStatus() {
        return mPresenter.getStatus();
    }

    public String getErrorMsg() {
        return mPresenter.getErrorMsg();
    }

    public boolean getIsVisibled() {
        return mPresenter.getIsVisibled();
    }

    public DataItemResult getSelectedJobTerm() {
        return mPresenter.getSelectedJobTerm();
    }

    public DataItemResult getSelectedWorkYear() {
        return mPresenter.getSelectedWorkYear();
    }

    public DataItemResult getSelectedDegree() {
        return mPresenter.getSelectedDegree();
    }

    public DataItemResult getSelectedWelfare() {
        return mPresenter.getSelectedWelfare();
    }

    @Override
    public void handleGo(int type, long duration) {
        // mHandler is null after onDestroy, so later calls do nothing. For example, handleGo(3,
        // 500) sent twice 200 ms apart yields a single REFRESH_STOP about 700 ms after the first
        // call.
        if (mHandler != null) {
            mHandler.removeMessages(type);
            mHandler.sendEmptyMessageDelayed(type, duration);
        }
    }

    @Override
    public void findCategoryLabelFragment(boolean isShow, boolean isEnable) {
        // The child fragment manager is used only while the fragment is added; isShow sets label
        // clickability and isEnable goes to the tagged child.
        if (isAdded()) {
            categoryClickable = isShow;
            CategoryLabelFragment fragment = (CategoryLabelFragment) getChildFragmentManager().findFragmentByTag("CategoryLabelFragment");
            if (fragment != null) {
                fragment.setCategoryLabelAndMoreEnable(isEnable);
            }
        }
    }

    @Override
    public void updateCategoryLabelFragment(String pageCode, String selected) {
        if (isAdded()) {
            CategoryLabelFragment fragment = (CategoryLabelFragment) getChildFragmentManager().findFragmentByTag("CategoryLabelFragment");
            if (fragment != null) {
                fragment.updateCategoryLabelFragment(pageCode, selected);
            }
        }

        // After the label update, taps stay blocked until findCategoryLabelFragment enables them
        // again, and the list reloads with the same branch as onFragmentFirstVisible.
        categoryClickable = false;
        if (mHomeFragment != null && mHomeFragment.mVgScrollbar != null
                && mHomeFragment.mVgScrollbar.getVisibility() == View.VISIBLE) {
            refreshData();
        } else {
            setVisibility(View.VISIBLE);
            startGetData();
        }
    }

    @Override
    public boolean hasAccessLocationPermission() {
        return LocationUtil.hasAccessLocationPermission(mActivity);
    }

    @Override
    public void setSplashBuried(boolean isSplashBuried) {
        this.isSplashBuried = isSplashBuried;
    }

    @Override
    public void addData(List<DataItemDetail> list) {
        if (mHomePageAdapter != null) {
            mHomePageAdapter.addData(list);
        }
    }

    @Override
    public void loadMoreEnd() {
        if (mHomePageAdapter != null) {
            mHomePageAdapter.loadMoreEnd();
        }
    }

    public void startGetData() {
        if (mSrlHome != null) {
            mSrlHome.autoRefresh();
        }
    }

    public void smoothScrollToPos() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void scrollToPos(int pos) {
        if (recyclerView != null) {
            // The cast relies on the LinearLayoutManager set in initViewOrEvent.
            LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();

            // 0 jumps to the top, and 2020410 jumps to item VISI_HOME_BANNER + 1 (position 2 with
            // a banner). Any other pos scrolls only if the first fully visible item is at or
            // before pos: with pos 5, first item 3 scrolls and first item 7 does not. The offset
            // is 91 dp when logged out or hasInterestTab() is 0, and 41 dp otherwise.
            if (pos == 0) {
                llm.scrollToPositionWithOffset(0, 0);
            } else if (pos == 2020410) {
                if (!UserCoreInfo.hasLogined()) {
                    llm.scrollToPositionWithOffset(HomeUtil.VISI_HOME_BANNER + 1, DisplayUtil.dip2px(91, mActivity));
                } else if (UserCoreInfo.hasInterestTab() == 0) {
                    llm.scrollToPositionWithOffset(HomeUtil.VISI_HOME_BANNER + 1, DisplayUtil.dip2px(91, mActivity));
                } else {
                    llm.scrollToPositionWithOffset(HomeUtil.VISI_HOME_BANNER + 1, DisplayUtil.dip2px(41, mActivity));
                }
            } else if (llm.findFirstCompletelyVisibleItemPosition() < (pos + 1)) {
                if (!UserCoreInfo.hasLogined()) {
                    llm.scrollToPositionWithOffset(pos, DisplayUtil.dip2px(91, mActivity));
                } else if (UserCoreInfo.hasInterestTab() == 0) {
                    llm.scrollToPositionWithOffset(pos, DisplayUtil.dip2px(91, mActivity));
                } else {
                    llm.scrollToPositionWithOffset(pos, DisplayUtil.dip2px(41, mActivity));
                }
            }
        }
    }

    @Override
    public void oneClickApplyVisi() {
        // The presenter is asked only when the parent and its one-click-apply view exist.
        if (mHomeFragment != null && mHomeFragment.tvOneClickApply != null) {
            mPresenter.oneClickeApplyVisi();
        }
    }

    @Override
    public boolean activityNotNull() {
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }

    @Override
    public List<DataItemDetail> getHomeAdapterData() {
        // Returns the list only when it has more than one item; an empty or single-item list gives
        // null.
        if (mHomePageAdapter != null) {
            if (mHomePageAdapter.getData().size() > 1) {
                return mHomePageAdapter.getData();
            }
        }
        return null;
    }

    @Override
    public void tvOneClickApplyVisible(int visibility) {
        // Assumes mHomeFragment and its tvOneClickApply are set.
        mHomeFragment.tvOneClickApply.setVisibility(visibility);
    }

    @Override
    public void buryingPoint(String itemXiangQing) {
        HomeUtil.buryingPoint(mActivity, itemXiangQing, HomeUtil.homePageItemXiangQingMap);
    }

    @Override
    public void showWebPage(String currentTitle, String url, String currentCode) {
        ShowWebPageActivity.showWebPage(mActivity, currentTitle, url, currentCode);
    }

    @Override
    public void showJobDetailActivity(ArrayList<DataItemDetail> itemList, int clickPosition) {
        JobDetailActivity.showActivity(mActivity, itemList, clickPosition);
    }

    @Override
    public boolean presenterNotnull() {
        return mPresenter != null;
    }

    /**
     * item点击实际处理
     */
    static final void onItemClickBody(HomePageFragment fragment, BaseQuickAdapter adapter, View view, int position,
                                      JoinPoint joinPoint) {
        // Reached only through ItemClickClosure.run; it blocks the clicked view through
        // ButtonBlockUtil, then passes the position and the adapter's newjob-page flag to the
        // presenter.
        ButtonBlockUtil.block300ms(view);
        fragment.mPresenter.itemClick(position, fragment.mHomePageAdapter.isNewjobPage());
    }

    /**
     * item点击
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Builds the join point with this as both this and target and the position boxed. The args
        // order (fragment, adapter, view, position, join point) must match the indices
        // ItemClickClosure.run reads; 69648 is passed to the closure unchanged.
        JoinPoint joinPoint = Factory.makeJP(itemClickStaticPart, this, this,
                new Object[]{adapter, view, Conversions.intObject(position)});
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, adapter, view, Conversions.intObject(position), joinPoint};
        aspect.avoidBaseQuickRecyclerViewItemFastClick(new ItemClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClickLabel(String label) {
        // Ignored until findCategoryLabelFragment has set categoryClickable.
        if (!categoryClickable) return;
        mPresenter.onClickLabel(label);
    }

    public void refreshData() {
        mPresenter.refreshData(true);
    }

    /* 列表刷新 */
    public void homeFilterPopDispose(boolean hasTagSelected, DataItemResult selectedJobTerms,
                                     DataItemResult selectedWorkYears, DataItemResult selectedDegrees,
                                     DataItemResult selectedWelfares) {
        // The presenter is created by the base class, so calls that arrive before it exists are
        // skipped.
        if (presenterNotnull())
            mPresenter.homeFilterPopDispose(hasTagSelected, selectedJobTerms, selectedWorkYears,
                    selectedDegrees, selectedWelfares);
    }

    public void onViewClicked(View view) {
        if (mHomeFragment != null && presenterNotnull()) {
            mHomeFragment.onViewClicked(view);
        }
    }

    public void showNearjobTips() {
        // Posts at once without removing earlier TIPS_UPDATE messages, unlike handleGo.
        Message msg = new Message();
        msg.what = NEARJOB_TIPS_UPDATE;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the handler makes later handleGo calls no-ops.
        mHandler = null;
    }

    /**
     * The banner header is built once; bannerCount decides whether indicators show and pages turn.
     */
    ConvenientBanner<DataItemDetail> mConvenientBanner;
    public final static int mAdPos = 5;
    View headerView;
    int bannerCount;

    private void updateBanner() {
        // Reads the banner list cached under "CACHE_HOME_FEAGMENT_BANNER"/"homebanner" and builds
        // only if no banner exists yet and the list has at least one item. The header is inflated
        // with recyclerView's parent for layout params but not attached, then added as an adapter
        // header.
        DataItemResult homeBannerResult = AppCoreInfo.getCacheDB().getItemsCache("CACHE_HOME_FEAGMENT_BANNER", "homebanner");
        if (mConvenientBanner == null && homeBannerResult != null && homeBannerResult.getDataList().size() > 0) {
            headerView = mActivity.getLayoutInflater().inflate(R.layout.home_banner_layout, (ViewGroup) (recyclerView.getParent()), false);
            mConvenientBanner = headerView.findViewById(R.id.cb_images);
            bannerCount = homeBannerResult.getDataList().size();
            mConvenientBanner.setPages(
                            new CBViewHolderCreator<RecyclerView.ViewHolder>() {
                                @Override
                                public ImageHolderView createHolder(View itemView) {
                                    return new ImageHolderView(itemView);
                                }

                                @Override
                                public int getLayoutId() {
                                    return R.layout.home_item_banner;
                                }
                            }, homeBannerResult.getDataList())
                    .setPageIndicator(new int[]{R.drawable.common_home_banner_point_normal, R.drawable.common_home_banner_point_focusl})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            // Indicators start hidden; with two or more banners they show and pages turn every
            // 4000 ms, so a single banner stays static with no dots.
            mConvenientBanner.setPointViewVisible(false);
            if (bannerCount > 1) {
                mConvenientBanner.setPointViewVisible(true);
                mConvenientBanner.startTurning(4000);
            }
            mHomePageAdapter.addHeaderView(headerView);
        }
    }

    /**
     * An inner class so it can reach mActivity. Options are built once per holder, with one
     * drawable as both error and placeholder and corners rounded at radius 16 with no margin.
     */
    public class ImageHolderView extends Holder<DataItemDetail> {
        ImageView imageView;
        RequestOptions options;

        ImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.iv_banner);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            options = new RequestOptions()
                    .error(R.drawable.home_banner_error)
                    .placeholder(R.drawable.home_banner_error)
                    .transform(new RoundedCornersTransformation(16, 0));
        }

        @Override
        public void updateUI(DataItemDetail itemDetail) {
            // Skips binding once the activity is finishing or destroyed, because Glide.with
            // rejects a destroyed activity. A tap opens the ad through HomeAdverModel, and the
            // image loads from "imgurl".
            if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                itemView.setOnClickListener(v -> HomeAdverModel.openAdsUrl(itemDetail, mActivity));
                Glide.with(mActivity).load(itemDetail.getString("imgurl")).apply(options).into(imageView);
            }
        }

    }

    /**
     * banner切换
     *
     * @param isVisibleToUser
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisibleToUser) {
        super.onFragmentVisibleChange(isVisibleToUser);
        // Only when visible with two or more banners do the dots show and turning resume; hiding
        // the tab, or a single banner, shows no dots and stops turning.
        if (isVisibleToUser) {
            if (mConvenientBanner != null && bannerCount > 1) {
                mConvenientBanner.setPointViewVisible(true);
                mConvenientBanner.startTurning();
                return;
            }
        }
        if (mConvenientBanner != null) {
            mConvenientBanner.setPointViewVisible(false);
            mConvenientBanner.stopTurning();
        }
    }

    /**
     * 滚动处理回调
     * 内容获取，添加显示，与外部界面关联
     */
    public interface OnPageScrollCallback {
        /**
         * Declares the scroll-driven callbacks: one toggles the label bar for a position and page
         * code, the other toggles tab-layout visibility and returns a boolean.
         */
        void pageScrollLabelBarVisiSwitch(int position, String pageCode);

        boolean pageTabLayoutVisiSwitch(boolean isTitleVisi);
    }
}
