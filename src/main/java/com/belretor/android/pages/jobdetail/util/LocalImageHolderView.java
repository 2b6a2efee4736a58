/*
 * Shows one banner page's image. initView stores the ImageView, and each updateUI call has Glide
 * load the given string into it with shared options, scoped to the owning fragment. The load
 * starts only while that fragment's activity exists and is not destroyed. initView must run before
 * updateUI, because the load targets the view it stored.
 */
package com.belretor.android.pages.jobdetail.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.belretor.android.R;
import com.belretor.android.view.convenientbanner.holder.Holder;

public class LocalImageHolderView extends Holder<String> {

    private ImageView imageView;
    RequestOptions options;
    private Fragment mFragment;

    public LocalImageHolderView(View itemView,Fragment f) {
        super(itemView);
        this.mFragment=f;
        // Built once per holder and reused for every load. The same drawable serves as both
        // placeholder and error image, and centerInside shrinks large images without enlarging
        // small ones.
        options = new RequestOptions()
                .centerInside()
                .error(R.drawable.load_icon_failureh)//加载失败显示的图片
                .placeholder(R.drawable.load_icon_failureh)//加载成功前显示的图片
                .priority(Priority.HIGH)  //优先级
                .disallowHardwareConfig();
    }

    @Override
    protected void initView(View itemView) {



        imageView = (ImageView) itemView.findViewById(R.id.iv);
    }

    @Override

    public void updateUI(String data) {
        if (mFragment != null) {
            Fragment activity = mFragment;
            if (activity.getActivity() != null) {
                if (!activity.getActivity().isDestroyed()) {
                    // Glide.with(fragment) ties the request to that fragment's lifecycle.
                    Glide.with(mFragment).load(data).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On failure the error drawable is stretched to fill the view;
                            // returning false lets Glide still display it.
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                                       boolean isFirstResource) {
                            // A loaded image is fitted whole, without cropping; returning false
                            // lets Glide set it on the view as usual.
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            return false;
                        }
                    }).apply(options).into(imageView);
                }

            }
        }
    }
}
