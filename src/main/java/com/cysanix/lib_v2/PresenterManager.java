/*
 * Process-wide registry that binds each view to one presenter. bindPresenter returns the existing
 * presenter for a view or creates one reflectively through its IBasicView constructor. The other
 * lookups scan all bound presenters. Entries remain until unbindPresenter removes them, which
 * BasicFragment triggers from onDestroy.
 */
package com.cysanix.lib_v2;

import com.cysanix.lib_v1.app.AppUtil;
import com.cysanix.lib_v2.views.IBasicView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class PresenterManager {

    private static PresenterManager mManager;
    public final HashMap<IBasicView, BasicPresenter> mPresenters = new HashMap<>(10);

    private PresenterManager() {
    }

    /**
     * Created lazily on the first call and kept in a static field afterwards.
     */
    public static PresenterManager getInstance() {
        if (mManager == null) {
            mManager = new PresenterManager();
        }
        return mManager;
    }

    public BasicPresenter getPresenter(Class<? extends BasicPresenter> clazz) {
        BasicPresenter presenter = null;
        // Returns the first presenter whose class is clazz or a subclass of it. HashMap order is
        // unspecified, so with several matches which one comes back is not fixed.
        for (BasicPresenter pre : mPresenters.values()) {
            if (clazz.isAssignableFrom(pre.getClass())) {
                presenter = pre;
                break;
            }
        }
        return presenter;
    }

    public BasicPresenter bindPresenter(IBasicView view,
                                        Class presenterClass) {
        // An existing binding is returned even when presenterClass names a different class.
        BasicPresenter presenter = mPresenters.get(view);
        if (presenter == null) {
            try {
                // Requires a constructor taking an IBasicView, which may be non-public thanks to
                // setAccessible. Any reflective failure is printed, nothing is stored, and null is
                // returned.
                Constructor presenterConstructor = presenterClass.getDeclaredConstructor(IBasicView.class);
                presenterConstructor.setAccessible(true);
                presenter = (BasicPresenter) presenterConstructor.newInstance(view);
                mPresenters.put(view, presenter);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return presenter;
    }

    public BasicPresenter bindPresenter(IBasicView view, String clsName) {
        try {
            // Null when no class has this name.
            return bindPresenter(view, Class.forName(clsName));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void unbindPresenter(IBasicView view) {
        // Logs the removed presenter, or null if the view had none.
        BasicPresenter presenter = mPresenters.remove(view);
        AppUtil.print("unbindPresenter : " + presenter);
    }

    public BasicPresenter findPresenterByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (BasicPresenter presenter : mPresenters.values()) {
            if (tag.equals(presenter.getTag())) {
                return presenter;
            }
        }
        return null;
    }
}
