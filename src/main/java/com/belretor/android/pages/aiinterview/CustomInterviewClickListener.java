/*
 * Click listener for the hall's bottom row, which opens the custom-interview page. onClick hands
 * each click to the fast-click aspect through a closure. If the aspect proceeds, onClickBody
 * records a statistics event and asks the hosting activity, reached through the adapter, to open
 * the page via the login aspect.
 */
package com.belretor.android.pages.aiinterview;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import jobs.android.statistics.StatisticsClickEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CustomInterviewClickListener implements View.OnClickListener {
  /**
   * Built once at class load; each click pairs it with this listener and the view.
   */
  private static JoinPoint.StaticPart onClickExecution = null;
  final AiInterviewHallActivity.InterviewHallAdapter adapter;

  static {
    initJoinPoints();
  }

  private static void initJoinPoints() {
    Factory factory = new Factory("AiInterviewHallActivity.java", CustomInterviewClickListener.class);
    onClickExecution = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick",
        "com.belretor.android.pages.aiinterview.CustomInterviewClickListener",
        "android.view.View", "v", "", "void"), 273);
  }

  /**
   * Keeps the adapter only to reach its enclosing activity when clicked.
   */
  CustomInterviewClickListener(AiInterviewHallActivity.InterviewHallAdapter hallAdapter) {
    adapter = hallAdapter;
  }

  static final void onClickBody(CustomInterviewClickListener listener, View view, JoinPoint point) {
    StatisticsClickEvent.setEvent("aihall_feedback");
    // Goes through the login aspect rather than opening the page directly.
    AiInterviewHallActivity.gotoAiCustomPageNeedLogin(listener.adapter.getHallActivity());
  }

  // Clicks are filtered by the fast-click aspect before reaching onClickBody.
  @Override
  public void onClick(View view) {
    // The listener and the view go both into the join point and into the closure state that
    // onClickBody reads.
    JoinPoint point = Factory.makeJP(onClickExecution, this, this, view);
    AvoidFastClickAspectJ avoidFastClickAspectJ = AvoidFastClickAspectJ.aspectOf();
    Object[] state = { this, view, point };
    avoidFastClickAspectJ.avoidViewFastClick(new CustomInterviewClickListener$AjcClosure1(state).linkClosureAndJoinPoint(69648));
  }
}
