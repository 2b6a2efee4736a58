/*
 * Screen that lists the interest labels already loaded by the home page in a three-column grid and
 * lets the user pick one. setupViews inflates the layout, binds the views, then configures the top
 * bar, grid and adapter, and finally fills the list. Tapping any label except the selected one
 * returns its text to the caller as the "value" extra with RESULT_OK and closes the screen.
 */
package com.belretor.android.pages.interesttab;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.common.home.util.HomeUtil;
import com.belretor.android.pages.interesttab.adapter.LabelChoiceAdapter;
import com.belretor.android.util.InterestLabelUtil;
import com.cysanix.android.view.common.CommonTopView;
import jobs.android.statusbar.StatusBarCompat;

public class LabelChoiceActivity extends MddBasicActivity implements View.OnClickListener {


    @BindView(R.id.top_view)
    CommonTopView mTopView;
    @BindView(R.id.tv_label_title)
    TextView mTvLabelTitle;
    @BindView(R.id.tv_label_hint)
    TextView mTvLabelHint;
    @BindView(R.id.rl_label_choice)
    RelativeLayout mRlLabelChoice;
    @BindView(R.id.rv_label_choice_data)
    RecyclerView mRvLabelChoiceData;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;

    private LabelChoiceAdapter mLabelChoiceAdapter;

    /**
     * Grid sizing values in dp, shared with LabelChoiceAdapter, which sets every cell's width from
     * MARGIN_DP, LINE_SIZE and SPACE_DP; SPACE_DP is also the column spacing given to the item
     * decoration.
     */
    public static final int SPACE_DP = 28;
    public static final int SPACE_DP_V = 6;
    public static final int MARGIN_DP = 16;
    public static final int LINE_SIZE = 3;

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_label_choice);
        // Must come after setContentView so the bound fields exist before initViewOrEvent uses
        // them.
        ButterKnife.bind(this);
        initViewOrEvent();
    }

    private void initViewOrEvent() {
        StatusBarCompat.setStatusBarColor(this, ResourcesCompat.getColor(getResources(), R.color.orange_b2870f, null), false);
        mTopView.setGoBackImageResource(R.drawable.resume_title_close);
        mTopView.getGoBackButton().setVisibility(View.VISIBLE);
        InterestLabelUtil.updateLabelTopView(mTopView);
        mTvLabelTitle.setText(R.string.label_my);
        mTvLabelHint.setText(R.string.label_choice_click);
        mRvLabelChoiceData.setLayoutManager(new GridLayoutManager(this, LINE_SIZE));
        mRvLabelChoiceData.addItemDecoration(new InterestLabelUtil.CustomItemDecoration(LINE_SIZE, SPACE_DP));
        mLabelChoiceAdapter = new LabelChoiceAdapter(this);
        // The adapter forwards taps on unselected labels to onClick below.
        mLabelChoiceAdapter.setOnItemClickListener(this);
        mRvLabelChoiceData.setAdapter(mLabelChoiceAdapter);
        getData();
    }

    /**
     * 显示首页已加载的标签数据
     */
    private void getData() {
        // Uses the labels the home page holds statically (HomeUtil) instead of loading them. When they are
        // null or empty, only the empty view is shown.
        if (HomeUtil.tabInterestResult == null || HomeUtil.tabInterestResult.getDataCount() == 0){
            mLlEmpty.setVisibility(View.VISIBLE);
            mRlLabelChoice.setVisibility(View.GONE);
        }else {
            //显示标签内容
            mLlEmpty.setVisibility(View.GONE);
            mRlLabelChoice.setVisibility(View.VISIBLE);
            // The adapter marks a label as selected when its text equals this title; here the
            // title is an empty string.
            mLabelChoiceAdapter.addAdapterData(HomeUtil.tabInterestResult,"");

        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The view is the label's TextView, because the adapter attaches the listener to it, so
        // the cast holds and its displayed text is what is returned.
        intent.putExtra("value", ((TextView)v).getText());
        setResult(RESULT_OK, intent);
        finish();
    }
}
