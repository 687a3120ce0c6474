/*
 * Pairs an int result code with Data, a bare DetectCfgBean subtype that the AI presenter's
 * setPersonCfg sends as a set request's Data.
 */
package com.ml.yunmonitord.model;

/**
 * Person detection settings (frmVideoPersonPara).
 */
public class PersonBean {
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
