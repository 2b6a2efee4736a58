/*
 * Handles a tap on a label added through LineBreakLayout.addLabel. onClick wraps the listener, the
 * clicked view and a join point in a NewLabelClickListenerClosure and passes it to
 * AvoidFastClickAspectJ, so the toggle in onClick_aroundBody0 runs only when the aspect proceeds
 * through that closure. The toggle matches LabelClickListener's: it flips the TextView's selected
 * state, mirrors it in the layout's mLabelSelected list, and then notifies the layout's
 * LabelOnClickListener if one is set.
 */
package com.cysanix.android.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewLabelClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final TextView tv;
    final String key;
    final FrameLayout fl;
    final String value;
    final LineBreakLayout outer;

    static {
        // The static part is built once per class, and every click reuses it for its join point.
        Factory factory = new Factory("LineBreakLayout.java", NewLabelClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cysanix.android.view.NewLabelClickListener", "android.view.View",
                "v", "", "void"), 160);
    }

    NewLabelClickListener(final LineBreakLayout lineBreakLayout, final TextView tv, final String key, final FrameLayout fl, final String value) {
        this.outer = lineBreakLayout;
        this.tv = tv;
        this.key = key;
        this.fl = fl;
        this.value = value;
    }

    /**
     * Example: with key "a" unselected, one tap selects the TextView and appends "a", and a second
     * tap deselects it and removes "a". The index comes from indexOfChild at click time.
     */
    static final void onClick_aroundBody0(final NewLabelClickListener listener, final View v, final JoinPoint joinPoint) {
        listener.tv.setSelected(!listener.tv.isSelected());
        if (listener.tv.isSelected()) {
            listener.outer.mLabelSelected.add(listener.key);
        } else {
            listener.outer.mLabelSelected.remove(listener.key);
        }

        if (listener.outer.mLabelOnClickListener != null) {
            listener.outer.mLabelOnClickListener.labelOnClick(listener.fl, listener.key, listener.value, listener.outer.indexOfChild(listener.fl));
        }
    }

    @Override
    public void onClick(final View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, v, joinPoint};
        // 交由防快速点击切面执行点击逻辑
        aspect.avoidViewFastClick(new NewLabelClickListenerClosure(args).linkClosureAndJoinPoint(69648));
    }
}
