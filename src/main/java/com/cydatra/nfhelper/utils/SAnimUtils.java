package com.cydatra.nfhelper.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.cydatra.nfhelper.listener.OnAnimEndListener;

/**
 * Small view animations. Each listener may be null and is called once the animation has ended.
 */
public class SAnimUtils {
    private static final long DURATION = 300;

    /** Pulses the view (grows and shrinks back) a few times to draw the eye, then calls listener. */
    public static void amplifyView(View view, OnAnimEndListener listener) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1f);
        // There are three repeats after the first run, so four pulses in all. The set's duration
        // of 800 ms goes to each child, so listener is called after about 3.2 s.
        scaleX.setRepeatCount(3);
        scaleY.setRepeatCount(3);
        // Every pulse starts and ends at scale 1, so restarting shows no jump.
        scaleX.setRepeatMode(ValueAnimator.RESTART);
        scaleY.setRepeatMode(ValueAnimator.RESTART);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        start(set, 800, listener);
    }

    /** Makes the view visible and slides it in from distance pixels to its left. */
    public static void fromLeftToShow(View view, int distance, OnAnimEndListener listener) {
        view.setVisibility(View.VISIBLE);
        start(ObjectAnimator.ofFloat(view, "translationX", -distance, 0f), listener);
    }

    /** Slides the view out by distance pixels to the left, then hides it (GONE). */
    public static void fromLeftToHide(final View view, int distance, final OnAnimEndListener listener) {
        // This starts from the current translation, so a view stopped halfway slides out from
        // where it is instead of jumping.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), -distance);
        start(animator, new OnAnimEndListener() {
            @Override
            public void onEnd() {
                // The view is hidden first and then moved back to 0, so it is never seen at its
                // home place. A later plain VISIBLE shows it unshifted.
                view.setVisibility(View.GONE);
                view.setTranslationX(0f);
                if (listener != null) {
                    listener.onEnd();
                }
            }
        });
    }

    /** Slides the view distance pixels to the right; it stays there (translationX = distance). */
    public static void fromLeftToMove(View view, int distance, OnAnimEndListener listener) {
        // Always starts from 0, whatever the view's current translation.
        start(ObjectAnimator.ofFloat(view, "translationX", 0f, distance), listener);
    }

    /** Slides the view from distance pixels to the right back to its place (translationX = 0). */
    public static void fromRightToMove(View view, int distance, OnAnimEndListener listener) {
        start(ObjectAnimator.ofFloat(view, "translationX", distance, 0f), listener);
    }

    private static void start(Animator animator, final OnAnimEndListener listener) {
        start(animator, DURATION, listener);
    }

    private static void start(Animator animator, long duration, final OnAnimEndListener listener) {
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after cancel(), so the listener is called for a
                // cancelled animation too.
                if (listener != null) {
                    listener.onEnd();
                }
            }
        });
        animator.start();
    }
}
