/*
 * Builds a row of numeric EditText boxes, one per count attribute, and treats them as one
 * verification-code input. The view registers itself as the text, focus and key listener of every
 * box, so all callbacks share mFocusedIndex, which onFocusChange copies from the focused box's
 * tag. The text callbacks trim each box to one digit and move focus forward; on the last box they
 * join every box's text and pass it to the InputCompleteListener. Delete moves backwards, Enter
 * clears everything, and touches on the row are sent to mNexInputEditText.
 */
package com.belretor.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;

/**
 * 验证码输入框
 */

public class VerificationCodeView extends LinearLayout implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {

    private Context mContext;

    private EditText mNexInputEditText;//下一个将被输入的焦点
    private EditText mCurrentFocusedEditText;//当前正在被操作的EditText
    /**
     * Stays -1 until a box gains focus; afterwards it is the focused box's tag, which equals its
     * child index because initView tags and adds the boxes in loop order.
     */
    private int mFocusedIndex = -1;

    private int codeViewChildMarginRightAndLeft;//控件间间距
    private int mTextSize;
    private int codeViewNumber;
    private int mTextColor;

    private InputCompleteListener inputCompleteListener;

    public EditText getmCurrentFocusedEditText() {
        return mCurrentFocusedEditText;
    }

    public void setmCurrentFocusedEditText(EditText mCurrentFocusedEditText) {
        this.mCurrentFocusedEditText = mCurrentFocusedEditText;
    }

    /**
     * Must be set before the last box gets a digit, since afterTextChanged calls the listener
     * directly when the code is complete.
     */
    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context, attrs);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context, attrs);
    }

    /**
     * 控件初始化
     *
     * @param context
     * @param attrs
     */
    public void initView(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeView);
        if (a == null) {
            return;
        }

        int indexCount = a.getIndexCount();

        for (int i = 0; i < indexCount; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                // The default of 6 applies only when the count attribute is present but not an int.
                // If it is absent, codeViewNumber stays 0 and no boxes are added.
                case R.styleable.VerificationCodeView_vcv_child_margin://控件间间距
                    codeViewChildMarginRightAndLeft = (int) a.getDimension(attr, 0);
                    break;
                case R.styleable.VerificationCodeView_vcv_number://输入框个数
                    codeViewNumber = a.getInt(attr, 6);
                    break;
            }
        }

        a.recycle();//禁止使用attr

        // Same margin on both sides of every box; e.g. a 1080 px screen at density 3 gives (1080 -
        // 192 - 720) / 10 = 16 px.
        int horizenMargin = (DisplayUtil.getScreenWidth(AppMainForMdd.getInstance()) -
                DisplayUtil.dip2px(64, AppMainForMdd.getInstance()) -
                DisplayUtil.dip2px(240, AppMainForMdd.getInstance())) / 10;

        for (int i = 0; i < codeViewNumber; i++) {
            // Inflated with a null parent, so the XML root's layout params are not applied; the
            // LayoutParams built below set width, margins and gravity instead.
            EditText item = (EditText) LayoutInflater.from(mContext).inflate(R.layout.verification_edittext_layout, null);
            LayoutParams layoutParams = new LayoutParams(DisplayUtil.dip2px(40, AppMainForMdd.getInstance()), LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(horizenMargin, 0, horizenMargin, 0);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            item.setLayoutParams(layoutParams);
            item.setGravity(Gravity.CENTER);
            item.setBackground(getResources().getDrawable(R.drawable.edittext_underline));
            item.setInputType(InputType.TYPE_CLASS_NUMBER);
            item.setTextSize(30);
            item.setTextColor(getResources().getColor(R.color.grey_222222));
            // All boxes share these listeners, so the callbacks cannot tell which box fired and
            // rely on mFocusedIndex instead.
            item.addTextChangedListener(this);
            item.setOnFocusChangeListener(this);
            item.setOnKeyListener(this);
            if (i == 0) {
                mNexInputEditText = item;
            }
            // Read back in onFocusChange to set mFocusedIndex, so the tag must match the child
            // position.
            item.setTag(i);
            addView(item);
            if (i == 0) {
                // Once the first box gains focus, onFocusChange sets mFocusedIndex to 0 and shows
                // the keyboard.
                item.requestFocus();//初始化第一个获得焦点
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() < 1) {
            return;
        }
        // A box that gets a second character is cut back to its first one; e.g. typing 3 into a
        // box holding 7 gives "73", which is reset to "7". setText re-fires the watcher with a
        // single character, and the reset is applied to the box at mFocusedIndex.
        if (s.toString().length() > 1) {
            String code = s.toString().substring(0, 1);
            ((EditText) getChildAt(mFocusedIndex)).setText(code);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void afterTextChanged(Editable s) {

        //最后一个光标不可见
        if ((mFocusedIndex == codeViewNumber - 1) && (s.toString().length() > 0)) {
            ((EditText) getChildAt(mFocusedIndex)).setCursorVisible(false);
        }

        // Text emptied by a delete or a reset ends here, so focus does not move.
        if (s.toString().length() < 1) {
            return;
        }

        if (s.toString().length() > 0 && s.toString().length() <= 1) {

            // With one digit in any box but the last, focus moves on; e.g. with 6 boxes a digit in
            // index 2 focuses index 3.
            if (mFocusedIndex != codeViewNumber - 1) {
                mNexInputEditText = (EditText) getChildAt(mFocusedIndex + 1);
                mNexInputEditText.requestFocus();
            } else {
                // Concatenates all boxes in child order, e.g. "1" to "6" gives "123456"; empty
                // boxes add nothing, so the string can be shorter than codeViewNumber.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < codeViewNumber; i++) {
                    builder.append(((EditText) getChildAt(i)).getText().toString());
                }
                inputCompleteListener.inputSuccess(builder.toString());//验证码输入完毕，进行回调
            }
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus matters: the keyboard is shown for the new box and its index becomes
        // the shared position.
        if (hasFocus) {
            SoftKeyboardUtil.showInputMethod(mContext, v);
            mFocusedIndex = (int) v.getTag();
            setmCurrentFocusedEditText((EditText) v);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Runs for every key event, down or up, so each key press disables clicks on the box for
        // 300 ms.
        block300ms(v);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            //删除监听事件监听
            if (keyCode == KeyEvent.KEYCODE_DEL) {

                EditText item = (EditText) v;
                //如果最后一个EditText有内容则将其置空
                if (item.getText().length() > 0 && mFocusedIndex == codeViewNumber - 1) {
                    item.setText("");
                    item.setCursorVisible(true);
                    mNexInputEditText = item;
                }
                //如果当前EditText为空则清空前一个并将焦点移过去
                else if (item.getText().length() == 0) {
                    // Delete on an empty box clears the one before it and focuses it; e.g. empty
                    // box 3 clears box 2 and moves there. A filled box other than the last is not
                    // handled here, so the EditText deletes its own digit.
                    if (mFocusedIndex > 0) {
                        mNexInputEditText = (EditText) getChildAt(mFocusedIndex - 1);
                        mNexInputEditText.setText("");
                        mNexInputEditText.requestFocus();
                    } else {
                        // On the first box there is nothing earlier, so only the remembered next
                        // box is set to index 0.
                        mNexInputEditText = (EditText) getChildAt(0);
                    }
                }
            }

            //回车按键监听
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Enter clears every box and is consumed so the EditText does not handle it.
                reSetInputState();
                return true;
            }
        }

        // Key-up events and other keys are not consumed, so the EditText still processes them.
        return false;
    }

    /**
     * Disables clicks on the view and re-enables them 300 ms later through a Runnable posted to
     * the view.
     */
    public void block300ms(final View v){
        if(v==null){
            return;
        }
        v.setClickable(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setClickable(true);
            }
        }, 300);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting the down event keeps the touched box from getting it, so tapping any box
        // focuses the remembered next box instead. After initView with at least one box this field
        // is set, so every touch-down is intercepted.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mNexInputEditText != null) {
            mNexInputEditText.requestFocus();
            SoftKeyboardUtil.showInputMethod(mContext, mNexInputEditText);
            return true;
        }
        return false;
    }

    /**
     * 重置状态
     */
    public void reSetInputState() {

        // Clears from last to first, so focus and the keyboard end on box 0; empty text makes
        // afterTextChanged return without moving focus.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            EditText item = (EditText) getChildAt(i);
            item.setText("");
            if (i == 0) {
                mNexInputEditText = item;
                mNexInputEditText.requestFocus();
                // Deferred to a later pass of the message loop, after the focus change has been
                // handled.
                mNexInputEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        SoftKeyboardUtil.showInputMethod(mContext, mNexInputEditText);
                    }
                });
            }
        }
    }

    /**
     * 验证码输入完毕的监听
     */
    public interface InputCompleteListener {
        /**
         * Receives the joined text of all boxes once the last box gets a digit.
         */
        public void inputSuccess(String code);
    }


}
