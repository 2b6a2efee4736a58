/*
 * Shows a bottom-anchored share sheet with WeChat chat and WeChat Moments entries for the live
 * share image. onCreate reads the share data and image from CloudLiveManager, sets up ShareTool
 * with the app keys, and fills a two-column grid from getShareList. Item taps pass through
 * AvoidFastClickAspectJ. Once it proceeds, onItemClick_aroundBody0 dispatches on the entry's
 * shareType and then finishes the activity. onActivityResult forwards results to ShareTool once
 * that exists.
 */
package com.cysanix.cloudlive.pages.share;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.cloudlive.CloudLiveManager;
import com.cysanix.cloudlive.R;
import com.cysanix.cloudlive.common.app.LiveActivities;
import com.cysanix.cloudlive.common.app.LiveBaseActivity;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.sharedialog.ShareTool;
import jobs.android.statusbar.StatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class ShareDialogActivity extends LiveBaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * 分享至微信
     */
    private static final int SHARE_TYPE_WECHAT = 1;
    /**
     * 分享至朋友圈
     */
    private static final int SHARE_TYPE_WECHAT_TIMELINE = 1 << 1;
    /**
     * 分享至QQ
     */
    private static final int SHARE_TYPE_QQ = 3;

    public static final int SHARE_CONTENT_TYPE_CONTENT = 0;
    public static final int SHARE_CONTENT_TYPE_IMAGE = 1;

    /**
     * Created in onCreate only after the share data null check, so it stays null when the activity
     * finishes early.
     */
    private ShareTool shareTool;


    /**
     * Replaced in onCreate by getShareList's result and also handed to the adapter as its backing
     * list.
     */
    private List<DataItemDetail> mShareList = new ArrayList();

    /**
     * Supplies the WeChat and QQ app keys, and the product name used for QQ shares.
     */
    private ShareDataBean shareDataBean;

    /**
     * The image passed to every share call, read once in onCreate.
     */
    private String shareImg;

    /**
     * Built once in the static block and reused for the join point of every item tap.
     */
    private static JoinPoint.StaticPart onItemClickJoinPoint;

    static {
        initJoinPoint();
    }

    /**
     * 初始化切点
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("ShareDialogActivity.java", ShareDialogActivity.class);
        onItemClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                        "com.cysanix.cloudlive.pages.share.ShareDialogActivity", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int",
                        "adapter:view:position", "", "void"), 141);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, ResourcesCompat.getColor(getResources(),
                R.color.cloud_live_transparent, null), true);
        setContentView(R.layout.cloud_live_activity_share_dialog);


        // Without share data ShareTool cannot be configured, so the activity closes at once.
        // finish does not end onCreate, hence the return.
        shareDataBean = CloudLiveManager.getInstance().getShareDataBean();
        if (shareDataBean == null) {
            finish();
            return;
        }
        shareImg = CloudLiveManager.getInstance().getLiveShareImg();

        RecyclerView recyclerView = findViewById(R.id.share_dialog_recyclerview);

        ImageView btnClose = findViewById(R.id.btn_close);
        // The close button also goes through the fast-click aspect before finishing this activity.
        btnClose.setOnClickListener(new ShareCloseClickListener(ShareDialogActivity.this));


        overridePendingTransition(R.anim.cloud_live_share_activity_fade_in,
                R.anim.cloud_live_share_activity_fade_out);

        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Before Android 8.0 the window wraps its content. From 8.0 on it gets a fixed height of
        // 195dp, converted to pixels for this display.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            wlp.height = DisplayUtil.dip2px(195.0f, this);
        }
        // Full screen width, gravity at the bottom and a 0.6 dim behind the window make the
        // activity read as a bottom sheet.
        wlp.width = DisplayUtil.getScreenWidth(this);
        wlp.gravity = Gravity.BOTTOM;
        wlp.dimAmount = 0.6f;
        window.setAttributes(wlp);

        // ShareTool gets the activity LiveActivities reports as current plus a drawable resource.
        // The WeChat and QQ keys then come from the share data.
        shareTool = new ShareTool(LiveActivities
                .getCurrentActivity(), R.drawable.cloud_live_home_top_share_portrait);
        shareTool.configWechatShare(shareDataBean.getWEiXIN_APP_KEY());
        shareTool.configQQShare(shareDataBean.getQQAPP_ID());

        // Must run after shareTool exists, because getShareList asks it which packages are
        // available.
        mShareList = getShareList();

        BaseQuickAdapter adapter = new ShareAdapter(R.layout.cloud_live_item_share_dialog, mShareList)
                ;
        adapter.setOnItemClickListener(this);

        // Two columns place the two entries side by side in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each entry stores imageId, shareType and shareText, which the adapter and the click handler
     * read back. When ShareTool reports com.tencent.mm as unavailable, only the icon switches to
     * its grey form. The entry stays in the list and still reacts to taps.
     */
    private List<DataItemDetail> getShareList() {
        List<DataItemDetail> list = new ArrayList();
        DataItemDetail item = new DataItemDetail();
        if (shareTool.isPackageAvailable("com.tencent.mm")) {
            item.setIntValue("imageId", R.drawable.cloud_live_share_icon_weixin);
        } else {
            item.setIntValue("imageId", R.drawable.cloud_live_share_icon_weixin_grey);
        }
        item.setIntValue("shareType", SHARE_TYPE_WECHAT);
        item.setStringValue("shareText", getString(R.string.cloud_live_share_text_wx));
        list.add(item);

        item = new DataItemDetail();
        if (shareTool.isPackageAvailable("com.tencent.mm")) {
            item.setIntValue("imageId", R.drawable.cloud_live_share_icon_pengyou);
        } else {
            item.setIntValue("imageId", R.drawable.cloud_live_share_icon_pengyou_grey);
        }

        item.setIntValue("shareType", SHARE_TYPE_WECHAT_TIMELINE);
        item.setStringValue("shareText", getString(R.string.cloud_live_share_text_wx_timeline));
        list.add(item);

        return list;
    }

    /**
     * Binds each entry's shareText to the item's text view and its imageId to the item's image
     * view.
     */
    protected class ShareAdapter extends BaseQuickAdapter<DataItemDetail, BaseViewHolder> {


        public ShareAdapter(@LayoutRes int layoutResId, @Nullable List<DataItemDetail> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            helper.setText(R.id.tv_share_btn, item.getString("shareText"));
            helper.setImageResource(R.id.img_share_btn, item.getInt("imageId"));
        }
    }

    /**
     * Packs the tap into a join point and a ShareDialogActivity$AjcClosure1 and hands them to
     * avoidBaseQuickRecyclerViewItemFastClick. The share body is reached only through that
     * closure, so it runs only when the advice proceeds.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        JoinPoint joinPoint = Factory.makeJP(onItemClickJoinPoint, this, this, new Object[]{adapter, view
                , Conversions.intObject(position)});
        AvoidFastClickAspectJ avoidFastClickAspectJ = AvoidFastClickAspectJ
                .aspectOf();
        ProceedingJoinPoint linkClosureAndJoinPoint = new ShareDialogActivity$AjcClosure1(new Object[]{
                this, adapter, view, Conversions.intObject(position), joinPoint}).linkClosureAndJoinPoint(69648);
        avoidFastClickAspectJ.avoidBaseQuickRecyclerViewItemFastClick(linkClosureAndJoinPoint);
    }

    /**
     * Looks up the tapped entry by position in the adapter's data and switches on its shareType.
     * Type 1 calls sharePicToWX with 0, type 2 calls it with 1, and type 3 calls sharePicToQQ with
     * the product name and a QQShareCallBack. Any other value starts no share.
     */
    static final void onItemClick_aroundBody0(ShareDialogActivity shareDialogActivity, BaseQuickAdapter
            adapter, View view, int position, JoinPoint joinPoint) {
        DataItemDetail doAction = (DataItemDetail) adapter.getData().get(position);
        switch (doAction.getInt("shareType")) {
            case SHARE_TYPE_WECHAT:
                shareDialogActivity.shareTool.sharePicToWX(0, shareDialogActivity.shareImg);
                break;
            case SHARE_TYPE_WECHAT_TIMELINE:
                shareDialogActivity.shareTool.sharePicToWX(1, shareDialogActivity.shareImg);
                break;
            case SHARE_TYPE_QQ:
                shareDialogActivity.shareTool.sharePicToQQ(shareDialogActivity.shareImg, shareDialogActivity.shareDataBean.getAPP_PRODUCT_NAME(), new QQShareCallBack(shareDialogActivity));
                break;
        }
        // Runs after every tap that reaches this body, whether or not a share started, so the
        // sheet closes once a target is chosen.
        shareDialogActivity.finish();
    }

    /**
     * Forwards results to ShareTool. The null check covers the case where onCreate returned before
     * shareTool was built.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareTool != null) {
            shareTool.doResultIntent(requestCode, resultCode, data);
        }
    }
}
