/*
 * Shows the result of a recharge or payment, choosing which detail rows to display from two intent
 * extras. onCreate copies the order fields from the WXOrders singleton and reads "type" and
 * "code", both defaulting to 3. initView must run first because it finds every view and hides all
 * ten rows; settingView then uses those views. settingView shows the rows for the given code and
 * sets their text, then rewrites the account row according to type. The back and done buttons both
 * call finishActivity. That method finishes every activity registered in
 * SaveActivtyToPay.activityList1, such as the card purchase screen, clears the list, and then
 * finishes this screen.
 */
package com.example.administrator.jtxcapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.WXOrders;
import com.example.administrator.jtxcapp.helper.SaveActivtyToPay;

/*
* 充值、支付的详情
* */
public class ActivityChongZhiDetal extends AppCompatActivity {
    /**
     * The singleton is read in onCreate and again in settingView, so the screen shows whatever it
     * holds at those moments.
     */
    WXOrders wxOrders = WXOrders.getInstance();
    private View view_czdetal_back;
    private TextView tv_czdetal_wancheng;
    private ImageView iv_czxq;
    private TextView tv_czxq_success;
    private TextView tv_czdetal_zhanghao;
    private TextView tv_czdetal_huiyuanka;
    private TextView tv_czdetal_money;
    private TextView tv_czdetal_ordernum;
    private TextView tv_czdetal_shoukuanfang;
    private TextView tv_czdetal_xiangmu;
    private TextView tv_czdetal_chepaihao;
    private TextView tv_czdetal_fanli;
    private TextView tv_czdetal_riqi;
    /**
     * The ten rows are switched on by settingView per code. Code 0 shows rows 4–8 and 10. Code 1
     * shows rows 1 and 3. Code 2 shows rows 4 and 6–10. Code 3 shows rows 1–3.
     */
    private LinearLayout ll_czxq1;
    private LinearLayout ll_czxq2;
    private LinearLayout ll_czxq3;
    private LinearLayout ll_czxq4;
    private LinearLayout ll_czxq5;
    private LinearLayout ll_czxq6;
    private LinearLayout ll_czxq7;
    private LinearLayout ll_czxq8;
    private LinearLayout ll_czxq9;
    private LinearLayout ll_czxq10;
    private TextView tv_czxq_title_money;
    private TextView tv_czdetal_jifen;
    private TextView tv_chongzhi_detal_titleName;


    private String storeName;
    private String money;
    private String car_num;
    private String sub_id;
    private String order_date;
    private String change_class;
    private String zhangHao;

    /**
     * These two values are shown with a "元" or "分" suffix added in settingView.
     */
    private String rebateMoney;//返利金额
    private String integral;//赠送积分
    /**
     * Holds whatever WXOrders stores, shown as-is in the card row when code is 3.
     */
    private String vipCardType;

    private int code;
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chong_zhi_detal);

        initView();

        Intent intent = getIntent();
        // With no extra, type 3 keeps the account text from the singleton in the account row.
        type = intent.getIntExtra("type",3);
        // With no extra, code 3 selects the account, card and amount layout. A value outside 0–3
        // leaves every row hidden and the title texts at their layout values.
        code = intent.getIntExtra("code",3);

        storeName = wxOrders.getStoreName();
        money = wxOrders.getMoney();
        car_num = wxOrders.getCar_num();
        sub_id = wxOrders.getSub_id();
        order_date = wxOrders.getOrder_date();
        change_class = wxOrders.getChange_class();
        zhangHao = wxOrders.getZhangHao();

        rebateMoney = wxOrders.getRebateMoney();
        integral = wxOrders.getIntegral();
        vipCardType = wxOrders.getVipCardType();

        settingView();
    }

    public void initView(){
        view_czdetal_back =  findViewById(R.id.view_czdetal_back);
        tv_czdetal_wancheng =  findViewById(R.id.tv_czdetal_wancheng);
        tv_chongzhi_detal_titleName = (TextView) findViewById(R.id.tv_chongzhi_detal_titleName);
        view_czdetal_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        tv_czdetal_wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        iv_czxq = findViewById(R.id.iv_czxq);
        tv_czxq_success = findViewById(R.id.tv_czxq_success);
        tv_czxq_title_money = findViewById(R.id.tv_czxq_title_money);
        // This header amount stays hidden. settingView writes text into it for codes 0 and 2 but
        // never changes its visibility.
        tv_czxq_title_money.setVisibility(View.GONE);
        tv_czdetal_zhanghao = findViewById(R.id.tv_czdetal_zhanghao);
        tv_czdetal_huiyuanka = findViewById(R.id.tv_czdetal_huiyuanka);
        tv_czdetal_money = findViewById(R.id.tv_czdetal_money);
        tv_czdetal_ordernum = findViewById(R.id.tv_czdetal_ordernum);
        tv_czdetal_shoukuanfang = findViewById(R.id.tv_czdetal_shoukuanfang);
        tv_czdetal_xiangmu = findViewById(R.id.tv_czdetal_xiangmu);
        tv_czdetal_chepaihao = findViewById(R.id.tv_czdetal_chepaihao);
        tv_czdetal_fanli = findViewById(R.id.tv_czdetal_fanli);
        tv_czdetal_jifen = findViewById(R.id.tv_czdetal_jifen);
        tv_czdetal_riqi = findViewById(R.id.tv_czdetal_riqi);
        ll_czxq1 = findViewById(R.id.ll_czxq1);
        ll_czxq2 = findViewById(R.id.ll_czxq2);
        ll_czxq3 = findViewById(R.id.ll_czxq3);
        ll_czxq4 = findViewById(R.id.ll_czxq4);
        ll_czxq5 = findViewById(R.id.ll_czxq5);
        ll_czxq6 = findViewById(R.id.ll_czxq6);
        ll_czxq7 = findViewById(R.id.ll_czxq7);
        ll_czxq8 = findViewById(R.id.ll_czxq8);
        ll_czxq9 = findViewById(R.id.ll_czxq9);
        ll_czxq10 = findViewById(R.id.ll_czxq10);

        // Hiding every row here lets each settingView case list only the rows it needs and ignore
        // the rest.
        ll_czxq1.setVisibility(View.GONE);
        ll_czxq2.setVisibility(View.GONE);
        ll_czxq3.setVisibility(View.GONE);
        ll_czxq4.setVisibility(View.GONE);
        ll_czxq5.setVisibility(View.GONE);
        ll_czxq6.setVisibility(View.GONE);
        ll_czxq7.setVisibility(View.GONE);
        ll_czxq8.setVisibility(View.GONE);
        ll_czxq9.setVisibility(View.GONE);
        ll_czxq10.setVisibility(View.GONE);
    }


    //finish本身和相关的界面
    public void finishActivity(){
        if (SaveActivtyToPay.activityList1.size()!=0){
            for (int i = 0;i < SaveActivtyToPay.activityList1.size();i++){
                SaveActivtyToPay.activityList1.get(i).finish();
                Log.d("lkw", "finishActivity: "+(i+1));
                // The clear happens on the last index, so the loop condition fails right after and
                // no entry is visited twice.
                if (i == SaveActivtyToPay.activityList1.size()-1){
                    SaveActivtyToPay.activityList1.clear();
                    Log.d("lkw", "finishActivity: 清空");
                    finish();
                }
            }
        }
        // After the loop has cleared the list, this check is true as well and finish() is reached
        // again. When the list starts empty, this is the only path that closes the screen.
        if (SaveActivtyToPay.activityList1.size() == 0){
            SaveActivtyToPay.activityList1.clear();
            Log.d("lkw", "finishActivity: "+SaveActivtyToPay.activityList1.size());
            finish();
        }
    }
    //按code显示对应的详情行
    private void settingView(){
        // Codes 0 and 2 differ only in that code 0 shows row 5 with the store name. Code 2 shows
        // row 9 with the points value instead.
        switch (code){
            case 0://支付详情，含收款方
                tv_chongzhi_detal_titleName.setText("支付详情");
                tv_czxq_success.setText("支付成功");
                ll_czxq4.setVisibility(View.VISIBLE);
                ll_czxq5.setVisibility(View.VISIBLE);
                ll_czxq6.setVisibility(View.VISIBLE);
                ll_czxq7.setVisibility(View.VISIBLE);
                ll_czxq8.setVisibility(View.VISIBLE);

                ll_czxq10.setVisibility(View.VISIBLE);
                tv_czxq_title_money.setText(money);
                tv_czdetal_ordernum.setText(sub_id);
                tv_czdetal_shoukuanfang.setText(storeName);
                tv_czdetal_xiangmu.setText(change_class);
                tv_czdetal_chepaihao.setText(car_num);
                tv_czdetal_fanli.setText(rebateMoney+"元");
                tv_czdetal_riqi.setText(order_date);
                break;
            case 1://充值详情
                tv_chongzhi_detal_titleName.setText("充值详情");
                tv_czxq_success.setText("充值成功");
                ll_czxq1.setVisibility(View.VISIBLE);
                ll_czxq3.setVisibility(View.VISIBLE);

                // Code 1 reads straight from the singleton rather than the copied fields; both
                // were loaded in onCreate moments before.
                tv_czdetal_zhanghao.setText(wxOrders.getZhangHao());
                tv_czdetal_money.setText(wxOrders.getMoney());
                break;
            case 2://支付详情，含赠送积分
                tv_chongzhi_detal_titleName.setText("支付详情");
                tv_czxq_success.setText("支付成功");
                ll_czxq4.setVisibility(View.VISIBLE);

                ll_czxq6.setVisibility(View.VISIBLE);
                ll_czxq7.setVisibility(View.VISIBLE);
                ll_czxq8.setVisibility(View.VISIBLE);
                ll_czxq9.setVisibility(View.VISIBLE);
                ll_czxq10.setVisibility(View.VISIBLE);


                tv_czxq_title_money.setText(money);
                tv_czdetal_ordernum.setText(sub_id);
                tv_czdetal_xiangmu.setText(change_class);
                tv_czdetal_chepaihao.setText(car_num);
                tv_czdetal_fanli.setText(rebateMoney+"元");
                tv_czdetal_jifen.setText(integral+"分");
                tv_czdetal_riqi.setText(order_date);

                break;
            case 3://账号、会员卡、金额
                tv_czdetal_zhanghao.setText(zhangHao);
                tv_czdetal_huiyuanka.setText(vipCardType);
                tv_czdetal_money.setText(money);
                ll_czxq1.setVisibility(View.VISIBLE);
                ll_czxq2.setVisibility(View.VISIBLE);
                ll_czxq3.setVisibility(View.VISIBLE);
                break;
        }

        // The fields are reloaded after the switch, but only zhangHao and money are used below.
        // Text already set by the switch keeps the earlier values.
        storeName = wxOrders.getStoreName();
        money = wxOrders.getMoney();
        car_num = wxOrders.getCar_num();
        sub_id = wxOrders.getSub_id();
        order_date = wxOrders.getOrder_date();
        change_class = wxOrders.getChange_class();
        zhangHao = wxOrders.getZhangHao();

        // Type overrides the account row set by the code. For example, code 1 with type 1 shows
        // "零钱" instead of the account. Type 4 also replaces the success text, while type 5 and
        // unknown types leave both unchanged.
        if (type == 1){
            tv_czdetal_zhanghao.setText("零钱") ;
        }else if(type ==  2){
            tv_czdetal_zhanghao.setText(zhangHao) ;
        }else if(type ==  3){
            tv_czdetal_zhanghao.setText(zhangHao) ;
        }else if(type == 4){//积分兑换
            tv_czdetal_zhanghao.setText("积分") ;
            tv_czxq_success.setText("积分支付成功");
        }else if(type == 5){

        }
        // The amount text is set for every code, including 0 and 2, where its row stays hidden.
        tv_czdetal_money.setText(money);


    }
}
