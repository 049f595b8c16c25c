/*
 * Changes the login password. The screen shows the current user name from UserBean and takes old,
 * new and confirmation entries. On the confirm view it calls OkHttpManager.httpModifyPsw from a
 * worker thread with the old and new values. The reply body is decoded with ParseData.base64Parse
 * into str and parsed on the UI thread. Code "200" closes the page, and "499" is passed to
 * Tools.token.
 */
package com.example.administrator.jtxcapp.Setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.jtxcapp.Activity.BaseActivity;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.Tools;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

public class Activity_modifyPassword extends BaseActivity implements View.OnClickListener {

    private View back;

    private TextView tv_phoneNumber;
    private EditText et_oldPsw;
    private EditText et_newPsw;
    private EditText et_confire;
    /**
     * A TextView that acts as the confirm button; its clicks reach onClick through the listener
     * set in initEvent.
     */
    private TextView tv_sure;
    private String httpResult;
    /**
     * Holds the decoded reply, shared between onResponse and the Runnable it posts to the UI
     * thread.
     */
    String str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initView();
        initEvent();
    }

    private void initEvent() {
        back.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void initView() {
        back = findViewById(R.id.ac_modifyPassword_back);
        tv_phoneNumber = (TextView) findViewById(R.id.tv_modifypwd_phone);
        // The name is copied once at creation, so it shows the cached user as it was when the page
        // opened.
        tv_phoneNumber.setText(UserBean.getInstance().getUserName());
        Log.d("lkw", "initView: " + UserBean.getInstance().getUserName());
        et_oldPsw = (EditText) findViewById(R.id.et_modifypsw_oldpsw);
        et_newPsw = (EditText) findViewById(R.id.et_modifypsw_newpsw);
        et_confire = (EditText) findViewById(R.id.et_modifypsw_confire_new_psw);
        tv_sure = (TextView) findViewById(R.id.tv_modifypsw_sure);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_modifyPassword_back:
                finish();
                break;
            case R.id.tv_modifypsw_sure:
                modifyPSWHttp();
                break;

        }
    }

    private void modifyPSWHttp() {
        // Mismatch is checked before emptiness. With all three fields empty, new and confirm are
        // equal ("" equals ""), so the second branch shows the fill-in-all toast. With new "a" and
        // confirm "b", the mismatch toast wins.
        if (!et_confire.getText().toString().equals(et_newPsw.getText().toString())) {
            Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(et_confire.getText().toString()) || TextUtils.isEmpty(et_newPsw.getText().toString())
                || TextUtils.isEmpty(et_oldPsw.getText().toString())) {
            Toast.makeText(this, "请填写完整", Toast.LENGTH_SHORT).show();
        } else {
            // The manager instance is obtained on the UI thread and captured as final for use in
            // the worker thread.
            final OkHttpManager ok = OkHttpManager.getInstance(this);
            showProgressDialog();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.d("lkw", "run: 修改密码接口");
                    // Only the old and new values are sent; the confirmation is used solely for
                    // the local match check. The field texts are read when the thread runs, after
                    // the checks above have passed.
                    ok.httpModifyPsw(et_oldPsw.getText().toString(), et_newPsw.getText().toString(), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            dismissProgressDialog();
                            showToast("连接服务器失败", Activity_modifyPassword.this);
                            Log.d("lkw", "onFailure: " + e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            dismissProgressDialog();
                            // The body is consumed once here, and decoding follows before the
                            // hand-off to the UI thread.
                            str = response.body().string();
                            str = ParseData.base64Parse(str);
                            Log.d("lkw", "onResponse: 修改密码====》" + str);
                            Activity_modifyPassword.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // message[0] is the status code, and message[1] is the
                                        // text toasted for every code.
                                        String[] message = ParseData.getInstance().parseRegisterData(str);
                                        Toast.makeText(Activity_modifyPassword.this, message[1], Toast.LENGTH_SHORT).show();
                                        if (message[0].equals("200")) {
                                            finish();
                                        } else if(message[0].equals("499")){
                                            Tools.token(Activity_modifyPassword.this);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                }
            }).start();
        }
    }
}
