package com.belretor.module.modulebase.theadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for the app's short background jobs.
 */
public class CommonThreadPool {
    private static final ExecutorService mPool = Executors.newCachedThreadPool();

    public static void run(Runnable runnable) {
        if (runnable != null) {
            mPool.execute(runnable);
        }
    }
}
