/*
 * Holds broadcast action strings for hub and connection events, plus one helper that announces a
 * BLE disconnect through the application context. BLUESERVICE_OPEN and DEVICE_SCANNED have the
 * same values as the same-named strings in Constants.IntentAction, so a receiver filtering on
 * either constant gets the same broadcasts.
 */
package cn.garmetra.ems.constants;

import android.content.Context;
import android.content.Intent;

import cn.garmetra.ems.BaseApplication;

public class BcIntentAction {
    public static final String VIEW_PROTOCAL = "VIEW_PROTOCAL";
    public static final String BLUESERVICE_OPEN = "com.beilan.garmetra.BLUESERVICE_OPEN";
    public static final String BLE_DISCONNECTED = "BLE_DISCONNECTED";
    public static final String AUTO_CONNECT_SUC = "AUTO_CONNECT_SUC";
    public static final String CONTROL_STATE_SUC = "CONTROL_STATE_SUC";
    public static final String CONTROL_TIME = "CONTROL_TIME";
    public static final String NO_POWER = "NO_POWER";
    public static final String HUB_VERSION = "HUB_VERSION";
    public static final String HUB_BATTERY = "HUB_BATTERY";
    public static final String HUB_TEMPERATURE = "HUB_TEMPERATURE";
    public static final String HUB_TOO_HOT = "HUB_TOO_HOT";
    public static final String DEVICE_SCANNED = "com.beilan.garmetra.DEVICE_SCANNED";
    public static final String ADD_NEW_USER = "ADD_NEW_USER";
    public static final String DFU_SCANED = "DFU_SCANED";
    public static final String NOTIFY_MAX_LOCK = "NOTIFY_MAX_LOCK";

    /**
     * Sends an implicit broadcast with action BLE_DISCONNECTED and the device address under the
     * extra key "address", which receivers must read by that exact key;
     * BaseApplication.getContext() must not return null here or sendBroadcast throws.
     */
    public static void notifyBleDisconnect(String address) {
        Context ctx = BaseApplication.getContext();
        Intent intent = new Intent(BLE_DISCONNECTED);
        intent.putExtra("address", address);
        ctx.sendBroadcast(intent);
    }
}
