/*
 * Click listener for one category row of the hall, which starts an AI interview in that category.
 * onClick hands each click to the fast-click aspect through a closure. If the aspect proceeds,
 * onClickBody records a statistics event and passes the row's category id to the hosting activity,
 * reached through the adapter, which starts the interview via the login aspect.
 */
package com.belretor.android.pages.aiinterview;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.statistics.StatisticsClickEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class InterviewCategoryClickListener implements View.OnClickListener {
  /**
   * Built once at class load; each click pairs it with this listener and the view.
   */
  private static JoinPoint.StaticPart onClickExecution = null;
  final AiInterviewHallActivity.InterviewHallAdapter adapter;
  /**
   * The row's item, captured at bind time; its aiinterviewcategoryid is read only when the click
   * goes through.
   */
  final DataItemDetail detail;

  static {
    initJoinPoints();
  }

  private static void initJoinPoints() {
    Factory factory = new Factory("AiInterviewHallActivity.java", InterviewCategoryClickListener.class);
    onClickExecution = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick",
        "com.belretor.android.pages.aiinterview.InterviewCategoryClickListener",
        "android.view.View", "v", "", "void"), 263);
  }

  InterviewCategoryClickListener(AiInterviewHallActivity.InterviewHallAdapter hallAdapter, DataItemDetail itemDetail) {
    adapter = hallAdapter;
    detail = itemDetail;
  }

  static final void onClickBody(InterviewCategoryClickListener listener, View view, JoinPoint point) {
    StatisticsClickEvent.setEvent("aihall_start");
    // The activity's login path boxes this id into the join point and the closure state, and
    // unboxes it before calling gotoAiInterview.
    AiInterviewHallActivity.gotoAiInterviewNeedLogin(listener.adapter.getHallActivity(), listener.detail.getInt("aiinterviewcategoryid"));
  }

  // Clicks are filtered by the fast-click aspect before reaching onClickBody.
  @Override
  public void onClick(View view) {
    // The listener and the view go both into the join point and into the closure state that
    // onClickBody reads.
    JoinPoint point = Factory.makeJP(onClickExecution, this, this, view);
    AvoidFastClickAspectJ avoidFastClickAspectJ = AvoidFastClickAspectJ.aspectOf();
    Object[] state = { this, view, point };
    avoidFastClickAspectJ.avoidViewFastClick(new InterviewCategoryClickListener$AjcClosure1(state).linkClosureAndJoinPoint(69648));
  }
}
