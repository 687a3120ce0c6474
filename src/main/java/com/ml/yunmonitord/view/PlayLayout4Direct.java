/*
 * Decodes playback packets on a dedicated thread. inputPacket fills a 25-slot queue, and the
 * thread takes one packet per frame interval unless paused. show reads the 36-byte header, records
 * the packet when recording is on, and feeds the H.264 payload to a MediaCodec that renders onto
 * the TextureView's Surface. The codec is created lazily from SPS and PPS found in the payload,
 * and it is rebuilt when the frame size changes or decoding throws. After each decoded frame the
 * main thread hides the spinner and writes any requested capture. stopThread clears the thread
 * field, and the thread then exits and releases the codec itself, so only that thread touches the
 * codec.
 */
package com.ml.yunmonitord.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.i8hsdk.I8H.I8HAPI;
import com.i8hsdk.I8H.RealPlayPacket;
import com.ml.yunmonitord.R;
import com.ml.yunmonitord.util.DataConvertUtil;
import com.ml.yunmonitord.util.FileUtils;
import com.p2p.cloudclientsdk.VideoRecordAPI;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The playback video: packets (the SDK's 36-byte header and an H.264 payload) are decoded by
 * MediaCodec onto the TextureView's Surface on a thread of its own, at the pace of the speed
 * counter (-4..4: 1/16 to 16 times), or held while paused. It records and captures as the live
 * tiles do, and knows the time of the frame it showed last.
 */
public class PlayLayout4Direct extends FrameLayout implements TextureView.SurfaceTextureListener {

    private final TextureView textureView;
    private final ProgressBar loading;
    private final View record;
    /**
     * Bounded at 25 packets, so a fast source is held back by inputPacket returning false.
     */
    private final LinkedBlockingQueue<RealPlayPacket> queue = new LinkedBlockingQueue<>(25);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Surface surface;
    /**
     * The running decode thread, or null; the loop exits once this field no longer names it.
     */
    private volatile Thread thread;
    private volatile boolean pause;
    private volatile int speed;
    /**
     * Written by the decode thread and read from other threads, hence volatile.
     */
    private volatile long frameTime;
    private MediaCodec codec;
    private int codecWidth, codecHeight;
    private int channel = 1;
    /**
     * Non-null while a capture is pending; it is cleared on the main thread once a picture is
     * taken.
     */
    private volatile String captureName;
    private boolean recordFlag;
    private String recordName;
    /**
     * 0 means no recording file is open.
     */
    private long fileHandle;

    public PlayLayout4Direct(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.play_layout_4_direct, this, true);
        textureView = findViewById(R.id.play_layout_4_direct_texture);
        loading = findViewById(R.id.play_layout_4_direct_loading);
        record = findViewById(R.id.play_layout_4_direct_record);
        textureView.setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (surface != null) {
            surface.release();
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setPlayNo(int playNo) {
    }

    public void showLoadAnimation() {
        loading.setVisibility(VISIBLE);
    }

    public void hideLoadAnimation() {
        loading.setVisibility(GONE);
    }

    /** Queues a packet; false while the queue is full. */
    public boolean inputPacket(RealPlayPacket packet) {
        // Bodies of 36 bytes or less carry only the header and no video payload, so they are
        // refused.
        return packet.getBodySize() > 36 && queue.offer(packet);
    }

    public void cleanBuf() {
        queue.clear();
    }

    /** -4..4: the pace is 2 to the counter's power times the normal one. */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    /** Epoch ms of the frame shown last (or being shown). */
    public long getFrameTime() {
        return frameTime;
    }

    /** Saves the next frame shown as name + ".jpg" in the direct devices' folder. */
    public void setCaptureJpeg(boolean capture, String name) {
        captureName = capture ? name : null;
    }

    public void setRecordFlag(boolean flag) {
        record.setVisibility(flag ? VISIBLE : GONE);
    }

    public synchronized void setRecord(boolean isRecord, String name, int maxMinutes) {
        // Closing any open file first means every call, on or off, ends the current recording.
        // When recording is on, a new file opens at the next key frame.
        if (fileHandle != 0) {
            VideoRecordAPI.DestroyFile(fileHandle);
            fileHandle = 0;
        }
        recordFlag = isRecord;
        recordName = name;
    }

    public synchronized boolean isRecord() {
        return recordFlag;
    }

    /** Writes the frame to the recording, which begins at a key frame (frame type 1 at 4). */
    private synchronized void onRecord(byte[] packet, int frameType) {
        // Runs on the decode thread; synchronizing with setRecord keeps fileHandle consistent
        // between that thread and the UI.
        if (!recordFlag) {
            return;
        }
        if (fileHandle == 0) {
            long[] handle = new long[1];
            // While no file is open, non-key frames are skipped, so a recording always starts on a
            // key frame; a failed create is tried again at the next key frame.
            if (frameType != 1 || VideoRecordAPI.CreateFile(handle, recordName, 3, channel, null, 0) != 0) {
                return;
            }
            fileHandle = handle[0];
        }
        // The whole packet, header included, is written. A write error closes the file, and a new
        // one opens at the next key frame while recordFlag stays on.
        if (VideoRecordAPI.InputDataFile(fileHandle, packet, packet.length, 25) != 0) {
            VideoRecordAPI.DestroyFile(fileHandle);
            fileHandle = 0;
        }
    }

    public void startThread() {
        if (thread != null) {
            return;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (thread == Thread.currentThread()) {
                    long start = System.currentTimeMillis();
                    // While paused no packet is taken, so queued packets wait and playback resumes
                    // from them.
                    RealPlayPacket packet = pause ? null : queue.poll();
                    if (packet == null) {
                        sleep(10);
                        continue;
                    }
                    show(packet.getBody());
                    // Frame interval in ms: 40 (25 fps) at speed 0. Speed 2 gives 40>>2 = 10 ms,
                    // and speed -2 gives 40<<2 = 160 ms.
                    long interval = speed >= 0 ? 40 >> speed : 40L << -speed;
                    // Decoding time is subtracted so the pace holds; a negative remainder means no
                    // sleep.
                    sleep(interval - (System.currentTimeMillis() - start));
                }
                // The codec is released by the thread that used it, after the loop ends.
                stopDecoder();
            }
        });
        thread.start();
    }

    public void stopThread() {
        thread = null;
        // Pending packets are discarded so a restart begins with newly queued data.
        queue.clear();
    }

    private static void sleep(long millis) {
        if (millis > 0) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        }
    }

    private void stopDecoder() {
        if (codec != null) {
            try {
                codec.stop();
                codec.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            codec = null;
        }
    }

    /** Decodes one packet onto the Surface. */
    private void show(byte[] packet) {
        int frameType = DataConvertUtil.byteArray2Short(packet, 4);
        // Presentation time in µs is the unsigned seconds at offset 12 times 1,000,000 plus the
        // value at 16. For example, 1000 s and 500000 give 1000500000 µs, so frameTime becomes
        // 1000500 ms.
        long micros = (DataConvertUtil.byteArray2Int(packet, 12) & 0xffffffffL) * 1000000 + DataConvertUtil.byteArray2Int(packet, 16);
        int width = DataConvertUtil.byteArray2Short(packet, 24);
        int height = DataConvertUtil.byteArray2Short(packet, 26);
        byte[] payload = Arrays.copyOfRange(packet, 36, packet.length);
        // Recording and frameTime are updated before decoding, so they happen even when the frame
        // can't be decoded.
        onRecord(packet, frameType);
        frameTime = micros / 1000;
        try {
            // A new resolution needs a new decoder configuration, so the old codec is dropped and
            // rebuilt below.
            if (codec != null && (width != codecWidth || height != codecHeight)) {
                stopDecoder();
            }
            if (codec == null) {
                byte[] sps = new byte[512];
                byte[] pps = new byte[512];
                int[] spsSize = new int[1];
                int[] ppsSize = new int[1];
                I8HAPI.ParseSPS(payload, payload.length, sps, spsSize);
                I8HAPI.ParsePPS(payload, payload.length, pps, ppsSize);
                // Without both parameter sets or without a Surface, the frame is dropped and the
                // next packet tries again, so decoding starts at a frame that carries SPS and PPS.
                if (spsSize[0] == 0 || ppsSize[0] == 0 || surface == null) {
                    return;
                }
                MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
                format.setByteBuffer("csd-0", ByteBuffer.wrap(Arrays.copyOf(sps, spsSize[0])));
                format.setByteBuffer("csd-1", ByteBuffer.wrap(Arrays.copyOf(pps, ppsSize[0])));
                codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                codec.configure(format, surface, null, 0);
                codec.start();
                codecWidth = width;
                codecHeight = height;
            }
            // Waits up to 10 ms for an input buffer; if none frees up, this frame is not decoded.
            int index = codec.dequeueInputBuffer(10000);
            if (index >= 0) {
                ByteBuffer input = codec.getInputBuffer(index);
                input.clear();
                input.put(payload);
                codec.queueInputBuffer(index, 0, payload.length, micros, 0);
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // The first dequeue waits up to 10 ms and later ones don't wait. Each output buffer is
            // rendered to the Surface, and any negative status ends the loop.
            for (int out = codec.dequeueOutputBuffer(info, 10000); out >= 0; out = codec.dequeueOutputBuffer(info, 0)) {
                codec.releaseOutputBuffer(out, true);
            }
            // View visibility and TextureView.getBitmap are used on the main thread, so both run
            // there.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    hideLoadAnimation();
                    capture();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A codec error drops the decoder, and the next packet rebuilds it from fresh SPS and
            // PPS.
            stopDecoder();
        }
    }

    /** Saves the picture on the screen when a capture was asked for. */
    private void capture() {
        String name = captureName;
        if (name == null) {
            return;
        }
        Bitmap bitmap = textureView.getBitmap();
        // With no picture yet the request stays pending and is tried again after the next frame.
        if (bitmap == null) {
            return;
        }
        // Cleared before writing, so only one file is saved per request.
        captureName = null;
        // Saved as a JPEG at quality 90 in the direct-device storage folder.
        try (FileOutputStream out = new FileOutputStream(FileUtils.getFileStoragePath4Direct() + name + ".jpg")) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
