/*
 * Uploads a batch of statistics events to the log endpoint. For the click-log type it also keeps
 * failed batches in the core key-value store, so the next call resends them. execute reads the
 * stored backlog, builds the logdata string, clears the in-memory click buffer and posts the
 * request on an IO thread. The result callbacks run on the main thread and either clear or rewrite
 * the stored backlog. The callbacks read the instance fields after execute returns, and
 * StatisticsUtil creates a new instance for each upload.
 */
package jobs.android.statistics;

import android.text.TextUtils;

import com.cysanix.android.databaseutils.AppCoreInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;
import jobs.android.retrofitnetwork.BaseObserver;
import jobs.android.retrofitnetwork.RetrofitProvider;

/**
 * 网页打点工具类
 */

public class SetLogTask {

    /**
     * mEvent is the outgoing logdata. mStaEvent keeps the new batch alone and mCoreEvent the
     * stored backlog; onFail reuses both to rebuild what is saved.
     */
    private String mEvent = "";
    private String mType = "";
    private String mCoreEvent = "";
    private String mStaEvent = "";
    private final static String APP_STATISTICS_TYPE = "app_statistics_type";

    /**
     *
     * @param accountId 用户账号
     * @param type  数据类型
     * @param eventArray    数组字符串
     */
    public void execute(String accountId, String type, String eventArray) {

        // A null or empty account id becomes "", so the prefix built below never reads "null,".
        if(TextUtils.isEmpty(accountId))
        {
            accountId = "";
        }

        mType = type;
        mEvent = eventArray;
        mStaEvent = eventArray;

        //获取之前的store数据
        mCoreEvent = AppCoreInfo.getCoreDB().getStrValue(APP_STATISTICS_TYPE,"statistics");
        //打点类型时，在数据前加上accountId
        if (StatisticsUtil.LOG_TYPE.equals(mType)) {
            // The click buffer is emptied before the request runs. Its contents survive in
            // mStaEvent and are saved by onFail if the upload fails, and clicks recorded meanwhile
            // start the next batch.
            StatisticsClickEvent.clearEvent();

            //组合成两次上传数据
            if(!mCoreEvent.isEmpty())
            {
                // Example: account "42", backlog "a#1|b#2" and new batch "c#3" give
                // "42,a#1|b#2|c#3".
                mEvent =accountId+","+mCoreEvent+"|"+mStaEvent;
            }
            else
            {
                mEvent = accountId+","+mStaEvent;
            }
        }

        // The query map goes out empty; the whole payload travels in the form fields.
        final Map<String, Object> queryMap = new HashMap<>();

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("logtype", mType);
        dataMap.put("logdata", mEvent);

        RetrofitProvider.getInstance().getRetrofit(StatisticsHttpRequestApi.JOB_APP_API_URL)
                .create(StatisticsHttpRequestApi.class)
                .set_log(queryMap, dataMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        if(StatisticsUtil.LOG_TYPE.equals(mType))
                        {
                            // The sent data already included the whole backlog, so the stored copy
                            // is dropped.
                            AppCoreInfo.getCoreDB().clearStrData(APP_STATISTICS_TYPE);
                        }
                    }

                    @Override
                    public void onFail(String message, boolean netFlag, DataJsonResult result) {
                        if(StatisticsUtil.LOG_TYPE.equals(mType))
                        {
                            // On failure the combined data, backlog included but without the
                            // account id, is stored for the next upload.
                            AppCoreInfo.getCoreDB().setStrValue(APP_STATISTICS_TYPE,"statistics",
                                    mCoreEvent.isEmpty() ? mStaEvent : mCoreEvent+"|"+mStaEvent);

                            // This checks the backlog read before this upload, not the value just
                            // stored. Once that backlog exceeds 5000 characters, the next failure
                            // discards everything, which caps how far the stored string grows.
                            if (mCoreEvent.length()>5000)
                            {
                                AppCoreInfo.getCoreDB().clearStrData(APP_STATISTICS_TYPE);
                            }
                        }
                    }
                });
    }
}
