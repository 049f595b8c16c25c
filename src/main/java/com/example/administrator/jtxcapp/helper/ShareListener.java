/*
 * Receives the three outcomes of a QQ share and shows a short toast on the given activity for each
 * one: success, failure or cancel.
 */
package com.example.administrator.jtxcapp.helper;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Tells the user how a QQ share ended.
 */
public class ShareListener implements IUiListener {

    private final Activity activity;

    public ShareListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object o) {
        // The result object and the error details are ignored; which callback fired is all that
        // decides the message.
        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError uiError) {
        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
    }
}
