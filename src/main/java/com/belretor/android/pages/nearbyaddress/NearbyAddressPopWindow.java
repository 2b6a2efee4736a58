/*
 * Shows a list of place suggestions under a search box while the user types, and hands a tapped
 * suggestion to a listener. Typing, or gaining focus while the box holds text, sets up the popup
 * below the anchor view and sends a suggestion request for the trimmed text in the configured
 * city. The result callback opens the popup and refills the adapter. Emptying the box or losing
 * focus hides the popup. A request counter, shared by the search calls and hidden(), lets only the
 * newest outstanding request update the list.
 */
package com.belretor.android.pages.nearbyaddress;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.cysanix.lib_v1.app.AppMain;
import com.belretor.android.R;
import com.belretor.android.pages.nearbyaddress.adapter.NearbyAddressPopAdapter;
import com.belretor.android.util.DisplayUtil;

// 关键字联想列表
public class NearbyAddressPopWindow {
    /**
     * Receives the row view that was tapped and the suggestion shown in that row.
     */
    static public interface OnPopupItemClickListener {
        void onPopupItemClick(View view, SuggestionResult.SuggestionInfo data);
    }

    private View mRootView;
    private RecyclerView mRecycleView;
    private NearbyAddressPopAdapter mAdapter;

    private PopupWindow mPopWindow;
    /**
     * Bottom edge of the anchor view in screen pixels; it is used both as the popup's y offset and
     * to size the popup.
     */
    private int mHeight;

    private OnPopupItemClickListener mPopupItemClickListener;

    /**
     * 当前搜索关键词
     */
    public static String keyWord = "";

    private EditText mSearchTxt;
    private View mView;
    private TextView mTvTip;

    /**
     * City the suggestion request is confined to, because the request sets citylimit(true).
     */
    String tvCity;

    private ImageView mKeyWordsClear;//关键词清空按钮

    private NearbyAddressActivity mActivity;
    /**
     * Set by show() and cleared by hidden(); hasShowing() checks it alongside
     * PopupWindow.isShowing().
     */
    private boolean mIsShow;
    /**
     * Incremented for each request and on every hide; a result whose captured number no longer
     * matches this value is dropped.
     */
    private int mRequestSeq;

    /**
     * Builds the popup controller and attaches its listeners to the search box and the clear
     * button; nothing is displayed until text is typed or the box gains focus with text in it.
     */
    public static NearbyAddressPopWindow showPopWindow(NearbyAddressActivity activity, String tvCity, View view, EditText txt, ImageView keyWordsClear) {
        return new NearbyAddressPopWindow(activity, tvCity, view, txt, keyWordsClear);
    }

    private NearbyAddressPopWindow(NearbyAddressActivity activity, String city, View view, EditText txt, ImageView keyWordsClear) {
        this.mActivity = activity;
        this.mSearchTxt = txt;
        this.mKeyWordsClear = keyWordsClear;
        this.mView = view;
        this.tvCity = city;
        initView();
        initEvent();
    }

    private void initEvent() {
        mSearchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button appears only when the trimmed text is non-blank and the box has
                // focus.
                if (mKeyWordsClear != null) {
                    if (!TextUtils.isEmpty(mSearchTxt.getText().toString().trim())&&mSearchTxt.hasFocus()) {
                        mKeyWordsClear.setVisibility(View.VISIBLE);
                    } else {
                        mKeyWordsClear.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box (including through the clear button) or typing without focus
                // hides the popup, and hidden() also cancels any pending result.
                if (TextUtils.isEmpty(editable)||!mSearchTxt.hasFocus()) {
                    hidden();
                } else {
                    // The popup is set up again on each keystroke, so mHeight follows the anchor's
                    // current position before the new request goes out.
                    initPopupWindow(mView);
                    showPopWindow();
                }
            }
        });
        mSearchTxt.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus&&!TextUtils.isEmpty(mSearchTxt.getText().toString())) {
                initPopupWindow(mView);
                showPopWindow();
            }
            // When a clear button exists, losing focus or having only blank text also hides the
            // popup here.
            if (mKeyWordsClear != null) {
                if (hasFocus&&!TextUtils.isEmpty(mSearchTxt.getText().toString().trim())) {
                    mKeyWordsClear.setVisibility(View.VISIBLE);
                } else {
                    mKeyWordsClear.setVisibility(View.GONE);
                    hidden();
                }
            }
        });

        if (mKeyWordsClear != null) {
            mKeyWordsClear.setOnClickListener(view -> {
                // Setting empty text fires afterTextChanged, which hides the popup.
                mSearchTxt.setText("");
                mKeyWordsClear.setVisibility(View.GONE);
            });
        }
    }

    @SuppressLint("InflateParams")
    protected void initView() {
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.popup_keywords_associate, null);
        mRecycleView = mRootView.findViewById(R.id.rv_data_list);
        mTvTip = mRootView.findViewById(R.id.pop_tv_tip);
        mTvTip.setVisibility(View.GONE);
        mAdapter = new NearbyAddressPopAdapter(mActivity);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecycleView.setAdapter(mAdapter);

        // Looks up the suggestion at the tapped position and forwards it; taps do nothing while no
        // listener is set.
        mAdapter.setClickListener((view,pos) -> {
            if (mPopupItemClickListener != null) {
                if (mAdapter == null) {
                    return;
                }
                SuggestionResult.SuggestionInfo data = mAdapter.getItemData(pos);
                mPopupItemClickListener.onPopupItemClick(view, data);
            }
        });
    }

    void initPopupWindow(View v) {
        int[] location = new int[2];
        // Example: an anchor whose top is at y=200 with height 120 gives mHeight=320; on a
        // 1920-pixel screen the popup is then 1600 pixels tall.
        v.getLocationOnScreen(location);
        // calc the height
        mHeight = location[1] + v.getHeight();

        // The window is created only once, so its height comes from the first mHeight; later calls
        // only refresh mHeight and the settings below.
        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtil.getScreenHeight() - mHeight);
        }

        // Not focusable, so the search box keeps focus and the keyboard while the list is shown.
        mPopWindow.setFocusable(false);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(AppMain.getApp().getResources(), (Bitmap) null));
        mPopWindow.setAnimationStyle(R.style.popwindow_anim);
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * A new SuggestionSearch is made on every call and released when its result arrives. Results
     * arrive later in the callback, which first shows the popup and then refills the list.
     */
    public void showPopWindow() {
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        SuggestionSearch mSuggestionSearch = SuggestionSearch.newInstance();
        // Example: typing "a" then "ab" sends requests 1 and 2; if request 1 answers last, its seq
        // 1 differs from mRequestSeq 2 and its result is dropped.
        final int seq = ++mRequestSeq;
        mSuggestionSearch.setOnGetSuggestionResultListener(res -> {
            // The search object is released as soon as any answer arrives, even an answer that is
            // then ignored.
            mSuggestionSearch.destroy();
            if (mAdapter == null || seq != mRequestSeq) {
                return;
            }
            // Opens the popup before filling it; show() returns at once when the popup is already
            // open.
            show();

            mAdapter.clear();
            // A null or empty answer leaves an empty list with the tip text visible.
            if (res == null || res.getAllSuggestions() == null || res.getAllSuggestions().size() <= 0) {
                mAdapter.notifyDataSetChanged();
                mTvTip.setVisibility(View.VISIBLE);
                return;
            } else {
                mTvTip.setVisibility(View.GONE);
            }
            for (int i = 0; i < res.getAllSuggestions().size(); i++) {
                // Suggestions without a coordinate are skipped.
                if (res.getAllSuggestions().get(i).getPt() != null) {
                    mAdapter.addItem(res.getAllSuggestions().get(i));
                }
            }
            mAdapter.notifyDataSetChanged();
        });
        /**
         * 使用建议搜索服务获取建议列表，结果在回调中更新
         */
        keyWord = mSearchTxt.getText().toString().trim();
        // The static keyWord has just been set to the same trimmed text sent in this request.
        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                .city(tvCity)
                .keyword(mSearchTxt.getText().toString().trim())
                .citylimit(true));
    }

    public void show() {
        // Keeps the same window from being shown twice.
        if (hasShowing()) {
            return;
        }
        if (mActivity == null || mPopWindow == null || mView == null) {
            return;
        }
        // Places the popup at the screen's left edge directly below the anchor, using mView's
        // window.
        mPopWindow.showAtLocation(mView, Gravity.TOP | Gravity.START, 0, mHeight);
        mIsShow = true;
    }

    public void hidden() {
        // Incremented even when nothing is shown, so a request still in flight cannot reopen the
        // popup after it was hidden.
        mRequestSeq++;
        if (hasShowing()) {
            mPopWindow.dismiss();
            mIsShow = false;
        }
    }

    private boolean hasShowing() {
        // Parses as mIsShow || (mPopWindow != null && mPopWindow.isShowing()), so the flag alone
        // counts as showing.
        return mIsShow || mPopWindow != null && mPopWindow.isShowing();
    }



    /**
     * The listener set here receives taps on suggestion rows through the adapter's click handler.
     */
    void setPopupItemClickListener(OnPopupItemClickListener listener) {
        mPopupItemClickListener = listener;
    }
}
