/*
 * Looks up the views of StartVideoSequenceActivity by id, stores them in its fields and gives the
 * twelve clickable views debounced listeners that call onClick. The one-argument constructor uses
 * the window's decor view as source, and the two-argument one binds against any given root.
 * tv_end_test and iv_enlarge are bound only for clicks. unbind clears all fields and listeners,
 * and a second call throws.
 */
package cn.garmetra.ems.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.garmetra.ems.R;
import cn.garmetra.ems.widget.MyVideoView;
import cn.garmetra.ems.widget.SmallSportLine;
import cn.jzvd.JzvdStd;

import com.cydatra.nfhelper.view.NRecycleView;
import com.cydatra.nfhelper.view.RImageView;
import com.cydatra.nfhelper.view.RLinearLayout;
import com.cydatra.nfhelper.view.RRelativeLayout;

/**
 * Binds the views of activity_videotreat into StartVideoSequenceActivity's fields and routes the clicks
 * of the video, playback, tab and test views to its onClick. Every lookup is required, so a missing id
 * or a view of the wrong type throws during construction.
 */
public class StartVideoSequenceActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind nulls it to detect a repeated call.
     */
    private StartVideoSequenceActivity target;

    /**
     * These twelve views carry listeners; keeping them lets unbind detach the listeners after the
     * activity's fields are cleared.
     */
    private View flVideoView;
    private View ivNextView;
    private View ivPreView;
    private View ivStartView;
    private View ivPlayView;
    private View ivVideoTipView;
    private View myVideoViewView;
    private View tvVideoView;
    private View tvPhotoView;
    private View tvStartTestView;
    private View tvEndTestView;
    private View ivEnlargeView;

    @UiThread
    public StartVideoSequenceActivity_ViewBinding(StartVideoSequenceActivity target) {
        // The decor view holds the whole content, so every id is found once setContentView has
        // run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartVideoSequenceActivity_ViewBinding(final StartVideoSequenceActivity target, View source) {
        this.target = target;

        // Reused for each view that gets both a field and a listener.
        View view;
        // Any missing id or mismatched class throws during construction and names the field in the
        // message.
        target.sportline = Utils.findRequiredViewAsType(source, R.id.sportline, "field 'sportline'", SmallSportLine.class);
        target.nvContainer = Utils.findRequiredViewAsType(source, R.id.nv_container, "field 'nvContainer'", NRecycleView.class);
        target.tvSequences = Utils.findRequiredViewAsType(source, R.id.tv_sequences, "field 'tvSequences'", TextView.class);
        target.tvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tvTimes'", TextView.class);
        target.tvCurTime = Utils.findRequiredViewAsType(source, R.id.tv_cur_time, "field 'tvCurTime'", TextView.class);
        target.rlContainerLine = Utils.findRequiredViewAsType(source, R.id.rl_container_line, "field 'rlContainerLine'", RRelativeLayout.class);
        target.tvProjecttime = Utils.findRequiredViewAsType(source, R.id.tv_projecttime, "field 'tvProjecttime'", TextView.class);
        // fl_video is looked up once and used both as the click source and, cast to FrameLayout,
        // as the field.
        view = Utils.findRequiredView(source, R.id.fl_video, "field 'flVideo' and method 'onClick'");
        target.flVideo = Utils.castView(view, R.id.fl_video, "field 'flVideo'", FrameLayout.class);
        flVideoView = view;
        // The debouncing listener ignores further clicks until its reset runs, so a quick double
        // tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // iv_next, iv_pre and iv_start get the same pairing of field and listener as fl_video.
        view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
        target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
        ivNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pre, "field 'ivPre' and method 'onClick'");
        target.ivPre = Utils.castView(view, R.id.iv_pre, "field 'ivPre'", ImageView.class);
        ivPreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_start, "field 'ivStart' and method 'onClick'");
        target.ivStart = Utils.castView(view, R.id.iv_start, "field 'ivStart'", ImageView.class);
        ivStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // ll_test is cast to RelativeLayout, despite the field name.
        target.llTest = Utils.findRequiredViewAsType(source, R.id.ll_test, "field 'llTest'", RelativeLayout.class);
        // ll_right must be an RRelativeLayout and ll_left an RLinearLayout, the same classes the
        // training fragment's binding expects.
        target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", RRelativeLayout.class);
        target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", RLinearLayout.class);
        target.ivLeftCover = Utils.findRequiredViewAsType(source, R.id.iv_left_cover, "field 'ivLeftCover'", RImageView.class);
        target.tvCarrierFre = Utils.findRequiredViewAsType(source, R.id.tv_carrier_fre, "field 'tvCarrierFre'", TextView.class);
        target.tvHarmonicFre = Utils.findRequiredViewAsType(source, R.id.tv_harmonic_fre, "field 'tvHarmonicFre'", TextView.class);
        target.tvWaveMode = Utils.findRequiredViewAsType(source, R.id.tv_wave_mode, "field 'tvWaveMode'", TextView.class);
        target.tvRepeatCount = Utils.findRequiredViewAsType(source, R.id.tv_repeat_count, "field 'tvRepeatCount'", TextView.class);
        target.tvCountTime = Utils.findRequiredViewAsType(source, R.id.tv_count_time, "field 'tvCountTime'", TextView.class);
        target.tvCountTitle = Utils.findRequiredViewAsType(source, R.id.tv_count_title, "field 'tvCountTitle'", TextView.class);
        target.tvPurpose = Utils.findRequiredViewAsType(source, R.id.tv_purpose, "field 'tvPurpose'", TextView.class);
        target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
        target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
        target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
        target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
        target.tvCalorie = Utils.findRequiredViewAsType(source, R.id.tv_calorie, "field 'tvCalorie'", TextView.class);
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
        // Here tv_sting_warn is bound as a plain TextView.
        target.tvStingWarn = Utils.findRequiredViewAsType(source, R.id.tv_sting_warn, "field 'tvStingWarn'", TextView.class);
        // iv_play gets a field and a listener.
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        ivPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.viewMask = Utils.findRequiredViewAsType(source, R.id.view_mask, "field 'viewMask'", ImageView.class);
        // The id tv_countdown is bound to the field tvCountdwon, spelled as it stands.
        target.tvCountdwon = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdwon'", TextView.class);
        // The video tip icon also routes to onClick.
        view = Utils.findRequiredView(source, R.id.iv_video_tip, "field 'ivVideoTip' and method 'onClick'");
        target.ivVideoTip = Utils.castView(view, R.id.iv_video_tip, "field 'ivVideoTip'", ImageView.class);
        ivVideoTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.svDetail = Utils.findRequiredViewAsType(source, R.id.sv_detail, "field 'svDetail'", ScrollView.class);
        target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
        // myvideo is bound as a JzvdStd player view and gets no listener here.
        target.myvideo = Utils.findRequiredViewAsType(source, R.id.myvideo, "field 'myvideo'", JzvdStd.class);
        // The id mvView is bound to the field myVideoView, which must be a MyVideoView; its clicks
        // also go to onClick.
        view = Utils.findRequiredView(source, R.id.mvView, "field 'myVideoView' and method 'onClick'");
        target.myVideoView = Utils.castView(view, R.id.mvView, "field 'myVideoView'", MyVideoView.class);
        myVideoViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        // The id ll_countdown_container is bound to llCountdwonContainer, spelled as it stands.
        target.llCountdwonContainer = Utils.findRequiredViewAsType(source, R.id.ll_countdown_container, "field 'llCountdwonContainer'", LinearLayout.class);
        // tv_video, tv_photo and tv_start_test are clickable views that also get fields.
        view = Utils.findRequiredView(source, R.id.tv_video, "field 'tvVideo' and method 'onClick'");
        target.tvVideo = Utils.castView(view, R.id.tv_video, "field 'tvVideo'", TextView.class);
        tvVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_photo, "field 'tvPhoto' and method 'onClick'");
        target.tvPhoto = Utils.castView(view, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
        tvPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_start_test, "field 'tvStartTest' and method 'onClick'");
        target.tvStartTest = Utils.castView(view, R.id.tv_start_test, "field 'tvStartTest'", TextView.class);
        tvStartTestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_end_test is bound for clicks only, so the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.tv_end_test, "method 'onClick'");
        tvEndTestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // iv_enlarge is bound the same way as tv_end_test.
        view = Utils.findRequiredView(source, R.id.iv_enlarge, "method 'onClick'");
        ivEnlargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StartVideoSequenceActivity target = this.target;
        // A second unbind throws before any field is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a later call is caught even if clearing stops partway
        // through.
        this.target = null;

        // Every field set in the constructor is cleared; tv_end_test and iv_enlarge have no fields
        // to clear.
        target.sportline = null;
        target.nvContainer = null;
        target.tvSequences = null;
        target.tvTimes = null;
        target.tvCurTime = null;
        target.rlContainerLine = null;
        target.tvProjecttime = null;
        target.flVideo = null;
        target.ivNext = null;
        target.ivPre = null;
        target.ivStart = null;
        target.llTest = null;
        target.llRight = null;
        target.llLeft = null;
        target.ivLeftCover = null;
        target.tvCarrierFre = null;
        target.tvHarmonicFre = null;
        target.tvWaveMode = null;
        target.tvRepeatCount = null;
        target.tvCountTime = null;
        target.tvCountTitle = null;
        target.tvPurpose = null;
        target.tvVideoName = null;
        target.tvNote = null;
        target.tvMode = null;
        target.tvPoint = null;
        target.tvCalorie = null;
        target.flContainer = null;
        target.tvStingWarn = null;
        target.ivPlay = null;
        target.viewMask = null;
        target.tvCountdwon = null;
        target.ivVideoTip = null;
        target.svDetail = null;
        target.rlVideo = null;
        target.myvideo = null;
        target.myVideoView = null;
        target.llControl = null;
        target.ivCover = null;
        target.llCountdwonContainer = null;
        target.tvVideo = null;
        target.tvPhoto = null;
        target.tvStartTest = null;

        // Each listener is removed and its view reference dropped, including those of the two
        // views without fields.
        flVideoView.setOnClickListener(null);
        flVideoView = null;
        ivNextView.setOnClickListener(null);
        ivNextView = null;
        ivPreView.setOnClickListener(null);
        ivPreView = null;
        ivStartView.setOnClickListener(null);
        ivStartView = null;
        ivPlayView.setOnClickListener(null);
        ivPlayView = null;
        ivVideoTipView.setOnClickListener(null);
        ivVideoTipView = null;
        myVideoViewView.setOnClickListener(null);
        myVideoViewView = null;
        tvVideoView.setOnClickListener(null);
        tvVideoView = null;
        tvPhotoView.setOnClickListener(null);
        tvPhotoView = null;
        tvStartTestView.setOnClickListener(null);
        tvStartTestView = null;
        tvEndTestView.setOnClickListener(null);
        tvEndTestView = null;
        ivEnlargeView.setOnClickListener(null);
        ivEnlargeView = null;
    }
}
