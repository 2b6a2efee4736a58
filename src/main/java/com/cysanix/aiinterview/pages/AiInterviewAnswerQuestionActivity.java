package com.cysanix.aiinterview.pages;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cysanix.aiinterview.AiInterviewManager;
import com.cysanix.aiinterview.AiInterviewRoom;
import com.cysanix.aiinterview.app.AiInterviewActivities;
import com.cysanix.aiinterview.app.AiInterviewBaseActivity;
import com.cysanix.aiinterview.net.AiInterviewRetrofit;
import com.cysanix.aiinterview.trtc.TRTCCloudManagerListener;
import com.cysanix.aiinterview.view.AiInterviewDialog;
import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jobs.android.aiinterview.R;
import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.retrofitnetwork.BaseObserver;
import jobs.android.statusbar.StatusBarCompat;
import jobs.android.tipdialog.TipDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 问题回答页面
 */
public class AiInterviewAnswerQuestionActivity extends AiInterviewBaseActivity implements View.OnClickListener, TRTCCloudManagerListener {
    /**
     * Kept as a field so anonymous callbacks and the static click body can use this activity as a
     * Context.
     */
    private Activity mActivity = this;
    private ImageView mBtnClose;

    private TextView mTvQuestionNum;
    private TextView mTvQuestionContent;
    private TextView mBtnAnswerQuestion;
    private TextView mTvTimeMinuteHigh;
    private TextView mTvTimeMinuteLow;
    private TextView mTvTimeDivider;
    private TextView mTvTimeSecondHigh;
    private TextView mTvTimeSecondLow;
    /**
     * 1-based position of the question being asked. After the last answer it goes past
     * mQuestionTotalCount, and then both the answer button and onExitRoom send the interview-end
     * request instead.
     */
    private int mQuestionIndex = 1;
    /**
     * Replaced in onCreate by the manager's count; it bounds initMediaPlayers and the
     * end-of-interview checks.
     */
    private int mQuestionTotalCount = 3;
    /**
     * Attempt number, raised by each restart from the exit dialog; it is passed to enterRoom and
     * sent as the round field of the end request.
     */
    private int mTryCount = 1;
    /**
     * True from the first tap on the answer button until the room is left or the page is reset.
     * The answer countdown only ticks while it is true, and the delayed question audio only starts
     * while it is false.
     */
    private boolean mAnswerStarted = false;
    /**
     * Set by a successful onEnterRoom and cleared in onExitRoom; it decides whether a restart must
     * leave the room first and whether volume reports can show the low-voice reminder.
     */
    private boolean mHasEnterRoom = false;
    /**
     * Holds the pending 2 s delay before question audio; a new schedule cancels the previous one.
     */
    private Timer mMediaStartTimer;
    /**
     * One player per question that had details, in question order, read at position mQuestionIndex
     * - 1; doCleanJob sets it to null after releasing the players.
     */
    private List<MediaPlayer> mMediaPlayerList;
    /**
     * Plays before the first question when a welcome link exists; when it completes it starts the
     * first question's player.
     */
    private MediaPlayer mWelcomeMediaPlayer;
    private Timer mCountDownTimer;
    /**
     * Full answer time in seconds, 180 unless the manager supplies a positive value; mTimeInSecond
     * counts down from it.
     */
    private int mAnswerTime = 180;
    private int mTimeInSecond = 180;
    private TextView mTvCountDown3s;
    /**
     * Digit shown by the pre-recording countdown, lowered on the UI thread from 3 to 0.
     */
    private int mTime3s;
    private TXCloudVideoView mVideoView;
    private ImageView mIvInterviewer;
    private TextView mTvVoiceRemind;
    private Timer mVoiceRemindTimer;
    private AiInterviewRoom mAiInterviewRoom;
    private ImageView mIvRecord;
    private Timer mCountDown3sTimer;

    /**
     * Starts the page with no extras; everything it shows is read from AiInterviewManager.
     */
    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AiInterviewAnswerQuestionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_interview_answer_question);
        StatusBarCompat.translucentStatusBar(this, true, true);
        // Keeps the screen on while the candidate reads, listens and records.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mBtnClose = findViewById(R.id.ai_interview_close_btn);
        mTvQuestionNum = findViewById(R.id.ai_interview_question_num);
        mTvQuestionContent = findViewById(R.id.ai_interview_question_content);
        mBtnAnswerQuestion = findViewById(R.id.ai_interview_answer_btn);
        mTvTimeMinuteHigh = findViewById(R.id.ai_interview_answer_time_minute_high);
        mTvTimeMinuteLow = findViewById(R.id.ai_interview_answer_time_minute_low);
        mTvTimeDivider = findViewById(R.id.ai_interview_answer_time_divider);
        mTvTimeSecondHigh = findViewById(R.id.ai_interview_answer_time_second_high);
        mTvTimeSecondLow = findViewById(R.id.ai_interview_answer_time_second_low);
        mTvCountDown3s = findViewById(R.id.ai_interview_tv_3_second_count_down);
        mTvVoiceRemind = findViewById(R.id.ai_interview_tv_voice_remind);
        mIvRecord = findViewById(R.id.ai_interview_iv_record);
        mIvInterviewer = findViewById(R.id.ai_interview_iv_interviewer);
        mVideoView = findViewById(R.id.ai_interview_video_view);

        mMediaPlayerList = new ArrayList<>();
        mQuestionTotalCount = AiInterviewManager.getInstance().getInterviewQuestionCount();

        // A value of zero or below keeps the 180 second default for both the full time and the
        // remaining time.
        int answerTime = AiInterviewManager.getInstance().getAnswerTime();
        if (answerTime > 0) {
            mAnswerTime = answerTime;
            mTimeInSecond = answerTime;
        }
        // Must run after mQuestionTotalCount is set, because it builds players up to that count.
        initMediaPlayers();

        // Lets long question text scroll inside its TextView; refreshQuestionView scrolls it back
        // to the top for each new question.
        mTvQuestionContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        // showRecordImage starts and stops this background whenever it is Animatable.
        mIvRecord.setBackgroundResource(R.drawable.ai_interview_record_animation);

        mBtnClose.setOnClickListener(this);
        mBtnAnswerQuestion.setOnClickListener(this);

        mAiInterviewRoom = new AiInterviewRoom(this);
        // Resets to the pre-answer state for question 1 and schedules its audio. The room has to
        // exist first because the reset starts the local preview through it.
        resetPageStateToBeforeAnswer(true);
    }

    // 通过防快速点击切面执行点击逻辑
    @Override
    public void onClick(View v) {
        // Builds the join point from the static part made in initJoinPoints, with this activity as
        // both this and target and the view as the argument.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] closureState = {this, v, joinPoint};
        // The aspect receives a closure holding the activity, the view and the join point; when it
        // lets the click through, OnClickClosure.run calls onClick_aroundBody0 with them.
        aspect.avoidViewFastClick(new OnClickClosure(closureState).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void onDestroy() {
        // Stops every timer and releases the players before the base class tears the activity
        // down.
        doCleanJob();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key only opens the exit dialog; the default finish is not called here.
        showBackOptionDialog();
    }

    /**
     * Cancels the answer, audio-start, voice-reminder and pre-recording timers, releases every
     * MediaPlayer and lets the room clean up. It runs from the exit dialog and again from
     * onDestroy, so each timer and player step checks for null and then nulls its field, which
     * makes the second run skip them.
     */
    private void doCleanJob() {
        if (mCountDownTimer != null) {
            mAnswerStarted = false;
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (mMediaStartTimer != null) {
            mMediaStartTimer.cancel();
            mMediaStartTimer = null;
        }

        if (mMediaPlayerList != null && mMediaPlayerList.size() > 0) {
            for (MediaPlayer mediaPlayer : mMediaPlayerList) {
                mediaPlayer.release();
            }
            mMediaPlayerList.clear();
        }
        // With the list null, startOrStopCurrentMediaPlayer and the welcome completion callback
        // return without touching released players.
        mMediaPlayerList = null;

        if (mWelcomeMediaPlayer != null) {
            mWelcomeMediaPlayer.release();
        }
        mWelcomeMediaPlayer = null;

        if (mVoiceRemindTimer != null) {
            mVoiceRemindTimer.cancel();
            mVoiceRemindTimer = null;
        }

        if (mCountDown3sTimer != null) {
            mCountDown3sTimer.cancel();
            mCountDown3sTimer = null;
        }
        mAiInterviewRoom.doCleanWork();
    }

    /**
     * Builds a player for each question whose details exist, from its audiolink field, and
     * prepares each one asynchronously so onCreate does not wait for the audio. If setDataSource
     * throws, the unprepared player is still added, keeping one entry per question that had
     * details.
     */
    private void initMediaPlayers() {
        for (int i = 1; i <= mQuestionTotalCount; i++) {
            DataItemDetail questionDetail = AiInterviewManager.getInstance().getInterviewQuestion(i);
            if (questionDetail != null) {
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(questionDetail.getString("audiolink"));
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // When a question's audio ends, the interviewer goes back to the
                            // silent animation.
                            loadInterviewerGif(R.drawable.ai_interview_interviewer_silent);
                        }
                    });
                } catch (Exception e) {
                }
                mMediaPlayerList.add(mediaPlayer);
            }
        }
        // A welcome player is made only for a non-empty link; otherwise the field stays null and
        // question 1 plays its own audio directly.
        String welcomeAudioLink = AiInterviewManager.getInstance().getWelcomeAudioLink();
        if (!TextUtils.isEmpty(welcomeAudioLink)) {
            mWelcomeMediaPlayer = new MediaPlayer();
            try {
                mWelcomeMediaPlayer.setDataSource(welcomeAudioLink);
                mWelcomeMediaPlayer.prepareAsync();
                mWelcomeMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Chains the welcome audio straight into question 1; the check covers the
                        // case where doCleanJob has already released and cleared the players.
                        if (mMediaPlayerList != null && mMediaPlayerList.size() > 0) {
                            MediaPlayer firstQuestionPlayer = mMediaPlayerList.get(0);
                            firstQuestionPlayer.start();
                        }
                    }
                });
            } catch (Exception e) {
            }
        } else {
            mWelcomeMediaPlayer = null;
        }
    }

    /**
     * Shows 3, 2 and 1 a second apart, then enters the room for the current question and try.
     * Ticks fire at 0, 1000, 2000 and 3000 ms. Each of the first three posts a text update that
     * also lowers mTime3s on the UI thread. The fourth finds it at 0, hides the view, shows the
     * waiting tip and calls enterRoom, whose result comes back in onEnterRoom.
     */
    public void countDown3sBeforeRecordAnswer() {
        mTime3s = 3;
        mCountDown3sTimer = new Timer();
        mCountDown3sTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (mTvCountDown3s == null) {
                    return;
                }
                // Only the first tick makes the countdown visible; while it is visible the answer
                // button ignores taps.
                if (mTime3s == 3) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvCountDown3s.setVisibility(View.VISIBLE);
                        }
                    });
                }
                if (mTime3s <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvCountDown3s.setVisibility(View.GONE);
                            TipDialog.showWaitingTips(mActivity);
                            mAiInterviewRoom.enterRoom(mQuestionIndex, mTryCount);
                        }
                    });
                    // Stops both the task and its timer so enterRoom runs once per countdown.
                    cancel();
                    if (mCountDown3sTimer != null) {
                        mCountDown3sTimer.cancel();
                    }
                    mCountDown3sTimer = null;
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvCountDown3s.setText(String.valueOf(mTime3s));
                        mTime3s -= 1;
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * isStart plays the current question's audio after a 2 s delay. False pauses it at its start
     * so it can be replayed later.
     */
    private void startOrStopCurrentMediaPlayer(boolean isStart) {
        // The list is shorter than mQuestionIndex when the players were released or when fewer
        // questions had details, and then there is nothing to play or stop.
        if (mMediaPlayerList == null || mMediaPlayerList.size() < mQuestionIndex) {
            return;
        }
        // The list is read by position, so question n uses entry n - 1.
        final MediaPlayer mediaPlayer = mMediaPlayerList.get(mQuestionIndex - 1);
        if (isStart) {
            // Cancelling the earlier start timer stops two delayed starts from playing over each
            // other when the page is reset twice within 2 s.
            if (mMediaStartTimer != null) {
                mMediaStartTimer.cancel();
            }
            mMediaStartTimer = new Timer();
            mMediaStartTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Checked when the delay ends: if the candidate tapped answer during the 2 s,
                    // the audio does not start at all.
                    if (!mAnswerStarted) {
                        // Question 1 starts with the welcome audio, which then starts the first
                        // question's player when it completes.
                        if (mQuestionIndex == 1 && mWelcomeMediaPlayer != null) {
                            mWelcomeMediaPlayer.start();
                            mWelcomeMediaPlayer.seekTo(0);
                        } else {
                            mediaPlayer.start();
                            mediaPlayer.seekTo(0);
                        }
                        // The talking animation is shown here; the question player's completion
                        // switches it back to silent.
                        loadInterviewerGif(R.drawable.ai_interview_interviewer_talk);
                    }
                }
            }, 2000);
        } else {
            // A paused player stays prepared, so it can start again without being prepared anew
            // on this thread. A player that is not playing (never prepared, as after a bad link)
            // is left as it is.
            if (mQuestionIndex == 1 && mWelcomeMediaPlayer != null && mWelcomeMediaPlayer.isPlaying()) {
                mWelcomeMediaPlayer.pause();
                mWelcomeMediaPlayer.seekTo(0);
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
            }
            loadInterviewerGif(R.drawable.ai_interview_interviewer_silent);
        }
    }

    private void refreshQuestionView() {
        // The counter is the current index, the divider resource, then the total.
        mTvQuestionNum.setText(mQuestionIndex + mActivity.getString(R.string.ai_interview_question_count_divider) + mQuestionTotalCount);
        DataItemDetail questionDetail = AiInterviewManager.getInstance().getInterviewQuestion(mQuestionIndex);
        if (questionDetail != null) {
            // Scrolls to the top first so the next question does not open at the previous one's
            // scroll position.
            mTvQuestionContent.scrollTo(0, 0);
            mTvQuestionContent.setText(questionDetail.getString("subject"));
        }
    }

    private void showBackOptionDialog() {
        SpannableString spanString = new SpannableString(getString(R.string.ai_interview_exit_confirm_dialog_content));
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        // Bold covers characters 8 up to 12, and the blue colour below runs from character 32 to
        // the end. The resource text must therefore be at least 32 characters long for setSpan to
        // accept these ranges.
        spanString.setSpan(span, 8, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.ai_interview_blue_017aff));
        spanString.setSpan(colorSpan, 32, spanString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        AiInterviewDialog.showDialog(this,
                getString(R.string.ai_interview_exit_confirm_dialog_tile),
                spanString,
                getString(R.string.ai_interview_exit_confirm_dialog_continue_btn),
                getString(R.string.ai_interview_exit_confirm_dialog_restart_btn),
                getString(R.string.ai_interview_exit_confirm_dialog_exit_btn),
                new AiInterviewDialog.OnBtnClickListener() {
                    // Nothing happens here on confirm.
                    @Override
                    public void onConfirmBtnClick() {

                    }

                    // Restarts from question 1 with the next try number. Inside the room,
                    // mQuestionIndex is set to 0 and the room is left, so the increment in
                    // onExitRoom brings it to 1 before the page is reset. Outside the room the
                    // page is reset for question 1 directly.
                    @Override
                    public void onMiddleBtnClick() {
                        // Pauses the current audio and cancels the pre-recording countdown so that
                        // the old attempt cannot enter the room.
                        startOrStopCurrentMediaPlayer(false);
                        mTvCountDown3s.setVisibility(View.GONE);
                        if (mCountDown3sTimer != null) {
                            mCountDown3sTimer.cancel();
                            mCountDown3sTimer = null;
                        }
                        mTryCount++;
                        if (mHasEnterRoom) {
                            mQuestionIndex = 0;
                            TipDialog.showWaitingTips(mActivity);
                            mAiInterviewRoom.exitRoom();
                        } else {
                            mQuestionIndex = 1;
                            resetPageStateToBeforeAnswer(true);
                        }
                    }

                    @Override
                    public void onCancelBtnClick() {
                        // The abandon report is sent without waiting for its response; cleanup and
                        // finishing happen right away.
                        reportAiInterviewAbandon();
                        doCleanJob();
                        AiInterviewActivities.finishAllActivities();
                    }
                });
    }

    // 如果little为true则InterviewerFace显示在右上角小窗口，否则显示在中间大窗口
    private void changeInterviewerToLittleWindow(boolean little) {
        // The interviewer and the camera preview trade places. The small one gets 90x120 dp at the
        // parent's end, below the close button, with a 16 dp end margin, and the other fills the
        // parent.
        RelativeLayout.LayoutParams interviewerParams = (RelativeLayout.LayoutParams) mIvInterviewer.getLayoutParams();
        if (little) {
            interviewerParams.width = DisplayUtil.dip2px(90, this);
            interviewerParams.height = DisplayUtil.dip2px(120, this);
            interviewerParams.topMargin = 0;
            interviewerParams.rightMargin = DisplayUtil.dip2px(16, this);
            interviewerParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            interviewerParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            interviewerParams.addRule(RelativeLayout.BELOW, R.id.ai_interview_close_btn);
            mIvInterviewer.setBackgroundColor(getResources().getColor(R.color.ai_interview_white));
        } else {
            interviewerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            interviewerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            interviewerParams.topMargin = DisplayUtil.dip2px(30, this);
            interviewerParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            interviewerParams.removeRule(RelativeLayout.BELOW);
            interviewerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            mIvInterviewer.setBackground(null);
        }
        mIvInterviewer.setLayoutParams(interviewerParams);

        RelativeLayout.LayoutParams videoViewParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        if (little) {
            videoViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoViewParams.rightMargin = 0;
            videoViewParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            videoViewParams.removeRule(RelativeLayout.BELOW);
        } else {
            videoViewParams.width = DisplayUtil.dip2px(90, this);
            videoViewParams.height = DisplayUtil.dip2px(120, this);
            videoViewParams.rightMargin = DisplayUtil.dip2px(16, this);
            videoViewParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            videoViewParams.addRule(RelativeLayout.BELOW, R.id.ai_interview_close_btn);
        }
        mVideoView.setLayoutParams(videoViewParams);

        // Elevation draws the small window above the full-size one, and the close button at 3
        // stays above both in either layout.
        if (little) {
            mVideoView.setElevation(1);
            mIvInterviewer.setElevation(2);
            mBtnClose.setElevation(3);
        } else {
            mIvInterviewer.setElevation(1);
            mVideoView.setElevation(2);
            mBtnClose.setElevation(3);
        }
        // A small interviewer listens while the candidate answers; a full-size one stays silent
        // until its audio starts.
        if (little) {
            loadInterviewerGif(R.drawable.ai_interview_interviewer_listen);
        } else {
            loadInterviewerGif(R.drawable.ai_interview_interviewer_silent);
        }
    }

    /**
     * Posts to the UI thread because timer and media callbacks call it from other threads. The
     * silent and talking animations use the silent image as placeholder so the face stays visible
     * while the GIF loads. The silent one is also loaded at a fixed override size, and other
     * resources load with neither.
     */
    private void loadInterviewerGif(int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resId == R.drawable.ai_interview_interviewer_silent) {
                    Glide.with(mActivity).asGif().placeholder(R.drawable.ai_interview_interviewer_silent).load(resId).override(972, 1530).into(mIvInterviewer);
                } else if (resId == R.drawable.ai_interview_interviewer_talk) {
                    Glide.with(mActivity).asGif().placeholder(R.drawable.ai_interview_interviewer_silent).load(resId).into(mIvInterviewer);
                } else {
                    Glide.with(mActivity).asGif().load(resId).into(mIvInterviewer);
                }
            }
        });
    }

    /**
     * Splits the remaining seconds into four digits on the UI thread: 180 gives 0, 3, 0, 0 (03:00)
     * and 95 gives 0, 1, 3, 5 (01:35). Colours change only on exact values. At 30 seconds left the
     * digits turn red, and at the full answer time they turn blue again, which is how a reset for
     * the next question undoes the red. If the full time is itself 30, the later blue branch wins.
     */
    public void refreshCountDownTimeView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvTimeMinuteHigh.setText(String.valueOf(mTimeInSecond / 60 / 10));
                mTvTimeMinuteLow.setText(String.valueOf(mTimeInSecond / 60 % 10));
                mTvTimeSecondHigh.setText(String.valueOf(mTimeInSecond % 60 / 10));
                mTvTimeSecondLow.setText(String.valueOf(mTimeInSecond % 60 % 10));
                if (mTimeInSecond == 30) {
                    mTvTimeMinuteHigh.setBackgroundResource(R.drawable.ai_interview_ai_answer_time_red);
                    mTvTimeMinuteLow.setBackgroundResource(R.drawable.ai_interview_ai_answer_time_red);
                    mTvTimeSecondHigh.setBackgroundResource(R.drawable.ai_interview_ai_answer_time_red);
                    mTvTimeSecondLow.setBackgroundResource(R.drawable.ai_interview_ai_answer_time_red);
                    mTvTimeMinuteHigh.setTextColor(getResources().getColor(R.color.ai_interview_orange_f62602));
                    mTvTimeMinuteLow.setTextColor(getResources().getColor(R.color.ai_interview_orange_f62602));
                    mTvTimeDivider.setTextColor(getResources().getColor(R.color.ai_interview_orange_f62602));
                    mTvTimeSecondHigh.setTextColor(getResources().getColor(R.color.ai_interview_orange_f62602));
                    mTvTimeSecondLow.setTextColor(getResources().getColor(R.color.ai_interview_orange_f62602));
                }
                if (mTimeInSecond == mAnswerTime) {
                    mTvTimeMinuteHigh.setBackgroundResource(R.drawable.ai_interview_ai_answer_time_blue);
                    mTvTimeMinuteLow.setBackgroundResource(R.drawable.ai_interview_ai_answer_time_blue);
                    mTvTimeSecondHigh.setBackgroundResource(R.drawable.ai_interview_ai_answer_time_blue);
                    mTvTimeSecondLow.setBackgroundResource(R.drawable.ai_interview_ai_answer_time_blue);
                    mTvTimeMinuteHigh.setTextColor(getResources().getColor(R.color.ai_interview_blue_017aff));
                    mTvTimeMinuteLow.setTextColor(getResources().getColor(R.color.ai_interview_blue_017aff));
                    mTvTimeDivider.setTextColor(getResources().getColor(R.color.ai_interview_blue_017aff));
                    mTvTimeSecondHigh.setTextColor(getResources().getColor(R.color.ai_interview_blue_017aff));
                    mTvTimeSecondLow.setTextColor(getResources().getColor(R.color.ai_interview_blue_017aff));
                }
            }
        });

    }

    /**
     * Returns the page to the state where the question is shown but not yet answered: record icon
     * hidden, local preview running, interviewer full size, question text refreshed, timer back to
     * the full time and the button showing its start label. The flag only controls whether the
     * question audio is scheduled; onError passes false so that a failed room entry does not
     * replay it.
     */
    public void resetPageStateToBeforeAnswer(boolean startQuestionAnswerCountdown) {
        // Cleared first so any answer-countdown tick still scheduled stops decrementing.
        mAnswerStarted = false;
        showRecordImage(false);
        mAiInterviewRoom.startLocalPreviewAndAudio(mVideoView);
        changeInterviewerToLittleWindow(false);
        refreshQuestionView();
        if (startQuestionAnswerCountdown) {
            startOrStopCurrentMediaPlayer(true);
        }
        // Set before refreshing so the digits show the full time and the blue colour branch fires.
        mTimeInSecond = mAnswerTime;
        refreshCountDownTimeView();
        mBtnAnswerQuestion.setText(R.string.ai_interview_answer_btn);
    }

    /**
     * Posts to the UI thread and toggles both the visibility and the animation of the background
     * set in onCreate.
     */
    private void showRecordImage(boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mIvRecord == null) {
                    return;
                }
                if (show) {
                    mIvRecord.setVisibility(View.VISIBLE);
                    if (mIvRecord.getBackground() instanceof Animatable) {
                        ((Animatable) mIvRecord.getBackground()).start();
                    }
                } else {
                    mIvRecord.setVisibility(View.GONE);
                    if (mIvRecord.getBackground() instanceof Animatable) {
                        ((Animatable) mIvRecord.getBackground()).stop();
                    }
                }
            }
        });
    }

    /**
     * Sends the interview id, and the try count as round, on an io thread and gets the result on
     * the main thread. The waiting dialog's key listener returns true for every key, so back
     * cannot dismiss it while the request runs. Success opens the end page and failure only shows
     * a tip. Because mQuestionIndex is then past the total, the next tap on the answer button
     * sends the request again.
     */
    private void requestAiInterviewEnd() {
        TipDialog.showWaitingTips(mActivity, "", new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        HashMap<String, Object> interviewEndHeaderParams = new HashMap<>();
        AiInterviewRetrofit.addCommonRequestField(interviewEndHeaderParams);
        Map<String, Object> interviewEndParams = new HashMap<>();
        interviewEndParams.put("aiinterviewid", AiInterviewManager.getInstance().getAiInterviewId());
        interviewEndParams.put("round", mTryCount);
        AiInterviewRetrofit.getHttpRequest()
                .interviewEnd(interviewEndHeaderParams, interviewEndParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        TipDialog.hiddenWaitingTips();
                        AiInterviewEndActivity.showActivity(mActivity);
                    }

                    @Override
                    public void onFail(String errorCode, boolean networkConnected, DataJsonResult dataJsonResult) {
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(mActivity, getString(R.string.ai_interview_finish_answer_net_error));
                    }
                });
    }

    /**
     * Sends only the interview id; the response and any failure are ignored.
     */
    private void reportAiInterviewAbandon() {
        HashMap<String, Object> interviewAbandonHeaderParams = new HashMap<>();
        AiInterviewRetrofit.addCommonRequestField(interviewAbandonHeaderParams);
        Map<String, Object> interviewAbandonParams = new HashMap<>();
        interviewAbandonParams.put("aiinterviewid", AiInterviewManager.getInstance().getAiInterviewId());
        AiInterviewRetrofit.getHttpRequest()
                .interviewAbandon(interviewAbandonHeaderParams, interviewAbandonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {

                    }

                    @Override
                    public void onFail(String errorCode, boolean networkConnected, DataJsonResult dataJsonResult) {

                    }
                });
    }

    @Override
    public void onEnterRoom(long result) {
        TipDialog.hiddenWaitingTips();
        // Only a result above zero counts as entering; any other value only hides the waiting tip.
        if (result > 0) {
            mHasEnterRoom = true;
            // On the last question the button offers to finish instead of moving on.
            if (mQuestionIndex < mQuestionTotalCount) {
                mBtnAnswerQuestion.setText(R.string.ai_interview_finish_answer_question_and_start_next);
            } else {
                mBtnAnswerQuestion.setText(R.string.ai_interview_finish_answer_question);
            }
            showRecordImage(true);
            // An existing timer is reused; either way a new task ticks every second, starting one
            // second after entry.
            if (mCountDownTimer == null) {
                mCountDownTimer = new Timer();
            }
            mCountDownTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Ticks do nothing while mAnswerStarted is false, for example after a reset.
                    if (!mAnswerStarted) {
                        return;
                    }
                    mTimeInSecond = mTimeInSecond - 1;
                    refreshCountDownTimeView();
                    // With a 180 s answer time the digits reach 00:00 on the 180th tick, and then
                    // the room is left as if the candidate had finished.
                    if (mTimeInSecond <= 0) {
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TipDialog.showWaitingTips(mActivity);
                                // exitRoom is called on the UI thread; onExitRoom then moves to
                                // the next question.
                                mAiInterviewRoom.exitRoom();
                            }
                        });
                    }
                }
            }, 1000, 1000);
        }
    }

    @Override
    public void onExitRoom(int reason) {
        // Clears the room state, the answer timer and the voice reminder, then moves on. With 3
        // questions, leaving during question 3 makes the index 4 and sends the end request;
        // leaving earlier resets the page for the next question with its audio.
        mHasEnterRoom = false;
        TipDialog.hiddenWaitingTips();
        mAnswerStarted = false;
        showRecordImage(false);

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
        mTvVoiceRemind.setVisibility(View.GONE);
        if (mVoiceRemindTimer != null) {
            mVoiceRemindTimer.cancel();
        }
        mVoiceRemindTimer = null;
        // A finishing activity stops here, so no next question or end request is started while the
        // page is going away.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mQuestionIndex++;
        if (mQuestionIndex > mQuestionTotalCount) {
            requestAiInterviewEnd();
        } else {
            resetPageStateToBeforeAnswer(true);
        }
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        // Stops the answer countdown and resets to the pre-answer state for the same question
        // without replaying its audio. mQuestionIndex and mTryCount are left as they are, so the
        // candidate can tap answer again.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
        resetPageStateToBeforeAnswer(false);
        TipDialog.showTips(mActivity, getString(R.string.ai_interview_start_answer_net_error));
    }

    /**
     * This callback and the following ones up to onNetworkQuality have empty bodies; the page
     * reacts only to room entry, exit, errors and volume.
     */
    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {

    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {

    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {

    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {

    }

    @Override
    public void onStatistics(TRTCStatistics statistics) {

    }

    @Override
    public void onConnectionLost() {

    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {

    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {

    }

    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {

    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] message) {

    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {

    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        // Shows the low-voice reminder when the local user's reported volume is below 10, and only
        // while inside the room. An entry for another user, or for the local user at 10 or above,
        // hides it at once, so when several entries arrive the last one decides whether it is
        // shown.
        if (userVolumes == null) {
            return;
        }
        if (!mHasEnterRoom) {
            return;
        }
        for (TRTCCloudDef.TRTCVolumeInfo info : userVolumes) {
            if (info.userId != null && info.userId.equals(AiInterviewManager.getInstance().getUserId())
                    && info.volume < 10) {
                mTvVoiceRemind.setVisibility(View.VISIBLE);
                if (mVoiceRemindTimer != null) {
                    mVoiceRemindTimer.cancel();
                }
                // Each low report restarts the 3 s hide timer, so the reminder stays up while low
                // reports keep arriving.
                mVoiceRemindTimer = new Timer();
                mVoiceRemindTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTvVoiceRemind.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 3000);
                continue;
            }
            mTvVoiceRemind.setVisibility(View.GONE);
        }
    }

    /***************************AOP************************/
    private static /* synthetic */ JoinPoint.StaticPart onClickJoinPoint;

    static {
        // Runs once when the class loads, so the static join point part exists before the first
        // click.
        initJoinPoints();
    }

    private static /* synthetic */ void initJoinPoints() {
        Factory factory = new Factory("AiInterviewAnswerQuestionActivity.java", AiInterviewAnswerQuestionActivity.class);
        // Describes onClick, with its single View parameter v and void return, as a
        // method-execution join point; onClick passes this static part to makeJP on every tap.
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick",
                        "com.cysanix.aiinterview.pages.AiInterviewAnswerQuestionActivity",
                        "android.view.View", "v", "", "void"),
                141);
    }

    /**
     * Click body reached through OnClickClosure. The close button opens the exit dialog. The
     * answer button is ignored while the 3 s countdown shows, and past the last question it
     * retries the end request. The first tap of an answer stops the question audio, shrinks the
     * interviewer and starts the countdown. A later tap ends the answer by leaving the room.
     */
    static final /* synthetic */ void onClick_aroundBody0(AiInterviewAnswerQuestionActivity activity, View v, JoinPoint joinPoint) {
        int vId = v.getId();
        if (vId == R.id.ai_interview_close_btn) {
            activity.showBackOptionDialog();
        } else if (vId == R.id.ai_interview_answer_btn) {
            if (activity.mTvCountDown3s.getVisibility() != View.GONE) {
                return;
            }
            if (activity.mQuestionIndex > activity.mQuestionTotalCount) {
                activity.requestAiInterviewEnd();
                return;
            }
            if (!activity.mAnswerStarted) {
                // Set before the countdown so a delayed audio start that fires now is skipped.
                activity.mAnswerStarted = true;
                activity.startOrStopCurrentMediaPlayer(false);
                activity.changeInterviewerToLittleWindow(true);

                activity.countDown3sBeforeRecordAnswer();
            } else {
                // With a 180 s answer time, finishing is refused while more than 150 s remain,
                // that is, during the first 30 s of answering.
                if (activity.mTimeInSecond > (activity.mAnswerTime - 30)) {
                    TipDialog.showTips(activity.mActivity, activity.getString(R.string.ai_interview_answer_min_time));
                    return;
                }
                TipDialog.showWaitingTips(activity.mActivity);
                activity.mAiInterviewRoom.exitRoom();
            }
        }
    }
}
