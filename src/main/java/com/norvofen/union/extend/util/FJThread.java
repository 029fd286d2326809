/*
 * One shared cached thread pool for background work. Its threads are daemons named fj-pool-1,
 * fj-pool-2 and so on, so they never keep the JVM from exiting.
 */
package com.norvofen.union.extend.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class FJThread {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "fj-pool-" + COUNT.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    public static ExecutorService getCachedPool() {
        return POOL;
    }
}
