package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's remote servers (hosts *.example, restapi.amap.com, user.bookan.com.cn):
 * a small working server on this machine's loopback. Each logical server is a {@link Service}
 * that names its host aliases and its routes; a request goes to the service that owns its Host
 * header (the app keeps the original host there when the system property
 * {@code lighthouse.server} points it here). Seed data comes from stubs/server/data. A picture
 * that no route serves (any host) is the file uploaded under that address, or else a small picture
 * of one colour that differs from picture to picture.
 * <p>
 * Run on its own: {@code java standin.StandIn [port]} (README has the Maven command).
 */
public final class StandIn {

    /** The system property that the app's ZHttp reads. */
    public static final String PROPERTY = "lighthouse.server";
    private static final Pattern PICTURE = Pattern.compile("(?i)\\.(jpe?g|png|gif|bmp|webp)$");

    private final HttpServer server;
    private final Map<String, Service> byHost = new LinkedHashMap<>();
    private final Data data;
    public final Accounts accounts;

    private StandIn(int port, File dataDir) throws IOException {
        data = new Data(dataDir);
        accounts = new Accounts(data);
        for (Service s : Services.all(data, accounts)) {
            for (String h : s.hosts()) {
                byHost.put(h.toLowerCase(Locale.ROOT), s);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts a stand-in on the port (0: any free one) with the seed data of stubs/server/data. */
    public static StandIn start(int port) throws IOException {
        return new StandIn(port, Data.defaultDir());
    }

    /** Starts one and points the app at it through {@link #PROPERTY}. */
    public static StandIn startForApp() throws IOException {
        StandIn s = start(0);
        System.setProperty(PROPERTY, s.url());
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.trim().toLowerCase(Locale.ROOT);
        Service service = byHost.get(host);
        if (service == null && host.contains(":")) {
            service = byHost.get(host.substring(0, host.indexOf(':')));
        }
        try {
            Request req = Request.parse(ex, host, readAll(ex.getRequestBody()));
            reply = service == null ? null : service.handle(req);
            if (reply == null) {
                boolean picture = "GET".equals(req.method) && PICTURE.matcher(req.path).find();
                reply = picture ? picture(host + req.path) : Reply.status(404, "no route " + host + req.path);
            }
            log(req.method + " " + host + req.path + " -> " + reply.code);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        byte[] body = reply.body;
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        if (reply.code == 204 || body.length == 0) {
            ex.sendResponseHeaders(reply.code, -1);
        } else {
            ex.sendResponseHeaders(reply.code, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    private Reply picture(String address) {
        for (Map.Entry<String, byte[]> u : data.uploads.entrySet()) {
            if (address.endsWith("/" + u.getKey())) {
                return Reply.bytes(u.getValue(), "image/" + address.substring(address.lastIndexOf('.') + 1));
            }
        }
        return Reply.bytes(ReaderService.png(64, 48, address.hashCode(), -1), "image/png");
    }

    static void log(String line) {
        if (!"false".equals(System.getProperty("standin.log"))) {
            System.out.println("[stand-in] " + line);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        StandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stand-in listening on " + s.url() + " (run the app with -D" + PROPERTY + "=" + s.url() + ")");
    }
}
