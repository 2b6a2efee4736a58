/*
 * Handles taps on the AI chat icon of MessageFragment. onClick does not run the action itself. It
 * wraps the real body, onClick_aroundBody0, in an AiChatClickListener$AjcClosure1 and passes that
 * to AvoidFastClickAspectJ, so the body is reached only through that closure. The body records a
 * statistics event and opens an in-app web page whose address comes from a string resource, using
 * the host fragment's activity.
 */
package com.belretor.android.pages.common.view;

import android.view.View;

import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.pages.webpage.ShowWebPageActivity;

import jobs.android.statistics.StatisticsClickEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AiChatClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;
    /**
     * Static description of the onClick execution join point. The static initializer builds it
     * once, before any click, and every onClick call reuses it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    AiChatClickListener(MessageFragment fragment) {
        this.messageFragment = fragment;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MessageFragment.java", AiChatClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.common.view.AiChatClickListener", "android.view.View", "v", "", "void"), 133);
    }

    /**
     * Only the listener argument is used: it gives access to the host fragment for its activity
     * and string resources.
     */
    static final void onClick_aroundBody0(AiChatClickListener listener, View view, JoinPoint joinPoint) {
        StatisticsClickEvent.setEvent("news_zhinengkefu");
        ShowWebPageActivity.showWebPage(listener.messageFragment.getActivity(), listener.messageFragment.getString(R.string.message_wulaichat), ShowWebPageActivity.TYPE_REDIRECT, "wulaichat");
    }

    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        // The order must match the casts in AiChatClickListener$AjcClosure1.run.
        Object[] state = new Object[]{this, view, joinPoint};
        aspect.avoidViewFastClick((new AiChatClickListener$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
    }
}
