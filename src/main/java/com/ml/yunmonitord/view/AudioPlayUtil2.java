/*
 * Plays raw 16-bit mono PCM at 8 kHz through an AudioTrack owned by a playback thread. inputPacket
 * queues data only while that thread exists, and the thread writes each chunk to the track, whose
 * blocking write paces playback. stopThread only clears the thread field; the loop notices within
 * its 20 ms poll, then stops and releases the track on the same thread.
 */
package com.ml.yunmonitord.view;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.ml.yunmonitord.model.PlaybackAudioBean;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays the talkback voice of the device (16-bit PCM, 8 kHz, mono) through AudioTrack on a
 * thread of its own.
 */
public class AudioPlayUtil2 {

    static final int SAMPLE_RATE = 8000;
    /**
     * Holds at most 50 chunks; offer drops new data when full instead of blocking the caller.
     */
    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>(50);
    private volatile Thread thread;

    public AudioPlayUtil2(Context context) {
    }

    private static AudioTrack creatAudioTrack() {
        int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is at least 3200 bytes: 8000 samples/s × 2 bytes = 16000 bytes/s, so 3200
        // bytes hold 200 ms.
        return new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 3200), AudioTrack.MODE_STREAM);
    }

    public void inputPacket(PlaybackAudioBean bean) {
        if (thread != null) {
            queue.offer(bean.getData());
        }
    }

    public void cleanBuf() {
        queue.clear();
    }

    public void startThread() {
        if (thread != null) {
            return;
        }
        // Drops chunks left from an earlier session before the new one starts.
        queue.clear();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                AudioTrack track = creatAudioTrack();
                track.play();
                // The loop runs only while this thread is still the registered one, so stopThread
                // ends it even if a newer thread is started afterwards.
                while (thread == Thread.currentThread()) {
                    try {
                        byte[] data = queue.poll(20, TimeUnit.MILLISECONDS);
                        if (data != null) {
                            track.write(data, 0, data.length);
                        }
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                track.stop();
                track.release();
            }
        });
        thread.start();
    }

    public void stopThread() {
        thread = null;
    }
}
