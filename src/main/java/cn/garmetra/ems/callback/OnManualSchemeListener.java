/*
 * Single callback signalling that a manual scheme was deleted.
 */
package cn.garmetra.ems.callback;

public interface OnManualSchemeListener {
    public void onDelete();
}
