/*
 * check returns true at once when the permission is granted; otherwise it starts the asynchronous
 * system request and returns false, so the caller must carry on from the permission result for
 * REQUEST_CODE rather than from the return value. After a refusal, showPermissionRefuseDialog
 * sends the user to the app's system settings page.
 */
package com.cysanix.cloudinterview.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cysanix.cloudinterview.R;

/**
 * Camera and microphone permissions of the interview room. has* only checks; check* asks for a
 * missing permission (request code 10001, answered in TabIconHelper.onRequestPermissionsResult).
 */
public class PermissionUtils {
    /**
     * Shared by camera and microphone requests, so a result handler tells them apart by the
     * permissions in the result, not by the code.
     */
    public static final int REQUEST_CODE = 10001;

    public static boolean hasVideoPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasAudioPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkVideoPermission(Activity activity) {
        return check(activity, Manifest.permission.CAMERA);
    }

    public static boolean checkAudioPermission(Activity activity) {
        return check(activity, Manifest.permission.RECORD_AUDIO);
    }

    private static boolean check(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Asks for one permission per call; checking video then audio starts two separate requests
        // under the same code.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        return false;
    }

    public static void showPermissionRefuseDialog(final Activity activity, String permission) {
        // A dialog cannot be shown on a finishing activity, so the call does nothing then.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Any permission other than CAMERA, including RECORD_AUDIO or null, gets the microphone
        // text.
        int message = Manifest.permission.CAMERA.equals(permission) ? R.string.cloud_interview_permission_refuse_camera
                : R.string.cloud_interview_permission_refuse_audio;
        new AlertDialog.Builder(activity).setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.cloud_interview_permission_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Builds a package: URI for this app so the settings screen opens on its
                        // own details page.
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                }).show();
    }
}
