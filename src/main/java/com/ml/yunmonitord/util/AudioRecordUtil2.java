/*
 * startRecordThread starts one worker that opens the microphone, reads 640-byte blocks and passes
 * each filled part to SendVoiceComData with the handle from the constructor. stopRecordThread only
 * clears the thread field; the worker sees this at its next loop check and then stops and releases
 * the recorder itself. A start while a worker is still set does nothing.
 */
package com.ml.yunmonitord.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.i8hsdk.I8H.I8HAPI;

/**
 * Talkback uplink: records the microphone (16-bit PCM, 8 kHz, mono) and sends it to the device
 * through the talk handle.
 */
public class AudioRecordUtil2 {

    private final long voiceHandle;
    /**
     * Volatile, so the worker sees the field cleared by stopRecordThread.
     */
    private volatile Thread thread;

    public AudioRecordUtil2(Context context, long voiceHandle, int channel) {
        this.voiceHandle = voiceHandle;
    }

    public void startRecordThread() {
        if (thread != null) {
            return;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 640 bytes hold 320 16-bit samples, which is 40 ms at 8 kHz (16000 bytes a
                // second); the recorder buffer is at least twice that.
                int size = Math.max(AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 640);
                AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, size * 2);
                record.startRecording();
                byte[] buf = new byte[640];
                while (thread == Thread.currentThread()) {
                    int n = record.read(buf, 0, buf.length);
                    if (n > 0) {
                        I8HAPI.SendVoiceComData(voiceHandle, buf, n);
                    } else {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
                record.stop();
                record.release();
            }
        });
        thread.start();
    }

    public void stopRecordThread() {
        thread = null;
    }
}
