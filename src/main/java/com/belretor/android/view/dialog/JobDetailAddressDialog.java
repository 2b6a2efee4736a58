/*
 * Dialog that shows an address and lets the user pick a travel mode, "bus" or "driver", reporting
 * the choice through OnJobDetailAddressDialogCallback. The address starts as the trimmed
 * nearjobAddress, or the location manager's current address when that is blank. It is replaced
 * whenever an RxBus JobDetailDialogChangeEvent arrives, which also sets backFromAddress. Clicks
 * build an AspectJ join point and pass through AvoidFastClickAspectJ and
 * JobDetailAddressClickClosure to onClickBody. After a change event, a touch outside the window
 * reports through getAddress.
 */
package com.belretor.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.android.commonutils.ButtonBlockUtil;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.location.BaiduLocationManager;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.common.rxbus.event.JobDetailDialogChangeEvent;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.pages.nearbyaddress.view.NearbyAddressActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class JobDetailAddressDialog extends Dialog implements View.OnClickListener {

    private static JoinPoint.StaticPart sClickStaticPart;
    public static String TRIFFC_TYPE = "TRIFFC_TYPE";
    private JobDetailActivity mActivity;
    private LinearLayout mLlAddress;
    public TextView mTvAddress;
    public TextView mTvTitle;
    private ImageView mIvNearAddressClear;
    private TextView mTvBus;
    private TextView mTvDriver;
    /**
     * Cleared after each report, so a later outside touch in getAddress finds null and does
     * nothing.
     */
    private OnJobDetailAddressDialogCallback mCallback;
    private String mNearjobAddress;

    /**
     * 出行方式
     */
    private String mLastTrafficType;
    /**
     * Set by a change event; only then does an outside touch report through getAddress.
     */
    private boolean backFromAddress;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("JobDetailAddressDialog.java", JobDetailAddressDialog.class);
        sClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.view.dialog.JobDetailAddressDialog",
                        "android.view.View", "v", "", "void"), 112);
    }

    public JobDetailAddressDialog(JobDetailActivity activity,String nearjobAddress,String lastTrafficType, OnJobDetailAddressDialogCallback callback) {
        super(activity, R.style.Theme_top_shadowDialog);
        mActivity = activity;
        mNearjobAddress = nearjobAddress;
        mLastTrafficType = lastTrafficType;
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_jobdetail_address);
        // The subscription's Disposable goes into the activity's composite, so it lives until the
        // activity disposes it, not until the dialog closes.
        RxBus.getInstance().toObservable(RxBus.Message.class).subscribe(new Observer<RxBus.Message>() {
            @Override
            public void onSubscribe(Disposable d) {
                mActivity.mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(RxBus.Message message) {
                if (null != message && "JobDetailDialogChangeEvent".contentEquals(message.getTag())) {
                    // The cast relies on messages with this tag carrying a
                    // JobDetailDialogChangeEvent.
                    JobDetailDialogChangeEvent event = (JobDetailDialogChangeEvent) message.getEvent();
                    mTvTitle.setText(event.title);
                    mTvAddress.setText(event.content);
                    backFromAddress = true;
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        mLlAddress = findViewById(R.id.ll_address);
        mTvAddress = findViewById(R.id.tv_address);
        mTvTitle = findViewById(R.id.tv_title);
        mTvBus = findViewById(R.id.tv_bus);
        mTvDriver = findViewById(R.id.tv_driver);
        mLlAddress.setOnClickListener(this);
        mTvBus.setOnClickListener(this);
        mTvDriver.setOnClickListener(this);
        // A null or whitespace-only address falls back to the located address, with the title
        // 当前定位.
        if (mNearjobAddress == null || "".equals(mNearjobAddress.trim())) {
            // Drops a leading 中国 prefix when more text follows, so 中国北京市 becomes 北京市, while 中国
            // alone is kept.
            if (BaiduLocationManager.mAddress.contains("中国") && BaiduLocationManager.mAddress.startsWith("中国") && BaiduLocationManager.mAddress.length() > 2)
                mTvAddress.setText(BaiduLocationManager.mAddress.substring(2));
            else
                mTvAddress.setText(BaiduLocationManager.mAddress);
            mTvTitle.setText("当前定位");
        } else {
            mTvAddress.setText(mNearjobAddress.trim());
            mTvTitle.setText("当前住址");
        }

    }


    static void onClickBody(JobDetailAddressDialog dialog, View v, JoinPoint point) {
        ButtonBlockUtil.block300ms(v);
        switch (v.getId()) {
            case R.id.ll_address:
                // Opens the address picker with request code 10009. The dialog stays open, and a
                // later change event updates the shown address.
                NearbyAddressActivity.showActivity(dialog.mActivity, 10009);
                break;
            case R.id.tv_bus:
                String address = "" + dialog.mTvAddress.getText().toString().trim();
                // Skips the callback when the shown address equals the original and the last mode
                // is not driver. For example, address A, original A and last type bus dismisses
                // silently, while last type driver reports bus. The original is compared
                // untrimmed, so an original with surrounding spaces never matches.
                if(!TextUtils.isEmpty(address) && address.equals(dialog.mNearjobAddress) && !"driver".equals(dialog.mLastTrafficType)){
                    dialog.mCallback = null;
                    dialog.dismiss();
                    return;
                }
                dialog.mCallback.okCallback("bus");
                dialog.mCallback = null;
                dialog.dismiss();
                break;
            case R.id.tv_driver:
                String address1 = dialog.mTvAddress.getText().toString().trim();
                // Mirror of the bus case: only an unchanged address with the last mode already
                // driver closes without reporting.
                if(!TextUtils.isEmpty(address1) && address1.equals(dialog.mNearjobAddress) && "driver".equals(dialog.mLastTrafficType)){
                    dialog.mCallback = null;
                    dialog.dismiss();
                    return;
                }
                dialog.mCallback.okCallback("driver");
                dialog.mCallback = null;
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // 点击经由 AvoidFastClickAspectJ 执行, 防止快速重复点击
        JoinPoint point = Factory.makeJP(sClickStaticPart, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, v, point};
        aspect.avoidViewFastClick(new JobDetailAddressClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before super.dismiss, while the dialog still has a focused view and
        // window token.
        hidenInputMethod();
        super.dismiss();
    }

    private void hidenInputMethod(){
       View view = getCurrentFocus();
        // Only a focused TextView, EditText included, triggers the hide.
        if (view instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After a change event, a touch outside the window reports through getAddress, which
        // dismisses. super still handles the event afterwards.
        if (isOutSideBounds(getContext(), event)) {
            if(backFromAddress)
                getAddress();
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutSideBounds(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();

        // Coordinates are relative to the dialog window and widened by the touch slop. With slop
        // 16 and a 1080-pixel-wide decor, x = 1090 counts as inside and x = 1100 as outside.
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * Reports only when the shown address is non-empty and differs from the original, defaulting
     * the mode to bus when none was stored. For example, original A, shown B and no last type
     * gives okCallback("bus"). With a callback present, it always clears it and dismisses, even
     * without reporting.
     */
    private void getAddress() {
        if (null != mCallback) {

            String address = mTvAddress.getText().toString().trim();
            if (!TextUtils.isEmpty(address)){
                if(!address.equals(mNearjobAddress)){
                    if(TextUtils.isEmpty(mLastTrafficType)){
                        mLastTrafficType = "bus";
                    }
                    mCallback.okCallback(mLastTrafficType);
                }
            }

            mCallback = null;
            dismiss();
        }

    }

    /**
     * Receives "bus" or "driver" from the click paths; getAddress passes the stored last type.
     */
    public interface OnJobDetailAddressDialogCallback {
        void okCallback(String trafficType);
    }

}
