package com.cysanix.android.dialog;

import android.app.Activity;

/** 公共弹框事件回调（处理特殊事件的回调）
 */

public interface DialogCallBack {

    //金刚区事件处理，带有跳转的按钮
    void showWebPage(Activity activity, String JumpUrl);
    //按钮点击事件或者关闭反馈
    void feedBackBtnClick(String eventType, String dialogType, String button1,String button2);
    //展示事件反馈
    void feedBackDialogShow(String eventType, String dialogType, String feedData);

}
