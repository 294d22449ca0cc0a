package cn.garmetra.ems.model;

/**
 * A notification from a hub: which device (address and name) sent which bytes.
 */
public class DevcieAndCharacter {
    private String deviceAddress;
    private String deviceName;
    private byte[] bb;

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setBb(byte[] bb) {
        this.bb = bb;
    }
}
