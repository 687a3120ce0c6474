/*
 * Holds a reply made of an int result code and a Data object whose HDInfoList has one entry per
 * disk, each with a type, a number, a capacity and free space as ints. Every accessor only reads
 * or writes its field, with no checks or conversion.
 */
package com.ml.yunmonitord.model;

import java.util.List;

/**
 * Disks of a device.
 */
public class DiskParam {
    private int Result;
    /**
     * Stays null until setData is called, so readers must check it before calling getHDInfoList.
     */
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
         * Null until setHDInfoList is called; the setter keeps the list reference it is given.
         */
        private List<HDInfoListBean> HDInfoList;

        public List<HDInfoListBean> getHDInfoList() {
            return HDInfoList;
        }

        public void setHDInfoList(List<HDInfoListBean> HDInfoList) {
            this.HDInfoList = HDInfoList;
        }

        public static class HDInfoListBean {
            private int HDType;
            private int HDNo;
            private int Capacity;
            /**
             * Nothing ties FreeSpace to Capacity, so a value above Capacity is stored as given.
             */
            private int FreeSpace;

            public int getHDType() {
                return HDType;
            }

            public void setHDType(int HDType) {
                this.HDType = HDType;
            }

            public int getHDNo() {
                return HDNo;
            }

            public void setHDNo(int HDNo) {
                this.HDNo = HDNo;
            }

            public int getCapacity() {
                return Capacity;
            }

            public void setCapacity(int Capacity) {
                this.Capacity = Capacity;
            }

            public int getFreeSpace() {
                return FreeSpace;
            }

            public void setFreeSpace(int FreeSpace) {
                this.FreeSpace = FreeSpace;
            }

        }
    }
}
