/*
 * Runs submitted tasks on three fixed threads; further tasks wait in an unbounded queue, and
 * nothing here shuts the threads down.
 */
package com.hn.app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small shared thread pool for background work.
 */
public class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();

    private final ExecutorService pool = Executors.newFixedThreadPool(3);

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
