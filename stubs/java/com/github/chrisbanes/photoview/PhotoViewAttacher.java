// Stand-in for PhotoView's PhotoViewAttacher: attaches a tap listener to the image view.
package com.github.chrisbanes.photoview;

import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher {
    private final ImageView mImageView;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mImageView.setOnClickListener(listener);
    }
}
