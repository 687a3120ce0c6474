/*
 * Tests the AI settings pages reached from a device's settings page, for three devices started
 * already logged in: IPC, the recorder NVR, and PLAIN_IPC. openAI and openPage walk down to a
 * page, edit changes a row through its input dialog, save taps the page's save button and returns
 * the toast text, and back pops sub-pages until the AI list shows again. The tests check which
 * detection pages each device may open, and that saved sensitivity, area and arming-time values
 * are read back after reopening, while out-of-range values are refused with save_fail.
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

/**
 * row() only searches laid-out children, so the tall screen keeps every row of these lists laid
 * out and findable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class DeviceAITest {

    /** A single-channel IPC without smart abilities. */
    private static final String[] PLAIN_IPC = {"I8HC2E1000003", "127.0.0.13", "80", "admin", "admin123", "Porch", "3"};

    private HomeAcitivty activity;

    @Before
    public void setUp() throws Exception {
        // Must come before startWithDevices, which builds the app on the new singletons.
        resetSingletons();
        activity = startWithDevices(IPC, NVR, PLAIN_IPC);
    }

    /** Opens the AI settings of the device from its settings page. */
    private DeviceAI4DirectFragment openAI(String device) throws Exception {
        DeviceSet4DirectFragment set = openSettings(activity, device);
        tapRow(set.getView(), "AI settings");
        // Waits until the AI list shows its two rows.
        waitFor(() -> activity.getCurFragmentById() instanceof DeviceAI4DirectFragment
                && ((RecyclerView) activity.getCurFragmentById().getView().findViewById(R.id.device_ai_layout_rl)).getChildCount() == 2);
        // Waits for the abilities to load, since they decide which rows open a page.
        waitFor(() -> ((DeviceAI4DirectFragment) activity.getCurFragmentById()).mAbilityList != null);
        return (DeviceAI4DirectFragment) activity.getCurFragmentById();
    }

    /**
     * Returns null if no laid-out row has this title; tapping that null then throws.
     */
    private static View row(View page, int listId, String title) {
        RecyclerView rows = page.findViewById(listId);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.device_set_item_title)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps a row of the AI list and waits for the page it opens, with that row. */
    private Fragment openPage(DeviceAI4DirectFragment ai, String title, String pageRow) throws Exception {
        tap(row(ai.getView(), R.id.device_ai_layout_rl, title));
        return waitForPage(ai, pageRow);
    }

    private Fragment waitForPage(DeviceAI4DirectFragment ai, String pageRow) throws Exception {
        // The sub-page lives in device_ai_layout_fl. Waiting for a known row of it tells which
        // page opened, not just that one did.
        waitFor(() -> ai.getFragment(R.id.device_ai_layout_fl) != null && ai.getFragment(R.id.device_ai_layout_fl).getView() != null
                && row(ai.getFragment(R.id.device_ai_layout_fl).getView(), R.id.device_set_layout_rl, pageRow) != null);
        return ai.getFragment(R.id.device_ai_layout_fl);
    }

    private static String value(Fragment page, String title) {
        return ((TextView) row(page.getView(), R.id.device_set_layout_rl, title).findViewById(R.id.device_set_item_content)).getText().toString();
    }

    private void edit(Fragment page, String title, String value) throws Exception {
        tap(row(page.getView(), R.id.device_set_layout_rl, title));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the row shows the new value, so the next step sees it.
        waitFor(() -> value.equals(value(page, title)));
    }

    /** Saves and waits for the toast that tells how it went. */
    private String save(Fragment page) throws Exception {
        ShadowToast.reset();
        // device_set_layout_delet_device is the save button on these pages.
        tap(page.getView().findViewById(R.id.device_set_layout_delet_device));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Back to the AI list, a page at a time. */
    private void back(DeviceAI4DirectFragment ai) throws Exception {
        // One back press pops one sub-page; the loop ends when the container is empty.
        while (ai.getFragment(R.id.device_ai_layout_fl) != null) {
            activity.onBackPressed();
            waitFor(() -> true);
        }
    }

    @Test
    public void abilitiesDecideWhichDetectionOpens() throws Exception {
        DeviceAI4DirectFragment ai = openAI("Door");
        openPage(ai, "Person detection", "Sensitivity (1-100)");
        back(ai);
        openPage(ai, "E-bike detection", "Sensitivity (1-100)");
        back(ai);
        activity.onBackPressed();
        // The first press leaves the AI page and the second leaves the settings page, back to the
        // device list.
        activity.onBackPressed();
        waitFor(() -> activity.getCurFragmentById() instanceof I8HDeviceFragment);

        ai = openAI("Porch");
        ShadowToast.reset();
        tap(row(ai.getView(), R.id.device_ai_layout_rl, "E-bike detection"));
        waitFor(() -> activity.getString(R.string.not_support_this_feature).equals(ShadowToast.getTextOfLatestToast()));
        // Porch has no e-bike ability, so only the not_support_this_feature toast appears and no
        // page opens.
        assertEquals(null, ai.getFragment(R.id.device_ai_layout_fl));
        activity.onBackPressed();
        activity.onBackPressed();
        waitFor(() -> activity.getCurFragmentById() instanceof I8HDeviceFragment);

        ai = openAI("Yard");
        // The recorder also opens person detection.
        openPage(ai, "Person detection", "Sensitivity (1-100)");
    }

    @Test
    public void detectionSettingsAreSavedAndReadBack() throws Exception {
        DeviceAI4DirectFragment ai = openAI("Door");
        Fragment page = openPage(ai, "Person detection", "Audio alarm (1 on, 0 off)");
        assertEquals("60", value(page, "Sensitivity (1-100)"));
        // 150 is outside 1-100, so the save that follows fails.
        edit(page, "Sensitivity (1-100)", "150");
        assertEquals(activity.getString(R.string.save_fail), save(page));
        edit(page, "Sensitivity (1-100)", "75");
        edit(page, "Audio alarm (1 on, 0 off)", "1");
        ShadowToast.reset();
        tap(page.getView().findViewById(R.id.device_set_layout_delet_device));
        // This save leads to two toasts, and the later one must be save_success.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        back(ai);
        page = openPage(ai, "Person detection", "Audio alarm (1 on, 0 off)");
        // Reopening reads both saved values back.
        assertEquals("75", value(page, "Sensitivity (1-100)"));
        assertEquals("1", value(page, "Audio alarm (1 on, 0 off)"));
    }

    @Test
    public void areaIsSavedAndReadBack() throws Exception {
        DeviceAI4DirectFragment ai = openAI("Door");
        Fragment set = openPage(ai, "E-bike detection", "Detection area");
        tap(row(set.getView(), R.id.device_set_layout_rl, "Detection area"));
        Fragment zone = waitForPage(ai, "Left (%)");
        assertEquals("10", value(zone, "Left (%)"));
        // 95 is refused when saved, while 20 is accepted.
        edit(zone, "Left (%)", "95");
        assertEquals(activity.getString(R.string.save_fail), save(zone));
        edit(zone, "Left (%)", "20");
        edit(zone, "Bottom (%)", "60");
        assertEquals(activity.getString(R.string.save_success), save(zone));
        back(ai);
        set = openPage(ai, "E-bike detection", "Detection area");
        tap(row(set.getView(), R.id.device_set_layout_rl, "Detection area"));
        zone = waitForPage(ai, "Left (%)");
        assertEquals("20", value(zone, "Left (%)"));
        assertEquals("60", value(zone, "Bottom (%)"));
    }

    @Test
    public void armingTimeIsSavedAndReadBack() throws Exception {
        DeviceAI4DirectFragment ai = openAI("Door");
        Fragment set = openPage(ai, "Person detection", "Arming time");
        assertEquals("00:00 - 23:59", value(set, "Arming time"));
        tap(row(set.getView(), R.id.device_set_layout_rl, "Arming time"));
        Fragment time = waitForPage(ai, "Start");
        edit(time, "Start", "07:30");
        assertEquals(activity.getString(R.string.save_success), save(time));
        back(ai);
        set = openPage(ai, "Person detection", "Arming time");
        // Only the start was changed, so the end keeps 23:59.
        assertEquals("07:30 - 23:59", value(set, "Arming time"));
        back(ai);
        set = openPage(ai, "E-bike detection", "Arming time");
        // E-bike detection keeps its own arming time, which the person-detection save did not
        // change.
        assertEquals("08:00 - 20:00", value(set, "Arming time"));
    }
}
