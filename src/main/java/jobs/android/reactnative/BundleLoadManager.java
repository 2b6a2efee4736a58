/*
 * Keeps one process-wide set of bundle names that have been loaded into a React Native
 * CatalystInstance, so each name loads at most once until clearLoadedRecord empties the set.
 * getCatalystInstance finds the instance of the host's current context. The two load methods skip
 * when that instance is null or when the name is already recorded.
 */
package jobs.android.reactnative;

import android.content.Context;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads the business bundles (cards) into the running base React context, each at most once.
 */
public class BundleLoadManager {
    private static final Set<String> sLoadedBundles = new HashSet<>();

    public static synchronized void clearLoadedRecord() {
        sLoadedBundles.clear();
    }

    public static synchronized boolean isBundleFileLoaded(String bundleName) {
        return sLoadedBundles.contains(bundleName);
    }

    public static CatalystInstance getCatalystInstance(ReactNativeHost host) {
        if (host == null) {
            return null;
        }
        ReactContext context = host.getReactInstanceManager().getCurrentReactContext();
        return context == null ? null : context.getCatalystInstance();
    }

    public static synchronized void loadScriptFromAsset(Context context, CatalystInstance instance, String assetName,
                                                        boolean loadSynchronously) {
        if (instance == null || sLoadedBundles.contains(assetName)) {
            return;
        }
        // The name is recorded only after the load call returns, so a load that throws can be
        // tried again.
        instance.loadScriptFromAssets(context.getAssets(), "assets://" + assetName, loadSynchronously);
        sLoadedBundles.add(assetName);
    }

    public static synchronized void loadScriptFromFile(String bundleName, CatalystInstance instance, String filePath,
                                                       boolean loadSynchronously) {
        if (instance == null || sLoadedBundles.contains(bundleName)) {
            return;
        }
        // The file path serves as both the file name and the source URL. The record is kept under
        // bundleName, which shares one set with asset names.
        instance.loadScriptFromFile(filePath, filePath, loadSynchronously);
        sLoadedBundles.add(bundleName);
    }
}
