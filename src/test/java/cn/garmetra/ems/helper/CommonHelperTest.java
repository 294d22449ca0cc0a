/*
 * Checks CommonHelper.requestData against a loopback HttpServer with fixed answers. Bodies that
 * parse are handed to dealDatas as the given class, a single object or a list, on the main looper.
 * A 404 or an unparseable body goes to dealErrors with its json, message and the request's flag.
 * The four requests run at once, and the test polls until all four callbacks arrive.
 */
package cn.garmetra.ems.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.garmetra.ems.constants.Server;
import cn.garmetra.ems.model.SchemeInfo;
import cn.garmetra.ems.model.Versions;

import com.cydatra.nfhelper.server.EasyHttp;
import com.cydatra.nfhelper.server.SummerParameter;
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

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonHelperTest {
    private HttpServer server;
    /**
     * Filled by the callbacks, one string per request, which the assertions look up.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free loopback port, read back below for the server
        // property.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                // The path chooses the body; any other path gets null and thus a 404 whose length
                // -1 means no body.
                String body = path.equals("/versions") ? "{\"versionCodeAndroid\":2,\"forceUpdate\":true,\"hardwareCode\":12}"
                        : path.equals("/schemes") ? "[{\"id\":5,\"title\":\"Core\"},{\"id\":6,\"title\":\"Legs\"}]"
                        : path.equals("/broken") ? "<html>" : null;
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    // The content length counts UTF-8 bytes, not characters.
                    byte[] bytes = body.getBytes("UTF-8");
                    exchange.sendResponseHeaders(200, bytes.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(bytes);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
        // Points EasyHttp at this server, so Server.with("versions") is expected to reach
        // /versions here.
        System.setProperty(EasyHttp.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // Cleared so later tests don't reach a stopped server.
        System.clearProperty(EasyHttp.SERVER_PROPERTY);
        server.stop(0);
    }

    @Test
    public void answersAreParsedIntoTheClassOrReportedAsErrors() throws InterruptedException {
        CommonHelper helper = new CommonHelper(RuntimeEnvironment.getApplication()) {
            @Override
            protected void handleMsg(int what, Object obj) {
            }

            @Override
            protected void dealDatas(int what, Object obj) {
                // Each parsed result must be delivered on the main looper.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                // A Versions result is shown as code/force/hardware, e.g. "0:2/true/12"; a scheme
                // list by its second title.
                answers.add(what + ":" + (obj instanceof Versions ? ((Versions) obj).getVersionCodeAndroid() + "/"
                        + ((Versions) obj).isForceUpdate() + "/" + ((Versions) obj).getHardwareCode()
                        : ((List<SchemeInfo>) obj).get(1).getTitle()));
            }

            @Override
            protected void dealErrors(int what, String json, String errorMsg, boolean flag) {
                // For request 2 the 404 arrives as json "404" with the flag true it was sent with.
                answers.add(what + ":error " + json + " " + flag);
            }
        };
        helper.requestData(0, Versions.class, new SummerParameter().put("nationcode", "en"), Server.with("versions"), false);
        helper.requestData(1, SchemeInfo.class, new SummerParameter(), Server.with("schemes"), false);
        // The last argument comes back as the flag in dealErrors.
        helper.requestData(2, Versions.class, new SummerParameter(), Server.with("nothing"), true);
        helper.requestData(3, Versions.class, new SummerParameter(), Server.with("broken"), false);
        long end = System.currentTimeMillis() + 10000;
        // Idles the main looper each round because results are posted there; gives up after 10 s.
        while (answers.size() < 4 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(answers.toString(), answers.contains("0:2/true/12"));
        assertTrue(answers.toString(), answers.contains("1:Legs"));
        assertTrue(answers.toString(), answers.contains("2:error 404 true"));
        assertTrue(answers.toString(), answers.contains("3:error <html> false"));
    }
}
