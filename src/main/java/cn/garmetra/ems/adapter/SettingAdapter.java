/*
 * Shows settings rows from SettingBean items, each with an icon, a name and version text. Row 0
 * carries a toggle for group mode, stored under the key GROUP_MODE. All other rows hide the toggle
 * and the content text. A tap is handled by row position. Row 1 opens a web page chosen by
 * PostData.language, row 2 opens ContactUsActivity, row 3 opens help through UIHelper, and row 4
 * is passed to the listener. Taps on row 0 or on rows past 4 do nothing.
 */
package cn.garmetra.ems.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmetra.ems.R;
import cn.garmetra.ems.activity.ContactUsActivity;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.constants.Constants;
import cn.garmetra.ems.helper.UIHelper;
import cn.garmetra.ems.model.SettingBean;
import cn.garmetra.ems.module.web.WebContainerActivity;
import cn.garmetra.ems.widget.ToggleButton;

import com.cydatra.nfhelper.adapter.SRecycleMoreAdapter;
import com.cydatra.nfhelper.listener.OnSimpleClickListener;
import com.cydatra.nfhelper.server.PostData;
import com.cydatra.nfhelper.utils.JumpTo;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.STextUtils;
import com.cydatra.nfhelper.utils.SUtils;

public class SettingAdapter extends SRecycleMoreAdapter {
    /**
     * Called only for row 4, with the value 4.
     */
    OnSimpleClickListener listener;
    int selectPos;
    int videoHeight;

    public SettingAdapter(Context context, OnSimpleClickListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder setContentView(ViewGroup parent) {
        return new ViewHolder(createHolderView(R.layout.item_setting, parent));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_version)
        TextView tvVersion;
        @BindView(R.id.rl_parent)
        RelativeLayout rlParent;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tb_share_item)
        ToggleButton toggleButton;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.iv_preicon)
        ImageView ivPreicon;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void bindContentView(RecyclerView.ViewHolder holder, final int position) {
        // Non-recyclable holders keep the row-0 versus other-row visibility changes from reaching
        // another position.
        holder.setIsRecyclable(false);
        final ViewHolder settingHolder = (ViewHolder) holder;
        // Every item must be a SettingBean, or the cast throws.
        final SettingBean settingBean = (SettingBean) items.get(position);
        SUtils.setPicResource(settingHolder.ivPreicon, settingBean.getBgRes());
        STextUtils.setNotEmptText(settingHolder.tvVersion, settingBean.getVersion());
        if (position == 0) {
            settingHolder.toggleButton.setVisibility(View.VISIBLE);
            // The toggle is set from the stored flag on every bind, so it reflects the last saved
            // choice.
            settingHolder.toggleButton.setToggle(SUtils.getBooleanData(context, "GROUP_MODE"));
            settingHolder.toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {
                    // Each change updates the in-memory flag, disconnects all Bluetooth devices
                    // and then saves the choice, so switching mode always drops existing
                    // connections.
                    Constants.GROUP_MODEL = on;
                    BluetoothHelper.getInstance().disconnectAll();
                    SUtils.saveBooleanData(context, "GROUP_MODE", on);
                }
            });
        } else {

            // Only rows other than 0 hide tvContent. Row 0 keeps whatever visibility the layout
            // gives it.
            settingHolder.tvContent.setVisibility(View.GONE);
            settingHolder.toggleButton.setVisibility(View.GONE);
        }
        settingHolder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, which matches the row because this holder
                // is never reused elsewhere.
                switch (position) {
                    case 1:
                        String address = "https://www.product-site.example/introducation";
                        Logs.i("lan:" + PostData.language);
                        // A null language, or any value other than ja, zh or ko, leaves the
                        // default introduction page.
                        if (PostData.language != null) {
                            if (PostData.language.equals("ja")) {
                                address = "https://www.product-site.example/introducation_jp";
                            } else if (PostData.language.equals("zh")) {
                                address = "https://www.product-site.example/zh-cn/introducation";
                            } else if (PostData.language.equals("ko")) {
                                address = "https://www.product-site.example/ko/introducation";
                            } else {
                                address = "https://www.product-site.example/introducation";
                            }
                        }
                        // The page title comes from the specification string resource.
                        WebContainerActivity.show(context, address, context.getResources().getString(R.string.specification));
                        break;
                    case 2:
                        JumpTo.getInstance().commonJump(context, ContactUsActivity.class);
                        break;
                    case 3:
                        UIHelper.toHelp(context);
                        break;
                    case 4:
                        listener.onClick(4);
                }
            }
        });


        // The name is set after the listeners, and this works because none of the branches above
        // read tvName.
        STextUtils.setNotEmptText(settingHolder.tvName, settingBean.getName());
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }
}
