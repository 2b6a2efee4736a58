/*
 * Shows the signed-in user's resume on a lazily loaded tab and sends the user's edits to the
 * server. Loading is a two-step chain: getBetterResumeWithrefresh fetches the best resume to learn
 * the user id and some flags, then getResumeData fetches seven modules. Those modules are filled
 * in through setBaseMessage, setImage, setEduExp, setWorkExp, setJobIntention, setResumeFinish and
 * setSelfassessment, and getImage then loads the avatar. Every request subscribes on a new thread,
 * delivers on the main thread and registers its Disposable in mCompositeDisposable. Clicks pass
 * through AvoidFastClickAspectJ into onClick_aroundBody2, and onActivityResult drives the photo
 * pick, crop and upload flow plus the job-status change.
 */
package com.belretor.android.pages.common.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.commonutils.ButtonBlockUtil;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.aspectj.NeedLogin;
import com.belretor.android.aspectj.NeedLoginAspectJ;
import com.belretor.android.common.base.BaseLazyFragment;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.common.rxbus.event.ChangeOpenStatusEvent;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.companyblacklist.view.CompanyBlackListActivity;
import com.belretor.android.pages.dictpicker.OneListOneChoiceActivity;
import com.belretor.android.pages.resume.ResumeShareActivity;
import com.belretor.android.pages.resume.activity.ResumeBaseInfoActivity;
import com.belretor.android.pages.resume.activity.ResumeEducationActivity;
import com.belretor.android.pages.resume.activity.ResumeExperienceListActivity;
import com.belretor.android.pages.resume.activity.ResumeJobIntentListActivity;
import com.belretor.android.pages.resume.activity.ResumeSelfAssessmentActivity;
import com.belretor.android.pages.resume.activity.ResumeUploadImageActivity;
import com.belretor.android.pages.resume.activity.UserBaseInfoActivity;
import com.belretor.android.pages.resume.util.FormatImageDataUtil;
import com.belretor.android.pages.resume.view.ResumeItemViewStub;
import com.belretor.android.pages.resumecomplete.CompleteExperienceActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.util.ImageUploadCheckUtil;
import com.belretor.android.util.ImageUtil;
import com.belretor.android.util.Uri2PathUtil;
import com.belretor.android.util.UserPicturePicker;
import com.belretor.android.view.RoundCornerImageView;
import com.belretor.android.view.dialog.ResumeCompleteDialog;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;
import com.belretor.module.modulebase.misc.BitmapUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.StatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The fragment is its own View.OnClickListener: the views wired in initViewOrEvent, plus
 * mTvComplete wired in setResumeFinish, all reach onClick_aroundBody2, which picks the action by
 * view id.
 */
public class ResumeFragment  extends BaseLazyFragment  implements View.OnClickListener {
    @BindView(R.id.view_top)
    CommonTopView mTopview;

    @BindView(R.id.iv_icon)
    RoundCornerImageView mIvIcon;

    @BindView(R.id.tv_gender)
    TextView mTvGender;

    @BindView(R.id.scrollView)
    ScrollView mScrollView;

    @BindView(R.id.item_view_image)
    ResumeItemViewStub mItemViewImage;

    @BindView(R.id.item_view_job_intention)
    ResumeItemViewStub mItemViewJobIntention;

    @BindView(R.id.item_view_work_exp)
    ResumeItemViewStub mItemViewWorkExp;

    @BindView(R.id.item_view_edu_exp)
    ResumeItemViewStub mItemViewEduExp;

    @BindView(R.id.item_view_self_assessment)
    ResumeItemViewStub mItemViewSelfAssessment;

    @BindView(R.id.iv_job_complete_rate)
    ImageView mIvJobCompleteRate;

    @BindView(R.id.tv_rate)
    TextView mTvRate;

    @BindView(R.id.fl_warm)
    FrameLayout mFlWarm;

    @BindView(R.id.tv_warming)
    TextView mTvWarming;

    @BindView(R.id.tv_complete)
    TextView mTvComplete;

    @BindView(R.id.tv_share)
    TextView mTvShare;

    @BindView(R.id.tv_refresh_resume)
    TextView mTvRefreshResume;

    @BindView(R.id.tv_name)
    TextView mTvName;

    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;

    @BindView(R.id.tv_address)
    TextView mTvAddress;

    @BindView(R.id.tv_phone)
    TextView mTvPhone;

    @BindView(R.id.tv_job_intent)
    TextView mTvJobIntent;

    @BindView(R.id.iv_super_power)
    ImageView mIvPower;

    @BindView(R.id.tv_super_power)
    TextView mTvPower;

    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;

    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;

    @BindView(R.id.btn_empty)
    Button mBtnEmpty;

    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    @BindView(R.id.tv_block)
    TextView mTvBlock;

    @BindView(R.id.loadingview)
    LoadingTextView mLoadingview;

    @BindView(R.id.rl_super_power)
    RelativeLayout mRlPower;

    @BindView(R.id.rl_base_info)
    RelativeLayout mRlBaseInfo;

    @BindView(R.id.rl_3_view)
    LinearLayout mRl3View;

    /**
     * Cache of the NeedLogin annotation on refreshResumeFragmentNeedLogin; it starts null, the
     * btn_empty branch fills it by reflection on first use, and later clicks reuse it.
     */
    private static Annotation ajc$anno$0;
    /**
     * Static join-point descriptors built in ajc$preClinit: ajc$tjp_0 describes the call to
     * refreshResumeFragmentNeedLogin, ajc$tjp_1 the execution of onClick.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    /**
     * Id of the education entry marked topeduxp "1", set by setEduExp and reset to "" when no
     * entry is marked; the education section click passes it to ResumeEducationActivity.
     */
    private String mEduid = "";
    /**
     * Created by setResumePhoto, or by onActivityResult when it is still null there, since the
     * crop step needs a picker instance.
     */
    private UserPicturePicker mPhotoPicker = null;
    private DataJsonResult mDataJsonResult;
    /**
     * Path delivered by the picker's backPicPath callback; onActivityResult reads it for both the
     * camera file and the cropped upload.
     */
    private String mPicPath = "";
    /**
     * Files of the cropped image and the camera shot, set in onActivityResult and handed to
     * UserPicturePicker.removeTempPhoto after an upload.
     */
    private File mCutPicFile = null;
    private File mCameraFile = null;
    private Uri mImageUri = null;
    /**
     * Set from the hasattachphoto field ("1" means true) in getBetterResumeWithrefresh and passed
     * on to CompleteExperienceActivity by the tv_complete click.
     */
    private boolean mIsPhoto = false;//是否上传图片
    /**
     * Package-private so PhotoItemClickListener can read it; setImage replaces it with the
     * filtered and formatted attachment list, and onFragmentVisibleChange checks it before
     * rebuilding the grid.
     */
    List<DataItemDetail> mAttachmentDetails;
    /**
     * Host activity, cast in initViewOrEvent; most network callbacks test it for null or destroyed
     * before touching views.
     */
    AppHomeActivity mActivity;
    /**
     * Guards getBetterResumeWithrefresh against overlapping requests; it is set before the request
     * and cleared in the request's onSuc and onFail.
     */
    private boolean isGettingBetterResume = false;
    /**
     * Server code of the job status, written by setBaseMessage and passed to
     * OneListOneChoiceActivity as the current choice.
     */
    private String mSituationCode = "0";//用户的求职状态
    /**
     * Detail list of the resume_finish module, kept for the completeness dialog together with
     * mPercent, the raw percent text.
     */
    private List<DataItemDetail> mResumeCompleteDate;
    private String mPercent;

    /**
     * These has* flags feed the tv_complete flow; getResumeData resets hasEdu and hasExp to true
     * before setEduExp and setWorkExp may clear them, and derives hasSelfInfo from selfinfo.
     */
    public boolean hasEdu = true;//是不是有教育经历
    private boolean hasExp = true;//是不是有工作经历
    private boolean hasSelfInfo = true;//有没有自我描述
    private String mSelfInfo = "";//自我描述
    /**
     * Static, so all instances share it; holds startworkyear from the latest best-resume response.
     */
    public static String workYear = "0";
    private DataItemDetail mTopEduDataItemDetail;
    private String mBirthday = "";
    /**
     * Request code for the job-status picker; onActivityResult recognises that reply by its
     * dictType extra, not by this code.
     */
    public static int REQUESTCODE = 999;
    /**
     * Module names: getResumeData joins all seven into its modular parameter, and six of them
     * select a child result from the response.
     */
    public static final String JSON_KEY_ATTACHMENT_LIST = "attachment_list";
    public static final String JSON_KEY_BASE_INFO = "baseinfo";
    public static final String JSON_KEY_EDUCATION_LIST = "eduexp_list";
    public static final String JSON_KEY_WORK_EXP = "workexp_list";
    public static final String JSON_KEY_EXPECT_INFO = "expect_info";
    public static final String JSON_KEY_RESUME_FINISH = "resume_finish";
    public static final String JSON_KEY_NEW_INTENT = "new_intention";
    /**
     * Set when a load fails; it makes btn_empty retry the fetch instead of opening the create or
     * login flow, and that click clears it again.
     */
    private boolean mIsRequestError = false;//是否请求错误

    static {
        ajc$preClinit();
    }

    /**
     * Runs once from the static initializer, so both descriptors exist before any click reaches
     * onClick or the NeedLogin path.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ResumeFragment.java", ResumeFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-call",
                factory.makeMethodSig("2", "refreshResumeFragmentNeedLogin",
                "com.belretor.android.pages.common.view.ResumeFragment", "", "", "", "void"), 800);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.common.view.ResumeFragment",
                "android.view.View", "v", "", "void"), 786);
    }

    @Override
    protected void initViewOrEvent(View view) {
        // The cast requires the host to be AppHomeActivity; any other host throws
        // ClassCastException here.
        mActivity = (AppHomeActivity) getActivity();
        StatusBarCompat.translucentStatusBar(mActivity, true,true);
        mTopview.setAppTitle("我的简历");
        mTopview.getGoBackButton().setVisibility(View.GONE);
        //全屏编辑简历修改
        mTopview.setPadding(0, DisplayUtil.getStatusBarHeight(getContext()),0 ,0);
        // The top bar's height is the status-bar height plus 44dp plus one pixel, with the
        // status-bar height as top padding; every empty or error state repeats this formula, while
        // getResumeData's success path uses 1dp instead of 44dp.
        mTopview.setLayoutParams(new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,DisplayUtil.getStatusBarHeight(getContext()) + DisplayUtil.dip2px(44, getActivity()) + 1));

        // Each view wired here routes to onClick, which passes it through the fast-click aspect
        // before onClick_aroundBody2 switches on the id.
        mItemViewImage.setOnClickListener(this);
        mItemViewJobIntention.setOnClickListener(this);
        mItemViewWorkExp.setOnClickListener(this);
        mItemViewEduExp.setOnClickListener(this);
        mItemViewSelfAssessment.setOnClickListener(this);
        mRlBaseInfo.setOnClickListener(this);
        mIvJobCompleteRate.setOnClickListener(this);
        mRlPower.setOnClickListener(this);
        mTvJobIntent.setOnClickListener(this);
        mTvRefreshResume.setOnClickListener(this);
        mTvBlock.setOnClickListener(this);
        mIvIcon.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mBtnEmpty.setOnClickListener(this);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // On each showing: record the page statistic, stop when no user id is stored, and
        // otherwise either rebuild the photo grid from the cached detail response or refetch when
        // there is no good cached response.
        if (isVisible){
            recordStatisticsClickEvent();
            if (TextUtils.isEmpty(UserCoreInfo.getMyUserid())){
                return;
            }

            // A cached response counts only if it has no error and status code 1; with such a
            // response but no attachments, the grid is left as it is.
            if (mDataJsonResult != null && !mDataJsonResult.getHasError() && mDataJsonResult.getStatusCode() == 1){
                if (mAttachmentDetails != null && mAttachmentDetails.size() > 0) {
                    setImage(mDataJsonResult.getChildResult(JSON_KEY_ATTACHMENT_LIST));
                }
            } else{
                getBetterResumeWithrefresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the page statistic on resume only while this tab is visible, matching what
        // onFragmentVisibleChange records.
        if (isFragmentVisible()){
            recordStatisticsClickEvent();
        }
    }

    public void recordStatisticsClickEvent(){
        StatisticsClickEvent.setEvent("editresume");
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The first showing chooses between loading and the login prompt; later showings go
        // through onFragmentVisibleChange.
        refreshFragmentByLoginStatus();
    }

    /**
     * Reached through NeedLoginAspectJ.needLogin, which receives this method's NeedLogin
     * annotation; the body only reruns the login-status check.
     */
    @NeedLogin(goOnAfterLoginSuccess = true, showConfirm = false)
    private void refreshResumeFragmentNeedLogin() {
        refreshFragmentByLoginStatus();
    }

    public void refreshFragmentByLoginStatus(){
        // Logged in: start the two-step load. Otherwise show the empty panel with a login button,
        // which btn_empty then handles as the not-logged-in case.
        if (UserCoreInfo.hasLogined()){
            getBetterResumeWithrefresh();
        }else{
            mTopview.setLayoutParams(new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,DisplayUtil.getStatusBarHeight(getContext()) + DisplayUtil.dip2px(44, getActivity()) + 1));
            mLoadingview.setVisibility(View.GONE);
            mScrollView.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.VISIBLE);
            mBtnEmpty.setVisibility(View.VISIBLE);
            mBtnEmpty.setText("去登录");
            mTvEmpty.setText("登录后可查看求职信息~");
            mIvEmpty.setImageResource(R.drawable.common_apply);
        }
    }

    public void getBetterResumeWithrefresh() {
        // Drops the call while a fetch is still running, so refresh and repeated showings cannot
        // start a second request.
        if (isGettingBetterResume){
            return;
        }
        isGettingBetterResume = true;
        mLoadingview.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        mLlEmpty.setVisibility(View.GONE);
        // userid is not in this query; onSuc takes it from the response and stores it for the
        // later calls.
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("accountid", UserCoreInfo.getAccountid());
        queryMap.put("key", UserCoreInfo.getKey());
        MddRetrofit.getHttpRequest("https://api.example/miduoduo/").getBestResume(queryMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registers the subscription in mCompositeDisposable, the container that
                        // every request in this class adds to.
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuc(DataJsonResult jsonResult) {
                        // Stops if the host activity is gone, before any view or the guard flag is
                        // touched.
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        isGettingBetterResume = false;
                        DataItemResult bestResume = jsonResult.toDataItemResult();
                        DataItemDetail resume = bestResume.detailInfo;
                        // Stores userid before getResumeData runs, since that method reads it back
                        // from UserCoreInfo for its query.
                        UserCoreInfo.setMyUserid(bestResume.detailInfo.getString("userid"));
                        workYear = resume.getString("startworkyear");
                        // Either flag equal to "2" turns the activity's unread point on; otherwise
                        // it is turned off. getResumeData later sets it again from its own hasEdu
                        // and hasExp.
                        if ("2".equals(resume.getString("hasedu")) || "2".equals(resume.getString("haswork"))) {
                            mActivity.showUnreadPointView(2, true, AppHomeActivity.UNREAD_TYPE_POINT, 1);
                        } else {
                            mActivity.showUnreadPointView(2, false, AppHomeActivity.UNREAD_TYPE_POINT, 0);
                        }
                        if (TextUtils.equals(resume.getString("hasattachphoto"),"1")){
                            mIsPhoto = true;
                        }else{
                            mIsPhoto = false;
                        }
                        // Second step of the chain: fetch the resume modules now that the user id
                        // is stored.
                        getResumeData();
                    }

                    @Override
                    public void onFail(String message, boolean isCancelled, DataJsonResult jsonResult) {
                        isGettingBetterResume = false;
                        // Status code 2 shows the create-resume prompt and leaves mIsRequestError
                        // false, so btn_empty opens UserBaseInfoActivity when logged in. Any other
                        // failure shows the message with a reload button and sets mIsRequestError,
                        // so btn_empty retries.
                        if (jsonResult != null && jsonResult.getStatusCode() == 2) {//提示建简历
                            mLoadingview.setVisibility(View.GONE);
                            mScrollView.setVisibility(View.GONE);
                            mTopview.setLayoutParams(new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,DisplayUtil.getStatusBarHeight(getContext()) + DisplayUtil.dip2px(44, getActivity()) + 1));
                            mLlEmpty.setVisibility(View.VISIBLE);
                            mBtnEmpty.setVisibility(View.VISIBLE);
                            mBtnEmpty.setText("创建简历");
                            mTvEmpty.setText("使用简历向导，快速添加求职信息~");
                            mIvEmpty.setImageResource(R.drawable.resume_found);
                        } else {//提示网络错误重新加载
                            mLoadingview.setVisibility(View.GONE);
                            mTopview.setLayoutParams(new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,DisplayUtil.getStatusBarHeight(getContext()) + DisplayUtil.dip2px(44, getActivity()) + 1));
                            mLlEmpty.setVisibility(View.VISIBLE);
                            mScrollView.setVisibility(View.GONE);
                            mIsRequestError = true;
                            mTvEmpty.setText(message);
                            mBtnEmpty.setVisibility(View.VISIBLE);
                            mBtnEmpty.setText("重新加载");
                        }
                    }

                });
    }

    /**
     * 刷新整个简历页面
     */
    public void refresh(){
        // Shows the loading state before asking for data; if a fetch is already running,
        // getBetterResumeWithrefresh returns at once and the loading view stays until that fetch
        // ends.
        mLoadingview.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        mLlEmpty.setVisibility(View.GONE);
        getBetterResumeWithrefresh();
    }

    private void setResumePhoto() {
        // Opens the picker's choice; the callbacks store the camera path and uri for
        // onActivityResult, and delete asks for confirmation before calling removePhoto.
        mPhotoPicker = new UserPicturePicker(mActivity, R.string.resume_photopicker_title);
        mPhotoPicker.showPickerChoice(new UserPicturePicker.PictureCallback() {
            @Override
            public void deletePhoto() {
                List<DialogButtonBean> buttonBeanList = new ArrayList<>();
                // Only the OK button runs removePhoto; the negative button gets no listener.
                buttonBeanList.add(DialogButtonBean.getTextButtonBean(getString(R.string.common_text_ok), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                    @Override
                    public void onBtnClick() {
                        removePhoto();
                    }
                }));
                buttonBeanList.add(DialogButtonBean.getNegativeTextButtonBean(getString(R.string.common_text_no), null));
                TipDialog.showPureTextMixTipDialog(mActivity, getString(R.string.common_text_message_confirm), getString(R.string.resume_photopicker_delete_msg), buttonBeanList, false);

            }

            @Override
            public void backPicPath(String path) {
                mPicPath = path;
            }

            @Override
            public void backPicUri(Uri uri) {
                mImageUri = uri;
            }
        }, false);
    }

    /**
     * Fills the base-info block. The only caller shown passes a null bitmap. With a non-null
     * bitmap only the avatar is set and the name, gender and contact fields are left alone, while
     * the job status below is read from result in both cases.
     */
    public synchronized void setBaseMessage(DataItemResult result, Bitmap bitmap) {
        Drawable gender;
        //头像
        if (bitmap != null) {
            mIvIcon.setImageBitmap(bitmap);
        } else {
            if (result != null && result.detailInfo != null) {
                //性别
                if (result.detailInfo.getInt("gender") == 1) {
                    mIvIcon.setImageResource(R.drawable.resume_picture_girl);
                    gender = getResources().getDrawable(R.drawable.common_item_women);
                    UserCoreInfo.setMyGender("1");
                    mTvGender.setText(R.string.resume_female);
                } else {
                    mIvIcon.setImageResource(R.drawable.resume_picture_boy);
                    gender = getResources().getDrawable(R.drawable.common_item_men);
                    UserCoreInfo.setMyGender("0");
                    mTvGender.setText(R.string.resume_male);
                }

                // setCompoundDrawables draws a drawable only within its bounds, so the bounds are
                // set to its minimum size first.
                gender.setBounds(0, 0, gender.getMinimumWidth(), gender.getMinimumHeight());
                mTvGender.setCompoundDrawables(gender, null, null, null);

                //用户名
                mTvName.setText(result.detailInfo.getString("name"));

                //超能力特权
                if (result.detailInfo.getInt("superpowerday") > 0) {
                    mIvPower.setImageResource(R.drawable.resume_icon_power);
                    mTvPower.setText("有效期：剩" + result.detailInfo.getInt("superpowerday") + "天");
                    mTvPower.setTextColor(getResources().getColor(R.color.grey_666666));
                    mTvPower.setBackgroundColor(getResources().getColor(R.color.resume_power));
                } else {
                    mIvPower.setImageResource(R.drawable.resume_icon_nopower);
                    mTvPower.setText("点亮超能力特权");
                    mTvPower.setTextColor(getResources().getColor(R.color.resume_nopower));
                    mTvPower.setBackgroundColor(getResources().getColor(R.color.grey_f5f5f5));
                }

                //年龄
                mTvBirthday.setText(result.detailInfo.getString("age"));
                //住址
                if (TextUtils.isEmpty(result.detailInfo.getString("locationname"))) {
                    mTvAddress.setVisibility(View.GONE);
                } else {
                    mTvAddress.setVisibility(View.VISIBLE);
                    mTvAddress.setText(result.detailInfo.getString("locationname"));
                }
                //手机号
                mTvPhone.setText(result.detailInfo.getString("mobilephone"));

                mBirthday = result.detailInfo.getString("birthday");
            }
        }
        //求职状态
        mTvJobIntent.setText(result.detailInfo.getString("situationname"));
        mSituationCode = result.detailInfo.getString("situation");
        // Codes "3" and "4" get their own icons; "0" and any other code get the job-search icon.
        switch (mSituationCode){
            case "0":
                mTvJobIntent.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.resume_job_search),null,null);
                break;
            case "3":
                mTvJobIntent.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.resume_wait),null,null);
                break;
            case "4":
                mTvJobIntent.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.resume_refuse),null,null);
                break;
            default:
                mTvJobIntent.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.resume_job_search),null,null);
                break;
        }
    }

    /**
     * 设置照片
     */
    public void setImage(DataItemResult result) {
        mAttachmentDetails = result.getDataList();
        // Drops each attachment whose attachmenttype is "2" through the iterator, because removing
        // from the list inside a for-each loop would throw ConcurrentModificationException.
        if (result.getDataList().size() > 0) {
            Iterator<DataItemDetail> iterator = mAttachmentDetails.iterator();
            while (iterator.hasNext()) {
                DataItemDetail dataItemDetail = iterator.next();
                if (dataItemDetail.getString("attachmenttype").equals("2"))
                    iterator.remove();
            }
        }
        // With nothing left, the section shows its add prompt; otherwise the grid, layout manager,
        // touch listener and adapter are all set up anew on each call.
        if (mAttachmentDetails.size() == 0) {
            mItemViewImage.showEmptyInfo(getString(R.string.resume_add), getString(R.string.resume_upload_image_warming));
        } else {
            mItemViewImage.showCustomView();
            RecyclerView recyclerView = (RecyclerView) mItemViewImage.findViewFromCustom(R.id.recycler_view);
            mItemViewImage.setCumstomViewMrgin(DisplayUtil.dip2px(16, mActivity),0,0,0);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
            // Lifting a finger anywhere on the grid also clicks the section view, which opens the
            // upload page; returning false leaves the event to the RecyclerView, so an item tap
            // can still reach PhotoItemClickListener.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mItemViewImage.performClick();
                    }
                    return false;
                }
            });

            ImageAdapter imageAdapter = new ImageAdapter();
            imageAdapter.bindToRecyclerView(recyclerView);
            // The formatted list replaces mAttachmentDetails before it is shown, so the adapter
            // and PhotoItemClickListener use the same list and positions.
            mAttachmentDetails = FormatImageDataUtil.setImageData(mAttachmentDetails, "attachmentid");
            imageAdapter.setNewData(mAttachmentDetails);
            imageAdapter.setOnItemClickListener(new PhotoItemClickListener(this));
        }
    }


    /**
     * Binds one grid cell per attachment, loading its image with Glide.
     */
    protected class ImageAdapter extends MddBaseQuickAdapter<DataItemDetail, BaseViewHolder>  {
        RequestOptions options;


        public ImageAdapter() {
            super(R.layout.resume_recyclerview_image_cell);

            // Shared request options: centre-inside scaling, a default icon on error, high
            // priority and no hardware bitmaps.
            options=new RequestOptions()
                    .centerInside()
                    .error(R.drawable.common_load_icon_default)
                    .priority(Priority.HIGH)
                    .disallowHardwareConfig();
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            ImageView imageView=helper.getView(R.id.iv);
            String path;
            // An attachmenttype of 1 builds the image URL from attachmentid; any other type loads
            // attachmenturl directly.
            if (item.getInt("attachmenttype") == 1) {
                path = FormatImageDataUtil.getBitmapUrl(item.getString("attachmentid"));
            } else {
                path = item.getString("attachmenturl");
            }
            // Glide is bound to the host activity, so loads follow that activity's lifecycle
            // rather than the fragment's.
            Glide.with(mActivity)
                    .load(path)
                    .apply(options)
                    .into(imageView);
        }
    }

    public void setJobIntention(DataItemResult result) {
        // Builds one inflated row per intention; a null or empty list shows the add prompt
        // instead.
        final List<DataItemDetail> interntions = result.getDataList();
        if (interntions == null || interntions.size() == 0) {
            mItemViewJobIntention.showEmptyInfo(getString(R.string.resume_add), getString(R.string.resume_job_intent_info));
        } else {
            mItemViewJobIntention.showCustomView();
            TextView smallTitle = mItemViewJobIntention.getSmallTitle();
            smallTitle.setText(R.string.resume_job_intent_wait_confirmed);

            LinearLayout mLllyJobIntents = (LinearLayout) mItemViewJobIntention.findViewFromCustom(R.id.ll_container);
            // Old rows are removed first, so a refresh does not stack a second copy of the rows.
            mLllyJobIntents.removeAllViews();
            mItemViewJobIntention.setCumstomViewMrgin(DisplayUtil.dip2px(8, mActivity), 0, 0, 0);

            // isConfirmed turns true when any row is not confirmed; the small title set above is
            // then VISIBLE, otherwise it is INVISIBLE and keeps its space.
            boolean isConfirmed = false;
            for (int i = 0; i < interntions.size(); i++) {
                final DataItemDetail itemDetail = interntions.get(i);
                View itemView = getLayoutInflater().inflate(R.layout.item_resume_intent, null);
                RelativeLayout mRlyContent = itemView.findViewById(R.id.content_rl);
                TextView mTvJobName = itemView.findViewById(R.id.tv_job_name);
                TextView mTvJobSalary = itemView.findViewById(R.id.tv_job_salary);
                TextView mTvJobArea = itemView.findViewById(R.id.tv_job_area);
                ImageView mIvInterviewState = itemView.findViewById(R.id.iv_interview_state);

                if (!TextUtils.isEmpty(itemDetail.getString("expectfuntypename"))) {
                    mTvJobName.setText(itemDetail.getString("expectfuntypename"));
                } else {
                    mTvJobName.setText(R.string.resume_job_intent_job_wait_confirmed);
                }

                if (!TextUtils.isEmpty(itemDetail.getString("expectareaname"))) {
                    mTvJobArea.setText(itemDetail.getString("expectareaname"));
                } else {
                    mTvJobArea.setText(R.string.resume_job_intent_place_wait_confirmed);
                }

                mTvJobSalary.setText(itemDetail.getString("expectsalary_str"));

                // Confirmed rows show full opacity and no state icon. Unconfirmed rows are drawn
                // at half alpha with the icon and record a statistic each time the section is
                // built.
                if (itemDetail.getBoolean("isconfirmed")) {
                    mIvInterviewState.setVisibility(View.GONE);
                    mTvJobName.setAlpha(1.0f);
                    mTvJobSalary.setAlpha(1.0f);
                    mTvJobArea.setAlpha(1.0f);
                } else {
                    StatisticsClickEvent.setEvent("jianli_qiuzhiyixiang_daiqueren");
                    isConfirmed = true;
                    mTvJobName.setAlpha(0.5f);
                    mTvJobSalary.setAlpha(0.5f);
                    mTvJobArea.setAlpha(0.5f);
                    mIvInterviewState.setVisibility(View.VISIBLE);
                }

                // Only the last row gets 16dp of bottom padding.
                if (i == interntions.size() - 1) {
                    mRlyContent.setPadding(0, 0, 0, DisplayUtil.dip2px(16, mActivity));
                }

                // Each row gets its own listener holding its DataItemDetail, so a tap opens that
                // intention.
                itemView.setOnClickListener(new JobIntentionClickListener(this, itemDetail));

                mLllyJobIntents.addView(itemView);
            }

            smallTitle.setVisibility(isConfirmed ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setWorkExp(DataItemResult result) {
        // An empty list clears hasExp and shows the add prompt; hasExp goes back to true only at
        // the next getResumeData success.
        if (result.getDataList().size() <= 0) {
            hasExp = false;
            mItemViewWorkExp.showEmptyInfo(getString(R.string.resume_add), getString(R.string.resume_add_exp_info));
        } else {
            mItemViewWorkExp.showCustomView();
            LinearLayout mLllWorkExpes = (LinearLayout) mItemViewWorkExp.findViewFromCustom(R.id.ll_container);
            mItemViewWorkExp.setCumstomViewMrgin(DisplayUtil.dip2px(16, mActivity),0,0,0);
            mLllWorkExpes.removeAllViews();
            List<DataItemDetail> workexp_list = result.getDataList();
            for (int i = 0; i < workexp_list.size(); i++) {
                final DataItemDetail itemDetail = workexp_list.get(i);
                View itemView = getLayoutInflater().inflate(R.layout.resume_recyclerview_work_exp_cell, null);

                TextView mTvDate = (TextView) itemView.findViewById(R.id.resume_cell_date);
                TextView mTvCoName = (TextView) itemView.findViewById(R.id.resume_cell_company);
                TextView mTvCareer = (TextView) itemView.findViewById(R.id.resume_cell_job);
                TextView mTvDesc = (TextView) itemView.findViewById(R.id.resume_cell_description);
                TextView mTvAddDesc = (TextView) itemView.findViewById(R.id.tv_add_description);
                View line = itemView.findViewById(R.id.divider);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line.getLayoutParams();
                //添加工作经历描述
                if (TextUtils.isEmpty(itemDetail.getString("workdesc"))) {
                    mTvDesc.setVisibility(View.GONE);
                    mTvAddDesc.setVisibility(View.VISIBLE);
                    mTvAddDesc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                    mTvAddDesc.getPaint().setAntiAlias(true);//抗锯齿
                    mTvAddDesc.setOnClickListener(new AddWorkDescClickListener(this, itemDetail));
                    params.addRule(RelativeLayout.BELOW, R.id.tv_add_description);
                } else {
                    mTvAddDesc.setVisibility(View.GONE);
                    mTvDesc.setVisibility(View.VISIBLE);
                    mTvDesc.setText(itemDetail.getString("workdesc"));
                    params.addRule(RelativeLayout.BELOW, R.id.resume_cell_description);
                }

                mTvDate.setText(itemDetail.getString("timefrom") + " - " + itemDetail.getString("timeto"));
                mTvCoName.setText(itemDetail.getString("coname"));
                if (TextUtils.isEmpty(itemDetail.getString("funtypename"))){
                    mTvCareer.setVisibility(View.GONE);
                }else{
                    mTvCareer.setVisibility(View.VISIBLE);
                    mTvCareer.setText(itemDetail.getString("funtypename"));
                }
                // Every row after the first gets a 12dp top margin on the company name, and the
                // last row hides its divider.
                if (i != 0) {
                    RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) mTvCoName
                            .getLayoutParams();
                    lps.topMargin = DisplayUtil.dip2px(12, mActivity);
                    mTvCoName.setLayoutParams(lps);
                }
                if (i == workexp_list.size() - 1) {
                    line.setVisibility(View.GONE);
                }

                mLllWorkExpes.addView(itemView);
            }
        }
    }

    public void setEduExp(DataItemResult result) {
        // Cleared first, so a previous top entry does not survive a response that marks none.
        mTopEduDataItemDetail = null;
        if (result.getDataList().size() > 0) {
            for (DataItemDetail dataItemDetail : result.getDataList()) {
                // Only the first entry marked topeduxp "1" is shown; a non-empty list without such
                // an entry is treated like an empty one and clears mEduid and hasEdu.
                if (dataItemDetail.getString("topeduxp").equals("1")) {
                    mTopEduDataItemDetail = dataItemDetail;
                    mEduid = dataItemDetail.getString("eduid");
                    break;
                }
            }
            if (mTopEduDataItemDetail == null) {
                mItemViewEduExp.showEmptyInfo(getString(R.string.resume_add), getString(R.string.resume_add_eud_info));
                mEduid = "";
                hasEdu = false;
                return;
            }
            mItemViewEduExp.showCustomView();
            LinearLayout mLllEducation = (LinearLayout) mItemViewEduExp.findViewFromCustom(R.id.ll_container);
            mItemViewEduExp.setCumstomViewMrgin(DisplayUtil.dip2px(16, mActivity),0,0,0);
            mLllEducation.removeAllViews();
            View educationView = getLayoutInflater().inflate(R.layout.resume_recyclerview_edu_exp_cell, null);

            TextView mTvDate = (TextView) educationView.findViewById(R.id.resume_cell_date);
            TextView mTvSchoolName = (TextView) educationView.findViewById(R.id.resume_cell_title);
            TextView mTvSubject = (TextView) educationView.findViewById(R.id.resume_cell_description);
            mTvDate.setText(mTopEduDataItemDetail.getString("timefrom") + " - " + mTopEduDataItemDetail.getString("timeto"));
            mTvSchoolName.setText(mTopEduDataItemDetail.getString("schoolname"));
            //有专业的话，显示学位 | 专业
            if (!TextUtils.isEmpty(mTopEduDataItemDetail.getString("majorname"))) {
                mTvSubject.setText(mTopEduDataItemDetail.getString("degreename") + " | " + mTopEduDataItemDetail.getString("majorname"));
            } else {
                mTvSubject.setText(mTopEduDataItemDetail.getString("degreename"));
            }

            mLllEducation.addView(educationView);
        } else {
            mItemViewEduExp.showEmptyInfo(getString(R.string.resume_add), getString(R.string.resume_add_eud_info));
            mEduid = "";
            hasEdu = false;
        }

    }

    private void setResumeFinish(DataItemResult result) {
        int percent = 0;
        mPercent = result.detailInfo.getString("percent");
        // The last character of percent is dropped and the rest is parsed, so "85%" gives 85. Text
        // shorter than two characters, or text that is not numeric, gives 0.
        if (!TextUtils.isEmpty(mPercent) && mPercent.length() >= 2) {
            String substring = mPercent.substring(0, mPercent.length() - 1);
            try {
                percent = Integer.parseInt(substring);
            } catch (NumberFormatException e) {
                percent = 0;
            }
        }
        // 0 to 59 shows the first icon, 60 to 79 the second, 80 to 99 the third and exactly 100
        // the last; a value outside 0 to 100 leaves the icon unchanged. The label shows mPercent
        // as received.
        if (percent >= 0 && percent < 60) {
            mIvJobCompleteRate.setImageResource(R.drawable.resume_integrity_thirty);
        } else if (percent >= 60 && percent < 80) {
            mIvJobCompleteRate.setImageResource(R.drawable.resume_integrity_sixty);
        } else if (percent >= 80 && percent < 100) {
            mIvJobCompleteRate.setImageResource(R.drawable.resume_integrity_eighty);
        } else if (percent == 100) {
            mIvJobCompleteRate.setImageResource(R.drawable.resume_integrity_hundred);
        }
        mTvRate.setText(mPercent);

        // A non-empty message shows the warning frame; an empty one hides it.
        String msg = result.detailInfo.getString("message");
        if (!TextUtils.isEmpty(msg)) {
            mTvWarming.setText(msg);
            mFlWarm.setVisibility(View.VISIBLE);
        } else {
            mFlWarm.setVisibility(View.GONE);
        }
        // mTvComplete gets its listener here rather than in initViewOrEvent, so it responds only
        // after a successful load; the detail list is kept for the completeness dialog.
        mTvComplete.setOnClickListener(this);
        mResumeCompleteDate = result.getDataList();
    }

    /**
     * Empty text shows the add prompt; otherwise the text is set into the section's custom view.
     */
    public void setSelfassessment(String msg) {
        if (TextUtils.isEmpty(msg)) {
            mItemViewSelfAssessment.showEmptyInfo(getString(R.string.resume_add), getString(R.string.resume_job_intent_self_intrduction_warm));
        } else {
            mItemViewSelfAssessment.showCustomView();
            mItemViewSelfAssessment.setCumstomViewMrgin(DisplayUtil.dip2px(16, mActivity),0,0,0);
            ((TextView) mItemViewSelfAssessment.findViewById(R.id.tv_self_assessment)).setText(msg);
        }
    }

    /**
     * Builds the execution join point and the closure over {this, v, joinPoint}, in the order
     * ResumeFragment$AjcClosure3 unpacks, and leaves it to AvoidFastClickAspectJ whether
     * onClick_aroundBody2 runs.
     */
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.avoidViewFastClick(new ResumeFragment$AjcClosure3(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Dispatches by view id. It is static and reaches all state through the fragment argument. Any
     * Throwable, including the checked NoSuchMethodException the reflective lookup below may
     * raise, is rethrown unchanged through rethrow.
     */
    static final void onClick_aroundBody2(ResumeFragment fragment, View v, JoinPoint joinPoint) {
        try {
            ButtonBlockUtil.block300ms(v);
            switch (v.getId()) {
                case R.id.iv_icon: {
                    //修改头像
                    StatisticsClickEvent.setEvent("jianli_jianlizhaopian");
                    fragment.setResumePhoto();
                    break;
                }
                case R.id.item_view_image: {
                    StatisticsClickEvent.setEvent("jianli_picture_click");
                    ResumeUploadImageActivity.showActivity(fragment.mActivity);
                    break;
                }
                case R.id.item_view_job_intention: {
                    ResumeJobIntentListActivity.showActivity(fragment.mActivity);
                    break;
                }
                case R.id.item_view_work_exp: {
                    ResumeExperienceListActivity.showActivity(fragment.mActivity, UserCoreInfo.getMyUserid());
                    break;
                }
                case R.id.item_view_edu_exp: {
                    ResumeEducationActivity.showActivity(fragment.mActivity, UserCoreInfo.getMyUserid(), fragment.mEduid);
                    break;
                }
                case R.id.item_view_self_assessment: {
                    ResumeSelfAssessmentActivity.showActivity(fragment.mActivity, fragment.mSelfInfo);
                    break;
                }
                case R.id.rl_base_info: {
                    ResumeBaseInfoActivity.showActivity(fragment.mActivity);
                    break;
                }
                // The dialog opens only after setResumeFinish has stored a non-empty detail list.
                case R.id.iv_job_complete_rate: {
                    if (fragment.mResumeCompleteDate != null && fragment.mResumeCompleteDate.size() > 0) {
                        StatisticsClickEvent.setEvent("jianli_wanzhengdu");
                        new ResumeCompleteDialog(fragment.mActivity, fragment.mResumeCompleteDate, fragment.mPercent).show();
                    }
                    break;
                }
                case R.id.tv_share: {
                    StatisticsClickEvent.setEvent("jianli_share");
                    ResumeShareActivity.showActivity(fragment.getActivity());
                    break;
                }
                case R.id.rl_super_power: {
                    StatisticsClickEvent.setEvent("jianli_identify");
                    //超能力特权
                    ShowWebPageActivity.showWebPage(fragment.getActivity(), "", ShowWebPageActivity.TYPE_REDIRECT, "superpower");//点亮超能力
                    break;
                }
                case R.id.tv_job_intent: {
                    StatisticsClickEvent.setEvent("jianli_zhuangtai");
                    //求职状态
                    OneListOneChoiceActivity.showActivity(fragment.mActivity, "dd_jobstatus", fragment.mSituationCode,REQUESTCODE);
                     break;
                }
                case R.id.tv_refresh_resume: {
                    StatisticsClickEvent.setEvent("jianli_shuaxin");
                    //刷新简历
                    if (TextUtils.isEmpty(UserCoreInfo.getMyUserid())) {
                        UserBaseInfoActivity.showActivity(fragment.mActivity);
                    } else {
                        TipDialog.showWaitingTips("刷新中");
                        fragment.refreshResume();
                    }
                    break;
                }
                case R.id.tv_complete: {
                    //完善简历
                    StatisticsClickEvent.setEvent("jianli_complete");
                    // Passes hasExp, mIsPhoto, hasEdu and hasSelfInfo as set by the latest load.
                    CompleteExperienceActivity.newCompleteResumeFlow(fragment.getActivity(), fragment.hasExp, fragment.mIsPhoto, fragment.hasEdu, fragment.hasSelfInfo, 1);
                    break;
                }
                case R.id.tv_block: {
                    //屏蔽公司
                    StatisticsClickEvent.setEvent("jianli_pingbi");
                    CompanyBlackListActivity.showActivity(fragment.getActivity());
                    break;
                }
                // Three cases in order: after a load error, retry the fetch; when logged in
                // without a resume, open UserBaseInfoActivity; when not logged in, go through the
                // NeedLogin aspect.
                case R.id.btn_empty: {
                    if (fragment.mIsRequestError) {
                        fragment.mIsRequestError = false;
                        fragment.getBetterResumeWithrefresh();
                    } else {
                        if (UserCoreInfo.hasLogined()) {
                            UserBaseInfoActivity.showActivity(fragment.mActivity);
                        } else {
                            // 未登录时经 NeedLogin 切面调用，登录成功后再刷新
                            JoinPoint callPoint = Factory.makeJP(ajc$tjp_0, fragment, fragment);
                            NeedLoginAspectJ aspect = NeedLoginAspectJ.aspectOf();
                            // The closure state {fragment, fragment, callPoint} must keep the
                            // order that ResumeFragment$AjcClosure1 unpacks.
                            Object[] state = {fragment, fragment, callPoint};
                            ProceedingJoinPoint proceedingPoint = new ResumeFragment$AjcClosure1(state).linkClosureAndJoinPoint(4112);
                            Annotation annotation = ajc$anno$0;
                            // The annotation is found by reflection on the private method only
                            // while the cache is empty; later clicks reuse ajc$anno$0.
                            if (annotation == null) {
                                annotation = ResumeFragment.class.getDeclaredMethod("refreshResumeFragmentNeedLogin")
                                        .getAnnotation(NeedLogin.class);
                                ajc$anno$0 = annotation;
                            }
                            aspect.needLogin(proceedingPoint, (NeedLogin) annotation);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Closure body: calls the private method directly on target, which runs
     * refreshFragmentByLoginStatus.
     */
    static final void refreshResumeFragmentNeedLogin_aroundBody0(ResumeFragment fragment, ResumeFragment target, JoinPoint joinPoint) {
        target.refreshResumeFragmentNeedLogin();
    }

    /**
     * Asks the server to refresh the resume for the stored user id and shows the server's message,
     * or the failure message; both paths hide the waiting tip shown by the click.
     */
    private void refreshResume(){
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("accountid", UserCoreInfo.getAccountid());
        queryMap.put("key", UserCoreInfo.getKey());
        queryMap.put("userid", UserCoreInfo.getMyUserid());
        MddRetrofit.getHttpRequest("https://api.example/api/")
                .refresh_resume(queryMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuc(DataJsonResult jsonResult) {
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(jsonResult.getMessage());
                    }

                    @Override
                    public void onFail(String message, boolean isCancelled, DataJsonResult jsonResult) {
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(message);
                    }
                });
    }

    /**
     * Fetches the avatar as raw bytes after getResumeData has filled the page, so a stored photo
     * replaces the placeholder that setBaseMessage set.
     */
    private void getImage() {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("accountid", UserCoreInfo.getAccountid());
        queryMap.put("key", UserCoreInfo.getKey());
        queryMap.put("userid", UserCoreInfo.getMyUserid());
        MddRetrofit.getHttpRequest("https://api.example/api/")
                .get_photo(queryMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<byte[]>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(byte[] bytes) {
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        // Non-empty bytes are decoded into the avatar. Empty bytes, like an error,
                        // fall back to the placeholder for the stored gender: "1" gives female and
                        // anything else gives male.
                        if (bytes != null && bytes.length > 0) {
                            Bitmap bitmap = BitmapUtil.getBitmapForBytes(bytes);
                            mIvIcon.setImageBitmap(bitmap);
                            mIvIcon.requestLayout();
                        } else {
                            if (!TextUtils.isEmpty(UserCoreInfo.getMyGender()) && UserCoreInfo.getMyGender().equals("1")) {
                                mIvIcon.setImageResource(R.drawable.resume_picture_girl);
                            } else {
                                mIvIcon.setImageResource(R.drawable.resume_picture_boy);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (!TextUtils.isEmpty(UserCoreInfo.getMyGender()) && UserCoreInfo.getMyGender().equals("1")) {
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
     * Deletes the avatar on the server after the user confirms; success shows the server message
     * and reloads the page through refresh, while failure only shows the message.
     */
    private void removePhoto() {
        TipDialog.showWaitingTips(mActivity,getString(R.string.common_text_tips_saving));
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("accountid", UserCoreInfo.getAccountid());
        queryMap.put("key", UserCoreInfo.getKey());
        queryMap.put("userid", UserCoreInfo.getMyUserid());
        MddRetrofit.getHttpRequest("https://api.example/api/")
                .del_photo(queryMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuc(DataJsonResult jsonResult) {
                        TipDialog.hiddenWaitingTips();
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        TipDialog.showTips(jsonResult.getString("message"));
                        refresh();
                    }

                    @Override
                    public void onFail(String message, boolean isCancelled,DataJsonResult jsonResult) {
                        TipDialog.hiddenWaitingTips();
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        TipDialog.showTips(message);
                    }
                });
    }

    /**
     * 根据图片路径上传用户头像
     *
     * @param bitmap 被上传的图片对应的bitmap
     * @param bytes  被上传的图片byte数组
     */
    private void UpdateUserPhoto(Bitmap bitmap, byte[] bytes) {
        // Uploads the cropped avatar as Base64 text in the photo body field; on success the crop
        // and camera temp files are removed and the page reloads.
        TipDialog.showWaitingTips(getString(R.string.common_text_tips_saving));
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("accountid", UserCoreInfo.getAccountid());
        queryMap.put("key", UserCoreInfo.getKey());
        queryMap.put("userid", UserCoreInfo.getMyUserid());
        Map<String, Object> bodyMap = new HashMap<>();
        // Base64.DEFAULT inserts a line break every 76 encoded characters, and the text is sent
        // with them.
        bodyMap.put("photo", Base64.encodeToString(bytes, Base64.DEFAULT));

        MddRetrofit.getHttpRequest("https://api.example/api/")
                .set_photo(queryMap,bodyMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuc(DataJsonResult jsonResult) {
                        TipDialog.hiddenWaitingTips();
                        // 删除剪切后的临时照片
                        UserPicturePicker.removeTempPhoto(mCutPicFile, mCameraFile);
                        // The temp files are removed before this destroyed check, so they go even
                        // when the host has closed.
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        TipDialog.showTips(jsonResult.getString("message"));
                        refresh();
                    }

                    @Override
                    public void onFail(String message, boolean isCancelled,DataJsonResult jsonResult) {
                        // The crop and camera temp files are removed on this failure path as well.
                        TipDialog.hiddenWaitingTips();
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        TipDialog.showTips(message);
                        // 删除剪切后的临时照片
                        UserPicturePicker.removeTempPhoto(mCutPicFile, mCameraFile);
                    }
                });
    }

    /**
     * Reached from onActivityResult with the chosen code, and it always asks for the waiting tip.
     */
    private void checkOpenStatus(String code) {
        setResumeSituation(code,true);
    }

    /**
     * Saves the job-status code on the server. The waiting tip is shown only when requested and
     * the fragment is attached. On success the page reloads and a statistic is recorded for codes
     * "0", "3" and "4".
     */
    public void setResumeSituation(final String code, final boolean isShowWaitingTips) {
        if (isShowWaitingTips && isAdded()){
            TipDialog.showWaitingTips(mActivity,mActivity.getString(R.string.common_text_tips_saving));
        }
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("accountid", UserCoreInfo.getAccountid());
        queryMap.put("key", UserCoreInfo.getKey());
        queryMap.put("userid", UserCoreInfo.getMyUserid());
        Map<String,Object> bodyMap = new HashMap<>();
        bodyMap.put("situation",code);
        MddRetrofit.getHttpRequest("https://api.example/miduoduo/")
                .set_resume_situation(queryMap,bodyMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuc(DataJsonResult jsonResult) {
                        if (isShowWaitingTips){
                            TipDialog.hiddenWaitingTips();
                        }
                        // Also stops when the bound views are gone, which mTvJobIntent being null
                        // shows.
                        if (mActivity == null || mActivity.isDestroyed() || mTvJobIntent == null) {
                            return;
                        }
                        if (isShowWaitingTips){
                            TipDialog.showTips(jsonResult.getString("message"));
                        }
                        switch(code){
                            case "0":
                                StatisticsClickEvent.setEvent("jianli_zhuangtai_zhaogongzuo");
                                break;
                            case "3":
                                StatisticsClickEvent.setEvent("jianli_zhuangtai_guanwang");
                                break;
                            case "4":
                                StatisticsClickEvent.setEvent("jianli_zhuangtai_buhuangongzuo");
                                break;
                        }
                        refresh();
                        // Choosing "0" while the stored open status is not "0" shows a dialog; its
                        // confirm button posts a ChangeOpenStatusEvent with "0" on the RxBus under
                        // that event name.
                        if (!UserCoreInfo.getMyOpenstatus().equals("0") && code.equals("0")){
                            StatisticsClickEvent.setEvent("jianli_gongkaitishi");
                            List<DialogButtonBean> buttonBeanList = new ArrayList<>();
                            buttonBeanList.add(DialogButtonBean.getTextButtonBean(getString(R.string.resume_chang_resume_situation_tips_yes), (new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                                @Override
                                public void onBtnClick() {
                                    StatisticsClickEvent.setEvent("jianli_gongkaitishi_queren");
                                    RxBus.getInstance().post("ChangeOpenStatusEvent", new ChangeOpenStatusEvent("0"));
                                }
                            })));
                            buttonBeanList.add(DialogButtonBean.getNegativeTextButtonBean(getString(R.string.resume_chang_resume_situation_tips_no), null));

                            TipDialog.showPureTextMixTipDialog(mActivity, getString(R.string.common_text_message_confirm), getString(R.string.resume_chang_resume_situation_tips), buttonBeanList, false);
                        }
                    }

                    @Override
                    public void onFail(String message, boolean isCancelled,DataJsonResult jsonResult) {
                        TipDialog.hiddenWaitingTips();
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        TipDialog.showTips(message);
                    }
                });
    }

    /**
     * Second step of the load; it needs the user id stored by getBetterResumeWithrefresh.
     */
    private void getResumeData() {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("accountid", UserCoreInfo.getAccountid());
        queryMap.put("key", UserCoreInfo.getKey());
        queryMap.put("userid", UserCoreInfo.getMyUserid());
        // modular lists the seven module keys joined by commas, starting
        // "eduexp_list,baseinfo,expect_info" and ending with "new_intention".
        queryMap.put("modular", JSON_KEY_EDUCATION_LIST + "," + JSON_KEY_BASE_INFO + "," + JSON_KEY_EXPECT_INFO + ","
                + JSON_KEY_WORK_EXP + "," + JSON_KEY_ATTACHMENT_LIST+ ","+ JSON_KEY_RESUME_FINISH+ ","+ JSON_KEY_NEW_INTENT);
        MddRetrofit.getHttpRequest("https://api.example/miduoduo/")
                .get_resume_detail(queryMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuc(DataJsonResult jsonResult) {
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        // The flags are reset before the setters, so each load starts with both
                        // present and only setEduExp or setWorkExp can clear them.
                        hasEdu = true;
                        hasExp = true;
                        mDataJsonResult = jsonResult;
                        mLoadingview.setVisibility(View.GONE);// loading动画结束
                        mLlEmpty.setVisibility(View.GONE);
                        mScrollView.setVisibility(View.VISIBLE);
                        // With content shown, the top bar shrinks to the status bar plus 1dp plus
                        // one pixel instead of the 44dp used in the empty states.
                        mTopview.setLayoutParams(new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,DisplayUtil.getStatusBarHeight(getContext()) + DisplayUtil.dip2px(1, getActivity()) + 1));

                        DataItemResult baseInfoItemResult = mDataJsonResult.getChildResult(JSON_KEY_BASE_INFO);//基本信息
                        DataItemResult eduItemResult = mDataJsonResult.getChildResult(JSON_KEY_EDUCATION_LIST);// 教育经历
                        DataItemResult workexpResult = mDataJsonResult.getChildResult(JSON_KEY_WORK_EXP);// 工作经历
                        DataItemResult attachmentResult = mDataJsonResult.getChildResult(JSON_KEY_ATTACHMENT_LIST);// 上传照片
                        DataItemResult resumeFinishResult = mDataJsonResult.getChildResult(JSON_KEY_RESUME_FINISH);// 完整度
                        DataItemResult hopeJobResult = mDataJsonResult.getChildResult(JSON_KEY_NEW_INTENT);// 求职意向

                        // selfinfo is read before the setters, so mSelfInfo and hasSelfInfo are
                        // ready for the self-assessment section and the click handlers.
                        mSelfInfo = mDataJsonResult.getString("selfinfo");//自我描述
                        hasSelfInfo = !TextUtils.isEmpty(mSelfInfo);
                        // Setter order matters: setBaseMessage stores the gender that getImage
                        // falls back on, and setEduExp and setWorkExp must run before the
                        // unread-point check below.
                        setBaseMessage(baseInfoItemResult, null);
                        setImage(attachmentResult);
                        setEduExp(eduItemResult);
                        setWorkExp(workexpResult);
                        setJobIntention(hopeJobResult);
                        setResumeFinish(resumeFinishResult);
                        setSelfassessment(mSelfInfo);

                        if (!hasEdu || !hasExp) {
                            mActivity.showUnreadPointView(2, true, AppHomeActivity.UNREAD_TYPE_POINT, 1);
                        } else {
                            mActivity.showUnreadPointView(2, false, AppHomeActivity.UNREAD_TYPE_POINT, 0);
                        }

                        // Loads the avatar last, so it overwrites the placeholder set above.
                        getImage();
                    }

                    @Override
                    public void onFail(String message, boolean isCancelled, DataJsonResult jsonResult) {
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        // A load failure shows the message with a reload button and sets
                        // mIsRequestError, so btn_empty retries.
                        mLoadingview.setVisibility(View.GONE);
                        mTopview.setLayoutParams(new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,DisplayUtil.getStatusBarHeight(getContext()) + DisplayUtil.dip2px(44, getActivity()) + 1));
                        mLlEmpty.setVisibility(View.VISIBLE);
                        mScrollView.setVisibility(View.GONE);
                        mTvEmpty.setText(message);
                        mBtnEmpty.setText("重新加载");
                        mBtnEmpty.setVisibility(View.VISIBLE);
                        mIsRequestError = true;
                    }
                });
    }

    /**
     * Handles three picker replies plus the job-status reply. Camera: crop the file at mPicPath if
     * it exists. Crop: if the check on mPicPath returns 0, scale the image and upload it. Gallery:
     * resolve a path, check it, then crop the returned uri.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照返回，进入裁剪
        if (requestCode == UserPicturePicker.CAMERA_WITH_DATA
                && Activity.RESULT_OK == resultCode) {
            if (mPhotoPicker == null) {
                mPhotoPicker = new UserPicturePicker(mActivity,R.string.resume_photopicker_title);
            }
            // An empty camera path shows an unknown-error tip; a path whose file does not exist
            // does nothing.
            if (mPicPath != null && mPicPath.length() > 0) {
                mCameraFile = new File(mPicPath);
                if (mCameraFile.exists()) {
                    mPhotoPicker.cutImageFromFile(mCameraFile);
                }
            } else {
                TipDialog.showTips(R.string.common_error_unkown_reason);
            }


        // 裁剪返回，校验通过后上传
        } else if (requestCode == UserPicturePicker.PHOTO_RESULT_WITH_DATA
                && Activity.RESULT_OK == resultCode) {
            // Only a check result of 0 continues; any other value stops here.
            if (ImageUploadCheckUtil.checkFileSizeAndByte(mPicPath) == 0) {
                mCutPicFile = new File(mPicPath);
                Bitmap bitmap = ImageUtil.getUploadBitmapForPath(mPicPath);
                // The bitmap is turned into bytes, with 330 and 270 passed to the helper; a null
                // bitmap or byte array shows the photo-change failure tip instead of uploading.
                byte[] bytes = ImageUtil.getUploadBytesForBitmap(bitmap, 330, 270);
                if (bytes != null && bitmap != null) {
                    UpdateUserPhoto(bitmap, bytes);
                } else {
                    TipDialog.showTips(R.string.resume_summary_modify_photo_fail);
                }
            }

        // 选取图片返回，校验通过后进入裁剪
        } else if (requestCode == UserPicturePicker.PHOTO_SELECT_WITH_DATA && Activity.RESULT_OK == resultCode) {
            if (data != null && data.getData() != null) {
                Uri imageUri = data.getData();
                if (mPhotoPicker == null) {
                    mPhotoPicker = new UserPicturePicker(mActivity,R.string.resume_photopicker_title);
                }
                // Tries the path resolver first, and falls back to reading the path from the
                // intent when the resolver returns empty.
                String picUri = Uri2PathUtil.getRealPathFromUri_AboveApi19(mActivity, imageUri);
                if (TextUtils.isEmpty(picUri)) {
                    picUri = UserPicturePicker.getPhotoBitmapPath(data);
                }
                if (ImageUploadCheckUtil.checkFileSizeAndByteBeforeCut(picUri) == 0) {
                    mPhotoPicker.cutImageFromUrI(data.getData());
                }
            } else {
                TipDialog.showTips(R.string.resume_summary_select_photo_fail);
            }
        }
        // Runs for any request code: a RESULT_OK reply carrying dictType "dd_jobstatus" saves its
        // code extra as the new job status.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                String dictType = data.getStringExtra("dictType");
                if (!TextUtils.isEmpty(dictType) && dictType.equals("dd_jobstatus")) {
                    checkOpenStatus(data.getStringExtra("code"));
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resume;
    }

    // 将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so no checked exception has to be
        // declared, and the erased cast throws the original Throwable unchanged. The return type
        // lets callers write throw rethrow(...) so the catch block ends in a throw.
        throw (T) thrown;
    }
}
