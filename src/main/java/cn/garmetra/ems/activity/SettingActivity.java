/*
 * Shows a settings list of four fixed entries in a recycler view and starts a version check when
 * the fourth entry is tapped.
 */
package cn.garmetra.ems.activity;

import butterknife.BindView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.adapter.SettingAdapter;
import cn.garmetra.ems.base.BaseActivity;
import cn.garmetra.ems.helper.VersionHelper;
import cn.garmetra.ems.model.SettingBean;

import com.cydatra.nfhelper.listener.OnSimpleClickListener;
import com.cydatra.nfhelper.view.NRecycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {

    /**
     * SettingActivity_ViewBinding fills this from sv_container, so it is null until binding and
     * null again after unbind.
     */
    @BindView(R.id.sv_container)
    NRecycleView svContainer;

    @Override
    protected int setTitleId() {
        return R.string.btn_setting;
    }

    @Override
    protected int setContentView() {
        // The returned layout must contain sv_container, because binding that field is required.
        return R.layout.view_nrecyleview;
    }

    @Override
    protected void initData() {
        svContainer.setList();
        SettingAdapter adapter = new SettingAdapter(context, new OnSimpleClickListener() {
            @Override
            public void onClick(int position) {
                // Positions follow the order in which items are added below: 0 specification, 1
                // aboutus, 2 help, 3 soft_version. Only 3 does anything, so reordering the list
                // changes which entry triggers the check.
                if (position == 3) {//检查更新
                    // A new helper is created on each tap, so its flags are set afresh before
                    // every request.
                    VersionHelper helper = new VersionHelper(SettingActivity.this.context);
                    helper.setShowTipEveryTime(true);
                    helper.setNewestToast(true);
                    helper.requestHubVersion(true);
                }
            }
        });
        // The adapter is attached empty, and notifyDataChanged fills it once the list is built.
        svContainer.setAdapter(adapter);
        List<SettingBean> list = new ArrayList<>();
        list.add(new SettingBean(R.drawable.ic_manual, getString(R.string.specification), ""));
        list.add(new SettingBean(R.drawable.contact_us, getString(R.string.aboutus), ""));
        list.add(new SettingBean(R.drawable.ic_help, getString(R.string.help), ""));
        list.add(new SettingBean(R.drawable.ic_update, getString(R.string.soft_version), ""));
        adapter.notifyDataChanged(list);
    }

    @Override
    protected void dealDatas(int type, Object object) {

    }
}
