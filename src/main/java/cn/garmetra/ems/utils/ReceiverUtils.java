/*
 * Call setActionsAndRegister, then unRegisterReceiver before the activity goes away. The listener
 * field is read on each broadcast, so replacing it takes effect at once.
 */
package cn.garmetra.ems.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers one broadcast receiver on an activity for a set of actions and hands each broadcast
 * to a ReceiverListener. The listener may be set after registering.
 */
public class ReceiverUtils {
    private final Activity activity;
    private ReceiverListener listener;
    private BroadcastReceiver receiver;

    public ReceiverUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * If no actions are passed, the filter matches no broadcast.
     */
    public void setActionsAndRegister(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast that arrives before any listener is set is dropped.
                if (listener != null) {
                    listener.onReceive(intent.getAction(), intent);
                }
            }
        };
        activity.registerReceiver(receiver, filter);
    }

    public void setOnReceiverListener(ReceiverListener listener) {
        this.listener = listener;
    }

    public void unRegisterReceiver() {
        // Clearing receiver after unregistering turns a repeated call into a no-op. Unregistering
        // the same receiver twice would throw IllegalArgumentException.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public interface ReceiverListener {
        void onReceive(String action, Intent intent);
    }
}
