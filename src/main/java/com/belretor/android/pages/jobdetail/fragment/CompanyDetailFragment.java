/*
 * Shows the company detail of the hosting CompanyDetailActivity as a one-row RecyclerView holding
 * the address, an image carousel and the description text. initViewOrEvent wraps the activity's
 * mDetail in a single-item list for CompanyInfoAdapter. The adapter's convert fills the views and
 * stores the carousel in mViewPager. onPause and onResume use that field and mWasTurning to stop
 * auto-paging while the page is hidden and to resume it only if it was running. Tapping the
 * address row goes through CompanyAddressClickListener to a map screen.
 */
package com.belretor.android.pages.jobdetail.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.common.base.BaseLazyFragment;
import com.belretor.android.pages.jobdetail.CompanyDetailActivity;
import com.belretor.android.pages.jobdetail.util.LocalImageHolderView;
import com.belretor.android.view.SmallTitleView;
import com.belretor.android.view.StretchyTextView;
import com.belretor.android.view.convenientbanner.ConvenientBanner;
import com.belretor.android.view.convenientbanner.holder.CBViewHolderCreator;
import com.belretor.android.view.convenientbanner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;

public class CompanyDetailFragment extends BaseLazyFragment {
    /**
     * Set in initViewOrEvent; the page-change listener checks it before it formats the counter.
     */
    public CompanyDetailActivity mActivity;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Null until convert first runs, so the lifecycle callbacks test it before use. Each bind
     * overwrites it with the current row's carousel.
     */
    private ConvenientBanner mViewPager;
    // Whether the carousel was paging when onPause stopped it.
    private boolean mWasTurning;
    /**
     * Carousel height is half the screen width minus 32dp. For example, a 1080px-wide screen at
     * density 3 gives 540 - 96 = 444px.
     */
    private int mVpHeight = (int) (DisplayUtil.getScreenWidth(AppMainForMdd.getInstance()) * 0.5) - DisplayUtil.dip2px(32f, AppMainForMdd.getInstance());

    public CompanyDetailFragment() {
    }

    public static CompanyDetailFragment newInstance(Context context) {
        return new CompanyDetailFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_caompany_detail;
    }

    @Override
    protected void initViewOrEvent(View rootView) {
        // Assumes the host is CompanyDetailActivity; any other host fails this cast.
        mActivity = (CompanyDetailActivity) getActivity();
        List<DataItemDetail> companyInfos = new ArrayList<>();
        companyInfos.add(mActivity.mDetail);

        // The adapter renders exactly one row, built from the activity's detail item.
        CompanyInfoAdapter mAdapter = new CompanyInfoAdapter(R.layout.item_fragment_caompany_detail, companyInfos);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);


    }

    /**
     * Binds the single DataItemDetail row. As an inner class it can write mViewPager and call the
     * fragment's getString from convert.
     */
    protected class CompanyInfoAdapter extends BaseQuickAdapter<DataItemDetail, BaseViewHolder> {
        public CompanyInfoAdapter(int layoutResId, List<DataItemDetail> data) {
            super(layoutResId, data);
        }

        // Lets the place click listener reach the enclosing fragment
        CompanyDetailFragment getFragment() {
            return CompanyDetailFragment.this;
        }

        @Override
        protected void convert(BaseViewHolder holder, final DataItemDetail item) {
            SmallTitleView mStvPlace = holder.getView(R.id.tv_place_info);
            TextView mTvPlace = holder.getView(R.id.tv_place);
            LinearLayout mLlPlace = holder.getView(R.id.ll_place);
            mViewPager = holder.getView(R.id.view_pager_image);
            RelativeLayout mLlImages = holder.getView(R.id.rl_images);
            SmallTitleView mStvTitleCompanyTitle = holder.getView(R.id.tv_title_company_title);
            final TextView mTvImageNumber = holder.getView(R.id.tv_image_number);
            StretchyTextView mTvStretch = holder.getView(R.id.tv_stretch);
            TextView mTvContent = holder.getView(R.id.tv_content);

            mTvPlace.setText(item.getString("caddr"));
            // An empty or null address hides both the address row and its title.
            if (TextUtils.isEmpty(item.getString("caddr"))) {
                mLlPlace.setVisibility(View.GONE);
                mStvPlace.setVisibility(View.GONE);
            } else {
                mLlPlace.setVisibility(View.VISIBLE);
                mStvPlace.setVisibility(View.VISIBLE);
            }
            // A new listener is attached on each bind and captures the item shown in this row.
            mLlPlace.setOnClickListener(new CompanyAddressClickListener(this, item));

            // The height is applied on every bind from the precomputed mVpHeight.
            ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
            layoutParams.height = mVpHeight;
            mViewPager.setLayoutParams(layoutParams);
            //得到图片数据
            final String[] posterArray = item.getString("poster").split(",");

            final List<String> urls = new ArrayList<>();
            if (posterArray.length >= 1) {
                // Only a lone empty element counts as no images; an empty entry among others is
                // still added as a URL.
                if (posterArray.length == 1 && posterArray[0].length() == 0) {
                    mLlImages.setVisibility(View.GONE);
                    mStvTitleCompanyTitle.setVisibility(View.GONE);
                } else {
                    mLlImages.setVisibility(View.VISIBLE);
                    mStvTitleCompanyTitle.setVisibility(View.VISIBLE);
                    for (int i = 0; i < posterArray.length; i++) {
                        urls.add(posterArray[i]);
                    }
                    // The counter starts at page 1 of urls.size().
                    mTvImageNumber.setText(getString(R.string.common_text_words_limit_format, String.valueOf(1), String.valueOf(urls.size())));
                    mViewPager.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                        @Override
                        public LocalImageHolderView createHolder(View itemView) {
                            return new LocalImageHolderView(itemView, CompanyDetailFragment.this);
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.item_company_detail_images;
                        }
                    }, urls)
                            //翻页指示器
                            .setOnPageChangeListener(new OnPageChangeListener() {
                                @Override
                                public void onPageSelected(int position) {
                                    // getString needs the fragment to be attached to an activity,
                                    // so a page change that arrives after detach skips the update.
                                    if (mActivity != null && isAdded()) {
                                        String numStr = getString(R.string.common_text_words_limit_format, String.valueOf(position + 1), String.valueOf(urls.size()));

                                        mTvImageNumber.setText(numStr);
                                    }
                                }

                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                                }

                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                }


                            });
                    //如果没有轮播，开启自动翻页
                    if (!mViewPager.isTurning() && posterArray.length > 1) {
                        mViewPager.startTurning();
                    }
                }


            } else {
                mLlImages.setVisibility(View.GONE);
                mStvTitleCompanyTitle.setVisibility(View.GONE);
            }

            // The same image test as above chooses the text view. With images, the description
            // goes into a stretchy view capped at 4 lines; without images, it goes into a plain
            // TextView.
            if (posterArray.length >= 1) {
                if (posterArray.length == 1 && posterArray[0].length() == 0) {
                    mTvStretch.setVisibility(View.GONE);
                    mTvContent.setVisibility(View.VISIBLE);
                    mTvContent.setText(item.getString("coinfo"));
                } else {
                    mTvStretch.setVisibility(View.VISIBLE);
                    mTvContent.setVisibility(View.GONE);
                    mTvStretch.setMaxLineCount(4);
                    mTvStretch.setContent(item.getString("coinfo"));
                }


            } else {
                mTvStretch.setVisibility(View.GONE);
                mTvContent.setVisibility(View.VISIBLE);
                mTvContent.setText(item.getString("coinfo"));
            }


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the paging that onPause stopped, but only for a visible carousel that was paging.
        if (mViewPager != null && mWasTurning && mViewPager.getVisibility() == View.VISIBLE) {
            //开始自动翻页
            if (!mViewPager.isTurning()) {
                mViewPager.startTurning();
            }
        }
    }

    //停止翻页
    @Override
    public void onPause() {
        super.onPause();
        if (mViewPager != null) {
            // The state must be read before stopTurning. Otherwise it would always record not
            // turning, and onResume would never restart paging.
            mWasTurning = mViewPager.isTurning();
            //停止翻页
            mViewPager.stopTurning();
        }
    }
}
