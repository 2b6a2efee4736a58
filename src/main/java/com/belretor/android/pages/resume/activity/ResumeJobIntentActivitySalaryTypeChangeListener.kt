/*
 * Applies a salary type chosen in SalaryTypeDialog to the activity, reached through outer.outer
 * (type click, then activity). Every change drops the previous salary code, text, range and custom
 * flag. It then rebuilds the salary field for the new type, hides the keyboard and marks the page
 * changed.
 */
package com.belretor.android.pages.resume.activity

import android.text.InputType

import com.cysanix.android.commonutils.SoftKeyboardUtil
import com.belretor.android.R
import com.belretor.android.pages.resume.dialog.SalaryTypeDialog
import com.belretor.android.view.InputTextLayout

class ResumeJobIntentActivitySalaryTypeChangeListener(val outer: ResumeJobIntentActivitySalaryTypeClick) : SalaryTypeDialog.OnSalaryTypeChangeListener {
    override fun setSalaryType(code: String?, value: String?) {
        outer.outer.isCustomize = false
        outer.outer.mSalaryTypeCode = code
        outer.outer.mSalaryTypeValue = value
        outer.outer.mIptlSalaryType!!.setText(value)
        outer.outer.mSalaryValue = ""
        outer.outer.mSalaryCode = ""
        outer.outer.mMaxSalary = ""
        outer.outer.mMinSalary = ""
        // Both the editable input and the text view are cleared, so neither mode of the field
        // keeps the old salary.
        outer.outer.mIptlSalary!!.etInput.setText("")
        outer.outer.mIptlSalary!!.tvInput.setText("")
        // Dictionary types get a tap-to-pick field whose body and title both open the picker,
        // through classes that hold this listener. Any other type gets a numeric edit field with
        // the edit hint.
        if ("1" == outer.outer.mSalaryTypeCode || "4" == outer.outer.mSalaryTypeCode) { //使用薪资字典选择
            outer.outer.mIptlSalary!!.setInputType(InputType.TYPE_CLASS_TEXT)
            outer.outer.mIptlSalary!!.setMode(InputTextLayout.MODE_TEXT)
            outer.outer.mIptlSalary!!.setClickMode(ResumeJobIntentActivitySalaryTypeSalaryClick(this))
            outer.outer.mIptlSalary!!.tvTitle.setOnClickListener(ResumeJobIntentActivitySalaryTypeTitleClick(this))
            outer.outer.mIptlSalary!!.init()
            outer.outer.mIptlSalary!!.setEditHintText(outer.outer.getString(R.string.resume_money_hint))
        } else {
            outer.outer.mIptlSalary!!.setInputType(InputType.TYPE_CLASS_NUMBER)
            outer.outer.mIptlSalary!!.setMode(InputTextLayout.MODE_EDIT)
            outer.outer.mIptlSalary!!.init()
            outer.outer.mIptlSalary!!.setEditHintText(outer.outer.getString(R.string.resume_money_edit_hint))
        }
        SoftKeyboardUtil.hideInputMethod(outer.outer.mActivity)
        outer.outer.mHasDataChange = true
    }

}
