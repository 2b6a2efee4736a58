/*
 * Shows the AI interview hall as a RecyclerView over a flat list of DataItemDetail rows, each
 * tagged with a "type" (top banner, category, bottom entry, loading/error). setupViews wires the
 * views, the scroll-driven header tint and an RxBus listener, then seeds banner and spinner rows
 * and calls getData. getData replaces the rows with banner, one row per category and bottom on
 * success, or banner plus an error row on failure. Clicks pass the fast-click aspect, then the
 * login aspect, through closures that call the static *Body methods, which run the annotated
 * private navigation methods.
 */
package com.belretor.android.pages.aiinterview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cysanix.aiinterview.AiInterview;
import com.cysanix.android.view.LoadingTextView;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.aspectj.NeedLogin;
import com.belretor.android.aspectj.NeedLoginAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.GetMyInfoTask;
import com.belretor.android.view.AutoScrollTextView;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.app.AppUtil;
import com.belretor.module.modulebase.device.DeviceUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.StatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * AI面试大厅
 */
public class AiInterviewHallActivity extends MddBasicActivity implements View.OnClickListener {
    /**
     * Row type codes stored under the "type" key of each row; getItemViewType returns this value,
     * and both onCreateViewHolder and onBindViewHolder branch on it.
     */
    public static final int INTERVIEW_HALL_TYPE_TOP = 1;
    public static final int INTERVIEW_HALL_TYPE_ITEM = 2;
    public static final int INTERVIEW_HALL_TYPE_BOTTOM = 3;
    public static final int INTERVIEW_HALL_TYPE_LOADING = 4;
    /**
     * NeedLogin annotations, looked up by reflection on first use and cached here so later clicks
     * skip getDeclaredMethod.
     */
    private static Annotation gotoAiReportPageLogin;
    static Annotation gotoAiInterviewLogin;
    static Annotation gotoAiCustomPageLogin;
    /**
     * Join point descriptions built once in initJoinPoints; each call site pairs one with its
     * runtime target and arguments through Factory.makeJP.
     */
    private static JoinPoint.StaticPart gotoAiReportPageCall = null;
    private static JoinPoint.StaticPart onClickExecution = null;
    static JoinPoint.StaticPart gotoAiInterviewCall = null;
    static JoinPoint.StaticPart gotoAiCustomPageCall = null;
    View mVRedPoint;
    TextView mTvInterviewReport;
    RecyclerView mRecyclerView;
    ImageView mIvBack;
    RelativeLayout mRlTop;
    View mVTopBg;
    private InterviewHallAdapter mAdapter;
    /**
     * Lines for the banner's scrolling text, rebuilt on each successful load and read directly by
     * the adapter.
     */
    private List<String> mMarqueeDatas = new ArrayList<>();
    /**
     * The same instance is handed to the adapter, so clearing and refilling it and then notifying
     * is how the list changes.
     */
    private List<DataItemDetail> mDatas = new ArrayList<>();
    /**
     * Honorific suffixes loaded in setupViews; one of the two is picked at random for each marquee
     * name.
     */
    private String lady;
    private String gentleman;
    /**
     * Running sum of vertical scroll deltas, used as the list's scroll offset; nothing ever resets
     * it.
     */
    private int mDy;

    static {
        // Join point descriptions must exist before any click arrives, so they are built when the
        // class loads.
        initJoinPoints();
    }

    // Static join point descriptions used by the woven aspects.
    private static void initJoinPoints() {
        Factory factory = new Factory("AiInterviewHallActivity.java", AiInterviewHallActivity.class);
        gotoAiReportPageCall = factory.makeSJP("method-call",
                factory.makeMethodSig("2", "gotoAiReportPage",
                "com.belretor.android.pages.aiinterview.AiInterviewHallActivity", "", "", "", "void"), 193);
        onClickExecution = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.aiinterview.AiInterviewHallActivity",
                "android.view.View", "v", "", "void"), 189);
        gotoAiInterviewCall = factory.makeSJP("method-call",
                factory.makeMethodSig("2", "gotoAiInterview",
                "com.belretor.android.pages.aiinterview.AiInterviewHallActivity", "int", "aiInterviewCategoryId", "",
                "void"), 59);
        gotoAiCustomPageCall = factory.makeSJP("method-call",
                factory.makeMethodSig("2", "gotoAiCustomPage",
                "com.belretor.android.pages.aiinterview.AiInterviewHallActivity", "", "", "", "void"), 59);
    }

    // Runs gotoAiInterview through the login check aspect.
    static void gotoAiInterviewNeedLogin(AiInterviewHallActivity activity, int aiInterviewCategoryId) {
        try {
            // The activity is the target and the boxed category id the argument; the closure gets
            // the same values plus the join point so that it can reach gotoAiInterviewBody.
            JoinPoint point = Factory.makeJP(gotoAiInterviewCall, null, activity,
                    Conversions.intObject(aiInterviewCategoryId));
            NeedLoginAspectJ aspect = NeedLoginAspectJ.aspectOf();
            Object[] state = {activity, Conversions.intObject(aiInterviewCategoryId), point};
            ProceedingJoinPoint proceedingPoint = new AiInterviewHallActivity$AjcClosure5(state)
                    .linkClosureAndJoinPoint(16);
            Annotation annotation = gotoAiInterviewLogin;
            // Read from gotoAiInterview itself, so the aspect sees that method's NeedLogin
            // settings.
            if (annotation == null) {
                annotation = AiInterviewHallActivity.class.getDeclaredMethod("gotoAiInterview", int.class)
                        .getAnnotation(NeedLogin.class);
                gotoAiInterviewLogin = annotation;
            }
            // The closure is the only path to gotoAiInterview here, so whether the interview
            // starts is decided inside needLogin.
            aspect.needLogin(proceedingPoint, (NeedLogin) annotation);
        } catch (Throwable throwable) {
            // Any throwable, checked ones from reflection or the aspect included, leaves unchanged
            // through rethrow instead of being wrapped.
            throw rethrow(throwable);
        }
    }

    // Runs gotoAiCustomPage through the login check aspect.
    static void gotoAiCustomPageNeedLogin(AiInterviewHallActivity activity) {
        try {
            // Same sequence as for starting an interview, but with no arguments and with
            // AjcClosure7 as the proceed target.
            JoinPoint point = Factory.makeJP(gotoAiCustomPageCall, null, activity);
            NeedLoginAspectJ aspect = NeedLoginAspectJ.aspectOf();
            Object[] state = {activity, point};
            ProceedingJoinPoint proceedingPoint = new AiInterviewHallActivity$AjcClosure7(state)
                    .linkClosureAndJoinPoint(16);
            Annotation annotation = gotoAiCustomPageLogin;
            // The annotation is read from gotoAiCustomPage on the first call and then reused.
            if (annotation == null) {
                annotation = AiInterviewHallActivity.class.getDeclaredMethod("gotoAiCustomPage")
                        .getAnnotation(NeedLogin.class);
                gotoAiCustomPageLogin = annotation;
            }
            aspect.needLogin(proceedingPoint, (NeedLogin) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Called by AjcClosure7 once the login aspect proceeds; the join point is not used.
     */
    static final void gotoAiCustomPageBody(AiInterviewHallActivity activity, JoinPoint point) {
        activity.gotoAiCustomPage();
    }

    /**
     * Called by AjcClosure5 once the login aspect proceeds, with the id already unboxed.
     */
    static final void gotoAiInterviewBody(AiInterviewHallActivity activity, int aiInterviewCategoryId,
            JoinPoint point) {
        activity.gotoAiInterview(aiInterviewCategoryId);
    }

    /**
     * Starts the hall with an explicit intent and no extras, matching onInitParams, which reads
     * nothing.
     */
    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AiInterviewHallActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle params) {
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_inter_view_hall);
        // Makes the status bar translucent so the header can draw beneath it.
        StatusBarCompat.translucentStatusBar(this, true, false);
        // Records a statistics event each time the hall is built.
        StatisticsClickEvent.setEvent("aihall");
        mTvInterviewReport = findViewById(R.id.tv_interview_report);
        mIvBack = findViewById(R.id.iv_back);
        mRecyclerView = findViewById(R.id.rv_interview_hall);
        mVRedPoint = findViewById(R.id.v_red_point);
        mRlTop = findViewById(R.id.rl_top);
        mVTopBg = findViewById(R.id.v_top_bg);

        // Only the report link and the back button use the activity as their listener; list rows
        // get their own listeners in the adapter.
        mTvInterviewReport.setOnClickListener(this);
        mIvBack.setOnClickListener(this);

        lady = getResources().getString(R.string.ai_interview_lady);
        gentleman = getResources().getString(R.string.ai_interview_gentleman);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter starts with no list, so getItemCount is 0 until setList below.
        mAdapter = new InterviewHallAdapter(null);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: scrolling down 300 then 150 pixels gives mDy 450, which tints the
                // header; scrolling back up 100 gives 350 and clears it again.
                mDy = mDy + dy;
                if (mDy > 400) {
                    // Same colour in both branches, alpha aa against 00, so the header switches
                    // between semi-opaque and fully transparent.
                    mRlTop.setBackgroundColor(Color.parseColor("#aa1d43e3"));
                    mVTopBg.setVisibility(View.VISIBLE);
                } else {
                    mRlTop.setBackgroundColor(Color.parseColor("#001d43e3"));
                    mVTopBg.setVisibility(View.GONE);
                }
            }
        });

        // Subscribes before loading starts; the subscription is added to mCompositeDisposable.
        setUpdateEvent();
        // Placeholder rows shown until getData answers: the banner and a spinner row.
        DataItemDetail topItem = new DataItemDetail();
        topItem.setIntValue("type", INTERVIEW_HALL_TYPE_TOP);
        mDatas.add(topItem);
        DataItemDetail topLoading = new DataItemDetail();
        topLoading.setIntValue("type", INTERVIEW_HALL_TYPE_LOADING);
        mDatas.add(topLoading);
        mAdapter.setList(mDatas);
        mAdapter.notifyDataSetChanged();
        getData();
    }

    private void setUpdateEvent() {
        // Listens on the app-wide RxBus for every message type and filters by tag in onNext.
        RxBus.getInstance().toObservable(RxBus.Message.class)
                .subscribe(new Observer<RxBus.Message>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RxBus.Message message) {
                        if (message == null) return;
                        // Only this tag triggers a fresh user-info fetch, whose hasnewreport flag
                        // shows or hides the red dot on the report link.
                        if ("UpdateAiReportStatusEvent".contentEquals(message.getTag())) {
                            new GetMyInfoTask().getData(new GetMyInfoTask.MyInfoResult() {
                                @Override
                                public void onSuccess(DataItemDetail data) {
                                    // The fetch is asynchronous, so its result is dropped if the
                                    // activity has already gone.
                                    if (mActivity == null || mActivity.isDestroyed()) return;
                                    mVRedPoint.setVisibility(data.getBoolean("hasnewreport") ? View.VISIBLE : View.GONE);
                                }

                                // A failed fetch leaves the red dot as it was.
                                @Override
                                public void onFail(String msg) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reached through AjcClosure3 after the fast-click aspect lets a click through: back finishes
     * the activity, the report link goes through the login aspect, and any other view id does
     * nothing.
     */
    static final void onClickBody(AiInterviewHallActivity activity, View v, JoinPoint point) {
        try {
            if (v.getId() == R.id.iv_back) {
                activity.finish();
            } else if (v.getId() == R.id.tv_interview_report) {
                StatisticsClickEvent.setEvent("aihall_reportlist");
                // Opening the report list goes through the login check aspect.
                JoinPoint reportPoint = Factory.makeJP(gotoAiReportPageCall, activity, activity);
                NeedLoginAspectJ aspect = NeedLoginAspectJ.aspectOf();
                // The activity is both caller and target of the report-page call, which is why the
                // closure state carries it twice.
                Object[] state = {activity, activity, reportPoint};
                ProceedingJoinPoint proceedingPoint = new AiInterviewHallActivity$AjcClosure1(state)
                        .linkClosureAndJoinPoint(4112);
                // Cached after the first reflective lookup on gotoAiReportPage.
                Annotation annotation = gotoAiReportPageLogin;
                if (annotation == null) {
                    annotation = AiInterviewHallActivity.class.getDeclaredMethod("gotoAiReportPage")
                            .getAnnotation(NeedLogin.class);
                    gotoAiReportPageLogin = annotation;
                }
                aspect.needLogin(proceedingPoint, (NeedLogin) annotation);
            }
        } catch (Throwable throwable) {
            // Checked throwables from getDeclaredMethod or the aspect propagate unwrapped.
            throw rethrow(throwable);
        }
    }

    // Clicks are filtered by the fast-click aspect before reaching onClickBody.
    @Override
    public void onClick(View v) {
        // The clicked view goes into the join point and the state so that onClickBody can branch
        // on its id.
        JoinPoint point = Factory.makeJP(onClickExecution, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, v, point};
        aspect.avoidViewFastClick(new AiInterviewHallActivity$AjcClosure3(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Called by AjcClosure1; the target, not the caller, opens the page.
     */
    static final void gotoAiReportPageBody(AiInterviewHallActivity activity, AiInterviewHallActivity target,
            JoinPoint point) {
        target.gotoAiReportPage();
    }

    /**
     * Reached only through gotoAiReportPageBody, after the login aspect proceeds.
     */
    @NeedLogin
    private void gotoAiReportPage() {
        AiInterviewReportActivity.showActivity(mActivity);
    }

    /**
     * Passes the SDK the account id and key, a fixed channel tag, the partner, the device id, the
     * app version code as text, the chosen category and a fixed entry-point label.
     */
    @NeedLogin
    private void gotoAiInterview(int aiInterviewCategoryId) {
        AiInterview.startAiInterview(mActivity, UserCoreInfo.getAccountid(), UserCoreInfo.getKey(),
                "51mdd_adr", AppMain.getPartner(), DeviceUtil.getUUID(), String.valueOf(AppUtil.appVersionCode()),
                aiInterviewCategoryId, null, "面试大厅");
    }

    /**
     * Reached only through gotoAiCustomPageBody, after the login aspect proceeds.
     */
    @NeedLogin
    private void gotoAiCustomPage() {
        AiInterviewCustomActivity.showActivity(mActivity);
    }

    /**
     * Requests the category list for the current account on a new thread and handles the result on
     * the main thread; the loading row's retry click calls it again.
     */
    public void getData() {

        Map<String, Object> args = new HashMap<>();
        args.put("accountid", UserCoreInfo.getAccountid());
        args.put("key", UserCoreInfo.getKey());


        MddRetrofit.getHttpRequest("https://api.recruit.example/app/")
                .get_interview_list(args)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult jsonResult) {
                        // The response can arrive after the activity is gone, so it is dropped
                        // then.
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        // All four parts must be present; otherwise nothing changes and the
                        // earlier rows, spinner included, stay on screen.
                        if (jsonResult != null && jsonResult.toDataItemResult() != null && jsonResult.toDataItemResult().detailInfo != null && jsonResult.toDataItemResult().getDataList() != null) {
                            mDatas.clear();
                            mMarqueeDatas.clear();
                            DataItemResult result = jsonResult.toDataItemResult();

                            String randomnames = result.detailInfo.getString("randomnames");
                            // Example: "A,B,C" gives three marquee lines, each name followed by a
                            // random suffix and then toptext; a value with no comma splits into
                            // one element, so no lines are added.
                            String[] names = randomnames.split(",");
                            if (names.length > 1) {
                                for (int i = 0; i < names.length; i++) {
                                    // nextInt(2) yields 0 or 1, so each name gets either suffix
                                    // with even odds.
                                    int random = new Random().nextInt(2);
                                    String ladyname = random == 1 ? lady : gentleman;
                                    mMarqueeDatas.add(names[i] + ladyname + result.detailInfo.getString("toptext"));
                                }
                            }
                            // The same hasnewreport flag that the RxBus refresh reads sets the red
                            // dot here too.
                            mVRedPoint.setVisibility(result.detailInfo.getBoolean("hasnewreport") ? View.VISIBLE : View.GONE);
                            // Rows are rebuilt in display order (banner, categories, bottom)
                            // because the adapter binds by position.
                            DataItemDetail topItem = new DataItemDetail();
                            topItem.setIntValue("type", INTERVIEW_HALL_TYPE_TOP);
                            mDatas.add(topItem);
                            for (int j = 0; j < result.getDataList().size(); j++) {
                                DataItemDetail dataItemDetail = result.getDataList().get(j);
                                // Server items are tagged in place so that getItemViewType routes
                                // them to the category layout.
                                dataItemDetail.setIntValue("type", INTERVIEW_HALL_TYPE_ITEM);
                                mDatas.add(dataItemDetail);
                            }
                            DataItemDetail topBottom = new DataItemDetail();
                            topBottom.setIntValue("type", INTERVIEW_HALL_TYPE_BOTTOM);
                            mDatas.add(topBottom);
                            mAdapter.setList(mDatas);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(String showMsg, boolean isNet, DataJsonResult jsonResult) {
                        // Shows the message, then replaces every row with the banner and an error
                        // row that carries the message for the loading view to display.
                        TipDialog.showTips(showMsg);
                        mDatas.clear();
                        mMarqueeDatas.clear();
                        DataItemDetail topItem = new DataItemDetail();
                        topItem.setIntValue("type", INTERVIEW_HALL_TYPE_TOP);
                        mDatas.add(topItem);
                        DataItemDetail topLoading = new DataItemDetail();
                        topLoading.setIntValue("type", INTERVIEW_HALL_TYPE_LOADING);
                        topLoading.setStringValue("message", showMsg);
                        mDatas.add(topLoading);
                        mAdapter.setList(mDatas);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    // Throws any checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the unchecked cast lets any
        // throwable, checked or not, be thrown as it is; the return type only lets callers write
        // throw rethrow(...).
        throw (T) thrown;
    }

    public class InterviewHallLoadingViewholder extends RecyclerView.ViewHolder {
        LoadingTextView loading_view;

        public InterviewHallLoadingViewholder(@NonNull View itemView) {
            super(itemView);
            loading_view = itemView.findViewById(R.id.loading_view);
            // A transparent background lets the loading view sit over the page's own background.
            loading_view.getmBgLayout().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Holds the bottom entry's container, which receives a CustomInterviewClickListener when
     * bound.
     */
    public class InterviewHallBottomViewholder extends RecyclerView.ViewHolder {
        FrameLayout rl_content;

        public InterviewHallBottomViewholder(@NonNull View itemView) {
            super(itemView);
            rl_content = itemView.findViewById(R.id.rl_content);
        }
    }

    /**
     * Holds one category row's views; rl_content receives an InterviewCategoryClickListener when
     * bound.
     */
    public class InterviewHallItemViewholder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_practice, tv_content;
        ImageView iv_right, iv_people;
        TextView tv_number;
        RelativeLayout rl_content;

        public InterviewHallItemViewholder(@NonNull View itemView) {
            super(itemView);
            rl_content = itemView.findViewById(R.id.rl_content);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_practice = itemView.findViewById(R.id.tv_practice);
            iv_people = itemView.findViewById(R.id.iv_people);
            tv_number = itemView.findViewById(R.id.tv_number);
            iv_right = itemView.findViewById(R.id.iv_right);
        }
    }

    public class InterviewHallTopViewholder extends RecyclerView.ViewHolder {
        /**
         * Scrolling text that shows the lines in mMarqueeDatas.
         */
        AutoScrollTextView mTvMarquee;

        public InterviewHallTopViewholder(@NonNull View itemView) {
            super(itemView);
            mTvMarquee = itemView.findViewById(R.id.marqueeview);
        }
    }

    /**
     * Reads rows from the list it holds; setList stores the activity's mDatas instance itself, so
     * later edits to mDatas show after a notify.
     */
    public class InterviewHallAdapter extends RecyclerView.Adapter {
        List<DataItemDetail> list;

        public InterviewHallAdapter(List<DataItemDetail> list) {
            this.list = list;
        }

        public void setList(List<DataItemDetail> mList) {
            this.list = mList;
        }

        // Gives the top-level click listeners access to the hosting activity.
        AiInterviewHallActivity getHallActivity() {
            return AiInterviewHallActivity.this;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates the layout matching the code returned by getItemViewType.
            if (viewType == INTERVIEW_HALL_TYPE_TOP) {
                View topView = getLayoutInflater().inflate(R.layout.item_interview_hall_top, parent, false);
                return new InterviewHallTopViewholder(topView);
            }
            if (viewType == INTERVIEW_HALL_TYPE_ITEM) {
                View topView = getLayoutInflater().inflate(R.layout.item_interview_hall_item, parent, false);
                return new InterviewHallItemViewholder(topView);
            }
            if (viewType == INTERVIEW_HALL_TYPE_BOTTOM) {
                View topView = getLayoutInflater().inflate(R.layout.item_interview_hall_bottom, parent, false);
                return new InterviewHallBottomViewholder(topView);
            }
            if (viewType == INTERVIEW_HALL_TYPE_LOADING) {
                View topView = getLayoutInflater().inflate(R.layout.item_interview_hall_loading, parent, false);
                return new InterviewHallLoadingViewholder(topView);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DataItemDetail dataItemDetail = list.get(position);
            int type = dataItemDetail.getInt("type");
            if (type == INTERVIEW_HALL_TYPE_TOP) {
                if (holder instanceof InterviewHallTopViewholder) {
                    // Starts the marquee only when there are lines; while it is already scrolling,
                    // a rebind returns early, so newer lines are not applied.
                    if (mMarqueeDatas != null && mMarqueeDatas.size() > 0) {
                        InterviewHallTopViewholder interviewHallTopViewholder = (InterviewHallTopViewholder) holder;
                        if (interviewHallTopViewholder.mTvMarquee.isStarting)
                            return;


                        // setStrings, init and startScroll are called in this order every time
                        // scrolling starts.
                        interviewHallTopViewholder.mTvMarquee.setStrings(mMarqueeDatas);

                        interviewHallTopViewholder.mTvMarquee.init(getWindowManager());

                        interviewHallTopViewholder.mTvMarquee.startScroll();
                    }
                }
            } else if (type == INTERVIEW_HALL_TYPE_ITEM) {
                if (holder instanceof InterviewHallItemViewholder) {
                    DataItemDetail itemDetail = list.get(position);
                    InterviewHallItemViewholder interviewHallItemViewholder = (InterviewHallItemViewholder) holder;
                    interviewHallItemViewholder.tv_title.setText(itemDetail.getString("categoryname"));
                    interviewHallItemViewholder.tv_content.setText(itemDetail.getString("categorydesc"));
                    interviewHallItemViewholder.tv_number.setText(itemDetail.getString("usernum"));
                    // Both images show a local placeholder until Glide has loaded the URL from the
                    // row.
                    Glide.with(mActivity)
                            .load(itemDetail.getString("userphoto"))
                            .placeholder(R.drawable.ai_list_people_none)
                            .into(interviewHallItemViewholder.iv_people);
                    Glide.with(mActivity)
                            .load(itemDetail.getString("categorylogo"))
                            .placeholder(R.drawable.ai_common_none)
                            .into(interviewHallItemViewholder.iv_right);
                    // A new listener is made on each bind and captures this row's item, so a
                    // recycled holder opens the category it currently shows.
                    interviewHallItemViewholder.rl_content.setOnClickListener(
                            new InterviewCategoryClickListener(this, itemDetail));
                }
            } else if (type == INTERVIEW_HALL_TYPE_BOTTOM) {
                if (holder instanceof InterviewHallBottomViewholder) {
                    InterviewHallBottomViewholder interviewHallBottomViewholder = (InterviewHallBottomViewholder) holder;
                    // The listener keeps the adapter so that it can reach the hosting activity at
                    // click time.
                    interviewHallBottomViewholder.rl_content.setOnClickListener(
                            new CustomInterviewClickListener(this));
                }
            } else if (type == INTERVIEW_HALL_TYPE_LOADING) {
                if (holder instanceof InterviewHallLoadingViewholder) {
                    InterviewHallLoadingViewholder interviewHallLoadingViewholder = (InterviewHallLoadingViewholder) holder;
                    // A non-empty message marks the error row written by getData's onFail; without
                    // one the row shows the spinner.
                    if (!TextUtils.isEmpty(dataItemDetail.getString("message"))) {
                        interviewHallLoadingViewholder.loading_view.showErrorLoadingView(dataItemDetail.getString("message"));
                    } else {
                        interviewHallLoadingViewholder.loading_view.showLoadingView();
                    }

                    // Any tap on the loading view repeats the request, whatever type value it
                    // reports.
                    interviewHallLoadingViewholder.loading_view.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
                        @Override
                        public void onCommonLoadClick(int type) {
                            getData();
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {

            // The list is null only before the first setList.
            return list == null ? 0 : list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the row's "type" code, which onCreateViewHolder receives as viewType.
            return list.get(position).getInt("type");
        }
    }
}
