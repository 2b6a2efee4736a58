/*
 * Opens SelectCityOrJobActivity for job functions, passing the current mJobMap and 10004, the
 * selectType that onActivityResult matches.
 */
package com.belretor.android.pages.resume.activity

import android.view.View

import com.belretor.android.pages.interesttab.view.SelectCityOrJobActivity

/**
 * 职能选择
 */
class ResumeJobIntentActivityJobClick(private val outer: ResumeJobIntentActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        SelectCityOrJobActivity.showActivity(outer, outer.mJobMap, 10004, 1, false, true, 20003, "")
    }
}
