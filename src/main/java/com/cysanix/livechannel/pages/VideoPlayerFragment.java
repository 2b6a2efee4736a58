/*
 * Plays one video from a list on a SurfaceView and drives its overlay controls. When the fragment
 * becomes visible, it borrows the ExoPlayer owned by VideoPlayerActivity and loads this item's
 * play URL. When it is hidden or its view is destroyed, it stops that player and returns it. A
 * Handler runs two timed jobs: a 500 ms loop that moves a 0–1000 seek bar and records the furthest
 * position reached, and a 5 s timer that hides the landscape toolbar. Rotation switches between
 * the portrait and landscape control sets. Viewing progress, favourite taps and company-page jumps
 * are reported through LiveChannelManager and LiveChannelRetrofit.
 */
package com.cysanix.livechannel.pages;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoListener;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.livechannel.LiveChannelManager;
import com.cysanix.livechannel.app.LiveChannelLazyFragment;
import com.cysanix.livechannel.net.LiveChannelRetrofit;
import com.cysanix.livechannel.pages.web.LiveChannelActivity;
import com.cysanix.livechannel.pages.web.LiveChannelShowWebActivity;
import com.cysanix.livechannel.view.LiveChannelLineLoadingView;
import com.cysanix.livechannel.view.LoveView;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.livechannel.R;
import jobs.android.retrofitnetwork.BaseObserver;
import jobs.android.tipdialog.TipDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

/**
 * 视频播放页面
 */
public class VideoPlayerFragment extends LiveChannelLazyFragment implements View.OnClickListener, VideoListener, Player.EventListener {

    /**
     * The list item this page plays, looked up in LiveChannelManager by the "index" argument. It
     * stays null if no arguments were set, and every use checks for that.
     */
    private DataItemDetail mVideoDetail;

    private SurfaceView mVideoView;
    private ImageView mIvVideoFirstFrame, mImgStop ,mBtnFullScreen, mIvLogo, mIvHot;
    private TextView mTvCollectionName, mTvVideoName, mTvCoVideoCollection, mTvHot;
    private SeekBar mVideoProgressBar;
    private LinearLayout mBottomArea, mLlCoVideoCollection, mLlProgressDrag;
    private TextView mTvProgressDragNowTime, mTvProgressDragTotalTime;
    private ImageView mLandscapeBtnStop, mLandscapeBtnCancelFullscreen;
    private TextView mLandscapeTvProgress;
    private View mTopShadowCover;
    private LoveView mLoveView;
    private LiveChannelLineLoadingView mVideoLoadingView;

    /**
     * Selects which control set the seek bar, player callbacks and clicks update: the landscape
     * bottom bar or the portrait overlay.
     */
    private boolean mIsInLandscapeMode = false;
    /**
     * True while the user holds the seek bar thumb. The progress loop and the hide timer both
     * stand down while it is set, so neither fights the drag.
     */
    private boolean mSeekBarInDragNow = false;
    /**
     * Last seek bar value seen during a drag, in the 0–MAX_PROGRESS range. It is converted back to
     * milliseconds when the drag ends.
     */
    private int mProgressAfterDrag;
    /**
     * Only ever grows during one visible session. It is written out by saveVideoViewedData and
     * then reset to 0 when the page is hidden.
     */
    private float mMaxPlayProgress = 0f;          //最大播放进度，单位：s
    private long mVideoTotalDuration;   //视频总时长，单位：ms

    LinearLayout mLlLogoName;
    private RelativeLayout mRlLogoNameAndHot;

    /**
     * Set to null in onDestroyView. handleMessage, turnIntoLandscapePage and
     * hideVideoPlayToolkitInLandscapeMode treat null as "view gone" and do nothing.
     */
    private VideoPlayFragmentHandler mHandler;
    /**
     * Volatile because the network callbacks in reportVideoFavorite write it on an io thread,
     * while the UI thread reads it.
     */
    private volatile boolean mVideoFavouriteReported = false;

    /**
     * Seek bar resolution: each step is 1/1000 of the video, whatever its length.
     */
    private final long MAX_PROGRESS = 1000;
    private final int UPDATE_PROGRESS_INTERVAL = 500;   //更新进度条间隔，单位：ms
    private final int HIDE_TOOLKIT_INTERVAL = 5000;          //隐藏工具栏间隔，单位：ms
    private final int MSG_HIDE_VIDEO_PLAY_TOOLKIT = 1;        //隐藏视频播放工具栏消息
    private final int MSG_UPDATE_VIDEO_PLAY_PROGRESS = 2;     //更新视频播放进度消息

    /**
     * Not owned by this fragment. It is fetched from the activity on each visible change and
     * dropped again on hide or destroy.
     */
    private SimpleExoPlayer mExoPlayer;

    /**
     * Stores only the list index; the item itself is looked up when the view is built, so
     * getVideoDetail returns null before that.
     */
    public static VideoPlayerFragment newInstance(int index) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    public DataItemDetail getVideoDetail() {
        return mVideoDetail;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_channel_fragment_video_player;
    }

    @Override
    protected void initViewOrEvent(View view) {
        // Resolves the index from newInstance into the shared video list before any view is bound,
        // so the text setup at the end of this method can use it.
        Bundle bundle = getArguments();
        if (null != bundle) {
            int index = bundle.getInt("index");
            mVideoDetail = LiveChannelManager.getInstance().getVideoDetail(index);
        }

        mVideoView = view.findViewById(R.id.live_channel_video_fragment_video_view);
        mIvVideoFirstFrame = view.findViewById(R.id.live_channel_video_fragment_iv_video_first_frame);
        mImgStop = view.findViewById(R.id.live_channel_video_fragment_img_stop);
        mBtnFullScreen = view.findViewById(R.id.live_channel_video_fragment_btn_full_screen);
        mIvLogo = view.findViewById(R.id.live_channel_video_fragment_iv_logo);
        mTvCollectionName = view.findViewById(R.id.live_channel_video_fragment_tv_collection_name);
        mTvVideoName = view.findViewById(R.id.live_channel_video_fragment_tv_video_name);
        mRlLogoNameAndHot = view.findViewById(R.id.live_channel_video_fragment_rl_collection_logo_name_and_hot);
        mLlLogoName = view.findViewById(R.id.live_channel_video_fragment_ll_collection_logo_name);
        mLlCoVideoCollection = view.findViewById(R.id.live_channel_video_fragment_ll_company_video_collection);
        mTvCoVideoCollection = view.findViewById(R.id.live_channel_video_fragment_tv_company_video_collection);
        mTvHot = view.findViewById(R.id.live_channel_video_fragment_tv_hot);
        mIvHot = view.findViewById(R.id.live_channel_video_fragment_iv_hot);
        mVideoProgressBar = view.findViewById(R.id.live_channel_video_fragment_video_progress_bar);
        mVideoLoadingView = view.findViewById(R.id.live_channel_video_fragment_video_loading_view);
        mLoveView = view.findViewById(R.id.live_channel_video_fragment_love_view);

        mLlProgressDrag = view.findViewById(R.id.live_channel_video_fragment_ll_progress_drag);
        mTvProgressDragNowTime = view.findViewById(R.id.live_channel_video_fragment_ll_progress_drag_now_time);
        mTvProgressDragTotalTime = view.findViewById(R.id.live_channel_video_fragment_ll_progress_drag_total_time);

        mLandscapeBtnStop = view.findViewById(R.id.live_channel_video_fragment_landscape_btn_stop);
        mLandscapeTvProgress = view.findViewById(R.id.live_channel_video_fragment_landscape_tv_progress);
        mLandscapeBtnCancelFullscreen = view.findViewById(R.id.live_channel_video_fragment_landscape_btn_cancel_full_screen);

        mTopShadowCover = view.findViewById(R.id.live_channel_video_fragment_top_shadow_cover);
        mBottomArea = view.findViewById(R.id.live_channel_video_fragment_bottom_area);

        // Every click goes through onClick, which dispatches on the view id.
        mBtnFullScreen.setOnClickListener(this);
        mLlLogoName.setOnClickListener(this);
        mLlCoVideoCollection.setOnClickListener(this);
        mLoveView.setOnClickListener(this);
        mLandscapeBtnStop.setOnClickListener(this);
        mLandscapeBtnCancelFullscreen.setOnClickListener(this);

        mHandler = new VideoPlayFragmentHandler();

        // Consumes long presses on the love view so they end here instead of reaching any other
        // long-click handling.
        mLoveView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        mLoveView.setAnimationCallBack(new LoveView.AnimationCallback() {
            @Override
            public void onAnimationActivated() {
                // A favourite animation counts as activity in landscape, so the 5 s auto-hide
                // countdown is restarted rather than left to fire mid-animation.
                if (mIsInLandscapeMode) {   //横屏模式
                    if (null != mHandler) {
                        mHandler.removeMessages(MSG_HIDE_VIDEO_PLAY_TOOLKIT);
                        mHandler.sendEmptyMessageDelayed(MSG_HIDE_VIDEO_PLAY_TOOLKIT, HIDE_TOOLKIT_INTERVAL);
                    }
                }
                reportVideoFavorite();
            }
        });

        // The bar works in thousandths of the video; the progress loop and the seek code both
        // scale by MAX_PROGRESS.
        mVideoProgressBar.setMax((int) MAX_PROGRESS);
        mVideoProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // onProgressChanged fires for user drags and for the loop's setProgress calls. The
                // portrait drag overlay is filled only during a drag, while the landscape time
                // label is refreshed on every change so it tracks playback.
                if (seekBar != mVideoProgressBar)
                    return;

                if (!mIsInLandscapeMode) {  //竖屏模式
                    if (mSeekBarInDragNow) {
                        mProgressAfterDrag = progress;
                        String nowTimeStr = getVideoNowTimeStr(progress);
                        mTvProgressDragNowTime.setText(nowTimeStr);
                        String totalTimeStr = getVideoTotalTimeStr();
                        mTvProgressDragTotalTime.setText(totalTimeStr);
                    }
                } else {    //横屏模式
                    if (mSeekBarInDragNow) {
                        mProgressAfterDrag = progress;
                    }
                    String text = getVideoNowTimeAndTotalTime(progress);
                    mLandscapeTvProgress.setText(text);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starting a drag cancels the pending progress update so the loop does not pull
                // the thumb back. In portrait it swaps the title and logo area for the time
                // overlay.
                if (seekBar != mVideoProgressBar)
                    return;
                mSeekBarInDragNow = true;
                mHandler.removeMessages(MSG_UPDATE_VIDEO_PLAY_PROGRESS);
                if (!mIsInLandscapeMode) {
                    mRlLogoNameAndHot.setVisibility(View.GONE);
                    mTvVideoName.setVisibility(View.GONE);
                    mLlProgressDrag.setVisibility(View.VISIBLE);
                }
                turnVideoProgressBarFocused(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Ending a drag restores the portrait overlay, or re-arms the landscape hide
                // timer. It then seeks, resumes playback and restarts the progress loop that
                // onStartTrackingTouch cancelled.
                if (seekBar != mVideoProgressBar)
                    return;
                mSeekBarInDragNow = false;
                if (!mIsInLandscapeMode) {  //竖屏模式
                    mRlLogoNameAndHot.setVisibility(View.VISIBLE);
                    mTvVideoName.setVisibility(View.VISIBLE);
                    mLlProgressDrag.setVisibility(View.GONE);
                } else {
                    if (null != mHandler) {
                        mHandler.sendEmptyMessageDelayed(MSG_HIDE_VIDEO_PLAY_TOOLKIT, HIDE_TOOLKIT_INTERVAL);
                    }
                }

                //设置播放进度
                long milliSeconds = Math.round((float) mProgressAfterDrag * mVideoTotalDuration / (MAX_PROGRESS * 1f));
                // The line above maps the drag position back to milliseconds: progress 250 on a
                // 120000 ms video gives 250 * 120000 / 1000 = 30000 ms.
                mExoPlayer.seekTo(milliSeconds);
                mExoPlayer.play();
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIDEO_PLAY_PROGRESS, UPDATE_PROGRESS_INTERVAL);
                // Playback resumes after a seek, so the paused indicator is cleared in whichever
                // mode is active.
                if (!mIsInLandscapeMode)
                    mImgStop.setVisibility(View.GONE);
                else
                    mLandscapeBtnStop.setImageResource(R.drawable.live_channel_video_play);

                turnVideoProgressBarFocused(false);
            }
        });

        if (null != mVideoDetail) {
            mTvCollectionName.setText(mVideoDetail.getString("collectionname"));
            mTvVideoName.setText(mVideoDetail.getString("name"));
            String collectionText = getString(R.string.live_channel_check_video_collection_text, mVideoDetail.getString("collectionname"));
            SpannableString spanStr = new SpannableString(collectionText);
            // Bold and colour cover index 3 up to six characters before the end. Only the
            // collection name is highlighted if the formatted resource text has exactly three
            // characters before it and six after it.
            spanStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 3, spanStr.length() - 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.live_channel_black_333333)), 3, spanStr.length() - 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTvCoVideoCollection.setText(spanStr);
            String hotStr = mVideoDetail.getString("heat") + getString(R.string.live_channel_video_hot_hint_text);
            mTvHot.setText(hotStr);

            // Logo corners are rounded by 5 dp converted to pixels; the company placeholder is
            // shown while loading and on failure.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(5, getActivity())));
            Glide.with(this).load(mVideoDetail.getString("logo"))
                    .placeholder(R.drawable.live_channel_common_company)
                    .error(R.drawable.live_channel_common_company)
                    .apply(options)
                    .into(mIvLogo);
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Becoming visible fetches the activity's shared player and registers this fragment for
        // video and player events. It loads this item's URL through
        // MddServerInterceptor.serverUrl, starts playback and attaches the surface. The
        // first-frame image stays up until onRenderedFirstFrame.
        if (isVisible) {
            showVideoLoadingView();
            mVideoView.setVisibility(View.VISIBLE);
            if(null == mExoPlayer){
                mExoPlayer = ((VideoPlayerActivity)getActivity()).getExoPlayer();
            }
            mExoPlayer.addVideoListener(this);
            mExoPlayer.addListener(this);
            if(mVideoDetail != null){
                MediaItem mediaItem = new MediaItem.Builder().setUri(jobs.android.retrofitnetwork.MddServerInterceptor.serverUrl(mVideoDetail.getString("playurl"))).build();
                mExoPlayer.setMediaItem(mediaItem);
            }
            mExoPlayer.prepare();
            mExoPlayer.play();
            mExoPlayer.setVideoSurfaceView(mVideoView);
        } else {
            // Hiding detaches the listeners before stopping with reset, so no late callbacks reach
            // this page's views. It then clears the surface and drops the reference, so the next
            // visible change fetches the player again.
            if (null != mExoPlayer) {
                mExoPlayer.removeListener(this);
                mExoPlayer.removeVideoListener(this);
                mExoPlayer.stop(true);
                mExoPlayer.clearVideoSurfaceView(mVideoView);
            }
            mExoPlayer = null;

            // Resets the page to its pre-play look so the next visit starts from the first-frame
            // image with the controls hidden.
            mVideoView.setVisibility(View.GONE);
            mIvVideoFirstFrame.setVisibility(View.VISIBLE);
            mVideoProgressBar.setVisibility(View.GONE);
            mVideoProgressBar.setProgress(0);
            mBtnFullScreen.setVisibility(View.GONE);
            mImgStop.setVisibility(View.GONE);
            mVideoLoadingView.setVisibility(View.GONE);
            // Must run before the reset below; saveVideoViewedData reads mMaxPlayProgress and
            // skips when it is 0.
            saveVideoViewedData();
            mMaxPlayProgress = 0f;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != mExoPlayer) {
            // Pauses only a player this page currently holds; a hidden page has dropped its
            // reference, so it leaves the shared player alone.
            mExoPlayer.pause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != mExoPlayer) {
            mExoPlayer.play();
        }
    }

    @Override
    public void onDestroyView() {
        // Only the visible page has progress worth saving; it is written before the handler and
        // player are torn down.
        if (isFragmentVisible()) {
            saveVideoViewedData();
        }
        // Pending hide and progress messages are removed, and nulling mHandler makes any message
        // already in flight a no-op in handleMessage.
        if (null != mHandler) {
            mHandler.removeMessages(MSG_HIDE_VIDEO_PLAY_TOOLKIT);
            mHandler.removeMessages(MSG_UPDATE_VIDEO_PLAY_PROGRESS);
            mHandler = null;
        }
        // Same release steps as hiding: listeners off, stop with reset, surface cleared, reference
        // dropped.
        if (null != mExoPlayer) {
            mExoPlayer.removeListener(this);
            mExoPlayer.removeVideoListener(this);
            mExoPlayer.stop(true);
            mExoPlayer.clearVideoSurfaceView(mVideoView);
            mExoPlayer = null;
        }
        // calculateVideoViewWidthAndHeight returns early on a null view, so a late size callback
        // after this point does nothing.
        mVideoView = null;
        super.onDestroyView();
    }

    private void showVideoLoadingView() {
        mVideoLoadingView.setVisibility(View.VISIBLE);
        // The view is shown at once, but its animation starts 100 ms later through the view's own
        // message queue.
        mVideoLoadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVideoLoadingView.startAnimation();
            }
        }, 100);
    }

    private void saveVideoViewedData() {
        // Nothing is recorded for a session whose highest position never got past zero.
        if (mMaxPlayProgress <= 0)
            return;
        try {
            JSONObject jsonObject = new JSONObject();
            // The record carries the collection id, the video id, the furthest position in seconds
            // as a string, and the current time in whole seconds. Example: furthest position 42.5
            // s is stored as "42.5".
            jsonObject.put("collectionid", LiveChannelManager.getInstance().getCollectionId());
            jsonObject.put("videoid", mVideoDetail.getInt("videoid"));
            jsonObject.put("progress", mMaxPlayProgress + "");
            jsonObject.put("time", System.currentTimeMillis() / 1000);
            LiveChannelManager.getInstance().addVideoViewedData(getActivity(), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        //调整视频大小
        calculateVideoViewWidthAndHeight(width, height);
        // Resizes the surface to fit the new video size. The full-screen button is offered only
        // for videos wider than tall, and only while in portrait.
        if (width > height) {
            if (!mIsInLandscapeMode) {
                mBtnFullScreen.setVisibility(View.VISIBLE);
            }
        } else {
            mBtnFullScreen.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {

    }

    @Override
    public void onRenderedFirstFrame() {
        // The placeholder image is removed once real video is on screen. Playback progress polling
        // starts here for the first time.
        mIvVideoFirstFrame.setVisibility(View.GONE);
        if (null != mHandler) {
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIDEO_PLAY_PROGRESS, UPDATE_PROGRESS_INTERVAL);
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // playWhenReady reflects the user's play or pause intent. When paused, the paused
        // indicator appears and the seek bar turns opaque with the large thumb; when playing, both
        // are reversed.
        if (playWhenReady) {
            if (mIsInLandscapeMode)
                mLandscapeBtnStop.setImageResource(R.drawable.live_channel_video_play);
            else
                mImgStop.setVisibility(View.GONE);
            turnVideoProgressBarFocused(false);
        } else {
            if (mIsInLandscapeMode)
                mLandscapeBtnStop.setImageResource(R.drawable.live_channel_video_stop);
            else
                mImgStop.setVisibility(View.VISIBLE);
            turnVideoProgressBarFocused(true);
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // Only the playing case is handled; a stop caused by buffering or reaching the end does
        // not show the paused indicator.
        if (isPlaying){
            if (mIsInLandscapeMode)
                mLandscapeBtnStop.setImageResource(R.drawable.live_channel_video_play);
            else
                mImgStop.setVisibility(View.GONE);
        }
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Buffering shows the loader and hides the seek bar. READY reverses that and captures the
        // duration, clamped to 0 when the player reports a non-positive (unknown) length.
        switch (playbackState){
            case Player.STATE_BUFFERING:{//缓冲中
                showVideoLoadingView();
                mVideoProgressBar.setVisibility(View.GONE);
            }break;
            case Player.STATE_READY:{//准备好
                mVideoLoadingView.setVisibility(View.GONE);
                mVideoProgressBar.setVisibility(View.VISIBLE);
                mVideoTotalDuration = mExoPlayer.getDuration() > 0 ? mExoPlayer.getDuration() : 0;
            }break;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Any playback error only shows a tip; the player is left as it is.
        TipDialog.showTips(getActivity(), getResources().getString(R.string.live_channel_video_play_error));
    }

    @Override
    public void onClick(View v) {
        // The click is not handled here directly. It is packaged with this fragment, the view and
        // a join point built from onClickJoinPoint, and passed to the AvoidFastClickAspectJ
        // aspect.
        AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(new VideoPlayerFragment$AjcClosure1(new Object[]{this, v, Factory.makeJP(onClickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static description of the onClick method, built once in the static block and reused for
     * every click's join point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        // Describes onClick as a public method of this class taking a View named v and returning
        // void.
        Factory factory = new Factory("VideoPlayerFragment.java", VideoPlayerFragment.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cysanix.livechannel.pages.VideoPlayerFragment",
                        "android.view.View", "v", "", "void"), 468);
    }

    /**
     * Dispatches a click by view id. The fragment is passed in explicitly, so every field is
     * reached through videoPlayerFragment.
     */
    static final void onClick_aroundBody0(VideoPlayerFragment videoPlayerFragment, View v, JoinPoint joinPoint) {
        // The logo and name row disables itself for 800 ms to swallow repeated taps. If the item
        // has a non-empty companyurl, it opens that page in LiveChannelActivity and sends the
        // trace event.
        if (v.getId() == R.id.live_channel_video_fragment_ll_collection_logo_name) {
            videoPlayerFragment.mLlLogoName.setEnabled(false);
            videoPlayerFragment.mLlLogoName.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoPlayerFragment.mLlLogoName.setEnabled(true);
                }
            }, 800);
            if (null != videoPlayerFragment.mVideoDetail) {
                String url = videoPlayerFragment.mVideoDetail.getString("companyurl");
                if(!TextUtils.isEmpty(url)) {
                    LiveChannelActivity.showActivity(videoPlayerFragment.getActivity(), url);
                    // 上报
                    videoPlayerFragment.reportTraceEvent();
                }
            }
        } else if (v.getId() == R.id.live_channel_video_fragment_ll_company_video_collection) {
            // Opens the item's listurl in LiveChannelShowWebActivity with the arguments 1 and
            // false.
            if (null != videoPlayerFragment.mVideoDetail)
                LiveChannelShowWebActivity.showActivity(videoPlayerFragment.getActivity(), videoPlayerFragment.mVideoDetail.getString("listurl"), 1, false);
        } else if (v.getId() == R.id.live_channel_video_fragment_love_view) {
            // In portrait, tapping the love view toggles play and pause. In landscape, it toggles
            // the toolbar, using the bottom area's visibility as the current state.
            if (!videoPlayerFragment.mIsInLandscapeMode) {  //竖屏模式
                if(null != videoPlayerFragment.mExoPlayer){
                    if (videoPlayerFragment.mExoPlayer.isPlaying()) {
                        videoPlayerFragment.mExoPlayer.pause();
                        videoPlayerFragment.mImgStop.setVisibility(View.VISIBLE);
                    } else {
                        videoPlayerFragment.mExoPlayer.play();
                        videoPlayerFragment.mImgStop.setVisibility(View.GONE);
                    }
                }
            } else {    //横屏模式
                if (videoPlayerFragment.mBottomArea.getVisibility() == View.VISIBLE) {
                    videoPlayerFragment.hideVideoPlayToolkitInLandscapeMode(true);
                } else {
                    videoPlayerFragment.hideVideoPlayToolkitInLandscapeMode(false);
                }
            }
        } else if (v.getId() == R.id.live_channel_video_fragment_btn_full_screen) {
            // Only the orientation and full-screen flag are requested here. The control swap
            // happens later, in onConfigurationChanged, once the rotation arrives.
            videoPlayerFragment.changeWindowToLandscape(true);
        } else if (v.getId() == R.id.live_channel_video_fragment_landscape_btn_cancel_full_screen) {
            videoPlayerFragment.changeWindowToLandscape(false);
        } else if (v.getId() == R.id.live_channel_video_fragment_landscape_btn_stop) {
            // Landscape play button: pauses if playing, otherwise resumes, and swaps its icon to
            // match.
            if(null != videoPlayerFragment.mExoPlayer){
                if (videoPlayerFragment.mExoPlayer.isPlaying()){
                    videoPlayerFragment.mExoPlayer.pause();
                    videoPlayerFragment.mLandscapeBtnStop.setImageResource(R.drawable.live_channel_video_stop);
                }else{
                    videoPlayerFragment.mExoPlayer.play();
                    videoPlayerFragment.mLandscapeBtnStop.setImageResource(R.drawable.live_channel_video_play);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Neighbouring pages receive the same configuration change; only the page on screen
        // rearranges its controls.
        if (isFragmentVisible()){   //只有当前页面显示的视频才需要处理屏幕旋转
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
                turnIntoLandscapePage(true);
            else
                turnIntoLandscapePage(false);
        }
    }

    private void turnVideoProgressBarFocused(boolean focused) {
        // Focused means opaque with the large drag thumb, used while paused or dragging. Unfocused
        // is half-transparent with a small dot.
        if (focused) {
            mVideoProgressBar.setAlpha(1.0f);
            mVideoProgressBar.setThumb(getResources().getDrawable(R.drawable.live_channel_video_progress));
        } else {
            mVideoProgressBar.setAlpha(0.5f);
            mVideoProgressBar.setThumb(getResources().getDrawable(R.drawable.live_channel_video_point));
        }
    }

    /**
     * 切换页面显示
     *
     * @param isLandscape true为横屏页面，false为垂直屏页面
     */
    private void turnIntoLandscapePage(boolean isLandscape) {
        // A null handler means the view is gone. The body also expects mExoPlayer to be set, as it
        // is between becoming visible and being hidden.
        if (null == mHandler) {
            return;
        }
        if (isLandscape) { //横屏页面
            mIsInLandscapeMode = true;
            // Cancels any pending hide so the countdown restarts from the moment the landscape
            // controls appear.
            mHandler.removeMessages(MSG_HIDE_VIDEO_PLAY_TOOLKIT);

            mRlLogoNameAndHot.setVisibility(View.GONE);
            mTvVideoName.setVisibility(View.GONE);
            mLlProgressDrag.setVisibility(View.GONE);
            mLlCoVideoCollection.setVisibility(View.GONE);
            mImgStop.setVisibility(View.GONE);
            mBtnFullScreen.setVisibility(View.GONE);

            mBottomArea.setVisibility(View.VISIBLE);
            mLandscapeBtnCancelFullscreen.setVisibility(View.VISIBLE);
            mLandscapeBtnStop.setVisibility(View.VISIBLE);
            // The icon mirrors the current state, and the time label is filled from the bar's
            // current value, so landscape opens showing the right position without waiting for a
            // tick.
            mLandscapeBtnStop.setImageResource(mExoPlayer.isPlaying() ? R.drawable.live_channel_video_play : R.drawable.live_channel_video_stop);
            mLandscapeTvProgress.setText(getVideoNowTimeAndTotalTime(mVideoProgressBar.getProgress()));
            mLandscapeTvProgress.setVisibility(View.VISIBLE);
            // Landscape controls hide themselves after 5 s unless something restarts the timer.
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_VIDEO_PLAY_TOOLKIT, HIDE_TOOLKIT_INTERVAL);
        } else {  //垂直屏页面
            mIsInLandscapeMode = false;
            mHandler.removeMessages(MSG_HIDE_VIDEO_PLAY_TOOLKIT);

            mLandscapeBtnCancelFullscreen.setVisibility(View.GONE);
            mLandscapeBtnStop.setVisibility(View.GONE);
            mLandscapeTvProgress.setVisibility(View.GONE);
            // The bottom area may have been auto-hidden in landscape, so it is made visible again
            // for portrait.
            mBottomArea.setVisibility(View.VISIBLE);

            mRlLogoNameAndHot.setVisibility(View.VISIBLE);
            mTvVideoName.setVisibility(View.VISIBLE);
            mLlProgressDrag.setVisibility(View.GONE);
            mLlCoVideoCollection.setVisibility(View.VISIBLE);
            mBtnFullScreen.setVisibility(View.VISIBLE);
            if (mExoPlayer.isPlaying()) {
                mImgStop.setVisibility(View.GONE);
            } else {
                mImgStop.setVisibility(View.VISIBLE);
            }
        }
        // Refits the surface to the new screen size using its current dimensions as the aspect
        // ratio.
        calculateVideoViewWidthAndHeight(mVideoView.getWidth(), mVideoView.getHeight());
    }

    /**
     * 切换窗口类型，横屏全屏模式和竖屏模式相互切换
     */
    private void changeWindowToLandscape(boolean isLandscape) {
        // A fixed orientation is requested rather than a sensor-based one, so the page stays in
        // the chosen mode until the user switches back.
        if (isLandscape) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 横屏模式下隐藏视频播放工具栏
     *
     * @param hide 是否要隐藏
     */
    private void hideVideoPlayToolkitInLandscapeMode(boolean hide) {
        if (null == mHandler) {
            return;
        }
        // Any pending hide is cancelled first. Showing the toolbar then re-arms a fresh 5 s
        // countdown, while hiding it leaves none pending.
        mHandler.removeMessages(MSG_HIDE_VIDEO_PLAY_TOOLKIT);
        if (hide) {
            mTopShadowCover.setVisibility(View.GONE);
            mBottomArea.setVisibility(View.GONE);
        } else {
            mTopShadowCover.setVisibility(View.VISIBLE);
            mBottomArea.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_VIDEO_PLAY_TOOLKIT, HIDE_TOOLKIT_INTERVAL);
        }
    }

    private void calculateVideoViewWidthAndHeight(int videoWidth, int videoHeight) {
        // Scales the video to the largest size that fits the screen. Example: a 1920x1080 video on
        // a 1080x2340 screen gives 1920*2340/1080 = 4160 wide at full height. That is wider than
        // 1080, so the result is 1080 wide and 1080*1080/1920 = 607 high.
        if (null == mVideoView)
            return;
        int screenWidth = DisplayUtil.getScreenWidth(getActivity());
        int screenHeight = DisplayUtil.getScreenHeight(getActivity());

        ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
        //视频等比例放大之后的长宽
        int videoWidthAfterZoom = videoWidth * screenHeight / videoHeight;
        // The width limit applies when the full-height width overflows the screen; otherwise the
        // height fills the screen.
        if (screenWidth < videoWidthAfterZoom) {
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth * videoHeight / videoWidth;
        } else {
            layoutParams.height = screenHeight;
            layoutParams.width = videoWidthAfterZoom;
        }
        mVideoView.setLayoutParams(layoutParams);
    }

    private String getVideoTotalTimeStr() {
        // Rounds the duration to whole seconds and prints minutes and seconds with at least two
        // digits each. Example: 125400 ms becomes 125 s, printed as "02", the divider, then "05".
        long timeInSeconds = Math.round(mVideoTotalDuration / 1000f);
        return String.format(Locale.getDefault(), "%02d", timeInSeconds / 60) + getString(R.string.live_channel_drag_progress_time_divider)
                + String.format(Locale.getDefault(), "%02d", timeInSeconds % 60);
    }

    private String getVideoNowTimeStr(int nowProgress) {
        // Converts a bar value straight to seconds. Example: 250 on a 120000 ms video gives
        // 250*120000/1000000 = 30 s, printed as "00", the divider, "30". Minutes are not wrapped
        // into hours.
        long timeInSeconds = Math.round(nowProgress * mVideoTotalDuration / (MAX_PROGRESS * 1000f));
        return String.format(Locale.getDefault(), "%02d", timeInSeconds / 60) + getString(R.string.live_channel_drag_progress_time_divider)
                + String.format(Locale.getDefault(), "%02d", timeInSeconds % 60);
    }

    private String getVideoNowTimeAndTotalTime(int nowProgress) {
        // The combined label is the current time, the now-and-total divider, then the total time;
        // it is used by the landscape progress text.
        return getVideoNowTimeStr(nowProgress)
                + getString(R.string.live_channel_drag_progress_time_now_and_total_divider)
                + getVideoTotalTimeStr();
    }

    private class VideoPlayFragmentHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after onDestroyView has nulled mHandler are ignored.
            if (null == mHandler)
                return;
            switch (msg.what) {
                case MSG_HIDE_VIDEO_PLAY_TOOLKIT: {
                    // A hide that fires during a drag is dropped; onStopTrackingTouch posts a new
                    // one when the drag ends.
                    if (!mSeekBarInDragNow) { //无拖拽进度条操作
                        hideVideoPlayToolkitInLandscapeMode(true);
                    } else {
                        mHandler.removeMessages(MSG_HIDE_VIDEO_PLAY_TOOLKIT);
                    }
                }
                break;
                case MSG_UPDATE_VIDEO_PLAY_PROGRESS: {
                    // Clearing any queued update before re-posting keeps at most one update
                    // pending. Restarts from the first frame and from seeks would otherwise stack
                    // up several loops.
                    mHandler.removeMessages(MSG_UPDATE_VIDEO_PLAY_PROGRESS);
                    if (null != mExoPlayer) {
                        if (!mSeekBarInDragNow) { //无拖拽进度条操作
                            long milliSeconds = mExoPlayer.getCurrentPosition();
                            if (milliSeconds > 0) {
                                // Example: position 30000 ms of 120000 ms gives 0.25 * 1000 = bar
                                // value 250, and raises mMaxPlayProgress to 30.0 s if it was
                                // lower.
                                int progress = (int) ((milliSeconds * 1.0f / mVideoTotalDuration) * MAX_PROGRESS);
                                mVideoProgressBar.setProgress(progress);

                                if (mMaxPlayProgress < milliSeconds / 1000f) {
                                    mMaxPlayProgress = milliSeconds / 1000f;
                                }
                            }
                        }
                    }
                    // Re-posts itself every 500 ms while the handler exists, even when no player
                    // is held; in that case each tick does nothing.
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIDEO_PLAY_PROGRESS, UPDATE_PROGRESS_INTERVAL);
                }
                break;
            }
        }
    }

    /**
     * 视频页面上报
     * 视频类型上报视频id
     */
    private void reportTraceEvent() {
        // 上报
        Map<String, Object> param = new HashMap<>();
        // Sends a "jump_codetail" trace carrying the video and collection ids on the io scheduler.
        // The result is ignored either way. The caller has already checked mVideoDetail for null.
        LiveChannelRetrofit.addCommonRequestField(param);
        param.put("event", "jump_codetail");
        param.put("videoid", mVideoDetail.getInt("videoid"));
        param.put("collectionid", LiveChannelManager.getInstance().getCollectionId());
        LiveChannelRetrofit.getHttpRequest().callbackTrace(param).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseObserver<DataJsonResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuc(DataJsonResult jsonResult) {
            }

            @Override
            public void onFail(String errCode, boolean needReLogin, DataJsonResult jsonResult) {
            }
        });
    }

    /**
     * 视频喜爱设置
     */
    private void reportVideoFavorite(){
        // The flag is raised before the request is sent, so repeated love animations send at most
        // one request at a time. A failure clears it, letting the next animation try again, while
        // success leaves it set for the life of this fragment.
        if (mVideoDetail != null && !mVideoFavouriteReported) {
            mVideoFavouriteReported = true;
            java.util.HashMap<String, Object> param = new HashMap<>();
            LiveChannelRetrofit.addCommonRequestField(param);
            Map<String, Object> paramChild = new HashMap<>();
            paramChild.put("videoid", mVideoDetail.getInt("videoid"));
            // The common fields go in the first map and the video id in the second, and both maps
            // are passed to setVideoFavorite. Callbacks run on an io thread, hence the volatile
            // flag.
            LiveChannelRetrofit.getHttpRequest().setVideoFavorite(param,paramChild).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseObserver<DataJsonResult>() {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {}

                @Override
                public void onSuc(DataJsonResult jsonResult) {
                    mVideoFavouriteReported = true;
                }

                @Override
                public void onFail(String errCode, boolean needReLogin, DataJsonResult jsonResult) {
                    mVideoFavouriteReported = false;
                }
            });
        }
    }
}
