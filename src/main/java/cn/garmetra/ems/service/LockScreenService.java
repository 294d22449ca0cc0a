package cn.garmetra.ems.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import cn.garmetra.ems.activity.lock.LockerActivity;

/**
 * Started by the training screen: while it runs, each time the screen goes off the locker screen
 * is opened, so it is what shows when the screen comes back on.
 */
public class LockScreenService extends Service {

    /**
     * Registered in onCreate and unregistered in onDestroy, so it hears broadcasts only while the
     * service exists.
     */
    private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                Intent locker = new Intent(context, LockerActivity.class);
                // The service is not an activity, so the locker screen needs a task of its own.
                locker.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(locker);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Screen-off is delivered only to receivers registered in code, not to ones declared in
        // the manifest.
        registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mScreenOffReceiver);
        super.onDestroy();
    }
}
