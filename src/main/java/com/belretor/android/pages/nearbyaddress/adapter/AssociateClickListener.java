/*
 * Handles taps on rows of the suggestion popup by passing each click through AvoidFastClickAspectJ
 * before reporting the row to the adapter's item listener. onClick builds a join point and an
 * AssociateClickClosure and hands them to the aspect. When the closure runs, it calls
 * onClick_aroundBody0, which forwards the item view and adapter position.
 */
package com.belretor.android.pages.nearbyaddress.adapter;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AssociateClickListener implements View.OnClickListener {

    final NearbyAddressPopAdapter.AssociateRecyclerHolder holder;
    final NearbyAddressPopAdapter adapter;
    final View itemView;

    AssociateClickListener(NearbyAddressPopAdapter.AssociateRecyclerHolder holder, NearbyAddressPopAdapter adapter, View itemView) {
        this.holder = holder;
        this.adapter = adapter;
        this.itemView = itemView;
    }

    static final void onClick_aroundBody0(AssociateClickListener listener, View v, JoinPoint point) {
        // getAdapterPosition is read at click time, so the reported position is the row's current
        // place. clickListener is not checked for null here, so setClickListener has to be called
        // before rows can be tapped.
        listener.adapter.clickListener.onItemClick(listener.itemView, listener.holder.getAdapterPosition());
    }

    private static JoinPoint.StaticPart clickJoinPoint = null;

    private static void preClinit() {
        Factory factory = new Factory("NearbyAddressPopAdapter.java", AssociateClickListener.class);
        // Describes the public onClick(View) execution that each join point reports to the aspect.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.nearbyaddress.adapter.AssociateClickListener", "android.view.View", "v", "", "void"), 99);
    }

    static {
        preClinit();
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);

        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = new Object[]{this, v, point};
        aspect.avoidViewFastClick(new AssociateClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
