/*
 * Shows an interview's chat messages in a list and lets the user send text. On view setup the
 * fragment copies any messages already held in TIMUtils.messageInfoList into its own list and
 * binds that list to MessageAdapter. It then scrolls to the last row and registers with
 * UserInfoManager, so onTIMMessageArrive appends each new message until onDestroyView drops the
 * registration. Sending goes through TIMUtils.sendMessageInfo. Focus on the input, the input's
 * text and touches on empty parts of the list drive scrolling, the send button state and the soft
 * keyboard.
 */
package com.cysanix.cloudinterview.pages.member;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.cloudinterview.R;
import com.cysanix.cloudinterview.UserInfoManager;
import com.cysanix.cloudinterview.common.app.InterviewLazyFragment;
import com.cysanix.cloudinterview.tim.MessageInfo;
import com.cysanix.cloudinterview.tim.TIMUtils;
import com.cysanix.cloudinterview.util.DateTimeUtil;
import com.belretor.android.aspectj.AvoidFastClick;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TIMFragment extends InterviewLazyFragment implements View.OnClickListener, UserInfoManager.TIMMessageListener {
    private RecyclerView mRvMessage;
    private EditText mEtInput;
    private TextView mBtnSend;
    /**
     * Row holding the input field and send button; it is shown only when UserInfoManager reports
     * IM support, otherwise the chat is read-only.
     */
    private LinearLayout llInput;

    private MessageAdapter mAdapter;
    /**
     * This is the same list object that backs mAdapter. Rows are appended to it directly and the
     * adapter is then notified, so it must not be reassigned after setup.
     */
    private List<MessageInfo> mMessageList;

    @Override
    protected int getLayoutId() {
        return R.layout.cloud_interview_fragment_tim_message;
    }

    @Override
    protected void initViewOrEvent(View rootView) {
        mRvMessage = (RecyclerView) rootView.findViewById(R.id.tim_message_rv);
        mEtInput = (EditText) rootView.findViewById(R.id.tim_message_et_input);
        mBtnSend = (TextView) rootView.findViewById(R.id.tim_message_btn_send);
        llInput = (LinearLayout) rootView.findViewById(R.id.tim_message_ll_input);

        if(UserInfoManager.getInstance().isSupportIM()){
            llInput.setVisibility(View.VISIBLE);
        }else{
            llInput.setVisibility(View.GONE);
        }

        mEtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && mRvMessage != null) {
                    // The scroll to the last row is deferred by 300 ms on the list's message
                    // queue, so it runs after this focus callback has returned rather than inside
                    // it.
                    mRvMessage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToEnd();
                        }
                    }, 300);
                }
            }
        });
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String messageStr = s.toString();
                // TextUtils.isEmpty checks only for empty text, so a message of nothing but spaces
                // still enables the button. Clearing the field after sending disables the button
                // again through this same callback.
                if (TextUtils.isEmpty(messageStr)) {
                    mBtnSend.setEnabled(false);
                } else {
                    mBtnSend.setEnabled(true);
                }
            }
        });
        mRvMessage.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                //滑动消息列表 隐藏软键盘
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    // Only a finished touch is checked. findChildViewUnder takes coordinates local
                    // to the list, while the loop below compares raw screen coordinates with each
                    // child's on-screen location.
                    View touchView = rv.findChildViewUnder(e.getX(), e.getY());
                    // A release over no row, such as below the last message, hides the keyboard.
                    if (touchView == null) {
                        hideSoftInput();
                    } else if (touchView instanceof ViewGroup) {
                        ViewGroup layoutGroup = (ViewGroup) touchView;
                        int childCount = layoutGroup.getChildCount();
                        float x = e.getRawX();
                        float y = e.getRawY();
                        View targetView = null;
                        // Scans the row's children from last to first and stops at the first one
                        // whose on-screen bounds contain the release point. A release inside the
                        // row but outside every child hides the keyboard, while a release on a
                        // child leaves it open.
                        for (int i = childCount - 1; i >= 0; i--) {
                            View childView = layoutGroup.getChildAt(i);
                            int[] location = new int[2];
                            childView.getLocationOnScreen(location);
                            if ((x >= location[0])
                                    && (x <= location[0] + childView.getMeasuredWidth())
                                    && (y >= location[1])
                                    && (y <= location[1] + childView.getMeasuredHeight())) {
                                targetView = childView;
                                break;
                            }
                        }
                        if (targetView == null) {
                            hideSoftInput();
                        }
                    }
                }
                // Returning false never claims the gesture, so scrolling and child touches still
                // reach the list.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        mRvMessage.setLayoutManager(new LinearLayoutManager(getActivity()));

        mMessageList = new ArrayList<>();
        // Earlier messages are copied only when the IM SDK is initialised and the shared list
        // exists; otherwise the chat starts empty. addAll copies the references into a list this
        // fragment owns, so later appends here leave TIMUtils.messageInfoList unchanged.
        if (TIMManager.getInstance().isInited()) {
            if (TIMUtils.messageInfoList != null) {
                mMessageList.addAll(TIMUtils.messageInfoList);
            }
        }

        mAdapter = new MessageAdapter(mMessageList);
        mRvMessage.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        scrollToEnd();


        // Registered only after the adapter exists, because onTIMMessageArrive uses mMessageList
        // and mAdapter without a null check.
        UserInfoManager.getInstance().addTIMMessageListener(this);

        mBtnSend.setOnClickListener(this);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if(isVisible){
            // Becoming visible clears the shared unread flag. The title update with 2 and 0 is
            // made only while the activity is alive and is a MembersActivity.
            TIMUtils.hasUnReadMessage = false;
            Activity activity = getActivity();
            if(activity == null || activity.isFinishing() || activity.isDestroyed()|| !(activity instanceof MembersActivity)){
                return;
            }
            ((MembersActivity) activity).changeTitle(2,0);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops later arrivals from reaching this fragment's list and adapter
        // once the view is gone.
        UserInfoManager.getInstance().removeTIMMessageListener(this);
        super.onDestroyView();
    }

    public void scrollToEnd() {
        if (mAdapter == null || mRvMessage == null) {
            return;
        }
        // The last position is the item count minus one; with five messages this scrolls to
        // position 4.
        mRvMessage.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    public void hideSoftInput() {
        if (getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
            // Clearing focus means a later tap on the field fires onFocusChange again and repeats
            // the delayed scroll to the end.
            mEtInput.clearFocus();
        }
    }

    @AvoidFastClick
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tim_message_btn_send) {
            // Only sends the text and empties the field. Nothing is added to mMessageList here, so
            // a new row appears only if the message comes through onTIMMessageArrive.
            TIMUtils.sendMessageInfo(mEtInput.getText().toString());
            mEtInput.setText("");
        }
    }

    @Override
    public void onTIMMessageArrive(MessageInfo info) {
        // Appends to the end, refreshes every row and scrolls so the newest message is visible. It
        // then refreshes the title the same way onFragmentVisibleChange does.
        mMessageList.add(info);
        mAdapter.notifyDataSetChanged();
        scrollToEnd();

        Activity activity = getActivity();
        if(activity == null || activity.isFinishing() || activity.isDestroyed()|| !(activity instanceof MembersActivity)){
            return;
        }
        ((MembersActivity) activity).changeTitle(2,0);
    }

    private class MessageAdapter extends BaseQuickAdapter<MessageInfo, BaseViewHolder> {
        MessageAdapter(List<MessageInfo> data) {
            super(R.layout.cloud_interview_item_tim_message, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MessageInfo info) {
            // A time header is shown on the first row and on any row whose message time is at
            // least 180 seconds after the previous row's. Times are treated as seconds, hence the
            // multiply by 1000 for Date. With a previous time of 1000, a current time of 1180
            // shows the header and 1179 hides it.
            int curPosition = helper.getLayoutPosition();
            if (curPosition > 0) {
                MessageInfo lastInfo = mAdapter.getItem(curPosition - 1);
                if (lastInfo != null) {
                    long lastTime = lastInfo.getMsgTime();
                    long curTime = info.getMsgTime();
                    if (curTime - lastTime >= 3 * 60) {
                        helper.getView(R.id.tim_item_tv_time).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tim_item_tv_time,
                                DateTimeUtil.getTimeFormatText(new Date(info.getMsgTime() * 1000L)));
                    } else {
                        helper.getView(R.id.tim_item_tv_time).setVisibility(View.GONE);
                    }
                }
            } else {
                helper.getView(R.id.tim_item_tv_time).setVisibility(View.VISIBLE);
                helper.setText(R.id.tim_item_tv_time,
                        DateTimeUtil.getTimeFormatText(new Date(info.getMsgTime() * 1000L)));
            }

            // Type 1 gets the job-seeker title and every other type gets the interviewer title,
            // both filled with the sender's user name.
            String title = "";
            // user type 1: job seeker
            if (info.getUserType() == 1) {
                title = String.format(getString(R.string.cloud_interview_job_seeker_title), info.getUserName());
            } else {
                title = String.format(getString(R.string.cloud_interview_interviewer_title), info.getUserName());
            }
            // Own messages use the right-hand pair of views and all others use the left-hand pair.
            // Both pairs are set on every bind because rows are reused, so the unused pair has to
            // be hidden explicitly.
            if (info.isSelf()) {
                helper.getView(R.id.tim_item_tv_left_username).setVisibility(View.GONE);
                helper.getView(R.id.tim_item_tv_left_content).setVisibility(View.GONE);
                helper.getView(R.id.tim_item_tv_right_username).setVisibility(View.VISIBLE);
                helper.getView(R.id.tim_item_tv_right_content).setVisibility(View.VISIBLE);
                helper.setText(R.id.tim_item_tv_right_username, title);
                // Only text elements set the content; other element types clear it.
                if (info.getElement() instanceof TIMTextElem) {
                    helper.setText(R.id.tim_item_tv_right_content, ((TIMTextElem) info.getElement()).getText());
                } else {
                    helper.setText(R.id.tim_item_tv_right_content, "");
                }
            } else {
                helper.getView(R.id.tim_item_tv_left_username).setVisibility(View.VISIBLE);
                helper.getView(R.id.tim_item_tv_left_content).setVisibility(View.VISIBLE);
                helper.getView(R.id.tim_item_tv_right_username).setVisibility(View.GONE);
                helper.getView(R.id.tim_item_tv_right_content).setVisibility(View.GONE);
                helper.setText(R.id.tim_item_tv_left_username, title);
                if (info.getElement() instanceof TIMTextElem) {
                    helper.setText(R.id.tim_item_tv_left_content, ((TIMTextElem) info.getElement()).getText());
                } else {
                    helper.setText(R.id.tim_item_tv_left_content, "");
                }
            }
        }
    }
}
