/*
 * Builds the JSON object that describes a mixed dialog, either through the static generators or by
 * calling the add and set methods on one instance. Title, description, image and the button array
 * are each stored as a small object {"key": n, "value": v}, where n comes from a counter that
 * rises with every such entry, so n records the order they were added. The close flag and the
 * background are stored directly at the top level. Buttons collect in a separate array that joins
 * the result only when addTheButtonArray runs, so every button must be added before that call.
 * Null values are stored as "".
 */
package com.cysanix.android.dialog;

import java.util.List;

import jobs.android.dataitem.ObjectSessionStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成混合式对话框JSON结构的辅助类<br/>
 */

public class MixedDialogJSONHelper {

    //对话框内容字典json的标题key字符串(json)
    public static final String JSON_CONTENT_KEY_TITLE = "title";

    //对话框内容字典json的描述key字符串(json)
    public static final String JSON_CONTENT_KEY_DESC = "desc";

    //对话框内容字典json的图片内容key字符串(json)
    public static final String JSON_CONTENT_KEY_IMAGE = "image";

    //对话框内容字典json的按钮数组的key字符串(json)
    public static final String JSON_CONTENT_KEY_BUTTONS = "button";

    //对话框内容字典json的关闭按钮key字符串(json)
    public static final String JSON_CONTENT_KEY_CLOSE_BTN = "close";

    //对话框内容字典json的背景类型key字符串(json)
    public static final String JSON_CONTENT_KEY_BACKGROUND = "background";

    //对话框按钮内容字典json的文本key字符串
    private static final String JSON_BUTTON_KEY_TEXT = "text";

    //对话框按钮内容字典json的文本颜色key字符串
    private static final String JSON_BUTTON_KEY_TEXT_COLOR = "text_color";

    //对话框按钮内容字典json的边框颜色key字符串
    private static final String JSON_BUTTON_KEY_BORDER_COLOR = "border_color";

    //对话框按钮内容字典json的背景颜色key字符串
    private static final String JSON_BUTTON_KEY_BACKGROUND_COLOR = "background_color";

    //对话框按钮内容字典json的链接key字符串
    private static final String JSON_BUTTON_KEY_URL = "url";

    //生成的JSON对象
    private JSONObject mJSON = null;

    //按钮JSONArray数组对象
    private JSONArray mButtonJSONArray = null;

    //Index记录数字
    private int index = 1;

    /**
     * 构造函数
     * <br/>创建一个空mJSON对象
     */
    public MixedDialogJSONHelper() {
        // The field starts as null, so this constructor always creates a new empty object.
        if (mJSON == null) {
            mJSON = new JSONObject();
        }
    }

    /**
     * 构造函数
     * <br/>通过一个JSON对象复制给mJSON对象
     *
     * @param jsonObject 复制的json对象
     */
    public MixedDialogJSONHelper(JSONObject jsonObject) {
        // Later adds write into the given object itself, and the counter still starts at 1. If the
        // object is null, every add is skipped without error.
        this.mJSON = jsonObject;
    }

    /**
     * 生成图文式对话框的JSON对象
     *
     * @param title           标题
     * @param desc            描述
     * @param imageSrcId      图片
     * @param buttonBeanList  按钮信息List
     * @param ifCloseBtnShown 是否显示关闭按钮
     * @return 返回生成的JSON对象
     */
    public static JSONObject generateImgTextDialogJSON(String title, String desc, Object imageSrcId, List<DialogButtonBean> buttonBeanList, boolean ifCloseBtnShown) {
        // The counter gives title key 1, description 2, image 3 and the button array 4. The
        // text-only generator below gives 1, 2, 3, and the image-only one gives the buttons key 1.
        MixedDialogJSONHelper helper = new MixedDialogJSONHelper();
        //填入标题
        helper.addTitle(title);
        //填入描述
        helper.addDescription(desc);
        //填入图片
        helper.addImage(imageSrcId);
        //填入按钮信息List
        for (DialogButtonBean bean : buttonBeanList) {
            helper.addSingleButtonIntoArray(bean);
        }
        //装载按钮数组
        helper.addTheButtonArray();
        //设置关闭按钮可见
        helper.setCloseButtonShow(ifCloseBtnShown);
        //返回生成JSON
        return helper.getJSONObject();
    }

    /**
     * 生成通用式对话框的JSON对象
     *
     * @param title           标题
     * @param desc            描述
     * @param buttonBeanList  按钮信息List
     * @param ifCloseBtnShown 是否显示关闭按钮
     * @return 返回生成的JSON对象
     */
    public static JSONObject generatePureTextDialogJSON(String title, String desc, List<DialogButtonBean> buttonBeanList, boolean ifCloseBtnShown) {
        MixedDialogJSONHelper helper = new MixedDialogJSONHelper();
        //填入标题
        helper.addTitle(title);
        //填入描述
        helper.addDescription(desc);
        //填入按钮信息List
        for (DialogButtonBean bean : buttonBeanList) {
            helper.addSingleButtonIntoArray(bean);
        }
        //装载按钮数组
        helper.addTheButtonArray();
        //设置关闭按钮可见
        helper.setCloseButtonShow(ifCloseBtnShown);
        //返回生成JSON
        return helper.getJSONObject();
    }

    /**
     * 生成纯图片对话框的JSON对象
     *
     * @param buttonBeanList  按钮信息List
     * @param backgroundType  对话框的背景
     * @param ifCloseBtnShown 是否显示关闭按钮
     * @return 返回生成的JSON对象
     */
    public static JSONObject generatePureImageDialogJSON(List<DialogButtonBean> buttonBeanList, Object backgroundType, boolean ifCloseBtnShown) {
        MixedDialogJSONHelper helper = new MixedDialogJSONHelper();
        //填入按钮信息List
        for (DialogButtonBean bean : buttonBeanList) {
            helper.addSingleButtonIntoArray(bean);
        }
        //装载按钮数组
        helper.addTheButtonArray();
        //填入背景类型
        helper.setDialogBackground(backgroundType);
        //设置关闭按钮可见
        helper.setCloseButtonShow(ifCloseBtnShown);
        //返回生成JSON
        return helper.getJSONObject();
    }

    /**
     * 获取JSON对象
     *
     * @return 返回组装好的JSON对象
     */
    public JSONObject getJSONObject() {
        return mJSON;
    }


    /**
     * 装载JSON按钮数组
     * <br/>包含添加过程
     */
    public void addTheButtonArray() {
        // The array exists only after at least one button was added. Adding the entry takes the
        // next counter number, so calling this twice replaces the entry with a higher key.
        if (mButtonJSONArray != null) {
            addKeyValueForContent(JSON_CONTENT_KEY_BUTTONS, mButtonJSONArray);
        }
    }

    /**
     * 设置关闭按钮的可见性
     *
     * @param isShown 是否可见
     */
    public void setCloseButtonShow(boolean isShown) {
        if (isShown) {
            // The close flag is stored as 1 or 0 without the key/value wrapper and does not
            // advance the counter.
            addKeyValueForObject(JSON_CONTENT_KEY_CLOSE_BTN, 1);
        } else {
            addKeyValueForObject(JSON_CONTENT_KEY_CLOSE_BTN, 0);
        }
    }

    /**
     * 设置对话框背景
     *
     * @param objectBackground 背景对象
     */
    public void setDialogBackground(Object objectBackground) {
        // Stored directly at the top level. A null background becomes "" and does not advance the
        // counter.
        addKeyValueForObject(JSON_CONTENT_KEY_BACKGROUND, objectBackground);
    }

    /**
     * 添加标题
     *
     * @param title 标题String
     */
    public void addTitle(String title) {
        addKeyValueForContent(JSON_CONTENT_KEY_TITLE, title);
    }

    /**
     * 添加描述
     *
     * @param desc 描述String
     */
    public void addDescription(String desc) {
        addKeyValueForContent(JSON_CONTENT_KEY_DESC, desc);
    }

    /**
     * 添加图片
     *
     * @param objImage 图片
     */
    public void addImage(Object objImage) {
        addKeyValueForContent(JSON_CONTENT_KEY_IMAGE, objImage);
    }

    /**
     * 添加单个按钮（按按钮信息Bean）
     *
     * @param dialogButtonBean 单个按钮信息的Bean
     */
    private void addSingleButtonIntoArray(DialogButtonBean dialogButtonBean) {
        // The button's event object is handed to ObjectSessionStore.insertObject, and the string
        // it returns is stored as the button's url. A null bean throws a NullPointerException
        // here.
        addSingleButtonIntoArray(dialogButtonBean.getText(), dialogButtonBean.getTextColor(), dialogButtonBean.getBorderColor(), dialogButtonBean.getBackgroundColor(), ObjectSessionStore.insertObject(dialogButtonBean.getBtnEvent()));
    }

    /**
     * 添加单个按钮信息（分字符串解析）
     *
     * @param text            按钮文字String
     * @param textColorString 按钮文字颜色String
     * @param borderColor     按钮边框颜色String
     * @param bgData          按钮背景颜色String
     * @param gotoUrl         按钮点击链接String
     */
    private void addSingleButtonIntoArray(String text, String textColorString, String borderColor, String bgData, String gotoUrl) {
        // The array is created on the first button and reused for every later one.
        if (mButtonJSONArray == null) {
            //mButtonJSONArray不为空成立则说明已经添加过按钮，JSONArray已经实例化过，无需再次实例化。
            mButtonJSONArray = new JSONArray();
        }
        try {
            JSONObject btnJSONObject = new JSONObject();
            // Every null field becomes "", so each button object always carries all five keys.
            btnJSONObject.put(JSON_BUTTON_KEY_TEXT, text == null ? "" : text);
            btnJSONObject.put(JSON_BUTTON_KEY_TEXT_COLOR, textColorString == null ? "" : textColorString);
            btnJSONObject.put(JSON_BUTTON_KEY_BORDER_COLOR, borderColor == null ? "" : borderColor);
            btnJSONObject.put(JSON_BUTTON_KEY_BACKGROUND_COLOR, bgData == null ? "" : bgData);
            btnJSONObject.put(JSON_BUTTON_KEY_URL, gotoUrl == null ? "" : gotoUrl);
            mButtonJSONArray.put(btnJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加JSONobject一级键值对
     * @param key json一级的键
     * @param value 值
     */
    private void addKeyValueForObject(String key, Object value) {
        try {
            if (mJSON != null) {
                // Any earlier value for the key is dropped first, so calling a setter twice keeps
                // only the last value.
                if (mJSON.has(key)) {
                    mJSON.remove(key);
                }
                mJSON.put(key, value == null ? "" : value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加对话框内容字典(标题，副标题，图片资源，按钮之一)的一级键值对
     *
     * @param key   json一级的键
     * @param value 值
     */
    private void addKeyValueForContent(String key, Object value) {
        try {
            JSONObject jsonKeyValue = new JSONObject();
            // The counter advances even when mJSON is null or the value put below fails. For
            // example, a failed description leaves the image with key 3 and no key 2 in the
            // result. Adding the same key twice replaces the entry with a higher number.
            jsonKeyValue.put("key", index);
            index++;
            jsonKeyValue.put("value", value == null ? "" : value);
            if (mJSON != null) {
                mJSON.put(key, jsonKeyValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
