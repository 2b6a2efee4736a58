/*
 * Screen for the push-notification toggle and cache clearing, in an MVP setup with
 * MsgManagementPresenter driven through mPresenter. setupViews inflates the layout, binds the
 * fields with ButterKnife and attaches the two click listeners, which read this activity's fields
 * directly. The public MsgManagementContract.View methods are the hooks through which the toggle
 * state, waiting tip, retry dialog and closing are shown. clearCache wipes the database cache on
 * an IO thread and reports back on the main thread.
 */
package com.belretor.android.pages.appsetting.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicMVPActivity;
import com.belretor.android.pages.appsetting.contract.MsgManagementContract;
import com.belretor.android.pages.appsetting.presenter.MsgManagementPresenter;
import com.belretor.android.view.dialog.TipDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import jobs.android.statusbar.LightStatusBarCompat;

public class MsgManagementActivity extends MddBasicMVPActivity<MsgManagementContract.View, MsgManagementContract.Presenter>
        implements MsgManagementContract.View {
    /**
     * Status value meaning push is on. setPushBtnStatus selects the toggle only for this value, so
     * any other number, such as 0, shows it as off.
     */
    public static final int PUSH_NOTIFY_OPEN = 1;

    @BindView(R.id.top_view)
    CommonTopView mTopView;
    @BindView(R.id.msg_manage_pushnotify_toggle_btn)
    ImageView mPushnotifyToggleBtn;
    @BindView(R.id.loadingview)
    LoadingTextView mLoadingView;
    @BindView(R.id.content_view)
    LinearLayout mContentView;
    @BindView(R.id.ll_clear_cache)
    LinearLayout mLlClearCache;

    /**
     * 显示当前界面
     *
     * @param context
     */
    public static void showActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, MsgManagementActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected MsgManagementContract.Presenter createPresenter() {
        return new MsgManagementPresenter();
    }

    /**
     * No launch extras are read; showActivity passes none.
     */
    @Override
    protected void onInitParams(Bundle args) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_msg_management);
        // The content view must be set before binding, or the required-view lookups in
        // MsgManagementActivity_ViewBinding fail.
        ButterKnife.bind(this);
        mTopView.setAppTitle(getString(R.string.my_setting_system_set));
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        // Both listeners keep this activity and read its package-private views and mPresenter.
        mPushnotifyToggleBtn.setOnClickListener(new PushToggleClickListener(this));
        mLlClearCache.setOnClickListener(new ClearCacheClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.resume();
    }

    @Override
    protected void backToParentActivity() {
        // Back handling is left to the presenter; finishActivity is the view hook that closes the
        // screen.
        mPresenter.backToParent();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void setPushBtnStatus(int status) {
        // The toggle state lives in the selected flag, the same flag PushToggleClickListener flips
        // and reads.
        mPushnotifyToggleBtn.setSelected(status == PUSH_NOTIFY_OPEN);
        // The loading view stays up until a status arrives; only then is the content shown.
        mLoadingView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWaitingTip() {
        TipDialog.showWaitingTips(this, "", new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Consumes Back while the waiting dialog is up, so it cannot be dismissed that
                // way; every other key returns false and falls through.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return true;
                return false;
            }
        });
    }

    @Override
    public void hideWaitingTip() {
        TipDialog.hiddenWaitingTips();
    }

    @Override
    public void showConfirm() {
        List<DialogButtonBean> mTipDialogBtnBeanList = new ArrayList<>();
        mTipDialogBtnBeanList.add(DialogButtonBean.getTextButtonBean(
                getResources().getString(R.string.common_text_ok), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                    @Override
                    public void onBtnClick() {
                        // The retry of setPushSetting is posted 100 ms later on this thread's
                        // looper instead of running inside the button callback.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.setPushSetting();
                            }
                        }, 100);
                    }
                }));
        mTipDialogBtnBeanList.add(DialogButtonBean.getNegativeTextButtonBean(
                getResources().getString(R.string.common_text_no), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                    @Override
                    public void onBtnClick() {
                        // Declining closes the screen 200 ms later through finishActivity.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishActivity();
                            }
                        }, 200);
                    }
                }));
        TipDialog.showPureTextMixTipDialog(mActivity, getResources()
                        .getString(R.string.common_text_message_tips),
                getResources().getString(R.string.my_setting_save_pushnotify_setting_error), mTipDialogBtnBeanList, false);
    }

    /**
     * Shows a waiting tip, then runs AppCoreInfo.cleanDbCache on an RxJava IO thread and emits one
     * value. That value is observed on the main thread, where the tip is hidden and the success
     * message shown. On error only the tip is hidden, so no failure message appears.
     */
    public void clearCache() {
        TipDialog.showWaitingTips();
        Observable
                .create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        // Any exception thrown here reaches onError through Observable.create.
                        AppCoreInfo.cleanDbCache();
                        emitter.onNext(1);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stored in mCompositeDisposable, so disposing that composite also cancels
                // delivery of the result.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(Integer value) {
                TipDialog.hiddenWaitingTips();
                TipDialog.showTips(R.string.my_setting_clear_cache_success);
            }

            @Override
            public void onError(Throwable e) {
                TipDialog.hiddenWaitingTips();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
