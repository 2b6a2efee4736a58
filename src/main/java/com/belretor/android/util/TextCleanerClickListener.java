/*
 * Handles clicks on a CommonTextWatcher's clear button. onClick wraps the click in an AspectJ join
 * point and closure and passes them to AvoidFastClickAspectJ's avoidViewFastClick. onClickBody
 * does the actual work when that closure runs.
 */
package com.belretor.android.util;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TextCleanerClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(new TextCleanerClickListenerClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static {
        Factory factory = new Factory("CommonTextWatcher.java", TextCleanerClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.util.TextCleanerClickListener", "android.view.View", "v", "", "void"), 161);
    }

    private static final JoinPoint.StaticPart clickJoinPoint;
    final CommonTextWatcher outer;

    TextCleanerClickListener (final CommonTextWatcher watcher) {
        outer = watcher;
    }

    static final void onClickBody(TextCleanerClickListener textCleanerClickListener, View v, JoinPoint joinPoint) {
        // Clicks from any view other than this watcher's button are ignored.
        if (textCleanerClickListener.outer.mTextCleaner != v) {
            return;
        }
        // Setting empty text also fires afterTextChanged. That hides the button and sends
        // COMMON_TEXT_CHANGED before COMMON_TEXT_CLEANED.
        textCleanerClickListener.outer.mText.setText("");
        if (textCleanerClickListener.outer.mHandler != null) {
            textCleanerClickListener.outer.mHandler.sendEmptyMessage(CommonTextWatcher.COMMON_TEXT_CLEANED);
        }
    }
}
