/*
 * Shows a tip dialog as an activity, built at runtime from a JSON payload with optional title,
 * description, image, background, close flag and a button array. showMixedTipDialog stores the
 * payload in ObjectSessionStore and starts the activity, onInitParams takes it back, and
 * setupViews inflates the shell and hands the JSON to formatJsonResult. formatJsonResult picks one
 * of four layouts from which content keys were present and how many buttons there are. Every
 * dismissal goes through finishDialogThenFeedBackAndClickStatistic, which reports feedback only
 * for push-sourced dialogs (mIsFromPull), as onResume does for the one-time shown event.
 */
package com.belretor.android.view.mixdialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.lib_v1.app.AppActivities;
import com.cysanix.lib_v1.app.AppMain;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.ObjectSessionStore;
import com.cysanix.lib_v1.device.DeviceUtil;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.business.xiaomipush.GetXiaoMiPushMessage;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.util.statistics.StatisticsClickEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MixTipDialogActivity extends MddBasicActivity {
    /**
     * Passed to addDialogButtonToLayout: pure text buttons use the plain text layout, styled
     * buttons use a bordered or filled layout.
     */
    private final int BUTTON_TYPE_PURE_TEXT = 0;
    private final int BUTTON_TYPE_STYLE_BUTTON = 1;
    private LayoutInflater mInflater;
    /**
     * Set only by the background-only branch of formatJsonResult, so the asynchronous background
     * callback knows whether it should also resize the dialog.
     */
    private boolean isPureImgDialog = false;
    /**
     * Stays 0 until the background image has loaded; after that it holds the clamped pixel height
     * from the Glide callback.
     */
    private int mBackgroundImgHeight = 0;
    private JSONObject mJsonObject = null;
    /**
     * True when the dialog came from a push message, which switches on feedback reporting, web
     * page buttons and the reversed two-button order.
     */
    private boolean mIsFromPull = true;
    /**
     * Makes the shown feedback fire at most once per activity instance, even though onResume runs
     * on every return to the foreground.
     */
    private boolean mHasFeedBackDialogShow = false;
    private String mMessageId = "";
    private String mPushTag = "";

    @BindView(R.id.rl_tipdialog)
    RelativeLayout mRlTipDialog;
    @BindView(R.id.img_close_btn)
    ImageView mImgCloseBtn;

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        // Reads the same keys that showMixedTipDialog writes; the "jsonObject" string is only a
        // key into ObjectSessionStore, not the JSON itself.
        mJsonObject = (JSONObject) ObjectSessionStore.popObject(savedInstanceState.getString("jsonObject"));
        mIsFromPull = savedInstanceState.getBoolean("isFromPull");
        // messageId and pushTag are read only for push dialogs, so for in-app dialogs they keep
        // their empty-string defaults.
        if (mIsFromPull){
            mMessageId = savedInstanceState.getString("messageId");
            mPushTag = savedInstanceState.getString("pushTag");
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // With no payload there is nothing to build, so the activity closes before any layout is
        // set.
        if (mJsonObject == null){
            finish();
            return;
        }

        setContentView(R.layout.tipdialog_activity_mixed_layout);
        ButterKnife.bind(this);

        // Touching outside must not dismiss the dialog, so every exit goes through a button or the
        // close icon and its feedback.
        setFinishOnTouchOutside(false);
        mInflater = getLayoutInflater();

        //解析json
        formatJsonResult(mJsonObject);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only push dialogs report being shown; the flag stops a second report after a pause and
        // resume.
        if (mIsFromPull){
            if (!mHasFeedBackDialogShow){
                GetXiaoMiPushMessage.feedBackDialogShow(mMessageId,mPushTag,"");
                mHasFeedBackDialogShow = true;
            }

        }
    }

    /**
     * Builds the dialog in two passes: first each content key is turned into a view in wrapLayout
     * and recorded in the has* flags, then the buttons are laid out according to those flags.
     */
    public void formatJsonResult(JSONObject jsonObject){
        if (jsonObject == null){
            return;
        }

        Iterator<String> stringIterator = jsonObject.keys();

        boolean hasCloseBtn = false;
        boolean hasDrescription = false;
        boolean hasImage = false;
        boolean hasBackGround = false;
        // Inflated with mRlTipDialog as the parent only for layout params, not attached; it is
        // added to mRlTipDialog at the end, after the button containers.
        LinearLayout wrapLayout = (LinearLayout)getInflateViewFromContainer(R.layout.tipdialog_view_vertical_linerlayout,mRlTipDialog);
        /*
        tipdialog_view_close_btn
        tipdialog_view_title
        tipdialog_view_desc
        tipdialog_view_image

        background,title,desc,image,close
         */
        while (stringIterator.hasNext()) {
            String key = stringIterator.next();
            // Content keys (title, desc, image) are objects with a "value" field, while close and
            // background are plain strings; a key with any other value type is ignored here.
            Object o = jsonObject.opt(key);
            if (o instanceof JSONObject) {
                Object valueObject = ((JSONObject)o).opt("value");
                if ("title".equals(key) && valueObject != null && !TextUtils.isEmpty(String.valueOf(valueObject))){
                    TextView titleText = (TextView)getInflateViewFromContainer(R.layout.tipdialog_view_title,wrapLayout);
                    titleText.setText(String.valueOf(valueObject));
                    // Views are appended in the order keys() yields them, so the JSON order sets
                    // the vertical order of title, description and image.
                    wrapLayout.addView(titleText);
                }
                else if ("desc".equals(key) && valueObject != null && !TextUtils.isEmpty(String.valueOf(valueObject))){
                    TextView descText = (TextView)getInflateViewFromContainer(R.layout.tipdialog_view_desc,wrapLayout);
                    descText.setText(String.valueOf(valueObject));
                    // Scrolling movement together with the max height keeps long text inside the
                    // dialog: the description is capped at half the screen height and scrolls past
                    // that.
                    descText.setMovementMethod(new ScrollingMovementMethod());
                    descText.setMaxHeight((int)(DeviceUtil.getScreenPixelsHeight()*0.5));
                    wrapLayout.addView(descText);
                    hasDrescription = true;
                }
                else if ("image".equals(key) && !TextUtils.isEmpty(String.valueOf(valueObject))){
                    ImageView imageView = (ImageView)getInflateViewFromContainer(R.layout.tipdialog_view_image,wrapLayout);
                    Glide.with(this).load(valueObject).apply(new RequestOptions().placeholder(R.drawable.task_default).error(R.drawable.task_default).fitCenter()).into(imageView);
                    wrapLayout.addView(imageView);
                    hasImage = true;
                }
            }
            else if (o instanceof String){
                if ("close".equals(key) && !TextUtils.isEmpty(String.valueOf(o))){
                    // The close icon is shown only when the string is exactly "1".
                    hasCloseBtn = (1==Integer.valueOf(String.valueOf(o)));
                }
                else if ("background".equals(key) && !TextUtils.isEmpty(String.valueOf(o))){
                    // The background loads asynchronously, so hasBackGround is set at once and the
                    // branch choice below does not wait for the image.
                    Glide.with(this).load(o).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (resource != null && resource.getIntrinsicWidth()>0){
                                mRlTipDialog.setBackground(resource);
                                // Scales the image to a 280dp wide dialog, then clamps it to
                                // 300..400dp. Example at 2px per dp: an 560x840 image gives
                                // 840*560/560 = 840px, above 800px (400dp), so the height becomes
                                // 800px.
                                int dialogHeight = (int)(resource.getIntrinsicHeight()*DisplayUtil.dip2px(mActivity,280)/resource.getIntrinsicWidth());
                                if (dialogHeight < DisplayUtil.dip2px(mActivity,300)){
                                    dialogHeight = (int)DisplayUtil.dip2px(mActivity,300);
                                }
                                else if (dialogHeight>DisplayUtil.dip2px(mActivity,400)){
                                    dialogHeight = (int)DisplayUtil.dip2px(mActivity,400);
                                }
                                mBackgroundImgHeight = dialogHeight;
                                // Covers the case where the image arrives after the
                                // background-only branch has run; if it arrives first, that branch
                                // applies mBackgroundImgHeight itself.
                                if (mBackgroundImgHeight>0 && isPureImgDialog){
                                    mRlTipDialog.getLayoutParams().height = mBackgroundImgHeight;
                                }
                            }

                        }
                    });
                    hasBackGround = true;
                }
            }
        }

        // A missing "button" entry yields an empty list, which takes the early return below.
        List<DataItemDetail> dataItemDetailList = getDataItemDetailListFromJSONArray(jsonObject);

        // With no buttons only the content and, if requested, the close icon are shown.
        if (dataItemDetailList.size()<=0){
            mRlTipDialog.addView(wrapLayout);
            if (hasCloseBtn){
                addCloseBtnToTipDialog();
            }
            return;
        }
        else if (hasDrescription && !hasImage){//文本

            View dividerView = getInflateViewFromContainer(R.layout.tipdialog_view_horizontal_divider,wrapLayout);
            wrapLayout.addView(dividerView);
            ((LinearLayout.LayoutParams)dividerView.getLayoutParams()).setMargins(0,DisplayUtil.dip2px(16,mActivity),0,0);
            LinearLayout buttonContainer = null;
            if (dataItemDetailList.size() == 1 ){
                buttonContainer = (LinearLayout)getInflateViewFromContainer(R.layout.tipdialog_view_horizontal_linerlayout,wrapLayout);
                addDialogButtonToLayout(BUTTON_TYPE_PURE_TEXT, dataItemDetailList.get(0),getString(R.string.common_text_ok),buttonContainer);
            }
            else if (dataItemDetailList.size() == 2){
                int leftPos = 0;
                int rightPos = 1;
                // For push dialogs the order flips, so entry 0 (default label OK) sits on the
                // right and entry 1 (default label No) on the left; for in-app dialogs entry 0 is
                // on the left with the No default.
                if (mIsFromPull){
                    leftPos = 1;
                    rightPos = 0;
                }
                buttonContainer = (LinearLayout)getInflateViewFromContainer(R.layout.tipdialog_view_horizontal_linerlayout,wrapLayout);
                addDialogButtonToLayout(BUTTON_TYPE_PURE_TEXT, dataItemDetailList.get(leftPos),getString(R.string.common_text_no),buttonContainer);
                View verticalDivider = getInflateViewFromContainer(R.layout.tipdialog_view_vertical_divider,buttonContainer);
                buttonContainer.addView(verticalDivider);
                addDialogButtonToLayout(BUTTON_TYPE_PURE_TEXT,dataItemDetailList.get(rightPos),getString(R.string.common_text_ok),buttonContainer);
            }
            else if (dataItemDetailList.size() >= 3){

                // Three or more buttons are stacked vertically with dividers between them; the
                // first gets the OK default label and the rest the No label.
                buttonContainer = (LinearLayout)getInflateViewFromContainer(R.layout.tipdialog_view_vertical_linerlayout,wrapLayout);
                buttonContainer.setPadding(0,0,0,0);
                for (int i=0 ; i<dataItemDetailList.size();i++){
                    DataItemDetail dataItemDetail = dataItemDetailList.get(i);
                    String btnText = getString(R.string.common_text_ok);
                    if (i>0){
                        View supplyDivider = getInflateViewFromContainer(R.layout.tipdialog_view_horizontal_divider,buttonContainer);
                        buttonContainer.addView(supplyDivider);
                        btnText = getString(R.string.common_text_no);
                    }
                    addDialogButtonToLayout(BUTTON_TYPE_PURE_TEXT,dataItemDetail,btnText,buttonContainer);
                }
            }

            if (buttonContainer != null){
                wrapLayout.addView(buttonContainer);
            }
        }
        else if ((hasDrescription && hasImage) || !hasBackGround){ //图文，或者没有描述也没有背景图
            LinearLayout buttonContainer = (LinearLayout)getInflateViewFromContainer(R.layout.tipdialog_view_vertical_linerlayout,wrapLayout);
            for (int i=0 ; i<dataItemDetailList.size();i++){
                DataItemDetail dataItemDetail = dataItemDetailList.get(i);
                String btnText = getString(R.string.common_text_ok);
                if (i>0){
                    btnText = getString(R.string.common_text_no);
                }
                addDialogButtonToLayout(BUTTON_TYPE_STYLE_BUTTON,dataItemDetail,btnText,buttonContainer);
            }
            buttonContainer.setPadding(buttonContainer.getPaddingLeft(),DisplayUtil.dip2px(16,mActivity),buttonContainer.getPaddingRight(),DisplayUtil.dip2px(30,mActivity));

            wrapLayout.addView(buttonContainer);
        }
        else if (!hasDrescription && hasBackGround){ //背景图
            isPureImgDialog = true;
            // Only takes effect if the background has already loaded; otherwise the Glide callback
            // sets the height later.
            if (mBackgroundImgHeight>0){
                mRlTipDialog.getLayoutParams().height = mBackgroundImgHeight;
            }

            LinearLayout buttonContainer = (LinearLayout)getInflateViewFromContainer(R.layout.tipdialog_view_vertical_linerlayout,mRlTipDialog);
            for (int i=0 ; i<dataItemDetailList.size();i++){
                DataItemDetail dataItemDetail = dataItemDetailList.get(i);
                String btnText = getString(R.string.common_text_ok);
                if (i>0){
                    btnText = getString(R.string.common_text_no);
                }
                addDialogButtonToLayout(BUTTON_TYPE_STYLE_BUTTON,dataItemDetail,btnText,buttonContainer);
            }

            mRlTipDialog.addView(buttonContainer);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)buttonContainer.getLayoutParams();
            layoutParams.setMargins(0,0,0,DisplayUtil.dip2px(30,mActivity));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            buttonContainer.setLayoutParams(layoutParams);
        }

        // Added after any button container and before the close icon; in a RelativeLayout later
        // children draw on top, so the close icon stays visible above the content.
        mRlTipDialog.addView(wrapLayout);
        if (hasCloseBtn){
            addCloseBtnToTipDialog();
        }
    }

    /**
     * Closing reports feedback type "0" and no click event.
     */
    private void addCloseBtnToTipDialog(){
        ImageView closeBtn = (ImageView)getInflateViewFromContainer(R.layout.tipdialog_view_close_btn,mRlTipDialog);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finishDialogThenFeedBackAndClickStatistic("0",null);
            }
        });
        mRlTipDialog.addView(closeBtn);
    }

    /**
     * Passing the container with attachToRoot false gives the view layout params of the
     * container's type without adding it; each caller calls addView itself.
     */
    private View getInflateViewFromContainer(int resId, ViewGroup container){
        return mInflater.inflate(resId,container,false);
    }

    /**
     * Inflates one button from btnDetail, sets its text, color and click action, and appends it to
     * btnContainerView. Missing text falls back to defaultBtnStr, and colors that Color.parseColor
     * rejects are silently skipped.
     */
    private void addDialogButtonToLayout(int btnType,DataItemDetail btnDetail,String defaultBtnStr,ViewGroup btnContainerView){
        String backgroundColor = btnDetail.getString("background_color");
        String borderColor = btnDetail.getString("border_color");
        int resId;
        if (btnType ==BUTTON_TYPE_PURE_TEXT){
            resId = R.layout.tipdialog_view_text_btn;
        }
        else if (btnType == BUTTON_TYPE_STYLE_BUTTON){
            // A non-empty border_color selects the outlined layout; otherwise the filled layout is
            // used and background_color may recolor it.
            if (!TextUtils.isEmpty(borderColor) ){
                resId = R.layout.tipdialog_view_boder_btn;
            }
            else {
                resId = R.layout.tipdialog_view_background_btn;
            }
        }
        else {
            resId = R.layout.tipdialog_view_text_btn;
        }
        TextView tvTextBtn = (TextView) getInflateViewFromContainer(resId,btnContainerView);
        String btnText = btnDetail.getString("text");
        if (TextUtils.isEmpty(btnText)){
            tvTextBtn.setText(defaultBtnStr);
        }
        else {
            tvTextBtn.setText(btnText);
        }
        String textColor = btnDetail.getString("text_color");
        if (!TextUtils.isEmpty(textColor)){
            try {
                tvTextBtn.setTextColor(Color.parseColor(textColor));
            }catch (Exception e){
            }
        }
        final String url = btnDetail.getString("url");
        final String feedbackType = btnDetail.getString("type");
        final String event = btnDetail.getString("event");
        final MixDialogOnBtnClickListener sessionListener;
        View.OnClickListener onBtnClickListener;
        // Push buttons open their url in ShowWebPageActivity after closing the dialog.
        if (mIsFromPull){
            sessionListener = null;
            onBtnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishDialogThenFeedBackAndClickStatistic(feedbackType,event);
                    if (!TextUtils.isEmpty(url)){
                        ShowWebPageActivity.showWebPage(mActivity, "", ShowWebPageActivity.TYPE_URL, url);
                    }

                }
            };
        }
        else {
            // For in-app dialogs "url" is not a link but an ObjectSessionStore key for a
            // MixDialogOnBtnClickListener, fetched once while the button is built; it runs on
            // click only if the key is non-empty and a listener was found.
            sessionListener = (MixDialogOnBtnClickListener) ObjectSessionStore.popObject(url);
            onBtnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishDialogThenFeedBackAndClickStatistic(feedbackType,event);
                    if (!TextUtils.isEmpty(url)){
                        if (sessionListener != null){
                            sessionListener.onBtnClick();
                        }
                    }
                }
            };

        }
        tvTextBtn.setOnClickListener(onBtnClickListener);

        if (btnType == BUTTON_TYPE_STYLE_BUTTON){
            if (!TextUtils.isEmpty(backgroundColor) && resId == R.layout.tipdialog_view_background_btn){
                // The layout's background must be a GradientDrawable for this cast; mutate() gives
                // this button its own drawable state so recoloring it does not change other
                // buttons inflated from the same resource.
                GradientDrawable btnDrawable = (GradientDrawable)tvTextBtn.getBackground();
                btnDrawable.mutate();
                try {
                    btnDrawable.setColor(Color.parseColor(backgroundColor));
                }catch (Exception e){
                }

                tvTextBtn.setBackground(btnDrawable);
            }
            if (!TextUtils.isEmpty(borderColor) && resId == R.layout.tipdialog_view_boder_btn){
                GradientDrawable btnDrawable = (GradientDrawable)tvTextBtn.getBackground();
                btnDrawable.mutate();
                try {
                    // The border is drawn 1px wide in the parsed color.
                    btnDrawable.setStroke(1,Color.parseColor(borderColor));
                } catch (Exception e) {
                }
                tvTextBtn.setBackground(btnDrawable);
            }
        }

        btnContainerView.addView(tvTextBtn);
    }

    //关闭dialog，并上传弹框反馈、按钮点击统计数据
    private void finishDialogThenFeedBackAndClickStatistic(String feedbackEventStr,String clickEventStr){
        // The dialog closes first; feedback for push dialogs is sent afterwards, and both reports
        // are skipped when their string is empty.
        finish();
        if (mIsFromPull){
            if (!TextUtils.isEmpty(feedbackEventStr)){
                GetXiaoMiPushMessage.feedBackBtnClick(mMessageId, feedbackEventStr, mPushTag, "");
            }
            if (!TextUtils.isEmpty(clickEventStr)){
                StatisticsClickEvent.setEvent(clickEventStr);
            }

        }
    }

    /**
     * Turns button.value into a list of string maps, one per non-null array entry. An entry that
     * is not an object still becomes an empty detail, so it shows as a button with default text
     * and no action. Strings and numbers are stored as text, booleans as "1"/"0", and nested
     * objects or arrays are dropped.
     */
    private List<DataItemDetail> getDataItemDetailListFromJSONArray(JSONObject jsonObject){
        JSONObject buttonObject = jsonObject.optJSONObject("button");
        JSONArray jsonArray = buttonObject == null ? null : buttonObject.optJSONArray("value");
        List<DataItemDetail> dataItemDetailList = new ArrayList<>();
        if (jsonArray != null){
            for (int i=0, len = jsonArray.length(); i < len ; i++){
                Object obj = jsonArray.opt(i);
                if (obj != null){
                    DataItemDetail dataItemDetail = new DataItemDetail();
                    if (obj instanceof JSONObject){
                        JSONObject objItemInfo = (JSONObject) obj;
                        Iterator iterator = objItemInfo.keys();
                        while (iterator.hasNext()){
                            String key = (String) iterator.next();
                            Object objValue = objItemInfo.opt(key);
                            if (objValue instanceof String){
                                dataItemDetail.setStringValue(key,(String) objValue);
                            }
                            else if (objValue instanceof Integer){
                                dataItemDetail.setStringValue(key,String.valueOf((Integer)objValue));
                            }
                            else if (objValue instanceof Long){
                                dataItemDetail.setStringValue(key,String.valueOf((Long)objValue));
                            }
                            else if (objValue instanceof Boolean){
                                dataItemDetail.setStringValue(key,((Boolean)objValue)?"1":"0");
                            }
                            else if (objValue instanceof Double){
                                dataItemDetail.setStringValue(key,String.valueOf((Double)objValue));
                            }
                        }
                    }
                    dataItemDetailList.add(dataItemDetail);
                }
            }
        }
        return dataItemDetailList;
    }

    //是否是非站内（推送下拉）
    public static void showMixedTipDialog(Activity activity,JSONObject jsonObject,boolean isCommonMessage){
        // If the caller's activity is missing or finishing, the current foreground activity is
        // used instead; if that fails too, nothing is shown.
        if (activity == null || activity.isFinishing()){
            activity = AppActivities.getCurrentActivity();
        }
        if (activity == null  || (activity.isFinishing())){
            return;
        }
        Bundle args = new Bundle();
        // A push message wraps the payload: messageId and tag come from the outer object and the
        // dialog content from its "info" object. A missing info leaves jsonObject null, and
        // setupViews then finishes at once.
        if (isCommonMessage){
            args.putString("messageId",jsonObject.optString("messageId"));
            args.putString("pushTag",jsonObject.optString("tag"));
            jsonObject = jsonObject.optJSONObject("info");
        }
        // Only a key string goes into the Intent, so the JSONObject itself is passed through
        // ObjectSessionStore rather than through the Bundle.
        args.putString("jsonObject",ObjectSessionStore.insertObject(jsonObject));
        args.putBoolean("isFromPull",isCommonMessage);
        Intent intent = new Intent();
        intent.setClass(activity,MixTipDialogActivity.class);
        intent.putExtras(args);
        AppMain.getApp().startActivitySafely(activity,intent);
    }

    /**
     * Callback for in-app dialog buttons, looked up in ObjectSessionStore under the key given in
     * the button's "url" field.
     */
    public interface MixDialogOnBtnClickListener{
        void onBtnClick();
    }
}
