/*
 * Clears an EditText and hides its delete icon when that icon is clicked, routing the work through
 * AvoidFastClickAspectJ. onClick builds an AspectJ join point and packs the listener, the view and
 * the join point into a ClearTextClosure. It hands that closure to the aspect's
 * avoidViewFastClick, which decides whether to run it. When run, the closure calls back into the
 * static clearText, which does the actual clearing.
 */
package com.belretor.android.pages.resume.util;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/***
 * 清空输入框并隐藏删除控件，点击经AvoidFastClickAspectJ防止快速重复点击
 */
final class ClearTextClickListener implements View.OnClickListener {
    /**
     * Static description of the onClick execution, built once in the static initializer so every
     * click reuses it.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final EditText editText;
    final ImageView ivDelete;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ResumeTextUtil.java", ClearTextClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.resume.util.ClearTextClickListener",
                        "android.view.View", "v", "", "void"), 96);
    }

    ClearTextClickListener(EditText editText, ImageView ivDelete) {
        this.editText = editText;
        this.ivDelete = ivDelete;
    }

    /**
     * Static so ClearTextClosure can call it with the listener passed in; v and point are accepted
     * but not used. Each null field is skipped, so a listener built with one view missing still
     * handles the other.
     */
    static void clearText(ClearTextClickListener listener, View v, JoinPoint point) {
        EditText editText = listener.editText;
        if (editText != null){
            editText.setText("");
        }
        ImageView ivDelete = listener.ivDelete;
        if (ivDelete != null){
            ivDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh join point per click, tying the shared static description to this listener and
        // the clicked view.
        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        // The order must match what ClearTextClosure.run reads: listener at 0, view at 1, join
        // point at 2.
        Object[] state = {this, v, point};
        aspect.avoidViewFastClick(new ClearTextClosure(state).linkClosureAndJoinPoint(69648));
    }
}
