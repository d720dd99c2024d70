/*
 * Keeps one shared set of three executors, created lazily on the first getInstance call and reused
 * afterwards. Callers put database work on diskIO and network work on networkIO, then return to
 * the UI thread with mainThread to touch views, as CollectiblesAdapter does when it posts its
 * unread result.
 */
package com.calroren.ontherise.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Global executor pools for the whole application. Disk work runs one task at a time, network
 * work on a small pool, and mainThread() posts to the UI thread.
 */
public class AppExecutors {
    private static final Object LOCK = new Object();
    private static AppExecutors sInstance;
    private final Executor diskIO;
    private final Executor networkIO;
    private final Executor mainThread;

    private AppExecutors(Executor diskIO, Executor networkIO, Executor mainThread) {
        this.diskIO = diskIO;
        this.networkIO = networkIO;
        this.mainThread = mainThread;
    }

    /**
     * Checks once without the lock for the fast path, then checks again inside it, so a thread
     * that waited on the lock reuses the instance another thread just built.
     */
    public static AppExecutors getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    // A single thread runs disk tasks one after another in submission order, while
                    // the network pool runs up to three at once.
                    sInstance = new AppExecutors(Executors.newSingleThreadExecutor(),
                            Executors.newFixedThreadPool(3),
                            new MainThreadExecutor());
                }
            }
        }
        return sInstance;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // post always queues the task on the main looper, even when called from the main
            // thread, so the task runs later rather than inline.
            mainThreadHandler.post(command);
        }
    }
}
