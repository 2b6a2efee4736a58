/*
 * Static helpers for Android runtime permissions: one checks whether every listed permission is
 * granted, and two ask the user for permissions through ActivityCompat.
 */
package com.belretor.module.modulebase.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /**
     * Returns true for an empty permission list, and stops at the first permission that is not
     * granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Android 6.0 以前的版本没有权限概念，直接返回 true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String perm : permissions) {
            // Anything other than PERMISSION_GRANTED counts as not granted.
            if (!(ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED)) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
    /**
     * Asks only for the permissions not yet granted, so the result callback for requestCode lists
     * just those permissions.
     */
    public static void requestPermissionsExcludeGranted(Activity activity, int requestCode, String... permissions) {
        List<String> permissionsDenied=new ArrayList<>();
        for (String perm : permissions) {
            if (!(ContextCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED)) {
                permissionsDenied.add(perm);
            }
        }
        // When nothing is missing, no request is sent, so no result callback arrives for
        // requestCode.
        if(permissionsDenied.size()<1){
            return;
        }
        ActivityCompat.requestPermissions(activity, permissionsDenied.toArray(new String[0]), requestCode);
    }
}
