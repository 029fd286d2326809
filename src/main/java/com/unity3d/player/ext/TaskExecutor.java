/*
 * Process-wide singleton that wraps each Task in a TaskRunnable and runs it on a cached thread
 * pool, so several tasks may run in parallel.
 */
package com.unity3d.player.ext;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutor {
    public static TaskExecutor instance;
    public final Executor executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        // Created lazily on first use; the recheck inside the lock keeps concurrent first callers
        // from building two instances.
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Task task) {
        this.executor.execute(new TaskRunnable(task));
    }
}
