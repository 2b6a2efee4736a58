// Stand-in for React Native's CatalystInstance (plain): the bridge instance of a context.
package com.facebook.react.bridge;

import android.content.res.AssetManager;

public interface CatalystInstance {
    // plain: no JavaScript engine runs the loaded bundle
    default void loadScriptFromAssets(AssetManager assetManager, String assetURL, boolean loadSynchronously) {
    }

    default void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
    }
}
