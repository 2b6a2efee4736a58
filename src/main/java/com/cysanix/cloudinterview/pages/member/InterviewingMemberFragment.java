/*
 * Shows the members currently in the interview room as a vertical list, with a name row, a
 * "myself" marker, a camera icon and a mic icon for each member. MembersActivity pushes full room
 * snapshots into refreshInterviewingUserList and relays per-user audio and video changes to the
 * two matching methods. All of these edit mInterviewingUserList, the same list object the adapter
 * draws from, and then notify the adapter. Two permission flags decide the icons on the local
 * user's row. They are read when the view is built and updated by UserInfoManager permission
 * callbacks; the listener added in initViewOrEvent is removed in onDestroy.
 */
package com.cysanix.cloudinterview.pages.member;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.cloudinterview.R;
import com.cysanix.cloudinterview.UserInfoManager;
import com.cysanix.cloudinterview.common.app.InterviewLazyFragment;
import com.cysanix.cloudinterview.trtc.sdkadapter.widget.videolayout.UserItem;
import com.cysanix.cloudinterview.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class InterviewingMemberFragment extends InterviewLazyFragment implements UserInfoManager.PermissionListener {
    private RecyclerView mRecyclerView;
    private MemberAdapter mAdapter;
    /**
     * This list object is shared with MemberAdapter, so it is cleared and refilled in place rather
     * than reassigned; a new list would leave the adapter drawing the old one.
     */
    private List<UserItem> mInterviewingUserList = new ArrayList<>();

    /**
     * These flags only affect the local user's row, where an available stream is still drawn as
     * off until the matching permission is granted.
     */
    private boolean isVideoPerGranted = false, isAudioPerGranted = false;

    @Override
    protected int getLayoutId() {
        return R.layout.cloud_interview_fragment_interviewing_member;
    }

    @Override
    protected void initViewOrEvent(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.rv_interviewing_member);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MemberAdapter(mInterviewingUserList);
        mRecyclerView.setAdapter(mAdapter);

        // Initial permission state is read once here; later grants arrive through
        // onPermissionGranted.
        isVideoPerGranted = PermissionUtils.hasVideoPermission(getActivity());
        isAudioPerGranted = PermissionUtils.hasAudioPermission(getActivity());

        // Registered only after the adapter exists, so callbacks can refresh rows; paired with the
        // removal in onDestroy.
        UserInfoManager.getInstance().addPermissionListener(this);
    }

    @Override
    public void onPermissionGranted(String permission) {
        // Only camera and record-audio grants change anything, and any other permission string
        // falls through. A full refresh is used because the local user's row position is not
        // tracked here.
        switch (permission) {
            case Manifest.permission.CAMERA:
                isVideoPerGranted = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case Manifest.permission.RECORD_AUDIO:
                isAudioPerGranted = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        UserInfoManager.getInstance().removePermissionListener(this);
        super.onDestroy();
    }

    /**
     * Updates only rows whose user id matches and whose flag really differs, then notifies just
     * that position. A null or empty id returns at once.
     */
    public void onUserAudioAvailableChanged(String userId, boolean isAudioAvailable) {
        if(TextUtils.isEmpty(userId)){
            return;
        }
        for (UserItem item : mInterviewingUserList) {
            if (userId.equals(item.getUserId()) && isAudioAvailable != item.isAudioAvailable()) {
                // indexOf gives the adapter position, because the adapter shows this list in the
                // same order.
                int index = mInterviewingUserList.indexOf(item);
                item.setAudioAvailable(isAudioAvailable);
                mAdapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Same matching and single-row refresh as the audio case, applied to the video flag.
     */
    public void onUserVideoAvailableChanged(String userId, boolean isVideoAvailable) {
        if(TextUtils.isEmpty(userId)){
            return;
        }
        for (UserItem item : mInterviewingUserList) {
            if (userId.equals(item.getUserId()) && isVideoAvailable != item.isVideoAvailable()) {
                int index = mInterviewingUserList.indexOf(item);
                item.setVideoAvailable(isVideoAvailable);
                mAdapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Rebuilds the list from a full room snapshot, keeping only entries with status 0 or 4 whose
     * role is 1 or 0, or which are the local user. For example, local user role 0, role-1 entry A
     * and role-0 entries B and C give A, self, B, C; with local role 1 the order is self, A, B, C.
     * A null or empty input leaves the list empty and sets the tab count to 0.
     */
    public void refreshInterviewingUserList(List<UserItem> userItems) {
        mInterviewingUserList.clear();

        List<UserItem> interviewers = new ArrayList<>();
        List<UserItem> jobSeekers = new ArrayList<>();
        UserItem myself = null;

        List<UserItem> tempUserList = new ArrayList<>();
        if (userItems != null && userItems.size() > 0) {

            // Compared with each entry's id to pick out the local user; TextUtils.equals also
            // tolerates a null id.
            String userId = UserInfoManager.getInstance().getUserIdFromTencent();

            for (UserItem item : userItems) {
                // Entries with any other status are skipped, so they are neither shown nor counted
                // in the tab title.
                if ((item.getStatus() == 0)
                        || (item.getStatus() == 4)) {
                    if (TextUtils.equals(userId, item.getUserId())) {
                        // 排除自己
                        myself = item;
                    } else if (item.getRole() == 1) {
                        // 面试官
                        interviewers.add(item);
                    } else if (item.getRole() == 0) {
                        // 求职者
                        jobSeekers.add(item);
                    }
                }
            }

            // The local user goes first when their role is 1, otherwise after the role-1 entries
            // and before the role-0 entries.
            if(myself != null) {
                if(myself.getRole() == 1){
                    tempUserList.add(myself);
                    tempUserList.addAll(interviewers);
                    tempUserList.addAll(jobSeekers);
                }else {
                    tempUserList.addAll(interviewers);
                    tempUserList.add(myself);
                    tempUserList.addAll(jobSeekers);
                }
            }else {
                tempUserList.addAll(interviewers);
                tempUserList.addAll(jobSeekers);
            }
        }

        mInterviewingUserList.addAll(tempUserList);
        // The adapter is notified before the title update, and the title step may return early
        // when the activity is gone.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        Activity activity = getActivity();
        // A finishing or destroyed activity, or none at all, gets no title update; changeTitle(0,
        // n) then writes the member count into the first tab.
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (activity instanceof MembersActivity) {
            ((MembersActivity) activity).changeTitle(0,mInterviewingUserList.size());
        }
    }

    /**
     * Binds each UserItem to one row of the member layout; it reads the fragment's permission
     * flags through the inner-class link.
     */
    private class MemberAdapter extends BaseQuickAdapter<UserItem,BaseViewHolder> {

        MemberAdapter(List<UserItem> data) {
            super(R.layout.cloud_interview_item_interviewing_member, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserItem item) {
            String userName;
            int role = item.getRole();
            // Role 1 uses the interviewer name format; every other role uses the job-seeker
            // format.
            if(role == 1){
                userName = String.format(getString(R.string.cloud_interview_interviewer_title),item.getUserName());
            }else {
                userName = String.format(getString(R.string.cloud_interview_job_seeker_title),item.getUserName());
            }
            helper.setText(R.id.tv_member_name, userName);

            boolean isMyself = UserInfoManager.getInstance().isMyself(item.getUserId());
            View myFlag = helper.getView(R.id.tv_is_myself);
            myFlag.setVisibility(isMyself ? View.VISIBLE : View.GONE);

            boolean isVideoOn = item.isVideoAvailable();
            boolean isAudioOn = item.isAudioAvailable();
            // For the local user an icon shows on only if the stream is available and the
            // permission is granted. Other users' rows show the item's flags unchanged.
            if (isMyself) {
                isVideoOn = isVideoOn && isVideoPerGranted;
                isAudioOn = isAudioOn && isAudioPerGranted;
            }
            helper.setImageResource(R.id.iv_camera, isVideoOn ?
                    R.drawable.cloud_interview_member_camera_on_gray : R.drawable.cloud_interview_member_camera_off_gray);
            helper.setImageResource(R.id.iv_mic,isAudioOn ?
                    R.drawable.cloud_interview_member_microphone_on_gray : R.drawable.cloud_interview_member_microphone_off_gray);
            View view = helper.getView(R.id.item_interviewing_divider);
            // The divider is hidden on the first row, so it only appears between rows.
            if(helper.getLayoutPosition() == 0){
                view.setVisibility(View.GONE);
            }else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
