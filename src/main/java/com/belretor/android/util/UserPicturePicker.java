/*
 * Shows a dialog of photo actions (pick from the gallery, take with the camera, delete) and starts
 * the matching system activity for result with the request codes declared here, so results come
 * back to the parent activity's onActivityResult. The pick and take choices first set the shared
 * output directory and its private flag through initStorageFilePath, and the camera and crop
 * launches later build their output files from that state. Before each camera or crop launch, the
 * planned output path goes to the stored PictureCallback. Static helpers turn a returned image Uri
 * into a file path through the MediaStore DATA column and delete temporary files.
 */
package com.belretor.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.cysanix.android.commonutils.DateUtil;
import com.cysanix.android.dialog.DialogButtonBean;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.view.dialog.PictureSelectDialog;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.app.AppActivities;
import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.settings.LocalSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;

/*
 * 用户照片选择对话框
 */
public class UserPicturePicker {



	/**
	 * Activity used to load strings, show dialogs, request permissions and start every activity
	 * for result.
	 */
	protected Activity mParentActivity = null;
	/**
	 * Output directory ending in a separator; stays empty until a take or pick choice runs
	 * initStorageFilePath, so a crop started before that gets a bare relative file name.
	 */
	private String mPhotoPath = "";
	/**
	 * Set to true only on the camera path; cutImage reads it to decide whether the crop output Uri
	 * must come from FileProvider.
	 */
	private boolean mIsAppPrivate = false;
	/**
	 * Request codes passed to startActivityForResult: 3023 for the camera, 3024 for the crop and
	 * 3026 for the gallery.
	 */
	public final static int CAMERA_WITH_DATA = 3023;
	public final static int PHOTO_RESULT_WITH_DATA = 3024;
	public final static int PHOTO_SELECT_WITH_DATA = 3026;
	/**
	 * Static and overwritten by every constructor, so all instances show the title string resource
	 * of the instance built last.
	 */
	public static int WHERE_PHOTO ;
	/**
	 * The same 270 and 330 serve as the crop aspect ratio and as the output size, so the crop box
	 * is 270:330, that is 9:11, and the output is exactly 270x330 pixels.
	 */
	public static final int mImageCutWidth = 270;
	public static final int mImageCutHeight = 330;

	/**
	 * Evaluated once when the class loads: true on API 29 and above.
	 */
	public static boolean isAndroidQ= Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;	// 是否为android10(Q)
	/**
	 * Output Uri given to the camera: a file Uri below API 24 and a FileProvider content Uri from
	 * API 24 on.
	 */
	private Uri mImageUri ;


	/**
	 * deletePhoto runs for the delete choice, and backPicPath receives the target file path before
	 * a camera or crop launch; nothing in this class calls backPicUri.
	 */
	public interface PictureCallback {
		public abstract void deletePhoto();
		public abstract void backPicPath(String photopath);
		public abstract void backPicUri(Uri imageUri);
	}
	/**
	 * If null, the choices still launch their activities but nothing is reported back.
	 */
	private PictureCallback mBackPicPathCallback = null;

	
	/**
	 * Private means the app's external files directory; otherwise the public Pictures directory is
	 * used.
	 */
	private void initStorageFilePath(boolean isAppPrivate) {
		mIsAppPrivate = isAppPrivate;
		if (isAppPrivate) {		// 使用应用内部路径
			mPhotoPath = AppMainForMdd.getApp().getExternalFilesDir(null).getAbsolutePath()+File.separator;
		} else {				// 使用外置公共路径
			mPhotoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()+File.separator;
		}
	}

	/**
	 * titleID is a string resource id that becomes the dialog title.
	 */
	public UserPicturePicker(Activity activity,int titleID) {
		mParentActivity = activity;
		WHERE_PHOTO = titleID;
	}

	/**
	 * Full menu: pick and take always, plus delete when a photo exists.
	 */
	public void showPickerChoice(PictureCallback callback,boolean havePhoto) {
		mBackPicPathCallback = callback;
		showPickerChoice(havePhoto, false);
	}

	/**
	 * Resume mode: when a photo exists, only delete is offered.
	 */
	public void showResumePic(PictureCallback callback,boolean havePhoto) {
		mBackPicPathCallback = callback;
		showPickerChoice(havePhoto, true);
	}
	
	/**
	 * The condition reduces to !isResume || !havePhoto. For example, resume mode with a photo
	 * gives one item (delete), normal mode with a photo gives three (pick, take, delete), and no
	 * photo gives two (pick, take).
	 */
	protected void showPickerChoice(boolean havePhoto,boolean isResume) {
		String strToast = mParentActivity.getString(WHERE_PHOTO);
		final DataItemResult operateList = new DataItemResult();
		if(!isResume||(isResume&&!havePhoto)) {
			DataItemDetail item = new DataItemDetail();
			item.setStringValue("title",mParentActivity.getString(R.string.resume_photopicker_pick_photo));
			item.setStringValue("tip",mParentActivity.getString(R.string.resume_photopicker_pick_photo_tip));
			item.setBooleanValue("ispick", true);
			operateList.addItem(item);
			item = new DataItemDetail();
			item.setStringValue("title",mParentActivity.getString(R.string.resume_photopicker_take_photo));
			item.setStringValue("tip",mParentActivity.getString(R.string.resume_photopicker_take_photo_tip));
			item.setBooleanValue("istake", true);
			operateList.addItem(item);
		}
		if (havePhoto) {
			DataItemDetail headpicItem = new DataItemDetail();
			headpicItem.setStringValue("title", mParentActivity.getString(R.string.resume_photopicker_delete_photo));
			headpicItem.setBooleanValue("isdelete", true);
			operateList.addItem(headpicItem);
		}
		// The clicked index is a position in operateList, and the branch below depends on which
		// flag that item carries.
		new PictureSelectDialog(mParentActivity, strToast, operateList, new PictureSelectDialog.DialogItemClick() {
			@Override
			public void onDialogItemClick(int item) {
				if (operateList.getItem(item).getBoolean("istake")) {				// 选择的是拍照
					// 保存文件，调用相机
					if (ContextCompat.checkSelfPermission(mParentActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						// 如果没有添加权限，则申请该权限
						ActivityCompat.requestPermissions(mParentActivity, new String[]{Manifest.permission.CAMERA}, 0x01);
						// The choice is not resumed after the permission request; a photo is taken
						// only on a later tap once CAMERA is granted.
						return;
					}
					// The camera path needs mounted external storage, because the app-private
					// directory it writes to comes from getExternalFilesDir.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						//资源存在，将照片存在本地SD卡
						initStorageFilePath(true);
						takePhotoFromCamera();
					} else { // 没有找到SDCard
						TipDialog.showTips(mParentActivity.getString(R.string.resume_photopicker_no_sdcard));
					}
				} else if (operateList.getItem(item).getBoolean("ispick")) {		// 选择的是相册
					int currentapiVersion = android.os.Build.VERSION.SDK_INT;
					if (ContextCompat.checkSelfPermission(mParentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// 如果没有添加权限，则申请该权限
						ActivityCompat.requestPermissions(mParentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x02);
						return;
					}
					// The gallery path sets the public Pictures directory, so a later crop writes
					// its output there through a file Uri.
					initStorageFilePath(false);
					pickPhotoFromGallery();
					
				} else {		// 选择的是删除
					if (mBackPicPathCallback != null) {
						mBackPicPathCallback.deletePhoto();
					}
				}
			}
		});
	}

	/**
	 * 通过照相获得图片
	 */
	protected void takePhotoFromCamera() {
		try {
			// Creates the output directory on first use; if that fails, a tip is shown and the
			// camera is not launched.
			File file = new File(mPhotoPath);
			if(!file.exists()) {
				if(!file.mkdirs()) {
					List<DialogButtonBean> listbtn = new ArrayList<>();
					listbtn.add(DialogButtonBean.getTextButtonBean(AppMainForMdd.getApp().getString(R.string.common_text_yes),
						null));
					TipDialog.showPureTextMixTipDialog(
							mParentActivity, AppMainForMdd.getApp().getString(R.string.common_text_message_tips),
							AppMainForMdd.getApp().getString(R.string.resume_photopicker_create_folder_error),
							listbtn,false);
					return;
				}
			}
			// The name holds a timestamp down to the second, so two captures in the same second
			// share one file name.
			String photoFileName = photoFileName();
			file = new File(mPhotoPath+photoFileName);
			// The path is reported before the camera opens, whether or not a picture is actually
			// captured later.
			if (mBackPicPathCallback != null) {
				mBackPicPathCallback.backPicPath(file.toString());
			}
			//设置Action为拍照
			mImageUri = Uri.fromFile(file);
			// From API 24, a file Uri passed to another app raises FileUriExposedException, so a
			// content Uri is made under this FileProvider authority, which must match the provider
			// declared in the manifest.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
				mImageUri = FileProvider.getUriForFile(AppMain.getApp(), "com.belretor.android.fileprovider", file);//通过FileProvider创建一个content类型的Uri
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Lets the camera app write into the content Uri.
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
			mParentActivity.startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch(ActivityNotFoundException e) {
			List<DialogButtonBean> listbtn = new ArrayList<>();
			listbtn.add(DialogButtonBean.getTextButtonBean(AppMainForMdd.getApp().getString(R.string.common_text_yes),
					null));
			TipDialog.showPureTextMixTipDialog(mParentActivity,
					AppMainForMdd.getApp().getString(R.string.common_text_message_tips), AppMainForMdd.getApp().getString(R.string.resume_photopicker_init_camera_failed),
					listbtn,false);
		} catch (Throwable ex) {
			// Any other failure shows its own message, or a generic string when the message is
			// null or empty.
			String alert = ex.getMessage();
			if (alert == null || alert.length() < 1) {
				alert = mParentActivity.getString(R.string.resume_photopicker_init_camera_unkown_error);
			}
			List<DialogButtonBean> listbtn = new ArrayList<>();
			listbtn.add(DialogButtonBean.getTextButtonBean(AppMainForMdd.getApp().getString(R.string.common_text_yes),
					null));
			TipDialog.showPureTextMixTipDialog(mParentActivity,
					AppMainForMdd.getApp().getString(R.string.common_text_message_tips), alert,
					listbtn,false);
		}
	}

	/**
	 * Builds product name + "_Photo_" + local time as yyyyMMddHHmmss + ".jpg"; the US locale keeps
	 * the digits ASCII.
	 */
	public String photoFileName(){
		return LocalSettings.APP_PRODUCT_NAME + "_Photo_"
				+ DateUtil.fromDate(new Date(), "yyyyMMddHHmmss",Locale.US) + ".jpg";
	}
	/**
	 * 通过图库获得图片
	 */
	
	protected void pickPhotoFromGallery() {
		try {
			// The chosen image's Uri comes back as the result data under PHOTO_SELECT_WITH_DATA.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setType("image/*");
			mParentActivity.startActivityForResult(intent, PHOTO_SELECT_WITH_DATA);
		} catch(ActivityNotFoundException e) {
			List<DialogButtonBean> listbtn = new ArrayList<>();
			listbtn.add(DialogButtonBean.getTextButtonBean(AppMainForMdd.getApp().getString(R.string.common_text_yes),
					null));
			TipDialog.showPureTextMixTipDialog(mParentActivity,
					AppMainForMdd.getApp().getString(R.string.common_text_message_tips), AppMainForMdd.getApp().getString(R.string.resume_photopicker_init_gallery_failed),
					listbtn,false);
		} catch (Throwable ex) {
			String alert = ex.getMessage();
			if (alert == null || alert.length() < 1) {
				alert = mParentActivity.getString(R.string.resume_photopicker_init_gallery_unkown_error);
			}
			List<DialogButtonBean> listbtn = new ArrayList<>();
			listbtn.add(DialogButtonBean.getTextButtonBean(AppMainForMdd.getApp().getString(R.string.common_text_yes),
					null));
			TipDialog.showPureTextMixTipDialog(mParentActivity,
					AppMainForMdd.getApp().getString(R.string.common_text_message_tips), alert,
					listbtn,false);
		}
	}

	/**
	 * 裁剪图片
	 * 
	 * @param file
	 * */
	public void cutImageFromFile(File file){
		// A file from the camera must become a content Uri on API 24 and above before another app
		// may read it.
		Uri contentUri = Uri.fromFile(file);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
			contentUri = FileProvider.getUriForFile(AppMain.getApp(),
					"com.belretor.android.fileprovider", file);//通过FileProvider创建一个content类型的Uri
		}
		cutImage(contentUri);
	}
	/**
	 * A gallery Uri is already readable by the crop app, so it is passed on unchanged.
	 */
	public void cutImageFromUrI(Uri uri){
		cutImage(uri);
	}
	private void cutImage(Uri uri){
		try {
			// The crop writes to a new timestamped file in mPhotoPath, and that path is reported
			// to the callback before launch.
			String photoPath = mPhotoPath+photoFileName();
			File file = new File(photoPath);
			Uri imageUri = Uri.fromFile(file);
			if (mBackPicPathCallback != null) {
				mBackPicPathCallback.backPicPath(photoPath);
			}
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			// The read grant lets the crop app open the source Uri, and the write grant covers the
			// output.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", mImageCutWidth);
			intent.putExtra("aspectY", mImageCutHeight);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", mImageCutWidth);
			intent.putExtra("outputY", mImageCutHeight);
			if (mIsAppPrivate && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// Another app cannot write into the app-private directory, so it gets a content Uri.
				imageUri = FileProvider.getUriForFile(AppMain.getApp(), "com.belretor.android.fileprovider", file);
				// Grant flags cover only the data Uri and ClipData Uris, so the output Uri is put
				// into ClipData for the write grant to reach it.
				intent.setClipData(ClipData.newRawUri("", imageUri));
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			// The crop is written to EXTRA_OUTPUT instead of being returned as a bitmap in the
			// result extras.
			intent.putExtra("return-data", false);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			mParentActivity.startActivityForResult(intent, PHOTO_RESULT_WITH_DATA);
		} catch (Throwable ex) {
			String alert = ex.getMessage();
			if (alert == null || alert.length() < 1) {
				alert = mParentActivity.getString(R.string.resume_photopicker_cut_image_unkown_error);
			}
			List<DialogButtonBean> listbtn = new ArrayList<>();
			listbtn.add(DialogButtonBean.getTextButtonBean(AppMainForMdd.getApp().getString(R.string.common_text_yes),
					null));
			TipDialog.showPureTextMixTipDialog(mParentActivity,
					AppMainForMdd.getApp().getString(R.string.common_text_message_tips), alert,
					listbtn,false);
		}
	}
	
	/**
	 * 根据uri获取路径
	 * 
	 * @param data
	 * @return
	 */
	public static String getPhotoBitmapPath(Intent data) {
		// An empty string means there was no data or no row was found.
		String strRet = "";
		if ((data == null) || (data.getData() == null)) {
			return strRet;
		}
		// A file scheme already carries the path, so no query is needed.
		if (data.getDataString().startsWith("file://")) {
			return data.getData().getPath();
		} else {
			String[] proj = { MediaStore.Images.Media.DATA };
			Activity curAct = AppActivities.getCurrentActivity(); 
			// The query runs on whatever activity is current and reads only the first row's DATA
			// column; the cursor is left to the activity to manage.
			Cursor actualimagecursor = curAct.managedQuery(data.getData(), //
					proj,// Which columns to return
					null, // WHERE clause; which rows to return (all rows)
	                null, // WHERE clause selection arguments (none)
	                null); // Order-by clause (ascending by name)
	        if (actualimagecursor != null) {
				if (actualimagecursor.moveToFirst()) {
					int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					return actualimagecursor.getString(actual_image_column_index);
				}
	        }
		}
		return strRet;
	}

	/**
	 * 根据uri获取路径
	 * */
	public static String getPhotoBitmapPath(Uri uri){
		// Unlike the Intent overload, this one queries every Uri, including file Uris.
		String strRet = "";
		if (uri == null) {
			return strRet;
		}
		String[] proj = { MediaStore.Images.Media.DATA };
		Activity curAct = AppActivities.getCurrentActivity();
		Cursor actualimagecursor = curAct.managedQuery(uri, //
				proj,// Which columns to return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				null); // Order-by clause (ascending by name)
		if (actualimagecursor != null) {
			if (actualimagecursor.moveToFirst()) {
				int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				return actualimagecursor.getString(actual_image_column_index);
			}
		}
		return strRet;

	}

	/**
	 * Inserts an empty MediaStore image row, on external storage when it is mounted and on
	 * internal storage otherwise, and returns the new row's content Uri.
	 */
	private Uri createImageUri(){
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return AppActivities.getCurrentActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		}
		return AppActivities.getCurrentActivity().getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
	}

	/**
	 * 删除临时文件
	 * 
	 * @param tempfile
	 */
	public static void removeTempPhoto(File...tempfile) {
		// Null or missing files are skipped, and the result of delete is ignored.
		for (File file : tempfile) {
			if(file != null && file.exists()){
				file.delete();
			}
		}
	}
}
