/*
 * Shows the list of companies the user has blocked, lets them remove entries, and opens a search
 * overlay to find companies to add. setupViews binds the views, sets up the adapter and calls
 * autoRefresh, whose pull-down listener runs getCompanyBlackDataList. The fetched list goes to
 * CompanyBlackAdapter, and the empty and error panels are switched to match. Tapping a row's right
 * part asks for confirmation and then deleteItem sends a delete request, removing the row only
 * when it succeeds; tapping its content opens the company detail. Enter in the search box opens
 * the search results screen, and a result of RESULT_OK or 1 on return clears the list and fetches
 * it again.
 */
package com.belretor.android.pages.companyblacklist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.data.encoding.UrlEncode;
import com.cysanix.lib_v1.misc.handler.MessageHandler;
import com.belretor.android.R;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.net.BaseObserver;
import com.belretor.android.common.net.RetrofitProvider;
import com.belretor.android.pages.jobdetail.CompanyDetailActivityNew;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.ButtonBlockUtil;
import com.belretor.android.util.CommonTextWatcher;
import com.belretor.android.util.SoftKeyboardUtil;
import com.belretor.android.util.TextUtil;
import com.belretor.android.util.statistics.StatisticsClickEvent;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.android.view.dialog.TipDialogActivity;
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

/**
 * 屏蔽公司列表
 */
public class CompanyBlackListActivity extends MddBasicActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {


    /**
     * Reassigned on every successful fetch and always handed to the adapter, so an empty result
     * clears the rows and the empty view is shown.
     */
    List<DataItemDetail> companyblackList = new ArrayList<>();
    @BindView(R.id.topview)
    CommonTopView mTopview;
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
    @BindView(R.id.ll_error)
    LinearLayout mLlError;
    @BindView(R.id.tv_refresh)
    TextView mTvErrorRefresh;


    /**
     * Created in setupViews with load-more turned off, because the whole list arrives in one
     * request.
     */
    CompanyBlackAdapter mAdapter;

    /**
     * Search overlay: hidden until the right-hand title button is tapped, and hidden again by
     * cancel or by a search.
     */
    @BindView(R.id.search_layout)
    FrameLayout layout;
    @BindView(R.id.cancel_button)
    Button mCancel;
    @BindView(R.id.search_keywords)
    EditText mEdit;

    /**
     * Starts the screen with an explicit intent that carries no extras, so the screen needs no
     * input.
     */
    public static void showActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, CompanyBlackListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Runs on each return to the front, including after the search results screen, so the
        // keyword and the text are cleared and an old query is not reused.
        super.onResume();
        StatisticsClickEvent.setEvent("pingbi");
        mKeyWords = "";
        mEdit.setText("");
    }

    /**
     * 初始化activity
     *
     * @param savedInstanceState
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The content view must be set before ButterKnife.bind, since binding looks its views up
        // in that layout.
        setContentView(R.layout.activity_company_black_list_layout);
        ButterKnife.bind(this);
        LightStatusBarCompat.setLightStatusBar(getWindow(), true);
        mTopview.setAppTitle(getString(R.string.company_unlook_my_resume));
        mTopview.setRightTitle("添加");
        mTopview.getRightButton().setTextColor(getResources().getColor(R.color.red_ff5740));
        mTopview.setRightButtonClick(true);
        mCancel.setOnClickListener(this);
        mTvEmpty.setText(R.string.companyblacklist_empty_tips);
        mIvEmpty.setImageResource(R.drawable.common_feedback_empty);
        mTvErrorRefresh.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(CompanyBlackListActivity.this));
        mAdapter = new CompanyBlackAdapter();
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Pull-up is off as well, so the refresh layout only supports pull-down reloads.
        mRefreshLayout.setPullUpEnable(false);
        mRefreshLayout.setOnRefreshListener(new WaterDropRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                getCompanyBlackDataList();
            }
        });
        // The first load goes through the refresh layout: autoRefresh triggers the listener above,
        // which runs the fetch.
        mRefreshLayout.autoRefresh();
        initTextWatcher();
        initKeyLisener();
    }

    /**
     * Current search keyword, kept in step with the trimmed box text by the text watcher and
     * cleared on resume, on cancel and by the clear message.
     */
    String mKeyWords;

    private void initTextWatcher() {
        // Binds the edit box and its clear button; the handler reacts to two message codes and
        // ignores any other.
        CommonTextWatcher.bind(mEdit, R.id.search_keywords_clean, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Copies the trimmed box text into the keyword, so "  abc " is stored as
                    // "abc".
                    case 100302:
                        mKeyWords = mEdit.getText().toString().trim();
                        break;

                    // Clears both the box and the stored keyword.
                    case 100301:
                        mEdit.setText("");
                        mKeyWords = "";
                        break;
                }
            }
        });
    }

    private void initKeyLisener() {
        // 设置键盘输入回车的监听
        mEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only Enter is consumed; any other key returns false so the EditText still
                // handles normal typing.
                if (KeyEvent.KEYCODE_ENTER == keyCode) {
                    // While a tip or waiting dialog is up, Enter is swallowed so a second search
                    // cannot start behind it.
                    if (TipDialog.isAlertShowing() || TipDialog.isWatingDialogShowing()) {
                        return true;
                    }

                    // ACTION_DOWN is consumed without acting, so one press searches once, on
                    // ACTION_UP or with a null event; any other action also searches.
                    if (null != event && KeyEvent.ACTION_DOWN == event.getAction()) {
                        return true;
                    } else if (null == event || KeyEvent.ACTION_UP == event.getAction()) {
                        // 在这里写处理关键字搜索的实现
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

    private void jobSearch(View clickView) {
        // Input that is empty after trimming, such as "   ", shows a prompt and stops here.
        String str = mEdit.getText().toString().trim();
        if (str.length() < 1) {
            TipDialog.showTips(getString(R.string.common_text_please_input_keywords));
            return;
        }
        if (clickView == null) {
            return;
        }
        SoftKeyboardUtil.hidenInputMethod((Activity) this);
        // Passes the keyword that the text watcher keeps equal to the trimmed text, then hides the
        // overlay and stores that text.
        CompanySearchResultActivity.showActivity(this, mKeyWords);
        layout.setVisibility(View.GONE);
        mKeyWords = str;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightButton:
                // Fades the overlay in over 300 ms, focuses the box and opens the keyboard.
                Animation animation = new AlphaAnimation(0f, 1f);
                animation.setDuration(300);
                layout.startAnimation(animation);
                layout.setVisibility(View.VISIBLE);
                mEdit.requestFocus();
                SoftKeyboardUtil.showInputMethod(CompanyBlackListActivity.this, mEdit);
                break;
            case R.id.cancel_button:
                // Fades the overlay out, hides the keyboard and clears both the text and the
                // keyword.
                Animation animationexit = new AlphaAnimation(1f, 0f);
                animationexit.setDuration(300);
                layout.startAnimation(animationexit);
                SoftKeyboardUtil.hidenInputMethod((Activity) this);
                layout.setVisibility(View.GONE);
                mEdit.setText("");
                mKeyWords = "";
                break;
            case R.id.tv_refresh:
                // Hides the error panel before reloading; autoRefresh runs the fetch through the
                // refresh listener.
                mLlError.setVisibility(View.GONE);
                mRefreshLayout.autoRefresh();
                break;
        }

    }

    /**
     * 删除屏蔽公司
     *
     * @param position
     */
    private void deleteItem(final int position, final String companyid, final String companyName, final View view) {
        // The position is captured when the row is tapped and used only after the user confirms,
        // so it is bounds-checked here. Rows with neither coid nor cokey are dropped silently,
        // with no request sent; a keyword-only entry (no coid) is sent by its cokey.
        if (position >= mAdapter.getItemCount()) {
            return;
        }
        // The item object is kept so the success handler can find it by identity, even if
        // positions change while the request is running.
        final DataItemDetail item = mAdapter.getData().get(position);
        if (item == null || TextUtils.isEmpty(item.getString("coid")) && TextUtils.isEmpty(item.getString("cokey"))) {
            return;
        }
        // The waiting dialog stays up until a callback hides it; success and failure each do.
        TipDialog.showWaitingTips(mActivity);
        Map<String, Object> param = new HashMap<>();
        param.put("accountid", UserCoreInfo.getAccountid());
        param.put("key", UserCoreInfo.getKey());
        // The company name is sent URL-encoded and the coid is sent as it is.
        param.put("cokey", UrlEncode.encode(companyName));
        param.put("coid", companyid);
        RetrofitProvider.getInstance().getRetrofit("https://appapi.jobsite.example/api/", true).create(HttpRequestApi.class)
                .delCompanyBlack(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is added to the activity's composite disposable so it
                        // can be disposed along with the others.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        // Looks the row up again by object instead of reusing the tapped position,
                        // because the list may have changed since the tap.
                        int mIndex = mAdapter.getData().indexOf(item);
                        mAdapter.remove(mIndex);
                        StatisticsClickEvent.setEvent("liebiao_pingbi_off");
                        // Empty panel visibility follows companyblackList after the row is
                        // removed.
                        if (companyblackList.size() <= 0) {
                            mLlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            mLlEmpty.setVisibility(View.GONE);
                        }
                        TipDialog.hiddenWaitingTips();
                        ButtonBlockUtil.blockNms(view, 400);
                    }

                    @Override
                    public void onFail(String s, boolean b, DataJsonResult dataJsonResult) {
                        // On failure the row stays and the server's message is shown.
                        TipDialog.showTips(mActivity, s, 0);
                        TipDialog.hiddenWaitingTips();
                        ButtonBlockUtil.blockNms(view, 400);
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
        // The item's coid and cokey are read at tap time and captured for the dialog callback
        // below.
        final DataItemDetail item = (DataItemDetail) adapter.getData().get(position);
        final String cokey = item.getString("cokey");
        final String coid = item.getString("coid");
        switch (view.getId()) {
            case R.id.right: {
                // Only the positive button deletes; the position captured at tap time goes to
                // deleteItem, which checks it against the current item count.
                TipDialog.showConfirm("", getString(R.string.belretor_shield_confirm_delete),
                        getString(R.string.common_text_ok),
                        getString(R.string.common_text_no),
                        new TipDialogActivity.DialogActivityOnClickLisenter() {
                            @Override
                            public void onClick(int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    deleteItem(position, coid, cokey, view);
                                }
                            }
                        },
                        null);
            }
            break;
            case R.id.content: {
                int valid = item.getInt("isvalid");
                // Rows with a coid open the company detail; rows without one, which convert draws
                // in grey, show a tip instead.
                if (!TextUtils.isEmpty(coid)) {
                    CompanyDetailActivityNew.showActivity(CompanyBlackListActivity.this, coid, 0);
                } else if (TextUtils.isEmpty(coid)) {
                    TipDialog.showTips(R.string.my51job_shield_show_detail_tip);
                } else if (valid != 1) {
                    TipDialog.showTips(R.string.my51job_shield_show_detail_no_vaild_tip);
                }
            }
            break;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; RESULT_OK is -1, so 1 is a separate code. The rows and
        // panels are cleared and autoRefresh fetches the list again.
        if (resultCode == Activity.RESULT_OK || resultCode == 1) {
            mLlEmpty.setVisibility(View.GONE);
            mLlError.setVisibility(View.GONE);
            mAdapter.setNewData(null);
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * 获取屏蔽公司列表
     */
    private void getCompanyBlackDataList() {
        // Only the account id and key are sent; the server returns the whole list in one reply.
        Map<String, Object> param = new HashMap<>();
        param.put("accountid", UserCoreInfo.getAccountid());
        param.put("key", UserCoreInfo.getKey());
        RetrofitProvider.getInstance().getRetrofit("https://appapi.jobsite.example/api/", true).create(HttpRequestApi.class)
                .getCompanyBlackList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        // Both callbacks stop the refresh animation and call loadMoreComplete, so
                        // the layout never stays in a loading state.
                        mRefreshLayout.stopRefresh();
                        mAdapter.loadMoreComplete();
                        DataItemResult dataItemResult = dataJsonResult.toDataItemResult();
                        // The field is replaced by the parsed list; both branches give it to the
                        // adapter and differ only in the empty panel.
                        companyblackList = dataItemResult.getDataList();
                        if (companyblackList.size() <= 0) {
                            mLlEmpty.setVisibility(View.VISIBLE);
                            mLlError.setVisibility(View.GONE);
                            mAdapter.setNewData(companyblackList);
                        } else {
                            mLlEmpty.setVisibility(View.GONE);
                            mLlError.setVisibility(View.GONE);
                            mAdapter.setNewData(companyblackList);
                        }
                    }

                    @Override
                    public void onFail(String s, boolean b, DataJsonResult dataJsonResult) {
                        mRefreshLayout.stopRefresh();
                        mAdapter.loadMoreComplete();
                        // The adapter's rows are left as they were; only the error panel is shown,
                        // and its refresh text retries through onClick.
                        mLlError.setVisibility(View.VISIBLE);
                        mLlEmpty.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 初始化activity参数
     *
     * @param savedInstanceState
     */
    @Override
    protected void onInitParams(Bundle savedInstanceState) {
    }

    /**
     * 屏蔽公司adapter
     */
    public class CompanyBlackAdapter extends BaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        /**
         * Private, so only the activity creates it; each row is inflated from black_list_item.
         */
        private CompanyBlackAdapter() {
            super(R.layout.black_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            // Keyword-only entries have no coname, so the title falls back to cokey.
            String coid = item.getString("coid");
            if (TextUtils.isEmpty(item.getString("coname"))) {
                helper.setText(R.id.tv_title, item.getString("cokey"));
            } else {
                helper.setText(R.id.tv_title, item.getString("coname"));
            }
            // An entry with no coid is drawn in grey with the iv_prevent_useless marker and no
            // description; an entry with a coid gets a dark title and a description line.
            if (TextUtils.isEmpty(coid)) {
                helper.getView(R.id.iv_prevent_useless).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_des).setVisibility(View.GONE);
                helper.setTextColor(R.id.tv_title, getResources().getColor(R.color.grey_b3b3b3));
                helper.setBackgroundRes(R.id.content, R.drawable.common_corners_8_white);
            } else {
                helper.getView(R.id.iv_prevent_useless).setVisibility(View.GONE);
                helper.getView(R.id.tv_des).setVisibility(View.VISIBLE);
                helper.setTextColor(R.id.tv_title, getResources().getColor(R.color.grey_222222));
                helper.setBackgroundRes(R.id.content, R.drawable.job_bg);
                // The description joins company type, size and industry with " | " as the divider.
                helper.setText(R.id.tv_des, TextUtil.formatDividerString(" | ", item.getString("cotype"), item.getString("cosize"), item.getString("indtype")));
            }
            // Registers the delete part and the content part as child click targets, which is what
            // routes taps to onItemChildClick.
            helper.addOnClickListener(R.id.right).addOnClickListener(R.id.content);
        }
    }
}
