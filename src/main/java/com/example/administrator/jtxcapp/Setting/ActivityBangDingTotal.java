/*
 * Lists six account kinds that can be bound; each is a clickable row plus a status text. A click
 * on a row opens ActivityBangDingDetail with a numeric type string naming that kind. onCreate
 * inflates the layout, binds every view in initView, then wires the click handlers in clickView.
 * That order is required, because clickView dereferences the row fields that initView fills.
 */
package com.example.administrator.jtxcapp.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.jtxcapp.R;

public class ActivityBangDingTotal extends AppCompatActivity {
    public View ac_bangding_back;
    /**
     * One row per kind. The row decides which type code is sent to the detail screen.
     */
    public LinearLayout ll_weixin_bangding,ll_zhifubao_bangding,ll_phonenum_bangding,ll_weibo_bangding,ll_qq_bangding,ll_email_bangding;
    /**
     * Status labels, one per row, bound alongside the rows.
     */
    public TextView tv_weixin_statue,tv_zhifubao_statue,tv_phonenum_statue,tv_weibo_statue,tv_qq_statue,tv_email_statue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bang_ding_total);
        initView();
        clickView();
    }

    /**
     * Looks up all thirteen views by id. Any id missing from activity_bang_ding_total leaves its
     * field null, and clickView would then throw on that row.
     */
    public void initView(){
        ac_bangding_back = findViewById(R.id.ac_bangding_back);
        ll_weixin_bangding = (LinearLayout) findViewById(R.id.ll_weixin_bangding);
        ll_zhifubao_bangding = (LinearLayout) findViewById(R.id.ll_zhifubao_bangding);
        ll_phonenum_bangding = (LinearLayout) findViewById(R.id.ll_phonenum_bangding);
        ll_weibo_bangding = (LinearLayout) findViewById(R.id.ll_weibo_bangding);
        ll_qq_bangding = (LinearLayout) findViewById(R.id.ll_qq_bangding);
        ll_email_bangding = (LinearLayout) findViewById(R.id.ll_email_bangding);
        tv_weixin_statue = (TextView) findViewById(R.id.tv_weixin_statue);
        tv_zhifubao_statue = (TextView) findViewById(R.id.tv_zhifubao_statue);
        tv_phonenum_statue = (TextView) findViewById(R.id.tv_phonenum_statue);
        tv_weibo_statue = (TextView) findViewById(R.id.tv_weibo_statue);
        tv_qq_statue = (TextView) findViewById(R.id.tv_qq_statue);
        tv_email_statue = (TextView) findViewById(R.id.tv_email_statue);
    }

    /**
     * Maps each row to a type code: WeChat "1", Alipay "2", phone "3", Weibo "4", QQ "5", email
     * "6". These codes must match the branches in ActivityBangDingDetail.onCreate. A new kind
     * needs a row, a code here and a branch there.
     */
    public void clickView(){
        ll_weixin_bangding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Intent is built on every click, so no extra carries over from an earlier
                // tap. This screen is not finished, so back from the detail screen returns here.
                Intent intent = new Intent(ActivityBangDingTotal.this,ActivityBangDingDetail.class);
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });

        ll_zhifubao_bangding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping the Alipay row sends "2", and the detail screen titles itself
                // 绑定支付宝.
                Intent intent = new Intent(ActivityBangDingTotal.this,ActivityBangDingDetail.class);
                intent.putExtra("type","2");
                startActivity(intent);
            }
        });

        ll_phonenum_bangding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityBangDingTotal.this,ActivityBangDingDetail.class);
                intent.putExtra("type","3");
                startActivity(intent);
            }
        });

        ll_weibo_bangding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityBangDingTotal.this,ActivityBangDingDetail.class);
                intent.putExtra("type","4");
                startActivity(intent);
            }
        });

        ll_qq_bangding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityBangDingTotal.this,ActivityBangDingDetail.class);
                intent.putExtra("type","5");
                startActivity(intent);
            }
        });

        ll_email_bangding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityBangDingTotal.this,ActivityBangDingDetail.class);
                intent.putExtra("type","6");
                startActivity(intent);
            }
        });

        // Closes only this screen; detail screens opened from here have already returned or are
        // finished separately.
        ac_bangding_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
