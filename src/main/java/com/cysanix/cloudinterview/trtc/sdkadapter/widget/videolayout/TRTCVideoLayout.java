/*
 * Builds one participant's video tile by inflating a layout with the video view, a placeholder for
 * when there is no video, and a voice bar with name, mic icon, volume progress and signal icon.
 * Callers pass in role, name, mic state, volume levels and network quality, and the tile swaps
 * drawables or animates views in response. The voice bar's height animates between two dp sizes as
 * a bottom panel opens or closes. Every child view is looked up once in the constructor, so the
 * public methods rely on initLayout having run.
 */
package com.cysanix.cloudinterview.trtc.sdkadapter.widget.videolayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.cloudinterview.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 单个视频的封装布局
 */
public class TRTCVideoLayout extends RelativeLayout {

    private Context            mContext;
    private RelativeLayout     voiceLayout;
    private TXCloudVideoView   mVideoView;
    private RelativeLayout     mLlNoVideo;
    private ImageView          noVideoBg;
    private ImageView          noVideoHead;
    private ImageView          voiceImg;
    private ImageView          signalImg;
    private TextView           nameText;
    private ProgressBar        voiceProgress;
    /**
     * Start value for the next volume animation; reset to 0 whenever the mic is shown as off.
     */
    private int                lastVolume = 0;
    /**
     * Held so a running height animation can be cancelled before a new one starts.
     */
    private ValueAnimator      bottomAnimator;
    private int height;
    private int bottom;

    public TRTCVideoLayout(Context context) {
        this(context, null);
    }

    public TRTCVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Voice bar height while the bottom panel is closed (112 dp), in pixels.
        height = DisplayUtil.dip2px(112f,mContext);
        // Voice bar height while the bottom panel is open (32 dp), in pixels.
        bottom = DisplayUtil.dip2px(32f,mContext);
        initLayout();
    }

    public TXCloudVideoView getVideoView() {
        return mVideoView;
    }
    /**
     * 设置 当前视频布局类型
     *
     * @param layoutType
     */
    public void setLayoutType(int layoutType,boolean isBottomLayoutOpen) {
        // Type 0 uses the "other" placeholder images; any other type, or a missing voiceLayout,
        // gets the interviewer images.
        if (layoutType == 0 && voiceLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voiceLayout.getLayoutParams();
            // The end-alignment rule is only added here; this method never removes it.
            params.addRule(ALIGN_PARENT_END);
            voiceLayout.setLayoutParams(params);
            noVideoBg.setImageResource(R.drawable.cloud_interview_other_default_bg);
            noVideoHead.setImageResource(R.drawable.cloud_interview_other_default);
        } else {
            noVideoBg.setImageResource(R.drawable.cloud_interview_hr_default_bg);
            noVideoHead.setImageResource(R.drawable.cloud_interview_hr_default);
        }
        updateNamePosition(isBottomLayoutOpen);
    }

    public void updateNamePosition(boolean isBottomLayoutOpen) {
        // Cancelling first keeps two animators from writing the same height at once; the new one
        // then starts from its fixed start value, not the current height.
        if(null != bottomAnimator){
            bottomAnimator.cancel();
            bottomAnimator = null;
        }
        if(voiceLayout != null) {
            if (isBottomLayoutOpen){
                // Opening shrinks the bar from 112 dp to 32 dp; closing grows it back, each over
                // 200 ms.
                bottomAnimator = ValueAnimator.ofInt(height,bottom);
            }else {
                bottomAnimator = ValueAnimator.ofInt(bottom,height);
            }
            bottomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the animated int into the layout params and re-applies
                    // them to trigger a relayout.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voiceLayout.getLayoutParams();
                    params.height = (int) animation.getAnimatedValue();
                    voiceLayout.setLayoutParams(params);
                }
            });
            bottomAnimator.setDuration(200);
            bottomAnimator.start();
        }
    }

    /**
     * 控制 没有视频时的 布局展示
     */
    public void updateNoVideoLayout(int visibility) {
        if (mLlNoVideo != null) mLlNoVideo.setVisibility(visibility);
    }

    public void setUserItem(UserItem userItem) {
        if(null != userItem){
            // Role 0 uses the job-seeker title format; any other role uses the interviewer format,
            // both filled with the user name.
            if (userItem.getRole() == 0){
                nameText.setText(String.format(mContext.getString(R.string.cloud_interview_job_seeker_title),userItem.getUserName()));
            }else {
                nameText.setText(String.format(mContext.getString(R.string.cloud_interview_interviewer_title),userItem.getUserName()));
            }
        }
    }

    public void updateVolumeEnable(boolean volumeEnable) {
        if(volumeEnable){
            voiceProgress.setVisibility(VISIBLE);
        }else {
            // Resetting lastVolume makes the next volume animation start from 0 rather than a
            // stale level.
            lastVolume = 0;
            voiceProgress.setProgress(lastVolume);
            voiceProgress.setVisibility(GONE);
        }
        // The icon follows the enabled flag whichever branch ran above.
        Drawable drawable = volumeEnable ? getResources().getDrawable(R.drawable.cloud_interview_micro_volume_bottom) : getResources().getDrawable(R.drawable.cloud_interview_micro_volume_off);
        voiceImg.setImageDrawable(drawable);
    }

    public void setAudioVolumeProgress(int volume) {
        // A negative volume means the mic is off: the off icon is shown and the bar drops to 0 at
        // once, without animation.
        if(volume < 0){
            Drawable drawable = getResources().getDrawable(R.drawable.cloud_interview_micro_volume_off);
            voiceImg.setImageDrawable(drawable);
            lastVolume = 0;
            voiceProgress.setProgress(lastVolume);
        }else{
            // Animates from the previous level, e.g. lastVolume 20 then volume 60 moves the bar 20
            // → 60 over 200 ms; the icon is left as it was.
            setAnimation(voiceProgress, lastVolume, volume);
            lastVolume = volume;
        }
    }

    private void setAnimation(final ProgressBar view, int start, int end) {
        // Each call creates and starts its own animator; none is stored on the view.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end).setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    public void setSignalQuality(int quality) {
        // Quality 1 shows full signal and each step up to 5 removes a quarter; 6 and any other
        // value, such as 0 or 7, fall to the disabled icon.
        switch (quality){
            case 1 :
                signalImg.setImageResource(R.drawable.cloud_interview_video_signal_100);
                break;
            case 2 :
                signalImg.setImageResource(R.drawable.cloud_interview_video_signal_75);
                break;
            case 3 :
                signalImg.setImageResource(R.drawable.cloud_interview_video_signal_50);
                break;
            case 4 :
                signalImg.setImageResource(R.drawable.cloud_interview_video_signal_25);
                break;
            case 5 :
                signalImg.setImageResource(R.drawable.cloud_interview_video_signal_0);
                break;
            case 6 :
            default:
                signalImg.setImageResource(R.drawable.cloud_interview_video_signal_disable);
                break;
        }
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // its new children.
        ViewGroup layoutLeft = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.cloud_interview_layout_trtc_func, this, true);
        mVideoView = layoutLeft.findViewById(R.id.trtc_tc_cloud_view);
        voiceImg = layoutLeft.findViewById(R.id.voice_value_img);
        mLlNoVideo = layoutLeft.findViewById(R.id.no_video_layout);
        voiceLayout = layoutLeft.findViewById(R.id.voice_layout);
        nameText = layoutLeft.findViewById(R.id.user_name);
        signalImg = layoutLeft.findViewById(R.id.signalImg);
        noVideoBg = layoutLeft.findViewById(R.id.no_video_bg);
        noVideoHead = layoutLeft.findViewById(R.id.no_video_head);
        voiceProgress = layoutLeft.findViewById(R.id.voice_progress);
        // Starts the volume bar empty so the first animation from lastVolume 0 matches what is
        // shown.
        voiceProgress.setProgress(0);
    }
}
