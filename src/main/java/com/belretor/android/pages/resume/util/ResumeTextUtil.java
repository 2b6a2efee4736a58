/*
 * Helpers that keep resume form fields consistent. They fill a text view with a value or a grey
 * placeholder and toggle an error line. They show a clear icon on an EditText only while it has
 * focus and text, and equalise item heights by turning GONE into INVISIBLE. Colours are read from
 * app resources through AppMainForMdd.getInstance(), so the application instance must exist before
 * those calls.
 */
package com.belretor.android.pages.resume.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;

public class ResumeTextUtil {


    /**
     * 若为空  设置hintText 字体为灰色，内容为自定义提示语
     * 若不为空 设置hintText为字段值，字体为黑色
     * @param tvHintText hintText view
     * @param hinstTextString hintText 的字段
     * @param errorHintString 自定义错误提示语
     * @return hintText 若为空返回空字符串，否则返回hintText 字段
     */
    public static String setTextAndColor(TextView tvHintText, String hinstTextString, String errorHintString){
        // TextUtils.isEmpty treats null and "" alike, so both get the placeholder; a string of
        // spaces counts as a value and is shown in the darker colour.
        if (TextUtils.isEmpty(hinstTextString)){
            tvHintText.setText(errorHintString);
            tvHintText.setTextColor(AppMainForMdd.getInstance().getResources().getColor(R.color.black_cccccc));
            // Returning "" rather than null lets callers store a missing field as an empty string.
            return "";
        }else{
            tvHintText.setText(hinstTextString);
            tvHintText.setTextColor(AppMainForMdd.getInstance().getResources().getColor(R.color.black_666666));
            return hinstTextString;
        }
    }

    /**
     * 若hintText 包含netString，显示tvErrorHint 并设置提示语，否则隐藏tvErrorHint
     * @param hintText 待检查的文本
     * @param errorHint 自定义提示语
     * @param netString 需要匹配的字段
     * @param tvErrorHint 显示提示语的控件
     */
    public static void showErrorText(String hintText, String errorHint, String netString, TextView tvErrorHint){
        // A plain case-sensitive substring test; hintText must not be null. An empty netString
        // matches any text, so the error line is then always shown.
        if (hintText.contains(netString)){
            tvErrorHint.setText(errorHint);
            tvErrorHint.setVisibility(View.VISIBLE);
        }else{
            tvErrorHint.setVisibility(View.GONE);
        }
    }

    /***
     * 给指定editText添加焦点改变监听事件和输入改变监听事件
     * @param editText editText
     * @param ivDelete 删除控件
     */
    public static void setEditTextDelete(final EditText editText, final ImageView ivDelete){
        // Both listeners apply one rule: the icon shows only while the field has focus and its
        // trimmed text is non-empty, so a field holding only spaces never shows it.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(editText.getText().toString().trim())) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the EditText rather than s, so this check trims the same text as the focus
                // listener does.
                if (!TextUtils.isEmpty(editText.getText().toString().trim()) && editText.hasFocus()) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing through setText("") also fires onTextChanged, which hides the icon on its own
        // as well as in clearText.
        ivDelete.setOnClickListener(new ClearTextClickListener(editText, ivDelete));

    }

    /**
     * 一个控件显示、另一个为GONE时，将GONE的控件设为INVISIBLE，使items等高；
     * 一个为INVISIBLE、另一个为GONE时，两者都设为GONE
     * @param tvTitle item显示作用的控件
     * @param tvNetString item显示数据的控件
     */
    public static void setHeightEqual(TextView tvTitle, TextView tvNetString){
        // The first pair of checks reserves space: a VISIBLE view whose partner is GONE gets its
        // partner set to INVISIBLE, so the row keeps its height.
        if (tvTitle.getVisibility()==View.VISIBLE && tvNetString.getVisibility()==View.GONE){
            tvNetString.setVisibility(View.INVISIBLE);
        }else if (tvTitle.getVisibility()==View.GONE && tvNetString.getVisibility()==View.VISIBLE) {
            tvTitle.setVisibility(View.INVISIBLE);
        }
        // The later checks collapse a pair with nothing to show, turning INVISIBLE plus GONE into
        // GONE plus GONE. They never undo the first step, since that step always leaves one view
        // VISIBLE. Example: title INVISIBLE and value GONE end as both GONE; title VISIBLE and
        // value GONE end as VISIBLE and INVISIBLE.
        if (tvTitle.getVisibility() == View.INVISIBLE && tvNetString.getVisibility() == View.GONE) {
            tvTitle.setVisibility(View.GONE);
        }
        if (tvTitle.getVisibility() == View.GONE && tvNetString.getVisibility() == View.INVISIBLE) {
            tvNetString.setVisibility(View.GONE);
        }
    }
}
