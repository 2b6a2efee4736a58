/*
 * A compound input field that inflates a layout holding a title, a top info label, an error label,
 * an EditText, a read-only TextView and a delete icon, and switches which of them show by mode,
 * "edit" or "text". init reads XML attributes for the mode, hint and error strings, then applies
 * them through the same setters callers use. setText and getText go to the EditText in edit mode
 * and to the TextView otherwise, where getText treats the grey edit-hint placeholder as empty. A
 * click on the title or error label goes through AvoidFastClickAspectJ before onClickBody reveals
 * the EditText and opens the keyboard. Any text change in either input hides the error label.
 */
package com.belretor.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.pages.resume.util.ResumeTextUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class InputTextLayout extends LinearLayout implements View.OnClickListener{

    /**
     * Static description of onClick's execution, filled once by ajc$preClinit and reused by every
     * onClick call to build that click's join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    EditText mEtInput;
    TextView mTvTitle;
    TextView mTvError;
    TextView mTvTopInfo;
    TextView mTvInput;
    ImageView mIvDelete;
    View mDivider;
    LinearLayout view;

    /**
     * Compared against mode; the mode attribute or setMode must use these exact strings for either
     * layout branch to apply.
     */
    public static String MODE_EDIT = "edit";
    public static String MODE_TEXT = "text";

    /**
     * Starts empty, so with no itl_mode attribute setMode matches neither branch and the
     * visibilities from the inflated XML stay as they are.
     */
    private String mode = "";

    static {
        // Must run before any click, because onClick reads ajc$tjp_0 and would otherwise pass a
        // null static part.
        ajc$preClinit();
    }

    // 点击方法的连接点，供防快速点击切面使用
    private static void ajc$preClinit() {
        Factory factory = new Factory("InputTextLayout.java", InputTextLayout.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.view.InputTextLayout", "android.view.View",
                        "v", "", "void"), 323);
    }

    public InputTextLayout(Context context) {
        this(context, null);
    }

    public InputTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    // 错误文案提示
    private String mStringError;
    private String mStringEditHint;
    private String mStringHint;

    /**
     * 初始化
     */
    private void init(final Context context, final AttributeSet attrs){
        // inflate attaches the layout to this view and returns that root, so view is this layout
        // itself and the child lookups below search its new children.
        view = (LinearLayout)inflate(context, R.layout.texxt_input_layout, this);

        mDivider = view.findViewById(R.id.v_divider);

        mEtInput = view.findViewById(R.id.et_input);
        mTvError = view.findViewById(R.id.tv_error);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvTopInfo = view.findViewById(R.id.tv_top_info);
        mIvDelete = view.findViewById(R.id.iv_delete);

        mTvInput = view.findViewById(R.id.tv_input);

        // Only attributes actually present are visited via getIndex, so fields for absent ones
        // keep their null or empty defaults.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InputTextLayout);
            int n = ta.getIndexCount();
            for (int i = 0; i < n; i++) {
                int index = ta.getIndex(i);
                switch (index) {
                    case R.styleable.InputTextLayout_itl_edit_hint:
                        mStringEditHint = ta.getString(index);
                        break;
                    case R.styleable.InputTextLayout_itl_error:
                        mStringError = ta.getString(index);
                        break;
                    case R.styleable.InputTextLayout_itl_hint:
                        mStringHint = ta.getString(index);
                        break;
                    case R.styleable.InputTextLayout_itl_mode:
                        mode = ta.getString(index);
                        break;
                }
            }
            ta.recycle();
        }
        // Mode is applied before the texts because setMode sets visibilities, while the setters
        // below change only text and colour.
        setMode(mode);
        setEditHintText(mStringEditHint);
        setHintText(mStringHint);
        setErrorText(mStringError);

        // Watchers are added last, so writing the hint placeholder into the TextView during init
        // does not hide the error label.
        setTextWatcherListener();
    }

    /**
     * Edit mode starts collapsed, showing only the title; the EditText stays hidden until the
     * title or error is clicked. Text mode shows the top label and the read-only TextView instead.
     */
    public void setMode(String mode){
        this.mode = mode;
        if (mode.equals("edit")){
            mTvTitle.setVisibility(VISIBLE);
            mTvError.setVisibility(GONE);
            mTvTopInfo.setVisibility(GONE);
            mEtInput.setVisibility(GONE);
            mTvInput.setVisibility(GONE);
            ResumeTextUtil.setEditTextDelete(mEtInput ,mIvDelete);
            mTvTitle.setOnClickListener(this);
            mTvError.setOnClickListener(this);
        }else if (mode.equals("text")){
            mTvError.setVisibility(GONE);
            mTvTitle.setVisibility(GONE);
            mTvTopInfo.setVisibility(VISIBLE);
            mEtInput.setVisibility(GONE);
            mTvInput.setVisibility(VISIBLE);
        }
    }

    /**
     * Replaces typing with a click action by showing the TextView instead of the EditText; a null
     * listener changes nothing.
     */
    public void setClickMode(OnClickListener onClickListener){
        if (onClickListener != null){
            mEtInput.setVisibility(GONE);
            mTvInput.setVisibility(VISIBLE);
            view.setOnClickListener(onClickListener);
            setOnClickListener(onClickListener);
        }
    }

    public void setHintText(String text){
        if (!TextUtils.isEmpty(text))
            mTvTopInfo.setText(text);
    }

    /**
     * The same string becomes the title, the EditText hint and a grey placeholder in the TextView;
     * getText later returns "" while the TextView still shows exactly this string.
     */
    public void setEditHintText(String text){
        if (!TextUtils.isEmpty(text)){
            mTvTitle.setText(text);
            mEtInput.setHint(text);
            mTvInput.setTextColor(getResources().getColor(R.color.black_cccccc));
            mTvInput.setText(text);
        }
    }

    public void setInputType(int type){
        mEtInput.setInputType(type);
    }

    /**
     * Empty or null text is ignored, so this cannot clear the field. Non-empty text swaps the
     * title for the top label and fills the EditText in edit mode, or the TextView in dark text in
     * any other mode.
     */
    public void setText(String text){
        if (!TextUtils.isEmpty(text)){
            mTvTitle.setVisibility(GONE);
            mTvTopInfo.setVisibility(VISIBLE);
            if (mode.equals(MODE_EDIT)) {
                mEtInput.setVisibility(VISIBLE);
                mEtInput.setText(text);
            }else {
                mTvInput.setVisibility(VISIBLE);
                mTvInput.setTextColor(getResources().getColor(R.color.black_333333));
                mTvInput.setText(text);
            }
        }
    }

    /**
     * Results are trimmed. Outside edit mode, text equal to the edit hint counts as empty: with
     * hint "Name" and nothing set, the TextView shows "Name" and this returns "".
     */
    public String getText(){
        if (mode.equals(MODE_EDIT)){
            return mEtInput.getText().toString().trim();
        }else {
            String text = mTvInput.getText().toString().trim();
            if (!TextUtils.isEmpty(text) && !text.equals(mStringEditHint)){
                return mTvInput.getText().toString().trim();
            }
        }
        return "";
    }

    /**
     * 设置错误提示
     * @param errorText
     */
    public void setErrorText(String errorText){
        // Only the text is set; the label's visibility is unchanged, and an empty or null value
        // keeps the previous text.
        if (!TextUtils.isEmpty(errorText)){
            mTvError.setText(errorText);
        }
    }

    public View getDivider(){
        return mDivider;
    }

    public EditText getEtInput(){
        return mEtInput;
    }

    public TextView getTvInput(){
        return mTvInput;
    }

    public TextView getTvError(){
        return mTvError;
    }

    public ImageView getIvDelete(){
        return mIvDelete;
    }

    /**
     * Returns the same delete icon as getIvDelete.
     */
    public ImageView get(){
        return mIvDelete;
    }

    public TextView getTvTitle(){
        return mTvTitle;
    }

    public TextView getTvTopInfo(){
        return mTvTopInfo;
    }

    /**
     * Puts the views back in the collapsed state, with only the title visible; mode and text are
     * unchanged.
     */
    public void init(){
        mTvTitle.setVisibility(VISIBLE);
        mTvTopInfo.setVisibility(GONE);
        mTvInput.setVisibility(GONE);
        mEtInput.setVisibility(GONE);
    }

    /**
     * Typing, setText and setEditHintText after init all hide the error label, because both inputs
     * hide it on every change.
     */
    private void setTextWatcherListener(){
        mTvInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvError.setVisibility(GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvError.setVisibility(GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Static so the closure's run can call it with the layout passed in. Only the error and title
     * labels react, and both have the same effect: hide the title, show the top label and the
     * EditText.
     */
    static final void onClickBody(InputTextLayout layout, View view, JoinPoint joinPoint) {
    switch (view.getId()){
        case R.id.tv_error:
        case R.id.tv_title:
            layout.mTvTitle.setVisibility(GONE);
            layout.mTvTopInfo.setVisibility(VISIBLE);
            layout.mEtInput.setVisibility(VISIBLE);
            // Focus is requested before the keyboard is shown so that it opens for the now visible
            // EditText.
            layout.mEtInput.requestFocus();
            SoftKeyboardUtil.showInputMethod(layout.getContext(),layout.mEtInput);
            break;
    }
    }

    // 点击经防快速点击切面转发到 onClickBody
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, view, joinPoint};
        aspect.avoidViewFastClick(new InputTextLayout$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
