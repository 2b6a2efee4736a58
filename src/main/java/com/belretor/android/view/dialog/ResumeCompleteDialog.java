/*
 * Shows a dialog with no title bar, a rate text and a RecyclerView of DataItemDetail rows. Each
 * row shows "text" and switches two indicator views according to its "value" boolean. The
 * constructor only stores the activity, list and rate; onCreate binds them. Clicks reach onClick,
 * which hands an AvoidFastClickAspectJ closure holding this dialog, the view and a JoinPoint. That
 * closure's run calls onClick_aroundBody0, which calls ButtonBlockUtil.block300ms and dismisses
 * the dialog for iv_close.
 */
package com.belretor.android.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.commonutils.ButtonBlockUtil;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.view.recycler.adapter.base.MddBaseQuickAdapter;

import java.util.List;

import jobs.android.dataitem.DataItemDetail;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ResumeCompleteDialog extends Dialog implements View.OnClickListener {

    /**
     * Built once in the static initializer, describing onClick's signature; each onClick call
     * makes a JoinPoint from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private Activity mActivity;
    private List<DataItemDetail> details;
    private String rate;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ResumeCompleteDialog.java", ResumeCompleteDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.view.dialog.ResumeCompleteDialog", "android.view.View", "v", "", "void"), 61);
    }

    public ResumeCompleteDialog(Activity activity, List<DataItemDetail> details, String rate) {
        super(activity, R.style.dialog);
        // Called in the constructor, before onCreate's setContentView, because window features
        // must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mActivity = activity;
        this.details = details;
        this.rate = rate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_resume_complete);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        TextView tv_rate = (TextView) findViewById(R.id.tv_rate);
        tv_rate.setText(rate);
        iv_close.setOnClickListener(this);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        ResumeCompleteAdapter adapter = new ResumeCompleteAdapter();
        // The adapter is attached to the RecyclerView before setNewData supplies the rows.
        adapter.bindToRecyclerView(rv);
        adapter.setNewData(details);
    }

    static final void onClick_aroundBody0(ResumeCompleteDialog dialog, View view, JoinPoint joinPoint) {
        ButtonBlockUtil.block300ms(view);
        // Only iv_close has a case; clicks from any other view id are ignored after the block
        // call.
        switch (view.getId()){
            case R.id.iv_close:
                dialog.dismiss();
                break;
        }
    }

    // 点击经防重复点击切面处理后执行 onClick_aroundBody0
    @Override
    public void onClick(View view) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        AvoidFastClickAspectJ aspectOf = AvoidFastClickAspectJ.aspectOf();
        // The order must match the slots that ResumeCompleteDialog$AjcClosure1.run reads: 0 is the
        // dialog, 1 the view, 2 the JoinPoint.
        Object[] objArr = new Object[]{this, view, makeJP};
        aspectOf.avoidViewFastClick(new ResumeCompleteDialog$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
    }


    protected class ResumeCompleteAdapter extends MddBaseQuickAdapter<DataItemDetail, BaseViewHolder> {

        public ResumeCompleteAdapter() {
            super(R.layout.item_dialog_resume_complete);
        }

        @Override
        protected void convert(BaseViewHolder helper, DataItemDetail item) {
            // The two views always take opposite visibilities, and which one shows depends on the
            // item's "value" flag.
            if (!item.getBoolean("value")) {
                helper.setGone(R.id.iv_info_base_done,false);
                helper.setGone(R.id.tv_info_base_complete,true);
            } else {
                helper.setGone(R.id.iv_info_base_done,true);
                helper.setGone(R.id.tv_info_base_complete,false);
            }
            helper.setText(R.id.tv_info_base, item.getString("text"));
        }
    }

}
