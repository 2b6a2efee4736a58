/*
 * Calls handleItemClick with the six values the item listener stored, in the order activity,
 * CityAdapter, clicked adapter, view, boxed position and join point; the run argument is ignored.
 */
package com.belretor.android.pages.chatarea;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OnItemClickClosure extends AroundClosure {
    public OnItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.intValue unboxes the position that the listener boxed with
        // Conversions.intObject.
        ChatAreaSelectCityActivity.handleItemClick((ChatAreaSelectCityActivity) state[0], (ChatAreaSelectCityActivity.CityAdapter) state[1], (BaseQuickAdapter) state[2], (View) state[3], Conversions.intValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
