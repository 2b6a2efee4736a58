/*
 * Checks and requests the camera and microphone permissions that going on the live stage needs.
 * When they are refused, it shows a dialog that can open this app's system settings page.
 */
package com.cysanix.cloudlive.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cysanix.cloudlive.R;

/**
 * Camera and microphone permissions needed on the live stage.
 */
public class PermissionUtils {
    private static final String[] VIDEO_ROOM_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    public static boolean checkVideoRoomPermission(Activity activity) {
        // Returns false at the first permission not granted, so both must be granted for true.
        for (String permission : VIDEO_ROOM_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestVideoRoomPermission(Activity activity, int requestCode) {
        // The result comes back to the activity's onRequestPermissionsResult with this
        // requestCode.
        ActivityCompat.requestPermissions(activity, VIDEO_ROOM_PERMISSIONS, requestCode);
    }

    public static void showPermissionRefuseDialog(final Activity activity, String[] permissions, int[] grantResults) {
        // No dialog is shown for a missing or finishing activity, because showing a dialog over a
        // finishing window can fail.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(R.string.cloud_live_leave_room_because_of_lacking_permission)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package" URI makes the settings screen open this app's own details
                    // page, where the user can grant the permissions.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                }).show();
    }
}
