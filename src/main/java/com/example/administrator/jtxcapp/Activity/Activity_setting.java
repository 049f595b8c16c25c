/*
 * Runs the settings screen, whose rows open the password, payment, phone-binding and agreement
 * screens, clear cached data or show a fixed update message. The logout button is enabled only
 * while UserBean holds a UID. onResume rechecks this each time the screen comes back into view, so
 * a login or logout elsewhere is reflected. Logout deletes the stored user record and header
 * image, then closes the screen.
 */
package com.example.administrator.jtxcapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Setting.Activity_Service_Agreement;
import com.example.administrator.jtxcapp.Setting.Activity_ipayment;
import com.example.administrator.jtxcapp.Setting.Activity_modifyPassword;
import com.example.administrator.jtxcapp.Setting.ModifyPhoneActivity;
import com.example.administrator.jtxcapp.Utils.CacheTools;
import com.example.administrator.jtxcapp.Utils.Tools;

public class Activity_setting extends BaseActivity implements View.OnClickListener {

    private View back;
    private TextView outLogin;
    private LinearLayout ipayment, ll_setting_bangding, ll_server_xieyi, ll_setting_modify, ll_clear, ll_checkupdate;

    /**
     * onResume always follows onCreate, so outLogin is already found when isLogin runs here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isLogin();
    }

    private void isLogin() {
        // A null UID counts as logged out: the button is disabled and given the back_wuyong
        // drawable, while any UID gives back_lan and enables it.
        if (UserBean.getInstance().getUID() == null) {
            outLogin.setEnabled(false);
            outLogin.setBackgroundResource(R.drawable.back_wuyong);
        } else {
            outLogin.setEnabled(true);
            outLogin.setBackgroundResource(R.drawable.back_lan);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        initView();
        initEvent();
    }

    private void initEvent() {
        back.setOnClickListener(this);
        outLogin.setOnClickListener(this);
        ipayment.setOnClickListener(this);
        ll_setting_bangding.setOnClickListener(this);
        ll_server_xieyi.setOnClickListener(this);
        ll_setting_modify.setOnClickListener(this);
        ll_clear.setOnClickListener(this);
        ll_checkupdate.setOnClickListener(this);
    }

    private void initView() {
        back = findViewById(R.id.ac_setting_back);
        outLogin = (TextView) findViewById(R.id.ac_settingr_confirm);
        ipayment = (LinearLayout) findViewById(R.id.ac_setting_ipayment);
        ll_setting_bangding = (LinearLayout) findViewById(R.id.ll_setting_bangding);
        ll_server_xieyi = (LinearLayout) findViewById(R.id.ll_server_xieyi);
        ll_setting_modify = (LinearLayout) findViewById(R.id.ll_setting_modify);
        ll_clear = (LinearLayout) findViewById(R.id.ll_clear);
        ll_checkupdate = (LinearLayout) findViewById(R.id.ll_checkupdate);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_setting_back:
                finish();
                break;
            case R.id.ll_setting_modify:
                startActivity(new Intent(this, Activity_modifyPassword.class));
                break;
            case R.id.ac_setting_ipayment:
                startActivity(new Intent(this, Activity_ipayment.class));
                break;
            case R.id.ll_setting_bangding:
                startActivity(new Intent(this, ModifyPhoneActivity.class));
                break;
            case R.id.ll_server_xieyi:
                startActivity(new Intent(this, Activity_Service_Agreement.class));
                break;
            case R.id.ll_checkupdate:
                // No check is made; the same message is always shown.
                MainActivity.showToast("已是最新版本", getApplicationContext());
                break;
            case R.id.ll_clear:
                // The success toast follows the call without looking at any result.
                CacheTools.cleanApplicationData(this);
                showToast("清除成功", this);
                break;
            case R.id.ac_settingr_confirm:
                // Both deletions always run, but only the user-record result decides whether the
                // screen closes; the image result is only logged.
                boolean isCg = Tools.deleteUserBean(this);
                boolean isCg1 = Tools.deleteImageHeader(this);
                Log.d("lkw", "onClick:    ---->删除数据和头像分别为 " + isCg + isCg1);
                if (isCg) {
                    finish();
                    // finish() does not end this method, so the button is still disabled and
                    // greyed before the activity is torn down.
                    outLogin.setEnabled(false);
                    outLogin.setBackgroundResource(R.drawable.back_wuyong);
                }
                break;
        }
    }
}
