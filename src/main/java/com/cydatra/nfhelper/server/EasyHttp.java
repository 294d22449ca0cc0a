package com.cydatra.nfhelper.server;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cydatra.nfhelper.downloader.DownloadTask;
import com.cydatra.nfhelper.downloader.DownloadTaskListener;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.SThread;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * HTTP for the app: requests whose answer comes back as text, and file downloads.
 * <p>
 * The Java system property {@value #SERVER_PROPERTY} (e.g. "http://127.0.0.1:8123"), when set,
 * takes the place of the scheme, host and port of every url requested or downloaded here; the path
 * and query stay. It points the app at a local stand-in server. Unset, urls go out as given.
 */
public class EasyHttp {
    public static final String SERVER_PROPERTY = "nfhelper.server";

    private static final int TIMEOUT_MS = 15000;

    /**
     * This is the application context, not an activity, so keeping it static holds on to no
     * screen.
     */
    private static Context appContext;

    /**
     * The answer to post, delivered on the main thread.
     */
    public interface HttpCallback {
        /** body is the whole response body of a 2xx answer, read as UTF-8. */
        void onSuccess(String body);

        /**
         * code is the HTTP status of a refused request (body is then its response body, or the
         * status line), or -1 when the server could not be reached (body is the error).
         */
        void onError(int code, String error);
    }

    /**
     * Keeps the application context (SFileUtils' folders live under it) and reads the app's version
     * and the device language into PostData.
     */
    public static void init(Application application) {
        appContext = application.getApplicationContext();
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            PostData.VERSION_PRO = info.versionName;
            PostData.VERSIONCODE = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logs.i("EasyHttp", e.toString());
        }
        // The language is read again here, so it follows the locale at init rather than at class
        // loading.
        PostData.language = PostData.readLanguage();
    }

    /**
     * The application context given to init; before init, the one of the running application.
     */
    public static Context getAppContext() {
        if (appContext == null) {
            try {
                // Before init, the running application is fetched by reflection. On failure null
                // comes back, and the next call tries again.
                Object application = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (application != null) {
                    appContext = ((Context) application).getApplicationContext();
                }
            } catch (ReflectiveOperationException e) {
                Logs.i("EasyHttp", e.toString());
            }
        }
        return appContext;
    }

    /**
     * The url that is really requested: with {@value #SERVER_PROPERTY} set, its scheme://host[:port]
     * replaces that of url. This is the one place that reads the setting.
     */
    public static String resolveUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // An empty setting counts as unset.
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        try {
            URI uri = new URI(url);
            String rest = uri.getRawPath() == null ? "" : uri.getRawPath();
            if (uri.getRawQuery() != null) {
                rest += "?" + uri.getRawQuery();
            }
            // One trailing slash is removed so the path's leading slash is not doubled.
            if (server.endsWith("/")) {
                server = server.substring(0, server.length() - 1);
            }
            return server + rest;
        } catch (URISyntaxException e) {
            Logs.i("EasyHttp", e.toString());
            // A url that does not parse is sent unchanged.
            return url;
        }
    }

    /** Opens a connection to url, after resolveUrl. */
    public static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(resolveUrl(url)).openConnection();
        // Connecting and each read get 15 s. A stalled server ends in an IOException, which
        // reaches the caller as -1 or ERROR_IO.
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    /**
     * POSTs params to url on a background thread as an application/x-www-form-urlencoded body and
     * hands the response body, or the error, to callback on the main thread. params may be null.
     */
    public static void post(final String url, final SummerParameter params, final HttpCallback callback) {
        SThread.getIntances().submit(new Runnable() {
            @Override
            public void run() {
                // An array lets send set the status and the UI runnable read it, since a captured
                // local cannot be reassigned.
                final int[] code = new int[1];
                String body;
                try {
                    body = send(url, params, code);
                } catch (IOException e) {
                    // -1 marks "no answer", as no HTTP status is negative.
                    code[0] = -1;
                    body = e.toString();
                }
                final String result = body;
                Logs.i("EasyHttp", (params == null ? "" : params.getLog()) + " " + url + " -> " + code[0]);
                SThread.getIntances().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only 2xx counts as success. An unfollowed 3xx, a 4xx or a 5xx goes to
                        // onError with its body.
                        if (code[0] >= 200 && code[0] < 300) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(code[0], result);
                        }
                    }
                });
            }
        });
    }

    private static String send(String url, SummerParameter params, int[] code) throws IOException {
        // The query is built before the connection opens, so nothing is left open if building it
        // throws.
        String query = params == null ? "" : params.toQueryString();
        HttpURLConnection connection = openConnection(url);
        try {
            if (params != null && params.isDisableCache()) {
                connection.setUseCaches(false);
                connection.setRequestProperty("Cache-Control", "no-cache");
            }
            byte[] bytes = query.getBytes("UTF-8");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Fixed-length mode sends Content-Length and streams the body instead of buffering it,
            // so exactly bytes.length bytes must be written.
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            code[0] = connection.getResponseCode();
            // Below 400 the body comes from getInputStream. From 400 on, getInputStream throws,
            // and the body is on getErrorStream, which may be null.
            InputStream in = code[0] < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                // When there is no body, the status line's message, such as "Not Found", is
                // returned instead.
                return connection.getResponseMessage();
            }
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                // The body is decoded once at the end, so a multi-byte character split across
                // chunks stays whole.
                return buffer.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // The outer finally disconnects on every path, including a failed write.
            connection.disconnect();
        }
    }

    /**
     * Downloads url into dir + fileName on a background thread (dir ends in "/"; it is made when
     * missing). listener hears the progress and the end (percent 100, status 5) or an error, on
     * that background thread; a file cut short by an error is left for the caller to remove.
     */
    public static void download(Context context, final String url, final String dir, final String fileName,
                                final DownloadTaskListener listener) {
        if (appContext == null) {
            // This fills appContext only when init has not run; a context already set is kept.
            appContext = context.getApplicationContext();
        }
        final DownloadTask task = new DownloadTask();
        SThread.getIntances().submit(new Runnable() {
            @Override
            public void run() {
                download(task, url, new File(dir + fileName), listener);
            }
        });
    }

    /**
     * Downloads url into dir + fileName unless that file is there already; a download that fails
     * removes what it wrote. Returns whether the file was there already.
     */
    public static boolean downloadMissing(Context context, String url, String dir, String fileName) {
        final File file = new File(dir + fileName);
        // Any existing file counts as done, whatever its size.
        if (file.exists()) {
            return true;
        }
        download(context, url, dir, fileName, new DownloadTaskListener() {
            @Override
            public void onPause(DownloadTask task) {
            }

            @Override
            public void onDownloading(DownloadTask task) {
            }

            @Override
            public void onError(DownloadTask task, int errorCode) {
                // The partial file is removed so the next call downloads it again instead of
                // finding it.
                file.delete();
            }
        });
        // false means the download has only been started; it goes on in the background.
        return false;
    }

    private static void download(DownloadTask task, String url, File file, DownloadTaskListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = openConnection(url);
            int code = connection.getResponseCode();
            // Only 200 is accepted; a 206 or any other 2xx is an error here, unlike in post.
            if (code != HttpURLConnection.HTTP_OK) {
                Logs.i("EasyHttp", "download " + url + " -> " + code);
                task.fail();
                listener.onError(task, code);
                return;
            }
            // getContentLength is -1 when the server sends no length or one beyond int range, and
            // the percent then stays 0.
            task.setTotalSize(connection.getContentLength());
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // If the folder cannot be made, FileOutputStream below throws, and onError gets
                // ERROR_IO.
                parent.mkdirs();
            }
            InputStream in = connection.getInputStream();
            // An existing file is overwritten from the start.
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (task.setCompletedSize(done)) {
                        listener.onDownloading(task);
                    }
                }
            } finally {
                // The streams are closed before complete, so the file is whole by the time the
                // final onDownloading arrives.
                out.close();
                in.close();
            }
            // This is reached only when the read loop has ended normally.
            task.complete();
            listener.onDownloading(task);
        } catch (IOException e) {
            Logs.i("EasyHttp", "download " + url + ": " + e);
            task.fail();
            listener.onError(task, DownloadTask.ERROR_IO);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
