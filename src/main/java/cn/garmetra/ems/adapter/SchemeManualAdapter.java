/*
 * Shows user-made custom schemes as cards that can be opened or deleted, and can create new ones
 * with a default pulse setting. The scheme list is stored in CommonService under key 1003 as a
 * whole list. Each scheme's ImpulseMode rows live in the database, linked by the scheme id.
 * Deleting and creating both rewrite the full stored list and then ask the hosting
 * ChooseVideoActivity to refresh. The context must therefore be that activity, or the cast throws.
 */
package cn.garmetra.ems.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmetra.ems.R;
import cn.garmetra.ems.activity.ChooseVideoActivity;
import cn.garmetra.ems.callback.OnModifyContentListener;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.dialog.BaseCheckDialog;
import cn.garmetra.ems.dialog.DialogModifyContent;
import cn.garmetra.ems.helper.DBHelper;
import cn.garmetra.ems.helper.UIHelper;
import cn.garmetra.ems.model.ImpulseMode;
import cn.garmetra.ems.model.SchemeInfo;

import com.cydatra.nfhelper.adapter.SRecycleAdapter;
import com.cydatra.nfhelper.db.CommonService;
import com.cydatra.nfhelper.listener.DialogAfterClickListener;
import com.cydatra.nfhelper.listener.OnReturnObjectClickListener;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.STextUtils;
import com.cydatra.nfhelper.utils.SUtils;

import java.util.ArrayList;
import java.util.List;

public class SchemeManualAdapter extends SRecycleAdapter {
    /**
     * Receives the SchemeInfo when a card's outer area is tapped.
     */
    OnReturnObjectClickListener listener;

    public SchemeManualAdapter(Context context, OnReturnObjectClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is ignored; every row uses the same custom-scheme card layout.
        return new ViewHolder(createHolderView(R.layout.item_scheme_manual_top, parent));
    }

    int selectPos;
    int videoHeight;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        ViewHolder schemeHolder = (ViewHolder) holder;
        // Every item must be a SchemeInfo, or the cast throws.
        final SchemeInfo schemeInfo = (SchemeInfo) items.get(position);
        schemeHolder.llAddParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(schemeInfo);
            }
        });
        // Deletion happens only after the user confirms; cancel leaves the list and database
        // unchanged.
        schemeHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new BaseCheckDialog(context,
                        context.getString(R.string.tip_delete_custom),
                        new DialogAfterClickListener() {
                    @Override
                    public void onSure() {
                        CommonService service = new CommonService(context);
                        // Removes the item by its bound position, then writes the whole remaining
                        // list under key 1003, replacing the stored list.
                        items.remove(position);
                        service.insert(1003, items);
                        // Its groups go with it, so a later scheme given the same id starts empty.
                        DBManager.getImpulseModeDao().deleteInTx(DBHelper.getImpulseList(0, schemeInfo.getId()));
                        ((ChooseVideoActivity) context).updateManualAdapter();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
        });
        // Every custom card gets the same background and yellow title, so the look does not depend
        // on selection.
        STextUtils.setNotEmptText(schemeHolder.tvTitle, schemeInfo.getTitle());
        schemeHolder.rlAddManual.setBackgroundResource(R.drawable.ic_custom_scheme);
        schemeHolder.tvTitle.setTextColor(getResourceColor(R.color.yellow_e0));
    }


    /**
     * Reads the stored list afresh from key 1003 rather than from items, appends the new scheme,
     * and saves the whole list back. A default ImpulseMode row is then created for it.
     */
    private void showAddNewManualDialog() {
        DialogModifyContent dialog = new DialogModifyContent(context, new OnModifyContentListener() {
            @Override
            public void returnContent(String string) {
                SchemeInfo mModel = new SchemeInfo();
                CommonService commonService = new CommonService(context);
                // Nothing stored yields null, which is treated as an empty list, so the first
                // scheme gets id 100.
                List<SchemeInfo> list = (List<SchemeInfo>) commonService.getListData(1003);
                if (list == null) list = new ArrayList();
                mModel.setTitle(string);

                // The first custom scheme gets id 100, each later one the last saved id plus one.
                int newId = list.isEmpty() ? 100 : list.get(list.size() - 1).getId() + 1;
                // The id follows the last entry, not the largest one. For example, saved ids 100
                // and 103 give 104.
                mModel.setId(newId);
                list.add(mModel);

                Logs.i("id-0-0-0-0-0-0-0-0-0-" + newId + "---" + list);
                commonService.insert(1003, list);
                // Default pulse settings for the new scheme: all-time 2, hold-up time 120, carrier
                // 2000, harmonic 10, action-complete time -1, and zero pause, rise and duration.
                ImpulseMode model = new ImpulseMode();
                model.setActioncompletetime(-1f);
                model.setAlltime(2f);
                model.setTrainType(0);
                model.setHolduptime(120f);
                model.setVideoName(string);
                model.setCarrierFre(2000);
                model.setVideoMode(0);
                model.setImpulsePauseTime(0f);
                model.setHormonicFre(10);
                model.setImpulseRiseTime(0f);
                model.setImpulseDuration(0f);
                model.setHolduptime(120f);
                // The row is inserted first and gets its scheme id in a second write. The delete
                // path finds rows through that id.
                DBManager.getImpulseModeDao().insert(model);
                model.setSchemeId(newId);
                DBManager.getImpulseModeDao().update(model);
                ((ChooseVideoActivity) context).updateManualAdapter();
            }
        });
        // Caps the new scheme's title at 20 characters.
        dialog.setMaxTextLength(20);
        dialog.setTitleContent(context.getResources().getString(R.string.title_create_new_scheme));
        dialog.show();
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void updateManualAdapter() {

    }

    /**
     * Card sizes are set in the constructor as fractions of the screen, so they are fixed when the
     * holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_add_manual)
        LinearLayout rlAddManual;
        @BindView(R.id.ll_add_parent)
        RelativeLayout llAddParent;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The outer area is 1% wider than the card. For example, a screenWidth of 1080 gives
            // 205 and 194 px, since the int cast truncates.
            llAddParent.getLayoutParams().width = (int) (SUtils.screenWidth * 0.19f);
            rlAddManual.getLayoutParams().width = (int) (SUtils.screenWidth * 0.18f);
            // On a pad the widths become 23% and 22%; for example, a width of 2048 gives 471 and
            // 450 px.
            if (UIHelper.isPad()) {
                llAddParent.getLayoutParams().width = (int) (SUtils.screenWidth * 0.23f);
                rlAddManual.getLayoutParams().width = (int) (SUtils.screenWidth * 0.22f);
            }
            // The card height is 38% of screen height on every device, for example 729 px for a
            // screenHeight of 1920.
            rlAddManual.getLayoutParams().height = (int) (SUtils.screenHeight * 0.38f);
        }
    }
}
