package com.cysanix.android.dialog;

/**
 * 设置弹框按钮属性
 * 
 *
 */
public class DialogButtonBean {

    /**
     * Colors are strings and null means none was set. The factories fill either the border or the
     * background color, never both.
     */
    private String text;
    private String textColor;// 文字颜色，支持十进制，十六进制颜色值
    private String borderColor;//边框颜色
    private String backgroundColor;//按钮背景色
    private MixTipDialogActivity.MixDialogOnBtnClickListener btnEvent;

    /**
     * 获取纯文字按钮对象
     * @param text
     * @param btnEvent
     * @return
     */
    public static DialogButtonBean getTextButtonBean(String text, MixTipDialogActivity
            .MixDialogOnBtnClickListener btnEvent) {
        // Leaves textColor null, so no color is set here.
        return getTextButtonBean(text, null, btnEvent);
    }
    
    /**
     * 获取灰色纯文字按钮对象
     * @param text
     * @param btnEvent
     * @return
     */
    public static DialogButtonBean getNegativeTextButtonBean(String text, MixTipDialogActivity
            .MixDialogOnBtnClickListener btnEvent) {
        // Fixed gray text, used for secondary actions such as cancel.
        return getTextButtonBean(text, "#666666", btnEvent);
    }
    
    /**
     * 获取文字颜色按钮
     * @param text 文本
     * @param textColor 文本颜色。支持十进制，十六进制颜色值。如：#ffff00，1e90ff
     * @param btnEvent
     * @return
     */
    public static DialogButtonBean getTextButtonBean(String text, String textColor, MixTipDialogActivity
            .MixDialogOnBtnClickListener btnEvent) {
        return new DialogButtonBean(text, textColor, null, null, btnEvent);
    }

    /**
     * 背景按钮
     * @param text
     * @param btnEvent
     * @return
     */
    public static DialogButtonBean getBackgroundButtonBean(String text, MixTipDialogActivity
            .MixDialogOnBtnClickListener btnEvent) {
        // Both text and background colors are left null.
        return getBackgroundButtonBean(text, null, null, btnEvent);
    }


    /**
     * 背景按钮
     * @param text 文本内容。
     * @param textColor 按钮文本颜色。支持十进制，十六进制颜色值。如：#ffff00，1e90ff
     * @param backgroundColor 背景色。。支持十进制，十六进制颜色值。如：#ffff00，1e90ff
     * @param btnEvent
     * @return
     */
    public static DialogButtonBean getBackgroundButtonBean(String text, String textColor, String backgroundColor, MixTipDialogActivity
            .MixDialogOnBtnClickListener btnEvent) {
        return new DialogButtonBean(text, textColor, null, backgroundColor, btnEvent);
    }
    
    /**
     * 带色框按钮
     * @param text
     * @param btnEvent
     * @return
     */
    public static DialogButtonBean getBorderButtonBean(String text, MixTipDialogActivity
            .MixDialogOnBtnClickListener btnEvent) {
        // Text and border both use the same gray "#666666".
        return getBorderButtonBean(text, "#666666", "#666666", btnEvent);
    }


    /**
     * 带色框按钮
     * @param text 文本
     * @param textColor 文本颜色。支持十进制，十六进制颜色值。如：#ffff00，1e90ff
     * @param borderColor 边框颜色。支持十进制，十六进制颜色值。
     * @param btnEvent
     * @return
     */
    public static DialogButtonBean getBorderButtonBean(String text, String textColor, String borderColor, MixTipDialogActivity
            .MixDialogOnBtnClickListener btnEvent) {
        return new DialogButtonBean(text, textColor, borderColor, null, btnEvent);
    }

    /**
     * Color strings are stored without checking. btnEvent may be null, as the cancel button in
     * MixDialog passes.
     */
    public DialogButtonBean(String text, String textColor, String borderColor, String backgroundColor, MixTipDialogActivity
            .MixDialogOnBtnClickListener btnEvent) {
        this.text = text;
        this.textColor = textColor;
        this.borderColor = borderColor;
        this.backgroundColor = backgroundColor;
        this.btnEvent = btnEvent;
    }
    
    /**
     * 通过色值获得格式化格式的色值字符串
     * @param colorInt
     * @return
     */
    public static String getFomatTextColor(int colorInt){
         // %08x keeps the alpha byte and pads to eight digits. For example, 0xFF1E90FF gives
         // "#ff1e90ff", and 0x0000FF00 gives "#0000ff00".
         return String.format("#%08x", colorInt);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public MixTipDialogActivity.MixDialogOnBtnClickListener getBtnEvent() {
        return btnEvent;
    }

    public void setBtnEvent(MixTipDialogActivity.MixDialogOnBtnClickListener btnEvent) {
        this.btnEvent = btnEvent;
    }
}
