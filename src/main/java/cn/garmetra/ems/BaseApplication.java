/*
 * Initializes process-wide services when the app process starts and keeps static state that other
 * code reads and writes: the application context, the known device ids, the current Bluetooth
 * device and its connection status. onCreate starts the task manager, the analytics and
 * crash-reporting SDKs, the database, Bluetooth (only when coarse-location permission is already
 * granted) and the HTTP helper. It also stores today's date as a string.
 */
package cn.garmetra.ems;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.ContextCompat;

import cn.garmetra.ems.activity.lock.task.ExecuteTaskManager;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.model.DeviceIdBean;

import com.cydatra.nfhelper.server.EasyHttp;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.STimeUtils;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class BaseApplication extends MultiDexApplication {
    public static final String TAG = "BaseApplication";
    private static Context mContext;
    public static List<DeviceIdBean> mDeviceIds;
    public static BluetoothDevice bluetoothDevice;
    public static int STATE_CONNECTED = 1;
    public static int STATE_CONNECTING = 2;
    public static int STATE_DISCONNECT = 0;
    /**
     * Starts at STATE_DISCONNECT, which is 0, and is meant to hold one of the three plain int
     * state values declared above.
     */
    public static int connectStatus = BaseApplication.STATE_DISCONNECT;
    public static byte index;
    public static int firstLength = 0;
    public static boolean DEBUG_MODE=false;
    public static boolean OLD_TEST=false;
    public static String VERSION_TIME = "2020-1-13";

    public static String TODAY = "";

    @Override
    public void onCreate() {
        ExecuteTaskManager.getInstance().init();

        //Initialize Facebook APIs
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        //Initialize Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        super.onCreate();
        mContext = getApplicationContext();
        DBManager.initDataBase(this);
        // Bluetooth setup is skipped when coarse location is not granted at launch, and nothing in
        // this class tries again later.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            BluetoothHelper.getInstance().initBlueTooth();
        }
        // Computed once per process start as a yyyy-MM-dd string, so it is not refreshed while the
        // process keeps running.
        TODAY = STimeUtils.getDayWithFormat("yyyy-MM-dd", System.currentTimeMillis());
        Logs.i("today:"+TODAY);
        EasyHttp.init(this);
    }

    /**
     * Returns null until onCreate has stored the application context.
     */
    public static Context getContext() {
        return mContext;
    }
}
