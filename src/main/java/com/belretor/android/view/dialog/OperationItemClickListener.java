/*
 * Handles row clicks for OperationSelectDialog's list by sending them through
 * AvoidFastClickAspectJ.avoidViewFastClick instead of running the handler directly. onItemClick
 * builds a JoinPoint from the static part prepared at class load and packs it, the listener and
 * the boxed arguments into an OperationItemClickListener$AjcClosure1. The aspect receives that
 * closure. The click body, onItemClick_aroundBody0, reports the position to the dialog's mAllback
 * and closes the dialog, and does nothing when no callback is set.
 */
package com.belretor.android.view.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class OperationItemClickListener implements AdapterView.OnItemClickListener {
    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_0 = null;
    final /* synthetic */ OperationSelectDialog this$0;

    /**
     * Runs once from the static initializer and builds the static part that describes
     * onItemClick's signature; every JoinPoint made in onItemClick reuses it.
     */
    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("OperationSelectDialog.java", OperationItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.belretor.android.view.dialog.OperationItemClickListener", "android.widget.AdapterView:android.view.View:int:long", "adapterView:view:position:id", "", "void"), 113);
    }

    static {
        ajc$preClinit();
    }

    OperationItemClickListener(OperationSelectDialog operationSelectDialog) {
        this.this$0 = operationSelectDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{adapterView, view, Conversions.intObject(position), Conversions.longObject(id)});
        AvoidFastClickAspectJ aspectOf = AvoidFastClickAspectJ.aspectOf();
        // Index order here must match OperationItemClickListener$AjcClosure1.run. The position and id
        // are boxed.
        Object[] objArr = new Object[]{this, adapterView, view, Conversions.intObject(position), Conversions.longObject(id), makeJP};
        aspectOf.avoidViewFastClick(new OperationItemClickListener$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
    }

    static final void onItemClick_aroundBody0(OperationItemClickListener this$1, AdapterView adapterView, View view, int position, long id, JoinPoint joinPoint) {
        // With a null callback the click is ignored and the dialog stays open. Otherwise the
        // position is delivered first, and dismissDidalog closes the dialog only if it is still
        // showing.
        if (this$1.this$0.mAllback != null) {
            this$1.this$0.mAllback.onDialogItemClick(position);
            this$1.this$0.dismissDidalog();
        }
    }
}
