/*
 * Shows the current account's message list as a paged, pull-to-refresh screen with four row
 * layouts. setupViews wires the refresh and load-more listeners, and both feed
 * getMixiaomiDataList. Its reply tags each row with a view type, replaces or appends the shared
 * list, and tracks the current and total page counts. Row clicks and retry clicks pass through
 * AvoidFastClickAspectJ advice via closure objects before reaching static bodies that open links
 * or restart the refresh. When calendar permissions are missing, an interview row's calendar add
 * is parked in itemDetail until onRequestPermissionsResult finishes the insert and rebinds the
 * list.
 */
package com.belretor.android.pages.message;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.view.common.CommonTopView;
import com.cysanix.cloudinterview.CloudInterview;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.util.CalendarUtil;
import com.belretor.android.view.ptr.SimpleRefreshLayout;
import com.belretor.android.view.ptr.WaterDropRefreshLayout;
import com.belretor.android.view.recycler.BaseMultiItemAdapter;
import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.app.AppUtil;
import com.belretor.module.modulebase.device.DeviceUtil;
import com.belretor.module.modulebase.permission.PermissionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.cloudarouter.cloudinterview.CloudInterviewService;
import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.LightStatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 消息 -> 觅小秘
 */
public class MixiaomiListActivity extends MddBasicActivity implements BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    /**
     * Used both as the pagesize request parameter and as the divisor that turns the first page's
     * totalcount into mTotalPageNo.
     */
    private static final int PAGE_SIZE = 30;

    /**
     * Static join-point descriptors for onItemChildClick and onClick. ajc$preClinit fills them
     * once during class initialisation, and every click hands them to Factory.makeJP, so they must
     * be set before any click arrives.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    /**
     * ButterKnife fills these view fields in setupViews; they stay null until bind has run after
     * setContentView.
     */
    @BindView(R.id.topview)
    CommonTopView mTopview;
    @BindView(R.id.refreshlayout)
    SimpleRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mMixiaomiRecyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;
    @BindView(R.id.tv_error)
    TextView mTvError;
    @BindView(R.id.tv_refresh)
    TextView mTvErrorRefresh;

    @BindView(R.id.iv_empty)
    ImageView iv_empty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.btn_empty)
    TextView mBtnEmpty;

    /**
     * Created in setupViews with no data; it is handed mMixiaomiDataList on each successful page-1
     * reply.
     */
    private MixiaomiAdapter mAdapter;

    /**
     * Rows in display order. Page 1 clears and refills the list, and the next page appends to it.
     * The field is never reassigned, so the same object is used throughout.
     */
    private List<DataItemDetail> mMixiaomiDataList = new ArrayList<>();
    /**
     * Last page merged successfully, and 0 until the first success. Load-more derives the next
     * page from it, and onFail uses 0 to decide whether to show the error panel.
     */
    private int mCurrentPageNo = 0;
    /**
     * Page number sent with the next request: 1 for a refresh, mCurrentPageNo + 1 for a load-more.
     */
    private int mRequestPageNo = 1;//入参页码
    /**
     * Page count computed from totalcount on a page-1 reply; load-more is ended once
     * mCurrentPageNo reaches it.
     */
    private int mTotalPageNo = 1;

    static {
        ajc$preClinit();
    }

    // 点击防抖切面所需的连接点信息
    private static void ajc$preClinit() {
        // The descriptors record the class, the method name, the parameter types and names, and
        // the return type of the two click handlers; keep them in step if those signatures change.
        Factory factory = new Factory("MixiaomiListActivity.java", MixiaomiListActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemChildClick", "com.belretor.android.pages.message.MixiaomiListActivity",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                        "void"), 255);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.message.MixiaomiListActivity",
                        "android.view.View", "view", "", "void"), 278);
    }

    /**
     * Starts this screen with an explicit intent that carries no extras, which matches
     * onInitParams reading nothing from the bundle.
     */
    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MixiaomiListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Nothing is read from the launch bundle; all list state comes from the network replies.
     */
    @Override
    protected void onInitParams(Bundle bundle) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the statistics event on every resume, so coming back from a web page or the
        // interview room counts again.
        StatisticsClickEvent.setEvent("mixiaomi");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up the annotated ids in it;
        // binding earlier would not find the views.
        setContentView(R.layout.activity_mixiaomi_list);
        ButterKnife.bind(this);

        mTopview.setAppTitle(getString(R.string.message_mi_mixiaomi_title));

        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        // The shared empty panel gets this screen's image and text. The error panel's retry text
        // is routed through onClick.
        iv_empty.setImageResource(R.drawable.common_news);
        mTvEmpty.setText(R.string.message_mi_mixiaomi_no_message);
        mTvErrorRefresh.setOnClickListener(this);

        mMixiaomiRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Starts with no data; the first page arrives through setNewData in the reply handler.
        mAdapter = new MixiaomiAdapter(null);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is computed from the last page merged, not the last page
                // requested. After a failed load-more, mCurrentPageNo is unchanged, so the same
                // page is asked for again.
                mRequestPageNo = mCurrentPageNo + 1;
                getMixiaomiDataList();
            }
        });
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.bindToRecyclerView(mMixiaomiRecyclerView);



        // Pull-up is switched off on the refresh layout because paging is handled by the adapter's
        // load-more footer.
        mRefreshLayout.setPullUpEnable(false);
        mRefreshLayout.setOnRefreshListener(new WaterDropRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // A pull-down always restarts at page 1, and that reply replaces the whole list.
                mRequestPageNo = 1;
                getMixiaomiDataList();
            }
        });
        // The first load is started through autoRefresh; the only code here that asks for page 1
        // is the refresh listener above.
        mRefreshLayout.autoRefresh();
    }


    /**
     * Requests page mRequestPageNo of the account's messages and merges the reply into the list,
     * the page counters, the empty panel and the stored unread state. Callers set mRequestPageNo
     * before calling.
     */
    private void getMixiaomiDataList() {
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        params.put("pageno", mRequestPageNo);
        params.put("pagesize", PAGE_SIZE);
        // Captured because a later refresh or load-more can change mRequestPageNo before this
        // reply arrives; every branch below compares against this copy.
        final int requestPageNo = mRequestPageNo;

        // The request runs on a new thread, and results are observed on the main thread because
        // both callbacks touch views and the adapter.
        MddRetrofit.getHttpRequest("https://appapi.jobsite.example/api/")
                .getUserMessages(params)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {

                    @Override
                    public void onSuc(DataJsonResult result) {
                        // Both the pull-down spinner and the load-more footer are released,
                        // whichever one started the request.
                        mRefreshLayout.stopRefresh();
                        mAdapter.loadMoreComplete();
                        // resultbody carries totalcount in its detailInfo and the page's rows as
                        // its items; pageitem is the number of rows on this page.
                        DataItemResult resultbody = result.getChildResult("resultbody");
                        int totalcount = resultbody.detailInfo.getInt("totalcount");
                        int pageitem = resultbody.getDataCount();

                        //处理数据格式
                        if (totalcount > 0) {
                            for (DataItemDetail item : resultbody) {
                                String type = item.getString("type");
                                //根据type给每条数据增加属性adaptertype，来设置不同layout
                                //3-视频面试，4-极速面试，5-AI面试，其他-普通消息
                                int adaptertype = -1;
                                // Tagging takes two steps: the type string becomes 0, 1, 2 or -1,
                                // then that index becomes a TYPE_ constant. For example, "4" gives
                                // 1 and then TYPE_QUICK_INTERVIEW (2), while "7" stays -1 and
                                // becomes TYPE_NORMAL (0).
                                switch (type) {
                                    case "3":
                                        adaptertype = 0;
                                        break;
                                    case "4":
                                        adaptertype = 1;
                                        break;
                                    case "5":
                                        adaptertype = 2;
                                        break;
                                }

                                switch (adaptertype) {
                                    case 0:
                                        // The values written here are the keys that
                                        // MixiaomiAdapter registers its layouts under.
                                        item.setIntValue("adaptertype", TYPE_VIDEO_INTERVIEW);
                                        break;
                                    case 1:
                                        item.setIntValue("adaptertype", TYPE_QUICK_INTERVIEW);
                                        break;
                                    case 2:
                                        item.setIntValue("adaptertype", TYPE_AI_INTERVIEW);
                                        break;
                                    default:
                                        item.setIntValue("adaptertype", TYPE_NORMAL);
                                        break;
                                }
                            }
                        }
                        // The empty panel shows when the server reports no messages at all or page
                        // 1 comes back with no rows. A later empty page with a nonzero total
                        // leaves it hidden; for example, totalcount 40 with page 2 returning 0
                        // rows keeps it gone.
                        if (totalcount == 0 || (requestPageNo == 1 && pageitem == 0)) {
                            mLlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            mLlEmpty.setVisibility(View.GONE);
                        }

                        // Stays null unless page 1 has rows, and only a non-empty title is stored
                        // below.
                        String latestTitle = null;
                        if (requestPageNo == 1) {
                            if (pageitem == 0) {
                                // An empty first page still counts as one page, so the check at
                                // the end sees mCurrentPageNo 1 ≥ 1 and ends paging at once.
                                mTotalPageNo = 1;
                            } else {
                                // Uses float division and then the ceiling: totalcount 65 gives 65
                                // / 30f ≈ 2.17, so 3 pages; 60 gives exactly 2; 0 gives 0.
                                mTotalPageNo = (int) Math.ceil(totalcount / (PAGE_SIZE + 0f));
                                //第一条数据
                                latestTitle = resultbody.getItem(0).getString("title");
                            }

                            // Page 1 replaces rather than appends. The adapter is given the same
                            // list object that later pages are appended to.
                            mMixiaomiDataList.clear();
                            mMixiaomiDataList.addAll(resultbody.getDataList());
                            mAdapter.setNewData(mMixiaomiDataList);
                            mCurrentPageNo = 1;
                            // A successful first page resets this account's stored unread count to
                            // 0. When the first row has a title, that title is saved as the latest
                            // title; both values are keyed by account id in the core database.
                            AppCoreInfo.getCoreDB().setIntValue("CORE_USER_MESSAGE_FRAGMENT_MIXIAOMI_UNREAD", UserCoreInfo.getAccountid(), 0L);
                            if (!TextUtils.isEmpty(latestTitle)) {
                                AppCoreInfo.getCoreDB().setStrValue("CORE_USER_MESSAGE_FRAGMENT_MIXIAOMI_LATEST_TITLE", UserCoreInfo.getAccountid(), latestTitle);
                            }
                        } else if (requestPageNo == mCurrentPageNo + 1) {
                            // Only the page right after the last loaded one is appended, so a
                            // reply that a refresh overtook is dropped.
                            mMixiaomiDataList.addAll(resultbody.getDataList());
                            // The new rows went into the list passed to setNewData on page 1; a
                            // full notify redraws them.
                            mAdapter.notifyDataSetChanged();
                            // mCurrentPageNo only moves here or resets to 1 above, so it counts
                            // the consecutive pages merged since the last refresh.
                            mCurrentPageNo++;
                        }

                        // Paging ends once the merged count reaches the total. With 3 pages, the
                        // reply for page 3 sets mCurrentPageNo to 3 and the footer switches to its
                        // end state. This also runs after page 1, so a single-page result never
                        // offers load-more.
                        if (mCurrentPageNo >= mTotalPageNo) {
                            mAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onFail(String message, boolean fromNet, DataJsonResult jsonResult) {
                        // Releases the pull-down spinner on any failure.
                        mRefreshLayout.stopRefresh();

                        // Only a load-more (page above 1) has a footer spinner to reset. The page
                        // counters are untouched, so the next load-more asks for the same page.
                        if (requestPageNo > 1) {
                            mAdapter.loadMoreComplete();
                        }

                        // The error panel with the server's message appears only while nothing has
                        // loaded yet. If a refresh fails after earlier pages arrived, the old rows
                        // stay on screen with no error. The empty panel is hidden so the two
                        // panels never overlap.
                        if (mCurrentPageNo == 0) {
                            mTvError.setText(message);
                            mLlError.setVisibility(View.VISIBLE);
                            mLlEmpty.setVisibility(View.GONE);
                        }
                    }
                });
    }


    /**
     * The click body, reached only through MixiaomiAdapter's child-click path and AjcClosure1.run.
     * It is static, so it reaches the activity through the first parameter.
     */
    static final void onItemChildClick_aroundBody0(MixiaomiListActivity activity, BaseQuickAdapter adapter, View view,
                                                   int position, JoinPoint joinPoint) {
        int id = view.getId();
        // Only item_mxm_ll counts, and convert registers it for child clicks only on TYPE_NORMAL
        // rows. The bound check drops clicks whose position is no longer in the adapter.
        if (id == R.id.item_mxm_ll && position < adapter.getItemCount()) {
            DataItemDetail itemDetail = (DataItemDetail) adapter.getItem(position);
            if(itemDetail != null){
                int messagetype = itemDetail.getInt("type");
                // Type 2 rows log the activity event and every other type logs the article event,
                // before any link is opened.
                if(messagetype == 2){
                    StatisticsClickEvent.setEvent("mixiaomi_activity");
                }else{
                    StatisticsClickEvent.setEvent("mixiaomi_article");
                }
                String link = itemDetail.getString("link");
                // A row with an empty link is logged but opens nothing.
                if (!TextUtils.isEmpty(link)) {
                    ShowWebPageActivity.showWebPage(activity, activity.getString(R.string.common_text_webview_processing), ShowWebPageActivity.TYPE_URL, link);
                }
            }
        }
    }

    // 经切面防止快速重复点击
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Builds the join point from ajc$tjp_0 with the boxed position. The state slots follow the
        // order AjcClosure1.run unpacks (activity, adapter, view, position, join point);
        // reordering either side breaks the casts there.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, adapter, view, Conversions.intObject(position), joinPoint};
        // The body runs only if avoidBaseQuickRecyclerViewItemFastClick invokes the closure.
        // Calling onItemChildClick_aroundBody0 directly would skip the advice.
        aspect.avoidBaseQuickRecyclerViewItemFastClick(new MixiaomiListActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Retry path: setupViews registers this listener only on mTvErrorRefresh. A tap restarts page
     * 1 through autoRefresh and hides the error panel; other view ids are ignored.
     */
    static final void onClick_aroundBody2(MixiaomiListActivity activity, View view, JoinPoint joinPoint) {
        int id = view.getId();
        if (id == R.id.tv_refresh) {
            activity.mRefreshLayout.autoRefresh();
            activity.mLlError.setVisibility(View.GONE);
        }
    }

    // 经切面防止快速重复点击
    @Override
    public void onClick(View view) {
        // Same pattern as onItemChildClick, using ajc$tjp_1 and AjcClosure3. The state is
        // (activity, view, join point), and the body runs only if avoidViewFastClick invokes the
        // closure.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, view);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, view, joinPoint};
        aspect.avoidViewFastClick(new MixiaomiListActivity$AjcClosure3(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * An inner, non-static adapter, so convert can reach the activity's resources, isDestroyed and
     * isFinishing, and the calendar and interview helpers. Rows are recycled, so branches set
     * optional views visible or gone explicitly rather than relying on layout defaults.
     */
    public class MixiaomiAdapter extends BaseMultiItemAdapter<DataItemDetail, BaseViewHolder> {


        MixiaomiAdapter(List data) {
            super(data);
            addItemType(TYPE_NORMAL, R.layout.item_mixiaomi);
            addItemType(TYPE_VIDEO_INTERVIEW, R.layout.item_mixiaomi_video_interview);
            addItemType(TYPE_QUICK_INTERVIEW, R.layout.item_mixiaomi_quick_interview);
            // AI rows reuse the quick-interview layout, which is why the AI branch hides the
            // address and time views.
            addItemType(TYPE_AI_INTERVIEW, R.layout.item_mixiaomi_quick_interview);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            // Dispatches on the row's view type, which comes from the adaptertype tag set in the
            // reply handler.
            switch (helper.getItemViewType()) {
                case TYPE_NORMAL:
                    helper.setText(R.id.tv_mxm_date, item.getString("date"));

                    String title = item.getString("title");

                    TextView tv_mxm_title = helper.getView(R.id.tv_mxm_title);
                    // Title and description collapse when empty, so the card shows no blank line.
                    if (TextUtils.isEmpty(title)) {
                        tv_mxm_title.setVisibility(View.GONE);
                    } else {
                        tv_mxm_title.setText(title);
                        tv_mxm_title.setVisibility(View.VISIBLE);
                    }

                    String desc = item.getString("desc");
                    TextView tv_mxm_desc = helper.getView(R.id.tv_mxm_desc);
                    if (TextUtils.isEmpty(desc)) {
                        tv_mxm_desc.setVisibility(View.GONE);
                    } else {
                        tv_mxm_desc.setText(desc);
                        tv_mxm_desc.setVisibility(View.VISIBLE);
                    }

                    ImageView img_mxm = helper.getView(R.id.img_mxm);
                    // Glide rejects loads for a destroyed activity, so the image load is skipped
                    // while the screen is finishing or destroyed. One drawable serves as both the
                    // placeholder and the error image.
                    if (!isDestroyed() && !isFinishing()) {
                        img_mxm.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        RequestOptions options = new RequestOptions()
                                .error(R.drawable.news_list_advertising)
                                .placeholder(R.drawable.news_list_advertising)
                                .fitCenter();
                        Glide.with(mActivity).load(item.getString("image")).apply(options).into(img_mxm);
                    }
                    //type==2时显示状态标签
                    int type = item.getInt("type");
                    ImageView img_mxm_status = helper.getView(R.id.img_mxm_status);
                    // Only type 2 rows show a status label. Status 1, 2 and 3 pick three different
                    // drawables, and any other status hides the label.
                    if (type == 2) {
                        img_mxm_status.setVisibility(View.VISIBLE);
                        int status = item.getInt("status");
                        if (status == 1) {
                            img_mxm_status.setImageResource(R.drawable.news_item_label_blue);
                        } else if (status == 2) {
                            img_mxm_status.setImageResource(R.drawable.news_item_label);
                        } else if (status == 3) {
                            img_mxm_status.setImageResource( R.drawable.news_item_label_gray);
                        } else {
                            img_mxm_status.setVisibility(View.GONE);
                        }
                    } else {
                        img_mxm_status.setVisibility(View.GONE);
                    }

                    // Registers item_mxm_ll for child clicks; it is the only view that
                    // onItemChildClick_aroundBody0 reacts to.
                    helper.addOnClickListener(R.id.item_mxm_ll);
                    break;
                case TYPE_VIDEO_INTERVIEW:
                    helper.setText(R.id.tv_mxm_date, item.getString("date"));

                    String title_item = item.getString("title");
                    helper.setText(R.id.tv_title, title_item);

                    if (TextUtils.isEmpty(item.getString("jobname"))) {
                        helper.getView(R.id.tv_job_name).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.tv_job_name).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_job_name, "面试职位: " + item.getString("jobname"));
                    }
                    if (TextUtils.isEmpty(item.getString("coname"))) {
                        helper.getView(R.id.tv_company_name).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.tv_company_name).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_company_name, "面试企业: " + item.getString("coname"));
                    }

                    helper.setText(R.id.tv_interview_room, "进入面试间");
                    // On every video row, the room button opens the cloud interview for that row,
                    // and the calendar button calls calendarClickEvent with type 1, whatever the
                    // behavior value below.
                    helper.getView(R.id.tv_interview_room).setOnClickListener(view -> {
                        StatisticsClickEvent.setEvent("mixiaomi_onlineinterview_enter");
                        interviewRoomClickEvent(item);
                    });
                    helper.getView(R.id.tv_calendar).setOnClickListener(view -> {
                        StatisticsClickEvent.setEvent("mixiaomi_onlineinterview_calendar");
                        // The title is coname plus the video suffix. calendarVisi below and
                        // onRequestPermissionsResult build the same string, so the existence check
                        // and the insert use one title.
                        calendarClickEvent(helper, item, item.getString("coname") + "-视频面试", 1);
                    });


                    String videoBehavior = item.getString("behavior");
                    // The behavior value picks the title icon and which parts show. 100 and 102
                    // show the time, the divider and the bottom bar, and refresh the calendar
                    // state. 101 shows only the time. 104 hides all three. Any other value changes
                    // none of these views.
                    switch (videoBehavior) {
                        case "100":
                            ((TextView) helper.getView(R.id.tv_title)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.message_video_get), null, null, null);
                            helper.getView(R.id.tv_interview_time).setVisibility(View.VISIBLE);
                            helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
                            helper.getView(R.id.ll_bottom_layout).setVisibility(View.VISIBLE);
                            interviewtimeVisi(helper, item);
                            calendarVisi(helper, item, item.getString("coname") + "-视频面试");
                            break;
                        case "101":
                            ((TextView) helper.getView(R.id.tv_title)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.message_video_cancel), null, null, null);
                            interviewtimeVisi(helper, item);
                            helper.getView(R.id.view_line).setVisibility(View.GONE);
                            helper.getView(R.id.ll_bottom_layout).setVisibility(View.GONE);

                            break;
                        case "102":
                            ((TextView) helper.getView(R.id.tv_title)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.message_video_start), null, null, null);
                            interviewtimeVisi(helper, item);
                            helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
                            helper.getView(R.id.ll_bottom_layout).setVisibility(View.VISIBLE);
                            calendarVisi(helper, item, item.getString("coname") + "-视频面试");
                            break;
                        case "104":
                            ((TextView) helper.getView(R.id.tv_title)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.message_video_stop), null, null, null);
                            helper.getView(R.id.tv_interview_time).setVisibility(View.GONE);
                            helper.getView(R.id.view_line).setVisibility(View.GONE);
                            helper.getView(R.id.ll_bottom_layout).setVisibility(View.GONE);
                            break;
                    }


                    break;

                // Quick-interview rows: date, title, and job, company and address lines, each
                // hidden when its field is empty, followed by behavior-specific parts.
                case TYPE_QUICK_INTERVIEW:
                    helper.setText(R.id.tv_mxm_date, item.getString("date"));

                    String sceneTitle = item.getString("title");
                    helper.setText(R.id.tv_title, sceneTitle);


                    if (TextUtils.isEmpty(item.getString("jobname"))) {
                        helper.getView(R.id.tv_job_name).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.tv_job_name).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_job_name, "面试职位: " + item.getString("jobname"));
                    }
                    if (TextUtils.isEmpty(item.getString("coname"))) {
                        helper.getView(R.id.tv_company_name).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.tv_company_name).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_company_name, "面试企业: " + item.getString("coname"));
                    }
                    if (TextUtils.isEmpty(item.getString("address"))) {
                        helper.getView(R.id.tv_interview_address).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.tv_interview_address).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_interview_address, "面试地址: " + item.getString("address"));
                    }
                    String sceneBehavior = item.getString("behavior");
                    // 103 and 105 show the time, the divider and the calendar button, and wire the
                    // button with type 2. 104 hides the address, time, divider and button. 106
                    // turns the button into a sign-in link.
                    switch (sceneBehavior) {
                        case "103":
                            ((TextView) helper.getView(R.id.tv_title)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.message_scene_get), null, null, null);
                            interviewtimeVisi(helper, item);
                            helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
                            helper.getView(R.id.tv_calendar).setVisibility(View.VISIBLE);
                            // Scene titles are built from jobname, while video titles use coname.
                            // The same string must reach calendarClickEvent and the else branch of
                            // onRequestPermissionsResult, so the added-state check finds the
                            // event.
                            calendarVisi(helper, item, item.getString("jobname") + "-现场面试");
                            helper.getView(R.id.tv_calendar).setOnClickListener(view -> {
                                StatisticsClickEvent.setEvent("mixiaomi_offlineinterview_calendar");
                                calendarClickEvent(helper, item, item.getString("jobname") + "-现场面试", 2);
                            });
                            break;
                        case "104":
                            ((TextView) helper.getView(R.id.tv_title)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.message_scene_stop), null, null, null);
                            helper.getView(R.id.tv_interview_address).setVisibility(View.GONE);
                            helper.getView(R.id.tv_interview_time).setVisibility(View.GONE);
                            helper.getView(R.id.view_line).setVisibility(View.GONE);
                            helper.getView(R.id.tv_calendar).setVisibility(View.GONE);

                            break;
                        case "105":
                            ((TextView) helper.getView(R.id.tv_title)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.message_scene_start), null, null, null);
                            interviewtimeVisi(helper, item);
                            helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
                            helper.getView(R.id.tv_calendar).setVisibility(View.VISIBLE);
                            helper.getView(R.id.tv_calendar).setOnClickListener(view -> {
                                StatisticsClickEvent.setEvent("mixiaomi_offlineinterview_calendar");
                                calendarClickEvent(helper, item, item.getString("jobname") + "-现场面试", 2);
                            });

                            calendarVisi(helper, item, item.getString("jobname") + "-现场面试");

                            break;
                        case "106":
                            //面试签到
                            ((TextView) helper.getView(R.id.tv_title)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable( R.drawable.message_scene_started), null, null, null);
                            interviewtimeVisi(helper, item);
                            helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
                            helper.getView(R.id.tv_calendar).setVisibility(View.VISIBLE);
                            // The button is re-enabled and recoloured because a recycled view may
                            // still carry the disabled grey added state that calendarVisi set.
                            helper.getView(R.id.tv_calendar).setEnabled(true);
                            ((TextView) helper.getView(R.id.tv_calendar)).setTextColor(getResources().getColor(R.color.red_ff5740));
                            ((TextView) helper.getView(R.id.tv_calendar)).setText("面试签到");
                            helper.getView(R.id.tv_calendar).setOnClickListener(view -> {
                                StatisticsClickEvent.setEvent("mixiaomi_offlineinterview_signin");
                                // Tapping sign-in does nothing when the row has no link.
                                if (!TextUtils.isEmpty(item.getString("link"))) {
                                    ShowWebPageActivity.showWebPage(MixiaomiListActivity.this, getString(R.string.common_text_webview_processing), ShowWebPageActivity.TYPE_URL, item.getString("link"));
                                }
                            });

                            break;
                    }

                    break;
                case TYPE_AI_INTERVIEW:
                    helper.setText(R.id.tv_mxm_date, item.getString("date"));

                    String aiTitle = item.getString("title");
                    helper.setText(R.id.tv_title, aiTitle);

                    // These two views belong to the shared quick-interview layout and are not used
                    // by AI rows.
                    helper.getView(R.id.tv_interview_address).setVisibility(View.GONE);
                    helper.getView(R.id.tv_interview_time).setVisibility(View.GONE);
                    String aiBehavior = item.getString("behavior");
                    // 201 turns the button into a red report link and reuses the job and company
                    // lines for the creation time and score. 202 hides the divider and button and
                    // uses the same lines for the effective time and validity. Other values leave
                    // these views as bound before.
                    switch (aiBehavior) {
                        case "201":
                            ((TextView) helper.getView(R.id.tv_title)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ai_common_report_red), null, null, null);
                            helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
                            helper.getView(R.id.tv_calendar).setVisibility(View.VISIBLE);
                            helper.setText(R.id.tv_calendar,"查看报告");
                            // Re-enabled explicitly because a recycled view may have been disabled
                            // by calendarVisi.
                            helper.getView(R.id.tv_calendar).setEnabled(true);
                            helper.setTextColor(R.id.tv_calendar, getResources().getColor(R.color.red_ff5740));
                            helper.getView(R.id.tv_calendar).setOnClickListener(view -> {
                                StatisticsClickEvent.setEvent("mixiaomi_aireport_check");
                                if (!TextUtils.isEmpty(item.getString("link"))) {
                                    ShowWebPageActivity.showWebPage(MixiaomiListActivity.this, getString(R.string.common_text_webview_processing), ShowWebPageActivity.TYPE_URL, item.getString("link"));
                                }
                            });
                            if (TextUtils.isEmpty(item.getString("createdate"))) {
                                helper.getView(R.id.tv_job_name).setVisibility(View.GONE);
                            } else {
                                helper.getView(R.id.tv_job_name).setVisibility(View.VISIBLE);
                                helper.setText(R.id.tv_job_name, "生成时间: " + item.getString("createdate"));
                            }
                            if (TextUtils.isEmpty(item.getString("score"))) {
                                helper.getView(R.id.tv_company_name).setVisibility(View.GONE);
                            } else {
                                helper.getView(R.id.tv_company_name).setVisibility(View.VISIBLE);
                                helper.setText(R.id.tv_company_name, "报告得分: " + item.getString("score"));
                            }
                            break;
                        case "202":
                            ((TextView) helper.getView(R.id.tv_title)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mxm_icon_power), null, null, null);
                            helper.getView(R.id.view_line).setVisibility(View.GONE);
                            helper.getView(R.id.tv_calendar).setVisibility(View.GONE);
                            if (TextUtils.isEmpty(item.getString("createdate"))) {
                                helper.getView(R.id.tv_job_name).setVisibility(View.GONE);
                            } else {
                                helper.getView(R.id.tv_job_name).setVisibility(View.VISIBLE);
                                helper.setText(R.id.tv_job_name, "生效时间: " + item.getString("createdate"));
                            }
                            if (TextUtils.isEmpty(item.getString("expired_days"))) {
                                helper.getView(R.id.tv_company_name).setVisibility(View.GONE);
                            } else {
                                helper.getView(R.id.tv_company_name).setVisibility(View.VISIBLE);
                                helper.setText(R.id.tv_company_name, "有效期限: " + item.getString("expired_days"));
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * View-type keys. The reply handler writes them into each row as adaptertype, and
     * MixiaomiAdapter maps them to layouts, so the values must stay distinct.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_VIDEO_INTERVIEW = 1;
    public static final int TYPE_QUICK_INTERVIEW = 2;
    public static final int TYPE_AI_INTERVIEW = 3;


    /**
     * Fills tv_interview_time with the label and the interviewtime text, or hides the view when
     * interviewtime is empty.
     */
    private void interviewtimeVisi(BaseViewHolder helper, DataItemDetail interview) {
        if (!TextUtils.isEmpty(interview.getString("interviewtime"))) {
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder("面试时间: " + interview.getString("interviewtime"));
            // The colour span starts at offset 6 + 11 = 17, that is, 11 characters into the time
            // after the six-character label, and runs to the end. For example, a 16-character time
            // makes a 22-character text whose last 5 characters get the colour.
            spanBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.red_ff5740)), 6 + 11, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            helper.setText(R.id.tv_interview_time, spanBuilder);
            helper.getView(R.id.tv_interview_time).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_interview_time).setVisibility(View.GONE);
        }
    }

    /**
     * Sets the calendar button's text, enabled state and colour. Only when all four permissions
     * are held can CalendarUtil look for an existing event under this title. Without them the
     * button always shows the enabled add state, because no check is made.
     */
    private void calendarVisi(BaseViewHolder helper, DataItemDetail interview, String title) {
        String[] perms = {Manifest.permission.READ_CALENDAR
                , Manifest.permission.WRITE_CALENDAR
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        boolean hasEvent = false;
        if (PermissionUtil.hasPermissions(this, perms)) {
            hasEvent = CalendarUtil.hasCalendarEvent(this, interview, title);
            if (hasEvent) {
                helper.setText(R.id.tv_calendar, "已添加到日历");
                helper.getView(R.id.tv_calendar).setEnabled(false);
                helper.setTextColor(R.id.tv_calendar, getResources().getColor(R.color.black_999999));
            } else {
                helper.setText(R.id.tv_calendar, "添加到日历");
                helper.getView(R.id.tv_calendar).setEnabled(true);
                helper.setTextColor(R.id.tv_calendar, getResources().getColor(R.color.black_333333));
            }
        } else {
            helper.setText(R.id.tv_calendar, "添加到日历");
            helper.getView(R.id.tv_calendar).setEnabled(true);
            helper.setTextColor(R.id.tv_calendar, getResources().getColor(R.color.black_333333));

        }
    }

    /**
     * Handles a calendar-button tap. With all four permissions, it inserts the event and switches
     * the button to the disabled grey added state on the spot, without a rebind. Otherwise it
     * parks the row in itemDetail and asks for permission with type. onRequestPermissionsResult
     * treats 1 as the video case and anything else as the scene case.
     */
    private void calendarClickEvent(BaseViewHolder helper, DataItemDetail interview, String title, int type) {
        String[] perms = {Manifest.permission.READ_CALENDAR
                , Manifest.permission.WRITE_CALENDAR
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (PermissionUtil.hasPermissions(mActivity, perms)) {
            StatisticsClickEvent.setEvent("olinterview_calendar");
            CalendarUtil.add_calendar_action_by_database(MixiaomiListActivity.this, interview, title, type);
            helper.setText(R.id.tv_calendar, "已添加到日历");
            helper.getView(R.id.tv_calendar).setEnabled(false);
            helper.setTextColor(R.id.tv_calendar, getResources().getColor(R.color.black_999999));

        } else {
            //授权后在onRequestPermissionsResult中为该条数据添加日历
            itemDetail = interview;
            CalendarUtil.requestPermission(this, type);
        }
    }


    /**
     * The row waiting for calendar permission. Only the last one set is kept, so tapping a second
     * row before answering the request replaces the first.
     */
    DataItemDetail itemDetail;

    /**
     * 进入云面试间
     *
     * @param interviewMessage 面试消息数据
     */
    private void interviewRoomClickEvent(DataItemDetail interviewMessage) {
        // Logs this event on top of the caller's own event, then starts the room. It passes the
        // room id from the row, the account id, and a credential joined as "accountid|key";
        // account 123 with key abc gives "123|abc". A failed start shows the returned message as a
        // toast; a successful start does nothing here.
        StatisticsClickEvent.setEvent("olinterview_room");
        CloudInterview.startCloudInterview(interviewMessage.getString("interviewroomid"),
                UserCoreInfo.getAccountid(),
                UserCoreInfo.getAccountid() + "|" + UserCoreInfo.getKey(),
                "YOUR_APP_ID", 0, this, new CloudInterviewService.StartCloudInterviewListener() {

                    @Override
                    public void startCloudInterviewSuccess() {

                    }

                    @Override
                    public void startCloudInterviewFailed(int code, String message) {
                        Toast.makeText(MixiaomiListActivity.this, message, Toast.LENGTH_SHORT).show();

                    }
                },
                "51mdd_adr", AppMain.getPartner(), DeviceUtil.getUUID(), String.valueOf(AppUtil.appVersionCode()));

    }

    /**
     * Acts only when a row is pending and all four permissions are now held; after a denial
     * nothing is inserted. Request code 1 rebuilds the video title and any other code rebuilds the
     * scene title, matching calendarClickEvent. The full notify rebinds rows, so calendarVisi
     * checks again and shows the added state.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String[] perms = {Manifest.permission.READ_CALENDAR
                , Manifest.permission.WRITE_CALENDAR
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (itemDetail != null && PermissionUtil.hasPermissions(this, perms)) {
            if (requestCode == 1) {
                StatisticsClickEvent.setEvent("mixiaomi_onlineinterview_calendar");
                CalendarUtil.add_calendar_action_by_database(MixiaomiListActivity.this, itemDetail, itemDetail.getString("coname") + "-视频面试", 1);
            } else {
                StatisticsClickEvent.setEvent("mixiaomi_offlineinterview_calendar");
                CalendarUtil.add_calendar_action_by_database(MixiaomiListActivity.this, itemDetail, itemDetail.getString("jobname") + "-现场面试", 2);
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
