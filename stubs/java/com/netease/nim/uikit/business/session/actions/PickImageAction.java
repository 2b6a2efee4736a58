// Stand-in for NetEase UIKit PickImageAction: picks an image from the album (pick type 0) or takes a photo
// (pick type 1) and hands the file to onPicked.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class PickImageAction extends BaseAction {
    public static final int PICK_IMAGE_REQUEST = 0x1301;
    private int pickType;
    private File photo;

    /**
     * multiSelect is ignored, so one image comes per pick, where the UIKit action can pick
     * several.
     */
    protected PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
    }

    public void setPickType(int pickType) {
        this.pickType = pickType;
    }

    protected abstract void onPicked(File file);

    @Override
    public void onClick() {
        Activity a = getActivity();
        if (a == null) return;
        Intent intent;
        if (pickType == 1) {
            photo = new File(a.getExternalCacheDir(), "nim_" + System.currentTimeMillis() + ".jpg");
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(a, a.getPackageName() + ".fileprovider", photo));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        a.startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK) return;
        if (pickType == 1) {
            if (photo != null && photo.exists()) onPicked(photo);
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) return;
        File out = new File(getActivity().getCacheDir(), "nim_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            onPicked(out);
        } catch (Exception ignored) {
        }
    }
}
