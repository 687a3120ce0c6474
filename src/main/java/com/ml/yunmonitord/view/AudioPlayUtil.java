package com.ml.yunmonitord.view;

import android.content.Context;

import com.i8hsdk.I8H.RealPlayPacket;
import com.ml.yunmonitord.model.PlaybackAudioBean;

import java.util.Arrays;

/**
 * Plays a channel's audio packets (a 36-byte header, then 16-bit PCM, 8 kHz, mono) as
 * AudioPlayUtil2 plays the talkback voice, while setAudioPlay is on (and a playback is neither
 * paused nor at another speed).
 */
public class AudioPlayUtil {

    private final AudioPlayUtil2 player;
    private volatile boolean audioPlay = false;
    private volatile int speed = 0;
    private volatile boolean pause = false;

    public AudioPlayUtil(Context context) {
        player = new AudioPlayUtil2(context);
    }

    public void setAudioPlay(boolean audioPlay) {
        this.audioPlay = audioPlay;
    }

    public boolean inputPacket(RealPlayPacket packet) {
        if (!audioPlay || packet.getBodySize() <= 36) {
            return false;
        }
        if (speed == 0 && !pause) {
            byte[] pcm = Arrays.copyOfRange(packet.getBody(), 36, packet.getBodySize());
            player.inputPacket(new PlaybackAudioBean(0, pcm, pcm.length));
        }
        return true;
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
        player.cleanBuf();
    }

    public void startThread() {
        player.startThread();
    }

    public void stopThread() {
        player.stopThread();
    }
}
