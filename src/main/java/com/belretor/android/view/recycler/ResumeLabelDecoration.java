/*
 * Spaces RecyclerView items by fixed dp insets and paints a divider drawable under inner children.
 * getItemOffsets converts dp to pixels with DisplayUtil.dip2px, using the application instance as
 * context. onDraw draws the drawable at its intrinsic height under the bottom margin of each child
 * except the first and last attached ones.
 */
package com.belretor.android.view.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.AppMainForMdd;

public class ResumeLabelDecoration extends RecyclerView.ItemDecoration {

    Drawable drawable;

    public ResumeLabelDecoration(Drawable divider) {
        drawable = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left=parent.getPaddingLeft();
        int right=parent.getWidth()-parent.getPaddingRight();
        // The loop runs from index 1 to childCount-2, so with 3 attached children only the middle
        // one gets a divider, and with 2 or fewer none are drawn.
        for(int i=1,childCount=parent.getChildCount();i<childCount-1;i++){
            Drawable d=drawable;
            View child=parent.getChildAt(i);
            RecyclerView.LayoutParams params= (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider begins at the margin edge, inside the 15dp bottom inset that
            // getItemOffsets reserves. A drawable taller than that inset extends past it.
            int top=child.getBottom()+params.bottomMargin;
            int bottom=top+d.getIntrinsicHeight();
            d.setBounds(left,top,right,bottom);
            d.draw(c);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int index= parent.getChildAdapterPosition(view);
        // Every item gets the same insets whatever its position: 5dp left and right, nothing on
        // top and 15dp below. At density 2.0 that comes to about 10px on each side and 30px at the
        // bottom.
        outRect.set(DisplayUtil.dip2px(5,AppMainForMdd.getInstance()), 0, DisplayUtil.dip2px(5,AppMainForMdd.getInstance()),
                DisplayUtil.dip2px(15,AppMainForMdd.getInstance()));
    }
}
