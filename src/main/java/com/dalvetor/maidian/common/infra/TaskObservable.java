/*
 * Fans out progress and result callbacks: an observer registered once gets each callback once, in
 * registration order, on the thread that reports.
 */
package com.dalvetor.maidian.common.infra;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands a task's progress and result on to every observer registered with it.
 */
public class TaskObservable implements TaskObserver {

    /**
     * Iteration runs over a snapshot, so an observer may register or unregister during a callback;
     * that change applies from the next callback on.
     */
    private final List<TaskObserver> observers = new CopyOnWriteArrayList<TaskObserver>();

    public void registerObserver(TaskObserver observer) {
        // A duplicate registration is ignored, so no observer hears an event twice.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(TaskObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void onTaskProgress(Task task, Object[] values) {
        for (TaskObserver observer : observers) {
            observer.onTaskProgress(task, values);
        }
    }

    @Override
    public void onTaskResult(Task task, Object[] result) {
        for (TaskObserver observer : observers) {
            observer.onTaskResult(task, result);
        }
    }
}
