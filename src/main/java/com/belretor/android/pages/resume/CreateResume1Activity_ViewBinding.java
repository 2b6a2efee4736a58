/*
 * Binds the views of a form layout (inputs, labels, error texts and their containers) to fields of
 * CreateResume1Activity, and later clears them. The one-argument constructor takes the activity's
 * window decor view as the root and passes it to the two-argument constructor. That constructor
 * looks up every view by resource id and casts it to the field's type. unbind then releases every
 * field and the activity reference. Binding must happen once before unbind, and unbind may run
 * only once.
 */
package com.belretor.android.pages.resume;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.view.CustomScrollView;

public class CreateResume1Activity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binder fills. unbind sets it to null, and that null also marks the
   * bindings as already cleared.
   */
  private CreateResume1Activity target;

  /**
   * Searches the whole window, so the activity's content view must already be set. Otherwise the
   * ids below are not in the tree and the first lookup fails.
   */
  @UiThread
  public CreateResume1Activity_ViewBinding(CreateResume1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root under which every id is searched. Utils.findRequiredViewAsType throws when
   * an id is absent or the view has the wrong class. The quoted field name appears in that error
   * message. If one lookup throws, the fields after it in this order stay unassigned.
   */
  @UiThread
  public CreateResume1Activity_ViewBinding(CreateResume1Activity target, View source) {
    this.target = target;

    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mTvMale = Utils.findRequiredViewAsType(source, R.id.tv_male, "field 'mTvMale'", TextView.class);
    target.mTvFemale = Utils.findRequiredViewAsType(source, R.id.tv_female, "field 'mTvFemale'", TextView.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
    target.mTvPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'mTvPlace'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mTvJob = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'mTvJob'", TextView.class);
    // The cast is to Button, so the layout's tv_next view must be a Button or a subclass of it.
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", Button.class);
    target.mTvMoneyType = Utils.findRequiredViewAsType(source, R.id.tv_money_type, "field 'mTvMoneyType'", TextView.class);
    // A library custom view: the layout must declare top_view with this exact class or a subclass.
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mTvWarming = Utils.findRequiredViewAsType(source, R.id.tv_warming, "field 'mTvWarming'", TextView.class);
    target.mTvErrorName = Utils.findRequiredViewAsType(source, R.id.tv_error_name, "field 'mTvErrorName'", TextView.class);
    target.mTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'mTvPhoneNumber'", TextView.class);
    target.mTvErrorBirthday = Utils.findRequiredViewAsType(source, R.id.tv_error_birthday, "field 'mTvErrorBirthday'", TextView.class);
    target.mTvErrorPlace = Utils.findRequiredViewAsType(source, R.id.tv_error_place, "field 'mTvErrorPlace'", TextView.class);
    target.mTvErrorMoneyType = Utils.findRequiredViewAsType(source, R.id.tv_error_money_type, "field 'mTvErrorMoneyType'", TextView.class);
    target.mTvErrorMoney = Utils.findRequiredViewAsType(source, R.id.tv_error_money, "field 'mTvErrorMoney'", TextView.class);
    target.mTvErrorJob = Utils.findRequiredViewAsType(source, R.id.tv_error_job, "field 'mTvErrorJob'", TextView.class);
    // Same rule as above: scrollView in the layout has to be a CustomScrollView for the cast to
    // succeed.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", CustomScrollView.class);
    // Only two views in this form are editable: et_name above and et_money here. The other value
    // fields are bound as TextView.
    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
    target.mTvErrorGender = Utils.findRequiredViewAsType(source, R.id.tv_error_gender, "field 'mTvErrorGender'", TextView.class);
    target.mTvErrorPhone = Utils.findRequiredViewAsType(source, R.id.tv_error_phone, "field 'mTvErrorPhone'", TextView.class);
    target.mIvDeleteName = Utils.findRequiredViewAsType(source, R.id.iv_delete_name, "field 'mIvDeleteName'", ImageView.class);
    target.mLlName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'mLlName'", LinearLayout.class);
    target.mLlPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'mLlPhone'", LinearLayout.class);
    target.mLlBirthday = Utils.findRequiredViewAsType(source, R.id.ll_birthday, "field 'mLlBirthday'", LinearLayout.class);
    target.mLlPlace = Utils.findRequiredViewAsType(source, R.id.ll_place, "field 'mLlPlace'", LinearLayout.class);
    target.mLlMoneyType = Utils.findRequiredViewAsType(source, R.id.ll_money_type, "field 'mLlMoneyType'", LinearLayout.class);
    target.mIvDeleteMoney = Utils.findRequiredViewAsType(source, R.id.iv_delete_money, "field 'mIvDeleteMoney'", ImageView.class);
    target.mLlMoney = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'mLlMoney'", LinearLayout.class);
    target.mLlJob = Utils.findRequiredViewAsType(source, R.id.ll_job, "field 'mLlJob'", LinearLayout.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mLlAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'mLlAddress'", LinearLayout.class);
    target.mTvErrorAddress = Utils.findRequiredViewAsType(source, R.id.tv_error_address, "field 'mTvErrorAddress'", TextView.class);
    target.mTvStartWorkTime = Utils.findRequiredViewAsType(source, R.id.tv_start_work_time, "field 'mTvStartWorkTime'", TextView.class);
    target.mLlStartWorkTime = Utils.findRequiredViewAsType(source, R.id.ll_start_work_time, "field 'mLlStartWorkTime'", LinearLayout.class);
    target.mTvErrorStartWorkTime = Utils.findRequiredViewAsType(source, R.id.tv_error_start_work_time, "field 'mTvErrorStartWorkTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateResume1Activity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its own reference first. It clears the activity's fields through the local
    // copy.
    this.target = null;

    // Every field is reset to null, so the activity must not use any bound view after unbind
    // returns.
    target.mEtName = null;
    target.mTvMale = null;
    target.mTvFemale = null;
    target.mTvBirthday = null;
    target.mTvPlace = null;
    target.mTvMoney = null;
    target.mTvJob = null;
    target.mTvNext = null;
    target.mTvMoneyType = null;
    target.mTopView = null;
    target.mTvWarming = null;
    target.mTvErrorName = null;
    target.mTvPhoneNumber = null;
    target.mTvErrorBirthday = null;
    target.mTvErrorPlace = null;
    target.mTvErrorMoneyType = null;
    target.mTvErrorMoney = null;
    target.mTvErrorJob = null;
    target.mScrollView = null;
    target.mEtMoney = null;
    target.mTvErrorGender = null;
    target.mTvErrorPhone = null;
    target.mIvDeleteName = null;
    target.mLlName = null;
    target.mLlPhone = null;
    target.mLlBirthday = null;
    target.mLlPlace = null;
    target.mLlMoneyType = null;
    target.mIvDeleteMoney = null;
    target.mLlMoney = null;
    target.mLlJob = null;
    target.mTvAddress = null;
    target.mLlAddress = null;
    target.mTvErrorAddress = null;
    target.mTvStartWorkTime = null;
    target.mLlStartWorkTime = null;
    target.mTvErrorStartWorkTime = null;
  }
}
