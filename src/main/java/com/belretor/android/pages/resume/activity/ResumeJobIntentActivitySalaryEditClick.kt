/*
 * Salary field click installed by setJobIntention for a loaded record of type "1" or "4". Type "1"
 * uses the dd_saltype dictionary and "4" uses dd_yearsalary. A cached list opens the salary dialog
 * at once; a null cache triggers getSalary, whose success callback opens the dialog.
 */
package com.belretor.android.pages.resume.activity

import android.view.View

import com.cysanix.android.databaseutils.AppCoreInfo

class ResumeJobIntentActivitySalaryEditClick(private val outer: ResumeJobIntentActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (outer.mSalaryTypeCode == "1") {
            val dictDB = AppCoreInfo.getDictDB()
            val salaryList = dictDB.getDictCache("dd_saltype", "")
            if (salaryList == null) {
                outer.getSalary("dd_saltype")
            } else {
                outer.showSalaryDialog(salaryList)
            }
        } else if (outer.mSalaryTypeCode == "4") {
            val dictDB = AppCoreInfo.getDictDB()
            val salaryList = dictDB.getDictCache("dd_yearsalary", "")
            if (salaryList == null) {
                outer.getSalary("dd_yearsalary")
            } else {
                outer.showSalaryDialog(salaryList)
            }
        }
    }
}
