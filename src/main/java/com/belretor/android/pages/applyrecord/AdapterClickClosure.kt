/*
 * Holds the state packed by the AI interview button's listener. When run, it passes the row item
 * to the fragment's adapterClickAroundBody.
 */
package com.belretor.android.pages.applyrecord

import jobs.android.dataitem.DataItemDetail

import org.aspectj.runtime.internal.AroundClosure

class AdapterClickClosure(arrayOfObject: Array<Any?>) : AroundClosure(arrayOfObject) {

    public override fun run(objectArray: Array<Any?>): Any? {
        val objectArray2 = this.state
        (objectArray2[0] as ApplyRecordFragment).adapterClickAroundBody(objectArray2[1] as DataItemDetail)
        return null
    }
}
