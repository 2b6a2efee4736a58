/*
 * Shows up to four resume image attachments in a four-column grid, lets the user add one by camera
 * or gallery or delete one, and reports the final set back to the calling screen. The list
 * mImageDatas drives the grid: it holds the real attachments and, while fewer than four exist, one
 * trailing item flagged isempty that serves as the add slot. setupViews starts the first load
 * through the presenter. Its callbacks getImageListSuccess, uploadImageSuccess and delImageSuccess
 * edit that list in place and refresh the adapter. Picked images pass through onActivityResult,
 * Luban compression and a size check before uploadImage sends them. Leaving by back or the top bar
 * runs backAction, which returns the attachment ids and a changed flag.
 */
package com.belretor.android.pages.resume.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.base.MddBasicMVPActivity;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.common.rxbus.event.ResumeChangeEvent;
import com.belretor.android.pages.resume.ResumeUploadImageContract;
import com.belretor.android.pages.resume.presenter.ResumeUploadImagePresenter;
import com.belretor.android.pages.resume.util.FormatImageDataUtil;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.ImageUploadCheckUtil;
import com.belretor.android.util.UserPicturePicker;
import com.belretor.android.view.dialog.TipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statusbar.LightStatusBarCompat;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 简历附件界面
 */

public class ResumeUploadImageActivity extends MddBasicMVPActivity<ResumeUploadImageContract.View, ResumeUploadImageContract.Presenter> implements ResumeUploadImageContract.View {
    /**
     * Request code under which showActivity starts this screen, so the caller can match the result
     * that backAction sets.
     */
    private static int IMAGE_BACK_REQUEST = 555;
    @BindView(R.id.top_view)
    CommonTopView mTopView;
    @BindView(R.id.loadingview)
    LoadingTextView mLoadingview;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_foot)
    TextView tvFoot;


    private ImageAdapter mAdapter; // 图片适配器
    private File mCameraFile = null; // 照片
    /**
     * Camera output path, set by the picker's backPicPath callback; onActivityResult reads it when
     * request 3023 returns.
     */
    private String mPicPath = "";
    /**
     * Set by the upload and delete success callbacks and sent back as the change extra.
     */
    private boolean hasChanged = false;
    /**
     * Null until the first list load succeeds; after that it holds at most four items, and the
     * last may be the isempty placeholder.
     */
    private List<DataItemDetail> mImageDatas; // 图片集合


    /**
     * The caller receives the images and change extras in its own onActivityResult under
     * IMAGE_BACK_REQUEST.
     */
    public static void showActivity(MddBasicActivity act) {
        Intent toIntent = new Intent();
        toIntent.setClass(act, ResumeUploadImageActivity.class);
        act.startActivityForResult(toIntent, IMAGE_BACK_REQUEST);
    }


    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_resume_upload_image);
        setTitle(R.string.activity_title_resume_upload_image);
        // Must follow setContentView so the bound ids exist, and must precede initViewOrEvent,
        // which uses the bound fields.
        ButterKnife.bind(this);
        initViewOrEvent();
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
    }


    @Override
    protected ResumeUploadImageContract.Presenter createPresenter() {
        return new ResumeUploadImagePresenter();
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }


    private void initViewOrEvent() {

        // Hides the grid and shows the loading view until the first list arrives.
        showViews("load");
        mAdapter = new ImageAdapter();
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mAdapter.bindToRecyclerView(recyclerview);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are ignored until a list has loaded, because mImageDatas is still null
                // before that.
                if (mImageDatas != null && mImageDatas.size() > 0)
                    setResumePhoto(position);
            }
        });

        mLoadingview.setOnLoadingClick(new LoadingTextView.CommonLoadClick() {
            @Override
            public void onCommonLoadClick(int type) {
                // A retry from the loading view's error state switches back to loading and fetches
                // the list again.
                showViews("load");
                getImageList();
            }
        });

        getImageList();

    }

    /**
     * Opens the picker for the tapped cell and decides whether it offers delete. Any cell except
     * the last holds a real image and can be deleted. The last cell can be deleted only in a full
     * list of four real images. For [A, B, C, D], tapping index 3 allows delete. For [A, B, empty]
     * at index 2, or [A, B, C, empty] at index 3, delete is not offered because that cell is the
     * add slot.
     */
    private void setResumePhoto(final int position) {
        boolean isCanDeleteImage = true;
        if (position == mImageDatas.size() - 1) {
            if (mImageDatas.size() == 4 && position == 3) {
                if (!mImageDatas.get(3).getBoolean("isempty")) {
                    isCanDeleteImage = true;
                } else {
                    isCanDeleteImage = false;
                }

            } else {
                isCanDeleteImage = false;
            }
        }
        UserPicturePicker picBack = new UserPicturePicker(this, R.string.themore_feedback_photo_up);
        picBack.showResumePic(new UserPicturePicker.PictureCallback() {
            @Override
            public void deletePhoto() {
                List<DialogButtonBean> btnListBeans = new ArrayList<>();
                btnListBeans.add(DialogButtonBean.getTextButtonBean(getString(R.string.common_text_ok), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                    @Override
                    public void onBtnClick() {
                            delImage(position);
                    }
                }));
                btnListBeans.add(DialogButtonBean.getNegativeTextButtonBean(getString(R.string.common_text_no), null));
                // Deletion starts only after the user confirms here; the confirm button calls
                // delImage with the tapped position.
                TipDialog.showPureTextMixTipDialog(mActivity, "", getString(R.string.resume_photopicker_delete_msg), btnListBeans, false);
            }

            @Override
            public void backPicPath(String picPath) {
                // Only the path is kept at this point; the file is opened in onActivityResult
                // after the camera reports success.
                mPicPath = picPath;

            }

            @Override
            public void backPicUri(Uri imageUri) {
            }
        }, isCanDeleteImage);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick falls through without any message.
        if (resultCode == RESULT_OK) {
            // The file at mPicPath is checked before use, because the picker supplied only a path.
            if (requestCode == 3023) { // 拍照返回
                mCameraFile = new File(mPicPath);
                if (mCameraFile.exists()) {
                    compressAndUpLoad(mCameraFile);
                } else {
                    TipDialog.showTips(R.string.common_error_unkown_reason);
                }
            } else if (requestCode == 3026) { // 相册返回
                // On gallery return, the file path is resolved from the returned intent.
                String picturePath = UserPicturePicker.getPhotoBitmapPath(data);
                File picFile = new File(picturePath);
                if (picFile.exists()) {
                    compressAndUpLoad(picFile);
                } else {
                    TipDialog.showTips(getResources().getString(R.string.common_error_unkown_reason));
                }
            }
        }
    }

    /**
     * 压缩和上传图片
     */
    public void compressAndUpLoad(final File picFile) {
        // Compresses asynchronously into getPhotoPath. Paths for which the filter returns false,
        // meaning empty ones or those ending in .gif in any case, are excluded from compression.
        Luban.with(this)
                .load(picFile)
                .ignoreBy(2000)
                .setTargetDir(getPhotoPath())                        // 设置压缩后文件存储位置
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith
                                (".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        if (mActivity != null && !mActivity.isDestroyed()) {
                            // The screen may have closed before compression finishes, so the check
                            // above guards this step; any non-zero size-check result stops the
                            // upload here.
                            int checkF = ImageUploadCheckUtil.checkUploadFileSizeAndBytes(file.getAbsolutePath());
                            if (checkF == 0) {
                                uploadImage(file);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression error shows a generic message and uploads nothing.
                        TipDialog.showTips(getResources().getString(R.string.common_error_unkown_reason));
                    }
                }).launch();    //启动压缩


    }

    // 图片适配器
    protected class ImageAdapter extends BaseQuickAdapter<DataItemDetail, BaseViewHolder> {
        /**
         * Built once in the constructor and reused for every cell's Glide load.
         */
        RequestOptions options;

        public ImageAdapter() {
            super(R.layout.resume_recyclerview_image_cell);
            options = new RequestOptions()
                    .centerInside()
                    .error(R.drawable.common_load_icon_default)
                    .priority(Priority.HIGH)
                    .disallowHardwareConfig();
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            ImageView imageView = helper.getView(R.id.iv);

            // The placeholder has no attachid, so it shows the grey add icon instead of a network
            // image.
            if (item.getBoolean("isempty")) {
                imageView.setImageResource(R.drawable.resume_picture_grey);
            } else {
                // Real items load from a URL built from their attachid; on failure the default
                // icon from options is shown.
                String path = FormatImageDataUtil.getBitmapUrl(item.getString("attachid"));

                Glide.with(mActivity).load(path).apply(options).into(imageView);
            }


        }
    }


    /**
     * Returns the first external pictures directory reported for the app, with a trailing
     * separator, and creates it if needed. When no directory is reported, it returns an empty
     * string.
     */
    public String getPhotoPath() {
        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(this, Environment.DIRECTORY_PICTURES);
        String strPicturePath = "";
        if (externalFilesDirs != null && externalFilesDirs.length > 0) {
            strPicturePath = externalFilesDirs[0].getAbsolutePath() + File.separator;
        }
        File dirPhoto = new File(strPicturePath);
        dirPhoto.mkdirs();

        return strPicturePath;
    }

    /**
     * 获取图片集合
     */
    public void getImageList() {
        // The presenter answers through getImageListSuccess or getImageListFail.
        mPresenter.getImageList();
    }

                    @Override
                    public void getImageListSuccess(DataJsonResult value) {
                        // Network callbacks can arrive after the screen has closed; nothing is
                        // changed in that case.
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        mLoadingview.setVisibility(View.GONE);
                        showViews("date");
                        // The attachments are read from the resultbody child of the response.
                        DataItemResult result = value.getChildResult("resultbody");
                        List<DataItemDetail> list = result.getDataList();
                        mImageDatas = new ArrayList<>();
                        mImageDatas = FormatImageDataUtil.setImageData(list, "attachid");
                        // Fewer than four real images leaves room to add, so a placeholder is
                        // appended as the add slot. An empty response becomes [empty], and four
                        // images get no placeholder.
                        if (mImageDatas.size() < 4) {
                            DataItemDetail dataItemDetail = new DataItemDetail();
                            dataItemDetail.setBooleanValue("isempty", true);
                            mImageDatas.add(dataItemDetail);
                        }
                        mAdapter.setNewData(mImageDatas);
                    }

                    @Override
                    public void getImageListFail(String errMsg, boolean isNetError, DataJsonResult value) {
                        // The loading view shows the error text and offers the retry that
                        // initViewOrEvent handles.
                        TipDialog.hiddenWaitingTips();
                        showViews("load");
                        mLoadingview.showErrorLoadingView(errMsg);

                    }

    /**
     * 上传图片附件
     */
    public void uploadImage(final File file) {

        // No upload while all four slots hold real images.
        if (mImageDatas != null && mImageDatas.size() >= 4 && !mImageDatas.get(mImageDatas.size() - 1).getBoolean("isempty")) {
            TipDialog.showTips(getString(R.string.resume_upload_fail));
            return;
        }

        // The waiting dialog stays visible until one of the upload callbacks hides it.
        TipDialog.showWaitingTips(getString(R.string.resume_upload_ing));

        mPresenter.uploadImage(file);
    }

                    @Override
                    public void uploadImageSuccess(DataJsonResult value, File file) {
                        // Hidden before the destroyed check, so the dialog is dismissed even if
                        // the screen has closed.
                        TipDialog.hiddenWaitingTips();
                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        hasChanged = true;

                        DataItemResult result = value.toDataItemResult();
                        // A response is accepted only when it has no error and statusCode is 1.
                        // Otherwise the server message, or a default text, is shown and the list
                        // stays unchanged.
                        if (result.hasError || result.statusCode != 1) {
                            String errorStr = value.getMessage();
                            TipDialog.showTips(TextUtils.isEmpty(errorStr) ? getString(R.string.resume_upload_fail) : errorStr);
                            return;
                        }
                        // Tells subscribers of ResumeChangeEvent that the resume attachments
                        // changed.
                        RxBus.getInstance().post("ResumeChangeEvent", new ResumeChangeEvent("change"));

                        DataItemDetail dataItemDetail = new DataItemDetail();
                        dataItemDetail.setStringValue("attachid", value.toDataItemResult().detailInfo.getString("attachid"));
                        // The new image is inserted just before the last item, which is the
                        // placeholder while there is room. [A, B, C, empty] becomes [A, B, C, D,
                        // empty], and removing index 4 leaves four real images. [A, empty] becomes
                        // [A, B, empty] and keeps its placeholder.
                        mImageDatas.add(mImageDatas.size() - 1, dataItemDetail);
                        if (mImageDatas.size() > 4) {
                            mImageDatas.remove(4);
                        }
                        mAdapter.notifyDataSetChanged();

                        // If the uploaded file lies under getPhotoPath, it is removed together
                        // with the camera file; otherwise only the camera file is passed for
                        // removal.
                        if (file.getAbsolutePath().contains(getPhotoPath()))
                            UserPicturePicker.removeTempPhoto(file, mCameraFile);
                        else
                            UserPicturePicker.removeTempPhoto(mCameraFile);
                    }

                    @Override
                    public void uploadImageFail(String errMsg, boolean isNetError, DataJsonResult value) {
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(TextUtils.isEmpty(errMsg) ? getString(R.string.resume_upload_fail) : errMsg);
                    }

    public void delImage(final int position) {

        // The attachid is read before the request so the server deletes the tapped item; position
        // travels with the request so the success callback removes the same index.
        String attachid = mImageDatas.get(position).getString("attachid");
        TipDialog.showWaitingTips(this, getString(R.string.resume_upload_delete_ing));
        Map<String, Object> params = new HashMap<>();
        // The request carries the account id, key and user id from UserCoreInfo together with the
        // attachid.
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        params.put("userid", UserCoreInfo.getMyUserid());
        params.put("attachid", attachid);

        mPresenter.delImage(params, position);
    }

                    @Override
                    public void delImageSuccess(DataJsonResult dataJsonResult, int position) {
                        TipDialog.hiddenWaitingTips();

                        if (mActivity == null || mActivity.isDestroyed()) {
                            return;
                        }
                        hasChanged = true;
                        RxBus.getInstance().post("ResumeChangeEvent", new ResumeChangeEvent("change"));

                        // Removes the index captured when the cell was tapped.
                        mImageDatas.remove(position);
                        // Restores the add slot after a delete from a full list. [A, B, C, D]
                        // minus index 1 gives [A, C, D], whose last item is real, so a placeholder
                        // is appended. [A, B, C, empty] minus index 0 gives [B, C, empty], which
                        // already ends in the placeholder and is left alone.
                        if (mImageDatas.size() == 3 && !mImageDatas.get(2).getBoolean("isempty")) {
                            DataItemDetail dataItemDetail = new DataItemDetail();
                            dataItemDetail.setBooleanValue("isempty", true);
                            mImageDatas.add(dataItemDetail);
                        }
                        mAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void delImageFail(String errMsg, boolean isNetError, DataJsonResult value) {
                        TipDialog.hiddenWaitingTips();
                        // The server or network message is shown as given.
                        TipDialog.showTips(errMsg);
                    }

    @Override
    protected void backToParentActivity() {
        // Both exit paths call backAction first, so the result is set before the activity
        // finishes.
        backAction();
        super.backToParentActivity();

    }

    @Override
    public void onBackPressed() {
        backAction();
        super.onBackPressed();
    }

    /**
     * Only "date" and "load" are handled. "date" shows the grid, header, line and footer and hides
     * the loading view, while "load" does the reverse; any other tag changes nothing.
     */
    public void showViews(String tag) {
        if (tag.equals("date")) {
            recyclerview.setVisibility(View.VISIBLE);
            tvFoot.setVisibility(View.VISIBLE);
            tvHead.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            mLoadingview.setVisibility(View.GONE);
        } else if (tag.equals("load")) {
            recyclerview.setVisibility(View.GONE);
            tvFoot.setVisibility(View.GONE);
            tvHead.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            mLoadingview.setVisibility(View.VISIBLE);
        }
    }

    public void backAction() {
        // One slot per grid cell. The placeholder has no attachid, so its slot and any unused slot
        // stay null; for example, [A, B, empty] returns {A, B, null, null}.
        String[] attachs = new String[4];
        if (mImageDatas != null && mImageDatas.size() > 0) {
            for (int i = 0; i < mImageDatas.size(); i++) {
                if (!TextUtils.isEmpty(mImageDatas.get(i).getString("attachid"))) {
                    attachs[i] = mImageDatas.get(i).getString("attachid");
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("images", attachs);
        intent.putExtra("change", hasChanged);
        // The result code is always RESULT_OK, even when nothing changed; the caller tells the two
        // apart by the change extra.
        setResult(RESULT_OK, intent);
        finish();
    }
}
