/*
 * Shows a dialog anchored to the bottom of the screen that lists the tab icons that did not fit in
 * the main tab bar, one text row per icon. The caller passes that overflow list to the
 * constructor. Each show() inflates a fresh layout, binds the list to a vertical RecyclerView
 * through MoreFucAdapter, then lets windowDeploy() size and place the window. Tapping a row runs
 * that icon's onIconClick action and closes the dialog, and the cancel button also closes it.
 */
package com.cysanix.cloudinterview.pages.tabicon;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.cloudinterview.R;

import java.util.List;

import jobs.android.cloudarouter.cloudinterview.CloudInterviewService.InterviewTabIcon;

/**
 * 更多功能
 */
public class MoreFucDialog extends AlertDialog {
    private Activity mActivity;
    private List<InterviewTabIcon> mMoreFucIconList;

    public MoreFucDialog(Activity activity, List<InterviewTabIcon> moreFucIconList) {
        super(activity);
        this.mActivity = activity;
        this.mMoreFucIconList = moreFucIconList;
    }

    @Override
    public void show() {
        setCanceledOnTouchOutside(true);
        super.show();
        View view = LayoutInflater.from(mActivity).inflate(R.layout.cloud_interview_dialog_more_fuc, null);
        RecyclerView rvMoreFuc = view.findViewById(R.id.rv_more_fuc);
        rvMoreFuc.setLayoutManager(new LinearLayoutManager(mActivity));
        rvMoreFuc.setAdapter(new MoreFucAdapter(mMoreFucIconList));
        rvMoreFuc.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                InterviewTabIcon icon = (InterviewTabIcon) adapter.getItem(position);
                if(icon != null){
                    // Only the row's text view is passed and the image argument is null, so toggle
                    // icons update just their label here. The dialog is dismissed even when no
                    // item exists at the position.
                    icon.onIconClick(null, view.findViewById(R.id.tv_icon), mActivity);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // This is set after super.show() so that the view replaces the content AlertDialog
        // installs when it is first created. Each call swaps in the newly inflated view.
        setContentView(view);
        windowDeploy();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void windowDeploy() {
        Window window = getWindow();
        if (window != null) {
            // An 8dp inset on the left, right and bottom of the decor view, together with its
            // transparent background, leaves the panel floating just above the screen's bottom
            // edge.
            int margin = DisplayUtil.dip2px(8, mActivity);
            window.getDecorView().setPadding(margin, 0, margin, margin);
            window.setWindowAnimations(R.style.cloud_interview_dialog_window_anim);
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setBackgroundColor(mActivity.getResources().getColor(R.color.cloud_interview_transparent));
            WindowManager.LayoutParams params = window.getAttributes();
            // Full screen width minus the decor padding gives a panel 16dp narrower than the
            // screen, and the area behind it is dimmed at half strength.
            params.width = DisplayUtil.getScreenWidth(mActivity);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.dimAmount = 0.5f;
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            window.setAttributes(params);
        }
    }

    private class MoreFucAdapter extends BaseQuickAdapter<InterviewTabIcon, BaseViewHolder> {

        MoreFucAdapter(List<InterviewTabIcon> list) {
            super(R.layout.cloud_interview_item_more_fuc, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, InterviewTabIcon item) {
            helper.setText(R.id.tv_icon, item.getIconText());
            // The first row hides its divider so lines appear only between rows. Visibility is set
            // in both branches because recycled holders keep the previous row's state.
            if(helper.getLayoutPosition() == 0){
                helper.getView(R.id.divider_line).setVisibility(View.GONE);
            }else {
                helper.getView(R.id.divider_line).setVisibility(View.VISIBLE);
            }
        }
    }
}
