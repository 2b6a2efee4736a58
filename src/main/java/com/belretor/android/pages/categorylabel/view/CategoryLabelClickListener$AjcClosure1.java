/*
 * Holds one category label click (the listener, the view and the join point) so the fast-click
 * aspect can run it later; run ignores its argument and calls the click body with the stored
 * values.
 */
package com.belretor.android.pages.categorylabel.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CategoryLabelClickListener$AjcClosure1 extends AroundClosure {
    public CategoryLabelClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        CategoryLabelClickListener.onClick_aroundBody0((CategoryLabelClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
