/*
 * An AlertDialog that lists DataItemResult rows and reports which row the user picked. Every
 * constructor goes through showDialog, which stores the title, cell class, items and callback,
 * then shows the dialog if the context is an Activity that is not finishing. onCreate builds the
 * view from those stored fields, so they must be set before show() runs. Rows use
 * DialogDefaultCell unless another cell class is given. Clicks go through
 * OperationItemClickListener, which calls mAllback and then dismissDidalog. The window is centred
 * and 85% of the screen width.
 */
package com.belretor.android.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.old.list.DataListCell;
import com.belretor.android.old.list.DataListView;

import jobs.android.dataitem.DataItemResult;

public class OperationSelectDialog extends AlertDialog {

    /**
     * Package-private so OperationItemClickListener can read it; when it is null, row clicks do
     * nothing.
     */
    DialogItemClick mAllback = null;
    private String mTitle = null;
    private DataItemResult mItems = null;
    private Class<?> mCellClass = null;

    public OperationSelectDialog(Context context, String strTitle, Class<?> cellClass, DataItemResult items, DialogItemClick allback) {
        super(context, R.style.dialog_default_style);

        // Construction also shows the dialog, so callers do not call show() themselves.
        showDialog(context, strTitle, cellClass, items, allback);
    }

    public OperationSelectDialog(Context context, String strTitle, DataItemResult items, DialogItemClick allback) {
        super(context, R.style.dialog_default_style);

        showDialog(context, strTitle, null, items, allback);
    }

    public OperationSelectDialog(Context context, DataItemResult items, DialogItemClick allback) {
        super(context, R.style.dialog_default_style);

        showDialog(context, null, null, items, allback);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_operation_select);
        setCanceledOnTouchOutside(true);
        // Runs after setContentView, so the width, gravity and animation apply to the window being
        // shown.
        windowDeploy();

        TextView textView = (TextView) findViewById(R.id.tv_select_title);
        // A null title keeps whatever text the layout defines.
        if (null != mTitle) {
            textView.setText(mTitle);
        }
        DataListView dlvSelect = (DataListView) findViewById(R.id.dlv_operation_select);
        dlvSelect.setSelector(android.R.color.transparent);
        dlvSelect.setDataCellClass(mCellClass == null ? DialogDefaultCell.class : mCellClass);
        dlvSelect.setDivider(null);
        dlvSelect.appendData(mItems);

        dlvSelect.setOnItemClickListener(new OperationItemClickListener(this));
    }

    public void showDialog(Context context, String strTitle, Class<?> cellClass, DataItemResult items, DialogItemClick allback) {

        mAllback = allback;
        mTitle = strTitle;
        mCellClass = cellClass;
        mItems = items;

        // context must be an Activity, because it is cast before isFinishing() is checked. A null
        // context, or an Activity that is finishing, leaves the dialog built but not shown.
        if (null != context && false == ((Activity) context).isFinishing()) {
            this.show();
        }
    }

    private void windowDeploy() {

        Window window = getWindow(); // 得到对话框

        // This BOTTOM gravity is overridden by the later setGravity(CENTER), so the dialog ends up
        // centred.
        window.setGravity(Gravity.BOTTOM);// 设置显示在底部或中间
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams wl = window.getAttributes();
        // Width is 85% of the screen width, truncated to an int: a 1080 px wide screen gives (int)
        // 918.0 = 918 px.
        wl.width = (int) ((DisplayUtil.getScreenWidth(AppMainForMdd.getInstance())) * 0.85);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_window_anim);// 设置窗口弹出动画
    }

    /**
     * Guards against dismissing a dialog that is not showing; package-private for the click
     * listener.
     */
    final void dismissDidalog() {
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
        private LinearLayout mLayout = null;

        @Override
        public int getCellViewLayoutID() {
            return R.layout.common_dialog_operation_select_item;
        }

        @Override
        public void bindView() {
            mLine = (ImageView) findViewById(R.id.iv_operation_select_item);
            mTextView = (TextView) findViewById(R.id.tv_operation_select_item);
            mLayout = (LinearLayout) findViewById(R.id.layout);
        }

        @Override
        public void bindData() {
            // The last row hides its separator and uses a different background selector; with 4
            // rows, position 3 takes this branch.
            if (mAdapter.getListData().getDataCount() - 1 == mPosition) {
                mLine.setVisibility(View.GONE);
                mLayout.setBackgroundResource(R.drawable.color_selector_transparent_grey_d4d4d4_item_down);
            } else {
                mLine.setVisibility(View.VISIBLE);
                mLayout.setBackgroundResource(R.drawable.listview_color_selector);
            }

            // Each row shows its item's "title" field.
            mTextView.setText(mDetail.getString("title"));
        }
    }
}
