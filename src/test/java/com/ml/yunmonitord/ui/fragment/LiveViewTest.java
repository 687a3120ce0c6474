/*
 * Robolectric tests check the live view's playback: one tile for the camera "Door", split layouts
 * and channel selection for the recorder "Yard", double-tap zoom, full screen, and saving the
 * device cover image. setUp gives ShadowMediaCodec an "video/avc" decoder whose callback counts
 * frames in decoded, then starts the activity with both devices. Streaming is observed through
 * I8HAPI's static "streams" map, read by reflection and reduced to sorted channel labels. tiles
 * collects the I8hPlayLayout views and gives any tile that lacks one a SurfaceTexture.
 * LiveToolsTest reuses tiles and waitForStreams.
 */
package com.ml.yunmonitord.ui.fragment;

import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.i8hsdk.I8H.I8HAPI;
import com.ml.yunmonitord.R;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;
import com.ml.yunmonitord.util.FileNameUtils;
import com.ml.yunmonitord.view.I8hPlayLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.ml.yunmonitord.AppTestSupport.IPC;
import static com.ml.yunmonitord.AppTestSupport.NVR;
import static com.ml.yunmonitord.AppTestSupport.card;
import static com.ml.yunmonitord.AppTestSupport.resetSingletons;
import static com.ml.yunmonitord.AppTestSupport.startWithDevices;
import static com.ml.yunmonitord.AppTestSupport.tap;
import static com.ml.yunmonitord.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LiveViewTest {

    private HomeAcitivty activity;

    /** Frames that reached the (stand-in) hardware decoder. */
    static final java.util.concurrent.atomic.AtomicInteger decoded = new java.util.concurrent.atomic.AtomicInteger();

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        // The CodecConfig arguments are the input buffer size, 1 << 20 = 1048576 bytes, then the
        // output buffer size, 64, and then the callback that runs for each buffer the decoder
        // processes.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(1 << 20, 64, (in, out) -> decoded.incrementAndGet()));
        activity = startWithDevices(IPC, NVR);
    }

    /** The channels the stand-in streams now, sorted, with "m" for a main stream. */
    static List<String> streams() throws Exception {
        Field field = I8HAPI.class.getDeclaredField("streams");
        field.setAccessible(true);
        List<String> list = new ArrayList<>();
        for (Object stream : ((Map<?, ?>) field.get(null)).values()) {
            Field channel = stream.getClass().getDeclaredField("channel");
            Field main = stream.getClass().getDeclaredField("mainStream");
            channel.setAccessible(true);
            main.setAccessible(true);
            list.add(channel.get(stream) + (main.getBoolean(stream) ? "m" : ""));
        }
        Collections.sort(list);
        return list;
    }

    /** The tiles of the live view, their surfaces made available as the renderer would. */
    static List<I8hPlayLayout> tiles(View root) {
        List<I8hPlayLayout> tiles = new ArrayList<>();
        collect(root, tiles);
        for (I8hPlayLayout tile : tiles) {
            if (tile.getSurfaceDraw() == null) {
                tile.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 192);
            }
        }
        return tiles;
    }

    /**
     * Depth-first in child order, so the list index follows layout order. The search does not go
     * inside an I8hPlayLayout it has already taken.
     */
    private static void collect(View view, List<I8hPlayLayout> tiles) {
        if (view instanceof I8hPlayLayout) {
            tiles.add((I8hPlayLayout) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), tiles);
            }
        }
    }

    I8HMediaPlayFragment openLive(String name) throws Exception {
        tap(card(activity, name).findViewById(R.id.device_device_bg));
        // The wait needs both the live fragment and at least one tile found by tiles, so every
        // tile has a surface by the time it returns.
        waitFor(() -> activity.getCurFragmentById() instanceof I8HMediaPlayFragment
                && !tiles(activity.getCurFragmentById().getView()).isEmpty());
        return (I8HMediaPlayFragment) activity.getCurFragmentById();
    }

    @Test
    public void ipcPlaysInOneTile() throws Exception {
        I8HMediaPlayFragment live = openLive("Door");
        waitForStreams("1");
        I8hPlayLayout tile = tiles(live.getView()).get(0);
        waitFor(() -> tile.findViewById(R.id.i8h_play_layout_progress).getVisibility() == View.GONE);
        final int before = decoded.get();
        // More than ten new decoded frames show that video is reaching the decoder, and not just
        // that the stream is open.
        waitFor(() -> decoded.get() > before + 10);
        activity.onBackPressed();
        // Going back to the list must close every stream.
        waitFor(() -> activity.getCurFragmentById() instanceof I8HDeviceFragment && streams().isEmpty());
    }

    /** Waits for the stand-in to stream just these channels. */
    static void waitForStreams(String... channels) throws Exception {
        List<String> expected = Arrays.asList(channels);
        Collections.sort(expected);
        waitFor(() -> streams().equals(expected));
    }

    /** Taps a key of the function bar below the video. */
    private void tapKey(I8HMediaPlayFragment live, int id) throws Exception {
        waitFor(() -> live.getView().findViewById(id) != null);
        tap(live.getView().findViewById(id));
    }

    /** Chooses a split in the split panel. */
    private void split(I8HMediaPlayFragment live, int keyId) throws Exception {
        // The split panel key is tapped only when the child container is empty; otherwise the
        // panel is taken as already shown, and the method just waits for the requested split key.
        if (live.getFragment(R.id.media_play_layout_child_fl) == null) {
            tapKey(live, R.id.media_play_layout_screen_spilt);
        }
        waitFor(() -> live.getView().findViewById(keyId) != null);
        tap(live.getView().findViewById(keyId));
    }

    @Test
    public void recorderSplitsAndSelectsChannels() throws Exception {
        I8HMediaPlayFragment live = openLive("Yard");
        waitForStreams("1", "2", "3", "4");
        List<I8hPlayLayout> tiles = tiles(live.getView());
        waitFor(() -> tiles.get(3).findViewById(R.id.i8h_play_layout_progress).getVisibility() == View.GONE);

        // the third tile, alone: its own channel
        tap(tiles.get(2));
        split(live, R.id.split_screen_layout_1);
        waitForStreams("3");
        // a swipe leads to the next channel
        tiles.get(0).onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 192);
        // A swipe of -200 moves the finger left from x 300 to x 100, which moves the single tile
        // on to channel 4.
        swipe(tiles.get(0), -200);
        waitForStreams("4");
        // back to four, from the shown channel on
        split(live, R.id.split_screen_layout_4);
        waitForStreams("1", "2", "3", "4");
        // Returning to four tiles starts at the channel that was shown, so tile 0 now shows "4".
        assertEquals("4", ((TextView) tiles.get(0).findViewById(R.id.i8h_play_layout_channel)).getText().toString());
        split(live, R.id.split_screen_layout_16);
        waitForStreams("1", "2", "3", "4");
        // The 16-tile split still streams only channels 1 to 4, yet shows the sixteenth tile.
        // Returning to four hides that tile again.
        assertEquals(View.VISIBLE, tiles.get(15).getVisibility());
        split(live, R.id.split_screen_layout_4);
        waitForStreams("1", "2", "3", "4");
        assertEquals(View.GONE, tiles.get(15).getVisibility());
    }

    /**
     * Sends only a DOWN at (300, 100) and an UP 100 ms later at (300 + dx, 100), with no MOVE
     * events in between.
     */
    private static void swipe(View view, float dx) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 300 + dx, 100, 0));
    }

    @Test
    public void doubleTapZoomsOneTileAndBack() throws Exception {
        I8HMediaPlayFragment live = openLive("Yard");
        waitForStreams("1", "2", "3", "4");
        List<I8hPlayLayout> tiles = tiles(live.getView());
        waitFor(() -> tiles.get(1).findViewById(R.id.i8h_play_layout_progress).getVisibility() == View.GONE);
        // Two clicks in a row on tile 1 zoom it, so only channel 2 streams and tile 0 is hidden.
        // The same pair of clicks restores all four.
        tap(tiles.get(1));
        tiles.get(1).performClick();
        waitForStreams("2");
        assertEquals(View.GONE, tiles.get(0).getVisibility());
        tap(tiles.get(1));
        tiles.get(1).performClick();
        waitForStreams("1", "2", "3", "4");
        assertEquals(View.VISIBLE, tiles.get(0).getVisibility());
    }

    @Test
    public void channelPanelAndStreamKeyRestartTheSelectedTile() throws Exception {
        I8HMediaPlayFragment live = openLive("Yard");
        waitForStreams("1", "2", "3", "4");
        split(live, R.id.split_screen_layout_1);
        waitForStreams("1");
        tap(live.getView().findViewById(R.id.media_play_layout_switch_channel));
        waitFor(() -> live.getFragment(R.id.media_play_layout_child_fl) instanceof I8hMediaPlayChannelFragment
                && live.getFragment(R.id.media_play_layout_child_fl).getView() != null);
        GridView grid = live.getFragment(R.id.media_play_layout_child_fl).getView().findViewById(R.id.item_device_group_ch_gv);
        // The channel panel's grid has one entry per channel, and the entry for the shown channel,
        // here the first, is activated. After another channel is tapped, the activation moves to
        // that entry.
        waitFor(() -> grid.getChildCount() == 4 && grid.getChildAt(0).isActivated());
        tap(grid.getChildAt(1));
        waitForStreams("2");
        waitFor(() -> grid.getChildAt(1).isActivated() && !grid.getChildAt(0).isActivated());

        waitFor(() -> tiles(live.getView()).get(0).findViewById(R.id.i8h_play_layout_progress).getVisibility() == View.GONE);
        tapKey(live, R.id.media_play_layout_definition);
        // The definition key restarts the selected channel on its main stream, "2m", and the key's
        // label changes to definition_hd.
        waitForStreams("2m");
        assertEquals(live.getString(R.string.definition_hd), ((TextView) live.getView().findViewById(R.id.media_play_layout_definition)).getText().toString());
    }

    @Test
    public void fullScreenAndBackRestoreTheLayout() throws Exception {
        I8HMediaPlayFragment live = openLive("Door");
        waitForStreams("1");
        tapKey(live, R.id.media_play_layout_video);
        tap(live.getView().findViewById(R.id.media_play_layout_full_screen));
        waitFor(() -> live.getView().findViewById(R.id.media_play_landscape_funcation_layout_top) != null);
        // Full screen asks for landscape and hides the title. Back leaves full screen, not the
        // live view: portrait, the title and the icon row come back, and channel 1 keeps
        // streaming.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, live.getView().findViewById(R.id.mediaplay_layout_title).getVisibility());
        activity.onBackPressed();
        waitFor(() -> live.getView().findViewById(R.id.media_play_landscape_funcation_layout_top) == null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, live.getView().findViewById(R.id.mediaplay_layout_title).getVisibility());
        assertEquals(View.VISIBLE, live.getView().findViewById(R.id.media_play_layout_icon_root).getVisibility());
        waitForStreams("1");
    }

    @Test
    public void playingSavesTheDeviceCover() throws Exception {
        // No cover exists for the camera before it plays, so an empty name shows that the cover is
        // missing.
        assertEquals("", FileNameUtils.containScreenShotCoverFileName("I8HC2E1000001"));
        openLive("Door");
        waitFor(() -> !FileNameUtils.containScreenShotCoverFileName("I8HC2E1000001").isEmpty());
        // The cover found by its serial must be an image that BitmapFactory can decode.
        assertTrue(BitmapFactory.decodeFile(FileNameUtils.containScreenShotCoverFileName("I8HC2E1000001")) != null);
        activity.onBackPressed();
        waitFor(() -> activity.getCurFragmentById() instanceof I8HDeviceFragment && streams().isEmpty());
    }
}
