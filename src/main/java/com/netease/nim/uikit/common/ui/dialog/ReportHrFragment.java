/*
 * Bottom-sheet dialog offering Report and Cancel for a given account. newInstance packs the
 * account and a second string into arguments, onCreate reads them back, and onCreateView wires
 * both buttons to this fragment. Each click is wrapped in an OnClickClosure and handed to
 * AvoidFastClickAspectJ. If the aspect runs the closure, onClickBody either opens a report
 * activity by reflection or just dismisses the dialog. The static join point is built in the
 * static initializer on class load, before any onClick can pass it to Factory.makeJP.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.netease.nim.uikit.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.reflect.Method;

public class ReportHrFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Stays null until the static block below runs, which happens on class load, before any
     * instance exists.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    // Static join point describing onClick(View), handed to the fast-click aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("ReportHrFragment.java", ReportHrFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.netease.nim.uikit.common.ui.dialog.ReportHrFragment",
                        "android.view.View", "v", "", "void"), 63);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ReportHrFragment.
     */
    public static ReportHrFragment newInstance(String hraccid, String from) {
        ReportHrFragment fragment = new ReportHrFragment();
        Bundle args = new Bundle();
        args.putString("hraccid", hraccid);
        // The from argument is stored under the "jobid" key, and onCreate reads that key back into
        // mFrom, so both places must change together.
        args.putString("jobid", from);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty strings apply only when no arguments were set. Bundle.getString returns null for an
     * absent key, so these can still become null.
     */
    private String mFrom = "";
    private String mHraccid = "";

    public ReportHrFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFrom = getArguments().getString("jobid");
            mHraccid = getArguments().getString("hraccid");
        }
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.nim_fragment_report, container, false);
        TextView tv_report = rootView.findViewById(R.id.tv_report);
        TextView tv_cancel = rootView.findViewById(R.id.tv_cancel);
        tv_report.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        return rootView;
    }

    /**
     * Static so the closure can call it with the fragment passed in explicitly. It reads the
     * fragment's private fields directly.
     */
    static final void onClickBody(ReportHrFragment fragment, View v, JoinPoint point) {
        int id = v.getId();
        if (id == R.id.tv_report) {
            try {
                // Looks up the report activity by class name at runtime and invokes its static
                // showActivity(Activity, String, String) with the host activity, the account and
                // the jobid value. Any exception, including a missing class or method, is caught
                // and dropped.
                Class<?> reportPage = Class.forName("com.belretor.android.pages.feedback.ReportHrActivity");
                Method showActivity = reportPage.getMethod("showActivity", new Class[]{Activity.class, String.class,String.class});
                showActivity.invoke(null,new Object[]{fragment.getActivity(),fragment.mHraccid,fragment.mFrom});

            } catch (Exception e) {
                // Report page is optional; ignore when it can't be opened
            }
            // Runs whether or not the report page opened.
            fragment.dismiss();
        } else if (id == R.id.tv_cancel) {
            fragment.dismiss();
        }
    }

    // Click handling runs through the fast-click aspect, which decides whether to proceed
    @Override
    public void onClick(View v) {
        // Builds the runtime join point from the static part, with this fragment as both this and
        // target and the clicked view as the single argument.
        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, v, point};
        // onClickBody is reached only through this closure, so a click the aspect does not proceed
        // with has no effect.
        aspect.avoidViewFastClick(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
