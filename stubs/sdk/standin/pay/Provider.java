package standin.pay;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in only (no payment service can be had here): the "provider side" shared by the WeChat
 * and Alipay stand-ins. Payments answer unpaid (cancelled) unless a test sets {@link #paying};
 * when they pay, the provider tells the shop's server, as a real provider's notify does, by a
 * form POST to /jtxc/api.php/<path> on the server in the system property "jtxc.server".
 */
public final class Provider {

    /** Whether the stand-ins pay; false (the user cancels) unless a test sets it. */
    public static volatile boolean paying;

    private Provider() {
    }

    /** Sends the notify; true when the server answered code 200. Blocks: call it off the main thread. */
    public static boolean notifyServer(String path, String... pairs) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < pairs.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
                        .append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("jtxc.server")
                    + "/jtxc/api.php/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            String text = new org.json.JSONObject(body.toString("UTF-8")).optString("paramJson");
            text = new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
            return new org.json.JSONObject(text).optInt("code") == 200;
        } catch (Exception e) {
            return false;
        }
    }
}
