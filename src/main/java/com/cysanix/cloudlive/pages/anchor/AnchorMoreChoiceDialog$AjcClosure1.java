/*
 * Carries one item click through to AnchorMoreChoiceDialog.onItemClick_aroundBody0: run unpacks
 * the state array built in AnchorMoreChoiceDialog.onItemClick and makes the call.
 */
package com.cysanix.cloudlive.pages.anchor;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AnchorMoreChoiceDialog$AjcClosure1 extends AroundClosure {
   public AnchorMoreChoiceDialog$AjcClosure1(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      BaseQuickAdapter adapter = (BaseQuickAdapter) state[1];
      View view = (View) state[2];
      // The position was boxed with Conversions.intObject when the state array was built, so it is
      // unboxed here.
      int position = Conversions.intValue(state[3]);
      JoinPoint joinPoint = (JoinPoint) state[4];
      AnchorMoreChoiceDialog dialog = (AnchorMoreChoiceDialog) state[0];
      AnchorMoreChoiceDialog.onItemClick_aroundBody0(dialog, adapter, view, position, joinPoint);
      // The handler returns void, so there is no value to pass back.
      return null;
   }
}
