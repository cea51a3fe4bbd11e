/*
 * Checks how TaskManager and AbstractTaskWorker run ObservableTask subclasses. A task not marked
 * background runs on the calling thread and a background one on another thread; observers get the
 * task's results and the execute callback gets its success flag. ThreadTask reports the thread it
 * ran on, optionally after waiting on a latch, and Recorder collects results, statuses and a count
 * of executions. The waitAll tests move the main looper's clock by hand while TaskManagerRegistry
 * polls the managers, and the first test shows that a manager refuses tasks once waitAll has
 * finished.
 */
package com.dalvetor.maidian.common.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    /** Tells its observers which thread it ran on; waits for the gate first when it has one. */
    static class ThreadTask extends ObservableTask {
        /**
         * succeeds is what schedule() returns; a null gate lets the task run at once.
         */
        final boolean succeeds;
        final CountDownLatch gate;

        ThreadTask(boolean background, boolean succeeds, CountDownLatch gate) {
            info.background = background;
            this.succeeds = succeeds;
            this.gate = gate;
        }

        @Override
        public boolean schedule() {
            try {
                // The await result is ignored, so after five seconds the task reports anyway.
                if (gate != null) gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt ends the task with false and no result is sent to observers.
                return false;
            }
            // The running Thread is the single result element, so tests can compare it with
            // assertSame.
            notifyTaskResult(new Object[]{Thread.currentThread()});
            return succeeds;
        }
    }

    static class Recorder implements TaskObserver, AbstractTaskWorker.ExecuteCallback {
        /**
         * Copy-on-write lists because a pool thread appends while the test thread reads.
         */
        final List<Object> results = new CopyOnWriteArrayList<>();
        final List<Boolean> statuses = new CopyOnWriteArrayList<>();
        /**
         * Counts down once per onExecuted, letting the test block until background runs end.
         */
        final CountDownLatch executed;

        Recorder(int count) {
            executed = new CountDownLatch(count);
        }

        @Override
        public void onTaskProgress(Task task, Object[] values) {
        }

        @Override
        public void onTaskResult(Task task, Object[] result) {
            results.add(result[0]);
        }

        @Override
        public void onExecuted(Task task, boolean status) {
            statuses.add(status);
            executed.countDown();
        }
    }

    @Test
    public void tasksRunOnTheHostOrAtOnceThenCallbackObserversAndWaitAllEnds() throws Exception {
        TaskManager manager = new TaskManager();
        Recorder recorder = new Recorder(2);
        Recorder unregistered = new Recorder(0);
        manager.setExecuteCallback(recorder);

        ThreadTask foreground = new ThreadTask(false, true, null);
        foreground.registerObserver(recorder);
        manager.execute(foreground);
        // The foreground task has already reported before execute returns, on this very thread.
        assertEquals(1, recorder.results.size());
        assertSame(Thread.currentThread(), recorder.results.get(0));
        assertEquals(true, recorder.statuses.get(0));

        ThreadTask background = new ThreadTask(true, false, null);
        background.registerObserver(recorder);
        // An observer removed before execute receives nothing.
        background.registerObserver(unregistered);
        background.unregisterObserver(unregistered);
        manager.execute(background);
        // Waits for the second execution, which reports its false status from another thread.
        assertTrue(recorder.executed.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), recorder.results.get(1));
        assertEquals(false, recorder.statuses.get(1));
        assertTrue(unregistered.results.isEmpty());
        while (manager.count() > 0) Thread.sleep(5); // the pool thread leaves the task just after onExecuted

        // A one-element array lets the lambda set a flag the test can read.
        final boolean[] done = {false};
        TaskManagerRegistry.waitAll(RuntimeEnvironment.getApplication(), () -> done[0] = true, 3, 100);
        // idleFor advances the looper's clock so the posted polls run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(done[0]);
        // Once waitAll has finished, execute throws RejectedExecutionException instead of taking
        // the task.
        try {
            manager.execute(new ThreadTask(true, true, null));
            fail("a shut-down manager took a task");
        } catch (RejectedExecutionException expected) {
            // refused
        }
    }

    @Test
    public void backgroundTaskRunsAtOnceWhenTheWorkerHasNoHost() {
        // With no host returned, even a background task runs at once on the calling thread.
        AbstractTaskWorker worker = new AbstractTaskWorker() {
            @Override
            protected Executor getTaskHost(Task task) {
                return null;
            }
        };
        Recorder recorder = new Recorder(1);
        ThreadTask task = new ThreadTask(true, true, null);
        task.registerObserver(recorder);
        worker.execute(task);
        assertSame(Thread.currentThread(), recorder.results.get(0));
    }

    @Test
    public void waitAllWaitsForTasksStartedBeforeIt() throws Exception {
        TaskManager busy = new TaskManager();
        CountDownLatch gate = new CountDownLatch(1);
        // The gate holds the task on a pool thread, so the manager keeps a count of one.
        busy.execute(new ThreadTask(true, true, gate));
        final boolean[] done = {false};
        TaskManagerRegistry.waitAll(RuntimeEnvironment.getApplication(), () -> done[0] = true, 10, 100);
        // 300 ms covers only three of the ten 100 ms polls, so the callback is still waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(done[0]);
        // The gate is released and the loop waits for the task to leave the manager; one more poll
        // interval then lets the callback run.
        gate.countDown();
        while (busy.count() > 0) Thread.sleep(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(done[0]);
    }

    @Test
    public void waitAllWaitsOnBusyManagersUntilItsLastPoll() throws Exception {
        final boolean[] done = {false};
        // This manager is made after waitAll is called yet is still waited on. With its task held,
        // the callback has not run at 250 ms but has by 300 ms: polling ends once its count runs
        // out, whether or not the task finished.
        TaskManagerRegistry.waitAll(RuntimeEnvironment.getApplication(), () -> done[0] = true, 2, 100);
        TaskManager late = new TaskManager();
        CountDownLatch gate = new CountDownLatch(1);
        late.execute(new ThreadTask(true, true, gate));
        assertEquals(1, late.count());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertFalse(done[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(done[0]);
        // Releasing the gate lets the pool thread end after the test.
        gate.countDown();
    }
}
