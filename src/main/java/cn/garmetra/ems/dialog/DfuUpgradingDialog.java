/*
 * A centered dialog whose progress bar shows an upgrade percentage passed in by the caller.
 */
package cn.garmetra.ems.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.garmetra.ems.R;

import com.cydatra.nfhelper.dialog.BaseCenterDialog;

public class DfuUpgradingDialog extends BaseCenterDialog {

    @BindView(R.id.load_pb)
    ProgressBar loadPb;

    public DfuUpgradingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int setContainerView() {
        return R.layout.dialog_dfu_upgrading;
    }

    @Override
    public void initView(View view) {

    }

    /**
     * Sets the bar's progress directly; the value is not checked or clamped here.
     */
    public void setPercent(int percent) {
        loadPb.setProgress(percent);
    }
}
