/*
 * A screen for typing a free-text description and submitting it. Each edit re-measures the trimmed
 * text with StrUtil.getTextSize, cuts it back when it goes over mMaxTextLength, and refreshes the
 * counter. Clicks on the back and send views first pass through AvoidFastClickAspectJ by way of
 * OnClickClosure, which then calls onClickBody. Sending validates the text and posts it through
 * MddRetrofit with RxJava, closing the screen on success. A soft-keyboard listener shifts the
 * content up while the keyboard is open.
 */
package com.belretor.android.pages.aiinterview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.commonutils.SoftKeyboardListener;
import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.cysanix.android.commonutils.StrUtil;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.app.AppMain;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;
import jobs.android.statusbar.StatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AiInterviewCustomActivity extends MddBasicActivity implements View.OnClickListener {
    /**
     * Filled by the static initializer when the class loads, so it is already set when onClick
     * builds a join point from it.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.descriptionedit)
    EditText  mDescriptionedit;
    @BindView(R.id.descriptionLength)
    TextView  mDescriptionLength;
    @BindView(R.id.tv_send)
    TextView  mTvSend;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;

    /**
     * Compared against StrUtil.getTextSize, not String.length(). Truncation passes twice this
     * value to StrUtil.subString.
     */
    private int    mMaxTextLength = 500;//可输入的最大字数

    static {
        initStaticParts();
    }

    // Join point description for onClick, handed to the fast-click aspect
    private static void initStaticParts() {
        Factory factory = new Factory("AiInterviewCustomActivity.java", AiInterviewCustomActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.aiinterview.AiInterviewCustomActivity",
                        "android.view.View", "v", "", "void"), 134);
    }

    /**
     * Starts this screen with the caller as context and no extras.
     */
    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AiInterviewCustomActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The layout must be inflated before ButterKnife.bind, because binding looks up each
        // required view by id in the window.
        setContentView(R.layout.activity_ai_interview_custom);
        ButterKnife.bind(this);
        StatusBarCompat.translucentStatusBar(this, true, false);
        SoftKeyboardListener.setListener(mActivity, new SoftKeyboardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int keyHeight) {
                if (mRlContent != null) {
                    // Example: a 120px send button plus 100dp at density 3 (300px) gives offset
                    // 420, so an 800px keyboard moves the content to -380. The 1 ms duration makes
                    // the move almost instant.
                    int offset = mTvSend.getHeight() + DisplayUtil.dip2px(100, AppMain.getApp());
                    mRlContent.animate().translationY(-keyHeight + offset).setDuration(1).start();
                }
            }

            @Override
            public void keyBoardHide(int keyHeight) {
                if (mRlContent != null) {
                    // Returns the content to its resting position when the keyboard closes.
                    mRlContent.animate().translationY(0).setDuration(1).start();
                }
            }
        });

        mIvBack.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
        mDescriptionedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The text is trimmed first, so leading and trailing whitespace never counts
                // toward the limit.
                int currentTextSize = StrUtil.getTextSize(mDescriptionedit.getText().toString().trim());
                // When over the limit, the field is replaced with a trimmed, shortened copy and
                // the cursor is moved to its end. Because setText fires this callback again, the
                // count is then re-measured from the shortened text.
                if (mMaxTextLength < currentTextSize) {
                    String mCheckContent = StrUtil.subString(mDescriptionedit.getText().toString().trim(),
                            2 * mMaxTextLength);
                    mDescriptionedit.setText(mCheckContent);
                    mDescriptionedit.setSelection(mCheckContent.length());
                    TipDialog.showTips(getString(R.string.ai_interview_hall_edit_warm2));
                    // The counter shows the maximum rather than the count from before truncation.
                    currentTextSize = mMaxTextLength;
                }
                // The format resource receives the current count first, then the maximum.
                String format = String
                        .format(getString(R.string.common_text_words_limit_format), String.valueOf(currentTextSize),
                                String.valueOf(mMaxTextLength));
                mDescriptionLength.setText(format);
                mDescriptionLength.setTextColor(getResources().getColor(R.color.grey_999999));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }


    @Override
    protected void backToParentActivity() {
        // Only text that is non-empty after trimming asks for confirmation; whitespace-only input
        // leaves at once.
        if(!TextUtils.isEmpty(mDescriptionedit.getText().toString().trim())) {
            List<DialogButtonBean> list = new ArrayList<>();
            list.add(DialogButtonBean.getTextButtonBean(getString(R.string.common_text_ok),new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                @Override
                public void onBtnClick() {
                    finish();
                }
            }));
            // The negative button has no listener attached, so it runs no action of its own.
            list.add(DialogButtonBean.getNegativeTextButtonBean(getString(R.string.common_text_no),null));
            TipDialog.showPureTextMixTipDialog(mActivity,
                    getString(R.string.common_text_message_tips),
                    getString(R.string.ai_interview_leave_info),
                    list,false);
        }
        else {
            finish();
        }
    }

    // Clicks go through the fast-click aspect, which then runs onClickBody
    @Override
    public void onClick(View v) {
        // The activity is both the this and the target of the join point, and the clicked view is
        // its single argument.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        // OnClickClosure.run reads this array by position, so the activity must stay at index 0
        // and the view at index 1.
        Object[] args = {this, v, joinPoint};
        aspect.avoidViewFastClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Request headers come from UserCoreInfo, and the body carries the trimmed text under
     * "content". The request runs on a new thread, and results are delivered on the main thread.
     */
    public void sendData() {
        TipDialog.showWaitingTips(this.getResources().getString( R.string.common_text_tips_applying));
        Map<String, Object> heades = new HashMap<>();
        heades.put("accountid", UserCoreInfo.getAccountid());
        heades.put("key", UserCoreInfo.getKey());
        heades.put("userid", UserCoreInfo.getMyUserid());
        Map<String, Object> params = new HashMap<>();
        params.put("content", mDescriptionedit.getText().toString().trim());

        MddRetrofit.getHttpRequest("https://appapi.jobapp.example/miduoduo/").requirement(heades, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The subscription is added to the activity's composite so it can be
                        // disposed together with the others.
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        // The waiting tip is hidden before the destroyed check, so it is dismissed
                        // even if the screen is already gone.
                        TipDialog.hiddenWaitingTips();
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        // Shows the server's message and closes the screen.
                        TipDialog.showTips(dataJsonResult.getMessage());
                        finish();
                    }

                    @Override
                    public void onFail(String message, boolean isNetError, DataJsonResult dataJsonResult) {
                        // On failure the screen stays open with the text intact, so the user can
                        // send again.
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(message);
                    }
                });
    }

    /**
     * Reached only through the closure after the fast-click aspect lets the click proceed. Views
     * with other ids do nothing.
     */
    void onClickBody(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                backToParentActivity();
                break;
            }
            case R.id.tv_send: {
                String PRESENTTATION = mDescriptionedit.getText().toString().trim();
                int textSize = StrUtil.getTextSize(PRESENTTATION);
                // Empty input is rejected before the length check. The length check repeats the
                // cap that the text watcher already enforces.
                if (TextUtils.isEmpty(PRESENTTATION)) {
                    TipDialog.showTips(R.string.ai_interview_hall_edit_warm1);
                }
                else if (textSize > mMaxTextLength) {
                    TipDialog.showTips(R.string.ai_interview_hall_edit_warm2);
                }
                else {
                    sendData();
                }
                break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard as the screen is torn down.
        SoftKeyboardUtil.hideInputMethod(mActivity);
    }
}
