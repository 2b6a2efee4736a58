/*
 * Salary field click used in create mode. For type "1" it opens the dialog with the cached
 * dd_saltype list, or fetches the list through getSalary when the cache returns null. Other types
 * do nothing.
 */
package com.belretor.android.pages.resume.activity

import android.view.View

import com.cysanix.android.databaseutils.AppCoreInfo

/**
 * 薪资选择
 */
class ResumeJobIntentActivitySalaryClick(private val outer: ResumeJobIntentActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (outer.mSalaryTypeCode == "1") {
            val dictDB = AppCoreInfo.getDictDB()
            val salaryList = dictDB.getDictCache("dd_saltype", "")
            if (salaryList == null) {
                outer.getSalary("dd_saltype")
            } else {
                outer.showSalaryDialog(salaryList)
            }
        }
    }
}
