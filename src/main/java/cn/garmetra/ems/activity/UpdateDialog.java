/*
 * Presents a version's update text in a dialog with the TagFullScreenDialog style and reports the
 * user's choice to a DialogAfterClickListener. The constructor stores the Versions object and
 * reads its force flag once. initView then fills the content text, sets the Cancel button's
 * visibility and wires both buttons. Each button calls the listener, if there is one, and then
 * closes the dialog.
 */
package cn.garmetra.ems.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.model.Versions;

import com.cydatra.nfhelper.dialog.BaseCenterDialog;
import com.cydatra.nfhelper.listener.DialogAfterClickListener;
import com.cydatra.nfhelper.utils.SUtils;

/**
 * Dialog that shows update content. A forced update hides the Cancel button and ignores Back.
 */
public class UpdateDialog extends BaseCenterDialog {



    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tips_cancel_tv)
    TextView tipsCancelTv;
    @BindView(R.id.tips_ok_tv)
    TextView tipsOkTv;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    private int layoutid;
    private String name;
    private DialogAfterClickListener listener;
    Versions info;
    boolean isForce;

    /**
     * info must be non-null, because its force flag is read here. The flag then stays fixed for
     * the dialog's lifetime.
     */
    public UpdateDialog(Context context, Versions info,DialogAfterClickListener listener) {
        super(context, R.style.TagFullScreenDialog);
        this.listener = listener;
        this.info=info;
        isForce=info.isForceUpdate();
        this.context = context;
    }
    
    @Override
    public int setContainerView() {
        return R.layout.dialog_update;
    }

    Context context;

    @Override
    public void initView(View contentView) {
        SUtils.setNotEmptText(tvContent,info.getContent());
        if (isForce){
            // A forced update leaves only the update button: it cannot be cancelled.
            tipsCancelTv.setVisibility(View.GONE);
        }

        SUtils.clickTransColor(tipsOkTv);
        tipsOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with null, the button only closes the dialog. onSure
                // runs before cancelDialog, so it runs while the dialog is still showing.
                if (listener!=null){
                    listener.onSure();
                }
                cancelDialog();
            }

        });
        SUtils.clickTransColor(tipsCancelTv);
        // This listener is wired even when a forced update has hidden the button, but a hidden
        // view receives no taps.
        tipsCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onCancel();
                }
                cancelDialog();
            }
        });



    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // Returning true consumes the Back key-up, so the superclass never sees it. Other keys,
        // and Back on an optional update, go to the default handling.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            if (isForce){
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }





}
