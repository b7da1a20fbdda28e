// Stand-in for the Aliyun IoT SDK thread pool (com.aliyun.iot.aep.sdk.threadpool.ThreadPool).
package com.aliyun.iot.aep.sdk.threadpool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPool {

    /** Runs tasks on the main thread. */
    public static class MainThreadHandler {
        private static MainThreadHandler instance;
        private final Handler handler = new Handler(Looper.getMainLooper());

        public static synchronized MainThreadHandler getInstance() {
            if (instance == null) {
                instance = new MainThreadHandler();
            }
            return instance;
        }

        public boolean post(Runnable task) {
            return handler.post(task);
        }
    }

    /** Runs tasks on background threads. */
    public static class DefaultThreadPool {
        private static final DefaultThreadPool INSTANCE = new DefaultThreadPool();
        private final ExecutorService executor = Executors.newCachedThreadPool();

        public static DefaultThreadPool getInstance() {
            return INSTANCE;
        }

        public Future<?> submit(Runnable task) {
            return executor.submit(task);
        }
    }
}
