/*
 * Robolectric tests drive the live view's tool keys for the single IPC card "Door": screenshot,
 * recording, listening and talkback. setUp registers an AudioTrack listener that adds up the bytes
 * written, grants the audio and storage permissions, opens Door's live view, and waits until the
 * first tile's progress view is gone. tearDown removes the listener again. Results come from files
 * in FileUtils' direct storage folder, from Robolectric's records of toasts, dialogs and started
 * activities, from the AtomicLong played, and from I8HAPI's static "talks" map read by reflection.
 */
package com.ml.yunmonitord.ui.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import com.i8hsdk.I8H.I8HAPI;
import com.ml.yunmonitord.R;
import com.ml.yunmonitord.ui.activity.HomeAcitivty;
import com.ml.yunmonitord.util.AudioRecordUtil2;
import com.ml.yunmonitord.util.FileNameUtils;
import com.ml.yunmonitord.util.FileUtils;
import com.ml.yunmonitord.view.I8hPlayLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import static com.ml.yunmonitord.AppTestSupport.IPC;
import static com.ml.yunmonitord.AppTestSupport.card;
import static com.ml.yunmonitord.AppTestSupport.resetSingletons;
import static com.ml.yunmonitord.AppTestSupport.startWithDevices;
import static com.ml.yunmonitord.AppTestSupport.tap;
import static com.ml.yunmonitord.AppTestSupport.waitFor;
import static com.ml.yunmonitord.ui.fragment.LiveViewTest.tiles;
import static com.ml.yunmonitord.ui.fragment.LiveViewTest.waitForStreams;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LiveToolsTest {

    private HomeAcitivty activity;
    private I8HMediaPlayFragment live;
    /** Bytes that reached AudioTrack. */
    private final AtomicLong played = new AtomicLong();
    /**
     * The listener is held in a field so that tearDown can remove the very instance that setUp
     * added.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> played.addAndGet(data.length);

    @Before
    public void setUp() throws Exception {
        // Registered before the activity starts, so audio written at any point in the test is
        // counted in played.
        ShadowAudioTrack.addAudioDataListener(listener);
        resetSingletons();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = startWithDevices(IPC);
        tap(card(activity, "Door").findViewById(R.id.device_device_bg));
        waitFor(() -> activity.getCurFragmentById() instanceof I8HMediaPlayFragment
                && !tiles(activity.getCurFragmentById().getView()).isEmpty());
        live = (I8HMediaPlayFragment) activity.getCurFragmentById();
        I8hPlayLayout tile = tiles(live.getView()).get(0);
        // The tools are used only after the tile's progress view is gone, so the wait ensures the
        // tile is showing video first.
        waitFor(() -> tile.findViewById(R.id.i8h_play_layout_progress).getVisibility() == View.GONE);
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    private void tapKey(int id) {
        tap(live.getView().findViewById(id));
    }

    /**
     * Lists only the files whose names end with the given suffix, for example ".jpg" for
     * screenshots or ".mp4" for recordings.
     */
    private static File[] files(String suffix) {
        return new File(FileUtils.getFileStoragePath4Direct()).listFiles((dir, name) -> name.endsWith(suffix));
    }

    /**
     * Lets the app run for about the given time by polling through waitFor until the wall clock
     * passes the deadline, rather than sleeping the thread.
     */
    private static void pass(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void screenshotIsSavedShownAndDeleted() throws Exception {
        // until the first cover is saved, the cover timer's next tick also hides the preview card
        waitFor(() -> !FileNameUtils.containScreenShotCoverFileName("I8HC2E1000001").isEmpty());
        tapKey(R.id.media_play_layout_screen_shot);
        // A single screenshot makes exactly one ".jpg" file, and BitmapFactory must be able to
        // decode it.
        waitFor(() -> files(".jpg").length == 1);
        assertTrue(BitmapFactory.decodeFile(files(".jpg")[0].getPath()) != null);
        assertEquals(View.VISIBLE, live.getView().findViewById(R.id.media_play_layout_screen_capture_layout).getVisibility());

        tap(live.getView().findViewById(R.id.media_play_layout_screen_capture_send));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(files(".jpg")[0].getName()));

        // Deleting takes two confirmations: the first dialog's positive button opens a second
        // dialog, the wait returns once the latest dialog has a positive button, and that second
        // confirmation removes the file.
        tap(live.getView().findViewById(R.id.media_play_layout_screen_capture_layout_img));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> files(".jpg").length == 0);
    }

    @Test
    public void recordingKeepsFramesUnlessTooShort() throws Exception {
        // A recording stopped after about one second is expected to be discarded, so the ".mp4"
        // count drops back to 0.
        tapKey(R.id.media_play_layout_video);
        waitFor(() -> files(".mp4").length == 1);
        pass(1000);
        tapKey(R.id.media_play_layout_video);
        waitFor(() -> files(".mp4").length == 0);

        tapKey(R.id.media_play_layout_video);
        waitFor(() -> files(".mp4").length == 1);
        // About five seconds of recording gives the stop_video toast, and the file must be larger
        // than 10000 bytes.
        pass(5000);
        ShadowToast.reset();
        tapKey(R.id.media_play_layout_video);
        waitFor(() -> activity.getString(R.string.stop_video).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(files(".mp4")[0].length() > 10000);
    }

    @Test
    public void listenPlaysTheChannelsAudio() throws Exception {
        pass(500);
        // Nothing is played before the listen key is pressed, even after half a second of live
        // video.
        assertEquals(0, played.get());
        tapKey(R.id.media_play_layout_monitor);
        waitFor(() -> played.get() > 6400);
        tapKey(R.id.media_play_layout_monitor);
        // The 300 ms pause lets writes that were already under way finish before the count is
        // taken. The count must then stay the same for the next 500 ms.
        pass(300);
        long stopped = played.get();
        pass(500);
        assertEquals(stopped, played.get());
    }

    /** Bytes of sound the stand-in device got through talkback. */
    private static long talkReceived() throws Exception {
        Field field = I8HAPI.class.getDeclaredField("talks");
        field.setAccessible(true);
        long received = 0;
        for (Object talk : ((Map<?, ?>) field.get(null)).values()) {
            Field f = talk.getClass().getDeclaredField("received");
            f.setAccessible(true);
            received += f.getLong(talk);
        }
        return received;
    }

    @Test
    public void talkbackSendsAndPlaysVoice() throws Exception {
        tapKey(R.id.media_play_layout_talkback);
        waitFor(() -> talkReceived() > 0 && played.get() > 0);
        ShadowToast.reset();
        tapKey(R.id.media_play_layout_monitor);
        // While talkback is on, the listen key is refused with the
        // talkback_open_unable_operate_monitor toast.
        waitFor(() -> activity.getString(R.string.talkback_open_unable_operate_monitor).equals(ShadowToast.getTextOfLatestToast()));

        tapKey(R.id.media_play_layout_talkback);
        waitFor(() -> activity.getString(R.string.success_turn_off_intercom).equals(ShadowToast.getTextOfLatestToast()));
        pass(300);
        long stopped = played.get();
        pass(500);
        assertEquals(stopped, played.get());
        // Turning talkback off brings the received total back to 0, and the wait afterwards checks
        // that only channel 1 is still streaming.
        assertFalse(talkReceived() > 0);
        waitForStreams("1");

        // leaving the live view while talking stops the microphone
        tapKey(R.id.media_play_layout_talkback);
        waitFor(() -> talkReceived() > 0 && microphoneRecording());
        activity.onBackPressed();
        // Leaving the live view while talking must return to the device list and end every thread
        // running AudioRecordUtil2 code.
        waitFor(() -> activity.getCurFragmentById() instanceof I8HDeviceFragment && !microphoneRecording());
    }

    /**
     * Scans every live thread's stack and reports true when any frame belongs to a class whose
     * name begins with AudioRecordUtil2's name, which also covers its nested classes.
     */
    private static boolean microphoneRecording() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(AudioRecordUtil2.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
