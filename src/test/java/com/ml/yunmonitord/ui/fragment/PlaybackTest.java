/*
 * Robolectric tests of the playback screen reached from the device list, run on a 360 by 800 dp
 * screen with the IPC and NVR devices. openPlayback walks the whole path: it taps a device card,
 * waits for the live view's first tile to load, taps the playback key, gives the playback view a
 * surface, then waits for one running replay whose clock has passed ten seconds. Results come from
 * two places: the replay map in a private static field of I8HAPI, read through reflection, and the
 * time text of the embedded calendar fragment. Each test must call openPlayback first, because the
 * helpers that read the screen use the playback field it sets.
 */
package com.ml.yunmonitord.ui.fragment;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.i8hsdk.I8H.I8HAPI;
import com.ml.yunmonitord.R;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;
import com.ml.yunmonitord.util.FileUtils;
import com.ml.yunmonitord.view.PlayLayout4Direct;
import com.ml.yunmonitord.view.I8hPlayLayout;
import com.ml.yunmonitord.view.timebar.TimeRuleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import static com.ml.yunmonitord.AppTestSupport.IPC;
import static com.ml.yunmonitord.AppTestSupport.NVR;
import static com.ml.yunmonitord.AppTestSupport.card;
import static com.ml.yunmonitord.AppTestSupport.resetSingletons;
import static com.ml.yunmonitord.AppTestSupport.startWithDevices;
import static com.ml.yunmonitord.AppTestSupport.tap;
import static com.ml.yunmonitord.AppTestSupport.waitFor;
import static com.ml.yunmonitord.ui.fragment.LiveViewTest.tiles;
import static com.ml.yunmonitord.ui.fragment.LiveViewTest.waitForStreams;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PlaybackTest {

    private HomeAcitivty activity;
    private MediaPlayVideo4DirectFragment playback;
    /**
     * Total bytes written to any AudioTrack during this test; JUnit builds a new instance for each
     * test, so the count starts at zero each time.
     */
    private final AtomicLong played = new AtomicLong();
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> played.addAndGet(data.length);

    @Before
    public void setUp() throws Exception {
        // The listener goes on a static list in ShadowAudioTrack, so tearDown must remove it or it
        // would keep counting in later tests.
        ShadowAudioTrack.addAudioDataListener(listener);
        // The reset comes before the activity starts, so the activity is built after it.
        resetSingletons();
        activity = startWithDevices(IPC, NVR);
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    /** The running playbacks of the stand-in: channel, paused, sound, speed. */
    private static List<Object[]> replays() throws Exception {
        // get(null) works because the field is static, and a renamed field fails the test with
        // NoSuchFieldException. Each map value becomes one row whose four cells follow the names
        // array below, so index 0 is channel, 1 pause, 2 audio and 3 speed.
        Field field = I8HAPI.class.getDeclaredField("replays");
        field.setAccessible(true);
        List<Object[]> list = new ArrayList<>();
        for (Object replay : ((Map<?, ?>) field.get(null)).values()) {
            Object[] state = new Object[4];
            String[] names = {"channel", "pause", "audio", "speed"};
            for (int i = 0; i < 4; i++) {
                Field f = replay.getClass().getDeclaredField(names[i]);
                f.setAccessible(true);
                state[i] = f.get(replay);
            }
            list.add(state);
        }
        return list;
    }

    /**
     * Gives one cell of the single running replay, or null when there are none or several, so a
     * wait such as Boolean.TRUE.equals(replay(1)) keeps polling while playback is being replaced.
     */
    private static Object replay(int index) throws Exception {
        List<Object[]> list = replays();
        return list.size() == 1 ? list.get(0)[index] : null;
    }

    /** Opens the live view of the device, then its playback, and waits for the video. */
    private void openPlayback(String name) throws Exception {
        // The card's background opens the live view; the wait also needs at least one tile, since
        // tiles(...).get(0) follows.
        tap(card(activity, name).findViewById(R.id.device_device_bg));
        waitFor(() -> activity.getCurFragmentById() instanceof I8HMediaPlayFragment
                && !tiles(activity.getCurFragmentById().getView()).isEmpty());
        I8HMediaPlayFragment live = (I8HMediaPlayFragment) activity.getCurFragmentById();
        I8hPlayLayout tile = tiles(live.getView()).get(0);
        // The tile's progress view turns GONE once its stream has loaded; only then is the
        // playback key tapped.
        waitFor(() -> tile.findViewById(R.id.i8h_play_layout_progress).getVisibility() == View.GONE);
        tap(live.getView().findViewById(R.id.media_play_layout_playback));
        waitFor(() -> activity.getCurFragmentById() instanceof MediaPlayVideo4DirectFragment
                && activity.getCurFragmentById().getView() != null);
        playback = (MediaPlayVideo4DirectFragment) activity.getCurFragmentById();
        // the renderer hands the view its surface
        PlayLayout4Direct video = playback.getView().findViewById(R.id.media_play_video_layout_video_textureview);
        // The same texture is set on the inner TextureView and passed by hand to the layout's
        // listener method with a 320 by 192 size, so the layout is told about the texture the view
        // really holds.
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        ((TextureView) video.findViewById(R.id.play_layout_4_direct_texture)).setSurfaceTexture(surfaceTexture);
        video.onSurfaceTextureAvailable(surfaceTexture, 320, 192);
        // Times are compared as strings, which orders text such as "00:00:11" after "00:00:10";
        // the empty text from clock() sorts before both, so the wait goes on until the calendar
        // shows a time.
        waitFor(() -> replays().size() == 1 && clock().compareTo("00:00:10") > 0);
    }

    /**
     * Returns the empty string while the calendar fragment or its view is missing, so comparisons
     * inside a wait are simply false instead of throwing.
     */
    private String clock() {
        Fragment calendar = playback.getFragment(R.id.media_play_video_layout_day_fl);
        return calendar == null || calendar.getView() == null ? ""
                : ((TextView) calendar.getView().findViewById(R.id.calendar_layout_time)).getText().toString();
    }

    /** The day cells of the embedded calendar. */
    private GridView days() {
        // Unlike clock(), this assumes the calendar fragment and its view exist.
        return playback.getFragment(R.id.media_play_video_layout_day_fl).getView().findViewById(R.id.calendar_layout_days);
    }

    /**
     * Searches only the cells the grid currently holds, by their text, and returns the first
     * match; a day that is not there fails the test with an AssertionError naming it.
     */
    private View dayCell(int day) {
        GridView days = days();
        for (int i = 0; i < days.getChildCount(); i++) {
            if (String.valueOf(day).equals(((TextView) days.getChildAt(i)).getText().toString())) {
                return days.getChildAt(i);
            }
        }
        throw new AssertionError("day " + day);
    }

    /**
     * A negative count gives a future day, e.g. daysAgo(-1) is tomorrow; Calendar.add rolls into
     * the neighbouring month, so on the 2nd daysAgo(4) lands in the previous month, which is why
     * the tests compare months before looking a day up.
     */
    private static Calendar daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar;
    }

    private void tapVideoKey(int id) {
        tap(playback.getView().findViewById(id));
    }

    /**
     * Today's cell must start activated, the mark for a day with recordings; each control is then
     * checked against the replay state as well as the screen.
     */
    @Test
    public void ipcPlaysTheDayAndFollowsTheControls() throws Exception {
        openPlayback("Door");
        TimeRuleView bar = playback.getView().findViewById(R.id.media_play_video_layout_video_timebarview2);
        assertTrue(dayCell(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).isActivated());

        // The play key toggles pause: cell 1 turns true on the first tap and false on the second.
        tapVideoKey(R.id.media_play_video_layout_video_play);
        waitFor(() -> Boolean.TRUE.equals(replay(1)));
        String paused = clock();
        // Half a second of wall time must pass with the clock unchanged, which shows the paused
        // replay really stopped.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(paused, clock());
        tapVideoKey(R.id.media_play_video_layout_video_play);
        // After resuming, the wait needs both the cleared pause flag and a clock that has moved
        // on.
        waitFor(() -> Boolean.FALSE.equals(replay(1)) && !paused.equals(clock()));

        // Each add doubles the speed, 1 to 2 to 4, shown as 4X; the two lessen taps go 4 to 2 to
        // 1, and only the final 1 is waited for.
        tapVideoKey(R.id.media_play_video_layout_video_multiple_add);
        waitFor(() -> Integer.valueOf(2).equals(replay(3)));
        tapVideoKey(R.id.media_play_video_layout_video_multiple_add);
        waitFor(() -> Integer.valueOf(4).equals(replay(3)));
        assertEquals("4X", ((TextView) playback.getView().findViewById(R.id.media_play_video_layout_video_multiple_text)).getText().toString());
        tapVideoKey(R.id.media_play_video_layout_video_multiple_lessen);
        tapVideoKey(R.id.media_play_video_layout_video_multiple_lessen);
        waitFor(() -> Integer.valueOf(1).equals(replay(3)));

        // More than 6400 bytes reaching AudioTrack shows sound is really played, not just flagged
        // on the replay.
        tapVideoKey(R.id.media_play_video_layout_video_monitor);
        waitFor(() -> Boolean.TRUE.equals(replay(2)) && played.get() > 6400);
        tapVideoKey(R.id.media_play_video_layout_video_monitor);
        waitFor(() -> Boolean.FALSE.equals(replay(2)));

        // drag the bar to the third recording (00:20:00 - 00:30:00)
        long now = SystemClock.uptimeMillis();
        // Only a down and an up event are sent, 100 ms apart and at the same height, with no move
        // events between them.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 10, 0));
        // The offset assumes getCurrentTime is in seconds and the bar shows 20 seconds per pixel,
        // with a drag to the left moving time forward. Example: at 100 seconds, dx is -(1500 -
        // 100) / 20 = -70, so the finger lifts 70 pixels left and the bar should land on 1500
        // seconds, 00:25:00.
        float dx = -(1500 - bar.getCurrentTime()) / 20f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 300 + dx, 10, 0));
        // The window up to 00:26:00 leaves room for playback to run on before the wait sees it,
        // and exactly one replay must still be running.
        waitFor(() -> replays().size() == 1 && clock().compareTo("00:25:00") >= 0 && clock().compareTo("00:26:00") < 0);
    }

    /**
     * Checks which calendar days are marked and what a tap on each kind of day does; steps that
     * need a day of the current month are skipped when that day falls in another month.
     */
    @Test
    public void daysAreMarkedAndPicked() throws Exception {
        openPlayback("Door");
        // a day without recordings, then one still to come
        Calendar empty = daysAgo(4);
        Calendar today = Calendar.getInstance();
        // If the day four days back lies in another month, the shown grid has no such cell, so the
        // check is skipped.
        if (empty.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
            assertTrue(!dayCell(empty.get(Calendar.DAY_OF_MONTH)).isActivated());
            ShadowToast.reset();
            tap(dayCell(empty.get(Calendar.DAY_OF_MONTH)));
            waitFor(() -> activity.getString(R.string.please_confirm_whether_there_any_video_file_on_that_day).equals(ShadowToast.getTextOfLatestToast()));
            // The toast alone is not enough: after the tap no replay may remain running.
            assertTrue(replays().isEmpty());
        }
        // Tomorrow must be refused with its own toast.
        Calendar tomorrow = daysAgo(-1);
        if (tomorrow.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
            ShadowToast.reset();
            tap(dayCell(tomorrow.get(Calendar.DAY_OF_MONTH)));
            waitFor(() -> activity.getString(R.string.selected_date_greater_than_the_current).equals(ShadowToast.getTextOfLatestToast()));
        }
        // the previous month has its own marks
        View calendar = playback.getFragment(R.id.media_play_video_layout_day_fl).getView();
        // The wait covers the previous month's marks loading after the tap, since the grid may be
        // empty or unmarked right after it.
        tap(calendar.findViewById(R.id.calendar_layout_prev));
        Calendar before = daysAgo(34);
        waitFor(() -> days().getChildCount() > 0 && dayCell(before.get(Calendar.DAY_OF_MONTH)).isActivated());
        // Day 40 is only checked when it falls in the same month as day 34.
        if (before.get(Calendar.MONTH) == daysAgo(40).get(Calendar.MONTH)) {
            assertTrue(dayCell(daysAgo(40).get(Calendar.DAY_OF_MONTH)).isActivated());
        }
        // a day with recordings plays from its first one
        tap(dayCell(before.get(Calendar.DAY_OF_MONTH)));
        // Tapping a marked day starts one replay whose clock lies between 00:00:10 and 00:02:00.
        waitFor(() -> replays().size() == 1 && clock().compareTo("00:00:10") > 0 && clock().compareTo("00:02:00") < 0);

        // Back returns to the live view; once waitForStreams("1") returns, no replay may be left
        // running.
        activity.onBackPressed();
        waitFor(() -> activity.getCurFragmentById() instanceof I8HMediaPlayFragment);
        waitForStreams("1");
        assertTrue(replays().isEmpty());
    }

    /**
     * Lists the files in the folder given by FileUtils.getFileStoragePath4Direct() whose names end
     * in suffix; File.listFiles gives null if that folder does not exist.
     */
    private static File[] files(String suffix) {
        return new File(FileUtils.getFileStoragePath4Direct()).listFiles((dir, name) -> name.endsWith(suffix));
    }

    /**
     * Storage permissions are granted first; the checks below read the saved files from storage.
     */
    @Test
    public void screenshotAndRecordingAreSaved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openPlayback("Door");
        tapVideoKey(R.id.media_play_video_layout_video_screen_shot);
        // Exactly one .jpg must appear, and it must decode into a bitmap, so an empty or broken
        // file fails.
        waitFor(() -> files(".jpg").length == 1);
        assertTrue(BitmapFactory.decodeFile(files(".jpg")[0].getPath()) != null);

        // The .mp4 file appears once recording starts; four more seconds of wall time let it fill
        // before the second tap stops it.
        tapVideoKey(R.id.media_play_video_layout_video_video);
        waitFor(() -> files(".mp4").length == 1);
        long end = System.currentTimeMillis() + 4000;
        waitFor(() -> System.currentTimeMillis() > end);
        ShadowToast.reset();
        tapVideoKey(R.id.media_play_video_layout_video_video);
        // The stop_video toast marks the end of recording; the file must then hold more than 10000
        // bytes.
        waitFor(() -> activity.getString(R.string.stop_video).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(files(".mp4")[0].length() > 10000);
    }

    /**
     * Playback of Yard starts on channel 1; the channel panel shows 4 channels with the first
     * activated, and tapping the third cell switches the replay to channel 3.
     */
    @Test
    public void recorderSwitchesChannel() throws Exception {
        openPlayback("Yard");
        assertEquals(1, replay(0));
        tap(playback.getView().findViewById(R.id.media_play_video_layout_switch_channel));
        waitFor(() -> playback.getFragment(R.id.media_play_video_layout_channel_fl) != null
                && playback.getFragment(R.id.media_play_video_layout_channel_fl).getView() != null);
        GridView grid = playback.getFragment(R.id.media_play_video_layout_channel_fl).getView().findViewById(R.id.item_device_group_ch_gv);
        waitFor(() -> grid.getChildCount() == 4 && grid.getChildAt(0).isActivated());
        // Grid cells are counted from 0 while channels are counted from 1, so cell 2 is channel 3.
        tap(grid.getChildAt(2));
        waitFor(() -> Integer.valueOf(3).equals(replay(0)) && clock().compareTo("00:00:10") > 0);
    }
}
