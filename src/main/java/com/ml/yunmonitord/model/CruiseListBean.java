package com.ml.yunmonitord.model;

import java.util.List;

/**
 * The cruise of a PTZ channel: its presets in order, and Status 1 while it runs.
 */
public class CruiseListBean {
    private int Cruise;
    private List<Integer> PresetList;
    private int Status;

    public int getCruise() {
        return Cruise;
    }

    public void setCruise(int Cruise) {
        this.Cruise = Cruise;
    }

    public List<Integer> getPresetList() {
        return PresetList;
    }

    public void setPresetList(List<Integer> PresetList) {
        this.PresetList = PresetList;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

}
