/*
 * Turns byte arrays and drawable resource ids into BitmapDrawables built on the app's Resources,
 * places the bitmaps of two drawables side by side on one canvas, saves image bytes as a .jpg in
 * the app image cache directory, and rotates a bitmap by the angle BitmapUtil reads for its source
 * path. saveBitmapToSD only encodes the bitmap to bytes through BitmapUtil and hands them to
 * saveImageDataToSD. That method checks its input and the storage, writes the file, asks the media
 * scanner to index it and can show a tip. An empty string means failure and a file path means
 * success.
 */
package com.belretor.android.util;

import com.cysanix.android.commonutils.DisplayUtil;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.device.Storage;
import com.cysanix.android.commonutils.FileUtil;
import com.belretor.module.modulebase.misc.BitmapUtil;
import com.belretor.android.R;
import com.belretor.android.view.dialog.TipDialog;

import java.io.File;

public class BitmapProcessUtil {
	private static final String IMAGE_EXPANDED_NAME=".jpg";
	public static int mRoundCornerPx = 24;

	/**
	 * Returns null when BitmapUtil yields no bitmap for the bytes, so callers must check the
	 * result.
	 */
	public static BitmapDrawable getBitmapDrawableFormByte(byte[] array) {
		Bitmap mBitmap = BitmapUtil.getBitmapForBytes(array);
		if (mBitmap != null) {
			Resources res = AppMain.getApp().getResources();
		    return new BitmapDrawable(res,mBitmap);
		} else {
			return null;
		}
	}
	
	public static BitmapDrawable getBitmapDrawableFormResource(int resId) {
		Resources res = AppMain.getApp().getResources();
		// decodeResource gives null when the resource cannot be decoded as an image, and null is
		// then passed on.
		Bitmap mBitmap = BitmapFactory.decodeResource(res,resId);
		if (mBitmap != null) {
		    return new BitmapDrawable(res,mBitmap);
		} else {
			return null;
		}
	}
	
	/**
	 * Both drawables must be BitmapDrawables or the casts throw ClassCastException; mLarge's
	 * bitmap is drawn on the left and mSmall's on the right.
	 */
	public static BitmapDrawable composeImage(Activity mApp,Drawable mSmall, Drawable mLarge)
	{    
	    Bitmap mBig = ((BitmapDrawable)mSmall).getBitmap();
	    int width = mBig.getWidth();
	    // The padding is four density units, for example 8 pixels at density 2.0.
	    float leftPadding=DisplayUtil.getScreenDensity(AppMain.getApp()) * 4;
	    Bitmap bitmap = ((BitmapDrawable)mLarge).getBitmap();
	    int height = bitmap.getHeight();
	    int scalewidth = bitmap.getWidth();	 
	    // Example: mSmall 100 wide, mLarge 200 wide, padding 8 gives 316 pixels; mLarge is drawn
	    // at x=8 and mSmall at x=216, ending at the right edge.
	    int allwidth=width + scalewidth + (int)(2*leftPadding);
	    // Height comes from mLarge alone, so any part of mSmall below that height falls outside
	    // the canvas.
	    Bitmap newBitmap = Bitmap.createBitmap(allwidth ,height, Bitmap.Config.ARGB_8888);  
	    Canvas canvas = new Canvas(newBitmap);  
	    canvas.drawBitmap(bitmap, leftPadding, 0, null);
	    canvas.drawBitmap(mBig, (scalewidth + 2*leftPadding), 0, null);    	
	    return new BitmapDrawable(mApp.getResources(), newBitmap);
	} 
	
	public static String saveBitmapToSD(Bitmap mBitmap,String saveName,boolean isTips){
	  byte[] imageData = BitmapUtil.getBitmapBytes(mBitmap,-1,-1,-1,-1);
	  return saveImageDataToSD(imageData, saveName, isTips);
	}
	
	
  /**
   * @param saveName  保存到应用图片缓存目录; 去掉原扩展名后统一加上 .jpg
   * @param isTips    是否提示的布尔值
   * @return 返回保存成功后的路径 
   */  
  public static String saveImageDataToSD(byte[] imageData,String  saveName,boolean isTips){
     // Null or empty data returns "" without showing any dialog.
     if (imageData == null || imageData.length < 1)
		return "";

	    // An empty directory string is treated as no storage and reported to the user.
	    String value = Storage.getAppImageCacheDir(""); 
	    if (TextUtils.isEmpty(value)) {
	      TipDialog.showTips(AppMain.getApp().getString(R.string.fans_showpicture_nosdcard_title));
	      return "";
	    }
	
	    // A name whose only dot is its first character, such as ".png", is rejected because
	    // removing the extension would leave nothing.
	    if (TextUtils.isEmpty(saveName) || saveName.lastIndexOf(".") == 0){
	    	TipDialog.showTips(AppMain.getApp().getString(R.string.fans_showpicture_nofile_name));
	    	return "";
	    }
	    
        // Examples: "photo.png" becomes "photo.jpg", "a.b.png" becomes "a.b.jpg", "photo" becomes
        // "photo.jpg"; only the name changes, and the bytes are written as given.
        int pos = saveName.lastIndexOf(".");
        if (pos > -1)
        	saveName = saveName.substring(0,pos);
	    
	    /* 写入到文件中 */
	    saveName += IMAGE_EXPANDED_NAME; // 加上扩展名
	    String mFilePath = value + File.separator + saveName;
	    boolean isSaveFileOk = FileUtil.putFileContents(mFilePath,imageData);
	    
	    // A failed write returns "" with no tip and no scanner broadcast.
	    if (!isSaveFileOk)
	    	return "";
	    // The scanner broadcast lets gallery apps see the new file; any Throwable is swallowed so
	    // the saved path is still returned.
	    try{
	    	Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	    	File file = new File(mFilePath);
	    	Uri uri = Uri.fromFile(file);
	    	intent.setData(uri);
	    	AppMain.getApp().sendBroadcast(intent);
	    }catch(Throwable e) {
	    }
	
	    if (isTips)
	    	TipDialog.showTips(AppMain.getApp().getString(R.string.fans_showpicture_save_success_title)+mFilePath); 
			
	    return mFilePath;
  }  
  
  
	/**
	 * 处理旋转后的图片
	 * @param originpath 原图路径
	 * @param bitmap 原图
	 * @return 返回修正角度过后的图片
	 */
	public static Bitmap picRotate(Bitmap bitmap,String originpath) {
		// A degree of 0 returns the very same instance, so callers must not recycle it as if it
		// were a copy; otherwise a new filtered bitmap is made, and at 90 or 270 degrees its width
		// and height are swapped.
		int degree = BitmapUtil.getBitmapDegree(originpath);
		// 根据旋转角度，生成旋转矩阵
		Bitmap newbitmap = null;
		if (degree != 0) {
			Matrix matrix = new Matrix();
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			matrix.setRotate(degree);
			// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
			newbitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
					true);
		} else {
			newbitmap = bitmap;
		}
		return newbitmap;
	}
  
	
}
