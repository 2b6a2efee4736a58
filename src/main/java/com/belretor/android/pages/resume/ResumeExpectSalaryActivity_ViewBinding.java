/*
 * Connects ResumeExpectSalaryActivity's @BindView fields to its layout. The constructor looks up
 * each id in the source view and assigns the matching field, and unbind nulls them all again. The
 * object keeps the activity only until unbind, which can run once.
 */
package com.belretor.android.pages.resume;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;

public class ResumeExpectSalaryActivity_ViewBinding implements Unbinder {
  private ResumeExpectSalaryActivity target;

  /**
   * Uses the window's decor view, so it must be created after setContentView or the required
   * lookups fail.
   */
  public ResumeExpectSalaryActivity_ViewBinding(ResumeExpectSalaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResumeExpectSalaryActivity_ViewBinding(ResumeExpectSalaryActivity target, View source) {
    this.target = target;

    // Throws if an id is missing or has the wrong type; the quoted field name is used in that
    // error message.
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mTextSalaryLow = Utils.findRequiredViewAsType(source, R.id.text_salary_low, "field 'mTextSalaryLow'", TextView.class);
    target.mSalaryDown = Utils.findRequiredViewAsType(source, R.id.salary_down, "field 'mSalaryDown'", EditText.class);
    target.mSearchKeywordsCleanDown = Utils.findRequiredViewAsType(source, R.id.search_keywords_clean_down, "field 'mSearchKeywordsCleanDown'", ImageView.class);
    target.mSalaryUnitDown = Utils.findRequiredViewAsType(source, R.id.salary_unit_down, "field 'mSalaryUnitDown'", TextView.class);
    target.mTextSalaryCap = Utils.findRequiredViewAsType(source, R.id.text_salary_cap, "field 'mTextSalaryCap'", TextView.class);
    target.mSalaryUp = Utils.findRequiredViewAsType(source, R.id.salary_up, "field 'mSalaryUp'", EditText.class);
    target.mSearchKeywordsCleanUp = Utils.findRequiredViewAsType(source, R.id.search_keywords_clean_up, "field 'mSearchKeywordsCleanUp'", ImageView.class);
    target.mSalaryUnitUp = Utils.findRequiredViewAsType(source, R.id.salary_unit_up, "field 'mSalaryUnitUp'", TextView.class);
    // A plain View needs no type check, so findRequiredView is used.
    target.mDividerLine = Utils.findRequiredView(source, R.id.divider_line, "field 'mDividerLine'");
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", Button.class);
  }

  @Override
  public void unbind() {
    ResumeExpectSalaryActivity target = this.target;
    // A second unbind fails here rather than touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mTextSalaryLow = null;
    target.mSalaryDown = null;
    target.mSearchKeywordsCleanDown = null;
    target.mSalaryUnitDown = null;
    target.mTextSalaryCap = null;
    target.mSalaryUp = null;
    target.mSearchKeywordsCleanUp = null;
    target.mSalaryUnitUp = null;
    target.mDividerLine = null;
    target.mTvTip = null;
    target.mTvNext = null;
  }
}
