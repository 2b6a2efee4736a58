/*
 * Shows a screen for reporting an HR account, optionally about a job. The user picks one report
 * type, writes text limited to INFORM_MAX_CONTENT counted characters and attaches pictures, then
 * the top-right button sends it all. Types come from a dictionary cache or a request and are drawn
 * as tappable labels in mFlexboxLayout. Pictures live in mImageDatas, drawn by ImageAdapter. The
 * listener classes in this package edit that list and the fields mTypeCode, mPicPath, mPhotoPicker
 * and mFlexboxLayout directly. A picture enters through the picker, onActivityResult and
 * setPhotoButtonView. sendFeedBack validates the input, then uploads the text and the Base64
 * pictures.
 */
package com.belretor.android.pages.feedback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.commonutils.SoftKeyboardUtil;
import com.cysanix.android.commonutils.StrUtil;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.feedback.bean.ImageBean;
import com.belretor.android.pages.share.ShareActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.UserPicturePicker;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;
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

/**
 * TextWatcher is implemented only so onTextChanged can refresh the length counter.
 */
public class ReportHrActivity extends MddBasicActivity implements TextWatcher {
    private CommonTopView mTopview;
    private EditText mAdviceContent = null;
    private TextView mDescriptionLength;
    private String mContent = null;
    private TextView mLable;
    private RecyclerView mRvIamge;
    /**
     * Code of the selected report type. It stays null until a type label is tapped, and
     * sendFeedBack refuses to send while it is null or empty.
     */
    String mTypeCode = null;
    /**
     * Compared against StrUtil.getTextSize, not String.length, both in the counter and in
     * sendFeedBack.
     */
    private final int INFORM_MAX_CONTENT = 200;
    UserPicturePicker mPhotoPicker = null;
    FlexboxLayout mFlexboxLayout = null;
    /**
     * Camera output path set by PhotoPickCallback. It is saved under the key picpath in
     * onSaveInstanceState.
     */
    String mPicPath = "";
    Uri mImageUri = null;
    /**
     * Keeps only the most recent thumbnail. Each new picture replaces the reference, and onDestroy
     * recycles the one held last.
     */
    private Bitmap mTakePhotoBitmap = null;
    /**
     * Type list last drawn. TypeClickListener redraws the labels from it, and labels only exist
     * after getFeedBackTypeFinish has set it.
     */
    DataItemResult mResult;
    /**
     * Sent as the type value of the type request. When it equals hr, sendFeedBack also adds
     * hraccid to the query.
     */
    private String mReportType = "hr";
    private String mHraccid = "";
    private String mJobid = "";

    /**
     * Starts this screen with the reported account and job ids as the extras hraccid and jobid,
     * which onInitParams reads back.
     */
    public static void showActivity(Activity activity, String hraccid, String jobid) {
        Intent intent = new Intent();
        intent.putExtra("hraccid", hraccid);
        intent.putExtra("jobid", jobid);
        intent.setClass(activity, ReportHrActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedBundle) {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra makes getStringExtra return null, so these fields can end up null
            // rather than keeping their empty defaults.
            mHraccid = intent.getStringExtra("hraccid");
            mJobid = intent.getStringExtra("jobid");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsClickEvent.setEvent("suggestion");
        mAdviceContent.clearFocus();
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // mPicPath is restored first because onActivityResult reads it for the CAMERA_WITH_DATA result, and
        // the activity may have been recreated while the other screen was open.
        if (savedInstanceState != null) {
            mPicPath = savedInstanceState.getString("picpath");
        }
        setContentView(R.layout.activity_report);
        mTopview = findViewById(R.id.topview);
        mTopview.setBottomDividerVisible(false);
        mTopview.setAppTitle(R.string.message_report);
        mTopview.getRightButton().setTextColor(getResources().getColor(R.color.black_333333));
        mTopview.setRightTitle(R.string.themore_feedback_save_btn_hint);
        // The right title button is the send action. Its listener ends in sendFeedBack().
        mTopview.getRightButton().setOnClickListener(new SendClickListener(this));
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        mFlexboxLayout = findViewById(R.id.type_viewgroup);

        mRvIamge = (RecyclerView) findViewById(R.id.recyclerview);
        mAdviceContent = (EditText) findViewById(R.id.advice_content);
        mAdviceContent.addTextChangedListener(this);
        // While a finger is down on the text box, the parent is told not to intercept touches, so
        // drags scroll the text instead of the enclosing layout. Up and cancel hand touches back.
        // Returning false keeps the normal EditText handling.
        mAdviceContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        mDescriptionLength = (TextView) findViewById(R.id.descriptionLength);
        // Shows the starting count against the limit before any text change has fired.
        mDescriptionLength.setText(String.format(
                getString(R.string.common_text_words_limit_format),
                String.valueOf(mAdviceContent.getText().toString().length()),
                String.valueOf(INFORM_MAX_CONTENT)));

        mAdapter = new ImageAdapter();
        mRvIamge.setNestedScrollingEnabled(false);
        // Each grid row has four columns.
        mRvIamge.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mRvIamge.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only a left gap is added to each cell. Rect offsets are raw pixels, so 16 is not
                // scaled by screen density.
                outRect.left = 16;

            }
        });
        mAdapter.bindToRecyclerView(mRvIamge);
        mAdapter.setOnItemClickListener(new ItemClickListener(this));

        // The list starts with one empty slot, which ImageAdapter draws as the add-photo button.
        ImageBean imageBean = new ImageBean();
        imageBean.setIsempty(true);
        mImageDatas.add(imageBean);
        mAdapter.setNewData(mImageDatas);
        getFeedBackType();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses the same measure that sendFeedBack enforces. Going over the limit only turns the
        // counter red and does not stop typing.
        int currentSize = StrUtil.getTextSize(mAdviceContent.getText().toString());
        String sizeDescription = String.format(
                getString(R.string.common_text_words_limit_format),
                String.valueOf(currentSize),
                String.valueOf(INFORM_MAX_CONTENT));
        if (INFORM_MAX_CONTENT < currentSize) {
            mDescriptionLength.setText(sizeDescription);
            mDescriptionLength.setTextColor(getResources()
                    .getColor(R.color.red_ff5740));
        } else {
            mDescriptionLength.setText(sizeDescription);
            mDescriptionLength.setTextColor(getResources()
                    .getColor(R.color.grey_999999));
        }
    }

    @Override
    protected void backToParentActivity() {
        // Whitespace-only text counts as empty here, so the screen closes without asking.
        mContent = mAdviceContent.getText().toString().trim();
        if (mContent.length() > 0) {
            List<DialogButtonBean> actions = new ArrayList<DialogButtonBean>();
            actions.add(DialogButtonBean.getTextButtonBean(
                    getResources().getString(R.string.common_text_ok),
                    new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                        @Override
                        public void onBtnClick() {
                            SoftKeyboardUtil.hideInputMethod(ReportHrActivity.this);//隐藏键盘
                            // finish runs 200 ms after the keyboard is hidden, posted on a Handler
                            // bound to the calling thread's looper.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }

                            }, 200);
                        }
                    }));
            // The negative button gets no listener, so choosing it only closes the dialog and
            // keeps the screen open.
            actions.add(DialogButtonBean.getNegativeTextButtonBean(
                    getResources().getString(R.string.common_text_no),
                    null));
            TipDialog.showPureTextMixTipDialog(mActivity,
                    getString(R.string.common_text_message_tips),
                    getString(R.string.message_report_content_back_info),
                    actions, false);
        } else {
            SoftKeyboardUtil.hideInputMethod(ReportHrActivity.this);//隐藏键盘
            finish();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a tip dialog: no type
     * selected, then empty trimmed text, then text over the limit. The emptiness check and the
     * sent content use the trimmed text, but the length check measures the untrimmed text.
     * Example: a chosen type and 250 counted characters pass the first two checks and fail the
     * third.
     */
    public void sendFeedBack() {
        mContent = mAdviceContent.getText().toString().trim();
        List<DialogButtonBean> actions = new ArrayList<DialogButtonBean>();

        if (mTypeCode == null || mTypeCode.length() < 1) {
            actions.add(DialogButtonBean.getTextButtonBean(
                    "知道了",
                    null));
            TipDialog.showPureTextMixTipDialog(mActivity, "信息提示",
                    mActivity.getString(R.string.message_report_type_error), actions, false);
            return;
        } else if (mContent.length() < 1) {
            actions.add(DialogButtonBean.getTextButtonBean(
                    "知道了",
                    null));
            TipDialog.showPureTextMixTipDialog(mActivity, "信息提示",
                    mActivity.getString(R.string.message_report_content_empty), actions, false);
            return;
        } else {
            if (StrUtil.getTextSize(mAdviceContent.getText().toString()) > INFORM_MAX_CONTENT) {
                actions.add(DialogButtonBean.getTextButtonBean(
                        "知道了",
                        null));
                TipDialog.showPureTextMixTipDialog(mActivity, "信息提示",
                        mActivity.getString(R.string.message_report_content_max_error), actions, false);
                return;
            } else {
                // Calls the private overload that performs the network request.
                sendFeedBack(mTypeCode, mContent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last thumbnail's pixels once the screen is gone, and clears the field so
        // the bitmap is not recycled twice.
        if (mTakePhotoBitmap != null && !mTakePhotoBitmap.isRecycled()) {
            mTakePhotoBitmap.recycle();
            mTakePhotoBitmap = null;
        }
    }

    /**
     * Compresses the picture at the path, keeps the bytes for upload and a 99x99 thumbnail for
     * display, and fills the first empty slot. If the filled slot is index 0 or 1, a new empty
     * slot is appended. Filling index 2 appends nothing, so three pictures leave no add button.
     * Example: [img, empty] fills index 1 and becomes [img, img, empty]. A null or empty path,
     * empty bytes or an undecodable bitmap change nothing.
     */
    private void setPhotoButtonView(String photoPicPath) {
        if (!TextUtils.isEmpty(photoPicPath)) {
            byte[] resultBytes = BitmapUtil.getBitmapBytesForPath(photoPicPath,
                    // 图片压缩后最大尺寸
                    800, 400,
                    // 图片压缩后最大字节
                    307200);

            if (resultBytes != null && resultBytes.length > 0) {
                mTakePhotoBitmap = BitmapUtil.getBitmapForBytes(resultBytes);

                if (mTakePhotoBitmap != null) {
                    // The decoded bitmap is swapped for its thumbnail, so the field only ever
                    // holds the small version.
                    mTakePhotoBitmap = ShareActivity.createBitmapThumbnail(
                            mTakePhotoBitmap, 99,
                            99);

                    // The cell shows this thumbnail drawable, while the upload uses resultBytes.
                    BitmapDrawable upImageBg = new BitmapDrawable(AppMain.getApp().getResources(), mTakePhotoBitmap);
                    for (int i = 0; i <= mImageDatas.size(); i++) {
                        ImageBean imageBean = mImageDatas.get(i);
                        if (imageBean.isIsempty()) {
                            imageBean.setIsempty(false);
                            imageBean.setDrawable(upImageBg);
                            imageBean.setImagebytes(resultBytes);
                            if (i != 2) {
                                ImageBean emptyImage = new ImageBean();
                                emptyImage.setIsempty(true);
                                mImageDatas.add(emptyImage);
                            }
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Shared with DeleteClickListener, which calls notifyDataSetChanged after editing mImageDatas.
     */
    ImageAdapter mAdapter;

    /**
     * The code keeps filled entries before the empty add slot. sendFeedBack relies on this order,
     * because it stops collecting pictures at the first empty entry.
     */
    List<ImageBean> mImageDatas = new ArrayList<>();

    /**
     * Binds each slot. Empty slots show the add-photo image and hide the delete icon. Filled slots
     * show their drawable and get a delete listener tied to this holder.
     */
    protected class ImageAdapter extends MddBaseQuickAdapter<ImageBean, BaseViewHolder> {

        public ImageAdapter() {
            super(R.layout.message_report_recyclerview_image_cell);
        }

        @Override
        protected void convert(BaseViewHolder helper, ImageBean item) {
            ImageView ivImageView = helper.getView(R.id.iv);
            ImageView ivImageDel = helper.getView(R.id.iv_del);
            if (item.isIsempty()) {
                ivImageView.setImageResource(R.drawable.common_photo_btn);
                ivImageDel.setVisibility(View.GONE);
            } else {
                ivImageDel.setVisibility(View.VISIBLE);
                // setOnClickListener replaces any listener left on a reused view, so each bind
                // installs a fresh one.
                ivImageDel.setOnClickListener(new DeleteClickListener(ReportHrActivity.this, helper));

                ivImageView.setImageDrawable(item.getDrawable());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result CAMERA_WITH_DATA leaves the picture in the file at mPicPath, set earlier by
        // PhotoPickCallback. Result PHOTO_SELECT_WITH_DATA carries the path inside the returned intent. Cancelled
        // results are ignored.
        if (requestCode == UserPicturePicker.CAMERA_WITH_DATA
                && Activity.RESULT_OK == resultCode) {
            if (mPicPath != null && mPicPath.length() >= 1) {
                File f = new File(mPicPath);
                // 表示检查外置SD卡中关于此图片是否存在
                if (f.exists()) {
                    // The picker is rebuilt when it is null, for example after the activity was
                    // recreated. mPicPath survives through the saved state, but mPhotoPicker does
                    // not.
                    if (mPhotoPicker == null)
                        mPhotoPicker = new UserPicturePicker(this, R.string.themore_feedback_photo_up);

                    setPhotoButtonView(mPicPath);

                } else {
                    TipDialog.showTips(R.string.common_error_unkown_reason);
                }
            } else {
                TipDialog.showTips(R.string.common_error_unkown_reason);
            }
        } else if (requestCode == UserPicturePicker.PHOTO_SELECT_WITH_DATA
                && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                // A null or empty path here makes setPhotoButtonView return without changes.
                String photoPath = UserPicturePicker.getPhotoBitmapPath(data);
                setPhotoButtonView(photoPath);

            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Pairs with the restore in setupViews, which reads the same picpath key.
            outState.putString("picpath", mPicPath);
        }
    }


    /*
     *动态添加标签
     */
    final void addChildToFlexboxLayout(String code, String text) {
        // Builds one type label. Its style depends on whether code equals mTypeCode, so redrawing
        // all labels after a selection moves the highlight. mLable only refers to the label added
        // last.
        mLable = new TextView(this);
        FlexboxLayout.LayoutParams flp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins, padding and height are given in dp and converted to pixels with
        // DisplayUtil.dip2px.
        flp.leftMargin = DisplayUtil.dip2px(10, this);
        flp.topMargin = DisplayUtil.dip2px(10, this);
        mLable.setLayoutParams(flp);
        mLable.setGravity(Gravity.CENTER);//位于中间
        mLable.setPadding(DisplayUtil.dip2px(8, this), 0, DisplayUtil.dip2px(8, this), 0);
        mLable.setText(text);
        mLable.setTextSize(14);
        mLable.setHeight(DisplayUtil.dip2px(24, this));
        if (mTypeCode != null && mTypeCode.equals(code)) {
            mLable.setBackgroundResource(R.drawable.bg_rectangle_report_focus);
            mLable.setTextColor(getResources().getColor(R.color.red_ff5740));
        } else {
            mLable.setBackgroundResource(R.drawable.bg_rectangle_report_unfocus);
            mLable.setTextColor(getResources().getColor(R.color.grey_666666));
        }
        // Each label carries its own code in a TypeClickListener, so a tap selects exactly that
        // code.
        mLable.setOnClickListener(new TypeClickListener(this, code));
        mFlexboxLayout.addView(mLable);
    }

    private void getFeedBackType() {
        // The cached type list is handled through clearItemsDataType before it is read. Only a
        // null result from getDictCache leads to the network request.
        AppCoreInfo.getDictDB().clearItemsDataType("dd_feedbacktype_hr", null, 3600);
        DataItemResult dataItemResult = AppCoreInfo.getDictDB().getDictCache("dd_feedbacktype_hr", "");

        if (dataItemResult == null) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", mReportType);
            // Work runs on a new thread and results arrive on the main thread, so onSuc may touch
            // views. The subscription is added to mCompositeDisposable.
            MddRetrofit.getHttpRequest("https://appapi.example/api/").getDdFeedbacktype(map)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MddBaseObserver<DataJsonResult>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            mCompositeDisposable.add(disposable);
                        }

                        @Override
                        public void onSuc(DataJsonResult dataJsonResult) {
                            // This local shadows the field of the same name. getFeedBackTypeFinish
                            // copies it into the field.
                            DataItemResult mResult = dataJsonResult.toDataItemResult();
                            // Only valid list data is cached and drawn. An invalid list, or a
                            // failure handled by the empty onFail, leaves the label area empty.
                            if (mResult.isValidListData()) {
                                AppCoreInfo.getDictDB().setDictCache("dd_feedbacktype_hr", "", mResult);
                                getFeedBackTypeFinish(mResult);
                            }
                        }

                        @Override
                        public void onFail(String message, boolean isNet, DataJsonResult dataJsonResult) {

                        }
                    });
        } else {
            getFeedBackTypeFinish(dataItemResult);
        }
    }

    private void getFeedBackTypeFinish(DataItemResult mResult) {
        // A null or failed result leaves any labels already shown untouched.
        if (mResult == null || mResult.hasError) {
            return;
        }
        if (mResult != null) {
            int sum = mResult.maxCount;
            // All labels are rebuilt from scratch. Entries with an empty value are skipped in this
            // loop.
            mFlexboxLayout.removeAllViews();
            // Stored before drawing so TypeClickListener can redraw the labels from the same list.
            this.mResult = mResult;
            if (mResult.getDataCount() > 0) {
                for (int i = 0; i < sum; i++) {
                    String code = mResult.getItem(i).getString("code");
                    String value = mResult.getItem(i).getString("value");

                    if (!TextUtils.isEmpty(value)) {
                        addChildToFlexboxLayout(code, value);
                    }
                }
            }
        }
    }

    /**
     * Query parameters carry the account id and key, hraccid only when mReportType is hr, and
     * jobid only when it is non-empty. The body carries the text, the type code and the pictures.
     * The waiting tip is shown first and hidden in both onSuc and onFail.
     */
    private void sendFeedBack(String feedBackType, String content) {
        TipDialog.showWaitingTips();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("accountid", UserCoreInfo.getAccountid());
        map.put("key", UserCoreInfo.getKey());
        if (TextUtils.equals("hr", mReportType)) {
            map.put("hraccid", mHraccid);
        }
        if (!TextUtils.isEmpty(mJobid)) {
            map.put("jobid", mJobid);
        }
        Map<String, Object> mapBody = new HashMap<String, Object>();
        mapBody.put("feedback", content);
        // Joins the Base64 of each filled slot with commas and stops at the first empty slot.
        // Example: [imgA, imgB, empty] gives the encoding of A, a comma, then the encoding of B. A
        // list holding only [empty] sends an empty img string.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mImageDatas.size(); i++) {
            if (!mImageDatas.get(i).isIsempty()) {
                if (i == 0) {
                    stringBuilder = new StringBuilder(Base64.encode(mImageDatas.get(i).getImagebytes(), 0
                            , mImageDatas.get(i).getImagebytes().length));
                } else {
                    stringBuilder.append(",");
                    stringBuilder.append(Base64.encode(mImageDatas.get(i).getImagebytes(), 0
                            , mImageDatas.get(i).getImagebytes().length));
                }
            } else {
                break;
            }
        }
        mapBody.put("img", stringBuilder.toString());
        mapBody.put("type", feedBackType);
        MddRetrofit.getHttpRequest("https://appapi.example/api/").add_feedback(map, mapBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(R.string.message_report_success);
                        SoftKeyboardUtil.hideInputMethod(mActivity);//隐藏键盘
                        // On success the screen closes without the leave-confirmation check in
                        // backToParentActivity.
                        finish();
                    }

                    @Override
                    public void onFail(String message, boolean isNet, DataJsonResult dataJsonResult) {
                        TipDialog.hiddenWaitingTips();
                        // The failure text from the observer is shown as-is, and the screen stays
                        // open so the user can retry.
                        TipDialog.showTips(message);
                    }
                });
    }
}
