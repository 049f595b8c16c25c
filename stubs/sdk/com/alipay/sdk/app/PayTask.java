package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import standin.pay.Provider;

/**
 * Stand-in for Alipay's pay task (no payment service can be had here). pay(orderInfo, showLoading)
 * blocks like the real one and returns "resultStatus={..};memo={..};result={..}": 6001 (cancelled)
 * unless a test sets {@link Provider#paying}; then it tells the shop's server (alipay/notify_url)
 * and returns 9000 with the order's out_trade_no, total_amount and sign as the result.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Unlike Alipay's PayTask, which opens Alipay's payment screen, this stub shows nothing,
     * ignores showLoading and answers from Provider.paying.
     */
    public String pay(String orderInfo, boolean showLoading) {
        Uri order = Uri.parse("?" + orderInfo);
        String no = order.getQueryParameter("out_trade_no");
        String amount = order.getQueryParameter("total_amount");
        String sign = order.getQueryParameter("sign");
        if (!Provider.paying) {
            return "resultStatus={6001};memo={用户取消};result={}";
        }
        if (!Provider.notifyServer("alipay/notify_url", "out_trade_no", no, "total_amount", amount, "sign", sign)) {
            return "resultStatus={4000};memo={订单支付失败};result={}";
        }
        return "resultStatus={9000};memo={};result={{\"out_trade_no\":\"" + no + "\",\"total_amount\":\""
                + amount + "\",\"sign\":\"" + sign + "\"}}";
    }
}
