package cn.garmetra.ems.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.garmetra.ems.R;

import com.cydatra.nfhelper.dialog.BaseCenterDialog;

/**
 * Shows how many of the videos of a scheme are downloaded: setTotalCount the number to fetch,
 * setPercent the number done so far.
 */
public class VideoDownloadDialog extends BaseCenterDialog {
    ProgressBar pbDownload;
    TextView tvCount;
    int totalCount;

    public VideoDownloadDialog(Context context) {
        super(context);
        pbDownload = findViewById(R.id.base_pb_download);
        tvCount = findViewById(R.id.base_tv_download_count);
    }

    @Override
    public int setContainerView() {
        return R.layout.base_dialog_video_download;
    }

    @Override
    public void initView(View view) {
    }

    public void setTotalCount(int totalCount) {
        // Sets the maximum and resets progress to 0, so this belongs before the first setPercent
        // of a download.
        this.totalCount = totalCount;
        pbDownload.setMax(totalCount);
        setPercent(0);
    }

    public void setPercent(int done) {
        // done is not checked against totalCount. The bar stops at its maximum, but the text shows
        // the raw numbers, e.g. "5/3".
        pbDownload.setProgress(done);
        tvCount.setText(done + "/" + totalCount);
    }
}
