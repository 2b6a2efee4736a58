/*
 * Shows a list of keyword suggestions in a PopupWindow placed just below an anchor view. The
 * factory builds the window and the list but does not show it. The caller then uses show and
 * hidden, fills the list with updateData, and registers a listener that receives the tapped
 * keyword string. The popup's position and height are measured once, at construction, from the
 * anchor's position on screen.
 */
package com.belretor.android.pages.jobsearch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.jobsearch.adapter.AssociateRecyclerAdapter;
import com.belretor.module.modulebase.app.AppMain;

import java.util.List;

/**
 * 关键字联想列表的弹出窗
 */
public class KeywordsAssociatePopWindow {

    private static final String TAG = "KeywordsAssociatePop";
    /**
     * PopupWindow对象
     */
    private PopupWindow         mPopWindow;
    /**
     * 自定义布局对象
     */
    private View                mRootView;
    /**
     * 参考视图控件
     */
    private View                mView;

    /**
     * 显示标识
     */
    private boolean mIsShow;

    /**
     * 弹出框的纵向位置
     */
    private int mHeight;

    private RecyclerView        rvDataList;
    private AssociateRecyclerAdapter mAdapter;
    private OnPopupItemClickListener mPopupItemClickListener;

    /**
     * 对外公布弹出菜单点击
     */
    public interface OnPopupItemClickListener{
        void onPopupItemClick(View view, String keyword);
    }

    /**
     * 创建弹出窗
     *
     * @param activity 上下文
     * @param view 参考视图，用于获取弹出位置
     */
    public static KeywordsAssociatePopWindow showPopWindow(Activity activity, View view){
        return new KeywordsAssociatePopWindow(activity, view);
    }

    /**
     * initParams must run first, because initPopupWindow reads mView to place the window.
     */
    private KeywordsAssociatePopWindow(Activity activity, View view) {
        initParams(view);
        initView(activity);
    }

    protected void initParams(View view) {
        mView = view;
    }

    protected void initView(final Activity activity){
        //获取自定义布局文件的视图
        mRootView = LayoutInflater.from(activity).inflate(R.layout.popup_keywords_associate, null);

        // The activity is cast here, so a caller must pass an MddBasicActivity or the constructor
        // throws ClassCastException.
        initPopupWindow((MddBasicActivity)activity, mRootView);

        rvDataList = mRootView.findViewById(R.id.rv_data_list);
        mAdapter = new AssociateRecyclerAdapter(activity);
        rvDataList.setLayoutManager(new LinearLayoutManager(activity));
        rvDataList.setAdapter(mAdapter);
        // The listener field is read at click time, so it can be set after the popup is created.
        mAdapter.setClickListener(new AssociateRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mPopupItemClickListener != null){
                    if(mAdapter == null){
                        return;
                    }
                    mPopupItemClickListener.onPopupItemClick(view, mAdapter.getItemData(position));
                }
            }
        });
    }

    private void initPopupWindow(MddBasicActivity activity, View root){
        //获取参考控件坐标
        int[] location = new int[2];
        // Example: an anchor with its top at y=200 and a height of 100 on a 1920-pixel screen
        // gives a popup starting at 300 with a height of 1620.
        mView.getLocationOnScreen(location);
        int y = location[1];

        int height = y + mView.getHeight();

        mHeight = height;

        int screenHeight = DisplayUtil.getScreenHeight(activity);

        mPopWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - height);
        // The window is not focusable and allows input methods, so the search field keeps its
        // focus and the soft keyboard can stay up.
        mPopWindow.setFocusable(false);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(AppMain.getApp().getResources(), (Bitmap)null));
        mPopWindow.setAnimationStyle(R.style.popwindow_anim);
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    /**
     * 显示PopuWindow对象
     */
    public void show() {
        //如果已经显示，则不再进行后续操作
        if (hasShowing()) {
            return;
        }

        // mHeight is used as the y offset from the top of the screen, which puts the popup
        // directly under the anchor.
        if(mPopWindow != null && mView != null) {
            //显示PopupWindow
            mPopWindow.showAtLocation(mView, android.view.Gravity.TOP | android.view.Gravity.START, 0, mHeight);

            //置显示标识为true
            mIsShow = true;
        }
    }

    /**
     * 隐藏pop
     */
    public void hidden(){
        if (hasShowing()) {
            mPopWindow.dismiss();
            mIsShow = false;
        }
    }

    /**
     * 判断PopuWindow是否正在显示
     * @return
     */
    private boolean hasShowing() {
        // A popup counts as shown if either its own flag or the window reports it, so show does
        // nothing while either one is true.
        return mIsShow || (mPopWindow != null && mPopWindow.isShowing());
    }

    public void updateData(List<String> dataList) {
        if(mAdapter != null && dataList != null) {
            // Replaces the whole list. A null list is ignored and the old items stay.
            mAdapter.clear();
            mAdapter.addItems(dataList);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setPopupItemClickListener(OnPopupItemClickListener popupItemClickListener) {
        mPopupItemClickListener = popupItemClickListener;
    }

}
