/*
 * Turns RxJava observer callbacks into two: onSuc and onFail. onNext treats each value as a
 * DataJsonResult and sends result code 1 to onSuc and any other code to onFail. onError picks a
 * user message and always calls onFail with isNet true and a null result. Strings and network
 * state come through RetrofitProvider's application context, so that instance must be ready before
 * any error arrives.
 */
package jobs.android.retrofitnetwork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belretor.android.R;

import io.reactivex.Observer;

import java.net.SocketTimeoutException;

import jobs.android.dataitem.DataJsonResult;
import jobs.android.logutils.LogUtils;

public abstract class BaseObserver<T> implements Observer<T> {
    @Override
    public void onNext(T answer) {
        // T must be a DataJsonResult; any other value throws ClassCastException out of onNext.
        DataJsonResult result = (DataJsonResult) answer;

        //结果码为 1 时回调成功，否则回调失败
        if (result.getResultCode() == 1) {
            onSuc(answer);
        } else {
            // If the subclass's onFail throws, onFail is called a second time with a generic
            // message, isNet true and a null result; an exception from that second call is not
            // caught.
            try{
                onFail(result.getMessage(), false, answer);
            }
            catch (Exception ex)
            {
                onFail("unknown error",true,null);
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        //根据实际情况处理，通常无法连接网络或是服务器异常等原因
        String message = RetrofitProvider.getInstance().getApplicationContext().getResources().getString(R.string.http_request_wrong);

        // The offline check runs before the timeout check, so a timeout while offline gets the
        // offline message; any other error keeps the resource string.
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
     * Returns false when there is no connectivity service, no active network, or the active
     * network is not available.
     */
    public static boolean isNetworkEnable() {
        ConnectivityManager connMgr = (ConnectivityManager)RetrofitProvider.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return false;
        }

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if(networkInfo == null){
            return false;
        }

        return networkInfo.isAvailable();
    }

    public abstract void onSuc(T result);

    public abstract void onFail(String message, boolean isNet, T result);
}
