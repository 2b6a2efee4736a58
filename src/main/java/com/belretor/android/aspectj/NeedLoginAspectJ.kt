/*
 * Guards calls to NeedLogin-annotated functions: a logged-in user runs the call at once, while
 * otherwise the call is not run and the user is sent to UserLoginActivity, optionally after a
 * confirm dialog. The join point is captured by the dialog button and the login callback, so it
 * can be proceeded later, but only when goOnAfterLoginSuccess is set and the target does not
 * supply its own callback.
 */
package com.belretor.android.aspectj

import com.cysanix.android.dialog.DialogButtonBean
import com.cysanix.android.dialog.MixTipDialogActivity
import com.belretor.android.R
import com.belretor.android.pages.usermanager.UserCoreInfo
import com.belretor.android.pages.usermanager.UserLoginActivity
import com.belretor.android.pages.usermanager.UserLoginActivity.UserLoginCallBack
import com.belretor.android.view.dialog.TipDialog
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect

@Aspect
class NeedLoginAspectJ {
    companion object {
        // The woven code reaches the aspect through aspectOf(), as ajc's singleton aspects do.
        private val instance = NeedLoginAspectJ()

        @JvmStatic
        fun aspectOf(): NeedLoginAspectJ = instance
    }


    @Around("call (* *(..)) && @annotation(needLogin)")
    fun needLogin(point: ProceedingJoinPoint, needLogin: NeedLogin): Any? {
        //两个逻辑：1、检查是否登录 2、如果没有登录，是否要展示dialog提示
        if (UserCoreInfo.hasLogined()) {
            try {
                return point.proceed()
            } catch (e: Throwable) {
                if (e is RuntimeException) {
                    throw e
                } else {
                    e.printStackTrace()
                }
            }
        } else {
            if (needLogin.showConfirm) {
                // Without an Activity no dialog can be shown, so the call is dropped silently.
                val context = AspectJUtils.getCurrentActivity(point) ?: return null
                val buttons = ArrayList<DialogButtonBean>()
                val ok = DialogButtonBean.getTextButtonBean(
                    context.getString(R.string.need_login_aspect_dialog_ok_btn),
                    object : MixTipDialogActivity.MixDialogOnBtnClickListener {
                        override fun onBtnClick() {
                            doLogin(point, needLogin)
                        }
                    })
                buttons.add(ok)
                val cancel = DialogButtonBean.getNegativeTextButtonBean(context.getString(R.string.need_login_aspect_dialog_cancel_btn), null)
                buttons.add(cancel)
                // The OK button starts login; cancel has no listener, so dismissing the dialog
                // leaves the original call unrun.
                TipDialog.showPureTextMixTipDialog(context, null, context.getString(R.string.need_login_aspect_dialog_content), buttons, false)
            } else {
                doLogin(point, needLogin)
            }
        }
        // Whenever the call does not complete here the caller gets null; a run after login returns
        // its result to nobody.
        return null
    }

    private fun doLogin(point: ProceedingJoinPoint, login: NeedLogin) {
        var callBack: UserLoginCallBack? = null
        // A target that implements UserLoginCallBack receives the login result itself, and
        // goOnAfterLoginSuccess is then ignored.
        if (point.target is UserLoginCallBack) {
            callBack = point.target as UserLoginCallBack
        }
        if (callBack == null) {
            callBack = object : UserLoginCallBack {
                override fun onLoginSuccess() {
                    try {
                        if (login.goOnAfterLoginSuccess) {
                            point.proceed()
                        }
                    } catch (e: Throwable) {
                        if (e is RuntimeException) {
                            throw e
                        } else {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        // The Activity is passed as nullable; unlike the dialog path, this path does not return
        // early when none is found.
        UserLoginActivity.showLoginActivity(AspectJUtils.getCurrentActivity(point), callBack)
    }

}
