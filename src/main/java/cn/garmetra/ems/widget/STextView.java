/*
 * Shows text in a bold font loaded from the app's assets. Each of the three constructors finishes
 * the standard TextView setup and then applies that font, so instances built in XML or in code
 * look the same.
 */
package cn.garmetra.ems.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class STextView extends TextView {

    public STextView(Context context) {
        super(context);
        setTypeFace();
    }

    public STextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeFace();
    }

    public STextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeFace();
    }

    void setTypeFace (){
       Typeface font = Typeface.createFromAsset(getContext().getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        setTypeface(font);
    }



}
