package cn.garmetra.ems.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import cn.garmetra.ems.helper.CommonHelper;

import com.cydatra.nfhelper.server.SummerParameter;
import com.cydatra.nfhelper.utils.SUtils;

import java.lang.ref.WeakReference;

/**
 * The screens' server requests: loadData makes them with requestData, whose answer comes back on
 * the main thread to dealDatas (parsed into the given class, a JSON array into a List of it) or to
 * dealErrors, and then finishLoad.
 */
public abstract class BaseRequestActivity extends FragmentActivity {

    /**
     * Messages sent to it arrive in handleMsg. It holds the screen weakly, so a pending message
     * does not keep a closed screen alive.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<BaseRequestActivity> mActivity;

        public MyHandler(BaseRequestActivity activity) {
            // On the main looper, so handleMsg always runs on the main thread, whatever thread
            // sends.
            super(Looper.getMainLooper());
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseRequestActivity activity = mActivity.get();
            if (activity != null) {
                activity.handleMsg(msg.what, msg.obj);
            }
        }
    }

    public void handleMsg(int what, Object obj) {
    }

    protected abstract void dealDatas(int what, Object obj);

    /**
     * By default the error is shown as a toast.
     */
    protected void dealErrors(int what, String json, String errorMsg, boolean flag) {
        // Override to handle an error without the toast.
        SUtils.makeToast(this, errorMsg);
    }

    /**
     * Where a screen makes its requests.
     */
    protected void loadData() {
    }

    /**
     * Called when a request has been answered, after dealDatas or dealErrors.
     */
    protected void finishLoad() {
    }

    protected void requestData(int what, Class<?> clazz, SummerParameter params, String url, boolean flag) {
        // Each call builds its own CommonHelper.
        new CommonHelper(this) {
            @Override
            protected void handleMsg(int what, Object obj) {
            }

            @Override
            protected void dealDatas(int what, Object obj) {
                BaseRequestActivity.this.dealDatas(what, obj);
                // finishLoad runs after the answer is handled, whether it was data or an error.
                finishLoad();
            }

            @Override
            protected void dealErrors(int what, String json, String errorMsg, boolean flag) {
                BaseRequestActivity.this.dealErrors(what, json, errorMsg, flag);
                finishLoad();
            }
        }.requestData(what, clazz, params, url, flag);
    }
}
