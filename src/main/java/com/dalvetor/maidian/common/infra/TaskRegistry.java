package com.dalvetor.maidian.common.infra;

import java.util.Collection;

/**
 * 任务注册表
 */
public interface TaskRegistry {

    /**
     * 注册一个异步任务
     * @param task 异步任务
     */
    Task register(Task task);

    /**
     * 取消注册一个异步任务
     * @param task 待移除的异步任务
     */
    Task unregister(Task task);

    /**
     * 异步任务是否注册
     * @param task 待检验的异步任务
     * @return 是否注册
     */
    boolean registered(Task task);

    /**
     * 注册的异步任务数
     */
    int count();

    /**
     * 查询异步任务
     */
    Task query(String suffix);

    /**
     * @return 所有的异步任务
     */
    Collection<Task> queryAll();

}
