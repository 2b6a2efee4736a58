/*
 * Lets a user write feedback text, pick a feedback type from a row of server-supplied chips,
 * optionally attach one photo, and submit it all in one request. setupViews wires the views and
 * calls getFeedBackType, which fills the chip row from a dictionary cache or from the network
 * through getFeedBackTypeFinish; clicking a chip sets mType and redraws the row. Photo picking
 * goes through UserPicturePicker and comes back in onActivityResult, where setPhotoButtonView
 * stores the compressed bytes in mImageData and shows a thumbnail. sendFeedBack checks text, type
 * and contact before the private overload posts the data, and clicks pass through
 * AvoidFastClickAspectJ before onClickBody handles them.
 */
package com.belretor.android.pages.feedback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.cysanix.android.commonutils.StrUtil;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.share.ShareActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.CommonTextWatcher;
import com.belretor.android.util.CopyTextUtil;
import com.belretor.android.util.StateListSelector;
import com.belretor.android.util.UserPicturePicker;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.data.encoding.Base64;
import com.belretor.module.modulebase.misc.BitmapUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.LightStatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FeedBackActivity extends MddBasicActivity implements View.OnClickListener, TextWatcher {
	/**
	 * Static description of onClick, built once in the static initializer; Factory.makeJP pairs it
	 * with the live arguments on every click so the fast-click aspect gets a join point.
	 */
	private static JoinPoint.StaticPart clickJoinPoint = null;
	private EditText mAdviceContent = null;
	private EditText mUserContactWay = null;
	private Button mSaveBtn;
	private ImageView mDeleteImage;
	/**
	 * Trimmed snapshots taken at submit time; the no-contact confirm button reads these fields
	 * later, so it sends the values from when that dialog opened.
	 */
	private String mContent = null;
	private String mContact = null;
	/**
	 * Code of the selected feedback type; package-private because FeedBackItemClickListener writes
	 * it, and null or empty blocks submission.
	 */
	String mType = null;
	/**
	 * Upper limit for the feedback text, as measured by StrUtil.getTextSize; both the live counter
	 * and the submit check use it.
	 */
	private final int INFORM_MAX_CONTENT = 200;
	/**
	 * Built on each photo-button tap, or after a camera result if missing; its callbacks write
	 * mImageUri and mPicPath back into this activity.
	 */
	private UserPicturePicker mPhotoPicker = null;
	private TextView mDescriptionLength;
	private LoadingTextView mLoadingTtext = null;
	/**
	 * Holds one chip TextView per feedback type; FeedBackItemClickListener empties and refills it.
	 */
	FlexboxLayout mFlexboxLayout = null;
	/**
	 * Most recently built chip; each call to addChildToFlexboxLayout overwrites it.
	 */
	private TextView lable;
	private CommonTopView topview;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("FeedBackActivity.java", FeedBackActivity.class);
		clickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.feedback.FeedBackActivity",
						"android.view.View", "v", "", "void"), 273);
	}

	/**
	 * Starts the screen with an empty intent; no extras are needed because onInitParams reads
	 * nothing.
	 */
	public static void showActivity(Activity activity){

		Intent intent = new Intent();
		intent.setClass(activity,FeedBackActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onInitParams(Bundle savedInstanceState) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs a statistics event each time the screen comes to the foreground, including when it
		// returns from the photo picker.
		StatisticsClickEvent.setEvent("suggestion");
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		// mPicPath has to be restored before any result arrives. If the activity is recreated
		// while the picker is in front, the CAMERA_WITH_DATA branch would otherwise find an empty path and
		// show the error tip.
		if (savedInstanceState != null) {
			mPicPath = savedInstanceState.getString("picpath");
		}
		setContentView(R.layout.activity_feed_back);

		topview = (CommonTopView) findViewById(R.id.topview);
		topview.setAppTitle(R.string.my_feed_back);
		LightStatusBarCompat.setLightStatusBar(getWindow(), true);

		mSaveBtn = (Button) findViewById(R.id.save_feddback_btn);
		mSaveBtn.setOnClickListener(this);
		mDeleteImage = (ImageView) findViewById(R.id.content_clean);
		mBulePhoto = (ImageView) findViewById(R.id.feedback_bule_photo);
		mDeleteImage.setOnClickListener(this);
		mPhotoImage = (ImageButton) findViewById(R.id.photo_image);
		mPhotoImage.setOnClickListener(this);

		mFeedBackTypeLy = (LinearLayout) findViewById(R.id.feedback_type_layout_all);
		mLoadingTtext = (LoadingTextView) findViewById(R.id.loadingview);

		mFlexboxLayout = (FlexboxLayout) findViewById(R.id.type_viewgroup);
		// The same selector is kept in drawable so that deleting a photo can put the default
		// button image back.
		drawable = StateListSelector.getDrawableSelector(this, R.drawable.common_photo_btn,
				R.drawable.common_photo_btn_focus);
		mPhotoImage.setImageDrawable(drawable);
		mAdviceContent = (EditText) findViewById(R.id.advice_content);
		mAdviceContent.addTextChangedListener(this);
		mAdviceContent.setOnClickListener(this);
		mAdviceContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent ev) {

				// Stops the scrolling parent from intercepting the gesture while a finger is down
				// on the text box, so long text can scroll inside it; UP and CANCEL hand
				// interception back, and returning false still lets the EditText handle the touch.
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					view.getParent().requestDisallowInterceptTouchEvent(true);
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					view.getParent().requestDisallowInterceptTouchEvent(false);
				} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
					view.getParent().requestDisallowInterceptTouchEvent(false);
				}

				return false;
			}

		});
		mDescriptionLength = (TextView) findViewById(R.id.descriptionLength);
		// The first counter uses the plain character length of any restored text, while later
		// updates in onTextChanged use StrUtil.getTextSize.
		mDescriptionLength.setText(String.format(getString(R.string.common_text_words_limit_format),
				String.valueOf(mAdviceContent.getText().toString().length()), String.valueOf(INFORM_MAX_CONTENT)));
		mUserContactWay = (EditText) findViewById(R.id.advice_user_contact_way);
		// CommonTextWatcher ties the contact field to the clear icon R.id.content_clean, whose
		// click in onClickBody empties this field.
		CommonTextWatcher.bind(mUserContactWay, R.id.content_clean);
		mUserContactWay.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int action, KeyEvent keyEvent) {
				// While a tip or waiting dialog is showing, the action key is consumed so a second
				// submission does not start.
				if (TipDialog.isAlertShowing() || TipDialog.isWatingDialogShowing()) {
					return true;
				}
				// A hardware Enter arrives as DOWN then UP: DOWN is only consumed and UP submits,
				// so one press sends once; a soft-keyboard action with no KeyEvent submits
				// directly.
				if (keyEvent != null && KeyEvent.ACTION_DOWN == keyEvent.getAction()) {
					return true;
				} else if (keyEvent != null && KeyEvent.ACTION_UP == keyEvent.getAction()) {
					sendFeedBack();
					return false;
				}
				sendFeedBack();
				return true;
			}
		});
		// Loads the feedback types last, after every view it touches (loading view, chip row, type
		// layout) has been found.
		getFeedBackType();
	}

	@Override
	protected void backToParentActivity() {
		mContent = mAdviceContent.getText().toString().trim();
		// Only the trimmed feedback text decides whether to ask; a filled contact field or an
		// attached photo alone exits without confirmation.
		if (mContent.length() > 0) {
			// 有未提交的内容时确认是否退出
			List<DialogButtonBean> btnList = new ArrayList<>();
			btnList.add(DialogButtonBean.getTextButtonBean(getResources().getString(R.string.common_text_ok), new MixTipDialogActivity.MixDialogOnBtnClickListener() {

				@Override
				public void onBtnClick() {
					SoftKeyboardUtil.hideInputMethod(FeedBackActivity.this);
					// The keyboard is hidden first and finish runs 200 ms later, giving the input
					// method time to close before the activity goes.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 200L);
				}
			}));
			btnList.add(DialogButtonBean.getNegativeTextButtonBean(getResources().getString(R.string.common_text_no), null));
			TipDialog.showPureTextMixTipDialog(mActivity, getString(R.string.common_text_message_tips),
					getString(R.string.themore_feedback_tips_exit_confirm), btnList, false);
		} else {
			SoftKeyboardUtil.hideInputMethod(this);
			finish();
		}
	}

	/**
	 * Real click handling, reached from onClick through FeedBackActivityClickClosure once
	 * AvoidFastClickAspectJ lets the click through; it is static, so the activity arrives as a
	 * parameter.
	 */
	static final void onClickBody(final FeedBackActivity activity, View view, JoinPoint joinPoint) {
		switch (view.getId()) {
		case R.id.save_feddback_btn:
			activity.sendFeedBack();
			break;
		case R.id.content_clean:
			// Clears only the contact field; the feedback text has no clear button here.
			activity.mUserContactWay.setText("");
			break;
		case R.id.photo_image:
			// A new picker is made for each tap, and mHasImage tells it whether to offer deleting
			// the current photo.
			activity.mPhotoPicker = new UserPicturePicker(activity, R.string.themore_feedback_photo_up);
			activity.mPhotoPicker.showPickerChoice(new UserPicturePicker.PictureCallback() {

				@Override
				public void deletePhoto() {
					List<DialogButtonBean> btnList = new ArrayList<>();
					btnList.add(DialogButtonBean.getTextButtonBean(activity.getResources().getString(R.string.common_text_ok), new MixTipDialogActivity.MixDialogOnBtnClickListener() {

						@Override
						public void onBtnClick() {
							// Resets to the no-photo state: default button image, an empty byte
							// array rather than null, the flag off and the blue dot hidden.
							activity.mPhotoImage.setImageDrawable(activity.drawable);
							activity.mImageData = new byte[0];
							activity.mHasImage = false;
							activity.mBulePhoto.setVisibility(View.GONE);
						}
					}));
					btnList.add(DialogButtonBean.getNegativeTextButtonBean(activity.getResources().getString(R.string.common_text_no), null));

					TipDialog.showPureTextMixTipDialog(activity.mActivity, activity.getResources().getString(R.string.common_text_message_tips),
							activity.getResources().getString(R.string.resume_photopicker_delete_msg),btnList, false);
				}

				@Override
				public void backPicUri(Uri uri) {
					// Stores the values the picker hands back; the CAMERA_WITH_DATA result reads mPicPath.
					activity.mImageUri = uri;
				}

				@Override
				public void backPicPath(String picpath) {
					activity.mPicPath = picpath;
				}
			}, activity.mHasImage);
			break;
		default:
			break;
		}
	}

	// 点击经 AvoidFastClickAspectJ 处理，防止快速重复点击
	@Override
	public void onClick(View view) {
		// Builds the join point for this click and hands the aspect a closure over (activity,
		// view, join point); the aspect decides whether onClickBody runs.
		JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
		AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
		Object[] args = {this, view, joinPoint};
		aspect.avoidViewFastClick(new FeedBackActivityClickClosure(args).linkClosureAndJoinPoint(69648));
	}

	/**
	 * Checks run in order: empty text, text over the limit, missing type, missing contact; the
	 * first that fails shows its tip and stops. A missing contact only asks for confirmation, and
	 * confirming still sends.
	 */
	public void sendFeedBack() {
		// 反馈内容
		mContent = mAdviceContent.getText().toString().trim();
		// 反馈人联系方式
		mContact = mUserContactWay.getText().toString().trim();
		List<DialogButtonBean> btnList = new ArrayList<>();
		if (mContent.length() < 1) {
			// 没有内容
			btnList.add(DialogButtonBean.getTextButtonBean("知道了", null));
			TipDialog.showPureTextMixTipDialog(mActivity, "信息提示",
					mActivity.getString(R.string.themore_feedback_tips_no_content),btnList, false);
		} else if (StrUtil.getTextSize(mAdviceContent.getText().toString()) > INFORM_MAX_CONTENT) {
			// 内容大于200字
			btnList.add(DialogButtonBean.getTextButtonBean("知道了", null));
			TipDialog.showPureTextMixTipDialog(mActivity, "信息提示", mActivity.getString(R.string.themore_feedback_tips_over_content),
					btnList, false);
		} else {
			if (mType == null || mType.length() < 1) {
				// 无反馈类型
				btnList.add(DialogButtonBean.getTextButtonBean("知道了", null));
				TipDialog.showPureTextMixTipDialog(mActivity, "信息提示", mActivity.getString(R.string.themore_feedback_tips_no_type),
						btnList, false);
			} else {
				if (mContact.length() < 1) {
					// 无联系方式
					btnList.add(DialogButtonBean.getTextButtonBean("确定", new MixTipDialogActivity.MixDialogOnBtnClickListener() {

						@Override
						public void onBtnClick() {
							// Runs only when the user confirms, reading the fields this method set
							// just before it opened the dialog.
							sendFeedBack(mType, mContact, mImageData, mContent);
						}
					}));
					btnList.add(DialogButtonBean.getTextButtonBean("取消", null));
					TipDialog.showPureTextMixTipDialog(mActivity, "信息提示", mActivity.getString(R.string.themore_feedback_tips_no_contact),
							btnList, false);
				} else {
					sendFeedBack(mType, mContact, mImageData, mContent);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the thumbnail bitmap with the screen; the null check covers a screen where no
		// photo was ever set.
		if (mTakePhotoBitmap != null && !mTakePhotoBitmap.isRecycled()) {
			mTakePhotoBitmap.recycle();
			mTakePhotoBitmap = null;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Recounts the whole text on every change instead of using the change offsets; for example
		// 201 turns the counter red and 200 keeps it grey.
		int nc = StrUtil.getTextSize(mAdviceContent.getText().toString());
		String countdesc = String.format(getString(R.string.common_text_words_limit_format), String.valueOf(nc),
				String.valueOf(INFORM_MAX_CONTENT));
		if (INFORM_MAX_CONTENT < nc) {
			mDescriptionLength.setText(countdesc);
			mDescriptionLength.setTextColor(getResources().getColor(R.color.red_ff5740));
		} else {
			mDescriptionLength.setText(countdesc);
			mDescriptionLength.setTextColor(getResources().getColor(R.color.grey_999999));
		}
	}

	/**
	 * Set by the picker's backPicUri callback.
	 */
	Uri mImageUri;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CAMERA_WITH_DATA carries no data, so it relies on mPicPath being set earlier. PHOTO_SELECT_WITH_DATA reads the path
		// from the result intent.
		if (requestCode == UserPicturePicker.CAMERA_WITH_DATA && RESULT_OK == resultCode) {
			// A missing path and a missing file both show the same generic error tip and leave the
			// current photo unchanged.
			if (mPicPath == null || mPicPath.length() < 1) {
				TipDialog.showTips(R.string.common_error_unkown_reason);
				return;
			}
			File file = new File(mPicPath);
			if (!file.exists()) {
				TipDialog.showTips(R.string.common_error_unkown_reason);
				return;
			}
			// mPhotoPicker is not saved in the bundle, so it is rebuilt here if the activity was
			// recreated while the camera was open.
			if (mPhotoPicker == null) {
				mPhotoPicker = new UserPicturePicker(FeedBackActivity.this, R.string.themore_feedback_photo_up);
			}
			mBulePhoto.setVisibility(View.VISIBLE);
			setPhotoButtonView(mPicPath);
		} else if (requestCode == UserPicturePicker.PHOTO_SELECT_WITH_DATA && RESULT_OK == resultCode && data != null) {
			// Gallery results carry the image in the intent, so the path comes from data instead
			// of mPicPath.
			String fileName = UserPicturePicker.getPhotoBitmapPath(data);
			mBulePhoto.setVisibility(View.VISIBLE);
			setPhotoButtonView(fileName);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Saves the camera output path so setupViews can restore it if the activity is
			// recreated while the camera is in front.
			outState.putString("picpath", mPicPath);
		}
	}

	/**
	 * Builds one chip: 24dp high, 10dp left and top margins, 8dp side padding, 14sp text. The chip
	 * whose code equals mType gets the red border and text and all others the grey style; each
	 * chip gets its own FeedBackItemClickListener holding its code.
	 */
	final void addChildToFlexboxLayout(String type, String lable_text) {

		lable = new TextView(this);
		FlexboxLayout.LayoutParams layoupParam = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoupParam.leftMargin = DisplayUtil.dip2px(10, FeedBackActivity.this);
		layoupParam.topMargin = DisplayUtil.dip2px(10, FeedBackActivity.this);

		lable.setLayoutParams(layoupParam);
		lable.setGravity(Gravity.CENTER);
		lable.setPadding(DisplayUtil.dip2px(8, FeedBackActivity.this), 0,
				DisplayUtil.dip2px(8, FeedBackActivity.this), 0);
		lable.setText(lable_text);
		lable.setTextSize(14);
		lable.setHeight(DisplayUtil.dip2px(24, FeedBackActivity.this));
		if (mType != null && mType.equals(type)) {
			lable.setBackgroundResource(R.drawable.bg_rectangle_stroke_corners2);
			lable.setTextColor(getResources().getColor(R.color.red_ff5740));
		} else {
			lable.setBackgroundResource(R.drawable.bg_rectangle_stroke_corners2_grey_dcdcdc);
			lable.setTextColor(getResources().getColor(R.color.grey_666666));
		}
		lable.setOnClickListener(new FeedBackItemClickListener(this, type));

		mFlexboxLayout.addView(lable);
	}

	/**
	 * Type list last shown; chip clicks rebuild the row from it, and getFeedBackTypeFinish sets it
	 * before adding any chip.
	 */
	DataItemResult mResult;

	/**
	 * 获取用户反馈类型
	 */

	private void getFeedBackType() {
		String itemName = "dd_feedbacktype";
		// 用户反馈缓存时效
		AppCoreInfo.getDictDB().clearItemsDataType(itemName, null, 3600);
		DataItemResult getCache = AppCoreInfo.getDictDB().getDictCache(itemName, "");
		if (getCache == null) {
			// Requests on a new thread and delivers on the main thread because the callbacks touch
			// views; the disposable goes into mCompositeDisposable.
			MddRetrofit.getHttpRequest("https://appapi.service.example/miduoduo/").get_dd_feedbacktype()
					.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new MddBaseObserver<DataJsonResult>() {
						@Override
						public void onSubscribe(Disposable d) {
							mCompositeDisposable.add(d);
						}

						@Override
						public void onSuc(DataJsonResult result) {
							DataItemResult resultBody = result.getChildResult("resultbody");
							// Only a valid list is cached, but any result is still passed on so an
							// error can be shown.
							if (resultBody.isValidListData()) {
								// 缓存反馈类型
								AppCoreInfo.getDictDB().setDictCache("dd_feedbacktype", "", resultBody);
							}
							getFeedBackTypeFinish(resultBody);
						}

						@Override
						public void onFail(String message, boolean isNetError, DataJsonResult resultBody) {
							// On failure the body's resultbody child is passed on, so
							// getFeedBackTypeFinish can show its error and offer a retry.
							DataItemResult result = resultBody.getChildResult("resultbody");
							getFeedBackTypeFinish(result);
						}
					});
		} else {
			getFeedBackTypeFinish(getCache);
		}

	}

	private void getFeedBackTypeFinish(DataItemResult resultBody) {
		// An error result shows the error view, whose click runs getFeedBackType again from the
		// start; a null result changes nothing.
		if (resultBody != null && resultBody.hasError) {
			mLoadingTtext.showErrorLoadingView(resultBody.message);
			mLoadingTtext.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
				@Override
				public void onCommonLoadClick(int loadStyle) {
					getFeedBackType();
				}
			});
		} else {
			if (resultBody != null) {
				mLoadingTtext.hiddenLoadingView();
				int dataCount = resultBody.getDataCount();
				// Old chips are removed before adding, so a retry or reload does not duplicate
				// them; items with an empty value get no chip, yet the section is shown whenever
				// the list has any item.
				mFlexboxLayout.removeAllViews();
				mResult = resultBody;
				if (resultBody.getDataCount() > 0) {
					for (int i = 0; i < dataCount; i++) {
						String type = resultBody.getItem(i).getString("code");
						String lableText = resultBody.getItem(i).getString("value");
						if (!TextUtils.isEmpty(lableText)) {
							addChildToFlexboxLayout(type, lableText);
						}
					}
					mFeedBackTypeLy.setVisibility(View.VISIBLE);
				} else {
					// With no types the section is hidden but keeps its space, since INVISIBLE is
					// used rather than GONE.
					mFeedBackTypeLy.setVisibility(View.INVISIBLE);
					mLoadingTtext.hiddenLoadingView();
				}
			}
		}
	}

	/*******************************
	 * 反馈功能
	 *********************************/
	/**
	 * 发送反馈
	 */

	private void sendFeedBack(String type, String content, byte[] imgByte, String feedback) {
		// Account id and key go in a map separate from the feedback fields, and both maps are
		// passed to add_feedback.
		Map<String, Object> publicparams = new HashMap<String, Object>();
		publicparams.put("accountid", UserCoreInfo.getAccountid());
		publicparams.put("key", UserCoreInfo.getKey());

		Map<String, Object> parameterMap = new HashMap<String, Object>();
		parameterMap.put("type", type);
		// The second argument, the contact value from sendFeedBack, is sent under contact.
		parameterMap.put("contact", content);
		if (imgByte != null) {
			// The whole byte array is Base64-encoded and sent under img.
			String imgData = Base64.encode(imgByte, 0, imgByte.length);
			parameterMap.put("img", imgData);
		}
		parameterMap.put("feedback", feedback);

		MddRetrofit.getHttpRequest("https://appapi.service.example/api/").add_feedback(publicparams, parameterMap)
				.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new MddBaseObserver<DataJsonResult>() {
					@Override
					public void onSubscribe(Disposable d) {
						mCompositeDisposable.add(d);
					}

					@Override
					public void onSuc(DataJsonResult resultBody) {
						// Success shows a dialog whose two buttons both close the screen.
						showFeedBackDialog();
					}

					@Override
					public void onFail(String message, boolean isNetError, DataJsonResult resultBody) {
						// Failure shows the message in a tip and keeps the screen open with the
						// entered data, so the user can send again.
						List<DialogButtonBean> btnList = new ArrayList<>();
						btnList.add(DialogButtonBean.getTextButtonBean("知道了", null));
						TipDialog.showPureTextMixTipDialog(mActivity, "信息提示", message,btnList, false);
					}
				});
	}

	/*******************************
	 * 选择照片功能
	 *********************************/
	ImageView mBulePhoto; // 蓝色的点点
	/**
	 * Camera output path, written by the picker callback and saved in onSaveInstanceState; empty
	 * means no camera path has been set.
	 */
	String mPicPath = "";
	Drawable drawable = null;
	ImageButton mPhotoImage;
	private Bitmap mTakePhotoBitmap = null;
	private LinearLayout mFeedBackTypeLy;
	/**
	 * Compressed bytes of the chosen photo, the payload sent as img; mHasImage tells the picker
	 * whether a photo is attached.
	 */
	byte[] mImageData = new byte[0];
	boolean mHasImage = false;

	private void setPhotoButtonView(String imagePath) {
		if (TextUtils.isEmpty(imagePath)) {
			return;
		}

		// BitmapUtil reads and compresses the file with the limits given here; null or empty bytes
		// leave the current photo as it is.
		byte[] imgBytes = BitmapUtil.getBitmapBytesForPath(imagePath, 800, 400, 307200);

		if (imgBytes == null || imgBytes.length <= 0) {
			return;
		}

		mTakePhotoBitmap = BitmapUtil.getBitmapForBytes(imgBytes);

		if (mPhotoImage == null || mTakePhotoBitmap == null) {
			return;
		}

		if (mPhotoImage.getDrawable() instanceof BitmapDrawable) {
			// Recycles the previous thumbnail's bitmap before it is replaced, so repeated picks do
			// not keep old bitmaps alive.
			Bitmap oldBitmap = ((BitmapDrawable) mPhotoImage.getDrawable()).getBitmap();
			if (oldBitmap != null && !oldBitmap.isRecycled()) {
				oldBitmap.recycle();
			}
		}

		// The button shows only a 99 x 99 thumbnail, while mImageData keeps the compressed full
		// bytes for upload.
		mTakePhotoBitmap = ShareActivity.createBitmapThumbnail(mTakePhotoBitmap, 99, 99);
		Drawable d = new BitmapDrawable(AppMain.getApp().getResources(), mTakePhotoBitmap);
		mPhotoImage.setImageDrawable(d);
		mHasImage = true;
		mImageData = imgBytes;

	}


	/**
	 * Success dialog: one button logs suggestion_copy, calls CopyTextUtil.copyWxName and finishes;
	 * the other logs suggestion_iknow and finishes.
	 */
	private void showFeedBackDialog() {
		List<DialogButtonBean> btnList = new ArrayList<>();
		btnList.add(DialogButtonBean.getBackgroundButtonBean(getString(R.string.job_related_tips_guide_wx_copy_name), new MixTipDialogActivity.MixDialogOnBtnClickListener() {

			@Override
			public void onBtnClick() {
				StatisticsClickEvent.setEvent("suggestion_copy");
				CopyTextUtil.copyWxName(mActivity);
				finish();
			}
		}));
		
		btnList.add(DialogButtonBean.getBorderButtonBean(getString(R.string.common_text_dialog_msg_remind_known), new MixTipDialogActivity.MixDialogOnBtnClickListener() {

			@Override
			public void onBtnClick() {
				StatisticsClickEvent.setEvent("suggestion_iknow");
				finish();
			}
		}));
		TipDialog.showTextImgMixTipDialog(mActivity, getString(R.string.themore_feedback_save_btn_ok), getString(R.string.themore_feedback_save_dialog), R.drawable.feedback_code,
				btnList, false);
	}
}
