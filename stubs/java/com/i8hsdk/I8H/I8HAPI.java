package com.i8hsdk.I8H;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the vendor's device SDK (a native library that is not available here). It simulates
 * the devices listed in stubs/data/devices.json (loopback addresses only): login by IP or by a name
 * that resolves to one, discovery, the TranData settings commands (answering with what was set
 * last), PTZ, presets and cruises, live streams, captures, talkback and the playback of recordings.
 * The methods are static, as in the SDK; the instance only holds them.
 */
public class I8HAPI {

    private static JSONArray devices;
    /** login handle -> device */
    private static final Map<Long, JSONObject> links = new HashMap<>();
    private static long nextHandle = 1000;
    private static int lastError;
    private static volatile Thread discovery;

    private static synchronized JSONArray devices() {
        if (devices == null) {
            try (InputStream in = I8HAPI.class.getClassLoader().getResourceAsStream("stubs/devices.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                JSONObject file = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
                devices = file.getJSONArray("devices");
                RecordSim.records = file.getJSONObject("records");
                for (int i = 0; i < devices.length(); i++) {
                    DeviceSim.init(devices.getJSONObject(i), file.getJSONObject("defaults"));
                }
            } catch (Exception e) {
                throw new IllegalStateException("stubs/devices.json", e);
            }
        }
        return devices;
    }

    static synchronized JSONObject device(long handle) {
        return links.get(handle);
    }

    private static int fail(int error) {
        lastError = error;
        return 0;
    }

    /** Writes text into the caller's buffer, zero-padded, as the SDK does. */
    static int write(String text, byte[] out) {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        int n = Math.min(b.length, out.length);
        System.arraycopy(b, 0, out, 0, n);
        return n;
    }

    public static int Initv2(String initJson) {
        return 1;
    }

    public static int SetExceptionCB(Object callBack) {
        return 1;
    }

    public static int GetLastError() {
        return lastError;
    }

    /**
     * Handle of the session, 0 on failure: unknown or unresolved address 7, wrong user or password
     * 9. A domain name is resolved first, as the SDK does.
     */
    public static synchronized long Login(String ip, int port, String userName, String passWord, byte[] devInfo) {
        List<String> addresses = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(ip)) {
                addresses.add(address.getHostAddress());
            }
        } catch (UnknownHostException e) {
            return fail(7);
        }
        JSONArray list = devices();
        for (int i = 0; i < list.length(); i++) {
            JSONObject d = list.optJSONObject(i);
            if (addresses.contains(d.optString("ip")) && d.optInt("port") == port) {
                if (!d.optString("userName").equals(userName) || !d.optString("passWord").equals(passWord)) {
                    return fail(9);
                }
                JSONObject info = new JSONObject();
                try {
                    for (String key : new String[]{"SerialNo", "AlarmInNum", "AlarmOutNum", "DiskNum", "DVRType", "ChanNum",
                            "StartChan", "AudioChanNum", "ZeroChanNum", "Support", "Version"}) {
                        info.put(key, d.opt(key));
                    }
                } catch (JSONException e) {
                    return fail(1);
                }
                write(info.toString(), devInfo);
                long handle = nextHandle++;
                links.put(handle, d);
                lastError = 0;
                return handle;
            }
        }
        return fail(7);
    }

    public static synchronized int Logout(long handle) {
        return links.remove(handle) != null ? 1 : fail(1);
    }

    /**
     * Reports each discoverable device to callBack.DiscoveryCB(String json, Object user) from a
     * thread of its own, until StopDiscovery.
     */
    public static synchronized int StartDiscovery(String ifName, final Object callBack) {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Method method = callBack.getClass().getMethod("DiscoveryCB", String.class, Object.class);
                    JSONArray list = devices();
                    for (int i = 0; i < list.length() && discovery == Thread.currentThread(); i++) {
                        JSONObject d = list.getJSONObject(i);
                        if (!d.optBoolean("discoverable")) {
                            continue;
                        }
                        JSONObject found = new JSONObject();
                        found.put("SerialNo", d.getString("SerialNo"));
                        found.put("DevType", d.getInt("DVRType") == 3 ? "IPC" : "NVR");
                        found.put("NetInfos", new JSONArray().put(new JSONObject().put("LocalIP", d.getString("ip"))));
                        method.invoke(callBack, found.toString(), null);
                        Thread.sleep(50);
                    }
                } catch (InterruptedException e) {
                    // stopped
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        discovery = thread;
        thread.start();
        lastError = 0;
        return 1;
    }

    public static synchronized int StopDiscovery() {
        discovery = null;
        return 1;
    }

    /**
     * Sends a JSON request to the device of the session; the JSON reply goes into out, its length
     * into outLen[0]. 1 = ok; no session 4, a request or command the device does not know 5.
     */
    public static synchronized int TranData(long handle, String cmd, byte[] request, byte[] out, int[] outLen) {
        JSONObject d = links.get(handle);
        if (d == null) {
            return fail(4);
        }
        try {
            JSONObject reply = DeviceSim.answer(d, cmd, new JSONObject(new String(request, StandardCharsets.UTF_8)));
            if (reply == null) {
                return fail(5);
            }
            int n = write(reply.toString(), out);
            if (outLen != null && outLen.length > 0) {
                outLen[0] = n;
            }
            lastError = 0;
            return 1;
        } catch (JSONException e) {
            return fail(5);
        }
    }

    /** The month's days with recordings, as bits (day d is bit d-1) in out[0]. 1 = ok. */
    public static int FindFile4Monthly(long handle, int channel, int year, int month, int days, int[] out) {
        if (device(handle) == null) {
            return fail(4);
        }
        try {
            out[0] = RecordSim.month(year, month, days);
            return 1;
        } catch (JSONException e) {
            return fail(5);
        }
    }

    /** A recorder's recordings of the day asked for: [{"StartTime":"yyyyMMddHHmmss","StopTime":...}] in out. 1 = ok. */
    public static int FindFilev2(long handle, String query, byte[] out) {
        if (device(handle) == null) {
            return fail(4);
        }
        try {
            JSONObject start = new JSONObject(query).getJSONObject("StartTime");
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US);
            JSONArray files = new JSONArray();
            for (long[] segment : RecordSim.segments(RecordSim.midnight(start.getInt("Year"), start.getInt("Month"), start.getInt("Day")))) {
                files.put(new JSONObject().put("StartTime", format.format(new java.util.Date(segment[0])))
                        .put("StopTime", format.format(new java.util.Date(segment[1]))));
            }
            write(files.toString(), out);
            return 1;
        } catch (JSONException e) {
            return fail(5);
        }
    }

    /** Moves the channel's camera: commands 1 up, 2 down, 3 left, 4 right, 5 zoom in, 6 zoom out; stop 1 ends it. 1 = ok. */
    public static synchronized int PTZControl(long handle, int channel, int command, int stop, int speed) {
        JSONObject d = links.get(handle);
        if (d == null) {
            return fail(4);
        }
        try {
            return DeviceSim.ptz(d, channel, command, stop, speed) ? 1 : fail(5);
        } catch (JSONException e) {
            return fail(5);
        }
    }

    /** A talkback session: the device plays what it is sent and answers with what it hears. */
    static class Talk {
        final Object callBack;
        long received;

        Talk(Object callBack) {
            this.callBack = callBack;
        }
    }

    private static final Map<Long, Talk> talks = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Opens talkback with the session's device; its voice comes back through
     * callBack.VoiceDataCB(long talkHandle, byte[] data, int len, int encType, Object user). The
     * talk handle, 0 on failure.
     */
    public static synchronized long StartVoiceCom(long handle, int channel, int audioType, Object callBack) {
        JSONObject d = links.get(handle);
        if (d == null) {
            return fail(4);
        }
        if (channel < 0 || channel > d.optInt("ChanNum")) {
            return fail(6);
        }
        long talkHandle = nextHandle++;
        talks.put(talkHandle, new Talk(callBack));
        lastError = 0;
        return talkHandle;
    }

    public static int StopVoiceCom(long talkHandle) {
        return talks.remove(talkHandle) != null ? 1 : fail(4);
    }

    /** A running playback. */
    static class Replay {
        final int channel;
        volatile boolean pause;
        volatile boolean audio;
        volatile int speed = 1;

        Replay(int channel) {
            this.channel = channel;
        }
    }

    private static final Map<Long, Replay> replays = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Plays the recordings of the day from StartTime on: after it returned, a thread calls
     * callBack.StreamDataCB(long handle, int channel, int encType, byte[] data, int len, Object
     * user) 25 times a second with video packets (2) stamped with the recording's time (a
     * recorder's clock is local time), and audio packets (3) while the sound is on. Gaps between
     * segments are skipped; the stream ends after the last. The handle, 0 on failure.
     */
    public static synchronized long PlayBackByTimev2(long handle, String json, final Object callBack) {
        final JSONObject d = links.get(handle);
        if (d == null) {
            return fail(4);
        }
        final int channel;
        final boolean mainStream;
        final long start;
        final List<long[]> segments;
        try {
            JSONObject param = new JSONObject(json);
            channel = param.getInt("Channel");
            mainStream = param.optInt("StreamType") == 0;
            start = RecordSim.time(param.getJSONObject("StartTime"));
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.setTimeInMillis(start);
            segments = RecordSim.segments(RecordSim.midnight(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1,
                    day.get(java.util.Calendar.DAY_OF_MONTH)));
        } catch (JSONException e) {
            return fail(5);
        }
        if (channel < 1 || channel > d.optInt("ChanNum") || RecordSim.next(segments, start) < 0) {
            return fail(10);
        }
        final long replayHandle = nextHandle++;
        final Replay replay = new Replay(channel);
        replays.put(replayHandle, replay);
        final long offset = d.optInt("DVRType") == 3 ? 0 : java.util.TimeZone.getDefault().getRawOffset();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Method method = callBack.getClass().getMethod("StreamDataCB", long.class, int.class, int.class, byte[].class, int.class, Object.class);
                    long time = start;
                    for (int frameNo = 0; replays.get(replayHandle) == replay; frameNo++) {
                        if (replay.pause) {
                            Thread.sleep(40);
                            continue;
                        }
                        time = RecordSim.next(segments, time);
                        if (time < 0) {
                            break;
                        }
                        byte[] video = VideoSim.packet(channel, mainStream, frameNo, (time + offset) * 1000);
                        method.invoke(callBack, replayHandle, channel, 2, video, video.length, null);
                        if (replay.audio) {
                            byte[] audio = VideoSim.audioPacket(channel, frameNo);
                            method.invoke(callBack, replayHandle, channel, 3, audio, audio.length, null);
                        }
                        int speed = replay.speed;
                        time += speed > 0 ? 40L * speed : 40;
                        Thread.sleep(speed > 0 ? 40 : 40L * -speed);
                    }
                } catch (InterruptedException e) {
                    // stopped
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        lastError = 0;
        return replayHandle;
    }

    /** Command 1 pauses, 2 resumes, 3 turns the sound on, 4 off, 5 sets {"Speed":n} (n below 0 slows down). 1 = ok. */
    public static int PlayBackControl(long replayHandle, int command, String json) {
        Replay replay = replays.get(replayHandle);
        if (replay == null) {
            return fail(7);
        }
        switch (command) {
            case 1:
            case 2:
                replay.pause = command == 1;
                return 1;
            case 3:
            case 4:
                replay.audio = command == 3;
                return 1;
            case 5:
                try {
                    replay.speed = new JSONObject(json).getInt("Speed");
                    return 1;
                } catch (JSONException e) {
                    return fail(5);
                }
            default:
                return fail(5);
        }
    }

    /** 1 = ok; 0 with error 7 when the playback had stopped already. */
    public static int StopPlayBack(long replayHandle) {
        return replays.remove(replayHandle) != null ? 1 : fail(7);
    }

    /**
     * A JPEG picture of the channel as its camera sees it now (the colour of its video, with a
     * bar where the video's bar is), into out; its length into outLen[0]. 1 = ok.
     */
    public static int CaptureJPEGPicture(long handle, int channel, byte[] out, int[] outLen) {
        JSONObject d = device(handle);
        if (d == null) {
            return fail(4);
        }
        if (channel < 1 || channel > d.optInt("ChanNum")) {
            return fail(6);
        }
        byte[] jpeg = VideoSim.jpeg(channel, (int) (System.currentTimeMillis() / 200));
        if (jpeg.length > out.length) {
            return fail(8);
        }
        System.arraycopy(jpeg, 0, out, 0, jpeg.length);
        outLen[0] = jpeg.length;
        lastError = 0;
        return 1;
    }

    /**
     * Opens a live stream of the session's device: json names Channel and Stream (0 main, 256
     * sub). After it returned, a thread calls callBack.StreamDataCB(long handle, int channel,
     * int encType, byte[] data, int len, Object user) about 25 times a second with video packets
     * (encType 2), and audio packets (3) while the audio is on. 0 on failure: no session 4, no
     * such channel 6.
     */
    public static synchronized long RealPlay(long handle, String userName, String passWord, String json, final Object callBack) {
        JSONObject d = links.get(handle);
        if (d == null) {
            return fail(4);
        }
        final int channel;
        final boolean mainStream;
        try {
            JSONObject param = new JSONObject(json);
            channel = param.getInt("Channel");
            mainStream = param.optInt("Stream") == 0;
        } catch (JSONException e) {
            return fail(5);
        }
        if (channel < 1 || channel > d.optInt("ChanNum")) {
            return fail(6);
        }
        final long playHandle = nextHandle++;
        final Stream stream = new Stream(channel, mainStream);
        streams.put(playHandle, stream);
        stream.thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Method method = callBack.getClass().getMethod("StreamDataCB", long.class, int.class, int.class, byte[].class, int.class, Object.class);
                    for (int frameNo = 0; streams.get(playHandle) == stream; frameNo++) {
                        byte[] video = VideoSim.packet(channel, mainStream, frameNo);
                        method.invoke(callBack, playHandle, channel, 2, video, video.length, null);
                        if (stream.audio) {
                            byte[] audio = VideoSim.audioPacket(channel, frameNo);
                            method.invoke(callBack, playHandle, channel, 3, audio, audio.length, null);
                        }
                        Thread.sleep(40);
                    }
                } catch (InterruptedException e) {
                    // stopped
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        stream.thread.start();
        lastError = 0;
        return playHandle;
    }

    /** A running live stream. */
    static class Stream {
        final int channel;
        final boolean mainStream;
        Thread thread;
        volatile boolean audio;

        Stream(int channel, boolean mainStream) {
            this.channel = channel;
            this.mainStream = mainStream;
        }
    }

    private static final Map<Long, Stream> streams = new java.util.concurrent.ConcurrentHashMap<>();

    public static int StopRealPlay(long playHandle) {
        return streams.remove(playHandle) != null ? 1 : fail(4);
    }

    /** Command 3 turns the stream's audio packets on, 4 off; 0 on failure. */
    public static int ControlRealPlay(long playHandle, int command, String json) {
        Stream stream = streams.get(playHandle);
        if (stream == null || (command != 3 && command != 4)) {
            return fail(4);
        }
        stream.audio = command == 3;
        return 1;
    }

    public static int ParseSPS(byte[] es, int len, byte[] out, int[] outLen) {
        VideoSim.parseNal(es, len, 7, out, outLen);
        return outLen[0] > 0 ? 1 : 0;
    }

    public static int ParsePPS(byte[] es, int len, byte[] out, int[] outLen) {
        VideoSim.parseNal(es, len, 8, out, outLen);
        return outLen[0] > 0 ? 1 : 0;
    }

    /** The HEVC pair: this stand-in sends H.264 only, so these find nothing. */
    public static int ParseSPS4HEVC(byte[] es, int len, byte[] out, int[] outLen) {
        outLen[0] = 0;
        return 0;
    }

    public static int ParsePPS4HEVC(byte[] es, int len, byte[] out, int[] outLen) {
        outLen[0] = 0;
        return 0;
    }

    /**
     * Talkback uplink: sound (16-bit PCM, 8 kHz, mono) for the talk handle. The device's
     * microphone hears its own speaker, so the sound comes back as its voice.
     */
    public static int SendVoiceComData(long talkHandle, byte[] data, int len) {
        Talk talk = talks.get(talkHandle);
        if (talk == null) {
            return fail(4);
        }
        talk.received += len;
        try {
            talk.callBack.getClass().getMethod("VoiceDataCB", long.class, byte[].class, int.class, int.class, Object.class)
                    .invoke(talk.callBack, talkHandle, Arrays.copyOf(data, len), len, 2, null);
        } catch (Exception e) {
            return fail(1);
        }
        return 1;
    }
}
