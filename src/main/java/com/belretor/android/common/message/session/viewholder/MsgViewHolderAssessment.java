/*
 * Renders an assessment invitation in the chat list on top of the UIKit message view holder.
 * inflateContentView looks up the row views once and widens the bubble. bindContentView reads the
 * AssessmentBean from the message each time the holder is bound. It shows only the rows that have
 * text and wires the start button to open the bean's link in ShowWebPageActivity. Tapping the
 * whole item opens the same page through onItemClick. Both click paths read the mBean field, so
 * they act on whatever bean the most recent bind stored.
 */
package com.belretor.android.common.message.session.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClick;
import com.belretor.android.common.message.session.bean.AssessmentBean;
import com.belretor.android.common.message.session.extension.AssessmentAttachment;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class MsgViewHolderAssessment extends MsgViewHolderBase {

  private LinearLayout mLlStartTime;
  private TextView mTvStartTime;
  private LinearLayout mLlEndTime;
  private TextView mTvEndTime;
  private LinearLayout mLlCompany;
  private TextView mTvCompany;
  private LinearLayout mLlJobName;
  private TextView mTvJobName;
  private TextView mBtnStartAssessment;
  private AssessmentAttachment mAttachment;
  /**
   * This is package-private state set on each bind with a non-null attachment. The click listener
   * and onItemClick read it at click time, not at bind time.
   */
  AssessmentBean mBean;

  public MsgViewHolderAssessment(BaseMultiItemFetchLoadAdapter adapter) {
    super(adapter);
  }

  @Override
  protected void inflateContentView() {
    mLlStartTime = (LinearLayout) findViewById(R.id.ll_start_time);
    mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
    mLlEndTime = (LinearLayout) findViewById(R.id.ll_end_time);
    mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
    mLlCompany = (LinearLayout) findViewById(R.id.ll_company);
    mTvCompany = (TextView) findViewById(R.id.tv_company);
    mLlJobName = (LinearLayout) findViewById(R.id.ll_job_name);
    mTvJobName = (TextView) findViewById(R.id.tv_job_name);
    mBtnStartAssessment = (TextView) findViewById(R.id.btn_start_assessment);
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
    // The bubble width is the display width minus 105 dp converted by DisplayUtil.dip2px. For
    // example, if that conversion gives 315 px on a 1080 px wide display, the bubble is 765 px
    // wide.
    layoutParams.width = ScreenUtil.getDisplayWidth() - DisplayUtil.dip2px(105f, context);
    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
    contentContainer.setLayoutParams(layoutParams);
  }

  @Override
  protected void bindContentView() {
    // With a null attachment nothing is reset, so a recycled holder keeps the views and mBean from
    // its previous bind.
    if (message.getAttachment() != null) {
      // The cast assumes this holder is bound only to AssessmentAttachment messages; any other
      // attachment type throws ClassCastException.
      mAttachment = (AssessmentAttachment) message.getAttachment();
      mBean = mAttachment.getAssessmentBean();
      if (mBean != null) {
        // Each row sets its visibility in both branches because holders are reused, and a row
        // hidden for one message must reappear for the next. TextUtils.isEmpty treats null the
        // same as an empty string.
        if (TextUtils.isEmpty(mBean.getStartTime())) {
          mLlStartTime.setVisibility(View.GONE);
        } else {
          mLlStartTime.setVisibility(View.VISIBLE);
          mTvStartTime.setText(mBean.getStartTime());
        }
        if (TextUtils.isEmpty(mBean.getEndTime())) {
          mLlEndTime.setVisibility(View.GONE);
        } else {
          mLlEndTime.setVisibility(View.VISIBLE);
          mTvEndTime.setText(mBean.getEndTime());
        }
        if (TextUtils.isEmpty(mBean.getCompany())) {
          mLlCompany.setVisibility(View.GONE);
        } else {
          mLlCompany.setVisibility(View.VISIBLE);
          mTvCompany.setText(mBean.getCompany());
        }
        if (TextUtils.isEmpty(mBean.getJobName())) {
          mLlJobName.setVisibility(View.GONE);
        } else {
          mLlJobName.setVisibility(View.VISIBLE);
          mTvJobName.setText(mBean.getJobName());
        }
        mBtnStartAssessment.setOnClickListener(new View.OnClickListener() {
          @AvoidFastClick
          @Override
          public void onClick(View v) {
            // Casts context to Activity and titles the page with the msg_assessment_hint string
            // resource.
            ShowWebPageActivity.showWebPage((Activity) context, context.getString(R.string.msg_assessment_hint), ShowWebPageActivity.TYPE_URL, mBean.getLink());
          }
        });
      } else {
        // Hides every row and drops the listener, so the button cannot open a link left over from
        // an earlier bind.
        mLlStartTime.setVisibility(View.GONE);
        mLlEndTime.setVisibility(View.GONE);
        mLlCompany.setVisibility(View.GONE);
        mLlJobName.setVisibility(View.GONE);
        mBtnStartAssessment.setOnClickListener(null);
      }
    }
  }

  @Override
  protected void onItemClick() {
    super.onItemClick();
    // Runs the base item-click handling first and opens the page only when the last bind found a
    // bean.
    if (mBean != null)
      ShowWebPageActivity.showWebPage((Activity) context, context.getString(R.string.msg_assessment_hint), ShowWebPageActivity.TYPE_URL, mBean.getLink());
  }

  @Override
  protected int getContentResId() {
    // This layout must define every view id looked up in inflateContentView, or findViewById
    // returns null there.
    return R.layout.msg_viewholder_assessment;
  }
}
