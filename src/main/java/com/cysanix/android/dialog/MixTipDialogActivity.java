/*
 * Shows a tip dialog as an activity whose layout is built at runtime from a JSON description.
 * showMixedTipDialog stores the JSON and a DialogCallBack in ObjectSessionStore and starts the
 * activity with their keys; onCreate pops them back, inflates the frame and calls
 * formatJsonResult, which picks a style from the parts present and fills in title, description,
 * image, buttons and an optional close icon. Each button gets a PullButtonListener or an
 * ActionButtonListener depending on the pull flag, and their clicks end in
 * finishDialogThenFeedBackAndClickStatistic. In pull mode the callback also gets a one-time show
 * report from onResume and click feedback.
 */
package com.cysanix.android.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cysanix.android.commonutils.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.ObjectSessionStore;
import jobs.android.statistics.StatisticsClickEvent;

import org.json.JSONArray;
import org.json.JSONObject;

public class MixTipDialogActivity extends FragmentActivity {
    /**
     * Null when none was passed; every use checks it first.
     */
    DialogCallBack dialogCallBack;
    RelativeLayout mRlTipDialog;
    private LayoutInflater mInflater;
    ImageView mImgCloseBtn;

    /**
     * Pure-text buttons are flat labels; styled buttons use a background or border layout chosen
     * in addDialogButtonToLayout.
     */
    private final int BUTTON_TYPE_PURE_TEXT = 0;
    private final int BUTTON_TYPE_STYLE_BUTTON = 1;
    /**
     * Set when the dialog has a background image but no description. The async background load
     * reads it to decide whether to resize the frame, because the image may arrive before or after
     * this flag is set.
     */
    private boolean isPureImgDialog = false;
    /**
     * Pixel height computed from the loaded background image; it stays 0 until Glide delivers the
     * image.
     */
    private int mBackgroundImgHeight = 0;

    private JSONObject mJsonObject = null;
    /**
     * Pull mode means the JSON came from a pushed message carrying messageId and tag. It changes
     * button order, click listeners and whether feedback and statistics are sent.
     */
    private boolean mIsFromPull = true;
    /**
     * Guards onResume so the show report goes out once per activity instance, not on every resume.
     */
    private boolean mHasFeedBackDialogShow = false;
    private String mMessageId = "";
    private String mPushTag = "";


    public interface MixDialogOnBtnClickListener {
        void onBtnClick();
    }

    /**
     * Returns silently for a missing or finishing activity. In pull mode the envelope's messageId
     * and tag go into the extras and only its info object is shown. The JSON and callback travel
     * as ObjectSessionStore keys because a Bundle cannot carry them directly.
     */
    public static void showMixedTipDialog(Activity activity, JSONObject result, boolean isFromPull, DialogCallBack callBack) {
        if (activity == null || activity.isFinishing())
            return;
        Bundle bundle = new Bundle();
        if (isFromPull) {
            bundle.putString("messageId", result.optString("messageId"));
            bundle.putString("pushTag", result.optString("tag"));
            result = result.optJSONObject("info");
        }
        String jsonObjectKey = ObjectSessionStore.insertObject(result);
        bundle.putString("jsonObject", jsonObjectKey);
        String callBackKey = ObjectSessionStore.insertObject(callBack);
        bundle.putString("dialogCallBackImp", callBackKey);
        bundle.putBoolean("isFromPull", isFromPull);
        Intent intent = new Intent();
        intent.setClass(activity, MixTipDialogActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This expects the extras written by showMixedTipDialog; both objects are fetched by the
        // keys stored there.
        mJsonObject = (JSONObject) ObjectSessionStore.popObject(getIntent().getExtras().getString("jsonObject"));
        dialogCallBack = (DialogCallBack) ObjectSessionStore.popObject(getIntent().getExtras().getString("dialogCallBackImp"));
        mIsFromPull = getIntent().getExtras().getBoolean("isFromPull");
        if (mIsFromPull) {
            mMessageId = getIntent().getExtras().getString("messageId");
            mPushTag = getIntent().getExtras().getString("pushTag");
        }
        // Without dialog content nothing is inflated and the activity closes at once.
        if (mJsonObject == null) {
            finish();
            return;
        }

        setContentView(R.layout.tipdialog_activity_mixed_layout);
        mRlTipDialog = (RelativeLayout) findViewById(R.id.rl_tipdialog);
        mImgCloseBtn = (ImageView) findViewById(R.id.img_close_btn);
        // Touches outside the dialog do not close it.
        setFinishOnTouchOutside(false);
        mInflater = getLayoutInflater();
        formatJsonResult(mJsonObject);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dialogCallBack != null && mIsFromPull && !mHasFeedBackDialogShow) {
            dialogCallBack.feedBackDialogShow(mMessageId, mPushTag, "");
            mHasFeedBackDialogShow = true;
        }
    }


    /**
     * 该方法的作用是根据传递过来的jsonobject
     * 来生成dialog对应的布局
     * json格式如下
     * {
     *     // 对话框标题
     *     "title": {"value": ""},
     *
     *     // 对话框内容
     *     "desc": {"value": ""},
     *
     *     // 对话框图片
     *     "image": {"value": ""},
     *
     *     // 对话框是否要显示关闭按钮，"1"为显示
     *     "close": "1",
     *
     *     // 对话框背景图片
     *     "background": "",
     *
     *     // 按钮列表
     *     // type为按钮事件类型，点击后反馈给回调
     *     // event为按钮点击后需要上报的统计事件
     *     // pull方式下url存在则跳转至url对应的页面，否则url为按钮点击回调的key
     *     "button":
     *     {
     *         "value":
     *         [
     *             {
     *                 "type":		"",
     *                 "text":		"",
     *                 "event":	"",
     *                 "url":		""
     *             }
     *         ]
     *     }
     * }
     * <p>
     * 对话框样式由是否有描述、图片、背景图片以及按钮数量决定
     */
    public void formatJsonResult(JSONObject jsonObject) {
        // Builds the dialog in two passes over the keys. The first pass only records which parts
        // exist, because the style and button layout depend on all of them. The second pass
        // inflates title, description and image in the order jsonObject.keys() yields them.
        if (jsonObject == null)
            return;

        boolean isCloseBtn = false;
        boolean isImg = false;
        boolean haveDesc = false;
        boolean isBackgroundImg = false;
        //首先遍历一下，查看dialog包含哪些组件
        Iterator<String> ite = jsonObject.keys();
        String keyStr = "";
        while (ite.hasNext()) {
            keyStr = ite.next();
            Object object = jsonObject.opt(keyStr);
            if (!(object instanceof JSONObject)) {
                if (object instanceof String) {
                    //是否有关闭按钮
                    if ("close".equals(keyStr)
                            && !TextUtils.isEmpty(String.valueOf(object))) {
                        // The string is parsed as an integer, so "1" or "01" show the close icon
                        // and any other number hides it.
                        if (Integer.valueOf(String.valueOf(object)) == 1)
                            isCloseBtn = true;
                        else
                            isCloseBtn = false;
                    }
                    // 判断是否有背景图片，如果有背景图片，下面按钮应该叠放在对话框的底部区域
                    else if ("background".equals(keyStr)
                            && !TextUtils.isEmpty(String.valueOf(object))) {

                        // The background loads asynchronously, so isBackgroundImg is set now while
                        // the drawable and the height arrive later in onResourceReady.
                        SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                if (resource != null && resource.getIntrinsicWidth() > 0) {

                                    mRlTipDialog.setBackground(resource);

                                    //通过图片宽度计算出图片的高度
                                    int dialogHeight = 0;
                                    // Scales the image to a 280dp-wide dialog and clamps the
                                    // height to 300 to 400dp. Example: if dip2px gives 560, 600
                                    // and 800 pixels, a 600 by 900 image yields 900*560/600 = 840,
                                    // which is clamped to 800.
                                    dialogHeight = (int) (resource.getIntrinsicHeight() * DisplayUtil.dip2px(MixTipDialogActivity.this, 280) / resource.getIntrinsicWidth());
                                    if (dialogHeight < DisplayUtil.dip2px(MixTipDialogActivity.this, 300)) {
                                        dialogHeight = (int) DisplayUtil.dip2px(MixTipDialogActivity.this, 300);
                                    } else if (dialogHeight > DisplayUtil.dip2px(MixTipDialogActivity.this, 400)) {
                                        dialogHeight = (int) DisplayUtil.dip2px(MixTipDialogActivity.this, 400);
                                    }
                                    mBackgroundImgHeight = dialogHeight;
                                    // If the pure-image style was chosen before the image arrived,
                                    // the frame height is applied here; otherwise formatJsonResult
                                    // applies it.
                                    if (mBackgroundImgHeight > 0 && isPureImgDialog) {
                                        mRlTipDialog.getLayoutParams().height = mBackgroundImgHeight;
                                    }
                                }
                            }
                        };
                        Glide.with(MixTipDialogActivity.this).load(object).into(simpleTarget);
                        isBackgroundImg = true;
                    }
                }
                continue;
            }
            // Object-valued keys keep their content under value.
            Object realValue = ((JSONObject) object).opt("value");
            //判断是否有描述
            if ("desc".equals(keyStr) && realValue != null
                    && !TextUtils.isEmpty(String.valueOf(realValue))) {
                haveDesc = true;
            }
            //判断是否有图片
            else if ("image".equals(keyStr)
                    && !TextUtils.isEmpty(String.valueOf(realValue))) {
                isImg = true;
            }
        }
        //开始排列布局
        ViewGroup contentDisplayGroup = null;
        ViewGroup buttonPlaceHolder = null;
        View view = null;
        // Inflated with mRlTipDialog as parent but not attached, so it gets RelativeLayout params.
        // It is added to mRlTipDialog at the end, after any bottom button group.
        contentDisplayGroup = (LinearLayout) getInflateViewFromContainer(R.layout.tipdialog_view_vertical_linerlayout, mRlTipDialog);

        ite = jsonObject.keys();
        keyStr = "";
        while (ite.hasNext()) {
            keyStr = ite.next();
            Object object = jsonObject.opt(keyStr);
            if (!(object instanceof JSONObject)) {
                continue;
            }
            Object realValue = ((JSONObject) object).opt("value");
            // 判断是否有标题
            if ("title".equals(keyStr) && realValue != null
                    && !TextUtils.isEmpty(String.valueOf(realValue))) {
                TextView title = (TextView) getInflateViewFromContainer(R.layout.tipdialog_view_title, contentDisplayGroup);
                title.setText(String.valueOf(realValue));
                contentDisplayGroup.addView(title);
            }
            //判断是否有描述
            else if ("desc".equals(keyStr) && realValue != null
                    && !TextUtils.isEmpty(String.valueOf(realValue))) {
                TextView desc = (TextView) getInflateViewFromContainer(R.layout.tipdialog_view_desc, contentDisplayGroup);
                desc.setText(String.valueOf(realValue));
                desc.setMovementMethod(new ScrollingMovementMethod());
                // Long descriptions scroll inside a box at most half the screen height.
                desc.setMaxHeight((int) (getScreenPixelsHeight() * 0.5));
                contentDisplayGroup.addView(desc);
            }
            //判断是否有图片
            else if ("image".equals(keyStr)
                    && !TextUtils.isEmpty(String.valueOf(realValue))) {
                ImageView img = (ImageView) getInflateViewFromContainer(R.layout.tipdialog_view_image, contentDisplayGroup);
                // The task_default drawable shows while loading and if loading fails.
                Glide.with(MixTipDialogActivity.this)
                        .load(realValue)
                        .apply(new RequestOptions().
                                placeholder(R.drawable.task_default).error(R.drawable.task_default).
                                fitCenter()
                        ).into(img);
                contentDisplayGroup.addView(img);
            }

        }

        //开始分配 按钮位置，按钮类型和文本
        List<DataItemDetail> arrayList = getDataItemDetailListFromJSONArray(jsonObject);
        //如果没有按钮信息,直接加在mRlTipDialog 里面
        if (arrayList.size() <= 0) {
            // With no buttons, the content group and the optional close icon are all that is
            // added.
            mRlTipDialog.addView(contentDisplayGroup);
            if (isCloseBtn) {
                addCloseBtnToTipDialog();
            }
            return;
        }
        DataItemDetail detailValue = null;

        //开始根据图片，文字描述和按钮数量来确定对话框样式
        if (haveDesc && !isImg) {
            //有描述，但却没有图片
            //绘制一条分割线
            contentDisplayGroup.addView(view = getInflateViewFromContainer(R.layout.tipdialog_view_horizontal_divider, contentDisplayGroup));
            ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(0, DisplayUtil.dip2px(16, MixTipDialogActivity.this), 0, 0);
            // The labels passed below are only defaults; a non-empty text in the entry replaces
            // them.
            if (arrayList.size() == 1) {
                //一个按钮,直接填入buttonPlaceHolder中
                buttonPlaceHolder = (ViewGroup) getInflateViewFromContainer(R.layout.tipdialog_view_horizontal_linerlayout, contentDisplayGroup);
                //只有一个按钮时，按钮名称与是否为pull或者应用调用无关，直接为“确定”
                String detailBtnText = getString(R.string.common_text_ok);
                addDialogButtonToLayout(BUTTON_TYPE_PURE_TEXT, arrayList.get(0), detailBtnText, buttonPlaceHolder);
            } else if (arrayList.size() == 2) {
                //两个按钮
                buttonPlaceHolder = (ViewGroup) getInflateViewFromContainer(R.layout.tipdialog_view_horizontal_linerlayout, contentDisplayGroup);
                //根据是否为pull方式，决定两个按钮的顺序
                int noPosition = 1;
                int okPosition = 0;
                if (mIsFromPull) {
                    noPosition = 0;
                    okPosition = 1;
                }
                addDialogButtonToLayout(BUTTON_TYPE_PURE_TEXT, arrayList.get(noPosition), getString(R.string.common_text_no), buttonPlaceHolder);
                buttonPlaceHolder.addView(getInflateViewFromContainer(R.layout.tipdialog_view_vertical_divider, buttonPlaceHolder));
                addDialogButtonToLayout(BUTTON_TYPE_PURE_TEXT, arrayList.get(okPosition), getString(R.string.common_text_ok), buttonPlaceHolder);
            } else if (arrayList.size() >= 3) {
                //竖向排列
                buttonPlaceHolder = (ViewGroup) getInflateViewFromContainer(R.layout.tipdialog_view_vertical_linerlayout, contentDisplayGroup);
                buttonPlaceHolder.setPadding(0, 0, 0, 0);
                // Three or more buttons stack vertically with dividers between them; entry 0
                // defaults to OK and the rest to No.
                for (int i = 0; i < arrayList.size(); i++) {
                    //不同层，添加分割线
                    detailValue = arrayList.get(i);
                    if (i > 0) {
                        buttonPlaceHolder.addView(getInflateViewFromContainer(R.layout.tipdialog_view_horizontal_divider, buttonPlaceHolder));
                        addDialogButtonToLayout(BUTTON_TYPE_PURE_TEXT, detailValue, getString(R.string.common_text_no), buttonPlaceHolder);
                    } else {
                        addDialogButtonToLayout(BUTTON_TYPE_PURE_TEXT, detailValue, getString(R.string.common_text_ok), buttonPlaceHolder);
                    }
                }
            }
            if (buttonPlaceHolder != null) {
                contentDisplayGroup.addView(buttonPlaceHolder);
            }
        } else if ((haveDesc && isImg) || !isBackgroundImg) {
            //即有描述，又有图片；或者没有描述也没有背景图片
            buttonPlaceHolder = (ViewGroup) getInflateViewFromContainer(R.layout.tipdialog_view_vertical_linerlayout, contentDisplayGroup);
            //添加所有的按钮
            for (int i = 0; i < arrayList.size(); i++) {
                detailValue = arrayList.get(i);
                String value = null;
                //此处按钮名称与导流方或者应用调用与否无关，直接取名称
                if (i <= 0) {
                    value = getString(R.string.common_text_ok);
                } else {
                    value = getString(R.string.common_text_no);
                }
                addDialogButtonToLayout(BUTTON_TYPE_STYLE_BUTTON, detailValue, value, buttonPlaceHolder);
            }
            // Keeps the layout's side padding but sets 16dp above and 30dp below the buttons.
            buttonPlaceHolder.setPadding(buttonPlaceHolder.getPaddingLeft(),
                    DisplayUtil.dip2px(16, MixTipDialogActivity.this), buttonPlaceHolder.getPaddingRight(),
                    DisplayUtil.dip2px(30, MixTipDialogActivity.this));
            contentDisplayGroup.addView(buttonPlaceHolder);
        } else if (!haveDesc && isBackgroundImg) {
            //只有背景图片
            isPureImgDialog = true;
            // Applies the height now if the background has already loaded; otherwise
            // onResourceReady applies it through isPureImgDialog.
            if (mBackgroundImgHeight > 0) {
                mRlTipDialog.getLayoutParams().height = mBackgroundImgHeight;
            }
            buttonPlaceHolder = (ViewGroup) getInflateViewFromContainer(R.layout.tipdialog_view_vertical_linerlayout, mRlTipDialog);
            //加入按钮
            for (int i = 0; i < arrayList.size(); i++) {
                detailValue = arrayList.get(i);
                String value = null;
                //此处按钮名称与导流方或者应用调用与否无关，直接取名称
                if (i <= 0) {
                    value = getString(R.string.common_text_ok);
                } else {
                    value = getString(R.string.common_text_no);
                }
                addDialogButtonToLayout(BUTTON_TYPE_STYLE_BUTTON, detailValue, value, buttonPlaceHolder);
            }
            //先把按钮View 加入mRlTipDialog
            mRlTipDialog.addView(buttonPlaceHolder);
            //然后放在父view的最底部
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonPlaceHolder.getLayoutParams();
            params.setMargins(0, 0, 0, DisplayUtil.dip2px(30, MixTipDialogActivity.this));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            buttonPlaceHolder.setLayoutParams(params);

        }
        // In the pure-image style the content group is added after the buttons, so it is drawn
        // above them.
        mRlTipDialog.addView(contentDisplayGroup);
        //判断是要加close按钮
        if (isCloseBtn) {
            addCloseBtnToTipDialog();
        }
    }

    private void addCloseBtnToTipDialog() {
        ImageView closeImgBtn = (ImageView) getInflateViewFromContainer(R.layout.tipdialog_view_close_btn, mRlTipDialog);
        closeImgBtn.setOnClickListener(new MixCloseButtonListener(MixTipDialogActivity.this));
        mRlTipDialog.addView(closeImgBtn);
    }

    /**
     * Passing the container as root without attaching gives the view layout params of that
     * container's type, which later casts and margins depend on. Callers add the view themselves.
     */
    private View getInflateViewFromContainer(int layoutId, ViewGroup viewGroup) {
        return mInflater.inflate(layoutId, viewGroup, false);
    }

    /**
     * 根据 按钮的类型，生成不同样式的按钮view，设置响应事件之后加入相应的container
     * 类型包含：纯文本按钮，按钮式（有边框颜色时为边框按钮，否则为背景色按钮）
     *
     * @param buttonType       按钮类型
     * @param detailValue      按钮的描述信息
     * @param defaultButtonStr 按钮的默认名称
     * @param btnContainer     按钮的container
     */
    private void addDialogButtonToLayout(int buttonType, DataItemDetail detailValue,
                                         String defaultButtonStr, ViewGroup btnContainer) {
        //按钮的布局，默认为纯文本按钮
        int buttonLayoutId = R.layout.tipdialog_view_text_btn;
        TextView textButton = null;
        String bgColor = null;
        String borderColor = null;

        // A border color switches a styled button to the border layout. The background color is
        // then ignored, because it only applies to the background layout.
        bgColor = detailValue.getString("background_color");
        borderColor = detailValue.getString("border_color");

        if (buttonType == BUTTON_TYPE_PURE_TEXT) {
            //纯文本按钮
            buttonLayoutId = R.layout.tipdialog_view_text_btn;
        } else if (buttonType == BUTTON_TYPE_STYLE_BUTTON) {
            buttonLayoutId = R.layout.tipdialog_view_background_btn;
            if (!TextUtils.isEmpty(borderColor)) {
                //有边框颜色，把按钮类型改为边框按钮
                buttonLayoutId = R.layout.tipdialog_view_boder_btn;
            }
        }
        textButton = (TextView) getInflateViewFromContainer(buttonLayoutId, btnContainer);

        // An empty or missing text falls back to the default label picked by formatJsonResult.
        String label = detailValue.getString("text");
        if (TextUtils.isEmpty(label)) {
            textButton.setText(defaultButtonStr);
        } else
            textButton.setText(label);

        String labelColor = detailValue.getString("text_color");
        if (!TextUtils.isEmpty(labelColor)) {
            try {
                // An unparsable color throws and is ignored, leaving the layout's text color.
                int labelColorInt = Color.parseColor(labelColor);
                textButton.setTextColor(labelColorInt);
            } catch (Exception e) {

            }
        }

        String url = detailValue.getString("url");
        String btnType = detailValue.getString("type");
        String event = detailValue.getString("event");
        // In pull mode url is a page to open; otherwise it is the ObjectSessionStore key of the
        // caller's MixDialogOnBtnClickListener.
        if (mIsFromPull) {
            textButton.setOnClickListener(new PullButtonListener(MixTipDialogActivity.this, btnType, event, url));
        } else {
            MixDialogOnBtnClickListener listener = (MixDialogOnBtnClickListener) ObjectSessionStore.popObject(url);
            textButton.setOnClickListener(new ActionButtonListener(MixTipDialogActivity.this, btnType, event, url, listener));
        }
        if (buttonType == BUTTON_TYPE_STYLE_BUTTON) {
            if (!TextUtils.isEmpty(bgColor)
                    && buttonLayoutId == R.layout.tipdialog_view_background_btn) {
                GradientDrawable drawable = (GradientDrawable) textButton.getBackground();
                // mutate keeps the color change from spreading to other views that share the same
                // drawable state.
                drawable.mutate();
                try {
                    drawable.setColor(Color.parseColor(bgColor));
                } catch (Exception e) {

                }
                textButton.setBackground(drawable);
            }
            if (!TextUtils.isEmpty(borderColor)
                    && buttonLayoutId == R.layout.tipdialog_view_boder_btn) {
                GradientDrawable drawable = (GradientDrawable) textButton.getBackground();
                drawable.mutate();
                try {
                    // The border is 1 pixel wide; an invalid color leaves the layout's stroke.
                    drawable.setStroke(1, Color.parseColor(borderColor));
                } catch (Exception e) {

                }
                textButton.setBackground(drawable);
            }
        }
        btnContainer.addView(textButton);
    }


    /**
     * Closes the dialog first for every button. Feedback and statistics go out only in pull mode:
     * feedback needs a callback and a non-empty button type, and the statistic needs a non-empty
     * event.
     */
    final void finishDialogThenFeedBackAndClickStatistic(String btnType, String event) {
        finish();
        if (mIsFromPull) {
            if (dialogCallBack != null && !TextUtils.isEmpty(btnType)) {
                dialogCallBack.feedBackBtnClick(mMessageId, btnType, mPushTag, "");
            }
            if (!TextUtils.isEmpty(event))
                StatisticsClickEvent.setEvent(event);
        }
    }


    /**
     * Returns an empty list when button or button.value is missing. Null entries are skipped,
     * non-object entries become empty items, and scalar fields are stored as strings:
     * {"type":2,"text":"Go","ok":true} gives type "2", text "Go" and ok "1". Nested objects and
     * arrays are dropped.
     */
    private List<DataItemDetail> getDataItemDetailListFromJSONArray(JSONObject jsonObject) {
        List<DataItemDetail> result = new ArrayList<DataItemDetail>();
        JSONObject buttonValue = jsonObject.optJSONObject("button");
        if (buttonValue == null)
            return result;
        JSONArray jsonArray = buttonValue.optJSONArray("value");
        if (jsonArray == null)
            return result;
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            Object object = jsonArray.opt(i);
            if (object == null)
                continue;
            DataItemDetail dataItemDetail = new DataItemDetail();

            if (object instanceof JSONObject) {
                JSONObject buttonJsonObject = (JSONObject) object;
                Iterator<String> ite = buttonJsonObject.keys();
                while (ite.hasNext()) {
                    String key = ite.next();
                    Object value = buttonJsonObject.opt(key);
                    if (value instanceof String) {
                        dataItemDetail.setStringValue(key, (String) value);
                    } else if (value instanceof Integer) {
                        dataItemDetail.setStringValue(key, String.valueOf((Integer) value));
                    } else if (value instanceof Long) {
                        dataItemDetail.setStringValue(key, String.valueOf((Long) value));
                    } else if (value instanceof Boolean) {
                        dataItemDetail.setStringValue(key, (Boolean) value ? "1" : "0");
                    } else if (value instanceof Double) {
                        dataItemDetail.setStringValue(key, String.valueOf((Double) value));
                    }
                }
            }
            result.add(dataItemDetail);
        }
        return result;
    }


    /**
     * 获取屏幕像素高度
     *
     * @return int 像素高度
     */
    public int getScreenPixelsHeight() {
        // Reads the default display's metrics; formatJsonResult uses the height to cap the
        // description box.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }


}
