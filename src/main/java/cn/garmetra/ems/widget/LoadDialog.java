/*
 * Shows the layout base_dialog_load as a centred dialog and lets callers change its line of text.
 */
package cn.garmetra.ems.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.garmetra.ems.R;

import com.cydatra.nfhelper.dialog.BaseCenterDialog;

/**
 * A waiting spinner with a line of text.
 */
public class LoadDialog extends BaseCenterDialog {
    TextView tvContent;

    public LoadDialog(Context context) {
        super(context);
        // The BaseDialog constructor has already inflated and set the content view, so this lookup
        // finds the text view.
        tvContent = findViewById(R.id.base_tv_load_content);
    }

    @Override
    public int setContainerView() {
        return R.layout.base_dialog_load;
    }

    @Override
    public void initView(View view) {
    }

    public void setLoadContent(String content) {
        // This works even before show, because the view exists from the constructor on.
        tvContent.setText(content);
    }
}
