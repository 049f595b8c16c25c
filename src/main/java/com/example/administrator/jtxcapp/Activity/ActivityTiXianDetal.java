/*
 * Shows a withdrawal confirmation screen. It reads the amount and account strings from the
 * starting Intent and displays them formatted, and both the back view and the finish button close
 * the screen.
 */
package com.example.administrator.jtxcapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.jtxcapp.R;

public class ActivityTiXianDetal extends AppCompatActivity {


    private TextView tv_tixian_detal_money,tv_tixian_detal_zhangHao;

    private String money,zhanghao;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian_detal);

        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        zhanghao = intent.getStringExtra("zhanghao");
        // initView must run before the two setText calls because it assigns the TextView fields;
        // reversing the order would call setText on null fields.
        initView();

        // A missing extra is concatenated as the text "null"; for money "50" the view shows "¥
        // 50元".
        tv_tixian_detal_money.setText("¥ " + money + "元");
        tv_tixian_detal_zhangHao.setText("支付宝(" + zhanghao + ")");
    }



    public void initView(){

        findViewById(R.id.view_tixian_detal_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        findViewById(R.id.tv_tixian_detal_wancheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        tv_tixian_detal_money = (TextView) findViewById(R.id.tv_tixian_detal_money);
        tv_tixian_detal_zhangHao = (TextView) findViewById(R.id.tv_tixian_detal_zhangHao);
    }
}
