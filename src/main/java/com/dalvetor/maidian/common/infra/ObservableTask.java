/*
 * Task base that forwards result and progress arrays, tagged with itself, to observers held in its
 * own TaskObservable.
 */
package com.dalvetor.maidian.common.infra;

public abstract class ObservableTask extends Task {

    /**
     * One per task instance, so observers register per task.
     */
    private TaskObservable observable = new TaskObservable();

    public void registerObserver(TaskObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(TaskObserver observer) {
        observable.unregisterObserver(observer);
    }

    protected final void notifyTaskResult(Object[] result) {
        observable.onTaskResult(this, result);
    }

    protected final void notifyTaskProgress(Object[] progress) {
        observable.onTaskProgress(this, progress);
    }
}
