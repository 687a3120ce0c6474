/*
 * Holds one card's network settings as flat fields: addresses and DNS servers as strings, and the
 * DHCP and AutoDNS switches and the three ports as ints. Every accessor stores or returns its
 * value as it is, and nothing checks an address's format, a port's range, or whether the DNS
 * fields agree with AutoDNS.
 */
package com.ml.yunmonitord.model;

/**
 * Network settings of one card, as the device reports them.
 */
public class NetCardInfoBean {
    private String DefaultRoute;
    private String IP;
    /**
     * Kept as an int, not a boolean, so whatever number the device reports survives unchanged.
     */
    private int DHCP;
    private String Netmask;
    private String MacAddress;
    /**
     * Ports are ints with no range check, so values above 65535 or below 1 are kept as given.
     */
    private int HTTPPort;
    private int RTSPPort;
    private int RTMPPort;
    private int AutoDNS;
    private String MainDNS;
    private String SubDNS;

    public String getDefaultRoute() {
        return DefaultRoute;
    }

    public void setDefaultRoute(String DefaultRoute) {
        this.DefaultRoute = DefaultRoute;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public int getDHCP() {
        return DHCP;
    }

    public void setDHCP(int DHCP) {
        this.DHCP = DHCP;
    }

    public String getNetmask() {
        return Netmask;
    }

    public void setNetmask(String Netmask) {
        this.Netmask = Netmask;
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public void setMacAddress(String MacAddress) {
        this.MacAddress = MacAddress;
    }

    public int getHTTPPort() {
        return HTTPPort;
    }

    public void setHTTPPort(int HTTPPort) {
        this.HTTPPort = HTTPPort;
    }

    public int getRTSPPort() {
        return RTSPPort;
    }

    public void setRTSPPort(int RTSPPort) {
        this.RTSPPort = RTSPPort;
    }

    public int getRTMPPort() {
        return RTMPPort;
    }

    public void setRTMPPort(int RTMPPort) {
        this.RTMPPort = RTMPPort;
    }

    public int getAutoDNS() {
        return AutoDNS;
    }

    public void setAutoDNS(int AutoDNS) {
        this.AutoDNS = AutoDNS;
    }

    public String getMainDNS() {
        return MainDNS;
    }

    public void setMainDNS(String MainDNS) {
        this.MainDNS = MainDNS;
    }

    public String getSubDNS() {
        return SubDNS;
    }

    public void setSubDNS(String SubDNS) {
        this.SubDNS = SubDNS;
    }

}
