/*
 * Shows the app version and the versions of connected Bluetooth devices, and drives the hub
 * firmware update. initData fills in the app version and makes the version row start a manual
 * update check. It then lists devices: in group mode, every stored device with an address;
 * otherwise, the single available connection. Finally it requests the hub's online version.
 * Tapping a device either starts a DFU update at once or writes a version-check command that sets
 * isOnUpgrading. The DFU_SCANED and HUB_VERSION broadcasts continue the update through dfuHelper
 * only while that flag is set. checkUpdate also needs the firmware zip to exist on disk.
 */
package cn.garmetra.ems.activity;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.R;
import cn.garmetra.ems.adapter.DeviceVersionAdapter;
import cn.garmetra.ems.base.BaseActivity;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.bluetooth.DfuHelper;
import cn.garmetra.ems.constants.Constants;
import cn.garmetra.ems.helper.VersionHelper;
import cn.garmetra.ems.model.DeviceIdBean;

import com.cydatra.nfhelper.listener.OnReturnObjectClickListener;
import com.cydatra.nfhelper.server.PostData;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.SFileUtils;
import com.cydatra.nfhelper.utils.SUtils;
import com.cydatra.nfhelper.view.NRecycleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VersionActvity extends BaseActivity {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.tv_devices)
    TextView tvDevices;
    @BindView(R.id.nv_container)
    NRecycleView nvContainer;
    @BindView(R.id.tv_no_device)
    TextView tvNoDevice;

    @Override
    protected int setTitleId() {
        // The screen title comes from a string resource.
        return R.string.soft_version;
    }

    @Override
    protected void initData() {
        tvName.setText(this.getString(R.string.app_version));
        tvVersion.setText("V" + PostData.VERSION_PRO);
        // Tapping the version row makes the same request as the end of initData. The only
        // difference is that it passes true to setNewestToast.
        rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionHelper helper = new VersionHelper(context);
                helper.setShowTipEveryTime(true);
                helper.setManualUpdate(true);
                helper.setNewestToast(true);
                helper.requestHubVersion(false);
            }
        });

        //群组或单个？
        nvContainer.setListInScrollView();
        DeviceVersionAdapter adapter = new DeviceVersionAdapter(context, new OnReturnObjectClickListener() {
            @Override
            public void onClick(Object object) {
                // Each tap makes a new DfuHelper that replaces the previous one, so later
                // broadcasts act through the helper of the device tapped last.
                dfuHelper = new DfuHelper(VersionActvity.this);
                // The cast relies on the adapter passing the DeviceIdBean of the tapped row.
                DeviceIdBean item = (DeviceIdBean) object;
                // A device already advertising under the DFU name is updated straight away, over
                // its own connection; any other device is first sent the version-check command.
                if (item.getBluetoothdeviceName().startsWith(Constants.BLE_DFU)) {
                    dfuHelper.onHardwareUpdate(BluetoothHelper.getInstance().getBleGattByAddress(item.getBluetoothdeviceAddress()), true);
                } else {
                    sendCheckVersion(item.getBluetoothdeviceAddress());
                }
            }
        });
        nvContainer.setAdapter(adapter);
        List<DeviceIdBean> deviceIdBeans = new ArrayList<>();
        // The stored "GROUP_MODE" flag decides whether the list comes from
        // BaseApplication.mDeviceIds or from the one available connection.
        boolean isGroup = SUtils.getBooleanData(context, "GROUP_MODE");
        if (isGroup) {
            //群组
            for (DeviceIdBean item : BaseApplication.mDeviceIds) {
                // Devices with no address are left out, because both tap paths reach the device
                // only through its address.
                if (!TextUtils.isEmpty(item.getBluetoothdeviceAddress()))
                    deviceIdBeans.add(item);
            }
        } else {
            //单机
            BluetoothGatt gatt = BluetoothHelper.getInstance().getAvailableBle();
            // In single mode with no available connection, initData stops here. The no-device
            // notice, the adapter data, the broadcast registration and the hub version request are
            // all skipped.
            if (gatt == null) {
                return;
            }
            DeviceIdBean bean = new DeviceIdBean();
            bean.setBluetoothdeviceName(gatt.getDevice().getName());
            bean.setBluetoothdeviceAddress(gatt.getDevice().getAddress());
            deviceIdBeans.add(bean);
            // With exactly one available connection, dfuHelper is created up front rather than
            // waiting for a tap.
            if (BluetoothHelper.getInstance().getAvailableCount() == 1) {
                dfuHelper = new DfuHelper(this);
                gatt = BluetoothHelper.getInstance().getAvailableBle();
                if (gatt != null && gatt.getDevice().getName().startsWith(Constants.BLE_DFU)) {
                }
            }
        }
        // The notice depends on the count of available connections, not on the list size. So in
        // group mode, stored devices can be listed while the notice is still shown.
        if (BluetoothHelper.getInstance().getAvailableCount() == 0) {
            tvNoDevice.setVisibility(View.VISIBLE);
        } else {
            tvNoDevice.setVisibility(View.GONE);
        }
        adapter.notifyDataChanged(deviceIdBeans);
        // Of these three actions, onMsgReceiver acts on DFU_SCANED and HUB_VERSION.
        // BLE_DISCONNECTED falls through to its default case.
        initBroadcast("BLE_DISCONNECTED", "DFU_SCANED", "HUB_VERSION");
        // The list is drawn again once the reply has stored the server's hub version (the badge).
        VersionHelper helper = new VersionHelper(context) {
            @Override
            protected void dealDatas(int what, Object obj) {
                super.dealDatas(what, obj);
                adapter.notifyDataSetChanged();
            }
        };
        helper.setShowTipEveryTime(true);
        helper.setManualUpdate(true);
        helper.setNewestToast(false);
        helper.requestHubVersion(false);
    }

    /**
     * Writes a single-byte command to the device at address. isOnUpgrading is set only when the
     * write reports success, and that flag arms the broadcast handlers.
     */
    private void sendCheckVersion(String address) {
        byte[] devVersion = new byte[1];
        devVersion[0] = 0x10;
        boolean result = BluetoothHelper.getInstance().writeCharacteristicByAddressNeedResponse(devVersion, address);
        if (result) {
            isOnUpgrading = true;
        }
    }

    /**
     * Only sendCheckVersion and checkUpdate set this flag. Nothing in this class sets it back to
     * false, so once armed, every later DFU_SCANED or HUB_VERSION broadcast is acted on.
     */
    boolean isOnUpgrading;
    /**
     * Whenever isOnUpgrading is true, a tap has already created this helper, so the handlers below
     * can use it without a null check.
     */
    DfuHelper dfuHelper;

    /**
     * The base class's data callback is not used by this screen.
     */
    @Override
    protected void dealDatas(int status, Object object) {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_version;
    }

    @Override
    protected void onMsgReceiver(String action, Intent intent) {
        switch (action) {
            case "DFU_SCANED": {
                Logs.i("收到dfu消息");
                // A scan result is ignored unless a version check was sent first.
                if (!isOnUpgrading)
                    return;
                // The extra key must match the sender's spelling exactly, or address is null.
                String address = intent.getStringExtra("adress");
                dfuHelper.onDfuScaned(address, true);
            }
            break;
            case "HUB_VERSION": {
                Logs.i("update::::" + isOnUpgrading);
                if (!isOnUpgrading)
                    return;
                // Reached only after a successful version-check write, when the hub version reply
                // arrives.
                checkUpdate();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Compares the stored version of the available connection with the stored online version. For
     * example, current 3 and online 5 lead to a look for "balanxhubm_5.zip" in the file directory.
     * A missing file only shows a toast, and a present file opens the update dialog. When online
     * is not greater than current, nothing happens.
     */
    private void checkUpdate() {
        BluetoothGatt gatt = BluetoothHelper.getInstance().getAvailableBle();
        if (gatt == null || gatt.getDevice() == null)
            return;
        // The key includes the device address, so each device keeps its own stored version.
        int currentVersion = SUtils.getIntegerData(context, "HUB_VERSION" + gatt.getDevice().getAddress());
        int onlineVersion = SUtils.getIntegerData(context, "HUB_VERSION_ONLINE_MANUAL");
        Logs.i("检测版本升级 ：当前版本" + currentVersion + ",线上最新版本:" + onlineVersion);
        if (onlineVersion > currentVersion) {
            String path = SFileUtils.getFileDirectory() + "balanxhubm_" + onlineVersion + ".zip";
            File file = new File(path);
            Logs.i("path:" + file.exists());
            if (!file.exists()) {
                SUtils.makeToast(context, R.string.hubduf_unexisted);
                return;
            }
            isOnUpgrading = true;
            dfuHelper.showUpdateDialog();
        }
    }
}
