/*
 * Shows a bottom-anchored share sheet with WeChat friend, WeChat Moments and QQ targets for the
 * item passed in, sharing either text content or an image. setupViews sizes the window, configures
 * ShareTool and fills a three-column grid from getShareList. Clicks on a grid entry or the close
 * button are wrapped in closures and handed to the anti-fast-click aspect, which reaches the
 * static aroundBody methods through those closures. The share body reads the fields mItem,
 * mContentType, mShareFrom and shareTool, so setupViews must have run first.
 */
package com.belretor.android.common.business.contentshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.taskcenter.TaskCenterActivity;
import com.belretor.android.view.flowlayout.SingleLineFlowLayout;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.sharedialog.ShareCallBack;
import jobs.android.sharedialog.ShareTool;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.StatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 描述：分享dialog
 *   支持纯文字的分享
 *   支持图片的分享
 **/

public class ShareDialogActivity extends MddBasicActivity implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Created in setupViews before getShareList, which asks it about installed apps; it also
     * receives activity results.
     */
    private ShareTool shareTool;

    /**
     * Replaced in setupViews by the three-entry list; the adapter holds that list, so grid
     * positions index into it.
     */
    private List<DataItemDetail> mShareList= new ArrayList<>();

    /**
     * Shared item holding the keys read by the click body, such as share_url, share_img and the
     * subject and text fields.
     */
    private DataItemDetail mItem;

    /**
     * Source screen read from mItem under SHARE_FROM_STRING; values other than 1 or 2 set no
     * statistics event, and for WeChat friend text shares they share nothing at all.
     */
    private int mShareFrom;

    public static final String SHARE_FROM_STRING ="shareFrom";

    public static final int SHARE_FROM_JOB_DETAIL = 1;

    public static final int SHARE_FROM_COMPANY_DETAIL = 2;

    //内容类型
    public static final int SHARE_CONTENT_TYPE_CONTENT=0;
    public static final int SHARE_CONTENT_TYPE_IMAGE=1;

    /**
     * 0 shares text content and 1 shares an image; onInitParams only ever changes it to 1.
     */
    private int mContentType=0;

    /**
     * Share type values stored in each list entry and matched by the switch in
     * onItemClick_aroundBody0, so they must stay distinct.
     */
    private static final int SHARE_TYPE_WECHAT=1;

    private static final int SHARE_TYPE_WECHAT_TIMELINE=2;

    private static final int SHARE_TYPE_QQ=3;


    @BindView(R.id.share_dialog_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.btn_close)
    ImageView mBtnClose;

    /**
     * No contentType is put in the bundle here, unlike the overload below.
     */
    public static void showShareDialogActivity(Activity activity, DataItemDetail item){

        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("mItem",item);

        intent.setClass(activity, ShareDialogActivity.class);
        intent.putExtras(mBundle);
        activity.startActivity(intent);
    }

    /**
     * Also stores type under contentType; onInitParams takes over only the value 1.
     */
    public static void showShareDialogActivity(Activity activity, DataItemDetail item,int type){

        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("mItem",item);
        mBundle.putInt("contentType",type);

        intent.setClass(activity, ShareDialogActivity.class);
        intent.putExtras(mBundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

        // A missing bundle leaves mItem and mContentType at their defaults.
        if(null != savedInstanceState){

            try{

                mItem = savedInstanceState.getParcelable("mItem");
                int type = savedInstanceState.getInt("contentType");
                // Only the image type is taken over; 0 or any unknown value keeps the text
                // default.
                if(1==type){
                    mContentType=type;
                }

            }catch(Exception e){
                // A failing read is logged and skipped, leaving the fields as they were.
                e.printStackTrace();
            }

        }

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        int transparentColor = ResourcesCompat.getColor(getResources(), R.color.transparent, null);
        StatusBarCompat.setStatusBarColor(this,transparentColor,true);

        setContentView(R.layout.activity_share_dialog);
        // Binding must follow setContentView so that the RecyclerView and close button exist when
        // the fields are filled.
        ButterKnife.bind(this);

        overridePendingTransition(R.anim.share_activity_fade_in,R.anim.share_activity_fade_out);

        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();

        // Below Android O the window wraps its content; from O on it gets a fixed height of 195dp,
        // converted to pixels for the current density.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O) {

            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        }else{

            params.height = DisplayUtil.dip2px(195f,this);
        }

        // Full screen width with bottom gravity places the window as a sheet along the bottom
        // edge; dimAmount 0.6 sets how strongly the content behind it is dimmed.
        params.width = DisplayUtil.getScreenWidth(this);

        params.gravity = Gravity.BOTTOM;

        params.dimAmount=0.6f;

        win.setAttributes(params);

        // ShareTool must exist before getShareList, which asks it whether the target apps are
        // installed.
        shareTool = new ShareTool(this,R.drawable.logo);
        shareTool.configWechatShare("YOUR_WECHAT_APP_ID");
        shareTool.configQQShare("YOUR_QQ_APP_ID");
        mShareList = getShareList();

        // Read once here; this value later chooses the statistics events and the WeChat friend
        // share path.
        mShareFrom = mItem.getInt(SHARE_FROM_STRING);

        ShareAdapter shareAdapter = new ShareAdapter(R.layout.item_share_dialog,mShareList);
        shareAdapter.setOnItemClickListener(this);

        // Three columns fit the three share entries on one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        mRecyclerView.setAdapter(shareAdapter);

        // The activity is the click listener, so the close button goes through onClick and the
        // fast-click aspect.
        mBtnClose.setOnClickListener(this);

    }

    /**
     * Builds the entries in the fixed order WeChat friend, Moments, QQ, each holding an icon id, a
     * share type and a label. A target whose app package is not installed still gets an entry with
     * a grey icon, so it stays clickable.
     */
    private List<DataItemDetail> getShareList() {

        List<DataItemDetail> shareList = new ArrayList<DataItemDetail>();

        DataItemDetail shareItem = new DataItemDetail();

        // WeChat friend and Moments check the same package, so their icons turn grey together.
        if(shareTool.isPackageAvailable("com.tencent.mm")){
            shareItem.setIntValue("imageId",R.drawable.share_icon_weixin);
        }else {
            shareItem.setIntValue("imageId",R.drawable.share_icon_weixin_grey);
        }
        shareItem.setIntValue("shareType",SHARE_TYPE_WECHAT);
        shareItem.setStringValue("shareText", getString(R.string.share_text_wx));
        shareList.add(shareItem);

        DataItemDetail pengyouItem = new DataItemDetail();
        if(shareTool.isPackageAvailable("com.tencent.mm")){
            pengyouItem.setIntValue("imageId",R.drawable.share_icon_pengyou);
        }else {
            pengyouItem.setIntValue("imageId",R.drawable.share_icon_pengyou_grey);
        }
        pengyouItem.setIntValue("shareType",SHARE_TYPE_WECHAT_TIMELINE);
        pengyouItem.setStringValue("shareText",getString(R.string.share_text_wx_timeline));
        shareList.add(pengyouItem);

        DataItemDetail qqItem = new DataItemDetail();
        if(shareTool.isPackageAvailable("com.tencent.mobileqq")){
            qqItem.setIntValue("imageId",R.drawable.share_icon_qq);
        }else {
            qqItem.setIntValue("imageId",R.drawable.share_icon_qq_grey);
        }
        qqItem.setIntValue("shareType",SHARE_TYPE_QQ);
        qqItem.setStringValue("shareText",getString(R.string.share_text_qq));
        shareList.add(qqItem);

        return shareList;
    }

    /**
     * Builds a join point for this execution and packs the arguments, with the position boxed,
     * into the state array, whose indices must match those ItemClickClosure.run reads. The aspect
     * receives the closure, and the share logic runs only when it proceeds.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // 交给防快速点击切面处理，实际逻辑在 onItemClick_aroundBody0 中
        JoinPoint joinPoint = Factory.makeJP(onItemClickJoinPoint, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
        Object[] state = {this, adapter, view, Conversions.intObject(position), joinPoint};
        AvoidFastClickAspectJ.aspectOf().avoidBaseQuickRecyclerViewItemFastClick(new ItemClickClosure(state).linkClosureAndJoinPoint(69648));

    }

    /**
     * Same routing for the close button; the state order of this, view and join point must match
     * what ClickClosure.run reads.
     */
    @Override
    public void onClick(View view) {

        // 交给防快速点击切面处理，实际逻辑在 onClick_aroundBody2 中
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        Object[] state = {this, view, joinPoint};
        AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(new ClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Forwards every activity result to ShareTool; the null check skips forwarding when shareTool
     * has not been created yet.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if(null != this.shareTool){

            this.shareTool.doResultIntent(requestCode, resultCode, data);

        }

    }

    /**
     * Static descriptions of the two click methods, built once in the static block before any
     * click can use them.
     */
    private static JoinPoint.StaticPart onItemClickJoinPoint;
    private static JoinPoint.StaticPart onClickJoinPoint;

    /**
     * Describes onItemClick and onClick as method executions, with parameter types and names given
     * as colon-separated strings, for the join points made on each click.
     */
    private static void initJoinPoints(){
        Factory factory = new Factory("ShareDialogActivity.java", ShareDialogActivity.class);
        onItemClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onItemClick", "com.belretor.android.common.business.contentshare.ShareDialogActivity", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 188);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.belretor.android.common.business.contentshare.ShareDialogActivity", "android.view.View", "view", "", "void"), 256);
    }

    static {
        initJoinPoints();
    }

    /**
     * Runs the actual share for the tapped entry. The link defaults to a fixed address, and a
     * non-empty share_url replaces it after trimming, so ' abc ' becomes 'abc'. Image mode
     * (mContentType 1) shares share_img as a picture. Otherwise a statistics event is set
     * according to mShareFrom, and text content with link, image, subject and text is shared.
     */
    static final void onItemClick_aroundBody0(ShareDialogActivity shareDialogActivity, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
        // position indexes the adapter's data, which is mShareList, so the shareType of that entry
        // picks the branch.
        DataItemDetail item = (DataItemDetail)adapter.getData().get(position);

        String url = "http://app.example";

        if(!TextUtils.isEmpty(shareDialogActivity.mItem.getString("share_url"))){

            url=shareDialogActivity.mItem.getString("share_url").trim();
        }

        switch (item.getInt("shareType")){

            case SHARE_TYPE_QQ:

                if(shareDialogActivity.mContentType==1){

                    // Only the QQ shares pass a callback, which records a successful share in the
                    // task center.
                    shareDialogActivity.shareTool.sharePicToQQ(shareDialogActivity.mItem.getString("share_img"), "exampleapp_adr", new ShareCallBack() {
                        @Override
                        public void shareCallBackSuccess() {
                            TaskCenterActivity.recordSuccessfulShare();
                        }
                    });

                }else{

                    if (shareDialogActivity.mShareFrom == SHARE_FROM_JOB_DETAIL) {
                        StatisticsClickEvent.setEvent("xiangqing_fenxiang_qq");
                    } else if (shareDialogActivity.mShareFrom == SHARE_FROM_COMPANY_DETAIL) {
                        StatisticsClickEvent.setEvent("gongsi_fenxiang_qq");
                    }

                    shareDialogActivity.shareTool.shareContentToQQ(
                            url,
                            shareDialogActivity.mItem.getString("share_img"),
                            shareDialogActivity.mItem.getString("qqsharesubject"),
                            shareDialogActivity.mItem.getString("qqsharetxt"), "exampleapp_adr", new ShareCallBack() {
                                @Override
                                public void shareCallBackSuccess() {
                                    TaskCenterActivity.recordSuccessfulShare();
                                }
                            });

                }

                break;

            case SHARE_TYPE_WECHAT_TIMELINE:

                // 1：朋友圈
                if(shareDialogActivity.mContentType==1){

                    // The first argument 1 targets Moments, while the WeChat friend branch passes
                    // 0.
                    shareDialogActivity.shareTool.sharePicToWX(1,shareDialogActivity.mItem.getString("share_img"));

                }else{

                    if (shareDialogActivity.mShareFrom == SHARE_FROM_JOB_DETAIL) {
                        StatisticsClickEvent.setEvent("xiangqing_fenxiang_moments");
                    } else if (shareDialogActivity.mShareFrom == SHARE_FROM_COMPANY_DETAIL) {
                        StatisticsClickEvent.setEvent("gongsi_fenxiang_moments");
                    }

                    shareDialogActivity.shareTool.shareContentToWX(
                            1,
                            url,
                            shareDialogActivity.mItem.getString("share_img"),
                            shareDialogActivity.mItem.getString("weixinsharesubject"),
                            shareDialogActivity.mItem.getString("weixinsharetxt"));
                }

                break;

            case SHARE_TYPE_WECHAT:

                // 0：微信好友
                if(shareDialogActivity.mContentType==1){

                    shareDialogActivity.shareTool.sharePicToWX(0,shareDialogActivity.mItem.getString("share_img"));

                }else{

                    // Job detail shares go out as a mini program with a card view from
                    // showShareCell, and company detail shares go out as link content; any other
                    // source shares nothing in this branch.
                    if (shareDialogActivity.mShareFrom == SHARE_FROM_JOB_DETAIL) {

                        StatisticsClickEvent.setEvent("xiangqing_fenxiang_wechat");

                        String miniProgramName = "YOUR_MINI_PROGRAM_ID"; //默认小程序

                        // Presence of the key is checked, not emptiness, so even an empty
                        // miniprogramname replaces the default.
                        if(shareDialogActivity.mItem.hasKey("miniprogramname")){
                            miniProgramName=shareDialogActivity.mItem.getString("miniprogramname");
                        }

                        shareDialogActivity.shareTool.shareMiniProgramToWX(url, miniProgramName, shareDialogActivity.mItem.getString("weixinshareurl"), shareDialogActivity.mItem.getString("jobname"), shareDialogActivity.mItem.getString("weixinsharetxt"),shareDialogActivity.showShareCell(shareDialogActivity.mItem));

                    } else if (shareDialogActivity.mShareFrom == SHARE_FROM_COMPANY_DETAIL) {

                        StatisticsClickEvent.setEvent("gongsi_fenxiang_wechat");

                        shareDialogActivity.shareTool.shareContentToWX(
                                0,
                                url,
                                shareDialogActivity.mItem.getString("share_img"),
                                shareDialogActivity.mItem.getString("weixinsharesubject"),
                                shareDialogActivity.mItem.getString("weixinsharetxt"));

                    }
                }

                break;
        }

    }

    /**
     * Finishes the activity only for the close button; other view ids are ignored.
     */
    static final void onClick_aroundBody2(ShareDialogActivity shareDialogActivity, View view, JoinPoint joinPoint) {
        switch (view.getId()){

            case R.id.btn_close:

                shareDialogActivity.finish();

                break;

        }
    }


    /**
     * Binds each share entry's label and icon from the shareText and imageId keys written by
     * getShareList.
     */
    protected class ShareAdapter extends MddBaseQuickAdapter<DataItemDetail,BaseViewHolder> {


        public ShareAdapter(int layoutResId, List<DataItemDetail> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {

            helper.setText(R.id.tv_share_btn,item.getString("shareText"));
            helper.setImageResource(R.id.img_share_btn,item.getInt("imageId"));

        }
    }

    /**
     * Inflates the mini program card without a parent and fills it from the item, hiding each
     * optional row whose value is empty. Degree and work years fall back to default strings and
     * are joined with ' | '.
     */
    private View showShareCell(DataItemDetail data){

        View view = getLayoutInflater().inflate(R.layout.miniprogram_share_cell,null);

        this.showOrHideTextView(view,data, R.id.tv_salary,"providesalary");

        this.showOrHideTextView(view,data,R.id.tv_company_name,"coname");

        TextView tvLocation = view.findViewById(R.id.tv_location);

        LinearLayout llLocation = view.findViewById(R.id.ll_location);

        String location = data.getString("address");

        if(TextUtils.isEmpty(location)){

            llLocation.setVisibility(View.GONE);

        }else{

            tvLocation.setText(location);
            llLocation.setVisibility(View.VISIBLE);

        }

        TextView tvDegreeWorkYear = view.findViewById(R.id.tv_degree_workyear);

        // Only the degree row is checked for null; the other lookups expect the layout to contain
        // their views.
        if(null != tvDegreeWorkYear){

            // Example: an empty degree with workyear '3' gives the no-degree text followed by ' |
            // 3'.
            final String degree = data.getString("degree");
            final String workyear = data.getString("workyear");
            tvDegreeWorkYear.setText((TextUtils.isEmpty(degree)?getString(R.string.common_text_no_degree):degree)+" | " +
                            (TextUtils.isEmpty(workyear)?getString(R.string.common_text_no_workyear):workyear));

        }

        SingleLineFlowLayout flWelfare = view.findViewById(R.id.fl_welfare);

        String welfare = data.getString("welfare");

        if(TextUtils.isEmpty(welfare)){

            flWelfare.setVisibility(View.GONE);

        }else{

            // Non-empty welfare text is handed to SingleLineFlowLayout to build its items before
            // the layout is shown.
            SingleLineFlowLayout.initWelfare(this, flWelfare, welfare);
            flWelfare.setVisibility(View.VISIBLE);
        }


        return view;
    }

    /**
     * Sets the visibility explicitly in both cases, so the result does not depend on the view's
     * previous state.
     */
    private void showOrHideTextView(View parentView,DataItemDetail itemData, final int viewId,final String stringKey){

        TextView textView  = parentView.findViewById(viewId);

        String strValue = itemData.getString(stringKey);

        if(TextUtils.isEmpty(strValue)){

            textView.setVisibility(View.GONE);

        }else{

            textView.setText(strValue);
            textView.setVisibility(View.VISIBLE);
        }

    }


}
