/*
 * A bottom-anchored AlertDialog that lists DataItemResult rows and has a cancel button. Every
 * constructor goes through showDialog, which stores the title, cell class, items and callback,
 * then shows the dialog if the context is an Activity that is not finishing. onCreate builds the
 * view from that stored state, so it must be set before show() runs. A row click passes its
 * position to mAllback and closes the dialog. Rows use DialogDefaultCell, which shows "title",
 * hides the separator on the last row, and shows an optional "tip".
 */
package com.belretor.android.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretor.android.R;
import com.belretor.android.old.list.DataListCell;
import com.belretor.android.old.list.DataListView;

import jobs.android.dataitem.DataItemResult;

public class PictureSelectDialog extends AlertDialog {

    /**
     * When null, row clicks neither report anything nor close the dialog; the cancel button still
     * closes it.
     */
    private DialogItemClick mAllback = null;
    private String mTitle = null;
    private DataItemResult mItems = null;
    private Class<?> mCellClass = null;

    public PictureSelectDialog(Context context, String strTitle, Class<?> cellClass, DataItemResult items, DialogItemClick allback) {
        super(context, R.style.dialog_default_style);

        // Construction also shows the dialog, so callers do not call show() themselves.
        showDialog(context, strTitle, cellClass, items, allback);
    }

    public PictureSelectDialog(Context context, String strTitle, DataItemResult items, DialogItemClick allback) {
        super(context, R.style.dialog_default_style);

        showDialog(context, strTitle, null, items, allback);
    }

    public PictureSelectDialog(Context context, DataItemResult items, DialogItemClick allback) {
        super(context, R.style.dialog_default_style);

        showDialog(context, null, null, items, allback);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_picture_select);
        setCanceledOnTouchOutside(true);
        // Runs after setContentView, so the width, gravity, padding and animation apply to the
        // window being shown.
        windowDeploy();

        TextView textView = (TextView) findViewById(R.id.tv_select_title);
        if (null != mTitle) {
            textView.setText(mTitle);
        }
        DataListView dlvSelect = (DataListView) findViewById(R.id.dlv_operation_select);
        dlvSelect.setSelector(android.R.color.transparent);
        dlvSelect.setDataCellClass(mCellClass == null ? DialogDefaultCell.class : mCellClass);
        dlvSelect.setDivider(null);
        dlvSelect.appendData(mItems);

        // Clicks go straight to this lambda with no fast-click aspect; the position is reported
        // before the dialog closes.
        dlvSelect.setOnItemClickListener((parent, view, position, id) -> {
            if (mAllback != null) {
                mAllback.onDialogItemClick(position);
                dismissDidalog();
            }
        });
        TextView cancel_btn = (TextView) findViewById(R.id.cancel_btn);
        // Cancel only closes the dialog; it never calls mAllback.
        cancel_btn.setOnClickListener(v -> dismissDidalog());
    }

    public void showDialog(Context context, String strTitle, Class<?> cellClass, DataItemResult items, DialogItemClick allback) {

        mAllback = allback;
        mTitle = strTitle;
        mCellClass = cellClass;
        mItems = items;

        // context must be an Activity for the cast. A null context, or an Activity that is
        // finishing, leaves the dialog built but not shown.
        if (null != context && false == ((Activity) context).isFinishing()) {
            this.show();
        }
    }

    private void windowDeploy() {

        Window window = getWindow(); // 得到对话框
        // Adds 43 pixels of padding below the content, keeping the sheet that far above the bottom
        // edge.
        window.getDecorView().setPadding(0, 0, 0, 43);

        WindowManager.LayoutParams wl = window.getAttributes();
        // Full screen width, with height wrapping the list and the cancel button.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(wl);
        // Gravity is set once here, so the dialog stays anchored at the bottom.
        window.setGravity(Gravity.BOTTOM);// 设置显示在底部或中间
        window.setWindowAnimations(R.style.dialog_window_anim);// 设置窗口弹出动画
    }

    private void dismissDidalog() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface DialogItemClick {
        void onDialogItemClick(int which);
    }


    private static class DialogDefaultCell extends DataListCell {
        private TextView mTextView = null;
        private ImageView mLine = null;
        private TextView mTip = null;

        @Override
        public int getCellViewLayoutID() {
            return R.layout.common_dialog_picture_select_item;
        }

        @Override
        public void bindView() {
            mLine = (ImageView) findViewById(R.id.iv_operation_select_item);
            mTextView = (TextView) findViewById(R.id.tv_operation_select_item);
            mTip = (TextView) findViewById(R.id.tv_operation_select_tip);
        }

        @Override
        public void bindData() {
            // Only the last row hides its separator: with 3 rows, position 2 hides it and
            // positions 0 and 1 show it.
            if (mAdapter.getListData().getDataCount() - 1 == mPosition) {
                mLine.setVisibility(View.GONE);
            } else {
                mLine.setVisibility(View.VISIBLE);
            }

            mTextView.setText(mDetail.getString("title"));
            // TextUtils.isEmpty treats both null and "" as empty. Visibility is set in both
            // branches, so every bind decides alone whether the tip shows.
            if (!TextUtils.isEmpty(mDetail.getString("tip"))) {
                mTip.setVisibility(View.VISIBLE);
                mTip.setText(mDetail.getString("tip"));
            } else {
                mTip.setVisibility(View.GONE);
            }

        }
    }
}
