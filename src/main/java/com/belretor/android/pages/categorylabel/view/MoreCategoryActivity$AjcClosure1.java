/*
 * Plays the same role as the label click closure, for the close button: run calls the activity's
 * click body with the stored activity, view and join point.
 */
package com.belretor.android.pages.categorylabel.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MoreCategoryActivity$AjcClosure1 extends AroundClosure {
    public MoreCategoryActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        MoreCategoryActivity.onClick_aroundBody0((MoreCategoryActivity) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
