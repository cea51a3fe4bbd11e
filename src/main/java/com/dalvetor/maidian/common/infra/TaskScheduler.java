package com.dalvetor.maidian.common.infra;

/**
 * 任务调度器
 */
public interface TaskScheduler {

    /**
     * 调度执行异步任务
     * @param task 异步任务
     * @param params 任务参数
     */
    Task schedule(boolean replace, String suffix, Task task, Object... params);

    /**
     * 重新调度执行一个异步任务
     * @param task 异步任务
     */
    void reschedule(Task task);

    /**
     * 取消任务调度
     * @param task 待取消调度的异步任务
     */
    void unschedule(Task task);

    /**
     * 取消所有调度
     */
    void cancelAll();

    /**
     * 查询调度任务
     */
    Task scheduled(String prefix);

    /**
     * 调度任务数
     */
    int count();

}
