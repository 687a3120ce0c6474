package com.ml.yunmonitord.presenter;

import android.os.Message;

import com.ml.yunmonitord.controller.IPDirectConnectionController;
import com.ml.yunmonitord.model.I8HPtzControlBean;
import com.ml.yunmonitord.model.I8HTransRequestBean;

import java.util.HashMap;

/**
 * Requests of the live view: picture colour, PTZ, presets and cruises, queued in the
 * direct-connection task loop; the replies come back over the bus.
 */
public class I8HMediaPlayFragmentPresenter extends BasePresenter {

    /**
     * Queues a TranData request under the load dialog the screen closes for its reply: the
     * colour codes their own, the cruise codes 65689's; presets have none.
     */
    private void trans(int messageCode, long userId, String url, int type, int channel, Object data) {
        if (messageCode == 20484 || messageCode == 20485 || messageCode >= 65689) {
            MessageToView(Message.obtain(null, 65592, messageCode >= 65689 ? 65689 : messageCode, 0));
        }
        IPDirectConnectionController.getInstance().addTask(Message.obtain(null, messageCode,
                new I8HTransRequestBean(userId, url, getRequest(type, channel, data))));
    }

    public void getColorInfo(long userId, int channel) {
        trans(20484, userId, "frmVideoEffect", 0, channel, new HashMap<>());
    }

    public void changeColour(long userId, int channel, int brightness, int contrast, int saturation, int hue) {
        trans(20485, userId, "frmVideoEffect", 1, channel, data("VideoEffect",
                data("Brigthness", brightness, "Contrast", contrast, "Saturation", saturation, "Hue", hue)));
    }

    private void ptz(long userId, int channel, int command, int stop, int speed) {
        I8HPtzControlBean bean = new I8HPtzControlBean();
        bean.setUserId(userId);
        bean.setChannel(channel);
        bean.setCommand(command);
        bean.setStop(stop);
        bean.setSpeed(speed);
        IPDirectConnectionController.getInstance().addTask(Message.obtain(null, 36, bean));
    }

    /** Moves the camera of the channel in the direction of type. */
    public void onRemoteListener(long userId, int channel, int type, int speed, int presetPoint) {
        ptz(userId, channel, type, 0, speed);
    }

    public void onRemoteListenerStop(long userId, int channel, int type, int speed, int presetPoint) {
        ptz(userId, channel, type, 1, speed);
    }

    public void addPreset(long userId, int preset, int channel) {
        trans(20486, userId, "frmPresetSet", 1, channel, data("Preset", preset));
    }

    public void callPreset(long userId, int preset, int channel) {
        trans(20549, userId, "frmPresetCall", 1, channel, data("Preset", preset));
    }

    public void getCruise(long userId, int cruise, int channel) {
        trans(65689, userId, "frmCruise", 0, channel, data("Cruise", cruise));
    }

    public void addCruise(long userId, int cruise, int preset, String snapshot, int channel) {
        trans(65690, userId, "frmCruiseAdd", 1, channel, data("Cruise", cruise, "Preset", preset));
    }

    public void deletCruise(long userId, int cruise, int channel) {
        trans(65692, userId, "frmCruiseDel", 1, channel, data("Cruise", cruise));
    }

    /** speed -1: the device's own (an IPC). */
    public void useCruise(long userId, int cruise, int channel, int speed) {
        trans(65693, userId, "frmCruiseUse", 1, channel, data("Cruise", cruise, "Speed", speed));
    }
}
