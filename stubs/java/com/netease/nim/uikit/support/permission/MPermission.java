// Stand-in for NetEase UIKit MPermission: asks the activity for runtime permissions.
package com.netease.nim.uikit.support.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class MPermission {
    private final Activity activity;
    private String[] permissions = new String[0];
    private int requestCode;

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void request() {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
