/*
 * Runs tasks on a shared cached thread pool, and runs delayed tasks from a single timer thread. A
 * delayed task sits in the pending list until either its timer fires or flushPendingTasks hands it
 * to the pool. Whichever step removes it from the list first is the one that runs it, so each
 * scheduling runs the task once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Worker threads of the downloader. Delayed tasks stay pending until their time or flushPendingTasks.
 */
public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final List<Runnable> pending = new ArrayList<>();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public static void execute(Runnable runnable) {
        instance.execute(runnable, false);
    }

    /**
     * Null runnables are ignored instead of reaching the pool.
     */
    public void execute(Runnable runnable, boolean ioTask) {
        if (runnable != null) {
            workers.execute(runnable);
        }
    }

    public void schedule(final Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        synchronized (pending) {
            pending.add(runnable);
        }
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                // Runs on the timer thread itself, so a long delayed task holds back later timers.
                // Example: a task scheduled for 5000 ms and flushed at 1000 ms runs on the pool at
                // 1000 ms, and take returns false here at 5000 ms.
                if (take(runnable)) {
                    runnable.run();
                }
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    private boolean take(Runnable runnable) {
        synchronized (pending) {
            return pending.remove(runnable);
        }
    }

    /** Starts every delayed task at once instead of waiting for its time. */
    public void flushPendingTasks() {
        List<Runnable> tasks;
        synchronized (pending) {
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable task : tasks) {
            workers.execute(task);
        }
    }
}
