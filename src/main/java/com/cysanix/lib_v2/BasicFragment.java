/*
 * Base fragment for screens built from a layout id, normally read from a LayoutID annotation on
 * the subclass. The view is inflated once, passed through initContentView and setupView, and
 * cached in mLayout so later onCreateView calls return the same view again. onCreate asks the
 * subclass for a presenter, restores its state from the saved Bundle and registers the fragment
 * with the data layer through AnnotationsUtil. onDestroy reverses this and cancels the tasks in
 * mTaskList. onResume applies a translucent status bar when hosted by a FragmentContainer. Back
 * handling finishes the host activity and retries on the next resume if finishing throws.
 */
package com.cysanix.lib_v2;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.cysanix.lib_v1.app.AppActivities;
import com.cysanix.lib_v1.app.AppUtil;
import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.misc.BasicActivity;
import com.cysanix.lib_v1.misc.Tips;
import com.cysanix.lib_v2.annotations.AnnotationsUtil;
import com.cysanix.lib_v2.annotations.LayoutID;
import com.cysanix.lib_v2.data.DataJsonObject;
import com.cysanix.lib_v2.data.DataManager;
import com.cysanix.lib_v2.views.IBasicView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasicFragment extends Fragment implements IBasicView, KeyEvent.Callback, DataManager.RequestCallback {
    public static final String KEY_FRAGMENT = "fragment";
    private static final boolean DEBUG_LIFECYCLE = true;
    protected static final String KEY_RESULT_EXTRA = "result_extra";
    /**
     * Same numeric values as the platform's ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT,
     * so subclasses can build layout params with these names.
     */
    protected static final int MATCH_PARENT = -1;
    protected static final int WRAP_CONTENT = -2;
    private static final String TAG = "BasicFragment";
    /**
     * Root view returned by onCreateView; it stays set after onDestroyView, so the next
     * onCreateView reuses it instead of inflating again.
     */
    protected View mLayout;
    /**
     * Subclasses add tasks here; onDestroy cancels, with interruption, each one not already
     * cancelled.
     */
    protected List<AsyncTask> mTaskList = new ArrayList<>();
    /**
     * Set when finish() threw in onBackPressed; the next onResume replays the back action and
     * clears it.
     */
    private boolean mDialogBack;
    /**
     * Host captured in onAttach and not cleared here, used as the fallback when getActivity()
     * returns null.
     */
    private Activity mActivity;
    private IBasicPresenter mPresenter;
    /**
     * title的view,如果有此对象，将会根据状态栏高度设置其顶部padding
     */
    private View mTopView;
    /**
     * When false, onResume leaves the window flags and the mTopView padding untouched.
     */
    protected boolean mHasImmersiveTitleBar = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        debugPrint("onCreateView()");
        // Reuse path: the cached view may still sit in the container from an earlier attach, and a
        // view that already has a parent cannot be added again, so it is detached first. setupView
        // is not called again, so listeners and state set up the first time carry over.
        if (mLayout != null) {
            ViewGroup parent = (ViewGroup) mLayout.getParent();
            if (parent != null) {
                parent.removeView(mLayout);
            }
            return mLayout;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(getLayoutID(), container, false);
        mLayout = initContentView(contentView, savedInstanceState);
        if (mLayout == null) {
            mLayout = contentView;
        }
        // A clickable root consumes touches it does not otherwise handle, so taps do not reach the
        // views of fragments layered beneath it.
        mLayout.setClickable(true);
        setupView(mLayout, savedInstanceState);
        return mLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        debugPrint("onDestroyView()");
    }

    /**
     * 该函数是为了使View可以进行更多的操作，比如需要在布局外加入其它View的情况。
     * 如果需要，请重写该函数
     *
     * @param view  由布局id生成的控件
     * @param state 如果有过Instance则有Bundle对象，否则为null
     * @return 作为Fragment布局的控件，返回null时使用传入的view
     */
    protected View initContentView(View view, Bundle state) {
        return null;
    }

    /**
     * 子类若有本地保存的子类的{@link PresenterManager}实例对象，请重写该函数，并在其中解除绑定<br>
     * 该函数是为了销毁Activity后，子类Presenter依旧和{@link PresenterManager}的某个成员进行绑定。
     * 这种情况Activity和其绑定的Presenter内存都会被释放，但是如果PresenterManager引用了它，将会导致内存泄露
     * <p/>
     * 如果该Fragment不需要配置持久存在，可以不覆写该方法
     * 该函数在onDestroy中调用
     *
     * @param presenterManager 指向父类PresenterManager实例的指针
     */
    @Override
    public void onDestroyPresenter(PresenterManager presenterManager) {
        presenterManager.unbindPresenter(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) mLayout.findViewById(id);
    }

    @Override
    public final String getStringSafely(int resId, Object... format) {
        // Prefers the live activity, then the one saved in onAttach, so presenters can still
        // resolve strings after detach. Returns an empty string when the fragment was never
        // attached.
        if (getActivity() != null) {
            return getString(resId, format);
        } else if (mActivity != null) {
            return mActivity.getString(resId, format);
        }
        return "";
    }

    /**
     * 获取该Fragment的自定义布局id
     * <p/>
     * 默认使用{@link LayoutID}注解获取layoutid，子类可自定义布局id的获取方式
     *
     * @return fragment对应的xml的id
     */
    public int getLayoutID() {
        return getLayoutIdFromAnnotation();
    }

    /**
     * Returns 0 when the class carries no LayoutID annotation, so such subclasses rely on
     * overriding getLayoutID.
     */
    private int getLayoutIdFromAnnotation() {
        int layoutID = 0;
        LayoutID annotation = this.getClass().getAnnotation(LayoutID.class);
        if (annotation != null) {
            layoutID = annotation.value();
        }
        return layoutID;
    }

    /**
     * 设置该Fragment的界面，设置一些控件的事件、显示等等
     *
     * @param view           Fragment的布局控件
     * @param savedInstances 如果有过Instance则有Bundle对象，否则为null
     */
    protected abstract void setupView(View view, Bundle savedInstances);

    @Override
    public void onCreate(Bundle state) {
        debugPrint("onCreate()");
        super.onCreate(state);
        // The presenter is created before the restore so onRestoreInstanceState runs on the new
        // instance. No restore happens on a fresh start (null state) or when the subclass supplies
        // no presenter.
        mPresenter = onCreatePresenter(PresenterManager.getInstance());
        if (state != null && mPresenter != null) {
            mPresenter.onRestoreInstanceState(state);
        }
        // Registered only after the presenter exists; onDestroy unregisters it.
        AnnotationsUtil.registerDataManager(this);
    }

    /**
     * 创建该Fragment中存储数据的Presenter，如不需要，可以不重写
     *
     * @param presenterManager 保存总的Presenter对象，可以从该对象获取其它Presenter
     */
    @Override
    public IBasicPresenter onCreatePresenter(PresenterManager presenterManager) {
        return null;
    }

    public IBasicPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenter != null) {
            mPresenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        debugPrint("onAttach()");
        mActivity = (Activity) activity;
    }

    public void bindPresenter(Class<? extends BasicPresenter> presenter) {
        PresenterManager.getInstance().bindPresenter(this, presenter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        debugPrint("onDestroy()");
        // The order is: drop the presenter binding, stop data callbacks, then cancel running
        // tasks. A cancelled AsyncTask reports to onCancelled rather than onPostExecute.
        onDestroyPresenter(PresenterManager.getInstance());
        AnnotationsUtil.unregisterDataManager(this);
        for (AsyncTask task : mTaskList) {
            if (!task.isCancelled()) {
                task.cancel(true);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        debugPrint("onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        debugPrint("onStop()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        debugPrint("onDetach()");
    }

    @Override
    public void onPause() {
        super.onPause();
        debugPrint("onPause()");
    }

    @Override
    public void onResume() {
        super.onResume();
        debugPrint("onResume()");

        // A back press deferred by an IllegalStateException in onBackPressed is replayed here once
        // the fragment resumes. The return skips the status-bar setup because the screen is
        // closing.
        if (mDialogBack) {
            onBackPressed();
            mDialogBack = false;
            return;
        }
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KITKAT) on, and with it the content draws
        // under the status bar. mTopView therefore gets a top padding equal to the bar height,
        // e.g. 72 px when status_bar_height resolves to 72 px. setPadding also zeroes its left,
        // right and bottom padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getFragmentContainer() != null && mHasImmersiveTitleBar) {
            getFragmentContainer().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (mTopView != null) {
                int statusBarHeight = getStatusBarHeight(getFragmentContainer());
                mTopView.setPadding(0, statusBarHeight, 0, 0);
            }
        }
    }

    /**
     * The view set here is padded by the status-bar height in onResume, so it takes effect on the
     * next resume.
     */
    protected void forceTopView(View v) {
        mTopView = v;
    }

    protected void setHasImmersiveTitleBar(boolean select) {
        mHasImmersiveTitleBar = select;
    }

    protected boolean getHasImmersiveTitleBar() {
        return mHasImmersiveTitleBar;
    }

    protected int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's own "status_bar_height" dimen. getIdentifier returns 0 when it
        // is absent, which leaves the result at 0 and so gives no padding.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Null when not attached yet or when the host activity is not a FragmentContainer, so callers
     * check before use.
     */
    public FragmentContainer getFragmentContainer() {
        if (mActivity == null) {
            return null;
        }

        if (mActivity instanceof FragmentContainer) {
            return (FragmentContainer) mActivity;
        } else {
            return null;
        }
    }

    /**
     * Does nothing when the host is not a FragmentContainer.
     */
    public void finishWithResult(int result, Bundle extras) {
        if (getFragmentContainer() != null) {
            getFragmentContainer().BasicActivityFinish(result, extras);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * @return true if this class has handled this BackPressed event
     */
    public boolean onBackPressed() {
        // Falls back to the activity saved in onAttach once getActivity() returns null.
        Activity activity = getActivity() == null ? mActivity : getActivity();
        if (activity != null) {
            // If finish() throws IllegalStateException, the press is deferred to the next
            // onResume. True is still returned because the event counts as handled.
            try {
                activity.finish();
            } catch (IllegalStateException e) {
                mDialogBack = true;
            }
            return true;
        } else {
            AppUtil.error(TAG, "Opt BackPressed is invalid.");
        }
        return false;
    }

    @Override
    public void showWaitingTips(String message) {
        Tips.showWaitingTips(message);
    }

    @Override
    public void hiddenWaitingTips() {
        Tips.hiddenWaitingTips();
    }

    @Override
    public void showTips(String message) {
        Tips.showTips(message, getBasicActivity());
    }

    @Override
    public BasicActivity getBasicActivity() {
        // The host must be a BasicActivity for this cast, which showTips relies on.
        return (BasicActivity) getActivity();
    }

    @Override
    public void showAlert(String message) {
        Tips.showAlert(message);
    }

    @Override
    public void closeView() {
        onBackPressed();
    }

    public void onTabSelected() {
    }

    public void onUserStatusChanged(Integer userStatus) {
        //DO Nothing
    }

    /**
     * The output is the activity path from AppActivities, a slash, the class name in angle
     * brackets followed by "::", then the message. It is printed only when AppUtil.allowDebug() is
     * true.
     */
    private void debugPrint(String info) {
        if (info == null || !AppUtil.allowDebug()) {
            return;
        }
        String prefix = String.format("<%s>::", AppUtil.getClassName(this));
        AppUtil.print(AppActivities.getActivityPath() + "/" + prefix + info);
    }

    /**
     * Drops the request options and forwards to the two-argument overload, which subclasses
     * override when they do not need the options; onJsonReceived follows the same pattern.
     */
    @Override
    public void onDataReceived(String action, DataItemResult result, DataManager.RequestOptions options) {
        onDataReceived(action, result);
    }

    public void onDataReceived(String action, DataItemResult result) {

    }

    @Override
    public void onJsonReceived(String action, DataJsonObject object, DataManager.RequestOptions options) {
        onJsonReceived(action, object);
    }

    public void onJsonReceived(String action, DataJsonObject object) {

    }

    @Override
    public void onCanceled(String action) {
    }

    @Override
    public void onStartRequest(String action) {
    }

    /**
     * Returning false from these key callbacks makes FragmentContainer fall back to its own
     * handling; for KEYCODE_BACK that is the activity's onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return false;
    }

}
