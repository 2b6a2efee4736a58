/*
 * Handles a tap on one row of the location picker. onClick passes the click to
 * AvoidFastClickAspectJ.avoidViewFastClick, together with a closure over the listener, the view
 * and a join point. onClick_aroundBody0 holds the body. A row that has sub-entries opens the
 * picker again, one level deeper. Any other row becomes the result: dictType, code and value go
 * back to the caller, and the activity finishes.
 */
package com.belretor.android.pages.dictpicker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import jobs.android.dataitem.DataItemDetail;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LocationItemClickListener implements View.OnClickListener {
    final OneListOneChoiceForLocationActivity.SalaryTypeAdapter adapter;
    final DataItemDetail item;
    private static JoinPoint.StaticPart ajc$tjp_0;

    LocationItemClickListener(OneListOneChoiceForLocationActivity.SalaryTypeAdapter adapter, DataItemDetail dataItemDetail) {
        this.adapter = adapter;
        this.item = dataItemDetail;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("OneListOneChoiceForLocationActivity.java", LocationItemClickListener.class);
        // Built once by the static block, so each onClick can make its join point from this static
        // part.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.dictpicker.LocationItemClickListener", "android.view.View", "v", "", "void"), 256);
    }

    static final void onClick_aroundBody0(LocationItemClickListener listener, View view, JoinPoint joinPoint) {
        OneListOneChoiceForLocationActivity activity = listener.adapter.getActivity();
        if (listener.item.getBoolean("hassub")) {
            // For example, a row at level 1 opens level 2 for its code.
            OneListOneChoiceForLocationActivity.showActivity(activity, "dd_location", listener.item.getString("code"), activity.position + 1, listener.item.getString("value"));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("dictType", activity.mDictType);
        intent.putExtra("code", listener.item.getString("code"));
        intent.putExtra("value", listener.item.getString("value"));
        // RESULT_OK is the only result code that onActivityResult relays upward.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    static {
        ajc$preClinit();
    }

    @Override
    public void onClick(View view) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        AvoidFastClickAspectJ aspectOf = AvoidFastClickAspectJ.aspectOf();
        Object[] objArr = new Object[]{this, view, makeJP};
        // The listener, view and join point are handed to the aspect in this order.
        aspectOf.avoidViewFastClick(new LocationItemClickListener$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
    }
}
