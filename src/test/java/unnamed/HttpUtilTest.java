package unnamed;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

/** The backend's JSON POST and the pay server's form POST against a local server. */
public class HttpUtilTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // echoes "<content type>|<body>"; /fail answers 500
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) body.write(buf, 0, n);
            byte[] out = (exchange.getRequestHeaders().getFirst("Content-Type") + "|" + body.toString("UTF-8")).getBytes("UTF-8");
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void jsonPost() {
        assertEquals("application/json; charset=UTF-8|{\"a\":\"\u4e2d\"}", HttpUtil.post(base + "/api", "{\"a\":\"\u4e2d\"}"));
        assertNull(HttpUtil.post(base + "/fail", "{}"));
        assertNull(HttpUtil.post("", "{}"));
    }

    @Test
    public void formPost() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a b", "1&2");
        params.put("c", "\u4e2d");
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8|a+b=1%262&c=%E4%B8%AD",
                HttpHelper.request(base + "/pay", params, "UTF-8"));
        assertEquals("", HttpHelper.request(base + "/fail", params, "UTF-8"));
        assertEquals("", HttpHelper.request(base + "/pay", params, "T>Gg\u0019")); // a hidden charset name
    }
}
