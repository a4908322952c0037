/*
 * Wraps a fixed-size ExecutorService and exposes only execute.
 */
package com.brireren.sdk.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池代理，网络请求在这里执行
 */
public class ThreadPoolProxy {

    private final ExecutorService executor;

    public ThreadPoolProxy(int threadCount) {
        // The thread count stays fixed, and tasks beyond it wait in the pool's unbounded queue.
        executor = Executors.newFixedThreadPool(threadCount);
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
