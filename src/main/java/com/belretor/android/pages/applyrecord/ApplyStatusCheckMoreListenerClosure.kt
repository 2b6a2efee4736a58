/*
 * Unpacks the listener, view and join point in the order ApplyStatusCheckMoreListener.onClick
 * packs them, and runs onClick_aroundBody0 when the fast-click aspect proceeds.
 */
package com.belretor.android.pages.applyrecord

import android.view.View

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ApplyStatusCheckMoreListenerClosure(state: Array<Any?>) : AroundClosure(state) {
    override fun run(closureState: Array<Any>): Any? {
        val state = this.state
        ApplyStatusCheckMoreListener.onClick_aroundBody0(state[0] as ApplyStatusCheckMoreListener, state[1] as View, state[2] as JoinPoint)
        return null
    }
}
