package cn.garmetra.ems.model;

/**
 * A notification from a hub: which device (address and name) sent which bytes.
 */
public class DevcieAndCharacter {
    private String deviceAddress;
    private String deviceName;
    private byte[] value;

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setValue(byte[] value) {
        // The array itself is stored, not a copy, so later changes by the sender show here.
        this.value = value;
    }
}
