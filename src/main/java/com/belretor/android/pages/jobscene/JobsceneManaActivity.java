/*
 * Lets the user swipe through four job-search scenes and confirm one. setupViews binds the views
 * and calls initViewOrEvent, which wires clicks, fills a ScrollViewPager with one JobsceneFragment
 * per scene, opens it at the index passed to showActivity, and links a page listener to four dot
 * indicators. The static CURRENT_PAGE is written by that listener and read by onClick, which hands
 * it to HomeFragment.setJobsceneIndex and finishes when its callback runs. A delayed message to
 * MyHandler measures the layout and may move the confirm action from the bottom button to the top
 * text.
 */
package com.belretor.android.pages.jobscene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.lib_v1.device.DeviceUtil;
import com.belretor.android.R;
import com.belretor.android.base.MddBasicActivity;
import com.belretor.android.business.usermanager.UserCoreInfo;
import com.belretor.android.pages.common.HomeFragment;
import com.belretor.android.util.ButtonBlockUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.tablayout.ScrollViewPager;
import com.netease.nim.uikit.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 求职场景管理界面 JobsceneManaActivity
 */

public class JobsceneManaActivity extends MddBasicActivity implements View.OnClickListener{
    /**
     * Extra key shared by showActivity and the getIntExtra read in initViewOrEvent.
     */
    private static final String JOBSCENE_PARA = "jobscene";
    /**
     * Static, so it is shared across instances and outlives the activity; it holds the last
     * selected page index.
     */
    private static int CURRENT_PAGE;
    private static final int HANDLE_CONFIRM=0;

    @BindView(R.id.rl_jsmana)
    RelativeLayout mRlJsmana;
    @BindView(R.id.iv_jsmana_back)
    ImageView mIvJsmanaBack;
    @BindView(R.id.tv_jsmana_confirm)
    TextView mTvJsmanaConfirm;
    @BindView(R.id.svp_jsmana_data)
    ScrollViewPager mSvpJsmanaData;
    @BindView(R.id.bt_jsmana_confirm)
    Button mBtJsmanaConfirm;
    private MyHandler myHandler;

    /**
     * The index must be 0 to 3, the positions of the four scenes added in initViewOrEvent; it is
     * the first page shown and the value confirmed if the user never swipes.
     */
    public static void showActivity(Activity con, int mCurrentJobsceneIndex) {
        Intent intent = new Intent();
        intent.setClass(con, JobsceneManaActivity.class);
        intent.putExtra(JOBSCENE_PARA, mCurrentJobsceneIndex);
        con.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle parm) {

    }

    @Override
    protected void setupViews(Bundle parm) {
        // The layout must be set before ButterKnife.bind, and bind must run before
        // initViewOrEvent, which reads the bound fields.
        setContentView(R.layout.activity_jobscene_mana);
        StatusBarCompat.translucentStatusBar(this, true, false);
        ButterKnife.bind(this);
        StatisticsClickEvent.setEvent( "changjingguanli_visit");
        UserCoreInfo.jobsceneManaFirstAfter();
        initViewOrEvent();
    }

    private void initViewOrEvent() {
        if (mIvJsmanaBack != null) {
            mIvJsmanaBack.setOnClickListener(this);
        }
        if (mTvJsmanaConfirm != null) {
            mTvJsmanaConfirm.setOnClickListener(this);
        }
        if (mBtJsmanaConfirm != null) {
            mBtJsmanaConfirm.setOnClickListener(this);
        }
        myHandler = new MyHandler(this);
        // The height check waits 200 ms to give the layout time to be measured; before the first
        // layout pass getHeight returns 0 and the bottom button would stay.
        myHandler.sendEmptyMessageDelayed(HANDLE_CONFIRM,200);

        // Four dots, one per scene page in the same order; updatePagerIndex indexes this array by
        // page position.
        ImageView[] ivs = new ImageView[4];
        ivs[0] = (ImageView) findViewById(R.id.ll_jsmana_index0);
        ivs[1] = (ImageView) findViewById(R.id.ll_jsmana_index1);
        ivs[2] = (ImageView) findViewById(R.id.ll_jsmana_index2);
        ivs[3] = (ImageView) findViewById(R.id.ll_jsmana_index3);

        if (mSvpJsmanaData != null) {
            JsManaViewAdapter jsAdapter = new JsManaViewAdapter(getSupportFragmentManager(), this);
            jsAdapter.addFragment(R.string.jobscene_fast);
            jsAdapter.addFragment(R.string.jobscene_now);
            jsAdapter.addFragment(R.string.jobscene_famous);
            jsAdapter.addFragment(R.string.jobscene_not);
            mSvpJsmanaData.setAdapter(jsAdapter);
            // A limit equal to the page count keeps all four fragments alive, so none is rebuilt
            // while swiping.
            mSvpJsmanaData.setOffscreenPageLimit(jsAdapter.getCount());
            Intent jsIntent = getIntent();
            // Without the extra, the page at index 1 is shown.
            CURRENT_PAGE = jsIntent.getIntExtra(JOBSCENE_PARA, 1);
            mSvpJsmanaData.setCurrentItem(CURRENT_PAGE);
            // Scale only: the transformer is built with alpha off.
            mSvpJsmanaData.setPageTransformer(true, new JsManaPageTransformer(false, true));
            mSvpJsmanaData.addOnPageChangeListener(new JsPageChange(ivs));
        }
    }


    /**
     * Keeps the dots and CURRENT_PAGE in step with the pager; pagerState holds the latest scroll
     * state, starting at 0, which is SCROLL_STATE_IDLE.
     */
    private static class JsPageChange implements ViewPager.OnPageChangeListener {
        ImageView[] ivs;
        int pagerState;//页面滑动状态

        private JsPageChange(ImageView[] ivs) {
            this.ivs = ivs;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //滑动界面是，修改界面索引图标
            if (pagerState == ViewPager.SCROLL_STATE_IDLE) {
                // During a drag or settle, scroll callbacks are ignored and only onPageSelected
                // moves the dot; when idle, the reported position is marked.
                updatePagerIndex(position);
            }
        }

        @Override
        public void onPageSelected(int position) {
            //完成滑动后，修改界面索引图标
            updatePagerIndex(position);
        }

        /**
         * All dots are reset before one is set, so exactly one shows the selected image; position
         * must be below the array length of four.
         */
        private void updatePagerIndex(int position) {
            for (ImageView iv : ivs) {
                iv.setImageResource(R.drawable.job_resume_paging_normal);
            }
            ivs[position].setImageResource(R.drawable.job_resume_paging);
            CURRENT_PAGE = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            pagerState = state;
        }
    }

    /**
     * 求职场景切换滑动动画工具
     */
    private static class JsManaPageTransformer implements ViewPager.PageTransformer {
        /**
         * These defaults are always replaced by the constructor's arguments.
         */
        private boolean alpha = true;
        private boolean scale = true;

        private static final float MAX_SCALE = 1.0f;
        private static final float MIN_SCALE = 0.9f;
        private static final float MIN_ALPHA = 0f;
        private static final float MAX_ALPHA = 1f;

        private JsManaPageTransformer(boolean alpha, boolean scale) {
            this.alpha = alpha;
            this.scale = scale;
        }

        @Override
        public void transformPage(View page, float position) {
            // Position is clamped to -1..1, so pages farther away get the same values as a page
            // one width off.
            if (position < -1) {
                position = -1;
            } else if (position > 1) {
                position = 1;
            }
            // tempScale is 1 - |position|: 1 for the centred page, 0 one page away. For position
            // 0.5, scaleValue is 0.9 + 0.5 * 0.1 = 0.95 and alphaValue is 0.5.
            float tempScale = position < 0 ? 1 + position : 1 - position;
            float slope = (MAX_SCALE - MIN_SCALE) / 1;
            float scaleValue = MIN_SCALE + tempScale * slope;
            float alphaSlope = (MAX_ALPHA - MIN_ALPHA) / 1;
            float alphaValue = MIN_ALPHA + tempScale * alphaSlope;
            if (alpha) {
                page.setAlpha(alphaValue);
            }
            if (scale) {
                page.setScaleX(scaleValue);
                page.setScaleY(scaleValue);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Runs on every click before the id is handled.
        ButtonBlockUtil.block300ms(v);
        switch (v.getId()) {
            case R.id.iv_jsmana_back:
                finish();
                break;
            // The top text and bottom button share one action; after MyHandler's check passes,
            // only the text is visible.
            case R.id.tv_jsmana_confirm:
            case R.id.bt_jsmana_confirm:
                StatisticsClickEvent.setEvent("changjingguanli_confirm");
                // finish waits for the callback, so the activity stays open until HomeFragment
                // reports the index as set.
                HomeFragment.setJobsceneIndex(this, CURRENT_PAGE, new HomeFragment.AfterSetJobscene() {
                    @Override
                    public void callAction() {
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Holds prebuilt fragments and their titles in two lists kept in step by addFragment(String);
     * getItem returns the stored instance rather than creating one.
     */
    private static class JsManaViewAdapter extends FragmentPagerAdapter {
        private List<String> fragmentTitleList = new ArrayList<>();
        private List<Fragment> fragmentList = new ArrayList<>();
        private Context context;

        private JsManaViewAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        /**
         * Resolves the resource through the activity context, so titles are the same text
         * JobsceneFragment compares against.
         */
        private void addFragment(int resId) {
            addFragment(context.getString(resId));
        }

        private void addFragment(String title) {
            fragmentTitleList.add(title);
            fragmentList.add(JobsceneFragment.newInstance(title));
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitleList.get(position);
        }
    }
    /**
     * Inner class, so it reads the activity's bound views directly; context is the activity passed
     * in initViewOrEvent.
     */
    private class MyHandler extends Handler {
        Context context;
        public MyHandler(Context context){
            this.context = context;
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == HANDLE_CONFIRM){
                if(mRlJsmana!=null&&mTvJsmanaConfirm!=null&&mBtJsmanaConfirm!=null){
                    // Example: if DeviceUtil.dip2px(89.0f) gives 267 on a 1920-pixel-tall display,
                    // a layout 1553 or taller gives 1553 + 267 + 100 >= 1920, so the top text
                    // replaces the bottom button; otherwise the button stays.
                    if(mRlJsmana.getHeight()+ DeviceUtil.dip2px(89.0f)+100.0f>=context.getResources().getDisplayMetrics().heightPixels){
                        mTvJsmanaConfirm.setVisibility(View.VISIBLE);
                        mBtJsmanaConfirm.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
