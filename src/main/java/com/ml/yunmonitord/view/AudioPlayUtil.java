package com.ml.yunmonitord.view;

import android.content.Context;
import android.media.AudioTrack;

import com.i8hsdk.I8H.RealPlayPacket;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays a channel's audio packets (a 36-byte header, then 16-bit PCM, 8 kHz, mono) through
 * AudioTrack on a thread of its own, while setAudioPlay is on (and a playback is neither paused nor
 * at another speed).
 */
public class AudioPlayUtil {

    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>(50);
    private volatile Thread thread;
    private volatile boolean audioPlay = false;
    private volatile int speed = 0;
    private volatile boolean pause = false;

    public AudioPlayUtil(Context context) {
    }

    public void setAudioPlay(boolean audioPlay) {
        this.audioPlay = audioPlay;
    }

    public boolean inputPacket(RealPlayPacket packet) {
        if (thread == null || !audioPlay || packet.getBodySize() <= 36) {
            return false;
        }
        if (speed != 0 || pause) {
            return true;
        }
        return queue.offer(Arrays.copyOfRange(packet.getBody(), 36, packet.getBodySize()));
    }

    public void setPlayNo(int playNo) {
    }

    /** Playback at another speed plays no sound. */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public void cleanBuf() {
        queue.clear();
    }

    public void startThread() {
        if (thread != null) {
            return;
        }
        queue.clear();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                AudioTrack track = AudioPlayUtil2.creatAudioTrack();
                track.play();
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
