package com.i8hsdk.I8H;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Iterator;

/**
 * Part of the device SDK stand-in: answers TranData commands for one simulated device. Each
 * command's settings start from stubs/data/devices.json ("defaults", then the device's own
 * "settings") and keep what was set last; a number there is the Result of a command the device
 * refuses. A request's Type 0 reads, Type 1 sets; a command whose
 * settings depend on a selector in the request Data (e.g. DetectLinkType) keeps one set each.
 */
class DeviceSim {

    private static final String[] SELECTORS = {"DetectLinkType", "NetworkCardIdx", "AbilityType"};

    /** The device's settings: defaults with the device's own on top. */
    static void init(JSONObject device, JSONObject defaults) throws JSONException {
        JSONObject settings = new JSONObject(defaults.toString());
        JSONObject own = device.optJSONObject("settings");
        if (own != null) {
            for (Iterator<String> keys = own.keys(); keys.hasNext(); ) {
                String key = keys.next();
                settings.put(key, own.get(key));
            }
        }
        JSONObject network = settings.optJSONObject("frmNetworkSettings");
        if (network != null && network.optString("DVRIP").isEmpty()) {
            network.put("DVRIP", device.getString("ip"));
        }
        device.put("settings", settings);
    }

    static JSONObject result(int result, Object data) throws JSONException {
        JSONObject reply = new JSONObject().put("Result", result);
        return data == null ? reply : reply.put("Data", data);
    }

    /** Copies the keys of from into to, recursing into objects both have. */
    static void merge(JSONObject to, JSONObject from) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = from.get(key);
            if (value instanceof JSONObject && to.opt(key) instanceof JSONObject) {
                merge(to.getJSONObject(key), (JSONObject) value);
            } else {
                to.put(key, value);
            }
        }
    }

    /** The reply to a command, or null for a command this device does not know. */
    static JSONObject answer(JSONObject device, String cmd, JSONObject request) throws JSONException {
        JSONObject settings = device.getJSONObject("settings");
        JSONObject data = request.optJSONObject("Data");
        if (data == null) {
            data = new JSONObject();
        }
        boolean set = request.optInt("Type") == 1;
        switch (cmd) {
            case "frmDeviceReboot":
                device.put("reboots", device.optInt("reboots") + 1);
                return result(0, null);
            case "frmVideoEffect":
            case "frmPresetSet":
            case "frmPresetCall":
            case "frmCruise":
            case "frmCruiseAdd":
            case "frmCruiseDel":
            case "frmCruiseUse":
                return camera(device, cmd, request.optInt("Ch"), data, set);
            case "frmVideoRecordsQuery":
                return records(data);
            case "frmDeviceTimeCtrl":
                return deviceTime(device, data, set);
            case "frmHDFormat":
                return format(settings.getJSONObject("frmGetHDInfo").getJSONArray("HDInfoList"), data);
            case "frmGetHDFormatProgress":
                return formatProgress(device, settings.getJSONObject("frmGetHDInfo").getJSONArray("HDInfoList"));
            default:
                break;
        }
        String key = cmd;
        for (String selector : SELECTORS) {
            if (data.has(selector)) {
                key = cmd + "#" + data.get(selector);
            }
        }
        if (settings.opt(key) instanceof Integer) {
            // a command the device refuses, with that Result
            return result(settings.getInt(key), null);
        }
        JSONObject stored = settings.optJSONObject(key);
        if (stored == null) {
            return null;
        }
        if (set) {
            if (!isValid(data)) {
                return result(1, null);
            }
            merge(stored, data);
            return result(0, null);
        }
        return result(0, stored);
    }

    /** The camera of a channel: position, picture colour, presets and cruises. */
    static synchronized JSONObject camera(JSONObject device, int channel) throws JSONException {
        JSONObject cameras = device.optJSONObject("camera");
        if (cameras == null) {
            cameras = new JSONObject();
            device.put("camera", cameras);
        }
        JSONObject camera = cameras.optJSONObject(String.valueOf(channel));
        if (camera == null) {
            camera = new JSONObject().put("x", 0).put("y", 0).put("zoom", 0).put("presets", new JSONObject())
                    .put("cruises", new JSONObject()).put("running", 0)
                    .put("VideoEffect", new JSONObject(device.getJSONObject("settings").getJSONObject("frmVideoEffect").toString()));
            cameras.put(String.valueOf(channel), camera);
        }
        return camera;
    }

    /** Keys of the position, moved by the PTZ commands 1 up, 2 down, 3 left, 4 right, 5 zoom in, 6 zoom out. */
    private static final String[] AXES = {"", "y", "y", "x", "x", "zoom", "zoom"};
    private static final int[] SIGNS = {0, 1, -1, -1, 1, 1, -1};

    /** Starts (stop 0) or ends (stop 1) a movement; the position moves by speed a tenth of a second while it lasts. */
    static synchronized boolean ptz(JSONObject device, int channel, int command, int stop, int speed) throws JSONException {
        if (command < 1 || command >= AXES.length) {
            return false;
        }
        JSONObject camera = camera(device, channel);
        settle(camera);
        camera.put("running", 0);
        if (stop == 0) {
            camera.put("moving", command).put("speed", speed).put("since", System.currentTimeMillis());
        }
        return true;
    }

    /** Applies the movement so far to the position. */
    static void settle(JSONObject camera) throws JSONException {
        int command = camera.optInt("moving");
        if (command != 0) {
            long now = System.currentTimeMillis();
            String axis = AXES[command];
            camera.put(axis, camera.getInt(axis) + (int) (SIGNS[command] * camera.getInt("speed") * (now - camera.getLong("since")) / 100));
            camera.put("since", now);
            camera.remove("moving");
        }
    }

    private static JSONObject position(JSONObject camera) throws JSONException {
        return new JSONObject().put("x", camera.getInt("x")).put("y", camera.getInt("y")).put("zoom", camera.getInt("zoom"));
    }

    private static synchronized JSONObject camera(JSONObject device, String cmd, int channel, JSONObject data, boolean set) throws JSONException {
        JSONObject camera = camera(device, channel);
        settle(camera);
        JSONObject presets = camera.getJSONObject("presets");
        JSONObject cruises = camera.getJSONObject("cruises");
        String cruise = String.valueOf(data.optInt("Cruise"));
        switch (cmd) {
            case "frmVideoEffect":
                if (set) {
                    merge(camera.getJSONObject("VideoEffect"), data.getJSONObject("VideoEffect"));
                    return result(0, null);
                }
                return result(0, new JSONObject().put("VideoEffect", camera.getJSONObject("VideoEffect")));
            case "frmPresetSet":
                presets.put(String.valueOf(data.getInt("Preset")), position(camera));
                return result(0, new JSONObject());
            case "frmPresetCall":
                JSONObject preset = presets.optJSONObject(String.valueOf(data.getInt("Preset")));
                if (preset == null) {
                    return result(1, null);
                }
                merge(camera, preset);
                camera.put("running", 0);
                return result(0, new JSONObject());
            case "frmCruiseAdd":
                if (!presets.has(String.valueOf(data.getInt("Preset")))) {
                    return result(1, null);
                }
                JSONArray points = cruises.optJSONArray(cruise);
                cruises.put(cruise, (points == null ? new JSONArray() : points).put(data.getInt("Preset")));
                return result(0, new JSONObject());
            case "frmCruiseDel":
                cruises.remove(cruise);
                if (camera.getInt("running") == data.optInt("Cruise")) {
                    camera.put("running", 0);
                }
                return result(0, new JSONObject());
            case "frmCruiseUse":
                JSONArray route = cruises.optJSONArray(cruise);
                if (route == null || route.length() == 0) {
                    return result(1, null);
                }
                camera.put("running", data.getInt("Cruise"));
                merge(camera, presets.getJSONObject(String.valueOf(route.getInt(0))));
                return result(0, new JSONObject());
            default:
                JSONArray list = cruises.optJSONArray(cruise);
                return result(0, new JSONObject().put("Cruise", data.optInt("Cruise")).put("PresetList", list == null ? new JSONArray() : list)
                        .put("Status", camera.getInt("running") == data.optInt("Cruise") ? 1 : 0));
        }
    }

    /** An IPC's recordings of a day: [type, start, stop] in epoch seconds. */
    private static JSONObject records(JSONObject data) throws JSONException {
        String day = data.getString("DeviceLocalDateTimeStart");
        long midnight = RecordSim.midnight(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(4, 6)),
                Integer.parseInt(day.substring(6, 8)));
        JSONArray records = new JSONArray();
        for (long[] segment : RecordSim.segments(midnight)) {
            records.put(array(1, segment[0] / 1000, segment[1] / 1000));
        }
        JSONObject result = new JSONObject().put("Channel", data.getJSONArray("Channels").getInt(0)).put("Records", records);
        return result(0, new JSONObject().put("SearchResults", new JSONArray().put(result)));
    }

    /** What a device refuses to store: a sensitivity out of 1-100, an area out of the picture, a time that is no "HH:mm". */
    private static boolean isValid(JSONObject data) throws JSONException {
        if (data.has("Sensitivity") && (data.getInt("Sensitivity") < 1 || data.getInt("Sensitivity") > 100)) {
            return false;
        }
        JSONArray rect = data.optJSONArray("Rect");
        if (rect != null && (rect.length() != 4 || rect.getInt(0) < 0 || rect.getInt(1) < 0 || rect.getInt(2) > 100
                || rect.getInt(3) > 100 || rect.getInt(0) >= rect.getInt(2) || rect.getInt(1) >= rect.getInt(3))) {
            return false;
        }
        for (String key : new String[]{"StartTime", "StopTime"}) {
            if (data.has(key) && !data.getString(key).matches("([01]\\d|2[0-3]):[0-5]\\d")) {
                return false;
            }
        }
        return true;
    }

    /** The device clock: the phone's clock moved by what was set last. A date that does not exist is refused. */
    private static JSONObject deviceTime(JSONObject device, JSONObject data, boolean set) throws JSONException {
        Calendar calendar = Calendar.getInstance();
        if (set) {
            JSONArray t = data.getJSONArray("Time");
            calendar.setLenient(false);
            calendar.set(t.getInt(0), t.getInt(1) - 1, t.getInt(2), t.getInt(3), t.getInt(4), t.getInt(5));
            try {
                device.put("clockOffset", calendar.getTimeInMillis() - System.currentTimeMillis());
            } catch (IllegalArgumentException e) {
                return result(1, null);
            }
            return result(0, null);
        }
        calendar.setTimeInMillis(System.currentTimeMillis() + device.optLong("clockOffset"));
        return result(0, new JSONObject().put("Time", array(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND))));
    }

    /** Formats the disks named in FormatList (disk numbers, or {DiskType, DiskId}): all space is free again. */
    private static JSONObject format(JSONArray disks, JSONObject data) throws JSONException {
        JSONArray list = data.getJSONArray("FormatList");
        int found = 0;
        for (int i = 0; i < list.length(); i++) {
            Object item = list.get(i);
            int no = item instanceof JSONObject ? ((JSONObject) item).getInt("DiskId") : list.getInt(i);
            for (int j = 0; j < disks.length(); j++) {
                JSONObject disk = disks.getJSONObject(j);
                if (disk.getInt("HDNo") == no) {
                    disk.put("FreeSpace", disk.getInt("Capacity"));
                    disk.put("progress", 0);
                    found++;
                }
            }
        }
        return result(found > 0 ? 0 : 1, null);
    }

    /** Each query moves a running format on by a quarter. */
    private static JSONObject formatProgress(JSONObject device, JSONArray disks) throws JSONException {
        JSONArray progressList = new JSONArray();
        int current = 100;
        for (int j = 0; j < disks.length(); j++) {
            JSONObject disk = disks.getJSONObject(j);
            int progress = Math.min(100, disk.optInt("progress", 75) + 25);
            disk.put("progress", progress);
            progressList.put(new JSONObject().put("DiskNo", disk.getInt("HDNo")).put("DiskProgress", progress));
            current = Math.min(current, progress);
        }
        return result(0, new JSONObject().put("ProgressList", progressList).put("CurFormatDiskProgress", current));
    }

    static JSONArray array(Object... values) {
        JSONArray array = new JSONArray();
        for (Object value : values) {
            array.put(value);
        }
        return array;
    }
}
