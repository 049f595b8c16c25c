/*
 * Withdraws an entered amount to the user's Alipay account. The balance from the "money" extra is
 * only displayed. On every onResume, getZhangHao loads the account into the zhanghao field and its
 * label, so the account is reloaded after returning from ActivityBianJiZhangHao. The commit button
 * checks zhanghao and the amount, then tiXian sends them. On success it opens ActivityTiXianDetal
 * with both values and closes this screen.
 */
package com.example.administrator.jtxcapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Withdraws "money" (the change) to the user's Alipay account, which ActivityBianJiZhangHao sets.
 */
public class ActivityTiXian extends BaseActivity implements View.OnClickListener {
    private TextView tv_tixian_zhanghao;
    private EditText et_tixian_money;
    /**
     * Starts empty and stays empty until the account query returns a non-empty ali_account. While
     * it is empty, commit only asks the user to add an account.
     */
    private String zhanghao = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian);
        tv_tixian_zhanghao = (TextView) findViewById(R.id.tv_tixian_zhanghao);
        et_tixian_money = (EditText) findViewById(R.id.et_tixian_money);
        ((TextView) findViewById(R.id.tv_tixian_yue)).setText("可提现余额：" + getIntent().getStringExtra("money") + "元");
        findViewById(R.id.view_tixian_back).setOnClickListener(this);
        findViewById(R.id.tv_tixian_commit).setOnClickListener(this);
        tv_tixian_zhanghao.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this in onResume rather than onCreate means the account is fetched again after
        // ActivityBianJiZhangHao closes.
        getZhangHao();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_tixian_back:
                finish();
                break;
            case R.id.tv_tixian_zhanghao:
                startActivity(new Intent(this, ActivityBianJiZhangHao.class));
                break;
            case R.id.tv_tixian_commit:
                // The amount is sent as typed, without trimming. Only the empty string is rejected
                // here; any other check is left to the server's reply.
                String money = et_tixian_money.getText().toString();
                if (zhanghao.equals("")) {
                    showToast("请先添加支付宝账号", this);
                } else if (money.equals("")) {
                    showToast("提现金额不可为空", this);
                } else {
                    tiXian(money);
                }
                break;
        }
    }

    private void getZhangHao() {
        OkHttpManager.getInstance(this).searchZFBNum(UserBean.getInstance().getUID(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast("无法连接到服务器", ActivityTiXian.this);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String str = ParseData.base64Parse(response.body().string());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(str);
                            JSONObject data = json.optJSONObject("data");
                            // Code 499 is checked before the data, so Tools.token runs even when
                            // data is present. A reply with no data or an empty ali_account leaves
                            // zhanghao and the label as they were.
                            if (json.optInt("code") == 499) {
                                Tools.token(ActivityTiXian.this);
                            } else if (data != null && !data.optString("ali_account").equals("")) {
                                zhanghao = data.optString("ali_account");
                                tv_tixian_zhanghao.setText("支付宝(" + zhanghao + ")");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * money is final because the callback passes it, together with the current zhanghao, on to
     * ActivityTiXianDetal.
     */
    private void tiXian(final String money) {
        OkHttpManager.getInstance(this).tiXian(UserBean.getInstance().getUID(), money, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast("无法连接到服务器", ActivityTiXian.this);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = ParseData.base64Parse(response.body().string());
                try {
                    JSONObject json = new JSONObject(str);
                    int code = json.optInt("code");
                    if (code == 200) {
                        Intent intent = new Intent(ActivityTiXian.this, ActivityTiXianDetal.class);
                        intent.putExtra("money", money);
                        intent.putExtra("zhanghao", zhanghao);
                        startActivity(intent);
                        finish();
                    } else if (code == 499) {
                        Tools.token(ActivityTiXian.this);
                    } else {
                        // Any code other than 200 or 499 shows the server's message and keeps the
                        // screen open for another try.
                        showToast(json.optString("message"), ActivityTiXian.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
