/*
 * Subclasses StaticLayout without adding any behaviour: its constructor passes all seven arguments
 * straight through, so text lays out exactly as with a plain StaticLayout.
 */
package cn.garmetra.ems.base;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class DraLa extends StaticLayout {
    public DraLa(CharSequence source, TextPaint paint, int width, Layout.Alignment align, float spacingmult, float spacingadd, boolean includepad) {
        super(source, paint, width, align, spacingmult, spacingadd, includepad);
    }
}
