/*
 * Shows the message tab: a top bar, a child fragment listing recent conversations, a banner asking
 * the user to turn on notifications, and an icon that opens a chat web page. Whenever the fragment
 * resumes or becomes visible, it logs into the NIM IM SDK. It first uses an account and token
 * cached in Preferences; if they are missing, it fetches them from an HTTP API and then calls
 * NimUIKit.login. A successful login tells the child fragment to load messages. The isNowLogin
 * flag is shared by these steps to block overlapping starts, and onDestroy aborts a login that is
 * still pending.
 */
package com.belretor.android.pages.common;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.base.BaseLazyFragment;
import com.belretor.android.common.message.NimCache;
import com.belretor.android.common.message.Preferences;
import com.belretor.android.common.message.RecentContactsFragment;
import com.belretor.android.common.net.BaseObserver;
import com.belretor.android.common.net.RetrofitProvider;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.UserLoginUtil;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.util.LogUtils;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.CommonTopView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.statusbar.StatusBarCompat;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 主面板消息界面
 */

public class MessageFragment extends BaseLazyFragment {

    /**
     * Created and attached in initViewOrEvent, so it stays null until the view has been set up.
     */
    RecentContactsFragment mRecentContactsFragment;
    /**
     * 请求中的LoginInfo，用于取消
     */
    private AbortableFuture<LoginInfo> mLoginRequestAbortable = null;
    private LoginInfo mLoginInfo;    //Nim登录信息
    /**
     * Set to true when getAccountAndLoginNim starts work and back to false in the HTTP and NIM
     * callbacks; while it is true, further calls return at once.
     */
    private boolean isNowLogin = false;   //当前是否已经开始登录云信

    @BindView(R.id.topview)
    CommonTopView mTopview;

    @BindView(R.id.ll_error)
    LinearLayout mLlError;

    @BindView(R.id.ll_open_notification)
    LinearLayout mLlOpenNotification;

    @BindView(R.id.open_notification_divider)
    View mOpenNotificationDivider;

    @BindView(R.id.bt_close_ll_open_notification)
    ImageView mBtCloseLl;

    @BindView(R.id.bt_open_notification)
    Button mBtnOpenNotificaiton;

    @BindView(R.id.iv_ai)
    ImageView mIvAi;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initViewOrEvent(View view) {
        mTopview.setAppTitle("消息");
        mTopview.getGoBackButton().setVisibility(View.GONE);
        // The status bar height is added both as top padding and to the bar's height, so its
        // content sits below the status bar. For example, with a status bar of 72px and a density
        // of 3, the height is 72 + 132 + 1 = 205px.
        mTopview.setPadding(0, StatusBarCompat.getStatusBarHeight(getContext()), 0, 0);
        mTopview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarCompat.getStatusBarHeight(getContext()) + ScreenUtil.dip2px(44) + 1));
        // Added through the child fragment manager, so its lifecycle follows this fragment; commit
        // applies the transaction later, not right away.
        mRecentContactsFragment = new RecentContactsFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.recent_contacts_fragment, mRecentContactsFragment);
        transaction.commit();
        mBtnOpenNotificaiton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开应用详情设置页
                StatisticsClickEvent.setEvent("news_inform");
                Intent intent = new Intent();
                // Opens the system app-details page for this package, where the user can enable
                // notifications; the package scheme plus the package name is the URI form this
                // settings action expects.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", AppMainForMdd.getInstance().getPackageName(),null);
                intent.setData(uri);
                startActivity(intent);
            }
        });

        mBtCloseLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //记录拒绝时间并隐藏通知提示
                AppCoreInfo.getCoreDB().setIntValue("CORE_USER_DENY_OPEN_NOTIFICATION_TIME",UserCoreInfo.getAccountid(), UserLoginUtil.getTime(System.currentTimeMillis()));
                mLlOpenNotification.setVisibility(View.GONE);
                mOpenNotificationDivider.setVisibility(View.GONE);
            }
        });

        mIvAi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsClickEvent.setEvent("news_zhinengkefu");
                ShowWebPageActivity.showWebPage(getActivity(), getString(R.string.message_wulaichat), ShowWebPageActivity.TYPE_REDIRECT, "wulaichat");
            }
        });
    }

    /**
     * 显示或隐藏打开推送通知栏
     */
    private void hideOrShowNotificationTips() {
        // When notifications are already enabled, the banner is hidden whatever time was stored.
        if(NotificationManagerCompat.from(AppMainForMdd.getInstance()).areNotificationsEnabled()) {
            mLlOpenNotification.setVisibility(View.GONE);
            mOpenNotificationDivider.setVisibility(View.GONE);
        } else {
            int lastDenyTime = AppCoreInfo.getCoreDB().getIntValue("CORE_USER_DENY_OPEN_NOTIFICATION_TIME", UserCoreInfo.getAccountid());
            Calendar calendar = Calendar.getInstance();
            // Truncates the current time to local midnight, so the comparison below is made per
            // day, not per moment.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long currentDay = UserLoginUtil.getTime(calendar.getTimeInMillis());
            long intervalDay = currentDay - lastDenyTime;
            // The banner reappears only when today's midnight value is strictly greater than the
            // stored dismiss value; equal values keep it hidden.
            if(intervalDay > 0) {
                mLlOpenNotification.setVisibility(View.VISIBLE);
                mOpenNotificationDivider.setVisibility(View.VISIBLE);
            } else {
                mLlOpenNotification.setVisibility(View.GONE);
                mOpenNotificationDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取账号，并登陆网易云信
     */
    private void getAccountAndLoginNim() {
        //如果当前正在登录，或者当前已经创建了IM连接
        if (isNowLogin || NIMClient.getStatus() == StatusCode.LOGINED) {
            return;
        }
        //先检查本地缓存是否包含LoginInfo
        LogUtils.d("Mdd Nim","连接聊天服务器开始");
        // The flag is raised before either branch, so a call that arrives while the cached login
        // or the HTTP request is pending returns at the guard above.
        isNowLogin = true;
        // Both cached values must be non-empty; if either is missing, the account is fetched from
        // the API.
        if(!TextUtils.isEmpty(Preferences.getUserAccount()) && !TextUtils.isEmpty(Preferences.getUserToken())) {
            mLoginInfo = new LoginInfo(Preferences.getUserAccount(), Preferences.getUserToken());
            loginNimWithLoginInfo();
        } else {
            //否则，获取账号id在进行登录
            getUserNimAccoutFromHttp();
        }
    }

    /**
     * Login with loginInfo
     */
    private void loginNimWithLoginInfo() {
        if(mLoginInfo != null) {
            // The returned future is kept so onDestroy can abort a login that is still in flight.
            mLoginRequestAbortable = NimUIKit.login(mLoginInfo, new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo param) {
                    isNowLogin = false;
                    LogUtils.d("Mdd Nim", "连接聊天服务器成功");
                    // Only after a successful login does the child fragment request its
                    // conversation list; the account actually logged in is then recorded in
                    // NimCache.
                    mRecentContactsFragment.requestMessages(true);
                    // 更新当前登录的账号
                    NimCache.setAccount(param.getAccount());
                }

                @Override
                public void onFailed(int code) {
                    // Failure keeps mLoginInfo, so the next resume or visibility change retries
                    // with the same credentials.
                    isNowLogin = false;
                    LogUtils.d("Mdd Nim", "连接聊天服务器失败:"+ code);
                    if (mRecentContactsFragment != null) {
                        mRecentContactsFragment.showEmptyLayout(true);
                    }
                }

                @Override
                public void onException(Throwable exception) {
                    isNowLogin = false;
                    exception.printStackTrace();
                    if (mRecentContactsFragment != null) {
                        mRecentContactsFragment.showEmptyLayout(true);
                    }
                }
            });
        }
    }

    /**
     * 从Api接口获取用户的IM帐号
     */
    private void getUserNimAccoutFromHttp() {
        Map<String,Object> param = new HashMap<>();
        param.put("accountid",UserCoreInfo.getAccountid());
        param.put("key",UserCoreInfo.getKey());
        // The request runs on a new thread and its result is delivered on the main thread, so the
        // callbacks can touch views.
        RetrofitProvider.getInstance().getRetrofit("https://appapi.example/api/",true).create(HttpRequestApi.class).getImAccid(param)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>(){

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the subscription in mCompositeDisposable, a container held by
                        // the base fragment.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        isNowLogin = false;
                        // Both accid and token must be non-empty; otherwise the conversation list
                        // switches to its empty layout and no login is tried.
                        if(!TextUtils.isEmpty(result.getString("accid")) && !TextUtils.isEmpty(result.getString("token"))) {
                            mLoginInfo = new LoginInfo(result.getString("accid"), result.getString("token"));
                            //黑名单判断
                            if(result.has("isvaliduser") && result.getInt("isvaliduser") == 0) {
                                UserCoreInfo.setInMddBlackList(true);
                            } else {
                                UserCoreInfo.setInMddBlackList(false);
                            }
                            loginNimWithLoginInfo();
                        } else {
                            if (mRecentContactsFragment != null) {
                                mRecentContactsFragment.showEmptyLayout(true);
                            }
                            LogUtils.d("Mdd Nim","暂无云信通信账号");
                        }
                    }

                    @Override
                    public void onFail(String msg, boolean isNetError, DataJsonResult result) {
                        isNowLogin = false;
                        LogUtils.d("Mdd Nim","获取通信信息失败:"+msg);
                        if (mRecentContactsFragment != null) {
                            mRecentContactsFragment.showEmptyLayout(true);
                        }
                        // Dropping the login info means a later attempt cannot reuse stale
                        // credentials from an earlier response.
                        mLoginInfo = null;
                    }
                });
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Only the change to visible triggers work; becoming hidden does nothing beyond the base
        // class.
        if (isVisible) {
            getAccountAndLoginNim();
            hideOrShowMachineIcon();
            StatisticsClickEvent.setEvent("news");
            if (mRecentContactsFragment != null) {
                mRecentContactsFragment.buryStatisticsClickEvent();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while this tab is not the one shown, so the page event is recorded
        // only when the fragment is visible.
        if(isFragmentVisible()) {
            StatisticsClickEvent.setEvent("news");
            if (mRecentContactsFragment != null) {
                mRecentContactsFragment.buryStatisticsClickEvent();
            }
        }
        // Runs on every resume, so returning from the settings page opened above updates the
        // banner to the new notification state.
        hideOrShowNotificationTips();
        hideOrShowMachineIcon();
        // Because of the guard in getAccountAndLoginNim, calling it here and in
        // onFragmentVisibleChange cannot start two logins.
        getAccountAndLoginNim();
        // Each resume refreshes these child data sets, whether or not the login has finished.
        if (mRecentContactsFragment != null) {
            mRecentContactsFragment.getMiTuiJianData();
            mRecentContactsFragment.getMiXiaoMiData();
            mRecentContactsFragment.getInterview51Data();
            mRecentContactsFragment.reFreshWxFollowData();
        }
    }

    public void hideOrShowMachineIcon() {
        // mIvAi is null before the views are bound and after they are unbound, so the method
        // returns quietly then.
        if(mIvAi == null) return;
        int showMachine = UserCoreInfo.shouldShowMachineIcon();
        // Only the value 1 shows the icon; any other value, including 0, hides it.
        if(showMachine == 1) {
            mIvAi.setVisibility(View.VISIBLE);
        } else {
            mIvAi.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.d("Mdd Nim","MessageFragment onDestroy");
        super.onDestroy();
        // A login still pending at destruction is cancelled through the future saved in
        // loginNimWithLoginInfo.
        if(mLoginRequestAbortable != null) {
            mLoginRequestAbortable.abort();
        }
    }
}
