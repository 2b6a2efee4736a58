/*
 * Confirm-button listener for WorkExpDialog. onClick wraps the listener, the view and a join point
 * in a closure for AvoidFastClickAspectJ.avoidViewFastClick, which is the only route to
 * onClickBody. onClickBody reads the wheel's current text, hands it to the dialog's change
 * listener and closes the dialog.
 */
package com.belretor.android.pages.resume.dialog;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WorkExpConfirmClickListener implements View.OnClickListener {
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	final  WorkExpDialog dialog;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("WorkExpDialog.java", WorkExpConfirmClickListener.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.resume.dialog.WorkExpConfirmClickListener",
						"android.view.View", "v", "", "void"), 74);
	}

	WorkExpConfirmClickListener(WorkExpDialog dialog) {
		this.dialog = dialog;
	}

	// Confirm: hand the selected work year to the listener and close the dialog
	static final void onClickBody(WorkExpConfirmClickListener clickListener, View v, JoinPoint pjp) {
		// With no change listener, the click does nothing and the dialog stays open.
		if (clickListener.dialog.mOnWorkExpChangeListener != null) {
			// This runs before getCurrentItemString, so the value is read after the wheel has lost
			// focus.
			clickListener.dialog.mWheelView.clearFocus();
			clickListener.dialog.mOnWorkExpChangeListener.setWorkExpDate(clickListener.dialog.mWheelView.getCurrentItemString());
			clickListener.dialog.dismiss();
		}
	}

    @Override
    public void onClick(View v) {
        JoinPoint pjp = Factory.makeJP(ajc$tjp_0, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] args = {this, v, pjp};
        aspect.avoidViewFastClick(new WorkExpConfirmClickListener$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
