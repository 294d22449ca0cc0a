/*
 * Hands back edited text content as a String to the caller.
 */
package cn.garmetra.ems.callback;

public interface OnModifyContentListener {
    void returnContent(String content);
}
