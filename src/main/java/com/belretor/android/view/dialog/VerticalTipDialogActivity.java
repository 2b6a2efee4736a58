/*
 * Shows a modal, activity-based dialog with a title, a message and a vertical list of buttons, and
 * reports which button was tapped or that back was pressed. The static launcher stores both
 * callbacks in ObjectSessionStore and puts only their keys and the texts into the Intent.
 * onInitParams reads those values back, setupViews builds the button list, and onItemClick or
 * onKeyDown calls the matching callback and then finishes.
 */
package com.belretor.android.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belretor.module.modulebase.app.AppActivities;
import com.belretor.module.modulebase.app.AppMain;
import jobs.android.dataitem.ObjectSessionStore;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class VerticalTipDialogActivity extends MddBasicActivity implements BaseQuickAdapter.OnItemClickListener{
    public interface DialogActivityOnBtnClickListener {
        void onClick(int itemPos);
    }
    public interface DialogActivityOnBackKeyListener{
        void onBackKey();
    }
    /**
     * Returns without showing anything when content is null or empty; the title and button texts
     * are not checked. A null or finishing caller is replaced by the current foreground activity,
     * and if that is also missing or finishing, nothing is started.
     */
    public static void showVerticalButtonDialog(Activity activity, String title, String content, ArrayList<String> btnsContent, DialogActivityOnBtnClickListener listener, DialogActivityOnBackKeyListener keyListener){
        if(TextUtils.isEmpty(content)) {
            return;
        }
        if(activity == null || activity.isFinishing()) {
            activity = AppActivities.getCurrentActivity();
        }
        if(activity == null || activity.isFinishing()) {
            return;
        }
        Bundle bundle = new Bundle();
        // Listeners cannot go into a Bundle, so each is inserted into ObjectSessionStore and only
        // the returned key is passed; onInitParams pops them using these same key names.
        bundle.putString("btnsClickListener", ObjectSessionStore.insertObject(listener));
        bundle.putString("backKeyListener", ObjectSessionStore.insertObject(keyListener));
        bundle.putStringArrayList("btnsContent", btnsContent);
        bundle.putString("title", title);
        bundle.putString("content", content);
        Intent intent = new Intent();
        intent.setClass(activity, VerticalTipDialogActivity.class);
        intent.putExtras(bundle);
        AppMain.getApp().startActivitySafely(activity, intent);
    }


    private DialogActivityOnBtnClickListener mClickListener;
    private DialogActivityOnBackKeyListener mKeyListener = null;
    private String mTitle = "";
    private String mContent = "";
    private ArrayList<String> mBtnsContent;
    private VerticalTipDialogAdapter mAdapter;

    @BindView(R.id.tv_msg_remind_title)
    TextView mTvTitle;
    @BindView(R.id.tv_msg_remind_content)
    TextView mTvContent;
    @BindView(R.id.rv_dialog_btn)
    RecyclerView mBtnsRecyclerView;


    @Override
    protected void onInitParams(Bundle params) {
        // Keys must match those written in showVerticalButtonDialog; a null listener here only
        // means the matching callback is skipped later.
        mClickListener = (DialogActivityOnBtnClickListener) ObjectSessionStore.popObject(params.getString("btnsClickListener"));
        mKeyListener = (DialogActivityOnBackKeyListener) ObjectSessionStore.popObject(params.getString("backKeyListener"));
        mTitle = params.getString("title");
        mContent = params.getString("content");
        mBtnsContent = params.getStringArrayList("btnsContent");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position is the index into the button texts, so the caller gets 0 for the first label;
        // the dialog finishes whether or not a listener was given.
        if(mClickListener != null) {
            mClickListener.onClick(position);
        }
        finish();
    }

    @Override
    protected void setupViews(Bundle savedInstanceSate) {
        setContentView(R.layout.tipdialog_activity_vertical_layout);
        ButterKnife.bind(this);
        // Touches outside the window do not close it, so the dialog ends only through a button or
        // the back key.
        setFinishOnTouchOutside(false);

        mTvTitle.setText(mTitle);
        mTvContent.setText(mContent);
        mBtnsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VerticalTipDialogAdapter();
        mAdapter.setNewData(mBtnsContent);
        mAdapter.setOnItemClickListener(this);
        mAdapter.bindToRecyclerView(mBtnsRecyclerView);
        mAdapter.setEnableLoadMore(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when a back listener was given; otherwise the default key handling
        // applies.
        if (keyCode ==KeyEvent.KEYCODE_BACK && mKeyListener!=null) {
            mKeyListener.onBackKey();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class VerticalTipDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder>{

        VerticalTipDialogAdapter() {
            super(R.layout.item_tipdialog_vertical);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.item_tipdialog_tv, item);
            // Both branches set the color and the divider visibility explicitly because
            // RecyclerView reuses row views, and a value left from another position would
            // otherwise stay. With three buttons, row 0 gets the accent color and rows 1 and 2 get
            // gray; dividers show under rows 0 and 1 and are hidden under row 2.
            if(helper.getLayoutPosition() == 0) {
                helper.setTextColor(R.id.item_tipdialog_tv, getResources().getColor(R.color.colorAccent));
            }else {
                helper.setTextColor(R.id.item_tipdialog_tv, getResources().getColor(R.color.black_666666));
            }

            if(helper.getLayoutPosition() == getItemCount() - 1) {
                helper.getView(R.id.item_tipdialog_divider).setVisibility(View.GONE);
            }else {
                helper.getView(R.id.item_tipdialog_divider).setVisibility(View.VISIBLE);
            }
        }
    }
}
