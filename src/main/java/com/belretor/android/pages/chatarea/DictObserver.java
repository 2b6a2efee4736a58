/*
 * Receives the area-list response for ChatAreaActivity and decides whether its content, empty or
 * error views show. On success it stores the list, resolves the starting city and job from the
 * intent codes, fills the pager with one page per job type and moves to the chosen job. An empty
 * list shows the empty view. A failure shows the error view with a retry button that calls getDict
 * again.
 */
package com.belretor.android.pages.chatarea;

import android.text.TextUtils;
import android.view.View;

import com.belretor.android.R;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.pages.chatarea.adapter.ChatLabelAdapter;
import com.belretor.android.pages.chatarea.bean.AreaAndJobBean;
import com.belretor.android.view.dialog.TipDialog;

import io.reactivex.disposables.Disposable;

import jobs.android.dataitem.DataJsonResult;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

class DictObserver extends MddBaseObserver<DataJsonResult> {
     /**
      * The activity whose fields this observer reads and writes; RetryClickListener also reaches
      * it through here to repeat the request.
      */
     final ChatAreaActivity host;

    DictObserver(ChatAreaActivity activity) {
        host = activity;
    }

    @Override
    public void onSuc(DataJsonResult result) {
        TipDialog.hiddenWaitingTips();
        // The result is turned into its string form and parsed into the area bean.
        AreaAndJobBean areaAndJobBean = AreaAndJobBean.objectFromData(result.toString());
        host.mItemsBeans = areaAndJobBean.getResultbody().getItems();
        if (host.mItemsBeans.size() > 0) {
            host.mLoadingview.setVisibility(View.GONE);
            host.mivtop.setVisibility(View.VISIBLE);
            host.mLlOut.setVisibility(View.VISIBLE);
            host.mVpContent.setVisibility(View.VISIBLE);
            host.mLlEmpty.setVisibility(View.GONE);
            host.mLlError.setVisibility(View.GONE);
            // Example with cities A, B, C and codes B/x: the loop stops at i=1 with city B, and
            // job x if B offers it, else B's first job. City code Z runs to i=2 and falls back to
            // A. Both codes empty pick A, but only on the last pass. If the chosen city has no job
            // types, mCurrentJobCode keeps its earlier value.
            for (int i = 0; i < host.mItemsBeans.size(); i++) {
                //情况1：如果mJobCode，mCityCode如果都空的，默认取第一个
                //情况2：如果城市城市(mJobCode,mCityCode)匹配上了，用传过来的code
                //情况3：如果城市城市没有匹配上，取第一个
                if (TextUtils.isEmpty(host.mJobCode) && TextUtils.isEmpty(host.mCityCode)) {
                    // With both codes empty every pass reaches this branch, but only the last pass
                    // acts, so the result is item 0.
                    if (i == host.mItemsBeans.size() - 1) {
                        host.mTvCity.setVisibility(View.VISIBLE);
                        host.mTvCity.setText(host.mItemsBeans.get(0).getValue());
                        host.mCurrentCityCode = host.mItemsBeans.get(0).getCode();
                        host.mCurrentFuntypes = host.mItemsBeans.get(0).getFuntypes();
                        if (host.mCurrentFuntypes.size() > 0) {
                            host.mCurrentJobCode = host.mCurrentFuntypes.get(0).getCode();
                        }

                    }

                } else if (host.mItemsBeans.get(i).getCode().equals(host.mCityCode)) {
                    //如果城市匹配上了，用传过来的code
                    host.mCurrentCityCode = host.mCityCode;
                    host.mTvCity.setVisibility(View.VISIBLE);
                    host.mTvCity.setText(host.mItemsBeans.get(i).getValue());
                    host.mCurrentFuntypes = host.mItemsBeans.get(i).getFuntypes();
                    //如果不是空的
                    if (host.mCurrentFuntypes.size() > 0) {
                        for (int j = 0; j < host.mCurrentFuntypes.size(); j++) {
                            // There is no break, but every match sets the same requested job code.
                            if (host.mCurrentFuntypes.get(j).getCode().equals(host.mJobCode)) {
                                host.mCurrentJobCode = host.mJobCode;
                            }

                        }
                        //没有获取到，选中第一个
                        if (TextUtils.isEmpty(host.mCurrentJobCode)) {
                            host.mCurrentJobCode = host.mCurrentFuntypes.get(0).getCode();
                        }

                    }
                    //符合条件退出for
                    break;
                } else if (i == host.mItemsBeans.size() - 1) {
                    //城市城市没有匹配上，取第一个
                    host.mTvCity.setVisibility(View.VISIBLE);
                    host.mTvCity.setText(host.mItemsBeans.get(0).getValue());
                    host.mCurrentCityCode = host.mItemsBeans.get(0).getCode();
                    host.mCurrentFuntypes = host.mItemsBeans.get(0).getFuntypes();
                    if (host.mCurrentFuntypes.size() > 0) {
                        for (int j = 0; j < host.mCurrentFuntypes.size(); j++) {
                            if (host.mCurrentFuntypes.get(j).getCode().equals(host.mJobCode)) {
                                host.mCurrentJobCode = host.mJobCode;
                            }
                        }
                        //没有获取到，选中第一个
                        if (TextUtils.isEmpty(host.mCurrentJobCode)) {
                            host.mCurrentJobCode = host.mCurrentFuntypes.get(0).getCode();
                        }

                    }

                }
            }

            // Pages are appended to the adapter created in setupViews, and the pager is then
            // enabled for swiping.
            for (int i = 0; i < host.mCurrentFuntypes.size(); i++) {
                host.chatAreaFragmentAdapter.addFragment(host.mCurrentFuntypes.get(i));
            }
            host.mVpContent.setAdapter(host.chatAreaFragmentAdapter);
            host.mVpContent.setScrollEnable(true);
            CommonNavigator commonNavigator = new CommonNavigator(host.mActivity);
            commonNavigator.setAdapter(new ChatLabelAdapter(host.mCurrentFuntypes, host.mVpContent));
            host.mMiOut.setNavigator(commonNavigator);

            // Moves the indicator and the pager to the page of the resolved job; if no job type's
            // code matches, neither is moved.
            for (int i = 0; i < host.mCurrentFuntypes.size(); i++) {
                if (host.mCurrentFuntypes.get(i).getCode().equals(host.mCurrentJobCode)) {
                    host.mMiOut.onPageSelected(i);
                    host.mVpContent.setCurrentItem(i);
                }
            }
        } else {
            // Empty list: only the empty view stays visible, with its placeholder image.
            host.mLoadingview.setVisibility(View.GONE);
            host.mivtop.setVisibility(View.GONE);
            host.mLlOut.setVisibility(View.GONE);
            host.mVpContent.setVisibility(View.GONE);
            host.mLlEmpty.setVisibility(View.VISIBLE);
            host.mIvEmpty.setImageResource(R.drawable.common_none);
            host.mLlError.setVisibility(View.GONE);
        }


    }

    @Override
    public void onFail(String failMessage, boolean isNet, DataJsonResult resultContent) {
        // The failure message is shown as a tip, and when it is not empty it also replaces the
        // error view's text; otherwise that text stays as before.
        TipDialog.hiddenWaitingTips();
        TipDialog.showTips(failMessage);
        host.mLoadingview.setVisibility(View.GONE);
        host.mivtop.setVisibility(View.GONE);
        host.mLlOut.setVisibility(View.GONE);
        host.mVpContent.setVisibility(View.GONE);
        host.mLlEmpty.setVisibility(View.GONE);
        host.mLlError.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(failMessage)) {
            host.mTvError.setText(failMessage);
        }
        // Each failure sets a new retry listener, which replaces the previous one on the same
        // view.
        host.mTvRefresh.setOnClickListener(new RetryClickListener(this));
    }




    @Override
    public void onSubscribe(Disposable d) {
        // Added to the host's mCompositeDisposable alongside its other subscriptions.
        host.mCompositeDisposable.add(d);
    }
}
