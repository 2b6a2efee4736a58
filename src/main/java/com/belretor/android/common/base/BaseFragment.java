/*
 * Base fragment that accepts key events through KeyEvent.Callback; each of its four handlers
 * returns false, so no key is consumed here unless a subclass overrides that handler.
 */
package com.belretor.android.common.base;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment implements KeyEvent.Callback {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

}
