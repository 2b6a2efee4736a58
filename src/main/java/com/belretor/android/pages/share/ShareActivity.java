/*
 * Shows a screen of share buttons and sends the app link to the target the user taps. setupViews
 * binds the views, sets up ShareTool, builds one item per share type and lays the items out in a
 * single grid row. A tap reaches onItemClick, which wraps its arguments in an ItemClickClosure and
 * hands that to the AvoidFastClickAspectJ advice. If the advice proceeds, handleItemClick reads
 * the item's share type and calls ShareTool. onActivityResult passes results back to the same
 * ShareTool, so one shareTool instance is shared by setup, clicks and results.
 */
package com.belretor.android.pages.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.taskcenter.TaskCenterActivity;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.sharedialog.ShareCallBack;
import jobs.android.sharedialog.ShareTool;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.LightStatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 分享App
 */
public class ShareActivity extends MddBasicActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Static description of the onItemClick execution, reused for every click's JoinPoint. The
     * static initializer fills it, so it is set before any instance exists.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the signature that ajc$tjp_0 describes. The parameter types and names here must match
     * onItemClick, since the JoinPoint built from it carries that method's three arguments.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ShareActivity.java", ShareActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.belretor.android.pages.share.ShareActivity", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 145);
    }

    /**
     * Starts this screen from the given activity with no extras, which fits onInitParams reading
     * nothing.
     */
    public static void showActivity(MddBasicActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ShareActivity.class);
        activity.startActivity(intent);
    }

    @BindView(R.id.invite_btn_recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.topview)
    CommonTopView mTopview;
    @BindView(R.id.share_top_banner)
    ImageView mTopBanner;

    private List<DataItemDetail> mShareList = new ArrayList<>();//分享列表
    private Bitmap mThumb = null;

    /**
     * Share type codes stored under "shareType" in each list item and matched again in
     * handleItemClick; the values only need to differ from each other.
     */
    private static final int SHARE_TYPE_WECHAT = 1;
    private static final int SHARE_TYPE_QQ = 2;
    private static final int SHARE_TYPE_WECHAT_TIMELINE = 3;

    /**
     * Created in setupViews and used by getShareList, handleItemClick and onActivityResult. It
     * stays null until setupViews runs.
     */
    private ShareTool shareTool;

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_to_friend);
        // Binding must come before the next lines, because they use mTopview, mTopBanner and
        // mRecyclerview.
        ButterKnife.bind(this);
        mTopview.setAppTitle(getResources().getString(R.string.share_title));//标题
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        Glide.with(this).load(R.drawable.my_invitation).into(mTopBanner);
        // shareTool must exist before getShareList is called, because getShareList calls
        // isPackageAvailable on it.
        shareTool = new ShareTool(this,R.drawable.logo);
        shareTool.configWechatShare("YOUR_WECHAT_APP_ID");
        shareTool.configQQShare("YOUR_QQ_APP_ID");
        mShareList = getShareList();
        ShareActivity.ShareAdapter shareAdapter = new ShareActivity.ShareAdapter(R.layout.item_share_btn, mShareList);
        shareAdapter.setOnItemClickListener(this);
        // The span count equals the list size, which is three here, so all the buttons sit in one
        // row.
        mRecyclerview.setLayoutManager(new GridLayoutManager(this, mShareList.size()));
        mRecyclerview.setAdapter(shareAdapter);
    }

    /**
     * Builds three items in grid order: WECHAT, QQ, WECHAT_TIMELINE. Each item holds imageId,
     * shareType and shareText, which ShareAdapter.convert and handleItemClick read back.
     */
    private List<DataItemDetail> getShareList() {
        List<DataItemDetail> list = new ArrayList<>();
        DataItemDetail wechatItem = new DataItemDetail();
        // The gray icon is chosen when the package check fails, but the item is still added and
        // can still be tapped.
        if(shareTool.isPackageAvailable("com.tencent.mm")){
            wechatItem.setIntValue("imageId", R.drawable.news_write_wechat);
        }else{
            wechatItem.setIntValue("imageId", R.drawable.news_write_wechat_gray);
        }

        wechatItem.setIntValue("shareType", SHARE_TYPE_WECHAT);
        wechatItem.setStringValue("shareText", getString(R.string.share_text_wx));
        list.add(wechatItem);

        DataItemDetail qqItem = new DataItemDetail();
        if(shareTool.isPackageAvailable("com.tencent.mobileqq")){
            qqItem.setIntValue("imageId", R.drawable.news_write_qq);
        }else{
            qqItem.setIntValue("imageId", R.drawable.news_write_qq_gray);
        }

        qqItem.setIntValue("shareType", SHARE_TYPE_QQ);
        qqItem.setStringValue("shareText", getString(R.string.share_text_qq));
        list.add(qqItem);

        DataItemDetail timelineItem = new DataItemDetail();
        // Checks the same package as the first item, so both of those icons are gray or colored
        // together.
        if(shareTool.isPackageAvailable("com.tencent.mm")){
            timelineItem.setIntValue("imageId", R.drawable.news_write_friend);
        }else{
            timelineItem.setIntValue("imageId", R.drawable.news_write_friend_gray);
        }
        timelineItem.setIntValue("shareType", SHARE_TYPE_WECHAT_TIMELINE);
        timelineItem.setStringValue("shareText", getString(R.string.share_text_wx_timeline));
        list.add(timelineItem);
        return list;
    }

    /**
     * 缩放Bitmap图片
     *
     * @param bitmap 源位图
     * @param width  要缩放的宽度
     * @param height 要缩放的高度
     * @return 新的位图
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitmap, int width, int height) {
        int orgWidth = bitmap.getWidth();
        int orgHeight = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // Scale factors are target size over source size for each axis, so the aspect ratio can
        // change: 200x100 scaled to 100x100 gives factors of 0.5 and 1.0.
        matrix.postScale((float) width / orgWidth, (float) height / orgHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, orgWidth, orgHeight, matrix, true);
    }

    /**
     * Runs the click once the aspect proceeds. position indexes the adapter's data, so it must be
     * a valid index or get throws. The item's shareType picks the branch, and an unknown type does
     * nothing.
     */
    static final void handleItemClick(ShareActivity activity, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
        int shareType = ((DataItemDetail) adapter.getData().get(position)).getInt("shareType");
        switch (shareType) {
            case SHARE_TYPE_WECHAT://微信好友
                // Each statistics event is logged before its share call, so it counts taps, not
                // completed shares.
                StatisticsClickEvent.setEvent("my_yaoqing_weixin");
                // The first argument is 0 here and 1 in the WECHAT_TIMELINE branch. That is the
                // only difference between the two WX calls.
                activity.shareTool.shareContentToWX(0,"http://app.example",null,"\u793a\u4f8b\u62db\u8058\u5e73\u53f0","\u7ed9\u4f60\u5206\u4eab\u4e00\u4e2a\u670d\u52a1\u4e1a\u62db\u8058\u5e73\u53f0\uff0c\u804c\u4f4d\u9760\u8c31\u3001\u540d\u4f01\u591a\u3001\u5165\u804c\u5feb\u3002\u8d76\u5feb\u70b9\u51fb\u4e0b\u8f7d\u5427~");
                break;
            case SHARE_TYPE_QQ://QQ好友
                StatisticsClickEvent.setEvent("my_yaoqing_qq");
                activity.shareTool.shareContentToQQ("http://app.example","https://img.example/logo-120.png","\u793a\u4f8b\u62db\u8058\u5e73\u53f0","\u7ed9\u4f60\u5206\u4eab\u4e00\u4e2a\u670d\u52a1\u4e1a\u62db\u8058\u5e73\u53f0\uff0c\u804c\u4f4d\u9760\u8c31\u3001\u540d\u4f01\u591a\u3001\u5165\u804c\u5feb\u3002\u8d76\u5feb\u70b9\u51fb\u4e0b\u8f7d\u5427~", "sample_adr"
                        , new ShareCallBack() {
                            @Override
                            public void shareCallBackSuccess() {
                                TaskCenterActivity.recordSuccessfulShare();
                            }
                        });
                break;
            case SHARE_TYPE_WECHAT_TIMELINE://微信朋友圈
                StatisticsClickEvent.setEvent("my_yaoqing_pengyou");
                activity.shareTool.shareContentToWX(1,"http://app.example",null,"\u793a\u4f8b\u62db\u8058\u5e73\u53f0","\u7ed9\u4f60\u5206\u4eab\u4e00\u4e2a\u670d\u52a1\u4e1a\u62db\u8058\u5e73\u53f0\uff0c\u804c\u4f4d\u9760\u8c31\u3001\u540d\u4f01\u591a\u3001\u5165\u804c\u5feb\u3002\u8d76\u5feb\u70b9\u51fb\u4e0b\u8f7d\u5427~");
                break;
            default:
                break;
        }
    }

    /**
     * 点击经防快速点击切面转发到 handleItemClick
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Wraps this call's three arguments in a JoinPoint. position is boxed because the array
        // holds objects.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        // The order here must match the casts in ItemClickClosure.run: activity, adapter, view,
        // position, joinPoint.
        Object[] args = {this, adapter, view, Conversions.intObject(position), joinPoint};
        // handleItemClick runs only if the around advice proceeds with this closure.
        aspect.avoidBaseQuickRecyclerViewItemFastClick(new ItemClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Renders each item's shareText and imageId into one button cell of item_share_btn.
     */
    protected class ShareAdapter extends MddBaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        public ShareAdapter(int layoutResId, List<DataItemDetail> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            helper.setText(R.id.tv_share_btn, item.getString("shareText"));
            helper.setImageResource(R.id.img_share_btn, item.getInt("imageId"));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips the case where setupViews has not created shareTool yet. Every other result goes
        // to ShareTool.
        if(shareTool!=null){
            shareTool.doResultIntent(requestCode, resultCode, data);
        }
    }
}
