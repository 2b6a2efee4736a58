/*
 * Makes the clause text in the login agreement line tappable. It draws the text in the
 * service_contract color with no underline, and a tap opens the clause web page. Taps follow the
 * same path as the activity's buttons: onClick builds a join point and hands a
 * UserLoginClauseSpanClickClosure to AvoidFastClickAspectJ, whose run calls handleClick.
 */
package com.belretor.android.pages.usermanager;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.cysanix.android.commonutils.ButtonBlockUtil;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.pages.webpage.ShowWebPageActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

 class UserLoginClauseSpan extends ClickableSpan {

    private static JoinPoint.StaticPart onClickStaticPart = null;

    /**
     * Serves as the context for opening the web page and for reading the clause title.
     */
    final UserLoginActivity activity;

    static {
        initStaticJoinPoints();
    }

    // 点击事件的切面连接点，供防快速点击切面使用
    private static void initStaticJoinPoints() {
        Factory factory = new Factory("UserLoginActivity.java", UserLoginClauseSpan.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.usermanager.UserLoginClauseSpan",
                        "android.view.View", "widget", "", "void"), 216);
    }

    UserLoginClauseSpan(UserLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(ContextCompat.getColor(AppMainForMdd.getInstance(), R.color.service_contract));// 字体颜色
        ds.setUnderlineText(false);//设置为false代表不需要设计下划线
    }

    static void handleClick(UserLoginClauseSpan span, View widget, JoinPoint joinPoint) {
        // A second guard on top of the aspect: a fast repeated tap returns without opening
        // anything.
        if (ButtonBlockUtil.isFastDoubleClick()) {
            return;
        }
        UserLoginActivity activity = span.activity;
        // The clause string becomes the page title, and "agreement" is passed along with
        // TYPE_REDIRECT.
        ShowWebPageActivity.showWebPage(activity, activity.getString(R.string.usermanager_register_clause), ShowWebPageActivity.TYPE_REDIRECT, "agreement");
    }

    @Override
    public void onClick(View widget) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, widget);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, widget, joinPoint};
        aspect.avoidViewFastClick(new UserLoginClauseSpanClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
