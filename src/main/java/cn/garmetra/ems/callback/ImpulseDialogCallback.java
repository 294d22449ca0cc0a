/*
 * Callback with a single method that takes no arguments and returns nothing.
 */
package cn.garmetra.ems.callback;

public interface ImpulseDialogCallback {
    void callback();
}
