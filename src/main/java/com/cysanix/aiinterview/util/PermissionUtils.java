/*
 * Answers whether the camera and microphone permissions are currently granted, each checked
 * through ContextCompat. Also opens the system's details page for this app, where the user can
 * grant them by hand.
 */
package com.cysanix.aiinterview.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * Camera and microphone permission checks of the interview, and the way to the app's settings page.
 */
public class PermissionUtils {
    public static boolean checkVideoPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkAudioPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkVideoAndAudioPermission(Context context) {
        // Both must be granted; the microphone is not checked when the camera permission is
        // missing.
        return checkVideoPermission(context) && checkAudioPermission(context);
    }

    public static void jumpToPermissionSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI picks this app's own details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
