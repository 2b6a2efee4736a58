/*
 * Full-screen vertical pager of videos whose list lives in LiveChannelManager, with one ExoPlayer
 * exposed to the pages. mDataCount mirrors the manager's total and drives the adapter. Landing on
 * the first or last page makes requestNewVideoList ask for five videos before or after it, insert
 * them through the manager and shift the stored index. Page changes and destroy upload viewing
 * progress. A connectivity receiver and onStart show a mobile-data reminder at most once a day.
 * Clicks pass through a fast-click aspect before handleViewClick runs.
 */
package com.cysanix.livechannel.pages;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.cysanix.livechannel.LiveChannelManager;
import com.cysanix.livechannel.app.LiveChannelBaseActivity;
import com.cysanix.livechannel.net.LiveChannelRetrofit;
import com.cysanix.livechannel.util.SharedPreferenceUtil;
import com.cysanix.livechannel.view.LiveChannelFragmentStatePagerAdapter;
import com.cysanix.livechannel.view.LiveChannelViewPager;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.livechannel.R;
import jobs.android.retrofitnetwork.BaseObserver;
import jobs.android.statusbar.StatusBarCompat;
import jobs.android.tipdialog.TipDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class VideoPlayerActivity extends LiveChannelBaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate, set to repeat the current item, exposed through getExoPlayer and
     * released in onDestroy.
     */
    private SimpleExoPlayer mExoPlayer;
    private NetworkConnectChangedReceiver mNetworkReceiver;

    private LiveChannelViewPager mVerticalViewPager;
    private MyPagerAdapter mPagerAdapter;
    /**
     * Page count the adapter reports; it must be re-read from the manager before every
     * notifyDataSetChanged.
     */
    private int mDataCount;
    /**
     * Lets only one list fetch run at a time; both callbacks clear it.
     */
    private boolean requestNewVideoNow = false;
    private Disposable mVideoListDisposable;

    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, VideoPlayerActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the count and the index so the pager shows the manager's current list and
        // position.
        mDataCount = LiveChannelManager.getInstance().getTotalCount();
        mPagerAdapter.notifyDataSetChanged();

        int currentIndex = LiveChannelManager.getInstance().getVideoIndex();
        mVerticalViewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_channel_activity_video_player);

        StatusBarCompat.translucentStatusBar(this, true, false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Read before initViews, because setting the adapter there asks getCount.
        mDataCount = LiveChannelManager.getInstance().getTotalCount();
        initViews();

        mExoPlayer = new SimpleExoPlayer.Builder(this).build();
        // REPEAT_MODE_ONE loops the current video until the page changes.
        mExoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetworkReceiver = new NetworkConnectChangedReceiver();
        // Registered here and unregistered in onDestroy; it receives every connectivity broadcast
        // while the activity exists.
        registerReceiver(mNetworkReceiver, intentFilter);
    }

    public SimpleExoPlayer getExoPlayer() {
        return mExoPlayer;
    }

    private ImageView mCoverImg;
    private ImageView mIvDismiss;

    private void initViews() {
        mCoverImg = (ImageView) findViewById(R.id.cover_tips);
        mIvDismiss = (ImageView) findViewById(R.id.iv_dismiss);
        mCoverImg.setOnClickListener(this);
        mIvDismiss.setOnClickListener(this);
        boolean tipsShowed = SharedPreferenceUtil
                .getInstance(VideoPlayerActivity.this, "live_channel_module_video_viewed_data")
                .getBoolean("live_channel_module_video_viewed_data_tips_showed", false);
        // The tip overlay shows until it is tapped once, and that flag persists in the same
        // preferences store as the viewing data.
        mCoverImg.setVisibility(tipsShowed ? View.GONE : View.VISIBLE);

        mVerticalViewPager = (LiveChannelViewPager) findViewById(R.id.vertical_view_pager);
        // One page on each side of the current one stays instantiated.
        mVerticalViewPager.setOffscreenPageLimit(1);
        mVerticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // The 200 ms delay lets the selection settle first. Position 0 fetches earlier
                // videos and the last position fetches later ones. Example: with 10 videos,
                // selecting index 9 asks for five after it; with a single video, only the prepend
                // branch runs.
                mVerticalViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (position <= 0) {
                            requestNewVideoList(position, true);
                        } else if (position >= mDataCount - 1) {
                            requestNewVideoList(position, false);
                        }
                    }
                }, 200);

                // Throttled by the interval check to one successful upload per two minutes.
                LiveChannelRetrofit.reportVideoViewData(VideoPlayerActivity.this, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The transformer does nothing, and LAYER_TYPE_NONE keeps pages off hardware layers while
        // scrolling.
        mVerticalViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {

            }
        }, View.LAYER_TYPE_NONE);

        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mVerticalViewPager.setAdapter(mPagerAdapter);

        // Opens at the index the manager holds.
        int currentIndex = LiveChannelManager.getInstance().getVideoIndex();
        mVerticalViewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onClick(View v) {
        // Packs this, the view and a join point into a closure and hands it to the fast-click
        // aspect, which decides whether handleViewClick runs through that closure.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] objects = { this, v, joinPoint };
        aspect.avoidViewFastClick(new VideoPlayerActivity$AjcClosure1(objects).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static, so the closure can call it with the activity passed in. Dismiss closes the screen;
     * tapping the tip hides it and saves that it was shown.
     */
    static final void handleViewClick(VideoPlayerActivity activity, View view, JoinPoint joinPoint) {
        if (view.getId() == R.id.iv_dismiss) {
            activity.finish();
        } else if (view.getId() == R.id.cover_tips) {
            activity.mCoverImg.setVisibility(View.GONE);
            SharedPreferenceUtil.getInstance(activity, "live_channel_module_video_viewed_data")
                    .put("live_channel_module_video_viewed_data_tips_showed", true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs one second after every start, so returning to the screen can also raise the
        // reminder.
        mVerticalViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkMobileDataUsing();
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the player, the receiver and any pending list request. The final report skips
        // the interval check so progress gathered since the last upload is sent.
        if (mExoPlayer != null) {
            mExoPlayer.release();
        }

        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
        }

        if (mVideoListDisposable != null) {
            mVideoListDisposable.dispose();
        }

        super.onDestroy();
        LiveChannelRetrofit.reportVideoViewData(this, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape disables paging and hides the dismiss button; onBackPressed uses that hidden
        // button to detect landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVerticalViewPager.setScrollEnable(false);
            mIvDismiss.setVisibility(View.GONE);
        } else {
            mVerticalViewPager.setScrollEnable(true);
            mIvDismiss.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait and leaves full screen instead of closing.
        if (mIvDismiss.getVisibility() != View.VISIBLE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Pages are created by position and, after a refresh, relocated by video id.
     */
    class MyPagerAdapter extends LiveChannelFragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int getItemPositionAfterRefresh(Object object) {
            if (object instanceof VideoPlayerFragment) {
                DataItemDetail videoDetail = ((VideoPlayerFragment) object).getVideoDetail();
                if (videoDetail != null) {
                    return LiveChannelManager.getInstance().getIndexByVideoId(videoDetail.getInt("videoid"));
                }
            }
            return -1;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            return mDataCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Only the position is passed to the new page.
            return VideoPlayerFragment.newInstance(position);
        }
    }

    /**
     * Returns early when a fetch is pending or no detail exists at position.
     */
    private void requestNewVideoList(final int position, final boolean preAdd) {
        if (requestNewVideoNow) {
            return;
        }

        DataItemDetail videoDetail = LiveChannelManager.getInstance().getVideoDetail(position);
        if (videoDetail == null) {
            return;
        }
        // Set only after the checks pass, so an early return does not block later requests.
        requestNewVideoNow = true;

        Map<String, Object> param = new HashMap<>();
        LiveChannelRetrofit.addCommonRequestField(param);

        int videoId = videoDetail.getInt("videoid");

        param.put("collectionid", LiveChannelManager.getInstance().getCollectionId());
        param.put("videoid", videoId);
        // preAdd asks for five videos before the anchor video; otherwise it asks for five after
        // it.
        if (preAdd) {
            param.put("prev", 5);
            param.put("after", 0);
        } else {
            param.put("prev", 0);
            param.put("after", 5);
        }

        LiveChannelRetrofit.getHttpRequest().getVideoList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can dispose a pending request.
                        mVideoListDisposable = d;
                    }

                    @Override
                    public void onSuc(DataJsonResult jsonResult) {
                        DataItemResult dataItemResult = null;
                        // Any parse failure leaves the result null, which is handled like an empty
                        // response.
                        try {
                            dataItemResult = jsonResult.toDataItemResultFromJSONArray(jsonResult.optJSONArray("videos"));
                        } catch (Exception ignored) {

                        }
                        if (dataItemResult != null && dataItemResult.getDataCount() > 0) {
                            LiveChannelManager.getInstance().addVideoDetails(dataItemResult.getDataList(), preAdd);
                            LiveChannelManager.getInstance().refreshTotalCount();
                            mDataCount = LiveChannelManager.getInstance().getTotalCount();
                            mPagerAdapter.notifyDataSetChanged();

                            // Shifts the stored index by the number of videos prepended so it
                            // still names the same video. Example: at position 0, five inserted
                            // videos make it 5; appending leaves it unchanged.
                            int newIndex = position;
                            if (preAdd) {
                                newIndex += dataItemResult.getDataCount();
                            }
                            LiveChannelManager.getInstance().setVideoIndex(newIndex);
                        }
                        // Cleared after both a filled and an empty response; onFail clears it too.
                        requestNewVideoNow = false;
                    }

                    @Override
                    public void onFail(String errMsg, boolean isNetError, DataJsonResult jsonError) {
                        requestNewVideoNow = false;
                    }
                });
    }


    /**
     * Static description of onClick's execution, built once by the static initializer and used to
     * make each click's join point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory = new Factory("VideoPlayerActivity.java", VideoPlayerActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig( "1", "onClick", "com.cysanix.livechannel.pages.VideoPlayerActivity", "android.view.View", "v", "", "void"), 162);
    }

    /**
     * Only a connected mobile network while Wi-Fi exists but is disconnected triggers the reminder
     * check.
     */
    private class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (gprs != null && gprs.isConnected() && wifi != null && !wifi.isConnected()) {
                        checkMobileDataUsing();
                    }
                }
            }
        }
    }

    /**
     * 检测当前网络如果是手机网络，弹窗提示
     */
    private void checkMobileDataUsing() {
        // Shows the reminder at most once per calendar day: a stored time at or after today's
        // local midnight means it already fired. Example: reminded at 08:00 today and checked at
        // 20:00, it returns; reminded at 23:00 yesterday, midnight is later, so it proceeds.
        long lastRemindTime = SharedPreferenceUtil
                .getInstance(this, "live_channel_module_video_viewed_data")
                .getLong("live_channel_module_video_viewed_by_mobile_remind_time");
        Calendar todayZero = Calendar.getInstance();
        todayZero.set(Calendar.HOUR_OF_DAY, 0);
        todayZero.set(Calendar.MINUTE, 0);
        todayZero.set(Calendar.SECOND, 0);
        todayZero.set(Calendar.MILLISECOND, 0);
        if (todayZero.getTimeInMillis() <= lastRemindTime) {
            return;
        }

        // The time is saved only when the dialog shows, so checks on Wi-Fi leave the day open.
        if (isMobileNetwork()) {
            TipDialog.showTips(this, getString(R.string.live_channel_watching_by_mobile_data_remind));
            SharedPreferenceUtil
                    .getInstance(this, "live_channel_module_video_viewed_data")
                    .put("live_channel_module_video_viewed_by_mobile_remind_time",
                            System.currentTimeMillis());
        }
    }

    /**
     * True only for a connected active network of a mobile type; any exception, including one from
     * a missing active network, yields false.
     */
    private boolean isMobileNetwork() {
        try {
            ConnectivityManager connectMgr =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectMgr == null) {
                return false;
            }

            NetworkInfo netInfo = connectMgr.getActiveNetworkInfo();
            if (!netInfo.isConnected()) {
                return false;
            }

            int nType = netInfo.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE ||
                    nType == ConnectivityManager.TYPE_MOBILE_DUN ||
                    nType == ConnectivityManager.TYPE_MOBILE_HIPRI ||
                    nType == ConnectivityManager.TYPE_MOBILE_SUPL ||
                    nType == ConnectivityManager.TYPE_MOBILE_MMS) {
                return true;
            }
        } catch (Throwable ignored) {

        }
        return false;
    }
}
