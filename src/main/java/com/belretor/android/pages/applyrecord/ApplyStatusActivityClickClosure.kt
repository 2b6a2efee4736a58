/*
 * Unpacks activity, view and join point in the order onClick packs them, and runs
 * onClick_aroundBody2 when the fast-click aspect proceeds.
 */
package com.belretor.android.pages.applyrecord

import android.view.View

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ApplyStatusActivityClickClosure(state: Array<Any?>) : AroundClosure(state) {
    override fun run(closureState: Array<Any>): Any? {
        val state = this.state
        ApplyStatusActivity.onClick_aroundBody2(state[0] as ApplyStatusActivity, state[1] as View, state[2] as JoinPoint)
        return null
    }
}
