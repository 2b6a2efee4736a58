/*
 * Offers a salary choice either from a wheel of dictionary entries or as a typed minimum and
 * maximum, and reports the result through one of two listener methods. showDialog builds the label
 * list and calls initView, which shows the dialog with the matching entry selected and lays out
 * the current mode. isCustomizeSalary decides which mode switchCustomizeSalary lays out and which
 * branch the confirm button takes, and the two mode buttons flip it. In typed mode isLegal reads
 * and checks the inputs before the listener is called.
 */
package com.belretor.android.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v2.wheel.WheelView;
import com.cysanix.lib_v2.wheel.adapter.ArrayWheelAdapter;
import com.belretor.android.R;

import java.util.ArrayList;
import java.util.List;

public class SalaryDialog extends BaseDialog implements View.OnClickListener {

    private Activity mActivity;
    /**
     * True shows the typed min/max inputs and false shows the wheel. It is set from the
     * constructor and by the two mode buttons.
     */
    private boolean isCustomizeSalary = false;
    private OnSalaryChangeListener mListener;
    private TextView tvSwitch;
    private TextView tvTitle;
    private TextView tvCustomizeSalary;
    private WheelView wvSalary;
    private EditText etMinSalary;
    private EditText etMaxSalary;
    private LinearLayout llCustomizeSalary;
    /**
     * mMinSalary and mMaxSalary start as prefill values and are overwritten with the field text
     * each time isLegal runs.
     */
    private String mMaxSalary;
    private List<String> mValueList;
    private List<DataItemDetail> mDataList;
    private String mSelectedCode;
    private String mMinSalary;

    public SalaryDialog(Activity activity, DataItemResult dataItemResult, boolean isCustomizeSalary, String selectedCode, String minSalary, String maxSalary, OnSalaryChangeListener listener) {
        super(activity, R.style.dialog_salary);
        this.mActivity = activity;
        this.isCustomizeSalary = isCustomizeSalary;
        this.mSelectedCode = selectedCode;
        this.mListener = listener;
        this.mDataList = dataItemResult.getDataList();
        this.mMinSalary = minSalary;
        this.mMaxSalary = maxSalary;
    }

    /**
     * Does nothing for a null or empty list. mValueList gets each entry's "value" at the same
     * index, so wheel labels line up with mDataList.
     */
    public void showDialog() {
        if (mDataList == null || mDataList.size() == 0)
            return;
        mValueList = new ArrayList<String>();
        for (int i = 0; i < mDataList.size(); i++) {
            mValueList.add(i, mDataList.get(i).getString("value"));
        }
        initView();
    }

    protected void initView() {

        if (mActivity == null || mActivity.isDestroyed() || mValueList == null || mValueList.size() == 0)
            return;

        super.initView(mActivity);
        setContentView(R.layout.dialog_salary);
        TextView tvSure = findViewById(R.id.tv_sure);
        tvSwitch = findViewById(R.id.tv_switch);
        tvTitle = findViewById(R.id.tv_title);
        tvCustomizeSalary = findViewById(R.id.tv_customize_salary);
        wvSalary = findViewById(R.id.wv_salary);
        wvSalary.setAdapter(new ArrayWheelAdapter(mValueList));
        llCustomizeSalary = findViewById(R.id.ll_customize_salary);
        etMinSalary = findViewById(R.id.et_min_salary);
        etMaxSalary = findViewById(R.id.et_max_salary);
        if (!TextUtils.isEmpty(mMinSalary)) {
            etMinSalary.setText(mMinSalary);
            // Puts the cursor at the end of the prefilled minimum.
            etMinSalary.setSelection(mMinSalary.length());
        }
        if (!TextUtils.isEmpty(mMaxSalary)) {
            etMaxSalary.setText(mMaxSalary);
        }

        tvSure.setOnClickListener(this);
        tvSwitch.setOnClickListener(this);
        tvCustomizeSalary.setOnClickListener(this);

        // The first entry whose code matches is selected; with no selected code or no match the
        // wheel starts at index 0. Both branches show the dialog before switchCustomizeSalary,
        // which lays out the mode with no delay.
        if (!TextUtils.isEmpty(mSelectedCode)) {
            for (int i = 0; i < mDataList.size(); i++) {
                String code = mDataList.get(i).getString("code");
                if (code.equals(mSelectedCode)) {
                    wvSalary.setCurrentValue(i);
                    this.show();
                    switchCustomizeSalary(0);
                    return;
                }
            }
        }
        wvSalary.setCurrentValue(0);
        this.show();
        switchCustomizeSalary(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                // Without a listener the click is ignored and the dialog stays open.
                if (mListener == null)
                    return;
                if (isCustomizeSalary) {
                    // An invalid range keeps the dialog open, and isLegal has already shown the
                    // reason.
                    if (isLegal()) {
                        mListener.setCustomizeSalaryDate(mMinSalary, mMaxSalary);
                        this.dismiss();
                    }
                } else {
                    String mLastWordValue = wvSalary.getCurrentItemString();
                    String mCode = "";
                    // Maps the wheel label back to a code, stopping at the first match. No match
                    // leaves the code empty, so the listener is skipped but the dialog still
                    // closes.
                    for (int i = 0; i < mDataList.size(); i++) {
                        String value = mDataList.get(i).getString("value");
                        if (value.equals(mLastWordValue)) {
                            mCode = mDataList.get(i).getString("code");
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(mCode) && !TextUtils.isEmpty(mLastWordValue)) {
                        mListener.setSalaryDate(mCode, mLastWordValue);
                    }
                    this.dismiss();
                }
                break;
            case R.id.tv_switch:
                isCustomizeSalary = false;
                // Going back to the wheel delays the layout change by 100 ms while the keyboard is
                // hidden at once; the initial layout uses 0.
                switchCustomizeSalary(100);
                break;
            case R.id.tv_customize_salary:
                isCustomizeSalary = true;
                switchCustomizeSalary(0);
                break;
        }
    }

    /**
     * delyed is in milliseconds and applies only to the wheel-mode layout change, which is posted
     * on the min-salary field.
     */
    private void switchCustomizeSalary(long delyed) {
        if (isCustomizeSalary) {
            tvTitle.setText(R.string.common_text_write_hope_salary);
            tvCustomizeSalary.setVisibility(View.GONE);
            wvSalary.setVisibility(View.GONE);
            tvSwitch.setVisibility(View.VISIBLE);
            llCustomizeSalary.setVisibility(View.VISIBLE);
            // Focus goes to the minimum field and the soft keyboard is requested for it.
            etMinSalary.requestFocus();
            InputMethodManager imm = (InputMethodManager) etMinSalary.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etMinSalary, 0);
        } else {
            etMinSalary.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvTitle.setText(R.string.common_text_select_hope_salary);
                    tvCustomizeSalary.setVisibility(View.VISIBLE);
                    wvSalary.setVisibility(View.VISIBLE);
                    tvSwitch.setVisibility(View.GONE);
                    llCustomizeSalary.setVisibility(View.GONE);
                }
            }, delyed);

            // The keyboard is forced up and then hidden for the min-salary field's window, which
            // leaves it closed.
            etMinSalary.clearFocus();
            InputMethodManager imm = (InputMethodManager) etMinSalary.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etMinSalary, InputMethodManager.SHOW_FORCED);
            imm.hideSoftInputFromWindow(etMinSalary.getWindowToken(), 0);
        }
    }

    /**
     * Checks in order: both fields empty, minimum empty, maximum empty, then min < max with both
     * parsed as floats. For example, 5000 and 3000 fail with the min-more tip, while 3000 and 5000
     * pass. Each failure shows a tip and returns false.
     */
    private boolean isLegal() {
        mMaxSalary = etMaxSalary.getText().toString();
        mMinSalary = etMinSalary.getText().toString();
        if (TextUtils.isEmpty(mMinSalary)) {
            if (TextUtils.isEmpty(mMaxSalary))
                TipDialog.showTips(R.string.common_text_no_salary);

            else
                TipDialog.showTips(R.string.common_text_no_min_salary);

            return false;
        }

        if (TextUtils.isEmpty(mMaxSalary)) {
            TipDialog.showTips(R.string.common_text_no_max_salary);
            return false;
        }

        if (Float.valueOf(mMinSalary) >= Float.valueOf(mMaxSalary)) {
            TipDialog.showTips(R.string.common_text_min_salary_more);
            return false;
        } else
            return true;
    }

    /**
     * setSalaryDate gets a wheel entry's code and label; setCustomizeSalaryDate gets the typed
     * minimum and maximum text as entered.
     */
    public interface OnSalaryChangeListener {
        void setSalaryDate(String code, String value);

        void setCustomizeSalaryDate(String minSalary, String maxSalary);
    }
}
