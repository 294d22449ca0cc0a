/*
 * One-byte command codes for the hub protocol. Most run 0 to 9, 0x0B to 0x19, then 0x20 and 0x22;
 * no constant takes 0x0A or 0x21, and a new code must not repeat an existing value.
 */
package cn.garmetra.ems.constants;

public class BleCommand {
    public static final byte PREPARE = 0;
    public static final byte PLAY = 1;
    public static final byte PAUSE = 2;
    public static final byte GO_ON_PLAY = 3;
    public static final byte PLAY_END = 4;
    public static final byte GET_PLAY_STATUS = 5;
    public static final byte SET_IRATE = 6;
    public static final byte SET_MODE = 7;
    public static final byte SET_F = 8;
    public static final byte SET_T = 9;

    /**
     * These three are declared out of numeric order: GIVE_N_STEP is 0x0B, IMPULSE_TIME 0x0C and
     * GIVE_N_STEP_SECOND 0x0D.
     */
    public static final byte IMPULSE_TIME = 0x0C;
    public static final byte GIVE_N_STEP = 0x0B;
    public static final byte GIVE_N_STEP_SECOND = 0x0D;

    public static final byte VERSION = 0x10;
    public static final byte NO_POWER = 0x11;
    public static final byte GET_BATTERY = 0x12;

    public static final byte TEST_MODE = 0x13;
    public static final byte LOCK_HUB = 0x14;
    public static final byte GET_TEMPERATURE = 0x15;
    public static final byte DEVICE_TOO_HOT = 0x16;
    public static final byte IN_CONTROL = 0x17;
    public static final byte OUT_CONTROL = 0x18;
    public static final byte CONTROL_TIME = 0x19;

    /**
     * BLE_CHECK and RELAX_MODE fill 0x0E and 0x0F, the gap between the step codes and VERSION.
     */
    public static final byte BLE_CHECK = 0x0E;

    public static final byte RELAX_MODE = 0x0F;
    public static final byte CONTROL_STATE = 0x20;

    public static final byte IMPEDANCE = 0x22;
}
