/*
 * Unpacks activity, adapter, view, boxed position and join point in the order onItemChildClick
 * packs them. It then unboxes the position with Conversions.intValue and runs
 * onItemChildClick_aroundBody0.
 */
package com.belretor.android.pages.applyrecord

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.internal.Conversions

class ApplyStatusActivityItemChildClickClosure(state: Array<Any?>) : AroundClosure(state) {
    override fun run(closureState: Array<Any>): Any? {
        val state = this.state
        ApplyStatusActivity.onItemChildClick_aroundBody0(state[0] as ApplyStatusActivity, state[1] as BaseQuickAdapter<*, *>, state[2] as View, Conversions.intValue(state[3]), state[4] as JoinPoint)
        return null
    }
}
