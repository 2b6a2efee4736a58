// Stand-in for React Native's ReactContext (plain): a context wrapper holding a bridge instance.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

public class ReactContext extends ContextWrapper {
    private final CatalystInstance mCatalystInstance = new CatalystInstance() {
    };

    public ReactContext(Context base) {
        super(base);
    }

    public CatalystInstance getCatalystInstance() {
        return mCatalystInstance;
    }
}
