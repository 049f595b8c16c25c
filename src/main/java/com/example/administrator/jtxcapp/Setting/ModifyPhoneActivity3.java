/*
 * Third step of changing the phone number. It takes the new number, requires exactly 11
 * characters, and forwards it to ModifyPhoneActivity4 in the "phone" extra. saveActivity appends
 * this page to SaveActivityHelper.activityList only when the list holds exactly two entries, which
 * is the state after ModifyPhoneActivity2 has added itself.
 */
package com.example.administrator.jtxcapp.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.administrator.jtxcapp.Activity.BaseActivity;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.SaveActivityHelper;

public class ModifyPhoneActivity3 extends BaseActivity implements View.OnClickListener {

    private EditText tv_phone3_phone;
    private Button btn_phone3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone3);
        initView();
        saveActivity();
    }

    private void initView() {
        findViewById(R.id.ac_phone3_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_phone3_phone = (EditText) findViewById(R.id.tv_phone3_phone);

        btn_phone3 = (Button) findViewById(R.id.btn_phone3);
        btn_phone3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_phone3:
                sure();
                break;
        }
    }

    private void sure() {
        final String temp = tv_phone3_phone.getText().toString();
        // Only the length is checked. "0123456789" (10 characters) is rejected, while any 11
        // characters pass, whether digits or not.
        if (temp.length() != 11) {
            showToast("手机号码格式不正确", this);
        } else {
            Intent intent = new Intent(this, ModifyPhoneActivity4.class);
            intent.putExtra("phone", temp);
            startActivity(intent);
        }

    }

    public void saveActivity() {
        // A size of 2 is expected here, after ModifyPhoneActivity2 has added itself. Any other
        // size, for example a repeat visit where the list is already at 3, leaves the list
        // unchanged.
        boolean temp = SaveActivityHelper.activityList.size() == 2 ? true : false;
        if (temp) {
            SaveActivityHelper.activityList.add(this);
        }
    }
}
