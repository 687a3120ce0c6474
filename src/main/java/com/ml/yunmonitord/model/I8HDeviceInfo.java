/*
 * Carries one device's serial, capability counts, login state, endpoint, credentials and display
 * name, and lets Android pass it between components as a Parcelable. CREATOR rebuilds an instance
 * through the Parcel constructor, which must read fields in the exact order and types that
 * writeToParcel writes them. Two int fields describe the kind of device, type and DVRType;
 * getDeviceType reads only DVRType, and typeToDVRType is the only place that copies type across.
 * fastjson binds deviceName to the JSON key nickName.
 */
package com.ml.yunmonitord.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class I8HDeviceInfo implements Parcelable {

    /**
     * Values meant for isLogin; nothing in this class checks that isLogin holds one of them, and
     * its default 0 matches none.
     */
    public static final int I8HDEVICE_LOGINED = 1;

    public static final int I8HDEVICE_LOGINING = 2;

    public static final int I8HDEVICE_UNLOGIN = 3;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves every int at 0 and every String null, so getDeviceType reports NVR until DVRType is
     * set.
     */
    public I8HDeviceInfo() {

    }

    private int isLogin;

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    private int port;

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    private String ip;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private String passWord;

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    /**
     * Mirrors writeToParcel field for field, SerialNo first and type last; a field added to one
     * side must go at the same position on the other, or every later read picks up the wrong
     * value.
     */
    protected I8HDeviceInfo(Parcel in) {
        SerialNo = in.readString();
        AlarmInNum = in.readInt();
        AlarmOutNum = in.readInt();
        DiskNum = in.readInt();
        DVRType = in.readInt();
        ChanNum = in.readInt();
        StartChan = in.readInt();
        AudioChanNum = in.readInt();
        ZeroChanNum = in.readInt();
        Support = in.readInt();
        Version = in.readInt();
        Operator = in.readLong();
        deviceName = in.readString();
        isLogin = in.readInt();
        port = in.readInt();
        ip = in.readString();
        userName = in.readString();
        passWord = in.readString();
        type = in.readInt();
    }

    /**
     * Overwrites DVRType with type, so getDeviceType then follows type: type 3 gives IPC, type 0
     * gives NVR.
     */
    public void typeToDVRType(){
        this.DVRType = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SerialNo);
        dest.writeInt(AlarmInNum);
        dest.writeInt(AlarmOutNum);
        dest.writeInt(DiskNum);
        dest.writeInt(DVRType);
        dest.writeInt(ChanNum);
        dest.writeInt(StartChan);
        dest.writeInt(AudioChanNum);
        dest.writeInt(ZeroChanNum);
        dest.writeInt(Support);
        dest.writeInt(Version);
        // Operator is the only long; it must stay writeLong here and readLong in the constructor,
        // since a width change shifts every field read after it.
        dest.writeLong(Operator);
        dest.writeString(deviceName);
        dest.writeInt(isLogin);
        dest.writeInt(port);
        dest.writeString(ip);
        dest.writeString(userName);
        dest.writeString(passWord);
        dest.writeInt(type);
    }

    /**
     * Required by Parcelable to rebuild instances; createFromParcel delegates to the protected
     * constructor, and newArray returns an array of nulls.
     */
    public static final Creator<I8HDeviceInfo> CREATOR = new Creator<I8HDeviceInfo>() {
        @Override
        public I8HDeviceInfo createFromParcel(Parcel in) {
            return new I8HDeviceInfo(in);
        }

        @Override
        public I8HDeviceInfo[] newArray(int size) {
            return new I8HDeviceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares no special contents, such as file descriptors, in the parcelled data.
        return 0;
    }

    /**
     * fastjson reads and writes this field under the JSON key nickName rather than deviceName.
     */
    @JSONField(name = "nickName")
    private String deviceName;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    private long Operator;

    public long getOperator() {
        return Operator;
    }

    public void setOperator(long operator) {
        Operator = operator;
    }

    private String SerialNo;
    private int AlarmInNum;
    private int AlarmOutNum;
    private int DiskNum;
    private int DVRType;
    private int ChanNum;
    private int StartChan;
    private int AudioChanNum;
    private int ZeroChanNum;
    private int Support;
    private int Version;

    public String getSerialNo() {
        return SerialNo;
    }

    public void setSerialNo(String serialNo) {
        this.SerialNo = serialNo;
    }

    public int getAlarmInNum() {
        return AlarmInNum;
    }

    public void setAlarmInNum(int alarmInNum) {
        this.AlarmInNum = alarmInNum;
    }

    public int getAlarmOutNum() {
        return AlarmOutNum;
    }

    public void setAlarmOutNum(int alarmOutNum) {
        this.AlarmOutNum = alarmOutNum;
    }

    public int getDiskNum() {
        return DiskNum;
    }

    public void setDiskNum(int diskNum) {
        this.DiskNum = diskNum;
    }

    public int getDVRType() {
        return DVRType;
    }

    public void setDVRType(int DVRType) {
        this.DVRType = DVRType;
    }

    public int getChanNum() {
        return ChanNum;
    }

    public void setChanNum(int chanNum) {
        this.ChanNum = chanNum;
    }

    public int getStartChan() {
        return StartChan;
    }

    public void setStartChan(int startChan) {
        this.StartChan = startChan;
    }

    public int getAudioChanNum() {
        return AudioChanNum;
    }

    public void setAudioChanNum(int audioChanNum) {
        this.AudioChanNum = audioChanNum;
    }

    public int getZeroChanNum() {
        return ZeroChanNum;
    }

    public void setZeroChanNum(int zeroChanNum) {
        this.ZeroChanNum = zeroChanNum;
    }

    public int getSupport() {
        return Support;
    }

    public void setSupport(int support) {
        this.Support = support;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        this.Version = version;
    }

    //设备类型，ipc和nvr
    public I8HDeviceType getDeviceType() {
        // Only DVRType 3 maps to IPC; any other value, including the default 0 or, for example, 5,
        // maps to NVR.
        return getDVRType() != 3 ? I8HDeviceType.NVR : I8HDeviceType.IPC;
    }

    public enum I8HDeviceType {
        IPC,
        NVR;
    }
}
