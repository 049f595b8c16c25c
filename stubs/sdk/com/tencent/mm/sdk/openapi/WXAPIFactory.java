package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import standin.pay.Provider;

/**
 * Stand-in for the old WeChat SDK (no WeChat here). sendReq keeps the request in {@link #lastReq}
 * (for tests) and takes it. A pay request is answered as WeChat does, by opening the app's
 * .wxapi.WXPayEntryActivity with the result: cancelled (-2) unless a test sets
 * {@link Provider#paying}; then WeChat first tells the shop's server (WeiXin/notify) and answers 0.
 */
public class WXAPIFactory {

    private static final String ERR_CODE = "_wxapi_baseresp_errcode";

    /** The last request any IWXAPI sent. */
    public static volatile BaseReq lastReq;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Always true, and nothing is registered with WeChat.
                return true;
            }

            @Override
            public boolean sendReq(final BaseReq req) {
                lastReq = req;
                // Only a pay request gets an answer; a share is kept in lastReq and never
                // answered, while WeChat also calls back on shares.
                if (req instanceof PayReq) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PayReq pay = (PayReq) req;
                            int code = !Provider.paying ? -2
                                    : Provider.notifyServer("WeiXin/notify", "prepayid", pay.prepayId, "sign", pay.sign) ? 0 : -1;
                            final Intent intent = new Intent().setClassName(context.getPackageName(),
                                    context.getPackageName() + ".wxapi.WXPayEntryActivity");
                            intent.putExtra(ERR_CODE, code).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    context.startActivity(intent);
                                }
                            });
                        }
                    }).start();
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                // A plain BaseResp with only errCode, where the SDK builds the response of the
                // request's type, such as PayResp.
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
