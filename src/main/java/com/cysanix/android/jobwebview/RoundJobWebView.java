/*
 * Clips a JobWebView to a rounded rectangle whose four corners can each have their own radius. The
 * radii come from XML dimension attributes when the view is created, and the top two can also be
 * set later in code. onMeasure stores the measured size. onDraw builds a clip path of that size at
 * the current scroll offset before the page content is drawn.
 */
package com.cysanix.android.jobwebview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RoundJobWebView extends JobWebView {
    private int x, y;

    private int vWidth, vHeight;



    private float top_left = 0;

    private float top_right = 0;

    private float bottom_left = 0;

    private float bottom_right = 0;

    /**
     * Holds two radius values per corner, in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect reads them.
     */
    private float []  radiusArray =new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    public RoundJobWebView(Context context) {
        super(context);
        init(context,null);
    }

    public RoundJobWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public RoundJobWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }


    private void init(Context context, AttributeSet attrs) {

        // The one-argument constructor passes null attrs. Any attribute that is not given reads as
        // 0, which leaves that corner square.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundJobWebView);

        top_left = a.getDimension(R.styleable.RoundJobWebView_top_left,0);
        top_right = a.getDimension(R.styleable.RoundJobWebView_top_right,0);
        bottom_left = a.getDimension(R.styleable.RoundJobWebView_bottom_left,0);
        bottom_right = a.getDimension(R.styleable.RoundJobWebView_bottom_right,0);

        // The arguments go in array order, so bottomRight comes before bottomLeft.
        setRadius(top_left,top_right,bottom_right,bottom_left);
        a.recycle();
    }


    public void setTopLeftAndTopRight(int topLeft,int topRight)
    {
        // Only the top corners change, and the bottom radii keep their values. postInvalidate lets
        // this be called from a thread other than the UI thread and triggers a redraw with the new
        // clip.
        radiusArray[0] = radiusArray[1] = topLeft;
        radiusArray[2] = radiusArray[3] = topRight;
        postInvalidate();
    }

    private void  setRadius(float TopLeft,float TopRight,float bottomRight,float bottomLeft)
    {
        radiusArray[0] = radiusArray[1] = TopLeft;
        radiusArray[2] = radiusArray[3] = TopRight;
        // No redraw is requested here, because it only runs from init before the view is first
        // drawn.
        radiusArray[4] = radiusArray[5] = bottomRight;
        radiusArray[6] = radiusArray[7] = bottomLeft;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        vWidth = getMeasuredWidth();
        vHeight = getMeasuredHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The content scrolls with the canvas, so the clip rectangle is moved by the scroll offset
        // to stay over the visible area. For example, after scrolling 300 px down, the rectangle
        // runs from y=300 to 300+vHeight.
        x =  getScrollX();
        y = getScrollY();
        Path path = new Path();
        path.addRoundRect(new RectF(x,y,x+vWidth,y+vHeight), radiusArray, Path.Direction.CW);
        // The clip must be set before super.onDraw, or the page would be drawn with square
        // corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

}
