/*
 * Toggles personal-label selection in CreateResume2Activity's label grid. Each item click is
 * wrapped in a closure and handed to the aspect's item fast-click check; the body
 * onItemClick_aroundBody0 then flips the item's "check" flag, updates the activity's CheckedCount
 * and recolours the clicked view. The flags and the count live on the activity, and getSelfinfo
 * reads the flags on save.
 */
package com.belretor.android.pages.resume.activity;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.view.dialog.TipDialog;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.statistics.StatisticsClickEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class LabelItemClickListener implements BaseQuickAdapter.OnItemClickListener {

  /**
   * Static description of onItemClick, built once in the static initializer; each click wraps it
   * into a fresh join point.
   */
  private static JoinPoint.StaticPart ajc$tjp_0;

  static {
    ajc$preClinit();
  }

  final CreateResume2Activity activity;

  private static /* synthetic */ void ajc$preClinit() {
    Factory factory = new Factory("CreateResume2Activity.java", LabelItemClickListener.class);
    ajc$tjp_0 = factory.makeSJP(
        "method-execution",
        factory.makeMethodSig("1", "onItemClick",
            "com.belretor.android.pages.resume.activity.LabelItemClickListener",
            "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int",
            "adapter:view:position", "", "void"), 533);
  }

  LabelItemClickListener(CreateResume2Activity activity) {
    this.activity = activity;
  }

  /**
   * Unchecking is always allowed; checking is refused with a tip once five labels are checked.
   * Example: with five checked, tapping an unchecked label shows the tip and leaves the count at
   * 5, while tapping a checked one drops it to 4. The clicked view is cast to TextView, so the
   * item layout's root must be one.
   */
  static final /* synthetic */void onItemClick_aroundBody0(final LabelItemClickListener ajc$this,
      BaseQuickAdapter adapter, View view, int position, JoinPoint ajc$thisJoinPoint) {
    if (ajc$this.activity.labels.get(position).getBoolean("check")) {
      ajc$this.activity.CheckedCount--;
      ajc$this.activity.labels.get(position).setBooleanValue("check", false);
      TextView tv = (TextView) view;
      tv.setTextColor(ajc$this.activity.getResources().getColor(R.color.black_666666));
      view.setBackgroundResource(R.drawable.bg_rectangle_grey_f5f5f5_corners2);
    } else {
      if (ajc$this.activity.CheckedCount >= 5) {
        TipDialog.showTips(R.string.resume_text_select_max);
      } else {
        StatisticsClickEvent.setEvent("jianli_personallabel_check");
        ajc$this.activity.CheckedCount++;
        ajc$this.activity.labels.get(position).setBooleanValue("check", true);
        TextView tv = (TextView) view;
        tv.setTextColor(ajc$this.activity.getResources().getColor(R.color.colorAccent));
        view.setBackgroundResource(R.drawable.bg_rectangle_red_fff0f0_corners2);
      }
    }
  }

  /* (non-Javadoc)
   * @see com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener#onItemClick(com.chad.library.adapter.base.BaseQuickAdapter, android.view.View, int)
   */
  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // The position is boxed for the join point and the closure; the closure unboxes it before
    // calling the body.
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[] {adapter, view, Conversions.intObject(position)});
    AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
    Object[] args = new Object[]{this, adapter, view, Conversions.intObject(position), joinPoint};
    aspect.avoidBaseQuickRecyclerViewItemFastClick((new LabelItemClickListener$AjcClosure1(args)).linkClosureAndJoinPoint(69648));
  }


}
