package com.ml.yunmonitord;

import android.os.Looper;
import android.view.View;

import com.ml.yunmonitord.controller.IPDirectConnectionController;
import com.ml.yunmonitord.controller.LiveDataBusController;
import com.ml.yunmonitord.sql.DB;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the tests: each test starts with new singletons (the application is new each test),
 * and waits for the app's background work by running the main looper.
 */
public class AppTestSupport {

    /** A user's tap: a moment after the one before, so that it is not taken for a double tap. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    /** Drops the app's singletons, so that they are made again for this test's application. */
    public static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{IPDirectConnectionController.class, LiveDataBusController.class, DB.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    if (f.get(null) instanceof DB) {
                        ((DB) f.get(null)).close();
                    }
                    f.set(null, null);
                }
            }
        }
    }

    /**
     * Runs the main looper, its clock moving on with real time, until the condition holds; fails
     * after ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
