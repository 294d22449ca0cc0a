/*
 * Shows a drop-down list of counts 1 to 19. When one is picked, it writes that count into the
 * given TextView and resizes the scheme's stored ImpulseMode rows to match. Rows past the chosen
 * count are deleted, and when fewer rows exist, default rows are inserted until the count is
 * reached. Each inserted row gets an alltime of twice the chosen count. The callback runs only
 * after the database work finishes without an exception, and showPopupWindow toggles the window
 * under an anchor view.
 */
package cn.garmetra.ems.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.garmetra.ems.R;
import cn.garmetra.ems.adapter.SequencePopupAdapter;
import cn.garmetra.ems.callback.ImpulseDialogCallback;
import cn.garmetra.ems.database.ImpulseModeDao;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.helper.DBHelper;
import cn.garmetra.ems.model.ImpulseMode;
import cn.garmetra.ems.utils.DeviceUtils;

import com.cydatra.nfhelper.utils.Logs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AddManualsequencesPopWindow extends PopupWindow {

    /**
     * Inflated popup layout that holds the list, built once per window.
     */
    private View conentView;
    ListView lv;
    SequencePopupAdapter adapter;
    Context context;

    int type = -1;

    /**
     * Labels "1" to "19"; the list position p stands for the count p+1.
     */
    List<String> countList = new ArrayList<String>();

    TextView tvContent;

    /**
     * Scheme whose impulse rows are trimmed or padded when an item is selected.
     */
    int schemeId;

    /**
     * count only chooses the preselected row, while schemeId and callback are used later when an
     * item is clicked.
     */
    @SuppressLint("InflateParams")
    public AddManualsequencesPopWindow(final Activity context, final TextView tv,int schemeId,int count,final ImpulseDialogCallback callback) {
        this.callback =callback;
        this.schemeId =schemeId;
        tv.getText().toString();
        this.tvContent = tv;
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popupwindow_heigh, null);
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽和高
        this.setWidth(DeviceUtils.getdimen2px(context, R.dimen.dp_100));
        this.setHeight(DeviceUtils.getdimen2px(context, R.dimen.dp_300));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // A color value of 0 gives a fully transparent background.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);


        lv = conentView.findViewById(R.id.lv_heigh);
        // col is the row scrolled to: with count 4 the loop sets col to 3, and a count outside 1
        // to 19 leaves it at 0.
        int col =0;
        if(countList.size() ==0){
            for(int i=1;i<20;i++){
                countList.add(""+i);
                if(i ==count){
                    col = i-1;
                }
            }
        }

        Logs.i("还有几个："+count);
        adapter= new SequencePopupAdapter(context,countList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the window before the database work, so it is gone even if that work
                // throws.
                dismiss();
                try {
                    if (tvContent != null) {
                        tvContent.setText(countList.get(position));
                    }
                    QueryBuilder<ImpulseMode> qb1 = DBManager.getImpulseModeDao().queryBuilder();

                    // size starts as the chosen count, e.g. 5 for position 4.
                    int size =position+1;

                    List<ImpulseMode> models1 =DBHelper.getImpulseList(0,schemeId);

                    Logs.i("size:"+size+",,"+models1.size());

                    // When more rows exist than were chosen, the rows after the first size are
                    // deleted. size then becomes position, so the fill loop below has a negative
                    // bound and inserts nothing.
                    if(models1.size() >size){
                        List<ImpulseMode> modes = models1.subList(size, models1.size());
                        DBManager.getImpulseModeDao().deleteInTx(modes);
                        size=position;
                    }else{
                        // With no excess rows, size becomes the chosen count plus one, so the loop
                        // bound below equals the chosen count minus the existing rows: picking "5"
                        // with 3 rows gives 6 - 3 - 1 = 2 inserts, and with 5 rows it gives none.
                        size =position+2;
                    }

                    Logs.i("insert pulsess"+position);

                    // Total time stored on each new row, e.g. 10 when "5" is picked.
                    float all =(position+1)*2;

                    Logs.i("size:"+(size-models1.size() -1));

                    //补齐数据库
                    for(int i =0;i<size -models1.size() -1;i++){

                        // New rows get fixed defaults and the current scheme; existing rows are
                        // left unchanged.
                        ImpulseMode impulseMode = new ImpulseMode();

                        impulseMode.setTrainType(0);
                        impulseMode.setHolduptime(120f);
                        impulseMode.setActioncompletetime(10f);
                        impulseMode.setImpulsePauseTime(1f);
                        impulseMode.setVideoMode(0);
                        impulseMode.setImpulseDuration(4f);
                        impulseMode.setImpulseRiseTime(2f);
                        impulseMode.setSchemeId(schemeId);
                        impulseMode.setAlltime(all);
                        DBManager.getImpulseModeDao().insert(impulseMode);

                    }
                    // This query matches train type 0 rows of every scheme, and its result is only
                    // logged.
                    qb1.where(ImpulseModeDao.Properties.TrainType.eq(0));
                    Logs.i(qb1.list()+"---");

                    // Reached only when nothing above threw; on failure the exception is logged
                    // and the callback is skipped.
                    callback.callback();
                }catch (Exception e){
                    Logs.i("e:"+e);
                }


            }
        });
        // Scrolls so that the row for the current count is in view.
        lv.setSelection(col);
    }

    /**
     * Notified after the scheme's rows have been resized.
     */
    ImpulseDialogCallback callback;

    /**
     * Shows the window below parent, shifted right by the dp_100 dimension, or dismisses it if it
     * is already open.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, DeviceUtils.getdimen2px(context, R.dimen.dp_100), 0);
        } else {
            this.dismiss();
        }
    }
}
