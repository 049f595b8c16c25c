/*
 * Offers a menu of payment-password actions (set, modify and find) plus a back view. initView must
 * run before initEvent, because initEvent registers this activity as the click listener on the
 * views that initView looks up. onClick routes by view id, and only the set entry is guarded. It
 * opens ActivitySetPayPassword when UserBean reports pay_password "0", and otherwise shows a toast
 * saying a payment password already exists.
 */
package com.example.administrator.jtxcapp.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.administrator.jtxcapp.Activity.BaseActivity;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;

public class Activity_ipayment extends BaseActivity implements View.OnClickListener {

    private View back;
    private LinearLayout ll_set;
    private LinearLayout ll_modify;
    private LinearLayout ll_find;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipayment);
        initView();
        initEvent();
    }

    private void initEvent() {
        back.setOnClickListener(this);
        ll_set.setOnClickListener(this);
        ll_modify.setOnClickListener(this);
        ll_find.setOnClickListener(this);
    }

    private void initView() {
        back = findViewById(R.id.ac_ipayment_back);
        ll_find = (LinearLayout) findViewById(R.id.ll_ipayment_findPayPassword);
        ll_modify = (LinearLayout) findViewById(R.id.ll_ipayment_modifyPayPassword);
        ll_set = (LinearLayout) findViewById(R.id.ll_ipayment_settingPayPassword);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ac_ipayment_back:
                finish();
                break;
            case R.id.ll_ipayment_settingPayPassword:
                // equals is called on the stored value, so pay_password must be non-null here.
                // "1", as written by ActivitySetPayPassword on success, or any other value leads
                // to the toast instead.
                if (UserBean.getInstance().getPay_password().equals("0")) {
                    intent = new Intent(this, ActivitySetPayPassword.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "你已经有了支付密码", Toast.LENGTH_SHORT).show();
                }
                break;
            // The modify and find entries open their screens without checking pay_password.
            case R.id.ll_ipayment_modifyPayPassword:
                intent = new Intent(this, ActivityModifyPayPassword.class);
                startActivity(intent);
                break;
            case R.id.ll_ipayment_findPayPassword:
                intent = new Intent(this, ActivityFindPayPassword.class);
                startActivity(intent);
                break;
        }
    }
}
