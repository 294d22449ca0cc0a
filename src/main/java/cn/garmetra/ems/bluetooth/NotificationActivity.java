/*
 * Started from a notification, it finishes itself at once in onCreate, whether or not it is the
 * task root.
 */
package cn.garmetra.ems.bluetooth;

import android.app.Activity;
import android.os.Bundle;

/**
 * Notification跳转执行完要finish
 */
public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            finish();
            return;
        }
        finish();
    }
}
