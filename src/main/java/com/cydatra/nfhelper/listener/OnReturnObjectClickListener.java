package com.cydatra.nfhelper.listener;

/**
 * A click that hands back the clicked item.
 */
public interface OnReturnObjectClickListener {
    /**
     * o is untyped; the receiver casts it to the item type it knows.
     */
    void onClick(Object o);
}
