package cn.garmetra.ems.bluetooth;

import android.app.Activity;

import cn.garmetra.ems.BaseApplication;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Nordic's DFU service that DfuHelper starts to send the firmware zip to the hub; a tap on its
 * progress notification opens NotificationActivity.
 */
public class DfuService extends DfuBaseService {

    /**
     * The activity opened by a tap on the DFU progress notification.
     */
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return NotificationActivity.class;
    }

    /**
     * The DFU library's debug logging follows the app's DEBUG_MODE.
     */
    @Override
    protected boolean isDebug() {
        return BaseApplication.DEBUG_MODE;
    }
}
