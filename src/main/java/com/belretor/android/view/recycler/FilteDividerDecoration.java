/*
 * Draws a horizontal divider drawable between RecyclerView rows and reserves room for it.
 * getItemOffsets adds the drawable's intrinsic height below every item, and also above items at
 * adapter positions 0 to 2. onDraw paints the drawable across the padded width, just under each
 * inner child's bottom margin.
 */
package com.belretor.android.view.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FilteDividerDecoration extends RecyclerView. ItemDecoration {

    Drawable drawable;

    public FilteDividerDecoration(Drawable divider) {
        drawable = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left=parent.getPaddingLeft();
        int right=parent.getWidth()-parent.getPaddingRight();
        // Child indices follow the attached views, not adapter positions, and the loop skips the
        // first and last of them: with 5 attached children, dividers are drawn under children 1, 2
        // and 3 only.
        for(int i=1,childCount=parent.getChildCount();i<childCount-1;i++){
            Drawable d=drawable;
            View child=parent.getChildAt(i);
            RecyclerView.LayoutParams params= (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts past the child's bottom margin, so it fills the gap that
            // getItemOffsets reserved below the item.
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
        // For a view that is being removed, getChildAdapterPosition returns
        // RecyclerView.NO_POSITION (-1), which takes the else branch.
        int index= parent.getChildAdapterPosition(view);
        // With a 4px drawable, positions 0, 1 and 2 get 4px above and 4px below, and every later
        // item gets 4px below only.
        if (index == 0 || index== 1 || index == 2 ) {
            // 前三项上下都留出分隔高度
            outRect.set(0, drawable.getIntrinsicHeight(), 0,  drawable.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, 0,  drawable.getIntrinsicHeight());
        }

    }
}
