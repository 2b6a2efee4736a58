/*
 * Handles taps on a PopularFilterPopWindow's error text by reloading its items. Each click is
 * packed into a join point and an ErrorClickClosure and handed to AvoidFastClickAspectJ. The
 * reload in onClick_aroundBody0 runs only when that aspect's around advice proceeds through the
 * closure.
 */
package com.belretor.android.pages.popularbusiness;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ErrorClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final PopularFilterPopWindow window;

    static {
        ajc$preClinit();
    }

    /**
     * Runs once from the static initializer and builds the static join-point part that describes
     * onClick(View) for every later click.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("PopularFilterPopWindow.java", ErrorClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.popularbusiness.ErrorClickListener", "android.view.View", "v", "", "void"), 130);
    }

    ErrorClickListener(PopularFilterPopWindow popularFilterPopWindow) {
        this.window = popularFilterPopWindow;
    }

    /**
     * Calling setDictType is the retry: it hides the error text, shows the loading view and
     * refetches when the cache is still empty.
     */
    static final void onClick_aroundBody0(ErrorClickListener errorClickListener, View view, JoinPoint joinPoint) {
        errorClickListener.window.setDictType();
    }

    // Routes the click through the fast-click guard aspect before reloading.
    @Override
    public void onClick(View view) {
        // The static part is combined here with this listener as both this and target and with the
        // clicked view as the argument.
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        AvoidFastClickAspectJ aspectOf = AvoidFastClickAspectJ.aspectOf();
        ErrorClickClosure closure = new ErrorClickClosure(new Object[]{this, view, makeJP});
        aspectOf.avoidViewFastClick(closure.linkClosureAndJoinPoint(69648));
    }
}
