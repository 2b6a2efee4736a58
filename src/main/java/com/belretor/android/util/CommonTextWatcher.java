/*
 * Ties an EditText to an optional clear button found under the same root view. The button shows
 * only while the field has text, and clicking it empties the field. Focus changes, edits and
 * clearing are reported to an optional MessageHandler as COMMON_TEXT_* message codes. The bind
 * methods build the watcher, whose constructor looks up both views and sets the focus and click
 * listeners. They then register the watcher as the field's text listener.
 */
package com.belretor.android.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belretor.android.view.EditTextEx;
import com.belretor.module.modulebase.misc.handler.MessageHandler;

public class CommonTextWatcher implements TextWatcher {

	public static final int COMMON_TEXT_CLEANED= 100301;
	public static final int COMMON_TEXT_CHANGED= COMMON_TEXT_CLEANED + 1;
	public static final int COMMON_TEXT_FOCUSED= COMMON_TEXT_CHANGED + 1;
	public static final int COMMON_TEXT_UNFOCUSED = COMMON_TEXT_FOCUSED + 1;
	public static final int COMMON_TEXT_NOCONTENT = COMMON_TEXT_UNFOCUSED + 1;

	/**
	 * These fields are package-visible so TextCleanerClickListener can reach the button, the field
	 * and the handler.
	 */
	ImageView mTextCleaner = null;
	EditText mText = null;
	MessageHandler mHandler = null;
	private View mRootView = null;

	public CommonTextWatcher(View view, int xTextID, int xTextCleanerID, MessageHandler handler) {
		mHandler = handler;
		mRootView = view;
		initTextWatcher(xTextID, xTextCleanerID);
	}

    public static CommonTextWatcher bind(View rootview, int xTextID, int xTextCleanerID) {
        return bind(rootview, xTextID, xTextCleanerID, null);
    }

	public static CommonTextWatcher bind(View rootview, int xTextID, int xTextCleanerID, MessageHandler handler) {
		CommonTextWatcher watcher = new CommonTextWatcher(rootview, xTextID, xTextCleanerID, handler);

		// For an EditTextEx, removeAllTextChangedListeners runs before this watcher is added. A
		// plain EditText keeps any watchers already added, so binding it twice makes both react.
		if (watcher.mText != null) {
			if (watcher.mText instanceof EditTextEx) {
				((EditTextEx)watcher.mText).removeAllTextChangedListeners();
			}
			watcher.mText.addTextChangedListener(watcher);
		}

		return watcher;
	}

    public static CommonTextWatcher bind(EditText editText, int xTextCleanerID) {
        return bind(editText, xTextCleanerID, null);
    }

	public static CommonTextWatcher bind(EditText editText, int xTextCleanerID, MessageHandler handler) {
        // Returns null for a null field or one with no parent. Otherwise the parent becomes the
        // root in which the button id is looked up, so the button must sit inside that parent.
        if(editText == null || !(editText instanceof EditText) || editText.getParent() == null){
            return null;
        }
		CommonTextWatcher watcher = new CommonTextWatcher((View)editText.getParent(), editText.getId(), xTextCleanerID, handler);

		if (watcher.mText != null) {
			if (watcher.mText instanceof EditTextEx) {
				((EditTextEx)watcher.mText).removeAllTextChangedListeners();
			}
			watcher.mText.addTextChangedListener(watcher);
		}

		return watcher;
	}

	private void initTextWatcher (int xTextID, int xTextCleanerID) {
		// Each early return leaves the later fields null, which turns off the related behaviour.
		// With no button found, the focus listener is still set.
		if (mRootView == null) return;

		mText = (EditText)mRootView.findViewById(xTextID);
		if (mText == null) return;

		if (!(mText instanceof EditText)) return;

        // This replaces any focus listener already on the field.
        mText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (view == mText) {
					if (mHandler != null) {
						mHandler.sendEmptyMessage(hasFocus ? COMMON_TEXT_FOCUSED : COMMON_TEXT_UNFOCUSED);
					}
                }
            }
        });

		mTextCleaner = (ImageView)mRootView.findViewById(xTextCleanerID);
		if (mTextCleaner == null) return;

		String initstr = mText.getText().toString().trim();
		// The first visibility uses trimmed text, so whitespace alone hides the button.
		// afterTextChanged uses the raw length and shows the button for whitespace.
		mTextCleaner.setVisibility(initstr.length() > 0 ? View.VISIBLE: View.GONE);
        mTextCleaner.setOnClickListener(new TextCleanerClickListener(this));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (mTextCleaner != null) {
			if (s.length() > 0) {
				mTextCleaner.setVisibility(View.VISIBLE);
			} else {
				mTextCleaner.setVisibility(View.GONE);
			}
		}

        // Sent on every edit. That includes the clearing done by the button, which sends
        // COMMON_TEXT_CLEANED after this.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(COMMON_TEXT_CHANGED);
        }
	}

}
