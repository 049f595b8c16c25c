/*
 * Shared string constants holding the payment app identifiers, referenced by name.
 */
package com.example.administrator.jtxcapp.Utils;

public class APPid {
    // 微信支付appid
    public static final String WEI_XIN = "WECHAT_APP_ID_PLACEHOLDER";

    // 支付宝支付appid
    public static final String ZHI_FU_BAO = "ALIPAY_APP_ID_PLACEHOLDER";
}
