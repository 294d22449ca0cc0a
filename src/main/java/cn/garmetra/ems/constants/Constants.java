/*
 * Gathers protocol and broadcast constants for the BLE link to the hub. GattAttributes holds the
 * service and characteristic UUID strings, DeviceUUID parses them once into UUID objects, and
 * IntentAction holds broadcast actions. The top-level fields are the database file name, the
 * advertised device names, and a mutable GROUP_MODEL flag.
 */
package cn.garmetra.ems.constants;

import java.util.UUID;

public class Constants {
    public final static String XQLOG="XQLOG";

    public final static String DB_NAME = "ems.db";

    /**
     * BLE_NAME and BLE_DFU are not final, so any code can reassign them and every later reader
     * sees the new name.
     */
    public static String BLE_NAME = "CYDATRA";
    public static String BLE_DFU = "DfuTarg";
    public static class GattAttributes {
        public static final int CMD_DEVICE_DISCONNECTED_GROUP=22;
        public static final int FIND_SERVICE_GROUP = 21;
        public static final int FIND_SERVICE = 5;
        public static final int CMD_DEVICE_DISCONNECTED = 15;
        /**
         * UUID.fromString ignores case, so the lowercase "f393" here parses the same as "F393" in
         * the two characteristic strings below.
         */
        public static String BL_BLE_Service = "00000001-B5A3-f393-E0A9-E50E24DCCA00";

        public static String BL_BLE_READ_WRITE = "00000002-B5A3-F393-E0A9-E50E24DCCA00";
        public static String BL_BLE_NOTIFY = "00000003-B5A3-F393-E0A9-E50E24DCCA00";

        //状态
        public static final int STATUS_FREE = 0x00;
        /**
         * STATUS_SET_FREQUECY_START and STATUS_ALLWIDTH_GOONPLAY are both 0x13, so a switch cannot
         * list both as case labels and a received 0x13 cannot tell them apart.
         */
        public static final int STATUS_READY_STEPUP = 0x08;
        public static final int STATUS_READY_STEPDOWN = 0x09;
        public static final int STATUS_EXCITE_END = 0x0B;
        public static final int STATUS_SET_FREQUECY_START = 0x13;
        public static final int STATUD_SET_INDEX_INFO = 0x04;
        public static final int STATUS_READY_STEP= 0x11;
        public static final int STATUS_ALLWIDTH_GOONPLAY = 0x13;

    }

    public static class IntentAction {
        public static String VERFIY_CUR_ISCONNECT = "com.beilan.garmetra.VERFIY_CUR_ISCONNECT";
        public static String NO_SERVICE = "com.beilan.garmetra.NO_SERVICE";
        public static String FIND_SERVICE_GROUP="com.beilan.garmetra.FIND_SERVICE_GROUP";
        public static String FIND_SERVICE="com.beilan.garmetra.FIND_SERVICE";
        public static String CMD_ON_CHANGE_GROUP = "com.beilan.garmetra.CMD_ON_CHANGE_GROUP";
        public static String TRAINGMODE_RESUME = "com.beilan.garmetra.TRAINGMODE_RESUME";
        public static String DEVICE_DISCONNECT_GROUP = "com.beilan.garmetra.DEVICE_DISCONNECT_GROUP";
        /**
         * These actions use a "com.beilan.garmetra.com." prefix, unlike the others; senders and
         * receivers must use the same constant.
         */
        public static String DOWNLOAD_FINISH = "com.beilan.garmetra.com.DOWNLOAD_FINISH";
        public static String CRC_INDEX_DATA_FAIL = "com.beilan.garmetra.com.CRC_INDEX_DATA_FAIL";
        public static String CRC_INDEX_DATA = "com.beilan.garmetra.com.CRC_INDEX_DATA";// 显示index校验数据
        public static String STATUS_NONEED_DOWNLOAD = "com.beilan.garmetra.com.STATUS_NONEED_DOWNLOAD";
        /**
         * Same value as BcIntentAction.BLUESERVICE_OPEN, so a receiver registered for either
         * constant gets both broadcasts; DEVICE_SCANNED below matches BcIntentAction in the same
         * way.
         */
        public static String BLUESERVICE_OPEN = "com.beilan.garmetra.BLUESERVICE_OPEN";
        public static String DEVICE_SCANNED = "com.beilan.garmetra.DEVICE_SCANNED";

        public static String DEVICE_DISCONNECT = "com.beilan.garmetra.DEVICE_DISCONNECT";
    }

    public static class DeviceUUID {

        /**
         * Parsed when DeviceUUID is first loaded; a malformed string in GattAttributes would make
         * fromString throw and the class fail to initialize.
         */
        public static final UUID UUID_SERVICE = UUID.fromString(GattAttributes.BL_BLE_Service);
        public static final UUID UUID_READ_WRITE = UUID.fromString(GattAttributes.BL_BLE_READ_WRITE);
        public static final UUID UUID_NOTIFY = UUID.fromString(GattAttributes.BL_BLE_NOTIFY);

    }

    /**
     * A public mutable static flag that starts false; any code can set it and every reader shares
     * that one value.
     */
    public static boolean GROUP_MODEL = false;
}
