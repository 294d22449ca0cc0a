package cn.garmetra.ems.utils;

import android.animation.ValueAnimator;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * With the developer option "animator duration scale" off (0), ValueAnimator jumps straight to the
 * end, which stops the sport lines and countdown animations. This sets the scale back to 1.
 */
public class ValueAnimatorUtils {

    public static void resetDurationScale() {
        try {
            Field field = ValueAnimator.class.getDeclaredField("sDurationScale");
            field.setAccessible(true);
            // Only a zero scale is changed; any other scale the user picked stays.
            if (field.getFloat(null) == 0) {
                field.setFloat(null, 1);
            }
        } catch (Exception e) {
            // The hidden field may be missing or blocked; then the failure is only logged.
            Log.w("ValueAnimatorUtils", "duration scale not reset", e);
        }
    }
}
