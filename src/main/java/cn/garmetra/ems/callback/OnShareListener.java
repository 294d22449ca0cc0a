/*
 * Single no-argument callback for when a share action happens.
 */
package cn.garmetra.ems.callback;

public interface OnShareListener {
    public void onShare();
}
