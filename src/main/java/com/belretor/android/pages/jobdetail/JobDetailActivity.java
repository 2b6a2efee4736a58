/*
 * Shows one or more jobs as pages of a ViewPager, with share and save-to-favorites buttons in the
 * toolbar. showActivity parks the job list in ObjectSessionStore and sends only its key;
 * onInitParams pops the list, and setupViews builds one JobDetailFragment per job. getShareDate,
 * the onFragmentChangedListener callback, sets mShareDetail and mJobId and enables the save
 * button. Clicks pass through AvoidFastClickAspectJ, and the favorite calls pass through
 * NeedLoginAspectJ. Both use the closure classes and the static join-point parts that are set up
 * when the class loads.
 */
package com.belretor.android.pages.jobdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.android.commonutils.ButtonBlockUtil;
import com.cysanix.cloudlive.CloudLive;
import com.cysanix.cloudlive.view.floatingview.FloatingViewManager;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.aspectj.NeedLogin;
import com.belretor.android.aspectj.NeedLoginAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.business.contentshare.ShareDialogActivity;
import com.belretor.android.common.privacy.PrivacyUtil;
import com.belretor.android.pages.jobdetail.fragment.JobDetailFragment;
import com.belretor.android.pages.jobdetail.util.JobOperationTask;
import com.belretor.android.pages.jobdetail.util.onFragmentChangedListener;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.task.TaskCallBack;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.ObjectSessionStore;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.LightStatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class JobDetailActivity extends MddBasicActivity implements View.OnClickListener, onFragmentChangedListener {
    // Join points and cached annotations for NeedLoginAspectJ and AvoidFastClickAspectJ
    private static Annotation removeFromFavoritesAnnotation;
    /**
     * Each annotation stays null until the first matching favorite click reads it by reflection.
     */
    private static Annotation addToFavoritesAnnotation;
    /**
     * Built once in initJoinPoints. Factory.makeJP combines each part with the runtime objects on
     * every call.
     */
    private static JoinPoint.StaticPart removeFromFavoritesPart = null;
    private static JoinPoint.StaticPart addToFavoritesPart = null;
    private static JoinPoint.StaticPart onClickPart = null;
    @BindView(R.id.rightImageButton)
    ImageButton mImageButtonRight;
    @BindView(R.id.collectImageButton)
    public ImageButton mImageButtonCollect;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * The job list popped from ObjectSessionStore. It can be null or empty; setupViews handles
     * both.
     */
    private ArrayList<DataItemDetail> mJobs;
    private int mPosition;
    /**
     * mJobId and mShareDetail describe the job last reported through getShareDate. Both stay null
     * until then, and the share and favorite actions are skipped while mShareDetail is null.
     */
    String mJobId;
    DataItemDetail mShareDetail;
    /**
     * Read from the "ishowcompanyinfo" extra; true when the extra is absent.
     */
    public boolean isSHowCompanyInfo = true;
    /**
     * Set only when setupViews attaches the floating view, so onDestroy detaches only what this
     * instance attached.
     */
    private boolean isFloatingShow = false;//直播是否加载悬浮窗

    static {
        // Runs once when the class loads, before any click can build a join point from these
        // parts.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("JobDetailActivity.java", JobDetailActivity.class);
        removeFromFavoritesPart = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "removeFromFavorites",
                "com.belretor.android.pages.jobdetail.util.JobOperationTask", "java.lang.String", "jobIDs", "", "void"),
                214);
        addToFavoritesPart = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "addToFavorites", "com.belretor.android.pages.jobdetail.util.JobOperationTask",
                "java.lang.String", "jobIDs", "", "void"), 230);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.jobdetail.JobDetailActivity",
                "android.view.View", "v", "", "void"), 185);
    }

    /**
     * Sends the list by key rather than inside the intent. A null list sends no "jobs" extra. This
     * form does not set "ishowcompanyinfo", so company info stays shown.
     */
    public static void showActivity(Activity sourceActivity, ArrayList<DataItemDetail> jobDetails, int selectedPosition) {
        Intent intent = new Intent();
        if (jobDetails != null) {
            String jobs = ObjectSessionStore.insertObject(jobDetails);
            intent.putExtra("jobs", jobs);
        }
        intent.putExtra("position", selectedPosition);
        intent.setClass(sourceActivity, JobDetailActivity.class);
        sourceActivity.startActivity(intent);
    }

    /**
     * Opens one job known only by its id, as a one-item list.
     */
    public static void showActivity(Activity sourceActivity, String jobId) {
        ArrayList<DataItemDetail> jobDetails = new ArrayList<>();
        DataItemDetail jobDetail = new DataItemDetail();
        jobDetail.setStringValue("jobid", jobId);
        jobDetails.add(jobDetail);
        // Position 0 selects the only page of this one-item list.
        showActivity(sourceActivity, jobDetails, 0);
    }

    /**
     * Same as the three-argument form, but also sends "ishowcompanyinfo", which onInitParams reads
     * into isSHowCompanyInfo.
     */
    public static void showActivity(Activity sourceActivity, ArrayList<DataItemDetail> jobDetails, int selectedPosition, boolean showCompanyInfo) {
        Intent intent = new Intent();
        if (jobDetails != null) {
            String jobs = ObjectSessionStore.insertObject(jobDetails);
            intent.putExtra("jobs", jobs);
        }
        intent.putExtra("position", selectedPosition);
        intent.putExtra("ishowcompanyinfo", showCompanyInfo);
        intent.setClass(sourceActivity, JobDetailActivity.class);
        sourceActivity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle params) {
        // These keys must match the ones written by showActivity.
        String jobs = getIntent().getStringExtra("jobs");
        // Unchecked cast: the object stored under the key must be the ArrayList that showActivity
        // inserted.
        mJobs = (ArrayList<DataItemDetail>) ObjectSessionStore.popObject(jobs);
        mPosition = getIntent().getIntExtra("position", 0);
        isSHowCompanyInfo = getIntent().getBooleanExtra("ishowcompanyinfo", true);

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_job_detail);
        setTitle(R.string.activity_title_job_detail);
        // Binding must follow setContentView so that the annotated ids exist in the inflated
        // layout.
        ButterKnife.bind(this);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        List<JobDetailFragment> fragments = new ArrayList<JobDetailFragment>();

        // With no jobs, one fragment over an empty DataItemDetail keeps the pager from having zero
        // pages.
        if (mJobs == null || mJobs.size() == 0) {
            fragments.add(JobDetailFragment.newInstance(this, new DataItemDetail()));
        } else {
            for (int i = 0; i < mJobs.size(); i++) {
                JobDetailFragment fragment = JobDetailFragment.newInstance(this, mJobs.get(i));
                fragments.add(fragment);
            }
        }

        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // ViewPager clamps the index to its page range. For example, position 5 with three jobs
        // opens page index 2.
        mViewPager.setCurrentItem(mPosition);
        mImageButtonRight.setImageResource(R.drawable.common_navigation_icon_share);
        mImageButtonRight.setOnClickListener(this);

        mImageButtonCollect.setImageResource(R.drawable.detail_icon_save);
        // Stays disabled until getShareDate runs, so a save click cannot arrive before a page has
        // reported its job.
        mImageButtonCollect.setEnabled(false);
        mImageButtonCollect.setOnClickListener(this);
        // Attaches the floating view only when CloudLive allows it and this instance has not
        // attached it already.
        if (CloudLive.showFloatingWindow() && !isFloatingShow) {
            isFloatingShow = true;
            FloatingViewManager.get().attach(this);
        }
    }


    @Override
    public void getShareDate(DataItemDetail dateItem) {
        this.mShareDetail = dateItem;
        mImageButtonCollect.setEnabled(true);
        if (mShareDetail != null) {
            mJobId = mShareDetail.getString("jobid");
            // The icon follows the "isfavorite" flag, the same flag that decides whether a click
            // removes or adds the favorite.
            if (mShareDetail.getBoolean("isfavorite")) {
                mImageButtonCollect.setImageResource(R.drawable.detail_icon_saved);
            } else {
                mImageButtonCollect.setImageResource(R.drawable.detail_icon_save);
            }
        }
    }


    /**
     * Serves a fixed list of prebuilt fragments by index; the list is set once in the constructor.
     */
    public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
        private List<JobDetailFragment> fragments;

        public FragmentViewPagerAdapter(FragmentManager fm, List<JobDetailFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        /**
         * Left empty with no super call, so the fragment of a page that scrolls off is not
         * detached and keeps its view.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }


    /**
     * Click body, run through OnClickClosure when AvoidFastClickAspectJ proceeds. Share opens the
     * share dialog. Save marks the job as viewed, then removes or adds the favorite depending on
     * "isfavorite", and each task call is routed through NeedLoginAspectJ.needLogin.
     */
    static final void onClickAroundBody(final JobDetailActivity activity, View view, JoinPoint point) {
        try {
            ButtonBlockUtil.block300ms(view);
            switch (view.getId()) {
                case R.id.rightImageButton: {
                    StatisticsClickEvent.setEvent("xiangqing_fenxiang");
                    if (activity.mShareDetail != null) {
                        // Set on the shared object itself, so the value stays on mShareDetail
                        // after the dialog closes.
                        activity.mShareDetail.setIntValue("shareFrom", 1);
                        ShareDialogActivity.showShareDialogActivity(activity, activity.mShareDetail);
                    }
                    break;
                }
                case R.id.collectImageButton: {
                    StatisticsClickEvent.setEvent("xiangqing_shoucang");
                    // Runs before the null check, so the viewed mark is saved even when no detail
                    // has arrived yet.
                    activity.jobViewedMark();
                    if (activity.mShareDetail != null) {
                        // Captured now so the callback updates the job that was clicked, even if
                        // the user has paged to another job by the time the task finishes.
                        final DataItemDetail favoriteDetail = activity.mShareDetail;
                        final String favoriteJobId = activity.mJobId;
                        if (activity.mShareDetail.getBoolean("isfavorite")) {
                            JobOperationTask removeFavoriteJobTask = new JobOperationTask(activity, new TaskCallBack() {
                                @Override
                                public void onTaskFinished(DataItemResult result) {
                                    // Skips all result handling when the base activity's mActivity
                                    // reference is null.
                                    if (activity.mActivity == null) return;
                                    if (!result.hasError) {
                                        TipDialog.showTips(activity.getString(R.string.job_detail_cancel_select_success));
                                        favoriteDetail.setBooleanValue("isfavorite", false);
                                        JobOperationTask.setFavoriteState(favoriteJobId, false);
                                        // The icon changes only if the visible job is still the
                                        // one that was changed. The flag on favoriteDetail is
                                        // updated either way.
                                        if (activity.mShareDetail == favoriteDetail) {
                                            activity.mImageButtonCollect.setImageResource(R.drawable.detail_icon_save);
                                        }
                                    } else {
                                        TipDialog.showTips(result.message);
                                    }
                                }
                            });
                            String jobId = activity.mJobId;
                            // Pairs the call site with the activity as caller, the task as target
                            // and the job id as argument.
                            JoinPoint callPoint = Factory.makeJP(removeFromFavoritesPart, activity, removeFavoriteJobTask, jobId);
                            NeedLoginAspectJ aspect = NeedLoginAspectJ.aspectOf();
                            // This order is the order in which RemoveFromFavoritesClosure.run
                            // reads its state back.
                            Object[] state = {activity, removeFavoriteJobTask, jobId, callPoint};
                            ProceedingJoinPoint proceedingPoint = new RemoveFromFavoritesClosure(state).linkClosureAndJoinPoint(4112);
                            Annotation annotation = removeFromFavoritesAnnotation;
                            // Reflection runs only on the first removal click; later clicks reuse
                            // the cached annotation.
                            if (annotation == null) {
                                annotation = JobOperationTask.class.getDeclaredMethod("removeFromFavorites", String.class)
                                        .getAnnotation(NeedLogin.class);
                                removeFromFavoritesAnnotation = annotation;
                            }
                            // needLogin receives the closure and the annotation. When it proceeds,
                            // the closure calls removeFromFavoritesAroundBody, which calls
                            // task.removeFromFavorites(jobId).
                            aspect.needLogin(proceedingPoint, (NeedLogin) annotation);
                        } else {
                            // Mirrors the removal branch, except the flag becomes true and the
                            // saved icon is shown.
                            JobOperationTask addFavoriteJobTask = new JobOperationTask(activity, new TaskCallBack() {
                                @Override
                                public void onTaskFinished(DataItemResult result) {
                                    if (activity.mActivity == null) return;
                                    if (!result.hasError) {
                                        favoriteDetail.setBooleanValue("isfavorite", true);
                                        TipDialog.showTips(activity.getString(R.string.job_related_tips_favorite_jobs_success));
                                        JobOperationTask.setFavoriteState(favoriteJobId, true);
                                        if (activity.mShareDetail == favoriteDetail) {
                                            activity.mImageButtonCollect.setImageResource(R.drawable.detail_icon_saved);
                                        }
                                    } else {
                                        TipDialog.showTips(result.message);
                                    }
                                }
                            });
                            String jobId = activity.mJobId;
                            JoinPoint callPoint = Factory.makeJP(addToFavoritesPart, activity, addFavoriteJobTask, jobId);
                            NeedLoginAspectJ aspect = NeedLoginAspectJ.aspectOf();
                            Object[] state = {activity, addFavoriteJobTask, jobId, callPoint};
                            ProceedingJoinPoint proceedingPoint = new AddToFavoritesClosure(state).linkClosureAndJoinPoint(4112);
                            Annotation annotation = addToFavoritesAnnotation;
                            if (annotation == null) {
                                annotation = JobOperationTask.class.getDeclaredMethod("addToFavorites", String.class)
                                        .getAnnotation(NeedLogin.class);
                                addToFavoritesAnnotation = annotation;
                            }
                            // When the aspect proceeds, AddToFavoritesClosure calls
                            // addToFavoritesAroundBody, which calls task.addToFavorites(jobId).
                            aspect.needLogin(proceedingPoint, (NeedLogin) annotation);
                        }
                    }
                    break;
                }
            }
        } catch (Throwable throwable) {
            // Checked throwables from getDeclaredMethod or the aspects leave unwrapped, because
            // rethrow hides them from the compiler's exception checks.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onClick(View view) {
        // Execution join point with this activity as both this and target, and the view as
        // argument.
        JoinPoint point = Factory.makeJP(onClickPart, this, this, view);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, view, point};
        // onClickAroundBody runs only if avoidViewFastClick proceeds on this closure.
        aspect.avoidViewFastClick(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Called from RemoveFromFavoritesClosure.run when NeedLoginAspectJ proceeds. The activity and
     * point arguments are not used here.
     */
    static final void removeFromFavoritesAroundBody(JobDetailActivity activity, JobOperationTask task, String jobId,
            JoinPoint point) {
        task.removeFromFavorites(jobId);
    }

    /**
     * Called from AddToFavoritesClosure.run when NeedLoginAspectJ proceeds.
     */
    static final void addToFavoritesAroundBody(JobDetailActivity activity, JobOperationTask task, String jobId,
            JoinPoint point) {
        task.addToFavorites(jobId);
    }

    public boolean isSHowCompanyInfo() {
        return isSHowCompanyInfo;
    }


    private void jobViewedMark() {
        // mJobId and mShareDetail may still be null here if no page has reported its job.
        PrivacyUtil.saveJobViewedData(mJobId, mShareDetail, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // hideFloatingWindow is called on every destroy, because it comes first in the && and runs
        // before isFloatingShow is checked.
        if (CloudLive.hideFloatingWindow() && isFloatingShow) {
            isFloatingShow = false;
            FloatingViewManager.get().detach(this);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T erases to no runtime check, so the original throwable is thrown unchanged.
        // The RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
