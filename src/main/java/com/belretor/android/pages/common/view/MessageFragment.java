/*
 * Shows the message tab in one of three states, chosen from the user's login and privacy-agreement
 * flags: a login prompt, a privacy prompt, or a child RecentContactsFragment listing recent chats.
 * initViewOrEvent wires the views and click listeners, then refreshFragmentByLoginStatus picks the
 * state. The first time the child list is added, it also starts the NIM chat login and checks the
 * notification tip. The NIM login uses a saved account and token when both exist and otherwise
 * fetches them over HTTP, with isNowLogin blocking overlapping attempts. onResume and visibility
 * changes repeat the login and data refresh only once hasNotifyPrivacyAgreed is set.
 */
package com.belretor.android.pages.common.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.aspectj.NeedLogin;
import com.belretor.android.aspectj.NeedLoginAspectJ;
import com.belretor.android.common.base.BaseLazyFragment;
import com.belretor.android.common.message.NimCache;
import com.belretor.android.common.message.Preferences;
import com.belretor.android.common.message.RecentContactsFragment;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.UserLoginUtil;
import com.belretor.android.util.LogUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;
import jobs.android.statistics.StatisticsClickEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * MDD TAB消息页面，
 * 登陆了云信通信账号的：显示最近聊天的列表
 * 未登陆的：显示提醒登陆的信息
 */

public class MessageFragment extends BaseLazyFragment {

    /**
     * NeedLogin annotation of refreshMessageFragmentNeedLogin. It is looked up by reflection on
     * the first tap of the login button and reused for later taps.
     */
    private static Annotation ajc$anno$0;
    /**
     * Static description of the call to refreshMessageFragmentNeedLogin. A new join point is built
     * from it on every tap and handed to NeedLoginAspectJ.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    @BindView(R.id.topview)
    CommonTopView mTopview;
    @BindView(R.id.ll_login)
    LinearLayout mLlLogin;
    @BindView(R.id.bt_open_notification)
    Button mBtnOpenNotificaiton;
    /**
     * Notification-permission tip row. Every place that changes its visibility sets
     * mOpenNotificationDivider to the same value.
     */
    @BindView(R.id.ll_open_notification)
    LinearLayout mLlOpenNotification;
    @BindView(R.id.open_notification_divider)
    View mOpenNotificationDivider;
    @BindView(R.id.bt_close_ll_open_notification)
    ImageView mBtCloseLl;
    /**
     * Visibility is set by hideOrShowMachineIcon; taps go through AiChatClickListener.
     */
    @BindView(R.id.iv_ai)
    ImageView mIvAi;

    /**
     * Privacy prompt panel. It is made visible only when the user is logged in but has not agreed
     * to privacy.
     */
    @BindView(R.id.ll_privacy)
    LinearLayout mLlPrivacy;


    /**
     * 最近联系人的fragment
     */
    RecentContactsFragment mRecentContactsFragment;
    /**
     * 登录请求的异步回调对象，便于取消登录
     */
    private AbortableFuture<LoginInfo> mLoginRequestAbortable = null;
    /**
     * 登录云信通信使用的账户信息
     */
    private LoginInfo mLoginInfo;
    /**
     * 是否正在登录云信消息通信，或者获取登录信息的情况下, 避免重复发请求
     */
    private boolean isNowLogin = false;

    /**
     * Set to true once refreshFragmentByLoginStatus sees a logged-in user who has agreed to
     * privacy. Until then, onResume and onFragmentVisibleChange skip the NIM login, the tip check
     * and the list refresh. No shown code sets it back to false.
     */
    private boolean hasNotifyPrivacyAgreed = false;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MessageFragment.java", MessageFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-call", factory.makeMethodSig("2", "refreshMessageFragmentNeedLogin", "com.belretor.android.pages.common.view.MessageFragment", "", "", "", "void"), 102);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }


    @Override
    protected void initViewOrEvent(View v) {
        mTopview.setAppTitle("消息");
        mTopview.getGoBackButton().setVisibility(View.GONE);
        mTopview.setPadding(0, DisplayUtil.getStatusBarHeight(getContext()),0,0);
        // Height is the status bar plus 44dp plus 1px; for example, a
        // 24px status bar at density 2 gives 24 + 88 + 1 = 113px. The top padding keeps the title
        // below the status bar.
        mTopview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getStatusBarHeight(getContext())+DisplayUtil.dip2px(44, getActivity())+1));

        // mLlLogin and mLlPrivacy reuse the same child ids, so each lookup is made on its own
        // panel to reach the right view.
        ImageView iv_empty = mLlLogin.findViewById(R.id.iv_empty);
        iv_empty.setImageResource(R.drawable.common_news);

        TextView tv_empty_hint = mLlLogin.findViewById(R.id.tv_empty);
        tv_empty_hint.setText(R.string.message_need_login_hint);
        Button btn_empty = mLlLogin.findViewById(R.id.btn_empty);
        btn_empty.setText(R.string.message_go_login_btn);
        btn_empty.setOnClickListener(clickedView -> {
            // 通过 @NeedLogin 切面调用 refreshMessageFragmentNeedLogin
            try {
                // Each tap builds a fresh join point with this fragment as both caller and target.
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
                NeedLoginAspectJ aspect = NeedLoginAspectJ.aspectOf();
                // The element order is caller, target, join point, which is the order
                // MessageFragment$AjcClosure1.run casts them in.
                Object[] state = {this, this, joinPoint};
                ProceedingJoinPoint proceedingJoinPoint = new MessageFragment$AjcClosure1(state).linkClosureAndJoinPoint(4112);
                Annotation annotation = ajc$anno$0;
                // The first tap reads the annotation through getDeclaredMethod, which can see the
                // private method, and stores it in the static field for later taps.
                if (annotation == null) {
                    annotation = MessageFragment.class.getDeclaredMethod("refreshMessageFragmentNeedLogin").getAnnotation(NeedLogin.class);
                    ajc$anno$0 = annotation;
                }
                // The annotation carries goOnAfterLoginSuccess = true and showConfirm = false.
                // refreshMessageFragmentNeedLogin runs only if the aspect proceeds through the
                // closure.
                aspect.needLogin(proceedingJoinPoint, (NeedLogin) annotation);
            } catch (Throwable throwable) {
                // Any Throwable from the aspect, checked ones included, leaves the lambda
                // unwrapped through rethrow. rethrow never returns, so this throw only gives the
                // lambda a terminating statement.
                throw rethrow(throwable);
            }
        });
        btn_empty.setVisibility(View.VISIBLE);

        ImageView iv_privacy_empty = mLlPrivacy.findViewById(R.id.iv_empty);
        iv_privacy_empty.setImageResource(R.drawable.common_news);

        TextView tv_privacy_hint = mLlPrivacy.findViewById(R.id.tv_empty);
        tv_privacy_hint.setText(R.string.message_no_privacy_agree_hint);

        // Picks the initial panel. For a user who is already logged in and has agreed to privacy,
        // this also adds the chat list and starts the NIM login.
        refreshFragmentByLoginStatus();

        // Each listener keeps this fragment and reaches its views and methods through it.
        mBtnOpenNotificaiton.setOnClickListener(new OpenNotificationSettingsClickListener(this));
        mBtCloseLl.setOnClickListener(new CloseNotificationTipClickListener(this));

        mIvAi.setOnClickListener(new AiChatClickListener(this));
    }

    /**
     * The closure runs this once NeedLoginAspectJ proceeds. Only target is used, and for the login
     * button it is this same fragment.
     */
    static final void refreshMessageFragmentNeedLogin_aroundBody0(MessageFragment fragment, MessageFragment target, JoinPoint joinPoint) {
        target.refreshMessageFragmentNeedLogin();
    }

    /**
     * 不需要登录或者登录后显示的页面
     */
    @NeedLogin(goOnAfterLoginSuccess = true, showConfirm = false)
    private void refreshMessageFragmentNeedLogin() {
        // Re-reads the login state after the aspect, so the panel shown matches whatever state the
        // aspect leaves.
        refreshFragmentByLoginStatus();
    }

    /**
     * 根据登录状态来刷新页面，已登录，就加载最近聊天列表，未登录显示提示登录页面
     */
    public void refreshFragmentByLoginStatus() {
        // For example, logged in and agreed shows the list and hides both prompts. Logged in
        // without agreement shows the privacy prompt and keeps any existing list. Logged out shows
        // only the login prompt and removes the list.
        if (UserCoreInfo.hasLogined()) {
            if(UserCoreInfo.hasAgreePrivacy()){
                //未添加Fragment，则初始化添加
                if (mRecentContactsFragment == null) {
                    mRecentContactsFragment = new RecentContactsFragment();
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.recent_contacts_fragment, mRecentContactsFragment);
                    // commitAllowingStateLoss does not throw if the fragment's state has already
                    // been saved, at the cost that the change may be lost on restore.
                    fragmentTransaction.commitAllowingStateLoss();

                    // Called after the child is assigned, so that if NIM is already logged in,
                    // getAccountAndLoginNim can ask the child for messages at once.
                    getAccountAndLoginNim();

                    hideOrShowNotificationTips();
                }
                mLlPrivacy.setVisibility(View.GONE);
                hasNotifyPrivacyAgreed = true;
            }else{
                mLlPrivacy.setVisibility(View.VISIBLE);
            }

            mLlLogin.setVisibility(View.GONE);
        } else {
            mLlLogin.setVisibility(View.VISIBLE);
            mLlPrivacy.setVisibility(View.GONE);
            mLlOpenNotification.setVisibility(View.GONE);
            mOpenNotificationDivider.setVisibility(View.GONE);
            // Removing the child and clearing the field lets the next login create a new list and
            // run the NIM login and tip check again.
            if (mRecentContactsFragment != null) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.remove(mRecentContactsFragment);
                fragmentTransaction.commitAllowingStateLoss();

                mRecentContactsFragment = null;
            }
        }
    }

    /**
     * 获取个人推荐信息，并确认个人推荐是否显示
     */
    public void refreshPersonalRecommend() {
        // Does nothing until the child exists and is attached. After that, the personal-recommend
        // flag chooses between loading and removing that data.
        if (mRecentContactsFragment != null && mRecentContactsFragment.isAdded()) {
            if (UserCoreInfo.isPersonalRecommendEnable()) {
                //最近的岗位
                mRecentContactsFragment.getMiTuiJianData();
            } else {
                mRecentContactsFragment.removeMiTuiJianData();
            }
        }
    }

    private void hideOrShowNotificationTips() {
        // Uses the application instance rather than this fragment's context for the permission
        // check.
        boolean enabled = NotificationManagerCompat.from(AppMainForMdd.getInstance()).areNotificationsEnabled();
        if (!enabled) {
            // This is the value CloseNotificationTipClickListener wrote for this account when the
            // user closed the tip.
            int zeroTime = AppCoreInfo.getCoreDB().getIntValue("CORE_USER_DENY_OPEN_NOTIFICATION_TIME", UserCoreInfo.getAccountid());
            //一天天的找零点时间
            Calendar instance = java.util.Calendar.getInstance();
            // Moves the calendar to 00:00:00.000 of today in the default time zone.
            instance.set(Calendar.HOUR_OF_DAY, 0);
            instance.set(Calendar.MINUTE, 0);
            instance.set(Calendar.SECOND, 0);
            instance.set(Calendar.MILLISECOND, 0);
            // Shows the tip only when today's midnight value is strictly greater than the stored
            // one. For example, a stored 500 and a midnight value of 480 give -20, so the tip
            // stays hidden; on a later day a midnight value of 560 gives 60, so it is shown.
            if (UserLoginUtil.getTime(instance.getTimeInMillis()) - zeroTime > 0) {
                mLlOpenNotification.setVisibility(View.VISIBLE);
                mOpenNotificationDivider.setVisibility(View.VISIBLE);
            } else {
                mLlOpenNotification.setVisibility(View.GONE);
                mOpenNotificationDivider.setVisibility(View.GONE);
            }
        } else {
            // When notifications are already enabled, the tip is always hidden.
            mLlOpenNotification.setVisibility(View.GONE);
            mOpenNotificationDivider.setVisibility(View.GONE);
        }
    }

    private void getAccountAndLoginNim() {
        // Either a login is in flight or NIM is already logged in, so no new request is made. In
        // the logged-in case the list simply reloads.
        if (isNowLogin || NIMClient.getStatus() == StatusCode.LOGINED) {
            if (NIMClient.getStatus() == StatusCode.LOGINED && mRecentContactsFragment != null) {
                //云信登录成功，获取最近聊天列表
                mRecentContactsFragment.requestMessages(true);
            }

            return;
        }

        LogUtils.d("Mdd Nim", "连接聊天服务器开始");
        // Set before either path starts, and cleared in each shown callback of the HTTP lookup and
        // the NIM login. Saved credentials are used only when both the account and the token are
        // non-empty; otherwise the server is asked for them.
        isNowLogin = true;

        //如果之前已经登录过
        if (!TextUtils.isEmpty(Preferences.getUserAccount()) && !TextUtils.isEmpty(Preferences.getUserToken())) {
            mLoginInfo = new LoginInfo(Preferences.getUserAccount(), Preferences.getUserToken()); // 帐号，Token
            loginNimWithLoginInfo();
        } else {
            //获取云信账户信息
            getUserNimAccoutFromHttp();
        }


    }


    private void loginNimWithLoginInfo() {
        // Returns without making a request when mLoginInfo is null.
        if (mLoginInfo != null) {
            // The returned future is kept so onDestroy can abort a login made by this fragment.
            mLoginRequestAbortable = NimUIKit.login(mLoginInfo, new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo param) {
                    isNowLogin = false;
                    LogUtils.d("Mdd Nim", "连接聊天服务器成功");
                    //云信登录成功，获取最近聊天列表
                    if (mRecentContactsFragment != null)
                        mRecentContactsFragment.requestMessages(true);
                    NimCache.setAccount(param.getAccount());
                    // Saved so the next start (and TalkToHrHelper) can log in without the lookup.
                    Preferences.saveUserAccount(param.getAccount());
                    Preferences.saveUserToken(mLoginInfo.getToken());
                }

                @Override
                public void onFailed(int code) {
                    isNowLogin = false;
                    LogUtils.d("Mdd Nim", "连接聊天服务器失败:" + code);
                    // A refused saved token is dropped, so the next try asks the server again.
                    Preferences.clear();
                    // The child may have been removed by a logout while the request ran, so each
                    // callback checks it for null.
                    if (mRecentContactsFragment != null)
                        mRecentContactsFragment.showEmptyLayout(true);
                }

                @Override
                public void onException(Throwable exception) {
                    // Unlike onFailed, an exception leaves the saved account and token in place,
                    // so the next attempt reuses them.
                    isNowLogin = false;
                    exception.printStackTrace();
                    if (mRecentContactsFragment != null)
                        mRecentContactsFragment.showEmptyLayout(true);
                }
            });
        }
    }


    private void getUserNimAccoutFromHttp() {
        // The request sends the app account id and key; the response is read for the NIM account
        // id and token.
        Map<String, Object> httpParams = new HashMap<>();
        httpParams.put("accountid", UserCoreInfo.getAccountid());
        httpParams.put("key", UserCoreInfo.getKey());
        // The request runs on a new thread and its results are delivered on the main thread, so
        // the callbacks can update views.
        MddRetrofit.getHttpRequest("https://appapi.recruit.example/api/").getImAccid(httpParams).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adds the subscription to mCompositeDisposable from the base fragment,
                        // which lets it be disposed along with the fragment's other requests.
                        mCompositeDisposable.add(d);

                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        isNowLogin = false;
                        // Both accid and token must be non-empty. A response missing either one
                        // leaves mLoginInfo as it was and shows the empty list.
                        if (!TextUtils.isEmpty(dataJsonResult.getString("accid")) && !TextUtils.isEmpty(dataJsonResult.getString("token"))) {
                            mLoginInfo = new LoginInfo(dataJsonResult.getString("accid"), dataJsonResult.getString("token")); // 帐号，Token
                            // Only an explicit isvaliduser of 0 sets the blacklist flag. A missing
                            // field or any other value clears it.
                            if(dataJsonResult.has("isvaliduser") && dataJsonResult.getInt("isvaliduser") == 0){
                                UserCoreInfo.setInMddBlackList(true);
                            }else{
                                UserCoreInfo.setInMddBlackList(false);
                            }
                            loginNimWithLoginInfo();
                        } else {
                            if (mRecentContactsFragment != null)
                                mRecentContactsFragment.showEmptyLayout(true);
                            LogUtils.d("Mdd Nim", "暂无云信通信账号");
                        }
                    }

                    @Override
                    public void onFail(String tips, boolean canRetry, DataJsonResult dataJsonResult) {
                        isNowLogin = false;
                        LogUtils.d("Mdd Nim", "获取通信信息失败:" + tips);
                        if (mRecentContactsFragment != null)
                            mRecentContactsFragment.showEmptyLayout(true);
                        // Clears the credentials so a failed lookup leaves no account behind.
                        mLoginInfo = null;
                    }
                });
    }


    /**
     * Acts only when the tab becomes visible. There it records statistics, updates the AI icon
     * and, after privacy agreement has been seen, runs the NIM login.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            StatisticsClickEvent.setEvent("news");

            if(mRecentContactsFragment != null){
                mRecentContactsFragment.buryStatisticsClickEvent();
            }

            hideOrShowMachineIcon();
            if (UserCoreInfo.hasLogined() && hasNotifyPrivacyAgreed) {
                getAccountAndLoginNim();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Statistics fire only when this tab is the visible one, so resuming the host while
        // another tab is shown records nothing.
        if (isFragmentVisible()) {
            StatisticsClickEvent.setEvent("news");
            if(mRecentContactsFragment != null){
                mRecentContactsFragment.buryStatisticsClickEvent();
            }
        }
        // The icon, and once allowed the tip, NIM login and list data, are refreshed on every
        // resume, whichever tab is visible.
        hideOrShowMachineIcon();
        if (UserCoreInfo.hasLogined() && hasNotifyPrivacyAgreed) {
            hideOrShowNotificationTips();
            getAccountAndLoginNim();
            if (mRecentContactsFragment != null) {
                // Recommend data loads only when the setting is enabled; the other two refreshes
                // always run.
                if(UserCoreInfo.isPersonalRecommendEnable()){
                    mRecentContactsFragment.getMiTuiJianData();
                }
                mRecentContactsFragment.getMiXiaoMiData();
                mRecentContactsFragment.reFreshWxFollowData();
            }
        }
    }

    public void hideOrShowMachineIcon(){
        // Returns early while the views are not yet bound.
        if(mIvAi == null){
            return;
        }

        // The server flag must equal exactly 1. Any other value hides the icon, as do being logged
        // out or not having agreed to privacy.
        if(UserCoreInfo.hasLogined() && UserCoreInfo.hasAgreePrivacy()  && UserCoreInfo.shouldShowMachineIcon() == 1){
            mIvAi.setVisibility(View.VISIBLE);
        }else{
            mIvAi.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.d("Mdd Nim", "MessageFragment onDestroy");
        super.onDestroy();
        // Cancels the most recent NIM login request this fragment made.
        if (mLoginRequestAbortable != null) {
            mLoginRequestAbortable.abort();
        }
    }

    /**
     * 不经检查地重新抛出切面调用中的异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked Throwable escapes
        // without being declared or wrapped. The cast is erased and never fails.
        throw (T) thrown;
    }
}
