/*
 * Unpacks the state stored by ApplyRecordFragment.onItemChildClick, unboxes the position with
 * Conversions.intValue, and calls onItemChildClickAroundBody with adapter, view and position; it
 * always returns null.
 */
package com.belretor.android.pages.applyrecord

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter

import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.internal.Conversions

class OnItemChildClickClosure(arrayOfObject: Array<Any?>) : AroundClosure(arrayOfObject) {

    public override fun run(objectArray: Array<Any?>): Any? {
        val objectArray2 = this.state
        (objectArray2[0] as ApplyRecordFragment).onItemChildClickAroundBody(objectArray2[1] as BaseQuickAdapter<*, *>?, objectArray2[2] as View?, Conversions.intValue(objectArray2[3]))
        return null
    }
}
