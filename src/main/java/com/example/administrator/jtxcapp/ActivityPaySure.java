/*
 * Confirms payment for a booking whose details arrive as intent extras, using change, points,
 * WeChat or Alipay. Every pay tap first copies the booking into the shared WXOrders instance for
 * the detail screen. WeChat and Alipay go through PayHelper. Change and points show a password
 * field; its sixth character triggers inputFinish, which calls the matching OkHttpManager method.
 * Alipay results come back through mHandler and are verified by yanQianZFB. Each successful path
 * opens ActivityChongZhiDetal through showDetal.
 */
package com.example.administrator.jtxcapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.jtxcapp.Activity.ActivityChongZhiDetal;
import com.example.administrator.jtxcapp.Activity.BaseActivity;
import com.example.administrator.jtxcapp.PayUI.OnPasswordInputFinish;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.PayHelper;
import com.example.administrator.jtxcapp.Utils.PayResult;
import com.example.administrator.jtxcapp.Utils.Tools;
import com.example.administrator.jtxcapp.Utils.WXOrders;
import com.example.administrator.jtxcapp.helper.NetworkHelper;
import com.example.administrator.jtxcapp.helper.SaveActivtyToPay;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 确认支付预约：零钱（输入支付密码）、积分、微信或支付宝，成功后进入支付详情
 */
public class ActivityPaySure extends BaseActivity implements View.OnClickListener, OnPasswordInputFinish {
    private String money;
    private String name;
    private String sub_class;
    private String sub_order;
    private String order_date;
    private String mid;
    private String car_num;
    private String type;
    private RadioButton rb_paysure_lingqian;
    private RadioButton rb_paysure_jifen;
    private RadioButton rb_paysure_weixin;
    private RadioButton rb_paysure_zhifubao;
    private View ll_paysure_password;
    private EditText et_paysure_password;
    /**
     * A singleton shared with the payment detail screen. fillOrders and the chosen payment method
     * write into it before any payment starts.
     */
    private WXOrders orders = WXOrders.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_sure);
        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        name = intent.getStringExtra("name");
        sub_class = intent.getStringExtra("sub_class");
        sub_order = intent.getStringExtra("sub_order");
        order_date = intent.getStringExtra("order_date");
        mid = intent.getStringExtra("mid");
        car_num = intent.getStringExtra("car_num");
        type = intent.getStringExtra("type");
        ((TextView) findViewById(R.id.tv_paysure_name)).setText(name);
        ((TextView) findViewById(R.id.tv_paysure_class)).setText(sub_class);
        ((TextView) findViewById(R.id.tv_paysure_carnum)).setText(car_num);
        ((TextView) findViewById(R.id.tv_paysure_order)).setText(sub_order);
        ((TextView) findViewById(R.id.tv_paysure_date)).setText(order_date);
        ((TextView) findViewById(R.id.tv_paysure_money)).setText(money + "元");
        rb_paysure_lingqian = findViewById(R.id.rb_paysure_lingqian);
        rb_paysure_jifen = findViewById(R.id.rb_paysure_jifen);
        rb_paysure_weixin = findViewById(R.id.rb_paysure_weixin);
        rb_paysure_zhifubao = findViewById(R.id.rb_paysure_zhifubao);
        ll_paysure_password = findViewById(R.id.ll_paysure_password);
        et_paysure_password = findViewById(R.id.et_paysure_password);
        et_paysure_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires at exactly six characters. inputFinish then clears the field, and the
                // resulting empty text does not fire it again.
                if (s.length() == 6) {
                    inputFinish();
                }
            }
        });
        findViewById(R.id.ac_paysure_back).setOnClickListener(this);
        findViewById(R.id.tv_paysure_pay).setOnClickListener(this);
        // Registers this instance in the shared SaveActivtyToPay.activityList1.
        SaveActivtyToPay.activityList1.add(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_paysure_back:
                finish();
                break;
            case R.id.tv_paysure_pay:
                fillOrders();
                if (rb_paysure_weixin.isChecked()) {
                    orders.setZhangHao("微信");
                    orders.setChongzhi(2);
                    // The amount is sent in hundredths as an integer string, so "12.5" becomes
                    // "1250". setChongzhi(2) is set only on this path.
                    payHelper.payWeiXin(sub_order, NetworkHelper.getLocalIpAddress(this), sub_class,
                            String.valueOf((int) (Double.parseDouble(money) * 100)));
                } else if (rb_paysure_zhifubao.isChecked()) {
                    orders.setZhangHao("支付宝");
                    // Alipay gets the amount string unchanged, and its subject is name followed by
                    // sub_class.
                    payHelper.pay(sub_order, sub_class, name + sub_class, money);
                } else {
                    // When neither WeChat, Alipay nor points is checked, the account is recorded
                    // as 零钱. Both change and points then wait for the password.
                    orders.setZhangHao(rb_paysure_jifen.isChecked() ? "积分" : "零钱");
                    ll_paysure_password.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    // 预约的信息放进 WXOrders，供支付详情显示
    private void fillOrders() {
        orders.setStoreName(name);
        orders.setMoney(money);
        orders.setCar_num(car_num);
        orders.setSub_id(sub_order);
        orders.setOrder_date(order_date);
        orders.setChange_class(sub_class);
        orders.setRebateMoney(money);
    }

    // 支付密码输入完成：零钱或积分支付
    @Override
    public void inputFinish() {
        // The points choice is read once and captured. The success branch then shows payType 4 for
        // points or 1 for change, even if the radio button changes during the request.
        final boolean jifen = rb_paysure_jifen.isChecked();
        String password = et_paysure_password.getText().toString();
        // The password is copied out before the field is cleared, and the field and its row are
        // hidden before the request is sent.
        et_paysure_password.setText("");
        ll_paysure_password.setVisibility(View.GONE);
        showProgressDialog();
        OkHttpManager ok = OkHttpManager.getInstance(this);
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                showToast("无法连接到服务器", ActivityPaySure.this);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissProgressDialog();
                final String result = ParseData.base64Parse(response.body().string());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(result);
                            int code = json.optInt("code");
                            if (code == 200) {
                                showDetal(jifen ? 4 : 1);
                            } else if (code == 499) {
                                Tools.token(ActivityPaySure.this);
                            } else {
                                Toast.makeText(ActivityPaySure.this, json.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // Both calls get the same callback; only the endpoint differs.
        if (jifen) {
            ok.payUseIntegral(sub_order, money, password, callback);
        } else {
            ok.payUseChange(sub_order, money, password, callback);
        }
    }

    // type: 1 零钱, 2 微信, 3 支付宝, 4 积分; code 0 显示为预约的支付
    private void showDetal(int payType) {
        Intent intent = new Intent(this, ActivityChongZhiDetal.class);
        intent.putExtra("type", payType);
        intent.putExtra("code", 0);
        startActivity(intent);
    }

    /**
     * Created without a Looper while the activity is constructed, so it handles messages on that
     * thread. Only messages with what == 1 are read, as a PayResult string.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                PayResult payResult = new PayResult((String) msg.obj);
                // Only the status "9000" goes on to server verification. Any other status shows
                // the memo.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    yanQianZFB(payResult.getResult());
                } else {
                    Toast.makeText(ActivityPaySure.this, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    // 必须在 mHandler 之后
    public PayHelper payHelper = new PayHelper(this, mHandler);

    //支付宝验签，成功后跳转支付详情
    private void yanQianZFB(String result) {
        OkHttpManager.getInstance(this).yanQianZFB(result, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast("无法连接到服务器", ActivityPaySure.this);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = ParseData.base64Parse(response.body().string());
                try {
                    // A null body or a non-200 code leaves the screen as it is, with no message.
                    if (string != null && new JSONObject(string).optInt("code") == 200) {
                        showDetal(3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
