/*
 * Shows a company's profile page. It fetches company info for the host activity's company ID, then
 * fills a header, an auto-turning poster carousel with a page counter, a description, an address
 * row that opens a map, and two copies of one tab bar. initViewOrEvent starts getCoInfo, whose
 * success callback calls onCompanyDataChanged to choose the error or content view, then stores
 * mDetail and calls setData. Failures show a message whose click repeats the request. A scroll
 * listener shows the pinned copy of the tab bar, and the carousel turns between setData or
 * onResume and onPause.
 */
package com.belretor.android.pages.jobdetail.fragment;

import android.content.Context;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belretor.module.modulebase.app.AppActivities;
import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.commonutils.StrUtil;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.base.BaseLazyFragment;
import jobs.android.retrofitnetwork.BaseObserver;
import jobs.android.retrofitnetwork.RetrofitProvider;
import com.belretor.android.pages.jobdetail.CompanyDetailActivityNew;
import com.belretor.android.pages.jobdetail.util.LocalImageHolderView;
import com.belretor.android.pages.jobdetail.util.ViewHolder;
import com.belretor.android.util.MapUtil;
import com.belretor.android.util.TextUtil;
import com.belretor.android.util.builtin_map.BuiltInMapActivity;
import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.ObservableScrollView;
import com.belretor.android.view.StretchyTextView;
import com.belretor.android.view.convenientbanner.ConvenientBanner;
import com.belretor.android.view.convenientbanner.holder.CBViewHolderCreator;
import com.belretor.android.view.convenientbanner.listener.OnPageChangeListener;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class CompanyDetailFragmentNew extends BaseLazyFragment implements View.OnClickListener {

    @BindView(R.id.view_pop_bg)
    View mViewPopBg;

    /**
     * Returns a fresh fragment with no arguments. The company ID is read later from the host
     * activity in getCoInfo, not passed in here.
     */
    public static CompanyDetailFragmentNew newInstance(Context context) {
        return new CompanyDetailFragmentNew();
    }

    @BindView(R.id.tv_place)
    TextView mTvPlace;
    @BindView(R.id.ll_place)
    LinearLayout mLlPlace;
    @BindView(R.id.view_pager_image)
    ConvenientBanner mViewPager;
    @BindView(R.id.tv_image_number)
    TextView mTvImageNumber;
    @BindView(R.id.tv_stretch)
    StretchyTextView mTvStretch;
    @BindView(R.id.tv_title_company_title)
    RelativeLayout mTvTitleCompanyTitle;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.btn_empty)
    Button mBtnEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.tv_error)
    TextView mTvError;
    @BindView(R.id.tv_refresh)
    TextView mTvRefresh;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;
    @BindView(R.id.rl_images)
    RelativeLayout mRlImages;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_place_info)
    RelativeLayout mTvPlaceInfo;
    @BindView(R.id.iv_company)
    ImageView mIvCompany;
    @BindView(R.id.tv_company)
    TextView mTvCompany;
    @BindView(R.id.tv_company_info)
    TextView mTvCompanyInfo;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.scrollView)
    ObservableScrollView mScrollView;
    @BindView(R.id.loadingview)
    LoadingTextView mLoadingview;
    @BindView(R.id.ll_loading)
    LinearLayout mLlLoading;
    /**
     * Scratch holder for one tab's custom view. It is reassigned for every tab styled in
     * setTabView and in the tab selection callbacks, so it keeps no state between them.
     */
    public ViewHolder holder;
    @BindView(R.id.tab_layout_2)
    TabLayout mTabLayout2;
    @BindView(R.id.ll_tab2)
    LinearLayout mLlTab2;


    /**
     * mActivity must be assigned before getCoInfo, which reads the company ID from it and later
     * calls back into it. The cast requires the fragment to be hosted by CompanyDetailActivityNew.
     */
    @Override
    protected void initViewOrEvent(View rootView) {
        mActivity = (CompanyDetailActivityNew) getActivity();
        getCoInfo();
        mLlPlace.setOnClickListener(this);
    }

    /**
     * Host activity, set in initViewOrEvent. The network callbacks and the page callback check it
     * for null, together with isAdded, before touching views.
     */
    public CompanyDetailActivityNew mActivity;

    /**
     * Fills the body from mDetail, so it must run only after mDetail is set. It sizes the
     * carousel, splits the comma-separated poster list, picks the description view and installs
     * the scroll listener that toggles the pinned tab bar.
     */
    public void setData() {
        mTvPlace.setText(mDetail.getString("caddr"));
        // An empty address hides both the clickable address row and its header.
        if (TextUtils.isEmpty(mDetail.getString("caddr"))) {
            mLlPlace.setVisibility(View.GONE);
            mTvPlaceInfo.setVisibility(View.GONE);
        } else {
            mLlPlace.setVisibility(View.VISIBLE);
            mTvPlaceInfo.setVisibility(View.VISIBLE);

        }
        // Forces the carousel height to mVpHeight, which depends on the screen width.
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        layoutParams.height = mVpHeight;
        mViewPager.setLayoutParams(layoutParams);
        // String.split drops trailing empty pieces, so an empty poster string gives one empty
        // element while "," gives none. For example "a.jpg,b.jpg" gives two URLs, and ",a.jpg"
        // keeps an empty first URL.
        String[] strings = mDetail.getString("poster").split(",");
        final List<String> urls = new ArrayList<>();

        if (strings.length >= 1) {
            // A single empty element means there are no posters, so the carousel and its title are
            // hidden.
            if (strings.length == 1 && strings[0].length() == 0) {
                mRlImages.setVisibility(View.GONE);
                mTvTitleCompanyTitle.setVisibility(View.GONE);
            } else {
                mRlImages.setVisibility(View.VISIBLE);
                mTvTitleCompanyTitle.setVisibility(View.VISIBLE);
                for (int i = 0; i < strings.length; i++) {
                    urls.add(strings[i]);
                }
                // The counter starts at page 1 of urls.size(), for example 1 and 3 for three
                // posters; onPageSelected updates it as pages change.
                String page = getString(R.string.common_text_words_limit_format, String.valueOf(1), String.valueOf(urls.size()));
                mTvImageNumber.setText(page);
                mViewPager.setPages(
                        new CBViewHolderCreator<RecyclerView.ViewHolder>() {
                            @Override
                            public LocalImageHolderView createHolder(View itemView) {
                                return new LocalImageHolderView(itemView, CompanyDetailFragmentNew.this);
                            }

                            @Override
                            public int getLayoutId() {
                                return R.layout.item_company_detail_images;
                            }
                        }
                        , urls)
                        .setOnPageChangeListener(new OnPageChangeListener() {
                            @Override
                            public void onPageSelected(int index) {
                                // The page callback can fire after the fragment is detached, when
                                // getString would throw, so it returns early.
                                if (mActivity == null || !isAdded()) {
                                    return;
                                }
                                // index is zero-based, so the second poster shows as page 2 of the
                                // total.
                                String page = getString(R.string.common_text_words_limit_format, String.valueOf(index + 1), String.valueOf(urls.size()));
                                mTvImageNumber.setText(page);
                            }

                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {


                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                            }
                        });
                // Guarded so a repeat call to setData, such as after a retry, does not restart a
                // carousel that is already turning.
                if (!mViewPager.isTurning()) {
                    mViewPager.startTurning();
                }

            }
        } else {
            mRlImages.setVisibility(View.GONE);
            mTvTitleCompanyTitle.setVisibility(View.GONE);

        }
        // Uses the same empty-poster test as above. With posters, the description goes into the
        // collapsible view limited to four lines; without them, it goes into the plain text view.
        if (strings.length >= 1) {
            if (strings.length == 1 && strings[0].length() == 0) {
                mTvStretch.setVisibility(View.GONE);
                mTvContent.setVisibility(View.VISIBLE);
                mTvContent.setText(mDetail.getString("coinfo"));
            } else {
                mTvStretch.setVisibility(View.VISIBLE);
                mTvContent.setVisibility(View.GONE);
                mTvStretch.setMaxLineCount(4);
                mTvStretch.setContent(mDetail.getString("coinfo"));
            }
        } else {
            mTvStretch.setVisibility(View.GONE);
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(mDetail.getString("coinfo"));
        }
        // The threshold is the inline tab bar's y position when it is nonzero, otherwise
        // dip2px(120). For example, with the bar at y 600, scrolling to 601 shows mLlTab2 and
        // scrolling back to 600 hides it.
        mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // show the pinned tab bar once the inline tab bar has scrolled out of view
                if (y > (mTabLayout != null && mTabLayout.getY() != 0 ? (int) mTabLayout.getY() : DisplayUtil.dip2px(120, AppMainForMdd.getInstance()))) {
                    mLlTab2.setVisibility(View.VISIBLE);

                } else {
                    mLlTab2.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Carousel height in pixels: half the screen width minus dip2px(32). For example, a
     * 1080-pixel-wide screen gives 540 minus that margin. It is computed once, when the fragment
     * is constructed.
     */
    private int mVpHeight = (int) (DisplayUtil.getScreenWidth(AppMainForMdd.getInstance()) * 0.5) - DisplayUtil.dip2px(16 + 16, AppMainForMdd.getInstance());
    /**
     * Restarts the carousel turning that onPause stopped, but only when the carousel is bound and
     * visible.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mViewPager != null && mViewPager.getVisibility() == View.VISIBLE && !mViewPager.isTurning()) {
            mViewPager.startTurning();
        }
    }

    /**
     * Only the address row is handled, and clicks are ignored until company data has arrived.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_place) {
            if (mDetail == null) return;
            MapUtil.MapAddressParam mapAddressParam = new MapUtil.MapAddressParam();
            mapAddressParam.mAddress = mDetail.getString("caddr");
            mapAddressParam.mAgency = mDetail.getString("coname");
            mapAddressParam.mLatitude = StrUtil.toDouble(mDetail.getString("lat"));
            mapAddressParam.mLongitude = StrUtil.toDouble(mDetail.getString("lon"));

            BuiltInMapActivity.startBuiltInMapActivity(AppActivities.getCurrentActivity(), getString(R.string.job_detail_title_work_address_info), mapAddressParam);

        }
    }


    /**
     * Company detail from the last successful response. It stays null until then, which onClick
     * checks.
     */
    private DataItemDetail mDetail;

    /**
     * Sends one request keyed by coid on an IO thread and delivers the result on the main thread.
     * The retry click handlers call it again, and each call adds its Disposable to the inherited
     * mCompositeDisposable.
     */
    private void getCoInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("coid", mActivity.mCompanyId);
        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/", true, null).create(HttpRequestApi.class)
                .get_co_info(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        // The response may arrive after the views were unbound or the fragment
                        // detached. mTvPlace serves as the probe for bound views, since unbind
                        // sets it to null.
                        if (mActivity == null || mTvPlace == null || !isAdded()) {
                            return;
                        }
                        // onCompanyDataChanged runs first to switch between the error and content
                        // views and fill the header; setData then fills the body from the same
                        // detail.
                        DataItemResult dataItemResult = result.toDataItemResult();
                        onCompanyDataChanged(dataItemResult);
                        mDetail = dataItemResult.detailInfo;
                        setData();

                    }

                    @Override
                    public void onFail(String msg, boolean isNetError, DataJsonResult dataJsonResult) {
                        if (mActivity == null || mTvPlace == null || !isAdded()) {
                            return;
                        }
                        // On a network or request failure, the loading view shows the message. Its
                        // click shows loading again, hides the content and repeats getCoInfo.
                        mLoadingview.showErrorLoadingView(msg);
                        mLoadingview.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                            @Override
                            public void onCommonLoadClick(int type) {
                                mLoadingview.setVisibility(View.VISIBLE);
                                mScrollView.setVisibility(View.GONE);
                                getCoInfo();
                            }
                        });
                        mScrollView.setVisibility(View.GONE);
                        // Passes a null detail to the activity's getShareDate, as every error path
                        // in this fragment does.
                        mActivity.getShareDate(null);
                    }
                });

    }


    /**
     * Tab titles shared by both tab bars; setHead rebuilds them.
     */
    public ArrayList<String> tabs = new ArrayList<>();
    /**
     * Chooses between the error view and the content according to hasError and, on error, the
     * status code.
     */
    public void onCompanyDataChanged(DataItemResult dataItemResult) {
        if (dataItemResult == null || dataItemResult.hasError) {


            // Status code 2 is the only error case without retry: it shows a fixed message, and
            // setLoadingViewIsClickable(false) leaves that message non-interactive.
            if (dataItemResult.statusCode == 2) {
                mLoadingview.setVisibility(View.VISIBLE);

                mLoadingview.showErrorLoadingView(getString(R.string.job_detail_company_info_putdate));
                mLoadingview.setLoadingViewIsClickable (false);
                mScrollView.setVisibility(View.GONE);
                mActivity.getShareDate(null);
            } else {
                // Other errors show the server message, and its click handler repeats the request
                // the same way as in onFail.
                mLoadingview.showErrorLoadingView(dataItemResult.message);
                mLoadingview.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                    @Override
                    public void onCommonLoadClick(int type) {
                        mLoadingview.setVisibility(View.VISIBLE);
                        mScrollView.setVisibility(View.GONE);
                        getCoInfo();
                    }
                });
                mScrollView.setVisibility(View.GONE);
                mActivity.getShareDate(null);
            }


        } else {
            // On success, the content becomes visible, the loading layout is hidden, and the
            // detail goes to setHead and to the activity's getShareDate.
            mScrollView.setVisibility(View.VISIBLE);
            mLlLoading.setVisibility(View.GONE);
            // The activity's mImageButtonSetting is enabled only once company data has loaded.
            mActivity.mImageButtonSetting.setEnabled(true);
            setHead(dataItemResult.detailInfo);
            mActivity.getShareDate(dataItemResult.detailInfo);
        }
    }

    /**
     * Loads the logo with Glide, using the host activity as its lifecycle owner, and shows the
     * default picture while loading or on error. It then sets the name, the type and size joined
     * by " | ", and the two tab titles.
     */
    private void setHead(DataItemDetail detailInfo) {

        String url = detailInfo.getString("logourl");
        if (mActivity != null) {
            RequestOptions options = new RequestOptions()
                    .centerInside()
                    .error(R.drawable.job_picture_big)
                    .placeholder(R.drawable.job_picture_big)
                    .disallowHardwareConfig()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(mActivity).load(url).apply(options).into(mIvCompany);
        }
        mTvCompany.setText(detailInfo.getString("coname"));
        mTvCompanyInfo.setText(TextUtil.formatDividerString(" | ", detailInfo.getString("cotype"), detailInfo.getString("cosize")));
        // Cleared first so that a repeat load replaces the two titles rather than appending to
        // them.
        tabs.clear();
        tabs.add(getString(R.string.job_detail_company_detail));
        tabs.add(getString(R.string.job_detail_hot_job_2));

        // Both bars get the same titles, so the pinned bar mirrors the inline one.
        setTabView(mTabLayout, tabs);
        setTabView(mTabLayout2, tabs);


    }


    /**
     * Existing tabs at each index are reused and only missing ones are added, so a repeat call
     * does not grow the bar. Each tab gets the custom layout; the first is styled selected and
     * bold, and later tabs get a click handler on their view.
     */
    private void setTabView(final TabLayout tabLayout, ArrayList<String> tabs) {
        tabLayout.setTabMode(1);

        holder = null;
        for (int i = 0; i < tabs.size(); i++) {

            if (tabLayout.getTabAt(i) == null)
                tabLayout.addTab(tabLayout.newTab());
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Setting a custom view replaces any previous one on that tab; holder wraps it to
            // reach the title text.
            tab.setCustomView(R.layout.tab_compay_detail);

            holder = new ViewHolder(tab.getCustomView());
            holder.tvTabName.setText(tabs.get(i));
            if (i == 0) {
                holder.tvTabName.setSelected(true);
                holder.tvTabName.getPaint().setFakeBoldText(true);
            } else {


                // The handler sits on the tab's view and checks the position at click time. Each
                // 200 ms delayed selection re-checks that its bar is still bound, because the
                // views can be unbound before the Runnable runs.
                if (tab.view != null && tab.view != null) {
                    tab.view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // switch to the job list page and reset both tab bars back to the first tab
                            if (tab.getPosition() == 1) {
                                mActivity.changeTab(1);
                                if (CompanyDetailFragmentNew.this.mTabLayout !=null){
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (CompanyDetailFragmentNew.this.mTabLayout !=null){
                                                CompanyDetailFragmentNew.this. mTabLayout.getTabAt(0).select();
                                            }
                                        }
                                    },200);
                                }
                                if (CompanyDetailFragmentNew.this.mTabLayout2 !=null){
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (CompanyDetailFragmentNew.this.mTabLayout2 !=null){
                                                CompanyDetailFragmentNew.this. mTabLayout2.getTabAt(0).select();
                                            }
                                        }
                                    },200);
                                }

                            }

            }
        });

            }
            }


        }
        // Keeps the custom title styling in step with selection. The selected tab's title is
        // marked selected and bold, the unselected one is reverted, and reselection changes
        // nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tvTabName.getPaint().setFakeBoldText(true);

            }


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);
                holder.tvTabName.getPaint().setFakeBoldText(false);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Stops auto-turning while the page is not in the foreground; onResume restarts it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mViewPager != null) {
            mViewPager.stopTurning();
        }
    }

    /**
     * Layout whose views the ButterKnife binding assigns to the annotated fields.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_caompany_detail_new;
    }
}
