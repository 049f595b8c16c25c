/*
 * Offers six membership card tiers and turns a tap on one into a server-side order, then opens the
 * purchase confirmation screen. Each tap passes a tier code from "1" to "6" to createVipCardOrder.
 * That method shows a progress dialog and calls OkHttpManager.createVIPCardOrder with the current
 * UID from a new thread. On code 200 it forwards the returned order number and fee, plus the tier
 * code, to ActivityPayVipcardSure. On creation the screen also registers itself as the only entry
 * in SaveActivtyToPay.activityList1, so a later screen that walks that list can finish it.
 */
package com.example.administrator.jtxcapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.example.administrator.jtxcapp.ActivityPayVipcardSure;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.Tools;
import com.example.administrator.jtxcapp.helper.SaveActivtyToPay;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBuyMemberCard extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_member_card);
        //返回
        findViewById(R.id.ac_buymemberCard_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();
        saveActivity();
    }

    /**
     * Both branches leave the shared list holding exactly this instance. If an earlier instance
     * was still registered, it is dropped first, so the list never grows past one entry from here.
     */
    public void saveActivity() {
        if (SaveActivtyToPay.activityList1.size() == 0) {
            SaveActivtyToPay.activityList1.add(this);
            Log.d("lkw", "saveActivity: 会员卡订单");
        } else {
            SaveActivtyToPay.activityList1.clear();
            SaveActivtyToPay.activityList1.add(this);
            Log.d("lkw", "saveActivity: 会员卡订单2");
        }
    }

    private void initView(){
        //点击
        findViewById(R.id.iv_ptk).setOnClickListener(this);
        findViewById(R.id.iv_yk).setOnClickListener(this);
        findViewById(R.id.iv_jk).setOnClickListener(this);

        findViewById(R.id.iv_bjk).setOnClickListener(this);
        findViewById(R.id.iv_zsk).setOnClickListener(this);
        findViewById(R.id.iv_hk).setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        //普通卡 1
        //银卡 2
        //金卡 3
        //铂金卡 4
        //钻石卡 5
        //皇卡 6
        switch (v.getId()){
            case R.id.iv_ptk:
                // The same string is sent to the server and later passed on as the "vipCardType"
                // extra, so the confirmation screen sees the tier code that was ordered.
                createVipCardOrder("1");
                break;
            case R.id.iv_yk:
                createVipCardOrder("2");
                break;
            case R.id.iv_jk:
                createVipCardOrder("3");
                break;
            case R.id.iv_bjk:
                createVipCardOrder("4");
                break;
            case R.id.iv_zsk:
                createVipCardOrder("5");
                break;
            case R.id.iv_hk:
                createVipCardOrder("6");
                break;
        }
    }
    //开启线程，创建会员会员卡订单，
    public void createVipCardOrder(final String vipCardType) {
        // The dialog is shown before the thread starts. Both callbacks dismiss it, so it closes on
        // network failure as well as on any reply.
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpManager okHttpManager = OkHttpManager.getInstance(ActivityBuyMemberCard.this);
                // The UID is read from the UserBean singleton at request time, so it must already
                // be set when the user taps a card.
                okHttpManager.createVIPCardOrder(UserBean.getInstance().getUID(),vipCardType,new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The dialog is dismissed before the body is read or parsed, so a parse
                        // failure below does not leave it on screen.
                        dismissProgressDialog();
                        String responseData = response.body().string();
                        responseData = ParseData.base64Parse(responseData);
                        // A null or empty decoded body is ignored: no toast is shown and no screen
                        // is opened.
                        if (responseData!=null && !responseData.equals("")){
                            try {
                                JSONObject jb = new JSONObject(responseData);
                                // optInt returns 0 when "code" is missing or not numeric, and 0
                                // gets the failure message below.
                                int code = jb.optInt("code");
                                if (code == 200){//订单生成成功
                                    JSONObject data = jb.optJSONObject("data");
                                    // A 200 reply without a "data" object also ends silently, with
                                    // no navigation and no message.
                                    if (data!=null){
                                        String out_trade_no = data.optString("out_trade_no");//订单号
                                        String total_fee = data.optString("total_fee");//金额
                                        //跳转到确认购买的界面，ActivityPayVipcardSure
                                        Intent intent = new Intent(ActivityBuyMemberCard.this,ActivityPayVipcardSure.class);
                                        intent.putExtra("out_trade_no",out_trade_no);
                                        intent.putExtra("total_fee",total_fee);
                                        intent.putExtra("vipCardType",vipCardType);
                                        startActivity(intent);
                                    }
                                }else if (code == 499){//token过期
                                    // Code 499 is handed to Tools.token and gets no failure toast
                                    // here.
                                    Tools.token(ActivityBuyMemberCard.this);
                                }else {
                                    showToast("生成订单失败！请重试！", ActivityBuyMemberCard.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Malformed JSON gets the same retry message as an unrecognised
                                // code, so the user cannot tell the two apart.
                                showToast("生成订单失败！请重试！", ActivityBuyMemberCard.this);
                            }
                        }
                    }
                });
            }
        }).start();
    }

}
