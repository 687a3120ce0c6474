package com.i8hsdk.I8H;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Iterator;

/**
 * Part of the device SDK stand-in: answers TranData commands for one simulated device. Each
 * command's settings start from stubs/data/devices.json ("defaults", then the device's own
 * "settings") and keep what was set last. A request's Type 0 reads, Type 1 sets; a command whose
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

    /** The device clock: the phone's clock moved by what was set last. */
    private static JSONObject deviceTime(JSONObject device, JSONObject data, boolean set) throws JSONException {
        Calendar calendar = Calendar.getInstance();
        if (set) {
            JSONArray t = data.getJSONArray("Time");
            calendar.set(t.getInt(0), t.getInt(1) - 1, t.getInt(2), t.getInt(3), t.getInt(4), t.getInt(5));
            device.put("clockOffset", calendar.getTimeInMillis() - System.currentTimeMillis());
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
