/*
 * Lets the item-click body of ItemClickListener run as an AspectJ around-closure. run reads the
 * stored array as listener, adapter, view, boxed position and join point, unboxes the position
 * with Conversions.intValue and calls onItemClickAroundBody.
 */
package com.belretor.android.pages.feedback;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickListener$AjcClosure1 extends AroundClosure {
    public ItemClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        // The indexes must match the args array built in ItemClickListener.onItemClick.
        ItemClickListener.onItemClickAroundBody((ItemClickListener) state[0], (BaseQuickAdapter) state[1], (View) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}
