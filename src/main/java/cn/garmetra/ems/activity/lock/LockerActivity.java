package cn.garmetra.ems.activity.lock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.WindowManager;

import cn.garmetra.ems.R;
import cn.garmetra.ems.base.BaseActivity;

/**
 * The screen shown over the lock screen when the screen goes off (see LockScreenService); it
 * closes once the user unlocks the phone.
 */
public class LockerActivity extends BaseActivity {

    UIChangingReceiver mUIChangingReceiver;

    @Override
    protected int setTitleId() {
        return 0;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_locker;
    }

    @Override
    protected void initData() {
        // Lets this window appear above the keyguard instead of behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        mUIChangingReceiver = new UIChangingReceiver(this);
        // Registered here and unregistered in onDestroy. The receiver holds the activity, so both
        // calls must stay paired.
        registerReceiver(mUIChangingReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    @Override
    protected void dealDatas(int what, Object extra) {

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mUIChangingReceiver);
        super.onDestroy();
    }

    /**
     * Closes the locker screen when the user unlocks the phone.
     */
    public static class UIChangingReceiver extends BroadcastReceiver {
        private Activity locker;

        public UIChangingReceiver(Activity locker) {
            this.locker = locker;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again because onReceive can be handed intents other than the
            // filtered one.
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                locker.finish();
            }
        }
    }
}
