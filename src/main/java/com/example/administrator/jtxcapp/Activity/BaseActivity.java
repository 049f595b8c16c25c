/*
 * Base for the app's activities. It hides the title bar and gives subclasses a shared loading
 * dialog and a toast helper that can be called from any thread. showProgressDialog creates the
 * dialog on first use and shows it again afterwards, and dismissProgressDialog hides it. showToast
 * reuses one static Toast, so a new message replaces the current one instead of queuing.
 */
package com.example.administrator.jtxcapp.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

public class BaseActivity extends Activity {
    public ProgressDialog dialog;

    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must precede setContentView, which holds because subclasses call super.onCreate
        // before setting their layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // When there is no connection, isNetworkAvailable itself shows the cannot-connect toast.
        if (isNetworkAvailable(this)) {
        } else {
        }
    }

    public void startDialog() {
        dialog = ProgressDialog.show(BaseActivity.this, null, "加载中，请稍后");
    }

    public void showProgressDialog() {
        if (dialog == null) {
            startDialog();
        }
        dialog.show();
    }

    public void dismissProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        showToast("无法连接到服务器", context);
        return false;
    }

    /**
     * Being static, this Toast is shared by every BaseActivity subclass, so messages from any
     * screen replace each other.
     */
    private static Toast mToast;

    public void showToast(final String text, final Context context) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(text);
                    mToast.setDuration(Toast.LENGTH_SHORT);
                }
                mToast.show();
            }
        });
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Cancelling the shared toast keeps a message from the closing screen off the next one.
        cancelToast();
        super.onBackPressed();
    }


}
