/*
 * Holds a reply code and its payload, the payload carrying one integer for the audio alarm; Data
 * stays null until set.
 */
package com.ml.yunmonitord.model;

/**
 * Audio settings (frmAudioPara): the audio alarm on/off.
 */
public class AudioBean {
    private int Result;
    private DataBean Data;

    public int getResult() {
        return Result;
    }

    public void setResult(int Result) {
        this.Result = Result;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * Reads 0 when never set.
         */
        private int AlarmAudio;

        public int getAlarmAudio() {
            return AlarmAudio;
        }

        public void setAlarmAudio(int AlarmAudio) {
            this.AlarmAudio = AlarmAudio;
        }

    }
}
