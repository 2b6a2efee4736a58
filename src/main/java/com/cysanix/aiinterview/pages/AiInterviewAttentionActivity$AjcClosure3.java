/*
 * Closure whose run calls onItemClick_aroundBody2 with the activity, adapter, view, position and
 * join point from its state array. The position is stored boxed and turned back into an int before
 * the call; run returns null.
 */
package com.cysanix.aiinterview.pages;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AiInterviewAttentionActivity$AjcClosure3 extends AroundClosure {
    public AiInterviewAttentionActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AiInterviewAttentionActivity.onItemClick_aroundBody2((AiInterviewAttentionActivity) state[0], (BaseQuickAdapter) state[1], (View) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}
