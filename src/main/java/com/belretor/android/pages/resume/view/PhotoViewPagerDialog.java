/*
 * Full-screen dialog that pages through images with a ConvenientBanner, starting at a given index.
 * Each page is a ResumeImageHolderView that builds a URL from the item's attachmentid, loads it
 * with Glide into a zoomable PhotoView, and closes the dialog when tapped. All layout and paging
 * setup happens in the constructor, so showPhotoView only has to display the dialog.
 */
package com.belretor.android.pages.resume.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.pages.resume.util.FormatImageDataUtil;
import com.belretor.android.view.convenientbanner.ConvenientBanner;
import com.belretor.android.view.convenientbanner.holder.CBViewHolderCreator;
import com.belretor.android.view.convenientbanner.holder.Holder;

import java.util.List;

import jobs.android.dataitem.DataItemDetail;

public class PhotoViewPagerDialog extends Dialog{
    private ConvenientBanner mConvenientBanner;
    private Activity mContext;
    private List<DataItemDetail> mDataItemResult;
    private int position = 0;

    public PhotoViewPagerDialog(Activity context, List<DataItemDetail> dataItemDetails, int position) {
        super(context, R.style.photo_view_dialog_theme);
        this.mContext = context;
        this.mDataItemResult = dataItemDetails;
        this.position = position;
        init();
    }

    private void init(){
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.photo_company_view_layout, null);
        Window dialogWindow = getWindow();
        setContentView(view);
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The window is sized to the real screen size, and the decor view is laid out as if
            // fullscreen with low-profile (dimmed) system bars.
            lp.width = DisplayUtil.getRealScreenWidth(AppMainForMdd.getInstance());
            lp.height = DisplayUtil.getRealScreenHeight(AppMainForMdd.getInstance());
            dialogWindow.setAttributes(lp);
            dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }

        mConvenientBanner = (ConvenientBanner) view.findViewById(R.id.cb_images);
        mConvenientBanner.setPages(new CBViewHolderCreator<RecyclerView.ViewHolder>() {
            @Override
            public ResumeImageHolderView createHolder(View itemView) {
                return new ResumeImageHolderView(itemView);
            }
            @Override
            public int getLayoutId() {
                return R.layout.resume_image_item;
            }
        },mDataItemResult);
        // Only an index inside the list moves the start page; e.g. position 5 with 3 items is
        // ignored and the banner keeps its default first page.
        if (mDataItemResult.size() > position){
            mConvenientBanner.setFirstItemPos(position);
        }

    }

    public void showPhotoView(){
        // Showing is skipped when the activity is null or finishing.
        if (mContext != null && !mContext.isFinishing()){
            show();
        }
    }

    public class ResumeImageHolderView extends Holder<DataItemDetail> {
        private PhotoView mPhotoView;
        /**
         * Each holder builds its own options: the failure drawable serves as both placeholder and
         * error image, images are fitted inside the view, and hardware bitmap decoding is turned
         * off.
         */
        RequestOptions options = new RequestOptions()
                .centerInside()
                .error(R.drawable.load_icon_failureh)
                .placeholder(R.drawable.load_icon_failureh)
                .priority(Priority.HIGH)
                .disallowHardwareConfig();
        public ResumeImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView){
            mPhotoView = (PhotoView) itemView.findViewById(R.id.service_image);
        }

        @Override
        public void updateUI(DataItemDetail dataItemDetail){
            // Pages bound after the activity is destroyed are left empty, because Glide.with
            // rejects a destroyed activity.
            if (mContext != null && !mContext.isDestroyed()) {
                mPhotoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                String imgId = dataItemDetail.getString("attachmentid");
                String path = FormatImageDataUtil.getBitmapUrl(imgId);

                Glide.with(mContext)
                        .load(path)
                        .apply(options)
                        .into(mPhotoView);

                // Tapping the image closes the whole dialog, not just the page.
                mPhotoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoViewPagerDialog.this.dismiss();
                    }
                });
            }
        }
    }
}
