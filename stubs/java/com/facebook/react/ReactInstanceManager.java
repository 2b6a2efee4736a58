// Stand-in for React Native's ReactInstanceManager (plain): creating the context builds the packages' native
// modules and tells the listeners on the main thread; no JavaScript runs.
package com.facebook.react;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The context is built on the main thread, the modules the packages return are discarded and no
 * JavaScript runs. A repeat call builds another context, where React Native asserts that it is
 * called only once.
 */
public class ReactInstanceManager {
    private final Context mContext;
    private final List<ReactPackage> mPackages;
    private final List<ReactInstanceEventListener> mListeners = new ArrayList<>();
    private boolean mStarted;
    private ReactContext mCurrentContext;

    ReactInstanceManager(Context context, List<ReactPackage> packages) {
        mContext = context;
        mPackages = packages;
    }

    public boolean hasStartedCreatingInitialContext() {
        return mStarted;
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentContext;
    }

    public void createReactContextInBackground() {
        mStarted = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            ReactApplicationContext c = new ReactApplicationContext(mContext);
            for (ReactPackage p : mPackages) p.createNativeModules(c);
            mCurrentContext = c;
            for (ReactInstanceEventListener l : new ArrayList<>(mListeners)) l.onReactContextInitialized(c);
        });
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.remove(listener);
    }

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }
}
