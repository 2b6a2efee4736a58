/*
 * Cancel-button listener for WorkExpDialog. onClick packs the listener, the view and a join point
 * into a closure and hands it to AvoidFastClickAspectJ.avoidViewFastClick, which is the only route
 * from onClick to onClickBody. onClickBody dismisses the dialog. The static join-point description
 * is built once, when the class loads.
 */
package com.belretor.android.pages.resume.dialog;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WorkExpCancelClickListener implements View.OnClickListener {
	/**
	 * The static block fills this before any instance exists, and onClick reads it on every click.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	final  WorkExpDialog dialog;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("WorkExpDialog.java", WorkExpCancelClickListener.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.resume.dialog.WorkExpCancelClickListener",
						"android.view.View", "v", "", "void"), 85);
	}

	WorkExpCancelClickListener(WorkExpDialog dialog) {
		this.dialog = dialog;
	}

	// Cancel: just close the dialog
	static final void onClickBody(WorkExpCancelClickListener clickListener, View v, JoinPoint pjp) {
		clickListener.dialog.dismiss();
	}

    @Override
    public void onClick(View v) {
        JoinPoint pjp = Factory.makeJP(ajc$tjp_0, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, v, pjp};
        aspect.avoidViewFastClick(new WorkExpCancelClickListener$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
