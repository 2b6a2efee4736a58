/*
 * Carries the arguments of one item click to AvoidFastClickAspectJ and, when the aspect lets the
 * click proceed and runs this closure, unpacks them and calls the listener's real handling.
 */
package com.belretor.android.view.dialog;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OperationItemClickListener$AjcClosure1 extends AroundClosure {
    public OperationItemClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads state in the order OperationItemClickListener.onItemClick packs it; both sides must
        // change together.
        Object[] state = this.state;
        // Conversions unbox the position and id, which were stored as objects.
        OperationItemClickListener.onItemClick_aroundBody0((OperationItemClickListener) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        // The handled method returns void, so there is no result to pass back.
        return null;
    }
}
