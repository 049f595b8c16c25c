package com.example.administrator.jtxcapp.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.helper.Base64Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Every request of the app goes through here. The system property "jtxc.server" (for example
 * http://127.0.0.1:8080) points all of them at that server instead of the addresses in the code.
 * Requests are sent as GET with ?paramJson=Base64(JSON)&access_token=token and answered
 * asynchronously, so a call from the main thread does not block it.
 */
public class OkHttpManager {

    public static final String SERVER = "jtxc.server";

    private static OkHttpManager manager;
    private final OkHttpClient client;
    private Context context;

    private OkHttpManager(Context context) {
        this.context = context;
        client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String server = System.getProperty(SERVER);
                if (server != null && !server.isEmpty()) {
                    HttpUrl base = HttpUrl.parse(server);
                    HttpUrl url = request.url().newBuilder().scheme(base.scheme())
                            .host(base.host()).port(base.port()).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            }
        }).build();
    }

    public static synchronized OkHttpManager getInstance(Context context) {
        if (manager == null) {
            manager = new OkHttpManager(context);
        }
        manager.context = context;
        return manager;
    }

    private static String param(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    // GET url?paramJson=Base64(json)&access_token=token of the stored login
    private void get(String url, String json, Callback callback) {
        String token = UserBean.getInstance().getAccess_token();
        getOnlyUIDGetHttp(url + "?paramJson=" + Base64Utils.getBase64(json)
                + "&access_token=" + (token == null ? "" : token), callback);
    }

    public void getOnlyUIDGetHttp(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    // SMS code of a type ("1" login, "3" pay password, "5" register, "7" password, "9" new phone)
    public void sample(String type, String phone, Callback callback) {
        get(Adress.URL_DUANXIN, param("tel", phone, "type", type), callback);
    }

    public void register(String url, String phone, String password, String smscode, String tuijianma,
                         Callback callback) {
        get(url, param("tel", phone, "password", password, "code", smscode, "invcode", tuijianma), callback);
    }

    public void login(String url, String phone, String password, String loginType, String smscode,
                      Callback callback) throws IOException {
        get(url, param("tel", phone, "password", password, "type", loginType, "code", smscode), callback);
    }

    // checks the SMS code of a type sent to the user's phone
    public void findPayPassword(String uid, String status, String smscode, String type, Callback callback) {
        get(Adress.URL_FINDNEXT, param("uid", uid, "status", status, "code", smscode, "type", type), callback);
    }

    public void setPassword(String phone, String password, String confirm, String type, Callback callback) {
        get(Adress.URL_SETPASSWORD, param("tel", phone, "password", password, "repassword", confirm,
                "type", type), callback);
    }

    // synchronous: callers run it on their own thread; null when it can't be had
    public Bitmap getHttpImageHeader(String url) {
        try {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            InputStream in = response.body().byteStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    // find menu: common questions' votes
    public OkHttpManager(Context context, String id) {
        this(context);
    }

    // type "qus_great" (like) or "qus_trod" (dislike) of the question id, by the logged-in user
    public void zanorcai(String id, String type, Callback callback) throws IOException {
        get(Adress.URL_ZANCAI + type, param("qus_id", id, "uid", UserBean.getInstance().getUID()), callback);
    }
}
