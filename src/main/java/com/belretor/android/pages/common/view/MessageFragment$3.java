package com.belretor.android.pages.common.view;

import android.view.View;

import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.pages.webpage.ShowWebPageActivity;

import jobs.android.statistics.StatisticsClickEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Handler for the AI icon. It opens the web page titled by message_wulaichat, with clicks filtered
 * by AvoidFastClickAspectJ.
 */
class MessageFragment$3 implements View.OnClickListener {
    final MessageFragment messageFragment;
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    MessageFragment$3(MessageFragment fragment) {
        this.messageFragment = fragment;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MessageFragment.java", MessageFragment$3.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.common.view.MessageFragment$3", "android.view.View", "v", "", "void"), 133);
    }

    static final void onClick_aroundBody0(MessageFragment$3 listener, View view, JoinPoint joinPoint) {
        // Counted before the page opens, so each click that gets through logs one event.
        StatisticsClickEvent.setEvent("news_zhinengkefu");
        ShowWebPageActivity.showWebPage(listener.messageFragment.getActivity(), listener.messageFragment.getString(R.string.message_wulaichat), ShowWebPageActivity.TYPE_REDIRECT, "wulaichat");
    }

    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        // The order must match the casts in MessageFragment$3$AjcClosure1.run.
        Object[] state = new Object[]{this, view, joinPoint};
        aspect.avoidViewFastClick((new MessageFragment$3$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
    }
}
