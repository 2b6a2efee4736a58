/*
 * Handles a click on one tab title by moving the activity's pager to that tab. onClick packs
 * itself, the view and a join point into a closure and gives it to the fast-click aspect. The
 * closure's run() then calls onClick_aroundBody0, which reaches the pager through the adapter's
 * enclosing activity.
 */
package com.belretor.android.pages.applyrecord;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ApplyRecordTabClickListener implements View.OnClickListener {
   private static final JoinPoint.StaticPart ajc$tjp_0;
   /**
    * The tab index this title stands for, fixed when the navigator adapter builds the title view.
    */
   final int position;
   /**
    * Kept only so the click can reach the activity via getActivity().
    */
   final ApplyRecordActivity.ApplyRecordNavigatorAdapter adapter;

   static {
      Factory factory = new Factory("ApplyRecordActivity.java", ApplyRecordTabClickListener.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.applyrecord.ApplyRecordTabClickListener", "android.view.View", "v", "", "void"), 170);
   }

   ApplyRecordTabClickListener(ApplyRecordActivity.ApplyRecordNavigatorAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   static final void onClick_aroundBody0(ApplyRecordTabClickListener listener, View view, JoinPoint point) {
      // Switching the page fires the pager's listener, which in turn moves the indicator to this
      // tab.
      listener.adapter.getActivity().mViewPager.setCurrentItem(listener.position);
   }

   @Override
   public void onClick(View view) {
      JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
      AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
      // The order this, view, point must match the indexes and casts in
      // ApplyRecordTabClickListener$AjcClosure1.run.
      Object[] state = new Object[]{this, view, point};
      aspect.avoidViewFastClick((new ApplyRecordTabClickListener$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
   }
}
