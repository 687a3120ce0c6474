package com.ml.yunmonitord.model;

import java.util.List;

/**
 * Detection settings: on/off, sensitivity (1-100) and the detection area [left, top, right, bottom] in percent of the picture.
 */
public class DetectCfgBean {
    private int Enable;
    private int Sensitivity;
    private List<Integer> Rect;

    public int getEnable() {
        return Enable;
    }

    public void setEnable(int Enable) {
        this.Enable = Enable;
    }

    public int getSensitivity() {
        return Sensitivity;
    }

    public void setSensitivity(int Sensitivity) {
        this.Sensitivity = Sensitivity;
    }

    public List<Integer> getRect() {
        return Rect;
    }

    public void setRect(List<Integer> Rect) {
        this.Rect = Rect;
    }

}
