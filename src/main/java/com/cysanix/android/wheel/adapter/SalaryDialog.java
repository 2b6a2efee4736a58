/*
 * Lets the user pick a salary, either from a wheel of preset items or as a typed minimum and
 * maximum, and reports the choice to an OnSalaryChangeListener. The caller constructs the dialog
 * and then calls showDialog, which collects each item's "value" into the wheel list and runs
 * initView to build, preselect and show it. Clicks pass through the fast-click aspect to
 * onClickBody, which confirms the choice or flips isCustomizeSalary and calls
 * switchCustomizeSalary to swap the visible views.
 */
package com.cysanix.android.wheel.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.android.dialog.BaseDialog;
import com.cysanix.android.dialog.R;
import com.cysanix.android.wheel.WheelView;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SalaryDialog extends BaseDialog implements View.OnClickListener {

    // join point of onClick, passed to the fast-click aspect
    private static final JoinPoint.StaticPart ON_CLICK_STATIC_PART;

    static {
        // Built once per class; onClick pairs it with each click's dialog and view to make the
        // join point.
        Factory factory = new Factory("SalaryDialog.java", SalaryDialog.class);
        ON_CLICK_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cysanix.android.wheel.adapter.SalaryDialog",
                        "android.view.View", "v", "", "void"), 121);
    }

    private Activity mActivity;

    /**
     * Items read through getString("value") and getString("code"); mValueList holds the values at
     * the same indexes for the wheel.
     */
    private List<DataItemDetail> mDataList;
    private List<String> mValueList;
    private OnSalaryChangeListener mListener;
    /**
     * Null, empty or unmatched leaves the wheel at index 0.
     */
    private String mSelectedCode;

    private WheelView wvSalary;
    private TextView tvTitle, tvSwitch, tvCustomizeSalary;
    private LinearLayout llCustomizeSalary;
    private EditText etMinSalary, etMaxSalary;

    private boolean isCustomizeSalary = false;// 是否自定义月薪，默认false（从从选择月薪）
    /**
     * Seeded by the constructor and overwritten by isLegal from the text fields.
     */
    private String mMinSalary;
    private String mMaxSalary;


    /**
     * result must be non-null; no views exist until showDialog.
     */
    public SalaryDialog(Activity context, DataItemResult result, boolean isCustomizeSalary, String selectedCode
            , String minSalary, String maxSalary, OnSalaryChangeListener listener) {
        super(context, R.style.dialog_salary);
        mActivity = context;
        this.isCustomizeSalary = isCustomizeSalary;
        mSelectedCode = selectedCode;
        mListener = listener;
        mDataList = result.getDataList();
        mMinSalary = minSalary;
        mMaxSalary = maxSalary;
    }

    public void showDialog() {
        // A null or empty list shows nothing.
        if (mDataList != null && mDataList.size() != 0) {
            mValueList = new ArrayList<>();
            for (int i = 0; i < mDataList.size(); i++) {
                mValueList.add(i, mDataList.get(i).getString("value"));
            }
            initView();
        }
    }

    protected void initView() {
        if (mActivity == null || mActivity.isDestroyed() || mValueList == null || mValueList.size() == 0) return;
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
            etMinSalary.setSelection(mMinSalary.length());

        }

        if (!TextUtils.isEmpty(mMaxSalary)) {
            etMaxSalary.setText(mMaxSalary);
        }

        tvSure.setOnClickListener(this);
        tvSwitch.setOnClickListener(this);
        tvCustomizeSalary.setOnClickListener(this);
        // 选中代码转为索引位置
        int index = 0;
        // First match wins: codes ["01","02","03"] with mSelectedCode "02" select index 1, while
        // "09" keeps 0.
        if (!TextUtils.isEmpty(mSelectedCode)) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).getString("code").equals(mSelectedCode)) {
                    index = i;
                    break;
                }
            }
        }
        wvSalary.setCurrentValue(index);

        // Shown before the mode is applied, so custom mode requests focus and the keyboard on a
        // visible dialog.
        show();

        switchCustomizeSalary(0);
    }

    /**
     * Static click logic, reached only when the aspect runs the closure.
     */
    static void onClickBody(SalaryDialog dialog, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.tv_sure) {
            // With no listener, confirming neither reports nor dismisses.
            if (dialog.mListener != null) {
                if (!dialog.isCustomizeSalary) {
                    // The wheel holds only values, so the code comes from the first item with an
                    // equal value.
                    String value = dialog.wvSalary.getCurrentItemString();
                    String code = "";
                    for (int i = 0; i < dialog.mDataList.size(); i++) {
                        if (dialog.mDataList.get(i).getString("value").equals(value)) {
                            code = dialog.mDataList.get(i).getString("code");
                            break;
                        }
                    }
                    // An unmatched value leaves code empty: the listener is skipped, but the
                    // dialog still closes.
                    if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(value)) {
                        dialog.mListener.setSalaryDate(code, value);
                    }
                    dialog.dismiss();
                } else {
                    // isLegal refreshes mMinSalary and mMaxSalary, so it must run before they are
                    // passed on.
                    if (dialog.isLegal()) {
                        dialog.mListener.setCustomizeSalaryDate(dialog.mMinSalary, dialog.mMaxSalary);
                        dialog.dismiss();
                    }
                }
            }
        } else if (v.getId() == R.id.tv_customize_salary) {
            dialog.isCustomizeSalary = true;
            dialog.switchCustomizeSalary(0);
        } else if (v.getId() == R.id.tv_switch) {
            dialog.isCustomizeSalary = false;
            // The wheel views return 100 ms later, while the keyboard is hidden at once.
            dialog.switchCustomizeSalary(100);
        }
    }

    @Override
    public void onClick(View v) {
        // Each click builds a new join point and closure for the aspect.
        JoinPoint joinPoint = Factory.makeJP(ON_CLICK_STATIC_PART, this, this, v);
        AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(
                new SalaryDialogOnClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    private void switchCustomizeSalary(long delayMillis) {
        // Custom mode swaps views at once and opens the keyboard; wheel mode posts the swap after
        // delayMillis and hides the keyboard.
        if (isCustomizeSalary) {
            tvTitle.setText(R.string.common_text_write_hope_salary);
            tvCustomizeSalary.setVisibility(View.GONE);
            wvSalary.setVisibility(View.GONE);
            tvSwitch.setVisibility(View.VISIBLE);
            llCustomizeSalary.setVisibility(View.VISIBLE);
            etMinSalary.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) etMinSalary.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(etMinSalary, 0);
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
            }, delayMillis);
            etMinSalary.clearFocus();
            InputMethodManager inputManager = (InputMethodManager) etMinSalary.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(etMinSalary, 2);
            inputManager.hideSoftInputFromWindow(etMinSalary.getWindowToken(), 0);
        }
    }

    private boolean isLegal() {
        // Takes the typed text as-is, empty included; the shown body returns true for any input.
        mMaxSalary = etMaxSalary.getText().toString();
        mMinSalary = etMinSalary.getText().toString();
        return true;
    }

    /**
     * Gets the wheel choice as code and value, or the typed bounds as raw strings.
     */
    public interface OnSalaryChangeListener {
        void setSalaryDate(String salaryCode, String salary);

        void setCustomizeSalaryDate(String minSalary, String maxSalary);
    }
}
