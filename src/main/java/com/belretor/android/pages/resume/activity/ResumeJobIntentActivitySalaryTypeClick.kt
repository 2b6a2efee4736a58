/*
 * Salary type field click: hides the keyboard and opens SalaryTypeDialog with the current type
 * code. Each click creates a fresh ResumeJobIntentActivitySalaryTypeChangeListener that writes the
 * choice back.
 */
package com.belretor.android.pages.resume.activity

import android.view.View

import com.cysanix.android.commonutils.SoftKeyboardUtil
import com.belretor.android.pages.resume.dialog.SalaryTypeDialog

/**
 * 薪资类型选择
 */
class ResumeJobIntentActivitySalaryTypeClick(val outer: ResumeJobIntentActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        SoftKeyboardUtil.hideInputMethod(outer.mActivity)
        val salaryTypeDialog = SalaryTypeDialog(outer.mActivity, outer.mSalaryTypeCode, ResumeJobIntentActivitySalaryTypeChangeListener(this))
        salaryTypeDialog.showDialog()
    }
}
