/*
 * Shows the pre-interview checklist of camera, microphone and network status in a three-column
 * grid, with a next button that starts the interview. onStart and the permission-result callback
 * rebuild the checklist from fresh permission checks, and enable the button only when both video
 * and audio are granted. Clicks and item taps build a closure over the matching static body and
 * hand it to AvoidFastClickAspectJ. Pressing next shows a blocking wait dialog, posts the start
 * request, stores the returned session data and questions in AiInterviewManager, and opens the
 * answer screen. A behaviour record is sent from onCreate and its result is ignored.
 */
package com.cysanix.aiinterview.pages;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.aiinterview.AiInterviewManager;
import com.cysanix.aiinterview.app.AiInterviewBaseActivity;
import com.cysanix.aiinterview.net.AiInterviewRetrofit;
import com.cysanix.aiinterview.util.PermissionUtils;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.aiinterview.R;
import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.retrofitnetwork.BaseObserver;
import jobs.android.statusbar.LightStatusBarCompat;
import jobs.android.tipdialog.TipDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class AiInterviewAttentionActivity extends AiInterviewBaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Static join-point descriptions for onClick and onItemClick; the static initializer fills
     * them before any instance exists, and each call passes them to Factory.makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    /**
     * Same object as this; used as the Context inside anonymous callbacks, where this would mean
     * the callback.
     */
    private Activity mActivity;

    private ImageView mIvBack;
    private TextView mTvNextHint;
    private TextView mBtnNext;
    private RecyclerView mRvPermissionCheck;

    /**
     * Backing list shared by reference with mPermissionAdapter; refreshPermissionList clears and
     * refills it in place, so the adapter shows the new items after notifyDataSetChanged.
     */
    private List<DataItemDetail> mPermissionList;
    private PermissionAdapter mPermissionAdapter;

    static {
        ajc$preClinit();
    }

    //织入点：onClick 与 onItemClick 的防快速点击
    private static void ajc$preClinit() {
        // Describes onClick and onItemClick as method-execution join points, with their parameter
        // types and names; the resulting static parts are reused for every click.
        Factory factory = new Factory("AiInterviewAttentionActivity.java", AiInterviewAttentionActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cysanix.aiinterview.pages.AiInterviewAttentionActivity",
                        "android.view.View", "v", "", "void"), 91);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.cysanix.aiinterview.pages.AiInterviewAttentionActivity",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                        "void"), 218);
    }

    /**
     * Starts this screen from the given activity with an explicit intent and no extras.
     */
    public static void showActivity(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity, AiInterviewAttentionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_interview_attention);
        mActivity = this;

        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        //返回按钮
        mIvBack = findViewById(R.id.ai_interview_back_btn);

        //下一步按钮
        mBtnNext = findViewById(R.id.ai_interview_attention_next_btn);

        //设置下一步文案颜色
        mTvNextHint = findViewById(R.id.ai_interview_attention_next_hint);
        SpannableString nextHintSpStr = new SpannableString(getString(R.string.ai_interview_attention_next_hint));
        // Colours characters 14 through 19 of the hint; the string must be at least 20 characters
        // long, or setSpan throws.
        nextHintSpStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ai_interview_blue_183e68)), 14, 20, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvNextHint.setText(nextHintSpStr);
        mIvBack.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);


        // Starts empty and is filled in onStart, which runs after onCreate, so the grid has no
        // items until then.
        mPermissionList = new ArrayList<>();

        mRvPermissionCheck = findViewById(R.id.ai_interview_rv_permission_check);
        mPermissionAdapter = new PermissionAdapter(mPermissionList);
        mPermissionAdapter.setOnItemClickListener(this);
        //使用 GridLayoutManager 布局，每行展示3个item，垂直排列
        mRvPermissionCheck.setLayoutManager(new GridLayoutManager(this, 3));
        mRvPermissionCheck.setAdapter(mPermissionAdapter);

        // Sends a fire-and-forget behaviour record carrying the category id; the response is
        // discarded.
        reportBehavior();
    }

    /**
     * Click body reached through the closure: back finishes this screen, next starts the
     * interview, and any other view id does nothing.
     */
    static final void onClick_aroundBody0(AiInterviewAttentionActivity activity, View v, JoinPoint joinPoint) {
        int viewId = v.getId();
        if(viewId == R.id.ai_interview_back_btn){
            activity.finish();
        }else if(viewId == R.id.ai_interview_attention_next_btn){
            activity.requestInterviewStart();
        }
    }

    @Override
    public void onClick(View v) {
        // Packs this, the view and the join point into the closure state, in the order
        // AjcClosure1.run unpacks them.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        //防止快速重复点击
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, v, joinPoint};
        // The closure goes to the aspect rather than calling onClick_aroundBody0 directly, so the
        // body runs only if the aspect proceeds with it.
        aspect.avoidViewFastClick(new AiInterviewAttentionActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * 开始面试
     */
    private void requestInterviewStart(){
        // The key listener consumes every key, back included, so the wait dialog stays up until
        // onSuc or onFail hides it.
        TipDialog.showWaitingTips(mActivity, "", new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            } //拦截返回按键，拟态框显式情况下不能关闭
        });

        // Account and client fields go into the query string, while the interview-specific values
        // below go into the form body.
        Map<String, Object> commonParams = new HashMap<>();
        AiInterviewRetrofit.addCommonRequestField(commonParams);

        Map<String, Object> formParams = new HashMap<>();
        formParams.put("aiinterviewcategoryid", AiInterviewManager.getInstance().getAiInterviewCategoryId());
        formParams.put("jobid", AiInterviewManager.getInstance().getJobId());
        formParams.put("source", AiInterviewManager.getInstance().getSource());

        AiInterviewRetrofit.getHttpRequest().interviewStart(commonParams, formParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        TipDialog.hiddenWaitingTips();

                        AiInterviewManager.getInstance().setUserId(dataJsonResult.getString("userid"));
                        AiInterviewManager.getInstance().setRoomId(dataJsonResult.getInt("roomid"));
                        AiInterviewManager.getInstance().setAppId(dataJsonResult.getInt("appid"));
                        AiInterviewManager.getInstance().setUserSig(dataJsonResult.getString("usersig"));
                        AiInterviewManager.getInstance().setStreamId(dataJsonResult.getString("streamid"));
                        AiInterviewManager.getInstance().setAnswerTime(dataJsonResult.getInt("answertime"));
                        AiInterviewManager.getInstance().setAiInterviewId(dataJsonResult.getInt("aiinterviewid"));
                        AiInterviewManager.getInstance().setWelcomeAudioLink(dataJsonResult.getString("welcomeaudiolink"));

                        // Starts as an empty result, so the manager still gets a non-null question
                        // set if the array is missing or parsing throws; the exception is
                        // swallowed.
                        DataItemResult interviewQuestions = new DataItemResult();
                        try {
                            interviewQuestions = dataJsonResult.toDataItemResultFromJSONArray(dataJsonResult.optJSONArray("aiinterviewdetail"));

                        }catch (Exception e){}

                        AiInterviewManager.getInstance().setInterviewQuestions(interviewQuestions);

                        // This screen stays open, and stays in the activity stack, beneath the
                        // answer screen.
                        AiInterviewAnswerQuestionActivity.showActivity(mActivity);
                    }

                    @Override
                    public void onFail(String msg, boolean forceUpdate, DataJsonResult dataJsonResult) {
                        // The wait dialog is also closed on failure, and then the server's message
                        // is shown.
                        TipDialog.hiddenWaitingTips();
                        TipDialog.showTips(mActivity, msg);
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilt on every start, so returning from system settings shows any permissions changed
        // there.
        refreshPermissionList();
        if(mPermissionAdapter != null){
            mPermissionAdapter.notifyDataSetChanged();
        }

        // Next is enabled only when both camera and microphone are granted; half alpha marks it as
        // disabled.
        if(PermissionUtils.checkVideoAndAudioPermission(this)){
            mBtnNext.setEnabled(true);
            mBtnNext.setAlpha(1f);
        }else{
            mBtnNext.setEnabled(false);
            mBtnNext.setAlpha(0.5f);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Repeats the onStart refresh, so the grid and the button update as soon as the system
        // permission prompt is answered.
        refreshPermissionList();
        if(mPermissionAdapter != null){
            mPermissionAdapter.notifyDataSetChanged();
        }

        if(PermissionUtils.checkVideoAndAudioPermission(this)){
            mBtnNext.setEnabled(true);
            mBtnNext.setAlpha(1f);
        }else{
            mBtnNext.setEnabled(false);
            mBtnNext.setAlpha(0.5f);
        }
    }

    /**
     * Always produces exactly three items, in the order camera, microphone, network; the network
     * item is always enabled and is given no desc value.
     */
    private void refreshPermissionList(){
        if(mPermissionList == null){
            mPermissionList = new ArrayList<>();
        }else{
            mPermissionList.clear();
        }
        //item一：摄像头授权
        boolean videoPermissionEnable = PermissionUtils.checkVideoPermission(this);
        DataItemDetail permissionVideoItem = new DataItemDetail();
        permissionVideoItem.setBooleanValue("enabled", videoPermissionEnable);
        permissionVideoItem.setIntValue("image", R.drawable.ai_interview_ai_tips_camera);
        permissionVideoItem.setStringValue("text", getString(videoPermissionEnable ? R.string.ai_interview_attention_permission_confirmed : R.string.ai_interview_attention_permission_not_allow));
        permissionVideoItem.setStringValue("desc", getString(R.string.ai_interview_attention_permission_desc_camera));
        mPermissionList.add(permissionVideoItem);

        //item二：麦克风授权
        boolean audioPermissionEnable = PermissionUtils.checkAudioPermission(this);
        DataItemDetail permissionAudioItem = new DataItemDetail();
        permissionAudioItem.setBooleanValue("enabled", audioPermissionEnable);
        permissionAudioItem.setIntValue("image", R.drawable.ai_interview_ai_tips_voice);
        permissionAudioItem.setStringValue("text", getString(audioPermissionEnable ? R.string.ai_interview_attention_permission_confirmed : R.string.ai_interview_attention_permission_not_allow));
        permissionAudioItem.setStringValue("desc", getString(R.string.ai_interview_attention_permission_desc_microphone));
        mPermissionList.add(permissionAudioItem);

        //item三：网络检测
        DataItemDetail permissionNetItem = new DataItemDetail();
        // Network status is fixed as good; no check is made.
        permissionNetItem.setBooleanValue("enabled", true);
        permissionNetItem.setIntValue("image", R.drawable.ai_interview_ai_tips_network);
        permissionNetItem.setStringValue("text", getString(R.string.ai_interview_attention_network_good));
        mPermissionList.add(permissionNetItem);
    }

    /**
     * Binds each checklist item's status text, description and icon, and picks the text colour
     * from the enabled flag.
     */
    protected class PermissionAdapter extends BaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        PermissionAdapter(List<DataItemDetail> dataInfo) {
            super(R.layout.ai_interview_item_permission_check, dataInfo);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail dataItemDetail) {
            TextView tvPermissionTips = helper.getView(R.id.tv_permission);
            tvPermissionTips.setText(dataItemDetail.getString("text"));
            helper.setText(R.id.tv_permission_desc, dataItemDetail.getString("desc"));

            // Grey when the item is enabled, orange when it is not.
            if(dataItemDetail.getBoolean("enabled")){
                tvPermissionTips.setTextColor(getResources().getColor(R.color.ai_interview_gray_6f89a5));
            }else{
                tvPermissionTips.setTextColor(getResources().getColor(R.color.ai_interview_orange_f62602));
            }

            helper.setImageResource(R.id.img_permission, dataItemDetail.getInt("image"));
        }
    }

    /**
     * Only items that are not enabled react: a tap opens the permission settings, and granted
     * items and the network item do nothing. position indexes the adapter data directly.
     */
    static final void onItemClick_aroundBody2(AiInterviewAttentionActivity activity, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
        DataItemDetail detail = (DataItemDetail)adapter.getData().get(position);
        if(!detail.getBoolean("enabled")){
            PermissionUtils.jumpToPermissionSetting(activity);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is boxed for both the join point and the closure state; AjcClosure3 unboxes
        // it before calling the body.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
        //防止快速重复点击
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, adapter, view, Conversions.intObject(position), joinPoint};
        aspect.avoidBaseQuickRecyclerViewItemFastClick(new AiInterviewAttentionActivity$AjcClosure3(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Both subscription and observation use the io scheduler; every callback is empty, so nothing
     * here touches the UI, and the result or any failure is ignored.
     */
    private void reportBehavior() {
        Map<String, Object> commonParams = new HashMap<>();
        AiInterviewRetrofit.addCommonRequestField(commonParams);
        commonParams.put("aiinterviewcategoryid", AiInterviewManager.getInstance().getAiInterviewCategoryId());

        AiInterviewRetrofit.getHttpRequest().behaviorRecords(commonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {

                    }

                    @Override
                    public void onFail(String msg, boolean forceUpdate, DataJsonResult dataJsonResult) {

                    }
                });
    }

}
