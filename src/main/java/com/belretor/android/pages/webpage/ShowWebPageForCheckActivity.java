/*
 * Opens a web page in a variant of ShowWebPageActivity that hides the top bar's left button and
 * ignores the back key. URLs that AppUrlScheme recognises as app-native are handed to AppUrlScheme
 * instead of opening the page. An optional finish callback cannot travel in an Intent, so it is
 * stored in ObjectSessionStore and only its string key is passed as the callback extra.
 * onInitParams pops the callback back by that key. onDestroy calls the callback when the activity
 * is finishing, or stores it again for the recreated activity.
 */
package com.belretor.android.pages.webpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.belretor.module.modulebase.app.AppUtil;

import jobs.android.dataitem.ObjectSessionStore;
import jobs.android.urlscheme.AppUrlScheme;

/**
 * 不显示返回键
 */
public class ShowWebPageForCheckActivity extends ShowWebPageActivity {

    /**
     * Extras use the keys title, URL and rootActivity. The overload below uses the same keys and
     * adds callback.
     */
    public static void showWebPage(Activity context, String title, String url) {
        if (AppUrlScheme.isAppNativeURI(url))
        {
            AppUrlScheme.parserAppURI(url);
        }else
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("URL", url);
            bundle.putString("rootActivity", AppUtil.getClassName(context));
            intent.putExtras(bundle);
            intent.setClass(context, ShowWebPageForCheckActivity.class);
            context.startActivity(intent);
        }
    }

    public static void showWebPage(Activity context, String title, String url,ResumeWebFinishCallBack callBack)
    {
        if (AppUrlScheme.isAppNativeURI(url))
        {
            AppUrlScheme.parserAppURI(url);
        }else
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (callBack != null)
            {
                // With a null callBack no key is put, so onInitParams later pops with a null id.
                bundle.putString("callback", ObjectSessionStore.insertObject(callBack));
            }
            bundle.putString("title", title);
            bundle.putString("URL", url);
            bundle.putString("rootActivity", AppUtil.getClassName(context));
            intent.putExtras(bundle);
            intent.setClass(context, ShowWebPageForCheckActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        // Hiding the left button leaves the top bar with no back action, matching the back key
        // being ignored in onKeyDown.
        mCommonTopView.setLeftButtonVisible(false);
    }

    private ResumeWebFinishCallBack mCallBack = null;
    @Override
    protected void onInitParams(Bundle bundle)
    {
        super.onInitParams(bundle);
        String callbackid = bundle.getString("callback");
        // The key comes either from showWebPage or from the re-store in onDestroy, and it is null
        // when no callback was given.
        mCallBack = (ResumeWebFinishCallBack)ObjectSessionStore.popObject(callbackid);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Super is skipped for the back key, so the key is not tracked and the default back
            // action never runs. Other keys still reach the base class.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // onFinish runs at most once, after the page is closed, and the reference is then
        // dropped. A page destroyed to be recreated (e.g. turned) stores the callback again
        // under a new key, which the recreated page pops.
        if (mCallBack != null)
        {
            if (isFinishing())
            {
                mCallBack.onFinish();
            }
            else
            {
                getIntent().putExtra("callback", ObjectSessionStore.insertObject(mCallBack));
            }
            mCallBack = null;
        }
    }

    /**
     * Implemented by callers that need to know when the page has closed. onFinish runs after
     * super.onDestroy.
     */
    public interface ResumeWebFinishCallBack{
        void onFinish();
    }
}
