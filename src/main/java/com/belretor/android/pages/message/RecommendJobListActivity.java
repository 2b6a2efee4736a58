/*
 * Shows a per-account list of recommended jobs one job at a time and lets the user apply to or
 * skip each one. setupViews restores per-account flags and the saved position from the core DB,
 * then uses the cached list if it was refreshed today. Otherwise it runs getUseResumeId, and only
 * on success does getRecommendJobsFromHttp run, which caches the list with its refresh time.
 * refreshTheContent renders mDataItemList at mCurrentItemIndex, onClick moves that index forward
 * and renders again, and onStop saves the index so the next visit resumes there.
 */
package com.belretor.android.pages.message;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.db.DataAppCacheDB;
import com.cysanix.lib_v1.misc.Tips;
import com.cysanix.lib_v1.task.TaskCallBack;
import com.belretor.android.R;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.location.LocationUtil;
import com.belretor.android.common.net.BaseObserver;
import com.belretor.android.common.net.RetrofitProvider;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.jobdetail.util.CreateResumeForApplyCallBack;
import com.belretor.android.pages.jobdetail.util.JobOperationTask;
import com.belretor.android.pages.resume.CreateResume1Activity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.DateUtil;
import com.belretor.android.util.TextUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.LoadingTextView;
import com.belretor.android.view.ObservableScrollView;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;
import com.belretor.android.view.flowlayout.FlowLayout;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个性推荐职位列表
 */
public class RecommendJobListActivity extends MddBasicActivity implements View.OnClickListener {

    @BindView(R.id.topview)
    CommonTopView mTopview;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.btn_empty)
    Button mBtnEmpty;
    @BindView(R.id.tv_page_title)
    TextView mTvPageTitle;
    @BindView(R.id.btn_apply)
    TextView mBtnApply;
    @BindView(R.id.btn_cancel)
    TextView mBtnCancel;
    @BindView(R.id.img_mingqi_job)
    ImageView mImgMingQi;
    @BindView(R.id.tv_job_name_1)
    TextView mTvJobName1;
    @BindView(R.id.tv_job_name_2)
    TextView mTvJobName2;
    @BindView(R.id.tv_salary)
    TextView mTvSalary;
    @BindView(R.id.tv_publish_time)
    TextView mTvPublishTime;
    @BindView(R.id.tv_degree_and_work_year)
    TextView mTvDegreeAndWorkYear;
    @BindView(R.id.fl_welfare)
    FlowLayout mFlWelfare;
    @BindView(R.id.tv_company_name)
    TextView mTvCompanyName;
    @BindView(R.id.img_company)
    ImageView mImgCompany;
    @BindView(R.id.tv_company_type_and_size)
    TextView mTvCompanyTypeAndSize;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_job_detail)
    TextView mTvJobDetail;
    @BindView(R.id.img_text_shadow_cover)
    ImageView mImgTextShadowCover;
    @BindView(R.id.sv_job_content)
    ObservableScrollView mSvJobContent;
    @BindView(R.id.ll_job_recommend_list_content)
    LinearLayout mLlContent;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.loading_view)
    LoadingTextView mLoadingView;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;
    @BindView(R.id.tv_error)
    TextView mTvError;
    @BindView(R.id.tv_refresh)
    TextView mTvErrorRefresh;


    /**
     * Bitmask of list positions already recorded by jobViewedMark in this instance, where bit i
     * stands for index i. It is not persisted, so a new instance records the jobs again.
     */
    private int mJobViewedFlag = 0;
    /**
     * Becomes 1 once the user confirms the skip dialog with the negative button. It is stored per
     * account, so after that every skip moves on without asking.
     */
    private int mSkipTipHasShow = 0;
    /**
     * Becomes 1 when the last job of the current list is shown, so the view-all event fires once
     * per list. getRecommendJobsFromHttp resets it to 0 for each freshly fetched list.
     */
    private int mHasFinishReading = 0;
    /**
     * Position of the shown job in mDataItemList. It is restored in setupViews, saved in onStop,
     * and clamped to the list end in refreshTheContent.
     */
    private int mCurrentItemIndex = 0;
    /**
     * A null list means there is no cache from today and a fetch is needed. An empty list leads to
     * the no-recommendation empty layout.
     */
    private List<DataItemDetail> mDataItemList;

    /**
     * Stays false until the first scroll event of the current job; while it is false, the global
     * layout listener decides the shadow cover. The skip button sets it back to false so the next
     * job's layout decides again.
     */
    private boolean mReadyForScroll = false;

    /**
     * One-shot listener that splits textString across the two job-name views. refreshTheContent
     * adds it again for every job, and it removes itself after running.
     */
    private ViewTreeObserver.OnPreDrawListener mJobNamePreDrawListener;

    private final int GET_RESUME_ID_ERROR = 0;
    private final int GET_JOB_RECOMMEND_ERROR = 1;
    /**
     * Records which request failed last, so the refresh button in the error layout retries the
     * same request.
     */
    private int mErrorRequest = GET_RESUME_ID_ERROR;

    private final int LL_EMPTY_NO_RESUME = 0;
    private final int LL_EMPTY_NO_RECOMMEND_JOB = 1;
    /**
     * Selects both the text of the empty layout and what its button does in onClick.
     */
    private int mEmptyStatus = LL_EMPTY_NO_RESUME;

    /**
     * Source tag sent with each application. onInitParams replaces it when the starting intent
     * carries a "from" extra.
     */
    private String mFrom="tigerrecom";

    public RecommendJobListActivity() {
    }

    /**
     * Opens the page with the default source tag.
     */
    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, RecommendJobListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens the page and passes the source tag as the "from" extra, which onInitParams reads back.
     */
    public static void showActivity(Activity activity,String from) {
        Intent intent = new Intent();
        intent.putExtra("from",from);
        intent.setClass(activity, RecommendJobListActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onInitParams(Bundle bundle) {
        // When the extra is absent, the field keeps its default value.
        mFrom = bundle.getString("from", mFrom);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logs the page event on every resume, not only on the first creation.
        StatisticsClickEvent.setEvent("tigerrecom");
    }

    @Override
    protected void setupViews(Bundle bundle) {
        setContentView(R.layout.activity_job_recommend_list);
        ButterKnife.bind(this);

        // 设置页面标题，不显示进度(在刷新函数中设置)
        mTopview.setAppTitle(getString(R.string.job_recommend_list_title));

        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        // 获取本地保存的数据
        mSkipTipHasShow = AppCoreInfo.getCoreDB().getIntValue("CORE_USER_JOB_RECOMMEND_SKIP_TIP_HAS_SHOW", UserCoreInfo.getAccountid(), 0);
        // These three values are stored per account and default to 0 when nothing has been saved
        // yet.
        mHasFinishReading = AppCoreInfo.getCoreDB().getIntValue("CORE_USER_JOB_RECOMMEND_HAS_FINISH_READING", UserCoreInfo.getAccountid(), 0);
        mCurrentItemIndex = AppCoreInfo.getCoreDB().getIntValue("CORE_USER_MESSAGE_FRAGMENT_JOB_RECOMMEND_LIST_CURRENT_INDEX", UserCoreInfo.getAccountid(), 0);

        // 设置滚动事件监听器
        mSvJobContent.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The first scroll hands control of the shadow to this listener; every scroll also
                // records the current job as viewed.
                if (!mReadyForScroll) {
                    mReadyForScroll = true;
                }
                jobViewedMark();
                // The bottom is reached when scrollY plus the padded inner height reaches the
                // child height. For example, with scrollY 400, height 900, no padding and a child
                // 1300 tall, 1300 >= 1300, so the shadow cover hides.
                if ((mSvJobContent.getScrollY() + mSvJobContent.getHeight() - mSvJobContent.getPaddingTop() - mSvJobContent.getPaddingBottom()) >= mSvJobContent.getChildAt(0).getHeight()) {
                    if (mImgTextShadowCover.getVisibility() != View.GONE) {
                        mImgTextShadowCover.setVisibility(View.GONE);
                    }
                } else {
                    if (mImgTextShadowCover.getVisibility() != View.VISIBLE) {
                        mImgTextShadowCover.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // 设置页面样式监听器
        mSvJobContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Once the user has scrolled, layout passes leave the shadow to the scroll
                // listener.
                if (mReadyForScroll) {
                    return;
                }
                // The same test with no scroll offset: the shadow hides when the whole content
                // fits without scrolling.
                if (mSvJobContent.getHeight() - mSvJobContent.getPaddingTop() - mSvJobContent.getPaddingBottom() >= mSvJobContent.getChildAt(0).getHeight()) {
                    if (mImgTextShadowCover.getVisibility() != View.GONE) {
                        mImgTextShadowCover.setVisibility(View.GONE);
                    }
                } else {
                    if (mImgTextShadowCover.getVisibility() != View.VISIBLE) {
                        mImgTextShadowCover.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // 设置职位名默认拆行监听器
        mJobNamePreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // onPreDraw runs after measuring, so the measured width is valid here even though
                // the text has only just been set.
                int jobName1Width = mTvJobName1.getMeasuredWidth(); // 获取第一个TV的宽度
                TextPaint paint = mTvJobName1.getPaint(); // 获得TV的画笔对象
                int cutIndex = -1; // 切割位置初始值-1
                // 遍历截取测量剪切
                if (!TextUtils.isEmpty(textString)) {
                    if (textString.length() >= 1) {
                        // Prefixes grow one character at a time until one is wider than the first
                        // view, and cutIndex keeps the longest prefix that fits. For example, with
                        // a width of 100 and 30 px per character, 3 characters measure 90 and 4
                        // measure 120, so cutIndex is 3. If no prefix is too wide, cutIndex stays
                        // -1.
                        for (int i = 1; i <= textString.length(); i++) {
                            String text = textString.substring(0, i);
                            int textWidth = (int) paint.measureText(text);
                            if (textWidth > jobName1Width) {
                                cutIndex = i - 1;
                                break;
                            }
                        }
                    }
                }
                // A cutIndex of 0, meaning even one character is too wide, leaves the first line
                // empty and puts the whole name on the second.
                if (cutIndex >= 0) {
                    mTvJobName1.setText(textString.substring(0, cutIndex));
                    mTvJobName2.setText(textString.substring(cutIndex));
                    mTvJobName2.setVisibility(View.VISIBLE);
                } else {
                    mTvJobName1.setText(textString);
                    mTvJobName2.setVisibility(View.GONE);
                }
                // 最后清除OnPreDrawListener
                mTvJobName1.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        };

        // 设置事件监听器
        mBtnApply.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnEmpty.setOnClickListener(this);
        mTvErrorRefresh.setOnClickListener(this);

        // The cache check runs before anything is shown, so a same-day visit makes no request.
        mDataItemList = getCachedRecommendJobs();

        if (mDataItemList == null) { // 缓存为空则重新从服务器中获取
            // 获取推荐职位
            getUseResumeId();
        } else {
            // Exactly one of the four layouts is visible at a time; a network fetch shows the
            // loading view instead.
            mLlContent.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.GONE);
            mLlError.setVisibility(View.GONE);

            // 刷新内容
            refreshTheContent();
        }
    }

    /**
     * 无简历/无推荐职位暂时显示
     *
     * @param type
     */
    private void setEmptyLayoutStatus(int type) {
        // LL_EMPTY_NO_RESUME offers resume creation; any other value offers a way back to the home
        // page.
        if (type == LL_EMPTY_NO_RESUME) {
            mBtnEmpty.setText(getResources().getString(R.string.resume_create_resume));
            mTvEmpty.setText(getResources().getString(R.string.job_recommend_list_resume_empty_hint));
            mIvEmpty.setImageResource(R.drawable.resume_found);
        } else {
            mBtnEmpty.setText(getResources().getString(R.string.job_recommend_list_back_to_home_page_hint));
            mTvEmpty.setText(getResources().getString(R.string.job_recommend_list_recommend_job_empty_hint));
            mIvEmpty.setImageResource(R.drawable.news_recommend_none);
        }
        mBtnEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Static so other pages can read the same cache. It returns null when the stored refresh time
     * comes before today's midnight.
     */
    public static List<DataItemDetail> getCachedRecommendJobs() {
        // 获取缓存中上次保存数据的时间
        int intRefreshTime = AppCoreInfo.getCoreDB().getIntValue("CORE_USER_MESSAGE_FRAGMENT_JOB_RECOMMEND_REFRESH_TIME", UserCoreInfo.getAccountid());
        // 获取当前时间(天精度)
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentCalendar.set(Calendar.MINUTE, 0);
        currentCalendar.set(Calendar.SECOND, 0);
        currentCalendar.set(Calendar.MILLISECOND, 0);

        // The stored time was also passed through DateUtil.shrinkTimePlaces when it was saved, so
        // both sides are in the same unit. A refresh made at or after today's midnight passes the
        // check.
        long currentTime = DateUtil.shrinkTimePlaces(currentCalendar.getTimeInMillis());
        // 若缓存中的数据为当天则按列表数据读取，否则返回null
        if (currentTime <= intRefreshTime) {
            DataItemResult jobListResult = AppCoreInfo.getCoreDB().getItemsCache("CORE_USER_MESSAGE_FRAGMENT_JOB_RECOMMEND_LIST", UserCoreInfo.getAccountid());

            // Falls back to a new result object when the list cache is missing, so there is always
            // a result to read the data list from.
            if (jobListResult == null) {
                jobListResult = new DataItemResult();
            }
            return jobListResult.getDataList();
        }
        return null;
    }

    /**
     * Shows the loading view and requests the best resume. The response body is not read; success
     * only chains into the recommendation fetch.
     */
    private void getUseResumeId() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLlContent.setVisibility(View.GONE);
        mLlEmpty.setVisibility(View.GONE);
        mLlError.setVisibility(View.GONE);

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("accountid", UserCoreInfo.getAccountid());
        paramsMap.put("key", UserCoreInfo.getKey());

        RetrofitProvider.getInstance().getRetrofit("https://appapi.recruit.example/app/", true).
                create(HttpRequestApi.class)
                .getBestResume(paramsMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription joins the activity's composite disposable, so its
                        // lifetime is tied to the activity.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        getRecommendJobsFromHttp();
                    }

                    @Override
                    public void onFail(String msg, boolean isShow, DataJsonResult result) {
                        // Marks this request for retry in case the error layout's refresh button
                        // is pressed.
                        mErrorRequest = GET_RESUME_ID_ERROR;

                        mLoadingView.setVisibility(View.GONE);
                        // When the message is not meant to be shown, the failure is treated as
                        // having no resume, and the create-resume empty layout appears instead of
                        // the error text.
                        if (!isShow) {
                            mEmptyStatus = LL_EMPTY_NO_RESUME;
                            setEmptyLayoutStatus(mEmptyStatus);
                            mLlEmpty.setVisibility(View.VISIBLE);
                            mLlError.setVisibility(View.GONE);
                        } else {
                            mLlEmpty.setVisibility(View.GONE);
                            mTvError.setText(msg);
                            mLlError.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Fetches a fresh recommendation list, replaces the cache and its refresh time, and then
     * renders the first job.
     */
    private void getRecommendJobsFromHttp() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLlContent.setVisibility(View.GONE);
        mLlError.setVisibility(View.GONE);
        mLlEmpty.setVisibility(View.GONE);

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("accountid", UserCoreInfo.getAccountid());
        paramsMap.put("key", UserCoreInfo.getKey());
        paramsMap.put("type", 3);
        paramsMap.put("pagesize", 10);

        // Sends the code of the default "job" location as jobarea, or an empty string when there
        // is none.
        DataItemDetail dataItemDetail = LocationUtil.getDefaultLocationInfo("job");
        String jobCode = "";
        if (dataItemDetail != null) {
            jobCode = dataItemDetail.getString("code");
        }
        paramsMap.put("jobarea", jobCode);

        RetrofitProvider.getInstance().getRetrofit("https://appapi.recruit.example/app/", true).
                create(HttpRequestApi.class)
                .getRecommendJobs(paramsMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        mLoadingView.setVisibility(View.GONE);
                        DataItemResult dataItemResult = result.getChildResult("resultbody");

                        // A missing resultbody becomes an empty list, which refreshTheContent
                        // turns into the no-recommendation layout.
                        if (dataItemResult == null) {
                            mDataItemList = new ArrayList<>();
                        } else {
                            mDataItemList = dataItemResult.getDataList();
                        }

                        // A new list always starts at its first job, whatever position was
                        // restored.
                        mCurrentItemIndex = 0;

                        // The save time is reduced with the same helper that
                        // getCachedRecommendJobs uses, so visits later the same day read this
                        // cache.
                        long time = DateUtil.shrinkTimePlaces(System.currentTimeMillis());
                        AppCoreInfo.getCoreDB().saveItemsCache("CORE_USER_MESSAGE_FRAGMENT_JOB_RECOMMEND_LIST", UserCoreInfo.getAccountid(), dataItemResult);
                        AppCoreInfo.getCoreDB().setIntValue("CORE_USER_MESSAGE_FRAGMENT_JOB_RECOMMEND_REFRESH_TIME", UserCoreInfo.getAccountid(), time);

                        mHasFinishReading = 0;
                        // Clears the persisted finished flag too, so the view-all event can fire
                        // again for the new list.
                        AppCoreInfo.getCoreDB().setIntValue("CORE_USER_JOB_RECOMMEND_HAS_FINISH_READING", UserCoreInfo.getAccountid(), 0L);

                        mLlContent.setVisibility(View.VISIBLE);
                        refreshTheContent();
                    }

                    @Override
                    public void onFail(String msg, boolean isShow, DataJsonResult result) {
                        // Unlike a resume failure, this failure always shows the error layout with
                        // its message.
                        mErrorRequest = GET_JOB_RECOMMEND_ERROR;

                        mLoadingView.setVisibility(View.GONE);
                        mTvError.setText(msg);
                        mLlError.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Records the current job once per instance in the cache DB, under a per-account group keyed
     * by jobid. The group is trimmed to its newest 300 entries. The bitmask stops repeated scroll
     * events from writing again.
     */
    private void jobViewedMark() {
        // 保存当前职位已读信息
        if ((mJobViewedFlag & (1 << mCurrentItemIndex)) <= 0 && mDataItemList != null) {
            // Guards against an index past the end of the list, for example when the list is
            // empty.
            if (mDataItemList.size() > mCurrentItemIndex) {
                DataItemDetail jobInfo = mDataItemList.get(mCurrentItemIndex);

                DataAppCacheDB dataAppCacheDB = AppCoreInfo.getCacheDB();
                dataAppCacheDB.saveItemCache("CACHE_JOB_VIEWED-" + UserCoreInfo.getAccountid(), jobInfo.getString("jobid"), jobInfo);

                // 保持最新300
                dataAppCacheDB.keepItemsWithOnlyNewest("DATA_BIN_VALUE", "CACHE_JOB_VIEWED-" + UserCoreInfo.getAccountid(), 300L);

                mJobViewedFlag |= (1 << mCurrentItemIndex);
            }
        }
    }

    /**
     * Name of the current job, read by the pre-draw listener. It is assigned before that listener
     * is added.
     */
    private String textString;

    /**
     * Renders the job at mCurrentItemIndex into every content view. It expects mDataItemList to be
     * non-null.
     */
    private void refreshTheContent() {
        // 清除有新订阅推的Tips
        UserCoreInfo.setUnreadMiSubscribe(false);

        // An empty list shows the back-to-home empty layout and stops before any item is read.
        if (mDataItemList.size() == 0) {
            mEmptyStatus = LL_EMPTY_NO_RECOMMEND_JOB;
            setEmptyLayoutStatus(mEmptyStatus);
            mLlEmpty.setVisibility(View.VISIBLE);
            mLlContent.setVisibility(View.GONE);
            return;
        } else {
            mLlEmpty.setVisibility(View.GONE);
            mLlContent.setVisibility(View.VISIBLE);
        }

        // A restored index can exceed a shorter list; for example, a saved 7 with 5 jobs becomes
        // 4.
        if (mCurrentItemIndex > mDataItemList.size() - 1) {
            mCurrentItemIndex = mDataItemList.size() - 1;
        }

        // Reaching the last job for the first time logs the event and stores the flag per account.
        if (mHasFinishReading == 0 && mCurrentItemIndex == mDataItemList.size() - 1) {
            StatisticsClickEvent.setEvent("tigerrecom_viewalljobs");
            mHasFinishReading = 1;
            AppCoreInfo.getCoreDB().setIntValue("CORE_USER_JOB_RECOMMEND_HAS_FINISH_READING", UserCoreInfo.getAccountid(), 1L);
        }

        // On the last job, the skip button reads back-to-home, which matches the else branch of
        // the btn_cancel case.
        if (mCurrentItemIndex >= mDataItemList.size() - 1) {
            mBtnCancel.setText(getString(R.string.job_recommend_list_back_to_home_page_hint));
        }

        // For example, index 2 of 10 jobs gives the title suffix "(3/10)"; a single job shows the
        // plain title.
        if (mDataItemList.size() > 1) {
            String title = getString(R.string.job_recommend_list_title)
                    + "(" + (mCurrentItemIndex + 1) + "/"
                    + mDataItemList.size() + ")";

            mTvPageTitle.setText(title);
        } else {
            mTvPageTitle.setText(getString(R.string.job_recommend_list_title));
        }

        DataItemDetail jobDetail = mDataItemList.get(mCurrentItemIndex);

        // 若为名企职位显示标识
        if (jobDetail.getInt("ismingqi") == 1) {
            mImgMingQi.setVisibility(View.VISIBLE);
        } else {
            mImgMingQi.setVisibility(View.GONE);
        }

        textString = jobDetail.getString("jobname");

        // The split is deferred to the next pre-draw so that the first name view has been laid out
        // before it is measured.
        mTvJobName1.getViewTreeObserver().addOnPreDrawListener(mJobNamePreDrawListener);

        String salaryText = jobDetail.getString("providesalary");
        if (TextUtils.isEmpty(salaryText)) {
            mTvSalary.setVisibility(View.GONE);
        } else {
            mTvSalary.setText(salaryText);
            mTvSalary.setVisibility(View.VISIBLE);
        }

        String publishTimeText = jobDetail.getString("issuedate");

        if (TextUtils.isEmpty(publishTimeText)) {
            mTvPublishTime.setVisibility(View.GONE);
        } else {
            mTvPublishTime.setText(publishTimeText);
            mTvPublishTime.setVisibility(View.VISIBLE);
        }

        String degree = jobDetail.getString("degree");
        String workYear = jobDetail.getString("workyear");

        if (TextUtils.isEmpty(degree)) {
            degree = getString(R.string.common_text_no_degree);
        }

        if (TextUtils.isEmpty(workYear)) {
            workYear = getString(R.string.common_text_no_workyear);
        }

        String degreeAndWorkYear = degree + getString(R.string.common_text_divider_circle) + workYear;
        mTvDegreeAndWorkYear.setText(degreeAndWorkYear);

        // 福利
        String welfareList = jobDetail.getString("jobwelfare");
        FlowLayout.initWelfare(this, mFlWelfare, welfareList);

        mTvCompanyName.setText(jobDetail.getString("coname"));
        // 加载公司logo
        RequestOptions requestOptions0 = new RequestOptions()
                .circleCrop()
                .error(R.drawable.job_picture_little)
                .placeholder(R.drawable.job_picture_little)
                .disallowHardwareConfig()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // Glide refuses to start a load for a destroyed activity, so the logo load is skipped
        // while the activity is finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            Glide.with(this)
                    .load(jobDetail.getString("logourl"))
                    .apply(requestOptions0)
                    .into(mImgCompany);
        }

        // Joins cotype and cosize with the line divider; an empty result hides the view.
        String companyTypeAndSize = TextUtil.formatDividerString(getString(R.string.common_text_divider_line),
                jobDetail.getString("cotype"),
                jobDetail.getString("cosize"));

        if (TextUtils.isEmpty(companyTypeAndSize)) {
            mTvCompanyTypeAndSize.setVisibility(View.GONE);
        } else {
            mTvCompanyTypeAndSize.setText(companyTypeAndSize);
            mTvCompanyTypeAndSize.setVisibility(View.VISIBLE);
        }

        mTvAddress.setText(jobDetail.getString("caddr"));

        mTvJobDetail.setText(jobDetail.getString("jobinfo"));

        String jobId = jobDetail.getString("jobid");

        // 如果已经投递过则按钮改成已投递
        if (JobOperationTask.getApplyState(jobId)) {
            mBtnApply.setEnabled(false);
            mBtnApply.setText(getString(R.string.common_text_applyed));
        } else {
            mBtnApply.setEnabled(true);
            mBtnApply.setText(getString(R.string.job_recommend_page_apply_hint));
        }

        // Each newly shown job starts at the top of the scroll view.
        mSvJobContent.scrollTo(0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_apply:
                StatisticsClickEvent.setEvent("tigerrecom_apply");
                jobViewedMark();
                // Wraps the job in a one-item list for the JobOperationTask helpers. One id is
                // stored as applied on success, and the other is sent with the request.
                DataItemDetail jobDetail = mDataItemList.get(mCurrentItemIndex);
                List<DataItemDetail> dataItemDetails = new ArrayList<>();
                dataItemDetails.add(jobDetail);
                final String mSelectedJobID = JobOperationTask.getJobsId(dataItemDetails);
                // The index is captured so that the delayed advance happens only if the user is
                // still on the job that was applied to.
                final int appliedIndex = mCurrentItemIndex;
                String mApplyJobID = JobOperationTask.getApplyJobsId(dataItemDetails);
                JobOperationTask jobOperationTask = new JobOperationTask(this,
                        new TaskCallBack() {
                            @Override
                            public void onTaskFinished(DataItemResult resultItem) {
                                Tips.hiddenWaitingTips(mActivity);
                                // Only a non-null result without an error marks the job applied
                                // and schedules a move to the next job one second later, unless
                                // this is the last job.
                                if (resultItem != null && !resultItem.hasError) {
                                    // 保存已投递状态
                                    JobOperationTask.setApplyState(mSelectedJobID, true);

                                    mBtnApply.setEnabled(false);
                                    mBtnApply.setText(getString(R.string.common_text_applyed));

                                    mLlContent.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mCurrentItemIndex == appliedIndex && mCurrentItemIndex < mDataItemList.size() - 1) {
                                                mCurrentItemIndex++;

                                                refreshTheContent();
                                            }
                                        }
                                    }, 1000);
                                }
                            }
                        });
                //开始投递
                jobOperationTask.applyJobs(mApplyJobID, mFrom, "list");
                break;
            case R.id.btn_cancel:
                StatisticsClickEvent.setEvent("tigerrecom_next");
                // Returns shadow handling to the layout listener for the job that is about to be
                // shown.
                mReadyForScroll = false;

                if (mCurrentItemIndex < mDataItemList.size() - 1) {
                    // Until the dialog has been confirmed, every skip asks first. Only a
                    // BUTTON_NEGATIVE result stores the flag and moves on; any other result keeps
                    // the current job.
                    if (mSkipTipHasShow == 1) {
                        mSvJobContent.scrollTo(0, 0);
                        mCurrentItemIndex++;
                        refreshTheContent();
                    } else {
                        TipDialog.showConfirm(null,
                                getString(R.string.job_recommend_list_skip_tip_content),
                                getString(R.string.job_recommend_list_skip_tip_ok_text),
                                getString(R.string.job_recommend_list_skip_tip_cancel_text),
                                new TipDialogActivity.DialogActivityOnClickLisenter() {
                                    @Override
                                    public void onClick(int resutl) {
                                        if (resutl == DialogInterface.BUTTON_NEGATIVE) {
                                            AppCoreInfo.getCoreDB().setIntValue("CORE_USER_JOB_RECOMMEND_SKIP_TIP_HAS_SHOW", UserCoreInfo.getAccountid(), 1L);
                                            mSkipTipHasShow = 1;

                                            mSvJobContent.scrollTo(0, 0);

                                            mCurrentItemIndex++;
                                            refreshTheContent();
                                        }
                                    }
                                });

                    }
                } else {
                    // On the last job, skipping opens the home page with firstposition 0.
                    Bundle bundle = new Bundle();
                    bundle.putInt("firstposition", 0);
                    AppHomeActivity.showNewHomeActivity(this, bundle);
                }
                break;
            case R.id.btn_empty:
                // 去创建简历
                if (mEmptyStatus == LL_EMPTY_NO_RESUME) {
                    CreateResume1Activity.showActivity(mActivity, new CreateResumeForApplyCallBack() {
                        @Override
                        public void onCreateResumeResult(boolean success, String msg) {
                            if (success) {
                                getUseResumeId();
                            }
                        }
                    });

                } else if (mEmptyStatus == LL_EMPTY_NO_RECOMMEND_JOB) { // 返回首页
                    Bundle bundle = new Bundle();
                    bundle.putInt("firstposition", 0);
                    AppHomeActivity.showNewHomeActivity(this, bundle);
                }
                break;

            case R.id.tv_refresh:

                // Retries only the request that failed last, as recorded in mErrorRequest.
                if (mErrorRequest == GET_RESUME_ID_ERROR) {
                    this.getUseResumeId();
                } else if (mErrorRequest == GET_JOB_RECOMMEND_ERROR) {
                    getRecommendJobsFromHttp();
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stores the index per account; setupViews reads it back on the next visit, and
        // refreshTheContent clamps it.
        AppCoreInfo.getCoreDB().setIntValue("CORE_USER_MESSAGE_FRAGMENT_JOB_RECOMMEND_LIST_CURRENT_INDEX", UserCoreInfo.getAccountid(), mCurrentItemIndex);
    }

}
