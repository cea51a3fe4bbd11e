package com.dalvetor.maidian.common.infra;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A task worker whose host is its own thread pool. It counts the tasks handed to the pool that
 * have not finished, and registers itself with {@link TaskManagerRegistry}, which waits on that
 * count.
 */
public class TaskManager extends AbstractTaskWorker {

    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final AtomicInteger count = new AtomicInteger();

    private final Executor host = new Executor() {
        @Override
        public void execute(final Runnable command) {
            count.incrementAndGet();
            try {
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            command.run();
                        } finally {
                            count.decrementAndGet();
                        }
                    }
                });
            } catch (RuntimeException e) {
                count.decrementAndGet();
                throw e;
            }
        }
    };

    public TaskManager() {
        TaskManagerRegistry.register(this);
    }

    @Override
    protected Executor getTaskHost(Task task) {
        return host;
    }

    /** Takes no new tasks; those handed in already run to their end. */
    public void shutdown() {
        pool.shutdown();
    }

    /** The tasks handed to the pool that have not finished. */
    public int count() {
        return count.get();
    }
}
