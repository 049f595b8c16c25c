/*
 * Activity for topping up a wallet balance. The user picks WeChat or Alipay from a dropdown,
 * enters an amount and taps the button. The first tap creates an order on the server on a
 * background thread, fills the shared WXOrders singleton and launches payment through PayHelper.
 * Later taps reuse order_num until the amount or the method changes. Alipay results come back
 * through mHandler as message 1, and a success status is sent to the server for verification
 * before the top-up detail screen opens. order_num, order_money and type are shared between the UI
 * thread and the network callbacks.
 */
package com.example.administrator.jtxcapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.jtxcapp.Activity.ActivityChongZhiDetal;
import com.example.administrator.jtxcapp.Activity.BaseActivity;
import com.example.administrator.jtxcapp.Adapter.AdapterPopwindow;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.PayHelper;
import com.example.administrator.jtxcapp.Utils.PayResult;
import com.example.administrator.jtxcapp.Utils.Tools;
import com.example.administrator.jtxcapp.Utils.WXOrders;
import com.example.administrator.jtxcapp.helper.NetworkHelper;
import com.example.administrator.jtxcapp.helper.SaveActivtyToPay;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_chongzhi extends BaseActivity implements View.OnClickListener {

    private View view_chongzhi_back;
    private LinearLayout ll_chongzhi_chosetype;
    private LinearLayout ll_chongzhi_chosetype_popupwindow;
    private TextView tv_chongzhi_zhanghao;
    private EditText et_chongzhi_money;
    private TextView tv_chongzhi_botton;
    /**
     * Picker labels, filled in initView. Index 0 maps to type 2 and index 1 to type 3 in the
     * picker's item listener.
     */
    String[] data;
    // 2: 微信, 3: 支付宝
    private int type=3;
    OkHttpManager okHttp= OkHttpManager.getInstance(this);

    /**
     * Holds the typed amount when the button is tapped. Once an order is created it is overwritten
     * with the server's bill_num.
     */
    private String order_money;
    /**
     * Null means there is no current order. It is set from the server's ord_num and cleared
     * whenever the amount text or the payment method changes.
     */
    private String order_num;

    private String order_date;
    /**
     * Shared singleton, filled with order id, amount, method label, date and a chongzhi flag of 1
     * just before each new payment is launched.
     */
    WXOrders orders=WXOrders.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi);
        initView();
        et_chongzhi_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the amount, even retyping the same value, drops the current order,
                // so the next tap creates a fresh one.
                order_num = null;
            }
        });

        saveActivity();
    }

    /**
     * Leaves SaveActivtyToPay.activityList1 holding only this instance. An empty list just gets
     * this activity added; a non-empty one is cleared first.
     */
    public void saveActivity() {
        if (SaveActivtyToPay.activityList1.size()==0) {

        SaveActivtyToPay.activityList1.add(this);
        }else {
            SaveActivtyToPay.activityList1.clear();
            SaveActivtyToPay.activityList1.add(this);
        }
    }


    /**
     * Must run before the TextWatcher is attached in onCreate, because et_chongzhi_money stays
     * null until findViewById assigns it here.
     */
    public void initView() {
        view_chongzhi_back= findViewById(R.id.view_chongzhi_back);
        ll_chongzhi_chosetype= (LinearLayout) findViewById(R.id.ll_chongzhi_chosetype);
        ll_chongzhi_chosetype_popupwindow= (LinearLayout) findViewById(R.id.ll_chongzhi_chosetype_popupwindow);
        tv_chongzhi_zhanghao= (TextView) findViewById(R.id.tv_chongzhi_zhanghao);
        et_chongzhi_money= (EditText) findViewById(R.id.et_chongzhi_money);
        tv_chongzhi_botton= (TextView) findViewById(R.id.tv_chongzhi_botton);
        view_chongzhi_back.setOnClickListener(this);
        ll_chongzhi_chosetype.setOnClickListener(this);
        tv_chongzhi_botton.setOnClickListener(this);
        data=new String[2];
        data[0]="微信";
        data[1]="支付宝";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_chongzhi_back:
                finish();
                break;
            case R.id.ll_chongzhi_chosetype:
                // The dropdown is anchored to ll_chongzhi_chosetype_popupwindow and takes its
                // width. Selecting an item updates the label, the icon and type, and clears
                // order_num so the next tap builds an order with the chosen method.
                showChongzhiPicker(ll_chongzhi_chosetype_popupwindow, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_chongzhi_zhanghao.setText(data[position]);
                        order_num = null;
                        if (position == 0) {
                            type=2;
                            tv_chongzhi_zhanghao.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.wxcz, 0, 0, 0);
                        } else if (position == 1) {
                            type=3;
                            tv_chongzhi_zhanghao.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zfbcz, 0, 0, 0);
                        }
                    }
                }, data);
                break;
            case R.id.tv_chongzhi_botton:
                String zhifuzhanghu = tv_chongzhi_zhanghao.getText().toString();
                order_money=et_chongzhi_money.getText().toString();
                // Only an empty amount is rejected at this point. The 0.01 minimum for WeChat is
                // checked later, against the server's bill_num.
                if (order_money==null||order_money.equals("")){
                    showToast("充值金额不可为空",Activity_chongzhi.this);
                    return;
                }
                // Once an order number exists, later taps pay against that same order instead of
                // creating a new one. A new amount or payment method clears order_num, so the order
                // always holds the amount and method chosen now.
                if (order_num!=null) {
                    if (type == 2) {
                        // WeChat takes the amount in whole fen, rounded to the nearest.
                        String money = String.valueOf(Math.round(Double.parseDouble(order_money) * 100));
                        Log.d("lkw", "onResponse: 输入" + order_money);

                        Log.d("lkw", "onResponse: 计算出传入的" + money);
                        // Reuse path for WeChat. The typed amount is converted to fen each time;
                        // for example "12.345" gives 1234.5, which Math.round turns into 1235,
                        // sent as "1235". The device's local IP address is passed along.
                        payHelper.payWeiXin(order_num, NetworkHelper.getLocalIpAddress(this),
                                "零钱充值", money);
                    } else if (type == 3) {

                        // Alipay receives order_money as the typed yuan string, without any
                        // conversion.
                        payHelper.pay(order_num, "零钱充值", "蓝湾车护零钱充值", order_money);
                    }
                    return;
                }

                //生成订单:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        okHttp.createLingQianOrder(UserBean.getInstance().getUID(), order_money, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                showRunUIToast("生成订单失败！请重试！");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String order_result = response.body().string();
                                // The body is decoded with ParseData.base64Parse before JSON
                                // parsing; a null or empty result is treated as a failed order.
                                order_result= ParseData.base64Parse(order_result);
                                Log.d("lkw", "onResponse: 生成订单:" + order_result);
                                if (order_result == null || order_result.equals("")) {
                                    showRunUIToast("生成订单失败！请重试！");
                                    return;
                                }
                                try {
                                    JSONObject json = new JSONObject(order_result);
                                    int code = json.optInt("code");
                                    // Code 200 proceeds to payment and 499 is handed to
                                    // Tools.token with no toast. Any other code shows the failure
                                    // toast, while a JSONException is only printed.
                                    if (code == 200) {
                                        JSONObject data = json.optJSONObject("data");
                                        // From here on, order_money holds the server's bill_num
                                        // rather than the typed text. order_num is set too, so a
                                        // further tap with the same amount and method takes the
                                        // reuse branch above.
                                        order_money = data.optString("bill_num");
                                        order_num = data.optString("ord_num");
                                        order_date=data.optString("ord_date");

                                        if (type == 2) {
                                            double double_money = Double.parseDouble(order_money);
                                            // A bill_num below 0.01 would round to 0 fen, for
                                            // example 0.004 × 100 = 0.4, which rounds to 0. Such
                                            // an amount is refused with a toast. order_num is
                                            // already set by now, so a retap with unchanged input
                                            // takes the reuse branch.
                                            if (double_money<0.01){
                                                showRunUIToast("输入金额不可小于0.01");
                                            }else {
                                            String money = String.valueOf(Math.round(double_money * 100));
                                            Log.d("lkw", "onResponse: 输入" + order_result);

                                            Log.d("lkw", "onResponse: 计算出传入的" + money);

                                            orders.setSub_id(order_num);
                                            orders.setMoney(order_money);
                                            orders.setZhangHao("微信");
                                            orders.setOrder_date(order_date);
                                            orders.setChongzhi(1);
                                            // Payment is started from the OkHttp callback thread,
                                            // after the order details have been stored in orders.
                                            payHelper.payWeiXin(order_num, NetworkHelper.getLocalIpAddress(Activity_chongzhi.this), "零钱充值", money);
                                            }
                                        } else if (type == 3) {

                                            orders.setSub_id(order_num);
                                            orders.setMoney(order_money);
                                            orders.setZhangHao("支付宝");
                                            orders.setOrder_date(order_date);
                                            orders.setChongzhi(1);
                                            payHelper.pay(order_num, "零钱充值", "蓝湾车护零钱充值", order_money);
                                        }
                                    } else if (code == 499) {
                                        // Tools.token receives this activity when the server
                                        // answers with code 499.
                                        Tools.token(Activity_chongzhi.this);
                                    }else {
                                        showRunUIToast("生成订单失败！请重试！");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).start();
                break;
        }
    }

    /**
     * Toasts must be shown on the UI thread, so this posts one there; network callbacks use it to
     * report failures.
     */
    public void showRunUIToast(final String  message){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Activity_chongzhi.this, message, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }



    /**
     * Builds a ListView over datas using AdapterPopwindow and wraps it in a PopupWindow as wide as
     * v and as tall as its content, shown below v. Each item click is forwarded to ic when it is
     * non-null, then the popup is dismissed. Being focusable and outside-touchable lets a tap
     * outside close it.
     */
    private PopupWindow showChongzhiPicker(View v, AdapterView.OnItemClickListener ic, String[] datas) {
        Log.d("lkw", "showPeiFuEduPicker: popupwindow");

        ListView ls=new ListView(this);
        AdapterPopwindow adapter=new AdapterPopwindow(datas,this);
        ls.setAdapter(adapter);
        // pw is final so the item listener can dismiss it. Its width comes from v.getWidth(),
        // which is 0 until the anchor has been laid out.
        final PopupWindow pw=new PopupWindow(v.getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);

        ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("lkw", "onItemClick: ic为空 "+position);
                if (ic != null) {
                    Log.d("lkw", "onItemClick: ic不为空 "+position);
                    ic.onItemClick(parent, view, position, id);
                }
                pw.dismiss();
            }
        });
        pw.setOutsideTouchable(true);
        pw.setContentView(ls);
        pw.setFocusable(true);
        pw.setTouchable(true);
        pw.showAsDropDown(v);
        return pw;
    }


    /**
     * Created during field initialisation while the activity is being constructed; as a
     * no-argument Handler it binds to that thread's Looper, so the toasts here run there. Message
     * what 1 carries the Alipay result string in obj, which PayResult splits into status, result
     * and memo. Status 8000 shows a pending toast, and any other non-9000 status shows the memo.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付宝支付结果上传服务器验签
                        getYanQianZhiFB(resultInfo);
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(Activity_chongzhi.this, "支付结果确认中",Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(Activity_chongzhi.this, payResult.getMemo(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Field initialisers run in declaration order, so mHandler, declared above, is already
     * assigned when PayHelper receives it.
     */
    public PayHelper payHelper=new PayHelper(this, mHandler);

    //支付宝验签，成功后跳转充值详情：
    public void getYanQianZhiFB(String result){
        // Verification runs on a new thread; result is the resultInfo taken from the Alipay
        // response.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A network failure here is ignored, so the user gets no message.
                okHttp.yanQianZFB(result, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String string=response.body().string();
                        string=ParseData.base64Parse(string);
                        Log.d("lkw", "onResponse:支付宝验签返回数据 " +string);
                        if (string==null||string.equals("")){
                            return;
                        }

                        try {
                            JSONObject json=new JSONObject(string);
                            int code=json.optInt("code");

                            // Only code 200 opens ActivityChongZhiDetal, passing the current type
                            // and code 1. Any other code, an empty body or a JSON error ends with
                            // no feedback.
                            if (code==200){
                                Intent intent=new Intent(Activity_chongzhi.this,ActivityChongZhiDetal.class);
                                intent.putExtra("type",type);
                                intent.putExtra("code", 1);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }



}
