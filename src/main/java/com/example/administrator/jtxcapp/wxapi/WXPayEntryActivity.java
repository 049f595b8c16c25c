/*
 * Receives WeChat payment results and, on success, asks the app's own server to confirm the order
 * before opening the top-up detail screen. The IWXAPI created in onCreate routes the launching
 * intent, and any later one from onNewIntent, to onResp. onResp reads errCode and either starts
 * getYanQianWeiXin with the order id stored in WXOrders or shows a toast and closes. Confirmation
 * runs on a background thread through OkHttpManager, and its callbacks post toasts and finish back
 * to the UI thread.
 */
package com.example.administrator.jtxcapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.example.administrator.jtxcapp.Activity.ActivityChongZhiDetal;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.WXOrders;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

// IWXAPI 是第三方app和微信通信的openapi接口
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	public static final String TAG = "lkw";

	private IWXAPI api;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate: ");
    	// handleIntent reads the WeChat result from the intent and calls back onReq or onResp on
    	// this activity.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        api.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		Log.d(TAG, "onNewIntent: ");
		// setIntent makes getIntent return this newer intent, and then the same handler processes
		// it as onCreate did.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        int code = resp.errCode;
        Log.d(TAG, "onResp: errCode" + resp.errCode);
        // Only 0, -1 and -2 are handled; any other errCode leaves the activity open with no
        // message.
        if(code == 0){
            Log.d(TAG, "onResp: " + WXOrders.getInstance().getSub_id());
            getYanQianWeiXin(WXOrders.getInstance().getSub_id());
        }else if(code == -1){
            Toast.makeText(this, "支付失败,请稍后再试！", Toast.LENGTH_SHORT).show();
            finish();
        }else if(code == -2){
            Toast.makeText(this, "用户取消", Toast.LENGTH_SHORT).show();
            finish();
        }
	}

    public void getYanQianWeiXin(final String out_trade_no){//自己服务器验签

        // A null or empty order id skips the server check entirely, and nothing closes the
        // activity in that case.
        if(out_trade_no != null && !out_trade_no.equals("")){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OkHttpManager.getInstance(WXPayEntryActivity.this).weiXinYanQian(out_trade_no, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // onFailure runs off the main thread, so the toast and finish are
                            // posted through runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(WXPayEntryActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            // A response body can be read only once, so it is kept in json and
                            // passed through ParseData.base64Parse before parsing.
                            String json = response.body().string();
                            json = ParseData.base64Parse(json);

                            Log.d(TAG, "onResponse: " + json);

                            // A null or empty result from base64Parse falls through with no toast
                            // and no finish.
                            if(json != null && !json.equals("")) {
                                JSONObject jsonObject = null;//这里post成功后是200
                                try {
                                    jsonObject = new JSONObject(json);
                                    // Only code 200 from the server counts as a confirmed payment.
                                    // Anything else tells the user the payment failed and closes
                                    // the screen.
                                    if(jsonObject.optInt("code") == 200){

                                        Intent intent = new Intent(WXPayEntryActivity.this , ActivityChongZhiDetal.class);
                                        intent.putExtra("type",2);
                                        // The stored chongzhi value picks the "code" extra for the
                                        // detail screen: 2 sends 0, 1 sends 1 and 3 sends 3, while
                                        // any other value sends no "code" extra at all.
                                        if(WXOrders.getInstance().getChongzhi() == 2) {
                                            intent.putExtra("code",0);
                                        }else if(WXOrders.getInstance().getChongzhi() == 1){
                                            intent.putExtra("code",1);
                                        }else if(WXOrders.getInstance().getChongzhi() == 3){
                                            intent.putExtra("code",3);
                                        }
                                        startActivity(intent);
                                        finish();



                                    }else{
                                        Log.d(TAG, "onResponse: 微信验签失败");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(WXPayEntryActivity.this, "支付失败,请稍后再试！", Toast.LENGTH_SHORT).show();
                                                finish();
                                            }
                                        });
                                    }

                                } catch (JSONException e) {//进到这里说明服务器传过来的数据不是JSON格式
                                    // Content that is not JSON only prints the stack trace; no
                                    // toast is shown and the activity stays open.
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }).start();
        }
    }
}
