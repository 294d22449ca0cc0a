/*
 * Serializable record linking a Bluetooth device's address and name to an id and a bound user
 * (held as id, name and a User object). It also keeps an index, the selection state and the
 * device's BluetoothGatt handle. Each field is set separately through its accessor, and nothing
 * here keeps the fields in step with one another.
 */
package cn.garmetra.ems.model;

import android.bluetooth.BluetoothGatt;

import java.io.Serializable;

/**
 * Description: 获取到的设备id 及设备用户对应信息
 */
public class DeviceIdBean implements Serializable {
    String bluetoothdeviceAddress;
    String bluetoothdeviceName;
    String id;
    /**
     * The boolean choose is stored apart from chooseStatus; setting one does not change the other.
     */
    boolean choose;
    /**
     * Meant to hold one of the constants nochoosed, choosed or occupied declared below, though
     * setChooseStatus accepts any int.
     */
    int chooseStatus;//默认为0未占用 1选中 2已占用，
    long userId;
    public static final int nochoosed=0;
    public static final int occupied=2;
    public static final int choosed=1;

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public void setBluetoothGatt(BluetoothGatt bluetoothGatt) {
        this.bluetoothGatt = bluetoothGatt;
    }

    BluetoothGatt bluetoothGatt;
    public int getChooseStatus() {
        return chooseStatus;
    }

    public void setChooseStatus(int chooseStatus) {
        this.chooseStatus = chooseStatus;
    }


    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getBluetoothdeviceName() {
        return bluetoothdeviceName;
    }

    public void setBluetoothdeviceName(String bluetoothdeviceName) {
        this.bluetoothdeviceName = bluetoothdeviceName;
    }

    public String getBluetoothdeviceAddress() {
        return bluetoothdeviceAddress;
    }

    public void setBluetoothdeviceAddress(String bluetoothdeviceAddress) {
        this.bluetoothdeviceAddress = bluetoothdeviceAddress;
    }

    String userName;

    int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
    /**
     * Kept apart from userId and userName; setBindUser does not copy its values into them.
     */
    User bindUser;

    public User getBindUser() {
        return bindUser;
    }

    public void setBindUser(User bindUser) {
        this.bindUser = bindUser;
    }


}
