/*
 * Holds the four colour values of a channel as ints, with accessors that store and return them
 * unchanged.
 */
package com.ml.yunmonitord.model;

/**
 * Picture colour of a channel; -1 means the device does not support that value.
 */
public class I8HVideoeffectBean {
    /**
     * The spelling Brigthness is the same key that changeColour sends in its VideoEffect data.
     */
    private int Brigthness;
    private int Contrast;
    private int Hue;
    private int Saturation;

    public int getBrigthness() {
        return Brigthness;
    }

    public void setBrigthness(int Brigthness) {
        this.Brigthness = Brigthness;
    }

    public int getContrast() {
        return Contrast;
    }

    public void setContrast(int Contrast) {
        this.Contrast = Contrast;
    }

    public int getHue() {
        return Hue;
    }

    public void setHue(int Hue) {
        this.Hue = Hue;
    }

    public int getSaturation() {
        return Saturation;
    }

    public void setSaturation(int Saturation) {
        this.Saturation = Saturation;
    }

}
