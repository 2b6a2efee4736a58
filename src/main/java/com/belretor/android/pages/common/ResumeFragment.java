/*
 * Shows the signed-in user's resume inside AppHomeActivity and lets the user edit it. The first
 * time the fragment becomes visible, and whenever it becomes visible without a good cached result,
 * it asks the server for the best resume of the account and stores the returned user id. It then
 * loads the resume detail modules and hands each one to a renderer for base info, photos,
 * education, work experience, job intention and completeness. Clicks open editor screens. Photo
 * and job-status choices come back through onActivityResult, which uploads them, and successful
 * writes call refresh() to reload the detail. Every request adds its subscription to
 * mCompositeDisposable, and its callbacks return early once the host activity is destroyed.
 */
package com.belretor.android.pages.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.cysanix.lib_v1.misc.BitmapUtil;
import com.cysanix.lib_v1.task.SilentTask;
import com.belretor.android.R;
import com.belretor.android.common.api.ApiUser;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.base.BaseLazyFragment;
import com.belretor.android.common.net.BaseObserver;
import com.belretor.android.common.net.RetrofitProvider;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.common.rxbus.event.ChangeOpenStatusEvent;
import com.belretor.android.pages.companyblacklist.CompanyBlackListActivity;
import com.belretor.android.pages.dictpicker.OneListOneChoiceActivity;
import com.belretor.android.pages.jobdetail.util.ApplyJobUpdateResumeCallBack;
import com.belretor.android.pages.resume.CreateResume1Activity;
import com.belretor.android.pages.resume.ResumeBaseInfoActivity;
import com.belretor.android.pages.resume.ResumeEducationActivity;
import com.belretor.android.pages.resume.ResumeExperienceActivity;
import com.belretor.android.pages.resume.ResumeExperienceListActivity;
import com.belretor.android.pages.resume.ResumeJobIntentActivity;
import com.belretor.android.pages.resume.ResumeShareActivity;
import com.belretor.android.pages.resume.ResumeUploadImageActivity;
import com.belretor.android.pages.resume.util.FormatImageDataUtil;
import com.belretor.android.pages.resume.view.PhotoViewPagerDialog;
import com.belretor.android.pages.resume.view.ResumeItemViewStub;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.ImageUploadCheckUtil;
import com.belretor.android.util.ImageUtil;
import com.belretor.android.util.UserPicturePicker;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.LoadingTextView;
import com.belretor.android.view.RoundCornerImageView;
import com.belretor.android.view.dialog.ResumeCompleteDialog;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;
import com.belretor.android.view.recycler.adapter.base.BaseQuickAdapter;
import com.belretor.android.view.recycler.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.statusbar.StatusBarCompat;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 简历Fragment
 */
public class ResumeFragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Views injected by ButterKnife from R.layout.activity_resume; the handlers in this class use
     * them without null checks, so they must only run after binding.
     */
    @BindView(R.id.fl_warm)
    FrameLayout mFlWarm;
    @BindView(R.id.iv_icon)
    RoundCornerImageView mIvIcon;
    @BindView(R.id.tv_share)
    TextView mTvShare;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_gender)
    TextView mTvGender;
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_job_intent)
    TextView mTvJobIntent;
    @BindView(R.id.rl_base_info)
    RelativeLayout mRlBaseInfo;
    @BindView(R.id.tv_complete)
    TextView mTvComplete;
    @BindView(R.id.iv_job_complete_rate)
    ImageView mIvJobCompleteRate;
    @BindView(R.id.tv_warming)
    TextView mTvWarming;
    @BindView(R.id.tv_refresh_resume)
    TextView mTvRefreshResume;
    @BindView(R.id.tv_block)
    TextView mTvBlock;
    @BindView(R.id.item_view_image)
    ResumeItemViewStub mItemViewImage;
    @BindView(R.id.item_view_job_intention)
    ResumeItemViewStub mItemViewJobIntention;
    @BindView(R.id.item_view_work_exp)
    ResumeItemViewStub mItemViewWorkExp;
    @BindView(R.id.item_view_edu_exp)
    ResumeItemViewStub mItemViewEduExp;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.view_top)
    View mViewTop;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.btn_empty)
    Button mBtnEmpty;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.loadingview)
    LoadingTextView mLoadingview;
    @BindView(R.id.rl_3_view)
    LinearLayout mRl3View;
    @BindView(R.id.tv_rate)
    TextView mTvRate;
    /**
     * Request code passed to the job-status picker. onActivityResult does not compare against it;
     * it recognises that result by the "dictType" extra instead.
     */
    public static int REQUESTCODE = 999;
    /**
     * Static, so it is shared by every instance of the fragment. It holds "0" until the first
     * successful best-resume response overwrites it with that response's "startworkyear".
     */
    public static String workYear = "0";
    /**
     * Set by casting getActivity() in initViewOrEvent, so the fragment must be hosted by
     * AppHomeActivity or the cast throws ClassCastException. Every network callback checks it for
     * null or destroyed before touching views.
     */
    private AppHomeActivity mActivity;
    /**
     * These keys match the names sent in the "modular" list of getResumeData, and each one selects
     * a child result of the detail response.
     */
    public static final String JSON_KEY_EDUCATION_LIST = "eduexp_list";
    public static final String JSON_KEY_BASE_INFO = "baseinfo";
    public static final String JSON_KEY_WORK_EXP = "workexp_list";
    public static final String JSON_KEY_EXPECT_INFO = "expect_info";
    public static final String JSON_KEY_ATTACHMENT_LIST = "attachment_list";
    public static final String JSON_KEY_RESUME_FINISH = "resume_finish";
    /**
     * Id of the education entry flagged topeduxp "1", or "" when there is none; the education
     * editor receives it from both onClick paths.
     */
    private String mEduid = "";
    /**
     * Created on demand, either when the user taps the photo or when onActivityResult needs to cut
     * an image and finds none.
     */
    private UserPicturePicker mPhotoPicker = null;
    /**
     * Filled by the picker's backPicPath callback and read back in the 3023 and 3024 result
     * branches; an empty path makes the 3023 branch stop with an error tip.
     */
    private String mPicPath = "";
    /**
     * Both temp files are handed to UserPicturePicker.removeTempPhoto once the upload finishes;
     * either can still be null if its result branch never ran.
     */
    private File mCutPicFile = null;    // 裁剪后的图片
    private File mCameraFile = null;    // 拍照缓存的临时文件
    /**
     * Set by getImage from whether the server returned any photo bytes, and passed to
     * showPickerChoice as its last argument.
     */
    private boolean mIsPhoto = false;   //是否为用户设置的头像
    /**
     * Cleared at the start of every setEduExp call, so it only ever holds an entry from the latest
     * response.
     */
    private DataItemDetail mTopEduDataItemDetail;
    /**
     * Last successful detail response; onFragmentVisibleChange reuses it and only reloads when it
     * is null, has an error or a status code other than 1.
     */
    private DataJsonResult mDataJsonResult;
    /**
     * Attachments left after setImage drops type "2" entries and reformats the list; the grid's
     * item-click handler reads this same list when opening the photo viewer.
     */
    private List<DataItemDetail> mAttachmentDetails;
    /**
     * Completeness items from the resume_finish module; the completeness dialog is only opened
     * when this list is non-empty.
     */
    private List<DataItemDetail> mResumeCompleteDate;
    private String mPercent;            // 完整度
    /**
     * Re-entry guard for getBetterResumeWithrefresh; it is set before the request starts and
     * cleared in its callbacks, so taps and visibility changes during a request start no second
     * one.
     */
    private boolean isGettingBetterResume = false;
    /**
     * Current job-status code from base info. It is passed to the picker as the preselected value
     * and decides the status icon.
     */
    private String mSituationCode = "0";
    /**
     * All three flags start true and are reset to true before each detail render; only the section
     * renderers clear them. The tv_complete handler and the unread point both read them
     * afterwards.
     */
    private boolean hasEdu = true;   //是否填写过教育经历
    private boolean hasExp = true;  //是否填写过工作经历
    private boolean hasSelfInfo = true;     // 是否填写过自我评价($selfinfo != null)

    @Override
    protected void initViewOrEvent(View view) {
        // The cast result is kept for all later navigation, dialogs and destroyed checks.
        mActivity = (AppHomeActivity) getActivity();
        StatusBarCompat.translucentStatusBar(mActivity, true, true);
        // The top spacer is sized to the status-bar height plus one pixel, so content is not drawn
        // under the translucent status bar set just above.
        mViewTop.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, StatusBarCompat.getStatusBarHeight(getContext()) + 1));

        // Every clickable view routes to onClick, which dispatches on the view id; tv_complete is
        // only wired later, in setResumeFinish.
        mItemViewImage.setOnClickListener(this);
        mItemViewJobIntention.setOnClickListener(this);
        mItemViewWorkExp.setOnClickListener(this);
        mItemViewEduExp.setOnClickListener(this);
        mRlBaseInfo.setOnClickListener(this);
        mIvJobCompleteRate.setOnClickListener(this);
        mTvJobIntent.setOnClickListener(this);
        mTvRefreshResume.setOnClickListener(this);
        mTvBlock.setOnClickListener(this);
        mIvIcon.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mBtnEmpty.setOnClickListener(this);

        // Texts for the empty state are set once here; the empty layout itself is only shown by
        // the best-resume failure path.
        mBtnEmpty.setText(getResources().getString(R.string.resume_create_resume));
        mTvEmpty.setText(getResources().getString(R.string.resume_empty_info));
        mIvEmpty.setImageResource(R.drawable.resume_found);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Visibility changes also record the statistics event, as onResume does, so each time the
        // page is shown it is counted.
        super.onFragmentVisibleChange(isVisible);
        // 可见的时候添加统计

        if (isVisible) {
            this.recordStatisticsClickEvent();

            // Without a stored user id nothing is loaded here; onFragmentFirstVisible still
            // triggers the first best-resume request.
            if (!TextUtils.isEmpty(UserCoreInfo.getMyUserid())) {
                // Example: the first load failed, so mDataJsonResult is null and the whole chain
                // runs again. After a good load with status code 1, only the photo grid is rebuilt
                // from the cached attachment module.
                if (mDataJsonResult == null
                        || mDataJsonResult.getHasError()
                        || mDataJsonResult.getStatusCode() != 1) {

                    getBetterResumeWithrefresh();
                } else if (mAttachmentDetails != null && mAttachmentDetails.size() > 0) {
                    setImage(mDataJsonResult.getChildResult(JSON_KEY_ATTACHMENT_LIST));
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Counts a return from another screen as a view, but only while this fragment is the
        // visible one.
        super.onResume();

        if (isFragmentVisible()) {
            this.recordStatisticsClickEvent();
        }
    }

    /**
     * 记录统计事件
     */
    public void recordStatisticsClickEvent() {
        StatisticsClickEvent.setEvent("editresume");
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // First visibility always starts the full chain: best resume first, then detail, then
        // photo.
        getBetterResumeWithrefresh();
    }

    /**
     * 获取最佳简历ID
     */
    public void getBetterResumeWithrefresh() {
        // The flag is cleared in the success callback, after its destroyed check, and in the
        // failure callback.
        if (isGettingBetterResume) {
            return;
        }
        isGettingBetterResume = true;

        // The loading view replaces both the resume content and the empty state until a callback
        // decides which one to show.
        mLoadingview.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        mLlEmpty.setVisibility(View.GONE);

        // Only the account credentials are sent; the user id is what this request returns.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("accountid", UserCoreInfo.getAccountid());
        bodyMap.put("key", UserCoreInfo.getKey());

        // The request runs on a new thread and its result is delivered on the main thread, so the
        // callbacks may touch views directly.
        RetrofitProvider.getInstance()
                .getRetrofit("https://api.jobapp.example/miduoduo/", true)
                .create(HttpRequestApi.class)
                .getBestResume(bodyMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the disposable in the shared container lets the base fragment
                        // cancel the request together with the others.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult dataResult) {
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }

                        isGettingBetterResume = false;

                        // The best-resume fields come from the detailInfo of the converted result.
                        DataItemDetail itemDetail = dataResult.toDataItemResult().detailInfo;

                        // The user id is stored globally before getResumeData runs, because that
                        // request, getImage, removePhoto and the editors all read it from
                        // UserCoreInfo.
                        UserCoreInfo.setMyUserid(dataResult.toDataItemResult().detailInfo.getString("userid"));

                        workYear = itemDetail.getString("startworkyear");

                        // If either hasedu or haswork equals "2", the unread point is turned on
                        // with these fixed arguments; otherwise it is turned off. getResumeData
                        // later recomputes the point from the rendered sections.
                        if ("2".equals(itemDetail.getString("hasedu"))
                                || "2".equals(itemDetail.getString("haswork"))) {
                            mActivity.showUnreadPointView(2, true, 0, 1);
                        } else {
                            mActivity.showUnreadPointView(2, false, 0, 0);
                        }

                        // The detail load is chained here so it always uses the user id just
                        // stored.
                        getResumeData();
                    }

                    @Override
                    public void onFail(String failMsg, boolean isFailNet, DataJsonResult dataResult) {
                        isGettingBetterResume = false;
                        // A non-network failure shows the empty state, whose button opens resume
                        // creation. A network failure shows the error loading view, and tapping it
                        // restarts the whole chain.
                        if (!isFailNet) {
                            mLoadingview.setVisibility(View.GONE);
                            mScrollView.setVisibility(View.GONE);
                            mLlEmpty.setVisibility(View.VISIBLE);
                            mBtnEmpty.setVisibility(View.VISIBLE);
                        } else {
                            mLoadingview.setVisibility(View.VISIBLE);
                            mLlEmpty.setVisibility(View.GONE);
                            mScrollView.setVisibility(View.GONE);
                            mLoadingview.showErrorLoadingView(failMsg);
                            mLoadingview.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                                @Override
                                public void onCommonLoadClick(int loadState) {
                                    getBetterResumeWithrefresh();
                                }
                            });
                        }
                    }
                });
    }

    public void refresh() {
        // Reloads only the detail and photo and skips the best-resume lookup, so it relies on a
        // user id already stored by an earlier best-resume success.
        mLoadingview.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        mLlEmpty.setVisibility(View.GONE);
        getResumeData();
    }

    /**
     * 上传照片
     */
    private void setResumePhoto() {
        // A new picker is built on each tap, with the current mIsPhoto deciding what
        // showPickerChoice offers.
        mPhotoPicker = new UserPicturePicker(mActivity, R.string.resume_photopicker_title);

        mPhotoPicker.showPickerChoice(new UserPicturePicker.PictureCallback() {
            @Override
            public void deletePhoto() {
                // Deleting asks for confirmation first; only the positive button reaches
                // removePhoto.
                TipDialog.showConfirm(getString(R.string.resume_photopicker_delete_msg),
                        new TipDialogActivity.DialogActivityOnClickLisenter() {
                            @Override
                            public void onClick(int flag) {
                                if (flag == DialogInterface.BUTTON_POSITIVE) {
                                    removePhoto();
                                }
                            }
                        });
            }

            @Override
            public void backPicPath(String picPath) {
                // The path is only remembered here; the picked or cut image is handled when its
                // activity result arrives.
                mPicPath = picPath;
            }
        }, mIsPhoto);
    }

    /**
     * 刷新UI
     *
     * @param personicon    个人信息
     * @param iconImageView 个人头像 无头像为空
     */
    public synchronized void setBaseMessage(DataItemResult personicon, Bitmap iconImageView) {
        // A bitmap argument takes priority and skips gender, name, age, city and phone entirely.
        // getResumeData always passes null, so the text branch runs on every load.
        if (iconImageView != null) {
            mIvIcon.setImageBitmap(iconImageView);
        } else if (personicon != null && personicon.detailInfo != null) {
            Drawable drawable = null;
            //设置性别显示
            if (personicon.detailInfo.getInt("gender") == 1) {
                //女
                mIvIcon.setImageResource(R.drawable.resume_picture_girl);
                drawable = getResources().getDrawable(R.drawable.common_item_women);
                UserCoreInfo.setMyGender("1");
                mTvGender.setText(R.string.resume_female);
            } else {
                // 默认男
                mIvIcon.setImageResource(R.drawable.resume_picture_boy);
                drawable = getResources().getDrawable(R.drawable.common_item_men);
                UserCoreInfo.setMyGender("0");
                mTvGender.setText(R.string.resume_male);
            }
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // from its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvGender.setCompoundDrawables(drawable, null, null, null);

            //设置姓名
            mTvName.setText(personicon.detailInfo.getString("name"));

            //设置年龄
            mTvBirthday.setText(personicon.detailInfo.getString("age"));

            //设置城市
            if (TextUtils.isEmpty(personicon.detailInfo.getString("locationname"))) {
                mTvAddress.setVisibility(View.GONE);
            } else {
                mTvAddress.setVisibility(View.VISIBLE);
                mTvAddress.setText(personicon.detailInfo.getString("locationname"));
            }

            //设置手机号
            mTvPhone.setText(personicon.detailInfo.getString("mobilephone"));
        }

        //设置求职意向
        mTvJobIntent.setText(personicon.detailInfo.getString("situationname"));
        mSituationCode = personicon.detailInfo.getString("situation");
        // Codes "0", "3" and "4" each get their own top icon; any other code falls back to the
        // same icon as "0".
        switch (mSituationCode) {
            case "0":
                mTvJobIntent.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.resume_job_search), null, null);
                break;
            case "3":
                mTvJobIntent.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.resume_wait), null, null);
                break;
            case "4":
                mTvJobIntent.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.resume_refuse), null, null);
                break;
            default:
                mTvJobIntent.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.resume_job_search), null, null);
                break;
        }
    }

    /**
     * 刷新看图UI
     *
     * @param imageList 简历图片
     */
    public void setImage(DataItemResult imageList) {
        //移除没用的数据
        mAttachmentDetails = imageList.getDataList();
        // Entries whose attachmenttype is "2" are removed through the iterator, so the loop can
        // delete while walking the list.
        if (imageList.getDataList().size() > 0) {
            Iterator<DataItemDetail> mIterator = mAttachmentDetails.iterator();
            while (mIterator.hasNext()) {
                DataItemDetail next = mIterator.next();
                if (next.getString("attachmenttype").equals("2")) {
                    mIterator.remove();
                }
            }
        }
        // With nothing left after filtering, the section shows its add prompt instead of the grid.
        if (mAttachmentDetails.size() == 0) {
            mItemViewImage.showEmptyInfo(getString(R.string.resume_add), getString(R.string.resume_upload_image_warming));
        } else {
            mItemViewImage.showCustomView();
            RecyclerView recyclerView = ((RecyclerView) mItemViewImage.findViewFromCustom(R.id.recycler_view));
            // Nested scrolling is turned off so the grid scrolls as part of the outer ScrollView
            // rather than on its own.
            recyclerView.setNestedScrollingEnabled(false);
            // The grid places four images per row, so five attachments fill one full row plus one
            // image on the second.
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
            // A finger lifted anywhere on the grid also clicks the section view, which opens the
            // upload screen. Returning false leaves the event to the RecyclerView as well.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mItemViewImage.performClick();
                    }
                    return false;
                }
            });
            // A fresh adapter is bound each time, which replaces whatever grid was built on an
            // earlier refresh.
            ImageAdapter adapter = new ImageAdapter();
            adapter.bindToRecyclerView(recyclerView);
            // The list is replaced with what FormatImageDataUtil returns for the key
            // "attachmentid", and that same list is both displayed and used for clicks.
            mAttachmentDetails = FormatImageDataUtil.setImageData(mAttachmentDetails, "attachmentid");
            adapter.setNewData(mAttachmentDetails);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position is checked against the list so a stale click cannot index past
                    // its end.
                    if (mAttachmentDetails != null && mAttachmentDetails.size() > 0) {
                        if (position < mAttachmentDetails.size()) {
                            new PhotoViewPagerDialog(mActivity, mAttachmentDetails, position).showPhotoView();
                        }
                    }
                }
            });
        }

    }

    /**
     * 设置求职意向UI
     *
     * @param resume_jobintension 求职意向返回JSON
     */
    public void setJobIntention(DataItemResult resume_jobintension) {
        // 判断是否有求职信息，如果没有，展示添加求职意向；
        if (resume_jobintension.detailInfo.getCount() == 0
                || TextUtils.isEmpty(resume_jobintension.detailInfo.getString("expectfuncname"))
                || TextUtils.isEmpty(resume_jobintension.detailInfo.getString("expectareaname"))
                || TextUtils.isEmpty(resume_jobintension.detailInfo.getString("expectsalaryname")
                + resume_jobintension.detailInfo.getString("customizesalary"))) {
            mItemViewJobIntention.showEmptyInfo(getString(R.string.resume_add),
                    getString(R.string.resume_job_intent_info));
        } else {
            mItemViewJobIntention.showCustomView();
            TextView mTvJob = (TextView) mItemViewJobIntention.findViewById(R.id.tv_job);
            TextView mTvPlaceAndMoney = (TextView) mItemViewJobIntention.findViewById(R.id.tv_place_and_money);
            TextView mTvContent = (TextView) mItemViewJobIntention.findViewById(R.id.tv_content);
            mTvJob.setText(resume_jobintension.detailInfo.getString("expectfuncname"));
            // An empty preset salary name means the custom salary is shown; with area "Shanghai"
            // and custom "5000" the line reads "Shanghai | 5000".
            if (TextUtils.isEmpty(resume_jobintension.detailInfo.getString("expectsalaryname"))) {
                // 显示自定义薪资范围
                mTvPlaceAndMoney.setText(resume_jobintension.detailInfo.getString("expectareaname")
                        + " | " + resume_jobintension.detailInfo.getString("customizesalary"));
            } else {
                // 显示系统预制薪资范围
                mTvPlaceAndMoney.setText(resume_jobintension.detailInfo.getString("expectareaname")
                        + " | " + resume_jobintension.detailInfo.getString("expectsalaryname"));
            }

            // 是否填写自我评价($selfinfo != null)
            if (!TextUtils.isEmpty(resume_jobintension.detailInfo.getString("selfinfo"))) {
                // The self-assessment text is shown only when present, and hasSelfInfo records the
                // outcome for the experience editor opened from tv_complete.
                mTvContent.setVisibility(View.VISIBLE);
                mTvContent.setText(resume_jobintension.detailInfo.getString("selfinfo"));
                hasSelfInfo = true;
            } else {
                mTvContent.setVisibility(View.GONE);
                hasSelfInfo = false;
            }
        }
    }

    /**
     * 设置工作经历UI
     *
     * @param workexp_list 工作经历返回JSON
     */
    public void setWorkExp(DataItemResult workexp_list) {
        // An empty list clears hasExp. A non-empty one leaves it as getResumeData reset it, true.
        if (workexp_list.getDataList().size() <= 0) {
            hasExp = false;
            //工作经历为空
            mItemViewWorkExp.showEmptyInfo(getString(R.string.resume_add), getString(R.string.resume_add_exp_info));
        } else {
            mItemViewWorkExp.showCustomView();
            LinearLayout mLlContainer = (LinearLayout) mItemViewWorkExp.findViewFromCustom(R.id.ll_container);
            // Old cells are removed first so a refresh does not append a second copy of every job.
            mLlContainer.removeAllViews();
            final List<DataItemDetail> list = workexp_list.getDataList();
            for (int i = 0; i < list.size(); i++) {
                final DataItemDetail item = list.get(i);
                View cell = getLayoutInflater().inflate(R.layout.resume_recyclerview_work_exp_cell, null);
                TextView mTvDate = (TextView) cell.findViewById(R.id.resume_cell_date);
                TextView mTvCoName = (TextView) cell.findViewById(R.id.resume_cell_company);
                TextView mTvCurrJob = (TextView) cell.findViewById(R.id.resume_cell_job);
                TextView mTvDes = (TextView) cell.findViewById(R.id.resume_cell_description);
                TextView mTvAddDes = (TextView) cell.findViewById(R.id.tv_add_description);
                View mDivider = (View) cell.findViewById(R.id.divider);
                // The divider is placed below whichever view is visible, the description or the
                // add-description link, so it never sits below a hidden view.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDivider.getLayoutParams();
                // A job without a description gets an underlined link that opens the experience
                // editor for that job's workid.
                if (TextUtils.isEmpty(item.getString("workdesc"))) {
                    mTvDes.setVisibility(View.GONE);
                    mTvAddDes.setVisibility(View.VISIBLE);
                    mTvAddDes.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    mTvAddDes.getPaint().setAntiAlias(true);
                    mTvAddDes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticsClickEvent.setEvent("jianli_completeexp");
                            ResumeExperienceActivity.showActivity(mActivity, item.getString("workid"), false, 6, null);
                        }
                    });
                    lp.addRule(RelativeLayout.BELOW, R.id.tv_add_description);
                } else {
                    mTvAddDes.setVisibility(View.GONE);
                    mTvDes.setVisibility(View.VISIBLE);
                    mTvDes.setText(item.getString("workdesc"));
                    lp.addRule(RelativeLayout.BELOW, R.id.resume_cell_description);
                }

                mTvDate.setText(item.getString("timefrom") + " - " + item.getString("timeto"));
                mTvCoName.setText(item.getString("coname"));

                // An empty job-function name hides its line instead of leaving a blank row.
                if (TextUtils.isEmpty(item.getString("funtypename"))) {
                    mTvCurrJob.setVisibility(View.GONE);
                } else {
                    mTvCurrJob.setVisibility(View.VISIBLE);
                    mTvCurrJob.setText(item.getString("funtypename"));
                }

                // Every job except the first gets a 12dp top margin on its company name, spacing
                // the cells apart.
                if (i != 0) {
                    RelativeLayout.LayoutParams lp_con = (RelativeLayout.LayoutParams) mTvCoName.getLayoutParams();
                    lp_con.topMargin = DeviceUtil.dip2px(12F);
                    mTvCoName.setLayoutParams(lp_con);
                }
                // Only the last cell hides its divider; with three jobs, the first two show a
                // divider and the third does not.
                if (i == list.size() - 1) {
                    mDivider.setVisibility(View.GONE);
                }
                mLlContainer.addView(cell);
            }
        }
    }

    /**
     * 设置教育经历UI
     *
     * @param education_list 教育经历返回JSON
     */
    public void setEduExp(DataItemResult education_list) {
        // Only one education entry is ever shown: the first one whose topeduxp is "1".
        mTopEduDataItemDetail = null;
        if (education_list.getDataList().size() > 0) {
            for (DataItemDetail item : education_list.getDataList()) {
                if (item.getString("topeduxp").equals("1")) {
                    mTopEduDataItemDetail = item;
                    mEduid = item.getString("eduid");
                    break;
                }
            }
            // Entries exist but none is flagged "1": this is treated exactly like an empty list,
            // clearing mEduid and hasEdu.
            if (mTopEduDataItemDetail == null) {
                // 教育经历为空
                mItemViewEduExp.showEmptyInfo(getString(R.string.resume_add),
                        getString(R.string.resume_add_eud_info));
                mEduid = "";
                hasEdu = false;
                return;
            }
            mItemViewEduExp.showCustomView();
            LinearLayout mLlContainer = (LinearLayout) mItemViewEduExp.findViewFromCustom(R.id.ll_container);
            // The container is cleared so a refresh replaces the old cell instead of adding
            // another.
            mLlContainer.removeAllViews();

            View cell = getLayoutInflater().inflate(R.layout.resume_recyclerview_edu_exp_cell, null);
            TextView mTvDate = (TextView) cell.findViewById(R.id.resume_cell_date);
            TextView mTvTitle = (TextView) cell.findViewById(R.id.resume_cell_title);
            TextView mTvDes = (TextView) cell.findViewById(R.id.resume_cell_description);
            mTvDate.setText(mTopEduDataItemDetail.getString("timefrom") + " - " + mTopEduDataItemDetail.getString("timeto"));
            mTvTitle.setText(mTopEduDataItemDetail.getString("schoolname"));
            // The degree is followed by " | " and the major only when a major is present;
            // otherwise the degree stands alone.
            if (!TextUtils.isEmpty(mTopEduDataItemDetail.getString("majorname"))) {
                mTvDes.setText(mTopEduDataItemDetail.getString("degreename") + " | " + mTopEduDataItemDetail.getString("majorname"));
            } else {
                mTvDes.setText(mTopEduDataItemDetail.getString("degreename"));
            }
            mLlContainer.addView(cell);
        } else {
            mItemViewEduExp.showEmptyInfo(getString(R.string.resume_add), getString(R.string.resume_add_eud_info));
            mEduid = "";
            hasEdu = false;
        }
    }

    /**
     * 设置简历完整度UI
     *
     * @param resume_finish 简历完整度返回JSON
     */
    private void setResumeFinish(DataItemResult resume_finish) {
        // The percent arrives as text ending in one character that is dropped before parsing.
        // "75%" becomes "75", then 75, which falls in 60 to 79 and picks the sixty image.
        mPercent = resume_finish.detailInfo.getString("percent");
        int percent = 0;
        // Text shorter than two characters or not a number leaves percent at 0, which picks the
        // thirty image. Values above 100 or below 0 match no branch and keep the previous image.
        if (!TextUtils.isEmpty(mPercent) && mPercent.length() >= 2) {
            String percentStr = mPercent.substring(0, mPercent.length() - 1);
            try {
                percent = Integer.parseInt(percentStr);
            } catch (NumberFormatException e) {
            }
        }
        if (percent >= 0 && percent < 60) {
            mIvJobCompleteRate.setImageResource(R.drawable.resume_integrity_thirty);
        } else if (percent >= 60 && percent < 80) {
            mIvJobCompleteRate.setImageResource(R.drawable.resume_integrity_sixty);
        } else if (percent >= 80 && percent < 100) {
            mIvJobCompleteRate.setImageResource(R.drawable.resume_integrity_eighty);
        } else if (percent == 100) {
            mIvJobCompleteRate.setImageResource(R.drawable.resume_integrity_hundred);
        }

        // The label shows the raw server text, not the parsed number.
        mTvRate.setText(mPercent);

        // 提醒语句
        String tips_msg = resume_finish.detailInfo.getString("message");
        if (!TextUtils.isEmpty(tips_msg)) {
            mTvWarming.setText(tips_msg);
            mFlWarm.setVisibility(View.VISIBLE);
        } else {
            mFlWarm.setVisibility(View.GONE);
        }
        // tv_complete is wired only here, so it does nothing until the first detail load succeeds.
        mTvComplete.setOnClickListener(this);
        mResumeCompleteDate = resume_finish.getDataList();
    }

    @Override
    public void onClick(View v) {
        // Each case sends its statistics event (where it has one) before navigating.
        switch (v.getId()) {
            // 上传照片
            case R.id.iv_icon:
                StatisticsClickEvent.setEvent("jianli_jianlizhaopian");
                setResumePhoto();
                break;
            // 分享
            case R.id.tv_share:
                StatisticsClickEvent.setEvent("jianli_share");
                ResumeShareActivity.showActivity(getActivity());
                break;
            //查看完整度
            case R.id.iv_job_complete_rate:
                // The completeness dialog needs the item list from the last load; before that, or
                // with an empty list, the tap does nothing.
                if (mResumeCompleteDate != null && mResumeCompleteDate.size() > 0) {
                    StatisticsClickEvent.setEvent("jianli_wanzhengdu");
                    new ResumeCompleteDialog(mActivity, mResumeCompleteDate, mPercent).show();
                }
                break;
            //设置求职意向
            case R.id.tv_job_intent:
                StatisticsClickEvent.setEvent("jianli_zhuangtai");
                // The picker is preselected with the current code; its choice comes back through
                // onActivityResult and is recognised by dictType "dd_jobstatus".
                OneListOneChoiceActivity.showActivity(mActivity, "dd_jobstatus", mSituationCode, REQUESTCODE);
                break;
            //更进份完整
            case R.id.tv_complete:
                StatisticsClickEvent.setEvent("jianli_complete");
                // The branch follows the flags from the last render. With no work experience the
                // experience editor opens; with only work missing education the education editor
                // opens; with both missing the experience editor opens in a different mode. With
                // both present only the event is recorded. The callbacks passed in do nothing.
                if (hasEdu && !hasExp) {
                    // 有教育经历，没有工作经历 - 直接跳转工作经历界面
                    ResumeExperienceActivity.showActivity(mActivity, false, hasSelfInfo,
                            1,
                            new ApplyJobUpdateResumeCallBack() {
                                @Override
                                public void onUpdateResumeResult(boolean isUpdateResumeSuccess) {

                                }
                            });
                } else if (!hasEdu && hasExp) {
                    // 没有教育经历，有工作经历
                    ResumeEducationActivity.showActivity(mActivity, UserCoreInfo.getMyUserid(),
                            mEduid,
                            new ApplyJobUpdateResumeCallBack() {
                                @Override
                                public void onUpdateResumeResult(boolean isUpdateResumeSuccess) {

                                }
                            });
                } else if (!hasEdu && !hasExp) {
                    // 两者都没有
                    ResumeExperienceActivity.showActivity(mActivity, true, hasSelfInfo,
                            2,
                            new ApplyJobUpdateResumeCallBack() {
                                @Override
                                public void onUpdateResumeResult(boolean isUpdateResumeSuccess) {

                                }
                            });
                }
                break;
            //创建简历
            case R.id.btn_empty:
                CreateResume1Activity.showActivity(mActivity);
                break;
            //修改基本信息
            case R.id.rl_base_info:
                ResumeBaseInfoActivity.showActivity(mActivity);
                break;
            //添加教育经历
            case R.id.item_view_edu_exp:
                // mEduid may be "", which is what the editor gets when no flagged education entry
                // exists.
                ResumeEducationActivity.showActivity(mActivity, UserCoreInfo.getMyUserid(), mEduid);
                break;
            //添加工作经历
            case R.id.item_view_work_exp:
                ResumeExperienceListActivity.showActivity(mActivity, UserCoreInfo.getMyUserid());
                break;
            //添加求职意向
            case R.id.item_view_job_intention:
                ResumeJobIntentActivity.showActivity(mActivity, UserCoreInfo.getMyUserid());
                break;
            //添加图片
            case R.id.item_view_image:
                StatisticsClickEvent.setEvent("jianli_picture_click");
                ResumeUploadImageActivity.showActivity(mActivity);
                break;
            //刷新简历
            case R.id.tv_refresh_resume:
                StatisticsClickEvent.setEvent("jianli_shuaxin");
                // Without a user id no resume exists yet, so resume creation opens instead of the
                // refresh task.
                if (TextUtils.isEmpty(UserCoreInfo.getMyUserid())) {
                    CreateResume1Activity.showActivity(getActivity());
                } else {
                    TipDialog.showWaitingTips("刷新中");
                    new refreshResmeTask().execute();
                }
                break;
            //屏蔽公司
            case R.id.tv_block:
                StatisticsClickEvent.setEvent("jianli_pingbi");
                CompanyBlackListActivity.showActivity(getActivity());
                break;
        }
    }

    /**
     * 获取简历照片信息
     */
    private void getImage() {
        // Loads the stored photo as raw bytes; this request does not go through BaseObserver, so
        // it implements the plain Observer callbacks itself.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("accountid", UserCoreInfo.getAccountid());
        bodyMap.put("key", UserCoreInfo.getKey());
        bodyMap.put("userid", UserCoreInfo.getMyUserid());

        RetrofitProvider.getInstance()
                .getRetrofit("https://api.jobapp.example/api/", true)
                .create(HttpRequestApi.class)
                .get_photo(bodyMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<byte[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(byte[] value) {
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }

                        // Non-empty bytes are decoded and shown, marking the icon as a user photo.
                        // Empty bytes fall back to the gender placeholder, using the gender saved
                        // by setBaseMessage.
                        if (value != null && value.length > 0) {
                            Bitmap photoBmp = BitmapUtil.getBitmapForBytes(value);
                            mIvIcon.setImageBitmap(photoBmp);
                            mIvIcon.requestLayout();
                            mIsPhoto = true;
                        } else {
                            mIsPhoto = false;
                            if (!TextUtils.isEmpty(UserCoreInfo.getMyGender())
                                    && UserCoreInfo.getMyGender().equals("1")) {
                                mIvIcon.setImageResource(R.drawable.resume_picture_girl);
                            } else {
                                mIvIcon.setImageResource(R.drawable.resume_picture_boy);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the user-photo flag is cleared and the gender placeholder is
                        // shown, the same as for an empty response.
                        mIsPhoto = false;
                        if (!TextUtils.isEmpty(UserCoreInfo.getMyGender())
                                && UserCoreInfo.getMyGender().equals("1")) {
                            mIvIcon.setImageResource(R.drawable.resume_picture_girl);
                        } else {
                            mIvIcon.setImageResource(R.drawable.resume_picture_boy);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 用户点击删除头像
     */
    private void removePhoto() {
        // 执行删除头像的操作
        TipDialog.showWaitingTips(mActivity, getString(R.string.common_text_tips_saving));

        // The waiting tip is hidden before the destroyed check in both callbacks, so it is
        // dismissed even when the page is gone.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("accountid", UserCoreInfo.getAccountid());
        bodyMap.put("key", UserCoreInfo.getKey());
        bodyMap.put("userid", UserCoreInfo.getMyUserid());

        RetrofitProvider.getInstance()
                .getRetrofit("https://api.jobapp.example/api/", true)
                .create(HttpRequestApi.class)
                .del_photo(bodyMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult dataResult) {
                        TipDialog.hiddenWaitingTips();
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }

                        TipDialog.showTips(dataResult.getString("message"));
                        // After a successful delete the detail and photo are reloaded, so the icon
                        // returns to the gender placeholder.
                        refresh();
                    }

                    @Override
                    public void onFail(String failMsg, boolean isFailNet, DataJsonResult dataResult) {
                        TipDialog.hiddenWaitingTips();
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }

                        TipDialog.showTips(failMsg);
                    }
                });
    }

    /**
     * 更新用户照片信息
     *
     * @param photoBmp 更新后的BitMap
     * @param srcData  转为字节的BitMap
     */
    private void UpdateUserPhoto(Bitmap photoBmp, byte[] srcData) {
        TipDialog.showWaitingTips(getString(R.string.common_text_tips_saving));

        // 发送服务端
        // 查询条件
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("accountid", UserCoreInfo.getAccountid());
        queryMap.put("key", UserCoreInfo.getKey());
        queryMap.put("userid", UserCoreInfo.getMyUserid());

        // JSON
        Map<String, Object> jsonMap = new HashMap<>();
        // The photo bytes travel as a Base64 string in the JSON body; Base64.DEFAULT also inserts
        // line breaks into long output.
        jsonMap.put("photo", Base64.encodeToString(srcData, Base64.DEFAULT));

        RetrofitProvider.getInstance()
                .getRetrofit("https://api.jobapp.example/api/", true)
                .create(HttpRequestApi.class)
                .set_photo(queryMap, jsonMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult dataResult) {
                        TipDialog.hiddenWaitingTips();
                        // 删除上传的头像和缓存的临时头像文件
                        UserPicturePicker.removeTempPhoto(mCutPicFile, mCameraFile);
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }

                        TipDialog.showTips(dataResult.getString("message"));
                        // A successful upload reloads the page, and getImage then shows the stored
                        // photo.
                        refresh();
                    }

                    @Override
                    public void onFail(String failMsg, boolean isFailNet, DataJsonResult dataResult) {
                        TipDialog.hiddenWaitingTips();
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }

                        TipDialog.showTips(failMsg);
                        // 此处要删除上传的头像和缓存的临时头像文件
                        UserPicturePicker.removeTempPhoto(mCutPicFile, mCameraFile);
                    }
                });
    }

    /**
     * 设置简历求职状态
     */
    private void checkOpenStatus(String openFlag) {
        // The job-status picker path always passes true, which enables the waiting tip and the
        // success message.
        setResumeSituation(openFlag, true);
    }

    public void setResumeSituation(final String openFlag, final boolean isTransPastFromJobStatus) {
        // The waiting tip is shown only for the picker path and only while the fragment is
        // attached, since it needs the activity.
        if (isTransPastFromJobStatus && isAdded()) {
            TipDialog.showWaitingTips(mActivity, mActivity.getString(R.string.common_text_tips_saving));
        }

        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("accountid", UserCoreInfo.getAccountid());
        queryMap.put("key", UserCoreInfo.getKey());
        queryMap.put("userid", UserCoreInfo.getMyUserid());

        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("situation", openFlag);

        RetrofitProvider.getInstance()
                .getRetrofit("https://api.jobapp.example/miduoduo/", true)
                .create(HttpRequestApi.class)
                .set_resume_situation(queryMap, bodyMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult dataResult) {
                        if (isTransPastFromJobStatus) {
                            TipDialog.hiddenWaitingTips();
                        }

                        // The text view is checked too, so a result arriving after the views are
                        // unbound does nothing further.
                        if (mActivity == null
                                || mActivity.isDestroyed()
                                || mTvJobIntent == null) {
                            return;
                        }

                        if (isTransPastFromJobStatus) {
                            TipDialog.showTips(dataResult.getString("message"));
                        }

                        // 统计事件
                        switch (openFlag) {
                            case "0":
                                // 找工作中
                                StatisticsClickEvent.setEvent("jianli_zhuangtai_zhaogongzuo");
                                break;
                            case "3":
                                StatisticsClickEvent.setEvent("jianli_zhuangtai_guanwang");
                                break;
                            case "4":
                                StatisticsClickEvent.setEvent("jianli_zhuangtai_buhuangongzuo");
                                break;
                            default:
                                break;
                        }

                        // The page is reloaded so the new status text and icon come from the
                        // server.
                        refresh();

                        // 如果简历未公开且修改成了找工作，弹出公开提示
                        if (!UserCoreInfo.getMyOpenstatus().equals("0") && openFlag.equals("0")) {
                            TipDialog.hiddenTips();
                            StatisticsClickEvent.setEvent("jianli_gongkaitishi");
                            TipDialog.showConfirm(getActivity(), "", getString(R.string.resume_chang_resume_situation_tips),
                                    getString(R.string.resume_chang_resume_situation_tips_yes),
                                    getString(R.string.resume_chang_resume_situation_tips_no),
                                    new TipDialogActivity.DialogActivityOnClickLisenter() {

                                        @Override
                                        public void onClick(int flag) {
                                            switch (flag) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    StatisticsClickEvent.setEvent("jianli_gongkaitishi_queren");
                                                    RxBus.getInstance().post("ChangeOpenStatusEvent", new ChangeOpenStatusEvent("0"));
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }, null);
                        }
                    }

                    @Override
                    public void onFail(String failMsg, boolean isFailNet, DataJsonResult dataResult) {
                        TipDialog.hiddenWaitingTips();
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }

                        TipDialog.showTips(failMsg);
                    }
                });
    }

    /**
     * 获取简历信息
     */
    private void getResumeData() {
        // 查询条件
        Map<String, Object> queryMap = new HashMap<>();
        // The "modular" value lists the detail modules to return; the keys read in onSuc match
        // these names.
        queryMap.put("accountid", UserCoreInfo.getAccountid());
        queryMap.put("key", UserCoreInfo.getKey());
        queryMap.put("userid", UserCoreInfo.getMyUserid());
        queryMap.put("modular", "eduexp_list,baseinfo,expect_info,workexp_list,attachment_list,resume_finish");

        RetrofitProvider.getInstance()
                .getRetrofit("https://api.jobapp.example/miduoduo/", true)
                .create(HttpRequestApi.class)
                .get_resume_detail(queryMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult dataResult) {
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }

                        // The flags are reset before the renderers run, so each load starts from
                        // true and only sections found empty clear them.
                        hasEdu = true;
                        hasExp = true;

                        mDataJsonResult = dataResult;
                        mLoadingview.setVisibility(View.GONE);
                        mLlEmpty.setVisibility(View.GONE);
                        mScrollView.setVisibility(View.VISIBLE);

                        DataItemResult baseinfo = mDataJsonResult.getChildResult(JSON_KEY_BASE_INFO);
                        DataItemResult educationList = mDataJsonResult.getChildResult(JSON_KEY_EDUCATION_LIST);
                        DataItemResult expectInfo = mDataJsonResult.getChildResult(JSON_KEY_EXPECT_INFO);
                        DataItemResult workExpList = mDataJsonResult.getChildResult(JSON_KEY_WORK_EXP);
                        DataItemResult attachmentList = mDataJsonResult.getChildResult(JSON_KEY_ATTACHMENT_LIST);
                        DataItemResult resumeFinish = mDataJsonResult.getChildResult(JSON_KEY_RESUME_FINISH);

                        // setBaseMessage runs first, which stores the gender that getImage later
                        // uses for its placeholder.
                        setBaseMessage(baseinfo, null);
                        setImage(attachmentList);
                        setEduExp(educationList);
                        setWorkExp(workExpList);
                        setJobIntention(expectInfo);
                        setResumeFinish(resumeFinish);

                        // The unread point is on unless both education and work experience were
                        // found in this render.
                        if (hasEdu && hasExp) {
                            // 有教育经历有工作经历
                            mActivity.showUnreadPointView(2, false, 0, 0);
                        } else {
                            // 没有教育经历或者工作经历
                            mActivity.showUnreadPointView(2, true, 0, 1);
                        }

                        // The photo is fetched last so a real photo replaces the gender
                        // placeholder just set.
                        getImage();
                    }

                    @Override
                    public void onFail(String failMsg, boolean isFailNet, DataJsonResult dataResult) {
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }

                        // A failed detail load shows the error view; tapping it retries from the
                        // best-resume request rather than only the detail.
                        mLoadingview.setVisibility(View.VISIBLE);
                        mLlEmpty.setVisibility(View.GONE);
                        mScrollView.setVisibility(View.GONE);
                        mLoadingview.showErrorLoadingView();
                        mLoadingview.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                            @Override
                            public void onCommonLoadClick(int loadState) {
                                getBetterResumeWithrefresh();
                            }
                        });
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 3023 the file at mPicPath must exist before it is handed to
        // cutImageFromFile; an empty path or a missing file ends with a tip.
        if (requestCode == 3023 && Activity.RESULT_OK == resultCode) {
            if (mPicPath == null || mPicPath.length() < 1) {
                TipDialog.showTips(R.string.common_error_unkown_reason);
                return;
            }
            mCameraFile = new File(mPicPath);
            if (!mCameraFile.exists()) {
                TipDialog.showTips(R.string.common_error_unkown_reason);
                return;
            }
            // A picker is created again when absent, because the cutting step needs one.
            if (mPhotoPicker == null) {
                mPhotoPicker = new UserPicturePicker(mActivity, R.string.resume_photopicker_title);
            }
            mPhotoPicker.cutImageFromFile(mCameraFile);
        } else if (requestCode == 3024 && Activity.RESULT_OK == resultCode) {
            // 检查大小
            if (ImageUploadCheckUtil.checkFileSizeAndByte(mPicPath) == 0) {
                mCutPicFile = new File(mPicPath);
                Bitmap icon = ImageUtil.getUploadBitmapForPath(mPicPath);
                // The bitmap and its upload bytes are produced with the given arguments; if either
                // is null, a failure tip is shown and nothing is sent.
                byte[] srcData = ImageUtil.getUploadBytesForBitmap(icon, 330, 270);
                if (srcData != null && icon != null) {
                    // 更新服务器图片
                    UpdateUserPhoto(icon, srcData);
                } else {
                    // 图片制作失败
                    TipDialog.showTips(R.string.resume_summary_modify_photo_fail);
                }
            }
        } else if (requestCode == 3026 && Activity.RESULT_OK == resultCode) {
            // A result without data or a data URI shows the selection-failure tip; otherwise the
            // image is cut only when the pre-cut size check returns 0.
            if (data != null && data.getData() != null) {
                if (mPhotoPicker == null) {
                    mPhotoPicker = new UserPicturePicker(mActivity, R.string.resume_photopicker_title);
                }
                if (ImageUploadCheckUtil.checkFileSizeAndByteBeforeCut(UserPicturePicker.getPhotoBitmapPathWithNoCrop(data)) == 0) {
                    mPhotoPicker.cutImageFromUrI(data.getData());
                }
            } else {
                // 图片选择失败
                TipDialog.showTips(R.string.resume_summary_select_photo_fail);
            }
        }

        // This check runs after the branches above for any successful result, and the job-status
        // choice is recognised only by its "dictType" extra.
        if (data != null && resultCode == Activity.RESULT_OK) {
            String dictType = data.getStringExtra("dictType");
            if (!TextUtils.isEmpty(dictType) && dictType.equals("dd_jobstatus")) {
                checkOpenStatus(data.getStringExtra("code"));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resume;
    }

    /**
     * Adapter for the photo grid. Each cell loads one attachment with Glide, using the shared
     * options below.
     */
    protected class ImageAdapter extends BaseQuickAdapter<DataItemDetail, BaseViewHolder> {
        /**
         * Images are centred without cropping and show a default icon on failure. Hardware bitmaps
         * are disallowed in Glide, which keeps the loaded bitmaps drawable by software.
         */
        RequestOptions options = new RequestOptions().centerInside()
                .error(R.drawable.common_load_icon_default)
                .priority(Priority.HIGH)
                .disallowHardwareConfig();

        public ImageAdapter() {
            super(R.layout.resume_recyclerview_image_cell);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            ImageView iv = helper.getView(R.id.iv);
            String imgId;
            // Attachment type 1 builds its address from the attachment id; every other type uses
            // the attachmenturl field as given.
            if (item.getInt("attachmenttype") == 1) {
                imgId = FormatImageDataUtil.getBitmapUrl(item.getString("attachmentid"));
            } else {
                imgId = item.getString("attachmenturl");
            }
            // Glide is bound to the host activity, so loads follow that activity's lifecycle.
            Glide.with(mActivity)
                    .load(imgId)
                    .apply(options)
                    .into(iv);
        }
    }

    public class refreshResmeTask extends SilentTask {

        @Override
        protected DataItemResult doInBackground(String... params) {
            // Runs the resume refresh call for the stored user id on the task's background path.
            return ApiUser.refresh_resume(UserCoreInfo.getMyUserid());
        }

        @Override
        protected void onTaskFinished(DataItemResult result) {
            // The waiting tip was shown in onClick before the task started, and is hidden here
            // before the server's message appears.
            TipDialog.hiddenWaitingTips();
            TipDialog.showTips(result.message);
        }
    }
}
