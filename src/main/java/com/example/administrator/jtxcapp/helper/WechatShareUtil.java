/*
 * Sends a web-page message to WeChat that links the app's fixed share page, titled with the app
 * name and described by the text passed to the constructor. regToWx must run first, because it
 * creates and registers the API object that both share methods use; until then api is null. The
 * two public methods differ only in the scene: a single chat or the timeline.
 */
package com.example.administrator.jtxcapp.helper;

import android.app.Activity;

import com.example.administrator.jtxcapp.Utils.APPid;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares the app's web page through WeChat, to a chat or to the moments, with the given text.
 */
public class WechatShareUtil {

    private static final String WEB_PAGE = "http://www.share-site.example/jtxc_fx_web/fx_web_u.php";
    private final Activity activity;
    private final String text;
    /**
     * Null until regToWx runs.
     */
    private IWXAPI api;

    public WechatShareUtil(Activity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public void regToWx() {
        api = WXAPIFactory.createWXAPI(activity, APPid.WEI_XIN);
        api.registerApp(APPid.WEI_XIN);
    }

    public void shareWebPageToWx() {
        shareWebPage(SendMessageToWX.Req.WXSceneSession);
    }

    public void shareWebPageToPengyouQuan() {
        shareWebPage(SendMessageToWX.Req.WXSceneTimeline);
    }

    private void shareWebPage(int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = WEB_PAGE;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = "极途洗车";
        message.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string only has to tell requests apart, so it is a type prefix plus the
        // current time in milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // The request goes out through whichever api object regToWx registered last.
        api.sendReq(req);
    }
}
