/*
 * Static helpers for training sessions: time totals and a calorie figure for display, a check that
 * every front and side video of a training is cached locally, a download flow for missing videos,
 * and the byte frames that carry per-part strengths. Strengths come from a user's PartPulse row,
 * and getWeakValue zeroes any part whose status is 1. The two step frames scale each strength by
 * the rise time into two bytes, while getPartPulseInfo sends each strength as a single unscaled
 * byte. checkVideoDownloaded opens showDonwloadVideoDailog on the first missing file; confirming
 * runs startDownloadVideo, which reports to the caller's listener once every file arrives or any
 * download fails.
 */
package cn.garmetra.ems.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.garmetra.ems.BaseApplication;
import cn.garmetra.ems.R;
import cn.garmetra.ems.constants.TorseConst;
import cn.garmetra.ems.database.PartPulseDao;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.dialog.BaseCheckDialog;
import cn.garmetra.ems.dialog.VideoDownloadDialog;
import cn.garmetra.ems.model.DeviceIdBean;
import cn.garmetra.ems.model.ImpulseMode;
import cn.garmetra.ems.model.PartPulse;
import cn.garmetra.ems.model.User;

import com.cydatra.nfhelper.downloader.DownloadTask;
import com.cydatra.nfhelper.downloader.DownloadTaskListener;
import com.cydatra.nfhelper.listener.DialogAfterClickListener;
import com.cydatra.nfhelper.listener.OnSimpleClickListener;
import com.cydatra.nfhelper.server.EasyHttp;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.SFileUtils;
import com.cydatra.nfhelper.utils.SUtils;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TrainingHelper {
    /**
     * Adds each mode's holduptime and divides the sum by 60; hold-up times 30 and 90 give 2.0. A
     * list that SUtils.isEmptyArrays reports empty gives 0.
     */
    public static float getTrainingAllTime(List<ImpulseMode> impusels) {
        if (SUtils.isEmptyArrays(impusels)) {
            return 0;
        }
        float totalTime = 0.0f;
        for (ImpulseMode temp : impusels) {
            totalTime = totalTime + temp.getHolduptime();
        }
        return totalTime / 60;
    }

    /**
     * 设置卡路里数值
     *
     * @param textView
     * @param time
     */
    public static void setCalorie(TextView textView, int time, float mweight, int level) {
        // Example: time 20, weight 60, level 15 gives 20*0.8*60/15*3*1 = 192; level 25 scales by
        // 1.1 to 211.2, which the int cast truncates to 211. A level below 15 lowers the figure.
        int calra = (int) (time * 0.8f * mweight / 15 * 3 * (1 + (level - 15) / 100f));
        textView.setText(calra + "");
    }

    /**
     * Get random hint
     *
     * @param textView
     */
    public static void setRandomHint(TextView textView) {
        // nextInt(3) yields 0 to 2, one index for each entry in contents, so adding a hint needs
        // the bound raised as well.
        int random = new Random().nextInt(3);
        Logs.i("random::" + random);
        int[] contents = new int[]{R.string.citongwarn, R.string.headache, R.string.any_discomfort};
        textView.setText(contents[random]);
    }

    /**
     * Same sum as getTrainingAllTime but starts at position index. An index of 0 or less sums the
     * whole list; an index at or past the end gives 0.
     */
    public static float getTrainingAllTimeLast(List<ImpulseMode> impusels, int index) {
        if (SUtils.isEmptyArrays(impusels)) {
            return 0;
        }
        float totalTime = 0.0f;
        for (int i = 0; i < impusels.size(); i++) {
            if (i >= index) {
                ImpulseMode temp = impusels.get(i);
                totalTime = totalTime + temp.getHolduptime();
                Logs.i("impuse:::" + temp.getHolduptime() + ",,,," + totalTime);
            }
        }
        return totalTime / 60;
    }


    /**
     * Returns true when there are no modes or every video file exists. On the first missing file
     * it opens the download prompt and returns false, and the caller then learns the outcome only
     * through listener.
     */
    public static boolean checkVideoDownloaded(Context context, int trainingId, int type, DialogAfterClickListener listener) {
        List<ImpulseMode> impusles = DBHelper.getImpulseList(type, trainingId);
        Logs.i("impusel:" + impusles);
        if (SUtils.isEmptyArrays(impusles)) {
            return true;
        }
        for (ImpulseMode im : impusles) {
            String fVideo = im.getFrontVideo();
            // An entry with an empty front video ends the whole check with true, so entries after
            // it are not examined.
            if (TextUtils.isEmpty(fVideo)) {
                Logs.i("null:" + im.getVideoName() + ",," + fVideo);
                return true;
            }
            String sVideo = im.getSideVideo();
            //check video had download or not
            String fileName = SFileUtils.getFileName(fVideo);
            // The path is the video directory, "/", the base name and ".mp4", the same form
            // startDownloadVideo uses when it counts missing files.
            String frontPath = SFileUtils.getVideoDirectoryFile() + "/" + fileName + ".mp4";

            if (!new File(frontPath).exists()) {
                Logs.i("sPath:" + frontPath);
                showDonwloadVideoDailog(context, type, trainingId, listener);
                return false;
            }

            String sContentName = SFileUtils.getFileName(sVideo);
            String sidePath = SFileUtils.getVideoDirectoryFile() + "/" + sContentName + ".mp4";
            if (!new File(sidePath).exists()) {
                Logs.i("sPath:" + sidePath);
                showDonwloadVideoDailog(context, type, trainingId, listener);
                return false;
            }

        }
        return true;
    }

    /**
     * Show video download dialog
     *
     * @param context
     * @param type
     * @param trainingId
     */
    public static void showDonwloadVideoDailog(Context context, int type, int trainingId, DialogAfterClickListener listener) {
        // Only confirming starts the download; cancelling just closes the prompt, and the caller's
        // listener gets no callback in that case.
        new BaseCheckDialog(context, context.getResources().getString(R.string.video_download_hint), new DialogAfterClickListener() {
            @Override
            public void onSure() {
                startDownloadVideo(context, type, trainingId, listener);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    public static void startDownloadVideo(Context context, int type, int trainingId, DialogAfterClickListener listener) {
        // The dialog is shown before the list is read, so it is already visible even when the
        // method returns early on an empty list.
        VideoDownloadDialog dd = new VideoDownloadDialog(context);
        dd.setCanceledOnTouchOutside(false);
        dd.show();
        List<ImpulseMode> impusles = DBHelper.getImpulseList(type, trainingId);
        if (SUtils.isEmptyArrays(impusles))
            return;
        final int[] index = {0};
        // The first pass collects each distinct missing path once in insertion order. For example,
        // two modes with missing fronts that share one missing side video give a total of 3, not
        // 4.
        Map<String, String> map = new LinkedHashMap<>();
        int tempIndex = 0;
        for (ImpulseMode im : impusles) {
            String fVideo = im.getFrontVideo(), sVideo = im.getSideVideo();
            String fileName = SFileUtils.getFileName(fVideo);
            String frontPath = SFileUtils.getVideoDirectoryFile() + "/" + fileName + "." + "mp4";
            if (!new File(frontPath).exists()) {
                if (!map.containsKey(frontPath)) {
                    map.put(frontPath, frontPath);
                    tempIndex++;
                }
            }
            String sName = SFileUtils.getFileName(sVideo);
            String sidePath = SFileUtils.getVideoDirectoryFile() + "/" + sName + "." + "mp4";
            if (!new File(sidePath).exists()) {
                if (!map.containsKey(sidePath)) {
                    tempIndex++;
                    map.put(sidePath, sidePath);
                }
            }
        }

        Logs.i("index:" + tempIndex);
        // The total set here is the number of successful downloads that must arrive before
        // completion fires.
        dd.setTotalCount(tempIndex);
        // tempIndex changes in the loop, so a final copy is needed for the anonymous callbacks
        // below to read.
        int finalIndex = tempIndex;
        // One download starts per missing file counted above: a path leaves the map when its
        // download starts, so a video shared by several entries is fetched once. Completion fires
        // only on exact equality; tag 1 (error) never advances index, it closes the dialog and
        // tells the caller through onCancel.
        for (ImpulseMode im : impusles) {
            String fVideo = im.getFrontVideo(), sVideo = im.getSideVideo();
            //check video had download or not
            String fileName = SFileUtils.getFileName(fVideo);
            String frontPath = SFileUtils.getVideoDirectoryFile() + "/" + fileName + "." + "mp4";
            if (map.remove(frontPath) != null) {
                downloadSingleVideo(context, fVideo, SFileUtils.getVideoDirectory(), fileName + "." + "mp4",
                        new OnSimpleClickListener() {
                            @Override
                            public void onClick(int tag) {
                                if (tag == 0) {
                                    index[0]++;
                                    dd.setPercent(index[0]);
                                    Logs.i(index[0] + "----------------------------" + finalIndex);
                                    if (index[0] == finalIndex) {
                                        listener.onSure();
                                        Logs.i("----------------------------");
                                        ((Activity) context).runOnUiThread(() -> {
                                            dd.cancelDialog();
                                        });
                                    }
                                } else {
                                    ((Activity) context).runOnUiThread(() -> {
                                        dd.cancelDialog();
                                        listener.onCancel();
                                    });
                                }
                            }
                        });
            }
            String sName = SFileUtils.getFileName(sVideo);
            String sidePath = SFileUtils.getVideoDirectoryFile() + "/" + sName + "." + "mp4";
            if (map.remove(sidePath) != null) {
                downloadSingleVideo(context, sVideo, SFileUtils.getVideoDirectory(), sName + "." + "mp4",
                        new OnSimpleClickListener() {
                            @Override
                            public void onClick(int tag) {
                                if (tag == 0) {
                                    index[0]++;
                                    dd.setPercent(index[0]);
                                    Logs.i(index[0] + "----------------------------" + finalIndex + ",,,name:" + sName);
                                    if (index[0] == finalIndex) {
                                        listener.onSure();
                                        Logs.i("----------------------------");
                                        ((Activity) context).runOnUiThread(() -> {
                                            dd.cancelDialog();
                                        });
                                    }
                                } else {
                                    ((Activity) context).runOnUiThread(() -> {
                                        dd.cancelDialog();
                                        listener.onCancel();
                                    });
                                }
                            }
                        });
            }

        }

    }

    /**
     * Turns download callbacks into tag 0 for a completed file and tag 1 for an error. The context
     * is cast to Activity, so it must be one.
     */
    private static void downloadSingleVideo(Context context, String path, String dirPath, String name,
                                            OnSimpleClickListener listener) {
        // The local copy at dirPath plus name; it is used only to remove what a failed download
        // left behind.
        File file = new File(dirPath + name);
        EasyHttp.download(context, path, dirPath, name, new DownloadTaskListener() {
            @Override
            public void onPause(DownloadTask task) {

            }

            @Override
            public void onDownloading(DownloadTask task) {
                // Success needs both 100 percent and the completed status, so earlier progress
                // updates are ignored and only the finished task reports tag 0.
                if (task.getPercent() == 100 && task.getDownloadStatus() == DownloadTask.STATUS_COMPLETED) {
                    Logs.i("下载成功:");
                    ((Activity) context).runOnUiThread(() -> {
                        listener.onClick(0);
                    });
                }
            }

            @Override
            public void onError(DownloadTask task, int errorCode) {
                Logs.i("errorCode:" + errorCode);
                // Deleting the leftover keeps a partial file from sitting where a finished video
                // would be found by name.
                if (file.exists()) {
                    file.delete();
                }
                listener.onClick(1);
            }

        });
    }

    /**
     * Get impulse strength first
     *
     * @param pulse
     * @param impulseMode
     * @return
     */
    public static byte[] getImpulseStrengthFirst(PartPulse pulse, ImpulseMode impulseMode) {
        // The rise time falls back to 2 when actioncompletetime is negative or the rise time is 0;
        // a zero would divide by zero in calImpulseStrengthValue.
        Float riseTime = impulseMode.getImpulseRiseTime();
        if (impulseMode.getActioncompletetime() < 0) {
            riseTime = 2f; //set the default
        }
        Logs.i("riseTime:" + riseTime);
        if (riseTime == 0f) {
            riseTime = 2f;
        }
        byte value[] = getStepFirstValue(pulse, riseTime);
        Logs.i("riseTime:" + riseTime + ",," + Arrays.toString(value) + ",,par" + pulse);
        return value;
    }

    /**
     * 获取步骤中第一步
     *
     * @param pulse
     * @param riseTime
     * @return
     */
    private static byte[] getStepFirstValue(PartPulse pulse, float riseTime) {
        // For each part the raw strength passes through getWeakValue and then
        // calImpulseStrengthValue, and the int cast drops the fraction. Example: chest 50, status
        // not 1, riseTime 2 gives 33280, sent as 0x82 0x00. A null pulse gives 0 for every part.
        int abdomen = pulse == null ? 0 : (int) calImpulseStrengthValue(TorseConst.ABDOMEN, riseTime, getWeakValue(pulse.getAbdomen(), pulse.getAbdomenstatus()));
        int chest = pulse == null ? 0 : (int) calImpulseStrengthValue(TorseConst.CHEST, riseTime, getWeakValue(pulse.getChest(), pulse.getCheststatus()));
        int arms = pulse == null ? 0 : (int) calImpulseStrengthValue(TorseConst.ARMS, riseTime, getWeakValue(pulse.getArms(), pulse.getArmstatus()));
        int shoulder = pulse == null ? 0 : (int) calImpulseStrengthValue(TorseConst.BACKARMS, riseTime, getWeakValue(pulse.getShoulder(), pulse.getShoulderstatus()));
        int trapezius = pulse == null ? 0 : (int) calImpulseStrengthValue(TorseConst.EXTERNAL, riseTime, getWeakValue(pulse.getTrapezius(), pulse.getTrapeziusstatus()));
        Logs.i("abdmomen:" + abdomen + ",," + chest + ",," + (pulse == null ? null : pulse.getAbdomen()) + ",,"
                + (pulse == null ? null : pulse.getChest()) + ",,riseTime:" + riseTime);
        // Eleven bytes: header 0x0B, then big-endian high and low bytes for trapezius, abdomen,
        // chest, arms and shoulder. The 0xFFFF cap keeps each value within its two bytes.
        return new byte[]{0x0B,
                (byte) (trapezius >> 8), (byte) (trapezius & 0xFF),
                (byte) (abdomen >> 8), (byte) (abdomen & 0xFF),
                (byte) (chest >> 8), (byte) (chest & 0xFF),
                (byte) (arms >> 8), (byte) (arms & 0xFF),
                (byte) (shoulder >> 8), (byte) (shoulder & 0xFF)};
    }

    /**
     * Get impulse strength second
     *
     * @param pulse
     * @param impulseMode
     * @return
     */
    public static byte[] getImpulseStrengthSecond(PartPulse pulse, ImpulseMode impulseMode) {
        // Uses the same rise-time defaults as getImpulseStrengthFirst, for the other five parts.
        Float riseTime = impulseMode.getImpulseRiseTime();
        if (impulseMode.getActioncompletetime() < 0) {
            riseTime = 2f; //set the default
        }
        if (riseTime == 0f) {
            riseTime = 2f;
        }
        return getStepSecondValue(pulse, riseTime);
    }

    /**
     * 获取步骤中第二步
     *
     * @param pulse
     * @param riseTime
     * @return
     */
    private static byte[] getStepSecondValue(PartPulse pulse, float riseTime) {
        int back = pulse == null ? 0 : (int) calImpulseStrengthValue(TorseConst.BACK, riseTime, getWeakValue(pulse.getBack(), pulse.getBackstatus()));
        int	core = pulse == null ? 0 : (int) calImpulseStrengthValue(TorseConst.CORE, riseTime, getWeakValue(pulse.getCore(), pulse.getCorestatus()));
        int	glutes = pulse == null ? 0 : (int) calImpulseStrengthValue(TorseConst.GLUTES, riseTime, getWeakValue(pulse.getGlutes(), pulse.getGlutestatus()));
        int hamstrings = pulse == null ? 0 : (int) calImpulseStrengthValue(TorseConst.HAMSTRING, riseTime, getWeakValue(pulse.getHamstrings(), pulse.getHamstringstatus()));
        int quadriceps = pulse == null ? 0 : (int) calImpulseStrengthValue(TorseConst.QUADRICEPS, riseTime, getWeakValue(pulse.getQuadriceps(), pulse.getQuadricepstatus()));
        // Header 0x0D followed by big-endian pairs for back, core, glutes, hamstrings and
        // quadriceps; together with the 0x0B frame it covers all ten parts.
        return new byte[]{0x0D,
                (byte) (back >> 8), (byte) (back & 0xFF),
                (byte) (core >> 8), (byte) (core & 0xFF),
                (byte) (glutes >> 8), (byte) (glutes & 0xFF),
                (byte) (hamstrings >> 8), (byte) (hamstrings & 0xFF),
                (byte) (quadriceps >> 8), (byte) (quadriceps & 0xFF)};
    }

    /**
     * Get partpulse info
     *
     * @param pulse
     * @return
     */
    public static byte[] getPartPulseInfo(PartPulse pulse) {
        // A null pulse gives a null array rather than a frame, so callers must check for it.
        if (null == pulse) return null;
        Logs.i("后手臂状态:" + pulse.getShoulderstatus());
        Logs.i("腹部状态:" + pulse.getAbdomenstatus());
        Logs.i("胸部状态:" + pulse.getCheststatus());
        Logs.i("状态:" + pulse.getShoulderstatus());
        // Header 0x06 and ten single unscaled bytes, in the order of the 0x0B frame followed by
        // the 0x0D frame.
        return new byte[]{0x06, getWeakValue(pulse.getTrapezius(), pulse.getTrapeziusstatus()),
                getWeakValue(pulse.getAbdomen(), pulse.getAbdomenstatus()),
                getWeakValue(pulse.getChest(), pulse.getCheststatus()),
                getWeakValue(pulse.getArms(), pulse.getArmstatus()),
                getWeakValue(pulse.getShoulder(), pulse.getShoulderstatus()),
                getWeakValue(pulse.getBack(), pulse.getBackstatus()),
                getWeakValue(pulse.getCore(), pulse.getCorestatus()),
                getWeakValue(pulse.getGlutes(), pulse.getGlutestatus()),
                getWeakValue(pulse.getHamstrings(), pulse.getHamstringstatus()),
                getWeakValue(pulse.getQuadriceps(), pulse.getQuadricepstatus())};
    }


    /**
     * Update partpulse info by position
     *
     * @param pos
     * @param value
     * @param partPulse
     */
    public static void updatePulseInfoByPos(int pos, int value, PartPulse partPulse) {
        // Position order here (arms, back, chest, ...) differs from the byte order of the frames.
        // A position outside 0 to 9 changes nothing, but the row is still saved.
        switch (pos) {
            case 0:
                partPulse.setArms(value);
                break;
            case 1:
                partPulse.setBack(value);
                break;
            case 2:
                partPulse.setChest(value);
                break;
            case 3:
                partPulse.setTrapezius(value);
                break;
            case 4:
                partPulse.setShoulder(value);
                break;
            case 5:
                partPulse.setGlutes(value);
                break;
            case 6:
                partPulse.setAbdomen(value);
                break;
            case 7:
                partPulse.setCore(value);
                break;
            case 8:
                partPulse.setQuadriceps(value);
                break;
            case 9:
                partPulse.setHamstrings(value);
                break;
        }
        Logs.i("partpulse:" + partPulse.getUserId());
        // insertOrReplace writes the whole object, so every other field is stored exactly as it
        // stands in memory.
        DBManager.getPartPulseDao().insertOrReplace(partPulse);
    }

    /**
     * A null value gives 0; otherwise status decides whether the part is switched off.
     */
    private static byte getWeakValue(Integer value, String status) {
        if (null == value) return 0;
        // A status of 1 zeroes the part whatever its strength. A non-empty status must parse as an
        // integer, or Integer.parseInt throws NumberFormatException.
        if (!TextUtils.isEmpty(status) && Integer.parseInt(status) == 1) {
            return 0x00;
        } else {
            // The cast keeps only the low 8 bits of the strength.
            return (byte) (int) value;
        }
    }

    private static float calImpulseStrengthValue(byte pos, Float riseTime, int strength) {
        strength = strength > 96 ? 96 : strength;
        // Scales a strength clamped to 96 by 4096*325/1000 and divides by riseTime. For example,
        // strength 50 and riseTime 2 give 50*4096*325/2*0.001 = 33280. Strength 96 with riseTime 2
        // gives 63897.6, which still fits 16 bits. A shorter riseTime with a high strength (1 s
        // above 49) would overflow the two-byte field, so the result is held at 0xFFFF. The int
        // product stays below Integer.MAX_VALUE because strength is at most 96.
        return Math.min(strength * 4096 * 325 / riseTime * 0.001f, 0xFFFF);
    }

    /**
     * Check that every connected device has a bound user with a chosen part strength
     *
     * @return
     */
    public static boolean checkEmptyPartPulse() {
        // A device counts as connected when its Bluetooth address is not empty; others are
        // skipped. The loop keeps going after a failure, but any failure makes the result false,
        // and an empty device list gives true.
        boolean flag = true;
        for (int i = 0; i < BaseApplication.mDeviceIds.size(); i++) {
            DeviceIdBean deviceIdBean = BaseApplication.mDeviceIds.get(i);
            if (TextUtils.isEmpty(deviceIdBean.getBluetoothdeviceAddress())) {
                continue;
            }
            User user = deviceIdBean.getBindUser();
            if (user == null) {
                flag = false;
                continue;
            }
            // The user id goes through a String and back to Integer to match the UserId column in
            // the query.
            String uid = "" + user.getId();
            PartPulse pulse = DBManager.getPartPulseDao().queryBuilder()
                    .where(PartPulseDao.Properties.UserId.eq(Integer.valueOf(uid)))
                    .unique();
            if (null == pulse) {
                flag = false;
                continue;
            }
            // A stored row still fails when all its parts are unset or all are 0.
            if (isNoChoosePartStrength(pulse)) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Check whether no part strength has been chosen, i.e. all are unset or all are 0.
     */
    public static boolean isNoChoosePartStrength(PartPulse pulse) {
        // A null pulse gives false here; checkEmptyPartPulse treats a missing row as a failure
        // before calling this.
        if (pulse == null) return false;
        if (pulse.getShoulder() == null
                && pulse.getChest() == null
                && pulse.getCore() == null
                && pulse.getBack() == null
                && pulse.getAbdomen() == null
                && pulse.getArms() == null
                && pulse.getGlutes() == null
                && pulse.getTrapezius() == null
                && pulse.getHamstrings() == null
                && pulse.getQuadriceps() == null) {
            return true;
        }
        // Reached only when at least one part is set. For example, ten parts all 0 give true, and
        // any single non-zero part gives false.
        if (pulse.getShoulder() == 0
                && pulse.getChest() == 0
                && pulse.getCore() == 0
                && pulse.getBack() == 0
                && pulse.getAbdomen() == 0
                && pulse.getArms() == 0
                && pulse.getGlutes() == 0
                && pulse.getTrapezius() == 0
                && pulse.getHamstrings() == 0
                && pulse.getQuadriceps() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Set default value for partpulse
     * <br>if there was no value,it will set 0
     *
     * @param pulse
     */
    public static void setDefaultPartPulse(PartPulse pulse) {
        // Fills only unset parts with 0 and keeps the rest; the row is not saved here.
        if (pulse.getShoulder() == null) {
            pulse.setShoulder(0);
        }
        if (pulse.getChest() == null) {
            pulse.setChest(0);
        }
        if (pulse.getCore() == null) {
            pulse.setCore(0);
        }
        if (pulse.getBack() == null) {
            pulse.setBack(0);
        }
        if (pulse.getAbdomen() == null) {
            pulse.setAbdomen(0);
        }
        if (pulse.getArms() == null) {
            pulse.setArms(0);
        }
        if (pulse.getGlutes() == null) {
            pulse.setGlutes(0);
        }
        if (pulse.getTrapezius() == null) {
            pulse.setTrapezius(0);
        }
        if (pulse.getHamstrings() == null) {
            pulse.setHamstrings(0);
        }
        if (pulse.getQuadriceps() == null) {
            pulse.setQuadriceps(0);
        }
    }
}
