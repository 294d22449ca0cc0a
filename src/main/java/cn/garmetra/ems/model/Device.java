/*
 * Serializable value object for one device, holding its address, name, connection flag, signal
 * strength, last scan time and an availability flag, each read and written through plain
 * accessors.
 */
package cn.garmetra.ems.model;

import java.io.Serializable;

public class Device  implements Serializable {
    private String address;
    private String name;

    private boolean isConnect =false;
    private int Strength;

    /**
     * Stays zero until setRecentScanTime is called; nothing here updates it on its own.
     */
    private long recentScanTime = 0;

    /**
     * Starts true; only setAvailable changes it, and it is independent of isConnect.
     */
    boolean available = true;

    public long getRecentScanTime() {
        return recentScanTime;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setRecentScanTime(long recentScanTime) {
        this.recentScanTime = recentScanTime;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public int getStrength() {
        return Strength;
    }

    public void setStrength(int strength) {
        Strength = strength;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


}
