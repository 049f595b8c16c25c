/*
 * Builds every server request of the app on one shared OkHttp client. Each endpoint method packs
 * its arguments into a JSON object with param, and get adds that JSON in Base64, plus the stored
 * login's token, to the endpoint address; uploads go through post as multipart forms instead.
 * Calls are enqueued, so each Callback runs on OkHttp's worker threads, not on the main thread,
 * and must hand UI work back itself. An interceptor on the client can replace the scheme, host and
 * port of every request just before it is sent.
 */
package com.example.administrator.jtxcapp.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.administrator.jtxcapp.Beans.Calculators;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.helper.Base64Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Every request of the app goes through here. The system property "jtxc.server" (for example
 * http://127.0.0.1:8080) points all of them at that server instead of the addresses in the code.
 * Requests are sent as GET with ?paramJson=Base64(JSON)&access_token=token and answered
 * asynchronously, so a call from the main thread does not block it.
 */
public class OkHttpManager {

    /**
     * Name of the system property the interceptor reads.
     */
    public static final String SERVER = "jtxc.server";

    /**
     * The lazily created singleton that getInstance hands out; guarded by the class lock.
     */
    private static OkHttpManager manager;
    /**
     * One client, and with it one connection pool and one interceptor, shared by every request of
     * the app.
     */
    private final OkHttpClient client;

    private OkHttpManager() {
        client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // The property is read on every request, not once, so setting or clearing it
                // affects every call made afterwards.
                String server = System.getProperty(SERVER);
                // An unset or empty property leaves the request exactly as it was built.
                if (server != null && !server.isEmpty()) {
                    // HttpUrl.port() falls back to the scheme's default, so a property without a
                    // port sends to port 80 or 443.
                    HttpUrl base = HttpUrl.parse(server);
                    // Only the origin is swapped: the path and the query built by get or post stay
                    // unchanged, so paramJson and access_token still reach the new server.
                    HttpUrl url = request.url().newBuilder().scheme(base.scheme())
                            .host(base.host()).port(base.port()).build();
                    request = request.newBuilder().url(url).build();
                }
                // The possibly rewritten request continues down the chain; the answer goes back to
                // the caller's Callback unchanged.
                return chain.proceed(request);
            }
        }).build();
    }

    /**
     * Synchronized so that two threads calling it first at the same moment can't build two
     * clients.
     */
    public static synchronized OkHttpManager getInstance(Context context) {
        if (manager == null) {
            manager = new OkHttpManager();
        }
        return manager;
    }

    /**
     * Reads its arguments as alternating key and value. For example, param("tel", "13800000000",
     * "type", "1") gives {"tel":"13800000000","type":"1"}. Keys must be Strings, and an odd count
     * makes pairs[i + 1] read past the end and throw.
     */
    private static String param(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                // A null value is sent as an empty string rather than being left out. Other values
                // keep their JSON type, so an int such as typeset goes as a number.
                json.put((String) pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
            }
        } catch (JSONException e) {
            // Rethrown unchecked, so none of the endpoint methods needs a try block.
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    // access_token=token of the stored login
    private static String token() {
        // Read on every request, so a new login or a logout takes effect at once; with no login
        // the parameter is sent with an empty value.
        String token = UserBean.getInstance().getAccess_token();
        return "access_token=" + (token == null ? "" : token);
    }

    // GET url?paramJson=Base64(json)&access_token=...
    private void get(String url, String json, Callback callback) {
        // Everything is in the query string, so the request is a bodiless GET and goes out through
        // the same path as getOnlyUIDGetHttp.
        getOnlyUIDGetHttp(url + "?paramJson=" + Base64Utils.getBase64(json) + "&" + token(), callback);
    }

    // POST of a multipart form to url?access_token=...
    private void post(String url, MultipartBody.Builder form, Callback callback) {
        // Only the token goes in the address; every field travels in the multipart body.
        client.newCall(new Request.Builder().url(url + "?" + token()).post(form.build()).build()).enqueue(callback);
    }

    /**
     * Sends a plain GET to the address exactly as given, with no token added. Callers that need
     * the token either build it into url themselves or go through get.
     */
    public void getOnlyUIDGetHttp(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    // SMS code of a type ("1" login, "3" pay password, "5" register, "7" password, "9" new phone)
    public void sample(String type, String phone, Callback callback) {
        get(Adress.URL_DUANXIN, param("tel", phone, "type", type), callback);
    }

    /**
     * The endpoint comes from the caller, not from Adress; tuijianma goes as invcode.
     */
    public void register(String url, String phone, String password, String smscode, String tuijianma,
                         Callback callback) {
        get(url, param("tel", phone, "password", password, "code", smscode, "invcode", tuijianma), callback);
    }

    /**
     * password and code are both sent on every call, each as an empty string when null.
     */
    public void login(String url, String phone, String password, String loginType, String smscode,
                      Callback callback) throws IOException {
        get(url, param("tel", phone, "password", password, "type", loginType, "code", smscode), callback);
    }

    // checks the SMS code of a type sent to the user's phone
    public void findPayPassword(String uid, String status, String smscode, String type, Callback callback) {
        get(Adress.URL_FINDNEXT, param("uid", uid, "status", status, "code", smscode, "type", type), callback);
    }

    /**
     * Sends no uid: the account is picked by tel, and confirm goes as repassword.
     */
    public void setPassword(String phone, String password, String confirm, String type, Callback callback) {
        get(Adress.URL_SETPASSWORD, param("tel", phone, "password", password, "repassword", confirm,
                "type", type), callback);
    }

    // synchronous: callers run it on their own thread; null when it can't be had
    public Bitmap getHttpImageHeader(String url) {
        try {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            // A non-2xx answer still has a body; decodeStream returns null when that body is not
            // an image, and so does this method.
            InputStream in = response.body().byteStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // Closing the response gives the connection back to the client's pool, even when
                // decoding throws.
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            // IllegalArgumentException is what Request.Builder.url throws for a malformed address,
            // so a bad url also gives null.
            return null;
        }
    }

    // booking: book a service at a merchant, pay it, cancel (0) or finish (1) it
    public void yuyue(String mid, String sub_money, String sub_class, String car_class, String chose_date,
                      String car_num, String show_pay, Callback callback) {
        get(Adress.URL_CHOOSEYUYUE, param("uid", UserBean.getInstance().getUID(), "mid", mid, "sub_money", sub_money,
                "sub_class", sub_class, "car_class", car_class, "chose_date", chose_date, "car_num", car_num,
                "show_pay", show_pay), callback);
    }

    /**
     * 0 cancels; every other value finishes the booking.
     */
    public void finishYuyue(int finishOrCancel, String sub_id, Callback callback) {
        get(finishOrCancel == 0 ? Adress.URL_QUXIAOYUYUE : Adress.URL_WANCHENGYUYUE,
                param("uid", UserBean.getInstance().getUID(), "sub_id", sub_id), callback);
    }

    /**
     * Same fields as payUseIntegral, but this one pays from the change balance; pay_password goes
     * with the request.
     */
    public void payUseChange(String sub_order, String money, String pay_password, Callback callback) {
        get(Adress.URL_LINGQIAN_PAY, param("uid", UserBean.getInstance().getUID(), "sub_order", sub_order,
                "money", money, "pay_password", pay_password), callback);
    }

    /**
     * Pays the order with points; only the endpoint differs from payUseChange.
     */
    public void payUseIntegral(String sub_order, String money, String pay_password, Callback callback) {
        get(Adress.URL_JIFEN_PAY, param("uid", UserBean.getInstance().getUID(), "sub_order", sub_order,
                "money", money, "pay_password", pay_password), callback);
    }

    // start: the stored user's profile (true_name, show_name, tel, invcode, header, sex, u_info)
    public void updataDataHTTP(Callback callback) {
        get(Adress.URL_CHAXUNSHUJU, param("uid", UserBean.getInstance().getUID()), callback);
    }

    // orders: the user's orders, the review of one, buying the quoted insurance
    public void odersChaxun(String uid, Callback callback) {
        get(Adress.URL_ODERS_CHAXUN, param("uid", uid), callback);
    }

    // the review as a multipart form; photo slots not filled are left out
    public void pinglunOders(String mid, String sub_order, String uid, String content, int niming,
                             float sudu, float taidu, float zhiliang, File file1, File file2, File file3,
                             File file4, File file5, File file6, Callback callback) {
        // mid, sub_order and uid are blanked when null. Ratings go as String.valueOf(float), so a
        // rating of 4 is sent as "4.0", and niming goes as con_show.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("mid", mid == null ? "" : mid)
                .addFormDataPart("sub_order", sub_order == null ? "" : sub_order)
                .addFormDataPart("uid", uid == null ? "" : uid)
                .addFormDataPart("content", content)
                .addFormDataPart("con_show", String.valueOf(niming))
                .addFormDataPart("ser_spd", String.valueOf(sudu))
                .addFormDataPart("ser_att", String.valueOf(taidu))
                .addFormDataPart("ser_qua", String.valueOf(zhiliang));
        // files and names line up by index, so file3 is sent as ord_img_three.
        File[] files = {file1, file2, file3, file4, file5, file6};
        String[] names = {"ord_img_one", "ord_img_two", "ord_img_three", "ord_img_four", "ord_img_five", "ord_img_six"};
        for (int i = 0; i < files.length; i++) {
            // A null slot, or a path with no file on disk, is skipped instead of making the upload
            // fail.
            if (files[i] != null && files[i].exists()) {
                // Every photo is labelled image/png whatever its real format, and keeps its own
                // file name.
                form.addFormDataPart(names[i], files[i].getName(),
                        RequestBody.create(MediaType.parse("image/png"), files[i]));
            }
        }
        // The form goes to the review endpoint with the token in the address.
        post(Adress.URL_PINGLUN_ODERS, form, callback);
    }

    // buys the quoted insurance (Calculators) for the user's name, phone and plate
    public void lijitoubao(String uid, Calculators cal, Callback callback) {
        get(Adress.URL_LIJITOUBAO, param("uid", uid, "ins_id", cal.getIns_id(), "ins_class", cal.getBaoxiangongsi(),
                "plate_number", cal.getPlate(), "u_name", cal.getU_name(), "u_tel_num", cal.getU_tel_num(),
                "buy_car_price", cal.getBuyCarPrice(), "ins_money", cal.getBaoxianzhidaoprice(),
                "rebate", cal.getFanlikedixian(), "pay_ins_money", cal.getShijizhifu(),
                "integral", cal.getHuodejifen()), callback);
    }

    // my cars
    public void modifyCar(String id, String plate, String vin, String engine, String brand, String model,
                          String regdate, Callback callback) {
        get(Adress.URL_MODIFY_CAR, param("uid", UserBean.getInstance().getUID(), "id", id, "Plate_num", plate,
                "VIN_NO", vin, "Engine_No", engine, "Brand", brand, "Model", model, "Regdate", regdate), callback);
    }

    /**
     * Uses the stored login's uid, not one from the caller.
     */
    public void deleteCar(String id, Callback callback) {
        get(Adress.URL_DELETECAR, param("uid", UserBean.getInstance().getUID(), "id", id), callback);
    }

    // wallet and payments
    public void getWallet(String uid, Callback callback) {
        get(Adress.URL_WALLET, param("uid", uid), callback);
    }

    // type: "零钱明细" or "会员卡明细"
    public void getWalletDetals(String uid, String type, Callback callback) {
        get(Adress.URL_WALLETDETALS, param("uid", uid, "type", type), callback);
    }

    /**
     * money is sent exactly as given; no unit conversion happens here.
     */
    public void createLingQianOrder(String uid, String money, Callback callback) {
        get(Adress.URL_CREATE_LINGQIAN_DINGDAN, param("uid", uid, "money", money), callback);
    }

    // WeChat's pay request for an order, signed by the server; total_fee in fen
    public void signWeiXin(String out_trade_no, String ip, String body, String total_fee, Callback callback) {
        get(Adress.URL_WEIXIN_SIGN, param("out_trade_no", out_trade_no, "spbill_create_ip", ip, "body", body,
                "total_fee", total_fee), callback);
    }

    // Alipay's order string for an order, signed by the server; total_amount in yuan
    public void signZFB(String out_trade_no, String subject, String body, String total_amount, Callback callback) {
        get(Adress.ZHI_FU_BAO_URL, param("out_trade_no", out_trade_no, "subject", subject, "body", body,
                "total_amount", total_amount), callback);
    }

    /**
     * Sends the Alipay result string back unchanged under the key result.
     */
    public void yanQianZFB(String result, Callback callback) {
        get(Adress.URL_ZFB_YANQIAN, param("result", result), callback);
    }

    /**
     * Only the trade number is sent.
     */
    public void weiXinYanQian(String out_trade_no, Callback callback) {
        get(Adress.URL_WEIXIN_YANQIAN, param("out_trade_no", out_trade_no), callback);
    }

    /**
     * Looks up the Alipay account bound to the given uid.
     */
    public void searchZFBNum(String uid, Callback callback) {
        get(Adress.URL_SERACH_ZFB_NUM, param("uid", uid), callback);
    }

    /**
     * Binds an account to the stored login's uid rather than to one passed in.
     */
    public void addZFBNum(String account, String name, Callback callback) {
        get(Adress.URL_ADD_ZFB_NUM, param("uid", UserBean.getInstance().getUID(), "account", account, "name", name),
                callback);
    }

    /**
     * money is sent as the caller formatted it.
     */
    public void tiXian(String uid, String money, Callback callback) {
        get(Adress.URL_TIXIAN, param("uid", uid, "money", money), callback);
    }

    /**
     * Creates the card order; paying it is a separate call.
     */
    public void createVIPCardOrder(String uid, String vipCardType, Callback callback) {
        get(Adress.URL_CREATE_VIPCARD_ORDER, param("uid", uid, "vipCardType", vipCardType), callback);
    }

    // pays a card order from the change
    public void payVipcardByChange(String uid, String out_trade_no, String payPassword, Callback callback) {
        get(Adress.URL_PAY_VIPCARD, param("uid", uid, "out_trade_no", out_trade_no, "pay_password", payPassword),
                callback);
    }

    // merchants: the merchants near a place, search by name, report a comment
    public void roundMessage(String lat, String lng, Callback callback) {
        get(Adress.URL_ROUNDXICHECHANG, param("lat", lat, "lng", lng), callback);
    }

    /**
     * lat and lng travel as strings, as the caller formatted them.
     */
    public void searchResult(String name, String lat, String lng, Callback callback) {
        get(Adress.URL_SEARCHRESULT, param("name", name, "lat", lat, "lng", lng), callback);
    }

    /**
     * pingLunId is sent as con_id.
     */
    public void pingLunJuBao(String uid, String pingLunId, String type, Callback callback) {
        get(Adress.URL_JUBAO, param("uid", uid, "con_id", pingLunId, "type", type), callback);
    }

    // settings and profile
    public void httpModifyPsw(String oldPassword, String newPassword, Callback callback) {
        get(Adress.URL_MODIFYPSW, param("uid", UserBean.getInstance().getUID(), "oldpassword", oldPassword,
                "password", newPassword), callback);
    }

    // typeset 0 sets the first one, 1 resets it after the SMS check
    public void setPayPassword(String password, String confirm, int typeset, Callback callback) throws IOException {
        get(Adress.URL_SETPAYPASSWORD, param("uid", UserBean.getInstance().getUID(), "pay_password", password,
                "repay_password", confirm, "typeset", typeset), callback);
    }

    /**
     * old_pay_password goes together with the new password and its repeat.
     */
    public void modifytPayPassword(String oldPassword, String newPassword, String confirm, Callback callback)
            throws IOException {
        get(Adress.URL_MODIPAYPASSWORD, param("uid", UserBean.getInstance().getUID(), "old_pay_password", oldPassword,
                "pay_password", newPassword, "repay_password", confirm), callback);
    }

    /**
     * status and code go with the new tel for the SMS check.
     */
    public void modifyPhone(String uid, String status, String smscode, String phone, Callback callback) {
        get(Adress.URL_MODIFYPHONE, param("uid", uid, "status", status, "code", smscode, "tel", phone), callback);
    }

    /**
     * Uses the stored login's uid.
     */
    public void searchPersonData(Callback callback) {
        get(Adress.URL_SERCH_DATA, param("uid", UserBean.getInstance().getUID()), callback);
    }

    /**
     * sex and info are sent as sex and u_info.
     */
    public void modifyPersonData(String showName, String trueName, String sex, String info, Callback callback) {
        get(Adress.URL_MODIFYDATA, param("uid", UserBean.getInstance().getUID(), "show_name", showName,
                "true_name", trueName, "sex", sex, "u_info", info), callback);
    }

    // the avatar as a multipart upload (field "header")
    public void putHeader(File file, Callback callback) {
        // Unlike pinglunOders, the file is not checked first: a null file throws at file.getName()
        // before anything is sent.
        post(Adress.URL_PUT_TOUXIANG, new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", String.valueOf(UserBean.getInstance().getUID()))
                .addFormDataPart("header", file.getName(), RequestBody.create(MediaType.parse("image/png"), file)),
                callback);
    }

    /**
     * Uses the stored login's uid.
     */
    public void getHeader(Callback callback) {
        get(Adress.URL_GETHEADER, param("uid", UserBean.getInstance().getUID()), callback);
    }

    // find menu: common questions' votes; it sends through the shared client
    public OkHttpManager(Context context, String id) {
        // Borrows the singleton's client, creating the singleton if needed, so this second
        // instance sends through the same interceptor and connection pool.
        client = getInstance(context).client;
    }

    // type "qus_great" (like) or "qus_trod" (dislike) of the question id, by the logged-in user
    public void zanorcai(String id, String type, Callback callback) throws IOException {
        get(Adress.URL_ZANCAI + type, param("qus_id", id, "uid", UserBean.getInstance().getUID()), callback);
    }
}
