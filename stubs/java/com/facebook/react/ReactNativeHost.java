// Stand-in for React Native's ReactNativeHost (plain: no JavaScript engine here). Holds the instance manager built
// from the app's packages.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) mReactInstanceManager = new ReactInstanceManager(mApplication, getPackages());
        return mReactInstanceManager;
    }

    public void clear() {
        mReactInstanceManager = null;
    }

    protected abstract List<ReactPackage> getPackages();

    public abstract boolean getUseDeveloperSupport();

    protected String getBundleAssetName() {
        return null;
    }
}
