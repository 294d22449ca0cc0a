package cn.garmetra.ems.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.cydatra.nfhelper.server.EasyHttp;
import com.cydatra.nfhelper.server.SummerParameter;
import com.cydatra.nfhelper.utils.Logs;

/**
 * Base of the helpers that talk to the server or time things on the main thread.
 * <p>
 * myHandler hands its messages to handleMsg. requestData posts the parameters to the url; the
 * answer's JSON is parsed into the given class (a JSON array into a List of it) and handed to
 * dealDatas, a failed request or an answer that does not parse to dealErrors, both on the main
 * thread and under the caller's message code.
 */
public abstract class CommonHelper {
    protected Context context;
    protected Handler myHandler;

    public CommonHelper(Context context) {
        this.context = context;
        // Bound to the main looper, so handleMsg runs on the UI thread whichever thread sends the
        // message.
        myHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg.what, msg.obj);
            }
        };
    }

    protected abstract void handleMsg(int what, Object obj);

    protected abstract void dealDatas(int what, Object obj);

    /**
     * @param what     the code the request was made with
     * @param json     the server's answer (or the HTTP status when there is none)
     * @param errorMsg what went wrong, fit to show
     * @param flag     the flag the request was made with
     */
    protected abstract void dealErrors(int what, String json, String errorMsg, boolean flag);

    public void requestData(final int what, final Class<?> clazz, SummerParameter params, final String url,
                            final boolean flag) {
        EasyHttp.post(url, params, new EasyHttp.HttpCallback() {
            @Override
            public void onSuccess(String body) {
                Object data;
                try {
                    data = parse(body, clazz);
                } catch (RuntimeException e) {
                    Logs.i("CommonHelper", url + ": " + e);
                    // The raw body goes in the json slot so the caller can inspect what the server
                    // sent.
                    dealErrors(what, body, e.getMessage(), flag);
                    return;
                }
                dealDatas(what, data);
            }

            @Override
            public void onError(int code, String error) {
                // With no body, the HTTP status code travels as text in the json slot.
                dealErrors(what, String.valueOf(code), error, flag);
            }
        });
    }

    /**
     * A JSON array becomes a List of clazz, an object one clazz.
     */
    static Object parse(String json, Class<?> clazz) {
        // trim() keeps leading whitespace from hiding an array.
        if (json.trim().startsWith("[")) {
            return JSON.parseArray(json, clazz);
        }
        Object data = JSON.parseObject(json, clazz);
        // A null result, e.g. from an empty answer, becomes an error, so dealDatas never receives
        // null.
        if (data == null) {
            throw new IllegalArgumentException("empty answer");
        }
        return data;
    }
}
