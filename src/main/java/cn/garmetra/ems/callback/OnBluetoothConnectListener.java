/*
 * Receives the GATT handle and whether a connection attempt succeeded.
 */
package cn.garmetra.ems.callback;

import android.bluetooth.BluetoothGatt;

public interface OnBluetoothConnectListener {
    void onConnected(BluetoothGatt bluetoothGatt,boolean isSuccess);
}
