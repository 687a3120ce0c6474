/*
 * Plain data holder in three levels: a result code and a Data wrapper, which holds a list of
 * bitrate entries, each giving a main and an auxiliary rate. No method computes anything; each
 * getter and setter reads or writes one field, so no call order is needed.
 */
package com.ml.yunmonitord.model;

import java.util.List;

/**
 * The frmBitRate reply. Result and Data are only stored here. Data stays null when it is never set
 * or is absent from the source.
 */
public class BitRateBean {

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
         * Null until setBitrateInfo runs; the getter hands back the same list reference, so
         * changes a caller makes to that list show up in this bean.
         */
        private List<BitrateInfoBean> BitrateInfo;

        public List<BitrateInfoBean> getBitrateInfo() {
            return BitrateInfo;
        }

        public void setBitrateInfo(List<BitrateInfoBean> BitrateInfo) {
            this.BitrateInfo = BitrateInfo;
        }

        public static class BitrateInfoBean {

            /**
             * Each rate is kept as two separate ints, one _kb and one _mb; nothing here converts
             * between them or keeps them in step.
             */
            private int MainRate_kb;
            private int MainRate_mb;
            private int AuxRate_kb;
            private int AuxRate_mb;

            public int getMainRate_kb() {
                return MainRate_kb;
            }

            public void setMainRate_kb(int MainRate_kb) {
                this.MainRate_kb = MainRate_kb;
            }

            public int getMainRate_mb() {
                return MainRate_mb;
            }

            public void setMainRate_mb(int MainRate_mb) {
                this.MainRate_mb = MainRate_mb;
            }

            public int getAuxRate_kb() {
                return AuxRate_kb;
            }

            public void setAuxRate_kb(int AuxRate_kb) {
                this.AuxRate_kb = AuxRate_kb;
            }

            public int getAuxRate_mb() {
                return AuxRate_mb;
            }

            public void setAuxRate_mb(int AuxRate_mb) {
                this.AuxRate_mb = AuxRate_mb;
            }
        }
    }
}
