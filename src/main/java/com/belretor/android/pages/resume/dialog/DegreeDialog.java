/*
 * Shows a wheel picker of degree entries taken from a data dictionary and reports the picked code,
 * label and a full-time flag to a listener. showDialog chooses the source. With the MBA option on,
 * a background SilentTask reads the dd_resume_degree cache or fetches it through ApiDataDict. With
 * it off, getDataDict reads the dd_resume_degree_nomba cache or requests it over the network. Each
 * load path drops a leading entry whose code is empty, fills the entry list and the matching label
 * list, then calls initView, which builds and shows the dialog only when both lists are non-empty
 * and the activity is alive.
 */
package com.belretor.android.pages.resume.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.dialog.BaseDialog;
import com.cysanix.android.wheel.WheelView;
import com.cysanix.android.wheel.adapter.ArrayWheelAdapter;
import com.belretor.android.R;
import com.belretor.android.common.api.ApiDataDict;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.task.SilentTask;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;


public class DegreeDialog extends BaseDialog implements View.OnClickListener
{
    /**
     * Dictionary entries with "code" and "value" keys. Index i here matches index i in
     * mStringList, which lets a wheel position or label be mapped back to a code.
     */
    private List<DataItemDetail> mDtaItemDtetailList;
    private WheelView mWheelView;
    private List<String> mStringList;
    private OnDegreeChangeListener listener;
    /**
     * mCheckedCode is the code to preselect. mIsfullTime holds "1" for full-time, is toggled by
     * the degree-type label and is passed back to the listener. initView and onClick call equals
     * on it directly, so it is expected to be non-null.
     */
    private String mCheckedCode, mIsfullTime;
    private Activity mActivity;
    private TextView tv_degreetype;
    /**
     * Both default to true and are read only when showDialog and initView run, so the setters must
     * be called before showDialog.
     */
    private boolean isShowFulltime = true, isShowMBA = true;

    public DegreeDialog(Activity activity, String checkcode, String isfullTime, OnDegreeChangeListener over)
    {
        super(activity);
        mCheckedCode = checkcode;
        mIsfullTime = isfullTime;
        this.mActivity = activity;
        listener = over;
    }

    /**
     * Returns this so it can be chained before showDialog; false hides the full-time label in
     * initView.
     */
    public DegreeDialog setShowFulltime(boolean isShow){
        isShowFulltime = isShow;
        return this;
    }

    /**
     * Returns this for chaining; true makes showDialog load the dd_resume_degree list, false the
     * dd_resume_degree_nomba list.
     */
    public DegreeDialog setShowMBA(boolean isShow){
        isShowMBA = isShow;
        return this;
    }

    /**
     * Only starts loading. The dialog appears later from initView once data has arrived, and not
     * at all if loading yields no entries.
     */
    public void showDialog()
    {
        if (isShowMBA)
            new getDatadictTask().executeOnPool();
        else
            getDataDict();
    }

    protected void initView()
    {
        // Loading can finish after the activity is gone, so no window is built on it then.
        if (mActivity == null || mActivity.isDestroyed())
            return;
        // Both lists must have been filled by a load path; otherwise nothing is shown.
        if (mStringList != null && mStringList.size() != 0
                && mDtaItemDtetailList != null
                && mDtaItemDtetailList.size() != 0)
        {

            super.initView(mActivity);
            this.setContentView(R.layout.dialog_degree);
            TextView settingButton = (TextView) this
                    .findViewById(R.id.settingButton);
            TextView cancelButton = (TextView) this
                    .findViewById(R.id.cancelButton);
            mWheelView = (WheelView) this.findViewById(R.id.wv);
            tv_degreetype = (TextView) this.findViewById(R.id.tv_degree_type);
            mWheelView.setAdapter(new ArrayWheelAdapter(mStringList));

            settingButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            tv_degreetype.setOnClickListener(this);
            if (isShowFulltime)
                tv_degreetype.setVisibility(View.VISIBLE);
            else
                tv_degreetype.setVisibility(View.GONE);

            mWheelView.setAdapter(new ArrayWheelAdapter(mStringList));
            // With no checked code or no match the wheel starts at the first entry. Every entry is
            // checked, so if two share the code the later index wins: codes [a, b, b] with checked
            // code b select index 2.
            int setPosition = 0;
            if (!TextUtils.isEmpty(mCheckedCode))
            {
                for (int i = 0; i < mDtaItemDtetailList.size(); i++)
                {
                    if (mDtaItemDtetailList.get(i).getString("code")
                            .equals(mCheckedCode))
                    {
                        setPosition = i;
                    }
                }
            }
            mWheelView.setCurrentValue(setPosition);
            // The focus drawable marks the full-time state "1", and any other value gets the plain
            // drawable; onClick keeps this pairing when toggling.
            if (mIsfullTime.equals("1"))
            {
                tv_degreetype.setCompoundDrawablesWithIntrinsicBounds(mActivity
                        .getDrawable(R.drawable.resume_title_select_focus),null,null,null);
            } else
                {
                tv_degreetype.setCompoundDrawablesWithIntrinsicBounds(mActivity
                        .getDrawable(R.drawable.resume_title_select),null,null,null);
            }
            this.show();
        } else
        {
            return;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.cancelButton:
                this.dismiss();
                break;

            case R.id.settingButton:
                if (listener != null)
                {
                    // Looks up the code by the label shown on the wheel. The loop does not stop at
                    // a match, so with duplicate labels the last entry's code is used.
                    String mLastWordCode = "";
                    String mLastWorkValue = mWheelView.getCurrentItemString();
                    for (int i = 0; i < mDtaItemDtetailList.size(); i++)
                    {
                        if (mDtaItemDtetailList.get(i).getString("value")
                                .equals(mLastWorkValue))
                        {
                            mLastWordCode = mDtaItemDtetailList.get(i).getString("code");
                        }
                    }
                    // The listener is skipped when no entry matches or the wheel text is empty,
                    // but the dialog is still dismissed below.
                    if (!TextUtils.isEmpty(mLastWordCode) && !TextUtils.isEmpty(mLastWorkValue))
                        listener.setDate(mLastWordCode, mLastWorkValue, mIsfullTime);

                }
                this.dismiss();
                break;

            case R.id.tv_degree_type:
                // Toggles between "1" and "0", and any value other than "1" becomes "1". The
                // change reaches the listener only when the confirm button is pressed.
                if (mIsfullTime.equals("1"))
                {
                    mIsfullTime = "0";
                    tv_degreetype.setCompoundDrawablesWithIntrinsicBounds(mActivity
                            .getDrawable(R.drawable.resume_title_select),null,null,null);
                } else
                {
                    mIsfullTime = "1";
                    tv_degreetype.setCompoundDrawablesWithIntrinsicBounds(mActivity
                            .getDrawable(R.drawable.resume_title_select_focus),null,null,null);
                }

                break;
            default:
                break;
        }

    }
    /**
     * Receives the chosen entry's code, its display value and the full-time flag string.
     */
    public interface OnDegreeChangeListener
    {
        public void setDate(String code, String value, String isFulltime);
    }

    private void getDataDict()
    {
        // This path uses the list without MBA entries. The same name is passed as both cache
        // arguments, and a network result is stored under the same pair.
        DataItemResult tmpResult = AppCoreInfo.getDictDB().getDictCache("dd_resume_degree_nomba", "dd_resume_degree_nomba");
        // A cache hit builds the lists and shows the dialog right away. A miss shows a waiting tip
        // and requests the dictionary.
        if (tmpResult != null && tmpResult.isValidListData())
        {
            // Drop a leading placeholder entry that has no code
            if(TextUtils.isEmpty(tmpResult.getDataList().get(0).getString("code"))) {
                tmpResult.getDataList().remove(0);
            }
            mDtaItemDtetailList = tmpResult.getDataList();
            mStringList = new ArrayList<String>(16);
            for (int i = 0; i < tmpResult.getDataList().size(); i++) {
                mStringList.add(i, tmpResult.getDataList().get(i).getString("value"));
            }
            initView();
        }else {
            TipDialog.showWaitingTips();
            // The request runs on a new thread and the callbacks arrive on the main thread, so
            // they may touch views and fields directly.
            MddRetrofit.getHttpRequest("https://appapi.example/app/").get_dd_degree()
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MddBaseObserver<DataJsonResult>() {

                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onSuc(DataJsonResult result) {
                                    TipDialog.hiddenWaitingTips();
                                    // The activity can be destroyed while waiting; the tip is
                                    // hidden first either way.
                                    if(mActivity == null || mActivity.isDestroyed())
                                        return;
                                    DataItemResult tmpResult = result.toDataItemResult();
                                    // Only a valid list is cached, so an unusable reply is
                                    // requested again next time.
                                    if (tmpResult.isValidListData()) {
                                        AppCoreInfo.getDictDB().setDictCache("dd_resume_degree_nomba", "dd_resume_degree_nomba", tmpResult);
                                    }
                                    // The size is checked before element 0 is read, so an empty
                                    // reply leaves both lists empty and initView shows nothing.
                                    if(tmpResult.getDataList().size() > 0 && TextUtils.isEmpty(tmpResult.getDataList().get(0).getString("code"))){
                                        tmpResult.getDataList().remove(0);
                                    }
                                    mDtaItemDtetailList = tmpResult.getDataList();
                                    mStringList = new ArrayList<String>(16);
                                    for (int i = 0; i < tmpResult.getDataList().size(); i++) {
                                        mStringList.add(i, tmpResult.getDataList().get(i).getString("value"));
                                    }
                                    initView();
                                }

                                @Override
                                public void onFail(String errMsg, boolean tokenErr, DataJsonResult originalResult) {
                                    TipDialog.hiddenWaitingTips();
                                    if(mActivity == null || mActivity.isDestroyed())
                                        return;
                                    TipDialog.showTips(errMsg);
                                }
                            });

        }
    }

    /**
     * Used when the MBA option is on. It loads off the main thread and applies the result in
     * onTaskFinished.
     */
    public class getDatadictTask extends SilentTask
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            TipDialog.showWaitingTips();
        }

        @Override
        protected DataItemResult doInBackground(String... params)
        {
            // Cached under dd_resume_degree with an empty second key, unlike the no-MBA path.
            DataItemResult tmpResult = AppCoreInfo.getDictDB().getDictCache("dd_resume_degree", "");
            // Only a missing cache entry triggers a fetch. The fetched result is returned even
            // when invalid, so onTaskFinished can show its message.
            if (tmpResult == null) {
                tmpResult = ApiDataDict.get_datadict("dd_resume_degree", "");
                if (tmpResult.isValidListData()) {
                    AppCoreInfo.getDictDB().setDictCache("dd_resume_degree", "", tmpResult);
                }
            }
            return tmpResult;
        }

        @Override
        protected void onTaskFinished(DataItemResult result)
        {
            TipDialog.hiddenWaitingTips();
            if(mActivity == null || mActivity.isDestroyed())
                return;
            // Requires a non-error, non-empty list. Otherwise the result's message is shown, and a
            // null result shows nothing.
            if (result != null && !result.hasError && result.getDataList() != null
                    && result.getDataList().size() > 0)
            {
                if(TextUtils.isEmpty(result.getDataList().get(0).getString("code"))){
                    result.getDataList().remove(0);
                }
                mDtaItemDtetailList = result.getDataList();
                mStringList = new ArrayList<String>(16);
                for (int i = 0; i < result.getDataList().size(); i++)
                {
                    mStringList.add(i, result.getDataList().get(i)
                            .getString("value"));
                }
                initView();
            } else
            {
                if(result!=null)
                    TipDialog.showTips(result.message);
            }
        }
    }
}
