/*
 * Shows the apply-record screen: a top bar, a tab strip and a pager with one ApplyRecordFragment
 * per entry in mTitleList. setupViews inflates the layout, binds the views and links the tab strip
 * and pager both ways: page changes are forwarded to the indicator, and a tab title click sets the
 * pager's current item through ApplyRecordTabClickListener. The top bar's right button starts
 * hidden and is shown only when a follow-status request returns status code 0. Clicking that
 * button, which passes through a fast-click aspect, opens a web page. The "tabindex" extra chooses
 * the starting tab.
 */
package com.belretor.android.pages.applyrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.webpage.ShowWebPageActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;
import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.LightStatusBarCompat;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ApplyRecordActivity  extends MddBasicActivity implements View.OnClickListener{

    /**
     * Static description of onClick's execution, filled once by ajc$preClinit and passed into
     * every join point that onClick builds.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ApplyRecordActivity.java", ApplyRecordActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.applyrecord.ApplyRecordActivity", "android.view.View", "v", "", "void"), 140);
    }

    /**
     * Sends no tabindex extra, so onInitParams falls back to the first tab, index 0.
     */
    public static void showActivity(MddBasicActivity activity){
        Intent intent = new Intent();
        intent.setClass(activity,ApplyRecordActivity.class);
        activity.startActivity(intent);
    }

    /**
     * tabindex picks the starting tab; for example, 3 selects the fourth title. The value is not
     * range-checked here and goes unchanged to setCurrentItem.
     */
    public static void showActivity(MddBasicActivity activity, int tabindex){
        Intent intent = new Intent();
        intent.putExtra("tabindex",tabindex);
        intent.setClass(activity,ApplyRecordActivity.class);
        activity.startActivity(intent);
    }

    @BindView(R.id.topview)
    CommonTopView mTopView;

    @BindView(R.id.tl_apply_record)
    MagicIndicator mMagicIndicator;

    @BindView(R.id.vp_apply_record)
    ViewPager mViewPager;

    /**
     * Its length sets both the pager's page count and the navigator's tab count, so adding a title
     * adds both a page and a tab.
     */
    private final String[] mTitleList = {"全部", "已查阅", "感兴趣", "邀面试"};
    /**
     * The starting tab, read in onInitParams and applied once near the end of setupViews.
     */
    private int mCurrentIndex = 0;

    @Override
    protected void onInitParams(Bundle data) {
        mCurrentIndex = data.getInt("tabindex",0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a statistics event on every resume, not only on first open.
        StatisticsClickEvent.setEvent("shenqingjilu");
    }

    @Override
    protected void setupViews(Bundle data) {

        setContentView(R.layout.activity_apply_record);
        // Must follow setContentView, because the binding looks views up under the window's decor
        // view.
        ButterKnife.bind(ApplyRecordActivity.this);
        mTopView.setAppTitle(getString(R.string.job_apply_record_title));
        mTopView.setRightImageResource(R.drawable.common_push);
        // Stays hidden until getWxFollowStatus gets status code 0. The listener is attached now so
        // the button works as soon as it appears.
        mTopView.setRightImageButtonVisible(false);
        mTopView.getRightImageButton().setOnClickListener(this);


        LightStatusBarCompat.setLightStatusBar(getWindow(),true);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        ApplyRecordNavigatorAdapter navigatorAdapter = new ApplyRecordNavigatorAdapter();
        commonNavigator.setAdapter(navigatorAdapter);
        // Adjust mode spreads the four titles evenly across the strip instead of letting it
        // scroll.
        commonNavigator.setAdjustMode(true);

        mMagicIndicator.setNavigator(commonNavigator);

        // A limit of 3 with four pages keeps the fragment of every visited page alive, so
        // switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each fragment receives its page position, which matches the tab index in
                // mTitleList.
                return ApplyRecordFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return mTitleList.length;
            }
        });

       // The indicator is not attached to the pager itself. Each pager callback is therefore
       // forwarded to keep the underline and title colours in step with swipes.
       mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mMagicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mMagicIndicator.onPageScrollStateChanged(state);
            }
        });

        // Runs after the page listener is attached, so a change of page can be forwarded to the
        // indicator.
        mViewPager.setCurrentItem(mCurrentIndex);

        // Starts the request that may reveal the top-bar button.
        getWxFollowStatus();

    }

    /**
     * Supplies the navigator's titles and underline. Counts and texts come from the enclosing
     * activity's mTitleList.
     */
    class ApplyRecordNavigatorAdapter extends CommonNavigatorAdapter {

        // Lets the title click listener reach the enclosing activity
        ApplyRecordActivity getActivity() {
            return ApplyRecordActivity.this;
        }

        @Override
        public int getCount() {
            return mTitleList.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // A colour-transition title blends between the normal and selected colours as the
            // pager scrolls.
            SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
            simplePagerTitleView.setHeight(DisplayUtil.dip2px(42.0F,context));
            simplePagerTitleView.setGravity(Gravity.CENTER);
            simplePagerTitleView.setText(mTitleList[index]);
            // getDimension already returns pixels, so COMPLEX_UNIT_PX stops the size from being
            // scaled a second time.
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.text_size_14));
            simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.black_333333));
            simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.colorAccent));
            // The listener keeps this adapter and the index, and it reaches the activity's pager
            // through getActivity().
            simplePagerTitleView.setOnClickListener(new ApplyRecordTabClickListener(this, index));
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // With one title or fewer no underline is drawn, and returning null means no
            // indicator.
            if (getCount() > 1) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(context.getResources().getColor(R.color.colorAccent));
                indicator.setLineHeight(DisplayUtil.dip2px(context, 2.0F));
                indicator.setRoundRadius(DisplayUtil.dip2px(context, 1.0F));
                return indicator;
            } else {
                return null;
            }
        }
    }

    /**
     * The actual click body, run by the closure that onClick hands to the aspect. Only the top
     * bar's right button reacts: it logs an event and opens the subscription guide page.
     */
    static final void onClick_aroundBody0(ApplyRecordActivity activity, View v, JoinPoint point) {
        if(v.getId() == R.id.rightImageButton){
            StatisticsClickEvent.setEvent("shenqingjilu_guanzhu");
            ShowWebPageActivity.showWebPage(activity,activity.getString(R.string.message_wechat_subscription_title),ShowWebPageActivity.TYPE_REDIRECT,"wechatguide");
        }
    }

    @Override
    public void onClick(View v) {
        // Runs the click body through the fast-click guard aspect
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        // The order this, v, point must match the casts and indexes in
        // ApplyRecordActivity$AjcClosure1.run.
        Object[] state = new Object[]{this, v, point};
        aspect.avoidViewFastClick(new ApplyRecordActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Requests the account's follow status with the stored account id and key. The call runs on a
     * new thread and delivers its result on the main thread. Its subscription is added to
     * mCompositeDisposable.
     */
    public void getWxFollowStatus(){

        Map<String,Object> params = new HashMap<>();
        params.put("accountid",UserCoreInfo.getAccountid());
        params.put("key",UserCoreInfo.getKey());

        MddRetrofit.getHttpRequest("https://api.example/app/").getFollowStatus(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>(){
                    @Override
                    public void onSubscribe(Disposable subscribe) {
                        mCompositeDisposable.add(subscribe);
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        // Only status code 0 shows the button. Any other code leaves it hidden.
                        if(result.getStatusCode() == 0){
                            // unbind can null mTopView before the reply arrives, so the field is
                            // checked before use.
                            if(mTopView != null) {
                                StatisticsClickEvent.setEvent("shenqingjilu_guanzhuzhanshi");
                                mTopView.setRightImageButtonVisible(true);
                            }
                        }
                    }

                    @Override
                    public void onFail(String message, boolean isNet, DataJsonResult model) {

                    }
                });

    }
}
