/*
 * Wraps every call to a CheckPrivacy-annotated function: if privacy was agreed the call proceeds,
 * otherwise it is either agreed on the user's behalf and then run, or skipped with null when
 * autoAgreePrivacy is false.
 */
package com.belretor.android.aspectj

import com.belretor.android.common.privacy.PrivacyUtil
import com.belretor.android.pages.usermanager.UserCoreInfo
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect

@Aspect
class CheckPrivacyAspectJ {
    companion object {
        // The woven code reaches the aspect through aspectOf(), as ajc's singleton aspects do.
        private val instance = CheckPrivacyAspectJ()

        @JvmStatic
        fun aspectOf(): CheckPrivacyAspectJ = instance
    }


    /**
     * Binding the annotation as a parameter gives each call site its own autoAgreePrivacy flag,
     * and as a call pointcut the advice is woven in at the caller.
     */
    @Around("call (* *(..)) && @annotation(checkPrivacy)")
    fun check(point: ProceedingJoinPoint, checkPrivacy: CheckPrivacy): Any? {
        //两个逻辑：1、检查是否已同意隐私协议 2、如果没有同意，是否自动同意后继续执行
        if (UserCoreInfo.hasAgreePrivacy()) {
            try {
                return point.proceed()
            } catch (e: Throwable) {
                // Runtime exceptions pass through; other throwables are printed and swallowed, so
                // the caller gets null.
                if (e is RuntimeException) {
                    throw e
                } else {
                    e.printStackTrace()
                }
            }
        } else {
            if (checkPrivacy.autoAgreePrivacy) {
                PrivacyUtil.agreePrivacy()
            } else {
                return null
            }
            try {
                return point.proceed()
            } catch (e: Throwable) {
                if (e is RuntimeException) {
                    throw e
                } else {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

}
