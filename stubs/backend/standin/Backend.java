package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the shop's backend, the server behind /jtxc/api.php that the app talks to. It runs
 * on the JDK's own HTTP server on a loopback port, keeps its data in memory and speaks the app's
 * wire format: the request's parameters come as ?paramJson=Base64(JSON) (or as a multipart form),
 * the user by &access_token=, and every answer is {"paramJson": Base64({"code","message","data"})}.
 * Paths /jtxc/api.php/Controller/action are matched without regard to case. Each area of the app
 * installs its endpoints from its own class; files it serves live under /files/.
 */
public class Backend {

    /** One endpoint: returns the answer's data (null for none) or throws Fail. */
    public interface Api {
        Object call(Req r) throws Exception;
    }

    /** An answer with another code than 200. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }

        public Fail(String message) {
            this(400, message);
        }
    }

    /** A user of the shop. */
    public static class User {
        public String uid, tel, password, payPassword, invcode, referrer;
        public String showName, trueName = "", sex = "", info = "", header = "";
        public long regTime = System.currentTimeMillis();
        public double change, integral, rebate;
        public int withdrawNum;
        public String aliAccount, aliName;
    }

    /** One request: its parameters, files and user. */
    public class Req {
        public final JSONObject p;
        public final Map<String, byte[]> files;
        public final String token;

        Req(JSONObject p, Map<String, byte[]> files, String token) {
            this.p = p;
            this.files = files;
            this.token = token;
        }

        public String s(String key) {
            String v = p.getString(key);
            return v == null ? "" : v.trim();
        }

        /** The user of the access_token; 499 when it is missing or unknown. */
        public User user() {
            User u = token == null ? null : tokens.get(token);
            if (u == null) {
                throw new Fail(499, "登录已失效");
            }
            return u;
        }
    }

    /** The SMS gateway: it writes each code to the console and keeps it for checks and tests. */
    public static class Sms {
        private final Map<String, String> codes = new HashMap<>();
        private int next = 100000;

        public synchronized String send(String phone, String type) {
            String code = String.valueOf(next++ % 900000 + 100000);
            codes.put(phone + "/" + type, code);
            System.out.println("[sms] to " + phone + " (type " + type + "): " + code);
            return code;
        }

        public synchronized String last(String phone, String type) {
            return codes.get(phone + "/" + type);
        }

        public synchronized boolean check(String phone, String type, String code) {
            return code != null && !code.isEmpty() && code.equals(codes.get(phone + "/" + type));
        }
    }

    private final HttpServer server;
    private final Map<String, Api> routes = new HashMap<>();
    private final Map<String, byte[]> served = new HashMap<>();
    private final Map<String, Object> areas = new HashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, User> tokens = new HashMap<>();
    public final Sms sms = new Sms();
    /** The users' orders (finished bookings, insurance): the fields Order/show_order answers, with "uid". */
    public final List<JSONObject> orders = new ArrayList<>();
    /** Reviews of orders (User/ord_dis), with "mid": the fields PingLunData reads, for User/show_ord_dis. */
    public final List<JSONObject> reviews = new ArrayList<>();
    private int lastId = 1000;

    public Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        Accounts.install(this);
        Find.install(this);
        Bookings.install(this);
        Cars.install(this);
        Wallet.install(this);
        Merchants.install(this);
        Referrals.install(this);
        Orders.install(this);
        Settings.install(this);
    }

    /** Starts a stand-in on a free loopback port. */
    public static Backend start() throws IOException {
        Backend b = new Backend(0);
        b.server.start();
        return b;
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:port, what the app's "jtxc.server" setting takes. */
    public String url() {
        return "http://" + host();
    }

    /** 127.0.0.1:port, the host of image paths that the app prefixes with http:// itself. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void route(String path, Api api) {
        routes.put(path.toLowerCase(), api);
    }

    /** An area's own data in this stand-in, made by make on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T area(String name, Supplier<T> make) {
        return (T) areas.computeIfAbsent(name, k -> make.get());
    }

    public synchronized String newId() {
        return String.valueOf(++lastId);
    }

    public User byPhone(String tel) {
        for (User u : users.values()) {
            if (u.tel.equals(tel)) {
                return u;
            }
        }
        return null;
    }

    /** Serves the bytes under /files/name; returns its path without scheme (host/files/name). */
    public String serve(String name, byte[] bytes) {
        synchronized (served) {
            served.put(name, bytes);
        }
        return host() + "/files/" + name;
    }

    /** A plain one-colour PNG of the given size, for the images the stand-in serves. */
    public static byte[] png(int rgb, int width, int height) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(rgb >> 16 & 255);
                raw.write(rgb >> 8 & 255);
                raw.write(rgb & 255);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, (byte) (width >> 8), (byte) width, 0, 0, (byte) (height >> 8),
                (byte) height, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        try {
            if (path.startsWith("/files/")) {
                byte[] bytes;
                synchronized (served) {
                    bytes = served.get(path.substring(7));
                }
                send(ex, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes);
                return;
            }
            int at = path.toLowerCase().indexOf("/api.php/");
            Api api = at < 0 ? null : routes.get(path.substring(at + 9).toLowerCase());
            if (api == null) {
                send(ex, 404, new byte[0]);
                return;
            }
            Map<String, String> query = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                form(raw, query);
            }
            JSONObject p = new JSONObject();
            Map<String, byte[]> files = new HashMap<>();
            if (query.containsKey("paramJson")) {
                p.putAll(JSON.parseObject(new String(Base64.getMimeDecoder().decode(query.get("paramJson")),
                        StandardCharsets.UTF_8)));
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9), p, files);
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                Map<String, String> fields = new HashMap<>();
                form(new String(body, StandardCharsets.UTF_8), fields);
                p.putAll(fields);
            }
            String token = query.get("access_token");
            if (token == null) {
                token = p.getString("access_token");
            }
            JSONObject answer = new JSONObject(true);
            try {
                Object data;
                synchronized (this) {
                    data = api.call(new Req(p, files, token));
                }
                answer.put("code", 200);
                answer.put("message", "成功");
                answer.put("data", data == null ? "" : data);
            } catch (Fail f) {
                answer.put("code", f.code);
                answer.put("message", f.getMessage());
                answer.put("data", "");
            }
            JSONObject wrapped = new JSONObject();
            wrapped.put("paramJson", Base64.getEncoder().encodeToString(
                    answer.toJSONString().getBytes(StandardCharsets.UTF_8)));
            send(ex, 200, wrapped.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // a=b&c=d; a '+' stays a '+', since the app puts Base64 into the query as it is
    private static void form(String raw, Map<String, String> into) throws IOException {
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(pair.substring(0, eq),
                        URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), "UTF-8"));
            }
        }
    }

    private static void multipart(byte[] body, String boundary, JSONObject fields, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = attribute(headers, "name");
            if (name == null) {
                continue;
            }
            if (attribute(headers, "filename") != null) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
