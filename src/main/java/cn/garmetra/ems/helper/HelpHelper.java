/*
 * Shows a help hint on a screen unless the flag stored under SAVE_TIP plus the page number is
 * true. The hint icon plays an enlarge animation, after which the help container is hidden.
 * Tapping the icon opens a DialogHelp for that page.
 */
package cn.garmetra.ems.helper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.garmetra.ems.R;
import cn.garmetra.ems.dialog.DialogHelp;

import com.cydatra.nfhelper.listener.OnAnimEndListener;
import com.cydatra.nfhelper.utils.SAnimUtils;
import com.cydatra.nfhelper.utils.SUtils;

public class HelpHelper {
    /**
     * Page numbers appended to SAVE_TIP, so the home page's flag key is SAVE_TIP1.
     */
    public final static int PAGE_HOME = 1;
    public final static int PAGE_SETTING = 2;
    public final static int PAGE_START = 3;
    public final static String SAVE_TIP = "SAVE_TIP";

    public void showHelper(final Activity activity, final int page) {
        final LinearLayout llHelp = activity.findViewById(R.id.ll_help);
        if (SUtils.getBooleanData(activity, SAVE_TIP + page)) {
            llHelp.setVisibility(View.GONE);
            return;
        }
        ImageView ivHelp = activity.findViewById(R.id.iv_help);
        SAnimUtils.amplifyView(ivHelp, new OnAnimEndListener() {
            @Override
            public void onEnd() {
                llHelp.setVisibility(View.GONE);
            }
        });
        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelp dialogHelp = new DialogHelp(activity, page);
                dialogHelp.show();
            }
        });
    }

    /**
     * Returns a new instance on every call; nothing is shared between calls.
     */
    public static HelpHelper getInstance() {
        return new HelpHelper();
    }
}
