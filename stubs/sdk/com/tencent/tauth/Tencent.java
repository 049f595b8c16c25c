package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the QQ SDK's entry point (a sign-in and share service that can't be had here):
 * it records each share (the Bundle the app hands it, with "target" set to "QQ" or "Qzone") and
 * tells the listener it completed. It sends nothing anywhere.
 */
public class Tencent {

    public static final List<Bundle> shared = new ArrayList<>();

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Unlike the QQ SDK, which opens QQ and calls back when the user comes back, this answers at
     * once with a null response.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("QQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("Qzone", params, listener);
    }

    private static void share(String target, Bundle params, IUiListener listener) {
        Bundle record = new Bundle(params);
        record.putString("target", target);
        shared.add(record);
        listener.onComplete(null);
    }
}
