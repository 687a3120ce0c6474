/*
 * Robolectric tests drive the device settings page of the home activity for a camera card ("Door")
 * and a recorder card ("Yard"), covering the basic-information rows, renaming, deleting and
 * rebooting. Each test resets the singletons, starts a fresh activity with the IPC and NVR
 * devices, and then works through AppTestSupport helpers that open a card's settings by name, tap
 * rows by title and poll with waitFor. Outcomes are checked in three places: the on-screen views,
 * the DB and IPDirectConnectionController singletons, and, for reboots, a static "devices" JSON
 * array that is read from I8HAPI by reflection.
 */
package com.ml.yunmonitord.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.i8hsdk.I8H.I8HAPI;
import com.ml.yunmonitord.R;
import com.ml.yunmonitord.controller.IPDirectConnectionController;
import com.ml.yunmonitord.sql.DB;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static com.ml.yunmonitord.AppTestSupport.IPC;
import static com.ml.yunmonitord.AppTestSupport.NVR;
import static com.ml.yunmonitord.AppTestSupport.card;
import static com.ml.yunmonitord.AppTestSupport.openSettings;
import static com.ml.yunmonitord.AppTestSupport.tapRow;
import static com.ml.yunmonitord.AppTestSupport.resetSingletons;
import static com.ml.yunmonitord.AppTestSupport.startWithDevices;
import static com.ml.yunmonitord.AppTestSupport.tap;
import static com.ml.yunmonitord.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class DeviceSetTest {

    private HomeAcitivty activity;

    @Before
    public void setUp() throws Exception {
        // The reset runs before startWithDevices, so the activity built next begins from whatever
        // resetSingletons leaves plus exactly these two devices.
        resetSingletons();
        activity = startWithDevices(IPC, NVR);
    }

    /** The values of the base info page, by row. */
    private String[] baseInfo(String name) throws Exception {
        DeviceSet4DirectFragment set = openSettings(activity, name);
        tapRow(set.getView(), "Basic information");
        waitFor(() -> set.getFragment(R.id.device_set_layout_fl) != null && set.getFragment(R.id.device_set_layout_fl).getView() != null);
        RecyclerView rows = set.getFragment(R.id.device_set_layout_fl).getView().findViewById(R.id.device_set_layout_rl);
        // getChildCount counts only laid-out child views, so all 11 rows must fit on the tall
        // screen set in @Config for this wait to finish.
        waitFor(() -> rows.getChildCount() == 11);
        String[] values = new String[11];
        for (int i = 0; i < 11; i++) {
            values[i] = ((TextView) rows.getChildAt(i).findViewById(R.id.device_set_item_content)).getText().toString();
        }
        return values;
    }

    @Test
    public void baseInfoShowsEachDevicesOwnValues() throws Exception {
        String[] ipc = baseInfo("Door");
        assertEquals("IPC-2E1", ipc[0]);
        assertEquals("IPCAM", ipc[1]);
        assertEquals("I8HC2E1000001", ipc[3]);
        assertEquals("1", ipc[6]);
        assertEquals("V2.1.0", ipc[9]);

        // Leaves Door's page before opening Yard. The title's left button closes the child page,
        // the wait confirms the container is empty, and the back press then returns to the list so
        // baseInfo can open the second card.
        DeviceSet4DirectFragment set = (DeviceSet4DirectFragment) activity.getCurFragmentById();
        tap(set.getFragment(R.id.device_set_layout_fl).getView().findViewById(R.id.title_view_left));
        waitFor(() -> set.getFragment(R.id.device_set_layout_fl) == null);
        activity.onBackPressed();
        String[] nvr = baseInfo("Yard");
        assertEquals("NVR-4E2", nvr[0]);
        assertEquals("NVR", nvr[1]);
        assertEquals("4", nvr[6]);
        assertEquals("4", nvr[7]);
        assertEquals("V4.0.2", nvr[9]);
    }

    @Test
    public void renameShowsAndIsStored() throws Exception {
        DeviceSet4DirectFragment set = openSettings(activity, "Door");
        tapRow(set.getView(), "Device name");
        // The rename prompt is a plain AlertDialog, so findEdit reaches its text field through the
        // dialog's custom view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(dialog).setText("Porch");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView title = set.getView().findViewById(R.id.title_view_title);
        waitFor(() -> "Porch".equals(title.getText().toString()));
        // Stored names are keyed by user "0" and then by serial, so the renamed Door is looked up
        // under "I8HC2E1000001".
        assertEquals("Porch", DB.getInstance().queryI8HDeviceInfo("0").get("I8HC2E1000001").getDeviceName());
        activity.onBackPressed();
        card(activity, "Porch");
        // the app started again keeps the name
        resetSingletons();
        // After the reset, a newly built activity must still show a "Porch" card, which can only
        // come from the stored row. The variable activity still refers to the first activity, and
        // the steps below use it.
        card(Robolectric.buildActivity(HomeAcitivty.class).setup().get(), "Porch");

        // the add form's rules hold for a new name
        tap(card(activity, "Porch").findViewById(R.id.device_item_edit_name));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(dialog).setText("Porch-2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        // The stored name must still be "Porch" after "Porch-2" is submitted, so the list's rename
        // dialog has to refuse that name.
        assertEquals("Porch", DB.getInstance().queryI8HDeviceInfo("0").get("I8HC2E1000001").getDeviceName());
    }

    /**
     * Expects the dialog's custom view to be a ViewGroup whose first child is the EditText. Any
     * other layout makes the casts throw.
     */
    private static EditText findEdit(AlertDialog dialog) {
        return (EditText) ((android.view.ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
    }

    /** Confirms the SureCancleDialogFragment the settings page shows. */
    private void confirm(DeviceSet4DirectFragment set) throws Exception {
        waitFor(() -> {
            Fragment f = set.getChildFragmentManager().findFragmentByTag("SureCancleDialogFragment");
            return f != null && f.getView() != null;
        });
        tap(set.getChildFragmentManager().findFragmentByTag("SureCancleDialogFragment").getView().findViewById(R.id.sure_cancle_dialog_layout_sure));
    }

    @Test
    public void deleteRemovesTheDevice() throws Exception {
        // Yard is deleted, so afterwards only Door should remain in the list, in the DB and in the
        // controller.
        DeviceSet4DirectFragment set = openSettings(activity, "Yard");
        tap(set.getView().findViewById(R.id.device_set_layout_delet_device));
        confirm(set);
        waitFor(() -> activity.getCurFragmentById() instanceof I8HDeviceFragment);
        RecyclerView list = activity.findViewById(R.id.i8h_device_layout_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(DB.getInstance().queryI8HDeviceInfoExist("0", "I8HN4E2000002"));
        assertEquals(null, IPDirectConnectionController.getInstance().getDeviceInfo("I8HN4E2000002"));
    }

    @Test
    public void confirmedRebootReachesTheDevice() throws Exception {
        // The count is read before the reboot, so the test expects exactly one more reboot and
        // passes whatever the starting value was.
        final int before = reboots("I8HC2E1000001");
        DeviceSet4DirectFragment set = openSettings(activity, "Door");
        tapRow(set.getView(), "Reboot device");
        confirm(set);
        waitFor(() -> reboots("I8HC2E1000001") == before + 1);
        // A confirmed reboot leaves the user on the settings page instead of returning to the
        // list.
        assertTrue(activity.getCurFragmentById() instanceof DeviceSet4DirectFragment);
    }

    /** Reboots the stand-in device was asked for. */
    private static int reboots(String serial) throws Exception {
        Field field = I8HAPI.class.getDeclaredField("devices");
        field.setAccessible(true);
        JSONArray devices = (JSONArray) field.get(null);
        for (int i = 0; i < devices.length(); i++) {
            if (serial.equals(devices.getJSONObject(i).getString("SerialNo"))) {
                return devices.getJSONObject(i).optInt("reboots");
            }
        }
        return -1;
    }
}
