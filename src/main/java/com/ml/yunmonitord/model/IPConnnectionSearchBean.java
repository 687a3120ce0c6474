/*
 * Data holder for one device's search result: identity strings, login credentials, a set of
 * boolean protocol flags and a list of network settings. Gson fills it, and @SerializedName binds
 * hyphenated JSON keys, which are not legal Java identifiers, to plain field names. Most protocols
 * come as an Enable and a Status boolean; the getters and setters only read and write fields, with
 * no validation or derived values, so no call order matters.
 */
package com.ml.yunmonitord.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IPConnnectionSearchBean {

    /**
     * Unannotated fields take their field name as the JSON key under Gson's default naming, so the
     * key must match case exactly, e.g. SerialNo rather than serialNo.
     */
    private String SerialNo;
    private String Username;
    private String Password;
    /**
     * DevType and DevModel are free-form Strings; nothing here compares them against a fixed set
     * of values.
     */
    private String DevType;
    private String DevModel;
    /**
     * SoftwareVersion is kept as text; nothing here parses or compares version numbers.
     */
    private String SoftwareVersion;
    /**
     * Primitive booleans default to false, so a key missing from the JSON cannot be told apart
     * from an explicit false.
     */
    private boolean OldPrograms;
    /**
     * For example, the key I8-Enable lands in I8Enable; renaming the field leaves the mapping
     * intact, but changing the annotation string breaks it.
     */
    @SerializedName("I8-Enable")
    private boolean I8Enable;
    @SerializedName("I8-Status")
    private boolean I8Status;
    @SerializedName("ONVIF-Enable")
    private boolean ONVIFEnable;
    @SerializedName("ONVIF-Status")
    private boolean ONVIFStatus;
    /**
     * RTSP and RTMP follow the same pattern as I8: one key ending in -Enable and one ending in
     * -Status, each bound to its own boolean.
     */
    @SerializedName("RTSP-Enable")
    private boolean RTSPEnable;
    @SerializedName("RTSP-Status")
    private boolean RTSPStatus;
    @SerializedName("RTMP-Enable")
    private boolean RTMPEnable;
    @SerializedName("RTMP-Status")
    private boolean RTMPStatus;
    @SerializedName("I8S-Enable")
    private boolean I8SEnable;
    @SerializedName("I8S-Status")
    private boolean I8SStatus;
    @SerializedName("GB28181-Enable")
    private boolean GB28181Enable;
    @SerializedName("G828181-Status")
    private boolean G828181Status;
    @SerializedName("WEBAPI-Enable")
    private boolean WEBAPIEnable;
    @SerializedName("WEBAPI-Status")
    private boolean WEBAPIStatus;
    @SerializedName("WEBNGINX-Enable")
    private boolean WEBNGINXEnable;
    @SerializedName("WEBNGINX-Status")
    private boolean WEBNGINXStatus;
    /**
     * Stands alone with no Status partner, unlike the paired flags around it.
     */
    @SerializedName("OVFS-IPC")
    private boolean OVFSIPC;
    @SerializedName("T8S-Enable")
    private boolean T8SEnable;
    @SerializedName("T8S-Status")
    private boolean T8SStatus;
    /**
     * Only an Enable flag exists for AIFace; no Status key is read.
     */
    @SerializedName("AIFace-Enable")
    private boolean AIFaceEnable;
    /**
     * Bound to the key NetInfos; stays null when that key is absent, which is distinct from an
     * empty list.
     */
    private List<NetInfosBean> NetInfos;

    public String getSerialNo() {
        return SerialNo;
    }

    public void setSerialNo(String SerialNo) {
        this.SerialNo = SerialNo;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String Username) {
        this.Username = Username;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getDevType() {
        return DevType;
    }

    public void setDevType(String DevType) {
        this.DevType = DevType;
    }

    public String getDevModel() {
        return DevModel;
    }

    public void setDevModel(String DevModel) {
        this.DevModel = DevModel;
    }

    public String getSoftwareVersion() {
        return SoftwareVersion;
    }

    public void setSoftwareVersion(String SoftwareVersion) {
        this.SoftwareVersion = SoftwareVersion;
    }

    public boolean isOldPrograms() {
        return OldPrograms;
    }

    public void setOldPrograms(boolean OldPrograms) {
        this.OldPrograms = OldPrograms;
    }

    /**
     * Each is-getter returns the flag as stored; an Enable flag and its Status flag are
     * independent fields, so true for one says nothing about the other.
     */
    public boolean isI8Enable() {
        return I8Enable;
    }

    public void setI8Enable(boolean I8Enable) {
        this.I8Enable = I8Enable;
    }

    public boolean isI8Status() {
        return I8Status;
    }

    public void setI8Status(boolean I8Status) {
        this.I8Status = I8Status;
    }

    public boolean isONVIFEnable() {
        return ONVIFEnable;
    }

    public void setONVIFEnable(boolean ONVIFEnable) {
        this.ONVIFEnable = ONVIFEnable;
    }

    public boolean isONVIFStatus() {
        return ONVIFStatus;
    }

    public void setONVIFStatus(boolean ONVIFStatus) {
        this.ONVIFStatus = ONVIFStatus;
    }

    public boolean isRTSPEnable() {
        return RTSPEnable;
    }

    public void setRTSPEnable(boolean RTSPEnable) {
        this.RTSPEnable = RTSPEnable;
    }

    public boolean isRTSPStatus() {
        return RTSPStatus;
    }

    public void setRTSPStatus(boolean RTSPStatus) {
        this.RTSPStatus = RTSPStatus;
    }

    public boolean isRTMPEnable() {
        return RTMPEnable;
    }

    public void setRTMPEnable(boolean RTMPEnable) {
        this.RTMPEnable = RTMPEnable;
    }

    public boolean isRTMPStatus() {
        return RTMPStatus;
    }

    public void setRTMPStatus(boolean RTMPStatus) {
        this.RTMPStatus = RTMPStatus;
    }

    public boolean isI8SEnable() {
        return I8SEnable;
    }

    public void setI8SEnable(boolean I8SEnable) {
        this.I8SEnable = I8SEnable;
    }

    public boolean isI8SStatus() {
        return I8SStatus;
    }

    public void setI8SStatus(boolean I8SStatus) {
        this.I8SStatus = I8SStatus;
    }

    public boolean isGB28181Enable() {
        return GB28181Enable;
    }

    public void setGB28181Enable(boolean GB28181Enable) {
        this.GB28181Enable = GB28181Enable;
    }

    public boolean isG828181Status() {
        return G828181Status;
    }

    public void setG828181Status(boolean G828181Status) {
        this.G828181Status = G828181Status;
    }

    public boolean isWEBAPIEnable() {
        return WEBAPIEnable;
    }

    public void setWEBAPIEnable(boolean WEBAPIEnable) {
        this.WEBAPIEnable = WEBAPIEnable;
    }

    public boolean isWEBAPIStatus() {
        return WEBAPIStatus;
    }

    public void setWEBAPIStatus(boolean WEBAPIStatus) {
        this.WEBAPIStatus = WEBAPIStatus;
    }

    public boolean isWEBNGINXEnable() {
        return WEBNGINXEnable;
    }

    public void setWEBNGINXEnable(boolean WEBNGINXEnable) {
        this.WEBNGINXEnable = WEBNGINXEnable;
    }

    public boolean isWEBNGINXStatus() {
        return WEBNGINXStatus;
    }

    public void setWEBNGINXStatus(boolean WEBNGINXStatus) {
        this.WEBNGINXStatus = WEBNGINXStatus;
    }

    public boolean isOVFSIPC() {
        return OVFSIPC;
    }

    public void setOVFSIPC(boolean OVFSIPC) {
        this.OVFSIPC = OVFSIPC;
    }

    public boolean isT8SEnable() {
        return T8SEnable;
    }

    public void setT8SEnable(boolean T8SEnable) {
        this.T8SEnable = T8SEnable;
    }

    public boolean isT8SStatus() {
        return T8SStatus;
    }

    public void setT8SStatus(boolean T8SStatus) {
        this.T8SStatus = T8SStatus;
    }

    public boolean isAIFaceEnable() {
        return AIFaceEnable;
    }

    public void setAIFaceEnable(boolean AIFaceEnable) {
        this.AIFaceEnable = AIFaceEnable;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it alter this bean.
     */
    public List<NetInfosBean> getNetInfos() {
        return NetInfos;
    }

    public void setNetInfos(List<NetInfosBean> NetInfos) {
        this.NetInfos = NetInfos;
    }

    /**
     * One entry of NetInfos; every address field, from MACAddress to DNS2, is a String kept
     * exactly as received, with no parsing or format check.
     */
    public static class NetInfosBean {

        /**
         * Unannotated like the outer fields, so each JSON key must match its field name exactly,
         * e.g. LocalIP.
         */
        private String MACAddress;
        private String LocalIP;
        private String Netmask;
        private String Gateway;
        private String DNS1;
        private String DNS2;

        public String getMACAddress() {
            return MACAddress;
        }

        public void setMACAddress(String MACAddress) {
            this.MACAddress = MACAddress;
        }

        public String getLocalIP() {
            return LocalIP;
        }

        public void setLocalIP(String LocalIP) {
            this.LocalIP = LocalIP;
        }

        public String getNetmask() {
            return Netmask;
        }

        public void setNetmask(String Netmask) {
            this.Netmask = Netmask;
        }

        public String getGateway() {
            return Gateway;
        }

        public void setGateway(String Gateway) {
            this.Gateway = Gateway;
        }

        public String getDNS1() {
            return DNS1;
        }

        public void setDNS1(String DNS1) {
            this.DNS1 = DNS1;
        }

        public String getDNS2() {
            return DNS2;
        }

        public void setDNS2(String DNS2) {
            this.DNS2 = DNS2;
        }
    }
}
