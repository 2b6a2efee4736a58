/*
 * Handles a tap on one grid cell of a PopularFilterPopWindow. Each click is wrapped in a join
 * point and a TagItemClickClosure and passed to AvoidFastClickAspectJ. The body runs only when
 * that aspect's around advice proceeds: it builds a Bundle from the window's dict type and the
 * tapped item, hands it to the window's callback and then hides the window.
 */
package com.belretor.android.pages.popularbusiness;

import android.os.Bundle;
import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import jobs.android.dataitem.DataItemDetail;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TagItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final PopularFilterPopWindow window;
    final DataItemDetail item;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PopularFilterPopWindow.java", TagItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.popularbusiness.TagItemClickListener", "android.view.View", "v", "", "void"), 280);
    }

    /**
     * Holds one window and one item per bound cell, since TagListAdapter.convert creates a new
     * listener on each bind.
     */
    TagItemClickListener(PopularFilterPopWindow popularFilterPopWindow, DataItemDetail dataItemDetail) {
        this.window = popularFilterPopWindow;
        this.item = dataItemDetail;
    }

    /**
     * Copies the dict type and the item's code and value into the Bundle; an empty code marks the
     * catch-all choice.
     */
    static final void onClick_aroundBody0(TagItemClickListener tagItemClickListener, View view, JoinPoint joinPoint) {
        Bundle bundle = new Bundle();
        bundle.putString("dictType", tagItemClickListener.window.mDictType);
        bundle.putString("code", tagItemClickListener.item.getString("code"));
        bundle.putString("value", tagItemClickListener.item.getString("value"));
        // Only business areas carry a radius, so other types leave that key out of the Bundle.
        if (tagItemClickListener.window.mDictType.equals("dict_popular_business_business")) {
            bundle.putString("radius", tagItemClickListener.item.getString("radius"));
        }
        // The callback runs before the window is hidden; mCallBack must be non-null, and the
        // adapter constructor sets it.
        tagItemClickListener.window.mCallBack.onPopItemClick(bundle);
        tagItemClickListener.window.hidden();
    }

    // Routes the click through the fast-click guard aspect before reporting the selection.
    @Override
    public void onClick(View view) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        AvoidFastClickAspectJ aspectOf = AvoidFastClickAspectJ.aspectOf();
        TagItemClickClosure closure = new TagItemClickClosure(new Object[]{this, view, makeJP});
        aspectOf.avoidViewFastClick(closure.linkClosureAndJoinPoint(69648));
    }
}
