/*
 * Checks that MyUncaughtExceptionHandler passes exceptions on to the default handler, except a
 * TimeoutException on a thread named FinalizerWatchdogDaemon.
 */
package com.melvitix.shootingworld;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * A FinalizerWatchdogDaemon timeout is swallowed; anything else reaches the previous handler.
 */
public class MyUncaughtExceptionHandlerTest {
    /**
     * Read when the test instance is made, so restore puts back the handler from before the test
     * even when an assert fails.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void onlyTheWatchdogTimeoutIsSwallowed() {
        List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        // Made after the recording lambda is installed, since that lambda is the handler it is
        // expected to pass exceptions on to.
        MyUncaughtExceptionHandler handler = new MyUncaughtExceptionHandler();

        TimeoutException watchdogTimeout = new TimeoutException();
        TimeoutException otherTimeout = new TimeoutException();
        IllegalStateException watchdogCrash = new IllegalStateException();
        // Thread name and exception type must both match: a timeout on main and another exception
        // on the watchdog thread both reach the recorder, in call order.
        handler.uncaughtException(new Thread("FinalizerWatchdogDaemon"), watchdogTimeout);
        handler.uncaughtException(new Thread("main"), otherTimeout);
        handler.uncaughtException(new Thread("FinalizerWatchdogDaemon"), watchdogCrash);

        assertEquals(List.of(otherTimeout, watchdogCrash), passedOn);
    }
}
