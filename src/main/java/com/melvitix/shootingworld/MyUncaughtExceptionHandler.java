/*
 * Forwards uncaught exceptions to the default handler captured at construction, except timeouts on
 * the finalizer watchdog thread.
 */
package com.melvitix.shootingworld;

import java.util.concurrent.TimeoutException;

public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultUEH;

    public MyUncaughtExceptionHandler() {
        // Captured once, so later changes to the global default are not seen.
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        // Swallow finalizer watchdog timeouts; pass everything else to the previous handler.
        if (!t.getName().equalsIgnoreCase("FinalizerWatchdogDaemon") || !(ex instanceof TimeoutException)) {
            // A TimeoutException on any other thread still reaches here.
            this.defaultUEH.uncaughtException(t, ex);
        }
    }
}
