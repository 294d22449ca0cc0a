package com.cydatra.nfhelper.listener;

/**
 * Called once an animation of SAnimUtils has ended.
 */
public interface OnAnimEndListener {
    void onEnd();
}
