package com.dalvetor.maidian.common.infra;

import java.util.concurrent.Executor;

/**
 * Executors for tasks.
 */
public class TaskExecutor {

    /** Runs each task at once, on the thread that hands it in. */
    public static final Executor IMMEDIATE_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };
}
