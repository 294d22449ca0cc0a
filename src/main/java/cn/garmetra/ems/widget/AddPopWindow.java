/*
 * Drop-down picker for a height or weight value, chosen by type, that reads the current value from
 * a TextView and writes the picked one back with a unit. The constructor strips the last two
 * characters of the text, parses the rest as an integer and scrolls the list to that value. A
 * click dismisses the window and sets the text to the number plus the unit string, and
 * showPopupWindow toggles the window under an anchor.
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
import cn.garmetra.ems.adapter.UserPopupAdapter;
import cn.garmetra.ems.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class AddPopWindow extends PopupWindow {

    private View conentView;
    ListView lv;
    UserPopupAdapter adapter;
    Context context;

    int type = -1;
    /**
     * Values for type that select the weight list or the height list.
     */
    public static final int WEIGHT =0;
    public static final int HEIGH =1;

    /**
     * Heights "100" to "229" and weights "30" to "199"; only the list matching type is filled.
     */
    List<String> heighList = new ArrayList<String>();
    List<String> weightList = new ArrayList<String>();

    TextView tv;

    @SuppressLint("InflateParams")
    public AddPopWindow(final Activity context, final TextView tv, int type) {
        this.tv = tv;
        this.type =type;
        this.context = context;
        int col =0;
        // 去掉末尾两个字符的单位，只留数值
        String text =tv.getText().toString();
        // Assumes a two-character unit suffix, e.g. "170cm" becomes "170"; text shorter than two
        // characters makes substring throw StringIndexOutOfBoundsException.
        text = text.substring(0, tv.getText().toString().length() - 2);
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
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);


        lv = conentView.findViewById(R.id.lv_heigh);
        if(type ==HEIGH){
            if(heighList.size() ==0){
                for(int i=100;i<230;i++){
                    heighList.add(""+i);
                    // Integer.valueOf throws NumberFormatException if the stripped text is not an
                    // integer; "170" gives col 70, and a value outside 100 to 229 leaves col at 0.
                    if(i ==Integer.valueOf(text)){
                        col = i-100;
                    }
                }
            }
            adapter= new UserPopupAdapter(context,heighList);
        }
        if(type == WEIGHT){
            if(weightList.size() ==0){
                for(int i=30;i<200;i++){
                    weightList.add(""+i);
                    if (i == Integer.valueOf(text)){
                        // Weight rows start at 30, so "65kg" gives col 35.
                        col = i-30;
                    }
                }
            }
            adapter = new UserPopupAdapter(context,weightList);
        }

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (tv != null) {
                    // position indexes the same list the adapter shows, and the text is rewritten
                    // as value plus unit, the form the constructor parses next time.
                    if(type ==HEIGH) {
                        tv.setText(heighList.get(position) + context.getString(R.string.cm));
                    }

                    if(type ==WEIGHT) {
                        tv.setText(weightList.get(position) + context.getString(R.string.kg));
                    }

                }
            }
        });
        lv.setSelection(col);
    }

    /**
     * Shows the window below parent, shifted right by the dp_100 dimension, or dismisses it if it
     * is already showing.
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
