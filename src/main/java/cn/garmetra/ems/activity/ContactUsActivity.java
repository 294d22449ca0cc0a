/*
 * Shows the about screen with its title, its layout and a version label built from
 * PostData.VERSION_PRO.
 */
package cn.garmetra.ems.activity;

import android.widget.TextView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.base.BaseActivity;

import com.cydatra.nfhelper.server.PostData;

/**
 * 关于我们
 */
public class ContactUsActivity extends BaseActivity {

    @Override
    protected int setTitleId() {
        return R.string.aboutus;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_contact_us;
    }

    /**
     * The label is "V" followed by PostData.VERSION_PRO as it stands.
     */
    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_version)).setText("V" + PostData.VERSION_PRO);
    }

    /**
     * This screen handles no dealDatas messages.
     */
    @Override
    protected void dealDatas(int what, Object extra) {

    }
}
