package com.ml.yunmonitord;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ml.yunmonitord.controller.IPDirectConnectionController;
import com.ml.yunmonitord.controller.LiveDataBusController;
import com.ml.yunmonitord.model.I8HDeviceInfo;
import com.ml.yunmonitord.sql.DB;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;
import com.ml.yunmonitord.ui.fragment.DeviceSet4DirectFragment;

import org.robolectric.Robolectric;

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

    /** The stand-in IPC (1 channel) and recorder (4 channels), as the database keeps them. */
    public static final String[] IPC = {"I8HC2E1000001", "127.0.0.11", "8000", "admin", "admin123", "Door", "3"};
    public static final String[] NVR = {"I8HN4E2000002", "127.0.0.12", "8000", "admin", "nvr12345", "Yard", "2"};

    /** Stores the devices, starts the app and waits until each is logged in. */
    public static HomeAcitivty startWithDevices(String[]... devices) throws Exception {
        for (String[] d : devices) {
            DB.getInstance().insterOrUpdataI8HDeviceInfo("0", d[0], d[1], Integer.parseInt(d[2]), d[3], d[4], d[5], Integer.parseInt(d[6]));
        }
        HomeAcitivty activity = Robolectric.buildActivity(HomeAcitivty.class).setup().get();
        waitFor(() -> {
            for (String[] d : devices) {
                I8HDeviceInfo info = IPDirectConnectionController.getInstance().getDeviceInfo(d[0]);
                if (info == null || info.getIsLogin() != I8HDeviceInfo.I8HDEVICE_LOGINED) {
                    return false;
                }
            }
            return true;
        });
        return activity;
    }

    /** The card of the device in the list. */
    public static View card(HomeAcitivty activity, String name) throws Exception {
        RecyclerView list = activity.findViewById(R.id.i8h_device_layout_rv);
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.device_item_name)).getText().toString())) {
                    return true;
                }
            }
            return false;
        });
        for (int i = 0; ; i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.device_item_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
    }

    /** Opens the settings page of the device from its card. */
    public static DeviceSet4DirectFragment openSettings(HomeAcitivty activity, String name) throws Exception {
        tap(card(activity, name).findViewById(R.id.device_item_set));
        waitFor(() -> activity.getCurFragmentById() instanceof DeviceSet4DirectFragment
                && activity.getCurFragmentById().getView() != null);
        return (DeviceSet4DirectFragment) activity.getCurFragmentById();
    }

    /** Taps the settings row with that title. */
    public static void tapRow(View page, String title) throws Exception {
        RecyclerView rows = page.findViewById(R.id.device_set_layout_rl);
        waitFor(() -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.device_set_item_title)).getText().toString())) {
                tap(rows.getChildAt(i));
                return;
            }
        }
        throw new AssertionError(title);
    }

    /** A user's tap: a moment after the one before, so that it is not taken for a double tap. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    /**
     * Drops the app's singletons, so that they are made again for this test's application, ends
     * the stand-in's streams, and gives the host a video decoder whose buffers take the
     * stand-in's frames.
     */
    public static void resetSingletons() throws Exception {
        org.robolectric.shadows.ShadowMediaCodec.addDecoder("video/avc",
                new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(1 << 20, 64, (in, out) -> { }));
        Field streams = com.i8hsdk.I8H.I8HAPI.class.getDeclaredField("streams");
        streams.setAccessible(true);
        ((java.util.Map<?, ?>) streams.get(null)).clear();
        Field replays = com.i8hsdk.I8H.I8HAPI.class.getDeclaredField("replays");
        replays.setAccessible(true);
        ((java.util.Map<?, ?>) replays.get(null)).clear();
        // as in a new process: the recording module works in this test's folders
        com.p2p.cloudclientsdk.VideoRecordAPI.Init(com.ml.yunmonitord.util.FileUtils.getFileStoragePath(),
                com.ml.yunmonitord.util.FileUtils.getFileStoragePath4Direct());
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
