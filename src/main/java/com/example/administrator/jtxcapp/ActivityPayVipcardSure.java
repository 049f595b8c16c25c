/*
 * Lets the user pay for a member card in one of three ways, chosen in a radio group. The commit
 * button first fills the shared WXOrders singleton with the order number, amount, card name and
 * method. It then shows the password field for change, gives payHelper the amount in fen for
 * WeChat, or gives payHelper the amount in yuan for Alipay. Typing a six-character password calls
 * inputFinish, which sends the change payment to the server. The Alipay result comes back through
 * mHandler, which asks the server to verify it. Both server calls end in Answer, which opens the
 * result screen when the server answers 200.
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
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.jtxcapp.Activity.ActivityChongZhiDetal;
import com.example.administrator.jtxcapp.Activity.BaseActivity;
import com.example.administrator.jtxcapp.Beans.UserBean;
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
 * Pays a member-card order ("out_trade_no", "total_fee", "vipCardType" 1..6) from the change (with
 * the pay password) or through WeChat or Alipay, then shows ActivityChongZhiDetal as a card purchase.
 */
public class ActivityPayVipcardSure extends BaseActivity implements View.OnClickListener, OnPasswordInputFinish {
    /**
     * Indexed by vipCardType minus one, so type 1 gives the first name and 6 the last; a type
     * outside 1..6, or a missing extra, throws in onCreate.
     */
    private static final String[] CARD_NAMES = {"普通卡", "银卡", "金卡", "铂金卡", "钻石卡", "黑卡"};
    private String out_trade_no;
    private String total_fee;
    private String cardName;
    private RadioGroup rg_payvip;
    private View ll_payvip_password;
    private EditText et_payvip_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_vipcard_sure);
        // Both values are kept as the strings the caller sent; total_fee is shown with 元 and is
        // only turned into a number for the WeChat amount.
        out_trade_no = getIntent().getStringExtra("out_trade_no");
        total_fee = getIntent().getStringExtra("total_fee");
        cardName = CARD_NAMES[Integer.parseInt(getIntent().getStringExtra("vipCardType")) - 1];
        ((TextView) findViewById(R.id.tv_payvip_card)).setText(cardName);
        ((TextView) findViewById(R.id.tv_payvip_money)).setText(total_fee + "元");
        rg_payvip = (RadioGroup) findViewById(R.id.rg_payvip);
        ll_payvip_password = findViewById(R.id.ll_payvip_password);
        et_payvip_password = (EditText) findViewById(R.id.et_payvip_password);
        findViewById(R.id.view_payvip_back).setOnClickListener(this);
        findViewById(R.id.tv_payvip_commit).setOnClickListener(this);
        // The payment starts by itself once the password is long enough, so there is no separate
        // confirm button for the change path.
        et_payvip_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a length of exactly 6 triggers the payment. inputFinish then clears the
                // field, which fires this watcher again with length 0, so the payment is not
                // repeated.
                if (s.length() == 6) {
                    inputFinish();
                }
            }
        });
        SaveActivtyToPay.activityList1.add(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_payvip_back:
                finish();
                break;
            case R.id.tv_payvip_commit:
                // The order details go into the WXOrders singleton before any branch runs, so they
                // are set whichever method is chosen.
                WXOrders orders = WXOrders.getInstance();
                orders.setSub_id(out_trade_no);
                orders.setMoney(total_fee);
                orders.setVipCardType(cardName);
                orders.setChongzhi(3);
                // If no method is checked, getCheckedRadioButtonId returns -1, no branch matches
                // and nothing is paid.
                int checked = rg_payvip.getCheckedRadioButtonId();
                if (checked == R.id.rb_payvip_lingqian) {
                    orders.setZhangHao("零钱");
                    // The change path only reveals the password field here; the request itself
                    // waits for inputFinish.
                    ll_payvip_password.setVisibility(View.VISIBLE);
                } else if (checked == R.id.rb_payvip_weixin) {
                    orders.setZhangHao("微信");
                    // WeChat takes whole fen: "12.5" times 100 gives 1250.0, which is sent as
                    // "1250". Rounding keeps a case such as 0.29 * 100 = 28.999999999999996 at 29
                    // instead of 28. A non-numeric total_fee throws here.
                    String fen = String.valueOf(Math.round(Double.parseDouble(total_fee) * 100));
                    payHelper.payWeiXin(out_trade_no, NetworkHelper.getLocalIpAddress(this), "购买会员卡", fen);
                } else if (checked == R.id.rb_payvip_zhifubao) {
                    orders.setZhangHao("支付宝");
                    // Alipay gets total_fee unchanged, in yuan, unlike the WeChat call above.
                    payHelper.pay(out_trade_no, "购买会员卡", cardName, total_fee);
                }
                break;
        }
    }

    // the pay password is typed: pay from the change
    @Override
    public void inputFinish() {
        // The password is read first, then the field is cleared and hidden before the request goes
        // out, so a second try starts empty.
        String password = et_payvip_password.getText().toString();
        et_payvip_password.setText("");
        ll_payvip_password.setVisibility(View.GONE);
        // On success, Answer(1) sends "type" 1 to the result screen.
        OkHttpManager.getInstance(this).payVipcardByChange(UserBean.getInstance().getUID(), out_trade_no, password,
                new Answer(1));
    }

    /**
     * Receives the Alipay outcome from payHelper as what 1, with the raw result string. Status
     * 9000 goes to the server for checking, 8000 only tells the user the result is still being
     * confirmed, and any other status shows the memo from the result.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                PayResult payResult = new PayResult((String) msg.obj);
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    // The result screen opens only if the server answers 200 to this check, not on
                    // the Alipay status alone.
                    OkHttpManager.getInstance(ActivityPayVipcardSure.this).yanQianZFB(payResult.getResult(), new Answer(3));
                } else if (TextUtils.equals(payResult.getResultStatus(), "8000")) {
                    Toast.makeText(ActivityPayVipcardSure.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ActivityPayVipcardSure.this, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    // after mHandler, which it takes
    public PayHelper payHelper = new PayHelper(this, mHandler);

    // a paid card: the result screen, with "type" 1 (change) or 3 (Alipay); else the server's message
    private class Answer implements Callback {
        private final int type;

        Answer(int type) {
            this.type = type;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Every network failure shows the same fixed message, whatever the cause.
            showToast("无法连接到服务器", ActivityPayVipcardSure.this);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String str = ParseData.base64Parse(response.body().string());
            try {
                JSONObject json = new JSONObject(str);
                // optInt gives 0 when "code" is missing or is not a number, and that falls through
                // to the message branch.
                int code = json.optInt("code");
                if (code == 200) {
                    Intent intent = new Intent(ActivityPayVipcardSure.this, ActivityChongZhiDetal.class);
                    intent.putExtra("type", type);
                    // This "code" of 3 is the same value given to setChongzhi for this order.
                    intent.putExtra("code", 3);
                    startActivity(intent);
                } else if (code == 499) {
                    // A 499 code is handed to Tools.token and is not shown as a message.
                    Tools.token(ActivityPayVipcardSure.this);
                } else {
                    showToast(json.optString("message"), ActivityPayVipcardSure.this);
                }
            } catch (JSONException e) {
                // A body that is not valid JSON is only logged; the user sees nothing.
                e.printStackTrace();
            }
        }
    }
}
