/*
 * Same lookup as ResumeJobIntentActivitySalaryTypeSalaryClick, but set on the salary field's title
 * view, so a tap on the label also opens the picker after a type change. Type "1" reads dd_saltype
 * and "4" reads dd_yearsalary from the dictionary cache. A null cache falls back to getSalary, and
 * getSalaryDictSuccess then shows the dialog. Any other type ignores the tap.
 */
package com.belretor.android.pages.resume.activity

import android.view.View

import com.cysanix.android.commonutils.SoftKeyboardUtil
import com.cysanix.android.databaseutils.AppCoreInfo

class ResumeJobIntentActivitySalaryTypeTitleClick(private val outer: ResumeJobIntentActivitySalaryTypeChangeListener) : View.OnClickListener {
    override fun onClick(v: View) {
        if (outer.outer.outer.mSalaryTypeCode == "1") {
            SoftKeyboardUtil.hideInputMethod(outer.outer.outer.mActivity)
            val dictDB = AppCoreInfo.getDictDB()
            val salaryList = dictDB.getDictCache("dd_saltype", "")
            if (salaryList == null) {
                outer.outer.outer.getSalary("dd_saltype")
            } else {
                outer.outer.outer.showSalaryDialog(salaryList)
            }
        } else if (outer.outer.outer.mSalaryTypeCode == "4") {
            SoftKeyboardUtil.hideInputMethod(outer.outer.outer.mActivity)
            val dictDB = AppCoreInfo.getDictDB()
            val salaryList = dictDB.getDictCache("dd_yearsalary", "")
            if (salaryList == null) {
                outer.outer.outer.getSalary("dd_yearsalary")
            } else {
                outer.outer.outer.showSalaryDialog(salaryList)
            }
        }
    }
}
