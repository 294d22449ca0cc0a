/*
 * Shows the pulse settings of a list of ImpulseMode rows, one row per sequence, in a bottom dialog
 * of nine tiles, three per row, one sequence at a time, and writes each arrow change back through
 * the ImpulseModeDao. initView loads the rows for the submode and builds the tiles; setModeParam,
 * or onManualMode for submodes 0 and 6, then fills them from the row at curValue - 1. Arrow
 * handlers edit shared working fields, recompute that row's cycle and hold times from them and
 * save it, and resetAllTime puts the sum of all hold times on the first row. Wave and harmonic
 * picks are also saved as per-submode preferences.
 */
package cn.garmetra.ems.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.garmetra.ems.R;
import cn.garmetra.ems.activity.PulseStrengthActivity;
import cn.garmetra.ems.callback.ImpulseDialogCallback;
import cn.garmetra.ems.constants.InpulseItem;
import cn.garmetra.ems.database.ImpulseModeDao;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.helper.DBHelper;
import cn.garmetra.ems.model.ImpulseMode;
import cn.garmetra.ems.module.video.bean.VideoBean;
import cn.garmetra.ems.widget.AddManualsequencesPopWindow;

import com.cydatra.nfhelper.dialog.BaseBottomDialog;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.STextUtils;
import com.cydatra.nfhelper.utils.SUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 新的脉冲弹框显示风格
 */
public class NewImpulseDialog extends BaseBottomDialog implements View.OnClickListener {

    /**
     * 1-based position of the shown sequence. Lookups of the shown row use curValue - 1, so it
     * must stay between 1 and the list size. The sequence arrows keep it in that range, and the
     * pop-up callback resets it to 1 after rows are added or removed.
     */
    int curValue = 1;

    /**
     * An index into showHarmonicValue and sendHarmonicValue, not a frequency: 10 selects the shown
     * value 100. The row's stored harmonic value is read back into this field and used as the same
     * index, so it must lie in 0..11.
     */
    int defaultHamonicValue = 10;
    /**
     * showHarmonicValue and sendHarmonicValue pair up by index and must keep the same length.
     * onHamonicModeClick shows the first and saves the second, so index 11 shows 120 Hz and saves
     * 30.
     */
    int[] showHarmonicValue = new int[]{5, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 120};
    int[] sendHarmonicValue = new int[]{700, 330, 165, 106, 87, 70, 60, 48, 42, 36, 34, 30};
    /**
     * An index into waveStrings (0..4). The same value is stored as the row's wave code, so the
     * array order fixes which code belongs to which label.
     */
    int defaultWave = 0;
    /**
     * Loaded rows, one per sequence. The first row also carries the total of all hold times that
     * resetAllTime writes.
     */
    List<ImpulseMode> impulseModeList;
    /**
     * When it is set, its name replaces the position text on the current-sequence tile in
     * setModeParam for submodes other than 0, 5 and 6.
     */
    VideoBean videoBean;
    /**
     * Passed to DBHelper.getImpulseList and to the add/remove pop-up. The TrainType query in
     * initView does not use it.
     */
    int schemeId;

    int execisemode;
    /**
     * Submode code. It picks the loading path in initView, the tile setup in initItemView and the
     * suffix of the saved preference keys. Codes 0 and 6 fill tiles through onManualMode.
     */
    int execisesonmode;
    int type;
    /**
     * Number of sequences. Each setModeParam call refreshes it from the list size, and it is
     * handed to the add/remove pop-up.
     */
    int sequenceCount;//序列数
    /**
     * Working copies of the shown row's repeat count and timing values, loaded truncated to whole
     * seconds. Arrow taps change these first, then resetHoldupTime and setCompleteTime rebuild the
     * row from them. They must therefore have been loaded from the same row by setModeParam,
     * onManualMode or onSonModeClick before an arrow writes back.
     */
    int repeatCount;
    float impulsePauseTime;
    float intervalTime;
    float impulseDuration;
    int impulseFreqValue;
    int impulseWidthValue;

    /**
     * Built only in the query path of initView, where it selects every row whose TrainType equals
     * the submode.
     */
    QueryBuilder queryBuilder;
    @BindView(R.id.iv_exit)
    ImageView ivExit;
    @BindView(R.id.ll_first)
    LinearLayout llFirst;
    @BindView(R.id.ll_second)
    LinearLayout llSecond;
    @BindView(R.id.ll_third)
    LinearLayout llThird;
    @BindView(R.id.line_left)
    View lineLeft;
    @BindView(R.id.line_right)
    View lineRight;

    /**
     * Each array holds the four views of one tile from addImpulseView: [0] value text, [1] reduce
     * arrow, [2] enhance arrow, [3] title text.
     */
    View[] viewActions;
    View[] viewSons;
    View[] viewRepeatCounts;
    View[] viewImpulsePauses;
    View[] viewImpulseIntervals;
    View[] viewImpulseDurations;
    View[] viewWaveMode;
    View[] viewHomonicFre;
    View[] viewCarrierFre;

    /**
     * Labels for wave codes 0..4. onWaveModeClick wraps around this array's length.
     */
    int[] waveStrings = new int[]{R.string.wave_sine, R.string.wave_triangular, R.string.wave_square, R.string.wave_sawtooth,
            R.string.wave_exponential};
    int[] titleRes = new int[]{R.string.mode, R.string.submode, R.string.sequences, R.string.times, R.string.impulsefrequency,
            R.string.impulsedepth, R.string.impulsepause, R.string.impulserisefall,R.string.impulseduration};


    /**
     * Sets none of the fields, so schemeId and execisesonmode stay 0 and videoBean stays null when
     * the rows are loaded, and setDialogBottomAndHeightFullscreen is not called.
     */
    public NewImpulseDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Stores the scheme, submode and optional video that initView and setModeParam read later.
     * setDialogBottomAndHeightFullscreen is called before they are stored.
     */
    public NewImpulseDialog(Context context, VideoBean videoBean, int schemeId, int execisesonmode) {
        super(context);
        setDialogBottomAndHeightFullscreen();
        this.videoBean = videoBean;
        this.schemeId = schemeId;
        this.execisemode = execisemode;
        this.execisesonmode = execisesonmode;
    }

    /**
     * Loads the rows before building tiles, because initItemView fills the tiles from
     * impulseModeList. Submodes 0 and 6 get their list from DBHelper for this scheme. Any other
     * submode queries all ImpulseMode rows whose TrainType equals the submode, with no scheme
     * filter.
     */
    @Override
    public void initView(View view) {
        //获取子模式的List
        if (execisesonmode == 6 || execisesonmode == 0) {//方案历史列表临时拼接的list
            impulseModeList = DBHelper.getImpulseList(execisesonmode, schemeId);
        } else {//数据库脉冲数据查询
            queryBuilder = DBManager.getImpulseModeDao().queryBuilder();
            queryBuilder.where(ImpulseModeDao.Properties.TrainType.eq(execisesonmode));
            impulseModeList = queryBuilder.list();
        }

        initImpulseList();
        initItemView();
    }

    private void initImpulseList() {
    }

    /**
     * Adds three tiles to each row, left to right. Children 0, 1 and 2 of llFirst are the
     * sequence-count, current-sequence and submode tiles; of llSecond the repeat/duration, wave
     * and harmonic tiles; of llThird the pause, rise/fall and duration tiles. showMode and
     * onManualMode set alpha by these child indexes, so reordering the calls changes which tile
     * gets dimmed.
     */
    private void initItemView() {

        viewCarrierFre = addImpulseView(llFirst, InpulseItem.CARRIER_FRE);
        viewActions = addImpulseView(llFirst, InpulseItem.ACTION_GROUP);
        viewSons = addImpulseView(llFirst, InpulseItem.SON_MODE);

        viewRepeatCounts = addImpulseView(llSecond, InpulseItem.REPEAT_COUNT);
        viewWaveMode = addImpulseView(llSecond, InpulseItem.WAVE_MODE);
        viewHomonicFre = addImpulseView(llSecond, InpulseItem.HOMONIC_FRE);

        viewImpulsePauses = addImpulseView(llThird, InpulseItem.IMPULSE_PAUSE_TIME);
        viewImpulseIntervals = addImpulseView(llThird, InpulseItem.IMPULSE_INTERVAL);
        viewImpulseDurations = addImpulseView(llThird, InpulseItem.IMPULSE_TIME);
        // Submodes 4 and 3 get the same setup. The submode text is "-", and the current-sequence
        // and wave tiles are dimmed to 0.3. Because the third alpha is 1, showMode makes the
        // sequence and repeat arrows visible. setModeParam runs only when rows exist, starting at
        // the first sequence.
        if (execisesonmode == 4) {
            ((TextView) viewSons[0]).setText("-");
            showMode(0, 1f, 0.3f, 1.0f);
            showMode(1, 1f, 0.3f, 1.0f);
            if (impulseModeList != null && impulseModeList.size() != 0) {
                curValue = 1;
                setModeParam();
            }

        } else if (execisesonmode == 3) {
            ((TextView) viewSons[0]).setText("-");
            showMode(0, 1f, 0.3f, 1.0f);
            showMode(1, 1f, 0.3f, 1.0f);
            if (impulseModeList != null && impulseModeList.size() != 0) {
                curValue = 1;
                setModeParam();

            }
        } else if (execisesonmode == 5) {
            ((TextView) viewSons[0]).setText("-");
            // Submode 5 dims both the sequence-count and current-sequence tiles but keeps the
            // submode tile bright, so the sequence and repeat arrows still show. Row two is left
            // at its inflated alpha.
            showMode(0, 0.3f, 0.3f, 1.0f);
            if (impulseModeList != null && impulseModeList.size() != 0) {
                curValue = 1;
                setModeParam();
            }

        } else if (execisesonmode == 0 || execisesonmode == 6) {

            // Submode 6 removes the submode arrows with GONE, while submode 0 shows them. For
            // submode 6 steady rows, onManualMode hides them again through showControl.
            if (execisesonmode == 6) {
                viewSons[1].setVisibility(View.GONE);
                viewSons[2].setVisibility(View.GONE);
            } else {
                viewSons[1].setVisibility(View.VISIBLE);
                viewSons[2].setVisibility(View.VISIBLE);
            }
            // Puts the current-sequence and wave tiles back to full alpha before the steady check.
            // onManualMode then sets most alphas again for the shown row.
            llFirst.getChildAt(1).setAlpha(1f);
            llSecond.getChildAt(1).setAlpha(1f);
            // A cycle time of -1 marks a steady row. For any other value, the timing tiles are
            // shown as editable. A scheme with no sequences yet shows none, as in the other submodes.
            if (impulseModeList.size() != 0 && impulseModeList.get(curValue - 1).getActioncompletetime() != -1) {
                showMode(2, 1.0f, 1f, 1.0f);
                showMode(1, 1.0f, 1f, 1.0f);
                viewRepeatCounts[1].setVisibility(View.VISIBLE);
                viewRepeatCounts[2].setVisibility(View.VISIBLE);
                viewImpulseDurations[1].setVisibility(View.VISIBLE);
                viewImpulseDurations[2].setVisibility(View.VISIBLE);
                viewImpulsePauses[1].setVisibility(View.VISIBLE);
                viewImpulsePauses[2].setVisibility(View.VISIBLE);
                viewImpulseIntervals[1].setVisibility(View.VISIBLE);
                viewImpulseIntervals[2].setVisibility(View.VISIBLE);
                viewHomonicFre[1].setVisibility(View.VISIBLE);
                viewHomonicFre[2].setVisibility(View.VISIBLE);

            }

            // Fills the tiles from the row at curValue, which is 1 on the first build.
            if (impulseModeList.size() != 0) {
                setModeParam();
            }
        }
        // When the first row has a scheme id above 10000, every tile is dimmed to 0.3, and
        // showMode also hides the sequence and repeat arrows. The tile click tests the first row
        // and the arrow handlers test the shown row against the same limit, and they return early
        // when it is exceeded.
        if (impulseModeList != null && impulseModeList.size() != 0) {
            Logs.i("id:::" + impulseModeList.get(0).getId());
            if (impulseModeList.get(0).getSchemeId() > 10000) {
                showMode(0,0.3f, 0.3f, 0.3f);
                showMode(1, 0.3f,0.3f, 0.3f);
                showMode(2, 0.3f,0.3f, 0.3f);
            }
        }
    }

    /**
     * Sets the alpha of the three tiles in row pos (0, 1 or 2); any other pos does nothing. Only
     * row 0 also toggles arrows: those of the current-sequence tile and of the repeat tile in row
     * two. The test is on three being exactly 1.0f, so showMode(0, 1, 1, 0.3f) hides them with
     * INVISIBLE, which keeps their space in the layout.
     */
    private void showMode(int pos, float one, float two, float three) {
        if (pos == 0) {
            llFirst.getChildAt(0).setAlpha(one);
            llFirst.getChildAt(1).setAlpha(two);
            llFirst.getChildAt(2).setAlpha(three);
            if (three == 1.0f) {
                viewActions[1].setVisibility(View.VISIBLE);
                viewActions[2].setVisibility(View.VISIBLE);
                viewRepeatCounts[1].setVisibility(View.VISIBLE);
                viewRepeatCounts[2].setVisibility(View.VISIBLE);
            } else {
                viewActions[1].setVisibility(View.INVISIBLE);
                viewActions[2].setVisibility(View.INVISIBLE);
                viewRepeatCounts[1].setVisibility(View.INVISIBLE);
                viewRepeatCounts[2].setVisibility(View.INVISIBLE);
            }
        } else if (pos == 1) {
            llSecond.getChildAt(0).setAlpha(one);
            llSecond.getChildAt(1).setAlpha(two);
            llSecond.getChildAt(2).setAlpha(three);
        } else if (pos == 2) {
            llThird.getChildAt(0).setAlpha(one);
            llThird.getChildAt(1).setAlpha(two);
            llThird.getChildAt(2).setAlpha(three);
        }
    }


    /**
     * Refreshes the tiles from the row at curValue - 1, so it must run after the tiles exist. The
     * current-sequence tile first shows position over count, e.g. 2/5. Submodes 0 and 6 hand off
     * to onManualMode, submode 5 shows only a hold time, and the rest branch on the row's duration
     * mode.
     */
    private void setModeParam() {

        // The current-sequence arrows are shown when there is more than one row. This method never
        // hides them.
        if (impulseModeList.size() > 1) {
            viewActions[1].setVisibility(View.VISIBLE);
            viewActions[2].setVisibility(View.VISIBLE);
        }
        setModeText(viewActions, curValue + "/" + impulseModeList.size());
        sequenceCount = impulseModeList.size();//序列数
        if (execisesonmode == 0 || execisesonmode == 6) {
            onManualMode();
        } else {

            if (execisesonmode == 5) {

                // Submode 5 always shows a whole-second hold time, with the tile labelled as
                // duration. Every other tile shows "-".
                showControl(InpulseItem.REPEAT_COUNT, View.VISIBLE);
                ((TextView) viewRepeatCounts[3]).setText(context.getResources().getString(R.string.duration));
                // Truncates the stored float, so 125.7 is shown as 125s.
                int seconds = Float.valueOf(impulseModeList.get(curValue - 1).getHolduptime()).intValue();
                setModeText(viewRepeatCounts, seconds + "s");
                setModeText(viewImpulsePauses, "-");
                setModeText(viewImpulseIntervals, "-");
                setModeText(viewImpulseDurations, "-");
                setModeText(viewHomonicFre, "-");
                setModeText(viewWaveMode, "-");
                setModeText(viewHomonicFre, "-");
                setModeText(viewCarrierFre, "-");
            } else {
                // For submodes other than 0, 5 and 6, the repeat, wave, harmonic and rise/fall
                // arrows are shown whatever the duration mode.
                showControl(InpulseItem.REPEAT_COUNT, View.VISIBLE);
                showControl(InpulseItem.WAVE_MODE, View.VISIBLE);
                showControl(InpulseItem.HOMONIC_FRE, View.VISIBLE);
                showControl(InpulseItem.IMPULSE_INTERVAL, View.VISIBLE);
                ImpulseMode impulseMode = impulseModeList.get(curValue - 1);
                // The wave code is used directly as an index into waveStrings, so it must be 0..4.
                defaultWave = impulseMode.getWaveCode();
                setModeText(viewWaveMode, context.getResources().getString(waveStrings[defaultWave]));
                defaultHamonicValue = impulseMode.getHormonicFre();

                // Overwrites the position text set at the top of this method with the video name.
                if (videoBean!=null){
                    setModeText(viewActions,videoBean.getName());
                }
                // Duration mode 0 is a steady hold. The repeat tile is relabelled as duration and
                // shows seconds, and the three timing tiles show "-".
                if (impulseMode.getDurationMode() == 0) {
                    ((TextView) viewRepeatCounts[3]).setText(context.getResources().getString(R.string.duration));
                    int seconds = Float.valueOf(impulseModeList.get(curValue - 1).getHolduptime()).intValue();
                    setModeText(viewRepeatCounts, seconds + "s");
                    setModeText(viewImpulsePauses, "-");
                    setModeText(viewImpulseIntervals, "-");
                    setModeText(viewImpulseDurations, "-");
                    // The sequence-count tile gets the number of rows, e.g. 3 for three sequences.
                    setModeCarrierFrequency(impulseModeList.size());
                    setModeHarmonicFrequency(showHarmonicValue[defaultHamonicValue]);
                } else {//间隔重复

                    ((TextView) viewRepeatCounts[3]).setText(context.getResources().getString(R.string.times));
                    // Repeats are hold time divided by cycle time, truncated: 144 / 12 gives 12,
                    // and 150 / 12 also gives 12. With a zero cycle the float division gives
                    // Infinity or NaN, and the int cast turns these into Integer.MAX_VALUE or 0.
                    repeatCount = (int) (impulseMode.getHolduptime() /impulseMode.getActioncompletetime());
                    setModeText(viewRepeatCounts, "" + repeatCount);

                    // intValue truncates the stored value before it becomes the working copy, so a
                    // stored 1.5 is shown and edited as 1.
                    impulsePauseTime = impulseMode.getImpulsePauseTime().intValue();
                    setModeImpulsePauseText(impulsePauseTime);
                    setModeCarrierFrequency(impulseModeList.size());
                    setModeHarmonicFrequency(showHarmonicValue[defaultHamonicValue]);

                    intervalTime = impulseMode.getImpulseRiseTime().intValue();
                    setModeImpulseIntervalText(intervalTime);

                    impulseDuration = impulseMode.getImpulseDuration().intValue();
                    setModeImpulseDurationText(impulseDuration);
                }
            }
        }

    }


    /**
     * Fills the tiles for submodes 0 and 6; in submode 0 the sequence-count tile also opens the
     * add/remove pop-up. Steady rows (duration mode 0) dim the third row and hide its arrows.
     * Other rows show the repeat count and all timing values. The wave arrows and the
     * sequence-count enhance arrow end up visible in both cases.
     */
    private void onManualMode() {
        ImpulseMode impulseMode;

        impulseMode = impulseModeList.get(curValue - 1);
        // 波形为空时仅按正弦显示，不改动 defaultWave
        int waveCode = 0;
        if (impulseMode.getWaveCode() != null) {
            waveCode = impulseMode.getWaveCode();
            defaultWave = waveCode;
        }
        Logs.i("defaultWave:" + impulseMode.getWaveCode());
        setModeText(viewWaveMode, context.getResources().getString(waveStrings[waveCode]));
        // A missing harmonic value falls back to index 10, which shows 100 Hz. impulseFreqValue
        // receives the index, not the frequency.
        defaultHamonicValue = impulseMode.getHormonicFre() != null ? impulseMode.getHormonicFre() : 10;
        impulseFreqValue = defaultHamonicValue;
        setModeHarmonicFrequency(showHarmonicValue[defaultHamonicValue]);
        // Steady branch: rows one and two are bright and row three is dimmed. The pause, rise/fall
        // and duration arrows are hidden, while the repeat and harmonic arrows show.
        if (impulseMode.getDurationMode() == 0) {
            setModeText(viewSons, context.getResources().getString(R.string.steady));
            showMode(0, 1f, 1f, 1.0f);
            showMode(1, 1f, 1f, 1.0f);
            showMode(2, 0.3f, 0.3f, 0.3f);
            int seconds = Float.valueOf(impulseMode.getHolduptime()).intValue();
            setModeText(viewRepeatCounts, seconds + "s");
            setModeText(viewImpulseDurations, "-");
            viewImpulseDurations[1].setVisibility(View.INVISIBLE);
            viewImpulseDurations[2].setVisibility(View.INVISIBLE);

            setModeText(viewImpulsePauses, "-");
            viewImpulsePauses[1].setVisibility(View.INVISIBLE);
            viewImpulsePauses[2].setVisibility(View.INVISIBLE);
            viewRepeatCounts[1].setVisibility(View.VISIBLE);
            viewRepeatCounts[2].setVisibility(View.VISIBLE);

            viewHomonicFre[1].setVisibility(View.VISIBLE);
            viewHomonicFre[2].setVisibility(View.VISIBLE);


            setModeText(viewImpulseIntervals, "-");
            viewImpulseIntervals[1].setVisibility(View.INVISIBLE);
            viewImpulseIntervals[2].setVisibility(View.INVISIBLE);


            // The sequence-count tile shows the number of rows, and the repeat tile's label
            // switches to duration because it now shows seconds.
            setModeCarrierFrequency(impulseModeList.size());
            ((TextView) viewRepeatCounts[3]).setText(context.getResources().getString(R.string.duration));
            // Submode 6 steady rows lose the submode arrows. An impulse type of 6 dims the submode
            // tile, and since that third alpha is 0.3, showMode also hides the sequence and repeat
            // arrows. The submode text is the impulse label for video mode 0 and the steady label
            // for any other value.
            if (execisesonmode == 6) {
                showControl(InpulseItem.SON_MODE, View.GONE);
                if (impulseMode.getImpulseType() == 6) {
                    showMode(0, 1.0f, 1.0f, 0.3f);
                } else {
                    showMode(0, 1.0f, 1.0f, 1.0f);
                }
                int videoMode = impulseMode.getVideoMode();
                String title = videoMode == 0 ? context.getResources().getString(R.string.impulse) : context.getResources().getString(R.string.steady);
                setModeText(viewSons, title);
            }
        } else { //间隔重复时间
            Logs.i(impulseModeList.get(curValue - 1).getHolduptime() + "holduptime");
            // Hold times are stored in seconds (resetHoldupTime saves repeats times one cycle), so
            // they are divided as they are, however short.
            Float holduptime = impulseMode.getHolduptime();
            // Repeats are truncated: a hold of 120 over a 10-second cycle shows 12, and over a
            // 7-second cycle 17.14 becomes 17.
            repeatCount = (int) (holduptime /impulseMode.getActioncompletetime());
            setModeText(viewRepeatCounts, "" + repeatCount);

            // Every tile goes back to full alpha here except the middle of row three, whose alpha
            // depends on the duration mode below.
            llFirst.getChildAt(0).setAlpha(1.0f);
            llFirst.getChildAt(2).setAlpha(1.0f);
            llThird.getChildAt(0).setAlpha(1.0f);
            llThird.getChildAt(2).setAlpha(1.0f);
            llSecond.getChildAt(0).setAlpha(1.0f);
            llSecond.getChildAt(1).setAlpha(1.0f);
            // Duration mode 1 dims the rise/fall tile (child 1 of llThird) and labels the submode
            // as duration plus interval. Any other non-zero mode uses the impulse label and keeps
            // that tile bright. The rise/fall arrows are made visible below in both cases.
            if (impulseMode.getDurationMode() == 1) {//持续加间隔
                llThird.getChildAt(1).setAlpha(0.3f);
                setModeText(viewSons, context.getResources().getString(R.string.duration_interval));
            } else {//脉冲
                setModeText(viewSons, context.getResources().getString(R.string.impulse));
                llThird.getChildAt(1).setAlpha(1f);
            }
            llSecond.getChildAt(2).setAlpha(1.0f);
            viewRepeatCounts[1].setVisibility(View.VISIBLE);
            viewRepeatCounts[2].setVisibility(View.VISIBLE);

            viewHomonicFre[1].setVisibility(View.VISIBLE);
            viewHomonicFre[2].setVisibility(View.VISIBLE);

            viewImpulseDurations[1].setVisibility(View.VISIBLE);
            viewImpulseDurations[2].setVisibility(View.VISIBLE);

            // Each timing value is truncated into its working field before display, so later arrow
            // taps compute from whole seconds.
            impulseDuration = impulseMode.getImpulseDuration().intValue();
            setModeImpulseDurationText(impulseDuration);

            viewImpulsePauses[1].setVisibility(View.VISIBLE);
            viewImpulsePauses[2].setVisibility(View.VISIBLE);
            impulsePauseTime = impulseMode.getImpulsePauseTime().intValue();
            setModeImpulsePauseText(impulsePauseTime);

            viewImpulseIntervals[1].setVisibility(View.VISIBLE);
            viewImpulseIntervals[2].setVisibility(View.VISIBLE);
            intervalTime = impulseMode.getImpulseRiseTime().intValue();

            setModeImpulseIntervalText(intervalTime);

            // The repeat tile is labelled as times here, since it now shows a count rather than
            // seconds.
            setModeCarrierFrequency(impulseModeList.size());
            ((TextView) viewRepeatCounts[3]).setText(context.getResources().getString(R.string.times));
            // Submode 6 keeps the values on screen but dims row three and hides its arrows, after
            // the lines above made them visible.
            if (execisesonmode == 6) {
                showMode(2, 0.3f, 0.3f, 0.3f);
                showControl(InpulseItem.IMPULSE_PAUSE_TIME, View.INVISIBLE);
                showControl(InpulseItem.IMPULSE_INTERVAL, View.INVISIBLE);
                showControl(InpulseItem.IMPULSE_TIME, View.INVISIBLE);
            }
        }
        // In both branches the wave arrows and the sequence-count enhance arrow are shown. That
        // tile's arrows reach onReduceClick and onEnhanceClick, whose switches have no case for
        // it, so only the whole-tile click does anything there.
        viewWaveMode[1].setVisibility(View.VISIBLE);
        viewWaveMode[2].setVisibility(View.VISIBLE);
        viewCarrierFre[2].setVisibility(View.VISIBLE);

    }

    /**
     * Writes into slot 0, the value text of the tile.
     */
    private void setModeText(View[] viewParamsTitle, String s) {
        ((TextView) viewParamsTitle[0]).setText(s);
    }

    /**
     * Shows the pause as a whole number plus " s", so 3 becomes "3 s". The range from the number's
     * length to the end (1..3 here), which covers just the unit, is passed with 0.5f to
     * STextUtils.getSpannableView.
     */
    private void setModeImpulsePauseText(float impulsePauseTime) {
        String text = (int) impulsePauseTime + "";
        String finalText = text + " " + "s";
        ((TextView) viewImpulsePauses[0]).setText(STextUtils.getSpannableView(finalText, text.length(), finalText.length(), 0, 0.5f, false));
    }

    /**
     * Uses the same format as the pause text, for the rise/fall tile.
     */
    private void setModeImpulseIntervalText(float intervalTime) {
        String text = (int) intervalTime + "";
        String finalText = text + " " + "s";
        ((TextView) viewImpulseIntervals[0]).setText(STextUtils.getSpannableView(finalText, text.length(), finalText.length(), 0, 0.5f, false));
    }

    /**
     * Takes a frequency already looked up in showHarmonicValue, not an index. 100 becomes "100
     * Hz", and the range 3..6 covers " Hz".
     */
    private void setModeHarmonicFrequency(int frequency) {
        String text = frequency + "";
        String finalText = text + " Hz";
        ((TextView) viewHomonicFre[0]).setText(STextUtils.getSpannableView(finalText, text.length(), finalText.length(), 0, 0.5f, false));
    }

    /**
     * Only the bare number is set, without the " Hz" unit that the harmonic tile shows.
     */
    private void setModeCarrierFrequency(int frequency) {
        ((TextView) viewCarrierFre[0]).setText("" + frequency);
    }

    /**
     * Uses the same format as the pause text, for the duration tile.
     */
    private void setModeImpulseDurationText(float impulseDuration) {
        String text = (int) impulseDuration + "";
        String finalText = text + " " + "s";
        ((TextView) viewImpulseDurations[0]).setText(STextUtils.getSpannableView(finalText, text.length(), finalText.length(), 0, 0.5f, false));
    }

    //添加脉冲参数子view
    private View[] addImpulseView(LinearLayout mllRoot, int pos) {
        // Builds one tile and returns its views in the slot order the View[] fields rely on. pos
        // is captured by the click listeners, so each arrow reports its own item to onReduceClick
        // or onEnhanceClick.
        View[] mViews = new View[4];
        // Inflated without a parent, so the item's root layout attributes are dropped. addView
        // then gives it default LinearLayout params, which is why the cast below works only after
        // the view has been added.
        View mView = LayoutInflater.from(context).inflate(R.layout.include_impulse_item, null);
        mllRoot.addView(mView);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mView.getLayoutParams();
        // Width, height and 10dp side margins are set here and replace the item's own XML size.
        param.width = (int) context.getResources().getDimension(R.dimen.dp_535);
        param.height = (int) context.getResources().getDimension(R.dimen.dp_215);
        param.leftMargin = SUtils.getDip(context, 10);
        param.rightMargin = SUtils.getDip(context, 10);
        TextView tvTitle = mView.findViewById(R.id.tv_title);
        tvTitle.setText(getTitle(pos));
        mViews[3] = tvTitle;
        TextView content = mView.findViewById(R.id.tv_content);
        mViews[0] = content;
        ImageView reduce = mView.findViewById(R.id.iv_reduce);
        mViews[1] = reduce;
        reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReduceClick(pos);
            }
        });
        ImageView enhance = mView.findViewById(R.id.iv_enhance);
        mViews[2] = enhance;
        enhance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEnhanceClick(pos);
            }
        });
        // Only the sequence-count tile gets a different background on its enhance arrow.
        if (pos == InpulseItem.CARRIER_FRE) {
            enhance.setBackgroundResource(R.drawable.ic_impluse_jiantou);
        }

        // Tapping a tile reads the first row, so the list must hold at least one row by then.
        // Nothing happens when that row's scheme id exceeds 10000. Only the sequence-count tile in
        // submode 0 opens the pop-up.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (impulseModeList.get(0).getSchemeId() > 10000) {
                    return;
                }
                if (pos == InpulseItem.CARRIER_FRE && execisesonmode == 0) {
                    onActionGroupClick(mView, content);
                }
            }
        });

        return mViews;
    }

    /**
     * Maps each item to its title, and each item built in initItemView has a case. The
     * sequence-count tile uses the sequences title, and the action group uses the current-sequence
     * title.
     */
    private String getTitle(int pos) {
        int title = 0;
        switch (pos) {
            case InpulseItem.SON_MODE:
                title = R.string.submode;
                break;
            case InpulseItem.ACTION_GROUP:
                title = R.string.cur_sequence;
                break;
            case InpulseItem.REPEAT_COUNT:
                title = R.string.times;
                break;
            case InpulseItem.IMPULSE_PAUSE_TIME:

                title = R.string.impulsepause;
                break;
            case InpulseItem.IMPULSE_INTERVAL:
                title = R.string.impulserisefall;
                break;
            case InpulseItem.IMPULSE_TIME:
                title = R.string.impulseduration;
                break;
            case InpulseItem.WAVE_MODE:
                title = R.string.wave_mode;
                break;
            case InpulseItem.CARRIER_FRE:
                title = R.string.sequences;
                break;
            case InpulseItem.HOMONIC_FRE:
                title = R.string.harmonic_fre;
                break;

        }
        return context.getResources().getString(title);
    }

    //弹出序列增删窗口
    private void onActionGroupClick(View anchor, TextView tvContent) {

        // Casts context to PulseStrengthActivity, so the dialog must be built with that activity.
        // The callback runs after sequences are added or removed. It goes back to the first
        // sequence, because the old position may no longer exist, drops greenDAO's cached
        // entities, reloads the list and refills the tiles.
        AddManualsequencesPopWindow actionGroupPopWindow = new AddManualsequencesPopWindow((PulseStrengthActivity) context, tvContent, schemeId, sequenceCount, new ImpulseDialogCallback() {
            @Override
            public void callback() {//执行添加和删除序列后的回调方法刷新列表，刷新序列数
                curValue = 1;//重置归1
                impulseModeList.clear();
                clearDaoCache();//greenDao持久层缓存有时候不能准确为新根据id查询需要
                // Reloads through DBHelper, the same path initView uses for submodes 0 and 6. The
                // pop-up is opened only from submode 0.
                impulseModeList = DBHelper.getImpulseList(execisesonmode,schemeId);

                Logs.i("impulseMo:" + impulseModeList.size());
                setModeParam();
            }
        });

        actionGroupPopWindow.showPopupWindow(anchor);
    }


    /**
     * Handles a reduce tap on one tile, working on the shown row, and changes nothing when that
     * row's scheme id exceeds 10000. Timing edits follow one order: change the working field, copy
     * it to the row, recompute cycle and hold times, save the row, update the text, then call
     * resetAllTime. resetAllTime sums the in-memory hold times, so the new hold time must be set
     * before it runs.
     */
    private void onReduceClick(int sonPos) {
        ImpulseMode impulseMode = impulseModeList.get(curValue - 1);
        if (impulseMode.getSchemeId() > 10000) {
            return;
        }
        switch (sonPos) {
            case InpulseItem.SON_MODE:
                onSonModeClick();
                break;

            case InpulseItem.ACTION_GROUP:
                // Stops at the first sequence and does not wrap around.
                if (curValue > 1) {
                    --curValue;
                    setModeParam();
                }
                break;
            case InpulseItem.REPEAT_COUNT:
                Logs.i("impulseMode.getActioncompletetime" + impulseMode.getDurationMode());
                // A steady row steps its hold time in seconds. Values of 180 or more drop by 60,
                // values from 20 to 179 drop by 10, and below 20 nothing changes, though the row
                // is still saved. For example 240 becomes 180 shown as "3min", 180 becomes 120
                // shown as "120s", and 30 becomes 20 shown as "20s".
                if (impulseMode.getDurationMode() == 0) {
                    float singleTime = impulseMode.getHolduptime();
                    if (singleTime >= 180) {
                        singleTime -= 60;
                        // 120 stays in seconds, matching how the enhance arrow also shows it as
                        // "120s".
                        if (singleTime == 120) {
                            setModeText(viewRepeatCounts, (int) singleTime + "s");
                        } else {
                            setModeText(viewRepeatCounts, (int) singleTime / 60 + "min");
                        }
                    } else if (singleTime >= 20) {
                        singleTime -= 10;
                        setModeText(viewRepeatCounts, (int) singleTime + "s");
                    }
                    impulseMode.setHolduptime(Float.valueOf(singleTime));
                    DBManager.getImpulseModeDao().update(impulseModeList.get(curValue - 1));
                    resetAllTime();
                } else {
                    // Interval rows keep at least one repeat. The hold time is rebuilt as repeats
                    // times the unchanged cycle, e.g. 11 × 12 = 132.
                    if (repeatCount > 1) {
                        repeatCount--;
                        resetHoldupTime(impulseModeList.get(curValue - 1));
                        setCompleteTime(impulseModeList.get(curValue - 1));
                        DBManager.getImpulseModeDao().update(impulseModeList.get(curValue - 1));
                        resetAllTime();
                        setModeText(viewRepeatCounts, repeatCount + "");
                    }
                }
                break;
            case InpulseItem.IMPULSE_PAUSE_TIME:
                // Pause time stops at 0. Below, rise/fall stops at 2 and duration at 0, each
                // stepping down by one.
                if (impulsePauseTime > 0) {
                    impulsePauseTime -= 1;
                    impulseModeList.get(curValue - 1).setImpulsePauseTime(impulsePauseTime);
                    setCompleteTime(impulseModeList.get(curValue - 1));
                    resetHoldupTime(impulseModeList.get(curValue - 1));
                    DBManager.getImpulseModeDao().update((impulseModeList.get(curValue - 1)));
                    setModeImpulsePauseText(impulsePauseTime);
                    resetAllTime();
                }
                break;
            case InpulseItem.IMPULSE_INTERVAL:
                // A rise/fall at or below 2 is not lowered, so the 0 set by the
                // duration-plus-interval preset stays 0 until it is raised.
                if (intervalTime > 2) {
                    intervalTime -= 1;
                    impulseModeList.get(curValue - 1).setImpulseRiseTime(intervalTime);
                    setCompleteTime(impulseModeList.get(curValue - 1));
                    resetHoldupTime(impulseModeList.get(curValue - 1));
                    DBManager.getImpulseModeDao().update((impulseModeList.get(curValue - 1)));
                    setModeImpulseIntervalText(intervalTime);
                    resetAllTime();
                }
                break;
            case InpulseItem.IMPULSE_TIME:
                if (impulseDuration > 0) {
                    impulseDuration -= 1;
                    impulseModeList.get(curValue - 1).setImpulseDuration(impulseDuration);
                    setCompleteTime(impulseModeList.get(curValue - 1));
                    resetHoldupTime(impulseModeList.get(curValue - 1));
                    DBManager.getImpulseModeDao().update((impulseModeList.get(curValue - 1)));
                    setModeImpulseDurationText(impulseDuration);
                    resetAllTime();
                }
                break;
            case InpulseItem.WAVE_MODE:
                onWaveModeClick(true);
                break;
            case InpulseItem.HOMONIC_FRE:
                onHamonicModeClick(true);
                break;
        }
    }

    /**
     * Hold time is repeats times one cycle, and a cycle is twice the pause, plus the duration,
     * plus twice the rise/fall. Pause 3, duration 6 and rise 0 give a 12-second cycle, and 12
     * repeats give 144. Only the working fields are read, so they must match the row first.
     */
    private void resetHoldupTime(ImpulseMode impulseMode) {
        impulseMode.setHolduptime(repeatCount*(impulsePauseTime*2+impulseDuration+intervalTime*2));
    }

    /**
     * Stores one cycle's time using the same formula as resetHoldupTime, e.g. pause 1, duration 4
     * and rise 2 give 2 + 4 + 4 = 10.
     */
    private void setCompleteTime(ImpulseMode impulseMode) { //单序列时间
        impulseMode.setActioncompletetime(impulsePauseTime*2+impulseDuration+intervalTime*2);
    }

    /**
     * The enhance-arrow counterpart of onReduceClick, with upper limits instead of lower ones and
     * the same scheme id check and save order.
     */
    private void onEnhanceClick(int sonPos) {
        ImpulseMode impulseMode = impulseModeList.get(curValue - 1);
        if (impulseMode.getSchemeId() > 10000) {
            return;
        }
        switch (sonPos) {
            case InpulseItem.SON_MODE://子模式切换
                onSonModeClick();
                break;
            case InpulseItem.ACTION_GROUP:
                // Stops at the last sequence.
                if (curValue < impulseModeList.size()) {
                    ++curValue;
                    setModeParam();
                }
                break;
            case InpulseItem.REPEAT_COUNT:
                // Steady hold times below 1800 grow by 10 up to 120 and by 60 from there, shown in
                // minutes: 110 becomes 120 "120s", 120 becomes 180 "3min", and 1790 becomes 1850
                // "30min", because the int cast binds before the division. At 1800 or more nothing
                // changes. Both submode branches step the same way.
                if (impulseMode.getDurationMode() == 0) {
                    float singleTime = impulseMode.getHolduptime();

                    if (execisesonmode == 5) {
                        if (singleTime < 1800) {
                            if (singleTime >= 120) {
                                singleTime = singleTime + 60;
                                setModeText(viewRepeatCounts, (int) singleTime / 60 + "min");
                            } else {
                                singleTime += 10;
                                setModeText(viewRepeatCounts, (int) singleTime + "s");
                            }
                        }
                    } else {
                        if (singleTime < 1800) {
                            if (singleTime >= 120) {
                                singleTime = singleTime + 60;
                                setModeText(viewRepeatCounts, (int) singleTime / 60 + "min");
                            } else {
                                singleTime += 10;
                                setModeText(viewRepeatCounts, (int) singleTime + "s");
                            }
                        }
                    }
                    impulseMode.setHolduptime(Float.valueOf(singleTime));
                    DBManager.getImpulseModeDao().update((impulseModeList.get(curValue - 1)));
                    resetAllTime();//倒计时更改总时间
                } else {

                    // Each tap adds one repeat and rebuilds the hold time from the unchanged
                    // cycle, so going from 12 to 13 repeats of a 12-second cycle gives 156.
                    repeatCount++;
                    resetHoldupTime(impulseModeList.get(curValue - 1));
                    setCompleteTime(impulseModeList.get(curValue - 1));
                    DBManager.getImpulseModeDao().update((impulseModeList.get(curValue - 1)));
                    resetAllTime();
                    setModeText(viewRepeatCounts, repeatCount + "");
                }
                break;

            case InpulseItem.IMPULSE_PAUSE_TIME:

                // Upper limits are 20 for pause, 10 for rise/fall and 20 for duration, each
                // stepping by one.
                if (impulsePauseTime < 20) {
                    impulsePauseTime += 1;
                    impulseModeList.get(curValue - 1).setImpulsePauseTime(impulsePauseTime);
                    setCompleteTime(impulseModeList.get(curValue - 1));
                    resetHoldupTime(impulseModeList.get(curValue - 1));
                    DBManager.getImpulseModeDao().update((impulseModeList.get(curValue - 1)));
                    setModeImpulsePauseText(impulsePauseTime);
                    resetAllTime();
                }

                break;

            case InpulseItem.IMPULSE_INTERVAL:
                if (intervalTime < 10) {
                    intervalTime += 1;
                    impulseModeList.get(curValue - 1).setImpulseRiseTime(intervalTime);
                    setCompleteTime(impulseModeList.get(curValue - 1));
                    resetHoldupTime(impulseModeList.get(curValue - 1));
                    DBManager.getImpulseModeDao().update((impulseModeList.get(curValue - 1)));
                    setModeImpulseIntervalText(intervalTime);
                    resetAllTime();
                }
                break;

            case InpulseItem.IMPULSE_TIME:
                if (impulseDuration < 20) {
                    impulseDuration += 1;
                    impulseModeList.get(curValue - 1).setImpulseDuration(impulseDuration);
                    setCompleteTime(impulseModeList.get(curValue - 1));
                    resetHoldupTime(impulseModeList.get(curValue - 1));
                    DBManager.getImpulseModeDao().update((impulseModeList.get(curValue - 1)));
                    setModeImpulseDurationText(impulseDuration);
                    resetAllTime();
                }
                break;

            case InpulseItem.WAVE_MODE:
                onWaveModeClick(false);

                break;
            case InpulseItem.HOMONIC_FRE:
                onHamonicModeClick(false);
                break;
        }
    }


    /**
     * pre steps back and otherwise steps forward, wrapping at both ends: back from 0 gives 4,
     * forward from 4 gives 0. The choice is shown, flagged on PulseStrengthActivity, saved under a
     * key ending in the submode (e.g. LAST_WAVE_MODE3) and written to the shown row.
     */
    private void onWaveModeClick(boolean pre) {
        if (pre) {
            if (defaultWave == 0)
                defaultWave = waveStrings.length - 1;
            else defaultWave = defaultWave - 1;
        } else {
            if (defaultWave == waveStrings.length - 1)
                defaultWave = 0;
            else defaultWave = defaultWave + 1;
        }
        setModeText(viewWaveMode, context.getResources().getString(waveStrings[defaultWave]));
        PulseStrengthActivity.DEFAULT_WAVE_SETTING = 1;
        SUtils.saveIntegerData(context, "LAST_WAVE_MODE" + execisesonmode, defaultWave);
        ImpulseMode impulseMode = impulseModeList.get(curValue - 1);
        impulseMode.setWaveCode(defaultWave);
        Logs.i("defaultWave:" + defaultWave);
        DBManager.getImpulseModeDao().update(impulseMode);
    }

    /**
     * cut steps down and otherwise steps up, wrapping over the twelve entries: up from 11 gives 0,
     * down from 0 gives 11. The row and one preference keep the index, a second preference keeps
     * the paired send value (index 11 saves 30), and a flag is set on PulseStrengthActivity.
     */
    private void onHamonicModeClick(boolean cut) {
        if (cut) {
            if (defaultHamonicValue == 0)
                defaultHamonicValue = showHarmonicValue.length - 1;
            else defaultHamonicValue = defaultHamonicValue - 1;
        } else {
            if (defaultHamonicValue == showHarmonicValue.length - 1)
                defaultHamonicValue = 0;
            else defaultHamonicValue = defaultHamonicValue + 1;
        }
        int sendValue = sendHarmonicValue[defaultHamonicValue];

        setModeHarmonicFrequency(showHarmonicValue[defaultHamonicValue]);
        PulseStrengthActivity.DEFAULT_STRENGTH_SETTING = 1;
        ImpulseMode impulseMode = impulseModeList.get(curValue - 1);
        impulseMode.setHormonicFre(defaultHamonicValue);
        DBManager.getImpulseModeDao().update(impulseMode);
        //保存当前的频率 value
        SUtils.saveIntegerData(context, "LAST_HARMONIC_INDEX" + execisesonmode, defaultHamonicValue);
        //保存当前的发送值
        SUtils.saveIntegerData(context, "LAST_HARMONIC_VALUE" + execisesonmode, sendValue);

    }

    /**
     * Switches the shown row to a preset chosen by its duration mode. Mode 0 gets the
     * duration-plus-interval preset, mode 1 the impulse preset and mode 2 the steady preset. This
     * method sets the video mode (1, 2 or 0) and the timings but does not assign the duration
     * mode. Each branch saves the row and the total, then copies the preset into the working
     * fields so later arrow taps start from it.
     */
    private void onSonModeClick() {
        Integer harmonicIndex;
        ImpulseMode impulseMode = impulseModeList.get(curValue - 1);
        if (impulseMode.getDurationMode() == 0) {//持续变为持续加间隔
            setModeText(viewSons, context.getResources().getString(R.string.duration_interval));
            // Preset: a 12-second cycle (pause 3, duration 6, rise 0) with a hold of 144, which is
            // the 12 repeats set below. Harmonic index 10 is 100 Hz.
            impulseMode.setHolduptime(144f);
            impulseMode.setVideoMode(1);
            impulseMode.setActioncompletetime((float) 12);
            impulseMode.setImpulsePauseTime((float) 3);
            impulseMode.setImpulseDuration((float) 6);
            impulseMode.setImpulseRiseTime((float) 0);
            harmonicIndex = 10;
            impulseMode.setHormonicFre(harmonicIndex);
            DBManager.getImpulseModeDao().update((impulseMode));
            resetAllTime();//更改持续时间，更改总时间
            impulseWidthValue = 200;
            repeatCount = 12;
            impulsePauseTime = impulseMode.getImpulsePauseTime();
            intervalTime = impulseMode.getImpulseRiseTime();
            impulseDuration = impulseMode.getImpulseDuration();
            impulseFreqValue = harmonicIndex;

            setModeImpulsePauseText(impulsePauseTime);
            setModeImpulseIntervalText(intervalTime);
            setModeImpulseDurationText(impulseDuration);
            // The repeat count shown is recomputed from the row, 144 / 12 = 12, which matches
            // repeatCount.
            setModeText(viewRepeatCounts, "" + (int) (impulseMode.getHolduptime() /impulseMode.getActioncompletetime()));

            // The rise/fall tile is dimmed in this preset, as onManualMode does for duration mode
            // 1.
            showMode(2, 1f, 0.3f, 1.0f);
            showMode(1, 1f, 1f, 1.0f);
            showControl(InpulseItem.REPEAT_COUNT, View.VISIBLE);
            showControl(InpulseItem.IMPULSE_WIDTH, View.VISIBLE);
            showControl(InpulseItem.IMPULSE_TIME, View.VISIBLE);
            showControl(InpulseItem.IMPULSE_PAUSE_TIME, View.VISIBLE);
            showControl(InpulseItem.IMPULSE_INTERVAL, View.VISIBLE);
            ((TextView) viewRepeatCounts[3]).setText(context.getResources().getString(R.string.times));
        } else if (impulseMode.getDurationMode() == 1) {
            impulseMode.setVideoMode(2);
            setModeText(viewSons, context.getResources().getString(R.string.impulse));
            // Preset: a 10-second cycle (pause 1 twice, duration 4, rise 2 twice) with a hold of
            // 120, again 12 repeats.
            impulseMode.setHolduptime((float) 120);
            impulseMode.setActioncompletetime((float) 10);
            impulseMode.setImpulsePauseTime((float) 1);
            impulseMode.setImpulseDuration((float) 4);
            impulseMode.setImpulseRiseTime((float) 2);
            harmonicIndex = 10;
            impulseMode.setHormonicFre(harmonicIndex);
            DBManager.getImpulseModeDao().update((impulseMode));
            resetAllTime();
            impulseWidthValue = 200;
            repeatCount = 12;
            impulsePauseTime = impulseMode.getImpulsePauseTime();
            intervalTime = impulseMode.getImpulseRiseTime();
            impulseDuration = impulseMode.getImpulseDuration();
            impulseFreqValue = harmonicIndex;

            setModeImpulsePauseText(impulsePauseTime);
            setModeImpulseIntervalText(intervalTime);
            setModeImpulseDurationText(impulseDuration);

            setModeText(viewRepeatCounts, "" + (int) (impulseMode.getHolduptime() / impulseMode.getActioncompletetime()));
            showMode(2, 1f, 1f, 1.0f);
            showMode(1, 1f, 1f, 1.0f);
            showControl(InpulseItem.REPEAT_COUNT, View.VISIBLE);
            showControl(InpulseItem.IMPULSE_WIDTH, View.VISIBLE);
            showControl(InpulseItem.IMPULSE_TIME, View.VISIBLE);
            showControl(InpulseItem.IMPULSE_PAUSE_TIME, View.VISIBLE);
            showControl(InpulseItem.IMPULSE_INTERVAL, View.VISIBLE);
            ((TextView) viewRepeatCounts[3]).setText(context.getResources().getString(R.string.times));
        } else if (impulseMode.getDurationMode() == 2) {
            impulseMode.setVideoMode(0);
            setModeText(viewSons, context.getResources().getString(R.string.steady));
            // Steady preset: -1 in all four timing fields is the value initItemView tests to treat
            // the row as steady, and the hold is 120 seconds. The working timing fields keep their
            // old values, while row three is dimmed and its arrows are hidden below.
            impulseMode.setActioncompletetime((float) -1);
            impulseMode.setImpulseRiseTime((float) -1);//间隔
            impulseMode.setImpulsePauseTime((float) -1);
            impulseMode.setImpulseDuration((float) -1);
            impulseMode.setHolduptime((float) (120));
            DBManager.getImpulseModeDao().update((impulseMode));
            resetAllTime();

            int seconds = Float.valueOf(impulseMode.getHolduptime()).intValue();
            setModeText(viewRepeatCounts, seconds + "s");
            setModeText(viewImpulsePauses, "-");
            setModeText(viewImpulseIntervals, "-");
            setModeText(viewImpulseDurations, "-");

            impulseWidthValue = 200;
            impulseFreqValue = 100;

            showMode(0, 1.0f, 1.0f, 1.0f);
            showMode(2, 0.3f, 0.3f, 0.3f);
            showMode(1, 1.0f, 1.0f, 1.0f);
            showControl(InpulseItem.IMPULSE_WIDTH, View.VISIBLE);
            showControl(InpulseItem.IMPULSE_TIME, View.INVISIBLE);
            showControl(InpulseItem.IMPULSE_PAUSE_TIME, View.INVISIBLE);
            showControl(InpulseItem.IMPULSE_INTERVAL, View.INVISIBLE);
            ((TextView) viewRepeatCounts[3]).setText(context.getResources().getString(R.string.duration));
        }

    }


    /**
     * Sets both arrows of one tile to the given visibility. An item with no case here is left
     * unchanged.
     */
    private void showControl(int item, int visibility) {
        switch (item) {
            case InpulseItem.SON_MODE:
                viewSons[1].setVisibility(visibility);
                viewSons[2].setVisibility(visibility);
                break;
            case InpulseItem.REPEAT_COUNT:
                viewRepeatCounts[1].setVisibility(visibility);
                viewRepeatCounts[2].setVisibility(visibility);
                break;
            case InpulseItem.IMPULSE_PAUSE_TIME:
                viewImpulsePauses[1].setVisibility(visibility);
                viewImpulsePauses[2].setVisibility(visibility);
                break;
            case InpulseItem.IMPULSE_INTERVAL:
                viewImpulseIntervals[1].setVisibility(visibility);
                viewImpulseIntervals[2].setVisibility(visibility);
                break;
            case InpulseItem.IMPULSE_TIME:
                viewImpulseDurations[1].setVisibility(visibility);
                viewImpulseDurations[2].setVisibility(visibility);
                break;
            case InpulseItem.WAVE_MODE:

                viewWaveMode[1].setVisibility(visibility);
                viewWaveMode[2].setVisibility(visibility);
                break;
            case InpulseItem.HOMONIC_FRE:

                viewHomonicFre[1].setVisibility(visibility);
                viewHomonicFre[2].setVisibility(visibility);
                break;
        }


    }


    /**
     * Sums every row's hold time and stores the total on the first row, e.g. 144 + 120 + 60 = 324.
     * Hold times are read from the in-memory rows, not from the database, so edits call this after
     * changing a row.
     */
    private void resetAllTime() {

        float totalTime = 0;
        for (int i = 0; i < impulseModeList.size(); i++) {
            totalTime += impulseModeList.get(i).getHolduptime();
        }
        impulseModeList.get(0).setAlltime(totalTime);
        DBManager.getImpulseModeDao().update(impulseModeList.get(0));
    }

    /**
     * Bound by ButterKnife to the exit icon, and closes the dialog through the base dialog's
     * cancelDialog.
     */
    @Override
    @OnClick({R.id.iv_exit})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_exit) {
            cancelDialog();
        }
    }

    /**
     * Clears the session's identity scope and detaches every cached ImpulseMode, so the next load
     * builds fresh entities from the database instead of returning cached ones. Objects already
     * held, such as those in the old list, keep their old state, and the callback replaces the
     * list after this call.
     */
    private void clearDaoCache() {
        DBManager.getDaoSession().clear();
        DBManager.getDaoSession().getImpulseModeDao().detachAll();
    }

    /**
     * The layout the base dialog builds. It must contain iv_exit, ll_first, ll_second, ll_third
     * and the two line views bound above.
     */
    @Override
    public int setContainerView() {
        return R.layout.dialog_impulse_new;
    }

}
