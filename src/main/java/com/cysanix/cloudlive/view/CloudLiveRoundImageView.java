/*
 * Clips an ImageView to an oval that fills its bounds, so a square view shows its image as a
 * circle.
 */
package com.cysanix.cloudlive.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * Image shown in a circle (the anchor's head picture).
 */
public class CloudLiveRoundImageView extends ImageView {
    public CloudLiveRoundImageView(Context context) {
        this(context, null);
    }

    public CloudLiveRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The oval is built from the view's current width and height. A view that is not
                // square shows an ellipse.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // Without clipping, the outline would only shape the shadow and not crop the image.
        setClipToOutline(true);
    }
}
