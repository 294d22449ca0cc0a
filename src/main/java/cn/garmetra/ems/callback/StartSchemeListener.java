/*
 * Callback that receives an index and its SchemeInfo when a scheme starts.
 */
package cn.garmetra.ems.callback;

import cn.garmetra.ems.model.SchemeInfo;

public interface StartSchemeListener {
    public void onStart(int index,SchemeInfo schemeInfo);
}
