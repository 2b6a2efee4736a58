/*
 * Shows one user's enlarged video with a role-labelled name, a microphone level bar, a network
 * signal icon, a close button and a ZoomView that can be dragged and pinch-scaled. initZoom binds
 * the view to a user id and resets the zoom. After that, updateVolumeEnable and
 * setAudioVolumeProgress share lastVolume and volumeEnable, so each level animation starts where
 * the previous one ended. updateNetworkQuality only reacts to entries whose user id equals the
 * bound id. A guide mask is shown on the first initZoom, tracked through SharedPreferences.
 */
package com.cysanix.cloudinterview.trtc.sdkadapter.widget.videolayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.cloudinterview.R;
import com.cysanix.cloudinterview.util.CollectionUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

/**
 * Module:   ZoomVideoLayout
 * <p>
 * Function: 展示主要用户视频
 * <p>
 */
public class ZoomVideoLayout extends RelativeLayout {
    private TXCloudVideoView mVideoView;
    private RelativeLayout rootLayout;
    private ImageView closeImg;
    private ImageView signalImg;
    private ProgressBar voiceProgress;
    private int lastVolume = 0; //上次接到的音量回调
    private ImageView voiceImg;
    private RelativeLayout voiceLayout;
    /**
     * Copy of the voice bar's inflated layout params. Roles other than 0 use it to restore the
     * original placement after role 0 has changed the bar's params in place.
     */
    private RelativeLayout.LayoutParams voiceLayoutParams;
    private TextView nameText;
    onVideoItemClickListener mOnItemClickListener;
    private Context mContext;
    private ZoomView zoomView;
    private String mUserId = "";
    /**
     * When false, volume callbacks only force the off icon and a zero bar.
     */
    private boolean volumeEnable = true;
    RelativeLayout maskLayout;

    public ZoomVideoLayout(Context context) {
        this(context, null);
    }

    public ZoomVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLayout();
    }

    public TXCloudVideoView getVideoView() {
        return mVideoView;
    }

    /**
     * Role 0 edits the current params in place, aligning the bar to the parent end with no bottom
     * margin. Any other role installs a fresh copy of voiceLayoutParams, so the saved original is
     * never mutated.
     */
    private void setLayoutType(int role) {
        if (role == 0) {
            if (voiceLayout != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voiceLayout.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                params.bottomMargin = 0;
                voiceLayout.setLayoutParams(params);
            }
        } else if (voiceLayout != null) {
            voiceLayout.setLayoutParams(new RelativeLayout.LayoutParams(voiceLayoutParams));
        }
    }

    /**
     * A null userItem skips the label, layout, audio and background updates and keeps the previous
     * user id, but the zoom is still reset and the first-run mask check still runs.
     */
    public void initZoom(String userid, UserItem userItem) {
        if (userItem != null) {
            mUserId = userid;
            if (userItem.getRole() == 0) {
                nameText.setText(String.format(mContext.getString(R.string.cloud_interview_job_seeker_title), userItem.getUserName()));
            } else {
                nameText.setText(String.format(mContext.getString(R.string.cloud_interview_interviewer_title), userItem.getUserName()));
            }
            setLayoutType(userItem.getRole());
            updateVolumeEnable(userItem.isAudioAvailable());
            // Fill mode gets a transparent root background; otherwise it is black.
            rootLayout.setBackgroundColor(userItem.isFillMode() ? getResources().getColor(R.color.cloud_interview_transparent) : getResources().getColor(R.color.cloud_interview_black));
        }
        zoomView.initView();
        // The voice bar stays hidden for 600 ms after every call, and each call posts its own
        // runnable.
        voiceLayout.setVisibility(View.INVISIBLE);
        voiceLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                voiceLayout.setVisibility(View.VISIBLE);
            }
        }, 600);
        isFirstRun();
    }

    public String getZoomId() {
        return mUserId;
    }

    /**
     * 更新音频开关状态
     *
     * @param enable 音频是否可用
     */
    public void updateVolumeEnable(boolean enable) {
        // Zeroing lastVolume here makes the first animation after re-enabling start from 0 rather
        // than from a stale level.
        if (!enable) {
            lastVolume = 0;
            voiceProgress.setProgress(0);
        }
        volumeEnable = enable;
        voiceImg.setImageDrawable(enable ? getResources().getDrawable(R.drawable.cloud_interview_micro_volume_bottom) : getResources().getDrawable(R.drawable.cloud_interview_micro_volume_off));
    }


    /**
     * 设置声音大小
     *
     * @param progress 回调的音量大小
     */
    public void setAudioVolumeProgress(int progress) {
        // Animates from the last reported level to the new one. For example, lastVolume 20 and
        // progress 60 runs the bar from 20 to 60 over 200 ms, then stores 60 for the next call.
        if (volumeEnable) {
            setAnimation(voiceProgress, lastVolume, progress);
            lastVolume = progress;
        } else {
            voiceImg.setImageDrawable(getResources().getDrawable(R.drawable.cloud_interview_micro_volume_off));
            lastVolume = 0;
            voiceProgress.setProgress(0);
        }
    }

    /**
     * Each call starts a new 200 ms integer animator that writes every intermediate value into the
     * progress bar.
     */
    private void setAnimation(final ProgressBar progressBar, int startValue, int endValue) {
        ValueAnimator va = ValueAnimator.ofInt(startValue, endValue);
        // 设置动效的执行时间
        int mDuration = 200;
        va.setDuration(mDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                progressBar.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        va.start();

    }

    /**
     * The single quality entry is checked first, and the list is scanned only when that entry's
     * user id differs. Every matching list entry is applied in order, so the last match wins. When
     * CollectionUtils reports the list empty, the icon is left unchanged.
     */
    public void updateNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> userQualityList) {
        if (trtcQuality.userId.equals(mUserId)) {
            setSignalQuality(trtcQuality.quality);
        } else {
            if (CollectionUtils.isEmpty(userQualityList)) {
                return;
            }
            for (TRTCCloudDef.TRTCQuality quality : userQualityList) {
                if (quality.userId.equals(mUserId)) {
                    setSignalQuality(quality.quality);
                }
            }
        }
    }

    private void setSignalQuality(int quality) {
        // Levels 1 to 5 map to the 100, 75, 50, 25 and 0 icons. Any other value, such as 0 or 6,
        // shows the disabled icon.
        switch (quality) {
            case 1:
                //最好
                signalImg.setImageResource(R.drawable.cloud_interview_video_signal_100);
                break;
            case 2:
                signalImg.setImageResource(R.drawable.cloud_interview_video_signal_75);
                break;
            case 3:
                signalImg.setImageResource(R.drawable.cloud_interview_video_signal_50);
                break;
            case 4:
                signalImg.setImageResource(R.drawable.cloud_interview_video_signal_25);
                break;
            case 5:
                signalImg.setImageResource(R.drawable.cloud_interview_video_signal_0);
                break;
            default:
                signalImg.setImageResource(R.drawable.cloud_interview_video_signal_disable);
                break;
        }
    }

    private void initLayout() {
        // Inflates with attachToRoot true, so the returned view is this layout itself and every
        // lookup below searches its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cloud_interview_layout_trtc_zoom, this, true);
        mVideoView =  view.findViewById(R.id.trtc_tc_cloud_view);
        rootLayout = view.findViewById(R.id.root_layout);
        voiceImg = view.findViewById(R.id.voice_value_img);
        voiceLayout = view.findViewById(R.id.voice_layout);
        // Copied so that later in-place edits by setLayoutType cannot change the saved original.
        voiceLayoutParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) voiceLayout.getLayoutParams());
        nameText = view.findViewById(R.id.user_name);
        zoomView = view.findViewById(R.id.zoomView);
        closeImg = view.findViewById(R.id.closeImg);
        signalImg = view.findViewById(R.id.signalImg);
        // Replaces the close button's XML params with a 24 dp square placed 18 dp below the status
        // bar and 16 dp from the left.
        LayoutParams lp = new LayoutParams(DisplayUtil.dip2px(24, mContext), DisplayUtil.dip2px(24, mContext));
        lp.topMargin = DisplayUtil.getStatusBarHeight(mContext) + DisplayUtil.dip2px(18, mContext);
        lp.leftMargin = DisplayUtil.dip2px(16, mContext);
        closeImg.setLayoutParams(lp);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the click is ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onCloseImgClick();
                }
            }
        });
        voiceProgress = view.findViewById(R.id.voice_progress);
        voiceProgress.setProgress(0);
        maskLayout = view.findViewById(R.id.zoom_mask);
    }

    public void setOnItemClickListener(final onVideoItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Reads the preference file "ZoomFirstRun" in mode 0 (private). The flag is cleared before the
     * mask is shown, so the mask appears only once for this app data even if it is never tapped.
     */
    private void isFirstRun() {
        SharedPreferences settings = mContext.getSharedPreferences("ZoomFirstRun", 0);
        boolean isFirst = settings.getBoolean("ZoomFirst", true);
        if (isFirst) {
            settings.edit().putBoolean("ZoomFirst", false).apply();
            maskLayout.setVisibility(VISIBLE);
            maskLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the mask hides it. This listener is only installed on the first run.
                    maskLayout.setVisibility(GONE);
                }
            });
        }
    }

    /**
     * Receives close-button taps; the listener is registered through setOnItemClickListener.
     */
    public interface onVideoItemClickListener {
        void onCloseImgClick();
    }
}
