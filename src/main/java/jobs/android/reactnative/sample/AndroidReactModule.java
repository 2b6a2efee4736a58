/*
 * Exposes a React Native native module under the JavaScript name returned by getName, whose single
 * method shows a short Android toast with text passed from JavaScript.
 */
package jobs.android.reactnative.sample;

import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import jobs.android.reactnative.ReactManager;

/**
 * 自定义的Android React模块
 */
public class AndroidReactModule extends ReactContextBaseJavaModule {

    public AndroidReactModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Declared blocking synchronous, so the JavaScript caller waits until this call returns.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void toast(String data) {
        Toast.makeText(ReactManager.getApplicationContext(), data, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getName() {
        return "AndroidModule";
    }

}
