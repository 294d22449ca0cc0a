package com.cydatra.nfhelper.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.cydatra.nfhelper.downloader.DownloadTask;
import com.cydatra.nfhelper.downloader.DownloadTaskListener;
import com.cydatra.nfhelper.utils.SFileUtils;
import com.cydatra.nfhelper.utils.SUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EasyHttpTest {
    private static final byte[] VIDEO = new byte[200 * 1024];
    private static final String VERSIONS = "{\"versionCodeAndroid\":2}";

    private HttpServer server;
    private String base;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws IOException {
        for (int i = 0; i < VIDEO.length; i++) {
            VIDEO[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
                String path = exchange.getRequestURI().getPath();
                byte[] answer = path.equals("/pro/tips_first.mp4") ? VIDEO
                        : path.equals("/versions") ? VERSIONS.getBytes("UTF-8") : null;
                if (answer == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, answer.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(answer);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(EasyHttp.SERVER_PROPERTY, base);
        EasyHttp.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty(EasyHttp.SERVER_PROPERTY);
        server.stop(0);
    }

    @Test
    public void downloadsIntoTheVideoFolderAndReportsTheEnd() throws Exception {
        String url = "https://videos.example/pro/tips_first.mp4";
        String dir = SFileUtils.getVideoDirectory();
        assertTrue(dir.endsWith("/") && new File(dir).isDirectory());
        assertEquals(dir, SFileUtils.getVideoDirectoryFile() + "/");
        assertEquals("tips_first.mp4", SFileUtils.getFileName(url));

        Recorder done = new Recorder();
        EasyHttp.download(RuntimeEnvironment.getApplication(), url, dir, "en_first.mp4", done);
        assertTrue(done.latch.await(10, TimeUnit.SECONDS));
        assertNull(done.error);
        assertEquals(DownloadTask.STATUS_COMPLETED, done.status);
        assertTrue(done.percents.size() > 2);
        assertEquals(Integer.valueOf(100), done.percents.get(done.percents.size() - 1));
        assertArrayEquals(VIDEO, SUtils.readFileAsBytes(dir + "en_first.mp4"));
        assertEquals("GET /pro/tips_first.mp4 ", requests.get(0));

        Recorder missing = new Recorder();
        EasyHttp.download(RuntimeEnvironment.getApplication(), "https://videos.example/pro/none.mp4", dir, "none.mp4", missing);
        assertTrue(missing.latch.await(10, TimeUnit.SECONDS));
        assertEquals(Integer.valueOf(404), missing.error);
    }

    @Test
    public void requestsGoToTheStandInAndAnswerOnTheMainThread() throws Exception {
        assertEquals(base + "/a/versions?x=1&y=2", EasyHttp.resolveUrl("https://www.api-host.example/a/versions?x=1&y=2"));
        System.clearProperty(EasyHttp.SERVER_PROPERTY);
        assertEquals("https://www.api-host.example/versions", EasyHttp.resolveUrl("https://www.api-host.example/versions"));
        System.setProperty(EasyHttp.SERVER_PROPERTY, base);

        final List<String> answers = new ArrayList<>();
        EasyHttp.HttpCallback callback = new EasyHttp.HttpCallback() {
            @Override
            public void onSuccess(String body) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                answers.add("ok " + body);
            }

            @Override
            public void onError(int code, String error) {
                answers.add("error " + code);
            }
        };
        EasyHttp.post("https://www.api-host.example/versions", new SummerParameter().put("nationcode", "zh"), callback);
        EasyHttp.get("https://www.api-host.example/nothing", new SummerParameter().put("a", "b c"), callback);
        long end = System.currentTimeMillis() + 10000;
        while (answers.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(answers.contains("ok " + VERSIONS));
        assertTrue(answers.contains("error 404"));
        assertTrue(requests.contains("POST /versions nationcode=zh"));
        assertTrue(requests.contains("GET /nothing?a=b+c "));
    }

    @Test
    public void initReadsTheAppVersionAndTheDeviceLanguage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        assertEquals(info.versionName, PostData.VERSION_PRO);
        assertEquals(info.versionCode, PostData.VERSIONCODE);
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.KOREA);
            EasyHttp.init(app);
            assertEquals("ko", PostData.language);
            Locale.setDefault(Locale.GERMANY);
            EasyHttp.init(app);
            assertEquals("en", PostData.language);
            assertFalse(PostData.isChinese());
        } finally {
            Locale.setDefault(locale);
        }
    }

    static class Recorder implements DownloadTaskListener {
        final CountDownLatch latch = new CountDownLatch(1);
        final List<Integer> percents = Collections.synchronizedList(new ArrayList<Integer>());
        volatile int status;
        volatile Integer error;

        @Override
        public void onPause(DownloadTask downloadTask) {
        }

        @Override
        public void onDownloading(DownloadTask downloadTask) {
            percents.add(downloadTask.getPercent());
            if (downloadTask.getPercent() == 100 && downloadTask.getDownloadStatus() == DownloadTask.STATUS_COMPLETED) {
                status = downloadTask.getDownloadStatus();
                latch.countDown();
            }
        }

        @Override
        public void onError(DownloadTask downloadTask, int errorCode) {
            error = errorCode;
            latch.countDown();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
