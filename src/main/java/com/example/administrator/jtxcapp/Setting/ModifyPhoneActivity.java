/*
 * First screen of changing the phone number. It shows the current number, reads it from UserBean's
 * user name, and starts ModifyPhoneActivity2. It also resets the shared
 * SaveActivityHelper.activityList so that it holds only this screen, which the later steps can add
 * themselves to.
 */
package com.example.administrator.jtxcapp.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Activity.BaseActivity;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.SaveActivityHelper;

/**
 * Step 1 of changing the phone: shows the bound phone and goes on to the password check.
 */
public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_phone1_phone;
    private Button btn_phone1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        initView();
        // Runs after the views are ready; because of it, opening this screen again drops any steps
        // left from an earlier try.
        saveActivity();
    }

    private void initView() {
        findViewById(R.id.ac_phone1_back).setOnClickListener(this);
        tv_phone1_phone = (TextView) findViewById(R.id.tv_phone1_phone);
        // The user name is shown as the bound phone number.
        tv_phone1_phone.setText("当前绑定的手机号：" + UserBean.getInstance().getUserName());
        btn_phone1 = (Button) findViewById(R.id.btn_phone1);
        btn_phone1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_phone1_back:
                finish();
                break;
            case R.id.btn_phone1:
                // This screen stays open under step 2, which is why it is registered in
                // activityList.
                startActivity(new Intent(this, ModifyPhoneActivity2.class));
                break;
        }
    }

    // the first step starts the list anew, steps 2 and 3 add themselves after it
    public void saveActivity() {
        // Clearing first means the list only ever holds the current chain, starting with this
        // screen.
        SaveActivityHelper.activityList.clear();
        SaveActivityHelper.activityList.add(this);
    }
}
