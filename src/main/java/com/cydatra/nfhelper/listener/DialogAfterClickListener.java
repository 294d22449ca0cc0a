package com.cydatra.nfhelper.listener;

/**
 * Answer of a confirm dialog: onSure for the confirm button, onCancel when it is closed otherwise.
 */
public interface DialogAfterClickListener {
    /**
     * BaseSureDialog closes itself after onSure without calling onCancel.
     */
    void onSure();

    void onCancel();
}
