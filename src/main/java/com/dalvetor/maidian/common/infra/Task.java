package com.dalvetor.maidian.common.infra;

/**
 * A unit of work that an {@link AbstractTaskWorker} runs: {@link #schedule()} does the work, and
 * {@link #info} tells the worker whether the task may go to the worker's host.
 */
public abstract class Task {

    /** How a task wants to be run. */
    public static class Info {
        /** true: on the worker's host when it has one; false: at once, on the caller's thread */
        public boolean background;
    }

    public final Info info = new Info();

    /**
     * Does the work.
     * @return whether it succeeded
     */
    public abstract boolean schedule();
}
