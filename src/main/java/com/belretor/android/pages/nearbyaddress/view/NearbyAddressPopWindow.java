/*
 * Shows a keyword-suggestion dropdown under a caller-supplied search box on the nearby-address
 * screen. The constructor builds the list view, then attaches text and focus listeners. While the
 * box is focused and holds text, those listeners toggle the clear icon, place the popup below the
 * anchor view and send a map SDK suggestion request limited to the given city. The asynchronous
 * result fills the adapter and shows the popup, or shows the tip view when nothing came back.
 * Tapping a row hands its suggestion to the listener set through setPopupItemClickListener. show
 * and hidden decide whether to act by checking both mIsShow and the PopupWindow's own state.
 */
package com.belretor.android.pages.nearbyaddress.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.pages.nearbyaddress.adapter.NearbyAddressPopAdapter;
import com.belretor.module.modulebase.app.AppMain;

/**
 * 城市定位，附近界面弹出框
 */
public class NearbyAddressPopWindow {
    /**
     * Static, so it is shared by every instance and readable from other classes; showPopWindow
     * overwrites it with the trimmed text each time a request is sent, not when the result
     * arrives.
     */
    public static String keyWord = "";
    /**
     * Screen y of the anchor's bottom edge, used both as the popup's y offset and to size it.
     * Example: an anchor whose top is at 300 px and which is 120 px tall gives 420; on a 2000 px
     * screen the popup is 1580 px tall.
     */
    private int mHeight;
    /**
     * Set true by show and false by hidden; hasShowing treats the popup as visible if this flag or
     * PopupWindow.isShowing says so.
     */
    private boolean mIsShow;
    /**
     * Created lazily by the first initPopupWindow call, so show does nothing until text has been
     * entered while the box has focus.
     */
    private PopupWindow mPopWindow;
    private RecyclerView mRecycleView;
    private NearbyAddressPopAdapter mAdapter;
    private NearbyAddressActivity mActivity;
    private View mRootView;
    private TextView mTvTip;
    /**
     * 搜索关键词输入框
     */
    private EditText mSearchTxt;
    /**
     * 搜索关键词清空按钮
     */
    private ImageView mKeyWordsClear;

    /**
     * Anchor whose screen position places the popup; also the parent view passed to
     * showAtLocation.
     */
    private View mView;
    /**
     * City sent with every suggestion request, which is also limited to that city.
     */
    String tvCity;

    /**
     * 快捷工厂方法，创建NearbyAddressPopWindow
     * @param activity
     * @param tvCity
     * @param view
     * @param etSearch
     * @param ivClear
     * @return NearbyAddressPopWindow
     */
    public static NearbyAddressPopWindow showPopWindow(NearbyAddressActivity activity, String tvCity, View view, EditText etSearch, ImageView ivClear) {
        // Only constructs and wires listeners; nothing appears until the user types into the box.
        return new NearbyAddressPopWindow(activity, tvCity, view, etSearch, ivClear);
    }

    /**
     * initView must run before any popup exists, because initPopupWindow wraps the mRootView it
     * inflates.
     */
    private NearbyAddressPopWindow(NearbyAddressActivity activity, String city, View view, EditText etSearch, ImageView ivClear) {
        this.mActivity = activity;
        mSearchTxt = etSearch;
        mKeyWordsClear = ivClear;
        this.mView = view;
        this.tvCity = city;

        initView();
        initEvent();

    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mSearchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mKeyWordsClear != null) {
                    // Whitespace-only text counts as empty here because of trim, so the clear icon
                    // stays hidden.
                    if (!TextUtils.isEmpty(mSearchTxt.getText().toString().trim()) && mSearchTxt.hasFocus()) {
                        mKeyWordsClear.setVisibility(View.VISIBLE);
                    } else {
                        mKeyWordsClear.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit that leaves text in the focused box sends a fresh request; the result
                // handler in showPopWindow discards answers for older text.
                if (!TextUtils.isEmpty(s) && mSearchTxt.hasFocus()) {
                    // The anchor position is re-read on every edit, but the popup height is fixed
                    // when the PopupWindow is first created.
                    initPopupWindow(mView);
                    showPopWindow();
                } else {
                    hidden();
                }
            }
        });
        // Gaining focus with text already present repeats the request. The else branch below hides
        // the icon and the popup when focus is lost or the box is empty.
        mSearchTxt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !TextUtils.isEmpty(mSearchTxt.getText().toString())) {
                initPopupWindow(mView);
                showPopWindow();
            }
            if (mKeyWordsClear != null) {
                if (hasFocus && !TextUtils.isEmpty(mSearchTxt.getText().toString().trim())) {
                    mKeyWordsClear.setVisibility(View.VISIBLE);
                } else {
                    mKeyWordsClear.setVisibility(View.GONE);
                    hidden();
                }
            }
        });
        if (mKeyWordsClear != null) {
            mKeyWordsClear.setOnClickListener(v -> {
                    // Setting empty text fires afterTextChanged, which calls hidden, so clearing
                    // also closes the popup.
                    mSearchTxt.setText("");
                    mKeyWordsClear.setVisibility(View.GONE);
            });
        }
    }

    /**
     * 初始化布局
     */
    protected void initView() {
        //加载布局
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.popup_keywords_associate, null);
        mRecycleView = mRootView.findViewById(R.id.rv_data_list);
        mTvTip = mRootView.findViewById(R.id.pop_tv_tip);
        // Shown only after a request returns no suggestions.
        mTvTip.setVisibility(View.GONE);
        mAdapter = new NearbyAddressPopAdapter(mActivity);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecycleView.setAdapter(mAdapter);
        // The listener field is read at click time, so it may be set after construction.
        mAdapter.setClickListener((view, position) -> {
            if (mPopupItemClickListener != null && mAdapter != null) {
                mPopupItemClickListener.onPopupItemClick(view, mAdapter.getItemData(position));
            }
        });
    }

    /**
     * 初始化popWindow
     *
     * @param view
     */
    void initPopupWindow(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // location[1] is the anchor's top on screen; adding its height gives its bottom edge.
        mHeight = location[1] + view.getHeight();
        //窗口大小
        if (mPopWindow == null) {
            // Height fills the space from the anchor's bottom to the bottom of the screen.
            mPopWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenHeight(AppMainForMdd.getInstance()) - (mHeight));
        }
        // Not focusable, so the EditText keeps input focus and the keyboard while the list is
        // open.
        mPopWindow.setFocusable(false);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(AppMain.getApp().getResources(), (Bitmap) null));
        //出入动画
        mPopWindow.setAnimationStyle(R.style.popwindow_anim);
        //点击 Outside 不关闭
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // The popup is allowed to sit alongside the soft keyboard, and the window pans instead of
        // resizing when the keyboard opens.
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    /**
     * 显示弹出框
     */
    public void showPopWindow() {
        // Skips the request once the activity is destroyed, so no result can touch its views.
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        // A new search client is created for every call and released when its result arrives. A
        // result for text no longer in the focused box is dropped; any other replaces the list.
        final String requestKey = mSearchTxt.getText().toString().trim();
        SuggestionSearch mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(suggestionResult -> {
            // Released before the early returns below, so each client is freed whatever happens to
            // its result.
            mSuggestionSearch.destroy();
            if (mAdapter == null) {
                return;
            }
            // Example: a request sent for "caf" answers after the box reads "cafe", so it is
            // dropped and only the "cafe" answer fills the list.
            if (!mSearchTxt.hasFocus() || TextUtils.isEmpty(mSearchTxt.getText())
                    || !requestKey.equals(mSearchTxt.getText().toString().trim())) {
                return;
            }
            // The popup is opened before the list is filled; show returns at once if it is already
            // visible.
            show();
            mAdapter.clear();
            // A null or empty result still clears the old rows and shows the tip.
            if (suggestionResult == null || suggestionResult.getAllSuggestions() == null || suggestionResult.getAllSuggestions().size() <= 0) {
                mAdapter.notifyDataSetChanged();
                mTvTip.setVisibility(View.VISIBLE);
                return;
            }
            mTvTip.setVisibility(View.GONE);
            for (int index = 0; index < suggestionResult.getAllSuggestions().size(); index++) {
                // Suggestions without a coordinate are skipped; if all lack one, the list ends up
                // empty while the tip stays hidden.
                if (suggestionResult.getAllSuggestions().get(index).getPt() != null) {
                    mAdapter.addItem(suggestionResult.getAllSuggestions().get(index));
                }
            }
            mAdapter.notifyDataSetChanged();
        });
        keyWord = mSearchTxt.getText().toString().trim();
        mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                .city(tvCity)
                .keyword(mSearchTxt.getText().toString().trim())
                .citylimit(true));
    }

    /**
     * Returns without showing if the popup is already up, the activity is finishing, or
     * initPopupWindow has not yet created the window; otherwise places it at the screen's left
     * edge, mHeight px from the top.
     */
    public void show() {
        if (hasShowing()) {
            return;
        }
        if (mActivity == null || mActivity.isFinishing() || mPopWindow == null || mView == null) {
            return;
        }
        mPopWindow.showAtLocation(mView, Gravity.START | Gravity.TOP, 0, mHeight);
        mIsShow = true;
    }

    public void hidden() {
        // Acts only when hasShowing is true, so repeated calls are harmless.
        if (hasShowing()) {
            mPopWindow.dismiss();
            mIsShow = false;
        }
    }

    private boolean hasShowing() {
        if (mIsShow) {
            return true;
        }
        return null != mPopWindow && mPopWindow.isShowing();
    }

    /**
     * item点击事件接口
     */
    public interface OnPopupItemClickListener {
        /**
         * Receives the SuggestionInfo the adapter holds at the tapped position.
         */
        void onPopupItemClick(View view, SuggestionResult.SuggestionInfo suggestionInfo);
    }

    private OnPopupItemClickListener mPopupItemClickListener;

    /**
     * Package-private; it can be called at any point before a row is tapped.
     */
    void setPopupItemClickListener(OnPopupItemClickListener listener) {
        this.mPopupItemClickListener = listener;
    }

}
