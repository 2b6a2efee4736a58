package com.belretor.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cysanix.lib_v1.app.AppActivities;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.data.digest.Md5;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.business.xiaomipush.GetXiaoMiPushMessage;
import com.belretor.android.util.LogUtils;
import com.belretor.android.view.mixdialog.MixTipDialogActivity;

import io.reactivex.Observer;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

public abstract class BaseObserver<T> implements Observer<T> {
    @Override
    public void onNext(T objectDataJsonResult) {
        // T must be a DataJsonResult, otherwise this cast throws.
        DataJsonResult result = (DataJsonResult) objectDataJsonResult;

        // 检测拉取数据
        JSONObject pullData = result.optJSONObject("pull");
        if (pullData != null) {
            showPullDialog(pullData);
        }

        //结果码为 1 时回调成功，否则回调失败
        if (result.getResultCode() == 1) {
            onSuc(result);
        } else {
            try{
                onFail(result.getMessage(), false, result);
            }
            catch (Exception ex)
            {
                // If onFail throws, it is called again with isNet true and a null result, so
                // onFail must accept a null result.
                onFail("unknown error",true,null);
                ex.printStackTrace();
            }
        }
    }

    private void showPullDialog(JSONObject pullData) {
        try {
            // 参数格式 arrivedMessageId|MD5(arrivedMessageId)
            String flag = pullData.getString("flag").trim();
            // Shortest valid flag is a one-character id, "|", and a 32-character hex MD5, i.e. 34
            // characters.
            if (flag.length() < 34) {
                return;
            }
            String[] ids = flag.split("\\|");
            if (ids.length != 2) {
                return;
            }

            String arrivedMessageId = ids[0];
            String sign = ids[1];

            if (sign.length() != 32) {
                return;
            }

            if (!sign.equalsIgnoreCase(Md5.md5(arrivedMessageId.getBytes()))) {
                return;
            }

            // The verified id is stored before the dialog receives pullData.
            pullData.put("messageId", arrivedMessageId);

            // 触发推送到达状态回调
            String tag = pullData.getString("tag");
            String alias = "";
            GetXiaoMiPushMessage.feedBackMessageArrive(arrivedMessageId, tag, alias);

        } catch (Exception ex) {
            LogUtils.e(ex.getStackTrace());
        }

        // Reached when every check passes or when any step throws. A failed check returns before
        // this, so no dialog is shown.
        MixTipDialogActivity.showMixedTipDialog(AppActivities.getCurrentActivity(), pullData, true);
    }

    @Override
    public void onError(Throwable e) {
        //根据实际情况处理，通常无法连接网络或是服务器异常等原因
        String message = AppMainForMdd.getInstance().getResources().getString(R.string.http_request_wrong);

        // Offline is checked first, so a timeout while offline still reports the disconnected
        // message.
        if (!isNetworkEnable()) {
            message = "似乎已断开与互联网的连接。";
        } else if (e instanceof SocketTimeoutException) {
            message = "网络不太给力噢，请检查网络！";
        }

        LogUtils.e("Retrofit", "Request Error! message : " + e.getMessage());

        onFail(message, true, null);
    }

    @Override
    public void onComplete() {

    }

    /**
     * False when the connectivity service or an active network is missing.
     */
    public static boolean isNetworkEnable() {
        ConnectivityManager connMgr = (ConnectivityManager)AppMainForMdd.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return false;
        }

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if(networkInfo == null){
            return false;
        }

        return networkInfo.isAvailable();
    }

    public abstract void onSuc(DataJsonResult result);

    public abstract void onFail(String message, boolean isNet, DataJsonResult result);
}
