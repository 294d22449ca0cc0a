package cn.garmetra.ems.activity;

import cn.garmetra.ems.R;
import cn.garmetra.ems.base.BaseActivity;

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

    @Override
    protected void initData() {

    }

    @Override
    protected void dealDatas(int what, Object extra) {

    }
}
