/*
 * Checks that LiveDataBusController delivers a message only to the callbacks registered under its
 * key at the moment it is sent, that delivery runs on the main thread even when the message is
 * sent from another thread, and that removing a callback stops further delivery. Messages are
 * queued and only arrive when the test runs the main looper.
 */
package com.ml.yunmonitord.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveDataBusControllerTest {

    /** A screen that notes what reaches it, and on which thread. */
    static class Screen implements Handler.Callback {
        final List<Integer> got = new ArrayList<>();

        @Override
        public boolean handleMessage(Message msg) {
            // Fails the test if delivery ever runs off the main thread.
            assertEquals(Looper.getMainLooper().getThread(), Thread.currentThread());
            got.add(msg.what);
            return false;
        }
    }

    @Test
    public void deliversToScreensRegisteredWhenSentAndNeverReplays() throws Exception {
        // A fresh instance, so no callbacks from other tests can receive these messages.
        LiveDataBusController bus = new LiveDataBusController();
        Screen early = new Screen();
        Screen late = new Screen();
        bus.addRegister("Screen", early, null);

        Thread sender = new Thread(() -> bus.sendBusMessage("Screen", Message.obtain(null, 1)));
        sender.start();
        // Join ensures the send has finished before late registers, so late cannot have been
        // registered at send time.
        sender.join();
        bus.addRegister("Screen", late, null);
        // Runs the queued delivery. early gets 1, while late, which registered after the send,
        // gets nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(1), early.got);
        assertEquals(Collections.emptyList(), late.got);

        bus.sendBusMessage("Screen", Message.obtain(null, 2));
        bus.removeRegister("Screen", early, null);
        // No callback is registered under "Other", so 3 reaches neither screen.
        bus.sendBusMessage("Other", Message.obtain(null, 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(1), early.got);
        assertEquals(Collections.singletonList(2), late.got);
    }
}
