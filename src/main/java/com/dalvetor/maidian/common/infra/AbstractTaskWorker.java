/*
 * Runs a Task through an executor chosen per task: background tasks go to the subclass's host
 * executor, or to TaskExecutor.IMMEDIATE_EXECUTOR when that is null, and other tasks always go to
 * IMMEDIATE_EXECUTOR. The wrapped run calls task.schedule() and reports its boolean to the
 * callback, if one is set.
 */
package com.dalvetor.maidian.common.infra;

import java.util.concurrent.Executor;

public abstract class AbstractTaskWorker {

    public static interface ExecuteCallback {
        public void onExecuted(Task task, boolean status);
    }

    private ExecuteCallback executeCallback;

    public void setExecuteCallback(ExecuteCallback callback) {
        this.executeCallback = callback;
    }

    public void execute(Task task) {
        Executor executor = getExecutor(task);
        executor.execute(getRunnable(task));
    }

    private final Executor getExecutor(Task task) {
        if (task.info.background) {
            Executor executor = getTaskHost(task);

            return executor != null ? executor : TaskExecutor.IMMEDIATE_EXECUTOR;
        } else {
            return TaskExecutor.IMMEDIATE_EXECUTOR;
        }
    }

    private final Runnable getRunnable(final Task task) {
        return new Runnable() {
            public void run() {
                boolean status = task.schedule();
                // The callback is read when the run happens, so one set after execute still gets
                // the report.
                if (executeCallback != null)
                    executeCallback.onExecuted(task, status);
            }
        };
    }

    protected abstract Executor getTaskHost(Task task);
}
