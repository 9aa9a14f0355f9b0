package com.galneria;

import android.os.Handler;
import android.os.Looper;

public class Utils {

    /**
     * Runs the task once, on the main thread, the next time its message queue is idle. The handler
     * is added from a message, so that an idle main looper wakes up to run it.
     */
    public static void addIdleMainHandler(Runnable task) {
        new Handler(Looper.getMainLooper()).post(() -> Looper.myQueue().addIdleHandler(() -> {
            task.run();
            return false;
        }));
    }
}
