// Stand-in for the app's backend http://api.example:8089/api/Beauty/... (orders, channel data, files, errors, verification codes).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipInputStream;

public class BackendServer {

    private final File dir;
    private final JsonObject data;
    private final Map<String, JsonObject> orders = new HashMap<String, JsonObject>();
    private final Map<String, Long> firstSeen = new HashMap<String, Long>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final List<JsonObject> errors = new ArrayList<JsonObject>();
    private final Random random = new Random();

    BackendServer(File dir) throws IOException {
        this.dir = dir;
        this.data = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Serves stubs/backend (data.json and files/) on 127.0.0.1:port (0 = a free port). */
    public static HttpServer start(int port) throws IOException {
        return start(port, new File("stubs/backend"));
    }

    /** Serves the given folder (holding data.json and files/) on 127.0.0.1:port. */
    public static HttpServer start(int port, File dir) throws IOException {
        final BackendServer backend = new BackendServer(dir);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                backend.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/backend"));
        System.out.println("backend on 127.0.0.1:" + server.getAddress().getPort());
    }

    private synchronized void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        if (path.startsWith("/files/")) {
            File file = new File(new File(dir, "files"), new File(path.substring(7)).getName());
            if (!file.isFile()) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.sendResponseHeaders(200, file.length());
            try (OutputStream out = ex.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
            return;
        }
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        JsonObject req = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        String name = path.substring(path.lastIndexOf('/') + 1);
        JsonObject res = new JsonObject();
        if (name.equals("NewOrderInfo")) {
            res = orderAnswer(deviceKey(str(req, "packagename"), str(req, "uniqueid")));
        } else if (name.equals("NewOrderInfoAppUser")) {
            String uid = str(req, "uid");
            boolean loggedIn = !uid.isEmpty() && !str(req, "token").isEmpty();
            String key = loggedIn && orders.containsKey("uid:" + uid) ? "uid:" + uid
                    : deviceKey(str(req, "packagename"), str(req, "uniqueid"));
            res = orderAnswer(key);
            res.addProperty("islogin", loggedIn ? 0 : 1);
        } else if (name.equals("NewSaveOrder")) {
            res = saveOrder(req);
        } else if (name.equals("GetChannelMsgeInfo") || name.equals("ChannelInfoNew")) {
            JsonObject channel = channel(query.get("channelid"));
            res.addProperty("state", channel == null ? 1 : 0);
            if (channel != null) {
                String[] keys = name.equals("ChannelInfoNew") ? new String[]{"shareurl", "sharedata"}
                        : new String[]{"content", "oldcontent"};
                for (String k : keys) {
                    res.add(k, channel.get(k));
                }
            }
        } else if (name.equals("GetNewSplashAD")) {
            JsonObject channel = channel(str(req, "chanleid"));
            if (channel != null && channel.has("splash")) {
                res = channel.getAsJsonObject("splash");
            } else {
                res.addProperty("isad", 0);
            }
        } else if (name.equals("GetKfInfo")) {
            res = lookup("kf", query.get("packagename"), "content");
        } else if (name.equals("GetFParams")) {
            res = lookup("fparams", query.get("brand") + "/" + query.get("model"), "params");
        } else if (name.equals("GetWxOtherfile") || name.equals("GetOtherfile")) {
            res = fileAnswer(ex, name.equals("GetWxOtherfile"), str(req, "ftype"));
        } else if (name.equals("SaveError")) {
            boolean ok = !str(req, "errormsg").isEmpty();
            if (ok) {
                req.addProperty("time", System.currentTimeMillis());
                errors.add(req);
            }
            res.addProperty("state", ok ? 0 : 1);
        } else if (name.equals("GetVerificationCode")) {
            String user = str(req, "username");
            if (user.isEmpty()) {
                res.addProperty("state", 1);
                res.addProperty("msg", "username missing");
            } else {
                codes.put(user, String.format("%06d", random.nextInt(1000000)));
                res.addProperty("state", 0);
                res.addProperty("msg", "");
            }
        } else {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] out = new Gson().toJson(res).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String deviceKey(String pkg, String uniqueid) {
        return pkg + "|" + uniqueid;
    }

    private JsonObject orderAnswer(String key) {
        long now = System.currentTimeMillis();
        JsonObject order = orders.get(key);
        int pricetype = 0;
        long end;
        if (order != null) {
            pricetype = order.get("pricetype").getAsInt();
            end = order.get("endtime").getAsLong();
        } else {
            if (!firstSeen.containsKey(key)) {
                firstSeen.put(key, now);
            }
            end = firstSeen.get(key) + data.get("trialSeconds").getAsLong() * 1000;
        }
        JsonObject tpl = data.getAsJsonObject("order");
        JsonObject res = new JsonObject();
        res.addProperty("status", 0);
        res.addProperty("pricetype", pricetype);
        res.addProperty("paytype", tpl.get("paytype").getAsInt());
        res.addProperty("endtime", end);
        res.addProperty("enddate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(end)));
        res.addProperty("isFree", tpl.get("isFree").getAsInt());
        res.addProperty("mfday", Math.max(0, (end - now) / 1000));
        res.addProperty("isf", 0);
        res.addProperty("islogin", 0);
        res.add("payinfo", tpl.get("payinfo"));
        return res;
    }

    private JsonObject saveOrder(JsonObject req) {
        int type = req.has("type") ? req.get("type").getAsInt() : -1;
        JsonObject plan = null;
        for (JsonElement e : data.getAsJsonObject("order").getAsJsonArray("payinfo")) {
            if (e.getAsJsonObject().get("pricetype").getAsInt() == type) {
                plan = e.getAsJsonObject();
            }
        }
        if (plan == null) {
            JsonObject res = new JsonObject();
            res.addProperty("status", 1);
            return res;
        }
        String uid = str(req, "uid");
        String key = uid.isEmpty() ? deviceKey(str(req, "package"), str(req, "uniqueid")) : "uid:" + uid;
        long now = System.currentTimeMillis();
        JsonObject old = orders.get(key);
        long start = old == null ? now : Math.max(now, old.get("endtime").getAsLong());
        JsonObject order = new JsonObject();
        order.addProperty("pricetype", type);
        order.addProperty("endtime", start + plan.get("days").getAsLong() * 86400000L);
        orders.put(key, order);
        return orderAnswer(key);
    }

    private JsonObject channel(String id) {
        JsonObject channels = data.getAsJsonObject("channels");
        return id != null && channels.has(id) ? channels.getAsJsonObject(id) : null;
    }

    private JsonObject lookup(String table, String key, String field) {
        JsonObject t = data.getAsJsonObject(table);
        JsonObject res = new JsonObject();
        JsonElement v = key != null && t.has(key) ? t.get(key) : t.get("default");
        res.addProperty("state", v == null ? 1 : 0);
        res.add(field, v);
        return res;
    }

    private JsonObject fileAnswer(HttpExchange ex, boolean wx, String ftype) throws Exception {
        JsonObject table = data.getAsJsonObject(wx ? "wxfiles" : "otherfiles");
        JsonObject res = new JsonObject();
        File file = table.has(ftype) ? new File(new File(dir, "files"), table.getAsJsonObject(ftype).get("file").getAsString()) : null;
        if (file == null || !file.isFile()) {
            res.addProperty("state", 1);
            return res;
        }
        res.addProperty("state", 0);
        res.addProperty("furl", "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/" + file.getName());
        // a plug-in zip is checked by the app after unpacking: its md5 is that of the packed file
        res.addProperty("md5", md5(wx && file.getName().endsWith(".zip") ? unpacked(file) : Files.readAllBytes(file.toPath())));
        if (wx) {
            JsonElement use = table.getAsJsonObject(ftype).get("usemd5");
            res.addProperty("usemd5", use == null ? 0 : use.getAsInt());
        }
        return res;
    }

    private static byte[] unpacked(File zip) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            in.getNextEntry();
            return readAll(in);
        }
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, String> parseQuery(String q) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    map.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
