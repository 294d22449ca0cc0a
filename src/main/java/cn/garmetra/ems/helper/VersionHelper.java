/*
 * Asks the server for the current app and hub firmware versions, stores the firmware version
 * locally, fetches its zip if missing, and offers an app update when the server's app code is
 * above PostData.VERSIONCODE. requestHubVersion sends request 0, and dealDatas handles the reply
 * under case 0; dealErrors handles failure. Both close the loading dialog. The flags
 * showTipEveryTime, newestToast and manualUpdate are read when the reply arrives, so set them
 * before the request.
 */
package cn.garmetra.ems.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.garmetra.ems.R;
import cn.garmetra.ems.activity.UpdateDialog;
import cn.garmetra.ems.constants.Server;
import cn.garmetra.ems.dialog.LoadingDialog;
import cn.garmetra.ems.model.Versions;

import com.cydatra.nfhelper.listener.DialogAfterClickListener;
import com.cydatra.nfhelper.server.EasyHttp;
import com.cydatra.nfhelper.server.PostData;
import com.cydatra.nfhelper.server.SummerParameter;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.SFileUtils;
import com.cydatra.nfhelper.utils.SUtils;

public class VersionHelper extends CommonHelper {
    /**
     * Preference key whose long value is the time in ms until which an optional update prompt
     * stays silent; onCancel stores now plus three days.
     */
    private static final String UPDATE_APP = "UPDATE_APP";
    boolean showVersionTip = true;
    boolean showTipEveryTime;
    boolean newestToast;
    boolean manualUpdate = false ;

    public VersionHelper(Context context) {
        super(context);
    }

    @Override
    protected void handleMsg(int what, Object obj) {

    }

    /**
     * showTip (or setNewestToast) decides whether "latest version" is toasted; the loading dialog
     * only shows when showTipEveryTime is set, and context must then be an Activity.
     */
    public void requestHubVersion(boolean showTip) {
        this.showVersionTip = showTip;
        // Here context must be an Activity; dealDatas or dealErrors cancels the dialog.
        if (showTipEveryTime)
            LoadingDialog.showDialogForLoading((Activity) context).setCanceledOnTouchOutside(false);
        SummerParameter params = PostData.getLoginParameters(context);
        params.putLog("检查版本");
        params.setDisableCache();
        params.put("nationcode", PostData.language);
        // Request id 0 is the only case dealDatas switches on, so a different id would leave the
        // reply unhandled.
        requestData(0, Versions.class, params, Server.with("versions"), false);
    }

    @Override
    protected void dealDatas(int what, Object obj) {
        switch (what) {
            case 0:
                LoadingDialog.cancelDialogForLoading();
                Versions info = (Versions) obj;
                int curVersion = info.getVersionCodeAndroid();
                // Example: with manualUpdate true and a manual code of 7, 7 is stored under
                // HUB_VERSION_ONLINE_MANUAL and the file is named balanxhubm_7.zip.
                int hubCureVersion = manualUpdate?info.getHardwareManualCode(): info.getHardwareCode();
                SUtils.saveIntegerData(context,manualUpdate?"HUB_VERSION_ONLINE_MANUAL":"HUB_VERSION_ONLINE", hubCureVersion);
                // The firmware zip of that version is fetched from its url, under the name DfuHelper and
                // VersionActvity open, unless it is there already; a file cut short is removed.
                EasyHttp.downloadMissing(context, manualUpdate ? info.getHardwareManualUrl() : info.getHardwareUrl(),
                        SFileUtils.getFileDirectory(), (manualUpdate ? "balanxhubm_" : "balanxhub_") + hubCureVersion + ".zip");
                // Only a strictly higher server code prompts: server 12 against installed 11 opens
                // the dialog, while 11 or lower goes to the latest-version toast.
                if (curVersion > PostData.VERSIONCODE) {
                    boolean forceUpdate = info.isForceUpdate();
                    long time = SUtils.getLongData(context, UPDATE_APP);
                    // The prompt is skipped only while the snooze time is still ahead and the
                    // update is neither forced nor showTipEveryTime.
                    if (time >= System.currentTimeMillis() && !forceUpdate && !showTipEveryTime)
                        return;
                    showUpdateDialog(forceUpdate, info);
                } else {
                    if (showVersionTip || newestToast)
                        SUtils.makeToast(context, R.string.latest_version);
                }
                break;

        }
    }

    /**
     * 显示更新对话框
     *
     * @param forceUpdate 是否强制更新，取消时关闭当前页面
     * @param info   版本信息
     */
    private void showUpdateDialog(final boolean forceUpdate, final Versions info) {
        String packageName = context.getPackageName();
        Logs.i(packageName+"----------");
        if (!packageName.equals("cn.garmetra.ems")) {//只在本应用包名下提示更新
            return;
        }
        new UpdateDialog(context, info,new DialogAfterClickListener() {
            @Override
            public void onSure() {
                // Chinese-language users get the server's download url in a viewer; others get
                // this package's store page through a market: uri.
                if (PostData.isChinese()) {
                    Uri uri = Uri.parse(info.getDownloadUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } else {
                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // If no app can open market: links, the exception is only printed, so nothing
                    // opens.
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancel() {
                // 3 * 24 * 3600000 = 259,200,000 ms (three days), which fits in an int before
                // being added to the long clock value.
                SUtils.saveLongData(context, UPDATE_APP, 3 * 24 * 3600000 + System.currentTimeMillis());
                // Cancelling a forced update closes the current screen, so context must be an
                // Activity on this path.
                if (forceUpdate)
                    ((Activity) context).finish();
            }
        }).show();
    }

    @Override
    protected void dealErrors(int what, String json, String error, boolean flag) {
        SUtils.makeToast(context, error);
        LoadingDialog.cancelDialogForLoading();
    }




    /**
     * When true, requestHubVersion shows the loading dialog and dealDatas ignores the snooze time.
     */
    public void setShowTipEveryTime(boolean showTipEveryTime) {
        this.showTipEveryTime = showTipEveryTime;
    }

    public void setNewestToast(boolean newestToast) {
        this.newestToast = newestToast;
    }

    public boolean isManualUpdate() {
        return manualUpdate;
    }

    public void setManualUpdate(boolean manualUpdate) {
        this.manualUpdate = manualUpdate;
    }
}
