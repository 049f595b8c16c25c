/*
 * Shows one account-binding screen whose title and image come from the "type" string extra. Values
 * "1" to "6" choose WeChat, Alipay, phone number, Weibo, QQ or email. initView must run before the
 * type check, because every branch writes into the views it looks up. The back view closes the
 * screen whatever the type.
 */
package com.example.administrator.jtxcapp.Setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.jtxcapp.R;

public class ActivityBangDingDetail extends AppCompatActivity {

    public View ac_addcar_back;
    public TextView tv_titlename;
    public ImageView iv_bangding;
    public Button bt_bangding_start;
    /**
     * Copy of the "type" extra. ActivityBangDingTotal sends it as a decimal string, not an int.
     */
    public String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bang_ding_detail);
        initView();
        // The extra must be present: getStringExtra gives null for a missing key, and the
        // type.equals call below then throws NullPointerException. A value outside "1" to "6"
        // matches no branch, so the title and image keep whatever the layout sets.
        type = getIntent().getStringExtra("type");
        // Example: type "2" sets the title 绑定支付宝 and the zhifubao_bd image. Each branch also
        // installs its own listener on the start button.
        if (type.equals("1")){
            tv_titlename.setText("微信绑定");
            iv_bangding.setImageResource(R.mipmap.weixin_bd);
            bt_bangding_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else if (type.equals("2")){
            tv_titlename.setText("绑定支付宝");
            iv_bangding.setImageResource(R.mipmap.zhifubao_bd);
            bt_bangding_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else if (type.equals("3")){
            tv_titlename.setText("绑定手机号");
            iv_bangding.setImageResource(R.mipmap.shouji_bd);
            bt_bangding_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else if (type.equals("4")){
            tv_titlename.setText("绑定微博");
            iv_bangding.setImageResource(R.mipmap.weibo_bd);
            bt_bangding_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else if (type.equals("5")){
            tv_titlename.setText("绑定QQ");
            iv_bangding.setImageResource(R.mipmap.qq_bd);
            bt_bangding_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else if (type.equals("6")){
            tv_titlename.setText("绑定邮箱");
            iv_bangding.setImageResource(R.mipmap.youxiang_bd);
            bt_bangding_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        // Registered after the type branches and for every type, including values that matched no
        // branch.
        ac_addcar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Binds the four view fields. It must run after setContentView, or every lookup finds nothing.
     */
    public void initView(){
        ac_addcar_back = findViewById(R.id.ac_addcar_back);
        tv_titlename = (TextView) findViewById(R.id.tv_titlename);
        iv_bangding = (ImageView) findViewById(R.id.iv_bangding);
        bt_bangding_start = (Button) findViewById(R.id.bt_bangding_start);
    }
}
