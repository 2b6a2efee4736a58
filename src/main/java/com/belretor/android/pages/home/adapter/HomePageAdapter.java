/*
 * Binds the rows of a home job list, choosing each row's layout by view type and filling it in
 * convert. Rows read and write state owned by the HomePageFragment: page code, title and category
 * are copied once at construction, while the error message, advert detail, near-job address and
 * tips views are read or set on every bind. Label rows also read the static
 * HomeUtil.tabInterestResult. Job rows start an apply task on tap, with isApplyFlag set until the
 * task reports back. The category row attaches a child fragment once per page fragment.
 */
package com.belretor.android.pages.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.cysanix.lib_v1.task.TaskCallBack;
import com.belretor.android.R;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.pages.categorylabel.CategoryLabelFragment;
import com.belretor.android.pages.common.home.HomeAdverModel;
import com.belretor.android.pages.home.HomePageFragment;
import com.belretor.android.pages.home.util.HomeUtil;
import com.belretor.android.pages.interesttab.LabelEditActivity;
import com.belretor.android.pages.jobdetail.util.JobOperationTask;
import com.belretor.android.util.JobCellPresentUtil;
import com.belretor.android.util.LabelUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.ApplyLayout;
import com.belretor.android.view.recycler.BaseMultiItemAdapter;
import com.belretor.android.view.recycler.adapter.base.BaseViewHolder;

import java.util.List;

public class HomePageAdapter extends BaseMultiItemAdapter<DataItemDetail, BaseViewHolder> {

    private Activity mActivity;
    private HomePageFragment mHomePage = null;
    /**
     * Copied from the page fragment in the constructor; later changes on the fragment are not seen
     * here.
     */
    public String mPageCode = "", mPageTitle, mPageCategory;
    /**
     * True from an apply tap until that apply task calls back, whatever its outcome; read through
     * isApplyFlag().
     */
    private boolean isApplyFlag = false;

    public HomePageAdapter(List data, HomePageFragment homePage) {
        super(data);

        mHomePage = homePage;
        // Taken once, so the fragment must already be attached when the adapter is created; the
        // apply task later casts it to MddBasicActivity.
        mActivity = mHomePage.getActivity();

        mPageCode = mHomePage.mPageCode;
        mPageTitle = mHomePage.mPageTitle;
        mPageCategory = mHomePage.mPageCategory;

        // Type 4 has no layout registered here.
        addItemType(0, R.layout.common_cell_job);
        addItemType(1, R.layout.home_label_item);
        addItemType(2, R.layout.home_advert_item);
        addItemType(3, R.layout.home_neartips_item);
        addItemType(5, R.layout.category_item);

        // Types 6 to 9 share one layout and differ only in which of its text views convert makes
        // visible.
        addItemType(6, R.layout.common_layout_except);
        addItemType(7, R.layout.common_layout_except);
        addItemType(8, R.layout.common_layout_except);
        addItemType(9, R.layout.common_layout_except);
    }

    private boolean isNearjobPage() {
        if ("nearby".equals(mPageCode)) {
            return true;
        }
        return false;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DataItemDetail itemDetail) {
        // Types without a case, such as 9, are bound with no changes to their views.
        switch (helper.getItemViewType()) {
            case 0:
                updateNormalItem(helper, itemDetail);
                break;

            case 1:
                updateLabelItem(helper);
                break;

            case 2:
                updateAdvertItem(helper);
                break;

            case 3:
                updateNeartipsItem(helper);
                break;

            case 5:
                updateCategoryItem(helper);
                break;

            case 6:
                TextView textView = helper.getView(R.id.tv_bottom);
                textView.setVisibility(View.VISIBLE);
                break;

            case 7:
                TextView networkView1 = helper.getView(R.id.tv_top);
                TextView networkView2 = helper.getView(R.id.tv_bottom);
                networkView1.setVisibility(View.VISIBLE);
                networkView2.setVisibility(View.VISIBLE);
                break;

            case 8:
                TextView tipsTextView = helper.getView(R.id.tv_top);
                // Falls back to the reload prompt when the fragment's message is null or empty.
                if (mHomePage.mErrorMsg == null || "".equals(mHomePage.mErrorMsg)) {
                    tipsTextView.setText(R.string.error_click_to_reload);
                } else {
                    tipsTextView.setText(mHomePage.mErrorMsg);
                }
                tipsTextView.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }


    private void updateNormalItem(final BaseViewHolder helper, final DataItemDetail itemDetail) {
        // Fills the standard job cell, passing whether this is the nearby page so that cell can
        // adjust for it.
        JobCellPresentUtil.showJobCell(helper, itemDetail, mActivity, "jobwelfare",
                true, isNearjobPage(), true, true);

        final ApplyLayout tv_apply = helper.getView(R.id.tv_apply);

        // Read at bind time and captured, so the apply request uses the values the row was drawn
        // with.
        final int degreecode = itemDetail.getInt("degreecode");
        final int workyearcode = itemDetail.getInt("workyearcode");

        tv_apply.setOnClickListener(new View.OnClickListener() {//如果不是submiton 就会投递
            @Override
            public void onClick(View v) {

                HomeUtil.buryingPoint(mActivity, mPageCode, HomeUtil.homePageItemToudiMap);

                // Jobs already marked applied ("isapply" equal to "1") only record the statistic
                // above.
                if (!"1".equals(itemDetail.getString("isapply"))) {
                    HomePageAdapter.this.isApplyFlag = true;
                    final String jobid = itemDetail.getString("jobid");
                    // The key appends the job type when present. For example, jobid "123" with
                    // jobtype "2" gives "123:2", and an empty jobtype gives "123".
                    final String jobkey = TextUtils.isEmpty(itemDetail.getString("jobtype")) ?
                            jobid : jobid + ":" + itemDetail.getString("jobtype");
                    final JobOperationTask applyTask = new JobOperationTask((MddBasicActivity) mActivity, new TaskCallBack() {
                        @Override
                        public void onTaskFinished(DataItemResult dataItemResult) {
                            // Cleared on every finish, including failures and a null result.
                            HomePageAdapter.this.isApplyFlag = false;
                            if (dataItemResult != null && !dataItemResult.hasError) {
                                // Marking the item makes a later tap on this row skip the request.
                                // The same flag is pushed into the shared jobs cache keyed by
                                // jobid.
                                itemDetail.setStringValue("isapply", "1");

                                JobOperationTask.synchroJobsCacheBoolean(itemDetail.getString("jobid"),
                                        "isapply", true);

                                HomeUtil.checkFirstApply(mActivity, 500);

                                // The apply animation plays only after a successful result.
                                tv_apply.showAnimator();
                            }
                        }
                    });
                    applyTask.applyJobs(jobkey, HomeUtil.getFromTypeByCode(mPageCode), "list",
                            itemDetail.getString("funtypecode"), workyearcode, degreecode);
                }
            }
        });
    }

    private void updateLabelItem(BaseViewHolder helper) {
        // A listener with no action makes the row itself clickable without doing anything.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        FlexboxLayout fboxLayout = helper.getView(R.id.fbox_home_label);
        // Clearing first keeps a rebind from appending a second set of tags.
        fboxLayout.removeAllViews();
        View view = null;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every cell gets the same width from LabelUtil.
        layoutParams.width = LabelUtil.getWidthPX(16, 3, 14);

        // Runs one more time than there are labels. With 5 labels, indexes 0 to 4 build tags and
        // index 5 builds the "＋" cell.
        for (int index = 0; index < HomeUtil.tabInterestResult.getDataCount() + 1; index++) {
            if (index < HomeUtil.tabInterestResult.getDataCount()) {
                DataItemDetail cateItem = HomeUtil.tabInterestResult.getItem(index);

                view = LayoutInflater.from(mActivity).inflate(R.layout.label_cell, null);
                ImageView imageView = view.findViewById(R.id.iv_label_rect_flag2);
                TextView textView = view.findViewById(R.id.tv_label_rect);
                String code = cateItem.getString("code");
                String name = cateItem.getString("value");
                view.setTag(code);
                textView.setTag(code);
                textView.setText(name);
                // The tag matching this page's title is drawn selected and gets no click listener.
                // The others are clickable and carry their code as the view tag.
                if (name.equals(mPageTitle)) {
                    textView.setBackgroundResource(R.drawable.shape_gradient_coloraccent_r2);
                    textView.setTextColor(mContext.getResources().getColor(R.color.white));
                    imageView.setVisibility(View.GONE);
                } else {
                    textView.setBackgroundResource(R.drawable.shape_item_interest_label_choice);
                    textView.setTextColor(mContext.getResources().getColor(R.color.black_333333));
                    // The flag image is shown only for these three labels; other tags keep the
                    // visibility it was inflated with.
                    if (name.equals(mContext.getString(R.string.label_famous))
                            || name.equals(mContext.getString(R.string.label_newest))
                            || name.equals(mContext.getString(R.string.label_nearby))) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                    // Tag clicks are handled by the page fragment, which can read the code from
                    // the view tag.
                    view.setOnClickListener(mHomePage);
                }
            } else {
                // Trailing "+" cell opens the label editor
                view = LayoutInflater.from(mActivity).inflate(R.layout.label_cell, null);
                TextView textView = view.findViewById(R.id.tv_label_rect);
                textView.setText("＋");
                textView.setTextSize(20);
                textView.setTag("＋");
                view.setOnClickListener(v -> {
                    StatisticsClickEvent.setEvent("home_biaoqian_bianji");
                    LabelEditActivity.showActivity(mActivity);
                });
            }

            // Three labels per row; the last one in a row has no right margin
            int count = index + 1;
            // Worked through: index 2 gives count 3, so no right margin; index 3 gives count 4, so
            // a 14dp right margin. The 6dp bottom margin applies in both cases.
            if (count % 3 == 0) {
                layoutParams.setMargins(0, 0, 0, DeviceUtil.dip2px(6));
            } else {
                layoutParams.setMargins(0, 0, DeviceUtil.dip2px(14), DeviceUtil.dip2px(6));
            }
            view.setLayoutParams(layoutParams);
            fboxLayout.addView(view);
        }

    }

    private void updateAdvertItem(BaseViewHolder helper) {
        final ImageView imageView = helper.getView(R.id.iv_home_ad_item);
        //调用Glide加载图片
        RequestOptions options = new RequestOptions().centerInside()
                .error(R.drawable.common_list_advertising)
                .placeholder(R.drawable.common_list_advertising)
                .disallowHardwareConfig()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // The image URL is the advert detail's "imgurl"; the same drawable shows while loading and
        // on failure.
        Glide.with(mActivity)
                .load(mHomePage.mAdDetail.getString("imgurl"))
                .apply(options)
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap passes the whole advert detail, not only its URL, to the model that
                // opens it.
                HomeAdverModel.openAdsUrl(mHomePage.mAdDetail, mActivity);
            }
        });
    }

    private void updateBusinessItem(BaseViewHolder helper) {

    }

    private void updateNeartipsItem(BaseViewHolder helper) {

        // Stores this holder's views on the fragment so it can show or refresh the tips later;
        // each bind overwrites the previous references.
        mHomePage.mRlNearTipsLayout = helper.getView(R.id.rl_neartips_layout);
        mHomePage.mLlNearTipsLayout = helper.getView(R.id.ll_neartips_layout);
        mHomePage.mIvNearTipsRefresh = helper.getView(R.id.iv_neartips_refresh);
        TextView tvMessage = helper.getView(R.id.tv_neartips_msg);
        TextView tvHint = helper.getView(R.id.tv_neartips_hint);

        mHomePage.mRlNearTipsLayout.setOnClickListener(mHomePage);
        // An empty address shows the fragment's message with the refresh icon, and tapping
        // refreshes the data. Any other value, including null, shows the current address, and
        // tapping opens the address dialog.
        if ("".equals(mHomePage.mNearjobAddress)) {

            mHomePage.mLlNearTipsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHomePage.refreshData();
                }
            });
            tvMessage.setText(mHomePage.mNearjobMsg);
            tvMessage.setTextSize(12);
            mHomePage.mIvNearTipsRefresh.setVisibility(View.VISIBLE);
            tvHint.setText(R.string.neartips_address_fillin);
        } else {
            mHomePage.mLlNearTipsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHomePage.popNearjobAddressDialog();
                }
            });
            tvMessage.setText(mActivity.getResources().getString(R.string.neartips_address_now) + mHomePage.mNearjobAddress);
            tvMessage.setTextSize(13);
            mHomePage.mIvNearTipsRefresh.setVisibility(View.GONE);
            tvHint.setText(R.string.neartips_address_edit);
        }

        // Asks the fragment to show the tips only while the outer layout is hidden.
        if (mHomePage.mRlNearTipsLayout.getVisibility() == View.GONE) {
            mHomePage.showNearjobTips();
        }
    }

    private void updateCategoryItem(BaseViewHolder helper) {

        // The child fragment manager is only used while the page fragment is attached.
        if (mHomePage.isAdded()) {

            CategoryLabelFragment currentFragmet = (CategoryLabelFragment) mHomePage.getChildFragmentManager().findFragmentByTag("CategoryLabelFragment");
            // The lookup by tag keeps rebinds from adding a second category fragment to the same
            // page.
            if (currentFragmet == null) {
                currentFragmet = CategoryLabelFragment.newInstance(1, mPageCode, mHomePage, mPageCategory, "", "", false, "");
                mHomePage.getChildFragmentManager().beginTransaction().add(R.id.ll_category_label, currentFragmet, "CategoryLabelFragment").commitAllowingStateLoss();
            }
        }
    }

    public boolean isApplyFlag() {
        return isApplyFlag;
    }
}
