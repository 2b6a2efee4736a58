// Stand-in for React Native's ReactRootView (plain): an empty frame; no React component is rendered.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
    }

    public void unmountReactApplication() {
    }
}
