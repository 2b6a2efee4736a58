/*
 * EditText that keeps its own list of the TextWatchers it registered, so
 * removeAllTextChangedListeners can detach all of them at once. Adding ignores null and watchers
 * already in the list, so each watcher is registered once. Removing updates both the widget and
 * the list. setTag also stores the tag in a field.
 */
package com.belretor.android.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class EditTextEx extends EditText {
    private List<TextWatcher> mWatchers = new ArrayList<TextWatcher>();
    private Object mEditTextExTag = null;

    public EditTextEx(Context context) {
        super(context);
    }

    public EditTextEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        mEditTextExTag = tag;
    }

    @Override
    public Object getTag() {
        return super.getTag();
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if(watcher!=null && !mWatchers.contains(watcher)) {
            synchronized(mWatchers) {
                mWatchers.add(watcher);
            }
            super.addTextChangedListener(watcher);
        }
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if(watcher == null)
            return;
        super.removeTextChangedListener(watcher);
        synchronized(mWatchers) {
            mWatchers.remove(watcher);
        }
    }

    public void removeAllTextChangedListeners() {
        synchronized(mWatchers) {
            // Calls the superclass method directly because the overridden remove would change
            // mWatchers during this loop and break the iteration.
            for(TextWatcher watcher : mWatchers) {
                super.removeTextChangedListener(watcher);
            }
            mWatchers.clear();
        }
    }
}
