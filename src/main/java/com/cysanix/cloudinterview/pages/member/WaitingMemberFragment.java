/*
 * Lists the job seekers who are currently waiting and reports their count to MembersActivity. View
 * setup binds an empty list to MemberAdapter, and refreshWaitingUserList later refills that same
 * list from a full user list and notifies the adapter and the activity. Each row shows the
 * member's titled name, a marker when the member is the current user, and a divider above every
 * row except the first.
 */
package com.cysanix.cloudinterview.pages.member;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.cloudinterview.R;
import com.cysanix.cloudinterview.UserInfoManager;
import com.cysanix.cloudinterview.common.app.InterviewLazyFragment;
import com.cysanix.cloudinterview.trtc.sdkadapter.widget.videolayout.UserItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 等待中的成员列表
 */
public class WaitingMemberFragment extends InterviewLazyFragment {

    private RecyclerView mRecyclerView;

    private MemberAdapter mAdapter;

    /**
     * This list is shared with mAdapter as one object, so it is cleared and refilled and never
     * reassigned.
     */
    private List<UserItem> mWaitingUserList;

    @Override
    protected int getLayoutId() {
        return R.layout.cloud_interview_fragment_waiting_member;
    }

    @Override
    protected void initViewOrEvent(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_waiting_member);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mWaitingUserList = new ArrayList<>();
        mAdapter = new MemberAdapter(mWaitingUserList);
        mRecyclerView.setAdapter(mAdapter);

    }

    public void refreshWaitingUserList(List<UserItem> userList) {
        // A call made before initViewOrEvent has built the list and adapter does nothing, and the
        // title is not updated either.
        if (mWaitingUserList != null && mAdapter != null) {
            mWaitingUserList.clear();
            // For example, given users (role 0, status 1), (role 1, status 1) and (role 0, status
            // 0), only the first is kept and changeTitle receives 1 and 1.
            for (UserItem userItem : userList) {
                // role 0: job seeker, status 1: waiting
                if (userItem.getRole() == 0 && userItem.getStatus() == 1) {
                    mWaitingUserList.add(userItem);
                }
            }

            mAdapter.notifyDataSetChanged();

            Activity activity = getActivity();
            // The count goes to the title only while the host is a live MembersActivity.
            if(activity == null || activity.isFinishing() || activity.isDestroyed()|| !(activity instanceof MembersActivity)){
                return;
            }
            ((MembersActivity) activity).changeTitle(1,mWaitingUserList.size());
        }
    }

    private class MemberAdapter extends BaseQuickAdapter<UserItem, BaseViewHolder> {
        MemberAdapter(List<UserItem> data) {
            super(R.layout.cloud_interview_item_waiting_member, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserItem item) {
            String title = "";
            // role 1: interviewer
            if (item.getRole() == 1) {
                title = String.format(getString(R.string.cloud_interview_interviewer_title), item.getUserName());
            } else {
                title = String.format(getString(R.string.cloud_interview_job_seeker_title), item.getUserName());
            }
            helper.setText(R.id.tv_member_name,title);

            // The self marker is shown only when UserInfoManager matches this row's user id.
            boolean isMySelf = UserInfoManager.getInstance().isMyself(item.getUserId());
            helper.getView(R.id.tv_is_myself).setVisibility(isMySelf ? View.VISIBLE : View.GONE);

            View dividerView = helper.getView(R.id.item_waiting_divider);
            // Position 0 gets no divider, so dividers appear only between rows.
            if (helper.getLayoutPosition() == 0) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
