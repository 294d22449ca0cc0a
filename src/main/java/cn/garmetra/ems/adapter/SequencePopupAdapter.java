package cn.garmetra.ems.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.garmetra.ems.R;

import java.util.List;

/**
 * The sequence counts of the sequence count picker, one per row.
 */
public class SequencePopupAdapter extends ArrayAdapter<String> {
    /**
     * base_item_popup_text must itself be a TextView, as no id of a text view inside it is given.
     */
    public SequencePopupAdapter(Context context, List<String> list) {
        super(context, R.layout.base_item_popup_text, list);
    }
}
