/*
 * Lets the user take a camera photo, pick one from the gallery, or delete the current one through
 * an option dialog, and crops pictures to a 270x330 JPEG. It only launches activities with
 * startActivityForResult on the parent activity, using the request codes declared here. Results
 * come back to that activity, and cropping starts when cutImageFromFile or cutImageFromUrI is
 * called with the file or URI. Before the camera or cropper starts, the target file path goes to
 * PictureCallback.backPicPath, so the caller knows where the output will be written. WHERE_PHOTO
 * is static, so the most recently built picker sets the dialog title for every instance.
 */
package com.belretor.android.ui.picker;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.cysanix.lib_v1.app.AppActivities;
import com.cysanix.lib_v1.app.AppMain;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.device.Storage;
import com.cysanix.lib_v1.settings.LocalSettings;
import com.belretor.android.R;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.view.dialog.OperationSelectDialog;
import com.belretor.android.view.dialog.TipDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserPicturePicker {

    /**
     * Request codes for the crop (3024), camera (3023) and gallery (3026) launches; the parent's
     * result handling tells the three apart by these.
     */
    public static final int PHOTO_RESULT_WITH_DATA = 3024;
    public static final int CAMERA_WITH_DATA = 3023;
    public static final int PHOTO_SELECT_WITH_DATA = 3026;
    /**
     * These two serve as both the crop aspect ratio and the output size.
     */
    public static final int mImageCutWidth = 270; // 剪切后的图片宽度
    public static final int mImageCutHeight = 330; // 剪切后的图片高度
    /**
     * Passed to getString as a string resource id for the dialog title; each constructor
     * overwrites it.
     */
    public static int WHERE_PHOTO = 0;//来自那个页面的照片上传
    protected MddBasicActivity mParentActivity = null;
    /**
     * Both paths are directory prefixes ending in a separator, and a generated file name is
     * appended to them.
     */
    private String mCameraPath = "";    //拍照后照片存储路径
    private String mCutImagePath = "";  //从相册剪切照片存储路径
    /**
     * Set by showPickerChoice or showResumePic and null before either, so every use is
     * null-checked.
     */
    private PictureCallback mBackPicPathCallback = null;

    public UserPicturePicker(MddBasicActivity parentActivity, int where) {
        mParentActivity = parentActivity;
        UserPicturePicker.WHERE_PHOTO = where;
        initStorageFilePath();
    }

    /**
     * Prefers the first app-specific external pictures directory for both camera and crop files.
     * If none is returned, crops go to the "resumecenter" image cache dir and camera shots to the
     * public DCIM/Camera folder.
     */
    private void initStorageFilePath() {
        File[] external = ContextCompat.getExternalFilesDirs(mParentActivity, Environment.DIRECTORY_PICTURES);
        if (external == null || external.length <= 0) {
            mCutImagePath = Storage.getAppImageCacheDir("resumecenter");
            mCameraPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
        } else {
            mCutImagePath = external[0].getAbsolutePath() + File.separator;
            mCameraPath = external[0].getAbsolutePath() + File.separator;
        }
    }

    /**
     * Passes hasResumePic false, so take and pick are always offered, plus delete when asked for.
     */
    public void showPickerChoice(final PictureCallback callback, boolean hasDeletBtn) {
        mBackPicPathCallback = callback;
        showPickerChoice(hasDeletBtn, false);
    }

    /**
     * Passes hasResumePic true, so with a delete button only the delete entry is shown.
     */
    public void showResumePic(final PictureCallback callback, boolean hasDeletBtn) {
        mBackPicPathCallback = callback;
        showPickerChoice(hasDeletBtn, true);
    }

    protected void showPickerChoice(boolean hasDeletBtn, boolean hasResumePic) {
        String title = mParentActivity.getString(UserPicturePicker.WHERE_PHOTO);
        final DataItemResult operateList = new DataItemResult();
        // && binds tighter, so this reduces to !hasResumePic || !hasDeletBtn. For example,
        // showResumePic(cb, true) gives false here and a dialog holding only the delete entry,
        // while showResumePic(cb, false) gives take and pick.
        if (!hasResumePic || !hasDeletBtn && hasResumePic) {
            DataItemDetail item1 = new DataItemDetail();
            item1.setStringValue("title", mParentActivity.getString(R.string.resume_photopicker_take_photo));
            item1.setBooleanValue("istake", true);
            operateList.addItem(item1);

            DataItemDetail item2 = new DataItemDetail();
            item2.setStringValue("title", mParentActivity.getString(R.string.resume_photopicker_pick_photo));
            item2.setBooleanValue("ispick", true);
            operateList.addItem(item2);
        }
        if (hasDeletBtn) {
            DataItemDetail item3 = new DataItemDetail();
            item3.setStringValue("title", mParentActivity.getString(R.string.resume_photopicker_delete_photo));
            item3.setBooleanValue("isdelete", true);
            operateList.addItem(item3);
        }
        // Each entry is identified by its flag, not its position. The delete entry carries neither
        // flag, so it falls through both checks to deletePhoto.
        new OperationSelectDialog(mParentActivity, title, operateList, new OperationSelectDialog.DialogItemClick() {
            @Override
            public void onDialogItemClick(int pos) {
                if (operateList.getItem(pos).getBoolean("istake")) {
                    boolean noCameraPermission = ContextCompat.checkSelfPermission(
                            mParentActivity, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED;

                    boolean noWriteExternalPermission = ContextCompat.checkSelfPermission(
                            mParentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED;

                    // Only the missing permissions are requested, under request code 1. This tap
                    // ends there, and nothing here starts the camera after the grant.
                    if (noCameraPermission || noWriteExternalPermission) {
                        String[] permissionsReq;
                        if (noCameraPermission && noWriteExternalPermission) {
                            permissionsReq = new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            };
                        } else if (noCameraPermission) {
                            permissionsReq = new String[]{
                                    Manifest.permission.CAMERA
                            };
                        } else {
                            permissionsReq = new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            };
                        }
                        ActivityCompat.requestPermissions(mParentActivity, permissionsReq, 1);
                    } else {
                        // The camera output goes to an external storage path, so storage must be
                        // mounted first.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            takePhotoFromCamera();
                        } else {
                            TipDialog.showTips(mParentActivity.getString(R.string.resume_photopicker_no_sdcard));
                        }
                    }
                    return;
                }
                if (operateList.getItem(pos).getBoolean("ispick")) {
                    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                    // Gallery picking is gated on the write-storage permission, requested under
                    // code 2; the pick runs only when it is already granted.
                    int readPermission = ContextCompat.checkSelfPermission(mParentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (readPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mParentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        return;
                    } else {
                        pickPhotoFromGallery();
                    }
                    return;
                }
                if (mBackPicPathCallback != null) {
                    mBackPicPathCallback.deletePhoto();
                }
            }
        });
    }

    protected void takePhotoFromCamera() {
        try {
            File cameraFile = null;
            File cameraDir = new File(mCameraPath);
            if (!cameraDir.exists()) {
                // If the directory is missing and can't be created, an alert is shown and the
                // camera is never started.
                if (!cameraDir.mkdirs()) {
                    TipDialog.showAlert(mParentActivity.getString(R.string.resume_photopicker_create_folder_error));
                    return;
                }
            }
            cameraFile = new File(mCameraPath + newCameraPhotoFileName());
            if (mBackPicPathCallback != null) {
                // The path is reported before launch, whether or not the camera later saves a
                // picture there.
                mBackPicPathCallback.backPicPath(cameraFile.toString());
            }
            Uri uriForFile = Uri.fromFile(cameraFile);
            Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            if (Build.VERSION.SDK_INT >= 24) {
                uriForFile = FileProvider.getUriForFile(AppMain.getApp(), "com.belretor.android.fileprovider", cameraFile);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            mParentActivity.startActivityForResult(cameraIntent, UserPicturePicker.CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            TipDialog.showAlert(mParentActivity.getString(R.string.resume_photopicker_init_camera_failed));
        } catch (Throwable e) {
            String st = e.getMessage();
            if (st == null || st.length() < 1) {
                st = mParentActivity.getString(R.string.resume_photopicker_init_camera_unkown_error);
            }
            TipDialog.showAlert(st);
        }
    }

    /**
     * The name is the product name, then "_Take_Photo_", then a 14-digit timestamp to the second,
     * then ".jpg". Two shots in the same second get the same name. Locale.US keeps the digits
     * ASCII on any device locale.
     */
    public String newCameraPhotoFileName() {
        String fileExtension = ".jpg";
        String filtEndx = "_Take_Photo_";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        Date date = new Date();
        String sql = LocalSettings.APP_PRODUCT_NAME + filtEndx + dateFormat.format(date) + fileExtension;
        return sql;
    }

    public String newCutPhotoFileName() {
        String fileExtension = ".jpg";
        String filtEndx = "_Cut_Photo_";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        Date date = new Date();
        String sql = LocalSettings.APP_PRODUCT_NAME + filtEndx + dateFormat.format(date) + fileExtension;
        return sql;
    }

    protected void pickPhotoFromGallery() {
        // Launch picker to choose a photo
        try {
            final Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
            photoPickerIntent.setType("image/*");
            mParentActivity.startActivityForResult(photoPickerIntent, PHOTO_SELECT_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            TipDialog.showAlert(mParentActivity.getString(R.string.resume_photopicker_init_gallery_failed));
        } catch (Throwable e) {
            String st = e.getMessage();
            if (st == null || st.length() < 1) {
                st = mParentActivity.getString(R.string.resume_photopicker_init_gallery_unkown_error);
            }
            TipDialog.showAlert(st);
        }
    }

    /**
     * 图片剪裁
     *
     * @param file
     */
    public void cutImageFromFile(File file) {
        // The input URI follows the same API 24 rule as the camera output.
        Uri uriForFile = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(AppMain.getApp(), "com.belretor.android.fileprovider", file) : Uri.fromFile(file);
        cutImage(uriForFile);
    }

    /**
     * 图片剪裁
     *
     * @param uri
     */
    public void cutImageFromUrI(Uri uri) {
        cutImage(uri);
    }

    /**
     * 图片剪裁
     *
     * @param uri
     */
    private void cutImage(Uri uri) {
        // The cropped file gets a timestamped name in mCutImagePath and is reported through
        // backPicPath before the cropper starts.
        String cutFileName = mCutImagePath + newCutPhotoFileName();
        File photo = new File(cutFileName);
        try {
            // Handled by whichever installed app answers this action; if none does,
            // startActivityForResult throws and the catch below shows the message.
            final Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (mBackPicPathCallback != null) {
                mBackPicPathCallback.backPicPath(cutFileName);
            }
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", mImageCutWidth);
            intent.putExtra("aspectY", mImageCutHeight);
            // outputX outputY 是裁剪图片宽高

            intent.putExtra("outputX", mImageCutWidth);
            intent.putExtra("outputY", mImageCutHeight);
            Uri outputUri = Uri.fromFile(photo);
            if (Build.VERSION.SDK_INT >= 24) {
                outputUri = FileProvider.getUriForFile(AppMain.getApp(), "com.belretor.android.fileprovider", photo);
                // Putting the output URI in the ClipData lets the write grant flag cover it, so
                // the cropper may write to the FileProvider URI.
                intent.setClipData(ClipData.newRawUri("", outputUri));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // The cropper writes to the output file instead of returning a bitmap in the extras,
            // so the result is found at the path sent to backPicPath.
            intent.putExtra("return-data", false);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            mParentActivity.startActivityForResult(intent, PHOTO_RESULT_WITH_DATA);
        } catch (Throwable e) {
            String st = e.getMessage();
            if (st == null || st.length() < 1) {
                st = mParentActivity.getString(R.string.resume_photopicker_cut_image_unkown_error);
            }
            TipDialog.showAlert(st);
        }
    }

    public static String getPhotoBitmapPath(Intent data) {
        if (data == null || data.getData() == null) {
            return "";
        }
        String path = "";
        String dataString = data.getDataString();
        if (dataString.startsWith("file://")) {
            path = data.getData().getPath();
        } else {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = AppActivities.getCurrentActivity().managedQuery(data.getData(), proj, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }

        }
        return path;
    }

    /**
     * Returns the same result as getPhotoBitmapPath.
     */
    public static String getPhotoBitmapPathWithNoCrop(Intent data) {
        return UserPicturePicker.getPhotoBitmapPath(data);
    }

    /**
     * Takes any number of files and skips nulls and files that don't exist; the result of delete
     * is ignored.
     */
    public static void removeTempPhoto(File... file) {
        for (File f : file) {
            if (f != null && f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * backPicPath receives the target path before the camera or cropper runs, not after it
     * succeeds; deletePhoto runs when the dialog's delete entry is chosen.
     */
    public interface PictureCallback {
        public void backPicPath(String path);

        public void deletePhoto();
    }
}
