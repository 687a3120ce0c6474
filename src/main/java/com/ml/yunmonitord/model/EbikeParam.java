/*
 * Pairs an int result code with Data, which adds nothing to DetectCfgBean, so the e-bike settings
 * are exactly that type's fields.
 */
package com.ml.yunmonitord.model;

/**
 * E-bike detection settings (frmEBikeCfg).
 */
public class EbikeParam {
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

    public static class DataBean extends DetectCfgBean {
    }
}
