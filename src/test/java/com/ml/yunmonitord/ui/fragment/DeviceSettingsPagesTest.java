/*
 * Robolectric tests cover the time, daylight-saving, network, channel and storage pages reached
 * from a device's settings, across four devices. Two of those devices, PLAIN_IPC and SMALL_NVR,
 * are set up to refuse one read each. The helpers open a page by tapping its row and waiting for
 * rows, find a row by its title text, enter values through AlertDialog prompts, and save through
 * the page's bottom button while waiting for the success toast. Most tests edit values, save,
 * close, reopen, and check that the device returns the new values. The rest check which toast
 * follows a refused read or bad input.
 */
package com.ml.yunmonitord.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ml.yunmonitord.AppTestSupport.IPC;
import static com.ml.yunmonitord.AppTestSupport.NVR;
import static com.ml.yunmonitord.AppTestSupport.openSettings;
import static com.ml.yunmonitord.AppTestSupport.resetSingletons;
import static com.ml.yunmonitord.AppTestSupport.startWithDevices;
import static com.ml.yunmonitord.AppTestSupport.tap;
import static com.ml.yunmonitord.AppTestSupport.tapRow;
import static com.ml.yunmonitord.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class DeviceSettingsPagesTest {

    /** An IPC that refuses daylight saving (Result 3). */
    private static final String[] PLAIN_IPC = {"I8HC2E1000003", "127.0.0.13", "80", "admin", "admin123", "Porch", "3"};
    /** A recorder that refuses to read its NTP settings (Result 3). */
    private static final String[] SMALL_NVR = {"I8HN2E2000006", "127.0.0.16", "8000", "admin", "nvr12345", "Shed", "2"};

    private HomeAcitivty activity;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        activity = startWithDevices(IPC, NVR, PLAIN_IPC, SMALL_NVR);
    }

    /** Opens a settings page of the device and waits for its rows. */
    private Fragment openPage(String device, String row) throws Exception {
        DeviceSet4DirectFragment set = openSettings(activity, device);
        tapRow(set.getView(), row);
        waitFor(() -> set.getFragment(R.id.device_set_layout_fl) != null && set.getFragment(R.id.device_set_layout_fl).getView() != null
                && ((RecyclerView) set.getFragment(R.id.device_set_layout_fl).getView().findViewById(R.id.device_set_layout_rl)).getChildCount() > 0);
        return set.getFragment(R.id.device_set_layout_fl);
    }

    /** Leaves the page and the settings for the device list. */
    private void closeSettings() throws Exception {
        activity.onBackPressed();
        waitFor(() -> true);
        activity.onBackPressed();
        waitFor(() -> activity.getCurFragmentById() instanceof I8HDeviceFragment);
    }

    /**
     * Matches titles only among laid-out rows. When no row matches, it throws an AssertionError
     * carrying the title, so the failing row is named in the report.
     */
    private static View row(Fragment page, String title) {
        RecyclerView rows = page.getView().findViewById(R.id.device_set_layout_rl);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.device_set_item_title)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError(title);
    }

    private static String value(Fragment page, String title) {
        return ((TextView) row(page, title).findViewById(R.id.device_set_item_content)).getText().toString();
    }

    /**
     * Submits a value without waiting for the row to change. This suits inputs the page is
     * expected to reject, while edit adds the wait for accepted values.
     */
    private void type(Fragment page, String title, String value) {
        tap(row(page, title));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void edit(Fragment page, String title, String value) throws Exception {
        type(page, title, value);
        waitFor(() -> value.equals(value(page, title)));
    }

    /**
     * The toast record is cleared first so that an earlier success toast cannot end the wait. On
     * these pages the bottom button with id device_set_layout_delet_device is the save key.
     */
    private void save(Fragment page) throws Exception {
        ShadowToast.reset();
        tap(page.getView().findViewById(R.id.device_set_layout_delet_device));
        waitFor(() -> activity.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void timeIsReadAndSavedOnBothKinds() throws Exception {
        Fragment page = openPage("Door", "Time settings");
        // The camera's time zone is given in minutes and matches the clock's offset: 480 minutes
        // is 8 h, which gives "+08:00".
        assertEquals("480", value(page, "Time zone"));
        assertTrue(value(page, "Device time").endsWith("+08:00"));
        edit(page, "Device time", "2030-01-02T03:04:05+08:00");
        edit(page, "NTP server", "ntp.example.org");
        // -330 minutes is -(5 × 60 + 30), so after reopening the clock must end in "-05:30".
        edit(page, "Time zone", "-330");
        save(page);
        closeSettings();
        page = openPage("Door", "Time settings");
        // Only the prefix up to the tens of minutes is checked, so the few seconds that pass
        // before reopening do not break the assertion.
        assertTrue(value(page, "Device time").startsWith("2030-01-02T03:0"));
        assertTrue(value(page, "Device time").endsWith("-05:30"));
        assertEquals("ntp.example.org", value(page, "NTP server"));
        closeSettings();

        page = openPage("Yard", "Time settings");
        // The recorder reports time zone "21" with a "+09:00" clock, and after saving "13" the
        // clock shows "+01:00". Only these pairs are checked.
        assertEquals("21", value(page, "Time zone"));
        assertTrue(value(page, "Device time").endsWith("+09:00"));
        edit(page, "Time zone", "13");
        save(page);
        closeSettings();
        page = openPage("Yard", "Time settings");
        assertTrue(value(page, "Device time").endsWith("+01:00"));

        // Both inputs are expected to be refused: "x" as a time zone, and a time with a space
        // instead of "T" and no offset. The wait counts two toasts, the latest must be data_error,
        // and the time zone row keeps "13".
        ShadowToast.reset();
        type(page, "Time zone", "x");
        type(page, "Device time", "2030-01-02 03:04");
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(activity.getString(R.string.data_error), ShadowToast.getTextOfLatestToast());
        assertEquals("13", value(page, "Time zone"));
    }

    @Test
    public void aTimeStepTheDeviceRefusesIsShown() throws Exception {
        // the NTP settings are saved but the clock refuses a month 13
        Fragment page = openPage("Door", "Time settings");
        // The month is 13, so the save must end with save_fail rather than save_success.
        edit(page, "Device time", "2030-13-02T03:04:05+08:00");
        ShadowToast.reset();
        tap(page.getView().findViewById(R.id.device_set_layout_delet_device));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.save_fail), ShadowToast.getTextOfLatestToast());
        closeSettings();

        // a recorder that refuses the NTP read still shows its clock
        page = openPage("Shed", "Time settings");
        // Shed's clock is still read and shows "+00:00", while its NTP row stays empty.
        assertTrue(value(page, "Device time").endsWith("+00:00"));
        assertEquals("", value(page, "NTP server"));
    }

    @Test
    public void daylightSavingIsReadAndSavedOnBothKinds() throws Exception {
        Fragment page = openPage("Door", "Daylight saving time");
        // The camera starts at offset 60 and March, week 2, 02:00. After the start month and end
        // time are saved, the offset must still read 60, so saving leaves rows that were not
        // edited unchanged.
        assertEquals("60", value(page, "Offset (minutes)"));
        assertEquals("3", value(page, "Start month"));
        assertEquals("2", value(page, "Start week"));
        assertEquals("02:00", value(page, "Start time"));
        edit(page, "Start month", "4");
        edit(page, "End time", "03:30");
        save(page);
        closeSettings();
        page = openPage("Door", "Daylight saving time");
        assertEquals("4", value(page, "Start month"));
        assertEquals("03:30", value(page, "End time"));
        assertEquals("60", value(page, "Offset (minutes)"));
        closeSettings();

        page = openPage("Yard", "Daylight saving time");
        // The recorder's page has an on/off row the camera page lacks, and its start week reads 5.
        assertEquals("1", value(page, "Daylight saving (1 on, 0 off)"));
        assertEquals("5", value(page, "Start week"));
        edit(page, "Offset (minutes)", "30");
        edit(page, "End month", "11");
        save(page);
        closeSettings();
        page = openPage("Yard", "Daylight saving time");
        assertEquals("30", value(page, "Offset (minutes)"));
        assertEquals("11", value(page, "End month"));
    }

    @Test
    public void aRefusedReadShowsTheFailure() throws Exception {
        // The toast record is cleared before the tap so that only this read's failure can match.
        // The page must then show http_error_code_1001 and hold zero rows.
        ShadowToast.reset();
        DeviceSet4DirectFragment set = openSettings(activity, "Porch");
        tapRow(set.getView(), "Daylight saving time");
        waitFor(() -> activity.getString(R.string.http_error_code_1001).equals(ShadowToast.getTextOfLatestToast()));
        Fragment page = set.getFragment(R.id.device_set_layout_fl);
        assertEquals(0, ((RecyclerView) page.getView().findViewById(R.id.device_set_layout_rl)).getChildCount());
    }

    @Test
    public void networkShowsEachKindsSettings() throws Exception {
        Fragment page = openPage("Door", "Network");
        assertEquals("127.0.0.11", value(page, "IP address"));
        assertEquals("554", value(page, "RTSP port"));
        closeSettings();

        // The recorder's page has a "Network card" row; tapping it switches from LAN1 to LAN2
        // directly, without a prompt, and the IP row then shows that card's address. For this
        // reason it is tapped rather than typed.
        Fragment nvr = openPage("Yard", "Network");
        assertEquals("LAN1", value(nvr, "Network card"));
        assertEquals("127.0.0.12", value(nvr, "IP address"));
        tap(row(nvr, "Network card"));
        waitFor(() -> "LAN2".equals(value(nvr, "Network card")) && "127.0.1.12".equals(value(nvr, "IP address")));
        assertEquals("1", value(nvr, "Automatic DNS (1 on, 0 off)"));
    }

    @Test
    public void channelsShowTheirBitrates() throws Exception {
        Fragment page = openPage("Door", "Channels");
        // Each channel row is formatted from channel_rate with two rate strings. The camera's
        // rates use "Mbps"/"Kbps" and the recorder's use "Kbs", exactly as written.
        assertEquals(activity.getString(R.string.channel_rate, "4Mbps", "1024Kbps"), value(page, "CH01"));
        closeSettings();

        Fragment nvr = openPage("Yard", "Channels");
        // openPage returns after the first row, so the recorder's four channel rows are awaited
        // here before CH04 is read.
        waitFor(() -> ((RecyclerView) nvr.getView().findViewById(R.id.device_set_layout_rl)).getChildCount() == 4);
        assertEquals(activity.getString(R.string.channel_rate, "1024Kbs", "256Kbs"), value(nvr, "CH04"));
    }

    @Test
    public void diskFormatShowsProgressAndFreesTheDisk() throws Exception {
        Fragment nvr = openPage("Yard", "Storage");
        assertEquals(1, ((RecyclerView) nvr.getView().findViewById(R.id.device_set_layout_rl)).getChildCount());
        closeSettings();

        Fragment list = openPage("Door", "Storage");
        // disk_space takes two numbers, here 1200 and 30520. After formatting, both must read
        // 30520.
        assertEquals(activity.getString(R.string.disk_space, 1200, 30520), value(list, "Disk 1"));
        // Tapping the disk row replaces the page in the same container with
        // DiskInfo4DirectFragment, so the current settings fragment is fetched again to reach it.
        tap(row(list, "Disk 1"));
        DeviceSet4DirectFragment set = (DeviceSet4DirectFragment) activity.getCurFragmentById();
        waitFor(() -> set.getFragment(R.id.device_set_layout_fl) instanceof DiskInfo4DirectFragment
                && set.getFragment(R.id.device_set_layout_fl).getView() != null);
        Fragment disk = set.getFragment(R.id.device_set_layout_fl);
        tap(disk.getView().findViewById(R.id.device_set_layout_delet_device));
        // The format confirmation sits in the disk page's own child fragment manager, not in the
        // settings page's manager.
        waitFor(() -> disk.getChildFragmentManager().findFragmentByTag("SureCancleDialogFragment") != null
                && disk.getChildFragmentManager().findFragmentByTag("SureCancleDialogFragment").getView() != null);
        tap(disk.getChildFragmentManager().findFragmentByTag("SureCancleDialogFragment").getView().findViewById(R.id.sure_cancle_dialog_layout_sure));
        waitFor(() -> "100%".equals(value(disk, "Format progress")) && "30520".equals(value(disk, "Free space (MB)")));
        activity.onBackPressed();
        // list still refers to the storage page shown before the disk page. After the back press,
        // its Disk 1 row must update to the freed space.
        waitFor(() -> activity.getString(R.string.disk_space, 30520, 30520).equals(value(list, "Disk 1")));
    }
}
