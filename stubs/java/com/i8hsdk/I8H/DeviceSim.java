package com.i8hsdk.I8H;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
            merge(stored, data);
            return result(0, null);
        }
        return result(0, stored);
    }

    static JSONArray array(Object... values) {
        JSONArray array = new JSONArray();
        for (Object value : values) {
            array.put(value);
        }
        return array;
    }
}
