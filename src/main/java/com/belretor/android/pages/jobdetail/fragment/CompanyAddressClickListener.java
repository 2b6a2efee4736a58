/*
 * Opens the built-in map for a company's address when the address row is tapped, and sends each
 * tap through a fast-click aspect first. onClick wraps the tap in a join point and a closure and
 * hands them to the aspect. The closure's run then calls onClick_aroundBody0, which builds the map
 * parameters from the item's fields.
 */
package com.belretor.android.pages.jobdetail.fragment;

import android.view.View;

import com.cysanix.android.commonutils.StrUtil;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.util.MapUtil;
import com.belretor.android.util.builtin_map.BuiltInMapActivity;
import com.belretor.module.modulebase.app.AppActivities;

import jobs.android.dataitem.DataItemDetail;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CompanyAddressClickListener implements View.OnClickListener {
   /**
    * Static description of the onClick execution, built once in the static initializer before any
    * instance exists.
    */
   private static JoinPoint.StaticPart ajc$tjp_0;
   final CompanyDetailFragment.CompanyInfoAdapter adapter;
   final DataItemDetail item;

   static {
      ajc$preClinit();
   }

   CompanyAddressClickListener(CompanyDetailFragment.CompanyInfoAdapter adapter, DataItemDetail item) {
      this.adapter = adapter;
      this.item = item;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("CompanyDetailFragment.java", CompanyAddressClickListener.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.jobdetail.fragment.CompanyAddressClickListener", "android.view.View", "v", "", "void"), 99);
   }

   static final void onClick_aroundBody0(CompanyAddressClickListener listener, View view, JoinPoint joinPoint) {
      if (listener.item != null) {
         MapUtil.MapAddressParam param = new MapUtil.MapAddressParam();
         param.mAddress = listener.item.getString("caddr");
         param.mAgency = listener.item.getString("coname");
         param.mLatitude = StrUtil.toDouble(listener.item.getString("lat"));
         param.mLongitude = StrUtil.toDouble(listener.item.getString("lon"));
         BuiltInMapActivity.startBuiltInMapActivity(AppActivities.getCurrentActivity(), listener.adapter.getFragment().getString(R.string.job_detail_title_work_address_info), param);
      }

   }

   @Override
   public void onClick(View view) {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
      // This order must stay in step with the casts in the closure's run method.
      Object[] args = new Object[]{this, view, joinPoint};
      aspect.avoidViewFastClick(new CompanyAddressClickListener$AjcClosure1(args).linkClosureAndJoinPoint(69648));
   }
}
