/*
 * Builds the JSON description of a mixed dialog. Title, description, image and the button array
 * each go in as content entries wrapped with an ordering number, while the close flag and
 * background are written as plain top-level values. The static generators call the instance
 * methods in a fixed order on a fresh helper, so the numbers that content entries receive follow
 * that order.
 */
package com.belretor.android.view.mixdialog;

import com.cysanix.lib_v1.data.ObjectSessionStore;

import io.reactivex.annotations.NonNull;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：混合弹框信息构造助手类
 */
public class MixedDialogJSONHelper {
    //对话框内容关键字
    public static final String JSON_CONTENT_KEY_BACKGROUND = "background";
    public static final String JSON_CONTENT_KEY_IMAGE = "image";
    public static final String JSON_CONTENT_KEY_TITLE = "title";
    public static final String JSON_CONTENT_KEY_DESC = "desc";
    public static final String JSON_CONTENT_KEY_BUTTONS = "button";
    public static final String JSON_CONTENT_KEY_CLOSE_BTN = "close";
    private static final String JSON_BUTTON_KEY_TEXT = "text";
    private static final String JSON_BUTTON_KEY_TEXT_COLOR = "text_color";
    private static final String JSON_BUTTON_KEY_BORDER_COLOR = "border_color";
    private static final String JSON_BUTTON_KEY_BACKGROUND_COLOR = "background_color";
    private static final String JSON_BUTTON_KEY_URL = "url";
    /**
     * Target object for all writes; it is null only when the JSONObject constructor is given null,
     * and then every write to it is skipped.
     */
    private JSONObject mJSON = null;

    public MixedDialogJSONHelper() {
        if (mJSON == null)
            mJSON = new JSONObject();
    }

    public MixedDialogJSONHelper(JSONObject json) {
        this.mJSON = json;
    }

    /**
     * Content numbers come out as title 1, desc 2, image 3 and, when the list is non-empty,
     * buttons 4; close is a plain 1 or 0.
     */
    public static JSONObject generateImgTextDialogJSON(String title, String desc, Object imga, @NonNull List<DialogButtonBean> btnList, boolean isCloseBtnShown) {
        MixedDialogJSONHelper helper = new MixedDialogJSONHelper();
        helper.addTitle(title);
        helper.addDescription(desc);
        helper.addImage(imga);
        for (DialogButtonBean bean : btnList) {
            helper.addSingleButtonIntoArray(bean);
        }
        // With an empty list the array was never created, so no button entry is written and no
        // content number is used.
        helper.addTheButtonArray();
        helper.setCloseButtonShow(isCloseBtnShown);
        return helper.getJSONObject();
    }

    public static JSONObject generatePureTextDialogJSON(String title, String desc, @NonNull List<DialogButtonBean> btnList, boolean isCloseBtnShown) {
        MixedDialogJSONHelper helper = new MixedDialogJSONHelper();
        helper.addTitle(title);
        helper.addDescription(desc);
        for (DialogButtonBean bean : btnList) {
            helper.addSingleButtonIntoArray(bean);
        }
        helper.addTheButtonArray();
        helper.setCloseButtonShow(isCloseBtnShown);
        return helper.getJSONObject();
    }

    /**
     * Here the buttons take content number 1, and the background is stored as a plain value, not a
     * numbered entry.
     */
    public static JSONObject generatePureImageDialogJSON(@NonNull List<DialogButtonBean> btnList, Object background, boolean isCloseBtnShown) {
        MixedDialogJSONHelper helper = new MixedDialogJSONHelper();
        for (DialogButtonBean bean : btnList) {
            helper.addSingleButtonIntoArray(bean);
        }
        helper.addTheButtonArray();
        helper.setDialogBackground(background);
        helper.setCloseButtonShow(isCloseBtnShown);
        return helper.getJSONObject();
    }

    public JSONObject getJSONObject() {
        return mJSON;
    }

    public void addTheButtonArray() {
        if (mButtonJSONArray != null) {
            addKeyValueForContent(JSON_CONTENT_KEY_BUTTONS, mButtonJSONArray);
        }
    }

    /**
     * Stored as the integer 1 or 0 directly on the top-level object, replacing any earlier value.
     */
    public void setCloseButtonShow(boolean isCloseShow) {
        if (isCloseShow)
            addKeyValueForObject(JSON_CONTENT_KEY_CLOSE_BTN, 1);
        else
            addKeyValueForObject(JSON_CONTENT_KEY_CLOSE_BTN, 0);
    }

    public void setDialogBackground(Object backgroundIconResource) {
        addKeyValueForObject(JSON_CONTENT_KEY_BACKGROUND, backgroundIconResource);
    }

    public void addTitle(String content) {
        addKeyValueForContent(JSON_CONTENT_KEY_TITLE, content);
    }

    public void addDescription(String content) {
        addKeyValueForContent(JSON_CONTENT_KEY_DESC, content);
    }

    public void addImage(Object imageResid) {
        addKeyValueForContent(JSON_CONTENT_KEY_IMAGE, imageResid);
    }

    /**
     * The button's event object is passed to ObjectSessionStore, and the string that call returns
     * becomes the button's url field.
     */
    private void addSingleButtonIntoArray(DialogButtonBean bean) {
        addSingleButtonIntoArray(bean.getText(), bean.getTextColor(), bean.getBorderColor(),
                bean.getBackgroundColor(), ObjectSessionStore.insertObject(bean.getBtnEvent()));
    }

    /**
     * Creates the shared array on first use; null text or colors are stored as empty strings so
     * every button carries all five keys.
     */
    private void addSingleButtonIntoArray(String text, String textColor, String borderColor, String backgroundColor, String url) {

        if (mButtonJSONArray == null) {
            mButtonJSONArray = new JSONArray();
        }
        try {
            JSONObject buttonJSON = new JSONObject();
            buttonJSON.put(JSON_BUTTON_KEY_TEXT, text == null ? "" : text);
            buttonJSON.put(JSON_BUTTON_KEY_TEXT_COLOR, textColor == null ? "" : textColor);
            buttonJSON.put(JSON_BUTTON_KEY_BORDER_COLOR, borderColor == null ? "" : borderColor);
            buttonJSON.put(JSON_BUTTON_KEY_BACKGROUND_COLOR, backgroundColor == null ? "" : backgroundColor);
            buttonJSON.put(JSON_BUTTON_KEY_URL, url == null ? "" : url);
            mButtonJSONArray.put(buttonJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONArray mButtonJSONArray = null;
    /**
     * Next ordering number for content entries, starting at 1 and shared by all content keys of
     * this helper.
     */
    private int index = 1;

    /**
     * Wraps the value as {key: number, value: value}; the number increments even when mJSON is
     * null, so numbering follows call order, not successful writes.
     */
    private void addKeyValueForContent(String key, Object value) {
        try {
            JSONObject contentJSONObject = new JSONObject();
            contentJSONObject.put("key", index);
            index++;
            contentJSONObject.put("value", value == null ? "" : value);
            if (mJSON != null)
                mJSON.put(key, contentJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike content entries, the value is written bare under the key; null becomes an empty
     * string.
     */
    private void addKeyValueForObject(String key, Object value) {
        try {
            if (mJSON != null) {
                if (mJSON.has(key)) {
                    mJSON.remove(key);
                }
                mJSON.put(key, (value == null ? "" : value));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
