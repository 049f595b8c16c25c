package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the old WeChat SDK (no WeChat here): the app's way to WeChat. */
public interface IWXAPI {
    boolean registerApp(String appId);

    /** Sends any request to WeChat (a pay request, a share...); true when it was taken. */
    boolean sendReq(BaseReq req);

    /** Hands WeChat's answer in the intent to the handler; false when the intent has none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
