/*
 * Unpacks the fragment and clicked view stored by ApplyRecordFragment.onClick and calls
 * onClickAroundBody with them, returning null.
 */
package com.belretor.android.pages.applyrecord

import android.view.View

import org.aspectj.runtime.internal.AroundClosure

class OnClickClosure(arrayOfObject: Array<Any?>) : AroundClosure(arrayOfObject) {

    public override fun run(objectArray: Array<Any?>): Any? {
        val objectArray2 = this.state
        (objectArray2[0] as ApplyRecordFragment).onClickAroundBody(objectArray2[1] as View?)
        return null
    }
}
