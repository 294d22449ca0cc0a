package com.cydatra.nfhelper.listener;

/**
 * A click that reports an int (a position, or a result code).
 */
public interface OnSimpleClickListener {
    void onClick(int position);
}
