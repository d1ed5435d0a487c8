/*
 * Holds device identity details (IMSI, IMEI, device ID) and a package name as plain getter and
 * setter pairs; each field starts as an empty string, but the setters store whatever they are
 * given, null included.
 */
package com.nd.smartcan.accountclient.core;

/**
 * 互联互通基本信息
 * 
 */
public final class BaseInfo {
    private String mstrImsi = "";// IMSI
    private String mstrImei = "";// IMEI
    private String mstrDeviceID = "";// Device ID
    private String mstrPackageName = "";

    public String getImsi() {
        return mstrImsi;
    }

    public void setImsi(String Imsi) {
        this.mstrImsi = Imsi;
    }

    public String getImei() {
        return mstrImei;
    }

    public void setImei(String Imei) {
        this.mstrImei = Imei;
    }

    public String getDeviceID() {
        return mstrDeviceID;
    }

    public void setDeviceID(String DeviceID) {
        this.mstrDeviceID = DeviceID;
    }

    public String getPackageName() {
        return mstrPackageName;
    }

    public void setPackageName(String PackageName) {
        this.mstrPackageName = PackageName;
    }

}
