/*
 * Salary field click installed after the user changes the salary type to "1" or "4". It reaches
 * the activity through outer.outer.outer (listener, type click, activity), hides the keyboard, and
 * opens the salary dialog with the cached dd_saltype or dd_yearsalary list. When the cache returns
 * null, it fetches the list through getSalary instead. Other types ignore the tap.
 */
package com.belretor.android.pages.resume.activity

import android.view.View

import com.cysanix.android.commonutils.SoftKeyboardUtil
import com.cysanix.android.databaseutils.AppCoreInfo

class ResumeJobIntentActivitySalaryTypeSalaryClick(private val outer: ResumeJobIntentActivitySalaryTypeChangeListener) : View.OnClickListener {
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
