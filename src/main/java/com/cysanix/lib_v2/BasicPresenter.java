/*
 * Base presenter that runs background work for its view as numbered tasks and passes each task
 * phase on to listeners. executeTask applies a mode to any running task with the same ID, then
 * starts a CommonTask. That task enters mTaskPool in onPreExecute and leaves it on finish or
 * cancel. In every phase it calls its TaskHolder first and then each registered TaskCallback.
 * Presenters can also hold tagged child presenters and release their PresenterManager binding
 * through unbind.
 */
package com.cysanix.lib_v2;

import android.app.Activity;
import android.os.Bundle;

import com.cysanix.lib_v1.data.DataItemResult;
import com.cysanix.lib_v1.misc.BasicActivity;
import com.cysanix.lib_v1.task.SilentTask;
import com.cysanix.lib_v2.views.IBasicView;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BasicPresenter implements IBasicPresenter {
    /**
     * 执行任务时，如果此任务还未执行完毕，那么之前的任务还在继续执行,重复执行并执行所有
     */
    public final static int EXECUTE_TASK_ALL = 1;
    /**
     * 执行任务时，如果之前已有任务的ID和当前任务ID相同，那么关闭之前任务，执行当前任务
     */
    public final static int EXECUTE_TASK_KILL_SAME_TASK = 2;
    /**
     * 执行任务时，如果之前已有任务的ID和当前任务ID相同，那么放弃当前任务
     */
    public final static int EXECUTE_TASK_KEEP_ALIVE = 3;

    private IBasicView mView;
    private ArrayList<BasicPresenter> mChildren = new ArrayList<>();
    private Object mTag;
    private ArrayList<TaskCallback> mTaskCallbacks = new ArrayList<>();
    /**
     * Holds the running task for each ID. An entry is replaced when a newer task with the same ID
     * starts, and it is removed only by the task it points to.
     */
    private HashMap<Integer, CommonTask> mTaskPool = new HashMap<>(5);

    protected BasicPresenter(IBasicView view) {
        this.mView = view;
    }

    /**
     * Goes through the view's getStringSafely, so a BasicFragment view yields an empty string
     * instead of failing once it has lost its activity.
     */
    public String getString(int stringId) {
        return mView.getStringSafely(stringId);
    }

    /**
     * 以{@link BasicPresenter#EXECUTE_TASK_KEEP_ALIVE}模式执行任务，
     * 如果已有相同ID的任务，忽略当前任务
     *
     * @param taskID     任务ID，如果有相同的正在执行，则忽略当前任务
     * @param taskHolder 任务回调对象
     */
    protected void executeTask(int taskID, TaskHolder taskHolder) {
        executeTask(taskID, taskHolder, EXECUTE_TASK_KEEP_ALIVE);
    }

    /**
     * 执行指定ID指定状态的任务
     *
     * @param taskID      任务ID
     * @param taskHolder  任务回调对象
     * @param executeMode 执行模式，这个值请定义为{@link BasicPresenter#EXECUTE_TASK_ALL}、
     *                    {@link BasicPresenter#EXECUTE_TASK_KILL_SAME_TASK}或
     *                    {@link BasicPresenter#EXECUTE_TASK_KEEP_ALIVE}
     */
    protected void executeTask(int taskID, TaskHolder taskHolder, int executeMode) {
        // Trace for ID 7 already in the pool: KEEP_ALIVE returns without starting anything;
        // KILL_SAME_TASK cancels the old task and starts a new one; EXECUTE_TASK_ALL, like any
        // unlisted value, reaches default and starts a second task whose entry overwrites the
        // first. When ID 7 is absent, KEEP_ALIVE falls through to a check that finds nothing, and
        // the task simply starts.
        switch (executeMode) {
            case EXECUTE_TASK_KEEP_ALIVE:
                if (mTaskPool.containsKey(taskID)) {
                    return;
                }
                // falls through
            case EXECUTE_TASK_KILL_SAME_TASK:
                if (mTaskPool.containsKey(taskID)) {
                    mTaskPool.get(taskID).cancel(true);
                }
                break;
            default:
                break;
        }

        new CommonTask(taskHolder).execute(taskID);
    }

    /**
     * 以{@link BasicPresenter#EXECUTE_TASK_KEEP_ALIVE}模式执行任务，
     * 如果已有相同ID的任务，忽略当前任务
     *
     * @param taskID     任务ID，如果有相同的正在执行，则忽略当前任务
     * @param taskHolder 任务回调对象
     * @param activity   执行的Activity，传入此参数，则在执行任务时，弹出该Activity下的等待层
     */
    protected void executeTask(int taskID, TaskHolder taskHolder, Activity activity) {
        executeTask(taskID, taskHolder, EXECUTE_TASK_KEEP_ALIVE, activity);
    }

    /**
     * 执行指定ID指定状态的任务
     *
     * @param taskID      任务
     * @param taskHolder  任务回调对象
     * @param activity    执行的Activity，传入此参数，则在执行任务时，弹出该Activity下的等待层
     * @param executeMode 执行模式，这个值请定义为{@link BasicPresenter#EXECUTE_TASK_ALL}、
     *                    {@link BasicPresenter#EXECUTE_TASK_KILL_SAME_TASK}或
     *                    {@link BasicPresenter#EXECUTE_TASK_KEEP_ALIVE}
     */
    protected void executeTask(int taskID, TaskHolder taskHolder, int executeMode, Activity activity) {
        // Same mode handling as the overload without an Activity; only the CommonTask constructor
        // differs.
        switch (executeMode) {
            case EXECUTE_TASK_KEEP_ALIVE:
                if (mTaskPool.containsKey(taskID)) {
                    return;
                }
                // falls through
            case EXECUTE_TASK_KILL_SAME_TASK:
                if (mTaskPool.containsKey(taskID)) {
                    mTaskPool.get(taskID).cancel(true);
                }
                break;
            default:
                break;
        }

        new CommonTask(taskHolder, activity).execute(taskID);
    }

    public void registerCallback(BasicPresenter.TaskCallback callback) {
        if (callback != null) {
            // Locked on the list itself, matching the snapshot taken in CommonTask.doInBackground
            // off the main thread.
            synchronized (mTaskCallbacks) {
                mTaskCallbacks.add(callback);
            }
        }
    }

    public void unRegisterCallback(BasicPresenter.TaskCallback callback) {
        if (callback != null) {
            synchronized (mTaskCallbacks) {
                mTaskCallbacks.remove(callback);
            }
        }
    }

    public BasicPresenter getChild(Object tag) {
        for (BasicPresenter child : mChildren) {
            // Null-safe tag match that returns the first child added with an equal tag, or null if
            // there is none.
            if (child.mTag == null ? tag == null : child.mTag.equals(tag))
                return child;
        }
        return null;
    }

    /**
     * 为当前Presenter添加某个孩子Presenter，功能上算是父Presenter对子Presenter持久
     * 管理，但是子Presenter依旧是独立持久化的对象
     *
     * @param child 孩子Presenter对象
     * @param tag   添加tag用来代替该Presenter,如果有tag可用来查找
     */
    public void addChild(BasicPresenter child, Object tag) {
        // Overwrites any tag the child already had. Nothing checks for duplicates, so the same
        // child can be listed twice.
        child.setTag(tag);
        mChildren.add(child);
    }

    public void removeChild(IBasicPresenter child) {
        mChildren.remove(child);
    }

    public void removeAllChildren() {
        mChildren.clear();
    }

    public void unbind() {
        // Removes whatever presenter is bound to this presenter's view, which is this one when it
        // was created through PresenterManager.bindPresenter.
        PresenterManager.getInstance().unbindPresenter(mView);
    }

    @Override
    public void setTag(Object tag) {
        mTag = tag;
    }

    @Override
    public Object getTag() {
        return mTag;
    }

    @Override
    public abstract void onRestoreInstanceState(Bundle bundle);

    @Override
    public abstract void onSaveInstanceState(Bundle outState);

    private class CommonTask extends SilentTask {
        private TaskHolder mTaskHolder;
        private int mTaskId;

        /**
         * The ID is stored before executeOnPool because onPreExecute uses it for the pool entry
         * and the callbacks.
         */
        public void execute(int taskId) {
            mTaskId = taskId;
            executeOnPool();
        }

        public CommonTask(TaskHolder taskHolder) {
            super();
            mTaskHolder = taskHolder;
        }

        public CommonTask(TaskHolder taskHolder, Activity activity) {
            // The activity is cast, so it must be a BasicActivity.
            super((BasicActivity) activity);
            mTaskHolder = taskHolder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Registering here, not in executeTask, means a task appears in the pool only once it
            // has started.
            mTaskPool.put(mTaskId, this);
            mTaskHolder.onPreExecute(mTaskId);
            for (TaskCallback callback : mTaskCallbacks) {
                callback.onPreExecute(mTaskId);
            }
        }

        @Override
        protected DataItemResult doInBackground(String... params) {
            DataItemResult result = mTaskHolder.doInBackground(mTaskId, params);
            ArrayList<TaskCallback> callbacks;
            synchronized (mTaskCallbacks) {
                // The list is copied under the lock so callbacks registered or removed from other
                // threads do not disturb this loop. The callbacks' return values are discarded;
                // only the holder's result is passed on.
                callbacks = new ArrayList<>(mTaskCallbacks);
            }
            for (TaskCallback callback : callbacks) {
                callback.doInBackground(mTaskId, params);
            }
            return result;
        }

        @Override
        protected void onTaskFinished(DataItemResult result) {
            // The identity check stops an older task with the same ID from removing the entry of a
            // newer task that replaced it.
            if (mTaskPool.get(mTaskId) == this) {
                mTaskPool.remove(mTaskId);
            }
            mTaskHolder.onTaskFinished(mTaskId, result);
            for (TaskCallback callback : mTaskCallbacks) {
                callback.onTaskFinished(mTaskId, result);
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A task cancelled by KILL_SAME_TASK may report here after its replacement has
            // registered. The check then leaves that newer entry in place.
            if (mTaskPool.get(mTaskId) == this) {
                mTaskPool.remove(mTaskId);
            }
            mTaskHolder.onCancelled(mTaskId);
            for (TaskCallback callback : mTaskCallbacks) {
                callback.onCancelled(mTaskId);
            }
        }
    }

    /**
     * Inner non-static class, so each holder is created against a presenter instance, and
     * doInBackground stays abstract. The waiting tip is shown before the task and hidden on finish
     * or cancel, and only when both waitingTips and view are set.
     */
    public abstract class TaskHolder implements TaskCallback {

        public IBasicView view;
        public String waitingTips;

        public TaskHolder(IBasicView view) {
            this.view = view;
        }

        /**
         * Must be set before the task starts for the tip to appear, since onPreExecute checks it
         * at that point.
         */
        public void setWaitingTips(String waitingTips) {
            this.waitingTips = waitingTips;
        }

        @Override
        public void onPreExecute(int id) {
            if (waitingTips != null && view != null) {
                view.showWaitingTips(waitingTips);
            }
        }

        @Override
        public void onTaskFinished(int id, DataItemResult result) {
            if (waitingTips != null && view != null) {
                view.hiddenWaitingTips();
            }
        }

        @Override
        public void onCancelled(int id) {
            if (waitingTips != null && view != null) {
                view.hiddenWaitingTips();
            }
        }
    }

    /**
     * Each method receives the task ID. CommonTask calls onPreExecute and then onTaskFinished or
     * onCancelled from its own callbacks, and doInBackground from its background method.
     */
    public interface TaskCallback {
        public void onPreExecute(int id);

        public void onTaskFinished(int id, DataItemResult result);

        public DataItemResult doInBackground(int id, String... params);

        public void onCancelled(int id);
    }

}
