/*
 * Static entry points for mixed tip dialogs. Each show method asks MixedDialogJSONHelper for a
 * JSON description and passes it to MixTipDialogActivity.showMixedTipDialog.
 * showPermissionRefuseDialog builds its own two buttons and a text listing the denied permission
 * groups, then goes through the pure-text path as a non-cancelable dialog with no callback.
 */
package com.cysanix.android.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MixDialog {

    /**
     * 权限申请失败时的弹框
     * @param activity
     * @param permissions
     * @param grantResults
     */
    public static void showPermissionRefuseDialog(Activity activity, String[] permissions, int[] grantResults) {
        // Missing or empty input returns silently without showing anything.
        if(activity == null || permissions == null || permissions.length< 1 || grantResults == null||grantResults.length <1){
            return;
        }

        // This first pass only decides whether any denial exists, so a fully granted request shows
        // nothing.
        boolean hasDenied = false;
        for ( int result : grantResults) {
            if(result == PackageManager.PERMISSION_DENIED){
                hasDenied = true;
                break;
            }
        }

        //没有拒绝权限申请，不显示弹框
        if (!hasDenied) {
            return;
        }

        List<DialogButtonBean> dialogButtonBeanList = new ArrayList<>();
        //添加跳转前往系统设置权限的按钮
        dialogButtonBeanList.add(DialogButtonBean.getTextButtonBean(activity.getString(R.string.permission_denied_dialog_btn_go_to_setting), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
            @Override
            public void onBtnClick() {
                // Opens the system app-details settings page for this package through a "package"
                // scheme URI.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                try {
                    // If no activity can handle the intent, the exception is swallowed and the
                    // button does nothing.
                    activity.startActivity(intent);
                } catch (Exception ignore) {
                }
            }
        }));
        //添加取消按钮
        dialogButtonBeanList.add(DialogButtonBean.getNegativeTextButtonBean(activity.getString(R.string.permission_denied_dialog_btn_cancel), null));

        //根据申请失败的权限设置弹框文案
        StringBuilder content = new StringBuilder();
        boolean showStorage = false;
        boolean showLocation = false;
        boolean showCalendar = false;
        int permissionsSize = 0;
        // Both arrays are read by the same index, so grantResults must be at least as long as
        // permissions or this loop throws ArrayIndexOutOfBoundsException.
        for(int index = 0; index < permissions.length; index ++){
            String permission = permissions[index];
            int grantResult = grantResults[index];

            // Any result other than PERMISSION_GRANTED counts as denied here.
            if(grantResult == PackageManager.PERMISSION_GRANTED){
                continue;
            }

            // The length and count are saved before the separator is added, so the separator can
            // be removed if this permission adds no label.
            int lengthBeforeSplit = content.length();
            int sizeBeforeSplit = permissionsSize;
            // A separator goes only before the second and later labels.
            if(permissionsSize > 0){
                content.append(activity.getString(R.string.permission_denied_dialog_content_split));
            }

            switch (permission){
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    // One flag covers both storage permissions, so denying read and write yields
                    // one storage label. Location and calendar work the same way.
                    if(!showStorage){
                        content.append(activity.getString(R.string.permission_denied_dialog_content_storage));
                        permissionsSize++;
                        showStorage = true;
                    }
                    break;
                case Manifest.permission.CAMERA:
                    // Camera, microphone and phone-state have no flag, so a permission listed
                    // twice is labelled twice.
                    content.append(activity.getString(R.string.permission_denied_dialog_content_camera));
                    permissionsSize++;
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    content.append(activity.getString(R.string.permission_denied_dialog_content_microphone));
                    permissionsSize++;
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    if(!showLocation){
                        content.append(activity.getString(R.string.permission_denied_dialog_content_location));
                        permissionsSize++;
                        showLocation = true;
                    }
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                    content.append(activity.getString(R.string.permission_denied_dialog_content_phone_state));
                    permissionsSize++;
                    break;
                case Manifest.permission.READ_CALENDAR:
                case Manifest.permission.WRITE_CALENDAR:
                    if(!showCalendar){
                        content.append(activity.getString(R.string.permission_denied_dialog_content_calendar));
                        permissionsSize++;
                        showCalendar = true;
                    }
                    break;

            }

            //没有添加文案时去掉多余的分隔符
            if(permissionsSize == sizeBeforeSplit){
                content.setLength(lengthBeforeSplit);
            }
        }

        // The content is empty when every denied permission falls outside the switch, yet the
        // dialog is still shown.
        showPureTextMixTipDialog(activity,
                activity.getString(R.string.permission_denied_dialog_title),
                content.toString(),dialogButtonBeanList, false, null);
    }

    /**
     *展示纯文字弹框
     * @param activity
     * @param title
     * @param content
     * @param actionList
     */
    public static void showPureTextMixTipDialog(Activity activity, String title, String content,
                                                List<DialogButtonBean> actionList, boolean cancelable
            ,DialogCallBack callBack) {
        // The title, content, buttons and cancelable flag are folded into one JSON object, and the
        // shared display path is used.
        JSONObject object = MixedDialogJSONHelper.generatePureTextDialogJSON(title, content,
                actionList,cancelable);
        showMixTipDialog(activity, object,callBack);
    }

    /**
     * 展示纯图弹框
     * @param activity
     * @param actionList
     * @param imgUrl
     */
    public static void showPureImgMixTipDialog(Activity activity, List<DialogButtonBean> actionList,
                                               Object imgUrl, boolean cancelable,DialogCallBack callBack) {
        // This is the same path as the pure-text dialog, except the JSON carries an image source
        // instead of a title and text.
        JSONObject object = MixedDialogJSONHelper.generatePureImageDialogJSON(actionList, imgUrl,cancelable);
        showMixTipDialog(activity, object,callBack);
    }

    /**
     *展示含有图片和文字弹框
     * @param activity
     * @param title
     * @param content
     * @param imgUrl
     * @param actionList
     */
    public static void showTextImgMixTipDialog(Activity activity, String title,
                                               String content, Object imgUrl,
                                               List<DialogButtonBean> actionList,
                                               boolean cancelable,DialogCallBack callBack) {
        // This variant puts the title, the text and the image together in one JSON object before
        // it is displayed.
        JSONObject object = MixedDialogJSONHelper.generateImgTextDialogJSON(title, content, imgUrl,actionList,cancelable);
        showMixTipDialog(activity, object,callBack);
    }



    /**
     * 展示混合弹框
     *
     * @param activity
     * @param mixTipDataJSON 弹框内容
     */
    public static void showMixTipDialog(Activity activity, JSONObject mixTipDataJSON,DialogCallBack callBack) {
        // Every show method in this class ends here, always passing false as the third argument.
        MixTipDialogActivity.showMixedTipDialog(activity, mixTipDataJSON,false,callBack);
    }

}
