/*
 * Opens SelectCityOrJobActivity for places, passing the current mPlaceMap and 10001, the
 * selectType that onActivityResult reads back.
 */
package com.belretor.android.pages.resume.activity

import android.view.View

import com.belretor.android.pages.interesttab.view.SelectCityOrJobActivity

/**
 * 地点选择
 */
class ResumeJobIntentActivityPlaceClick(private val outer: ResumeJobIntentActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        SelectCityOrJobActivity.showActivity(outer, outer.mPlaceMap, 10001, 1, false, true, 20003, "")
    }
}
