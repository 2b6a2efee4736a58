package com.belretor.android.view.mixdialog;

/**
 * <按钮属性实体>
 *
 */
public class DialogButtonBean {

	/**
	 * 按钮上的文字
	 */
	private String text;
	/**
	 * 文字颜色
	 */
	private String textColor;
	/**
	 * 按钮边框颜色
	 */
	private String borderColor;
	/**
	 * 按钮背景颜色
	 */
	private String backgroundColor;
	/**
	 * 点击事件
	 */
	private MixTipDialogActivity.MixDialogOnBtnClickListener btnEvent;



	//---------------------------几种默认的按钮样式----------------------------
	/**
	 * 默认的纯文字按钮如:取消等使用的
	 * @param text
	 * @param btnEvent
	 * @return
	 */
	public static DialogButtonBean getTextButtonBean(String text,MixTipDialogActivity.MixDialogOnBtnClickListener btnEvent){
		// Leaves the text color null.
		return getTextButtonBean(text,null,btnEvent);
	}

	/**
	 * 默认得纯文字主次按钮，如:取消等使用的
	 * @param text
	 * @param btnEvent
	 * @return
	 */
	public static DialogButtonBean getNegativeTextButtonBean(String text,MixTipDialogActivity.MixDialogOnBtnClickListener btnEvent){
		// The negative variant is the same text button with text color "#666666".
		return getTextButtonBean(text,"#666666",btnEvent);
	}

	/**
	 * 纯文字主次按钮
	 * @param text
	 * @param textColorHex
	 * @param btnEvent
	 * @return
	 */
	public static DialogButtonBean getTextButtonBean(String text,String textColorHex,MixTipDialogActivity.MixDialogOnBtnClickListener btnEvent){
		// A text-only button sets no border color and no background color.
		return new DialogButtonBean(text,textColorHex,null,null,btnEvent);
	}


	//Background----------------------------------------------------------------------

	/**
	 * 默认背景的按钮
	 * @param text
	 * @param btnEvent
	 * @return
	 */
	public static DialogButtonBean getBackgroundButtonBean(String text,MixTipDialogActivity.MixDialogOnBtnClickListener btnEvent){
		return getBackgroundButtonBean(text,null,null,btnEvent);
	}

	/**
	 * 背景按钮
	 * @param text
	 * @param textColorHex
	 * @param bgButtonHex
	 * @param btnEvent
	 */
	public static DialogButtonBean getBackgroundButtonBean(String text,String textColorHex,String bgButtonHex,MixTipDialogActivity.MixDialogOnBtnClickListener btnEvent){
		// A background button never has a border color.
		return new DialogButtonBean(text,textColorHex,null,bgButtonHex,btnEvent);
	}


	//Border----------------------------------------------------------------------
	/**
	 * 默认边框样式按钮
	 * @param text
	 * @param btnEvent
	 * @return
	 */
	public static DialogButtonBean getBorderButtonBean(String text,MixTipDialogActivity.MixDialogOnBtnClickListener btnEvent){
		// The default border button uses "#666666" for both text and border.
		return getBorderButtonBean(text,"#666666","#666666",btnEvent);
	}

	/**
	 * 边框按钮
	 * @param text
	 * @param textColorHex
	 * @param bgBorderHex
	 * @param btnEvent
	 */
	public static DialogButtonBean getBorderButtonBean(String text,String textColorHex,String bgBorderHex,MixTipDialogActivity.MixDialogOnBtnClickListener btnEvent){
		// A border button never has a background color.
		return new DialogButtonBean(text,textColorHex,bgBorderHex,null,btnEvent);
	}

	/**
	 * 自定义按钮
	 * @param text
	 * @param textColor
	 * @param borderColor
	 * @param backgroundColor
	 * @param btnEvent
	 */
	public DialogButtonBean(String text, String textColor, String borderColor, String backgroundColor, MixTipDialogActivity.MixDialogOnBtnClickListener btnEvent) {
		this.text = text;
		this.textColor = textColor;
		this.borderColor = borderColor;
		this.backgroundColor = backgroundColor;
		this.btnEvent = btnEvent;
	}

	/**
	 * 颜色转换成字符串
	 * 否则数据太大的时候默认情况会出现负数问题
	 * @param color
	 * @return
	 */
	public static String getFomatTextColor(int color){
		// The %08x format reads the int as unsigned and pads it to eight digits, so a color with the high alpha bit set is
		// not given a minus sign. For example, 0xFF666666 (int -10066330) gives "#ff666666".
		// Letters come out lowercase.
		return String.format("#%08x", color);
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
