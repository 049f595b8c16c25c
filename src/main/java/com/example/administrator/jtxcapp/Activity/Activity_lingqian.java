/*
 * Shows the user's pocket-money balance and links to its detail list, recharge and withdrawal
 * screens. Each time the screen resumes, getWalletHttp requests the balance for the current
 * UserBean and decodes the reply. On the UI thread it writes the balance into the number view and
 * into yue. yue is then handed to the withdrawal screen, so it holds whatever the latest
 * successful reply gave, and stays null until one arrives.
 */
package com.example.administrator.jtxcapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.jtxcapp.Activity_chongzhi;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.Tools;
import com.example.administrator.jtxcapp.helper.Base64Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_lingqian extends BaseActivity implements View.OnClickListener {
    private View back;
    private TextView lingqian_detal;
    private TextView number;
    String yue;
    /**
     * Decoded reply body. It is written in the network callback and read by the UI-thread runnable
     * posted right after that write.
     */
    String json_str;
    private TextView chongzhi;
    private TextView tixian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lingqian);
        initView();
        initEvent();
    }
    @Override
    protected void onResume() {
        super.onResume();
        getWalletHttp();
    }
    private void initEvent() {
        back.setOnClickListener(this);
        lingqian_detal.setOnClickListener(this);
        chongzhi.setOnClickListener(this);
        tixian.setOnClickListener(this);
    }

    private void initView() {
        back = findViewById(R.id.ac_lingqian_back);
        lingqian_detal = (TextView) findViewById(R.id.ac_lingqian_detal);
        number = (TextView) findViewById(R.id.lingqian_number);
        chongzhi = (TextView) findViewById(R.id.lingqian_chongzhi);
        tixian = (TextView)findViewById(R.id.lingqian_tixian);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_lingqian_back:
                finish();
                break;
            case R.id.ac_lingqian_detal:
                Intent intent = new Intent(this, ActivityWalletDetal.class);
                // The detail screen receives a type label under "type" to know which list to show.
                intent.putExtra("type","零钱明细");
                startActivity(intent);
                break;
            case R.id.lingqian_chongzhi:
                startActivity(new Intent(this, Activity_chongzhi.class));
                break;
            case R.id.lingqian_tixian:
                Intent intent_tixian = new Intent(this,ActivityTiXian.class);
                // Passes the balance as text under "money"; it is null if no wallet reply has
                // succeeded yet.
                intent_tixian.putExtra("money",yue);
                startActivity(intent_tixian);
                break;
            default:
                break;
        }
    }
    /**
     * Builds the query as a JSON object holding only the uid, Base64-encodes it into paramJson and
     * appends the access token, both taken from the UserBean singleton. The request is started
     * from a new thread. Both callback paths switch back to the UI thread before touching views or
     * showing toasts.
     */
    private void getWalletHttp() {
        Log.d("lkw", "getWalletHttp: 正在执行该方法....");
        String str = "{\"uid\":\"" + UserBean.getInstance().getUID() + "\"" + "}";
        String base64 = Base64Utils.getBase64(str);
        final String url = "https://203.0.113.1/jtxc/api.php/Wallet/wallet?paramJson=" + base64 + "&access_token=" + UserBean.getInstance().getAccess_token();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("lkw", "run: ");
                OkHttpManager.getInstance(Activity_lingqian.this).getOnlyUIDGetHttp(url, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.showToast("无法连接到服务器", Activity_lingqian.this);
                            }
                        });
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        json_str = response.body().string();
                        // The body arrives encoded and goes through ParseData.base64Parse before
                        // it is parsed as JSON.
                        json_str = ParseData.base64Parse(json_str);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(json_str);
                                    String code = jsonObject.optString("code");
                                    Log.d("lkw", "run: 钱包数据" + json_str);
                                    // Code "499" is passed to Tools.token and "200" carries the
                                    // wallet in data. Any other code, or JSON that fails to parse,
                                    // shows the same failure toast.
                                    if (code.equals("499")) {
                                        Tools.token(Activity_lingqian.this);
                                    } else if (code.equals("200")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        yue = data.optString("pocket_money");
                                        // Withdraw_num is kept on the UserBean singleton rather
                                        // than in a field of this screen.
                                        UserBean.getInstance().setWithdraw_num(data.optString("Withdraw_num"));
                                        number.setText(yue);

                                    } else {
                                        Toast.makeText(getApplicationContext(), "查询数据失败!", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "查询数据失败!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        }).start();

    }


}
