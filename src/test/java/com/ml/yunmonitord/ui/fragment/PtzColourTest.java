/*
 * Robolectric tests of the PTZ and colour panels of the live view, run with the IPC device and a
 * second camera named Porch. openLive taps a device card and waits for the first tile to load;
 * openPtz and openColour then tap a key and wait for the matching fragment in the live view's
 * child container. Camera state is read through reflection from the private static devices array
 * of I8HAPI, for serial I8HC2E1000001 and its channel 1, so tests check what the device holds and
 * not only the screen. Waits poll with waitFor, and holding a key uses wall time.
 */
package com.ml.yunmonitord.ui.fragment;

import android.Manifest;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.i8hsdk.I8H.I8HAPI;
import com.ml.yunmonitord.R;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;
import com.ml.yunmonitord.view.I8hPlayLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static com.ml.yunmonitord.AppTestSupport.IPC;
import static com.ml.yunmonitord.AppTestSupport.card;
import static com.ml.yunmonitord.AppTestSupport.resetSingletons;
import static com.ml.yunmonitord.AppTestSupport.startWithDevices;
import static com.ml.yunmonitord.AppTestSupport.tap;
import static com.ml.yunmonitord.AppTestSupport.waitFor;
import static com.ml.yunmonitord.ui.fragment.LiveViewTest.tiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PtzColourTest {

    /**
     * Porch, the second device; its colour key is expected to give the not-supported toast instead
     * of a panel.
     */
    private static final String[] PLAIN_IPC = {"I8HC2E1000003", "127.0.0.13", "80", "admin", "admin123", "Porch", "3"};

    private HomeAcitivty activity;
    private I8HMediaPlayFragment live;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        // Storage permissions are granted before the activity starts; the preset test checks that
        // a capture file exists.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = startWithDevices(IPC, PLAIN_IPC);
    }

    private void openLive(String name) throws Exception {
        tap(card(activity, name).findViewById(R.id.device_device_bg));
        waitFor(() -> activity.getCurFragmentById() instanceof I8HMediaPlayFragment
                && !tiles(activity.getCurFragmentById().getView()).isEmpty());
        live = (I8HMediaPlayFragment) activity.getCurFragmentById();
        I8hPlayLayout tile = tiles(live.getView()).get(0);
        // The tile's progress view turns GONE once its stream has loaded.
        waitFor(() -> tile.findViewById(R.id.i8h_play_layout_progress).getVisibility() == View.GONE);
    }

    /** The camera of the stand-in device's channel 1: x, y, zoom, presets, cruises, running. */
    private static JSONObject camera(String serial) throws Exception {
        // get(null) reads the static field; the device is found by its SerialNo, and null comes
        // back when it is missing or has no camera object yet.
        Field field = I8HAPI.class.getDeclaredField("devices");
        field.setAccessible(true);
        JSONArray devices = (JSONArray) field.get(null);
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.getJSONObject(i);
            if (serial.equals(device.getString("SerialNo"))) {
                JSONObject cameras = device.optJSONObject("camera");
                return cameras == null ? null : cameras.optJSONObject("1");
            }
        }
        return null;
    }

    private static int position(String axis) throws Exception {
        // A camera not created yet reads as 0 on every axis, the value DeviceSim.camera gives a
        // new camera, so a first move still compares against 0.
        JSONObject camera = camera("I8HC2E1000001");
        return camera == null ? 0 : camera.getInt(axis);
    }

    private Fragment openPtz() throws Exception {
        // The wait needs both the PTZ fragment in the child container and its view, since the
        // panel's keys are looked up in that view.
        tap(live.getView().findViewById(R.id.media_play_layout_ptz));
        waitFor(() -> live.getFragment(R.id.media_play_layout_child_fl) instanceof I8HMediaPTZControlFragment
                && live.getFragment(R.id.media_play_layout_child_fl).getView() != null);
        return live.getFragment(R.id.media_play_layout_child_fl);
    }

    /** Holds a key for a moment. */
    private static void hold(View key) throws Exception {
        // The down and up events carry times 400 ms apart, and 400 ms of wall time also passes
        // between them, since the device moves by wall time while a key is held.
        long now = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        long end = System.currentTimeMillis() + 400;
        waitFor(() -> System.currentTimeMillis() > end);
        key.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Holds a key and waits until the camera has moved that way and stopped. */
    private void move(View panel, int keyId, String axis, int sign) throws Exception {
        // The wait needs a change with the expected sign (before 0 and now 12 gives signum 1 for
        // right) and no moving key left, which shows the stop reached the device.
        int before = position(axis);
        hold(panel.findViewById(keyId));
        waitFor(() -> Integer.signum(position(axis) - before) == sign && !camera("I8HC2E1000001").has("moving"));
    }

    @Test
    public void everyDirectionMovesTheCameraAndStops() throws Exception {
        openLive("Door");
        View panel = openPtz().getView();
        move(panel, R.id.remote_control_right, "x", 1);
        // 300 ms after the stop, x must be unchanged, so the camera does not keep moving after the
        // key is released.
        int x = position("x");
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(x, position("x"));
        move(panel, R.id.remote_control_left, "x", -1);
        // Up raises y and down lowers it; zoom in raises zoom and zoom out lowers it.
        move(panel, R.id.remote_control_up, "y", 1);
        move(panel, R.id.remote_control_down, "y", -1);
        move(panel, R.id.remote_control_zoom_in, "zoom", 1);
        move(panel, R.id.remote_control_zoom_out, "zoom", -1);
    }

    /** Saves the camera's position as the next preset of the cruise, numbered preset. */
    private void savePreset(View panel, int slot, int preset) throws Exception {
        // The slot is found by its index in the points row; tapping it opens the preset dialog,
        // looked up by its tag in the live view's child fragment manager.
        tap(((LinearLayout) panel.findViewById(R.id.ptz_layout_points)).getChildAt(slot));
        waitFor(() -> live.getChildFragmentManager().findFragmentByTag("PresetPorintDialogFragment") != null
                && live.getChildFragmentManager().findFragmentByTag("PresetPorintDialogFragment").getView() != null);
        View dialog = live.getChildFragmentManager().findFragmentByTag("PresetPorintDialogFragment").getView();
        ((EditText) dialog.findViewById(R.id.preset_point_layout_number)).setText(String.valueOf(preset));
        tap(dialog.findViewById(R.id.sure_cancle_dialog_layout_sure));
        TextView slotView = (TextView) ((LinearLayout) panel.findViewById(R.id.ptz_layout_points)).getChildAt(slot);
        // The slot shows the preset number once the save has gone through.
        waitFor(() -> String.valueOf(preset).equals(slotView.getText().toString()));
    }

    @Test
    public void presetsAndCruiseWork() throws Exception {
        openLive("Door");
        View panel = openPtz().getView();
        // Preset 7 is saved after moving right with y still 0, and preset 9 after also moving up,
        // so the two differ in y.
        move(panel, R.id.remote_control_right, "x", 1);
        savePreset(panel, 0, 7);
        int x7 = position("x");
        move(panel, R.id.remote_control_up, "y", 1);
        savePreset(panel, 1, 9);
        int y9 = position("y");
        // Saving the presets must also leave a file at the path getLocalCaptureURL(1) gives.
        assertTrue(new java.io.File(live.getLocalCaptureURL(1)).exists());

        move(panel, R.id.remote_control_left, "x", -1);
        // Tapping the first slot calls preset 7, so after the move left the camera must return to
        // x7 and to y 0.
        tap(((LinearLayout) panel.findViewById(R.id.ptz_layout_points)).getChildAt(0));
        waitFor(() -> position("x") == x7 && position("y") == 0);

        // Using the cruise shows the running label for cruise 1 and sets running to 1 on the
        // device.
        tap(panel.findViewById(R.id.ptz_layout_cruise_use));
        TextView cruise = panel.findViewById(R.id.ptz_layout_cruise);
        waitFor(() -> activity.getString(R.string.cruise_running, 1).equals(cruise.getText().toString()));
        assertEquals(1, camera("I8HC2E1000001").getInt("running"));

        // Deleting the cruise resets the first slot to + and the label to the idle cruise text,
        // while preset 9 stays on the device with the y it was saved with.
        tap(panel.findViewById(R.id.ptz_layout_cruise_delete));
        TextView first = (TextView) ((LinearLayout) panel.findViewById(R.id.ptz_layout_points)).getChildAt(0);
        waitFor(() -> "+".equals(first.getText().toString()) && activity.getString(R.string.cruise, 1).equals(cruise.getText().toString()));
        assertEquals(y9, camera("I8HC2E1000001").getJSONObject("presets").getJSONObject("9").getInt("y"));
    }

    private Fragment openColour() throws Exception {
        tap(live.getView().findViewById(R.id.media_play_layout_colour));
        waitFor(() -> live.getFragment(R.id.media_play_layout_child_fl) instanceof I8HMediaPlayColourFragment
                && live.getFragment(R.id.media_play_layout_child_fl).getView() != null);
        return live.getFragment(R.id.media_play_layout_child_fl);
    }

    @Test
    public void colourIsReadAndSaved() throws Exception {
        openLive("Door");
        View panel = openColour().getView();
        SeekBar brightness = panel.findViewById(R.id.colour_layout_brightness);
        // The panel starts from the device's value, 50.
        assertEquals(50, brightness.getProgress());
        brightness.setProgress(80);
        // setProgress alone does not call onStopTrackingTouch, so the test calls the listener
        // itself; only then is 80 expected on the device under the key Brigthness.
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        waitFor(() -> camera("I8HC2E1000001") != null && camera("I8HC2E1000001").getJSONObject("VideoEffect").getInt("Brigthness") == 80);
        // Back closes the panel; reopening must read 80 from the device while hue keeps its 50.
        activity.onBackPressed();
        waitFor(() -> live.getFragment(R.id.media_play_layout_child_fl) == null);
        panel = openColour().getView();
        assertEquals(80, ((SeekBar) panel.findViewById(R.id.colour_layout_brightness)).getProgress());
        assertEquals(50, ((SeekBar) panel.findViewById(R.id.colour_layout_hue)).getProgress());

        // The first back closes the panel and the second leaves the live view for the device list.
        activity.onBackPressed();
        waitFor(() -> live.getFragment(R.id.media_play_layout_child_fl) == null);
        activity.onBackPressed();
        waitFor(() -> activity.getCurFragmentById() instanceof I8HDeviceFragment);
        // Porch's colour key only shows equipment_not_supported and leaves the child container
        // empty.
        openLive("Porch");
        ShadowToast.reset();
        tap(live.getView().findViewById(R.id.media_play_layout_colour));
        waitFor(() -> activity.getString(R.string.equipment_not_supported).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, live.getFragment(R.id.media_play_layout_child_fl));
    }
}
