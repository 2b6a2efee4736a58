/*
 * Shows a dropdown of company or school name suggestions under a text field, fetched from a remote
 * endpoint as the user types. The text watcher and focus listener call showPopWindow, which skips
 * the lookup when the field still equals the last picked suggestion and otherwise calls getData.
 * The response is shown only if the field still holds the same trimmed text it was requested for.
 * Picking a row stores it in keyword, passes it to the callback and hides the popup; hidden()
 * throws the PopupWindow away, so the next successful response rebuilds it through initPopWindow.
 * Showing and picking each send a statistics event chosen by type.
 */
package com.belretor.android.pages.resume.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.R;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.resume.util.AssociatePopItemClick;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statistics.StatisticsClickEvent;

/**
 * 公司或学校名称联想弹窗
 */
public class AssociateWindow {
    /**
     * Allowed values for type; the value is sent as the request's type parameter and selects which
     * statistics event recordLog sends.
     */
    public static final String TYPE_CONAME = "coname";
    public static final String TYPE_SCHOOL = "mddschool";

    private Activity mActivity;
    EditText mEditText;
    ImageView mIvdelete;
    private PopupWindow mPopWindow;
    AssociatePopItemClick mCallback;
    AssociateAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    private int width;
    private String type;

    /**
     * Listeners are attached before the popup is built, but the popup only appears once a request
     * returns a non-empty list. iv may be null, in which case all clear-button handling is
     * skipped.
     */
    public AssociateWindow(Activity activity, final EditText et, final ImageView iv,String type, AssociatePopItemClick onPopItemClick) {
        mActivity = activity;
        mEditText = et;
        mIvdelete = iv;
        mCallback = onPopItemClick;
        this.type = type;//联想类型   学校 or 公司
        initEvent();
        initPopWindow();
    }

    /**
     * Last suggestion the user picked; while the field holds exactly this text, showPopWindow
     * sends no new lookup.
     */
    String keyword;

    private void initEvent() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the field has focus and non-blank text, so a
                // field holding only spaces hides it.
                if (mIvdelete != null) {
                    if (!TextUtils.isEmpty(mEditText.getText().toString().trim()) && mEditText.hasFocus()) {
                        mIvdelete.setVisibility(View.VISIBLE);
                    } else {
                        mIvdelete.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This check is on the untrimmed text, so spaces alone still reach showPopWindow,
                // which then requests with an empty trimmed keyword.
                if (!TextUtils.isEmpty(s) && mEditText.hasFocus()) {
                    showPopWindow();
                } else {
                    hidden();
                }
            }
        });

        // Regaining focus with text already present re-runs the lookup; losing focus only hides
        // the clear icon and leaves the popup as it is.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mEditText.getText().toString())) {
                    showPopWindow();
                }
                if (mIvdelete != null) {
                    if (hasFocus && !TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                        mIvdelete.setVisibility(View.VISIBLE);
                    } else {
                        mIvdelete.setVisibility(View.GONE);
                    }
                }
            }
        });

        if (mIvdelete != null) {
            // Setting empty text fires afterTextChanged with empty input, which calls hidden().
            mIvdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除
                    mEditText.setText("");
                    mIvdelete.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Each call builds a new RecyclerView, adapter and layout manager, so rows from an earlier
     * adapter are not carried over; a PopupWindow is created only when mPopWindow is null.
     */
    public void initPopWindow() {
        RecyclerView recycler_view = (RecyclerView) LayoutInflater.from(mActivity).inflate(R.layout.popupwindow_assocatie, null);

        mAdapter = new AssociateAdapter();
        recycler_view.setItemAnimator(null);
        linearLayoutManager = new LinearLayoutManager(mActivity);
        recycler_view.setLayoutManager(linearLayoutManager);
        mAdapter.bindToRecyclerView(recycler_view);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mCallback != null) {
                    // position indexes the adapter's current list, which getData last replaced
                    // with setNewData.
                    DataItemDetail item = mAdapter.getData().get(position);
                    keyword = item.getString("keyword");
                    mCallback.onPopItemClick(keyword);
                    //点击'选择'的时候上报
                    recordLog("choose");
                }
                // The popup is hidden even when no callback was given.
                hidden();
            }
        });

        // Width is 200 times the screen density value, e.g. 3.0 gives 600; the same width is used
        // later to centre the popup.
        width = (int) (200 * DisplayUtil.getScreenDensity(mActivity));
        int height = DisplayUtil.dip2px(187, mActivity);

        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(recycler_view, width, height);
        }
        // A background drawable together with setOutsideTouchable lets touches outside the popup
        // dismiss it.
        mPopWindow.setBackgroundDrawable(new ColorDrawable());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The popup does not take the input method, so the keyboard stays with the EditText while
        // suggestions are shown.
        mPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        mPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is never consumed (false is returned); the popup only refreshes its
                // layout before normal handling.
                mPopWindow.update();
                return false;
            }
        });
    }

    public void showPopWindow() {
        // Example: after picking "Acme" the field and keyword are both "Acme", so nothing is
        // requested; editing the field to "Acmex" sends a new lookup.
        if (!TextUtils.isEmpty(keyword) && keyword.equals(mEditText.getText().toString().trim())){
            return;
        }
        if (mActivity != null && !mActivity.isDestroyed()) {
            getData(mEditText.getText().toString().trim(), type);
        }
    }

    /**
     * Does nothing when the popup is not showing. After dismissing, mPopWindow is set to null,
     * which makes the next successful response create a new window and adapter.
     */
    public void hidden() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
    }

    /**
     * The keyword parameter hides the field of the same name, so inside the observer it is the
     * text this request was made for.
     */
    private void getData(final String keyword,String keytype) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword); //联想词
        params.put("type", keytype);  //联想类型  公司或学校

        MddRetrofit.getHttpRequest("https://appapi.example/api/").get_associate_keyword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    // The Disposable is not stored; stale responses are filtered in onSuc instead.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        // Guards the UI calls below against a finishing or destroyed activity.
                        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                            return;
                        }
                        List<DataItemDetail> list = result.getChildResult("resultbody").getDataList();
                        // An empty result leaves any popup already on screen with its earlier
                        // rows.
                        if (list.size() == 0){
                            return;
                        }
                        // Drops stale responses, e.g. a result for "ab" that arrives after the
                        // user typed "abc" is ignored.
                        if (!TextUtils.isEmpty(mEditText.getText().toString()) && keyword.equals(mEditText.getText().toString().trim())) {
                            if (mPopWindow == null) {
                                initPopWindow();
                            }

                            // Resets scrolling so each new list starts at its first row.
                            if (linearLayoutManager != null) {
                                linearLayoutManager.scrollToPosition(0);
                            }
                            mAdapter.setNewData(list);
                            //设置pop居中
                            int xOff = (int) ((DisplayUtil.getScreenWidth(mActivity)-width)/2 - 16 * DisplayUtil.getScreenDensity(mActivity));
                            // xOff centres the popup and shifts it left by 16 times the density:
                            // with screen width 1080, width 600 and density 3.0, (1080 - 600) / 2
                            // - 48 = 192.
                            mPopWindow.showAsDropDown(mEditText,xOff , 0, Gravity.BOTTOM);

                            //进行一次展示的上报
                            recordLog("appear");
                        }
                    }

                    // Failures are ignored; the popup keeps whatever state it had.
                    @Override
                    public void onFail(String error, boolean isNetError, DataJsonResult result) {

                    }
                });
    }

    //日志上报 收集数据
    final void recordLog(String log) {
        // Only "appear" and "choose" produce events, and only for the two declared types; any
        // other value sends nothing.
        if (mActivity != null) {
            if (log.equals("appear")) {
                if (type.equals(TYPE_CONAME)) {
                    StatisticsClickEvent.setEvent("companyassociation_appear");
                } else if (type.equals(TYPE_SCHOOL)) {
                    StatisticsClickEvent.setEvent("schoolassociation_appear");
                }
            }
            if (log.equals("choose")) {
                if (type.equals(TYPE_CONAME)) {
                    StatisticsClickEvent.setEvent("companyassociation_choose");
                } else if (type.equals(TYPE_SCHOOL)) {
                    StatisticsClickEvent.setEvent("schoolassociation_choose");
                }
            }
        }
    }

    /**
     * Each row shows the item's keyword string, the same value handed to the callback when the row
     * is clicked.
     */
    class AssociateAdapter extends MddBaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        public AssociateAdapter() {
            super(R.layout.common_popup_list_view_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            helper.setText(R.id.tv, item.getString("keyword"));
        }
    }
}
