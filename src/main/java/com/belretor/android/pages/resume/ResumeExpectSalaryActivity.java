/*
 * Lets the user enter a lower and an upper expected salary and returns both to the launching
 * activity. Callers start it through startActivityForResult, whose extras onInitParams reads back;
 * setupViews binds the views and prefills them. A click on the next button is routed through
 * AvoidFastClickAspectJ as a closure that ends in onClickAroundBody. That method validates the
 * pair with isLegal and then hands them back through setCallBackResultData. Both input boxes drop
 * leading zeros as they are typed and show their clear icon only while focused and non-empty.
 */
package com.belretor.android.pages.resume;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.resume.util.ResumeTextUtil;
import com.belretor.android.view.dialog.TipDialog;

import java.util.ArrayList;
import java.util.List;

import jobs.android.statusbar.LightStatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * method：期望薪资界面
 */
public class ResumeExpectSalaryActivity extends MddBasicActivity implements View.OnClickListener {
    /**
     * Built once at class load and reused to make a fresh join point for every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        // Runs in the static initializer so the static part exists before any onClick can use it.
        preClinit();
    }

    // 织入点描述，供防快速点击切面使用
    private static void preClinit() {
        Factory factory = new Factory("ResumeExpectSalaryActivity.java", ResumeExpectSalaryActivity.class);
        // The signature strings describe onClick(View v) returning void on this class, so they
        // must be kept in step if onClick is renamed or its parameters change.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.resume.ResumeExpectSalaryActivity",
                        "android.view.View", "v", "", "void"), 205);
    }

    /**
     * Uses request code 0, so the caller's onActivityResult must expect 0.
     */
    public static void startActivityForResult(final MddBasicActivity activity, String dictType, String smallMoney, String bigMoney) {
        startActivityForResult(activity, dictType, smallMoney, bigMoney, 0);
    }

    /**
     * The extra keys must match those read in onInitParams and returned by setCallBackResultData.
     */
    public static void startActivityForResult(final MddBasicActivity activity, String dictType, String smallMoney, String bigMoney, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("dictType", dictType);
        intent.putExtra("smallMoney", smallMoney);
        intent.putExtra("bigMoney", bigMoney);
        intent.setClass(activity, ResumeExpectSalaryActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Filled by ButterKnife.bind in setupViews through the generated binding class, which assigns
     * these fields directly and so needs them non-private.
     */
    @BindView(R.id.top_view)
    CommonTopView mTopView;
    @BindView(R.id.text_salary_low)
    TextView mTextSalaryLow;
    @BindView(R.id.salary_down)
    EditText mSalaryDown;
    @BindView(R.id.search_keywords_clean_down)
    ImageView mSearchKeywordsCleanDown;
    @BindView(R.id.salary_unit_down)
    TextView mSalaryUnitDown;
    @BindView(R.id.text_salary_cap)
    TextView mTextSalaryCap;
    @BindView(R.id.salary_up)
    EditText mSalaryUp;
    @BindView(R.id.search_keywords_clean_up)
    ImageView mSearchKeywordsCleanUp;
    @BindView(R.id.salary_unit_up)
    TextView mSalaryUnitUp;
    @BindView(R.id.divider_line)
    View mDividerLine;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.tv_next)
    Button mTvNext;

    /**
     * Field initializers run at construction, so these reads overwrite the defaults; an absent
     * extra leaves the field null, not "dd_saltype" or "".
     */
    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        mDictType = getIntent().getStringExtra("dictType");
        mSmallMoney = getIntent().getStringExtra("smallMoney");
        mBigMoney = getIntent().getStringExtra("bigMoney");
    }

    private String mDictType = "dd_saltype";
    private String mSmallMoney = "";
    private String mBigMoney = "";

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks the views up in the window's
        // decor view, and initViewOrEvent needs the bound views.
        setContentView(R.layout.activity_resume_expect_salary);
        ButterKnife.bind(this);
        setTitle(R.string.activity_title_resume_expect_salary);
        initViewOrEvent();
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
    }

    private void initViewOrEvent() {
        // TextUtils.isEmpty treats null and "" alike, so a missing extra leaves the box empty.
        if(!TextUtils.isEmpty(mSmallMoney)){
            mSalaryDown.setText(mSmallMoney);
        }
        if(!TextUtils.isEmpty(mBigMoney)){
            mSalaryUp.setText(mBigMoney);
        }
        mTvNext.setOnClickListener(this);

        ResumeTextUtil.setEditTextDelete(mSalaryUp,mSearchKeywordsCleanUp);
        ResumeTextUtil.setEditTextDelete(mSalaryDown,mSearchKeywordsCleanDown);
        mSalaryDown.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trims one leading zero: "05" becomes "5". setText fires this watcher again, so
                // "007" becomes "07" and then "7"; a lone "0" stays because its length is 1.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    mSalaryDown.setText(s.subSequence(1, s.toString().trim().length()));
                    mSalaryDown.setSelection(1);
                }
                // The clear icon shows only for non-blank text in a focused box.
                if(!TextUtils.isEmpty(mSalaryDown.getText().toString().trim()) && mSalaryDown.hasFocus()){
                    mSearchKeywordsCleanDown.setVisibility(View.VISIBLE);
                } else {
                    mSearchKeywordsCleanDown.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mSalaryUp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same leading-zero and clear-icon handling as the lower box.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    mSalaryUp.setText(s.subSequence(1, s.toString().trim().length()));
                    mSalaryUp.setSelection(1);
                }
                if(!TextUtils.isEmpty(mSalaryUp.getText().toString().trim()) && mSalaryUp.hasFocus()){
                    mSearchKeywordsCleanUp.setVisibility(View.VISIBLE);
                } else {
                    mSearchKeywordsCleanUp.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void backToParentActivity() {
        // Hides the keyboard before closing so it does not stay open over the previous screen.
        SoftKeyboardUtil.hideInputMethod(ResumeExpectSalaryActivity.this);
        finish();
    }

    /**
     * Holds the real click work; the closure calls it after the aspect lets the click through. It
     * ignores v and joinPoint, and when isLegal fails no result is set, so only a valid pair is
     * returned.
     */
    static final void onClickAroundBody(ResumeExpectSalaryActivity activity, View v, JoinPoint joinPoint) {
        if (activity.isLegal()) {
            SoftKeyboardUtil.hideInputMethod(activity);
            // Sends back the raw, untrimmed text of both boxes.
            activity.setCallBackResultData(activity.mSalaryDown.getText().toString(), activity.mSalaryUp.getText().toString());
        }
    }

    // 点击经由 AvoidFastClickAspectJ 过滤快速重复点击后再执行
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        // The order {activity, view, join point} must match the casts in
        // ResumeExpectSalaryActivityOnClickClosure.run.
        Object[] state = {this, v, joinPoint};
        aspect.avoidViewFastClick(new ResumeExpectSalaryActivityOnClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Returns true only when both boxes are filled and low < high. Both empty closes the screen
     * without a result; one empty, or low >= high, shows a tip dialog and keeps the screen open.
     * Values compare as numbers: "3" and "10" pass, though "3" > "10" as text, while "5000" and
     * "5000" fail.
     */
    private boolean isLegal() {
        String upStr = mSalaryUp.getText().toString();
        String downStr = mSalaryDown.getText().toString();
        if (TextUtils.isEmpty(downStr) && TextUtils.isEmpty(upStr)) {
            SoftKeyboardUtil.hideInputMethod(ResumeExpectSalaryActivity.this);
            finish();
            return false;
        } else if (TextUtils.isEmpty(downStr) && !TextUtils.isEmpty(upStr)) {
            List<DialogButtonBean> buttons = new ArrayList<DialogButtonBean>();
            buttons.add(DialogButtonBean.getTextButtonBean(AppMainForMdd.getApp().getString(R.string.common_text_dialog_msg_remind_known), null));
            TipDialog.showPureTextMixTipDialog(ResumeExpectSalaryActivity.this, AppMainForMdd.getApp().getString(R.string.common_text_message_tips),
                    AppMainForMdd.getApp().getString(R.string.resume_normal_except_salary_tips_write_down), buttons, false);
            return false;
        } else if (!TextUtils.isEmpty(downStr) && TextUtils.isEmpty(upStr)) {
            List<DialogButtonBean> buttons = new ArrayList<DialogButtonBean>();
            buttons.add(DialogButtonBean.getTextButtonBean(AppMainForMdd.getApp().getString(R.string.common_text_dialog_msg_remind_known), null));
            TipDialog.showPureTextMixTipDialog(ResumeExpectSalaryActivity.this, AppMainForMdd.getApp().getString(R.string.common_text_message_tips),
                    AppMainForMdd.getApp().getString(R.string.resume_normal_except_salary_tips_write_up), buttons, false);
            return false;
        }
        else if (Float.valueOf(downStr) >= Float.valueOf(upStr)) {
            List<DialogButtonBean> buttons = new ArrayList<DialogButtonBean>();
            buttons.add(DialogButtonBean.getTextButtonBean(AppMainForMdd.getApp().getString(R.string.common_text_dialog_msg_remind_known), null));
            TipDialog.showPureTextMixTipDialog(ResumeExpectSalaryActivity.this, AppMainForMdd.getApp().getString(R.string.common_text_message_tips),
                    AppMainForMdd.getApp().getString(R.string.resume_normal_except_salary_tips), buttons, false);
            return false;
        }
        return true;
    }

    /**
     * Reuses the launching intent, so its other extras, such as dictType, go back too, with
     * smallMoney and bigMoney replaced by the entered values.
     */
    protected void setCallBackResultData(String smallMoney, String bigMoney) {
        Intent intent = getIntent();
        intent.putExtra("smallMoney", smallMoney);
        intent.putExtra("bigMoney", bigMoney);
		setResult(Activity.RESULT_OK, intent);
		finish();
    }
}
