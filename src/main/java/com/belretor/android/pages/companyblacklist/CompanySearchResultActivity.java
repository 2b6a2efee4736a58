/*
 * Shows the results of a company blacklist search and lets the user search again. The keyword
 * arrives in the launch Intent, and every query is sent from getCompanyBlackResultDataList, which
 * the refresh layout's pull-down listener calls; autoRefresh is used to start that both on startup
 * and after a new search. A search overlay opened from the keyword bar takes a new keyword on
 * Enter, stores it in mKeyWords and triggers another load. companyBlackResultList is the list
 * handed to the adapter, so positions from click callbacks index it directly, and a success result
 * from a company detail page is passed back to whoever launched this screen.
 */
package com.belretor.android.pages.companyblacklist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.misc.handler.MessageHandler;
import com.belretor.android.R;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.BaseObserver;
import com.belretor.android.common.net.RetrofitProvider;
import com.belretor.android.pages.jobdetail.CompanyDetailActivityNew;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.CommonTextWatcher;
import com.belretor.android.util.SoftKeyboardUtil;
import com.belretor.android.util.TextUtil;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.ptr.SimpleRefreshLayout;
import com.belretor.android.view.ptr.WaterDropRefreshLayout;
import com.belretor.android.view.recycler.adapter.base.BaseQuickAdapter;
import com.belretor.android.view.recycler.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.statusbar.LightStatusBarCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CompanySearchResultActivity extends MddBasicActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    //列表数据控件
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshlayout)
    SimpleRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.search_layout)
    FrameLayout layout;
    @BindView(R.id.cancel_button)
    Button mCancel;
    @BindView(R.id.search_keywords)
    EditText mEdit;
    @BindView(R.id.job_search_result_top_goback)
    ImageButton mImageButton;
    @BindView(R.id.job_search_result_top_keywords)
    TextView mSearchBar;

    CompanyBlackResultAdapter mAdapter;
    /**
     * Current search keyword: set from the Intent extra, replaced by each overlay search, and sent
     * as the "keyword" request parameter.
     */
    String mKeyWords;

    /**
     * Backing list of result rows; it is the same object given to the adapter through setNewData,
     * which is why onItemChildClick can read it by adapter position. A successful load replaces
     * the reference with the server's list.
     */
    List<DataItemDetail> companyBlackResultList=new ArrayList<>();

    /**
     * Starts this screen for a result with request code 0, passing the keyword under "keyWords",
     * the key onInitParams reads back.
     */
    public static void showActivity(Activity activity, String searchTipText) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("keyWords", searchTipText);
        intent.putExtras(bundle);
        intent.setClass(activity, CompanySearchResultActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        // Bundle.getString returns null when the key is absent, so launching without showActivity
        // leaves mKeyWords null for the first request.
        mKeyWords=bundle.getString("keyWords");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.company_search_layout);
        ButterKnife.bind(this);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);

        mCancel.setOnClickListener(this);

        mSearchBar.setText(mKeyWords);
        mSearchBar.setOnClickListener(this);

        mImageButton.setOnClickListener(this);

        mTvEmpty.setText(R.string.companyblacklist_empty_tips);
        mIvEmpty.setImageResource(R.drawable.common_feedback_empty);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new CompanyBlackResultAdapter();
        // Load-more is off here and pull-up is disabled below, so each load replaces the whole
        // list rather than appending to it.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.bindToRecyclerView(mRecyclerView);

        mRefreshLayout.setPullUpEnable(false);
        mRefreshLayout.setOnRefreshListener(new WaterDropRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                getCompanyBlackResultDataList();
            }
        });

        // Starts the first load with the keyword from the Intent; without it the screen stays
        // empty until the user pulls down.
        mRefreshLayout.autoRefresh();

        initTextWatcher();
        initKeyLisener();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_button:
                AlphaAnimation alp2 = new AlphaAnimation(1f,0f);//第一个1f是开始透明度，第二个0f是结束透明度
                alp2.setDuration(300);//这样控制透明度的渐变速度
                // The overlay fades out over 300 ms while being set GONE right after, and the
                // keyboard is hidden so it does not stay over the results.
                layout.startAnimation(alp2);
                layout.setVisibility(View.GONE);
                SoftKeyboardUtil.hidenInputMethod(CompanySearchResultActivity.this);
                break;

            case R.id.job_search_result_top_goback:
                SoftKeyboardUtil.hidenInputMethod(CompanySearchResultActivity.this);
                CompanySearchResultActivity.this.finish();
                break;

            case R.id.job_search_result_top_keywords:
                AlphaAnimation alp = new AlphaAnimation(0f,1f);//第一个0f是开始透明度，第二个1f是结束透明度
                alp.setDuration(300);//这样控制透明度的渐变速度
                layout.startAnimation(alp);
                layout.setVisibility(View.VISIBLE);

                // Opening the overlay prefills it with the current keyword and puts the cursor at
                // its end, e.g. "acme" gives selection 4, then shows the keyboard on the focused
                // field.
                mEdit.requestFocus();
                mEdit.setText(mKeyWords);
                mEdit.setSelection(mEdit.getText().toString().length());
                SoftKeyboardUtil.showInputMethod(CompanySearchResultActivity.this, mEdit);

                break;

            default:
                break;
        }
    }

    /**
     * Runs a search on Enter. While a TipDialog alert or waiting dialog is up, Enter is swallowed
     * so no second search starts. The key-down half is consumed with no action and the search runs
     * on key-up, so one press searches once; a null event or any other action also searches. Other
     * keys return false so the EditText still handles typing.
     */
    private void initKeyLisener() {
        mEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode) {
                    if (TipDialog.isAlertShowing() || TipDialog.isWatingDialogShowing()) {
                        return true;
                    }

                    if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                        return true;
                    } else if (event != null && KeyEvent.ACTION_UP == event.getAction()) {
                        jobSearch(v);
                        return true;
                    } else {
                        jobSearch(v);
                        return true;
                    }
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Trims the overlay text and refuses an empty result with a tip: "  acme " becomes "acme",
     * while "   " becomes "" and shows the tip. Otherwise it closes the overlay, stores the
     * keyword, shows it in the top bar, clears the old rows and empty view, and starts a refresh,
     * which loads with the new mKeyWords.
     */
    private void jobSearch(View v) {
        String jobKeyword = mEdit.getText().toString().trim();
        if (jobKeyword.length() < 1) {
            TipDialog.showTips(getString(R.string.common_text_please_input_keywords));
            return;
        }
        if (v == null) {
            return;
        }
        SoftKeyboardUtil.hidenInputMethod(CompanySearchResultActivity.this);
        layout.setVisibility(View.GONE);
        mKeyWords = jobKeyword;
        mSearchBar.setText(mKeyWords);

        //清空以前的信息
        companyBlackResultList.clear();
        // Clearing before the refresh keeps old rows from being shown or tapped while the new
        // query runs.
        mAdapter.setNewData(companyBlackResultList);
        mLlEmpty.setVisibility(View.GONE);
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Position comes from the adapter and indexes companyBlackResultList, the same list the
        // adapter shows. Rows without a coid are drawn greyed out by the adapter and do nothing
        // here.
        String coid = companyBlackResultList.get(position).getString("coid");
        if (TextUtils.isEmpty(coid)) {
            return;
        }
        CompanyDetailActivityNew.showActivity(this, coid, 0);
    }

    private void initTextWatcher() {
        // Hooks the clear button search_keywords_clean to the edit field; message code 100301 from
        // the watcher empties the field and any other code is ignored.
        CommonTextWatcher.bind(mEdit, R.id.search_keywords_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100301:
                        mEdit.setText("");
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so a result from any child screen counts; RESULT_OK or
        // 1 marks this screen RESULT_OK for the caller that used showActivity.
        super.onActivityResult(requestCode, resultCode, data);

        //子页面返回成功时，回传成功
        if (resultCode == RESULT_OK || resultCode == 1) {
            setResult(RESULT_OK);
        }
    }

    /**
     * Renders one result row per DataItemDetail; the "content" view is registered as a child click
     * so taps reach onItemChildClick.
     */
    public class CompanyBlackResultAdapter extends BaseQuickAdapter<DataItemDetail, BaseViewHolder>  {
        public CompanyBlackResultAdapter() {
            super(R.layout.black_company_search_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            // This background is replaced below in both branches, so it never survives to display.
            helper.setBackgroundRes(R.id.content, R.drawable.listview_color_selector_51);
            String coid = item.getString("coid");

            //公司名为空时显示cokey，否则显示coname
            if (TextUtils.isEmpty(item.getString("coname"))) {
                helper.setText(R.id.tv_title, item.getString("cokey"));
            } else {
                helper.setText(R.id.tv_title, item.getString("coname"));
            }

            //coid为空，标签要灰色，内容要灰色，点击效果不要有，给白色背景就行
            if (TextUtils.isEmpty(coid)) {
                helper.getView(R.id.iv_prevent_useless).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_des).setVisibility(View.GONE);
                helper.setTextColor(R.id.tv_title, CompanySearchResultActivity.this.getResources().getColor(R.color.grey_b3b3b3));
                helper.setBackgroundRes(R.id.content, R.drawable.common_corners_8_white);
            } else {
                //coid不为空，标签要黑色，内容要有灰色，点击效果要有
                helper.getView(R.id.iv_prevent_useless).setVisibility(View.GONE);
                helper.getView(R.id.tv_des).setVisibility(View.VISIBLE);
                helper.setTextColor(R.id.tv_title, CompanySearchResultActivity.this.getResources().getColor(R.color.grey_222222));
                helper.setBackgroundRes(R.id.content, R.drawable.common_list_8corners_selector);
                // The description joins company type, size and industry type with " | " through
                // TextUtil.formatDividerString.
                helper.setText(R.id.tv_des, TextUtil.formatDividerString(" | ",
                        item.getString("cotype"),
                        item.getString("cosize"),
                        item.getString("indtype")));
            }


            //不在底部时显示分割线
            if (mAdapter.getData() != null && mAdapter.getData().size() != 0) {
                // The divider shows on every row except the last: with 3 rows, positions 0 and 1
                // show it and position 2 hides it.
                if (helper.getLayoutPosition() != mAdapter.getData().size() - 1) {
                    helper.getView(R.id.divider).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.divider).setVisibility(View.GONE);
                }
            }

            helper.addOnClickListener(R.id.content);
        }
    }


    /**
     *  获取黑名单结果数据列表
     */
    private  void  getCompanyBlackResultDataList(){
        // The request carries the account id and key from UserCoreInfo plus the current mKeyWords;
        // the call runs on the io scheduler and its callbacks come back on the main thread, where
        // views can be touched.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("accountid", UserCoreInfo.getAccountid());
        paramsMap.put("key", UserCoreInfo.getKey());
        paramsMap.put("keyword", mKeyWords);
        RetrofitProvider.getInstance()
                .getRetrofit("https://appapi.example/api/", true)
                .create(HttpRequestApi.class)
                .getCompanyBlackResult(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {

                    @Override
                    public void onSuc(DataJsonResult result) {
                        // The refresh spinner is stopped before the data is handled, whether or
                        // not rows came back.
                        mRefreshLayout.stopRefresh();
                        mAdapter.loadMoreComplete();
                        DataItemResult data=result.toDataItemResult();
                        // Replaces the field with the server's list, so the adapter and the click
                        // lookups both use this list from here on.
                        companyBlackResultList=data.getDataList();
                        // An empty response shows the generic empty text instead of the blacklist
                        // tip set in setupViews. The adapter is given the empty list as well.
                        if(companyBlackResultList.size()<=0){
                            mAdapter.setNewData(companyBlackResultList);
                            mTvEmpty.setText(R.string.empty_tips);
                            mLlEmpty.setVisibility(View.VISIBLE);
                            return;
                        }
                        mLlEmpty.setVisibility(View.GONE);
                        mAdapter.setNewData(companyBlackResultList);

                    }

                    @Override
                    public void onFail(String error, boolean isNetError, DataJsonResult result) {
                        // On failure the error text replaces the empty message and the empty view
                        // is shown; rows already in the adapter are left as they are.
                        mRefreshLayout.stopRefresh();
                        mAdapter.loadMoreComplete();
                        mTvEmpty.setText(error);
                        mLlEmpty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }
}
