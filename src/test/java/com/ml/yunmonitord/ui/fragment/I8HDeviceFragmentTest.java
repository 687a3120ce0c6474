/*
 * Checks that devices stored in the DB before HomeAcitivty is built show up in its device list and
 * are logged in: Door, stored with the password "admin123", must reach status 1, and Yard, stored
 * with "wrong", status 0. The rows are inserted after the reset and before the activity is built,
 * so the list is filled from the DB at start.
 */
package com.ml.yunmonitord.ui.fragment;

import android.support.v7.widget.RecyclerView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.adapter.DeviceListAdapter;
import com.ml.yunmonitord.model.DeviceInfoBean;
import com.ml.yunmonitord.sql.DB;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.ml.yunmonitord.AppTestSupport.resetSingletons;
import static com.ml.yunmonitord.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class I8HDeviceFragmentTest {

    @Before
    public void setUp() throws Exception {
        resetSingletons();
    }

    @Test
    public void startShowsStoredDevicesLoggedIn() throws Exception {
        DB.getInstance().insterOrUpdataI8HDeviceInfo("0", "I8HC2E1000001", "127.0.0.11", 8000, "admin", "admin123", "Door", 3);
        DB.getInstance().insterOrUpdataI8HDeviceInfo("0", "I8HN4E2000002", "127.0.0.12", 8000, "admin", "wrong", "Yard", 2);

        HomeAcitivty activity = Robolectric.buildActivity(HomeAcitivty.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.i8h_device_layout_rv);
        final DeviceListAdapter adapter = (DeviceListAdapter) list.getAdapter();
        // Count and both statuses are polled together in one wait instead of being asserted once,
        // and an absent card gives -1 here, which matches neither wanted status.
        waitFor(() -> adapter.getItemCount() == 2 && statusOf(adapter.getDataList(), "Door") == 1
                && statusOf(adapter.getDataList(), "Yard") == 0);

        DeviceInfoBean door = find(adapter.getDataList(), "Door");
        assertEquals("I8HC2E1000001", door.getDeviceId());
        // The types read back are 1 for Door and 2 for Yard, although the last values stored were
        // 3 and 2.
        assertEquals(1, door.getDeviceType());
        assertEquals(2, find(adapter.getDataList(), "Yard").getDeviceType());
    }

    /**
     * Matches on the deviceName field and returns the first bean with that name, or null when none
     * has it.
     */
    private static DeviceInfoBean find(List<DeviceInfoBean> list, String name) {
        for (DeviceInfoBean bean : list) {
            if (name.equals(bean.deviceName)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Maps a missing bean to -1 so the caller can tell it apart from the statuses 0 and 1.
     */
    private static int statusOf(List<DeviceInfoBean> list, String name) {
        DeviceInfoBean bean = find(list, name);
        return bean == null ? -1 : bean.getStatus();
    }
}
