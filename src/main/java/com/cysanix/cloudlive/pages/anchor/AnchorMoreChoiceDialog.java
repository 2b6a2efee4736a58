/*
 * Bottom sheet of action buttons for the anchor's live room, laid out as a grid whose items depend
 * on CloudLiveManager.isPlayingVideo(). onCreate builds the item list, hands it to ChoiceAdapter
 * and registers a play-status listener that rebuilds the list whenever playback or looping
 * changes; dismissing the dialog unregisters that listener. A tap goes through onItemClick, which
 * passes a closure to the fast-click aspect. When that closure runs, onItemClick_aroundBody0
 * forwards the item's choiceType to LiveRoomAnchorActivity and dismisses the dialog.
 */
package com.cysanix.cloudlive.pages.anchor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.cloudlive.CloudLiveManager;
import com.cysanix.cloudlive.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class AnchorMoreChoiceDialog extends Dialog implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Set once in the static initializer to describe onItemClick. Each onItemClick call uses it to
     * build that click's JoinPoint.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Hosting activity; every item choice is forwarded to its onMoreChoiceBtnClick.
     */
    private LiveRoomAnchorActivity mActivity;
    private RecyclerView mRvMoreChoice;
    private ChoiceAdapter mChoiceAdapter;
    /**
     * The single list instance handed to the adapter; refreshChoiceList refills it in place rather
     * than replacing it.
     */
    private List<DataItemDetail> mChoiceList;

    /**
     * Kept in a field so the very instance that was registered can be removed when the dialog is
     * dismissed.
     */
    private CloudLiveManager.VideoPlayStatusListener mPlayStatusListener;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AnchorMoreChoiceDialog.java", AnchorMoreChoiceDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.cysanix.cloudlive.pages.anchor.AnchorMoreChoiceDialog",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                        "void"), 165);
    }

    public AnchorMoreChoiceDialog(Context context) {
        super(context, R.style.cloud_live_LinkDialog);
        // The context must be a LiveRoomAnchorActivity; any other context throws
        // ClassCastException here.
        mActivity = (LiveRoomAnchorActivity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_live_activity_anchor_more_choice);

        windowDeploy();

        // Filled before the adapter is created, so ChoiceAdapter receives a non-null list.
        refreshChoiceList();

        mPlayStatusListener = new CloudLiveManager.VideoPlayStatusListener() {
            @Override
            public void onPlayStatusChange(boolean isPlay) {
                refreshChoiceListThenShow();
                // Stopping the video leaves two items, so the grid drops back to two columns with
                // the wider 50dp side padding used by onCreate in the non-playing case.
                if (!isPlay && mRvMoreChoice != null) {
                    mRvMoreChoice.post(new Runnable() {
                        @Override
                        public void run() {
                            mRvMoreChoice.setLayoutManager(new GridLayoutManager(mActivity, 2));
                            mRvMoreChoice.setPadding(DisplayUtil.dip2px(50, mActivity), 0, DisplayUtil.dip2px(50, mActivity), 0);
                        }
                    });
                }
            }

            @Override
            public void onPlayLoopChange(boolean isLoop) {
                refreshChoiceListThenShow();
            }
        };
        // The listener is registered before mRvMoreChoice is looked up. A callback that arrives
        // that early is skipped by the null checks.
        CloudLiveManager.getInstance().addVideoPlayStatusListener(mPlayStatusListener);

        mRvMoreChoice = (RecyclerView) findViewById(R.id.rv_anchor_more_choice);

        mChoiceAdapter = new ChoiceAdapter(mChoiceList);
        mChoiceAdapter.setOnItemClickListener(this);

        // Column count follows item count. While a video plays there are 3 items in 3 columns with
        // 16dp padding; otherwise there are 2 items in 2 columns with 50dp padding, so either mode
        // fills exactly one row.
        int spanCount = 2;
        if (CloudLiveManager.getInstance().isPlayingVideo()) {
            spanCount = 3;
            mRvMoreChoice.setPadding(DisplayUtil.dip2px(16, mActivity), 0, DisplayUtil.dip2px(16, mActivity), 0);
        } else {
            mRvMoreChoice.setPadding(DisplayUtil.dip2px(50, mActivity), 0, DisplayUtil.dip2px(50, mActivity), 0);
        }
        mRvMoreChoice.setLayoutManager(new GridLayoutManager(mActivity, spanCount));
        mRvMoreChoice.setAdapter(mChoiceAdapter);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Pairs with the addVideoPlayStatusListener call above, so play-status callbacks
                // stop reaching this dialog once it is gone.
                CloudLiveManager.getInstance().removeVideoPlayStatusListener(mPlayStatusListener);
            }
        });
    }

    /**
     * Posts the rebuild and the adapter notification together to the RecyclerView's queue, so the
     * list is never left changed without the adapter being told. Does nothing before the view has
     * been found.
     */
    private void refreshChoiceListThenShow() {
        if (mRvMoreChoice != null) {
            mRvMoreChoice.post(new Runnable() {
                @Override
                public void run() {
                    refreshChoiceList();
                    mChoiceAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 窗口统一调整(底部显示 宽度为屏幕宽度)
     */
    private void windowDeploy() {
        // getWindow can return null, in which case the window layout is left as the style defines
        // it.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度为屏幕宽度
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;//高度自适应
            window.setGravity(Gravity.BOTTOM);//设置底部显示
            window.setAttributes(params);
        }
    }

    private void refreshChoiceList() {
        // Cleared in place on later calls, so the adapter built from this same list sees the new
        // items after notifyDataSetChanged.
        if (mChoiceList == null) {
            mChoiceList = new ArrayList<>();
        } else {
            mChoiceList.clear();
        }

        // choiceType codes sent to onMoreChoiceBtnClick are 0 camera live, 1 play or change video,
        // 2 flip camera and 3 loop mode. While playing, the list holds types 0, 1 and 3; otherwise
        // it holds 1 and 2, so type 1 appears in both modes.
        if (CloudLiveManager.getInstance().isPlayingVideo()) {
            DataItemDetail cameraLiveItem = new DataItemDetail();
            cameraLiveItem.setIntValue("choiceType", 0);
            cameraLiveItem.setIntValue("choiceImg", R.drawable.cloud_live_common_more_camera);
            cameraLiveItem.setStringValue("choiceText", mActivity.getString(R.string.cloud_live_author_more_choice_switch_to_camera_live));
            mChoiceList.add(cameraLiveItem);

            DataItemDetail changeVideoItem = new DataItemDetail();
            changeVideoItem.setIntValue("choiceType", 1);
            changeVideoItem.setIntValue("choiceImg", R.drawable.cloud_live_common_more_video_switch);
            changeVideoItem.setStringValue("choiceText", mActivity.getString(R.string.cloud_live_author_more_choice_change_play_video));
            mChoiceList.add(changeVideoItem);

            DataItemDetail videoLoopItem = new DataItemDetail();
            videoLoopItem.setIntValue("choiceType", 3);
            // Icon and text show the current loop state. onPlayLoopChange rebuilds the list, so
            // they follow each change.
            boolean isVideoLoop = CloudLiveManager.getInstance().isVideoLoop();
            videoLoopItem.setIntValue("choiceImg", isVideoLoop ? R.drawable.cloud_live_common_more_circle : R.drawable.cloud_live_common_more_circle_none);
            videoLoopItem.setStringValue("choiceText", mActivity.getString(isVideoLoop ? R.string.cloud_live_author_more_choice_play_video_loop_now : R.string.cloud_live_author_more_choice_play_video_one_time_now));
            mChoiceList.add(videoLoopItem);
        } else {
            DataItemDetail playVideoItem = new DataItemDetail();
            playVideoItem.setIntValue("choiceType", 1);
            playVideoItem.setIntValue("choiceImg", R.drawable.cloud_live_common_more_video_switch);
            playVideoItem.setStringValue("choiceText", mActivity.getString(R.string.cloud_live_author_more_choice_play_video));
            mChoiceList.add(playVideoItem);

            DataItemDetail flipCameraItem = new DataItemDetail();
            flipCameraItem.setIntValue("choiceType", 2);
            flipCameraItem.setIntValue("choiceImg", R.drawable.cloud_live_common_flip_camera);
            flipCameraItem.setStringValue("choiceText", mActivity.getString(R.string.cloud_live_author_more_choice_switch_front_or_back_camera));
            mChoiceList.add(flipCameraItem);
        }
    }

    // 点击的实际处理，由防快速点击切面回调
    static final void onItemClick_aroundBody0(AnchorMoreChoiceDialog dialog, BaseQuickAdapter adapter, View view, int position,
            JoinPoint joinPoint) {
        // The position indexes the adapter's data list, whose items all carry the choiceType key
        // set in refreshChoiceList.
        int choiceType = ((DataItemDetail) adapter.getData().get(position)).getInt("choiceType");
        dialog.mActivity.onMoreChoiceBtnClick(choiceType);
        // Dismissing fires the dismiss listener set in onCreate, which unregisters the play-status
        // listener.
        dialog.dismiss();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        // The order must match the indexes read in AnchorMoreChoiceDialog$AjcClosure1.run: 0
        // dialog, 1 adapter, 2 view, 3 boxed position, 4 join point.
        Object[] state = {this, adapter, view, Conversions.intObject(position), joinPoint};
        // The click is handled only if the aspect runs the closure; if it does not, the tap has no
        // effect.
        aspect.avoidBaseQuickRecyclerViewItemFastClick(new AnchorMoreChoiceDialog$AjcClosure1(state)
                .linkClosureAndJoinPoint(69648));
    }

    /**
     * Binds each DataItemDetail to one grid cell of the item layout.
     */
    protected class ChoiceAdapter extends BaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        ChoiceAdapter(List<DataItemDetail> data) {
            super(R.layout.cloud_live_item_more_choice, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            // Reads the choiceText and choiceImg keys that refreshChoiceList writes.
            helper.setText(R.id.tv_choice_btn, item.getString("choiceText"));
            helper.setImageResource(R.id.img_choice_btn, item.getInt("choiceImg"));
        }
    }
}
