/*
 * Binds HotJobFragment's four view fields by id from the given root view and clears them again on
 * unbind.
 */
package com.belretor.android.pages.jobdetail.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.common.CommonFilterTabView;
import com.belretor.android.R;

public class HotJobFragment_ViewBinding implements Unbinder {
   private HotJobFragment target;

   public HotJobFragment_ViewBinding(HotJobFragment target, View view) {
      this.target = target;
      // Each lookup fails with an exception naming the field if the id is missing or the view has
      // another type.
      target.mLoadingview = Utils.findRequiredViewAsType(view, R.id.loadingview, "field 'mLoadingview'", LoadingTextView.class);
      target.mRecyclerview = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
      target.mFilterLayout2 = Utils.findRequiredViewAsType(view, R.id.filter_layout_2, "field 'mFilterLayout2'", CommonFilterTabView.class);
      target.mLlTab2 = Utils.findRequiredViewAsType(view, R.id.ll_tab2, "field 'mLlTab2'", LinearLayout.class);
   }

   @Override
   public void unbind() {
      HotJobFragment target = this.target;
      // A second unbind throws instead of passing silently, because target is cleared on the first
      // call.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Dropping these references stops the fragment from holding the views after unbind.
         this.target = null;
         target.mLoadingview = null;
         target.mRecyclerview = null;
         target.mFilterLayout2 = null;
         target.mLlTab2 = null;
      }
   }
}
