/*
 * Builds and immediately shows a bottom-anchored wheel picker holding the male and female labels.
 * It preselects an entry from a gender code and passes the chosen label text to a listener.
 */
package com.belretor.android.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cysanix.lib_v2.wheel.WheelView;
import com.cysanix.lib_v2.wheel.adapter.ArrayWheelAdapter;
import com.belretor.android.R;

import java.util.ArrayList;
import java.util.List;

public class GenderDialog extends Dialog
{
    private WheelView mWheelView;

    private String mCheckGender;
    private List<String> mArrayList = new ArrayList<String>();
    private final OnGenderChangeListener mOnGenderChangeListener;

    /**
     * All setup and showing happen in the constructor, so creating the dialog is enough to display
     * it.
     */
    public GenderDialog(Context context, String gender,
                        OnGenderChangeListener onDateChangeListener)
    {
        super(context, R.style.notify_confirm_dialog_theme);
        this.mOnGenderChangeListener = onDateChangeListener;
        this.mCheckGender = gender ;
        initView(context);
    }

    private void initView(Context context)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.year_choice);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.date_animation);
        window.setAttributes(lp);
        mWheelView = (WheelView) findViewById(R.id.wheelView);
        // Index 0 is the male label and index 1 the female label; preselection depends on this
        // order.
        mArrayList.add(getContext().getString(R.string.resume_male));
        mArrayList.add(getContext().getString(R.string.resume_female));
        mWheelView.setAdapter(new ArrayWheelAdapter(mArrayList));
        // Only the code "1" moves the wheel to index 1, the female label. A null, empty or other
        // code leaves the position unset here.
        if(!TextUtils.isEmpty(mCheckGender)) {
            if (mCheckGender.equals("1")) {
                mWheelView.setCurrentValue(1);
            }
        }
        TextView settingButton = (TextView) this
                .findViewById(R.id.settingButton);
        settingButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With no listener the confirm button does nothing, not even dismiss.
                if (mOnGenderChangeListener != null)
                {
                    mWheelView.clearFocus();
                    // The listener gets the localised label string, not the "1"-style code used
                    // for preselection.
                    mOnGenderChangeListener.setGender(mWheelView
                            .getCurrentItemString());
                    dismiss();
                }
            }

        });
        TextView cancelButton = (TextView) this
                .findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        // The context must be an Activity, since it is cast here. For a finishing activity the
        // views are set up but the dialog is not shown.
        if(context==null || ((Activity)context).isFinishing())
            return;
        show();
    }

    public interface OnGenderChangeListener
    {
        public void setGender(String gender);
    }
}
