/*
 * Starts a JDK HttpServer on a free loopback port that gives a fixed answer for each path, then
 * sends ZHttp.get through a ZResponse that records each callback as a string. call runs the main
 * looper until onFinished has been recorded, so the assertions see every callback in the order it
 * ran.
 */
package com.pelvolin.frame.http;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.AppTest;
import com.pelvolin.lighthouse.master.http.entity.SplashReply;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import static org.junit.Assert.assertEquals;

/** ZResponse's routes against a local server: a success, an HTTP error, a 204, a body that isn't the reply. */
public class ZHttpTest extends AppTest {
    private static HttpServer local;
    private static String base;

    @BeforeClass
    public static void startLocal() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below into base; a backlog
        // of 0 uses the system default.
        local = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        local.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // /splash and /garbage answer 200, /empty answers 204, and any other path, such as
            // /denied, answers 403.
            int code = path.equals("/splash") || path.equals("/garbage") ? 200 : path.equals("/empty") ? 204 : 403;
            byte[] body = (path.equals("/splash") ? "{\"img_url\":\"/s.png\",\"bigimg_url\":\"/b.png\"}"
                    : path.equals("/garbage") ? "<html>" : "登录已失效").getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that there is no body, which a 204 requires; other
            // codes send the exact byte length.
            ex.sendResponseHeaders(code, code == 204 ? -1 : body.length);
            if (code != 204) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(body);
                }
            }
            ex.close();
        });
        local.start();
        base = "http://127.0.0.1:" + local.getAddress().getPort();
        // the local server is called directly, not through the stand-in
        System.clearProperty(standin.StandIn.PROPERTY);
    }

    @AfterClass
    public static void stopLocal() {
        local.stop(0);
    }

    private static List<String> call(String path) {
        List<String> events = new ArrayList<>();
        // a leading space, as some of the app's URLs have
        ZHttp.get(" " + base + path, new ZResponse<SplashReply>(SplashReply.class) {
            @Override
            public void onSuccess(Response response, SplashReply reply) {
                events.add("success " + reply.bigimg_url);
            }

            @Override
            public void onError(int code, String msg) {
                // The base onError runs first, because the test expects it to show the message as
                // a toast, which is checked with lastToast after /denied.
                super.onError(code, msg);
                events.add("error " + code + " " + msg);
            }

            @Override
            public void onFinished() {
                events.add("finished");
            }
        });
        waitFor(path, () -> events.contains("finished"));
        return events;
    }

    @Test
    public void repliesReachTheirCallbacks() {
        // The /splash body parses into SplashReply, so onSuccess sees bigimg_url /b.png before
        // onFinished.
        assertEquals("[success /b.png, finished]", call("/splash").toString());

        assertEquals("[error 403 登录已失效, finished]", call("/denied").toString());
        assertEquals("登录已失效", lastToast());

        List<String> empty = call("/empty");
        // Only the error event and the finished event arrive; the message after code 204 is left
        // unchecked.
        assertEquals(2, empty.size());
        assertEquals(true, empty.get(0).startsWith("error 204 "));

        List<String> garbage = call("/garbage");
        // A 200 whose body is not SplashReply JSON still ends in onError, carrying HTTP code 200.
        assertEquals(true, garbage.get(0).startsWith("error 200 "));
    }
}
