/*
 * Drives the bottom overlay of a live room: the chat list, the "new messages" badge, the join
 * banners and a column of action buttons built from server data. Incoming IM messages are appended
 * to the chat list only while it is scrolled to its last item; otherwise they wait in a separate
 * buffer until the user taps the badge or scrolls to the bottom. Command events from the manager
 * change the button column in place, for example switching the first button between its request
 * and close states. Actions from the buttons and the chat field may first run a host-app login,
 * then refresh the live info and rebuild the buttons.
 */
package com.cysanix.cloudlive.pages;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.ReactRootView;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.commonutils.SoftKeyboardListener;
import com.cysanix.cloudlive.CloudLive;
import com.cysanix.cloudlive.CloudLiveConstants;
import com.cysanix.cloudlive.CloudLiveManager;
import com.cysanix.cloudlive.R;
import com.cysanix.cloudlive.common.app.LiveBaseActivity;
import com.cysanix.cloudlive.common.app.LiveLazyFragment;
import com.cysanix.cloudlive.net.HttpRequestApi;
import com.cysanix.cloudlive.pages.anchor.LiveRoomAnchorActivity;
import com.cysanix.cloudlive.pages.audience.LiveRoomAudienceActivity;
import com.cysanix.cloudlive.pages.web.LiveShowWebAcitivty;
import com.cysanix.cloudlive.pages.web.util.AppUrlScheme;
import com.cysanix.cloudlive.tim.MessageInfo;
import com.cysanix.cloudlive.tim.TIMUtils;
import com.cysanix.cloudlive.tim.WinningCardInfo;
import com.cysanix.cloudlive.util.BackTraceUtils;
import com.cysanix.cloudlive.util.PermissionUtils;
import com.cysanix.cloudlive.view.InputTextMsgDialog;
import com.cysanix.cloudlive.view.JoinUserTextview;
import com.cysanix.cloudlive.view.LiveLinkDialog;
import com.cysanix.cloudlive.view.MoreDialog;
import com.cysanix.cloudlive.view.adapter.LiveRightAdapter;
import com.cysanix.cloudlive.view.adapter.TCChatRecyclerviewAdapter;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.reactnative.ReactManager;
import jobs.android.retrofitnetwork.BaseObserver;
import jobs.android.retrofitnetwork.RetrofitProvider;
import jobs.android.tipdialog.TipDialog;

import org.json.JSONObject;

public class LiveBottomFragment extends LiveLazyFragment implements View.OnClickListener, InputTextMsgDialog.OnTextSendListener, CloudLiveManager.TIMMessageListener {

    private TextView mTvChat;
    private RecyclerView mRvMsg;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Backing list of the chat adapter. It is wrapped as a synchronized list and trimmed from the
     * front so it stays under 200 entries after each merge.
     */
    private List<MessageInfo> mMsgList;
    private TCChatRecyclerviewAdapter mMsgAdapter;
    private LiveBaseActivity mActivity;
    /**
     * Top margins for the message area, cached in px on first use by isShowHalfChatList; zero
     * means not yet computed.
     */
    private int mRlMsgHalfScreenHeight = 0,mRlMsgFullScreenHeight = 0;
    private JoinUserTextview mTvUserJoin1,mTvUserJoin2;
    private RelativeLayout mRlBottomContent,mRlMsg;
    private RecyclerView mRvRight;
    /**
     * Raw buttons from the manager's live-button result, copied on every rebuild before being
     * split into the two lists below.
     */
    private ArrayList<DataItemDetail> mNetRightDatas = new ArrayList<DataItemDetail>(8);
    /**
     * Entries shown in the right column. When more than four are needed, only the first few are
     * kept here, followed by a type-12 entry that opens the rest.
     */
    private ArrayList<DataItemDetail> mRightDatas = new ArrayList<DataItemDetail>(8);
    /**
     * Buttons that did not fit in the right column; the type-12 entry passes them to MoreDialog.
     */
    private ArrayList<DataItemDetail> mRightMoreDatas = new ArrayList<DataItemDetail>(8);
    private LiveRightAdapter mLiveRightAdapter;
    private TextView mTvNewMsg;
    private InputTextMsgDialog mInputTextMsgDialog;
    /**
     * Held so onDestroy can unregister the same instance that initViewOrEvent registered.
     */
    private ImCmdListener mImCmdListener;

    public static LiveBottomFragment newInstance() {
        LiveBottomFragment liveInfomationFragment=new LiveBottomFragment();
        return liveInfomationFragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.cloud_live_live_bottom_fragment;
    }
    /**
     * The chat list is set up first because isShowHalfChatList needs mActivity and mRlMsg, both
     * assigned above it. The listeners are registered before history is requested, so the fragment
     * is already listening when history messages come in.
     */
    @Override
    protected void initViewOrEvent(View mView) {
        mActivity = (LiveBaseActivity) getActivity();
        mRvMsg = (RecyclerView) mView.findViewById(R.id.rv_msg);
        mTvUserJoin1 = (JoinUserTextview) mView.findViewById(R.id.tv_user_join_1);
        mTvUserJoin2 = (JoinUserTextview) mView.findViewById(R.id.tv_user_join_2);
        mTvChat = (TextView) mView.findViewById(R.id.tv_chat);
        mRvRight = (RecyclerView) mView.findViewById(R.id.rv_right) ;
        mRlBottomContent = (RelativeLayout) mView.findViewById(R.id.rl_bottom_content) ;
        mRlMsg = (RelativeLayout) mView.findViewById(R.id.rl_msg) ;
        mTvNewMsg = (TextView) mView.findViewById(R.id.tv_new_msg) ;

        mTvChat.setOnClickListener(this);
        mTvNewMsg.setOnClickListener(this);

        setMsgList();
        setChatView();
        onKeyBoardListener();
        setRightRecyclerview();
        showJobWindow();

        CloudLiveManager.getInstance().addTIMMessageListener(this);
        mImCmdListener = new ImCmdListener();
        CloudLiveManager.getInstance().addTIMCmdListener(mImCmdListener);

        TIMUtils.resolveHistoryMessages();
    }

    /**
     * Asks the hosting room activity where join banners go. It returns false before views are
     * bound, or when the host is neither of the two room activities.
     */
    public boolean showEnterRoomInfoAboveMessage() {
        boolean isShow = false;
        if (mActivity == null) {
            return isShow;
        }
        if (mActivity instanceof LiveRoomAnchorActivity) {
            isShow = ((LiveRoomAnchorActivity) mActivity).showEnterRoomInfoAboveMessage();
        } else if (mActivity instanceof LiveRoomAudienceActivity) {
            isShow = ((LiveRoomAudienceActivity) mActivity).showEnterRoomInfoAboveMessage();
        }
        return isShow;
    }

    /**
     * The chat field either asks the host app to log in or opens the input dialog. The badge
     * flushes buffered messages into the visible list.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_chat) {
            // Role 0 never opens the input dialog. A successful host login goes through
            // startCloudLive, which stores the new role, so a later tap can open the dialog. A
            // failed login, or no AppOperation, does nothing.
            if (CloudLiveManager.getInstance().getUserRole() == 0) {
                CloudLiveManager.AppOperation appOperation = CloudLiveManager.getInstance().getAppOperation();
                if (null != appOperation) {
                    appOperation.appLogin(new CloudLiveManager.AppLoginListener() {
                        @Override
                        public void onLoginSuccess(String accountId, String key) {
                            LiveBottomFragment.this.startCloudLive(accountId,key);
                        }

                        @Override
                        public void onLoginFail() {

                        }
                    });
                }
            } else {
                showInputMsgDialog();
            }
        } else if (id == R.id.tv_new_msg) {
            // Buffered messages are appended after the visible ones and then trimmed from the
            // oldest end. For example, 198 shown plus 5 buffered gives 203, and four removals
            // leave 199.
            mMsgList.addAll(mNewMsgList);
            if (mMsgList.size() >= 200){
                while (mMsgList.size() >= 200){
                    mMsgList.remove(0);
                }
            }
            mMsgAdapter.notifyDataSetChanged();
            smoothScrollRvMsgToBottom();
            mTvNewMsg.setVisibility(View.GONE);
            mNewMsgList.clear();
        }
    }

    /**
     * The dialog is normally built already by setChatView; the null check covers any path that
     * reaches here without it. Each show resets the width to the full display width and asks for
     * the soft keyboard to be visible.
     */
    private void showInputMsgDialog(){
        if (mInputTextMsgDialog == null) {
            mInputTextMsgDialog = new InputTextMsgDialog(mActivity, R.style.cloud_live_InputDialog);
            mInputTextMsgDialog.setmOnTextSendListener(this);
        }
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mInputTextMsgDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        mInputTextMsgDialog.getWindow().setAttributes(lp);
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.show();
    }

    /**
     * Delayed by 500 ms through the message list's handler, so it runs after the view is posted.
     * The pending card is cleared after it is shown, so a later call does not show it again.
     */
    private void showJobWindow() {
        mRvMsg.postDelayed(new Runnable() {
            @Override
            public void run() {
                DataJsonResult rnCard = CloudLiveManager.getInstance().getExplainCard();
                // A card without a component name is left in the manager and not shown.
                if (rnCard != null && !TextUtils.isEmpty(rnCard.getString("component"))) {
                    showCurrentJobPopUpWindow(rnCard);
                    CloudLiveManager.getInstance().setExplainCard(null);
                }
            }
        }, 500);
    }

    /**
     * Shows a React Native component in a popup over the decor view, using the bundle, component,
     * info, location and size fields of the card. Role 3 and cards whose bundle file is not ready
     * return without showing anything.
     */
    private void showCurrentJobPopUpWindow(DataJsonResult jobInfo) {
        if (CloudLiveManager.getInstance().getUserRole() == 3) {
            return;
        } else {
            // The bundle field gets ".android.bundle" appended. For example "job" is checked and
            // loaded as "job.android.bundle".
            String bundle = jobInfo.getString("bundle") + ".android.bundle";
            if (!ReactManager.checkBundleReady(bundle)) {
                return;
            }
            ReactManager.loadCustomBundle(ReactManager.ScriptType.FILE, bundle);
            String component = jobInfo.getString("component");
            JSONObject infoObject = jobInfo.optJSONObject("info");
            // A missing info object is passed to the component as an empty string rather than
            // null.
            String info = ((null == infoObject) ? "" : infoObject.toString());
            // Both pairs come from getSplitDimen, so a malformed value gives -1. As a popup size,
            // -1 equals MATCH_PARENT; as a location, it is passed straight to showAtLocation.
            int[] location = getSplitDimen(jobInfo.getString("location"));
            int[] size = getSplitDimen(jobInfo.getString("size"));

            Bundle launchOptions = new Bundle();
            launchOptions.putString("productname", CloudLiveManager.getInstance().getProductName());
            launchOptions.putString("accountid", CloudLiveManager.getInstance().getAccountId());
            launchOptions.putString("key", CloudLiveManager.getInstance().getKey());
            launchOptions.putString("uuid", CloudLiveManager.getInstance().getUuid());
            launchOptions.putString("partner", CloudLiveManager.getInstance().getPartner());
            launchOptions.putString("version", CloudLiveManager.getInstance().getVersion());
            launchOptions.putString("info", info);

            ReactRootView mReactRootView = new ReactRootView(getContext());
            launchOptions.putString("component", component);
            mReactRootView
                    .startReactApplication(ReactManager.getReactNativeHost().getReactInstanceManager(), component, launchOptions);

            // The root view is captured by the dismiss listener, so the React application is
            // unmounted whenever the popup closes, whatever closed it.
            final PopupWindow pw = new PopupWindow(mReactRootView, size[0], size[1]);
            pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mReactRootView.unmountReactApplication();
                }
            });
            pw.setAnimationStyle(R.style.cloud_live_current_job_window_anim);

            // The manager's entry for this component name is handled before the new popup is
            // shown, and the new popup is then registered under the same name.
            CloudLiveManager.getInstance().hideAnRemoveRnPopWindow(component);
            pw.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0], location[1]);
            CloudLiveManager.getInstance().addRnPopWindow(component, pw);
        }
    }

    /**
     * Parses a "width|height" pair in which each side ends in d (dp, converted with dip2px) or p
     * (percent of screen width or height). For example, "50p|120d" gives half the screen width and
     * dip2px(120). Any side with another suffix, or a string without a pipe, stays -1.
     */
    private int[] getSplitDimen(String dimenData) {
        int[] dimen = new int[]{-1, -1};
        String[] split = dimenData.split("\\|");
        // Only the first two pipe-separated parts are read; extra parts are ignored.
        if (split.length >= 2) {
            String widthStr = split[0];
            if (widthStr.endsWith("d")) {
                // The number before d goes through Integer.parseInt, so a fractional value such as
                // "1.5d" throws NumberFormatException. The p branch parses a float instead.
                dimen[0] = DisplayUtil.dip2px(Integer.parseInt(widthStr.substring(0, widthStr.indexOf("d"))), mActivity);
            } else if (widthStr.endsWith("p")) {
                dimen[0] = (int) (Float.parseFloat(widthStr.substring(0, widthStr.indexOf("p"))) * DisplayUtil.getScreenWidth(mActivity) / 100.0F);
            }
            String heightStr = split[1];
            if (heightStr.endsWith("d")) {
                dimen[1] = DisplayUtil.dip2px(Integer.parseInt(heightStr.substring(0, heightStr.indexOf("d"))), mActivity);
            } else if (heightStr.endsWith("p")) {
                dimen[1] = (int) (Float.parseFloat(heightStr.substring(0, heightStr.indexOf("p"))) * DisplayUtil.getScreenHeight(mActivity) / 100.0F);
            }
        }
        return dimen;
    }

    /**
     * Only the hide event matters: closing the keyboard also dismisses the input dialog, so the
     * dialog never stays open without it.
     */
    private void onKeyBoardListener() {
       SoftKeyboardListener.setListener(mActivity, new SoftKeyboardListener.OnSoftKeyBoardChangeListener() {
           @Override
           public void keyBoardShow(int height) {

           }

           @Override
           public void keyBoardHide(int height) {
               hideChatView();
           }
       });
    }

    /**
     * Both join banners start hidden; onTIMMemberEnter later decides which one to show. The chat
     * hint depends on whether the role is 3.
     */
    private void setChatView(){
        mTvUserJoin2.setVisibility(View.GONE);
        mTvUserJoin1.setVisibility(View.INVISIBLE);

        if (CloudLiveManager.getInstance().getUserRole() == 3) {
            mTvChat.setHint(R.string.cloud_live_chat_with_viewer);
        } else {
            mTvChat.setHint(R.string.cloud_live_chat_with_streamer);
        }
        // The input dialog is built here, before any tap, with this fragment as its send listener;
        // showInputMsgDialog reuses it.
        mInputTextMsgDialog = new InputTextMsgDialog(mActivity, R.style.cloud_live_InputDialog);
        mInputTextMsgDialog.setmOnTextSendListener(this);
    }

    private void hideChatView() {
        if (mInputTextMsgDialog != null && mInputTextMsgDialog.isShowing()) {
            mInputTextMsgDialog.dismiss();
        }
    }

    /**
     * Sets up the chat list. It starts at the lower, full-screen margin, stacks items from the
     * bottom, and flushes buffered messages once the user scrolls to the end.
     */
    private void setMsgList() {
        isShowHalfChatList(false);
        // Synchronized because the same list is handed to the adapter and changed from posted
        // runnables.
        mMsgList = Collections.synchronizedList(new ArrayList<MessageInfo>());
        mMsgAdapter = new TCChatRecyclerviewAdapter(mActivity, mMsgList);
        mRvMsg.setAdapter(mMsgAdapter);
        linearLayoutManager = new LinearLayoutManager(mActivity);
        // Stacking from the end keeps a short list pinned to the bottom, where new messages
        // appear.
        linearLayoutManager.setStackFromEnd(true);
        mRvMsg.setLayoutManager(linearLayoutManager);
        mMsgAdapter.doTopGradualEffect(mRvMsg);
        mRvMsg.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The flush only happens when the last item is fully visible and the buffer is not
                // empty. It runs 100 ms later through the view's handler, not inside the scroll
                // callback.
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1) {
                    if(mRvMsg != null && mNewMsgList != null && mNewMsgList.size() > 0) {
                        mRvMsg.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mMsgList.addAll(mNewMsgList);
                                // Same trim as the badge tap: the oldest entries are dropped until
                                // fewer than 200 remain.
                                if (mMsgList.size() >= 200) {
                                    while (mMsgList.size() >= 200) {
                                        mMsgList.remove(0);
                                    }
                                }
                                mMsgAdapter.notifyDataSetChanged();
                                smoothScrollRvMsgToBottom();
                                mTvNewMsg.setVisibility(View.GONE);
                                mNewMsgList.clear();
                            }
                        },100);
                    }
                }
            }
        });
    }

    /**
     * Skipped when the list is empty or the views are not bound, since a target of -1 would be
     * invalid.
     */
    private void smoothScrollRvMsgToBottom() {
        if (mRvMsg != null && mMsgAdapter != null && mMsgAdapter.getItemCount() > 0 && linearLayoutManager != null){
            linearLayoutManager.smoothScrollToPosition(mRvMsg,null,mMsgAdapter.getItemCount()-1);
        }
    }

    /**
     * Moves the message area by changing its top margin: true uses the half-screen value, false
     * the full-screen value. With a 1920 px screen, dip2px(36) of 108 and dip2px(67) of 201, these
     * are 1068 and 1239 px.
     */
    public void isShowHalfChatList(boolean isShow) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlMsg.getLayoutParams();
        // Both values are computed together the first time either is zero, and are reused after
        // that.
        if (mRlMsgHalfScreenHeight <= 0 || mRlMsgFullScreenHeight <= 0) {
            mRlMsgHalfScreenHeight = DisplayUtil.getScreenHeight(mActivity)/2 + DisplayUtil.dip2px(36, mActivity);
            mRlMsgFullScreenHeight = DisplayUtil.getScreenHeight(mActivity)*3/4 - DisplayUtil.dip2px(67, mActivity);
        }
        if(isShow) {
            layoutParams.topMargin = mRlMsgHalfScreenHeight;
        } else {
            layoutParams.topMargin = mRlMsgFullScreenHeight;
        }

        mRlMsg.setLayoutParams(layoutParams);
    }

    /**
     * Rebuilds the right column from scratch each time, so it can be called again after login or a
     * room-info update. Role 2 gets an extra link button in the first slot, and the right column
     * never needs more than four entries.
     */
    private void setRightRecyclerview(){
        mNetRightDatas.clear();
        if(CloudLiveManager.getInstance().getLiveButtons() != null && CloudLiveManager.getInstance().getLiveButtons().getDataList() != null){
            mNetRightDatas.addAll(CloudLiveManager.getInstance().getLiveButtons().getDataList());
        }

        mRightDatas.clear();
        mRightMoreDatas.clear();
        // linkType counts the link entry. Role 2 with five server buttons gives 5 + 1 > 4, so the
        // column becomes [link, b0, b1, more] and b2 to b4 go into the more list.
        int linkType = 0;
        if (CloudLiveManager.getInstance().getUserRole() == 2) {
            linkType = 1;
            DataItemDetail dataItemDetail = new DataItemDetail();
            dataItemDetail.setIntValue("type",10);
            mRightDatas.add(dataItemDetail);
        }

        if (mNetRightDatas != null) {
            // With exactly four slots needed, everything is shown without a more entry. Without
            // the link entry, five buttons become [b0, b1, b2, more].
            if(mNetRightDatas.size() + linkType > 4) {
                for (int i = 0; i < mNetRightDatas.size(); i++) {
                    if (linkType == 1) {
                        if (i == 0 || i == 1) {
                            mRightDatas.add(mNetRightDatas.get(i));
                        } else {
                            mRightMoreDatas.add(mNetRightDatas.get(i));
                        }
                    } else {
                        if (i == 0 || i == 1 || i == 2) {
                            mRightDatas.add(mNetRightDatas.get(i));
                        } else {
                            mRightMoreDatas.add(mNetRightDatas.get(i));
                        }
                    }
                }

                // The type-12 entry is added only when something overflowed, so the more dialog
                // never opens empty.
                DataItemDetail dataItemDetail = new DataItemDetail();
                dataItemDetail.setIntValue("type",12);
                mRightDatas.add(dataItemDetail);
            } else {
                mRightDatas.addAll(mNetRightDatas);
            }
        }

        mLiveRightAdapter = new LiveRightAdapter(mActivity, mRightDatas);
        mRvRight.setAdapter(mLiveRightAdapter);
        LinearLayoutManager rightLayoutManager = new LinearLayoutManager(mActivity);
        mRvRight.setLayoutManager(rightLayoutManager);
        // Click handling is keyed on the entry's type. Type 10 requests a link, after a permission
        // check; 11 closes it; 12 opens the overflow dialog; 0, 1 and 2 are reported and opened
        // through showWeb. Other types are ignored.
        mLiveRightAdapter.setOnItemClickListner(new LiveRightAdapter.onItemClickListner() {
            @Override
            public void onItemClick(int position) {
                DataItemDetail dataItemDetail = mRightDatas.get(position);
                if (dataItemDetail.getInt("type") == 10) {
                    //连麦
                    if (PermissionUtils.checkVideoRoomPermission(mActivity)) {
                        linkMicClick();
                    } else {
                        // When the permissions are missing, this only requests them;
                        // onRequestPermissionsResult handles the answer using the same request
                        // code.
                        PermissionUtils.requestVideoRoomPermission(mActivity, REQ_PERMISSION_CODE);
                    }
                } else if (dataItemDetail.getInt("type") == 11) {
                    //关闭连麦
                    closeLink();
                } else if (dataItemDetail.getInt("type") == 12) {
                    //更多对话框
                    MoreDialog moreDialog = new MoreDialog(mActivity, mRightMoreDatas, new MoreDialog.onMoreClickListener() {
                        // Overflow buttons go through the same trace report and showWeb path as
                        // buttons shown directly in the column.
                        @Override
                        public void onMoreClick(int position, DataItemDetail dataItemDetail) {
                            BackTraceUtils.reportTraceEvent(BackTraceUtils.LIVE_BUTTON_CLICK, dataItemDetail.getString("id"), "");
                            showWeb(dataItemDetail.getBoolean("forcelogin"), dataItemDetail.getInt("type"), dataItemDetail.getString("link"), dataItemDetail.getString("tag"));
                        }
                    });
                    moreDialog.show();
                } else if (dataItemDetail.getInt("type") == 1 || dataItemDetail.getInt("type") == 2 || dataItemDetail.getInt("type") == 0) {
                    //弹出网页
                    BackTraceUtils.reportTraceEvent(BackTraceUtils.LIVE_BUTTON_CLICK, dataItemDetail.getString("id"), "");
                    showWeb(dataItemDetail.getBoolean("forcelogin"), dataItemDetail.getInt("type"), dataItemDetail.getString("link"), dataItemDetail.getString("tag"));
                }
            }
        });
    }

    /**
     * Request code that matches permission results in onRequestPermissionsResult to the link-mic
     * request.
     */
    private static final int REQ_PERMISSION_CODE = 0x1000;

    /**
     * With no anchor user id, only an information dialog with one button is shown and no request
     * is made.
     */
    private void linkMicClick() {
        if (TextUtils.isEmpty(CloudLiveManager.getInstance().getAnchorUserId())) {
            LiveLinkDialog dl = new LiveLinkDialog(mActivity);
            dl.setText("", getString(R.string.cloud_live_link_mic_no_author))
                    .setButtonText(getString(R.string.cloud_live_ok_but))
                    .setOneButtonListener(new LiveLinkDialog.OnOneButtonListener() {
                        @Override
                        public void onButtonClick() {

                        }
                    }).show();
        } else {
            requestLinkMic();
        }
    }

    /**
     * The IM link request is sent only after the server call succeeds. The waiting tip is hidden
     * on every outcome; a server failure also shows the server's message.
     */
    private void requestLinkMic() {
        TipDialog.showWaitingTips(mActivity, getString(R.string.cloud_live_link_mic_requesting_now));
        Map<String, Object> fields = new HashMap<>();
        fields.put("accountid", CloudLiveManager.getInstance().getAccountId());
        fields.put("key", CloudLiveManager.getInstance().getKey());
        fields.put("liveid", CloudLiveManager.getInstance().getLiveId());
        // actid is sent as a fixed value with the account, key and live id; the common fields are
        // added afterwards by CloudLive.
        fields.put("actid", 2);
        CloudLive.addCommonRequestField(fields);

        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/live/").create(HttpRequestApi.class).getSwitchLiveRoleAuthority(fields)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuc(DataJsonResult data) {
                        // The first button does not change here; it switches to the close state
                        // only when onTIMResponseLinkMic reports agreement.
                        TIMUtils.sendRequestLinkMic("", new TIMValueCallBack<TIMMessage>() {
                            @Override
                            public void onError(int code, String desc) {
                                TipDialog.hiddenWaitingTips(mActivity);
                            }

                            @Override
                            public void onSuccess(TIMMessage timMessage) {
                                TipDialog.hiddenWaitingTips(mActivity);
                            }
                        });
                    }

                    @Override
                    public void onFail(String msg, boolean isNetWorkErr, DataJsonResult data) {
                        TipDialog.hiddenWaitingTips(mActivity);
                        TipDialog.showTips(mActivity, msg);
                    }
                });
    }

    /**
     * Set when an agreeing link response arrives. While it is true, further link responses are
     * ignored; it is reset by close, refusal or kick-out.
     */
    private boolean isLinkMic = false;

    /**
     * isLinkMic is reset before the confirmation dialog appears, so it is already false even if
     * the user cancels.
     */
    private void closeLink() {
        isLinkMic =false;
        LiveLinkDialog dl = new LiveLinkDialog(mActivity);
        dl.setText("", getString(R.string.cloud_live_link_guest_close))
                .setButtonText(getString(R.string.cloud_live_dialog_yes), getString(R.string.cloud_live_dialog_no))
                .setOkButtonListener(new LiveLinkDialog.OnOkButtonListener() {
                    @Override
                    public void onButtonOkClick() {
                        // The stop action is passed to the host only when it implements
                        // notification; other hosts just get the button reset below.
                        if (getActivity() instanceof notification) {
                            ((notification)getActivity()).sentNotification("stopLinkMic");
                        }

                        // The link button can only be at index 0, so only that slot is checked and
                        // switched back from 11 to 10.
                        if (mRightDatas != null && mRightDatas.size() > 0) {
                            DataItemDetail item = mRightDatas.get(0);
                            if (item.getInt("type") == 11) {
                                item.setIntValue("type", 10);
                                mLiveRightAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onButtonCancelClick() {

                    }
                }).show();
    }

    /**
     * With forcelogin and role 0, this only starts the host login; the link is not opened, even
     * after the login succeeds. Otherwise the tag is reported to IM and the log service, then the
     * link is opened.
     */
    private void showWeb(boolean forcelogin,final int type,final String link,String tag) {
        if (forcelogin && CloudLiveManager.getInstance().getUserRole() == 0) {
            CloudLiveManager.AppOperation appOperation = CloudLiveManager.getInstance().getAppOperation();
            if (null != appOperation) {
                appOperation.appLogin(new CloudLiveManager.AppLoginListener() {
                    @Override
                    public void onLoginSuccess(String accountId, String key) {
                        LiveBottomFragment.this.startCloudLive(accountId,key);
                    }

                    @Override
                    public void onLoginFail() {

                    }
                });
            }
        } else {
            TIMUtils.eventCallBack(tag);
            setLog(tag);
            // A native app URI goes to the host app whatever the type. Other links open the web
            // activity only for types 1 and 2, with the type as the mode, so type 0 with a web
            // link is only reported.
            if (AppUrlScheme.isAppNativeURI(link)) {
                CloudLiveManager.AppOperation appOperation = CloudLiveManager.getInstance().getAppOperation();
                if (appOperation != null) {
                    appOperation.appResolveScheme(link);
                }
            } else if (type == 1) {
                LiveShowWebAcitivty.showActivity(mActivity, link, 1,CloudLiveConstants.LIVE_WEB_TYPE_NORMAL);
            } else if (type == 2) {
                LiveShowWebAcitivty.showActivity(mActivity, link, 2,CloudLiveConstants.LIVE_WEB_TYPE_NORMAL);
            }
        }
    }

    /**
     * 显示文本消息
     */
    protected void handleTextMsg(MessageInfo info){
        // A colon is appended to the sender name before display, so the adapter shows "name:"
        // ahead of the text.
        info.setUserName(info.getUserName() + ":");
        notifyMsg(info);
    }

    /**
     * Slides the banner in from the left over 300 ms, holds it for 600 ms, then fades it out over
     * 300 ms. A join that arrives while a banner is animating is dropped, not queued.
     */
    protected void handleMemberJoinMsg(String userName,JoinUserTextview mTextview){
        if (isShowUserAnimator){
            return;
        } else {
            isShowUserAnimator = true;
        }
        if (mTextview.getVisibility() != View.VISIBLE) {
            mTextview.setVisibility(View.VISIBLE);
        }
        mTextview.setText(String.format(getString(R.string.cloud_live_user_enter),userName));
        // 1.1 times the measured width keeps the text fully off-screen at the start. A width under
        // 100 px, such as 0 before the first measure, falls back to dip2px(230).
        float offsetX = (float) (mTextview.getMeasuredWidth() * 1.1);
        if (offsetX < 100) {
            offsetX = DisplayUtil.dip2px(230, mActivity);
        }
        ObjectAnimator animatorEnter = new ObjectAnimator();
        animatorEnter = ObjectAnimator.ofFloat(mTextview, "translationX", -offsetX, 0).setDuration(300);

        ObjectAnimator animatorHint = new ObjectAnimator();
        // A translationY from 0 to 0 changes nothing on screen; it only fills the 600 ms gap
        // between entering and fading.
        animatorHint = ObjectAnimator.ofFloat(mTextview, "translationY", 0, 0).setDuration(600);

        ObjectAnimator animatorLeft = new ObjectAnimator();
        animatorLeft = ObjectAnimator.ofFloat(mTextview, "alpha", 1, 0).setDuration(300);

        mUserJoinAnimatorSet = new AnimatorSet();
        // Chains the three animators in order: enter, then hold, then fade.
        mUserJoinAnimatorSet.play(animatorLeft).after(animatorHint);
        mUserJoinAnimatorSet.play(animatorHint).after(animatorEnter);
        mUserJoinAnimatorSet.start();

        mUserJoinAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mActivity != null && !mActivity.isDestroyed()) {
                    // Puts the banner back at full alpha and off-screen left for the next join.
                    // The busy flag is cleared only here, and only while the activity is alive.
                    mTextview.animate().alpha(1).translationX((float) -(mTextview.getMeasuredWidth() * 1.1)).setDuration(1).start();
                    isShowUserAnimator = false;
                }
            }
        });
    }

    /**
     * Runs on the UI thread. A message is buffered when the list is not showing its last item and
     * the message is not the user's own; otherwise the buffer and the message are appended
     * together.
     */
    private void notifyMsg(final MessageInfo msg){
        if (null != mActivity && !mActivity.isDestroyed()){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRvMsg == null || linearLayoutManager == null){
                        return;
                    }
                    int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                    int lastNewPosition = linearLayoutManager.getItemCount() - 1;
                    // Example: 50 items with the last visible at position 47 gives 49 - 47 = 2, so
                    // the message is buffered. Own messages always go straight in, which scrolls
                    // the list down to them.
                    if (lastNewPosition - lastPosition >= 1 && !msg.isSelf()) {
                        mTvNewMsg.setVisibility(View.VISIBLE);
                        // The badge bounce plays only for the first buffered message, not for each
                        // one after it.
                        if(mNewMsgList.size() == 0) {
                            mNewMsgAnimator = new ObjectAnimator();
                            mNewMsgAnimator = ObjectAnimator.ofFloat(mTvNewMsg, "translationY", DisplayUtil.dip2px(26, getContext()), 0).setDuration(500);
                            mNewMsgAnimator.setInterpolator(new OvershootInterpolator());
                            mNewMsgAnimator.start();
                        }
                        // The buffer is trimmed to 199 before the add, so it holds at most 200
                        // messages.
                        if (mNewMsgList.size() >= 200){
                            while (mNewMsgList.size() >= 200){
                                mNewMsgList.remove(0);
                            }
                        }
                        mNewMsgList.add(msg);
                        StringBuffer sb = new StringBuffer();
                        // The badge shows the exact count up to 99; 100 or more shows "99+".
                        sb.append(mNewMsgList.size() > 99 ? "99+" : mNewMsgList.size()).append(getString(R.string.cloud_live_new_msg));
                        mTvNewMsg.setText(sb);
                    } else {
                        // Buffered messages are flushed ahead of the new one, so the arrival order
                        // is kept.
                        mNewMsgList.add(msg);
                        mMsgList.addAll(mNewMsgList);
                        if (mMsgList.size() >= 200) {
                            while (mMsgList.size() >= 200) {
                                mMsgList.remove(0);
                            }
                        }
                        mMsgAdapter.notifyDataSetChanged();
                        smoothScrollRvMsgToBottom();
                        mTvNewMsg.setVisibility(View.GONE);
                        mNewMsgList.clear();
                    }
                }
            });
        }
    }

    /**
     * Removes the first message with this id from the shown list and the first one from the
     * buffer, then updates the badge count, or hides the badge when the buffer is empty.
     */
    private void removeMsg(final String msgId) {
        if (mActivity != null && !mActivity.isDestroyed()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // getMsgId() is dereferenced here, so a shown message with a null id would
                    // throw; in the buffer loop below, the id passed in is the receiver of equals
                    // instead.
                    for (int i = 0; i < mMsgList.size(); i ++) {
                        MessageInfo messageInfo = mMsgList.get(i);
                        if (messageInfo.getMsgId().equals(msgId)) {
                            mMsgList.remove(messageInfo);
                            mMsgAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    // With an empty buffer, the badge is left as it is.
                    if (mNewMsgList.size() <= 0) {
                        return;
                    } else {
                        Iterator<MessageInfo> it = mNewMsgList.iterator();
                        while (it.hasNext()){
                            MessageInfo messageInfo = it.next();
                            if (msgId.equals(messageInfo.getMsgId())) {
                                it.remove();
                                break;
                            }
                        }
                        if (mNewMsgList.size() > 0) {
                            mTvNewMsg.setVisibility(View.VISIBLE);
                            StringBuffer sb = new StringBuffer();
                            sb.append(mNewMsgList.size() > 99 ? "99+" : mNewMsgList.size()).append(getString(R.string.cloud_live_new_msg));
                            mTvNewMsg.setText(sb);
                        } else {
                            mTvNewMsg.setVisibility(View.GONE);
                            mNewMsgList.clear();
                        }
                    }
                }
            });
        }
    }

    /**
     * Sequence for the current join banner, kept so onDestroy can cancel it.
     */
    private AnimatorSet mUserJoinAnimatorSet;
    private ObjectAnimator mNewMsgAnimator;
    /**
     * True while a join banner is animating; handleMemberJoinMsg drops joins until the end
     * listener clears it.
     */
    private boolean isShowUserAnimator = false;
    /**
     * Messages held back while the user is scrolled up. notifyMsg caps it at 200, and every flush
     * clears it.
     */
    private List<MessageInfo> mNewMsgList = new ArrayList<>();

    /**
     * Text typed in the input dialog is handed to TIMUtils to send; it appears in the list only if
     * it comes back through onTIMMessageArrive.
     */
    @Override
    public void onTextSend(String msg) {
        TIMUtils.sendTextMessage(msg,mActivity);
    }

    @Override
    public void onTIMMessageArrive(MessageInfo msgInfo) {
        handleTextMsg(msgInfo);
    }

    /**
     * No banner is shown while the fragment is hidden, when the host room is not in front (for the
     * anchor room, also when its bottom container is hidden), or for joins with role 3.
     */
    @Override
    public void onTIMMemberEnter(String userId, String userName, int userRole) {
        if (isHidden()){
            return ;
        }
        boolean isAudienceFront = mActivity instanceof LiveRoomAudienceActivity && ((LiveRoomAudienceActivity) mActivity).ismIsFront();
        boolean isAnchorFront = mActivity instanceof LiveRoomAnchorActivity && ((LiveRoomAnchorActivity) mActivity).ismIsFront()
                && ((LiveRoomAnchorActivity) mActivity).mFlBottom.getVisibility() == View.VISIBLE;
        if ((!isAudienceFront && !isAnchorFront) || userRole == 3) {
            return;
        }
        // Only one banner is used at a time: the other is hidden, so the two positions never show
        // together.
        if (showEnterRoomInfoAboveMessage()) {
            mTvUserJoin1.setVisibility(View.INVISIBLE);
            mTvUserJoin2.setVisibility(View.VISIBLE);
            handleMemberJoinMsg(userName, mTvUserJoin2);
        } else {
            mTvUserJoin1.setVisibility(View.VISIBLE);
            mTvUserJoin2.setVisibility(View.GONE);
            handleMemberJoinMsg(userName, mTvUserJoin1);
        }
    }

    /**
     * Implemented by host activities that take actions from this fragment; closeLink sends
     * "stopLinkMic" through it.
     */
    public interface notification {
        void sentNotification(String action);
    }

    /**
     * Unregisters both manager listeners and cancels any running animators, so manager callbacks
     * and animation ends do not reach this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        CloudLiveManager.getInstance().removeTIMMessageListener(this);
        if (mImCmdListener != null) {
            CloudLiveManager.getInstance().removeTIMCmdListener(mImCmdListener);
        }
        if (mUserJoinAnimatorSet != null){
            mUserJoinAnimatorSet.cancel();
            mUserJoinAnimatorSet = null;
        }
        if (mNewMsgAnimator != null){
            mNewMsgAnimator.cancel();
            mNewMsgAnimator = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches live info with the account and key from the host login, then stores the returned
     * name and role plus these credentials in the manager.
     */
    public void startCloudLive(final String accountId, final String key) {
        TipDialog.showWaitingTips(mActivity);

        Map<String, Object> fields = new HashMap<>();
        fields.put("accountid", accountId);
        fields.put("key", key);
        fields.put("liveid", CloudLiveManager.getInstance().getLiveId());
        CloudLive.addCommonRequestField(fields);

        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/live/").create(HttpRequestApi.class).getLiveInfo(fields)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuc(DataJsonResult data) {
                        // When the fragment or its activity is gone, it returns before touching
                        // any UI.
                        if(isDetached()||null==mActivity||mActivity.isFinishing()||mActivity.isDestroyed()){
                            return;
                        }
                        TipDialog.hiddenWaitingTips();

                        CloudLiveManager.getInstance().setUserName(data.getString("user_name"));
                        // The role can change here, so the code that compares against roles 0, 2
                        // and 3 sees the new value from now on.
                        CloudLiveManager.getInstance().setUserRole(data.getInt("user_role"));
                        CloudLiveManager.getInstance().setAccountId(accountId);
                        CloudLiveManager.getInstance().setKey(key);
                        TIMUtils.updateTIMUserProfile();
                        // The buttons are rebuilt because a new role can add or remove the link
                        // entry.
                        setRightRecyclerview();
                    }

                    @Override
                    public void onFail(String msg, boolean isNetWorkErr, DataJsonResult data) {
                        TipDialog.hiddenWaitingTips();
                    }
                });
    }

    /**
     * Sends one event-log record; its success and failure callbacks do nothing.
     */
    public void setLog(String eventName) {
        HashMap<String, Object> fields = new HashMap<>();
        CloudLive.addCommonRequestField(fields);

        Map<String, Object> logParams = new HashMap<>();
        logParams.put("logtype", CloudLiveManager.getInstance().getProductName() + "-event");
        // logdata has the form "accountId,eventName#millis", using the current wall-clock time in
        // milliseconds.
        logParams.put("logdata", CloudLiveManager.getInstance().getAccountId() + "," + eventName + "#" + System.currentTimeMillis());

        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/").create(HttpRequestApi.class).setLog(fields, logParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuc(DataJsonResult data) {

                    }

                    @Override
                    public void onFail(String msg, boolean isNetWorkErr, DataJsonResult data) {

                    }
                });
    }

    /**
     * Handles only the link-mic permission request; other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQ_PERMISSION_CODE: {
                boolean isPermissionOk = true;
                // If any entry was refused, the refuse dialog is shown. An empty results array
                // counts as granted.
                for (int ret : grantResults) {
                    if (ret != PackageManager.PERMISSION_GRANTED) {
                        isPermissionOk = false;
                        break;
                    }
                }
                if (!isPermissionOk) {
                    PermissionUtils.showPermissionRefuseDialog(mActivity, permissions, grantResults);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Applies IM command events to this fragment's state. Most events flip the link button at
     * index 0 between type 10 and 11 and redraw the column.
     */
    public class ImCmdListener extends CloudLiveManager.TIMCmdListener {

        public ImCmdListener() {
        }

        /**
         * Ignored while isLinkMic is already true, so a second agreement, or a later refusal, does
         * not change the button until close or kick-out resets the flag.
         */
        @Override
        public void onTIMResponseLinkMic(boolean agree, String message) {
            if(isLinkMic){
                return;
            }
            if (agree) {
                isLinkMic = true;
                if (mRightDatas != null && mRightDatas.size() > 0) {
                    DataItemDetail item = mRightDatas.get(0);
                    if (item.getInt("type") == 10) {
                        item.setIntValue("type", 11);
                        mLiveRightAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                isLinkMic = false;
                if (mRightDatas != null && mRightDatas.size() > 0) {
                    DataItemDetail item = mRightDatas.get(0);
                    if (item.getInt("type") == 11) {
                        item.setIntValue("type", 10);
                        mLiveRightAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        /**
         * A kick-out resets the flag and, when the first entry is a close button, switches it back
         * to the request state.
         */
        @Override
        public void onTIMKickOutMic() {
            isLinkMic =false;
            if (mRightDatas != null && mRightDatas.size() > 0) {
                DataItemDetail item = mRightDatas.get(0);
                if (item.getInt("type") == 11) {
                    item.setIntValue("type", 10);
                    mLiveRightAdapter.notifyDataSetChanged();
                }
            }
        }

        /**
         * Each id is removed separately; each call posts its own UI-thread task.
         */
        @Override
        public void onTIMDeleteMsgs(List<String> messageInfoList) {
            for (int i = 0; i < messageInfoList.size(); i++) {
                removeMsg(messageInfoList.get(i));
            }
        }

        /**
         * When the live ends, the button is switched back but isLinkMic is left as it is.
         */
        @Override
        public void onTIMLiveEnd() {
            if (mRightDatas != null && mRightDatas.size() > 0) {
                DataItemDetail item = mRightDatas.get(0);
                if (item.getInt("type") == 11) {
                    item.setIntValue("type", 10);
                    mLiveRightAdapter.notifyDataSetChanged();
                }
            }
        }

        /**
         * A null button list keeps the current column. A non-null list is stored in the manager
         * first, because setRightRecyclerview reads it from there.
         */
        @Override
        public void onTIMRoomInfoUpdate(String accountId, DataItemResult liveButtons) {
            if (null != liveButtons) {
                CloudLiveManager.getInstance().setLiveButtons(liveButtons);
                setRightRecyclerview();
            }
        }

        /**
         * Role 3 skips the card; every other role opens its URL in the web activity with mode 2.
         */
        @Override
        public void onWinningCardArrive(WinningCardInfo cardInfo) {
            if (CloudLiveManager.getInstance().getUserRole() == 3) {
                return;
            } else {
                LiveShowWebAcitivty.showActivity(mActivity, cardInfo.getUrl(), 2, CloudLiveConstants.LIVE_WEB_TYPE_NORMAL);
            }
        }

        /**
         * Cards pushed during the live use the same popup path as the pending card shown at
         * startup, including the role 3 and bundle-ready checks.
         */
        @Override
        public void onRnCardArrive(DataJsonResult message) {
            showCurrentJobPopUpWindow(message);
        }
    }

}
