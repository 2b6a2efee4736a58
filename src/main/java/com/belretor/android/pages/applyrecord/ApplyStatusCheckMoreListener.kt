/*
 * Switches the header's status timeline between its first two entries and the full list when the
 * check-more row is tapped. The tap passes through AvoidFastClickAspectJ by way of
 * ApplyStatusCheckMoreListenerClosure, which calls onClick_aroundBody0. That function reaches the
 * activity through owner, flips mCheckMoreShowed, rebuilds mApplyStatusDataList from the cache,
 * rotates or restores the arrow, changes the label and notifies the status adapter.
 */
package com.belretor.android.pages.applyrecord

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belretor.android.R
import com.belretor.android.aspectj.AvoidFastClickAspectJ
import com.belretor.android.util.AnimateUtil

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class ApplyStatusCheckMoreListener internal constructor(private val owner: ApplyStatusZipFunction, private val checkMoreArrow: ImageView, private val checkMoreTv: TextView) : View.OnClickListener {

    // 通过切面防止快速点击
    override fun onClick(view: View) {
        // The state order (listener, view, join point) must match what
        // ApplyStatusCheckMoreListenerClosure unpacks.
        val joinPoint = Factory.makeJP(checkMoreClickPoint, this, this, view)
        AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(ApplyStatusCheckMoreListenerClosure(arrayOf<Any?>(this, view, joinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        private var checkMoreClickPoint: JoinPoint.StaticPart? = null

        /**
         * Must stay after the checkMoreClickPoint declaration, because Kotlin runs companion
         * initialisers in textual order and its null initialiser would otherwise overwrite this
         * value.
         */
        init {
            val factory = Factory("ApplyStatusActivity.java", ApplyStatusCheckMoreListener::class.java)
            checkMoreClickPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.applyrecord.ApplyStatusCheckMoreListener", "android.view.View", "view", "", "void"), 278)
        }

        fun onClick_aroundBody0(applyStatusCheckMoreListener: ApplyStatusCheckMoreListener, view: View, joinPoint: JoinPoint) {

            // When expanded, it collapses back to entries 0 and 1, which exist because
            // ApplyStatusZipFunction attaches this listener only when the cache has three or more
            // entries.
            if (applyStatusCheckMoreListener.owner.activity.mCheckMoreShowed) {
                applyStatusCheckMoreListener.owner.activity.mCheckMoreShowed = false
                applyStatusCheckMoreListener.owner.activity.mApplyStatusDataList.clear()
                applyStatusCheckMoreListener.owner.activity.mApplyStatusDataList.add(applyStatusCheckMoreListener.owner.activity.mApplyStatusCacheDataList[0])
                applyStatusCheckMoreListener.owner.activity.mApplyStatusDataList.add(applyStatusCheckMoreListener.owner.activity.mApplyStatusCacheDataList[1])
                AnimateUtil.restoreRotateAnim(applyStatusCheckMoreListener.checkMoreArrow)
                applyStatusCheckMoreListener.checkMoreTv.setText(R.string.apply_status_hint_check_more)
                applyStatusCheckMoreListener.owner.activity.mApplyStatusAdapter.notifyDataSetChanged()
            } else {
                // When collapsed, it expands to every cached entry, so a cache of five shows all
                // five.
                applyStatusCheckMoreListener.owner.activity.mCheckMoreShowed = true
                applyStatusCheckMoreListener.owner.activity.mApplyStatusDataList.clear()
                applyStatusCheckMoreListener.owner.activity.mApplyStatusDataList.addAll(applyStatusCheckMoreListener.owner.activity.mApplyStatusCacheDataList)
                AnimateUtil.rotateAnim(applyStatusCheckMoreListener.checkMoreArrow)
                applyStatusCheckMoreListener.checkMoreTv.setText(R.string.apply_status_hint_check_less)
                applyStatusCheckMoreListener.owner.activity.mApplyStatusAdapter.notifyDataSetChanged()
            }
        }
    }
}
