/*
 * Builds and runs the settings screen as a locally built list. Header rows are plain labels, and
 * entry rows open other screens, web pages, the app market or confirmation dialogs. setupViews
 * binds the views, loads the personal-recommend flag into recommondSwitch and then calls
 * getSettingData, which hands the rows to MySettingAdapter. Taps on entry rows are routed by each
 * row's "type" value in onItemClick, while the recommend row handles its own toggle tap. The two
 * server actions, deleting the résumé and switching personal recommendation, show a waiting tip
 * and send the account id and key. They change the screen only when the server reports success.
 */
package com.belretor.android.pages.appsetting.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClick;
import com.belretor.android.aspectj.NeedLogin;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.common.privacy.PrivacyUtil;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.recycler.BaseMultiItemAdapter;
import com.belretor.module.modulebase.app.AppActivities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statusbar.LightStatusBarCompat;

/**
 * The activity is its own row click listener, so onItemClick receives taps for every row of
 * mAdapter.
 */
public class MySettingsActivity extends MddBasicActivity implements BaseQuickAdapter.OnItemClickListener {

  /**
   * Inner, not static, so convert can read the activity's recommondSwitch, resources and
   * mActivity, and can call updatePersonalStatus.
   */
  public class MySettingAdapter extends BaseMultiItemAdapter<DataItemDetail, BaseViewHolder> {

    public MySettingAdapter(List<DataItemDetail> data) {
      super(data);
      //此处进行条目布局的绑定
      addItemType(TYPE_DATA, R.layout.item_setting);
      // Both layouts are registered in the constructor, before any data arrives, so every row
      // tagged with either view type has a layout to inflate.
      addItemType(TYPE_RECOMMEND, R.layout.item_my_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataItemDetail item) {
      // Picks the binding by view type: plain title/value rows, or the single recommend toggle
      // row.
      switch (helper.getItemViewType()) {
        case TYPE_DATA:
          helper.setText(R.id.item_setting_title, item.getString("title"));
          helper.setText(R.id.item_setting_value, item.getString("value"));
          LinearLayout itemlay = helper.getView(R.id.item_resume_viewed_content);
          TextView item_setting_title = helper.getView(R.id.item_setting_title);
          ImageView item_setting_arrow = helper.getView(R.id.item_setting_arrow);
          // Types 0, 3, 6 and 12 are section headers, drawn grey and small with no arrow. For
          // example, the "other" row has type 12, so it gets the grey background, 13sp grey text
          // and a hidden arrow. Every other data row, such as type 13 "about", gets a white
          // background, 16sp dark text and a visible arrow. Both branches set all four properties
          // because recycled views may carry the other branch's styling.
          if (item.getInt("type") == 12 || item.getInt("type") == 6 || item.getInt("type") == 3 || item.getInt("type") == 0) {
            itemlay.setBackgroundColor(getResources().getColor(R.color.grey_f5f6f8));
            item_setting_title.setTextSize(13);
            item_setting_title.setTextColor(getResources().getColor(R.color.black_999999));
            item_setting_arrow.setVisibility(View.GONE);
          } else {
            itemlay.setBackgroundColor(getResources().getColor(R.color.white_ffffff));
            item_setting_title.setTextSize(16);
            item_setting_arrow.setVisibility(View.VISIBLE);
            item_setting_title.setTextColor(getResources().getColor(R.color.black_333333));
          }

          break;
        case TYPE_RECOMMEND:
          ImageView imageView = helper.getView(R.id.iv_recommend);
          // The icon reflects recommondSwitch at bind time. After a successful update,
          // notifyDataSetChanged rebinds the row, which is how the icon switches.
          imageView.setImageResource(recommondSwitch == 1 ? R.drawable.common_item_select_focus : R.drawable.common_item_select);
          // A fresh listener replaces the old one on each bind, so it always reads the current
          // recommondSwitch when tapped.
          imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @AvoidFastClick(mark = "recommond")
            public void onClick(View v) {
              if (UserCoreInfo.hasLogined()) {
                // A logged-in user who has recommendation on must confirm through a dialog before
                // it is turned off with 0; turning it on sends 1 straight away.
                if (recommondSwitch == 1) {
                  List<DialogButtonBean> btnListBeans = new ArrayList<>();
                  btnListBeans.add(DialogButtonBean.getTextButtonBean(getString(R.string.my_setting_recommend__close), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                    @Override
                    public void onBtnClick() {
                      updatePersonalStatus(0);
                    }
                  }));
                  btnListBeans.add(DialogButtonBean.getNegativeTextButtonBean(getString(R.string.common_text_no), null));
                  TipDialog.showPureTextMixTipDialog(mActivity, "", getString(R.string.my_setting_recommend_info), btnListBeans, false);
                } else {
                  updatePersonalStatus(1);
                }
              } else {
                // Without a login the tap always requests 1, whatever the current switch value.
                updatePersonalStatus(1);
              }
            }
          });
          break;

      }

    }
  }

  /**
   * These are the "adaptertype" values tagging each row. They are separate from the "type" key, so
   * a row with "type" 3 is still a TYPE_DATA row even though TYPE_RECOMMEND is also 3.
   */
  public static final int TYPE_DATA = 2;
  public static final int TYPE_RECOMMEND = 3;
  @BindView(R.id.top_view)
  CommonTopView mTopView;
  @BindView(R.id.setting_list)
  RecyclerView mSettingListRecyclerView;
  private MySettingAdapter mAdapter;
  /**
   * Written only in setupViews and after a successful updatePersonalStatus, and read whenever the
   * recommend row is bound.
   */
  int recommondSwitch = 0;//0 表示关闭，1表示开启

  public static void showActivity(Activity activity) {
    Intent intent = new Intent();
    intent.setClass(activity, MySettingsActivity.class);
    activity.startActivity(intent);
  }

  @Override
  protected void onInitParams(Bundle savedInstanceState) { }

  @Override
  protected void setupViews(Bundle savedInstanceState) {
    setContentView(R.layout.activity_my_settings);
    ButterKnife.bind(this);
    mTopView.setAppTitle(R.string.my_setting);

    // 设置状态栏字体颜色
    LightStatusBarCompat.setLightStatusBar(getWindow(), true);
    mSettingListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    // The adapter starts with no data; getSettingData supplies the rows through setNewData.
    mAdapter = new MySettingAdapter(null);
    mAdapter.setEnableLoadMore(false);
    mAdapter.setOnItemClickListener(this);
    mAdapter.bindToRecyclerView(mSettingListRecyclerView);

    // This must run before getSettingData so the first bind of the recommend row already shows the
    // stored state; logged-out users always start at 0.
    if (UserCoreInfo.hasLogined()) {
      recommondSwitch = UserCoreInfo.isPersonalRecommendEnable() ? 1 : 0;

    } else {
      recommondSwitch = 0;
    }
    getSettingData();
  }

  /**
   * Rebuilds all 15 rows from scratch on each call, with "type" running 0 to 14 in list order.
   * Because onItemClick reads "type" rather than position, reordering rows is safe only if each
   * row keeps its type.
   */
  private void getSettingData() {
    List<DataItemDetail> items = new ArrayList<>();
    DataItemDetail item0 = new DataItemDetail();
    item0.setStringValue("title", getString(R.string.my_setting_base_set));
    item0.setIntValue("type", 0);
    item0.setStringValue("value", "");
    item0.setIntValue("adaptertype", TYPE_DATA);
    items.add(item0);

    DataItemDetail item1 = new DataItemDetail();
    item1.setStringValue("title", getString(R.string.my_setting_account_manage));
    item1.setIntValue("type", 1);
    item1.setStringValue("value", "");
    item1.setIntValue("adaptertype", TYPE_DATA);
    items.add(item1);

    DataItemDetail item2 = new DataItemDetail();
    item2.setStringValue("title", getString(R.string.my_setting_system_set));
    item2.setIntValue("type", 2);
    item2.setStringValue("value", "");
    item2.setIntValue("adaptertype", TYPE_DATA);
    items.add(item2);

    DataItemDetail item3 = new DataItemDetail();
    item3.setStringValue("title", getString(R.string.my_setting_permission_set));
    item3.setIntValue("type", 3);
    item3.setStringValue("value", "");
    item3.setIntValue("adaptertype", TYPE_DATA);
    items.add(item3);

    DataItemDetail item4 = new DataItemDetail();
    item4.setStringValue("title", getString(R.string.my_setting_permission_set));
    item4.setIntValue("type", 4);
    item4.setStringValue("value", "");
    item4.setIntValue("adaptertype", TYPE_DATA);
    items.add(item4);

    DataItemDetail item44 = new DataItemDetail();
    item44.setStringValue("title", getString(R.string.my_setting_app_permission));
    item44.setIntValue("type", 5);
    item44.setStringValue("value", "");
    item44.setIntValue("adaptertype", TYPE_DATA);
    items.add(item44);

    DataItemDetail item5 = new DataItemDetail();
    item5.setStringValue("title", getString(R.string.my_setting_privacy_center));
    item5.setIntValue("type", 6);
    item5.setStringValue("value", "");
    item5.setIntValue("adaptertype", TYPE_DATA);
    items.add(item5);

    // The recommend row has no title or value. Taps on its icon are handled in convert, and
    // onItemClick ignores its type 7.
    DataItemDetail item6 = new DataItemDetail();
    item6.setIntValue("type", 7);
    item6.setIntValue("adaptertype", TYPE_RECOMMEND);
    items.add(item6);

    DataItemDetail item7 = new DataItemDetail();
    item7.setStringValue("title", getString(R.string.my_setting_delete_resume));
    item7.setIntValue("type", 8);
    item7.setStringValue("value", "");
    item7.setIntValue("adaptertype", TYPE_DATA);
    items.add(item7);

    DataItemDetail item8 = new DataItemDetail();
    item8.setStringValue("title", getString(R.string.my_setting_aprivacy_list));
    item8.setIntValue("type", 9);
    item8.setStringValue("value", "");
    item8.setIntValue("adaptertype", TYPE_DATA);
    items.add(item8);

    DataItemDetail item9 = new DataItemDetail();
    item9.setStringValue("title", getString(R.string.my_setting_recommend_select_msg));
    item9.setIntValue("type", 10);
    item9.setStringValue("value", "");
    item9.setIntValue("adaptertype", TYPE_DATA);
    items.add(item9);

    DataItemDetail item10 = new DataItemDetail();
    item10.setStringValue("title", getString(R.string.my_setting_recommend_third_sdk));
    item10.setIntValue("type", 11);
    item10.setStringValue("value", "");
    item10.setIntValue("adaptertype", TYPE_DATA);
    items.add(item10);

    DataItemDetail itemOther = new DataItemDetail();
    itemOther.setStringValue("title", getString(R.string.my_setting_other));
    itemOther.setIntValue("type", 12);
    itemOther.setStringValue("value", "");
    itemOther.setIntValue("adaptertype", TYPE_DATA);
    items.add(itemOther);

    DataItemDetail itemAbout = new DataItemDetail();
    itemAbout.setStringValue("title", getString(R.string.about_mdd_title));
    itemAbout.setIntValue("type", 13);
    itemAbout.setStringValue("value", "");
    itemAbout.setIntValue("adaptertype", TYPE_DATA);
    items.add(itemAbout);

    DataItemDetail itemScore = new DataItemDetail();
    itemScore.setStringValue("title", getString(R.string.about_mdd_score_encouragement_title));
    itemScore.setIntValue("type", 14);
    itemScore.setStringValue("value", "");
    itemScore.setIntValue("adaptertype", TYPE_DATA);
    items.add(itemScore);

    // Replaces the whole adapter list, so repeated calls do not duplicate rows.
    mAdapter.setNewData(items);
  }

  @Override
  @AvoidFastClick(mark = "MySettingsActivity")
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // Defaults to 0, a header type with no action. Headers 0, 3, 6 and 12 and the recommend row 7
    // all fall through to default and do nothing.
    int type = 0;
    try {
      DataItemDetail dataItemDetail = (DataItemDetail) adapter.getItem(position);
      type = dataItemDetail.getInt("type");
    } catch (Exception e) {
      // A null item or a failed cast is logged and the tap is dropped rather than dispatched as
      // type 0.
      e.printStackTrace();
      return;
    }
    // Example: tapping position 13 reads type 13 and opens the about page; tapping position 8
    // reads type 8 and starts the résumé delete confirmation.
    switch (type) {
      case 1:
        showAccountSettingsActivity();
        break;
      case 2:
        MsgManagementActivity.showActivity(this);
        break;
      case 4:
        PermissionSettingActivity.showActivity(this);
        break;
      case 5:
        ShowWebPageActivity.systemShowWebPage(this, ShowWebPageActivity.SpliceUrl(ShowWebPageActivity.TYPE_REDIRECT, "permission"));
        break;
      case 8:
        clickDelResume();
        break;
      case 9:
        ShowWebPageActivity.showWebPage(this, getString(R.string.my_setting_privacy_list), ShowWebPageActivity.TYPE_REDIRECT, "privacy");
        break;
      case 10:
        ShowWebPageActivity.systemShowWebPage(this, ShowWebPageActivity.SpliceUrl(ShowWebPageActivity.TYPE_REDIRECT, "mddmanifest"));
        break;
      case 11:
        ShowWebPageActivity.systemShowWebPage(this, ShowWebPageActivity.SpliceUrl(ShowWebPageActivity.TYPE_REDIRECT, "thirdpartysdk"));
        break;
      case 13:
        ShowWebPageActivity.showWebPage(this, getResources().getString(R.string.about_mdd_title), ShowWebPageActivity.TYPE_REDIRECT, "about");
        break;
      case 14:
        goToMarketScore();
        break;
      default:
        break;
    }
  }

  @NeedLogin(showConfirm = true)
  private void showAccountSettingsActivity() {
    AccountSettingsActivity.showActivity(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Rebuilds the rows after any activity returns, whatever the request and result codes;
    // recommondSwitch itself is not reloaded here.
    getSettingData();
  }


  /**
   * 跳转至应用商店评分
   */
  private void goToMarketScore() {
    try {
      // The market: scheme with this app's package name asks a store app to open this app's
      // details page.
      String marketUrl = "market://details?id=" + getPackageName();
      Uri uri = Uri.parse(marketUrl);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    } catch (Throwable e) {
      // Reached when no installed app handles the market: link (startActivity throws
      // ActivityNotFoundException) or the launch fails in any other way.
      TipDialog.showTips(getString(R.string.my_setting_tips_no_app_market));
    }
  }



  @NeedLogin
  private void clickDelResume() {
    // Only the OK button runs delResume; the negative button has a null listener and just closes
    // the dialog.
    List<DialogButtonBean> btnListBeans = new ArrayList<>();
    btnListBeans.add(DialogButtonBean.getTextButtonBean(getString(R.string.common_text_ok), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
      @Override
      public void onBtnClick() {
        delResume();
      }
    }));
    btnListBeans.add(DialogButtonBean.getNegativeTextButtonBean(getString(R.string.common_text_no), null));
    TipDialog.showPureTextMixTipDialog(mActivity, "", getString(R.string.my_setting_delete_info), btnListBeans, false);


  }

  private void delResume() {
    // The waiting tip is hidden in both onSuc and onFail, so each request ends by dismissing it.
    TipDialog.showWaitingTips(mActivity);
    Map<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("accountid", UserCoreInfo.getAccountid());
    paramsMap.put("key", UserCoreInfo.getKey());
    // The request runs on a new thread, and its callbacks are delivered on the main thread, where
    // the dialogs and navigation below must run.
    MddRetrofit.getHttpRequest("https://appapi.example/app/").del_resume(paramsMap)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new MddBaseObserver<DataJsonResult>() {
          @Override
          public void onSubscribe(Disposable d) {
            // Registering the subscription with the activity's composite ties the request to this
            // activity's disposables.
            mCompositeDisposable.add(d);
          }

          @Override
          public void onSuc(DataJsonResult data) {
            TipDialog.hiddenWaitingTips();
            TipDialog.showTips(data.getMessage());
            Bundle mBundle = new Bundle();
            // Tells the home screen which tab to open (3) and passes istohome as false.
            mBundle.putInt("firstposition", 3);
            mBundle.putBoolean("istohome", false);
            AppHomeActivity.showNewHomeActivity(AppActivities.getCurrentActivity(),mBundle);
            // The settings screen closes after the home screen launch has been requested.
            finish();
            // The no-argument Handler binds to the main looper because onSuc runs on the main
            // thread. The ResumeDeleteEvent is posted 300 ms after finish() has been called.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
              public void run() {
                RxBus.getInstance().post("ResumeDeleteEvent", "");
              }
            }, 300);
          }


          @Override
          public void onFail(String errorMessage, boolean isNetworkError, DataJsonResult data) {
            TipDialog.hiddenWaitingTips();
            TipDialog.showTips(errorMessage);
          }
        });


  }

  @NeedLogin
  private void updatePersonalStatus(int requestSwitch) {

    TipDialog.showWaitingTips(mActivity);
    Map<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("accountid", UserCoreInfo.getAccountid());
    paramsMap.put("key", UserCoreInfo.getKey());
    Map<String, Object> params = new HashMap<>();
    // The switch value travels in its own map, separate from the credential map built above.
    params.put("switch", requestSwitch);
    MddRetrofit.getHttpRequest("https://appapi.example/app/").updatePersonalStatus(paramsMap, params)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new MddBaseObserver<DataJsonResult>() {
          @Override
          public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
          }

          @Override
          public void onSuc(DataJsonResult data) {
            TipDialog.hiddenWaitingTips();
            TipDialog.showTips(data.getMessage());
            // The local flag changes only on success; on failure recommondSwitch and the icon keep
            // their old state.
            recommondSwitch = requestSwitch;
            mAdapter.notifyDataSetChanged();
            // The local personal-recommend preference follows the server state: 1 enables it and 0
            // disables it.
            if (recommondSwitch == 1) {
              PrivacyUtil.enablePersonalRecommend(true);
            } else {
              PrivacyUtil.disablePersonalRecommend(true);
            }
          }

          @Override
          public void onFail(String errorMessage, boolean isNetworkError, DataJsonResult data) {
            TipDialog.hiddenWaitingTips();
            TipDialog.showTips(errorMessage);
          }
        });
  }



}
