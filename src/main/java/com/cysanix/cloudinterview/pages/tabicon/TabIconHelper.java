/*
 * Builds and runs the row of call-control icons: microphone, camera, members, plus extra icons
 * from UserInfoManager, with any icons beyond five moved into a MoreFucDialog. The constructor
 * decides from the activity type whether this is the waiting room, then calls init(), which
 * assembles the icon list once. showYourself() binds that list to a five-column grid and routes
 * taps to each icon's onIconClick. Each icon reads its drawable and label from UserInfoManager on
 * every bind, so refreshTabIcons() redraws the current state. setTRTCCloudManager() must be called
 * before the microphone or camera icon is tapped, and showYourself() before refreshTabIcons().
 */
package com.cysanix.cloudinterview.pages.tabicon;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cysanix.cloudinterview.CloudInterview;
import com.cysanix.cloudinterview.R;
import com.cysanix.cloudinterview.UserInfoManager;
import com.cysanix.cloudinterview.pages.WaitingRoomActivity;
import com.cysanix.cloudinterview.pages.member.MembersActivity;
import com.cysanix.cloudinterview.tim.TIMUtils;
import com.cysanix.cloudinterview.trtc.sdkadapter.TRTCCloudManager;
import com.cysanix.cloudinterview.trtc.sdkadapter.widget.videolayout.UserItem;
import com.cysanix.cloudinterview.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import jobs.android.cloudarouter.cloudinterview.CloudInterviewService.InterviewTabIcon;

/**
 * tab图标模块辅助类（摄像头、麦克风、成员等）
 */
public class TabIconHelper {
    private Activity mActivity;
    private RecyclerView mRvTabIcons;
    private TRTCCloudManager mTRTCCloudManager;
    private List<InterviewTabIcon> mTabIconList;
    private List<InterviewTabIcon> mMoreFucIconList;//更多功能图标列表
    private MoreFucDialog moreFucDialog = null;
    private TabIconAdapter mAdapter;
    /**
     * When true, the bar holds only the camera and members icons, the camera skips the suspend
     * check, and no job-seeker control update is sent.
     */
    private boolean mIsInWaitingRoom = false;

    //用户私有变量
    private String mUserId;
    private UserInfoManager mUserInfoManager;

    public TabIconHelper(Activity activity, RecyclerView rvTabIcons) {
        mActivity = activity;
        if (activity instanceof WaitingRoomActivity){
            mIsInWaitingRoom = true;
        }else {
            mIsInWaitingRoom = false;
        }
        // The user id is read once here, and every later toggle looks up and updates this same
        // user's UserItem.
        mUserId = UserInfoManager.getInstance().getUserIdFromTencent();
        mUserInfoManager = UserInfoManager.getInstance();
        mRvTabIcons = rvTabIcons;

        init();
    }

    public void setTRTCCloudManager(TRTCCloudManager trtcCloudManager) {
        mTRTCCloudManager = trtcCloudManager;
    }

    private void init() {
        mTabIconList = new ArrayList<>();
        mMoreFucIconList = new ArrayList<>();

        if (!mIsInWaitingRoom){
            mTabIconList.add(new InterviewTabIcon() {
                @Override
                public int getIconResourceId() {
                    if (!PermissionUtils.hasAudioPermission(mActivity)) {
                        return R.drawable.cloud_interview_video_microphone_off;
                    }
                    // While isSuspendReceiving() is true for interview role 0, the microphone
                    // shows as off and taps are ignored, whatever the stored audio state is.
                    if (mUserInfoManager.isSuspendReceiving() && mUserInfoManager.getInterviewRole() == 0) {
                        return R.drawable.cloud_interview_video_microphone_off;
                    }
                    UserItem userItem = mUserInfoManager.getUserItem(mUserId);
                    // A missing UserItem counts as audio off.
                    boolean isAudioAvailable = userItem != null && userItem.isAudioAvailable();
                    return isAudioAvailable ? R.drawable.cloud_interview_video_microphone_on : R.drawable.cloud_interview_video_microphone_off;
                }

                @Override
                public String getIconText() {
                    if (!PermissionUtils.hasAudioPermission(mActivity)) {
                        return mActivity.getString(R.string.cloud_interview_tab_icon_open_audio);
                    }
                    if (mUserInfoManager.isSuspendReceiving() && mUserInfoManager.getInterviewRole() == 0) {
                        return mActivity.getString(R.string.cloud_interview_tab_icon_open_audio);
                    }
                    UserItem userItem = mUserInfoManager.getUserItem(mUserId);
                    boolean isAudioAvailable = userItem != null && userItem.isAudioAvailable();
                    return isAudioAvailable ? mActivity.getString(R.string.cloud_interview_tab_icon_close_audio) : mActivity.getString(R.string.cloud_interview_tab_icon_open_audio);
                }

                @Override
                public void onIconClick(ImageView iconImg, TextView iconText, Activity activity) {
                    if (!PermissionUtils.checkAudioPermission(mActivity)) return;
                    if (mUserInfoManager.isSuspendReceiving() && mUserInfoManager.getInterviewRole() == 0) {
                        return;
                    }
                    UserItem userItem = mUserInfoManager.getUserItem(mUserId);
                    boolean isAudioAvailable = userItem != null && userItem.isAudioAvailable();
                    // The current state decides both the mute call and the stored flag. With audio
                    // on, muteLocalAudio(true) mutes and the flag becomes false, and the reverse
                    // happens when audio is off.
                    mTRTCCloudManager.muteLocalAudio(isAudioAvailable);
                    mUserInfoManager.setUserAudioAvailable(mUserId, !isAudioAvailable);

                    // The image uses the value captured before the flag flipped, so it picks the
                    // opposite drawable. getIconText() re-reads UserInfoManager and so already
                    // returns the label for the new state. Either view may be null, as in
                    // MoreFucDialog, which passes no image view.
                    if (iconImg != null){
                        iconImg.setImageResource(isAudioAvailable ? R.drawable.cloud_interview_video_microphone_off : R.drawable.cloud_interview_video_microphone_on);
                    }
                    if (iconText != null) {
                        iconText.setText(getIconText());
                    }

                    // Reports the new microphone state in the second argument: "1" after muting
                    // and "0" after unmuting, with the other two arguments null.
                    CloudInterview.setJobSeekersControl(null, isAudioAvailable ? "1" : "0", null);
                }
            });
        }

        // The camera icon is added in both rooms. In the waiting room the suspend check is
        // skipped, so the camera can be toggled there regardless of that flag.
        mTabIconList.add(new InterviewTabIcon() {
            @Override
            public int getIconResourceId() {
                if (!PermissionUtils.hasVideoPermission(mActivity)) {
                    return R.drawable.cloud_interview_video_camera_off;
                }
                if (!mIsInWaitingRoom && mUserInfoManager.isSuspendReceiving() && mUserInfoManager.getInterviewRole() == 0) {
                    return R.drawable.cloud_interview_video_camera_off;
                }
                UserItem userItem = mUserInfoManager.getUserItem(mUserId);
                boolean isVideoAvailable = userItem != null && userItem.isVideoAvailable();
                return isVideoAvailable ? R.drawable.cloud_interview_video_camera_on : R.drawable.cloud_interview_video_camera_off;
            }

            @Override
            public String getIconText() {
                if (!PermissionUtils.hasVideoPermission(mActivity)) {
                    return mActivity.getString(R.string.cloud_interview_tab_icon_open_video);
                }
                if (!mIsInWaitingRoom && mUserInfoManager.isSuspendReceiving() && mUserInfoManager.getInterviewRole() == 0) {
                    return mActivity.getString(R.string.cloud_interview_tab_icon_open_video);
                }
                UserItem userItem = mUserInfoManager.getUserItem(mUserId);
                boolean isVideoAvailable = userItem != null && userItem.isVideoAvailable();
                return isVideoAvailable ? mActivity.getString(R.string.cloud_interview_tab_icon_close_video) : mActivity.getString(R.string.cloud_interview_tab_icon_open_video);
            }

            @Override
            public void onIconClick(ImageView iconImg, TextView iconText, Activity activity) {
                if (!PermissionUtils.checkVideoPermission(mActivity)) return;
                if (!mIsInWaitingRoom && mUserInfoManager.isSuspendReceiving() && mUserInfoManager.getInterviewRole() == 0) {
                    return;
                }
                UserItem userItem = mUserInfoManager.getUserItem(mUserId);
                boolean isVideoAvailable = userItem != null && userItem.isVideoAvailable();
                // This is the same toggle as the microphone: muteLocalVideo(true) when video was
                // on, then the stored flag is flipped.
                mTRTCCloudManager.muteLocalVideo(isVideoAvailable);
                mUserInfoManager.setUserVideoAvailable(mUserId, !isVideoAvailable);

                if (iconImg != null){
                    iconImg.setImageResource(isVideoAvailable ? R.drawable.cloud_interview_video_camera_off : R.drawable.cloud_interview_video_camera_on);
                }
                if (iconText != null) {
                    iconText.setText(getIconText());
                }

                // Only the video room reports the camera state, in the third argument, using the
                // same convention of "1" after muting.
                if (!mIsInWaitingRoom){
                    CloudInterview.setJobSeekersControl(null, null, isVideoAvailable ? "1" : "0");
                }
            }
        });
        mTabIconList.add(new InterviewTabIcon() {
            @Override
            public int getIconResourceId() {
                // The unread flag is read on every bind, so calling refreshTabIcons() after it
                // changes switches to the red-dot drawable.
                if (TIMUtils.hasUnReadMessage) {
                    return R.drawable.cloud_interview_video_member_redpoint;
                }
                return R.drawable.cloud_interview_video_member;
            }

            @Override
            public String getIconText() {
                return mActivity.getString(R.string.cloud_interview_tab_icon_member);
            }

            @Override
            public void onIconClick(ImageView iconImg, TextView iconText, Activity activity) {
                // The members screen is told which room opened it.
                if (mIsInWaitingRoom){
                    MembersActivity.showActivity(activity, MembersActivity.FROM_WAITING_ROOM);
                }else {
                    MembersActivity.showActivity(activity, MembersActivity.FROM_VIDEO_ROOM);
                }
            }
        });

        // Extra icons are appended after the built-in ones, and only outside the waiting room. A
        // null or empty list adds nothing.
        List<InterviewTabIcon> extraFuncIcons = UserInfoManager.getInstance().getIconList();
        if (!mIsInWaitingRoom){
            if (extraFuncIcons != null && extraFuncIcons.size() > 0) {
                mTabIconList.addAll(extraFuncIcons);
            }
        }


        // With more than five icons, the fifth slot becomes the more button and everything after
        // it moves to the dialog. For example, 3 built-in icons plus 4 extras gives 7. Inserting
        // at index 4 makes 8, and indices 5 to 7 (extras 2 to 4) move to mMoreFucIconList. The bar
        // then keeps microphone, camera, members, extra 1 and more. Exactly five icons fit without
        // a more button, and the waiting room, with two icons, never gets one.
        if (mTabIconList.size() > 5) {
            mTabIconList.add(4, new InterviewTabIcon() {
                @Override
                public int getIconResourceId() {
                    return R.drawable.cloud_interview_video_more;
                }

                @Override
                public String getIconText() {
                    return mActivity.getString(R.string.cloud_interview_tab_icon_more_func);
                }

                @Override
                public void onIconClick(ImageView iconImg, TextView iconText, Activity activity) {
                    // The dialog is created on the first tap and reused after that. It holds
                    // mMoreFucIconList itself, which is filled below before any tap can happen.
                    if (moreFucDialog == null) {
                        moreFucDialog = new MoreFucDialog(activity, mMoreFucIconList);
                    }
                    moreFucDialog.show();
                }
            });
            // subList is a view backed by mTabIconList, so its items are copied into the overflow
            // list before removeAll changes the backing list.
            mMoreFucIconList.addAll(mTabIconList.subList(5, mTabIconList.size()));
            mTabIconList.removeAll(mMoreFucIconList);
        }
    }

    public void showYourself() {
        // Five columns match the at most five icons init() leaves in the bar, so they fit on one
        // row.
        mRvTabIcons.setLayoutManager(new GridLayoutManager(mActivity, 5));
        mAdapter = new TabIconAdapter(mTabIconList);
        mRvTabIcons.setAdapter(mAdapter);

        mRvTabIcons.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                InterviewTabIcon icon = (InterviewTabIcon) adapter.getItem(position);
                if (icon != null && view != null){
                    // Both the image and text views of the tapped cell are passed, so toggle icons
                    // update that cell at once without refreshing the whole grid.
                    icon.onIconClick(view.findViewById(R.id.img_tab_icon), view.findViewById(R.id.tv_tab_icon), mActivity);
                }
            }
        });
    }

    public void refreshTabIcons() {
        // Requires showYourself() to have run, since mAdapter is created there. Rebinding
        // re-evaluates every icon's drawable and label.
        mAdapter.notifyDataSetChanged();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for PermissionUtils.REQUEST_CODE are handled, and only the first
        // permission; an empty result array, as from a cancelled request, is ignored.
        if (requestCode == PermissionUtils.REQUEST_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                //可以提示用户为什么必须要启动权限。
                PermissionUtils.showPermissionRefuseDialog(mActivity, permissions[0]);
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //通知授权成功
                UserInfoManager.getInstance().notifyPermissionGranted(permissions[0]);
            }
        }
    }

    private class TabIconAdapter extends BaseQuickAdapter<InterviewTabIcon, BaseViewHolder> {

        TabIconAdapter(List<InterviewTabIcon> list) {
            super(R.layout.cloud_interview_item_tab_icon, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, InterviewTabIcon item) {
            // Both getters are called on every bind. The adapter keeps no icon state of its own
            // and shows whatever UserInfoManager and the permission checks report at that moment.
            helper.setImageResource(R.id.img_tab_icon, item.getIconResourceId());
            helper.setText(R.id.tv_tab_icon, item.getIconText());
        }
    }
}
