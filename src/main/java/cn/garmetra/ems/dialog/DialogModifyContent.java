/*
 * Shows a dialog with a title and one editable text field. Cancel only closes it, while OK reads
 * the typed text, closes the dialog and passes the text to the listener given at construction.
 */
package cn.garmetra.ems.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.callback.OnModifyContentListener;

import com.cydatra.nfhelper.dialog.BaseCenterDialog;

/**
 * Asks for a text (e.g. the name of a new scheme): Cancel closes the dialog, OK closes it and hands
 * the text to the OnModifyContentListener.
 */
public class DialogModifyContent extends BaseCenterDialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_content)
    EditText tvContent;
    @BindView(R.id.ll_layout)
    LinearLayout llLayout;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.ll_cancel)
    LinearLayout llCancel;
    @BindView(R.id.ll_sure)
    LinearLayout llSure;
    @BindView(R.id.iamfather)
    RelativeLayout iamfather;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    OnModifyContentListener listener;

    public DialogModifyContent(Context context, OnModifyContentListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int setContainerView() {
        return R.layout.base_dialog_modify_content;
    }

    @Override
    public void initView(View containerView) {
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
            }
        });
        llSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before the dialog closes and is passed on as typed: untrimmed
                // and possibly empty.
                String content = tvContent.getText().toString();
                cancelDialog();
                listener.returnContent(content);
            }
        });
    }

    /**
     * The text can be at most this many characters long.
     */
    public void setMaxTextLength(int maxLength) {
        // Replaces any filters set before. With maxLength 20 the field takes typing only up to 20
        // characters and cuts a longer paste to the first characters that fit.
        tvContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setTitleContent(String title) {
        // Only the text changes; the title view's visibility stays as the layout sets it.
        tvTitle.setText(title);
    }
}
