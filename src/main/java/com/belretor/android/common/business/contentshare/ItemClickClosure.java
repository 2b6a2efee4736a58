/*
 * Carries one grid item click so the around advice can run the share logic when it proceeds,
 * unpacking the values in run.
 */
package com.belretor.android.common.business.contentshare;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickClosure extends AroundClosure {
    public ItemClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        ShareDialogActivity shareDialogActivity = (ShareDialogActivity)(this.state[0]);
        BaseQuickAdapter adapter = (BaseQuickAdapter)(this.state[1]);
        View view = (View)(this.state[2]);
        // The position travels boxed in the Object array, so it is converted back to an int here.
        int position = Conversions.intValue(this.state[3]);
        JoinPoint joinPoint = (JoinPoint)(this.state[4]);
        ShareDialogActivity.onItemClick_aroundBody0(shareDialogActivity, adapter, view, position, joinPoint);
        return null;
    }
}
