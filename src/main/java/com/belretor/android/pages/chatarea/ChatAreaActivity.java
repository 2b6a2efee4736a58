/*
 * Shows chat tabs for one city. The area list is fetched from the server, and one pager page and
 * indicator tab are built for each job type of the selected city. setupViews binds the views,
 * links the pager to the indicator and calls getDict. DictObserver then fills mItemsBeans,
 * resolves the starting city and job from the intent codes, and builds the pages. A city picked in
 * the picker comes back in onActivityResult, which rebuilds the pages and tabs from the list
 * already loaded. The listener and observer classes read and write this activity's package-private
 * fields directly.
 */
package com.belretor.android.pages.chatarea;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.view.LoadingTextView;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.chatarea.adapter.ChatAreaFragmentAdapter;
import com.belretor.android.pages.chatarea.adapter.ChatLabelAdapter;
import com.belretor.android.pages.chatarea.bean.AreaAndJobBean;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.tablayout.NoScrollViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.statistics.StatisticsClickEvent;
import jobs.android.statusbar.LightStatusBarCompat;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class ChatAreaActivity extends MddBasicActivity {


    /**
     * Created in setupViews before the request starts, because DictObserver adds fragments to it;
     * onActivityResult replaces it for each newly picked city.
     */
    ChatAreaFragmentAdapter chatAreaFragmentAdapter;
    @BindView(R.id.sv_content)
    NoScrollViewPager mVpContent;
    @BindView(R.id.mi_out)
    MagicIndicator mMiOut;
    @BindView(R.id.ll_mi_out)
    LinearLayout mLlOut;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.loadingview)
    LoadingTextView mLoadingview;
    @BindView(R.id.iv_top)
    ImageView mivtop;
    @BindView(R.id.tv_refresh)
    TextView mTvRefresh;
    @BindView(R.id.tv_error)
    TextView mTvError;

    /**
     * Title-bar text view found by id in setupViews rather than bound by ButterKnife; it shows the
     * current city name and opens the city picker.
     */
    TextView mTvCity;

    /**
     * Codes requested through the intent; after onInitParams the shown code only reads them, and
     * only DictObserver uses them, to steer the first selection.
     */
    String mCityCode = "";

    String mJobCode = "";

    /**
     * The extra keys must match the ones onInitParams reads. Either code may be empty or absent,
     * and DictObserver then falls back to the first city.
     */
    public static void showActivity(Activity activity, String mCityCode, String mJobCode) {
        Intent intent = new Intent();
        intent.putExtra("citycode", mCityCode);
        intent.putExtra("jobcode", mJobCode);

        intent.setClass(activity, ChatAreaActivity.class);
        activity.startActivity(intent);
    }

    /**
     * City and job actually selected after the intent codes are resolved against the server list;
     * mCurrentCityCode is passed to the city picker along with mItemsBeans.
     */
    public String mCurrentCityCode = "";
    String mCurrentJobCode = "";
    /**
     * Job types of the selected city, one pager page and tab each; mItemsBeans holds the full city
     * list from the last successful request.
     */
    List<AreaAndJobBean.ResultbodyBean.ItemsBean.FuntypesBean> mCurrentFuntypes;
    List<AreaAndJobBean.ResultbodyBean.ItemsBean> mItemsBeans;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the city picker is handled, and picking the city already
        // shown changes nothing.
        if (requestCode == ChatAreaSelectCityActivity.requestCode && resultCode == RESULT_OK) {
            StatisticsClickEvent.setEvent("chatarea_switchcity");
            if (!mCurrentCityCode.equals(data.getStringExtra("code"))) {
                mCurrentCityCode = data.getStringExtra("code");
                String jobName = data.getStringExtra("value");

                mTvCity.setText(jobName);
                // Built fresh so that only the new city's job types are added to it.
                chatAreaFragmentAdapter = new ChatAreaFragmentAdapter(getSupportFragmentManager());
                // Looks up the picked code in the loaded list and takes that city's first job type
                // as the current job; the intent's job code plays no part here. Example: picking
                // city B with job types [j1, j2] sets mCurrentJobCode to j1.
                for (int i = 0; i < mItemsBeans.size(); i++) {
                    if (mItemsBeans.get(i).getCode().equals(mCurrentCityCode)) {
                        mCurrentFuntypes = mItemsBeans.get(i).getFuntypes();
                        if (mCurrentFuntypes.size() > 0) {
                            mCurrentJobCode = mCurrentFuntypes.get(0).getCode();
                        }
                    }
                }
                for (int i = 0; i < mCurrentFuntypes.size(); i++) {
                    chatAreaFragmentAdapter.addFragment(mCurrentFuntypes.get(i));
                }
                // Pager and indicator are set again together so that the tabs match the new pages.
                mVpContent.setAdapter(chatAreaFragmentAdapter);
                CommonNavigator commonNavigator = new CommonNavigator(mActivity);
                commonNavigator.setAdapter(new ChatLabelAdapter(mCurrentFuntypes, mVpContent));
                mMiOut.setNavigator(commonNavigator);
            }
        }
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        if (getIntent() != null) {
            mCityCode = getIntent().getStringExtra("citycode");
            mJobCode = getIntent().getStringExtra("jobcode");
        }
    }

    @Override
    protected void setupViews(Bundle bundle) {
        setContentView(R.layout.activity_chat_area);
        // Must come after setContentView so that the bound views already exist in the window.
        ButterKnife.bind(this);
        StatisticsClickEvent.setEvent("chatarea");
        setTitle(R.string.activity_title_chat_area);

        mTvCity = findViewById(R.id.rightButton);
        // Width is capped at 120dp, and the location icon sits left of the text with an 8dp gap.
        mTvCity.setMaxWidth(DisplayUtil.dip2px(120.0F, this));
        mTvCity.setCompoundDrawablePadding(DisplayUtil.dip2px(8.0F, this));
        mTvCity.setCompoundDrawablesWithIntrinsicBounds(mActivity.getDrawable(R.drawable.common_home_item_site), null, null, null);
        mTvCity.setOnClickListener(new CityClickListener(this));
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        if (chatAreaFragmentAdapter == null) {
            chatAreaFragmentAdapter = new ChatAreaFragmentAdapter(getSupportFragmentManager());
        }

        // Passes every pager scroll, selection and state event to the indicator so that its tabs
        // follow swipes.
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mMiOut.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                StatisticsClickEvent.setEvent("chatarea_choosefuntype");
                mMiOut.onPageSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mMiOut.onPageScrollStateChanged(state);


            }
        });
        // Called last so that the adapter and pager listener exist before the response can arrive.
        getDict();

    }

    /**
     * Also the retry entry point used by RetryClickListener. Resets the screen to the loading
     * state, hiding the content, empty and error views, then requests the area list with the
     * user's account id and key.
     */
    final void getDict() {
        mLoadingview.setVisibility(View.VISIBLE);
        mivtop.setVisibility(View.GONE);
        mLlOut.setVisibility(View.GONE);
        mVpContent.setVisibility(View.GONE);
        mLlEmpty.setVisibility(View.GONE);
        mLlError.setVisibility(View.GONE);
        TipDialog.showWaitingTips();

        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        // The request runs on a new thread and is delivered on the main thread, because
        // DictObserver changes views directly.
        MddRetrofit.getHttpRequest("https://appapi.example/api/")
                .get_directchat_area(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DictObserver(this));

    }
}
