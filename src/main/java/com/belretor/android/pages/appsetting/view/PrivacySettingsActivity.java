/*
 * Privacy settings screen: a list of six fixed rows and a toggle row for personal recommendations.
 * Each resume rebuilds the rows, then refreshes them once a profile request succeeds. Taps on the
 * toggle and on the rows do not run their handlers directly. They pack their arguments into
 * around-closures for AvoidFastClickAspectJ, and the handler bodies then send the login-guarded
 * actions (updatePersonalStatus, clickDelResume) through NeedLoginAspectJ with a cached @NeedLogin
 * annotation. Network calls run on a new thread and report back on the main thread.
 * recommondSwitch is state shared by setupViews, the click body and the update callback.
 */
package com.belretor.android.pages.appsetting.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.commonutils.ButtonBlockUtil;
import com.cysanix.android.dialog.DialogButtonBean;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.aspectj.NeedLogin;
import com.belretor.android.aspectj.NeedLoginAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.common.privacy.PrivacyUtil;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.util.GetMyInfoTask;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;
import com.belretor.module.modulebase.app.AppActivities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statusbar.LightStatusBarCompat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Description : 隐私设置
 */

public class PrivacySettingsActivity extends MddBasicActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    // cached @NeedLogin annotations of updatePersonalStatus and clickDelResume
    static Annotation ajc$anno$0;
    /**
     * Filled from clickDelResume the first time row 40 is tapped; ajc$anno$0 is the one read from
     * updatePersonalStatus(int).
     */
    private static Annotation ajc$anno$1;
    // static join point parts handed to the aspects
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;
    private static JoinPoint.StaticPart ajc$tjp_3 = null;
    private static JoinPoint.StaticPart ajc$tjp_4 = null;
    static JoinPoint.StaticPart ajc$tjp_5 = null;

    /**
     * Assigned by ButterKnife.bind in setupViews; these views are null before that call.
     */
    @BindView(R.id.top_view)
    CommonTopView mTopView;

    @BindView(R.id.setting_list)
    RecyclerView mSettingListRecyclerView;
    /**
     * Created in setupViews; initData and the profile callback both go through it.
     */
    private MyPrivacySettingAdapter mAdapter;
    /**
     * The row whose tap toggles personal recommendation; mIvRecommend shows the current state with
     * a checked or unchecked drawable.
     */
    @BindView(R.id.rl_recommend)
    RelativeLayout mRlRecommend;
    @BindView(R.id.iv_recommend)
    ImageView mIvRecommend;

    static {
        // Every static part starts as null, so they must all be built here before any
        // Factory.makeJP call can use them.
        ajc$preClinit();
    }

    /**
     * tjp_0, tjp_1 and tjp_5 all carry the updatePersonalStatus(int) call signature and differ
     * only in their last argument; tjp_2 and tjp_4 describe executions of onClick and onItemClick,
     * and tjp_3 describes the clickDelResume call.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("PrivacySettingsActivity.java", PrivacySettingsActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-call",
                factory.makeMethodSig("2", "updatePersonalStatus",
                        "com.belretor.android.pages.appsetting.view.PrivacySettingsActivity", "int", "requestSwitch", "", "void"),
                204);
        ajc$tjp_1 = factory.makeSJP("method-call",
                factory.makeMethodSig("2", "updatePersonalStatus",
                        "com.belretor.android.pages.appsetting.view.PrivacySettingsActivity", "int", "requestSwitch", "", "void"),
                208);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.belretor.android.pages.appsetting.view.PrivacySettingsActivity", "android.view.View", "v", "",
                        "void"), 189);
        ajc$tjp_3 = factory.makeSJP("method-call",
                factory.makeMethodSig("2", "clickDelResume",
                        "com.belretor.android.pages.appsetting.view.PrivacySettingsActivity", "", "", "", "void"), 228);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                        "com.belretor.android.pages.appsetting.view.PrivacySettingsActivity",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                        "void"), 215);
        ajc$tjp_5 = factory.makeSJP("method-call",
                factory.makeMethodSig("2", "updatePersonalStatus",
                        "com.belretor.android.pages.appsetting.view.PrivacySettingsActivity", "int", "requestSwitch", "", "void"),
                63);
    }

    // updatePersonalStatus called from the close-recommend dialog, routed through the login aspect
    static void updatePersonalStatusFromDialogCall(PrivacySettingsActivity activity, int status) {
        // The join point gets a null this object because this helper is static. The closure wraps
        // {activity, boxed status, join point}, so updatePersonalStatus runs only if needLogin
        // proceeds.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_5, null, activity, Conversions.intObject(status));
            NeedLoginAspectJ aspect = NeedLoginAspectJ.aspectOf();
            Object[] state = {activity, Conversions.intObject(status), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new PrivacySettingsActivity$UpdatePersonalStatusFromDialogClosure(state).linkClosureAndJoinPoint(16);
            Annotation annotation = ajc$anno$0;
            // The annotation is read once through reflection on the private
            // updatePersonalStatus(int) and then reused from ajc$anno$0 by this helper and both
            // branches of the click body.
            if (annotation == null) {
                annotation = PrivacySettingsActivity.class.getDeclaredMethod("updatePersonalStatus", int.class)
                        .getAnnotation(NeedLogin.class);
                ajc$anno$0 = annotation;
            }
            aspect.needLogin(proceedingJoinPoint, (NeedLogin) annotation);
        } catch (Throwable throwable) {
            // Checked throwables, such as NoSuchMethodException from getDeclaredMethod or anything
            // the aspect throws, leave this method unchanged even though it declares none.
            throw rethrow(throwable);
        }
    }

    /**
     * Runs when the dialog closure proceeds and calls updatePersonalStatus directly, so the login
     * aspect is not applied a second time.
     */
    static final void updatePersonalStatusFromDialog(PrivacySettingsActivity activity, int status, JoinPoint joinPoint) {
        activity.updatePersonalStatus(status);
    }

    /**
     * No launch parameters are read here; showActivity starts the screen with an intent that has
     * no extras.
     */
    @Override
    protected void onInitParams(Bundle bundle) {

    }
    /**
     * 1 means personal recommendation is on and 0 means off. setupViews sets it from login state,
     * the click body reads it to choose between closing and opening, and only a successful update
     * changes it.
     */
    int recommondSwitch = 0;
    /**
     * Starts this screen from the given activity with an explicit intent.
     */
    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, PrivacySettingsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, or the @BindView fields would find no
        // views.
        setContentView(R.layout.activity_my_privacy_settings);
        ButterKnife.bind(this);
        mTopView.setAppTitle(R.string.my_setting_privacy_manage);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        mSettingListRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new MyPrivacySettingAdapter();
        mAdapter.setEnableLoadMore(false);//上拉加载禁止
        mAdapter.setOnItemClickListener(this);
        // Attaching the adapter to the list is what makes row taps reach onItemClick through the
        // listener set above.
        mAdapter.bindToRecyclerView(mSettingListRecyclerView);
        mRlRecommend.setOnClickListener(this);
        // A logged-out user always starts with the switch at 0 and the unchecked icon, whatever is
        // stored for recommendation.
        if (UserCoreInfo.hasLogined()) {
            recommondSwitch = UserCoreInfo.isPersonalRecommendEnable() ? 1 : 0;
            mIvRecommend.setImageResource(recommondSwitch == 1 ? R.drawable.common_item_select_focus : R.drawable.common_item_select);
        } else {
            mIvRecommend.setImageResource(R.drawable.common_item_select);
            recommondSwitch = 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding the rows on each resume rebinds every row, so convert reads the current login
        // data again; getReusmeInfo redraws the same rows later once the profile request succeeds.
        initData();
        getReusmeInfo();
    }
    /**
     * Requests the profile through GetMyInfoTask. On success it only redraws the existing rows,
     * which makes convert read UserCoreInfo again for the delete-resume styling. A failure is
     * ignored and the rows stay as they are.
     */
    public void getReusmeInfo() {
        new GetMyInfoTask().getData(new GetMyInfoTask.MyInfoResult() {
            @Override
            public void onSuccess(DataItemDetail result) {
                // The redraw is skipped when mActivity is null or the list has no rows yet.
                if(mActivity!=null) {
                    if (mAdapter != null && mAdapter.getData().size() > 0) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(String message) {

            }
        });
    }
    /**
     * Builds six rows in a fixed order: permission setting (type 45), delete resume (40), privacy
     * description (41), privacy list (42), app permissions (43) and third-party SDKs (44). The
     * type is what onItemClick_aroundBody8 switches on and what convert styles by.
     */
    private void initData() {
        List<DataItemDetail> list = new ArrayList<>();

        DataItemDetail permissionDetail = new DataItemDetail();
        permissionDetail.setStringValue("title", getString(R.string.my_setting_permission_set));
        permissionDetail.setIntValue("type", 45);
        // Only this row shows a value text; the other five set value to an empty string, so their
        // value view stays blank.
        permissionDetail.setStringValue("value",getString(R.string.my_setting_go_set));
        list.add(permissionDetail);

        DataItemDetail checkDetail = new DataItemDetail();
        checkDetail.setStringValue("title", getString(R.string.my_setting_delete_resume));
        checkDetail.setIntValue("type", 40);
        checkDetail.setStringValue("value","");
        list.add(checkDetail);


        DataItemDetail recordDetail = new DataItemDetail();
        recordDetail.setStringValue("title", getString(R.string.my_setting_privacy_description));
        recordDetail.setIntValue("type", 41);
        recordDetail.setStringValue("value","");
        list.add(recordDetail);


        DataItemDetail qualifyDetail = new DataItemDetail();
        qualifyDetail.setStringValue("title", getString(R.string.my_setting_aprivacy_list));
        qualifyDetail.setIntValue("type", 42);
        qualifyDetail.setStringValue("value","");
        list.add(qualifyDetail);

        DataItemDetail appPermissionDetail = new DataItemDetail();
        appPermissionDetail.setStringValue("title", getString(R.string.my_setting_app_permission));
        appPermissionDetail.setIntValue("type", 43);
        appPermissionDetail.setStringValue("value","");
        list.add(appPermissionDetail);


        DataItemDetail privacySDKDetail = new DataItemDetail();
        privacySDKDetail.setStringValue("title", getString(R.string.my_setting_privacy_sdk));
        privacySDKDetail.setIntValue("type", 44);
        privacySDKDetail.setStringValue("value","");
        list.add(privacySDKDetail);

        // setNewData replaces the list instead of adding to it, so repeated resumes do not create
        // duplicate rows.
        mAdapter.setNewData(list);
    }

    /**
     * The click body runs once AvoidFastClickAspectJ proceeds and only reacts to the recommend
     * row. Example: logged in with recommondSwitch 1 → a confirm dialog opens, and its close
     * button calls updatePersonalStatusFromDialogCall(activity, 0). Logged in with 0, or logged
     * out → updatePersonalStatus(1) is requested through needLogin.
     */
    static final void onClick_aroundBody4(PrivacySettingsActivity activity, View v, JoinPoint joinPoint) {
        try {
            ButtonBlockUtil.block300ms(v);
            if (v.getId() == R.id.rl_recommend) {
                if(UserCoreInfo.hasLogined()){
                    if(activity.recommondSwitch==1){
                        List<DialogButtonBean> btnList = new ArrayList<>();
                        // The close button goes through the static helper instead of calling
                        // updatePersonalStatus directly, so the dialog path also passes the login
                        // aspect.
                        btnList.add(DialogButtonBean.getTextButtonBean(activity.getString(R.string.my_setting_recommend__close), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
                            @Override
                            public void onBtnClick() {
                                updatePersonalStatusFromDialogCall(activity, 0);
                            }
                        }));
                        // The negative button has a null listener and so runs no action of its
                        // own.
                        btnList.add(DialogButtonBean.getNegativeTextButtonBean(activity.getString(R.string.common_text_no), null));
                        TipDialog.showPureTextMixTipDialog(activity.mActivity, "", activity.getString(R.string.my_setting_recommend_info), btnList, false);
                    }else{
                        // The switch is off, so the request is to turn recommendation on (status
                        // 1); the call join point has the activity as both this and target.
                        JoinPoint callJoinPoint = Factory.makeJP(ajc$tjp_0, activity, activity, Conversions.intObject(1));
                        NeedLoginAspectJ aspect = NeedLoginAspectJ.aspectOf();
                        Object[] state = {activity, activity, Conversions.intObject(1), callJoinPoint};
                        ProceedingJoinPoint proceedingJoinPoint = new PrivacySettingsActivity$UpdatePersonalStatusLoggedInClosure(state)
                                .linkClosureAndJoinPoint(4112);
                        Annotation annotation = ajc$anno$0;
                        if (annotation == null) {
                            annotation = PrivacySettingsActivity.class
                                    .getDeclaredMethod("updatePersonalStatus", int.class).getAnnotation(NeedLogin.class);
                            ajc$anno$0 = annotation;
                        }
                        aspect.needLogin(proceedingJoinPoint, (NeedLogin) annotation);
                    }
                }else {
                    // This branch sends the same status 1 as the logged-in branch but uses tjp_1
                    // and the logged-out closure. For a logged-out user, the needLogin aspect
                    // decides whether the update ever runs.
                    JoinPoint callJoinPoint = Factory.makeJP(ajc$tjp_1, activity, activity, Conversions.intObject(1));
                    NeedLoginAspectJ aspect = NeedLoginAspectJ.aspectOf();
                    Object[] state = {activity, activity, Conversions.intObject(1), callJoinPoint};
                    ProceedingJoinPoint proceedingJoinPoint = new PrivacySettingsActivity$UpdatePersonalStatusLoggedOutClosure(state)
                            .linkClosureAndJoinPoint(4112);
                    Annotation annotation = ajc$anno$0;
                    if (annotation == null) {
                        annotation = PrivacySettingsActivity.class.getDeclaredMethod("updatePersonalStatus", int.class)
                                .getAnnotation(NeedLogin.class);
                        ajc$anno$0 = annotation;
                    }
                    aspect.needLogin(proceedingJoinPoint, (NeedLogin) annotation);
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing is handled here directly: {this, v, join point} go into an OnClickClosure, and
        // avoidViewFastClick decides whether onClick_aroundBody4 runs.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.avoidViewFastClick(new PrivacySettingsActivity$OnClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Runs when the logged-in closure proceeds; the call goes to target and activity is not used.
     */
    static final void updatePersonalStatusLoggedIn(PrivacySettingsActivity activity,
            PrivacySettingsActivity target, int status, JoinPoint joinPoint) {
        target.updatePersonalStatus(status);
    }

    /**
     * Runs when the logged-out closure proceeds and, like the logged-in path, calls
     * updatePersonalStatus on target.
     */
    static final void updatePersonalStatusLoggedOut(PrivacySettingsActivity activity,
            PrivacySettingsActivity target, int status, JoinPoint joinPoint) {
        target.updatePersonalStatus(status);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is boxed once for the join point arguments and again for the closure state;
        // OnItemClickClosure unboxes slot 3 back to an int.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, adapter, view, Conversions.intObject(position), joinPoint};
        aspect.avoidBaseQuickRecyclerViewItemFastClick(new PrivacySettingsActivity$OnItemClickClosure(state)
                .linkClosureAndJoinPoint(69648));
    }

    /**
     * The row-click body runs once avoidBaseQuickRecyclerViewItemFastClick proceeds and picks an
     * action from the row's type value.
     */
    static final void onItemClick_aroundBody8(PrivacySettingsActivity activity, BaseQuickAdapter adapter, View view,
            int position, JoinPoint joinPoint) {
        try {
            DataItemDetail dataItemDetail;
            int type;
            // Any exception while reading the item or its type ends the click quietly after
            // printing the stack trace, for example a null item for an unknown position.
            try {
                dataItemDetail = (DataItemDetail) adapter.getItem(position);
                type = dataItemDetail.getInt("type");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            switch (type) {
                // Deleting the resume requires login: the closure over {activity, activity, join
                // point} goes to needLogin together with the annotation cached in ajc$anno$1.
                case 40: {    //删除简历
                    JoinPoint callJoinPoint = Factory.makeJP(ajc$tjp_3, activity, activity);
                    NeedLoginAspectJ aspect = NeedLoginAspectJ.aspectOf();
                    Object[] state = {activity, activity, callJoinPoint};
                    ProceedingJoinPoint proceedingJoinPoint = new PrivacySettingsActivity$ClickDelResumeClosure(state)
                            .linkClosureAndJoinPoint(4112);
                    Annotation annotation = ajc$anno$1;
                    if (annotation == null) {
                        annotation = PrivacySettingsActivity.class.getDeclaredMethod("clickDelResume")
                                .getAnnotation(NeedLogin.class);
                        ajc$anno$1 = annotation;
                    }
                    aspect.needLogin(proceedingJoinPoint, (NeedLogin) annotation);
                    break;
                }
                case 42:  //隐私清单
                    // Type 42 opens the privacy list through showWebPage with the "privacy" key;
                    // types 43 and 44 instead pass a URL built by SpliceUrl to systemShowWebPage.
                    ShowWebPageActivity.showWebPage(activity, activity.getString(R.string.my_setting_privacy_list), ShowWebPageActivity.TYPE_REDIRECT, "privacy");
                    break;
                case 43:  //权限申请说明
                    ShowWebPageActivity.systemShowWebPage(activity, ShowWebPageActivity.SpliceUrl(ShowWebPageActivity.TYPE_REDIRECT, "permission"));
                    break;
                case 44:  //第三方SDK申明
                    ShowWebPageActivity.systemShowWebPage(activity,ShowWebPageActivity.SpliceUrl(ShowWebPageActivity.TYPE_REDIRECT, "thirdpartysdk"));
                    break;
                case 45:  //权限设置
                    PermissionSettingActivity.showActivity(activity);
                    break;
                // Type 41, the privacy description row, has no case and falls here, so tapping it
                // does nothing.
                default:
                    break;
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Runs when ClickDelResumeClosure proceeds and calls clickDelResume on target.
     */
    static final void clickDelResume_aroundBody6(PrivacySettingsActivity activity, PrivacySettingsActivity target,
            JoinPoint joinPoint) {
        target.clickDelResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a confirm dialog; only the OK button, which calls delResume, starts the deletion, and
     * the no button has a null listener.
     */
    @NeedLogin
    private void clickDelResume() {
        List<DialogButtonBean> btnList = new ArrayList<>();
        btnList.add(DialogButtonBean.getTextButtonBean(getString(R.string.common_text_ok), new MixTipDialogActivity.MixDialogOnBtnClickListener() {
            @Override
            public void onBtnClick() {
                delResume();
            }
        }));
        btnList.add(DialogButtonBean.getNegativeTextButtonBean(getString(R.string.common_text_no), null));
        TipDialog.showPureTextMixTipDialog(mActivity, "", getString(R.string.my_setting_delete_info), btnList, false);
    }

    /**
     * Sends the account id and key to del_resume on a new thread and handles the result on the
     * main thread, showing a waiting tip until the response arrives.
     */
    private void delResume() {
        TipDialog.showWaitingTips(mActivity);
        Map<String, Object> map = new HashMap<>();
        map.put("accountid", UserCoreInfo.getAccountid());
        map.put("key", UserCoreInfo.getKey());
        MddRetrofit.getHttpRequest("https://appapi.example/api/").del_resume(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(
                        AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription goes into the activity's mCompositeDisposable instead
                        // of being kept here.
                        mCompositeDisposable.add(d);
                    }
                    @Override
                    public void onSuc(DataJsonResult jsonResult) {
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(jsonResult.getMessage());
                        Bundle bundle = new Bundle();
                        bundle.putInt("firstposition", 3);
                        bundle.putBoolean("istohome",false);
                        // Home opens on the activity that is current at that moment, with
                        // firstposition 3 and istohome false, before this screen finishes.
                        AppHomeActivity.showNewHomeActivity(AppActivities.getCurrentActivity(),bundle);
                        PrivacySettingsActivity.this.finish();
                        // onSuc runs on the main thread because of observeOn, so this Handler
                        // posts to the main looper; ResumeDeleteEvent is sent 300 ms after
                        // finish() was called.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RxBus.getInstance().post("ResumeDeleteEvent", "");
                            }
                        },300);
                    }
                    @Override
                    public void onFail(String code, boolean tag, DataJsonResult result) {
                        TipDialog.hiddenWaitingTips();
                        // On failure the code string, not a message from the result, is shown as
                        // the tip.
                        TipDialog.showTips(code);
                    }
                });
    }


    @NeedLogin
    private void updatePersonalStatus(int status) {
        TipDialog.showWaitingTips(mActivity);
        Map<String, Object> map = new HashMap<>();
        map.put("accountid", UserCoreInfo.getAccountid());
        map.put("key", UserCoreInfo.getKey());
        Map<String, Object> nameMap = new HashMap<>();
        nameMap.put("switch", status);
        MddRetrofit.getHttpRequest("https://appapi.example/api/").updatePersonalStatus(map, nameMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(
                        AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }
                    @Override
                    public void onSuc(DataJsonResult jsonResult) {
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(jsonResult.getMessage());
                        // Example: status 0 → recommondSwitch becomes 0, the icon becomes
                        // common_item_select, and disablePersonalRecommend(true) is called; status
                        // 1 gives the focus icon and enablePersonalRecommend(true).
                        recommondSwitch = status;
                        mIvRecommend.setImageResource(recommondSwitch == 1 ? R.drawable.common_item_select_focus : R.drawable.common_item_select);
                        if(recommondSwitch==1){
                            PrivacyUtil.enablePersonalRecommend(true);
                        }else{
                            PrivacyUtil.disablePersonalRecommend(true);
                        }
                    }


                    @Override
                    public void onFail(String code, boolean tag, DataJsonResult result) {
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(code);
                    }
                });
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and does nothing at runtime, so the original throwable
        // propagates as it is; the RuntimeException return type only lets callers write "throw
        // rethrow(...)", and nothing is ever returned.
        throw (T) thrown;
    }

    /**
     * Draws each row with the item_setting layout, showing the title and value texts and styling
     * the row by its type.
     */
    public class MyPrivacySettingAdapter extends MddBaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        public MyPrivacySettingAdapter() {
            super(R.layout.item_setting);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, DataItemDetail item) {
            TextView settingTitle = baseViewHolder.getView(R.id.item_setting_title);
            LinearLayout viewedContent = baseViewHolder.getView(R.id.item_resume_viewed_content);
            baseViewHolder.setText(R.id.item_setting_title, item.getString("title"));
            baseViewHolder.setText(R.id.item_setting_value, item.getString("value"));
            // Type 41 is drawn as a note: grey 14-size title on a grey background with no arrow.
            if (item.getInt("type") == 41) {
                settingTitle.setTextColor(getResources().getColor(R.color.black_999999));
                settingTitle.setTextSize(14);
                baseViewHolder.setBackgroundColor(R.id.item_resume_viewed_content, getResources().getColor(R.color.gray_f5f5f5));
                baseViewHolder.setVisible(R.id.item_setting_arrow,false);
                viewedContent.setClickable(true);
            } else if (item.getInt("type") == 40) {
                    baseViewHolder.setBackgroundColor(R.id.item_resume_viewed_content, getResources().getColor(R.color.white));
                    settingTitle.setTextSize(16);
                    baseViewHolder.setVisible(R.id.item_setting_arrow,true);
                    if (UserCoreInfo.hasLogined()&&TextUtils.isEmpty(UserCoreInfo.getMyUserid())){
                        settingTitle.setTextColor(getResources().getColor(R.color.black_999999));
                        viewedContent.setClickable(false);
                    }
                    else {
                        settingTitle.setTextColor(getResources().getColor(R.color.black_333333));
                        viewedContent.setClickable(true);
                    }
            } else {

                // Each branch sets color, size, background, arrow and clickable state, because
                // holders are reused: without that, a holder last bound to row 41 would keep its
                // grey note style.
                settingTitle.setTextColor(getResources().getColor(R.color.black_333333));
                settingTitle.setTextSize(16);
                baseViewHolder.setBackgroundColor(R.id.item_resume_viewed_content, getResources().getColor(R.color.white));
                baseViewHolder.setVisible(R.id.item_setting_arrow,true);
                viewedContent.setClickable(true);
            }
        }
    }
}
