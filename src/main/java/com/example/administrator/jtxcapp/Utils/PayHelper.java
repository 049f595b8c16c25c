/*
 * Pays an order in two steps: OkHttpManager first sends the order to the server for signing, then
 * the signed data goes to the WeChat or Alipay SDK. Both paths share Signed, which parses the
 * server's answer and calls onSigned only on code 200. Code 499 logs the user out through
 * Tools.token; any other code has its message toasted. The callbacks run on OkHttp's threads, so
 * the activity is used for UI only through runOnUiThread, and the Alipay result goes back through
 * the handler.
 */
package com.example.administrator.jtxcapp.Utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Pays an order through WeChat or Alipay. The server signs the order first. WeChat answers in
 * wxapi.WXPayEntryActivity; Alipay's result string goes to the handler as message 1 (obj).
 */
public class PayHelper {
    private Activity activity;
    private Handler handler;

    public PayHelper(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    // total_fee in fen
    public void payWeiXin(String out_trade_no, String ip, String body, String total_fee) {
        OkHttpManager.getInstance(activity).signWeiXin(out_trade_no, ip, body, total_fee, new Signed() {
            @Override
            void onSigned(JSONObject data) {
                // Every field of PayReq is copied from the server's signed data; a missing key
                // becomes an empty string through optString.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, APPid.WEI_XIN);
                api.registerApp(APPid.WEI_XIN);
                PayReq req = new PayReq();
                req.appId = data.optString("appid");
                req.partnerId = data.optString("partnerid");
                req.prepayId = data.optString("prepayid");
                req.packageValue = data.optString("package");
                req.nonceStr = data.optString("noncestr");
                req.timeStamp = data.optString("timestamp");
                req.sign = data.optString("sign");
                api.sendReq(req);
            }
        });
    }

    // total_amount in yuan
    public void pay(String out_trade_no, String subject, String body, String total_amount) {
        OkHttpManager.getInstance(activity).signZFB(out_trade_no, subject, body, total_amount, new Signed() {
            @Override
            void onSigned(JSONObject data) {
                // Runs on OkHttp's callback thread, so the outcome can't be returned; it is passed
                // to the activity as a message instead.
                String result = new PayTask(activity).pay(data.optString("orderInfo"), true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    // the server's signing answer; runs onSigned off the main thread, toasts a refusal
    private abstract class Signed implements Callback {
        abstract void onSigned(JSONObject data);

        @Override
        public void onFailure(Call call, IOException e) {
            toast("无法连接到服务器");
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // string() reads the whole body and can only be called once per response.
            String str = ParseData.base64Parse(response.body().string());
            try {
                JSONObject json = new JSONObject(str);
                // optInt gives 0 when code is missing, so such an answer ends in the last branch
                // and toasts an empty message.
                if (json.optInt("code") == 200) {
                    onSigned(json.optJSONObject("data"));
                } else if (json.optInt("code") == 499) {
                    // The token was rejected; Tools.token clears the login and opens the login
                    // screen.
                    Tools.token(activity);
                } else {
                    toast(json.optString("message"));
                }
            } catch (JSONException e) {
                // An answer that isn't JSON after base64Parse gets a generic payment-failed toast.
                toast("支付失败,请稍后再试！");
            }
        }
    }

    private void toast(final String text) {
        // Toasts need the UI thread, and this is called from OkHttp's threads.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
