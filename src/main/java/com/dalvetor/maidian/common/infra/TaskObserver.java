package com.dalvetor.maidian.common.infra;

/**
 * 任务观察者
 */
public interface TaskObserver {

    /**
     * 任务进度
     * @param task 任务
     */
    void onTaskProgress(Task task, Object[] values);

    /**
     * 任务结果
     * @param task 任务
     */
    void onTaskResult(Task task, Object[] result);

}
